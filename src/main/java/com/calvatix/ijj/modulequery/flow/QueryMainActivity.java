/*
 * Serves as the entry screen of the combined query flow. At creation it copies the launching
 * intent's extras into the shared UserSession singleton, then wires the banner and the category
 * buttons. Category taps either ask the presenter for options, which come back through
 * showCategories into showInsuranceDialog, or go straight to the pay, auth or grant screens
 * carrying pageType. Changing the queried person asks the presenter for bound relatives, which
 * return via showBoundPersons, and the picker then swaps the session's base URL, file URL and
 * logged-in flag. Banner and add-relative taps forward session values to router paths, and
 * onDestroy clears the logged-in flag.
 */
package com.calvatix.ijj.modulequery.flow;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.squareup.picasso.Picasso;
import com.calvatix.dolphin.module_route.RouteManagerImpl;
import com.calvatix.dolphin.module_route.database.entity.FavoriteLocation;
import com.calvatix.dolphin.module_route.database.entity.RouteEntity;
import com.calvatix.ijj.module_common.base.BaseActivity;
import com.calvatix.ijj.module_common.base.MvpPresenter;
import com.calvatix.ijj.module_common.bean.MeBindWhoEntity;
import com.calvatix.ijj.module_common.bean.UserInfo;
import com.calvatix.ijj.module_common.log.L;
import com.calvatix.ijj.module_common.widget.AlertDialogHelper;
import com.calvatix.ijj.modulequery.QueryConstants;
import com.calvatix.ijj.modulequery.R;
import com.calvatix.ijj.modulequery.UserSession;
import com.calvatix.ijj.modulequery.adapter.InsuranceCategoryAdapter;
import com.calvatix.ijj.modulequery.data.bean.InsuranceCategory;
import com.calvatix.ijj.modulequery.flow.authenticate.QueryAuthActivity;
import com.calvatix.ijj.modulequery.flow.grant.QueryGrantActivity;
import com.calvatix.ijj.modulequery.flow.pay.QueryPayActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Route(path = "/query/main")
public class QueryMainActivity extends BaseActivity implements QueryContract.ViewContract {

    /**
     * Created with the activity and returned by both getMPresenter and registerExitReceiver. Its
     * load calls answer through the ViewContract methods near the end of the class.
     */
    QueryPresenter presenter = new QueryPresenter();
    TextView currentQueryManNameView;
    /**
     * Hint view whose visibility follows the isShowShuiPao flag in the querypop preferences.
     */
    TextView shuiPaoView;

    /**
     * Set by each category click before any navigation or presenter call. showInsuranceDialog
     * later forwards whatever value the last click left here, so for the two presenter-backed
     * categories it is 0 or 1.
     */
    int pageType;

    @Override
    public MvpPresenter getMPresenter() {
        // registerExitReceiver only returns the presenter field, so both methods hand out the same
        // instance.
        return registerExitReceiver();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_query_main);

