/*
 * Keeps the app's small persistent state in the default SharedPreferences file behind static
 * get/set pairs. This state covers sign-in flags and tokens, user and address fields, screen and
 * navigation flags, filter choices, cached lists of home, category and product data, and the
 * chosen language. init must run first. It stores the SharedPreferences handle in a static field
 * that every accessor except getDeviceId reads, then applies the saved language to the given
 * context. Scalar values are written with commit, while lists go through Gson to a JSON string,
 * are written with apply, and are read back with a TypeToken of the same element type.
 */
package qualavia.uz.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.preference.PreferenceManager;
import android.provider.Settings;

import qualavia.uz.models.CategoriesList.Child;
import qualavia.uz.models.CategoriesList.Datum;
import qualavia.uz.models.DetailProduct.Feature;
import qualavia.uz.models.MainMenu.slider.SliderDatum;
import qualavia.uz.models.MainMenu.slider.home_categories.Category;
import qualavia.uz.models.home_brands.Brand;
import qualavia.uz.models.new_search.Product;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class Preferences {

    /**
     * Each constant's string is the storage key, not the constant's name. Changing a string leaves
     * values saved under the old key unreachable, and the matching getter then falls back to its
     * default.
     */
    private static final String MAIN_MENU = "main_menu";
    private static final String MAIN_FLEXABLE = "flexable";
    private static final String CATEGORIES = "categories";
    private static final String SELECTED_CATEGORY_ID = "selected_category_id";
    private static final String SELECTED_PRODUCT_ID = "selected_product_id";
    private static final String SELECTED_NOTE_ID_ = "selected_note_id";
    private static final String SELECTED_NEW_ID_ = "selected_new_id";
    private static final String SELECTED_CATEGORY = "selected_category";
    private static final String SELECTED_CATEGORY_SUB = "selected_category_sub";
    private static final String SELECTED_CATEGORY_SUB_SUB = "selected_category_sub_sub";
    private static final String SELECT_MAP = "select_map";
    private static final String PRODUCT_NAME = "product_name";
    private static final String PRODUCT_DESC = "desc";
    private static final String SELECTED_FROM_MAIN_MENU_PRODUCT = "selected_from_main_menu_product";
    private static final String FROMBUTTONFAV = "fromfavbutton";
    private static final String SELECTED_FROM_MAIN_MENU_CATEGORY = "selected_from_main_menu_category";
    private static final String SELECTED_FROM_MAIN_MENU_SEARCH = "selected_from_main_menu_search";
    private static final String SELECTED_FROM_SUBCATEGORY = "selected_from_category_list";
    private static final String FEAUTURES = "features";
    private static final String CHILD = "child";
    private static final String CHILDS = "childS";
    private static final String SELECTED_TO_CART = "selected_to_cart";
    private static final String SEARCHED_LIST = "searched_list";
    private static final String SEARCHED_ET = "searched_et";
    private static final String MENU_ITEM = "selected_menu";
    private static final String SLIDER = "main_slider";
    private static final String HOME = "home_menu";
    private static final String PROFILE = "profile_menu";
    private static final String SELECTED_CART_MENU = "selected_cart_menu";
    private static final String SIGNED = "signed_in";
    private static final String ORDERED = "ordered";
    private static final String ACTIVATED = "activated";

    private static final String PHONDELETE = "PHONEDEDLEE";
    private static final String KEYPHONE = "KEYPHONE";
    private static final String USER_KEY = "user_key";
    private static final String USER_ID = "user_id";
    private static final String USER_PHONE = "user_phone";
    private static final String ACESS_TOKEN = "acess_token";
    private static final String REFRESH_TOKEN = "refresh_token";
    private static final String ORDER_ID = "order_id";
    private static final String PHONE_ORDER_ID = "phone_order_id";
    private static final String PAY_URL = "pay_url";
    private static final String VALUE_F = "value_f";
    private static final String BRANDS_F = "brands_f";
    private static final String VALUEFF = "valueffff";
    private static final String BRANDFF = "bradnfff";
    private static final String STATE = "state_pip";
    private static final String FILTERED = "filtered";
    private static final String BRANDED = "branded";
    private static final String MAX_PRICE = "max_price";
    private static final String MIN_PRICE = "min_price";

    private static final String MIN_PRICE_CATEGORIES = "min_price_cat";
    private static final String MAX_PRICE_CATEGORIES = "max_price_cat";


    private static final String DISCOUNT_ID = "discount_id";
    private static final String SAVEHOME = "saved_home";
    private static final String SAVEPRODUCT = "saved_product";
    private static final String PRODUCT_SAVE = "product_save";

    private static final String CURRENT_PAGE = "current_page";

    /**
     * The selected price bounds are saved as floats under their own keys, separate from the int
     * values under MIN_PRICE and MAX_PRICE. SharedPreferences keeps one type per key, so reading a
     * float key with getInt, or the reverse, throws ClassCastException.
     */
    private static final String SELECTEDMINPRICE = "SELECTEDFILTERMINPRICE";
    private static final String SELECTEDMAXPRICE = "SELECTEDFILTERMAXPRICE";

    private static final String SELECTED_BRAND_ID = "selected_brand_id";
    private static final String CLASS_ID = "selected_class_id";

    private static final String SHEIGHT = "height";
    private static final String SWIDTH = "swidth";
    private static final String SELECTED_TAB_ = "selected_tab";
    private static final String SELECTED_PRODUCT_IDS = "selected_product_ids";
    private static final String OPENED_DETAIL = "opened_detail";

    private static final String FIREBASE_TOKEN = "firebase_token";
    private static final String SELECTED_BRAND_IDS = "selected_brand_filter_ids";
    private static final String SELECTED_FEAUTURES_IDS = "selected_feautures_filter_ids";
    private static final String LAT = "lat";
    private static final String LONG = "long";
    private static final String ADRESS_FROM_MAP = "adress_from_map";

    private static final String PHONE_NUMBER = "phone_number";
    private static final String NAME_ADRESS = "name_adress";
    private static final String ID_ADRESS = "id_adress";

    private static final String FULL_NAME_USER = "full_name_user";
    private static final String REGION_ID = "region_id";
    private static final String FULL_ADRESS = "full_adress";

    private static final String CHAT = "chat_screen";
    private static final String ALLMESSAGECOUNT = "messagegecounts";
    private static final String LINK = "linked_from_fb";

    private static final String LANG_ID = "langiagessdawd";
    private static final String LANG_SELECTED_ = "lang_selected";
    private static final String CHANGED_BACK = "changed_back";
    private static final String REDRAW = "redraw";

    private static final String CHAT_PLACEHOLDER = "chat_placeholder";

    private static final String FROM_BANNER_PRODUCT = "from_banner_product";
    private static final String SAVE_HOME_BRANDS  = "save_home_brands";
    private static final String SLUG_DETAIL = "slug_detail";
    private static final String SETURL = "SETURRRL";


    private static final String FROM_BANNER_PRODUCT_B = "awdesrfeadw";
    /**
     * Stays null until init assigns it. Any accessor other than getDeviceId, saveMap and loadMap
     * dereferences it directly, so calling one before init throws NullPointerException.
     */
    private static SharedPreferences preferences;

    /**
     * Read only by getDeviceId. The callers assign it; init's parameter of the same name shadows
     * it and leaves it unchanged.
     */
    public static Context context;




    /**
     * Like every scalar setter here, this writes with commit, which saves to disk before
     * returning. Passing null to putString acts as remove, so the getter then returns its default.
     */
    public static void setNameAdress(String nameAdress) {
        preferences.edit().putString(NAME_ADRESS,nameAdress).commit();
    }

    /**
     * Asks the platform's secure settings for ANDROID_ID through the static context field, not
     * through preferences. It therefore works before init but needs that field set first.
     */
    public static String getDeviceId() {
        String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return deviceId;
    }

    /**
     * Returns an empty string when the key was never written or after clear.
     */
    public static String getNameAdress() { return preferences.getString(NAME_ADRESS,"");}

    public static void setIdAdress(int idAdress) {
        preferences.edit().putInt(ID_ADRESS,idAdress).commit();

    }

    /**
     * Defaults to 0, so a stored id of 0 and "never set" look the same to callers.
     */
    public static int getIdAdress() { return preferences.getInt(ID_ADRESS,0);}


    public static void setFullNameUser(String fullName) {
        preferences.edit().putString(FULL_NAME_USER,fullName).commit();
    }

    public static String getFullNameUser() { return preferences.getString(FULL_NAME_USER,"");}

    public static void setRegionId(int regionId) {
        preferences.edit().putInt(REGION_ID,regionId).commit();
    }

    public static int getRegionId() { return preferences.getInt(REGION_ID,0);}

    public static void setPhoneNumber(String phoneNumber) {
        preferences.edit().putString(PHONE_NUMBER,phoneNumber).commit();
    }

    public static String getPhoneNumber() { return preferences.getString(PHONE_NUMBER,""); }


    public static void setFullAdress(String fullAdress) {
        preferences.edit().putString(FULL_ADRESS,fullAdress).commit();

    }

    public static String getFullAdress() {return preferences.getString(FULL_ADRESS,""); }

    /**
     * The order matters: setLocale calls getLangId, which reads preferences, so fetching the
     * handle second would throw. Calling init again just fetches the same default file and
     * reapplies the saved language.
     */
    public static void init(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        setLocale(context);
    }

    /**
     * Removes every key in the default preferences file, including tokens and the language.
     * Afterwards each getter returns its default; for example, getLangId gives "ru" and
     * isShowMessage gives true.
     */
    public static void clear(){
        preferences.edit().clear().commit();
    }

    /**
     * This string pair and the two after it each keep one screen marker under their own key,
     * defaulting to an empty string.
     */
    public static void setSelectedMenuScreen(String selectedMenuScreen){
        preferences.edit().putString(MENU_ITEM,selectedMenuScreen).commit();
    }
    public static String getSelectedMenuScreen(){
        return preferences.getString(MENU_ITEM,"");
    }

    public static void setSelectedHome(String selectedHome){
        preferences.edit().putString(HOME,selectedHome).commit();
    }
    public static String getSelectedHome(){
        return preferences.getString(HOME,"");
    }


    public static void setSelectedCart(String selectedCart){
        preferences.edit().putString(SELECTED_CART_MENU,selectedCart).commit();
    }
    public static String getSelectedCart(){
        return preferences.getString(SELECTED_CART_MENU,"");
    }

    /**
     * The generic name hides that the value lives under the category-id key. It is a different
     * slot from getSelectedProductId, getSelectedBrandId and getSelectedClassId.
     */
    public static void setSelectedId(int selectedCategoryId){
        preferences.edit().putInt(SELECTED_CATEGORY_ID, selectedCategoryId).commit();
    }
    public static int getSelectedId(){
        return preferences.getInt(SELECTED_CATEGORY_ID, 0);
    }

    public static void setDiscount(int discount){
        preferences.edit().putInt(DISCOUNT_ID,discount).commit();
    }
    public static int getDiscount(){
        return preferences.getInt(DISCOUNT_ID, 0);
    }

    /**
     * The three category-name levels use separate keys. Setting one level leaves the other two as
     * they were, so a stale sub-name survives a new top-level choice unless it is also set.
     */
    public static void setCategoryName(String selectedCategory){
        preferences.edit().putString(SELECTED_CATEGORY,selectedCategory).commit();
    }
    public static String getCategoryName(){
        return preferences.getString(SELECTED_CATEGORY,"");
    }


    public static void setSubCategoryName(String selectedCategory){
        preferences.edit().putString(SELECTED_CATEGORY_SUB,selectedCategory).commit();
    }
    public static String getSubCategoryName(){
        return preferences.getString(SELECTED_CATEGORY_SUB,"");
    }

    public static void setSubSubCategoryName(String selectedCategory){
        preferences.edit().putString(SELECTED_CATEGORY_SUB_SUB,selectedCategory).commit();
    }
    public static String getSubSubCategoryName(){
        return preferences.getString(SELECTED_CATEGORY_SUB_SUB,"");
    }



    public static String getProductName() {
        return preferences.getString(PRODUCT_NAME, "");
    }

    public static void setProductName(String name) {
        preferences.edit().putString(PRODUCT_NAME, name).commit();
    }

    /**
     * These four "from" flags are independent booleans, each defaulting to false. Nothing here
     * clears one when another is set, so two can be true at once.
     */
    public static boolean getFromMainMenu() {
        return preferences.getBoolean(SELECTED_FROM_MAIN_MENU_PRODUCT, false);
    }

    public static void setFromMainMenu(boolean fromMainMenu) {
        preferences.edit().putBoolean(SELECTED_FROM_MAIN_MENU_PRODUCT, fromMainMenu).commit();
    }

    public static boolean getFromMainFlex() {
        return preferences.getBoolean(SELECTED_FROM_MAIN_MENU_CATEGORY, false);
    }

    public static void setFromMainFlex(boolean fromMainFlex) {
        preferences.edit().putBoolean(SELECTED_FROM_MAIN_MENU_CATEGORY, fromMainFlex).commit();
    }

    public static boolean getFromCategories() {
        return preferences.getBoolean(SELECTED_FROM_SUBCATEGORY, false);
    }

    public static void setFromCategories(boolean fromCategories) {
        preferences.edit().putBoolean(SELECTED_FROM_SUBCATEGORY, fromCategories).commit();
    }

    public static boolean getFromSearch() {
        return preferences.getBoolean(SELECTED_FROM_MAIN_MENU_SEARCH, false);
    }

    public static void setFromSearch(boolean fromSearch) {
        preferences.edit().putBoolean(SELECTED_FROM_MAIN_MENU_SEARCH, fromSearch).commit();
    }
    public static String getProductDesc() {
        return preferences.getString(PRODUCT_DESC, "");
    }

    public static void setProductDesc(String desc) {
        preferences.edit().putString(PRODUCT_DESC, desc).commit();
    }

    public static int getSelectedProductId() {
        return preferences.getInt(SELECTED_PRODUCT_ID, 0);
    }

    public static void setSelectedProductId(int productId) {
        preferences.edit().putInt(SELECTED_PRODUCT_ID, productId).commit();
    }

    /**
     * False on a fresh install or after clear. The same holds for isOrdered and isActivated below.
     */
    public static boolean isSigned() {
        return preferences.getBoolean(SIGNED,false);
    }

    public static void setSigned(boolean signed){
        preferences.edit().putBoolean(SIGNED,signed).commit();

    }

    public static boolean isOrdered() {
        return preferences.getBoolean(ORDERED,false);
    }

    public static void setOrdered(boolean ordered){
        preferences.edit().putBoolean(ORDERED,ordered).commit();

    }

    public static boolean isActivated() {
        return preferences.getBoolean(ACTIVATED,false);
    }

    public static void setActivated(boolean activated){
        preferences.edit().putBoolean(ACTIVATED,activated).commit();

    }

    /**
     * The user key, id and phone are stored separately. Updating one does not change the others.
     */
    public static String getUserKey() {
        return preferences.getString(USER_KEY,"");
    }

    public static void setUserKey(String key){
        preferences.edit().putString(USER_KEY,key).commit();
    }


    public static int getUserId() {
        return preferences.getInt(USER_ID,0);
    }

    public static void setUserId(int id){
        preferences.edit().putInt(USER_ID,id).commit();
    }

    public static String getUserPhone() {
        return preferences.getString(USER_PHONE,"");
    }

    public static void setUserPhone(String phone){
        preferences.edit().putString(USER_PHONE,phone).commit();
    }


    /**
     * Both tokens are kept as plain strings and default to an empty string when absent.
     * setAccessToken and setRefreshToken write them independently with commit.
     */
    public static String getAccessToken(){
        return preferences.getString(ACESS_TOKEN,"");
    }
    public static void setAccessToken(String token){
        preferences.edit().putString(ACESS_TOKEN,token).commit();
    }

    public static String getRefreshToken(){
        return preferences.getString(REFRESH_TOKEN,"");
    }
    public static void setRefreshToken(String token){
        preferences.edit().putString(REFRESH_TOKEN,token).commit();
    }



    /**
     * Gson serialises the list to a JSON array string. apply updates the in-memory map at once and
     * writes to disk in the background, so a following getArrayList already sees the new list. A
     * null list is stored as the text null.
     */
    public static void saveArrayList(ArrayList<Datum> list) {

        SharedPreferences.Editor editor = preferences.edit();
        Gson gson = new Gson();
        String json = gson.toJson(list);
        editor.putString(CATEGORIES, json);
        editor.apply();
    }

    /**
     * With no saved entry the default is null, and Gson returns null for null input, so callers
     * get null rather than an empty list. The anonymous TypeToken subclass keeps the generic
     * element type; without it, Gson would fill the list with maps instead of Datum objects.
     */
    public static ArrayList<Datum> getArrayList() {
        Gson gson = new Gson();
        String json = preferences.getString(CATEGORIES, null);
        Type type = new TypeToken<ArrayList<Datum>>() {}.getType();
        ArrayList<Datum> arrayList = gson.fromJson(json, type);

        return arrayList;
    }


    /**
     * Same JSON round trip as saveArrayList, but for Feature items under their own key.
     */
    public static void saveFeautures(ArrayList<Feature> list) {

        SharedPreferences.Editor editor = preferences.edit();
        Gson gson = new Gson();
        String json = gson.toJson(list);
        editor.putString(FEAUTURES, json);
        editor.apply();
    }

    /**
     * Returns null until saveFeautures has run at least once.
     */
    public static ArrayList<Feature> getFeautures() {
        Gson gson = new Gson();
        String json = preferences.getString(FEAUTURES, null);
        Type type = new TypeToken<ArrayList<Feature>>() {}.getType();
        ArrayList<Feature> arrayList = gson.fromJson(json, type);

        return arrayList;
    }


    /**
     * CHILD and CHILDS hold two separate lists of the same Child type. Saving to one leaves the
     * other untouched.
     */
    public static void saveChild(ArrayList<Child> list) {

        SharedPreferences.Editor editor = preferences.edit();
        Gson gson = new Gson();
        String json = gson.toJson(list);
        editor.putString(CHILD, json);
        editor.apply();
    }

    public static ArrayList<Child> getChild() {
        Gson gson = new Gson();
        String json = preferences.getString(CHILD, null);
        Type type = new TypeToken<ArrayList<Child>>() {}.getType();
        ArrayList<Child> arrayList = gson.fromJson(json, type);

        return arrayList;
    }


    /**
     * Writes the second Child list, under CHILDS.
     */
    public static void saveChilds(ArrayList<Child> list) {

        SharedPreferences.Editor editor = preferences.edit();
        Gson gson = new Gson();
        String json = gson.toJson(list);
        editor.putString(CHILDS, json);
        editor.apply();
    }

    /**
     * Reads only the CHILDS slot and returns null if it was never saved.
     */
    public static ArrayList<Child> getChilds() {
        Gson gson = new Gson();
        String json = preferences.getString(CHILDS, null);
        Type type = new TypeToken<ArrayList<Child>>() {}.getType();
        ArrayList<Child> arrayList = gson.fromJson(json, type);

        return arrayList;
    }

    /**
     * Caches a list of search-result products as JSON, replacing any earlier list under the same
     * key.
     */
    public static void saveSearched(ArrayList<Product> list) {

        SharedPreferences.Editor editor = preferences.edit();
        Gson gson = new Gson();
        String json = gson.toJson(list);
        editor.putString(SEARCHED_LIST, json);
        editor.apply();
    }

    /**
     * Returns null when nothing was cached, not an empty list.
     */
    public static ArrayList<Product> getSavedSearch() {
        Gson gson = new Gson();
        String json = preferences.getString(SEARCHED_LIST, null);
        Type type = new TypeToken<ArrayList<Product>>() {}.getType();
        ArrayList<Product> arrayList = gson.fromJson(json, type);

        return arrayList;
    }

    /**
     * The typed search text is kept apart from the cached result list, so clearing one does not
     * clear the other.
     */
    public static String getSearchedEt() {
        return preferences.getString(SEARCHED_ET, "");
    }

    public static void setSearchedEt(String searchedText){
        preferences.edit().putString(SEARCHED_ET,searchedText).commit();
    }


    public static String getToCartScreen() {
        return preferences.getString(SELECTED_TO_CART, "");
    }

    public static void setToCartScreen(String name) {
        preferences.edit().putString(SELECTED_TO_CART, name).commit();
    }

    public static String getProfile() {
        return preferences.getString(PROFILE, "");
    }

    public static void setProfile(String name) {
        preferences.edit().putString(PROFILE, name).commit();
    }


    /**
     * Order id is an int defaulting to 0; the phone used for the order is a separate string key.
     */
    public static int getOrderId() {
        return preferences.getInt(ORDER_ID, 0);
    }

    public static void setOrderId(int orderId) {
        preferences.edit().putInt(ORDER_ID, orderId).commit();
    }

    public static String getPhoneOrderId() {
        return preferences.getString(PHONE_ORDER_ID, "");
    }

    public static void setPhoneOrderId(String phone) {
        preferences.edit().putString(PHONE_ORDER_ID, phone).commit();
    }


    /**
     * The ValueF and BrandsF strings use different keys from the Integer lists stored by saveValue
     * and saveBrands. Writing one form never updates the other.
     */
    public static String getValueF() {
        return preferences.getString(VALUE_F, "");
    }

    public static void setValueF(String name) {
        preferences.edit().putString(VALUE_F, name).commit();
    }

    public static String getBrandsF() {
        return preferences.getString(BRANDS_F, "");
    }

    public static void setBrandsF(String name) {
        preferences.edit().putString(BRANDS_F, name).commit();
    }


    public static String getPayUrl() {
        return preferences.getString(PAY_URL, "");
    }

    public static void setPayUrl(String payUrl) {
        preferences.edit().putString(PAY_URL, payUrl).commit();
    }

    /**
     * Whole-number price bounds, each defaulting to 0. A stored 0 cannot be told apart from "not
     * set".
     */
    public static int getMaxPrice() {
        return preferences.getInt(MAX_PRICE, 0);
    }

    public static void setMaxPrice(int maxPrice) {
        preferences.edit().putInt(MAX_PRICE, maxPrice).commit();
    }

    public static int getMinPrice() {
        return preferences.getInt(MIN_PRICE, 0);
    }

    public static void setMinPrice(int minPrice) {
        preferences.edit().putInt(MIN_PRICE, minPrice).commit();
    }

    /**
     * Defaults to false; setFiltered writes the same FILTERED key.
     */
    public static boolean isFiltred() {
        return preferences.getBoolean(FILTERED, false);
    }

    public static void setFiltered(boolean filtered){
        preferences.edit().putBoolean(FILTERED,filtered).commit();

    }


    /**
     * Branded flag, false until set.
     */
    public static boolean isBranded() {
        return preferences.getBoolean(BRANDED, false);
    }

    public static void setBranded(boolean branded){
        preferences.edit().putBoolean(BRANDED,branded).commit();

    }


    /**
     * Boolean under STATE, defaulting to false.
     */
    public static boolean isState() {
        return preferences.getBoolean(STATE, false);
    }

    public static void setState(boolean state){
        preferences.edit().putBoolean(STATE,state).commit();

    }

    /**
     * Stores Integer ids as a JSON array. For example, [3, 7] is saved as the text [3,7].
     */
    public static void saveValue(ArrayList<Integer> list) {

        SharedPreferences.Editor editor = preferences.edit();
        Gson gson = new Gson();
        String json = gson.toJson(list);
        editor.putString(VALUEFF, json);
        editor.apply();
    }

    /**
     * The Integer TypeToken matters here. Reading [3,7] gives the Integers 3 and 7, whereas an
     * untyped read would give the Doubles 3.0 and 7.0, and unboxing them as int would fail.
     */
    public static ArrayList<Integer> getValue() {
        Gson gson = new Gson();
        String json = preferences.getString(VALUEFF, null);
        Type type = new TypeToken<ArrayList<Integer>>() {}.getType();
        ArrayList<Integer> arrayList = gson.fromJson(json, type);

        return arrayList;
    }

    /**
     * Brand id list under BRANDFF, separate from the filter ids kept by saveSelectedBrandIds.
     */
    public static void saveBrands(ArrayList<Integer> list) {

        SharedPreferences.Editor editor = preferences.edit();
        Gson gson = new Gson();
        String json = gson.toJson(list);
        editor.putString(BRANDFF, json);
        editor.apply();
    }

    public static ArrayList<Integer> getBrands() {
        Gson gson = new Gson();
        String json = preferences.getString(BRANDFF, null);
        Type type = new TypeToken<ArrayList<Integer>>() {}.getType();
        ArrayList<Integer> arrayList = gson.fromJson(json, type);

        return arrayList;
    }


    /**
     * Does nothing while preferences is still null. JSONObject builds an object from the entries;
     * for example, a map of color to red becomes the text {"color":"red"}. The first commit
     * deletes the old entry, and the second writes the new string.
     */
    public static void saveMap(final Map<String, String> inputMap) {
        if (preferences != null) {
            JSONObject jsonObject = new JSONObject(inputMap);
            String jsonString = jsonObject.toString();
            SharedPreferences.Editor editor = preferences.edit();
            editor.remove(SELECT_MAP).commit();
            editor.putString(SELECT_MAP, jsonString);
            editor.commit();
        }
    }


    /**
     * Always returns a new HashMap, never null. The map is empty before init, when nothing was
     * saved (the default "{}" parses to an empty object), or when the stored text fails to parse.
     * Each value is cast to String, so a non-string value throws ClassCastException. That
     * exception is caught and printed, and the entries copied before it are returned.
     */
    public static Map<String, String> loadMap() {
        Map<String, String> outputMap = new HashMap<>();
        try {
            if (preferences != null) {
                String jsonString = preferences.getString(SELECT_MAP, (new JSONObject()).toString());
                JSONObject jsonObject = new JSONObject(jsonString);
                Iterator<String> keysItr = jsonObject.keys();
                while (keysItr.hasNext()) {
                    String key = keysItr.next();
                    String value = (String) jsonObject.get(key);
                    outputMap.put(key, value);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return outputMap;
    }






    /**
     * The fully qualified MainHome.Datum is needed because the imported simple name Datum refers
     * to the categories model. The caching pattern matches saveArrayList.
     */
    public static void saveHomeCategories(ArrayList<qualavia.uz.models.MainMenu.slider.MainHome.Datum> list) {

        SharedPreferences.Editor editor = preferences.edit();
        Gson gson = new Gson();
        String json = gson.toJson(list);
        editor.putString(MAIN_MENU, json);
        editor.apply();
    }

    /**
     * Returns null until saveHomeCategories has stored a list.
     */
    public static ArrayList<qualavia.uz.models.MainMenu.slider.MainHome.Datum> getHomeCategories() {
        Gson gson = new Gson();
        String json = preferences.getString(MAIN_MENU, null);
        Type type = new TypeToken<ArrayList<qualavia.uz.models.MainMenu.slider.MainHome.Datum>>() {}.getType();
        ArrayList<qualavia.uz.models.MainMenu.slider.MainHome.Datum> arrayList = gson.fromJson(json, type);

        return arrayList;
    }




    /**
     * Home brand list under SAVE_HOME_BRANDS; the same Gson and apply round trip.
     */
    public static void saveHomeBrands(ArrayList<Brand> list) {

        SharedPreferences.Editor editor = preferences.edit();
        Gson gson = new Gson();
        String json = gson.toJson(list);
        editor.putString(SAVE_HOME_BRANDS, json);
        editor.apply();
    }

    /**
     * Returns null when no brands were cached.
     */
    public static ArrayList<Brand> getHomeBrands() {
        Gson gson = new Gson();
        String json = preferences.getString(SAVE_HOME_BRANDS, null);
        Type type = new TypeToken<ArrayList<Brand>>() {}.getType();
        ArrayList<Brand> arrayList = gson.fromJson(json, type);

        return arrayList;
    }

    /**
     * Home Category list under MAIN_FLEXABLE; a null list is saved as the text null and read back
     * as null.
     */
    public static void saveHomeFlex(ArrayList<Category> list) {

        SharedPreferences.Editor editor = preferences.edit();
        Gson gson = new Gson();
        String json = gson.toJson(list);
        editor.putString(MAIN_FLEXABLE, json);
        editor.apply();
    }

    /**
     * Returns null before the first saveHomeFlex.
     */
    public static ArrayList<Category> getHomeFlex() {
        Gson gson = new Gson();
        String json = preferences.getString(MAIN_FLEXABLE, null);
        Type type = new TypeToken<ArrayList<Category>>() {}.getType();
        ArrayList<Category> arrayList = gson.fromJson(json, type);

        return arrayList;
    }


    /**
     * Caches slider items as a JSON array under SLIDER.
     */
    public static void saveSlider(ArrayList<SliderDatum> list) {

        SharedPreferences.Editor editor = preferences.edit();
        Gson gson = new Gson();
        String json = gson.toJson(list);
        editor.putString(SLIDER, json);
        editor.apply();
    }

    /**
     * Returns null until saveSlider has been called.
     */
    public static ArrayList<SliderDatum> getSliders() {
        Gson gson = new Gson();
        String json = preferences.getString(SLIDER, null);
        Type type = new TypeToken<ArrayList<SliderDatum>>() {}.getType();
        ArrayList<SliderDatum> arrayList = gson.fromJson(json, type);

        return arrayList;
    }


    /**
     * Products.Datum is a third type called Datum, so it is written out in full to avoid clashing
     * with the import.
     */
    public static void saveProducts(ArrayList<qualavia.uz.models.Products.Datum> list) {

        SharedPreferences.Editor editor = preferences.edit();
        Gson gson = new Gson();
        String json = gson.toJson(list);
        editor.putString(PRODUCT_SAVE, json);
        editor.apply();
    }

    /**
     * Returns null when nothing is saved under PRODUCT_SAVE.
     */
    public static ArrayList<qualavia.uz.models.Products.Datum> getProducts() {
        Gson gson = new Gson();
        String json = preferences.getString(PRODUCT_SAVE, null);
        Type type = new TypeToken<ArrayList<qualavia.uz.models.Products.Datum>>() {}.getType();
        ArrayList<qualavia.uz.models.Products.Datum> arrayList = gson.fromJson(json, type);

        return arrayList;
    }

    /**
     * These two flags default to false and are kept apart from the cached lists, so the lists'
     * presence has to be checked separately.
     */
    public static boolean isSavedHome() {
        return preferences.getBoolean(SAVEHOME,false);
    }

    public static void setSaveHome(boolean saveHome){
        preferences.edit().putBoolean(SAVEHOME,saveHome).commit();

    }

    public static boolean isSaveProducts() {
        return preferences.getBoolean(SAVEPRODUCT,false);
    }

    public static void setSaveProduct(boolean saveProduct){
        preferences.edit().putBoolean(SAVEPRODUCT,saveProduct).commit();

    }


    /**
     * Unlike most flags here, this one defaults to true. SHOW_MESSAGE is declared further down,
     * which Java allows because the reference is inside a method body.
     */
    public static boolean isShowMessage() {
        return preferences.getBoolean(SHOW_MESSAGE,true);
    }

    public static void setShowMessage (boolean showMessage){
        preferences.edit().putBoolean(SHOW_MESSAGE,showMessage).commit();

    }


    /**
     * Also defaults to true, and is stored under the FROMBUTTONFAV key.
     */
    public static boolean FromButtonAuth() {
        return preferences.getBoolean(FROMBUTTONFAV,true);
    }

    public static void setFromButtonAuth(boolean fromButtonAuth){
        preferences.edit().putBoolean(FROMBUTTONFAV,fromButtonAuth).commit();

    }


    /**
     * Int counter under COUNT_MESSAGE, defaulting to 0.
     */
    public static int getShownMessage() {
        return preferences.getInt(COUNT_MESSAGE, 0);
    }

    public static void setShownMessage(int count) {
        preferences.edit().putInt(COUNT_MESSAGE, count).commit();
    }

    private static final String SHOW_MESSAGE = "awdawrgthrge";
    private static final String COUNT_MESSAGE = "awdawdawdcount";

    /**
     * Defaults to page 0 when nothing is stored.
     */
    public static int getCurrentPage() {
        return preferences.getInt(CURRENT_PAGE, 0);
    }

    public static void setCurrentPage(int page) {
        preferences.edit().putInt(CURRENT_PAGE, page).commit();
    }


    /**
     * Returns 0.0f until a value is set; the int 0 default widens to a float.
     */
    public static float getSelectedMinPrice() {
        return preferences.getFloat(SELECTEDMINPRICE, 0);
    }

    public static void setSelectedMinPrice(float minPrice) {
        preferences.edit().putFloat(SELECTEDMINPRICE, minPrice).commit();
    }


    public static float getSelectedMaxPrice() {
        return preferences.getFloat(SELECTEDMAXPRICE, 0);
    }

    public static void setSelectedMaxPrice(float maxPrice) {
        preferences.edit().putFloat(SELECTEDMAXPRICE, maxPrice).commit();
    }


    /**
     * Class id and brand id are separate ints, both defaulting to 0.
     */
    public static int getSelectedClassId() {
        return preferences.getInt(CLASS_ID, 0);
    }

    public static void setSelectedClassId(int selectedClassId){
        preferences.edit().putInt(CLASS_ID, selectedClassId).commit();
    }

    public static int getSelectedBrandId() {
        return preferences.getInt(SELECTED_BRAND_ID, 0);
    }

    public static void setSelectedBrandId(int selectedBrandId){
        preferences.edit().putInt(SELECTED_BRAND_ID, selectedBrandId).commit();
    }


    /**
     * Width and height are stored independently, each 0 until set.
     */
    public static int getWidth() {
        return preferences.getInt(SWIDTH, 0);
    }

    public static void setWidth(int width){
        preferences.edit().putInt(SWIDTH, width).commit();
    }

    public static int getHeight() {
        return preferences.getInt(SHEIGHT, 0);
    }

    public static void setHeight(int height){
        preferences.edit().putInt(SHEIGHT, height).commit();
    }

    /**
     * Tab index, defaulting to 0, so the first tab is assumed when nothing is stored.
     */
    public static int getSelectedTab() {
        return preferences.getInt(SELECTED_TAB_, 0);
    }

    public static void setSelectedTab(int selectedTab){
        preferences.edit().putInt(SELECTED_TAB_, selectedTab).commit();
    }


    /**
     * Stores selected product ids as a JSON Integer array, the same way as saveValue.
     */
    public static void saveIds(ArrayList<Integer> list) {

        SharedPreferences.Editor editor = preferences.edit();
        Gson gson = new Gson();
        String json = gson.toJson(list);
        editor.putString(SELECTED_PRODUCT_IDS, json);
        editor.apply();
    }

    /**
     * Returns null rather than an empty list when nothing is stored.
     */
    public static ArrayList<Integer> getIds() {
        Gson gson = new Gson();
        String json = preferences.getString(SELECTED_PRODUCT_IDS, null);
        Type type = new TypeToken<ArrayList<Integer>>() {}.getType();
        ArrayList<Integer> arrayList = gson.fromJson(json, type);

        return arrayList;
    }

    /**
     * False until setOpenedDetail(true) is committed.
     */
    public static boolean isOpenedDetail() {
        return preferences.getBoolean(OPENED_DETAIL,false);
    }

    public static void setOpenedDetail(boolean openedDetail){
        preferences.edit().putBoolean(OPENED_DETAIL,openedDetail).commit();

    }

    /**
     * Push token kept as a string, empty when not yet stored.
     */
    public static String getFirebaseToken() {
        return preferences.getString(FIREBASE_TOKEN, "");
    }

    public static void setFirebaseToken(String token) {
        preferences.edit().putString(FIREBASE_TOKEN,token).commit();
    }

    /**
     * Filter brand ids live under their own key, separate from BRANDFF and SELECTED_BRAND_ID.
     */
    public static void saveSelectedBrandIds(ArrayList<Integer> list) {

        SharedPreferences.Editor editor = preferences.edit();
        Gson gson = new Gson();
        String json = gson.toJson(list);
        editor.putString(SELECTED_BRAND_IDS, json);
        editor.apply();
    }

    /**
     * Returns null before the first save; the Integer TypeToken keeps the elements as Integers.
     */
    public static ArrayList<Integer> getSelectedBrandIds() {
        Gson gson = new Gson();
        String json = preferences.getString(SELECTED_BRAND_IDS, null);
        Type type = new TypeToken<ArrayList<Integer>>() {}.getType();
        ArrayList<Integer> arrayList = gson.fromJson(json, type);

        return arrayList;
    }

    /**
     * Feature filter ids under their own key, written with apply.
     */
    public static void saveSelectedFeauturesIds(ArrayList<Integer> list) {

        SharedPreferences.Editor editor = preferences.edit();
        Gson gson = new Gson();
        String json = gson.toJson(list);
        editor.putString(SELECTED_FEAUTURES_IDS, json);
        editor.apply();
    }

    /**
     * Null until saveSelectedFeauturesIds runs.
     */
    public static ArrayList<Integer> getSelectedFeauturesIds() {
        Gson gson = new Gson();
        String json = preferences.getString(SELECTED_FEAUTURES_IDS, null);
        Type type = new TypeToken<ArrayList<Integer>>() {}.getType();
        ArrayList<Integer> arrayList = gson.fromJson(json, type);

        return arrayList;
    }


    /**
     * Latitude and longitude are kept as the strings given. Any conversion to numbers happens in
     * the caller.
     */
    public static String getLat() {
        return preferences.getString(LAT, "");
    }

    public static void setLat(String lat) {
        preferences.edit().putString(LAT, lat).commit();
    }


    public static String getLong() {
        return preferences.getString(LONG, "");
    }

    public static void setLong(String lon) {
        preferences.edit().putString(LONG, lon).commit();
    }

    /**
     * Address text taken from the map screen, stored separately from FULL_ADRESS and NAME_ADRESS.
     */
    public static String getAdressFromMap() {
        return preferences.getString(ADRESS_FROM_MAP, "");
    }

    public static void setAdressFromMap(String adress) {
        preferences.edit().putString(ADRESS_FROM_MAP, adress).commit();
    }

    /**
     * Chat marker string, empty when not set.
     */
    public static String getChat() {
        return preferences.getString(CHAT, "");
    }

    public static void setChat(String chat) {
        preferences.edit().putString(CHAT, chat).commit();
    }


    /**
     * Message count, 0 when not set.
     */
    public static int getMessageCount() {
        return preferences.getInt(ALLMESSAGECOUNT, 0);
    }

    public static void setMessageCount(int count) {
        preferences.edit().putInt(ALLMESSAGECOUNT, count).commit();
    }

   /**
    * This news id and the note id below use separate int keys, each defaulting to 0.
    */
   public static int getSelectedNewId() {
        return preferences.getInt(SELECTED_NEW_ID_, 0);
    }

    public static void setSelectedNewId(int newId) {
        preferences.edit().putInt(SELECTED_NEW_ID_, newId).commit();
    }


    public static int getSelectedNoteId() {
        return preferences.getInt(SELECTED_NOTE_ID_, 0);
    }

    public static void setSelectedNoteId(int noteId) {
        preferences.edit().putInt(SELECTED_NOTE_ID_, noteId).commit();
    }

    /**
     * The default is null, unlike the other string getters here, which return an empty string.
     * Callers must check for null.
     */
    public static String getLinkFromFirebase() {
        return preferences.getString(LINK, null);
    }

    public static void setLinkFromFirebase(String link) {
        preferences.edit().putString(LINK, link).commit();
    }

    /**
     * Falls back to "ru" when no language was chosen. setLocale uses this value on first start and
     * after clear.
     */
    public static String getLangId() {
        return preferences.getString(LANG_ID, "ru");
    }

    public static void setLangId(String langId) {
        preferences.edit().putString(LANG_ID, langId).commit();
    }

    /**
     * Defaults to false and is separate from the language code itself.
     */
    public static boolean isLangSelected() {
        return preferences.getBoolean(LANG_SELECTED_,false);
    }

    public static void setLangSelected(boolean langSelected){
        preferences.edit().putBoolean(LANG_SELECTED_,langSelected).commit();
    }


    /**
     * Locale.setDefault changes the process-wide default locale, which affects later formatting. A
     * fresh Configuration carrying only the locale is then applied to this context's resources.
     * For example, with "ru" stored, that context resolves Russian resources. This needs init to
     * have run, because getLangId reads preferences.
     */
    public static void setLocale(Context context) {
        String lang = getLangId();

        Locale locale = new Locale(lang);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        context.getResources().updateConfiguration(config,
                context.getResources().getDisplayMetrics());
    }


    /**
     * Defaults to true, unlike the redraw flag below, which defaults to false.
     */
    public static boolean isChangedBack() {
        return preferences.getBoolean(CHANGED_BACK,true);
    }

    public static void setChangedBack(boolean changedBack){
        preferences.edit().putBoolean(CHANGED_BACK,changedBack).commit();
    }

    public static boolean isReDraw() {
        return preferences.getBoolean(REDRAW,false);
    }

    public static void setRedraw(boolean redraw){
        preferences.edit().putBoolean(REDRAW,redraw).commit();
    }

    /**
     * Brand value from a link, kept under its own key apart from FROM_BANNER_PRODUCT.
     */
    public static String getBrandFromLink() {
        return preferences.getString(FROM_BANNER_PRODUCT_B, "");
    }

    public static void setBrandFromLink(String brand) {
        preferences.edit().putString(FROM_BANNER_PRODUCT_B, brand).commit();
    }


    /**
     * Banner product string, empty when not set.
     */
    public static String getFromBannerProduct() {
        return preferences.getString(FROM_BANNER_PRODUCT, "");
    }

    public static void setFromBannerProduct(String link) {
        preferences.edit().putString(FROM_BANNER_PRODUCT, link).commit();
    }


    /**
     * Slug string for a detail screen, empty until set.
     */
    public static String getSlugDetail() {
        return preferences.getString(SLUG_DETAIL, "");
    }

    public static void setSlugDetail(String slug) {
        preferences.edit().putString(SLUG_DETAIL, slug).commit();
    }

    /**
     * Stored URL string under SETURL, empty by default.
     */
    public static String getUrl() {
        return preferences.getString(SETURL, "");
    }

    public static void setUrl(String url) {
        preferences.edit().putString(SETURL, url).commit();
    }


    /**
     * Phone and key for deletion are stored under two separate keys. Setting one leaves the other
     * as it was.
     */
    public static String getPhoneForDelete() {
        return preferences.getString(PHONDELETE, "");
    }

    public static void setPhoneForDelete(String phone) {
        preferences.edit().putString(PHONDELETE, phone).commit();
    }




    /**
     * Empty string when no key was saved or after clear.
     */
    public static String getKeyForDelete() {
        return preferences.getString(KEYPHONE, "");
    }

    public static void setKeyForDelete(String key) {
        preferences.edit().putString(KEYPHONE, key).commit();
    }
}
