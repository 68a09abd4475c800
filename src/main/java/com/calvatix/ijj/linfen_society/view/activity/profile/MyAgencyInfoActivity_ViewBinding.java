/*
 * ButterKnife binding for MyAgencyInfoActivity. The constructor fills each @BindView field from
 * the source view, and unbind clears them again. Each lookup is optional, so an id missing from
 * the layout leaves its field null instead of throwing.
 */
package com.calvatix.ijj.linfen_society.view.activity.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.calvatix.ijj.linfen_society.R;

/**
 * Unbinder for MyAgencyInfoActivity that keeps the target until unbind is called.
 */
public class MyAgencyInfoActivity_ViewBinding implements Unbinder {
    /**
     * Used by unbind and set to null there, which is how a second unbind is detected.
     */
    private MyAgencyInfoActivity target;

    /**
     * Must run on the UI thread, and source must be the view containing these ids, which for the
     * activity is its decor view.
     */
    @UiThread
    public MyAgencyInfoActivity_ViewBinding(MyAgencyInfoActivity target, View source) {
        this.target = target;

        // The description string names the field in any error the lookup reports.
        target.agencySumHintText = Utils.findOptionalViewAsType(source, R.id.agency_sum_hint_text, "field 'agencySumHintText'", AppCompatTextView.class);
        target.agencyAuthSum = Utils.findOptionalViewAsType(source, R.id.agency_auth_sum, "field 'agencyAuthSum'", AppCompatTextView.class);
        target.circleTypeText = Utils.findOptionalViewAsType(source, R.id.circle_type_text, "field 'circleTypeText'", AppCompatTextView.class);
        target.agencyPayMemberSum = Utils.findOptionalViewAsType(source, R.id.agency_pay_member_sum, "field 'agencyPayMemberSum'", AppCompatTextView.class);
        target.midTypeText = Utils.findOptionalViewAsType(source, R.id.mid_type_text, "field 'midTypeText'", AppCompatTextView.class);
        target.agencyPayMoneySum = Utils.findOptionalViewAsType(source, R.id.agency_pay_money_sum, "field 'agencyPayMoneySum'", AppCompatTextView.class);
        target.agencyTypeTab = Utils.findOptionalViewAsType(source, R.id.agency_type_tab, "field 'agencyTypeTab'", TabLayout.class);
        target.memberSearch = Utils.findOptionalViewAsType(source, R.id.member_search, "field 'memberSearch'", EditText.class);
        target.actionSearchMember = Utils.findOptionalViewAsType(source, R.id.action_search_member, "field 'actionSearchMember'", BootstrapButton.class);
        target.agencyListView = Utils.findOptionalViewAsType(source, R.id.agency_list, "field 'agencyListView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MyAgencyInfoActivity target = this.target;
        // A second unbind fails here, because the first one already set target to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields so the binding no longer holds the activity.
        this.target = null;

        target.agencySumHintText = null;
        target.agencyAuthSum = null;
        target.circleTypeText = null;
        target.agencyPayMemberSum = null;
        target.midTypeText = null;
        target.agencyPayMoneySum = null;
        target.agencyTypeTab = null;
        target.memberSearch = null;
        target.actionSearchMember = null;
        target.agencyListView = null;
    }
}
