/*
 * Holds one device self-check item: a tag, a status text and two independent outcome flags.
 */
package com.evdafen.app.recycle.Entity;

/**
 * 本机检测一项
 */
public class CheckOption {
    public String tag;
    public String status;
    /**
     * This flag and errorFlag both default to false. The class does not keep them mutually
     * exclusive, so readers must check each one.
     */
    public boolean successFlag;
    public boolean errorFlag;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean isSuccessFlag() {
        return successFlag;
    }

    public void setSuccessFlag(boolean successFlag) {
        this.successFlag = successFlag;
    }

    public boolean isErrorFlag() {
        return errorFlag;
    }

    public void setErrorFlag(boolean errorFlag) {
        this.errorFlag = errorFlag;
    }
}
