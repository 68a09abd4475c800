package com.calvatix.society.linfen_app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calvatix.society.linfen_app.view.activity.main.MainActivity;
import com.calvatix.society.linfen_app.view.activity.main.SplashActivity;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubs.server.LocalServer;

/**
 * What the host does for the app: ARouter keeps its state in statics, so it is destroyed after each
 * application; the local server stand-in answers on this machine's port that the app's setting names;
 * the user's answer to the storage permission is "allow"; screens are saved as PNG files.
 */
public abstract class HostTest {

    /** The port that res/values/host.xml (config_server) points the app at. */
    public static final int SERVER_PORT = 18080;

    protected LocalServer server;

    protected void startServer() {
        server = LocalServer.start(SERVER_PORT);
    }

    /** Logs the phone's user in at the server (SMS code) and keeps the token where the app reads it. */
    protected void login(String phone) throws Exception {
        post("public/api/system/message/requestVerificationCode", "{\"mobile\":\"" + phone + "\"}");
        String answer = post("public/api/user/login_phone", "{\"phoneNumber\":\"" + phone
                + "\",\"checkCode\":\"" + server.smsCode(phone) + "\"}");
        String token = new ObjectMapper().readTree(answer).path("data").asText();
        RuntimeEnvironment.getApplication().getSharedPreferences("token_preference", 0).edit()
                .putString("token", token).commit();
    }

    private String post(String path, String json) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(
                server.baseUrl() + "/foundation/v1.0/mobile/" + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        connection.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The launcher → Splash → the main screen, the phone's user logged in first (null: nobody); the main screen's permission request is taken. */
    protected MainActivity reachMain(String phone) throws Exception {
        startServer();
        allowStorage();
        if (phone != null) login(phone);
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        assertTrue(waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null, 30000));
        return startMain(shadowOf(splash).getNextStartedActivity());
    }

    protected ActivityController<MainActivity> mainController;

    protected MainActivity startMain(Intent intent) {
        mainController = Robolectric.buildActivity(MainActivity.class, intent).setup();
        MainActivity main = mainController.get();
        waitFor(() -> false, 2000);
        shadowOf(main).getNextStartedActivity();
        return main;
    }

    protected void allowStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Lets time pass on the main looper, in step with the app's background threads, until the condition holds. */
    public static boolean waitFor(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            if (condition.getAsBoolean()) return true;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        ShadowLooper.idleMainLooper();
        return condition.getAsBoolean();
    }

    public static File screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("app/target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @After
    public void stopHost() {
        if (server != null) server.stop();
        ARouter.getInstance().destroy();
    }

    /** Types the code into the input dialog on top and confirms it. */
    protected static void enterCode(String code) {
        waitFor(() -> false, 100);
        Dialog dialog = ShadowDialog.getLatestDialog();
        findEditText(dialog.getWindow().getDecorView()).setText(code);
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> false, 100);
    }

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
}
