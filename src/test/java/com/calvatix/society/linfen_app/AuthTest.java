/*
 * Drives the retirement-authentication and agency screens under Robolectric, each test first
 * logging a test user in through reachMain and then tapping views and waiting with waitFor for the
 * server's answers to change the screen. The helpers build on one another: chooseAuthType opens
 * the choice screen over the main screen, authMembers follows its help-others button to the member
 * list, and firstStep confirms a member and builds the first-step screen. firstStep also keeps
 * that screen's controller in a field, so a test can drive its lifecycle later. Dialog, tap and
 * navigation helpers are shared from PayTest, and the server address comes from the inherited
 * server field.
 */
package com.calvatix.society.linfen_app;

import static com.calvatix.society.linfen_app.PayTest.answer;
import static com.calvatix.society.linfen_app.PayTest.dialogText;
import static com.calvatix.society.linfen_app.PayTest.findText;
import static com.calvatix.society.linfen_app.PayTest.listFills;
import static com.calvatix.society.linfen_app.PayTest.next;
import static com.calvatix.society.linfen_app.PayTest.open;
import static com.calvatix.society.linfen_app.PayTest.shownMessage;
import static com.calvatix.society.linfen_app.PayTest.start;
import static com.calvatix.society.linfen_app.PayTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.calvatix.dolphin.module_route.database.dao.FavoriteLocationDaoUtil;
import com.calvatix.dolphin.module_route.database.entity.FavoriteLocation;
import com.calvatix.ijj.module_common.bean.AgentMember;
import com.calvatix.ijj.module_common.bean.UserInfo;
import com.calvatix.society.linfen_app.core.SessionManager;
import com.calvatix.society.linfen_app.view.activity.authenticate.AddAgencyAuthManActivity;
import com.calvatix.society.linfen_app.view.activity.feedback.CustomerServiceActivity;
import com.calvatix.society.linfen_app.view.activity.authenticate.AuthFirstStepActivity;
import com.calvatix.society.linfen_app.view.activity.authenticate.ChooseAuthTypeActivity;
import com.calvatix.society.linfen_app.view.activity.main.MainActivity;
import com.calvatix.society.linfen_app.view.activity.pay.ChangePayManActivity;
import com.calvatix.society.linfen_app.view.activity.profile.MyAgencyInfoActivity;
import com.calvatix.society.linfen_app.view.activity.user.SimpleWebActivity;
import com.calvatix.socialsecurity_recognize.AppSession;
import com.calvatix.socialsecurity_recognize.database.DatabaseManager;
import com.calvatix.socialsecurity_recognize.database.entity.AuthenticateEntity;
import com.calvatix.socialsecurity_recognize.flow.authenticate.AuthenticateDetailActivity;
import com.calvatix.socialsecurity_recognize.flow.authenticate.AuthenticateUploadActivity;
import com.calvatix.socialsecurity_recognize.flow.main.SelectTargetActivity;
import com.calvatix.socialsecurity_recognize.widget.CameraPreviewActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Date;

/** Retirement authentication, acting for others and my agency info, logged in against the local server. */
@RunWith(RobolectricTestRunner.class)
public class AuthTest extends HostTest {

    /**
     * Runs after every test. waitFor is given a condition that never holds, so it serves as a
     * fixed 100 ms pause that lets work posted by the last clicks run before teardown.
     */
    @After
    public void idleAfterClicks() {
        waitFor(() -> false, 100);
    }

    /** Nothing in the app opens the choice screen; it is opened over the main screen of the logged-in user. */
    private ChooseAuthTypeActivity chooseAuthType(String phone) throws Exception {
        // Logs the user with this phone in and lands on the main screen. The choice screen is then
        // built from an intent whose context is that main screen, as if the main screen had
        // started it.
        MainActivity main = reachMain(phone);
        return Robolectric.buildActivity(ChooseAuthTypeActivity.class,
                new Intent(main, ChooseAuthTypeActivity.class)).setup().get();
    }

