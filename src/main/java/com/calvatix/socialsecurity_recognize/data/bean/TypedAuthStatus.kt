package com.calvatix.socialsecurity_recognize.data.bean

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

/**
 * A user's authentication state in one batch (nothing of it is read yet).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class TypedAuthStatus
