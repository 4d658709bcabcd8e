// What the server stand-ins in this package share: a server bound at the address that the hosts file
// (-Djdk.net.hosts.file=stubs/server/hosts) gives a host name, https with the certificate in sso.p12
// (password "standin"), reading url-encoded and multipart requests, and answering JSON or file bytes
// (with the Range requests of the app's resuming downloader).
package server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

final class Http {
    static final Gson GSON = new Gson();
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d*)");

    /** One part of a multipart body; fileName is null for a plain field. */
    static final class Part {
        final String name;
        final String fileName;
        final byte[] data;

        Part(String name, String fileName, byte[] data) {
            this.name = name;
            this.fileName = fileName;
            this.data = data;
        }
    }

    private Http() {
    }

    /** A plain http server on port 80 of host's address. */
    static HttpServer http(String host) throws IOException {
        return HttpServer.create(new InetSocketAddress(InetAddress.getByName(host), 80), 0);
    }

    /** An https server on port 443 of host's address, with the certificate in the key store. */
    static HttpsServer https(String host, String keyStore) throws Exception {
        char[] secret = "standin".toCharArray();
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStore)) {
            store.load(in, secret);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, secret);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName(host), 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        return server;
    }

    /** The query's and the url-encoded body's fields. */
    static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
        params.putAll(parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)));
        return params;
    }

    static Map<String, String> parse(String form) throws IOException {
        Map<String, String> params = new HashMap<>();
        if (form == null || form.isEmpty()) {
            return params;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    /** The parts of a multipart/form-data body (none for any other body). */
    static List<Part> multipart(HttpExchange exchange) throws IOException {
        List<Part> parts = new ArrayList<>();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(type == null ? "" : type);
        if (type == null || !type.startsWith("multipart/form-data") || !boundary.find()) {
            return parts;
        }
        byte[] delimiter = ("\r\n--" + boundary.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        byte[] body = readAll(exchange.getRequestBody());
        byte[] all = new byte[body.length + 2];
        all[0] = '\r';
        all[1] = '\n';
        System.arraycopy(body, 0, all, 2, body.length);
        int at = indexOf(all, delimiter, 0);
        while (at >= 0 && at + delimiter.length + 1 < all.length && all[at + delimiter.length] != '-') {
            int head = at + delimiter.length + 2;
            int data = indexOf(all, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), head);
            int next = data < 0 ? -1 : indexOf(all, delimiter, data + 4);
            if (next < 0) {
                break;
            }
            String headers = new String(all, head, data - head, StandardCharsets.UTF_8);
            parts.add(new Part(attribute(headers, "name"), attribute(headers, "filename"),
                    Arrays.copyOfRange(all, data + 4, next)));
            at = next;
        }
        return parts;
    }

    private static String attribute(String headers, String key) {
        Matcher value = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
        return value.find() ? value.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        for (int i = from; i <= data.length - pattern.length; i++) {
            int j = 0;
            while (j < pattern.length && data[i + j] == pattern[j]) {
                j++;
            }
            if (j == pattern.length) {
                return i;
            }
        }
        return -1;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    static void json(HttpExchange exchange, int status, Object reply) throws IOException {
        send(exchange, status, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Sends the file, or the part of it that a "Range: bytes=start-[end]" header asks for. */
    static void file(HttpExchange exchange, String type, byte[] data) throws IOException {
        String range = exchange.getRequestHeaders().getFirst("Range");
        Matcher bytes = RANGE.matcher(range == null ? "" : range);
        exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
        if (!bytes.matches()) {
            send(exchange, 200, type, data);
            return;
        }
        long start = Long.parseLong(bytes.group(1));
        long end = bytes.group(2).isEmpty() ? data.length - 1 : Math.min(Long.parseLong(bytes.group(2)), data.length - 1);
        if (start >= data.length || start > end) {
            exchange.getResponseHeaders().set("Content-Range", "bytes */" + data.length);
            send(exchange, 416, type, new byte[0]);
            return;
        }
        exchange.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + data.length);
        send(exchange, 206, type, Arrays.copyOfRange(data, (int) start, (int) end + 1));
    }

    /** The answer for a path that is not served. */
    static void notFound(HttpExchange exchange) throws IOException {
        send(exchange, 404, "text/plain; charset=utf-8", ("not found: " + exchange.getRequestURI()).getBytes(StandardCharsets.UTF_8));
    }
}
