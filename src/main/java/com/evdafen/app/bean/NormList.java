/*
 * Turns a JSON array of specification objects into a list of NormInfo, one per element, kept in
 * array order.
 */
package com.evdafen.app.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NormList {
    private List<NormInfo> list;

    /**
     * The no-argument constructor leaves list null until setList is called.
     */
    public NormList() {

    }

    public NormList(JSONArray jsonArray) {

        List<NormInfo> list = new ArrayList<NormInfo>();
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                // A JSONException from get prints its stack trace and skips only that element, so
                // the list can be shorter than the array; an empty array gives an empty, non-null
                // list.
                JSONObject obj = (JSONObject) jsonArray.get(i);
                NormInfo bean = new NormInfo(obj);
                list.add(bean);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        setList(list);
    }

    public List<NormInfo> getList() {
        return list;
    }

    public void setList(List<NormInfo> list) {
        this.list = list;
    }
}
