package com.calvatix.ijj.module_common.bean;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;

/**
 * The signed-in user's profile as the server returns it; handed to the modules as an Intent extra.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
public class UserInfo implements Serializable {

    private Long userId;
    private String userName;
    private String idNumber;
    private String idNumberEnc;
    private String userPhone;
    private String userPhoneEnc;
    /**
     * Ids of the routes (insured places) the user belongs to.
     */
    private List<Long> routeId;
    private String cxjmUserLevel;
    /**
     * "0" while the account is not bound to this device.
     */
    private String userDeviceBindStatus;

    public Long getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public String getIdNumberEnc() {
        return idNumberEnc;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public String getUserPhoneEnc() {
        return userPhoneEnc;
    }

    public List<Long> getRouteId() {
        return routeId;
    }

    public String getCxjmUserLevel() {
        return cxjmUserLevel;
    }

    public String getUserDeviceBindStatus() {
        return userDeviceBindStatus;
    }
}
