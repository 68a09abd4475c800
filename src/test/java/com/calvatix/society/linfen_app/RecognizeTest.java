/*
 * Runs the identity flows under Robolectric with a camera shadow, DeviceCamera, that feeds
 * synthetic NV21 frames to the preview callback a screen registers and returns a JPEG of the last
 * frame as its picture. Tests reach the recognition entry from home, build each following screen
 * from its recorded intent, and open() keeps controllers so a screen can later be paused and
 * resumed. The camera screen is driven by creating its surface by hand and showing frames in which
 * bright boxes act as faces; its result intent is then delivered to the screen that started it. ID
 * card photos are answered by writing a JPEG into the file the screen gave the system camera.
 * Shared state is set or read directly: the recognition session's config and user, the collection
 * database, preferences and the card reader.
 */
package com.calvatix.society.linfen_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.Base64;
import android.view.SurfaceHolder;
import android.widget.TextView;

import com.calvatix.ijj.module_recognize.flow.nfc.NfcCollectUploadActivity;
import com.calvatix.ijj.module_recognize.flow.nfc.NfcDetectionActivity;
import com.calvatix.ijj.module_recognize.flow.nfc.NfcRecognizePassActivity;
import com.calvatix.society.linfen_app.view.activity.authenticate.nfc.NfcIdentityActivity;
import com.calvatix.society.linfen_app.view.activity.main.MainActivity;
import com.calvatix.socialsecurity_recognize.AppSession;
import com.calvatix.socialsecurity_recognize.database.dao.CollectDao;
import com.calvatix.socialsecurity_recognize.flow.authenticate.AuthenticateDetailActivity;
import com.calvatix.socialsecurity_recognize.flow.authenticate.AuthenticateUploadActivity;
import com.calvatix.socialsecurity_recognize.flow.collect.CollectActivity;
import com.calvatix.socialsecurity_recognize.flow.collect.CollectTipActivity;
import com.calvatix.socialsecurity_recognize.flow.identify.IdCardCaptureActivity;
import com.calvatix.socialsecurity_recognize.flow.main.SelectTargetActivity;
import com.calvatix.socialsecurity_recognize.flow.universal.UniversalCollectUploadActivity;
import com.calvatix.socialsecurity_recognize.widget.CameraPreviewActivity;
import com.calvatix.socialsecurity.module_reletive.view.activity.RecognizeResultActivity;
import com.calvatix.ijj.module_common.bean.AgentMember;
import com.calvatix.ijj.module_common.bean.UserInfo;
import com.sxylzinfo.driver.CardInfo;
import com.sxylzinfo.test.myapplication.CardReadManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

