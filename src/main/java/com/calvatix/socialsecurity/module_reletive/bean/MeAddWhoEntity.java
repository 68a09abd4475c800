/*
 * Holds one relative the current user has added, as read from the server's meAddWho list, and lets
 * it pass between Android components as a Parcelable. Jackson fills it through the no-argument
 * constructor and setters, and it skips any JSON keys that have no matching property.
 * writeToParcel and CREATOR.createFromParcel must agree field by field on the order of writes and
 * reads, because a Parcel carries no field names.
 */
package com.calvatix.socialsecurity.module_reletive.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

//我添加的亲属

@JsonIgnoreProperties(ignoreUnknown = true)
public class MeAddWhoEntity implements Parcelable {

    /**
     * Rebuilds an entity in exactly the order writeToParcel wrote it: a presence byte and a long
     * for bindUserId, then nine strings, then a presence byte and a long for relativesId.
     */
    public static final Creator<MeAddWhoEntity> CREATOR =
        new Creator<MeAddWhoEntity>() {
            @Override
            public MeAddWhoEntity createFromParcel(Parcel source) {
                MeAddWhoEntity obj = new MeAddWhoEntity();
                // A zero byte means the Long was null and no long follows it; any other byte means
                // the long value comes next.
                obj.setBindUserId(source.readByte() == 0 ? null : source.readLong());
                obj.setUserName(source.readString());
                obj.setIdNumber(source.readString());
                obj.setIdNumberEnc(source.readString());
                obj.setBindStatus(source.readString());
                obj.setProvince(source.readString());
                obj.setCity(source.readString());
                obj.setCounty(source.readString());
                obj.setInsuranceType(source.readString());
                obj.setRemark(source.readString());
                obj.setRelativesId(source.readByte() == 0 ? null : source.readLong());

                return obj;
            }

            @Override
            public MeAddWhoEntity[] newArray(int size) {
                return new MeAddWhoEntity[size];
            }
        };

    /**
     * idNumberEnc is carried alongside idNumber but gets no conversion of its own in this class;
     * the full constructor seeds it from idNumber.
     */
    private Long bindUserId;
    private String userName;
    private String idNumber;
    private String idNumberEnc;
    private String bindStatus;
    private String province;
    private String city;
    private String county;
    private String insuranceType;
    private String remark;
    private Long relativesId;

    public String getIdNumberEnc() {
        return idNumberEnc;
    }

    public void setIdNumberEnc(String idNumberEnc) {
        this.idNumberEnc = idNumberEnc;
    }

    public MeAddWhoEntity() {
    }

    /**
     * idNumberEnc has no parameter of its own, so it is set to the same value as idNumber. Call
     * setIdNumberEnc afterwards if it needs a different value.
     */
    public MeAddWhoEntity(Long bindUserId, String userName, String idNumber, String bindStatus, String province, String city, String county, String insuranceType, String remark, Long relativesId) {
        this.bindUserId = bindUserId;
        this.userName = userName;
        this.idNumber = idNumber;
        this.idNumberEnc = idNumber;
        this.bindStatus = bindStatus;
        this.province = province;
        this.city = city;
        this.county = county;
        this.insuranceType = insuranceType;
        this.remark = remark;
        this.relativesId = relativesId;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A nullable Long is written as a presence byte: 1 followed by the value, or 0 on its own.
        // For example, a null bindUserId takes one byte, and createFromParcel reads it back as
        // null.
        if (this.bindUserId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(this.bindUserId);
        }
        // Strings may be null; Parcel.writeString records the null, and readString returns null
        // again.
        dest.writeString(this.userName);
        dest.writeString(this.idNumber);
        dest.writeString(this.idNumberEnc);
        dest.writeString(this.bindStatus);
        dest.writeString(this.province);
        dest.writeString(this.city);
        dest.writeString(this.county);
        dest.writeString(this.insuranceType);
        dest.writeString(this.remark);
        // relativesId is the last value written. Any field added after it must also be read after
        // it in createFromParcel.
        if (this.relativesId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(this.relativesId);
        }
    }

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

    public String getIdNumber() {
        return idNumber;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public String getBindStatus() {
        return bindStatus;
    }

    public void setBindStatus(String bindStatus) {
        this.bindStatus = bindStatus;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCounty() {
        return county;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public String getInsuranceType() {
        return insuranceType;
    }

    public void setInsuranceType(String insuranceType) {
        this.insuranceType = insuranceType;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
