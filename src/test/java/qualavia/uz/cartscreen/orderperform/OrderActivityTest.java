/*
 * Drives OrderActivity from a cart written into the store to a created order. open waits for the
 * payment choices and the total, choose taps one radio button, fails makes the server fail one
 * path and checks the screen recovers, and started collects the activities launched. Each test
 * checks totals after its shipping and payment choices, validation errors, and then the order,
 * address, cart, stock and cashback the store holds. The tall screen qualifier keeps the whole
 * form laid out on the screen.
 */
package qualavia.uz.cartscreen.orderperform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import qualavia.stub.ShopRunner;
import qualavia.stub.Store;
import qualavia.uz.R;
import qualavia.uz.Screens;
import qualavia.uz.cartscreen.Orders;
import qualavia.uz.utils.Preferences;

/** Checkout — delivery, payment, phone verification, address, coupon, cashback, instalments — to the order. */
@RunWith(ShopRunner.class)
@Config(qualifiers = "h1600dp")
public class OrderActivityTest {

    /**
     * Tests set store.failing to make chosen paths fail and read orders, carts, users and products
     * back from this store.
     */
    private final Store store = ShopRunner.server().store;

    static OrderActivity open() {
        OrderActivity order = Robolectric.buildActivity(OrderActivity.class).setup().get();
        // the lists arrive, the delivery radio buttons are built and the total shown a second later
        Screens.waitFor(() -> ((ViewGroup) order.findViewById(R.id.rg_payment)).getChildCount() > 0
                && total(order).length() > 0);
        // After the payment buttons and a total appear, a further second of main-looper time lets
        // the delayed total update land before the first assertion.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        return order;
    }

    static String total(OrderActivity order) {
        return ((TextView) order.findViewById(R.id.tvTotalPrice)).getText().toString();
    }

    /**
     * The id is looked up only inside the given group. The 300 ms settle lets the total
     * recalculate before it is read.
     */
    static void choose(OrderActivity order, int group, int id) {
        ((ViewGroup) order.findViewById(group)).findViewById(id).performClick();
        Screens.settle(300);
    }

    /** The screens the checkout opened, in order (the SMS permission requests aside). */
    static List<Intent> started(OrderActivity order) {
        List<Intent> opened = new ArrayList<>();
        Screens.waitFor(() -> {
            // Each intent goes to the front of the list, reversing the order the shadow yields
            // them in, so index 0 is the first screen opened.
            for (Intent i; (i = shadowOf(order).getNextStartedActivity()) != null; ) {
                if (!"android.content.pm.action.REQUEST_PERMISSIONS".equals(i.getAction())) opened.add(0, i);
            }
            // The wait ends only once at least one screen other than a permission request has been
            // opened.
            return !opened.isEmpty();
        });
        return opened;
    }

    /** "Order" tapped while the server fails the order (0: the connection drops): the screen says so and can be used again. */
    static void orderFails(OrderActivity order, int status, String told) {
        // Order creation is the path made to fail.
        fails(order, "/api/order/create", R.id.btnPerformOrder, status, told);
    }

