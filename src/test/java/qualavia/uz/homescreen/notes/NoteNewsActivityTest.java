/*
 * Drives the news and notifications screen through Robolectric against the stub shop server. Each
 * test reaches the screen from the home screen's news entry, or builds a detail page directly from
 * ids kept in Preferences. The helpers work as one path: open pauses the home screen and builds
 * the activity it started, list finds a tab's fragment view, age waits for a row's date text, and
 * badge resumes the home screen to read its unread count. Tests that edit the store or make paths
 * fail do so before the screen is built, so the changes are in place when it loads.
 */
package qualavia.uz.homescreen.notes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Collections;
import java.util.List;

import qualavia.stub.ShopRunner;
import qualavia.stub.Store;
import qualavia.uz.R;
import qualavia.uz.Screens;
import qualavia.uz.detailscreen.DetailNote;
import qualavia.uz.detailscreen.DetailSingleNote;
import qualavia.uz.detailscreen.DetainNews;
import qualavia.uz.homescreen.Catalog;
import qualavia.uz.homescreen.News;
import qualavia.uz.homescreen.Notes;
import qualavia.uz.mainmenu.MainContainer;
import qualavia.uz.utils.App;
import qualavia.uz.utils.Preferences;

/** The news (paged) and notifications lists, their pages, viewed marks, ages; a note push's page. */
@RunWith(ShopRunner.class)
public class NoteNewsActivityTest {

    /**
     * The two labels a row's viewed text shows, before and after its post is opened. They are
     * compared with TextView contents through contentEquals and with a list of copies.
     */
    private static final String NEW = "Не просмотрено", VIEWED = "Просмотрено";

    /** The news and notifications screen, opened from the home screen's news entry. */
    private static NoteNewsActivity open(MainContainer main) {
        // The click makes the home screen start the news screen. Pausing Catalog.controller
        // afterwards stands for leaving the home screen, and badge resumes it later.
        main.findViewById(R.id.imgNew).performClick();
        Catalog.controller.pause();
        // Builds the news screen from the very intent the home screen started, so any extras it
        // carries reach the activity.
        return Robolectric.buildActivity(NoteNewsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /**
     * Returns the view of the first fragment that is an instance of the tab class, or fails the
     * test by name when there is none. This works in whatever order the fragment manager lists its
     * fragments.
     */
    private static View list(NoteNewsActivity screen, Class<? extends Fragment> tab) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) if (tab.isInstance(f)) return f.getView();
        throw new AssertionError("no " + tab.getSimpleName() + " tab");
    }

    /**
     * Resumes the home screen, lets 500 pass through Catalog.pass so the screen can update, then
     * reads its unread counter as text.
     */
    private static String badge(MainContainer main) {
        Catalog.controller.resume();
        Catalog.pass(500);
        return ((TextView) main.findViewById(R.id.tvNewCount)).getText().toString();
    }

    @Test
    public void newsComePageByPageAndOpeningOneMarksItViewed() {
        MainContainer main = Catalog.home();
        NoteNewsActivity screen = open(main);
        Catalog.until(() -> Catalog.texts(list(screen, News.class), R.id.tvNewTittle).size() == 12); // ten, then the other two
        // Letting more time pass before counting again shows that the list stays at twelve once
        // both pages are in, rather than growing further.
        Catalog.pass(5000);
        List<String> titles = Catalog.texts(list(screen, News.class), R.id.tvNewTittle);
        assertEquals(12, titles.size());
        assertEquals("Гарантия магазина", titles.get(0)); // newest first
        assertEquals("Открытие нового магазина", titles.get(11));
        // Every one of the twelve rows starts unviewed.
        assertEquals(Collections.nCopies(12, NEW), Catalog.texts(list(screen, News.class), R.id.tvNewViewed));

        // The row view is kept, so the later check reads the same row that was tapped once the
        // detail page reports the visit.
        View row = Catalog.row(list(screen, News.class), "Гарантия магазина");
        row.findViewById(R.id.tvNext).performClick();
        Intent page = shadowOf(screen).getNextStartedActivity();
        // Builds the detail page from the intent the row's tap started; its body text comes from
        // the server, hence the wait.
        DetainNews news = Robolectric.buildActivity(DetainNews.class, page).setup().get();
        Catalog.until(() -> Screens.texts(news).contains("Год гарантии на всё."));
        assertTrue(Screens.texts(news).contains("Гарантия магазина\n"));
        // The row flips to viewed only after the page has loaded, so this waits rather than
        // asserting at once. Starting from twelve news and three notifications, fifteen unread,
        // one opened post leaves fourteen.
        Catalog.until(() -> VIEWED.contentEquals(((TextView) row.findViewById(R.id.tvNewViewed)).getText()));
        assertEquals("14", badge(main)); // 11 news and 3 notifications unread
    }

