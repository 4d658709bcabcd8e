// A plain stand-in for the snap-shop goods search server (search goods by a photo), on this machine:
// plain http on port 80 at the address that the hosts file gives snapshop.example (run with
// -Djdk.net.hosts.file=stubs/server/hosts). POST search with the photo as a multipart file answers
// in the shape of snapshop.entity.SnapEntity: code 10000, and a result whose one dataValue covers the
// whole photo with the goods the starter sets (no goods at first: an empty sims list). It recognizes
// nothing. A request without a readable image answers code 400 and no result.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public class SnapServer {
    public static final String HOST = "snapshop.example";

    private final HttpServer server;
    private List<?> goods = new ArrayList<>();
    private int serial;

    public static SnapServer start() throws IOException {
        return new SnapServer();
    }

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("Snap-shop stand-in on http://" + HOST + "/search");
    }

    private SnapServer() throws IOException {
        server = Http.http(HOST);
        server.createContext("/search", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** The goods each search finds; each item is written as Gson writes it (e.g. a SimsEntity). */
    public synchronized void setGoods(List<?> goods) {
        this.goods = goods;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        BufferedImage image = null;
        for (Http.Part part : Http.multipart(exchange)) {
            if (image == null && part.fileName != null) {
                image = ImageIO.read(new ByteArrayInputStream(part.data));
            }
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", image == null ? 400 : 10000);
        reply.put("msg", image == null ? "no readable image" : "ok");
        reply.put("charge", false);
        if (image != null) {
            Map<String, Object> rectangle = new LinkedHashMap<>();
            rectangle.put("left", 0);
            rectangle.put("top", 0);
            rectangle.put("right", image.getWidth());
            rectangle.put("bottom", image.getHeight());
            Map<String, Object> found = new LinkedHashMap<>();
            found.put("rectangle", rectangle);
            found.put("sims", goods);
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("query_id", String.valueOf(++serial));
            result.put("status", 0);
            result.put("message", "ok");
            result.put("img_width", image.getWidth());
            result.put("img_height", image.getHeight());
            result.put("dataValue", Collections.singletonList(found));
            reply.put("result", result);
        }
        Http.json(exchange, 200, reply);
    }
}
