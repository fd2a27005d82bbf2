package qualavia.uz.mainmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.PowerManager;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

import qualavia.stub.MessageRoutes;
import qualavia.stub.ShopRunner;
import qualavia.stub.Store;
import qualavia.uz.R;
import qualavia.uz.Screens;
import qualavia.uz.cartscreen.CartFragment;
import qualavia.uz.detailscreen.DetailCartActivity;
import qualavia.uz.detailscreen.DetailFavouriteActivity;
import qualavia.uz.favoritescreen.TabLayoutFragment;
import qualavia.uz.feedback.ChatView;
import qualavia.uz.homescreen.CategoryFragment;
import qualavia.uz.homescreen.HomeFragment;
import qualavia.uz.homescreen.ProductListFragment;
import qualavia.uz.logregscreen.SignActivity;
import qualavia.uz.profilescreen.ProfileFragment;
import qualavia.uz.utils.Preferences;

/** The bottom bar and back handling, shop links, and the cart and unread-message badges. */
@RunWith(ShopRunner.class)
public class MainContainerTest {

    /**
     * Toast text on home after the first back press; a second back press right after finishes the
     * activity.
     */
    private static final String EXIT_HINT = "Нажмите ещё раз, чтобы выйти";
    /**
     * Backend state the runner serves; tests seed devices and tokens into it and read back what
     * the app wrote.
     */
    private final Store store = ShopRunner.server().store;

    @Before
    public void setUp() {
        Preferences.init(RuntimeEnvironment.getApplication());
        // as the splash leaves them after a run where the language was chosen
        Preferences.setLangSelected(true);
        // Main menu and home are the start screens; a test that needs another start screen
        // overwrites these before opening.
        Preferences.setSelectedMenuScreen("MAIN_MENU");
        Preferences.setSelectedHome("HOME");
    }

    /** Opens the main screen and lets its 200 ms link delay pass. */
    private MainContainer open(Intent intent) {
        MainContainer main = Robolectric.buildActivity(MainContainer.class, intent).setup().get();
        // 250 ms is 50 ms past the link delay, so a link from the intent or preferences has been
        // acted on by the time this returns.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        return main;
    }

    private MainContainer openLink(String url) {
        // A VIEW intent aimed at MainContainer, the way a shop link arrives.
        return open(new Intent(Intent.ACTION_VIEW, Uri.parse(url), RuntimeEnvironment.getApplication(), MainContainer.class));
    }

    private static Fragment shown(MainContainer main) {
        // The fragment now in the main container, or null before the first one is added.
        return main.getSupportFragmentManager().findFragmentById(R.id.conainer);
    }

    private static void waitShown(MainContainer main, Class<? extends Fragment> type) {
        Screens.waitFor(() -> type.isInstance(shown(main)));
    }

