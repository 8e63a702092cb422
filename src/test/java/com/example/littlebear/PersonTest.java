/*
 * Robolectric tests drive the person tab and the screens it opens against an in-process
 * ShopServer, whose tables each test seeds through ShopServer.state() and later reads back to
 * check what the app stored. The helpers open an activity and settle until its server answer has
 * arrived, draw list rows, tap a view and follow the activity it starts, pick items in dialogs,
 * grant permissions and answer a launch with a picture. A typical test logs in the seed user,
 * walks from the tab to a screen, types and submits, then asserts on views, dialogs, toasts and
 * server rows. Being logged out is checked in two places: the app's shared preferences and
 * BearApplication's token.
 */
package com.example.littlebear;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.example.littlebear.config.ApiConfig;
import com.example.littlebear.config.BearApplication;
import com.example.littlebear.main.LoginActivity;
import com.example.littlebear.main.order.AllOrderActivity;
import com.example.littlebear.main.order.CollectActivity;
import com.example.littlebear.main.order.EvaluateInfoActivity;
import com.example.littlebear.main.person.ContactActivity;
import com.example.littlebear.main.person.IdentifyCardListActivity;
import com.example.littlebear.main.person.InvitationActivity;
import com.example.littlebear.main.person.PaymentActivity;
import com.example.littlebear.main.person.PersonActivity;
import com.example.littlebear.main.person.PersonAddress;
import com.example.littlebear.main.person.PersonUpdateInfo;
import com.example.littlebear.main.person.PersonUpdatePwd;
import com.example.littlebear.main.person.QuestionActivity;
import com.example.littlebear.main.person.RechargeActivity;
import com.example.littlebear.main.person.SafeActivity;
import com.example.littlebear.main.person.SettingActivity;
import com.example.littlebear.main.person.UpdatePhoneActivity;
import com.example.littlebear.utils.CaptchaManager;
import com.example.littlebear.utils.circle.ClipImageActivity;
import com.example.littlebear.utils.crypto.PasswordEncoder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.file.Files;

import littlebear.server.ShopServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The person tab: the profile and its badges, editing the profile, security, settings and the pay password. */
public class PersonTest extends ScreenTest {
    /**
     * Package-visible so other tests can use it. personTab stores this number, and the tests log
     * in, ask for SMS codes and change the phone with it.
     */
    static final String PHONE = "13800000001";
    private static final String NEW_PHONE = "13900000002";

    /**
     * fieldValues alternate name and value: addRow("orders", "UserId", "1", "State", "3") appends
     * {"UserId":"1","State":"3"}. An odd count throws when the last name has no value. All values
     * are stored as strings.
     */
    static JsonObject addRow(String table, String... fieldValues) {
        JsonObject row = new JsonObject();
        for (int i = 0; i < fieldValues.length; i += 2) {
            row.addProperty(fieldValues[i], fieldValues[i + 1]);
        }
        ShopServer.state().table(table).add(row);
        return row;
    }

    /**
     * Tests read this row to check saved fields, and also change it before opening a screen, as
     * the avatar tests do.
     */
    static JsonObject user(String userId) {
        return ShopServer.state().find("users", "UserId", userId);
    }

    /** Logs the seed user in, with the phone number that the app's login also saves. */
    static PersonActivity personTab() {
        loginAs("1");
        // Stored after loginAs so that screens which read the saved phone, such as the SMS and
        // change-phone screens, see PHONE as a real login would leave it.
        BearApplication.saveTelephoneNumber(PHONE);
        return loaded(PersonActivity.class, null);
    }

    /** Opens the screen and waits for its answer. */
    static <T extends Activity> T loaded(Class<T> screen, Intent intent) {
        T opened = open(screen, intent);
        settle();
        return opened;
    }

