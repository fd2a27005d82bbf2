// Stand-in for the shop's backend: the product data as the API answers it (prices, discounts, shop, images),
// shared by the route classes.
package qualavia.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static qualavia.stub.Store.map;

class Products {

    static JsonObject byId(Store store, int id) {
        return Store.find(store.list("products"), "id", id);
    }

    static JsonObject bySlug(Store store, String slug) {
        return Store.find(store.list("products"), "slug", slug);
    }

    static JsonObject byItemShop(Store store, int itemShopId) {
        return Store.find(store.list("products"), "item_shop_id", itemShopId);
    }

    static int price(JsonObject p) {
        return p.get("price").getAsInt();
    }

    /** The price after the product's discount. */
    static int discounted(JsonObject p) {
        return price(p) - discountAmount(p);
    }

    static int discountAmount(JsonObject p) {
        return price(p) * p.get("discount_percent").getAsInt() / 100;
    }

    /** The lowest monthly payment among the instalment partners' plans (0 when there are none). */
    static int monthly(Store store, JsonObject p) {
        int best = 0;
        for (Map<String, Object> plan : plans(store, p)) {
            int m = (Integer) plan.get("monthly_price");
            if (best == 0 || m < best) best = m;
        }
        return best;
    }

    /** Every partner plan for the product: id, month, percent, monthly_price, total. */
    static List<Map<String, Object>> plans(Store store, JsonObject p) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (JsonElement partner : store.list("partners")) out.addAll(partnerPlans(partner.getAsJsonObject(), discounted(p)));
        return out;
    }

    static List<Map<String, Object>> partnerPlans(JsonObject partner, int amount) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (JsonElement e : partner.getAsJsonArray("plans")) {
            JsonObject plan = e.getAsJsonObject();
            int month = plan.get("month").getAsInt(), percent = plan.get("percent").getAsInt();
            int total = amount + amount * percent / 100;
            out.add(map("id", plan.get("id").getAsInt(), "month", month, "percent", percent,
                    "monthly_price", total / month, "total", total));
        }
        return out;
    }

    /** The partners with their plans for an amount: name, price_with_partners. */
    static List<Map<String, Object>> partners(Store store, int amount) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (JsonElement e : store.list("partners")) {
            JsonObject partner = e.getAsJsonObject();
            out.add(map("id", partner.get("id").getAsInt(), "name", partner.get("name").getAsString(),
                    "price_with_partners", partnerPlans(partner, amount)));
        }
        return out;
    }

    static Map<String, Object> discount(JsonObject p) {
        int percent = p.get("discount_percent").getAsInt();
        return percent == 0 ? null : map("percent", percent, "price", discounted(p));
    }

    /** The shop offer ("random_shop") of a product. */
    static Map<String, Object> shop(Store store, JsonObject p) {
        return map("item_shop_id", p.get("item_shop_id").getAsInt(), "price", price(p),
                "monthly_price", monthly(store, p), "quantity", p.get("quantity").getAsInt(),
                "bs_quant", p.get("bs_quant").getAsInt(), "discount", discount(p));
    }

    /** Image URLs of every size (all the blank placeholder the stand-in serves). */
    static List<Map<String, Object>> images(Store store, JsonObject p) {
        List<Map<String, Object>> out = new ArrayList<>();
        String url = store.imageUrl("placeholder.png");
        for (int i = 0; i < p.get("images").getAsInt(); i++) {
            out.add(map("url", url, "types", map("small_default", url, "medium_default", url,
                    "home_default", url, "large_default", url)));
        }
        return out;
    }

    /** A product as the lists answer it, with the caller's cart and comparison state. */
    static Map<String, Object> listItem(Store store, JsonObject p, ShopServer.Req req) {
        int id = p.get("id").getAsInt();
        return map("id", id, "slug", p.get("slug").getAsString(), "name", p.get("name").getAsString(),
                "rating", p.get("rating").getAsInt(), "reviews_count", p.get("reviews_count").getAsInt(),
                "is_in_comparison", contains(comparison(store, req), id) ? 1 : 0,
                "is_in_cart", inCart(store, req, p.get("item_shop_id").getAsInt()) ? 1 : 0,
                "random_shop", shop(store, p), "images", images(store, p));
    }

    /** The caller's comparison list (product ids): the user's, or the device's for a guest. */
    static JsonArray comparison(Store store, ShopServer.Req req) {
        return owner(store, req).getAsJsonArray("comparison");
    }

    /** The caller's cart (items: item_shop_id, quantity, partner_installment_id): the user's or the device's. */
    static JsonArray cart(Store store, ShopServer.Req req) {
        return owner(store, req).getAsJsonArray("cart");
    }

    static boolean inCart(Store store, ShopServer.Req req, int itemShopId) {
        for (JsonElement e : cart(store, req)) {
            if (e.getAsJsonObject().get("item_shop_id").getAsInt() == itemShopId) return true;
        }
        return false;
    }

    /** The record that owns the caller's cart and comparison: the user, or the device for a guest. */
    static JsonObject owner(Store store, ShopServer.Req req) {
        JsonObject owner = req.user();
        if (owner == null) {
            owner = store.devices.computeIfAbsent(req.device(), d -> new JsonObject());
        }
        if (!owner.has("cart")) owner.add("cart", new JsonArray());
        if (!owner.has("comparison")) owner.add("comparison", new JsonArray());
        return owner;
    }

    static boolean contains(JsonArray array, int value) {
        for (JsonElement e : array) if (e.getAsInt() == value) return true;
        return false;
    }
}
