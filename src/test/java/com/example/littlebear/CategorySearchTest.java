/*
 * Exercises the category tab, the TaoYuan channel pager, the search page with its keyword history,
 * and the product results, asserting the titles each grid shows for the data ShopServer holds. The
 * helpers read titles straight from adapters, tags from layout children, history from the device
 * database and the ranking popup from the window manager. Pulls on the refresh views drive paging:
 * a negative distance loads the next page of three and a positive one refreshes from the first.
 * Several tests change server rows first, and some wait with await or sleep before settling so
 * that late answers can arrive.
 */
package com.example.littlebear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.littlebear.config.ApiConfig;
import com.example.littlebear.main.AssortmentActivity;
import com.example.littlebear.main.SearchActivity;
import com.example.littlebear.main.SearchProductActivity;
import com.example.littlebear.main.TaoYuanActivity;
import com.example.littlebear.main.home.GoodsDetailsActivity;
import com.example.littlebear.widget.database.DatabaseOperator;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import littlebear.server.ShopServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** The category tab, the TaoYuan channels, the search page and its product results. */
public class CategorySearchTest extends ScreenTest {

    /** The texts (view textId) of the rows that the list or grid shows. */
    private static List<String> rows(AdapterView<?> list, int textId) {
        // Asks the adapter for every row's view rather than reading the list's children, so rows
        // that are not laid out are counted too. A list with no adapter yields an empty list.
        List<String> texts = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            texts.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    private static List<String> products(View screen, int gridId) {
        return rows((AdapterView<?>) screen.findViewById(gridId), R.id.txt_product_title);
    }

    private static List<String> results(SearchProductActivity result) {
        return products(result.getWindow().getDecorView(), R.id.grid_search_product);
    }

    /**
     * Every child of the tag layout is read as a TextView.
     */
    private static List<String> tags(Activity screen, int id) {
        List<String> texts = new ArrayList<>();
        ViewGroup tags = (ViewGroup) screen.findViewById(id);
        for (int i = 0; i < tags.getChildCount(); i++) {
            texts.add(((TextView) tags.getChildAt(i)).getText().toString());
        }
        return texts;
    }

    private static List<String> history(Activity screen) {
        List<String> keywords = new ArrayList<>();
        // Reads every saved keyword from the local database through the get_all_keyword query, in
        // the order that query returns them.
        for (HashMap<String, String> row : new DatabaseOperator(screen, "get_all_keyword").selectListByWhere(null, null, 0, 0)) {
            keywords.add(row.get("keyword"));
        }
        return keywords;
    }

    /** Taps an option of the ranking popup shown last. */
    private static void pick(Activity screen, int position) {
        // The popup is the view added to the window manager last, so this must be called right
        // after the ranking view that opens it.
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(screen.getWindowManager())).getViews();
        ListView options = windows.get(windows.size() - 1).findViewById(R.id.list_ranking_popup);
        options.performItemClick(null, position, position);
        settle();
    }

