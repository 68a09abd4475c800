/*
 * Shows the signed-in agent's summary of the people they helped, as a count of authentications,
 * payers and money paid, with a tab-switched, searchable list of those people. onCreate asks
 * MinePresenter to load the data, and the presenter calls back into showAgentInfo. That callback
 * stores the AgentInfo and builds the summary, the tabs and the list from it. Tab 0 lists the
 * authentication members and tab 1 lists pay records converted into AgencyMember rows. Each list
 * installs its own search-button and text-change handlers, which filter by exact name or id match
 * and swap in a new adapter.
 */
package com.calvatix.ijj.linfen_society.view.activity.profile;

import android.content.Context;
import android.content.DialogInterface;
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
import com.calvatix.ijj.linfen_society.R;
import com.calvatix.ijj.linfen_society.adapter.AgencyListAdapter;
import com.calvatix.ijj.linfen_society.bean.AgencyMember;
import com.calvatix.ijj.linfen_society.bean.AgentInfo;
import com.calvatix.ijj.linfen_society.bean.PayRecord;
import com.calvatix.ijj.linfen_society.presenter.MinePresenter;
import com.calvatix.ijj.linfen_society.util.OthersUtils;
import com.calvatix.ijj.linfen_society.view.IMineView;
import com.calvatix.ijj.linfen_society.view.activity.BaseActivity;
import com.calvatix.ijj.linfen_society.view.custom.AppDialog;

import java.util.ArrayList;

// 我帮办的详情页面
public class MyAgencyInfoActivity extends BaseActivity implements IMineView {
    /**
     * Created in the constructor with this activity as its IMineView, so its callbacks land in
     * showAgentInfo and showError.
     */
    private MinePresenter presenter;
    /**
     * Stays null until showAgentInfo runs, so every method that reads it may only be reached from
     * that callback.
     */
    private AgentInfo agentInfo;
    /**
     * The search watcher of the list shown last; replaced each time a list is shown.
     */
    private TextWatcher searchWatcher;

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
     * The presenter is built before onCreate, which only works if MinePresenter does not touch
     * views or the context when it is constructed.
     */
    public MyAgencyInfoActivity() {
        presenter = new MinePresenter(this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_my_agency);
        // Binding has to follow setContentView, because the @BindView fields are looked up in the
        // inflated layout; fields whose ids are missing stay null.
        ButterKnife.bind(this);

        setTitleBar("我帮办的", true, false);
        setHomeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 获取我帮办的信息
        presenter.loadAgentInfo();
    }

    /**
     * Fills the three counters from agentInfo and then builds the tabs and list, so it needs a
     * non-null agentInfo with both lists present.
     */
    private void updateSummary() {
        agencyAuthSum.setText(String.valueOf(agentInfo.getAuthNumber()));
        agencyPayMemberSum.setText(String.valueOf(agentInfo.getPayNumber()));
        agencyPayMoneySum.setText(String.valueOf(agentInfo.getPayMoney()));

        // The tabs are added here, so every extra call to updateSummary would add two more tabs
        // and another selection listener.
        initListAndTabs();
    }

