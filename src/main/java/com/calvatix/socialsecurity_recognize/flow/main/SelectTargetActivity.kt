package com.calvatix.socialsecurity_recognize.flow.main

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.support.v4.util.ArrayMap
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.calvatix.ijj.module_common.base.BaseMvpActivity
import com.calvatix.ijj.module_common.bean.UserInfo
import com.calvatix.ijj.module_common.widget.AlertDialogHelper
import com.calvatix.socialsecurity_recognize.AppSession
import com.calvatix.socialsecurity_recognize.R
import com.calvatix.socialsecurity_recognize.data.bean.AuthTime
import com.calvatix.socialsecurity_recognize.data.bean.GlobalConfig
import com.calvatix.socialsecurity_recognize.flow.authenticate.AuthenticateDetailActivity

class SelectTargetActivity: BaseMvpActivity<MainContact.View, MainPresenter>(), MainContact.View {

    override var mPresenter: MainPresenter = MainPresenter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recognize_select_target)
        val bundle = intent.extras
        AppSession.get().authorization = bundle.getString("Authorization")
        AppSession.get().userInfo = bundle.getSerializable("currentUser") as UserInfo

        supportActionBar?.title = "认证"
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        initViews()
    }

    override fun onResume() {
        super.onResume()
        mPresenter.loadAuthTimeByCounty()
    }

    //加载配置信息
    override fun authenticateConfigLoaded(globalConfig: GlobalConfig?) {
        if (globalConfig == null) {
            showError("获取配置失败")
        } else {
            AppSession.get().globalConfig = globalConfig
        }
    }

    private fun initViews() {
        if (AppSession.get().placeCode.isNullOrBlank()) {
            findViewById<TextView>(R.id.recognize_target_text_authenticate_place).text = "尚未选择地区"
        } else {
            findViewById<TextView>(R.id.recognize_target_text_authenticate_place).text =
                    "参保地：${AppSession.get().placeName}"
        }

        findViewById<TextView>(R.id.recognize_target_text_authenticate_time).text =
                "认证时间：\n" +
                "${AppSession.get().globalConfig?.auth?.authInfo?.startTime?: "--"}" +
                "至" +
                "${AppSession.get().globalConfig?.auth?.authInfo?.endTime?: "--"}"

        // Clicking does nothing
        findViewById<TextView>(R.id.recognize_target_action_checkout_place).setOnClickListener {
        }

        findViewById<Button>(R.id.recognize_target_action_authenticate_self).setOnClickListener {
            if (AppSession.get().globalConfig?.auth == null
                && AppSession.get().globalConfig?.collect == null) {
                AlertDialogHelper.DialogHelper.showDialog(this, "获取配置失败，请返回尝试重新获取！", "知道了",
                    object : AlertDialogHelper.DialogClickListener {
                        override fun onConfirm(dialogInterface: DialogInterface, view: View) {
                            dialogInterface.dismiss()
                            finish()
                        }

                        override fun onCancel(dialogInterface: DialogInterface, view: View) {
                        }
                    }).show()
            } else
                startActivity(Intent(this, AuthenticateDetailActivity::class.java))
        }

        // Clicking does nothing
        findViewById<Button>(R.id.recognize_target_action_authenticate_others).setOnClickListener {
        }
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        if (item != null) {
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
