/*
 * A Jackson bean that Jackson fills through its private fields, because field visibility is ANY.
 * That is why authTime, authYear and authMonth are read from JSON even though they have no
 * setters. Keys the class does not declare are skipped. Being Serializable, an instance can be put
 * into an Intent or Bundle as a whole.
 */
package com.calvatix.ijj.module_common.bean;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * A person the signed-in user acts for (pays for or authenticates on behalf of).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
public class AgentMember implements Serializable {

    private Long id;
    private Long userId;
    private String userName;
    private String idNumber;
    private String idNumberEnc;
    private Long bindUserId;
    /**
     * Where the record came from, set by the app: "1" for the route server's list, "0" for the
     * user's own list.
     */
    private String dbType;
    /**
     * All four auth fields are strings kept as received; nothing here parses them.
     */
    private String authStatus;
    private String authTime;
    private String authYear;
    private String authMonth;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public String getIdNumberEnc() {
        return idNumberEnc;
    }

    public void setIdNumberEnc(String idNumberEnc) {
        this.idNumberEnc = idNumberEnc;
    }

    public Long getBindUserId() {
        return bindUserId;
    }

    public void setBindUserId(Long bindUserId) {
        this.bindUserId = bindUserId;
    }

    /**
     * Null until the app sets it, since the shown code never fills it from anything else.
     */
    public String getDbType() {
        return dbType;
    }

    public void setDbType(String dbType) {
        this.dbType = dbType;
    }

    public String getAuthStatus() {
        return authStatus;
    }

    public void setAuthStatus(String authStatus) {
        this.authStatus = authStatus;
    }

    public String getAuthTime() {
        return authTime;
    }

    public String getAuthYear() {
        return authYear;
    }

    public String getAuthMonth() {
        return authMonth;
    }
}
