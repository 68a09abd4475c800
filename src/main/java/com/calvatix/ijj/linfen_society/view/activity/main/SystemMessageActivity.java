/*
 * Shows the system-message list. After binding views and setting a title bar with a back action,
 * it requests messages for the current app version and fills a RecyclerView with them. On result
 * code 0, every message is retitled, the adapter is set, and the release time of the greatest
 * message is saved as the newest seen time. Any other code shows a one-button error dialog. The
 * request runs through RetrofitEngine.subscribeAsync with an HttpObserver tied to this activity.
 */
package com.calvatix.ijj.linfen_society.view.activity.main;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvatix.ijj.linfen_society.R;
import com.calvatix.ijj.linfen_society.adapter.SystemMessageAdapter;
import com.calvatix.ijj.linfen_society.bean.SystemMessage;
import com.calvatix.ijj.linfen_society.network.ApiException;
import com.calvatix.ijj.linfen_society.network.HttpDataListener;
import com.calvatix.ijj.linfen_society.network.HttpObserver;
import com.calvatix.ijj.linfen_society.network.ResponseEntity;
import com.calvatix.ijj.linfen_society.network.RetrofitEngine;
import com.calvatix.ijj.linfen_society.view.activity.BaseActivity;
import com.calvatix.ijj.linfen_society.view.custom.AppDialog;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SystemMessageActivity extends BaseActivity {


    /**
     * The generated binding looks this view up as optional, but setupMessageList uses it without a
     * null check, so the layout needs a message_list view.
     */
    @Nullable
    @BindView(R.id.message_list)
    RecyclerView messageList;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_message);
        // Must run before setupMessageList, which reads messageList straight away.
        ButterKnife.bind(this);
        setTitleBar("我的消息", Boolean.TRUE, Boolean.FALSE);
        setHomeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        setupMessageList();
    }

    /**
     * 配置消息列表
     */
    private void setupMessageList() {
        messageList.setLayoutManager(new LinearLayoutManager(this));
        messageList.setHasFixedSize(false);
        messageList.setItemAnimator(new DefaultItemAnimator());

        loadMessages();
    }

    /**
     * 加载系统消息
     */
    private void loadMessages() {
        ArrayMap<String, String> param = new ArrayMap<>();
        try {
            // Sends a value such as Linfen-Android-2.0 for versionName 2.0. If the package lookup
            // fails, appVersion is left out and the request goes out with an empty map.
            param.put("appVersion", "Linfen-Android-" + getPackageManager().getPackageInfo(getPackageName(), 16384).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        Observable<ResponseEntity<List<SystemMessage>>> systemMessageObservable =
                RetrofitEngine.getInstance().getAppService().loadSysMessage(param);

        RetrofitEngine.subscribeAsync(systemMessageObservable, new HttpObserver<>(this, new HttpDataListener<ResponseEntity<List<SystemMessage>>>() {
            @Override
            public void onDataReceived(ResponseEntity<List<SystemMessage>> listResponseEntity) {
                // Only result code 0 counts as success. The adapter is built only on this path, so
                // after a failure the list keeps whatever adapter it already had.
                if (listResponseEntity.getResultCode() == 0) {

                    // Turns a null data list into an empty one, so the loop, the adapter and the
                    // isEmpty check never see null.
                    if (listResponseEntity.getData() == null) listResponseEntity.setData(new ArrayList<SystemMessage>());

                    for (SystemMessage systemMessage : listResponseEntity.getData()) {
                        // Every message gets the same fixed title, which replaces whatever title
                        // the server sent.
                        systemMessage.setTitle("系统消息");
                    }

                    SystemMessageAdapter messageAdapter =
                            new SystemMessageAdapter(listResponseEntity.getData());

                    messageList.setAdapter(messageAdapter);
                    if (!listResponseEntity.getData().isEmpty()) {
                        // Collections.max uses SystemMessage's natural ordering and would throw on
                        // an empty list, which the check above prevents. An empty result leaves
                        // the saved time unchanged.
                        SystemMessage systemMessage = Collections.max(listResponseEntity.getData());
                        //更新最新消息时间
                        SharedPreferences spf = SystemMessageActivity.this.getSharedPreferences("systemMessageLastModifyTime", Context.MODE_PRIVATE);
                        SharedPreferences.Editor spEditor = spf.edit();
                        spEditor.putString("systemMessageLastModifyTimeValue", systemMessage.getReleaseTime());
                        spEditor.apply();
                    }

                } else {
                    // Both buttons only dismiss the dialog, so the screen stays open.
                    AppDialog.createOneButtonDialog(SystemMessageActivity.this,
                            ApiException.getApiExceptionMessage(listResponseEntity),
                            "知道了", new AppDialog.ButtonActionListener() {
                                @Override
                                public void onNegativeClick(DialogInterface dialog, View textView) {
                                    dialog.dismiss();
                                }

                                @Override
                                public void onPositiveClick(DialogInterface dialog, View textView) {
                                    dialog.dismiss();
                                }
                            }).show();
                }
            }
        }));
    }

}
