package com.example.littlebear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.example.littlebear.config.BearApplication;
import com.example.littlebear.main.AgreementActivity;
import com.example.littlebear.main.LoginActivity;
import com.example.littlebear.main.LoginRegisterActivity;
import com.example.littlebear.main.VerifyUserActivity;
import com.example.littlebear.main.person.ForgetPwdActivity;
import com.example.littlebear.main.person.ForgetPwdWithPhoneActivity;
import com.example.littlebear.utils.CaptchaManager;
import com.example.littlebear.widget.AppUtils;
import com.tencent.tauth.Tencent;

import littlebear.server.ShopServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Register, log in, forgotten password, agreement and third-party sign-in, from the login screen. */
public class SignInTest extends ScreenTest {
    /** The seed's user; its stored password is the app's encoding of this one. */
    private static final String PHONE = "13800000001";
    private static final String PASSWORD = "bear1234";
    private static final String NEW_PHONE = "13900000002";
    private static final String REFUSED = "手机号或密码错误";

    private LoginActivity login;

    @Before
    public void openLogin() {
        login = open(LoginActivity.class, null);
    }

    @After
    public void forgetQqIdentity() {
        Tencent.setIdentity(null, null);
    }

    private void logIn(String phone, String password) {
        type(login, R.id.edt_username, phone);
        type(login, R.id.edt_password, password);
        click(login, R.id.login_menu);
        settle();
    }

    private static String userId(String phone) {
        return ShopServer.state().find("users", "TelephoneNumber", phone).get("UserId").getAsString();
    }

    /** The server's user for the token in both login stores. */
    private String loggedInUserId() {
        String token = login.getSharedPreferences("shared_preferences_login", 0).getString("key_login_token", "");
        assertEquals(token, BearApplication.getAuthToken());
        return ShopServer.state().map("tokens").get(token).getAsString();
    }

    /** Types the phone and the captcha shown into the phone check, and submits it. */
    private void checkPhone(ForgetPwdWithPhoneActivity withPhone, String phone) {
        type(withPhone, R.id.edt_with_account, phone);
        type(withPhone, R.id.edt_with_code, CaptchaManager.getInstance().getCode());
        click(withPhone, R.id.btn_with_submit);
    }

    @Test
    public void newPhoneRegistersAndLogsIn() {
        click(login, R.id.login_register);
        LoginRegisterActivity register = follow(login, LoginRegisterActivity.class);
        type(register, R.id.edt_register_phone, NEW_PHONE);
        click(register, R.id.btn_register_code);
        settle();
        type(register, R.id.edt_register_code, sms(NEW_PHONE));
        type(register, R.id.edt_register_pwd, "cub5678");
        type(register, R.id.edt_register_confirm_pwd, "cub5678");
        click(register, R.id.btn_register);
        settle();
        assertTrue(register.isFinishing());

        logIn(NEW_PHONE, "cub5678");
        assertTrue(login.isFinishing());
        assertEquals(userId(NEW_PHONE), loggedInUserId());
    }

    @Test
    public void loginRefusesBadPasswordsStoresTokenAndRefillsFields() {
        logIn(PHONE, "");
        assertEquals(REFUSED, dialogMessage());
        logIn(PHONE, "wrong");
        assertEquals(REFUSED, dialogMessage());
        logIn(PHONE, PASSWORD);
        assertTrue(login.isFinishing());
        assertEquals(userId(PHONE), loggedInUserId());

        AppUtils.clearLoginPrefs(login);
        LoginActivity again = open(LoginActivity.class, null);
        assertEquals(PHONE, text(again, R.id.edt_username));
        assertEquals(PASSWORD, text(again, R.id.edt_password));
    }

    @Test
    public void forgottenPasswordIsReplaced() {
        click(login, R.id.txt_forget_pwd);
        ForgetPwdWithPhoneActivity withPhone = follow(login, ForgetPwdWithPhoneActivity.class);
        checkPhone(withPhone, PHONE);
        ForgetPwdActivity forget = follow(withPhone, ForgetPwdActivity.class);
        click(forget, R.id.txt_post_forget_phone);
        settle();
        type(forget, R.id.edt_forget_account, sms(PHONE));
        type(forget, R.id.edt_forget_pwd, "honey999");
        type(forget, R.id.edt_forget_confirm_pwd, "honey999");
        click(forget, R.id.btn_forget_submit);
        settle();
        returnResult(forget, withPhone);
        assertTrue(withPhone.isFinishing());

        logIn(PHONE, PASSWORD);
        assertEquals(REFUSED, dialogMessage());
        logIn(PHONE, "honey999");
        assertEquals(userId(PHONE), loggedInUserId());
    }

    @Test
    public void agreementShowsTheServersText() {
        click(login, R.id.login_register);
        LoginRegisterActivity register = follow(login, LoginRegisterActivity.class);
        click(register, R.id.txt_post_agreement);
        AgreementActivity agreement = follow(register, AgreementActivity.class);
        settle();
        assertEquals(ShopServer.state().data.get("agreement").getAsString(), text(agreement, R.id.txt_agreement));
    }

    @Test
    public void unboundQqAccountIsBoundToANewPhoneAndLoggedIn() {
        Tencent.setIdentity("qq-new", "Cub");
        click(login, R.id.login_QQ);
        ForgetPwdWithPhoneActivity withPhone = follow(login, ForgetPwdWithPhoneActivity.class);
        assertTrue(login.isFinishing());
        checkPhone(withPhone, NEW_PHONE);
        VerifyUserActivity verify = follow(withPhone, VerifyUserActivity.class);
        click(verify, R.id.txt_verify_code);
        settle();
        type(verify, R.id.edit_verify_code, sms(NEW_PHONE));
        type(verify, R.id.edit_verify_pwd, "cub5678");
        type(verify, R.id.edit_verify_confirm_pwd, "cub5678");
        click(verify, R.id.btn_verify);
        settle();
        returnResult(verify, withPhone);
        assertTrue(withPhone.isFinishing());
        assertEquals(userId(NEW_PHONE), loggedInUserId());
        assertNotNull(ShopServer.state().find("thirds", "ThirdType", "1", "OpenId", "qq-new", "UserId", userId(NEW_PHONE)));
    }

    @Test
    public void boundQqAccountLogsStraightIn() {
        Tencent.setIdentity("qq-bound-1", "Bear");
        click(login, R.id.login_QQ);
        await(login::isFinishing);
        assertEquals(userId(PHONE), loggedInUserId());
    }

    @Test
    public void weChatAndWeiboRunUpToTheirSdks() {
        click(login, R.id.login_wechat);
        assertEquals("用户未安装微信", ShadowToast.getTextOfLatestToast());
        click(login, R.id.login_sina);
        assertEquals(login.getString(R.string.weibosdk_demo_toast_auth_canceled), ShadowToast.getTextOfLatestToast());
    }
}
