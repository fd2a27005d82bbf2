/*
 * Drives the product page and its cart and favourites variants against the stub server store, with
 * the language fixed to Russian so the tests can match Russian labels. Each test opens a page with
 * open(), which stores the product id and slug before the activity is built and then waits for a
 * given text. It then clicks the page's controls and checks either the screen or the store's
 * records: the device cart, user 1's favourites and comparison lists, and call requests. Failures
 * are injected through store.failing, keyed by API path. A status of 0 stands for a dropped
 * network and any other number for an HTTP error.
 */
package qualavia.uz.detailscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import br.com.sapereaude.maskedEditText.MaskedEditText;
import qualavia.stub.ShopRunner;
import qualavia.stub.Store;
import qualavia.uz.R;
import qualavia.uz.Screens;
import qualavia.uz.homescreen.Catalog;
import qualavia.uz.logregscreen.Accounts;
import qualavia.uz.utils.Preferences;
import qualavia.uz.utils.SliderDetail.PhotoVewPagerActivity;

/** The product page, add to cart (with an instalment partner), favourite, compare, call-back, share. */
@RunWith(ShopRunner.class)
public class DetailActivityTest {

    /**
     * The stub server's state, shared with the code under test, so changes the pages make can be
     * read back here.
     */
    private final Store store = ShopRunner.server().store;

    @Before
    public void setUp() {
        Preferences.init(RuntimeEnvironment.getApplication());
        // Fixes the language so the Russian texts asserted below are the ones the pages show.
        Preferences.setLangId("ru");
    }

    /** Opens a product page as a list does (by id), or as a link does (by slug, "/productPage/..."). */
    static <T extends Activity> T open(Class<T> screen, int productId, String slugPath, String shows) {
        Preferences.setSelectedProductId(productId);
        Preferences.setSlugDetail(slugPath);
        T page = Robolectric.buildActivity(screen).setup().get();
        // When shows is "", contains("") is always true, so this returns at once, which the
        // failure tests rely on.
        Screens.waitFor(() -> Screens.texts(page).contains(shows));
        return page;
    }

    static DetailActivity open(int productId, String name) {
        return open(DetailActivity.class, productId, "", name);
    }

    private JsonArray cart() {
        // A guest's cart lives under the device id. A device with no record yields an empty array,
        // so size() is 0 when nothing has been added.
        JsonObject owner = store.devices.get(ShopRunner.DEVICE_ID);
        return owner == null ? new JsonArray() : owner.getAsJsonArray("cart");
    }

    private JsonObject user() {
        // The record of user 1, the account that Accounts.signIn(1) uses in these tests.
        return Store.find(store.list("users"), "id", 1);
    }

