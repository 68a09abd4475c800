/*
 * Drives the relatives'-card, add-relative, recognition-result, contact and no-permission screens
 * under Robolectric with real view clicks, then checks both what the screens show and what the
 * local server now holds. Robolectric only records started activities, so each step captures the
 * started intent (routed for router starts, next or nextForResult for an activity's own starts)
 * and builds the target activity from it by hand. call and addOnServer act as the logged-in user
 * by reading the token the app saved in the "token_preference" preferences after login. Server
 * data changed by one step is read back by the next, so step order inside each test matters.
 */
package com.calvatix.society.linfen_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calvatix.dolphin.module_route.RouteManagerImpl;
import com.calvatix.dolphin.module_route.view.SelectLocationActivity;
import com.calvatix.ijj.module_common.bean.AgentMember;
import com.calvatix.ijj.module_common.bean.MeBindWhoEntity;
import com.calvatix.ijj.modulequery.flow.QueryMainActivity;
import com.calvatix.socialsecurity.module_reletive.flow.addrelative.AddRelaActivity;
import com.calvatix.socialsecurity.module_reletive.flow.contact.UsualContactActivity;
import com.calvatix.socialsecurity.module_reletive.flow.mainrelative.RelaSocialCardActivity;
import com.calvatix.socialsecurity.module_reletive.view.activity.ConfirmAddActivity;
import com.calvatix.socialsecurity.module_reletive.view.activity.NoPermissionActivity;
import com.calvatix.socialsecurity.module_reletive.view.activity.RecognizeResultActivity;
import com.calvatix.socialsecurity.module_reletive.view.relativecard.NoRelaCardFragment;
import com.calvatix.socialsecurity.module_reletive.view.relativecard.RelaCardFragment;
import com.calvatix.society.linfen_app.core.SessionManager;
import com.calvatix.society.linfen_app.view.activity.feedback.CustomerServiceActivity;
import com.calvatix.society.linfen_app.view.activity.main.MainActivity;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Relatives' social-security cards (the /rela/* screens), reached from the app's start against the local server. */
@RunWith(RobolectricTestRunner.class)
public class RelativesTest extends HostTest {

    /**
     * Class name of the recognition screen; it is compared as a string and never built, since the
     * tests stop at the intent that would open it.
     */
    private static final String RECOGNIZE = "com.calvatix.socialsecurity_recognize.flow.main.SelectTargetActivity";

    /** The intent that ARouter started from the application after the tap. */
    private static Intent routed(Runnable tap) {
        // The tap runs before the wait, so any intents it starts are already queued when polling
        // begins.
        tap.run();
        Application app = RuntimeEnvironment.getApplication();
        waitFor(() -> {
            Intent peek = shadowOf(app).peekNextStartedActivity();
            // Intents with no component (a permission request, for example) are popped here;
            // otherwise the peek would keep seeing the same head entry and never reach the routed
            // screen.
            if (peek != null && peek.getComponent() == null) shadowOf(app).getNextStartedActivity();
            // The wait ends only once the head entry names an explicit component, giving up after
            // 15 s.
            return peek != null && peek.getComponent() != null;
        }, 15000);
        // Pops that head entry; if the wait timed out this may be null or componentless, and the
        // caller's getComponent check then fails the test.
        return shadowOf(app).getNextStartedActivity();
    }

