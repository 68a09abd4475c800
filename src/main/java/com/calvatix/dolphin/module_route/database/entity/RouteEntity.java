/*
 * Holds one route row for greenDAO, which reads and writes it through RouteEntityDao using these
 * getters and setters. The DAO's column order follows the field order here, from id at column 0 to
 * checkApiPath at column 9, so adding or moving a field means changing the DAO too.
 */
package com.calvatix.dolphin.module_route.database.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 路线 (greenDAO entity, table ROUTE_ENTITY): one row of the server's route table
 * (GET public/api/configRoute); id is the server's id.
 */
@Entity
public class RouteEntity {
    /**
     * A null id means the row is not stored yet; on insert the DAO writes the new row id back
     * through setId.
     */
    @Id
    private Long id;
    private String province;
    private String city;
    private String county;
    /** 险种 */
    private String insuranceType;
    /** 业务 */
    private String operationType;
    private String routeUrl;
    private String fileUrl;
    /**
     * Kept as text, not a boolean, and stored in NEED_CHECK as a string.
     */
    private String needCheck;
    private String checkApiPath;

    /**
     * Sets eight of the ten fields, so needCheck and checkApiPath stay null until their setters
     * are called.
     */
    public RouteEntity(Long id, String province, String city, String county, String insuranceType,
            String operationType, String routeUrl, String fileUrl) {
        this.id = id;
        this.province = province;
        this.city = city;
        this.county = county;
        this.insuranceType = insuranceType;
        this.operationType = operationType;
        this.routeUrl = routeUrl;
        this.fileUrl = fileUrl;
    }

    /**
     * The DAO's readEntity builds rows with this constructor, then sets every column, including
     * the null ones.
     */
    public RouteEntity() {
    }

    public Long getId() {
        return this.id;
    }

    /**
     * Also called by the DAO after an insert, with the rowid SQLite assigned.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public String getProvince() {
        return this.province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return this.city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCounty() {
        return this.county;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public String getInsuranceType() {
        return this.insuranceType;
    }

    public void setInsuranceType(String insuranceType) {
        this.insuranceType = insuranceType;
    }

    public String getOperationType() {
        return this.operationType;
    }

    public void setOperationType(String operationType) {
        this.operationType = operationType;
    }

    public String getRouteUrl() {
        return this.routeUrl;
    }

    public void setRouteUrl(String routeUrl) {
        this.routeUrl = routeUrl;
    }

    public String getFileUrl() {
        return this.fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getNeedCheck() {
        return this.needCheck;
    }

    public void setNeedCheck(String needCheck) {
        this.needCheck = needCheck;
    }

    public String getCheckApiPath() {
        return this.checkApiPath;
    }

    public void setCheckApiPath(String checkApiPath) {
        this.checkApiPath = checkApiPath;
    }
}
