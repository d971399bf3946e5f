/*
 * Declares the HTTP endpoints the app calls, as a Retrofit interface that UtilsApi turns into a
 * working client through RetrofitClient. Each method maps its arguments onto one request, mostly
 * as URL-encoded form fields, once as a JSON body and a few times with no arguments at all. It
 * returns an unexecuted Call whose raw ResponseBody the caller must parse. No state is kept here.
 * Several endpoints come in numbered forms that send the same fields as the plain form plus extra
 * ones, each to its own path.
 */
package com.braleria.ontrack.apihelper;

import com.google.gson.JsonObject;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * Retrofit builds the implementation at runtime from these annotations. A returned Call does
 * nothing until execute or enqueue is invoked, and a Call can run only once, so a retry needs
 * clone(). Because every reply is typed Call<ResponseBody>, no converter decodes it: callers read
 * the body as text or bytes and parse it themselves.
 */
public interface BaseApiService {

    @FormUrlEncoded
    @POST("User/Login")
    Call<ResponseBody> loginRequest(@Field("username") String username,
                                   @Field("password") String password);

    /**
     * Coordinates are typed as String, so the caller decides the number format: a latitude passed
     * as "-6.2" is sent as lat=-6.2 exactly as given.
     */
    @FormUrlEncoded
    @POST("Outlet/Nearby")
    Call<ResponseBody> nearbyOutletRequest(@Field("lat") String latitude,
                                          @Field("lng") String longitude);

    @FormUrlEncoded
    @POST("Outlet/NearbyOUT")
    Call<ResponseBody> nearbyOutletRequestOUT(@Field("lat") String latitude,
                                           @Field("lng") String longitude,
                                              @Field("outletid") String outletID);

    /**
     * A GET with no parameters, so the request carries neither a body nor a query string.
     */
    @GET("Outlet/StoreComponent")
    Call<ResponseBody> storeCompenentRequest();

    /**
     * Sends one Principle_ID field. Form keys are matched by the server exactly as written,
     * capitals and underscore included.
     */
    @FormUrlEncoded
    @POST("Outlet/StoreComponent2")
    Call<ResponseBody> storeCompenentRequest2(@Field("Principle_ID") String PrincipleID);

    /**
     * The leading slash makes Retrofit resolve the path from the host root, while paths without
     * one, such as User/Login, are appended to the base URL's path. With a base URL that ends at
     * the host, as UtilsApi's does, both forms reach the same place. Ten fields are sent, and any
     * null one is dropped.
     */
    @FormUrlEncoded
    @POST("/Outlet/InsertStore")
    Call<ResponseBody> InsertStore(@Field("Account") String Account,
                                               @Field("Area") String Area,
                                               @Field("DC") String DC,
                                               @Field("Code") String Code,
                                               @Field("Name") String Name,
                                               @Field("Address") String Address,
                                               @Field("Desc") String Desc,
                                               @Field("Lat") String Lat,
                                               @Field("Lng") String Lng,
                                               @Field("Create") String Create);

    /**
     * Sends every field of InsertStore plus Province, Kecamatan and Kelurahan, thirteen in all.
     */
    @FormUrlEncoded
    @POST("/Outlet/InsertStore2")
    Call<ResponseBody> InsertStore2(@Field("Account") String Account,
                                   @Field("Area") String Area,
                                   @Field("DC") String DC,
                                   @Field("Code") String Code,
                                   @Field("Name") String Name,
                                   @Field("Address") String Address,
                                   @Field("Desc") String Desc,
                                   @Field("Lat") String Lat,
                                   @Field("Lng") String Lng,
                                   @Field("Create") String Create,
                                       @Field("Province") String Province,
                                       @Field("Kecamatan") String Kecamatan,
                                       @Field("Kelurahan") String Kelurahan);

    /**
     * Sends every field of InsertStore2 plus Telepon, fourteen in all.
     */
    @FormUrlEncoded
    @POST("/Outlet/InsertStore3")
    Call<ResponseBody> InsertStore3(@Field("Account") String Account,
                                    @Field("Area") String Area,
                                    @Field("DC") String DC,
                                    @Field("Code") String Code,
                                    @Field("Name") String Name,
                                    @Field("Address") String Address,
                                    @Field("Desc") String Desc,
                                    @Field("Lat") String Lat,
                                    @Field("Lng") String Lng,
                                    @Field("Create") String Create,
                                    @Field("Province") String Province,
                                    @Field("Kecamatan") String Kecamatan,
                                    @Field("Kelurahan") String Kelurahan,
                                    @Field("Telepon") String Telepon);

