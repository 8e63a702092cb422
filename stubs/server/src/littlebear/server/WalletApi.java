// The stand-in shop server (tests only): WalletAPI, the user's balance, recharge levels and orders (tables
// rechargeLevels, rechargeOrders: State 0 unpaid, 1 paid, 2 cancelled) and bills (table bills).
package littlebear.server;

import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.Comparator;
import java.util.Map;

public class WalletApi implements ShopServer.Area {
    @Override
    public void routes(Map<String, ShopServer.Endpoint> routes) {
        routes.put("GetMyBalance", call -> {
            JsonObject balance = new JsonObject();
            balance.add("Balance", call.user().get("Balance"));
            return balance;
        });
        routes.put("GetRechargeLevelList", call -> call.state.rows("rechargeLevels"));
        routes.put("PostCreateRechargeOrderPublic", this::createRechargeOrder);
        routes.put("GetReturnUrlCheck", this::checkReturn);
        routes.put("PostCancelRechargeOrder", call -> {
            unpaidOrder(call, call.param("out_trade_no")).addProperty("State", 2);
            return null;
        });
        routes.put("GetMyBillList", call -> call.page(call.state.rows("bills", "UserId", CartApi.userId(call)).stream()
                .sorted(Comparator.comparing((JsonObject bill) -> bill.get("CreateTime").getAsString()).reversed()).toList(), 10));
    }

    static String now() {
        return LocalDateTime.now().truncatedTo(ChronoUnit.SECONDS).toString();
    }

    /** Adds the amount to the user's balance, with its bill. */
    static void credit(Call call, JsonObject user, double amount, String remark) {
        user.addProperty("Balance", user.get("Balance").getAsDouble() + amount);
        JsonObject bill = new JsonObject();
        bill.add("UserId", user.get("UserId"));
        bill.addProperty("Amount", amount);
        bill.addProperty("Remark", remark);
        bill.addProperty("CreateTime", now());
        call.state.table("bills").add(bill);
    }

    /** An unpaid order of the level; its ID is the out_trade_no that the order string gives Alipay. */
    private Object createRechargeOrder(Call call) {
        JsonObject level = call.state.find("rechargeLevels", "Id", call.param("chargeLevelId"));
        if (level == null) {
            throw new Refusal("充值金额不存在");
        }
        JsonObject order = new JsonObject();
        order.addProperty("ID", call.state.nextId("rechargeOrders", "ID"));
        order.addProperty("UserId", CartApi.userId(call));
        order.add("Amount", level.get("Amount"));
        order.add("Donation", level.get("Donation"));
        order.addProperty("State", 0);
        call.state.table("rechargeOrders").add(order);
        JsonObject answer = new JsonObject();
        answer.addProperty("OrderString", "out_trade_no=" + order.get("ID").getAsString()
                + "&total_amount=" + level.get("Amount").getAsString() + "&subject=余额充值");
        return answer;
    }

    private static JsonObject unpaidOrder(Call call, String id) {
        JsonObject order = call.state.find("rechargeOrders", "ID", id, "UserId", CartApi.userId(call), "State", "0");
        if (order == null) {
            throw new Refusal("充值订单不存在或已处理");
        }
        return order;
    }

    /** Alipay's answer for a paid order (code 10000, its amount): the order is paid, the balance gets amount and donation. */
    private Object checkReturn(Call call) {
        JsonObject order = unpaidOrder(call, call.param("out_trade_no"));
        if (!call.param("code").equals("10000") || order.get("Amount").getAsDouble() != Double.parseDouble(call.param("total_amount"))) {
            throw new Refusal("支付校验失败");
        }
        order.addProperty("State", 1);
        credit(call, call.user(), order.get("Amount").getAsDouble() + order.get("Donation").getAsDouble(), "余额充值");
        return null;
    }
}
