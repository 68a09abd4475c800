/*
 * File transfer screen callbacks: progress with total length, the ready file, each download's URL,
 * path and success flag, status text, and completion.
 */
package com.calvatix.society.linfen_app.view;

import android.content.Context;

import java.io.File;

public interface FileTransferView {
    void onProgress(int fileProgress, long length);

    void onFileReady(File file);

    void onDownloadResult(String url, String path, boolean downloadSucceed);

    void showMessage(String msg);

    Context getContext2();

    void showToast(String text);

    void onFinished();

    void onStatusChanged(String status);
}
