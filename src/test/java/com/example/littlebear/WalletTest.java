/*
 * Checks the invitation, wallet, common-problem and contact screens against the shop server, using
 * PersonTest's helpers to read lists and rows, tap into screens, read server users and fetch
 * served pages. Each test prepares server state first (a second user, a pay password, a pay
 * result), logs in, opens a screen and waits for its answers before acting. After each action the
 * server tables show what the screen sent: invitation rows, recharge orders and balances. Paused
 * and resumed controllers check what a return to a screen reloads.
 */
package com.example.littlebear;

import static com.example.littlebear.PersonTest.list;
import static com.example.littlebear.PersonTest.row;
import static com.example.littlebear.PersonTest.rowText;
import static com.example.littlebear.PersonTest.served;
import static com.example.littlebear.PersonTest.tap;
import static com.example.littlebear.PersonTest.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.example.littlebear.config.ApiConfig;
import com.example.littlebear.main.person.ContactActivity;
import com.example.littlebear.main.person.ContactDetailsActivity;
import com.example.littlebear.main.person.InvitationActivity;
import com.example.littlebear.main.person.InvitationAddActivity;
import com.example.littlebear.main.person.InvitationDetailsActivity;
import com.example.littlebear.main.person.PaymentActivity;
import com.example.littlebear.main.person.QuestionActivity;
import com.example.littlebear.main.person.QuestionDetailsActivity;
import com.example.littlebear.main.person.RechargeActivity;
import com.example.littlebear.main.person.RechargeDetailActivity;
import com.example.littlebear.utils.CaptureActivity;
import com.google.gson.JsonObject;
import com.google.zxing.client.android.Intents;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import littlebear.server.ShopServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Invitations, the wallet (recharge, bills), the common problems and the contact screens. */
public class WalletTest extends ScreenTest {

    /** A second user, whom nobody has invited yet. */
    private static void logInAsCub() {
        // Copies user "1" so every other field, the 500 balance included, matches, then changes
        // id, phone and nickname so the copy is a separate user "2" with no inviter.
        JsonObject cub = user("1").deepCopy();
        cub.addProperty("UserId", "2");
        cub.addProperty("TelephoneNumber", "13900000002");
        cub.addProperty("NickName", "小熊猫");
        ShopServer.state().table("users").add(cub);
        loginAs("2");
    }

    /** The invitation screen once the code and the award offer have arrived. */
    private static InvitationActivity invitations() {
        InvitationActivity invitation = open(InvitationActivity.class, null);
        // Waits for both the invite code view and the screen's awardCount field, read through
        // reflection, since the two arrive in separate answers.
        await(() -> !text(invitation, R.id.txt_invitecode).isEmpty()
                && !ReflectionHelpers.<String>getField(invitation, "awardCount").isEmpty());
        return invitation;
    }

    @Test
    public void myInvitationShowsTheCodeAndTotalsAndCopiesTheCode() {
        loginAs("1");
        InvitationActivity invitation = invitations();
        // LB0001 is user 1's code in the seed; the totals count the seed's two invitees and the
        // money earned from them.
        assertEquals("LB0001", text(invitation, R.id.txt_invitecode));
        assertEquals("2", text(invitation, R.id.txt_all_people));
        assertEquals("5.0", text(invitation, R.id.txt_all_money));
        click(invitation, R.id.txt_copy);
        ClipboardManager clipboard = (ClipboardManager) invitation.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy button puts the bare code on the clipboard and confirms it with a toast.
        assertEquals("LB0001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功，可以发给朋友们了！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void qrCodeIsShownAndSaved() {
        loginAs("1");
        InvitationActivity invitation = invitations();
        click(invitation, R.id.lin_code);
        Dialog code = ShadowDialog.getLatestDialog();
        assertNotNull(((ImageView) code.findViewById(R.id.img_code_content)).getDrawable());
        // Saving closes the dialog and writes exactly one file into the BearCode directory on
        // external storage.
        code.findViewById(R.id.code_save).performClick();
        assertFalse(code.isShowing());
        assertEquals(1, new File(Environment.getExternalStorageDirectory(), "BearCode").list().length);
    }

    @Test
    public void scannedCodeBindsTheInviterAndPaysTheAward() {
        logInAsCub();
        // The add screen is opened from the invitation screen, so it carries the award offer that
        // arrived there, here 10 yuan.
        InvitationAddActivity add = tap(invitations(), R.id.menu_click, InvitationAddActivity.class);
        assertTrue(text(add, R.id.txt_invitation_node).contains("10元鼓励金"));
        click(add, R.id.menu_click);
        // The scan screen is never run; receiveResult hands back the scanned code, which the add
        // screen puts into its input.
        Intent scan = shadowOf(add).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        shadowOf(add).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra(Intents.Scan.RESULT, "LB0001"));
        assertEquals("LB0001", text(add, R.id.edt_invitation));
        click(add, R.id.btn_invitation);
        settle();
        assertEquals("您成功加入LB0001的邀请，将获得10元鼓励金", dialogMessage());
        assertNotNull(ShopServer.state().find("invitations", "UserId", "1", "InviteeId", "2"));
        // The award is credited: user 2's balance goes from the copied 500 to 510.
        assertEquals(510.0, user("2").get("Balance").getAsDouble(), 0);
    }

