package com.calvatix.society.linfen_app.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Reply of the file server to an upload: the stored file's url.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UniversalFile {
    private String url;

    public String getUrl() {
        return url;
    }
}
