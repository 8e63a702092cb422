// The stand-in shop server (tests only): VideoAPI, the videos in their Sort order and one video by id.
package littlebear.server;

import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.Map;

public class VideoApi implements ShopServer.Area {
    @Override
    public void routes(Map<String, ShopServer.Endpoint> routes) {
        routes.put("GetVideoList", call -> call.page(call.state.rows("videos").stream()
                .sorted(Comparator.comparingInt(video -> video.get("Sort").getAsInt())).toList(), ProductApi.PAGE_SIZE));
        routes.put("GetVideoDetailById", call -> {
            JsonObject video = call.state.find("videos", "Id", call.param("id"));
            if (video == null) {
                throw new Refusal("视频不存在");
            }
            return video;
        });
    }
}
