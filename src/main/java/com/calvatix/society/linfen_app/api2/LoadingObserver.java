/*
 * Observer for one Retrofit call that shows a progress dialog while the request runs, hands the
 * value to a ResultCallback, and turns any error into an alert dialog. The Context is held weakly
 * and must be an Activity, because each dialog step casts it. showDialog runs in onStart when
 * subscribed, and dismissDialog runs on the value, on the error or on completion. Errors are never
 * passed to the callback.
 */
package com.calvatix.society.linfen_app.api2;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;

import com.calvatix.ijj.module_common.widget.AlertDialogHelper;
import com.calvatix.society.linfen_app.util.NameValidator;

import io.reactivex.observers.DefaultObserver;

import java.lang.ref.WeakReference;

public class LoadingObserver<T> extends DefaultObserver<T> {

    /**
     * Weak so a pending request does not keep a closed Activity in memory; it stays null when the
     * constructor got no Context, and then no dialog of any kind is shown.
     */
    private WeakReference<Context> contextRef;
    private ProgressDialog progressDialog;
    private ResultCallback<T> callback;

    /**
     * With loading false no ProgressDialog is created, so showDialog finds it null and shows
     * nothing, while results and error alerts still appear.
     */
    public LoadingObserver(Context context, boolean loading, ResultCallback<T> resultCallback) {
        if (context != null) contextRef = new WeakReference<>(context);
        callback = resultCallback;
        if (loading) initDialog();
    }

    private boolean showProgress = true;

    /**
     * Creates the dialog only once and only while the Context is still reachable; a collected
     * Context leaves progressDialog null.
     */
    private void initDialog() {
        if (contextRef != null) {
            Context context = contextRef.get();
            if (progressDialog == null && context != null) {
                progressDialog = new ProgressDialog(context);
                progressDialog.setMessage("正在努力中...您别急...");
                progressDialog.setCancelable(false);//点击返回不取消
            }
        }
    }

    private void showDialog() {
        if (contextRef != null) {
            Context context = contextRef.get();
            // Skipped for a finishing Activity, since a new window there would outlive it; the
            // cast throws ClassCastException for a non-Activity Context.
            if (context != null && !(((Activity) context).isFinishing())) {
                if (progressDialog != null && !progressDialog.isShowing() && showProgress) {
                    progressDialog.show();
                }
            }
        }

    }

    private void dismissDialog() {
        if (contextRef != null) {
            Context context = contextRef.get();
            // Dismissed while the Activity is finishing, so its window does not leak; once the
            // Activity is destroyed its windows are gone and dismiss would throw.
            if (context != null && !(((Activity) context).isDestroyed())) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        }
    }

    /**
     * DefaultObserver calls onStart from onSubscribe, so the dialog appears as soon as the
     * Observable is subscribed.
     */
    @Override
    protected void onStart() {
        super.onStart();
        showDialog();
    }

    @Override
    public void onNext(T t) {
        // The dialog is closed before the callback runs, so the callback starts with no progress
        // window on screen.
        dismissDialog();
        if (callback != null) callback.onResult(t);
    }

    @Override
    public void onError(Throwable e) {
        // Without a Context nothing is shown and the error goes no further.
        if (contextRef != null) {
            dismissDialog();
            Context context = contextRef.get();
            if (context != null && !((Activity) context).isFinishing()) {
                // A non-empty message from NameValidator takes precedence over the other branches
                // and is shown in a plain alert that its button closes.
                if (!TextUtils.isEmpty(NameValidator.getErrorMessage(e))) {
                    AlertDialogHelper.DialogHelper.createDialog(
                            context,
                            NameValidator.getErrorMessage(e),
                            "知道了",
                            new AlertDialogHelper.DialogClickListener() {
                                @Override
                                public void onPositiveClick(DialogInterface dialog, View view) {
                                    dialog.dismiss();
                                }

                                @Override
                                public void onNegativeClick(DialogInterface dialog, View view) {

                                }
                            }).show();
                } else if ("检测到您使用了代理或VPN，请关闭后重试".equals(e.getMessage())) {
                    // This one message gets an alert that cannot be cancelled, and its button
                    // broadcasts the com.calvatix.exit_app action after closing it.
                    AlertDialog dialog = AlertDialogHelper.DialogHelper.createDialog(
                            context,
                            e.getMessage(),
                            "知道了",
                            new AlertDialogHelper.DialogClickListener() {
                                @Override
                                public void onPositiveClick(DialogInterface dialog, View view) {
                                    dialog.dismiss();
                                    Intent intent = new Intent();
                                    intent.setAction("com.calvatix.exit_app");
                                    context.sendBroadcast(intent);
                                }

                                @Override
                                public void onNegativeClick(DialogInterface dialog, View view) {

                                }
                            });
                    dialog.setCancelable(false);
                    dialog.show();
                } else {
                    e.printStackTrace();
                    // A failed result code carries the server's message, which is shown as it is.
                    AlertDialogHelper.DialogHelper.createDialog(
                            context,
                            e instanceof ApiException ? e.getMessage() : "未知错误",
                            "知道了",
                            new AlertDialogHelper.DialogClickListener() {
                                @Override
                                public void onPositiveClick(DialogInterface dialog, View view) {
                                    dialog.dismiss();
                                }

                                @Override
                                public void onNegativeClick(DialogInterface dialog, View view) {

                                }
                            }).show();
                }
            } else {
                // A finishing or collected Activity gets no alert; the stack trace is the only
                // record of the error.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onComplete() {
        // Also reached after onNext for a single-value call; dismissDialog does nothing when the
        // dialog is no longer showing.
        dismissDialog();
    }
}
