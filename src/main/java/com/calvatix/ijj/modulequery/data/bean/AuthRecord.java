/*
 * Jackson fills the three string fields through the setters from the history reply.
 * QueryAuthActivity shows one row per record: the year and month joined as the period, and the
 * status, or a dash when it is null.
 */
package com.calvatix.ijj.modulequery.data.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * One past retirement certification (GET api/auth/historyAuthResult): its period and result.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AuthRecord {
    private String authYear;
    private String authMonth;
    private String authStatus;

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

    public String getAuthStatus() {
        return authStatus;
    }

    public void setAuthStatus(String authStatus) {
        this.authStatus = authStatus;
    }
}
