/*
 * Builds an AgentMember from the relative passed in the "relativeInfo" intent extra. Pressing
 * goto_recognize routes to the recognize flow with that member and values read from UserSession.
 * The home button goes through ConfirmAddClickListener to RelaSocialCardActivity instead. Both
 * paths finish this activity, so it does not stay on the back stack.
 */
package com.calvatix.socialsecurity.module_reletive.view.activity;

import android.os.Bundle;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calvatix.ijj.module_common.base.UiBaseActivity;
import com.calvatix.ijj.module_common.bean.AgentMember;
import com.calvatix.ijj.module_common.http.header.UserAgentHolder;
import com.calvatix.ijj.module_common.log.L;
import com.calvatix.socialsecurity.module_reletive.R;
import com.calvatix.socialsecurity.module_reletive.bean.RelativeEntity;
import com.calvatix.socialsecurity.module_reletive.session.UserSession;

public class ConfirmAddActivity extends UiBaseActivity {
    /**
     * onCreate replaces this default with the intent extra. If the extra is missing,
     * getSerializableExtra returns null and the getter calls below throw.
     */
    private RelativeEntity relativeEntity = new RelativeEntity();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_add);
        initTitle("添加亲属", true, false);
        // The listener keeps a reference to this activity so it can start the next screen and
        // finish this one.
        setHomeClickListener(ConfirmAddClickListener.create(this));
        relativeEntity = (RelativeEntity) getIntent().getSerializableExtra("relativeInfo");
        AgentMember agentMember = new AgentMember();
        L.e("relativeEntity.getBindUserId()" + relativeEntity.getBindUserId());
        L.e("relativeEntity.getId()" + relativeEntity.getId());
        // Long.parseLong throws NumberFormatException when the bind user id is null or not a
        // decimal string; "123" gives 123L. The fields cross over: the relative's bindUserId
        // becomes the member's userId, and the relative's id becomes the member's bindUserId.
        agentMember.setUserId(Long.parseLong(relativeEntity.getBindUserId()));
        agentMember.setUserName(relativeEntity.getUserName());
        agentMember.setIdNumber(relativeEntity.getIdNumber());
        agentMember.setBindUserId(relativeEntity.getId());
        agentMember.setIdNumberEnc(relativeEntity.getIdNumberEnc());
        L.e("agentMember.getId" + agentMember.getId());
        L.e("agentMember.setBindUserId" + agentMember.getBindUserId());
        // The anonymous listener captures agentMember, so it sends the member built at creation
        // time whenever the button is pressed.
        findViewById(R.id.goto_recognize).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every extra is read from UserSession at click time, not at creation.
                // getFavoriteLocation() is called three times and must return non-null each time.
                // navigation passes this activity and request code 1564, so the route starts for a
                // result.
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
                        .navigation(ConfirmAddActivity.this, 1564);

                // finish() runs right after navigation starts, so leaving the recognize flow does
                // not return to this screen.
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
