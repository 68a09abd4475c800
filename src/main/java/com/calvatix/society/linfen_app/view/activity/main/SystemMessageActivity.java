/*
 * Lists the system messages for this app. onCreate binds views with ButterKnife, then initList
 * configures the RecyclerView and loadMessages requests the messages, sending the app version as a
 * parameter. On result code 0 each message is retitled and shown through a new
 * SystemMessageAdapter, and the newest creation time is saved to preferences. Any other code shows
 * the server's error text in a dialog.
 */
package com.calvatix.society.linfen_app.view.activity.main;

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

import com.calvatix.ijj.module_common.widget.DialogClickListener;
import com.calvatix.ijj.module_common.widget.DialogHelper;
import com.calvatix.ijj.modulequery.R;
import com.calvatix.society.linfen_app.adapter.SystemMessageAdapter;
import com.calvatix.society.linfen_app.api2.ApiClient;
import com.calvatix.society.linfen_app.api2.ApiException;
import com.calvatix.society.linfen_app.api2.LoadingObserver;
import com.calvatix.society.linfen_app.bean.ResponseEntity;
import com.calvatix.society.linfen_app.bean.SystemMessage;
import com.calvatix.society.linfen_app.view.activity.BaseActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class SystemMessageActivity extends BaseActivity {

    /**
     * Filled by SystemMessageActivity_ViewBinding during ButterKnife.bind; that lookup is
     * optional, so the field can be null.
     */
    @Nullable
    @BindView(R.id.message_list) RecyclerView    messageList;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.calvatix.society.linfen_app.R.layout.activity_system_message);
        // Must follow setContentView so the views exist when the binding looks them up.
        ButterKnife.bind(this);
        setActionBar("我的消息", true, false);
        setHomeListener(v -> finish());
        initList();
    }


    private void initList() {
        messageList.setLayoutManager(new LinearLayoutManager(this));
        messageList.setHasFixedSize(false);
        messageList.setItemAnimator(new DefaultItemAnimator());
        loadMessages();
    }

    private void loadMessages() {
        ArrayMap<String, Object> params = new ArrayMap<>();
        try {
            // The version name is sent with a "Xiajin-" prefix. If the package lookup fails, the
            // parameter is left out and the request still goes ahead.
            params.put("appVersion", "Xiajin-" + getPackageManager()
                    .getPackageInfo(getPackageName(),
                            0x00004000).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        ApiClient.subscribeSafely(ApiClient.getInstance().getApiService().getSystemMessages(params),
                new LoadingObserver<>(this, true, (ResponseEntity entity) -> {
                    if (entity.getResultCode() == 0) {
                        // A null data list is replaced with an empty one, so the loop, the adapter
                        // and the isEmpty check below all work on an empty list instead of
                        // failing.
                        if (entity.getData() == null) {
                            entity.setData(new ArrayList<>());
                        }
                        for (SystemMessage message : (List<SystemMessage>) entity.getData()) {
                            // Every message gets the same fixed title, overwriting whatever the
                            // server sent.
                            message.setTitle("系统消息");
                        }
                        // A new adapter is set on each successful load instead of updating an
                        // existing one.
                        SystemMessageAdapter adapter = new SystemMessageAdapter((List) entity.getData());
                        messageList.setAdapter(adapter);
                        if (!((List) entity.getData()).isEmpty()) {
                            // 记录最新一条消息的时间
                            SystemMessage latest = (SystemMessage) Collections.max((Collection) entity.getData());
                            // Written only when at least one message came back, so an empty reply
                            // keeps the previously saved time.
                            SharedPreferences.Editor editor =
                                    getSharedPreferences("systemMessageLastModifyTime", MODE_PRIVATE).edit();
                            editor.putString("systemMessageLastModifyTimeValue", latest.getCreateTime());
                            editor.apply();
                        }
                    } else {
                        // Both dialog buttons only dismiss it; no retry is offered.
                        DialogHelper.createDialog(this, ApiException.getErrorMessage(entity),
                                "知道了", new DialogClickListener() {
                                    @Override
                                    public void onPositiveClick(DialogInterface dialog, View v) {
                                        dialog.dismiss();
                                    }

                                    @Override
                                    public void onNegativeClick(DialogInterface dialog, View v) {
                                        dialog.dismiss();
                                    }
                                }).show();
                    }
                }));
    }

}
