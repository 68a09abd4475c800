/*
 * Checks whether a newer app version is available and runs the download of an update, reporting
 * each outcome to an optional view. checkUpdate reads the installed versionName and sends it with
 * a "Linfen-Android-" prefix through the business object. It then maps the reply to an update
 * dialog, a no-update signal or a message. downloadUpdate passes progress, failure and the
 * downloaded file on to the view. The view reference is the state all callbacks share: release
 * sets it to null, and each callback checks it first, so replies that arrive later change nothing
 * on screen.
 */
package com.calvatix.ijj.linfen_society.presenter;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.lorvalio.android_cancer.network_wrapper.utils.LogUtility;
import com.calvatix.ijj.linfen_society.bean.VersionBean;
import com.calvatix.ijj.linfen_society.biz.IAutoUpdateBiz;
import com.calvatix.ijj.linfen_society.biz.impl.AutoUpdateBizImpl;
import com.calvatix.ijj.linfen_society.network.ResponseEntity;
import com.calvatix.ijj.linfen_society.network.multipart.FileDownloadObserver;
import com.calvatix.ijj.linfen_society.util.OthersUtils;
import com.calvatix.ijj.linfen_society.view.IAutoUpdateView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;

/**
 * 版本检查、更新
 */

public class AutoUpdatePresenter extends BasePresenter {
    @Nullable
    private IAutoUpdateView autoUpdateView;

    /**
     * Created in the constructor and never reassigned, so checkUpdate and downloadUpdate use it
     * without a null check; release delegates to it.
     */
    private IAutoUpdateBiz autoUpdateBiz;

    public AutoUpdatePresenter(@Nullable IAutoUpdateView autoUpdateView) {
        this.autoUpdateView = autoUpdateView;
        this.autoUpdateBiz = new AutoUpdateBizImpl();
    }

    public void checkUpdate() {
        // Stays empty when there is no view, no package info, or the package lookup throws. That
        // sends control to the error message at the end instead of making a network call.
        String currentVersionName = "";
        try {
            if (this.autoUpdateView != null) {
                PackageInfo info = this.autoUpdateView.getContext().getPackageManager().getPackageInfo(this.autoUpdateView.getContext().getPackageName(), PackageManager.GET_ACTIVITIES);
                if (info != null) {
                    currentVersionName = info.versionName;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(currentVersionName)) {
            // The prefixed form is what gets sent; for example, versionName "1.2.3" becomes
            // "Linfen-Android-1.2.3".
            currentVersionName = "Linfen-Android-" + currentVersionName;
            this.autoUpdateBiz.checkNewVersion(currentVersionName, new Observer() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(Object o) {
                    // The observer is raw, so each emitted item is cast to ResponseEntity here; an
                    // item of any other type would throw ClassCastException.
                    ResponseEntity response = (ResponseEntity) o;
                    handleVersionResponse(response);
                }

                @Override
                public void onError(Throwable e) {
                    if (AutoUpdatePresenter.this.autoUpdateView != null) {
                        AutoUpdatePresenter.this.autoUpdateView.showError(OthersUtils.getErrorMessage(e));
                    }
                }

                @Override
                public void onComplete() {
                    LogUtility.d("check update completed!");
                }

                // There are three outcomes. Code 0 compares version numbers, 65600 takes the same
                // path as an up-to-date install, and any other code shows the server message.
                public void handleVersionResponse(ResponseEntity<VersionBean> response) {
                    if (AutoUpdatePresenter.this.autoUpdateView != null) {
                        if (response.getResultCode() == 0) {
                            try {
                                PackageInfo info = AutoUpdatePresenter.this.autoUpdateView.getContext().getPackageManager().getPackageInfo(AutoUpdatePresenter.this.autoUpdateView.getContext().getPackageName(), PackageManager.GET_ACTIVITIES);
                                if (info != null) {
                                    String versionName = info.versionName;
                                    int versionCode = info.versionCode;
                                    // Versions are compared as integers with the dots removed.
                                    // Local "1.2.3" gives 123 and a server version "1.2.4" gives
                                    // 124; since 124 > 123, the update dialog opens. A name that
                                    // is not all digits once the dots are gone throws
                                    // NumberFormatException, which this catch block does not
                                    // handle.
                                    Integer currentVersion = Integer.valueOf(versionName.replace(".", ""));
                                    if (Integer.valueOf(response.getData().getVersion().replace(".", "")) > currentVersion) {
                                        // The dialog gets the download path and the description
                                        // text. The update is mandatory only when the flag equals
                                        // "YES" exactly; any other value, including "yes", makes
                                        // it optional.
                                        AutoUpdatePresenter.this.autoUpdateView.showUpdateDialog(response.getData().getPath(), response.getData().getSpecification(),
                                                response.getData().getMandatory().equals("YES"));
                                    } else {
                                        // An equal or older server version ends here, with the
                                        // same view call that code 65600 triggers below.
                                        AutoUpdatePresenter.this.autoUpdateView.onUpdateStart();
                                    }
                                }
                            } catch (PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                            }
                        } else if (response.getResultCode() == 65600) {// 视为不需要更新
                            AutoUpdatePresenter.this.autoUpdateView.onUpdateStart();
                        } else {
                            // Any other result code shows the server's message through showTitle
                            // rather than showError.
                            AutoUpdatePresenter.this.autoUpdateView.showTitle(response.getMessage());
                        }
                    }
                }
            });
        } else {
            // Reached only when the version name could not be read; no request is sent in this
            // case.
            if (this.autoUpdateView != null) {
                this.autoUpdateView.showTitle("获取应用版本号失败，请重试");
            }
        }
    }

    @Override
    public void release() {
        // Clearing the view makes every pending check or download callback skip its view update.
        if (this.autoUpdateView != null) {
            this.autoUpdateView = null;
        }
        if (this.autoUpdateBiz != null) {
            this.autoUpdateBiz.release();
        }
    }

    public void downloadUpdate(String downloadUrl) {
        this.autoUpdateBiz.downloadUpdate(downloadUrl, new FileDownloadObserver<ArrayMap<String, Object>>() {
            @Override
            public void onProgress(int progress, long total) {
                // Progress and total reach the view unchanged from the download observer.
                if (AutoUpdatePresenter.this.autoUpdateView != null) {
                    AutoUpdatePresenter.this.autoUpdateView.onProgress(progress, total);
                }
            }

            @Override
            public void onFailure(Throwable e) {
                // 下载文件失败
                if (AutoUpdatePresenter.this.autoUpdateView != null) {
                    // The error text comes from OthersUtils.getErrorMessage, the same helper the
                    // version check uses for its errors.
                    AutoUpdatePresenter.this.autoUpdateView.showDownloadError(OthersUtils.getErrorMessage(e));
                }
            }

            @Override
            public void onSuccess(ArrayMap<String, Object> data) {
                // 下载文件成功
                if (AutoUpdatePresenter.this.autoUpdateView != null) {
                    // The downloaded file is expected under the "file" key. A missing or null
                    // entry counts as a failed download and gets a fixed retry message.
                    if (data.containsKey("file") && data.get("file") != null) {
                        AutoUpdatePresenter.this.autoUpdateView.onDownloaded((File) data.get("file"));
                    } else {
                        AutoUpdatePresenter.this.autoUpdateView.showDownloadError("下载更新失败，请重试");
                    }

                }
            }
        });
    }

}