    /**
     * Sets up the RecyclerView, adds the two tabs and shows the authentication list at first. Both
     * entity lists are captured as finals so the tab listener can switch between them without
     * reading agentInfo again.
     */
    private void initListAndTabs() {
        agencyListView.setLayoutManager(new LinearLayoutManager(this));
        agencyListView.setHasFixedSize(false);
        agencyListView.setItemAnimator(new DefaultItemAnimator());
        // Nested scrolling is turned off so the list scrolls with its parent instead of on its
        // own.
        agencyListView.setNestedScrollingEnabled(false);

        // The getters must return non-null lists, because showPaidMembers and showAuthMembers
        // iterate them without a check.
        final ArrayList<PayRecord> payRecords = agentInfo.getAgentPayInfoEntityList();
        final ArrayList<AgencyMember> authMembers = agentInfo.getAuthInfoEntityList();

        agencyTypeTab.addTab(agencyTypeTab.newTab().setText("帮认证"));
        agencyTypeTab.addTab(agencyTypeTab.newTab().setText("帮缴费"));
        agencyTypeTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Clearing the search box fires the active text watcher, and the filter shows the
                // full list on empty text. The list shown afterwards comes from the show call that
                // follows.
                memberSearch.setText(null);
                switch (tab.getPosition()) {
                    case 0:
                        // On tab 0 the large counter holds the auth count and the middle one the
                        // pay count, matching the labels set below.
                        agencyAuthSum.setText(String.valueOf(agentInfo.getAuthNumber()));
                        agencyPayMemberSum.setText(String.valueOf(agentInfo.getPayNumber()));
                        circleTypeText.setText("人认证");
                        midTypeText.setText("帮缴费(人)");
                        showAuthMembers(authMembers);
                        break;
                    case 1:
                        // On tab 1 the two counters swap. For example, with 5 authentications and
                        // 3 payers, the large counter shows 3 next to "人缴费" and the middle one
                        // shows 5 under "帮认证(人)".
                        agencyAuthSum.setText(String.valueOf(agentInfo.getPayNumber()));
                        agencyPayMemberSum.setText(String.valueOf(agentInfo.getAuthNumber()));
                        circleTypeText.setText("人缴费");
                        midTypeText.setText("帮认证(人)");
                        showPaidMembers(payRecords);
                        break;
                    default:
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

        // Called directly because adding tabs to the TabLayout does not run this listener for tab
        // 0, so the first list would otherwise stay empty.
        showAuthMembers(authMembers);
    }

    /**
     * Turns every PayRecord into a fresh AgencyMember with status "已缴" and dbType "0", shows them,
     * and points the search button and a new text watcher at the pay records. Selecting a row does
     * nothing.
     */
    private void showPaidMembers(final ArrayList<PayRecord> paidMembers) {
        final ArrayList<AgencyMember> paidAgencyMembers = new ArrayList<>();
        for (PayRecord payRecord : paidMembers) {
            AgencyMember member = new AgencyMember();
            member.setIdNumber(payRecord.getIdNumber());
            member.setUserName(payRecord.getUserName());
            // These rows are new objects, so the PayRecords themselves never change;
            // filterPaidMembers repeats the same conversion for the rows that match.
            member.setAuthStatus("已缴");
            member.setDbType("0");
            paidAgencyMembers.add(member);
        }
        AgencyListAdapter agencyListAdapter = new AgencyListAdapter(this, paidAgencyMembers, true) {
            @Override
            public void onMemberSelected(AgencyMember selectedMember) {

            }
        };
        agencyListView.setAdapter(agencyListAdapter);

        // setOnClickListener replaces the button's handler, so the search button always filters
        // whichever list was shown last.
        actionSearchMember.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterPaidMembers(paidMembers);
                OthersUtils.hideKeyboard(MyAgencyInfoActivity.this);
            }
        });

        // Each call replaces the watcher of the list shown before, so after switching tabs typing
        // runs only the filter of the list shown now.
        if (searchWatcher != null) {
            memberSearch.removeTextChangedListener(searchWatcher);
        }
        searchWatcher = new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                filterPaidMembers(paidMembers);
            }
            @Override public void afterTextChanged(Editable s) {}
        };
        memberSearch.addTextChangedListener(searchWatcher);
    }

    /**
     * Rebuilds the list from only the pay records whose user name or id number equals the typed
     * text, or from all of them when the box is empty.
     */
    private void filterPaidMembers(final ArrayList<PayRecord> paidMembers) {
        // With an empty box every pay record is shown again.
        {
            final String search = memberSearch.getText().toString();
            final boolean showAll = TextUtils.isEmpty(search);

            final ArrayList<AgencyMember> paidAgencyMembers = new ArrayList<>();

            for (PayRecord payRecord : paidMembers){
                // Matching uses full, case-sensitive equals, not contains. Typing "Li" does not
                // match a user named "Li Wei", and a null or empty field never matches.
                boolean nameMatch = !TextUtils.isEmpty(payRecord.getUserName()) && payRecord.getUserName().equals(search);
                boolean idMatch = !TextUtils.isEmpty(payRecord.getIdNumber()) && payRecord.getIdNumber().equals(search);
                if (showAll || nameMatch || idMatch){
                    AgencyMember member = new AgencyMember();
                    member.setIdNumber(payRecord.getIdNumber());
                    member.setUserName(payRecord.getUserName());
                    member.setAuthStatus("已缴");
                    member.setDbType("0");
                    paidAgencyMembers.add(member);
                }
            }
            AgencyListAdapter agencyListAdapter = new AgencyListAdapter(this, paidAgencyMembers, true) {
                @Override
                public void onMemberSelected(AgencyMember selectedMember) {

                }
            };
            agencyListView.setAdapter(agencyListAdapter);
        }
    }

    /**
     * Shows the authentication members directly from agentInfo's list, after stamping each with
     * status "通过" and dbType "1". Search and text changes then filter the same list.
     */
    private void showAuthMembers(final ArrayList<AgencyMember> authMembers) {
        // These are the same AgencyMember objects held by agentInfo, so the status and dbType are
        // set on them in place and stay set after later tab switches.
        for (AgencyMember member : authMembers) {
            member.setAuthStatus("通过");
            member.setDbType("1");
        }
        AgencyListAdapter agencyListAdapter = new AgencyListAdapter(this, authMembers, true) {
            @Override
            public void onMemberSelected(AgencyMember selectedMember) {

            }
        };
        agencyListView.setAdapter(agencyListAdapter);

        actionSearchMember.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterAuthMembers(authMembers);
                OthersUtils.hideKeyboard(MyAgencyInfoActivity.this);
            }
        });

        if (searchWatcher != null) {
            memberSearch.removeTextChangedListener(searchWatcher);
        }
        searchWatcher = new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                filterAuthMembers(authMembers);
            }
            @Override public void afterTextChanged(Editable s) { }
        };
        memberSearch.addTextChangedListener(searchWatcher);
    }

    /**
     * Filters the authentication members with the same exact name-or-id rule as filterPaidMembers.
     * The matches are the original objects, which already carry the status set in showAuthMembers.
     */
    private void filterAuthMembers(final ArrayList<AgencyMember> authMembers) {
        {
            final String search = memberSearch.getText().toString();
            final boolean showAll = TextUtils.isEmpty(search);

            final ArrayList<AgencyMember> filter = new ArrayList<>();
            for (AgencyMember member : authMembers){
                // A partial name or a partial id number matches nothing.
                boolean nameMatch = !TextUtils.isEmpty(member.getUserName()) && member.getUserName().equals(search);
                boolean idMatch = !TextUtils.isEmpty(member.getIdNumber()) && member.getIdNumber().equals(search);
                if (showAll || nameMatch || idMatch){
                    filter.add(member);
                }
            }
            AgencyListAdapter agencyListAdapter = new AgencyListAdapter(this, filter, true) {
                @Override
                public void onMemberSelected(AgencyMember selectedMember) {

                }
            };
            agencyListView.setAdapter(agencyListAdapter);
        }
    }

    /**
     * Entry point of the presenter's success path. Storing the info before updateSummary is
     * required because everything downstream reads the field.
     */
    @Override
    public void showAgentInfo(AgentInfo agentInfo) {
        this.agentInfo = agentInfo;
        updateSummary();
    }

    /**
     * Shows the presenter's error message in a one-button dialog. Both buttons only dismiss it, so
     * the page stays without data.
     */
    @Override
    public void showError(String msg) {
        AppDialog.createDialog(this, msg, "知道了", new AppDialog.ButtonActionListener() {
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
     * Hands the presenter this activity as its Context.
     */
    @Override
    public Context getContext() {
        return this;
    }
}
