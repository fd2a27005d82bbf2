/*
 * Embeds a web chat page in a fragment. It inflates the light or dark layout by preference and
 * records "CHAT" as the selected menu screen. It then sets the activity window to pan for the soft
 * keyboard, configures the WebView and loads the chat address.
 */
package qualavia.uz.feedback;

import android.os.Bundle;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import qualavia.uz.R;
import qualavia.uz.utils.Preferences;

public class FeedbackFragment extends Fragment {
    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	Preferences.init(getActivity());
        if(view!=null){
            ViewGroup parent = (ViewGroup)view.getParent();
            if(parent!=null)
                parent.removeView(view);
        }
        try {
            if (Preferences.isChangedBack()) {
                view = inflater.inflate(R.layout.feedback_fragment, container, false);
            } else {
                view = inflater.inflate(R.layout.feedback_fragment_dark, container, false);
            }
        }catch (InflateException e){
        }
        Preferences.setSelectedMenuScreen("CHAT");
        // Set on the activity's window, so panning rather than resizing applies to the whole
        // activity while this page is shown; it keeps the focused chat input visible above the
        // keyboard.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        final WebView webView =  view.findViewById(R.id.webview);
		// JavaScript and DOM storage let the chat page's scripts run and keep data in the browser.
		webView.getSettings().setJavaScriptEnabled(true);
		// Wide viewport with overview mode scales the page to fit the screen width.
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setDomStorageEnabled(true);
		// Pinch zoom is enabled while the on-screen zoom buttons stay hidden.
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setDisplayZoomControls(false);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setDefaultTextEncodingName("utf-8");
		webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		webView.setVerticalScrollBarEnabled(true);
		webView.setHorizontalScrollBarEnabled(true);
		webView.loadUrl("https://chat.example/online/chat1");
        return  view;
    }
}
