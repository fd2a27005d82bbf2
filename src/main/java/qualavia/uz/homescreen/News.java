/*
 * Shows a paged news list in a RecyclerView placed inside a pull-to-refresh NestedScrollView, with
 * a light or dark layout picked from Preferences. onCreateView inflates the layout and calls
 * initUI, which wires the views and listeners and then starts the first request through getNews.
 * getNews loads the current page into a freshly built adapter. Scrolling triggers loadMoreItems,
 * which after a delay calls getNewsNext to append the next page. isLoading, isLastPage,
 * TOTAL_PAGES and currentPage are shared paging state, and setRefresh resets them to page 1 before
 * calling getNews again.
 */
package qualavia.uz.homescreen;

import android.os.Bundle;
import android.os.Handler;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import qualavia.uz.R;
import qualavia.uz.adapters.news.RecyclerNewsAdapter;
import qualavia.uz.models.news.Datum;
import qualavia.uz.models.news.GetNewsList;
import qualavia.uz.utils.App;
import qualavia.uz.utils.PaginationScrollListener;
import qualavia.uz.utils.Preferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class News extends Fragment {
    RecyclerView rvNews;
    GridLayoutManager linearLayout;
    RecyclerNewsAdapter recyclerNewsAdapter;
    ArrayList<Datum> news;
    ImageView imgEnd;

    View view;

    NestedScrollView nestedScrollView;
    SwipeRefreshLayout swipeRefreshLayout;
    RelativeLayout rl_loading, rl_not_internet_connection;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (getActivity() != null) {
            Preferences.init(getActivity());
        }
        // A view kept from an earlier onCreateView may still be attached to its old parent, so it
        // is detached before a new layout is inflated into the field.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        try {
            // When isChangedBack is true the light layout is used, otherwise the dark one; both
            // must supply every id that initUI looks up.
            if (Preferences.isChangedBack()){
                view = inflater.inflate(R.layout.content_news, container, false);
            }else {
                view = inflater.inflate(R.layout.content_news_dark, container, false);
            }
        } catch (InflateException e) {

        }

        initUI();

        return view;
    }

    public void initUI() {
        news = new ArrayList<>();

        rvNews = view.findViewById(R.id.recyclerviewNews);
        imgEnd = view.findViewById(R.id.imgEnd);
        imgEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // A one-column grid, so rows stack as a plain vertical list; the same manager is given to
        // the scroll listener and set again by getNews.
        linearLayout = new GridLayoutManager(getActivity(), 1);

        recyclerNewsAdapter = new RecyclerNewsAdapter(getActivity());

        rvNews.setAdapter(recyclerNewsAdapter);
        rvNews.setNestedScrollingEnabled(false);
        rvNews.setLayoutManager(linearLayout);

        rl_loading = view.findViewById(R.id.rl_loading);
        rl_not_internet_connection = view.findViewById(R.id.rl_no_internet_connection);

        rvNews.addOnScrollListener(new PaginationScrollListener(linearLayout) {
            @Override
            protected void loadMoreItems() {
                // Marks a load as in progress and moves to the next page number, then waits 2000
                // ms before calling getNewsNext, which sends that page number; isLoading goes back
                // to false in getNewsNext's success branch or in setRefresh.
                isLoading = true;

                currentPage += 1;

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getNewsNext();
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


        swipeRefreshLayout = view.findViewById(R.id.swipeToRefresh);

        nestedScrollView = view.findViewById(R.id.nestedscrollview);
        // Pull-to-refresh is enabled only while the scroll view sits at scrollY 0, so a downward
        // drag in the middle of the list scrolls instead of refreshing.
        nestedScrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                if (nestedScrollView.getScrollY() == 0) {
                    swipeRefreshLayout.setEnabled(true);
                }else {
                    swipeRefreshLayout.setEnabled(false);
                }
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                setRefresh();
            }
        });

        getNews();
    }

    /**
     * Requests currentPage with "for" set to 1. On a successful response with a body it sets a
     * brand-new adapter, which drops any rows shown before, and then hides the loading and
     * no-connection panels. On failure it only hides loading and shows the no-connection panel.
     */
    public void getNews() {

        Map<String, Integer> params = new HashMap<>();
        params.put("for", 1);
        params.put("page", currentPage);

        App.getAsonApi()
                .getNewsList("XMLHttpRequest", "application/json", params).enqueue(new Callback<GetNewsList>() {
            @Override
            public void onResponse(Call<GetNewsList> call, Response<GetNewsList> response) {
                if (response.isSuccessful() && response.body() != null) {
                    recyclerNewsAdapter = new RecyclerNewsAdapter(getActivity());
                    rvNews.setAdapter(recyclerNewsAdapter);
                    rvNews.setNestedScrollingEnabled(false);
                    rvNews.setLayoutManager(linearLayout);

                    if (response.body().getData().size() > 0) {
                        recyclerNewsAdapter.addAll(response.body().getData());
                    }

                    // With the defaults, page 1 is at most 10, so a loading footer is appended;
                    // only a currentPage above TOTAL_PAGES, such as 11, sets isLastPage instead.
                    if (currentPage <= TOTAL_PAGES)
                        recyclerNewsAdapter.addLoadingFooter();
                    else
                        isLastPage = true;

                    rl_loading.setVisibility(View.GONE);
                    rl_not_internet_connection.setVisibility(View.GONE);
                    swipeRefreshLayout.setRefreshing(false);
                    rvNews.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onFailure(Call<GetNewsList> call, Throwable t) {
                rl_loading.setVisibility(View.GONE);
                rl_not_internet_connection.setVisibility(View.VISIBLE);
            }
        });

    }

    private static final int PAGE_START = 1;
    private boolean isLoading = false;
    private boolean isLastPage = false;
    private int TOTAL_PAGES = 10;
    private int currentPage = PAGE_START;
    /**
     * Unlike getNews, appends the returned page to the existing adapter instead of replacing it.
     */
    public void getNewsNext() {

        App.changeApiBaseUrl("");

        Map<String, Integer> params = new HashMap<>();
        params.put("for", 1);
        params.put("page", currentPage);

        App.getAsonApi()
                .getNewsList("XMLHttpRequest", "application/json", params).enqueue(new Callback<GetNewsList>() {
            @Override
            public void onResponse(Call<GetNewsList> call, Response<GetNewsList> response) {
                if (response.isSuccessful() && response.body() != null) {

                    // The footer from the previous page is removed first, so after appending it
                    // can be re-added as the last row.
                    recyclerNewsAdapter.removeLoadingFooter();
                    isLoading = false;

                    if (response.body() != null)
                        recyclerNewsAdapter.addAll(response.body().getData());

                    // Here the end is found by equality: with TOTAL_PAGES 10, pages 2 to 9 each
                    // end with a footer, while page 10 sets isLastPage and adds none.
                    if (currentPage != TOTAL_PAGES) recyclerNewsAdapter.addLoadingFooter();
                    else isLastPage = true;
                }
            }

            @Override
            public void onFailure(Call<GetNewsList> call, Throwable t) {

            }
        });

    }

    /**
     * Shows the spinner and the loading panel, clears both paging flags, and sets the page back to
     * 1 with a 10-page limit. It then calls getNews, whose new adapter replaces the old rows.
     */
    public void setRefresh() {
        news.clear();
        swipeRefreshLayout.setRefreshing(true);

        rl_loading.setVisibility(View.VISIBLE);


        isLoading = false;
        isLastPage = false;
        TOTAL_PAGES = 10;
        currentPage = PAGE_START;

        getNews();
    }

}
