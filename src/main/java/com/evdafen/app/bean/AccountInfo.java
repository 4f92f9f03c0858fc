/*
 * Holds an account's profile, balances, share link, validity times and per-module permissions. The
 * JSON constructor maps snake_case keys onto the fields through XnJsonUtil. It then turns the
 * auth_module array into a map keyed by module id. Boxed Integer and Double fields can hold null,
 * and most money amounts are kept as strings while the two receive amounts are Doubles.
 */
package com.evdafen.app.bean;

import com.evdafen.app.util.XnJsonUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AccountInfo {
    /**
     * Filled from the key accesstoken.
     */
    private String token;
    /**
     * Filled from the key h_img.
     */
    private String headImg;
    /**
     * Filled from the key m_phone.
     */
    private String phone;
    private String name;
    private String no;
    private Integer voucherNum;
    private Integer nature;
    private String  weChat;
    /**
     * Filled from the key we_img_path.
     */
    private String  weChatImg;
    private String  u_id;
    private String  allMoney;  //总收入
    private String money;  //可提现金额
    private String waitMoney;
    private Double receiveMoney;  //既收款金额
    private Double receiveAllmoney;  //收款总收入
    private Integer role;
    private Integer isTrue;
    private String shareUrl;
    private String endTime;
    private String startTime;
    
    /**
     * Filled from the key member_total.
     */
    private Integer lowerMember;

    /**
     * Returns the map object itself, so changes made by a caller show up in this account. It is
     * null when the JSON had no auth_module array.
     */
    public Map<Integer, Module> getMap() {
        return map;
    }

    public void setMap(Map<Integer, Module> map) {
        this.map = map;
    }


    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    /**
     * Maps a module id to its Module. It stays null unless the JSON constructor found an
     * auth_module array or setMap was called.
     */
    private Map<Integer, Module> map ;

    /**
     * Leaves every field null, map included, for callers that fill the account through setters.
     */
    public AccountInfo(){
        
    }
    public AccountInfo(JSONObject obj){
        setName(XnJsonUtil.getStringOrNull(obj, "name"));
        setNo(XnJsonUtil.getStringOrNull(obj, "no"));
        setPhone(XnJsonUtil.getStringOrNull(obj, "m_phone"));
        setToken(XnJsonUtil.getStringOrNull(obj, "accesstoken"));
        setVoucherNum(XnJsonUtil.getIntOrNull(obj, "voucher_num"));
        setNature(XnJsonUtil.getIntOrNull(obj, "nature"));
        setRole(XnJsonUtil.getIntOrNull(obj, "role"));
        setShareUrl(XnJsonUtil.getStringOrNull(obj, "share_url"));
        setU_id(XnJsonUtil.getStringOrNull(obj, "u_id"));
        setIsTrue(XnJsonUtil.getIntOrNull(obj, "is_true"));
        setWeChat(XnJsonUtil.getStringOrNull(obj, "we_chat"));
        setAllMoney(XnJsonUtil.getStringOrNull(obj, "all_money"));
        setMoney(XnJsonUtil.getStringOrNull(obj, "money"));
        setReceiveAllmoney(XnJsonUtil.getDoubleOrNull(obj, "receive_all_money"));
        setReceiveMoney(XnJsonUtil.getDoubleOrNull(obj, "receive_money"));
        setWaitMoney(XnJsonUtil.getStringOrNull(obj, "wait_money"));
        setHeadImg(XnJsonUtil.getStringOrNull(obj, "h_img"));
        setWeChatImg(XnJsonUtil.getStringOrNull(obj, "we_img_path"));
        setStartTime(XnJsonUtil.getStringOrNull(obj, "start_time"));
        setEndTime(XnJsonUtil.getStringOrNull(obj, "end_time"));
        setLowerMember(XnJsonUtil.getIntOrNull(obj, "member_total"));
        
        // optJSONArray returns null when the key is missing or holds no array. In that case the
        // map is not created.
        JSONArray array = obj.optJSONArray("auth_module");
        if(array != null) {
            map = new HashMap<>();
            
            for(int i = 0; i < array.length(); i++) {
                JSONObject m = array.optJSONObject(i);
                Module m1 = new Module();
                // optInt yields 0 for a missing or non-numeric module key.
                m1.id = m.optInt("module");
                // Any positive is_show counts as shown. For example, 1 or 2 gives true, while 0, a
                // negative value or a missing key gives false.
                m1.isShow = m.optInt("is_show") > 0;
                m1.name = m.optString("module_name");
                
                
                // The id is the map key, so a repeated module id keeps only the last entry. For
                // example, two entries with module 3 leave just the second one.
                map.put(m1.id, m1);
            }
        }
    }
    
    public void setLowerMember(Integer lowerMember) {
        this.lowerMember = lowerMember;
    }
    public Integer getLowerMember() {
        return lowerMember;
    }
    
    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
    public String getEndTime() {
        return endTime;
    }
    
    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }
    public String getStartTime() {
        return startTime;
    }
    
    public void setU_id(String u_id) {
        this.u_id = u_id;
    }
    public String getU_id() {
        return u_id;
    }
    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public Integer getRole() {
        return role;
    }

    public void setRole(Integer role) {
        this.role = role;
    }

    public Integer getVoucherNum() {
        return voucherNum;
    }

    public void setVoucherNum(Integer voucherNum) {
        this.voucherNum = voucherNum;
    }

    public Integer getNature() {
        return nature;
    }

    public void setNature(Integer nature) {
        this.nature = nature;
    }

    public void setIsTrue(Integer isTrue) {
        this.isTrue = isTrue;
    }

    public Integer getIsTrue() {
        return isTrue;
    }

    public String getWeChat() {
        return weChat;
    }

    public void setWeChat(String weChat) {
        this.weChat = weChat;
    }

    public String getMoney() {
        return money;
    }
    public void setMoney(String money) {
        this.money = money;
    }
    public String getWaitMoney() {
        return waitMoney;
    }
    public void setWaitMoney(String waitMoney) {
        this.waitMoney = waitMoney;
    }
    public Double getReceiveMoney() {
        return receiveMoney;
    }
    public void setReceiveMoney(Double receiveMoney) {
        this.receiveMoney = receiveMoney;
    }
    public Double getReceiveAllmoney() {
        return receiveAllmoney;
    }
    public void setReceiveAllmoney(Double receiveAllmoney) {
        this.receiveAllmoney = receiveAllmoney;
    }
    public String getAllMoney() {
        return allMoney;
    }
    public void setAllMoney(String allMoney) {
        this.allMoney = allMoney;
    }
    public void setWeChatImg(String weChatImg) {
        this.weChatImg = weChatImg;
    }
    public String getWeChatImg() {
        return weChatImg;
    }

}
