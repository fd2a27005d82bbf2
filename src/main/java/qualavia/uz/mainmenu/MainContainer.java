package qualavia.uz.mainmenu;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.os.Vibrator;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import qualavia.uz.R;
import qualavia.uz.cartscreen.CartFragment;
import qualavia.uz.detailscreen.DetailActivity;
import qualavia.uz.favoritescreen.FavoutritesFragment;
import qualavia.uz.favoritescreen.TabLayoutFragment;
import qualavia.uz.favoritescreen.TabLayoutFragment2;
import qualavia.uz.feedback.ChatView;
import qualavia.uz.homescreen.CategoryFragment;
import qualavia.uz.homescreen.HomeFragment;
import qualavia.uz.homescreen.ProductListFragment;
import qualavia.uz.homescreen.SubCategoryFragment;
import qualavia.uz.homescreen.SubSubCategoryFragment;
import qualavia.uz.logregscreen.SignActivity;
import qualavia.uz.models.Cart.Cart;
import qualavia.uz.models.CategoriesList.CategoriesList;
import qualavia.uz.models.chat.Chat;
import qualavia.uz.payment.WebActivity;
import qualavia.uz.profilescreen.ProfileFragment;
import qualavia.uz.profilescreen.SettingsFragment;
import qualavia.uz.profilescreen.addadresscreen.MyAdresFragment;
import qualavia.uz.searchfragment.SearchFragment;
import qualavia.uz.utils.App;
import qualavia.uz.utils.Preferences;

import com.google.android.material.snackbar.Snackbar;

import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/*
 * Asosiy konteyner klassi — ilovaning markaziy navigatsiya nuqtasi.
 *
 * Vazifasi:
 * - Fragment navigatsiyasini boshqaradi (changeFragment(), goForward(), goBack())
 * - Pastki navigatsiya menyusini ko'rsatadi (Bosh sahifa, Sevimlilar, Chat, Profil, Savat)
 * - Tanlangan tugmani ajratib ko'rsatadi (selectedButtons())
 * - Savat soni va xabar sonini ko'rsatadi
 * - Firebase dinamik havolalarini qayta ishlaydi:
 *     /catalog/ → mahsulot ro'yxatiga o'tadi
 *     /brands/  → brend bo'yicha filtr
 *     /productPage/ → mahsulot sahifasiga o'tadi
 * - Orqaga tugmasini boshqaradi (2 marta bosish ilovadan chiqadi)
 */
public class MainContainer extends AppCompatActivity {
    /**
     * Window in milliseconds in which a second back press exits the app.
     */
    private static final int TIME_INTERVAL = 2000;
    private long mBackPressed;
    RelativeLayout rl_main;
    RelativeLayout rl_bottom;
    RelativeLayout rl_bottomTab;
    private static final String DECIMAL_FORMAT = "###,###.#";
    private static final String GOOGLE_MAP_URL = "https://maps.googleapis.com/maps/";
    RelativeLayout rl_message_count;
    RelativeLayout rl_message_count_tab;
    App app;
    Button btnMenu0;
    Button btnMenu0Tab;
    Button btnMenu1;
    Button btnMenu1Tab;
    Button btnMenu2;
    Button btnMenu2Tab;
    Button btnMenu3;
    Button btnMenu3Tab;
    Button btnMenu4;
    Button btnMenu4Tab;
    TextView tvCartCount;
    TextView tvCartCountTab;
    TextView tvMessageCount;
    TextView tvMessageCountTab;
    RelativeLayout rl_1,rl_2,rl_3,rl_4,rl_5;
    View indicatorMenu,indicatorFavourites,indicatorChat,indicatorProfile,indicatorCart;
    private static final int REQ_CODE_VERSION_UPDATE = 530;
    /**
     * Set only in onCreate, and only when the user is signed in.
     */
    Socket mSocket;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Preferences.init(MainContainer.this);
        // A true isChangedBack selects the normal layout and a false one the dark layout. The same
        // flag picks the drawables, colours and notification layout everywhere else.
        if (Preferences.isChangedBack()){
            setContentView(R.layout.content_main_container);
        }else {
            setContentView(R.layout.content_main_container_dark_mode);
        }
        // Must run after setContentView, because it looks up views in the chosen layout.
        initButtonsMenu();
        // Links come from two sources. A stored link wins, and the launch intent's data is read
        // only when nothing is stored. In both branches the web URL is reset first, so WebActivity
        // opens only for a link handled in this launch.
        if(Preferences.getLinkFromFirebase()==null){
            Preferences.setUrl(null);
            Uri data = getIntent().getData();
            if (data!= null) {
                // The checks run in this order, so a path containing both "/catalog/" and
                // "/brands/" takes the catalog branch.
                if (data.getPath().contains("/catalog/")) {
                    Preferences.setCategoryName("");
                    Preferences.setFromMainFlex(true);
                    Preferences.setFromBannerProduct("https://shop.example"+data.getPath());
                    Preferences.setBrandFromLink(null);
                    // The fragment change is posted 200 ms later, so it runs after onCreate has
                    // finished. checkFromSign runs synchronously at the end of onCreate and may
                    // itself call changeFragment. Because of the delay, the ProductListFragment
                    // opened by the link replaces whatever checkFromSign showed.
                    new Handler().postDelayed(() -> changeFragment(new ProductListFragment()), 200);
                }else if (data.getPath().contains("/brands/")) {
                    Preferences.setFromBannerProduct(null);
                    Preferences.setFromMainFlex(true);
                    // replace strips every "/brands/" occurrence, so "/brands/acme" yields "acme".
                    Preferences.setBrandFromLink(data.getPath().replace("/brands/", ""));
                    clearCategoryAndFilter();
                    new Handler().postDelayed(() -> changeFragment(new ProductListFragment()), 200);
                } else if (data.getPath().contains("/productPage/")) {
                    // The whole path is kept as the slug, for example "/productPage/x". The
                    // stored-link branch at 163 strips the host to produce the same form.
                    Preferences.setSlugDetail(data.getPath());
                    startActivity(new Intent(MainContainer.this, DetailActivity.class));
                }
            }
        }else {
            Preferences.setUrl(null);
            if (Preferences.getLinkFromFirebase().contains("/catalog/")) {
                Preferences.setCategoryName("");
                Preferences.setFromMainFlex(true);
                Preferences.setFromBannerProduct(Preferences.getLinkFromFirebase());
                // The stored link is read before it is cleared. It therefore triggers one
                // navigation, and the next onCreate falls back to the intent data. The same
                // read-then-clear order is kept in the other branches.
                Preferences.setLinkFromFirebase(null);
                Preferences.setBrandFromLink(null);
                new Handler().postDelayed(() -> changeFragment(new ProductListFragment()), 200);
            }else if (Preferences.getLinkFromFirebase().contains("/brands/")) {
                Preferences.setFromBannerProduct(null);
                Preferences.setFromMainFlex(true);
                Preferences.setBrandFromLink(Preferences.getLinkFromFirebase().replace("https://shop.example/brands/",""));
                clearCategoryAndFilter();
                Preferences.setLinkFromFirebase(null);
                new Handler().postDelayed(() -> changeFragment(new ProductListFragment()), 200);
            } else if (Preferences.getLinkFromFirebase().contains("/productPage/")) {
                Preferences.setSlugDetail(Preferences.getLinkFromFirebase().replace("https://shop.example",""));
                Preferences.setLinkFromFirebase(null);
                startActivity(new Intent(MainContainer.this, DetailActivity.class));
            }else {
                Preferences.setUrl(Preferences.getLinkFromFirebase());
                Preferences.setLinkFromFirebase(null);
                new Handler().postDelayed(() -> {
                    startActivity(new Intent(MainContainer.this, WebActivity.class));
                    overridePendingTransition(R.anim.slide_in_from_right,R.anim.slide_out_to_left);
                }, 200);
            }
        }

