/*
 * Drives an agency-authorization screen by reading the form values the AgencyAuthView exposes and
 * building request parameter maps from them. Requests go either through AgentMemberApi or through
 * a service that ApiClient creates for a given URL, and results are pushed back to the view. Every
 * public entry point does nothing once view is null, which detach causes, so calls after detach
 * are dropped. Responses are handled either in anonymous ResultCallback instances or in the two
 * static handlers, which take the presenter as an argument. Before display, list entries are
 * tagged with a dbType of "1" or "0" depending on which request loaded them.
 */
package com.calvatix.society.linfen_app.presenter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.SparseArray;

import com.calvatix.ijj.module_common.bean.AgentMember;
import com.calvatix.ijj.module_common.log.L;
import com.calvatix.society.linfen_app.api3.AgentMemberApi;
import com.calvatix.society.linfen_app.api3.FileApi;
import com.calvatix.society.linfen_app.api.AgentMemberApiImpl;
import com.calvatix.society.linfen_app.api.RemoteDataSource;
import com.calvatix.society.linfen_app.api2.ApiClient;
import com.calvatix.society.linfen_app.api2.ApiException;
import com.calvatix.society.linfen_app.api2.LoadingObserver;
import com.calvatix.society.linfen_app.api2.ResultCallback;
import com.calvatix.society.linfen_app.bean.ResponseEntity;
import com.calvatix.society.linfen_app.core.SessionManager;
import com.calvatix.society.linfen_app.view.AgencyAuthView;

import java.util.ArrayList;

public class AgentMemberPresenter {
    /**
     * Nullable because detach clears it; it is package-visible, so code in this package, including
     * the static handlers below, reads it directly.
     */
    @Nullable
    AgencyAuthView view;
    private AgentMemberApi agentMemberApi;
    private FileApi fileApi;
    /**
     * The view may be null here; each presenter creates its own API objects, and detach later
     * releases the member API.
     */
    public AgentMemberPresenter(@Nullable AgencyAuthView view) {
        this.view = view;
        this.agentMemberApi = new AgentMemberApiImpl();
        this.fileApi = new RemoteDataSource();
    }

    /**
     * Lists members through AgentMemberApi. agentType is always sent, but insuranceType only when
     * the view returns a non-empty value, so null and an empty string both leave the key out.
     */
    public void loadAgentMembers(String routeUrl) {
        if (view != null) {
            ArrayMap<String, Object> params = new ArrayMap<>();
            params.put("agentType", view.getAuthType());
            if (!TextUtils.isEmpty(view.getInsuranceType())) {
                params.put("insuranceType", view.getInsuranceType());
            }
            agentMemberApi.queryMembers(routeUrl, params,
                    new LoadingObserver<>(view.getContext(), true, new ResultCallback<ArrayList<AgentMember>>() {
                        @Override
                        public void onResult(ArrayList<AgentMember> data) {
                            // Marks every returned member with dbType "1"; entries loaded by
                            // loadMemberList get "0" instead, which keeps the two sources apart.
                            for (int i = 0; i < data.size(); i++) {
                                data.get(i).setDbType("1");
                            }
                            view.showAgentMembers(data, true);
                        }
                    }));
        }
    }

    /**
     * Submits the person's details to the service at regionName. A null or empty regionName means
     * the region has no service, so the view gets a message and no request is sent.
     */
    public void loadRegionService(String regionName) {
        if (view != null) {
            if (!TextUtils.isEmpty(regionName)) {
                ArrayMap<String, Object> params = new ArrayMap<>();
                params.put("agentType", view.getAuthType());
                params.put("idNumber", view.getSocialNumber());
                params.put("insuranceType", view.getInsuranceType());
                params.put("userName", view.getPersonName());
                // The favorite location is sent only as a complete set: if any of province, city
                // or county is empty, none of the three goes into params. For example, a location
                // with province and city but an empty county adds no location keys.
                if (SessionManager.getInstance().getFavoriteLocation() != null && !TextUtils.isEmpty(SessionManager.getInstance().getFavoriteLocation().getProvince())
                        && !TextUtils.isEmpty(SessionManager.getInstance().getFavoriteLocation().getCity())
                        && !TextUtils.isEmpty(SessionManager.getInstance().getFavoriteLocation().getCounty())) {
                    params.put("province", SessionManager.getInstance().getFavoriteLocation().getProvince());
                    params.put("city", SessionManager.getInstance().getFavoriteLocation().getCity());
                    params.put("county", SessionManager.getInstance().getFavoriteLocation().getCounty());
                }

                // The session token is read at call time and sent with the addAgentMember request.
                ApiClient.subscribeSafely(
                        ApiClient.getInstance().createService(regionName).addAgentMember(SessionManager.getInstance().getToken(), params),
                        new LoadingObserver<>(view.getContext(), true, ProfileResponseCallback.create(this)));
            } else {
                view.showMessage("该地区服务尚未开通");
            }
        }
    }

