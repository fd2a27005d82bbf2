/*
 * Drives the filter screen against the stub shop server. A test opens a product list, taps its
 * filter button and builds FilterActivity from the intent the main screen started. It then ticks
 * check boxes or drags the price bar, applies the filter and reads the list once the main screen
 * resumes. The field main is shared by smartphones, openFilter and apply, so smartphones() or
 * Catalog.home() must run first. One test makes the options request fail and checks that the retry
 * button loads them.
 */
package qualavia.uz.homescreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.CheckBox;

import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.List;

import qualavia.stub.ShopRunner;
import qualavia.uz.R;
import qualavia.uz.Screens;
import qualavia.uz.mainmenu.MainContainer;

/** The filter (brands, feature values, price range) narrows the product list; reset. */
@RunWith(ShopRunner.class)
public class FilterActivityTest {

    /**
     * The unfiltered smartphone list in screen order; after a reset, applying must bring back
     * exactly this list.
     */
    private static final List<String> SMARTPHONES = List.of("Samsung Galaxy A54 128 ГБ", "Samsung Galaxy S23 256 ГБ",
            "Apple iPhone 14 128 ГБ", "Apple iPhone 15 Pro 256 ГБ");

    /**
     * Set by smartphones() or directly by a test; openFilter and apply both read it.
     */
    private MainContainer main;

    /** The smartphones' list, opened from the home screen's popular categories. */
    private void smartphones() {
        main = Catalog.home();
        Catalog.tap(main.findViewById(R.id.recyclerview_categories), "Смартфоны");
        // Waits until at least four names show, then checks that exactly these four are listed.
        assertEquals(SMARTPHONES, ProductListFragmentTest.products(main, 4));
    }

