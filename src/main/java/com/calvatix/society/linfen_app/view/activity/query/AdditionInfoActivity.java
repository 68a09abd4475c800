/*
 * Builds an input form from the rules passed in the intent and sends the user's answers for the
 * chosen insurance type. Each rule becomes an editable field whose text is written into formData
 * under that rule's field name, next to the session user's encrypted id, encrypted phone and name.
 * On submit the name in formData is checked, the route for the intent's insuranceType is loaded,
 * and formData is posted through a Retrofit client built for that click. A zero result code opens
 * the medical detail query and closes this screen; any other code shows the server's message.
 */
package com.calvatix.society.linfen_app.view.activity.query;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.calvatix.dolphin.module_route.RouteManagerImpl;
import com.calvatix.dolphin.module_route.database.entity.RouteEntity;
import com.calvatix.ijj.module_common.log.L;
import com.calvatix.ijj.module_common.widget.DialogClickListener;
import com.calvatix.ijj.module_common.widget.DialogHelper;
import com.calvatix.society.linfen_app.AppConstants;
import com.calvatix.society.linfen_app.R;
import com.calvatix.society.linfen_app.bean.AdditionInfo;
import com.calvatix.society.linfen_app.core.SessionManager;
import com.calvatix.society.linfen_app.api2.ApiService;
import com.calvatix.society.linfen_app.api2.LoadingObserver;
import com.calvatix.society.linfen_app.util.NameValidator;
import com.calvatix.society.linfen_app.view.activity.BaseActivity;
import com.calvatix.society.linfen_app.view.activity.feedback.CustomerServiceActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import person.lorvalio.riven.dynamic_form.DynamicForm;
import person.lorvalio.riven.dynamic_form.fields.EditableField;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.jackson.JacksonConverterFactory;

public class AdditionInfoActivity extends BaseActivity {
    /**
     * Shared by every field listener and by the submit handler: the session keys are put once in
     * onCreate, each field's key is put on every edit, and routeId is added at submit. A rule
     * whose field name is "userName" would overwrite the session name, and the name check would
     * then see the typed value.
     */
    ArrayMap<String,Object> formData = new ArrayMap<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addition_info);
        setActionBar("补充信息", true, false);
        setHomeListener(view -> finish());
        FrameLayout container = (FrameLayout) findViewById(R.id.generated_container);
        // The list comes from IntegratedQueryActivity.checkAdditionRules as an ArrayList extra;
        // the loop below needs it non-null.
        List<AdditionInfo> additionRules = (ArrayList<AdditionInfo>) getIntent().getSerializableExtra("additionRules");
        DynamicForm dynamicForm = DynamicForm.getInstance(this);
        // Requires a logged-in session, since getUserInfo() is dereferenced here without the null
        // check that getRouteList makes.
        formData.put("idNumberEnc", SessionManager.getInstance().getUserInfo().getIdNumberEnc());
        formData.put("userPhoneEnc",SessionManager.getInstance().getUserInfo().getUserPhoneEnc());
        formData.put("userName",SessionManager.getInstance().getUserInfo().getUserName());
        View field = null;
        for (final AdditionInfo additionInfo : additionRules) {
            // The loop variable is final, so each listener keeps its own rule and writes only
            // under that rule's field name. A field the user never edits has no entry in formData.
            field = dynamicForm.addElement(new EditableField(this,null,additionInfo.getFieldHint()) {
                @Override
                public void onTextEdited(String text) {
                    formData.put(additionInfo.getFieldName(), text);
                }
            });
        }
        container.addView(field);
        findViewById(R.id.action_submit_form).setOnClickListener(view -> {
            // Both checks read the name from formData, not from the session directly.
            if (TextUtils.isEmpty((CharSequence) formData.get("userName"))) {
                Toast.makeText(this, "姓名不能为空", Toast.LENGTH_SHORT).show();
            } else if (!NameValidator.isValidChineseName((String) formData.get("userName"))) {
                Toast.makeText(this, "请输入合法的姓名", Toast.LENGTH_SHORT).show();
            } else {
                List<RouteEntity> routeList = getRouteList();
                // With no route for this user and insurance type, the tap does nothing and shows
                // no message.
                if (!routeList.isEmpty()) {
                    String routeUrl = routeList.get(0).getRouteUrl();
                    // Only the first route entry is used, both for the URL and for the routeId
                    // sent with the form.
                    formData.put("routeId", routeList.get(0).getId());
                    HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
                    // only the request line is logged; bodies and headers carry personal data and the token
                    interceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
                    OkHttpClient.Builder builder = new OkHttpClient.Builder();
                    builder.addInterceptor(interceptor);
                    try {
                        builder.connectTimeout(AppConstants.timeoutSeconds, TimeUnit.SECONDS);
                        builder.readTimeout(AppConstants.timeoutSeconds, TimeUnit.SECONDS);
                        builder.writeTimeout(AppConstants.timeoutSeconds, TimeUnit.SECONDS);
                        builder.retryOnConnectionFailure(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The same prefix, route URL plus the mobile path, serves as the base URL and,
                    // with the route's check path appended, as the target passed to
                    // submitAdditionInfo.
                    new Retrofit.Builder().baseUrl(routeUrl + "/foundation/v1.0/mobile/")
                            .addConverterFactory(JacksonConverterFactory.create())
                            .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).client(builder.build()).build()
                            .create(ApiService.class)
                            .postToUrl(routeUrl + "/foundation/v1.0/mobile/" + routeList.get(0).getCheckApiPath(),
                                    SessionManager.getInstance().getToken(), formData)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new LoadingObserver<>(this, true, entity -> {
                                L.d("submit_addition_info onCreate: result code:" + entity.getResultCode());
                                if (entity.getResultCode().intValue() == 0) {
                                    // The detail screen always gets the medical siType, whatever
                                    // insuranceType extra opened this screen.
                                    startActivity(new Intent(this, QueryDetailActivity.class).putExtra("siType", "医疗保险"));
                                    finish();
                                } else {
                                    L.e("submit onCreate: " + entity.getMessage());
                                    // The dialog has a single button that only dismisses it; the
                                    // negative callback is left empty.
                                    DialogHelper.createDialog(this, entity.getMessage(), "知道了",
                                            new DialogClickListener() {
                                                @Override
                                                public void onPositiveClick(DialogInterface dialog, View root) {
                                                    dialog.dismiss();
                                                }

                                                @Override
                                                public void onNegativeClick(DialogInterface dialog, View root) {
                                                }
                                            }).show();
                                }
                            }));
                }
            }
        });
        // Opens customer service tagged with the QUERY_VERIFICATION page code so the feedback is
        // tied to this step.
        findViewById(R.id.action_feedback).setOnClickListener(view -> startActivity(new Intent(this, CustomerServiceActivity.class)
                .putExtra("enterPage", AppConstants.PageId.QUERY_VERIFICATION.getCode())));

    }

    @Override
    protected void onDestroy() {
        DynamicForm.release(this);
        super.onDestroy();
    }

    /**
     * Uses the session user id when there is one and AppConstants.offsetValue otherwise, so it
     * works before login; the insurance type comes from the intent extra and "2" is passed
     * unchanged.
     */
    final List<RouteEntity> getRouteList() {
        Long userId = AppConstants.offsetValue;
        if (SessionManager.getInstance().getUserInfo() != null && SessionManager.getInstance().getUserInfo().getUserId() != null) {
            userId = SessionManager.getInstance().getUserInfo().getUserId();
        }
        return new RouteManagerImpl()
                .loadRouteUrlWithLastLocation(this, userId, getIntent().getStringExtra("insuranceType"), "2");
    }
}
