// The stand-in shop server (tests only): routes /api/<Area>API/<Method> to the class <Area>Api, serves data/www and the version file.
package littlebear.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class ShopServer {

    /** One API area, the class {@code <Area>Api} for the paths {@code /api/<Area>API/...}: it names its endpoints. */
    public interface Area {
        void routes(Map<String, Endpoint> routes);
    }

    /** Answers a call with the envelope's data, or throws a Refusal. */
    public interface Endpoint {
        Object answer(Call call);
    }

    private static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private static final HttpHandler HANDLER = ShopServer::handle;
    private static final Map<String, Map<String, Endpoint>> AREAS = new HashMap<>();
    private static ShopState state = new ShopState();

    /**
     * Starts the server on the port of littlebear.baseUrl once per JVM. Each call points it at this class loader's
     * state, since every Robolectric sandbox loads its own copy of these classes.
     */
    public static synchronized void start() throws IOException {
        HttpServer server = (HttpServer) System.getProperties().get(ShopServer.class.getName());
        if (server == null) {
            int port = URI.create(System.getProperty("littlebear.baseUrl")).getPort();
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            server.start();
            System.getProperties().put(ShopServer.class.getName(), server);
        } else {
            server.removeContext("/");
        }
        server.createContext("/", HANDLER);
    }

    /** Puts the state back to the seed. */
    public static synchronized void reset() {
        state = new ShopState();
    }

    public static synchronized ShopState state() {
        return state;
    }

    /** A file under data/, or null. */
    static byte[] resource(String path) {
        try (InputStream in = ShopServer.class.getResourceAsStream(path)) {
            return in == null ? null : in.readAllBytes();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = null;
        String type = "application/json; charset=utf-8";
        try {
            if (path.startsWith("/api/")) {
                JsonObject envelope = answer(path.substring(5), exchange);
                body = envelope == null ? null : GSON.toJson(envelope).getBytes(StandardCharsets.UTF_8);
            } else if (path.equals("/LittleBear/bearversion.json")) {
                body = GSON.toJson(state.data.get("version")).getBytes(StandardCharsets.UTF_8);
            } else {
                body = resource("/www" + path);
                type = URLConnection.guessContentTypeFromName(path);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        exchange.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (body != null) {
                out.write(body);
            }
        }
    }

    /** The envelope {code, codeMsg, data}, or null for a path that no area answers. */
    private static synchronized JsonObject answer(String route, HttpExchange exchange) throws IOException {
        int slash = route.indexOf('/');
        Endpoint endpoint = slash < 0 ? null : area(route.substring(0, slash)).get(route.substring(slash + 1));
        if (endpoint == null) {
            return null;
        }
        JsonObject envelope = new JsonObject();
        Object data = null;
        try {
            data = endpoint.answer(new Call(state, exchange));
            envelope.addProperty("code", 0);
            envelope.addProperty("codeMsg", "");
        } catch (Refusal refusal) {
            envelope.addProperty("code", 1);
            envelope.addProperty("codeMsg", refusal.getMessage());
        }
        envelope.add("data", GSON.toJsonTree(data));
        return envelope;
    }

    private static Map<String, Endpoint> area(String name) {
        return AREAS.computeIfAbsent(name, key -> {
            Map<String, Endpoint> routes = new HashMap<>();
            if (key.endsWith("API")) {
                try {
                    String area = ShopServer.class.getPackageName() + "." + key.substring(0, key.length() - 3) + "Api";
                    ((Area) Class.forName(area).getDeclaredConstructor().newInstance()).routes(routes);
                } catch (ReflectiveOperationException e) {
                    // no such area: its paths answer 404
                }
            }
            return routes;
        });
    }
}
