// The stand-in shop server (tests only): ActivityAPI, the home page's banner ads and limited-time rows.
package littlebear.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

/** An activity of several products (activityProducts) is a banner ad; one of a single product is a limited-time row. */
public class ActivityApi implements ShopServer.Area {
    @Override
    public void routes(Map<String, ShopServer.Endpoint> routes) {
        routes.put("GetActivityListForMany", call -> list(call, true));
        routes.put("GetActivityListForOne", call -> list(call, false));
    }

    private Object list(Call call, boolean many) {
        JsonArray list = new JsonArray();
        for (JsonObject activity : call.state.rows("activities", "ActivityType", call.param("activityType"))) {
            List<JsonObject> lines = call.state.rows("activityProducts", "ActivityId", activity.get("ActivityId").getAsString());
            if (many != (lines.size() > 1)) {
                continue;
            }
            JsonObject item = new JsonObject();
            item.add("ActivityId", activity.get("ActivityId"));
            if (many) {
                item.add("ImagePath", activity.get("ImagePath"));
            } else {
                JsonObject product = call.state.find("products", "ID", lines.get(0).get("ProductId").getAsString());
                item.add("ProductId", product.get("ID"));
                item.add("ProductName", product.get("Name"));
                item.add("CurrentPrice", product.get("CurrentPrice"));
                item.add("FavorablePrice", lines.get(0).get("FavorablePrice"));
                item.add("EndTime", activity.get("EndTime"));
                item.add("ImagePath", product.get("PicturePath"));
                item.add("Type", activity.get("Type"));
                item.add("Brief", product.get("Brief"));
            }
            list.add(item);
        }
        return list;
    }
}
