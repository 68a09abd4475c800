/*
 * Both shorter createDialog overloads pass a null title, and the single-button one also a null
 * negative text, to the full createDialog, so every alert is built in one place. Both builders add
 * their buttons with null click handlers and attach the real handlers in an OnShowListener, after
 * the dialog has made its buttons. Setting a button's own click listener replaces the alert's
 * handler, which would otherwise dismiss the dialog on every click. A null listener leaves the
 * buttons doing nothing.
 */
package com.calvatix.ijj.module_common.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

/**
 * Builds the app's alert and input dialogs. A dialog is returned unshown; its buttons call the
 * listener with the dialog and the clicked button and leave dismissing to the listener.
 */
public class DialogHelper {

    /**
     * Protected so that AlertDialogHelper.DialogHelper can extend it; every member is static, so
     * no instance is needed.
     */
    protected DialogHelper() {
    }

    public static AlertDialog createDialog(Context context, CharSequence message, String button,
                                           DialogClickListener listener) {
        // The negative text is null, so only the positive button is shown and onNegativeClick
        // cannot fire.
        return createDialog(context, null, message, button, null, listener);
    }

    public static AlertDialog createDialog(Context context, CharSequence message, String positive,
                                           String negative, DialogClickListener listener) {
        return createDialog(context, null, message, positive, negative, listener);
    }

    /**
     * With a null negative text only the positive button is shown.
     */
    public static AlertDialog createDialog(Context context, CharSequence title, CharSequence message,
                                           String positive, String negative,
                                           final DialogClickListener listener) {
        // A null handler still adds the button; its clicks are wired in onShow below.
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(message)
                .setPositiveButton(positive, null);
        if (title != null) builder.setTitle(title);
        if (negative != null) builder.setNegativeButton(negative, null);
        final AlertDialog dialog = builder.create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                // onShow runs each time the dialog is shown, so the handlers are set again on
                // every show.
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) listener.onPositiveClick(dialog, v);
                    }
                });
                // When no negative text was given, no negative button is shown, so onNegativeClick
                // cannot fire.
                Button negativeButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                if (negativeButton != null) negativeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) listener.onNegativeClick(dialog, v);
                    }
                });
            }
        });
        return dialog;
    }

    /**
     * A dialog with one text field, whose hint is the given hint.
     */
    public static AlertDialog createInputDialog(Context context, String hint, String title,
                                                String positive, String negative, boolean cancelable,
                                                final DialogInputListener listener) {
        // The text field is the dialog's whole custom view; onConfirm receives it, so the caller
        // reads the typed text from it.
        final EditText editText = new EditText(context);
        editText.setHint(hint);
        // cancelable only decides whether the back key and outside taps may close the dialog; the
        // buttons still just call the listener.
        final AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title).setView(editText)
                .setPositiveButton(positive, null).setNegativeButton(negative, null)
                .setCancelable(cancelable).create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) listener.onConfirm(dialog, editText, v);
                    }
                });
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) listener.onCancel(dialog, v);
                    }
                });
            }
        });
        return dialog;
    }
}
