/*
 * Screen listing common contacts. onCreate copies session configuration from the launching intent
 * into the UserSession singleton, asks ContactPresenter to load contacts, then sets up the
 * RecyclerView. The presenter's callback later delivers the list to showContacts, which installs a
 * fresh ContactListAdapter. Most intent extras are required; a missing one shows a toast and
 * finishes the screen.
 */
package com.calvatix.socialsecurity.module_reletive.flow.contact;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.calvatix.dolphin.module_route.database.entity.FavoriteLocation;
import com.calvatix.ijj.module_common.base.BaseActivity;
import com.calvatix.ijj.module_common.base.MvpPresenter;
import com.calvatix.ijj.module_common.bean.UserInfo;
import com.calvatix.socialsecurity.module_reletive.R;
import com.calvatix.socialsecurity.module_reletive.adapter.ContactListAdapter;
import com.calvatix.socialsecurity.module_reletive.bean.ContactInfo;
import com.calvatix.socialsecurity.module_reletive.session.UserSession;

import java.util.ArrayList;

@Route(path = "/rela/view/contact")
public class UsualContactActivity extends BaseActivity implements ContactContract.ContactView {

  /**
   * Created with the activity and exposed to BaseActivity through getMPresenter.
   */
  private ContactPresenter presenter = new ContactPresenter();

  private RecyclerView contactList;

  private ArrayList<ContactInfo> contacts = new ArrayList<>();

  @Override
  public MvpPresenter getMPresenter() {
    return getPresenter();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_usual_contact);
    initTitle("常用联系人", true, false);
    // initIntentData runs first so UserSession is filled before the load starts; if it calls
    // finish(), onCreate still carries on to the load and the list setup.
    initIntentData();
    presenter.loadContacts();
    initContactList();
  }

  /**
   * Each required extra is checked on its own: a non-null value goes into UserSession through the
   * setter shown (the extra keyed route_url goes to setUserId, fileUrl to setMobile), and null
   * triggers the toast and finish. Because finish() only asks the activity to close, the later
   * checks still run, so several missing extras give several toasts.
   */
  private void initIntentData() {
    if(getIntent().getStringExtra("Authorization") != null) {
      UserSession.getInstance().setToken(getIntent().getStringExtra("Authorization"));
    }else{
      Toast.makeText(this,"配置获取失败，请返回重试",Toast.LENGTH_SHORT).show();
      finish();
    }

    if(getIntent().getStringExtra("route_url") != null){
      UserSession.getInstance().setUserId(getIntent().getStringExtra("route_url"));
    }else{
      Toast.makeText(this,"配置获取失败，请返回重试",Toast.LENGTH_SHORT).show();
      finish();
    }
    if (getIntent().getSerializableExtra("select_location") != null) {
      UserSession.getInstance().setFavoriteLocation((FavoriteLocation) getIntent().getSerializableExtra("select_location"));
    } else {
      Toast.makeText(this,"配置获取失败，请返回重试",Toast.LENGTH_SHORT).show();
      finish();
    }
    // currentUser is optional, and the cast is guarded so an extra of another Serializable type is
    // logged instead of crashing the screen.
    if (getIntent().getSerializableExtra("currentUser") != null) {
      try{
        UserSession.getInstance().setUser((UserInfo) getIntent().getSerializableExtra("currentUser"));
      }catch (Exception e){
        e.printStackTrace();
      }
    }
    if(getIntent().getStringExtra("deviceToken") != null){
      UserSession.getInstance().setClientId(getIntent().getStringExtra("deviceToken"));
    }else{
      Toast.makeText(this,"配置获取失败，请返回重试",Toast.LENGTH_SHORT).show();
      finish();
    }
    if(getIntent().getStringExtra("fileUrl") != null){
      UserSession.getInstance().setMobile(getIntent().getStringExtra("fileUrl"));
    }else{
      Toast.makeText(this,"配置获取失败，请返回重试",Toast.LENGTH_SHORT).show();
      finish();
    }
    if(getIntent().getStringExtra("centerUrl") != null){
      UserSession.getInstance().setBaseUrl(getIntent().getStringExtra("centerUrl"));
    }else{
      Toast.makeText(this,"配置获取失败，请返回重试",Toast.LENGTH_SHORT).show();
      finish();
    }

  }

  private void initContactList() {
    contactList = findViewById(R.id.usual_contact_list);
    LinearLayoutManager layoutManager = new LinearLayoutManager(this);
    contactList.setLayoutManager(layoutManager);
  }

  @Override
  protected void onResume() {
    super.onResume();
  }

  /**
   * Called by ContactLoadCallback with the response data. Each call builds a new adapter over the
   * given list instead of updating the contacts field, and it needs initContactList to have set
   * contactList first.
   */
  @Override
  public void showContacts(ArrayList<ContactInfo> contacts) {
    ContactListAdapter contactListAdapter = new ContactListAdapter(getContext(), contactList, contacts);
    contactList.setAdapter(contactListAdapter);
  }

  public ContactPresenter getPresenter() {
    return presenter;
  }

}
