// The stand-in shop server (tests only): DeliveryAPI, each user's delivery addresses (table addresses).
package littlebear.server;

import java.util.Map;

public class DeliveryApi implements ShopServer.Area {
    @Override
    public void routes(Map<String, ShopServer.Endpoint> routes) {
        routes.put("GetDefaultDeliveryInfo", call -> call.state.find("addresses", "UserId", CartApi.userId(call), "IsDefault", "1"));
        routes.put("GetDeliveryInfo", call -> call.state.rows("addresses", "UserId", CartApi.userId(call)));
    }
}
