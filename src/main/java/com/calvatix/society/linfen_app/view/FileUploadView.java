/*
 * Upload screen contract: it supplies a local file path and a nullable upload URL, receives the
 * uploaded file or error text, and can be reset.
 */
package com.calvatix.society.linfen_app.view;

import android.content.Context;
import android.support.annotation.Nullable;

import java.io.File;

public interface FileUploadView {
    String getFilePath();

    void onUploaded(File file);

    void showUploadError(String s);

    Context getContext();

    void setFileName(String fileName);

    void resetUpload();

    @Nullable
    String getUploadUrl();
}
