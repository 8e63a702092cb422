/*
 * Drives the sign-in screens end to end against the shop server: each test starts from a fresh
 * login screen and goes through register, login, forgotten password, agreement or a third-party
 * flow, then checks the server state and the token the app stored. The private helpers keep the
 * order the screens need: a verify code is requested and settled before sms reads it, and every
 * submit is settled so the dialog read next is the answer's. Third-party identities are set per
 * test and cleared after, so one test's identity never reaches another.
 */
package com.example.littlebear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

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
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Register, log in, forgotten password, agreement and third-party sign-in, from the login screen. */
public class SignInTest extends ScreenTest {
    /** The seed's user; its stored password is the app's encoding of this one. */
    private static final String PHONE = "13800000001";
    /**
     * PASSWORD is the plain password the seed user logs in with; NEW_PASSWORD is what register and
     * reset set; REFUSED is the message the login dialog must show on refusal.
     */
    private static final String PASSWORD = "bear1234";
    private static final String NEW_PHONE = "13900000002";
    private static final String NEW_PASSWORD = "cub5678";
    private static final String REFUSED = "手机号或密码错误";

    /**
     * Opened anew before each test by openLogin; logIn types into it and loggedInUserId reads its
     * preferences.
     */
    private LoginActivity login;

    @Before
    public void openLogin() {
        login = open(LoginActivity.class, null);
    }

    @After
    public void forgetQqIdentity() {
        // Clears the identity a test set with Tencent.setIdentity, so a later test that clicks the
        // QQ button without setting one does not reuse it.
        Tencent.setIdentity(null, null);
    }

    private void logIn(String phone, String password) {
        type(login, R.id.edt_username, phone);
        type(login, R.id.edt_password, password);
        click(login, R.id.login_menu);
        // settle waits until the login request's loading dialog is gone, so the caller then sees
        // the answer's dialog or the finished screen.
        settle();
    }

    private static String userId(String phone) {
        // Finds the user row by phone in the server's users table; a phone with no user makes this
        // throw instead of returning.
        return ShopServer.state().find("users", "TelephoneNumber", phone).get("UserId").getAsString();
    }

    /** The server's user for the token in both login stores. */
    private String loggedInUserId() {
        String token = login.getSharedPreferences("shared_preferences_login", 0).getString("key_login_token", "");
        // Both login stores must hold the same token before it is resolved to a user id through
        // the server's tokens map.
        assertEquals(token, BearApplication.getAuthToken());
        return ShopServer.state().map("tokens").get(token).getAsString();
    }

    /** Types the phone and the captcha shown into the phone check, submits it and opens the screen it leads to. */
    private static <T extends Activity> T checkPhone(ForgetPwdWithPhoneActivity withPhone, String phone, Class<T> next) {
        type(withPhone, R.id.edt_with_account, phone);
        // The captcha is drawn on the device by CaptchaManager, so its current code is read from
        // the singleton rather than from the screen.
        type(withPhone, R.id.edt_with_code, CaptchaManager.getInstance().getCode());
        click(withPhone, R.id.btn_with_submit);
        // The screen reached depends on the flow: ForgetPwdActivity for a password reset,
        // VerifyUserActivity when binding a third-party account.
        return follow(withPhone, next);
    }

    /** Asks for the phone's code, types it and the new password twice, and submits. */
    private void confirmWithCode(Activity screen, String phone, int send, int code, int password, int confirm, int submit) {
        // Order matters: the code is sent and settled before sms reads it, and both passwords are
        // typed before the submit is settled.
        click(screen, send);
        settle();
        type(screen, code, sms(phone));
        type(screen, password, NEW_PASSWORD);
        type(screen, confirm, NEW_PASSWORD);
        click(screen, submit);
        settle();
    }

    @Test
    public void newPhoneRegistersAndLogsIn() {
        click(login, R.id.login_register);
        LoginRegisterActivity register = follow(login, LoginRegisterActivity.class);
        type(register, R.id.edt_register_phone, NEW_PHONE);
        confirmWithCode(register, NEW_PHONE, R.id.btn_register_code, R.id.edt_register_code, R.id.edt_register_pwd,
                R.id.edt_register_confirm_pwd, R.id.btn_register);
        // A finishing register screen means the account was created; the login screen is still
        // open beneath it, so the same instance logs in.
        assertTrue(register.isFinishing());

        logIn(NEW_PHONE, NEW_PASSWORD);
        assertTrue(login.isFinishing());
        assertEquals(userId(NEW_PHONE), loggedInUserId());
    }

