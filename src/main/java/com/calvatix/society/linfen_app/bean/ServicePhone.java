/*
 * Read-only holder of the phone sheet's content, filled from JSON.
 */
package com.calvatix.society.linfen_app.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.util.List;

/**
 * Service-phone sheet: a description, the service hours and the numbers.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ServicePhone {
    private String describe;
    /**
     * The hours stay text and are only joined as start~end under the description, never parsed.
     */
    private String startTime;
    private String endTime;
    /**
     * Null when the key is missing; FeedbackSubmitActivity passes it to PhoneAdapter as it is.
     */
    private List<PhoneInfo> phoneInfo;

    public String getDescribe() {
        return describe;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public List<PhoneInfo> getPhoneInfo() {
        return phoneInfo;
    }
}