        initTitle("综合查询", true, false);
        // Must run before initViews, which reads the user name from the UserSession data this call
        // fills from the intent.
        unRegisterExitReceiver();
        initViews();
    }

    /**
     * 读取启动参数并保存到会话中，必需参数缺失时关闭页面
     */
    private void unRegisterExitReceiver() {

        // finish() does not return from this method, so the later extras are still read and
        // several toasts can appear for one launch.
        if (getIntent().getStringExtra("Authorization") != null) {
            UserSession.getInstance().setToken(getIntent().getStringExtra("Authorization"));
        } else {
            L.e("AUTHORIZATION_HEAD 获取失败");
            Toast.makeText(this, "配置获取失败，请返回重试", Toast.LENGTH_SHORT).show();
            finish();
        }

        if (getIntent().getStringExtra("route_url") != null) {
            UserSession.getInstance().setBaseUrl(getIntent().getStringExtra("route_url"));
        } else {
            L.e("ROUTE_URL 获取失败");
            Toast.makeText(this, "配置获取失败，请返回重试", Toast.LENGTH_SHORT).show();
            finish();
        }

        if (getIntent().getSerializableExtra("select_location") != null) {
            UserSession.getInstance().setFavoriteLocation((FavoriteLocation) getIntent().getSerializableExtra("select_location"));
        } else {
            L.e("SELECT_LOCATION 获取失败");
            Toast.makeText(this, "配置获取失败，请返回重试", Toast.LENGTH_SHORT).show();
            finish();
        }

        // currentUser is optional: its absence is silent, and a failed cast is only printed.
        if (getIntent().getSerializableExtra("currentUser") != null) {
            try {
                UserSession.getInstance().setUserInfo((UserInfo) getIntent().getSerializableExtra("currentUser"));
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        // deviceToken is kept via setMobile, and centerUrl and fileUrl below via setChannel and
        // setAppKey. The router calls read them back with the matching getters and send them under
        // the original key names.
        if (getIntent().getStringExtra("deviceToken") != null) {
            UserSession.getInstance().setMobile(getIntent().getStringExtra("deviceToken"));
        } else {
            L.e("DEVICE_TOKEN 获取失败");
        }

        if (getIntent().getStringExtra("centerUrl") != null) {
            UserSession.getInstance().setChannel(getIntent().getStringExtra("centerUrl"));
        } else {
            L.e("CENTER_BASE_URL 获取失败");
            Toast.makeText(this, "配置获取失败，请返回重试", Toast.LENGTH_SHORT).show();
            finish();
        }

        if (getIntent().getStringExtra("fileUrl") != null) {
            UserSession.getInstance().setAppKey(getIntent().getStringExtra("fileUrl"));
        } else {
            L.e("FILE_URL 获取失败");
            Toast.makeText(this, "配置获取失败，请返回重试", Toast.LENGTH_SHORT).show();
            finish();
        }

        // Optional; when it is absent, the singleton keeps whatever bound person it already held.
        if (getIntent().getSerializableExtra("bindRelative") != null) {
            UserSession.getInstance().setBindWho((MeBindWhoEntity) getIntent().getSerializableExtra("bindRelative"));
        }

        // Defaults to false when isRelative is absent. The picker and onDestroy later overwrite
        // this same flag.
        UserSession.getInstance().setLoggedIn(getIntent().getBooleanExtra("isRelative", false));
    }

    private void initViews() {
        shuiPaoView = findViewById(R.id.little_shui_pao);
        // Final so the add-relative click listener can clear the flag through this same instance.
        final SharedPreferences  sharedPreferences = getSharedPreferences("querypop", Context.MODE_PRIVATE);
        // Defaults to true, so the hint shows until the add-relative button is first tapped; that
        // tap writes false for later launches.
        if (sharedPreferences.getBoolean("isShowShuiPao", true)) {
            shuiPaoView.setVisibility(View.VISIBLE);
        } else {
            shuiPaoView.setVisibility(View.GONE);
        }
        currentQueryManNameView = findViewById(R.id.current_query_man_name);
        // Relies on currentUser having been stored in the session. The (本人) suffix is also how the
        // relative picker recognises the self entry.
        currentQueryManNameView.setText(UserSession.getInstance().getUserInfo().getUserName() + "(本人)");

        ConvenientBanner banner = findViewById(R.id.query_banner);
        // A single local image resource is the only banner page.
        List<Integer> mipmaps = new ArrayList<>();
        mipmaps.add(R.mipmap.query_local_bannner);
        // Each call to the factory returns a fresh BannerImageHolder.
        banner.setPages(new com.bigkoo.convenientbanner.holder.CBViewHolderCreator() {
            @Override
            public Object createHolder() {
                return new BannerImageHolder();
            }
        }, mipmaps)
                .setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                .setPageTransformer(new com.ToxicBakery.viewpager.transforms.StackTransformer())
                .startTurning(2500L);
        banner.setScrollDuration(1200);
        /**
         * 设置监听 ，主要是点击事件
         */
        banner.setOnItemClickListener(new com.bigkoo.convenientbanner.listener.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                SharedPreferences isShowNenView;
                boolean aBoolean;
                SharedPreferences isUseLocalRecon;
                 // The voice flag (default true) from Realnen and the recognition flag (default
                 // true) from isUseLocalRecon are read at click time, so changes made elsewhere
                 // are picked up on every tap.
                 isShowNenView = getSharedPreferences("Realnen", Context.MODE_PRIVATE);;
                 aBoolean = isShowNenView.getBoolean("voice_open_value",true);
                 isUseLocalRecon = getSharedPreferences("isUseLocalRecon", Context.MODE_PRIVATE);;
                ARouter mRouter = ARouter.getInstance();
                // The route path /rela/view/relaSocialCard is given the session values under the
                // same key names this activity reads from its own intent, plus voiceOpen and
                // isUserLocalRecon.
                mRouter.build("/rela/view/relaSocialCard")
                        .withString("centerUrl", UserSession.getInstance().getChannel())
                        .withString("Authorization", UserSession.getInstance().getToken())
                        .withSerializable("currentUser", UserSession.getInstance().getUserInfo())
                        .withSerializable("select_location",UserSession.getInstance().getFavoriteLocation())
                        .withString("route_url", UserSession.getInstance().getBaseUrl())
                        .withString("fileUrl",UserSession.getInstance().getAppKey())
                        .withBoolean("voiceOpen",aBoolean)
                        .withBoolean("isUserLocalRecon",isUseLocalRecon.getBoolean("isUseLocalRecon",true))
                        .withString("deviceToken", UserSession.getInstance().getMobile())
                        .navigation();

            }
        });

        findViewById(R.id.query_add_relative).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the hint now and persists false so initViews keeps it hidden on later
                // launches. apply writes in the background, without blocking the click.
                shuiPaoView.setVisibility(View.GONE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putBoolean("isShowShuiPao", false);
                editor.apply();
                SharedPreferences  isShowNenView = getSharedPreferences("Realnen", Context.MODE_PRIVATE);;
                boolean aBoolean = isShowNenView.getBoolean("voice_open_value",true);
                SharedPreferences isUseLocalRecon = getSharedPreferences("isUseLocalRecon", Context.MODE_PRIVATE);;
                // Stays null if the package lookup fails, and is then forwarded as null under
                // parentAppVersion.
                String version = null;
                try {
                    version = getPackageManager().getPackageInfo(getPackageName(), 16384).versionName;//这个是版本号
                }catch (PackageManager.NameNotFoundException e){
                    e.printStackTrace();
                }

                // Sends the same session values as the banner route, plus the voice and
                // recognition flags and the host app's version name under parentAppVersion.
                ARouter.getInstance().build("/rela/view/addRelative")
                        .withString("centerUrl", UserSession.getInstance().getChannel())
                        .withString("Authorization", UserSession.getInstance().getToken())
                        .withSerializable("currentUser", UserSession.getInstance().getUserInfo())
                        .withSerializable("select_location",UserSession.getInstance().getFavoriteLocation())
                        .withString("route_url", UserSession.getInstance().getBaseUrl())
                        .withBoolean("voiceOpen", aBoolean)
                        .withBoolean("isUseLocalRecon", isUseLocalRecon.getBoolean("isUseLocalRecon",true))
                        .withString("parentAppVersion",version)
                        .withString("fileUrl",UserSession.getInstance().getAppKey())
                        .withString("deviceToken", UserSession.getInstance().getMobile())
                        .navigation();
            }
        });

        findViewById(R.id.query_category_yanglao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Presenter-backed category. The result arrives in showCategories, and pageType
                // must already be set because showInsuranceDialog forwards it.
                pageType = 0;
                presenter.loadCategoryDetail(QueryConstants.INSTANCE.getCATEGORY_PENSION());
            }
        });

        findViewById(R.id.query_category_yiliao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow as the previous button, with pageType 1.
                pageType = 1;
                presenter.loadCategoryDetail(QueryConstants.INSTANCE.getCATEGORY_MEDICINE());
            }
        });

        findViewById(R.id.query_category_shengyu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageType = 2;
                // Fixed categories skip the presenter. A category with type 101 is built locally
                // and passed with pageType 2 straight to QueryPayActivity.
                InsuranceCategory insuranceCategory = new InsuranceCategory();
                insuranceCategory.setInsuranceType("101");
                insuranceCategory.setInsuranceName("生育保险");
                Intent intent = new Intent(QueryMainActivity.this, QueryPayActivity.class);
                intent.putExtra("pageType", pageType);
                intent.putExtra("insuranceCategory", insuranceCategory);
                startActivity(intent);
            }
        });

        findViewById(R.id.query_category_gongshang).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageType = 3;
                // Same as the previous button, with type 102 and pageType 3.
                InsuranceCategory insuranceCategory = new InsuranceCategory();
                insuranceCategory.setInsuranceType("102");
                insuranceCategory.setInsuranceName("工伤保险");
                Intent intent = new Intent(QueryMainActivity.this, QueryPayActivity.class);
                intent.putExtra("pageType", pageType);
                intent.putExtra("insuranceCategory", insuranceCategory);
                startActivity(intent);
            }
        });

        findViewById(R.id.query_category_shiye).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageType = 4;
                // Same pattern again, with type 103 and pageType 4.
                InsuranceCategory insuranceCategory = new InsuranceCategory();
                insuranceCategory.setInsuranceType("103");
                insuranceCategory.setInsuranceName("失业保险");
                Intent intent = new Intent(QueryMainActivity.this, QueryPayActivity.class);
                intent.putExtra("pageType", pageType);
                intent.putExtra("insuranceCategory", insuranceCategory);
                startActivity(intent);
            }
        });

        findViewById(R.id.query_category_tuixiu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageType = 5;
                // Only pageType 5 is passed here, with no category object.
                startActivity(new Intent(QueryMainActivity.this, QueryAuthActivity.class).putExtra("pageType", pageType));
            }
        });

        findViewById(R.id.query_category_jiuye).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageType = 6;
                // pageType 6 goes to QueryGrantActivity, again without a category.
                startActivity(new Intent(QueryMainActivity.this, QueryGrantActivity.class).putExtra("pageType", pageType));
            }
        });

        findViewById(R.id.query_category_quanbu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This button only shows a toast; it neither sets pageType nor navigates.
                Toast.makeText(QueryMainActivity.this, "暂未开放", Toast.LENGTH_SHORT).show();
            }
        });

        findViewById(R.id.change_query_man).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bound list comes back through showBoundPersons into showRelativePicker.
                presenter.loadBoundPersons();
            }
        });
    }

    /**
     * banner布局
     */
    private class BannerImageHolder implements com.bigkoo.convenientbanner.holder.Holder<Integer> {
        /**
         * Set by createView and used by UpdateUI, so createView must run first on the
         * same holder.
         */
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            imageView = new ImageView(context);
            // CENTER_CROP fills the page and trims whatever overflows.
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, int i, Integer data) {
            // Loads the resource id held in data. Any exception is only printed, and the view
            // keeps what it already showed.
            try {
                Picasso.with(context).load(data.intValue()).placeholder(R.drawable.placeholder).into(imageView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取亲属为弹出选择器
     */
    private void showRelativePicker(final List<MeBindWhoEntity> list) {
        // Builds the picker entries: one name per bound relative in list order, then the self
        // entry appended last. With two relatives, indices 0 and 1 map to list.get(0) and
        // list.get(1), and index 2 is self.
        List<String> names = new ArrayList<>();
        for (MeBindWhoEntity entity : list) {
            names.add(entity.getUserName());
        }
        // The self entry is added only when there is at least one relative. An empty list shows
        // the 暂无绑定亲属 dialog instead of the picker.
        if (names != null && names.size() > 0) {
            names.add(UserSession.getInstance().getUserInfo().getUserName()+"(本人)");
            final List<String> finalNames = names;
            com.bigkoo.pickerview.OptionsPickerView pickerView = new com.bigkoo.pickerview.OptionsPickerView.Builder(this, new com.bigkoo.pickerview.listener.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    // options1 indexes finalNames. The shown name is updated before the session is
                    // switched.
                    currentQueryManNameView.setText(finalNames.get(options1));
                    // Self is recognised by the 本人 text in the chosen name. The session's base and
                    // file URLs are restored from this activity's own launch extras, and the flag
                    // is cleared.
                    if (finalNames.get(options1).contains("本人")) {
                        UserSession.getInstance().setBaseUrl(getIntent().getStringExtra("route_url"));
                        UserSession.getInstance().setAppKey(getIntent().getStringExtra("fileUrl"));
                        UserSession.getInstance().setLoggedIn(false);
                    } else {
                        // For a relative, the route lookup uses the relative's province, city and
                        // county with the fixed arguments "0", "2" and false. The first returned
                        // route supplies the base URL and file URL, and the flag is set to true.
                        UserSession.getInstance().setBindWho(list.get(options1));
                        List<RouteEntity> routeEntities = new RouteManagerImpl().loadRouteByCondition(QueryMainActivity.this, list.get(options1).getProvince(), list.get(options1).getCity(), list.get(options1).getCounty(), "0", "2", false);
                        UserSession.getInstance().setBaseUrl(routeEntities.get(0).getRouteUrl());
                        UserSession.getInstance().setAppKey(routeEntities.get(0).getFileUrl());
                        UserSession.getInstance().setLoggedIn(true);

                    }

                }
            }).build();
            pickerView.setPicker(names);
            // Preselects the entry whose text equals the name currently shown. If nothing matches,
            // the picker keeps its default selection.
            if (names.indexOf(currentQueryManNameView.getText()) != -1) {
                pickerView.setSelectOptions(names.indexOf(currentQueryManNameView.getText()));
            }
            pickerView.show();
        } else {
            AlertDialogHelper.DialogHelper.createDialog(this, "暂无绑定亲属", "知道了", new AlertDialogHelper.DialogClickListener() {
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
     * 险种选择
     */
    private void showInsuranceDialog(final List<InsuranceCategory> list) {
        // An empty list shows the 暂无可选险种 dialog instead. That dialog is skipped when the activity
        // is already finishing.
        if (!list.isEmpty()) {

            View contentView = LayoutInflater.from(this).inflate(R.layout.ppw_insurance, null, false);
            // The dialog is shown before the list is filled. It is final so the item click can
            // dismiss it.
            final AlertDialog dialog = new AlertDialog.Builder(this).setView(contentView).show();

            RecyclerView recyclerView = contentView.findViewById(R.id.popu_recycleview);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setHasFixedSize(false);
            final InsuranceCategoryAdapter adapter = new InsuranceCategoryAdapter(list);
            recyclerView.setAdapter(adapter);
            adapter.setListener(new InsuranceCategoryAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Dismisses first, then opens QueryPayActivity with the tapped category and
                    // the pageType left by the last category click.
                    dialog.dismiss();
                    Intent intent = new Intent(QueryMainActivity.this, QueryPayActivity.class);
                    intent.putExtra("pageType", pageType);
                    intent.putExtra("insuranceCategory", (Serializable) list.get(position));
                    startActivity(intent);
                }
            });
        } else {
            if(!isFinishing()){
                AlertDialogHelper.DialogHelper.createDialog(this, "暂无可选险种", "知道了", new AlertDialogHelper.DialogClickListener() {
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
     * 返回当前页面的 presenter
     */
    public QueryPresenter registerExitReceiver() {
        return presenter;
    }

    @Override
    public void showCategories(List<InsuranceCategory> categories) {
        // Presenter callback; it only forwards the list to the dialog.
        showInsuranceDialog(categories);
    }

    @Override
    public void showBoundPersons(List<MeBindWhoEntity> me) {
        // Presenter callback; it only forwards the list to the picker.
        showRelativePicker(me);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the singleton's shared flag on exit, whatever the picker last set it to.
        UserSession.getInstance().setLoggedIn(false);
    }


}
