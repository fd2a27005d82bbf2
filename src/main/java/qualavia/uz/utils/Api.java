/*
 * Declares the client side of the shop's HTTP backend as Retrofit method signatures, which
 * App.changeApiBaseUrl turns into a working implementation whose JSON replies Gson maps into the
 * model classes. Each method only builds a Call, so nothing is sent until the caller runs execute
 * or enqueue on it. Headers come from the arguments, then App's interceptor sets Device-Type,
 * Device-Token and X-Localization, plus Authorization when a token is stored. Several methods
 * share one path and differ only in query, body or response type, as with the home, product,
 * signup, cart and pages endpoints.
 */
package qualavia.uz.utils;

import qualavia.uz.models.Adress.AddAdress;
import qualavia.uz.models.Adress.GetAdress;
import qualavia.uz.models.Adress.MainResponse;
import qualavia.uz.models.Adress.addadress.AddAdressResponse;
import qualavia.uz.models.Cart.Cart;
import qualavia.uz.models.CategoriesList.CategoriesList;
import qualavia.uz.models.ChangePassword;
import qualavia.uz.models.DetailProduct.DetailProduct;
import qualavia.uz.models.GetSingleNew.GetSingleNew;
import qualavia.uz.models.MainMenu.slider.MainHome.Main;
import qualavia.uz.models.MainMenu.slider.Slider;
import qualavia.uz.models.MainMenu.slider.home_categories.PopularCategories;
import qualavia.uz.models.MessageChange;
import qualavia.uz.models.Products.GetProducts;
import qualavia.uz.models.Regions.City;
import qualavia.uz.models.aboutus.AboutUs;
import qualavia.uz.models.chat.Chat;
import qualavia.uz.models.chat.send.RequestSend;
import qualavia.uz.models.chat.send.Send;
import qualavia.uz.models.compare.Compare;
import qualavia.uz.models.compare.add_delete.AddDeleteResp;
import qualavia.uz.models.compare.add_delete.BodyAddDelete;
import qualavia.uz.models.compare.classes.Classes;
import qualavia.uz.models.deleteaccount.CodeCreate;
import qualavia.uz.models.deleteaccount.ResponseCode;
import qualavia.uz.models.deleteaccount.ResponseDeleteFinish;
import qualavia.uz.models.deleteaccount.ResponseVerify;
import qualavia.uz.models.deleteaccount.VerifyCodeDelete;
import qualavia.uz.models.errorPage.GetErrorMessage;
import qualavia.uz.models.favorit.DeleteFavorites;
import qualavia.uz.models.favorit.Favourites;
import qualavia.uz.models.filter.Filter;
import qualavia.uz.models.firebase.BodyFirebase;
import qualavia.uz.models.firebase.setFire;
import qualavia.uz.models.getsinglenote.GetSingleNote;
import qualavia.uz.models.home_brands.GetBrandsHome;
import qualavia.uz.models.myorders.MyOrders;
import qualavia.uz.models.myorders.updateorderpayment.BodyOrderId;
import qualavia.uz.models.myorders.updateorderpayment.UpdatePaymentOrder;
import qualavia.uz.models.new_search.SearchNew;
import qualavia.uz.models.news.GetNewsList;
import qualavia.uz.models.notes.GetNotifications;
import qualavia.uz.models.orderstatus.HasAdress;
import qualavia.uz.models.orderstatus.NewAdress;
import qualavia.uz.models.orderstatus.OrderStatus;
import qualavia.uz.models.orderstatus.ResponseCreate.ResponseCreate;
import qualavia.uz.models.orderstatus.delivery.GetDelivery;
import qualavia.uz.models.orderstatus.getOrder.GetOrder;
import qualavia.uz.models.orderstatus.payment.Payment;
import qualavia.uz.models.orderstatus.verification.CodeConfirm;
import qualavia.uz.models.orderstatus.verification.VerificationResponse;
import qualavia.uz.models.partner.BodyPartner;
import qualavia.uz.models.partner.BodyPayment;
import qualavia.uz.models.recall.BodyRecall.BodyRecall;
import qualavia.uz.models.recall.RecallResponse;
import qualavia.uz.models.sign.Message;
import qualavia.uz.models.sign.ResponseSign;
import qualavia.uz.models.signuppages.GetPageSignUp;
import qualavia.uz.models.updateUser.UpdateUser;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Every path starts with a slash, so Retrofit resolves it against the host of the base URL and
 * drops any path segment the base URL carries. The header name in each annotation is what is sent,
 * whatever the Java argument is called.
 */
