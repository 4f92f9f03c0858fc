/*
 * Base64-encodes a string's UTF-8 bytes as a single line without line breaks. A null input gives
 * an empty string.
 */
package com.evdafen.app.util;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * Base64 编码（UTF-8，不换行）
 */
public class MyBase64 {
    public static String toBase(String text) {
        if (text == null) {
            return "";
        }
        return Base64.encodeToString(text.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP);
    }
}
