/*
 * Holds three unread-message counts read from a JSON object: an overall total, a system count and
 * a chat count. The fields are boxed Integers, so callers must check for null before unboxing.
 */
package com.evdafen.app.bean;

import com.evdafen.app.util.XnJsonUtil;

import org.json.JSONObject;

public class NoReadMsgInfo {

    private Integer allMsg, sysMsg, serMsg;

    public NoReadMsgInfo() {

    }

    /**
     * Maps all_not_total to allMsg, sys_not_total to sysMsg and chat_not_total to serMsg, so
     * serMsg carries the chat count.
     */
    public NoReadMsgInfo(JSONObject obj) {
        setAllMsg(XnJsonUtil.getIntOrNull(obj, "all_not_total"));
        setSysMsg(XnJsonUtil.getIntOrNull(obj, "sys_not_total"));
        setSerMsg(XnJsonUtil.getIntOrNull(obj, "chat_not_total"));
    }

    public Integer getSerMsg() {
        return serMsg;
    }


    public Integer getAllMsg() {
        return allMsg;
    }

    public Integer getSysMsg() {
        return sysMsg;
    }

    public void setAllMsg(Integer allMsg) {
        this.allMsg = allMsg;
    }

    public void setSerMsg(Integer serMsg) {
        this.serMsg = serMsg;
    }

    public void setSysMsg(Integer sysMsg) {
        this.sysMsg = sysMsg;
    }
}
