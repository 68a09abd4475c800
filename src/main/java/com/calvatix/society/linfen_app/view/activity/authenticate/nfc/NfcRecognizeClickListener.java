/*
 * Starts recognition for a card whose status says not authenticated. Without a card photo it opens
 * the camera in collect mode; with one it decodes the Base64 photo into a JPEG in the app's files
 * directory, hands that path to AuthUploader keyed by the card's shbzhm, and also passes the file
 * to compressAndUpload, which uploads it and submits the recognition record.
 */
package com.calvatix.society.linfen_app.view.activity.authenticate.nfc;

import android.view.View;
import android.widget.Toast;

import com.calvatix.ijj.module_common.util.Base64Utils;
import com.calvatix.socialsecurity_recognize.RecognizeConfig;
import com.calvatix.socialsecurity_recognize.StartCameraKt;
import com.calvatix.socialsecurity_recognize.media.AuthUploader;
import com.calvatix.socialsecurity_recognize.media.auth.request.AuthRequest;
import com.sxylzinfo.driver.CardInfo;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

final class NfcRecognizeClickListener implements View.OnClickListener {
  private final NfcIdentityActivity activity;

  private final CardInfo info;

  private NfcRecognizeClickListener(NfcIdentityActivity activity, CardInfo info) {
    this.activity = activity;
    this.info = info;
  }

  public static View.OnClickListener create(NfcIdentityActivity activity, CardInfo info) {
    return new NfcRecognizeClickListener(activity, info);
  }

  @Override
  public void onClick(View view) {
    if (info.getPic() == null) {
      StartCameraKt.startCamera(
              activity,
              RecognizeConfig.Companion.getCLIENT_RECOGNIZE(),
              RecognizeConfig.Companion.getOPERATION_COLLECT(),
              false,
              1,
              null);
    } else {
      File file;
      try {
        byte[] bytes = Base64Utils.decode(info.getPic());
        // Naming the file after the current time in milliseconds makes each click write a new file
        // rather than overwrite an earlier one.
        file = new File(activity.getFilesDir(), System.currentTimeMillis() + ".jpg");
        try (BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(file))) {
          bufferedOutputStream.write(bytes);
          bufferedOutputStream.flush();
          bufferedOutputStream.close();
        }
        AuthRequest authRequest = new AuthRequest();
        List<String> paths = new ArrayList<>();
        paths.add(file.getPath());
        authRequest.setImagePaths(paths);
        AuthUploader.Companion.upload(
                activity,
                Long.valueOf(info.getShbzhm()),
                authRequest,
                0);
        activity.compressAndUpload(file);
      } catch (IOException e) {
        e.printStackTrace();
        Toast.makeText(activity, "图像处理失败，请重试", Toast.LENGTH_LONG).show();
      }
    }
  }
}
