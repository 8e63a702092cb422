// The stand-in shop server (tests only): UserAPI, the accounts: verify codes, register, log in, passwords, third-party.
package littlebear.server;

import com.example.littlebear.utils.crypto.PasswordEncoder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.Random;
import java.util.UUID;

/** Users keep the app's PasswordEncoder output; thirds binds ThirdType + OpenId to a UserId; tokens maps a token to its UserId. */
public class UserApi implements ShopServer.Area {
    private static final String[] LOGIN_FIELDS = {"UserId", "TelephoneNumber", "NickName", "Portrait", "Birth", "Sex"};
    private final Random random = new Random();

    @Override
    public void routes(Map<String, ShopServer.Endpoint> routes) {
        routes.put("GetVerifyCode", this::verifyCode);
        routes.put("PostRegisterV2", this::register);
        routes.put("PostLoginInV2", this::login);
        routes.put("GetCheckUserExist", call -> registered(call) != null);
        routes.put("PostForgetPasswordV2", this::forgetPassword);
        routes.put("GetCheckThird", call -> bound(call) != null);
        routes.put("PostThirdLoginIn", call -> loggedIn(call, bound(call)));
        routes.put("PostThirdBind", this::thirdBind);
        routes.put("GetHadPayPassword", call -> !call.user().get("PayPassword").getAsString().isEmpty());
        routes.put("GetUserInfo", this::userInfo);
        routes.put("PostModifyUserInfo", this::modifyUserInfo);
        routes.put("PostModifyPasswordV2", this::modifyPassword);
        routes.put("PostModifyTelephone", this::modifyTelephone);
        routes.put("GetLoginOut", this::logOut);
        routes.put("PostModifyPayPasswordV2", this::modifyPayPassword);
    }

    /** The code that the SMS would carry: it stays on the server, which checks what the user types. */
    private Object verifyCode(Call call) {
        String code = String.format("%06d", random.nextInt(1000000));
        call.state.map("verifyCodes").addProperty(call.param("TelephoneNumber"), code);
        return null;
    }

    private Object register(Call call) {
        if (call.state.find("users", "TelephoneNumber", call.param("TelephoneNumber")) != null) {
            throw new Refusal("该手机号已注册");
        }
        checkCodeAndPasswords(call);
        addUser(call, call.param("Password"), call.param("TelephoneNumber"), "");
        return null;
    }

    private Object login(Call call) {
        JsonObject user = call.state.find("users", "TelephoneNumber", call.param("TelephoneNumber"));
        if (user == null || !user.get("Password").getAsString().equals(call.param("Password"))) {
            throw new Refusal("手机号或密码错误");
        }
        return loggedIn(call, user);
    }

    private Object forgetPassword(Call call) {
        JsonObject user = registered(call);
        checkCodeAndPasswords(call);
        user.addProperty("Password", call.param("Password"));
        return null;
    }

    /** Binds the third-party account to the phone's account, or to a new one, whose password arrives unencoded. */
    private Object thirdBind(Call call) {
        JsonObject user = call.state.find("users", "TelephoneNumber", call.param("TelephoneNumber"));
        if (user == null && call.param("Password").isEmpty()) {
            throw new Refusal("请设置密码");
        }
        checkCodeAndPasswords(call);
        if (user == null) {
            user = addUser(call, PasswordEncoder.encode(call.param("Password")), call.param("NickName"), call.param("Portrait"));
        }
        JsonObject bind = new JsonObject();
        bind.addProperty("ThirdType", call.param("ThirdType"));
        bind.addProperty("OpenId", call.param("OpenId"));
        bind.add("UserId", user.get("UserId"));
        call.state.table("thirds").add(bind);
        return loggedIn(call, user);
    }

    private JsonObject registered(Call call) {
        JsonObject user = call.state.find("users", "TelephoneNumber", call.param("TelephoneNumber"));
        if (user == null) {
            throw new Refusal("该手机号未注册");
        }
        return user;
    }

