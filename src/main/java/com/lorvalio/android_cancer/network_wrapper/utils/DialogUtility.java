/*
 * Builds Android dialogs from an Activity context and can dismiss the most recent one after a
 * delay. Each alert, comfirm and input method stores the dialog it creates in the shared static
 * alertDialog field, whether or not it was shown. setDelayClose schedules a TimerTask on a daemon
 * timer thread. When the task fires, it posts a message to mHandler, which dismisses whatever
 * dialog is stored at that moment and replaces the pending task.
 */
package com.lorvalio.android_cancer.network_wrapper.utils;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AlertDialog.Builder;
import android.support.v7.widget.AppCompatAutoCompleteTextView;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;

import com.lorvalio.android_cancer.network_wrapper.R;

import java.util.Timer;
import java.util.TimerTask;

public class DialogUtility {
    /**
     * Holds the most recently created dialog from alert, comfirm, input or autoCompleteInput. The
     * delayed close acts on this field, so if a dialog is created after scheduling, that later
     * dialog is the one dismissed.
     */
    private static AlertDialog alertDialog;
    public static final int CLOSE_ALERTDIALOG = 0x00;

    private static DelayCloseController closeController = new DelayCloseController();

    private static final Timer closeTimer = new Timer(true);

    /**
     * Created with no Looper argument, so it binds to the thread that first initializes this
     * class, and that thread must have a Looper. The dismiss then runs on that thread rather than
     * on the Timer thread. Message codes other than CLOSE_ALERTDIALOG are ignored.
     */
    private static Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CLOSE_ALERTDIALOG:
                    if (alertDialog != null && alertDialog.isShowing()) {
                        alertDialog.dismiss();
                    }
                    // Replaces the finished task so the next setDelayClose has a fresh object to
                    // cancel.
                    closeController = new DelayCloseController();
            }
        }
    };

    /**
     * Only one delayed close is pending at a time: any earlier task is cancelled before the new
     * one is scheduled. All calls share one daemon Timer thread.
     */
    public static void setDelayClose(int msgCode, long milliSecond) {
        Timer timer = closeTimer;
        if (null != closeController)
        {
            closeController.cancel();
        }
        // A TimerTask that was already scheduled cannot be scheduled again, even after it is
        // cancelled, so each call builds a new instance instead of reusing the old one.
        closeController = new DelayCloseController();
        closeController.setCloseFlags(msgCode);
        // Example: setDelayClose(CLOSE_ALERTDIALOG, 3000) posts code 0 after about three seconds
        // and the stored dialog is dismissed. A negative delay makes schedule throw.
        timer.schedule(closeController, milliSecond);
    }

    // Posts its flag to mHandler when the timer fires
    private static class DelayCloseController extends TimerTask {
        /**
         * Message code posted to mHandler; it defaults to CLOSE_ALERTDIALOG.
         */
        private int actionFlags = 0x00;

        void setCloseFlags(int actionFlags) {
            this.actionFlags = actionFlags;
        }

        @Override
        public void run() {
            Message msg = new Message();
            msg.what = actionFlags;
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Only configures the spinner dialog, so the caller must show it. It is not stored in
     * alertDialog, so a delayed close never dismisses it.
     */
    public static ProgressDialog showProgressDialog(Context context, String message) {
        ProgressDialog pd = new ProgressDialog(context);
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd.setMessage(message);
        pd.setIndeterminate(false);
        pd.setCanceledOnTouchOutside(false);
        return pd;
    }

    /**
     * The context is cast to Activity, so passing any other Context throws ClassCastException.
     * When the Activity is finishing, the dialog is not shown but is still stored and returned.
     */
    public static AlertDialog alert(Context context, String message) {
        AlertDialog dialog = new Builder(context).setTitle("提示").setMessage(message).create();
        if (!((Activity)context).isFinishing()) {
            dialog.show();
        }
        alertDialog = dialog;
        return dialog;
    }

    public static AlertDialog alert(Context context, String title, String message, String okString, OnClickListener okClickListener) {
        AlertDialog dialog = new Builder(context)
            .setTitle(title).setMessage(message).setPositiveButton(okString, okClickListener).create();
        if (!((Activity)context).isFinishing()) {
            dialog.show();
        }
        alertDialog = dialog;
        return dialog;

    }

    /**
     * Not cancelable, so the back key and outside touches do not close it; only the two buttons
     * do.
     */
    public static Dialog comfirm(Context context, String title, String message, OnClickListener okClickListener, OnClickListener disOkClickListener) {
        AlertDialog alertDialog = new Builder(context).setTitle(title).setMessage(message).setPositiveButton("确认", okClickListener).setNegativeButton("取消", disOkClickListener).setCancelable(false).create();
        if (!((Activity)context).isFinishing()) {
            alertDialog.show();
        }
        // Qualified because the local variable shadows the static field.
        DialogUtility.alertDialog = alertDialog;
        return alertDialog;
    }

    public static Dialog input(Context context, String title, String hint, InputListener inputListener, DialogInterface.OnClickListener disOkClickListener) {

        View dialogInputView = LayoutInflater.from(context).inflate(R.layout.input_dialog_view, null);

        final TextInputLayout dialogInput = (TextInputLayout) dialogInputView.findViewById(R.id.dialog_input);

        // The hint is set on the inner EditText only when the layout holds one.
        if (dialogInput.getEditText() != null)
            dialogInput.getEditText().setHint(hint);

        AlertDialog alertDialog = new Builder(context).setTitle(title).setView(dialogInputView).setPositiveButton("确认", new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Hands the listener the EditText so it can read the entered text; the dialog then
                // closes through the default button behaviour.
                inputListener.onOkClick(dialogInput.getEditText(), dialog, which);
            }
        }).setNegativeButton("取消", disOkClickListener).setCancelable(false).create();
        if (!((Activity)context).isFinishing()) {
            alertDialog.show();
        }
        DialogUtility.alertDialog = alertDialog;
        return alertDialog;
    }

    public static Dialog autoCompleteInput(Context context, String title, String hint, final ArrayAdapter<String> adapter, TextWatcher textWatcher, final InputListener inputListener, DialogInterface
            .OnClickListener disOkClickListener) {

        View dialogInputView = LayoutInflater.from(context).inflate(R.layout.auto_complete_input_view, null);

        final AppCompatAutoCompleteTextView autoCompleteTextView = (AppCompatAutoCompleteTextView) dialogInputView.findViewById(R.id.auto_complete_text);

        // The adapter supplies suggestions and the watcher sees every edit. The view is an
        // EditText, so the same InputListener type serves both input methods.
        autoCompleteTextView.setAdapter(adapter);
        autoCompleteTextView.addTextChangedListener(textWatcher);

        AlertDialog alertDialog = new Builder(context).setTitle(title).setView(dialogInputView).setPositiveButton("确认", new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                inputListener.onOkClick(autoCompleteTextView, dialog, which);
            }
        }).setNegativeButton("取消", disOkClickListener).setCancelable(false).create();
        if (!((Activity)context).isFinishing()) {
            alertDialog.show();
        }
        DialogUtility.alertDialog = alertDialog;
        return alertDialog;
    }

    /**
     * Called from the OK button with the dialog's text field, the dialog and the button id.
     */
    public interface InputListener {

        void onOkClick(EditText inputEdit, DialogInterface dialog, int which);

    }
}
