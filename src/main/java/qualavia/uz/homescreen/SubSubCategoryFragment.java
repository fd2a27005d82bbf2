/*
 * Lists the third-level categories under a chosen subcategory, built the same way as
 * SubCategoryFragment but with its own keys, title and back target. onCreateView inflates a light
 * or dark layout, records this screen as "SUB_SUB_CATEGORY" in Preferences, clears the brand,
 * feature and price filters, and runs initUI before resizing for wide screens. initUI reads the
 * children from the "childsub" argument or from Preferences.getChilds(), shows them through a
 * vertical list adapter, and sets the subcategory title.
 */
package qualavia.uz.homescreen;

import android.content.Context;
import android.os.Bundle;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import qualavia.uz.R;
import qualavia.uz.adapters.categories.RecyclerSubSubCategories;
import qualavia.uz.mainmenu.MainContainer;
import qualavia.uz.models.CategoriesList.Child;
import qualavia.uz.utils.Preferences;

import java.util.ArrayList;

public class SubSubCategoryFragment extends Fragment {

    RecyclerView recyclerView;
    private View view;
    RecyclerSubSubCategories recyclerCategoriesAdapter;

    ArrayList<Child> categories;

    ImageView imgEnd;
    TextView tvSubCategoryTittle, tvChooseCategoryTittle;

    RelativeLayout rl_top;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Preferences.init(getActivity());
        // A view kept from an earlier call is detached from its old parent before a new layout is
        // assigned.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        try {

            if (Preferences.isChangedBack()) {
                view = inflater.inflate(R.layout.subcategory_fragment, container, false);
            } else {
                view = inflater.inflate(R.layout.subcategory_fragment_dark, container, false);
            }
        } catch (InflateException e) {

        }

        // Stored filters are reset on every build: brand and feature ids become null and both
        // price bounds become 0.
        Preferences.init(getActivity());
        Preferences.setSelectedHome("SUB_SUB_CATEGORY");
        Preferences.setSelectedMenuScreen("MAIN_MENU");
        Preferences.setShowMessage(true);
        Preferences.saveSelectedBrandIds(null);
        Preferences.saveSelectedFeauturesIds(null);
        Preferences.setSelectedMaxPrice(0);
        Preferences.setSelectedMinPrice(0);
        initUI();
        // Only screens wider than 1440 pixels are adjusted: larger title text, a back image fixed
        // at 130 px wide and vertically centered, and a top bar 150 px tall. These views exist
        // only after initUI has looked them up.
        if (getActivity()!=null)
            if (getActivity().getResources().getDisplayMetrics().widthPixels > 1440){
                tvSubCategoryTittle.setTextSize(23);
                tvChooseCategoryTittle.setTextSize(26);
                imgEnd.setLayoutParams(new RelativeLayout.LayoutParams(130, RelativeLayout.LayoutParams.MATCH_PARENT));
                ((RelativeLayout.LayoutParams) imgEnd.getLayoutParams()).addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                rl_top.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 150));
            }
        return view;
    }

    public void initUI() {
        categories = new ArrayList<>();

        Bundle bundle = this.getArguments();

        // A bundle that lacks a "childsub" list falls back to Preferences rather than being read.
        // If Preferences.getChilds() is also null, the activity, cast to MainContainer, goes back
        // to HomeFragment and the rest of setup runs with an empty list.
        if (bundle != null && bundle.getParcelableArrayList("childsub") != null) {

            categories.addAll(bundle.getParcelableArrayList("childsub"));

        } else {
            if (Preferences.getChilds() == null) {
                if (getActivity() != null)
                ((MainContainer) getActivity()).goBack(new HomeFragment());
            }else if (Preferences.getChilds()!=null) {
                categories.addAll(Preferences.getChilds());
            }
        }

        recyclerView = view.findViewById(R.id.recyclerview);

        recyclerCategoriesAdapter = new RecyclerSubSubCategories(categories, getActivity(), this);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(recyclerCategoriesAdapter);
        recyclerCategoriesAdapter.notifyDataSetChanged();

        rl_top = view.findViewById(R.id.rl_top);
        imgEnd = view.findViewById(R.id.imgEnd);
        // Returns to SubCategoryFragment through goBack when isChangedBack is true and through
        // changeFragment otherwise.
        imgEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    if (Preferences.isChangedBack()) {
                        ((MainContainer) getActivity()).goBack(new SubCategoryFragment());
                    } else {
                        ((MainContainer) getActivity()).changeFragment(new SubCategoryFragment());
                    }
                }
            }
        });
        tvSubCategoryTittle = view.findViewById(R.id.tvTittle);
        tvChooseCategoryTittle = view.findViewById(R.id.tvTittleChooseYourCategory);

        // The title shows the stored subcategory name from Preferences.
        tvSubCategoryTittle.setText(Preferences.getSubCategoryName());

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
}
