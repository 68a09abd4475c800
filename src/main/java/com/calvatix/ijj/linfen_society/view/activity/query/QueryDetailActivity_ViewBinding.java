/*
 * Binds the views of a query detail screen into fields of QueryDetailActivity and later releases
 * them. The constructor looks up every view by its layout id under the given root and assigns it
 * straight to the activity's field, with no click listeners attached. unbind reverses this by
 * nulling the same fields, and it may run only once per binding. The constructor has to run before
 * the activity touches any of these fields, and nothing may use them after unbind.
 */
package com.calvatix.ijj.linfen_society.view.activity.query;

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

import com.calvatix.ijj.linfen_society.R;

import me.grantland.widget.AutofitTextView;

public class QueryDetailActivity_ViewBinding implements Unbinder {
    /**
     * Holds the activity being bound, and unbind uses it as its only record of whether the binding
     * is still live: non-null until unbind runs, then null.
     */
    private QueryDetailActivity target;

    /**
     * Must run on the UI thread, because it reads the view tree and writes view references into
     * the activity.
     */
    @UiThread
    public QueryDetailActivity_ViewBinding(QueryDetailActivity target, View source) {
        this.target = target;

        // Each lookup is optional, so if the layout has no view with this id the field is set to
        // null rather than failing. A view that exists but has a different type raises an error
        // naming the quoted field. Callers must therefore null-check any field whose view some
        // layout variant may leave out.
        target.queryDetailTypeTitle = Utils.findOptionalViewAsType(source, R.id.query_detail_type_title, "field 'queryDetailTypeTitle'", TextView.class);
        target.queryDetailTypeSubtitle = Utils.findOptionalViewAsType(source, R.id.query_detail_type_subtitle, "field 'queryDetailTypeSubtitle'", TextView.class);
        target.quickActionText = Utils.findOptionalViewAsType(source, R.id.quick_action_text, "field 'quickActionText'", TextView.class);
        target.queryDetailQuickButton = Utils.findOptionalViewAsType(source, R.id.query_detail_quick_button, "field 'queryDetailQuickButton'", CardView.class);
        target.queryDetailTypeIcon = Utils.findOptionalViewAsType(source, R.id.query_detail_type_icon, "field 'queryDetailTypeIcon'", ImageView.class);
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
        // This field is a spinner rather than a text view, so code that reads it works with a
        // selection instead of plain text.
        target.recordAuthYear = Utils.findOptionalViewAsType(source, R.id.record_auth_year, "field 'recordAuthYear'", AppCompatSpinner.class);
        target.listTabTitleOne = Utils.findOptionalViewAsType(source, R.id.list_tab_title_one, "field 'listTabTitleOne'", AutofitTextView.class);
        target.listTabTitleTwo = Utils.findOptionalViewAsType(source, R.id.list_tab_title_two, "field 'listTabTitleTwo'", AutofitTextView.class);
        target.listTabTitleFour = Utils.findOptionalViewAsType(source, R.id.list_tab_title_four, "field 'listTabTitleFour'", AutofitTextView.class);
        target.detailRecordList = Utils.findOptionalViewAsType(source, R.id.detail_record_list, "field 'detailRecordList'", RecyclerView.class);
        target.queryAccessory = Utils.findOptionalViewAsType(source, R.id.query_accessory, "field 'queryAccessory'", TextView.class);
        // The field name and the layout id differ here (queryType against query_type_text), so
        // renaming either side means changing this line by hand.
        target.queryType = Utils.findOptionalViewAsType(source, R.id.query_type_text, "field 'queryType'", TextView.class);
    }

    /**
     * Subclasses that override this must call through to it, as the annotation requires, so the
     * activity's fields are still cleared.
     */
    @Override
    @CallSuper
    public void unbind() {
        QueryDetailActivity target = this.target;
        // A second call fails at once instead of silently doing nothing. An activity that unbinds
        // from two places, for example, gets an exception on the second call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The binding's own reference is dropped before the fields are cleared, so the binding no
        // longer holds the activity even while the clearing runs.
        this.target = null;

        // Nulling each field lets the activity release its old views. It also means any callback
        // that fires after unbind will see null here and must be ready for it.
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
