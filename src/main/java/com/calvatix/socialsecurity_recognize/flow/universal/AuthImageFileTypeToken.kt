/*
 * Jackson type token that lets readValue deserialize JSON into UniversalFile.
 */
package com.calvatix.socialsecurity_recognize.flow.universal

import com.fasterxml.jackson.core.type.TypeReference
import com.calvatix.ijj.module_common.bean.UniversalFile

class AuthImageFileTypeToken : TypeReference<UniversalFile>()
