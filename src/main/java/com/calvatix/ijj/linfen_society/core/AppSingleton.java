/*
 * Keeps process-wide app state in one eagerly created instance: the signed-in user's phone, tokens
 * and profile data, settings flags, the application context, and two lookup tables. The server
 * host map and the error-code table are filled lazily; a getter that finds its field null starts
 * an asynchronous load, and the result is written back through the matching setter. Error codes
 * come from a JSON file in the app's files directory, so setContext must run before that load for
 * it to find anything. Fields are plain, with no locking.
 */
package com.calvatix.ijj.linfen_society.core;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.util.SparseArray;

import com.lorvalio.android_cancer.network_wrapper.utils.LogUtility;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.calvatix.ijj.linfen_society.bean.AccountInfoBean;
import com.calvatix.ijj.linfen_society.bean.ErrorEntity;
import com.calvatix.ijj.linfen_society.bean.SocialCardInfo;
import com.calvatix.ijj.linfen_society.bean.UserBaseInfo;
import com.calvatix.ijj.linfen_society.bean.UserInfo;
import com.calvatix.ijj.linfen_society.database.entity.FavoriteLocation;
import com.calvatix.ijj.linfen_society.network.HttpDataListener;
import com.calvatix.ijj.linfen_society.network.HttpObserver;
import com.calvatix.ijj.linfen_society.network.RetrofitEngine;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

import retrofit2.Response;

public class AppSingleton {

    /**
     * Created when the class is initialized, so getInstance never returns null and needs no
     * locking.
     */
    private static AppSingleton instance = new AppSingleton();

    private ArrayMap<String, String> serverHosts;

    private AppSingleton(){}

    public static AppSingleton getInstance(){
        return instance;
    }

    /**
     * Phone of the signed-in user; the biz classes read it on each call to key their user-scoped
     * requests.
     */
    private String phone;

    /**
     * Starts as false; being a Boolean, it can hold null if setLoggedIn(null) is called, and
     * unboxing callers would then throw.
     */
    private Boolean loggedIn = false;

    private SocialCardInfo socialCardInfo;

    private AccountInfoBean accountInfo;

    private ArrayList<String> permissions;

    private String token;

    private String deviceToken;

    private UserBaseInfo userBaseInfo;

    /**
     * Starts as an empty UserInfo, so getUserInfo is non-null until a caller sets null.
     */
    private UserInfo userInfo = new UserInfo();

    private Boolean pushEnabled = true;

    /**
     * Maps an error code to its message; null until the load started by getErrorCodes completes.
     */
    private SparseArray<String> errorCodes;

    /**
     * When not null, replaces the built-in profile URL used by getServerHosts.
     */
    private String serverProfileUrl;

    /**
     * Application context set at startup; loadErrorEntities needs it to find the files directory.
     */
    private Context context;

    /**
     * 收藏的常用地点
     */
    private FavoriteLocation favoriteLocation;

    private boolean firstLaunch = true;

    private boolean privacyAccepted = true;

    private File cacheFile;

    private boolean debugMode;

    private boolean logEnabled;

