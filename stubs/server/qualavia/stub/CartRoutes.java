// Stand-in for the shop's backend: the cart (items, coupon, cashback, instalment partner, totals), the checkout
// lists (deliveries, payments, cities), orders (create, show, the user's list, payment change) and the
// CartUpdated broadcast on the user's channel.
package qualavia.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static qualavia.stub.Store.map;

class CartRoutes {

    static final int PICKUP = 1, INSTALMENT = 9;

    static void register(ShopServer server) {
        server.route("GET", "/api/cart/show", req -> {
            JsonObject owner = Products.owner(req.store, req);
            if (req.param("code") != null) applyCoupon(req, owner, req.param("code"));
            if (req.param("cashback") != null) applyCashback(req, owner, req.param("cashback"));
            return map("data", cart(req.store, owner));
        });

        server.route("POST", "/api/cart/add", req -> {
            JsonObject owner = Products.owner(req.store, req);
            int itemShopId = req.intParam("item_shop_id", 0), quantity = req.intParam("quantity", 1);
            JsonObject p = Products.byItemShop(req.store, itemShopId);
            if (p == null) throw new ShopServer.Failure(422, msg(req, "Товар не найден", "Mahsulot topilmadi"));
            int stock = p.get("quantity").getAsInt();
            if (quantity < 1) throw new ShopServer.Failure(422, msg(req, "Неверное количество", "Noto'g'ri miqdor"));
            if (quantity > stock) {
                throw new ShopServer.Failure(422, msg(req, "Осталось не более " + stock + " шт.", "Faqat " + stock + " dona qoldi"));
            }
            JsonObject item = item(owner, itemShopId);
            if (item == null) {
                item = new JsonObject();
                item.addProperty("item_shop_id", itemShopId);
                owner.getAsJsonArray("cart").add(item);
            }
            item.addProperty("quantity", quantity);
            int plan = req.intParam("partner_installment_id", 0);
            if (plan != 0) {
                if (plan(req.store, plan) == null) throw new ShopServer.Failure(422, msg(req, "Тариф рассрочки не найден", "Muddatli to'lov tarifi topilmadi"));
                item.addProperty("partner_installment_id", plan);
            }
            return changed(req, owner);
        });

        server.route("DELETE", "/api/cart/delete", req -> {
            JsonObject owner = Products.owner(req.store, req);
            JsonObject item = item(owner, req.intParam("item_shop_id", 0));
            if (item == null) throw new ShopServer.Failure(422, msg(req, "Товара нет в корзине", "Mahsulot savatda yo'q"));
            owner.getAsJsonArray("cart").remove(item);
            if (owner.getAsJsonArray("cart").size() == 0) {
                owner.remove("coupon");
                owner.remove("used_cashback");
            }
            return changed(req, owner);
        });

        // The instalment plan (partner_installment_id: a plan id) for the whole cart.
        server.route("POST", "/api/cart/update-partner", req -> {
            JsonObject owner = Products.owner(req.store, req);
            int plan = req.intParam("partner_installment_id", 0);
            if (plan(req.store, plan) == null) throw new ShopServer.Failure(422, msg(req, "Тариф рассрочки не найден", "Muddatli to'lov tarifi topilmadi"));
            for (JsonElement e : owner.getAsJsonArray("cart")) e.getAsJsonObject().addProperty("partner_installment_id", plan);
            owner.remove("coupon");
            owner.remove("used_cashback");
            return changed(req, owner);
        });

        // A payment other than instalments: the cart is paid in full, so its instalment plans are dropped.
        server.route("POST", "/api/cart/update-partner-with-payment", req -> {
            JsonObject owner = Products.owner(req.store, req);
            int payment = req.intParam("payment_id", 0);
            if (Store.find(req.store.list("payments"), "id", payment) == null) {
                throw new ShopServer.Failure(422, msg(req, "Способ оплаты не найден", "To'lov usuli topilmadi"));
            }
            if (payment != INSTALMENT) {
                for (JsonElement e : owner.getAsJsonArray("cart")) e.getAsJsonObject().remove("partner_installment_id");
            }
            return changed(req, owner);
        });

        server.route("GET", "/api/order/deliveries", req -> {
            int cartSum = cartTotals(req.store, Products.owner(req.store, req)).total;
            List<Object> out = new ArrayList<>();
            for (JsonElement e : req.store.list("deliveries")) {
                JsonObject d = e.getAsJsonObject();
                out.add(map("id", d.get("id").getAsInt(), "name", CatalogRoutes.name(d, req.lang()),
                        "description", description(req, d), "price", deliveryPrice(req.store, d, cartSum)));
            }
            return map("data", out);
        });

        server.route("GET", "/api/order/payments", req -> {
            List<Object> out = new ArrayList<>();
            for (JsonElement e : req.store.list("payments")) {
                JsonObject p = e.getAsJsonObject();
                out.add(map("id", p.get("id").getAsInt(), "name", CatalogRoutes.name(p, req.lang())));
            }
            return map("data", out);
        });

        server.route("GET", "/api/cities", req -> {
            List<Object> out = new ArrayList<>();
            for (JsonElement e : req.store.list("cities")) {
                JsonObject c = e.getAsJsonObject();
                List<Object> regions = new ArrayList<>();
                for (JsonElement r : c.getAsJsonArray("regions")) {
                    regions.add(map("id", r.getAsJsonObject().get("id").getAsInt(), "name", CatalogRoutes.name(r.getAsJsonObject(), req.lang())));
                }
                out.add(map("id", c.get("id").getAsInt(), "name", CatalogRoutes.name(c, req.lang()), "regions", regions));
            }
            return map("data", out);
        });

        registerOrders(server);
    }

