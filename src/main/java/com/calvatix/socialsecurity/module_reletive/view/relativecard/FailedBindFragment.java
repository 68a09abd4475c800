/*
 * Shows the bind-failed screen for the relative given in the "agentMember" argument. It offers
 * either a retry through the recognize module or a return to the relative social card list. The
 * retry forwards the whole AgentMember together with session data from UserSession, splits the
 * saved location into separate province, city and county strings, and opens the route for a result
 * on the host activity. Both buttons then finish the host.
 */
package com.calvatix.socialsecurity.module_reletive.view.relativecard;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calvatix.ijj.module_common.http.header.UserAgentHolder;
import com.calvatix.ijj.module_common.bean.AgentMember;
import com.calvatix.ijj.module_common.bean.MeBindWhoEntity;
import com.calvatix.socialsecurity.module_reletive.R;
import com.calvatix.socialsecurity.module_reletive.session.UserSession;

public class FailedBindFragment extends Fragment {
    MeBindWhoEntity bindWho = new MeBindWhoEntity();
    public FailedBindFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_faild_bind, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Declared final so that the retry listener can capture it. The fragment must be created
        // with an AgentMember under "agentMember".
        final AgentMember agentMember = (AgentMember) getArguments().getSerializable("agentMember");

        bindWho.setIdNumberEnc(agentMember.getIdNumberEnc());
        bindWho.setUserName(agentMember.getUserName());

        view.findViewById(R.id.failed_goto_recognize).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The retry returns early if the fragment is detached or the activity is
                // finishing, because the navigation below needs a live activity and then finishes
                // it.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                // getFavoriteLocation() is dereferenced three times here, so the session needs a
                // saved location for this route; the list routes pass the location object whole.
                // This route uses the key "isUseLocalRecon", while the list routes use
                // "isUserLocalRecon", and each key has to match what its receiving screen reads.
                ARouter.getInstance().build("/recognize/activity/main")
                        .withString("UserAgent", UserAgentHolder.getUserAgent())
                        .withString("Authorization", UserSession.getInstance().getToken())
                        .withSerializable("currentUser", UserSession.getInstance().getUser())
                        .withString("selectProvince", UserSession.getInstance().getFavoriteLocation().getProvince())
                        .withString("selectCity", UserSession.getInstance().getFavoriteLocation().getCity())
                        .withString("selectCounty", UserSession.getInstance().getFavoriteLocation().getCounty())
                        .withString("route_url", UserSession.getInstance().getUserId())
                        .withString("deviceToken", UserSession.getInstance().getClientId())
                        .withString("fileUrl", UserSession.getInstance().getMobile())
                        .withBoolean("isUniversal", true)
                        .withBoolean("isRelative", true)
                        .withSerializable("agentMember", agentMember)
                        .withString("parentAppVersion", UserSession.getInstance().getTenantCode())
                        .withBoolean("voiceOpen", UserSession.getInstance().getLoggedIn().booleanValue())
                        .withBoolean("isUseLocalRecon", UserSession.getInstance().getGuestMode().booleanValue())
                        .navigation(getActivity(), 1564);
                // navigation(getActivity(), 1564) starts the route for a result on the host
                // activity with that request code. The host is finished right after the call.
                getActivity().finish();
            }
        });

        view.findViewById(R.id.return_main).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns to the relative list without any task flags, then finishes the host
                // activity.
                ARouter.getInstance().build("/rela/view/relaSocialCard")
                        .withString("centerUrl", UserSession.getInstance().getBaseUrl())
                        .withString("Authorization", UserSession.getInstance().getToken())
                        .withSerializable("currentUser", UserSession.getInstance().getUser())
                        .withSerializable("select_location", UserSession.getInstance().getFavoriteLocation())
                        .withString("route_url", UserSession.getInstance().getUserId())
                        .withString("fileUrl", UserSession.getInstance().getMobile())
                        .withBoolean("voiceOpen", UserSession.getInstance().getLoggedIn().booleanValue())
                        .withBoolean("isUserLocalRecon", UserSession.getInstance().getGuestMode().booleanValue())
                        .withString("deviceToken", UserSession.getInstance().getClientId()).navigation();
                getActivity().finish();
            }
        });
    }
}
