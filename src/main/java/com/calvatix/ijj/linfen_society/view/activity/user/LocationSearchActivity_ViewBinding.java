/*
 * Looks up the activity's two views by id in the source view and assigns them to its fields, then
 * sets those fields back to null on unbind. The lookups are optional, so a missing id leaves the
 * field null instead of throwing.
 */
package com.calvatix.ijj.linfen_society.view.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.arlib.floatingsearchview.FloatingSearchView;
import com.calvatix.ijj.linfen_society.R;

public class LocationSearchActivity_ViewBinding implements Unbinder {
  private LocationSearchActivity target;

  @UiThread
  public LocationSearchActivity_ViewBinding(LocationSearchActivity target, View source) {
    this.target = target;

    target.mSearchView = Utils.findOptionalViewAsType(source, R.id.action_search_location, "field 'mSearchView'", FloatingSearchView.class);
    target.searchResult = Utils.findOptionalViewAsType(source, R.id.location_search_result, "field 'searchResult'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LocationSearchActivity target = this.target;
    // target is set to null on the first call, so a second unbind throws and each binding can be
    // cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSearchView = null;
    target.searchResult = null;
  }
}
