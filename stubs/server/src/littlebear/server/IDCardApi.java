// The stand-in shop server (tests only): IDCardAPI, each user's ID cards (table idcards; State 0 pending, 1 usable,
// 2 refused).
package littlebear.server;

import com.google.gson.JsonObject;

import java.util.Map;

public class IDCardApi implements ShopServer.Area {
    @Override
    public void routes(Map<String, ShopServer.Endpoint> routes) {
        routes.put("GetIDCardInfoForName", call -> call.state.rows("idcards", "UserId", CartApi.userId(call), "Name", call.param("DeliveryName")));
        routes.put("GetIDCardInfo", call -> call.state.rows("idcards", "UserId", CartApi.userId(call)));
        routes.put("PostAddIDCard", call -> submit(call, DeliveryApi.addOwned(call, "idcards")));
        // the app's path for a change copies DeliveryAPI's name
        routes.put("PostModifyDeliveryInfo", call -> submit(call, DeliveryApi.owned(call, "idcards", "ID")));
        routes.put("PostDeleteIDCardInfo", call -> call.state.table("idcards").remove(DeliveryApi.owned(call, "idcards", "idCardId")));
    }

    /** Sets the fields from the params; the card waits for review again. */
    private static Object submit(Call call, JsonObject card) {
        card.addProperty("State", 0);
        return DeliveryApi.fill(call, card, "Name", "IDCardNo", "IDCardImageHead", "IDCardImageTail");
    }
}
