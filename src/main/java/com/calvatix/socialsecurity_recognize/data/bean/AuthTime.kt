package com.calvatix.socialsecurity_recognize.data.bean

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

/**
 * The authentication period of a county (nothing of it is read yet).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class AuthTime
