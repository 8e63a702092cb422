// The stand-in shop server (tests only): CartAPI, each user's cart lines (table carts).
package littlebear.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;

public class CartApi implements ShopServer.Area {
    @Override
    public void routes(Map<String, ShopServer.Endpoint> routes) {
        routes.put("PostAddCart", this::add);
        routes.put("GetCountOfCart", call -> call.state.rows("carts", "UserId", userId(call)).stream()
                .mapToInt(line -> line.get("ProductCount").getAsInt()).sum());
        routes.put("GetCartListByAreaType", this::list);
        routes.put("PostDeleteCart", call -> call.state.table("carts").remove(call.state.find("carts", "UserId", userId(call), "CartId", call.param("CartId"))));
    }

    static String userId(Call call) {
        return call.user().get("UserId").getAsString();
    }

    /** The user's cart lines with their products, of the areaType (-1 or none: all). */
    private Object list(Call call) {
        JsonArray lines = new JsonArray();
        for (JsonObject line : call.state.rows("carts", "UserId", userId(call))) {
            JsonObject product = call.state.find("products", "ID", line.get("ProductId").getAsString());
            if (call.intParam("areaType", -1) < 0 || product.get("AreaType").getAsInt() == call.intParam("areaType", -1)) {
                lines.add(OrderApi.copy(line.deepCopy(), product, "Name", "PicturePath", "CurrentPrice", "AreaType"));
            }
        }
        return lines;
    }

    /** Adds the count to the user's line of that product, or starts a line. */
    private Object add(Call call) {
        if (call.state.find("products", "ID", call.param("ProductId")) == null) {
            throw new Refusal("商品不存在");
        }
        JsonObject line = call.state.find("carts", "UserId", userId(call), "ProductId", call.param("ProductId"));
        if (line == null) {
            line = new JsonObject();
            line.addProperty("CartId", call.state.nextId("carts", "CartId"));
            line.addProperty("UserId", userId(call));
            line.addProperty("ProductId", call.param("ProductId"));
            line.addProperty("ProductCount", 0);
            line.addProperty("ActivityId", call.param("ActivityId"));
            call.state.table("carts").add(line);
        }
        line.addProperty("ProductCount", line.get("ProductCount").getAsInt() + call.intParam("ProductCount", 1));
        return null;
    }
}
