/*
 * Robolectric tests walk the premium payment flow: the premiums list, the grade step, choosing a
 * payer, the payment web page and the records on the My page, all against the local server. The
 * static helpers find and tap views by their visible text, wait for lists and dialog messages, and
 * answer dialogs; next and start pair a captured launch with building that activity. The field
 * main keeps the main screen from premiums so payYears can return to it. The field payers keeps
 * the payer list from addPayer so a test can refresh it after the add screen closes. One seeded
 * account may pay for itself, while the other must pick a member.
 */
package com.calvatix.society.linfen_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.TextInputLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.TextView;

import com.calvatix.society.linfen_app.view.activity.main.MainActivity;
import com.calvatix.society.linfen_app.view.activity.main.UserPayRecordActivity;
import com.calvatix.society.linfen_app.view.activity.pay.AddAgencyPayManActivity;
import com.calvatix.society.linfen_app.view.activity.pay.ChangePayManActivity;
import com.calvatix.society.linfen_app.view.activity.pay.PayPremiumsActivity;
import com.calvatix.society.linfen_app.view.activity.pay.PayThirdStepActivity;
import com.calvatix.society.linfen_app.view.activity.pay.PayWebActivity;
import com.calvatix.society.linfen_app.view.activity.user.SimpleWebActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Map;

/** Paying premiums, reached from the app's start (home → 缴费, logged in) against the local server. */
@RunWith(RobolectricTestRunner.class)
public class PayTest extends HostTest {

    /**
     * Waits up to 15 seconds for a launch and pops it, so successive calls return successive
     * launches.
     */
    static Intent next(Activity activity) {
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null, 15000);
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Asserts that a launch was captured at all before reading its target, so a missing launch
     * fails here instead of with a NullPointerException.
     */
    static <T extends Activity> T start(Intent intent, Class<T> type) {
        assertNotNull(intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static <T extends Activity> T open(Activity from, int button, Class<T> type) {
        from.findViewById(button).performClick();
        return start(next(from), type);
    }

    /**
     * Depth-first search in child order that returns the first TextView whose text equals the
     * given text exactly, or null.
     */
    static TextView findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Waits for the text to show and taps the row that holds it. */
    static void tap(Activity screen, String text) {
        View root = screen.getWindow().getDecorView();
        assertTrue(text, waitFor(() -> findText(root, text) != null, 15000));
        View view = findText(root, text);
        while (!view.isClickable()) view = (View) view.getParent();
        view.performClick();
        waitFor(() -> false, 100);
    }

    static boolean listFills(Activity screen, int list) {
        return waitFor(() -> {
            RecyclerView view = screen.findViewById(list);
            return view.getAdapter() != null && view.getAdapter().getItemCount() > 0;
        }, 15000);
    }

    /** The message of the dialog on top, once one with a message shows ("" when none does). */
    static String dialogText() {
        waitFor(() -> !shownMessage().isEmpty(), 15000);
        return shownMessage();
    }

    /**
     * Reads only the latest dialog. Returns "" when there is none, when it is hidden, or when it
     * has no standard message view.
     */
    static String shownMessage() {
        if (ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing()) return "";
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        return message == null ? "" : message.getText().toString();
    }

    /** ButterKnife lets the next click through only after the looper has run once more. */
    @After
    public void idleAfterClicks() {
        waitFor(() -> false, 100);
    }

    /**
     * Clicks the given button of the latest dialog, then pauses so its handler can run.
     */
    static void answer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        waitFor(() -> false, 200);
    }

    private MainActivity main;

    /**
     * Stores the main screen for later use by payYears, opens the payment menu and waits for the
     * insurance type list to fill.
     */
    private PayPremiumsActivity premiums(String phone) throws Exception {
        main = reachMain(phone);
        PayPremiumsActivity screen = open(main, R.id.action_menu_user_pay, PayPremiumsActivity.class);
        assertTrue(listFills(screen, R.id.pay_insurance_category_list));
        return screen;
    }

    /**
     * Taps the type that is open for payment and builds the grade step it launches.
     */
    private PayThirdStepActivity gradeStep(String phone) throws Exception {
        PayPremiumsActivity premiums = premiums(phone);
        tap(premiums, "城乡居民基本养老保险");
        return start(next(premiums), PayThirdStepActivity.class);
    }

    @Test
    public void premiumsListPlaceTypesAndOpenGradeStep() throws Exception {
        PayPremiumsActivity screen = premiums("13800000001");
        // The seeded place offers two insurance types, and the location picker shows the saved
        // county.
        assertEquals(2, ((RecyclerView) screen.findViewById(R.id.pay_insurance_category_list)).getAdapter().getItemCount());
        assertEquals("曲沃县", ((TextView) screen.findViewById(R.id.action_select_location)).getText().toString());
        tap(screen, "城乡居民基本养老保险");
        Intent grades = next(screen);
        assertEquals(PayThirdStepActivity.class.getName(), grades.getComponent().getClassName());
        // The chosen type travels as the string "0", together with its three payment grades.
        assertEquals("0", grades.getStringExtra("selectedInsuranceType"));
        assertEquals(3, grades.getParcelableArrayListExtra("payCategory").size());
    }

    @Test
    public void typeNotOpenAsksForItAndThanks() throws Exception {
        PayPremiumsActivity screen = premiums("13800000001");
        tap(screen, "被征地农民养老保险");
        assertTrue(dialogText().contains("尚未开通"));
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("已收到您的反馈，谢谢", ShadowToast.getTextOfLatestToast());
        // After the positive answer, only a thanks toast appears and no screen is started.
        assertTrue(shadowOf(screen).peekNextStartedActivity() == null);
    }

    @Test
    public void payerLevelZeroPaysForSelfAndSeesUnpaidPage() throws Exception {
        PayThirdStepActivity step = gradeStep("13800000007");
        View self = step.findViewById(R.id.select_self_container);
        assertTrue(waitFor(() -> self.getVisibility() == View.VISIBLE, 15000));
        self.performClick();
        assertTrue(listFills(step, R.id.pay_category_list_view));
        // Choosing the second grade sets the sum to ￥300, and the same sum must appear on the
        // payment page.
        tap(step, "第二档");
        assertEquals("￥300", ((TextView) step.findViewById(R.id.need_pay_sum_text)).getText().toString());
        PayWebActivity web = open(step, R.id.pay_action_confirm_pay, PayWebActivity.class);
        WebView page = web.findViewById(R.id.pay_web);
        // The payment page is loaded as HTML with a base URL, so its text is read from the
        // shadow's last loadDataWithBaseURL call.
        String html = shadowOf(page).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("赵丽") && html.contains("￥300") && html.contains("订单未支付"));

        request(page, "ssiid://go/home");
        Intent home = next(web);
        assertEquals(PayPremiumsActivity.class.getName(), home.getComponent().getClassName());
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(web.isFinishing());
    }

