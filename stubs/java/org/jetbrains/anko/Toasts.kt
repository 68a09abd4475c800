/*
 * Stand-in for Anko's toast helper (org.jetbrains.anko, anko-commons), which no registry serves.
 */
package org.jetbrains.anko

import android.content.Context
import android.widget.Toast

/** Shows a short toast with the message. */
fun Context.toast(message: CharSequence): Toast =
        Toast.makeText(this, message, Toast.LENGTH_SHORT).apply { show() }
