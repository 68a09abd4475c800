/*
 * Subscribes to a network Observable and ties its lifecycle to a modal progress dialog and an
 * error prompt on the calling screen. The context constructor builds a non-cancelable
 * ProgressDialog. onStart shows it, and onNext, onError and onComplete each try to dismiss it.
 * After that, onNext hands the value to the optional listener, and onError shows a prompt built
 * from OthersUtils.getErrorMessage. The screen is held through a WeakReference and rechecked at
 * each UI step. The context is cast to Activity, so it must be one.
 */
package com.calvatix.ijj.linfen_society.network;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.calvatix.ijj.linfen_society.util.OthersUtils;
import com.calvatix.ijj.linfen_society.view.custom.AppDialog;

import io.reactivex.observers.DefaultObserver;

import java.lang.ref.WeakReference;

/**
 * HttpObserver that can show a progress dialog
 */

public class HttpObserver<T> extends DefaultObserver<T> {

  /**
   * Null when the listener-only constructor is used. The dialog steps then do nothing, and onError
   * does nothing at all.
   */
  private WeakReference<Context> contextRef;
  @Nullable
  private HttpDataListener<T> dataListener;
  private ProgressDialog progressDialog;
  private boolean progressEnabled = true;

  public HttpObserver(@NonNull final Context context,
      @Nullable final HttpDataListener<T> listener)
  {
    if (context != null) {
      this.contextRef = new WeakReference<Context>(context);
    }
    dataListener = listener;
    createProgressDialog();
  }

  public HttpObserver(@Nullable final HttpDataListener<T> listener) {
    dataListener = listener;
  }

  private void createProgressDialog() {
    if (contextRef != null) {
      Context context = contextRef.get();
      if (progressDialog == null && context != null) {
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("正在努力中...您别急...");
        progressDialog.setCancelable(false);
      }
    }
  }

  private void showProgressDialog() {
    if (contextRef != null) {
      Context context = contextRef.get();
      // Skipped while the Activity is finishing, because a new window would attach to a closing
      // screen. The isShowing check prevents a second show.
      if (context != null
          && !((Activity) context).isFinishing()
          && progressDialog != null
          && !progressDialog.isShowing()
          && progressEnabled) {
        progressDialog.show();
      }
    }
  }

  private void dismissProgressDialog() {
    if (contextRef != null) {
      Context context = contextRef.get();
      // Dismissed while the Activity is finishing, so its window does not leak; once the Activity
      // is destroyed its windows are gone and dismiss would throw.
      if (context != null
          && !((Activity) context).isDestroyed()
          && progressDialog != null
          && progressDialog.isShowing()) {
        progressDialog.dismiss();
      }
    }
  }

  @Override protected void onStart() {
    super.onStart();
    showProgressDialog();
  }

  @Override public void onNext(@NonNull final T t) {

    // Dismissed before the listener runs, so the spinner is gone when it receives data. Any later
    // onNext values still reach the listener.
    dismissProgressDialog();
    if (dataListener != null) {
      dataListener.onDataReceived(t);
    }
  }

  @Override public void onError(@NonNull final Throwable e) {
    if (contextRef != null) {
      dismissProgressDialog();

      Context context = contextRef.get();

      // When the screen has been collected or is finishing, no prompt can be shown, so the error
      // is only printed.
      if (context != null && !((Activity) context).isFinishing()) {
        AppDialog.createPromptDialog(context,
            OthersUtils.getErrorMessage(e),
            "知道了",
            new AppDialog.ButtonActionListener() {
              @Override public void onPositiveClick(final DialogInterface dialog, final View context) {
                dialog.dismiss();
              }

              @Override public void onNegativeClick(final DialogInterface dialog, final View context) {

              }
            })
            .show();
      } else {
        e.printStackTrace();
      }
    }
  }

  @Override public void onComplete() {
    dismissProgressDialog();
  }
}
