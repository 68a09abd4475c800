/*
 * Exercises the query module and the app's own query screens starting from the home screen.
 * reachQuery logs in through the host helper, taps the query entry and builds the module's main
 * screen from the intent recorded on the application, since that start is not recorded on the
 * tapping activity. Other screens are read from the activity that started them by follow() and
 * open(), and lists are checked by their adapters' item counts once data has loaded. The relative
 * picker switches whose records are queried and the module session's login state. A second path
 * reaches the integrated query screen through the feedback chat and the link its web page holds,
 * and one test first stores a chosen place so the medical route asks for an extra form.
 */
package com.calvatix.society.linfen_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.calvatix.dolphin.module_route.database.dao.FavoriteLocationDaoUtil;
import com.calvatix.dolphin.module_route.database.entity.FavoriteLocation;
import com.calvatix.ijj.modulequery.UserSession;
import com.calvatix.ijj.modulequery.data.bean.InsuranceCategory;
import com.calvatix.ijj.modulequery.flow.QueryMainActivity;
import com.calvatix.ijj.modulequery.flow.authenticate.QueryAuthActivity;
import com.calvatix.ijj.modulequery.flow.grant.QueryGrantActivity;
import com.calvatix.ijj.modulequery.flow.pay.QueryPayActivity;
import com.calvatix.society.linfen_app.view.activity.feedback.CustomerServiceActivity;
import com.calvatix.society.linfen_app.view.activity.feedback.FeedbackWebActivity;
import com.calvatix.society.linfen_app.view.activity.main.MainActivity;
import com.calvatix.society.linfen_app.view.activity.query.AdditionInfoActivity;
import com.calvatix.society.linfen_app.view.activity.query.IntegratedQueryActivity;
import com.calvatix.society.linfen_app.view.activity.query.QueryDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;

