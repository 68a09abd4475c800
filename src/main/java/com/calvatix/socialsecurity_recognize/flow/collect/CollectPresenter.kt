/*
 * Uploads the locally stored, unsent collection images for the current user or an agent member,
 * then posts the resulting image URLs to the backend together with session and view data.
 * uploadCollectData reads CollectEntity rows through CollectDao and loads the matching
 * RecordEntity for each through RecordDao. It uploads each record's file through
 * RemoteCollectSource and counts successful uploads in a counter that all callbacks share; when
 * that count reaches the number of records, it builds a parameter map and calls postCollectData.
 * The view supplies the context, agent member, compare image path, score and relatives flag, while
 * AppSession supplies user, device and verification state. Each failure path and both backend
 * outcomes delete the local collect and record rows for the loaded records.
 */
package com.calvatix.socialsecurity_recognize.flow.collect

import android.support.v4.util.ArrayMap
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper
import com.calvatix.ijj.module_common.http.ResponseCallback
import com.calvatix.ijj.module_common.http.ResponseObserver
import com.calvatix.ijj.module_common.base.BaseMvpPresenterImpl
import com.calvatix.ijj.module_common.bean.ResponseEntity
import com.calvatix.ijj.module_common.bean.UniversalFile
import com.calvatix.social.module_common.getApiExceptionMessage
import com.calvatix.ijj.module_common.log.L
import com.calvatix.social.module_common.networkThrowableToString
import com.calvatix.socialsecurity_recognize.AppSession
import com.calvatix.socialsecurity_recognize.data.remote.RemoteCollectSource
import com.calvatix.socialsecurity_recognize.database.dao.CollectDao
import com.calvatix.socialsecurity_recognize.database.dao.RecordDao
import com.calvatix.socialsecurity_recognize.database.entity.CollectEntity
import com.calvatix.socialsecurity_recognize.database.entity.RecordEntity
import okhttp3.ResponseBody
import java.io.File

/**
 * <pre>
 * desc   : 采集Present
 * </pre>
 */
class CollectPresenter : BaseMvpPresenterImpl<CollectContact.View>(), CollectContact.Presenter {

    /**
     * The single remote source per presenter, used both for every file upload and for the final
     * post.
     */
    val dataSource = RemoteCollectSource()

