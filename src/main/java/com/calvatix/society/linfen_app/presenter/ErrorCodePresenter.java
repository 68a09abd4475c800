/*
 * Fetches server host settings, then the table of error codes and messages. It keeps a merged copy
 * of the table in a file in the app's files directory and a code-to-message map in the session.
 * loadData asks for the hosts, and ErrorProfileCallback then resets the base URL and calls
 * loadErrorMessages. A download with result code 0 goes to saveErrorMessages. A non-empty list
 * there stores the newest modify time in shared preferences, rewrites the file on an io thread
 * through ErrorListSource, and sets the session map at once. A null or empty list, or a missing
 * view, reads the cached file on an io thread instead and installs it through ErrorCacheConsumer.
 */
package com.calvatix.society.linfen_app.presenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.SparseArray;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.calvatix.ijj.module_common.log.L;
import com.calvatix.society.linfen_app.bean.ErrorEntity;
import com.calvatix.society.linfen_app.bean.ResponseEntity;
import com.calvatix.society.linfen_app.core.SessionManager;
import com.calvatix.society.linfen_app.api2.ApiException;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DefaultObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import okhttp3.ResponseBody;

public class ErrorCodePresenter {

    /**
     * Package-private so ErrorProfileCallback can read it. The view supplies the context used for
     * shared preferences and for the files directory.
     */
    com.calvatix.society.linfen_app.view.LoadingView view;

    private com.calvatix.society.linfen_app.api3.DownloadApi repository;


    public ErrorCodePresenter(com.calvatix.society.linfen_app.view.LoadingView view) {
        this.view = view;
        repository = new com.calvatix.society.linfen_app.api.DownloadApiImpl();
    }

    public void loadData() {
        if (view != null) {
            // getEmptyText is the argument to fetchHeaders; when it is null no request is made and
            // the loading indicator is hidden.
            if (view.getEmptyText() != null) {
                repository.fetchHeaders(view.getEmptyText(), new com.calvatix.society.linfen_app.api2.LoadingObserver(view.getViewContext(), false, ErrorProfileCallback.create(ErrorCodePresenter.this)));
            } else {
                view.hideLoading();
            }
        }
    }

