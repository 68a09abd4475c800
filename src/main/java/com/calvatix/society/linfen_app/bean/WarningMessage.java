package com.calvatix.society.linfen_app.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A home-page warning notice; version is a numeric string, so each version is shown once.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class WarningMessage {
    private String title;
    private String content;
    private String version;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getVersion() {
        return version;
    }
}
