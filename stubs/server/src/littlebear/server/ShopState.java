// The stand-in shop server (tests only): its in-memory state, a fresh copy of the seed files in data/.
package littlebear.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** Tables (arrays of rows) and maps (objects) under top-level names; endpoints read and change them in place. */
public class ShopState {
    /** The seed files, one per area of the shop; each adds its own top-level names. */
    private static final String[] SEEDS = {"/shop.json", "/catalog.json", "/home.json", "/search.json", "/orders.json", "/person.json"};

    public final JsonObject data = new JsonObject();

    ShopState() {
        for (String seed : SEEDS) {
            byte[] json = ShopServer.resource(seed);
            if (json != null) {
                JsonParser.parseString(new String(json, StandardCharsets.UTF_8)).getAsJsonObject().entrySet()
                        .forEach(entry -> data.add(entry.getKey(), entry.getValue()));
            }
        }
    }

    public JsonArray table(String name) {
        if (!data.has(name)) {
            data.add(name, new JsonArray());
        }
        return data.getAsJsonArray(name);
    }

    public JsonObject map(String name) {
        if (!data.has(name)) {
            data.add(name, new JsonObject());
        }
        return data.getAsJsonObject(name);
    }

    /** The first row of the table whose fields hold the values (pairs of field name and value), or null. */
    public JsonObject find(String table, String... fieldValues) {
        List<JsonObject> rows = rows(table, fieldValues);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** The rows of the table whose fields hold the values (pairs of field name and value). */
    public List<JsonObject> rows(String table, String... fieldValues) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement row : table(table)) {
            boolean match = true;
            for (int i = 0; i < fieldValues.length; i += 2) {
                JsonElement value = row.getAsJsonObject().get(fieldValues[i]);
                match &= value != null && !value.isJsonNull() && value.getAsString().equals(fieldValues[i + 1]);
            }
            if (match) {
                rows.add(row.getAsJsonObject());
            }
        }
        return rows;
    }

    /** One more than the largest numeric id in the field, as a string. */
    public String nextId(String table, String field) {
        int max = 0;
        for (JsonElement row : table(table)) {
            max = Math.max(max, row.getAsJsonObject().get(field).getAsInt());
        }
        return String.valueOf(max + 1);
    }
}
