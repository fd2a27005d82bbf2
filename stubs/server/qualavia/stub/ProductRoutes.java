// Stand-in for the shop's backend: the product page (by id or slug), similar and related products, the user's
// favourites, the comparison (toggle with a per-category limit, classes, the feature table) and call-back requests.
package qualavia.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiPredicate;

import static qualavia.stub.Store.map;

class ProductRoutes {

    static final int PER_PAGE = 10;

    static void register(ShopServer server) {
        // similar: the same category; related: the same brand in other categories
        server.route("GET", "/api/products/similar", req -> {
            JsonObject p = product(req);
            return page(req, p, (o, q) -> o.get("category_id").getAsInt() == q.get("category_id").getAsInt());
        });
        server.route("GET", "/api/products/related", req -> {
            JsonObject p = product(req);
            return page(req, p, (o, q) -> o.get("brand_id").getAsInt() == q.get("brand_id").getAsInt()
                    && o.get("category_id").getAsInt() != q.get("category_id").getAsInt());
        });

        server.route("GET", "/api/user/favorites", req -> {
            List<Object> out = new ArrayList<>();
            for (JsonElement e : favorites(req.requireUser())) {
                JsonObject p = Products.byId(req.store, e.getAsInt());
                if (p != null) out.add(Products.listItem(req.store, p, req));
            }
            return map("data", out);
        });

        server.route("POST", "/api/user/favorites/toggle", req -> {
            JsonArray favorites = favorites(req.requireUser());
            int id = product(req).get("id").getAsInt();
            return map("attached", toggle(favorites, id) ? 1 : 0, "product_id", id);
        });

        server.route("POST", "/api/comparison/toggle", req -> {
            JsonObject p = product(req);
            JsonArray comparison = Products.comparison(req.store, req);
            int id = p.get("id").getAsInt(), limit = req.store.data.get("comparison_limit").getAsInt();
            if (!Products.contains(comparison, id) && inCategory(req.store, comparison, p.get("category_id").getAsInt()).size() >= limit) {
                throw new ShopServer.Failure(422, CartRoutes.msg(req, "В сравнении может быть не более " + limit + " товаров одной категории",
                        "Bir toifadagi " + limit + " tadan ortiq mahsulotni solishtirib bo'lmaydi"));
            }
            return map("attached", toggle(comparison, id) ? 1 : 0, "product_id", id);
        });

        // the categories of the compared products, in the order they were added
        server.route("GET", "/api/comparison/classes", req -> {
            Map<Integer, Integer> counts = new LinkedHashMap<>();
            for (JsonElement e : Products.comparison(req.store, req)) {
                JsonObject p = Products.byId(req.store, e.getAsInt());
                if (p != null) counts.merge(p.get("category_id").getAsInt(), 1, Integer::sum);
            }
            List<Object> classes = new ArrayList<>();
            counts.forEach((category, count) -> classes.add(map("id", category,
                    "name", CatalogRoutes.name(category(req.store.list("categories"), category), req.lang()), "product_count", count)));
            return map("data", map("classes", classes));
        });

        // the table: the class's compared products and, for every feature any of them has, a value per product
        server.route("GET", "/api/comparison/features", req -> {
            List<JsonObject> products = inCategory(req.store, Products.comparison(req.store, req), req.intParam("class_id", 0));
            List<Object> rendered = new ArrayList<>(), features = new ArrayList<>();
            for (JsonObject p : products) rendered.add(Products.listItem(req.store, p, req));
            for (JsonElement f : req.store.list("features")) {
                JsonObject feature = f.getAsJsonObject();
                List<Object> values = new ArrayList<>();
                boolean any = false;
                for (JsonObject p : products) {
                    JsonObject value = value(p, feature);
                    any |= value != null;
                    values.add(map("feature_id", feature.get("id").getAsInt(), "product_id", p.get("id").getAsInt(),
                            "feature_value_id", value == null ? null : value.get("id").getAsInt(),
                            "value", value == null ? null : value.get("value").getAsString()));
                }
                if (any) features.add(map("name", CatalogRoutes.name(feature, req.lang()), "values", values));
            }
            return map("data", map("products", rendered, "features", features));
        });

        server.route("POST", "/api/call_request/send", req -> {
            String name = req.param("name") == null ? "" : req.param("name").trim();
            String phone = req.param("phone") == null ? "" : req.param("phone");
            if (name.isEmpty()) throw new ShopServer.Failure(422, CartRoutes.msg(req, "Укажите имя", "Ismingizni kiriting"));
            if (!phone.matches("998\\d{9}")) {
                throw new ShopServer.Failure(422, CartRoutes.msg(req, "Неверный номер телефона", "Telefon raqami noto'g'ri"));
            }
            JsonObject p = product(req);
            JsonObject call = new JsonObject();
            call.addProperty("id", req.store.newId());
            call.addProperty("name", name);
            call.addProperty("phone", phone);
            call.addProperty("product_id", p.get("id").getAsInt());
            call.addProperty("created_at", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
            req.store.list("call_requests").add(call);
            return map("success", true, "data", call);
        });
    }

    /** GET /api/products?product_id= or ?slug=: the product page for the caller. */
    static Object detail(ShopServer.Req req) {
        Store store = req.store;
        JsonObject p = product(req);
        int id = p.get("id").getAsInt();
        JsonObject user = req.user();
        String slug = p.get("slug").getAsString();
        JsonObject brand = Store.find(store.list("brands"), "id", p.get("brand_id").getAsInt());
        List<Object> features = new ArrayList<>();
        for (JsonElement e : p.getAsJsonArray("features")) {
            JsonObject feature = Store.find(store.list("features"), "id", e.getAsJsonObject().get("feature_id").getAsInt());
            JsonObject value = value(p, feature);
            features.add(map("name", CatalogRoutes.name(feature, req.lang()), "value", value.get("value").getAsString()));
        }
        Map<String, Object> shop = Products.shop(store, p);
        shop.put("partners", Products.partners(store, Products.discounted(p)));
        return map("data", map("id", id, "slug", slug, "name", p.get("name").getAsString(),
                "web_url", "https://shop.example/productPage/" + slug,
                "description_filtered", p.get("description").getAsString().replaceAll("<[^>]*>", "").trim(),
                "rating", p.get("rating").getAsInt(), "reviews_count", p.get("reviews_count").getAsInt(),
                "is_in_cart", Products.inCart(store, req, p.get("item_shop_id").getAsInt()) ? 1 : 0,
                "is_in_comparison", Products.contains(Products.comparison(store, req), id) ? 1 : 0,
                "favorite", user != null && Products.contains(favorites(user), id) ? 1 : 0,
                "cashback", Products.discounted(p) * p.get("cashback_percent").getAsInt() / 100,
                "brand", map("id", brand.get("id").getAsInt(), "name", brand.get("name").getAsString(), "slug", brand.get("slug").getAsString()),
                "features", features, "images", Products.images(store, p), "random_shop", shop));
    }

    /** The product named by product_id or slug; 404 when there is none. */
    static JsonObject product(ShopServer.Req req) {
        String slug = req.param("slug");
        JsonObject p = slug != null && !slug.isEmpty() ? Products.bySlug(req.store, slug) : Products.byId(req.store, req.intParam("product_id", 0));
        if (p == null) throw new ShopServer.Failure(404, CartRoutes.msg(req, "Товар не найден", "Mahsulot topilmadi"));
        return p;
    }

    /** One page of the other products that match the product. */
    static Object page(ShopServer.Req req, JsonObject p, BiPredicate<JsonObject, JsonObject> matches) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : req.store.list("products")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("id").getAsInt() != p.get("id").getAsInt() && matches.test(o, p)) all.add(o);
        }
        int page = Math.max(1, req.intParam("page", 1)), last = Math.max(1, (all.size() + PER_PAGE - 1) / PER_PAGE);
        List<Object> data = new ArrayList<>();
        for (int i = (page - 1) * PER_PAGE; i < Math.min(all.size(), page * PER_PAGE); i++) {
            data.add(Products.listItem(req.store, all.get(i), req));
        }
        return map("data", data, "meta", map("current_page", page, "last_page", last, "per_page", PER_PAGE, "total", all.size()));
    }

    static JsonArray favorites(JsonObject user) {
        if (!user.has("favorites")) user.add("favorites", new JsonArray());
        return user.getAsJsonArray("favorites");
    }

    /** Adds the id when absent (true), removes it when present (false). */
    static boolean toggle(JsonArray ids, int id) {
        for (int i = 0; i < ids.size(); i++) {
            if (ids.get(i).getAsInt() == id) {
                ids.remove(i);
                return false;
            }
        }
        ids.add(id);
        return true;
    }

    static List<JsonObject> inCategory(Store store, JsonArray ids, int categoryId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : ids) {
            JsonObject p = Products.byId(store, e.getAsInt());
            if (p != null && p.get("category_id").getAsInt() == categoryId) out.add(p);
        }
        return out;
    }

    /** The product's value of a feature, or null. */
    static JsonObject value(JsonObject p, JsonObject feature) {
        JsonObject own = Store.find(p.getAsJsonArray("features"), "feature_id", feature.get("id").getAsInt());
        return own == null ? null : Store.find(feature.getAsJsonArray("values"), "id", own.get("feature_value_id").getAsInt());
    }

    static JsonObject category(JsonArray tree, int id) {
        for (JsonElement e : tree) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("id").getAsInt() == id) return c;
            JsonObject child = category(c.getAsJsonArray("childs"), id);
            if (child != null) return child;
        }
        return null;
    }
}
