/*
 * Collects face photos into a three-column grid for the user or an agent member, stores each one,
 * and submits them. Each photo is stored as a RecordEntity holding its path plus an unsent
 * CollectEntity for the owner. onCreate first deletes the owner's earlier collect rows, then
 * stores the photo from "imagePath"; each camera result with request 211 adds another, and
 * deleting a tile removes its matching unsent rows. On submit, the universal flow hands the paths
 * to UniversalCollectUploadActivity and closes. Otherwise CollectPresenter uploads, and
 * uploadCollectImageComplete shows a dialog that closes the screen.
 */
package com.calvatix.socialsecurity_recognize.flow.collect

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import com.arcsoft.facetracking.AFT_FSDKEngine
import com.arcsoft.facetracking.AFT_FSDKVersion
import com.calvatix.ijj.module_common.base.BaseActivity
import com.calvatix.ijj.module_common.bean.AgentMember
import com.calvatix.ijj.module_common.util.ImageZoomHelper
import com.calvatix.ijj.module_common.widget.DialogClickListener
import com.calvatix.ijj.module_common.widget.DialogHelper
import com.calvatix.socialsecurity_recognize.AppSession
import com.calvatix.socialsecurity_recognize.R
import com.calvatix.socialsecurity_recognize.adapter.CollectRecyclerAdapter
import com.calvatix.socialsecurity_recognize.database.dao.CollectDao
import com.calvatix.socialsecurity_recognize.database.dao.RecordDao
import com.calvatix.socialsecurity_recognize.database.entity.CollectEntity
import com.calvatix.socialsecurity_recognize.database.entity.RecordEntity
import com.calvatix.socialsecurity_recognize.flow.universal.UniversalCollectUploadActivity
import com.calvatix.socialsecurity_recognize.startCamera
import org.jetbrains.anko.toast
import java.util.Date

/**
 * The face collection: the photos taken for the user (or for "agentMember"), a slot to take one
 * more, and the submit. Each photo is stored for its owner until CollectPresenter sends them, here or,
 * in the real-name flow ("isUniversal", with "isRelative"), on its upload screen. Opened with the first
 * photo ("imagePath").
 */
class CollectActivity : BaseActivity<CollectContact.View, CollectPresenter>(), CollectContact.View {

    /**
     * The CollectContact.View methods below are this screen's answers to the presenter.
     */
    override var mPresenter: CollectPresenter = CollectPresenter()

