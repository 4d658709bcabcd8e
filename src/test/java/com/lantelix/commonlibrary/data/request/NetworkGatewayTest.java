package com.lantelix.commonlibrary.data.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.lantelix.commonlibrary.config.Configs;
import com.lantelix.commonlibrary.data.ErrorCode;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Cache;
import okhttp3.Headers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A form POST through the gateway (its OkHttp client, headers included, is built once a run by whichever test comes first), read back through ResultCallback, as AdvertClient does. */
@RunWith(RobolectricTestRunner.class)
public class NetworkGatewayTest {
    private HttpServer server;
    /**
     * Two entries per request reaching the handler: the method, then the decoded form body.
     */
    private final List<String> seen = new ArrayList<>();
    /**
     * Envelope with ret, msg and data, where data's keys match Icon's field names.
     */
    private String reply = "{\"ret\":200,\"msg\":\"ok\",\"data\":{\"name\":\"扫描\",\"size\":48}}";

    /**
     * Target type of the callback; its fields are name and size, the keys inside data.
     */
    public static class Icon {
        String name;
        int size;
    }

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/getIconInfo", exchange -> {
            ByteArrayOutputStream form = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                byte[] buffer = new byte[1024];
                // Reads the body in 1 KB chunks until read returns -1.
                for (int n; (n = in.read(buffer)) != -1; ) {
                    form.write(buffer, 0, n);
                }
            }
            seen.add(exchange.getRequestMethod());
            // The form body is percent-decoded before being recorded, so tests compare plain text
            // such as "channel=huawei".
            seen.add(URLDecoder.decode(form.toString("UTF-8"), "UTF-8"));
            // This local reply hides the field of the same name; the field is read at request
            // time, so a change before post takes effect.
            byte[] reply = this.reply.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        // What the app's start-up sets before any request.
        Configs.init(RuntimeEnvironment.getApplication()).setApiHost("http://127.0.0.1/").setRequestTimeout(5000L)
                .setCache(new Cache(new File(System.getProperty("java.io.tmpdir"), "common-test-http-cache"), 1 << 20))
                .setCommonHeaders(Headers.of("X-App", "scanner")).markReady();
        // Sets the dispatcher the gateway hands requests to, before any post in the test.
        NetworkGateway.setDelegate(new HttpRequestDispatcher());
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private Object[] post(String path) throws InterruptedException {
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + path;
        HashMap<String, Object> params = new HashMap<>();
        params.put("channel", "huawei");
        // Slot 0 receives the parsed Icon, slot 1 the text "code message" from onError; a timeout
        // leaves both null.
        Object[] result = {null, null};
        // 200 is the success code passed to the callback, the value ret is compared with.
        NetworkGateway.getInstance().post(url, params, new ResultCallback<Icon>(200) {
            @Override
            public void onResult(Icon icon, int ret, String msg) {
                result[0] = icon;
            }

            @Override
            public void onError(int code, String message) {
                result[1] = code + " " + message;
            }
        });
        long end = System.currentTimeMillis() + 10_000;
        // Callbacks are posted to the main looper, so it is idled every 20 ms until a slot is
        // filled or ten seconds pass.
        while (result[0] == null && result[1] == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result;
    }

    @Test
    public void postsTheFormAndParsesTheEnvelopesData() throws Exception {
        Object[] result = post("/api/getIconInfo");

        // No error slot and an Icon built from data show the envelope was unwrapped.
        assertEquals(null, result[1]);
        assertTrue(result[0] instanceof Icon);
        assertEquals("扫描", ((Icon) result[0]).name);
        assertEquals(48, ((Icon) result[0]).size);
        // The handler saw a POST whose form held exactly the one parameter.
        assertEquals("POST", seen.get(0));
        assertEquals("channel=huawei", seen.get(1));
    }

    @Test
    public void failuresReachTheCallbackAsErrors() throws Exception {
        // Another ret than the caller's success code carries the server's message.
        reply = "{\"ret\":500,\"msg\":\"签名错误\"}";
        // ret 500 differs from the 200 passed in, so onError receives 500 and the server's msg.
        assertEquals("500 签名错误", post("/api/getIconInfo")[1]);
        // An HTTP error status.
        assertEquals("404 Not Found", post("/api/missing")[1]);
        // A body that is not JSON.
        reply = "<html>busy</html>";
        // A body that cannot be parsed is reported with ERROR_RESPONSE_NULL's code and message.
        assertEquals(ErrorCode.ERROR_RESPONSE_NULL.code + " " + ErrorCode.ERROR_RESPONSE_NULL.message,
                post("/api/getIconInfo")[1]);
        // Offline: nothing is sent.
        int sent = seen.size();
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network makes the gateway answer NET_DISCONNECTED; the unchanged
        // size of seen shows no request reached the server.
        shadowOf(manager).setActiveNetworkInfo(null);
        assertEquals(ErrorCode.NET_DISCONNECTED.code + " " + ErrorCode.NET_DISCONNECTED.message,
                post("/api/getIconInfo")[1]);
        assertEquals(sent, seen.size());
    }
}
