/*
 * Read-only holder of one document, filled from JSON with unknown keys skipped.
 */
package com.calvatix.society.linfen_app.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * One law or policy document of the laws list.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LawsBean {
    private String title;
    private String type;
    /**
     * Kept as the server's text, not parsed, so any date format passes through unchanged.
     */
    private String createTime;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getContent() {
        return content;
    }
}