    /**
     * The adapter's items are the photo paths in the order they were taken. Both the submit check
     * and the universal hand-off read them.
     */
    private lateinit var photos: CollectRecyclerAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recognize_collect)
        initTitle("人脸采集")
        // Photos left from an earlier, unsent collection are not part of this one.
        CollectDao(this).deleteByUserId(ownerId())
        // Adapter callbacks: tapping a tile zooms it, and the add slot opens the camera, using the
        // back camera in help mode and the front one otherwise. Deleting a tile drops its stored
        // rows.
        photos = object : CollectRecyclerAdapter(arrayListOf()) {
            override fun zoomImage(itemImage: ImageView) = ImageZoomHelper().animateFromView(itemImage, this@CollectActivity)

            override fun addPhoto() = startCamera(isBack = agentMember != null)

            override fun deletePhoto(path: String) = forgetPhoto(path)
        }
        findViewById<RecyclerView>(R.id.collect_image_list).apply {
            layoutManager = GridLayoutManager(this@CollectActivity, 3)
            adapter = photos
        }
        // The first photo arrives with the launch intent. Without it the grid starts empty and
        // submit asks for a photo.
        intent.getStringExtra("imagePath")?.let { keepPhoto(it) }
        // Submit has three branches: with no photos it shows a prompt, in the universal flow it
        // hands the photos on, and otherwise the presenter uploads with no auth image URL.
        findViewById<View>(R.id.action_collect_submit).setOnClickListener {
            if (photos.items.isEmpty()) {
                toast("请先拍照")
            } else if (intent.getBooleanExtra("isUniversal", false)) {
                // The real-name (universal) collection is sent by its upload screen, which answers the request.
                startActivity(Intent(intent).setClass(this, UniversalCollectUploadActivity::class.java)
                        .putStringArrayListExtra("imagesPath", photos.items).putExtra("finalBmp", photos.items.last())
                        .putExtra("passedImagePath", getCompareImagePath()).addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT))
                // FLAG_ACTIVITY_FORWARD_RESULT passes the caller's result request on to the upload
                // screen, so this activity finishes without a result of its own. finalBmp is the
                // last photo taken and passedImagePath is the launch photo.
                finish()
            } else {
                // isUniversal is always false here, because the true case is handled above.
                // getIsRelatives reads a boolean extra with a default, so it never returns null.
                mPresenter.uploadCollectData(null, intent.getBooleanExtra("isUniversal", false), getIsRelatives()!!)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 211 is CameraLauncher.REQUEST_CAMERA. A cancelled camera or a missing path adds nothing.
        if (requestCode == 211 && resultCode == Activity.RESULT_OK) {
            data?.getStringExtra("imagePath")?.let { keepPhoto(it) }
        }
    }

    /**
     * The agent member's id in help mode, else the logged-in user's; the !! throws when there is
     * no user or no user id.
     */
    private fun ownerId(): Long = agentMember?.userId ?: AppSession.getInstance().userInfo!!.userId!!

    /** Stores the photo (its path and the face engine's version) for the owner and shows it. */
    private fun keepPhoto(path: String) {
        val version = AFT_FSDKVersion()
        AFT_FSDKEngine().AFT_FSDK_GetVersion(version)
        val record = RecordEntity()
        record.idNumber = path
        record.address = version.toString()
        // sequence is the 1-based position in the grid when the photo is taken: with two photos
        // shown, the next one gets 3.
        record.sequence = photos.items.size + 1L
        record.createTime = Date()
        val collect = CollectEntity()
        collect.userId = ownerId()
        // The record's generated id links the collect row to the photo, and the collect row starts
        // out unsent.
        collect.resourceId = RecordDao(this).insert3(record)
        collect.isUpload = 0
        CollectDao(this).insert2(collect)
        photos.addItem(path)
    }

    /**
     * Loads the record of each of the owner's unsent collect rows and keeps those whose idNumber
     * equals the path. Each one is deleted together with the collect rows deleteByOwner finds for
     * its id. A path stored twice is removed both times, and a missing record is skipped.
     */
    private fun forgetPhoto(path: String) {
        val recordDao = RecordDao(this)
        val collectDao = CollectDao(this)
        collectDao.queryUnsent(ownerId()).map { recordDao.load2(it.resourceId) }
                .filter { it != null && it.idNumber == path }
                .forEach {
                    collectDao.deleteByOwner(it.id!!)
                    recordDao.delete2(it)
                }
    }

    /**
     * Null unless the launcher passed an agent member; this decides both the owner id and which
     * camera is used.
     */
    override fun getAgentMember(): AgentMember? = intent.getSerializableExtra("agentMember") as AgentMember?

    /** No recognition score is made for these photos. */
    override fun getAuthScore(): Float? = null

    /**
     * The launch photo serves as the compare image, in the universal hand-off too.
     */
    override fun getCompareImagePath(): String? = intent.getStringExtra("imagePath")

    override fun getIsRelatives(): Boolean? = intent.getBooleanExtra("isRelative", false)

    /**
     * bizId is not used. Nothing is shown if the screen is already finishing, and the dialog's
     * only button closes the screen.
     */
    override fun uploadCollectImageComplete(bizId: Long) {
        if (isFinishing) return
        DialogHelper.createDialog(this, "提交成功", "知道了", object : DialogClickListener {
            override fun onPositiveClick(dialogInterface: DialogInterface, view: View) {
                dialogInterface.dismiss()
                finish()
            }

            override fun onNegativeClick(dialogInterface: DialogInterface, view: View) {
            }
        }).apply { setCancelable(false) }.show()
    }
}