    /**
     * Maps a response's result code to a view call: 0 reports success, 3012 shows an error with a
     * detail value taken from entity.getMessage(), and any other code shows the message
     * ApiException derives from the entity. Expects presenter.view to be non-null when it runs.
     */
    static void handleVerifyResponse(AgentMemberPresenter presenter, ResponseEntity entity) {
        L.d("responseData:" + entity);
        if (entity.getResultCode() == 0) {
            presenter.view.onAddSuccess();
        } else if (entity.getResultCode() == 3012) {
            // 3012: no insurance record for this user; use the configured message if one exists
            SparseArray<String> messages = SessionManager.getInstance().getErrorMessages();
            // A configured message keyed by the result code wins; when the SparseArray is null or
            // has no entry for 3012, the fixed fallback text is used.
            String message = messages != null && messages.get(entity.getResultCode()) != null
                    ? messages.get(entity.getResultCode())
                    : "找不到该用户参保信息";
            presenter.view.showErrorWithDetailUrl(message, entity.getMessage());
        } else {
            presenter.view.showMessage(ApiException.getErrorMessage(entity));
        }
    }

    /**
     * Looks up one member by queryId and, on any result, asks the view to retry; the returned data
     * is not read. The loading observer uses the passed context rather than the view's.
     */
    public void submitForm(Context context, String routeUrl, String queryId) {
        if (view != null) {
            agentMemberApi.queryMemberById(routeUrl, queryId,
                    new LoadingObserver<>(context, true, new ResultCallback<Object>() {
                        @Override
                        public void onResult(Object data) {
                            view.onRetry();
                        }
                    }));
        }
    }

    /**
     * Clears the view so later entry points see null, then releases the member API.
     */
    public void detach() {
        if (view != null) {
            view = null;
        }

        if (agentMemberApi != null) {
            agentMemberApi.release();
        }
    }

    /**
     * Uses the same parameter rules as loadAgentMembers, but the request goes through a service
     * created for url, with the session token. Only a null url takes the message branch; an empty
     * string is passed on to createService.
     */
    public void loadMemberList(String url) {
        if (view != null) {
            if (url != null) {
                ArrayMap<String, Object> params = new ArrayMap<>();
                params.put("agentType", view.getAuthType());
                if (!TextUtils.isEmpty(view.getInsuranceType())) {
                    params.put("insuranceType", view.getInsuranceType());
                }

                ApiClient.subscribeSafely(
                        ApiClient.getInstance().createService(url)
                                .getAgentMembers(SessionManager.getInstance().getToken(), params),
                        new LoadingObserver<>(view.getContext(), true,
                                TokenResponseCallback.create(this)));
            } else {
                view.showMessage("该地区服务尚未开通");
            }
        }
    }

    /**
     * Shows the member list when the result code is 0; otherwise it shows the error message
     * ApiException derives from the entity.
     */
    static void handleMemberListResponse(AgentMemberPresenter presenter, ResponseEntity entity) {
        if (entity.getResultCode() == 0) {
            // The data is treated as a raw ArrayList whose every element is an AgentMember; each
            // entry gets dbType "0" before it reaches the view.
            ArrayList data = (ArrayList) entity.getData();
            for (int i = 0; i < data.size(); i++) {
                ((AgentMember) data.get(i)).setDbType("0");
            }
            presenter.view.showAgentMembers(data, true);
        } else {
            presenter.view.showMessage(ApiException.getErrorMessage(entity));
        }
    }
}
