/*
 * Each test starts the splash with chosen push extras, waits for the timed hand-off, then checks
 * the next activity and what was saved in Preferences.
 */
package qualavia.uz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import qualavia.stub.ShopRunner;
import qualavia.uz.detailscreen.DetailSingleNote;
import qualavia.uz.mainmenu.MainContainer;
import qualavia.uz.utils.Preferences;

/** The splash reads the push extras, caches the categories and after 3 s opens the next screen. */
@RunWith(ShopRunner.class)
public class SplashScreenActivityTest {

    @Before
    public void setUp() {
        // Preferences needs the application context before the splash reads it.
        Preferences.init(RuntimeEnvironment.getApplication());
    }

    /** Starts the splash with the push extras (key, value, ...) and returns the activity it opens after 3 s. */
    private Intent next(String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SplashScreenActivity.class);
        // Extras come in key and value pairs, so the count must be even. An odd count throws
        // ArrayIndexOutOfBoundsException on the last key.
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class, intent).setup().get();
        // the 3-second timer opens the next screen and then finishes the splash
        Screens.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null && splash.isFinishing());
        // Returns the started intent, not a built activity, so the tests only compare class names
        // and stored values.
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void firstRunCachesCategoriesAndOpensLanguageChoice() {
        // With no language chosen yet, the splash opens the language screen.
        assertEquals(ChooseLanguageActivity.class.getName(), next().getComponent().getClassName());
        // The categories arrive in their own network answer, so the test waits for them after the
        // screen switch.
        Screens.waitFor(() -> Preferences.getArrayList() != null);
        assertEquals("Электроника", Preferences.getArrayList().get(0).getName());
        // After the splash, the remembered menu screen reads MAIN_MENU.
        assertEquals("MAIN_MENU", Preferences.getSelectedMenuScreen());
    }

    @Test
    public void notePushOpensTheNote() {
        // Marking the language as chosen makes the splash skip the language screen.
        Preferences.setLangSelected(true);
        assertEquals(DetailSingleNote.class.getName(), next("FIREBASE_TYPE", "notification", "FIREBASE_ID", "3").getComponent().getClassName());
        // The FIREBASE_ID string "3" is stored as the note id 3.
        assertEquals(3, Preferences.getSelectedNoteId());
    }

    @Test
    public void linkPushesKeepOnlyShopLinksForTheMainScreen() {
        Preferences.setLangSelected(true);
        // The earlier note id of 7 must be reset to 0 by a link push.
        Preferences.setSelectedNoteId(7);
        assertEquals(MainContainer.class.getName(),
                next("FIREBASE_TYPE", "brands", "LINK", "https://shop.example/brands/lg").getComponent().getClassName());
        assertEquals(0, Preferences.getSelectedNoteId());
        assertEquals("https://shop.example/brands/lg", Preferences.getLinkFromFirebase());

        // A link on a host other than the shop's is not kept, so the stored link reads null.
        next("FIREBASE_TYPE", "pages", "LINK", "https://elsewhere.example/page");
        assertNull(Preferences.getLinkFromFirebase());

        // A push without LINK clears a link saved earlier.
        Preferences.setLinkFromFirebase("https://shop.example/catalog/computers");
        next("FIREBASE_TYPE", "simple");
        assertNull(Preferences.getLinkFromFirebase());
    }
}
