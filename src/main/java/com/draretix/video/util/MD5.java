/*
 * Returns the lowercase 32-character hex form of an MD5 digest for a string or byte array, or null
 * when no digest is produced.
 */
package com.draretix.video.util;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {
    private MD5() {

    }

    public static String md5(String string) {
        if (string == null) {
            return null;
        }
        // getBytes() uses the platform default charset, so for non-ASCII text the hash depends on
        // that charset.
        return md5(string.getBytes());
    }

    public static String md5(byte[] data) {
        // An empty array returns null rather than the digest of empty input.
        if (data == null || data.length == 0) {
            return null;
        }

        MessageDigest digester;
        try {
            digester = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            return null;
        }

        digester.update(data, 0, data.length);
        byte[] digest = digester.digest();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < digest.length; i++) {
            sb.append(toHex(digest[i]));
        }
        return sb.toString();
    }

    private static String toHex(byte b) {
        // Turns the signed byte into 0..255, e.g. -1 gives 127+128=255 ("ff"), and 10 gives "0a"
        // after zero-padding.
        int num = (b & 0x7F) + (b < 0 ? 128 : 0);
        return (num < 16 ? "0" : "") + Integer.toHexString(num).toLowerCase();

    }

    /**
     * Null or empty input gives "" instead of null.
     */
    public static String md5IfNotEmpty(String string) {
        if (!TextUtils.isEmpty(string)) {
            return md5(string.getBytes());
        } else {
            return "";
        }
    }
}
