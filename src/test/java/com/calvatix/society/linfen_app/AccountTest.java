/*
 * Drives the account screens end to end under Robolectric against the host's local server. Most
 * tests reach the login screen from the home screen, type into fields, tap buttons and build each
 * started activity from the intent it captured. Control passes between screens through a few
 * helpers: next waits for an explicit started intent, follow checks its target and builds that
 * activity, and alert with alertButton reads and presses the topmost showing support alert.
 * Server-side effects are checked through server.smsCode, stored preferences and files, or by
 * logging in again on a new LoginActivity built from the saved login intent. waitFor from HostTest
 * polls a condition with a timeout; given a condition that is never true, it serves as a fixed
 * pause.
 */
package com.calvatix.society.linfen_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;
import android.view.View;
import android.widget.EditText;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calvatix.society.linfen_app.core.SessionManager;
import com.calvatix.society.linfen_app.view.activity.feedback.CustomerServiceActivity;
import com.calvatix.society.linfen_app.view.activity.user.AppendUserInfoActivity;
import com.calvatix.society.linfen_app.view.activity.user.CaptchaInputActivity;
import com.calvatix.society.linfen_app.view.activity.user.ForgetPasswordActivity;
import com.calvatix.society.linfen_app.view.activity.user.PersonalInfoEditActivity;
import com.calvatix.society.linfen_app.view.activity.user.PhoneLoginActivity;
import com.calvatix.society.linfen_app.view.activity.user.ReplacePhoneActivity;
import com.calvatix.society.linfen_app.view.activity.user.SetPasswordActivity;
import com.calvatix.society.linfen_app.view.activity.user.SimpleWebActivity;
import com.calvatix.society.linfen_app.view.custom.SecurityCodeView;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import com.calvatix.society.linfen_app.view.activity.main.MainActivity;
import com.calvatix.society.linfen_app.view.activity.user.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The account screens, reached from the app's start against the local server. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends HostTest {

    /** The next screen started (the main screen's permission request, which the host answers, aside). */
    private static Intent next(Activity activity) {
        // Polls for up to 15 s. peekNextStartedActivity leaves the queue as it is, so an implicit
        // intent with no component at its head is popped with getNextStartedActivity, letting the
        // next poll see what follows. The poll succeeds only on an intent with a component.
        waitFor(() -> {
            Intent intent = shadowOf(activity).peekNextStartedActivity();
            if (intent != null && intent.getComponent() == null) shadowOf(activity).getNextStartedActivity();
            return intent != null && intent.getComponent() != null;
        }, 15000);
        // Pops the explicit intent, so a later call sees the one after it. On timeout this may be
        // null or an implicit intent, and follow then fails on it.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static <T extends Activity> T follow(Intent intent, Class<T> type) {
        assertNotNull("nothing started", intent);
        // A missing component is compared as the string "null", so an implicit intent fails here
        // with the intent's text as the message.
        assertEquals(intent.toString(), type.getName(), String.valueOf(intent.getComponent() == null ? null : intent.getComponent().getClassName()));
        // setup() takes the new activity through create, start, resume and visible with the
        // captured intent, so its getIntent() and extras are exactly what the caller sent.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Presses the latest dialog of any kind, cast to the support AlertDialog, with a pause before
     * and after so the dialog can show and the click's effects can run.
     */
    private static void positive() {
        waitFor(() -> false, 100);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> false, 100);
    }

    /** From the home screen's login-gated query entry to the login screen. */
    private LoginActivity reachLogin() throws Exception {
        MainActivity main = reachMain(null);
        // The query entry needs a login, so clicking it raises a dialog, and that dialog's
        // positive button opens LoginActivity.
        main.findViewById(R.id.action_menu_query).performClick();
        positive();
        return follow(next(main), LoginActivity.class);
    }

    /**
     * layout is the id of a TextInputLayout, not of the EditText inside it. setText fires the
     * field's text watchers just as typing would.
     */
    private static void type(Activity screen, int layout, String text) {
        ((TextInputLayout) screen.findViewById(layout)).getEditText().setText(text);
    }

    private static void tap(Activity screen, int id) {
        // A short pause comes before each click, so work queued by the previous step can run
        // first.
        waitFor(() -> false, 50);
        screen.findViewById(id).performClick();
    }

    private static String myName(MainActivity main) {
        // The name arrives after the tab is shown, so this waits up to 15 s for the view to exist
        // and hold non-empty text, then returns that text.
        main.findViewById(R.id.main_third_tab).performClick();
        waitFor(() -> main.findViewById(R.id.mine_user_name) != null
                && ((TextView) main.findViewById(R.id.mine_user_name)).getText().length() > 0, 15000);
        return ((TextView) main.findViewById(R.id.mine_user_name)).getText().toString();
    }

    @Test
    public void idNumberLoginReturnsToMainLoggedIn() throws Exception {
        LoginActivity login = reachLogin();
        type(login, R.id.login_input_account, "141021198503150036");
        type(login, R.id.login_input_password, "Zm123456");
        tap(login, R.id.login_action_login);
        MainActivity main = follow(next(login), MainActivity.class);
        // The login screen finishes itself when it hands over to the main screen.
        assertTrue(login.isFinishing());
        assertEquals("张明", myName(main));
        // A successful ID-number login stores the ID number in baseUserInfoPreference under
        // userIdNumber.
        assertEquals("141021198503150036", login.getSharedPreferences("baseUserInfoPreference", 0)
                .getString("userIdNumber", null));
    }

    /** The message of the app's alert dialog on top (not the loading dialog). */
    private static String alert() {
        waitFor(() -> false, 100);
        // Scans the shown dialogs newest first and takes the first showing support AlertDialog.
        // The instanceof check skips dialogs of other types. It reads android.R.id.message and
        // returns null when no alert shows, so callers poll it inside waitFor.
        for (int i = ShadowDialog.getShownDialogs().size() - 1; i >= 0; i--) {
            android.app.Dialog d = ShadowDialog.getShownDialogs().get(i);
            if (d instanceof AlertDialog && d.isShowing()) {
                return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
            }
        }
        return null;
    }

    /**
     * Uses the same newest-first search as alert. which is a DialogInterface.BUTTON_* constant.
     */
    private static void alertButton(int which) {
        for (int i = ShadowDialog.getShownDialogs().size() - 1; i >= 0; i--) {
            android.app.Dialog d = ShadowDialog.getShownDialogs().get(i);
            if (d instanceof AlertDialog && d.isShowing()) {
                ((AlertDialog) d).getButton(which).performClick();
                waitFor(() -> false, 100);
                return;
            }
        }
        // Throws instead of returning quietly when no alert shows, so a missing dialog fails the
        // test at once.
        throw new AssertionError("no dialog");
    }

    private static void typeCode(CaptchaInputActivity screen, String code) {
        SecurityCodeView view = screen.findViewById(R.id.captcha_input_view);
        while (view.getEditContent() != null && !view.getEditContent().isEmpty()) view.deleteLastCode();
        EditText digits = view.findViewById(R.id.item_edittext);
        // Feeds the digits into the single item_edittext, one character per setText, in the same
        // way as keying them in one by one.
        for (char c : code.toCharArray()) digits.setText(String.valueOf(c));
    }

    /**
     * Types the account, then the password, then taps login. Nothing here waits for the result;
     * callers wait on next or alert.
     */
    private void logInWith(LoginActivity login, String account, String password) {
        type(login, R.id.login_input_account, account);
        type(login, R.id.login_input_password, password);
        tap(login, R.id.login_action_login);
    }

    @Test
    public void phoneLoginShowsSavedAccountMaskedAndReusesCachedKey() throws Exception {
        LoginActivity login = reachLogin();
        // Copied before logging in, so the later login screens are built from the same launching
        // intent.
        Intent again = new Intent(login.getIntent());
        logInWith(login, "13800000005", "Zjg12345");
        assertEquals("张建国", myName(follow(next(login), MainActivity.class)));
        // The public key is kept per region under filesDir/<regionCode>/pub_key.der, and the first
        // login must have written it.
        File key = new File(login.getFilesDir(), SessionManager.getInstance().getRegionCode() + "/pub_key.der");
        assertTrue(key.length() > 0);
        // Stamping the file with modification time 1000 ms marks this copy. Any later rewrite then
        // shows up as a changed lastModified.
        assertTrue(key.setLastModified(1000));

        LoginActivity second = Robolectric.buildActivity(LoginActivity.class, again).setup().get();
        TextInputLayout account = second.findViewById(R.id.login_input_account);
        // A fresh login screen fills in the saved phone masked as the first three digits, four
        // asterisks and the last four: 13800000005 shows as 138****0005.
        assertEquals("138****0005", account.getEditText().getText().toString());
        // Only the password is typed, so the login uses the saved account behind the masked text.
        type(second, R.id.login_input_password, "Zjg12345");
        tap(second, R.id.login_action_login);
        follow(next(second), MainActivity.class);
        // The timestamp is unchanged, so the kept key was reused and the key file was not
        // rewritten.
        assertEquals(1000, key.lastModified());

        // the server's key is newer than the one kept: it is fetched again
        second.getSharedPreferences("modifySincePreference", 0).edit()
                .putString("publicKeyLastModifyTime", "Thu, 01 Jan 1970 00:00:00 GMT").commit();
        LoginActivity third = Robolectric.buildActivity(LoginActivity.class, again).setup().get();
        type(third, R.id.login_input_password, "Zjg12345");
        tap(third, R.id.login_action_login);
        follow(next(third), MainActivity.class);
        // Both signs of the refetch are checked: the file's timestamp has moved past 1000, and the
        // stored modify time is no longer the epoch value written above.
        assertTrue(key.lastModified() > 1000);
        assertTrue(!"Thu, 01 Jan 1970 00:00:00 GMT".equals(third.getSharedPreferences("modifySincePreference", 0)
                .getString("publicKeyLastModifyTime", null)));
    }

    @Test
    public void wrongPasswordIsRefusedAndOffersRegister() throws Exception {
        LoginActivity login = reachLogin();
        logInWith(login, "141021198503150036", "Wrong999");
        // The alert comes after a server round trip, hence the poll of up to 15 s. No screen may
        // have been started meanwhile.
        assertTrue(waitFor(() -> "账号或密码错误".equals(alert()), 15000));
        assertNull(shadowOf(login).peekNextStartedActivity());
        alertButton(DialogInterface.BUTTON_POSITIVE);
        // The alert's positive button leads to ForgetPasswordActivity with status extra 0. The -1
        // default tells apart an extra that is missing.
        Intent register = next(login);
        assertEquals(ForgetPasswordActivity.class.getName(), register.getComponent().getClassName());
        assertEquals(0, register.getIntExtra("status", -1));
    }

    @Test
    public void malformedAccountIsRefusedBeforeAnyRequest() throws Exception {
        LoginActivity login = reachLogin();
        // A 14-digit account matches neither the 11-digit phones nor the 18-digit ID numbers used
        // elsewhere here.
        logInWith(login, "14102119850315", "Zm123456");
        waitFor(() -> false, 1000);
        TextInputLayout account = login.findViewById(R.id.login_input_account);
        // The error is set on the TextInputLayout, and String.valueOf turns a missing error into
        // "null" so the assertion fails readably.
        assertEquals("您的输入有误！", String.valueOf(account.getError()));
        // File.length() is 0 for a missing file, so this shows that no key was downloaded and no
        // login request was made.
        assertFalse(new File(login.getFilesDir(), SessionManager.getInstance().getRegionCode() + "/pub_key.der").length() > 0);
        assertNull(shadowOf(login).peekNextStartedActivity());
        tap(login, R.id.login_action_help);
        Intent help = next(login);
        assertEquals(CustomerServiceActivity.class.getName(), help.getComponent().getClassName());
        // The help entry passes enterPage as a long extra. The 0 fallback marks it as missing.
        assertEquals(200L, help.getLongExtra("enterPage", 0));
    }

    @Test
    public void smsCodeLoginRefusesWrongCodeThenLogsIn() throws Exception {
        LoginActivity login = reachLogin();
        tap(login, R.id.login_action_phone_login);
        PhoneLoginActivity phone = follow(next(login), PhoneLoginActivity.class);
        type(phone, R.id.phone_input_phone_number, "13800000001");
        tap(phone, R.id.phone_action_get_captcha);
        CaptchaInputActivity captcha = follow(next(phone), CaptchaInputActivity.class);
        // The captcha screen shows the number the code was sent to.
        assertEquals("13800000001", ((TextView) captcha.findViewById(R.id.phone_number_text)).getText().toString());
        String code = server.smsCode("13800000001");
        // server.smsCode reads the code the local server stored for the phone. The wrong code is
        // 1111 when the real one is 0000 and 0000 otherwise, so it always differs.
        typeCode(captcha, code.equals("0000") ? "1111" : "0000");
        tap(captcha, R.id.validate_captcha);
        assertTrue(waitFor(() -> "验证码错误或已过期".equals(alert()), 15000));
        alertButton(DialogInterface.BUTTON_POSITIVE);
        // a pasted code longer than the four boxes keeps its first four digits
        typeCode(captcha, "");
        ((EditText) captcha.findViewById(R.id.item_edittext)).setText(code + "99");
        tap(captcha, R.id.validate_captcha);
        // The phone login lands on the same name as the ID-number login.
        assertEquals("张明", myName(follow(next(captcha), MainActivity.class)));
    }

    @Test
    public void phoneOfSeveralIdNumbersStopsAtDialog() throws Exception {
        LoginActivity login = reachLogin();
        tap(login, R.id.login_action_phone_login);
        PhoneLoginActivity phone = follow(next(login), PhoneLoginActivity.class);
        type(phone, R.id.phone_input_phone_number, "13800000002");
        tap(phone, R.id.phone_action_get_captcha);
        assertTrue(waitFor(() -> "您的手机号绑定了多个身份证号码".equals(alert()), 15000));
        // A null code shows that the server sent no code to a phone bound to several ID numbers.
        assertNull(server.smsCode("13800000002"));
        alertButton(DialogInterface.BUTTON_POSITIVE);
        // Confirming the alert closes the phone login screen.
        assertTrue(phone.isFinishing());
    }

    @Test
    public void captchaCountdownThenVoiceCodeResend() throws Exception {
        LoginActivity login = reachLogin();
        tap(login, R.id.login_action_phone_login);
        PhoneLoginActivity phone = follow(next(login), PhoneLoginActivity.class);
        type(phone, R.id.phone_input_phone_number, "13800000005");
        tap(phone, R.id.phone_action_get_captcha);
        // The intent is taken first. The test clock then replaces the computation scheduler before
        // follow creates CaptchaInputActivity, so the countdown started there runs on clock and
        // not on real time.
        Intent toCaptcha = next(phone);
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        try {
            CaptchaInputActivity captcha = follow(toCaptcha, CaptchaInputActivity.class);
            TextView counter = captcha.findViewById(R.id.captcha_time_counter);
            clock.advanceTimeBy(1, TimeUnit.SECONDS);
            waitFor(() -> false, 100);
            // After one simulated second, the counter reads 60 seconds.
            assertEquals("（60秒）", counter.getText().toString());
            tap(captcha, R.id.others_captcha);
            // Asking for another code before the countdown ends only shows a toast.
            assertEquals("请倒计时结束后重试", ShadowToast.getTextOfLatestToast());
            clock.advanceTimeBy(60, TimeUnit.SECONDS);
            waitFor(() -> false, 100);
            // Sixty more simulated seconds end the countdown, and the counter shows the retry
            // text.
            assertEquals("重新获取", counter.getText().toString());
            // The first code is kept so the test can tell when the voice request replaces it.
            String first = server.smsCode("13800000005");
            tap(captcha, R.id.others_captcha);
            // The latest dialog is the sheet of other ways to get a code. Its voice_code entry
            // requests a voice code.
            android.app.Dialog sheet = ShadowDialog.getLatestDialog();
            sheet.findViewById(R.id.voice_code).performClick();
            assertTrue(waitFor(() -> !first.equals(server.smsCode("13800000005")), 15000));
            // The countdown starts once the app has the server's answer, which can come after the code is stored.
            assertTrue(waitFor(() -> {
                // Each failed poll advances the test clock by one second. This lets a countdown
                // started late reach its first shown value without real waiting.
                if ("（60秒）".equals(counter.getText().toString())) return true;
                clock.advanceTimeBy(1, TimeUnit.SECONDS);
                return false;
            }, 15000));
            // The newest code, from the voice request, is the one that must be accepted.
            typeCode(captcha, server.smsCode("13800000005"));
            tap(captcha, R.id.validate_captcha);
            follow(next(captcha), MainActivity.class);
        } finally {
            // Runs in finally so the default schedulers come back even when an assertion fails,
            // and later tests get real timing.
            RxJavaPlugins.reset();
        }
    }

    /** Register entry: form, phone/ID check, SMS code, password encrypted as at login; the new account asks for its name. */
    @Test
    public void registerThenCompleteProfile() throws Exception {
        LoginActivity login = reachLogin();
        tap(login, R.id.login_action_register);
        // Register opens the same ForgetPasswordActivity as the password reset. Here it carries
        // phone, ID number and password fields.
        ForgetPasswordActivity form = follow(next(login), ForgetPasswordActivity.class);
        type(form, R.id.forget_phone, "13900000009");
        type(form, R.id.forget_id_number, "141021199203040011");
        type(form, R.id.forget_password, "Xy123456");
        tap(form, R.id.forget_captcha);
        CaptchaInputActivity captcha = follow(next(form), CaptchaInputActivity.class);
        typeCode(captcha, server.smsCode("13900000009"));
        tap(captcha, R.id.validate_captcha);
        MainActivity main = follow(next(captcha), MainActivity.class);
        waitFor(() -> false, 2000);

        main.findViewById(R.id.action_menu_query).performClick();
        // The new account has no name yet, so the query entry now raises an alert, and its
        // positive button opens AppendUserInfoActivity.
        assertTrue(waitFor(() -> alert() != null, 5000));
        alertButton(DialogInterface.BUTTON_POSITIVE);
        AppendUserInfoActivity append = follow(next(main), AppendUserInfoActivity.class);
        TextInputLayout id = append.findViewById(R.id.complete_user_id_number);
        assertEquals("141021199203040011", id.getEditText().getText().toString());
        // The ID number is filled in from registration and is not focusable, so it cannot be
        // edited on this screen.
        assertFalse(id.getEditText().isFocusable());
        // Read before saving, so the test can show that saving the name brings a new token.
        String oldToken = main.getSharedPreferences("token_preference", 0).getString("token", null);
        type(append, R.id.complete_user_name, "赵新");
        tap(append, R.id.complete_save_user);
        assertTrue(waitFor(append::isFinishing, 15000));
        // SessionManager's user info holds the new name right after the save.
        assertEquals("赵新", SessionManager.getInstance().getUserInfo().getUserName());
        String token = main.getSharedPreferences("token_preference", 0).getString("token", null);
        assertNotNull(token);
        assertTrue(!token.equals(oldToken));

        // the new account logs in with its password
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class, login.getIntent()).setup().get();
        // login.getIntent() relaunches the login screen, and the password set during registration
        // works.
        logInWith(again, "141021199203040011", "Xy123456");
        assertEquals("赵新", myName(follow(next(again), MainActivity.class)));
    }

    /** An account without a password: back on the main screen offers to set one; then it logs in with it. */
    @Test
    public void accountWithoutPasswordSetsOne() throws Exception {
        LoginActivity login = reachLogin();
        // The launching intent is kept so a new login screen can be built at the end.
        Intent toLogin = login.getIntent();
        logInWith(login, "141021198807070026", "Sl123456");
        // The account exists but has no password, so the password login is refused with an alert
        // pointing to code login.
        assertTrue(waitFor(() -> "尚未设置密码，请使用验证码登录".equals(alert()), 15000));
        alertButton(DialogInterface.BUTTON_POSITIVE);
        tap(login, R.id.login_action_phone_login);
        PhoneLoginActivity phone = follow(next(login), PhoneLoginActivity.class);
        // This phone belongs to the same account, so code login reaches it.
        type(phone, R.id.phone_input_phone_number, "13800000017");
        tap(phone, R.id.phone_action_get_captcha);
        CaptchaInputActivity captcha = follow(next(phone), CaptchaInputActivity.class);
        typeCode(captcha, server.smsCode("13800000017"));
        tap(captcha, R.id.validate_captcha);
        MainActivity main = follow(next(captcha), MainActivity.class);
        assertEquals("孙丽", myName(main));
        // Back on the main screen asks whether to set a password now, because this account still
        // has none.
        main.onBackPressed();
        assertEquals("您还未设置密码，是否立即设置？", alert());
        alertButton(DialogInterface.BUTTON_POSITIVE);
        SetPasswordActivity set = follow(next(main), SetPasswordActivity.class);
        type(set, R.id.set_password_input, "Sl123456");
        tap(set, R.id.submit_password);
        // Submitting the password returns to the main screen.
        follow(next(set), MainActivity.class);

        LoginActivity again = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        // The password just set now logs in by ID number.
        logInWith(again, "141021198807070026", "Sl123456");
        assertEquals("孙丽", myName(follow(next(again), MainActivity.class)));
    }

    /** Forgotten password of an ID number: status from the server, code, new password; then only the new one logs in. */
    @Test
    public void forgottenPasswordIsResetByCode() throws Exception {
        LoginActivity login = reachLogin();
        Intent toLogin = login.getIntent();
        type(login, R.id.login_input_account, "141021198503150036");
        // The account typed before the forgot-password tap decides the reset path. An ID number
        // gives status 3 here, and a lone phone account gives status 1 in the next test.
        tap(login, R.id.login_action_forget_password);
        Intent reset = next(login);
        assertEquals(3, reset.getIntExtra("status", -1));
        ForgetPasswordActivity form = follow(reset, ForgetPasswordActivity.class);
        TextInputLayout id = form.findViewById(R.id.forget_id_number);
        // The form carries over the ID number typed on the login screen.
        assertEquals("141021198503150036", id.getEditText().getText().toString());
        type(form, R.id.forget_phone, "13800000001");
        type(form, R.id.forget_password, "Nw654321");
        tap(form, R.id.forget_captcha);
        CaptchaInputActivity captcha = follow(next(form), CaptchaInputActivity.class);
        typeCode(captcha, server.smsCode("13800000001"));
        tap(captcha, R.id.validate_captcha);
        // A finished reset also lands on the main screen.
        follow(next(captcha), MainActivity.class);

        LoginActivity old = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        logInWith(old, "141021198503150036", "Zm123456");
        assertTrue(waitFor(() -> "账号或密码错误".equals(alert()), 15000));
        // The negative button is pressed this time, and the test goes on with a new login screen.
        alertButton(DialogInterface.BUTTON_NEGATIVE);
        LoginActivity fresh = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        // Only the new password logs in.
        logInWith(fresh, "141021198503150036", "Nw654321");
        assertEquals("张明", myName(follow(next(fresh), MainActivity.class)));
    }

    /** Forgotten password of the only account on a phone: the phone is kept, the ID number not asked for. */
    @Test
    public void forgottenPasswordOfPhoneAccount() throws Exception {
        LoginActivity login = reachLogin();
        Intent toLogin = login.getIntent();
        type(login, R.id.login_input_account, "13800000005");
        tap(login, R.id.login_action_forget_password);
        Intent reset = next(login);
        // A phone with a single account gives status 1.
        assertEquals(1, reset.getIntExtra("status", -1));
        ForgetPasswordActivity form = follow(reset, ForgetPasswordActivity.class);
        // The ID-number field is hidden, so only the new password is typed. The phone comes from
        // the login screen.
        assertEquals(View.GONE, form.findViewById(R.id.forget_id_number).getVisibility());
        type(form, R.id.forget_password, "Jg654321");
        tap(form, R.id.forget_captcha);
        CaptchaInputActivity captcha = follow(next(form), CaptchaInputActivity.class);
        // a wrong code first: the new password sent with the right code after it is still the one typed
        String code = server.smsCode("13800000005");
        // The wrong code is chosen by the same rule as before, so it never equals the real one.
        typeCode(captcha, code.equals("0000") ? "1111" : "0000");
        tap(captcha, R.id.validate_captcha);
        assertTrue(waitFor(() -> "验证码错误或已过期".equals(alert()), 15000));
        alertButton(DialogInterface.BUTTON_POSITIVE);
        typeCode(captcha, code);
        tap(captcha, R.id.validate_captcha);
        follow(next(captcha), MainActivity.class);
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        logInWith(again, "13800000005", "Jg654321");
        // The new password is the one typed before the wrong code.
        assertEquals("张建国", myName(follow(next(again), MainActivity.class)));
    }

    /**
     * An ID number whose phone is shared: the login warns; "continue" logs in, and the next time "change" replaces the
     * phone in two rounds, after which the new number logs in.
     */
    @Test
    public void sharedPhoneWarningContinuesOrReplacesPhone() throws Exception {
        LoginActivity login = reachLogin();
        Intent toLogin = login.getIntent();
        logInWith(login, "141002199012120022", "Lh123456");
        // startsWith is used because the warning goes on beyond this prefix.
        assertTrue(waitFor(() -> alert() != null && alert().startsWith("当前手机号码绑定多个身份证号码"), 15000));
        // The negative button is the continue choice, and the login goes ahead to the main screen.
        alertButton(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("李华", myName(follow(next(login), MainActivity.class)));

        LoginActivity again = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        // No account is typed, so the fresh login screen uses the saved one.
        type(again, R.id.login_input_password, "Lh123456");
        tap(again, R.id.login_action_login);
        assertTrue(waitFor(() -> alert() != null && alert().startsWith("当前手机号码绑定多个身份证号码"), 15000));
        // The positive button is the change choice, which opens ReplacePhoneActivity.
        alertButton(DialogInterface.BUTTON_POSITIVE);
        ReplacePhoneActivity replace = follow(next(again), ReplacePhoneActivity.class);
        // First round: the current phone gets a code. Confirming that code changes the confirm
        // button's label to the completion text, which opens the second round.
        type(replace, R.id.reset_origin_phone, "13800000002");
        tap(replace, R.id.reset_action_forget_password);
        assertTrue(waitFor(() -> "发送成功".equals(alert()), 15000));
        alertButton(DialogInterface.BUTTON_POSITIVE);
        type(replace, R.id.reset_input_captcha, server.smsCode("13800000002"));
        tap(replace, R.id.reset_action_confirm);
        assertTrue(waitFor(() -> "完成".contentEquals(((TextView) replace.findViewById(R.id.reset_action_confirm)).getText()), 15000));

        type(replace, R.id.reset_origin_phone, "13800000001");
        tap(replace, R.id.reset_action_forget_password);
        // Second round: the server refuses a number that is already in use.
        assertTrue(waitFor(() -> "该手机号已占用，请到【客服与帮助】中找回手机号".equals(alert()), 15000));
        alertButton(DialogInterface.BUTTON_POSITIVE);
        type(replace, R.id.reset_origin_phone, "13900000002");
        // Over a second passes after the refused request before the next code request.
        waitFor(() -> false, 1100);
        tap(replace, R.id.reset_action_forget_password);
        assertTrue(waitFor(() -> "发送成功".equals(alert()), 15000));
        alertButton(DialogInterface.BUTTON_POSITIVE);
        type(replace, R.id.reset_input_captcha, server.smsCode("13900000002"));
        tap(replace, R.id.reset_action_confirm);
        // Confirming the new number's code ends on the main screen.
        follow(next(replace), MainActivity.class);

        LoginActivity third = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        // The new number logs in with the unchanged password.
        logInWith(third, "13900000002", "Lh123456");
        assertEquals("李华", myName(follow(next(third), MainActivity.class)));
    }

    @Test
    public void personalDetailsAreEditedAndShownAgain() throws Exception {
        // reachMain is given the phone of the account whose details are edited.
        MainActivity main = reachMain("13800000001");
        main.findViewById(R.id.main_third_tab).performClick();
        waitFor(() -> main.findViewById(R.id.my_personal_info) != null, 2000);
        main.findViewById(R.id.my_personal_info).performClick();
        // The intent is kept so the edit screen can be rebuilt twice later with the same extras.
        Intent edit = next(main);
        PersonalInfoEditActivity screen = follow(edit, PersonalInfoEditActivity.class);
        assertEquals("张明", ((TextView) screen.findViewById(R.id.person_info_edit_user_name)).getText().toString());
        assertTrue(waitFor(() -> "已实名".contentEquals(((TextView) screen.findViewById(R.id.real_status)).getText()), 15000));
        // Nation and birthday appear only after read-more is tapped, hence the polling.
        screen.findViewById(R.id.person_info_edit_read_more_info).performClick();
        TextView nation = screen.findViewById(R.id.person_info_edit_nation);
        assertTrue(waitFor(() -> "汉族".contentEquals(nation.getText()), 15000));
        assertEquals("1985-03-15", ((TextView) screen.findViewById(R.id.person_info_edit_read_birthday)).getText().toString());
        nation.performClick();
        // The nation picker is a framework android.app.AlertDialog, unlike the support dialogs
        // that alert() reads. Position 1 is clicked, then confirmed.
        android.app.AlertDialog picker = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        picker.getListView().performItemClick(null, 1, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> false, 100);
        String chosen = nation.getText().toString();
        assertTrue(!"汉族".equals(chosen));
        ((EditText) screen.findViewById(R.id.person_info_edit_postal_code)).setText("041000");
        screen.findViewById(R.id.person_info_edit_action_save).performClick();
        // The screen finishes once the save succeeds.
        assertTrue(waitFor(screen::isFinishing, 15000));

        // A new screen from the same intent must show the saved nation and postal code.
        PersonalInfoEditActivity reopened = follow(edit, PersonalInfoEditActivity.class);
        reopened.findViewById(R.id.person_info_edit_read_more_info).performClick();
        TextView shown = reopened.findViewById(R.id.person_info_edit_nation);
        assertTrue(waitFor(() -> chosen.contentEquals(shown.getText()), 15000));
        assertEquals("041000", ((TextView) reopened.findViewById(R.id.person_info_edit_postal_code)).getText().toString());

        // with no stored phone, a phone typed alone is what is saved
        ReflectionHelpers.setField(SessionManager.getInstance().getUserInfo(), "userPhone", null);
        // userPhone was cleared by reflection on the shared SessionManager user, so this screen
        // starts with no stored phone.
        PersonalInfoEditActivity phoneOnly = follow(edit, PersonalInfoEditActivity.class);
        ((EditText) phoneOnly.findViewById(R.id.person_info_edit_read_phone_number)).setText("13800000001");
        phoneOnly.findViewById(R.id.person_info_edit_action_save).performClick();
        // Success here is shown by a toast, not an alert.
        assertTrue(waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()), 15000));
    }

    /** Not yet verified: the status opens recognition, and saving the details offers it next. */
    @Test
    public void unverifiedDetailsOfferRecognition() throws Exception {
        MainActivity main = reachMain("13800000002");
        main.findViewById(R.id.main_third_tab).performClick();
        waitFor(() -> main.findViewById(R.id.my_personal_info) != null, 2000);
        main.findViewById(R.id.my_personal_info).performClick();
        PersonalInfoEditActivity screen = follow(next(main), PersonalInfoEditActivity.class);
        TextView status = screen.findViewById(R.id.real_status);
        // This account is not yet verified.
        assertTrue(waitFor(() -> "未实名".contentEquals(status.getText()), 15000));
        status.performClick();
        waitFor(() -> shadowOf(screen).peekNextStartedActivityForResult() != null, 15000);
        // Tapping the status starts an activity for result. Only its request code, 1564, is
        // checked.
        assertEquals(1564, shadowOf(screen).getNextStartedActivityForResult().requestCode);
        screen.findViewById(R.id.person_info_edit_read_more_info).performClick();
        // The more-info container must become visible before the contact field is filled.
        assertTrue(waitFor(() -> screen.findViewById(R.id.person_info_edit_more_info_container).getVisibility() == View.VISIBLE, 15000));
        ((EditText) screen.findViewById(R.id.person_info_edit_contact)).setText("13900000088");
        screen.findViewById(R.id.person_info_edit_action_save).performClick();
        assertTrue(waitFor(() -> "保存成功！请进行下一步身份登记".equals(alert()), 15000));
        // The negative button declines the offered next step, and the edit screen finishes.
        alertButton(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void agreementPagesAndUrlEndings() throws Exception {
        LoginActivity login = reachLogin();
        tap(login, R.id.login_action_register);
        ForgetPasswordActivity form = follow(next(login), ForgetPasswordActivity.class);
        tap(form, R.id.user_apply_description);
        SimpleWebActivity web = follow(next(form), SimpleWebActivity.class);
        // The agreement link opens SimpleWebActivity with the page URL, built on server.baseUrl(),
        // in the detailUrl extra.
        String url = web.getIntent().getStringExtra("detailUrl");
        assertEquals(server.baseUrl() + "/files/html/user_agreement.html", url);
        WebView view = web.findViewById(R.id.simple_web_view);
        // The WebView loaded exactly that URL.
        assertEquals(url, shadowOf(view).getLastLoadedUrl());
        // The page is also fetched directly to check that the server serves the agreement text.
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("用户服务协议"));
        }
        tap(form, R.id.private_description);
        SimpleWebActivity other = follow(next(form), SimpleWebActivity.class);
        String privacy = other.getIntent().getStringExtra("detailUrl");
        try (InputStream in = new URL(privacy).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("隐私政策"));
        }

        // An ordinary page returns false and loads in the WebView, while a #reason/ fragment is
        // handled by the activity.
        WebViewClient client = shadowOf(view).getWebViewClient();
        assertFalse(client.shouldOverrideUrlLoading(view, server.baseUrl() + "/static/laws/1.html"));
        assertTrue(client.shouldOverrideUrlLoading(view, url + "#reason/query_again"));
        // query_again finishes with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(web).getResultCode());
        assertTrue(web.isFinishing());
        WebView otherView = other.findViewById(R.id.simple_web_view);
        // The fragment is added to the agreement URL even in the privacy page's client, so only
        // the fragment decides what happens. reselect_area starts SelectLocationActivity and
        // finishes.
        assertTrue(shadowOf(otherView).getWebViewClient().shouldOverrideUrlLoading(otherView, url + "#reason/reselect_area"));
        assertEquals("com.calvatix.dolphin.module_route.view.SelectLocationActivity",
                next(other).getComponent().getClassName());
        assertTrue(other.isFinishing());
        tap(form, R.id.user_apply_description);
        SimpleWebActivity third = follow(next(form), SimpleWebActivity.class);
        WebView thirdView = third.findViewById(R.id.simple_web_view);
        assertTrue(shadowOf(thirdView).getWebViewClient().shouldOverrideUrlLoading(thirdView, url + "#reason/check_self"));
        assertTrue(third.isFinishing());
        // check_self finishes with RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(third).getResultCode());
    }
}
