// A small working replacement for the conversion server that sharing uses, on this machine: https on
// port 443 (certificate in sso.p12) at the address that the hosts file gives api.example (run with
// -Djdk.net.hosts.file=stubs/server/hosts). api/createToken?tgt= answers a token for a ticket;
// v2/task/upload (multipart: file, token, taskname) stores a PDF under a task id; v2/task/submitTask
// converts it with PDFBox (pdf-to-txt: its text; pdf-to-png: a zip of one png a page) under a job id;
// v2/task/taskQuery answers FINISH with the result's URL (v2/task/download/<job id>), or FAILD for
// a file that is not a readable PDF. A call without a known token gets ret 401. Tasks live in memory.
// The conversion needs PDFBox's resources set up (the app's start does it), as in the test JVM.
package server;

import android.graphics.Bitmap;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsServer;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.rendering.PDFRenderer;
import com.tom_roush.pdfbox.text.PDFTextStripper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ConvertServer {
    public static final String HOST = "api.example";

    private final HttpsServer server;
    private final Set<String> tokens = new HashSet<>();
    /** task id -> {task name, uploaded bytes} */
    private final Map<String, Object[]> tasks = new HashMap<>();
    /** job id -> converted bytes, or null when the conversion failed */
    private final Map<String, byte[]> results = new HashMap<>();
    private int serial;

    /** Starts with the key store at the given path. */
    public static ConvertServer start(String keyStore) throws Exception {
        return new ConvertServer(keyStore);
    }

    private ConvertServer(String keyStore) throws Exception {
        server = Http.https(HOST, keyStore);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, Object> reply = new LinkedHashMap<>();
        Map<String, Object> data = new LinkedHashMap<>();
        if (path.startsWith("/v2/task/download/") && results.get(path.substring(18)) != null) {
            Http.file(exchange, "application/octet-stream", results.get(path.substring(18)));
            return;
        }
        Map<String, String> form = new HashMap<>();
        Http.Part file = null;
        if (path.equals("/v2/task/upload")) {
            for (Http.Part part : Http.multipart(exchange)) {
                if (part.fileName != null) {
                    file = part;
                } else {
                    form.put(part.name, new String(part.data, StandardCharsets.UTF_8));
                }
            }
        } else {
            form = Http.form(exchange);
        }
        if (path.equals("/api/createToken") && form.get("tgt") != null && !form.get("tgt").equals("null")) {
            String token = "token-" + (++serial);
            tokens.add(token);
            data.put("token", token);
        } else if (!tokens.contains(form.get("token"))) {
            reply.put("ret", 401);
            reply.put("msg", "token无效");
            Http.json(exchange, 401, reply);
            return;
        } else if (path.equals("/v2/task/upload") && file != null) {
            String taskId = "task-" + (++serial);
            tasks.put(taskId, new Object[]{form.get("taskname"), file.data});
            data.put("taskId", taskId);
            data.put("fileName", file.fileName);
            data.put("taskname", form.get("taskname"));
        } else if (path.equals("/v2/task/submitTask") && tasks.containsKey(form.get("taskId"))) {
            String jobId = "job-" + (++serial);
            Object[] task = tasks.get(form.get("taskId"));
            results.put(jobId, convert((String) task[0], (byte[]) task[1]));
            data.put("jobId", jobId);
            data.put("taskId", form.get("taskId"));
        } else if (path.equals("/v2/task/taskQuery") && results.containsKey(form.get("jobId"))) {
            boolean done = results.get(form.get("jobId")) != null;
            data.put("taskState", done ? "FINISH" : "FAILD");
            if (done) {
                data.put("downloadUrl", "https://" + HOST + "/v2/task/download/" + form.get("jobId"));
            } else {
                data.put("taskFailMsg", "文件无法转换");
            }
        } else {
            Http.notFound(exchange);
            return;
        }
        reply.put("ret", 0);
        reply.put("msg", "ok");
        reply.put("data", data);
        Http.json(exchange, 200, reply);
    }

    /** The result of a task, or null when the file is not a PDF that the task can convert. */
    private static byte[] convert(String taskName, byte[] pdf) {
        try (PDDocument document = PDDocument.load(pdf)) {
            if ("pdf-to-txt".equals(taskName)) {
                return new PDFTextStripper().getText(document).getBytes(StandardCharsets.UTF_8);
            } else if ("pdf-to-png".equals(taskName)) {
                ByteArrayOutputStream zip = new ByteArrayOutputStream();
                try (ZipOutputStream out = new ZipOutputStream(zip)) {
                    PDFRenderer renderer = new PDFRenderer(document);
                    for (int i = 0; i < document.getNumberOfPages(); i++) {
                        out.putNextEntry(new ZipEntry((i + 1) + ".png"));
                        renderer.renderImage(i).compress(Bitmap.CompressFormat.PNG, 100, out);
                        out.closeEntry();
                    }
                }
                return zip.toByteArray();
            }
        } catch (IOException e) {
            return null;
        }
        return null;
    }
}