    /** A button tapped while the server fails that path: the wait ends, the screen says so and can be used again. */
    static void fails(OrderActivity order, String path, int button, int status, String told) {
        // The status maps onto this path. As orderFails says, 0 means the connection drops.
        ShopRunner.server().store.failing.put(path, status);
        // Clearing the toasts keeps an identical message from an earlier step from ending the wait
        // at once.
        ShadowToast.reset();
        order.findViewById(button).performClick();
        // The latest dialog right after the tap is the waiting spinner. It must be closed once the
        // error is shown.
        Dialog spinner = ShadowDialog.getLatestDialog();
        Screens.waitFor(() -> told.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(spinner.isShowing());
        // This clears every failing path, not only this one, so the next tap goes through.
        ShopRunner.server().store.failing.clear();
    }

    /**
     * getError returns the error set on the field, or null when there is none.
     */
    static CharSequence error(OrderActivity order, int id) {
        return ((TextView) order.findViewById(id)).getError();
    }

    @Test
    public void guestOrdersAfterVerifyingThePhone() {
        Orders.putInCart(store, 5001, 1); // 3 780 000 after its discount; pickup takes 2 % more
        OrderActivity order = open();
        // Pickup takes 2 % off 3 780 000: 3 780 000 − 75 600 = 3 704 400. That 75 600 is the
        // saving shown.
        assertEquals("3 704 400 сум", total(order));
        assertTrue(Screens.texts(order), Screens.texts(order).contains("Экономия 75 600 сум"));
        choose(order, R.id.rg_shipping, 2);
        // Courier delivery is free above the threshold, so the total returns to 3 780 000.
        assertEquals("3 780 000 сум", total(order));
        choose(order, R.id.rg_payment, 1); // cash

        // no order without a verified phone
        order.findViewById(R.id.btnPerformOrder).performClick();
        // The order is refused while the phone is unverified, and the refusal lands as an error on
        // the code field.
        assertEquals("Подтвердите номер телефона", error(order, R.id.et_code).toString());
        // a guest's phone has no account
        ((EditText) order.findViewById(R.id.et_phone)).setText("935550011");
        fails(order, "/api/auth/code/update", R.id.btnSend, 500, "Что-то пошло не так");
        order.findViewById(R.id.btnSend).performClick();
        // The store keeps the code under the number with 998 prepended to the nine digits typed.
        Screens.waitFor(() -> store.codes.containsKey("998935550011"));
        ((EditText) order.findViewById(R.id.et_code)).setText(store.codes.get("998935550011"));
        // Verification fails first by a dropped connection, then by a server error, before the
        // third tap succeeds.
        fails(order, "/api/auth/verify", R.id.btnConfirm, 0, "Нет подключения к интернету");
        fails(order, "/api/auth/verify", R.id.btnConfirm, 500, "Что-то пошло не так");
        order.findViewById(R.id.btnConfirm).performClick();
        Screens.waitFor(() -> order.findViewById(R.id.rl_success).isShown());

        ((EditText) order.findViewById(R.id.et_adress_name)).setText("Дача");
        ((EditText) order.findViewById(R.id.et_fullname)).setText("Азиз Каримов");
        ((EditText) order.findViewById(R.id.et_phone_contact)).setText("901112233");
        order.findViewById(R.id.btnCity).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0); // Ташкент, its first district
        ((EditText) order.findViewById(R.id.et_fulladdress)).setText("ул. Бабура, 7");
        // One dropped connection on the order itself, then the next tap places it.
        orderFails(order, 0, "Нет подключения к интернету");
        order.findViewById(R.id.btnPerformOrder).performClick();
        assertEquals(OrderStatusActivity.class.getName(), started(order).get(0).getComponent().getClassName());
        JsonObject made = Orders.lastOrder(store);
        // The new order's id and the verified phone are kept in Preferences for the status screen.
        assertEquals(made.get("id").getAsInt(), Preferences.getOrderId());
        assertEquals("998935550011", Preferences.getPhoneOrderId());
        // The contact phone gets the same 998 prefix as the verified one.
        assertEquals("998901112233", made.getAsJsonObject("address").get("phone").getAsString());
        assertEquals(101, made.getAsJsonObject("address").get("region_id").getAsInt());
        assertEquals(0, Orders.cart(store).size());
        // After ordering, the cart is empty and the store's stock of 5001 reads 11.
        assertEquals(11, Orders.product(store, 5001).get("quantity").getAsInt());
    }

    @Test
    public void signedCourierWithSavedAddressOpensThePaymentPage() {
        Orders.signIn(store);
        Orders.putInCart(store, 5002, 1); // 11 500 000: courier is free from 500 000
        OrderActivity order = open();
        // Pickup: 11 500 000 × 0.98 = 11 270 000. Courier is free at this price, so it shows 11
        // 500 000.
        assertEquals("11 270 000 сум", total(order)); // pickup: 2 % off
        choose(order, R.id.rg_shipping, 2);
        assertEquals("11 500 000 сум", total(order));
        choose(order, R.id.rg_payment, 2); // Payme
        // Choosing Payme leaves the total unchanged.
        assertEquals("11 500 000 сум", total(order));

        orderFails(order, 500, "Что-то пошло не так");
        order.findViewById(R.id.btnPerformOrder).performClick();
        List<Intent> opened = started(order);
        // The status screen opens first. The second intent opens the payment page at the server's
        // pay path followed by the new order's id.
        assertEquals(OrderStatusActivity.class.getName(), opened.get(0).getComponent().getClassName());
        Intent pay = opened.get(1);
        JsonObject made = Orders.lastOrder(store);
        assertEquals(Intent.ACTION_VIEW, pay.getAction());
        assertEquals(ShopRunner.server().url() + "pay/" + made.get("id").getAsInt(), pay.getDataString());
        // The signed-in user's saved address is used without any address field being filled in.
        assertEquals("ул. Амира Темура, 1", made.getAsJsonObject("address").get("address").getAsString());
    }

