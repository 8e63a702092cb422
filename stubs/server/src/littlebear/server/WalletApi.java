// The stand-in shop server (tests only): WalletAPI, the user's balance.
package littlebear.server;

import com.google.gson.JsonObject;

import java.util.Map;

public class WalletApi implements ShopServer.Area {
    @Override
    public void routes(Map<String, ShopServer.Endpoint> routes) {
        routes.put("GetMyBalance", call -> {
            JsonObject balance = new JsonObject();
            balance.add("Balance", call.user().get("Balance"));
            return balance;
        });
    }
}
