/*
 * Shows the relatives list under two tabs. selectedTab decides which of two RelativesServiceImpl
 * requests loadData() issues. Each reply goes to AddedByMeCallback or AddedMeCallback, which write
 * into this fragment's package-visible addButton, addFlowButton and memberList and end with
 * stopRefreshing(). Loads run when the view is created, on every resume, on tab selection, and on
 * pull-to-refresh through RelaRefreshListener.
 */
package com.calvatix.socialsecurity.module_reletive.view.relativecard;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvatix.ijj.module_common.http.ResponseObserver;
import com.calvatix.ijj.module_common.utils.TabLayoutUtils;
import com.calvatix.socialsecurity.module_reletive.R;
import com.calvatix.socialsecurity.module_reletive.flow.addrelative.AddRelaActivity;
import com.calvatix.socialsecurity.module_reletive.service.RelativesServiceImpl;

public class RelaCardFragment extends Fragment {
    /**
     * A per-fragment service instance that both list requests go through.
     */
    RelativesServiceImpl relativeRepository = new RelativesServiceImpl();
    private SwipeRefreshLayout swipeRefresh;
    /**
     * These two button views are package-visible so the callbacks in this package can show, hide
     * and relabel them.
     */
    TextView addButton;
    TextView addFlowButton;
    RecyclerView memberList;
    private TabLayout memberTypeTab;
    /**
     * The active tab index: 0 issues getMeAddWho and 1 issues getWhoAddMe. Any other value makes
     * loadData() do nothing.
     */
    private int selectedTab = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_rela_socilacard, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        addButton = view.findViewById(R.id.go_on_add);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), AddRelaActivity.class));
            }
        });
        addFlowButton = view.findViewById(R.id.go_on_add_flow);
        addFlowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), AddRelaActivity.class));
            }
        });

        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.relative_swipe_refresh);
        swipeRefresh.setColorSchemeResources(R.color.colorGreen, R.color.colorOrange, android.R.color.holo_red_light);
        // The listener only calls loadData(). The spinner is switched off later by the reply
        // callbacks through stopRefreshing().
        swipeRefresh.setOnRefreshListener(RelaRefreshListener.create(this));

        memberList = (RecyclerView) view.findViewById(R.id.relative_member_list);
        memberList.setLayoutManager(new LinearLayoutManager(getContext()));
        memberList.setItemAnimator(new DefaultItemAnimator());
        memberList.setHasFixedSize(false);

        memberTypeTab = view.findViewById(R.id.relative_member_type_tab);
        // Tab order matters, because tab positions 0 and 1 are copied straight into selectedTab.
        memberTypeTab.addTab(memberTypeTab.newTab().setText("我添加了谁"));
        memberTypeTab.addTab(memberTypeTab.newTab().setText("谁添加了我"));

        memberTypeTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                selectedTab = tab.getPosition();
                loadData();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        TabLayoutUtils.setTabSpacing(memberTypeTab, 18, 18);

        // This is the first load, and onResume also loads. In onResume, calling select() on the
        // tab that is already current only fires onTabReselected, which is empty, so no third load
        // follows.
        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
        loadData();
        // Any exception, such as getTabAt returning null, is caught and only printed, so the
        // resume continues.
        try {
            memberTypeTab.getTabAt(selectedTab).select();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final void loadData() {
        if (selectedTab == 0) {
            relativeRepository.getMeAddWho(new ResponseObserver<>(getContext(), false, AddedByMeCallback.create(this)));
        } else if (selectedTab == 1) {
            relativeRepository.getWhoAddMe(new ResponseObserver<>(getContext(), false, AddedMeCallback.create(this)));
        }
    }

    final void stopRefreshing() {
        // Only touches the layout when it exists and is spinning, so callbacks can call this on
        // every path, even when no pull is in progress.
        if (swipeRefresh != null && swipeRefresh.isRefreshing()) {
            swipeRefresh.setRefreshing(false);
        }
    }
}