    @Test
    public void typedCodeMustBeSomeoneElsesAndBindsOnce() {
        logInAsCub();
        // Opened directly with an empty mAwardCount extra, so the success answer below names no
        // award.
        InvitationAddActivity add = open(InvitationAddActivity.class, new Intent().putExtra("mAwardCount", ""));
        // Order matters: empty input, the user's own code, an unknown code, the inviter's code in
        // lower case, which is accepted, then the inviter's code again, refused because an inviter
        // is now bound.
        String[] codes = {"", "LB0002", "LB0009", "lb0001", "LB0001"};
        String[] answers = {"请输入邀请码或使用右上角二维码扫描识别", "不能填写自己的邀请码", "邀请码不存在", "您成功加入lb0001的邀请",
                "您已绑定过邀请人"};
        for (int i = 0; i < codes.length; i++) {
            type(add, R.id.edt_invitation, codes[i]);
            click(add, R.id.btn_invitation);
            settle();
            assertEquals(answers[i], dialogMessage());
        }
    }

    @Test
    public void invitationDetailsSumEachInviteesRebates() {
        loginAs("1");
        InvitationDetailsActivity details = tap(invitations(), R.id.txt_invitation_details, InvitationDetailsActivity.class);
        settle();
        // Two invitees; the first row's rebates sum to 2 and the second's to 0.
        assertEquals(2, list(details, R.id.list_invitation).getCount());
        assertEquals("小兔", rowText(row(details, R.id.list_invitation, 0), R.id.txt_invitation_name));
        assertEquals("2", rowText(row(details, R.id.list_invitation, 0), R.id.txt_invitation_num));
        assertEquals("0", rowText(row(details, R.id.list_invitation, 1), R.id.txt_invitation_num));
    }

    /** The recharge screen once the balance, the levels and the pay-password check have arrived. */
    private static RechargeActivity recharge(String payPassword) {
        // The pay password is set on the server user before login; an empty string means none is
        // set, which hasPayPassword must reflect.
        user("1").addProperty("PayPassword", payPassword);
        loginAs("1");
        RechargeActivity recharge = open(RechargeActivity.class, null);
        // Waits for three recharge levels, the balance and a pay-password answer that matches the
        // seed, since acting earlier would meet a half-loaded screen.
        await(() -> list(recharge, R.id.grid_recharge).getCount() == 3 && !text(recharge, R.id.txt_balance).isEmpty()
                && recharge.hasPayPassword == !payPassword.isEmpty());
        return recharge;
    }

    /** Picks the first level (100 and 10 given) and recharges. */
    private static void rechargeFirstLevel(RechargeActivity recharge) {
        AdapterView<?> grid = recharge.findViewById(R.id.grid_recharge);
        // Selects level 0 by position alone, passing no view and id 0.
        grid.performItemClick(null, 0, 0);
        click(recharge, R.id.btn_recharge_type);
        settle();
    }

    @Test
    public void paidRechargeIsCheckedAndCredited() {
        RechargeActivity recharge = recharge("paid");
        assertEquals("500.0", text(recharge, R.id.txt_balance));
        // Level 0 shows 110: the 100 paid plus the 10 given.
        assertEquals("110", rowText(row(recharge, R.id.grid_recharge, 0), R.id.recharge_num));
        // The id the next recharge order will get is read in advance so the pay result can name it
        // as out_trade_no.
        String order = ShopServer.state().nextId("rechargeOrders", "ID");
        Map<String, String> paid = new HashMap<>();
        paid.put("resultStatus", "9000");
        paid.put("result", "{\"alipay_trade_app_pay_response\":{\"code\":\"10000\",\"msg\":\"Success\",\"app_id\":\"a\","
                + "\"auth_app_id\":\"a\",\"charset\":\"utf-8\",\"timestamp\":\"2026-01-08 10:00:00\",\"total_amount\":\"100.00\","
                + "\"trade_no\":\"t1\",\"seller_id\":\"s\",\"out_trade_no\":\"" + order + "\"},\"sign\":\"x\",\"sign_type\":\"RSA2\"}");
        // The pay task's next call returns this success result, so the app goes on to confirm the
        // order with the server.
        PayTask.setNextResult(paid);
        rechargeFirstLevel(recharge);
        // The balance becomes 500 + 110 = 610 and the order's State turns to 1.
        await(() -> user("1").get("Balance").getAsDouble() == 610.0);
        assertEquals(1, ShopServer.state().find("rechargeOrders", "ID", order).get("State").getAsInt());
    }

    @Test
    public void unpaidRechargeLeavesTheBalance() {
        RechargeActivity recharge = recharge("paid");
        // No pay result is set here; the screen shows an empty toast, order "1" stays at State 0
        // and the balance stays 500.
        rechargeFirstLevel(recharge);
        await(() -> ShadowToast.shownToastCount() == 1);
        assertEquals("", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ShopServer.state().find("rechargeOrders", "ID", "1").get("State").getAsInt());
        assertEquals(500.0, user("1").get("Balance").getAsDouble(), 0);
    }

