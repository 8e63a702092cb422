// The stand-in shop server (tests only): AgreementAPI, the user agreement text from the seed.
package littlebear.server;

import java.util.Map;

public class AgreementApi implements ShopServer.Area {
    @Override
    public void routes(Map<String, ShopServer.Endpoint> routes) {
        routes.put("GetAgreement", call -> call.state.data.get("agreement"));
    }
}
