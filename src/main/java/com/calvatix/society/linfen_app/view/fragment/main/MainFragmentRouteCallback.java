/*
 * ResultCallback that remembers which RouteEntity a request was made for. When the result arrives,
 * it passes both the route and the result, cast to ResponseEntity, to MainFragment.routeCallback.
 */
package com.calvatix.society.linfen_app.view.fragment.main;

import com.calvatix.dolphin.module_route.database.entity.RouteEntity;
import com.calvatix.society.linfen_app.api2.ResultCallback;
import com.calvatix.society.linfen_app.bean.ResponseEntity;

final class MainFragmentRouteCallback implements ResultCallback {
  private final MainFragment fragment;

  /**
   * The route is fixed per instance, so each route's request needs its own callback from create.
   */
  private final RouteEntity route;

  private MainFragmentRouteCallback(MainFragment fragment, RouteEntity route) {
    this.fragment = fragment;
    this.route = route;
  }

  @Override
  public void onResult(Object result) {
    fragment.routeCallback(route, (ResponseEntity)result);
  }

  public static ResultCallback create(MainFragment fragment, RouteEntity route) {
    return new MainFragmentRouteCallback(fragment, route);
  }
}
