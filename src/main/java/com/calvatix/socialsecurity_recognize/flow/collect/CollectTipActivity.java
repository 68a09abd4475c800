/*
 * Shows a three-page swipeable photo guide and then starts the camera for collection. onCreate
 * loads the guide images into a pager with a dot indicator. It also wires the start button to copy
 * this activity's intent extras into a new intent and call startCamera, with types and an image
 * count taken from the extras and the app session, and it saves the checkbox state in preferences.
 * A result with request code 211 and result code 2418 either passes the auth state back to the
 * caller or just closes the activity, depending on the isOnlineBidRecognize extra.
 */
package com.calvatix.socialsecurity_recognize.flow.collect;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.squareup.picasso.Picasso;
import com.calvatix.ijj.module_common.base.UiBaseActivity;
import com.calvatix.ijj.module_common.log.L;
import com.calvatix.ijj.module_common.widget.SmoothCheckBox;
import com.calvatix.socialsecurity_recognize.AppSession;
import com.calvatix.socialsecurity_recognize.R;
import com.calvatix.socialsecurity_recognize.RecognizeConfig;
import com.calvatix.socialsecurity_recognize.StartCameraKt;
import com.calvatix.socialsecurity_recognize.widget.PageIndicatorListener;

import java.util.ArrayList;
import java.util.List;

public class CollectTipActivity extends UiBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect_tip);
        ViewPager viewPager = (ViewPager) findViewById(R.id.collect_tip_banner);
        initTitle("拍照指南", true, false);
        setHomeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The order of this list sets the page order, and its size also sets how many indicator
        // dots are created.
        List<Integer> guidePages = new ArrayList<>();
        guidePages.add(R.mipmap.collect_tip_one);
        guidePages.add(R.mipmap.collect_tip_two);
        guidePages.add(R.mipmap.collect_tip_third);

        List<View> images = new ArrayList<>();
        for (int i = 0; i < guidePages.size(); i++) {
            ImageView imageView = new ImageView(this);
            // Picasso fills each ImageView asynchronously, showing the placeholder until the image
            // has loaded.
            Picasso.with(this).load(guidePages.get(i).intValue()).placeholder(R.drawable.ic_default_image).into(imageView);
            images.add(imageView);
        }

        viewPager.setAdapter(new GuidePagerAdapter(images));
        final LinearLayout indicatorLayout = (LinearLayout) findViewById(R.id.ll);
        // The listener adds one dot per page to indicatorLayout when it is constructed, and moves
        // the highlight on each page change.
        viewPager.addOnPageChangeListener(new PageIndicatorListener(this, viewPager, indicatorLayout, guidePages.size()));
        findViewById(R.id.action_collect_tip_start_collect).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forwards the caller's extras so the camera flow gets the same member, user and
                // mode flags; missing boolean extras become false and missing strings become null.
                Intent data = new Intent();
                data.putExtra("agentMember", getIntent().getSerializableExtra("agentMember"));
                data.putExtra("userId", getIntent().getStringExtra("userId"));
                data.putExtra("isOnlineBidRecognize", getIntent().getBooleanExtra("isOnlineBidRecognize", false));
                data.putExtra("isUniversal", getIntent().getBooleanExtra("isUniversal", false));
                data.putExtra("isRelative", getIntent().getBooleanExtra("isRelative", false));
                data.putExtra("fileUrl", getIntent().getStringExtra("fileUrl"));

                // Falls back to the client recognize type when the caller sent no operationType.
                Integer operationType = getIntent().getIntExtra("operationType", RecognizeConfig.Companion.getCLIENT_RECOGNIZE());
                Integer recognizeType = AppSession.getInstance().isCollectOperation() ? RecognizeConfig.Companion.getOPERATION_COLLECT() : RecognizeConfig.Companion.getSERVER_RECOGNIZE();
                // The member counts as an agent whenever the agentMember extra is present,
                // whatever its content.
                Boolean isAgentMember = getIntent().getSerializableExtra("agentMember") != null;
                // Defaults to one image; the chain of null checks keeps this default, rather than
                // throwing, when any level of the config is missing.
                Integer collectImageNumber = 1;
                if (AppSession.getInstance().getGlobalConfig() != null
                        && AppSession.getInstance().getGlobalConfig().getCollect() != null
                        && AppSession.getInstance().getGlobalConfig().getCollect().getCollectStrategy() != null
                        && AppSession.getInstance().getGlobalConfig().getCollect().getCollectStrategy().getCollectImageNumber() != null) {
                    collectImageNumber = AppSession.getInstance().getGlobalConfig().getCollect().getCollectStrategy().getCollectImageNumber();
                }
                StartCameraKt.startCamera(CollectTipActivity.this, operationType, recognizeType, isAgentMember, collectImageNumber, data);
                // In online bid mode the activity stays open so it can receive the camera result
                // in onActivityResult; otherwise it closes right after launching the camera.
                if (!getIntent().getBooleanExtra("isOnlineBidRecognize", false)) {
                    finish();
                }
            }
        });


        // Private preferences file; the switch is written on every toggle, and apply saves it in
        // the background.
        final SharedPreferences preferences = getSharedPreferences("collectTipPreference", MODE_PRIVATE);
        SmoothCheckBox visibleCheck = (SmoothCheckBox) findViewById(R.id.collect_tip_visible_check);
        visibleCheck.setOnCheckedChangeListener(new SmoothCheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton checkBox, boolean isChecked) {
                preferences.edit().putBoolean("collectTipSwitch", isChecked).apply();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only this pair of codes is handled; any other result is ignored and the activity stays
        // open.
        if (requestCode == 211 && resultCode == 2418) {
            data.getStringArrayListExtra("imagePaths");
            L.d("not retired user image path $imagePath");
            if (getIntent().getBooleanExtra("isOnlineBidRecognize", false)) {
                Intent intent = new Intent();
                intent.putExtra("authState", data.getStringExtra("authState"));
                // -1 is the fallback value when the result carries no authId.
                intent.putExtra("authId", data.getLongExtra("authId", -1));
                setResult(2418, intent);
                finish();
            } else {
                finish();
            }
        }
    }

    /**
     * Serves a fixed list of prebuilt views; the pager adds and removes these same instances
     * rather than creating new ones.
     */
    class GuidePagerAdapter extends PagerAdapter {

        private List<View> views = new ArrayList<>();

        public GuidePagerAdapter(List<View> views) {
            this.views = views;
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its own view, so an identity comparison is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(views.get(position));
            return views.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(views.get(position));
        }

    }
}
