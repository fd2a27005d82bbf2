package qualavia.uz.cartscreen.orderperform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.time.Duration;

import qualavia.stub.ShopRunner;
import qualavia.stub.Store;
import qualavia.uz.R;
import qualavia.uz.Screens;
import qualavia.uz.cartscreen.Orders;
import qualavia.uz.utils.Preferences;

/** Job 27: checkout — delivery, payment, phone verification, address, coupon, cashback, instalments — to the order. */
@RunWith(ShopRunner.class)
@Config(qualifiers = "h1600dp")
public class OrderActivityTest {

    private final Store store = ShopRunner.server().store;

    static OrderActivity open() {
        OrderActivity order = Robolectric.buildActivity(OrderActivity.class).setup().get();
        // the lists arrive, the delivery radio buttons are built and the total shown a second later
        Screens.waitFor(() -> ((ViewGroup) order.findViewById(R.id.rg_payment)).getChildCount() > 0
                && total(order).length() > 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        return order;
    }

    static String total(OrderActivity order) {
        return ((TextView) order.findViewById(R.id.tvTotalPrice)).getText().toString();
    }

    static void choose(OrderActivity order, int group, int id) {
        ((ViewGroup) order.findViewById(group)).findViewById(id).performClick();
        Screens.settle(300);
    }

    static Intent started(OrderActivity order) {
        Intent[] next = new Intent[1];
        Screens.waitFor(() -> (next[0] = shadowOf(order).getNextStartedActivity()) != null);
        return next[0];
    }

    static CharSequence error(OrderActivity order, int id) {
        return ((TextView) order.findViewById(id)).getError();
    }

    @Test
    public void guestPicksUpAfterVerifyingThePhone() {
        Orders.putInCart(store, 5001, 1); // 3 780 000 after its discount; pickup takes 2 % more
        OrderActivity order = open();
        assertEquals("3 704 400 сум", total(order));
        assertTrue(Screens.texts(order), Screens.texts(order).contains("Экономия 75 600 сум"));
        choose(order, R.id.rg_payment, 1); // cash

        // no order without a verified phone
        order.findViewById(R.id.btnPerformOrder).performClick();
        assertEquals("Подтвердите номер телефона", error(order, R.id.et_phone).toString());
        ((EditText) order.findViewById(R.id.et_phone)).setText("901234567");
        order.findViewById(R.id.btnSend).performClick();
        Screens.waitFor(() -> store.codes.containsKey("998901234567"));
        ((EditText) order.findViewById(R.id.et_code)).setText(store.codes.get("998901234567"));
        order.findViewById(R.id.btnConfirm).performClick();
        Screens.waitFor(() -> order.findViewById(R.id.rl_success).isShown());

        order.findViewById(R.id.btnPerformOrder).performClick();
        assertEquals(OrderStatusActivity.class.getName(), started(order).getComponent().getClassName());
        JsonObject made = store.list("orders").get(store.list("orders").size() - 1).getAsJsonObject();
        assertEquals(made.get("id").getAsInt(), Preferences.getOrderId());
        assertEquals("998901234567", Preferences.getPhoneOrderId());
        assertTrue(made.get("address").isJsonNull());
        assertEquals(0, Orders.cart(store).size());
        assertEquals(11, Orders.product(store, 5001).get("quantity").getAsInt());
    }
}
