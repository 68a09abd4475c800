/*
 * Describes one authentication cycle as read from JSON: its cycle label, year and month, start and
 * end times, a status code with its display name, the current and previous image URLs and a reason
 * text. Every field is a String, so dates, numbers and status codes pass through as text without
 * any parsing or checking in this class.
 */
package com.calvatix.society.linfen_app.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * Unknown JSON properties are skipped instead of failing the bind, and Serializable lets whole
 * instances be stored or passed in serialized form.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AuthCycle implements Serializable {
    /**
     * Serialized copies only read back into this class while this UID matches, so changing it
     * makes older serialized instances unreadable.
     */
    private static final long serialVersionUID = -5409830875454846203L;

    private String cycle;                    //认证周期
    private String authYear;                //认证年度
    private String authMonth;           //认证月度
    /**
     * Start and end times are kept as raw strings, so any ordering or comparison has to parse them
     * outside this class.
     */
    private String startTime;
    private String endTime;
    private String authStatus;
    private String authStatusName;
    private String currentImageUrl;
    private String lastImageUrl;
    private String reason;

    public String getCycle() {
        return cycle;
    }

    public void setCycle(String cycle) {
        this.cycle = cycle;
    }

    public String getAuthYear() {
        return authYear;
    }

    public void setAuthYear(String authYear) {
        this.authYear = authYear;
    }

    public String getAuthMonth() {
        return authMonth;
    }

    public void setAuthMonth(String authMonth) {
        this.authMonth = authMonth;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getAuthStatus() {
        return authStatus;
    }

    public void setAuthStatus(String authStatus) {
        this.authStatus = authStatus;
    }

    public String getAuthStatusName() {
        return authStatusName;
    }

    public void setAuthStatusName(String authStatusName) {
        this.authStatusName = authStatusName;
    }

    public String getCurrentImageUrl() {
        return currentImageUrl;
    }

    public void setCurrentImageUrl(String currentImageUrl) {
        this.currentImageUrl = currentImageUrl;
    }

    public String getLastImageUrl() {
        return lastImageUrl;
    }

    public void setLastImageUrl(String lastImageUrl) {
        this.lastImageUrl = lastImageUrl;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
