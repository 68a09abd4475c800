/*
 * Opens the location selection screen through ARouter for a result under REQ_CODE_SELECT_LOCATION,
 * passing the session token, the NetworkConfig base URL and the session user.
 * AddRelaActivity.onActivityResult reads the chosen location back from that result.
 */
package com.calvatix.socialsecurity.module_reletive.flow.addrelative;

import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calvatix.social.module_common.NetworkConfig;
import com.calvatix.socialsecurity.module_reletive.session.UserSession;

final class AddRelaLocationClickListener implements View.OnClickListener {
    private final AddRelaActivity activity;

    private AddRelaLocationClickListener(AddRelaActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(AddRelaActivity activity) {
        return new AddRelaLocationClickListener(activity);
    }

    /**
     * Must equal the request code checked in AddRelaActivity.onActivityResult, or the chosen
     * location is ignored.
     */
    public static final int REQ_CODE_SELECT_LOCATION = 9489;

    @Override
    public void onClick(View v) {
        ARouter.getInstance().build("/route/view/selectLocation")
                .withBoolean("saveFavLocation",false)
                .withString("Authorization", UserSession.getInstance().getToken())
                .withString("baseUrl", NetworkConfig.INSTANCE.getBaseUrl())
                .withSerializable("currentUser", UserSession.getInstance().getUser()).navigation(activity, REQ_CODE_SELECT_LOCATION);
    }

}
