/*
 * Holds one person's record: idNumber, socialSecurityNumber, phoneNumber, sex, name, userPwd,
 * national, familType, ginsengType, two parallel address groups, a token and isDbr. It can be
 * built empty and filled by Jackson or the setters, or in one step by the all-field constructor.
 * It supports Java serialization. The fields it shares with UserBaseInfo (idNumber, phoneNumber,
 * userName, token, isDbr) use the same names and types there.
 */
package com.calvatix.society.linfen_app.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * Unknown JSON keys are skipped, so a payload with extra fields still deserializes, and keys that
 * are missing leave their fields null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserBean implements Serializable {
    /**
     * Java serialization compares this value when reading a stream; changing it makes bytes
     * written before the change fail with InvalidClassException, while adding or removing fields
     * with it unchanged still reads, with new fields left null.
     */
    private static final long serialVersionUID = -4223914098869949952L;
    private String idNumber;
    private String socialSecurityNumber;
    private String phoneNumber;
    private String userSex;
    private String userName;
    private String userPwd;
    private String national;
    private String familType;
    private String ginsengType;
    /**
     * The famil group pairs familProvince with the familRegister city, area and address fields,
     * while the contact group runs from contactProvince to contactAddress; the two groups are
     * independent and nothing here keeps them in step.
     */
    private String familProvince;
    private String familRegisterCity;
    private String familRegisterArea;
    private String familRegisterAddress;
    private String contactProvince;
    private String contactCity;
    private String contactArea;
    private String contactAddress;
    private String token;
    /**
     * Boxed Long, so null when unset or sent as null, as distinct from 0.
     */
    private Long isDbr;

    /**
     * Jackson uses this constructor to create the bean, because the other one has no creator
     * annotation; every field starts null.
     */
    public UserBean() {
    }

    /**
     * Takes all 19 fields by position, 18 Strings followed by the Long isDbr, so the compiler
     * cannot catch two String arguments given in swapped order, e.g. userSex and userName; call
     * sites must follow the declared order.
     */
    public UserBean(String idNumber, String socialSecurityNumber, String phoneNumber, String userSex, String userName, String userPwd, String national, String familType, String ginsengType, String familProvince, String familRegisterCity, String familRegisterArea, String familRegisterAddress, String contactProvince, String contactCity, String contactArea, String contactAddress, String token, Long isDbr) {
        this.idNumber = idNumber;
        this.socialSecurityNumber = socialSecurityNumber;
        this.phoneNumber = phoneNumber;
        this.userSex = userSex;
        this.userName = userName;
        this.userPwd = userPwd;
        this.national = national;
        this.familType = familType;
        this.ginsengType = ginsengType;
        this.familProvince = familProvince;
        this.familRegisterCity = familRegisterCity;
        this.familRegisterArea = familRegisterArea;
        this.familRegisterAddress = familRegisterAddress;
        this.contactProvince = contactProvince;
        this.contactCity = contactCity;
        this.contactArea = contactArea;
        this.contactAddress = contactAddress;
        this.token = token;
        this.isDbr = isDbr;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public String getSocialSecurityNumber() {
        return socialSecurityNumber;
    }

    public void setSocialSecurityNumber(String socialSecurityNumber) {
        this.socialSecurityNumber = socialSecurityNumber;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getUserSex() {
        return userSex;
    }

    public void setUserSex(String userSex) {
        this.userSex = userSex;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPwd() {
        return userPwd;
    }

    public void setUserPwd(String userPwd) {
        this.userPwd = userPwd;
    }

    public String getNational() {
        return national;
    }

    public void setNational(String national) {
        this.national = national;
    }

    public String getFamilType() {
        return familType;
    }

    public void setFamilType(String familType) {
        this.familType = familType;
    }

    public String getGinsengType() {
        return ginsengType;
    }

    public void setGinsengType(String ginsengType) {
        this.ginsengType = ginsengType;
    }

    public String getFamilProvince() {
        return familProvince;
    }

    public void setFamilProvince(String familProvince) {
        this.familProvince = familProvince;
    }

    public String getFamilRegisterCity() {
        return familRegisterCity;
    }

    public void setFamilRegisterCity(String familRegisterCity) {
        this.familRegisterCity = familRegisterCity;
    }

    public String getFamilRegisterArea() {
        return familRegisterArea;
    }

    public void setFamilRegisterArea(String familRegisterArea) {
        this.familRegisterArea = familRegisterArea;
    }

    public String getFamilRegisterAddress() {
        return familRegisterAddress;
    }

    public void setFamilRegisterAddress(String familRegisterAddress) {
        this.familRegisterAddress = familRegisterAddress;
    }

    public String getContactProvince() {
        return contactProvince;
    }

    public void setContactProvince(String contactProvince) {
        this.contactProvince = contactProvince;
    }

    public String getContactCity() {
        return contactCity;
    }

    public void setContactCity(String contactCity) {
        this.contactCity = contactCity;
    }

    public String getContactArea() {
        return contactArea;
    }

    public void setContactArea(String contactArea) {
        this.contactArea = contactArea;
    }

    public String getContactAddress() {
        return contactAddress;
    }

    public void setContactAddress(String contactAddress) {
        this.contactAddress = contactAddress;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public Long getIsDbr() {
        return isDbr;
    }

    public void setIsDbr(Long isDbr) {
        this.isDbr = isDbr;
    }
}
