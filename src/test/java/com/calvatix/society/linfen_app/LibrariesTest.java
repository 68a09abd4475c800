/*
 * Drives the deprecated screens and bundled libraries under Robolectric the way a user or caller
 * would, then checks the intents, toasts, dialogs, callbacks and files they produce. Tests of the
 * app's own flow begin at the main screen through HostTest.reachMain. The others start the local
 * server directly or put a library view into a bare AppCompatActivity. The helpers cover the parts
 * Robolectric does not do alone: next waits for the started activity, frameWithQrCode builds a
 * camera frame, offlineAnswers resets the cache singletons and collects RequestManager results,
 * and tap sends touches to one keyboard key.
 */
package com.calvatix.society.linfen_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.inputmethodservice.Keyboard;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.design.widget.TextInputLayout;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvatix.society.linfen_app.view.activity.deprecated.NewUserTipActivity;
import com.calvatix.society.linfen_app.view.activity.deprecated.QCCodeActivity;
import com.calvatix.society.linfen_app.view.activity.deprecated.ScanResultsActivity;
import com.calvatix.society.linfen_app.view.activity.deprecated.ScheduleQueryActivity;
import com.calvatix.society.linfen_app.view.activity.main.MainActivity;
import com.calvatix.society.linfen_app.view.activity.main.UserPayRecordActivity;
import com.calvatix.society.linfen_app.zxing.camera.CameraManager;
import com.draravan.customkeyboard.KeyboardIdentity;
import com.draravan.customkeyboard.KeyboardUtils;
import com.draravan.customkeyboard.MyKeyBoardView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lorvalio.android_cancer.network_wrapper.offline.database.DatabaseManager;
import com.lorvalio.android_cancer.network_wrapper.offline.database.OfflineDataBaseHelper;
import com.lorvalio.android_cancer.network_wrapper.offline.database.OfflineDatabaseDao;
import com.lorvalio.android_cancer.network_wrapper.offline.network.RequestManager;
import com.lorvalio.summer.water_mark_camera.PhotoReviewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

import person.lorvalio.riven.dynamic_form.FormGenerator;
import person.lorvalio.riven.dynamic_form.elements.EditTextElement;

/** The deprecated screens and the small libraries, run from where the app or a caller opens them. */
@RunWith(RobolectricTestRunner.class)
public class LibrariesTest extends HostTest {

    /** The host's media player knows every clip it is given: a short sound of 200 ms. */
    @Before
    public void mediaPlayerAcceptsClips() {
        // Without a registered provider, ShadowMediaPlayer rejects data sources it does not know,
        // so every source is answered with a 200 ms clip and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
    }

    /**
     * Polls for up to 15 seconds until the activity has started another one, then takes that
     * intent off the queue; if nothing came, the result is null and the caller fails when it uses
     * the intent.
     */
    private static Intent next(Activity activity) {
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null, 15000);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** An NV21 preview frame whose luminance shows the QR code of the text on white. */
    private static byte[] frameWithQrCode(String text, int width, int height) throws Exception {
        // The code is square, as large as the shorter side and centred; for 640x480 it is 480x480
        // with left = 80 and top = 0.
        int side = Math.min(width, height);
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        // NV21 holds width*height luminance bytes followed by half as many interleaved chroma
        // bytes, so 640x480 takes 307200 + 153600 = 460800 bytes; filling with 0xFF makes every
        // luminance byte white.
        byte[] frame = new byte[width * height * 3 / 2];
        java.util.Arrays.fill(frame, (byte) 0xFF);
        int left = (width - side) / 2;
        int top = (height - side) / 2;
        for (int y = 0; y < side; y++) {
            for (int x = 0; x < side; x++) {
                // Each dark module sets the luminance byte at row top+y, column left+x to black;
                // only the luminance plane carries the code.
                if (code.get(x, y)) frame[(top + y) * width + left + x] = 0;
            }
        }
        // Chroma bytes at 128 are neutral, so the frame has no colour.
        java.util.Arrays.fill(frame, width * height, frame.length, (byte) 128);
        return frame;
    }