    @Test
    public void loginRefusesBadPasswordsStoresTokenAndRefillsThePhoneButNeverStoresThePassword() {
        // Empty and wrong passwords both end in the refusal dialog; the last attempt only succeeds
        // because the refused ones leave the login screen open.
        logIn(PHONE, "");
        assertEquals(REFUSED, dialogMessage());
        logIn(PHONE, "wrong");
        assertEquals(REFUSED, dialogMessage());
        logIn(PHONE, PASSWORD);
        assertTrue(login.isFinishing());
        assertEquals(userId(PHONE), loggedInUserId());
        // No log message may contain the stored token.
        assertTrue(ShadowLog.getLogs().stream().noneMatch(log -> log.msg.contains(BearApplication.getAuthToken())));

        // After the login prefs are cleared, a new login screen must still refill the phone yet
        // leave both the password field and the stored password key empty.
        AppUtils.clearLoginPrefs(login);
        LoginActivity again = open(LoginActivity.class, null);
        assertEquals(PHONE, text(again, R.id.edt_username));
        assertEquals("", text(again, R.id.edt_password));
        assertEquals("", again.getSharedPreferences("shared_preferences_login", 0).getString("key_login_password", ""));
    }

    @Test
    public void forgottenPasswordIsReplaced() {
        click(login, R.id.txt_forget_pwd);
        ForgetPwdWithPhoneActivity withPhone = follow(login, ForgetPwdWithPhoneActivity.class);
        ForgetPwdActivity forget = checkPhone(withPhone, PHONE, ForgetPwdActivity.class);
        confirmWithCode(forget, PHONE, R.id.txt_post_forget_phone, R.id.edt_forget_account, R.id.edt_forget_pwd,
                R.id.edt_forget_confirm_pwd, R.id.btn_forget_submit);
        // Passing the reset screen's result back is what makes the phone-check screen finish.
        returnResult(forget, withPhone);
        assertTrue(withPhone.isFinishing());

        // The old password is now refused and the new one logs the same user in.
        logIn(PHONE, PASSWORD);
        assertEquals(REFUSED, dialogMessage());
        logIn(PHONE, NEW_PASSWORD);
        assertEquals(userId(PHONE), loggedInUserId());
    }

    @Test
    public void agreementShowsTheServersText() {
        click(login, R.id.login_register);
        LoginRegisterActivity register = follow(login, LoginRegisterActivity.class);
        click(register, R.id.txt_post_agreement);
        AgreementActivity agreement = follow(register, AgreementActivity.class);
        // The agreement text arrives from the server, so the screen is settled before it is
        // compared with the server's agreement entry.
        settle();
        assertEquals(ShopServer.state().data.get("agreement").getAsString(), text(agreement, R.id.txt_agreement));
    }

    @Test
    public void unboundQqAccountIsBoundToANewPhoneAndLoggedIn() {
        // An open id with no bound account leads to the phone check instead of a login; the login
        // screen finishes on its own after the answer, hence the await.
        Tencent.setIdentity("qq-new", "Cub");
        click(login, R.id.login_QQ);
        ForgetPwdWithPhoneActivity withPhone = follow(login, ForgetPwdWithPhoneActivity.class);
        await(login::isFinishing);
        VerifyUserActivity verify = checkPhone(withPhone, NEW_PHONE, VerifyUserActivity.class);
        confirmWithCode(verify, NEW_PHONE, R.id.txt_verify_code, R.id.edit_verify_code, R.id.edit_verify_pwd,
                R.id.edit_verify_confirm_pwd, R.id.btn_verify);
        returnResult(verify, withPhone);
        assertTrue(withPhone.isFinishing());
        assertEquals(userId(NEW_PHONE), loggedInUserId());
        // The server must now hold a third-party row of type "1" linking this open id to the new
        // phone's user.
        assertNotNull(ShopServer.state().find("thirds", "ThirdType", "1", "OpenId", "qq-new", "UserId", userId(NEW_PHONE)));
    }

    @Test
    public void boundQqAccountLogsStraightIn() {
        // This open id is bound in the seed to the user with PHONE, so the login screen finishes
        // and no other screen is needed.
        Tencent.setIdentity("qq-bound-1", "Bear");
        click(login, R.id.login_QQ);
        await(login::isFinishing);
        assertEquals(userId(PHONE), loggedInUserId());
    }

    @Test
    public void weChatAndWeiboRunUpToTheirSdks() {
        click(login, R.id.login_wechat);
        // Neither flow gets past its SDK here; each ends in a toast, checked against a literal for
        // one and against a string resource for the other.
        assertEquals("用户未安装微信", ShadowToast.getTextOfLatestToast());
        click(login, R.id.login_sina);
        assertEquals(login.getString(R.string.weibosdk_demo_toast_auth_canceled), ShadowToast.getTextOfLatestToast());
    }
}
