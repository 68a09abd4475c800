package com.calvatix.society.linfen_app.util;

import android.util.Base64;

/**
 * Base64 text of binary data, such as an RSA-encrypted password sent as userPwd.
 */
public class Base64Util {

    /**
     * One line, no line breaks.
     */
    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
