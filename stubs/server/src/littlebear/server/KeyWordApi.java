// The stand-in shop server (tests only): KeyWordAPI, the suggested search keywords.
package littlebear.server;

import java.util.Map;

public class KeyWordApi implements ShopServer.Area {
    @Override
    public void routes(Map<String, ShopServer.Endpoint> routes) {
        routes.put("GetAllKeyWord", call -> call.state.table("keywords"));
    }
}
