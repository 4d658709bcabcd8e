/*
 * Checks DownloadManager against a JDK HttpServer bound to a free port on 127.0.0.1. The /app.apk
 * handler records each Range header and answers from that header's start offset, with 200 for
 * offset zero and 206 otherwise, while /chunked.apk sends the whole body with no declared length.
 * Before each test the body is filled, the server started and Configs initialised and marked ready
 * as at app start-up. The download helper then starts a download and pumps the main looper until
 * the listener reports completion or an error, or ten seconds pass. The tests check the bytes
 * written, the ranges requested, progress on the main thread and the offset saved in
 * PreferenceHelper.
 */
package com.lantelix.commonlibrary.data.net.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.lantelix.commonlibrary.config.Configs;
import com.lantelix.commonlibrary.file.PreferenceHelper;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Cache;
import okhttp3.Headers;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An APK-style download from a server on this machine, the way DownLoadService starts one. */
@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {
    /**
     * TemporaryFolder gives each test an empty directory and deletes it afterwards, so a file left
     * by one test never feeds another test's resume.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private HttpServer server;
    /**
     * Range headers in arrival order; each test reads index 0 as the first request of its
     * download.
     */
    private final List<String> ranges = new ArrayList<>();
    /**
     * The file both paths serve; it is compared byte for byte with what lands on disk.
     */
    private final byte[] body = new byte[50_000];

    @Before
    public void startServer() throws Exception {
        for (int i = 0; i < body.length; i++) {
            // Each byte is i * 31 cut to 8 bits, e.g. index 9 gives 279, stored as 23, so bytes
            // written at a wrong offset show up as a mismatch.
            body[i] = (byte) (i * 31);
        }
        // Port 0 lets the system pick a free port, which the tests read back from getAddress().
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/app.apk", exchange -> {
            // DownloadManager is expected to send a Range header on every request to this path, of
            // the form bytes=N- or bytes=N-M.
            String range = exchange.getRequestHeaders().getFirst("Range");
            ranges.add(range);
            // The start is the number between "bytes=" and the dash, e.g. 20000 for
            // "bytes=20000-50000".
            int start = Integer.parseInt(range.substring("bytes=".length(), range.indexOf('-')));
            // The declared length is what remains after the start, e.g. 30,000 bytes for a start
            // of 20,000.
            exchange.sendResponseHeaders(start == 0 ? 200 : 206, body.length - start);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body, start, body.length - start);
            }
        });
        server.createContext("/chunked.apk", exchange -> {
            // A length of 0 makes HttpServer use chunked transfer encoding, so the client gets no
            // Content-Length.
            exchange.sendResponseHeaders(200, 0);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // What the app's start-up sets before any request.
        Application app = RuntimeEnvironment.getApplication();
        // Configs must be ready before any request; the HTTP cache sits in the shared temp
        // directory and is capped at 1 << 20 bytes, i.e. 1 MiB.
        Configs.init(app).setApiHost("http://127.0.0.1/").setRequestTimeout(5000L)
                .setCache(new Cache(new File(System.getProperty("java.io.tmpdir"), "common-test-http-cache"), 1 << 20))
                .setCommonHeaders(Headers.of("X-App", "scanner")).markReady();
    }

    @After
    public void stopServer() {
        // stop(0) closes the server at once, without waiting for exchanges still open.
        server.stop(0);
    }

    /** Downloads with the app's listener and waits for its end; returns the error, or null. */
    private String download(File file, String path, List<Integer> progress) throws InterruptedException {
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + path;
        // One-element arrays let the anonymous listener write results that the polling loop below
        // reads.
        boolean[] complete = {false};
        String[] error = {null};
        DownloadManager.getInstance().download(RuntimeEnvironment.getApplication(), file, url, new DownloadListener() {
            @Override
            public void onProgress(int currentProgress) {
                // Each progress callback must arrive on the main looper, which only the loop below
                // drains.
                assertEquals(Looper.getMainLooper(), Looper.myLooper());
                progress.add(currentProgress);
            }

            @Override
            public void onError(String message) {
                error[0] = message;
            }

            @Override
            public void onComplete() {
                complete[0] = true;
            }
        });
        // Work posted to the main looper runs only when it is idled, so the loop sleeps 20 ms and
        // idles it until an outcome arrives or ten seconds pass.
        long end = System.currentTimeMillis() + 10_000;
        while (!complete[0] && error[0] == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A timeout with neither flag set fails here instead of returning null, which callers
        // would read as success.
        assertTrue(complete[0] || error[0] != null);
        return error[0];
    }

    @Test
    public void downloadsTheFileAndReportsProgressOnTheMainThread() throws Exception {
        File file = new File(dir.getRoot(), "apk/app.apk");
        List<Integer> progress = new ArrayList<>();

        assertNull(download(file, "/app.apk", progress));

        // A fresh download asks from offset 0 with an open end.
        assertEquals("bytes=0-", ranges.get(0));
        assertArrayEquals(body, Files.readAllBytes(file.toPath()));
        // The last progress value reported must be 100.
        assertEquals(Integer.valueOf(100), progress.get(progress.size() - 1));

        // A server that sends no length (a chunked answer) gives the whole file too.
        File chunked = new File(dir.getRoot(), "apk/chunked.apk");
        // Without a total size from the server the file must still arrive whole.
        assertNull(download(chunked, "/chunked.apk", new ArrayList<>()));
        assertArrayEquals(body, Files.readAllBytes(chunked.toPath()));
    }

    @Test
    public void resumesFromTheSavedOffset() throws Exception {
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/app.apk";
        // The resume state is a full-length file holding the first 20,000 bytes plus zeros, and
        // the offset saved under the URL as key.
        File file = dir.newFile("app.apk");
        // A first run stopped after 20000 bytes of the pre-sized file.
        byte[] partial = new byte[body.length];
        System.arraycopy(body, 0, partial, 0, 20_000);
        Files.write(file.toPath(), partial);
        PreferenceHelper.getInstance(RuntimeEnvironment.getApplication()).putLong(url, 20_000L);

        assertNull(download(file, "/app.apk", new ArrayList<>()));

        // The resumed request names both the saved offset and the total length, here
        // bytes=20000-50000.
        assertEquals("bytes=20000-" + body.length, ranges.get(0));
        assertArrayEquals(body, Files.readAllBytes(file.toPath()));
        // After completion the offset stored under the URL equals the full length.
        assertEquals(body.length, PreferenceHelper.getInstance(RuntimeEnvironment.getApplication()).getLong(url, 0L));
    }

    @Test
    public void aFailedRequestEndsTheDownload() throws Exception {
        // /missing.apk has no handler, so HttpServer answers 404 and the listener gets onError
        // with a non-null message.
        assertNotNull(download(new File(dir.getRoot(), "missing.apk"), "/missing.apk", new ArrayList<>()));
        // Otherwise the update screen would answer "downloading" for ever.
        assertFalse(DownloadManager.getInstance().isDownloading());
    }
}
