// Stand-in for the shop's backend: the category tree, device registration, the home screen (sliders, popular
// categories, product groups, brands), the product lists (by category, catalog slug, brand; filters, sort, search,
// paging), the filter options, the quick search, and the news and notifications with their viewed state.
package qualavia.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

import static qualavia.stub.Store.map;

class CatalogRoutes {

    /** Page sizes of the product lists and of the news and notifications lists. */
    static final int PRODUCTS_PER_PAGE = 4, POSTS_PER_PAGE = 10;
    /** How many products a home group shows. */
    static final int GROUP_SIZE = 10;

    static void register(ShopServer server) {
        server.route("GET", "/api/categories", req -> map("data", tree(req.store.list("categories"), req.lang())));

        // the device's record also holds a guest's cart, comparison and viewed marks: it is updated, not replaced
        server.route("POST", "/api/device/create", req -> {
            JsonObject device = req.store.devices.computeIfAbsent(req.device(), d -> new JsonObject());
            device.addProperty("device_type", req.param("device_type"));
            device.addProperty("firebase_token", req.param("device_token"));
            device.addProperty("language", req.lang());
            if (req.user() != null) device.addProperty("user_id", req.user().get("id").getAsInt());
            else device.remove("user_id");
            return map("success", true);
        });

        server.route("GET", "/api/sliders", req -> {
            List<Object> out = new ArrayList<>();
            for (JsonElement e : req.store.list("sliders")) {
                JsonObject s = e.getAsJsonObject();
                out.add(map("image", req.store.imageUrl(s.get("image").getAsString()), "link", s.get("link").getAsString()));
            }
            return map("data", out);
        });

        server.route("GET", "/api/home", req -> {
            Store store = req.store;
            if ("product_request".equals(req.param("group"))) {
                List<Object> groups = new ArrayList<>();
                for (JsonElement e : store.list("home_groups")) {
                    JsonObject g = e.getAsJsonObject();
                    List<JsonObject> found = products(req, g.getAsJsonObject("params")::get);
                    List<Object> items = new ArrayList<>();
                    for (JsonObject p : found.subList(0, Math.min(GROUP_SIZE, found.size()))) items.add(Products.listItem(store, p, req));
                    groups.add(map("name", name(g, req.lang()), "params", g.getAsJsonObject("params"), "product_request", items));
                }
                return map("data", groups);
            }
            String type = req.param("type");
            if ("popular_categories".equals(type)) {
                List<Object> out = new ArrayList<>();
                for (JsonElement id : store.list("popular_categories")) {
                    JsonObject c = find(store.list("categories"), "id", id.getAsString());
                    if (c != null) out.add(map("id", c.get("id").getAsInt(), "name", name(c, req.lang()), "image", store.imageUrl("placeholder.png")));
                }
                return map("data", map("categories", out));
            }
            if ("brand".equals(type)) {
                List<Object> out = new ArrayList<>();
                for (JsonElement id : store.list("home_brands")) {
                    JsonObject b = Store.find(store.list("brands"), "id", id.getAsInt());
                    if (b != null) out.add(map("id", b.get("id").getAsInt(), "name", b.get("name").getAsString(),
                            "slug", b.get("slug").getAsString(), "image", store.imageUrl("placeholder.png")));
                }
                return map("data", map("brands", out));
            }
            throw new ShopServer.Failure(422, "Unknown home section");
        });

        // product_id= or slug= asks for one product's page (ProductRoutes); anything else is a list
        server.route("GET", "/api/products", req -> {
            if (req.param("product_id") != null || notEmpty(req.param("slug")) && req.param("page") == null) return ProductRoutes.detail(req);
            return page(req, products(req, req::param, true), PRODUCTS_PER_PAGE, p -> Products.listItem(req.store, p, req));
        });

        server.route("GET", "/api/catalog/{slug}", req -> {
            JsonObject category = find(req.store.list("categories"), "slug", req.param("slug"));
            if (category == null) throw new ShopServer.Failure(404, "Category not found");
            return page(req, products(req, name -> "category_id".equals(name) ? category.get("id").getAsString()
                    : "slug".equals(name) ? null : req.param(name), true), PRODUCTS_PER_PAGE, p -> Products.listItem(req.store, p, req));
        });

        server.route("GET", "/api/brands/{slug}", req -> {
            JsonObject brand = Store.find(req.store.list("brands"), "slug", req.param("slug"));
            if (brand == null) throw new ShopServer.Failure(404, "Brand not found");
            return page(req, products(req, name -> "brand_id".equals(name) ? brand.get("id").getAsString()
                    : "slug".equals(name) ? null : req.param(name), true), PRODUCTS_PER_PAGE, p -> Products.listItem(req.store, p, req));
        });

        // the choices for the products in scope (category / catalog slug / brand / discount): their price range,
        // their brands and the feature values they have
        server.route("GET", "/api/filter/options", req -> {
            List<JsonObject> scope = products(req, name -> name.equals("category_id") || name.equals("slug")
                    || name.equals("brand_id") || name.equals("discount") ? req.param(name) : null);
            int min = 0, max = 0;
            Set<Integer> brandIds = new HashSet<>(), valueIds = new HashSet<>();
            for (JsonObject p : scope) {
                int price = Products.discounted(p);
                min = min == 0 && max == 0 ? price : Math.min(min, price);
                max = Math.max(max, price);
                brandIds.add(p.get("brand_id").getAsInt());
                for (JsonElement f : p.getAsJsonArray("features")) valueIds.add(f.getAsJsonObject().get("feature_value_id").getAsInt());
            }
            List<Object> brands = new ArrayList<>(), features = new ArrayList<>();
            for (JsonElement e : req.store.list("brands")) {
                JsonObject b = e.getAsJsonObject();
                if (brandIds.contains(b.get("id").getAsInt())) brands.add(map("id", b.get("id").getAsInt(), "name", b.get("name").getAsString()));
            }
            for (JsonElement e : req.store.list("features")) {
                JsonObject f = e.getAsJsonObject();
                List<Object> values = new ArrayList<>();
                for (JsonElement v : f.getAsJsonArray("values")) {
                    if (valueIds.contains(v.getAsJsonObject().get("id").getAsInt())) {
                        values.add(map("id", v.getAsJsonObject().get("id").getAsInt(), "value", v.getAsJsonObject().get("value").getAsString()));
                    }
                }
                if (!values.isEmpty()) features.add(map("id", f.get("id").getAsInt(), "name", name(f, req.lang()), "values", values));
            }
            return map("price", map("min", min, "max", max), "brands", brands, "features", features);
        });

        // the quick search: products whose name holds every word typed, at most `limit`
        server.route("GET", "/api/search", req -> {
            String search = req.param("search") == null ? "" : req.param("search").trim();
            List<Object> out = new ArrayList<>();
            if (!search.isEmpty()) {
                for (JsonObject p : products(req, name -> "search".equals(name) ? search : null)) {
                    if (out.size() == req.intParam("limit", 30)) break;
                    out.add(map("id", p.get("id").getAsInt(), "name", p.get("name").getAsString(),
                            "image", p.get("images").getAsInt() > 0 ? req.store.imageUrl("placeholder.png") : null));
                }
            }
            return map("products", out);
        });

        // news: post_id= is one post (and marks it viewed for the caller); otherwise a page, newest first;
        // new=1 keeps the ones the caller has not viewed
        server.route("GET", "/api/posts", req -> {
            JsonArray viewed = viewed(req, "viewed_posts");
            if (req.param("post_id") != null) {
                JsonObject post = Store.find(req.store.list("posts"), "id", req.intParam("post_id", 0));
                if (post == null) throw new ShopServer.Failure(404, "Post not found");
                if (!Products.contains(viewed, post.get("id").getAsInt())) viewed.add(post.get("id").getAsInt());
                return map("data", map("id", post.get("id").getAsInt(), "title", text(post, "title", req.lang()),
                        "description", text(post, "description", req.lang()), "created_at", post.get("created_at").getAsString(),
                        "image", map("url", req.store.imageUrl("placeholder.png"))));
            }
            return page(req, newestUnviewed(req, "posts", viewed), POSTS_PER_PAGE, post -> map("id", post.get("id").getAsInt(),
                    "title", text(post, "title", req.lang()), "description_short", text(post, "description_short", req.lang()),
                    "image", map("url", req.store.imageUrl("placeholder.png")), "created_at", post.get("created_at").getAsString(),
                    "viewed", Products.contains(viewed, post.get("id").getAsInt()) ? 1 : 0));
        });

        // notifications: notification_id= is one (new=1 marks it viewed for the caller); otherwise a page, newest
        // first; new=1 keeps the ones the caller has not viewed
        server.route("GET", "/api/notifications", req -> {
            JsonArray viewed = viewed(req, "viewed_notifications");
            if (req.param("notification_id") != null) {
                JsonObject note = Store.find(req.store.list("notifications"), "id", req.intParam("notification_id", 0));
                if (note == null) throw new ShopServer.Failure(404, "Notification not found");
                if (req.intParam("new", 0) == 1 && !Products.contains(viewed, note.get("id").getAsInt())) viewed.add(note.get("id").getAsInt());
                return map("data", note(req, note, viewed));
            }
            return page(req, newestUnviewed(req, "notifications", viewed), POSTS_PER_PAGE, note -> note(req, note, viewed));
        });
    }

