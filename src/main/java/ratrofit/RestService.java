/*
 * Declares the Retrofit calls the app makes to the school's server and to the ad server, each a
 * form-encoded POST whose @Field names become the keys of the request body. Every method returns
 * void and hands its JSON answer, parsed into the Callback's type, to that callback
 * asynchronously, so callers deal with success and failure there rather than with a return value.
 * Retrofit builds the implementation from these annotations, and the base URL each path is added
 * to comes from the adapter the caller uses. Every parameter is a String, so numbers such as
 * coordinates must be turned into text by the caller.
 */
package ratrofit;

import pojo.Host_header;
import pojoresponse.AccountCodeData;
import pojoresponse.AttendanceReportHeader;
import pojoresponse.CategoryHeader;
import pojoresponse.CountryCode;
import pojoresponse.E_associateResponse;
import pojoresponse.E_getAttendance;
import pojoresponse.E_getChildList;
import pojoresponse.E_getLeavetype;
import pojoresponse.FindPoolHeader;
import pojoresponse.GCMRegisterResponse;
import pojoresponse.GetAdResponseData;
import pojoresponse.GetAdResponseDataSplash;
import pojoresponse.GetAdViewedRes;
import pojoresponse.IntractUrlHeader;
import pojoresponse.Live_getAssetDetailHeader;
import pojoresponse.LocationAlertHeader;
import pojoresponse.MyPoolHeader;
import pojoresponse.NoticesForUserHeader;
import pojoresponse.Pojoresponce;
import pojoresponse.PoolingProviderHeader;
import pojoresponse.RequestedCouponHeader;
import pojoresponse.RouteCodeMessage;
import pojoresponse.SearchBusHeader;
import pojoresponse.SubDataHeader;
import pojoresponse.TrackRespo;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

/**
 * The school's server and the ad server: each call is a form-encoded POST to "/" + its name,
 * answered as JSON through the callback.
 */
public interface RestService {
    // The school's server.

    @FormUrlEncoded
    @POST("/sendDeliverReport")
    void sendDeliverReport(@Field("phone") String phone, @Field("msgid") String msgid,
            Callback<CategoryHeader> callback);

    /**
     * Sends the device's push registration ID for this phone with a platform type string; the key
     * is lowercase gcmid here but gcmId in doLogin.
     */
    @FormUrlEncoded
    @POST("/updategcm")
    void updategcm(@Field("phone") String phone, @Field("gcmid") String gcmid,
            @Field("platformType") String platformType, Callback<GCMRegisterResponse> callback);

    /**
     * Asks for a bus's latest fix by code. The phone, password and package name go in the same
     * form body, and the answer's data holds the fix.
     */
    @FormUrlEncoded
    @POST("/startTracking")
    void startTracking(@Field("code") String code, @Field("phone") String phone,
            @Field("password") String password, @Field("packageName") String packageName,
            Callback<TrackRespo> callback);

    /**
     * Keys go out exactly as written, so this call sends lowercase packagename while most other
     * calls send packageName.
     */
    @FormUrlEncoded
    @POST("/getAllNotice")
    void getAllNotice(@Field("packagename") String packagename, @Field("phone") String phone,
            Callback<NoticesForUserHeader> callback);

    /**
     * Logs in with phone and password and sends the push ID in the same request under the key
     * gcmId.
     */
    @FormUrlEncoded
    @POST("/doLogin")
    void doLogin(@Field("phone") String phone, @Field("password") String password,
            @Field("gcmId") String gcmId, @Field("packageName") String packageName,
            Callback<Pojoresponce> callback);

    /**
     * Answers with the generic Pojoresponce type, which login, feedback, coupon, pool, leave and
     * alert calls also use.
     */
    @FormUrlEncoded
    @POST("/getCouponList")
    void getCouponList(@Field("phone") String phone, Callback<Pojoresponce> callback);

    @FormUrlEncoded
    @POST("/getGroup")
    void getGroup(@Field("phone") String phone, @Field("packageName") String packageName,
            Callback<IntractUrlHeader> callback);

    /**
     * The free-text message and phoneInfo go as ordinary form values, which Retrofit URL-encodes
     * with the rest of the body.
     */
    @FormUrlEncoded
    @POST("/giveFeedBack")
    void giveFeedBack(@Field("deviceID") String deviceID, @Field("phone") String phone,
            @Field("email") String email, @Field("message") String message,
            @Field("phoneInfo") String phoneInfo, Callback<Pojoresponce> callback);

