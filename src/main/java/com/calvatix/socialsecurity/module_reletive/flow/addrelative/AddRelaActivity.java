/*
 * Runs the add-relative form. On creation it copies launch extras into the shared UserSession
 * singleton, binds the form views, and wires up the name filter and the picker, location and
 * confirm click listeners. The location label is rebuilt from the session's favorite location on
 * every resume and again after the location screen returns a result. Confirming sends the form and
 * the location to the relatives API and mirrors them into relativeEntity, which the response
 * callback completes and passes on.
 */
package com.calvatix.socialsecurity.module_reletive.flow.addrelative;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.calvatix.dolphin.module_route.database.entity.FavoriteLocation;
import com.calvatix.socialsecurity.module_reletive.R;
import com.calvatix.socialsecurity.module_reletive.api.RelativesApi;
import com.calvatix.socialsecurity.module_reletive.bean.RelativeEntity;
import com.calvatix.socialsecurity.module_reletive.session.UserSession;
import com.calvatix.ijj.module_common.http.ApiManager;
import com.calvatix.ijj.module_common.http.ResponseObserver;
import com.calvatix.ijj.module_common.base.UiBaseActivity;
import com.calvatix.ijj.module_common.bean.UserInfo;
import com.calvatix.ijj.module_common.log.L;

import java.util.Arrays;
import java.util.List;

/**
 * Registered under this ARouter path so other modules can open it by path, passing the extras that
 * registerExitReceiver reads.
 */
@Route(path = "/rela/view/addRelative")
public class AddRelaActivity extends UiBaseActivity{


