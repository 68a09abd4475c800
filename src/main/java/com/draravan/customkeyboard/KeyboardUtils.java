/*
 * Binds a BaseKeyboard to an EditText: gaining focus attaches the keyboard, and clicks on the
 * field show it again once it is attached.
 */
package com.draravan.customkeyboard;

import android.view.View;
import android.widget.EditText;

//绑定键盘到输入框
public class KeyboardUtils {
    public static void bindKeyboard(final BaseKeyboard keyboard, final EditText editText) {
        // 设置焦点改变的监听
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    keyboard.attach(editText);
                }
            }
        });
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // After done or cancel has hidden the view, a click only needs show; before any
                // attach, the click attaches instead.
                if (keyboard.attached) {
                    keyboard.show();
                } else {
                    keyboard.attach(editText);
                }
            }
        });
    }
}
