// The stand-in shop server (tests only): ProductAPI, the product lists by category or keyword, sorted, filtered, paged.
package littlebear.server;

import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class ProductApi implements ShopServer.Area {
    static final int PAGE_SIZE = 3;

    @Override
    public void routes(Map<String, ShopServer.Endpoint> routes) {
        routes.put("GetAllProductsForSecond", call -> list(call, call.state.rows("products", "SecondId", call.param("secondId"))));
        routes.put("GetAllProductsForThird", call -> list(call, call.state.rows("products", "ThirdId", call.param("thirdId"))));
        routes.put("GetProductsByKeyWord", call -> list(call, call.state.rows("products").stream()
                .filter(product -> product.get("Name").getAsString().contains(call.param("keyWord"))).toList()));
        routes.put("GetCommentListForProduct", CommentApi::forProduct);
        routes.put("GetAllProductsForActivity", call -> list(call, call.state.rows("activityProducts", "ActivityId", call.param("activityId"))
                .stream().map(line -> call.state.find("products", "ID", line.get("ProductId").getAsString())).toList()));
        routes.put("GetDetailByProductId", ProductApi::detail);
    }

    /** The product with its pictures, its activity ("" if none) and whether the caller, if logged in, favours it. */
    private static Object detail(Call call) {
        JsonObject product = call.state.find("products", "ID", call.param("productId"));
        if (product == null) {
            throw new Refusal("商品不存在");
        }
        JsonObject detail = product.deepCopy();
        detail.add("PicturesPath", product.get("PicturePath"));
        JsonObject line = call.state.find("activityProducts", "ProductId", call.param("productId"));
        detail.addProperty("ActivityId", line == null ? "" : line.get("ActivityId").getAsString());
        boolean favoured;
        try {
            favoured = call.state.find("collections", "UserId", CartApi.userId(call), "ProductId", call.param("productId")) != null;
        } catch (Refusal anonymous) {
            favoured = false;
        }
        detail.addProperty("IsCollect", favoured ? 1 : 0);
        return detail;
    }

    /**
     * A page of the products: areaType and sourceType filter (-1: all); chooseSales 0 sorts by sales, most first;
     * choosePrice 0 by price rising, 1 falling (-1: off); otherwise they keep their Sort order.
     */
    static Object list(Call call, List<JsonObject> products) {
        int area = call.intParam("areaType", -1);
        int source = call.intParam("sourceType", -1);
        Comparator<JsonObject> order = Comparator.comparingInt(product -> product.get("Sort").getAsInt());
        if (call.intParam("chooseSales", -1) == 0) {
            order = Comparator.comparingInt(product -> -product.get("Sales").getAsInt());
        } else if (call.intParam("choosePrice", -1) >= 0) {
            order = Comparator.comparingDouble(product -> product.get("CurrentPrice").getAsDouble());
            if (call.intParam("choosePrice", -1) == 1) {
                order = order.reversed();
            }
        }
        return call.page(products.stream()
                .filter(product -> area < 0 || product.get("AreaType").getAsInt() == area)
                .filter(product -> source < 0 || product.get("SourceType").getAsInt() == source)
                .sorted(order).toList(), PAGE_SIZE);
    }
}
