/*
 * Shows and edits the logged-in user's personal details: basic fields (name, ID number, phone)
 * come from SessionManager, and supplementary fields are fetched on demand from a regional server
 * whose URL comes from getRouteList. Basic-field edits go into pendingParams and set changed;
 * supplementary edits are written into userAppendInfo; any edit reveals the save button. On save,
 * changed chooses between updateUserInfo on the default API service and saveUserAppendInfo on the
 * route service, while saving blocks overlapping requests. Each onResume refreshes the real-name
 * label, and pendingRouteSelection resumes the supplementary load after a trip to the location
 * picker.
 */
package com.calvatix.society.linfen_app.view.activity.user;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.calvatix.dolphin.module_route.RouteManagerImpl;
import com.calvatix.dolphin.module_route.database.entity.RouteEntity;
import com.calvatix.social.module_common.CommonUtilsKt;
import com.calvatix.ijj.module_common.http.header.UserAgentHolder;
import com.calvatix.ijj.module_common.widget.AlertDialogHelper;
import com.calvatix.society.linfen_app.R;
import com.calvatix.society.linfen_app.AppConstants;
import com.calvatix.society.linfen_app.api2.ApiClient;
import com.calvatix.society.linfen_app.api2.LoadingObserver;
import com.calvatix.society.linfen_app.api2.ApiException;
import com.calvatix.society.linfen_app.api2.ResponseMapper;
import com.calvatix.society.linfen_app.bean.ResponseEntity;
import com.calvatix.society.linfen_app.bean.UserAppendInfo;
import com.calvatix.society.linfen_app.core.SessionManager;
import com.calvatix.society.linfen_app.util.NameValidator;
import com.calvatix.society.linfen_app.view.activity.BaseActivity;

import java.util.Arrays;
import java.util.List;

public class PersonalInfoEditActivity extends BaseActivity {

    private EditText userNameEdit;
    private EditText idNumberEdit;
    private EditText phoneEdit;
    EditText contactEdit;
    TextView nationView;
    EditText postalCodeEdit;
    EditText addressEdit;
    /**
     * Supplementary info from the route server, null until onMoreInfoLoaded stores it. The nation,
     * contact, address and postal-code handlers write their values into this object, and
     * saveUserAppendInfo sends it whole.
     */
    UserAppendInfo userAppendInfo;
    /**
     * Set only when the user accepts the location prompt inside checkMoreInfo. onResume clears it
     * and calls checkMoreInfo once, so the supplementary load continues after the location picker
     * returns.
     */
    boolean pendingRouteSelection = false;
    /**
     * changed decides which request onSaveClick sends. saving stays true from a save click until
     * that request's result or error arrives.
     */
    boolean changed = false, saving = false;
    /**
     * Basic-field edits keyed "userName", "idNumber" and "phoneNumber", sent as the body of
     * updateUserInfo. A repeated key overwrites the earlier value, and clearing a field removes
     * nothing: typing "A" and then deleting it leaves userName = "A" in the map.
     */
    ArrayMap<String, Object> pendingParams = new ArrayMap<>();
    /**
     * Starts true and is replaced by the server value in onRealNameStatusLoaded. onSaveResult
     * reads it to choose between finishing at once and offering identity recognition first.
     */
    Boolean realNameVerified = true;