public interface Api {

    // home
    @GET("/api/home")
    Call<PopularCategories> getMainMenuCategory(
            @Header("X-Requested-With") String q,
            @Header("Content-Type") String type,
            @Query("type") String main_menu

    );

    /**
     * Same /api/home path as getMainMenuCategory, but filtered with a group query instead of type
     * and parsed into Main, so the response class has to match the query that was used.
     */
    @GET("/api/home")
    Call<Main> getMainMenu(
            @Header("X-Requested-With") String q,
            @Query("group") String showcase
    );

    /**
     * A third reading of /api/home, again with a type query, this time parsed as GetBrandsHome.
     */
    @GET("/api/home")
    Call<GetBrandsHome>getBrandsHome(
            @Header("X-Requested-With") String q,
            @Query("type") String showcase
    );

    // categories
    @GET("/api/categories")
    Call<CategoriesList> getCategories(
            @Header("Content-Type") String type
    );


    // auth
    @POST("/api/auth/code/create")
    Call<VerificationResponse> getCreate(
            @Header("X-Requested-With") String q,
            @Header("Content-Type") String type,
            @Query("phone") String phone
    );

    /**
     * Differs from getCreate only in the path. The phone travels in the query string of a POST
     * that has no body.
     */
    @POST("/api/auth/code/update")
    Call<VerificationResponse> getCode(
            @Header("X-Requested-With") String q,
            @Header("Content-Type") String type,
            @Query("phone") String phone
    );

    /**
     * FormUrlEncoded puts password in the request body as a form field, while phone and
     * remember_me stay in the URL. An int is always sent, so passing 1 appends remember_me=1.
     */
    @FormUrlEncoded
    @POST("/api/auth/login")
    Call<ResponseSign> sign(
            @Header("Accept") String type,
            @Header("X-Requested-With") String q,
            @Query("phone") String phone,
            @Field("password") String password,
            @Query("remember_me") int rememberme
    );

    /**
     * Both phone and code go in the query string of a bodyless POST, and the reply is parsed as
     * CodeConfirm.
     */
    @POST("/api/auth/verify")
    Call<CodeConfirm> getVerify(
            @Header("X-Requested-With") String q,
            @Header("Content-Type") String type,
            @Query("phone") String phone,
            @Query("code") String code
    );
    /**
     * The token goes in Authorization and firebase_token in the query. When App's interceptor
     * holds a non-empty token, its header() call replaces the Authorization value passed here.
     */
    @GET("/api/auth/logout")
    Call<Message> getLogout(
            @Header("Authorization") String token,
            @Header("X-Requested-With") String q,
            @Header("Content-Type") String type,
            @Query("firebase_token") String firebase_token

    );

    /**
     * Only headers are passed, so besides the path the request differs only by the headers the
     * interceptor adds, such as X-Localization.
     */
    @GET("/api/sliders")
    Call<Slider> getSliders(
            @Header("Content-Type") String type,
            @Header("X-Requested-With") String q
    );

    /**
     * One of five signup variants on this path: id, key, names and email travel in the query
     * string and the two password fields in the form body. regUsual drops email, regId adds
     * ref_id, regIdandEmail has both, and regError sends regIdandEmail's data.
     */
    @FormUrlEncoded
    @POST("/api/auth/signup")
    Call<ResponseSign> regEmail(
            @Header("Accept") String type,
            @Header("X-Requested-With") String q,
            @Query("id") int id,
            @Query("key") String key,
            @Query("first_name") String first_name,
            @Query("last_name") String last_name,
            @Query("email") String email,
            @Field("password") String password,
            @Field("password_confirmation") String password_confirmation
    );

