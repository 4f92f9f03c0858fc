/*
 * Produces an MD5 token for a parameter map. The entries are sorted by key, joined as key=value
 * pairs with &, optionally URL-encoded, and ServerConfig.SECRETKEY is appended before hashing.
 * getTokenString chains builderRequestParams, convertString2Md5 and toHexString, which gives a
 * 32-character lowercase hex string.
 */
package com.evdafen.app.http.util;

import android.annotation.SuppressLint;

import com.evdafen.app.ServerConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

public class ParamsTokenFactory {
    private static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4',
            '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    public static String builderRequestParams(Map<String, String> params, boolean isEncode) throws UnsupportedEncodingException {
        if (params != null && params.size() != 0) {
            // TreeMap orders the keys in natural String order, so the token does not depend on the
            // caller's map order; a null key throws NullPointerException here.
            Map<String, String> resultMap = new TreeMap<String, String>();
            for (Map.Entry<String, String> e : params.entrySet()) {
                resultMap.put(e.getKey(), e.getValue());
            }
            if (resultMap.size() > 0) {
                StringBuffer stringBuffer = new StringBuffer();
                for (Map.Entry<String, String> e : resultMap.entrySet()) {
                    // Every pair gets a leading &, and substring(1) cuts off the first one at the
                    // end; for example {b=2, a=1} becomes a=1&b=2 followed directly by the key,
                    // with no separator.
                    stringBuffer.append("&");
                    if (isEncode)
                        stringBuffer.append(URLEncoder.encode(e.getKey(), "UTF-8"));
                    else
                        stringBuffer.append(e.getKey());
                    stringBuffer.append("=");
                    if (isEncode)
                        stringBuffer.append(URLEncoder.encode(e.getValue(), "UTF-8"));
                    else
                        stringBuffer.append(e.getValue());

                }
                stringBuffer.append(ServerConfig.SECRETKEY);
                return stringBuffer.toString().substring(1);
            }
        }
        return null;
    }

    /**
     * 根据requestParams参数的值生成对应的token值；token值是md5生成的
     *
     * @param params
     * @return
     * @throws UnsupportedEncodingException
     */
    public static String getTokenString(Map<String, String> params, boolean isEncode) throws UnsupportedEncodingException {
        String md5Before = builderRequestParams(params, isEncode);
        // A null or empty map makes builderRequestParams return null, and that is turned into a
        // NullPointerException here.
        if (md5Before == null) {
            throw new NullPointerException("md5 before is null");
        }

        return convertString2Md5(md5Before);
    }

    public static String convertString2Md5(String valuestr) {
        String result = null;
        MessageDigest mm;
        try {
            mm = MessageDigest.getInstance("MD5");
            mm.reset();
            // getBytes uses the platform default charset; any exception makes the method return
            // null.
            mm.update(valuestr.getBytes());
            result = toHexString(mm.digest());
        } catch (Exception e) {
        }
        return result;
    }

    @SuppressLint("DefaultLocale")
    public static String toHexString(byte[] b) { // byte[] to lowercase hex string
        StringBuilder sb = new StringBuilder(b.length * 2);
        for (int i = 0; i < b.length; i++) {
            // Masking before shifting keeps the index within 0 to 15 even for negative bytes: 0xFF
            // gives index 15 twice, so F and F, which the final call lowercases to ff.
            sb.append(HEX_DIGITS[(b[i] & 0xf0) >>> 4]);
            sb.append(HEX_DIGITS[b[i] & 0x0f]);
        }
        return sb.toString().toLowerCase();

    }
}
