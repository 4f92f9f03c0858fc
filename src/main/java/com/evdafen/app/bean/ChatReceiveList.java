/*
 * Turns a JSONArray into a list of ChatReceiveInfo, one per element, in array order. An element
 * whose parsing throws JSONException is logged and left out, so the list can be shorter than the
 * array.
 */
package com.evdafen.app.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatReceiveList {
    private List<ChatReceiveInfo> list;

    /**
     * Leaves the list null, unlike the JSON constructor, which always sets a list.
     */
    public ChatReceiveList() {

    }

    public ChatReceiveList(JSONArray jsArray) {
        List<ChatReceiveInfo> list = new ArrayList<>();
        for (int i = 0; i < jsArray.length(); i++) {
            try {
                JSONObject obj = (JSONObject)jsArray.get(i);
                ChatReceiveInfo bean = new ChatReceiveInfo(obj);
                list.add(bean);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        setList(list);
    }

    public List<ChatReceiveInfo> getList() {
        return list;
    }

    public void setList(List<ChatReceiveInfo> list) {
        this.list = list;
    }

}
