/*
 * Tests the product list reached from a category, a banner and a brand: paging, sorting, a wide
 * layout, adding to the cart and comparison. The filter tests also use products() and sort().
 * products() waits for at least a given number of names, then lets three seconds of phone time
 * pass so that later pages can arrive before the names are read. Cart and comparison changes are
 * checked both on the screen and in the stub store's device record.
 */
package qualavia.uz.homescreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import qualavia.stub.ShopRunner;
import qualavia.stub.Store;
import qualavia.uz.R;
import qualavia.uz.Screens;
import qualavia.uz.mainmenu.MainContainer;

/** The product list by category, by catalog slug and by brand; sort, paging, add to cart, compare. */
@RunWith(ShopRunner.class)
public class ProductListFragmentTest {

    /**
     * The stub server's data, read to check cart and comparison and edited to fail a path.
     */
    private final Store store = ShopRunner.server().store;

    /** The names the list shows once it shows `count` products and the next pages (here empty) have had their time. */
    static List<String> products(MainContainer main, int count) {
        // Needs the list fragment, its view and at least count names; more names are allowed here,
        // so the final read is what catches extras.
        Catalog.until(() -> Catalog.shown(main) instanceof ProductListFragment && Catalog.shown(main).getView() != null
                && Catalog.texts(Catalog.shown(main).getView(), R.id.product_name).size() >= count);
        // Three seconds of phone time let any further page requests finish, so a list that loads
        // too much shows more names than expected.
        Catalog.pass(3000);
        return Catalog.texts(Catalog.shown(main).getView(), R.id.product_name);
    }

    /** Picks a sort order in the list's sort dialog (0: cheapest first, 1: dearest first). */
    static void sort(MainContainer main, int order) {
        Catalog.shown(main).getView().findViewById(R.id.tvSortButton).performClick();
        // The order index is the item's position in the dialog that the sort button just opened.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(order);
    }

    @Test
    public void categoryListPagesToItsLastPageAndSortsByPrice() {
        MainContainer main = Catalog.home();
        main.findViewById(R.id.imgEnd).performClick();
        Catalog.until(() -> Catalog.shown(main) instanceof CategoryFragment);
        Catalog.tap(Catalog.shown(main).getView(), "Электроника");
        Catalog.until(() -> Catalog.shown(main) instanceof SubCategoryFragment);
        Catalog.tap(Catalog.shown(main).getView(), "Смартфоны и гаджеты");

        // four a page: the second page follows as the list's end shows, then the loading row goes for good
        List<String> all = List.of("Samsung Galaxy A54 128 ГБ", "Samsung Galaxy S23 256 ГБ", "Apple iPhone 14 128 ГБ",
                "Apple iPhone 15 Pro 256 ГБ", "Samsung Galaxy Watch 6", "Apple Watch SE");
        assertEquals(all, products(main, 6));
        // Five more seconds with no change show that the list does not load again after its last
        // page.
        Catalog.pass(5000);
        assertEquals(all, Catalog.texts(Catalog.shown(main).getView(), R.id.product_name));

        // Order 0 (cheapest first) puts both watches ahead of the phones.
        sort(main, 0);
        assertEquals(List.of("Samsung Galaxy Watch 6", "Apple Watch SE", "Samsung Galaxy A54 128 ГБ", "Samsung Galaxy S23 256 ГБ",
                "Apple iPhone 14 128 ГБ", "Apple iPhone 15 Pro 256 ГБ"), products(main, 6));
        sort(main, 1);
        // Order 1 gives exactly the reverse of the cheapest-first list.
        assertEquals(List.of("Apple iPhone 15 Pro 256 ГБ", "Apple iPhone 14 128 ГБ", "Samsung Galaxy S23 256 ГБ",
                "Samsung Galaxy A54 128 ГБ", "Apple Watch SE", "Samsung Galaxy Watch 6"), products(main, 6));
    }

    @Test
    public void sliderOpensTheCatalogSlugListAndItSorts() {
        MainContainer main = Catalog.home();
        main.findViewById(R.id.img_slider).performClick(); // the first banner: https://shop.example/catalog/smartphones
        assertEquals(List.of("Samsung Galaxy A54 128 ГБ", "Samsung Galaxy S23 256 ГБ", "Apple iPhone 14 128 ГБ",
                "Apple iPhone 15 Pro 256 ГБ"), products(main, 4));
        sort(main, 1);
        assertEquals(List.of("Apple iPhone 15 Pro 256 ГБ", "Apple iPhone 14 128 ГБ", "Samsung Galaxy S23 256 ГБ",
                "Samsung Galaxy A54 128 ГБ"), products(main, 4));
    }

