package com.norvidor.yxx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import apiserver.ApiServer;
import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;
import cn.bingoogolapple.photopicker.widget.BGASortableNinePhotoLayout;

import com.norvidor.yxx.activity.LoginActivity;
import com.norvidor.yxx.utils.HttpUtils;
import com.norvidor.yxx.utils.PreferenceUtils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.security.KeyStore;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs the app under Robolectric against the API server replacement from stubs/, started once
 * per sandbox on a free loopback port and reset to its seed data before each test. Conscrypt is
 * off, since as a security provider it breaks the JDK's TLS, which serves and reaches that server.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public abstract class AppTest {

    protected static ApiServer api;

    @Before
    public void startApi() throws Exception {
        // api is static, so the first test in a sandbox starts the server and later ones only
        // reset it.
        if (api == null) {
            api = new ApiServer(new File("stubs/apiserver/seed.txt"), Files.createTempDirectory("yxx-upload").toFile());
            trust(api.keyStore);
            // Port 0 lets the server take any free port. The port it gets is written into
            // yxx.api.host together with the loopback address.
            System.setProperty("yxx.api.host", "127.0.0.1:" + api.start(0));
        } else {
            api.reset();
        }
        // Clears the last toast, so waitForToast cannot match a toast from an earlier test.
        ShadowToast.reset();
    }

    /** Makes the app's connections trust the API server's own certificate, as they would a real server's. */
    private static void trust(KeyStore keyStore) throws Exception {
        // SunJSSE is named so that the JDK's own provider does the TLS.
        TrustManagerFactory trust = TrustManagerFactory.getInstance("PKIX", "SunJSSE");
        trust.init(keyStore);
        SSLContext tls = SSLContext.getInstance("TLS", "SunJSSE");
        tls.init(null, trust.getTrustManagers(), null);
        // Affects every HttpsURLConnection the JVM opens after this.
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
    }

    /** Lets ButterKnife's click debouncing re-enable clicks for the next test. */
    @After
    public void settle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, while the requests come back. */
    protected static void waitFor(Callable<Boolean> condition) {
        try {
            // Each round runs 10 ms of looper time and then sleeps 10 ms of real time so the
            // request threads can progress. 1000 rounds give up after at least 20 seconds.
            for (int i = 0; i < 1000; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
                if (condition.call()) {
                    return;
                }
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        // The last toast usually names the check that stopped the flow.
        fail("condition not reached; last toast: " + ShadowToast.getTextOfLatestToast());
    }

    /** Runs the steps while the API server is down, then starts it again on the same port. */
    protected static void whileServerDown(Runnable steps) throws IOException {
        api.stop();
        try {
            steps.run();
        } finally {
            // Restarts on the port the app already holds in BASE_HOST. It runs in finally, so a
            // failing step does not leave the server down for later tests.
            api.start(Integer.parseInt(HttpUtils.BASE_HOST.split(":")[1]));
        }
    }

    protected static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static void idle() {
        // About 300 ms of real time, for requests that may or may not answer.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idles after the click so work posted to the main thread runs.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types the reason into the open reason dialog and taps its OK. */
    protected static void sendReason(String reason) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_reason)).setText(reason);
        // Does not idle; callers wait for the outcome themselves.
        dialog.findViewById(R.id.tv_dialog_ok).performClick();
    }

    /** Logs in through the login screen, as the technician does. */
    protected static LoginActivity login(String account, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(activity, R.id.et_account, account);
        type(activity, R.id.et_password, password);
        click(activity, R.id.btn_login);
        return activity;
    }

    protected static void login() {
        login("zhangsan", "123456");
        // Login answers asynchronously. The stored user shows it has finished.
        waitFor(() -> PreferenceUtils.getInstance().getUserInfo() != null);
    }

    protected static <T extends Activity> T open(Class<T> type, String id) {
        // The ID goes in as a String. DiaryDetailActivity is given an int instead.
        return Robolectric.buildActivity(type, new Intent().putExtra("ID", id)).setup().get();
    }

    /** Taps the grid's add item; the picker's result is handed back with an image file the test writes. */
    protected static void pickPhoto(Activity activity, BGASortableNinePhotoLayout layout) throws IOException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        ((BGASortableNinePhotoLayout.Delegate) activity).onClickAddNinePhotoItem(layout, layout, 0, layout.getData());
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(BGAPhotoPickerActivity.class.getName(), request.getComponent().getClassName());
        File photo = File.createTempFile("photo", ".jpg");
        // Only the file's path goes into the result, so a few bytes are enough.
        Files.write(photo.toPath(), new byte[]{(byte) 0xff, (byte) 0xd8, 1, 2, 3, (byte) 0xff, (byte) 0xd9});
        ArrayList<String> selected = new ArrayList<>();
        selected.add(photo.getPath());
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("EXTRA_SELECTED_IMAGES", selected));
    }

    protected static String text(View view) {
        return ((android.widget.TextView) view).getText().toString();
    }
}
