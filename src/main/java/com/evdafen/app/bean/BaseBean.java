/*
 * A fixed id and name pair; with no setters, both values stay as constructed.
 */
package com.evdafen.app.bean;

/**
 * 通用 id + 名称（省、市、区）
 */
public class BaseBean {
    private String id;
    private String name;

    public BaseBean(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
