package com.calvatix.ijj.module_common.widget;

import android.content.DialogInterface;
import android.view.View;

/**
 * Button callbacks of the dialogs made by DialogHelper; the view is the button that was clicked.
 */
public interface DialogClickListener {

    void onPositiveClick(DialogInterface dialog, View view);

    void onNegativeClick(DialogInterface dialog, View view);
}
