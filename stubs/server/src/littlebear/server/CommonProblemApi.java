// The stand-in shop server (tests only): CommonProblemAPI, the common problems (table commonProblems), and their page.
package littlebear.server;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;

public class CommonProblemApi implements ShopServer.Area {
    /** QuestionDetailsActivity appends the problem's Id to this page's path, with no separator. */
    static final String PAGE = "/goodsinfo/questionDetails.html";

    @Override
    public void routes(Map<String, ShopServer.Endpoint> routes) {
        routes.put("GetCommonProblemList", call -> call.page(call.state.rows("commonProblems"), 5));
    }

    /** The page of the problem with the Id, or null. */
    static byte[] page(ShopState state, String id) {
        JsonObject problem = state.find("commonProblems", "Id", id);
        if (problem == null) {
            return null;
        }
        String page = new String(ShopServer.resource("/www" + PAGE), StandardCharsets.UTF_8);
        return page.replace("{{Name}}", problem.get("Name").getAsString())
                .replace("{{Content}}", problem.get("Content").getAsString()).getBytes(StandardCharsets.UTF_8);
    }
}
