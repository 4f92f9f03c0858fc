/*
 * Holds the header map and body map for one request. The constructor puts a JSON Content-Type
 * header in the header map and leaves the body map empty, then passes both maps to the subclass
 * hooks. HttpRequestManager reads them later through the getters. The hooks run inside this
 * constructor, before any subclass field initializer, so they cannot rely on subclass fields.
 */
package com.evdafen.app.http;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseHttpParams {
    private Map<String, String> headerParams;
    private Map<String, Object> requestParams;

    public BaseHttpParams(Context context) {
        buildCommonHeaderParams(context.getApplicationContext());
        buildCommonRequestParams(context.getApplicationContext());
        addHeaderParams(headerParams);
        addOtherParams(requestParams);
    }

    private void buildCommonHeaderParams(Context context) {
        headerParams = new HashMap<String, String>();
        headerParams.put("Content-Type", "application/json");
    }

    private void buildCommonRequestParams(Context context) {
        requestParams = new HashMap<String, Object>();
    }

    public Map<String, Object> getRequestParams() {
        return requestParams;
    }

    public Map<String, String> getHeaderParams() {
        return headerParams;
    }

    public abstract void addHeaderParams(Map<String, String> headerParams);

    public abstract void addOtherParams(Map<String, Object> requestParams);
}
