package com.calvatix.socialsecurity.module_reletive.bean;

/**
 * One common contact of the user (GET api/commonContact/list).
 */
public class ContactInfo {
    private String commonId;
    private String userName;
    private String idNumber;
    private String remark;

    public String getCommonId() {
        return commonId;
    }

    public void setCommonId(String commonId) {
        this.commonId = commonId;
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

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
