package com.calvatix.socialsecurity.module_reletive.flow.mainrelative;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.calvatix.dolphin.module_route.database.entity.FavoriteLocation;
import com.calvatix.ijj.module_common.base.BaseActivity;
import com.calvatix.ijj.module_common.base.MvpPresenter;
import com.calvatix.ijj.module_common.bean.UserInfo;
import com.calvatix.socialsecurity.module_reletive.R;
import com.calvatix.socialsecurity.module_reletive.bean.MeAddWhoEntity;
import com.calvatix.socialsecurity.module_reletive.bean.WhoAddMeEntity;
import com.calvatix.socialsecurity.module_reletive.session.UserSession;
import com.calvatix.socialsecurity.module_reletive.view.relativecard.NoRelaCardFragment;
import com.calvatix.socialsecurity.module_reletive.view.relativecard.RelaCardFragment;

import java.util.ArrayList;

@Route(path = "/rela/view/relaSocialCard")
public class RelaSocialCardActivity extends BaseActivity implements RelativeContract.RelativeView {

  /**
   * Holds the empty-state fragment at index 0 and the card fragment at index 1; showFragment and
   * updateTabSelection rely on these positions.
   */
  private ArrayList<Fragment> fragments = new ArrayList<>();

  private RelaCardFragment cardFragment;

  private RelativePresenter presenter = new RelativePresenter();

  /**
   * Both lists start empty and are replaced by whatever the callbacks deliver, which may be null;
   * updateTabSelection treats null like empty.
   */
  private ArrayList<MeAddWhoEntity> meAddWhoList = new ArrayList<>();

  private ArrayList<WhoAddMeEntity> whoAddMeList = new ArrayList<>();

  @Override
  public MvpPresenter getMPresenter() {
    return getPresenter();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_relative_socialcard);
    initTitle("亲属社保卡",true,false);
    //获取页面跳转数据
    readIntentExtras();
    // 初始化 fragment
    initFragments();

    // 获取数据
    presenter.loadMeAddWho();
    presenter.loadWhoAddMe();

  }

  /**
   * Unlike the contact screen, every extra here is optional: a missing one leaves the earlier
   * UserSession value in place instead of closing the screen. parentAppVersion is also skipped
   * when empty, not just when null. The two booleans are always written and default to true when
   * voiceOpen and isUserLocalRecon are absent.
   */
  private void readIntentExtras() {
    if(getIntent().getStringExtra("Authorization") != null) {
      UserSession.getInstance().setToken(getIntent().getStringExtra("Authorization"));
    }

    if(getIntent().getStringExtra("route_url") != null){
      UserSession.getInstance().setUserId(getIntent().getStringExtra("route_url"));
    }

    if (getIntent().getSerializableExtra("select_location") != null) {
      UserSession.getInstance().setFavoriteLocation((FavoriteLocation) getIntent().getSerializableExtra("select_location"));
    }

    if (getIntent().getSerializableExtra("currentUser") != null) {
      try{
        UserSession.getInstance().setUser((UserInfo) getIntent().getSerializableExtra("currentUser"));
      }catch (Exception e){
        e.printStackTrace();
      }
    }
    if(getIntent().getStringExtra("deviceToken") != null){
      UserSession.getInstance().setClientId(getIntent().getStringExtra("deviceToken"));
    }
    if(getIntent().getStringExtra("fileUrl") != null){
      UserSession.getInstance().setMobile(getIntent().getStringExtra("fileUrl"));
    }
    if(getIntent().getStringExtra("centerUrl") != null){
      UserSession.getInstance().setBaseUrl(getIntent().getStringExtra("centerUrl"));
    }
    if(!TextUtils.isEmpty(getIntent().getStringExtra("parentAppVersion"))){
      UserSession.getInstance().setTenantCode(getIntent().getStringExtra("parentAppVersion"));
    }
    UserSession.getInstance().setLoggedIn(getIntent().getBooleanExtra("voiceOpen",true));
    UserSession.getInstance().setGuestMode(getIntent().getBooleanExtra("isUserLocalRecon",true));

  }

  private void initFragments() {
    fragments.clear();
    // After a recreation the fragment manager has restored the earlier fragments; reuse them
    // instead of adding a second copy.
    NoRelaCardFragment noRelaCardFragment = null;
    cardFragment = null;
    for (Fragment restored : getSupportFragmentManager().getFragments()) {
      if (restored instanceof NoRelaCardFragment) {
        noRelaCardFragment = (NoRelaCardFragment) restored;
      } else if (restored instanceof RelaCardFragment) {
        cardFragment = (RelaCardFragment) restored;
      }
    }
    if (noRelaCardFragment == null) noRelaCardFragment = new NoRelaCardFragment();
    if (cardFragment == null) cardFragment = new RelaCardFragment();
    fragments.add(0, noRelaCardFragment);
    fragments.add(1, cardFragment);
  }

  private void updateTabSelection() {
    // Example: if meAddWho arrives empty first while whoAddMe is still its initial empty list,
    // index 0 shows. When whoAddMe then arrives with two entries, the second call shows index 1.
    if ((meAddWhoList == null || meAddWhoList.isEmpty()) && (whoAddMeList == null || whoAddMeList.isEmpty())) {
      showFragment(0);
    } else {
      showFragment(1);
    }
  }

  /**
   * Builds one transaction that adds or shows the chosen fragment and hides the other. A fragment
   * is attached to rela_social_card_container only the first time it is selected.
   */
  private void showFragment(int index) {
    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
    for (int i = 0; i < fragments.size(); i++) {
      Fragment currentFragment = fragments.get(i);
      // Flushing pending transactions makes isAdded reflect fragments added by earlier calls, so a
      // quick second call shows the fragment instead of adding it twice.
      getSupportFragmentManager().executePendingTransactions();
      if (index == i) {
        if (!currentFragment.isAdded()) {
          fragmentTransaction.add(R.id.rela_social_card_container, currentFragment);
        } else {
          // onResume and onPause are called directly because show and hide only change visibility
          // and do not drive those lifecycle callbacks.
          currentFragment.onResume();
          fragmentTransaction.show(currentFragment);
        }
      } else {
        if (currentFragment.isAdded()) {
          currentFragment.onPause();
          fragmentTransaction.hide(currentFragment);
        }
      }
    }
    // commitAllowingStateLoss lets the commit go through even if a response lands after the
    // activity saved its state, where commit() would throw.
    fragmentTransaction.commitAllowingStateLoss();
  }

  public RelativePresenter getPresenter() {
    return presenter;
  }

  /** 我添加的亲属列表加载完成回调 */
  @Override
  public void showMeAddWho(ArrayList<MeAddWhoEntity> meAddWho) {
    meAddWhoList = meAddWho;
    updateTabSelection();
  }

  /** 添加我的人列表加载完成回调 */
  @Override
  public void showWhoAddMe(ArrayList<WhoAddMeEntity> whoAddMe) {
    whoAddMeList = whoAddMe;
    updateTabSelection();
  }

}
