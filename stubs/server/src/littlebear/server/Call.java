// The stand-in shop server (tests only): one call to an endpoint, with its params, body, token and the state.
package littlebear.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class Call {
    public final ShopState state;
    private final Map<String, String> params = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    private final byte[] bytes;
    private final String body;
    private final String token;

    Call(ShopState state, HttpExchange exchange) throws IOException {
        this.state = state;
        bytes = exchange.getRequestBody().readAllBytes();
        body = new String(bytes, StandardCharsets.UTF_8);
        token = exchange.getRequestHeaders().getFirst("token");
        parse(exchange.getRequestURI().getRawQuery());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parse(body);
        }
    }

    private void parse(String query) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            String[] nameValue = pair.split("=", 2);
            params.put(decode(nameValue[0]), nameValue.length > 1 ? decode(nameValue[1]) : "");
        }
    }

    private static String decode(String text) {
        return URLDecoder.decode(text, StandardCharsets.UTF_8);
    }

    /** A query or form param, "" when absent. Names match whatever their case, as the app's casing varies. */
    public String param(String name) {
        return params.getOrDefault(name, "");
    }

    /** An int param, the default when absent or empty. */
    public int intParam(String name, int absent) {
        String value = param(name);
        return value.isEmpty() ? absent : Integer.parseInt(value);
    }

    /** The page of the rows that the 1-based "pageIndex" param names, {@code size} rows a page. */
    public JsonArray page(List<JsonObject> rows, int size) {
        JsonArray page = new JsonArray();
        int from = (intParam("pageIndex", 1) - 1) * size;
        for (int i = Math.max(from, 0); i < Math.min(from + size, rows.size()); i++) {
            page.add(rows.get(i));
        }
        return page;
    }

    /** The body as a JSON object, for the endpoints that take raw JSON. */
    public JsonObject json() {
        return JsonParser.parseString(body).getAsJsonObject();
    }

    /** The user whose token the call carries in its "token" header; refused when there is none. */
    public JsonObject user() {
        JsonElement userId = token == null ? null : state.map("tokens").get(token);
        JsonObject user = userId == null ? null : state.find("users", "UserId", userId.getAsString());
        if (user == null) {
            throw new Refusal("请先登录");
        }
        return user;
    }

    /** The raw body, for the endpoints that take a file. */
    public byte[] body() {
        return bytes;
    }
}
