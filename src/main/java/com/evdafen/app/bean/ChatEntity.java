/*
 * A plain holder for one chat entry with name, date, text and the comMsg flag. It has no parsing,
 * so callers fill it through the setters.
 */
package com.evdafen.app.bean;


/**
 * 一条客服聊天记录（本地库）
 */
public class ChatEntity {
    private String name;
    private String date;
    private String text;
    /**
     * Defaults to false when the no-arg constructor is used.
     */
    private boolean comMsg;

    public ChatEntity() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isComMsg() {
        return comMsg;
    }

    public void setComMsg(boolean comMsg) {
        this.comMsg = comMsg;
    }
}