    /**
     * Not form-encoded: the whole JsonObject is written as the request body. Retrofit therefore
     * needs a converter factory able to serialize JsonObject on the client that created this
     * proxy, or building the call fails.
     */
    @POST("/Tracking/Log")
    Call<ResponseBody> TrackingLog(@Body JsonObject body);

    /**
     * The coordinate keys here are latitude and longitude, while other endpoints use lat/lng or
     * Latitude/Longitude. Each key has to match what its own path expects.
     */
    @FormUrlEncoded
    @POST("/Absence/Create")
    Call<ResponseBody> InsertAbsence(@Field("user") String user,
                                    @Field("latitude") String latitude,
                                    @Field("longitude") String longitude,
                                     @Field("in") String in);

    /**
     * Unlike InsertAbsence, this form names its target by Absence_ID and carries out and Tracking
     * values instead of a user and coordinates.
     */
    @FormUrlEncoded
    @POST("/Absence/Update")
    Call<ResponseBody> UpdateAbsence(@Field("Absence_ID") String absenceID,
                                     @Field("out") String out,
                                     @Field("Tracking") String tracking);

    /**
     * The date field carries the caller's string verbatim; no formatting or time zone handling
     * happens in this layer.
     */
    @FormUrlEncoded
    @POST("/User/RealTime")
    Call<ResponseBody> CurrentLocation(@Field("User_ID") String userID,
                                     @Field("lat") String latitude,
                                     @Field("lang") String longitude,
                                       @Field("date") String inoutdate);

    /**
     * Images are String form fields, so the caller must turn them into text first. URL encoding
     * then percent-escapes every reserved character, which makes the body larger than that text.
     * Ten fields are sent.
     */
    @FormUrlEncoded
    @POST("/User/INOUT")
    Call<ResponseBody> InsertINOUT(@Field("Outlet_ID") String OutletID,
                                    @Field("User_ID") String UserID,
                                    @Field("Date_IN") String DateIn,
                                   @Field("Image_1") String Image_1,
                                   @Field("Image_2") String Image_2,
                                 @Field("Desc_Image_1_IN") String DescImage_1,
                                @Field("Desc_Image_2_IN") String DescImage_2,
                                @Field("Create") String Create,
                                      @Field("Latitude") String Latitude,
                                      @Field("Longitude") String Longitude);

    @FormUrlEncoded
    @POST("/User/CHECKOUT")
    Call<ResponseBody> UpdateINOUT(@Field("IN_OUT_ID") String InOutID,
                                   @Field("Outlet_ID") String OutletID,
                                   @Field("User_ID") String UserID,
                                   @Field("Date_Out") String DateOut,
                                   @Field("Image_1_Out") String Image_1,
                                   @Field("Image_2_Out") String Image_2,
                                   @Field("Desc_Image_1_Out") String DescImage_1,
                                   @Field("Desc_Image_2_Out") String DescImage_2,
                                   @Field("Update") String Update);

    /**
     * Four fields. Image is text like every other image field in this interface.
     */
    @FormUrlEncoded
    @POST("/Izin/Create")
    Call<ResponseBody> InsertIzin(@Field("Type") String Type,
                                   @Field("Desc") String Desc,
                                   @Field("Image") String Image,
                                  @Field("Create") String Create);

    /**
     * Nine fields, Password among them, all sent in the form body. Photo is a String, so the
     * caller supplies the picture already converted to text.
     */
    @FormUrlEncoded
    @POST("User/Registration")
    Call<ResponseBody> registerRequest(@Field("UserName") String UserName,
                                       @Field("Password") String Password,
                                       @Field("FirstName") String FirstName,
                                       @Field("LastName") String LastName,
                                       @Field("Email") String Email,
                                       @Field("Forgot") String Forgot,
                                       @Field("NoHP") String NoHP,
                                       @Field("IMEI") String IMEI,
                                       @Field("Photo") String Photo);

    /**
     * Parameterless GET; getListIzin2 is the POST form of the same list that adds userid and
     * userlevelid.
     */
    @GET("Izin/List")
    Call<ResponseBody> getListIzin();