        checkFromSign();
        // The socket is used only for users who are signed in when the activity is created.
        // Otherwise mSocket stays null. Disconnecting before connecting forces a fresh connection,
        // and the message listener is then registered on it.
        if (Preferences.isSigned()) {
            app = new App();
            mSocket = app.getSocket();
            mSocket.disconnect();
            mSocket.connect();
            recallSocket();
        }
    }

    // Brend ro'yxati oldingi kategoriya va filtrsiz ochiladi
    private void clearCategoryAndFilter() {
        Preferences.setSelectedId(0);
        Preferences.setSelectedBrandId(0);
        Preferences.saveValue(null);
        Preferences.saveBrands(null);
        Preferences.setMinPrice(0);
        Preferences.setMaxPrice(0);
    }

    /**
     * The replace, popBackStack and addToBackStack calls are all queued and run in order. Each
     * navigation therefore pops the previous entry and pushes the new one, so the back stack never
     * holds more than one entry. Back navigation is decided in onBackPressed from the stored
     * screen keys, not from this stack. goForward and goBack work the same way and differ only in
     * their animations.
     */
    public void changeFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        fragmentTransaction.replace(R.id.conainer, fragment);
        fragmentManager.popBackStack();
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    public void goForward(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.animate_slide_left_enter, R.anim.animate_slide_left_exit);
        fragmentTransaction.replace(R.id.conainer, fragment);
        fragmentManager.popBackStack();
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    public void goBack(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
        fragmentTransaction.replace(R.id.conainer, fragment);
        fragmentManager.popBackStack();
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    /**
     * Binds both bottom bars. Home, favourites, chat, profile and cart are btnMenu0 to btnMenu4.
     * Every phone-bar handler clears the stored link first. getTab runs last because it needs the
     * tab views found here.
     */
    public void initButtonsMenu() {
        tvCartCount = findViewById(R.id.tvCartCount);
        tvCartCountTab = findViewById(R.id.tvCartCounttab);
        tvMessageCount = findViewById(R.id.tvMessageCount);
        tvMessageCountTab = findViewById(R.id.tvMessageCountTab);
        rl_message_count = findViewById(R.id.rl_count);
        rl_message_count_tab = findViewById(R.id.rl_count_tab);
        rl_bottom = findViewById(R.id.rl_bottom);
        rl_bottomTab = findViewById(R.id.rl_bottom_tab);
        rl_main = findViewById(R.id.rl_full_all);
        rl_1 = findViewById(R.id.rl_1);
        rl_2 = findViewById(R.id.rl_2);
        rl_3 = findViewById(R.id.rl_3);
        rl_4 = findViewById(R.id.rl_4);
        rl_5 = findViewById(R.id.rl_5);
        btnMenu0 = findViewById(R.id.menu0);
        btnMenu0Tab = findViewById(R.id.menu0_tab);
        btnMenu1Tab = findViewById(R.id.menu1tab);
        btnMenu2Tab = findViewById(R.id.menu2_tab);
        btnMenu3Tab = findViewById(R.id.menu3tab);
        btnMenu4Tab = findViewById(R.id.menu4tab);
        btnMenu0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Preferences.setLinkFromFirebase(null);
                getSelectedOne();
            }
        });
        btnMenu1 = findViewById(R.id.menu1);
        btnMenu1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Preferences.setLinkFromFirebase(null);
                // Tapping the tab that is already shown does nothing, so its fragment is not
                // rebuilt.
                if (!Preferences.getSelectedMenuScreen().equals("TAB1")) {
                    selectedButtons(2);
                    changeFragment(new TabLayoutFragment());
                    Preferences.setFromButtonAuth(false);
                }
            }
        });
        btnMenu2 = findViewById(R.id.menu2);
        btnMenu2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               Preferences.setLinkFromFirebase(null);
                // Chat is a separate activity rather than a fragment, so the bar highlight is not
                // changed here.
                if (!Preferences.getSelectedMenuScreen().equals("CHAT")) {
                    startActivity(new Intent(MainContainer.this, ChatView.class));
                }
            }
        });
        btnMenu3 = findViewById(R.id.menu3);
        btnMenu3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Preferences.setLinkFromFirebase(null);
                    if (Preferences.isSigned()) {
                        if (!Preferences.getSelectedMenuScreen().equals("PROFILE")) {
                            selectedButtons(4);
                            changeFragment(new ProfileFragment());
                        }
                    } else {
                        // Signed-out users go to SignActivity with PROFILE saved as the menu
                        // screen. checkFromSign reads that key when this activity is created
                        // again.
                        Preferences.setFromButtonAuth(false);
                        startActivity(new Intent(MainContainer.this, SignActivity.class));
                        Preferences.setSelectedMenuScreen("PROFILE");
                    }
            }
        });
        btnMenu4 = findViewById(R.id.menu4);
        btnMenu4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Preferences.setLinkFromFirebase(null);
                if (!Preferences.getSelectedMenuScreen().equals("CART")) {
                    selectedButtons(5);
                    changeFragment(new CartFragment());
                }
            }
        });
        indicatorMenu = findViewById(R.id.indicator0);
        indicatorFavourites = findViewById(R.id.indicator1);
        indicatorChat = findViewById(R.id.indicator2);
        indicatorProfile = findViewById(R.id.indicator3);
        indicatorCart = findViewById(R.id.indicator4);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        getTab();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getCartToken();
        getCartItems();
        // The chat badge is refreshed only for signed-in users who are not on the chat screen.
        // When isShowMessage is false, the badge is hidden once and the flag is set.
        if (Preferences.isSigned()&&!Preferences.getSelectedMenuScreen().equals("CHAT")) {
            getMessageChat();
            if(!Preferences.isShowMessage()) {
                setMessageBadge(0);
                Preferences.setShowMessage(true);
            }
        }
    }

    /**
     * menuId 1 to 5 maps to home, favourites, chat, profile and cart, one more than the btnMenu
     * index. Any other value changes nothing. Each case sets every button and indicator, so one
     * call fully determines the bar's state. A false isChangedBack selects the dark-mode drawables
     * and text colour, matching the dark layout chosen in onCreate.
     */
    public void selectedButtons(int menuId){
        switch (menuId){
            case 1:
                if (!Preferences.isChangedBack()){
                    btnMenu0.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_house_selected,0,0);
                    btnMenu0.setTextColor(getResources().getColor(R.color.colorBlue));
                    btnMenu1.setTextColor(getResources().getColor(R.color.dark_mode_text_color));
                    btnMenu1.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_favorit_menu_dark,0,0);
                    btnMenu2.setTextColor(getResources().getColor(R.color.dark_mode_text_color));
                    btnMenu2.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_chart_unselected_dark,0,0);
                    btnMenu3.setTextColor(getResources().getColor(R.color.dark_mode_text_color));
                    btnMenu3.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_avatar_unselected_dark,0,0);
                    btnMenu4.setTextColor(getResources().getColor(R.color.dark_mode_text_color));
                    btnMenu4.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_cart_unselected_dark,0,0);
                    indicatorMenu.setBackgroundColor(getResources().getColor(R.color.colorActivated));
                    indicatorFavourites.setBackgroundColor(getResources().getColor(R.color.colorBottomMenu));
                    indicatorProfile.setBackgroundColor(getResources().getColor(R.color.colorBottomMenu));
                    indicatorChat.setBackgroundColor(getResources().getColor(R.color.colorBottomMenu));
                    indicatorCart.setBackgroundColor(getResources().getColor(R.color.colorBottomMenu));
                } else {
                    btnMenu0.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_house_selected,0,0);
                    btnMenu0.setTextColor(getResources().getColor(R.color.colorBlue));
                    btnMenu1.setTextColor(getResources().getColor(R.color.colorActivated));
                    btnMenu1.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_favorit_menu,0,0);
                    btnMenu2.setTextColor(getResources().getColor(R.color.colorActivated));
                    btnMenu2.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_chart_unselected,0,0);
                    btnMenu3.setTextColor(getResources().getColor(R.color.colorActivated));
                    btnMenu3.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_avatar_unselected,0,0);
                    btnMenu4.setTextColor(getResources().getColor(R.color.colorActivated));
                    btnMenu4.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_cart_unselected,0,0);
                    indicatorMenu.setBackgroundColor(getResources().getColor(R.color.colorActivated));
                    indicatorFavourites.setBackgroundColor(getResources().getColor(R.color.colorBottomMenu));
                    indicatorProfile.setBackgroundColor(getResources().getColor(R.color.colorBottomMenu));
                    indicatorChat.setBackgroundColor(getResources().getColor(R.color.colorBottomMenu));
                    indicatorCart.setBackgroundColor(getResources().getColor(R.color.colorBottomMenu));
                }
                break;
            case 2:
                if (!Preferences.isChangedBack()){
                    btnMenu0.setTextColor(getResources().getColor(R.color.dark_mode_text_color));
                    btnMenu1.setTextColor(getResources().getColor(R.color.colorBlue));
                    btnMenu0.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_house_unselected_dark,0,0);
                    btnMenu1.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_fav_selected2,0,0);
                    btnMenu2.setTextColor(getResources().getColor(R.color.dark_mode_text_color));
                    btnMenu2.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_chart_unselected_dark,0,0);
                    btnMenu3.setTextColor(getResources().getColor(R.color.dark_mode_text_color));
                    btnMenu3.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_avatar_unselected_dark,0,0);
                    btnMenu4.setTextColor(getResources().getColor(R.color.dark_mode_text_color));
                    btnMenu4.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_cart_unselected_dark,0,0);
                    indicatorFavourites.setBackgroundColor(getResources().getColor(R.color.colorActivated));
                    indicatorMenu.setBackgroundColor(getResources().getColor(R.color.colorBottomMenu));
                    indicatorProfile.setBackgroundColor(getResources().getColor(R.color.colorBottomMenu));
                    indicatorChat.setBackgroundColor(getResources().getColor(R.color.colorBottomMenu));
                    indicatorCart.setBackgroundColor(getResources().getColor(R.color.colorBottomMenu));
                }else {
                    btnMenu0.setTextColor(getResources().getColor(R.color.colorActivated));
                    btnMenu1.setTextColor(getResources().getColor(R.color.colorBlue));
                    btnMenu0.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_house_unselected,0,0);
                    btnMenu1.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_fav_selected2,0,0);
                    btnMenu2.setTextColor(getResources().getColor(R.color.colorActivated));
                    btnMenu2.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_chart_unselected,0,0);
                    btnMenu3.setTextColor(getResources().getColor(R.color.colorActivated));
                    btnMenu3.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_avatar_unselected,0,0);
                    btnMenu4.setTextColor(getResources().getColor(R.color.colorActivated));
                    btnMenu4.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_cart_unselected,0,0);
                    indicatorFavourites.setBackgroundColor(getResources().getColor(R.color.colorActivated));
                    indicatorMenu.setBackgroundColor(getResources().getColor(R.color.colorBottomMenu));
                    indicatorProfile.setBackgroundColor(getResources().getColor(R.color.colorBottomMenu));
                    indicatorChat.setBackgroundColor(getResources().getColor(R.color.colorBottomMenu));
                    indicatorCart.setBackgroundColor(getResources().getColor(R.color.colorBottomMenu));
                }
                break;
            case 3:
                if (!Preferences.isChangedBack()){
                    btnMenu0.setTextColor(getResources().getColor(R.color.dark_mode_text_color));
                    btnMenu0.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_house_unselected_dark,0,0);
                    indicatorMenu.setBackgroundColor(getResources().getColor(R.color.colorBottomMenu));
                    btnMenu1.setTextColor(getResources().getColor(R.color.dark_mode_text_color));
                    btnMenu1.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_favorit_menu_dark,0,0);
                    btnMenu2.setTextColor(getResources().getColor(R.color.colorBlue));
                    btnMenu2.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_chart_selected,0,0);
                    btnMenu3.setTextColor(getResources().getColor(R.color.dark_mode_text_color));
                    btnMenu3.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_avatar_unselected_dark,0,0);
                    btnMenu4.setTextColor(getResources().getColor(R.color.dark_mode_text_color));
                    btnMenu4.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_cart_unselected_dark,0,0);
                    indicatorFavourites.setBackgroundColor(getResources().getColor(R.color.colorBottomMenu));
                    indicatorChat.setBackgroundColor(getResources().getColor(R.color.colorActivated));
                    indicatorProfile.setBackgroundColor(getResources().getColor(R.color.colorBottomMenu));
                    indicatorCart.setBackgroundColor(getResources().getColor(R.color.colorBottomMenu));
                } else {
                    btnMenu0.setTextColor(getResources().getColor(R.color.colorActivated));
                    btnMenu0.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_house_unselected,0,0);
                    indicatorMenu.setBackgroundColor(getResources().getColor(R.color.colorBottomMenu));
                    btnMenu1.setTextColor(getResources().getColor(R.color.colorActivated));
                    btnMenu1.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_favorit_menu,0,0);
                    btnMenu2.setTextColor(getResources().getColor(R.color.colorBlue));
                    btnMenu2.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_chart_selected,0,0);
                    btnMenu3.setTextColor(getResources().getColor(R.color.colorActivated));
                    btnMenu3.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_avatar_unselected,0,0);
                    btnMenu4.setTextColor(getResources().getColor(R.color.colorActivated));
                    btnMenu4.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_cart_unselected,0,0);
                    indicatorFavourites.setBackgroundColor(getResources().getColor(R.color.colorBottomMenu));
                    indicatorChat.setBackgroundColor(getResources().getColor(R.color.colorActivated));
                    indicatorProfile.setBackgroundColor(getResources().getColor(R.color.colorBottomMenu));
                    indicatorCart.setBackgroundColor(getResources().getColor(R.color.colorBottomMenu));
                }
                break;
            case 4:
                if (!Preferences.isChangedBack()) {
                    btnMenu0.setTextColor(getResources().getColor(R.color.dark_mode_text_color));
                    btnMenu0.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_house_unselected_dark,0,0);
                    indicatorMenu.setBackgroundColor(getResources().getColor(R.color.colorBottomMenu));
                    btnMenu1.setTextColor(getResources().getColor(R.color.dark_mode_text_color));
                    btnMenu1.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_favorit_menu_dark,0,0);
                    btnMenu2.setTextColor(getResources().getColor(R.color.dark_mode_text_color));
                    btnMenu2.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_chart_unselected_dark,0,0);
                    btnMenu3.setTextColor(getResources().getColor(R.color.colorBlue));
                    btnMenu3.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_avatar_selected,0,0);
                    btnMenu4.setTextColor(getResources().getColor(R.color.dark_mode_text_color));
                    btnMenu4.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_cart_unselected_dark,0,0);
                    indicatorFavourites.setBackgroundColor(getResources().getColor(R.color.colorBottomMenu));
                    indicatorChat.setBackgroundColor(getResources().getColor(R.color.colorBottomMenu));
                    indicatorProfile.setBackgroundColor(getResources().getColor(R.color.colorActivated));
                    indicatorCart.setBackgroundColor(getResources().getColor(R.color.colorBottomMenu));
                }else {
                    btnMenu0.setTextColor(getResources().getColor(R.color.colorActivated));
                    btnMenu0.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_house_unselected, 0, 0);
                    indicatorMenu.setBackgroundColor(getResources().getColor(R.color.colorBottomMenu));
                    btnMenu1.setTextColor(getResources().getColor(R.color.colorActivated));
                    btnMenu1.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_favorit_menu, 0, 0);
                    btnMenu2.setTextColor(getResources().getColor(R.color.colorActivated));
                    btnMenu2.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_chart_unselected, 0, 0);
                    btnMenu3.setTextColor(getResources().getColor(R.color.colorBlue));
                    btnMenu3.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_avatar_selected, 0, 0);
                    btnMenu4.setTextColor(getResources().getColor(R.color.colorActivated));
                    btnMenu4.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_cart_unselected, 0, 0);
                    indicatorFavourites.setBackgroundColor(getResources().getColor(R.color.colorBottomMenu));
                indicatorChat.setBackgroundColor(getResources().getColor(R.color.colorBottomMenu));
                indicatorProfile.setBackgroundColor(getResources().getColor(R.color.colorActivated));
                indicatorCart.setBackgroundColor(getResources().getColor(R.color.colorBottomMenu));
                }
                break;
            case 5:
            if (!Preferences.isChangedBack()) {
                btnMenu0.setTextColor(getResources().getColor(R.color.dark_mode_text_color));
                btnMenu0.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_house_unselected_dark, 0, 0);
                indicatorMenu.setBackgroundColor(getResources().getColor(R.color.colorBottomMenu));
                btnMenu1.setTextColor(getResources().getColor(R.color.dark_mode_text_color));
                btnMenu1.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_favorit_menu_dark, 0, 0);
                btnMenu2.setTextColor(getResources().getColor(R.color.dark_mode_text_color));
                btnMenu2.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_chart_unselected_dark, 0, 0);
                btnMenu3.setTextColor(getResources().getColor(R.color.dark_mode_text_color));
                btnMenu3.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_avatar_unselected_dark, 0, 0);
            }else {
                btnMenu0.setTextColor(getResources().getColor(R.color.colorActivated));
                btnMenu0.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_house_unselected, 0, 0);
                indicatorMenu.setBackgroundColor(getResources().getColor(R.color.colorBottomMenu));
                btnMenu1.setTextColor(getResources().getColor(R.color.colorActivated));
                btnMenu1.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_favorit_menu, 0, 0);
                btnMenu2.setTextColor(getResources().getColor(R.color.colorActivated));
                btnMenu2.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_chart_unselected, 0, 0);
                btnMenu3.setTextColor(getResources().getColor(R.color.colorActivated));
                btnMenu3.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_avatar_unselected, 0, 0);
            }
                // This part of case 5 sits outside the theme check and applies to both themes.
                btnMenu4.setTextColor(getResources().getColor(R.color.colorBlue));
                btnMenu4.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_cart_selected, 0, 0);
                indicatorFavourites.setBackgroundColor(getResources().getColor(R.color.colorBottomMenu));
            indicatorChat.setBackgroundColor(getResources().getColor(R.color.colorBottomMenu));
            indicatorProfile.setBackgroundColor(getResources().getColor(R.color.colorBottomMenu));
            indicatorCart.setBackgroundColor(getResources().getColor(R.color.colorActivated));
            break;
        }
    }

    /**
     * Same mapping as selectedButtons, but for the tab bar, where icons sit at the start of the
     * text rather than above it. It has no dark variant. The indicator views are shared with the
     * phone bar.
     */
    public void selectedButtonsTab(int menuId){
        switch (menuId){
            case 1:
                btnMenu0Tab.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_house_selected_tab,0,0,0);
                btnMenu0Tab.setTextColor(getResources().getColor(R.color.colorBlue));
                btnMenu1Tab.setTextColor(getResources().getColor(R.color.colorActivated));
                btnMenu1Tab.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_favorit_menu_tab,0,0,0);
                btnMenu2Tab.setTextColor(getResources().getColor(R.color.colorActivated));
                btnMenu2Tab.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_chart_unselected_tab,0,0,0);
                btnMenu3Tab.setTextColor(getResources().getColor(R.color.colorActivated));
                btnMenu3Tab.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_avatar_unselected_tab,0,0,0);
                btnMenu4Tab.setTextColor(getResources().getColor(R.color.colorActivated));
                btnMenu4Tab.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_cart_unselected_tab,0,0,0);
                indicatorMenu.setBackgroundColor(getResources().getColor(R.color.colorActivated));
                indicatorFavourites.setBackgroundColor(getResources().getColor(R.color.colorBottomMenu));
                indicatorProfile.setBackgroundColor(getResources().getColor(R.color.colorBottomMenu));
                indicatorChat.setBackgroundColor(getResources().getColor(R.color.colorBottomMenu));
                indicatorCart.setBackgroundColor(getResources().getColor(R.color.colorBottomMenu));
                break;
            case 2:
                btnMenu0Tab.setTextColor(getResources().getColor(R.color.colorActivated));
                btnMenu1Tab.setTextColor(getResources().getColor(R.color.colorBlue));
                btnMenu0Tab.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_house_unselected_tab,0,0,0);
                btnMenu1Tab.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_fav_selected_tab,0,0,0);
                btnMenu2Tab.setTextColor(getResources().getColor(R.color.colorActivated));
                btnMenu2Tab.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_chart_unselected_tab,0,0,0);
                btnMenu3Tab.setTextColor(getResources().getColor(R.color.colorActivated));
                btnMenu3Tab.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_avatar_unselected_tab,0,0,0);
                btnMenu4Tab.setTextColor(getResources().getColor(R.color.colorActivated));
                btnMenu4Tab.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_cart_unselected_tab,0,0,0);
                indicatorFavourites.setBackgroundColor(getResources().getColor(R.color.colorActivated));
                indicatorMenu.setBackgroundColor(getResources().getColor(R.color.colorBottomMenu));
                indicatorProfile.setBackgroundColor(getResources().getColor(R.color.colorBottomMenu));
                indicatorChat.setBackgroundColor(getResources().getColor(R.color.colorBottomMenu));
                indicatorCart.setBackgroundColor(getResources().getColor(R.color.colorBottomMenu));
                break;
            case 3:
                btnMenu0Tab.setTextColor(getResources().getColor(R.color.colorActivated));
                btnMenu0Tab.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_house_unselected_tab,0,0,0);
                indicatorMenu.setBackgroundColor(getResources().getColor(R.color.colorBottomMenu));
                btnMenu1Tab.setTextColor(getResources().getColor(R.color.colorActivated));
                btnMenu1Tab.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_favorit_menu_tab,0,0,0);
                btnMenu2Tab.setTextColor(getResources().getColor(R.color.colorBlue));
                btnMenu2Tab.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_chart_selected_tab,0,0,0);
                btnMenu3Tab.setTextColor(getResources().getColor(R.color.colorActivated));
                btnMenu3Tab.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_avatar_unselected_tab,0,0,0);
                btnMenu4Tab.setTextColor(getResources().getColor(R.color.colorActivated));
                btnMenu4Tab.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_cart_unselected_tab,0,0,0);
                indicatorFavourites.setBackgroundColor(getResources().getColor(R.color.colorBottomMenu));
                indicatorChat.setBackgroundColor(getResources().getColor(R.color.colorActivated));
                indicatorProfile.setBackgroundColor(getResources().getColor(R.color.colorBottomMenu));
                indicatorCart.setBackgroundColor(getResources().getColor(R.color.colorBottomMenu));
                break;
            case 4:
                btnMenu0Tab.setTextColor(getResources().getColor(R.color.colorActivated));
                btnMenu0Tab.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_house_unselected_tab,0,0,0);
                indicatorMenu.setBackgroundColor(getResources().getColor(R.color.colorBottomMenu));
                btnMenu1Tab.setTextColor(getResources().getColor(R.color.colorActivated));
                btnMenu1Tab.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_favorit_menu_tab,0,0,0);
                btnMenu2Tab.setTextColor(getResources().getColor(R.color.colorActivated));
                btnMenu2Tab.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_chart_unselected_tab,0,0,0);
                btnMenu3Tab.setTextColor(getResources().getColor(R.color.colorBlue));
                btnMenu3Tab.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_avatar_selected_tab,0,0,0);
                btnMenu4Tab.setTextColor(getResources().getColor(R.color.colorActivated));
                btnMenu4Tab.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_cart_unselected_tab,0,0,0);
                indicatorFavourites.setBackgroundColor(getResources().getColor(R.color.colorBottomMenu));
                indicatorChat.setBackgroundColor(getResources().getColor(R.color.colorBottomMenu));
                indicatorProfile.setBackgroundColor(getResources().getColor(R.color.colorActivated));
                indicatorCart.setBackgroundColor(getResources().getColor(R.color.colorBottomMenu));
                break;
            case 5:
                btnMenu0Tab.setTextColor(getResources().getColor(R.color.colorActivated));
                btnMenu0Tab.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_house_unselected_tab,0,0,0);
                indicatorMenu.setBackgroundColor(getResources().getColor(R.color.colorBottomMenu));
                btnMenu1Tab.setTextColor(getResources().getColor(R.color.colorActivated));
                btnMenu1Tab.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_favorit_menu_tab,0,0,0);
                btnMenu2Tab.setTextColor(getResources().getColor(R.color.colorActivated));
                btnMenu2Tab.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_chart_unselected_tab,0,0,0);
                btnMenu3Tab.setTextColor(getResources().getColor(R.color.colorActivated));
                btnMenu3Tab.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_avatar_unselected_tab,0,0,0);
                btnMenu4Tab.setTextColor(getResources().getColor(R.color.colorBlue));
                btnMenu4Tab.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_cart_selected_tab,0,0,0);
                indicatorFavourites.setBackgroundColor(getResources().getColor(R.color.colorBottomMenu));
                indicatorChat.setBackgroundColor(getResources().getColor(R.color.colorBottomMenu));
                indicatorProfile.setBackgroundColor(getResources().getColor(R.color.colorBottomMenu));
                indicatorCart.setBackgroundColor(getResources().getColor(R.color.colorActivated));
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Every back press clears the selected note and the stored link, whichever branch runs.
        Preferences.setSelectedNoteId(0);
        Preferences.setLinkFromFirebase(null);
        // The first matching branch wins. This first group covers tab root screens, where back
        // means leaving the app through the double-press check in setBack. These are HOME under
        // MAIN_MENU, FAVORITE, CART, CHAT and TAB1, and also PROFILE when no profile sub-screen is
        // stored. DETAIL_CART counts as a root under CART, PROFILE, TAB1 and CHAT, and
        // DETAIL_FROM_MAIN counts as one under CART. If no branch matches, the press does nothing,
        // because super.onBackPressed is called only from setBack.
        if ((Preferences.getSelectedMenuScreen().equals("MAIN_MENU")&&Preferences.getSelectedHome().equals("HOME")) || (Preferences.getSelectedMenuScreen().equals("PROFILE")&&Preferences.getSelectedHome().equals("HOME")&&Preferences.getProfile().equals(""))
            ||(Preferences.getSelectedMenuScreen().equals("FAVORITE")&&Preferences.getSelectedHome().equals("HOME"))||(Preferences.getSelectedMenuScreen().equals("CART")
                &&Preferences.getSelectedHome().equals("HOME"))||(Preferences.getSelectedMenuScreen().equals("CART")&&Preferences.getSelectedHome().equals("DETAIL_CART")
                )||(Preferences.getSelectedMenuScreen().equals("PROFILE")&&Preferences.getSelectedHome().equals("DETAIL_CART"))||(Preferences.getSelectedMenuScreen().equals("TAB1")&&Preferences.getSelectedHome().equals("DETAIL_CART"))
                ||(Preferences.getSelectedMenuScreen().equals("CHAT")&&Preferences.getSelectedHome().equals("DETAIL_CART"))||(Preferences.getSelectedMenuScreen().equals("CART")&&Preferences.getSelectedHome().equals("DETAIL_FROM_MAIN"))
                ||(Preferences.getSelectedMenuScreen().equals("CHAT")&&Preferences.getSelectedHome().equals("HOME"))||(Preferences.getSelectedMenuScreen().equals("TAB1")&&Preferences.getSelectedHome().equals("HOME"))) {
            setBack();
        }else if (Preferences.getSelectedHome().equals("SUB_CATEGORY")) {
            goBack(new CategoryFragment());
            selectedButtons(1);
        }else if (Preferences.getSelectedHome().equals("SUB_SUB_CATEGORY")) {
            goBack(new SubCategoryFragment());
            selectedButtons(1);
        }else if (Preferences.getSelectedHome().equals("CATEGORY")) {
            goBack(new HomeFragment());
            selectedButtons(1);
        } else if(Preferences.getFromMainFlex() && Preferences.getSelectedHome().equals("PRODUCT_LIST")){
            goBack(new HomeFragment());
            selectedButtons(1);
        } else if(Preferences.getSubCategoryName()!=null && Preferences.getSelectedHome().equals("PRODUCT_LIST") && Preferences.getSubSubCategoryName().isEmpty()){
            goBack(new SubCategoryFragment());
            selectedButtons(1);
        } else if(Preferences.getSubSubCategoryName()!=null && Preferences.getSelectedHome().equals("PRODUCT_LIST")){
            goBack(new SubSubCategoryFragment());
            selectedButtons(1);
        } else if (Preferences.getSelectedHome().equals("PRODUCT_LIST") && Preferences.getSelectedMenuScreen().equals("MAIN_MENU") && Preferences.getToCartScreen().equals("")){
            goBack(new SubCategoryFragment());
            selectedButtons(1);
        } else if (Preferences.getSelectedHome().equals("DETAIL") && Preferences.getToCartScreen().equals("") && Preferences.getSelectedMenuScreen().equals("MAIN_MENU")){
            goBack(new ProductListFragment());
            selectedButtons(1);
        }else if (Preferences.getSelectedHome().equals("DETAIL_FROM_MAIN") && Preferences.getToCartScreen().equals("") && Preferences.getSelectedMenuScreen().equals("MAIN_MENU")){
            goBack(new HomeFragment());
            selectedButtons(1);
        } else if (Preferences.getSelectedHome().equals("CATEGORY_FROM_MAIN") && Preferences.getSelectedMenuScreen().equals("MAIN_MENU")){
            goBack(new HomeFragment());
            selectedButtons(1);
        }else if (Preferences.getSelectedHome().equals("SEARCH") && Preferences.getSelectedMenuScreen().equals("MAIN_MENU")){
            goBack(new HomeFragment());
            selectedButtons(1);
        }else if (Preferences.getToCartScreen().equals("PRODUCT_LIST") && Preferences.getSelectedMenuScreen().equals("CART")){
            changeFragment(new ProductListFragment());
            selectedButtons(1);
        } else if (Preferences.getToCartScreen().equals("FAVOURITES") && Preferences.getSelectedMenuScreen().equals("CART")){
            goBack(new FavoutritesFragment());
            selectedButtons(2);
        }else if (Preferences.getSelectedHome().equals("HOME") && Preferences.getSelectedMenuScreen().equals("TAB2")){
            changeFragment(new TabLayoutFragment());
            selectedButtons(2);
        }
        else if (Preferences.getSelectedMenuScreen().equals("PROFILE") && Preferences.getProfile().equals("MY_ADDRESS_LIST")){
            goBack(new ProfileFragment());
            selectedButtons(4);
        }
        else if (Preferences.getSelectedMenuScreen().equals("PROFILE") && Preferences.getProfile().equals("MAIN")){
            setBack();
        }
        else if (Preferences.getSelectedMenuScreen().equals("PROFILE") && Preferences.getProfile().equals("CHANGE_PASSWORD")){
            goBack(new SettingsFragment());
            selectedButtons(4);
        }
        else if (Preferences.getSelectedMenuScreen().equals("PROFILE") && Preferences.getProfile().equals("SETTINGS")){
            goBack(new ProfileFragment());
            selectedButtons(4);
        }
        else if (Preferences.getSelectedMenuScreen().equals("PROFILE") && Preferences.getProfile().equals("ADD_ADDRESS")){
            goBack(new MyAdresFragment());
            selectedButtons(4);
        }
        else if (Preferences.getSelectedHome().equals("SEARCH") && Preferences.getSelectedMenuScreen().equals("MAIN_MENU")){
            goBack(new HomeFragment());
            selectedButtons(1);
        }
        else if (Preferences.getSelectedHome().equals("DETAIL_SEARCHED") && Preferences.getSelectedMenuScreen().equals("MAIN_MENU")){
            goBack(new SearchFragment());
            selectedButtons(1);
        }
    }

    /**
     * Back exits only when it is pressed twice within TIME_INTERVAL. For example, a press at
     * 10,000 ms stores that time, and a second press at 11,500 ms passes because 10,000 + 2,000 >
     * 11,500. A second press at 12,500 ms shows the toast again and restarts the window.
     * mBackPressed starts at 0, so the first press always shows the toast.
     */
    public void setBack(){
        if (mBackPressed + TIME_INTERVAL > System.currentTimeMillis()) {
            super.onBackPressed();
            // finishAffinity closes every activity of this task, not only this one.
            finishAffinity();
            return;
        } else {
            Toast.makeText(getBaseContext(), getResources().getString(R.string.exite_to_more), Toast.LENGTH_SHORT).show();
        }
        mBackPressed = System.currentTimeMillis();
    }

    /**
     * With "###,###.#" and a space as the grouping separator, 1234567.89 formats as "1 234 567.9"
     * and 1500 as "1 500". The English locale fixes the decimal point as '.'. DecimalFormat rounds
     * half-even by default.
     */
    private String formatValue(Number value, String format) {
        final DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols(Locale.ENGLISH);
        decimalFormatSymbols.setGroupingSeparator(' ');
        DecimalFormat mFormatter = new DecimalFormat(format, decimalFormatSymbols);
        return mFormatter.format(value);
    }

    /**
     * Keeps the phone-bar and tab-bar cart counters equal.
     */
    public void getChanges(int size){
        tvCartCount.setText(String.valueOf(size));
        tvCartCountTab.setText(String.valueOf(size));
    }

    /**
     * The API base URL is switched before the request is built. On failure or an unsuccessful
     * response, both counters keep their previous value.
     */
    public void getCartItems() {
        App.changeApiBaseUrl("http://203.0.113.52");
        App.getAsonApi().getCartItems("application/json").enqueue(new Callback<Cart>() {
            @Override
            public void onResponse(Call<Cart> call, Response<Cart> response) {
                if (response.isSuccessful()){
                    tvCartCount.setText(String.valueOf(response.body().getData().getTotal_count()));
                    tvCartCountTab.setText(String.valueOf(response.body().getData().getTotal_count()));
                }
            }
            @Override
            public void onFailure(Call<Cart> call, Throwable t) {
            }
        });
    }

    /**
     * The fragment passed in decides where back from the cart leads, through the stored
     * cart-screen value read in onBackPressed. Other fragment types leave that value unchanged.
     */
    public void showSnackBar(Fragment fragment) {
            // setDuration(4000) replaces the LENGTH_INDEFINITE given to make, so the bar hides
            // after four seconds.
            Snackbar snackbar = Snackbar.make(rl_main, getResources().getString(R.string.successfully_add_in_cart), Snackbar.LENGTH_INDEFINITE)
                    .setActionTextColor(getResources().getColor(android.R.color.white)).setDuration(4000)
                    .setAction(getResources().getString(R.string.show_in_cart), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            selectedButtons(5);
                            selectedButtonsTab(5);
                            goForward(new CartFragment());
                            if (fragment instanceof ProductListFragment) {
                                Preferences.setToCartScreen("PRODUCT_LIST");
                            } else if (fragment instanceof FavoutritesFragment){
                                Preferences.setToCartScreen("FAVOURITES");
                            }
                        }
                    });
        TextView tvActionSnackBar = snackbar.getView().findViewById(R.id.snackbar_action);
        tvActionSnackBar.setTextSize(14);
        TextView tvSnack = snackbar.getView().findViewById(R.id.snackbar_text);
        tvSnack.setTextSize(13);
        tvSnack.setMaxLines(2);
        tvActionSnackBar.setAllCaps(false);
        tvSnack.setTextColor(getResources().getColor(android.R.color.white));
        // Full width, zero margins and vertical-only padding make the bar span the screen edge to
        // edge.
        snackbar.getView().getLayoutParams().width = FrameLayout.LayoutParams.MATCH_PARENT;
        Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout) snackbar.getView();
        snackbarLayout.setPadding(0, 20, 0, 20);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) snackbar.getView().getLayoutParams();
        params.setMargins(0, 0, 0, 0);
        snackbarLayout.setLayoutParams(params);
        if (Preferences.isChangedBack()) {
            snackbar.getView().setBackgroundColor(getResources().getColor(R.color.colorGreen));
        } else {
            snackbar.getView().setBackgroundColor(getResources().getColor(R.color.dark_mode_two));
        }
        int wight = getResources().getDisplayMetrics().widthPixels;
        // 1440 px is the same width threshold getTab uses to switch to the tab bar.
        if (wight > 1440) {
            tvSnack.setTextSize(22);
            tvActionSnackBar.setTextSize(23);
            snackbar.getView().getLayoutParams().width = FrameLayout.LayoutParams.MATCH_PARENT;
        }
            snackbar.show();
    }

    /**
     * Same styling as showSnackBar, but with no action and a two-second duration.
     */
    public void showCompare(String message) {
            Snackbar snackbar = Snackbar.make(rl_main, message, Snackbar.LENGTH_INDEFINITE).setActionTextColor(Color.parseColor("#f22618")).setDuration(2000);
            TextView tvSnack = snackbar.getView().findViewById(R.id.snackbar_text);
            tvSnack.setTextSize(14);
            tvSnack.setMaxLines(2);
            tvSnack.setTextColor(getResources().getColor(android.R.color.white));
            Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout) snackbar.getView();
            snackbarLayout.setPadding(0, 15, 0, 15);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) snackbar.getView().getLayoutParams();
            params.setMargins(0, 0, 0, 0);
            snackbarLayout.setLayoutParams(params);
            if (Preferences.isChangedBack()) {
                snackbar.getView().setBackgroundColor(getResources().getColor(R.color.colorGreen));
            } else {
                snackbar.getView().setBackgroundColor(getResources().getColor(R.color.dark_mode_two));
            }
            snackbar.getView().getLayoutParams().width = FrameLayout.LayoutParams.MATCH_PARENT;
            int wight = getResources().getDisplayMetrics().widthPixels;
            if (wight > 1440) {
                tvSnack.setTextSize(22);
                snackbar.getView().getLayoutParams().width = FrameLayout.LayoutParams.MATCH_PARENT;
            }
                snackbar.show();
    }

    /**
     * Unlike the other snackbars, the background here is always colorBlue whatever the theme.
     */
    public void errorShow(String message) {
        Snackbar snackbar = Snackbar.make(rl_main, message, Snackbar.LENGTH_INDEFINITE).setActionTextColor(Color.parseColor("#f22618")).setDuration(2000);
        TextView tvSnack = snackbar.getView().findViewById(R.id.snackbar_text);
        tvSnack.setTextSize(14);
        tvSnack.setMaxLines(2);
        tvSnack.setTextColor(getResources().getColor(android.R.color.white));
        Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout) snackbar.getView();
        snackbarLayout.setPadding(0, 5, 0, 5);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) snackbar.getView().getLayoutParams();
        params.setMargins(0, 0, 0, 0);
        snackbarLayout.setLayoutParams(params);
        snackbar.getView().setBackgroundColor(getResources().getColor(R.color.colorBlue));
        snackbar.getView().getLayoutParams().width = FrameLayout.LayoutParams.MATCH_PARENT;
        int wight = getResources().getDisplayMetrics().widthPixels;
        if (wight > 1440) {
            tvSnack.setTextSize(22);
        }
            snackbar.show();
    }

    /**
     * Shows the screen saved in the stored menu key. When the activated flag is set, the flag is
     * cleared after use so it acts once. TAB1 and TAB2 also reset the selected tab to 1. With the
     * flag set and a menu key of MAIN_MENU or CART, nothing is shown and the flag stays set.
     */
    public void checkFromSign(){
        if(Preferences.isActivated()&&Preferences.getSelectedMenuScreen().equals("PROFILE")){
            selectedButtons(4);
            selectedButtonsTab(4);
            changeFragment(new ProfileFragment());
            Preferences.setActivated(false);
        }else if(Preferences.isActivated()&&Preferences.getSelectedMenuScreen().equals("CHAT")){
            startActivity(new Intent(MainContainer.this, ChatView.class));
            Preferences.setActivated(false);
        } else if(Preferences.isActivated() && Preferences.getSelectedMenuScreen().equals("TAB1")){
            selectedButtons(2);
            selectedButtonsTab(2);
            changeFragment(new TabLayoutFragment());
            Preferences.setActivated(false);
            Preferences.setSelectedTab(1);
        } else if(Preferences.isActivated() && Preferences.getSelectedMenuScreen().equals("TAB2")){
            selectedButtons(2);
            selectedButtonsTab(2);
            changeFragment(new TabLayoutFragment2());
            Preferences.setActivated(false);
            Preferences.setSelectedTab(1);
        } else if(!Preferences.isActivated()){
            if (Preferences.getSelectedMenuScreen().equals("TAB1")){
                selectedButtons(2);
                selectedButtonsTab(2);
                changeFragment(new TabLayoutFragment());
            }else if (Preferences.getSelectedMenuScreen().equals("CHAT")){
                startActivity(new Intent(MainContainer.this, ChatView.class));
            }else if (Preferences.getSelectedMenuScreen().equals("PROFILE")&&Preferences.getProfile().equals("MAIN")){
                selectedButtons(4);
                selectedButtonsTab(4);
                changeFragment(new ProfileFragment());
            }else if (Preferences.getSelectedMenuScreen().equals("PROFILE")&&Preferences.getProfile().equals("SETTINGS")){
                selectedButtons(4);
                selectedButtonsTab(4);
                changeFragment(new SettingsFragment());
            }else if (Preferences.getSelectedMenuScreen().equals("CART")){
                selectedButtons(5);
                selectedButtonsTab(5);
                changeFragment(new CartFragment());
            }else if (Preferences.getSelectedMenuScreen().equals("MAIN_MENU")){
                selectedButtons(1);
                selectedButtonsTab(1);
                changeFragment(new HomeFragment());
            }
        }
    }

    /**
     * Socket callbacks arrive off the UI thread. The notification and the counter update run there
     * directly, while the vibration and the badge refresh are moved to the UI thread. The Java
     * string "App\\Events\\User\\MessageCreate" is the event name with single backslashes.
     */
    public void recallSocket() {

        mSocket.on("App\\Events\\User\\MessageCreate", new Emitter.Listener() {
            @Override
            public void call(final Object... args) {
                if (Preferences.isSigned()) {
                    sendNotifacation();
                    // The notification posted just before is removed again about four seconds
                    // later, together with every other notification of this app.
                    clearNotification();
                    Preferences.setShownMessage(Preferences.getShownMessage() + 1);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Vibrator v = (Vibrator) MainContainer.this.getSystemService(Context.VIBRATOR_SERVICE);
                            v.vibrate(400);
                            if (!Preferences.getSelectedMenuScreen().equals("CHAT")) {
                                getMessageChat();
                            }
                        }
                    });
                }
            }
        });
    }

    public void setHide(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                rl_message_count.setVisibility(View.GONE);
                rl_message_count_tab.setVisibility(View.GONE);
            }
        });
    }

    /**
     * May be called from any thread, because all view changes go through runOnUiThread. A negative
     * count leaves the badge as it was. For example, 12 total and 9 read shows 3, 9 and 9 hides
     * the badge, and 8 and 9 gives -1 and changes nothing.
     */
    public void setMessageBadge(final int count){
        if (count > 0) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    rl_message_count.setVisibility(View.VISIBLE);
                    rl_message_count_tab.setVisibility(View.VISIBLE);
                    tvMessageCount.setText(String.valueOf(count));
                    tvMessageCountTab.setText(String.valueOf(count));
                }
            });
        }else if (count==0){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    rl_message_count.setVisibility(View.GONE);
                    rl_message_count_tab.setVisibility(View.GONE);
                }
            });
        }
    }

    private void disconnectConnection() {
        App app = new App();
        Socket mSocket = app.getSocket();
        mSocket.disconnect();
    }

    private void sendNotifacation() {
        // isScreenOn is used below API 20 (KITKAT_WATCH) and isInteractive from there on.
        boolean isScreenAwake = (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH ? ((PowerManager) getSystemService(POWER_SERVICE)).isScreenOn() : ((PowerManager) getSystemService(POWER_SERVICE)).isInteractive());
        if (!isScreenAwake) {
            // With the screen off, the full wake lock with ACQUIRE_CAUSES_WAKEUP turns the screen
            // on. Each lock is taken with a 10-second timeout, after which it is released even
            // though release is never called.
            PowerManager.WakeLock wl = ((PowerManager) getSystemService(POWER_SERVICE)).newWakeLock(
                    (PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE), "");
            wl.acquire(10000);
            PowerManager.WakeLock wl_cpu = ((PowerManager) getSystemService(POWER_SERVICE)).newWakeLock(
                    (PowerManager.PARTIAL_WAKE_LOCK), "");
            wl_cpu.acquire(10000);
        }
        PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
        PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "MyWakeLock");
        wl.acquire(10000);
        RemoteViews mContentView;
        if (Preferences.isChangedBack()){
            mContentView = new RemoteViews(getPackageName(), R.layout.notification);
        }else {
            mContentView = new RemoteViews(getPackageName(), R.layout.notification_dark);
        }
        mContentView.setTextViewText(R.id.textView, getResources().getString(R.string.you_have_message));
        mContentView.setTextViewText(R.id.textView2, "SHOP.EXAMPLE");
        Bitmap bitmap_image = BitmapFactory.decodeResource(this.getResources(), R.drawable.logo_brandd);
        // CLEAR_TOP with SINGLE_TOP reuses a running MainContainer at the top of the stack instead
        // of stacking a new one. The "NotiClick" extra is added to the intent.
        Intent intent = new Intent(this, MainContainer.class);
        intent.putExtra("NotiClick", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Request code 0 and notification id 0 are fixed. Each new message therefore replaces the
        // previous notification instead of adding another.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        String channelId = "channel_id";
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, channelId)
                        .setContentTitle("SHOP.EXAMPLE")
                        .setContentText(getResources().getString(R.string.you_have_message))
                        .setAutoCancel(true)
                        .setLargeIcon(bitmap_image)
                        .setNumber(1)
                        .setPriority(NotificationCompat.PRIORITY_HIGH)
                        .setVibrate(new long[]{1000, 1000, 1000, 1000, 1000})
                        .setLights(Color.GREEN, 3000, 3000)
                        .setSmallIcon(R.drawable.logo_brandd)
                        .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                        .setContentIntent(pendingIntent)
                        .setCustomHeadsUpContentView(mContentView)
                        .setContentInfo("Shop")
                        .setColor(Color.BLUE);

        // A channel is required from Android O. It is created before notify, and creating it again
        // with the same id does not change its importance.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId, "Channel human readable title", NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(channel);
        }
        notificationBuilder.setFullScreenIntent(pendingIntent, true);
        notificationManager.notify(0, notificationBuilder.build());
    }

    /**
     * The four-second wait runs on its own thread so the caller is not blocked. The finally block
     * cancels all of this app's notifications even if the sleep is interrupted.
     */
    public void clearNotification() {
        final NotificationManager nMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Thread t = new Thread() {
            public void run() {
                try {
                    super.run();
                    sleep(4 * 1000);
                } catch (Exception e) {
                } finally {
                    nMgr.cancelAll();
                }
            }
        };
        t.start();
    }

    /**
     * Screens wider than 1440 px use the separate tab bar, and the phone bar is hidden. Listeners
     * for the tab buttons are attached only in this branch, so on narrower screens those buttons
     * have none. The tab handlers update only the tab bar's highlight, through selectedButtonsTab.
     */
    public void getTab(){
        int wight = getResources().getDisplayMetrics().widthPixels;
            if (wight > 1440) {
                rl_bottomTab.setVisibility(View.VISIBLE);
                rl_bottom.setVisibility(View.GONE);
                btnMenu0Tab.setTextSize(20);
                btnMenu1Tab.setTextSize(20);
                btnMenu2Tab.setTextSize(20);
                btnMenu3Tab.setTextSize(20);
                btnMenu4Tab.setTextSize(20);
                // The phone bar is given a 120 px height and aligned to the bottom even though it
                // was hidden just above.
                rl_bottom.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 120));
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rl_bottom.getLayoutParams();
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                btnMenu0Tab.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getSelectedOne();
                    }
                });

                btnMenu1Tab.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Preferences.setFromButtonAuth(false);
                        if (!Preferences.getSelectedMenuScreen().equals("TAB1")) {
                            selectedButtonsTab(2);
                            changeFragment(new TabLayoutFragment());
                        }
                    }
                });

                btnMenu2Tab.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!Preferences.getSelectedMenuScreen().equals("CHAT")) {
                            startActivity(new Intent(MainContainer.this, ChatView.class));
                        }
                    }
                });

                btnMenu3Tab.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (Preferences.isSigned()) {
                            if (!Preferences.getSelectedMenuScreen().equals("PROFILE")) {
                                selectedButtonsTab(4);
                                changeFragment(new ProfileFragment());
                            }
                        } else {
                            Preferences.setFromButtonAuth(false);
                            startActivity(new Intent(MainContainer.this, SignActivity.class));
                            Preferences.setSelectedMenuScreen("PROFILE");
                        }
                    }
                });

                btnMenu4Tab.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!Preferences.getSelectedMenuScreen().equals("CART")) {
                            selectedButtonsTab(5);
                            changeFragment(new CartFragment());
                        }
                    }
                });
            }else if (wight==800){
                btnMenu0.setTextSize(16);
                btnMenu1.setTextSize(16);
                btnMenu2.setTextSize(16);
                btnMenu3.setTextSize(16);
                btnMenu4.setTextSize(16);
            }
    }

    /**
     * Handles the home button. When another tab is active, it restores the last home sub-screen
     * named by the stored home key. When home is already active, any deeper home screen returns to
     * HomeFragment, except SEARCH, which reopens SearchFragment. HOME under MAIN_MENU changes
     * nothing. The menu screen is always left as MAIN_MENU at the end.
     */
    public void getSelectedOne() {
        selectedButtons(1);
        selectedButtonsTab(1);
        if (!Preferences.getSelectedMenuScreen().equals("MAIN_MENU")) {
            if (Preferences.getSelectedHome().equals("CATEGORY")) {
                changeFragment(new CategoryFragment());
            }
            else if (Preferences.getSelectedHome().equals("PRODUCT_LIST")) {
                changeFragment(new ProductListFragment());
            }
            else if(Preferences.isOpenedDetail() && !Preferences.isReDraw()){
                finish();
                overridePendingTransition(0,0);
            }
            else if(Preferences.isOpenedDetail() && Preferences.isReDraw()){
                // The stored keys are reset to home before the restart. The new instance then runs
                // checkFromSign with MAIN_MENU and opens HomeFragment, provided the activated flag
                // is not set.
                Preferences.setLinkFromFirebase(null);
                Preferences.setSelectedHome("HOME");
                Preferences.setSelectedMenuScreen("MAIN_MENU");
                Preferences.setProfile("MAIN");
                Preferences.setRedraw(false);
                finishAffinity();
                startActivity(new Intent(MainContainer.this, MainContainer.class));
                overridePendingTransition(R.anim.fade_in_main, R.anim.fade_out_main);

            }
            else if (Preferences.getSelectedHome().equals("CATEGORY_FROM_MAIN")) {
                changeFragment(new ProductListFragment());
            } else if (Preferences.getSelectedHome().equals("SUB_CATEGORY")) {
                changeFragment(new SubCategoryFragment());
            } else if (Preferences.getSelectedHome().equals("SUB_SUB_CATEGORY")) {
                changeFragment(new SubCategoryFragment());
            } else if (Preferences.getSelectedHome().equals("PRODUCT_LIST")) {
                changeFragment(new SubCategoryFragment());
            } else if (Preferences.getSelectedHome().equals("HOME")) {
                changeFragment(new HomeFragment());
            } else if (Preferences.getSelectedHome().equals("DETAIL_SEARCHED")) {
                goBack(new SearchFragment());
            } else if (Preferences.getSelectedHome().equals("SEARCH")) {
                goBack(new SearchFragment());
            } else if (Preferences.getSelectedHome().equals("DETAIL_CART")) {
                changeFragment(new HomeFragment());
            }
        }else if (Preferences.getSelectedMenuScreen().equals("MAIN_MENU")&&Preferences.getSelectedHome().equals("PRODUCT_LIST")){
            changeFragment(new HomeFragment());
        }else if (Preferences.getSelectedMenuScreen().equals("MAIN_MENU")&&Preferences.getSelectedHome().equals("DETAIL")){
            changeFragment(new HomeFragment());
        }else if (Preferences.getSelectedMenuScreen().equals("MAIN_MENU")&&Preferences.getSelectedHome().equals("CATEGORY")){
            changeFragment(new HomeFragment());
        }else if (Preferences.getSelectedMenuScreen().equals("MAIN_MENU")&&Preferences.getSelectedHome().equals("SUB_CATEGORY")){
            changeFragment(new HomeFragment());
        }else if (Preferences.getSelectedMenuScreen().equals("MAIN_MENU")&&Preferences.getSelectedHome().equals("DETAIL_FROM_MAIN")){
            changeFragment(new HomeFragment());
        }else if (Preferences.getSelectedMenuScreen().equals("MAIN_MENU")&&Preferences.getSelectedHome().equals("CATEGORY_FROM_MAIN")){
            changeFragment(new HomeFragment());
        }
        else if (Preferences.getSelectedMenuScreen().equals("MAIN_MENU")&&Preferences.getSelectedHome().equals("SEARCH")){
            Preferences.setLinkFromFirebase(null);
            changeFragment(new SearchFragment());
        }
        Preferences.setSelectedMenuScreen("MAIN_MENU");
    }

    /**
     * Unread count = server total minus the read count kept in preferences. An empty successful
     * body hides the badge. A failure or an unsuccessful response leaves the badge unchanged.
     */
    public void getMessageChat() {
        App.getAsonApi().getMessagesAll(Preferences.getAccessToken(), "XMLHttpRequest", "application/json").enqueue(new Callback<Chat>() {
            @Override
            public void onResponse(Call<Chat> call, Response<Chat> response) {
                if (response.isSuccessful()) {
                    if (response.body()!=null){
                        // intValue drops any fractional part and any bits beyond the int range of
                        // the reported total.
                        final int total = response.body().getMeta().getTotal().intValue();
                        final int readMessage = Preferences.getMessageCount();
                        setMessageBadge(total - readMessage);
                    }else {
                        setMessageBadge(0);
                    }
                }
            }

            @Override
            public void onFailure(Call<Chat> call, Throwable t) {
            }
        });
    }

    /**
     * Successful category data is cached in preferences. A failure or an empty body leaves the
     * earlier cache in place.
     */
    public void getCategories(){
        App.changeApiBaseUrl("http://203.0.113.52");
        App.getAsonApi().getCategories("application/json").enqueue(new Callback<CategoriesList>() {
            @Override
            public void onResponse(Call<CategoriesList> call, Response<CategoriesList> response) {
                if (response.isSuccessful()) {
                    if (response.body()!=null) {
                        Preferences.saveArrayList(response.body().getData());
                    }
                }
            }

            @Override
            public void onFailure(Call<CategoriesList> call, Throwable t) {

            }
        });

    }

    /**
     * Called from onResume before the cart items are loaded, but it does nothing.
     */
    public void getCartToken(){
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
