/*
 * Drives the address and ID-card screens as user 1 and checks both what they show and what
 * ShopServer's tables hold afterwards, looking rows up by ID through address and card. Most tests
 * open a list, act on a button inside a row and then settle, so the server's answer lands before
 * the asserts. Picks for an order go into static fields of FirmOrderActivty, so forgetPicks must
 * run after every test to keep one test's pick out of the next.
 */
package com.example.littlebear;

import static com.example.littlebear.PersonTest.addRow;
import static com.example.littlebear.PersonTest.grant;
import static com.example.littlebear.PersonTest.list;
import static com.example.littlebear.PersonTest.loaded;
import static com.example.littlebear.PersonTest.pick;
import static com.example.littlebear.PersonTest.pickPicture;
import static com.example.littlebear.PersonTest.row;
import static com.example.littlebear.PersonTest.rowText;
import static com.example.littlebear.PersonTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.ListView;

import com.example.littlebear.config.ApiConfig;
import com.example.littlebear.main.order.FirmOrderActivty;
import com.example.littlebear.main.person.IdentifyCardAddActivity;
import com.example.littlebear.main.person.IdentifyCardListActivity;
import com.example.littlebear.main.person.PersonAddress;
import com.example.littlebear.main.person.PersonAddressAdd;
import com.example.littlebear.utils.crop.PreviewFreeActivity;
import com.google.gson.JsonObject;

import littlebear.server.ShopServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The delivery addresses and the ID cards, managed from the person tab or picked for an order. */
public class AddressCardTest extends ScreenTest {
    /**
     * An ID number the add screen accepts, reused for every added card. The list and edit screens
     * show it masked as 440304********1239, keeping the first six and last four of its 18 digits.
     */
    private static final String VALID_ID = "440304199505051239";

    @Before
    public void logIn() {
        // Rows added below carry UserId 1 so that they appear in this user's lists.
        loginAs("1");
    }

    /** The picks live in static fields, which outlast the test. */
    @After
    public void forgetPicks() {
        // The chained assignment sets all four address fields to the empty string, so a later test
        // can't pass on a pick made by this one.
        FirmOrderActivty.addressId = FirmOrderActivty.addressName = FirmOrderActivty.addressPhone = FirmOrderActivty.addressDetail = "";
        FirmOrderActivty.idCardId = FirmOrderActivty.idCardNumber = FirmOrderActivty.idCardName = "";
    }

    /**
     * Returns the server's row in the addresses table with this ID, or null once it is gone; the
     * refusal and delete tests assert on that null.
     */
    private static JsonObject address(String id) {
        return ShopServer.state().find("addresses", "ID", id);
    }

    /**
     * Same lookup, in the idcards table.
     */
    private static JsonObject card(String id) {
        return ShopServer.state().find("idcards", "ID", id);
    }

    /**
     * Clicks a child view of one list row, then settles so the request the click sends is answered
     * and the list redrawn before the caller asserts.
     */
    private static void clickInRow(Activity screen, int list, int position, int id) {
        row(screen, list, position).findViewById(id).performClick();
        settle();
    }

    /**
     * Fills every field of the add form and picks the region with indices 0, 0, 1, which the test
     * below expects to read 浙江省 杭州市 西湖区.
     */
    private static void fillAddress(PersonAddressAdd add, String phone) {
        type(add, R.id.edt_address_name, "李小熊");
        type(add, R.id.edt_address_phone, phone);
        type(add, R.id.edt_address_details, "学院路1号");
        type(add, R.id.edt_address_post, "310012");
        click(add, R.id.edt_address_place);
        pick(0, 0, 1);
    }

    /**
     * The seed holds one address, so the new one gets ID 2. It is saved as not default, and the
     * list's second row shows the region and the street joined by a space.
     */
    @Test
    public void addressWithAPickedRegionIsAdded() {
        PersonAddress list = loaded(PersonAddress.class, null);
        PersonAddressAdd add = tap(list, R.id.add_adderss, PersonAddressAdd.class);
        fillAddress(add, "13700000003");
        assertEquals("浙江省 杭州市 西湖区", text(add, R.id.edt_address_place));
        click(add, R.id.menu_click);
        settle();
        assertTrue(add.isFinishing());
        JsonObject added = address("2");
        assertEquals("浙江省 杭州市 西湖区", added.get("Region").getAsString());
        assertEquals("310012", added.get("PostCode").getAsString());
        assertEquals(0, added.get("IsDefault").getAsInt());
        list = loaded(PersonAddress.class, null);
        assertEquals("浙江省 杭州市 西湖区 学院路1号", rowText(row(list, R.id.list_address, 1), R.id.address));
    }

    /**
     * Seven digits fail the phone check, so the dialog shows before anything is posted and no row
     * 2 appears.
     */
    @Test
    public void badPhoneIsRefusedBeforePosting() {
        PersonAddressAdd add = open(PersonAddressAdd.class, null);
        fillAddress(add, "1370000");
        click(add, R.id.menu_click);
        assertEquals("请输入正确的手机号！", dialogMessage());
        assertNull(address("2"));
    }