    @FormUrlEncoded
    @POST("/Izin/List2")
    Call<ResponseBody> getListIzin2(@Field("userid") String userID,
                                    @Field("userlevelid") String userLevelID);

    /**
     * Sends a single user field.
     */
    @FormUrlEncoded
    @POST("/Activity/List")
    Call<ResponseBody> ListActivity(@Field("user") String user);

    @GET("Izin/Type")
    Call<ResponseBody> getIzinType();

    /**
     * Parameterless GET; getListIzinApproval2 below adds userid and userlevelid as form fields.
     */
    @GET("/Izin/ListApproval")
    Call<ResponseBody> getListIzinApproval();

    @FormUrlEncoded
    @POST("/Izin/ListApproval2")
    Call<ResponseBody> getListIzinApproval2(@Field("userid") String userID,
                                            @Field("userlevelid") String userLevelID);

    /**
     * Three fields. Status is a String, so the caller chooses its encoding.
     */
    @FormUrlEncoded
    @POST("/Izin/Approval")
    Call<ResponseBody> UserIzinApproval(@Field("Izin_ID") String izinID,
                                        @Field("Status") String status,
                                        @Field("User_ID") String userid);

    /**
     * The wire key is ID even though the Java parameter is named UserID.
     */
    @FormUrlEncoded
    @POST("/Izin/User")
    Call<ResponseBody> UserIzin(@Field("ID") String UserID);

    @FormUrlEncoded
    @POST("https://roads.googleapis.com/v1/snapToRoads")
    Call<ResponseBody> getSnapRoadGoogle(@Field("interpolate") String interpolate,
                                         @Field("key") String key,
                                         @Field("path") String path);

    /**
     * Two fields, area and province.
     */
    @FormUrlEncoded
    @POST("/POSM/SearchOutlets")
    Call<ResponseBody> getPOSMOutlet(@Field("area") String area,
                                     @Field("province") String province);

    /**
     * Same user/product pair as getStockProduct, posted to a POSM path instead.
     */
    @FormUrlEncoded
    @POST("/POSM/Product")
    Call<ResponseBody> getPOSMProduct(@Field("user") String user,
                                      @Field("product") String product);

    /**
     * Ten fields. The two images are text like elsewhere, and Stock is a String, so no number
     * check happens before sending.
     */
    @FormUrlEncoded
    @POST("/POSM/AddStock")
    Call<ResponseBody> AddStock(@Field("Image_1") String Image_1,
                                @Field("Image_2") String Image_2,
                                @Field("Product_ID") String Product_ID,
                                @Field("Area_ID") String Area_ID,
                                @Field("User_ID") String User_ID,
                                @Field("Outlet_ID") String Outlet_ID,
                                @Field("Type") String Type,
                                @Field("Stock") String Stock,
                                @Field("Desc_1") String Desc_1,
                                @Field("Desc_2") String Desc_2);

    /**
     * Both this and ListStock send one user field; only the path differs.
     */
    @FormUrlEncoded
    @POST("/POSM/List")
    Call<ResponseBody> ListStockIN(@Field("user") String user);

    @FormUrlEncoded
    @POST("/Stock/List")
    Call<ResponseBody> ListStock(@Field("user") String user);

    @FormUrlEncoded
    @POST("/Stock/Product")
    Call<ResponseBody> getStockProduct(@Field("user") String user,
                                     @Field("product") String product);

    /**
     * No leading slash, so this path is appended to the base URL's path rather than starting from
     * the host root.
     */
    @FormUrlEncoded
    @POST("Stock/Product/User")
    Call<ResponseBody> ProductUser(@Field("user") String user);

    /**
     * Same as ProductUser plus an outletID field, whose key uses camel case unlike the outlet key
     * in StockProductDetail.
     */
    @FormUrlEncoded
    @POST("Stock/Product/User2")
    Call<ResponseBody> ProductUser2(@Field("user") String user,
                             @Field("outletID") String outletID);

    /**
     * Three fields: user, outlet and product.
     */
    @FormUrlEncoded
    @POST("Stock/Product/Detail")
    Call<ResponseBody> StockProductDetail(@Field("user") String user,
                                          @Field("outlet") String outlet,
                                          @Field("product") String product);