    /**
     * Same as regEmail without email. Retrofit leaves a null String query argument out of the URL,
     * while the int id is always present.
     */
    @FormUrlEncoded
    @POST("/api/auth/signup")
    Call<ResponseSign> regUsual(
            @Header("Accept") String type,
            @Header("X-Requested-With") String q,
            @Query("id") int id,
            @Query("key") String key,
            @Query("first_name") String first_name,
            @Query("last_name") String last_name,
            @Field("password") String password,
            @Field("password_confirmation") String password_confirmation
    );

    /**
     * Signup with ref_id appended as a query parameter and no email.
     */
    @FormUrlEncoded
    @POST("/api/auth/signup")
    Call<ResponseSign> regId(
            @Header("Accept") String type,
            @Header("X-Requested-With") String q,
            @Query("id") int id,
            @Query("key") String key,
            @Query("first_name") String first_name,
            @Query("last_name") String last_name,
            @Field("password") String password,
            @Field("password_confirmation") String password_confirmation,
            @Query("ref_id") String ref_id
    );
    /**
     * The widest signup form, with email and ref_id both in the query and the two passwords as
     * form fields.
     */
    @FormUrlEncoded
    @POST("/api/auth/signup")
    Call<ResponseSign> regIdandEmail(
            @Header("Accept") String type,
            @Header("X-Requested-With") String q,
            @Query("id") int id,
            @Query("key") String key,
            @Query("first_name") String first_name,
            @Query("last_name") String last_name,
            @Query("email") String email,
            @Field("password") String password,
            @Field("password_confirmation") String password_confirmation,
            @Query("ref_id") String ref_id
    );

    /**
     * Sends the same request as regIdandEmail, but Gson maps the reply into GetErrorMessage
     * instead of ResponseSign.
     */
    @FormUrlEncoded
    @POST("/api/auth/signup")
    Call<GetErrorMessage> regError(
            @Header("Accept") String type,
            @Header("X-Requested-With") String q,
            @Query("id") int id,
            @Query("key") String key,
            @Query("first_name") String first_name,
            @Query("last_name") String last_name,
            @Query("email") String email,
            @Field("password") String password,
            @Field("password_confirmation") String password_confirmation,
            @Query("ref_id") String ref_id
    );


    /**
     * id and key identify the reset in the query string, and the new password with its
     * confirmation goes in the form body. The result is read as Message.
     */
    @FormUrlEncoded
    @POST("/api/auth/password/forgot")
    Call<Message> forgot(
            @Header("Accept") String type,
            @Header("X-Requested-With") String q,
            @Query("id") int id,
            @Query("key") String key,
            @Field("password") String password,
            @Field("password_confirmation") String password_confirmation
    );
    /**
     * The Gson converter writes ChangePassword as the JSON request body. The token is the last
     * argument, after the body.
     */
    @POST("/api/auth/password/change")
    Call<MessageChange> respChangePassword(
            @Header("X-Requested-With") String q,
            @Header("Content-Type") String type,
            @Body ChangePassword body,
            @Header("Authorization") String token
    );

    // products
    @GET("/api/products")
    Call<DetailProduct> getDetailProduct(
            @Header("Content-Type") String type,
            @Query("product_id") int product_id
    );
    /**
     * Same product lookup as getDetailProduct with an Authorization header added. Both read the
     * same DetailProduct shape.
     */
    @GET("/api/products")
    Call<DetailProduct> getDetailProductSigned(
            @Header("Authorization") String token,
            @Header("Content-Type") String type,
            @Query("product_id") int product_id
    );

    /**
     * Looks the product up by slug instead of numeric id, on the same /api/products path.
     */
    @GET("/api/products")
    Call<DetailProduct> getDetailProductSlug(
            @Header("Content-Type") String type,
            @Query("slug") String slug
    );
    /**
     * Slug lookup with the token header added.
     */
    @GET("/api/products")
    Call<DetailProduct> getDetailProductSignedSlug(
            @Header("Authorization") String token,
            @Header("Content-Type") String type,
            @Query("slug") String slug
    );

    /**
     * Both maps are added entry by entry as extra query parameters next to the fixed ones. For
     * example, page 2, category 5 and a one-entry map give /api/products?page=2&category_id=5,
     * then the map entry, then min_price and max_price. Retrofit throws IllegalArgumentException
     * for a null map or a null key or value.
     */
    @GET("/api/products")
    Call<GetProducts> getFilteredProductList(
            @Header("X-Requested-With") String q,
            @Header("Content-Type") String type,
            @Query("page") int page,
            @Query("category_id") int category_id,
            @QueryMap Map<String, Integer> filters_id,
            @QueryMap Map<String, Integer> filters_index,
            @Query("min_price") int min_price,
            @Query("max_price") int max_price
    );

