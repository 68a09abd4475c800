/*
 * Drives the profile and settings screens under Robolectric against the local server. Most tests
 * reach the main screen through the host helper, open the third tab and then the settings screen,
 * and check what taps on its entries start, show or store. Started screens are not launched for
 * the test: next() takes the recorded intent and open() builds the target activity from it, so a
 * flow is followed one screen at a time. Dialogs are found by searching the view trees of shown
 * dialogs for text, and confirm() presses their positive button. Some tests touch process-wide
 * state directly: the network retry flag, the token preferences and the session manager's private
 * item list.
 */
package com.calvatix.society.linfen_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.calvatix.social.module_common.NetworkConfig;
import com.calvatix.society.linfen_app.core.SessionManager;
import com.calvatix.society.linfen_app.view.activity.main.MainActivity;
import com.calvatix.society.linfen_app.view.activity.profile.ChangeUserNameActivity;
import com.calvatix.society.linfen_app.view.activity.profile.ModifyPasswordActivity;
import com.calvatix.society.linfen_app.view.activity.profile.MyMessageActivity;
import com.calvatix.society.linfen_app.view.activity.profile.PersonalInfoActivity;
import com.calvatix.society.linfen_app.view.activity.user.LoginActivity;
import com.calvatix.society.linfen_app.view.activity.user.ReplacePhoneActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

