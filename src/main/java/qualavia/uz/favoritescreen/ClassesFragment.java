/*
 * Shows comparison classes fetched from a remote API in a RecyclerView, with loading,
 * no-connection and empty overlays. onCreateView inflates a light or dark layout chosen by a
 * stored preference, then initUI binds the views, attaches the adapter to the shared classes list
 * and starts the first request. getClasses appends results to that same list and notifies the
 * adapter, so a retry must clear the list first, as the reconnect button does.
 */
package qualavia.uz.favoritescreen;

import android.os.Bundle;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import qualavia.uz.R;
import qualavia.uz.adapters.compare.CompareClassesAdapter;
import qualavia.uz.models.compare.classes.Classes;
import qualavia.uz.utils.App;
import qualavia.uz.utils.Preferences;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ClassesFragment extends Fragment {
    CompareClassesAdapter compareClassesAdapter;
    /**
     * The adapter is given this same list instance, so rows are added and cleared in place rather
     * than by replacing the list.
     */
    ArrayList<qualavia.uz.models.compare.classes.Class> classes;
    RecyclerView rvClasses;
    Button btnTryReconnect;
    private View view;
    RelativeLayout rl_loading, rl_not_internet_connection, rl_empty;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Preferences.init(getActivity());
        // The view field outlives a single onCreateView call, so a view kept from before may still
        // sit in an old parent and is detached before it is returned again.
        if (view!=null){
            ViewGroup parent=(ViewGroup)view.getParent();
            if (parent!=null){
                parent.removeView(view);
            }
        }
        try {
            // A true preference selects the light layout; false selects the dark one.
            if (Preferences.isChangedBack()){
                view= inflater.inflate(R.layout.classes_fragment, container, false );
            }
            else {
                view= inflater.inflate(R.layout.classes_fragment_dark, container, false );
            }

        }catch (InflateException e){
        }

        Preferences.setShowMessage(true);
        initUI();
        return view;
    }

    public void initUI(){
        classes=new ArrayList<>();
        rl_loading=view.findViewById(R.id.rl_loading);
        rl_not_internet_connection=view.findViewById(R.id.rl_no_internet_connection);
        rl_empty=view.findViewById(R.id.rl_empty);
        btnTryReconnect=view.findViewById(R.id.btn_try_connect);
        btnTryReconnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing before the new request keeps the retry from appending a second copy of
                // rows already shown.
                rl_loading.setVisibility(View.VISIBLE);
                classes.clear();
                getClasses();
            }
        });
        compareClassesAdapter=new CompareClassesAdapter(classes, getActivity(), this);
        rvClasses=view.findViewById(R.id.rv_classes);
        rvClasses.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvClasses.setAdapter(compareClassesAdapter);
        compareClassesAdapter.notifyDataSetChanged();
        getClasses();
    }

    public void getClasses(){
        // The base URL is set on App's client before each request is built.
        App.changeApiBaseUrl("http://api.shop.example/");
        App.getAsonApi().getClassesCompare("XMLHttpRequest", "application/json").enqueue(new Callback<Classes>() {
            @Override
            public void onResponse(Call<Classes> call, Response<Classes> response) {
                // A non-successful response or a null body leaves every overlay unchanged.
                if (response.isSuccessful() && response.body()!=null){
                    // Results are appended, not replaced; an empty list shows only the empty
                    // overlay.
                    if (response.body().getData().getClasses().size() > 0) {
                        classes.addAll(response.body().getData().getClasses());
                        compareClassesAdapter.notifyDataSetChanged();
                        rl_loading.setVisibility(View.GONE);
                        rl_not_internet_connection.setVisibility(View.GONE);
                        rl_empty.setVisibility(View.GONE);
                    } else {
                        rl_loading.setVisibility(View.GONE);
                        rl_not_internet_connection.setVisibility(View.GONE);
                        rl_empty.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(Call<Classes> call, Throwable t) {
                // Any network failure hides the loader and shows the no-connection overlay, whose
                // button retries the request.
                rl_loading.setVisibility(View.GONE);
                rl_not_internet_connection.setVisibility(View.VISIBLE);
            }
        });
    }
}
