/*
 * Holds one relative who added the current user, as read from the server's whoAddMe list, with
 * Jackson ignoring unknown JSON keys. It is Parcelable with the same kind of layout as
 * MeAddWhoEntity but with fewer fields: a presence byte and a long for bindUserId, five strings,
 * then a presence byte and a long for relativesId. Two readers decode that layout, CREATOR and the
 * protected Parcel constructor, and both must follow writeToParcel's order.
 */
package com.calvatix.socialsecurity.module_reletive.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

//添加我的亲属 list
@JsonIgnoreProperties(ignoreUnknown = true)
public class WhoAddMeEntity implements Parcelable {

    /**
     * Builds the object through the no-argument constructor and setters rather than the Parcel
     * constructor below, so any change to the field order has to be made here as well.
     */
    public static final Creator<WhoAddMeEntity> CREATOR


        = new Creator<WhoAddMeEntity>() {
        @Override
        public WhoAddMeEntity createFromParcel(Parcel source) {
            WhoAddMeEntity obj = new WhoAddMeEntity();
            obj.setBindUserId(source.readByte() == 0 ? null : source.readLong());
            obj.setUserName(source.readString());
            obj.setIdNumber(source.readString());
            obj.setIdNumberEnc(source.readString());
            obj.setBindStatus(source.readString());
            obj.setRemark(source.readString());
            obj.setRelativesId(source.readByte() == 0 ? null : source.readLong());
            return obj;
        }

        @Override
        public WhoAddMeEntity[] newArray(int size) {
            return new WhoAddMeEntity[size];
        }
    };

    private Long bindUserId;
    private String userName;
    private String idNumber;
    private String idNumberEnc;
    private String bindStatus;
    private String remark;
    private Long relativesId;

    public WhoAddMeEntity() {
    }

    /**
     * Only bindUserId, userName, idNumber, bindStatus, remark and relativesId are stored, and
     * idNumberEnc is copied from idNumber. Province, city, county and insuranceType have no field
     * in this class to go into.
     */
    public WhoAddMeEntity(Long bindUserId, String userName, String idNumber, String bindStatus, String province, String city, String county, String insuranceType, String remark, Long relativesId) {
        this.bindUserId = bindUserId;
        this.userName = userName;
        this.idNumber = idNumber;
        this.idNumberEnc = idNumber;
        this.bindStatus = bindStatus;
        this.remark = remark;
        this.relativesId = relativesId;
    }

    public String getIdNumberEnc() {
        return idNumberEnc;
    }

    public void setIdNumberEnc(String idNumberEnc) {
        this.idNumberEnc = idNumberEnc;
    }

    /**
     * Reads the same byte layout as CREATOR.createFromParcel; a zero presence byte leaves the
     * matching Long null.
     */
    protected WhoAddMeEntity(Parcel in) {
        if (in.readByte() == 0) {
            bindUserId = null;
        } else {
            bindUserId = in.readLong();
        }
        userName = in.readString();
        idNumber = in.readString();
        idNumberEnc = in.readString();
        bindStatus = in.readString();
        remark = in.readString();
        if (in.readByte() == 0) {
            relativesId = null;
        } else {
            relativesId = in.readLong();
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

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here defines the Parcel layout. For example, an entity with a null
        // bindUserId and a relativesId of 7 produces byte 0, five strings, byte 1, then long 7.
        if (this.bindUserId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(this.bindUserId);
        }
        dest.writeString(this.userName);
        dest.writeString(this.idNumber);
        dest.writeString(this.idNumberEnc);
        dest.writeString(this.bindStatus);
        // remark is the last string, so both readers read it just before the relativesId presence
        // byte.
        dest.writeString(this.remark);
        if (this.relativesId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(this.relativesId);
        }
    }


}
