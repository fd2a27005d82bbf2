/*
 * Activity that loads one notification from the API by the id stored in Preferences and shows its
 * title, description and how long ago it was created. onCreate initialises Preferences and picks a
 * layout from a stored flag. initUI then binds the views and starts the request. The getNews
 * callback fills the text views, toggles the loading and no-connection overlays, and calls
 * getDifference for the date label. After a successful load the shared selected note id is reset
 * to 0, so any later request from this screen sends 0.
 */
package qualavia.uz.detailscreen;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import qualavia.uz.R;
import qualavia.uz.models.getsinglenote.GetSingleNote;
import qualavia.uz.utils.App;
import qualavia.uz.utils.Preferences;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DetailNote extends AppCompatActivity {

    TextView tvTittle, tvDesc, tvDate;
    ImageView imgLeft;
    Button btnTryReconnect;
    RelativeLayout rl_loading, rl_not_internet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before isChangedBack here and the id lookup in getNews, which both read from
        // this store.
        Preferences.init(this);
        // A true flag selects content_detail_note and false selects the _dark variant; both need
        // every id looked up in initUI.
        if (Preferences.isChangedBack()) {
            setContentView(R.layout.content_detail_note);
        } else {
            setContentView(R.layout.content_detail_note_dark);
        }
        initUI();
    }

    public void initUI() {
        imgLeft = findViewById(R.id.menu);
        imgLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnTryReconnect = findViewById(R.id.btn_try_connect);
        // rl_loading is read at click time, after initUI has assigned it below; the new request's
        // callback hides it again whatever the outcome.
        btnTryReconnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rl_loading.setVisibility(View.VISIBLE);
                getNews();
            }
        });
        tvTittle = findViewById(R.id.tvNewTittle);
        tvDesc = findViewById(R.id.tvNewDesc);
        tvDate = findViewById(R.id.tvDateTime);
        rl_loading = findViewById(R.id.rl_loading);
        rl_not_internet = findViewById(R.id.rl_no_internet_connection);
        // Called last so every view the callbacks touch is already bound.
        getNews();
    }

    public void getNews() {
        // The query sends a fixed "new" value of 1 and the selected notification id.
        Map<String, Integer> param = new HashMap<>();
        param.put("new", 1);
        param.put("notification_id", Preferences.getSelectedNoteId());
        App.getAsonApi().getSingleNote("XMLHttpRequest", "application/json", param).enqueue(new Callback<GetSingleNote>() {
            @Override
            public void onResponse(Call<GetSingleNote> call, Response<GetSingleNote> response) {
                if (response.isSuccessful()) {
                    // With a null body neither overlay is changed, so the loading view stays as it
                    // was.
                    if (response.body() != null) {
                        tvTittle.setText(Html.fromHtml(response.body().getData().getTitle()));
                        tvDesc.setText(Html.fromHtml(response.body().getData().getDescription()));
                        rl_loading.setVisibility(View.GONE);
                        rl_not_internet.setVisibility(View.GONE);
                        getDifference(response.body().getData().getCreatedAt(), tvDate);
                        // Cleared only after a successful load; after an error response or failure
                        // the id is kept, so retry asks for the same notification.
                        Preferences.setSelectedNoteId(0);
                    }
                } else {
                    rl_loading.setVisibility(View.GONE);
                    rl_not_internet.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<GetSingleNote> call, Throwable t) {
                rl_loading.setVisibility(View.GONE);
                rl_not_internet.setVisibility(View.VISIBLE);
            }
        });
    }

    // Shows how long ago the given timestamp was, using the largest non-zero unit.
    public void getDifference(String resultData, TextView tvDif) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date resultdate = format.parse(resultData);
            Date nowDate = new Date();
            // A timestamp not earlier than now leaves the label unchanged, as does a parse failure
            // caught below.
            if (nowDate.getTime() > resultdate.getTime()) {
                long diff = nowDate.getTime() - resultdate.getTime();
                // seconds and minutes are remainders within the next unit, while hour and the
                // units above it are totals; a 90 minute gap gives minutes 30, hour 1 and days 0,
                // so the hour text is shown.
                long seconds = diff / 1000 % 60;
                long minutes = diff / 60000 % 60;
                long hour = (nowDate.getTime() - resultdate.getTime()) / 1000 / 60 / 60;
                long days = hour / 24;
                long week = hour / 7 / 24;
                final long months = hour / 30 / 24;
                Log.d("YOUR_MOM: ", " seconds: " + seconds + " minutes: " + minutes + " hours: " + hour + " days: " + days);
                Log.d("oldDate", "is previous date");
                new Handler(getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Each check overwrites the one before, so the last non-zero unit wins; a
                        // gap under one minute sets nothing.
                        if (minutes > 0) {
                            tvDif.setText(String.valueOf(minutes) + " минут назад");
                        }
                        if (hour > 0) {
                            tvDif.setText(String.valueOf(hour) + " часов назад");
                        }
                        if (days > 0) {
                            tvDif.setText(String.valueOf(days) + " день назад");
                        }
                        if (week > 0) {
                            tvDif.setText(String.valueOf(week) + " недель назад");
                        }
                        if (months > 0) {
                            tvDif.setText(String.valueOf(months) + " месяц назад");
                        }
                    }
                });


            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    public String stripHtml(String html) {
        // FROM_HTML_MODE_LEGACY is passed from API 24 on; older versions use the one-argument
        // fromHtml, and the result is text without markup.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY).toString();
        } else {
            return Html.fromHtml(html).toString();
        }
    }
}
