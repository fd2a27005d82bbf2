/*
 * Puts three products in user 1's cart, reads the cart's answer as another device would, and adds
 * two more items: the third product priced with a coupon, and the third product again without
 * pictures. The two cart adapters and the two order adapters are bound over those five items. A
 * row reused for another position must match a freshly bound one. The swiped cart adapter then
 * removes an item by its shop id.
 */
package qualavia.uz.adapters.orders;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.ArrayList;

import qualavia.stub.ShopRunner;
import qualavia.stub.Store;
import qualavia.uz.R;
import qualavia.uz.adapters.Rows;
import qualavia.uz.cartscreen.Orders;
import qualavia.uz.mainmenu.MainContainer;
import qualavia.uz.models.Cart.Item;

/** The cart's and the orders' item lists: a row shows its own item only. */
@RunWith(ShopRunner.class)
public class OrderAdaptersTest {

    private final Store store = ShopRunner.server().store;

    @Test
    public void rowsShowTheirOwnItemAndTheCartRemovesAnItemById() throws Exception {
        // Signing in makes the cart belong to user 1, and the returned token lets the call below
        // read that cart.
        String token = Orders.signIn(store);
        Orders.putInCart(store, 5001, 1); // with a discount
        Orders.putInCart(store, 5004, 1); // sold out
        Orders.putInCart(store, 5002, 1); // without a discount; with the coupon below
        // The positions follow the order the products were put in: 0 is 5001, 1 is 5004, 2 is
        // 5002.
        JsonArray items = Orders.call("GET", "api/cart/show", token, null).getAsJsonObject("data").getAsJsonArray("items");
        // Position 3: item 2 of the same cart read with the WELCOME10 code, so it carries the
        // coupon's prices.
        items.add(Orders.call("GET", "api/cart/show?code=WELCOME10", token, null).getAsJsonObject("data").getAsJsonArray("items").get(2));
        // Position 4: a copy of position 2 whose product has no pictures.
        items.add(Rows.withoutPictures(items.get(2)));
        ArrayList<Item> cart = Rows.items(items, Item.class);
        ViewGroup parent = Robolectric.buildActivity(MainContainer.class).setup().get().findViewById(android.R.id.content);
        // The swiped cart adapter starts empty and is filled through addAll. The other adapters
        // take the list in their constructors.
        RecyclerCartAdapter swiped = new RecyclerCartAdapter(parent.getContext(), null);
        swiped.addAll(cart);
        RecyclerView.Adapter[] adapters = {swiped, new RecyclerNewCartAdapter(cart, parent.getContext(), null),
                new RecyclerOrderProductItemsAdapter(cart, parent.getContext()),
                new RecyclerOrderStatusItems(Rows.items(items, qualavia.uz.models.orderstatus.getOrder.Item.class), parent.getContext())};

        // Worked numbers: 4 200 000 less 10 % is 3 780 000. The old price goes in product_price
        // and the price to pay in product_price_discount.
        View row = Rows.bound(swiped, parent, 0).itemView; // the old price struck through, the price to pay below it
        assertEquals("4 200 000 сум", ((TextView) row.findViewById(R.id.product_price)).getText().toString());
        assertEquals("3 780 000 сум", ((TextView) row.findViewById(R.id.product_price_discount)).getText().toString());
        for (RecyclerView.Adapter adapter : adapters) {
            // 1→2 goes from sold out to in stock. 0→2 and 3→2 go from a discount or coupon price
            // to a plain one. 3→0 goes from the coupon price to a discount. 0→4 goes to an item
            // without pictures.
            for (int[] scroll : new int[][]{{1, 2}, {0, 2}, {3, 2}, {3, 0}, {0, 4}}) Rows.reused(adapter, parent, scroll[0], scroll[1]);
        }
        // Removal goes by item shop id as a string, not by position. Removing 5004 at position 1
        // leaves four items and moves 5002 up to position 1.
        swiped.remove("5004");
        assertEquals(4, swiped.getItemCount());
        assertEquals(5002, (int) swiped.getItem(1).getItemShopId());
    }
}
