// The stand-in shop server (tests only): OrderAPI, each user's orders (table orders) through their states, paid only by
// the balance or through the return check of an Alipay payment; express traces by tracking number (map expresses).
package littlebear.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class OrderApi implements ShopServer.Area {
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    private static final int PAGE_SIZE = 3;

    @Override
    public void routes(Map<String, ShopServer.Endpoint> routes) {
        routes.put("PostConfirmOrder", call -> confirm(call, call.json().getAsJsonArray("ProductList")));
        routes.put("PostCreateOrderV2", this::create);
        routes.put("GetAllOrders", this::list);
        routes.put("GetOrderDetail", call -> order(call, call.param("orderId")));
        routes.put("GetOrderCount", this::count);
        routes.put("PostCancelOrder", this::cancel);
        routes.put("PostOrderStringForDaiFuKuan", call -> orderString(order(call, call.json().get("OrderId").getAsString(), 1, 10)));
        routes.put("GetReturnUrlCheck", this::returnCheck);
        routes.put("PostOrderConfirmShouHuo", call -> move(order(call, call.param("OrderId"), 3), 4));
        routes.put("GetLogisticsCode", this::logistics);
        routes.put("GetExpressInfoByCode", this::express);
    }

    /** The user's order, refused unless it is in one of the states (any state when none are given). */
    static JsonObject order(Call call, String orderId, int... states) {
        JsonObject order = call.state.find("orders", "OrderId", orderId, "UserId", CartApi.userId(call));
        if (order == null || states.length > 0 && Arrays.stream(states).noneMatch(state -> state == order.get("State").getAsInt())) {
            throw new Refusal("订单状态已变更");
        }
        return order;
    }

    /** Copies the fields ("Name", or "Name=SourceName") of {@code from} into {@code into}. */
    static JsonObject copy(JsonObject into, JsonObject from, String... fields) {
        for (String field : fields) {
            String[] names = field.split("=");
            into.add(names[0], from.get(names[names.length - 1]));
        }
        return into;
    }

    static Object move(JsonObject order, int state) {
        order.addProperty("State", state);
        return null;
    }

    /** The products with their catalogue price, and the discount rate that their total earns (null below "From"). */
    private JsonObject confirm(Call call, JsonArray lines) {
        JsonArray products = new JsonArray();
        double total = 0;
        for (JsonElement line : lines) {
            JsonObject product = call.state.find("products", "ID", line.getAsJsonObject().get("ProductId").getAsString());
            int count = line.getAsJsonObject().get("ProductNumber").getAsInt();
            if (product == null || count <= 0) {
                throw new Refusal("商品已失效");
            }
            JsonObject item = copy(new JsonObject(), product, "ProductId=ID", "ProductName=Name", "ProductImage=PicturePath", "AreaType", "SourceType");
            item.addProperty("Price", product.get("CurrentPrice").getAsDouble());
            item.addProperty("ProductCount", count);
            products.add(item);
            total += item.get("Price").getAsDouble() * count;
        }
        JsonObject discount = call.state.map("discount");
        JsonObject answer = new JsonObject();
        answer.add("Discount", total >= discount.get("From").getAsDouble() ? discount.get("Rate") : JsonNull.INSTANCE);
        answer.add("ProductList", products);
        return answer;
    }

    /** Σ price × count, times the discount rate, less what the balance paid. */
    static double due(JsonObject order) {
        double total = 0;
        for (JsonElement product : order.getAsJsonArray("ProductList")) {
            total += product.getAsJsonObject().get("Price").getAsDouble() * product.getAsJsonObject().get("ProductCount").getAsInt();
        }
        JsonElement discount = order.get("Discount");
        return Math.round((discount.isJsonNull() ? total : total * discount.getAsDouble()) * 100) / 100.0
                - order.get("BalancePay").getAsDouble();
    }

    /** The Alipay order string for what is still due. */
    private static String orderString(JsonObject order) {
        return String.format("out_trade_no=%s&total_amount=%.2f", order.get("Code").getAsString(), due(order));
    }

    /**
     * An order of the products at the address (and ID card) chosen; with UseBalance and the right pay password the
     * balance pays what it can. Bought from the cart, the products leave the cart.
     */
    private Object create(Call call) {
        JsonObject body = call.json();
        JsonObject user = call.user();
        JsonObject order = confirm(call, body.getAsJsonArray("ProductList"));
        JsonObject address = call.state.find("addresses", "ID", body.get("DeliveryId").getAsString(), "UserId", CartApi.userId(call));
        if (address == null) {
            throw new Refusal("请选择收货地址");
        }
        String cardId = body.has("IDCradId") ? body.get("IDCradId").getAsString() : "";
        JsonObject card = call.state.find("idcards", "ID", cardId, "UserId", CartApi.userId(call), "State", "1");
        if (!cardId.isEmpty() && card == null) {
            throw new Refusal("身份证不可用");
        }
        String id = call.state.nextId("orders", "OrderId");
        order.addProperty("OrderId", id);
        order.add("UserId", user.get("UserId"));
        order.addProperty("Code", String.format("LB%s%03d", LocalDateTime.now().format(DateTimeFormatter.BASIC_ISO_DATE), Integer.parseInt(id)));
        order.addProperty("CreateTime", LocalDateTime.now().format(TIME));
        copy(order, address, "DeliveryName=Name", "TelephoneNumber", "Region", "Address");
        order.addProperty("IdCardName", card == null ? "" : card.get("Name").getAsString());
        order.addProperty("IdCardNo", card == null ? "" : card.get("IDCardNo").getAsString());
        order.add("Remark", body.get("Remark"));
        order.addProperty("LogisticsCompany", "");
        order.addProperty("LogisticsCode", "");
        order.addProperty("BalancePay", 0.0);
        double paid = 0;
        if (body.get("UseBalance").getAsBoolean()) {
            if (!user.get("PayPassword").getAsString().equals(body.get("PayPassword").getAsString())
                    || user.get("PayPassword").getAsString().isEmpty()) {
                throw new Refusal("支付密码错误");
            }
            paid = Math.min(user.get("Balance").getAsDouble(), due(order));
            user.addProperty("Balance", user.get("Balance").getAsDouble() - paid);
            order.addProperty("BalancePay", paid);
        }
        int payType = paid == 0 ? 0 : due(order) == 0 ? 1 : 2;
        order.addProperty("PayType", payType);
        order.addProperty("State", payType == 1 ? 2 : payType == 2 ? 10 : 1);
        call.state.table("orders").add(order);
        if (body.has("IsCart") && body.get("IsCart").getAsString().equals("true")) {
            for (JsonElement product : order.getAsJsonArray("ProductList")) {
                call.state.table("carts").remove(call.state.find("carts", "UserId", CartApi.userId(call),
                        "ProductId", product.getAsJsonObject().get("ProductId").getAsString()));
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("PayType", payType);
        answer.addProperty("OrderString", payType == 1 ? "" : orderString(order));
        answer.addProperty("OrderIds", id);
        return answer;
    }

    /** The user's orders, newest first, paged; orderState 0 all, 1 unpaid (1 and 10), else that state. */
    private Object list(Call call) {
        int state = call.intParam("orderState", 0);
        List<JsonObject> orders = call.state.rows("orders", "UserId", CartApi.userId(call)).stream().filter(order -> {
            int orderState = order.get("State").getAsInt();
            return state == 0 ? orderState > 0 : orderState == state || state == 1 && orderState == 10;
        }).map(order -> {
            JsonArray lines = new JsonArray();
            for (JsonElement product : order.getAsJsonArray("ProductList")) {
                lines.add(copy(new JsonObject(), product.getAsJsonObject(), "ProductName", "Price", "ProductNumber=ProductCount", "ImagePath=ProductImage"));
            }
            JsonObject item = copy(new JsonObject(), order, "OrderId", "OrderNo=Code", "CreateTime", "OrderState=State", "OrderPayType=PayType",
                    "BalancePay", "Discount");
            item.add("OrderDetailList", lines);
            return item;
        }).collect(Collectors.toList());
        Collections.reverse(orders);
        return call.page(orders, PAGE_SIZE);
    }

    private Object count(Call call) {
        int[] counts = new int[11];
        call.state.rows("orders", "UserId", CartApi.userId(call)).forEach(order -> counts[Math.max(order.get("State").getAsInt(), 0)]++);
        JsonObject answer = new JsonObject();
        answer.addProperty("DaiFuKuan", counts[1] + counts[10]);
        answer.addProperty("DaiFaHuo", counts[2]);
        answer.addProperty("DaiShouHuo", counts[3]);
        answer.addProperty("DaiPingJia", counts[4]);
        return answer;
    }

    /** An unpaid order is cancelled; what the balance paid goes back to it. */
    private Object cancel(Call call) {
        JsonObject order = order(call, call.param("OrderId"), 1, 10);
        JsonObject user = call.user();
        user.addProperty("Balance", user.get("Balance").getAsDouble() + order.get("BalancePay").getAsDouble());
        return move(order, -1);
    }

    /** Alipay's answer for an order: a successful trade of the whole amount due pays it. */
    private Object returnCheck(Call call) {
        JsonObject order = call.state.find("orders", "Code", call.param("out_trade_no"));
        if (order == null || !"10000".equals(call.param("code")) || !List.of(1, 10).contains(order.get("State").getAsInt())
                || !String.format("%.2f", due(order)).equals(call.param("total_amount"))) {
            throw new Refusal("支付验证失败");
        }
        return move(order, 2);
    }

    /** The shipped order's company and tracking numbers; with one number, its trace too. */
    private Object logistics(Call call) {
        JsonObject order = order(call, call.param("orderId"), 3, 4, 5);
        String codes = order.get("LogisticsCode").getAsString();
        JsonObject answer = new JsonObject();
        answer.add("LogisticsCompany", order.get("LogisticsCompany"));
        answer.addProperty("LogisticsCode", codes);
        answer.add("Info", codes.contains(",") ? new JsonArray() : trace(call, codes));
        return answer;
    }

    private Object express(Call call) {
        JsonObject order = order(call, call.param("orderId"), 3, 4, 5);
        if (!Arrays.asList(order.get("LogisticsCode").getAsString().split(",")).contains(call.param("logisticsCode"))) {
            throw new Refusal("快递单号不属于该订单");
        }
        return trace(call, call.param("logisticsCode"));
    }

    private static JsonElement trace(Call call, String code) {
        JsonElement trace = call.state.map("expresses").get(code);
        return trace == null ? new JsonArray() : trace;
    }
}
