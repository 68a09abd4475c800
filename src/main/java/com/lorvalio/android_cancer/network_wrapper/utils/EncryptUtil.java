/*
 * Hashes a string's UTF-8 bytes with SHA-512 and renders the 64-byte digest as 128 lowercase hex
 * characters. SHA512 returns null only when the algorithm is unavailable.
 */
package com.lorvalio.android_cancer.network_wrapper.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class EncryptUtil {

    public static String SHA512(String input) {
        MessageDigest digest = null;
        try {
            digest = MessageDigest.getInstance("SHA-512");
            if (digest != null) {
                digest.update(input.getBytes("UTF-8"));
            }
        } catch (UnsupportedEncodingException | NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return digest != null ? bytesToHex(digest.digest()) : null;
    }

    public static String bytesToHex(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            // For a byte, %02x prints the unsigned value padded to two digits, so {0x0a, (byte)
            // 0xff} gives "0aff". An empty array gives an empty string.
            builder.append(String.format("%02x", b));
        }
        return builder.toString();
    }
}
