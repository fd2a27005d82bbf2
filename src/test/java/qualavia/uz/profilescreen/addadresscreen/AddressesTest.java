/*
 * Manages user 1's addresses through the profile screens and checks both the list on screen and
 * the user record in the stub store. Setup opens the address list and waits for the one address
 * user 1 starts with. The helpers read rows only once loading has ended, pick region and district
 * entries from their dialogs, and fill the form. The tests cover adding a main address, editing,
 * deleting the main one, form checks that stop sending, failures shown as toasts, and a save whose
 * answer arrives after the form is closed. The store's failing map makes chosen paths fail: status
 * 0 for a dropped connection, 500 for a server error.
 */
package qualavia.uz.profilescreen.addadresscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import qualavia.stub.ShopRunner;
import qualavia.stub.Store;
import qualavia.uz.R;
import qualavia.uz.Screens;
import qualavia.uz.mainmenu.MainContainer;
import qualavia.uz.utils.Preferences;

/** The user's addresses — list, add, make main, edit, delete — and the rules they rest on. */
@RunWith(ShopRunner.class)
public class AddressesTest {

    private final Store store = ShopRunner.server().store;
    /**
     * The activity built in setup; every helper reads views from it.
     */
    private MainContainer main;

    @Before
    public void openMyAddresses() {
        Preferences.init(RuntimeEnvironment.getApplication());
        Preferences.setLangId("ru");
        Preferences.setAccessToken("Bearer " + store.issueToken(1));
        Preferences.setUserId(1);
        Preferences.setSigned(true);
        main = Robolectric.buildActivity(MainContainer.class).setup().get();
        main.findViewById(R.id.menu3).performClick();
        Screens.waitFor(() -> main.findViewById(R.id.rl_address) != null);
        main.findViewById(R.id.rl_address).performClick();
        // User 1 starts with one address, so exactly one row means the list has loaded.
        Screens.waitFor(() -> rows() == 1);
    }

    /**
     * Reads the addresses straight from the store's user record, the server's view, and not from
     * the screen.
     */
    private JsonArray addresses() {
        return Store.find(store.list("users"), "id", 1).getAsJsonArray("addresses");
    }

    private RecyclerView list() {
        return main.findViewById(R.id.recyclerview);
    }

    /**
     * Returns -1 while the list is missing or the loading view is up, so a wait for a count never
     * matches a list that is about to reload; for example it gives -1, not 2, during a refresh.
     */
    private int rows() {
        RecyclerView list = list();
        return list == null || main.findViewById(R.id.rl_loading).isShown() ? -1 : list.getChildCount();
    }

    private View row(int i) {
        return list().getChildAt(i);
    }

    private boolean isMain(View row) {
        // A row is the main address when its main label is visible.
        return row.findViewById(R.id.tvAdresMain).getVisibility() == View.VISIBLE;
    }

    private Fragment shown() {
        return main.getSupportFragmentManager().findFragmentById(R.id.conainer);
    }

    /** Picks an entry of the single-choice dialog that a region or district button opens. */
    private void choose(int buttonId, int item) {
        main.findViewById(buttonId).performClick();
        // The dialog opens asynchronously, so the list is taken only once an appcompat AlertDialog
        // is the latest dialog.
        Screens.waitFor(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog);
        ListView items = ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Clicks the entry at the given position with its own id, as a tap on that entry would.
        items.performItemClick(items.getChildAt(item), item, items.getItemIdAtPosition(item));
    }