    /**
     * Same as getFilteredProductList without category_id. Prices are ints and always sent, so a
     * zero bound still appears in the URL as 0.
     */
    @GET("/api/products")
    Call<GetProducts> getFilteredProductListInsideBrand(
            @Header("X-Requested-With") String q,
            @Header("Content-Type") String type,
            @Query("page") int page,
            @QueryMap Map<String, Integer> filters_id,
            @QueryMap Map<String, Integer> filters_index,
            @Query("min_price") int min_price,
            @Query("max_price") int max_price
    );

    /**
     * The String map alone makes up the query string, so the caller's map defines the whole filter
     * set.
     */
    @GET("/api/filter/options")
    Call<Filter> getFilterOptionsNew(
            @Header("Content-Type") String type,
            @Header("X-Requested-With") String q,
            @QueryMap Map<String, String> filters
    );
    /**
     * Pages through products related to one product id. The int page is always present in the
     * query.
     */
    @GET("/api/products/related")
    Call<GetProducts> getRelatedProducts(
            @Header("Content-Type") String type,
            @Query("product_id") int product_id,
            @Query("page") int page
    );

    /**
     * Related products addressed by slug instead of id.
     */
    @GET("/api/products/related")
    Call<GetProducts> getRelatedProductsSlug(
            @Header("Content-Type") String type,
            @Query("slug") String slug,
            @Query("page") int page
    );
    /**
     * Pages through similar products of one product id.
     */
    @GET("/api/products/similar")
    Call<GetProducts> getSimilarProducts(
            @Header("Content-Type") String type,
            @Query("product_id") int product_id,
            @Query("page") int page
    );

    /**
     * Similar products addressed by slug.
     */
    @GET("/api/products/similar")
    Call<GetProducts> getSimilarProductsSlug(
            @Header("Content-Type") String type,
            @Query("slug") String slug,
            @Query("page") int page
    );

    /**
     * The map supplies the entire query, unlike getFilteredProductList with its fixed parameters.
     * An empty map requests /api/products with no query at all.
     */
    @GET("/api/products")
    Call<GetProducts> getAt(
            @Header("X-Requested-With") String q,
            @Header("Content-Type") String type,
            @QueryMap Map<String, String> filters
    );

    /**
     * The slug fills the path placeholder, encoded by Retrofit, so the slug phones requests
     * /api/catalog/phones. The map entries and then page follow as query parameters.
     */
    @GET("/api/catalog/{slug}")
    Call<GetProducts> getAtBySlug(
            @Header("X-Requested-With") String q,
            @Header("Content-Type") String type,
            @Path(value = "slug") String slug,
            @QueryMap Map<String, String> filters,
            @Query("page") int page
    );

    /**
     * Same layout as getAtBySlug on the brands path. The argument named brand fills the slug
     * placeholder because the annotation, not the Java name, binds it.
     */
    @GET("/api/brands/{slug}")
    Call<GetProducts> getByBrands(
            @Header("X-Requested-With") String q,
            @Header("Content-Type") String type,
            @Path(value = "slug") String brand,
            @QueryMap Map<String, String> filters,
            @Query("page") int page
    );

    /**
     * Sends the search text, URL-encoded by Retrofit, and an int limit that is always included.
     */
    @GET("/api/search")
    Call<SearchNew> getSearch(
            @Header("Content-Type") String type,
            @Query("search") String query,
            @Query("limit") int limit
    );

    /**
     * Posts are selected only through the Integer map. The same path serves getSingleNew, which
     * differs only in the response type Gson maps into.
     */
    @GET("/api/posts")
    Call<GetNewsList>getNewsList(
            @Header("X-Requested-With") String q,
            @Header("Content-Type") String type,
            @QueryMap Map<String, Integer> filters
    );

