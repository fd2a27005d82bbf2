package qualavia.uz;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

/** What the tests share: waiting for the app's network answers, and reading what a screen shows. */
public final class Screens {

    private Screens() {
    }

    /** Runs the main looper (where Retrofit delivers its answers) until the condition holds, at most 30 s. */
    public static void waitFor(BooleanSupplier condition) {
        // The deadline uses the wall clock, because the answers come from other threads in real
        // time and idling the looper alone cannot bring them.
        long end = System.currentTimeMillis() + 30_000;
        while (true) {
            // The looper is idled before the check, so answers already posted are delivered first.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("the screen did not get there in 30 s");
            try {
                // The short sleep lets the HTTP threads make progress between idles.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the main looper for a while (for answers the test can't wait on by a condition). */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        // The do-while loop idles at least once, even for 0 ms.
        do {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        } while (System.currentTimeMillis() < end);
    }

    /** Every text that the screen shows, one a line. */
    public static String texts(Activity activity) {
        StringBuilder out = new StringBuilder();
        collect(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    public static String texts(View root) {
        StringBuilder out = new StringBuilder();
        collect(root, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // Hidden views are skipped along with all their children, so only what a user sees is
        // listed.
        if (!view.isShown()) return;
        // Empty texts add no line.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