    public UserBaseInfo getUserBaseInfo() {
        return userBaseInfo;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setAccountInfo(AccountInfoBean accountInfo) {
        this.accountInfo = accountInfo;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public Boolean getLoggedIn() {
        return loggedIn;
    }

    public void setLoggedIn(Boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    public void setSocialCardInfo(SocialCardInfo socialCardInfo) {
        this.socialCardInfo = socialCardInfo;
    }

    public ArrayList<String> getPermissions() {
        return permissions;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * While the field is null, each call starts a load of loadErrorEntities on the io scheduler
     * and returns the field as it is, which is still null then. The table appears only after the
     * main-thread callback stores it, so callers must handle null and ask again later.
     */
    public SparseArray<String> getErrorCodes() {
        if (errorCodes == null) {
            Observable.create(new ObservableOnSubscribe<ArrayList<ErrorEntity>>() {
                @Override
                public void subscribe(ObservableEmitter<ArrayList<ErrorEntity>> e) throws Exception {
                    e.onNext(loadErrorEntities());
                    e.onComplete();
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(errorEntities -> {
                        // Sized to the entity count; a duplicate code keeps the message of its
                        // last entry, because put replaces earlier values. Entries (100, a) then
                        // (100, b) leave 100 mapped to b.
                        SparseArray<String> errorCodes = new SparseArray<>(errorEntities.size());
                        for (ErrorEntity errorEntity : errorEntities) {
                            errorCodes.put(errorEntity.getCode(), errorEntity.getMessage());
                        }
                        // Stored on the main thread; even an empty table is non-null, so later
                        // calls return it and start no new load.
                        setErrorCodes(errorCodes);
                    });
        }
        return errorCodes;
    }

    public void setErrorCodes(SparseArray<String> errorCodes) {
        this.errorCodes = errorCodes;
    }

    public Boolean getPushEnabled() {
        return pushEnabled;
    }

    public void setPushEnabled(Boolean pushEnabled) {
        this.pushEnabled = pushEnabled;
    }

    /**
     * While the map is null, starts a fetch of the server profile and then at once stores built-in
     * defaults, so the first call already returns the three default hosts and later calls skip the
     * fetch. When the fetch answers, its result replaces the defaults.
     */
    public ArrayMap<String, String> getServerHosts() {
        if (serverHosts == null) {
            // Uses serverProfileUrl when set, otherwise the built-in profile URL.
            RetrofitEngine.subscribeAsync(RetrofitEngine.getInstance().getDefaultService()
                    .loadServerProfile(serverProfileUrl == null ?
                            "http://config.service.example/control-center/configuration/app/V1" : serverProfileUrl),
                    new HttpObserver<Response<ArrayMap<String, String>>>(new HttpDataListener<Response<ArrayMap<String, String>>>() {
                        @Override
                        public void onDataReceived(@Nullable Response<ArrayMap<String, String>> result) {
                            // A null result falls back to the same three defaults; a non-null
                            // result stores its body as given.
                            if (result != null) {
                                LogUtility.d("network write server host time:" + System.currentTimeMillis() + ",result:" + result.toString());
                                setServerHosts(result.body());
                            } else {
                                LogUtility.d("result is null");
                                ArrayMap<String, String> defaultHosts = new ArrayMap<>();
                                defaultHosts.put("society-app-server", "http://api.service.example");
                                defaultHosts.put("app-update-server", "http://update.service.example");
                                defaultHosts.put("security-public-key-url", "http://security.service.example/security/public.der");
                                setServerHosts(defaultHosts);
                            }
                        }
                    }));
            // Written right after the request starts, so the return below gives defaults rather
            // than null on the first call.
            LogUtility.d("serverHosts is null default write server host time:" + System.currentTimeMillis());
            ArrayMap<String, String> defaultHosts = new ArrayMap<>();
            defaultHosts.put("society-app-server", "http://api.service.example");
            defaultHosts.put("app-update-server", "http://update.service.example");
            defaultHosts.put("security-public-key-url", "http://security.service.example/security/public.der");
            setServerHosts(defaultHosts);
        }
        return serverHosts;
    }

    public void setServerHosts(ArrayMap<String, String> serverHosts) {
        this.serverHosts = serverHosts;
    }

    public String getServerProfileUrl() {
        return serverProfileUrl;
    }

    public void setServerProfileUrl(String serverProfileUrl) {
        this.serverProfileUrl = serverProfileUrl;
    }

    /**
     * Created empty on first access or after a null was set, so this getter never returns null.
     */
    public FavoriteLocation getFavoriteLocation() {
        if (favoriteLocation == null) {
            favoriteLocation = new FavoriteLocation();
        }
        return favoriteLocation;
    }

    public void setFavoriteLocation(FavoriteLocation favoriteLocation) {
        this.favoriteLocation = favoriteLocation;
    }

    public boolean isFirstLaunch() {
        return firstLaunch;
    }

    public void setFirstLaunch(boolean firstLaunch) {
        this.firstLaunch = firstLaunch;
    }

    public boolean isPrivacyAccepted() {
        return privacyAccepted;
    }

    public File getCacheFile() {
        return cacheFile;
    }

    public void setCacheFile(File cacheFile) {
        this.cacheFile = cacheFile;
    }

    public void setPrivacyAccepted(boolean privacyAccepted) {
        this.privacyAccepted = privacyAccepted;
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    /**
     * Reads errorCodeMsg.txt from the app's files directory and parses it with Jackson as a JSON
     * array of ErrorEntity. Returns an empty list when the context is unset, the file is absent,
     * or reading or parsing throws an IOException, which covers Jackson's parse errors.
     */
    final ArrayList<ErrorEntity> loadErrorEntities() {
        ArrayList<ErrorEntity> errorEntities = new ArrayList<>();
        FileInputStream fileInputStream;
        InputStreamReader inputStreamReader;
        BufferedReader bufferedReader;
        String errorCodeMsg;
        StringBuilder buffer = new StringBuilder();
        try {
            if (this.context != null) {
                File codeMsgMapFile = new File(context.getFilesDir() + File.separator + "errorCodeMsg.txt");
                if (codeMsgMapFile.exists()) {
                    fileInputStream = new FileInputStream(codeMsgMapFile);
                    inputStreamReader = new InputStreamReader(fileInputStream);
                    bufferedReader = new BufferedReader(inputStreamReader);
                    // Lines are joined with no separator, which is fine for JSON whose line breaks
                    // are only whitespace between tokens.
                    while ((errorCodeMsg = bufferedReader.readLine()) != null) {
                        buffer.append(errorCodeMsg);
                    }
                    bufferedReader.close();

                    ObjectMapper mapper = new ObjectMapper();
                    LogUtility.w("errorMsgCode:" + buffer.toString());
                    errorEntities = mapper.readValue(buffer.toString(), new TypeReference<ArrayList<ErrorEntity>>() {
                    });
                    return errorEntities;
                }
            } else {
                LogUtility.e("appContext is null");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return errorEntities;
    }

    /**
     * Must run before the first error-code load; SocialApplicationLike.onCreate calls it first
     * thing.
     */
    public void setContext(Context context) {
        this.context = context;
    }

    public void setLogEnabled(boolean enabled) {
        this.logEnabled = enabled;
    }

    public boolean isLogEnabled() {
        return logEnabled;
    }
}
