/*
 * Second screen of authenticating on someone else's behalf. It takes the chosen person from the
 * "agentMember" intent extra, shows their name and ID number, and asks AuthCyclePresenter for that
 * person's authentication cycle. The presenter reads its inputs back through getCycleDays and
 * getCycleCode and delivers the result to showCycle, which caches it in authCycle. agentMember and
 * authCycle are the shared state: the change-person click is gated on both, onResume reloads only
 * once a cycle exists, and picking a new person through ChangePayManActivity replaces agentMember
 * and starts a fresh load.
 */
package com.calvatix.society.linfen_app.view.activity.authenticate;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calvatix.ijj.linfen_society.R;
import com.calvatix.ijj.module_common.http.header.UserAgentHolder;
import com.calvatix.ijj.module_common.bean.AgentMember;
import com.calvatix.ijj.module_common.widget.AlertDialogHelper.DialogClickListener;
import com.calvatix.ijj.module_common.widget.AlertDialogHelper.DialogHelper;
import com.calvatix.society.linfen_app.bean.AuthCycle;
import com.calvatix.society.linfen_app.core.SessionManager;
import com.calvatix.society.linfen_app.presenter.AuthCyclePresenter;
import com.calvatix.society.linfen_app.view.AuthCycleView;
import com.calvatix.society.linfen_app.view.activity.BaseActivity;
import com.calvatix.society.linfen_app.view.activity.pay.ChangePayManActivity;

public class AuthFirstStepActivity extends BaseActivity implements AuthCycleView {

    /**
     * Optional bindings stay null when the layout has no matching view. The methods below call
     * these fields directly, so each one must be present in the inflated layout.
     */
    @Nullable
    @BindView(R.id.selected_auth_man_name_text)
    TextView authMonthText;
    @Nullable
    @BindView(R.id.selected_auth_man_id_text)
    TextView authTimeText;
    @Nullable
    @BindView(R.id.generated_container)
    TextView selectedAuthManNameText;//认证人姓名
    @Nullable
    @BindView(R.id.action_submit_form)
    TextView selectedAuthManIdText;//认证人身份证
    @Nullable
    @BindView(R.id.complete_user_name)
    TextView changeAuthMan;//重新选择认证人
    @Nullable
    @BindView(R.id.complete_user_phone)
    TextView confirmAuthName;//认证人信息
    @Nullable
    @BindView(R.id.complete_user_id_number)
    CardView confirmAuthInfoContainer;//认证人信息
    private AgentMember agentMember;
    private AuthCycle authCycle;
    /**
     * Built with this activity as its view, so the presenter can call back into getCycleDays,
     * getCycleCode and showCycle.
     */
    private AuthCyclePresenter presenter = new AuthCyclePresenter(this);
    /**
     * Always true here, and passed to every loadAuthCycle call.
     */
    private Boolean forceRefresh = true;

    @Override
    public int getCycleDays() {
        // The presenter's cycle-day count comes from the "helpType" intent extra, or 0 when that
        // extra is absent.
        return getIntent().getIntExtra("helpType" , 0);
    }

    @Override
    @Nullable
    public String getCycleCode() {
        // Null until a person has been chosen; after that it is the person's user id as text, so
        // id 42 gives "42".
        return agentMember == null ? null : String.valueOf(agentMember.getUserId());
    }


    @Override
    public void showCycle(AuthCycle cycle) {
        // Cached so that onResume and the change-person click can tell that a cycle has arrived.
        authCycle = cycle;
        final String cycleText = cycle.getCycle();

        // A monthly unit ("月") shows the extra month block and sets the month texts, and a yearly
        // unit ("年") hides that block. Any other unit leaves the block's visibility unchanged.
        if (cycleText.equals("月")){
            findViewById(R.id.complete_save_user).setVisibility(View.VISIBLE);
            authTimeText.setText(cycle.getAuthYear() +"年"+ cycle.getAuthMonth()+"月");
            authMonthText.setText(cycle.getAuthMonth() + "月份");
        }else if (cycleText.equals("年")){
            findViewById(R.id.complete_save_user).setVisibility(View.GONE);
            authTimeText.setText(cycle.getAuthYear() +"年");
        }
        // Runs after either branch, so the time text finally shows the start and end times joined
        // by 至. This replaces the year or month text set above.
        authTimeText.setText(cycle.getStartTime()+"至"+cycle.getEndTime());
    }

    @Override
    public void showCycleError(String errorMsg) {

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_first_step);
        // Binding must come after setContentView so that the annotated views already exist.
        ButterKnife.bind(this);

        setActionBar("帮人认证", true, false);
        // Home closes only this screen, while close-all returns to MainActivity in a fresh task.
        setHomeListener(AuthFirstStepFinishListener.create(this));

        setCloseAllVisible(true);
        setCloseAllListener(AuthFirstStepMainListener.create(this));

        changeAuthMan.setText("修改认证人");