    @Test
    public void selfAuthForReceiverPassesAndReloadsUnboundDevice() throws Exception {
        // This user is expected to count as a receiver, so the self-auth tap reloads the session's
        // user info.
        ChooseAuthTypeActivity screen = chooseAuthType("13800000001");
        // Keeps the old object by reference: the wait below ends only when the session holds a
        // different instance, which shows that the user info was fetched again.
        UserInfo before = SessionManager.getInstance().getUserInfo();
        screen.findViewById(R.id.type_help_self).performClick();
        assertTrue(waitFor(() -> SessionManager.getInstance().getUserInfo() != before, 15000));
        // After the reload the user level reads "1".
        assertEquals("1", SessionManager.getInstance().getUserInfo().getCxjmUserLevel());
        // A half-second pause lets any message caused by the reload appear before the test checks
        // that neither refusal text is showing.
        waitFor(() -> false, 500);
        assertNotEquals(screen.getString(R.string.not_auth_user), shownMessage());
        assertNotEquals(screen.getString(R.string.can_not_auth), shownMessage());
    }

    @Test
    public void selfAuthForNonReceiverSaysNoNeed() throws Exception {
        // This user is not a receiver, so the same tap must refuse instead of reloading.
        ChooseAuthTypeActivity screen = chooseAuthType("13800000002");
        UserInfo before = SessionManager.getInstance().getUserInfo();
        screen.findViewById(R.id.type_help_self).performClick();
        // The refusal comes as a dialog at once, and the session still holds the identical user
        // object, so no reload happened.
        assertEquals(screen.getString(R.string.not_auth_user), dialogText());
        assertTrue(SessionManager.getInstance().getUserInfo() == before);
        // After the dialog is dismissed, the feedback action opens customer service. It carries
        // type "1" and the AUTHENTICATE page code as enterPage; the 0 passed to getLongExtra is
        // only the default used when the extra is missing.
        answer(DialogInterface.BUTTON_POSITIVE);
        screen.findViewById(R.id.action_feedback).performClick();
        Intent service = next(screen);
        assertEquals(CustomerServiceActivity.class.getName(), service.getComponent().getClassName());
        assertEquals("1", service.getStringExtra("type"));
        assertEquals(AppConstants.PageId.AUTHENTICATE.getCode(), service.getLongExtra("enterPage", 0));
    }


    @Test
    public void selfAuthInPlaceWithoutRouteIsNotOpen() throws Exception {
        ChooseAuthTypeActivity screen = chooseAuthType("13800000001");
        // Stores a favourite location for user 1001 in a county whose service is not open. Its
        // create time is set one minute after now, and the insert must report success for the rest
        // of the test to mean anything.
        FavoriteLocation place = new FavoriteLocation();
        place.setUserId(1001L);
        place.setProvince("山西省");
        place.setCity("临汾市");
        place.setCounty("襄汾县");
        place.setCreateTime(new Date(System.currentTimeMillis() + 60000));
        assertTrue(new FavoriteLocationDaoUtil(screen).insertFavoriteLocation(place, 1001L));
        screen.findViewById(R.id.type_help_self).performClick();
        // The self tap and the help-others tap both show the same not-open dialog.
        assertEquals("该地区服务尚未开通", dialogText());
        answer(DialogInterface.BUTTON_POSITIVE);
        screen.findViewById(R.id.type_help_others).performClick();
        assertEquals("该地区服务尚未开通", dialogText());
        // No started intent is queued, so neither tap opened a screen.
        assertNull(shadowOf(screen).peekNextStartedActivity());
    }

    /**
     * Shared entry into the member list for authentication: help-others opens
     * ChangePayManActivity, and the list must arrive with agencyType "1".
     */
    private ChangePayManActivity authMembers() throws Exception {
        ChooseAuthTypeActivity screen = chooseAuthType("13800000001");
        ChangePayManActivity members = open(screen, R.id.type_help_others, ChangePayManActivity.class);
        assertEquals("1", members.getIntent().getStringExtra("agencyType"));
        return members;
    }

