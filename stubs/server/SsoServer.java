// A plain stand-in for the account server (SSO, login, register, heartbeat), a sign-in service that is
// not rebuilt. It answers, on this machine, the requests of com.fx.userinfomodule (AuthApiImpl,
// RegisterApiImpl, SsoPresenter and the public-key request) in the ret/msg/data shapes its entities
// read. It serves https on port 443 with the certificate in sso.p12 (for sso.docs.example), at the
// address that the hosts file beside it gives that name (run with -Djdk.net.hosts.file). Accounts
// and tickets live in memory. It sends no SMS: the code for a phone number is kept for lastCode.
package server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

import javax.crypto.Cipher;

public class SsoServer {
    private static final String QQ = "OPEN_ID_TYPE_QQ";
    private static final String WX = "OPEN_ID_TYPE_WX";

    private final HttpsServer server;
    private final KeyPair keyPair;
    private final Gson gson = new Gson();
    private final Random random = new Random();
    private int serial;
    /** account -> user; a user is a map of the UserInfoEntity fields plus "password". */
    private final Map<String, Map<String, String>> users = new HashMap<>();
    /** ticket (TGT or ST) -> account */
    private final Map<String, String> tickets = new HashMap<>();
    /** userId -> the device that signed in last */
    private final Map<String, String> devices = new HashMap<>();
    /** register token -> {account, nickname, password, code} */
    private final Map<String, Map<String, String>> pending = new HashMap<>();
    /** WeChat access token -> openid */
    private final Map<String, String> wxTokens = new HashMap<>();

    /** Starts on port 443 of sso.docs.example's address, with the key store at the given path. */
    public static SsoServer start(String keyStore) throws Exception {
        return new SsoServer(keyStore);
    }

    public static void main(String[] args) throws Exception {
        start(args.length > 0 ? args[0] : "stubs/server/sso.p12");
        System.out.println("SSO stand-in on https://sso.docs.example");
    }

    private SsoServer(String keyStore) throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        keyPair = generator.generateKeyPair();

