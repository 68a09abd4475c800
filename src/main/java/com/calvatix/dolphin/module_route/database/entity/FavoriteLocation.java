/*
 * Holds one saved area of a user as a row of FAVORITE_LOCATION: its province, city and county
 * names, creation time and route id. FavoriteLocationDao reads and writes the seven fields in
 * column order. The id stays null until an insert writes the new row id back.
 */
package com.calvatix.dolphin.module_route.database.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

import java.io.Serializable;
import java.util.Date;

/**
 * 用户常用地区 (greenDAO entity, table FAVORITE_LOCATION); passed between screens as a Serializable extra.
 */
@Entity
public class FavoriteLocation implements Serializable {
    /**
     * Fixed so the Serializable form stays readable after the class is recompiled with compatible
     * fields.
     */
    private static final long serialVersionUID = 1L;

    /**
     * A null id on insert lets SQLite assign the next key.
     */
    @Id(autoincrement = true)
    private Long id;
    private Long userId;
    private String province;
    private String city;
    private String county;
    /**
     * Stored as epoch milliseconds; null stays a NULL column.
     */
    private Date createTime;
    private Long routeId;

    /**
     * Argument order matches column offsets 0 to 6 read by FavoriteLocationDao.readEntity.
     */
    public FavoriteLocation(Long id, Long userId, String province, String city, String county,
            Date createTime, Long routeId) {
        this.id = id;
        this.userId = userId;
        this.province = province;
        this.city = city;
        this.county = county;
        this.createTime = createTime;
        this.routeId = routeId;
    }

    /**
     * All fields start null, id included, so inserting this object gets a new key.
     */
    public FavoriteLocation() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getUserId() {
        return this.userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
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

    public Date getCreateTime() {
        return this.createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public Long getRouteId() {
        return this.routeId;
    }

    public void setRouteId(Long routeId) {
        this.routeId = routeId;
    }

    @Override
    public String toString() {
        return "FavoriteLocation{id=" + id + ", userId=" + userId + ", province=" + province
                + ", city=" + city + ", county=" + county + ", createTime=" + createTime
                + ", routeId=" + routeId + "}";
    }
}
