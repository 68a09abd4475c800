package com.calvatix.socialsecurity_recognize.data.bean

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

/**
 * The state of an authentication result (nothing of it is read yet).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class ResultStatus
