package com.calvatix.ijj.module_common.widget;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

/**
 * Button callbacks of DialogHelper.createInputDialog; onConfirm also gets the dialog's text field.
 */
public interface DialogInputListener {

    void onConfirm(DialogInterface dialog, EditText editText, View view);

    void onCancel(DialogInterface dialog, View view);
}