    // ---- the cart

    static String msg(ShopServer.Req req, String ru, String uz) {
        return "uz".equals(req.lang()) ? uz : ru;
    }

    static JsonObject item(JsonObject owner, int itemShopId) {
        return Store.find(owner.getAsJsonArray("cart"), "item_shop_id", itemShopId);
    }

    /** A plan of a partner: {plan, partner}, or null. */
    static JsonObject[] plan(Store store, int planId) {
        for (JsonElement e : store.list("partners")) {
            JsonObject plan = Store.find(e.getAsJsonObject().getAsJsonArray("plans"), "id", planId);
            if (plan != null) return new JsonObject[]{plan, e.getAsJsonObject()};
        }
        return null;
    }

    /** The answer to a cart change; a signed-in user's other screens hear of it on the user's channel. */
    static Object changed(ShopServer.Req req, JsonObject owner) {
        owner.addProperty("updated_at", now());
        Map<String, Object> cart = cart(req.store, owner);
        JsonObject user = req.user();
        if (user != null) {
            req.store.events.send(user.get("id").getAsInt(), "App\\Events\\User\\CartUpdated",
                    map("total_count", cart.get("total_count"), "updated_at", cart.get("updated_at")));
        }
        return map("data", cart);
    }

    static void applyCoupon(ShopServer.Req req, JsonObject owner, String code) {
        JsonObject coupon = null;
        for (JsonElement e : req.store.list("coupons")) {
            if (e.getAsJsonObject().get("code").getAsString().equalsIgnoreCase(code.trim())) coupon = e.getAsJsonObject();
        }
        if (coupon == null) throw new ShopServer.Failure(422, msg(req, "Купон не найден или недействителен", "Kupon topilmadi yoki yaroqsiz"));
        if (owner.getAsJsonArray("cart").size() == 0) throw new ShopServer.Failure(422, msg(req, "Корзина пуста", "Savat bo'sh"));
        owner.addProperty("coupon", coupon.get("code").getAsString());
    }

    static void applyCashback(ShopServer.Req req, JsonObject owner, String value) {
        JsonObject user = req.user();
        if (user == null) throw new ShopServer.Failure(422, msg(req, "Кешбэк доступен после входа", "Keshbek kirgandan so'ng mavjud"));
        int amount;
        try {
            amount = Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            throw new ShopServer.Failure(422, msg(req, "Введите сумму кешбэка", "Keshbek summasini kiriting"));
        }
        if (amount < 0) throw new ShopServer.Failure(422, msg(req, "Введите сумму кешбэка", "Keshbek summasini kiriting"));
        if (amount > user.get("cashback").getAsInt()) {
            throw new ShopServer.Failure(422, msg(req, "Сумма превышает ваш кешбэк", "Summa keshbekingizdan oshadi"));
        }
        owner.addProperty("used_cashback", 0);
        if (amount > cartTotals(req.store, owner).withDiscount) {
            throw new ShopServer.Failure(422, msg(req, "Сумма превышает стоимость заказа", "Summa buyurtma narxidan oshadi"));
        }
        owner.addProperty("used_cashback", amount);
    }