    private FilterActivity openFilter() {
        Catalog.shown(main).getView().findViewById(R.id.tvFilterButton).performClick();
        // The main screen is paused while the filter covers it, and apply resumes it through the
        // same controller.
        Catalog.controller.pause();
        // The filter is built from the very intent that the list's filter button started, so it
        // gets whatever the list put into it.
        FilterActivity filter = Robolectric.buildActivity(FilterActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // The options count as loaded once a brand and a memory value both appear as whole lines
        // of the screen's text.
        Catalog.until(() -> Screens.texts(filter).contains("Samsung\n") && Screens.texts(filter).contains("128 ГБ\n"));
        return filter;
    }

    /** Applies the filter and returns to the list, which then shows the products that pass. */
    private List<String> apply(FilterActivity filter, int count) {
        filter.findViewById(R.id.btnActivate).performClick();
        // The filter must finish itself after the apply button is tapped; only then is the list
        // screen resumed.
        Catalog.until(filter::isFinishing);
        Catalog.controller.resume();
        // Gives the list 500 ms of phone time to reload with the filter before the names are read.
        Catalog.pass(500);
        return ProductListFragmentTest.products(main, count);
    }

    private static CheckBox box(FilterActivity filter, String text) {
        // Returns the shown view whose text equals the given text, cast to a check box; this is
        // null if no shown view carries it.
        return (CheckBox) Catalog.text(filter.getWindow().getDecorView(), text);
    }

    /** Drags a thumb of the price bar from one price to another, as a finger does. */
    private static void drag(CrystalRangeSeekbar bar, float min, float max, float from, float to) {
        // The thumb radius is taken as 10 dp in pixels, and thumb centres move along the bar's
        // width minus one radius at each end.
        float radius = 10 * bar.getResources().getDisplayMetrics().density, width = bar.getWidth() - 2 * radius;
        // Maps a price linearly onto that track. Example: with min 3 780 000, max 17 900 000 and
        // 15 000 000, the fraction is 11 220 000 / 14 120 000 ≈ 0.795; with a 30 px radius and a
        // 1000 px track, x1 ≈ 825.
        float x0 = radius + (from - min) / (max - min) * width, x1 = radius + (to - min) / (max - min) * width;
        long t = SystemClock.uptimeMillis();
        // The drag is a press at the thumb, one move to the target and a release there, all at the
        // same height.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, 5, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x1, 5, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x1, 5, 0));
    }

    @Test
    public void brandAndFeatureValueNarrowTheList() {
        smartphones();
        FilterActivity filter = openFilter();
        String screen = Screens.texts(filter);
        for (String shown : new String[]{"Samsung", "Apple", "Память", "128 ГБ", "256 ГБ", "Цвет", "Чёрный", "Белый",
                "Диагональ", "6.4\"", "6.1\"", "от 3 780 000 сум", "до 17 900 000 сум"}) {
            // Each brand, feature title, value and price bound must appear as a whole line.
            assertTrue(shown, screen.contains(shown + "\n"));
        }
        // Options are drawn only from the listed smartphones, so the Lenovo brand is absent.
        assertFalse(screen.contains("Lenovo")); // only what the smartphones have
        box(filter, "Apple").performClick();
        box(filter, "128 ГБ").performClick();
        // Of the four phones, only the iPhone 14 is both Apple and 128 ГБ.
        assertEquals(List.of("Apple iPhone 14 128 ГБ"), apply(filter, 1));
    }

    @Test
    public void resetClearsTheChoicesAndTheRange() {
        smartphones();
        FilterActivity filter = openFilter();
        box(filter, "Apple").performClick();
        // Lowers the upper price to 15 000 000; with Apple also ticked, only the iPhone 14 is
        // left.
        drag(filter.findViewById(R.id.rangeSeekbar), 3_780_000, 17_900_000, 17_900_000, 15_000_000);
        assertEquals(List.of("Apple iPhone 14 128 ГБ"), apply(filter, 1));

        FilterActivity again = openFilter();
        // The reopened filter still shows the last choice.
        assertTrue(box(again, "Apple").isChecked());
        again.findViewById(R.id.btnReset).performClick();
        // The reset counts as done once the upper bound reads the top price again; the extra time
        // lets the lower bound and the boxes settle before they are checked.
        Catalog.until(() -> Screens.texts(again).contains("до 17 900 000 сум\n"));
        Catalog.pass(500);
        String screen = Screens.texts(again);
        assertTrue(screen, screen.contains("от 3 780 000 сум\n"));
        assertFalse(box(again, "Apple").isChecked());
        assertEquals(SMARTPHONES, apply(again, 4));
    }

    @Test
    public void optionsTheServerFailsOfferToTryAgain() {
        // The stub answers the options request with status 500. This filter is built without a
        // list's intent.
        ShopRunner.server().store.failing.put("/api/filter/options", 500);
        FilterActivity filter = Robolectric.buildActivity(FilterActivity.class).setup().get();
        Screens.waitFor(() -> filter.findViewById(R.id.rl_no_internet_connection).isShown());
        assertFalse(filter.findViewById(R.id.rl_loading).isShown());
        // Failures are cleared before the retry so that the second request succeeds.
        ShopRunner.server().store.failing.clear();
        filter.findViewById(R.id.btn_try_connect).performClick();
        Catalog.until(() -> Screens.texts(filter).contains("Samsung\n"));
    }

    @Test
    public void aBrandsFilterOffersWhatTheBrandHasAndNarrowsByPrice() {
        main = Catalog.home();
        Catalog.tap(main.findViewById(R.id.recyclerview_brands), "Samsung");
        ProductListFragmentTest.products(main, 6);
        FilterActivity filter = openFilter();
        assertFalse(Screens.texts(filter).contains("Apple\n"));
        // For this brand the price runs from 1 450 000 to 11 500 000; lowering the top to 4 000
        // 000 leaves four products.
        drag(filter.findViewById(R.id.rangeSeekbar), 1_450_000, 11_500_000, 11_500_000, 4_000_000);
        assertEquals(List.of("Samsung Galaxy A54 128 ГБ", "Samsung Galaxy Watch 6", "Samsung Odyssey G5 27\"", "Samsung MS23 23 л"),
                apply(filter, 4));
    }

    @Test
    public void aSiblingCategoryOpensWithoutTheLastFilter() {
        main = Catalog.home();
        main.findViewById(R.id.imgEnd).performClick();
        Catalog.until(() -> Catalog.shown(main) instanceof CategoryFragment);
        Catalog.tap(Catalog.shown(main).getView(), "Электроника");
        Catalog.until(() -> Catalog.shown(main) instanceof SubCategoryFragment);
        Catalog.tap(Catalog.shown(main).getView(), "Смартфоны и гаджеты");
        ProductListFragmentTest.products(main, 6);
        FilterActivity filter = openFilter();
        box(filter, "Apple").performClick();
        assertEquals(List.of("Apple iPhone 14 128 ГБ", "Apple iPhone 15 Pro 256 ГБ", "Apple Watch SE"), apply(filter, 3));

        // Back returns to the sub-categories. The sibling list must then show all five computers,
        // so the Apple choice does not carry over.
        main.onBackPressed();
        Catalog.until(() -> Catalog.shown(main) instanceof SubCategoryFragment);
        Catalog.tap(Catalog.shown(main).getView(), "Компьютеры");
        assertEquals(List.of("Lenovo Legion 5 RTX 4060", "Lenovo IdeaPad Slim 5", "Apple MacBook Air M2", "Samsung Odyssey G5 27\"",
                "LG UltraGear 24\""), ProductListFragmentTest.products(main, 5));
    }
}
