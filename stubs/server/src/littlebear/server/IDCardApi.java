// The stand-in shop server (tests only): IDCardAPI, each user's ID cards (table idcards; State 0 pending, 1 usable,
// 2 refused).
package littlebear.server;

import java.util.Map;

public class IDCardApi implements ShopServer.Area {
    @Override
    public void routes(Map<String, ShopServer.Endpoint> routes) {
        routes.put("GetIDCardInfoForName", call -> call.state.rows("idcards", "UserId", CartApi.userId(call), "Name", call.param("DeliveryName")));
    }
}
