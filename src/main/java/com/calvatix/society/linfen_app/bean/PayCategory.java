/*
 * Describes one payment grade: an id, a basic id, a grade label, the subsidies from province,
 * city, county, town and village, the total amount, the self-paid part and the subsidy part. It
 * binds from JSON and also implements Parcelable so a category can be passed between Android
 * components. writeToParcel and the Parcel constructor must handle the eleven fields in the same
 * order and with matching write and read calls, or values land in the wrong fields.
 */
package com.calvatix.society.linfen_app.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.math.BigDecimal;

/**
 * Unknown JSON properties are skipped, so extra server fields do not fail the bind.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PayCategory implements Parcelable {
    private Long id;
    private Long basicId;
    private String payGrade;
    //省补贴
    private BigDecimal subsidyProvince;
    //市补贴
    private BigDecimal subsidyCity;
    //县补贴
    private BigDecimal subsidyCounty;
    //乡补贴
    private BigDecimal subsidyTown;
    //村补贴
    private BigDecimal subsidyVillage;
    //金额
    private BigDecimal payMoney;
    //自缴金额
    private BigDecimal netAmount;
    //补贴金额
    private BigDecimal subsidyAmount;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getBasicId() {
        return basicId;
    }

    public void setBasicId(Long basicId) {
        this.basicId = basicId;
    }

    public String getPayGrade() {
        return payGrade;
    }

    public void setPayGrade(String payGrade) {
        this.payGrade = payGrade;
    }

    public BigDecimal getSubsidyProvince() {
        return subsidyProvince;
    }

    public void setSubsidyProvince(BigDecimal subsidyProvince) {
        this.subsidyProvince = subsidyProvince;
    }

    public BigDecimal getSubsidyCity() {
        return subsidyCity;
    }

    public void setSubsidyCity(BigDecimal subsidyCity) {
        this.subsidyCity = subsidyCity;
    }

    public BigDecimal getSubsidyCounty() {
        return subsidyCounty;
    }

    public void setSubsidyCounty(BigDecimal subsidyCounty) {
        this.subsidyCounty = subsidyCounty;
    }

    public BigDecimal getSubsidyTown() {
        return subsidyTown;
    }

    public void setSubsidyTown(BigDecimal subsidyTown) {
        this.subsidyTown = subsidyTown;
    }

    public BigDecimal getSubsidyVillage() {
        return subsidyVillage;
    }

    public void setSubsidyVillage(BigDecimal subsidyVillage) {
        this.subsidyVillage = subsidyVillage;
    }

    public BigDecimal getPayMoney() {
        return payMoney;
    }

    public void setPayMoney(BigDecimal payMoney) {
        this.payMoney = payMoney;
    }

    public BigDecimal getNetAmount() {
        return netAmount;
    }

    public void setNetAmount(BigDecimal netAmount) {
        this.netAmount = netAmount;
    }

    public BigDecimal getSubsidyAmount() {
        return subsidyAmount;
    }

    public void setSubsidyAmount(BigDecimal subsidyAmount) {
        this.subsidyAmount = subsidyAmount;
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the eleven fields in a fixed order, and the Parcel constructor reads them back in
     * that same order; adding a field means adding it at the same place in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue stores a type tag with the value, so a null Long survives the round trip as
        // null.
        dest.writeValue(this.id);
        dest.writeValue(this.basicId);
        dest.writeString(this.payGrade);
        // BigDecimal is written with writeSerializable, which also handles null; the matching read
        // returns null in that case.
        dest.writeSerializable(this.subsidyProvince);
        dest.writeSerializable(this.subsidyCity);
        dest.writeSerializable(this.subsidyCounty);
        dest.writeSerializable(this.subsidyTown);
        dest.writeSerializable(this.subsidyVillage);
        dest.writeSerializable(this.payMoney);
        dest.writeSerializable(this.netAmount);
        dest.writeSerializable(this.subsidyAmount);
    }

    /**
     * The empty constructor is used by JSON binding and by code that fills a category through
     * setters.
     */
    public PayCategory() {
    }

    /**
     * Reads fields back in exactly the order writeToParcel wrote them; the casts fail if the two
     * orders drift apart.
     */
    protected PayCategory(Parcel in) {
        // The Long class loader is passed so readValue can rebuild the boxed value it wrote.
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.basicId = (Long) in.readValue(Long.class.getClassLoader());
        this.payGrade = in.readString();
        this.subsidyProvince = (BigDecimal) in.readSerializable();
        this.subsidyCity = (BigDecimal) in.readSerializable();
        this.subsidyCounty = (BigDecimal) in.readSerializable();
        this.subsidyTown = (BigDecimal) in.readSerializable();
        this.subsidyVillage = (BigDecimal) in.readSerializable();
        this.payMoney = (BigDecimal) in.readSerializable();
        this.netAmount = (BigDecimal) in.readSerializable();
        this.subsidyAmount = (BigDecimal) in.readSerializable();
    }

    /**
     * Android finds the parcel factory through a public static field named CREATOR, so the name
     * must not change.
     */
    public static final Parcelable.Creator<PayCategory> CREATOR = new Parcelable.Creator<PayCategory>() {
        @Override
        public PayCategory createFromParcel(Parcel source) {
            return new PayCategory(source);
        }

        @Override
        public PayCategory[] newArray(int size) {
            // Creates an empty typed array of the given size for Android to fill.
            return new PayCategory[size];
        }
    };
}
