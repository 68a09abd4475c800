package com.calvatix.ijj.module_recognize.flow.nfc

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.calvatix.dolphin.module_route.database.dao.RouteDaoUtil
import com.calvatix.ijj.module_common.base.UiBaseActivity
import com.calvatix.socialsecurity_recognize.AppSession
import com.calvatix.socialsecurity_recognize.startCamera

/**
 * The live face photo of the person whose card was read over NFC (/recognize/nfc_detection): takes
 * over the route server ("route_url"), the token ("Authorization") and the file server ("fileUrl",
 * else the one of the place's route with that server, as the app's screens find it), opens the camera and hands the photo to NfcCollectUploadActivity with the person's
 * data ("userId" is the card's social security number, "userName", "province", "city", "county").
 */
@Route(path = "/recognize/nfc_detection")
class NfcDetectionActivity : UiBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppSession.getInstance().baseUrl = intent.getStringExtra("route_url")
        AppSession.getInstance().token = intent.getStringExtra("Authorization")
        AppSession.getInstance().uploadUrl = intent.getStringExtra("fileUrl") ?: RouteDaoUtil(this)
                .queryRouteByLocation(intent.getStringExtra("province") ?: "", intent.getStringExtra("city") ?: "",
                        intent.getStringExtra("county") ?: "", "0", "1")
                .firstOrNull { it.routeUrl == AppSession.getInstance().baseUrl }?.fileUrl
        if (savedInstanceState == null) {
            startCamera()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val imagePath = data?.getStringExtra("imagePath")
        if (requestCode == 211 && resultCode == Activity.RESULT_OK && imagePath != null) {
            startActivity(Intent(this, NfcCollectUploadActivity::class.java)
                    .putStringArrayListExtra("imagesPath", arrayListOf(imagePath))
                    .putExtra("idNumber", intent.getStringExtra("userId"))
                    .putExtra("userName", intent.getStringExtra("userName"))
                    .putExtra("province", intent.getStringExtra("province"))
                    .putExtra("city", intent.getStringExtra("city"))
                    .putExtra("county", intent.getStringExtra("county")))
        }
        finish()
    }
}
