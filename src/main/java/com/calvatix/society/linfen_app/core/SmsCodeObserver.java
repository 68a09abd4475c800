/*
 * Watches SMS content and, on each change, reads the newest inbox message. When that message comes
 * from a sender ending in a fixed number suffix and contains a fixed keyword, the first six-digit
 * run in its body is written into the given EditText. The caller registers the observer with a
 * ContentResolver. The Handler passed in decides which thread onChange runs on, and setText must
 * run on the main thread.
 */
package com.calvatix.society.linfen_app.core;

import android.app.Activity;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SmsCodeObserver extends ContentObserver {

    @Nullable
    private Activity activity = null;
    @Nullable
    private EditText codeInput = null;

    public SmsCodeObserver(Activity activity, Handler handler, EditText smsCode) {
        super(handler);
        this.activity = activity;
        this.codeInput = smsCode;
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        super.onChange(selfChange);
        // Notifications for the raw SMS URI are ignored; any other URI leads to a read of the
        // inbox.
        if (uri.toString().equals("content://sms/raw")) {
            return;
        }
        Uri inboxUri = Uri.parse("content://sms/inbox");
        String whereClause = null;
        String[] whereArgs = null;
        String sortOrder = "date desc";
        // No filter is set and the order is newest first, so moveToFirst lands on the latest
        // message from any sender.
        Cursor cursor = activity.getContentResolver().query(inboxUri, null, whereClause, whereArgs, sortOrder);
        String remoteNum;
        String content;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                remoteNum = cursor.getString(cursor.getColumnIndex("address"));
                content = cursor.getString(cursor.getColumnIndex("body"));
                // A message that fails either check closes the cursor and leaves the input
                // unchanged.
                if (!remoteNum.endsWith("73757") || !content.contains("阳光人社")) {
                    cursor.close();
                    return;
                }
                // 取短信中的 6 位验证码
                Pattern pattern = Pattern.compile("(\\d{6})");
                Matcher matcher = pattern.matcher(content);
                if (matcher.find()) {
                    // group(0) is the first six consecutive digits found: a body reading "code
                    // 123456, valid 5 min" gives 123456, and a longer digit run gives its first
                    // six digits.
                    codeInput.setText(matcher.group(0));
                }
            }
            cursor.close();
        }
    }
}
