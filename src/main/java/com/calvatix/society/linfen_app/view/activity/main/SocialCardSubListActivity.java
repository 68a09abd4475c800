/*
 * Displays a submenu handed over by the caller: the title and the menu entries both arrive as
 * Intent extras, and the entries are shown through SubMenuAdapter in a vertical RecyclerView.
 */
package com.calvatix.society.linfen_app.view.activity.main;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.calvatix.society.linfen_app.R;
import com.calvatix.society.linfen_app.adapter.SubMenuAdapter;
import com.calvatix.society.linfen_app.view.activity.BaseActivity;

import java.util.List;

public class SocialCardSubListActivity extends BaseActivity {

    private RecyclerView subMenuList;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_social_card_sub_list);
        // Falls back to the fixed heading when the "title" extra is absent or empty.
        setActionBar(TextUtils.isEmpty(getIntent().getStringExtra("title")) ? "详细"
                : getIntent().getStringExtra("title"), true, false);
        setHomeListener(v -> finish());
        subMenuList = (RecyclerView) findViewById(R.id.sub_menu_list);
        subMenuList.setLayoutManager(new LinearLayoutManager(this));
        subMenuList.setItemAnimator(new DefaultItemAnimator());
        subMenuList.setHasFixedSize(false);
        // The "menuBeanList" extra is read as a Serializable and cast to a raw List, so the caller
        // must put a serializable list under that key whose elements suit SubMenuAdapter.
        subMenuList.setAdapter(new SubMenuAdapter((List)
                getIntent().getSerializableExtra("menuBeanList"), this));
    }

}
