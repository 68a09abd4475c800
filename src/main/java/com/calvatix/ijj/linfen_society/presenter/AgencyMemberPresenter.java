/*
 * Drives a screen that lists, adds and deletes agency members. Each public method reads its inputs
 * from the nullable view, builds a parameter map, and sends it either through a biz object or
 * through an ApiService built on the spot from a route string. Results go back to the view. The
 * view stays set from construction until detachView nulls it; after that every other public method
 * returns without a request, and detachView also releases the agency biz. loadMembers and
 * loadAuthMembers both end in showMembers, while loadUserInfo feeds the view its routes through
 * showRoutes.
 */
package com.calvatix.ijj.linfen_society.presenter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.SparseArray;

import com.lorvalio.android_cancer.network_wrapper.utils.LogUtility;
import com.calvatix.ijj.linfen_society.AppConfig;
import com.calvatix.ijj.linfen_society.bean.AgencyMember;
import com.calvatix.ijj.linfen_society.biz.IAgencyMemberBiz;
import com.calvatix.ijj.linfen_society.biz.IUserInfoBiz;
import com.calvatix.ijj.linfen_society.biz.impl.AgencyMemberBizImpl;
import com.calvatix.ijj.linfen_society.biz.impl.UserInfoBizImpl;
import com.calvatix.ijj.linfen_society.core.AppSingleton;
import com.calvatix.ijj.linfen_society.network.ApiException;
import com.calvatix.ijj.linfen_society.network.ApiService;
import com.calvatix.ijj.linfen_society.network.HttpDataListener;
import com.calvatix.ijj.linfen_society.network.HttpObserver;
import com.calvatix.ijj.linfen_society.network.ResponseEntity;
import com.calvatix.ijj.linfen_society.view.IAgencyMemberView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.jackson.JacksonConverterFactory;

public class AgencyMemberPresenter {

    /**
     * Package-private and read afresh by every callback when it runs, not captured when the
     * request starts, so a callback sees null once detachView has run.
     */
    @Nullable
    IAgencyMemberView view;
    /**
     * Released by detachView; it carries loadMembers and deleteMember.
     */
    private IAgencyMemberBiz agencyMemberBiz;

    /**
     * Used only by loadUserInfo.
     */
    private IUserInfoBiz userInfoBiz;

    /**
     * A null view is accepted; every request method then returns without doing anything.
     */
    public AgencyMemberPresenter(@Nullable IAgencyMemberView view) {
        this.view = view;
        this.agencyMemberBiz = new AgencyMemberBizImpl();
        this.userInfoBiz = new UserInfoBizImpl();
    }

    /**
     * 委托人列表
     */
    public void loadMembers(final String route) {
        if (view != null) {
            ArrayMap<String, Object> queryMap = new ArrayMap<>();
            // agentType is always sent, but insuranceType is added only when non-empty, so an
            // empty string omits the key rather than sending "".
            queryMap.put("agentType", view.getAgentType());
            if (!TextUtils.isEmpty(view.getInsuranceType())) {
                queryMap.put("insuranceType", view.getInsuranceType());
            }
            // The request goes through the biz with the caller's route; the observer gets the
            // view's context and expects the list of members directly as its data.
            agencyMemberBiz.loadMembers(route, queryMap, new HttpObserver(view.getContext(), new HttpDataListener<ArrayList<AgencyMember>>() {
                @Override
                public void onDataReceived(ArrayList<AgencyMember> responseData) {
                    // Every received member is tagged dbType "1" before display, while
                    // loadAuthMembers tags its members "0", so members from the two lists differ
                    // by that field; a reply of three members yields three "1" tags.
                    for (int i = 0; i < responseData.size(); i++) {
                        responseData.get(i).setDbType("1");
                    }
                    view.showMembers(responseData, true);
                }
            }));
        }
    }