    /**
     * Lists the provider groups for car pooling for this phone and app package.
     */
    @FormUrlEncoded
    @POST("/getGroupForPooling")
    void getGroupForPooling(@Field("phone") String phone, @Field("packageName") String packageName,
            Callback<PoolingProviderHeader> callback);

    /**
     * Each returned item carries only a categoryID, as SubData shows.
     */
    @FormUrlEncoded
    @POST("/getFollwingGroup")
    void getFollwingGroup(@Field("phone") String phone, Callback<SubDataHeader> callback);

    /**
     * Lists the categories under one provider, chosen by providerId.
     */
    @FormUrlEncoded
    @POST("/getSubGroup")
    void getSubGroup(@Field("phone") String phone, @Field("providerId") String providerId,
            Callback<CategoryHeader> callback);

    @FormUrlEncoded
    @POST("/getChildList")
    void getChildList(@Field("phone") String phone, Callback<E_getChildList> callback);

    /**
     * Links a child to this phone using the given pin.
     */
    @FormUrlEncoded
    @POST("/associateChild")
    void associateChild(@Field("phone") String phone, @Field("pin") String pin,
            Callback<E_associateResponse> callback);

    @FormUrlEncoded
    @POST("/deactivateCategory")
    void deactivateCategory(@Field("phone") String phone, @Field("categoryID") String categoryID,
            Callback<CategoryHeader> callback);

    /**
     * Looks up a child by pin and uniqueId and answers with the same type as getChildList.
     */
    @FormUrlEncoded
    @POST("/findChild")
    void findChild(@Field("phone") String phone, @Field("pin") String pin, @Field("uniqueId") String uniqueId,
            Callback<E_getChildList> callback);

    @FormUrlEncoded
    @POST("/getLocationAlerts")
    void getLocationAlerts(@Field("phone") String phone, Callback<LocationAlertHeader> callback);

    /**
     * Removes one of this phone's location alerts by its id.
     */
    @FormUrlEncoded
    @POST("/removeLocationAlert")
    void removeLocationAlert(@Field("phone") String phone, @Field("id") String id,
            Callback<Pojoresponce> callback);

    /**
     * Sends only the host name to be checked.
     */
    @FormUrlEncoded
    @POST("/validateHost")
    void validateHost(@Field("hostname") String hostname, Callback<Host_header> callback);

    /**
     * Sends no password: the login goes by phone, account code, package, role, device ID and
     * parent ID.
     */
    @FormUrlEncoded
    @POST("/sLogin")
    void sLogin(@Field("phone") String phone, @Field("accountCode") String accountCode,
            @Field("packageName") String packageName, @Field("role") String role,
            @Field("deviceId") String deviceId, @Field("parentId") String parentId,
            Callback<Pojoresponce> callback);

    /**
     * Keyed only by app package, as getAccountCode below is.
     */
    @FormUrlEncoded
    @POST("/getcountry")
    void getcountry(@Field("packageName") String packageName, Callback<CountryCode> callback);

    @FormUrlEncoded
    @POST("/getAccountCode")
    void getAccountCode(@Field("packageName") String packageName, Callback<AccountCodeData> callback);

    @FormUrlEncoded
    @POST("/getAttendance")
    void getAttendance(@Field("phone") String phone, @Field("uniqueId") String uniqueId,
            Callback<E_getAttendance> callback);

    /**
     * Cancels a leave by leaveID, and the answer is typed as E_getLeavetype.
     */
    @FormUrlEncoded
    @POST("/cancelleave")
    void cancelleave(@Field("phone") String phone, @Field("leaveID") String leaveID,
            Callback<E_getLeavetype> callback);

    /**
     * Sends lat, lng and radiusKm as text, so the caller fixes their number format.
     */
    @FormUrlEncoded
    @POST("/searchCarPool")
    void searchCarPool(@Field("phone") String phone, @Field("accid") String accid, @Field("lat") String lat,
            @Field("lng") String lng, @Field("radiusKm") String radiusKm, Callback<FindPoolHeader> callback);

    /**
     * The answer lists the route's stops in order, each with lat and a value that arrives under
     * the JSON key long.
     */
    @FormUrlEncoded
    @POST("/getBusRoute")
    void getBusRoute(@Field("code") String code, @Field("phone") String phone,
            Callback<RouteCodeMessage> callback);

    /**
     * Sends all nine alert fields in one body, including update and alertid, which travel together
     * with the alert's times and allowed days.
     */
    @FormUrlEncoded
    @POST("/setLocationAlert")
    void setLocationAlert(@Field("phone") String phone, @Field("code") String code, @Field("lat") String lat,
            @Field("lng") String lng, @Field("starttime") String starttime, @Field("endtime") String endtime,
            @Field("alloweddays") String alloweddays, @Field("update") String update,
            @Field("alertid") String alertid, Callback<Pojoresponce> callback);