    @Test
    public void productPageInItsThreeVariantsWithGalleryAndSimilarAndRelated() {
        DetailActivity page = open(1, "Samsung Galaxy A54 128 ГБ");
        // Similar products arrive after the page itself, so the test waits for the second list to
        // hold 4 items before reading the screen.
        Screens.waitFor(() -> ((RecyclerView) page.findViewById(R.id.recyclerview2)).getAdapter().getItemCount() == 4);
        String screen = Screens.texts(page);
        for (String shown : new String[]{"Samsung\n", "4 200 000 сум", "3 780 000 сум", "Доступно: 12 шт.", "75 600",
                "Память : 128 ГБ", "Цвет : Чёрный", "Samsung Galaxy A54 128 ГБ — описание товара."}) {
            assertTrue(shown + " in\n" + screen, screen.contains(shown));
        }
        // similar: the other smartphones; related: Samsung in other categories
        assertEquals(3, ((RecyclerView) page.findViewById(R.id.recyclerview)).getAdapter().getItemCount());
        Screens.waitFor(() -> Screens.texts(page).contains("Samsung Galaxy S23 256 ГБ") && Screens.texts(page).contains("Samsung Galaxy Watch 6"));

        View pager = page.findViewById(R.id.vp_small);
        // A down and an up one pixel apart, ten milliseconds later, form a tap on the small pager,
        // which should start the full-screen gallery.
        pager.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 40, 40, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 41, 40, 0));
        Intent gallery = shadowOf(page).getNextStartedActivity();
        assertEquals(PhotoVewPagerActivity.class.getName(), gallery.getComponent().getClassName());
        Activity full = Robolectric.buildActivity(PhotoVewPagerActivity.class, gallery).setup().get();
        // The full-screen gallery gets the product's photos through the intent the tap produced;
        // this product has two.
        assertEquals(2, ((ViewPager) full.findViewById(R.id.vp_photos)).getAdapter().getCount());

        for (Class<? extends Activity> variant : new Class[]{DetailCartActivity.class, DetailFavouriteActivity.class}) {
            // The cart and favourites variants are opened with a null slug and product 5, and must
            // show the same price and colour lines.
            String other = Screens.texts(open(variant, 5, null, "Samsung Galaxy Watch 6"));
            assertTrue(other, other.contains("2 635 000 сум") && other.contains("Цвет : Чёрный"));
        }
    }

    @Test
    public void addToCartWithAQuantityAndWithAnInstalmentPartner() {
        DetailActivity page = open(1, "Samsung Galaxy A54 128 ГБ");
        // The count starts at 1, so two plus clicks make 3, and the cart line for shop item 5001
        // must have quantity 3.
        page.findViewById(R.id.imgplus).performClick();
        page.findViewById(R.id.imgplus).performClick();
        page.findViewById(R.id.btnBuy).performClick();
        // btnBuyAlready becoming visible marks that the add has finished.
        Screens.waitFor(() -> page.findViewById(R.id.btnBuyAlready).getVisibility() == View.VISIBLE);
        assertEquals(3, Store.find(cart(), "item_shop_id", 5001).get("quantity").getAsInt());

        DetailActivity other = open(2, "Samsung Galaxy S23 256 ГБ");
        // Opens the instalment dialog. The short settle lets its partner list render before its
        // text is read.
        other.findViewById(R.id.btnAddRassrochka).performClick();
        Dialog partners = ShadowDialog.getLatestDialog();
        Screens.settle(100);
        assertTrue(Screens.texts(partners.getWindow().getDecorView()).contains("Купить в рассрочку через Uzum Nasiya"));
        partners.findViewById(R.id.btnMonth).performClick(); // the plans of Uzum Nasiya: 3, 6, 12 months
        android.widget.ListView plans = ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // The plan list opens with position 2 already checked; the click below chooses position 1
        // instead.
        assertEquals(2, plans.getCheckedItemPosition()); // the plan that the row shows
        plans.performItemClick(plans, 1, 1);
        partners.findViewById(R.id.btnAddCart).performClick();
        Screens.waitFor(() -> Store.find(cart(), "item_shop_id", 5002) != null);
        // The cart line keeps the chosen plan as partner_installment_id, here 12, and the dialog
        // closes once the item is added.
        assertEquals(12, Store.find(cart(), "item_shop_id", 5002).get("partner_installment_id").getAsInt());
        Screens.waitFor(() -> !partners.isShowing());
    }

    @Test
    public void quantityStopsAtTheStockAndAProductOutOfStockIsNotAdded() {
        DetailActivity page = open(3, "Apple iPhone 14 128 ГБ");
        // Four clicks against a stock of 3: the count stops at 3 and a warning naming the limit
        // appears.
        for (int i = 0; i < 4; i++) page.findViewById(R.id.imgplus).performClick();
        assertEquals("3", ((TextView) page.findViewById(R.id.tvProductCount)).getText().toString());
        Screens.waitFor(() -> Screens.texts(page).contains("Осталось не более 3 шт."));

        DetailActivity none = open(4, "Apple iPhone 15 Pro 256 ГБ");
        // With no stock the quantity row is hidden, and Buy shows the not-enough message instead
        // of adding, so the device cart stays empty.
        assertEquals(View.GONE, none.findViewById(R.id.rl_counts).getVisibility());
        none.findViewById(R.id.btnBuy).performClick();
        Screens.waitFor(() -> Screens.texts(none).contains(none.getString(R.string.lbl_prod_not_enough)));
        assertEquals(0, cart().size());
    }

    @Test
    public void favouriteAndCompareTogglesShowInTheIconsAndTheLists() {
        DetailActivity guest = open(1, "Samsung Galaxy A54 128 ГБ");
        // As a guest the favourite button only shows a sign-in message.
        guest.findViewById(R.id.add_fav).performClick();
        Screens.waitFor(() -> Screens.texts(guest).contains("Нужно авторизоваться чтобы добавить в избранные"));

        Accounts.signIn(1);
        // The page is opened again after sign-in, since the guest page was built without a
        // session.
        DetailActivity page = open(1, "Samsung Galaxy A54 128 ГБ");
        page.findViewById(R.id.add_fav).performClick();
        Screens.waitFor(() -> page.findViewById(R.id.remove_fav).getVisibility() == View.VISIBLE);
        page.findViewById(R.id.imgCompareUnselected).performClick();
        Screens.waitFor(() -> page.findViewById(R.id.imgCompareSelected).getVisibility() == View.VISIBLE);
        assertEquals("[1]", user().get("favorites").toString());
        assertEquals("[1]", user().get("comparison").toString());

        // A freshly opened page reads the selected state back from the server, so both selected
        // icons are visible without a click.
        DetailActivity again = open(1, "Samsung Galaxy A54 128 ГБ");
        assertEquals(View.VISIBLE, again.findViewById(R.id.remove_fav).getVisibility());
        assertEquals(View.VISIBLE, again.findViewById(R.id.imgCompareSelected).getVisibility());
        again.findViewById(R.id.remove_fav).performClick();
        Screens.waitFor(() -> again.findViewById(R.id.add_fav).getVisibility() == View.VISIBLE);
        assertEquals("[]", user().get("favorites").toString());
    }

    @Test
    public void comparisonIsLimitedPerCategory() {
        Accounts.signIn(1);
        // The limit is 2 and the user already compares 1 and 2, so adding 3 is refused with the
        // limit message and the unselected icon stays.
        store.data.addProperty("comparison_limit", 2);
        user().add("comparison", JsonParser.parseString("[1, 2]"));
        DetailActivity phone = open(3, "Apple iPhone 14 128 ГБ");
        phone.findViewById(R.id.imgCompareUnselected).performClick();
        Screens.waitFor(() -> Screens.texts(phone).contains("Достигнут предел сравнения в этой категории"));
        assertEquals(View.VISIBLE, phone.findViewById(R.id.imgCompareUnselected).getVisibility());
    }

    @Test
    public void callBackRequestWithNameAndPhone() {
        DetailActivity page = open(1, "Samsung Galaxy A54 128 ГБ");
        ((EditText) page.findViewById(R.id.et_name)).setText("Азиз");
        ((MaskedEditText) page.findViewById(R.id.et_phone)).setText("9012");
        page.findViewById(R.id.btnSendFeedback).performClick();
        assertEquals(page.getString(R.string.validate_phone), ((EditText) page.findViewById(R.id.et_phone)).getError());

        ((MaskedEditText) page.findViewById(R.id.et_phone)).setText("901234567");
        page.findViewById(R.id.btnSendFeedback).performClick();
        Screens.waitFor(() -> page.findViewById(R.id.rl_done).getVisibility() == View.VISIBLE);
        assertEquals(1, store.list("call_requests").size());
        JsonObject call = store.list("call_requests").get(0).getAsJsonObject();
        // The nine typed digits are stored with 998 in front, 998901234567, together with the name
        // and product id 1.
        assertEquals("Азиз 998901234567 1", call.get("name").getAsString() + " " + call.get("phone").getAsString() + " " + call.get("product_id"));
    }

    @Test
    public void aCallBackTheServerRefusesOrTheNetworkDropsEndsWithAMessage() {
        // Each variant is checked with an HTTP 500 and with a dropped network (0). The toast count
        // is taken before the click, so the wait sees a new toast rather than an older one.
        for (Class<? extends Activity> variant : new Class[]{DetailActivity.class, DetailCartActivity.class, DetailFavouriteActivity.class}) {
            Activity page = open(variant, 1, "", "Samsung Galaxy A54 128 ГБ");
            for (int failure : new int[]{500, 0}) {
                store.failing.put("/api/call_request/send", failure);
                ((EditText) page.findViewById(R.id.et_name)).setText("Азиз");
                ((MaskedEditText) page.findViewById(R.id.et_phone)).setText("901234567");
                int toasts = ShadowToast.shownToastCount();
                page.findViewById(R.id.btnSendFeedback).performClick();
                Screens.waitFor(() -> ShadowToast.shownToastCount() > toasts);
                // Status 0 must give the no-connection message and 500 the generic one; in both
                // cases the progress dialog is closed.
                assertEquals(page.getString(failure == 0 ? R.string.not_int_connection : R.string.something_unexpected), ShadowToast.getTextOfLatestToast());
                assertFalse(ShadowDialog.getLatestDialog().isShowing()); // the spinner
            }
        }
    }

    @Test
    public void aProductPageTheServerFailsOffersToTryAgain() {
        store.failing.put("/api/products", 500);
        // Two passes, first as a guest and then signed in. Each pass opens by id, by slug, and as
        // the cart and favourites variants, all while /api/products answers 500.
        for (int signed = 0; signed < 2; signed++) {
            for (Activity page : new Activity[]{open(DetailActivity.class, 1, "", ""), open(DetailActivity.class, 1, "/productPage/product-1", ""),
                    open(DetailCartActivity.class, 1, "", ""), open(DetailFavouriteActivity.class, 1, "", "")}) {
                // open was given "" to wait for, so it returns at once, and the no-connection view
                // is awaited here.
                Screens.waitFor(() -> page.findViewById(R.id.rl_no_internet_connection).isShown());
            }
            Accounts.signIn(1);
        }
    }

    @Test
    public void similarProductsThatFailLeaveTheShownPageUncovered() {
        DetailActivity page = open(1, "Samsung Galaxy A54 128 ГБ");
        DetailCartActivity cart = open(DetailCartActivity.class, 1, "", "Samsung Galaxy A54 128 ГБ");
        DetailFavouriteActivity favourite = open(DetailFavouriteActivity.class, 1, "", "Samsung Galaxy A54 128 ГБ");
        Activity[] pages = {page, cart, favourite};
        // All three pages must finish their first load before the failures are set, or those loads
        // would fail too.
        Catalog.until(() -> !page.findViewById(R.id.rl_loading).isShown() && !cart.findViewById(R.id.rl_loading).isShown()
                && !favourite.findViewById(R.id.rl_loading).isShown());
        // Both similar and related requests now fail as a dropped network.
        store.failing.put("/api/products/similar", 0);
        store.failing.put("/api/products/related", 0);
        // the pages' own requests, made again now that the network is gone (no user step repeats them)
        page.getSimilarProducts();
        cart.getSimilarProducts();
        cart.getRelatedProducts();
        favourite.getSimilarProducts();
        favourite.getRelatedProducts();
        // The failures leave no visible mark, so after a fixed wait each page's loading overlay
        // must still be hidden.
        Screens.settle(1000); // nothing shows that the failures came
        for (Activity shown : pages) assertFalse(shown.getLocalClassName(), shown.findViewById(R.id.rl_loading).isShown());
    }

    @Test
    public void aClosedProductPageLeavesItsSocket() {
        Accounts.signIn(1);
        // Counts user 1's socket listeners before the page opens, as a baseline.
        int listening = ShopRunner.echo().listeners(1);
        Preferences.setSelectedProductId(1);
        Preferences.setSlugDetail("");
        ActivityController<DetailActivity> page = Robolectric.buildActivity(DetailActivity.class).setup();
        Screens.waitFor(() -> ShopRunner.echo().listeners(1) > listening);
        // Going through pause, stop and destroy must return the listener count to the baseline.
        page.pause().stop().destroy();
        Screens.waitFor(() -> ShopRunner.echo().listeners(1) == listening);
    }

    @Test
    public void openedByLinkTheProductActsOnItself() {
        Accounts.signIn(1);
        // product 1 was the one opened before
        DetailActivity linked = open(DetailActivity.class, 1, "/productPage/product-3", "Apple iPhone 14 128 ГБ");
        linked.findViewById(R.id.add_fav).performClick();
        linked.findViewById(R.id.imgCompareUnselected).performClick();
        ((EditText) linked.findViewById(R.id.et_name)).setText("Азиз");
        ((MaskedEditText) linked.findViewById(R.id.et_phone)).setText("901234567");
        linked.findViewById(R.id.btnSendFeedback).performClick();
        // The wait covers the call request and the comparison change; the favourite is checked
        // once these are done.
        Screens.waitFor(() -> store.list("call_requests").size() == 1 && user().get("comparison").toString().equals("[3]"));
        assertEquals("[3]", user().get("favorites").toString());
        assertEquals(3, store.list("call_requests").get(0).getAsJsonObject().get("product_id").getAsInt());

        Screens.waitFor(() -> ((RecyclerView) linked.findViewById(R.id.recyclerview)).getChildCount() > 0);
        ((RecyclerView) linked.findViewById(R.id.recyclerview)).getChildAt(0).performClick(); // a similar product
        Intent similar = shadowOf(linked).getNextStartedActivity();
        Activity next = Robolectric.buildActivity(DetailActivity.class, similar).setup().get();
        Screens.waitFor(() -> ((TextView) next.findViewById(R.id.product_name)).getText().length() > 0);
        assertEquals("Samsung Galaxy A54 128 ГБ", ((TextView) next.findViewById(R.id.product_name)).getText().toString());
    }

    @Test
    public void shareSendsTheProductsWebAddress() {
        DetailActivity page = open(1, "Samsung Galaxy A54 128 ГБ");
        page.findViewById(R.id.imgShare).performClick();
        Intent chooser = shadowOf(page).getNextStartedActivity();
        // The share action starts a chooser that wraps the real ACTION_SEND intent in
        // EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared text is the shop's web address followed by the product's slug path.
        assertEquals("https://shop.example/productPage/product-1", send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
