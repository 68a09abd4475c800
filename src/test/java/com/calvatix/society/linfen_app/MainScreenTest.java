/*
 * Robolectric tests drive the app's main screen and the screens reached from it. Each test starts
 * from reachMain, called with a seeded phone number or with null. A null run meets a login prompt
 * where a phone-number run goes straight through. The tests then click views and check which
 * activity is launched next, whether lists fill from the local server, and which preferences,
 * dialogs or toasts result. The helpers next, open, listFills and routedTo wrap Robolectric
 * shadows and poll with waitFor for up to 15 seconds, since launches and server data arrive
 * asynchronously.
 */
package com.calvatix.society.linfen_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.design.widget.TextInputLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvatix.society.linfen_app.view.activity.main.ContactUsActivity;
import com.calvatix.society.linfen_app.view.activity.main.LawsActivity;
import com.calvatix.society.linfen_app.view.activity.main.MainActivity;
import com.calvatix.society.linfen_app.view.activity.deprecated.QCCodeActivity;
import com.calvatix.society.linfen_app.view.activity.feedback.CustomerServiceActivity;
import com.calvatix.society.linfen_app.view.activity.main.NoticeHistoryActivity;
import com.calvatix.society.linfen_app.view.activity.pay.PayPremiumsActivity;
import com.calvatix.society.linfen_app.view.activity.main.PayEvidenceActivity;
import com.calvatix.society.linfen_app.view.activity.main.SocialCardSubListActivity;
import com.calvatix.society.linfen_app.view.activity.main.SystemMessageActivity;
import com.calvatix.society.linfen_app.view.activity.main.UserPayRecordActivity;
import com.calvatix.society.linfen_app.bean.SocialCardMenuBean;
import com.calvatix.society.linfen_app.core.SessionManager;
import com.calvatix.society.linfen_app.view.activity.profile.MyAgencyInfoActivity;
import com.calvatix.society.linfen_app.view.activity.profile.PersonalInfoActivity;
import com.calvatix.society.linfen_app.view.activity.user.LoginActivity;
import com.calvatix.society.linfen_app.view.activity.user.PersonalInfoEditActivity;
import com.calvatix.society.linfen_app.view.activity.user.SimpleWebActivity;
import com.calvatix.society.linfen_app.view.fragment.main.MainFragment;
import com.calvatix.society.linfen_app.view.fragment.main.MyFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** The main screen, reached from the app's start against the local server. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends HostTest {

    /**
     * Returns whatever fragment sits in the main container right now, which is how the tab tests
     * tell the home page from the My page after a tab click replaces it.
     */
    private static Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.main3_fragment_container);
    }

    /**
     * Waits until the activity's shadow has queued a launch, then pops it. Popping consumes the
     * intent, so repeated calls return successive launches in order. If nothing starts within 15
     * seconds, the pop returns null.
     */
    private static Intent next(Activity activity) {
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null, 15000);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void tabsSwitchBetweenHomeAndMyPage() throws Exception {
        MainActivity main = reachMain(null);
        assertTrue(shown(main) instanceof MainFragment);
        main.findViewById(R.id.main_third_tab).performClick();
        // The condition never becomes true, so this call is only a pause that lets the fragment
        // switch finish before the container is checked.
        waitFor(() -> false, 200);
        assertTrue(shown(main) instanceof MyFragment);
        main.findViewById(R.id.main_first_tab).performClick();
        waitFor(() -> false, 200);
        assertTrue(shown(main) instanceof MainFragment);
    }

    @Test
    public void recognitionResultKeepsVoiceSetting() throws Exception {
        MainActivity main = reachMain(null);
        // Simulates the recognition screen returning with the request code that
        // userAuthOpensRecognitionThroughRouter expects and voiceOpen=false. The getBoolean
        // default below is true, so the check fails unless the activity actually wrote false.
        shadowOf(main).callOnActivityResult(1564, Activity.RESULT_OK, new Intent().putExtra("voiceOpen", false));
        assertFalse(main.getSharedPreferences("Realnen", 0).getBoolean("voice_open_value", true));
    }

    @Test
    public void queryAsksLoginFirst() throws Exception {
        MainActivity main = reachMain(null);
        main.findViewById(R.id.action_menu_query).performClick();
        waitFor(() -> false, 100);
        // Without a login, the query menu shows a prompt dialog, and its positive button is what
        // leads to the login screen.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(LoginActivity.class.getName(), next(main).getComponent().getClassName());
    }

    @Test
    public void myPageShowsUserAndOpensPayRecords() throws Exception {
        MainActivity main = reachMain("13800000001");
        main.findViewById(R.id.main_third_tab).performClick();
        // The name view only exists once the My fragment has inflated, so the condition checks for
        // null before reading the text, which must match the seeded account's name served by the
        // local server.
        assertTrue(waitFor(() -> main.findViewById(R.id.mine_user_name) != null && "张明".contentEquals(
                ((TextView) main.findViewById(R.id.mine_user_name)).getText()), 15000));
        main.findViewById(R.id.my_pay_record).performClick();
        Intent records = next(main);
        assertEquals(UserPayRecordActivity.class.getName(), records.getComponent().getClassName());
        // Robolectric records the launch but does not create the activity, so the records screen
        // is built here from the captured intent to keep its extras.
        UserPayRecordActivity screen = Robolectric.buildActivity(UserPayRecordActivity.class, records).setup().get();
        RecyclerView list = screen.findViewById(R.id.my_pay_list);
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0, 15000));
    }

    @Test
    public void policyOpensLawsFromServer() throws Exception {
        MainActivity main = reachMain(null);
        main.findViewById(R.id.action_menu_policy).performClick();
        Intent laws = next(main);
        assertEquals(LawsActivity.class.getName(), laws.getComponent().getClassName());
        LawsActivity screen = Robolectric.buildActivity(LawsActivity.class, laws).setup().get();
        RecyclerView list = screen.findViewById(R.id.laws_list);
        // Child views rather than adapter items are awaited, because the first laid-out row is
        // clicked next.
        assertTrue(waitFor(() -> list.getChildCount() > 0, 15000));
        list.getChildAt(0).performClick();
        Intent page = next(screen);
        assertEquals(SimpleWebActivity.class.getName(), page.getComponent().getClassName());
        // The detail link must point at the local server, which shows the law entries come from
        // server data.
        assertTrue(page.getStringExtra("detailUrl").startsWith(server.baseUrl()));
    }

    /**
     * Clicks the button, asserts that the next launch targets the given class, then builds and
     * sets up that activity from the same intent.
     */
    private static <T extends Activity> T open(Activity from, int button, Class<T> type) {
        from.findViewById(button).performClick();
        Intent intent = next(from);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * The list is looked up again on every poll, and the result is false if no adapter with at
     * least one item appears within 15 seconds.
     */
    private static boolean listFills(Activity screen, int list) {
        return waitFor(() -> {
            RecyclerView view = screen.findViewById(list);
            return view.getAdapter() != null && view.getAdapter().getItemCount() > 0;
        }, 15000);
    }

    @Test
    public void noticeHistoryShowsNoticesOfTheSavedPlace() throws Exception {
        MainActivity main = reachMain("13800000001");
        assertTrue(listFills(open(main, R.id.action_menu_notice_history, NoticeHistoryActivity.class),
                R.id.notice_history_list));
    }

    @Test
    public void contactUsShowsContacts() throws Exception {
        MainActivity main = reachMain(null);
        // The contact screen reuses the notice_history_list view id for its list.
        assertTrue(listFills(open(main, R.id.action_menu_contact, ContactUsActivity.class), R.id.notice_history_list));
    }

    @Test
    public void messagesStoreNewestTime() throws Exception {
        MainActivity main = reachMain(null);
        SystemMessageActivity screen = open(main, R.id.main_menu_message, SystemMessageActivity.class);
        assertTrue(listFills(screen, R.id.message_list));
        // Once the list has loaded, the screen is expected to store the newest message time under
        // this preference. A null default means nothing was written.
        assertTrue(screen.getSharedPreferences("systemMessageLastModifyTime", 0)
                .getString("systemMessageLastModifyTimeValue", null) != null);
    }

    @Test
    public void userAuthOpensRecognitionThroughRouter() throws Exception {
        MainActivity main = reachMain("13800000001");
        main.findViewById(R.id.action_menu_user_auth).performClick();
        // This launch goes through startActivityForResult, so the for-result queue is polled
        // instead of the plain one used by next.
        waitFor(() -> shadowOf(main).peekNextStartedActivityForResult() != null, 15000);
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(1564, started.requestCode);
        assertEquals("com.calvatix.socialsecurity_recognize.flow.main.SelectTargetActivity",
                started.intent.getComponent().getClassName());
    }

    /**
     * Runs the tap and returns the class name of the next launch recorded on the application's
     * shadow, or null if none appears within 15 seconds. These routed launches land there rather
     * than on the activity's shadow, and their targets live in other modules, so only names are
     * compared.
     */
    private static String routedTo(Runnable tap) {
        tap.run();
        Application app = RuntimeEnvironment.getApplication();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null, 15000);
        Intent intent = shadowOf(app).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void queryOpensQueryModuleForVerifiedUser() throws Exception {
        MainActivity main = reachMain("13800000001");
        assertEquals("com.calvatix.ijj.modulequery.flow.QueryMainActivity",
                routedTo(() -> main.findViewById(R.id.action_menu_query).performClick()));
    }

    @Test
    public void myPageOpensRelativesCardsAndContacts() throws Exception {
        MainActivity main = reachMain("13800000001");
        main.findViewById(R.id.main_third_tab).performClick();
        // The My page views are created asynchronously, so the test waits for the first entry to
        // exist before tapping it.
        waitFor(() -> main.findViewById(R.id.add_relative_social_card) != null, 2000);
        assertEquals("com.calvatix.socialsecurity.module_reletive.flow.mainrelative.RelaSocialCardActivity",
                routedTo(() -> main.findViewById(R.id.add_relative_social_card).performClick()));
        assertEquals("com.calvatix.socialsecurity.module_reletive.flow.contact.UsualContactActivity",
                routedTo(() -> main.findViewById(R.id.usually_contact_list).performClick()));
    }

    @Test
    public void myPageEntriesOpenTheirScreens() throws Exception {
        MainActivity main = reachMain("13800000001");
        main.findViewById(R.id.main_third_tab).performClick();
        // Waiting for the settings entry ensures the whole My page has inflated before the three
        // entries are tapped in turn.
        waitFor(() -> main.findViewById(R.id.settings_container) != null, 2000);
        main.findViewById(R.id.my_personal_info).performClick();
        assertEquals(PersonalInfoEditActivity.class.getName(), next(main).getComponent().getClassName());
        main.findViewById(R.id.my_agent_container).performClick();
        assertEquals(MyAgencyInfoActivity.class.getName(), next(main).getComponent().getClassName());
        main.findViewById(R.id.settings_container).performClick();
        assertEquals(PersonalInfoActivity.class.getName(), next(main).getComponent().getClassName());
    }

    @Test
    public void backAsksAgainBeforeExit() throws Exception {
        MainActivity main = reachMain("13800000001");
        // The back press is only tried after the session reports the screen as visible. The first
        // press must then show the press-again toast instead of closing.
        waitFor(() -> Boolean.TRUE.equals(SessionManager.getInstance().isVisible()), 15000);
        main.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void payEvidenceOpensQrScanner() throws Exception {
        // Built directly with no intent; the scan button needs no state from the main screen.
        PayEvidenceActivity screen = Robolectric.buildActivity(PayEvidenceActivity.class).setup().get();
        screen.findViewById(R.id.qr_scan).performClick();
        assertEquals(QCCodeActivity.class.getName(), next(screen).getComponent().getClassName());
    }

    @Test
    public void homeMenusOpenPayAndFeedback() throws Exception {
        MainActivity main = reachMain("13800000001");
        main.findViewById(R.id.action_menu_user_pay).performClick();
        assertEquals(PayPremiumsActivity.class.getName(), next(main).getComponent().getClassName());
        main.findViewById(R.id.action_menu_feedback).performClick();
        Intent feedback = next(main);
        assertEquals(CustomerServiceActivity.class.getName(), feedback.getComponent().getClassName());
        // Only the presence of the enterPage extra is checked, not its value.
        assertTrue(feedback.hasExtra("enterPage"));
    }

    @Test
    public void newMessagesAreMarkedAndPoppedUp() throws Exception {
        MainActivity main = reachMain(null);
        // The expected newest message time is 10 June of the current year at 09:30:00. It is built
        // from today's year, so it always matches the timestamp carried by the local server's
        // newest message.
        String newest = java.time.LocalDate.now().getYear() + "-06-10 09:30:00";
        assertTrue(waitFor(() -> newest.equals(main.getSharedPreferences("systemMessageLastModifyTime", 0)
                .getString("systemMessageLastModifyTimeValue", null)), 15000));
        // Besides storing the time, the session must flag that the message dialog is due, and a
        // dialog must actually be showing.
        assertTrue(SessionManager.getInstance().shouldShowMessageDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void homeShowsServerBanners() throws Exception {
        MainActivity main = reachMain(null);
        ViewGroup banner = main.findViewById(R.id.convenientBanner);
        ViewPager pages = null;
        // The banner holds its pages in a ViewPager child. The loop keeps the last such child it
        // finds.
        for (int i = 0; i < banner.getChildCount(); i++) {
            if (banner.getChildAt(i) instanceof ViewPager) pages = (ViewPager) banner.getChildAt(i);
        }
        // Copied into a final local so the lambda below can read it.
        ViewPager pager = pages;
        assertTrue(waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0, 15000));
    }

    @Test
    public void routeNoticesPopUpOnReturnHome() throws Exception {
        MainActivity main = reachMain("13800000001");
        main.findViewById(R.id.main_third_tab).performClick();
        // The pause lets the My page settle. Switching back to the home tab is what triggers the
        // notice fetch whose stored time is awaited below.
        waitFor(() -> false, 300);
        main.findViewById(R.id.main_first_tab).performClick();
        assertTrue(waitFor(() -> main.getSharedPreferences("systemNotificationLastModifyTime", 0)
                .getString("systemNotificationLastModifyTimeValue", null) != null, 15000));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void myPageServerChooserStoresChoiceAndLogsOut() throws Exception {
        MainActivity main = reachMain("13800000001");
        main.findViewById(R.id.main_third_tab).performClick();
        // Long pause so the My page has loaded before the hidden view is tapped.
        waitFor(() -> false, 4000);
        // Five taps on the hidden view, each followed by a short pause, open the code prompt that
        // enterCode fills in.
        for (int i = 0; i < 5; i++) {
            main.findViewById(R.id.hide_server_choice).performClick();
            waitFor(() -> false, 40);
        }
        // A wrong code gives the failure toast. After that, a single tap reopens the prompt, and
        // the right code gives the success toast and opens the server chooser.
        enterCode("wrong");
        assertEquals("验证失败", ShadowToast.getTextOfLatestToast());
        main.findViewById(R.id.hide_server_choice).performClick();
        enterCode("codeisanart");
        assertEquals("验证成功", ShadowToast.getTextOfLatestToast());
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        // Selects the entry at position 2, the third in the list, which must map to the stored
        // value test_server.
        chooser.getListView().performItemClick(null, 2, 2);
        chooser.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> false, 200);
        assertEquals("test_server", main.getSharedPreferences("usingServerPreference", 0)
                .getString("usingServer", null));
        // Choosing a server logs the user out. The token removal is polled because it may finish
        // after the dialog closes.
        assertTrue(waitFor(() -> main.getSharedPreferences("token_preference", 0).getString("token", null) == null, 15000));
    }

    /** The shown dialog that holds the server's newest warning notice, or null. */
    private static AlertDialog warning() {
        // Every shown dialog is scanned because other dialogs may sit above the warning. The
        // warning is recognised by the opening text of its message.
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            TextView message = d.isShowing() ? d.findViewById(android.R.id.message) : null;
            if (message != null && message.getText().toString().startsWith("近期有不法分子")) return (AlertDialog) d;
        }
        return null;
    }

    @Test
    public void warningNoticeShowsAfterLoginUntilSkipped() throws Exception {
        // Logs in through the real login screen, starting from the prompt the query menu shows
        // without a login.
        MainActivity start = reachMain(null);
        start.findViewById(R.id.action_menu_query).performClick();
        waitFor(() -> false, 100);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next(start)).setup().get();
        ((TextInputLayout) login.findViewById(R.id.login_input_account)).getEditText().setText("13800000001");
        ((TextInputLayout) login.findViewById(R.id.login_input_password)).getEditText().setText("Zm123456");
        waitFor(() -> false, 100);
        login.findViewById(R.id.login_action_login).performClick();
        Intent main = next(login);
        // The same main intent is used to build three fresh main screens. The positive button
        // leaves the warning to show again on the next build, while the negative button skips it
        // for later builds.
        Robolectric.buildActivity(MainActivity.class, main).setup();
        assertTrue(waitFor(() -> warning() != null, 15000));
        warning().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(waitFor(() -> warning() == null, 2000));
        Robolectric.buildActivity(MainActivity.class, main).setup();
        assertTrue(waitFor(() -> warning() != null, 15000));
        warning().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(waitFor(() -> warning() == null, 2000));
        Robolectric.buildActivity(MainActivity.class, main).setup();
        // Absence is checked only after a 3 second pause, long enough for a warning to have
        // appeared if it were still due.
        waitFor(() -> false, 3000);
        assertTrue(warning() == null);
    }

    @Test
    public void subMenusOpenChildrenOrTheirPage() throws Exception {
        reachMain(null);
        // Sub-navigation entries are plain maps with id and menuName keys, as setSubNav takes
        // them.
        Map<String, Object> child = new HashMap<>();
        child.put("id", 7);
        child.put("menuName", "参保证明");
        SocialCardMenuBean group = new SocialCardMenuBean();
        group.setMenuName("社保服务");
        group.setSubNav(new ArrayList<>(Collections.singletonList(child)));
        SocialCardMenuBean leaf = new SocialCardMenuBean();
        leaf.setMenuName("办事指南");
        leaf.setAttachPath("http://127.0.0.1:18080/static/laws/1.html");
        SocialCardSubListActivity screen = Robolectric.buildActivity(SocialCardSubListActivity.class,
                new Intent().putExtra("menuBeanList", new ArrayList<>(Arrays.asList(group, leaf))))
                .setup().get();
        RecyclerView list = screen.findViewById(R.id.sub_menu_list);
        // The first row has children, so it must reopen this screen with its name as the title.
        // The second row has only an attach path, so it must pass that path on as detailUrl.
        waitFor(() -> list.getChildCount() == 2, 2000);
        list.getChildAt(0).performClick();
        Intent children = next(screen);
        assertEquals(SocialCardSubListActivity.class.getName(), children.getComponent().getClassName());
        assertEquals("社保服务", children.getStringExtra("title"));
        list.getChildAt(1).performClick();
        assertEquals("http://127.0.0.1:18080/static/laws/1.html", next(screen).getStringExtra("detailUrl"));
    }
}
