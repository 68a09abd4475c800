/*
 * Gives Jackson a concrete subclass that carries the UniversalFile type, so upload responses can
 * be parsed into that class.
 */
package com.calvatix.ijj.module_recognize.flow.nfc

import com.fasterxml.jackson.core.type.TypeReference
import com.calvatix.ijj.module_common.bean.UniversalFile

internal class UniversalFileTypeReference : TypeReference<UniversalFile>()
