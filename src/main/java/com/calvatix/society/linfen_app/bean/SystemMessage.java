/*
 * Holder of a system message that implements Comparable, so a list of messages can be sorted by
 * time.
 */
package com.calvatix.society.linfen_app.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A system message; popover "1" shows it in the home-page dialog. Messages order by createTime
 * ("yyyy-MM-dd HH:mm:ss" strings).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SystemMessage implements Comparable<SystemMessage> {
    private String title;
    private String content;
    private String createTime;
    private String popover;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getPopover() {
        return popover;
    }

    /**
     * String.valueOf turns a null createTime into the text "null" instead of throwing; 'n' sorts
     * after every digit, so in ascending order messages without a time come last.
     */
    @Override
    public int compareTo(SystemMessage other) {
        return String.valueOf(createTime).compareTo(String.valueOf(other.createTime));
    }
}
