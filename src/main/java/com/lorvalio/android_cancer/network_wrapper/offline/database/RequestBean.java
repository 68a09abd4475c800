/*
 * Serializable holder for one cached row: the request's hash, url, header text and body, the
 * response text stored as form content, and when it was saved. OfflineDatabaseDao fills it from a
 * cursor through the setters. RequestManager builds it with the full constructor before inserting.
 */
package com.lorvalio.android_cancer.network_wrapper.offline.database;

import java.io.Serializable;

public class RequestBean implements Serializable {

    /**
     * Row id from SQLite. It stays 0 on a bean made with the six-argument constructor, because
     * insert does not read it.
     */
    private long id;
    private String apiHash;
    private String apiUrl;
    private String apiHead;
    private String apiBody;
    private String formContent;
    /**
     * Boxed, unlike the constructor parameter, so getUpdateTime returns null on an
     * empty-constructed bean until it is set.
     */
    private Long updateTime;

    public RequestBean() {
    }

    /**
     * Leaves id unset, since the database assigns it on insert.
     */
    public RequestBean(String apiHash, String apiUrl, String apiHead, String apiBody, String formContent, long updateTime) {
        this.apiHash = apiHash;
        this.apiUrl = apiUrl;
        this.apiHead = apiHead;
        this.apiBody = apiBody;
        this.formContent = formContent;
        this.updateTime = updateTime;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getApiHash() {
        return apiHash;
    }

    public void setApiHash(String apiHash) {
        this.apiHash = apiHash;
    }

    public String getApiUrl() {
        return apiUrl;
    }

    public void setApiUrl(String apiUrl) {
        this.apiUrl = apiUrl;
    }

    public String getApiHead() {
        return apiHead;
    }

    public void setApiHead(String apiHead) {
        this.apiHead = apiHead;
    }

    public String getApiBody() {
        return apiBody;
    }

    public void setApiBody(String apiBody) {
        this.apiBody = apiBody;
    }

    public String getFormContent() {
        return formContent;
    }

    public void setFormContent(String formContent) {
        this.formContent = formContent;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }

}
