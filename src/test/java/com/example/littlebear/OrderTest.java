/*
 * Takes user 1 through the whole order flow against the ShopServer. The flow covers the cart pages
 * and their JavaScript bridges, the confirmation screen with its pickers and balance option, and
 * the cashier with a preset Alipay result. It then covers the order list, order details,
 * logistics, comments and favourites. logIn runs before every test, and most tests start from BUY.
 * Helpers build intents from key/value pairs, draw list rows through the adapter so their
 * listeners work, and answer dialogs. Assertions read the server's rows directly to check order
 * State, the user's Balance and cart lines.
 */
package com.example.littlebear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.example.littlebear.config.ApiConfig;
import com.example.littlebear.main.MainActivity;
import com.example.littlebear.main.ShoppingCartActivity;
import com.example.littlebear.main.home.GoodsDetailsActivity;
import com.example.littlebear.main.order.AllOrderActivity;
import com.example.littlebear.main.order.CashierDeskActivity;
import com.example.littlebear.main.order.CollectActivity;
import com.example.littlebear.main.order.EvaluateActivity;
import com.example.littlebear.main.order.EvaluateAddActivity;
import com.example.littlebear.main.order.EvaluateInfoActivity;
import com.example.littlebear.main.order.FirmDetailsOrderActivity;
import com.example.littlebear.main.order.FirmOrderActivty;
import com.example.littlebear.main.order.LogisticsActivity;
import com.example.littlebear.main.order.LogisticsDetailsActivity;
import com.example.littlebear.main.order.ShoppingCartDetailsActivity;
import com.example.littlebear.main.person.IdentifyCardListActivity;
import com.example.littlebear.main.person.PaymentActivity;
import com.example.littlebear.main.person.PersonAddress;
import com.example.littlebear.utils.crypto.PasswordEncoder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import littlebear.server.ShopServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The cart, checkout and payment, the order list and details, logistics, comments and favourites of the seed's user. */
public class OrderTest extends ScreenTest {
    /** Two of product 1 (88.00) and one of product 3 (39.00): 215.00, over 200, so 0.9 of it is due. */
    private static final String BUY = "{\"ProductList\":[{\"ProductId\":\"1\",\"ProductNumber\":\"2\"},{\"ProductId\":\"3\",\"ProductNumber\":\"1\"}]}";

    /**
     * Runs before each test so every screen has user 1's token. The cart tab test clears it to see
     * the logged-out view.
     */
    @Before
    public void logIn() {
        loginAs("1");
    }

    private static Intent intent(Class<? extends Activity> screen, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        // Extras come as alternating keys and values, so extras[i] is a key and extras[i + 1] is
        // its value.
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return intent;
    }

    private static JsonObject order(String id) {
        return ShopServer.state().find("orders", "OrderId", id);
    }

    private static JsonObject user() {
        return ShopServer.state().find("users", "UserId", "1");
    }

    /** The row of the list at the position (headers left out), as its adapter draws it, listeners included. */
    private static View row(ListView list, int position) {
        // Adds the header count so that position 0 is the first data row. Drawing with a null
        // convertView builds a new row view on each call.
        return list.getAdapter().getView(position + list.getHeaderViewsCount(), null, list);
    }

