/*
 * Checks the home screen against the stub server's store: what it shows, the group arrow, the news
 * button, and how a loaded home is kept. Each test opens the main container through Catalog.home()
 * or by hand with the same preferences. Two tests change the store between two openings, by
 * failing a path or by editing brands and sliders. The second opening then shows whether the app
 * asked the server again.
 */
package qualavia.uz.homescreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import qualavia.stub.ShopRunner;
import qualavia.stub.Store;
import qualavia.uz.R;
import qualavia.uz.Screens;
import qualavia.uz.homescreen.notes.NoteNewsActivity;
import qualavia.uz.mainmenu.MainContainer;
import qualavia.uz.utils.Preferences;

/** The home screen. */
@RunWith(ShopRunner.class)
public class HomeFragmentTest {

    /**
     * The stub server's data; tests edit it to change what the server answers.
     */
    private final Store store = ShopRunner.server().store;

    @Test
    public void homeShowsSlidersCategoriesGroupsBrandsAndOpensTheNews() {
        MainContainer main = Catalog.home();
        String screen = Screens.texts(main);
        // The banner pager holds three banners.
        assertEquals(3, ((ViewPager) main.findViewById(R.id.vp_main)).getAdapter().getCount());
        for (String shown : new String[]{"Ультрабуки", "Холодильники", "Микроволновые печи", "Скидки недели", "Смартфоны",
                "До 4 000 000 сум", "Samsung Galaxy A54 128 ГБ", "-10%", "Samsung", "Apple", "Lenovo", "Artel", "LG"}) {
            assertTrue(shown, screen.contains(shown + "\n"));
        }
        assertEquals("15", ((android.widget.TextView) main.findViewById(R.id.tvNewCount)).getText().toString()); // 12 news + 3 notifications unread
        main.findViewById(R.id.imgNew).performClick();
        // The news icon starts the notes and news screen.
        assertEquals(NoteNewsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void groupArrowOpensTheGroupsProducts() {
        MainContainer main = Catalog.home();
        // Finds the group's row by its title and taps its arrow, which opens that group's
        // products.
        Catalog.row(main.findViewById(R.id.recyclerview), "До 4 000 000 сум").findViewById(R.id.imgMore).performClick();
        assertEquals(List.of("Samsung Galaxy A54 128 ГБ", "Samsung Galaxy Watch 6", "Apple Watch SE", "Samsung Odyssey G5 27\"",
                "LG UltraGear 24\"", "Artel WF 7 кг", "Samsung MS23 23 л", "Artel MW 20 л"), ProductListFragmentTest.products(main, 8));
        assertEquals(List.of("До 4 000 000 сум"), Catalog.texts(Catalog.shown(main).getView(), R.id.tvTittle));
    }

    @Test
    public void aHomeWhoseSectionsFailedIsNotKeptAsSaved() {
        store.failing.put("/api/home", 500); // the groups, popular categories and brands; the banners come
        // The same preferences Catalog.home sets are written by hand here, because home() waits
        // for lists that never load in this test.
        Preferences.init(RuntimeEnvironment.getApplication());
        Preferences.setLangSelected(true);
        Preferences.setSelectedMenuScreen("MAIN_MENU");
        Preferences.setSelectedHome("HOME");
        MainContainer first = Robolectric.buildActivity(MainContainer.class).setup().get();
        // Waits until the no-connection panel shows and the banner pager has its adapter, so that
        // both the failed sections and the banners have come back.
        Catalog.until(() -> first.findViewById(R.id.rl_no_internet_connection).isShown()
                && ((ViewPager) first.findViewById(R.id.vp_main)).getAdapter() != null);

        // Failures are cleared before the second opening, so only a new request can bring the
        // groups.
        store.failing.clear();
        assertTrue(Screens.texts(Catalog.home()).contains("Скидки недели\n")); // the home asks the server again
    }

    @Test
    public void savedHomeIsShownUntilPulledToRefresh() {
        Catalog.home();
        // After a first load, brand 1 is renamed and the first banner is removed in the store.
        JsonObject samsung = Store.find(store.list("brands"), "id", 1);
        samsung.addProperty("name", "Samsung Electronics");
        store.list("sliders").remove(0);

        MainContainer again = Catalog.home();
        // The second opening still shows the old name and three banners, so the saved home is
        // used.
        assertTrue(Screens.texts(again).contains("Samsung\n"));
        assertEquals(3, ((ViewPager) again.findViewById(R.id.vp_main)).getAdapter().getCount());

        // A pull to refresh fetches the home again, so the new name and two banners appear.
        Catalog.pull(again.findViewById(R.id.swipeToRefresh));
        Catalog.until(() -> Screens.texts(again).contains("Samsung Electronics\n"));
        assertEquals(2, ((ViewPager) again.findViewById(R.id.vp_main)).getAdapter().getCount());
    }
}
