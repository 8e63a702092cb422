// The stand-in shop server (tests only): WelcomeAPI, the guide pictures of the first start.
package littlebear.server;

import java.util.Map;

public class WelcomeApi implements ShopServer.Area {
    @Override
    public void routes(Map<String, ShopServer.Endpoint> routes) {
        routes.put("GetWelcomeList", call -> call.state.table("welcomes"));
    }
}
