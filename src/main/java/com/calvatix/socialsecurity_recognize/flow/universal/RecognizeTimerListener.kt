/*
 * Timer callback that only logs each tick number it receives from RxTimerUtil.
 */
package com.calvatix.socialsecurity_recognize.flow.universal

import com.calvatix.ijj.module_common.log.L
import com.calvatix.socialsecurity_recognize.util.RxTimerUtil

class RecognizeTimerListener : RxTimerUtil.IRxNext {
    override fun doNext(number: Long) {
        L.d("interval number :$number")
    }
}
