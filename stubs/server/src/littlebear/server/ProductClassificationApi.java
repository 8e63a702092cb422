// The stand-in shop server (tests only): ProductClassificationAPI, the second-level categories with their third level.
package littlebear.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;

public class ProductClassificationApi implements ShopServer.Area {
    @Override
    public void routes(Map<String, ShopServer.Endpoint> routes) {
        routes.put("GetSecondList", this::secondList);
    }

    /** The categories of the top category; fromType 1 (the category screen) leaves out the home channel. */
    private Object secondList(Call call) {
        JsonArray list = new JsonArray();
        for (JsonObject category : call.state.rows("categories", "TopCategoryType", call.param("topCategoryType"))) {
            if (call.intParam("fromType", 0) != 1 || !category.has("HomePage")) {
                list.add(category);
            }
        }
        return list;
    }
}