    /**
     * The home button only finishes the page. initViews has to run after setContentView because it
     * looks up every view by ID.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_info_edit);

        setActionBar("基本资料", true, false);
        setHomeListener(view -> finish());

        initViews();
    }

    /**
     * Runs on every onResume. With no usable route URL it cannot query anything, so it either asks
     * the user to set an insured location (when the location or any of province, city or county is
     * missing) or reports that the region is not open. Otherwise it asks the route server for the
     * real-name status and hands the result to onRealNameStatusLoaded.
     */
    private void checkRealNameStatus() {
        final List<RouteEntity> routeEntityList = getRouteList(); 
        //判断路由地址是否为空
        if (routeEntityList.isEmpty() || TextUtils.isEmpty(routeEntityList.get(0).getRouteUrl())) { 
            // 1.判断是否设置过参保地
            if (SessionManager.getInstance().getFavoriteLocation() == null || 
                    TextUtils.isEmpty(SessionManager.getInstance().getFavoriteLocation().getProvince())
                    || TextUtils.isEmpty(SessionManager.getInstance().getFavoriteLocation().getCity())
                    || TextUtils.isEmpty(SessionManager.getInstance().getFavoriteLocation().getCounty())
                    ) {
                AlertDialogHelper.DialogHelper.createDialog(PersonalInfoEditActivity.this, Html.fromHtml("补充您的<b>参保地</b>，我们将更好的为您服务，谢谢"), "立即补充", "放弃", new AlertDialogHelper.DialogClickListener() {

                    @Override
                    public void onPositiveClick(DialogInterface dialog, View view) {
                        // Unlike the same prompt in checkMoreInfo, this one does not set
                        // pendingRouteSelection, so on return onResume only repeats this status
                        // check.
                        dialog.dismiss();
                        //路由选择页面
                        com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/route/view/selectLocation")
                                .withString("Authorization", SessionManager.getInstance().getToken())
                                .withString("baseUrl", (String) CommonUtilsKt.getServerHosts().get("society-app-server"))
                                .withSerializable("currentUser", SessionManager.getInstance().getUserInfo())
                                .navigation();
                    }

                    @Override
                    public void onNegativeClick(DialogInterface dialog, View view) {
                        dialog.dismiss();
                    }

                }).show();
            } else if (!isFinishing()) {
                // Reached when province, city and county are all set, yet the route lookup
                // returned no URL for them.
                AlertDialogHelper.DialogHelper.createDialog(PersonalInfoEditActivity.this, "该地区尚未开通", "知道了", new AlertDialogHelper.DialogClickListener() {

                    @Override
                    public void onPositiveClick(DialogInterface dialog, View view) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onNegativeClick(DialogInterface dialog, View view) {
                        dialog.dismiss();
                    }

                }).show();
            }
        } else {
            // The service is built from the first route's URL, so this request goes to that
            // region's server rather than to the default API service.
            ApiClient.subscribeSafely(
                    ApiClient.getInstance().createService(routeEntityList.get(0).getRouteUrl())
                            .getRealNameStatus(SessionManager.getInstance().getToken()),
                    new LoadingObserver(
                            this,
                            false,
                            entity -> onRealNameStatusLoaded(routeEntityList, (ResponseEntity) entity))
            );
        }
    }

    /**
     * Result code 0 means the data field holds a Boolean status, which replaces realNameVerified.
     * Any other code shows ApiException's error text in a one-button dialog.
     */
    private void onRealNameStatusLoaded(final List<RouteEntity> routeEntityList, ResponseEntity entity) {
        if (entity.getResultCode().intValue() == 0) {
            realNameVerified = (Boolean) entity.getData();
            if (realNameVerified) {
                ((TextView) findViewById(R.id.real_status)).setText("已实名");
            } else {
                ((TextView) findViewById(R.id.real_status))
                        .setText(Html.fromHtml("<font color = '#ff0000'>未实名</font>"));
                // Only the unverified label becomes clickable. The route list is captured, so
                // startRecognition uses the same route that answered the status query.
                findViewById(R.id.real_status).setOnClickListener(view -> startRecognition(routeEntityList));
            }
        } else if (!isFinishing()) {
            AlertDialogHelper.DialogHelper.createDialog(PersonalInfoEditActivity.this, ApiException.getErrorMessage(entity), "知道了", new AlertDialogHelper.DialogClickListener() {

                @Override
                public void onPositiveClick(DialogInterface dialog, View view) {
                    dialog.dismiss();
                }

                @Override
                public void onNegativeClick(DialogInterface dialog, View view) {
                    dialog.dismiss();
                }

            }).show();
        }
    }