/** Identity checks: recognition entry, face authentication and collection, the camera screen, NFC card identity. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecognizeTest.DeviceCamera.class)
public class RecognizeTest extends HostTest {

    /**
     * Size of every generated frame and of the surface the camera screen is given.
     */
    private static final int W = 640;
    private static final int H = 480;

    /**
     * The camera device as the host gives it: like a phone's camera it refuses parameters with a preview size it
     * does not have and hands out copies of its parameters; it shows the frames a test puts before it, and its
     * picture is a JPEG of the frame shown last.
     */
    @Implements(Camera.class)
    public static class DeviceCamera extends ShadowCamera {
        /**
         * The camera that last registered a preview callback; static so the static helpers can
         * reach it, and show() and capture() go to it.
         */
        static DeviceCamera current;
        @RealObject
        Camera real;
        private byte[] frame;

        @Implementation
        protected Camera.Parameters getParameters() {
            Camera.Parameters copy = ReflectionHelpers.callConstructor(Camera.Parameters.class,
                    ReflectionHelpers.ClassParameter.from(Camera.class, real));
            copy.unflatten(super.getParameters().flatten());
            return copy;
        }

        @Implementation
        protected void setParameters(Camera.Parameters parameters) {
            // A preview size not in the supported list is refused, so the screen must pick one of
            // the sizes the shadow reports.
            if (!parameters.getSupportedPreviewSizes().contains(parameters.getPreviewSize())) {
                throw new RuntimeException("setParameters failed");
            }
            super.setParameters(parameters);
        }

        @Implementation
        protected void setPreviewCallback(Camera.PreviewCallback callback) {
            // The callback is stored first, so the camera published as current can already take
            // frames.
            super.setPreviewCallback(callback);
            current = this;
        }

        /**
         * Keeps the frame for takePicture() and hands it to the callback on the calling thread, so
         * the screen's hint is set by the time show() returns.
         */
        void show(byte[] nv21) {
            frame = nv21;
            invokePreviewCallback(nv21);
        }

        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            jpeg.onPictureTaken(jpeg(frame), real);
        }
    }

    /** An NV21 frame: a dark background with a bright box for each face {left, top, right, bottom}. */
    private static byte[] frame(int[]... faces) {
        byte[] nv21 = new byte[W * H * 3 / 2];
        Arrays.fill(nv21, 0, W * H, (byte) 50);
        Arrays.fill(nv21, W * H, nv21.length, (byte) 128);
        for (int[] f : faces) {
            for (int y = f[1]; y < f[3]; y++) Arrays.fill(nv21, y * W + f[0], y * W + f[2], (byte) 200);
        }
        return nv21;
    }

    /**
     * A 400 by 320 box, sized between the 80 by 80 box the camera calls too far and the 592 by 448
     * box it calls too close.
     */
    private static final int[] GOOD_FACE = {120, 80, 520, 400};

    private static byte[] jpeg(byte[] nv21) {
        BufferedImage image = new BufferedImage(W, H, BufferedImage.TYPE_BYTE_GRAY);
        // Only the luma plane goes into the grey image; the chroma half is dropped.
        image.getRaster().setDataElements(0, 0, W, H, Arrays.copyOf(nv21, W * H));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "jpg", out);
        } catch (Exception e) {
            // Rethrown unchecked so callers inside lambdas and field initialisers need not declare
            // it.
            throw new RuntimeException(e);
        }
        return out.toByteArray();
    }

    @Override
    protected MainActivity reachMain(String phone) throws Exception {
        // Granting the camera up front keeps screens from asking for it, and clearing the global
        // config makes each test load it again, which openDetail() waits for.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        AppSession.getInstance().setGlobalConfig(null);
        return super.reachMain(phone);
    }

    /** The next activity started for a result (plain starts, which next() takes, and permission requests are passed over). */
    static ShadowActivity.IntentForResult nextForResult(Activity from) {
        // The one-element array carries the match out of the lambda; skipped entries are taken off
        // the queue for good, and null comes back on timeout.
        ShadowActivity.IntentForResult[] found = new ShadowActivity.IntentForResult[1];
        waitFor(() -> {
            for (ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult(); started != null;
                    started = shadowOf(from).getNextStartedActivityForResult()) {
                // Plain starts are recorded here with a negative request code and permission
                // requests with their own action, so both are passed over.
                if (started.requestCode >= 0 && !"android.content.pm.action.REQUEST_PERMISSIONS".equals(started.intent.getAction())) {
                    found[0] = started;
                    return true;
                }
            }
            return false;
        }, 15000);
        return found[0];
    }

    static Intent next(Activity from) {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null, 15000);
        return shadowOf(from).getNextStartedActivity();
    }

    /**
     * Lets a test reach a screen's controller later, as for pausing and resuming the detail
     * screen.
     */
    private final Map<Activity, ActivityController<?>> controllers = new HashMap<>();

    private <T extends Activity> T open(Intent intent, Class<T> type) {
        assertNotNull(intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.put(controller.get(), controller);
        return controller.get();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns the empty string rather than null when nothing is showing or there is no message
        // view, so callers can use equals and startsWith inside waitFor.
        if (dialog == null || !dialog.isShowing()) return "";
        TextView message = dialog.findViewById(android.R.id.message);
        return message == null ? "" : message.getText().toString();
    }

    static void confirmDialog() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> false, 100);
    }

    /** Home → the authentication entry → /recognize/activity/main, started for request 1564. */
    private SelectTargetActivity openRecognition(MainActivity main) {
        main.findViewById(R.id.action_menu_user_auth).performClick();
        ShadowActivity.IntentForResult started = nextForResult(main);
        assertEquals(1564, started.requestCode);
        return open(started.intent, SelectTargetActivity.class);
    }

    private AuthenticateDetailActivity openDetail(SelectTargetActivity target) {
        // The target screen loads the global config asynchronously, and the self-authentication
        // tap is only made once it is there.
        assertTrue(waitFor(() -> AppSession.getInstance().getGlobalConfig() != null, 15000));
        target.findViewById(com.calvatix.socialsecurity_recognize.R.id.recognize_target_action_authenticate_self).performClick();
        return open(next(target), AuthenticateDetailActivity.class);
    }

    /** The camera screen that from started for result 211, its surface made by the host. */
    static CameraPreviewActivity openCamera(Activity from) {
        ShadowActivity.IntentForResult started = nextForResult(from);
        assertEquals(211, started.requestCode);
        CameraPreviewActivity camera = Robolectric.buildActivity(CameraPreviewActivity.class, started.intent).setup().get();
        // The host's SurfaceView never makes a surface, so its callbacks are fired by hand,
        // created then changed to W by H with format 0; capture() needs DeviceCamera.current,
        // which is set only once the screen registers its preview callback.
        ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(camera.findViewById(
                com.calvatix.socialsecurity_recognize.R.id.surfaceView))).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) callback.surfaceCreated(holder);
        holder.emitSurfaceChanged(0, W, H);
        return camera;
    }

    /** Shows a face at a good distance until the countdown has taken the picture; the photo's path. */
    static String capture(CameraPreviewActivity camera) {
        // One good frame is enough: the screen counts down and takes the picture itself, and up to
        // 10 s are allowed for it to finish.
        DeviceCamera.current.show(frame(GOOD_FACE));
        assertTrue(waitFor(camera::isFinishing, 10000));
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        String path = shadowOf(camera).getResultIntent().getStringExtra("imagePath");
        // The path in the result must name a file that exists and is not empty.
        assertTrue(new File(path).length() > 0);
        return path;
    }

    static void returnPhoto(Activity to, CameraPreviewActivity camera) {
        // Delivers the camera screen's result to the screen that started it, matched by the camera
        // screen's own starting intent.
        shadowOf(to).receiveResult(camera.getIntent(), Activity.RESULT_OK, shadowOf(camera).getResultIntent());
    }

    @Test
    public void recognitionEntryShowsPlaceAndWindowThenDetail() throws Exception {
        MainActivity main = reachMain("13800000009");
        SelectTargetActivity target = openRecognition(main);
        assertEquals("参保地：山西省临汾市曲沃县", text(target, com.calvatix.socialsecurity_recognize.R.id.recognize_target_text_authenticate_place));
        // The window is the whole current year, first day to last, taken from the clock so the
        // test holds in any year.
        assertTrue(waitFor(() -> text(target, com.calvatix.socialsecurity_recognize.R.id.recognize_target_text_authenticate_time)
                .endsWith(java.time.LocalDate.now().getYear() + "-01-01至" + java.time.LocalDate.now().getYear() + "-12-31"), 15000));
        AuthenticateDetailActivity detail = openDetail(target);
        assertTrue(waitFor(() -> text(detail, com.calvatix.socialsecurity_recognize.R.id.recognize_detail_text_user_name).equals("赵桂兰"), 15000));
        // The entry screen sets an OK result once the detail opens.
        assertEquals(Activity.RESULT_OK, shadowOf(target).getResultCode());
    }

    @Test
    public void recognitionEntryWithoutConfigShowsError() throws Exception {
        MainActivity main = reachMain("13800000001");
        main.findViewById(R.id.action_menu_user_auth).performClick();
        ShadowActivity.IntentForResult started = nextForResult(main);
        // The server stops after the recognition intent is recorded but before the screen is
        // built, so its config request fails; the 3 s pause lets that failure come in.
        server.stop();
        SelectTargetActivity target = open(started.intent, SelectTargetActivity.class);
        waitFor(() -> false, 3000);
        target.findViewById(com.calvatix.socialsecurity_recognize.R.id.recognize_target_action_authenticate_self).performClick();
        assertTrue(waitFor(() -> dialogMessage().startsWith("获取配置失败"), 5000));
        confirmDialog();
        assertTrue(target.isFinishing());
    }

    @Test
    public void cameraHintsCountdownAndCapture() throws Exception {
        MainActivity main = reachMain("13800000002");
        AuthenticateDetailActivity detail = openDetail(openRecognition(main));
        int state = com.calvatix.socialsecurity_recognize.R.id.recognize_detail_text_current_month_authenticate_state;
        assertTrue(waitFor(() -> text(detail, state).contains("未采集"), 15000));
        detail.findViewById(com.calvatix.socialsecurity_recognize.R.id.recognize_detail_action_start_authenticate).performClick();
        CameraPreviewActivity camera = openCamera(detail);
        int hint = com.calvatix.socialsecurity_recognize.R.id.hint_text;
        // Frames are shown one at a time and the hint is read right after each, since show()
        // delivers synchronously: no box, a small box, a box filling most of the frame, then two
        // boxes.
        DeviceCamera.current.show(frame());
        assertEquals("没有看到您哦", text(camera, hint));
        DeviceCamera.current.show(frame(new int[]{280, 200, 360, 280}));
        assertEquals("您可以再靠近点哦", text(camera, hint));
        DeviceCamera.current.show(frame(new int[]{24, 16, 616, 464}));
        assertEquals("您可以稍微离远一些哦", text(camera, hint));
        DeviceCamera.current.show(frame(new int[]{40, 100, 240, 380}, new int[]{400, 100, 600, 380}));
        assertEquals("您想用多个人来考我吗？", text(camera, hint));
        DeviceCamera.current.show(frame(GOOD_FACE));
        assertTrue(waitFor(() -> text(camera, hint).startsWith("请稍候..."), 3000));
        // Losing the face during the countdown stops it: 4.5 s later the screen has not taken a
        // picture.
        DeviceCamera.current.show(frame());
        waitFor(() -> false, 4500);
        assertTrue(!camera.isFinishing());
        String photo = capture(camera);
        returnPhoto(detail, camera);
        CollectActivity collect = open(next(detail), CollectActivity.class);
        assertEquals(photo, collect.getIntent().getStringExtra("imagePath"));
    }

    @Test
    public void collectionStoresPhotosAndSubmits() throws Exception {
        MainActivity main = reachMain("13800000002");
        AuthenticateDetailActivity detail = openDetail(openRecognition(main));
        waitFor(() -> false, 1000);
        detail.findViewById(com.calvatix.socialsecurity_recognize.R.id.recognize_detail_action_start_authenticate).performClick();
        CameraPreviewActivity camera = openCamera(detail);
        capture(camera);
        returnPhoto(detail, camera);
        CollectActivity collect = open(next(detail), CollectActivity.class);
        // Opening collection stores the photo as one unsent record for this user.
        assertEquals(1, new CollectDao(collect).queryUnsent(1002L).size());
        // A lost login is told, not a crash.
        UserInfo user = AppSession.getInstance().getUserInfo();
        // With the session's user removed, submit only shows a toast; the user is put back before
        // the real submit, which leaves no unsent record.
        AppSession.getInstance().setUserInfo(null);
        collect.findViewById(com.calvatix.socialsecurity_recognize.R.id.action_collect_submit).performClick();
        assertEquals("您的登录信息失效，请返回重试", ShadowToast.getTextOfLatestToast());
        AppSession.getInstance().setUserInfo(user);
        collect.findViewById(com.calvatix.socialsecurity_recognize.R.id.action_collect_submit).performClick();
        assertTrue(waitFor(() -> dialogMessage().equals("提交成功"), 15000));
        assertEquals(0, new CollectDao(collect).queryUnsent(1002L).size());
        confirmDialog();
        assertTrue(collect.isFinishing());
    }

    @Test
    public void authenticationPassesAndStatusChanges() throws Exception {
        MainActivity main = reachMain("13800000009");
        main.findViewById(R.id.action_menu_user_auth).performClick();
        Intent recognition = nextForResult(main).intent;
        SelectTargetActivity target = open(recognition, SelectTargetActivity.class);
        AuthenticateDetailActivity detail = openDetail(target);
        int state = com.calvatix.socialsecurity_recognize.R.id.recognize_detail_text_current_month_authenticate_state;
        assertTrue(waitFor(() -> text(detail, state).endsWith("认证结果：未认证"), 15000));
        // The detail screen writes this user's face file under the app's files folder, and the
        // test waits for it before starting the camera.
        assertTrue(waitFor(() -> new File(detail.getFilesDir(), "recognize/faces/1009/0.jpg").exists(), 15000));
        detail.findViewById(com.calvatix.socialsecurity_recognize.R.id.recognize_detail_action_start_authenticate).performClick();
        CameraPreviewActivity camera = openCamera(detail);
        capture(camera);
        returnPhoto(detail, camera);
        AuthenticateUploadActivity upload = open(next(detail), AuthenticateUploadActivity.class);
        assertTrue(waitFor(() -> dialogMessage().equals("认证照片已提交"), 15000));
        confirmDialog();
        assertTrue(upload.isFinishing());
        // Pausing and resuming through the kept controller makes the detail screen load its state
        // again, now passed.
        controllers.get(detail).pause().resume();
        assertTrue(waitFor(() -> text(detail, state).endsWith("认证结果：认证通过"), 15000));
        target.finish();
        // The entry screen's result handed to main makes main store the voice option as on in its
        // preferences.
        shadowOf(main).receiveResult(recognition, shadowOf(target).getResultCode(), shadowOf(target).getResultIntent());
        assertTrue(main.getSharedPreferences("Realnen", 0).getBoolean("voice_open_value", false));
    }

    /** Answers the system camera's request for a photo of the ID card as a camera app would: the photo in its file. */
    private static void photographIdCard(IdCardCaptureActivity capture, int button) throws Exception {
        // The file provider keeps its roots for the process's life; the host gives each application its own storage.
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        capture.findViewById(button).performClick();
        ShadowActivity.IntentForResult started = nextForResult(capture);
        // The screen asks the system camera for a photo; the test plays that app by writing a JPEG
        // into the file the screen handed out.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, started.intent.getAction());
        java.nio.file.Files.write(capture.getCurrentFile().toPath(), jpeg(frame(GOOD_FACE)));
        // A null data intent with RESULT_OK, since the photo is in the file.
        shadowOf(capture).receiveResult(started.intent, Activity.RESULT_OK, null);
        waitFor(() -> false, 300);
    }

    /** The collection that the camera hands the photo to, submitted on the real-name flow's upload screen, which shows its answer. */
    private UniversalCollectUploadActivity collectAndSubmit(CameraPreviewActivity camera) {
        String photo = capture(camera);
        // In this flow the camera screen starts collection itself, so the photo comes by intent
        // extra, not by a result.
        CollectActivity collect = open(next(camera), CollectActivity.class);
        assertEquals(photo, collect.getIntent().getStringExtra("imagePath"));
        collect.findViewById(com.calvatix.socialsecurity_recognize.R.id.action_collect_submit).performClick();
        UniversalCollectUploadActivity upload = open(next(collect), UniversalCollectUploadActivity.class);
        // Submitting finishes collection and opens the upload screen, which shows the answer and
        // finishes once it is confirmed.
        assertTrue(collect.isFinishing());
        assertTrue(waitFor(() -> dialogMessage().equals("提交成功"), 15000));
        confirmDialog();
        assertTrue(upload.isFinishing());
        return upload;
    }

    @Test
    public void universalCollectionTakesIdCardTipsAndFaceThenSubmits() throws Exception {
        MainActivity main = reachMain("13800000001");
        main.findViewById(R.id.main_third_tab).performClick();
        waitFor(() -> false, 3000);
        main.findViewById(R.id.identity_authentication).performClick();
        SelectTargetActivity target = open(nextForResult(main).intent, SelectTargetActivity.class);
        IdCardCaptureActivity capture = open(next(target), IdCardCaptureActivity.class);
        // The entry screen finishes itself once ID card capture starts.
        assertTrue(target.isFinishing());
        photographIdCard(capture, com.calvatix.socialsecurity_recognize.R.id.take_front_photo);
        photographIdCard(capture, com.calvatix.socialsecurity_recognize.R.id.take_backend_photo);
        capture.findViewById(com.calvatix.socialsecurity_recognize.R.id.action_submit_id_card_photos).performClick();
        ShadowActivity.IntentForResult tips = nextForResult(capture);
        // The tips screen is started for request 5351 and has three pages; its check box turns the
        // tips preference off.
        assertEquals(5351, tips.requestCode);
        CollectTipActivity tip = open(tips.intent, CollectTipActivity.class);
        assertEquals(3, ((ViewPager) tip.findViewById(com.calvatix.socialsecurity_recognize.R.id.collect_tip_banner)).getAdapter().getCount());
        tip.findViewById(com.calvatix.socialsecurity_recognize.R.id.collect_tip_visible_check).performClick();
        assertTrue(!tip.getSharedPreferences("collectTipPreference", 0).getBoolean("collectTipSwitch", true));
        tip.findViewById(com.calvatix.socialsecurity_recognize.R.id.action_collect_tip_start_collect).performClick();
        collectAndSubmit(openCamera(tip));
        // After the submit no unsent record is left for this user.
        assertTrue(waitFor(() -> new CollectDao(main).queryUnsent(1001L).isEmpty(), 5000));
    }

    @Test
    public void relativeCollectionWithoutTipsEndsAtReviewPage() throws Exception {
        MainActivity main = reachMain("13800000001");
        // With the tips preference off, ID card capture goes straight to the camera, which is why
        // openCamera() is called on it.
        main.getSharedPreferences("collectTipPreference", 0).edit().putBoolean("collectTipSwitch", false).commit();
        SelectTargetActivity target = open(RelativesTest.rebind(RelativesTest.openCards(main)).intent, SelectTargetActivity.class);
        IdCardCaptureActivity capture = open(next(target), IdCardCaptureActivity.class);
        photographIdCard(capture, com.calvatix.socialsecurity_recognize.R.id.take_front_photo);
        photographIdCard(capture, com.calvatix.socialsecurity_recognize.R.id.take_backend_photo);
        capture.findViewById(com.calvatix.socialsecurity_recognize.R.id.action_submit_id_card_photos).performClick();
        UniversalCollectUploadActivity upload = collectAndSubmit(openCamera(capture));
        Intent review = next(upload);
        assertEquals(RecognizeResultActivity.class.getName(), review.getComponent().getClassName());
        // The review page gets status 2 and the relative as its extras.
        assertEquals(2, review.getIntExtra("recognizeStutas", -1));
        assertEquals("陈秀英", ((AgentMember) review.getSerializableExtra("agentMember")).getUserName());
    }

    @Test
    public void nfcCardReadErrorWithoutCard() throws Exception {
        MainActivity main = reachMain("13800000001");
        main.findViewById(R.id.main_third_tab).performClick();
        waitFor(() -> false, 500);
        main.findViewById(R.id.to_nfc_authenticate_container).performClick();
        // Without a card, the NFC entry shows a dialog instead of opening the identity screen.
        assertTrue(waitFor(() -> dialogMessage().equals("暂不支持该功能"), 5000));
    }

    @Test
    public void nfcIdentityCollectsFaceOfCardHolder() throws Exception {
        MainActivity main = reachMain("13800000001");
        main.findViewById(R.id.main_third_tab).performClick();
        waitFor(() -> false, 500);
        // The card carries the good-face JPEG as its photo, Base64 without line breaks.
        String pic = Base64.encodeToString(jpeg(frame(GOOD_FACE)), Base64.NO_WRAP);
        CardInfo card = new CardInfo("SX1410210006", "141021196011110063", "陈秀英", "2020-01-01", "2030-01-01", pic);
        // layCard is called before each read here: once before this tap and again before reading
        // again.
        CardReadManager.getInstance().layCard(card);
        main.findViewById(R.id.to_nfc_authenticate_container).performClick();
        NfcIdentityActivity identity = open(next(main), NfcIdentityActivity.class);
        assertEquals("姓名：陈秀英", text(identity, R.id.card_info_user_name));
        assertTrue(waitFor(() -> identity.findViewById(R.id.start_my_nfc_recognize).isShown(), 15000));
        identity.findViewById(R.id.start_my_nfc_recognize).performClick();
        Application app = RuntimeEnvironment.getApplication();
        // The detection screen is started through the application, so it is read from the
        // application's queue.
        assertTrue(waitFor(() -> shadowOf(app).peekNextStartedActivity() != null, 15000));
        NfcDetectionActivity detection = open(shadowOf(app).getNextStartedActivity(), NfcDetectionActivity.class);
        CameraPreviewActivity camera = openCamera(detection);
        capture(camera);
        returnPhoto(detection, camera);
        NfcCollectUploadActivity upload = open(next(detection), NfcCollectUploadActivity.class);
        // The upload screen gets the card's ID number as an extra.
        assertEquals("141021196011110063", upload.getIntent().getStringExtra("idNumber"));
        NfcRecognizePassActivity pass = open(next(upload), NfcRecognizePassActivity.class);
        pass.findViewById(com.calvatix.socialsecurity_recognize.R.id.nfc_back_to_home).performClick();
        assertTrue(waitFor(() -> shadowOf(app).peekNextStartedActivity() != null, 5000));
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // A second read of the same card shows the already-authenticated view and hides the start
        // button.
        CardReadManager.getInstance().layCard(card);
        identity.findViewById(R.id.start_my_nfc_read_again).performClick();
        NfcIdentityActivity again = open(next(identity), NfcIdentityActivity.class);
        assertTrue(waitFor(() -> again.findViewById(R.id.my_nfc_has_authenticated).isShown(), 15000));
        assertTrue(!again.findViewById(R.id.start_my_nfc_recognize).isShown());
    }
}
