/*
 * Lets the user narrow a product list by brand, feature values and price range. onCreate builds
 * the screen, then getFilterOptions requests the available brands, features and price bounds,
 * scoped by the category, discount, banner slug or brand id held in Preferences. Public add/remove
 * methods keep the `brands` and `values` lists, and the seek bar listener keeps `min_price` and
 * `max_price`. getFilteredProduct sends these to one of two product endpoints and, on success,
 * writes them to Preferences and finishes. Reset clears the stored selections and reloads the
 * options with the full price range.
 */
package qualavia.uz.homescreen;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import qualavia.uz.R;
import qualavia.uz.adapters.filter.RecyclerBrandFilterAdapter;
import qualavia.uz.adapters.filter.RecyclerFeautFilterAdapter;
import qualavia.uz.models.Products.GetProducts;
import qualavia.uz.models.filter.Brand;
import qualavia.uz.models.filter.Feature;
import qualavia.uz.models.filter.Filter;
import qualavia.uz.utils.App;
import qualavia.uz.utils.Preferences;

import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FilterActivity extends AppCompatActivity {

    Button btnFilter, btnResetFilter, btnTryConnect;
    TextView tvMaxPrice, tvMinPrice, tvBrandTittle, tvFeauturesTittle, tvPriceTittle, tvTittle;
    ImageView imgLeft;
    RelativeLayout rl_loading, rl_not_internet_connection;
    CrystalRangeSeekbar seekbar;
    RecyclerView rv_brands, rv_feautures;
    RecyclerBrandFilterAdapter recyclerBrandFilterAdapter;
    RecyclerFeautFilterAdapter recyclerFeautFilterAdapter;
    ArrayList<Brand> brandArrayList = new ArrayList<>();
    ArrayList<Feature> featureArrayList = new ArrayList<>();
    /**
     * Brand ids chosen in this session, in selection order. Their positions become the
     * `brand_ids[i]` keys in getFilteredProduct. addBrand does not check for an existing id, and
     * removeBrand removes one occurrence.
     */
    ArrayList<Integer> brands = new ArrayList<>();
    /**
     * Feature value ids chosen in this session. They become the `feature_value_ids[i]` keys, with
     * the same add/remove behaviour as `brands`.
     */
    ArrayList<Integer> values = new ArrayList<>();
    /**
     * The price range sent with the product request. It is set from the server bounds, from the
     * stored selection, or from the seek bar, where `intValue()` truncates (199999.9 becomes
     * 199999).
     */
    int min_price = 0, max_price = 0;
    ProgressDialog progress_spinner;
    /**
     * The server's price bounds, recorded only when no price selection is stored. The delayed
     * runnable reapplies them to the seek bar after a reset.
     */
    float resetMaxValue, resetMinValue;
    /**
     * true from a reset click until the delayed runnable clears it. While it is true,
     * getFilterOptions leaves the stored brand and feature ids out of the request.
     */
    boolean isReset;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Preferences is initialised before isChangedBack() picks the layout. initUI runs before
        // getFilterOptions because the response callback uses the views and adapters it creates.
        Preferences.init(FilterActivity.this);
        if (Preferences.isChangedBack()) {
            setContentView(R.layout.content_filter);
        } else {
            setContentView(R.layout.content_filter_dark);
        }
        initUI();
        getFilterOptions();
    }

    public void initUI() {
        if (Preferences.isChangedBack()) {
            progress_spinner = new ProgressDialog(this);
        } else {
            // In the dark variant the progress dialog is built with the
            // MyDialogThemeDialogProgress style.
            progress_spinner = new ProgressDialog(this, R.style.MyDialogThemeDialogProgress);
        }
        // A touch outside the dialog does not dismiss it; only the request callbacks do.
        progress_spinner.setCanceledOnTouchOutside(false);
        progress_spinner.setMessage(getResources().getString(R.string.wait));
        progress_spinner.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        btnFilter = findViewById(R.id.btnActivate);
        btnResetFilter = findViewById(R.id.btnReset);
        tvMaxPrice = findViewById(R.id.tv_filter_max_price);
        tvMinPrice = findViewById(R.id.tv_filter_min_price);
        tvBrandTittle = findViewById(R.id.tvBrandFilterTittle);
        tvPriceTittle = findViewById(R.id.tvPriceFilterTittle);
        tvTittle = findViewById(R.id.tvTittle);
        tvFeauturesTittle = findViewById(R.id.tvCharFilterTittle);
        seekbar = findViewById(R.id.rangeSeekbar);
        rv_brands = findViewById(R.id.rv_brand_filter);
        rv_feautures = findViewById(R.id.rv_char_filter);
        // Nested scrolling is turned off so these lists do not dispatch nested-scroll events to a
        // scrolling parent.
        rv_brands.setNestedScrollingEnabled(false);
        rv_feautures.setNestedScrollingEnabled(false);
        // Each adapter holds the same list object that the options callback appends to, so
        // notifyDataSetChanged there shows the new rows.
        recyclerBrandFilterAdapter = new RecyclerBrandFilterAdapter(brandArrayList, FilterActivity.this);
        recyclerFeautFilterAdapter = new RecyclerFeautFilterAdapter(featureArrayList, FilterActivity.this);
        rv_brands.setLayoutManager(new LinearLayoutManager(this));
        rv_feautures.setLayoutManager(new LinearLayoutManager(this));
        rv_feautures.setAdapter(recyclerFeautFilterAdapter);
        rv_brands.setAdapter(recyclerBrandFilterAdapter);
        // The back control is the view with id imgEnd; it just closes the activity.
        imgLeft = findViewById(R.id.imgEnd);
        rl_loading = findViewById(R.id.rl_loading);
        rl_not_internet_connection = findViewById(R.id.rl_no_internet_connection);
        imgLeft.setOnClickListener(view -> finish());
        seekbar.setOnRangeSeekbarChangeListener((minValue, maxValue) -> {

            // Labels are only rewritten for the language ids "ru" and "uz"; for any other id the
            // text stays as it was, but the prices below still update. Example: a value of 1250000
            // is formatted as "1 250 000" before the localized unit and word are added.
            if (Preferences.getLangId().equals("ru")) {
                tvMinPrice.setText("от " + formatValue(minValue, DECIMAL_FORMAT) + " " + getResources().getString(R.string.value_som));
                tvMaxPrice.setText("до " + formatValue(maxValue, DECIMAL_FORMAT) + " " + getResources().getString(R.string.value_som));
            } else if (Preferences.getLangId().equals("uz")) {
                tvMinPrice.setText(formatValue(minValue, DECIMAL_FORMAT) + " " + getResources().getString(R.string.value_som) + " dan");
                tvMaxPrice.setText(formatValue(maxValue, DECIMAL_FORMAT) + " " + getResources().getString(R.string.value_som) + " gacha");
            }

            min_price = minValue.intValue();
            max_price = maxValue.intValue();

        });
        btnFilter.setOnClickListener(view -> getFilteredProduct());
        btnTryConnect = findViewById(R.id.btn_try_connect);
        // Retry clears the session selections, refreshes both lists and shows the loading panel
        // before requesting the options again.
        btnTryConnect.setOnClickListener(view -> {
            brands.clear();
            values.clear();
            recyclerBrandFilterAdapter.notifyDataSetChanged();
            recyclerFeautFilterAdapter.notifyDataSetChanged();
            rl_loading.setVisibility(View.VISIBLE);
            getFilterOptions();
        });

        // Reset zeroes the stored prices, so the next response takes the bounds branch. It also
        // builds new lists with new adapters, because the old adapters still reference the old
        // list objects. Setting isReset makes the request omit stored brand and feature ids.
        btnResetFilter.setOnClickListener(view -> {
            Preferences.saveSelectedFeauturesIds(null);
            Preferences.saveSelectedBrandIds(null);
            Preferences.setSelectedMinPrice(0F);
            Preferences.setSelectedMaxPrice(0F);
            rl_loading.setVisibility(View.VISIBLE);
            brandArrayList = new ArrayList<>();
            featureArrayList = new ArrayList<>();
            brands.clear();
            values.clear();
            rv_brands.setAdapter(recyclerBrandFilterAdapter = new RecyclerBrandFilterAdapter(brandArrayList, FilterActivity.this));
            rv_feautures.setAdapter(recyclerFeautFilterAdapter = new RecyclerFeautFilterAdapter(featureArrayList, FilterActivity.this));
            isReset = true;
            getFilterOptions();
        });
    }

    /**
     * Builds a form body of string values from Preferences and enqueues the options request. The
     * response callback updates the seek bar, labels and both lists.
     */
    public void getFilterOptions() {
        App.changeApiBaseUrl("http://203.0.113.10");
        Map<String, String> body = new HashMap<>();
        if (Preferences.getBrands() != null && !isReset) {
            // Indexed keys encode the list. Example: stored brands [5, 9] give `brand_ids[0]=5`
            // and `brand_ids[1]=9`.
            for (int i = 0; i < Preferences.getBrands().size(); i++) {
                body.put("brand_ids[" + i + "]", String.valueOf(Preferences.getBrands().get(i)));
            }
        }
        if (Preferences.getValue() != null && !isReset) {
            for (int i = 0; i < Preferences.getValue().size(); i++)
                body.put("feature_value_ids[" + i + "]", String.valueOf(Preferences.getValue().get(i)));
        }
        // A value of 0 means none for category id, discount and brand id, so those keys are left
        // out.
        if (Preferences.getSelectedId() != 0) {
            body.put("category_id", String.valueOf(Preferences.getSelectedId()));
        }
        if (Preferences.getDiscount() != 0) {
            body.put("discount", String.valueOf(Preferences.getDiscount()));
        }
        if (Preferences.getFromBannerProduct() != null) {
            // The slug is the stored banner link with its fixed catalog prefix removed.
            body.put("slug", Preferences.getFromBannerProduct().replace("https://shop.example/catalog/", ""));
        }
        if (Preferences.getSelectedBrandId() != 0) {
            body.put("brand_id", String.valueOf(Preferences.getSelectedBrandId()));
        }
        App.getAsonApi().getFilterOptionsNew("application/json", "XMLHttpRequest", body).enqueue(new Callback<Filter>() {
            @Override
            public void onResponse(Call<Filter> call, Response<Filter> response) {
                if (response.isSuccessful()) {
                    rl_loading.setVisibility(View.GONE);
                    rl_not_internet_connection.setVisibility(View.GONE);
                    // When both stored prices are 0, the server's min and max become the seek bar
                    // bounds, the label text, the request prices and the values used after a
                    // reset.
                    if (Preferences.getSelectedMaxPrice() == 0 && Preferences.getSelectedMinPrice() == 0) {
                        seekbar.setMinValue(response.body().getPrice().getMin());
                        seekbar.setMaxValue(response.body().getPrice().getMax());
                        if (Preferences.getLangId().equals("ru")) {
                            tvMaxPrice.setText("до " + formatValue(response.body().getPrice().getMax(), DECIMAL_FORMAT) + " " + getResources().getString(R.string.value_som));
                            tvMinPrice.setText("от " + formatValue(response.body().getPrice().getMin(), DECIMAL_FORMAT) + " " + getResources().getString(R.string.value_som));
                        } else if (Preferences.getLangId().equals("uz")) {
                            tvMaxPrice.setText(formatValue(response.body().getPrice().getMax(), DECIMAL_FORMAT) + " " + getResources().getString(R.string.value_som) + " gacha");
                            tvMinPrice.setText(formatValue(response.body().getPrice().getMin(), DECIMAL_FORMAT) + " " + getResources().getString(R.string.value_som) + " dan");
                        }
                        min_price = response.body().getPrice().getMin();
                        max_price = response.body().getPrice().getMax();
                        resetMaxValue = response.body().getPrice().getMax();
                        resetMinValue = response.body().getPrice().getMin();

                    } else {
                        // Otherwise, only a non-zero stored bound is applied. Example: a stored
                        // max of 500000 with a stored min of 0 sets the bar's max bound from the
                        // server and starts the max thumb at 500000. `min_price` keeps its current
                        // value and the min bound is not set.
                        if (Preferences.getSelectedMaxPrice() != 0) {
                            max_price = (int) Preferences.getSelectedMaxPrice();

                            if (Preferences.getLangId().equals("ru")) {
                                tvMaxPrice.setText("до " + formatValue(Preferences.getSelectedMaxPrice(), DECIMAL_FORMAT) + " " + getResources().getString(R.string.value_som));
                            } else if (Preferences.getLangId().equals("uz")) {
                                tvMaxPrice.setText(formatValue(Preferences.getSelectedMaxPrice(), DECIMAL_FORMAT) + " " + getResources().getString(R.string.value_som) + " gacha");
                            }
                            seekbar.setMaxValue(response.body().getPrice().getMax());
                            seekbar.setMaxStartValue(Preferences.getSelectedMaxPrice());
                        }
                        if (Preferences.getSelectedMinPrice() != 0) {
                            min_price = (int) Preferences.getSelectedMinPrice();
                            if (Preferences.getLangId().equals("ru")) {
                                tvMinPrice.setText("от " + formatValue(Preferences.getSelectedMinPrice(), DECIMAL_FORMAT) + " " + getResources().getString(R.string.value_som));
                            } else if (Preferences.getLangId().equals("uz")) {
                                tvMinPrice.setText(formatValue(Preferences.getSelectedMinPrice(), DECIMAL_FORMAT) + " " + getResources().getString(R.string.value_som) + " dan");
                            }
                            seekbar.setMinStartValue(Preferences.getSelectedMinPrice());
                            seekbar.setMinValue(response.body().getPrice().getMin());
                        }
                        // Commits the start values set above to the seek bar.
                        seekbar.apply();
                    }
                    if (isReset) {
                        // Restore the full price range once the new bounds are applied
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                seekbar.setMinStartValue(resetMinValue);
                                seekbar.setMaxStartValue(resetMaxValue);
                                seekbar.apply();
                                isReset = false;
                            }
                        }, 1);

                    }
                    seekbar.setSteps(10000);
                    // New brands and features are appended to the current lists, then both
                    // adapters are refreshed.
                    brandArrayList.addAll(response.body().getBrands());
                    featureArrayList.addAll(response.body().getFeatures());
                    recyclerBrandFilterAdapter.notifyDataSetChanged();
                    recyclerFeautFilterAdapter.notifyDataSetChanged();
                } else {
                    // An unsuccessful response is handled like onFailure: loading is hidden and
                    // the no-connection panel with the retry button is shown.
                    rl_loading.setVisibility(View.GONE);
                    rl_not_internet_connection.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onFailure(Call<Filter> call, Throwable t) {
                rl_loading.setVisibility(View.GONE);
                rl_not_internet_connection.setVisibility(View.VISIBLE);
            }
        });
        // Runs straight after the request is enqueued, not after the response. It only needs views
        // that initUI has already found.
        getTab();
    }

    /**
     * Shows the spinner, then sends page 1 with the indexed brand and feature maps and
     * `min_price`/`max_price`. A non-zero selected category id chooses the category endpoint; 0
     * chooses getFilteredProductListInsideBrand.
     */
    public void getFilteredProduct() {
        progress_spinner.show();
        App.changeApiBaseUrl("http://203.0.113.10");
        Map<String, Integer> body = new HashMap<>();

        for (int i = 0; i < brands.size(); i++) {
            body.put("brand_ids[" + i + "]", brands.get(i));
        }
        Map<String, Integer> body1 = new HashMap<>();

        for (int i = 0; i < values.size(); i++) {
            body1.put("feature_value_ids[" + i + "]", values.get(i));
        }
        if (Preferences.getSelectedId() != 0) {
            App.getAsonApi().getFilteredProductList("XMLHttpRequest", "application/json", 1, Preferences.getSelectedId(), body, body1, min_price, max_price).enqueue(new Callback<GetProducts>() {
                @Override
                public void onResponse(Call<GetProducts> call, Response<GetProducts> response) {
                    progress_spinner.dismiss();
                    // On success the selections are stored for later. saveBrands/saveValue feed
                    // the next getFilterOptions body, saveSelected* feed
                    // checkBrandSelected/checkValueSelected, and the selected prices decide the
                    // seek bar branch. An unsuccessful response dismisses the spinner and keeps
                    // the activity open without a message.
                    if (response.isSuccessful()) {
                        Preferences.saveBrands(brands);
                        Preferences.saveValue(values);
                        Preferences.setFiltered(true);
                        Preferences.setBranded(false);
                        Preferences.setMaxPrice(max_price);
                        Preferences.setMinPrice(min_price);
                        Preferences.setSaveProduct(false);
                        Preferences.setSelectedMinPrice(min_price);
                        Preferences.setSelectedMaxPrice(max_price);
                        Preferences.saveSelectedBrandIds(brands);
                        Preferences.saveSelectedFeauturesIds(values);
                        finish();
                    }
                }

                @Override
                public void onFailure(Call<GetProducts> call, Throwable t) {
                    progress_spinner.dismiss();
                    Toast.makeText(FilterActivity.this, getResources().getString(R.string.not_int_connection), Toast.LENGTH_LONG).show();
                }
            });
        } else {
            App.getAsonApi().getFilteredProductListInsideBrand("XMLHttpRequest", "application/json", 1, body, body1, min_price, max_price).enqueue(new Callback<GetProducts>() {
                @Override
                public void onResponse(Call<GetProducts> call, Response<GetProducts> response) {
                    progress_spinner.dismiss();
                    if (response.isSuccessful()) {
                        Preferences.saveBrands(brands);
                        Preferences.saveValue(values);
                        Preferences.setFiltered(true);
                        Preferences.setMaxPrice(max_price);
                        Preferences.setMinPrice(min_price);
                        // This branch has no category, so the category name is set to the
                        // filter-results label. Unlike the category branch, it does not call
                        // setBranded(false).
                        Preferences.setCategoryName(getResources().getString(R.string.filter_results));
                        Preferences.setSaveProduct(false);
                        Preferences.setSelectedMinPrice(min_price);
                        Preferences.setSelectedMaxPrice(max_price);
                        Preferences.saveSelectedBrandIds(brands);
                        Preferences.saveSelectedFeauturesIds(values);
                        finish();
                    }
                }

                @Override
                public void onFailure(Call<GetProducts> call, Throwable t) {
                    progress_spinner.dismiss();
                    Toast.makeText(FilterActivity.this, getResources().getString(R.string.not_int_connection), Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    /**
     * Groups digits in threes and keeps at most one fraction digit.
     */
    private static final String DECIMAL_FORMAT = "###,###.#";

    /**
     * English symbols with a space as the grouping separator. Example: 1234.5 gives "1 234.5" and
     * 1250000 gives "1 250 000".
     */
    private String formatValue(Number value, String pattern) {
        DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols(Locale.ENGLISH);
        otherSymbols.setGroupingSeparator(' ');
        DecimalFormat format = new DecimalFormat(pattern, otherSymbols);
        return format.format(value);
    }


    public void addBrand(int id) {
        brands.add(id);
    }

    public void removeBrand(int id) {
        // Boxing makes this call `remove(Object)`, which deletes the first element equal to `id`;
        // `remove(int)` would instead delete the element at index `id`.
        brands.remove(new Integer(id));
    }

    public void addValue(int id) {
        values.add(id);
    }

    public void removeValue(int id) {
        values.remove(new Integer(id));
    }

    /**
     * Checks the selection stored by the last successful filter, not the session `brands` list. It
     * returns false when nothing is stored.
     */
    public boolean checkBrandSelected(int id) {
        Preferences.init(FilterActivity.this);
        if (Preferences.getSelectedBrandIds() != null) {
            for (int i = 0; i < Preferences.getSelectedBrandIds().size(); i++) {
                if (id == Preferences.getSelectedBrandIds().get(i)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Same lookup as checkBrandSelected, but over the stored feature value ids.
     */
    public boolean checkValueSelected(int id) {
        Preferences.init(FilterActivity.this);
        if (Preferences.getSelectedFeauturesIds() != null) {
            for (int i = 0; i < Preferences.getSelectedFeauturesIds().size(); i++) {
                if (id == Preferences.getSelectedFeauturesIds().get(i)) {
                    return true;
                }
            }
        }

        return false;
    }

    public void getTab(){
            // Only displays wider than 1440 px are changed. Text sizes are in sp, and the new
            // LayoutParams for the back image drop its XML rules, which is why CENTER_VERTICAL is
            // added back.
            if(getResources().getDisplayMetrics().widthPixels>1440) {
                btnFilter.setTextSize(25);
                tvTittle.setTextSize(25);
                tvPriceTittle.setTextSize(24);
                tvFeauturesTittle.setTextSize(24);
                tvBrandTittle.setTextSize(24);
                tvMaxPrice.setTextSize(22);
                tvMinPrice.setTextSize(22);
                imgLeft.setLayoutParams(new RelativeLayout.LayoutParams(130, RelativeLayout.LayoutParams.MATCH_PARENT));
                ((RelativeLayout.LayoutParams) imgLeft.getLayoutParams()).addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

            }
    }
}
