/*
 * Turns the auth-status reply for the shown card into the screen's button state. Result code 0
 * with data "0" shows the authenticated banner and hides the recognize button; data "1" or "2"
 * does the opposite and wires the button to start recognition with this card. Any other data
 * leaves the views unchanged, and a non-zero code shows the server's error message in a dialog.
 */
package com.calvatix.society.linfen_app.view.activity.authenticate.nfc;

import android.content.DialogInterface;
import android.view.View;

import com.calvatix.ijj.module_common.widget.AlertDialogHelper;
import com.calvatix.society.linfen_app.R;
import com.calvatix.society.linfen_app.api2.ApiException;
import com.calvatix.society.linfen_app.api2.ResultCallback;
import com.calvatix.society.linfen_app.bean.ResponseEntity;
import com.sxylzinfo.driver.CardInfo;

final class NfcAuthResultCallback implements ResultCallback {
  private final NfcIdentityActivity activity;

  private final CardInfo info;

  private NfcAuthResultCallback(NfcIdentityActivity activity, CardInfo info) {
    this.activity = activity;
    this.info = info;
  }

  public static ResultCallback create(NfcIdentityActivity activity, CardInfo info) {
    return new NfcAuthResultCallback(activity, info);
  }

  @Override
  public void onResult(Object result) {
    ResponseEntity<String> entity = (ResponseEntity<String>) result;
    if (entity.getResultCode() == 0) {
      if (entity.getData().equals("0")) {
        //已认证
        activity.findViewById(R.id.my_nfc_has_authenticated).setVisibility(View.VISIBLE);
        activity.findViewById(R.id.start_my_nfc_recognize).setVisibility(View.GONE);
        // The listener is attached even though the button is hidden, so it only takes effect if
        // the button is made visible later.
        activity.findViewById(R.id.start_my_nfc_recognize)
                .setOnClickListener(NfcAlreadyAuthClickListener.create(activity));
      } else if (entity.getData().equals("1") || entity.getData().equals("2")) {
        //未认证
        activity.findViewById(R.id.my_nfc_has_authenticated).setVisibility(View.GONE);
        activity.findViewById(R.id.start_my_nfc_recognize).setVisibility(View.VISIBLE);
        // The card passed on is the one whose status was queried, so recognition uses the same
        // identity.
        activity.findViewById(R.id.start_my_nfc_recognize)
                .setOnClickListener(NfcRecognizeClickListener.create(activity, info));
      }
    } else {
      AlertDialogHelper.DialogHelper.createDialog(activity, ApiException.getErrorMessage(entity), "知道了", new AlertDialogHelper.DialogClickListener() {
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
}
