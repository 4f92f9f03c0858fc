/*
 * Carries one banner: id, name, image path, a link target given as address, id and name, and a
 * sort value. The only constructor takes a JSONObject and copies each value through XnJsonUtil, so
 * every instance is built from JSON.
 */
package com.evdafen.app.bean;

import com.evdafen.app.util.XnJsonUtil;

import org.json.JSONObject;

public class BannerInfo {
    private String id;
    private String name;
    /**
     * Filled from the key img_path, not from a key named after the field.
     */
    private String bannerPath;
    private String linkAddress;
    /**
     * Filled from the key link_id. linkName is filled from link_name.
     */
    private String linkId;
    private String linkName;
    /**
     * Boxed so that it can hold null. Anyone comparing banners by sort must handle that case.
     */
    private Integer sort;
    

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

    public String getBannerPath() {
        return bannerPath;
    }

    public void setLinkName(String linkName) {
        this.linkName = linkName;
    }

    public void setSort(Integer sort) {
        this.sort = sort;
    }

    public Integer getSort() {
        return sort;
    }
    
    public String getLinkName() {
        return linkName;
    }

    public void setLinkId(String linkId) {
        this.linkId = linkId;
    }

    public String getLinkId() {
        return linkId;
    }
    

    public void setBannerPath(String bannerPath) {
        this.bannerPath = bannerPath;
    }

    public String getLinkAddress() {
        return linkAddress;
    }

    public void setLinkAddress(String linkAddress) {
        this.linkAddress = linkAddress;
    }
    
    /**
     * Reads seven keys. The order of the setter calls does not matter, since each sets a separate
     * field.
     */
    public BannerInfo (JSONObject obj){
        setLinkAddress(XnJsonUtil.getStringOrNull(obj, "link_address"));
        setId(XnJsonUtil.getStringOrNull(obj, "id"));
        setName(XnJsonUtil.getStringOrNull(obj, "name"));
        setBannerPath(XnJsonUtil.getStringOrNull(obj, "img_path"));
        setLinkId(XnJsonUtil.getStringOrNull(obj, "link_id"));
        setLinkName(XnJsonUtil.getStringOrNull(obj, "link_name"));
        setSort(XnJsonUtil.getIntOrNull(obj, "sort"));
    }

}
