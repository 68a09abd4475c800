/*
 * Assigns LocationSearchActivity's search view and result list from source, and unbind clears them
 * again.
 */
package com.calvatix.society.linfen_app.view.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.arlib.floatingsearchview.FloatingSearchView;
import com.calvatix.society.linfen_app.R;

public class LocationSearchActivity_ViewBinding implements Unbinder {
  private LocationSearchActivity target;

  @UiThread
  public LocationSearchActivity_ViewBinding(LocationSearchActivity target, View source) {
    this.target = target;

    // Both lookups are optional, so either field can end up null when the layout lacks the id.
    target.mSearchView = Utils.findOptionalViewAsType(source, R.id.action_search_location, "field 'mSearchView'", FloatingSearchView.class);
    target.searchResult = Utils.findOptionalViewAsType(source, R.id.location_search_result, "field 'searchResult'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LocationSearchActivity target = this.target;
    // Calling unbind a second time throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSearchView = null;
    target.searchResult = null;
  }
}