    /** The text of the view in each row of the list. */
    private static List<String> column(ListView list, int id) {
        List<String> texts = new ArrayList<>();
        // The loop counts the adapter's items minus the headers, matching the offset that row adds
        // back.
        for (int i = 0; i < list.getAdapter().getCount() - list.getHeaderViewsCount(); i++) {
            texts.add(((TextView) row(list, i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    private static void clickIn(View row, int id) {
        tap(row.findViewById(id));
    }

    private static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types the pay password into the sheet that submit shows, and confirms it. */
    private static void payWith(String password) {
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.item_edit_number_pwd)).setText(password);
        // The pay sheet is the latest dialog, so the password goes into the sheet that submitting
        // just opened, and the confirm tap's posted work runs on idle.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.item_pwd_recharge));
    }

    /** Answers 确定 to the dialog shown, which must ask this. */
    private static void agree(String message) {
        assertEquals(message, dialogMessage());
        // The positive button belongs to the support-library AlertDialog. Idling runs whatever the
        // tap posts, such as the server request.
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** The order list opened on the tab of the state, once it shows that many orders. */
    private static AllOrderActivity orders(String state, int count) {
        AllOrderActivity all = open(AllOrderActivity.class, intent(AllOrderActivity.class, "state", state));
        // Waits for the expected number of orders, since the list fills from an asynchronous
        // answer.
        await(() -> column(all.findViewById(R.id.pullLoadMoreRecyclerViewForum), R.id.txt_order_code).size() == count);
        return all;
    }

    /** The order confirmation of {@link #BUY}, its answers shown. */
    private static ActivityController<FirmOrderActivty> confirm(String isCart) {
        ActivityController<FirmOrderActivty> firm = Robolectric.buildActivity(FirmOrderActivty.class,
                intent(FirmOrderActivty.class, "orderInfo", BUY, "IsCart", isCart)).setup();
        // 193.50 is 215.00 × 0.9. The wait also needs the delivery name and the balance, which
        // arrive separately.
        await(() -> text(firm.get(), R.id.txt_total).equals("193.50") && text(firm.get(), R.id.txt_order_name).length() > 0
                && text(firm.get(), R.id.txt_balance).startsWith("￥"));
        return firm;
    }

    /** Taps the row on the order that opens the picker, and the picker opens over the order. */
    private static <T extends Activity> T leave(ActivityController<FirmOrderActivty> firm, int rowId, Class<T> picker) {
        click(firm.get(), rowId);
        // Pausing and stopping the order screen mirrors the picker covering it, so returnTo can
        // bring it back as when the picker closes.
        firm.pause().stop();
        return follow(firm.get(), picker);
    }

    /** Taps the item of the row at the position once the picker's list shows that many rows; the picker closes. */
    private static void pick(Activity picker, int listId, int count, int position, int itemId) {
        ListView list = picker.findViewById(listId);
        // The adapter may still be null before the answer arrives, hence the check.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
        clickIn(row(list, position), itemId);
        // Choosing an item finishes the picker, and the order screen then shows the choice once it
        // comes back.
        assertTrue(picker.isFinishing());
    }

    private static void returnTo(ActivityController<?> screen) {
        // Restart followed by resume is the lifecycle of a screen shown again after the screen
        // above it closed.
        screen.restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The cashier of a new order of {@link #BUY}, paid by nothing yet. */
    private static CashierDeskActivity cashier() {
        FirmOrderActivty firm = confirm("false").get();
        // Submitting without balance creates the order and opens the cashier for the full 193.50.
        click(firm, R.id.btn_balance);
        CashierDeskActivity cashier = follow(firm, CashierDeskActivity.class);
        await(() -> text(cashier, R.id.txt_cashier_all_payment).equals("￥193.50"));
        return cashier;
    }

    /** Alipay's next answer: paid, for the trade and amount of the order string given ("out_trade_no=…&total_amount=…"). */
    private static void alipayPays(String orderString) {
        // Splits the order string into the trade number and the amount. matches needs the whole
        // string to fit the pattern.
        Matcher trade = Pattern.compile("out_trade_no=(.*)&total_amount=(.*)").matcher(orderString);
        assertTrue(trade.matches());
        // The result echoes the amount and trade number taken from the order string. Passing a
        // changed string therefore lets the server's check see an amount that differs from the
        // order.
        PayTask.setNextResult(Map.of("resultStatus", "9000", "memo", "", "result", String.format("{\"alipay_trade_app_pay_response\":"
                + "{\"code\":\"10000\",\"msg\":\"Success\",\"app_id\":\"1\",\"auth_app_id\":\"1\",\"charset\":\"utf-8\",\"timestamp\":\"t\","
                + "\"total_amount\":\"%s\",\"trade_no\":\"1\",\"seller_id\":\"1\",\"out_trade_no\":\"%s\"},\"sign\":\"s\",\"sign_type\":\"RSA2\"}",
                trade.group(2), trade.group(1))));
    }

    @Test
    public void cartTabShowsTheTipOrTheTokensCartPageWhoseBridgeCountsAndChecksOut() {
        // Clearing the login preferences undoes logIn, so the cart tab shows its tip and hides the
        // page.
        RuntimeEnvironment.getApplication().getSharedPreferences("shared_preferences_login", 0).edit().clear().commit();
        ShoppingCartActivity loggedOut = open(ShoppingCartActivity.class, null);
        assertEquals(View.VISIBLE, loggedOut.findViewById(R.id.lin_tip_shop).getVisibility());
        assertEquals(View.GONE, loggedOut.findViewById(R.id.web_shop).getVisibility());

        loginAs("1");
        // MainActivity is opened first because the bridge's count also goes to its static badge.
        MainActivity main = open(MainActivity.class, null);
        ShoppingCartActivity cart = open(ShoppingCartActivity.class, new Intent(main, ShoppingCartActivity.class));
        WebView page = cart.findViewById(R.id.web_shop);
        // The cart page address ends with the token itself.
        assertEquals(ApiConfig.shoppingCartPageUrl + "token-1", shadowOf(page).getLastLoadedUrl());
        // A finished page load is simulated so the test can check that no log line contains the
        // token.
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        assertTrue(ShadowLog.getLogs().stream().noneMatch(log -> log.msg.contains("token-1")));
        ShoppingCartActivity.JavascriptBridge bridge = (ShoppingCartActivity.JavascriptBridge) shadowOf(page).getJavascriptInterface("AndroidToast");
        // javaNum updates both the title count and the main screen's badge.
        bridge.javaNum(3);
        await(() -> text(cart, R.id.menu_shop_title).equals("购物车(3)"));
        assertEquals("3", MainActivity.cartCountView.getText().toString());
        // javaMsg with an order list starts the confirmation with IsCart set to "true".
        bridge.javaMsg(BUY);
        assertStarted(cart, FirmOrderActivty.class, "IsCart", "true");
    }

    @Test
    public void cartFromGoodsDetailsCountsAndChecksOutTheChosenLines() {
        // This cart, opened from goods details, loads the same page address through a bridge of
        // its own type.
        ShoppingCartDetailsActivity cart = open(ShoppingCartDetailsActivity.class, null);
        WebView page = cart.findViewById(R.id.web_shop);
        assertEquals(ApiConfig.shoppingCartPageUrl + "token-1", shadowOf(page).getLastLoadedUrl());
        ShoppingCartDetailsActivity.JsBridge bridge = (ShoppingCartDetailsActivity.JsBridge) shadowOf(page).getJavascriptInterface("AndroidToast");
        bridge.javaNum(2);
        await(() -> text(cart, R.id.menu_shop_title).equals("购物车(2)"));
        bridge.javaMsg(BUY);
        // Here the order JSON is checked to be passed on unchanged.
        assertStarted(cart, FirmOrderActivty.class, "orderInfo", BUY);
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        // String.valueOf lets log entries with a null message be checked without failing.
        assertTrue(ShadowLog.getLogs().stream().noneMatch(log -> String.valueOf(log.msg).contains("token-1")));
    }

    @Test
    public void confirmationShowsAddressProductsDiscountAndBalanceAndSubmitOpensTheCashier() {
        // A cart line for product 1 is added. Confirming with IsCart "true" must remove it on
        // submit.
        ShopServer.state().table("carts").add(JsonParser.parseString("{CartId: '1', UserId: '1', ProductId: '1', ProductCount: 2}"));
        FirmOrderActivty firm = confirm("true").get();
        // The phone shows masked in the middle, and the default address shows in full.
        assertEquals("138****0001", text(firm, R.id.txt_order_phone));
        assertEquals("浙江省杭州市西湖区文三路100号", text(firm, R.id.txt_order_address));
        // The goods total is 215.0, and the freight field shows the 0.9 factor. The balance of
        // 500.0 is user 1's.
        assertEquals("￥215.0", text(firm, R.id.txt_total_commodity));
        assertEquals("0.9", text(firm, R.id.txt_freight));
        assertEquals("￥500.0", text(firm, R.id.txt_balance));
        assertEquals(2, ((ListView) firm.findViewById(R.id.list_firm_order)).getAdapter().getCount());

        type(firm, R.id.edit_remarks, "周末送");
        click(firm, R.id.btn_balance);
        CashierDeskActivity cashier = follow(firm, CashierDeskActivity.class);
        // The new order gets ID 9, after the eight existing ones. It is created in State 1 and
        // keeps the typed remark.
        assertEquals("9", cashier.getIntent().getStringExtra("OrderIds"));
        assertEquals(1, order("9").get("State").getAsInt());
        assertEquals("周末送", order("9").get("Remark").getAsString());
        // The cart is emptied because the order came from the cart.
        assertTrue(ShopServer.state().rows("carts").isEmpty());
        await(() -> text(cashier, R.id.txt_cashier_all_payment).equals("￥193.50"));
        assertEquals(order("9").get("Code").getAsString(), text(cashier, R.id.txt_cashier_number));
        // Product names are joined with no separator between them.
        assertEquals("澳洲坚果礼盒黑巧克力", text(cashier, R.id.txt_cashier_info));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // One second after opening, the countdown reads 47:59 and some seconds, so payment is
        // allowed for 48 hours from creation.
        assertTrue(text(cashier, R.id.txt_cashier_time).startsWith("47:59:"));
    }

    @Test
    public void pickedAddressAndIdCardShowOnTheOrderAndStayWhileThePickerIsOpen() {
        // A second, non-default address and an ID card are added, so the pickers have a choice
        // beyond the default.
        ShopServer.state().table("addresses").add(JsonParser.parseString("{ID: '2', UserId: '1', Name: '李小熊', Region: '上海市浦东新区',"
                + " Address: '世纪大道1号', TelephoneNumber: '13900000009', PostCode: '200120', IsDefault: 0}"));
        ShopServer.state().table("idcards").add(JsonParser.parseString("{ID: '2', UserId: '1', Name: '李小熊', IDCardNo: '310115199202023456',"
                + " IDCardImageHead: '', IDCardImageTail: '', State: 1}"));
        ActivityController<FirmOrderActivty> firm = confirm("false");
        // The address picker lists two rows, and tapping the second chooses the added address.
        pick(leave(firm, R.id.rel_order_address, PersonAddress.class), R.id.list_address, 2, 1, R.id.lin_item_address);
        returnTo(firm);
        assertEquals("李小熊", text(firm.get(), R.id.txt_order_name));
        assertEquals("上海市浦东新区世纪大道1号", text(firm.get(), R.id.txt_order_address));

        pick(leave(firm, R.id.rel_order_idcard, IdentifyCardListActivity.class), R.id.list_identify, 1, 0, R.id.lin_item_identify);
        returnTo(firm);
        // The ID card shows masked, keeping the first three and last four digits.
        assertEquals("李小熊[310***3456]", text(firm.get(), R.id.txt_order_idcard));

        // Opening the address picker again and coming back without a choice must keep both picked
        // values.
        leave(firm, R.id.rel_order_address, PersonAddress.class);
        returnTo(firm);
        click(firm.get(), R.id.btn_balance);
        follow(firm.get(), CashierDeskActivity.class);
        firm.pause().stop().destroy();
        // The stored order carries the picked delivery name and the full card number, not the
        // masked form.
        assertEquals("李小熊", order("9").get("DeliveryName").getAsString());
        assertEquals("310115199202023456", order("9").get("IdCardNo").getAsString());
    }

    @Test
    public void useBalanceAsksForABalanceAndAPayPassword() {
        // With Balance 0, ticking the box asks the user to recharge, and the box stays unchecked.
        user().addProperty("Balance", 0);
        FirmOrderActivty firm = confirm("false").get();
        click(firm, R.id.check_balance);
        agree("您目前没有账户余额可用，可前往充值中心进行充值！");
        assertFalse(((CheckBox) firm.findViewById(R.id.check_balance)).isChecked());

        // With a balance but no pay password, ticking the box asks to set one, and answering yes
        // opens the payment settings screen.
        user().addProperty("Balance", 500);
        FirmOrderActivty withBalance = confirm("false").get();
        click(withBalance, R.id.check_balance);
        agree("您还未设置支付密码，是否设置？");
        assertStarted(withBalance, PaymentActivity.class, null, null);
    }

    @Test
    public void balanceThatCoversTheOrderPaysItAfterThePayPassword() {
        // The pay password is stored on the user row in encoded form.
        user().addProperty("PayPassword", PasswordEncoder.encode("135790"));
        FirmOrderActivty firm = confirm("false").get();
        // Waits for the flag, so the tick takes the path for a user who has a password.
        await(() -> firm.hasPayPassword);
        click(firm, R.id.check_balance);
        // With 500 available, the whole 193.50 comes from the balance and nothing is left to pay.
        assertEquals("(账户余额：-￥193.50", text(firm, R.id.txt_total_balance));
        assertEquals("待付款：￥0.00)", text(firm, R.id.txt_total_surplus));

        click(firm, R.id.btn_balance);
        // A wrong password shows an error and creates no order, so there are still eight.
        payWith("000000");
        settle();
        assertEquals("支付密码错误", dialogMessage());
        assertEquals(8, ShopServer.state().rows("orders").size());

        click(firm, R.id.btn_balance);
        payWith("135790");
        LogisticsActivity done = follow(firm, LogisticsActivity.class);
        click(done, R.id.btn_logistics_shoppping);
        assertTrue(done.isFinishing());
        // 500 − 193.50 leaves 306.50. The order becomes State 2 with PayType 1.
        assertEquals(306.5, user().get("Balance").getAsDouble(), 0.001);
        assertEquals(2, order("9").get("State").getAsInt());
        assertEquals(1, order("9").get("PayType").getAsInt());
    }

    @Test
    public void balanceShortOfTheOrderPaysPartAndTheCashierAsksForTheRest() {
        user().addProperty("PayPassword", PasswordEncoder.encode("135790"));
        // With 100 available, 193.50 − 100 leaves 93.50 for the cashier.
        user().addProperty("Balance", 100);
        FirmOrderActivty firm = confirm("false").get();
        await(() -> firm.hasPayPassword);
        click(firm, R.id.check_balance);
        assertEquals("待付款：￥93.50)", text(firm, R.id.txt_total_surplus));
        click(firm, R.id.btn_balance);
        payWith("135790");
        CashierDeskActivity cashier = follow(firm, CashierDeskActivity.class);
        await(() -> text(cashier, R.id.txt_cashier_all_payment).equals("￥93.50"));
        assertEquals(0, user().get("Balance").getAsDouble(), 0.001);
        // The balance is used up entirely, and the order waits for the rest in State 10.
        assertEquals(10, order("9").get("State").getAsInt());
    }

    @Test
    public void cashierPaysOnlyWhenAlipayPaidAndTheServerChecksIt() {
        CashierDeskActivity cashier = cashier();
        // With no Alipay result set, paying fails, a toast shows, and the order stays in State 1.
        click(cashier, R.id.btn_cashier_pay);
        await(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, order("9").get("State").getAsInt());

        // The result echoes 1.00 instead of 193.50, so the server's check rejects it and the order
        // keeps State 1.
        alipayPays(cashier.getIntent().getStringExtra("OrderString").replace("193.50", "1.00"));
        click(cashier, R.id.btn_cashier_pay);
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("支付验证失败", dialogMessage());
        assertEquals(1, order("9").get("State").getAsInt());

        // A result with the matching amount pays the order, finishes the cashier and opens the
        // success screen.
        alipayPays(cashier.getIntent().getStringExtra("OrderString"));
        click(cashier, R.id.btn_cashier_pay);
        LogisticsActivity done = follow(cashier, LogisticsActivity.class);
        assertTrue(cashier.isFinishing());
        assertEquals(2, order("9").get("State").getAsInt());
        click(done, R.id.btn_logistics_manager);
        // The success screen's order button opens the list on state "0", all orders, and closes
        // the success screen.
        assertStarted(done, AllOrderActivity.class, "state", "0");
        assertTrue(done.isFinishing());
    }

    @Test
    public void orderTabsPageByStateAndAReturnOrARefreshStartsAgainFromTheFirstPage() throws InterruptedException {
        // State "0" lists all orders, newest first, three per page.
        ActivityController<AllOrderActivity> screen = Robolectric.buildActivity(AllOrderActivity.class, intent(AllOrderActivity.class, "state", "0")).setup();
        ListView list = screen.get().findViewById(R.id.pullLoadMoreRecyclerViewForum);
        await(() -> column(list, R.id.txt_order_code).size() == 3);
        assertEquals(List.of("LB20261125008", "LB20261120007", "LB20261115006"), column(list, R.id.txt_order_code));
        // onLoadMore is called directly to load the second page.
        screen.get().onLoadMore();
        await(() -> column(list, R.id.txt_order_code).size() == 6);
        assertEquals(List.of("待付款", "待付余款", "待发货", "待收货", "待评价", "已评价"), column(list, R.id.txt_order_state));
        // The first two rows show their amounts with different labels, depending on each order's
        // state.
        assertEquals(List.of("合计：￥176.00", "付款：￥276.10"), column(list, R.id.txt_sum_price).subList(0, 2));

        screen.pause().stop();
        // Returning to the screen restarts the list from its first page.
        returnTo(screen);
        await(() -> column(list, R.id.txt_order_code).size() == 3);
        assertEquals("LB20261125008", column(list, R.id.txt_order_code).get(0));

        screen.get().onLoadMore();
        await(() -> column(list, R.id.txt_order_code).size() == 6);
        // A long downward pull refreshes back to page one, once half a second of looper time has
        // run.
        pull(list, 990);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        await(() -> column(list, R.id.txt_order_code).size() == 3);

        // a tab chosen before the answer of the tab left arrives shows its own orders only
        synchronized (ShopServer.class) { // the server answers once both tabs were chosen
            click(screen.get(), R.id.txt_order_all);
            click(screen.get(), R.id.txt_order_payment);
        }
        // The sleep and settle give any late answer for the all-orders tab time to arrive. The
        // list must still show only the two unpaid orders.
        await(() -> column(list, R.id.txt_order_code).size() >= 2);
        Thread.sleep(500);
        settle();
        assertEquals(List.of("LB20261125008", "LB20261120007"), column(list, R.id.txt_order_code));
    }

    @Test
    public void unpaidOrderCanBeCancelledAfterTheDialogOrPaidAtTheCashier() {
        // The unpaid tab, state "1", holds two orders.
        AllOrderActivity all = orders("1", 2);
        ListView list = all.findViewById(R.id.pullLoadMoreRecyclerViewForum);
        // Cancelling order 7 after the dialog sets it to State -1, removes it from the list, and
        // leaves the user's balance at 520.
        clickIn(row(list, 1), R.id.btn_cancel_order);
        agree("是否确认取消本订单？");
        await(() -> column(list, R.id.txt_order_code).size() == 1);
        assertEquals(-1, order("7").get("State").getAsInt());
        assertEquals(520, user().get("Balance").getAsDouble(), 0.001);

        clickIn(row(list, 0), R.id.btn_now_pay);
        // The remaining order is paid at the cashier with an order string made of its code and its
        // total.
        assertStarted(all, CashierDeskActivity.class, "OrderString", "out_trade_no=LB20261125008&total_amount=176.00");
    }

    @Test
    public void receivedOrderIsConfirmedFromTheSecondPageAndItsRowsOpenLogisticsCommentsAndDetails() {
        // Orders 6 to 8 are moved to State 3, so that tab has four orders: three on page one and
        // one on page two.
        for (String id : new String[] {"6", "7", "8"}) {
            order(id).addProperty("State", 3);
        }
        AllOrderActivity all = orders("3", 3);
        ListView list = all.findViewById(R.id.pullLoadMoreRecyclerViewForum);
        all.onLoadMore();
        await(() -> column(list, R.id.txt_order_code).size() == 4);
        // Row 3 lies on the second page and is order 5.
        clickIn(row(list, 3), R.id.btn_make_order);
        agree("是否确认收货？");
        await(() -> "成功确认收货！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(4, order("5").get("State").getAsInt());
        // the list starts again from its first page
        await(() -> column(list, R.id.txt_order_code).size() == 3);

        // Order 5 now sits first in the tab of orders awaiting comments, next to one other order.
        click(all, R.id.txt_order_evaluation);
        await(() -> column(list, R.id.txt_order_code).size() == 2);
        View received = row(list, 0);
        clickIn(received, R.id.btn_logistics);
        assertStarted(all, LogisticsDetailsActivity.class, "orderId", "5");
        clickIn(received, R.id.btn_evaluate_order);
        assertStarted(all, EvaluateAddActivity.class, "orderId", "5");
        ListView goods = received.findViewById(R.id.list_goods);
        // The goods list inside the row is clicked through its own adapter's view, which opens the
        // order's details.
        goods.performItemClick(goods.getAdapter().getView(0, null, goods), 0, 0);
        assertStarted(all, FirmDetailsOrderActivity.class, "orderId", "5");
    }

    /** The countdown's seconds from "还剩H小时M分钟S秒,订单将被取消". */
    private static int secondsLeft(String text) {
        // The whole text must match, and a failure reports the text itself.
        Matcher left = Pattern.compile("还剩(\\d+)小时(\\d+)分钟(\\d+)秒,订单将被取消").matcher(text);
        assertTrue(text, left.matches());
        // Example: 1 hour 0 minutes 30 seconds gives 3600 + 0 + 30 = 3630.
        return Integer.parseInt(left.group(1)) * 3600 + Integer.parseInt(left.group(2)) * 60 + Integer.parseInt(left.group(3));
    }

    /** Closes the screen: the countdown in the view stops. */
    private static void stopsCounting(ActivityController<?> screen, int id) {
        // After the screen is destroyed, two more seconds of looper time must leave the countdown
        // text unchanged.
        screen.pause().stop().destroy();
        String left = text(screen.get(), id);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(left, text(screen.get(), id));
    }

    @Test
    public void unpaidOrderDetailsAndCashierCountDownASecondAtATimeAfterAReturnUntilClosedAndOfferPayAndCancel() {
        // 172800 seconds is 48 hours, so an order created 48 hours minus 3630 seconds ago has 3630
        // seconds left: 1 hour 0 minutes 30 seconds.
        order("8").addProperty("CreateTime", LocalDateTime.now().minusSeconds(172800 - 3630).format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss")));
        ActivityController<FirmDetailsOrderActivity> screen = Robolectric.buildActivity(FirmDetailsOrderActivity.class,
                intent(FirmDetailsOrderActivity.class, "orderId", "8")).setup();
        FirmDetailsOrderActivity details = screen.get();
        await(() -> text(details, R.id.txt_frim_details_tital).equals("￥176.00"));
        // Stopping and restarting must not start a second timer: each tick below lowers the count
        // by exactly one.
        screen.pause().stop().restart().resume();
        ListView goods = details.findViewById(R.id.list_firm_order_details);
        // After the restart, the list's count matches its adapter, so no stale rows are left.
        assertEquals(goods.getAdapter().getCount(), goods.getCount());
        settle();
        List<String> shown = new ArrayList<>();
        // Forty one-second ticks from about 3630 pass 3600, which the contains check expects to
        // have been shown.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            shown.add(text(details, R.id.txt_firm_state_details));
        }
        for (int i = 1; i < shown.size(); i++) {
            assertEquals(shown.toString(), secondsLeft(shown.get(i - 1)) - 1, secondsLeft(shown.get(i)));
        }
        assertTrue(shown.toString(), shown.contains("还剩1小时0分钟0秒,订单将被取消"));
        assertEquals("待付款", text(details, R.id.txt_firm_state));
        assertEquals(View.GONE, details.findViewById(R.id.btn_logistics_details).getVisibility());

        click(details, R.id.btn_now_pay_details);
        ActivityController<CashierDeskActivity> cashier = Robolectric.buildActivity(CashierDeskActivity.class,
                started(details, CashierDeskActivity.class)).setup();
        assertEquals("8", cashier.get().getIntent().getStringExtra("OrderIds"));
        await(() -> text(cashier.get(), R.id.txt_cashier_all_payment).equals("￥176.00"));
        // Closing the cashier stops its own countdown as well.
        stopsCounting(cashier, R.id.txt_cashier_time);
        // Cancelling from the details screen sets State -1 and finishes the screen. The details
        // countdown then stops on destroy.
        click(details, R.id.btn_cancel_order_details);
        await(details::isFinishing);
        assertEquals(-1, order("8").get("State").getAsInt());
        stopsCounting(screen, R.id.txt_firm_state_details);
    }

    @Test
    public void shippedOrderDetailsOfferLogisticsAndConfirmReceiptThenComments() {
        // Order 5 is shipped, so there is no pay button. The logistics button passes the order
        // number, and confirming receipt sets State 4 and closes the screen.
        FirmDetailsOrderActivity shipped = open(FirmDetailsOrderActivity.class, intent(FirmDetailsOrderActivity.class, "orderId", "5"));
        await(() -> text(shipped, R.id.txt_firm_state).equals("待收货"));
        assertEquals(View.GONE, shipped.findViewById(R.id.btn_now_pay_details).getVisibility());
        click(shipped, R.id.btn_logistics_details);
        assertStarted(shipped, LogisticsDetailsActivity.class, "OrderNo", "LB20261110005");
        click(shipped, R.id.btn_make_order_details);
        await(shipped::isFinishing);
        assertEquals(4, order("5").get("State").getAsInt());

        FirmDetailsOrderActivity received = open(FirmDetailsOrderActivity.class, intent(FirmDetailsOrderActivity.class, "orderId", "4"));
        await(() -> text(received, R.id.txt_firm_state).equals("待评价"));
        // On the received order, the ID card line is shown masked in the middle.
        assertEquals("张小熊[330***1234]", text(received, R.id.txt_order_idcard_details));
        click(received, R.id.btn_evaluate_order_details);
        assertStarted(received, EvaluateAddActivity.class, "orderId", "4");
    }

    @Test
    public void logisticsDetailsTagTheTrackingNumbersAndTraceTheChosenOne() {
        // Three comma-separated tracking numbers become three tags, and the first one is traced
        // when the screen opens.
        order("5").addProperty("LogisticsCode", "SF1001,SF1002,SF1003");
        LogisticsDetailsActivity screen = open(LogisticsDetailsActivity.class, intent(LogisticsDetailsActivity.class, "orderId", "5"));
        ListView trace = screen.findViewById(R.id.list_logistics);
        await(() -> trace.getAdapter() != null && trace.getAdapter().getCount() == 2);
        assertEquals("顺丰速运", text(screen, R.id.txt_logistics_name));
        ViewGroup tags = screen.findViewById(R.id.txt_logistics_num);
        assertEquals("SF1002", ((TextView) tags.getChildAt(1).findViewById(R.id.tv_tag)).getText().toString());
        assertEquals(List.of("2026-11-11 09:00:00", "2026-11-12 18:30:00"), column(trace, R.id.txt_logistics_time));
        tap(tags.getChildAt(1));
        // Tapping the second tag traces that number, which has a single step.
        await(() -> trace.getAdapter().getCount() == 1);
        assertEquals(List.of("广州已揽收"), column(trace, R.id.txt_logistics_address));
        tap(tags.getChildAt(2)); // not traced yet
        settle();
        // A number that has not been traced leaves the list empty.
        assertEquals(0, trace.getCount());

        // Order 4 has a single tracking number, and its trace shows two steps.
        LogisticsDetailsActivity single = open(LogisticsDetailsActivity.class, intent(LogisticsDetailsActivity.class, "orderId", "4"));
        ListView singleTrace = single.findViewById(R.id.list_logistics);
        await(() -> singleTrace.getAdapter() != null);
        assertEquals(List.of("杭州转运中心已发出", "已签收"), column(singleTrace, R.id.txt_logistics_address));
    }

    @Test
    public void everyProductOfAReceivedOrderNeedsItsCommentBeforeTheyArePosted() {
        EvaluateAddActivity screen = open(EvaluateAddActivity.class, intent(EvaluateAddActivity.class, "orderId", "4"));
        ListView list = screen.findViewById(R.id.list_evaluate_add);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        ((TextView) row(list, 0).findViewById(R.id.edit_add_evaluate)).setText("坚果很香");
        // Posting while the second product has no comment names that product in a dialog and posts
        // nothing.
        click(screen, R.id.menu_click);
        assertEquals("黑巧克力尚未评价", dialogMessage());
        ((TextView) row(list, 1).findViewById(R.id.edit_add_evaluate)).setText("不太甜");
        click(screen, R.id.menu_click);
        await(screen::isFinishing);
        // Once both products have text, posting finishes the screen, sets order 4 to State 5, and
        // stores two comments.
        assertEquals(5, order("4").get("State").getAsInt());
        assertEquals(2, ShopServer.state().rows("comments", "OrderId", "4").size());
    }

    @Test
    public void myCommentsAndAProductsCommentsArePagedAndARefreshStartsAgainFromTheFirstPage() {
        // The user's comments come two per page, and the newest one names its product.
        EvaluateInfoActivity mine = open(EvaluateInfoActivity.class, null);
        ListView list = mine.findViewById(R.id.list_evaluate);
        await(() -> column(list, R.id.txt_evaluate_info_content).size() == 2);
        assertEquals(List.of("面霜很滋润", "一如既往"), column(list, R.id.txt_evaluate_info_content));
        assertEquals("保湿面霜", column(list, R.id.txt_evaluate_info_title).get(0));
        // A negative pull loads more, and a positive pull refreshes back to page one.
        pull(list, -990);
        await(() -> column(list, R.id.txt_evaluate_info_content).size() == 4);
        pull(list, 990);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        await(() -> column(list, R.id.txt_evaluate_info_content).size() == 2);
        pull(list, -990);
        await(() -> column(list, R.id.txt_evaluate_info_content).size() == 4);
        // Four distinct texts show that the page loaded after the refresh is page two, not page
        // one again.
        assertEquals(4, column(list, R.id.txt_evaluate_info_content).stream().distinct().count());

        // Product 2 has three comments: two on page one and one on page two. The second one
        // carries a reply.
        ActivityController<EvaluateActivity> product = Robolectric.buildActivity(EvaluateActivity.class,
                intent(EvaluateActivity.class, "GoodsId", "2")).setup();
        ListView comments = product.get().findViewById(R.id.list_evaluate);
        await(() -> column(comments, R.id.txt_evaluate_content).size() == 2);
        pull(comments, -990);
        await(() -> column(comments, R.id.txt_evaluate_content).size() == 3);
        assertEquals(List.of("一如既往", "回购了，很清爽", "第一次买，味道不错"), column(comments, R.id.txt_evaluate_content));
        assertEquals("回复：感谢支持", column(comments, R.id.txt_evaluate_reply).get(1));
        pull(comments, 990);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        await(() -> column(comments, R.id.txt_evaluate_content).size() == 2);
        // After a restart the list count matches its adapter, and the first and second pages load
        // again.
        product.pause().stop().restart().resume();
        assertEquals(comments.getAdapter().getCount(), comments.getCount());
        await(() -> column(comments, R.id.txt_evaluate_content).size() == 2);
        pull(comments, -990);
        await(() -> column(comments, R.id.txt_evaluate_content).size() == 3);
    }

    @Test
    public void favouritesArePagedAValidOneOpensItsGoodsAndRemovingAnInvalidOneStartsAgainFromTheFirstPage()
            throws InterruptedException {
        // Eight favourites, including product 99, which the shop does not have, so the grid shows
        // six and then two.
        for (String product : new String[] {"1", "2", "3", "4", "5", "6", "7", "99"}) {
            ShopServer.state().table("collections").add(JsonParser.parseString("{UserId: '1', ProductId: '" + product + "'}"));
        }
        CollectActivity screen = open(CollectActivity.class, null);
        AdapterView<?> grid = screen.findViewById(R.id.grid_goods_collect);
        View scroll = screen.findViewById(R.id.scroview_activity);
        await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 6);
        pull(scroll, -990);
        await(() -> grid.getAdapter().getCount() == 8);
        pull(scroll, -990); // page 3 is empty: the end
        Thread.sleep(2500);
        settle();

        grid.performItemClick(null, 0, 0);
        assertStarted(screen, GoodsDetailsActivity.class, "ID", "1");
        // Position 7 is product 99. Confirming the dialog removes that favourite and restarts the
        // list at six, and the next page then has only one.
        grid.performItemClick(null, 7, 0);
        agree("商品已失效，是否取消收藏？");
        await(() -> grid.getAdapter().getCount() == 6);
        // Seven collections rows are left on the server.
        assertEquals(7, ShopServer.state().rows("collections").size());
        pull(scroll, -990);
        await(() -> grid.getAdapter().getCount() == 7);
    }

    @Test
    public void removingTheLastFavouriteEmptiesTheGrid() {
        // A single favourite for the missing product 99. Removing it must leave an empty grid and
        // no collections rows.
        ShopServer.state().table("collections").add(JsonParser.parseString("{UserId: '1', ProductId: '99'}"));
        CollectActivity screen = open(CollectActivity.class, null);
        AdapterView<?> grid = screen.findViewById(R.id.grid_goods_collect);
        await(() -> grid.getAdapter() != null && grid.getCount() == 1);
        grid.performItemClick(null, 0, 0);
        agree("商品已失效，是否取消收藏？");
        await(() -> grid.getCount() == 0);
        assertTrue(ShopServer.state().rows("collections").isEmpty());
    }
}