    /** The sums of a cart. */
    static class Totals {
        int total, discount, coupon, cashback, withDiscount, pickupDiscount, monthly, potentialCashback, count;
        /** the part paid in full (no instalment plan): coupon, cashback and the pickup discount apply to it */
        int fullPrice;
        List<Map<String, Object>> items = new ArrayList<>();
        JsonObject[] selectedPlan;
    }

    static JsonObject coupon(Store store, JsonObject owner) {
        return owner.has("coupon") ? Store.find(store.list("coupons"), "code", owner.get("coupon").getAsString()) : null;
    }

    static Totals cartTotals(Store store, JsonObject owner) {
        Totals t = new Totals();
        JsonObject coupon = coupon(store, owner);
        int pickupPercent = store.data.has("pickup_discount_percent") ? store.data.get("pickup_discount_percent").getAsInt() : 0;
        for (JsonElement e : owner.getAsJsonArray("cart")) {
            JsonObject it = e.getAsJsonObject();
            // an order's item: the product as it was bought
            JsonObject p = it.has("product") ? it.getAsJsonObject("product") : Products.byItemShop(store, it.get("item_shop_id").getAsInt());
            int qty = it.get("quantity").getAsInt(), stock = p.get("quantity").getAsInt();
            int lineTotal = Products.price(p) * qty, lineDiscounted = Products.discounted(p) * qty;
            JsonObject[] plan = it.has("partner_installment_id") ? plan(store, it.get("partner_installment_id").getAsInt()) : null;
            int lineWithDiscount = lineDiscounted, monthly, couponValue = 0;
            Map<String, Object> couponAnswer = null;
            if (plan != null) {
                // instalments: the partner's plan on the discounted price; no coupon, cashback or pickup discount
                int percent = plan[0].get("percent").getAsInt(), month = plan[0].get("month").getAsInt();
                lineWithDiscount = lineDiscounted + lineDiscounted * percent / 100;
                monthly = lineWithDiscount / month;
                t.selectedPlan = plan;
            } else {
                monthly = Products.monthly(store, p) * qty;
                if (coupon != null && Products.discount(p) == null) {
                    // a coupon lowers the items that have no discount of their own
                    couponValue = lineWithDiscount * coupon.get("percent").getAsInt() / 100;
                    couponAnswer = map("price", lineWithDiscount - couponValue, "value", couponValue);
                }
                if (stock > 0) {
                    t.potentialCashback += (lineWithDiscount - couponValue) * p.get("cashback_percent").getAsInt() / 100;
                    t.fullPrice += lineWithDiscount - couponValue;
                }
            }
            t.count += qty;
            if (stock > 0) { // a sold-out item stays in the cart, out of its sums
                t.total += lineTotal;
                t.discount += lineTotal - lineDiscounted;
                t.coupon += couponValue;
                t.withDiscount += lineWithDiscount - couponValue;
                t.monthly += monthly;
            }
            t.items.add(map("item_shop_id", it.get("item_shop_id").getAsInt(), "quantity", qty, "stock_quantity", stock,
                    "price", Products.price(p), "old_price", lineTotal, "total", lineTotal, "total_with_discount", lineWithDiscount,
                    "monthly_price", monthly, "discount", Products.discount(p), "coupon", couponAnswer,
                    "partner_installment_id", plan == null ? null : plan[0].get("id").getAsInt(),
                    "product", map("id", p.get("id").getAsInt(), "slug", p.get("slug").getAsString(),
                            "name", p.get("name").getAsString(), "images", Products.images(store, p))));
        }
        t.cashback = owner.has("used_cashback") ? Math.min(owner.get("used_cashback").getAsInt(), t.fullPrice) : 0;
        t.withDiscount -= t.cashback;
        t.pickupDiscount = (t.fullPrice - t.cashback) * pickupPercent / 100;
        return t;
    }