    private void fill(String name, String fullName, String phone, String address) {
        ((EditText) main.findViewById(R.id.et_name)).setText(name);
        ((EditText) main.findViewById(R.id.et_fullname)).setText(fullName);
        ((EditText) main.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) main.findViewById(R.id.et_additional_info)).setText(address);
    }

    /** A second address, "Дача", added through the form. */
    private void addDacha() {
        openAddForm();
        // Region entry 0 with its default district is enough for this address.
        choose(R.id.btnCity, 0);
        fill("Дача", "Азиз Каримов", "901112233", "ул. Садовая, 3");
        main.findViewById(R.id.btnSave).performClick();
        // Saving returns to the list, which then reloads with two rows.
        Screens.waitFor(() -> shown() instanceof MyAdresFragment && rows() == 2);
    }

    private void openAddForm() {
        main.findViewById(R.id.imgAddAdress).performClick();
        // The form is usable only after loading hides, once the region list has arrived.
        Screens.waitFor(() -> shown() instanceof AddAdressFragment && !main.findViewById(R.id.rl_loading).isShown());
    }

    @Test
    public void addMakeMainAndEdit() {
        assertTrue(isMain(row(0)));
        assertTrue(Screens.texts(row(0)).contains("ул. Амира Темура, 1"));

        openAddForm();
        choose(R.id.btnCity, 1);   // Самарканд: its first district is offered
        // Choosing a region fills the district button with that region's name as its first entry.
        assertEquals("Самарканд", ((TextView) main.findViewById(R.id.btnCity2)).getText().toString());
        choose(R.id.btnCity2, 1);  // Ургут
        fill("Работа", "Азиз Каримов", "901112233", "ул. Регистан, 5");
        main.findViewById(R.id.btnSave).performClick();
        Screens.waitFor(() -> shown() instanceof MyAdresFragment && rows() == 2);
        JsonObject added = addresses().get(1).getAsJsonObject();
        // Samarkand, entry 1, is stored as region 202; the nine-digit phone 901112233 is stored
        // with the 998 prefix.
        assertEquals(202, added.get("region_id").getAsInt());
        assertEquals("998901112233", added.get("phone").getAsString());

        // the new address (not main yet) becomes the main one and comes first
        View work = row(0).findViewById(R.id.btnMakeMain).isShown() ? row(0) : row(1);
        // The new address is the row that still offers the make-main button, whichever position it
        // is in.
        work.findViewById(R.id.btnMakeMain).performClick();
        Screens.waitFor(() -> rows() == 2 && Screens.texts(row(0)).contains("Работа") && isMain(row(0)));
        // The first stored address is the original one, and its main flag is now 0.
        assertEquals(0, addresses().get(0).getAsJsonObject().get("main").getAsInt());

        // editing shows the saved region and district, and keeps them
        row(0).performClick();
        // The edit form also waits for loading to end, because it fills the saved region and
        // district.
        Screens.waitFor(() -> shown() instanceof AddAdressFragment && !main.findViewById(R.id.rl_loading).isShown());
        assertEquals("Самарканд", ((TextView) main.findViewById(R.id.btnCity)).getText().toString());
        assertEquals("Ургут", ((TextView) main.findViewById(R.id.btnCity2)).getText().toString());
        ((EditText) main.findViewById(R.id.et_additional_info)).setText("ул. Регистан, 7");
        main.findViewById(R.id.btnSave).performClick();
        Screens.waitFor(() -> shown() instanceof MyAdresFragment && rows() == 2);
        assertTrue(Screens.texts(row(0)).contains("ул. Регистан, 7"));
        // After the edit the stored region of the new address is still 202.
        assertEquals(202, added.get("region_id").getAsInt());
    }

    @Test
    public void deletingTheMainAddressAfterConfirmingMakesTheOtherMain() {
        addDacha();

        // The main address is picked by its label, not by its position.
        View home = isMain(row(0)) ? row(0) : row(1);
        home.findViewById(R.id.imgDelete).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // Deleting asks first; nothing is sent until the user confirms.
        assertTrue(Screens.texts(confirm.getWindow().getDecorView()).contains("Удалить этот адрес?"));
        confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick(); // "Да"
        Screens.waitFor(() -> rows() == 1);
        assertTrue(Screens.texts(row(0)).contains("Дача"));
        // With the main address gone, the remaining Дача address becomes main, and address id 1 is
        // gone from the store.
        assertTrue(isMain(row(0)));
        assertNull(Store.find(addresses(), "id", 1));
    }

    @Test
    public void aNewAddressMissingAFieldOrWithAShortPhoneIsNotSent() {
        openAddForm();
        choose(R.id.btnCity, 0);
        // An empty full name must put an error on that field.
        fill("Дача", "", "901112233", "ул. Садовая, 3");
        main.findViewById(R.id.btnSave).performClick();
        assertNotNull(((EditText) main.findViewById(R.id.et_fullname)).getError());

        // A five-digit phone is too short, and the phone field gets the message.
        fill("Дача", "Азиз Каримов", "90111", "ул. Садовая, 3");
        main.findViewById(R.id.btnSave).performClick();
        assertEquals("Введите правильный номер телефона", String.valueOf(((EditText) main.findViewById(R.id.et_phone)).getError()));

        Screens.settle(300);
        // After 300 ms the form is still open and the store still has one address, so nothing was
        // sent.
        assertTrue(shown() instanceof AddAdressFragment);
        assertEquals(1, addresses().size());
    }

    @Test
    public void aDroppedConnectionHidesTheLoadingAndSaysSo() {
        // The expected toast is read from resources, so it follows the app's language.
        String noInternet = main.getString(R.string.not_int_connection);
        addDacha();

        View home = isMain(row(0)) ? row(0) : row(1);
        View dacha = home == row(0) ? row(1) : row(0);
        // The path ends with the Дача address's id, read from the store; status 0 stands for a
        // dropped connection.
        store.failing.put("/api/user/address/main/" + addresses().get(1).getAsJsonObject().get("id").getAsInt(), 0);
        dacha.findViewById(R.id.btnMakeMain).performClick();
        // Two rows again means the loading view is hidden, because rows() gives -1 while it shows.
        Screens.waitFor(() -> rows() == 2);
        assertEquals(noInternet, ShadowToast.getTextOfLatestToast());

        // The toast is reset so an older toast cannot satisfy the check.
        store.failing.put("/api/user/address/delete/1", 0);
        ShadowToast.reset();
        home.findViewById(R.id.imgDelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick(); // "Да"
        Screens.waitFor(() -> rows() == 2);
        assertEquals(noInternet, ShadowToast.getTextOfLatestToast());

        store.failing.put("/api/user/address/main/" + addresses().get(1).getAsJsonObject().get("id").getAsInt(), 500);
        dacha.findViewById(R.id.btnMakeMain).performClick(); // a server error ends the wait too
        Screens.waitFor(() -> rows() == 2);
        // A 500 answer gives the general error toast instead of the connection one.
        assertEquals(main.getString(R.string.something_unexpected), ShadowToast.getTextOfLatestToast());

        // If the region list cannot be fetched, opening the form says so.
        store.failing.put("/api/cities", 0);
        ShadowToast.reset();
        openAddForm();
        assertEquals(noInternet, ShadowToast.getTextOfLatestToast());

        store.failing.put("/api/user/address", 0);
        ShadowToast.reset();
        main.onBackPressed();
        // If reloading the list fails, the loading view still hides, and both addresses stay in
        // the store.
        Screens.waitFor(() -> shown() instanceof MyAdresFragment && !main.findViewById(R.id.rl_loading).isShown());
        assertEquals(noInternet, ShadowToast.getTextOfLatestToast());
        assertEquals(2, addresses().size());
    }

    @Test
    public void anAddressSavedAfterLeavingTheFormIsKept() {
        openAddForm();
        choose(R.id.btnCity, 0);
        fill("Дача", "Азиз Каримов", "901112233", "ул. Садовая, 3");
        main.findViewById(R.id.btnSave).performClick();
        ShadowDialog.getLatestDialog().onBackPressed(); // the user backs out of the wait and the form
        main.onBackPressed();
        // Runs the pending fragment transactions so the form is really closed before the server
        // answers.
        main.getSupportFragmentManager().executePendingTransactions();
        // The request was already sent, so the store still gains the second address.
        Screens.waitFor(() -> addresses().size() == 2);
        Screens.settle(1000); // the answer reaches the closed form: nothing to do there, and no crash
        assertTrue(shown() instanceof MyAdresFragment);
    }
}
