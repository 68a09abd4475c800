/*
 * Stand-in for Anko's view properties (org.jetbrains.anko, anko-sdk25), which no registry serves.
 */
package org.jetbrains.anko

import android.widget.TextView

/** The text colour, as a colour int. */
var TextView.textColor: Int
    get() = currentTextColor
    set(value) = setTextColor(value)