    @Test
    public void brandOpensItsListOverTwoPagesAndItSorts() {
        store.failing.put("/api/catalog/", 0); // a brand has no catalog slug: were its list to ask for one, the failure would show
        MainContainer main = Catalog.home();
        Catalog.tap(main.findViewById(R.id.recyclerview_brands), "Samsung");
        assertEquals(List.of("Samsung Galaxy A54 128 ГБ", "Samsung Galaxy S23 256 ГБ", "Samsung Galaxy Watch 6",
                "Samsung Odyssey G5 27\"", "Samsung RB34 No Frost", "Samsung MS23 23 л"), products(main, 6));
        // The title reads the lower-case "samsung", not the brand's shown name.
        assertEquals(List.of("samsung"), Catalog.texts(Catalog.shown(main).getView(), R.id.tvTittle));
        sort(main, 0);
        assertEquals(List.of("Samsung MS23 23 л", "Samsung Galaxy Watch 6", "Samsung Odyssey G5 27\"", "Samsung Galaxy A54 128 ГБ",
                "Samsung RB34 No Frost", "Samsung Galaxy S23 256 ГБ"), products(main, 6));
        // Had the brand list requested /api/catalog/, the failure set above would have shown this
        // toast.
        assertFalse(ShadowToast.showedToast(main.getString(R.string.not_int_connection)));
    }

    /**
     * With three products a row, paging must still bring all six.
     */
    @Test
    @Config(qualifiers = "w800dp-h1280dp-xxhdpi") // 2400 pixels wide: three products a row
    public void aWideScreenListPagesToo() {
        MainContainer main = Catalog.home();
        Catalog.tap(main.findViewById(R.id.recyclerview_brands), "Samsung");
        assertEquals(6, products(main, 6).size());
    }

    @Test
    public void addToCartAndCompareFromTheList() {
        MainContainer main = Catalog.home();
        Catalog.tap(main.findViewById(R.id.recyclerview_categories), "Смартфоны");
        products(main, 4);
        // The row view is found once and kept; its buttons are checked in place after each change.
        View a54 = Catalog.row(Catalog.shown(main).getView(), "Samsung Galaxy A54 128 ГБ");

        a54.findViewById(R.id.btnAddCart).performClick();
        Catalog.until(() -> Screens.texts(main).contains("Товар добавлен в корзину"));
        assertEquals(View.VISIBLE, a54.findViewById(R.id.btnAddCartAlready).getVisibility());
        assertEquals("1", ((android.widget.TextView) main.findViewById(R.id.tvCartCount)).getText().toString());
        // The stub's record for the test device now holds one cart entry.
        assertEquals(1, store.devices.get(ShopRunner.DEVICE_ID).getAsJsonArray("cart").size());

        Catalog.row(Catalog.shown(main).getView(), "Apple iPhone 15 Pro 256 ГБ").findViewById(R.id.btnAddCart).performClick();
        // The iPhone 15 Pro is out of stock: the message shows and the cart stays at one entry.
        Catalog.until(() -> Screens.texts(main).contains("Нет в наличии\n"));
        assertEquals(1, store.devices.get(ShopRunner.DEVICE_ID).getAsJsonArray("cart").size());

        // Tapping the unselected compare icon adds the product and swaps the icons; tapping the
        // selected one removes it, leaving the comparison empty.
        a54.findViewById(R.id.imgCompareUnselected).performClick();
        Catalog.until(() -> Screens.texts(main).contains("Товар добавлен к сравнению"));
        assertEquals(View.VISIBLE, a54.findViewById(R.id.imgCompareSelected).getVisibility());
        a54.findViewById(R.id.imgCompareSelected).performClick();
        Catalog.until(() -> Screens.texts(main).contains("Товар удалён из сравнения"));
        assertEquals(View.VISIBLE, a54.findViewById(R.id.imgCompareUnselected).getVisibility());
        assertEquals(0, store.devices.get(ShopRunner.DEVICE_ID).getAsJsonArray("comparison").size());
    }
}