    /**
     * Opens the identity-recognition page through ARouter for a result, under request code 1564.
     * It passes the session credentials, the stored location, the first route's URL and file URL,
     * and two stored switches that default to true when they were never written. It expects a
     * stored favorite location and a non-empty route list; both callers reach it only after a
     * route-based request, so the list is non-empty.
     */
    private void startRecognition(List<RouteEntity> routeEntityList) {
        boolean voiceOpen = getSharedPreferences("Realnen", Context.MODE_PRIVATE).getBoolean("voice_open_value", true);
        SharedPreferences localReconPreferences = getSharedPreferences("isUseLocalRecon", Context.MODE_PRIVATE);
        String parentAppVersion;
        try {
            // The version tag is the fixed prefix joined directly to versionName with no
            // separator, so a versionName V yields "Linfen-Society" followed by V.
            parentAppVersion = "Linfen-Society"
                    + getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_CONFIGURATIONS).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // If the package lookup fails, the page still opens, with a null parentAppVersion.
            parentAppVersion = null;
        }
        //身份识别页面
        com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/recognize/activity/main")
                .withString("UserAgent", UserAgentHolder.getUserAgent())
                .withString("Authorization", SessionManager.getInstance().getToken())
                .withSerializable("currentUser", SessionManager.getInstance().getUserInfo())
                .withString("selectProvince", SessionManager.getInstance().getFavoriteLocation().getProvince())
                .withString("selectCity", SessionManager.getInstance().getFavoriteLocation().getCity())
                .withString("selectCounty", SessionManager.getInstance().getFavoriteLocation().getCounty())
                .withString("route_url", routeEntityList.get(0).getRouteUrl())
                .withString("deviceToken", SessionManager.getInstance().getDeviceToken())
                .withString("fileUrl", routeEntityList.get(0).getFileUrl())
                .withBoolean("voiceOpen", voiceOpen)
                .withString("parentAppVersion", parentAppVersion)
                .withBoolean("isUniversal", true)
                .withBoolean("isUseLocalRecon", localReconPreferences.getBoolean("isUseLocalRecon", true))
                .navigation(this, 1564);
    }

    /**
     * Prefills name, ID number and phone from the session user. Each filled field is passed to
     * NameValidator.disableFocus, and each unfilled one to enableFocus. The name must be non-empty
     * to count as filled, while ID number and phone only need to be non-null, so an empty ID
     * string is still treated as filled.
     */
    private void initViews() {
        userNameEdit = (EditText) findViewById(R.id.person_info_edit_user_name);
        idNumberEdit = (EditText) findViewById(R.id.person_info_edit_read_id_number);
        phoneEdit = (EditText) findViewById(R.id.person_info_edit_read_phone_number);
        nationView = (TextView) findViewById(R.id.person_info_edit_nation);
        contactEdit = (EditText) findViewById(R.id.person_info_edit_contact);
        addressEdit = (EditText) findViewById(R.id.person_info_edit_address);
        postalCodeEdit = (EditText) findViewById(R.id.person_info_edit_postal_code);

        if (SessionManager.getInstance().getUserInfo() != null && !TextUtils.isEmpty(SessionManager.getInstance().getUserInfo().getUserName())) {
            userNameEdit.setText(SessionManager.getInstance().getUserInfo().getUserName());
            NameValidator.disableFocus(userNameEdit);
        } else {
            NameValidator.enableFocus(userNameEdit);
        }
        if (SessionManager.getInstance().getUserInfo() != null && SessionManager.getInstance().getUserInfo().getIdNumber() != null) {
            idNumberEdit.setText(SessionManager.getInstance().getUserInfo().getIdNumber());
            NameValidator.disableFocus(idNumberEdit);
        } else {
            NameValidator.enableFocus(idNumberEdit);
        }

        if (SessionManager.getInstance().getUserInfo() != null && SessionManager.getInstance().getUserInfo().getUserPhone() != null) {
            phoneEdit.setText(SessionManager.getInstance().getUserInfo().getUserPhone());
            NameValidator.disableFocus(phoneEdit);
        } else {
            NameValidator.enableFocus(phoneEdit);
        }

        findViewById(R.id.person_info_edit_read_more_info).setOnClickListener(view -> onMoreInfoClick(view));

        // Listeners are attached only after prefilling, so the setText calls above do not reach
        // the watchers. A fresh page therefore starts with changed false and pendingParams empty.
        initListeners();
    }

    /**
     * Needs the encrypted ID number and the name in the session, because requestMoreInfo sends
     * both as parameters. The button hides itself and a loading view appears; the request-failure
     * paths in requestMoreInfo and onMoreInfoLoaded bring the button back.
     */
    private void onMoreInfoClick(View view) {
        if (SessionManager.getInstance().getUserInfo().getIdNumberEnc() != null
                && SessionManager.getInstance().getUserInfo().getUserName() != null) {
            view.setVisibility(View.GONE);
            findViewById(R.id.person_info_edit_more_info_loading).setVisibility(View.VISIBLE);
            checkMoreInfo();
        } else if (!isFinishing()) {
            AlertDialogHelper.DialogHelper.createDialog(PersonalInfoEditActivity.this, "请先完善您的基础资料", "知道了", new AlertDialogHelper.DialogClickListener() {

                @Override
                public void onPositiveClick(DialogInterface dialog, View view) {
                    dialog.dismiss();
                }

                @Override
                public void onNegativeClick(DialogInterface dialog, View view) {
                    dialog.dismiss();
                }

            }).show();
        }
    }

    /**
     * Applies the same route checks as checkRealNameStatus, with two differences. Declining the
     * location prompt, or hitting the not-open case, hides the loading view. Accepting the prompt
     * sets pendingRouteSelection, so the load resumes in onResume. With a usable route URL it goes
     * straight to requestMoreInfo.
     */
    final void checkMoreInfo() {
            final List<RouteEntity> routeEntityList = getRouteList(); //到底应该是获取用户当前选择的统筹区？还是 用户上次保存的统筹区？
            if (routeEntityList.isEmpty() || TextUtils.isEmpty(routeEntityList.get(0).getRouteUrl())) {
              // 1.判断是否设置过参保地
                if (SessionManager.getInstance().getFavoriteLocation() == null || 
                        TextUtils.isEmpty(SessionManager.getInstance().getFavoriteLocation().getProvince())
                        || TextUtils.isEmpty(SessionManager.getInstance().getFavoriteLocation().getCity())
                        || TextUtils.isEmpty(SessionManager.getInstance().getFavoriteLocation().getCounty())
                        ) {
                    AlertDialogHelper.DialogHelper.createDialog(PersonalInfoEditActivity.this, Html.fromHtml("补充您的<b>参保地</b>，我们将更好的为您服务，谢谢"), "立即补充", "放弃", new AlertDialogHelper.DialogClickListener() {
    
                        @Override
                        public void onPositiveClick(DialogInterface dialog, View view) {
                            // Set before navigating, so the onResume that follows the picker's
                            // return retries this method.
                            pendingRouteSelection = true;
                            dialog.dismiss();
    
                            //路由选择页面
                            com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/route/view/selectLocation")
                                    .withString("Authorization", SessionManager.getInstance().getToken())
                                    .withString("baseUrl", (String) CommonUtilsKt.getServerHosts().get("society-app-server"))
                                    .withSerializable("currentUser", SessionManager.getInstance().getUserInfo())
                                    .navigation();
                        }
    
                        @Override
                        public void onNegativeClick(DialogInterface dialog, View view) {
                            dialog.dismiss();
                            findViewById(R.id.person_info_edit_more_info_loading).setVisibility(View.GONE);
                        }
    
                    }).show();
                } else if (!isFinishing()) {
                    findViewById(R.id.person_info_edit_more_info_loading).setVisibility(View.GONE);
                    AlertDialogHelper.DialogHelper.createDialog(PersonalInfoEditActivity.this, "该地区尚未开通", "知道了", new AlertDialogHelper.DialogClickListener() {

                        @Override
                        public void onPositiveClick(DialogInterface dialog, View view) {
                            dialog.dismiss();
                        }

                        @Override
                        public void onNegativeClick(DialogInterface dialog, View view) {
                            dialog.dismiss();
                        }

                    }).show();
                }
                
            } else {
                requestMoreInfo(routeEntityList);
            }
    }

    @Override
    protected void onResume() {
        super.onResume();
        
        // This also runs on the first resume after onCreate and again after returning from the
        // location picker or the recognition page, so the real-name label reflects the latest
        // server state.
        checkRealNameStatus();

        // The flag is cleared before checkMoreInfo runs, so each accepted location prompt leads to
        // exactly one retry. Accepting the prompt again inside that retry sets the flag anew.
        if (pendingRouteSelection) {
            pendingRouteSelection = false;
            checkMoreInfo();
        } else {
            pendingRouteSelection = false;
        }
    }

    /**
     * Sends the basic-field map to updateUserInfo on the default API service. ResponseMapper turns
     * the response into the value that onInfoSubmitted receives as the new token. The parameter
     * shadows the changed field, so inside this method changed is the map. On error the observer's
     * base handling runs first, and only then is saving cleared.
     */
    private void submitChangedInfo(ArrayMap<String, Object> changed) {
        ApiClient.subscribeSafely(
                ApiClient.getInstance().getApiService()
                        .updateUserInfo(SessionManager.getInstance().getToken(), changed)
                        .map(new ResponseMapper<>()),
                new LoadingObserver(this, true, token -> onInfoSubmitted((String) token)) {

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        saving = false;
                    }
                });
    }

    /**
     * The server answers a basic-info update with a token. The token replaces the old one in both
     * the token_preference store and SessionManager, so later requests use it. apply() writes the
     * preference in the background, and the page stays open after this save.
     */
    private void onInfoSubmitted(String token) {
        saving = false;
        Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show();
        SharedPreferences.Editor editor = getSharedPreferences("token_preference", Context.MODE_PRIVATE).edit();
        editor.putString("token", token);
        editor.apply();
        SessionManager.getInstance().setToken(token);
    }

    /**
     * Asks the first route's server for the supplementary info, identifying the user by encrypted
     * ID number and name. A transport error hides the loading view and brings back the more-info
     * button so the user can try again.
     */
    private void requestMoreInfo(final List<RouteEntity> routeEntityList) {
        final ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("idNumberEnc", SessionManager.getInstance().getUserInfo().getIdNumberEnc());
        params.put("userName", SessionManager.getInstance().getUserInfo().getUserName());

        ApiClient.subscribeSafely(
                ApiClient.getInstance().createService(routeEntityList.get(0).getRouteUrl()).getUserAppendInfo
                        (SessionManager.getInstance().getToken(), params)
                , new LoadingObserver<ResponseEntity<UserAppendInfo>>(this, false, entity -> onMoreInfoLoaded(entity)) {

            @Override
            public void onError(Throwable e) {
                super.onError(e);

                findViewById(R.id.person_info_edit_more_info_loading).setVisibility(View.GONE);
                findViewById(R.id.person_info_edit_read_more_info).setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Hides the loading view first, then branches on the result code. Code 0 fills the
     * supplementary section, 5012 gets its own dialog, and any other code shows the generic error
     * text. Both non-zero branches restore the more-info button for another try.
     */
    private void onMoreInfoLoaded(ResponseEntity<UserAppendInfo> entity) {
        findViewById(R.id.person_info_edit_more_info_loading).setVisibility(View.GONE);
        if (entity.getResultCode().intValue() == 0) {
            // Stored before any setText below, because setText on the contact, address and
            // postal-code fields fires their watchers. Those watchers write into userAppendInfo
            // and call showSaveButton, so a successful load also reveals the save button.
            userAppendInfo = entity.getData();
            findViewById(R.id.person_info_edit_more_info_container).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.person_info_edit_read_birthday)).setText(entity.getData().getBirthDate());
            ((TextView) findViewById(R.id.person_info_edit_sex)).setText(entity.getData().getUserSex());

            // nationView has no text watcher, so filling it changes nothing in userAppendInfo;
            // only the picker updates the nation.
            nationView.setText(entity.getData().getNational());
            //未填写的项用红色提示
            if (TextUtils.isEmpty(entity.getData().getNational())) {
                ((TextView) findViewById(R.id.person_info_edit_nation_hint)).setTextColor(Color.parseColor("#ffff4444"));
            } else {
                ((TextView) findViewById(R.id.person_info_edit_nation_hint)).setTextColor(Color.parseColor("#1a1a1a"));
            }

            contactEdit.setText(entity.getData().getContactPhone());
            if (TextUtils.isEmpty(entity.getData().getContactPhone())) {
                ((TextView) findViewById(R.id.person_info_edit_contact_hint)).setTextColor(Color.parseColor("#ffff4444"));
            } else {
                ((TextView) findViewById(R.id.person_info_edit_contact_hint)).setTextColor(Color.parseColor("#1a1a1a"));
            }

            addressEdit.setText(entity.getData().getCorrespondenceAddress());
            if (TextUtils.isEmpty(entity.getData().getCorrespondenceAddress())) {
                ((TextView) findViewById(R.id.person_info_edit_address_hint)).setTextColor(Color.parseColor("#ffff4444"));
            } else {
                ((TextView) findViewById(R.id.person_info_edit_address_hint)).setTextColor(Color.parseColor("#1a1a1a"));
            }

            postalCodeEdit.setText(entity.getData().getPostalCode());
            if (TextUtils.isEmpty(entity.getData().getPostalCode())) {
                ((TextView) findViewById(R.id.person_info_edit_postal_code_hint)).setTextColor(Color.parseColor("#ffff4444"));
            } else {
                ((TextView) findViewById(R.id.person_info_edit_postal_code_hint)).setTextColor(Color.parseColor("#1a1a1a"));
            }

            // An accessory in a successful response is shown as extra text under the server
            // message. Any exception while building that dialog is only printed, and the filled
            // form stays in place.
            if (entity.getAccessory() != null && !isFinishing()) {
                try {
                    AlertDialogHelper.DialogHelper.createDialog(PersonalInfoEditActivity.this, (CharSequence) entity.getMessage(), (CharSequence) entity.getAccessory().toString(), "知道了", null, new AlertDialogHelper.DialogClickListener() {

                        @Override
                        public void onPositiveClick(DialogInterface dialog, View view) {
                            dialog.dismiss();
                        }

                        @Override
                        public void onNegativeClick(DialogInterface dialog, View view) {
                            dialog.dismiss();
                        }

                    }).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (entity.getResultCode().intValue() == 5012) {
            findViewById(R.id.person_info_edit_read_more_info).setVisibility(View.VISIBLE);
            if (!isFinishing()) {
                AlertDialogHelper.DialogHelper.createDialog(PersonalInfoEditActivity.this, (CharSequence) entity.getMessage(), "请确认姓名和身份证号与您在社保经办部门预留的信息是否一致", "知道了", null, new AlertDialogHelper.DialogClickListener() {

                    @Override
                    public void onPositiveClick(DialogInterface dialog, View view) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onNegativeClick(DialogInterface dialog, View view) {
                        dialog.dismiss();
                    }

                }).show();
            }
        } else {
            findViewById(R.id.person_info_edit_more_info_loading).setVisibility(View.GONE);
            findViewById(R.id.person_info_edit_read_more_info).setVisibility(View.VISIBLE);
            AlertDialogHelper.DialogHelper.createDialog(PersonalInfoEditActivity.this, ApiException.getErrorMessage(entity), "知道了", new AlertDialogHelper.DialogClickListener() {

                @Override
                public void onPositiveClick(DialogInterface dialog, View view) {
                    dialog.dismiss();
                }

                @Override
                public void onNegativeClick(DialogInterface dialog, View view) {
                    dialog.dismiss();
                }

            }).show();
        }
    }

    /**
     * Wires the nation picker to the nation resource array and adds a watcher to each editable
     * field. The three basic-field watchers act only on non-empty text, recording it in
     * pendingParams and setting changed. The three supplementary watchers write into
     * userAppendInfo, turning empty text into "" rather than null, and never touch changed.
     */
    private void initListeners() {
        final List<String> nations = Arrays.asList(getResources().getStringArray(R.array.nation));
        nationView.setOnClickListener(view -> showNationPicker(nations));

        userNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s)) {
                    pendingParams.put("userName", s.toString());

                    showSaveButton();
                    changed = true;
                }
            }
        });

        idNumberEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s)) {
                    pendingParams.put("idNumber", s.toString());

                    showSaveButton();
                    changed = true;
                }
            }
        });

        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s)) {
                    pendingParams.put("phoneNumber", s.toString());

                    showSaveButton();
                    changed = true;
                }
            }
        });

        contactEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Editing only supplementary fields leaves changed as it was, so unless a basic
                // field was edited, the next save goes to saveUserAppendInfo.
                userAppendInfo.setContactPhone(TextUtils.isEmpty(s) ? "" : s.toString());
                showSaveButton();
            }
        });

        addressEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                userAppendInfo.setCorrespondenceAddress(TextUtils.isEmpty(s) ? "" : s.toString());
                showSaveButton();
            }
        });

        postalCodeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                userAppendInfo.setPostalCode(TextUtils.isEmpty(s) ? "" : s.toString());
                showSaveButton();
            }
        });
    }

    /**
     * Builds a single-column picker over the nation list. If the current label text equals a list
     * entry, that row is preselected; otherwise the picker opens at its default position.
     */
    private void showNationPicker(final List<String> nations) {
        com.bigkoo.pickerview.OptionsPickerView picker = new com.bigkoo.pickerview.OptionsPickerView.Builder(this,
                (options1, options2, options3, view) -> onNationSelected(nations, options1, options2, options3, view)).build();
        picker.setPicker(nations);
        //选中当前已填写的民族
        if (nations.indexOf(nationView.getText()) != -1) {
            picker.setSelectOptions(nations.indexOf(nationView.getText()));
        }
        picker.show();
    }

    /**
     * Only options1 is used, because the picker has one column; it indexes into the same list the
     * picker was given.
     */
    private void onNationSelected(List<String> nations, int options1, int options2, int options3, View view) {
        nationView.setText(nations.get(options1));
        userAppendInfo.setNational(TextUtils.isEmpty(nationView.getText()) ? "" : nationView.getText().toString());
        showSaveButton();
    }

    /**
     * Called on every edit and on each nation pick. Each call makes the button visible and sets a
     * fresh click listener that replaces the previous one, so repeated calls leave one handler.
     */
    final void showSaveButton() {
        findViewById(R.id.person_info_edit_action_save).setVisibility(View.VISIBLE);
        findViewById(R.id.person_info_edit_action_save).setOnClickListener(view -> onSaveClick());
    }

    /**
     * The saving flag blocks a second request while one is in flight. It is cleared in
     * onInfoSubmitted or when that request fails, in onSaveResult or when the append-info request
     * fails, and in the no-route branch of saveUserAppendInfo.
     */
    private void onSaveClick() {
        // changed is set by the name, ID and phone watchers.
        if (!saving) {
            saving = true;
            //修改过姓名或身份证号时提交基本信息，否则保存补充资料
            if (changed) {
                submitChangedInfo(pendingParams);
            } else {
                saveUserAppendInfo();
            }
        }
    }

    /**
     * Sends the whole userAppendInfo object to the first route's server, so unchanged
     * supplementary fields are sent too. The route list is read again here rather than reused. The
     * result goes to onSaveResult together with that list, for a possible recognition step.
     */
    final void saveUserAppendInfo() {
        final List<RouteEntity> routeEntityList = getRouteList();
        if (!routeEntityList.isEmpty() && !TextUtils.isEmpty(routeEntityList.get(0).getRouteUrl())) {
            ApiClient.subscribeSafely(
                    ApiClient.getInstance().createService(routeEntityList.get(0).getRouteUrl())
                            .saveUserAppendInfo(SessionManager.getInstance().getToken(), userAppendInfo),
                    new LoadingObserver(this, false, entity -> onSaveResult(routeEntityList, (ResponseEntity) entity)) {

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            saving = false;
                        }
                    });
        } else {
            if (!isFinishing()) {
                saving = false;
                AlertDialogHelper.DialogHelper.createDialog(PersonalInfoEditActivity.this, "该地区尚未开通", "知道了", new AlertDialogHelper.DialogClickListener() {

                    @Override
                    public void onPositiveClick(DialogInterface dialog, View view) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onNegativeClick(DialogInterface dialog, View view) {
                        dialog.dismiss();
                    }

                }).show();
            }
        }
    }

    /**
     * saving is cleared before anything else, so both success and a failed result code allow
     * another save. On success, a verified user gets a toast and the page closes; an unverified
     * user is offered recognition, and either button closes the page. A non-zero code shows the
     * error text and keeps the page open.
     */
    private void onSaveResult(final List<RouteEntity> routeEntityList, ResponseEntity entity) {
        saving = false;
        if (entity.getResultCode().intValue() == 0) {
            if (!isFinishing()) {
                if (realNameVerified) {
                    Toast.makeText(this, "保存成功！", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    AlertDialogHelper.DialogHelper.createDialog(PersonalInfoEditActivity.this, "保存成功！请进行下一步身份登记", "去登记", "取消", new AlertDialogHelper.DialogClickListener() {

                        @Override
                        public void onPositiveClick(DialogInterface dialog, View view) {
                            dialog.dismiss();
                            // The recognition page is launched from this activity before it
                            // finishes, reusing the route list from the save.
                            startRecognition(routeEntityList);
                            finish();
                        }

                        @Override
                        public void onNegativeClick(DialogInterface dialog, View view) {
                            dialog.dismiss();
                            finish();
                        }

                    }).show();
                }
            }
        } else if (!isFinishing()) {
            AlertDialogHelper.DialogHelper.createDialog(PersonalInfoEditActivity.this, ApiException.getErrorMessage(entity), "知道了", new AlertDialogHelper.DialogClickListener() {

                @Override
                public void onPositiveClick(DialogInterface dialog, View view) {
                    dialog.dismiss();
                }

                @Override
                public void onNegativeClick(DialogInterface dialog, View view) {
                    dialog.dismiss();
                }

            }).show();
        }
    }

    /**
     * Without a logged-in user ID, AppConstants.offsetValue is used for the route lookup. The
     * route is the one tied to the user's last location.
     */
    private List<RouteEntity> getRouteList() {
        Long userId = AppConstants.offsetValue;
        // Both the session user and its user ID must be non-null for the session ID to replace the
        // fallback.
        if (SessionManager.getInstance().getUserInfo() != null && SessionManager.getInstance().getUserInfo().getUserId() != null) {
            userId = SessionManager.getInstance().getUserInfo().getUserId();
        }

        final RouteManagerImpl routeManager = new RouteManagerImpl();
        return routeManager.loadRouteUrlWithLastLocation(this, userId, "0", "1");
    }
}
