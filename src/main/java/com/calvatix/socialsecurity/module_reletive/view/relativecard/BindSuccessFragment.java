/*
 * Shows the bind-success screen for the relative passed in the "agentMember" argument and sends
 * the bind request for that relative as soon as the view exists. It offers two exits. One opens
 * the query module's main route carrying the relative as a MeBindWhoEntity; the other reopens the
 * relative social card list. Both exits pass session values from UserSession, start a new task
 * with the old one cleared, and finish the host activity.
 */
package com.calvatix.socialsecurity.module_reletive.view.relativecard;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calvatix.ijj.module_common.http.ResponseObserver;
import com.calvatix.ijj.module_common.http.ApiManager;
import com.calvatix.ijj.module_common.bean.AgentMember;
import com.calvatix.ijj.module_common.bean.MeBindWhoEntity;
import com.calvatix.socialsecurity.module_reletive.R;
import com.calvatix.socialsecurity.module_reletive.session.UserSession;
import com.calvatix.socialsecurity.module_reletive.api.RelativesApi;

public class BindSuccessFragment extends Fragment {
    /**
     * Filled in onViewCreated with the relative's id and name. The query button's listener
     * serialises it into the route, so both fields are set before any click can happen.
     */
    MeBindWhoEntity bindWho = new MeBindWhoEntity();
    public BindSuccessFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_success_bind, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Precondition: the fragment is created with an AgentMember stored under "agentMember".
        // Both the bind request and bindWho read from it.
        AgentMember myAgentMember = (AgentMember) getArguments().getSerializable("agentMember");

        {
            // Confirms the recognised relative's binding (PUT bind) when the view is made; only the
            // error path is handled, through BindErrorCallback.
            RelativesApi relativesApi = ApiManager.createService(UserSession.getInstance().getBaseUrl() + "/foundation/v1.0/mobile/", RelativesApi.class);
            // The observer gets true as its second argument, where RelaCardFragment's list loads
            // pass false. Only BindErrorCallback sees the result.
            ApiManager.execute(relativesApi.bindRelative(UserSession.getInstance().getToken(), myAgentMember.getBindUserId()),
                    new ResponseObserver(this.getContext(), true, BindErrorCallback.create(this)));
        }

        // The relative's bind user id is stored as the relatives id of the entity that is handed
        // to the query module.
        bindWho.setRelativesId(myAgentMember.getBindUserId());
        bindWho.setUserName(myAgentMember.getUserName());
        view.findViewById(R.id.success_return_query).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // FLAG_ACTIVITY_NEW_TASK together with FLAG_ACTIVITY_CLEAR_TASK opens the query
                // screen in a fresh task with the existing activities removed. CLEAR_TOP is added
                // as well.
                ARouter.getInstance().build("/query/main")
                        .withBoolean("isRelative", true)
                        .withSerializable("bindRelative", bindWho)
                        .withString("Authorization", UserSession.getInstance().getToken())
                        .withSerializable("currentUser", UserSession.getInstance().getUser())
                        .withSerializable("select_location", UserSession.getInstance().getFavoriteLocation())
                        .withString("route_url", UserSession.getInstance().getUserId())
                        .withString("fileUrl", UserSession.getInstance().getMobile())
                        .withString("deviceToken", UserSession.getInstance().getClientId())
                        .withString("centerUrl", UserSession.getInstance().getBaseUrl())
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .navigation();
                getActivity().finish();
            }
        });

        view.findViewById(R.id.success_return_relative_list).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Of the list routes in these fragments, only this one sets "fromResult" to true.
                // The route keys are filled from session getters with different names ("voiceOpen"
                // from getLoggedIn, "isUserLocalRecon" from getGuestMode), so keep those pairings
                // when editing.
                ARouter.getInstance().build("/rela/view/relaSocialCard")
                        .withString("centerUrl", UserSession.getInstance().getBaseUrl())
                        .withString("Authorization", UserSession.getInstance().getToken())
                        .withSerializable("currentUser", UserSession.getInstance().getUser())
                        .withSerializable("select_location", UserSession.getInstance().getFavoriteLocation())
                        .withString("route_url", UserSession.getInstance().getUserId())
                        .withString("fileUrl", UserSession.getInstance().getMobile())
                        .withString("deviceToken", UserSession.getInstance().getClientId())
                        .withBoolean("voiceOpen", UserSession.getInstance().getLoggedIn().booleanValue())
                        .withBoolean("isUserLocalRecon", UserSession.getInstance().getGuestMode().booleanValue())
                        .withBoolean("fromResult", true)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .navigation();
                getActivity().finish();
            }
        });
    }
}