    /** The cart as GET /api/cart/show answers it (Cart.Data). */
    static Map<String, Object> cart(Store store, JsonObject owner) {
        Totals t = cartTotals(store, owner);
        List<Map<String, Object>> partners = t.count == 0 ? new ArrayList<>() : Products.partners(store, t.total - t.discount);
        Object selected = null;
        if (t.selectedPlan != null) {
            selected = map("month", t.selectedPlan[0].get("month").getAsInt(),
                    "partner", map("id", t.selectedPlan[1].get("id").getAsInt(), "name", t.selectedPlan[1].get("name").getAsString(),
                            "price_with_partners", Products.partnerPlans(t.selectedPlan[1], t.total - t.discount)));
        }
        if (!owner.has("updated_at")) owner.addProperty("updated_at", now());
        return map("items", t.items, "total_count", t.count, "total", t.total, "old_price", t.total,
                "discount", t.discount, "coupon_price", t.coupon, "used_cashback", t.cashback,
                "total_with_discount", t.withDiscount, "total_for_client", t.withDiscount,
                "discount_samovivoz", t.pickupDiscount, "total_with_discount_samovivoz", t.withDiscount - t.pickupDiscount,
                "monthly_price", t.monthly, "potential_cashback", t.potentialCashback,
                "multiple_partners", partners.size() > 1, "partners", partners, "selected_partner", selected,
                "updated_at", owner.get("updated_at").getAsString());
    }

    // ---- orders

    static final int NEW = 1;
    static final int PAGE_SIZE = 5;

