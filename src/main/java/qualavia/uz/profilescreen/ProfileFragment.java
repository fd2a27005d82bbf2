/*
 * Builds the account screen shown inside the main container: it inflates a light or dark layout
 * from the saved theme flag, binds the header, account details and menu rows, and sends each row's
 * click to another screen or dialog. Profile data is fetched with Retrofit on creation and on
 * retry and fills the name, phone, id, cashback and avatar; a 401 reply clears the stored session
 * and opens sign-in. Tapping the avatar asks for camera and storage permissions through Dexter,
 * then offers camera or gallery. The picked picture is turned upright from its EXIF tag,
 * compressed into the shared bytes field and uploaded as multipart, and the profile is then
 * fetched again to reload the avatar. Logout is confirmed in a dialog, calls the logout endpoint
 * and, on success, clears the session and returns to the home tab; upload and logout share the one
 * progress_spinner dialog.
 */
package qualavia.uz.profilescreen;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.Log;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;

import br.com.sapereaude.maskedEditText.MaskedEditText;

import qualavia.uz.R;
import qualavia.uz.cartscreen.orderperform.MyOrdersActivity;
import qualavia.uz.feedback.ChatView;
import qualavia.uz.homescreen.HomeFragment;
import qualavia.uz.logregscreen.SignActivity;
import qualavia.uz.mainmenu.MainContainer;
import qualavia.uz.models.sign.Message;
import qualavia.uz.models.updateUser.UpdateUser;
import qualavia.uz.politics_screens.AboutUs;
import qualavia.uz.profilescreen.addadresscreen.MyAdresFragment;
import qualavia.uz.utils.App;
import qualavia.uz.utils.Preferences;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static android.app.Activity.RESULT_OK;

/**
 * Every view field is filled by initUI, so nothing in this class that touches them may run before
 * onCreateView has inflated the layout.
 */
@SuppressWarnings("ResultOfMethodCallIgnored")
public class  ProfileFragment extends Fragment {

    /**
     * Groups thousands and keeps at most one fraction digit; with the space separator from
     * formatValue, 1234567.89 becomes "1 234 567.9" and 12500 becomes "12 500".
     */
    private static final String DECIMAL_FORMAT = "###,###.#";
    /**
     * Kept across onCreateView calls, which is why the old instance is detached from its parent
     * before a new one is inflated.
     */
    private View view;
    /**
     * Written by openBackCamera and read back in onActivityResult for request code 1, because the
     * camera only returns a result code and not the file.
     */
    private String pictureImagePath = "";
    /**
     * JPEG bytes of the last picked picture; updatePhoto attaches them only when they are non-null
     * and non-empty.
     */
    byte[] bytes =null;
    RequestBody requestFile;
    /**
     * Picker labels; the click handler in selectImage tells the choices apart by comparing these
     * strings with the same resources.
     */
    CharSequence[] options=null;
    /**
     * One dialog shared by the upload and logout flows; initUI gives it the photo message and the
     * logout path swaps in the wait text before showing it.
     */
    ProgressDialog progress_spinner;
    TextView tvUserName ,tvUserCashback,tvTittleNewProfile;
    /**
     * Set true once a picked image has been encoded and false when the delayed avatar reload runs.
     */
    public boolean hasPhoto;
    ImageView imgProfileNew,imgMyAdres,imgSettings,imgMyOrders,imgLogout,imgAboutUs,imgChat,imgCall,imgEnd;
    TextView tvMyAdress,tvSettings,tvMyOrders,tvLogout,tvAboutUs,tvUserid;
    MaskedEditText tvUserPhone;
    ProgressBar progressBarPhoto;
    RelativeLayout rl_main,rl_loading,rl_not_internet_connection;
    RelativeLayout rl_aboutUs ,rl_settings,rl_my_orders,rl_address,rl_logout;
    Button btnTryConnect;




