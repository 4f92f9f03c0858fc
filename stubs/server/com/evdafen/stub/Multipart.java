/* Stand-in for the app's backend: reads the first file part of a multipart/form-data upload. */
package com.evdafen.stub;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

class Multipart {
    static byte[] file(byte[] body, String contentType) {
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9).trim();
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int part = text.indexOf("filename=");
        if (part < 0) return null;
        int start = text.indexOf("\r\n\r\n", part) + 4;
        int end = text.indexOf("\r\n" + boundary, start);
        return Arrays.copyOfRange(body, start, end < 0 ? body.length : end);
    }
}
