/*
 * Stand-in for the lender API, which can't be had here: a small HTTP server on this machine that
 * answers every endpoint the app calls, from a JSON data file loaded at start (products, news,
 * banners, push items, the push topic), and keeps what the app sends. The app reaches it as its
 * proxy (http(s).proxyHost/Port), so the made-up hosts in the code are answered here: a CONNECT to
 * a made-up host (ending in ".example") is answered over TLS with the key in -Dstub.tls, a CONNECT
 * to any other host is refused, and a plain request is answered as it is. Only the last path
 * segment names the endpoint. Pictures under /images/ come from the
 * placeholder files in stubs/server/images. Every request is logged, endpoint (or picture file) and
 * query, in order.
 */
package lender;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class LenderServer {
    public static final String DEFAULT_DATA = "stubs/server/lender-data.json";

    private final JsonObject data;
    private final Path images = Paths.get("stubs/server/images");
    private final Map<String, String> users = new HashMap<>();
    private final Map<String, Integer> counts = new HashMap<>();
    private final List<String[]> log = new ArrayList<>();
    private final List<String> cleartext = new ArrayList<>();
    private final HttpServer server;
    private final HttpsServer secure;
    private final ServerSocket front = new ServerSocket();

    public LenderServer(String dataFile, int port) throws IOException {
        try (Reader reader = Files.newBufferedReader(Paths.get(dataFile), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        secure = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        secure.setHttpsConfigurator(new HttpsConfigurator(tls(System.getProperty("stub.tls"))));
        for (HttpServer inner : new HttpServer[]{server, secure}) {
            inner.createContext("/", this::handle);
            inner.start();
        }
        front.setReuseAddress(true);
        front.bind(new InetSocketAddress("127.0.0.1", port));
        daemon(this::accept);
    }

    private static SSLContext tls(String keyStore) throws IOException {
        try (InputStream in = new FileInputStream(keyStore)) {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, "stubtls".toCharArray());
            KeyManagerFactory managers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            managers.init(keys, "stubtls".toCharArray());
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(managers.getKeyManagers(), null, null);
            return context;
        } catch (java.security.GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    private static void daemon(Runnable work) {
        Thread thread = new Thread(work);
        thread.setDaemon(true);
        thread.start();
    }

    private void accept() {
        while (!front.isClosed()) {
            try {
                Socket client = front.accept();
                daemon(() -> relay(client));
            } catch (IOException e) {
                return;
            }
        }
    }

    /** Hands one proxy connection to the inner HTTP server, or after a CONNECT to the TLS one. */
    private void relay(Socket client) {
        try (Socket from = client) {
            InputStream in = from.getInputStream();
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            while (!head.toString("ISO-8859-1").endsWith("\r\n\r\n")) {
                int b = in.read();
                if (b < 0) {
                    return;
                }
                head.write(b);
            }
            String[] request = head.toString("ISO-8859-1").split(" ");
            HttpServer inner = server;
            if (request[0].equals("CONNECT")) {
                boolean known = request[1].split(":")[0].endsWith(".example");
                from.getOutputStream().write((known ? "HTTP/1.1 200 Connection established\r\n\r\n"
                        : "HTTP/1.1 403 Forbidden\r\nContent-Length: 0\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
                if (!known) {
                    return;
                }
                head.reset();
                inner = secure;
            }
            try (Socket to = new Socket("127.0.0.1", inner.getAddress().getPort())) {
                to.getOutputStream().write(head.toByteArray());
                daemon(() -> pipe(to, from));
                pipe(from, to);
            }
        } catch (IOException e) {
            // the app or the server closed the connection
        }
    }

    private static void pipe(Socket from, Socket to) {
        try {
            byte[] buffer = new byte[8192];
            for (int n; (n = from.getInputStream().read(buffer)) >= 0; ) {
                to.getOutputStream().write(buffer, 0, n);
            }
            to.shutdownOutput();
        } catch (IOException e) {
            // the other side closed
        }
    }

    /** Starts the server with the data file given by -Dstub.data (or the default) on -Dstub.port. */
    public static LenderServer start() throws IOException {
        return new LenderServer(System.getProperty("stub.data", DEFAULT_DATA),
                Integer.parseInt(System.getProperty("stub.port", "18089")));
    }

    public void stop() {
        try {
            front.close();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        server.stop(0);
        secure.stop(0);
    }

    /** The queries of the requests received for an endpoint, oldest first. */
    public synchronized List<Map<String, String>> received(String endpoint) {
        List<Map<String, String>> found = new ArrayList<>();
        for (String[] entry : log) {
            if (entry[0].equals(endpoint)) {
                found.add(query(entry[1]));
            }
        }
        return found;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path == null || !"GET".equals(exchange.getRequestMethod())) {
            send(exchange, 405, "text/plain", new byte[0]);
            return;
        }
        String endpoint = path.substring(path.lastIndexOf('/') + 1);
        synchronized (this) {
            log.add(new String[]{endpoint, exchange.getRequestURI().getRawQuery()});
            if (!(exchange instanceof HttpsExchange)) {
                cleartext.add(endpoint);
            }
        }
        if (path.startsWith("/images/")) {
            Path file = images.resolve(path.substring("/images/".length())).normalize();
            if (file.startsWith(images) && Files.isRegularFile(file)) {
                send(exchange, 200, "image/png", Files.readAllBytes(file));
            } else {
                send(exchange, 404, "text/plain", new byte[0]);
            }
        } else {
            JsonObject answer = answer(endpoint, exchange.getRequestURI().getRawQuery());
            send(exchange, answer == null ? 404 : 200, "application/json",
                    String.valueOf(answer).getBytes(StandardCharsets.UTF_8));
        }
    }

    private synchronized JsonObject answer(String endpoint, String rawQuery) {
        Map<String, String> query = query(rawQuery);
        switch (endpoint) {
            case "register":
                String name = query.get("user_name");
                if (name == null || name.isEmpty()) {
                    return status("fail");
                }
                users.putIfAbsent(name, String.valueOf(users.size() + 1));
                JsonObject user = new JsonObject();
                user.addProperty("id", users.get(name));
                return success(user);
            case "ProductItems2":
                return success(data.get("products"));
            case "NewsItems2":
                return success(data.get("news"));
            case "bannerList":
                return success(data.get("banners"));
            case "GetProductItemsById":
                return byId("products", query.get("pro_id"));
            case "getnews":
                return byId("news", query.get("id"));
            case "GetPushDetail":
                return byId("push", query.get("id"));
            case "gettopic":
                JsonObject topic = new JsonObject();
                topic.add("topic", data.get("topic"));
                return success(topic);
            case "updatelist":
                String newest = "";
                for (JsonElement news : data.getAsJsonArray("news")) {
                    String time = news.getAsJsonObject().get("time").getAsString();
                    newest = time.compareTo(newest) > 0 ? time : newest;
                }
                JsonObject update = new JsonObject();
                update.addProperty("updateTime", newest);
                return success(update);
            case "RecordCount":
                JsonObject news = find("news", query.get("id"));
                if (news == null) {
                    return status("fail");
                }
                news.addProperty("count", news.get("count").getAsInt() + 1);
                return status("success");
            case "ClickCount":
            case "countclick":
                return tally(endpoint, query.get("pro_id"));
            case "bannerclick":
                return tally(endpoint, query.get("ad_id"));
            case "RecordPushClick":
                return tally(endpoint, query.get("id"));
            case "SendComplaint":
            case "savechanneldata":
            case "savechannelregister":
                return status("success");
            default:
                return null;
        }
    }

    /** The endpoints (or picture files) asked for without TLS, oldest first. */
    public synchronized List<String> cleartext() {
        return new ArrayList<>(cleartext);
    }

    /** How many times an endpoint that counts was called for an id. */
    public synchronized int count(String endpoint, String id) {
        return counts.getOrDefault(endpoint + "/" + id, 0);
    }

    private JsonObject tally(String endpoint, String id) {
        counts.merge(endpoint + "/" + id, 1, Integer::sum);
        return status("success");
    }

    private JsonObject find(String list, String id) {
        for (JsonElement item : data.getAsJsonArray(list)) {
            if (item.getAsJsonObject().get("id").getAsString().equals(id)) {
                return item.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject byId(String list, String id) {
        JsonObject item = find(list, id);
        return item == null ? status("fail") : success(item);
    }

    private static JsonObject success(JsonElement model) {
        JsonObject answer = status("success");
        answer.add("model", model);
        return answer;
    }

    private static JsonObject status(String status) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", status);
        return answer;
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> query = new LinkedHashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                try {
                    query.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return query;
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