    /** The adapter of the list (less its header), whose rows the tests draw themselves. */
    static ListAdapter list(Activity screen, int id) {
        // The unchecked cast assumes the view is an AdapterView. Unwrapping the header adapter
        // makes position 0 the first data row rather than the header.
        ListAdapter adapter = ((AdapterView<ListAdapter>) screen.findViewById(id)).getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    static View row(Activity screen, int list, int position) {
        // Passing a null convertView and a null parent makes the adapter inflate a fresh row,
        // which is enough for reading its texts.
        return list(screen, list).getView(position, null, null);
    }

    static String rowText(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Taps the row and opens the screen that it starts. */
    static <T extends Activity> T tap(Activity screen, int row, Class<T> next) {
        click(screen, row);
        return follow(screen, next);
    }

    /** Picks the items, one after the other, in the list dialogs shown last. */
    static void pick(int... items) {
        for (int item : items) {
            // The latest dialog is looked up again for each item. An item that opens a further
            // dialog therefore sends the next index to that dialog. Idling the main looper runs
            // the work the click posted before the next pick.
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    /** Answers the activity that the screen started last with a picture, as the gallery does. */
    static void pickPicture(Activity screen) {
        // The picture comes from the test classpath, so the Uri is the resource's own URL.
        Uri picture = Uri.parse(PersonTest.class.getResource("/www/images/p1.png").toString());
        // getNextStartedActivity removes the launch from the queue, so the next call in a test
        // sees the following launch.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(picture));
    }

    static byte[] served(String url) throws IOException {
        // Reads the whole response so a test can compare what the server serves with a local file
        // byte for byte.
        return new URL(url).openStream().readAllBytes();
    }

    private static boolean logsIn(String phone, String password) {
        LoginActivity login = open(LoginActivity.class, null);
        type(login, R.id.edt_username, phone);
        type(login, R.id.edt_password, password);
        click(login, R.id.login_menu);
        settle();
        // A rejected login leaves the login screen open, so finishing stands for success.
        return login.isFinishing();
    }

    private static void assertLoggedOut(Activity screen) {
        // Both the saved token and the in-memory token must be empty; clearing only one would
        // still fail.
        assertEquals("", screen.getSharedPreferences("shared_preferences_login", 0).getString("key_login_token", ""));
        assertEquals("", BearApplication.getAuthToken());
    }

    @Test
    public void profileAndOrderBadgesShowWhenLoggedIn() {
        // Replaces the orders table with an empty array, so the badges count only the four rows
        // below.
        ShopServer.state().data.add("orders", new JsonArray());
        for (String state : new String[]{"1", "10", "3", "5"}) {
            // With states 1, 10, 3 and 5 the test expects the payment badge to show 2, the
            // collection badge 1, and the delivery and evaluation badges to stay hidden.
            addRow("orders", "UserId", "1", "State", state);
        }
        PersonActivity person = personTab();
        assertEquals("小熊", text(person, R.id.txt_login_user));
        assertEquals("2", text(person, R.id.shop_number_payment));
        assertEquals("1", text(person, R.id.shop_number_collection));
        assertEquals(View.GONE, person.findViewById(R.id.shop_number_delivery).getVisibility());
        assertEquals(View.GONE, person.findViewById(R.id.shop_number_evaluation).getVisibility());
    }

    @Test
    public void loggedOutTabShowsTheLoginPromptAndRowsOpenLogin() {
        // No loginAs here, so the tab opens logged out. The address row still leads to login, but
        // the contact row opens its own screen.
        PersonActivity person = open(PersonActivity.class, null);
        assertEquals(View.VISIBLE, person.findViewById(R.id.lin_no_login).getVisibility());
        assertEquals(R.mipmap.login_logo, shadowOf(((ImageView) person.findViewById(R.id.head_rela)).getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, person.findViewById(R.id.shop_number_payment).getVisibility());
        tap(person, R.id.rel_address, LoginActivity.class);
        tap(person, R.id.rel_contact, ContactActivity.class);
    }

    @Test
    public void expiredLoginIsClearedWithTheServersMessage() {
        loginAs("1");
        // Drops the seed user's server token while the app keeps it. The next load is rejected,
        // and the app must show the server's message and clear both stores.
        ShopServer.state().map("tokens").remove("token-1");
        PersonActivity person = loaded(PersonActivity.class, null);
        assertEquals("请先登录", dialogMessage());
        assertEquals(View.VISIBLE, person.findViewById(R.id.lin_no_login).getVisibility());
        assertLoggedOut(person);
    }

    @Test
    public void eachRowOpensItsScreen() {
        PersonActivity person = personTab();
        int[] orderRows = {R.id.rel_order, R.id.lin_payment, R.id.lin_delivery, R.id.lin_collection, R.id.lin_evaluation};
        // The loop index is also the expected "state" extra: rel_order sends "0", lin_payment "1",
        // and so on up to lin_evaluation with "4".
        for (int state = 0; state < orderRows.length; state++) {
            click(person, orderRows[state]);
            Intent orders = shadowOf(person).getNextStartedActivity();
            assertEquals(AllOrderActivity.class.getName(), orders.getComponent().getClassName());
            assertEquals(String.valueOf(state), orders.getStringExtra("state"));
        }
        int[] rows = {R.id.img_setting, R.id.person_info, R.id.person_collect, R.id.person_commit, R.id.person_safe,
                R.id.rel_recharge, R.id.rel_rebate, R.id.rel_invitation, R.id.rel_address, R.id.rel_card, R.id.rel_contact,
                R.id.rel_question};
        // Parallel to rows: the entry at each index is the screen that row must start, so both
        // arrays must keep the same order.
        Class<?>[] screens = {SettingActivity.class, PersonUpdateInfo.class, CollectActivity.class, EvaluateInfoActivity.class,
                SafeActivity.class, RechargeActivity.class, PaymentActivity.class, InvitationActivity.class, PersonAddress.class,
                IdentifyCardListActivity.class, ContactActivity.class, QuestionActivity.class};
        for (int i = 0; i < rows.length; i++) {
            click(person, rows[i]);
            assertEquals(screens[i].getName(), shadowOf(person).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void photoFromTheCameraIsCroppedUploadedAndSavedAsTheAvatar() throws IOException {
        PersonActivity person = personTab();
        PersonUpdateInfo info = tap(person, R.id.person_info, PersonUpdateInfo.class);
        // Granted before the avatar row is tapped, so the camera path runs without a permission
        // prompt.
        grant(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(info, R.id.relative_head);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.photo_camera).performClick();
        // Puts the file the camera would have written where the test expects the app to read it,
        // then answers the camera launch with RESULT_OK and no data.
        File photo = new File(Environment.getExternalStorageDirectory(), "temp_photo.jpg");
        Files.copy(PersonTest.class.getResourceAsStream("/www/images/p1.png"), photo.toPath());
        shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivity(), Activity.RESULT_OK, null);
        ClipImageActivity clip = follow(info, ClipImageActivity.class);
        click(clip, R.id.menu_click);
        // Hands the crop screen's result back to the profile screen, which then uploads the
        // cropped image.
        returnResult(clip, info);
        settle();
        click(info, R.id.menu_click);
        settle();
        assertTrue(info.isFinishing());
        String portrait = user("1").get("Portrait").getAsString();
        // The cropped file in the cache must match, byte for byte, what the server serves at the
        // new Portrait path under baseUrl.
        assertArrayEquals(Files.readAllBytes(new File(clip.getCacheDir(), "clip_image.jpg").toPath()), served(ApiConfig.baseUrl + portrait));
    }

    @Test
    public void nicknameBirthdayAndSexAreSaved() {
        // Save refuses a profile without an avatar (see the next test), so a portrait is seeded
        // first.
        user("1").addProperty("Portrait", "/images/p1.png");
        PersonActivity person = personTab();
        PersonUpdateInfo info = tap(person, R.id.person_info, PersonUpdateInfo.class);
        type(info, R.id.edt_nick_name, "大熊");
        click(info, R.id.relative_birthday);
        // Year, month and day are picked by index; the test expects 45, 2 and 14 to produce
        // 1995-03-15.
        pick(45, 2, 14);
        assertEquals("1995-03-15", text(info, R.id.txt_birthday));
        click(info, R.id.relative_sex);
        AlertDialog sex = (AlertDialog) ShadowDialog.getLatestDialog();
        // Position 1 of the sex list is expected to save Sex as 1.
        sex.getListView().performItemClick(null, 1, 1);
        click(info, R.id.menu_click);
        settle();
        assertTrue(info.isFinishing());
        assertEquals("1995-03-15", user("1").get("Birth").getAsString());
        assertEquals(1, user("1").get("Sex").getAsInt());
        // Opening the tab again reloads the profile from the server, which proves the nickname was
        // stored.
        person = loaded(PersonActivity.class, null);
        assertEquals("大熊", text(person, R.id.txt_login_user));
    }

    @Test
    public void profileNeedsAnAvatarAndAShortNickname() {
        PersonUpdateInfo info = tap(personTab(), R.id.person_info, PersonUpdateInfo.class);
        click(info, R.id.menu_click);
        // The avatar check comes first, before any server call, so no settle is needed.
        assertEquals("请上传头像！", dialogMessage());
        user("1").addProperty("Portrait", "/images/p1.png");
        info = tap(personTab(), R.id.person_info, PersonUpdateInfo.class);
        // Thirteen characters, one over the limit of twelve. The server row keeps the seed
        // nickname.
        type(info, R.id.edt_nick_name, "一二三四五六七八九十一二三");
        click(info, R.id.menu_click);
        assertEquals("请将昵称控制在12位数之内！", dialogMessage());
        assertEquals("小熊", user("1").get("NickName").getAsString());
    }

    @Test
    public void passwordChangeLogsOutAndTheNewPasswordLogsIn() {
        SafeActivity safe = tap(personTab(), R.id.person_safe, SafeActivity.class);
        PersonUpdatePwd update = tap(safe, R.id.txt_update_pwd, PersonUpdatePwd.class);
        type(update, R.id.update_now_pwd, "wrong");
        type(update, R.id.update_new_pwd, "cub5678");
        type(update, R.id.update_confirm_now_pwd, "cub5678");
        click(update, R.id.menu_click);
        settle();
        // The server rejects the wrong current password with a toast. Only that field is retyped
        // afterwards; the new and confirm fields keep "cub5678".
        assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
        type(update, R.id.update_now_pwd, "bear1234");
        click(update, R.id.menu_click);
        settle();
        returnResult(update, safe);
        assertTrue(safe.isFinishing());
        assertLoggedOut(safe);
        // After the change, the old password must fail and the new one must work.
        assertFalse(logsIn(PHONE, "bear1234"));
        assertTrue(logsIn(PHONE, "cub5678"));
    }

    @Test
    public void phoneChangeTakesBothPhonesCodesAndTheNewPhoneLogsIn() {
        SafeActivity safe = tap(personTab(), R.id.person_safe, SafeActivity.class);
        UpdatePhoneActivity update = tap(safe, R.id.txt_update_phone, UpdatePhoneActivity.class);
        // Asks for a code for the current phone. The first step needs both that SMS code and the
        // on-screen captcha code.
        click(update, R.id.txt_phone);
        settle();
        type(update, R.id.edt_update_phone, sms(PHONE));
        type(update, R.id.edt_update_code, CaptchaManager.getInstance().getCode());
        click(update, R.id.btn_submit);
        // The new-phone section must appear after the first submit, with no settle in between.
        assertEquals(View.VISIBLE, update.findViewById(R.id.lin_update_verify_new_phone).getVisibility());
        type(update, R.id.edt_update_new_phone, NEW_PHONE);
        click(update, R.id.get_new_code);
        settle();
        type(update, R.id.edt_update_new_code, sms(NEW_PHONE));
        click(update, R.id.btn_submit);
        settle();
        // A successful change shows the new number and logs the user out. The third submit closes
        // the screen with a result for the safety screen.
        assertEquals(NEW_PHONE, text(update, R.id.txt_now_verifid_phone));
        assertLoggedOut(update);
        click(update, R.id.btn_submit);
        returnResult(update, safe);
        assertTrue(safe.isFinishing());
        assertTrue(logsIn(NEW_PHONE, "bear1234"));
    }

    @Test
    public void settingsLogOut() {
        PersonActivity person = personTab();
        SettingActivity setting = tap(person, R.id.img_setting, SettingActivity.class);
        click(setting, R.id.btn_logout);
        settle();
        assertTrue(setting.isFinishing());
        assertLoggedOut(setting);
        // Logging out must also remove the token on the server, not only on the device.
        assertEquals(0, ShopServer.state().map("tokens").size());
    }

    /** The server checks the code, also one asked for on an earlier visit of the screen. */
    @Test
    public void payPasswordIsSetWithTheSmsCode() {
        PaymentActivity payment = tap(personTab(), R.id.rel_rebate, PaymentActivity.class);
        click(payment, R.id.txt_post_payment_phone);
        settle();
        // A fresh instance of the screen. The code asked for on the first instance must still be
        // accepted.
        payment = open(PaymentActivity.class, null);
        type(payment, R.id.edt_payment_account, "abc");
        type(payment, R.id.edt_payment_pwd, "246810");
        type(payment, R.id.edt_forget_payment_pwd, "246810");
        click(payment, R.id.btn_payment_submit);
        settle();
        // "abc" is not the sent code, so the pay password stays empty.
        assertEquals("验证码错误", dialogMessage());
        assertEquals("", user("1").get("PayPassword").getAsString());
        type(payment, R.id.edt_payment_account, sms(PHONE));
        click(payment, R.id.btn_payment_submit);
        settle();
        assertEquals("您已设置支付密码成功，此密码将用于购物使用账户余额时！", dialogMessage());
        // The server stores the PasswordEncoder form of the pay password, not the plain digits.
        assertEquals(PasswordEncoder.encode("246810"), user("1").get("PayPassword").getAsString());
        RechargeActivity recharge = open(RechargeActivity.class, null);
        // The recharge screen learns of the pay password from the server, so the test polls until
        // the flag turns true.
        await(() -> recharge.hasPayPassword);
    }
}