    private static String started(Activity activity) {
        // The start may be posted, so this waits with peek first; getNextStartedActivity then
        // removes the intent, so the next call sees the next start.
        Screens.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private void signIn(int readMessages) {
        // A token the store issued for user 1, so authenticated calls succeed.
        Preferences.setAccessToken("Bearer " + store.issueToken(1));
        Preferences.setUserId(1);
        Preferences.setSigned(true);
        // The count of messages already seen; with 0 read and one message on the server, the
        // unread badge shows 1.
        Preferences.setMessageCount(readMessages);
    }

    @Test
    public void bottomBarOpensEachScreenAndProfileAsksGuestsToSignIn() {
        MainContainer main = open(null);
        waitShown(main, HomeFragment.class);
        main.findViewById(R.id.menu1).performClick();
        waitShown(main, TabLayoutFragment.class);
        main.findViewById(R.id.menu2).performClick();
        // Chat, and the profile for a guest, open activities rather than fragments, so these
        // checks read the started intent.
        assertEquals(ChatView.class.getName(), started(main));
        main.findViewById(R.id.menu3).performClick();
        assertEquals(SignActivity.class.getName(), started(main));
        main.findViewById(R.id.menu4).performClick();
        waitShown(main, CartFragment.class);
        main.findViewById(R.id.menu0).performClick();
        waitShown(main, HomeFragment.class);

        // Signing in while the screen is open is enough: the same profile tab then shows the
        // fragment instead of sign-in.
        signIn(1);
        main.findViewById(R.id.menu3).performClick();
        waitShown(main, ProfileFragment.class);
    }

    @Test
    public void backReturnsToHomeAndTwoQuickBacksOnHomeExit() {
        MainContainer main = open(null);
        waitShown(main, HomeFragment.class);
        // A fragment pushed over home; one back returns to home without finishing.
        main.goForward(new CategoryFragment());
        waitShown(main, CategoryFragment.class);
        main.onBackPressed();
        waitShown(main, HomeFragment.class);
        assertFalse(main.isFinishing());

        // On home the first back only shows the hint; only the second one finishes.
        main.onBackPressed();
        assertEquals(EXIT_HINT, ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void chatOpenedFromACartProductLeavesBackToExit() {
        signIn(1);
        // a cart product's page (DetailCartActivity) leaves these when its Chat button opens the main screen
        Preferences.setSelectedHome("DETAIL_CART");
        Preferences.setSelectedMenuScreen("CHAT");
        MainContainer main = open(null);
        // The saved menu screen starts the chat at once, and back on the main screen then shows
        // the exit hint, as on home.
        assertEquals(ChatView.class.getName(), started(main));
        main.onBackPressed();
        assertEquals(EXIT_HINT, ShadowToast.getTextOfLatestToast());
    }

    @Test
    @Config(qualifiers = "w1600dp-h1000dp-land")
    public void tabletHomeButtonOfCartAndFavouriteProductsOpensTheHomeScreen() {
        // Both detail pages are checked; the large landscape qualifiers select the layout that has
        // menu0_tab.
        for (Class<? extends Activity> detail : java.util.List.of(DetailCartActivity.class, DetailFavouriteActivity.class)) {
            Preferences.setSelectedProductId(1);
            Activity page = Robolectric.buildActivity(detail).setup().get();
            page.findViewById(R.id.menu0_tab).performClick();
            Intent next = shadowOf(page).getNextStartedActivity();
            assertEquals(MainContainer.class.getName(), next.getComponent().getClassName());
            // The intent the detail page sent, fed to a new main screen, must land on home.
            waitShown(open(next), HomeFragment.class);
        }
    }

    @Test
    public void catalogLinkListsThatCatalogAndBackGoesHome() {
        MainContainer main = openLink("https://shop.example/catalog/computers");
        waitShown(main, ProductListFragment.class);
        // The list loads after the screen opens, so this waits for one expected product before
        // reading the texts.
        Screens.waitFor(() -> Screens.texts(main).contains("Lenovo Legion 5 RTX 4060"));
        String texts = Screens.texts(main);
        assertTrue(texts, texts.contains("Apple MacBook Air M2"));
        // A phone must be absent, so the list holds only that catalog's products.
        assertFalse(texts, texts.contains("Samsung Galaxy A54"));
        main.onBackPressed();
        waitShown(main, HomeFragment.class);
    }

    @Test
    public void brandPushLinkListsOnlyThatBrand() {
        // as the splash keeps a push's shop link, after the monitors' list was filtered to LG
        Preferences.setLinkFromFirebase("https://shop.example/brands/lg");
        Preferences.setSelectedId(122);
        Preferences.saveBrands(new java.util.ArrayList<>(java.util.List.of(5)));
        MainContainer main = open(null);
        waitShown(main, ProductListFragment.class);
        Screens.waitFor(() -> Screens.texts(main).contains("LG UltraGear 24\""));
        // Leaves time for late results, so the check that no Samsung product appears is not made
        // too early.
        Screens.settle(500);
        String texts = Screens.texts(main);
        assertTrue(texts, texts.contains("LG F2J3 6 кг"));
        assertFalse(texts, texts.contains("Samsung"));
        // The push link is cleared once handled, so a later open does not follow it again.
        assertNull(Preferences.getLinkFromFirebase());
    }

    @Test
    public void cartBadgeCountsThePiecesInTheCart() {
        JsonObject device = new JsonObject();
        JsonArray cart = new JsonArray();
        // 2 + 1 pieces on two lines: the badge must read 3, the sum of quantities, not 2, the
        // number of lines.
        for (int[] line : new int[][]{{5001, 2}, {5011, 1}}) {
            JsonObject item = new JsonObject();
            item.addProperty("item_shop_id", line[0]);
            item.addProperty("quantity", line[1]);
            cart.add(item);
        }
        device.add("cart", cart);
        // Seeded under this device's id before the screen opens.
        store.devices.put(ShopRunner.DEVICE_ID, device);
        MainContainer main = open(null);
        TextView badge = main.findViewById(R.id.tvCartCount);
        Screens.waitFor(() -> badge.getText().toString().equals("3"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // decodes the logo for real
    public void unreadBadgeAndANewMessageOnTheSocketRaiseTheNotification() {
        signIn(0);
        // Listener count before opening; the later wait uses it to know the screen has subscribed.
        int listening = ShopRunner.echo().listeners(1);
        MainContainer main = open(null);
        View badge = main.findViewById(R.id.rl_count);
        TextView count = main.findViewById(R.id.tvMessageCount);
        Screens.waitFor(() -> badge.getVisibility() == View.VISIBLE && count.getText().toString().equals("1"));

        NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        Screens.waitFor(() -> ShopRunner.echo().listeners(1) > listening);
        // Sent only once the new listener exists, so the screen can receive it.
        MessageRoutes.reply(store, 1, "Ваш заказ готов к выдаче");
        // the notification shows when the message arrives and is cleared 4 s later
        Screens.waitFor(() -> !shadowOf(notifications).getAllNotifications().isEmpty());
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("У вас новое сообщение", shown.extras.getString(Notification.EXTRA_TEXT));
        assertNotNull(shown.getLargeIcon()); // the shop's logo, decoded from its image
        // The unread count goes from 1 to 2 with the new message.
        Screens.waitFor(() -> count.getText().toString().equals("2"));
        // the phone's CPU was kept awake for the notification, for ten seconds
        PowerManager.WakeLock awake = ShadowPowerManager.getLatestWakeLock();
        // 11 s is past the ten-second hold, and by then the lock must be released.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertFalse(awake.isHeld());
    }
}
