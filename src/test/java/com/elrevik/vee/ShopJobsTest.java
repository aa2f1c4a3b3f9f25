package com.elrevik.vee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.privaria.utils.VeeConstants;
import com.privaria.utils.VeeDB;

import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import testsupport.Device;
import testsupport.Screens;
import testsupport.SentRequests;
import testsupport.StandIn;
import testsupport.StandInUser;
import testsupport.TestBackend;

/** The Vee Shop checkout: shop, cart, addresses, coins and the order, each screen opened by the one before it. */
@RunWith(RobolectricTestRunner.class)
public class ShopJobsTest {

    private SentRequests sent;

    @Test
    public void shopShowsProductsAndKeepsTheCartCount() {
        VeeShopActivity shop = openShop("shop-count@example.com");
        ListView list = (ListView) shop.findViewById(R.id.listView_veeshop);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Vee Mug", text(row(list, 0), R.id.txt_veeshop_productname));
        assertEquals("299.0", text(row(list, 0), R.id.txt_veeshop_price));
        assertEquals("0", text(row(list, 0), R.id.itemCountText));

        shadowOf(shop).clickMenuItem(R.id.action_cart);
        assertEquals("cart empty!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(shop).getNextStartedActivity());

        click(row(list, 0), R.id.itemPlusImaeView, VeeConstants.ADD_TO_CART_API, 1);
        click(row(list, 0), R.id.itemPlusImaeView, VeeConstants.ADD_TO_CART_API, 2);
        click(row(list, 2), R.id.itemPlusImaeView, VeeConstants.ADD_TO_CART_API, 3);
        click(row(list, 0), R.id.itemMinusImageView, VeeConstants.REMOVE_TO_CART_API, 1);
        assertEquals("1", text(row(list, 0), R.id.itemCountText));
        assertEquals("1", text(row(list, 2), R.id.itemCountText));
        assertEquals("Cart (2)", shadowOf(shop).getOptionsMenu().findItem(R.id.action_cart).getTitle().toString());

        shadowOf(shop).clickMenuItem(R.id.action_cart);
        Intent cart = shadowOf(shop).getNextStartedActivity();
        assertEquals(CartItemsActivity.class.getName(), cart.getComponent().getClassName());
        assertEquals(7L, cart.getLongExtra("seller_id", 0));
    }

    @Test
    public void aProductSoldOutWhileTheShopIsOpenIsNotCounted() throws Exception {
        VeeShopActivity shop = openShop("shop-sold-out@example.com");
        ListView list = (ListView) shop.findViewById(R.id.listView_veeshop);
        assertEquals("Vee T-shirt", text(row(list, 1), R.id.txt_veeshop_productname));
        anotherUserBuysEveryTShirt();

        // The shop still shows the old stock, so the add is sent and the server refuses it.
        click(row(list, 1), R.id.itemPlusImaeView, VeeConstants.ADD_TO_CART_API, 1);
        assertEquals("0", text(row(list, 1), R.id.itemCountText));
        assertEquals("Cart (0)", shadowOf(shop).getOptionsMenu().findItem(R.id.action_cart).getTitle().toString());
    }

    @Test
    public void cartChangesItsItemsAndTotalThenGoesToTheAddresses() {
        CartItemsActivity cart = openCart("cart-total@example.com");
        ListView list = (ListView) cart.findViewById(R.id.listView_cartlist);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Vee Mug", text(row(list, 0), R.id.txt_veeshop_productname));
        assertEquals("1", text(row(list, 0), R.id.itemCountText));
        assertEquals("299.0", text(cart, R.id.txt_cost));

        click(row(list, 0), R.id.itemPlusImaeView, VeeConstants.ADD_TO_CART_API, 2);
        assertEquals("2", text(row(list, 0), R.id.itemCountText));
        assertEquals("598.0", text(cart, R.id.txt_cost));
        click(row(list, 0), R.id.itemMinusImageView, VeeConstants.REMOVE_TO_CART_API, 1);
        assertEquals("299.0", text(cart, R.id.txt_cost));

        cart.findViewById(R.id.txt_pay).performClick();
        Intent addresses = shadowOf(cart).getNextStartedActivity();
        assertEquals(AddressListActivity.class.getName(), addresses.getComponent().getClassName());
        assertEquals(299.0, addresses.getDoubleExtra("toatl_cost", 0), 0);
        assertTrue(addresses.getStringExtra("card_id").matches("\\d+"));
        // 20% of 299 is a discount of at most 59; the new user's 100 coins at 10 a rupee cap it first.
        assertEquals(59, addresses.getIntExtra("max_discount", 0));
        assertEquals(100, addresses.getIntExtra("max_applicable_coins", 0));
        assertEquals(10, addresses.getIntExtra("applicable_rupee_value", 0));
    }

    @Test
    public void addressesAreAddedEditedAndDeleted() {
        AddressListActivity addresses = openAddresses("address-book@example.com");
        AlertDialog none = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("No address found. Please add an address first.", shadowOf(none).getMessage().toString());
        Device.clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        Intent add = shadowOf(addresses).getNextStartedActivity();
        assertEquals(299.0, add.getDoubleExtra("toatl_cost", 0), 0);
        AddAddressActivity form = Robolectric.buildActivity(AddAddressActivity.class, add).setup().get();

        // Each empty field is refused in turn with its message, a blank name counting as empty.
        String[] names = {"Name", "Phone", "Address", "City", "State", "Pin"};
        String[] values = {"Asha Rao", "9800012345", "12 Lake Road", "Bengaluru", "Karnataka", "560001"};
        int[] ids = {R.id.edtname, R.id.edtphone, R.id.edtaddress, R.id.edtcity, R.id.edtstate, R.id.edtpin};
        ((EditText) form.findViewById(R.id.edtname)).setText("  ");
        for (int i = 0; i < ids.length; i++) {
            form.findViewById(R.id.txt_pay).performClick();
            assertEquals(names[i] + " required", ShadowToast.getTextOfLatestToast());
            ((EditText) form.findViewById(ids[i])).setText(values[i]);
        }
        form.findViewById(R.id.txt_pay).performClick();
        addresses = reopenAddresses(form, VeeConstants.ADD_ADDRESS_API);
        ListView list = (ListView) addresses.findViewById(R.id.listView_address);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Asha Rao", text(row(list, 0), R.id.txt_name));
        assertEquals("12 Lake Road\nBengaluru, Karnataka - 560001", text(row(list, 0), R.id.txtAddress));

        row(list, 0).findViewById(R.id.img_edit).performClick();
        Intent edit = shadowOf(addresses).getNextStartedActivity();
        assertTrue(edit.getBooleanExtra("address_edit", false));
        form = Robolectric.buildActivity(AddAddressActivity.class, edit).setup().get();
        assertEquals("9800012345", ((EditText) form.findViewById(R.id.edtphone)).getText().toString());
        ((EditText) form.findViewById(R.id.edtcity)).setText("Mysuru");
        form.findViewById(R.id.txt_pay).performClick();
        addresses = reopenAddresses(form, VeeConstants.EDIT_ADDRESS_API);
        list = (ListView) addresses.findViewById(R.id.listView_address);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("12 Lake Road\nMysuru, Karnataka - 560001", text(row(list, 0), R.id.txtAddress));

        click(row(list, 0), R.id.img_delete, VeeConstants.DELETE_ADDRESS_API, 1);
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void coinsFollowTheRulesAndThePlacedOrderStaysUnpaid() throws Exception {
        ApplyCouponsActivity coins = openCoins("coins-order@example.com");
        assertEquals("Rs. 299.0", text(coins, R.id.txt_total));

        applyRefused(coins, "150", "You can only apply a maximum of 100 coins here");
        applyRefused(coins, "10000000000", "You can only apply a maximum of 100 coins here");
        applyRefused(coins, "55", "The number of coins applied can only be in multiples of 10");
        Device.clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("50", ((EditText) coins.findViewById(R.id.edtcoins)).getText().toString());
        coins.findViewById(R.id.btn_applycoins).performClick();
        waitForRequests(VeeConstants.APPLY_COINS_API, 1);
        assertEquals("Rs. 294.0", text(coins, R.id.txt_total));

        coins.findViewById(R.id.txt_pay).performClick();
        waitForRequests(VeeConstants.FINAL_CART_API, 1);
        Intent payment = shadowOf(coins).getNextStartedActivity();
        assertEquals(PaymentActivity.class.getName(), payment.getComponent().getClassName());
        long orderId = payment.getLongExtra("order_id", 0);
        assertTrue(orderId > 0);

        PaymentActivity page = Robolectric.buildActivity(PaymentActivity.class, payment).setup().get();
        String url = shadowOf(Screens.find(page.getWindow().getDecorView(), WebView.class, null)).getLastLoadedUrl();
        assertEquals(VeeConstants.BASE_URL + "/shopService/payment?orderId=" + orderId, url);
        String answer = StandIn.get(url);
        assertTrue(answer, answer.contains("<title>Order " + orderId + ": unpaid</title>"));
        assertTrue(answer, answer.contains("Amount due: Rs 294.00") && answer.contains("Coins applied: 50"));
    }

    @Test
    public void coinsTheServerNoLongerAllowsAreRefusedAndLeftOutOfTheOrder() throws Exception {
        ApplyCouponsActivity coins = openCoins("coins-spent@example.com");
        // Meanwhile the user spends 50 of their 100 coins on a sticker pack.
        StandIn.get(VeeConstants.STICKERS_CONSTANTS.REDEEM_API + "?uid=" + VeeDB.getUserId(coins) + "&pid=ps1&type=STICKER_PACK");
        ((EditText) coins.findViewById(R.id.edtcoins)).setText("100");
        coins.findViewById(R.id.btn_applycoins).performClick();
        waitForRequests(VeeConstants.APPLY_COINS_API, 1);
        assertEquals("You can apply at most 50 coins to this cart", ShadowToast.getTextOfLatestToast());
        assertEquals("Rs. 299.0", text(coins, R.id.txt_total));

        coins.findViewById(R.id.txt_pay).performClick();
        waitForRequests(VeeConstants.FINAL_CART_API, 1);
        JSONObject order = new JSONObject(SentRequests.body(sent.last(VeeConstants.FINAL_CART_API)));
        assertEquals(0, order.getInt("appliedCoins"));
        Intent payment = shadowOf(coins).getNextStartedActivity();
        assertEquals(PaymentActivity.class.getName(), payment.getComponent().getClassName());
    }

    /** Another user orders every Vee T-shirt in stock (10 in the seed), two to a cart, the most a cart takes. */
    private static void anotherUserBuysEveryTShirt() throws Exception {
        StandInUser other = StandInUser.register(StandInUser.email("tshirts"));
        long address = new JSONObject(StandIn.postJson(VeeConstants.ADD_ADDRESS_API + "/" + other.id,
                new JSONObject().put("name", "Meera S").put("phoneNumber", "9800011111")
                        .put("addressLine1", "7 Park Lane").put("city", "Bengaluru").put("state", "Karnataka")
                        .put("pincode", "560003").toString()))
                .getLong("addressId");
        for (int i = 0; i < 5; i++) {
            long cart = new JSONObject(StandIn.get(VeeConstants.CREATE_CART_API + "/" + other.id + "/7"))
                    .getLong("cartId");
            StandIn.postJson(VeeConstants.ADD_TO_CART_API + "/" + cart,
                    new JSONObject().put("productId", 1002).put("quantity", 2).toString());
            StandIn.postJson(VeeConstants.FINAL_CART_API, new JSONObject().put("cartId", cart).put("userId", other.id)
                    .put("addressId", address).put("appliedCoins", 0).toString());
        }
    }

    private void applyRefused(ApplyCouponsActivity coins, String count, String message) {
        ((EditText) coins.findViewById(R.id.edtcoins)).setText(count);
        coins.findViewById(R.id.btn_applycoins).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        assertEquals(0, sent.to(VeeConstants.APPLY_COINS_API).size());
    }

    /** The coins screen for a new user's cart (one Vee Mug), after adding their first address. */
    private ApplyCouponsActivity openCoins(String email) {
        AddressListActivity addresses = openAddresses(email);
        Device.clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        AddAddressActivity form = Robolectric.buildActivity(AddAddressActivity.class,
                shadowOf(addresses).getNextStartedActivity()).setup().get();
        int[] ids = {R.id.edtname, R.id.edtphone, R.id.edtaddress, R.id.edtcity, R.id.edtstate, R.id.edtpin};
        String[] values = {"Ravi K", "9800054321", "4 Hill Street", "Bengaluru", "Karnataka", "560002"};
        for (int i = 0; i < ids.length; i++) {
            ((EditText) form.findViewById(ids[i])).setText(values[i]);
        }
        form.findViewById(R.id.txt_pay).performClick();
        addresses = reopenAddresses(form, VeeConstants.ADD_ADDRESS_API);
        addresses.findViewById(R.id.txt_pay).performClick();
        Intent intent = shadowOf(addresses).getNextStartedActivity();
        assertEquals(ApplyCouponsActivity.class.getName(), intent.getComponent().getClassName());
        ApplyCouponsActivity coins = Robolectric.buildActivity(ApplyCouponsActivity.class, intent).setup().get();
        waitForRequests(VeeConstants.GET_PAYMENT_URL_API, 1);
        return coins;
    }

    /** The address list a new user's cart (one Vee Mug) opens with "pay". */
    private AddressListActivity openAddresses(String email) {
        CartItemsActivity cart = openCart(email);
        cart.findViewById(R.id.txt_pay).performClick();
        AddressListActivity addresses = Robolectric.buildActivity(AddressListActivity.class,
                shadowOf(cart).getNextStartedActivity()).setup().get();
        waitForRequests(VeeConstants.ADDRESS_LIST_API, 1);
        return addresses;
    }

    /** Waits for the form's request and opens the address list the form returns to. */
    private AddressListActivity reopenAddresses(final Activity form, String api) {
        // The form sends its one request, then returns to a new list with CLEAR_TOP.
        final int lists = sent.to(VeeConstants.ADDRESS_LIST_API).size();
        TestBackend.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return form.isFinishing();
            }
        });
        Intent back = shadowOf(form).getNextStartedActivity();
        assertEquals(AddressListActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        assertEquals(1, sent.to(api).size());
        AddressListActivity addresses = Robolectric.buildActivity(AddressListActivity.class, back).setup().get();
        waitForRequests(VeeConstants.ADDRESS_LIST_API, lists + 1);
        return addresses;
    }

