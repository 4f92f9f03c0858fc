/*
 * Parses a top-level category with its id, name and nested child array into ClassfyInfoChild
 * objects, which feed the mall grid adapter.
 */
package com.evdafen.app.bean;

import com.evdafen.app.util.XnJsonUtil;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商城一级分类及其子分类
 */
public class ClassfyInfo {
    private String id;
    private String name;
    /**
     * After JSON parsing this is a list, empty rather than null when child is absent.
     */
    private List<ClassfyInfoChild> child;

    public ClassfyInfo() {
    }

    public ClassfyInfo(JSONObject obj) throws JSONException {
        setId(XnJsonUtil.getStringOrNull(obj, "id"));
        setName(XnJsonUtil.getStringOrNull(obj, "name"));
        List<ClassfyInfoChild> childList = new ArrayList<>();
        JSONArray childArray = XnJsonUtil.getJSONArrayOrNull(obj, "child");
        // Loop ends at once when childArray is null, leaving the list empty.
        for (int i = 0; childArray != null && i < childArray.length(); i++) {
            JSONObject item = XnJsonUtil.getJSONObjectOrNull(childArray, i);
            // Entries for which the lookup yields null are skipped, so the child list can be
            // shorter than the array.
            if (item != null) {
                childList.add(new ClassfyInfoChild(item));
            }
        }
        setChild(childList);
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

    public List<ClassfyInfoChild> getChild() {
        return child;
    }

    public void setChild(List<ClassfyInfoChild> child) {
        this.child = child;
    }
}