    /**
     * Fires the search action on the text view, as pressing search on the keyboard would.
     */
    private static void editorSearch(Activity screen, int id) {
        ((TextView) screen.findViewById(id)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
    }

    /**
     * No settle here: callers settle themselves, follow the started screen or read the database at
     * once.
     */
    private static void tapTag(Activity screen, int id, int position) {
        ((ViewGroup) screen.findViewById(id)).getChildAt(position).performClick();
    }

    /** A category row of the category tab, as the list shows it. */
    private static View categoryRow(AssortmentActivity assortment, int position) {
        // The category list and its adapter appear only after the categories are answered, so both
        // are awaited before a row is built.
        await(() -> assortment.findViewById(R.id.list_category) != null);
        ListView list = assortment.findViewById(R.id.list_category);
        await(() -> list.getAdapter() != null);
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * Two first-level categories are listed, each with its third-level cells. Look all on the
     * first one opens results for its whole second level, three products.
     */
    @Test
    public void categoriesShowTheirThirdLevelAndLookAllListsTheSecondLevel() {
        AssortmentActivity assortment = open(AssortmentActivity.class, null);
        View food = categoryRow(assortment, 0);
        assertEquals(2, ((ListView) assortment.findViewById(R.id.list_category)).getAdapter().getCount());
        assertEquals(List.of("零食", "饮料"), rows(food.findViewById(R.id.item_assort_three), R.id.txt_item_three_title));
        assertEquals(List.of("护肤", "彩妆"), rows(categoryRow(assortment, 1).findViewById(R.id.item_assort_three), R.id.txt_item_three_title));

        food.findViewById(R.id.btn_look_all).performClick();
        SearchProductActivity result = follow(assortment, SearchProductActivity.class);
        settle();
        assertEquals(List.of("椰子水", "澳洲坚果礼盒", "蜂蜜柠檬茶"), results(result));
    }

    /**
     * The first third-level cell, 零食, lists only its own two products.
     */
    @Test
    public void thirdLevelCellListsItsProducts() {
        AssortmentActivity assortment = open(AssortmentActivity.class, null);
        AdapterView<?> snacks = categoryRow(assortment, 0).findViewById(R.id.item_assort_three);
        snacks.performItemClick(null, 0, 0);
        SearchProductActivity result = follow(assortment, SearchProductActivity.class);
        settle();
        assertEquals(List.of("澳洲坚果礼盒", "黑巧克力"), results(result));
    }

    /**
     * Resuming the tab reloads it but must leave one page in the pager, not add a second. The
     * search box opens SearchActivity instead of searching in place.
     */
    @Test
    public void searchBoxOpensSearchAndReturningToTheTabKeepsOnePage() {
        ActivityController<AssortmentActivity> tab = Robolectric.buildActivity(AssortmentActivity.class).setup();
        categoryRow(tab.get(), 0);
        tab.pause().resume();
        assertEquals(1, ((ViewPager) tab.get().findViewById(R.id.myMesPager_assortment)).getAdapter().getCount());
        categoryRow(tab.get(), 0);

        click(tab.get(), R.id.edt_assortment_search);
        assertEquals(SearchActivity.class.getName(), shadowOf(tab.get()).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Two channels appear as tags and pages, and the first page's grid holds 水蜜桃, 明前龙井 and 高山云雾茶.
     * Resuming must not add pages, tapping the second tag fills the second page, and a cell opens
     * the details of product 11.
     */
    @Test
    public void taoYuanShowsItsChannelsEachWithItsGrid() {
        ActivityController<TaoYuanActivity> tab = Robolectric.buildActivity(TaoYuanActivity.class).setup();
        TaoYuanActivity taoYuan = tab.get();
        ViewPager pager = taoYuan.findViewById(R.id.myMesPager_work_toyuanji);
        await(() -> pager.getChildCount() == 2);
        settle();
        assertEquals("桃源记", text(taoYuan, R.id.menu_title));
        assertEquals(List.of("桃源农产", "桃源手作"), tags(taoYuan, R.id.mRadioGroup_content_toyuanji));
        assertEquals(List.of("水蜜桃", "明前龙井", "高山云雾茶"), products(pager.getChildAt(0), R.id.grid_goods));

        tab.pause().resume();
        settle();
        assertEquals(2, pager.getAdapter().getCount());

        tapTag(taoYuan, R.id.mRadioGroup_content_toyuanji, 1);
        settle();
        AdapterView<?> crafts = pager.getChildAt(1).findViewById(R.id.grid_goods);
        assertEquals(List.of("竹编果篮"), rows(crafts, R.id.txt_product_title));
        crafts.performItemClick(null, 0, 0);
        assertStarted(taoYuan, GoodsDetailsActivity.class, "ID", "11");
    }

    @Test
    public void taoYuanSortsAndPages() {
        // Moving product 11 into the first channel gives it four products, one more than a page.
        // Sorted by price up they run 竹编果篮, 水蜜桃, 高山云雾茶, 明前龙井, so page one shows the first three.
        ShopServer.state().find("products", "ID", "11").addProperty("SecondId", "20");
        TaoYuanActivity taoYuan = open(TaoYuanActivity.class, null);
        ViewPager pager = taoYuan.findViewById(R.id.myMesPager_work_toyuanji);
        await(() -> pager.getChildCount() == 2);
        settle();
        View page = pager.getChildAt(0);
        page.findViewById(R.id.ranking_price).performClick();
        settle();
        assertEquals(List.of("竹编果篮", "水蜜桃", "高山云雾茶"), products(page, R.id.grid_goods));
        // A second tap turns the sort to price down, so page one starts at 明前龙井 and leaves 竹编果篮
        // for page two.
        page.findViewById(R.id.ranking_price).performClick();
        settle();
        assertEquals(List.of("明前龙井", "高山云雾茶", "水蜜桃"), products(page, R.id.grid_goods));

        // Pulling up loads page two, which appends the fourth product at the end.
        pull(page.findViewById(R.id.refresh_view_goods), -300);
        await(() -> products(page, R.id.grid_goods).size() == 4);
        assertEquals("竹编果篮", products(page, R.id.grid_goods).get(3));

        page.findViewById(R.id.ranking_sales).performClick();
        settle();
        assertEquals(List.of("水蜜桃", "明前龙井", "高山云雾茶"), products(page, R.id.grid_goods));
        ShopServer.state().find("products", "ID", "11").addProperty("Sales", 999);
        // Pulling down starts again from page one, where product 11 now leads on its sales of 999.
        pull(page.findViewById(R.id.refresh_view_goods), 300);
        await(() -> products(page, R.id.grid_goods).indexOf("竹编果篮") == 0);
        assertEquals(List.of("竹编果篮", "水蜜桃", "明前龙井"), products(page, R.id.grid_goods));
    }

    @Test
    public void taoYuanRefreshesAnEmptyChannelAndShowsOnlyTheLastSortAsked() throws InterruptedException {
        // Moving the channel's products to SecondId 0 leaves the first page empty. Moving them
        // back before a pull-down shows that an empty channel can still refresh.
        List<JsonObject> farm = ShopServer.state().rows("products", "SecondId", "20");
        farm.forEach(product -> product.addProperty("SecondId", "0"));
        TaoYuanActivity taoYuan = open(TaoYuanActivity.class, null);
        ViewPager pager = taoYuan.findViewById(R.id.myMesPager_work_toyuanji);
        await(() -> pager.getChildCount() == 2);
        settle();
        View page = pager.getChildAt(0);
        farm.forEach(product -> product.addProperty("SecondId", "20"));
        pull(page.findViewById(R.id.refresh_view_goods), 300);
        await(() -> products(page, R.id.grid_goods).size() == 3);

        // Two quick taps ask for price up and then price down. The sleep lets both answers come
        // back, and only the later sort, price down, may show.
        page.findViewById(R.id.ranking_price).performClick();
        page.findViewById(R.id.ranking_price).performClick();
        Thread.sleep(1000);
        settle();
        assertEquals(List.of("明前龙井", "高山云雾茶", "水蜜桃"), products(page, R.id.grid_goods));
    }

    /**
     * The page shows three suggested tags. Tapping 坚果 saves it as the only history entry before
     * the results open with it in their search box.
     */
    @Test
    public void suggestedTagIsSavedAndSearched() {
        SearchActivity search = open(SearchActivity.class, null);
        settle();
        assertEquals(List.of("茶", "坚果", "口红"), tags(search, R.id.flowlayout));

        tapTag(search, R.id.flowlayout, 1);
        assertEquals(List.of("坚果"), history(search));
        SearchProductActivity result = follow(search, SearchProductActivity.class);
        settle();
        assertEquals("坚果", text(result, R.id.edt_search_product));
        assertEquals(List.of("澳洲坚果礼盒"), results(result));
    }

    /**
     * History is hidden while it is empty. The padded keyword is searched and saved as a trimmed
     * 茶, and after a resume the history shows it. Searching again from that tag keeps one entry,
     * not two.
     */
    @Test
    public void keyboardSearchIsSavedAndItsHistoryTagSearchesAgain() {
        ActivityController<SearchActivity> page = Robolectric.buildActivity(SearchActivity.class).setup();
        SearchActivity search = page.get();
        settle();
        assertEquals(View.GONE, search.findViewById(R.id.rel_search_history).getVisibility());
        type(search, R.id.edt_search, " 茶 ");
        editorSearch(search, R.id.edt_search);
        SearchProductActivity result = follow(search, SearchProductActivity.class);
        settle();
        assertEquals(List.of("蜂蜜柠檬茶", "高山云雾茶"), results(result));

        page.pause().resume();
        assertEquals(View.VISIBLE, search.findViewById(R.id.rel_search_history).getVisibility());
        assertEquals(List.of("茶"), tags(search, R.id.flowlayout_history));
        tapTag(search, R.id.flowlayout_history, 0);
        assertStarted(search, SearchProductActivity.class, ApiConfig.searchKeywordExtra, "茶");
        assertEquals(List.of("茶"), history(search));
    }

    /**
     * Tapping the first suggested tag puts 茶 in history. The delete icon empties the database and
     * hides the history, and a resume keeps it hidden.
     */
    @Test
    public void deleteIconEmptiesTheHistory() {
        ActivityController<SearchActivity> page = Robolectric.buildActivity(SearchActivity.class).setup();
        SearchActivity search = page.get();
        settle();
        tapTag(search, R.id.flowlayout, 0);
        page.pause().resume();
        assertEquals(List.of("茶"), tags(search, R.id.flowlayout_history));

        click(search, R.id.img_search_delete);
        assertEquals(List.of(), history(search));
        assertEquals(View.GONE, search.findViewById(R.id.rel_search_history).getVisibility());
        page.pause().resume();
        assertEquals(View.GONE, search.findViewById(R.id.rel_search_history).getVisibility());
    }

    /**
     * An empty box still opens the results, passing an empty keyword, and no adapter is ever set
     * on their grid.
     */
    @Test
    public void emptySearchBoxSearchesForNothing() {
        SearchActivity search = open(SearchActivity.class, null);
        settle();
        editorSearch(search, R.id.edt_search);
        SearchProductActivity result = follow(search, SearchProductActivity.class);
        settle();
        assertEquals("", result.getIntent().getStringExtra(ApiConfig.searchKeywordExtra));
        assertNull(((AdapterView<?>) result.findViewById(R.id.grid_search_product)).getAdapter());
    }

    private static SearchProductActivity openResults(String extra, String value) {
        // Every results test here opens the screen with ASSORTMENT_TYPE 2 besides its one search
        // extra.
        return open(SearchProductActivity.class, new Intent().putExtra(extra, value).putExtra("ASSORTMENT_TYPE", 2));
    }

    /**
     * Second level 11 sorted by price up shows 椰子水 first and by price down 澳洲坚果礼盒 first. The
     * second area option narrows the list to two products, and the second place option changes
     * which two. After the sales sort, row 1 is 澳洲坚果礼盒, the product whose details open with ID 1.
     */
    @Test
    public void resultsSortByPriceUpThenDownAndFilterByAreaAndSource() {
        SearchProductActivity result = openResults("secondId", "11");
        settle();
        click(result, R.id.ranking_price);
        settle();
        assertEquals(List.of("椰子水", "蜂蜜柠檬茶", "黑巧克力"), results(result));
        click(result, R.id.ranking_price);
        settle();
        assertEquals(List.of("澳洲坚果礼盒", "黑巧克力", "蜂蜜柠檬茶"), results(result));

        click(result, R.id.ranking_area);
        pick(result, 1);
        assertEquals(List.of("黑巧克力", "椰子水"), results(result));
        click(result, R.id.ranking_place);
        pick(result, 1);
        assertEquals(List.of("澳洲坚果礼盒", "黑巧克力"), results(result));

        click(result, R.id.ranking_sales);
        settle();
        assertEquals(List.of("椰子水", "澳洲坚果礼盒", "蜂蜜柠檬茶"), results(result));
        ((AdapterView<?>) result.findViewById(R.id.grid_search_product)).performItemClick(null, 1, 1);
        assertStarted(result, GoodsDetailsActivity.class, "ID", "1");
    }

    /**
     * Both the second-level search and the keyword search must end with the price sort's list
     * alone, without the area pick's answer showing.
     */
    @Test
    public void aSortWhileTheAreaPickedIsUnansweredShowsOnlyTheSort() throws InterruptedException {
        assertEquals(List.of("椰子水", "蜂蜜柠檬茶", "黑巧克力"), sortWhileTheAreaPickedIsUnanswered("secondId", "11"));
        assertEquals(List.of("椰子水", "水蜜桃"), sortWhileTheAreaPickedIsUnanswered(ApiConfig.searchKeywordExtra, "水"));
    }

    private static List<String> sortWhileTheAreaPickedIsUnanswered(String extra, String value) throws InterruptedException {
        SearchProductActivity result = openResults(extra, value);
        settle();
        click(result, R.id.ranking_area);
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(result.getWindowManager())).getViews();
        synchronized (ShopServer.class) { // the server answers once both were asked
            ((ListView) windows.get(windows.size() - 1).findViewById(R.id.list_ranking_popup)).performItemClick(null, 1, 1);
            result.findViewById(R.id.ranking_price).performClick();
        }
        // Leaving the lock lets the server answer both requests. The sleep gives both answers time
        // to arrive before settle runs what they posted.
        Thread.sleep(1000);
        settle();
        return results(result);
    }

    @Test
    public void resultsLoadTheNextPageUntilNoMoreAndANewSortOrRefreshStartsAgainFromTheFirst() throws InterruptedException {
        SearchProductActivity result = openResults("secondId", "11");
        settle();
        View ptr = result.findViewById(R.id.refresh_search_view);
        // Pages hold three products. The first pull up brings page two, ending at 黑巧克力, and the
        // empty page three marks the end.
        pull(ptr, -300);
        await(() -> results(result).size() == 4);
        assertEquals("黑巧克力", results(result).get(3));
        pull(ptr, -300); // page 3 is empty: the end
        Thread.sleep(2500);
        settle();

        // after the end a pull up asks for no page, though page 4 now has products
        ShopServer.state().table("products").forEach(product -> product.getAsJsonObject().addProperty("SecondId", "11"));
        pull(ptr, -300);
        Thread.sleep(2500);
        settle();
        assertEquals(4, results(result).size());
        // A new sort resets paging, so the sales sort starts again from page one with three rows,
        // and a pull up can once more load the next page.
        click(result, R.id.ranking_sales);
        settle();
        assertEquals(List.of("椰子水", "水蜜桃", "澳洲坚果礼盒"), results(result));
        pull(ptr, -300);
        await(() -> results(result).size() == 6);
        // A pull down refreshes back to page one's three rows, in the same order as before.
        pull(ptr, 300);
        await(() -> results(result).size() == 3);
        assertEquals(List.of("椰子水", "水蜜桃", "澳洲坚果礼盒"), results(result));
    }

    /**
     * A keyword with no match leaves an adapter with zero rows, unlike the empty box, where the
     * grid gets no adapter at all.
     */
    @Test
    public void keywordThatMatchesNothingEmptiesTheResults() {
        SearchProductActivity result = openResults("secondId", "11");
        settle();
        type(result, R.id.edt_search_product, "无此商品");
        editorSearch(result, R.id.edt_search_product);
        assertEquals(0, ((AdapterView<?>) result.findViewById(R.id.grid_search_product)).getCount());
    }
}