    /**
     * Nine fields, every value a String, so the caller formats numbers and dates.
     */
    @FormUrlEncoded
    @POST("Stock/Maintain")
    Call<ResponseBody> MaintainStock(@Field("user") String user,
                                     @Field("outlet") String outlet,
                                     @Field("product") String product,
                                     @Field("display") String display,
                                     @Field("facing") String facing,
                                     @Field("total") String total,
                                     @Field("expire") String expire,
                                     @Field("order") String order,
                                     @Field("promo") String promo);

    /**
     * Sends every field of MaintainStock plus product_status, sellout and sample, twelve in all.
     */
    @FormUrlEncoded
    @POST("Stock/Maintain2")
    Call<ResponseBody> MaintainStock2(@Field("user") String user,
                                      @Field("outlet") String outlet,
                                      @Field("product") String product,
                                      @Field("product_status") String product_status,
                                      @Field("display") String display,
                                      @Field("facing") String facing,
                                      @Field("total") String total,
                                      @Field("expire") String expire,
                                      @Field("order") String order,
                                      @Field("promo") String promo,
                                      @Field("sellout") String sellout,
                                      @Field("sample") String sample);

    /**
     * Sends every field of MaintainStock2 plus oos, chiller, regshelf, wingsteak, coc, ambalan,
     * endgondola, floor, pkm, spaceshare and price, twenty-three in all.
     */
    @FormUrlEncoded
    @POST("Stock/Maintain3")
    Call<ResponseBody> MaintainStock3(@Field("user") String user,
                                      @Field("outlet") String outlet,
                                      @Field("product") String product,
                                      @Field("product_status") String product_status,
                                      @Field("display") String display,
                                      @Field("facing") String facing,
                                      @Field("total") String total,
                                      @Field("expire") String expire,
                                      @Field("order") String order,
                                      @Field("promo") String promo,
                                      @Field("sellout") String sellout,
                                      @Field("sample") String sample,
                                      @Field("oos") String oos,
                                      @Field("chiller") String chiller,
                                      @Field("regshelf") String regshelf,
                                      @Field("wingsteak") String wingsteak,
                                      @Field("coc") String coc,
                                      @Field("ambalan") String ambalan,
                                      @Field("endgondola") String endgondola,
                                      @Field("floor") String floor,
                                      @Field("pkm") String pkm,
                                      @Field("spaceshare") String spaceshare,
                                      @Field("price") String price);

    /**
     * Sends every field of MaintainStock2 plus oos, thirteen fields, to its own path.
     */
    @FormUrlEncoded
    @POST("Stock/MaintainSemd")
    Call<ResponseBody> MaintainStockSemd(@Field("user") String user,
                                         @Field("outlet") String outlet,
                                         @Field("product") String product,
                                         @Field("product_status") String product_status,
                                         @Field("display") String display,
                                         @Field("facing") String facing,
                                         @Field("total") String total,
                                         @Field("expire") String expire,
                                         @Field("order") String order,
                                         @Field("promo") String promo,
                                         @Field("sellout") String sellout,
                                         @Field("sample") String sample,
                                         @Field("oos") String oos);

    @FormUrlEncoded
    @POST("/State/Update")
    Call<ResponseBody> StateCheck(@Field("User_ID") String userID);

    /**
     * Takes only User_ID, like StateCheck, but posts to a different path.
     */
    @FormUrlEncoded
    @POST("/Menu/Access")
    Call<ResponseBody> MenuAccess(@Field("User_ID") String userID);

    /**
     * Seven fields. The two images go as text, and type is the only lowercase key besides none of
     * the others.
     */
    @FormUrlEncoded
    @POST("/Documentation")
    Call<ResponseBody> AddDocumentation(@Field("Image_1") String Image_1,
                                    @Field("Image_2") String Image_2,
                                    @Field("type") String type,
                                    @Field("User_ID") String UserID,
                                        @Field("Outlet_ID") String OutletID,
                                        @Field("Desc_1") String Desc_1,
                                        @Field("Desc_2") String Desc_2);

    /**
     * Sends Principle_ID, the same key storeCompenentRequest2 uses.
     */
    @FormUrlEncoded
    @POST("Documentation/Tipe")
    Call<ResponseBody> getDocType(@Field("Principle_ID") String principle_id);

    /**
     * Sends one outlet field.
     */
    @FormUrlEncoded
    @POST("Outlet/Detail")
    Call<ResponseBody> getDetailOutlet(@Field("outlet") String outlet);

}
