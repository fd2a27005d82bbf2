/*
 * Shows a form for adding a new address or editing a stored one, and sends it to a server through
 * Retrofit. onCreateView inflates a light or dark layout based on Preferences.isChangedBack, wires
 * the widgets in initUI and starts getCities, which fills the cities list in the background.
 * Choosing a region in showRegions fills districts through setDistricts, and the chosen district's
 * id, selectedRegionId, is the region id sent with the address. A nonzero Preferences.getIdAdress
 * puts the form in edit mode, which prefills the fields, validates with checkValidateUpdate and
 * calls updateAdres instead of addAdress.
 */
package qualavia.uz.profilescreen.addadresscreen;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.InflateException;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import br.com.sapereaude.maskedEditText.MaskedEditText;

import qualavia.uz.R;
import qualavia.uz.adapters.RentCountryAdapter;
import qualavia.uz.adapters.RentCountryAdapter2;
import qualavia.uz.mainmenu.MainContainer;
import qualavia.uz.models.Adress.AddAdress;
import qualavia.uz.models.Adress.addadress.AddAdressResponse;
import qualavia.uz.models.Regions.City;
import qualavia.uz.models.Regions.Datum;
import qualavia.uz.models.Regions.Region;
import qualavia.uz.utils.App;
import qualavia.uz.utils.Preferences;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddAdressFragment extends Fragment {

    /**
     * Root view for this fragment; initUI and every callback look up and update widgets through
     * it.
     */
    private View view;
    /**
     * Regions returned by the server, each carrying its own list of Region entries; getCities
     * appends to it and nothing here clears it.
     */
    private List<Datum> cities = new ArrayList<>();
    /**
     * Backing list for the district dialog, holding the Region entries of one chosen city;
     * setDistricts and sortIfAdressId clear and refill it.
     */
    private List<Region> districts = new ArrayList<>();

    ImageView imgEnd ;
    Button btnAddAdress;
    TextView tvChooseLocation, tvChooseAnotherLocation;
    RelativeLayout rl_loading;
    EditText et_additional_info, et_fullname;
    ImageView  imgBtn1,imgBtn2,imgAdress;
    LinearLayout ll_district;
    Button  btnCity,btnCity2;
    MaskedEditText et_phone;
    /**
     * Id of the city picked in showRegions; 0 means none was picked, which checkValidate rejects.
     * Edit mode never sets it, and checkValidateUpdate does not check it.
     */
    int cityId = 0;
    /**
     * Region id sent with the address; set by a district pick, by setDistricts' preselection, or
     * from Preferences in edit mode; 0 means none.
     */
    int selectedRegionId = 0;
    int selected = 0;
    private String adress1;
    double lat = 0.0d;
    double lang = 0.0d;
    EditText et_name;
    /**
     * Created in onCreateView after initUI; shown when saving starts and dismissed in each
     * callback branch of addAdress and updateAdres.
     */
    ProgressDialog progress_spinner;
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Preferences must be initialised before any of the reads below.
        Preferences.init(getActivity());
        // A view kept from an earlier creation may still be attached to a parent, so it is
        // detached before a new one is inflated.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        try
        {
            // True selects the light layout and false the dark one; the same flag later picks the
            // dialog themes.
            if(Preferences.isChangedBack()) {
                view = inflater.inflate(R.layout.addadressfragment, container, false);
            }else{
                view = inflater.inflate(R.layout.addadressfragment_dark, container, false);
            }
        }
        catch (InflateException e){}
        Preferences.setProfile("ADD_ADDRESS");
        initUI();
        // The request is asynchronous; the rl_loading overlay stays visible until its callback
        // hides it.
        getCities();

        if(Preferences.isChangedBack()){
            progress_spinner = new ProgressDialog(getActivity());
        }else{
            progress_spinner = new ProgressDialog(getActivity(),R.style.MyDialogThemeDialogProgress);
        }
        // Touching outside does not close the spinner, so it stays up until a network callback
        // dismisses it.
        progress_spinner.setCanceledOnTouchOutside(false);
        progress_spinner.setMessage(getResources().getString(R.string.wait));
        progress_spinner.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        return view;

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A non-empty stored address is copied into the address field and then cleared, so it is
        // applied only once, on the first resume after it was stored.
        if(!Preferences.getAdressFromMap().equals("")){
            et_additional_info.setText(Preferences.getAdressFromMap());
            Preferences.setAdressFromMap("");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();


    }

    /**
     * Must run after view is inflated, since every lookup reads from it.
     */
    public void initUI(){

        imgEnd = view.findViewById(R.id.imgEnd);
        btnAddAdress = view.findViewById(R.id.btnSave);
        tvChooseLocation = view.findViewById(R.id.tvChooseLocation);
        tvChooseAnotherLocation = view.findViewById(R.id.tvChooseAnotherLocation);
        rl_loading = view.findViewById(R.id.rl_loading);
        ll_district = view.findViewById(R.id.ll_district);
        et_additional_info = view.findViewById(R.id.et_additional_info);
        et_fullname = view.findViewById(R.id.et_fullname);
        et_phone = view.findViewById(R.id.et_phone);
        imgBtn1 = view.findViewById(R.id.imgDown1);
        imgAdress = view.findViewById(R.id.imgDown3);

        imgAdress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        imgBtn2 = view.findViewById(R.id.imgDown2);
        // The Done action hides the soft keyboard and consumes the event; any other action returns
        // false so the default handling still runs.
        et_phone.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    return true;
                }
                return false;
            }
        });
        et_name = view.findViewById(R.id.et_name);
        btnCity = view.findViewById(R.id.btnCity);
        // The back icon returns to MyAdresFragment through the host activity, which is cast to
        // MainContainer.
        imgEnd.setOnClickListener(view ->{
            if (getActivity() != null) {
                ((MainContainer) getActivity()).goBack(new MyAdresFragment());
            }
        });

        // The arrow icon and the button open the same region dialog.
        imgBtn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRegions();
            }
        });
        btnCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRegions();
            }
        });
        btnCity2 = view.findViewById(R.id.btnCity2);
        // Both district controls open a dialog over the districts field, which holds whatever the
        // last region pick or sortIfAdressId put there.
        btnCity2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDistricts(cityId);
            }
        });
        imgBtn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDistricts(cityId);
            }
        });

        // Edit mode prefills the text fields and the region id from Preferences; the region and
        // district labels are filled later by sortIfAdressId, once cities has arrived.
        if(Preferences.getIdAdress() != 0){
            et_name.setText(Preferences.getNameAdress());
            et_additional_info.setText(Preferences.getFullAdress());
            // the field holds the number without the "998" country code
            et_phone.setText(Preferences.getPhoneNumber().replace("998",""));
            et_fullname.setText(Preferences.getFullNameUser());
            selectedRegionId =Preferences.getRegionId();
        }

        btnAddAdress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A stored address id of 0 means a new address; any other value is the id of the
                // address to update.
                if(Preferences.getIdAdress() == 0) {
                    if (checkValidate()) {
                        progress_spinner.show();
                        addAdress();
                    }
                }else{
                    if (checkValidateUpdate()) {
                        progress_spinner.show();
                        updateAdres(Preferences.getIdAdress());
                    }
                }

            }
        });

        tvChooseLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies adress1 into the address field; this link is hidden below.
                et_additional_info.setText(adress1);
            }
        });
        tvChooseAnotherLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Both location links start hidden and nothing in this class shows them again.
        tvChooseAnotherLocation.setVisibility(View.GONE);
        tvChooseLocation.setVisibility(View.GONE);

    }
    /**
     * Lists cities in a single-choice dialog with item 0 checked. A pick, for example index 2,
     * shows cities.get(2)'s name, stores its id in cityId, clears the error, reveals the district
     * row and calls setDistricts. The light branch pads its title with spaces, and the dark branch
     * applies MyDialogTheme.
     */
    public void showRegions() {
        if (getActivity() != null) {
            if(Preferences.isChangedBack()){
                new AlertDialog.Builder(getActivity())
                        .setTitle("                "+getResources().getString(R.string.choose_region))
                        .setSingleChoiceItems(new RentCountryAdapter(getActivity(), cities), 0, (dialog, which) -> {
                            btnCity.setText(cities.get(which).getName());
                            cityId = cities.get(which).getId();
                            btnCity.setError(null);
                            ll_district.setVisibility(View.VISIBLE);
                            dialog.dismiss();
                            setDistricts(cityId);

                        })
                        .show();
            }else{
                new AlertDialog.Builder(getActivity(),R.style.MyDialogTheme)
                        .setTitle(getResources().getString(R.string.choose_region))
                        .setSingleChoiceItems(new RentCountryAdapter(getActivity(), cities), 0, (dialog, which) -> {
                            btnCity.setText(cities.get(which).getName());
                            cityId = cities.get(which).getId();
                            btnCity.setError(null);
                            ll_district.setVisibility(View.VISIBLE);
                            dialog.dismiss();
                            setDistricts(cityId);

                        })
                        .show();
            }


        }
    }
    /**
     * Lists the current districts list with item 0 checked; a pick shows its name and stores its
     * id in selectedRegionId. Both branches behave the same apart from the theme and the title
     * padding.
     */
    public void showDistricts(int cityId) {
        if (getActivity() != null) {
            if(Preferences.isChangedBack()){
                new AlertDialog.Builder(getActivity())
                        .setTitle("                   "+getResources().getString(R.string.choose_dist))
                        .setSingleChoiceItems(new RentCountryAdapter2(getActivity(), districts), 0, (dialog, which) -> {
                            btnCity2.setText(districts.get(which).getName());
                            selectedRegionId = districts.get(which).getId();
                            btnCity2.setError(null);
                            dialog.dismiss();
                        })
                        .show();
            }else{
                new AlertDialog.Builder(getActivity(),R.style.MyDialogTheme)
                        .setTitle(""+getResources().getString(R.string.choose_dist))
                        .setSingleChoiceItems(new RentCountryAdapter2(getActivity(), districts), 0, (dialog, which) -> {
                            btnCity2.setText(districts.get(which).getName());
                            selectedRegionId = districts.get(which).getId();
                            btnCity2.setError(null);
                            dialog.dismiss();
                        })
                        .show();
            }

        }
    }

    /**
     * The shared API client is pointed at the base URL before each request here, so the call goes
     * to that host whatever was set before.
     */
    public void getCities(){
        App.changeApiBaseUrl("http://203.0.113.10");
        App.getAsonApi().getCity("application/json").enqueue(new Callback<City>() {
            @Override
            public void onResponse(Call<City> call, Response<City> response) {
                if (response.isSuccessful()) {
                    // Cities are appended, so a second successful call would add the same entries
                    // again.
                    if (response.body()!= null){
                        cities.addAll(response.body().getData());
                    }
                    rl_loading.setVisibility(View.GONE);
                    // In edit mode the stored region id can only be matched to labels once cities
                    // is filled, so that lookup runs here rather than in initUI.
                    if(Preferences.getIdAdress() != 0){
                        sortIfAdressId(Preferences.getRegionId());
                    }

                }
            }

            @Override
            public void onFailure(Call<City> call, Throwable t) {
                // On failure the overlay is hidden, and a toast shows only while the fragment is
                // still attached to an activity.
                rl_loading.setVisibility(View.GONE);
                if (getActivity() != null) {
                    Toast.makeText(getActivity(),getResources().getString(R.string.not_int_connection),Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    /**
     * Scans cities for an id equal to cityID and copies that city's regions into districts, then
     * preselects the first one. Example: cityID 5 matching a city with regions A (id 12) and B (id
     * 13) leaves districts as [A, B], the button showing A and selectedRegionId 12.
     */
    public void setDistricts(int cityID) {
        districts.clear();
        for (int i = 0; i < cities.size(); i++) {
            // getId returns a boxed number, so intValue gives a numeric comparison instead of a
            // reference comparison.
            if(cityID == cities.get(i).getId().intValue()) {
                districts.addAll(cities.get(i).getRegions());
            }
        }
        btnCity2.setText(districts.get(0).getName());
        selectedRegionId=districts.get(0).getId();
    }
    /**
     * Builds the request body from the form. getRawText holds only the digits typed into the mask,
     * so raw text "123456789" is sent as phone "998123456789".
     */
    public void addAdress(){


        AddAdress addAdress = new AddAdress();
        addAdress.setName(et_name.getText().toString());
        addAdress.setAddress(et_additional_info.getText().toString());
        addAdress.setFullName(et_fullname.getText().toString());
        addAdress.setPhone("998"+et_phone.getRawText());
        addAdress.setRegionId(selectedRegionId);
        App.changeApiBaseUrl("http://203.0.113.10");



        // The access token from Preferences goes with the body; the spinner is already showing
        // when this starts.
        App.getAsonApi().addAdress("XMLHttpRequest","application/json",Preferences.getAccessToken(),addAdress).enqueue(new Callback<AddAdressResponse>() {
            @Override
            public void onResponse(Call<AddAdressResponse> call, Response<AddAdressResponse> response) {
                // On success the spinner is dismissed and the app returns to MyAdresFragment only
                // if the fragment is still attached, while the stored edit values are reset either
                // way so the next open starts in add mode.
                if (response.isSuccessful()) {
                    if (getActivity() != null) {
                        progress_spinner.dismiss();
                        ((MainContainer)getActivity()).goBack(new MyAdresFragment());
                    }
                    Preferences.setFullAdress("");
                    Preferences.setPhoneNumber("");
                    Preferences.setRegionId(0);
                    Preferences.setIdAdress(0);
                    Preferences.setNameAdress("");

                }else {

                    progress_spinner.dismiss();
                }
            }

            @Override
            public void onFailure(Call<AddAdressResponse> call, Throwable t) {
                progress_spinner.dismiss();
                if (getActivity() != null) {
                    Toast.makeText(getActivity(),getResources().getString(R.string.not_int_connection),Toast.LENGTH_SHORT).show();
                }
            }
        });

    }


    /**
     * Checks the fields in a fixed order and stops at the first failure, setting its error and
     * focus, so the user sees one error at a time. The raw phone digits must number exactly 9,
     * matching the digits that follow the prefix in the request.
     */
    public boolean checkValidate(){


        if(et_name.getText().toString().isEmpty()){
            et_name.setError(getResources().getString(R.string.not_empty_adress));
            et_name.requestFocus();
            return false;
        }
        // A city pick is required before a district can be chosen, so it is checked first.
        if(cityId == 0){
            btnCity.requestFocus();
            btnCity.setError(getResources().getString(R.string.choose_region));
            return false;
        }
        if(selectedRegionId == 0){
            btnCity2.requestFocus();
            btnCity2.setError(getResources().getString(R.string.choose_town));
            return false;
        }
        if(et_fullname.getText().toString().isEmpty()){
            et_fullname.setError(getResources().getString(R.string.inpute_fullname));
            et_fullname.requestFocus();
            return false;
        }
        if(et_phone.getRawText().isEmpty() || et_phone.getRawText().length() != 9 ){
            et_phone.setError(getResources().getString(R.string.validate_phone));
            et_phone.requestFocus();
            return false;
        }
        if(et_additional_info.getText().toString().isEmpty()){
            et_additional_info.setError(getResources().getString(R.string.choose_another_adres));
            et_additional_info.requestFocus();
            return false;
        }

        return true;
    }

    /**
     * Same checks as checkValidate without the city and district ones, since edit mode keeps
     * selectedRegionId from Preferences. The empty address error uses an empty message string.
     */
    public boolean checkValidateUpdate(){
        if(et_name.getText().toString().isEmpty()){
            et_name.setError(getResources().getString(R.string.not_empty_adress));
            et_name.requestFocus();
            return false;
        }
        if(et_fullname.getText().toString().isEmpty()){
            et_fullname.setError(getResources().getString(R.string.validate_name));
            et_fullname.requestFocus();
            return false;
        }
        if(et_phone.getRawText().isEmpty() || et_phone.getRawText().length() != 9 ){
            et_phone.setError(getResources().getString(R.string.validate_phone));
            et_phone.requestFocus();
            return false;
        }
        if(et_additional_info.getText().toString().isEmpty()){
            et_additional_info.setError("");
            et_additional_info.requestFocus();
            return false;
        }

        return true;
    }
    /**
     * Sends the same body as addAdress, built the same way, plus the stored address id; the
     * response message, stored id and region id are logged before the status is checked.
     */
    public void updateAdres(int id){


        AddAdress addAdress = new AddAdress();
        addAdress.setName(et_name.getText().toString());
        addAdress.setAddress(et_additional_info.getText().toString());
        addAdress.setFullName(et_fullname.getText().toString());
        addAdress.setPhone("998"+et_phone.getRawText());
        addAdress.setRegionId(selectedRegionId);
        App.changeApiBaseUrl("http://203.0.113.10");


        App.getAsonApi().updateAdress("XMLHttpRequest","application/json",Preferences.getAccessToken(),addAdress,id).enqueue(new Callback<AddAdressResponse>() {
            @Override
            public void onResponse(Call<AddAdressResponse> call, Response<AddAdressResponse> response) {
                Log.d("YOUR_RESP_UPDATE",response.message());
                Log.d("YOUR_RESP_UPDATE_ID",String.valueOf(Preferences.getIdAdress()));
                Log.d("YOUR_RESP_UPDATE_ID2",String.valueOf(selectedRegionId));
                // On success the same stored values are reset as after adding, and the stored full
                // name is cleared as well.
                if (response.isSuccessful()) {
                    progress_spinner.dismiss();
                    if (getActivity() != null) {
                        ((MainContainer)getActivity()).goBack(new MyAdresFragment());
                    }
                    Preferences.setFullAdress("");
                    Preferences.setPhoneNumber("");
                    Preferences.setRegionId(0);
                    Preferences.setIdAdress(0);
                    Preferences.setNameAdress("");
                    Preferences.setFullNameUser("");
                }else {

                    // A response that is not successful only dismisses the spinner and shows no
                    // message.
                    progress_spinner.dismiss();
                }
            }

            @Override
            public void onFailure(Call<AddAdressResponse> call, Throwable t) {
                progress_spinner.dismiss();
                if (getActivity() != null) {
                    Toast.makeText(getActivity(),getResources().getString(R.string.not_int_connection),Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Finds the city whose region list contains a region with id adressid, loads that city's
     * regions into districts and shows the city and region names on the two buttons. Example:
     * adressid 13 inside a city with regions A (12) and B (13) gives districts [A, B] and label B.
     * With no match both labels become empty. cityId is left unchanged.
     */
    public void sortIfAdressId(int adressid){

        districts.clear();
        String adressName="";
        String regionName = "";
        for (int i = 0; i < cities.size(); i++) {

            for (int j=0;j< cities.get(i).getRegions().size();j++){
                if(adressid == cities.get(i).getRegions().get(j).getId().intValue()){
                    districts.addAll(cities.get(i).getRegions());
                    adressName =cities.get(i).getName();
                    regionName =cities.get(i).getRegions().get(j).getName();}
            }

        }
        btnCity.setText(adressName);
        btnCity2.setText(regionName);
        // The district row is revealed here because in edit mode no region pick happens to reveal
        // it.
        ll_district.setVisibility(View.VISIBLE);

    }
}
