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
        routes.put("GetDeliveryInfo", call -> call.state.rows("addresses", "UserId", CartApi.userId(call)));
        routes.put("PostAddDeliveryInfo", this::add);
        routes.put("PostModifyDeliveryInfo", call -> fill(call, owned(call, "addresses", "ID"), FIELDS));
        routes.put("PostDeleteDeliveryInfo", call -> call.state.table("addresses").remove(owned(call, "addresses", "deliveryId")));
        routes.put("PostSetDefaultDelivery", this::setDefault);
    }

    private static List<JsonObject> list(Call call) {
        return call.state.rows("addresses", "UserId", CartApi.userId(call));
    }

    /** The user's row of the table whose ID the param names. */
    static JsonObject owned(Call call, String table, String param) {
        JsonObject row = call.state.find(table, "UserId", CartApi.userId(call), "ID", call.param(param));
        if (row == null) {
            throw new Refusal("记录不存在");
        }
        return row;
    }

    /** A new row of the user's in the table. */
    static JsonObject addOwned(Call call, String table) {
        JsonObject row = new JsonObject();
        row.addProperty("ID", call.state.nextId(table, "ID"));
        row.addProperty("UserId", CartApi.userId(call));
        call.state.table(table).add(row);
        return row;
    }

    /** Sets the fields from the params, which match whatever their case (the app sends PostCode as Postcode). */
    static Object fill(Call call, JsonObject row, String... fields) {
        for (String field : fields) {
            row.addProperty(field, call.param(field));
        }
        return null;
    }

    /** A user's first address is the default. */
    private Object add(Call call) {
        JsonObject address = addOwned(call, "addresses");
        address.addProperty("IsDefault", list(call).size() == 1 ? 1 : 0);
        return fill(call, address, FIELDS);
    }

    /** Makes the address the only default; answers the whole list. */
    private Object setDefault(Call call) {
        JsonObject chosen = owned(call, "addresses", "deliveryId");
        list(call).forEach(address -> address.addProperty("IsDefault", address == chosen ? 1 : 0));
        return list(call);
    }
}
