package com.calvatix.ijj.module_common.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * The file server's answer to an upload: the url of the stored file.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UniversalFile implements Serializable {

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
