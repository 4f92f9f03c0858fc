/*
 * Turns a JSONArray into a list of NearShopBean, one per element, in array order. Elements that
 * throw JSONException are logged and skipped.
 */
package com.evdafen.app.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NearShopList {

    private List<NearShopBean> list;

    /**
     * Leaves the list null.
     */
    public NearShopList() {

    }

    public NearShopList(JSONArray jsArray) {
        List<NearShopBean> list = new ArrayList<>();
        for (int i = 0; i < jsArray.length(); i++) {
            try {
                JSONObject obj = (JSONObject) jsArray.get(i);
                NearShopBean bean = new NearShopBean(obj);
                list.add(bean);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The JSON constructor always sets a non-null list.
        setList(list);
    }

    public List<NearShopBean> getList() {
        return list;
    }

    public void setList(List<NearShopBean> list) {
        this.list = list;
    }

}
