/*
 * Decides at launch where the app should go and prepares shared state for it. Push-notification
 * extras become a selected note id and an optional shop link in Preferences. After a three-second
 * delay, sendNext reads them to start the note detail, main menu or language screen, and finishes
 * this one. During that delay the categories are fetched and cached, notifications are cleared,
 * and the Firebase token is sent to the server and stored. Preferences.init has to run before any
 * other Preferences call.
 */
package qualavia.uz;

import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import qualavia.uz.detailscreen.DetailSingleNote;
import qualavia.uz.mainmenu.MainContainer;
import qualavia.uz.models.CategoriesList.CategoriesList;
import qualavia.uz.models.firebase.BodyFirebase;
import qualavia.uz.models.firebase.setFire;
import qualavia.uz.utils.App;
import qualavia.uz.utils.Preferences;

import com.google.firebase.iid.FirebaseInstanceId;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashScreenActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_splash_screen);
        super.onCreate(savedInstanceState);
        Preferences.init(this);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null){
            // An unrecognised type, or a notification or link type missing its id or link extra,
            // writes nothing and leaves the previous Preferences values in place.
            if (bundle.get("FIREBASE_TYPE")!=null){
                if (bundle.get("FIREBASE_TYPE").equals("notification")){
                    if (bundle.get("FIREBASE_ID")!=null){
                        // String.valueOf accepts the id as a String or a number; "42" sets note id
                        // 42, non-zero, so sendNext opens DetailSingleNote. A non-numeric id makes
                        // parseInt throw.
                        Preferences.setSelectedNoteId(Integer.parseInt(String.valueOf(bundle.get("FIREBASE_ID"))));
                        Preferences.setLinkFromFirebase(null);
                    }
                }else if (bundle.get("FIREBASE_TYPE").equals("products")
                        || bundle.get("FIREBASE_TYPE").equals("brands")
                        || bundle.get("FIREBASE_TYPE").equals("categories")
                || bundle.get("FIREBASE_TYPE").equals("pages")){
                    if (bundle.get("LINK") != null){
                        // A zero note id keeps sendNext off the detail screen; the link is stored
                        // only when it contains the shop's own address, otherwise it is cleared.
                        Preferences.setSelectedNoteId(0);
                        if (String.valueOf(bundle.get("LINK")).contains("https://shop.example")){
                            Preferences.setLinkFromFirebase(String.valueOf(bundle.get("LINK")));
                        }
                        else {
                            Preferences.setLinkFromFirebase(null);
                        }
                    }
                }
                else if (bundle.get("FIREBASE_TYPE").equals("simple")){
                    Preferences.setSelectedNoteId(0);
                    Preferences.setLinkFromFirebase(null);
                }

            }
            else {
                // Extras without a type, or no extras at all, fall back to a plain start with no
                // note and no link.
                Preferences.setSelectedNoteId(0);
                Preferences.setLinkFromFirebase(null);
            }
        }else {
            Preferences.setSelectedNoteId(0);
            Preferences.setLinkFromFirebase(null);
        }

        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager.cancelAll();

        // sendNext only starts a thread and returns, so the category request, width and token work
        // below run during the delay.
        sendNext();
        getCategories();

        Preferences.setWidth(getResources().getDisplayMetrics().widthPixels);
        clearNotification();
        // The token arrives asynchronously, possibly after this activity has finished; it is both
        // posted to the server and cached.
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnSuccessListener( result -> {
                    String token = result.getToken();
                    sendRegistrationToServer(token);
                    Preferences.setFirebaseToken(result.getToken());
                    Log.d("YOUR_TOKEN" , "token received" );
                });
    }

    /**
     * Navigation sits in finally, so it still happens if the sleep is interrupted.
     */
    public void sendNext() {
        Thread timer = new Thread() {
            public void run() {
                try {
                    super.run();
                    sleep(3000);  //Delay of 3 seconds
                } catch (Exception e) {

                } finally {
                    // Every navigation flag, slug, url and banner or brand value is reset so the
                    // next screen starts from defaults.
                    Preferences.setSaveHome(false);
                    Preferences.setSelectedMenuScreen("MAIN_MENU");
                    Preferences.setSelectedHome("HOME");
                    Preferences.setOpenedDetail(false);
                    Preferences.setFromMainMenu(false);
                    Preferences.setFromCategories(false);
                    Preferences.setFromMainFlex(false);
                    Preferences.setFromSearch(false);
                    Preferences.setActivated(false);
                    Preferences.setFromBannerProduct(null);
                    Preferences.setBrandFromLink(null);
                    Preferences.setSlugDetail(null);
                    Preferences.setUrl(null);
                    // A non-zero note id from a notification wins; otherwise the language flag
                    // picks the main container or the chooser. finish() in each branch drops the
                    // splash from the back stack.
                    if (Preferences.getSelectedNoteId() != 0) {
                        Intent detailsIntent = new Intent(SplashScreenActivity.this, DetailSingleNote.class);
                        overridePendingTransition(R.anim.fade_in_main, R.anim.fade_out_main);
                        startActivity(detailsIntent);
                        SplashScreenActivity.this.finish();
                    } else {
                        if (Preferences.isLangSelected()) {
                            Intent mainIntent = new Intent(SplashScreenActivity.this, MainContainer.class);
                            overridePendingTransition(R.anim.fade_in_main, R.anim.fade_out_main);
                            startActivity(mainIntent);
                            SplashScreenActivity.this.finish();
                        } else {
                            Intent chooseIntent = new Intent(SplashScreenActivity.this, ChooseLanguageActivity.class);
                            overridePendingTransition(R.anim.fade_in_main, R.anim.fade_out_main);
                            startActivity(chooseIntent);
                            SplashScreenActivity.this.finish();
                        }
                    }
                }
            }
        };

        timer.start();
    }

    public void getCategories() {
        // The shared base address is set here because sendRegistrationToServer switches it to
        // another host. The list is cached only on success with a body; failures keep any earlier
        // list.
        App.changeApiBaseUrl("http://203.0.113.10");
        App.getAsonApi().getCategories("application/json")
                .enqueue(new Callback<CategoriesList>() {
                    @Override
                    public void onResponse(Call<CategoriesList> call, Response<CategoriesList> response) {
                        if (response.isSuccessful() && response.body() != null){
                            Preferences.saveArrayList(response.body().getData());
                        }
                    }

                    @Override
                    public void onFailure(Call<CategoriesList> call, Throwable t) {

                    }
                });
    };

    /**
     * Cancels all notifications again about 10 ms after onCreate's own cancelAll; the swallowed
     * exception lets cancelAll in finally run.
     */
    public void clearNotification(){
        NotificationManager nMgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        Thread timer = new Thread() {
            public void run() {
                try {
                    super.run();
                    sleep(10);  //Delay of 10 milliseconds
                } catch (Exception e) { /* just catch the exception */ }
                finally { nMgr.cancelAll(); }
            }
        };

        timer.start();
    }

    public void sendRegistrationToServer(String token) {
        // Sends the token, device type "android" and flag 1 with the language id. The base address
        // is switched first since getCategories points elsewhere; the reply and failures are
        // ignored.
        BodyFirebase bodyFirebase = new BodyFirebase();
        bodyFirebase.setDevice_token(token);
        bodyFirebase.setDevice_type("android");
        bodyFirebase.setFirebase(1);
        App.changeApiBaseUrl("https://api.shop.example/");
        App.getAsonApi().sendToken(Preferences.getLangId(),"XMLHttpRequest","application/json",bodyFirebase)
                .enqueue(new Callback<setFire>() {
                    @Override
                    public void onResponse(Call<setFire> call, Response<setFire> response) {
                    }

                    @Override
                    public void onFailure(Call<setFire> call, Throwable t) {

                    }});
    }

}
