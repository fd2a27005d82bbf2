/*
 * Shows the orders for the stored access token in a paged list. Each resume or retry clears the
 * adapter and fetches page 1, and scrolling fetches later pages one at a time. The scroll listener
 * and the two request methods share currentPage, isLoading, isLastPage and TOTAL_PAGES, and they
 * advance, roll back or close the paging through them. The request callbacks show or hide three
 * overlay views: loading, empty and no-connection. A stored preference picks the layout variant,
 * and wider screens get a larger title and back button.
 */
package qualavia.uz.cartscreen.orderperform;

import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import qualavia.uz.R;
import qualavia.uz.adapters.orders.RecyclerMyOrdersPaginationAdapter;
import qualavia.uz.models.myorders.Datum;
import qualavia.uz.models.myorders.MyOrders;
import qualavia.uz.utils.App;
import qualavia.uz.utils.PaginationScrollListener;
import qualavia.uz.utils.Preferences;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyOrdersActivity extends AppCompatActivity {

    RelativeLayout rl_loading, rl_not_internet;
    LinearLayout rl_empty;
    RecyclerMyOrdersPaginationAdapter recyclerMyOrdersAdapter;
    RecyclerView recyclerView;
    ArrayList<Datum> arrayList = new ArrayList<>();
    private int popularPosition = 0;
    ImageView imgleft;
    Button btnTryConnect;
    int width;
    TextView tvTittle;


    /**
     * PAGINATION
     */
    private static final int PAGE_START = 1;
    /**
     * isLoading is true from the moment a next-page load is scheduled until its response or
     * failure arrives. isLastPage turns true once the final page is reached. The scroll listener
     * reads both through its overrides below.
     */
    private boolean isLoading = false, isLastPage = false;
    /**
     * TOTAL_PAGES is a fixed cap of 10 pages, not a count from the server. currentPage is the page
     * last requested.
     */
    private int TOTAL_PAGES = 10, currentPage = PAGE_START;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Preferences is set up with this context before its stored flag is read to pick between
        // the regular and dark layout.
        Preferences.init(this);
        if (Preferences.isChangedBack()) {
            setContentView(R.layout.content_my_orders2);
        } else {
            setContentView(R.layout.content_my_orders2_dark);
        }
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Physical width in pixels, read by getTab, so it must be set before that call.
        width = metrics.widthPixels;
        initUI();
        getTab();

    }

    public void initUI() {
        rl_loading = findViewById(R.id.rl_loading);
        rl_empty = findViewById(R.id.rl_cart_empty);
        rl_not_internet = findViewById(R.id.rl_no_internet_connection);
        tvTittle = findViewById(R.id.tvTittleCategoryName);
        imgleft = findViewById(R.id.menu);

        imgleft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
            }
        });
        // A span count of 1 makes the grid a single-column list.
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 1);
        recyclerMyOrdersAdapter = new RecyclerMyOrdersPaginationAdapter(this);
        recyclerView = findViewById(R.id.rv_my_orders);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(recyclerMyOrdersAdapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addOnScrollListener(new PaginationScrollListener(mLayoutManager) {
            @Override
            protected void loadMoreItems() {
                // Loading is marked and the page advanced before the request goes out.
                // getMyNextOrders reads currentPage and undoes this increment if the request
                // fails.
                isLoading = true;
                currentPage += 1;

                // load the next page after a short delay
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Handler() binds to the calling thread's looper, so this runs on the main
                        // thread 2000 ms after scheduling.
                        getMyNextOrders();
                    }
                }, 2000);
            }

            @Override
            public int getTotalPageCount() {
                return TOTAL_PAGES;
            }

            @Override
            public boolean isLastPage() {
                return isLastPage;
            }

            @Override
            public boolean isLoading() {
                return isLoading;
            }
        });
        btnTryConnect = findViewById(R.id.btn_try_connect);
        btnTryConnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry resets paging to its starting state, hides the list and empties the
                // adapter, then asks for page 1 again behind the loading overlay. onResume runs
                // the same sequence, except that only this path also resets TOTAL_PAGES.
                currentPage = 1;
                isLoading = false;
                isLastPage = false;
                TOTAL_PAGES = 10;
                recyclerView.setVisibility(View.GONE);
                recyclerMyOrdersAdapter.clear();
                recyclerMyOrdersAdapter.notifyDataSetChanged();
                rl_loading.setVisibility(View.VISIBLE);
                getMyOrders();
            }
        });
    }


    public void getMyOrders() {

        // Points the shared API client at this base URL before the call is built.
        App.changeApiBaseUrl("http://203.0.113.10");
        // Retrofit delivers these callbacks on the main thread on Android, so views are updated
        // directly.
        App.getAsonApi().getmyOrders(Preferences.getAccessToken(), currentPage).enqueue(new Callback<MyOrders>() {
            @Override
            public void onResponse(@NonNull Call<MyOrders> call, @NonNull Response<MyOrders> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        // A non-empty page hides the empty-state view and appends the orders. An
                        // empty first page shows the empty-state view instead.
                        if (response.body().getData().size() > 0) {
                            rl_empty.setVisibility(View.GONE);
                            recyclerMyOrdersAdapter.addAll(response.body().getData());
                        } else {
                            rl_empty.setVisibility(View.VISIBLE);
                        }
                    }
                    // currentPage is 1 after every reset, so with TOTAL_PAGES at 10 a loading
                    // footer is appended below the first page.
                    if (currentPage <= TOTAL_PAGES) {
                        recyclerMyOrdersAdapter.addLoadingFooter();
                    } else {
                        isLastPage = true;
                    }
                    rl_loading.setVisibility(View.GONE);
                    rl_not_internet.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                } else {
                    rl_loading.setVisibility(View.GONE);
                    rl_not_internet.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(@NonNull Call<MyOrders> call, @NonNull Throwable t) {
                rl_loading.setVisibility(View.GONE);
                rl_not_internet.setVisibility(View.VISIBLE);
            }
        });
    }

    public void getMyNextOrders() {

        App.changeApiBaseUrl("http://203.0.113.10");
        App.getAsonApi().getmyOrders(Preferences.getAccessToken(), currentPage).enqueue(new Callback<MyOrders>() {
            @Override
            public void onResponse(@NonNull Call<MyOrders> call, @NonNull Response<MyOrders> response) {
                if (response.isSuccessful()) {
                    // The previous page's footer is removed before new rows are appended, and a
                    // fresh footer goes below them unless this was the final page.
                    recyclerMyOrdersAdapter.removeLoadingFooter();
                    isLoading = false;

                    if (response.body() != null) {
                        recyclerMyOrdersAdapter.addAll(response.body().getData());
                    }
                    // Example: when page 10 arrives, currentPage equals TOTAL_PAGES, so no footer
                    // is added and isLastPage is set for the listener. Pages 2 through 9 each get
                    // a footer.
                    if (currentPage != TOTAL_PAGES) {
                        recyclerMyOrdersAdapter.addLoadingFooter();
                    } else {
                        isLastPage = true;
                    }
                } else {
                    isLoading = false;
                    // Undo the increment from loadMoreItems so the same page is asked for again.
                    // If page 3 fails, currentPage returns to 2 and the next load requests 3.
                    currentPage -= 1;
                    Toast.makeText(MyOrdersActivity.this, getResources().getString(R.string.something_unexpected), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<MyOrders> call, @NonNull Throwable t) {
                isLoading = false;
                currentPage -= 1;
                Toast.makeText(MyOrdersActivity.this, getResources().getString(R.string.not_int_connection), Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also runs after onCreate, so the first load happens here. Every later return to
        // this screen discards the loaded pages and starts again from page 1.
        currentPage = 1;
        isLoading = false;
        isLastPage = false;
        recyclerView.setVisibility(View.GONE);
        recyclerMyOrdersAdapter.clear();
        recyclerMyOrdersAdapter.notifyDataSetChanged();
        rl_loading.setVisibility(View.VISIBLE);
        getMyOrders();
    }

    public void getTab() {
        // Only screens wider than 1440 pixels are adjusted. A 1600-pixel-wide display gets a 24sp
        // title and a 130-pixel-wide back button, while exactly 1440 keeps the layout's own sizes.
        if (width > 1440) {

            tvTittle.setTextSize(24f);

            // New params carry no rules from the XML, so vertical centring is added back on them.
            imgleft.setLayoutParams(new RelativeLayout.LayoutParams(130, RelativeLayout.LayoutParams.MATCH_PARENT));
            ((RelativeLayout.LayoutParams) imgleft.getLayoutParams()).addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

        }

    }



    @Override
    public void onBackPressed() {
        // Closes with the same slide animation as the header's back button.
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
    }

}
