/*
 * A BaseKeyboard that, on construction, loads the keyboard_identity XML layout for the given
 * activity.
 */
package com.draravan.customkeyboard;

import android.app.Activity;

public class KeyboardIdentity extends BaseKeyboard {
    public KeyboardIdentity(Activity activity) {
        super();
        init(activity, R.xml.keyboard_identity);
    }
}
