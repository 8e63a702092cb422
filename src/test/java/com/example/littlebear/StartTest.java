/*
 * Checks what the app does on start against the shop server: the welcome pager and its dots, the
 * main screen's tabs, the cart badge, a product's favour icon after a logout, the storage
 * permission request and the update check. Tests seed server state (tokens, carts, collections,
 * version) before opening MainActivity, because the screen's requests go out during setup, and
 * then wait for the answers with await. Some tests open MainActivity twice; each opening is a new
 * activity that sends its startup requests again.
 */
package com.example.littlebear;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TabHost;

import com.example.littlebear.main.AssortmentActivity;
import com.example.littlebear.main.MainActivity;
import com.example.littlebear.main.ShoppingCartActivity;
import com.example.littlebear.main.TaoYuanActivity;
import com.example.littlebear.main.WelcomeActivity;
import com.example.littlebear.main.home.GoodsDetailsActivity;
import com.example.littlebear.main.home.HomeActivity;
import com.example.littlebear.main.person.PersonActivity;
import com.example.littlebear.widget.AppUtils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import littlebear.server.ShopServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The start: the welcome pages, the tabs, the cart badge, the requests after a logout, the permission asked and the update check. */
public class StartTest extends ScreenTest {

    /**
     * Adds a cart row for user "1" straight to the server table; the badge shows the sum of
     * ProductCount over the user's rows, so counts 2 and 1 show as "3".
     */
    private static void addToCart(String productId, int count) {
        JsonObject line = new JsonObject();
        line.addProperty("UserId", "1");
        line.addProperty("ProductId", productId);
        line.addProperty("ProductCount", count);
        ShopServer.state().table("carts").add(line);
    }

    @Test
    public void firstStartShowsTheServersPagesThenSkipOpensMainAndLaterStartsGoStraightThere() {
        WelcomeActivity welcome = open(WelcomeActivity.class, null);
        ViewPager pager = welcome.findViewById(R.id.viewpager);
        // The pager's adapter is set only once the server's welcome pages have arrived.
        await(() -> pager.getAdapter() != null);
        LinearLayout dots = welcome.findViewById(R.id.ll);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(3, dots.getChildCount());
        // One dot per page; the current page's dot is disabled and the others enabled, so on page
        // 0 the first dot is disabled and the last enabled.
        assertTrue(!dots.getChildAt(0).isEnabled() && dots.getChildAt(2).isEnabled());

        // Tapping a dot moves the pager to that page and moves the disabled state with it.
        dots.getChildAt(2).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertTrue(dots.getChildAt(0).isEnabled() && !dots.getChildAt(2).isEnabled());

        click(welcome, R.id.txt_pass);
        follow(welcome, MainActivity.class);
        // Skipping records that the first start is done, which is what the second WelcomeActivity
        // below relies on.
        assertTrue(welcome.isFinishing());

        WelcomeActivity later = open(WelcomeActivity.class, null);
        // Read without waiting, because the redirect to MainActivity is started during setup and
        // the welcome screen finishes at once.
        assertEquals(MainActivity.class.getName(), shadowOf(later).getNextStartedActivity().getComponent().getClassName());
        assertTrue(later.isFinishing());
    }

    @Test
    public void eachTabOpensItsScreen() {
        MainActivity main = open(MainActivity.class, null);
        TabHost tabs = main.getTabHost();
        int[] buttons = {R.id.main_home, R.id.main_taoyuan, R.id.main_type, R.id.main_shop, R.id.main_person};
        Class<?>[] screens = {HomeActivity.class, TaoYuanActivity.class, AssortmentActivity.class,
                ShoppingCartActivity.class, PersonActivity.class};
        // Walks the buttons from last to first; each click must make the tab host show the spec
        // whose content intent names the matching screen.
        for (int i = buttons.length - 1; i >= 0; i--) {
            click(main, buttons[i]);
            // Robolectric's tab host starts no screen in a tab: read the intent of the tab now shown
            Intent content = shadowOf(shadowOf(tabs).getCurrentTabSpec()).getContentAsIntent();
            assertEquals(screens[i].getName(), content.getComponent().getClassName());
        }
    }

    @Test
    public void cartBadgeShowsTheServersCountOnlyForALoggedInUser() {
        View badge = open(MainActivity.class, null).findViewById(R.id.txt_number_shop);
        // With no one logged in the badge stays hidden.
        assertEquals(View.GONE, badge.getVisibility());

        loginAs("1");
        addToCart("2", 2);
        addToCart("5", 1);
        MainActivity main = open(MainActivity.class, null);
        // The count comes from the server, so the badge turns visible only once the answer
        // arrives; 2 + 1 items show as "3".
        await(() -> main.findViewById(R.id.txt_number_shop).getVisibility() == View.VISIBLE);
        assertEquals("3", text(main, R.id.txt_number_shop));
    }

    @Test
    public void afterLogoutAProductShowsNoFavourOfTheUserWhoLeft() {
        loginAs("1");
        // Marks product "2" as a favourite of the logged-in user on the server.
        ShopServer.state().table("collections").add(JsonParser.parseString("{UserId: '1', ProductId: '2'}"));
        MainActivity main = open(MainActivity.class, null);
        // The user logs out after main opens, while the favourite row stays on the server; the
        // detail screen must not show it.
        AppUtils.clearLoginPrefs(main);
        GoodsDetailsActivity goods = open(GoodsDetailsActivity.class, new Intent(main, GoodsDetailsActivity.class).putExtra("ID", "2"));
        Button favour = goods.findViewById(R.id.btn_details_collect);
        await(() -> favour.getCompoundDrawablesRelative()[1] != null);
        // The top drawable must be built from ic_add_favor_n, the unmarked icon, showing that the
        // departed user's favourite is not applied.
        assertEquals(R.mipmap.ic_add_favor_n, shadowOf(favour.getCompoundDrawablesRelative()[1]).getCreatedFromResId());
    }

    @Test
    public void anInterruptedPermissionRequestIsLeftAndARefusalIsTold() {
        MainActivity main = open(MainActivity.class, null);
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        // Empty arrays stand for an interrupted request: no toast may follow.
        main.onRequestPermissionsResult(1, new String[0], new int[0]);
        assertNull(ShadowToast.getLatestToast());
        // A real denial of the storage permission shows the refusal toast.
        main.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("您拒绝申请权限，可能导致部分功能不能使用！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void updateCheckOffersANewerVersionWhoseDownloadGoesToTheInstallerAndSaysNothingForTheSameOne()
            throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        // The permission is granted before main opens, so this test deals only with the update
        // check and not with the request checked above.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        open(MainActivity.class, null);
        // Idles for 1.5 s of wall time so that an update answer would have had time to show a
        // dialog; with the seed's version none must appear.
        for (long end = System.currentTimeMillis() + 1500; System.currentTimeMillis() < end; ) {
            await(() -> true);
        }
        assertNull(ShadowDialog.getLatestDialog());

        // Raising the server's versionName makes the next main screen offer an update dialog.
        ShopServer.state().map("version").addProperty("versionName", "1.1");
        MainActivity main = open(MainActivity.class, null);
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> shadowOf(main).peekNextStartedActivity() != null);
        // Accepting the dialog downloads the file and hands it to the installer; the intent must
        // carry the apk type and point at a file equal byte for byte to the apk the server serves.
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertArrayEquals(getClass().getResourceAsStream("/www/LittleBear/LittleBear.apk").readAllBytes(),
                Files.readAllBytes(Paths.get(install.getData().getPath())));
    }
}