    /** A new user's cart with one Vee Mug, opened from the shop's cart icon. */
    private CartItemsActivity openCart(String email) {
        VeeShopActivity shop = openShop(email);
        ListView list = (ListView) shop.findViewById(R.id.listView_veeshop);
        click(row(list, 0), R.id.itemPlusImaeView, VeeConstants.ADD_TO_CART_API, 1);
        shadowOf(shop).clickMenuItem(R.id.action_cart);
        CartItemsActivity cart = Robolectric.buildActivity(CartItemsActivity.class,
                shadowOf(shop).getNextStartedActivity()).setup().get();
        waitForRequests(VeeConstants.CREATE_CART_API, 2);
        return cart;
    }

    private VeeShopActivity openShop(String email) {
        Intent intent = Device.openFromDrawer(Device.openBoard(email, "Vee Lounge"), 4);
        assertEquals(VeeShopActivity.class.getName(), intent.getComponent().getClassName());
        sent = SentRequests.record();
        VeeShopActivity shop = Robolectric.buildActivity(VeeShopActivity.class, intent).setup().get();
        waitForRequests(VeeConstants.CREATE_CART_API, 1);
        return shop;
    }

    private void click(View row, int id, String api, int requests) {
        row.findViewById(id).performClick();
        waitForRequests(api, requests);
    }

    private void waitForRequests(final String api, final int count) {
        TestBackend.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return sent.to(api).size() >= count;
            }
        });
    }

    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