    /** The next screen the activity started (started intents are kept for the whole application; a permission request has no screen). */
    private static Intent next(Activity activity) {
        waitFor(() -> {
            Intent peek = shadowOf(activity).peekNextStartedActivity();
            // Same skipping of componentless entries as in routed, but over the activity's own
            // queue of started intents.
            if (peek != null && peek.getComponent() == null) shadowOf(activity).getNextStartedActivity();
            return peek != null && peek.getComponent() != null;
        }, 15000);
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * The next start made with startActivityForResult, with its request code; unlike next, it does
     * not skip componentless entries.
     */
    private static ShadowActivity.IntentForResult nextForResult(Activity activity) {
        waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null, 15000);
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    private static void confirmDialog() {
        // Waits up to 2 s for a dialog to be showing; the cast expects the support-library
        // AlertDialog, unlike pick, which uses the platform one.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 2000);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The condition never holds, so this only gives the click's handlers up to 100 ms to run.
        waitFor(() -> false, 100);
    }

    private static boolean toastIs(String text, long millis) {
        // Comparing in this order means a missing toast (null text) just reads as false instead of
        // throwing.
        return waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()), millis);
    }

    /** The server's answer to the logged-in user's request (its data), as the app's Authorization sends it. */
    private JsonNode call(String method, String path) throws Exception {
        // The token the app stored after login, read back so the request is made as the same user.
        String token = RuntimeEnvironment.getApplication().getSharedPreferences("token_preference", 0)
                .getString("token", null);
        HttpURLConnection connection = (HttpURLConnection) new URL(
                server.baseUrl() + "/foundation/v1.0/mobile/" + path).openConnection();
        connection.setRequestMethod(method);
        connection.setRequestProperty("Authorization", token);
        try (InputStream in = connection.getInputStream()) {
            // Returns only the "data" member; path yields a missing node rather than null when it
            // is absent, and an error status makes getInputStream throw, so a refused request
            // fails the test here.
            return new ObjectMapper().readTree(new String(in.readAllBytes(), StandardCharsets.UTF_8)).path("data");
        }
    }

    private static MainActivity myPage(MainActivity main) {
        // The third bottom tab holds the relatives entry, which appears only after the tab switch,
        // hence the wait of up to 2 s.
        main.findViewById(R.id.main_third_tab).performClick();
        waitFor(() -> main.findViewById(R.id.add_relative_social_card) != null, 2000);
        return main;
    }

    /** My page → relatives' cards, through the router as the app opens it. */
    static RelaSocialCardActivity openCards(MainActivity main) {
        // The click goes through the router, so the screen is captured as an application-level
        // start, not an activity start.
        Intent intent = routed(() -> myPage(main).findViewById(R.id.add_relative_social_card).performClick());
        assertEquals(RelaSocialCardActivity.class.getName(), intent.getComponent().getClassName());
        // setup() takes the activity through create, start and resume so its first load from the
        // server begins.
        return Robolectric.buildActivity(RelaSocialCardActivity.class, intent).setup().get();
    }

    private static RecyclerView cardList(RelaSocialCardActivity cards, int rows) {
        // Waits until the list is shown and its adapter holds exactly the expected row count,
        // meaning the server's answer has been bound; fails after 15 s.
        assertTrue(waitFor(() -> cards.findViewById(R.id.relative_member_list) != null
                && cards.findViewById(R.id.relative_member_list).isShown()
                && ((RecyclerView) cards.findViewById(R.id.relative_member_list)).getAdapter() != null
                && ((RecyclerView) cards.findViewById(R.id.relative_member_list)).getAdapter().getItemCount() == rows, 15000));
        RecyclerView list = cards.findViewById(R.id.relative_member_list);
        // Adapter count alone does not mean child views exist; this gives layout up to 2 s so
        // getChildAt works for each row.
        waitFor(() -> list.getChildCount() == rows, 2000);
        return list;
    }

    /**
     * Text of one TextView inside a row; the id must exist in that row's layout or this throws.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Drags the row leftwards across the list, as a finger opens its delete action. */
    private static void swipeOpen(RecyclerView list, View row) {
        // Vertical midpoint of the row in list coordinates, so every event stays on that row.
        float y = row.getTop() + row.getHeight() / 2f;
        // Starts 10 px inside the list's right edge so the drag has room to travel left.
        float x = list.getWidth() - 10;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves of 30 px, 10 ms apart: at i = 10 the finger is 300 px left of the start,
            // at t + 100.
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x - i * 30, y, 0));
        }
        // Lifts at the same 300 px offset 20 ms later, ending the gesture the row's swipe handling
        // reacts to.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x - 300, y, 0));
        // Gives the row up to 100 ms to settle into its opened position before callers check
        // scrollX.
        waitFor(() -> false, 100);
    }

    private static void pullToRefresh(View refresh) throws Exception {
        // setRefreshing(true) does not call the refresh listener, so the private listener field is
        // read by reflection and invoked directly; a rename of that field inside the library makes
        // this throw NoSuchFieldException.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout) refresh).setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
    }

    @Test
    public void cardsListUnbindRebindDeleteAndRefresh() throws Exception {
        RelaSocialCardActivity cards = openCards(reachMain("13800000001"));
        // The seeded user starts with two cards of their own.
        RecyclerView list = cardList(cards, 2);
        // With cards present, the card fragment is the visible one.
        assertTrue(cards.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof RelaCardFragment && f.isVisible()));
        assertEquals("张建国", text(list.getChildAt(0), R.id.me_add_who_name));
        // With two cards the inline add button shows and the flow one stays hidden; the four-card
        // test checks the reverse.
        assertEquals(View.VISIBLE, cards.findViewById(R.id.go_on_add).getVisibility());
        assertEquals("继续添加", ((TextView) cards.findViewById(R.id.go_on_add)).getText().toString());
        assertEquals(View.GONE, cards.findViewById(R.id.go_on_add_flow).getVisibility());

        // unbind the first (bound) card
        list.getChildAt(0).findViewById(R.id.bind_status).performClick();
        // The unbind asks for confirmation before calling the server.
        confirmDialog();
        assertTrue(toastIs("解绑成功", 15000));
        // Reads the server directly: the first entry's bindStatus has changed to "2" after the
        // unbind.
        assertEquals("2", call("GET", "api/relatives/meAddWho").get(0).path("bindStatus").asText());

        // re-bind opens recognition for that relative
        waitFor(() -> list.getChildAt(0).findViewById(R.id.me_add_who_again).getVisibility() == View.VISIBLE, 2000);
        // The re-bind button is only clicked once the row has redrawn in its unbound state.
        list.getChildAt(0).findViewById(R.id.me_add_who_again).performClick();
        ShadowActivity.IntentForResult rebind = nextForResult(cards);
        // The same request code appears wherever recognition is started: here, from the confirm
        // page and from the retry button.
        assertEquals(1564, rebind.requestCode);
        assertEquals(RECOGNIZE, rebind.intent.getComponent().getClassName());
        // The relative travels to recognition as a serialized AgentMember extra.
        AgentMember member = (AgentMember) rebind.intent.getSerializableExtra("agentMember");
        assertEquals("张建国", member.getUserName());
        assertEquals(Long.valueOf(1), member.getBindUserId());
        assertTrue(rebind.intent.getBooleanExtra("isRelative", false));
        // route_url carries the local server's base URL, so the recognition screen talks to the
        // same server.
        assertEquals(server.baseUrl(), rebind.intent.getStringExtra("route_url"));

        // delete the second card after swiping it open
        View second = list.getChildAt(1);
        // The row view is kept before the swipe because the same view must be checked and clicked
        // afterwards.
        swipeOpen(list, second);
        // A positive scrollX means the row content moved left, uncovering its delete action.
        assertTrue(second.getScrollX() > 0);
        second.findViewById(R.id.me_add_who_delete).performClick();
        confirmDialog();
        assertTrue(toastIs("删除成功", 15000));
        // After the delete the server holds only one of the two entries.
        assertEquals(1, call("GET", "api/relatives/meAddWho").size());

        // pull to refresh shows what the server keeps
        pullToRefresh(cards.findViewById(R.id.relative_swipe_refresh));
        // The refresh reloads from the server, so the list now has one row.
        RecyclerView refreshed = cardList(cards, 1);
        // The surviving entry is the unbound one, and it keeps its re-bind button after reloading.
        assertEquals(View.VISIBLE, refreshed.getChildAt(0).findViewById(R.id.me_add_who_again).getVisibility());
    }

    /** Adds a relative's card at the server for the logged-in user, as the add form submits it. */
    private void addOnServer(String idNumber, String name, String county) throws Exception {
        // Posts straight to the server, bypassing the add form and its checks.
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "/foundation/v1.0/mobile/api/relatives").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        c.setRequestProperty("Authorization", RuntimeEnvironment.getApplication().getSharedPreferences("token_preference", 0).getString("token", null));
        // The JSON body is built by concatenation, so the values passed in must not contain quotes
        // or backslashes; province and city are fixed.
        c.getOutputStream().write(("{\"idNumber\":\"" + idNumber + "\",\"userName\":\"" + name
                + "\",\"province\":\"山西省\",\"city\":\"临汾市\",\"county\":\"" + county + "\"}").getBytes(StandardCharsets.UTF_8));
        // getResponseCode does not throw on error statuses, so this assertion is what fails the
        // test when the server refuses.
        assertEquals(200, c.getResponseCode());
    }

    @Test
    public void fourCardsMoveTheAddButtonDown() throws Exception {
        MainActivity main = reachMain("13800000001");
        // Two seeded cards plus these two give the four rows expected below.
        addOnServer("141021197806200032", "王芳", "曲沃县");
        addOnServer("141081199508300049", "刘洋", "侯马市");
        RelaSocialCardActivity cards = openCards(main);
        cardList(cards, 4);
        // At four rows the inline add button hides and the flow button appears instead.
        assertEquals(View.GONE, cards.findViewById(R.id.go_on_add).getVisibility());
        assertEquals(View.VISIBLE, cards.findViewById(R.id.go_on_add_flow).getVisibility());
        cards.findViewById(R.id.go_on_add_flow).performClick();
        // The flow button opens the add form directly, not through the router, so it shows up in
        // the activity's own started intents.
        assertEquals(AddRelaActivity.class.getName(), next(cards).getComponent().getClassName());
    }

    @Test
    public void whoAddedMeTabUnbindsTheAdder() throws Exception {
        // A different seeded user, one whom another person has added.
        RelaSocialCardActivity cards = openCards(reachMain("13800000005"));
        waitFor(() -> cards.findViewById(R.id.relative_member_type_tab) != null, 15000);
        TabLayout tabs = cards.findViewById(R.id.relative_member_type_tab);
        // Tab index 1 switches the list to the people who added this user.
        tabs.getTabAt(1).select();
        RecyclerView list = cardList(cards, 1);
        assertEquals("张明", text(list.getChildAt(0), R.id.who_add_me_name));
        // This tab offers no inline add button.
        assertEquals(View.GONE, cards.findViewById(R.id.go_on_add).getVisibility());
        swipeOpen(list, list.getChildAt(0));
        list.getChildAt(0).findViewById(R.id.who_add_me_delete).performClick();
        confirmDialog();
        assertTrue(toastIs("删除成功", 15000));
        // After the delete, the server's who-added-me list for this user is empty.
        assertEquals(0, call("GET", "api/relatives/whoAddMe").size());
    }

    @Test
    public void noCardsShowsAddNow() throws Exception {
        MainActivity main = reachMain("13800000001");
        // Removes both seeded entries at the server before the screen opens, so its first load
        // finds none.
        call("DELETE", "api/relatives/unbind/1");
        call("DELETE", "api/relatives/unbind/2");
        RelaSocialCardActivity cards = openCards(main);
        // The empty-state add button only exists once the no-card fragment has been shown.
        assertTrue(waitFor(() -> cards.findViewById(R.id.no_rela_card_add) != null, 15000));
        assertTrue(cards.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof NoRelaCardFragment && f.isVisible()));
        cards.findViewById(R.id.no_rela_card_add).performClick();
        assertEquals(AddRelaActivity.class.getName(), next(cards).getComponent().getClassName());
        // The screen finishes itself when it hands off to the add form.
        assertTrue(cards.isFinishing());
    }

    /** Main → query screen → "add relative", as the app reaches the form. */
    private AddRelaActivity openAddForm(MainActivity main) {
        // Two router hops: main to the query screen, then the query screen to the add form.
        Intent query = routed(() -> main.findViewById(R.id.action_menu_query).performClick());
        QueryMainActivity queryMain = Robolectric.buildActivity(QueryMainActivity.class, query).setup().get();
        // The button id comes from the query module's own R class, since the button lives in that
        // module's layout.
        Intent add = routed(() -> queryMain.findViewById(com.calvatix.ijj.modulequery.R.id.query_add_relative).performClick());
        assertEquals(AddRelaActivity.class.getName(), add.getComponent().getClassName());
        return Robolectric.buildActivity(AddRelaActivity.class, add).setup().get();
    }

    private static void pick(AddRelaActivity form, int field, int index) {
        // The click opens a single-choice dialog; the pause lets it appear before it is read.
        form.findViewById(field).performClick();
        waitFor(() -> false, 100);
        // A platform AlertDialog here, not the support one that confirmDialog expects.
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        ListView options = dialog.getListView();
        // Selects the option at the given index; it takes effect only when the positive button
        // confirms it.
        shadowOf(options).performItemClick(index);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> false, 100);
    }

    @Test
    public void addFormRefusesBadNameIdAndPlace() throws Exception {
        AddRelaActivity form = openAddForm(reachMain("13800000001"));
        EditText name = form.findViewById(R.id.add_relative_name);
        EditText id = form.findViewById(R.id.add_relative_id_card);
        name.setText("wang");
        // Latin letters are dropped as they are entered, so "wang" leaves the field empty and
        // submitting gives the empty-field toast.
        assertEquals("", name.getText().toString());
        id.setText("141021197806200032");
        form.findViewById(R.id.confirm_add_rela).performClick();
        assertEquals("亲属姓名或身份证号不能为空", ShadowToast.getTextOfLatestToast());

        name.setText("王a芳1");
        // From mixed input only the Chinese characters are kept.
        assertEquals("王芳", name.getText().toString());
        // Differs from the number accepted below only in its final character, and is refused as
        // invalid.
        id.setText("141021197806200031");
        form.findViewById(R.id.confirm_add_rela).performClick();
        assertEquals("身份证号码不合法", ShadowToast.getTextOfLatestToast());

        id.setText("141021197806200032");
        form.findViewById(R.id.confirm_add_rela).performClick();
        // With a valid number, the still-unchosen type, relation and place give the
        // incomplete-form toast instead.
        assertEquals("信息填写不完整", ShadowToast.getTextOfLatestToast());
        // A lowercase x as the final character passes the number check; the form is still
        // incomplete.
        id.setText("14102119920707001x");
        form.findViewById(R.id.confirm_add_rela).performClick();
        assertEquals("信息填写不完整", ShadowToast.getTextOfLatestToast());
        // Middle digits changed from the accepted number, and it is refused.
        id.setText("141021197813200030");
        form.findViewById(R.id.confirm_add_rela).performClick();
        assertEquals("身份证号码不合法", ShadowToast.getTextOfLatestToast());
        // A letter in the first position is refused.
        id.setText("X41021197806200032");
        form.findViewById(R.id.confirm_add_rela).performClick();
        assertEquals("身份证号码不合法", ShadowToast.getTextOfLatestToast());

        // a place where the relative is not insured is refused by the server
        pick(form, R.id.add_insurance_type, 0);
        pick(form, R.id.add_relative, 1);
        id.setText("141081199508300049");
        name.setText("刘洋");
        form.findViewById(R.id.confirm_add_rela).performClick();
        // The server refuses this one, so the toast is awaited up to 15 s, and the form stays
        // open.
        assertTrue(toastIs("参保地与所选地区不一致", 15000));
        assertFalse(form.isFinishing());
    }

    @Test
    public void addRelativeWithPlaceThenVerifyOrGoHome() throws Exception {
        MainActivity main = reachMain("13800000001");
        // the local-recognition setting the query screen hands on (isUseLocalRecon) reaches recognition
        main.getSharedPreferences("isUseLocalRecon", 0).edit().putBoolean("isUseLocalRecon", false).commit();
        AddRelaActivity form = openAddForm(main);
        ((EditText) form.findViewById(R.id.add_relative_name)).setText("刘洋");
        ((EditText) form.findViewById(R.id.add_relative_id_card)).setText("141081199508300049");
        // Index 2 in the insurance-type dialog; the field then shows the chosen label.
        pick(form, R.id.add_insurance_type, 2);
        assertEquals("城镇职工养老保险", ((TextView) form.findViewById(R.id.add_insurance_type)).getText().toString());
        // Index 2 in the relation dialog; the chosen label is later stored by the server as the
        // entry's remark.
        pick(form, R.id.add_relative, 2);
        assertEquals("子女", ((TextView) form.findViewById(R.id.add_relative)).getText().toString());

        // the insured place through the route module's picker, not saved there
        form.findViewById(R.id.add_insurance_location).performClick();
        ShadowActivity.IntentForResult place = nextForResult(form);
        // The place picker is started for a result with this request code.
        assertEquals(9489, place.requestCode);
        // The default given here is true, so this passes only if the form explicitly asks the
        // picker not to save the location.
        assertFalse(place.intent.getBooleanExtra("saveFavLocation", true));
        SelectLocationActivity picker = Robolectric.buildActivity(SelectLocationActivity.class, place.intent).setup().get();
        RouteTest.pickArea(picker, "山西省", "临汾市", "侯马市");
        assertTrue(picker.isFinishing());
        // Hands the picker's result code and intent back to the form, as onActivityResult would.
        shadowOf(form).receiveResult(place.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("山西省临汾市侯马市", ((TextView) form.findViewById(R.id.add_insurance_location)).getText().toString());
        // The route module's last location for this user is still the earlier county, so picking
        // here did not overwrite it.
        assertEquals("曲沃县", new RouteManagerImpl().loadRouteUrlWithLastLocation(form,
                SessionManager.getInstance().getUserInfo().getUserId(), "0", "1").get(0).getCounty());

        form.findViewById(R.id.confirm_add_rela).performClick();
        // After the server accepts the entry, the form opens the confirm page itself.
        Intent confirm = next(form);
        assertEquals(ConfirmAddActivity.class.getName(), confirm.getComponent().getClassName());
        // Index 2: the new entry follows the user's two seeded cards.
        JsonNode added = call("GET", "api/relatives/meAddWho").get(2);
        assertEquals("刘洋", added.path("userName").asText());
        assertEquals("侯马市", added.path("county").asText());
        assertEquals("子女", added.path("remark").asText());

        // Built from the captured intent so the confirm page gets the same extras the form passed.
        ConfirmAddActivity page = Robolectric.buildActivity(ConfirmAddActivity.class, confirm).setup().get();
        page.findViewById(R.id.goto_recognize).performClick();
        ShadowActivity.IntentForResult verify = nextForResult(page);
        assertEquals(1564, verify.requestCode);
        assertEquals(RECOGNIZE, verify.intent.getComponent().getClassName());
        assertEquals("刘洋", ((AgentMember) verify.intent.getSerializableExtra("agentMember")).getUserName());
        // The false value written to preferences above reaches recognition as an extra.
        assertFalse(verify.intent.getBooleanExtra("isUseLocalRecon", true));
        // Starting recognition also finishes the confirm page.
        assertTrue(page.isFinishing());

        // A second page from the same intent, because the first is already finishing.
        ConfirmAddActivity again = Robolectric.buildActivity(ConfirmAddActivity.class, confirm).setup().get();
        again.findViewById(R.id.common_action_home).performClick();
        Intent home = next(again);
        assertEquals(RelaSocialCardActivity.class.getName(), home.getComponent().getClassName());
        RelaSocialCardActivity cards = Robolectric.buildActivity(RelaSocialCardActivity.class, home).setup().get();
        // Two seeded cards plus the new one.
        RecyclerView rows = cardList(cards, 3);
        // The third row may sit below the visible area, so it is scrolled to and fetched through
        // its view holder instead of getChildAt.
        rows.scrollToPosition(2);
        assertTrue(waitFor(() -> rows.findViewHolderForAdapterPosition(2) != null, 2000));
        assertEquals("刘洋", text(rows.findViewHolderForAdapterPosition(2).itemView, R.id.me_add_who_name));
    }

    /** Recognition of the relative whose card the user unbound, as re-bind starts it. */
    static ShadowActivity.IntentForResult rebind(RelaSocialCardActivity cards) {
        // Expects the seeded user's two cards; unbinds the second and starts its re-bind,
        // returning that recognition start.
        RecyclerView list = cardList(cards, 2);
        list.getChildAt(1).findViewById(R.id.bind_status).performClick();
        confirmDialog();
        assertTrue(toastIs("解绑成功", 15000));
        // Re-bind appears only once the row has redrawn as unbound.
        waitFor(() -> list.getChildAt(1).findViewById(R.id.me_add_who_again).getVisibility() == View.VISIBLE, 2000);
        list.getChildAt(1).findViewById(R.id.me_add_who_again).performClick();
        return nextForResult(cards);
    }

    private static RecognizeResultActivity result(AgentMember member, int status) {
        // Opens the result page through the router with the key spelled as the page reads it; the
        // tests pass 0, 1 and 2 and find the success, retry and review buttons respectively.
        Intent intent = routed(() -> ARouter.getInstance().build("/rela/view/recognizeResult")
                .withSerializable("agentMember", member).withInt("recognizeStutas", status).navigation());
        return Robolectric.buildActivity(RecognizeResultActivity.class, intent).setup().get();
    }

    @Test
    public void recognizeResultSuccessBindsAndOpensQuery() throws Exception {
        RelaSocialCardActivity cards = openCards(reachMain("13800000001"));
        AgentMember member = (AgentMember) rebind(cards).intent.getSerializableExtra("agentMember");
        RecognizeResultActivity page = result(member, 0);
        // Opening the status-0 page binds the relative; the server read is retried, with any
        // exception counting as not yet, until the second entry shows "1" or 15 s pass.
        assertTrue(waitFor(() -> {
            try {
                return "1".equals(call("GET", "api/relatives/meAddWho").get(1).path("bindStatus").asText());
            } catch (Exception e) {
                return false;
            }
        }, 15000));
        // Leads to the query screen for the bound relative, carried in the bindRelative extra.
        Intent query = routed(() -> page.findViewById(R.id.success_return_query).performClick());
        assertEquals(QueryMainActivity.class.getName(), query.getComponent().getClassName());
        assertTrue(query.getBooleanExtra("isRelative", false));
        assertEquals("陈秀英", ((MeBindWhoEntity) query.getSerializableExtra("bindRelative")).getUserName());

        // A fresh result page for the second button, since the first has already navigated away.
        RecognizeResultActivity back = result(member, 0);
        Intent list = routed(() -> back.findViewById(R.id.success_return_relative_list).performClick());
        assertEquals(RelaSocialCardActivity.class.getName(), list.getComponent().getClassName());

        // a relative whose face is not on file at the server is not bound
        addOnServer("141021197806200032", "王芳", "曲沃县");
        // A member built by hand whose bindUserId is the server's relativesId for the entry just
        // added.
        AgentMember notCollected = new AgentMember();
        notCollected.setUserName("王芳");
        notCollected.setBindUserId(call("GET", "api/relatives/meAddWho").get(2).path("relativesId").asLong());
        result(notCollected, 0);
        assertTrue(toastIs("亲属尚未完成人脸采集，暂不能绑定", 15000));
        // The refused bind leaves that entry's bindStatus at "0".
        assertEquals("0", call("GET", "api/relatives/meAddWho").get(2).path("bindStatus").asText());
    }

    @Test
    public void recognizeResultFailedRetriesAndReviewPageLeads() throws Exception {
        RelaSocialCardActivity cards = openCards(reachMain("13800000001"));
        AgentMember member = (AgentMember) rebind(cards).intent.getSerializableExtra("agentMember");
        // Status 1 gives the failed page, whose button restarts recognition for the same member.
        RecognizeResultActivity failed = result(member, 1);
        failed.findViewById(R.id.failed_goto_recognize).performClick();
        ShadowActivity.IntentForResult retry = nextForResult(failed);
        assertEquals(1564, retry.requestCode);
        assertEquals(RECOGNIZE, retry.intent.getComponent().getClassName());
        assertEquals("陈秀英", ((AgentMember) retry.intent.getSerializableExtra("agentMember")).getUserName());

        // Status 2 gives the review page.
        RecognizeResultActivity review = result(member, 2);
        assertNotNull(review.findViewById(R.id.commitaudit_return_query));
        Intent self = routed(() -> review.findViewById(R.id.commitaudit_return_query).performClick());
        assertEquals(QueryMainActivity.class.getName(), self.getComponent().getClassName());
        // This button opens the query screen for the user themself, not for the relative.
        assertFalse(self.getBooleanExtra("isRelative", true));
        Intent list = routed(() -> review.findViewById(R.id.commitaudit_return_relative).performClick());
        assertEquals(RelaSocialCardActivity.class.getName(), list.getComponent().getClassName());
        // The review page leaves the entry at the "2" set by the unbind in rebind.
        assertEquals("2", call("GET", "api/relatives/meAddWho").get(1).path("bindStatus").asText());
    }

    @Test
    public void contactsSwipeAndDelete() throws Exception {
        MainActivity main = reachMain("13800000001");
        // The contacts entry also sits on the page reached through the third tab.
        Intent intent = routed(() -> myPage(main).findViewById(R.id.usually_contact_list).performClick());
        UsualContactActivity contacts = Robolectric.buildActivity(UsualContactActivity.class, intent).setup().get();
        RecyclerView list = contacts.findViewById(R.id.usual_contact_list);
        // One seeded contact; waits until its row view exists.
        assertTrue(waitFor(() -> list.getChildCount() == 1, 15000));
        assertEquals("王芳", text(list.getChildAt(0), R.id.contact_name));
        assertEquals("邻居", text(list.getChildAt(0), R.id.contact_relative));
        swipeOpen(list, list.getChildAt(0));
        assertTrue(list.getChildAt(0).getScrollX() > 0);
        list.getChildAt(0).findViewById(R.id.tv_delete).performClick();
        confirmDialog();
        assertTrue(toastIs("删除成功", 15000));
        // The row leaves the adapter as well as the server.
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(0, call("GET", "api/commonContact/list").size());
    }

    @Test
    public void noPermissionOpensFeedback() throws Exception {
        // A seeded user for whom the router sends the relatives entry to the no-permission screen
        // instead of the card list.
        MainActivity main = reachMain("13800000002");
        Intent intent = routed(() -> myPage(main).findViewById(R.id.add_relative_social_card).performClick());
        assertEquals(NoPermissionActivity.class.getName(), intent.getComponent().getClassName());
        NoPermissionActivity page = Robolectric.buildActivity(NoPermissionActivity.class, intent).setup().get();
        Intent feedback = routed(() -> page.findViewById(R.id.no_permission_feedback).performClick());
        assertEquals(CustomerServiceActivity.class.getName(), feedback.getComponent().getClassName());
        // The feedback screen receives an enterPage of 502 from this page; -1 is only the default
        // when the extra is missing.
        assertEquals(502L, feedback.getLongExtra("enterPage", -1));
    }
}