    @SuppressLint("ClickableViewAccessibility")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Preferences must be initialised before the isChangedBack read below and every other
        // Preferences call in this class.
        Preferences.init(getActivity());
        // Takes the previously built view out of its old parent before a new one is inflated into
        // the field.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null)
                parent.removeView(view);
        }
        // isChangedBack true selects the light layout and false the dark one; the same flag picks
        // the dialog styles and colours further down.
        try {
            if (Preferences.isChangedBack()){
                view = inflater.inflate(R.layout.new_profile_layout, container, false);
            } else {
                view = inflater.inflate(R.layout.new_profile_layout_dark, container, false);
            }

        } catch (InflateException e) {

        }
        // initUI reads the freshly inflated view, so it has to follow the inflation.
        initUI();


        // These values are written before the profile request starts, so they are stored even if
        // the request later fails.
        Preferences.setSelectedMenuScreen("PROFILE");
        Preferences.setProfile("MAIN");
        Preferences.setShowMessage(true);
        // The request and its callbacks use the activity, so it only starts while the fragment is
        // attached.
        if (getActivity()!=null) {
            getProfileDates();
        }
        // An empty VM policy lets the camera intent receive a file:// output URI
        final StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        return view;
    }



    /**
     * Binds every view used elsewhere in the class, sizes the app bar, creates the spinner and
     * installs all click listeners; getTab runs last because it resizes views bound above.
     */
    public void initUI() {

        tvTittleNewProfile =view.findViewById(R.id.tvTittleProfileNew);
        tvUserCashback=view.findViewById(R.id.userCash);

        if (getActivity()!=null) {
            AppBarLayout appBarLayout =view.findViewById(R.id.appBar);
            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
            if (getActivity()!=null) {
                // The app bar takes 60% of the screen height; multiplying before dividing keeps
                // integer precision, e.g. 2340 * 6 / 10 = 1404 px.
                int height = getActivity().getResources().getDisplayMetrics().heightPixels*6/10;
                layoutParams.height = height;
            }
            // Shows the title only when the bar is fully collapsed, i.e. when |offset| equals the
            // total scroll range: range 900 with offset -900 shows it, offset -899 hides it.
            appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout1, verticalOffset) -> {
                if (Math.abs(verticalOffset) - appBarLayout1.getTotalScrollRange() == 0) {
                    tvTittleNewProfile.setVisibility(View.VISIBLE);
                } else {
                    tvTittleNewProfile.setVisibility(View.GONE);
                }
            });
        }

       // The light theme keeps the default ProgressDialog look; the dark theme needs its own
       // style.
       if (Preferences.isChangedBack()){
           progress_spinner  =new ProgressDialog(getActivity());
       }
       else {
           progress_spinner  =new ProgressDialog(getActivity(),R.style.MyDialogThemeDialogProgress);
       }
        // Touches outside cannot close the spinner, so it stays up until a network callback
        // dismisses it.
        progress_spinner.setCanceledOnTouchOutside(false);
        progress_spinner.setMessage(getActivity().getResources().getString(R.string.downloading_photo));
        progress_spinner.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        tvUserid=view.findViewById(R.id.userLogin);
        imgProfileNew=view.findViewById(R.id.imgProfileNew);
        imgChat=view.findViewById(R.id.imgChat);
        imgCall=view.findViewById(R.id.imgNewCall);

        // Opens the chat activity only while attached, because requireActivity would throw
        // otherwise.
        imgChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity()!=null)
                startActivity(new Intent(requireActivity(), ChatView.class));
            }
        });

        imgCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // ACTION_DIAL only fills the number into the dialer, so no call permission is
                // needed.
                Intent intentCall = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:+998000000000"));
                startActivity(intentCall);
            }
        });


        imgAboutUs=view.findViewById(R.id.imgAboutUs);
        imgLogout=view.findViewById(R.id.imgLogout);
        imgMyAdres=view.findViewById(R.id.imgMyAdress);
        imgMyOrders=view.findViewById(R.id.imgMyOrders);
        imgSettings=view.findViewById(R.id.imgSetting);
        rl_main=view.findViewById(R.id.rl_main);
        progressBarPhoto=view.findViewById(R.id.progressBar);

        // The avatar tap goes through the permission check first; selectImage is reached only
        // after all permissions are granted.
        imgProfileNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestMultiplePermissions();

            }
        });

        tvUserName = view.findViewById(R.id.username);
        tvUserPhone = view.findViewById(R.id.userPhone);

        // The masked phone field is display-only here.
        tvUserPhone.setEnabled(false);

        tvAboutUs=view.findViewById(R.id.tvAboutUs);
        tvLogout=view.findViewById(R.id.tvLogout);
        tvMyAdress=view.findViewById(R.id.tvMyAdress);
        tvMyOrders=view.findViewById(R.id.tvMyOrders);
        tvSettings=view.findViewById(R.id.tvSettings);
       rl_loading=view.findViewById(R.id.rl_loading);
       rl_not_internet_connection =view.findViewById(R.id.rl_no_internet_connection);

       rl_aboutUs=view.findViewById(R.id.rl_aboutus);
        rl_aboutUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), AboutUs.class));
            }
        });

       btnTryConnect=view.findViewById(R.id.btn_try_connect);
       // Retry shows the loading overlay again and repeats the fetch; the response or failure
       // callback hides it.
       btnTryConnect.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               rl_loading.setVisibility(View.VISIBLE);
               if (getActivity()!=null) {
                   getProfileDates();
               }
           }
       });


       rl_settings=view.findViewById(R.id.rl_settings_click);
       rl_my_orders=view.findViewById(R.id.rl_click_my_orders);
      // overridePendingTransition after startActivity sets the slide animation for that
      // transition.
      rl_my_orders.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              startActivity(new Intent(getActivity(),MyOrdersActivity.class));
              if (getActivity()!=null) {
                  getActivity().overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
              }
          }
      });

       // The cast assumes the host activity is MainContainer; settings and address both swap
       // content through that container.
       rl_settings.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               if (getActivity()!=null) {
                   ((MainContainer) getActivity()).changeFragment(new SettingsFragment());

               }
           }
       });

       rl_address=view.findViewById(R.id.rl_address);
       rl_address.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               if (getActivity()!=null) {
                   ((MainContainer) getActivity()).goForward(new MyAdresFragment());
               }
           }
       });

       rl_logout=view.findViewById(R.id.rl_logout);
        // Logout is never called directly from the row; the confirmation dialog starts it.
        rl_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog();

            }
        });

        // Needs the image and text fields bound above.
        getTab();



    }
    /**
     * Builds the logout confirmation; buttons and message view are restyled after show(), because
     * AlertDialog creates those views only when the dialog is shown.
     */
    private void alertDialog() {

        AlertDialog.Builder builder;
        if (Preferences.isChangedBack()){
            builder = new AlertDialog.Builder(getActivity());
        }
        else {
            builder = new AlertDialog.Builder(getActivity(), R.style.MyDialogThemeDialogg);
        }
        builder.setMessage(getResources().getString(R.string.dyouwannaout));
        builder.setCancelable(true);
        builder.setPositiveButton(
                getResources().getString(R.string.exit),
                (dialog, which) -> {
                    dialog.cancel();
                    progress_spinner.setMessage(getResources().getString(R.string.wait));
                    progress_spinner.show();
                    getLogout();
                });

        builder.setNegativeButton(
                getResources().getString(R.string.cancel),
                (dialog, which) -> dialog.cancel());

        AlertDialog alert11 = builder.create();
        alert11.show();

        if (Preferences.isChangedBack()){
            alert11.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.green));
            alert11.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.green));
        }
        else {
            alert11.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.dark_mode_text_color));
            alert11.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.dark_mode_text_color));
        }
        alert11.getButton(DialogInterface.BUTTON_POSITIVE).setTextSize(15);
        alert11.getButton(DialogInterface.BUTTON_POSITIVE).setAllCaps(false);
        alert11.getButton(DialogInterface.BUTTON_NEGATIVE).setTextSize(15);
        alert11.getButton(DialogInterface.BUTTON_NEGATIVE).setAllCaps(false);
        // android.R.id.message is the dialog's own message TextView, found only after show().
        TextView messageText = alert11.findViewById(android.R.id.message);
        if (Preferences.isChangedBack()) {
            messageText.setTextColor(Color.parseColor("#282B31"));
        }
        else {
            messageText.setTextColor(getResources().getColor(R.color.dark_mode_text_color));
        }
        messageText.setTextSize(14);
    }

    /**
     * Loads the account shown on this screen; the base URL is set first because updatePhoto and
     * getLogout switch it to another host.
     */
    public void getProfileDates(){

        App.changeApiBaseUrl("https://203.0.113.10");
        // Sends the JSON accept value, the XMLHttpRequest marker and the stored access token;
        // callbacks arrive on the main thread, so views are updated directly.
        App.getAsonApi().getprofile("application/json","XMLHttpRequest", Preferences.getAccessToken()).enqueue(new Callback<UpdateUser>() {
            @Override
            public void onResponse(Call<UpdateUser> call, Response<UpdateUser> response) {

                // A success hides both the loading and the no-connection overlays before filling
                // in the fields.
                if (response.isSuccessful()){
                    rl_loading.setVisibility(View.GONE);
                    rl_not_internet_connection.setVisibility(View.GONE);
                    tvUserName.setText(response.body().getData().getFirstName()  + " " +
                            response.body().getData().getLastName());
                    // the masked field shows the number without its first three characters
                    String filtered = response.body().getData().getPhone().substring(3);
                    tvUserPhone.setText(filtered);

                    // The full number, prefix included, is stored both for account deletion and as
                    // the phone number, while the field above shows the shortened form.
                    Preferences.setPhoneForDelete(response.body().getData().getPhone());

                    Log.d("YOUR_PHONE",response.body().getData().getPhone());

                    // Concatenating with an empty string passes text; a bare number would pick the
                    // resource-id overload of setText.
                    tvUserid.setText(""+response.body().getData().getId());
                    if (getActivity()!=null) {
                        // Example: cashback 12500 shows as "12 500" followed by the currency
                        // string.
                        tvUserCashback.setText(formatValue(response.body().getData().getCashback(), DECIMAL_FORMAT) + " " + getActivity().getResources().getString(R.string.value_som));
                    }
                    Preferences.setPhoneNumber(response.body().getData().getPhone());
                    // The avatar spinner is shown first; Glide's ready callback or the no-image
                    // branch hides it.
                    progressBarPhoto.setVisibility(View.VISIBLE);
                    Preferences.setUserId(response.body().getData().getId());
                    // A server image is loaded with a cross-fade; DiskCacheStrategy.ALL keeps both
                    // the original and the resized copy on disk.
                    if (response.body().getData().getImage() != null) {
                        if (getActivity() != null) {
                            Glide.with(getActivity())
                                    .load(response.body().getData().getImage().getUrl())
                                    .transition(DrawableTransitionOptions.withCrossFade())
                                    .listener(new RequestListener<Drawable>() {
                                        @Override
                                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {

                                            // On a failed load the spinner is left visible;
                                            // returning false lets Glide apply its normal failure
                                            // handling.
                                            progressBarPhoto.setVisibility(View.VISIBLE);
                                            return false;
                                        }

                                        @Override
                                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                            progressBarPhoto.setVisibility(View.GONE);
                                            return false;
                                        }
                                    }).diskCacheStrategy(DiskCacheStrategy.ALL).into(imgProfileNew);

                        }
                        // A real photo is drawn at full scale, while the camera placeholder below
                        // is shrunk to 30%.
                        imgProfileNew.setScaleY(1);
                        imgProfileNew.setScaleX(1);
                    } else
                    {
                        progressBarPhoto.setVisibility(View.GONE);
                        if (getActivity() != null) {
                            imgProfileNew.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_photo_camera_black_24dp));
                        }
                        imgProfileNew.setScaleY(0.3f);
                        imgProfileNew.setScaleX(0.3f);
                    }
                }
                else if (response.code() == 401) {
                    // A 401 means the token was refused: sign-in opens and the stored session
                    // values are cleared; other error codes leave the loading overlay as it is.
                    if (getActivity()!=null){
                      startActivity(new Intent(getActivity(),SignActivity.class));
                        Preferences.setActivated(false);
                        Preferences.setSigned(false);
                        Preferences.setUserKey("");
                        Preferences.setUserId(0);
                        Preferences.setAccessToken(null);
                    }
                }

            }
            @Override
            public void onFailure(Call<UpdateUser> call, Throwable t) {
                // Any transport failure swaps the loading overlay for the no-connection panel
                // whose button retries.
                rl_loading.setVisibility(View.GONE);
                rl_not_internet_connection.setVisibility(View.VISIBLE);

            }
        });
    }

    /**
     * Runs after a successful upload: it fetches the profile again and, after a 15-second delay,
     * loads the new image URL into the avatar and dismisses the spinner.
     */
    public void getUpdatePhoto(){

        App.changeApiBaseUrl("https://203.0.113.10");
        App.getAsonApi().getprofile("application/json","XMLHttpRequest", Preferences.getAccessToken() ).enqueue(new Callback<UpdateUser>() {
            @Override
            public void onResponse(Call<UpdateUser> call, Response<UpdateUser> response) {

                if (response.isSuccessful()){
                    // A Handler made with no argument uses the current thread's looper, which is
                    // the main thread in a Retrofit callback, so the delayed task may touch views.
                    Handler handler = new Handler ();

                    if (response.body() != null) {
                        if (response.body().getData().getImage() != null) {
                              // give the server time before reloading the uploaded photo
                              handler.postDelayed(new Runnable() {
                                  @Override
                                  public void run() {
                                      // Runs 15 seconds after the response, so the fragment may be
                                      // detached by then; the Glide load is guarded for that case.
                                      progressBarPhoto.setVisibility(View.VISIBLE);
                                      hasPhoto=false;
                                      progress_spinner.dismiss();
                                      if (getActivity() != null) {
                                          Glide.with(getActivity())
                                                  .load(response.body().getData().getImage().getUrl())
                                                  .transition(DrawableTransitionOptions.withCrossFade())
                                                  .listener(new RequestListener<Drawable>() {
                                                      @Override
                                                      public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {

                                                          progressBarPhoto.setVisibility(View.VISIBLE);
                                                          return false;
                                                      }

                                                      @Override
                                                      public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                                          progressBarPhoto.setVisibility(View.GONE);
                                                          return false;
                                                      }
                                                  })
                                                  .diskCacheStrategy(DiskCacheStrategy.ALL).into(imgProfileNew);
                                      }
                                      imgProfileNew.setScaleY(1);
                                      imgProfileNew.setScaleX(1);

                                  }
                              }, 15000);

                        } else {
                            // With no image in the reply only the avatar spinner is hidden.
                            progressBarPhoto.setVisibility(View.GONE);
                        }
                    }

                }
                else if (response.code() == 401) {
                    // Same session reset and sign-in redirect as in getProfileDates.
                    if (getActivity()!=null){
                        startActivity(new Intent(getActivity(),SignActivity.class));
                        Preferences.setActivated(false);
                        Preferences.setSigned(false);
                        Preferences.setUserKey("");
                        Preferences.setUserId(0);
                        Preferences.setAccessToken(null);
                    }
                }
            }

            @Override
            public void onFailure(Call<UpdateUser> call, Throwable t) {
                // Same no-connection panel as the initial fetch.
                rl_loading.setVisibility(View.GONE);
                rl_not_internet_connection.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Shows the camera, gallery and cancel choices; request code 1 means camera and 2 means
     * gallery, matching onActivityResult.
     */
    private void selectImage() {

        AlertDialog.Builder builder;
        if (Preferences.isChangedBack()){
            builder = new AlertDialog.Builder(getActivity());
        }
        else {
            builder = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme3);
        }

        options = new CharSequence[]{getResources().getString(R.string.make_photo), getResources().getString(R.string.take_from_gallery), getResources().getString(R.string.cancel)};
        // Leading spaces push the title text to the right.
        builder.setTitle("                   "+getResources().getString(R.string.add_photo));
        builder.setItems(options, (dialog, item) -> {
            if (options[item].equals(getResources().getString(R.string.make_photo))) {
                openBackCamera();
            } else if (options[item].equals(getResources().getString(R.string.take_from_gallery))) {
                // ACTION_PICK on the external images collection returns a content URI in the
                // result intent.
                startActivityForResult(new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 2);
            } else if (options[item].equals(getResources().getString(R.string.cancel))) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Only RESULT_OK is handled; a cancelled camera or picker changes nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        if (resultCode == RESULT_OK) {
            // Camera result: the full image is in the file named before the capture started.
            if (requestCode == 1) {
                File imgFile  = new  File(pictureImagePath);
                // If the camera wrote no file, nothing is uploaded.
                if(imgFile.exists())
                {
                    Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
                    try {
                        String file = imgFile.getAbsolutePath();
                        // EXIF orientation is read from the file path, so rotation must happen
                        // before compression, which drops that metadata.
                        Bitmap bitmap = getRotate(file, myBitmap);
                        bytes = getBitmapAsByteArray(bitmap);
                        hasPhoto=true;
                        // The upload runs only when rotation succeeded; an IOException from
                        // reading EXIF skips it.
                        updatePhoto();

                    }

                    catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            else if (requestCode == 2) {
                // Gallery result: the content URI is turned into a file path through the
                // MediaStore DATA column so that EXIF can be read from the file.
                Uri selectedImage = intent.getData();
                String[] filePath = {MediaStore.Images.Media.DATA};
                if (getActivity()!=null && selectedImage !=null){
                    Cursor cursor =getActivity().getContentResolver().query(selectedImage, filePath, null, null, null);
                    if (cursor!=null) {
                        // A picked URI points to a single row, so only the first one is read.
                        cursor.moveToFirst();
                        int columnIndex = cursor.getColumnIndex(filePath[0]);
                        String picturePath = cursor.getString(columnIndex);
                        cursor.close();
                        Bitmap bitmap = BitmapFactory.decodeFile(picturePath);
                        try {
                            Bitmap bitmap1 = getRotate(picturePath, bitmap);
                            bytes = getBitmapAsByteArray(bitmap1);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // Here the upload starts after the try block, whether or not rotation
                        // succeeded.
                        hasPhoto = true;
                        updatePhoto();
                    }
                }

            }
        }

    }
    /**
     * Quality 10 out of 100 gives a very small JPEG for upload; the bitmap itself is left
     * unchanged.
     */
    public static byte[] getBitmapAsByteArray(Bitmap bitmap) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 10, outputStream);
        return outputStream.toByteArray();
    }
    /**
     * Names the file after the current time in yyyyMMdd_HHmmss form inside the public Pictures
     * folder and passes it as a file URI in EXTRA_OUTPUT, so the camera saves the full-size
     * picture there instead of returning a thumbnail.
     */
    private void openBackCamera() {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = timeStamp + ".jpg";
        pictureImagePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/" + imageFileName;
        Uri file = Uri.fromFile(new File(pictureImagePath));
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, file);
        startActivityForResult(cameraIntent, 1);
    }
    /**
     * Reads the EXIF orientation tag and rotates by 90, 180 or 270 degrees; undefined, normal and
     * mirrored values return the input bitmap unchanged.
     */
    public Bitmap getRotate(String filePath, Bitmap bitmap) throws IOException {

        ExifInterface ei = new ExifInterface(filePath);
        int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);

        Bitmap rotatedBitmap = bitmap;
        switch (orientation) {

            case ExifInterface.ORIENTATION_ROTATE_90:

                rotatedBitmap = rotateImage(bitmap, 90);
                break;

            case ExifInterface.ORIENTATION_ROTATE_180:

                rotatedBitmap = rotateImage(bitmap, 180);
                break;

            case ExifInterface.ORIENTATION_ROTATE_270:
                rotatedBitmap = rotateImage(bitmap, 270);
                break;

        }
        return rotatedBitmap;
    }
    /**
     * createBitmap sizes the result to the rotated bounds, e.g. 4000x3000 turned 90 degrees gives
     * 3000x4000; filtering smooths the resampled pixels.
     */
    public static Bitmap rotateImage(Bitmap source, float angle) {

        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(),
                matrix, true);

    }
    /**
     * Checks camera, write and read storage permissions one millisecond later on the main looper;
     * onSameThread delivers Dexter callbacks on that same thread.
     */
    private void requestMultiplePermissions() {

        Handler handler = new Handler ();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Dexter.withActivity(getActivity())
                        .withPermissions(
                                Manifest.permission.CAMERA,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE)
                        .withListener(new MultiplePermissionsListener() {
                            @Override
                            public void onPermissionsChecked(MultiplePermissionsReport report) {
                                // The picker opens only when every permission is granted; a
                                // partial grant shows nothing unless one is permanently denied.
                                if (report.areAllPermissionsGranted()) {
                                    selectImage();
                                }
                                if (report.isAnyPermissionPermanentlyDenied()) {
                                    Toast toast=Toast.makeText(getActivity(), getResources().getString(R.string.permission_camera), Toast.LENGTH_LONG);
                                    toast.show();
                                }
                            }

                            @Override
                            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                                // Continuing the request lets the system permission dialog appear
                                // again instead of showing an explanation first.
                                token.continuePermissionRequest();
                            }
                        }).withErrorListener(error -> {
                }).onSameThread().check();
            }
        }, 1);




    }
    /**
     * Uploads the bytes as a multipart part named image with type image/jpeg; when bytes are empty
     * the part stays null. On success getUpdatePhoto keeps the spinner until the avatar reload; on
     * an error reply the server message is shown.
     */
    public void updatePhoto(){

        progress_spinner.show();
        // The upload host differs from the profile host, so the base URL is switched before the
        // API object is used.
        App.changeApiBaseUrl("https://api.shop.example/");

        MultipartBody.Part body = null;

        if(bytes!=null && bytes.length > 0) {
            requestFile = RequestBody.create(MediaType.parse("image/jpeg"),bytes);
            body = MultipartBody.Part.createFormData("image", "image.jpg", requestFile);
        }

        App.getAsonApi().updatePhoto(Preferences.getAccessToken(),"XMLHttpRequest",body).enqueue(new Callback<UpdateUser>() {
            @Override
            public void onResponse(Call<UpdateUser> call, Response<UpdateUser> response) {

                if (response.isSuccessful()){
                    getUpdatePhoto();
                }
                else {
                   progress_spinner.dismiss();
                    Gson gson = new Gson();
                    // The error body is parsed into the same Message type that the logout call
                    // returns.
                    Type type = new TypeToken<Message>() {}.getType();
                    if (response.errorBody() != null) {
                        Message errorResponse = gson.fromJson(response.errorBody().charStream(), type);
                        if (getActivity()!=null) {
                            Toast.makeText(getActivity(),errorResponse.getMessage(),Toast.LENGTH_SHORT).show();
                        }
                    }

                }

            }

            @Override
            public void onFailure(Call<UpdateUser> call, Throwable t) {
                progress_spinner.dismiss();
                if (getActivity()!=null) {
                    Toast toast=Toast.makeText(getActivity(), getResources().getString(R.string.not_int_connection), Toast.LENGTH_LONG);
                    toast.show();
                }
            }

        });

    }

    /**
     * Only screens wider than 1440 px get fixed pixel sizes (500 for the avatar, 150 for each menu
     * icon) and larger sp text; narrower screens keep the layout's values.
     */
    public void getTab(){
        int widthDisp= getResources().getDisplayMetrics().widthPixels;
        if (widthDisp>1440){
            imgProfileNew.setLayoutParams(new RelativeLayout.LayoutParams(500,500));
            imgMyAdres.setLayoutParams(new RelativeLayout.LayoutParams(150,150));
            imgSettings.setLayoutParams(new RelativeLayout.LayoutParams(150,150));
            imgMyOrders.setLayoutParams(new RelativeLayout.LayoutParams(150,150));
            imgLogout.setLayoutParams(new RelativeLayout.LayoutParams(150,150));
            imgAboutUs.setLayoutParams(new RelativeLayout.LayoutParams(150,150));
            tvUserName.setTextSize(26);
            tvUserPhone.setTextSize(24);
            tvTittleNewProfile.setTextSize(28);
            tvLogout.setTextSize(25);
            tvAboutUs.setTextSize(25);
            tvSettings.setTextSize(25);
            tvMyOrders.setTextSize(25);
            tvMyAdress.setTextSize(25);
        }

    }
    /**
     * Sends the access and Firebase tokens to the logout endpoint; success resets the container to
     * the home tab and clears the session, an error reply shows its message in a red snackbar, and
     * a transport failure shows a toast.
     */
    public void getLogout()
    {
        App.changeApiBaseUrl("https://api.shop.example/");
        App.getAsonApi().getLogout(Preferences.getAccessToken(),"XMLHttpRequest","application/json", Preferences.getFirebaseToken()).enqueue(new Callback<Message>() {
            @Override
            public void onResponse(Call<Message> call, Response<Message> response) {
                if (response.isSuccessful()){
                    progress_spinner.dismiss();
                    if (getActivity() != null) {

                        ((MainContainer) getActivity()).selectedButtons(1);
                        ((MainContainer) getActivity()).changeFragment(new HomeFragment());
                        ((MainContainer) getActivity()).setMessageBadge(0);

                    }
                    // These resets sit outside the attachment check, so the session is cleared
                    // even if the fragment has already left its activity.
                    Preferences.setActivated(false);
                    Preferences.setSigned(false);
                    Preferences.setUserKey("");
                    Preferences.setUserId(0);
                    Preferences.setAccessToken(null);
                    Preferences.setMessageCount(0);
                }
                else {
                    progress_spinner.dismiss();
                    if (getActivity()!=null){
                        progress_spinner.dismiss();
                        Gson gson = new Gson();
                        Type type = new TypeToken<Message>() {}.getType();
                        if (response.errorBody() != null) {
                            Message errorResponse = gson.fromJson(response.errorBody().charStream(), type);
                            wrongCode(errorResponse.getMessage());
                        }
                    }
                }

            }

            @Override
            public void onFailure(Call<Message> call, Throwable t) {
               progress_spinner.dismiss();
               if (getActivity()!=null) {
                   Toast.makeText(getActivity(), getResources().getString(R.string.not_int_connection),Toast.LENGTH_LONG).show();
               }
            }
        });
    }

    /**
     * LENGTH_INDEFINITE is replaced by setDuration(4000), so the snackbar hides itself after four
     * seconds; the text is limited to two white lines on red with 25 px vertical padding.
     */
    public void wrongCode(String mess){
        Snackbar snackbar = Snackbar.make(rl_main,mess, Snackbar.LENGTH_INDEFINITE).setActionTextColor(Color.parseColor("#f22618"));
        snackbar.setDuration(4000);
        View snackbarView = snackbar.getView();
        TextView textView = snackbarView.findViewById(R.id.snackbar_text);
        textView.setTextSize(14);
        textView.setMaxLines(2);
        textView.setTextColor(getResources().getColor(android.R.color.white));
        Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout) snackbar.getView();
        snackbarLayout.setPadding(0, 25, 0, 25);
        snackbar.getView().setBackgroundColor(getResources().getColor(R.color.colorRed));
        snackbar.show();
    }

    /**
     * English symbols fix the decimal point to '.' whatever the device locale, and grouping uses a
     * space, so the cashback looks the same on every device.
     */
    private String formatValue(Number value, String pattern) {
        DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.ENGLISH);
        symbols.setGroupingSeparator(' ');
        DecimalFormat decimalFormat = new DecimalFormat(pattern, symbols);
        return decimalFormat.format(value);
    }



}
