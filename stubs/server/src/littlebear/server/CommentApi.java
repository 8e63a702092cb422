// The stand-in shop server (tests only): CommentAPI, the comments on the products of received orders (table comments).
package littlebear.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

public class CommentApi implements ShopServer.Area {
    private static final int PAGE_SIZE = 2;

    @Override
    public void routes(Map<String, ShopServer.Endpoint> routes) {
        routes.put("PostAddComment", this::add);
        routes.put("GetCommentList", call -> page(call, call.state.rows("comments", "UserId", CartApi.userId(call)), comment ->
                OrderApi.copy(item(call, comment, "Portrait"), call.state.find("products", "ID", comment.get("ProductId").getAsString()),
                        "ProductName=Name", "Price=CurrentPrice", "ProductImage=PicturePath")));
    }

    /** A product's comments, newest first, paged (ProductAPI/GetCommentListForProduct). */
    static Object forProduct(Call call) {
        return page(call, call.state.rows("comments", "ProductId", call.param("productId")), comment -> item(call, comment, "UserPortraitPath"));
    }

    private static Object page(Call call, List<JsonObject> comments, Function<JsonObject, JsonObject> item) {
        List<JsonObject> items = new ArrayList<>(comments.stream().map(item).toList());
        Collections.reverse(items);
        return call.page(items, PAGE_SIZE);
    }

    /** The comment with its writer's nickname and portrait (under the name given). */
    private static JsonObject item(Call call, JsonObject comment, String portrait) {
        JsonObject user = call.state.find("users", "UserId", comment.get("UserId").getAsString());
        return OrderApi.copy(OrderApi.copy(new JsonObject(), user, "NickName", portrait + "=Portrait"), comment, "CommentTime", "Content", "Reply");
    }

    /** One comment for each product of the received order, none left blank; the order is then commented. */
    private Object add(Call call) {
        JsonObject body = call.json();
        JsonObject order = OrderApi.order(call, body.get("OrderId").getAsString(), 4);
        List<JsonObject> comments = new ArrayList<>();
        for (JsonElement product : order.getAsJsonArray("ProductList")) {
            String productId = product.getAsJsonObject().get("ProductId").getAsString();
            JsonObject comment = null;
            for (JsonElement given : body.getAsJsonArray("ProductIdList")) {
                if (given.getAsJsonObject().get("ProductId").getAsString().equals(productId)) {
                    comment = given.getAsJsonObject();
                }
            }
            if (comment == null || comment.get("Content").getAsString().isBlank()) {
                throw new Refusal(product.getAsJsonObject().get("ProductName").getAsString() + "尚未评价");
            }
            JsonObject row = new JsonObject();
            row.addProperty("CommentId", String.valueOf(Integer.parseInt(call.state.nextId("comments", "CommentId")) + comments.size()));
            row.add("UserId", order.get("UserId"));
            row.add("OrderId", order.get("OrderId"));
            row.addProperty("ProductId", productId);
            row.add("Content", comment.get("Content"));
            row.addProperty("CommentTime", LocalDateTime.now().format(OrderApi.TIME));
            row.addProperty("Reply", "");
            comments.add(row);
        }
        comments.forEach(call.state.table("comments")::add);
        return OrderApi.move(order, 5);
    }
}
