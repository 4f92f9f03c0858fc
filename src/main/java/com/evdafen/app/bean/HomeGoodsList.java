/*
 * Builds a HomeGoodsInfo for each element of a JSONArray, in array order, into dataList. Elements
 * whose reading or parsing throws JSONException are logged and left out.
 */
package com.evdafen.app.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeGoodsList {
    private List<HomeGoodsInfo> dataList;

    /**
     * Leaves dataList null until setDataList is called.
     */
    public HomeGoodsList() {

    }

    public HomeGoodsList(JSONArray jsonArray) {
        List<HomeGoodsInfo> list = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                JSONObject obj = (JSONObject) jsonArray.get(i);
                HomeGoodsInfo bean = new HomeGoodsInfo(obj);
                list.add(bean);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The JSON constructor always sets a list, which is empty for an empty array.
        setDataList(list);
    }

    /**
     * @return the dataList
     */
    public List<HomeGoodsInfo> getDataList() {
        return dataList;
    }

    /**
     * @param dataList
     *            the dataList to set
     */
    public void setDataList(List<HomeGoodsInfo> dataList) {
        this.dataList = dataList;
    }

}