    /**
     * The phone reaches the edit form masked, yet saving an edited street leaves the stored full
     * number 13800000001 as it was rather than writing the masked text back.
     */
    @Test
    public void editedAddressKeepsItsMaskedPhone() {
        PersonAddress list = loaded(PersonAddress.class, null);
        assertEquals("138****0001", rowText(row(list, R.id.list_address, 0), R.id.address_phone));
        clickInRow(list, R.id.list_address, 0, R.id.btn_item_edit);
        PersonAddressAdd edit = follow(list, PersonAddressAdd.class);
        assertEquals("138****0001", text(edit, R.id.edt_address_phone));
        type(edit, R.id.edt_address_details, "文三路200号");
        click(edit, R.id.menu_click);
        settle();
        assertTrue(edit.isFinishing());
        assertEquals("文三路200号", address("1").get("Address").getAsString());
        assertEquals("13800000001", address("1").get("TelephoneNumber").getAsString());
    }

    /**
     * Checking row 1's box makes address 2 the default and clears the flag on address 1, both on
     * the server and in row 0's checkbox. Deleting row 0 then removes address 1 and leaves one
     * row.
     */
    @Test
    public void defaultIsMovedAndAnAddressDeleted() {
        addRow("addresses", "ID", "2", "UserId", "1", "Name", "李小熊", "Region", "江苏省 南京市", "Address", "中山路1号",
                "TelephoneNumber", "13700000003", "PostCode", "210000", "IsDefault", "0");
        PersonAddress list = loaded(PersonAddress.class, null);
        clickInRow(list, R.id.list_address, 1, R.id.item_check);
        assertEquals(1, address("2").get("IsDefault").getAsInt());
        assertEquals(0, address("1").get("IsDefault").getAsInt());
        assertFalse(((CheckBox) row(list, R.id.list_address, 0).findViewById(R.id.item_check)).isChecked());
        clickInRow(list, R.id.list_address, 0, R.id.btn_item_delete);
        assertNull(address("1"));
        assertEquals(1, list(list, R.id.list_address).getCount());
    }

    /** A return to the address and card lists shows what the server holds now, here nothing. */
    @Test
    public void aReturnShowsTheListsEmptiedMeanwhile() {
        ActivityController<PersonAddress> addresses = Robolectric.buildActivity(PersonAddress.class).setup();
        settle();
        ShopServer.state().table("addresses").remove(address("1"));
        // Pausing and resuming must send the list request again; without that reload the removed
        // row would still be counted.
        addresses.pause().resume();
        settle();
        assertEquals(0, ((ListView) addresses.get().findViewById(R.id.list_address)).getCount());
        ActivityController<IdentifyCardListActivity> cards = Robolectric.buildActivity(IdentifyCardListActivity.class).setup();
        settle();
        ShopServer.state().table("idcards").remove(card("1"));
        cards.pause().resume();
        settle();
        assertEquals(0, ((ListView) cards.get().findViewById(R.id.list_identify)).getCount());
    }

    @Test
    public void pickedAddressGoesToTheOrder() {
        // With chooseAddressExtra the list works as a picker: tapping a row finishes the screen
        // and writes the address into FirmOrderActivty's static fields. There the detail joins
        // region and street with no spaces, unlike the list row.
        PersonAddress list = loaded(PersonAddress.class, new Intent().putExtra(ApiConfig.chooseAddressExtra, "1"));
        row(list, R.id.list_address, 0).findViewById(R.id.lin_item_address).performClick();
        assertTrue(list.isFinishing());
        assertEquals("1", FirmOrderActivty.addressId);
        assertEquals("张小熊", FirmOrderActivty.addressName);
        assertEquals("浙江省杭州市西湖区文三路100号", FirmOrderActivty.addressDetail);
    }

    /**
     * Rows 2 and 3 carry states 0 and 2 and show 待审核 and 不可用 under the seeded card's 可用. Numbers
     * are masked as six leading digits, eight stars and four trailing digits. A pending card
     * refuses editing, while editing card 3's name saves the full number back and returns the card
     * to state 0, awaiting review.
     */
    @Test
    public void cardsShowTheirStateAndOnlyReviewedOnesAreEdited() {
        addRow("idcards", "ID", "2", "UserId", "1", "Name", "王小熊", "IDCardNo", VALID_ID, "State", "0");
        addRow("idcards", "ID", "3", "UserId", "1", "Name", "赵小熊", "IDCardNo", VALID_ID, "State", "2",
                "IDCardImageHead", "/images/c1.png", "IDCardImageTail", "/images/c2.png");
        IdentifyCardListActivity list = loaded(IdentifyCardListActivity.class, null);
        String[] states = {"可用", "待审核", "不可用"};
        for (int i = 0; i < states.length; i++) {
            assertEquals(states[i], rowText(row(list, R.id.list_identify, i), R.id.txt_state));
        }
        assertEquals("330106********1234", rowText(row(list, R.id.list_identify, 0), R.id.identify_card));
        clickInRow(list, R.id.list_identify, 1, R.id.btn_identify_edit);
        assertEquals("审核中，请勿更改", dialogMessage());
        clickInRow(list, R.id.list_identify, 2, R.id.btn_identify_edit);
        IdentifyCardAddActivity edit = follow(list, IdentifyCardAddActivity.class);
        assertEquals("440304********1239", text(edit, R.id.edt_identify_number));
        type(edit, R.id.edt_identify_name, "赵大熊");
        click(edit, R.id.menu_click);
        settle();
        assertEquals("赵大熊", card("3").get("Name").getAsString());
        assertEquals(VALID_ID, card("3").get("IDCardNo").getAsString());
        assertEquals(0, card("3").get("State").getAsInt());
    }

