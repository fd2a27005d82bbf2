// Stand-in for the shop's backend: the user's chat with the shop (the conversation, paged). A message the shop adds
// to a conversation is broadcast on the user's private channel as App\Events\User\MessageCreate.
package qualavia.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static qualavia.stub.Store.map;

public class MessageRoutes {

    static final int PER_PAGE = 20;
    public static final String MESSAGE_CREATE = "App\\Events\\User\\MessageCreate";

    static void register(ShopServer server) {
        server.route("GET", "/api/user/messages", req -> {
            JsonObject user = req.requireUser();
            JsonArray messages = messages(user);
            int total = messages.size(), last = Math.max(1, (total + PER_PAGE - 1) / PER_PAGE);
            int page = Math.max(1, req.intParam("page", 1));
            // Newest first: page 1 holds the latest messages, later pages the earlier ones.
            List<Map<String, Object>> data = new ArrayList<>();
            for (int i = total - 1 - (page - 1) * PER_PAGE; i >= 0 && data.size() < PER_PAGE; i--) {
                data.add(render(req.store, user, messages.get(i).getAsJsonObject()));
            }
            return map("data", data, "meta", map("current_page", page, "last_page", last, "per_page", PER_PAGE, "total", total));
        });
    }

    /** The shop's operator answers the user (as from the admin panel): the message is added and broadcast. */
    public static Map<String, Object> reply(Store store, int userId, String text) {
        synchronized (store) {
            JsonObject user = Store.find(store.list("users"), "id", userId), m = new JsonObject();
            m.addProperty("id", store.newId());
            m.addProperty("text", text);
            m.addProperty("is_sender", 0);
            m.addProperty("created_at", java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' '));
            m.addProperty("read", 0);
            messages(user).add(m);
            Map<String, Object> rendered = render(store, user, m);
            store.events.send(userId, MESSAGE_CREATE, map("message", rendered));
            return rendered;
        }
    }

    static JsonArray messages(JsonObject user) {
        if (!user.has("messages")) user.add("messages", new JsonArray());
        return user.getAsJsonArray("messages");
    }

    /** A message as the app's models.chat.Datum reads it; the sender's picture is the user's or the shop's. */
    static Map<String, Object> render(Store store, JsonObject user, JsonObject m) {
        boolean fromUser = m.get("is_sender").getAsInt() == 1;
        String picture = fromUser && user.has("image") && !user.get("image").isJsonNull()
                ? user.get("image").getAsString() : store.imageUrl("placeholder.png");
        return map("id", m.get("id").getAsInt(), "text", m.get("text").getAsString(),
                "image", m.has("image") && !m.get("image").isJsonNull() ? m.get("image").getAsString() : null,
                "is_sender", fromUser ? 1 : 0, "created_at", m.get("created_at").getAsString(),
                "sender", map("image", map("url", picture)));
    }
}
