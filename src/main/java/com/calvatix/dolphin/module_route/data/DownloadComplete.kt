/*
 * Single-method callback contract taking no arguments and returning nothing.
 */
package com.calvatix.dolphin.module_route.data

interface DownloadComplete {
    fun onDownloadComplete()
}
