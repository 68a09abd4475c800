/*
 * Binds the icon and name views of a QuestionCategoryAdapter.QuestionCategoryViewHolder from a row
 * view, and releases them through unbind, which is allowed once.
 */
package com.calvatix.society.linfen_app.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvatix.society.linfen_app.R;

public class QuestionCategoryAdapter$QuestionCategoryViewHolder_ViewBinding implements Unbinder {
    private QuestionCategoryAdapter.QuestionCategoryViewHolder target;

    @UiThread
    public QuestionCategoryAdapter$QuestionCategoryViewHolder_ViewBinding(QuestionCategoryAdapter.QuestionCategoryViewHolder target, View source) {
        this.target = target;

        // Both lookups are optional, so a missing category_icon or category_name view leaves that
        // field null rather than throwing.
        target.icon = Utils.findOptionalViewAsType(source, R.id.category_icon, "field 'icon'", ImageView.class);
        target.name = Utils.findOptionalViewAsType(source, R.id.category_name, "field 'name'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        QuestionCategoryAdapter.QuestionCategoryViewHolder target = this.target;
        // A second unbind fails here, because the first one clears target before nulling the
        // fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.icon = null;
        target.name = null;
    }
}
