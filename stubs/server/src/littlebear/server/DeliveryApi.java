// The stand-in shop server (tests only): DeliveryAPI, each user's delivery addresses (table addresses).
package littlebear.server;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

public class DeliveryApi implements ShopServer.Area {
    private static final String[] FIELDS = {"Name", "Region", "Address", "TelephoneNumber", "PostCode"};

    @Override
    public void routes(Map<String, ShopServer.Endpoint> routes) {
        routes.put("GetDefaultDeliveryInfo", call -> call.state.find("addresses", "UserId", CartApi.userId(call), "IsDefault", "1"));
        routes.put("GetDeliveryInfo", DeliveryApi::list);
        routes.put("PostAddDeliveryInfo", this::add);
        routes.put("PostModifyDeliveryInfo", call -> fill(call, address(call, call.param("ID"))));
        routes.put("PostDeleteDeliveryInfo", call -> call.state.table("addresses").remove(address(call, call.param("deliveryId"))));
        routes.put("PostSetDefaultDelivery", this::setDefault);
    }

    private static List<JsonObject> list(Call call) {
        return call.state.rows("addresses", "UserId", CartApi.userId(call));
    }

    private static JsonObject address(Call call, String id) {
        JsonObject address = call.state.find("addresses", "UserId", CartApi.userId(call), "ID", id);
        if (address == null) {
            throw new Refusal("地址不存在");
        }
        return address;
    }

    /** Sets the fields from the params (the app names the post code Postcode; params match whatever their case). */
    private static Object fill(Call call, JsonObject address) {
        for (String field : FIELDS) {
            address.addProperty(field, call.param(field));
        }
        return null;
    }

    /** A user's first address is the default. */
    private Object add(Call call) {
        JsonObject address = new JsonObject();
        address.addProperty("ID", call.state.nextId("addresses", "ID"));
        address.addProperty("UserId", CartApi.userId(call));
        address.addProperty("IsDefault", list(call).isEmpty() ? 1 : 0);
        call.state.table("addresses").add(address);
        return fill(call, address);
    }

    /** Makes the address the only default; answers the whole list. */
    private Object setDefault(Call call) {
        JsonObject chosen = address(call, call.param("deliveryId"));
        list(call).forEach(address -> address.addProperty("IsDefault", address == chosen ? 1 : 0));
        return list(call);
    }
}
