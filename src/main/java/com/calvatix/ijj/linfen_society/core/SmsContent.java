/*
 * Watches SMS content changes. When the newest inbox message comes from the expected sender and
 * contains the expected keyword, the first six-digit code in it is copied into the given input
 * field.
 */
package com.calvatix.ijj.linfen_society.core;

import android.app.Activity;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SmsContent extends ContentObserver {

  @Nullable
  private Activity activity = null;

  @Nullable
  private EditText codeInput = null;

  public SmsContent(Activity activity, Handler handler, EditText codeInput) {
    super(handler);
    this.activity = activity;
    this.codeInput = codeInput;
  }

  @Override
  public void onChange(boolean selfChange, Uri uri) {
    super.onChange(selfChange);
    // Changes reported on the raw URI are skipped; any other change triggers a fresh read of the
    // inbox.
    if (!uri.toString().equals("content://sms/raw")) {
      Uri inboxUri = Uri.parse("content://sms/inbox");
      // Sorted newest first, so moveToFirst lands on the latest message.
      Cursor c =
          activity.getContentResolver().query(inboxUri, null, null, null, "date desc");
      if (c != null) {
        if (c.moveToFirst()) {
          String address = c.getString(c.getColumnIndex("address"));
          String body = c.getString(c.getColumnIndex("body"));

          // Each early return closes the cursor itself, because the close at the end would be
          // skipped.
          if (!address.endsWith("73757")) {
            c.close();
            return;
          }

          if (!body.contains("阳光人社")) {
            c.close();
            return;
          }

          // 提取短信中的6位验证码
          Pattern pattern = Pattern.compile("(\\d{6})");
          Matcher matcher = pattern.matcher(body);
          if (matcher.find()) {
            codeInput.setText(matcher.group(0));
          }
        }
        c.close();
      }
    }
  }
}
