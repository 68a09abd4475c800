package com.calvatix.society.linfen_app.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The newest app version: version ("x.y.z"), the apk download path, the release notes and
 * mandatory ("YES" forces the update).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class VersionBean {
    private String version;
    private String path;
    private String specification;
    private String mandatory;

    public String getVersion() {
        return version;
    }

    public String getPath() {
        return path;
    }

    public String getSpecification() {
        return specification;
    }

    public String getMandatory() {
        return mandatory;
    }
}
