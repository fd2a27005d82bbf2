/*
 * Drives the order status screen against the stub shop server and checks what it shows for a guest
 * order looked up by phone and number, and for a signed-in user's order looked up by id. It also
 * covers a failed load that offers a retry, and an order placed through OrderActivity that uses up
 * the last stock. Each test first puts its state in Preferences or the server store, then calls
 * open(), then reads the screen text and the colours of the step titles.
 */
package qualavia.uz.cartscreen.orderperform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import qualavia.stub.ShopRunner;
import qualavia.uz.R;
import qualavia.uz.Screens;
import qualavia.uz.cartscreen.Orders;
import qualavia.uz.utils.Preferences;

/** An order's steps, items, totals, delivery, payment, address and history — a guest's and a signed-in user's. */
@RunWith(ShopRunner.class)
@Config(qualifiers = "h1600dp")
public class OrderStatusActivityTest {

    /**
     * Builds and sets up the activity, then waits until the rl_loading overlay is no longer shown,
     * so callers read the screen after the order has loaded rather than the placeholder.
     */
    static OrderStatusActivity open() {
        OrderStatusActivity status = Robolectric.buildActivity(OrderStatusActivity.class).setup().get();
        Screens.waitFor(() -> !status.findViewById(R.id.rl_loading).isShown());
        return status;
    }

    static int color(OrderStatusActivity status, int id) {
        // The id must name a TextView, otherwise the cast throws ClassCastException. The result is
        // the colour currently applied, which is how the tests tell reached steps from pending
        // ones.
        return ((TextView) status.findViewById(id)).getCurrentTextColor();
    }

    @Test
    public void guestSeesAnOrderByPhoneAndNumber() {
        Preferences.init(RuntimeEnvironment.getApplication());
        // A guest has no session, so both the order id and the phone it was placed with are stored
        // before the screen is built.
        Preferences.setOrderId(506);
        Preferences.setPhoneOrderId("998933334455");
        OrderStatusActivity status = open();
        String screen = Screens.texts(status);
        for (String shown : new String[]{"Заказ №506", "Описание: Заказ собирается на складе", "Курьером", "0 сум", "Payme",
                "2 295 500 + 0 сум", "Ташкент, Чиланзарский район, ул. Навои, 12", "Artel MW 20 л", "Samsung MS23 23 л",
                "Статус: В обработке", "Статус: Оплачен", "Статус: Оформлен"}) {
            assertTrue(shown + " in\n" + screen, screen.contains(shown));
        }
        // The history lists "В обработке" before "Оформлен" in the screen text.
        assertTrue(screen.indexOf("Статус: В обработке") < screen.indexOf("Статус: Оформлен"));
        // This order has reached the second step but not the third: title 2 has #65cd30 and title
        // 3 has some other colour.
        assertEquals(Color.parseColor("#65cd30"), color(status, R.id.tvTittleStatus2));
        assertFalse(Color.parseColor("#65cd30") == color(status, R.id.tvTittleStatus3));
    }

    @Test
    public void anOrderTheServerFailsOffersToTryAgain() {
        Preferences.init(RuntimeEnvironment.getApplication());
        Preferences.setOrderId(506);
        Preferences.setPhoneOrderId("998933334455");
        // Any request to this path now answers 500, so the first load fails and the no-connection
        // view must appear.
        ShopRunner.server().store.failing.put("/api/order/show", 500);
        OrderStatusActivity status = open();
        assertTrue(status.findViewById(R.id.rl_no_internet_connection).isShown());
        // The failure is removed before the retry button is pressed, so the retried request
        // succeeds and the order number shows up.
        ShopRunner.server().store.failing.clear();
        status.findViewById(R.id.btn_try_connect).performClick();
        Screens.waitFor(() -> Screens.texts(status).contains("Заказ №506"));
    }

    @Test
    public void signedInUserSeesAnOrderById() {
        Orders.signIn(ShopRunner.server().store);
        Preferences.setOrderId(501);
        OrderStatusActivity status = open();
        String screen = Screens.texts(status);
        for (String shown : new String[]{"Заказ №501", "Описание: Заказ получен покупателем", "Наличными", "3 991 000 + 0 сум",
                "Ташкент, Юнусабадский район, ул. Амира Темура, 1", "LG UltraGear 24\"", "Статус: Доставлен", "Статус: В пути"}) {
            assertTrue(shown + " in\n" + screen, screen.contains(shown));
        }
        for (int id : new int[]{R.id.tvTittleStatus1, R.id.tvTittleStatus2, R.id.tvTittleStatus3, R.id.tvTittleStatus4}) {
            // The delivered order has every one of the four step titles in the same #65cd30
            // colour.
            assertEquals(Color.parseColor("#65cd30"), color(status, id));
        }
    }

    @Test
    public void anOrderOfTheLastUnitsStillShowsThemAndItsSum() {
        Orders.signIn(ShopRunner.server().store);
        Orders.putInCart(ShopRunner.server().store, 5007, 2); // the last two: 31 600 000, picked up for 2 % less
        OrderActivity order = OrderActivityTest.open();
        // Chooses the payment option at index 1 of rg_payment before placing the order.
        OrderActivityTest.choose(order, R.id.rg_payment, 1);
        order.findViewById(R.id.btnPerformOrder).performClick();
        OrderActivityTest.started(order);
        String screen = Screens.texts(open());
        // Worked sum: 31 600 000 less 2 % (632 000) is 30 968 000, shown with a delivery part of
        // 0.
        assertTrue(screen, screen.contains("Lenovo Legion 5 RTX 4060") && screen.contains("30 968 000 + 0 сум"));
        // The order took the last units, yet its status page must not label them as out of stock.
        assertFalse(screen, screen.contains("Нет в наличии"));
    }
}
