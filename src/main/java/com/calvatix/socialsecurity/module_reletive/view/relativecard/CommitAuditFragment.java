/*
 * Shows the audit-submitted screen with two buttons that route away using values from UserSession.
 * One goes to the query module's main route with isRelative set to false; the other goes to the
 * relative social card list. Unlike the bind result screens, neither listener adds intent flags or
 * finishes the host activity, so the host is left running beneath the new screen.
 */
package com.calvatix.socialsecurity.module_reletive.view.relativecard;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calvatix.socialsecurity.module_reletive.R;
import com.calvatix.socialsecurity.module_reletive.session.UserSession;

public class CommitAuditFragment extends Fragment {
    public CommitAuditFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_commit_audit, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.commitaudit_return_query).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Compared with BindSuccessFragment's query route, isRelative is false and no
                // "bindRelative" entity is sent, so the query screen receives no specific
                // relative.
                ARouter.getInstance().build("/query/main")
                        .withBoolean("isRelative", false)
                        .withString("Authorization", UserSession.getInstance().getToken())
                        .withSerializable("currentUser", UserSession.getInstance().getUser())
                        .withSerializable("select_location", UserSession.getInstance().getFavoriteLocation())
                        .withString("route_url", UserSession.getInstance().getUserId())
                        .withString("centerUrl", UserSession.getInstance().getBaseUrl())
                        .withString("fileUrl", UserSession.getInstance().getMobile())
                        .withString("deviceToken", UserSession.getInstance().getClientId())
                        .navigation();
            }
        });

        view.findViewById(R.id.commitaudit_return_relative).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the relative list with the same session keys as the other list routes. It
                // adds no "fromResult" and no task flags.
                ARouter.getInstance().build("/rela/view/relaSocialCard")
                        .withString("centerUrl", UserSession.getInstance().getBaseUrl())
                .withString("Authorization", UserSession.getInstance().getToken())
                .withSerializable("currentUser", UserSession.getInstance().getUser())
                        .withSerializable("select_location", UserSession.getInstance().getFavoriteLocation())
                .withString("route_url", UserSession.getInstance().getUserId())
                .withString("fileUrl", UserSession.getInstance().getMobile())
                        .withBoolean("voiceOpen", UserSession.getInstance().getLoggedIn().booleanValue())
                        .withBoolean("isUserLocalRecon", UserSession.getInstance().getGuestMode().booleanValue())
                .withString("deviceToken", UserSession.getInstance().getClientId())
                        .navigation();
            }
        });
    }
}
