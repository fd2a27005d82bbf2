/*
 * Reads the catalogue smartphones and adds a copy of the undiscounted one that no shop sells. The
 * category, similar and related product adapters are then bound over all six. The category list's
 * sold-out row must show the out-of-stock label. Each adapter's reused rows must show what a
 * freshly bound row shows.
 */
package qualavia.uz.adapters.products;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.ArrayList;

import qualavia.stub.ShopRunner;
import qualavia.uz.R;
import qualavia.uz.adapters.Rows;
import qualavia.uz.mainmenu.MainContainer;
import qualavia.uz.models.Products.Datum;

/** The product lists (by category, similar and related products): a row shows its own product only. */
@RunWith(ShopRunner.class)
public class ProductAdaptersTest {

    @Test
    public void reusedRowsShowTheirOwnPriceAndPicture() throws Exception {
        ViewGroup parent = Robolectric.buildActivity(MainContainer.class).setup().get().findViewById(android.R.id.content);
        JsonArray answer = Rows.smartphones();
        // Copies product 1 so the shared element keeps its random_shop. The copy becomes position
        // 5.
        JsonObject unsold = answer.get(1).getAsJsonObject().deepCopy();
        unsold.remove("random_shop"); // no shop sells it
        answer.add(unsold);
        ArrayList<Datum> products = Rows.items(answer, Datum.class);
        RecyclerProducts list = new RecyclerProducts(parent.getContext(), null);
        RecyclerSimilarProducts similar = new RecyclerSimilarProducts(parent.getContext());
        RecyclerRelatedProducts related = new RecyclerRelatedProducts(parent.getContext());
        // All three adapters get the same list, so each scroll pair below means the same two
        // products in each.
        list.addAll(products);
        similar.addAll(products);
        related.addAll(products);

        // Position 3 is the sold-out smartphone from the answer.
        assertEquals("Нет в наличии", ((TextView) Rows.bound(list, parent, 3).itemView.findViewById(R.id.product_price)).getText().toString());
        // 0→1 clears a discount, 0→3 goes to sold out, 0→4 loses the pictures, and 2→5 goes from a
        // discounted product to one with no shop offer at all.
        for (int[] scroll : new int[][]{{0, 1}, {0, 3}, {0, 4}, {2, 5}}) {
            Rows.reused(list, parent, scroll[0], scroll[1]);
            Rows.reused(similar, parent, scroll[0], scroll[1]);
            Rows.reused(related, parent, scroll[0], scroll[1]);
        }
    }
}