    /**
     * When authImageUrl is null, the most recently collected URL becomes authImage. isUniversal is
     * passed on to postCollectData and adds the user name and encrypted id fields. isRelative
     * chooses whether those fields come only from the agent member.
     */
    override fun uploadCollectData(authImageUrl: String?, isUniversal: Boolean, isRelative: Boolean) {
        // Nothing runs, and nothing is shown, when the view is detached or has no context.
        view?.context?.let { context ->
            val collectDao = CollectDao(context)
            // Both DAOs are captured by the upload callbacks, so the same instances delete the
            // rows after the asynchronous uploads finish.
            val recordDao = RecordDao(context)
            // 从本地查询采集图片信息
            val resources = mutableListOf<RecordEntity>()
            // Collects are queried for the agent member when one is set, otherwise for the current
            // user; with no current user there is nothing to query, and the login check below
            // shows its message.
            val collects: List<CollectEntity> = if (view?.agentMember == null) {
                AppSession.getInstance().userInfo?.userId?.let { collectDao.queryUnsent(it) } ?: emptyList()
            } else {
                // The agent member must carry a non-null userId here, because of the force-unwrap.
                collectDao.queryUnsent(view?.agentMember!!.userId!!)
            }
            // resources keeps the order of the query, and its first entry later supplies
            // sdkVersion.
            collects.forEach { collect ->
                resources.add(recordDao.load2(collect.resourceId))
            }
            // This check runs after the records are loaded so that their rows can be deleted on
            // failure. With no agent and no user, resources is empty and nothing is deleted.
            if (AppSession.getInstance().userInfo?.userId == null) {
                view?.showMessage("您的登录信息失效，请返回重试")
                // 请求失败也清空数据
                resources.forEach {
                    // deleteByOwner is keyed by the record id, so the collect rows owned by the
                    // record go first and then the record itself.
                    collectDao.deleteByOwner(it.id!!)
                    recordDao.delete2(it)
                }
                return
            }
            // dataInfo is only tested for presence; this method reads nothing from it.
            if (AppSession.getInstance().dataInfo == null) {
                view?.showMessage("数据获取失败，请返回重试")
                // 请求失败也清空数据
                resources.forEach {
                    collectDao.deleteByOwner(it.id!!)
                    recordDao.delete2(it)
                }
                return
            }
            // Shared by every callback, so URLs are appended in the order the uploads complete,
            // not in the order of resources.
            val collectImages = ArrayList<String>()
            // Only the compare-photo branch assigns this value. If no record's idNumber matches
            // compareImagePath, or that upload finishes after the post is built, compareImage is
            // sent as null.
            var compareImageUrl: String? = null
            // 上传采集图片
            var index = 0
            // The post is built only when index equals size, that is, once every upload has
            // succeeded. For example, with 3 records, successes move index to 1, 2 and 3, and the
            // third success builds and sends the request. One failure keeps index below 3, so no
            // post is made.
            val size = resources.size
            // One upload is started per record, using its idNumber as the file path. The record
            // whose idNumber equals the view's compareImagePath is the identity-comparison photo,
            // and its URL is also kept separately.
            resources.forEach { resource ->
                if (resource.idNumber == view?.compareImagePath) {
                    // 人证比对照片
                    dataSource.uploadFile(view!!.context, File(resource.idNumber), object : ResponseCallback<ResponseBody> {
                        override fun onUpLoadSuccess(data: ResponseBody) {
                            try {
                                // Reads the response body once as text; it cannot be read again
                                // afterwards.
                                val body: String? = data.string()
                                // Jackson parses the body into UniversalFile. Malformed JSON
                                // throws, and the catch below handles it.
                                val file: UniversalFile? = ObjectMapper().readValue(body, object : TypeReference<UniversalFile>() {})
                                if (file != null) {
                                    index += 1
                                    // A response without a url throws here and takes the catch
                                    // path.
                                    collectImages.add(file.url!!)
                                    compareImageUrl = file.url!!
                                    L.d("-->count:$index / sum : $size ")
                                    // Only the upload that completes the count reaches this block,
                                    // whichever branch it is in.
                                    if (index == size) {
                                        // 开始请求后台
                                        val params = ArrayMap<String, Any?>()
                                        // 采集参数
                                        params["collectImages"] = collectImages
                                        // Built from the first record's address and sequence. For
                                        // example, address "3.1" and sequence "2" give
                                        // "3.1-2-Android".
                                        params["sdkVersion"] = resources[0].address + "-" + resources[0].sequence + "-Android"
                                        // "1" only when the session is real-name, live and
                                        // authorized all at once; otherwise "0".
                                        params["status"] = if (AppSession.getInstance().isRealName && AppSession.getInstance().isLive && AppSession.getInstance().isAuthorized) "1" else "0"
                                        // 是否是代办
                                        if (view?.agentMember != null) {
                                            params["isAgent"] = "1"
                                            params["agentUserId"] = view?.agentMember?.userId
                                        }
                                        // Scaled by 100, so a score of 0.87 is sent as 87. It is
                                        // null when the view or its score is null.
                                        params["authScore"] = view?.authScore?.times(100)
                                        if (authImageUrl == null) {
                                            // In this branch, the last entry is the compare
                                            // photo's own URL, because it was just appended and
                                            // its success triggered the post.
                                            params["authImage"] = collectImages[collectImages.size - 1]
                                        } else {
                                            params["authImage"] = authImageUrl
                                        }
                                        params["compareImage"] = compareImageUrl
                                        if (isUniversal) {
                                            // Relative submissions take the name and id only from
                                            // the agent member, so they are null when no agent is
                                            // set.
                                            if (isRelative) {
                                                params["relatives"] = view?.isRelatives
                                                params["userName"] = view?.agentMember?.userName
                                                params["idNumberEnc"] = view?.agentMember?.idNumberEnc
                                            } else {
                                                // Without the relatives flag, the agent member's
                                                // values win and the session user's values are the
                                                // fallback.
                                                params["userName"] = view?.agentMember?.userName ?: AppSession.getInstance().userInfo?.userName
                                                params["idNumberEnc"] = view?.agentMember?.idNumberEnc ?: AppSession.getInstance().userInfo?.idNumberEnc
                                            }
                                        }
                                        if (view?.agentMember != null) {
                                            params["isAgent"] = "1"
                                            params["agentUserId"] = view?.agentMember?.userId
                                        }
                                        // 推送信息
                                        if (AppSession.getInstance().deviceToken != null) {
                                            // The push token is sent only when the session has
                                            // one.
                                            params["deviceToken"] = AppSession.getInstance().deviceToken
                                        }
                                        params["deviceType"] = "Android"
                                        params["deviceVersion"] = AppSession.getInstance().deviceVersion
                                        dataSource.postCollectData(isUniversal, params, ResponseObserver<ResponseEntity<Long>>(view?.context, false) {
                                            // Only a resultCode of exactly 0 counts as success; a
                                            // null or any other code takes the failure path.
                                            if (it.resultCode == null || it.resultCode != 0) {
                                                // 请求失败也清空数据
                                                resources.forEach { res ->
                                                    collectDao.deleteByOwner(res.id!!)
                                                    recordDao.delete2(res)
                                                }
                                                // The text shown comes from the response entity
                                                // through getApiExceptionMessage.
                                                view?.showMessage(getApiExceptionMessage(it))
                                            } else {
                                                // 请求成功清空数据
                                                resources.forEach { res ->
                                                    collectDao.deleteByOwner(res.id!!)
                                                    recordDao.delete2(res)
                                                }
                                                // The backend's Long result is handed to the view,
                                                // with 0 used when data is null.
                                                view?.uploadCollectImageComplete(it.data ?: 0L)
                                            }
                                        })
                                    }
                                } else {
                                    // 请求失败也清空数据
                                    resources.forEach {
                                        // A body that parsed to null counts as a failed upload.
                                        collectDao.deleteByOwner(it.id!!)
                                        recordDao.delete2(it)
                                    }
                                    view?.showMessage("上传失败，请重试")
                                }
                            } catch (throwable: Throwable) {
                                // Catches Throwable, which covers parse errors, the url
                                // force-unwrap and anything thrown while building or sending the
                                // post.
                                throwable.printStackTrace()
                                // 请求失败也清空数据
                                resources.forEach {
                                    collectDao.deleteByOwner(it.id!!)
                                    recordDao.delete2(it)
                                }
                                view?.showMessage("上传失败，请重试")
                            }
                        }

                        // A transport failure of this one upload deletes the rows of every loaded
                        // record, not just this record's.
                        override fun onError(throwable: Throwable) {
                            throwable.printStackTrace()
                            // 请求失败也清空数据
                            resources.forEach {
                                collectDao.deleteByOwner(it.id!!)
                                recordDao.delete2(it)
                            }
                            view?.showMessage(networkThrowableToString(throwable))
                        }

                        // Upload progress is ignored.
                        override fun onProgress(progressNum: Int) {

                        }

                    })
                    // Logged right after the upload is started, not after it completes.
                    L.d("upload compare collect image ${resource.id}:${resource.idNumber}")
                } else {
                    L.d("upload collect image ${resource.id}:${resource.idNumber}")
                    // Same flow as the compare branch, except that compareImageUrl is never set
                    // here.
                    dataSource.uploadFile(view!!.context, File(resource.idNumber), object : ResponseCallback<ResponseBody> {
                        override fun onUpLoadSuccess(data: ResponseBody) {
                            try {
                                val body: String? = data.string()
                                val file: UniversalFile? = ObjectMapper().readValue(body, object : TypeReference<UniversalFile>() {})
                                if (file != null) {
                                    index += 1
                                    collectImages.add(file.url!!)
                                    L.d("-->count:$index / sum : $size ")
                                    // When this branch completes the count, compareImageUrl is
                                    // non-null only if the compare upload already succeeded
                                    // earlier.
                                    if (index == size) {
                                        // 开始请求后台
                                        val params = ArrayMap<String, Any?>()
                                        // 采集参数
                                        params["collectImages"] = collectImages
                                        params["sdkVersion"] = resources[0].address + "-" + resources[0].sequence + "-Android"
                                        params["status"] = if (AppSession.getInstance().isRealName && AppSession.getInstance().isLive && AppSession.getInstance().isAuthorized) "1" else "0"
                                        // 是否是代办
                                        if (view?.agentMember != null) {
                                            params["isAgent"] = "1"
                                            params["agentUserId"] = view?.agentMember?.userId
                                        }
                                        params["authScore"] = view?.authScore?.times(100)
                                        if (authImageUrl == null) {
                                            // Here the fallback is this record's URL, the last one
                                            // appended, rather than the compare photo's URL.
                                            params["authImage"] = collectImages[collectImages.size - 1]
                                        } else {
                                            params["authImage"] = authImageUrl
                                        }
                                        params["compareImage"] = compareImageUrl
                                        if (isUniversal) {
                                            if (isRelative) {
                                                params["relatives"] = view?.isRelatives
                                                params["userName"] = view?.agentMember?.userName
                                                params["idNumberEnc"] = view?.agentMember?.idNumberEnc
                                            } else {
                                                params["userName"] = view?.agentMember?.userName ?: AppSession.getInstance().userInfo?.userName
                                                params["idNumberEnc"] = view?.agentMember?.idNumberEnc ?: AppSession.getInstance().userInfo?.idNumberEnc
                                            }
                                        }
                                        if (view?.agentMember != null) {
                                            params["isAgent"] = "1"
                                            params["agentUserId"] = view?.agentMember?.userId
                                        }
                                        // 推送信息
                                        if (AppSession.getInstance().deviceToken != null) {
                                            params["deviceToken"] = AppSession.getInstance().deviceToken
                                        }
                                        params["deviceType"] = "Android"
                                        params["deviceVersion"] = AppSession.getInstance().deviceVersion
                                        dataSource.postCollectData(isUniversal, params, ResponseObserver<ResponseEntity<Long>>(view?.context, false) {
                                            if (it.resultCode == null || it.resultCode != 0) {
                                                // 请求失败也清空数据
                                                resources.forEach { res ->
                                                    collectDao.deleteByOwner(res.id!!)
                                                    recordDao.delete2(res)
                                                }
                                                view?.showMessage(getApiExceptionMessage(it))
                                            } else {
                                                // 请求成功清空数据
                                                resources.forEach { res ->
                                                    collectDao.deleteByOwner(res.id!!)
                                                    recordDao.delete2(res)
                                                }
                                                view?.uploadCollectImageComplete(it.data ?: 0L)
                                            }
                                        })
                                    }
                                } else {
                                    // 请求失败也清空数据
                                    resources.forEach {
                                        collectDao.deleteByOwner(it.id!!)
                                        recordDao.delete2(it)
                                    }
                                    view?.showMessage("上传失败，请重试")
                                }
                            } catch (throwable: Exception) {
                                throwable.printStackTrace()
                                // 请求失败也清空数据
                                resources.forEach {
                                    collectDao.deleteByOwner(it.id!!)
                                    recordDao.delete2(it)
                                }
                                view?.showMessage("上传失败，请重试")
                            }
                        }

                        // A network error during this upload clears all loaded rows and shows a
                        // message converted from the throwable.
                        override fun onError(throwable: Throwable) {
                            throwable.printStackTrace()
                            // 请求失败也清空数据
                            resources.forEach {
                                collectDao.deleteByOwner(it.id!!)
                                recordDao.delete2(it)
                            }
                            view?.showMessage(networkThrowableToString(throwable))
                        }

                        // Progress callbacks are ignored for ordinary collection images too.
                        override fun onProgress(progressNum: Int) {

                        }

                    })
                }
            }
        }
    }

}