        server = Http.https("sso.docs.example", keyStore);
        server.createContext("/v2/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** Adds an active account, as if it had registered before. */
    public synchronized void addAccount(String account, String password, String nickname) {
        users.put(account, newUser(account, password, nickname, account.contains("@") ? "email" : "tel"));
    }

    /** The last verification code "sent" to a phone number. */
    public synchronized String lastCode(String account) {
        for (Map<String, String> registration : pending.values()) {
            if (registration.get("account").equals(account)) {
                return registration.get("code");
            }
        }
        return null;
    }

    /** Signs the user in on another device, as a second phone would. */
    public synchronized void signInElsewhere(String userId, String deviceId) {
        devices.put(userId, deviceId);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = Http.form(exchange);
        String path = exchange.getRequestURI().getPath().substring("/v2/".length());
        String body;
        try {
            body = answer(path, params);
        } catch (Exception e) {
            body = envelope(500, "服务器错误: " + e.getMessage(), null);
        }
        Http.send(exchange, 200, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private String answer(String path, Map<String, String> p) throws Exception {
        if (path.equals("key/public")) {
            Map<String, Object> key = new LinkedHashMap<>();
            key.put("ret", 0);
            key.put("msg", "ok");
            key.put("obj", Base64.getEncoder().encodeToString(keyPair.getPublic().getEncoded()));
            return gson.toJson(key);
        }
        if (path.equals("tickets")) {
            return login(decrypt(p.get("username")), decrypt(p.get("password")));
        }
        if (path.startsWith("tickets/")) {
            String account = tickets.get(path.substring("tickets/".length()));
            return account == null ? envelope(401, "登录已失效，请重新登录", null) : envelope(0, "ok", issue("ST-", account));
        }
        if (path.equals("serviceValidate")) {
            String account = tickets.get(p.get("ticket"));
            if (account == null || !account.equals(tickets.get(p.get("tgt")))) {
                return envelope(401, "票据无效", null);
            }
            Map<String, String> profile = new LinkedHashMap<>(users.get(account));
            profile.remove("password");
            return envelope(0, "ok", profile);
        }
        if (path.equals("signIn")) {
            devices.put(p.get("userId"), p.get("deviceId"));
            return envelope(0, "ok", signOut(false));
        }
        if (path.equals("heartbeat")) {
            String device = devices.get(p.get("userId"));
            return envelope(0, "ok", signOut(device != null && !device.equals(p.get("deviceId"))));
        }
        if (path.equals("wx/token")) {
            String code = p.get("code");
            if (code == null || code.isEmpty()) {
                return envelope(40029, "微信授权失败", null);
            }
            Map<String, Object> token = new LinkedHashMap<>();
            token.put("access_token", issue("WXAT-", null));
            token.put("expires_in", 7200);
            token.put("refresh_token", issue("WXRT-", null));
            token.put("openid", "wx-" + code);
            token.put("scope", "snsapi_userinfo");
            wxTokens.put((String) token.get("access_token"), (String) token.get("openid"));
            return envelope(0, "ok", token);
        }
        if (path.equals("wx/userinfo")) {
            String openid = wxTokens.get(p.get("access_token"));
            if (openid == null || !openid.equals(p.get("openid"))) {
                return envelope(40001, "微信授权已失效", null);
            }
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("openid", openid);
            info.put("nickname", "微信用户");
            return envelope(0, "ok", info);
        }
        if (path.equals("register")) {
            return register(p.get("nickname"), decrypt(p.get("account")), decrypt(p.get("password")));
        }
        if (path.equals("register/code")) {
            for (Map<String, String> registration : pending.values()) {
                if (registration.get("account").equals(p.get("account"))) {
                    registration.put("code", newCode());
                    return envelope(0, "ok", null);
                }
            }
            return envelope(404, "请先注册", null);
        }
        if (path.equals("register/check")) {
            Map<String, String> registration = pending.get(p.get("token"));
            if (registration == null || !registration.get("account").equals(p.get("account"))
                    || !registration.get("code").equals(p.get("code"))) {
                return envelope(1003, "验证码错误", null);
            }
            pending.remove(p.get("token"));
            users.put(registration.get("account"), newUser(registration.get("account"),
                    registration.get("password"), registration.get("nickname"), "tel"));
            return envelope(0, "ok", null);
        }
        return envelope(404, "not found: " + path, null);
    }

    private String login(String account, String password) {
        if (QQ.equals(password) || WX.equals(password)) {
            if (WX.equals(password) && !wxTokens.containsKey(account)) {
                return envelope(401, "微信授权已失效", null);
            }
            String id = QQ.equals(password) ? "qq:" + account : wxTokens.get(account);
            if (!users.containsKey(id)) {
                users.put(id, newUser(id, null, QQ.equals(password) ? "QQ用户" : "微信用户",
                        QQ.equals(password) ? "qq" : "weixin"));
            }
            return envelope(0, "ok", issue("TGT-", id));
        }
        Map<String, String> user = users.get(account);
        if (user == null) {
            return envelope(1001, "账号不存在", null);
        }
        if (!user.get("password").equals(password)) {
            return envelope(1002, "账号或密码错误", null);
        }
        return envelope(0, "ok", issue("TGT-", account));
    }

    private String register(String nickname, String account, String password) {
        if (users.containsKey(account)) {
            return envelope(1004, "该账号已注册", null);
        }
        String token = issue("REG-", null);
        Map<String, Object> entity = new LinkedHashMap<>();
        entity.put("nickname", nickname);
        entity.put("tel", account);
        entity.put("password", token);
        if (account.contains("@")) {
            users.put(account, newUser(account, password, nickname, "email"));
        } else {
            Map<String, String> registration = new HashMap<>();
            registration.put("account", account);
            registration.put("nickname", nickname);
            registration.put("password", password);
            registration.put("code", newCode());
            pending.put(token, registration);
        }
        return envelope(0, "ok", entity);
    }

    private Map<String, String> newUser(String account, String password, String nickname, String type) {
        Map<String, String> user = new LinkedHashMap<>();
        user.put("userId", String.valueOf(1000 + users.size()));
        user.put("nickname", nickname);
        if (type.equals("email") || type.equals("tel")) {
            user.put(type, account);
        }
        user.put("openIdType", type);
        user.put("password", password);
        return user;
    }

    private Map<String, Object> signOut(boolean signOut) {
        Map<String, Object> data = new HashMap<>();
        data.put("signOut", signOut);
        return data;
    }

    private String issue(String prefix, String account) {
        String ticket = prefix + (++serial) + "-" + Integer.toHexString(random.nextInt());
        if (account != null) {
            tickets.put(ticket, account);
        }
        return ticket;
    }

    private String newCode() {
        return String.format("%06d", random.nextInt(1000000));
    }

    private String decrypt(String base64) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, keyPair.getPrivate());
        return new String(cipher.doFinal(Base64.getDecoder().decode(base64)), StandardCharsets.UTF_8);
    }

    private String envelope(int ret, String msg, Object data) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("ret", ret);
        reply.put("msg", msg);
        if (data != null) {
            reply.put("data", data);
        }
        return gson.toJson(reply);
    }
}
