package qualavia.uz.cartscreen.orderperform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import qualavia.stub.ShopRunner;
import qualavia.uz.R;
import qualavia.uz.Screens;
import qualavia.uz.adapters.orders.RecyclerMyOrdersPaginationAdapter;
import qualavia.uz.cartscreen.Orders;
import qualavia.uz.models.myorders.Datum;
import qualavia.uz.utils.Preferences;

/** The signed-in user's orders, newest first, a page at a time; an order opens its status. */
@RunWith(ShopRunner.class)
public class MyOrdersActivityTest {

    /**
     * The orders' ids in list order.
     */
    static List<Integer> ids(RecyclerMyOrdersPaginationAdapter adapter) {
        List<Integer> ids = new ArrayList<>();
        // Entries without an id are left out, so ids and getItemCount differ while such an entry
        // is shown.
        for (Datum d : adapter.getProducts()) if (d.getId() != null) ids.add(d.getId());
        return ids;
    }

    /** Scrolls the list to its end (the next page is asked for 2 s later) until the condition holds. */
    static void scrollUntil(RecyclerView list, BooleanSupplier condition) {
        Screens.waitFor(() -> {
            // Back to the top first, so every round reaches the end anew.
            list.scrollToPosition(0);
            shadowOf(Looper.getMainLooper()).idle();
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            // The 2 s delay before the next page is asked for.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            return condition.getAsBoolean();
        });
    }

    @Test
    public void pagesThroughTheOrdersAndOpensOne() {
        Orders.signIn(ShopRunner.server().store);
        MyOrdersActivity orders = Robolectric.buildActivity(MyOrdersActivity.class).setup().get();
        RecyclerView list = orders.findViewById(R.id.rv_my_orders);
        RecyclerMyOrdersPaginationAdapter adapter = (RecyclerMyOrdersPaginationAdapter) list.getAdapter();
        Screens.waitFor(() -> ids(adapter).size() == 5);
        // Newest first, 5 to a page; 501 comes with the second page.
        assertEquals(List.of(507, 505, 504, 503, 502), ids(adapter));
        String first = Screens.texts(list.getChildAt(0));
        // The first row shows the order's id, its status and its total.
        assertTrue(first.contains("507") && first.contains("Заказ принят и ожидает подтверждения") && first.contains("4 300 000 сум"));

        list.scrollToPosition(adapter.getItemCount() - 1);
        Screens.settle(100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the next page is asked for 2 s later
        Screens.waitFor(() -> ids(adapter).size() == 6);
        assertEquals(501, (int) ids(adapter).get(5));

        list.scrollToPosition(0);
        Screens.settle(100);
        // A tap stores the order's id and opens its status.
        list.getChildAt(0).performClick();
        assertEquals(OrderStatusActivity.class.getName(), shadowOf(orders).getNextStartedActivity().getComponent().getClassName());
        assertEquals(507, Preferences.getOrderId());
    }

    @Test
    public void aFailedPageIsAskedForAgain() {
        Orders.signIn(ShopRunner.server().store);
        Map<String, Integer> failing = ShopRunner.server().store.failing;
        // A path mapped to a status the server answers with.
        failing.put("/api/user/orders", 500);
        ActivityController<MyOrdersActivity> controller = Robolectric.buildActivity(MyOrdersActivity.class).setup();
        MyOrdersActivity orders = controller.get();
        RecyclerView list = orders.findViewById(R.id.rv_my_orders);
        RecyclerMyOrdersPaginationAdapter adapter = (RecyclerMyOrdersPaginationAdapter) list.getAdapter();
        // the first page fails: the screen offers to try again
        Screens.waitFor(() -> orders.findViewById(R.id.btn_try_connect).isShown());
        // While retry is offered, the loading view is hidden.
        assertFalse(orders.findViewById(R.id.rl_loading).isShown());
        // Cleared before the tap, so the retry succeeds.
        failing.clear();
        orders.findViewById(R.id.btn_try_connect).performClick();
        Screens.waitFor(() -> ids(adapter).size() == 5);

        // the next page fails, by the server and by the network: the screen says so and asks for it again
        failing.put("/api/user/orders", 500);
        scrollUntil(list, () -> "Что-то пошло не так".equals(ShadowToast.getTextOfLatestToast()));
        // Status 0: the connection drops instead of an answer.
        failing.put("/api/user/orders", 0);
        scrollUntil(list, () -> "Нет подключения к интернету".equals(ShadowToast.getTextOfLatestToast()));
        failing.clear();
        scrollUntil(list, () -> adapter.getItemCount() == ids(adapter).size()); // the last page: no footer
        assertEquals(List.of(507, 505, 504, 503, 502, 501), ids(adapter));

        // back from an order the pages load again from the first
        controller.pause().resume();
        // Back to the first page only: 5 ids, not the 6 loaded before.
        Screens.waitFor(() -> ids(adapter).size() == 5);
        list.scrollToPosition(adapter.getItemCount() - 1);
        Screens.settle(100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // one request, answered before the test ends
        Screens.waitFor(() -> ids(adapter).size() == 6);
    }
}
