/*
 * Displays a fixed layout whose only control sends the user to the "/app/main" route through
 * ARouter, with no data passed along.
 */
package com.calvatix.ijj.module_recognize.flow.nfc

import android.content.Intent
import android.os.Bundle
import com.alibaba.android.arouter.launcher.ARouter
import com.calvatix.ijj.module_common.base.UiBaseActivity
import com.calvatix.socialsecurity_recognize.R
import kotlinx.android.synthetic.main.activity_nfc_recognize_pass.*
import org.jetbrains.anko.sdk25.coroutines.onClick

class NfcRecognizePassActivity : UiBaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_nfc_recognize_pass)

        nfc_back_to_home.onClick {
            // Clear-top removes any activities stacked above an existing main screen, so pressing
            // back from it does not return here; new-task allows the start when navigation() runs
            // without an Activity context.
            ARouter.getInstance()
                    .build("/app/main")
                    .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
                    .navigation()
        }
    }
}