/** The query module (/query/main and the screens it opens) and the app's own query screens, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class QueryTest extends HostTest {

    /**
     * Starts that go through the application, not an activity, are queued on the application's
     * shadow; waits up to 15 s and takes the next one off that queue.
     */
    private static Intent routed() {
        Application app = RuntimeEnvironment.getApplication();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null, 15000);
        return shadowOf(app).getNextStartedActivity();
    }

    /** Home → query entry (real-name check passes) → /query/main, as the verified user 张明. */
    private QueryMainActivity reachQuery() throws Exception {
        // The account whose real-name check passes, so the query entry goes straight on.
        MainActivity main = reachMain("13800000001");
        main.findViewById(R.id.action_menu_query).performClick();
        Intent intent = routed();
        assertEquals(QueryMainActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(QueryMainActivity.class, intent).setup().get();
    }

    private static <T extends Activity> T follow(Activity from, Class<T> type) {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null, 15000);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static <T extends Activity> T open(Activity from, int button, Class<T> type) {
        from.findViewById(button).performClick();
        return follow(from, type);
    }

    /**
     * Assumes the id is a TextView; a missing view or another type throws.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Counts adapter items rather than laid-out rows, so it works before anything is measured; a
     * count of 0 passes as soon as an empty adapter is attached.
     */
    private static boolean listFills(Activity screen, int list, int count) {
        return waitFor(() -> {
            RecyclerView view = screen.findViewById(list);
            return view.getAdapter() != null && view.getAdapter().getItemCount() == count;
        }, 15000);
    }

    /** Picks the entry of the relative picker that the change-person button opens. */
    private static void pickPerson(QueryMainActivity query, int index) {
        // The picker is the framework AlertDialog with a list, not the AppCompat one, so it is
        // matched and cast by that class.
        query.findViewById(R.id.change_query_man).performClick();
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog
                && ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView() != null, 15000));
        android.app.AlertDialog picker = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        // A null view is enough for performItemClick to select the row at index; the positive
        // button then applies the choice.
        picker.getListView().performItemClick(null, index, index);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> false, 200);
    }

    @Test
    public void queryShowsSelfAndSwitchesToRelativeOnTheirRoute() throws Exception {
        QueryMainActivity query = reachQuery();
        assertEquals("张明(本人)", text(query, R.id.current_query_man_name));
        pickPerson(query, 0);
        assertEquals("张建国", text(query, R.id.current_query_man_name));
        // Picking a relative logs the module session in and points it at the local server's base
        // URL.
        assertTrue(UserSession.getInstance().getLoggedIn());
        assertEquals(server.baseUrl(), UserSession.getInstance().getBaseUrl());
        QueryGrantActivity grant = open(query, R.id.query_category_jiuye, QueryGrantActivity.class);
        assertTrue(waitFor(() -> "4次".equals(text(grant, R.id.query_grant_way)), 15000));
        // The year comes from the clock, so the current-year label and the previous-year rows hold
        // whenever the test runs.
        int year = java.time.LocalDate.now().getYear();
        assertEquals(year + "年", text(grant, R.id.query_grant_current_time));
        assertTrue(listFills(grant, R.id.query_grant_record_list, 2));
        ((android.widget.Spinner) grant.findViewById(R.id.query_grant_year_selector)).setSelection(1, false);
        assertTrue(waitFor(() -> {
            RecyclerView list = grant.findViewById(R.id.query_grant_record_list);
            return list.getChildCount() > 0 && find(list, (year - 1) + "年12月") != null;
        }, 15000));
        // Index 2 in the picker is the user again, which shows the self label and logs the module
        // session out.
        pickPerson(query, 2);
        assertEquals("张明(本人)", text(query, R.id.current_query_man_name));
        assertTrue(!UserSession.getInstance().getLoggedIn());
    }

    @Test
    public void uncertifiedPersonSeesEmptyGrantPage() throws Exception {
        QueryMainActivity query = reachQuery();
        QueryGrantActivity grant = open(query, R.id.query_category_jiuye, QueryGrantActivity.class);
        // With no certification the empty page is shown and the content container hidden.
        assertTrue(waitFor(() -> grant.findViewById(R.id.query_grant_empty_page_container).getVisibility() == View.VISIBLE,
                15000));
        assertEquals(View.GONE, grant.findViewById(R.id.query_grant_content_contaienr).getVisibility());
    }

    @Test
    public void pensionLoadsSubTypesAndOpensPickedOne() throws Exception {
        QueryMainActivity query = reachQuery();
        query.findViewById(R.id.query_category_yanglao).performClick();
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.popu_recycleview) != null, 15000));
        RecyclerView types = ShadowDialog.getLatestDialog().findViewById(R.id.popu_recycleview);
        // The popup's list fills asynchronously; this wait is not asserted, and the check on the
        // first row fails if it never fills.
        waitFor(() -> types.getChildCount() == 2, 2000);
        assertEquals("城乡居民基本养老保险", ((TextView) types.getChildAt(0).findViewById(R.id.tv_popu_type)).getText().toString());
        types.getChildAt(0).performClick();
        QueryPayActivity pay = follow(query, QueryPayActivity.class);
        // The first pension sub-type is passed to the pay query with insurance type "0".
        assertEquals("0", ((InsuranceCategory) pay.getIntent().getSerializableExtra("insuranceCategory")).getInsuranceType());
        assertTrue(listFills(pay, R.id.query_pay_record_list, 3));
    }

    @Test
    public void medicalLoadsItsOwnSubTypes() throws Exception {
        QueryMainActivity query = reachQuery();
        query.findViewById(R.id.query_category_yiliao).performClick();
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.popu_recycleview) != null, 15000));
        RecyclerView types = ShadowDialog.getLatestDialog().findViewById(R.id.popu_recycleview);
        waitFor(() -> types.getChildCount() == 1, 2000);
        assertEquals("城乡居民基本医疗保险", ((TextView) types.getChildAt(0).findViewById(R.id.tv_popu_type)).getText().toString());
    }

    @Test
    public void fixedCategoryOpensPayQueryWithItsType() throws Exception {
        QueryMainActivity query = reachQuery();
        // A category with a fixed type opens the pay query directly, with type "102", the matching
        // name, and an empty record list.
        QueryPayActivity pay = open(query, R.id.query_category_gongshang, QueryPayActivity.class);
        assertEquals("102", ((InsuranceCategory) pay.getIntent().getSerializableExtra("insuranceCategory")).getInsuranceType());
        assertEquals("工伤保险", text(pay, R.id.query_pay_insurance_name));
        assertTrue(listFills(pay, R.id.query_pay_record_list, 0));
    }

    @Test
    public void certificationOpensRecordsOfThePickedRelative() throws Exception {
        QueryMainActivity query = reachQuery();
        // The auth records shown are those of the relative picked at index 1.
        pickPerson(query, 1);
        QueryAuthActivity auth = open(query, R.id.query_category_tuixiu, QueryAuthActivity.class);
        assertTrue(listFills(auth, R.id.query_auth_record_list, 2));
    }

    @Test
    public void allShowsNotOpen() throws Exception {
        QueryMainActivity query = reachQuery();
        query.findViewById(R.id.query_category_quanbu).performClick();
        assertEquals("暂未开放", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bannerAndAddRelativeOpenRelativesScreens() throws Exception {
        QueryMainActivity query = reachQuery();
        // The pager is found among the banner's direct children; if several pagers were there the
        // last would be used.
        ViewGroup banner = query.findViewById(R.id.query_banner);
        ViewPager pager = null;
        for (int i = 0; i < banner.getChildCount(); i++) {
            if (banner.getChildAt(i) instanceof ViewPager) pager = (ViewPager) banner.getChildAt(i);
        }
        assertNotNull(pager);
        pager.getChildAt(0).performClick();
        // The relatives screens live in another module, so they are checked by class name string.
        assertEquals("com.calvatix.socialsecurity.module_reletive.flow.mainrelative.RelaSocialCardActivity",
                routed().getComponent().getClassName());
        query.findViewById(R.id.query_add_relative).performClick();
        Intent add = routed();
        assertEquals("com.calvatix.socialsecurity.module_reletive.flow.addrelative.AddRelaActivity",
                add.getComponent().getClassName());
        assertEquals(View.GONE, query.findViewById(R.id.little_shui_pao).getVisibility());
    }

    /** The first view under root that shows the text, or null. */
    private static View find(View root, String text) {
        // Unlike a contains check, this needs the whole text to match exactly.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    private static boolean tap(View root, String text) {
        View view = find(root, text);
        // performClick() returns false when no click listener ran, so inside waitFor the tap is
        // retried until the item exists and is clickable.
        return view != null && view.performClick();
    }

    /** Home → feedback → the question about certification results → its "去查询" link. */
    private IntegratedQueryActivity reachIntegratedQuery(String phone) throws Exception {
        MainActivity main = reachMain(phone);
        CustomerServiceActivity service = open(main, R.id.action_menu_feedback, CustomerServiceActivity.class);
        View chat = service.findViewById(R.id.question_chat_list);
        // Chat entries appear asynchronously; each tap is retried until its entry is there, and
        // the second entry appears only after the first tap.
        assertTrue(waitFor(() -> tap(chat, "养老待遇资格认证相关问题"), 15000));
        assertTrue(waitFor(() -> tap(chat, "如何查询认证结果？"), 15000));
        FeedbackWebActivity web = follow(service, FeedbackWebActivity.class);
        WebView page = web.findViewById(R.id.feedback_web_view);
        // Calls the page's WebViewClient directly with the link the page holds instead of loading
        // it; true means the app takes the link itself and starts the query screen.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, server.baseUrl() + "/feedback/302/query_auth"));
        return follow(web, IntegratedQueryActivity.class);
    }

    @Test
    public void integratedPensionQueryShowsPayRecords() throws Exception {
        IntegratedQueryActivity query = reachIntegratedQuery("13800000001");
        QueryDetailActivity detail = open(query, R.id.query_pension_container, QueryDetailActivity.class);
        assertEquals("养老保险", detail.getIntent().getStringExtra("siType"));
        assertTrue(listFills(detail, R.id.detail_record_list, 3));
        assertEquals("城乡居民养老保险", text(detail, R.id.query_detail_type_title));
        // The pay category text arrives after the list, so it has its own wait.
        assertTrue(waitFor(() -> "910".equals(text(detail, R.id.pay_category_text)), 15000));
    }

    /**
     * Waits up to 15 s for any showing dialog whose view tree holds the exact text.
     */
    private static boolean dialogShows(String message) {
        return waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(dialog -> dialog.isShowing()
                && find(dialog.getWindow().getDecorView(), message) != null), 15000);
    }

    @Test
    public void integratedRetirementQueryOpensDetailForBenefitLevel() throws Exception {
        IntegratedQueryActivity query = reachIntegratedQuery("13800000001");
        QueryDetailActivity detail = open(query, R.id.query_retired_container, QueryDetailActivity.class);
        assertEquals("退休认证", detail.getIntent().getStringExtra("siType"));
        assertEquals("认证记录", text(detail, R.id.query_type_text));
        // This account has no insurance record for the retirement route, which the detail screen
        // reports in a dialog.
        assertTrue(dialogShows("未查询到参保信息"));
    }

    @Test
    public void additionInfoFormIsCheckedBeforeTheQuery() throws Exception {
        // 李华 chose her own county (where the medical route asks for extra facts) with the place picker before.
        FavoriteLocation place = new FavoriteLocation();
        place.setProvince("山西省");
        place.setCity("临汾市");
        place.setCounty("尧都区");
        place.setCreateTime(new Date());
        place.setUserId(1002L);
        new FavoriteLocationDaoUtil(RuntimeEnvironment.getApplication()).insertFavoriteLocation(place, 1002L);
        IntegratedQueryActivity query = reachIntegratedQuery("13800000002");
        // This account is not a benefit recipient, so the retirement entry only shows a dialog and
        // the medical entry is tested next.
        query.findViewById(R.id.query_retired_container).performClick();
        assertTrue(dialogShows("您不是待遇领取人员，无需认证"));
        AdditionInfoActivity form = open(query, R.id.query_medicine_container, AdditionInfoActivity.class);
        ViewGroup input = form.findViewById(R.id.edit_content);
        EditText cardNumber = ((android.support.design.widget.TextInputLayout) input).getEditText();
        assertEquals("请输入社会保障卡卡号", ((android.support.design.widget.TextInputLayout) input).getHint().toString());
        // A card number that does not match the registered one is refused by dialog; the matching
        // one goes on to the medical detail.
        cardNumber.setText("SX0000000000");
        form.findViewById(R.id.action_submit_form).performClick();
        assertTrue(dialogShows("补充信息与登记信息不符"));
        cardNumber.setText("SX1410020002");
        form.findViewById(R.id.action_submit_form).performClick();
        QueryDetailActivity detail = follow(form, QueryDetailActivity.class);
        assertEquals("医疗保险", detail.getIntent().getStringExtra("siType"));
        assertTrue(listFills(detail, R.id.detail_record_list, 1));
    }
}
