/*
 * Holds one phone model entry: an id, a display name and an int count.
 */
package com.evdafen.app.recycle.Entity;

/**
 * 机型
 */
public class ClassifyPhoneHome {
    public String modelId;
    public String modelName;
    /**
     * A primitive int, so it is 0 when absent.
     */
    public int number;

    public String getModelId() {
        return modelId;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }
}