    @Test
    public void qrScanFromPayRecordsReadsCodeFromPreviewFrame() throws Exception {
        // Path through the app: third tab, then the pay record entry opens UserPayRecordActivity,
        // whose check_true button must open QCCodeActivity.
        MainActivity main = reachMain("13800000001");
        main.findViewById(R.id.main_third_tab).performClick();
        waitFor(() -> false, 200);
        main.findViewById(R.id.my_pay_record).performClick();
        // Robolectric only records a started activity, so each screen is built from the intent the
        // previous one sent.
        UserPayRecordActivity records = Robolectric.buildActivity(UserPayRecordActivity.class, next(main)).setup().get();
        records.findViewById(R.id.check_true).performClick();
        Intent scan = next(records);
        assertEquals(QCCodeActivity.class.getName(), scan.getComponent().getClassName());
        QCCodeActivity scanner = Robolectric.buildActivity(QCCodeActivity.class, scan).setup().get();

        SurfaceView preview = scanner.findViewById(R.id.preview_view);
        SurfaceHolder holder = preview.getHolder();
        // The fake surface holder never fires its callbacks, so the test calls surfaceCreated on
        // each registered one itself before reading the camera out of CameraManager's private
        // field.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        Camera camera = ReflectionHelpers.getField(CameraManager.get(), "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The frame is built at the camera's own preview size, so its byte length and layout match
        // what the preview callback reports.
        shadowOf(camera).invokePreviewCallback(frameWithQrCode("LF-PAY-2026-0615-0001", size.width, size.height));

        // The decoded text must arrive as the CONTENT extra of a ScanResultsActivity intent, and
        // the scanner must be finishing.
        Intent result = next(scanner);
        assertEquals(ScanResultsActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("LF-PAY-2026-0615-0001", result.getStringExtra("CONTENT"));
        assertTrue(scanner.isFinishing());
        // Building the result screen from that intent only checks that it sets up with the extra.
        Robolectric.buildActivity(ScanResultsActivity.class, result).setup();
    }

    @Test
    public void newUserTipAsksForConsentFirst() {
        NewUserTipActivity screen = Robolectric.buildActivity(NewUserTipActivity.class).setup().get();
        // With the box unchecked the confirm button only shows the consent toast; once checked,
        // the same click shows a different toast.
        screen.findViewById(R.id.confirm_apply).performClick();
        assertEquals("请先阅读并勾选同意选项", ShadowToast.getTextOfLatestToast());
        ((CheckBox) screen.findViewById(R.id.is_read_tips)).setChecked(true);
        screen.findViewById(R.id.confirm_apply).performClick();
        assertEquals("暂未到开放时间", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void scheduleQueryHelpExplainsWhereRecordsComeFrom() {
        ScheduleQueryActivity screen = Robolectric.buildActivity(ScheduleQueryActivity.class).setup().get();
        // The help button opens an AlertDialog; its text is read through the platform's
        // android.R.id.message view.
        screen.findViewById(R.id.simple_question).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView message = dialog.findViewById(android.R.id.message);
        assertTrue(message.getText().toString().contains("签字确认"));
    }

    /**
     * What the offline requests answer, in order. The cache's database singletons keep the context
     * of the application they were first opened with, so each test's application gets its own.
     */
    private static List<String> offlineAnswers() {
        // Nulling both static instance fields forces the singletons to be rebuilt on their next
        // use with the current test's application.
        ReflectionHelpers.setStaticField(DatabaseManager.class, "instance", null);
        ReflectionHelpers.setStaticField(OfflineDataBaseHelper.class, "ourInstance", null);
        // A copy-on-write list lets callbacks arriving on another thread append while waitFor
        // reads the size.
        List<String> answers = new CopyOnWriteArrayList<>();
        // The callback is static on RequestManager, so each call replaces the previous test's one;
        // errors get a prefix so both kinds fit in one list.
        RequestManager.setDataCallback(new RequestManager.DataCallback() {
            @Override
            public void callData(String data) {
                answers.add(data);
            }

            @Override
            public void onError(String e) {
                answers.add("error: " + e);
            }
        });
        return answers;
    }

    @Test
    public void offlineCacheAnswersStoredRequestOnceNetworkIsGone() throws Exception {
        startServer();
        Application app = RuntimeEnvironment.getApplication();
        List<String> answers = offlineAnswers();
        String url = server.baseUrl() + "/foundation/v1.0/mobile/public/api/system/message/requestVerificationCode/";
        HashMap<String, Object> body = new HashMap<>();
        body.put("mobile", "13800000001");
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // The original network info is kept so it can be restored; a null active network makes
        // RequestManager treat the device as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        RequestManager.create(app, RequestManager.POST, url, null, body);
        // Phase one, offline with an empty cache: the only answer is the error.
        assertTrue(waitFor(() -> answers.size() == 1, 5000));
        assertEquals("error: 暂无离线数据", answers.get(0));

        shadowOf(connectivity).setActiveNetworkInfo(network);
        RequestManager.create(app, RequestManager.POST, url, null, body);
        // Phase two goes over HTTP to the local server, hence the longer timeout; the answer must
        // carry the sent-code message.
        assertTrue(waitFor(() -> answers.size() == 2, 15000));
        assertTrue(answers.get(1), answers.get(1).contains("验证码已发送"));
        // The stored row may appear after the callback, so the count is polled rather than read
        // once.
        assertTrue(waitFor(() -> OfflineDatabaseDao.queryCountOfData() == 1, 5000));

        shadowOf(connectivity).setActiveNetworkInfo(null);
        RequestManager.create(app, RequestManager.POST, url, null, body);
        assertTrue(waitFor(() -> answers.size() == 3, 5000));
        assertEquals(answers.get(1), answers.get(2));
        // Phase three, offline again: the stored answer comes back unchanged and a toast reports
        // that cached data was used.
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("缓存数据"));
    }

    @Test
    public void offlineCacheFindsQueryRequestByItsParameters() throws Exception {
        startServer();
        Application app = RuntimeEnvironment.getApplication();
        List<String> answers = offlineAnswers();
        String url = server.baseUrl() + "/foundation/v1.0/mobile/public/api/user/getPhoneNumberByIdNumber/";
        HashMap<String, Object> query = new HashMap<>();
        query.put("idNumber", "141021198503150036");
        // Here the parameters go as a GET query, and the cache must match the later request by
        // those parameters.
        RequestManager.create(app, RequestManager.GET, url, null, query);
        assertTrue(waitFor(() -> answers.size() == 1, 15000));
        assertTrue(answers.get(0), answers.get(0).contains("138****0001"));
        assertTrue(waitFor(() -> OfflineDatabaseDao.queryCountOfData() == 1, 5000));

        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        RequestManager.create(app, RequestManager.GET, url, null, query);
        assertTrue(waitFor(() -> answers.size() == 2, 5000));
        // The offline answer must equal the online one word for word.
        assertEquals(answers.get(0), answers.get(1));
    }

    @Test
    public void identityKeyboardTypesIntoItsField() {
        // The keyboard view must carry the library's keyboard_view id and start hidden;
        // bindKeyboard ties the identity-card keyboard to the field.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        LinearLayout layout = new LinearLayout(host);
        layout.setOrientation(LinearLayout.VERTICAL);
        EditText field = new EditText(host);
        MyKeyBoardView keyboardView = new MyKeyBoardView(host, null);
        keyboardView.setId(com.draravan.customkeyboard.R.id.keyboard_view);
        keyboardView.setVisibility(View.GONE);
        layout.addView(field);
        layout.addView(keyboardView);
        host.setContentView(layout);
        KeyboardUtils.bindKeyboard(new KeyboardIdentity(host), field);

        field.performClick();
        waitFor(() -> false, 50);
        // Clicking the field shows the keyboard after a short idle of the main looper.
        assertEquals(View.VISIBLE, keyboardView.getVisibility());
        // Traced: 1, 4, X give "14X", the delete key drops the X, 7 gives "147", and the done key
        // hides the keyboard.
        for (String label : new String[]{"1", "4", "X", "删除", "7", "完成"}) tap(keyboardView, label);
        assertEquals("147", field.getText().toString());
        assertEquals(View.GONE, keyboardView.getVisibility());
    }

    private static void tap(MyKeyBoardView view, String label) {
        for (Keyboard.Key key : view.getKeyboard().getKeys()) {
            if (!label.contentEquals(key.label)) continue;
            // Key coordinates are relative to the keyboard area, so the view's padding is added
            // and the tap lands at the key's centre.
            float x = view.getPaddingLeft() + key.x + key.width / 2f;
            float y = view.getPaddingTop() + key.y + key.height / 2f;
            long now = SystemClock.uptimeMillis();
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
            // Down and up at the same point 50 ms apart make a press the keyboard view accepts as
            // a tap.
            view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
            waitFor(() -> false, 50);
            return;
        }
        // Reached only when no key carries the label, so a missing key fails the test.
        throw new AssertionError("no key " + label);
    }

    @Test
    public void dynamicFormCollectsItsFields() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Map<String, String> values = new LinkedHashMap<>();
        // Each addElement returns the form's root view; the loop keeps the last one, which must
        // hold both elements.
        FormGenerator form = FormGenerator.getInstance(host);
        View root = null;
        for (String title : new String[]{"姓名", "身份证号"}) {
            root = form.addElement(new EditTextElement(host, title, "请输入" + title, true) {
                @Override
                public void onValueChanged(String value) {
                    // Each element writes under its own title, so the map holds one entry per
                    // field.
                    values.put(title, value);
                }
            });
        }
        host.setContentView(root);
        LinearLayout container = root.findViewById(person.lorvalio.riven.dynamic_form.R.id.form_container);
        assertEquals(2, container.getChildCount());
        ((TextInputLayout) container.getChildAt(0).findViewById(R.id.edit_content)).getEditText().setText("张明");
        ((TextInputLayout) container.getChildAt(1).findViewById(R.id.edit_content)).getEditText().setText("141021198503150036");
        // A LinkedHashMap keeps the first-put order, which fixes the order in this string.
        assertEquals("{姓名=张明, 身份证号=141021198503150036}", values.toString());
    }

    @Test
    public void watermarkReviewSavesMarkedPhoto() throws Exception {
        allowStorage();
        // The photo lives in the app's external files directory, which is also where the marked
        // copy is expected.
        File photo = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "photo.jpg");
        photo.getParentFile().mkdirs();
        // A blank 640x480 JPEG written with the JVM's ImageIO is enough for the screen to load.
        ImageIO.write(new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoReviewActivity.class)
                .putExtra("imagePath", photo.getPath()).putExtra("time", "2026-06-15 10:20")
                .putExtra("address", "临汾市尧都区").putExtra("curTime", 1781490000000L);
        PhotoReviewActivity review = Robolectric.buildActivity(PhotoReviewActivity.class, intent).setup().get();
        // The address extra must show on the photo's address label.
        assertEquals("临汾市尧都区", ((TextView) review.findViewById(com.lorvalio.summer.water_mark_camera.R.id.pic_address)).getText().toString());

        review.findViewById(com.lorvalio.summer.water_mark_camera.R.id.sure).performClick();
        assertTrue(review.isFinishing());
        // Confirming must finish the screen with RESULT_OK and put the saved path in the picPath
        // extra.
        assertEquals(Activity.RESULT_OK, shadowOf(review).getResultCode());
        File saved = new File(shadowOf(review).getResultIntent().getStringExtra("picPath"));
        // The marked copy is named after the curTime extra, 1781490000000.jpg, in the photo's own
        // directory.
        assertEquals(new File(photo.getParentFile(), "1781490000000.jpg"), saved);
        assertTrue(saved.length() > 0);
    }
}
