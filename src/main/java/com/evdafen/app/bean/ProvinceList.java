/*
 * Turns a JSON array of province objects into a list of ProvinceInfo, one per element, kept in
 * array order, using the ProvinceInfo(JSONObject) constructor.
 */
package com.evdafen.app.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProvinceList {
    private List<ProvinceInfo> list;

    /**
     * list stays null until setList is called.
     */
    public ProvinceList() {

    }

    public ProvinceList(JSONArray jsonArray) {

        List<ProvinceInfo> list = new ArrayList<ProvinceInfo>();
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                JSONObject obj = (JSONObject) jsonArray.get(i);
                // A JSONException on one element prints its trace and skips that element, so the
                // result may hold fewer items than the array; an empty array yields an empty list.
                ProvinceInfo bean = new ProvinceInfo(obj);
                list.add(bean);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        setList(list);
    }

    public List<ProvinceInfo> getList() {
        return list;
    }

    public void setList(List<ProvinceInfo> list) {
        this.list = list;
    }
}
