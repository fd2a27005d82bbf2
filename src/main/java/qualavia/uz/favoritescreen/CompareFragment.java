/*
 * Shows a side-by-side product comparison as two horizontal lists: a header row of products and a
 * body of products with their features. Both lists are fed from the same two lists that a Retrofit
 * call fills. onCreateView picks a light or dark layout from Preferences, then initUI binds views
 * and adapters, starts getCompare and ties the two lists' scrolling together. Both adapters
 * receive this fragment, and the public setToggle posts a toggle request and reloads through
 * getCompare on success. When the server returns no products, the host activity is switched to a
 * TabLayoutFragment.
 */
package qualavia.uz.favoritescreen;

import android.os.Bundle;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import qualavia.uz.R;
import qualavia.uz.adapters.compare.CompareHeaderAdapter;
import qualavia.uz.adapters.compare.CompareProductAdapter;
import qualavia.uz.mainmenu.MainContainer;
import qualavia.uz.models.compare.Compare;
import qualavia.uz.models.compare.Feature;
import qualavia.uz.models.compare.Product;
import qualavia.uz.models.compare.add_delete.AddDeleteResp;
import qualavia.uz.models.compare.add_delete.BodyAddDelete;
import qualavia.uz.utils.App;
import qualavia.uz.utils.Preferences;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CompareFragment extends Fragment {
    CompareHeaderAdapter compareHeaderAdapter;
    CompareProductAdapter compareProductAdapter;
    /**
     * The same list objects are handed to both adapters in initUI, and every update clears and
     * refills them in place instead of assigning new lists.
     */
    ArrayList<Product> products;
    ArrayList<Feature> features;
    RecyclerView rvCompare, rvHeader;
    RelativeLayout rl_loading, rl_not_internet;
    private View view;
    Button btnTryReconnect;
    LinearLayoutManager linearLayoutManager;
    NestedScrollView nestedScrollView;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Preferences.init(getActivity());
        // A view kept from an earlier pass is detached from its old parent before a new one is
        // inflated, since a View can have only one parent.
        if (view!=null){
            ViewGroup parent=(ViewGroup)view.getParent();
            if (parent!=null){
                parent.removeView(view);
            }
        }
        try {
            // True selects the light layout and false the dark one; the same flag drives theming
            // in the favourites screen.
            if (Preferences.isChangedBack()){
                view= inflater.inflate(R.layout.comparefragment,container,false );
            }
            else {
                view= inflater.inflate(R.layout.comparefragment_dark,container,false );
            }

        }catch (InflateException e){

        }
        Preferences.init(getActivity());
        Preferences.setShowMessage(true);
        initUI();
        return  view;
    }

    public void initUI(){
        products=new ArrayList<>();
        features=new ArrayList<>();
        rvCompare=view.findViewById(R.id.rl_compare);
        rvHeader=view.findViewById(R.id.rl_compare_products);
        rl_loading=view.findViewById(R.id.rl_loading);
        rl_not_internet=view.findViewById(R.id.rl_no_internet_connection);
        btnTryReconnect=view.findViewById(R.id.btn_try_connect);
        // Retry shows the loading overlay and empties both lists before reloading, so the adapters
        // show nothing stale while the request runs.
        btnTryReconnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rl_loading.setVisibility(View.VISIBLE);
                products.clear();
                features.clear();
                getCompare();
            }
        });
        // Both adapters get this fragment as well as the shared lists.
        compareProductAdapter=new CompareProductAdapter(products,features, getActivity(), this);
        compareHeaderAdapter=new CompareHeaderAdapter(products, getActivity(), this);
        nestedScrollView=view.findViewById(R.id.nestedscrollview);
        linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        rvCompare.setLayoutManager(linearLayoutManager);
        rvHeader.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        rvHeader.setAdapter(compareHeaderAdapter);
        rvCompare.setAdapter(compareProductAdapter);
        compareProductAdapter.notifyDataSetChanged();
        compareHeaderAdapter.notifyDataSetChanged();
        getCompare();

        // A final array holds both listeners so that each anonymous class can refer to the other,
        // which two separately declared locals could not do for the first one.
        final RecyclerView.OnScrollListener[] scrollListeners = new RecyclerView.OnScrollListener[2];
        scrollListeners[0] = new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // When the body list scrolls by dx, the header is scrolled by the same amount; for
                // example a 40px body scroll moves the header 40px.
                super.onScrolled(recyclerView, dx, dy);
                // remove scroll listener
                rvHeader.removeOnScrollListener(scrollListeners[1]);
                rvHeader.scrollBy(dx, dy);
                // add scroll listener
                rvHeader.addOnScrollListener(scrollListeners[1]);
            }
        };

        scrollListeners[1] = new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Mirror of the body listener: header scrolls drive the body with the body's
                // listener detached for the same reason.
                super.onScrolled(recyclerView, dx, dy);
                // remove scroll listener
                rvCompare.removeOnScrollListener(scrollListeners[0]);
                rvCompare.scrollBy(dx, dy);
                // add scroll listener
                rvCompare.addOnScrollListener(scrollListeners[0]);
            }
        };

        rvCompare.addOnScrollListener(scrollListeners[0]);
        rvHeader.addOnScrollListener(scrollListeners[1]);
    }

    public void getCompare(){
        // The base URL on App's shared client is set before every call, because the favourites
        // screen points the same client at a different host.
        App.changeApiBaseUrl("http://api.shop.example/");
        App.getAsonApi().getCompare("XMLHttpRequest", "application/json", Preferences.getSelectedClassId()).enqueue(new Callback<Compare>() {
            @Override
            public void onResponse(Call<Compare> call, Response<Compare> response) {
                if (response.isSuccessful() && response.body()!=null){
                    // A non-empty product list replaces both lists and hides the overlays; an
                    // unsuccessful or empty-body response changes nothing on screen.
                    if (response.body().getData().getProducts().size()>0){
                        products.clear();
                        features.clear();
                        products.addAll(response.body().getData().getProducts());
                        features.addAll(response.body().getData().getFeatures());
                        rl_loading.setVisibility(View.GONE);
                        rl_not_internet.setVisibility(View.GONE);
                        compareProductAdapter.notifyDataSetChanged();
                        compareHeaderAdapter.notifyDataSetChanged();
                    }else {
                        // With zero products, the compare screen is replaced by the tab screen,
                        // but only while the fragment is still attached to its activity.
                        if (getActivity()!=null){
                            ((MainContainer)getActivity()).changeFragment(new TabLayoutFragment());
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<Compare> call, Throwable t) {
                // The no-internet panel carries the retry button that calls getCompare again.
                rl_not_internet.setVisibility(View.VISIBLE);
                rl_loading.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Shows the loading overlay, then posts the product id; a successful reply shows the
     * removed-from-compare message and reloads, and the reload hides the overlay or leaves the
     * screen.
     */
    public void setToggle(int product_id){
        rl_loading.setVisibility(View.VISIBLE);
        BodyAddDelete bodyAddDelete=new BodyAddDelete();
        bodyAddDelete.setProduct_id(product_id);
        App.changeApiBaseUrl("http://api.shop.example/");
        App.getAsonApi().toggleCompare("XMLHttpRequest", "application/json", bodyAddDelete).enqueue(new Callback<AddDeleteResp>() {
            @Override
            public void onResponse(Call<AddDeleteResp> call, Response<AddDeleteResp> response) {
                if (response.isSuccessful()){
                    if (response.body()!=null && getActivity() != null){
                        ((MainContainer)getActivity()).showCompare(getResources().getString(R.string.succ_removed_from_compare));
                    }
                    getCompare();
                }else {
                    // Any non-success reply only hides the overlay and shows a generic error
                    // toast; the lists stay as they were.
                    rl_loading.setVisibility(View.GONE);
                    Toast.makeText(getActivity(),getResources().getString(R.string.something_unexpected), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<AddDeleteResp> call, Throwable t) {
                rl_loading.setVisibility(View.GONE);
                if (getActivity()!=null){
                    Toast.makeText(getActivity(),getResources().getString(R.string.not_int_connection), Toast.LENGTH_LONG).show();
                }
            }
        });
    }
}