    @Test
    public void helpOthersListsMembersByTabAndAddsOne() throws Exception {
        ChangePayManActivity members = authMembers();
        TabLayout tabs = members.findViewById(R.id.auth_insurance_type_tab);
        // The member list offers five insurance-type tabs.
        assertEquals(5, tabs.getTabCount());
        // listFills is expected to wait until the active-member list has rows; the next line then
        // finds a known member's name anywhere in the window.
        assertTrue(listFills(members, R.id.active_member));
        assertTrue(findText(members.getWindow().getDecorView(), "陈秀英") != null);
        // Selecting the second tab reloads the list. The wait ends when the adapter count drops to
        // zero, and the screen's insurance type becomes "3".
        tabs.getTabAt(1).select();
        assertTrue(waitFor(() -> ((RecyclerView) members.findViewById(R.id.active_member)).getAdapter().getItemCount() == 0, 15000));
        assertEquals("3", members.getInsuranceType());

        // The add screen opened from this tab takes over the current insurance type "3" before the
        // test switches its own tab back to the first one.
        AddAgencyAuthManActivity add = open(members, R.id.add_new_member, AddAgencyAuthManActivity.class);
        assertEquals("3", add.getInsuranceType());
        ((TabLayout) add.findViewById(R.id.insurance_type_tab)).getTabAt(0).select();
        // With the name left empty, the error is set on the name field's TextInputLayout.
        fill(add, "141021195602040058", "");
        assertEquals("姓名不能为空", ((TextInputLayout) add.findViewById(R.id.add_auth_name)).getError().toString());
        // With a name filled in, the add succeeds: the screen finishes within the wait, and the
        // latest toast names the added person.
        fill(add, "141021195602040058", "张建国");
        assertTrue(waitFor(add::isFinishing, 15000));
        assertEquals("张建国 添加成功", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Puts an ID number and a name into the two TextInputLayouts and taps add. Callers assert the
     * outcome themselves, whether that is a field error, a dialog or the screen finishing.
     */
    private static void fill(Activity screen, String idNumber, String name) {
        ((TextInputLayout) screen.findViewById(R.id.add_auth_social_number)).getEditText().setText(idNumber);
        ((TextInputLayout) screen.findViewById(R.id.add_auth_name)).getEditText().setText(name);
        screen.findViewById(R.id.action_add_agency).performClick();
    }

    @Test
    public void addAuthPersonWithoutPensionShowsReasonsAndRetries() throws Exception {
        ChangePayManActivity members = authMembers();
        AddAgencyAuthManActivity add = open(members, R.id.add_new_member, AddAgencyAuthManActivity.class);
        fill(add, "141021199203080027", "赵丽");
        assertEquals("未查询到参保信息", dialogText());
        answer(DialogInterface.BUTTON_POSITIVE);
        ShadowActivity.IntentForResult reasons = shadowOf(add).getNextStartedActivityForResult();
        assertEquals(SimpleWebActivity.class.getName(), reasons.intent.getComponent().getClassName());
        assertEquals(1566, reasons.requestCode);
        // Clears Robolectric's record of dialogs, so that dialogText on the last line can only
        // read a dialog shown after the result came back. The same message showing again proves
        // the lookup was retried on return.
        ShadowDialog.reset();
        shadowOf(add).receiveResult(reasons.intent, Activity.RESULT_OK, new Intent());
        assertEquals("未查询到参保信息", dialogText());
    }

    /**
     * Taps the known member on the list, checks the confirm prompt and accepts it, then follows
     * the started intent with helpType 1 into AuthFirstStepActivity.
     */
    private AuthFirstStepActivity firstStep() throws Exception {
        ChangePayManActivity members = authMembers();
        tap(members, "陈秀英");
        assertEquals("确认帮  陈秀英 认证?", dialogText());
        answer(DialogInterface.BUTTON_POSITIVE);
        Intent intent = next(members);
        assertEquals(1, intent.getIntExtra("helpType", 0));
        assertEquals(AuthFirstStepActivity.class.getName(), intent.getComponent().getClassName());
        // The controller is kept in the firstStep field rather than discarded, because
        // firstStepShowsPersonAndCycleThenStartsRecognition later pauses, stops and restarts this
        // same activity.
        firstStep = Robolectric.buildActivity(AuthFirstStepActivity.class, intent).setup();
        AuthFirstStepActivity step = firstStep.get();
        // The time text is filled only after the authentication cycle loads, so a non-empty text
        // marks the screen as ready.
        assertTrue(waitFor(() -> ((TextView) step.findViewById(R.id.auth_time_text)).getText().length() > 0, 15000));
        return step;
    }

    /**
     * Set by firstStep and only valid in a test that has called it; Robolectric gives each test a
     * new instance, so the value never carries over from one test to the next.
     */
    private ActivityController<AuthFirstStepActivity> firstStep;

    @Test
    public void firstStepShowsPersonAndCycleThenStartsRecognition() throws Exception {
        AuthFirstStepActivity step = firstStep();
        // The first step shows the chosen member's name and ID number.
        assertEquals("陈秀英", ((TextView) step.findViewById(R.id.selected_auth_man_name_text)).getText().toString());
        assertEquals("141021196011110063", ((TextView) step.findViewById(R.id.selected_auth_man_id_text)).getText().toString());
        // The expected cycle runs from January 1 to December 31 of the current year and is built
        // at run time, so the check does not depend on when the test runs.
        int year = java.time.LocalDate.now().getYear();
        assertEquals(year + "-01-01至" + year + "-12-31", ((TextView) step.findViewById(R.id.auth_time_text)).getText().toString());

        step.findViewById(R.id.action_auth_social).performClick();
        // Recognition is started for a result with request code 1564, into the recognition
        // module's target screen. The class is compared by name as a string.
        waitFor(() -> shadowOf(step).peekNextStartedActivityForResult() != null, 15000);
        ShadowActivity.IntentForResult started = shadowOf(step).getNextStartedActivityForResult();
        assertEquals(1564, started.requestCode);
        assertEquals("com.calvatix.socialsecurity_recognize.flow.main.SelectTargetActivity",
                started.intent.getComponent().getClassName());
        // The intent carries the member as a serializable AgentMember, helpType 1, and an upload
        // URL under the local server's address.
        assertEquals("陈秀英", ((AgentMember) started.intent.getSerializableExtra("agentMember")).getUserName());
        assertEquals(1, started.intent.getIntExtra("helpType", 0));
        assertEquals(server.baseUrl() + "/upload", started.intent.getStringExtra("fileUrl"));

        // Stops the screen and blanks the time text before handing back the recognition result
        // with voiceOpen set. After the restart, the text filling again shows that the cycle is
        // loaded anew on return.
        firstStep.pause().stop();
        ((TextView) step.findViewById(R.id.auth_time_text)).setText(null);
        shadowOf(step).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("voiceOpen", true));
        firstStep.restart().start().resume();
        assertTrue(waitFor(() -> ((TextView) step.findViewById(R.id.auth_time_text)).getText().length() > 0, 15000));
    }

    /** Recognition for the member, through its details screen: her status, her photos compared, the authentication made for her. */
    @Test
    @Config(shadows = RecognizeTest.DeviceCamera.class)
    public void agentMemberIsAuthenticatedOnRecognitionForHer() throws Exception {
        AuthFirstStepActivity step = firstStep();
        // Grants the camera permission up front so that the camera preview later in the flow can
        // open.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Clears the recognition module's global config so that the wait below can only pass once
        // the config has been loaded again after the tap.
        AppSession.getInstance().setGlobalConfig(null);
        step.findViewById(R.id.action_auth_social).performClick();
        // The target screen is built from the intent that the first step started for a result,
        // with the helper from RecognizeTest.
        SelectTargetActivity target = Robolectric.buildActivity(SelectTargetActivity.class,
                RecognizeTest.nextForResult(step).intent).setup().get();
        assertTrue(waitFor(() -> AppSession.getInstance().getGlobalConfig() != null, 15000));
        // Takes the authenticate path on the target screen; this leads to the details screen for
        // the member that was passed in.
        target.findViewById(com.calvatix.socialsecurity_recognize.R.id.recognize_target_action_authenticate_self).performClick();
        ActivityController<AuthenticateDetailActivity> controller = Robolectric.buildActivity(AuthenticateDetailActivity.class,
                RecognizeTest.next(target)).setup();
        AuthenticateDetailActivity detail = controller.get();
        TextView state = detail.findViewById(com.calvatix.socialsecurity_recognize.R.id.recognize_detail_text_current_month_authenticate_state);
        // The details screen first reports the current month's result as failing on the photo. It
        // has also saved her reference face under the app files directory, at
        // recognize/faces/1001/0.jpg.
        assertTrue(waitFor(() -> state.getText().toString().endsWith("认证结果：照片不合格"), 15000));
        assertTrue(new File(detail.getFilesDir(), "recognize/faces/1001/0.jpg").exists());

        // The capture goes through the camera shadow set in this test's @Config, and the photo is
        // handed back to the details screen, which then opens the upload screen.
        detail.findViewById(com.calvatix.socialsecurity_recognize.R.id.recognize_detail_action_start_authenticate).performClick();
        CameraPreviewActivity camera = RecognizeTest.openCamera(detail);
        RecognizeTest.capture(camera);
        RecognizeTest.returnPhoto(detail, camera);
        Robolectric.buildActivity(AuthenticateUploadActivity.class, RecognizeTest.next(detail)).setup();
        // The upload counts as done when the "photo submitted" dialog shows. The database must
        // then hold an authentication row for user id 1006 with isUpload equal to 1.
        assertTrue(waitFor(() -> RecognizeTest.dialogMessage().equals("认证照片已提交"), 15000));
        assertTrue(DatabaseManager.getInstance().getDaoSession().loadAll(AuthenticateEntity.class).stream()
                .anyMatch(row -> Long.valueOf(1006).equals(row.getUserId()) && Integer.valueOf(1).equals(row.getIsUpload())));
        RecognizeTest.confirmDialog();
        // After the dialog is confirmed, a pause and resume makes the details screen refresh, and
        // its state must then end with a passed result.
        controller.pause().resume();
        assertTrue(waitFor(() -> state.getText().toString().endsWith("认证结果：认证通过"), 15000));
    }

    @Test
    public void firstStepChangesPerson() throws Exception {
        AuthFirstStepActivity step = firstStep();
        // The change-person button starts the member list again, for a result, with isReselect
        // "1".
        step.findViewById(R.id.change_auth_man).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(step).getNextStartedActivityForResult();
        assertEquals("1", pick.intent.getStringExtra("isReselect"));
        // Picking and confirming a member on the reselect list finishes that list with result code
        // 802. The test delivers this result to the step screen by hand, because separately built
        // Robolectric activities do not pass results to each other.
        ChangePayManActivity members = start(pick.intent, ChangePayManActivity.class);
        tap(members, "陈秀英");
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(members.isFinishing());
        assertEquals(802, shadowOf(members).getResultCode());
        shadowOf(step).receiveResult(pick.intent, 802, shadowOf(members).getResultIntent());
        // The confirm label on the step screen shows the chosen member's name.
        assertEquals("陈秀英", ((TextView) step.findViewById(R.id.confirm_auth_name)).getText().toString());
    }

    /**
     * Reaches the agency info screen from the main screen's third tab. It waits first for the
     * tab's container view to appear, and then for the agency list to get an adapter from the
     * server data.
     */
    private MyAgencyInfoActivity agencyInfo() throws Exception {
        MainActivity main = reachMain("13800000001");
        main.findViewById(R.id.main_third_tab).performClick();
        waitFor(() -> main.findViewById(R.id.my_agent_container) != null, 2000);
        MyAgencyInfoActivity screen = open(main, R.id.my_agent_container, MyAgencyInfoActivity.class);
        assertTrue(waitFor(() -> ((RecyclerView) screen.findViewById(R.id.agency_list)).getAdapter() != null, 15000));
        return screen;
    }

    /**
     * Pauses 100 ms so that filtering triggered by a text change or tab change is applied, then
     * counts the rows the adapter holds.
     */
    private static int rows(Activity screen) {
        waitFor(() -> false, 100);
        return ((RecyclerView) screen.findViewById(R.id.agency_list)).getAdapter().getItemCount();
    }

    @Test
    public void agencyInfoShowsTotalsAndSearchesBothTabs() throws Exception {
        // The authentication sum reads "0", and the list holds one row.
        MyAgencyInfoActivity screen = agencyInfo();
        assertEquals("0", ((TextView) screen.findViewById(R.id.agency_auth_sum)).getText().toString());
        assertEquals(1, rows(screen));
        EditText search = screen.findViewById(R.id.member_search);
        // The search filters on the member's name. A fragment of the listed name keeps the row,
        // another surname removes it, and clearing the field brings the row back.
        search.setText("秀英");
        assertEquals(1, rows(screen));
        search.setText("张");
        assertEquals(0, rows(screen));
        search.setText("");
        assertEquals(1, rows(screen));

        // Switching to the second tab clears the search field, relabels the circle text to the
        // payment variant, and leaves no rows.
        TabLayout tabs = screen.findViewById(R.id.agency_type_tab);
        tabs.getTabAt(1).select();
        assertEquals("", search.getText().toString());
        assertEquals("人缴费", ((TextView) screen.findViewById(R.id.circle_type_text)).getText().toString());
        assertEquals(0, rows(screen));
    }
}
