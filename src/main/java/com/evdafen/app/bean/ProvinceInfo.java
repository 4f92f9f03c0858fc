/*
 * Parses a province's id and name from JSON, plus its city array into CityInfo objects stored in
 * list.
 */
package com.evdafen.app.bean;

import com.evdafen.app.util.XnJsonUtil;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 省及其下的市
 */
public class ProvinceInfo {
    private String id;
    private String name;
    /**
     * Filled from the JSON key "city"; it is empty, not null, when that key is absent.
     */
    private List<CityInfo> list;

    public ProvinceInfo() {
    }

    public ProvinceInfo(JSONObject obj) throws JSONException {
        setId(XnJsonUtil.getStringOrNull(obj, "id"));
        setName(XnJsonUtil.getStringOrNull(obj, "name"));
        List<CityInfo> listList = new ArrayList<>();
        JSONArray listArray = XnJsonUtil.getJSONArrayOrNull(obj, "city");
        // Loop is skipped when the city array is null; each element that yields null is dropped.
        for (int i = 0; listArray != null && i < listArray.length(); i++) {
            JSONObject item = XnJsonUtil.getJSONObjectOrNull(listArray, i);
            if (item != null) {
                listList.add(new CityInfo(item));
            }
        }
        setList(listList);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<CityInfo> getList() {
        return list;
    }

    public void setList(List<CityInfo> list) {
        this.list = list;
    }
}
