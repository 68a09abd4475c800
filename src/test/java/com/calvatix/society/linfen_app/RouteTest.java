/*
 * Robolectric tests for place picking and route lookup in module_route, run against the local
 * server. Each test starts from the main screen through the overridden `reachMain`, which first
 * waits until the route table is loaded. Most tests then open the place picker through the router,
 * tap areas or list rows, and read the `FavoriteLocation` the picker returns. Some also check
 * `RouteManagerImpl` lookups against that choice. The logged-in user comes from `SessionManager`.
 * A picker-opening tap goes through `routed`, which clears the app's queue of started intents so
 * that each caller gets its own target.
 */
package com.calvatix.society.linfen_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calvatix.dolphin.module_route.RouteConfig;
import com.calvatix.dolphin.module_route.RouteManagerImpl;
import com.calvatix.dolphin.module_route.database.entity.FavoriteLocation;
import com.calvatix.dolphin.module_route.database.entity.RouteEntity;
import com.calvatix.dolphin.module_route.view.LocationSearchActivity;
import com.calvatix.dolphin.module_route.view.SelectLocationActivity;
import com.calvatix.ijj.module_common.widget.PhysicalLocationActivity;
import com.calvatix.social.module_common.CommonUtilsKt;
import com.calvatix.society.linfen_app.core.SessionManager;
import com.calvatix.society.linfen_app.view.activity.main.MainActivity;
import com.calvatix.society.linfen_app.view.activity.profile.PersonalInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Places and server routes (module_route), reached from the app's start against the local server. */
@RunWith(RobolectricTestRunner.class)
public class RouteTest extends HostTest {

    /**
     * Fails the test if the route row for 曲沃县 (types "0"/"1") has not arrived within 15 seconds.
     * After this returns, later steps can assume the table is filled.
     */
    @Override
    protected MainActivity reachMain(String phone) throws Exception {
        MainActivity main = super.reachMain(phone);
        // the route table the main screen downloads at start
        assertTrue(waitFor(() -> !routes(main, "山西省", "临汾市", "曲沃县", "0", "1", false).isEmpty(), 15000));
        return main;
    }

    /**
     * Builds a fresh `RouteManagerImpl` on each call. The tests show that a null context gives an
     * empty list rather than an error.
     */
    private static List<RouteEntity> routes(Activity context, String province, String city, String county,
                                            String insuranceType, String operationType, boolean useDefault) {
        return new RouteManagerImpl().loadRouteByCondition(context, province, city, county, insuranceType,
                operationType, useDefault);
    }

    /**
     * Runs the tap, then waits up to 15 seconds for a started intent that names a component. It
     * returns that intent and removes it from the queue, so the next call starts clean.
     */
    private static Intent routed(Runnable tap) {
        tap.run();
        Application app = RuntimeEnvironment.getApplication();
        waitFor(() -> {
            Intent peek = shadowOf(app).peekNextStartedActivity();
            // A queued intent with no component would block the peek forever. It is taken off so
            // the following intent can be looked at.
            if (peek != null && peek.getComponent() == null) shadowOf(app).getNextStartedActivity();
            return peek != null && peek.getComponent() != null;
        }, 15000);
        return shadowOf(app).getNextStartedActivity();
    }

    /** The place picker, opened through the router with the extras the app's callers give it. */
    private static SelectLocationActivity openPicker() {
        // Passes the token, the server's base URL and the current user. The no-user test shows
        // that without them the picker closes at once.
        Intent intent = routed(() -> ARouter.getInstance().build("/route/view/selectLocation")
                .withString("Authorization", SessionManager.getInstance().getToken())
                .withString("baseUrl", (String) CommonUtilsKt.getServerHosts().get("society-app-server"))
                .withSerializable("currentUser", SessionManager.getInstance().getUserInfo()).navigation());
        assertEquals(SelectLocationActivity.class.getName(), intent.getComponent().getClassName());
        // `setup()` runs the activity through create, start and resume, so its lists begin loading
        // before the caller touches them.
        return Robolectric.buildActivity(SelectLocationActivity.class, intent).setup().get();
    }

