// Stand-in for the shop's backend: accounts — SMS codes (through the SMS gateway stand-in, Store.sendCode), their
// verification, sign-up, sign-in, log-out, forgotten and changed passwords, account deletion.
package qualavia.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.UUID;

import static qualavia.stub.Store.map;

class AuthRoutes {

    static void register(ShopServer server) {
        // Registration: query phone (a new one); deletion: JSON body {phone, delete} (a registered one).
        server.route("POST", "/api/auth/code/create", req -> {
            String phone = phoneForCode(req);
            boolean deletion = req.json.has("delete");
            if (deletion && user(req.store, phone) == null) throw new ShopServer.Failure(422, t(req, "Пользователь с таким номером не найден", "Bunday raqamli foydalanuvchi topilmadi"));
            if (!deletion && user(req.store, phone) != null) throw new ShopServer.Failure(400, t(req, "Пользователь с таким номером уже зарегистрирован", "Bu raqam allaqachon ro'yxatdan o'tgan"));
            req.store.sendCode(phone);
            return map("message", t(req, "Код отправлен", "Kod yuborildi"), "phone", phone);
        });

        // A code for any phone: a forgotten password (the account is checked when the password is set), a guest's checkout.
        server.route("POST", "/api/auth/code/update", req -> {
            String phone = phoneForCode(req);
            req.store.sendCode(phone);
            return map("message", t(req, "Код отправлен", "Kod yuborildi"), "phone", phone);
        });

        // The code sent to the phone -> a one-time key; in the query form also the id the key goes with
        // (the user's, or the id a new account will get). Keys live in the data ("auth_keys"), so a reset clears them.
        server.route("POST", "/api/auth/verify", req -> {
            String phone = phone(req.param("phone"));
            String code = req.param("code");
            if (code == null || !code.equals(req.store.codes.get(phone))) throw new ShopServer.Failure(422, t(req, "Неверный код", "Kod noto'g'ri"));
            req.store.codes.remove(phone);
            JsonObject user = user(req.store, phone);
            JsonObject key = new JsonObject();
            key.addProperty("key", UUID.randomUUID().toString().replace("-", ""));
            key.addProperty("phone", phone);
            key.addProperty("id", user != null ? user.get("id").getAsInt() : req.store.newId());
            req.store.list("auth_keys").add(key);
            if (req.json.has("phone")) return map("key", key.get("key").getAsString());
            return map("id", key.get("id").getAsInt(), "key", key.get("key").getAsString());
        });

        server.route("POST", "/api/auth/signup", req -> {
            JsonObject key = key(req);
            String phone = key.get("phone").getAsString();
            if (user(req.store, phone) != null) throw new ShopServer.Failure(422, t(req, "Пользователь с таким номером уже зарегистрирован", "Bu raqam allaqachon ro'yxatdan o'tgan"));
            if (blank(req.param("first_name")) || blank(req.param("last_name"))) throw new ShopServer.Failure(422, t(req, "Укажите имя и фамилию", "Ism va familiyani kiriting"));
            password(req);
            String email = req.param("email");
            if (!blank(email) && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new ShopServer.Failure(422, "Значение поля E-Mail адрес должно быть действительным электронным адресом.");
            if (!blank(email) && Store.find(req.store.list("users"), "email", email) != null) throw new ShopServer.Failure(422, "Такое значение поля E-Mail адрес уже существует.");
            String ref = req.param("ref_id");
            if (!blank(ref) && Store.find(req.store.list("users"), "id", ref) == null) throw new ShopServer.Failure(422, "Выбранное значение для ref id некорректно.");
            JsonObject user = new JsonObject();
            user.addProperty("id", key.get("id").getAsInt());
            user.addProperty("phone", phone);
            user.addProperty("password", req.param("password"));
            user.addProperty("first_name", req.param("first_name"));
            user.addProperty("last_name", req.param("last_name"));
            user.addProperty("email", blank(email) ? null : email);
            if (!blank(ref)) user.addProperty("ref_id", Integer.parseInt(ref));
            user.addProperty("cashback", 0);
            user.add("image", null);
            for (String list : new String[]{"addresses", "favorites", "comparison", "messages"}) user.add(list, new JsonArray());
            req.store.list("users").add(user);
            req.store.list("auth_keys").remove(key);
            return signedIn(req.store, user);
        });

        server.route("POST", "/api/auth/login", req -> {
            JsonObject user = user(req.store, phone(req.param("phone")));
            if (user == null || !user.get("password").getAsString().equals(req.param("password")))
                throw new ShopServer.Failure(422, t(req, "Неверный номер телефона или пароль", "Telefon raqami yoki parol noto'g'ri"));
            return signedIn(req.store, user);
        });

        server.route("GET", "/api/auth/logout", req -> {
            req.requireUser();
            req.store.tokens.remove(req.header("Authorization").trim());
            JsonObject device = req.store.devices.get(req.device());
            if (device != null) device.remove("user_id");
            return map("message", t(req, "Вы вышли из аккаунта", "Siz akkauntdan chiqdingiz"));
        });

        // Forgotten password: the id and key from verify, the new password twice.
        server.route("POST", "/api/auth/password/forgot", req -> {
            JsonObject key = key(req);
            JsonObject user = user(req.store, key.get("phone").getAsString());
            if (user == null) throw new ShopServer.Failure(422, t(req, "Пользователь с таким номером не найден", "Bunday raqamli foydalanuvchi topilmadi"));
            password(req);
            user.addProperty("password", req.param("password"));
            req.store.list("auth_keys").remove(key);
            return map("message", changed(req));
        });

        // Changed from the settings: the answer's message says whether it was (as ChangePasswordFragment reads it).
        server.route("POST", "/api/auth/password/change", req -> {
            JsonObject user = req.requireUser();
            String password = req.param("password");
            if (!user.get("password").getAsString().equals(req.param("old_password")))
                return map("message", t(req, "Старый пароль указан неверно", "Eski parol noto'g'ri"));
            if (password == null || password.length() < 6)
                return map("message", t(req, "Пароль должен быть не менее 6 символов", "Parol kamida 6 ta belgidan iborat bo'lishi kerak"));
            if (!password.equals(req.param("password_confirmation")))
                return map("message", t(req, "Пароли не совпадают", "Parollar mos kelmadi"));
            user.addProperty("password", password);
            return map("message", changed(req));
        });

        // The key from verify (JSON form) deletes the account of its phone; its tokens stop working.
        server.route("DELETE", "/api/user/info/delete", req -> {
            JsonObject key = key(req);
            JsonObject user = user(req.store, key.get("phone").getAsString());
            if (user == null) throw new ShopServer.Failure(422, t(req, "Пользователь с таким номером не найден", "Bunday raqamli foydalanuvchi topilmadi"));
            int id = user.get("id").getAsInt();
            req.store.list("users").remove(user);
            req.store.tokens.values().removeIf(userId -> userId == id);
            req.store.list("auth_keys").remove(key);
            return map("delete", true);
        });
    }

    /** A phone as the accounts keep it: digits only, with the country code 998. */
    static String phone(String phone) {
        String digits = phone == null ? "" : phone.replaceAll("\\D", "");
        return digits.length() == 9 ? "998" + digits : digits;
    }

    /** The phone that a code is to be sent to: 998 and nine digits, else 422. */
    private static String phoneForCode(ShopServer.Req req) {
        String phone = phone(req.param("phone"));
        if (!phone.matches("998\\d{9}")) throw new ShopServer.Failure(422, t(req, "Неверный номер телефона", "Telefon raqami noto'g'ri"));
        return phone;
    }

    static JsonObject user(Store store, String phone) {
        return phone.isEmpty() ? null : Store.find(store.list("users"), "phone", phone);
    }

    /** The one-time key (and the id it goes with, if sent) that verify gave out; 422 otherwise. */
    private static JsonObject key(ShopServer.Req req) {
        JsonObject key = Store.find(req.store.list("auth_keys"), "key", String.valueOf(req.param("key")));
        String id = req.param("id");
        if (key == null || (id != null && !id.equals(key.get("id").getAsString())))
            throw new ShopServer.Failure(422, t(req, "Неверный ключ подтверждения", "Tasdiqlash kaliti noto'g'ri"));
        return key;
    }

    private static void password(ShopServer.Req req) {
        String password = req.param("password");
        if (password == null || password.length() < 6)
            throw new ShopServer.Failure(422, t(req, "Пароль должен быть не менее 6 символов", "Parol kamida 6 ta belgidan iborat bo'lishi kerak"));
        if (!password.equals(req.param("password_confirmation")))
            throw new ShopServer.Failure(422, t(req, "Пароли не совпадают", "Parollar mos kelmadi"));
    }

    private static Object signedIn(Store store, JsonObject user) {
        int id = user.get("id").getAsInt();
        return map("access_token", store.issueToken(id), "refresh_token", UUID.randomUUID().toString().replace("-", ""), "user_id", id);
    }

    private static String changed(ShopServer.Req req) {
        return t(req, "Пароль успешно изменен", "Parol muvaffaqiyatli o'zgartirildi");
    }

    private static String t(ShopServer.Req req, String ru, String uz) {
        return "uz".equals(req.lang()) ? uz : ru;
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }
}