    private JsonObject bound(Call call) {
        JsonObject bind = call.state.find("thirds", "ThirdType", call.param("ThirdType"), "OpenId", call.param("OpenId"));
        if (bind == null) {
            throw new Refusal("该账号未绑定");
        }
        return call.state.find("users", "UserId", bind.get("UserId").getAsString());
    }

    private void checkCodeAndPasswords(Call call) {
        JsonElement code = call.state.map("verifyCodes").get(call.param("TelephoneNumber"));
        if (code == null || !code.getAsString().equals(call.param("VerifyCode"))) {
            throw new Refusal("验证码错误");
        }
        if (!call.param("Password").equals(call.param("RePassword"))) {
            throw new Refusal("两次输入的密码不一致");
        }
    }

    private JsonObject addUser(Call call, String password, String nickName, String portrait) {
        JsonObject user = new JsonObject();
        user.addProperty("UserId", call.state.nextId("users", "UserId"));
        user.addProperty("TelephoneNumber", call.param("TelephoneNumber"));
        user.addProperty("NickName", nickName);
        user.addProperty("Portrait", portrait);
        user.addProperty("Birth", "");
        user.addProperty("Sex", 0);
        user.addProperty("Password", password);
        user.addProperty("PayPassword", "");
        user.addProperty("Balance", 0.0);
        call.state.table("users").add(user);
        return user;
    }

    /** The login answer: the user's profile and a fresh token, which later calls send in the "token" header. */
    private JsonObject loggedIn(Call call, JsonObject user) {
        String token = UUID.randomUUID().toString();
        call.state.map("tokens").add(token, user.get("UserId"));
        JsonObject answer = new JsonObject();
        for (String field : LOGIN_FIELDS) {
            answer.add(field, user.get(field));
        }
        answer.addProperty("Token", token);
        return answer;
    }

    private Object userInfo(Call call) {
        JsonObject user = call.user();
        JsonObject answer = new JsonObject();
        for (String field : LOGIN_FIELDS) {
            answer.add(field, user.get(field));
        }
        return answer;
    }

    /** PersonUpdateInfo sends the sex under a blank name. */
    private Object modifyUserInfo(Call call) {
        JsonObject user = call.user();
        user.addProperty("Portrait", call.param("Portrait"));
        user.addProperty("NickName", call.param("NickName"));
        user.addProperty("Birth", call.param("Birth"));
        user.addProperty("Sex", call.intParam("", 0));
        return null;
    }

    private Object modifyPassword(Call call) {
        JsonObject user = call.user();
        if (!user.get("Password").getAsString().equals(call.param("OldPassword"))) {
            throw new Refusal("原密码错误");
        }
        if (!call.param("Password").equals(call.param("RePassword"))) {
            throw new Refusal("两次输入的密码不一致");
        }
        user.addProperty("Password", call.param("Password"));
        return null;
    }

    /** The old phone's code confirms the user, the new phone's code binds it; the number must be free. */
    private Object modifyTelephone(Call call) {
        JsonObject user = call.user();
        JsonElement oldCode = call.state.map("verifyCodes").get(user.get("TelephoneNumber").getAsString());
        if (oldCode == null || !oldCode.getAsString().equals(call.param("OldVerifyCode"))) {
            throw new Refusal("原手机验证码错误");
        }
        String phone = call.param("NewTelephoneNumber");
        JsonElement code = call.state.map("verifyCodes").get(phone);
        if (code == null || !code.getAsString().equals(call.param("VerifyCode"))) {
            throw new Refusal("验证码错误");
        }
        if (call.state.find("users", "TelephoneNumber", phone) != null) {
            throw new Refusal("该手机号已注册");
        }
        user.addProperty("TelephoneNumber", phone);
        return null;
    }

    /** Ends every session of the user. */
    private Object logOut(Call call) {
        JsonElement userId = call.user().get("UserId");
        call.state.map("tokens").entrySet().removeIf(token -> token.getValue().equals(userId));
        return null;
    }

    /** Sent without a token: the phone's code stands for the user. */
    private Object modifyPayPassword(Call call) {
        JsonObject user = registered(call);
        checkCodeAndPasswords(call);
        user.addProperty("PayPassword", call.param("Password"));
        return null;
    }
}
