package qualavia.uz.cartscreen;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import qualavia.stub.ShopRunner;
import qualavia.stub.Store;
import qualavia.uz.utils.Preferences;

/** What the cart and order tests share: the caller's cart on the stand-in, a signed-in user, a call from elsewhere. */
public final class Orders {

    private Orders() {
    }

    /** User 1 signed in as SignActivity leaves it; returns the Authorization value. */
    public static String signIn(Store store) {
        // Initialised with the test application before the setters write to it.
        Preferences.init(RuntimeEnvironment.getApplication());
        // The header value the app sends: "Bearer " then the token issued for user 1.
        String token = "Bearer " + store.issueToken(1);
        Preferences.setAccessToken(token);
        Preferences.setSigned(true);
        Preferences.setUserId(1);
        return token;
    }

    public static JsonObject user(Store store) {
        // Always user 1, the one signIn signs in.
        return Store.find(store.list("users"), "id", 1);
    }

    /** The cart of this phone's caller: the signed-in user's, or the device's for a guest. */
    public static JsonArray cart(Store store) {
        Preferences.init(RuntimeEnvironment.getApplication());
        // The owner depends on the signed flag at the time of the call: putInCart before signIn
        // fills the device's cart, after it the user's.
        JsonObject owner = Preferences.isSigned() ? user(store) : store.devices.computeIfAbsent(ShopRunner.DEVICE_ID, d -> new JsonObject());
        // Created on first use and returned live, so items added to it are in the store at once.
        if (!owner.has("cart")) owner.add("cart", new JsonArray());
        return owner.getAsJsonArray("cart");
    }

    /** A product put in the cart earlier (from a product page). */
    public static void putInCart(Store store, int itemShopId, int quantity) {
        JsonObject item = new JsonObject();
        item.addProperty("item_shop_id", itemShopId);
        item.addProperty("quantity", quantity);
        // Only the id and quantity are stored.
        cart(store).add(item);
    }

    public static JsonObject product(Store store, int itemShopId) {
        return Store.find(store.list("products"), "item_shop_id", itemShopId);
    }

    public static JsonObject lastOrder(Store store) {
        JsonArray orders = store.list("orders");
        // The most recently added order; an empty list throws.
        return orders.get(orders.size() - 1).getAsJsonObject();
    }

    /** A request to the stand-in from somewhere else than this phone (another device, the site). */
    public static JsonObject call(String method, String path, String authorization, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(ShopRunner.server().url() + path).openConnection();
        c.setRequestMethod(method);
        if (authorization != null) c.setRequestProperty("Authorization", authorization);
        c.setRequestProperty("Device-Token", "another-device");
        if (json != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
        }
        // Codes of 400 and up are read from the error stream, so a failing answer still parses.
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            // The body must be a JSON object; an array or an empty body throws.
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }
}
