/*
 * Holds a city's id, name and its counties, parsed from the county array of the JSON object. The
 * list is set even when that array is absent.
 */
package com.evdafen.app.bean;

import com.evdafen.app.util.XnJsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CityInfo {
    private String id;
    private String name;
    private List<CountyInfo> list;
    
    public CityInfo() {
        
    }
    public CityInfo(JSONObject obj){
        setId(XnJsonUtil.getStringOrNull(obj, "id"));
        setName(XnJsonUtil.getStringOrNull(obj, "name"));
        List<CountyInfo> list = new ArrayList<>();
        JSONArray jsonArray;
        try {
         // getJSONArray throws when county is missing or not an array. The catch then leaves the
         // list empty.
         jsonArray = obj.getJSONArray("county");
        // The loop sits inside the try, so a failing element stops the loop. Counties parsed
        // before it are kept and later ones are dropped.
        for(int i=0; i<jsonArray.length();i++){
            JSONObject objBean = (JSONObject) jsonArray.get(i);
            CountyInfo bean = new CountyInfo(objBean);
            list.add(bean);
        }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        setList(list);
    }
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }
    public List<CountyInfo> getList() {
        return list;
    }
    public void setList(List<CountyInfo> list) {
        this.list = list;
    }

}
