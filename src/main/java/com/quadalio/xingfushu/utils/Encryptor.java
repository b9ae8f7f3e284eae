/*
 * Turns text into a single-line Base64 string of its UTF-8 bytes, a reversible encoding that any
 * Base64 decoder undoes; null input throws.
 */
package com.quadalio.xingfushu.utils;

import android.util.Base64;

import java.nio.charset.Charset;

public class Encryptor {
    /**
     * Encodes the device field of the request header: Base64 (no line breaks) of the UTF-8 bytes.
     */
    public static String encrypt(String from) {
        return Base64.encodeToString(from.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP);
    }
}
