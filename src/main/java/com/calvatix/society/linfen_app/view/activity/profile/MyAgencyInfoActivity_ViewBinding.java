/*
 * Connects MyAgencyInfoActivity's view fields to the views in its layout and later releases them.
 * The constructor looks up each id under the given root view and writes the result into the
 * matching field, leaving it null when the id is absent. unbind checks that the bindings are still
 * active, then clears the target and every field so the activity no longer holds its views.
 */
package com.calvatix.society.linfen_app.view.activity.profile;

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
import com.calvatix.society.linfen_app.R;

public class MyAgencyInfoActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; that null is how a second unbind is detected and rejected.
   */
  private MyAgencyInfoActivity target;

  @UiThread
  public MyAgencyInfoActivity_ViewBinding(MyAgencyInfoActivity target, View source) {
    this.target = target;

    // Optional lookup: a missing id leaves the field null rather than failing, and the quoted text
    // names the field in the error raised if the found view has another type.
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
    // Copying to a local and clearing the field before any other work makes a repeated unbind fail
    // at the check instead of clearing the fields again.
    MyAgencyInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping each view reference lets the views be released with the layout even while the
    // activity object lives on.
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
