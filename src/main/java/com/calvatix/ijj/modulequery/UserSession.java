/*
 * Holds the session state that the query code reads when it builds requests: the auth token, the
 * login flag, the bound person, a favourite location, the base URL and the channel prefix. One
 * eagerly created instance is shared through getInstance, and every field is set and read through
 * plain accessors with no checks.
 */
package com.calvatix.ijj.modulequery;

import com.calvatix.dolphin.module_route.database.entity.FavoriteLocation;
import com.calvatix.ijj.module_common.bean.MeBindWhoEntity;
import com.calvatix.ijj.module_common.bean.UserInfo;

public class UserSession {
    private String token;
    private UserInfo userInfo;
    /**
     * Starts false and is boxed. QueryRepository unboxes it inside its bound-person checks, so it
     * must never be set to null.
     */
    private Boolean loggedIn = false;
    private String baseUrl;
    private MeBindWhoEntity bindWho;
    private String appKey;
    private FavoriteLocation favoriteLocation;
    private String mobile;
    /**
     * QueryRepository uses this as the URL prefix for the bound-relatives request, where its other
     * requests use baseUrl.
     */
    private String channel;

    /**
     * Created when the class initializes. The private constructor keeps this the only instance.
     */
    private static final UserSession instance = new UserSession();
    private UserSession() {}
    public static UserSession getInstance() {
        return instance;
    }


    public Boolean getLoggedIn() {
        return loggedIn;
    }

    public void setLoggedIn(Boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    public MeBindWhoEntity getBindWho() {
        return bindWho;
    }

    public void setBindWho(MeBindWhoEntity bindWho) {
        this.bindWho = bindWho;
    }

    public FavoriteLocation getFavoriteLocation() {
        return favoriteLocation;
    }

    public void setFavoriteLocation(FavoriteLocation favoriteLocation) {
        this.favoriteLocation = favoriteLocation;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }
}
