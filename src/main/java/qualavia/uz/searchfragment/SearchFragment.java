/*
 * Searches products as the user types and lists the results, using a debounce so a request goes
 * out only after typing pauses. Each text change cancels the pending Timer and schedules getSearch
 * after DELAY ms, while clearing the field empties the adapter and shows the placeholder. A
 * non-empty successful result is written to Preferences together with the query text, and
 * onCreateView reads both back to restore the last search when the fragment is created again.
 * getTab enlarges the field and back button on screens wider than 1440 px.
 */
package qualavia.uz.searchfragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.InflateException;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import qualavia.uz.R;
import qualavia.uz.adapters.products.RecyclerSearchProductAdapter;
import qualavia.uz.homescreen.HomeFragment;
import qualavia.uz.mainmenu.MainContainer;
import qualavia.uz.models.new_search.Product;
import qualavia.uz.models.new_search.SearchNew;
import qualavia.uz.utils.App;
import qualavia.uz.utils.Preferences;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchFragment extends Fragment {
    private View view;
    ImageView imgLeft;
    RecyclerSearchProductAdapter recyclerSearchProductAdapter;
    ProgressBar pbsearch;
    RelativeLayout rl_loading;

    ArrayList<Product> products = new ArrayList<>();
    RecyclerView recyclerViewProduct;
    RelativeLayout rl_placeholder;
    EditText et_search;

    /**
     * Replaced on every keystroke, because a cancelled java.util.Timer cannot schedule new tasks.
     */
    private Timer timer = new Timer();
    /**
     * Example: typing a, b, c about 300 ms apart cancels two pending tasks and sends one request
     * for abc roughly 1000 ms after the last key.
     */
    private final long DELAY = 1000; // in ms

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Preferences.init(getActivity());
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null)
                parent.removeView(view);
        }


        try {
            // A true flag inflates search_fragment and a false flag the _dark variant; an
            // InflateException is swallowed and view keeps its earlier value.
            if (Preferences.isChangedBack() )
                view = inflater.inflate(R.layout.search_fragment, container, false);
            else
                view = inflater.inflate(R.layout.search_fragment_dark, container, false);

        } catch (InflateException e) {

        }

        // Records SEARCH as the selected home section; onResume sets it again each time the
        // fragment resumes.
        Preferences.setSelectedHome("SEARCH");
        initUI();
        // Restores the last stored query and its saved products. setText here also fires the text
        // watcher installed in initUI, so a fresh search for the restored text is scheduled after
        // DELAY.
        if (!Preferences.getSearchedEt().isEmpty()){
            et_search.setText(Preferences.getSearchedEt());
            recyclerViewProduct.setVisibility(View.VISIBLE);
            products.clear();
            products.addAll(Preferences.getSavedSearch());
            recyclerSearchProductAdapter.notifyDataSetChanged();
            // Moves the cursor to the end of the restored text so typing continues after it.
            et_search.setSelection(et_search.getText().length());
            rl_placeholder.setVisibility(View.GONE);
            pbsearch.setVisibility(View.GONE);
        }
        Preferences.setShowMessage(true);
        return view;

    }

    public void initUI() {

        et_search = view.findViewById(R.id.et_search);
        pbsearch = view.findViewById(R.id.progressbaret);
        rl_placeholder = view.findViewById(R.id.rl_empty);

        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done or Next hides the keyboard and consumes the action; any other action
                // returns false so the default handling runs.
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT) {

                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    return true;
                }
                return false;
            }
        });

        imgLeft = view.findViewById(R.id.imgEnd);
        imgLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getActivity() != null)
                    ((MainContainer) getActivity()).goBack(new HomeFragment());
            }
        });
        rl_loading = view.findViewById(R.id.rl_loading);
        rl_loading.setVisibility(View.GONE);
        recyclerViewProduct = view.findViewById(R.id.recyclerview);
        recyclerViewProduct.setNestedScrollingEnabled(false);
        recyclerViewProduct.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerSearchProductAdapter = new RecyclerSearchProductAdapter(products, getActivity());
        recyclerViewProduct.setItemAnimator(new DefaultItemAnimator());
        recyclerViewProduct.setAdapter(recyclerSearchProductAdapter);

        et_search.requestFocus();
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(final CharSequence s, int i, int i1, int i2) {
                // Non-empty text shows the small progress bar and restarts the debounce.
                if (s.toString().length() > 0) {
                    pbsearch.setVisibility(View.VISIBLE);
                    timer.cancel();
                    timer = new Timer();
                    timer.schedule(
                            new TimerTask() {
                                @Override
                                public void run() {
                                    // Runs on the Timer's background thread; getSearch only
                                    // enqueues the call, and the results are handled in the
                                    // Retrofit callbacks.
                                    getSearch(s.toString());
                                }
                            },
                            DELAY
                    );
                } else {
                    // Empty text clears the adapter's items and shows the placeholder without
                    // sending a request.
                    recyclerSearchProductAdapter.clear();
                    recyclerSearchProductAdapter.notifyDataSetChanged();
                    rl_placeholder.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        getTab();

    }

    /**
     * Sends the query to the search endpoint with a JSON header and no access token, after
     * pointing the client at the same server as the rest of the app.
     */
    public void getSearch(String search) {
        App.changeApiBaseUrl("http://203.0.113.10");
        App.getAsonApi().getSearch("application/json", search, 30).enqueue(new Callback<SearchNew>() {
            @Override
            public void onResponse(Call<SearchNew> call, Response<SearchNew> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        // clear() empties the adapter before the new products are added. The list
                        // is then saved along with the field's current text, which onCreateView
                        // uses to restore this state.
                        if (response.body().getProducts().size() > 0) {
                            recyclerSearchProductAdapter.clear();
                            recyclerViewProduct.setVisibility(View.VISIBLE);
                            products.addAll(response.body().getProducts());
                            recyclerSearchProductAdapter.notifyDataSetChanged();
                            rl_placeholder.setVisibility(View.GONE);
                            pbsearch.setVisibility(View.GONE);
                                Preferences.saveSearched(products);
                            Preferences.setSearchedEt(et_search.getText().toString());
                        } else {
                            pbsearch.setVisibility(View.GONE);
                            recyclerViewProduct.setVisibility(View.GONE);
                            rl_placeholder.setVisibility(View.VISIBLE);
                        }
                    } else
                        pbsearch.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<SearchNew> call, Throwable t) {
                // A transport failure hides both loading indicators and shows a fixed message when
                // the fragment is attached.
                rl_loading.setVisibility(View.GONE);
                pbsearch.setVisibility(View.GONE);
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "Нет соединения с интернетом. Попробуйте еще раз", Toast.LENGTH_LONG).show();

                }
            }
        });
    }

    /**
     * Only for displays wider than 1440 px: enlarges the search text to 22 and resizes the back
     * icon.
     */
    public void getTab() {
        if (getActivity() != null) {
            if (getActivity().getResources().getDisplayMetrics().widthPixels > 1440) {
                et_search.setTextSize(22);
                // Gives the back icon a fixed 130 px width at full parent height, then centres it
                // vertically via a rule added to the params just set.
                imgLeft.setLayoutParams(new RelativeLayout.LayoutParams(130, RelativeLayout.LayoutParams.MATCH_PARENT));
                ((RelativeLayout.LayoutParams) imgLeft.getLayoutParams()).addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears the opened-detail flag and records SEARCH again whenever the fragment returns to
        // the foreground.
        Preferences.setOpenedDetail(false);
        Preferences.setSelectedHome("SEARCH");

    }
}