    static void registerOrders(ShopServer server) {
        // Three body forms: a guest's (user_id + user_key from the phone verification, address fields),
        // a signed-in user's with address_id, and a signed-in user's with a new address.
        server.route("POST", "/api/order/create", req -> {
            Store store = req.store;
            JsonObject user = req.user(), owner = Products.owner(store, req);
            JsonArray cart = owner.getAsJsonArray("cart");
            if (cart.size() == 0) throw new ShopServer.Failure(422, msg(req, "Корзина пуста", "Savat bo'sh"));
            JsonObject delivery = Store.find(store.list("deliveries"), "id", req.intParam("delivery_id", 0));
            if (delivery == null) throw new ShopServer.Failure(422, msg(req, "Выберите способ доставки", "Yetkazib berish usulini tanlang"));
            JsonObject payment = Store.find(store.list("payments"), "id", req.intParam("payment_id", 0));
            if (payment == null) throw new ShopServer.Failure(422, msg(req, "Выберите способ оплаты", "To'lov usulini tanlang"));
            boolean instalment = payment.get("id").getAsInt() == INSTALMENT;
            for (JsonElement e : cart) {
                JsonObject it = e.getAsJsonObject();
                if (instalment != it.has("partner_installment_id")) {
                    if (instalment) throw new ShopServer.Failure(422, msg(req, "Выберите партнёра рассрочки", "Muddatli to'lov hamkorini tanlang"));
                    it.remove("partner_installment_id");
                }
                JsonObject p = Products.byItemShop(store, it.get("item_shop_id").getAsInt());
                int stock = p.get("quantity").getAsInt();
                if (it.get("quantity").getAsInt() > stock) {
                    String name = p.get("name").getAsString();
                    throw new ShopServer.Failure(422, stock == 0 ? msg(req, name + ": нет в наличии", name + ": mavjud emas")
                            : msg(req, name + ": осталось не более " + stock + " шт.", name + ": faqat " + stock + " dona qoldi"));
                }
            }
            JsonObject order = new JsonObject(), key = null, address = null;
            boolean courier = delivery.get("id").getAsInt() != PICKUP, saveAddress = false;
            if (user == null) {
                key = Store.find(store.list("auth_keys"), "key", String.valueOf(req.param("user_key")));
                if (key == null || !key.get("id").getAsString().equals(req.param("user_id"))) {
                    throw new ShopServer.Failure(422, msg(req, "Подтвердите номер телефона", "Telefon raqamini tasdiqlang"));
                }
                if (courier) address = newAddress(req, req.json.get("address"));
            } else if (courier && req.param("address_id") != null) {
                address = Store.find(user.getAsJsonArray("addresses"), "id", req.intParam("address_id", 0));
                if (address == null) throw new ShopServer.Failure(422, msg(req, "Адрес не найден", "Manzil topilmadi"));
                address = address.deepCopy();
            } else if (courier) {
                address = newAddress(req, req.json.get("address"));
                saveAddress = true;
            }
            int cashback = cartTotals(store, owner).cashback;
            if (cashback > 0 && (user == null || cashback > user.get("cashback").getAsInt())) {
                throw new ShopServer.Failure(422, msg(req, "Сумма превышает ваш кешбэк", "Summa keshbekingizdan oshadi"));
            }
            // all is well: the order is made
            int id = store.newId();
            order.addProperty("id", id);
            if (user == null) {
                store.list("auth_keys").remove(key);
                order.addProperty("phone", key.get("phone").getAsString());
                if (Store.find(store.list("users"), "id", key.get("id").getAsInt()) != null) order.addProperty("user_id", key.get("id").getAsInt());
            } else {
                order.addProperty("user_id", user.get("id").getAsInt());
                order.addProperty("phone", user.get("phone").getAsString());
                if (saveAddress) { // a new address joins the user's addresses
                    JsonObject saved = address.deepCopy();
                    saved.addProperty("id", store.newId());
                    saved.addProperty("main", user.getAsJsonArray("addresses").size() == 0 ? 1 : 0);
                    saved.addProperty("date", now());
                    user.getAsJsonArray("addresses").add(saved);
                }
            }
            order.add("items", cart.deepCopy());
            keepProducts(store, order.getAsJsonArray("items"));
            if (owner.has("coupon")) order.addProperty("coupon", owner.get("coupon").getAsString());
            if (cashback > 0) {
                user.addProperty("cashback", user.get("cashback").getAsInt() - cashback);
                order.addProperty("used_cashback", cashback);
            }
            order.addProperty("delivery_id", delivery.get("id").getAsInt());
            order.addProperty("delivery_price", deliveryPrice(store, delivery, cartTotals(store, owner).total));
            order.addProperty("payment_id", payment.get("id").getAsInt());
            order.add("address", address);
            order.addProperty("created_at", now());
            order.add("history", new JsonArray());
            setState(order, NEW);
            for (JsonElement e : cart) {
                JsonObject it = e.getAsJsonObject(), p = Products.byItemShop(store, it.get("item_shop_id").getAsInt());
                p.addProperty("quantity", p.get("quantity").getAsInt() - it.get("quantity").getAsInt());
            }
            store.list("orders").add(order);
            // the cart became the order
            owner.add("cart", new JsonArray());
            owner.remove("coupon");
            owner.remove("used_cashback");
            changed(req, owner);
            return map("data", map("id", id, "url", payUrl(store, order)));
        });

        server.route("GET", "/api/order/show", req -> {
            JsonObject order = Store.find(req.store.list("orders"), "id", req.intParam("number", 0));
            if (order == null || !order.get("phone").getAsString().equals(AuthRoutes.phone(req.param("phone")))) {
                throw new ShopServer.Failure(404, msg(req, "Заказ не найден", "Buyurtma topilmadi"));
            }
            return map("data", order(req, order));
        });

        // order_id: one order of the user; otherwise the user's orders, newest first, a page at a time.
        server.route("GET", "/api/user/orders", req -> {
            int userId = req.requireUser().get("id").getAsInt();
            if (req.param("order_id") != null) return map("data", order(req, own(req, userId, req.intParam("order_id", 0))));
            List<JsonObject> mine = new ArrayList<>();
            for (JsonElement e : req.store.list("orders")) {
                JsonObject o = e.getAsJsonObject();
                if (o.has("user_id") && o.get("user_id").getAsInt() == userId) mine.add(0, o);
            }
            int page = Math.max(1, req.intParam("page", 1)), last = Math.max(1, (mine.size() + PAGE_SIZE - 1) / PAGE_SIZE);
            List<Object> out = new ArrayList<>();
            for (int i = (page - 1) * PAGE_SIZE; i < Math.min(mine.size(), page * PAGE_SIZE); i++) out.add(order(req, mine.get(i)));
            return map("data", out, "meta", map("current_page", page, "last_page", last, "per_page", PAGE_SIZE, "total", mine.size()));
        });

        // Another payment for an order that is not paid or under way yet.
        server.route("POST", "/api/user/orders/update/{order_id}", req -> {
            JsonObject order = own(req, req.requireUser().get("id").getAsInt(), req.intParam("order_id", 0));
            JsonObject payment = Store.find(req.store.list("payments"), "id", req.intParam("payment_id", 0));
            if (payment == null || payment.get("id").getAsInt() == INSTALMENT) {
                throw new ShopServer.Failure(422, msg(req, "Этот способ оплаты недоступен для заказа", "Bu to'lov usuli buyurtma uchun mavjud emas"));
            }
            if (order.get("state_id").getAsInt() != NEW) throw new ShopServer.Failure(422, msg(req, "Способ оплаты уже нельзя изменить", "To'lov usulini endi o'zgartirib bo'lmaydi"));
            order.addProperty("payment_id", payment.get("id").getAsInt());
            return map("data", map("payment", map("id", payment.get("id").getAsInt(), "name", CatalogRoutes.name(payment, req.lang())),
                    "state", map("id", order.get("state_id").getAsInt()), "url", payUrl(req.store, order)));
        });
    }

