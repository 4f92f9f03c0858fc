/*
 * Holds one appraisal question: an id, a title, an int type and its list of PhoneProblemOption
 * answers.
 */
package com.evdafen.app.recycle.Entity;

import java.util.List;

/**
 * 估价问题
 */
public class PhoneProblem {
    public String titleId;
    public String title;
    /**
     * A primitive int that defaults to 0.
     */
    public int type;
    /**
     * Has no initializer, so it is null until set. Callers must check it before iterating.
     */
    public List<PhoneProblemOption> option;

    public String getTitleId() {
        return titleId;
    }

    public void setTitleId(String titleId) {
        this.titleId = titleId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<PhoneProblemOption> getOption() {
        return option;
    }

    public void setOption(List<PhoneProblemOption> option) {
        this.option = option;
    }
}
