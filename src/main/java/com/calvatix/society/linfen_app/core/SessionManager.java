/*
 * Holds process-wide session state in one eagerly created singleton: login token and name, user
 * data, region and favourite location, flags such as auto-login and agreement acceptance, and
 * server error-code messages. The members have no synchronisation. Error messages load lazily.
 * getErrorMessages starts an Rx chain in which ErrorCodeSubscriber calls readErrorCodes on the io
 * scheduler, and ErrorCodeConsumer then stores the resulting map through setErrorMessages on the
 * main thread. setContext has to run before that, as SocialApplication.onCreate does, or
 * readErrorCodes finds no file and returns an empty list.
 */
package com.calvatix.society.linfen_app.core;

import android.content.Context;
import android.util.SparseArray;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.calvatix.dolphin.module_route.database.entity.FavoriteLocation;
import com.calvatix.ijj.module_common.bean.UserInfo;
import com.calvatix.ijj.module_common.log.L;
import com.calvatix.society.linfen_app.bean.AccountInfoBean;
import com.calvatix.society.linfen_app.bean.ErrorEntity;
import com.calvatix.society.linfen_app.bean.SocialCardInfo;
import com.calvatix.society.linfen_app.bean.UserBaseInfo;
import com.calvatix.society.linfen_app.bean.UserBean;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class SessionManager {

    /**
     * Created when the class loads, so getInstance never returns null.
     */
    private static SessionManager instance = new SessionManager();
    private String token;
    private String loginName;
    private UserBean user;
    /**
     * The boxed flags start non-null, so isRefreshing returns false and isVisible returns true
     * until a setter passes something else, including null.
     */
    private Boolean refreshing = false;
    private SocialCardInfo socialCardInfo;
    private ArrayList<String> items;
    /**
     * Starts as an empty UserInfo, so getUserInfo is non-null unless setUserInfo(null) is called.
     */
    private UserInfo userInfo = new UserInfo();
    /**
     * Stays null until the background load delivers a map; getErrorMessages treats null as the
     * sign to start that load.
     */
    private SparseArray<String> errorMessages;
    /**
     * The channel accessors and the device-token accessors both use this one field, so setting
     * either changes what both getters return.
     */
    private String channel;
    private boolean firstLaunch = true;
    private boolean agreementAccepted;
    private Context context;
    private File cacheFile;
    private UserBaseInfo userBaseInfo;
    private Boolean visible = true;
    private String regionCode;
    private boolean autoLogin = true;
    private FavoriteLocation favoriteLocation;//常用地区
    private boolean loggedIn;
    private AccountInfoBean accountInfo;
    private boolean hasNewMessage;

    private SessionManager() {
    }

    public static SessionManager getInstance() {
        return instance;
    }

    public UserBaseInfo getUserBaseInfo() {
        return userBaseInfo;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public void setAccountInfo(AccountInfoBean accountInfo) {
        this.accountInfo = accountInfo;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public UserBean getUser() {
        return user;
    }

    public Boolean isRefreshing() {
        return refreshing;
    }

    public void setRefreshing(Boolean refreshing) {
        this.refreshing = refreshing;
    }

    public void setSocialCardInfo(SocialCardInfo socialCardInfo) {
        this.socialCardInfo = socialCardInfo;
    }

    public ArrayList<String> getItems() {
        return items;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    /**
     * The push device token; it is the value getChannel returns.
     */
    public String getDeviceToken() {
        return channel;
    }

    public void setDeviceToken(String deviceToken) {
        this.channel = deviceToken;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * Returns the field as it stands right now. On the first call that is still null, because the
     * load posts setErrorMessages back to the main thread only later. Each call made while the
     * field is null starts another load.
     */
    public SparseArray<String> getErrorMessages() {
        // 首次访问时在后台读取错误码文件，读取完成后再填充
        if (errorMessages == null) {
            Observable.create(ErrorCodeSubscriber.create(this))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(ErrorCodeConsumer.create(this));
        }
        return errorMessages;
    }

    public void setErrorMessages(SparseArray<String> errorMessages) {
        this.errorMessages = errorMessages;
    }

    public Boolean isVisible() {
        return visible;
    }

    public void setVisible(Boolean visible) {
        this.visible = visible;
    }

    public String getRegionCode() {
        return regionCode;
    }

    public void setRegionCode(String regionCode) {
        this.regionCode = regionCode;
    }

    /**
     * On first use, builds a default location with a fixed province, city and county and the
     * current user's id, then keeps it. The id is captured at that moment, so a later change of
     * user does not reach it unless setFavoriteLocation replaces the object.
     */
    public FavoriteLocation getFavoriteLocation() {
        if(favoriteLocation == null){
            favoriteLocation = new FavoriteLocation();
            favoriteLocation.setProvince("山西省");
            if(userInfo != null) {
                favoriteLocation.setUserId(userInfo.getUserId());
            }
            favoriteLocation.setCity("临汾市");
            favoriteLocation.setCounty("曲沃县");
        }

        return favoriteLocation;
    }

    public void setFavoriteLocation(FavoriteLocation favoriteLocation) {
        this.favoriteLocation = favoriteLocation;
    }

    public boolean isAutoLogin() {
        return autoLogin;
    }

    public File getCacheFile() {
        return cacheFile;
    }

    public void setCacheFile(File cacheFile) {
        this.cacheFile = cacheFile;
    }

    public void setAutoLogin(boolean autoLogin) {
        this.autoLogin = autoLogin;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    public Context getContext() {
        return context;
    }

    /**
     * The application context; readErrorCodes needs it to find errorCodeMsg.txt.
     */
    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Returns the hasNewMessage flag as setHasNewMessage left it; reading it does not clear it.
     */
    public boolean shouldShowMessageDialog() {
        return hasNewMessage;
    }

    public void setHasNewMessage(boolean hasNewMessage) {
        this.hasNewMessage = hasNewMessage;
    }

    /**
     * Reads filesDir/errorCodeMsg.txt as a JSON array of ErrorEntity. It returns an empty list
     * when the context is null, when the file is missing, or when reading or parsing throws an
     * IOException. It is package-private so ErrorCodeSubscriber can call it.
     */
    final ArrayList<ErrorEntity> readErrorCodes() {
        ArrayList<ErrorEntity> errorEntities = new ArrayList<>();
        InputStreamReader inputStreamReader;
        BufferedReader bufReader;
        StringBuilder sb = new StringBuilder();
        try {
            if (context != null) {
                File file = new File(context.getFilesDir() + File.separator + "errorCodeMsg.txt");
                if (file.exists()) {
                    inputStreamReader = new InputStreamReader(new FileInputStream(file));

                    bufReader = new BufferedReader(inputStreamReader);
                    String line;
                    // readLine drops line breaks, so the lines are joined with nothing between
                    // them. Breaks between JSON tokens were only whitespace, so the joined text
                    // still parses.
                    while ((line = bufReader.readLine()) != null) {
                        sb.append(line);
                    }
                    bufReader.close();
                    ObjectMapper objectMapper = new ObjectMapper();
                    L.w("errorMsgCode:" + sb.toString());
                    // Jackson parse errors are IOExceptions, so malformed JSON is caught below and
                    // the method returns the empty list created at the start.
                    errorEntities = objectMapper.readValue(sb.toString(), new TypeReference<ArrayList<ErrorEntity>>() {
                    });
                }

            } else {
                L.e("appContext is null");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return errorEntities;
    }

    public boolean isAgreementAccepted() {
        return agreementAccepted;
    }

    public void setAgreementAccepted(boolean agreementAccepted) {
        this.agreementAccepted = agreementAccepted;
    }
}