    /** An order's items keep their products as they were bought (prices, stock): the order keeps the sums it was placed with. */
    static void keepProducts(Store store, JsonArray items) {
        for (JsonElement e : items) {
            JsonObject it = e.getAsJsonObject();
            it.add("product", Products.byItemShop(store, it.get("item_shop_id").getAsInt()).deepCopy());
        }
    }

    static JsonObject own(ShopServer.Req req, int userId, int orderId) {
        JsonObject order = Store.find(req.store.list("orders"), "id", orderId);
        if (order == null || !order.has("user_id") || order.get("user_id").getAsInt() != userId) {
            throw new ShopServer.Failure(404, msg(req, "Заказ не найден", "Buyurtma topilmadi"));
        }
        return order;
    }

    /** The address of a new order (guest, or a signed-in user's new one): every field is required. */
    static JsonObject newAddress(ShopServer.Req req, JsonElement body) {
        JsonObject a = body != null && body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
        for (String field : new String[]{"name", "full_name", "address"}) {
            if (!a.has(field) || a.get(field).isJsonNull() || a.get(field).getAsString().trim().isEmpty()) {
                throw new ShopServer.Failure(422, msg(req, "Заполните адрес доставки: " + field, "Yetkazib berish manzilini to'ldiring: " + field));
            }
        }
        String phone = a.has("phone") && !a.get("phone").isJsonNull() ? AuthRoutes.phone(a.get("phone").getAsString()) : "";
        if (!phone.matches("998\\d{9}")) throw new ShopServer.Failure(422, msg(req, "Укажите телефон получателя", "Qabul qiluvchi telefonini kiriting"));
        int region = a.has("region_id") && !a.get("region_id").isJsonNull() ? a.get("region_id").getAsInt() : 0;
        if (region(req.store, region) == null) throw new ShopServer.Failure(422, msg(req, "Выберите район", "Tumanni tanlang"));
        JsonObject out = new JsonObject();
        for (String field : new String[]{"name", "full_name", "address"}) out.addProperty(field, a.get(field).getAsString().trim());
        out.addProperty("phone", phone);
        out.addProperty("region_id", region);
        return out;
    }

    /** {region, city} of a region id, or null. */
    static JsonObject[] region(Store store, int regionId) {
        for (JsonElement c : store.list("cities")) {
            JsonObject r = Store.find(c.getAsJsonObject().getAsJsonArray("regions"), "id", regionId);
            if (r != null) return new JsonObject[]{r, c.getAsJsonObject()};
        }
        return null;
    }

    static String payUrl(Store store, JsonObject order) {
        JsonObject payment = Store.find(store.list("payments"), "id", order.get("payment_id").getAsInt());
        boolean online = payment.has("online") && payment.get("online").getAsInt() == 1;
        return online && order.get("state_id").getAsInt() == NEW ? store.baseUrl + "pay/" + order.get("id").getAsInt() : null;
    }

    static final int[] STATES = {1, 2, 3, 4, 5, 6, 21, 22};
    static final String[][] STATE_TEXTS = {
            {"Оформлен", "Заказ принят и ожидает подтверждения", "Rasmiylashtirildi", "Buyurtma qabul qilindi va tasdiqlanishini kutmoqda"},
            {"Оплачен", "Оплата заказа получена", "To'landi", "Buyurtma uchun to'lov qabul qilindi"},
            {"В обработке", "Заказ собирается на складе", "Jarayonda", "Buyurtma omborda yig'ilmoqda"},
            {"Отправлен", "Заказ передан в доставку", "Yuborildi", "Buyurtma yetkazib berishga topshirildi"},
            {"В пути", "Курьер везёт заказ", "Yo'lda", "Kuryer buyurtmani olib kelmoqda"},
            {"Доставлен", "Заказ получен покупателем", "Yetkazildi", "Buyurtma xaridor tomonidan qabul qilindi"},
            {"Отменён", "Заказ отменён покупателем", "Bekor qilindi", "Buyurtma xaridor tomonidan bekor qilindi"},
            {"Отменён", "Заказ отменён магазином", "Bekor qilindi", "Buyurtma do'kon tomonidan bekor qilindi"}};

