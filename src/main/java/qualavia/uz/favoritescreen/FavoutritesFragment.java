/*
 * Lists the user's favourite products and lets them be removed after a confirmation dialog or
 * added to the cart. onCreateView inflates a light or dark layout and creates the favourites list.
 * initUI then binds a RecyclerFavoritAdapter to that list and loads it through getFavourites,
 * which appends the server's items. The adapter receives this fragment, and the public methods
 * alertDialog, addCartItem, showToast and isNotEnough are its entry points; alertDialog's positive
 * button leads to deleteFavorites. Every network method first sets the base URL on App's shared
 * client, and a confirmed delete plays the CheckView animation through setVisible and removes the
 * row by position.
 */
package qualavia.uz.favoritescreen;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import qualavia.uz.R;
import qualavia.uz.adapters.RecyclerFavoritAdapter;
import qualavia.uz.mainmenu.MainContainer;
import qualavia.uz.models.Cart.Cart;
import qualavia.uz.models.favorit.Datum;
import qualavia.uz.models.favorit.DeleteFavorites;
import qualavia.uz.models.favorit.Favourites;
import qualavia.uz.utils.App;
import qualavia.uz.utils.CheckView;
import qualavia.uz.utils.Preferences;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FavoutritesFragment extends Fragment {
    private View view;
    RecyclerView recyclerView;
    ArrayList<Datum> favourites;
    RecyclerFavoritAdapter recyclerFavoritAdapter;
    RelativeLayout rl_empty, rl_notification, rl_not_internet, rl_loading;
    Button btnTryReconnect;
    CheckView checkView;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Preferences.init(getActivity());
        // A view kept from an earlier pass is detached from its old parent before reinflating,
        // since a View can have only one parent.
        if (view!=null){
            ViewGroup parent=(ViewGroup)view.getParent();
            if (parent!=null){
                parent.removeView(view);
            }
        }
        try {
            // True selects the light layout and false the dark one.
            if (Preferences.isChangedBack()){
                view= inflater.inflate(R.layout.favourites_fragment, container, false );
            }
            else {
                view= inflater.inflate(R.layout.favourites_fragment_dark, container, false );
            }

        }catch (InflateException e){
        }
        // The list must exist before initUI, which hands it to the adapter and to the retry
        // handler.
        favourites=new ArrayList<>();
        initUI();
        Preferences.init(getActivity());
        Preferences.setShowMessage(true);
        Preferences.setSelectedTab(0);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resets the cart-screen preference each time this fragment comes back to the foreground.
        Preferences.setToCartScreen("");
    }

    public void initUI() {
        rl_empty = view.findViewById(R.id.rl_empty);
        rl_notification = view.findViewById(R.id.rl_notifiacation);
        rl_loading = view.findViewById(R.id.rl_loading);
        rl_not_internet = view.findViewById(R.id.rl_no_internet_connection);
        btnTryReconnect=view.findViewById(R.id.btn_try_connect);
        btnTryReconnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The list is cleared first because getFavourites appends with addAll; without
                // clearing, a retry after a partial load would duplicate rows.
                favourites.clear();
                rl_loading.setVisibility(View.VISIBLE);
                getFavourites();
            }
        });
        recyclerView = view.findViewById(R.id.recyclerview);
        // The adapter is given this fragment along with the list it displays.
        recyclerFavoritAdapter = new RecyclerFavoritAdapter(favourites, getActivity(),this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(recyclerFavoritAdapter);
        checkView= view.findViewById(R.id.check);
        recyclerFavoritAdapter.notifyDataSetChanged();
        getFavourites();
    }

    public void getFavourites() {
        App.changeApiBaseUrl("http://203.0.113.10");
        App.getAsonApi().getFavourites("XMLHttpRequest", "application/json", Preferences.getAccessToken()).enqueue(new Callback<Favourites>() {
            @Override
            public void onResponse(Call<Favourites> call, Response<Favourites> response) {
                // Only a successful reply with a non-null data list hides the overlays; an
                // unsuccessful reply or one without data leaves the loading overlay as it is.
                if (response.isSuccessful() && response.body() != null && response.body().getData()!=null) {
                    rl_not_internet.setVisibility(View.GONE);
                    rl_loading.setVisibility(View.GONE);
                    // A non-empty reply is appended and shown; an empty one shows the empty-state
                    // panel instead.
                    if (response.body().getData().size() > 0) {
                        favourites.addAll(response.body().getData());
                        recyclerFavoritAdapter.notifyDataSetChanged();
                    } else {
                        rl_empty.setVisibility(View.VISIBLE);
                    }
                }
            }
            @Override
            public void onFailure(Call<Favourites> call, Throwable t) {
                rl_loading.setVisibility(View.GONE);
                rl_not_internet.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * The position is the row index removed locally once the server confirms. For example, with
     * three items, deleting position 1 leaves two and hides the empty panel, while deleting the
     * last item drops the size to 0 and shows the empty panel. Nothing changes locally on a
     * non-success reply.
     */
    public void deleteFavorites(int id, int position){
        App.changeApiBaseUrl("http://203.0.113.10");
        App.getAsonApi().deleteFavorite("XMLHttpRequest", "application/json", Preferences.getAccessToken(), id).enqueue(new Callback<DeleteFavorites>() {
            @Override
            public void onResponse(Call<DeleteFavorites> call, Response<DeleteFavorites> response) {
                if (response.isSuccessful()){
                    // Plays the check confirmation before the row disappears.
                    setVisible();
                    favourites.remove(position);
                    if (favourites.size()==0){
                        rl_empty.setVisibility(View.VISIBLE);
                    }else {
                        rl_empty.setVisibility(View.GONE);
                    }
                    recyclerFavoritAdapter.notifyDataSetChanged();
                }
            }
            @Override
            public void onFailure(Call<DeleteFavorites> call, Throwable t) {
                // A failed delete only shows a toast, and only while attached, since a toast needs
                // a context.
                if (getActivity()!=null) {
                    Toast.makeText(getActivity(),getResources().getString(R.string.not_int_connection), Toast.LENGTH_LONG).show();
                }
            }
        });
    }
    /**
     * Shows the CheckView and calls its check method, then hides it again 2000 ms later through a
     * Handler bound to the calling thread's looper.
     */
    public void setVisible(){
        checkView.setVisibility(View.VISIBLE);
        checkView.check();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                checkView.setVisibility(View.GONE);
        }},2000);
    }

    /**
     * Builds a confirmation dialog whose positive button calls deleteFavorites with the given
     * product id and row position, and whose negative button just cancels. The dialog theme
     * follows the same light/dark flag as the layout.
     */
    public void alertDialog(int product_id, int position ) {
        AlertDialog.Builder builder;
        if (Preferences.isChangedBack()) {
            builder = new AlertDialog.Builder(getActivity());
        } else {
            builder = new AlertDialog.Builder(getActivity(), R.style.MyDialogThemeDialogg);
        }
        builder.setMessage(getResources().getString(R.string.remove_from_fav));
        builder.setCancelable(true);
        builder.setPositiveButton(getResources().getString(R.string.yes),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        deleteFavorites(product_id,position);
                    }
                });
        builder.setNegativeButton(getResources().getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
        // Button styling runs after show() because AlertDialog.getButton returns null until the
        // dialog has been shown.
        alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextSize(15);
        alert.getButton(AlertDialog.BUTTON_POSITIVE).setAllCaps(false);
        alert.getButton(AlertDialog.BUTTON_NEGATIVE).setTextSize(15);
        alert.getButton(AlertDialog.BUTTON_NEGATIVE).setAllCaps(false);

        if (Preferences.isChangedBack()) {
            alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorBlack));
            alert.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.colorBlack));
        } else {
            alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.dark_mode_text_color));
            alert.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.dark_mode_text_color));
        }
        // The message TextView is likewise looked up only after show(), once the dialog's content
        // view exists.
        TextView textView = alert.findViewById(android.R.id.message);
        if (Preferences.isChangedBack()) {
            textView.setTextColor(Color.BLACK);
        } else {
            textView.setTextColor(getResources().getColor(R.color.dark_mode_text_color));
        }
        textView.setTextSize(15);
    }

    /**
     * Posts the item-shop id and count to the cart. A successful reply with a body, while
     * attached, updates the host's cart total and snackbar. It then hides the real cart button
     * while keeping its space (INVISIBLE) and shows the fake one.
     */
    public void addCartItem(int item_shop_id, int count, Button btnCart, Button btnCartFake){
        App.changeApiBaseUrl("http://203.0.113.10");
        App.getAsonApi().addItem("XMLHttpRequest", "application/json", count, item_shop_id).enqueue(new Callback<Cart>() {
            @Override
            public void onResponse(Call<Cart> call, Response<Cart> response) {
                if (response.isSuccessful()){
                    if (response.body()!=null && getActivity()!=null){
                        ((MainContainer)getActivity()).getChanges(response.body().getData().getTotal_count());
                        ((MainContainer)getActivity()).showSnackBar(FavoutritesFragment.this);
                        btnCart.setVisibility(View.INVISIBLE);
                        btnCartFake.setVisibility(View.VISIBLE);
                    }
                }else {
                    // A rejected add restores the real cart button and removes the fake one from
                    // layout before showing the not-available toast.
                    btnCart.setVisibility(View.VISIBLE);
                    btnCartFake.setVisibility(View.GONE);
                    if (getActivity()!=null){
                        Toast.makeText(getActivity(),getResources().getString(R.string.not_avi_add_tocart),Toast.LENGTH_LONG).show();
                    }
                }
            }
            @Override
            public void onFailure(Call<Cart> call, Throwable t) {
                // A network failure only shows a toast; both buttons keep whatever visibility they
                // had.
                if (getActivity()!=null){
                    Toast.makeText(getActivity(),getResources().getString(R.string.not_int_connection),Toast.LENGTH_LONG).show();
                }
            }
        });
    }


    /**
     * Long toast centred on screen rather than at the default bottom position.
     */
    public void showToast(String message){
        Toast toast= Toast.makeText(getActivity(),message,Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER,0,0);
        toast.show();
    }

    /**
     * Passes the message to the host activity's showCompare, only while the fragment is attached.
     */
    public void isNotEnough(String message){
        if (getActivity()!=null){
            ((MainContainer)getActivity()).showCompare(message);
        }
    }
}
