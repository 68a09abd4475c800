/*
 * Checks for a newer app version and downloads the update file, reporting to a FileTransferView.
 * checkUpdate reads the installed versionName, sends it to VersionApi, and on a success response
 * compares dotted version strings to choose between offering a download and finishing. downloadApk
 * fetches a file URL, reports byte progress as a percent, then hands over the saved File. destroy
 * clears the view and releases the model; after that, callbacks stop reaching the view because
 * each one checks it for null first.
 */
package com.calvatix.society.linfen_app.presenter;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.calvatix.ijj.module_common.log.L;
import com.calvatix.society.linfen_app.api3.VersionApi;
import com.calvatix.society.linfen_app.api.VersionApiImpl;
import com.calvatix.society.linfen_app.api.transfer.DownloadObserver;
import com.calvatix.society.linfen_app.api.transfer.ProgressListener;
import com.calvatix.society.linfen_app.bean.ResponseEntity;
import com.calvatix.society.linfen_app.bean.VersionBean;
import com.calvatix.society.linfen_app.util.NameValidator;
import com.calvatix.society.linfen_app.view.FileTransferView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;

import android.support.v4.util.ArrayMap;

public class UpdatePresenter extends BasePresenter {
    private VersionApi model;
    @Nullable
    private FileTransferView view;

    public UpdatePresenter(@Nullable FileTransferView view) {
        this.view = view;
        model = new VersionApiImpl();
    }

    @Override
    public void destroy() {
        if (view != null) {
            view = null;
        }
        if (model != null) {
            model.release();
        }
    }

    public void checkUpdate() {
        // An empty versionName skips the request and, if the view exists, reports a status
        // message. It stays empty when the view is null, the PackageInfo is missing, or the lookup
        // fails.
        String versionName = "";
        try {
            if (view != null) {
                PackageInfo info = view.getContext2().getPackageManager().getPackageInfo(view.getContext2().getPackageName(), 1);
                if (info != null) {
                    versionName = info.versionName;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(versionName)) {
            model.checkVersion(versionName, new Observer<ResponseEntity<VersionBean>>() {
                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onNext(ResponseEntity<VersionBean> result) {
                    handleResponse(result);
                }

                @Override
                public void onError(Throwable e) {
                    if (view != null) {
                        view.showMessage(NameValidator.getErrorMessage(e));
                    }
                }

                @Override
                public void onComplete() {
                    L.d("check update completed!");
                }


                // Runs only while the view is set. Codes other than 0 and 0x10040 pass the server
                // message to onStatusChanged.
                private void handleResponse(ResponseEntity<VersionBean> result) {
                    if (view != null) {
                        if (result.getResultCode() == 0) {
                            try {
                                PackageInfo info = view.getContext2().getPackageManager().getPackageInfo(view.getContext2().getPackageName(), 1);
                                if (info != null) {
                                    String versionName = info.versionName;
                                    int versionCode = info.versionCode;
                                    // Dots are removed and the rest is read as an integer on both
                                    // sides. For example, local 1.2.3 gives 123 and remote 1.3.0
                                    // gives 130, and since 130 > 123 the update is offered.
                                    Integer localCode = Integer.valueOf(versionName.replace(".", ""));
                                    Integer remoteCode = Integer.valueOf(result.getData().getVersion().replace(".", ""));
                                    if (remoteCode > localCode) {
                                        // The download path and specification go to the view, with
                                        // mandatory true only when the field equals YES exactly.
                                        view.onDownloadResult(result.getData().getPath(), result.getData().getSpecification(), result.getData().getMandatory().equals("YES") ? true : false);
                                    } else {
                                        view.onFinished();
                                    }
                                }

                            } catch (PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                            }
                        } else if (result.getResultCode() == (0x10040)) {
                            view.onFinished();
                        } else {
                            view.onStatusChanged(result.getMessage());
                        }
                    }
                }
            });
        } else {
            if (view != null) {
                view.onStatusChanged("获取应用版本号失败，请重试");
            }
        }
    }


    public void downloadApk(String apkUrl) {
        // Two callbacks are passed: the observer's own onProgress is empty, and the
        // ProgressListener below drives the view's progress.
        model.downloadUpdate(apkUrl, new DownloadObserver<ArrayMap<String, Object>>() {
                    @Override
                    public void onProgress(int percent, long total) {
                    }

                    @Override
                    public void onSuccess(ArrayMap<String, Object> result) {
                        if (view != null) {
                            // The saved file is read from the file key of the result map; a
                            // missing or null entry shows a toast instead.
                            if (result.containsKey("file") && result.get("file") != null) {
                                view.onFileReady((File) result.get("file"));
                            } else {
                                view.showToast("下载更新失败，请重试");
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        if (view != null) {
                            view.showToast(NameValidator.getErrorMessage(throwable));
                        }
                    }
                },
                new ProgressListener() {
                    @Override
                    public void onProgress(long bytesRead, long contentLength, boolean done) {
                        if (view != null && contentLength > 0) {
                            try {
                                // Percent comes from float division, e.g. 512 of 2048 bytes gives
                                // 25; an unknown length (-1) or 0 reports no progress.
                                view.onProgress((int) ((((float) bytesRead) / contentLength) * 100), contentLength);
                            } catch (Exception e) {

                                // An exception thrown while the view updates its progress is
                                // caught here and only printed, so it does not propagate out of
                                // this listener.
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

}