    static String[] stateTexts(int state) {
        for (int i = 0; i < STATES.length; i++) if (STATES[i] == state) return STATE_TEXTS[i];
        throw new IllegalStateException("no order state " + state);
    }

    static void setState(JsonObject order, int state) {
        stateTexts(state);
        order.addProperty("state_id", state);
        JsonObject h = new JsonObject();
        h.addProperty("state_id", state);
        h.addProperty("created_at", now());
        order.getAsJsonArray("history").add(h);
    }

    /** An order as the API answers it (orderstatus.getOrder.Data and myorders.Datum). */
    static Map<String, Object> order(ShopServer.Req req, JsonObject order) {
        Store store = req.store;
        boolean uz = "uz".equals(req.lang());
        JsonObject record = new JsonObject();
        record.add("cart", order.getAsJsonArray("items"));
        if (order.has("coupon")) record.addProperty("coupon", order.get("coupon").getAsString());
        if (order.has("used_cashback")) record.addProperty("used_cashback", order.get("used_cashback").getAsInt());
        Totals t = cartTotals(store, record);
        JsonObject delivery = Store.find(store.list("deliveries"), "id", order.get("delivery_id").getAsInt());
        int paid = t.withDiscount - (delivery.get("id").getAsInt() == PICKUP ? t.pickupDiscount : 0);
        int deliveryPrice = order.get("delivery_price").getAsInt();
        JsonObject payment = Store.find(store.list("payments"), "id", order.get("payment_id").getAsInt());
        int state = order.get("state_id").getAsInt();
        List<Object> history = new ArrayList<>();
        for (JsonElement e : order.getAsJsonArray("history")) {
            String[] texts = stateTexts(e.getAsJsonObject().get("state_id").getAsInt());
            history.add(0, map("name", texts[uz ? 2 : 0], "description", texts[uz ? 3 : 1], "created_at", e.getAsJsonObject().get("created_at").getAsString()));
        }
        Object address = null;
        if (order.has("address") && !order.get("address").isJsonNull()) {
            JsonObject a = order.getAsJsonObject("address");
            JsonObject[] region = region(store, a.get("region_id").getAsInt());
            String where = region == null ? "" : CatalogRoutes.name(region[1], req.lang()) + ", " + CatalogRoutes.name(region[0], req.lang()) + ", ";
            address = map("name", a.get("name").getAsString(), "full_name", a.get("full_name").getAsString(),
                    "phone", a.get("phone").getAsString(), "region_id", a.get("region_id").getAsInt(), "address", where + a.get("address").getAsString());
        }
        return map("id", order.get("id").getAsInt(), "created_at", order.get("created_at").getAsString(),
                "state", map("id", state, "description", stateTexts(state)[uz ? 3 : 1]),
                "payment", map("id", payment.get("id").getAsInt(), "name", CatalogRoutes.name(payment, req.lang())),
                "delivery", map("id", delivery.get("id").getAsInt(), "name", CatalogRoutes.name(delivery, req.lang()),
                        "description", description(req, delivery), "price", deliveryPrice),
                "cart", map("items", t.items, "total", t.total, "total_with_discount", paid, "total_for_client", paid + deliveryPrice,
                        "used_cashback", t.cashback, "potential_cashback", t.potentialCashback, "updated_at", order.get("created_at").getAsString()),
                "total", paid + deliveryPrice, "address", address, "history", history, "url", payUrl(store, order));
    }

    // ---- checkout lists

    /** Courier delivery is free from the shop's minimum order sum (min_order) on. */
    static int deliveryPrice(Store store, JsonObject delivery, int cartSum) {
        int price = delivery.get("price").getAsInt();
        return cartSum >= store.data.get("min_order").getAsInt() ? 0 : price;
    }

    static String description(ShopServer.Req req, JsonObject d) {
        if (d.get("id").getAsInt() == PICKUP) return msg(req, "Заберите заказ в нашем магазине", "Buyurtmani do'konimizdan olib keting");
        String min = String.format(java.util.Locale.ROOT, "%,d", req.store.data.get("min_order").getAsInt()).replace(',', ' ');
        return msg(req, "Доставка курьером, бесплатно от " + min + " сум", "Kuryer orqali, " + min + " so'mdan bepul");
    }

    static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }
}
