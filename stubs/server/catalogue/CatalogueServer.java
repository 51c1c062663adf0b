/*
 * Stand-in for the catalogue backend, which is not part of the sources. JDK only. The app reaches
 * it through the JVM's proxy setting (http.proxyHost/http.proxyPort), so it sees absolute request
 * lines and tells the hosts apart by the Host header. It serves, from catalogue.data beside it:
 *   http://api.gallery.example/                          the category groups
 *   http://app.catalog.example/index.php?c=category&id=N&&pageid=P   a page of a subcategory
 *   http://app.catalog.example/index.php?c=search&keywords=W&&pageid=P  a page of titles holding W
 *   http://img.catalog.example/pic/ID.png and /thumb/ID.png         the pictures, as PNGs
 * Run alone from the project root: java stubs/server/catalogue/CatalogueServer.java PORT
 */
package catalogue;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;

public class CatalogueServer {
    public static final String DATA = "stubs/server/catalogue/catalogue.data";
    public static final int PAGE_SIZE = 6;

    private final List<String[]> groups = new ArrayList<>();        // {name, sub ids...}
    private final Map<String, String> subNames = new HashMap<>();
    private final List<String[]> pictures = new ArrayList<>();      // {id, sub, colour, title}

    CatalogueServer(List<String> lines) {
        for (String line : lines) {
            String[] f = line.split("\\|");
            if (f[0].equals("group")) {
                groups.add(new String[] {f[1]});
            } else if (f[0].equals("sub")) {
                String[] g = groups.get(groups.size() - 1);
                String[] grown = java.util.Arrays.copyOf(g, g.length + 1);
                grown[g.length] = f[1];
                groups.set(groups.size() - 1, grown);
                subNames.put(f[1], f[2]);
            } else if (f[0].equals("pic")) {
                pictures.add(new String[] {String.valueOf(pictures.size() + 1), f[1], f[2], f[3]});
            }
        }
    }

    /** Starts a server on the loopback address; port 0 takes a free one. */
    public static HttpServer start(int port) throws IOException {
        CatalogueServer catalogue = new CatalogueServer(
                Files.readAllLines(Paths.get(DATA), StandardCharsets.UTF_8));
        HttpServer server = HttpServer.create(
                new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", catalogue::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]));
        System.out.println("catalogue stand-in on " + server.getAddress());
    }

    private void handle(HttpExchange exchange) throws IOException {
        String host = exchange.getRequestHeaders().getFirst("Host");
        host = host == null ? "" : host.replaceFirst(":\\d+$", "");
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        try {
            if (host.equals("api.gallery.example") && path.equals("/")) {
                send(exchange, 200, "application/json; charset=utf-8", categories());
            } else if (host.equals("app.catalog.example") && path.equals("/index.php")) {
                send(exchange, 200, "application/json; charset=utf-8", page(query));
            } else if (host.equals("img.catalog.example") && path.matches("/(pic|thumb)/\\d+\\.png")) {
                String[] picture = pictureById(path.replaceAll("\\D", ""));
                if (picture == null) {
                    send(exchange, 404, "text/plain", "no such picture".getBytes(StandardCharsets.UTF_8));
                } else {
                    boolean thumb = path.startsWith("/thumb/");
                    send(exchange, 200, "image/png", png(picture[2], thumb ? 120 : 240, thumb ? 160 : 320));
                }
            } else {
                send(exchange, 404, "text/plain", ("not found: " + host + path).getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            exchange.close();
        }
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return query;
    }

    byte[] categories() {
        StringBuilder json = new StringBuilder("{\"categoryInfo\":[");
        for (int g = 0; g < groups.size(); g++) {
            String[] group = groups.get(g);
            json.append(g > 0 ? "," : "").append("{\"name\":").append(quote(group[0])).append(",\"cateTree\":[");
            for (int s = 1; s < group.length; s++) {
                json.append(s > 1 ? "," : "").append("{\"name\":").append(quote(subNames.get(group[s])))
                        .append(",\"url\":").append(quote("app.catalog.example/index.php?c=category&id=" + group[s]))
                        .append("}");
            }
            json.append("]}");
        }
        return json.append("]}").toString().getBytes(StandardCharsets.UTF_8);
    }

    byte[] page(Map<String, String> query) {
        List<String[]> matches = new ArrayList<>();
        String c = query.getOrDefault("c", "");
        for (String[] picture : pictures) {
            if (c.equals("category") && picture[1].equals(query.get("id"))
                    || c.equals("search") && !query.getOrDefault("keywords", "").isEmpty()
                    && picture[3].toLowerCase(Locale.ROOT).contains(query.get("keywords").toLowerCase(Locale.ROOT))) {
                matches.add(picture);
            }
        }
        int page;
        try {
            page = Integer.parseInt(query.getOrDefault("pageid", "1"));
        } catch (NumberFormatException e) {
            page = 0;
        }
        int from = (page - 1) * PAGE_SIZE;
        if (matches.isEmpty()) {
            return "{\"error\":\"no pictures\"}".getBytes(StandardCharsets.UTF_8);
        }
        if (page < 1 || from >= matches.size()) {
            return "{\"error\":\"no such page\"}".getBytes(StandardCharsets.UTF_8);
        }
        StringBuilder json = new StringBuilder("{\"data\":[");
        for (int i = from; i < Math.min(from + PAGE_SIZE, matches.size()); i++) {
            String[] picture = matches.get(i);
            json.append(i > from ? "," : "")
                    .append("{\"pic\":").append(quote("img.catalog.example/pic/" + picture[0] + ".png"))
                    .append(",\"title\":").append(quote(picture[3]))
                    .append(",\"thumb\":").append(quote("img.catalog.example/thumb/" + picture[0] + ".png"))
                    .append("}");
        }
        return json.append("]}").toString().getBytes(StandardCharsets.UTF_8);
    }

    private String[] pictureById(String id) {
        for (String[] picture : pictures) {
            if (picture[0].equals(id)) {
                return picture;
            }
        }
        return null;
    }

    private static byte[] png(String colour, int width, int height) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        int rgb = new Color(Integer.parseInt(colour, 16)).getRGB();
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static String quote(String text) {
        StringBuilder quoted = new StringBuilder("\"");
        for (char ch : text.toCharArray()) {
            if (ch == '"' || ch == '\\') {
                quoted.append('\\').append(ch);
            } else if (ch < 0x20) {
                quoted.append(String.format("\\u%04x", (int) ch));
            } else {
                quoted.append(ch);
            }
        }
        return quoted.append('"').toString();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
