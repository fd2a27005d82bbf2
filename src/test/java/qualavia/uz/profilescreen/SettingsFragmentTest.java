/*
 * Opens settings from the profile and checks the language switch, the dark-theme switch and the
 * terms row. Choosing Uzbek registers the device's language with the stub store and reloads the
 * categories, then restarts the main screen; the restarted screen reopens settings with Uzbek
 * labels. Switching to dark restarts it again with a dark background. Each restart is followed
 * through the intent the finishing activity started, so both helpers are needed in order:
 * openSettings first, then restarted after each change.
 */
package qualavia.uz.profilescreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.widget.Switch;

import androidx.fragment.app.Fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import qualavia.stub.ShopRunner;
import qualavia.stub.Store;
import qualavia.uz.R;
import qualavia.uz.Screens;
import qualavia.uz.mainmenu.MainContainer;
import qualavia.uz.payment.Politic;
import qualavia.uz.utils.Preferences;

/** Settings — language, light/dark theme, and the terms entry. */
@RunWith(ShopRunner.class)
public class SettingsFragmentTest {

    private final Store store = ShopRunner.server().store;

    @Before
    public void signIn() {
        Preferences.init(RuntimeEnvironment.getApplication());
        Preferences.setLangId("ru");
        Preferences.setAccessToken("Bearer " + store.issueToken(1));
        Preferences.setUserId(1);
        Preferences.setSigned(true);
    }

    /**
     * The fragment currently placed in the main container.
     */
    private static Fragment shown(MainContainer main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.conainer);
    }

    /** Opens the profile from the bottom bar, then its settings entry. */
    private static MainContainer openSettings() {
        MainContainer main = Robolectric.buildActivity(MainContainer.class).setup().get();
        main.findViewById(R.id.menu3).performClick();
        Screens.waitFor(() -> Screens.texts(main).contains("Азиз Каримов"));
        main.findViewById(R.id.rl_settings_click).performClick();
        Screens.waitFor(() -> shown(main) instanceof SettingsFragment);
        return main;
    }

    /** The MainContainer that the settings screen restarted the app into. */
    private static MainContainer restarted(MainContainer old) {
        // A restart shows as the old activity finishing and a new MainContainer intent; building
        // it from that intent must land on settings again.
        assertTrue(old.isFinishing());
        Intent next = shadowOf(old).getNextStartedActivity();
        assertEquals(MainContainer.class.getName(), next.getComponent().getClassName());
        MainContainer main = Robolectric.buildActivity(MainContainer.class, next).setup().get();
        Screens.waitFor(() -> shown(main) instanceof SettingsFragment);
        return main;
    }

    @Test
    public void uzbekThenTheDarkThemeRedrawTheApp() {
        MainContainer main = openSettings();
        main.findViewById(R.id.imgUz).performClick();
        // Waits for both effects of the choice: the device record in the store, and the categories
        // reloaded with the Uzbek name of the first one.
        Screens.waitFor(() -> store.devices.containsKey(ShopRunner.DEVICE_ID)
                && Preferences.getArrayList() != null && Preferences.getArrayList().get(0).getName().equals("Elektronika"));
        assertEquals("uz", store.devices.get(ShopRunner.DEVICE_ID).get("language").getAsString());

        main = restarted(main);
        String screen = Screens.texts(main);
        assertTrue(screen, screen.contains("Sozlamalar") && screen.contains("Til"));
        Switch dark = main.findViewById(R.id.tvCheckBack);
        // The dark switch starts off, because the light theme is the starting state.
        assertFalse(dark.isChecked());

        dark.performClick();
        // Preferences.isChangedBack() is still false right after the switch is clicked.
        assertFalse(Preferences.isChangedBack());
        main = restarted(main);
        // 0xff121212 is an opaque dark grey, read from the settings fragment's root background
        // after the second restart.
        assertEquals(0xff121212, ((ColorDrawable) shown(main).getView().getBackground()).getColor());
        assertTrue(((Switch) main.findViewById(R.id.tvCheckBack)).isChecked());
    }

    @Test
    public void termsEntry() {
        MainContainer main = openSettings();
        main.findViewById(R.id.rl_app_terms).performClick();
        // The terms row starts the Politic screen.
        assertEquals(Politic.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