        // The person chosen on the previous screen; if it is null, the user only gets the error
        // dialog.
        agentMember = (AgentMember) getIntent().getSerializableExtra("agentMember");
        if (agentMember != null) {
            selectedAuthManNameText.setText(agentMember.getUserName());

            final String idNumber = agentMember.getIdNumber();

            // Old cycle text is cleared before the load starts, so stale values aren't shown while
            // the request is pending.
            authTimeText.setText(null);
            authMonthText.setText(null);
            presenter.loadAuthCycle(forceRefresh);

            selectedAuthManIdText.setText(idNumber);
            selectedAuthManIdText.setVisibility(View.VISIBLE);
            confirmAuthInfoContainer.setVisibility(View.VISIBLE);
            confirmAuthName.setText(agentMember.getUserName());
        }else{
            // Without a person nothing can be loaded. The positive button closes the screen, and
            // the negative one only dismisses the dialog and leaves the empty screen open.
            DialogHelper.createDialog(this , "选取认证人出错，请重新选择" , "返回" , new DialogClickListener() {
                @Override
                public void onPositiveClick(DialogInterface dialogInterface, View view) {
                    dialogInterface.dismiss();
                    finish();
                }

                @Override
                public void onNegativeClick(DialogInterface dialogInterface, View view) {
                    dialogInterface.dismiss();
                }
            }).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (agentMember != null) {
            // Reloads only after a first cycle has arrived, so the load started in onCreate is not
            // repeated on the first resume.
            if (authCycle != null) presenter.loadAuthCycle(forceRefresh);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //重新选择认证人后返回
        if (resultCode == 802) {
            // The picker's answer carries the same extras as the intent that opened this screen.
            setIntent(data);
            changeAuthMan.setText("修改认证人");
            agentMember = (AgentMember) data.getSerializableExtra("agentMember");
            selectedAuthManNameText.setText(agentMember.getUserName());

            final String idNumber = agentMember.getIdNumber();

            authTimeText.setText(null);
            authMonthText.setText(null);
            presenter.loadAuthCycle(forceRefresh);

            selectedAuthManIdText.setText(idNumber);
            selectedAuthManIdText.setVisibility(View.VISIBLE);
            confirmAuthInfoContainer.setVisibility(View.VISIBLE);
            confirmAuthName.setText(agentMember.getUserName());
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick({R.id.change_auth_man, R.id.action_auth_social})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Checks run in order: a person must be chosen, then a cycle must have loaded. When
            // both hold, recognition starts for that person.
            case R.id.action_auth_social:
                if (agentMember == null) {
                    DialogHelper.createDialog(this, "请先选择认证人", "知道了", new DialogClickListener() {
                        @Override
                        public void onPositiveClick(DialogInterface dialogInterface, View view) {
                            dialogInterface.dismiss();
                            finish();
                        }

                        @Override
                        public void onNegativeClick(DialogInterface dialogInterface, View view) {
                            dialogInterface.dismiss();
                        }
                    }).show();
                    break;
                }

                if (authCycle == null) {
                    DialogHelper.createDialog(this, "正在获取代办人信息，请稍候...", "重新获取", "知道了", new DialogClickListener() {
                        @Override
                        public void onPositiveClick(DialogInterface dialogInterface, View view) {
                            dialogInterface.dismiss();
                            // The retry button starts another cycle load for the current person.
                            presenter.loadAuthCycle(forceRefresh);
                        }

                        @Override
                        public void onNegativeClick(DialogInterface dialogInterface, View view) {
                            dialogInterface.dismiss();
                        }
                    }).show();
                } else {
                    // Recognition for the chosen person, with the place and route that the person
                    // picker handed on.
                    String parentAppVersion = null;
                    try {
                        parentAppVersion = "Linfen-Society" + getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_CONFIGURATIONS).versionName;
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    ARouter.getInstance().build("/recognize/activity/main")
                            .withString("UserAgent", UserAgentHolder.getUserAgent())
                            .withString("Authorization", SessionManager.getInstance().getToken())
                            .withSerializable("currentUser", SessionManager.getInstance().getUserInfo())
                            .withString("selectProvince", getIntent().getStringExtra("selectProvince"))
                            .withString("selectCity", getIntent().getStringExtra("selectCity"))
                            .withString("selectCounty", getIntent().getStringExtra("selectCounty"))
                            .withString("route_url", getIntent().getStringExtra("route_url"))
                            .withString("deviceToken", SessionManager.getInstance().getDeviceToken())
                            .withString("fileUrl", getIntent().getStringExtra("fileUrl"))
                            .withString("parentAppVersion", parentAppVersion)
                            .withBoolean("voiceOpen", getSharedPreferences("Realnen", MODE_PRIVATE).getBoolean("voice_open_value", true))
                            .withSerializable("agentMember", agentMember)
                            .withInt("helpType", 1)
                            .withBoolean("isUseLocalRecon", getSharedPreferences("isUseLocalRecon", MODE_PRIVATE).getBoolean("isUseLocalRecon", true))
                            .navigation(this, 1564);
                }

                break;
            case R.id.change_auth_man:
                // Opens the person picker in reselect mode with request code 666; its answer
                // arrives in onActivityResult.
                startActivityForResult(new Intent(this, ChangePayManActivity.class)
                        .putExtra("insuranceType", "0")
                        .putExtra("agencyType", "1")
                        .putExtra("isReselect", "1"), 666);
                break;
        }
    }

    @Override
    public Context getContext2() {
        // Returns the activity as the Context that the view interface asks for.
        return this;
    }
}
