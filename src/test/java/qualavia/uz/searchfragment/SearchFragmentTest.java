/*
 * Searches the catalogue through the search fragment opened from the main screen, checks the
 * product names it lists, and opens one of them. The Catalog helpers build the home screen, wait
 * on conditions, tap a product by its name and read the product-name texts from the result list. A
 * product link stored beforehand must not decide which detail page opens. Text with no match, or
 * no text at all, must hide the list and show the empty placeholder.
 */
package qualavia.uz.searchfragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.List;

import qualavia.stub.ShopRunner;
import qualavia.uz.R;
import qualavia.uz.Screens;
import qualavia.uz.detailscreen.DetailActivity;
import qualavia.uz.homescreen.Catalog;
import qualavia.uz.mainmenu.MainContainer;
import qualavia.uz.utils.Preferences;

/** Typed text -> results -> the product. */
@RunWith(ShopRunner.class)
public class SearchFragmentTest {

    private static SearchFragment search(MainContainer main) {
        // The search icon replaces the shown fragment, so the fragment is taken only once it is a
        // SearchFragment.
        main.findViewById(R.id.imgSearch).performClick();
        Catalog.until(() -> Catalog.shown(main) instanceof SearchFragment);
        return (SearchFragment) Catalog.shown(main);
    }

    private static List<String> results(SearchFragment search) {
        // The names shown in the result list, in order.
        return Catalog.texts(search.getView().findViewById(R.id.recyclerview), R.id.product_name);
    }

    @Test
    public void typedWordsFindProductsAndOneOpensItsPage() {
        MainContainer main = Catalog.home();
        Preferences.setSlugDetail("/productPage/product-1"); // a product link (the A54's) was opened before
        SearchFragment search = search(main);
        ((EditText) search.getView().findViewById(R.id.et_search)).setText("galaxy 128");
        Catalog.until(() -> !results(search).isEmpty());
        assertEquals(List.of("Samsung Galaxy A54 128 ГБ"), results(search));

        ((EditText) search.getView().findViewById(R.id.et_search)).setText("Galaxy");
        // A single word matches three products, listed in this order.
        Catalog.until(() -> results(search).size() == 3);
        assertEquals(List.of("Samsung Galaxy A54 128 ГБ", "Samsung Galaxy S23 256 ГБ", "Samsung Galaxy Watch 6"), results(search));

        Catalog.tap(search.getView(), "Samsung Galaxy S23 256 ГБ");
        // Tapping a result starts DetailActivity, which is built from that intent.
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), page.getComponent().getClassName());
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, page).setup().get();
        Screens.waitFor(() -> Screens.texts(detail).contains("11 500 000 сум")); // the S23's page, not the linked A54's
        // The detail page shows the S23's full name.
        assertTrue(Screens.texts(detail).contains("Samsung Galaxy S23 256 ГБ\n"));
    }

    @Test
    public void noMatchOrNoTextShowsThePlaceholder() {
        MainContainer main = Catalog.home();
        SearchFragment search = search(main);
        EditText text = search.getView().findViewById(R.id.et_search);
        text.setText("iPhone");
        // "iPhone" gives two results first, so the list is known to be shown before the narrower
        // text.
        Catalog.until(() -> results(search).size() == 2);
        text.setText("iPhone 16");
        // "iPhone 16" matches nothing, so the placeholder shows and the list is GONE.
        Catalog.until(() -> search.getView().findViewById(R.id.rl_empty).isShown());
        assertEquals(View.GONE, search.getView().findViewById(R.id.recyclerview).getVisibility());

        text.setText("iPhone");
        Catalog.until(() -> results(search).size() == 2);
        text.setText("");
        // After 1.5 s with empty text the list has no results and the placeholder is visible
        // again.
        Catalog.pass(1500);
        assertEquals(List.of(), results(search));
        assertEquals(View.VISIBLE, search.getView().findViewById(R.id.rl_empty).getVisibility());
    }
}
