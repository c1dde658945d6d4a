/*
 * Hashes a string with MD5 and renders the 16-byte digest as 32 uppercase hex characters.
 */
package com.norvidor.yxx.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {

    /**
     * The MD5 digest of the string's UTF-8 bytes, as hex.
     */
    public static String getMD5(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff keeps negative bytes from sign-extending, and %02X pads each
                // one to two digits.
                sb.append(String.format("%02X", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            // Wrapped unchecked because MD5 and UTF-8 are required on every Java platform.
            throw new RuntimeException(e);
        }
    }
}