    /** Picks a picture for the side from the gallery, crops it and waits for its upload. */
    private static void photo(IdentifyCardAddActivity add, int side) {
        click(add, side);
        // Chooses the gallery entry in the dialog that the tap on the side opens.
        ShadowDialog.getLatestDialog().findViewById(R.id.photo_selected).performClick();
        pickPicture(add);
        PreviewFreeActivity preview = follow(add, PreviewFreeActivity.class);
        click(preview, R.id.menu_click);
        // Hands the crop screen's result back to the add screen, which then starts the upload that
        // settle waits for.
        returnResult(preview, add);
        settle();
    }

    /**
     * Storage permissions are granted before the photos are picked. After the confirmation
     * dialog's positive button, the looper is idled so the finish it triggers can run. The new
     * card gets ID 2 in state 0, and both image paths it stores are keys of the server's uploads
     * map.
     */
    @Test
    public void newCardWithBothPhotosAwaitsReview() {
        IdentifyCardListActivity list = loaded(IdentifyCardListActivity.class, null);
        IdentifyCardAddActivity add = tap(list, R.id.btn_add_identify, IdentifyCardAddActivity.class);
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        photo(add, R.id.edt_identify_card_front);
        photo(add, R.id.edt_identify_card_back);
        type(add, R.id.edt_identify_name, "李小熊");
        type(add, R.id.edt_identify_number, VALID_ID);
        click(add, R.id.menu_click);
        settle();
        assertEquals("您的身份证信息已提交，需工作人员审核后可使用", dialogMessage());
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(add.isFinishing());
        JsonObject added = card("2");
        assertEquals(0, added.get("State").getAsInt());
        assertTrue(ShopServer.state().map("uploads").has(added.get("IDCardImageHead").getAsString()));
        assertTrue(ShopServer.state().map("uploads").has(added.get("IDCardImageTail").getAsString()));
    }

    /**
     * The checks run in order. The first number is refused, and once the number passes, the
     * missing front photo is reported, so no photo check is reached before a valid number.
     */
    @Test
    public void cardNeedsAValidNumberAndBothPhotos() {
        IdentifyCardAddActivity add = open(IdentifyCardAddActivity.class, null);
        type(add, R.id.edt_identify_name, "李小熊");
        type(add, R.id.edt_identify_number, "330106199001011234");
        click(add, R.id.menu_click);
        assertEquals("请输入正确的身份证号！", dialogMessage());
        type(add, R.id.edt_identify_number, VALID_ID);
        click(add, R.id.menu_click);
        assertEquals("请上传身份证正面", dialogMessage());
    }

    /**
     * Deleting the only card removes it on the server and empties the list.
     */
    @Test
    public void deletedCardLeavesTheList() {
        IdentifyCardListActivity list = loaded(IdentifyCardListActivity.class, null);
        clickInRow(list, R.id.list_identify, 0, R.id.btn_identify_delete);
        assertNull(card("1"));
        assertEquals(0, list(list, R.id.list_identify).getCount());
    }

    /**
     * chooseIdCardExtra names the consignee, so only the two 张小熊 cards are listed out of three.
     * Card 2, in state 0, is refused with a dialog. The seeded card finishes the picker and fills
     * FirmOrderActivty's card fields with the full, unmasked number.
     */
    @Test
    public void onlyAUsableCardOfTheConsigneeGoesToTheOrder() {
        addRow("idcards", "ID", "2", "UserId", "1", "Name", "张小熊", "IDCardNo", VALID_ID, "State", "0");
        addRow("idcards", "ID", "3", "UserId", "1", "Name", "王小熊", "IDCardNo", VALID_ID, "State", "1");
        IdentifyCardListActivity list = loaded(IdentifyCardListActivity.class, new Intent().putExtra(ApiConfig.chooseIdCardExtra, "张小熊"));
        assertEquals(2, list(list, R.id.list_identify).getCount());
        row(list, R.id.list_identify, 1).findViewById(R.id.lin_item_identify).performClick();
        assertEquals("请选择可用的身份证", dialogMessage());
        row(list, R.id.list_identify, 0).findViewById(R.id.lin_item_identify).performClick();
        assertTrue(list.isFinishing());
        assertEquals("1", FirmOrderActivty.idCardId);
        assertEquals("330106199001011234", FirmOrderActivty.idCardNumber);
        assertEquals("张小熊", FirmOrderActivty.idCardName);
    }
}