    /**
     * `column` is the view id of one of the picker's `RecyclerView` columns. Rows come from the
     * server, so an empty column is only waited on, not scrolled. Once rows exist, it scrolls half
     * a screen at a time until the named row is laid out.
     */
    private static void tapArea(Activity picker, int column, String name) {
        RecyclerView list = picker.findViewById(column);
        // a column shows a few rows at a time: scroll down until the area is in view
        assertTrue(name, waitFor(() -> {
            if (row(list, name) != null) return true;
            if (list.getChildCount() > 0) list.scrollBy(0, list.getHeight() / 2);
            return false;
        }, 15000));
        row(list, name).performClick();
        // Used only as a short pause, so the click's effect can settle before the next column is
        // read.
        waitFor(() -> false, 100);
    }

    /**
     * Looks only at rows currently attached to the list, so an off-screen area gives null.
     * Matching is exact: "侯马" does not match a row reading "侯马市".
     */
    private static View row(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            TextView text = child instanceof TextView ? (TextView) child : child.findViewById(R.id.route_area_name);
            if (text != null && name.contentEquals(text.getText())) return child;
        }
        return null;
    }

    /** Province → city → county in the picker's three server-backed columns. */
    static void pickArea(Activity picker, String province, String city, String county) {
        // The columns are tapped in order province, city, county. Each `tapArea` waits for its
        // named row, so a later column gets time to fill after the earlier tap.
        tapArea(picker, R.id.first_selector, province);
        tapArea(picker, R.id.second_selector, city);
        tapArea(picker, R.id.third_selector, county);
    }

    /**
     * Asserts that the picker is closing with `RESULT_OK`, then reads the chosen place from the
     * "selectedLocation" extra.
     */
    private static FavoriteLocation returned(Activity picker) {
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        return (FavoriteLocation) shadowOf(picker).getResultIntent().getSerializableExtra("selectedLocation");
    }

    /**
     * Reads the id of the user who is logged in now. It needs a user, so it is only called after a
     * login with a phone number.
     */
    private static Long userId() {
        return SessionManager.getInstance().getUserInfo().getUserId();
    }

    @Test
    public void routeLookupsByPlaceDefaultAndNone() throws Exception {
        MainActivity main = reachMain("13800000001");
        // An exact match on county and operation type "2" gives one row, whose route URL is the
        // local test server.
        List<RouteEntity> exact = routes(main, "山西省", "临汾市", "侯马市", "0", "2", false);
        assertEquals(1, exact.size());
        assertEquals("侯马市", exact.get(0).getCounty());
        assertEquals("2", exact.get(0).getOperationType());
        assertEquals(server.baseUrl(), exact.get(0).getRouteUrl());
        // With `useDefault` set, a query that has no exact row falls back to the default place,
        // 曲沃县.
        assertEquals("曲沃县", routes(main, "山西省", "临汾市", "侯马市", "1", "0", true).get(0).getCounty());
        // A county with no route row and no default fallback gives an empty list.
        assertTrue(routes(main, "山西省", "临汾市", "吉县", "0", "1", false).isEmpty());
        assertTrue(routes(null, "山西省", "临汾市", "侯马市", "0", "1", false).isEmpty());
        // the last location of each user: the default place until the user picks another
        assertEquals("曲沃县", new RouteManagerImpl().loadRouteUrlWithLastLocation(main, userId(), "0", "1").get(0).getCounty());
        // An unknown user id gives nothing. A null id, as in the next line, still gets the
        // default.
        assertTrue(new RouteManagerImpl().loadRouteUrlWithLastLocation(main, 424242L, "0", "1").isEmpty());
        assertEquals("曲沃县", new RouteManagerImpl().loadRouteUrlWithLastLocation(main, null, "2", "0").get(0).getCounty());
    }

    @Test
    public void placeWithoutRouteIsNotOpenAndAsksForAnotherPlace() throws Exception {
        MainActivity main = reachMain("13800000001");
        SelectLocationActivity picker = openPicker();
        // 吉县 has no route, yet the picker still returns it. After that, the user's last-location
        // lookup comes back empty.
        pickArea(picker, "山西省", "临汾市", "吉县");
        assertEquals("吉县", returned(picker).getCounty());
        assertTrue(new RouteManagerImpl().loadRouteUrlWithLastLocation(main, userId(), "0", "1").isEmpty());

        main.findViewById(R.id.main_third_tab).performClick();
        waitFor(() -> main.findViewById(R.id.my_business_list) != null, 2000);
        main.findViewById(R.id.my_business_list).performClick();
        // Opening the business list while the chosen place has no route shows the not-open message
        // dialog.
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 2000));
        android.support.v7.app.AlertDialog notOpen = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("该地区服务尚未开通", ((TextView) notOpen.findViewById(android.R.id.message)).getText().toString());
        notOpen.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> false, 200);

        // the relatives' entry asks for an insured place and opens the picker
        main.findViewById(R.id.add_relative_social_card).performClick();
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 15000));
        Intent again = routed(() -> ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick());
        SelectLocationActivity second = Robolectric.buildActivity(SelectLocationActivity.class, again).setup().get();
        RecyclerView recent = second.findViewById(R.id.recent_location_list);
        // Two recent places are expected: 吉县 just picked, then the initial 曲沃县. The newest comes
        // first.
        assertTrue(waitFor(() -> recent.getChildCount() == 2, 2000));
        assertEquals("吉县", ((TextView) recent.getChildAt(0).findViewById(R.id.item_location_text)).getText().toString());
        pickArea(second, "山西省", "临汾市", "侯马市");
        // Picking a county that has a route updates both the per-user last location and the shared
        // `RouteConfig` value.
        assertEquals("侯马市", new RouteManagerImpl().loadRouteUrlWithLastLocation(main, userId(), "0", "1").get(0).getCounty());
        assertEquals("侯马市", RouteConfig.instance.getLastLocation().getCounty());

        // at most three recent places, newest first
        SelectLocationActivity third = openPicker();
        pickArea(third, "山西省", "临汾市", "尧都区");
        // The recent list holds four picks in order: 曲沃县, 吉县, 侯马市, 尧都区. Only three rows show,
        // newest first. That puts 尧都区 at index 0 and 吉县 at index 2, so 曲沃县 has been dropped.
        RecyclerView latest = openPicker().findViewById(R.id.recent_location_list);
        assertTrue(waitFor(() -> latest.getChildCount() == 3, 2000));
        assertEquals("尧都区", ((TextView) latest.getChildAt(0).findViewById(R.id.item_location_text)).getText().toString());
        assertEquals("吉县", ((TextView) latest.getChildAt(2).findViewById(R.id.item_location_text)).getText().toString());
    }

    @Test
    public void pickerShowsInsuredPlacesAndRecentOnes() throws Exception {
        reachMain("13800000001");
        SelectLocationActivity picker = openPicker();
        // A fixed one-second pause gives the picker time to load its lists before the screenshot
        // is taken.
        waitFor(() -> false, 1000);
        screenshot(picker, "route-select-location");
        RecyclerView insured = picker.findViewById(R.id.user_insure_place_list);
        assertTrue(waitFor(() -> insured.getChildCount() > 0, 2000));
        assertEquals("曲沃县", ((TextView) insured.getChildAt(0).findViewById(R.id.item_location_text)).getText().toString());
        RecyclerView recent = picker.findViewById(R.id.recent_location_list);
        // Before any pick, the only recent place is the initial 曲沃县. Tapping it returns that place
        // unchanged.
        assertEquals(1, recent.getChildCount());
        recent.getChildAt(0).performClick();
        assertEquals("曲沃县", returned(picker).getCounty());

        SelectLocationActivity second = openPicker();
        RecyclerView tiles = second.findViewById(R.id.user_insure_place_list);
        waitFor(() -> tiles.getChildCount() > 0, 2000);
        tiles.getChildAt(0).performClick();
        FavoriteLocation chosen = returned(second);
        assertEquals("临汾市", chosen.getCity());
        // A place chosen from the insured tiles carries the session user's id.
        assertEquals(userId(), chosen.getUserId());
    }

    @Test
    public void pickerWithoutUserOrAuthorizationCloses() throws Exception {
        // Reaches the main screen with no login. The router call below then passes only a base
        // URL, with no token or user.
        reachMain(null);
        Intent intent = routed(() -> ARouter.getInstance().build("/route/view/selectLocation")
                .withString("baseUrl", "http://127.0.0.1:" + SERVER_PORT).navigation());
        SelectLocationActivity picker = Robolectric.buildActivity(SelectLocationActivity.class, intent).setup().get();
        // The picker gives up during `setup()` and reports the load error as a toast.
        assertTrue(picker.isFinishing());
        assertEquals("获取数据出错，请重试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void currentLocationSelectsTheReportedPlace() throws Exception {
        // The place is supplied through a system property before the picker opens. The `finally`
        // block removes it so other tests do not see it.
        System.setProperty("amap.location", "山西省,临汾市,尧都区");
        try {
            reachMain("13800000001");
            // Location permission is granted before the picker is built, so its current-address
            // lookup can run at start.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
            SelectLocationActivity picker = openPicker();
            TextView current = picker.findViewById(R.id.current_address);
            assertTrue(waitFor(() -> "尧都区".contentEquals(current.getText()), 15000));
            current.performClick();
            FavoriteLocation chosen = returned(picker);
            assertEquals("山西省", chosen.getProvince());
            assertEquals("临汾市", chosen.getCity());
            assertEquals("尧都区", chosen.getCounty());
        } finally {
            System.clearProperty("amap.location");
        }
    }

    /**
     * Depth-first search that returns the first `EditText` found, or null if there is none.
     * Searching this way lets the search widget's id point at a container as well as at the field
     * itself.
     */
    private static EditText findEditText(View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = findEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void searchHighlightsMatchesAndReturnsThePlace() throws Exception {
        reachMain("13800000001");
        SelectLocationActivity picker = openPicker();
        picker.findViewById(R.id.location_search).performClick();
        ShadowActivity.IntentForResult search = shadowOf(picker).getNextStartedActivityForResult();
        // Checks that the search screen was started for a result with the picker's own request
        // code.
        assertEquals(219, search.requestCode);
        LocationSearchActivity screen = Robolectric.buildActivity(LocationSearchActivity.class, search.intent).setup().get();
        EditText input = findEditText(screen.findViewById(R.id.action_search_location));
        input.setText("侯马");
        // Sends a full Enter key press, down then up, to submit the query typed above.
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        RecyclerView results = screen.findViewById(R.id.location_search_result);
        assertTrue(waitFor(() -> results.getChildCount() == 1, 15000));
        View row = results.getChildAt(0);
        TextView county = row.findViewById(R.id.route_searched_county);
        assertEquals("侯马市", county.getText().toString());
        // The query "侯马" is two characters and matches the start of "侯马市". So a colour span is
        // expected over positions 0 to 2.
        assertNotNull(((android.text.Spanned) county.getText()).getSpans(0, 2, android.text.style.ForegroundColorSpan.class)[0]);
        row.performClick();
        assertTrue(screen.isFinishing());
        Intent data = shadowOf(screen).getResultIntent();
        assertEquals("山西省", data.getStringExtra("province"));
        assertEquals("侯马市", data.getStringExtra("county"));
        // Robolectric does not pass results between activities built separately. The search result
        // is handed back to the picker by hand.
        shadowOf(picker).receiveResult(search.intent, shadowOf(screen).getResultCode(), data);
        assertEquals("侯马市", returned(picker).getCounty());
    }

    @Test
    public void logoutDeletesTheRoutes() throws Exception {
        MainActivity main = reachMain("13800000001");
        openPicker();
        main.findViewById(R.id.main_third_tab).performClick();
        waitFor(() -> main.findViewById(R.id.settings_container) != null, 2000);
        Intent settings = routed(() -> main.findViewById(R.id.settings_container).performClick());
        PersonalInfoActivity page = Robolectric.buildActivity(PersonalInfoActivity.class, settings).setup().get();
        page.findViewById(R.id.action_logout).performClick();
        waitFor(() -> false, 100);
        // Picks the dialog option that logs out the current account.
        ShadowDialog.getLatestDialog().findViewById(R.id.logout_current).performClick();
        waitFor(() -> false, 100);
        // After logout, even the county that had a route before gives no rows.
        assertTrue(routes(page, "山西省", "临汾市", "曲沃县", "0", "1", false).isEmpty());
    }

    @Test
    public void physicalLocationIsDeclaredAndReturnsTheFix() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Checks that the location activity is declared in the merged manifest before it is
        // launched.
        assertNotNull(app.getPackageManager().getActivityInfo(new ComponentName(app, PhysicalLocationActivity.class), 0));
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        // The property holds province, city and county, then latitude and longitude.
        System.setProperty("amap.location", "山西省,临汾市,侯马市,35.62,111.36");
        try {
            PhysicalLocationActivity fix = Robolectric.buildActivity(PhysicalLocationActivity.class).setup().get();
            assertTrue(waitFor(fix::isFinishing, 5000));
            assertEquals(4895, shadowOf(fix).getResultCode());
            assertEquals("35.62", shadowOf(fix).getResultIntent().getStringExtra("latitude"));
            // The returned address joins the first three fields with no separator: 山西省 + 临汾市 +
            // 侯马市.
            assertEquals("山西省临汾市侯马市", shadowOf(fix).getResultIntent().getStringExtra("address"));
        } finally {
            System.clearProperty("amap.location");
        }
    }
}
