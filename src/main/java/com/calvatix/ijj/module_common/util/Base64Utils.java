package com.calvatix.ijj.module_common.util;

import android.util.Base64;

/**
 * Decodes Base64 text such as the photo read from an identity card.
 */
public final class Base64Utils {

    private Base64Utils() {
    }

    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }
}
