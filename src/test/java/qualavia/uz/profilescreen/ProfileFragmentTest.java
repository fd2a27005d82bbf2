/*
 * Checks what the profile tab shows for user 1 and replaces the avatar through the camera path,
 * acting as the camera app itself. The test writes a JPEG to the file named in the capture intent,
 * returns RESULT_OK, then waits for the stub store's user record to gain an image object. It then
 * advances the main looper until the avatar shows a bitmap, and reads the uploaded picture back
 * from its URL to check its size. A second test clears every token in the store, so opening the
 * profile fails authentication and sends the user to sign in.
 */
package qualavia.uz.profilescreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.time.Duration;

import javax.imageio.ImageIO;

import qualavia.stub.ShopRunner;
import qualavia.stub.Store;
import qualavia.uz.R;
import qualavia.uz.Screens;
import qualavia.uz.logregscreen.SignActivity;
import qualavia.uz.mainmenu.MainContainer;
import qualavia.uz.utils.Preferences;

/** The profile (name, phone, cashback, avatar) and a new avatar from the camera; a revoked session. */
@RunWith(ShopRunner.class)
public class ProfileFragmentTest {

    private final Store store = ShopRunner.server().store;
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs before each test: user 1 signed in with a freshly issued token, in Russian.
     */
    @Before
    public void signIn() {
        Preferences.init(app);
        Preferences.setLangId("ru");
        Preferences.setAccessToken("Bearer " + store.issueToken(1));
        Preferences.setUserId(1);
        Preferences.setSigned(true);
    }

    private MainContainer openProfile() {
        MainContainer main = Robolectric.buildActivity(MainContainer.class).setup().get();
        main.findViewById(R.id.menu3).performClick();
        return main;
    }

    @Test
    public void showsTheUserAndANewAvatarFromTheCamera() throws Exception {
        MainContainer main = openProfile();
        Screens.waitFor(() -> Screens.texts(main).contains("Азиз Каримов"));
        String screen = Screens.texts(main);
        // Cashback is shown with space-grouped thousands and the currency, and the phone in the
        // masked +998 (90) format.
        assertTrue(screen, screen.contains("25 000 сум"));
        assertTrue(screen, screen.contains("+998 (90) 123-45-67"));

        // All three permissions are granted up front, so the permission check passes straight to
        // the choice dialog.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        ImageView avatar = main.findViewById(R.id.imgProfileNew);
        avatar.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1)); // the permission check runs 1 ms later
        Screens.waitFor(() -> ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog);
        android.app.AlertDialog choose = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(choose).clickOnItem(0); // "Сделать фото"

        // The capture intent names the output file; the test creates its folder and writes the
        // photo there itself, acting as the camera.
        Intent camera = shadowOf(main).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        photo.getParentFile().mkdirs();
        // A 40×30 bitmap saved as a quality-90 JPEG; its size is checked again after the upload.
        Bitmap shot = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);

        try (FileOutputStream out = new FileOutputStream(photo)) {
            shot.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The result carries no data intent because the picture is already in the output file.
        shadowOf(main).receiveResult(camera, Activity.RESULT_OK, null);

        JsonObject user = Store.find(store.list("users"), "id", 1);
        // The user's image field turns into a JSON object once the upload reaches the store, and
        // the new URL is taken from it.
        Screens.waitFor(() -> user.get("image").isJsonObject());
        String url = user.getAsJsonObject("image").get("url").getAsString();
        // the app waits 15 s for the server, then loads the new picture
        Screens.waitFor(() -> {
            // Each poll advances the main looper by one second, so the 15-second wait passes in
            // about fifteen polls.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return shown(avatar) instanceof BitmapDrawable;
        });
        // The shown avatar is drawn at normal scale, not scaled.
        assertEquals(1f, avatar.getScaleX(), 0f);
        // what the server keeps at the new URL is the JPEG of the photo taken
        BufferedImage uploaded = ImageIO.read(new URL(url));
        // The 40 and 30 match the bitmap written above, which ties the stored file to this photo.
        assertEquals(40, uploaded.getWidth());
        assertEquals(30, uploaded.getHeight());
    }

    /**
     * When the image is set with a fade, the view holds a TransitionDrawable; its layer 1 is the
     * image faded to, so that is what counts as shown.
     */
    private static Drawable shown(ImageView view) {
        Drawable d = view.getDrawable();
        return d instanceof TransitionDrawable ? ((TransitionDrawable) d).getDrawable(1) : d;
    }

    @Test
    public void anExpiredSessionSendsTheUserToSignIn() {
        // With no tokens in the store, the issued token is unknown and the profile request fails
        // authentication.
        store.tokens.clear();
        MainContainer main = openProfile();
        Screens.waitFor(() -> !Preferences.isSigned());
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SignActivity.class.getName(), next.getComponent().getClassName());
        // The stored user id is reset to 0, and no part of the user's name remains on screen.
        assertEquals(0, Preferences.getUserId());
        assertFalse(Screens.texts(main).contains("Азиз"));
    }
}

