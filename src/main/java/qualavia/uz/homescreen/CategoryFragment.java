/*
 * Shows the category list screen. onCreateView picks the default or `_dark` layout from
 * `Preferences.isChangedBack()` and clears any brand, feature and price selections stored by
 * filtering. initUI then fills a vertical RecyclerView from the category list cached in
 * Preferences and wires the header's end image to return to HomeFragment through MainContainer.
 * getCategories fetches categories asynchronously and stores them with
 * `Preferences.saveArrayList`, the same store that initUI reads.
 */
package qualavia.uz.homescreen;

import android.content.Context;
import android.os.Bundle;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import qualavia.uz.R;
import qualavia.uz.adapters.categories.RecyclerCategoriesAdapter;
import qualavia.uz.mainmenu.MainContainer;
import qualavia.uz.models.CategoriesList.CategoriesList;
import qualavia.uz.models.CategoriesList.Datum;
import qualavia.uz.utils.App;
import qualavia.uz.utils.Preferences;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CategoryFragment extends Fragment {

    /**
     * Written to the saved state under the key "bundle" by onSaveInstanceState.
     */
    Bundle bundle;
    /**
     * Backing list handed to RecyclerCategoriesAdapter. initUI rebuilds it from the Preferences
     * cache each time the view is created.
     */
    ArrayList<Datum> categories;
    RecyclerView recyclerView;
    RecyclerCategoriesAdapter recyclerCategoriesAdapter;
    /**
     * Kept across onCreateView calls, so a view from an earlier call may still be attached to its
     * old parent.
     */
    private View view;
    ImageView imgEnd;
    RelativeLayout rl_top;
    TextView tvCategoryTittle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Preferences must be initialised before isChangedBack() is read, because that flag
        // chooses the layout.
        Preferences.init(getActivity());
        // Detaches the previous view from its parent before the field is overwritten, so that old
        // view is not left attached.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null)
                parent.removeView(view);
        }
        // If inflation throws InflateException, the exception is ignored and `view` keeps its
        // previous value. That value is null on the first creation.
        try {

            // true selects `category_fragment` and false selects `category_fragment_dark`. The
            // same flag later picks the navigation style in the imgEnd click handler.
            if (Preferences.isChangedBack()) {
                view = inflater.inflate(R.layout.category_fragment, container, false);
            } else{
                view = inflater.inflate(R.layout.category_fragment_dark, container, false);
            }
        } catch (InflateException e) {

        }
        // Entering this screen zeroes both selected prices and nulls the selected brand and
        // feature ids. When FilterActivity next loads, it treats both prices being 0 as no stored
        // range and uses the server's full bounds.
        if (getActivity() != null) {
            Preferences.init(getActivity());
            Preferences.setSelectedHome("CATEGORY");
            Preferences.setSelectedMenuScreen("MAIN_MENU");
            Preferences.saveSelectedBrandIds(null);
            Preferences.saveSelectedFeauturesIds(null);
            Preferences.setSelectedMaxPrice(0F);
            Preferences.setSelectedMinPrice(0F);
            Preferences.setShowMessage(true);
                // Must run before the wide-screen block, because it is what assigns
                // tvCategoryTittle, imgEnd and rl_top.
                initUI();

            // Larger header on wide (tablet) screens
            if (getActivity().getResources().getDisplayMetrics().widthPixels > 1440) {
                // Example: on a display 1600 px wide, the title becomes 23 sp, imgEnd becomes 130
                // px wide and vertically centred, and rl_top becomes 150 px high. The new
                // LayoutParams replace the ones from XML, which is why CENTER_VERTICAL is added
                // back for imgEnd.
                tvCategoryTittle.setTextSize(23F);
                imgEnd.setLayoutParams(new RelativeLayout.LayoutParams(130, RelativeLayout.LayoutParams.MATCH_PARENT));
                ((RelativeLayout.LayoutParams) imgEnd.getLayoutParams()).addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                rl_top.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 150));
            }


        }
        return view;
    }

    /**
     * Requires `view` to be inflated. If `Preferences.getArrayList()` returns null, the list shows
     * no rows.
     */
    public void initUI() {

        categories = new ArrayList<>();
        if (Preferences.getArrayList() != null) {
            categories.addAll(Preferences.getArrayList());
        }
        recyclerView = view.findViewById(R.id.recyclerview);
        recyclerCategoriesAdapter = new RecyclerCategoriesAdapter(categories, getActivity(),this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(recyclerCategoriesAdapter);
        // Called after setAdapter because runLayoutAnimation calls
        // `getAdapter().notifyDataSetChanged()`.
        runLayoutAnimation(recyclerView);

        rl_top = view.findViewById(R.id.rl_top);
        imgEnd = view.findViewById(R.id.imgEnd);
        imgEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The null check skips navigation when the fragment is no longer attached.
                // Otherwise the host is cast to MainContainer: when isChangedBack is true it uses
                // goBack, and otherwise changeFragment, each with a new HomeFragment.
                if(getActivity()!=null) {
                    if (Preferences.isChangedBack()) {
                        ((MainContainer) getActivity()).goBack(new HomeFragment());
                    } else {
                        ((MainContainer) getActivity()).changeFragment(new HomeFragment());
                    }
                }
            }
        });

        tvCategoryTittle = view.findViewById(R.id.tvTittle);

    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Replaces `categories` with a new list, then enqueues the request. Only a successful response
     * with a non-null body fills that list and caches the data for initUI. Failures and
     * unsuccessful responses leave the new list empty.
     */
    public void getCategories() {
        categories = new ArrayList<>();
        // The base URL is changed before `getAsonApi()` is called, so this request uses it.
        App.changeApiBaseUrl("http://203.0.113.10");
        App.getAsonApi().getCategories("application/json").enqueue(new Callback<CategoriesList>() {
            @Override
            public void onResponse(Call<CategoriesList> call, Response<CategoriesList> response) {
                if (response.isSuccessful() && response.body() != null) {
                    categories.addAll(response.body().getData());
                    Preferences.saveArrayList(response.body().getData());
                }
            }

            @Override
            public void onFailure(Call<CategoriesList> call, Throwable t) {

            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBundle("bundle", bundle);
    }

    /**
     * Attaches the `layout_animation_right` controller, then notifies the adapter and schedules
     * the animation so the rows animate on the next layout pass. This requires the adapter to be
     * set already.
     */
    private void runLayoutAnimation(final RecyclerView recyclerView) {
        final Context context = recyclerView.getContext();
        final LayoutAnimationController controller =
                AnimationUtils.loadLayoutAnimation(context, R.anim.layout_animation_right);

        recyclerView.setLayoutAnimation(controller);
        recyclerView.getAdapter().notifyDataSetChanged();
        recyclerView.scheduleLayoutAnimation();
    }

}
