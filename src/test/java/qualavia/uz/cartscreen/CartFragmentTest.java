/*
 * Opens the cart tab of MainContainer over a cart written straight into the store. It checks the
 * totals, quantity buttons, removal behind a confirmation dialog, stock limits, the small-order
 * banner, and reloading when another device changes the cart. The steps wait on texts found
 * through Screens rather than on fixed times. The tall screen qualifier keeps every cart row
 * attached as a child of the RecyclerView, which row depends on.
 */
package qualavia.uz.cartscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import qualavia.stub.ShopRunner;
import qualavia.stub.Store;
import qualavia.uz.R;
import qualavia.uz.Screens;
import qualavia.uz.mainmenu.MainContainer;

/** The cart inside MainContainer — items, quantity, removal, totals, cashback, the small-order banner, live updates. */
@RunWith(ShopRunner.class)
@Config(qualifiers = "h1600dp") // the whole list on the screen
public class CartFragmentTest {

    /**
     * The cart helpers in Orders read and write this store directly, so products put in the cart
     * here are what the screen loads.
     */
    private final Store store = ShopRunner.server().store;

    /**
     * Each call builds a fresh MainContainer and taps the cart tab (menu4). A test calls it again
     * after changing the store so the cart loads anew.
     */
    static MainContainer openCart() {
        MainContainer main = Robolectric.buildActivity(MainContainer.class).setup().get();
        main.findViewById(R.id.menu4).performClick();
        Screens.settle(100);
        return main;
    }

