/*
 * Holds one answer option of an appraisal question: an option id, a display name and an image
 * path, all Strings.
 */
package com.evdafen.app.recycle.Entity;

/**
 * 估价问题的选项
 */
public class PhoneProblemOption {
    public String imgPath;
    public String optionId;
    public String optionName;

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public String getOptionId() {
        return optionId;
    }

    public void setOptionId(String optionId) {
        this.optionId = optionId;
    }

    public String getOptionName() {
        return optionName;
    }

    public void setOptionName(String optionName) {
        this.optionName = optionName;
    }
}
