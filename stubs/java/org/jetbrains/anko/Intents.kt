/*
 * Stand-in for Anko's intentFor (org.jetbrains.anko, anko-commons), which no registry serves.
 */
package org.jetbrains.anko

import android.content.Context
import android.content.Intent

/** An explicit intent for the component class T. */
inline fun <reified T : Any> Context.intentFor(): Intent = Intent(this, T::class.java)
