// Stand-in for the shop's backend: the category tree and device registration.
package qualavia.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static qualavia.stub.Store.map;

class CatalogRoutes {

    static void register(ShopServer server) {
        server.route("GET", "/api/categories", req -> map("data", tree(req.store.list("categories"), req.lang())));

        server.route("POST", "/api/device/create", req -> {
            JsonObject device = new JsonObject();
            device.addProperty("device_type", req.param("device_type"));
            device.addProperty("firebase_token", req.param("device_token"));
            device.addProperty("language", req.lang());
            if (req.user() != null) device.addProperty("user_id", req.user().get("id").getAsInt());
            req.store.devices.put(req.device(), device);
            return map("success", true);
        });
    }

    /** The category tree in the caller's language: id, name, childs. */
    static List<Map<String, Object>> tree(JsonArray categories, String lang) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (JsonElement e : categories) {
            JsonObject c = e.getAsJsonObject();
            out.add(map("id", c.get("id").getAsInt(), "slug", c.get("slug").getAsString(), "name", name(c, lang),
                    "childs", tree(c.getAsJsonArray("childs"), lang)));
        }
        return out;
    }

    /** A name in the caller's language ("name_uz" where there is one), Russian otherwise. */
    static String name(JsonObject o, String lang) {
        JsonElement uz = o.get("name_uz");
        return "uz".equals(lang) && uz != null ? uz.getAsString() : o.get("name").getAsString();
    }
}
