/*
 * Shows a paged product grid, two columns or three on screens wider than 1440 px, loaded through
 * App.getAsonApi() with search text, sort choice and filters read from Preferences. Every full
 * reload (first open, pull-to-refresh, sort choice, search action, reload button, return from
 * FilterActivity) sets currentPage to 1 and calls a first-page method, which builds a query map
 * and on success replaces the adapter. The source is the filtered catalogue, a banner slug or a
 * brand, chosen by which Preferences values are non-empty. Scrolling calls the matching next-page
 * method after a delay, and that method appends to the same adapter. currentPage, isLoading,
 * isLastPage, nameSort and valueSort are shared by all these paths, so a reload resets them before
 * the new first page is requested.
 */
package qualavia.uz.homescreen;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.InflateException;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import qualavia.uz.R;
import qualavia.uz.adapters.products.RecyclerProducts;
import qualavia.uz.mainmenu.MainContainer;
import qualavia.uz.models.Cart.Cart;
import qualavia.uz.models.Products.Datum;
import qualavia.uz.models.Products.GetProducts;
import qualavia.uz.models.compare.add_delete.AddDeleteResp;
import qualavia.uz.models.compare.add_delete.BodyAddDelete;
import qualavia.uz.utils.App;
import qualavia.uz.utils.PaginationScrollListener;
import qualavia.uz.utils.Preferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.yokeyword.swipebackfragment.SwipeBackFragment;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as a SwipeBackFragment inside a MainContainer activity; each navigation call here casts
 * getActivity() to MainContainer, so the fragment must be hosted by that activity.
 */
public class ProductListFragment extends SwipeBackFragment {

    /**
     * Rebuilt on each successful first-page response and only appended to by next-page responses;
     * it stays null until a first page arrives, and both span lookups and the next-page callbacks
     * dereference it.
     */
    RecyclerProducts recyclerProducts;
    Button btnReload;
    /**
     * Created with two columns in initUI and switched to three when the screen is wider than 1440
     * px; each first-page response reattaches it to recyclerView.
     */
    GridLayoutManager gridLayoutManager;
    RelativeLayout rl_loading, rl_no_internet, rl_search, rl_top;
    RecyclerView recyclerView;
    SwipeRefreshLayout swipeRefreshLayout;
    NestedScrollView nestedScrollView;
    ImageView imgEnd;
    EditText et_search;
    AppCompatTextView s_button, f_button;
    LinearLayout rl_filtre;
    TextView tvTittle;
    private static final int PAGE_START = 1;
    /**
     * isLoading is true from the moment loadMoreItems schedules a page until a next-page success
     * clears it; isLastPage is set once a response reaches TOTAL_PAGES. The pagination listener
     * reads both through its overrides.
     */
    private boolean isLoading = false;
    private boolean isLastPage = false;

    /**
     * Fixed page cap used by the footer checks; setRefresh puts it back to 10, and no response in
     * this class changes it.
     */
    private int TOTAL_PAGES = 10;
    /**
     * One-based page number, sent as the "page" map entry or as the page argument of the brand and
     * slug calls.
     */
    private int currentPage = 1;
    private View view;
    /**
     * Kept in a field so the single-choice listener, created before the dialog exists, can dismiss
     * it.
     */
    AlertDialog alertDialog1;
    /**
     * An empty nameSort means no sort parameters are sent; after a dialog choice it holds "price"
     * and valueSort is sent as "asc".
     */
    String nameSort = "";
    int valueSort = 0;
    /**
     * Index preselected in the sort dialog: -1 marks no item, and after a choice it keeps that
     * index so reopening shows it checked.
     */
    int checkedItem = -1;


    /**
     * Inflates one of two layouts, product_list_fragment when Preferences.isChangedBack() is true
     * and product_list_fragment_dark otherwise, then runs initUI, which also starts the first
     * request. It finally records in Preferences which screen is selected, based on how the list
     * was reached.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        Preferences.init(getActivity());
        // A view kept from an earlier call is detached from its old parent before the field is
        // replaced by a fresh inflation.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        // An InflateException is caught and dropped here, and view then keeps whatever it held
        // before this call.
        try {
            if (Preferences.isChangedBack()) {
                view = inflater.inflate(R.layout.product_list_fragment, container, false);
            } else {
                view = inflater.inflate(R.layout.product_list_fragment_dark, container, false);
            }
        } catch (InflateException e) {
        }


        // initUI looks up every child from view and sends the first product request, so it has to
        // run after view is assigned.
        initUI();
        if (getActivity() != null) {
            Preferences.init(getActivity());
        }
        // From the main menu or the main flex screen the home tag is CATEGORY_FROM_MAIN, and
        // otherwise it is PRODUCT_LIST; the flex and default branches also clear the cart-screen
        // target, while the main menu branch leaves it as it is.
        if (Preferences.getFromMainMenu()) {
            Preferences.setSelectedHome("CATEGORY_FROM_MAIN");
            Preferences.setSelectedMenuScreen("MAIN_MENU");

        } else if (Preferences.getFromMainFlex()) {
            Preferences.setSelectedHome("CATEGORY_FROM_MAIN");
            Preferences.setSelectedMenuScreen("MAIN_MENU");
            Preferences.setToCartScreen("");
        } else {
            Preferences.setSelectedHome("PRODUCT_LIST");
            Preferences.setSelectedMenuScreen("MAIN_MENU");
            Preferences.setToCartScreen("");
        }

        Preferences.setShowMessage(true);


        return view;
    }

    /**
     * Shows a single-choice price sort dialog. The chosen item is stored in checkedItem, nameSort
     * and valueSort, paging restarts at page 1, and the first page reloads from the same source
     * that initUI picks.
     */
    public void getDialog(final int widthDialog) {
        AlertDialog.Builder builder;
        // Two Builder variants follow the same isChangedBack flag as the layout; the second passes
        // R.style.MyDialogTheme2.
        if (Preferences.isChangedBack()) {
            builder = new AlertDialog.Builder(getActivity());
        } else {
            builder = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme2);
        }


