/*
 * Handles the reply to the recognition submit. On result code 0 it navigates with ARouter to the
 * NFC detection route, passing the favorite location, the card's shbzhm as userId and xm as
 * userName, the first route URL and the session token, with verifyCollect false; any other code
 * shows a retry toast.
 */
package com.calvatix.society.linfen_app.view.activity.authenticate.nfc;

import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calvatix.society.linfen_app.api2.ResultCallback;
import com.calvatix.society.linfen_app.bean.ResponseEntity;
import com.calvatix.society.linfen_app.core.SessionManager;

final class NfcCollectResultCallback implements ResultCallback {
  private final NfcIdentityActivity activity;

  private NfcCollectResultCallback(NfcIdentityActivity activity) {
    this.activity = activity;
  }

  public static ResultCallback create(NfcIdentityActivity activity) {
    return new NfcCollectResultCallback(activity);
  }

  @Override
  public void onResult(Object result) {
    ResponseEntity<String> entity = (ResponseEntity<String>) result;
    if (entity.getResultCode() == 0) {
      // Every extra is read at navigation time from the session and the activity, so it reflects
      // the current favorite location and route lookup rather than values captured when the submit
      // was sent.
      ARouter.getInstance()
              .build("/recognize/nfc_detection")
              .withBoolean("verifyCollect", false)
              .withString(
                      "province",
                      SessionManager.getInstance().getFavoriteLocation().getProvince())
              .withString("city", SessionManager.getInstance().getFavoriteLocation().getCity())
              .withString("county", SessionManager.getInstance().getFavoriteLocation().getCounty())
              .withString("userId", activity.cardInfo.getShbzhm())
              .withString("userName", activity.cardInfo.getXm())
              .withString("route_url", activity.registerExitReceiver().get(0).getRouteUrl())
              .withString("Authorization", SessionManager.getInstance().getToken())
              .navigation();
    } else {
      Toast.makeText(activity, "上传失败，请重试", Toast.LENGTH_SHORT).show();
    }
  }
}