    @Test
    public void removingAnItemKeepsTheCourierTotal() {
        Orders.putInCart(store, 5002, 1);
        // Position 1 in the checkout list is 5004, the only item with a delete button here.
        Orders.putInCart(store, 5004, 1); // sold out meanwhile: out of the sums, and only it can be removed here
        OrderActivity order = open();
        choose(order, R.id.rg_shipping, 2);
        assertEquals("11 500 000 сум", total(order));
        // The watcher is added after the courier choice, so it records only the totals shown after
        // the removal.
        List<String> shown = new ArrayList<>();
        ((TextView) order.findViewById(R.id.tvTotalPrice)).addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int a, int b, int c) { }
            public void onTextChanged(CharSequence s, int a, int b, int c) { }
            public void afterTextChanged(Editable s) { shown.add(s.toString()); }
        });
        RecyclerView items = order.findViewById(R.id.rv_order_products);
        items.getChildAt(1).findViewById(R.id.imgDelete).performClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.waitFor(() -> !shown.isEmpty());
        // The first total shown after the removal must already be the courier total, not a
        // momentary pickup one.
        assertEquals("11 500 000 сум", shown.get(0));
    }

    @Test
    public void aNewAddressNeedsEveryField() {
        Orders.signIn(store);
        // With no saved addresses the signed-in form asks for a new one. The first empty field it
        // reports is the address name.
        Orders.user(store).add("addresses", new JsonArray());
        Orders.putInCart(store, 5002, 1);
        OrderActivity order = open();
        choose(order, R.id.rg_shipping, 2);
        choose(order, R.id.rg_payment, 1);
        order.findViewById(R.id.btnPerformOrder).performClick();
        assertEquals("Введите название адреса", error(order, R.id.et_adress_name_signed).toString());
        ((EditText) order.findViewById(R.id.et_adress_name_signed)).setText("Офис");
        ((EditText) order.findViewById(R.id.et_fullname_signed)).setText("Азиз Каримов");
        ((EditText) order.findViewById(R.id.et_phone_contact_signed)).setText("901112233");
        order.findViewById(R.id.btnCity_signed).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1); // Самарканд
        order.findViewById(R.id.btnCity2signed).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1); // Ургут
        order.findViewById(R.id.btnPerformOrder).performClick();
        // With every other field filled, the remaining error is on the street address.
        assertEquals("Укажите адрес", error(order, R.id.et_fulladdress_signed).toString());
        ((EditText) order.findViewById(R.id.et_fulladdress_signed)).setText("ул. Регистан, 5");
        orderFails(order, 500, "Что-то пошло не так");
        order.findViewById(R.id.btnPerformOrder).performClick();
        started(order);
        // The new address is stored in the user's list as well as on the order.
        JsonObject saved = Orders.user(store).getAsJsonArray("addresses").get(0).getAsJsonObject();
        assertEquals("Офис", saved.get("name").getAsString());
        assertEquals(202, saved.get("region_id").getAsInt());
        assertEquals("998901112233", Orders.lastOrder(store).getAsJsonObject("address").get("phone").getAsString());
    }

    @Test
    public void anUnknownCouponIsRefusedAndAKnownOneLowersTheTotal() {
        Orders.putInCart(store, 5002, 1);
        OrderActivity order = open();
        // Set before the loop, so only the first code attempt meets the failing cart reload. Its
        // branch below clears it.
        store.failing.put("/api/cart/show", 500); // a server error ends the wait
        // The lowercase code is the one applied in the end.
        for (String code : new String[]{"welcome10", "NOPE", "welcome10"}) {
            order.findViewById(R.id.imgCoupongShow).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((EditText) dialog.findViewById(R.id.et_coupone_code)).setText(code);
            dialog.findViewById(R.id.btnUse).performClick();
            Screens.settle(300);
            if (!store.failing.isEmpty()) {
                Screens.waitFor(() -> "Что-то пошло не так".equals(ShadowToast.getTextOfLatestToast()));
                assertFalse(order.findViewById(R.id.rl_loading).isShown());
                store.failing.clear();
            }
            // An unknown code shows a notification and leaves the total as it was.
            if (code.equals("NOPE")) {
                Screens.waitFor(() -> order.findViewById(R.id.rl_notifiacation).isShown());
                assertEquals("Купон не найден или недействителен", ((TextView) order.findViewById(R.id.tvSuccess)).getText().toString());
            }
        }
        Screens.waitFor(() -> { // the screen shows the new total a second after the answer
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            TextView discounted = order.findViewById(R.id.tvTotalPriceDiscount);
            // 10 350 000 is a tenth off 11 500 000.
            return discounted.isShown() && discounted.getText().toString().equals("10 350 000 сум");
        });
        // The main total keeps the undiscounted sum, shown without the currency.
        assertEquals("11 500 000", total(order));
    }

    @Test
    public void cashbackIsCappedByTheBalanceAndSpent() {
        Orders.signIn(store);
        Orders.putInCart(store, 5002, 1);
        OrderActivity order = open();
        Screens.waitFor(() -> order.findViewById(R.id.btnUseCashback).isShown());
        order.findViewById(R.id.btnUseCashback).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText amount = dialog.findViewById(R.id.et_cashback_code);
        // Typing more than the balance shows a toast, and the field is set back to the whole
        // balance.
        amount.setText("30000"); // the balance is 25 000
        assertEquals("Сумма не может превышать ваш кешбэк", ShadowToast.getTextOfLatestToast());
        assertEquals("25000", amount.getText().toString());
        dialog.findViewById(R.id.btnUse).performClick();
        Screens.waitFor(() -> { // the screen shows the new total a second after the answer
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            TextView total = order.findViewById(R.id.tvTotalPriceDiscount);
            // 11 500 000 − 25 000 = 11 475 000.
            return total.isShown() && total.getText().toString().equals("11 475 000 сум");
        });

        choose(order, R.id.rg_payment, 1);
        order.findViewById(R.id.btnPerformOrder).performClick();
        started(order);
        // Ordering spends the whole balance, and the order records the 25 000 used.
        assertEquals(0, Orders.user(store).get("cashback").getAsInt());
        assertEquals(25000, Orders.lastOrder(store).get("used_cashback").getAsInt());
    }

    @Test
    public void instalmentsThroughAPartnerPickedUpWithoutAnAddress() {
        Orders.signIn(store);
        Orders.putInCart(store, 5002, 1);
        OrderActivity order = open();
        // The second round shows that the partner can be picked again after switching to another
        // payment.
        for (int round = 0; round < 2; round++) {
            choose(order, R.id.rg_payment, 9);
            RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.rv_partners);
            // Two partners are offered, and Uzum Nasiya is first.
            Screens.waitFor(() -> list.getChildCount() == 2);
            assertTrue(Screens.texts(list.getChildAt(0)).contains("Uzum Nasiya"));
            list.getChildAt(0).findViewById(R.id.btnMonth).performClick();
            AlertDialog plans = (AlertDialog) ShadowDialog.getLatestDialog();
            // The plan dialog opens on the plan the row already shows, at position 2.
            assertEquals(2, plans.getListView().getCheckedItemPosition()); // the plan that the row shows
            plans.dismiss();
            list.getChildAt(0).findViewById(R.id.btnAddCart).performClick(); // its longest plan: 12 months, +30 %
            Screens.waitFor(() -> order.findViewById(R.id.cv_rassrochka).isShown());
            assertEquals("Uzum Nasiya", ((TextView) order.findViewById(R.id.tvPartner)).getText().toString());
            assertEquals("12 мес.", ((TextView) order.findViewById(R.id.tvMonth)).getText().toString());
            // 12 months add 30 %: 11 500 000 × 1.3 = 14 950 000.
            assertEquals("14 950 000 сум", total(order));
            if (round == 0) { // paid in full after all: the pickup total again
                choose(order, R.id.rg_payment, 1);
                // Paying in cash drops the instalment markup, leaving the pickup price, 11 500 000
                // × 0.98 = 11 270 000.
                assertEquals("11 270 000 сум", total(order));
            }
        }
        order.findViewById(R.id.btnPerformOrder).performClick();
        // Instalments open only the status screen and no payment page. With pickup, the order is
        // stored with a null address.
        assertEquals(1, started(order).size()); // the status, no payment page
        JsonObject made = Orders.lastOrder(store);
        assertEquals(9, made.get("payment_id").getAsInt());
        assertTrue(made.get("address").isJsonNull());
    }
}
