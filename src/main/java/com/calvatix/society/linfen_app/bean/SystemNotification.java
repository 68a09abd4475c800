package com.calvatix.society.linfen_app.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A notice of the user's region. Notices order by releaseTime ("yyyy-MM-dd HH:mm:ss" strings).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SystemNotification implements Comparable<SystemNotification> {
    private String content;
    private String releaseTime;

    public String getContent() {
        return content;
    }

    public String getReleaseTime() {
        return releaseTime;
    }

    @Override
    public int compareTo(SystemNotification other) {
        return String.valueOf(releaseTime).compareTo(String.valueOf(other.releaseTime));
    }
}
