// The start: runs the app in its host (Robolectric stands in for the phone) against the shop stand-in.
// Android creates the manifest's Application and launcher activity; the start lets the splash finish, follows each
// activity that opens, prints the screen and its visible texts and saves a screenshot (target/start-N.png).
// On a first run that is ChooseLanguageActivity; the start then picks Russian and taps "Next", as a person would.
// Run: mvn -q test -Dtest=Start
package qualavia.start;

import qualavia.stub.ShopRunner;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(ShopRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    private int screens;

    @Test
    public void run() throws Exception {
        android.content.Context context = RuntimeEnvironment.getApplication();
        System.out.println("Shop stand-in at " + ShopRunner.server().url());
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity = show(launch);
        int next = context.getResources().getIdentifier("btnNext", "id", context.getPackageName());
        if (activity.findViewById(next) != null) {
            activity.findViewById(next).performClick();
            show(shadowOf(activity).getNextStartedActivity());
        }
    }

    /** Opens the activity of the intent, lets it work (3.5 s: the splash waits 3 s), then follows what it starts. */
    private Activity show(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        settle(3500);
        Intent started = shadowOf(activity).getNextStartedActivity();
        if (started != null && activity.isFinishing()) return show(started);
        print(activity);
        return activity;
    }

    public static void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            // the phone's clock runs on with the real one: frames, layouts and animations happen
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    private void print(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("== Screen: " + activity.getClass().getName());
        StringBuilder texts = new StringBuilder();
        collect(root, texts);
        System.out.print(texts);
        String file = System.getProperty("start.screenshot.dir", "target") + "/start-" + (++screens) + ".png";
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   screenshot: " + file);
    }

    private static void collect(View view, StringBuilder out) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("   ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
