/*
 * Uploads a user's archive file and loads authentication cycles against a service address taken
 * from the local route table for the user's last favourite location. uploadFile posts the file to
 * the first route's file URL and parses the JSON reply into UniversalFile. submitFileInfo then
 * posts that file's name, size, fid and url to the first route's route URL. loadAuthCycle posts
 * isAgent and an optional userId to that same route URL and shows the resulting AuthCycle. When no
 * route is found, both public methods show the region-not-open message and send nothing. The view
 * must be non-null, as the constructor dereferences it.
 */
package com.calvatix.ijj.linfen_society.presenter;

import android.content.pm.PackageManager;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.lorvalio.android_cancer.network_wrapper.utils.LogUtility;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.calvatix.ijj.linfen_society.bean.AuthCycle;
import com.calvatix.ijj.linfen_society.bean.UniversalFile;
import com.calvatix.ijj.linfen_society.biz.IAuthBiz;
import com.calvatix.ijj.linfen_society.biz.impl.AuthBizImpl;
import com.calvatix.ijj.linfen_society.core.AppSingleton;
import com.calvatix.ijj.linfen_society.database.dao.FavoriteLocationDaoUtil;
import com.calvatix.ijj.linfen_society.database.dao.RouteDaoUtil;
import com.calvatix.ijj.linfen_society.database.entity.FavoriteLocation;
import com.calvatix.ijj.linfen_society.database.entity.RouteEntity;
import com.calvatix.ijj.linfen_society.network.ApiException;
import com.calvatix.ijj.linfen_society.network.HttpDataListener;
import com.calvatix.ijj.linfen_society.network.HttpObserver;
import com.calvatix.ijj.linfen_society.network.ResponseEntity;
import com.calvatix.ijj.linfen_society.network.multipart.FileUploadObserver;
import com.calvatix.ijj.linfen_society.util.OthersUtils;
import com.calvatix.ijj.linfen_society.view.IAuthView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

public class AuthPresenter {

    IAuthView view;
    private final RouteDaoUtil routeDao;
    private final FavoriteLocationDaoUtil favoriteLocationDao;
    private IAuthBiz authBiz;

    public AuthPresenter(IAuthView view) {
        this.view = view;
        this.authBiz = new AuthBizImpl();
        // Both DAOs are built from the view's context, so a null view throws here.
        routeDao = new RouteDaoUtil(view.getContext());
        favoriteLocationDao = new FavoriteLocationDaoUtil(view.getContext());
    }

    /**
     * 查询service的URL
     */
    private List<RouteEntity> findRoutes() {
        FavoriteLocation favoriteLocation = null;
        // The location is looked up only when user info with a userId is present; otherwise the
        // method falls through to an empty list.
        if (AppSingleton.getInstance().getUserInfo() != null && AppSingleton.getInstance().getUserInfo
                ().getUserId() != null) {
            favoriteLocation = favoriteLocationDao.queryLastOneOrEmpty(AppSingleton.getInstance().getUserInfo()
                    .getUserId());
        }

        List<RouteEntity> routes = new ArrayList<>();
        // The three location fields are checked only for null, not emptiness, so empty strings
        // still reach the route query.
        if (favoriteLocation != null && favoriteLocation.getProvince() != null && favoriteLocation.getCity() != null
                && favoriteLocation.getCounty() != null) {
            routes = routeDao.queryRoutes(favoriteLocation.getProvince(),
                    favoriteLocation.getCity(),
                    favoriteLocation.getCounty(),
                    "0", "1");
        }


        // Never null: an empty list means no usable route, which callers test with isEmpty.
        return routes;
    }

