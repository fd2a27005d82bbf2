/*
 * Signs a user in through Preferences with a token the stub server's store issues for user 1. It
 * then opens the main container, switches to the menu3 tab and waits for the chat icon. It checks
 * that the chat icon starts ChatView loading the chat page in its web view, and that the call
 * button starts a dial intent. Both intents are read in that order from the main screen's queue of
 * started activities.
 */
package qualavia.uz.feedback;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import qualavia.stub.ShopRunner;
import qualavia.uz.R;
import qualavia.uz.Screens;
import qualavia.uz.mainmenu.MainContainer;
import qualavia.uz.utils.Preferences;

/** The chat page from the profile, and the profile's call button. */
@RunWith(ShopRunner.class)
public class ChatViewTest {

    /**
     * The address the chat screen's web view must have loaded last for assertChatOpens to pass.
     */
    private static final String CHAT_PAGE = "https://chat.example/online/chat1";

    /**
     * Checks that the intent targets ChatView, then builds ChatView from that same intent and
     * reads the last URL Robolectric recorded on its web view.
     */
    private static void assertChatOpens(Intent next) {
        assertEquals(ChatView.class.getName(), next.getComponent().getClassName());
        ChatView chat = Robolectric.buildActivity(ChatView.class, next).setup().get();
        assertEquals(CHAT_PAGE, shadowOf((WebView) chat.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void chatFromTheProfileAndTheCallButton() {
        Preferences.init(RuntimeEnvironment.getApplication());
        Preferences.setLangId("ru");
        // The token and the user id set next both refer to user 1 of the stub store.
        Preferences.setAccessToken("Bearer " + ShopRunner.server().store.issueToken(1));
        Preferences.setUserId(1);
        Preferences.setSigned(true);
        MainContainer main = Robolectric.buildActivity(MainContainer.class).setup().get();
        main.findViewById(R.id.menu3).performClick();
        // The tab's views are created only after its screen is shown, so the chat icon is looked
        // up only after this wait.
        Screens.waitFor(() -> main.findViewById(R.id.imgChat) != null);
        main.findViewById(R.id.imgChat).performClick();
        assertChatOpens(shadowOf(main).getNextStartedActivity());

        // getNextStartedActivity takes intents one at a time, so after the chat intent was taken
        // this call returns the dial intent.
        main.findViewById(R.id.imgNewCall).performClick();
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:+998000000000", call.getDataString());
    }
}