        // Item order matters: index 0 (up_price) sends asc=1 and index 1 (down_pruce) sends asc=0.
        final CharSequence[] items = {getResources().getString(R.string.up_price), getResources().getString(R.string.down_pruce)};


        // Set the dialog title
        builder.setTitle("                    " + getResources().getString(R.string.sort))
                .setSingleChoiceItems(items, checkedItem, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Each case clears currentPage, isLastPage and isLoading before reloading,
                        // so the new first page adds its footer and paging continues from page 2.
                        switch (which) {
                            case 0:
                                checkedItem = 0;
                                currentPage = 1;
                                isLastPage = false;
                                isLoading = false;
                                nameSort = "price";
                                valueSort = 1;

                                rl_loading.setVisibility(View.VISIBLE);

                                // With neither a brand link nor a banner product stored, the
                                // filtered catalogue request runs. Otherwise the slug request runs
                                // when a banner value exists, with its fixed catalogue prefix
                                // stripped so only the slug remains, and the brand request runs
                                // when a brand is stored.
                                if (Preferences.getBrandFromLink().isEmpty() && Preferences.getFromBannerProduct().isEmpty()) {
                                    getAllProduct();
                                } else {
                                    if (!Preferences.getFromBannerProduct().isEmpty()) {
                                        getAllProductSlug(Preferences.getFromBannerProduct().replace("https://shop.example/catalog/", ""));
                                    }
                                    if (!Preferences.getBrandFromLink().isEmpty()) {
                                        getAllProductByBrand(Preferences.getBrandFromLink());
                                    }

                                }

                                break;
                            case 1:
                                checkedItem = 1;
                                currentPage = 1;
                                isLastPage = false;
                                isLoading = false;
                                nameSort = "price";
                                valueSort = 0;

                                rl_loading.setVisibility(View.VISIBLE);

                                if (Preferences.getBrandFromLink().isEmpty() && Preferences.getFromBannerProduct().isEmpty()) {
                                    getAllProduct();
                                } else {
                                    if (!Preferences.getFromBannerProduct().isEmpty()) {
                                        getAllProductSlug(Preferences.getFromBannerProduct().replace("https://shop.example/catalog/", ""));
                                    }
                                    if (!Preferences.getBrandFromLink().isEmpty()) {
                                        getAllProductByBrand(Preferences.getBrandFromLink());
                                    }

                                }
                                break;
                        }
                        // Dismissing in the same handler lets one tap both apply the sort and
                        // close the dialog.
                        alertDialog1.dismiss();

                    }
                });

        // Create the dialog and show it
        alertDialog1 = builder.create();
        alertDialog1.show();
        if (alertDialog1.getWindow() != null) {
            // Width is the full screen width passed in and height is five ninths of it; for a 1080
            // px wide screen the window is 1080 by 600, centred. It is set after show() on the
            // created window.
            alertDialog1.getWindow().setLayout((widthDialog), widthDialog * 5 / 9);
            alertDialog1.getWindow().setGravity(Gravity.CENTER);
        }
    }

    /**
     * Binds every view from the inflated layout, attaches all listeners, configures the grid and
     * the pagination listener, sets the title and search hint from the stored category names, and
     * ends by requesting the first page. It relies on view already being set.
     */
    @SuppressLint("ResourceAsColor")
    public void initUI() {
        recyclerView = view.findViewById(R.id.recyclerview);
        rl_loading = view.findViewById(R.id.rl_loading);
        rl_no_internet = view.findViewById(R.id.rl_no_internet_connection);
        rl_filtre = view.findViewById(R.id.rl_filtre);
        rl_search = view.findViewById(R.id.rl_search);
        rl_top = view.findViewById(R.id.rl_top);
        btnReload = view.findViewById(R.id.btn_try_connect);
        // The reload button resets the paging state and shows the loading panel; it calls
        // getAllProduct whatever source Preferences holds.
        btnReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                swipeRefreshLayout.setRefreshing(true);
                currentPage = 1;
                isLoading = false;
                isLastPage=false;
                rl_loading.setVisibility(View.VISIBLE);
                getAllProduct();
            }
        });
        f_button = view.findViewById(R.id.tvFilterButton);
        s_button = view.findViewById(R.id.tvSortButton);
        // Screen width is read once here and reused by each sort dialog opened from this button.
        int widthDialog = getResources().getDisplayMetrics().widthPixels;
        s_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getDialog(widthDialog);
            }
        });
        imgEnd = view.findViewById(R.id.imgEnd);
        et_search = view.findViewById(R.id.et_search);
        // Only the IME search action is consumed. The keyboard is hidden and paging goes back to
        // page 1, but a request starts only when the search box has text; with empty text the
        // action still returns true and nothing loads.
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    currentPage = 1;

                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    if (et_search.getText().toString().length() > 0) {
                        // The search text goes into the "search" map entry inside getAllProduct,
                        // which reads et_search at request time.
                        getAllProduct();
                        rl_loading.setVisibility(View.VISIBLE);
                    }
                    return true;
                } else
                    return false;
            }
        });

        tvTittle = view.findViewById(R.id.tvTittle);
        // Clears the stored link, then goes to HomeFragment when the list was opened from the main
        // menu or flex screen. Otherwise it goes to SubSubCategoryFragment if a sub-sub category
        // name is stored, or to SubCategoryFragment if that name is empty. isChangedBack picks
        // goBack or changeFragment in every branch.
        imgEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Preferences.setLinkFromFirebase(null);
                if (getActivity() != null) {
                    if (Preferences.getFromMainMenu()) {
                        if (Preferences.isChangedBack()) {
                            ((MainContainer) getActivity()).goBack(new HomeFragment());
                        } else {
                            ((MainContainer) getActivity()).changeFragment(new HomeFragment());
                        }
                    } else if (Preferences.getFromMainFlex()) {
                        if (Preferences.isChangedBack()) {
                            ((MainContainer) getActivity()).goBack(new HomeFragment());
                        } else {
                            ((MainContainer) getActivity()).changeFragment(new HomeFragment());
                        }
                    } else {
                        if (Preferences.getSubSubCategoryName().isEmpty()) {
                            if (Preferences.isChangedBack()) {
                                ((MainContainer) getActivity()).goBack(new SubCategoryFragment());
                            } else {
                                ((MainContainer) getActivity()).changeFragment(new SubCategoryFragment());
                            }
                        } else {
                            if (Preferences.isChangedBack()) {
                                ((MainContainer) getActivity()).goBack(new SubSubCategoryFragment());
                            } else {
                                ((MainContainer) getActivity()).changeFragment(new SubSubCategoryFragment());
                            }
                        }
                    }

                }
            }
        });
        // Scrolling is left to the enclosing NestedScrollView, whose position also drives the
        // refresh gesture below.
        recyclerView.setNestedScrollingEnabled(false);

        // A product row (view type 0) takes one cell and the loading footer (type 1) spans both,
        // so the footer sits alone on the last row.
        gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // 0 is a product item, 1 is the loading footer spanning the full row
                switch (recyclerProducts.getItemViewType(position)) {
                    case 0:
                        return 1;
                    case 1:
                        return 2;
                    default:
                        return -1;
                }
            }
        });

        // Clears the search text so it is not sent with the filtered reload, then opens
        // FilterActivity; the reload happens in onResume when Preferences.isFiltred() is set.
        f_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                et_search.setText("");
                if (getActivity() != null) {
                    startActivity(new Intent(getActivity(), FilterActivity.class));
                }
            }
        });
        swipeRefreshLayout = view.findViewById(R.id.swipeToRefresh);


        nestedScrollView = view.findViewById(R.id.nestedscrollview);
        // Pull-to-refresh is enabled only while the scroll view is at its top (scrollY 0), so a
        // downward drag in mid-list scrolls instead of refreshing.
        nestedScrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                if (nestedScrollView.getScrollY() == 0)
                    swipeRefreshLayout.setEnabled(true);
                else
                    swipeRefreshLayout.setEnabled(false);
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh goes through setRefresh, which also resets TOTAL_PAGES, unlike
                // the other reload paths.
                setRefresh();

            }
        });

        // Picks the deepest category name that is set. With an empty sub-sub name the title is the
        // subcategory name (for example category "Phones", sub "Smartphones", sub-sub "" shows
        // "Smartphones"); with all three present it is the sub-sub name; with both lower names
        // empty it is the category name. If none of these cases match, the title is left as
        // inflated.
        if (Preferences.getSubCategoryName() != null && Preferences.getSubSubCategoryName().isEmpty() && Preferences.getCategoryName() != null) {
           tvTittle.setText(Preferences.getSubCategoryName());
        } else if (Preferences.getSubSubCategoryName() != null && Preferences.getCategoryName() != null && Preferences.getSubCategoryName() != null) {
            tvTittle.setText(Preferences.getSubSubCategoryName());
        } else if (Preferences.getCategoryName() != null && Preferences.getSubCategoryName().isEmpty() && Preferences.getSubSubCategoryName().isEmpty()) {
            tvTittle.setText(Preferences.getCategoryName());
        }
        if (getActivity() != null) {

            // The search hint follows the same three cases as the title, prefixed by the search_in
            // string and a space.
            if (Preferences.getSubCategoryName() != null && Preferences.getSubSubCategoryName().isEmpty() && Preferences.getCategoryName() != null) {
                et_search.setHint(getActivity().getResources().getString(R.string.search_in) + " " + Preferences.getSubCategoryName());
            } else if (Preferences.getSubSubCategoryName() != null && Preferences.getCategoryName() != null && Preferences.getSubCategoryName() != null) {
                et_search.setHint(getActivity().getResources().getString(R.string.search_in) + " " + Preferences.getSubSubCategoryName());
            } else if (Preferences.getCategoryName() != null && Preferences.getSubCategoryName().isEmpty() && Preferences.getSubSubCategoryName().isEmpty()) {
                et_search.setHint(getActivity().getResources().getString(R.string.search_in) + " " + Preferences.getCategoryName());
            }


        }

        // Connects scroll-driven paging to this class's state: the listener reads
        // getTotalPageCount, isLastPage and isLoading from these overrides and calls
        // loadMoreItems.
        recyclerView.addOnScrollListener(new PaginationScrollListener(gridLayoutManager) {


            @Override
            protected void loadMoreItems() {
                // The flag and the page number change before the delay, so for the whole two
                // seconds and until the next-page response arrives, isLoading() reports true.
                isLoading = true;
                currentPage += 1;
                // Short delay before requesting the next page
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The same source choice as the first page, but through the next-page
                        // methods, which append to the existing adapter instead of replacing it.
                        if (Preferences.getBrandFromLink().isEmpty() && Preferences.getFromBannerProduct().isEmpty()) {
                            getNextAllProduct();
                        } else {
                            if (!Preferences.getFromBannerProduct().isEmpty()) {
                                getNextAllProductSlug(Preferences.getFromBannerProduct().replace("https://shop.example/catalog/", ""));
                            }
                            if (!Preferences.getBrandFromLink().isEmpty()) {
                                getNextAllProductByBrand(Preferences.getBrandFromLink());
                            }

                        }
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
        // Screens wider than 1440 px get larger text and three columns; exactly 1440 px keeps two.
        // The span lookup is replaced so the footer spans all three cells.
        int width = getResources().getDisplayMetrics().widthPixels;
        if (width > 1440) {
            tvTittle.setTextSize(23);
            f_button.setTextSize(26);
            s_button.setTextSize(26);
            et_search.setTextSize(23);
            gridLayoutManager.setSpanCount(3);
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    switch (recyclerProducts.getItemViewType(position)) {
                        case 0:
                            return 1;
                        case 1:
                            return 3;
                        default:
                            return -1;
                    }
                }
            });
        }


        // The first request is sent last, after the layout manager, span lookup and listeners
        // exist, because its response attaches the grid and reads those views.
        if (Preferences.getBrandFromLink().isEmpty() && Preferences.getFromBannerProduct().isEmpty()) {
            getAllProduct();
        } else {
            if (!Preferences.getFromBannerProduct().isEmpty()) {
                getAllProductSlug(Preferences.getFromBannerProduct().replace("https://shop.example/catalog/", ""));
            }
            if (!Preferences.getBrandFromLink().isEmpty()) {
                getAllProductByBrand(Preferences.getBrandFromLink());
            }

        }

    }


    /**
     * On each resume it clears the detail flag and marks PRODUCT_LIST as the home tag. If
     * FilterActivity stored a filter, it refreshes the hint, reloads from page 1 with the current
     * source, and then clears the flag so later resumes do not reload again.
     */
    @Override
    public void onResume() {
        super.onResume();
        Preferences.setOpenedDetail(false);
        Preferences.setSelectedHome("PRODUCT_LIST");
        if (Preferences.isFiltred()) {
            if (getActivity() != null) {
                if (Preferences.getSubCategoryName() != null && Preferences.getSubSubCategoryName().isEmpty() && Preferences.getCategoryName() != null) {
                    et_search.setHint(getActivity().getResources().getString(R.string.search_in) + " " + Preferences.getSubCategoryName());
                } else if (Preferences.getSubSubCategoryName() != null && Preferences.getCategoryName() != null && Preferences.getSubCategoryName() != null) {
                    et_search.setHint(getActivity().getResources().getString(R.string.search_in) + " " + Preferences.getSubSubCategoryName());
                } else if (Preferences.getCategoryName() != null && Preferences.getSubCategoryName().isEmpty() && Preferences.getSubSubCategoryName().isEmpty()) {
                    et_search.setHint(getActivity().getResources().getString(R.string.search_in) + " " + Preferences.getCategoryName());
                }

            }
            currentPage = 1;
            rl_loading.setVisibility(View.VISIBLE);
            if (Preferences.getBrandFromLink().isEmpty() && Preferences.getFromBannerProduct().isEmpty()) {
                getAllProduct();
            } else {
                if (!Preferences.getFromBannerProduct().isEmpty()) {
                    getAllProductSlug(Preferences.getFromBannerProduct().replace("https://shop.example/catalog/", ""));
                }
                if (!Preferences.getBrandFromLink().isEmpty()) {
                    getAllProductByBrand(Preferences.getBrandFromLink());
                }

            }
            // Clearing the flag after the request has been started means only the first resume
            // after filtering reloads.
            Preferences.setFiltered(false);
        }

    }

    /**
     * Sets all four margins only when the view's layout params support margins; any other params
     * type leaves the view unchanged. requestLayout makes the new margins take effect.
     */
    public static void setMargins(View view, int left, int top, int right, int bottom) {
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            p.setMargins(left, top, right, bottom);
            view.requestLayout();
        }
    }

    /**
     * Adds quantity units of the item with itemShopId to the cart. On success it passes the cart's
     * total count to MainContainer, shows a snackbar and swaps the add button for the in-cart
     * button. On an HTTP error or a network failure the add button stays visible with an error or
     * connection toast.
     */
    public void addCartItem(int itemShopId, int quantity, final Button btnCart, final Button btnIsInCart) {
        // Each network method here sets the API base URL on App before calling getAsonApi().
        App.changeApiBaseUrl("http://203.0.113.10");
        App.getAsonApi().addItem("XMLHttpRequest", "application/json", quantity, itemShopId).enqueue(new Callback<Cart>() {
            @Override
            public void onResponse(Call<Cart> call, Response<Cart> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        // getActivity() is checked because the response can arrive after the
                        // fragment has been detached, when the host cast and resource lookups
                        // would fail.
                        if (getActivity() != null) {
                            ((MainContainer) getActivity()).getChanges(response.body().getData().getTotal_count());
                            ((MainContainer) getActivity()).showSnackBar(ProductListFragment.this);
                            btnCart.setVisibility(View.GONE);
                            btnIsInCart.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    btnCart.setVisibility(View.VISIBLE);
                    btnIsInCart.setVisibility(View.GONE);
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), getResources().getString(R.string.error_tittle), Toast.LENGTH_LONG).show();

                    }

                }
            }

            @Override
            public void onFailure(Call<Cart> call, Throwable t) {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.not_int_connection), Toast.LENGTH_LONG).show();

                }
                btnCart.setVisibility(View.VISIBLE);
                btnIsInCart.setVisibility(View.GONE);

            }
        });

    }


    /**
     * Returns to HomeFragment when the list came from the main menu or flex screen and to
     * SubCategoryFragment otherwise, always through goBack. Unlike the back icon, it does not
     * check the sub-sub category name.
     */
    public void swipe() {
        if (getActivity() != null) {
            if (Preferences.getFromMainMenu()) {
                ((MainContainer) getActivity()).goBack(new HomeFragment());
            } else if (Preferences.getFromMainFlex()) {
                ((MainContainer) getActivity()).goBack(new HomeFragment());
            } else {
                ((MainContainer) getActivity()).goBack(new SubCategoryFragment());

            }
        }
    }

    /**
     * Full reset used by pull-to-refresh: the refresh indicator and loading panel show, page 1 is
     * selected, both paging flags are cleared and TOTAL_PAGES goes back to 10 before the first
     * page is requested from the current source.
     */
    public void setRefresh() {
        swipeRefreshLayout.setRefreshing(true);
        currentPage = 1;
        rl_loading.setVisibility(View.VISIBLE);
        isLoading = false;
        isLastPage = false;
        TOTAL_PAGES = 10;
        if (Preferences.getBrandFromLink().isEmpty() && Preferences.getFromBannerProduct().isEmpty()) {
            getAllProduct();
        } else {
            if (!Preferences.getFromBannerProduct().isEmpty()) {
                getAllProductSlug(Preferences.getFromBannerProduct().replace("https://shop.example/catalog/", ""));
            }
            if (!Preferences.getBrandFromLink().isEmpty()) {
                getAllProductByBrand(Preferences.getBrandFromLink());
            }

        }

    }

    /**
     * Requests the first page of the filtered catalogue. The query map is built from the current
     * page, the stored category, brand and feature filters, the price range, the discount, the
     * search text and the sort. On success it installs a new adapter; on failure it shows the
     * no-internet panel.
     */
    public void getAllProduct() {

        App.changeApiBaseUrl("http://203.0.113.10");
        // All query values are strings; list filters are sent as indexed keys, so stored brands
        // [5, 9] become brand_ids[0]=5 and brand_ids[1]=9.
        final Map<String, String> map = new HashMap<>();
        Map<String, Integer> brandMap = new HashMap<>();
        Map<String, Integer> valueMap = new HashMap<>();

        ArrayList<Integer> brandArrayList = Preferences.getBrands();

        if (brandArrayList != null) {
            for (int i = 0; i < Preferences.getBrands().size(); i++) {
                brandMap.put("brand_ids[" + i + "]", Preferences.getBrands().get(i));
            }

        }
        if (Preferences.getValue() != null) {
            for (int i = 0; i < Preferences.getValue().size(); i++) {
                valueMap.put("feature_value_ids[" + i + "]", Preferences.getValue().get(i));
            }
        }

        map.put("page", String.valueOf(currentPage));
        // A selected category id of 0 is treated as no category, and the key is left out.
        if (Preferences.getSelectedId() != 0) {
            map.put("category_id", String.valueOf(Preferences.getSelectedId()));

        }
        if (Preferences.getBrands() != null) {
            for (int i = 0; i < Preferences.getBrands().size(); i++) {
                map.put("brand_ids" + "[" + i + "]", String.valueOf(Preferences.getBrands().get(i)));
            }
        }


        if (Preferences.getValue() != null) {
            for (int i = 0; i < Preferences.getValue().size(); i++) {
                map.put("feature_value_ids" + "[" + i + "]", String.valueOf(Preferences.getValue().get(i)));
            }
        }
        // On a first page min_price is always present, falling back to "0" when the stored minimum
        // is not positive; max_price is sent only when positive.
        if (Preferences.getMinPrice() > 0) {
            map.put("min_price", String.valueOf(Preferences.getMinPrice()));

        } else {
            map.put("min_price", "0");

        }

        if (Preferences.getMaxPrice() > 0) {
            map.put("max_price", String.valueOf(Preferences.getMaxPrice()));
        }

        if (et_search.getText().toString().length() != 0) {
            map.put("search", et_search.getText().toString());
        }
        if (Preferences.getDiscount() != 0) {
            map.put("discount", String.valueOf(Preferences.getDiscount()));
        }
        // Sort keys appear only after a dialog choice has set nameSort, and asc then carries
        // valueSort (1 or 0).
        if (!nameSort.equals("")) {
            map.put("sort", nameSort);
            map.put("asc", String.valueOf(valueSort));
        }

        App.getAsonApi().getAt("XMLHttpRequest", "application/json", map).enqueue(new Callback<GetProducts>() {
            @Override
            public void onResponse(Call<GetProducts> call, Response<GetProducts> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        ArrayList<Datum> sampleItems = new ArrayList<>();
                        sampleItems.addAll(response.body().getData());
                        // A new adapter holds only this response's items, so any earlier list is
                        // dropped; the layout manager and animator are set again alongside it.
                        recyclerProducts = new RecyclerProducts(getActivity(), ProductListFragment.this);
                        recyclerProducts.addAll(sampleItems);
                        recyclerView.setLayoutManager(gridLayoutManager);
                        recyclerView.setAdapter(recyclerProducts);
                        recyclerView.setMotionEventSplittingEnabled(false);
                        recyclerView.setItemAnimator(new DefaultItemAnimator());
                        recyclerProducts.notifyDataSetChanged();
                        // On the first page currentPage is 1 and TOTAL_PAGES is 10, so the footer
                        // is added and paging can continue; isLastPage is set here only if
                        // currentPage has already passed the cap.
                        if (currentPage <= TOTAL_PAGES) {
                            recyclerProducts.addLoadingFooter();
                        } else {
                            isLastPage = true;
                        }
                        rl_loading.setVisibility(View.GONE);
                        rl_no_internet.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        swipeRefreshLayout.setRefreshing(false);

                        // Preferences.setSaveProduct(true) runs half a second after the list is
                        // shown, posted on the main-thread handler.
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                Preferences.setSaveProduct(true);
                            }
                        }, 500);
                        // Scrolls the enclosing scroll view to the top so the new result set is
                        // shown from its first row.
                        nestedScrollView.fullScroll(ScrollView.FOCUS_UP);
                    }
                }
            }


            @Override
            public void onFailure(Call<GetProducts> call, Throwable t) {
                recyclerView.setVisibility(View.GONE);
                rl_loading.setVisibility(View.GONE);
                rl_no_internet.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * First page for a brand: the same query map as getAllProduct, with the brand and the page
     * number passed as separate call arguments. On success it also sets the title and search hint
     * to the stored brand.
     */
    public void getAllProductByBrand(String brand) {

        App.changeApiBaseUrl("http://203.0.113.10");
        final Map<String, String> map = new HashMap<>();
        Map<String, Integer> brandMap = new HashMap<>();
        Map<String, Integer> valueMap = new HashMap<>();

        ArrayList<Integer> brandArrayList = Preferences.getBrands();

        if (brandArrayList != null) {
            for (int i = 0; i < Preferences.getBrands().size(); i++) {
                brandMap.put("brand_ids[" + i + "]", Preferences.getBrands().get(i));
            }

        }
        if (Preferences.getValue() != null) {
            for (int i = 0; i < Preferences.getValue().size(); i++) {
                valueMap.put("feature_value_ids[" + i + "]", Preferences.getValue().get(i));
            }
        }


        map.put("page", String.valueOf(currentPage));
        if (Preferences.getSelectedId() != 0) {
            map.put("category_id", String.valueOf(Preferences.getSelectedId()));

        }
        if (Preferences.getBrands() != null) {
            for (int i = 0; i < Preferences.getBrands().size(); i++) {
                map.put("brand_ids" + "[" + i + "]", String.valueOf(Preferences.getBrands().get(i)));
            }
        }


        if (Preferences.getValue() != null) {
            for (int i = 0; i < Preferences.getValue().size(); i++) {
                map.put("feature_value_ids" + "[" + i + "]", String.valueOf(Preferences.getValue().get(i)));
            }
        }
        if (Preferences.getMinPrice() > 0) {
            map.put("min_price", String.valueOf(Preferences.getMinPrice()));

        } else {
            map.put("min_price", "0");

        }

        if (Preferences.getMaxPrice() > 0) {
            map.put("max_price", String.valueOf(Preferences.getMaxPrice()));
        }

        if (et_search.getText().toString().length() != 0) {
            map.put("search", et_search.getText().toString());
        }
        if (Preferences.getDiscount() != 0) {
            map.put("discount", String.valueOf(Preferences.getDiscount()));
        }
        if (!nameSort.equals("")) {
            map.put("sort", nameSort);
            map.put("asc", String.valueOf(valueSort));
        }

        // The page is sent twice, as the "page" map entry and as the page argument of getByBrands.
        App.getAsonApi().getByBrands("XMLHttpRequest", "application/json", brand, map, currentPage).enqueue(new Callback<GetProducts>() {
            @Override
            public void onResponse(Call<GetProducts> call, Response<GetProducts> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {

                        ArrayList<Datum> sampleItems = new ArrayList<>();
                        sampleItems.addAll(response.body().getData());
                        recyclerProducts = new RecyclerProducts(getActivity(), ProductListFragment.this);
                        recyclerProducts.addAll(sampleItems);
                        recyclerView.setLayoutManager(gridLayoutManager);
                        recyclerView.setItemAnimator(new DefaultItemAnimator());
                        recyclerView.setAdapter(recyclerProducts);
                        recyclerView.setMotionEventSplittingEnabled(false);
                        recyclerProducts.notifyDataSetChanged();
                        if (currentPage <= TOTAL_PAGES) {
                            recyclerProducts.addLoadingFooter();
                        } else {
                            isLastPage = true;
                        }
                        rl_loading.setVisibility(View.GONE);
                        rl_no_internet.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        swipeRefreshLayout.setRefreshing(false);
                        // The title and hint come from the stored brand link value, not from the
                        // category names used in initUI.
                        tvTittle.setText(Preferences.getBrandFromLink());
                        if (getActivity() != null) {
                            et_search.setHint(getActivity().getResources().getString(R.string.search_in) + " " + Preferences.getBrandFromLink());

                        }

                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                Preferences.setSaveProduct(true);
                            }
                        }, 500);
                        nestedScrollView.fullScroll(ScrollView.FOCUS_UP);
                    }
                }
            }


            @Override
            public void onFailure(Call<GetProducts> call, Throwable t) {
                recyclerView.setVisibility(View.GONE);
                rl_loading.setVisibility(View.GONE);
                rl_no_internet.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * First page for a banner slug: only the search text and the sort go into the map, so
     * category, brand, feature, price and discount filters are not sent on this path.
     */
    public void getAllProductSlug(String slug) {
        App.changeApiBaseUrl("http://203.0.113.10");
        final Map<String, String> map = new HashMap<>();

        Map<String, Integer> brandMap = new HashMap<>();
        Map<String, Integer> valueMap = new HashMap<>();


        if (et_search.getText().toString().length() != 0) {
            map.put("search", et_search.getText().toString());
        }
        if (!nameSort.equals("")) {
            map.put("sort", nameSort);
            map.put("asc", String.valueOf(valueSort));
        }


        // The slug and the page number go as separate arguments of getAtBySlug.
        App.getAsonApi().getAtBySlug("XMLHttpRequest", "application/json", slug, map, currentPage).enqueue(new Callback<GetProducts>() {
            @Override
            public void onResponse(Call<GetProducts> call, Response<GetProducts> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {

                        ArrayList<Datum> sampleItems = new ArrayList<>();
                        sampleItems.addAll(response.body().getData());
                        recyclerProducts = new RecyclerProducts(getActivity(), ProductListFragment.this);
                        recyclerProducts.addAll(sampleItems);
                        recyclerView.setLayoutManager(gridLayoutManager);
                        recyclerView.setItemAnimator(new DefaultItemAnimator());
                        recyclerView.setAdapter(recyclerProducts);
                        recyclerView.setMotionEventSplittingEnabled(false);
                        recyclerProducts.notifyDataSetChanged();
                        if (currentPage <= TOTAL_PAGES) {
                            recyclerProducts.addLoadingFooter();
                        } else {
                            isLastPage = true;
                        }
                        rl_loading.setVisibility(View.GONE);
                        rl_no_internet.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        swipeRefreshLayout.setRefreshing(false);
                        // The title is cleared and the hint is just the search_in text plus a
                        // space, since this path has no category or brand name to show.
                        tvTittle.setText("");
                        if (getActivity() != null) {
                            et_search.setHint(getActivity().getResources().getString(R.string.search_in) + " ");

                        }
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                Preferences.setSaveProduct(true);
                            }
                        }, 500);
                        nestedScrollView.fullScroll(ScrollView.FOCUS_UP);

                    }
                }
            }


            @Override
            public void onFailure(Call<GetProducts> call, Throwable t) {
                recyclerView.setVisibility(View.GONE);
                rl_loading.setVisibility(View.GONE);
                rl_no_internet.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Fetches the next catalogue page after loadMoreItems has advanced currentPage. The map
     * matches getAllProduct's, except that a banner slug is added when the stored value is
     * non-null and min_price is sent only when positive. On success the results are appended to
     * the existing adapter.
     */
    public void getNextAllProduct() {
        App.changeApiBaseUrl("http://203.0.113.10");
        final Map<String, String> map = new HashMap<>();
        Map<String, Integer> brandMap = new HashMap<>();
        Map<String, Integer> valueMap = new HashMap<>();

        ArrayList<Integer> brandArrayList = Preferences.getBrands();

        if (brandArrayList != null) {
            for (int i = 0; i < Preferences.getBrands().size(); i++) {
                brandMap.put("brand_ids[" + i + "]", Preferences.getBrands().get(i));
            }

        }
        if (Preferences.getValue() != null) {
            for (int i = 0; i < Preferences.getValue().size(); i++) {
                valueMap.put("feature_value_ids[" + i + "]", Preferences.getValue().get(i));
            }
        }
        // The slug entry is added whenever the banner value is non-null, so an empty stored value
        // still sends an empty "slug" entry.
        if (Preferences.getFromBannerProduct() != null) {
            map.put("slug", Preferences.getFromBannerProduct().replace("https://shop.example/catalog/", ""));
        }
        map.put("page", String.valueOf(currentPage));

        if (Preferences.getSelectedId() != 0) {
            map.put("category_id", String.valueOf(Preferences.getSelectedId()));
        }
        if (Preferences.getBrands() != null) {
            for (int i = 0; i < Preferences.getBrands().size(); i++) {
                map.put("brand_ids" + "[" + i + "]", String.valueOf(Preferences.getBrands().get(i)));
            }
        }


        if (Preferences.getValue() != null) {
            for (int i = 0; i < Preferences.getValue().size(); i++) {
                map.put("feature_value_ids" + "[" + i + "]", String.valueOf(Preferences.getValue().get(i)));
            }
        }
        if (Preferences.getMinPrice() > 0) {
            map.put("min_price", String.valueOf(Preferences.getMinPrice()));

        }

        if (Preferences.getMaxPrice() > 0) {
            map.put("max_price", String.valueOf(Preferences.getMaxPrice()));
        }

        if (et_search.getText().toString().length() != 0) {
            map.put("search", et_search.getText().toString());
        }
        if (Preferences.getDiscount() != 0) {
            map.put("discount", String.valueOf(Preferences.getDiscount()));
        }
        if (!nameSort.equals("")) {
            map.put("sort", nameSort);
            map.put("asc", String.valueOf(valueSort));
        }

        App.getAsonApi().getAt("XMLHttpRequest", "application/json", map).enqueue(new Callback<GetProducts>() {
            @Override
            public void onResponse(Call<GetProducts> call, Response<GetProducts> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {

                        // The footer is removed before appending so the new products follow the
                        // existing ones instead of the footer. isLoading is then cleared so the
                        // listener can ask for the following page.
                        recyclerProducts.removeLoadingFooter();
                        isLoading = false;
                        ArrayList<Datum> nextPage = response.body().getData();
                        recyclerProducts.addAll(nextPage);
                        // An equality test against the cap: with TOTAL_PAGES 10, pages 2 through 9
                        // re-add the footer and the page 10 response sets isLastPage instead.
                        if (currentPage != TOTAL_PAGES) recyclerProducts.addLoadingFooter();
                        else isLastPage = true;
                    }
                }
            }


            @Override
            public void onFailure(Call<GetProducts> call, Throwable t) {
                // On a network failure only a toast is shown; the footer, page number and
                // isLoading are left as they were.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.not_int_connection), Toast.LENGTH_LONG).show();

                }

            }
        });
    }

    /**
     * Next brand page: the same map as getNextAllProduct with the brand and page passed as call
     * arguments; it appends and updates the footer and last-page flag in the same way.
     */
    public void getNextAllProductByBrand(String brand) {
        App.changeApiBaseUrl("http://203.0.113.10");
        final Map<String, String> map = new HashMap<>();
        Map<String, Integer> brandMap = new HashMap<>();
        Map<String, Integer> valueMap = new HashMap<>();

        ArrayList<Integer> brandArrayList = Preferences.getBrands();

        if (brandArrayList != null) {
            for (int i = 0; i < Preferences.getBrands().size(); i++) {
                brandMap.put("brand_ids[" + i + "]", Preferences.getBrands().get(i));
            }

        }
        if (Preferences.getValue() != null) {
            for (int i = 0; i < Preferences.getValue().size(); i++) {
                valueMap.put("feature_value_ids[" + i + "]", Preferences.getValue().get(i));
            }
        }

        if (Preferences.getFromBannerProduct() != null) {
            map.put("slug", Preferences.getFromBannerProduct().replace("https://shop.example/catalog/", ""));
        }

        map.put("page", String.valueOf(currentPage));

        if (Preferences.getSelectedId() != 0) {
            map.put("category_id", String.valueOf(Preferences.getSelectedId()));
        }
        if (Preferences.getBrands() != null) {
            for (int i = 0; i < Preferences.getBrands().size(); i++) {
                map.put("brand_ids" + "[" + i + "]", String.valueOf(Preferences.getBrands().get(i)));
            }
        }


        if (Preferences.getValue() != null) {
            for (int i = 0; i < Preferences.getValue().size(); i++) {
                map.put("feature_value_ids" + "[" + i + "]", String.valueOf(Preferences.getValue().get(i)));
            }
        }
        if (Preferences.getMinPrice() > 0) {
            map.put("min_price", String.valueOf(Preferences.getMinPrice()));

        }

        if (Preferences.getMaxPrice() > 0) {
            map.put("max_price", String.valueOf(Preferences.getMaxPrice()));
        }

        if (et_search.getText().toString().length() != 0) {
            map.put("search", et_search.getText().toString());
        }
        if (Preferences.getDiscount() != 0) {
            map.put("discount", String.valueOf(Preferences.getDiscount()));
        }
        if (!nameSort.equals("")) {
            map.put("sort", nameSort);
            map.put("asc", String.valueOf(valueSort));
        }

        App.getAsonApi().getByBrands("XMLHttpRequest", "application/json", brand, map, currentPage).enqueue(new Callback<GetProducts>() {
            @Override
            public void onResponse(Call<GetProducts> call, Response<GetProducts> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {

                        recyclerProducts.removeLoadingFooter();
                        isLoading = false;
                        ArrayList<Datum> nextPage = response.body().getData();
                        recyclerProducts.addAll(nextPage);
                        // The same cap rule as the catalogue path: the response for page
                        // TOTAL_PAGES sets isLastPage instead of re-adding the footer.
                        if (currentPage != TOTAL_PAGES) recyclerProducts.addLoadingFooter();
                        else isLastPage = true;
                    }
                }
            }


            @Override
            public void onFailure(Call<GetProducts> call, Throwable t) {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.not_int_connection), Toast.LENGTH_LONG).show();

                }

            }
        });
    }

    /**
     * Next banner-slug page: as on its first page, only search and sort go into the map, and the
     * slug and page are call arguments; the results are appended to the current adapter.
     */
    public void getNextAllProductSlug(String slug) {

        App.changeApiBaseUrl("http://203.0.113.10");
        final Map<String, String> map = new HashMap<>();
        Map<String, Integer> brandMap = new HashMap<>();
        Map<String, Integer> valueMap = new HashMap<>();


        if (et_search.getText().toString().length() != 0) {
            map.put("search", et_search.getText().toString());
        }
        if (!nameSort.equals("")) {
            map.put("sort", nameSort);
            map.put("asc", String.valueOf(valueSort));
        }


        App.getAsonApi().getAtBySlug("XMLHttpRequest", "application/json", slug, map, currentPage).enqueue(new Callback<GetProducts>() {
            @Override
            public void onResponse(Call<GetProducts> call, Response<GetProducts> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {

                        recyclerProducts.removeLoadingFooter();
                        isLoading = false;
                        ArrayList<Datum> nextPage = response.body().getData();
                        recyclerProducts.addAll(nextPage);
                        // The same cap rule as the other next-page callbacks: the footer is added
                        // again unless this was page TOTAL_PAGES.
                        if (currentPage != TOTAL_PAGES) recyclerProducts.addLoadingFooter();
                        else isLastPage = true;
                    }
                }
            }


            @Override
            public void onFailure(Call<GetProducts> call, Throwable t) {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.not_int_connection), Toast.LENGTH_LONG).show();

                }

            }
        });

    }

    /**
     * Toggles a product in the comparison list and shows the result on the two icons passed in.
     * attached == 1 shows the selected icon and the add_compare message; any other value shows the
     * unselected icon and remove_compare. An HTTP 422 shows the category comparison limit error.
     */
    public void setToggle(final ImageView imgCompareSelected, final ImageView imgCompareUnselected, int id) {
        final BodyAddDelete body = new BodyAddDelete();
        body.setProduct_id(id);
        App.changeApiBaseUrl("http://203.0.113.10");
        App.getAsonApi().toggleCompare("XMLHttpRequest", "application/json", body).enqueue(new Callback<AddDeleteResp>() {
            @Override
            public void onResponse(Call<AddDeleteResp> call, Response<AddDeleteResp> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        // The response, not the icon's current state, decides which icon is shown,
                        // so the icons match the server after each tap.
                        if (response.body().getAttached() == 1) {
                            imgCompareSelected.setVisibility(View.VISIBLE);
                            imgCompareUnselected.setVisibility(View.GONE);
                            if (getActivity() != null) {
                                ((MainContainer) getActivity()).showCompare(getResources().getString(R.string.add_compare));

                            }
                        } else {
                            imgCompareSelected.setVisibility(View.GONE);
                            imgCompareUnselected.setVisibility(View.VISIBLE);
                            if (getActivity() != null) {
                                ((MainContainer) getActivity()).showCompare(getResources().getString(R.string.remove_compare));

                            }
                        }
                    }
                } else {
                    // Unsuccessful codes other than 422 leave the icons and messages unchanged.
                    if (response.code() == 422) {
                        if (getActivity() != null) {
                            ((MainContainer) getActivity()).errorShow(getResources().getString(R.string.limit_compare_in_category));

                        }

                    }
                }


            }

            @Override
            public void onFailure(Call<AddDeleteResp> call, Throwable t) {

                if (getActivity() != null) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.not_int_connection), Toast.LENGTH_LONG).show();

                }


            }
        });

    }

    /**
     * Shows the add_to_card message through MainContainer.showCompare, only while attached to an
     * activity.
     */
    public void isInCart() {
        if (getActivity() != null) {
            ((MainContainer) getActivity()).showCompare(getResources().getString(R.string.add_to_card));

        }
    }

    /**
     * Shows the not_stock message through the same MainContainer.showCompare channel, only while
     * attached.
     */
    public void isNotEnough() {
        if (getActivity() != null) {
            ((MainContainer) getActivity()).showCompare(getResources().getString(R.string.not_stock));

        }
    }


}