    /**
     * 上传档案
     */
    public void uploadFile() {

        //查询当前位置信息
        final List<RouteEntity> routes = findRoutes();

        // Only the first matching route is used for both the file upload and the follow-up submit.
        if (!routes.isEmpty()) {
            authBiz.uploadAuthFile(routes.get(0).getFileUrl(), view.getUploadFile(), new
                    FileUploadObserver<ResponseBody>() {
                        @SuppressWarnings("unchecked")
                        @Override
                        public void onSuccess(ResponseBody responseBody) {
                            try {
                                // The body is read once as a string; an IOException from reading
                                // it or from Jackson parsing lands in the catch and shows the
                                // retry message.
                                String value = responseBody.string();
                                //说明调用成功
                                ObjectMapper om = new ObjectMapper();
                                UniversalFile file = om.readValue(value,
                                        new TypeReference<UniversalFile>() {
                                        });

                                if (file != null) {
                                    // The second request starts only after a successful parse,
                                    // reusing the first route's route URL and the view's isAgent
                                    // value converted to a string.
                                    submitFileInfo(routes.get(0)
                                                    .getRouteUrl(),
                                            String.valueOf(view.getIsAgent()),
                                            view.getAgentUserId(),
                                            file);
                                } else {
                                    view.showError("上传失败，请重试");
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                                view.showError("上传失败，请稍后重试");
                                LogUtility.e(OthersUtils.getErrorMessage(e));
                            }

                        }


                        @Override
                        public void onFailure(Throwable e) {
                            view.showError(OthersUtils.getErrorMessage(e));
                        }

                        @Override
                        public void onProgress(int progressValue) {
                            // Upload progress values are forwarded to the view unchanged.
                            view.onUploadProgress(progressValue);
                        }
                    });
        } else {
            view.showError("该地区服务尚未开通");
        }
    }

    /**
     * 提交用户档案信息
     */
    private void submitFileInfo(String url, String isAgent, String userId, UniversalFile file) {
        ArrayMap options = new ArrayMap<>();
        options.put("isAgent", isAgent);
        // agentUserId is sent only when non-empty, so a null or "" id omits the key.
        if (!TextUtils.isEmpty(userId))
            options.put("agentUserId", userId);
        options.put("name", file.getName());
        options.put("size", file.getSize());
        options.put("fid", file.getFid());
        options.put("url", file.getUrl());
        // Device token, type and version are sent only when a device token is stored; a failed
        // package lookup drops just the version.
        if (AppSingleton.getInstance().getDeviceToken() != null) {
            options.put("deviceToken", AppSingleton.getInstance().getDeviceToken());
            options.put("deviceType", "Android");
            try {
                options.put("deviceVersion", "Linfen-Android-" + view.getContext().getPackageManager().getPackageInfo
                        (view.getContext().getPackageName(), PackageManager.GET_CONFIGURATIONS).versionName);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        authBiz.uploadAuthData(url, options, new HttpObserver(view.getContext(), new HttpDataListener<ResponseEntity>() {
            @Override
            public void onDataReceived(ResponseEntity responseData) {
                if (responseData.getResultCode() == 0) {
                    // On result code 0 the server's message is handed to onUploadSuccess; other
                    // codes show the response's error text.
                    view.onUploadSuccess(responseData.getMessage());
                } else {
                    view.showError(ApiException.getApiExceptionMessage(responseData));
                }
            }
        }));
    }

    /**
     * 更新认证周期
     */
    public void loadAuthCycle(Boolean showProgress) {
        final ArrayMap<String, Object> options = new ArrayMap<>();
        // isAgent is put as returned by the view here, whereas submitFileInfo receives it as a
        // string, and the id goes under "userId" rather than "agentUserId".
        options.put("isAgent", view.getIsAgent());

        String userId = view.getAgentUserId();
        if (!TextUtils.isEmpty(userId))
            options.put("userId", userId);

        //查询当前位置信息
        final List<RouteEntity> routes = findRoutes();

        if (!routes.isEmpty()) {
            authBiz.loadAuthCycle(routes.get(0)
                            .getRouteUrl(),
                    options,
                    new HttpObserver<>(showProgress ? view.getContext() : null, new HttpDataListener<ResponseEntity>() {
                        @Override
                        public void onDataReceived(ResponseEntity responseData) {
                            if (responseData.getResultCode() == 0) {
                                // On result code 0 the response data is cast to AuthCycle before
                                // display.
                                view.showAuthCycle((AuthCycle) responseData.getData());
                            } else {
                                view.showError(ApiException.getApiExceptionMessage(responseData));
                            }
                        }
                    }));
        } else {
            view.showError("该地区服务尚未开通");
        }

    }

}
