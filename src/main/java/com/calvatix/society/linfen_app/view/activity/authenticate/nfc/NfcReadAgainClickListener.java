/*
 * Handles the re-read button on the card screen: it starts a card read through CardReadManager
 * against the first route's mobile endpoint with the session token and reacts to what the reader
 * emits. A non-null card restarts NfcIdentityActivity with that card and finishes the current one;
 * a null card or an error shows an unsupported-feature dialog. The reader's driver service is
 * stopped when the stream completes or fails, and any exception from stopping it is only printed.
 */
package com.calvatix.society.linfen_app.view.activity.authenticate.nfc;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.lorvalio.android_cancer.network_wrapper.utils.LogUtility;
import com.calvatix.ijj.module_common.widget.AlertDialogHelper;
import com.calvatix.society.linfen_app.core.SessionManager;
import com.sxylzinfo.driver.CardInfo;
import com.sxylzinfo.test.myapplication.CardReadManager;

import io.reactivex.observers.DefaultObserver;

final class NfcReadAgainClickListener implements View.OnClickListener {
  private final NfcIdentityActivity activity;

  private NfcReadAgainClickListener(NfcIdentityActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(NfcIdentityActivity activity) {
    return new NfcReadAgainClickListener(activity);
  }

  @Override
  public void onClick(final View v) {
    // Element 0 is read from registerExitReceiver, so at least one route must match the favorite
    // location when the button is pressed.
    CardReadManager.getInstance().subscribeCardRead(activity, activity.registerExitReceiver().get(0).getRouteUrl() + "/foundation/v1.0/mobile/", SessionManager.getInstance().getToken(), new DefaultObserver() {
      @Override
      public void onNext(Object value) {
        handleCardInfo((CardInfo) value);
      }

      public void handleCardInfo(CardInfo cardInfo) {
        if (cardInfo != null) {
          LogUtility.d("开始日期="
                  + cardInfo.getStartDate()
                  + "\n结束日期="
                  + cardInfo.getEndDate());
          LogUtility.d("照片已读取");
          // Opening a fresh instance and finishing this one replaces the screen instead of
          // stacking it, and reruns onCreate's status query for the new card.
          activity.startActivity(new Intent(activity, NfcIdentityActivity.class)
                  .putExtra("cardInfo", cardInfo));
          activity.finish();
        } else {
          // A null emission gets the same dialog as a read failure.
          AlertDialogHelper.DialogHelper
                  .createDialog(v.getContext(), "暂不支持该功能", "知道了", new AlertDialogHelper.DialogClickListener() {
                    @Override
                    public void onPositiveClick(DialogInterface dialog, View v) {
                      dialog.dismiss();
                    }

                    @Override
                    public void onNegativeClick(DialogInterface dialog, View v) {
                      dialog.dismiss();
                    }
                  }).show();
        }
      }

      @Override
      public void onError(Throwable e) {
        // Stopping the driver is wrapped on its own so a failure there still lets the error dialog
        // appear.
        try {
          LogUtility.d("[+] --> stop controller on error");
          CardReadManager.getInstance().driverController.stopService();
        } catch (Exception exception) {
          exception.printStackTrace();
        }
        e.printStackTrace();
        AlertDialogHelper.DialogHelper
                .createDialog(v.getContext(), "暂不支持该功能", "知道了", new AlertDialogHelper.DialogClickListener() {
                  @Override
                  public void onPositiveClick(DialogInterface dialog, View v) {
                    dialog.dismiss();
                  }

                  @Override
                  public void onNegativeClick(DialogInterface dialog, View v) {
                    dialog.dismiss();
                  }
                }).show();
      }

      @Override
      public void onComplete() {
        // Completion stops the driver too, so it is stopped on both ways the read can end.
        try {
          LogUtility.d("[+] --> stop controller on complete");
          CardReadManager.getInstance().driverController.stopService();
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });
  }
}
