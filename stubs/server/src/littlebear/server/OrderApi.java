// The stand-in shop server (tests only): OrderAPI, each user's orders (table orders; State 1 to pay, 2 to ship,
// 3 to receive, 4 to review).
package littlebear.server;

import com.google.gson.JsonObject;

import java.util.Map;

public class OrderApi implements ShopServer.Area {
    @Override
    public void routes(Map<String, ShopServer.Endpoint> routes) {
        routes.put("GetOrderCount", this::count);
    }

    /** The number of the user's orders in each state that the person tab badges. */
    private Object count(Call call) {
        String[] badges = {"DaiFuKuan", "DaiFaHuo", "DaiShouHuo", "DaiPingJia"};
        String userId = CartApi.userId(call);
        JsonObject counts = new JsonObject();
        for (int state = 1; state <= badges.length; state++) {
            counts.addProperty(badges[state - 1], call.state.rows("orders", "UserId", userId, "State", String.valueOf(state)).size());
        }
        return counts;
    }
}
