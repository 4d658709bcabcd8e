// The app's web API host wap.scanner.example, on this machine: plain http on port 80 at the address
// that the hosts file gives the name (run with -Djdk.net.hosts.file=stubs/server/hosts). Two parts:
// - the update server, a small working replacement: api/getUpdateInfo answers the release that the
//   starter publishes (none at first, so the check finds no update) in the ret 200/data shape of
//   UpdateEntity, and the APK it points at is served, with Range requests for resumed downloads;
// - the ad server, a plain stand-in: api/getAdvertInfo and api/getIconInfo answer the lists the
//   starter sets (empty at first), each item in the shape of AdInfoEntity, and keep the channel
//   (agentId) that asked.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class WapServer {
    public static final String HOST = "wap.scanner.example";

    private final HttpServer server;
    private Map<String, Object> release;
    private String apkPath;
    private byte[] apk;
    private List<?> adverts = new ArrayList<>();
    private String advertAgent;
    private List<?> icons = new ArrayList<>();

    public static WapServer start() throws IOException {
        return new WapServer();
    }

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("Update and ad stand-in on http://" + HOST);
    }

    private WapServer() throws IOException {
        server = Http.http(HOST);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * Publishes a release: the record getUpdateInfo answers from now on (isForceUpdate is the
     * record's value as the app reads it), and the APK file that its downurl serves.
     */
    public synchronized void publish(int versionCode, String versionName, int isForceUpdate, String updateLog, byte[] apk)
            throws NoSuchAlgorithmException {
        this.apk = apk;
        apkPath = "/apk/" + versionCode + ".apk";
        release = new LinkedHashMap<>();
        release.put("id", versionCode);
        release.put("versionCode", versionCode);
        release.put("versionName", versionName);
        release.put("isForceUpdate", isForceUpdate);
        release.put("updateLog", updateLog);
        release.put("downurl", "http://" + HOST + apkPath);
        release.put("md5Str", String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(apk))));
        release.put("size", String.valueOf(apk.length));
        release.put("publishTime", LocalDate.now().toString());
    }

    /** The ads getAdvertInfo answers; each item is written as Gson writes it (e.g. an AdInfoEntity). */
    public synchronized void setAdverts(List<?> adverts) {
        this.adverts = adverts;
    }

    /** The channel (agentId) of the last getAdvertInfo request. */
    public synchronized String advertAgent() {
        return advertAgent;
    }

    /** The icons getIconInfo answers, as setAdverts. */
    public synchronized void setIcons(List<?> icons) {
        this.icons = icons;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.equals("/api/getUpdateInfo")) {
            Http.json(exchange, 200, envelope(release == null ? "已是最新版本" : "ok", release));
        } else if (path.equals("/api/getAdvertInfo")) {
            advertAgent = Http.form(exchange).get("agentId");
            Http.json(exchange, 200, envelope("ok", adverts));
        } else if (path.equals("/api/getIconInfo")) {
            Http.json(exchange, 200, envelope("ok", icons));
        } else if (path.equals(apkPath)) {
            Http.file(exchange, "application/vnd.android.package-archive", apk);
        } else {
            Http.notFound(exchange);
        }
    }

    private static Map<String, Object> envelope(String msg, Object data) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("ret", 200);
        reply.put("msg", msg);
        if (data != null) {
            reply.put("data", data);
        }
        return reply;
    }
}
