// Stand-in for the shop's backend: its state in memory, seeded from the data file stubs/data/shop.json.
package qualavia.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

public class Store {

    /** The seed data: categories, brands, products, sliders, posts, notifications, pages, cities, users... */
    public JsonObject data;
    /** access token ("Bearer ..." as the app sends it) -> user id */
    public final Map<String, Integer> tokens = new HashMap<>();
    /** device token -> {language, firebase token} */
    public final Map<String, JsonObject> devices = new HashMap<>();
    /** phone -> the last code "sent" by SMS (the SMS gateway stand-in keeps and prints them) */
    public final Map<String, String> codes = new HashMap<>();
    /** path -> status: the backend fails these requests (0: the connection drops), as one that is down does; a test sets them */
    public final Map<String, Integer> failing = new HashMap<>();
    private final Map<String, byte[]> images = new HashMap<>();

    /** Where events on a user's private channel go (the Socket.IO stand-in listens here). */
    public interface Events {
        void send(int userId, String event, Object data);
    }

    public Events events = (userId, event, data) -> { };
    private int nextId = 1000;
    String baseUrl = "http://127.0.0.1/";

    public Store() {
        reset();
    }

    /** Back to the seed data: no tokens, devices, codes, uploads or failing paths. */
    public synchronized void reset() {
        try (InputStreamReader in = new InputStreamReader(Store.class.getResourceAsStream("/shop.json"), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(in).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException("stubs/data/shop.json is not readable", e);
        }
        // the seed's orders were placed with the seed's products
        for (JsonElement order : list("orders")) CartRoutes.keepProducts(this, order.getAsJsonObject().getAsJsonArray("items"));
        tokens.clear();
        devices.clear();
        codes.clear();
        failing.clear();
        images.clear();
        images.put("placeholder.png", blankPng());
    }

    public JsonArray list(String name) {
        if (!data.has(name)) data.add(name, new JsonArray());
        return data.getAsJsonArray(name);
    }

    public static JsonObject find(JsonArray array, String field, Object value) {
        for (JsonElement e : array) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(field) && !o.get(field).isJsonNull() && o.get(field).getAsString().equals(String.valueOf(value))) return o;
        }
        return null;
    }

    public int newId() {
        return ++nextId;
    }

    public JsonObject userByToken(String authorization) {
        Integer id = authorization == null ? null : tokens.get(authorization.trim());
        return id == null ? null : find(list("users"), "id", id);
    }

    /** Signs a user in: a new access token, as the app will send it back in Authorization. */
    public String issueToken(int userId) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put("Bearer " + token, userId);
        return token;
    }

    /** The SMS gateway stand-in: keeps the code for the phone and prints it for a person to read. */
    public String sendCode(String phone) {
        String code = String.format("%06d", (int) (Math.random() * 1_000_000));
        codes.put(phone, code);
        System.out.println("[sms stand-in] code for " + phone + ": " + code);
        return code;
    }

    public String imageUrl(String name) {
        return baseUrl + "images/" + name;
    }

    public String storeImage(byte[] bytes) {
        String name = "upload-" + newId() + ".jpg";
        images.put(name, bytes);
        return imageUrl(name);
    }

    byte[] image(String name) {
        return images.get(name);
    }

    /** A map built from alternating keys and values, for answers. */
    public static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return m;
    }

    private static byte[] blankPng() {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 8; x++) for (int y = 0; y < 8; y++) image.setRGB(x, y, 0xE0E0E0);
            ImageIO.write(image, "png", out);
            return out.toByteArray();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