    /** The row of a product in the cart list. */
    static View row(MainContainer main, String name) {
        RecyclerView list = main.findViewById(R.id.recyclerview);
        // Only attached children are searched, so a row scrolled off the screen would not be
        // found.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Screens.texts(list.getChildAt(i)).contains(name)) return list.getChildAt(i);
        }
        // The failure lists every text on the screen, showing what was there instead.
        throw new AssertionError(name + " is not in the cart: " + Screens.texts(main));
    }

    static String text(MainContainer main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void showsChangesAndRemovesItems() {
        // Worked numbers: 4 200 000 + 11 500 000 = 15 700 000 before discounts, and 3 780 000 + 11
        // 500 000 = 15 280 000 after. Cashback is 2 % of 15 280 000, which is 305 600.
        Orders.putInCart(store, 5001, 1); // 4 200 000, -10%, cashback 2%
        Orders.putInCart(store, 5002, 1); // 11 500 000, cashback 2%
        MainContainer main = openCart();
        Screens.waitFor(() -> Screens.texts(main).contains("Samsung Galaxy S23 256 ГБ"));
        assertEquals("15 700 000 сум", text(main, R.id.tvTotalPrice));
        assertEquals("15 280 000 сум", text(main, R.id.tvTotalPriceDiscount));
        assertEquals("305 600", text(main, R.id.tvCashbackPrice));
        assertEquals("2", text(main, R.id.tvCartCount));

        // Galaxy A54 is product 5001: one more adds 3 780 000, so 15 280 000 becomes 19 060 000.
        // The count shows the sum of quantities, 3.
        row(main, "Galaxy A54").findViewById(R.id.imgplus).performClick();
        Screens.waitFor(() -> text(main, R.id.tvTotalPriceDiscount).equals("19 060 000 сум"));
        assertEquals("2", ((TextView) row(main, "Galaxy A54").findViewById(R.id.tvCountRecyclerFood)).getText().toString());
        assertEquals("3", text(main, R.id.tvCartCount));

        // Deleting the Galaxy S23 (5002) opens a confirmation dialog first, and nothing is removed
        // until its positive button is pressed.
        row(main, "Galaxy S23").findViewById(R.id.imgDelete).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(Screens.texts(confirm.getWindow().getDecorView()).contains("Удалить товар из корзины?"));
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screens.waitFor(() -> !Screens.texts(main).contains("Galaxy S23"));
        // Two of 5001 remain: 2 × 4 200 000 = 8 400 000 and 2 × 3 780 000 = 7 560 000, with 2 %
        // cashback of 151 200. The store's cart keeps one line.
        assertEquals("8 400 000 сум", text(main, R.id.tvTotalPrice));
        assertEquals("7 560 000 сум", text(main, R.id.tvTotalPriceDiscount));
        assertEquals("151 200", text(main, R.id.tvCashbackPrice));
        assertEquals(1, Orders.cart(store).size());
    }

    @Test
    public void stockLimitLastItemAndSmallOrder() {
        Orders.putInCart(store, 5003, 3); // all 3 in stock
        Orders.putInCart(store, 5016, 1); // 1 450 000, 15 in stock
        MainContainer main = openCart();
        Screens.waitFor(() -> Screens.texts(main).contains("Apple iPhone 14"));
        // Three iPhones at 12 900 000 each keep the order well above the free-delivery threshold,
        // so the banner stays hidden.
        assertFalse(main.findViewById(R.id.ll_less).isShown());

        // at the stock limit "+" asks nothing of the server and says how many are left
        row(main, "Apple iPhone 14").findViewById(R.id.imgplus).performClick();
        Screens.waitFor(() -> Screens.texts(main).contains("Осталось не более 3 шт."));
        // the stock fell meanwhile: the server refuses the new quantity
        Orders.product(store, 5016).addProperty("quantity", 1);
        row(main, "Samsung MS23").findViewById(R.id.imgplus).performClick();
        Screens.waitFor(() -> "Осталось не более 1 шт.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, Orders.cart(store).get(1).getAsJsonObject().get("quantity").getAsInt());

        // "-" at one removes the item
        row(main, "Samsung MS23").findViewById(R.id.imgminus).performClick();
        Screens.waitFor(() -> !Screens.texts(main).contains("Samsung MS23"));
        // Only the iPhones remain: 3 × 12 900 000 = 38 700 000.
        assertEquals("38 700 000 сум", text(main, R.id.tvTotalPrice));

        // a small order shows the free-delivery banner; removing the last item empties the cart
        Orders.product(store, 5003).addProperty("price", 150000);
        MainContainer again = openCart();
        Screens.waitFor(() -> Screens.texts(again).contains("Бесплатная доставка при заказе от 500 000 сум"));
        row(again, "Apple iPhone 14").findViewById(R.id.imgDelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screens.waitFor(() -> Screens.texts(again).contains("Ваша корзина пуста"));
        // An empty cart hides the banner again and shows a count of 0.
        assertFalse(again.findViewById(R.id.ll_less).isShown());
        assertEquals("0", text(again, R.id.tvCartCount));
    }

    @Test
    public void reloadsWhenTheCartChangesElsewhere() throws Exception {
        String token = Orders.signIn(store);
        MainContainer main = openCart();
        Screens.waitFor(() -> Screens.texts(main).contains("Ваша корзина пуста"));
        // At least two listeners are expected. The exact count is recorded next, since only its
        // change matters.
        Screens.waitFor(() -> ShopRunner.echo().listeners(1) >= 2); // MainContainer's socket and the cart's Echo
        int listeners = ShopRunner.echo().listeners(1);
        // leaving the cart closes its socket; coming back opens one again
        main.findViewById(R.id.menu1).performClick(); // the favourites
        // Going to another tab must drop exactly one listener, and coming back must restore the
        // count.
        Screens.waitFor(() -> ShopRunner.echo().listeners(1) == listeners - 1);
        main.findViewById(R.id.menu4).performClick();
        Screens.waitFor(() -> ShopRunner.echo().listeners(1) == listeners && Screens.texts(main).contains("Ваша корзина пуста"));
        // the same user adds a product on another device (the site)
        Orders.call("POST", "api/cart/add?item_shop_id=5006&quantity=2", token, null);
        Screens.waitFor(() -> Screens.texts(main).contains("Apple Watch SE"));
        // Two of product 5006 make 7 200 000, so 3 600 000 each, and a count of 2.
        assertEquals("7 200 000 сум", text(main, R.id.tvTotalPrice));
        assertEquals("2", text(main, R.id.tvCartCount));
    }
}