    /** The page asks the web view for a link as a page of the provider would. */
    private static void request(WebView page, String url) {
        WebResourceRequest request = new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return null; }
        };
        shadowOf(page).getWebViewClient().shouldInterceptRequest(page, request);
    }

    @Test
    public void userWhoIsNoPayerCannotPickSelf() throws Exception {
        PayThirdStepActivity step = gradeStep("13800000001");
        // The pause gives the self option time to appear; it must still be gone for this account.
        waitFor(() -> false, 2000);
        assertEquals(View.GONE, step.findViewById(R.id.select_self_container).getVisibility());
        step.findViewById(R.id.pay_action_confirm_pay).performClick();
        // Confirming with no payer chosen is refused with a dialog.
        assertEquals("请先选择缴费人", dialogText());
    }

    @Test
    public void payerListPicksMemberForGradeStep() throws Exception {
        PayThirdStepActivity step = gradeStep("13800000001");
        step.findViewById(R.id.change_pay_man).performClick();
        Intent pick = next(step);
        // The payer list is told the selected type, the same "0" as the grade step.
        assertEquals("0", pick.getStringExtra("agencyType"));
        ChangePayManActivity payers = start(pick, ChangePayManActivity.class);
        assertTrue(listFills(payers, R.id.active_member));
        tap(payers, "张建国");
        assertTrue(payers.isFinishing());
        // The payer list finishes with result code 802. Robolectric does not deliver the result on
        // its own, so receiveResult hands it to the grade step.
        assertEquals(802, shadowOf(payers).getResultCode());
        shadowOf(step).receiveResult(pick, 802, shadowOf(payers).getResultIntent());
        assertEquals("张建国", ((TextView) step.findViewById(R.id.selected_pay_man_name_text)).getText().toString());
        assertTrue(listFills(step, R.id.pay_category_list_view));
        PayWebActivity web = open(step, R.id.pay_action_confirm_pay, PayWebActivity.class);
        String html = shadowOf((WebView) web.findViewById(R.id.pay_web)).getLastLoadDataWithBaseURL().data;
        // With the picked member, the page must show that member and the ￥200 sum.
        assertTrue(html.contains("张建国") && html.contains("￥200"));
    }

    private ChangePayManActivity payers;

    private AddAgencyPayManActivity addPayer() throws Exception {
        PayThirdStepActivity step = gradeStep("13800000001");
        step.findViewById(R.id.change_pay_man).performClick();
        // The payer change is started for result and recorded at once, so its queue is read
        // without waiting.
        payers = start(shadowOf(step).getNextStartedActivityForResult().intent, ChangePayManActivity.class);
        AddAgencyPayManActivity add = open(payers, R.id.add_new_member, AddAgencyPayManActivity.class);
        // The add screen receives the selected type as insuranceType.
        assertEquals("0", add.getIntent().getStringExtra("insuranceType"));
        return add;
    }

    /**
     * Fills the ID number and name fields, then presses the add button.
     */
    private static void fill(Activity screen, String idNumber, String name) {
        ((TextInputLayout) screen.findViewById(R.id.add_auth_social_number)).getEditText().setText(idNumber);
        ((TextInputLayout) screen.findViewById(R.id.add_auth_name)).getEditText().setText(name);
        screen.findViewById(R.id.action_add_agency).performClick();
    }

    @Test
    public void addPayerChecksFieldsAndAddsInsuredPerson() throws Exception {
        AddAgencyPayManActivity add = addPayer();
        fill(add, "", "");
        // Empty fields are rejected by the ID field's error before any request is sent.
        assertEquals("身份证号码不能为空",
                ((TextInputLayout) add.findViewById(R.id.add_auth_social_number)).getError().toString());
        fill(add, "141021196011110063", "陈秀英");
        // A known insured person finishes the add screen with a success toast.
        assertTrue(waitFor(add::isFinishing, 15000));
        assertEquals("陈秀英 添加成功", ShadowToast.getTextOfLatestToast());

        SwipeRefreshLayout refresh = payers.findViewById(R.id.member_list_refresh_view);
        // The refresh state is set first, so the later check proves the reload turned it off.
        refresh.setRefreshing(true);
        // SwipeRefreshLayout offers no getter for its listener, so the private field is read by
        // reflection. Calling the listener directly stands in for a pull gesture.
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        assertTrue(waitFor(() -> findText(payers.getWindow().getDecorView(), "陈秀英") != null, 15000));
        assertFalse(refresh.isRefreshing());
    }

    @Test
    public void addPayerUnknownPersonShowsPossibleReasons() throws Exception {
        AddAgencyPayManActivity add = addPayer();
        fill(add, "141021199901010011", "赵六");
        // An ID unknown to the server yields this dialog. Its positive button opens a help page on
        // the local server, launched for result.
        assertEquals("未查询到参保信息", dialogText());
        answer(DialogInterface.BUTTON_POSITIVE);
        Intent reasons = shadowOf(add).getNextStartedActivityForResult().intent;
        assertEquals(SimpleWebActivity.class.getName(), reasons.getComponent().getClassName());
        assertTrue(reasons.getStringExtra("detailUrl").endsWith("/static/help/3012.html"));
    }

    /** My page → 我的缴费: the years of the records shown. */
    private ArrayList<String> payYears() {
        main.findViewById(R.id.main_third_tab).performClick();
        waitFor(() -> main.findViewById(R.id.my_pay_record) != null, 2000);
        UserPayRecordActivity records = open(main, R.id.my_pay_record, UserPayRecordActivity.class);
        RecyclerView list = records.findViewById(R.id.my_pay_list);
        // The wait ends on either rows or the empty-data view, so an empty record list yields an
        // empty result instead of a timeout.
        assertTrue(waitFor(() -> list.getChildCount() > 0
                || records.findViewById(R.id.pay_empty_data_container).getVisibility() == View.VISIBLE, 15000));
        ArrayList<String> years = new ArrayList<>();
        // Only laid-out rows are read, and each row contributes its time text.
        for (int i = 0; i < list.getChildCount(); i++) {
            years.add(((TextView) list.getChildAt(i).findViewById(R.id.pay_item_time)).getText().toString());
        }
        return years;
    }

    /**
     * Pays for itself with the account that may, and opens the payment page without paying.
     */
    private void payForSelf() throws Exception {
        PayThirdStepActivity step = gradeStep("13800000007");
        View self = step.findViewById(R.id.select_self_container);
        assertTrue(waitFor(() -> self.getVisibility() == View.VISIBLE, 15000));
        self.performClick();
        assertTrue(listFills(step, R.id.pay_category_list_view));
        open(step, R.id.pay_action_confirm_pay, PayWebActivity.class);
    }

    @Test
    public void unpaidOrderMakesNoPayRecord() throws Exception {
        payForSelf();
        String year = String.valueOf(java.time.LocalDate.now().getYear());
        // An order left unpaid must not add the current year to the records.
        assertFalse(payYears().contains(year));
    }

    @Test
    public void paidOrderShowsInPayRecords() throws Exception {
        payForSelf();
        // The provider answers true for every order number, so the order made above counts as paid
        // when the records are loaded.
        server.setPaymentProvider(orderNo -> true);
        String year = String.valueOf(java.time.LocalDate.now().getYear());
        assertTrue(payYears().contains(year));
    }
}
