/*
 * Opens the information pages and checks the text each one shows once its content has loaded from
 * the stub server. About us is reached from the profile tab, and the terms and the privacy pages
 * from the registration screen. A link stored as if it came from a push message makes the main
 * screen open a web page. The private helper takes the activity that a screen started, builds it
 * from that intent, and waits for its page title before reading the text.
 */
package qualavia.uz.politics_screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import qualavia.stub.ShopRunner;
import qualavia.uz.R;
import qualavia.uz.Screens;
import qualavia.uz.logregscreen.RegDatesActivity;
import qualavia.uz.mainmenu.MainContainer;
import qualavia.uz.payment.Politic;
import qualavia.uz.payment.Privacy;
import qualavia.uz.payment.WebActivity;
import qualavia.uz.utils.Preferences;

/** About us from the profile, terms and privacy from registration (GET /api/pages), a push link's web page. */
@RunWith(ShopRunner.class)
public class InfoPagesTest {

    @Before
    public void setUp() {
        // Preferences must be initialised before any setter runs, and the language is fixed to
        // Russian because every expected text below is in Russian.
        Preferences.init(RuntimeEnvironment.getApplication());
        Preferences.setLangId("ru");
    }

    /** Opens the activity that the screen started and returns what it shows once its page has come. */
    private static String opened(Activity from, Class<? extends Activity> expected, String title) {
        // Robolectric records started activities without launching them, so the intent is taken
        // and the activity is built by hand from it.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(expected, next).setup().get();
        // The page text arrives asynchronously, so the title showing up is the signal that loading
        // is done; only then is the whole text returned.
        Screens.waitFor(() -> Screens.texts(page).contains(title));
        return Screens.texts(page);
    }

    @Test
    public void aboutUsFromTheProfileTermsAndPrivacyFromRegistration() {
        // Signs in as user 1 with a token the stub store issues, stored with the "Bearer " prefix
        // the app sends.
        Preferences.setAccessToken("Bearer " + ShopRunner.server().store.issueToken(1));
        Preferences.setUserId(1);
        Preferences.setSigned(true);
        MainContainer main = Robolectric.buildActivity(MainContainer.class).setup().get();
        main.findViewById(R.id.menu3).performClick();
        // The profile fragment's views exist only after the tab switch completes, so the row is
        // looked up only once it is there.
        Screens.waitFor(() -> main.findViewById(R.id.rl_aboutus) != null);
        main.findViewById(R.id.rl_aboutus).performClick();
        assertTrue(opened(main, AboutUs.class, "О нас").contains("Интернет-магазин электроники и бытовой техники."));

        RegDatesActivity registration = Robolectric.buildActivity(RegDatesActivity.class).setup().get();
        // The first checkbox label opens the terms, and the one with the trailing underscore opens
        // the privacy page.
        registration.findViewById(R.id.tvChecked).performClick();
        assertTrue(opened(registration, Politic.class, "Условия использования").contains("Условия использования сервиса."));
        registration.findViewById(R.id.tvChecked_).performClick();
        assertTrue(opened(registration, Privacy.class, "Политика конфиденциальности").contains("Мы храним ваши данные бережно."));
    }

    @Test
    public void aPushLinkOpensInTheWebPage() {
        // The link is stored before the main screen is built, because the screen reads it while
        // starting.
        Preferences.setLinkFromFirebase("https://shop.example/promo/autumn");
        MainContainer main = Robolectric.buildActivity(MainContainer.class).setup().get();
        // Lets 200 ms of delayed main-thread work run before the started activity is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
        WebActivity web = Robolectric.buildActivity(WebActivity.class, next).setup().get();
        // The web view must load the stored link exactly as given, with nothing added or changed.
        assertEquals("https://shop.example/promo/autumn", shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
