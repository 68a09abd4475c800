/*
 * Looks up the query detail screen's views inside a source view and stores them in
 * QueryDetailActivity's fields, then clears those fields again on unbind. The constructor does
 * every lookup at once, each by resource id and expected widget type. Unbind may run only once
 * afterwards: it nulls the binding's own target first, so a repeated call fails loudly instead of
 * doing nothing.
 */
package com.calvatix.society.linfen_app.view.activity.query;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvatix.society.linfen_app.R;

import me.grantland.widget.AutofitTextView;

/**
 * 查询详情界面的绑定
 */

public class QueryDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value marks the bindings as already
   * cleared.
   */
  private QueryDetailActivity target;

  /**
   * Must run on the UI thread; source is the view tree searched for each id, and target receives
   * each found view in its matching field.
   */
  @UiThread
  public QueryDetailActivity_ViewBinding(QueryDetailActivity target, View source) {
    this.target = target;

    // Each lookup is optional: an id absent from the layout leaves the field null instead of
    // throwing, so code reading these fields must allow for null, while a view of the wrong type
    // throws IllegalStateException whose message uses the quoted field description.
    target.queryDetailTypeTitle = Utils.findOptionalViewAsType(source, R.id.query_detail_type_title, "field 'queryDetailTypeTitle'", TextView.class);
    target.queryDetailTypeSubtitle = Utils.findOptionalViewAsType(source, R.id.query_detail_type_subtitle, "field 'queryDetailTypeSubtitle'", TextView.class);
    target.quickActionText = Utils.findOptionalViewAsType(source, R.id.quick_action_text, "field 'quickActionText'", TextView.class);
    target.queryDetailQuickButton = Utils.findOptionalViewAsType(source, R.id.query_detail_quick_button, "field 'queryDetailQuickButton'", CardView.class);
    target.queryDetailTypeIcon = Utils.findOptionalViewAsType(source, R.id.query_detail_type_icon, "field 'queryDetailTypeIcon'", ImageView.class);
    // The AutofitTextView, AppCompat and CardView casts need the layout to declare those classes,
    // or subclasses of them, at each id.
    target.payCategoryText = Utils.findOptionalViewAsType(source, R.id.pay_category_text, "field 'payCategoryText'", AutofitTextView.class);
    target.payCategoryUnitText = Utils.findOptionalViewAsType(source, R.id.pay_category_unit_text, "field 'payCategoryUnitText'", AutofitTextView.class);
    target.payCategoryYear = Utils.findOptionalViewAsType(source, R.id.pay_category_year, "field 'payCategoryYear'", AppCompatTextView.class);
    target.secondTabFirstText = Utils.findOptionalViewAsType(source, R.id.second_tab_first_text, "field 'secondTabFirstText'", AutofitTextView.class);
    target.secondTabSecondText = Utils.findOptionalViewAsType(source, R.id.second_tab_second_text, "field 'secondTabSecondText'", AutofitTextView.class);
    target.secondTabThirdText = Utils.findOptionalViewAsType(source, R.id.second_tab_third_text, "field 'secondTabThirdText'", AutofitTextView.class);
    target.secondTabFourthText = Utils.findOptionalViewAsType(source, R.id.second_tab_fourth_text, "field 'secondTabFourthText'", AutofitTextView.class);
    target.secondTabFifthText = Utils.findOptionalViewAsType(source, R.id.second_tab_fifth_text, "field 'secondTabFifthText'", AutofitTextView.class);
    target.secondTabBottomText = Utils.findOptionalViewAsType(source, R.id.second_tab_bottom_text, "field 'secondTabBottomText'", AppCompatTextView.class);
    target.secondTabContainer = Utils.findOptionalViewAsType(source, R.id.second_tab_container, "field 'secondTabContainer'", LinearLayout.class);
    target.thirdTabFirstText = Utils.findOptionalViewAsType(source, R.id.third_tab_first_text, "field 'thirdTabFirstText'", AutofitTextView.class);
    target.thirdTabSecondText = Utils.findOptionalViewAsType(source, R.id.third_tab_second_text, "field 'thirdTabSecondText'", AutofitTextView.class);
    target.thirdTabBottomText = Utils.findOptionalViewAsType(source, R.id.third_tab_bottom_text, "field 'thirdTabBottomText'", AppCompatTextView.class);
    target.thirdTabContainer = Utils.findOptionalViewAsType(source, R.id.third_tab_container, "field 'thirdTabContainer'", LinearLayout.class);
    target.topTabContainer = Utils.findOptionalViewAsType(source, R.id.top_tab_container, "field 'topTabContainer'", LinearLayout.class);
    target.recordAuthYear = Utils.findOptionalViewAsType(source, R.id.record_auth_year, "field 'recordAuthYear'", AppCompatSpinner.class);
    target.listTabTitleOne = Utils.findOptionalViewAsType(source, R.id.list_tab_title_one, "field 'listTabTitleOne'", AutofitTextView.class);
    target.listTabTitleTwo = Utils.findOptionalViewAsType(source, R.id.list_tab_title_two, "field 'listTabTitleTwo'", AutofitTextView.class);
    target.listTabTitleFour = Utils.findOptionalViewAsType(source, R.id.list_tab_title_four, "field 'listTabTitleFour'", AutofitTextView.class);
    // Only the view is bound here; a RecyclerView shows no rows until a layout manager and adapter
    // are set on it.
    target.detailRecordList = Utils.findOptionalViewAsType(source, R.id.detail_record_list, "field 'detailRecordList'", RecyclerView.class);
    target.queryAccessory = Utils.findOptionalViewAsType(source, R.id.query_accessory, "field 'queryAccessory'", TextView.class);
    // The field name queryType differs from its id query_type_text, so renaming either side must
    // keep this pairing.
    target.queryType = Utils.findOptionalViewAsType(source, R.id.query_type_text, "field 'queryType'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Target is read into a local before this.target is cleared, so the nulling below still
    // reaches the activity.
    QueryDetailActivity target = this.target;
    // A second unbind finds target null and throws, so each binding must be paired with exactly
    // one unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Any field added to the constructor needs a matching null here, or the activity keeps holding
    // that view after unbind.
    target.queryDetailTypeTitle = null;
    target.queryDetailTypeSubtitle = null;
    target.quickActionText = null;
    target.queryDetailQuickButton = null;
    target.queryDetailTypeIcon = null;
    target.payCategoryText = null;
    target.payCategoryUnitText = null;
    target.payCategoryYear = null;
    target.secondTabFirstText = null;
    target.secondTabSecondText = null;
    target.secondTabThirdText = null;
    target.secondTabFourthText = null;
    target.secondTabFifthText = null;
    target.secondTabBottomText = null;
    target.secondTabContainer = null;
    target.thirdTabFirstText = null;
    target.thirdTabSecondText = null;
    target.thirdTabBottomText = null;
    target.thirdTabContainer = null;
    target.topTabContainer = null;
    target.recordAuthYear = null;
    target.listTabTitleOne = null;
    target.listTabTitleTwo = null;
    target.listTabTitleFour = null;
    target.detailRecordList = null;
    target.queryAccessory = null;
    target.queryType = null;
  }
}
