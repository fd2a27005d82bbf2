/*
 * Shows the user's saved addresses in a list and lets them add an address, mark one as main, or
 * delete one. onCreateView inflates one of two layouts, clears the address values held in
 * Preferences, and calls initUI, which wires the buttons and the adapter and then starts
 * getAdress. setMainAdress and removeAdress each send a request with the stored access token and,
 * on success, call getAdress again so the list matches the server. On a failure in any of the
 * three requests, the loading overlay is hidden and a toast is shown when the fragment is still
 * attached.
 */
package qualavia.uz.profilescreen.addadresscreen;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import qualavia.uz.R;
import qualavia.uz.adapters.RecyclerMyAdresAdapter;
import qualavia.uz.mainmenu.MainContainer;
import qualavia.uz.models.Adress.Datum;
import qualavia.uz.models.Adress.GetAdress;
import qualavia.uz.models.Adress.MainResponse;
import qualavia.uz.profilescreen.ProfileFragment;
import qualavia.uz.utils.App;
import qualavia.uz.utils.Preferences;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyAdresFragment extends Fragment {

    private View view;
    RecyclerMyAdresAdapter recyclerMyAdresAdapter;
    RecyclerView recyclerView;
    ImageView imgEnd,imgAddadress;
    RelativeLayout rl_loading;
    /**
     * Backing list for the adapter; getAdress clears and refills this same instance rather than
     * replacing it, so the adapter built in initUI keeps showing current data.
     */
    ArrayList<Datum> addresses = new ArrayList<>();

    LinearLayout ll_empty_adress;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Preferences.init(getActivity());
        // A view kept from an earlier creation is detached from its old parent before a new one is
        // inflated, so it is never left attached to two containers.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null)
                parent.removeView(view);
        }
        try {
            // A true flag inflates my_adress_fragment and a false flag the _dark variant; if
            // inflation throws, the exception is swallowed and view keeps whatever it held before.
            if (Preferences.isChangedBack())
                view = inflater.inflate(R.layout.my_adress_fragment, container, false);
            else
                view = inflater.inflate(R.layout.my_adress_fragment_dark, container, false);

        } catch (InflateException e) {

        }
        // Resets the stored address and contact values to empty strings or 0 and records
        // MY_ADDRESS_LIST as the current profile entry, all before the views are wired and loading
        // starts.
        Preferences.setFullAdress("");
        Preferences.setPhoneNumber("");
        Preferences.setRegionId(0);
        Preferences.setIdAdress(0);
        Preferences.setNameAdress("");
        Preferences.setFullNameUser("");
        Preferences.setProfile("MY_ADDRESS_LIST");
        initUI();
        return view;
    }

    public void initUI() {
        // A fresh list is created before the adapter below is built, so the adapter and the fetch
        // callbacks share this instance.
        addresses = new ArrayList<>();
        imgEnd = view.findViewById(R.id.imgEnd);
        rl_loading=view.findViewById(R.id.rl_loading);
        imgAddadress= view.findViewById(R.id.imgAddAdress);

        imgAddadress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    // Resets the stored address id to 0 before AddAdressFragment opens; the cast
                    // assumes the host activity is a MainContainer.
                    Preferences.setIdAdress(0);
                    if (getActivity() != null)
                        ((MainContainer) getActivity()).goForward(new AddAdressFragment());
            }
        });



        imgEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getActivity() != null)
                    ((MainContainer) getActivity()).goBack(new ProfileFragment());
            }
        });
        recyclerView = view.findViewById(R.id.recyclerview);
        // The adapter receives this fragment as well as the list and the activity.
        recyclerMyAdresAdapter = new RecyclerMyAdresAdapter(addresses, getActivity(), this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(recyclerMyAdresAdapter);
        recyclerView.setNestedScrollingEnabled(false);


        recyclerMyAdresAdapter.notifyDataSetChanged();


        ll_empty_adress=view.findViewById(R.id.ll_empty_adres);



        // The first fetch starts only after every view field is assigned, because its callbacks
        // touch ll_empty_adress and rl_loading.
        getAdress();
    }
    public void getAdress() {
        // Points the shared API client at the address server; the same call comes before every
        // request in this class.
        App.changeApiBaseUrl("http://203.0.113.10");
        App.getAsonApi().getAdress("XMLHttpRequest", "application/json",Preferences.getAccessToken()).enqueue(new Callback<GetAdress>() {
            @Override
            public void onResponse(Call<GetAdress> call, Response<GetAdress> response) {
                // On success the list is replaced by the body's data; with a null body the old
                // entries stay. The placeholder then follows the list size: 0 addresses makes it
                // VISIBLE, 3 makes it GONE.
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        addresses.clear();
                    }
                    if (response.body() != null)
                        addresses.addAll(response.body().getData());
                    recyclerMyAdresAdapter.notifyDataSetChanged();
                    if (addresses.size() == 0) {
                        ll_empty_adress.setVisibility(View.VISIBLE);

                    }
                    else
                    {
                        ll_empty_adress.setVisibility(View.GONE);

                    }
                    rl_loading.setVisibility(View.GONE);
                }
                else {
                    // A non-success status leaves the list untouched and only hides the overlay
                    // and shows the generic error text.
                    rl_loading.setVisibility(View.GONE);
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), getResources().getString(R.string.something_unexpected), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<GetAdress> call, Throwable t) {
                rl_loading.setVisibility(View.GONE);
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.not_int_connection), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    /**
     * Marks the address with the given id as main: shows the overlay, sends the request, and on
     * success reloads through getAdress, which hides the overlay again.
     */
    public void setMainAdress(int id)
    {
        rl_loading.setVisibility(View.VISIBLE);

        App.changeApiBaseUrl("http://203.0.113.10");
        App.getAsonApi().setMain("XMLHttpRequest", "application/json",Preferences.getAccessToken(),id).enqueue(new Callback<MainResponse>() {
            @Override
            public void onResponse(Call<MainResponse> call, Response<MainResponse> response) {
                if (response.isSuccessful())
                {
                    getAdress();
                    // Scrolling runs right after the reload is queued, before the new data has
                    // arrived.
                    recyclerView.scrollToPosition(0);
                }
                else {
                    rl_loading.setVisibility(View.GONE);
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), getResources().getString(R.string.something_unexpected), Toast.LENGTH_SHORT).show();
                    }
                }

            }
            @Override
            public void onFailure(Call<MainResponse> call, Throwable t) {
                rl_loading.setVisibility(View.GONE);
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.not_int_connection), Toast.LENGTH_SHORT).show();

                }            }
        });
    }

    /**
     * Asks for confirmation before deleting. The positive slot carries the cancel label and the
     * negative slot the yes label, so removeAdress runs only from the negative button; tapping
     * outside also dismisses because the dialog is cancelable.
     */
    public void setRemoveClick(int selectedid)
    {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setMessage(getResources().getString(R.string.delete_this_adres));

        alertDialogBuilder.setCancelable(true);

        alertDialogBuilder.setPositiveButton(getResources().getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        dialog.cancel();
                    }
                });
        alertDialogBuilder.setNegativeButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                removeAdress(selectedid);
                dialogInterface.cancel();

            }
        });

        AlertDialog alertDialog = alertDialogBuilder.create();

        alertDialog.show();


        // Buttons are styled only after show(), because AlertDialog creates its button views when
        // shown and getButton returns null before that.
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getActivity().getResources().getColor(R.color.colorBlack));
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextSize(15);
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setAllCaps(false);
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getActivity().getResources().getColor(R.color.colorBlack));
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextSize(15);
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setAllCaps(false);

        // The message view also exists only after show(); it gets a fixed colour and 14sp text.
        TextView textView = alertDialog.findViewById(android.R.id.message);
        textView.setTextColor(Color.parseColor("#282B31"));
        textView.setTextSize(14);



    }

    /**
     * Deletes the address by id; on success getAdress refetches the list and hides the overlay,
     * otherwise the overlay is hidden here and a toast explains the failure.
     */
    public void removeAdress(int id)
    {
        rl_loading.setVisibility(View.VISIBLE);

        App.changeApiBaseUrl("http://203.0.113.10");
        App.getAsonApi().deleteAdres("XMLHttpRequest", "application/json",Preferences.getAccessToken(),id).enqueue(new Callback<Integer>() {
            @Override
            public void onResponse(Call<Integer> call, Response<Integer> response) {
                if (response.isSuccessful())
                {
                    getAdress();
                }
                else {
                    rl_loading.setVisibility(View.GONE);
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), getResources().getString(R.string.something_unexpected), Toast.LENGTH_SHORT).show();
                    }
                }

            }
            @Override
            public void onFailure(Call<Integer> call, Throwable t) {
                rl_loading.setVisibility(View.GONE);
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.not_int_connection), Toast.LENGTH_SHORT).show();

                }            }
        });
    }
}
