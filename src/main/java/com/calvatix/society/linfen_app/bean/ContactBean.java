package com.calvatix.society.linfen_app.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * One service contact: type is the name shown, with a remark and a phone number.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ContactBean {
    private String phoneNumber;
    private String remark;
    private String type;

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getRemark() {
        return remark;
    }

    public String getType() {
        return type;
    }
}
