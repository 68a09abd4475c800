/*
 * A Jackson bean filled through its private fields. The place fields province, city and county
 * have only getters, so they are set solely by deserialization. Unknown JSON keys are ignored, and
 * the class is Serializable so it can travel in an Intent.
 */
package com.calvatix.ijj.module_common.bean;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * A relative whose card the signed-in user has bound (an item of GET api/relatives/meBindWho).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
public class MeBindWhoEntity implements Serializable {

    private Long relativesId;
    private Long bindUserId;
    private String userName;
    private String idNumberEnc;
    /**
     * Carries the same three place fields as RouteEntity.
     */
    private String province;
    private String city;
    private String county;

    public Long getRelativesId() {
        return relativesId;
    }

    public void setRelativesId(Long relativesId) {
        this.relativesId = relativesId;
    }

    public Long getBindUserId() {
        return bindUserId;
    }

    public void setBindUserId(Long bindUserId) {
        this.bindUserId = bindUserId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getIdNumberEnc() {
        return idNumberEnc;
    }

    public void setIdNumberEnc(String idNumberEnc) {
        this.idNumberEnc = idNumberEnc;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getCounty() {
        return county;
    }
}
