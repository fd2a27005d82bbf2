/*
 * Checks user 1's favourites list and the comparison screens inside MainContainer, against the
 * stub server store with the language set to Russian. Each test writes the user's favorites or
 * comparison array into the store, builds MainContainer, and reaches the wanted inner page through
 * tabPage(). It then clicks rows and checks both the screen text and the arrays the server keeps
 * for the user. Comparison runs from the class list to the product table, and back to the tabs
 * once the last product of a class is removed.
 */
package qualavia.uz.favoritescreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import qualavia.stub.ShopRunner;
import qualavia.stub.Store;
import qualavia.uz.R;
import qualavia.uz.Screens;
import qualavia.uz.detailscreen.DetailFavouriteActivity;
import qualavia.uz.logregscreen.Accounts;
import qualavia.uz.mainmenu.MainContainer;
import qualavia.uz.utils.Preferences;

/** The favourites list (open, remove, add to cart) and the comparison (classes, table, remove). */
@RunWith(ShopRunner.class)
public class FavouritesAndCompareTest {

    private final Store store = ShopRunner.server().store;
    /**
     * JUnit creates a new instance for each test, so this lookup runs again for every test and
     * edits to the record are seen by the server.
     */
    private final JsonObject user = Store.find(store.list("users"), "id", 1);

    @Before
    public void setUp() {
        Preferences.init(RuntimeEnvironment.getApplication());
        Preferences.setLangId("ru");
        // Both screens need a session, so every test starts signed in as user 1.
        Accounts.signIn(1);
    }

    /** The Favourites/Compare tab of the bottom bar, on its compare (0) or favourites (1) page. */
    private static View tabPage(MainContainer main, int page) {
        // Selects the bottom-bar tab, then the inner tab. The short settles let each switch create
        // its fragments before they are searched.
        main.findViewById(R.id.menu1).performClick();
        Screens.settle(100);
        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(page).select();
        Screens.settle(100);
        // The inner pages are child fragments of whatever fragment fills the container, so they
        // are searched in its child manager by class.
        Fragment tabs = main.getSupportFragmentManager().findFragmentById(R.id.conainer);
        Class<?> wanted = page == 0 ? ClassesFragment.class : FavoutritesFragment.class;
        for (Fragment f : tabs.getChildFragmentManager().getFragments()) if (wanted.isInstance(f)) return f.getView();
        // Reached only when neither child fragment matches the wanted class.
        throw new AssertionError("no " + wanted.getSimpleName());
    }

    @Test
    public void favouritesListOpensRemovesAndAddsToCart() {
        // Product 1 is in stock and product 4 is not, so the list shows a price for one and "Нет в
        // наличии" for the other.
        user.add("favorites", JsonParser.parseString("[1, 4]"));
        MainContainer main = Robolectric.buildActivity(MainContainer.class).setup().get();
        View list = tabPage(main, 1);
        Screens.waitFor(() -> Screens.texts(list).contains("Apple iPhone 15 Pro 256 ГБ"));
        assertTrue(Screens.texts(list), Screens.texts(list).contains("3 780 000 сум") && Screens.texts(list).contains("Нет в наличии"));
        RecyclerView rows = list.findViewById(R.id.recyclerview);

        // Row 1 is product 4: the attempt gives a snackbar instead of a cart line.
        rows.getChildAt(1).findViewById(R.id.btnAddCart).performClick(); // out of stock: not added
        Screens.waitFor(() -> main.findViewById(com.google.android.material.R.id.snackbar_text) != null);
        assertEquals("Нет в наличии", ((TextView) main.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString());
        rows.getChildAt(0).findViewById(R.id.btnAddCart).performClick();
        // Signed in, the cart is kept on the user record, so the wait looks for shop item 5001
        // there.
        Screens.waitFor(() -> user.has("cart") && Store.find(user.getAsJsonArray("cart"), "item_shop_id", 5001) != null);

        rows.getChildAt(0).findViewById(R.id.imgDelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.waitFor(() -> !Screens.texts(list).contains("Samsung Galaxy A54 128 ГБ"));
        assertEquals("[4]", user.get("favorites").toString());

        // The remaining row opens the favourites variant of the product page and stores 4 as the
        // selected product.
        rows.getChildAt(0).performClick();
        assertEquals(DetailFavouriteActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(4, Preferences.getSelectedProductId());
    }

    @Test
    public void compareClassesThenTheTableThenRemove() {
        user.add("comparison", JsonParser.parseString("[1, 5, 3]"));
        MainContainer main = Robolectric.buildActivity(MainContainer.class).setup().get();
        View classes = tabPage(main, 0);
        Screens.waitFor(() -> Screens.texts(classes).contains("Умные часы"));
        // Products 1 and 3 are smartphones and 5 is a watch, so the classes read "Смартфоны 2"
        // then "Умные часы 1".
        assertTrue(Screens.texts(classes), Screens.texts(classes).startsWith("Смартфоны\n2\nУмные часы\n1\n"));

        ((RecyclerView) classes.findViewById(R.id.rv_classes)).getChildAt(0).performClick();
        Screens.waitFor(() -> Screens.texts(main).contains("Apple iPhone 14 128 ГБ"));
        String table = Screens.texts(main);
        for (String shown : new String[]{"Samsung Galaxy A54 128 ГБ", "Память", "128 ГБ", "Чёрный", "Белый", "6.4\"", "6.1\""}) {
            assertTrue(shown + " in\n" + table, table.contains(shown));
        }

        RecyclerView header = main.findViewById(R.id.rl_compare_products);
        View compare = main.getSupportFragmentManager().findFragmentById(R.id.conainer).getView();
        // With the network down the delete shows the no-connection toast, and the table's loading
        // overlay must not stay on.
        store.failing.put("/api/comparison/toggle", 0); // the network drops: the table stays usable
        header.getChildAt(0).findViewById(R.id.imgDelete).performClick();
        Screens.waitFor(() -> main.getString(R.string.not_int_connection).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(compare.findViewById(R.id.rl_loading).isShown());
        store.failing.clear();
        // After the failure is cleared the same delete succeeds and removes product 1, leaving
        // [5,3].
        header.getChildAt(0).findViewById(R.id.imgDelete).performClick();
        Screens.waitFor(() -> !Screens.texts(main).contains("Samsung Galaxy A54 128 ГБ") && Screens.texts(main).contains("Apple iPhone 14 128 ГБ"));
        assertEquals("[5,3]", user.get("comparison").toString());

        ((RecyclerView) main.findViewById(R.id.rl_compare_products)).getChildAt(0).findViewById(R.id.imgDelete).performClick();
        // Removing 3, the last smartphone, empties that class, so the container goes back to
        // TabLayoutFragment and the class disappears.
        Screens.waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.conainer) instanceof TabLayoutFragment);
        assertEquals("[5]", user.get("comparison").toString());
        assertFalse(Screens.texts(main).contains("Смартфоны"));
    }
}