    /**
     * lastModifyTime is passed to downloadFile unchanged; ErrorProfileCallback takes it from the
     * view's getErrorText.
     */
    public void loadErrorMessages(String lastModifyTime) {
        L.d("lastModifyTime" + lastModifyTime);

        repository.downloadFile(lastModifyTime, new DefaultObserver() {
            @Override
            public void onNext(Object o) {
                handleResponse((ResponseBody) o);
            }

            public void handleResponse(ResponseBody response) {
                try {
                    ObjectMapper mapper = new ObjectMapper();
                    // The whole body is read into memory and parsed by Jackson into a
                    // ResponseEntity wrapping a list of ErrorEntity. Any read or parse failure is
                    // caught and only printed.
                    ResponseEntity<ArrayList<ErrorEntity>> entity = mapper.readValue(response.bytes(), new TypeReference<ResponseEntity<ArrayList<ErrorEntity>>>() {
                    });
                    // Only result code 0 leads to saveErrorMessages; any other code is just
                    // logged, so neither the file nor the session map changes.
                    if (entity.getResultCode().intValue() == 0) {
                        saveErrorMessages(entity.getData());
                    } else {
                        L.e(ApiException.getErrorMessage(entity));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                // A failed download is only printed; nothing on this path falls back to the cached
                // file.
                e.printStackTrace();
            }

            @Override
            public void onComplete() {
                L.d("load error profile completed");
            }


        });



    }
    /**
     * The save path needs three things: a view for the context, a non-null list, and at least one
     * entry. Failing any of them loads the cached file instead.
     */
    private void saveErrorMessages(ArrayList<ErrorEntity> list) {
        if (view != null && list != null && !list.isEmpty()) {
            SharedPreferences preference = view.getViewContext().getSharedPreferences("errorMessagePreference", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preference.edit();
            // Collections.max uses ErrorEntity's natural ordering, so the stored time comes from
            // whichever entry compares greatest; the non-empty check above keeps max from throwing
            // on an empty list. apply writes the preference in the background.
            editor.putString("lastModifyTime", Collections.max(list).getLastModifyTime());
            editor.apply();

            // The file write runs on an io thread. Its status string is logged on the main thread
            // by SaveLogConsumer, and any error is printed by ErrorPrintConsumer.
            Observable<String> writeErrorMessages = Observable.create(ErrorListSource.create(this, list));
            writeErrorMessages
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(SaveLogConsumer.getInstance(), ErrorPrintConsumer.getInstance());

            // The session map is built from the downloaded list alone, without waiting for the
            // merge with the file. For a repeated code the later entry wins: entries (5, "a") then
            // (5, "b") leave code 5 mapped to "b".
            SparseArray<String> errorMessages = new SparseArray<>(list.size());
            for (ErrorEntity error : list) {
                if (!TextUtils.isEmpty(errorMessages.get(error.getCode()))) {
                    errorMessages.remove(error.getCode());
                }
                errorMessages.put(error.getCode(), error.getMessage());
            }
            SessionManager.getInstance().setErrorMessages(errorMessages);

        } else {
            // Reading the cached file also runs on an io thread, and the parsed list is installed
            // on the main thread by ErrorCacheConsumer.
            Observable<ArrayList<ErrorEntity>> readErrorMessages = Observable.create(LocalErrorSource.create(this));
            readErrorMessages
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(ErrorCacheConsumer.getInstance(), FallbackErrorConsumer.getInstance());
        }
    }


    /**
     * Returns "write success!" or "write failed!", or an empty string when the list is null. The
     * list it is given is left unchanged.
     */
    final String writeErrorCodeFile(ArrayList<ErrorEntity> list) {
        String content = "";
        String filePath = "";

        if (list != null) {

            // The current file is read synchronously on the calling thread, which is an io thread
            // when this runs through ErrorListSource. A missing or unreadable file gives an empty
            // list, so every remote entry is simply kept.
            ArrayList<ErrorEntity> localList = readErrorCodeFile();
            Set<ErrorEntity> mergeSet = new HashSet<>();

            // Merge the downloaded entries with the locally cached ones
            Iterator<ErrorEntity> remoteIterator = list.iterator();
            while (remoteIterator.hasNext()) {
                ErrorEntity remoteError = remoteIterator.next();
                // Each remote entry is compared with every local one; a cached entry with the
                // same id is dropped, so the downloaded one replaces it.
                Iterator<ErrorEntity> localIterator = localList.iterator();
                while (localIterator.hasNext()) {
                    ErrorEntity localError = localIterator.next();
                    if (localError.getId().equals(remoteError.getId())) {
                        localIterator.remove();
                    }
                }
            }
            // The local entries left at this point are exactly those whose ids match no downloaded
            // id.
            mergeSet.addAll(localList);

            // Every remote entry is added, matched or not; the HashSet relies on ErrorEntity
            // equality to drop duplicates.
            if (!list.isEmpty()) {
                mergeSet.addAll(list);
            }

            // If serialization fails, this empty string is what gets written, replacing the file's
            // old content.
            String errorCodeStr = "";
            ObjectMapper mapper = new ObjectMapper();
            try {
                // The set is written as a JSON array whose order follows HashSet iteration, not
                // the download order.
                errorCodeStr = mapper.writeValueAsString(mergeSet);
            } catch (JsonProcessingException e) {
                e.printStackTrace();
            }

            String destPath = view.getViewContext().getFilesDir().toString();
            File destFile = new File(destPath);
            if (!destFile.exists()) {
                destFile.mkdir();
            }
            File file = new File(destPath + File.separator + "errorCodeMsg.txt");

            try {
                // An existing file is deleted and recreated before writing, so none of the old
                // content remains.
                if (file.exists()) {
                    file.delete();
                    file.createNewFile();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }


            BufferedWriter writer = null;
            try {
                writer = new BufferedWriter(new FileWriter(file));
                writer.write(errorCodeStr);
                writer.flush();
                // The success text is set only after both write and flush succeed; an IOException
                // from either sets the failure text.
                filePath = "write success!";
                content = filePath;
            } catch (IOException e) {
                e.printStackTrace();
                filePath = "write failed!";
                content = filePath;
            } finally {
                // close runs in finally, so the file handle is released on both the success and
                // the failure path.
                if (writer != null) {
                    try {
                        writer.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return content;
    }

    /**
     * Returns the cached list parsed from the file, or an empty list when there is no view, no
     * file, or an I/O or JSON error. Jackson's parse exceptions are IOExceptions, so the catch
     * below covers them too. Lines are joined without line breaks before parsing.
     */
    final ArrayList<ErrorEntity> readErrorCodeFile() {
        ArrayList<ErrorEntity> list = new ArrayList<>();
        if (view != null) {
            InputStreamReader inputReader = null;
            BufferedReader bufferReader = null;
            StringBuilder result = new StringBuilder();
            try {
                String filePath = view.getViewContext().getFilesDir().toString();
                File file = new File(filePath + File.separator + "errorCodeMsg.txt");
                if (file.exists()) {
                    inputReader = new InputStreamReader(new FileInputStream(file));
                    bufferReader = new BufferedReader(inputReader);
                    String line = "";
                    while ((line = bufferReader.readLine()) != null) {
                        result.append(line);
                    }
                    bufferReader.close();
                    ObjectMapper mapper = new ObjectMapper();
                    // The whole file content is logged at warning level before parsing.
                    L.w("errorMsgCode:" + result.toString());
                    list = mapper.readValue(result.toString(), new TypeReference<ArrayList<ErrorEntity>>() {
                    });
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

}