    @Test
    public void notificationsOpenTheirPageAndAreMarkedViewed() {
        MainContainer main = Catalog.home();
        NoteNewsActivity screen = open(main);
        ((ViewPager) screen.findViewById(R.id.viewpager)).setCurrentItem(1);
        // The notifications tab is the pager's second page, and its three rows come newest first.
        Catalog.until(() -> Catalog.texts(list(screen, Notes.class), R.id.tvNoteTittle).size() == 3);
        assertEquals(List.of("Заказ", "Акция", "Добро пожаловать"), Catalog.texts(list(screen, Notes.class), R.id.tvNoteTittle));

        View row = Catalog.row(list(screen, Notes.class), "Акция");
        // In a notification row it is the see-more text, not a next link, that opens the detail
        // page.
        row.findViewById(R.id.tvSeeMoreDesc).performClick();
        DetailNote note = Robolectric.buildActivity(DetailNote.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        Catalog.until(() -> Screens.texts(note).contains("Скидка 10% на часы.\n"));
        // Starting from fifteen unread, opening one notification leaves fourteen.
        Catalog.until(() -> VIEWED.contentEquals(((TextView) row.findViewById(R.id.tvNoteViewed)).getText()));
        assertEquals("14", badge(main)); // 12 news and 2 notifications unread
    }

    /** The age that a tab's row shows for a post. */
    private static String age(NoteNewsActivity screen, Class<? extends Fragment> tab, String title, int id) {
        // Waits until a row with that title exists, then until its date view has text, because the
        // age is filled in after the row itself appears.
        Catalog.until(() -> Catalog.text(list(screen, tab), title) != null);
        TextView age = Catalog.row(list(screen, tab), title).findViewById(id);
        Catalog.until(() -> age.getText().length() > 0);
        return age.getText().toString();
    }

    @Test
    public void fiveWeeksAgoShowsAsAMonthAgo() {
        // Thirty-five days back from now, in the store's date-time format, so the result does not
        // depend on the day the test runs.
        String fiveWeeks = LocalDateTime.now().minusDays(35).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        Store store = ShopRunner.server().store;
        // Dates post 1 and notification 1 before the screen loads them. The assertions below read
        // these under the titles of the oldest news post and the welcome notification.
        Store.find(store.list("posts"), "id", 1).addProperty("created_at", fiveWeeks);
        Store.find(store.list("notifications"), "id", 1).addProperty("created_at", fiveWeeks);
        NoteNewsActivity screen = open(Catalog.home());
        // Thirty-five days is past four weeks, and the row shows it as one month.
        assertEquals("1 мес. назад", age(screen, News.class, "Открытие нового магазина", R.id.tvDateTime));
        ((ViewPager) screen.findViewById(R.id.viewpager)).setCurrentItem(1);
        assertEquals("1 мес. назад", age(screen, Notes.class, "Добро пожаловать", R.id.tvDateNote));
    }

    /**
     * Each detail page is built with no intent and takes its id from Preferences. With both list
     * endpoints answering 500, every page must show the retry view instead of content.
     */
    @Test
    public void aPostOrNotificationTheServerFailsOffersToTryAgain() {
        Store store = ShopRunner.server().store;
        // Store.failing maps a request path to the status the stub server answers it with.
        store.failing.put("/api/posts", 500);
        store.failing.put("/api/notifications", 500);
        Preferences.init(RuntimeEnvironment.getApplication());
        App.changeApiBaseUrl(""); // as the splash does
        // Setting the ids inside the loop gives every page the same starting Preferences: news
        // pages read id 1 and note pages id 5.
        for (Class<? extends Activity> page : new Class[]{DetainNews.class, DetailNote.class, DetailSingleNote.class}) {
            Preferences.setSelectedNewId(1);
            Preferences.setSelectedNoteId(5);
            Activity shown = Robolectric.buildActivity(page).setup().get();
            // A page passes only once its no-connection view is shown.
            Screens.waitFor(() -> shown.findViewById(R.id.rl_no_internet_connection).isShown());
        }
    }

    /**
     * A note push is opened as DetailSingleNote with no intent, so the note id comes from
     * Preferences, as the splash leaves it.
     */
    @Test
    public void aNotePushOpensItsPage() {
        Preferences.init(RuntimeEnvironment.getApplication());
        App.changeApiBaseUrl(""); // as the splash does
        Preferences.setSelectedNoteId(5); // as the splash keeps a push's FIREBASE_ID
        DetailSingleNote pushed = Robolectric.buildActivity(DetailSingleNote.class).setup().get();
        // Both the note's body and its title appear, each followed by a newline in the screen's
        // texts.
        Catalog.until(() -> Screens.texts(pushed).contains("Возвращаем до 3% кэшбэком.\n"));
        assertTrue(Screens.texts(pushed).contains("Кэшбэк за покупки\n"));
    }
}