    /**
     * Asks for one asset's details by code and device type.
     */
    @FormUrlEncoded
    @POST("/getAssetDetail")
    void getAssetDetail(@Field("phone") String phone, @Field("code") String code,
            @Field("deviceType") String deviceType, Callback<Live_getAssetDetailHeader> callback);

    // The ad server (GlobalApp.getAdService()).

    @FormUrlEncoded
    @POST("/getAd")
    void getAd(@Field("appkey") String appkey, @Field("adtype") String adtype, @Field("lat") String lat,
            @Field("lng") String lng, @Field("distance") String distance,
            @Field("placement") String placement, Callback<GetAdResponseDataSplash> callback);

    /**
     * Sends count as text together with location, city and placement.
     */
    @FormUrlEncoded
    @POST("/getSlidingAd")
    void getSlidingAd(@Field("packagename") String packagename, @Field("adtype") String adtype,
            @Field("lat") String lat, @Field("lng") String lng, @Field("city") String city,
            @Field("placement") String placement, @Field("count") String count,
            Callback<GetAdResponseData> callback);

    /**
     * Reports one viewed ad with its position and duration, all as text fields.
     */
    @FormUrlEncoded
    @POST("/getAdViewed")
    void getAdViewed(@Field("packagecode") String packagecode, @Field("adid") String adid,
            @Field("giid") String giid, @Field("lat") String lat, @Field("lng") String lng,
            @Field("duration") String duration, Callback<GetAdViewedRes> callback);

    // More calls of the school's server.

    @FormUrlEncoded
    @POST("/addCoupon")
    void addCoupon(@Field("phone") String phone, @Field("couponcode") String couponcode,
            @Field("packageName") String packageName, Callback<Pojoresponce> callback);

    /**
     * Searches buses by number for this phone and package; the answer lists each bus's device ID
     * and asset name.
     */
    @FormUrlEncoded
    @POST("/searchBus")
    void searchBus(@Field("phone") String phone, @Field("packageName") String packageName,
            @Field("busnumber") String busnumber, Callback<SearchBusHeader> callback);

    @FormUrlEncoded
    @POST("/requestCoupon")
    void requestCoupon(@Field("phone") String phone, @Field("deviceId") String deviceId,
            Callback<Pojoresponce> callback);

    /**
     * The answer lists each request's asset name and status.
     */
    @FormUrlEncoded
    @POST("/getRequestedCoupons")
    void getRequestedCoupons(@Field("phone") String phone, Callback<RequestedCouponHeader> callback);

    @FormUrlEncoded
    @POST("/getMyPool")
    void getMyPool(@Field("phone") String phone, @Field("accid") String accid,
            Callback<MyPoolHeader> callback);

    /**
     * Saves a pool; the update flag and poolId are sent in the same body as the pool's other
     * details.
     */
    @FormUrlEncoded
    @POST("/saveCarPool")
    void saveCarPool(@Field("phone") String phone, @Field("accid") String accid,
            @Field("source") String source, @Field("dest") String dest, @Field("validTill") String validTill,
            @Field("otherContact") String otherContact, @Field("allowSearch") String allowSearch,
            @Field("update") String update, @Field("poolId") String poolId, Callback<Pojoresponce> callback);

    @FormUrlEncoded
    @POST("/applyLeave")
    void applyLeave(@Field("phone") String phone, @Field("elementID") String elementID,
            @Field("leaveDate") String leaveDate, @Field("fromTime") String fromTime,
            @Field("toTime") String toTime, @Field("description") String description,
            Callback<Pojoresponce> callback);

    /**
     * Sends date, type and time as separate text fields with an optional remark.
     */
    @FormUrlEncoded
    @POST("/pickDrop")
    void pickDrop(@Field("phone") String phone, @Field("elementid") String elementid,
            @Field("accountid") String accountid, @Field("date") String date, @Field("type") String type,
            @Field("time") String time, @Field("remark") String remark, Callback<Pojoresponce> callback);

    /**
     * Both dates are sent as text in whatever format the caller gives.
     */
    @FormUrlEncoded
    @POST("/getAttendanceReport")
    void getAttendanceReport(@Field("phone") String phone, @Field("uniqueId") String uniqueId,
            @Field("fromDate") String fromDate, @Field("toDate") String toDate,
            Callback<AttendanceReportHeader> callback);
}