    @Test
    public void withoutAPayPasswordRechargeOffersToSetOne() {
        RechargeActivity recharge = recharge("");
        click(recharge, R.id.btn_recharge_type);
        // Accepting the dialog must open PaymentActivity, where a pay password is set.
        assertEquals("您还未设置支付密码，是否设置？", dialogMessage());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        follow(recharge, PaymentActivity.class);
    }

    @Test
    public void aReturnAsksForTheLevelAgain() {
        user("1").addProperty("PayPassword", "paid");
        loginAs("1");
        ActivityController<RechargeActivity> screen = Robolectric.buildActivity(RechargeActivity.class).setup();
        RechargeActivity recharge = screen.get();
        await(() -> list(recharge, R.id.grid_recharge).getCount() == 3 && recharge.hasPayPassword);
        ((AdapterView<?>) recharge.findViewById(R.id.grid_recharge)).performItemClick(null, 0, 0);
        // A pause and resume after picking a level drops the choice, so the recharge button then
        // shows an empty-message dialog and no order is created.
        screen.pause().resume();
        click(recharge, R.id.btn_recharge_type);
        settle();
        assertEquals("", dialogMessage());
        assertNull(ShopServer.state().find("rechargeOrders", "ID", "1"));
    }

    @Test
    public void billsAreListedNewestFirst() {
        RechargeDetailActivity bills = tap(recharge("paid"), R.id.menu_click, RechargeDetailActivity.class);
        settle();
        // Three bills, newest first: the invitation rebate on top, a payment of -45.50 in the
        // middle and the oldest at the bottom.
        assertEquals(3, list(bills, R.id.list_bill).getCount());
        assertEquals("邀请返利", rowText(row(bills, R.id.list_bill, 0), R.id.txt_bill_remark));
        assertEquals("-45.50", rowText(row(bills, R.id.list_bill, 1), R.id.txt_bill_amount));
        assertEquals("2026-01-01 09:30:00", rowText(row(bills, R.id.list_bill, 2), R.id.txt_bill_time));
    }

    @Test
    public void questionsComePageByPageAndOpenTheirPageAndAReturnOrARefreshShowsTheFirstPage() throws IOException {
        ActivityController<QuestionActivity> screen = Robolectric.buildActivity(QuestionActivity.class).setup();
        settle();
        QuestionActivity questions = screen.get();
        // A page holds 5 questions; after two loads the list holds all 7.
        assertEquals(5, list(questions, R.id.pullLoadMoreRecyclerViewQuestion).getCount());
        questions.onLoadMore();
        settle();
        questions.onLoadMore();
        settle();
        assertEquals(7, list(questions, R.id.pullLoadMoreRecyclerViewQuestion).getCount());
        View last = row(questions, R.id.pullLoadMoreRecyclerViewQuestion, 6);
        assertEquals("如何联系客服？", rowText(last, R.id.txt_notice_title));
        last.findViewById(R.id.lin_notice).performClick();
        QuestionDetailsActivity details = follow(questions, QuestionDetailsActivity.class);
        String page = shadowOf((WebView) details.findViewById(R.id.web_notice_details)).getLastLoadedUrl();
        // The detail page loads the question page URL ending in the question's id, 7 for the last
        // row, and the served page holds that question's answer.
        assertEquals(ApiConfig.questionDetailsPageUrl + "7", page);
        assertTrue(new String(served(page), StandardCharsets.UTF_8).contains("在个人中心的联系我们中添加客服微信。"));

        // A return reloads the first page, so the list is back to 5.
        screen.pause().resume();
        settle();
        assertEquals(5, list(questions, R.id.pullLoadMoreRecyclerViewQuestion).getCount());

        for (int i = 0; i < 3; i++) {
            // Removing 3 of the 7 rows leaves 4, all of them on the first page.
            ShopServer.state().table("commonProblems").remove(0);
        }
        questions.onRefresh();
        // The paused clock is moved on 500 ms so delayed work posted by the refresh runs before
        // settle waits.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        settle();
        assertEquals(4, list(questions, R.id.pullLoadMoreRecyclerViewQuestion).getCount());
    }

    @Test
    public void contactOpensTheWeChatDetails() {
        ContactActivity contact = open(ContactActivity.class, null);
        // Checks the first child label of each contact row before tapping.
        assertEquals("微信", ((TextView) ((ViewGroup) contact.findViewById(R.id.rel_wechat)).getChildAt(0)).getText().toString());
        assertEquals("邮箱", ((TextView) ((ViewGroup) contact.findViewById(R.id.rel_email)).getChildAt(0)).getText().toString());
        tap(contact, R.id.rel_wechat, ContactDetailsActivity.class);
        click(contact, R.id.rel_email);
        // Tapping the email row starts no screen.
        assertEquals(null, shadowOf(contact).getNextStartedActivity());
    }
}
