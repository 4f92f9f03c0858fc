/*
 * Builds a ClassfyInfo for each element of a JSONArray and keeps them in order. Elements that
 * throw JSONException while being read or parsed are logged and skipped.
 */
package com.evdafen.app.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClassifyList {

    private List<ClassfyInfo> list;

    /**
     * Leaves the list null.
     */
    public ClassifyList() {
    }

    public ClassifyList(JSONArray jsonArray) {
        List<ClassfyInfo> list = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                JSONObject obj = (JSONObject) jsonArray.get(i);
                ClassfyInfo bean = new ClassfyInfo(obj);
                list.add(bean);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The JSON constructor always sets a list, which is empty for an empty array.
        setList(list);
    }

    /**
     * @return the list
     */
    public List<ClassfyInfo> getList() {
        return list;
    }

    /**
     * @param list
     *            the list to set
     */
    public void setList(List<ClassfyInfo> list) {
        this.list = list;
    }

}
