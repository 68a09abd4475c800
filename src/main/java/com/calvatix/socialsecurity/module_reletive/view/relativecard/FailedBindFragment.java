package com.calvatix.socialsecurity.module_reletive.view.relativecard;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.arouter.c.a_2;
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
        // Requires an "agentMember" argument; without it this throws before any button is wired.
        final AgentMember agentMember = (AgentMember) getArguments().getSerializable("agentMember");

        // Only the encrypted id number and the name are copied; bindWho is filled here but not
        // read anywhere in this class.
        bindWho.setIdNumberEnc(agentMember.getIdNumberEnc());
        bindWho.setUserName(agentMember.getUserName());

        view.findViewById(R.id.failed_goto_recognize).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click can arrive after the host started finishing; routing from a dying
                // activity is skipped.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                // Restarts recognition for the relative with request code 1564, passing the
                // selected location split into province, city and county; a null favourite
                // location throws here.
                a_2.a().a("/recognize/activity/main")
                        .a("UserAgent", UserAgentHolder.getUserAgent())
                        .a("Authorization", UserSession.getInstance().getToken())
                        .a("currentUser", UserSession.getInstance().getUser())
                        .a("selectProvince", UserSession.getInstance().getFavoriteLocation().getProvince())
                        .a("selectCity", UserSession.getInstance().getFavoriteLocation().getCity())
                        .a("selectCounty", UserSession.getInstance().getFavoriteLocation().getCounty())
                        .a("route_url", UserSession.getInstance().getUserId())
                        .a("deviceToken", UserSession.getInstance().getClientId())
                        .a("fileUrl", UserSession.getInstance().getMobile())
                        .a("isUniversal", true)
                        .a("isRelative", true)
                        .a("agentMember", agentMember)
                        .a("parentAppVersion", UserSession.getInstance().getTenantCode())
                        .a("voiceOpen", UserSession.getInstance().getLoggedIn().booleanValue())
                        .a("isUseLocalRecon", UserSession.getInstance().getGuestMode().booleanValue())
                        .a(getActivity(), 1564);
                // The host is finished right after launching, so the result for 1564 goes back to
                // an activity that is closing.
                getActivity().finish();
            }
        });

        view.findViewById(R.id.return_main).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The centre URL is a fixed literal here, while the other screens take it from the
                // session base URL.
                a_2.a().a("/rela/view/relaSocialCard")
                        .a("centerUrl", "http://api.app.main.service.example/foundation/v1.0/mobile/")
                        .a("Authorization", UserSession.getInstance().getToken())
                        .a("currentUser", UserSession.getInstance().getUser())
                        .a("select_location", UserSession.getInstance().getFavoriteLocation())
                        .a("route_url", UserSession.getInstance().getUserId())
                        .a("fileUrl", UserSession.getInstance().getMobile())
                        .a("voiceOpen", UserSession.getInstance().getLoggedIn().booleanValue())
                        .a("isUserLocalRecon", UserSession.getInstance().getGuestMode().booleanValue())
                        .a("deviceToken", UserSession.getInstance().getClientId()).j();
                // getActivity() is not checked here, so a click after detaching throws.
                getActivity().finish();
            }
        });
    }
}
