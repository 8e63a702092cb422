/*
 * Drives the goods details screen against the ShopServer. Each test logs in or stays logged out,
 * opens a product by its "ID" extra, and waits until the favour icon is set, which shows that the
 * detail has arrived. It then taps buttons or calls the page's JavaScript interface, and checks
 * both the views and the server's tables. The field goods always holds the screen opened last, and
 * the helpers favourIcon and page read from it. A second openGoods in a test replaces the screen,
 * so later waits only look at the newer one.
 */
package com.example.littlebear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.widget.Button;
import android.widget.TextView;
import android.webkit.WebView;

import com.example.littlebear.config.ApiConfig;
import com.example.littlebear.main.LoginActivity;
import com.example.littlebear.main.home.GoodsDetailsActivity;
import com.example.littlebear.main.order.EvaluateActivity;
import com.example.littlebear.main.order.FirmOrderActivty;

import littlebear.server.ShopServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Goods details: the product and its page, favours, the cart, buying now and the page's bridge. */
public class GoodsDetailsTest extends ScreenTest {
    private GoodsDetailsActivity goods;

    /** Opens the details of the product as every list does (extra "ID") and waits for the product's detail. */
    private void openGoods(String id) {
        goods = open(GoodsDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GoodsDetailsActivity.class).putExtra("ID", id));
        // A non-zero icon resource means the favour state from the detail has been applied, so the
        // product's title, price and stock are in place before the buy dialog is opened.
        await(() -> favourIcon() != 0);
    }

    /** The resource of the favour button's icon, 0 before the detail arrives. */
    private int favourIcon() {
        Button favour = goods.findViewById(R.id.btn_details_collect);
        // Index 1 of the relative compound drawables is the top one. Robolectric's shadow reports
        // the resource the drawable was created from, so the result can be compared with R.mipmap
        // ids. No drawable yet gives 0.
        return favour.getCompoundDrawablesRelative()[1] == null ? 0
                : shadowOf(favour.getCompoundDrawablesRelative()[1]).getCreatedFromResId();
    }

    private WebView page() {
        return goods.findViewById(R.id.web_goods);
    }

    private static String dialogText(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void detailShowsTheProductPageAndBuyNowOrdersTheChosenQuantity() {
        loginAs("1");
        openGoods("1");
        // The page is loaded from an address built from ApiConfig.baseUrl and the product ID, so
        // only that address is checked, not what the page shows.
        assertEquals(ApiConfig.baseUrl + "/goodsinfo/goods.html?productId=1", shadowOf(page()).getLastLoadedUrl());

        click(goods, R.id.btn_details_now_buy);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("澳洲坚果礼盒", dialogText(dialog, R.id.item_order_title));
        assertEquals("￥88.00", dialogText(dialog, R.id.item_order_price));
        assertEquals("库存数：180", dialogText(dialog, R.id.item_order_number));
        // Adds once, then empties the field and presses minus on the empty field before counting
        // again. The final 2 holds only if the empty field is handled without an error.
        dialog.findViewById(R.id.item_add).performClick();
        ((TextView) dialog.findViewById(R.id.item_edit_number)).setText("");
        dialog.findViewById(R.id.item_minus).performClick();
        dialog.findViewById(R.id.item_add).performClick(); // an emptied quantity starts again from 1
        dialog.findViewById(R.id.item_add).performClick();
        dialog.findViewById(R.id.item_add).performClick();
        dialog.findViewById(R.id.item_minus).performClick();
        // From the emptied field, three adds and one minus give 1, 2, 3 and back to 2.
        assertEquals("2", dialogText(dialog, R.id.item_edit_number));

        dialog.findViewById(R.id.item_order_buy).performClick();
        Intent order = shadowOf(goods).getNextStartedActivity();
        assertEquals(FirmOrderActivty.class.getName(), order.getComponent().getClassName());
        // The order extra is a JSON list with one line, whose product ID and chosen count are both
        // strings. IsCart is the string "false" because the purchase skips the cart. The details
        // screen finishes once the order screen is started.
        assertEquals("{\"ProductList\":[{\"ProductId\":\"1\",\"ProductNumber\":\"2\"}]}", order.getStringExtra("orderInfo"));
        assertEquals("false", order.getStringExtra("IsCart"));
        assertTrue(goods.isFinishing());
    }

    @Test
    public void favourThenUnfavourFollowsTheServer() {
        loginAs("1");
        openGoods("2");
        // Product 2 starts unfavoured for user 1, so the first tap must add exactly one
        // collections row for that pair.
        assertEquals(R.mipmap.ic_add_favor_n, favourIcon());
        click(goods, R.id.btn_details_collect);
        await(() -> favourIcon() == R.mipmap.ic_add_favor_s);
        assertEquals(1, ShopServer.state().rows("collections", "UserId", "1", "ProductId", "2").size());

        // Reopening reads the favour state from the server again, so the filled icon shows the row
        // was stored and not only drawn on screen.
        openGoods("2");
        assertEquals(R.mipmap.ic_add_favor_s, favourIcon());
        click(goods, R.id.btn_details_collect);
        await(() -> favourIcon() == R.mipmap.ic_add_favor_n);
        // The second tap removes the row, so find, which matches both keys, returns null.
        assertNull(ShopServer.state().find("collections", "UserId", "1", "ProductId", "2"));
    }

    @Test
    public void addToCartPutsTheProductWithItsActivityInTheCartAndTheBadgeFollows() {
        loginAs("1");
        openGoods("4");
        click(goods, R.id.btn_details_add_shop);
        // The badge is awaited rather than asserted, because each add answers asynchronously. Two
        // adds of the same product give 2.
        await(() -> text(goods, R.id.shop_number).equals("1"));
        click(goods, R.id.btn_details_add_shop);
        await(() -> text(goods, R.id.shop_number).equals("2"));
        // The stored line carries ActivityId 3, the activity of product 4, next to the user and
        // product.
        assertEquals("3", ShopServer.state().find("carts", "UserId", "1", "ProductId", "4").get("ActivityId").getAsString());
    }

    @Test
    public void pageBridgeOpensTheProductsCommentsAndLoadsALikedProduct() {
        loginAs("1");
        openGoods("2");
        // The interface is registered under the name "AndroidToast". Casting it to JsBridge lets
        // the test call its methods the way the page's script would.
        GoodsDetailsActivity.JsBridge bridge = (GoodsDetailsActivity.JsBridge) shadowOf(page()).getJavascriptInterface("AndroidToast");
        // javacc with a product ID opens that product's comments screen.
        bridge.javacc("2");
        assertEquals("2", follow(goods, EvaluateActivity.class).getIntent().getStringExtra("GoodsId"));

        Button favour = goods.findViewById(R.id.btn_details_collect);
        // Keeps the drawable object currently shown, so the wait below can tell when a newly
        // arrived detail replaces it.
        Drawable shown = favour.getCompoundDrawablesRelative()[1];
        // like loads another product into the same screen. The second argument is left empty here.
        bridge.like("1", "");
        // the cart count asked for on opening may answer first: wait for product 1's detail, which sets the favour icon anew
        await(() -> favour.getCompoundDrawablesRelative()[1] != shown);
        // The buy dialog then shows product 1's title, so the screen's product data really was
        // swapped.
        click(goods, R.id.btn_details_now_buy);
        assertEquals("澳洲坚果礼盒", dialogText(ShadowDialog.getLatestDialog(), R.id.item_order_title));
    }

    @Test
    public void withoutATokenFavourCartAndBuyOpenLogin() {
        openGoods("1");
        // Each of the four buttons needs a token. getNextStartedActivity removes the intent it
        // returns, so each pass checks only the login start caused by its own tap.
        for (int button : new int[]{R.id.btn_details_collect, R.id.btn_details_shopping, R.id.btn_details_add_shop, R.id.btn_details_now_buy}) {
            click(goods, button);
            assertEquals(LoginActivity.class.getName(), shadowOf(goods).getNextStartedActivity().getComponent().getClassName());
        }
        // The add that was refused must not leave a cart line behind.
        assertTrue(ShopServer.state().rows("carts").isEmpty());
    }

    @Test
    public void unknownProductShowsTheServersRefusal() {
        // Opened directly instead of through openGoods, because a refused product never sets the
        // favour icon and that wait would never end.
        goods = open(GoodsDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GoodsDetailsActivity.class).putExtra("ID", "99"));
        // Also checks for a message view, so the wait ends only on a dialog that carries the
        // server's text.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(android.R.id.message) != null);
        assertEquals("商品不存在", dialogMessage());
    }
}
