package com.calvatix.socialsecurity_recognize;

import android.os.Bundle;

import com.calvatix.ijj.module_common.bean.UserInfo;
import com.calvatix.socialsecurity_recognize.data.bean.GlobalConfig;

/**
 * The recognition module's session: what the app hands over when it opens the module (user, token,
 * the route's server and file server, place, device), and the authentication config loaded for it.
 */
public class AppSession {
    private static final AppSession INSTANCE = new AppSession();

    private String token;
    private UserInfo userInfo;
    /** The route's server, without the /foundation/v1.0/mobile/ path. */
    private String baseUrl;
    /** The route's file server: photos are posted there. */
    private String uploadUrl;
    private String deviceToken;
    private String deviceVersion;
    private String placeCode;
    private String placeName;
    private boolean voiceOpen = true;
    private GlobalConfig globalConfig;
    /** The extras the module was opened with. */
    private Bundle dataInfo;
    // Set by the face recognition step; none of it runs here, so they stay false.
    private boolean authed;
    private boolean submit;
    private boolean realName;
    private boolean live;
    private boolean authorized;

    private AppSession() {
    }

    public static AppSession getInstance() {
        return INSTANCE;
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

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String getUploadUrl() {
        return uploadUrl;
    }

    public void setUploadUrl(String uploadUrl) {
        this.uploadUrl = uploadUrl;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public String getDeviceVersion() {
        return deviceVersion;
    }

    public void setDeviceVersion(String deviceVersion) {
        this.deviceVersion = deviceVersion;
    }

    public String getPlaceCode() {
        return placeCode;
    }

    public void setPlaceCode(String placeCode) {
        this.placeCode = placeCode;
    }

    public String getPlaceName() {
        return placeName;
    }

    public void setPlaceName(String placeName) {
        this.placeName = placeName;
    }

    public boolean isVoiceOpen() {
        return voiceOpen;
    }

    public void setVoiceOpen(boolean voiceOpen) {
        this.voiceOpen = voiceOpen;
    }

    public GlobalConfig getGlobalConfig() {
        return globalConfig;
    }

    public void setGlobalConfig(GlobalConfig globalConfig) {
        this.globalConfig = globalConfig;
    }

    public Bundle getDataInfo() {
        return dataInfo;
    }

    public void setDataInfo(Bundle dataInfo) {
        this.dataInfo = dataInfo;
    }

    /** A user is logged in when the app handed over a token. */
    public boolean isLogin() {
        return token != null;
    }

    public boolean isAuthed() {
        return authed;
    }

    public boolean isSubmit() {
        return submit;
    }

    public boolean isRealName() {
        return realName;
    }

    public boolean isLive() {
        return live;
    }

    public boolean isAuthorized() {
        return authorized;
    }

    /** The config asks for a face collection (rather than an authentication). */
    public boolean isCollectOperation() {
        return globalConfig != null && globalConfig.getCollect() != null;
    }
}
