/*
 * Exercises the home tab inside the main screen against the ShopServer. openHome builds
 * MainActivity first, so its static cart badge exists, then sets up HomeActivity and waits until
 * the rows, banner, newest notice and videos have all arrived. Channel tabs are switched through
 * the radio group, and their pages are found in the pager by their left offset. Grids are compared
 * by item names read from their adapters. Pull gestures drive paging. Tests then follow taps into
 * details, notices, videos and activity screens, and check that lifecycle changes restart lists or
 * stop the banner.
 */
package com.example.littlebear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.VideoView;

import com.example.littlebear.config.ApiConfig;
import com.example.littlebear.entity.home.AllProduct;
import com.example.littlebear.entity.home.Video;
import com.example.littlebear.main.LoginActivity;
import com.example.littlebear.main.MainActivity;
import com.example.littlebear.main.SearchActivity;
import com.example.littlebear.main.home.GoodsDetailsActivity;
import com.example.littlebear.main.home.HomeActivity;
import com.example.littlebear.main.home.NoticeActivity;
import com.example.littlebear.main.home.NoticeDetailsActivity;
import com.example.littlebear.main.home.PanicBuyActivity;
import com.example.littlebear.main.home.VideoActivity;
import com.example.littlebear.main.home.VideoDetailsActivity;
import com.example.littlebear.utils.AdGallery;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import littlebear.server.ShopServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

/** The home tab: its page (banner, activities, notice, videos), the channel pages, activity products, notices, videos. */
public class HomeTest extends ScreenTest {
    /**
     * Title of the newest notice, expected on the home page both on first opening and after
     * returning to channel 0.
     */
    private static final String NEWEST_NOTICE = "会员积分规则调整";

    /**
     * Kept so tests can drive HomeActivity's lifecycle, for example destroying it to check that
     * the banner stops turning.
     */
    private ActivityController<HomeActivity> controller;
    private HomeActivity home;

    /** Opens the main screen (its tab bar holds the cart badge) and the home tab in it, waiting for the home page. */
    private void openHome() {
        // MainActivity is opened first because the buy test later reads
        // MainActivity.cartCountView, a static view.
        open(MainActivity.class, null);
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
        // All five conditions are awaited together, since the parts of the home page may arrive
        // separately and in any order.
        await(() -> home.findViewById(R.id.scroll_home) != null && rows().getChildCount() > 0 && banner() != null
                && !text(home, R.id.new_notice).isEmpty() && videos().getCount() > 0);
    }

    private AdapterView<?> rows() {
        return home.findViewById(R.id.service_listview);
    }

    private AdapterView<?> videos() {
        return home.findViewById(R.id.grid_video_new);
    }

    private AdGallery banner() {
        ViewGroup ads = home.findViewById(R.id.ad_container);
        // The banner sits two levels down, as the first child of the container's first child. An
        // empty container means no banner was built, and null is returned.
        return ads.getChildCount() == 0 ? null : (AdGallery) ((ViewGroup) ads.getChildAt(0)).getChildAt(0);
    }

    /** Taps the channel tab and returns its page once laid out in the pager. */
    private View tab(int index) {
        ((ViewGroup) home.findViewById(R.id.mRadioGroup_content)).getChildAt(index).performClick();
        ViewGroup pager = home.findViewById(R.id.myMesPager_work);
        // A one-element array lets the lambda store the page it finds, since a lambda may only
        // read effectively final locals.
        View[] page = new View[1];
        await(() -> {
            for (int i = 0; i < pager.getChildCount(); i++) {
                // Each pager page is laid out at its index times the pager width. Matching on the
                // left edge finds this tab's page rather than a neighbour kept alive beside it.
                if (pager.getChildAt(i).getLeft() == index * pager.getWidth()) {
                    page[0] = pager.getChildAt(i);
                }
            }
            return page[0] != null;
        });
        return page[0];
    }

