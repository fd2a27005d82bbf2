/*
 * Builds the shop's home screen: a banner slider, popular-category tiles, main product sections, a
 * brand grid and an unread-count badge over the news icon. On first load each block is fetched
 * over Retrofit, shown in its own RecyclerView or pager, and saved to Preferences. When
 * Preferences already holds a saved home, the blocks are rebuilt from it on staggered Handler
 * delays instead. The loading, no-internet and main overlays are switched by the callbacks. The
 * brand callback is the only one that reveals the main content. onResume recounts the badge by
 * chaining the notification and news requests.
 */
package qualavia.uz.homescreen;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import qualavia.uz.R;
import qualavia.uz.adapters.home.RecyclerBrandItemsAdapter;
import qualavia.uz.adapters.home.RecyclerFlexableCategoriesAdapter;
import qualavia.uz.adapters.home.RecyclerMainAdapter;
import qualavia.uz.homescreen.notes.NoteNewsActivity;
import qualavia.uz.mainmenu.MainContainer;
import qualavia.uz.models.CategoriesList.CategoriesList;
import qualavia.uz.models.CategoriesList.Datum;
import qualavia.uz.models.MainMenu.slider.MainHome.Main;
import qualavia.uz.models.MainMenu.slider.MainHome.ProductRequest;
import qualavia.uz.models.MainMenu.slider.Slider;
import qualavia.uz.models.MainMenu.slider.SliderDatum;
import qualavia.uz.models.MainMenu.slider.home_categories.Category;
import qualavia.uz.models.MainMenu.slider.home_categories.PopularCategories;
import qualavia.uz.models.home_brands.Brand;
import qualavia.uz.models.home_brands.GetBrandsHome;
import qualavia.uz.models.news.GetNewsList;
import qualavia.uz.models.notes.GetNotifications;
import qualavia.uz.searchfragment.SearchFragment;
import qualavia.uz.utils.App;
import qualavia.uz.utils.Preferences;
import qualavia.uz.utils.SliderDetail.BannerPagerAdapter;
import qualavia.uz.utils.autoscroll.AutoScrollViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeFragment extends Fragment {
    private View view;
    /**
     * Filled by getBrand, shown in the two-column brand grid and saved as the cached home brands.
     */
    ArrayList<Brand> brands;
    /**
     * Slider entries from the latest getBanner response; replaced by a new list on every call.
     */
    ArrayList<SliderDatum>galleries;
    RecyclerFlexableCategoriesAdapter recyclerFlexableCategoriesAdapter;
    ArrayList<Category>categories;
    /**
     * Full category list from getCategories; handed to CategoryFragment when the category icon is
     * tapped.
     */
    ArrayList<Datum>categoriesSending;
    RelativeLayout rl_not_internet, rl_loading, rl_main, rl_slider, rl_top;


    RecyclerMainAdapter recyclerMainAdapter;
    /**
     * Main product sections from getMain; also saved so the cached path can rebuild them.
     */
    ArrayList<qualavia.uz.models.MainMenu.slider.MainHome.Datum> headers;
    ArrayList<ProductRequest> products;
    RecyclerView recyclerView, recyclerViewBrands, recyclerViewCategories;
    private AutoScrollViewPager autoLoopPager;
    RecyclerBrandItemsAdapter recyclerBrandItemsAdapter;
    SwipeRefreshLayout swipeRefreshLayout;
    NestedScrollView nestedScrollView;
    Button btnReconnect;
    TextView tvMenu, tvNewCount;
    TextView tvBrand;
    ImageView imgSearch, imgLogo, imgLogo2, imgEnd, imgNews;
    private BannerPagerAdapter pagerAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        Preferences.init(getActivity());
        // A view kept from an earlier call is detached from its old parent before a new one is
        // inflated.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null)
                parent.removeView(view);
        }
        // If inflation throws, the exception is swallowed and view keeps whatever it held before.
        try {
            view = inflater.inflate(R.layout.home_fragment,
                    container, false);
        } catch (InflateException e) {

        }
        // initUI must run before setView: it finds imgEnd and tvNewCount, which setView's width
        // branches resize.
        initUI();
        setView();
        // Each time the view is created, the stored filter state is reset: brand and feature
        // selections are cleared and both price bounds go to 0.
        Preferences.setShowMessage(true);
        Preferences.saveSelectedBrandIds(null);
        Preferences.saveSelectedFeauturesIds(null);
        Preferences.setSelectedMaxPrice(0);
        Preferences.setSelectedMinPrice(0);
        return view;
    }



    /**
     * Asks only for new notifications, then passes their total to getNews so the badge shows both
     * counts summed.
     */
    public void getNotes() {
        Map<String, Integer> queries = new HashMap<>();
        queries.put("new", 1);
        App.getAsonApi().getNotifications("XMLHttpRequest", "application/json", queries).enqueue(new Callback<GetNotifications>() {
            @Override
            public void onResponse(Call<GetNotifications> call, Response<GetNotifications> response) {
                // A failed or empty response stops the chain here, so getNews is never called and
                // the badge keeps its last state.
                if (response.isSuccessful() && response.body() != null) {
                    getNews(response.body().getMeta().getTotal());
                }
            }
            @Override
            public void onFailure(Call<GetNotifications> call, Throwable t) {

            }
        });
    }

    /**
     * Fetches the new news count and shows news total plus notificationCount on the badge; for
     * example 2 news and 3 notifications show "5".
     */
    public void getNews(int notificationCount) {
        Map<String, Integer>queries = new HashMap<>();
        queries.put("for", 1);
        queries.put("new", 1);
        App.getAsonApi().getNewsList("XMLHttpRequest", "application/json", queries).enqueue(new Callback<GetNewsList>() {
            @Override
            public void onResponse(Call<GetNewsList> call, Response<GetNewsList> response) {
                if (response.isSuccessful() && response.body() != null) {
                    // When both totals are 0 the badge is hidden rather than showing "0".
                    if (response.body().getMeta().getTotal()+notificationCount != 0) {
                        tvNewCount.setVisibility(View.VISIBLE);
                        tvNewCount.setText(String.valueOf(response.body().getMeta().getTotal()+notificationCount));
                    }else tvNewCount.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<GetNewsList> call, Throwable t) {
                // Only the loading overlay is hidden on failure; the badge is left unchanged.
                rl_loading.setVisibility(View.GONE);
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // Coming back to this screen marks the detail screen closed and home as the selected tab.
        Preferences.setOpenedDetail(false);
        Preferences.setSelectedHome("HOME");
        // The badge request only runs while the fragment is attached to an activity.
        if (getActivity() != null)
        getNotes();
    }

    /**
     * Finds the header views, wires search, news and reconnect clicks, picks the cached or network
     * load path, and then resizes the header and slider for a few screen widths.
     */
    public void setView() {
        imgSearch = view.findViewById(R.id.imgSearch);
        imgLogo = view.findViewById(R.id.imgLogo);
        imgNews = view.findViewById(R.id.imgNew);
        imgNews.setVisibility(View.VISIBLE);
        imgNews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), NoteNewsActivity.class));
            }
        });
        imgLogo2 = view.findViewById(R.id.imgLogo2);
        imgSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cast assumes the host activity is MainContainer; the stored search text is
                // cleared even when the fragment is detached.
                if (getActivity() != null)
                    ((MainContainer) getActivity()).goForward(new SearchFragment());
                Preferences.setSearchedEt("");
            }
        });

        recyclerView = view.findViewById(R.id.recyclerview);
        recyclerViewBrands = view.findViewById(R.id.recyclerview_brands);
        recyclerViewCategories = view.findViewById(R.id.recyclerview_categories);

        rl_loading = view.findViewById(R.id.rl_loading);
        rl_main = view.findViewById(R.id.rl_main);
        rl_top = view.findViewById(R.id.rl_top);
        rl_not_internet = view.findViewById(R.id.rl_no_internet_connection);
        rl_slider = view.findViewById(R.id.rl_slider);

        btnReconnect = view.findViewById(R.id.btn_try_connect);
        btnReconnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
           // Reconnect hides the content behind the loading overlay and requests the banner,
           // category list, main sections and brands again.
           rl_loading.setVisibility(View.VISIBLE);
                   rl_main.setVisibility(View.INVISIBLE);
             getBanner();
             getCategories();
             getMain();
             getBrand();
            }
        });
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int width2 = displayMetrics.widthPixels;

        autoLoopPager = view.findViewById(R.id.vp_main);
        // Use the cached home content if it was saved before, otherwise load it from the server
        if (Preferences.isSavedHome() && Preferences.getHomeCategories() != null && Preferences.getHomeBrands() != null && Preferences.getHomeFlex() != null) {
            // Cached path: the overlays switch to the content at once, and each block is rebuilt
            // from Preferences after its own delay.
            getSaveHome();
        } else {

            // Network path: banner, popular categories and brands are requested at once, and the
            // main sections are posted 100 ms later on a Handler tied to the current thread.
            getBanner();
            getFlexCategories();
            getBrand();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    getMain();
                }
            }
            , 100);
        }

        tvMenu = view.findViewById(R.id.tvMenu);
        tvBrand = view.findViewById(R.id.tvBrands);

        // Adjust the header and slider layout for specific screen widths
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int width = metrics.widthPixels;
        // Only widths above 1440 px get the enlarged header. Widths from 1201 to 1440 and below
        // 800 fall through every branch and keep the layout's own sizes.
        if (width > 1440) {
            imgLogo.setVisibility(View.VISIBLE);
            imgLogo2.setVisibility(View.GONE);
            // The wide logo replaces the second logo and stretches between the category and search
            // icons through the LEFT_OF and RIGHT_OF rules.
            imgLogo.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imgLogo.getLayoutParams();
            params.addRule(RelativeLayout.LEFT_OF, R.id.imgSearch);
            params.addRule(RelativeLayout.RIGHT_OF, R.id.imgEnd);
            tvMenu.setTextSize(30);
            tvBrand.setTextSize(30);
            // Search and category icons get a fixed width of 100 px and are then scaled up 2x.
            imgSearch.setLayoutParams(new RelativeLayout.LayoutParams(100, RelativeLayout.LayoutParams.MATCH_PARENT));
            imgEnd.setLayoutParams(new RelativeLayout.LayoutParams(100, RelativeLayout.LayoutParams.MATCH_PARENT));
            RelativeLayout.LayoutParams searchParams = (RelativeLayout.LayoutParams) imgSearch.getLayoutParams();
            searchParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            RelativeLayout.LayoutParams newsParams = (RelativeLayout.LayoutParams) imgNews.getLayoutParams();
            searchParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            RelativeLayout.LayoutParams section = (RelativeLayout.LayoutParams) imgEnd.getLayoutParams();
            RelativeLayout.LayoutParams newCount = (RelativeLayout.LayoutParams) tvNewCount.getLayoutParams();
            searchParams.setMargins(0, 0, 20, 0);
            section.setMargins(20, 0, 0, 0);
            newsParams.setMargins(0, 0, 50, 0);
            imgEnd.setScaleX(2);
            imgEnd.setScaleY(2);
            imgSearch.setScaleX(2);
            imgSearch.setScaleY(2);
            imgNews.setScaleX(1.8f);
            imgNews.setScaleY(1.8f);
            tvNewCount.setTextSize(15);
            // The badge is fixed at 40x40 px in this branch.
            tvNewCount.setLayoutParams(new RelativeLayout.LayoutParams(40, 40));
            imgLogo.setScaleType(ImageView.ScaleType.FIT_XY);
            imgLogo.setScaleY(7);
            imgLogo.setScaleX(0.7f);
            // Slider and pager heights are 70% of the screen width; for example 1600 px gives 1600
            // * 7 / 10 = 1120 px.
            rl_slider.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, width * 7 / 10));
            rl_top.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 150));
            autoLoopPager.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, width * 7 / 10));
        } else if (width <= 1200 && width > 800) {
            rl_slider.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, width * 8 / 10));
            autoLoopPager.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, width * 8 / 10));
        }
        else if (width == 800) {
            imgLogo.setVisibility(View.VISIBLE);
            imgLogo2.setVisibility(View.GONE);
            imgLogo.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imgLogo.getLayoutParams();
            params.addRule(RelativeLayout.LEFT_OF, R.id.imgSearch);
            params.addRule(RelativeLayout.RIGHT_OF, R.id.imgEnd);
            tvMenu.setTextSize(30);
            tvBrand.setTextSize(30);
            imgSearch.setLayoutParams(new RelativeLayout.LayoutParams(100, RelativeLayout.LayoutParams.MATCH_PARENT));
            imgEnd.setLayoutParams(new RelativeLayout.LayoutParams(100, RelativeLayout.LayoutParams.MATCH_PARENT));
            RelativeLayout.LayoutParams searchParams = (RelativeLayout.LayoutParams) imgSearch.getLayoutParams();
            searchParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

            RelativeLayout.LayoutParams newsParams = (RelativeLayout.LayoutParams) imgNews.getLayoutParams();
            searchParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            RelativeLayout.LayoutParams sectionLogo = (RelativeLayout.LayoutParams) imgEnd.getLayoutParams();
            searchParams.setMargins(0, 0, 10, 0);
            sectionLogo.setMargins(20, 0, 0, 0);
            newsParams.setMargins(0, 0, 40, 0);
            imgEnd.setScaleX(0.9f);
            imgEnd.setScaleY(0.9f);
            imgSearch.setScaleX(1.6f);
            imgSearch.setScaleY(1.6f);
            imgNews.setScaleX(1.6f);
            imgNews.setScaleY(1.6f);
            tvNewCount.setTextSize(12);
            imgLogo.setScaleX(1.2f);
            imgLogo.setScaleY(0.8f);
            // Padding of 300 px at the top and bottom, combined with the 0.8 vertical scale, sets
            // how tall the logo is drawn.
            imgLogo.setPadding(100, 300, 100, 300);
            rl_slider.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, width * 6 / 10));
            rl_top.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 100));
            autoLoopPager.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, width * 6 / 10));

        }

    }

    /**
     * Finds the views that setView and the callbacks depend on. It wires the category icon,
     * pull-to-refresh and the scroll guard, sets the menu flags, and starts loading the category
     * list.
     */
    public void initUI() {
        tvNewCount = view.findViewById(R.id.tvNewCount);
        imgEnd = view.findViewById(R.id.imgEnd);
        imgEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Preferences.getArrayList is filled by getCategories; until it is, a tap only
                // starts a new fetch, and a later tap opens the category screen.
                if (Preferences.getArrayList() != null) {
                    Bundle args = new Bundle();
                    args.putParcelableArrayList("categories", categoriesSending);
                    CategoryFragment categoryFragment = new CategoryFragment();
                    categoryFragment.setArguments(args);
                    if (getActivity() != null) {
                        // isChangedBack chooses whether CategoryFragment is pushed with goForward
                        // or swapped in with changeFragment.
                        if (Preferences.isChangedBack()) {
                            ((MainContainer) getActivity()).goForward(categoryFragment);
                        } else
                            ((MainContainer) getActivity()).changeFragment(categoryFragment);
                    }
                } else getCategories();
            }
        });
        swipeRefreshLayout = view.findViewById(R.id.swipeToRefresh);
        nestedScrollView = view.findViewById(R.id.nestedscrollview);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                setRefresh();
            }
        });

        // Pull-to-refresh is only allowed while the content is scrolled to the top
        nestedScrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                // A scroll listener on the view tree fires on every scroll change, so the refresh
                // gesture is enabled again once the scroll position returns to 0.
                if (nestedScrollView.getScrollY() == 0) {
                    swipeRefreshLayout.setEnabled(true);
                } else swipeRefreshLayout.setEnabled(false);
            }
        });
        Preferences.setSelectedHome("HOME");
        Preferences.setSelectedMenuScreen("MAIN_MENU");
        Preferences.setSaveProduct(false);
        // The category list starts loading here so the category icon can open its screen without
        // waiting.
        getCategories();
    }


    /**
     * Starts a fresh categoriesSending list on each call so repeated fetches do not stack entries.
     * The data goes to both the field and Preferences.
     */
    public void getCategories() {
        categoriesSending = new ArrayList<>();
        // Every request method resets the shared API base URL before calling App.getAsonApi().
        App.changeApiBaseUrl("http://203.0.113.10");
        App.getAsonApi().getCategories("application/json").enqueue(new Callback<CategoriesList>() {
            @Override
            public void onResponse(Call<CategoriesList> call, Response<CategoriesList> response) {
                if (response.isSuccessful()&&response.body()!=null) {
                    categoriesSending.addAll(response.body().getData());
                    Preferences.saveArrayList(response.body().getData());
                }
            }

            @Override
            public void onFailure(Call<CategoriesList> call, Throwable t) {

            }
        });

    }


    /**
     * Loads the main product sections into the vertical list. A failed or unsuccessful response
     * brings up the no-internet overlay instead.
     */
    public void getMain() {
        headers = new ArrayList<>();
        App.changeApiBaseUrl("http://203.0.113.10");
        App.getAsonApi().getMainMenu("XMLHttpRequest", "product_request").enqueue(new Callback<Main>() {
            @Override
            public void onResponse(Call<Main> call, Response<Main> response) {
                if (response.isSuccessful() && response.body() != null) {
                    // Clearing before addAll keeps the list holding only the latest response's
                    // sections.
                    headers.clear();
                    headers.addAll(response.body().getData());
                    // A new adapter and layout manager are built on each success rather than
                    // updating the old adapter.
                    recyclerMainAdapter = new RecyclerMainAdapter(headers, getActivity());
                    recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                    recyclerView.setAdapter(recyclerMainAdapter);
                    recyclerView.setNestedScrollingEnabled(false);
                    recyclerMainAdapter.notifyDataSetChanged();
                    swipeRefreshLayout.setRefreshing(false);
                    // Saved for setMain, which rebuilds this list on the cached path.
                    Preferences.saveHomeCategories(headers);
                } else {
                    // Any non-successful response, including an empty body, is treated as no
                    // connection.
                    rl_loading.setVisibility(View.GONE);
                    rl_not_internet.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<Main> call, Throwable t) {
                rl_loading.setVisibility(View.GONE);
                rl_not_internet.setVisibility(View.VISIBLE);
            }
        });

    }

    /**
     * Fills the two-column brand grid. A successful response is the only thing that reveals the
     * main content, through animateDisapear.
     */
    public void getBrand() {
        brands = new ArrayList<>();
        App.changeApiBaseUrl("http://203.0.113.10");
        App.getAsonApi().getBrandsHome("ru", "brand").enqueue(new Callback<GetBrandsHome>() {
            @Override
            public void onResponse(Call<GetBrandsHome> call, Response<GetBrandsHome> response) {

                if (response.isSuccessful() && response.body() != null) {
                    // brands is new on each call, so addAll holds only this response's brands.
                    brands.addAll(response.body().getData().getBrands());
                    recyclerBrandItemsAdapter = new RecyclerBrandItemsAdapter(brands, getActivity());
                    recyclerViewBrands.setLayoutManager(new GridLayoutManager(getActivity(), 2));
                    recyclerViewBrands.setAdapter(recyclerBrandItemsAdapter);
                    recyclerViewBrands.setNestedScrollingEnabled(false);
                    swipeRefreshLayout.setRefreshing(false);
                    recyclerBrandItemsAdapter.notifyDataSetChanged();
                    Preferences.saveHomeBrands(brands);
                    // The loading overlay stays up about a second longer, while the content is
                    // revealed after the delay.
                    animateDisapear();
                } else {
                    // On failure only the spinner is hidden; rl_main stays invisible and no error
                    // overlay is shown.
                    rl_loading.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<GetBrandsHome> call, Throwable t) {
                rl_loading.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Loads the popular-category tiles into a staggered grid. The adapter gets this fragment as
     * its third argument.
     */
    public void getFlexCategories() {
        categories = new ArrayList<>();
        App.changeApiBaseUrl("http://203.0.113.10");
        App.getAsonApi().getMainMenuCategory("ru", "application/json", "popular_categories").enqueue(new Callback<PopularCategories>() {
            @Override
            public void onResponse(Call<PopularCategories> call, Response<PopularCategories> response) {
                if (response.isSuccessful() && response.body() != null) {
                    categories.addAll(response.body().getData().getCategories());
                    recyclerFlexableCategoriesAdapter = new RecyclerFlexableCategoriesAdapter(categories, getActivity(), HomeFragment.this);
                    // Four columns by default, replaced by five when the screen is wider than 1440
                    // px; for example 1600 px gives five. The cached path in setFlex always uses
                    // four.
                    recyclerViewCategories.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
                    if (getActivity() != null) {
                        if (getActivity().getResources().getDisplayMetrics().widthPixels > 1440)
                            recyclerViewCategories.setLayoutManager(new StaggeredGridLayoutManager(5, StaggeredGridLayoutManager.VERTICAL));
                    }
                    recyclerViewCategories.setAdapter(recyclerFlexableCategoriesAdapter);
                    recyclerViewCategories.setNestedScrollingEnabled(false);
                    recyclerFlexableCategoriesAdapter.notifyDataSetChanged();
                    // Saved for setFlex on later cached loads.
                    Preferences.saveHomeFlex(categories);
                }
            }

            @Override
            public void onFailure(Call<PopularCategories> call, Throwable t) {

            }
        });
    }

    /**
     * Loads the banner entries, caches them, and marks the home as saved before filling the pager.
     */
    public void getBanner() {
        galleries = new ArrayList<>();
        App.changeApiBaseUrl("http://203.0.113.10");
        App.getAsonApi().getSliders("application/json","XMLHttpRequest").enqueue(new Callback<Slider>() {
            @Override
            public void onResponse(Call<Slider> call, Response<Slider> response) {
                if (response.isSuccessful()&&response.body()!=null) {
                    galleries.addAll(response.body().getData());
                    Preferences.saveSlider(galleries);
                    // This flag, together with the cached categories, brands and tiles, decides in
                    // setView whether the next creation takes the cached path.
                    Preferences.setSaveHome(true);
                    setSlider(galleries);
                }
            }

            @Override
            public void onFailure(Call<Slider> call, Throwable t) {

            }
        });
    }

    /**
     * Sets up the auto-scrolling pager only when the fragment is attached and the list has
     * entries; with an empty list the pager is left as it was.
     */
    public void setSlider(ArrayList<SliderDatum>galleries) {
        if (getActivity() != null) {
            if (galleries.size() != 0) {
                pagerAdapter = new BannerPagerAdapter(getChildFragmentManager(), galleries);
                autoLoopPager.setAdapter(pagerAdapter);
                // Pages change every 5000 ms, auto-scroll stops while the user touches the pager,
                // and paging wraps from the last banner to the first.
                autoLoopPager.setInterval(5000);
                autoLoopPager.setStopScrollWhenTouch(true);
                autoLoopPager.setScrollDurationFactor(1);
                autoLoopPager.setCycle(true);
                autoLoopPager.setBorderAnimation(true);
                autoLoopPager.startAutoScroll();
            }
        }
    }

    /**
     * The null check allows this to be called before initUI has found the refresh layout.
     */
    private void enableDisableSwipeRefresh (boolean enable) {
        if (swipeRefreshLayout != null)
            swipeRefreshLayout.setEnabled(enable);
    }

    /**
     * Pull-to-refresh shows the spinner and loading overlay, then re-requests the banner, category
     * list, main sections, brands and the badge count together.
     */
    public void setRefresh() {
        swipeRefreshLayout.setRefreshing(true);
        rl_loading.setVisibility(View.VISIBLE);
        rl_main.setVisibility(View.INVISIBLE);
        getBanner();
             getCategories();
             getMain();
             getBrand();
             getNotes();
    }

    /**
     * Stops the refresh spinner at once and, 1000 ms later, hides the loading and no-internet
     * overlays and shows the content.
     */
    public void animateDisapear() {
        swipeRefreshLayout.setRefreshing(false);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                rl_loading.setVisibility(View.GONE);
                rl_not_internet.setVisibility(View.GONE);
                rl_main.setVisibility(View.VISIBLE);
            }
        },1000);
    }

    /**
     * Cached slider rebuild, posted 50 ms later; it does nothing when no sliders were saved.
     */
    public void setSlider() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (Preferences.getSliders() != null) {
                    setSlider(Preferences.getSliders());
                }
            }
        }, 50);
    }

    /**
     * Cached tile rebuild after 100 ms, from the list saved by getFlexCategories.
     */
    public void setFlex() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (Preferences.getHomeFlex()!=null) {
                    recyclerFlexableCategoriesAdapter = new RecyclerFlexableCategoriesAdapter(Preferences.getHomeFlex(), getActivity(), HomeFragment.this);
                    recyclerViewCategories.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
                    recyclerViewCategories.setAdapter(recyclerFlexableCategoriesAdapter);
                    recyclerViewCategories.setNestedScrollingEnabled(false);
                    recyclerFlexableCategoriesAdapter.notifyDataSetChanged();
                }
            }
        }, 100);
    }

    /**
     * Cached main-section rebuild after 1000 ms, from the list saved by getMain.
     */
    public void setMain() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (Preferences.getHomeCategories()!=null) {
                    recyclerMainAdapter = new RecyclerMainAdapter(Preferences.getHomeCategories(), getActivity());
                    recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                    recyclerView.setAdapter(recyclerMainAdapter);
                    recyclerView.setNestedScrollingEnabled(false);
                    recyclerMainAdapter.notifyDataSetChanged();
                }
            }
        }, 1000);
    }

    /**
     * Cached brand grid rebuild after 2000 ms, the last block to appear on the cached path.
     */
    public void setBrands() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (Preferences.getHomeBrands()!=null) {
                    recyclerBrandItemsAdapter = new RecyclerBrandItemsAdapter(Preferences.getHomeBrands(), getActivity());
                    recyclerViewBrands.setLayoutManager(new GridLayoutManager(getActivity(), 2));
                    recyclerViewBrands.setAdapter(recyclerBrandItemsAdapter);
                    recyclerViewBrands.setNestedScrollingEnabled(false);
                    recyclerBrandItemsAdapter.notifyDataSetChanged();
                }
            }
        }, 2000);
    }
    
    /**
     * Shows the content at once and lets the four delayed setters fill it in at 50, 100, 1000 and
     * 2000 ms; no network request is made here.
     */
    public void getSaveHome() {
        rl_loading.setVisibility(View.GONE);
        rl_not_internet.setVisibility(View.GONE);
        rl_main.setVisibility(View.VISIBLE);
        setSlider();
        setFlex();
        setMain();
        setBrands();
        swipeRefreshLayout.setRefreshing(false);
    }

}
