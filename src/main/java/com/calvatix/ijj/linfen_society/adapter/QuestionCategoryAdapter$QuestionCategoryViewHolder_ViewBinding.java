package com.calvatix.ijj.linfen_society.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvatix.ijj.linfen_society.R;

/**
 * Connects a category row holder to its views. The constructor looks up the icon and name by id
 * inside the item view and stores them in the holder's fields, and unbind clears them again. Both
 * lookups are optional, so a view missing from the layout leaves its field null instead of
 * failing.
 */
public class QuestionCategoryAdapter$QuestionCategoryViewHolder_ViewBinding implements Unbinder {
  private QuestionCategoryAdapter.QuestionCategoryViewHolder target;

  @UiThread
  public QuestionCategoryAdapter$QuestionCategoryViewHolder_ViewBinding(
      QuestionCategoryAdapter.QuestionCategoryViewHolder target, View source) {
    this.target = target;

    target.icon = Utils.findOptionalViewAsType(source, R.id.category_icon, "field 'icon'", ImageView.class);
    target.name = Utils.findOptionalViewAsType(source, R.id.category_name, "field 'name'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuestionCategoryAdapter.QuestionCategoryViewHolder target = this.target;
    // A second call finds the target already cleared and throws, so each binding can be released
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icon = null;
    target.name = null;
  }
}
