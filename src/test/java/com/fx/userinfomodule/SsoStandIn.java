package com.fx.userinfomodule;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.lantelix.commonlibrary.config.Configs;
import com.lantelix.commonlibrary.data.request.HttpRequestDispatcher;
import com.lantelix.commonlibrary.data.request.NetworkGateway;
import com.lantelix.commonlibrary.data.request.ResponseCallback;

import java.io.File;
import java.util.Map;
import java.util.concurrent.Callable;

import okhttp3.Cache;
import okhttp3.Headers;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.SsoServer;

/**
 * The account server stand-in on this machine (its host name mapped here by the hosts file that
 * the test command names), the network set up as the app does at start, and a signed-out session.
 */
public abstract class SsoStandIn {
    protected SsoServer server;

    @After
    public void stopServer() {
        // Each test starts its own server in setUp, so each one is stopped.
        server.stop();
    }

    @Before
    public void setUp() throws Exception {
        server = SsoServer.start("stubs/server/sso.p12");
        // Configs below also gets a 1 << 20 byte (1 MiB) HTTP cache in the temp directory.
        Application app = RuntimeEnvironment.getApplication();
        // The common headers and timeout are those of the common library's NetworkGatewayTest: the
        // first request of the test run builds the one OkHttp client from them.
        Configs.init(app).setApiHost("https://sso.docs.example/").setRequestTimeout(5000L)
                .setCache(new Cache(new File(System.getProperty("java.io.tmpdir"), "common-test-http-cache"), 1 << 20))
                .setCommonHeaders(Headers.of("X-App", "scanner")).markReady();
        // Set after Configs is ready, so every get and post in the tests goes through the
        // main-thread hand-over.
        NetworkGateway.setDelegate(new MainThreadDispatcher());
        AccountSession.getInstance().init(app);
        // Every test starts signed out, whatever an earlier test left in the shared session.
        AccountSession.getInstance().saveUserInfo(null);
    }

    /**
     * On a phone Retrofit hands its answers to the main thread; under Robolectric it finds no
     * Android platform and answers on OkHttp's threads, so the answers are handed over here.
     */
    static class MainThreadDispatcher extends HttpRequestDispatcher {
        @Override
        public void get(String url, Map<String, Object> params, ResponseCallback callback) {
            super.get(url, params, new OnMainThread(callback));
        }

        @Override
        public void post(String url, Map<String, Object> params, ResponseCallback callback) {
            super.post(url, params, new OnMainThread(callback));
        }
    }

    static class OnMainThread implements ResponseCallback {
        final ResponseCallback callback;
        final Handler main = new Handler(Looper.getMainLooper());

        OnMainThread(ResponseCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onSuccess(String result) {
            // Answers run in arrival order, and only when the main looper is idled, as await does.
            main.post(() -> callback.onSuccess(result));
        }

        @Override
        public void onFailure(int errorCode, String errorMsg) {
            main.post(() -> callback.onFailure(errorCode, errorMsg));
        }
    }

    /** A view of the page shown over the login choices (the fragment in R.id.main). */
    @SuppressWarnings("unchecked")
    protected static <V extends View> V page(Activity activity, int id) {
        // The activity's own layout also holds some of these ids (tv_protocol); searching inside
        // R.id.main finds the page's one.
        return (V) activity.findViewById(R.id.main).findViewById(id);
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) page(activity, id)).setText(text);
    }

    /** Runs the main looper until the condition holds (the replies arrive on other threads). */
    protected static void await(Callable<Boolean> condition) throws Exception {
        // At most 15 s, polling every 20 ms. Errors show as toasts, so the last one goes into the
        // failure message.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            assertTrue("timed out; last toast: " + ShadowToast.getTextOfLatestToast(), System.currentTimeMillis() < end);
            Thread.sleep(20);
            // Runs the answers the dispatcher has posted.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
