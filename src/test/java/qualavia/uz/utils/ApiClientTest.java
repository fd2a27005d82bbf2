package qualavia.uz.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.provider.Settings;

import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import qualavia.stub.ShopRunner;
import qualavia.stub.Store;
import qualavia.uz.models.CategoriesList.CategoriesList;
import qualavia.uz.models.firebase.BodyFirebase;

/** The API client that App builds: the server that the setting names, the headers every screen rests on, no logging. */
@RunWith(ShopRunner.class)
public class ApiClientTest {

    private final Store store = ShopRunner.server().store;

    @Before
    public void setUp() {
        // Runs before every test so that the Preferences setters and App's service have
        // Robolectric's application context.
        Preferences.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void categoriesComeFromTheStandInInTheChosenLanguage() throws Exception {
        Preferences.setLangId("uz");
        App.changeApiBaseUrl("");
        CategoriesList uz = App.getAsonApi().getCategories("application/json").execute().body();
        assertEquals("Elektronika", uz.getData().get(0).getName());
        assertFalse(uz.getData().get(0).getChilds().isEmpty());

        Preferences.setLangId("ru");
        App.changeApiBaseUrl("");
        // The same request after switching to "ru" must return the Russian name of the same first
        // category.
        assertEquals("Электроника", App.getAsonApi().getCategories("application/json").execute().body().getData().get(0).getName());
    }

    @Test
    public void deviceHeadersAndAuthorizationOnlyWhenSignedIn() throws Exception {
        String androidId = Settings.Secure.getString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID);
        BodyFirebase body = new BodyFirebase();
        body.setDevice_token("push-token");
        body.setDevice_type("android");
        body.setFirebase(1);

        Preferences.setLangId("ru");
        App.changeApiBaseUrl("");
        App.getAsonApi().sendToken("ru", "XMLHttpRequest", "application/json", body).execute();
        JsonObject device = store.devices.get(androidId);
        assertEquals("ru", device.get("language").getAsString());
        assertEquals("android", device.get("device_type").getAsString());
        // No access token is stored yet, so the device record must carry no user.
        assertNull(device.get("user_id"));

        // A token for user id 1 is created by the store itself; the stored value includes the
        // "Bearer " prefix.
        Preferences.setAccessToken("Bearer " + store.issueToken(1));
        App.changeApiBaseUrl("");
        App.getAsonApi().sendToken("ru", "XMLHttpRequest", "application/json", body).execute();
        // Same device, same body: the only change is the stored token, which now links the record
        // to user 1.
        assertEquals(1, store.devices.get(androidId).get("user_id").getAsInt());
    }

    @Test
    public void requestsAndAnswersAreNotLogged() throws Exception {
        App.changeApiBaseUrl("");
        assertEquals(1, (int) App.getAsonApi().sign("application/json", "XMLHttpRequest", "998901234567", "secret12", 1).execute().body().getUser_id());
        // ShadowLog captures android.util.Log calls, so an empty list means no request or answer
        // was logged under that tag.
        assertEquals(List.of(), ShadowLog.getLogsForTag("OkHttp"));
    }
}
