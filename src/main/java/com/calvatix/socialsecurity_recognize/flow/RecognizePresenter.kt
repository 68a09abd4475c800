/*
 * Runs a face-recognition screen: a short countdown leads into a configurable failure timer,
 * camera frames are tracked and recognized off the main thread, and each finished recognition is
 * stored locally and can be uploaded. After uploadAuthResult saves the record, the captured image
 * is uploaded, a local compare image is uploaded too, and the pass result is posted to one of two
 * endpoints. Running timers and the voice loop are held in shared disposables, so each restart
 * cancels the previous run first. The client pass status compares the stored score with a
 * threshold chosen by recognize type.
 */
package com.calvatix.socialsecurity_recognize.flow

import android.support.v4.util.ArrayMap
import com.arcsoft.facetracking.AFT_FSDKEngine
import com.arcsoft.facetracking.AFT_FSDKFace
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper
import com.calvatix.ijj.module_common.http.ResponseObserver
import com.calvatix.ijj.module_common.http.HttpResultFunc
import com.calvatix.ijj.module_common.http.ApiManager
import com.calvatix.ijj.module_common.http.ResponseCallback
import com.calvatix.ijj.module_common.base.BaseMvpPresenterImpl
import com.calvatix.ijj.module_common.bean.AgentMember
import com.calvatix.ijj.module_common.bean.ResponseEntity
import com.calvatix.ijj.module_common.bean.UniversalFile
import com.calvatix.ijj.module_common.log.L
import com.calvatix.socialsecurity_recognize.helper.RecognizeUploader
import com.calvatix.socialsecurity_recognize.media.SoundPlayer
import com.calvatix.socialsecurity_recognize.util.RxTimerUtil
import com.calvatix.socialsecurity_recognize.AppSession
import com.calvatix.socialsecurity_recognize.RecognizeType
import com.calvatix.socialsecurity_recognize.database.entity.AuthenticateEntity
import com.calvatix.socialsecurity_recognize.database.entity.RecordEntity
import com.calvatix.socialsecurity_recognize.database.dao.RecordDao
import com.calvatix.socialsecurity_recognize.database.dao.SessionDao
import com.calvatix.socialsecurity_recognize.data.api.ApiService
import com.calvatix.socialsecurity_recognize.data.remote.RemoteCollectSource
import com.calvatix.socialsecurity_recognize.R
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Predicate
import io.reactivex.schedulers.Schedulers
import okhttp3.ResponseBody
import java.io.File
import java.util.ArrayList
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * Every view callback goes through presenterView?, so results that arrive after the view is gone
 * are dropped rather than delivered.
 */
class RecognizePresenter : BaseMvpPresenterImpl<RecognizeContact.View>(), RecognizeContact.Presenter {
    /**
     * Fetched once from RecognizeUploader in init; doDetectFace dereferences it with !!, so
     * detection throws if no engine was returned.
     */
    private var faceTrackEngine: AFT_FSDKEngine? = null
    /**
     * Holds the running voice-prompt loop so voiceTimer can cancel the previous loop before it
     * starts a new one.
     */
    var mUnVoiceDisposable: Disposable? = null
    /**
     * Holds the pending failure timeout so each startFailTimer call replaces the earlier one
     * instead of stacking timeouts.
     */
    var failTimerDisposable: Disposable? = null

    init {
        if (faceTrackEngine == null) {
            faceTrackEngine = RecognizeUploader.getEngine()
        }
    }