    /**
     * 添加委托人
     */
    public void addMember(String route) {

        if (view != null) {
            // Unlike loadMembers, insuranceType is put even when it is empty or null.
            ArrayMap queryParams = new ArrayMap<>();
            queryParams.put("agentType", view.getAgentType());
            queryParams.put("idNumber", view.getIdNumber());
            queryParams.put("insuranceType", view.getInsuranceType());
            queryParams.put("userName", view.getUserName());

            // Location keys are sent only when a favourite location exists and all three of
            // province, city and county are non-empty; with province and city set but county "",
            // none of the three is sent.
            if (AppSingleton.getInstance().getFavoriteLocation() != null && !TextUtils.isEmpty(AppSingleton.getInstance()
                    .getFavoriteLocation().getProvince()) && !TextUtils.isEmpty(AppSingleton.getInstance()
                    .getFavoriteLocation().getCity()) && !TextUtils.isEmpty(AppSingleton.getInstance()
                    .getFavoriteLocation().getCounty())) {
                queryParams.put("province", AppSingleton.getInstance().getFavoriteLocation().getProvince());
                queryParams.put("city", AppSingleton.getInstance().getFavoriteLocation().getCity());
                queryParams.put("county", AppSingleton.getInstance().getFavoriteLocation().getCounty());
            }

            // An empty route skips the request entirely and shows the region-not-open message from
            // the else branch instead.
            if (!TextUtils.isEmpty(route)) {
                // NONE level keeps request and response bodies, including the idNumber and
                // userName sent here, out of the log.
                HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
                logging.setLevel(HttpLoggingInterceptor.Level.NONE);//设置拦截级别
                OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();
                okHttpClientBuilder.addInterceptor(logging);//添加拦截
                try {
                    //设置超时
                    okHttpClientBuilder.connectTimeout(AppConfig.sessionTimeout, TimeUnit.SECONDS);
                    okHttpClientBuilder.readTimeout(AppConfig.sessionTimeout, TimeUnit.SECONDS);
                    okHttpClientBuilder.writeTimeout(AppConfig.sessionTimeout, TimeUnit.SECONDS);
                    //错误重连
                    okHttpClientBuilder.retryOnConnectionFailure(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The base URL is the route plus a fixed path that ends in "/", as Retrofit
                // requires of a base URL; a route "R" becomes "R/foundation/v1.0/mobile/".
                ApiService mNewsApi = new Retrofit.Builder()
                        .baseUrl(route + "/foundation/v1.0/mobile/")
                        .addConverterFactory(JacksonConverterFactory.create())//设置数据解析器
                        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                        .client(okHttpClientBuilder.build())
                        .build().create(ApiService.class);
                // The stored phone number goes as the first argument; the call runs on the io
                // scheduler and the result is delivered on the main thread, so the view is touched
                // only on the UI thread.
                mNewsApi.doAddMember(AppSingleton.getInstance().getPhone(), queryParams)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new HttpObserver(view.getContext(), new HttpDataListener<ResponseEntity>() {
                            @Override
                            public void onDataReceived(ResponseEntity responseData) {
                                // The field may have been nulled by detachView while the request
                                // was in flight, so the callback stops here rather than calling a
                                // detached view.
                                if (view == null) {
                                    return;
                                }
                                LogUtility.d("responseData:" + responseData);
                                //委托人用户信息校验成功
                                if (responseData.getResultCode() == 0) {
                                    view.onAddSuccess();
                                    //委托人用户信息校验失败
                                } else if (responseData.getResultCode() == 3012) {

                                    // For result code 3012 the dialog text comes from the
                                    // singleton's error-code table, falling back to the built-in
                                    // text when the table is null or has no entry for that code;
                                    // the server's own message is passed as the second argument.
                                    SparseArray<String> errorList = AppSingleton.getInstance().getErrorCodes();
                                    String errorMsg = "找不到该用户参保信息";
                                    if (errorList != null && errorList.get(responseData.getResultCode()) != null)
                                        errorMsg = errorList.get(responseData.getResultCode());

                                    view.showFailureDialog(errorMsg, responseData.getMessage());

                                    //委托人用户信息校验失败
                                } else {
                                    // Any result code other than 0 or 3012 goes to the generic
                                    // error text built from the response.
                                    view.showError(ApiException.getApiExceptionMessage(responseData));
                                }
                            }
                        }));
            } else {
                view.showError("该地区服务尚未开通");
            }
        }

    }

    /**
     * 删除委托人
     */
    public void deleteMember(Context context, String route, Long id) {
        if (view != null) {
            // The observer uses the context passed in rather than the view's, and success only
            // dismisses the progress indicator; the list is not reloaded here.
            agencyMemberBiz.deleteMember(route, id, new HttpObserver(context, new HttpDataListener<Object>() {
                @Override
                public void onDataReceived(Object responseData) {
                    view.dismissProgress();
                }
            }));
        }
    }

    /**
     * 释放biz资源
     */
    public void detachView() {
        if (this.view != null) {
            // Once this is null, each public method and the addMember callback check it and
            // return, so late replies do not reach the detached view.
            view = null;

        }
        if (this.agencyMemberBiz != null) {
            // Only the agency biz is released here; userInfoBiz is not.
            this.agencyMemberBiz.release();
        }
    }

    /**
     * 委托人列表
     */
    public void loadAuthMembers(String route) {
        // Unlike loadMembers, this builds its own Retrofit client; an empty route is reported as
        // a region whose service is not yet open.
        if (view != null) {
            if (TextUtils.isEmpty(route)) {
                view.showError("该地区服务尚未开通");
                return;
            }
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            // Here the logging level is BODY, unlike the NONE level used in addMember.
            logging.setLevel(HttpLoggingInterceptor.Level.BODY);//设置拦截级别
            OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();
            okHttpClientBuilder.addInterceptor(logging);//添加拦截
            try {
                //设置超时
                okHttpClientBuilder.connectTimeout(AppConfig.sessionTimeout, TimeUnit.SECONDS);
                okHttpClientBuilder.readTimeout(AppConfig.sessionTimeout, TimeUnit.SECONDS);
                okHttpClientBuilder.writeTimeout(AppConfig.sessionTimeout, TimeUnit.SECONDS);
                //错误重连
                okHttpClientBuilder.retryOnConnectionFailure(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            ApiService mNewsApi = new Retrofit.Builder()
                    .baseUrl(route + "/foundation/v1.0/mobile/")
                    .addConverterFactory(JacksonConverterFactory.create())//设置数据解析器
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(okHttpClientBuilder.build())
                    .build().create(ApiService.class);

            // Same parameter rule as loadMembers: insuranceType is included only when non-empty.
            ArrayMap<String, Object> queryMap = new ArrayMap<>();
            queryMap.put("agentType", view.getAgentType());
            if (!TextUtils.isEmpty(view.getInsuranceType())) {
                queryMap.put("insuranceType", view.getInsuranceType());
            }

            // Same phone-first call and thread hand-off as in addMember, but against the
            // auth-members endpoint, and the reply arrives wrapped in a ResponseEntity.
            mNewsApi.loadAgencyAuthMembers(AppSingleton.getInstance().getPhone(), queryMap)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new HttpObserver(view.getContext(), new HttpDataListener<ResponseEntity>() {
                        @Override
                        public void onDataReceived(ResponseEntity responseData) {
                            if (responseData.getResultCode() == 0) {
                                // The wrapped data is cast to a member list and marked "0",
                                // distinguishing these members from the "1" members shown by
                                // loadMembers.
                                ArrayList<AgencyMember> authMembers = (ArrayList<AgencyMember>) responseData
                                        .getData();
                                for (int i = 0; i < authMembers.size(); i++) {
                                    authMembers.get(i).setDbType("0");
                                }
                                view.showMembers(authMembers, true);
                            } else {
                                view.showError(ApiException.getApiExceptionMessage(responseData));
                            }
                        }
                    }));

        }

    }


    /**
     * 用户信息
     */
    public void loadUserInfo() {
        if (view != null) {
            // On result code 0 the response data is cast to a raw list and given to showRoutes;
            // other codes go to showError.
            userInfoBiz.loadUserInfo(new HttpObserver<>(view.getContext(), new HttpDataListener<ResponseEntity>() {
                @Override
                public void onDataReceived(ResponseEntity responseData) {
                    if (responseData.getResultCode() == 0) {
                        ArrayList routes = (ArrayList) responseData.getData();
                        view.showRoutes(routes);
                    } else {
                        view.showError(ApiException.getApiExceptionMessage(responseData));
                    }
                }
            }));
        }
    }

}
