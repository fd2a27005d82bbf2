/*
 * Robolectric tests for the language screen. They run against the ShopRunner stub server, whose
 * store records what the app sent.
 */
package qualavia.uz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.RadioButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import qualavia.stub.ShopRunner;
import qualavia.stub.Store;
import qualavia.uz.mainmenu.MainContainer;
import qualavia.uz.utils.Preferences;

/** The first-run language choice: the locale, the device registered in that language, then the main screen. */
@RunWith(ShopRunner.class)
public class ChooseLanguageActivityTest {

    /**
     * The stub server's store, which the app's network calls write into, so the tests can inspect
     * the registered devices.
     */
    private final Store store = ShopRunner.server().store;

    @Before
    public void setUp() {
        // Preferences needs the application context before any test reads or writes it.
        Preferences.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void choosingUzbekRegistersTheDeviceAndOpensTheMainScreenInUzbek() {
        Activity choose = Robolectric.buildActivity(ChooseLanguageActivity.class).setup().get();
        // With nothing saved, the screen starts in Russian. The second test checks the same
        // default through the checked radio button.
        assertTrue(Screens.texts(choose).contains("Далее"));
        choose.findViewById(R.id.rb_uz).performClick();
        // Clicking the radio button alone sends the device registration. The wait polls until the
        // store holds it.
        Screens.waitFor(() -> store.devices.containsKey(ShopRunner.DEVICE_ID));
        assertEquals("uz", store.devices.get(ShopRunner.DEVICE_ID).get("language").getAsString());
        assertEquals("android", store.devices.get(ShopRunner.DEVICE_ID).get("device_type").getAsString());
        // The activity's own resources have already switched to Uzbek.
        assertEquals("Keyingi", choose.getResources().getString(R.string.next));
        // Picking a language does not yet mark it as selected. Only the Next click does, as the
        // lines below check.
        assertFalse(Preferences.isLangSelected());

        choose.findViewById(R.id.btnNext).performClick();
        assertTrue(Preferences.isLangSelected());
        Intent next = shadowOf(choose).getNextStartedActivity();
        // The captured intent is reused to build MainContainer, so the main screen starts with the
        // same extras.
        assertEquals(MainContainer.class.getName(), next.getComponent().getClassName());
        Activity main = Robolectric.buildActivity(MainContainer.class, next).setup().get();
        assertTrue(Screens.texts(main).contains("Bosh sahifa"));
    }

    @Test
    public void theSavedLanguageIsTheOneChecked() {
        Activity first = Robolectric.buildActivity(ChooseLanguageActivity.class).setup().get();
        assertTrue(((RadioButton) first.findViewById(R.id.rb_ru)).isChecked());
        // Saving uz and then building the screen again shows that the checked button follows the
        // stored language.
        Preferences.setLangId("uz");
        Activity again = Robolectric.buildActivity(ChooseLanguageActivity.class).setup().get();
        assertTrue(((RadioButton) again.findViewById(R.id.rb_uz)).isChecked());
        assertFalse(((RadioButton) again.findViewById(R.id.rb_ru)).isChecked());
    }
}
