// The stand-in shop server (tests only): CartAPI, each user's cart lines (table carts).
package littlebear.server;

import com.google.gson.JsonObject;

import java.util.Map;

public class CartApi implements ShopServer.Area {
    @Override
    public void routes(Map<String, ShopServer.Endpoint> routes) {
        routes.put("PostAddCart", this::add);
        routes.put("GetCountOfCart", call -> call.state.rows("carts", "UserId", userId(call)).stream()
                .mapToInt(line -> line.get("ProductCount").getAsInt()).sum());
    }

    static String userId(Call call) {
        return call.user().get("UserId").getAsString();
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
