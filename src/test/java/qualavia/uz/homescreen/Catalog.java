package qualavia.uz.homescreen;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import qualavia.uz.R;
import qualavia.uz.mainmenu.MainContainer;
import qualavia.uz.utils.Preferences;

/** What the catalog tests share: the main screen as the splash opens it, time passing on the phone, taps by text. */
public final class Catalog {

    private Catalog() {
    }

    /** The main screen that home() opened, to pause and resume it as other screens come and go. */
    public static ActivityController<MainContainer> controller;

    /** The main screen on its home page, as the splash opens it after a language was chosen. */
    public static MainContainer home() {
        Preferences.init(RuntimeEnvironment.getApplication());
        Preferences.setLangSelected(true);
        Preferences.setSelectedMenuScreen("MAIN_MENU");
        Preferences.setSelectedHome("HOME");
        // Kept so that tests opening other activities can pause and resume the main screen by
        // hand.
        controller = Robolectric.buildActivity(MainContainer.class).setup();
        MainContainer main = controller.get();
        // Ready only when all four hold: the home fragment shows, the loading overlay is gone, and
        // both the groups and brands lists have rows. Waiting on fewer lets a tap land on an empty
        // list.
        until(() -> shown(main) instanceof HomeFragment && !main.findViewById(R.id.rl_loading).isShown()
                && ((RecyclerView) main.findViewById(R.id.recyclerview)).getChildCount() > 0
                && ((RecyclerView) main.findViewById(R.id.recyclerview_brands)).getChildCount() > 0);
        return main;
    }

    /** Lets the phone's time run (delayed work on the main thread) while the server's answers arrive, until the condition holds. */
    public static void until(BooleanSupplier condition) {
        // The 15 s limit is wall-clock time. The phone's clock moves 100 ms a turn, so it runs
        // well ahead of this limit.
        long end = System.currentTimeMillis() + 15_000;
        while (true) {
            // Runs the main thread's posted and delayed work for 100 ms of the phone's time. The
            // condition is checked only after each step, never before the first.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("the screen did not get there in 15 s");
            // A short real pause lets the server's answers, which come on other threads, reach the
            // main thread between steps.
            sleep(10);
        }
    }

    /** Lets the phone's time run for a while (its clock runs about ten times faster than the test's). */
    public static void pass(long millis) {
        // Each 100 ms step costs 10 ms of real sleep, hence about ten times. pass(500) runs 5
        // steps, and a value from 1 to 100 still runs one step.
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            sleep(10);
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** The screen that the main container shows. */
    public static Fragment shown(MainContainer main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.conainer);
    }

    /** Pulls the list down from its top, as a finger does to refresh it. */
    public static void pull(SwipeRefreshLayout swipeToRefresh) {
        long t = SystemClock.uptimeMillis();
        float x = swipeToRefresh.getWidth() / 2f;
        // The finger goes down near the top (y 10), where a pull starts a refresh.
        swipeToRefresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        // The moves go 60, 110, ... 1160 in 50-pixel steps. Each event's time grows with the
        // distance, so the drag has a steady speed.
        for (int y = 60; y <= 1200; y += 50) {
            swipeToRefresh.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        swipeToRefresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 1300, MotionEvent.ACTION_UP, x, 1200, 0));
        // the spinner then settles and, at its animation's end, tells the screen; Robolectric runs view animations
        // without that end call on the view, so it is made here
        if (swipeToRefresh.isRefreshing()) {
            ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipeToRefresh, "mListener")).onRefresh();
        }
    }

    /** The shown view that carries the text. */
    public static TextView text(View root, String text) {
        // A hidden view and everything under it are skipped. The search is depth-first in child
        // order, returns the first match, and returns null when nothing matches.
        if (!root.isShown()) return null;
        // contentEquals compares the whole text, so a view whose text only contains the string
        // does not match.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = text(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The list row (or the screen part) that shows the text. */
    public static View row(View root, String text) {
        View view = text(root, text);
        if (view == null) throw new AssertionError("nothing on the screen shows " + text);
        while (!(view.getParent() instanceof RecyclerView)) view = (View) view.getParent();
        return view;
    }

    /** Taps what shows the text (the nearest part of the screen that reacts to a tap). */
    public static void tap(View root, String text) {
        View view = text(root, text);
        if (view == null) throw new AssertionError("nothing on the screen shows " + text);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
    }

    /** The texts of the views with the id under the root, in the screen's order. */
    public static List<String> texts(View root, int id) {
        List<String> out = new ArrayList<>();
        collect(root, id, out);
        return out;
    }

    private static void collect(View view, int id, List<String> out) {
        // Hidden views and their children add nothing, so the list holds only shown texts, in
        // depth-first order.
        if (!view.isShown()) return;
        if (view.getId() == id && view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), id, out);
        }
    }
}
