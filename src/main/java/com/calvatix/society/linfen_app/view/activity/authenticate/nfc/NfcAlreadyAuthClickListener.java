/*
 * Click handler for the recognize button in the authenticated state: it only shows a dialog saying
 * the account is authenticated and starts no request. Both dialog buttons just dismiss it, and
 * nothing else on the activity is touched.
 */
package com.calvatix.society.linfen_app.view.activity.authenticate.nfc;

import android.content.DialogInterface;
import android.view.View;

import com.calvatix.ijj.module_common.widget.AlertDialogHelper;

final class NfcAlreadyAuthClickListener implements View.OnClickListener {
  private final NfcIdentityActivity activity;

  private NfcAlreadyAuthClickListener(NfcIdentityActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(NfcIdentityActivity activity) {
    return new NfcAlreadyAuthClickListener(activity);
  }

  @Override
  public void onClick(final View v) {
    AlertDialogHelper.DialogHelper
            .createDialog(activity, "此账号已认证", "知道了", new AlertDialogHelper.DialogClickListener() {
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
