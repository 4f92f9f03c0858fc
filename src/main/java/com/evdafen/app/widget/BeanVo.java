/*
 * A value holder for one item of a scrolling headline, with two strings set once in the
 * constructor and read through getters.
 */
package com.evdafen.app.widget;

/**
 * 滚动头条的一条：两行文字
 */
public class BeanVo {
    private String messageOne;
    private String messageTwo;

    public BeanVo(String messageOne, String messageTwo) {
        this.messageOne = messageOne;
        this.messageTwo = messageTwo;
    }

    public String getMessageOne() {
        return messageOne;
    }

    public String getMessageTwo() {
        return messageTwo;
    }
}
