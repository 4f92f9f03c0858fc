/*
 * Describes one goods item at a chosen norm: ids, buy and stock counts, text, the main image, a
 * gallery and a price group. The constructor first copies scalar keys through XnJsonUtil. It then
 * reads the prices object and the imgs array in one try block. The class is Serializable, so every
 * field type must be serializable too, which is why GoodsPrice implements Serializable.
 */
package com.evdafen.app.bean;

import com.evdafen.app.util.XnJsonUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodsDetailInfo implements Serializable{
    
    /**
     * A fixed id keeps data serialized earlier readable after compatible changes to the fields.
     */
    private static final long serialVersionUID = -2797202050354204538L;
    private String normId;
    private String goodsId;
    private Integer buyNum;
    private Integer stockNum;
    private String description;
    private String detailsUrl;
    private String goodsName;
    private String normName;
    private String img;
    private GoodsPrice price;
    /**
     * Stays null when prices or imgs is missing from the JSON.
     */
    private List<String> imgsList;

    public GoodsDetailInfo() {

    }

    public GoodsDetailInfo(JSONObject obj) {
        // The goods id comes from the key goods, and the norm id from norm.
        setGoodsId(XnJsonUtil.getStringOrNull(obj, "goods"));
        setNormId(XnJsonUtil.getStringOrNull(obj, "norm"));
        setBuyNum(XnJsonUtil.getIntOrNull(obj, "buy_num"));
        setDescription(XnJsonUtil.getStringOrNull(obj, "description"));
        setDetailsUrl(XnJsonUtil.getStringOrNull(obj, "details_url"));
        setGoodsName(XnJsonUtil.getStringOrNull(obj, "goods_name"));
        setImg(XnJsonUtil.getStringOrNull(obj, "img"));
        setNormName(XnJsonUtil.getStringOrNull(obj, "norm_name"));
        setStockNum(XnJsonUtil.getIntOrNull(obj, "stock_num"));
        
        // Both reads share this try, so order matters. If prices is missing, getJSONObject throws
        // before imgs is read, leaving price and imgsList null. If only imgs is missing, price is
        // set and imgsList stays null.
        try {
            
            JSONObject jsonObject = obj.getJSONObject("prices");
            GoodsPrice bean = new GoodsPrice(jsonObject);
            setPrice(bean);
            
            List<String> list = new ArrayList<>();
            JSONArray jsonArray = obj.getJSONArray("imgs");
            for(int i = 0; i < jsonArray.length();i++){
                // Each element is cast to String, so the array is expected to hold only strings.
                String str = (String) jsonArray.get(i);
                list.add(str);
            }
            // The list is set only after every element has been read. An exception partway through
            // leaves imgsList unset.
            setImgsList(list);
            
            
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    
    
    public Integer getBuyNum() {
        return buyNum;
    }
    
    public void setBuyNum(Integer buyNum) {
        this.buyNum = buyNum;
    }
    
    public Integer getStockNum() {
        return stockNum;
    }
    public void setStockNum(Integer stockNum) {
        this.stockNum = stockNum;
    }
    
    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDetailsUrl() {
        return detailsUrl;
    }

    public void setDetailsUrl(String detailsUrl) {
        this.detailsUrl = detailsUrl;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getNormName() {
        return normName;
    }

    public void setNormName(String normName) {
        this.normName = normName;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public GoodsPrice getPrice() {
        return price;
    }

    public void setPrice(GoodsPrice price) {
        this.price = price;
    }

    public List<String> getImgsList() {
        return imgsList;
    }

    public void setImgsList(List<String> imgsList) {
        this.imgsList = imgsList;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getNormId() {
        return normId;
    }

    public void setNormId(String normId) {
        this.normId = normId;
    }


}
