/*
 * Callbacks for the update flow: show a new version with its notes and a force flag, signal that
 * the download has started, report progress against a long maximum, then receive the downloaded
 * file.
 */
package com.calvatix.ijj.linfen_society.view;

import android.content.Context;

import java.io.File;

/**
 * 自动更新接口
 */
public interface IAutoUpdateView {
    Context getContext2();

    void showTitle(String title);
    
    void onUpdateStart();

    void showUpdateDialog(String newVersionNo , String content, boolean forceUpdate);


    void onProgress(int progress, long max);


    void onDownloaded(File file);

    /**
     * 显示错误信息
     */
    void showError(String errorMessage);

    void showMessage2(String message);

}
