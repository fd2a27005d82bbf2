/*
 * Opens the address stored in Preferences in a WebView under a themed toolbar; the toolbar's back
 * button closes the screen.
 */
package qualavia.uz.payment;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import qualavia.uz.R;
import qualavia.uz.utils.Preferences;

/*
 * Preferences.getUrl() dagi sahifani WebView da ochadi (push-xabar yoki banner havolasi).
 */
public class WebActivity extends AppCompatActivity {

    Toolbar toolbar;
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Preferences.init(this);
        if (Preferences.isChangedBack()) {
            setContentView(R.layout.activity_web);
        } else {
            setContentView(R.layout.activity_web_dark);
        }
        initUI();
    }

    public void initUI() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(v -> finish());
        webView = findViewById(R.id.webview);
        // JavaScript and DOM storage are turned on so that pages relying on scripts and
        // localStorage work.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to an external browser.
        webView.setWebViewClient(new WebViewClient());
        String url = Preferences.getUrl();
        // A null or empty address loads nothing, and the page stays blank.
        if (url != null && !url.isEmpty()) {
            webView.loadUrl(url);
        }
    }
}
