/*
 * Shows the agent's helper summary and member list. The constructor creates an AgentPresenter
 * bound to this view, and onCreate asks it to load. showAgentInfo stores the result and calls
 * refreshSummary, which fills the three totals and calls setupViews. setupViews builds the list
 * and two tabs; each tab rewrites the counts and labels, then calls showAuthMembers or
 * showPaidMembers. Those set a fresh adapter and wire the search button and text box to the
 * matching filter. The agentInfo field is the shared state every later step reads, so nothing past
 * onCreate works before it is set.
 */
package com.calvatix.society.linfen_app.view.activity.profile;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.calvatix.ijj.module_common.bean.AgentMember;
import com.calvatix.ijj.module_common.widget.DialogClickListener;
import com.calvatix.ijj.module_common.widget.DialogHelper;
import com.calvatix.society.linfen_app.R;
import com.calvatix.society.linfen_app.adapter.MemberListAdapter;
import com.calvatix.society.linfen_app.bean.AgentInfo;
import com.calvatix.society.linfen_app.bean.PayRecord;
import com.calvatix.society.linfen_app.presenter.AgentPresenter;
import com.calvatix.society.linfen_app.util.NameValidator;
import com.calvatix.society.linfen_app.view.AgentInfoView;
import com.calvatix.society.linfen_app.view.activity.BaseActivity;

import java.util.ArrayList;

/**
 * 功能描述：我帮办的
 */

public class MyAgencyInfoActivity extends BaseActivity implements AgentInfoView {
    /**
     * Every view field is bound optionally, so it is null when the inflated layout has no such id;
     * the methods below assume each one is present.
     */
    @Nullable
    @BindView(R.id.agency_sum_hint_text)
    AppCompatTextView agencySumHintText;

    @Nullable
    @BindView(R.id.agency_auth_sum)
    AppCompatTextView agencyAuthSum;

    @Nullable
    @BindView(R.id.circle_type_text)
    AppCompatTextView circleTypeText;

    @Nullable
    @BindView(R.id.agency_pay_member_sum)
    AppCompatTextView agencyPayMemberSum;

    @Nullable
    @BindView(R.id.mid_type_text)
    AppCompatTextView midTypeText;

    @Nullable
    @BindView(R.id.agency_pay_money_sum)
    AppCompatTextView agencyPayMoneySum;

    @Nullable
    @BindView(R.id.agency_type_tab)
    TabLayout agencyTypeTab;

    @Nullable
    @BindView(R.id.member_search)
    EditText memberSearch;

    @Nullable
    @BindView(R.id.action_search_member)
    BootstrapButton actionSearchMember;

    @Nullable
    @BindView(R.id.agency_list)
    RecyclerView agencyListView;

    /**
     * Created in the constructor, before onCreate runs, so it already exists when loadAgent is
     * called.
     */
    private AgentPresenter presenter;
    /**
     * Null until showAgentInfo stores the loaded result; refreshSummary, the tab listener and both
     * list builders all read it.
     */
    private AgentInfo agentInfo;
    /**
     * The search text watcher of the list currently shown; replaced each time a list is built.
     */
    private TextWatcher searchWatcher;

