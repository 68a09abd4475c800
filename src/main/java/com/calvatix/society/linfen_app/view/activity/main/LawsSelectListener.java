/*
 * Adapts LawsAdapter item clicks to LawsActivity.onLawSelected, passing the chosen LawsBean and
 * the activity captured at creation. The private constructor means callers only ever see the
 * adapter's listener type.
 */
package com.calvatix.society.linfen_app.view.activity.main;

import com.calvatix.society.linfen_app.adapter.LawsAdapter;
import com.calvatix.society.linfen_app.bean.LawsBean;

final class LawsSelectListener implements LawsAdapter.OnItemClickListener {

    private final LawsActivity activity;

    private LawsSelectListener(LawsActivity activity) {
        this.activity = activity;
    }

    public static LawsAdapter.OnItemClickListener create(LawsActivity activity) {
        return new LawsSelectListener(activity);
    }

    @Override
    public void onItemClick(LawsBean item) {
        LawsActivity.onLawSelected(activity, item);
    }
}
