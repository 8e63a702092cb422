// The stand-in shop server (tests only): InvitationAPI, who invited whom (table invitations: UserId invited InviteeId,
// NickName the invitee's), the inviters' rebates (table rebates) and the award for being invited (beInvitedAward).
package littlebear.server;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

/** A user's invite code is "LB" and the UserId in four digits. */
public class InvitationApi implements ShopServer.Area {
    @Override
    public void routes(Map<String, ShopServer.Endpoint> routes) {
        routes.put("GetMyInvitationCode", this::myCode);
        routes.put("GetBeInvitedAward", this::award);
        routes.put("PostAddInvitation", this::add);
        routes.put("GetInvitationList", call -> call.state.rows("invitations", "UserId", CartApi.userId(call)));
        routes.put("GetInvitationSummaryList", call -> call.state.rows("invitations", "UserId", CartApi.userId(call)).stream()
                .map(invitation -> summary(call, invitation)).toList());
        routes.put("GetInvitationRebateList", call -> call.state.rows("rebates", "UserId", CartApi.userId(call)));
    }

    private static String code(JsonObject user) {
        return String.format("LB%04d", user.get("UserId").getAsInt());
    }

    private static double total(List<JsonObject> rebates) {
        return rebates.stream().mapToDouble(rebate -> rebate.get("Amount").getAsDouble()).sum();
    }

    private Object myCode(Call call) {
        JsonObject answer = new JsonObject();
        answer.addProperty("InviteCode", code(call.user()));
        answer.addProperty("TotalCount", call.state.rows("invitations", "UserId", CartApi.userId(call)).size());
        answer.addProperty("TotalRebate", total(call.state.rows("rebates", "UserId", CartApi.userId(call))));
        return answer;
    }

    private static JsonObject summary(Call call, JsonObject invitation) {
        List<JsonObject> rebates = call.state.rows("rebates", "UserId", CartApi.userId(call),
                "InviteeId", invitation.get("InviteeId").getAsString());
        JsonObject summary = new JsonObject();
        summary.add("NickName", invitation.get("NickName"));
        summary.addProperty("RebateOrderCount", rebates.size());
        summary.addProperty("TotalRebate", total(rebates));
        return summary;
    }

    /** Offered to a user whom nobody has invited yet. */
    private Object award(Call call) {
        JsonObject answer = new JsonObject();
        answer.addProperty("HasAward", call.state.find("invitations", "InviteeId", CartApi.userId(call)) == null);
        answer.add("AwardCount", call.state.data.get("beInvitedAward"));
        return answer;
    }

    /** Binds the code's owner as the inviter, once, and pays the award into the balance. */
    private Object add(Call call) {
        JsonObject user = call.user();
        JsonObject inviter = call.state.rows("users").stream()
                .filter(other -> code(other).equalsIgnoreCase(call.param("InvitationCode"))).findFirst()
                .orElseThrow(() -> new Refusal("邀请码不存在"));
        if (inviter == user) {
            throw new Refusal("不能填写自己的邀请码");
        }
        if (call.state.find("invitations", "InviteeId", CartApi.userId(call)) != null) {
            throw new Refusal("您已绑定过邀请人");
        }
        JsonObject invitation = new JsonObject();
        invitation.add("UserId", inviter.get("UserId"));
        invitation.add("InviteeId", user.get("UserId"));
        invitation.add("NickName", user.get("NickName"));
        invitation.addProperty("CreateTime", WalletApi.now());
        call.state.table("invitations").add(invitation);
        WalletApi.credit(call, user, call.state.data.get("beInvitedAward").getAsDouble(), "邀请奖励");
        return null;
    }
}
