// Stand-in for the shop's backend: the signed-in user's profile and avatar, their delivery addresses, and the
// info pages (about, terms, privacy, signup).
package qualavia.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayInputStream;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import static qualavia.stub.Store.map;

class ProfileRoutes {

    private static final String[] ADDRESS_FIELDS = {"name", "full_name", "address", "phone", "region_id"};

    static void register(ShopServer server) {
        server.route("GET", "/api/user/info", req -> map("data", profile(req.requireUser())));

        server.route("POST", "/api/user/info/update", req -> {
            JsonObject user = req.requireUser();
            byte[] image = req.files.get("image");
            if (image != null) {
                if (image.length == 0 || ImageIO.read(new ByteArrayInputStream(image)) == null)
                    throw new ShopServer.Failure(422, t(req, "Файл должен быть изображением", "Fayl rasm bo'lishi kerak"));
                JsonObject stored = new JsonObject();
                stored.addProperty("url", req.store.storeImage(image));
                user.add("image", stored);
            }
            return map("data", profile(user));
        });

        server.route("GET", "/api/user/address", req -> {
            JsonObject user = req.requireUser();
            List<JsonObject> sorted = new ArrayList<>();
            for (JsonElement e : addresses(user)) sorted.add(e.getAsJsonObject());
            // the main address first, then the newest
            sorted.sort(Comparator.comparingInt((JsonObject a) -> -a.get("main").getAsInt()).thenComparingInt(a -> -a.get("id").getAsInt()));
            List<Map<String, Object>> out = new ArrayList<>();
            for (JsonObject a : sorted) out.add(address(req.store, a));
            return map("data", out);
        });

        server.route("POST", "/api/user/address/main/{id}", req -> {
            JsonObject user = req.requireUser();
            JsonObject chosen = owned(user, req.intParam("id", 0));
            for (JsonElement e : addresses(user)) e.getAsJsonObject().addProperty("main", 0);
            chosen.addProperty("main", 1);
            return map("success", true, "data", address(req.store, chosen));
        });

        server.route("DELETE", "/api/user/address/delete/{id}", req -> {
            JsonObject user = req.requireUser();
            JsonObject gone = owned(user, req.intParam("id", 0));
            JsonArray list = addresses(user);
            list.remove(gone);
            // the main address gone, the newest one left takes its place
            if (gone.get("main").getAsInt() == 1 && list.size() > 0) {
                JsonObject newest = list.get(0).getAsJsonObject();
                for (JsonElement e : list) if (e.getAsJsonObject().get("id").getAsInt() > newest.get("id").getAsInt()) newest = e.getAsJsonObject();
                newest.addProperty("main", 1);
            }
            return 1;
        });

        server.route("POST", "/api/user/address/add", req -> {
            JsonObject user = req.requireUser();
            JsonObject a = new JsonObject();
            a.addProperty("id", req.store.newId());
            fill(req, a);
            a.addProperty("main", addresses(user).size() == 0 ? 1 : 0);
            a.addProperty("date", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
            addresses(user).add(a);
            return map("success", true, "data", address(req.store, a));
        });

        server.route("PUT", "/api/user/address/update/{id}", req -> {
            JsonObject a = owned(req.requireUser(), req.intParam("id", 0));
            fill(req, a);
            return map("success", true, "data", address(req.store, a));
        });

        // about, terms, privacy (title and body) and signup (with ref_id: whether the form asks for a referrer's id)
        server.route("GET", "/api/pages", req -> {
            JsonObject page = req.store.data.getAsJsonObject("pages").getAsJsonObject(String.valueOf(req.param("type")));
            if (page == null) throw new ShopServer.Failure(404, "No such page");
            JsonObject out = page.deepCopy();
            for (String field : new String[]{"title", "body"}) {
                if ("uz".equals(req.lang()) && out.has(field + "_uz")) out.add(field, out.get(field + "_uz"));
                out.remove(field + "_uz");
            }
            return map("data", out);
        });
    }

    private static String t(ShopServer.Req req, String ru, String uz) {
        return "uz".equals(req.lang()) ? uz : ru;
    }

    private static Map<String, Object> profile(JsonObject user) {
        return map("id", user.get("id").getAsInt(), "first_name", text(user, "first_name"), "last_name", text(user, "last_name"),
                "phone", text(user, "phone"), "email", text(user, "email"), "cashback", user.get("cashback").getAsInt(),
                "image", user.get("image"));
    }

    private static String text(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static JsonArray addresses(JsonObject user) {
        if (!user.has("addresses")) user.add("addresses", new JsonArray());
        return user.getAsJsonArray("addresses");
    }

    private static JsonObject owned(JsonObject user, int id) {
        JsonObject a = Store.find(addresses(user), "id", id);
        if (a == null) throw new ShopServer.Failure(404, "Address " + id + " not found");
        return a;
    }

    /** Validates the address fields as the service does (all required, a full 998 phone, a known district) and sets them. */
    private static void fill(ShopServer.Req req, JsonObject a) {
        for (String field : ADDRESS_FIELDS) {
            String value = req.param(field);
            if (value == null || value.isBlank() || (field.equals("region_id") && req.intParam(field, 0) == 0))
                throw new ShopServer.Failure(422, t(req, "Поле " + field + " обязательно", field + " maydoni to'ldirilishi shart"));
        }
        if (!req.param("phone").matches("998\\d{9}")) throw new ShopServer.Failure(422, t(req, "Номер телефона должен содержать 12 цифр", "Telefon raqami 12 ta raqamdan iborat bo'lishi kerak"));
        if (CartRoutes.region(req.store, req.intParam("region_id", 0)) == null) throw new ShopServer.Failure(422, t(req, "Выбранный район не найден", "Tanlangan tuman topilmadi"));
        for (String field : ADDRESS_FIELDS) {
            if (field.equals("region_id")) a.addProperty(field, req.intParam(field, 0));
            else a.addProperty(field, req.param(field).trim());
        }
    }

    private static Map<String, Object> address(Store store, JsonObject a) {
        JsonObject[] r = CartRoutes.region(store, a.get("region_id").getAsInt());
        JsonObject d = r == null ? null : r[0];
        return map("id", a.get("id").getAsInt(), "name", text(a, "name"), "full_name", text(a, "full_name"),
                "address", text(a, "address"), "phone", text(a, "phone"), "date", text(a, "date"),
                "main", a.get("main").getAsInt(),
                "region", d == null ? null : map("id", d.get("id").getAsInt(), "name", d.get("name").getAsString()));
    }
}
