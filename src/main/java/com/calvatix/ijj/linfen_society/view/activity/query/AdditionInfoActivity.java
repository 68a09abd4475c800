/*
 * Builds a form of text fields from rules passed in the launching intent and submits the entered
 * values to a server chosen from local route data. formParams is the shared state. It is seeded
 * with the user's stored identity values, updated by each field's change callback, and read on
 * submit. Submitting checks the name, then looks up a route for the user's last favorite location
 * and the intent's insurance type. The form is then posted to that route's server. A zero result
 * code opens the query detail screen and closes this one; any other code shows the server's
 * message in a dialog.
 */
package com.calvatix.ijj.linfen_society.view.activity.query;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.calvatix.ijj.linfen_society.AppConfig;
import com.calvatix.ijj.linfen_society.R;
import com.calvatix.ijj.linfen_society.bean.AdditionInfo;
import com.calvatix.ijj.linfen_society.core.AppSingleton;
import com.calvatix.ijj.linfen_society.database.dao.FavoriteLocationDaoUtil;
import com.calvatix.ijj.linfen_society.database.dao.RouteDaoUtil;
import com.calvatix.ijj.linfen_society.database.entity.FavoriteLocation;
import com.calvatix.ijj.linfen_society.database.entity.RouteEntity;
import com.calvatix.ijj.linfen_society.network.ApiService;
import com.calvatix.ijj.linfen_society.network.HttpObserver;
import com.calvatix.ijj.linfen_society.network.ResponseEntity;
import com.calvatix.ijj.linfen_society.util.OthersUtils;
import com.calvatix.ijj.linfen_society.view.activity.BaseActivity;
import com.calvatix.ijj.linfen_society.view.activity.feedback.CustomerServiceActivity;
import com.calvatix.ijj.linfen_society.view.custom.AppDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import person.lorvalio.riven.dynamic_form.FormGenerator;
import person.lorvalio.riven.dynamic_form.elements.EditTextElement;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.jackson.JacksonConverterFactory;

