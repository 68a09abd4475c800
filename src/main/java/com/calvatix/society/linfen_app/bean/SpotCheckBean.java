/*
 * Pairs the needSoptCheck flag with a text string, built either by Jackson through the setters or
 * directly through the two-argument constructor.
 */
package com.calvatix.society.linfen_app.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SpotCheckBean {

    /**
     * 是否是抽样社区
     */
    private boolean needSoptCheck;
    /**
     * 解析后的文字
     */
    private String text;

    /**
     * Jackson needs this no-argument constructor to create the bean before calling setters; it
     * leaves needSoptCheck false and text null.
     */
    public SpotCheckBean() {
    }

    public SpotCheckBean(boolean needSoptCheck, String text) {
        this.needSoptCheck = needSoptCheck;
        this.text = text;
    }

    public boolean isNeedSoptCheck() {
        return needSoptCheck;
    }

    public void setNeedSoptCheck(boolean needSoptCheck) {
        this.needSoptCheck = needSoptCheck;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
