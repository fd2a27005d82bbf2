/*
 * Application subclass holding the shared network pieces. It opens a Socket.IO connection
 * subscribed to a per-user private channel when constructed, keeps a static Retrofit Api built by
 * changeApiBaseUrl, and runs a 1.2-second tick for registered carousel listeners. onCreate creates
 * the listener list and starts the tick, initializes Firebase and stores the device id that the
 * interceptor sends on every request. getAsonApi returns null until changeApiBaseUrl has been
 * called.
 */
package qualavia.uz.utils;

import android.content.Context;
import android.os.Handler;
import android.provider.Settings;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import qualavia.uz.utils.interfaces.RecyclerViewCarouserListener;

import com.google.firebase.FirebaseApp;

import io.socket.client.IO;
import io.socket.client.Socket;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class App extends MultiDexApplication {

    /**
     * Shared by the whole process and replaced on each changeApiBaseUrl call. Holders of an
     * earlier instance keep the old client and its captured token.
     */
    private static Api asonApi;
    /**
     * Created in initRecyclerCarousel. The add and remove methods change it, and the tick iterates
     * it on the handler's thread.
     */
    List<RecyclerViewCarouserListener> recyclerViewCarouserListenerList;

    /**
     * Set in onCreate and read by the interceptor on each request as Device-Token.
     */
    private static String android_id;
    /**
     * Read on each changeApiBaseUrl call to choose between full body logging and none.
     */
    public static boolean debug;

    /**
     * Runs before attachBaseContext and onCreate, so the socket subscribes with whatever
     * Preferences returns at that point.
     */
    public App() {

        try {
            mSocket = IO.socket(System.getProperty("qualavia.socket.url", "https://api.shop-service.example:6001"));
            mSocket.connect();

            JSONObject auth = new JSONObject();
            JSONObject headers = new JSONObject();
            JSONObject param = new JSONObject();

            try {
                // User id 42 gives private-User.42. The payload is channel plus auth, whose
                // headers hold the access token as Authorization.
                String channel = "private-User." + Preferences.getUserId();
                auth.put("headers", headers);
                headers.put("Authorization", Preferences.getAccessToken());

                param.put("channel", channel);
                param.put("auth", auth);

                mSocket.emit("subscribe", param);
                mSocket.connect();

            } catch (Exception ignored) {

            }
        } catch (URISyntaxException e) {
            // A malformed socket URL makes constructing the Application fail.
            throw new RuntimeException(e);
        }
    }

    private Socket mSocket;

    @Override
    protected void attachBaseContext(Context base) {
        // Installs MultiDex before the base context is attached, so classes in secondary dex files
        // can load.
        MultiDex.install(this);
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initRecyclerCarousel();
        FirebaseApp.initializeApp(this);
        android_id = Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID);

    }

    /**
     * The access token is read once and captured by the interceptor, so a changed token reaches
     * requests only after this method runs again. The base URL comes from the qualavia.api.url
     * system property, or its default when the property is unset.
     */
    public static void changeApiBaseUrl(String baseUrl) {
        String accessToken = Preferences.getAccessToken();

        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(debug ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
        // Logged Authorization values are masked even at BODY level.
        logging.redactHeader("Authorization");

        // Application interceptors run in the order added, so the header interceptor runs first
        // and the logger sees the headers it set. Connect timeout is 30 s; read and write are 60
        // s.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(chain -> {
                    Request original = chain.request();
                    HttpUrl originalHttpUrl = original.url();
                    HttpUrl url = originalHttpUrl.newBuilder().build();
                    Request.Builder requestBuilder = original.newBuilder().url(url);
                    Request request;
                    // header() replaces existing values, so a non-empty stored token overrides any
                    // Authorization a method passed. An empty one leaves the per-call value in
                    // place.
                    if (!accessToken.isEmpty()) {
                        request = requestBuilder
                                .header("Authorization", accessToken)
                                .header("Device-Type", "android")
                                .header("Device-Token", android_id)
                                .header("X-Localization", Preferences.getLangId())
                                .build();
                    } else {
                        request = requestBuilder
                                .header("Device-Type", "android")
                                .header("Device-Token", android_id)
                                .header("X-Localization", Preferences.getLangId())
                                .build();
                    }
                    return chain.proceed(request);
                })
                .connectTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(logging)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build();

        // Responses are deserialized with Gson into each method's declared return type.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("qualavia.api.url", "https://api.shop-service.example/"))
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();
        asonApi = retrofit.create(Api.class);
    }

    public static Api getAsonApi() {
        return asonApi;
    }

    public void setCarouselListener(RecyclerViewCarouserListener recyclerViewCarouserListener) {
        recyclerViewCarouserListenerList.add(recyclerViewCarouserListener);
    }

    public void removeCarouselListener(RecyclerViewCarouserListener recyclerViewCarouserListener) {
        recyclerViewCarouserListenerList.remove(recyclerViewCarouserListener);
    }

    // Notifies all carousel listeners every 1.2 seconds
    private void initRecyclerCarousel() {
        recyclerViewCarouserListenerList = new ArrayList<>();
        final Handler handler = new Handler();
        // The runnable reposts itself after every pass, so listeners are ticked every 1200 ms,
        // starting 1200 ms after onCreate.
        handler.postDelayed(new Runnable() {
            boolean flag = true;
            int count = 0;

            @Override
            public void run() {
                // Listeners run on the handler's thread in registration order.
                for (RecyclerViewCarouserListener rvsl : recyclerViewCarouserListenerList) {
                    rvsl.onChangeTime();
                }
                handler.postDelayed(this, 1200);
            }
        }, 1200);
    }
    public Socket getSocket() {
        return mSocket;
    }


}
