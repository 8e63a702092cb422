// The stand-in shop server (tests only): NoticeAPI, the notices, newest first.
package littlebear.server;

import java.util.Comparator;
import java.util.Map;

public class NoticeApi implements ShopServer.Area {
    @Override
    public void routes(Map<String, ShopServer.Endpoint> routes) {
        routes.put("GetNoticeList", call -> call.page(call.state.rows("notices").stream()
                .sorted(Comparator.comparing(notice -> notice.get("PubTime").getAsString(), Comparator.reverseOrder())).toList(),
                ProductApi.PAGE_SIZE));
    }
}
