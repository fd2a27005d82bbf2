/*
 * Shows a text page fetched from the server in a themed screen with a toolbar, a title and an HTML
 * body. onCreate picks the layout, initUI binds the views, and getPage then requests the page and
 * either fills the views or shows the retry panel; the retry button runs getPage again. The
 * Privacy and AboutUs subclasses override just pageType() and pageTitle(), so the layout, the
 * request and the error handling are shared.
 */
package qualavia.uz.payment;

import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import qualavia.uz.R;
import qualavia.uz.models.aboutus.AboutUs;
import qualavia.uz.utils.App;
import qualavia.uz.utils.Preferences;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/*
 * Foydalanuvchi shartnomasi (ro'yxatdan o'tish va Sozlamalar ekranlaridan ochiladi).
 * Matn serverdan olinadi: GET /api/pages?type=terms
 * Privacy va AboutUs ham shu ekran, boshqa sahifa turi bilan.
 */
public class Politic extends AppCompatActivity {

    /**
     * Page type sent with the request; a subclass overrides it to load another page through this
     * same screen.
     */
    protected String pageType() {
        return "terms";
    }

    /**
     * String resource id for the toolbar title; it is read once, in initUI.
     */
    protected int pageTitle() {
        return R.string.info_terms_title;
    }

    Toolbar toolbar;
    TextView tvTittle, tvText;
    Button btnTryConnect;
    RelativeLayout rl_loading, rl_not_internet_connection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Preferences.init(this);
        // True selects activity_info_page and false the _dark variant; both layouts must contain
        // every id that initUI looks up, or findViewById returns null and initUI throws.
        if (Preferences.isChangedBack()) {
            setContentView(R.layout.activity_info_page);
        } else {
            setContentView(R.layout.activity_info_page_dark);
        }
        initUI();
        getPage();
    }

    public void initUI() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(pageTitle());
        toolbar.setNavigationOnClickListener(v -> finish());
        tvTittle = findViewById(R.id.tv_info_title);
        tvText = findViewById(R.id.tv_info_text);
        // Makes links inside the HTML body respond to taps.
        tvText.setMovementMethod(LinkMovementMethod.getInstance());
        rl_loading = findViewById(R.id.rl_loading);
        rl_not_internet_connection = findViewById(R.id.rl_no_internet_connection);
        btnTryConnect = findViewById(R.id.btn_try_connect);
        btnTryConnect.setOnClickListener(v -> {
            rl_not_internet_connection.setVisibility(View.GONE);
            rl_loading.setVisibility(View.VISIBLE);
            getPage();
        });
    }

    public void getPage() {
        App.changeApiBaseUrl("");
        // Retrofit's enqueue runs the call off the main thread and, on Android, delivers the
        // callback on the main thread, so the views can be changed directly inside it.
        App.getAsonApi().getInfo("XMLHttpRequest", "application/json", pageType()).enqueue(new Callback<AboutUs>() {
            @Override
            public void onResponse(Call<AboutUs> call, Response<AboutUs> response) {
                rl_loading.setVisibility(View.GONE);
                // A page is shown only for a 2xx status with a body and a non-null data object;
                // any other reply, such as a 404, shows the retry panel.
                if (response.isSuccessful() && response.body() != null && response.body().getData() != null) {
                    rl_not_internet_connection.setVisibility(View.GONE);
                    String title = response.body().getData().getTitle();
                    String body = response.body().getData().getBody();
                    tvTittle.setText(title != null ? title : "");
                    // A null or empty title hides the title view, and a null body leaves the text
                    // empty.
                    tvTittle.setVisibility(title == null || title.isEmpty() ? View.GONE : View.VISIBLE);
                    tvText.setText(body != null ? fromHtml(body) : "");
                } else {
                    rl_not_internet_connection.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<AboutUs> call, Throwable t) {
                // Network errors and response conversion errors both arrive here and show the
                // retry panel.
                rl_loading.setVisibility(View.GONE);
                rl_not_internet_connection.setVisibility(View.VISIBLE);
            }
        });
    }

    private CharSequence fromHtml(String html) {
        // API 24 and above take the flag-based overload; older versions use the single-argument
        // form, which parses the same way as legacy mode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        }
        return Html.fromHtml(html);
    }
}
