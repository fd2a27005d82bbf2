/*
 * Builds the home product row, favourites and compare header adapters over one list of catalogue
 * smartphones, and checks that a row bound to one position and then rebound to another shows
 * exactly what a freshly bound row shows. The chat adapter is checked the same way for its sender
 * label. Rows does the creating, binding, waiting for pictures and comparing. Each test starts a
 * MainContainer only to get its content view as the parent the rows inflate under.
 */
package qualavia.uz.adapters;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.time.Duration;

import qualavia.stub.ShopRunner;
import qualavia.uz.R;
import qualavia.uz.adapters.chat.RecyclerChatNewAdapter;
import qualavia.uz.adapters.compare.CompareHeaderAdapter;
import qualavia.uz.adapters.home.RecyclerHorizontalItemsAdapter;
import qualavia.uz.mainmenu.MainContainer;
import qualavia.uz.models.MainMenu.slider.MainHome.ProductRequest;
import qualavia.uz.models.chat.Datum;

/** The home page's product rows, the favourites, the compared products and the chat: a row shows its own item only. */
@RunWith(ShopRunner.class)
public class ListAdaptersTest {

    /** The product with these values in its shop's offer. */
    private static JsonObject offered(JsonElement product, String json) {
        // The deep copy leaves the shared answer element untouched, so adding the copy does not
        // also change the product it was made from.
        JsonObject copy = product.getAsJsonObject().deepCopy();
        // Each key of the given JSON replaces or adds that key in the copy's random_shop. For
        // example, {"price": null} changes only the price. A product without a random_shop object
        // throws here.
        JsonParser.parseString(json).getAsJsonObject().entrySet().forEach(e -> copy.getAsJsonObject("random_shop").add(e.getKey(), e.getValue()));
        return copy;
    }

    @Test
    public void reusedRowsShowTheirOwnProduct() throws Exception {
        ViewGroup parent = Robolectric.buildActivity(MainContainer.class).setup().get().findViewById(android.R.id.content);
        JsonArray answer = Rows.smartphones();
        // Position 5: the undiscounted product with no price in its offer.
        answer.add(offered(answer.get(1), "{\"price\": null}"));
        // Position 6. Positions 0 to 4 come from Rows.smartphones: discounted, undiscounted,
        // discounted, sold out, and the undiscounted one without pictures.
        answer.add(offered(answer.get(1), "{\"price\": 0, \"bs_quant\": 0}")); // in stock, at no price
        RecyclerHorizontalItemsAdapter home = new RecyclerHorizontalItemsAdapter(Rows.items(answer, ProductRequest.class), parent.getContext());
        // All three adapters read the same seven products, each through its own model class, so
        // the scroll pairs below mean the same products for each.
        RecyclerView.Adapter[] adapters = {home, new RecyclerFavoritAdapter(Rows.items(answer, qualavia.uz.models.favorit.Datum.class), parent.getContext(), null),
                new CompareHeaderAdapter(Rows.items(answer, qualavia.uz.models.compare.Product.class), parent.getContext(), null)};

        // Position 3 is sold out in the answer, and position 6 has a zero price and zero stock.
        // Both must show the out-of-stock label, checked on the home row only.
        for (int soldOut : new int[]{3, 6}) {
            assertEquals("Нет в наличии", ((TextView) Rows.bound(home, parent, soldOut).itemView.findViewById(R.id.product_price)).getText().toString());
        }
        // Only the favourites adapter is checked going from the priced product to the one with a
        // null price.
        Rows.reused(adapters[1], parent, 1, 5);
        for (RecyclerView.Adapter adapter : adapters) {
            // 0→1 goes from discounted to undiscounted, so a strike-through must not linger. 0→3
            // goes to sold out. 0→4 goes to a product without pictures, so the old picture must be
            // gone.
            for (int[] scroll : new int[][]{{0, 1}, {0, 3}, {0, 4}}) Rows.reused(adapter, parent, scroll[0], scroll[1]);
        }
    }

    @Test
    public void aSentMessagesLabelStaysOffTheRowReusedForTheShopsAnswer() {
        ViewGroup parent = Robolectric.buildActivity(MainContainer.class).setup().get().findViewById(android.R.id.content);
        RecyclerChatNewAdapter chat = new RecyclerChatNewAdapter(parent.getContext());
        chat.addAll(Rows.items(JsonParser.parseString("[{\"text\": \"Где мой заказ?\", \"is_sender\": 1},"
                + " {\"text\": \"Уже в пути\", \"is_sender\": 0}]").getAsJsonArray(), Datum.class));
        // The row is first bound to the user's own message (is_sender 1), then reused for the
        // shop's answer (is_sender 0).
        RecyclerView.ViewHolder row = Rows.rebound(chat, Rows.bound(chat, parent, 0), 1);
        // Lets work posted to the main looper within 100 ms run before the label is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("Модератор", ((TextView) row.itemView.findViewById(R.id.tvOwner)).getText().toString());
        // Rebinding the same row back to position 0 must bring back the sender's own label.
        Rows.rebound(chat, row, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("Вы", ((TextView) row.itemView.findViewById(R.id.tvOwner)).getText().toString());
    }
}