/** Profile and settings (my page → settings), reached from the app's start against the local server. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends HostTest {

    /**
     * Waits up to 15 s for the activity to record a start, then takes that intent off the queue so
     * the next call sees the following one; null if none came in time.
     */
    private static Intent next(Activity activity) {
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null, 15000);
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Checks the started intent names the expected class, then builds the target with that intent
     * and takes it through setup(), so the new screen sees the extras the caller put in.
     */
    private static <T extends Activity> T open(Activity from, int button, Class<T> type) {
        from.findViewById(button).performClick();
        Intent intent = next(from);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** My page → settings, once the user's name has come from the server. */
    private static PersonalInfoActivity openSettings(MainActivity main, String name) {
        // The name check needs both the view to exist and the server-loaded name to be shown, so
        // settings opens only after the user data has arrived.
        main.findViewById(R.id.main_third_tab).performClick();
        assertTrue(waitFor(() -> main.findViewById(R.id.mine_user_name) != null && name.contentEquals(
                ((TextView) main.findViewById(R.id.mine_user_name)).getText()), 15000));
        return open(main, R.id.settings_container, PersonalInfoActivity.class);
    }

    /** Taps a ButterKnife-bound view (its debouncing listener needs the looper idled between taps). */
    private static void tap(Activity activity, int id) {
        waitFor(() -> false, 100);
        activity.findViewById(id).performClick();
        waitFor(() -> false, 100);
    }

    /**
     * Depth-first search for a TextView whose text contains the string; a match on part of the
     * text is enough, so a title with extra characters still counts.
     */
    private static boolean holds(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (holds(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** The shown dialog that holds the text, or null. */
    private static Dialog dialogWith(String text) {
        // The shadow's list of shown dialogs can still hold dismissed ones, which isShowing()
        // filters out; the first match in list order wins.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && holds(d.getWindow().getDecorView(), text)) return d;
        }
        return null;
    }

    /**
     * The text doubles as the assertion message, so a timeout names the awaited dialog; the cast
     * assumes an AppCompat AlertDialog.
     */
    private static void confirm(String text) {
        assertTrue(text, waitFor(() -> dialogWith(text) != null, 15000));
        ((AlertDialog) dialogWith(text)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Short pause so the positive button's handler has run before the caller checks its
        // effects.
        waitFor(() -> false, 200);
    }

    @Test
    public void settingsShowUserStoreSwitchesAndClearCache() throws Exception {
        MainActivity main = reachMain("13800000001");
        PersonalInfoActivity settings = openSettings(main, "张明");
        assertEquals("13800000001", ((TextView) settings.findViewById(R.id.user_info_phone)).getText().toString());
        assertEquals("141021198503150036", ((TextView) settings.findViewById(R.id.user_info_social_number)).getText().toString());
        assertEquals("张明", ((TextView) settings.findViewById(R.id.user_info_name)).getText().toString());

        // Each click flips a switch; the rebuilt screen further down reading them unchecked shows
        // the taps were stored, not only drawn.
        settings.findViewById(R.id.recognize_voice_switcher).performClick();
        settings.findViewById(R.id.sw_open).performClick();
        settings.findViewById(R.id.network_retry_switcher).performClick();
        assertFalse(NetworkConfig.getShouldRetry());
        // The camera option is refused with a toast and its switch is left unchecked.
        settings.findViewById(R.id.system_camera_checker).performClick();
        assertEquals("该功能暂时无法使用", ShadowToast.getTextOfLatestToast());
        assertFalse(((Switch) settings.findViewById(R.id.system_camera_checker)).isChecked());

        // A file is planted under the cache folder so clearing has something to delete; mkdirs()
        // is needed because a fresh host storage has no such folders.
        File cached = new File(Environment.getExternalStorageDirectory() + "/social/img/face.jpg");
        cached.getParentFile().mkdirs();
        Files.write(cached.toPath(), new byte[]{1, 2, 3});
        tap(settings, R.id.action_clear_local_buffer);
        assertFalse(cached.exists());
        assertEquals("缓存清除完成", ShadowToast.getTextOfLatestToast());

        // read back: the settings screen shows the stored choices, recognition is opened with them
        PersonalInfoActivity again = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        assertFalse(((Switch) again.findViewById(R.id.recognize_voice_switcher)).isChecked());
        assertFalse(((Switch) again.findViewById(R.id.network_retry_switcher)).isChecked());
        assertFalse(((Switch) again.findViewById(R.id.sw_open)).isChecked());
        // Back on the first tab, the authentication entry starts recognition for a result.
        main.findViewById(R.id.main_first_tab).performClick();
        waitFor(() -> false, 300);
        main.findViewById(R.id.action_menu_user_auth).performClick();
        waitFor(() -> shadowOf(main).peekNextStartedActivityForResult() != null, 15000);
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        // getBooleanExtra defaults to true here, so a false proves each extra was set false from
        // the stored choices and not just left out.
        assertFalse(started.intent.getBooleanExtra("voiceOpen", true));
        assertFalse(started.intent.getBooleanExtra("isUseLocalRecon", true));
    }

    @Test
    public void settingsEntriesOpenPasswordAndPhoneButNameOnlyWhenServerAsks() throws Exception {
        MainActivity main = reachMain("13800000001");
        PersonalInfoActivity settings = openSettings(main, "张明");
        tap(settings, R.id.action_modify_password);
        assertEquals(ModifyPasswordActivity.class.getName(), next(settings).getComponent().getClassName());
        tap(settings, R.id.action_modify_phone_number);
        Intent phone = next(settings);
        assertEquals(ReplacePhoneActivity.class.getName(), phone.getComponent().getClassName());
        assertEquals("13800000001", phone.getStringExtra("phone"));
        assertEquals("141021198503150036", phone.getStringExtra("idNumber"));
        // For this account the server does not ask for a name change, so the tap starts nothing;
        // the 3 s pause leaves time for a server round trip before checking.
        settings.findViewById(R.id.user_name_container).performClick();
        waitFor(() -> false, 3000);
        assertNull(shadowOf(settings).getNextStartedActivity());
    }

    @Test
    public void logOutClearsTokenAndMainShowsLoggedOut() throws Exception {
        MainActivity main = reachMain("13800000001");
        PersonalInfoActivity settings = openSettings(main, "张明");
        tap(settings, R.id.action_logout);
        Dialog sheet = dialogWith("退出登录");
        assertNotNull(sheet);
        sheet.findViewById(R.id.logout_current).performClick();
        // Logging out removes the token from the token preferences.
        assertNull(main.getSharedPreferences("token_preference", 0).getString("token", null));
        assertEquals(LoginActivity.class.getName(), next(settings).getComponent().getClassName());
        assertTrue(settings.isFinishing());
        // back from the login screen: the main screen's my page is logged out
        mainController.pause().stop().restart().start().resume();
        waitFor(() -> false, 2000);
        assertEquals("", ((TextView) main.findViewById(R.id.mine_user_name)).getText().toString());
        // A logged-out user tapping the payment record gets the login prompt instead of the
        // screen.
        main.findViewById(R.id.my_pay_record).performClick();
        assertNotNull(dialogWith("请先登录哦"));
    }

    @Test
    public void modifyPasswordNeedsOldAndNewThenLogsInAgainWithTheNewOne() throws Exception {
        // Starting logged out, the query entry asks for login, and confirming that prompt opens
        // the login screen.
        MainActivity start = reachMain(null);
        start.findViewById(R.id.action_menu_query).performClick();
        confirm("请先登录");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next(start)).setup().get();
        MainActivity main = startMain(logIn(login, "13800000001", "Zm123456"));
        ModifyPasswordActivity modify = open(openSettings(main, "张明"), R.id.action_modify_password,
                ModifyPasswordActivity.class);
        EditText oldBox = modify.findViewById(R.id.modify_old_password);
        EditText newBox = modify.findViewById(R.id.modify_new_password);
        View submit = modify.findViewById(R.id.action_do_modify);
        // An empty old password is refused on the screen, before any request.
        submit.performClick();
        assertNotNull(dialogWith("旧密码不能为空"));
        dialogWith("旧密码不能为空").dismiss();
        oldBox.setText("Wrong123");
        // A 5-character new password leaves submit disabled and an 8-character one enables it.
        newBox.setText("Zm654");
        assertFalse(submit.isClickable());
        newBox.setText("Zm654321");
        assertTrue(submit.isClickable());
        // A wrong old password is sent and the server's error is shown in a dialog.
        submit.performClick();
        assertTrue(waitFor(() -> dialogWith("账号或密码错误") != null, 15000));
        dialogWith("账号或密码错误").dismiss();
        oldBox.setText("Zm123456");
        submit.performClick();
        confirm("修改成功,请重新登录");
        Intent again = next(modify);
        assertEquals(LoginActivity.class.getName(), again.getComponent().getClassName());

        // After the change the old password no longer logs in and the new one reaches the main
        // screen.
        LoginActivity relogin = Robolectric.buildActivity(LoginActivity.class, again).setup().get();
        assertNull(logIn(relogin, "13800000001", "Zm123456"));
        dialogWith("账号或密码错误").dismiss();
        assertEquals(MainActivity.class.getName(), logIn(relogin, "13800000001", "Zm654321").getComponent().getClassName());
    }

    /** Types the account and password into the login screen and taps login; the started main screen, or null. */
    private static Intent logIn(LoginActivity login, String account, String password) {
        ((TextInputLayout) login.findViewById(R.id.login_input_account)).getEditText().setText(account);
        ((TextInputLayout) login.findViewById(R.id.login_input_password)).getEditText().setText(password);
        tap(login, R.id.login_action_login);
        // Stops at whichever comes first, a started screen or the error dialog; after the dialog
        // no start is queued, so the method returns null.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null || dialogWith("账号或密码错误") != null, 15000);
        return shadowOf(login).getNextStartedActivity();
    }

    @Test
    public void changeUserNameIsCheckedConfirmedAndShownOnMain() throws Exception {
        // A different account, whose name the server lets the user change; the fixed pause stands
        // in for waiting on a known name.
        MainActivity main = reachMain("13800000008");
        main.findViewById(R.id.main_third_tab).performClick();
        waitFor(() -> false, 2000);
        PersonalInfoActivity settings = open(main, R.id.settings_container, PersonalInfoActivity.class);
        ChangeUserNameActivity change = open(settings, R.id.user_name_container, ChangeUserNameActivity.class);
        EditText input = change.findViewById(R.id.name_input);
        View submit = change.findViewById(R.id.action_change_name);
        // One character is enough to enable submit, and clearing the field disables it again.
        input.setText("王");
        assertTrue(submit.isClickable());
        input.setText("");
        assertFalse(submit.isClickable());
        // Latin letters and digits pass the enable check but are refused on submit with an error
        // on the field.
        input.setText("Wang1");
        submit.performClick();
        assertEquals("请输入合法姓名", input.getError().toString());
        input.setText("王小明");
        submit.performClick();
        confirm("请确保填写的姓名与社会保障卡上一致");
        // Success restarts the main screen and shows a toast; the fresh main screen's third tab
        // then shows the new name.
        Intent restart = next(change);
        assertEquals("修改成功!", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        MainActivity fresh = startMain(restart);
        fresh.findViewById(R.id.main_third_tab).performClick();
        assertTrue(waitFor(() -> "王小明".contentEquals(((TextView) fresh.findViewById(R.id.mine_user_name)).getText()), 15000));
    }

    @Test
    public void myMessagesListTheSessionItemsNumbered() throws Exception {
        // Sets the singleton's private items list by reflection so the screen has two messages to
        // show.
        Field items = SessionManager.class.getDeclaredField("items");
        items.setAccessible(true);
        items.set(SessionManager.getInstance(), new ArrayList<>(Arrays.asList("认证已通过", "缴费已到账")));
        try {
            MyMessageActivity screen = Robolectric.buildActivity(MyMessageActivity.class).setup().get();
            LinearLayout list = screen.findViewById(R.id.mine_msg_container);
            assertEquals(2, list.getChildCount());
            // Rows are numbered from 1 in list order, each as the number, a dot, then the text.
            assertEquals("1.认证已通过", ((TextView) list.getChildAt(0)).getText().toString());
            assertEquals("2.缴费已到账", ((TextView) list.getChildAt(1)).getText().toString());
        } finally {
            // Resets the field in finally so later tests in the same process do not inherit the
            // two messages.
            items.set(SessionManager.getInstance(), null);
        }
    }
}
