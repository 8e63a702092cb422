// The stand-in shop server (tests only): UploadImageAPI, images sent as the raw request body (map uploads: path to
// the image in Base64), served back at the path answered.
package littlebear.server;

import java.util.Base64;
import java.util.Map;

public class UploadImageApi implements ShopServer.Area {
    static final String DIR = "/upload/";

    @Override
    public void routes(Map<String, ShopServer.Endpoint> routes) {
        routes.put("PostUploadImageForStream", this::upload);
    }

    /** Stores the image under its type (1 portrait, 2 ID card) and answers its path. */
    private Object upload(Call call) {
        call.user();
        if (call.body().length == 0) {
            throw new Refusal("图片为空");
        }
        String path = DIR + call.param("type") + "/" + (call.state.map("uploads").size() + 1) + ".jpg";
        call.state.map("uploads").addProperty(path, Base64.getEncoder().encodeToString(call.body()));
        return path;
    }

    /** An uploaded image, or null. */
    static byte[] image(ShopState state, String path) {
        return state.map("uploads").has(path) ? Base64.getDecoder().decode(state.map("uploads").get(path).getAsString()) : null;
    }
}
