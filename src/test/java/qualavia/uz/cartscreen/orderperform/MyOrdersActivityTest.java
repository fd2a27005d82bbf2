package qualavia.uz.cartscreen.orderperform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import qualavia.stub.ShopRunner;
import qualavia.uz.R;
import qualavia.uz.Screens;
import qualavia.uz.adapters.orders.RecyclerMyOrdersPaginationAdapter;
import qualavia.uz.cartscreen.Orders;
import qualavia.uz.models.myorders.Datum;
import qualavia.uz.utils.Preferences;

/** Job 29: the signed-in user's orders, newest first, a page at a time; an order opens its status. */
@RunWith(ShopRunner.class)
public class MyOrdersActivityTest {

    static List<Integer> ids(RecyclerMyOrdersPaginationAdapter adapter) {
        List<Integer> ids = new ArrayList<>();
        for (Datum d : adapter.getProducts()) if (d.getId() != null) ids.add(d.getId());
        return ids;
    }

    @Test
    public void pagesThroughTheOrdersAndOpensOne() {
        Orders.signIn(ShopRunner.server().store);
        MyOrdersActivity orders = Robolectric.buildActivity(MyOrdersActivity.class).setup().get();
        RecyclerView list = orders.findViewById(R.id.rv_my_orders);
        RecyclerMyOrdersPaginationAdapter adapter = (RecyclerMyOrdersPaginationAdapter) list.getAdapter();
        Screens.waitFor(() -> ids(adapter).size() == 5);
        assertEquals(List.of(507, 505, 504, 503, 502), ids(adapter));
        String first = Screens.texts(list.getChildAt(0));
        assertTrue(first.contains("507") && first.contains("Заказ принят и ожидает подтверждения") && first.contains("4 300 000 сум"));

        list.scrollToPosition(adapter.getItemCount() - 1);
        Screens.settle(100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the next page is asked for 2 s later
        Screens.waitFor(() -> ids(adapter).size() == 6);
        assertEquals(501, (int) ids(adapter).get(5));

        list.scrollToPosition(0);
        Screens.settle(100);
        list.getChildAt(0).performClick();
        assertEquals(OrderStatusActivity.class.getName(), shadowOf(orders).getNextStartedActivity().getComponent().getClassName());
        assertEquals(507, Preferences.getOrderId());
    }
}
