/*
 * Lists policy and law entries and opens a chosen one in a web page screen. Loading goes through
 * LawsPresenter, which is built with this activity as its ILawsView. The activity asks the
 * presenter to load in onResume and gets the data back in showLaws, which builds the list, while
 * getContext hands the presenter this activity. The location label works like the one in
 * ContactUsActivity, but opening the location picker first requires a login check.
 */
package com.calvatix.ijj.linfen_society.view.activity.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.calvatix.ijj.linfen_society.R;
import com.calvatix.ijj.linfen_society.adapter.LawsRecyclerAdapter;
import com.calvatix.ijj.linfen_society.bean.LawsBean;
import com.calvatix.ijj.linfen_society.core.AppSingleton;
import com.calvatix.ijj.linfen_society.presenter.LawsPresenter;
import com.calvatix.ijj.linfen_society.util.OthersUtils;
import com.calvatix.ijj.linfen_society.view.ILawsView;
import com.calvatix.ijj.linfen_society.view.activity.BaseActivity;
import com.calvatix.ijj.linfen_society.view.activity.user.SelectLocationActivity;
import com.calvatix.ijj.linfen_society.view.activity.user.SimpleWebActivity;

import java.util.List;

public class LawsActivity extends BaseActivity implements ILawsView {

    /**
     * Created at field initialization, so the presenter holds this activity from construction
     * onward, before onCreate has run.
     */
    private LawsPresenter presenter = new LawsPresenter(this);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_laws);
        setTitleBar("政策法规", true, false);
        setHomeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Called on every resume, so the entries are reloaded each time the screen returns to the
        // front, for example after the location picker.
        loadLawsData();
        bindLocationView();
    }

    private void bindLocationView() {
        TextView lblLocation = (TextView) findViewById(R.id.action_select_location);
        // The label shows the county only when the saved location and all of province, city and
        // county are present; otherwise its text stays as it was.
        if (AppSingleton.getInstance().getFavoriteLocation() != null
                && !TextUtils.isEmpty(AppSingleton.getInstance().getFavoriteLocation().getProvince())
                && !TextUtils.isEmpty(AppSingleton.getInstance().getFavoriteLocation().getCity())
                && !TextUtils.isEmpty(AppSingleton.getInstance().getFavoriteLocation().getCounty())) {
            lblLocation.setText(AppSingleton.getInstance().getFavoriteLocation().getCounty());
        }
        lblLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens only when checkLoginOrPrompt returns true; otherwise nothing is
                // started from here.
                if (OthersUtils.checkLoginOrPrompt(LawsActivity.this)) {
                    startActivity(new Intent(LawsActivity.this, SelectLocationActivity.class));
                }
            }
        });
    }

    private void loadLawsData() {
        presenter.loadLaws();
    }

    /**
     * Each call reapplies the layout manager and animator and sets a new adapter, so repeated
     * loads replace the entries rather than appending to them.
     */
    private void renderLaws(final List<LawsBean> laws) {
        RecyclerView lawsList = (RecyclerView) findViewById(R.id.laws_list);
        lawsList.setLayoutManager(new LinearLayoutManager(this));
        lawsList.setItemAnimator(new DefaultItemAnimator());
        lawsList.setHasFixedSize(false);
        LawsRecyclerAdapter adapter = new LawsRecyclerAdapter(this, laws);
        lawsList.setAdapter(adapter);
        adapter.setOnItemClickListener(new LawsRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(LawsBean bean) {
                // The entry's content value is passed as the "detailUrl" extra that
                // SimpleWebActivity is started with.
                startActivity(new Intent(LawsActivity.this, SimpleWebActivity.class).putExtra("detailUrl", bean.getContent()));
            }
        });
    }

    @Override
    public void showLaws(List<LawsBean> laws) {
        // ILawsView callback through which the presenter delivers the loaded entries.
        renderLaws(laws);
    }

    @Override
    public Context getContext() {
        return this;
    }
}
