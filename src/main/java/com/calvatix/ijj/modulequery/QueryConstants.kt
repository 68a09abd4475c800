/*
 * Holds integer category codes and a lookup from index to the Chinese label of each query
 * category.
 */
package com.calvatix.ijj.modulequery

import android.util.SparseArray

object QueryConstants {
    val CATEGORY_MEDICINE = 1
    val CATEGORY_PENSION = 2

    /**
     * Keys run from 0 to 6 with no gaps, so a key equals its position.
     */
    val QUERY_MAIN_CATEGORY = SparseArray<String>().apply {
        put(0,"养老保险")
        put(1,"医疗保险")
        put(2,"生育保险")
        put(3,"工伤保险")
        put(4,"失业保险")
        put(5,"退休认证")
        put(6,"退休金发放")
    }
}