    private static List<String> names(AdapterView<?> grid) {
        List<String> names = new ArrayList<>();
        // The adapter null check ends the loop on a grid that is not filled yet, which gives an
        // empty list.
        for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++) {
            Object item = grid.getAdapter().getItem(i);
            // Grids hold either Video items, read through their Name field, or AllProduct items,
            // read through getName. Any other item type would fail the cast.
            names.add(item instanceof Video ? ((Video) item).Name : ((AllProduct) item).getName());
        }
        return names;
    }

    private static void awaitNames(AdapterView<?> grid, String... names) {
        await(() -> names(grid).equals(List.of(names)));
    }

    private static void tapItem(AdapterView<?> list, int position) {
        // The position is passed as the id too. The main looper is then idled, so the activity
        // start posted by the click is recorded before the test looks for it.
        list.performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void homePageShowsChannelsBannerActivitiesNoticeAndVideosAndOpensThem() {
        openHome();
        ViewGroup tabs = home.findViewById(R.id.mRadioGroup_content);
        // Three channel tabs arrive from the server, and the label of the second one is checked.
        assertEquals(3, tabs.getChildCount());
        assertEquals("食品", ((TextView) tabs.getChildAt(1)).getText().toString());
        assertEquals(2, banner().getCount());
        // Four seconds of looper time move the two-ad banner from position 0 to position 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(1, banner().getSelectedItemPosition());
        assertEquals(2, rows().getCount());
        assertEquals("椰子水", ((TextView) rows().getChildAt(0).findViewById(R.id.txt_ad_title)).getText().toString());
        assertEquals("￥9.90", ((TextView) rows().getChildAt(0).findViewById(R.id.txt_ad_price)).getText().toString());
        assertEquals(NEWEST_NOTICE, text(home, R.id.new_notice));
        assertEquals(2, videos().getCount());

        // The second activity row belongs to product 9, so tapping it opens the details with ID 9.
        tapItem(rows(), 1);
        assertEquals("9", started(home, GoodsDetailsActivity.class).getStringExtra("ID"));
        click(home, R.id.lin_notice);
        started(home, NoticeActivity.class);
        click(home, R.id.lin_video);
        started(home, VideoActivity.class);
        click(home, R.id.menu_search);
        started(home, SearchActivity.class);
    }

    @Test
    public void buyIconOpensLoginWithoutATokenAndOtherwiseAddsToTheCartAndShowsTheCountOnTheBadge() {
        openHome();
        // The first tap comes before any login, so it starts the login screen. After loginAs, the
        // same icon adds product 4 to the cart.
        rows().getChildAt(0).findViewById(R.id.img_buy).performClick();
        started(home, LoginActivity.class);

        loginAs("1");
        rows().getChildAt(0).findViewById(R.id.img_buy).performClick();
        // The badge turns visible once the cart count comes back, and shows 1 after a single add.
        await(() -> MainActivity.cartCountView.getVisibility() == View.VISIBLE);
        assertEquals("1", MainActivity.cartCountView.getText().toString());
        assertEquals("添加购物车成功", ShadowToast.getTextOfLatestToast());
        JsonObject line = ShopServer.state().find("carts", "UserId", "1", "ProductId", "4");
        // The line is stored with ActivityId 3, the activity that the tapped row belongs to.
        assertEquals("3", line.get("ActivityId").getAsString());
    }

    /** Opens the home tab, then the channel 食品 (in the order of sales), and loads its second page. */
    private View foodChannelWithTwoPages() {
        openHome();
        // Tab 1's first page lists three products in sales order.
        View page = tab(1);
        AdapterView<?> grid = page.findViewById(R.id.grid_goods);
        awaitNames(grid, "椰子水", "澳洲坚果礼盒", "蜂蜜柠檬茶");
        // A negative pull distance loads the next page, which appends a fourth product.
        pull(page.findViewById(R.id.refresh_view_goods), -200);
        awaitNames(grid, "椰子水", "澳洲坚果礼盒", "蜂蜜柠檬茶", "黑巧克力");
        return page;
    }

    @Test
    public void channelPageSortsByPriceRefreshesAndLoadsTheNextPageAgainAfterTheEnd() throws InterruptedException {
        View page = foodChannelWithTwoPages();
        AdapterView<?> grid = page.findViewById(R.id.grid_goods);
        pull(page.findViewById(R.id.refresh_view_goods), -200); // page 3 is empty: the end
        // Sleeping in real time lets the answer for the empty page and its handling finish before
        // the sort taps begin. The later pull then shows that paging works again after the end.
        Thread.sleep(2500);
        settle();

        // Each price tap reverses the order and restarts from the first page: three items again,
        // in a different order each time.
        page.findViewById(R.id.ranking_price).performClick();
        awaitNames(grid, "椰子水", "蜂蜜柠檬茶", "黑巧克力");
        page.findViewById(R.id.ranking_price).performClick();
        awaitNames(grid, "澳洲坚果礼盒", "黑巧克力", "蜂蜜柠檬茶");
        pull(page.findViewById(R.id.refresh_view_goods), -200);
        awaitNames(grid, "澳洲坚果礼盒", "黑巧克力", "蜂蜜柠檬茶", "椰子水");
        // A positive pull refreshes, dropping the appended page and showing the first page again
        // in the current price order.
        pull(page.findViewById(R.id.refresh_view_goods), 200);
        awaitNames(grid, "澳洲坚果礼盒", "黑巧克力", "蜂蜜柠檬茶");

        // Position 1 of the price-sorted grid is product 3.
        tapItem(grid, 1);
        assertEquals("3", started(home, GoodsDetailsActivity.class).getStringExtra("ID"));
    }

    private static void choose(int position) {
        // The area and source filters offer their choices in a popup window whose content is a
        // ListView. The latest popup is the one just opened.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tapItem((ListView) popup.getContentView(), position);
    }

    @Test
    public void areaAndSourceFiltersStartAgainFromTheFirstPage() {
        View page = foodChannelWithTwoPages();
        AdapterView<?> grid = page.findViewById(R.id.grid_goods);

        // Choosing area option 1 replaces the four loaded items with a filtered first page of two,
        // so the filter starts over rather than appending.
        page.findViewById(R.id.ranking_area).performClick();
        choose(1);
        awaitNames(grid, "椰子水", "黑巧克力");
        // The source filter then narrows the chosen area further, to one product.
        page.findViewById(R.id.ranking_place).performClick();
        choose(1);
        awaitNames(grid, "黑巧克力");
    }

    @Test
    public void channelWithoutProductsShowsNoneOfTheChannelLeftLoadingAndFiltersAndRefreshesToThoseThatArrive()
            throws InterruptedException {
        // The products with SecondId 12 are taken out of the server's table before the home tab
        // opens. The channel therefore first answers with nothing, and the rows are put back
        // later.
        JsonArray table = ShopServer.state().table("products");
        List<JsonObject> beauty = ShopServer.state().rows("products", "SecondId", "12");
        beauty.forEach(table::remove);
        openHome();
        ((ViewGroup) home.findViewById(R.id.mRadioGroup_content)).getChildAt(1).performClick();
        // Tab 1 is tapped first and tab 2 after it, so tab 2's grid must not show products that
        // were answered for tab 1.
        View page = tab(2);
        AdapterView<?> grid = page.findViewById(R.id.grid_goods);
        Thread.sleep(1000); // both channels answer
        settle();
        // The empty channel shows no items: neither its own nor any left over from tab 1.
        assertEquals(List.of(), names(grid));

        // The filter is chosen while the channel is still empty. After the rows are restored, a
        // refresh shows the two matching products under that filter.
        page.findViewById(R.id.ranking_area).performClick();
        choose(1);
        settle();
        beauty.forEach(table::add);
        pull(page.findViewById(R.id.refresh_view_goods), 200);
        awaitNames(grid, "口红", "保湿面霜");
    }

    @Test
    public void returningHomeShowsOneBannerTwoVideosAndTheNewestNoticeAndLeavingStopsTheBanner() {
        foodChannelWithTwoPages();

        // Keeps the current banner object, so the wait below can tell a rebuilt banner from it.
        AdGallery first = banner();
        // Emptying the notice text lets the wait notice when it is written again on return.
        type(home, R.id.new_notice, "");
        ((ViewGroup) home.findViewById(R.id.mRadioGroup_content)).getChildAt(0).performClick();
        assertEquals(0, rows().getCount()); // the emptied rows leave the list before the new ones come
        tab(0);
        // Waits for a new banner, a rewritten notice and the videos, all rebuilt by returning to
        // channel 0.
        await(() -> banner() != null && banner() != first && !text(home, R.id.new_notice).isEmpty() && videos().getCount() > 0);
        settle();
        // Only one banner is left in the container and the videos stay at two, so returning
        // replaces these views rather than stacking them.
        assertEquals(1, ((ViewGroup) home.findViewById(R.id.ad_container)).getChildCount());
        assertEquals(2, videos().getCount());
        assertEquals(NEWEST_NOTICE, text(home, R.id.new_notice));

        AdGallery shown = banner();
        // Once HomeActivity is destroyed, five more seconds of looper time leave the banner at
        // position 0, so its rotation has stopped.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(0, shown.getSelectedItemPosition());
    }

    @Test
    public void returningHomeAfterTheBannersActivitiesEndedShowsNoBanner() {
        openHome();
        tab(1);
        // Activities 1 and 2 are removed from the server after the first load, so returning to
        // channel 0 finds no activities for a banner.
        for (String id : new String[]{"1", "2"}) {
            ShopServer.state().table("activities").remove(ShopServer.state().find("activities", "ActivityId", id));
        }
        tab(0);
        // Two activity rows still arrive. Only the banner is expected to disappear.
        await(() -> rows().getCount() == 2);
        // Extra looper time lets any late banner work run before the test asserts that there is no
        // banner.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(banner());
    }

    @Test
    public void bannerAdOpensItsActivityWithPagedProducts() {
        openHome();
        // Tapping the first ad starts the activity screen and passes it the ad's image path.
        banner().performItemClick(null, 0, 0);
        // The screen is built from the started intent, so it receives the same extras.
        ActivityController<PanicBuyActivity> screen = Robolectric.buildActivity(PanicBuyActivity.class,
                started(home, PanicBuyActivity.class)).setup();
        PanicBuyActivity panic = screen.get();
        assertEquals("/images/ad1.png", panic.getIntent().getStringExtra("ImagePath"));
        AdapterView<?> grid = panic.findViewById(R.id.grid_panic);
        awaitNames(grid, "澳洲坚果礼盒", "蜂蜜柠檬茶", "黑巧克力");
        // A negative pull appends the second page of the activity's products.
        pull(panic.findViewById(R.id.refresh_view_panic), -200);
        awaitNames(grid, "澳洲坚果礼盒", "蜂蜜柠檬茶", "黑巧克力", "明前龙井");

        // Position 3 lies on the second page and is product 10.
        tapItem(grid, 3);
        assertEquals("10", started(panic, GoodsDetailsActivity.class).getStringExtra("ID"));

        // Pausing and resuming clears the grid at once and then loads the first page again.
        screen.pause().resume();
        assertEquals(0, grid.getCount()); // the cleared rows leave the grid before the first page comes again
        awaitNames(grid, "澳洲坚果礼盒", "蜂蜜柠檬茶", "黑巧克力");
    }

    private static ImageView dot(ListView list, int row) {
        // Rows start at child 1 of the list, so the row index is offset by one.
        return list.getChildAt(row + 1).findViewById(R.id.img_red);
    }

    @Test
    public void noticesPageAndAReturnFromAnOpenedOneShowsTheFirstPageWithItMarkedRead() {
        openHome();
        click(home, R.id.lin_notice);
        ActivityController<NoticeActivity> notices = Robolectric.buildActivity(NoticeActivity.class,
                shadowOf(home).getNextStartedActivity()).setup();
        ListView list = notices.get().findViewById(R.id.pullLoadMoreRecyclerViewNotice);
        // The first page is ready when the list has four children, and the first notice still
        // shows its unread dot.
        await(() -> list.getChildCount() == 4);
        assertEquals(View.VISIBLE, dot(list, 0).getVisibility());
        // Pulling up loads a fifth notice. Pulling down then refreshes back to four, once half a
        // second of looper time has run.
        pull(list, -200);
        await(() -> list.getAdapter().getCount() == 5);
        pull(list, 200);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        await(() -> list.getAdapter().getCount() == 4);

        // Child 1 is the first notice row. It opens the details of notice 4 as a web page under
        // the base URL.
        list.getChildAt(1).performClick();
        NoticeDetailsActivity details = follow(notices.get(), NoticeDetailsActivity.class);
        assertEquals(ApiConfig.baseUrl + "/goodsinfo/noticeDetails.html?id=4",
                shadowOf((WebView) details.findViewById(R.id.web_notice_details)).getLastLoadedUrl());
        // On resume the list reloads its first page: the opened notice's dot is now invisible,
        // while the next notice keeps its dot.
        notices.pause().resume();
        await(() -> list.getAdapter().getCount() == 4 && list.getChildCount() == 4
                && dot(list, 0).getVisibility() == View.INVISIBLE);
        assertEquals(View.VISIBLE, dot(list, 1).getVisibility());
    }

    @Test
    public void videoListPagesAVideoOpensAndPlaysAndAReturnStartsAgainFromTheFirstPage() throws InterruptedException {
        openHome();
        click(home, R.id.lin_video);
        ActivityController<VideoActivity> screen = Robolectric.buildActivity(VideoActivity.class,
                started(home, VideoActivity.class)).setup();
        VideoActivity videos = screen.get();
        AdapterView<?> grid = videos.findViewById(R.id.grid_video);
        View scroll = videos.findViewById(R.id.refresh_view_video);
        // Three videos make up page one. The pull below adds a fourth, and a second pull reaches
        // the empty page 3.
        awaitNames(grid, "坚果的产地", "龙井的采摘", "竹编手艺");
        pull(scroll, -200);
        awaitNames(grid, "坚果的产地", "龙井的采摘", "竹编手艺", "水蜜桃成熟了");
        pull(scroll, -200); // page 3 is empty: the end
        Thread.sleep(2500);
        settle();

        // Position 1 is the second video. Its details show the title, time and description, and
        // play a file under the base URL.
        tapItem(grid, 1);
        VideoDetailsActivity details = follow(videos, VideoDetailsActivity.class);
        await(() -> text(details, R.id.txt_video_title).equals("龙井的采摘"));
        assertEquals("发布时间：2024-03-20", text(details, R.id.txt_video_time));
        assertEquals("简介：明前茶的一天。", text(details, R.id.txt_video_details));
        ShadowVideoView player = shadowOf((VideoView) details.findViewById(R.id.video));
        assertEquals(ApiConfig.baseUrl + "/videos/v2.mp4", player.getVideoURIString());
        // The player has been started, not only given the address.
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());

        // A pause and resume reloads page one, and paging from it works again, so the end reached
        // earlier does not persist.
        screen.pause().resume();
        awaitNames(grid, "坚果的产地", "龙井的采摘", "竹编手艺");
        pull(scroll, -200);
        awaitNames(grid, "坚果的产地", "龙井的采摘", "竹编手艺", "水蜜桃成熟了");
    }
}
