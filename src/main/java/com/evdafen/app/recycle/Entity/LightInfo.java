/*
 * Mutable pair of a boolean check flag and a float light value; the fields are public, so callers
 * can read or write them without the accessors.
 */
package com.evdafen.app.recycle.Entity;

public class LightInfo {

    public boolean checkFlag;
    public float light;


    public boolean isCheckFlag() {
        return checkFlag;
    }

    public void setCheckFlag(boolean checkFlag) {
        this.checkFlag = checkFlag;
    }

    public float getLight() {
        return light;
    }

    public void setLight(float light) {
        this.light = light;
    }
}
