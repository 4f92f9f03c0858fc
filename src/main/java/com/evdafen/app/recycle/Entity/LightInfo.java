package com.evdafen.app.recycle.Entity;

/**
 * The fields are public as well as exposed through accessors. Nothing here limits the value of
 * light.
 */
public class LightInfo {

    public boolean checklag;
    public float light;


    public boolean isChecklag() {
        return checklag;
    }

    public void setChecklag(boolean checklag) {
        this.checklag = checklag;
    }

    public float getLight() {
        return light;
    }

    public void setLight(float light) {
        this.light = light;
    }
}