    /**
     * Same request shape as getNewsList, with the reply read as GetSingleNew.
     */
    @GET("/api/posts")
    Call<GetSingleNew> getSingleNew(
            @Header("X-Requested-With") String q,
            @Header("Content-Type") String type,
            @QueryMap Map<String, Integer> filters
    );
    /**
     * Notifications filtered by the Integer map. getSingleNote uses the same path with a different
     * response type.
     */
    @GET("/api/notifications")
    Call<GetNotifications>getNotifications(
            @Header("X-Requested-With") String q,
            @Header("Content-Type") String type,
            @QueryMap Map<String, Integer> filters
    );
    /**
     * Same request shape as getNotifications, with the reply read as GetSingleNote.
     */
    @GET("/api/notifications")
    Call<GetSingleNote> getSingleNote(
            @Header("X-Requested-With") String q,
            @Header("Content-Type") String type,
            @QueryMap Map<String, Integer> filters
    );

    // cart
    @POST("/api/cart/add")
    Call<Cart> addItem(
            @Header("X-Requested-With") String q,
            @Header("Content-Type") String type,
            @Query("quantity") int quantity,
            @Query("item_shop_id") int item_shop_id
    );
    /**
     * Same cart add as addItem with partner_installment_id appended. Both read the reply as Cart.
     */
    @POST("/api/cart/add")
    Call<Cart> addItemPartner(
            @Header("X-Requested-With") String q,
            @Header("Content-Type") String type,
            @Query("quantity") int quantity,
            @Query("item_shop_id") int item_shop_id,
            @Query("partner_installment_id") int partner_installment_id
    );

    /**
     * One of three readers of /api/cart/show: this one passes cashback, getCartItemsCoupone passes
     * a coupon code, and getCartItems sends only Content-Type.
     */
    @GET("/api/cart/show")
    Call<Cart>getCartItemsCashback(
            @Header("X-Requested-With") String q,
            @Header("Content-Type") String type,
            @Query("cashback") String cashback
    );
    /**
     * Sends no X-Requested-With header, unlike its two siblings on this path.
     */
    @GET("/api/cart/show")
    Call<Cart>getCartItems(
            @Header("Content-Type") String type
    );

    /**
     * Passes the coupon as a code query parameter and reads the recalculated cart as Cart.
     */
    @GET("/api/cart/show")
    Call<Cart>getCartItemsCoupone(
            @Header("X-Requested-With") String q,
            @Header("Content-Type") String type,
            @Query("code") String code
    );
    /**
     * A DELETE that carries the item in the query rather than in a body, with the reply parsed as
     * Cart.
     */
    @DELETE("/api/cart/delete")
    Call<Cart> deleteItem(
            @Header("Content-Type") String type,
            @Query("item_shop_id") int item_shop_id
    );

    // payments
    @GET("/api/order/payments")
    Call<Payment> getPayments();

    // regions
    @GET("/api/cities")
    Call<City> getCity(
            @Header("Content-Type") String type
    );

    // deliveries
    @GET("/api/order/deliveries")
    Call<GetDelivery> getDeliveries();


    // orders
    @GET("/api/order/show")
    Call<GetOrder> getOrder(
            @Header("Content-Type") String type,
            @Header("X-Requested-With") String q,
            @Query("phone") String phone,
            @Query("number") int number
    );
    /**
     * Signed-in lookup by order_id on /api/user/orders, the path getmyOrders also pages through.
     * The guest form, getOrder, needs phone and number on /api/order/show instead.
     */
    @GET("/api/user/orders")
    Call<GetOrder> getOrderSigned(
            @Header("Authorization") String token,
            @Header("Content-Type") String type,
            @Query("order_id") int order_id
    );
    /**
     * Three order-creation calls post to one path and differ by body type: ResponseCreate without
     * a token, and HasAdress or NewAdress with one. Gson writes whichever body is given as JSON.
     */
    @POST("/api/order/create")
    Call<OrderStatus> createOrder(
            @Header("X-Requested-With") String q,
            @Header("Content-Type") String type,
            @Body ResponseCreate body
    );
    /**
     * Signed-in order creation whose HasAdress body refers to an address.
     */
    @POST("/api/order/create")
    Call<OrderStatus> createOrderSignedWithAdress(
            @Header("Authorization") String token,
            @Header("X-Requested-With") String q,
            @Header("Content-Type") String type,
            @Body HasAdress body
    );