	/**
	 * Package-private so AddRelaConfirmClickListener can read the entered name and ID number; they
	 * are assigned in bindViews.
	 */
	EditText nameEdit, idCardEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_rela);
		initTitle("添加亲属", true, false);
		// The session must be filled before onResume reads the favorite location, and bindViews
		// must run before setListeners, which dereferences the bound views.
		registerExitReceiver();
		bindViews();
		setListeners();
	}


	private void registerExitReceiver() {

		// Each extra is copied only when present, so values already in the session survive a
		// launch that omits them; keys map to session fields as written, e.g. route_url sets the
		// user id and fileUrl the mobile.
		if(getIntent().getStringExtra("Authorization") != null){ //token
			UserSession.getInstance().setToken(getIntent().getStringExtra("Authorization"));
		}
		if(getIntent().getStringExtra("route_url") != null){
			UserSession.getInstance().setUserId(getIntent().getStringExtra("route_url"));
		}
		if (getIntent().getSerializableExtra("select_location") != null) {
			UserSession.getInstance().setFavoriteLocation((FavoriteLocation) getIntent().getSerializableExtra("select_location"));
		}
		if (getIntent().getSerializableExtra("currentUser") != null) {
			// The cast throws if the extra holds another Serializable type; it is caught so
			// creation continues with the session's previous user.
			try {
				UserSession.getInstance().setUser((UserInfo)getIntent().getSerializableExtra("currentUser"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if(getIntent().getStringExtra("deviceToken") != null) {
			UserSession.getInstance().setClientId(getIntent().getStringExtra("deviceToken"));
		}

		if(getIntent().getStringExtra("fileUrl") != null) {
			UserSession.getInstance().setMobile(getIntent().getStringExtra("fileUrl"));
		}

		if (getIntent().getStringExtra("centerUrl") != null) { //基础域名
			UserSession.getInstance().setBaseUrl(getIntent().getStringExtra("centerUrl"));
		}

		// Unlike the extras above, an empty string is skipped here too.
		if (!TextUtils.isEmpty(getIntent().getStringExtra("parentAppVersion"))) {
			UserSession.getInstance().setTenantCode(getIntent().getStringExtra("parentAppVersion"));
		}
		// The containsKey check leaves the flag untouched when the extra is absent; the default
		// true applies only if the key holds a non-boolean value.
		if (getIntent().getExtras()!= null && getIntent().getExtras().containsKey("voiceOpen")
				) {
			UserSession.getInstance().setLoggedIn(getIntent().getBooleanExtra("voiceOpen",true));
		}
        if (getIntent().getExtras()!= null && getIntent().getExtras().containsKey("isUseLocalRecon")
				) {
            UserSession.getInstance().setGuestMode(getIntent().getBooleanExtra("isUseLocalRecon",true));
        }

	}



	@Override
	protected void onResume() {
		super.onResume();
        // Refreshes the location label each time the screen comes to the foreground.
        unregisterExitReceiver();
	}

	private TextView locationView;
	TextView insuranceView,
			relativeView;
	/**
	 * Filled in submitAddRelative from the form, then completed with server-returned ids by
	 * AddRelaConfirmResponseCallback before it goes to ConfirmAddActivity.
	 */
	RelativeEntity relativeEntity = new RelativeEntity();
	private void unregisterExitReceiver() {
		// Shows province, city and county joined with no separator only when all three are
		// non-empty; a location missing its county shows 未选择. Each call replaces the click
		// listener with a fresh one.
		if(UserSession.getInstance().getFavoriteLocation() != null
				&& !TextUtils.isEmpty(UserSession.getInstance().getFavoriteLocation().getProvince())
				&& !TextUtils.isEmpty(UserSession.getInstance().getFavoriteLocation().getCity())
				&& !TextUtils.isEmpty(UserSession.getInstance().getFavoriteLocation().getCounty())
				){
			locationView.setText(UserSession.getInstance().getFavoriteLocation().getProvince()
					+UserSession.getInstance().getFavoriteLocation().getCity()
					+UserSession.getInstance().getFavoriteLocation().getCounty());
		}else{
			locationView.setText("未选择");
		}
		locationView.setOnClickListener(AddRelaLocationClickListener.create(this));

	}



	private void bindViews() {
		//姓名
		nameEdit = (EditText) findViewById(R.id.add_relative_name);

		//身份证
		idCardEdit = (EditText) findViewById(R.id.add_relative_id_card);

		//所属地
		locationView = (TextView) findViewById(R.id.add_insurance_location);

		//缴纳险种
		insuranceView = (TextView) findViewById(R.id.add_insurance_type);

		//与我关系
		relativeView = (TextView) findViewById(R.id.add_relative);
	}


	private void setListeners() {
		nameEdit.addTextChangedListener(new TextWatcher() {


			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.length()>0){
					for (int i = 0; i < s.length(); i++) {
						char c = s.charAt(i);
						// Deletes characters outside U+4E00–U+9FFF, the CJK Unified Ideographs
						// block, as they are typed; each deletion fires this watcher again on the
						// shortened text.
						if ((c < '\u4e00') || (c > '\u9fff'))//unicode编码
						{
							s.delete(i,i+1);
						}
					}
				}
				// Checked after filtering, so the toast appears when the name is exactly six
				// characters long; the input is not blocked.
				if (s.length()==6){
					Toast.makeText(AddRelaActivity.this,"请输入正确的姓名",Toast.LENGTH_SHORT).show();
				}
			}
		});
		//缴纳险种
		List<String> insuranceOptions = Arrays.asList(getResources().getStringArray(R.array.insurance));
		// The option list is loaded once here and shared by every later click on the field.
		insuranceView.setOnClickListener(AddRelaInsuranceClickListener.create(this, insuranceOptions));

		//与我关系
		List<String> relativeOptions = Arrays.asList(getResources().getStringArray(R.array.relative));
		relativeView.setOnClickListener(AddRelaRelativeClickListener.create(this, relativeOptions));

		//确认添加
		findViewById(R.id.confirm_add_rela).setOnClickListener(AddRelaConfirmClickListener.create(this));

	}

	// picker selection: show the chosen insurance type
	static void onInsuranceSelected(AddRelaActivity activity, List list, int options1, int options2, int options3, View view) {
		// options1 is the index picked in the first picker column; the other indices and the view
		// are not used.
		activity.insuranceView.setText((CharSequence) list.get(options1));
	}

	// picker selection: show the chosen relationship
	static void onRelativeSelected(AddRelaActivity activity, List list, int options1, int options2, int options3, View view) {
		activity.relativeView.setText((CharSequence) list.get(options1));
	}


	final void submitAddRelative(){
		L.d("invoke method confirmAddRelative");
		// Values are sent trimmed, and the relationship text goes under remark. The location comes
		// from the session, so a favorite location must be stored before this runs.
		ArrayMap<String, Object> params = new ArrayMap<>();
		params.put("idNumber",idCardEdit.getText().toString().trim());
		params.put("userName",nameEdit.getText().toString().trim());
		params.put("insuranceType", insuranceView.getText().toString().trim());
		params.put("province",UserSession.getInstance().getFavoriteLocation().getProvince());
		params.put("city",UserSession.getInstance().getFavoriteLocation().getCity());
		params.put("county",UserSession.getInstance().getFavoriteLocation().getCounty());
		params.put("remark",relativeView.getText().toString().trim());

		relativeEntity.setUserName(nameEdit.getText().toString().trim());
		relativeEntity.setIdNumber(idCardEdit.getText().toString().trim());
		relativeEntity.setProvince(UserSession.getInstance().getFavoriteLocation().getProvince());
		relativeEntity.setCity(UserSession.getInstance().getFavoriteLocation().getCity());
		relativeEntity.setCounty(UserSession.getInstance().getFavoriteLocation().getCounty());
		relativeEntity.setRemark(relativeView.getText().toString().trim());

		// Built on each call from the session base URL, so a base URL set by the launch extras
		// takes effect.
		RelativesApi api = ApiManager.createService(
				UserSession.getInstance().getBaseUrl() + "/foundation/v1.0/mobile/",
				RelativesApi.class);
		// The session token is passed with the request, and the parsed response is delivered to
		// AddRelaConfirmResponseCallback.
		ApiManager.execute(api.addRelative(UserSession.getInstance().getToken(), params), new ResponseObserver(this, true, AddRelaConfirmResponseCallback.create(this)));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful result from the request started by AddRelaLocationClickListener is
		// applied. The returned location replaces the session's favorite location, and the label
		// is then redrawn.
		if (requestCode == AddRelaLocationClickListener.REQ_CODE_SELECT_LOCATION && resultCode == RESULT_OK && data != null) { //选择所属地
			UserSession.getInstance().setFavoriteLocation((FavoriteLocation) data.getSerializableExtra("selectedLocation"));
			unregisterExitReceiver();
		}
	}

}
