/*
 * Lets the user pick Uzbek or Russian before opening the main screen. onCreate initializes
 * Preferences and then wires the views. Each radio button stores its language code and re-sends
 * the saved Firebase token to the server under that language. The next button records that a
 * choice was made, opens MainContainer and closes this screen.
 */
package qualavia.uz;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import qualavia.uz.mainmenu.MainContainer;
import qualavia.uz.models.firebase.BodyFirebase;
import qualavia.uz.models.firebase.setFire;
import qualavia.uz.utils.App;
import qualavia.uz.utils.Preferences;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChooseLanguageActivity extends AppCompatActivity {

    RadioButton rb_uz, rb_ru;

    TextView tvNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_choose_language);
        super.onCreate(savedInstanceState);

        // Must run before initUI, which reads the stored language to preset the buttons.
        Preferences.init(this);
        initUI();
    }


    public void initUI(){

        tvNext = findViewById(R.id.btnNext);

        tvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Preferences.setLangSelected(true);
                startActivity(new Intent(ChooseLanguageActivity.this, MainContainer.class));
                // Closing this activity keeps Back on MainContainer from returning to the language
                // screen.
                finish();
            }
        });

        rb_ru = findViewById(R.id.rb_ru);
        rb_uz = findViewById(R.id.rb_uz);

        rb_ru.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each click clears the other button itself, so exactly one stays checked.
                rb_uz.setChecked(false);
                Preferences.setLangId("ru");
                Preferences.init(ChooseLanguageActivity.this);

                sendRegistrationToServer(Preferences.getFirebaseToken());
            }
        });

        rb_uz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rb_ru.setChecked(false);
                Preferences.setLangId("uz");
                Preferences.init(ChooseLanguageActivity.this);

                sendRegistrationToServer(Preferences.getFirebaseToken());
            }
        });

        // Any stored id other than "uz", including "ru", checks the Russian button.
        if(Preferences.getLangId().equals("uz")){
            rb_uz.setChecked(true);
            rb_ru.setChecked(false);
        }else{
            rb_uz.setChecked(false);
            rb_ru.setChecked(true);

        }
    }


    public void sendRegistrationToServer(String token) {

        BodyFirebase body = new BodyFirebase();
        body.setDevice_token(token);
        body.setDevice_type("android");
        body.setFirebase(1);

        App.changeApiBaseUrl("");

        // The stored language is sent as the first argument. The call runs asynchronously, and
        // both callbacks are empty, so neither success nor failure changes the screen.
        App.getAsonApi().sendToken(Preferences.getLangId(),"XMLHttpRequest","application/json",body).enqueue(new Callback<setFire>() {
            @Override
            public void onResponse(Call<setFire> call, Response<setFire> response) {
            }
            @Override
            public void onFailure(Call<setFire> call, Throwable t) {
            }
        });
    }

}
