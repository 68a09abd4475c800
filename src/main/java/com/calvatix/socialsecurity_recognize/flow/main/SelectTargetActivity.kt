/*
 * Reads the launching intent's extras into the shared AppSession singleton. Then it either
 * forwards straight to ID card capture or shows the insured place, the authentication period and a
 * button that opens AuthenticateDetailActivity. On each resume the presenter is asked to load the
 * global config and the county's auth time. A loaded config is stored in AppSession and the views
 * are rebuilt from it. The button handler reads that config only when clicked, so it sees whatever
 * the latest load stored.
 */
package com.calvatix.socialsecurity_recognize.flow.main

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.support.v4.util.ArrayMap
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.calvatix.ijj.module_common.base.BaseMvpActivity
import com.calvatix.ijj.module_common.bean.AgentMember
import com.calvatix.ijj.module_common.bean.UserInfo
import com.calvatix.ijj.module_common.http.header.UserAgentHolder
import com.calvatix.ijj.module_common.widget.AlertDialogHelper
import com.calvatix.socialsecurity_recognize.AppSession
import com.calvatix.socialsecurity_recognize.R
import com.calvatix.socialsecurity_recognize.data.bean.AuthTime
import com.calvatix.socialsecurity_recognize.data.bean.GlobalConfig
import com.calvatix.socialsecurity_recognize.flow.authenticate.AuthenticateDetailActivity
import com.calvatix.socialsecurity_recognize.flow.identify.IdCardCaptureActivity

/**
 * The module's entry (/recognize/activity/main): takes over the app's session from the extras and
 * answers RESULT_OK with the "voiceOpen" setting. The real-name flow (isUniversal) goes on to the ID
 * card capture; otherwise the user chooses whom to authenticate.
 */
@Route(path = "/recognize/activity/main")
class SelectTargetActivity: BaseMvpActivity<MainContact.View, MainPresenter>(), MainContact.View {

    override var mPresenter: MainPresenter = MainPresenter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recognize_select_target)
        // The `!!` throws if the activity is started without extras, since every later step reads
        // from this bundle.
        val bundle = intent.extras!!
        AppSession.getInstance().token = bundle.getString("Authorization")
        // A missing "currentUser" entry makes this cast throw, because null cannot be cast to the
        // non-null UserInfo.
        AppSession.getInstance().userInfo = bundle.getSerializable("currentUser") as UserInfo
        AppSession.getInstance().run {
            baseUrl = bundle.getString("route_url")
            uploadUrl = bundle.getString("fileUrl")
            deviceToken = bundle.getString("deviceToken")
            deviceVersion = bundle.getString("parentAppVersion")
            // Voice stays on when the caller omits the key.
            isVoiceOpen = bundle.getBoolean("voiceOpen", true)
            placeCode = bundle.getString("selectCounty")
            // The three parts are joined with no separator, so "A", "B", "C" gives "ABC", and a
            // missing part appears as the text "null".
            placeName = "${bundle.getString("selectProvince")}${bundle.getString("selectCity")}${bundle.getString("selectCounty")}"
            dataInfo = bundle
        }
        bundle.getString("UserAgent")?.let { UserAgentHolder.setUserAgent(it) }
        // The result is set before the branch, so the caller receives the voiceOpen setting on
        // both paths.
        setResult(Activity.RESULT_OK, Intent().putExtra("voiceOpen", AppSession.getInstance().isVoiceOpen))
        if (bundle.getBoolean("isUniversal")) {
            // The same extras travel on to the capture screen, and finish plus return skip the
            // action bar and view setup.
            startActivity(Intent(this, IdCardCaptureActivity::class.java).putExtras(bundle))
            finish()
            return
        }

        supportActionBar?.title = "认证"
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // This first pass uses whatever config AppSession already holds, so the times show "--"
        // until a config is loaded.
        initViews()
    }

    override fun onResume() {
        super.onResume()
        // This also runs right after onCreate and after returning from another screen, so the
        // config and auth time are reloaded each time the screen comes back.
        mPresenter.loadAuthenticateConfig()
        mPresenter.loadAuthTimeByCounty()
    }

    //加载配置信息
    override fun authenticateConfigLoaded(globalConfig: GlobalConfig?) {
        // On a null config the error is shown, while the previously stored config and labels are
        // kept.
        if (globalConfig == null) {
            showError("获取配置失败", false)
        } else {
            AppSession.getInstance().globalConfig = globalConfig
            initViews()
        }
    }

    private fun initViews() {
        // placeCode comes from the "selectCounty" extra, so a null or blank county shows the
        // not-selected text.
        if (AppSession.getInstance().placeCode.isNullOrBlank()) {
            findViewById<TextView>(R.id.recognize_target_text_authenticate_place).text = "尚未选择地区"
        } else {
            findViewById<TextView>(R.id.recognize_target_text_authenticate_place).text =
                    "参保地：${AppSession.getInstance().placeName}"
        }

        // The start and end times fall back to "--" independently, so a config that has only a
        // start time shows "start至--".
        findViewById<TextView>(R.id.recognize_target_text_authenticate_time).text =
                "认证时间：\n" +
                "${AppSession.getInstance().globalConfig?.auth?.authInfo?.startTime?: "--"}" +
                "至" +
                "${AppSession.getInstance().globalConfig?.auth?.authInfo?.endTime?: "--"}"

        // Clicking does nothing
        findViewById<TextView>(R.id.recognize_target_action_checkout_place).setOnClickListener {
        }

        findViewById<Button>(R.id.recognize_target_action_authenticate_self).setOnClickListener {
            // The dialog appears only when both auth and collect are missing, which includes a
            // null config. Otherwise the detail screen gets helpType (default 0) and the agent
            // member's userId, or -1 when there is no agentMember extra.
            if (AppSession.getInstance().globalConfig?.auth == null
                && AppSession.getInstance().globalConfig?.collect == null) {
                AlertDialogHelper.DialogHelper.createDialog(this, "获取配置失败，请返回尝试重新获取！", "知道了",
                    object : AlertDialogHelper.DialogClickListener {
                        override fun onPositiveClick(dialogInterface: DialogInterface, view: View) {
                            dialogInterface.dismiss()
                            // Confirming closes the dialog and leaves this screen as well.
                            finish()
                        }

                        override fun onNegativeClick(dialogInterface: DialogInterface, view: View) {
                        }
                    }).show()
            } else
                startActivity(Intent(this, AuthenticateDetailActivity::class.java).putExtra("helpType", intent.getIntExtra("helpType", 0))
                        .putExtra("agentUserId", (intent.getSerializableExtra("agentMember") as AgentMember?)?.userId ?: -1L))
        }

        // Clicking does nothing
        findViewById<Button>(R.id.recognize_target_action_authenticate_others).setOnClickListener {
        }
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        if (item != null) {
            // After finishing, the call still falls through to the superclass handler.
            if (item.itemId == android.R.id.home) {
                finish()
            }
        }

        return super.onOptionsItemSelected(item)
    }

    override fun loadPlace(): ArrayMap<String, Any> {
        return ArrayMap()
    }

    override fun showAuthTime(it: AuthTime) {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    }

}
