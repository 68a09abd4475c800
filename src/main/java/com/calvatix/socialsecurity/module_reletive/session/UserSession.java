/*
 * Keeps login-related state for the process in one eagerly created instance: token, user details,
 * tenant and client codes, base URL, login and guest flags, and a favorite location.
 * RelativesServiceImpl reads baseUrl and token from it on every request, so a setter called here
 * takes effect on the next call. The fields are plain, with no synchronization and no defaults.
 */
package com.calvatix.socialsecurity.module_reletive.session;

import com.calvatix.dolphin.module_route.database.entity.FavoriteLocation;
import com.calvatix.ijj.module_common.bean.UserInfo;

public class UserSession {
    private String token;
    private UserInfo user;
    private String userId;
    private String mobile;
    private String tenantCode;
    private String clientId;
    private String baseUrl;

    /**
     * These Boolean wrappers start as null, not false, until set. Unboxing an unset value into a
     * boolean throws NullPointerException.
     */
    private Boolean loggedIn;
    private Boolean guestMode;

    private FavoriteLocation favoriteLocation;

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public FavoriteLocation getFavoriteLocation() {
        return favoriteLocation;
    }

    public void setFavoriteLocation(FavoriteLocation favoriteLocation) {
        this.favoriteLocation = favoriteLocation;
    }

    /**
     * The instance is created when the class is initialized. The private constructor prevents a
     * second instance, so every caller shares these fields.
     */
    private static final UserSession instance = new UserSession();

    public static UserSession getInstance() {
        return instance;
    }

    private UserSession() {
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public UserInfo getUser() {
        return user;
    }

    public void setUser(UserInfo user) {
        this.user = user;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getTenantCode() {
        return tenantCode;
    }

    public void setTenantCode(String tenantCode) {
        this.tenantCode = tenantCode;
    }

    public Boolean getLoggedIn() {
        return loggedIn;
    }

    public void setLoggedIn(Boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    public Boolean getGuestMode() {
        return guestMode;
    }

    public void setGuestMode(Boolean guestMode) {
        this.guestMode = guestMode;
    }
}
