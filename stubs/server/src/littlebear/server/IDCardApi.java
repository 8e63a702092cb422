// The stand-in shop server (tests only): IDCardAPI, each user's ID cards (table idcards; State 0 pending, 1 usable,
// 2 refused).
package littlebear.server;

import com.google.gson.JsonObject;

import java.util.Map;

public class IDCardApi implements ShopServer.Area {
    private static final String[] FIELDS = {"Name", "IDCardNo", "IDCardImageHead", "IDCardImageTail"};

    @Override
    public void routes(Map<String, ShopServer.Endpoint> routes) {
        routes.put("GetIDCardInfoForName", call -> call.state.rows("idcards", "UserId", CartApi.userId(call), "Name", call.param("DeliveryName")));
        routes.put("GetIDCardInfo", call -> call.state.rows("idcards", "UserId", CartApi.userId(call)));
        routes.put("PostAddIDCard", this::add);
        // the app's path for a change copies DeliveryAPI's name
        routes.put("PostModifyDeliveryInfo", call -> submit(call, card(call, call.param("ID"))));
        routes.put("PostDeleteIDCardInfo", call -> call.state.table("idcards").remove(card(call, call.param("idCardId"))));
    }

    private static JsonObject card(Call call, String id) {
        JsonObject card = call.state.find("idcards", "UserId", CartApi.userId(call), "ID", id);
        if (card == null) {
            throw new Refusal("身份证不存在");
        }
        return card;
    }

    /** Sets the fields from the params; the card waits for review again. */
    private static Object submit(Call call, JsonObject card) {
        for (String field : FIELDS) {
            card.addProperty(field, call.param(field));
        }
        card.addProperty("State", 0);
        return null;
    }

    private Object add(Call call) {
        JsonObject card = new JsonObject();
        card.addProperty("ID", call.state.nextId("idcards", "ID"));
        card.addProperty("UserId", CartApi.userId(call));
        call.state.table("idcards").add(card);
        return submit(call, card);
    }
}
