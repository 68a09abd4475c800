/*
 * Keeps module_route's shared session values in one eagerly created object reached through the
 * static instance field. Callers write the values with setters and read them back from anywhere in
 * the module. Nothing here resets them, so a value stays until it is set again. Each field starts
 * as null, or false for the pending flag.
 */
package com.calvatix.dolphin.module_route;

import com.calvatix.dolphin.module_route.database.entity.FavoriteLocation;
import com.calvatix.ijj.module_common.bean.UserInfo;

/**
 * module_route's session: what SelectLocationActivity was started with (user, Authorization, baseUrl)
 * and the location chosen last.
 */
public class RouteConfig {
    public static final RouteConfig instance = new RouteConfig();

    private String authorization;
    private String baseUrl;
    private UserInfo userInfo;
    /**
     * Null until setLastLocation is called.
     */
    private FavoriteLocation lastLocation;
    /** A location choice has been started and not yet committed. */
    private boolean locationPending;

    /**
     * Private, so the static instance is the only RouteConfig.
     */
    private RouteConfig() {
    }

    public String getAuthorization() {
        return authorization;
    }

    public void setAuthorization(String authorization) {
        this.authorization = authorization;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public FavoriteLocation getLastLocation() {
        return lastLocation;
    }

    public void setLastLocation(FavoriteLocation lastLocation) {
        this.lastLocation = lastLocation;
    }

    public void setLocationPending(boolean locationPending) {
        this.locationPending = locationPending;
    }
}
