/*
 * Holds one brand entry. PhoneBrandAdapter shows phoneName as the row text for each entry.
 */
package com.evdafen.app.recycle.Entity;

/**
 * 品牌
 */
public class ClassifyPhoneMenu {
    public String id;
    public String phoneName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPhoneName() {
        return phoneName;
    }

    public void setPhoneName(String phoneName) {
        this.phoneName = phoneName;
    }
}
