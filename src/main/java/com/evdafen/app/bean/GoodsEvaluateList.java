/*
 * Turns a JSONArray into a list of GoodsEvaluateInfo in array order. Elements that cannot be read
 * or parsed are logged and skipped.
 */
package com.evdafen.app.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodsEvaluateList {
    private List<GoodsEvaluateInfo> list;

    public GoodsEvaluateList() {
    }

    public GoodsEvaluateList(JSONArray jsonArray) {
        List<GoodsEvaluateInfo> list = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                // getJSONObject throws JSONException for an element that is not an object, so the
                // catch below drops such elements instead of letting a cast fail.
                JSONObject obj = jsonArray.getJSONObject(i);
                GoodsEvaluateInfo bean = new GoodsEvaluateInfo(obj);
                list.add(bean);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The JSON constructor always sets a non-null list.
        setList(list);
    }

    /**
     * @return the list
     */
    public List<GoodsEvaluateInfo> getList() {
        return list;
    }

    /**
     * @param list
     *            the list to set
     */
    public void setList(List<GoodsEvaluateInfo> list) {
        this.list = list;
    }

}
