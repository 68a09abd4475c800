/*
 * Walks the customer-service and feedback screens under Robolectric, logging in through reachMain
 * or staying logged out with null. Each test follows the screens the app starts by reading their
 * intents and building the next activity from each one. next and follow wait on the shadow's
 * started-activity queue and take each intent off it. text, find and row locate views by their
 * text in the live view tree. For the web answer pages, the test fetches the question pages from
 * the local server to collect their links. tap then hands each link to the page WebView's client,
 * so the app routes it as a real click would, while drain and started empty and read both of the
 * shadow's start queues around each tap.
 */
package com.calvatix.society.linfen_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;

import com.calvatix.society.linfen_app.view.activity.feedback.CustomerServiceActivity;
import com.calvatix.society.linfen_app.view.activity.feedback.FeedbackHistoryActivity;
import com.calvatix.society.linfen_app.view.activity.feedback.FeedbackResultActivity;
import com.calvatix.society.linfen_app.view.activity.feedback.FeedbackSubmitActivity;
import com.calvatix.society.linfen_app.view.activity.feedback.FeedbackUserDetailActivity;
import com.calvatix.society.linfen_app.view.activity.feedback.FeedbackWebActivity;
import com.calvatix.society.linfen_app.view.activity.main.MainActivity;
import com.calvatix.society.linfen_app.view.activity.pay.PayPremiumsActivity;
import com.calvatix.society.linfen_app.view.activity.query.IntegratedQueryActivity;
import com.calvatix.society.linfen_app.view.activity.user.LoginActivity;
import com.calvatix.society.linfen_app.view.activity.user.PhoneLoginActivity;
import com.calvatix.society.linfen_app.view.activity.user.ReplacePhoneActivity;
import com.tiancaicc.springfloatingactionmenu.MenuItemView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Customer service and feedback, reached from the app's start against the local server. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest extends HostTest {

    /**
     * Waits up to 15 s for a started intent and takes it off the queue, so a second call sees the
     * next start. If nothing was started within the wait, it returns null.
     */
    private static Intent next(Activity activity) {
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null, 15000);
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Asserts that the next started intent targets the expected class, then builds that activity
     * from the same intent and runs it through setup, so extras the app put in the intent reach
     * the new screen.
     */
    private static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent intent = next(from);
        assertNotNull(intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Depth-first search that tests the root before its children and children in index order. It
     * returns the first match, or null if no view in the tree matches.
     */
    private static View find(View root, Predicate<View> test) {
        if (test.test(root)) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), test);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Polls until a TextView whose text equals the given string appears. contentEquals also
     * compares styled CharSequence text. The one-element array carries the match out of the
     * lambda, which cannot assign a local variable.
     */
    private static View text(Activity screen, String text) {
        View[] found = new View[1];
        waitFor(() -> (found[0] = find(screen.getWindow().getDecorView(),
                v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()))) != null, 15000);
        assertNotNull(text, found[0]);
        return found[0];
    }

    /** The list row that holds the view. */
    private static View row(View view) {
        while (!(view.getParent() instanceof RecyclerView)) view = (View) view.getParent();
        // Climbs from the view until its parent is the RecyclerView, so the row the list's click
        // handler is attached to gets the tap. The view must sit inside a RecyclerView.
        return view;
    }

    /**
     * Counts 0 while the list has no adapter yet, so waits can poll before the list is set up
     * instead of failing on null.
     */
    private static int items(Activity screen, int list) {
        RecyclerView.Adapter adapter = ((RecyclerView) screen.findViewById(list)).getAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }

    /**
     * Opens customer service from the feedback item of the main screen's menu.
     */
    private static CustomerServiceActivity customerService(MainActivity main) {
        main.findViewById(R.id.action_menu_feedback).performClick();
        return follow(main, CustomerServiceActivity.class);
    }

    @Test
    public void customerServiceShowsPageQuestionsChildrenAndKeywords() throws Exception {
        CustomerServiceActivity screen = customerService(reachMain("13800000001"));
        // The "none of the above" entry opens the submit screen with sourceId 6 and enterPage 100.
        // At that point the chat list holds two items.
        text(screen, "以上都不是，我要提问").performClick();
        Intent submit = next(screen);
        assertEquals(FeedbackSubmitActivity.class.getName(), submit.getComponent().getClassName());
        assertEquals(6L, submit.getLongExtra("sourceId", 0));
        assertEquals(100L, submit.getLongExtra("enterPage", 0));
        assertEquals(2, items(screen, R.id.question_chat_list));

        // Tapping a category appends its child questions as a third chat item, and a known child
        // question then becomes visible.
        text(screen, "养老待遇资格认证相关问题").performClick();
        assertTrue(waitFor(() -> items(screen, R.id.question_chat_list) == 3, 15000));
        text(screen, "认证一直未通过怎么办？");

        // Keywords are MenuItemView entries of a floating menu, found by their label text once
        // they are loaded. The fab opens the menu, and tapping the keyword appends a fourth chat
        // item.
        View fab = find(screen.getWindow().getDecorView(), v -> v instanceof com.melnykov.fab.FloatingActionButton);
        View[] keyword = new View[1];
        assertTrue(waitFor(() -> (keyword[0] = find(screen.getWindow().getDecorView(), v -> v instanceof MenuItemView
                && "缴费".contentEquals(((MenuItemView) v).getLabelTextView().getText()))) != null, 15000));
        fab.performClick();
        keyword[0].performClick();
        assertTrue(waitFor(() -> items(screen, R.id.question_chat_list) == 4, 15000));
    }

    /** The answer pages of the stand-in, link by link: each href by its ending. */
    private Map<String, String> pageLinks(int... questions) throws Exception {
        Map<String, String> links = new HashMap<>();
        for (int question : questions) {
            try (InputStream in = new URL(server.baseUrl() + "/static/question/" + question + ".html").openStream()) {
                Matcher href = Pattern.compile("href=\"([^\"]+/feedback/([^\"]+))\"")
                        .matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                while (href.find()) links.put(href.group(2), href.group(1));
            }
        }
        return links;
    }

    /** Follows the link as the page's WebView would; the screen it starts, or null. */
    private static String tap(FeedbackWebActivity web, String url) {
        // Drains both start queues first, so that whatever started reads after the tap belongs to
        // this link alone.
        WebView view = web.findViewById(R.id.feedback_web_view);
        WebViewClient client = shadowOf(view).getWebViewClient();
        drain(web);
        // The client must claim the URL by returning true, which means the app routed it itself
        // instead of letting the WebView load it. The 300 ms pause lets any screen start or dialog
        // appear.
        assertTrue(url, client.shouldOverrideUrlLoading(view, url));
        waitFor(() -> false, 300);
        return started(web);
    }

    /**
     * Empties both queues; each loop has an empty body and simply pulls entries until none is
     * left.
     */
    private static void drain(Activity screen) {
        while (shadowOf(screen).getNextStartedActivity() != null) ;
        while (shadowOf(screen).getNextStartedActivityForResult() != null) ;
    }

    /** The screen started next (startActivity is recorded as a start for result too: both are taken). */
    private static String started(Activity screen) {
        // Discards the plain start entry and reads the for-result entry. A plain startActivity
        // shows up there with request code -1, so a result looks like "SomeActivity#-1", while a
        // start for a result gives its real code, such as 1564.
        shadowOf(screen).getNextStartedActivity();
        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        return started == null ? null : started.intent.getComponent().getClassName() + "#" + started.requestCode;
    }

    /**
     * Returns null when no dialog was ever shown or the latest one has been dismissed, so callers
     * can test for an open prompt with a null check.
     */
    private static Dialog latestShowing() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** Logged out: home, query asks to log in, the login screen's help link, the phone question's answer page. */
    private FeedbackWebActivity helpAnswer() throws Exception {
        // Logged out, the query action shows a login prompt, and its positive button opens the
        // login screen. The login help opens customer service with enterPage 200. The phone
        // question opens a web page whose WebView loaded question 5.
        MainActivity main = reachMain(null);
        main.findViewById(R.id.action_menu_query).performClick();
        waitFor(() -> false, 100);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        LoginActivity login = follow(main, LoginActivity.class);
        login.findViewById(R.id.login_action_help).performClick();
        CustomerServiceActivity screen = follow(login, CustomerServiceActivity.class);
        assertEquals(200L, screen.getIntent().getLongExtra("enterPage", 0));
        text(screen, "手机号已停用，如何更换？").performClick();
        FeedbackWebActivity web = follow(screen, FeedbackWebActivity.class);
        assertTrue(shadowOf((WebView) web.findViewById(R.id.feedback_web_view)).getLastLoadedUrl()
                .endsWith("/static/question/5.html"));
        return web;
    }

    @Test
    public void loginHelpOpensLoginPageQuestionsAndLinksCheckLoginFirst() throws Exception {
        FeedbackWebActivity web = helpAnswer();
        // Links are gathered from pages 1, 3 and 5. Logged out, code login, problem feedback and
        // representations still open their screens. The four links in the loop open no screen:
        // each shows a prompt, which is dismissed before the next link.
        Map<String, String> links = pageLinks(1, 3, 5);
        assertEquals(PhoneLoginActivity.class.getName() + "#-1", tap(web, links.get("104/code_login")));
        assertEquals(FeedbackSubmitActivity.class.getName() + "#-1", tap(web, links.get("problem_feedback")));
        assertEquals(FeedbackSubmitActivity.class.getName() + "#-1", tap(web, links.get("303/representations")));
        for (String ending : new String[]{"103/change_phone", "201/pay", "301/harry_up", "301/again_auth_border"}) {
            assertNull(ending, tap(web, links.get(ending)));
            Dialog prompt = latestShowing();
            assertNotNull(ending, prompt);
            prompt.dismiss();
        }
        // A plain question page URL without /feedback/ is not overridden, so the WebView loads it
        // itself.
        WebView view = web.findViewById(R.id.feedback_web_view);
        assertFalse(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view,
                server.baseUrl() + "/static/question/4.html"));
    }

    @Test
    public void loggedOutUserSubmitsFromHelpPageAndResultOnlyCloses() throws Exception {
        // Drains the queues so that follow picks up the submit screen started by the
        // problem-feedback link rather than an older start.
        FeedbackWebActivity web = helpAnswer();
        WebView view = web.findViewById(R.id.feedback_web_view);
        drain(web);
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, pageLinks(5).get("problem_feedback"));
        FeedbackSubmitActivity submit = follow(web, FeedbackSubmitActivity.class);
        // The phone button opens a sheet whose service-phone list fills from the server. Cancel
        // closes the sheet.
        submit.findViewById(R.id.common_action_close_all).performClick();
        assertTrue(waitFor(() -> latestShowing() != null && latestShowing().findViewById(R.id.service_phone_list) != null
                && ((RecyclerView) latestShowing().findViewById(R.id.service_phone_list)).getAdapter().getItemCount() > 0, 15000));
        Dialog sheet = latestShowing();
        sheet.findViewById(R.id.cancel_dial).performClick();
        assertFalse(sheet.isShowing());

        ((EditText) submit.findViewById(R.id.contract_phone_input)).setText("13900000009");
        // With a contact phone filled in, a logged-out user can submit. On the result screen the
        // history button is relabelled as a "done" button that only finishes the screen.
        submit(submit, "原手机号已停用，收不到验证码");
        FeedbackResultActivity result = follow(submit, FeedbackResultActivity.class);
        TextView done = result.findViewById(R.id.action_feedback_history);
        assertEquals("完成", done.getText().toString());
        done.performClick();
        assertTrue(result.isFinishing());
    }

    @Test
    public void noPermissionPageOfRelativesOpensCustomerService() throws Exception {
        // The third tab's add-relative card is routed through the application instead of the main
        // activity, so the no-permission page is read from the application's start queue.
        MainActivity main = reachMain("13800000002");
        main.findViewById(R.id.main_third_tab).performClick();
        waitFor(() -> main.findViewById(R.id.add_relative_social_card) != null, 2000);
        main.findViewById(R.id.add_relative_social_card).performClick();
        Application app = RuntimeEnvironment.getApplication();
        Activity page = follow(app, "com.calvatix.socialsecurity.module_reletive.view.activity.NoPermissionActivity");
        page.findViewById(com.calvatix.socialsecurity.module_reletive.R.id.no_permission_feedback).performClick();
        // The feedback button on that page opens customer service, also through the application,
        // with enterPage 502.
        CustomerServiceActivity screen = (CustomerServiceActivity) follow(app, CustomerServiceActivity.class.getName());
        assertEquals(502L, screen.getIntent().getLongExtra("enterPage", 0));
        text(screen, "养老待遇资格认证相关问题");
    }

    /** An activity the router started from the application. */
    @SuppressWarnings("unchecked")
    private static Activity follow(Application app, String type) throws Exception {
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null, 15000);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(type, intent.getComponent().getClassName());
        return Robolectric.buildActivity((Class<Activity>) Class.forName(type), intent).setup().get();
    }

    /**
     * Opens the category, taps its "still not passed" question, and follows it into the web answer
     * page with listId 3.
     */
    private FeedbackWebActivity authAnswer(CustomerServiceActivity screen) {
        text(screen, "养老待遇资格认证相关问题").performClick();
        text(screen, "认证一直未通过怎么办？").performClick();
        FeedbackWebActivity web = follow(screen, FeedbackWebActivity.class);
        assertEquals(3L, web.getIntent().getLongExtra("listId", 0));
        return web;
    }

    /**
     * The recognition target screen started for a result with request code 1564, in the
     * "class#code" form that started returns.
     */
    private static final String RECOGNITION = "com.calvatix.socialsecurity_recognize.flow.main.SelectTargetActivity#1564";

    @Test
    public void webLinksOpenTheirActionsForLoggedInUser() throws Exception {
        FeedbackWebActivity web = authAnswer(customerService(reachMain("13800000001")));
        Map<String, String> links = pageLinks(1, 3, 4, 5);
        // Logged in, the change-phone link opens ReplacePhoneActivity. Code login instead shows a
        // dialog and starts nothing, and that dialog is dismissed.
        assertEquals(ReplacePhoneActivity.class.getName() + "#-1", tap(web, links.get("103/change_phone")));
        assertNull(tap(web, links.get("104/code_login")));
        latestShowing().dismiss();
        assertEquals(PayPremiumsActivity.class.getName() + "#-1", tap(web, links.get("201/pay")));
        assertEquals(IntegratedQueryActivity.class.getName() + "#-1", tap(web, links.get("302/query_auth")));
        assertEquals(FeedbackSubmitActivity.class.getName() + "#-1", tap(web, links.get("303/representations")));
        assertEquals(FeedbackSubmitActivity.class.getName() + "#-1", tap(web, links.get("problem_feedback")));

        // The hurry-up link only shows an acknowledgement toast. One second later no dialog is
        // open.
        tap(web, links.get("301/harry_up"));
        assertEquals("已收到您的反馈，正在为您处理哦", ShadowToast.getTextOfLatestToast());
        waitFor(() -> false, 1000);
        assertNull(latestShowing());

        // Both the again-auth link and the try-again link start recognition for a result.
        assertEquals(RECOGNITION, tap(web, links.get("301/again_auth")));
        assertEquals(RECOGNITION, tap(web, links.get("304/try_again")));

        // These two links show a dialog and start nothing. Its negative button opens the submit
        // screen; the drain before the tap clears the queue, so started reads the screen that
        // button opened.
        for (String ending : new String[]{"303/supplement_info", "304/collection_auth"}) {
            assertNull(tap(web, links.get(ending)));
            drain(web);
            ((AlertDialog) latestShowing()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            waitFor(() -> false, 100);
            assertEquals(FeedbackSubmitActivity.class.getName() + "#-1", started(web));
        }

        // For this user, revoking finds no authentication record to undo.
        assertEquals("暂无可撤销的认证记录", revokeLastAuth(web, links));
    }

    /** Confirms revoking on the page's link; the message the app shows then. */
    private static String revokeLastAuth(FeedbackWebActivity web, Map<String, String> links) {
        assertNull(tap(web, links.get("301/again_auth_border")));
        AlertDialog confirm = (AlertDialog) latestShowing();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(waitFor(() -> latestShowing() instanceof AlertDialog && latestShowing() != confirm, 15000));
        return ((TextView) latestShowing().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void revokingTheLastAuthRecordThenChecksTheUserLevel() throws Exception {
        // This user has a record that can be revoked. After revoking, the app checks the user
        // level again and shows the not-auth message.
        FeedbackWebActivity web = authAnswer(customerService(reachMain("13800000005")));
        assertEquals(web.getString(R.string.not_auth_user), revokeLastAuth(web, pageLinks(3)));
    }

    @Test
    public void webPhoneButtonListsServicePhones() throws Exception {
        // The page's phone button opens the service-phone sheet, which lists two phones, and
        // cancel closes it.
        FeedbackWebActivity web = authAnswer(customerService(reachMain("13800000001")));
        web.findViewById(R.id.common_action_close_all).performClick();
        assertTrue(waitFor(() -> latestShowing() != null
                && latestShowing().findViewById(R.id.service_phone_list) != null, 15000));
        Dialog sheet = latestShowing();
        RecyclerView phones = sheet.findViewById(R.id.service_phone_list);
        assertEquals(2, phones.getAdapter().getItemCount());
        sheet.findViewById(R.id.cancel_dial).performClick();
        assertFalse(sheet.isShowing());
    }

    /**
     * Opens the submit screen through the "none of the above" entry.
     */
    private static FeedbackSubmitActivity submitScreen(CustomerServiceActivity screen) {
        text(screen, "以上都不是，我要提问").performClick();
        return follow(screen, FeedbackSubmitActivity.class);
    }

    /** Taps the add cell of the photo list and the sheet's button. */
    private static void addPhoto(FeedbackSubmitActivity submit, int button) {
        // Waits until every adapter item is laid out as a child view. The last cell is the add
        // cell; tapping it opens the photo sheet, where the given button is tapped and the sheet
        // must close.
        RecyclerView photos = submit.findViewById(R.id.photo_select_list);
        int count = photos.getAdapter().getItemCount();
        waitFor(() -> photos.getChildCount() == count, 2000);
        photos.getChildAt(count - 1).performClick();
        Dialog sheet = latestShowing();
        sheet.findViewById(button).performClick();
        assertFalse(sheet.isShowing());
        waitFor(() -> false, 200);
    }

    /**
     * Writes a zero-filled file of the given size into the app cache directory. A size of 0
     * produces the empty file that failedUploadOffersRetry uses to make the upload fail.
     */
    private static File picture(String name, int bytes) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.write(file.toPath(), new byte[bytes]);
        return file;
    }

    /**
     * Takes the photo-picking branch. The test skips the plain start entry, checks that the
     * for-result intent is ACTION_PICK, and returns the file's URI as the picked image.
     */
    private static void pick(FeedbackSubmitActivity submit, File file) {
        addPhoto(submit, R.id.pick_photo);
        shadowOf(submit).getNextStartedActivity();
        ShadowActivity.IntentForResult picker = shadowOf(submit).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, picker.intent.getAction());
        shadowOf(submit).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    /**
     * Sets the question text and pauses 100 ms so the screen can react to the change before the
     * submit button is tapped.
     */
    private static void submit(FeedbackSubmitActivity submit, String content) {
        ((EditText) submit.findViewById(R.id.questions_content_input)).setText(content);
        waitFor(() -> false, 100);
        submit.findViewById(R.id.submit_question).performClick();
    }

    @Test
    public void submitUploadsPhotosThenPostsAndHistoryShowsThem() throws Exception {
        MainActivity main = reachMain("13800000001");
        FeedbackSubmitActivity submit = submitScreen(customerService(main));
        // Content made only of spaces gets an error on the input field and opens no dialog.
        submit(submit, "  ");
        assertNotNull(((EditText) submit.findViewById(R.id.questions_content_input)).getError());
        assertNull(latestShowing());

        pick(submit, picture("picked.jpg", 2048));
        // The take-photo branch needs the camera permission. The camera intent's EXTRA_OUTPUT
        // names a file under the external storage "social" directory, and the test writes 4 KB
        // there before returning the result, because the capture is only simulated.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        addPhoto(submit, R.id.take_photo);
        shadowOf(submit).getNextStartedActivity();
        ShadowActivity.IntentForResult camera = shadowOf(submit).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        File photo = new File(new File(Environment.getExternalStorageDirectory(), "social"),
                ((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getLastPathSegment());
        Files.write(photo.toPath(), new byte[4096]);
        shadowOf(submit).receiveResult(camera.intent, Activity.RESULT_OK, null);
        // Three cells: the picked photo, the taken photo and the add cell.
        assertEquals(3, ((RecyclerView) submit.findViewById(R.id.photo_select_list)).getAdapter().getItemCount());

        // Submitting uploads the photos and opens the result screen. There the history button
        // leads to a list of two questions, and the new question's detail shows a second image but
        // no third.
        submit(submit, "缴费后查不到记录");
        FeedbackResultActivity result = follow(submit, FeedbackResultActivity.class);
        result.findViewById(R.id.action_feedback_history).performClick();
        FeedbackHistoryActivity history = follow(result, FeedbackHistoryActivity.class);
        assertTrue(waitFor(() -> items(history, R.id.question_history_list) == 2, 15000));
        row(text(history, "缴费后查不到记录")).performClick();
        FeedbackUserDetailActivity detail = follow(history, FeedbackUserDetailActivity.class);
        assertTrue(waitFor(() -> detail.findViewById(R.id.feedback_second_image).getVisibility() == View.VISIBLE, 15000));
        assertEquals(View.GONE, detail.findViewById(R.id.feedback_third_image).getVisibility());
    }

    @Test
    public void failedUploadOffersRetry() throws Exception {
        // A picked file with no bytes makes the upload fail, and the app shows an AlertDialog.
        // Writing data into the file before tapping its positive button lets the retry succeed and
        // open the result screen.
        FeedbackSubmitActivity submit = submitScreen(customerService(reachMain("13800000001")));
        File empty = picture("empty.jpg", 0);
        pick(submit, empty);
        submit(submit, "照片上传不了");
        assertTrue(waitFor(() -> latestShowing() instanceof AlertDialog, 15000));
        Files.write(empty.toPath(), new byte[1024]);
        ((AlertDialog) latestShowing()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        follow(submit, FeedbackResultActivity.class);
    }

    @Test
    public void myQuestionsOpenDetailAndEvaluationIsStored() throws Exception {
        // My questions is reached from the container on the main screen's third tab. An existing
        // question's detail loads one reply from the server.
        MainActivity main = reachMain("13800000001");
        main.findViewById(R.id.main_third_tab).performClick();
        waitFor(() -> main.findViewById(R.id.my_questions_container) != null, 2000);
        main.findViewById(R.id.my_questions_container).performClick();
        FeedbackHistoryActivity history = follow(main, FeedbackHistoryActivity.class);
        row(text(history, "为父亲缴费后一直显示未缴纳。")).performClick();
        Intent open = next(history);
        FeedbackUserDetailActivity detail = Robolectric.buildActivity(FeedbackUserDetailActivity.class, open).setup().get();
        assertTrue(waitFor(() -> items(detail, R.id.reply_list) == 1, 15000));
        // Liking the reply shows the evaluated text and hides the evaluation buttons.
        detail.findViewById(R.id.like_button).performClick();
        assertTrue(waitFor(() -> detail.findViewById(R.id.evaluated_text).getVisibility() == View.VISIBLE, 15000));
        assertEquals(View.GONE, detail.findViewById(R.id.evaluation_container).getVisibility());

        // A new detail screen built from the same intent also shows the evaluated text, so the
        // evaluation was stored rather than only shown on the first screen.
        FeedbackUserDetailActivity again = Robolectric.buildActivity(FeedbackUserDetailActivity.class, open).setup().get();
        assertTrue(waitFor(() -> again.findViewById(R.id.evaluated_text).getVisibility() == View.VISIBLE, 15000));
    }
}
