package qualavia.uz.adapters;

import static org.junit.Assert.assertEquals;

import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.Request;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import qualavia.uz.R;
import qualavia.uz.Screens;
import qualavia.uz.cartscreen.Orders;

/** What the list adapter tests share: rows made and bound as a RecyclerView does it, and what a row shows. */
@SuppressWarnings({"rawtypes", "unchecked"})
public final class Rows {

    // Only static helpers; never instantiated.
    private Rows() {
    }

    /** The smartphones as the product lists' answer gives them (with a discount, without, another with, sold out),
     * then the one without a discount again, without its pictures. */
    public static JsonArray smartphones() throws Exception {
        // Indexes the rest relies on: 0 with a discount, 1 without, 2 another with, 3 sold out.
        JsonArray answer = Orders.call("GET", "api/products?category_id=111&page=1", null, null).getAsJsonArray("data");
        // Appended as index 4, so a row reused from 1 to 4 must drop the pictures it loaded.
        answer.add(withoutPictures(answer.get(1)));
        return answer;
    }

    /** The item without pictures (a cart's item: its product without them). */
    public static JsonObject withoutPictures(JsonElement item) {
        // Gson's deepCopy, so emptying the pictures leaves the item still in the list with its
        // own.
        JsonObject copy = item.getAsJsonObject().deepCopy();
        (copy.has("product") ? copy.getAsJsonObject("product") : copy).add("images", new JsonArray());
        return copy;
    }

    /** The items read into the app's model as Retrofit reads the answer. */
    public static <T> ArrayList<T> items(JsonArray json, Class<T> model) {
        ArrayList<T> out = new ArrayList<>();
        // Each element is read on its own, so one item that fails to read fails the whole call.
        for (JsonElement item : json) out.add(new Gson().fromJson(item, model));
        return out;
    }

    /** A new row of the adapter under the parent, bound to the item at the position, its pictures loaded. */
    public static RecyclerView.ViewHolder bound(RecyclerView.Adapter adapter, ViewGroup parent, int position) {
        // The view type is asked for the position, so adapters with several row layouts get the
        // one that item needs.
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(parent, adapter.getItemViewType(position));
        // Width fixed at 480 px, height left free so the row takes its content's height.
        row.itemView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        row.itemView.layout(0, 0, 480, row.itemView.getMeasuredHeight()); // as the list lays it out: its pictures get their size
        return rebound(adapter, row, position);
    }

    /** The row bound again, to the item at the position (as scrolling reuses it), its pictures loaded. */
    public static RecyclerView.ViewHolder rebound(RecyclerView.Adapter adapter, RecyclerView.ViewHolder row, int position) {
        adapter.onBindViewHolder(row, position);
        // Without this wait a picture still loading would read as "no picture" and the comparison
        // would depend on timing.
        Screens.waitFor(() -> loaded(row.itemView));
        return row;
    }

    /** A row that showed the item at `before`, reused for the item at `after`, shows what a new row shows. */
    public static void reused(RecyclerView.Adapter adapter, ViewGroup parent, int before, int after) {
        // Bound first to `before`, then rebound to `after`. Anything the first bind set and the
        // second did not reset (a strike-through, a hidden price, an old picture) makes the two
        // strings differ.
        RecyclerView.ViewHolder row = rebound(adapter, bound(adapter, parent, before), after);
        assertEquals(shows(bound(adapter, parent, after).itemView), shows(row.itemView));
    }

    /** Each visible text with its strike-through, size and gravity, and whether each picture shows. */
    private static String shows(View view) {
        // A hidden view adds nothing, so its stale text cannot fail the comparison.
        if (view.getVisibility() != View.VISIBLE) return "";
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            boolean struck = (text.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0;
            // Gravity is compared as its raw int, so any change of alignment counts.
            return text.getText() + (struck ? " struck" : "") + " " + text.getTextSize() + "px " + text.getGravity() + "\n";
        }
        // Only whether a drawable is set, not which one.
        if (view instanceof ImageView) return ((ImageView) view).getDrawable() == null ? "no picture\n" : "picture\n";
        StringBuilder out = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.append(shows(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    // True when no Glide request on the view, or on any view under it, is still running.
    private static boolean loaded(View view) {
        // Glide keeps the request of a view target under this tag id.
        Object request = view.getTag(R.id.glide_custom_view_target_tag);
        // No tag, or a finished or failed request, counts as loaded.
        if (request instanceof Request && ((Request) request).isRunning()) return false;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) if (!loaded(((ViewGroup) view).getChildAt(i))) return false;
        }
        return true;
    }
}