    /**
     * Signed-in order creation carrying a NewAdress body.
     */
    @POST("/api/order/create")
    Call<OrderStatus> createOrderSignedNewAdress(
            @Header("Authorization") String token,
            @Header("X-Requested-With") String q,
            @Header("Content-Type") String type,
            @Body NewAdress body
    );
    // User

    @GET("/api/user/info")
    Call<UpdateUser> getprofile(
            @Header("Content-Type") String type,
            @Header("X-Requested-With") String q,
            @Header("Authorization") String token
    );
    @Multipart
    @POST("/api/user/info/update")
    Call<UpdateUser> updatePhoto(
            @Header("Authorization") String authorization,
            @Header("X-Requested-With") String q,
            @Part MultipartBody.Part part
    );

    // message
    @GET("/api/user/messages")
    Call<Chat>getMessages(
            @Header("Authorization") String token,
            @Header("X-Requested-With") String q,
            @Header("Content-Type") String type,
            @Query("page") int page
    );
    /**
     * Same path as getMessages with no page parameter.
     */
    @GET("/api/user/messages")
    Call<Chat>getMessagesAll(
            @Header("Authorization") String token,
            @Header("X-Requested-With") String q,
            @Header("Content-Type") String type
    );
    /**
     * Sends an attachment part plus a text part named text. No Content-Type argument is taken,
     * since Retrofit sets the multipart type with its boundary.
     */
    @Multipart
    @POST("/api/user/messages/send")
    Call<Send> sendMessage(
            @Header("Authorization") String authorization,
            @Header("X-Requested-With") String q,
            @Part MultipartBody.Part part,
            @Part("text")RequestBody text
    );
    /**
     * Text-only variant that posts a RequestSend JSON body to the same send path.
     */
    @POST("/api/user/messages/send")
    Call<Send> sendMessageText(
            @Header("Authorization") String authorization,
            @Header("X-Requested-With") String q,
            @Header("Content-Type") String type,
            @Body RequestSend body
    );

    // address

    @GET("/api/user/address")
    Call<GetAdress> getAdress(
            @Header("X-Requested-With") String q,
            @Header("Content-Type") String type,
            @Header("Authorization") String authorization
    );

    /**
     * The id fills the path, so id 7 posts to /api/user/address/main/7 with no body.
     */
    @POST("/api/user/address/main/{id}")
    Call<MainResponse> setMain(
            @Header("X-Requested-With") String q,
            @Header("Content-Type") String type,
            @Header("Authorization") String authorization,
            @Path("id") int id
    );

    /**
     * Gson parses the reply body as a single Integer.
     */
    @DELETE("/api/user/address/delete/{id}")
    Call<Integer> deleteAdres(
            @Header("X-Requested-With") String q,
            @Header("Content-Type") String type,
            @Header("Authorization") String authorization,
            @Path("id") int id
    );

    /**
     * The AddAdress argument is sent as the JSON body.
     */
    @POST("/api/user/address/add")
    Call<AddAdressResponse> addAdress(
            @Header("X-Requested-With") String q,
            @Header("Content-Type") String type,
            @Header("Authorization") String authorization,
            @Body AddAdress body
    );

    /**
     * A PUT that sends the same AddAdress JSON as addAdress, with the address id placed in the
     * path.
     */
    @PUT("/api/user/address/update/{id}")
    Call<AddAdressResponse> updateAdress(
            @Header("X-Requested-With") String q,
            @Header("Content-Type") String type,
            @Header("Authorization") String authorization,
            @Body AddAdress body,
            @Path("id") int id
    );

    // favourites
    @GET("/api/user/favorites")
    Call<Favourites> getFavourites(
            @Header("X-Requested-With") String q,
            @Header("Content-Type") String type,
            @Header("Authorization") String token
    );
    /**
     * Posts product_id as a query parameter to the favorites toggle path and reads the result as
     * DeleteFavorites.
     */
    @POST("/api/user/favorites/toggle")
    Call<DeleteFavorites> deleteFavorite(
            @Header("X-Requested-With") String q,
            @Header("Content-Type") String type,
            @Header("Authorization") String token,
            @Query("product_id") int product_id
    );

