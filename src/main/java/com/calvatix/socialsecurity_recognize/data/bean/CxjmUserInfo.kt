package com.calvatix.socialsecurity_recognize.data.bean

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

/**
 * The resident-insurance (城乡居民) profile of a user (nothing of it is read yet).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class CxjmUserInfo
