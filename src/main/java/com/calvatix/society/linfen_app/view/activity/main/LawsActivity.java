/*
 * Shows policy and regulation entries as a list and opens an entry's content in a web screen when
 * it is tapped. Loading is delegated to RegionPresenter, which is built with this activity as its
 * LawsListView. The presenter reports results back through showLaws, which builds the list, and it
 * can reach the activity through getContext. Each onResume starts a new load and refreshes the
 * county label from the saved favorite location.
 */
package com.calvatix.society.linfen_app.view.activity.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.TextView;

import com.calvatix.society.linfen_app.R;
import com.calvatix.society.linfen_app.adapter.LawsAdapter;
import com.calvatix.society.linfen_app.bean.LawsBean;
import com.calvatix.society.linfen_app.core.SessionManager;
import com.calvatix.society.linfen_app.presenter.RegionPresenter;
import com.calvatix.society.linfen_app.view.LawsListView;
import com.calvatix.society.linfen_app.view.activity.BaseActivity;
import com.calvatix.society.linfen_app.view.activity.user.SimpleWebActivity;

import java.util.List;

/**
 * 政策法规
 */
public class LawsActivity extends BaseActivity implements LawsListView {

    /**
     * The presenter is created during field initialization, before onCreate runs, and holds this
     * activity as its view from the start.
     */
    private RegionPresenter presenter = new RegionPresenter(this);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_laws);
        setActionBar("政策法规", true, false);
        setHomeListener(view -> finish());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading on every resume rather than once in onCreate means entries are fetched again
        // whenever the user returns, for example after changing the location.
        loadLaws();
        updateLocationText();
    }

    private void updateLocationText() {
        TextView locationText = (TextView) findViewById(R.id.action_select_location);
        if (SessionManager.getInstance().getFavoriteLocation() != null
                && !TextUtils.isEmpty(SessionManager.getInstance().getFavoriteLocation().getProvince())
                && !TextUtils.isEmpty(SessionManager.getInstance().getFavoriteLocation().getCity())
                && !TextUtils.isEmpty(SessionManager.getInstance().getFavoriteLocation().getCounty()))
        {
            locationText.setText(SessionManager.getInstance().getFavoriteLocation().getCounty());
        }
    }

    private void loadLaws() {
        presenter.loadRegion();
    }

    /**
     * This runs on each delivery of results, so it reconfigures the same RecyclerView and replaces
     * its adapter every time.
     */
    private void initLawsList(List<LawsBean> content) {
        RecyclerView lawsList = (RecyclerView) this.findViewById(R.id.laws_list);
        lawsList.setLayoutManager(new LinearLayoutManager(this));
        lawsList.setItemAnimator(new DefaultItemAnimator());
        lawsList.setHasFixedSize(false);
        LawsAdapter adapter = new LawsAdapter(this, content);
        lawsList.setAdapter(adapter);
        // The tapped bean's content value is passed as the "detailUrl" extra, so the web screen
        // loads whatever that field holds.
        adapter.setOnItemClickListener(bean -> startActivity(
                new Intent(this, SimpleWebActivity.class).putExtra("detailUrl", bean.getContent())));
    }

    @Override
    public void showLaws(List<LawsBean> content) {
        initLawsList(content);
    }

    @Override
    public Context getContext() {
        return this;
    }
}