    /**
     * Tick n shows 3 - n: ticks 0 to 3 show 3, 2, 1, 0, and tick 4 (value -1) times out and starts
     * the failure timer; later ticks match neither branch and do nothing.
     */
    override fun startBeginTimer() {

        // Stops earlier RxTimerUtil timers so a restart does not run two countdowns at once.
        RxTimerUtil.cancelAll()
        RxTimerUtil.interval(1000, object : RxTimerUtil.IRxNext {
            override fun doNext(number: Long) {
                if (3L - number >= 0) {
                    //倒计时为3时，播放hand_on_phone语音
                    if (3L - number == 3L) {
                        if (AppSession.getInstance().isLogin) {
                            // Plays only on the first tick, where the remaining value is 3,
                            // together with starting the repeating prompt below.
                            playSound(R.raw.hand_on_phone)
                        }
                        //周期播放提示语音
                        voiceTimer()
                    }
                    presenterView?.onCountdown(3L - number)
                } else if (3L - number == -1L) {//倒计时结束
                    // The begin phase ends here and the failure timeout begins, so onFailTimeout
                    // follows only after this point.
                    presenterView?.onBeginTimeout()
                    startFailTimer()
                }
            }
        })
    }

    /**
     * Plays the closer prompt every 5 seconds. Interval ticks count up from 0, so
     * ValidIntervalPredicate keeps passing and the loop runs until mUnVoiceDisposable is disposed.
     */
    private fun voiceTimer() {
        // Disposing first keeps at most one prompt loop alive when the countdown restarts.
        mUnVoiceDisposable?.dispose()
        Observable.interval(5000L, TimeUnit.MILLISECONDS)
                .takeWhile(ValidIntervalPredicate)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Long> {
                    override fun onSubscribe(d: Disposable) {
                        // subscribe(Observer) returns nothing, so the handle can only be captured
                        // here, for later cancellation.
                        mUnVoiceDisposable = d
                        L.d("voice interval subscribe")
                    }

                    override fun onNext(aLong: Long) {
                        // Checked on every tick, so muting the view or logging out silences the
                        // next tick without restarting the loop.
                        if (presenterView != null && presenterView!!.isVoiceEnabled() && AppSession.getInstance().isLogin) {
                            playSound(R.raw.closer)
                        }
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        mUnVoiceDisposable?.dispose()
                    }

                    override fun onComplete() {
                        L.d("interval complete")
                        mUnVoiceDisposable?.dispose()
                    }
                })
    }

    /**
     * Fires onFailTimeout once after the configured timeout. For example, a timeOut of 15 fires
     * after 15 seconds; any missing config level gives 10 seconds.
     */
    override fun startFailTimer() {
        failTimerDisposable?.dispose()
        val config = AppSession.getInstance().globalConfig
        val auth = config?.auth
        val authStrategy = auth?.authStrategy
        val timeOut = authStrategy?.timeOut
        // Any null in the config chain falls through to the 10-second default.
        val startTime = timeOut?.toLong() ?: 10
        Observable.timer(startTime, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Long> {
                    override fun onNext(t: Long) {
                        presenterView?.onFailTimeout()
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                    }

                    override fun onSubscribe(d: Disposable) {
                        // Stored so the next startFailTimer call can cancel this timeout before it
                        // fires.
                        failTimerDisposable = d
                    }

                    override fun onComplete() {
                        failTimerDisposable?.dispose()
                    }
                })
    }


    /**
     * Silent unless the session is logged in and the view still has a context.
     */
    override fun playSound(soundId: Int) {
        if (AppSession.getInstance().isLogin) {
            val context = presenterView?.context
            context?.let { SoundPlayer.getInstance().play(context, soundId) }
        }
    }

    override fun destroySound() {
        SoundPlayer.getInstance().disable()
    }


    /**
     * Runs on the calling thread. The engine fills result directly, and its error code is only
     * logged, so a failed detection returns whatever the list holds, possibly nothing.
     */
    override fun doDetectFace(data: ByteArray, width: Int, height: Int): MutableList<AFT_FSDKFace> {


        val result = ArrayList<AFT_FSDKFace>()
        val error = faceTrackEngine!!.AFT_FSDK_FaceFeatureDetect(data, width, height, 2050, result)
        L.d("error -> " + error.code + " , result -> " + result.size)
        return result
    }

    /**
     * Runs RecognizeUploader.recognize on a computation thread and hands its map to onRecognized
     * on the main thread. Any error, including a missing view at the !! reads, goes only to
     * ErrorLogConsumer, and the view is not told.
     */
    override fun doRecognize(width: Int, height: Int, cameraId: Int, data: ByteArray, mAFT_FSDKFace: AFT_FSDKFace?) {
        Observable.create<ArrayMap<String, Any>> {
            it.onNext(RecognizeUploader.recognize(
                    presenterView!!.context,
                    presenterView!!.userId,
                    width, height, cameraId, data, mAFT_FSDKFace
            ))
            it.onComplete()
        }
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    presenterView?.onRecognized(it)
                }, ErrorLogConsumer)
    }

    /**
     * Always writes the local record and authentication rows, whatever the upload flag. When
     * upload is false it ends there, with no view callback.
     */
    override fun uploadAuthResult(
            compareImageUrl: String,
            finalBmp: String,
            maxScore: Float,
            upload: Boolean,
            isUniversal: Boolean,
            agentMember: AgentMember?
    ) {
        val fileEntity = RecordEntity()
        fileEntity.createTime = Date()
        fileEntity.resourcePath = finalBmp

        val recordDao = RecordDao(presenterView?.context)
        // The value returned by the insert becomes the authentication row's id, linking the two
        // saved rows.
        val result = recordDao.insert3(fileEntity)

        val authenticate = AuthenticateEntity()
        authenticate.id = result
        authenticate.userId = presenterView?.userId
        // Stored on a 0 to 100 scale, e.g. maxScore 0.82 gives 82.0, and that is the value later
        // compared with currentMaxScore.
        authenticate.score = 100 * maxScore
        authenticate.isUpload = 0
        authenticate.createTime = Date()
        SessionDao(presenterView?.context).save(authenticate)
        if (upload) {
            val authenticateImage = fileEntity.resourcePath
            uploadAuthenticateImage(compareImageUrl, authenticateImage, authenticate, isUniversal, agentMember)
        }
    }

    private fun uploadAuthenticateImage(
            compareImage: String?,
            resourcePath: String,
            authenticate: AuthenticateEntity,
            isUniversal: Boolean,
            agentMember: AgentMember?
    ) {
        val uploadRepo = RemoteCollectSource()
        uploadRepo.uploadFile(presenterView?.context, File(resourcePath), object : ResponseCallback<ResponseBody> {
            override fun onUpLoadSuccess(result: ResponseBody) {
                // The response body is read once here and parsed into the uploaded file's
                // description, whose url becomes authImage.
                val universalFile = ObjectMapper().readValue<UniversalFile>(result.string(), UniversalFileTypeRef())
                // A null parse result ends the flow without notifying the view.
                if (universalFile != null) {
                    if (isUniversal) {
                        when {
                            compareImage?.startsWith("http://") == true -> uploadUniversalPassResult(
                                    compareImage, authenticate, universalFile, agentMember)
                            compareImage?.startsWith("https://") == true -> uploadUniversalPassResult(
                                    compareImage, authenticate, universalFile, agentMember)
                            else -> uploadLocalCompareImage(compareImage, authenticate, universalFile, agentMember, true)
                        }

                    } else {
                        when {
                            compareImage?.startsWith("http://") == true -> uploadPassResult(
                                    compareImage, authenticate, universalFile, agentMember?.userId)
                            compareImage?.startsWith("https://") == true -> uploadPassResult(
                                    compareImage, authenticate, universalFile, agentMember?.userId)
                            else -> uploadLocalCompareImage(compareImage, authenticate, universalFile, agentMember, false)
                        }

                    }
                }
            }

            // A failed captured-image upload ends the flow, so no pass result is posted.
            override fun onError(e: Throwable) {
                e.printStackTrace()
                presenterView?.onAuthFail()
            }

            override fun onProgress(progress: Int) {
            }
        })
    }

    /**
     * Uploads a local compare image and replaces its path with the returned url before posting the
     * result, so the server always receives a url for both images.
     */
    private fun uploadLocalCompareImage(
            compareImage: String?,
            authenticate: AuthenticateEntity,
            authImage: UniversalFile,
            agentMember: AgentMember?,
            isUniversal: Boolean
    ) {
        val uploadRepo = RemoteCollectSource()
        uploadRepo.uploadFile(presenterView?.context, File(compareImage), object : ResponseCallback<ResponseBody> {
            override fun onUpLoadSuccess(result: ResponseBody) {
                val universalFile = ObjectMapper().readValue<UniversalFile>(result.string(), LocalFileTypeRef())
                if (universalFile != null) {
                    if (isUniversal) {
                        // authImage is the captured image uploaded earlier, and the url from this
                        // upload becomes compareImage.
                        uploadUniversalPassResult(universalFile.url, authenticate, authImage, agentMember)
                    } else {
                        uploadPassResult(universalFile.url, authenticate, authImage, agentMember?.userId)
                    }

                }
            }

            // On failure the already uploaded captured image is not reported, and the view gets
            // onAuthFail.
            override fun onError(e: Throwable) {
                e.printStackTrace()
                presenterView?.onAuthFail()
            }

            override fun onProgress(progress: Int) {

            }
        })
    }

    /**
     * Builds the full parameter set, in which the agent's identity takes precedence over the
     * session user, and posts to uploadUniversal. A resultCode of 0 leads to onAuthResult and
     * onPassResult with the returned id, and any other code leads to onAuthFail.
     */
    private fun uploadUniversalPassResult(
            compareImage: String?,
            authenticate: AuthenticateEntity,
            authImage: UniversalFile,
            agentMember: AgentMember?
    ) {
        val params = ArrayMap<String, Any?>()
        if (agentMember != null) {
            params["agentUserId"] = agentMember.userId
            params["isAgent"] = "1"
        }

        // Each identity field falls back separately, so an agent with no userName still sends
        // agentUserId together with the session user's name.
        params["userName"] =
                if (agentMember != null && agentMember.userName != null) {
                    agentMember.userName
                } else {
                    AppSession.getInstance().userInfo?.userName
                }

        params["idNumberEnc"] =
                if (agentMember != null && agentMember.idNumberEnc != null) {
                    agentMember.idNumberEnc
                } else {
                    AppSession.getInstance().userInfo?.idNumberEnc
                }

        // Sent only when true; a false or missing flag leaves the key out.
        if (presenterView?.isRelatives() == true) {
            params["relatives"] = presenterView?.isRelatives()
        }


        if (presenterView?.isOnlineBusiness() == true) {
            params["onlineBusiness"] = presenterView?.isOnlineBusiness()
        }

        params["compareImage"] = compareImage
        params["deviceVersion"] = AppSession.getInstance().version
        AppSession.getInstance().deviceToken?.let {
            params["deviceToken"] = it
        }
        params["deviceType"] = "Android"
        params["authImage"] = authImage.url
        // Strictly greater: with the default threshold 75, a score of 75.0 gives "-1" and 75.5
        // gives "1".
        val status = if (authenticate.score > currentMaxScore()) "1" else "-1"
        params["score"] = authenticate.score
        params["clientAuthStatus"] = status
        val sdkVersion = authenticate.recognizeAlgorithm + authenticate.recognizeVersion
        params["sdkVersion"] = sdkVersion
        // Each call builds the service from the current session base URL plus the fixed mobile
        // path.
        val observable = ApiManager.createService(
                AppSession.getInstance().baseUrl + "/foundation/v1.0/mobile/",
                ApiService::class.java
        ).uploadUniversal(params = params)
        ApiManager.execute(observable, ResponseObserver<ResponseEntity<Long>>(
                presenterView?.context,
                false
        ) {
            if (presenterView?.context != null) {
                // A null resultCode counts as failure, the same as a non-zero code.
                if (it.resultCode != null && it.resultCode == 0) {
                    // The pass sound plays only for a client pass; a server-accepted "-1" still
                    // reaches onAuthResult silently.
                    if (status == "1" && AppSession.getInstance().isLogin) {
                        playSound(R.raw.pass)
                    }
                    presenterView?.onAuthResult(status, it.data)
                    presenterView?.onPassResult(it.data)
                } else {
                    presenterView?.onAuthFail()
                }
            }
        })
    }

    /**
     * Posts a reduced parameter set, with no user name, encrypted id or business flags, to
     * uploadPass. The response goes through HttpResultFunc first, and success calls only
     * onAuthResult, not onPassResult.
     */
    private fun uploadPassResult(
            compareImage: String?,
            authenticate: AuthenticateEntity,
            authImage: UniversalFile,
            agentUserId: Long?
    ) {
        val params = ArrayMap<String, Any?>()
        if (agentUserId != null) {
            params["agentUserId"] = agentUserId
            params["isAgent"] = "1"
        }
        params["authImage"] = authImage.url
        val status = if (authenticate.score > currentMaxScore()) "1" else "-1"
        params["clientAuthStatus"] = status
        params["compareImage"] = compareImage
        AppSession.getInstance().deviceToken?.let {
            params["deviceToken"] = it
        }
        params["deviceType"] = "Android"
        params["deviceVersion"] = AppSession.getInstance().version
        params["score"] = authenticate.score
        val sdkVersion = authenticate.recognizeAlgorithm + authenticate.recognizeVersion
        params["sdkVersion"] = sdkVersion
        val observable = ApiManager.createService(
                AppSession.getInstance().baseUrl + "/foundation/v1.0/mobile/",
                ApiService::class.java
        ).uploadPass(params = params)
                .map { HttpResultFunc<Any>().apply(it) }
        ApiManager.execute(observable, ResponseObserver<Any>(presenterView?.context, false) {
            if (presenterView?.context != null) {
                if (status == "1" && AppSession.getInstance().isLogin) {
                    playSound(R.raw.pass)
                }
                // The unwrapped payload is cast to Long, the same type the universal path receives
                // as data.
                presenterView?.onAuthResult(status, it as Long)
            }
        })
    }

    /**
     * Error handler for doRecognize; it only prints the stack trace.
     */
    private object ErrorLogConsumer : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            t.printStackTrace()
        }
    }

    /**
     * Subclassing TypeReference keeps the UniversalFile type argument at runtime, so Jackson knows
     * what type to build.
     */
    private class UniversalFileTypeRef : TypeReference<UniversalFile>()

    private class LocalFileTypeRef : TypeReference<UniversalFile>()

    // Collect mode prefers the collect strategy's max score, then the client collect strategy's; otherwise the auth strategy's
    private fun currentMaxScore(): Float {
        /**
         * In collect mode with neither collect setting present, this yields null and falls back to
         * 75 even if authStrategy.maxScore is set; e.g. a collectStrategy maxScore of 80 gives
         * 80.0.
         */
        val maxScore: Number? = if (presenterView?.getRecognizeType() == RecognizeType.collectType) {
            when {
                AppSession.getInstance().globalConfig?.collect?.collectStrategy?.maxScore != null ->
                    AppSession.getInstance().globalConfig?.collect?.collectStrategy?.maxScore
                AppSession.getInstance().globalConfig?.auth?.authStrategy?.configClientCollectStrategy?.maxScore != null ->
                    AppSession.getInstance().globalConfig?.auth?.authStrategy?.configClientCollectStrategy?.maxScore
                else -> null
            }
        } else {
            AppSession.getInstance().globalConfig?.auth?.authStrategy?.maxScore
        }
        /**
         * Config values may be any Number; a missing value gives 75.
         */
        return maxScore?.toFloat() ?: 75F
    }

    /**
     * Passes every value except -1.
     */
    private object ValidIntervalPredicate : Predicate<Long> {
        override fun test(t: Long): Boolean {
            return t != -1L
        }
    }
}