public class AdditionInfoActivity extends BaseActivity {
  FavoriteLocationDaoUtil favoriteLocationDao;
  RouteDaoUtil routeDao;
  /**
   * Keys are either the three seeded identity keys, "routeId", or a rule's field name, so a rule
   * named "userName" replaces the seeded name used by validation.
   */
  ArrayMap<String, Object> formParams = new ArrayMap<>();

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_addition_info);
    setTitleBar("补充信息", true, false);
    routeDao  = new RouteDaoUtil(this);
    favoriteLocationDao = new FavoriteLocationDaoUtil(this);
    setHomeClickListener(v -> finish());

    FrameLayout container = findViewById(R.id.generated_container);
    @SuppressWarnings("unchecked") ArrayList<AdditionInfo> rules = (ArrayList<AdditionInfo>) getIntent().getSerializableExtra("additionRules");
    FormGenerator formGenerator = FormGenerator.getInstance(this);
    View element = null;
    formParams.put("idNumberEnc", AppSingleton.getInstance().getUserInfo().getIdNumberEnc());
    formParams.put("userPhoneEnc", AppSingleton.getInstance().getUserInfo().getUserPhoneEnc());
    formParams.put("userName", AppSingleton.getInstance().getUserInfo().getUserName());
    for (AdditionInfo rule: rules) {
      // Each rule gets its own text field whose callback stores the current text under that rule's
      // field name. For example, typing "abc" into a field for rule "address" leaves formParams
      // holding "address" mapped to "abc".
      element = formGenerator.addElement(new EditTextElement(this, null, rule.getFieldHint(), false) {
        @Override
        public void onValueChanged(String value) {
          formParams.put(rule.getFieldName(), value);
        }
      });
    }
    container.addView(element);
    findViewById(R.id.action_submit_form).setOnClickListener(v -> {
      // The name is checked for emptiness before the Chinese-name check, so a missing name shows
      // its own message instead of the invalid-name one.
      if(TextUtils.isEmpty((CharSequence) formParams.get("userName"))) {
        Toast.makeText(this, "姓名不能为空", Toast.LENGTH_SHORT).show();
      } else if(!OthersUtils.isChineseName((String) formParams.get("userName"))) {
        Toast.makeText(this, "请输入合法的姓名", Toast.LENGTH_SHORT).show();
      } else {
        // The route is matched on the user's most recent favorite province, city and county plus
        // the insurance type from the intent; only the first match is used.
        FavoriteLocation lastFavorite = favoriteLocationDao.queryLastOneOrEmpty(AppSingleton.getInstance().getUserInfo().getUserId());
        List<RouteEntity> routes = routeDao.queryRoutes(lastFavorite.getProvince(), lastFavorite.getCity(), lastFavorite.getCounty(), getIntent().getStringExtra("insuranceType"), "2");
        // With no matching route the click does nothing and shows no message.
        if (!routes.isEmpty()) {
          String url = routes.get(0).getRouteUrl();
          // The chosen route's id travels with the form so the server knows which route was used.
          formParams.put("routeId", routes.get(0).getId());
          // A new client is built on every submit, logging full request and response bodies, with
          // all three timeouts set to AppConfig.sessionTimeout seconds.
          HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
          loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
          OkHttpClient.Builder builder = new OkHttpClient.Builder();
          builder.addInterceptor(loggingInterceptor);
          try {
            builder.connectTimeout(AppConfig.sessionTimeout, TimeUnit.SECONDS);
            builder.readTimeout(AppConfig.sessionTimeout, TimeUnit.SECONDS);
            builder.writeTimeout(AppConfig.sessionTimeout, TimeUnit.SECONDS);
            builder.retryOnConnectionFailure(true);
          } catch (Exception e) {
            e.printStackTrace();
          }
          // The base URL is the route URL plus the mobile API prefix. The same prefix joined with
          // the route's check API path is passed as the request URL, together with the stored
          // phone and the form map.
          new Retrofit.Builder().baseUrl(url + "/foundation/v1.0/mobile/")
              .addConverterFactory(JacksonConverterFactory.create())
              .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
              .client(builder.build())
              .build()
              .create(ApiService.class)
              .postForm(url + "/foundation/v1.0/mobile/" + routes.get(0).getCheckApiPath(), AppSingleton.getInstance().getPhone(), formParams)
              .subscribeOn(Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(new HttpObserver(this, o -> {
                ResponseEntity response = (ResponseEntity) o;
                Log.d("submit_addition_info", "onCreate: result code:" + response.getResultCode());
                // Only result code 0 counts as success. It opens the query detail screen with the
                // medical-insurance type and finishes this screen, so Back does not return to the
                // form.
                if (response.getResultCode() == 0) {
                  startActivity(new Intent(this, QueryDetailActivity.class).putExtra("siType", "医疗保险"));
                  finish();
                } else {
                  Log.e("submit", "onCreate: " + response.getMessage());
                  // On failure the user stays on the form; the single button just dismisses the
                  // dialog so values can be corrected and resubmitted.
                  AppDialog.createOneButtonDialog(this, response.getMessage(), "知道了", new AppDialog.ButtonActionListener() {
                    @Override
                    public void onPositiveClick(DialogInterface dialog, View instance) {
                      dialog.dismiss();
                    }

                    @Override
                    public void onNegativeClick(DialogInterface dialog, View instance) {

                    }
                  }).show();
                }
              }));
        }
      }
    });
    // The support page is told which screen opened it through the QUERY_VERIFICATION page value.
    findViewById(R.id.action_feedback).setOnClickListener(v -> startActivity(new Intent(this, CustomerServiceActivity.class).putExtra("enterPage", AppConfig.APP_PAGE.QUERY_VERIFICATION.getValue())));
  }
}
