// A small working replacement for the upload server that sharing uses, on this machine at the
// addresses that the hosts file gives its names (run with -Djdk.net.hosts.file=stubs/server/hosts):
// https on port 443 (certificate in sso.p12) for upload.example (QQ and WeChat sharing) and
// share.example (the link that is shared), plain http on port 80 for api.example (DingTalk sharing).
// POST file/uploadFiles stores the files of a multipart body under a new id and answers
// {ret, msg, data: id}; file/<id>/<n> serves the n-th file back, and shareFile.html?id=<id> links
// an upload's files. Uploads live in memory.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class UploadServer {
    private final HttpServer https;
    private final HttpServer http;
    private final Map<String, List<Http.Part>> uploads = new HashMap<>();
    private int serial;

    /** Starts with the key store at the given path. */
    public static UploadServer start(String keyStore) throws Exception {
        return new UploadServer(keyStore);
    }

    public static void main(String[] args) throws Exception {
        start(args.length > 0 ? args[0] : "stubs/server/sso.p12");
        System.out.println("Upload stand-in on https://upload.example, https://share.example, http://api.example");
    }

    private UploadServer(String keyStore) throws Exception {
        https = Http.https("upload.example", keyStore);
        http = Http.http("api.example");
        for (HttpServer server : new HttpServer[]{https, http}) {
            server.createContext("/", this::handle);
            server.start();
        }
    }

    public void stop() {
        https.stop(0);
        http.stop(0);
    }

    /** The contents of the files stored under an upload id, in the order they were sent. */
    public synchronized List<byte[]> files(String id) {
        List<byte[]> files = new ArrayList<>();
        for (Http.Part part : uploads.getOrDefault(id, new ArrayList<>())) {
            files.add(part.data);
        }
        return files;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().split("/");
        if (exchange.getRequestURI().getPath().equals("/file/uploadFiles")) {
            List<Http.Part> files = new ArrayList<>();
            for (Http.Part part : Http.multipart(exchange)) {
                if (part.fileName != null) {
                    files.add(part);
                }
            }
            String id = files.isEmpty() ? null : String.valueOf(++serial);
            if (id != null) {
                uploads.put(id, files);
            }
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("ret", id == null ? 400 : 0);
            reply.put("msg", id == null ? "没有上传文件" : "ok");
            reply.put("data", id);
            Http.json(exchange, id == null ? 400 : 200, reply);
        } else if (path.length == 4 && path[1].equals("file") && uploads.containsKey(path[2])
                && path[3].matches("\\d+") && Integer.parseInt(path[3]) < uploads.get(path[2]).size()) {
            Http.file(exchange, "application/octet-stream", uploads.get(path[2]).get(Integer.parseInt(path[3])).data);
        } else if (path.length == 2 && path[1].equals("shareFile.html")) {
            String id = Http.parse(exchange.getRequestURI().getRawQuery()).get("id");
            StringBuilder page = new StringBuilder("<!DOCTYPE html><html><body>");
            List<Http.Part> files = uploads.getOrDefault(id, new ArrayList<>());
            for (int i = 0; i < files.size(); i++) {
                page.append("<p><a href=\"https://upload.example/file/").append(id).append('/').append(i).append("\">")
                        .append(files.get(i).fileName.replace("&", "&amp;").replace("<", "&lt;")).append("</a></p>");
            }
            Http.send(exchange, files.isEmpty() ? 404 : 200, "text/html; charset=utf-8",
                    page.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8));
        } else {
            Http.notFound(exchange);
        }
    }
}