    public MyAgencyInfoActivity() {
        this.presenter = new AgentPresenter(this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_my_agency);
        // Binding has to follow setContentView so the ids can be found in the inflated layout.
        ButterKnife.bind(this);
        setActionBar("我帮办的", true, false);
        setHomeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyAgencyInfoActivity.this.finish();
            }
        });

        // Counts, tabs and list stay empty until showAgentInfo is called with the loaded result.
        presenter.loadAgent();
    }

    /**
     * Writes the three totals as plain text, so an auth count of 12 shows as "12", then builds the
     * list and tabs.
     */
    private void refreshSummary() {
        agencyAuthSum.setText(String.valueOf(agentInfo.getAuthNumber()));
        agencyPayMemberSum.setText(String.valueOf(agentInfo.getPayNumber()));
        agencyPayMoneySum.setText(String.valueOf(agentInfo.getPayMoney()));
        setupViews();
    }

    private void setupViews() {
        agencyListView.setLayoutManager(new LinearLayoutManager(this));
        agencyListView.setHasFixedSize(false);
        agencyListView.setItemAnimator(new DefaultItemAnimator());
        // The call runs only on API 21 and up; below that the list keeps its default nested
        // scrolling.
        if (Build.VERSION.SDK_INT >= 21) {
            agencyListView.setNestedScrollingEnabled(false);
        }

        // The first tab added becomes selected, but the listener is attached only afterwards, so
        // that selection fires no callback; the explicit showAuthMembers call at the end of this
        // method fills the list for it.
        agencyTypeTab.addTab(agencyTypeTab.newTab().setText("帮认证"));
        agencyTypeTab.addTab(agencyTypeTab.newTab().setText("帮缴费"));

        agencyTypeTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Clearing the box first makes the next list start unfiltered; the search watcher
                // already attached sees empty text and restores its full list.
                memberSearch.setText(null);

                switch (tab.getPosition()) {
                    case 0:
                        agencyAuthSum.setText(String.valueOf(agentInfo.getAuthNumber()));
                        agencyPayMemberSum.setText(String.valueOf(agentInfo.getPayNumber()));
                        circleTypeText.setText("人认证");
                        midTypeText.setText("帮缴费(人)");

                        showAuthMembers();
                        break;

                    case 1:
                        // On the paid tab the two count views trade values: the large one shows
                        // the paid count and the middle one the auth count, with both labels
                        // switched to match.
                        agencyAuthSum.setText(String.valueOf(agentInfo.getPayNumber()));
                        agencyPayMemberSum.setText(String.valueOf(agentInfo.getAuthNumber()));
                        circleTypeText.setText("人缴费");
                        midTypeText.setText("帮认证(人)");

                        showPaidMembers();
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        showAuthMembers();
    }

    /**
     * Maps each PayRecord to an AgentMember with a fixed status and type so the same
     * MemberListAdapter can show paid members; the search handlers capture the original records,
     * not the mapped members. An empty record list gives an empty adapter.
     */
    private void showPaidMembers() {
        ArrayList<PayRecord> records = agentInfo.getAgentPayInfoEntityList();

        ArrayList<AgentMember> members = new ArrayList<>();
        for (PayRecord payRecord : records) {
            AgentMember member = new AgentMember();
            member.setIdNumber(payRecord.getIdNumber());
            member.setUserName(payRecord.getUserName());
            member.setAuthStatus("已缴");
            member.setDbType("0");
            members.add(member);

        }

        MemberListAdapter adapter = new MemberListAdapter(this, members, true) {
            @Override
            public void onMemberSelected(AgentMember member) {

            }
        };
        agencyListView.setAdapter(adapter);

        // The button filters on the current text and then hides the keyboard; typing filters on
        // every change without hiding it.
        actionSearchMember.setOnClickListener(view -> {
            filterPaidMembers(records);
            NameValidator.hideKeyboard(this);
        });
        if (searchWatcher != null) {
            memberSearch.removeTextChangedListener(searchWatcher);
        }
        searchWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                filterPaidMembers(records);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        memberSearch.addTextChangedListener(searchWatcher);
    }

    /**
     * Keeps records whose name or id number starts with the typed text, case-sensitively, and
     * shows them in a new adapter; empty text shows the full list again. Example: typing
     * "14" keeps a record with id "1410…" even when its name does not start with "14".
     */
    private void filterPaidMembers(ArrayList<PayRecord> records) {
        if (memberSearch.getText() != null) {
            String nameOrId = memberSearch.getText().toString();
            if (!TextUtils.isEmpty(nameOrId)) {
                ArrayList<AgentMember> filterResults = new ArrayList<>();
                for (PayRecord record : records) {
                    if (!TextUtils.isEmpty(record.getUserName()) && record.getUserName().startsWith(nameOrId)) {
                        AgentMember member = new AgentMember();
                        member.setIdNumber(record.getIdNumber());
                        member.setUserName(record.getUserName());
                        member.setAuthStatus("已缴");
                        member.setDbType("0");
                        filterResults.add(member);
                        // Moving on here stops a record that matches on both name and id from
                        // being added twice.
                        continue;
                    }

                    if (!TextUtils.isEmpty(record.getIdNumber()) && record.getIdNumber().startsWith(nameOrId)) {
                        AgentMember member = new AgentMember();
                        member.setIdNumber(record.getIdNumber());
                        member.setUserName(record.getUserName());
                        member.setAuthStatus("已缴");
                        member.setDbType("0");
                        filterResults.add(member);
                    }
                }
                MemberListAdapter adapter = new MemberListAdapter(this, filterResults, true) {
                    @Override
                    public void onMemberSelected(AgentMember member) {

                    }
                };
                agencyListView.setAdapter(adapter);
            } else {
                showPaidMembers();
            }
        }
    }

    /**
     * Shows the auth members from agentInfo unmapped, and wires both search paths to
     * filterAuthMembers over that same list.
     */
    private void showAuthMembers() {
        final ArrayList<AgentMember> members = agentInfo.getAuthInfoEntityList();
        final MemberListAdapter adapter = new MemberListAdapter(this, members, true) {
            @Override
            public void onMemberSelected(AgentMember member) {

            }
        };
        adapter.setListener(member -> {
        });
        agencyListView.setAdapter(adapter);

        actionSearchMember.setOnClickListener(view -> {
            filterAuthMembers(members);
            NameValidator.hideKeyboard(this);
        });

        if (searchWatcher != null) {
            memberSearch.removeTextChangedListener(searchWatcher);
        }
        searchWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                filterAuthMembers(members);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        memberSearch.addTextChangedListener(searchWatcher);
    }

    /**
     * Unlike the paid filter, this matches the typed text anywhere in the name or id number, so
     * "23" finds id "1123…". Matching members are the same objects as in the source list, placed
     * in a new adapter.
     */
    private void filterAuthMembers(ArrayList<AgentMember> members) {

        if (memberSearch.getText() != null) {
            String nameOrId = memberSearch.getText().toString();
            if (!TextUtils.isEmpty(nameOrId)) {
                ArrayList<AgentMember> filterMembers = new ArrayList<>();
                for (AgentMember member : members) {
                    if (!TextUtils.isEmpty(member.getUserName()) && member.getUserName().contains(nameOrId)) {
                        filterMembers.add(member);
                        // Moving on here stops a member that matches on both fields from appearing
                        // twice.
                        continue;
                    }

                    if (!TextUtils.isEmpty(member.getIdNumber()) && member.getIdNumber().contains(nameOrId)) {
                        filterMembers.add(member);
                    }
                }

                MemberListAdapter adapter = new MemberListAdapter(this, filterMembers, true) {
                    @Override
                    public void onMemberSelected(AgentMember member) {

                    }
                };
                agencyListView.setAdapter(adapter);
            } else {
                showAuthMembers();
            }
        }
    }

    /**
     * The info must be stored before refreshSummary reads it; each call runs setupViews again.
     */
    @Override
    public void showAgentInfo(AgentInfo agentInfo) {
        this.agentInfo = agentInfo;

        refreshSummary();
    }

    @Override
    public void showAgentError(String error) {
        // Shows the error text in a dialog with a single acknowledge label; either button only
        // dismisses it.
        DialogHelper.createDialog(this, error, "知道了", new DialogClickListener() {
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

    /**
     * The activity itself serves as the context the view interface asks for.
     */
    @Override
    public Context getContext() {
        return this;
    }
}
