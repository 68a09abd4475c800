/*
 * Holds one authentication cycle record as plain string properties, read and written through
 * paired getters and setters with no validation or conversion between them. Every field, including
 * the year, month and start and end times, stays a String, so any parsing or comparison of dates
 * happens in the code that reads it.
 */
package com.calvatix.ijj.modulequery.data.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * Jackson skips unknown JSON properties during deserialization instead of raising an error, so
 * extra fields in a response don't break binding.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AuthCycle implements Serializable {
    /**
     * A fixed serialVersionUID stops Java serialization from computing one from the class shape,
     * so serialized instances stay readable after compatible field changes.
     */
    private static final long serialVersionUID = -5409830875454846203L;

    private String cycle;
    private String authYear;
    private String authMonth;
    private String startTime;
    private String endTime;
    /**
     * authStatus and authStatusName are set independently, and nothing here keeps the name in step
     * with the status code.
     */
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