    // pages
    @GET("/api/pages")
    Call<AboutUs> getInfo(
            @Header("X-Requested-With") String q,
            @Header("Content-Type") String type,
            @Query("type") String mType
    );
    // partner

    @POST("/api/cart/update-partner-with-payment")
    Call<Cart> updatePartnerWithPayment(
            @Header("X-Requested-With") String q,
            @Header("Content-Type") String type,
            @Body BodyPayment body
    );
    /**
     * Posts a BodyPartner JSON body and reads the updated cart as Cart, like
     * updatePartnerWithPayment.
     */
    @POST("/api/cart/update-partner")
    Call<Cart> updatePartner(
            @Header("X-Requested-With") String q,
            @Header("Content-Type") String type,
            @Body BodyPartner body
    );
    /**
     * The X-Localization passed here does not survive: App's interceptor calls header() for
     * X-Localization, which replaces it with the stored language.
     */
    @POST("/api/device/create")
    Call<setFire> sendToken(
            @Header("X-Localization") String lang,
            @Header("X-Requested-With") String q,
            @Header("Content-Type") String type,
            @Body BodyFirebase data
    );

    /**
     * order_id fills the path while BodyOrderId goes as the JSON body.
     */
    @POST("/api/user/orders/update/{order_id}")
    Call<UpdatePaymentOrder> updatePayment(
            @Header("Authorization") String token,
            @Header("X-Requested-With") String q,
            @Header("Content-Type") String type,
            @Body BodyOrderId data,
            @Path("order_id") int order_id
    );

    /**
     * Posts the BodyRecall data as JSON and reads RecallResponse.
     */
    @POST("/api/call_request/send")
    Call<RecallResponse> recall(
            @Header("X-Requested-With") String q,
            @Header("Content-Type") String type,
            @Body BodyRecall data

    );

    /**
     * Same code-creation path as getCreate, but with a CodeCreate JSON body instead of a phone
     * query, read back as ResponseCode.
     */
    @POST("/api/auth/code/create")
    Call<ResponseCode> codeDelete(
            @Header("X-Requested-With") String q,
            @Header("Content-Type") String type,
            @Body CodeCreate body
    );

    /**
     * Same verify path as getVerify, with a VerifyCodeDelete JSON body instead of query
     * parameters.
     */
    @POST("/api/auth/verify")
    Call<ResponseVerify>verifyDelete(
            @Header("X-Requested-With") String q,
            @Header("Content-Type") String type,
            @Body VerifyCodeDelete verify
    );

    /**
     * A DELETE with only a key query and no Authorization argument, so a token reaches the server
     * only through App's interceptor.
     */
    @DELETE("/api/user/info/delete")
    Call<ResponseDeleteFinish> finishDelete(
            @Header("X-Requested-With") String q,
            @Header("Content-Type") String type,
            @Query("key") String key
    );

    /**
     * Pages through the user's orders. The token is the only header argument.
     */
    @GET("/api/user/orders")
    Call<MyOrders> getmyOrders(
            @Header("Authorization") String token,
            @Query("page") int page
    );

    // compare
    @GET("/api/comparison/features")
    Call<Compare> getCompare(
            @Header("X-Requested-With") String q,
            @Header("Content-Type") String type,
            @Query("class_id") int id
    );
    /**
     * Takes only headers and returns the comparison classes. A class id from the reply can then be
     * passed to getCompare.
     */
    @GET("/api/comparison/classes")
    Call<Classes> getClassesCompare(
            @Header("X-Requested-With") String q,
            @Header("Content-Type") String type
    );

    /**
     * Posts a BodyAddDelete JSON body to the comparison toggle path.
     */
    @POST("/api/comparison/toggle")
    Call<AddDeleteResp> toggleCompare(
            @Header("X-Requested-With") String q,
            @Header("Content-Type") String type,
            @Body BodyAddDelete body
    );

    /**
     * Same /api/pages call as getInfo, with the reply read as GetPageSignUp.
     */
    @GET("/api/pages")
    Call<GetPageSignUp> getSignUp(
            @Header("X-Requested-With") String q,
            @Header("Content-Type") String type,
            @Query("type") String mType
    );



}