    /**
     * The products that match the query (read through `param`): category_id (with its subcategories) or the
     * catalog slug, brand_id, min_price/max_price (the price after discount), discount=1, search (every word in the name);
     * sort=price with asc=1 (cheapest first) or asc=0, otherwise in the catalogue's order.
     */
    static List<JsonObject> products(ShopServer.Req req, Function<String, Object> param) {
        return products(req, param, false);
    }

    /** With `chosen`, also the choices of the request: brand_ids[i] (any of them) and feature_value_ids[i] (for each feature, any of its values). */
    static List<JsonObject> products(ShopServer.Req req, Function<String, Object> param, boolean chosen) {
        Store store = req.store;
        Set<Integer> categories = null;
        String slug = str(param.apply("slug"));
        JsonObject category = notEmpty(slug) ? find(store.list("categories"), "slug", slug)
                : notEmpty(str(param.apply("category_id"))) ? find(store.list("categories"), "id", str(param.apply("category_id"))) : null;
        if (notEmpty(slug) || notEmpty(str(param.apply("category_id")))) {
            categories = new HashSet<>();
            if (category != null) collect(category, categories);
        }
        Set<Integer> brands = chosen ? ids(req, "brand_ids") : Set.of();
        if (notEmpty(str(param.apply("brand_id")))) brands = Set.of(Integer.parseInt(str(param.apply("brand_id"))));
        Map<Integer, Set<Integer>> values = new LinkedHashMap<>();
        for (int valueId : chosen ? ids(req, "feature_value_ids") : Set.<Integer>of()) {
            for (JsonElement f : store.list("features")) {
                if (Store.find(f.getAsJsonObject().getAsJsonArray("values"), "id", valueId) != null) {
                    values.computeIfAbsent(f.getAsJsonObject().get("id").getAsInt(), k -> new HashSet<>()).add(valueId);
                }
            }
        }
        int min = number(param.apply("min_price")), max = number(param.apply("max_price"));
        boolean discount = number(param.apply("discount")) == 1;
        String[] words = str(param.apply("search")) == null ? new String[0] : str(param.apply("search")).toLowerCase(Locale.ROOT).trim().split("\\s+");

        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : store.list("products")) {
            JsonObject p = e.getAsJsonObject();
            int price = Products.discounted(p);
            if (categories != null && !categories.contains(p.get("category_id").getAsInt())) continue;
            if (!brands.isEmpty() && !brands.contains(p.get("brand_id").getAsInt())) continue;
            if (!hasValues(p, values)) continue;
            if (price < min || max > 0 && price > max) continue;
            if (discount && p.get("discount_percent").getAsInt() == 0) continue;
            String name = p.get("name").getAsString().toLowerCase(Locale.ROOT);
            boolean named = true;
            for (String w : words) named &= name.contains(w);
            if (!named) continue;
            out.add(p);
        }
        if ("price".equals(str(param.apply("sort")))) {
            Comparator<JsonObject> byPrice = Comparator.comparingInt(Products::discounted);
            out.sort(number(param.apply("asc")) == 1 ? byPrice : byPrice.reversed());
        }
        return out;
    }

    /** One page of a list, with the paging data (meta: current_page, last_page, per_page, total). */
    static Object page(ShopServer.Req req, List<JsonObject> all, int perPage, Function<JsonObject, Object> render) {
        int page = Math.max(1, req.intParam("page", 1)), last = Math.max(1, (all.size() + perPage - 1) / perPage);
        List<Object> data = new ArrayList<>();
        for (int i = (page - 1) * perPage; i < Math.min(all.size(), page * perPage); i++) data.add(render.apply(all.get(i)));
        return map("data", data, "meta", map("current_page", page, "last_page", last, "per_page", perPage, "total", all.size()));
    }

    /** Every feature chosen is met by one of its chosen values. */
    static boolean hasValues(JsonObject p, Map<Integer, Set<Integer>> chosen) {
        for (Set<Integer> anyOf : chosen.values()) {
            boolean has = false;
            for (JsonElement f : p.getAsJsonArray("features")) has |= anyOf.contains(f.getAsJsonObject().get("feature_value_id").getAsInt());
            if (!has) return false;
        }
        return true;
    }

    /** The ids sent as name[0], name[1], ... */
    static Set<Integer> ids(ShopServer.Req req, String name) {
        Set<Integer> out = new HashSet<>();
        for (Map.Entry<String, String> e : req.params.entrySet()) {
            if (e.getKey().startsWith(name + "[") && notEmpty(e.getValue())) out.add((int) Double.parseDouble(e.getValue()));
        }
        return out;
    }

    /** The caller's viewed ids of a kind (on the user, or on the device for a guest). */
    static JsonArray viewed(ShopServer.Req req, String kind) {
        JsonObject owner = Products.owner(req.store, req);
        if (!owner.has(kind)) owner.add(kind, new JsonArray());
        return owner.getAsJsonArray(kind);
    }

    static List<JsonObject> newestUnviewed(ShopServer.Req req, String list, JsonArray viewed) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : req.store.list(list)) {
            JsonObject o = e.getAsJsonObject();
            if (req.intParam("new", 0) != 1 || !Products.contains(viewed, o.get("id").getAsInt())) out.add(o);
        }
        out.sort(Comparator.comparing((JsonObject o) -> o.get("created_at").getAsString()).reversed());
        return out;
    }

    static Map<String, Object> note(ShopServer.Req req, JsonObject note, JsonArray viewed) {
        return map("id", note.get("id").getAsInt(), "title", text(note, "title", req.lang()),
                "description", text(note, "description", req.lang()), "created_at", note.get("created_at").getAsString(),
                "viewed", Products.contains(viewed, note.get("id").getAsInt()) ? 1 : 0);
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

    /** A category anywhere in the tree by a field's value. */
    static JsonObject find(JsonArray tree, String field, String value) {
        JsonObject here = Store.find(tree, field, value);
        if (here != null) return here;
        for (JsonElement e : tree) {
            JsonObject below = find(e.getAsJsonObject().getAsJsonArray("childs"), field, value);
            if (below != null) return below;
        }
        return null;
    }

    static void collect(JsonObject category, Set<Integer> ids) {
        ids.add(category.get("id").getAsInt());
        for (JsonElement e : category.getAsJsonArray("childs")) collect(e.getAsJsonObject(), ids);
    }

    /** A name in the caller's language ("name_uz" where there is one), Russian otherwise. */
    static String name(JsonObject o, String lang) {
        return text(o, "name", lang);
    }

    /** A text field in the caller's language (field_uz where there is one), Russian otherwise. */
    static String text(JsonObject o, String field, String lang) {
        JsonElement uz = o.get(field + "_uz");
        return "uz".equals(lang) && uz != null ? uz.getAsString() : o.get(field).getAsString();
    }

    static String str(Object o) {
        return o == null ? null : o instanceof JsonElement ? ((JsonElement) o).getAsString() : o.toString();
    }

    static int number(Object o) {
        String s = str(o);
        try {
            return s == null || s.isEmpty() ? 0 : (int) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static boolean notEmpty(String s) {
        return s != null && !s.isEmpty();
    }
}
