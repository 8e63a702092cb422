// The stand-in shop server (tests only): CollectionAPI, each user's favourite products (table collections).
package littlebear.server;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

public class CollectionApi implements ShopServer.Area {
    @Override
    public void routes(Map<String, ShopServer.Endpoint> routes) {
        routes.put("PostCollectProduct", this::collect);
        routes.put("PostCancelCollect", call -> call.state.table("collections").remove(favourite(call)));
        routes.put("GetProductListOfCollection", this::list);
    }

    private JsonObject favourite(Call call) {
        return call.state.find("collections", "UserId", CartApi.userId(call), "ProductId", call.param("productId"));
    }

    private Object collect(Call call) {
        if (favourite(call) == null) {
            JsonObject favourite = new JsonObject();
            favourite.addProperty("UserId", CartApi.userId(call));
            favourite.addProperty("ProductId", call.param("productId"));
            call.state.table("collections").add(favourite);
        }
        return null;
    }

    /** A page of the favourites, as products; one whose product is gone or sold out is invalid. */
    private Object list(Call call) {
        List<JsonObject> favourites = call.state.rows("collections", "UserId", CartApi.userId(call)).stream().map(favourite -> {
            JsonObject product = call.state.find("products", "ID", favourite.get("ProductId").getAsString());
            JsonObject item = new JsonObject();
            item.add("ProductId", favourite.get("ProductId"));
            if (product != null) {
                item.add("ProductName", product.get("Name"));
                item.add("CurrentPrice", product.get("CurrentPrice"));
                item.add("OriginalPrice", product.get("OriginalPrice"));
                item.add("ImagePath", product.get("PicturePath"));
            }
            item.addProperty("IsInvalid", product == null || product.get("NowStock").getAsInt() <= 0 ? 1 : 0);
            return item;
        }).toList();
        return call.page(favourites, 6);
    }
}
