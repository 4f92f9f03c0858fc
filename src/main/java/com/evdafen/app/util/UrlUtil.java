package com.evdafen.app.util;

import com.evdafen.app.Contants;

/**
 * 接口地址工具：把 "https://%s/…" 中的 %s 换成 Contants.domainAddress，不含 %s 的地址原样返回
 */
public class UrlUtil {
    public static String getUrl(String url) {
        return String.format(url, Contants.domainAddress);
    }
}
