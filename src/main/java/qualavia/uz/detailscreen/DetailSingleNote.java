/*
 * Activity that shows one post from the API, chosen by the selected note id in Preferences, with a
 * square header image in a collapsing app bar. initUI binds the views, sizes the image and app bar
 * to the screen width, starts getNews and swaps between two title views as the bar collapses. The
 * getNews callback fills the titles, description, image and relative date, sends a second request
 * for the same id through getNews(int), then clears the id to 0. Back navigation from the system
 * button or the menu image also clears the id and opens NoteNewsActivity with a slide-from-left
 * animation.
 */
package qualavia.uz.detailscreen;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import qualavia.uz.R;
import qualavia.uz.homescreen.notes.NoteNewsActivity;
import qualavia.uz.models.GetSingleNew.GetSingleNew;
import qualavia.uz.utils.App;
import qualavia.uz.utils.Preferences;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DetailSingleNote extends AppCompatActivity {

    TextView tvTittle, tvDesc, tvDate, tvTittle2;
    ImageView imgLeft, imgLogo;
    Button btnTryReconnect;
    RelativeLayout rl_loading, rl_not_internet, rl_loading_pro;
    CollapsingToolbarLayout collapsingToolbarLayout;
    AppBarLayout appBarLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Preferences.init(this);
        if (Preferences.isChangedBack()) {
            setContentView(R.layout.activity_detain_news);
        } else {
            setContentView(R.layout.activity_detain_news_dark);
        }
        // The toolbar from either layout becomes the action bar, so both layouts need an
        // R.id.toolbar.
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        initUI();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The id is cleared before the list opens, so the next open of this screen does not reuse
        // it.
        Preferences.setSelectedNoteId(0);
        startActivity(new Intent(this, NoteNewsActivity.class));
        finish();
        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
    }

    public void initUI() {
        rl_loading_pro = findViewById(R.id.rl_image_loading);
        btnTryReconnect = findViewById(R.id.btn_try_connect);
        btnTryReconnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rl_loading.setVisibility(View.VISIBLE);
                getNews();
            }
        });
        collapsingToolbarLayout = findViewById(R.id.collapse_toolbar);
        imgLogo = findViewById(R.id.imglogo);
        // The screen width in pixels becomes the height of both the header image and the app bar,
        // giving a square header; both params are changed in place before the first layout pass.
        int width = getResources().getDisplayMetrics().widthPixels;
        ViewGroup.LayoutParams params = imgLogo.getLayoutParams();
        params.height = width;
        imgLogo.requestLayout();
        imgLeft = findViewById(R.id.menu);
        tvTittle = findViewById(R.id.tvNewTittle);
        tvTittle2 = findViewById(R.id.tvNewTittle2);
        tvDesc = findViewById(R.id.tvNewDesc);
        tvDate = findViewById(R.id.tvDateTime);
        rl_loading = findViewById(R.id.rl_loading);
        rl_not_internet = findViewById(R.id.rl_no_internet_connection);
        // Same exit as onBackPressed but without the base back handling.
        imgLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Preferences.setSelectedNoteId(0);
                Intent intent = new Intent(DetailSingleNote.this, NoteNewsActivity.class);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
            }
        });
        getNews();
        appBarLayout = findViewById(R.id.appBar);
        ViewGroup.LayoutParams layoutParams = appBarLayout.getLayoutParams();
        layoutParams.height = width;
        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> {
            // verticalOffset is 0 when expanded and reaches minus the total scroll range when
            // fully collapsed; with a range of 600, offsets 0 to -599 keep the first title and
            // only -600 shows tvTittle2.
            if (Math.abs(verticalOffset) - appBarLayout.getTotalScrollRange() == 0) {
                tvTittle.setVisibility(View.GONE);
                tvTittle2.setVisibility(View.VISIBLE);
            } else {
                tvTittle.setVisibility(View.VISIBLE);
                tvTittle2.setVisibility(View.GONE);
            }
        });
    }

    public void getNews() {
        Map<String, Integer> param = new HashMap<>();
        param.put("for", 1);
        // "for" is fixed at 1 and post_id is the selected note id, not the selected new id that
        // DetainNews reads.
        param.put("post_id", Preferences.getSelectedNoteId());
        App.getAsonApi().getSingleNew("XMLHttpRequest", "application/json", param).enqueue(new Callback<GetSingleNew>() {
            @Override
            public void onResponse(Call<GetSingleNew> call, Response<GetSingleNew> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        tvTittle.setText(Html.fromHtml(response.body().getData().getTitle()));
                        tvTittle2.setText(Html.fromHtml(response.body().getData().getTitle()));
                        // toString drops the spans, so the description shows as plain text while
                        // both titles keep their HTML styling.
                        tvDesc.setText(Html.fromHtml(response.body().getData().getDescription()).toString());
                        // With no image the header stays empty and rl_loading_pro is not hidden by
                        // this code.
                        if (response.body().getData().getImage() != null) {
                            // The application context ties the load to the app's lifecycle rather
                            // than this activity's.
                            Glide.with(getApplicationContext())
                                    .load(response.body().getData().getImage().getUrl())
                                    .listener(new RequestListener<Drawable>() {
                                        @Override
                                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                            rl_loading_pro.setVisibility(View.GONE);
                                            return false;
                                        }

                                        @Override
                                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                            rl_loading_pro.setVisibility(View.GONE);
                                            return false;
                                        }
                                    })
                                    .transition(DrawableTransitionOptions.withCrossFade())
                                    .into(imgLogo);
                        }
                        rl_loading.setVisibility(View.GONE);
                        rl_not_internet.setVisibility(View.GONE);
                        Log.d("YOUUUR", response.body().getData().getCreatedAt());
                        getDifference(response.body().getData().getCreatedAt(), tvDate);
                        // Reads the id before the reset on the next line, so the second request
                        // asks for the same post; swapping these two lines would send 0.
                        getNews(Preferences.getSelectedNoteId());
                        Preferences.setSelectedNoteId(0);
                    }
                } else {
                    // Unlike onFailure, an error response also clears the id, so tapping retry
                    // afterwards requests post 0.
                    Preferences.setSelectedNoteId(0);
                    rl_loading.setVisibility(View.GONE);
                    rl_not_internet.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<GetSingleNew> call, Throwable t) {
                rl_loading.setVisibility(View.GONE);
                rl_not_internet.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Sends the same request as getNews for the given id; neither callback changes any view or
     * stored value.
     */
    public void getNews(int id) {
        Map<String, Integer> param = new HashMap<>();
        param.put("for", 1);
        param.put("post_id", id);
        App.getAsonApi().getSingleNew("XMLHttpRequest", "application/json", param).enqueue(new Callback<GetSingleNew>() {
            @Override
            public void onResponse(Call<GetSingleNew> call, Response<GetSingleNew> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {

                    }
                }
            }

            @Override
            public void onFailure(Call<GetSingleNew> call, Throwable t) {
            }
        });
    }

    // Shows how long ago the given timestamp was, using the largest non-zero unit.
    public void getDifference(String resultData, TextView tvDif) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date resultdate = format.parse(resultData);
            Date nowDate = new Date();
            // A timestamp equal to or later than now, or one that fails to parse, leaves the label
            // unchanged.
            if (nowDate.getTime() > resultdate.getTime()) {
                // minutes is the remainder within the hour while hour and above are totals; a gap
                // of 2 days 3 hours gives hour 51, days 2, week 0, so the day text is shown.
                long diff = nowDate.getTime() - resultdate.getTime();
                long seconds = diff / 1000 % 60;
                long minutes = diff / 60000 % 60;
                long hour = (nowDate.getTime() - resultdate.getTime()) / 1000 / 60 / 60;
                long days = hour / 24;
                long week = hour / 7 / 24;
                final long months = hour / 30 / 24;
                // Posted to the main looper, so the label updates run as a later message on the UI
                // thread.
                new Handler(getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Later checks overwrite earlier ones; the last branch counts 30-day
                        // blocks and labels them with R.string.year_more.
                        if (minutes > 0) {
                            tvDif.setText(String.valueOf(minutes) + " " + getResources().getString(R.string.minute_more));
                        }
                        if (hour > 0) {
                            tvDif.setText(String.valueOf(hour) + " " + getResources().getString(R.string.hour_more));
                        }
                        if (days > 0) {
                            tvDif.setText(String.valueOf(days) + " " + getResources().getString(R.string.day_more));
                        }
                        if (week > 0) {
                            tvDif.setText(String.valueOf(week) + " " + getResources().getString(R.string.week_more));
                        }
                        if (months > 0) {
                            tvDif.setText(String.valueOf(months) + " " + getResources().getString(R.string.year_more));
                        }
                    }
                });
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    public String stripHtml(String html) {
        // Uses the mode-taking fromHtml from API 24 on and the one-argument form below it; the
        // result is plain text.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY).toString();
        } else {
            return Html.fromHtml(html).toString();
        }
    }
}
