/*
 * Read-only holder of one reply, filled from JSON; with no setters, Jackson writes the private
 * fields behind the getters.
 */
package com.calvatix.society.linfen_app.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * One reply to a question; createTime is in epoch milliseconds.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CommentDetail {
    private String userName;
    private String content;
    private String url;
    /**
     * Boxed, so a reply without a time reads null rather than 0; check it before unboxing.
     */
    private Long createTime;

    public String getUserName() {
        return userName;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }

    public Long getCreateTime() {
        return createTime;
    }
}
