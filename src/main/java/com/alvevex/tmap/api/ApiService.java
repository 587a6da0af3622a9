/*
 * Declares the app's backend calls as a Retrofit interface. Each method maps to one HTTP request:
 * the annotation sets the verb and path, and each argument fills a path segment, a query
 * parameter, a form field, a header or a body serialized by the instance's converter. Every method
 * returns an RxJava Observable of the raw ResponseBody, so decoding is left to the caller, and the
 * request is only sent once the Observable is subscribed. Most calls carry the session token in
 * the Authorization header, while the log-in, device and some public content calls send a DeviceId
 * header or no header at all.
 */
package com.alvevex.tmap.api;

import com.alvevex.tmap.Music.bean.MusicNesRecommendBean;
import com.alvevex.tmap.Music.bean.MusicRecordBean;
import com.alvevex.tmap.bean.ActivityPublishDtoBean;
import com.alvevex.tmap.bean.AddShippingAddrRequestBean;
import com.alvevex.tmap.bean.AddressBeanNew;
import com.alvevex.tmap.bean.AddressInfoBean;
import com.alvevex.tmap.bean.AlrReadBean;
import com.alvevex.tmap.bean.AreaRequestBean;
import com.alvevex.tmap.bean.BatchDeleteAddRequest;
import com.alvevex.tmap.bean.BatchTagRequest;
import com.alvevex.tmap.bean.BindWechatCodeBean;
import com.alvevex.tmap.bean.BindWechatPhoneBean;
import com.alvevex.tmap.bean.BuriedPointDataBean;
import com.alvevex.tmap.bean.CancelOrderBean;
import com.alvevex.tmap.bean.CarBindBean;
import com.alvevex.tmap.bean.CarCreateOrderBean;
import com.alvevex.tmap.bean.CarRequestBean;
import com.alvevex.tmap.bean.CarcorderBean;
import com.alvevex.tmap.bean.ChangeCarInfoBean;
import com.alvevex.tmap.bean.ChatRequestBean;
import com.alvevex.tmap.bean.CollectVocieRequestBean;
import com.alvevex.tmap.bean.CommentBean;
import com.alvevex.tmap.bean.ConfigAttributeBean;
import com.alvevex.tmap.bean.ConfirmShopBean;
import com.alvevex.tmap.bean.CreatAddressBean;
import com.alvevex.tmap.bean.DeleteShippingRequestBean;
import com.alvevex.tmap.bean.DynamicPublishBean;
import com.alvevex.tmap.bean.EditAddressBean;
import com.alvevex.tmap.bean.EmployBean;
import com.alvevex.tmap.bean.ExchangeParameterBean;
import com.alvevex.tmap.bean.FeedBackRequestBean;
import com.alvevex.tmap.bean.FriendRequestBean;
import com.alvevex.tmap.bean.FriendsAddRequestBean;
import com.alvevex.tmap.bean.GetMemorandumBean;
import com.alvevex.tmap.bean.GroupFromAddRequestBean;
import com.alvevex.tmap.bean.IntegralAddBean;
import com.alvevex.tmap.bean.LocAddRequestBean;
import com.alvevex.tmap.bean.LocGpShareRequestBean;
import com.alvevex.tmap.bean.LocGroupJoinRequestBean;
import com.alvevex.tmap.bean.LocGroupQuitRequestBean;
import com.alvevex.tmap.bean.LogUploadBean;
import com.alvevex.tmap.bean.LoginRequestBean;
import com.alvevex.tmap.bean.LuckDrawBean;
import com.alvevex.tmap.bean.MarquessReqBean;
import com.alvevex.tmap.bean.MemorandumBean;
import com.alvevex.tmap.bean.MileageRequestBean;
import com.alvevex.tmap.bean.MyDefaultCarBean;
import com.alvevex.tmap.bean.OneClickLoginRequestBean;
import com.alvevex.tmap.bean.PhoneNuberReqBean;
import com.alvevex.tmap.bean.PositionRequestBean;
import com.alvevex.tmap.bean.QrCodeJoinRequestBean;
import com.alvevex.tmap.bean.QureAddressBean;
import com.alvevex.tmap.bean.RecordIdsBean;
import com.alvevex.tmap.bean.ReportCongestionBean;
import com.alvevex.tmap.bean.ReportInfoBean;
import com.alvevex.tmap.bean.ReqUnicomUrlBean;
import com.alvevex.tmap.bean.SemanalysisBean;
import com.alvevex.tmap.bean.SexRequestBean;
import com.alvevex.tmap.bean.TagRequsetBean;
import com.alvevex.tmap.bean.TeamReqBean;
import com.alvevex.tmap.bean.UpdateOrderAddrBean;
import com.alvevex.tmap.bean.UserLocationBean;
import com.alvevex.tmap.bean.UserRequestBean;
import com.alvevex.tmap.bean.WechatLoginBean;
import com.alvevex.tmap.bean.YueTestBean;
import com.alvevex.tmap.bean.ZanRequestBean;
import com.alvevex.tmap.view.activity.wechat.dbinfo.WxInfoBean;
import com.youth.banner.RecordContentBean;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Retrofit endpoints of the backend.
 */
public interface ApiService {

    /**
     * Password log-in. There is no Authorization header here; the device identifier goes in the
     * DeviceId header. Retrofit leaves out a header whose value is null, so passing a null
     * deviceId sends the request without it. The path has no leading slash, so it resolves
     * relative to the base URL's path. The slash-prefixed paths further down resolve from the host
     * root instead.
     */
    @POST("api/account/authenticate")
    Observable<ResponseBody> authenticateAccount(@Body LoginRequestBean requestBean, @Header("DeviceId") String deviceId);

    /**
     * Same request shape as authenticateAccount, but with a different body type and path. The
     * DeviceId header is bound the same way.
     */
    @POST("api/account/quick-authenticate")
    Observable<ResponseBody> quickAuthenticate(@Body OneClickLoginRequestBean requestBean, @Header("DeviceId") String deviceId);

    /**
     * Sends neither Authorization nor DeviceId. Only the serialized WechatLoginBean identifies the
     * caller.
     */
    @POST("api/account/wechat/login")
    Observable<ResponseBody> wechatLogin(@Body WechatLoginBean wechatLoginBean);

    /**
     * Reuses LoginRequestBean, which is also the body type for authenticateAccount,
     * updateUserPassword, sendForgetPasswordCode, changePhoneNumber and sendVerifyCodeChange.
     * Which of its fields matter depends on the endpoint it is sent to.
     */
    @POST("api/account/verifycode/send")
    Observable<ResponseBody> sendVerifyCode(@Body LoginRequestBean requestBean);

    /**
     * Relative path. getUserInfoinfo further down calls "/api/user/info/info" from the host root.
     * The two produce the same URL only when the base URL has no path segment of its own.
     */
    @GET("api/user/info/info")
    Observable<ResponseBody> getUserInfo(@Header("Authorization") String token);

    @POST("/api/user/info/delete")
    Observable<ResponseBody> deleteUserInfo(@Header("Authorization") String token);

    /**
     * Both paging values are primitive ints written into the path. They cannot be null, so both
     * segments are always present in the URL.
     */
    @GET("api/friend/{pageNumber}/{pageSize}")
    Observable<ResponseBody> getFriendPage(@Header("Authorization") String token, @Path("pageNumber") int pageNum,
                                          @Path("pageSize") int pageSize);

    /**
     * A boolean path value is written as its string form, so the last segment is the literal
     * "true" or "false".
     */
    @GET("/api/friend/friends/recommend/{includeCustomerService}")
    Observable<ResponseBody> getRecommendFriends(@Header("Authorization") String token, @Path("includeCustomerService") boolean includeCustomerService);

    /**
     * The recommendation record is sent as a converter-serialized body alongside the token.
     */
    @POST("/api/music/recommend/record")
    Observable<ResponseBody> recordMusicRecommend(@Header("Authorization") String token, @Body MusicNesRecommendBean body);

    @POST("/api/appActivity/addScore")
    @FormUrlEncoded
    Observable<ResponseBody> addActivityScore(@Header("Authorization") String authorization,
                                            @Field("activityId") long activityId,
                                            @Field("plusesCode") String path,
                                            @Field("userId") String userId);

    /**
     * Same form layout as addActivityScore, with runLog in place of plusesCode. Its text is
     * percent-encoded as one form value, whatever characters it contains.
     */
    @POST("/api/appActivity/addRunLog")
    @FormUrlEncoded
    Observable<ResponseBody> addActivityRunLog(@Header("Authorization") String authorization,
                                            @Field("activityId") long activityId,
                                            @Field("runLog") String runLog,
                                            @Field("userId") String userId);

    /**
     * Here activityId is a String query parameter, while the two form calls above take a long. A
     * null value for either query argument leaves that parameter out of the URL.
     */
    @GET("/api/appActivity/getUserScore")
    Observable<ResponseBody> getActivityUserScore(@Header("Authorization") String token, @Query("activityId") String activityId, @Query("userId") String userId);

    /**
     * The LuckDrawBean body is serialized by the converter and posted with the token.
     */
    @POST("/api/exhibitionResidueDegree")
    Observable<ResponseBody> updateExhibitionResidue(@Header("Authorization") String token, @Body LuckDrawBean body);

    /**
     * Public call with no token. car_type and date are primitive ints and are always included. A
     * null city or time is left out of the query string.
     */
    @GET("/api/traffic/findNextDayCarNumber")
    Observable<ResponseBody> findNextDayCarNumber(@Query("city") String city, @Query("car_type") int carType, @Query("date") int date, @Query("time") String time);

    /**
     * Takes a ReqUnicomUrlBean as the body of the goods exchange request.
     */
    @POST("/api/mallOrderInfo/goods/exchange")
    Observable<ResponseBody> exchangeGoods(@Header("Authorization") String token, @Body ReqUnicomUrlBean body);


    /**
     * The ReportInfoBean body is posted with the token.
     */
    @POST("/api/report/email")
    Observable<ResponseBody> reportEmail(@Header("Authorization") String token, @Body ReportInfoBean body);

    /**
     * Binding call with no token. The argument is named wechatLoginBean, but its type is
     * BindWechatPhoneBean.
     */
    @POST("api/account/wechat/bind")
    Observable<ResponseBody> bindWechatPhone(@Body BindWechatPhoneBean wechatLoginBean);

    /**
     * Code-based binding. Like bindWechatPhone it sends no token, and its argument is a
     * BindWechatCodeBean despite the name.
     */
    @POST("api/account/wechat/bind/code")
    Observable<ResponseBody> bindWechatCode(@Body BindWechatCodeBean wechatLoginBean);

    /**
     * Posts a MusicRecordBean. getVoiceRecord below reads records from a sibling path under the
     * same prefix.
     */
    @POST("/api/music/voice/save")
    Observable<ResponseBody> saveVoiceRecord(@Header("Authorization") String token, @Body MusicRecordBean body);

    /**
     * Authorization-only GET, with no parameters beyond the token.
     */
    @GET("/api/music/voice/record")
    Observable<ResponseBody> getVoiceRecord(@Header("Authorization") String token);

    /**
     * Authorization-only GET. It is separate from getRecommendVoiceNew, which uses a
     * platform-suffixed path.
     */
    @GET("/api/music/recommend/voice")
    Observable<ResponseBody> getRecommendVoice(@Header("Authorization") String token);


    /**
     * A lookup done as a POST, with its criteria in the body rather than the query string. No
     * token is attached.
     */
    @POST("/api/life/findAll")
    Observable<ResponseBody> findMemorandums(@Body GetMemorandumBean body);

    /**
     * Takes the same GetMemorandumBean criteria as findMemorandums, sent to the record path
     * instead. No token.
     */
    @POST("/api/record/findAll")
    Observable<ResponseBody> findRecords(@Body GetMemorandumBean body);

    /**
     * Creates an entry from a MemorandumBean with no Authorization header.
     */
    @POST("/api/life/create")
    Observable<ResponseBody> createMemorandum(@Body MemorandumBean body);

    /**
     * The body type RecordContentBean comes from the com.youth.banner package, not from the app's
     * own bean packages.
     */
    @POST("/api/record/create")
    Observable<ResponseBody> createRecord(@Body RecordContentBean body);

    /**
     * Deletes every record whose id is carried in the RecordIdsBean, in one request.
     */
    @POST("/api/record/delete")
    Observable<ResponseBody> deleteRecords(@Body RecordIdsBean body);

    /**
     * Returns the raw response of the object-storage token request. Parsing the credentials is up
     * to the caller.
     */
    @GET("api/security/oss/token")
    Observable<ResponseBody> getOssToken(@Header("Authorization") String token);

    /**
     * Sends a UserRequestBean for the avatar "success" step. The pre-change GET below shares the
     * avatar path prefix.
     */
    @POST("api/user/info/avatar/success")
    Observable<ResponseBody> confirmAvatarSuccess(@Header("Authorization") String token, @Body UserRequestBean body);

    /**
     * The file extension fills a single path segment. Retrofit percent-encodes a slash in it, and
     * throws IllegalArgumentException for "." or ".." as well as for null.
     */
    @GET("api/user/info/avatar/pre-change/{fileExtension}")
    Observable<ResponseBody> getAvatarPreChange(@Header("Authorization") String token, @Path("fileExtension") String fileExtension);

    /**
     * UserRequestBean is also the body type for confirmAvatarSuccess, updateInviteCode and
     * addUserInfoNeckName, each sent to its own path.
     */
    @POST("/api/user/info/device-token")
    Observable<ResponseBody> updateDeviceToken(@Header("Authorization") String token, @Body UserRequestBean body);

    /**
     * Same page-in-path layout as getFriendPage. Both ints are always present.
     */
    @GET("api/chat/group/history/{pageNumber}/{pageSize}")
    Observable<ResponseBody> getChatGroupHistory(@Header("Authorization") String token, @Path("pageNumber") int pageNum,
                                          @Path("pageSize") int pageSize);

    /**
     * ChatRequestBean is the shared body type for most chat-group writes in this interface. The
     * path chooses the operation and the bean carries its arguments.
     */
    @POST("api/chat/group/add")
    Observable<ResponseBody> addChatGroup(@Header("Authorization") String token, @Body ChatRequestBean body);

    /**
     * Removes a friend using a FriendRequestBean body. The same bean type serves the phonebook,
     * invite and remark-name calls.
     */
    @POST("api/friend/remove")
    Observable<ResponseBody> removeFriend(@Header("Authorization") String token, @Body FriendRequestBean body);

    /**
     * Joins a chat group described by the ChatRequestBean. joinChatByQrcode further down uses a
     * separate bean and path.
     */
    @POST("api/chat/group/join")
    Observable<ResponseBody> joinChatGroup(@Header("Authorization") String token, @Body ChatRequestBean body);

    /**
     * Posts the phonebook data in a FriendRequestBean body.
     */
    @POST("api/friend/phonebook")
    Observable<ResponseBody> addFriendPhonebook(@Header("Authorization") String token, @Body FriendRequestBean body);

    /**
     * Two path segments. groupId comes before fileExtension, and both are percent-encoded as
     * single segments, so a slash in either stays inside its segment.
     */
    @GET("api/chat/info/avatar/pre-change/{groupId}/{fileExtension}")
    Observable<ResponseBody> getGroupAvatarPreChange(@Header("Authorization") String token, @Path("groupId") String groupId, @Path("fileExtension") String fileExtension);

    /**
     * groupId goes into the path, and the ChatRequestBean is sent as the body. Swapping the
     * groupId between calls is not caught by any check here.
     */
    @POST("api/chat/info/avatar/success/{groupId}")
    Observable<ResponseBody> uploadGroupAvatarSuccess(@Header("Authorization") String token, @Path("groupId") String groupId, @Body ChatRequestBean body);

    /**
     * ActivityPublishDtoBean is the body for publishing and editing both talks and activities. The
     * path alone decides which kind is written.
     */
    @POST("/api/communityInfo/talk/publish")
    Observable<ResponseBody> publishCommunityTalk(@Header("Authorization") String authorization, @Body ActivityPublishDtoBean bean);

    /**
     * Same body type as publishCommunityTalk, sent to the edit path.
     */
    @POST("/api/communityInfo/talk/edit")
    Observable<ResponseBody> editCommunityTalk(@Header("Authorization") String authorization, @Body ActivityPublishDtoBean bean);

    /**
     * Deletion is a POST with no body, so Retrofit sends an empty body. The id is a single encoded
     * path segment.
     */
    @POST("/api/communityInfo/talk/delete/{communityId}")
    Observable<ResponseBody> deleteCommunityTalk(@Header("Authorization") String authorization,@Path("communityId") String communityId);

    /**
     * The second argument is sent as the city query parameter, whatever it holds. page and size
     * are ints and are always present.
     */
    @GET("/api/communityInfo/talk/queryAll")
    Observable<ResponseBody> getAllCommunityTalks(@Header("Authorization") String authorization,@Query("city") String id, @Query("page") int page, @Query("size") int size);

    /**
     * Takes a DynamicPublishBean, unlike the talk and activity publish calls.
     */
    @POST("/api/communityInfo/dynamic/publish")
    Observable<ResponseBody> publishDynamic(@Header("Authorization") String authorization, @Body DynamicPublishBean body);
    /**
     * Same empty-body POST pattern as deleteCommunityTalk, for a dynamic.
     */
    @POST("/api/communityInfo/dynamic/delete/{communityId}")
    Observable<ResponseBody> deleteCommunityDynamic(@Header("Authorization") String authorization, @Path("communityId") String id);
    /**
     * Same city, page and size query layout as getAllCommunityTalks.
     */
    @GET("/api/communityInfo/sq/query/mine")
    Observable<ResponseBody> getMySqDynamics(@Header("Authorization") String authorization, @Query("city") String id, @Query("page") int page, @Query("size") int size);
    /**
     * Same city, page and size query layout, sent to the dynamic path.
     */
    @GET("/api/communityInfo/dynamic/query/mine")
    Observable<ResponseBody> getMyCommunityDynamics(@Header("Authorization") String authorization, @Query("city") String id, @Query("page") int page, @Query("size") int size);

    /**
     * Same body type as publishCommunityTalk, sent to the activity path.
     */
    @POST("/api/communityInfo/activity/publish")
    Observable<ResponseBody> publishCommunityActivity(@Header("Authorization") String authorization, @Body ActivityPublishDtoBean bean);
    /**
     * Edits an activity with the shared ActivityPublishDtoBean body.
     */
    @POST("/api/communityInfo/activity/edit")
    Observable<ResponseBody> editCommunityActivity(@Header("Authorization") String authorization, @Body ActivityPublishDtoBean bean);
    /**
     * Empty-body POST with the id in the path.
     */
    @POST("/api/communityInfo/activity/delete/{communityId}")
    Observable<ResponseBody> deleteCommunityActivity(@Header("Authorization") String authorization,@Path("communityId") String communityId);
    /**
     * Same city, page and size query layout.
     */
    @GET("/api/communityInfo/activity/push")
    Observable<ResponseBody> getActivityPushList(@Header("Authorization") String authorization,@Query("city") String id, @Query("page") int page, @Query("size") int size);
    /**
     * Posts an AlrReadBean to the push edit path.
     */
    @POST("/api/communityInfo/activity/pushEdit")
    Observable<ResponseBody> pushEditActivity(@Header("Authorization") String authorization, @Body AlrReadBean body);
    /**
     * A GET whose path names a delete. The messageId is an int written into the path, so it is
     * always present.
     */
    @GET("/api/communityInfo/activity/push/deleteMessage/{messageId}")
    Observable<ResponseBody> deleteActivityPushMessage(@Header("Authorization") String authorization,@Path("messageId") int id);
    /**
     * Same city, page and size query layout.
     */
    @GET("/api/communityInfo/activityRecommend/queryAll")
    Observable<ResponseBody> getRecommendActivityList(@Header("Authorization") String authorization,@Query("city") String id, @Query("page") int page, @Query("size") int size);
    /**
     * Same city, page and size query layout.
     */
    @GET("/api/communityInfo/activity/queryAll")
    Observable<ResponseBody> getAllCommunityActivities(@Header("Authorization") String authorization,@Query("city") String id, @Query("page") int page, @Query("size") int size);
    /**
     * Calls "query/mine", which is a different path from getMyJoinedActivitiesPage's
     * "query/mineJoin".
     */
    @GET("/api/communityInfo/activity/query/mine")
    Observable<ResponseBody> getMyJoinedActivities(@Header("Authorization") String authorization,@Query("city") String id, @Query("page") int page, @Query("size") int size);
    /**
     * Unlike its siblings, this path has no leading slash, so it resolves against the base URL's
     * path rather than the host root.
     */
    @GET("api/communityInfo/activity/query/mineJoin")
    Observable<ResponseBody> getMyJoinedActivitiesPage(@Header("Authorization") String authorization,@Query("city") String id, @Query("page") int page, @Query("size") int size);
    /**
     * Posts a ZanRequestBean to the likes path.
     */
    @POST("/api/communityInfo/activity/likes")
    Observable<ResponseBody> likeCommunityActivity(@Header("Authorization") String authorization, @Body ZanRequestBean bean);
    /**
     * The CommentBean body is posted with the token.
     */
    @POST("/api/communityInfo/activity/comment")
    Observable<ResponseBody> commentActivity(@Header("Authorization") String authorization, @Body CommentBean bean);
    /**
     * The community id travels as a query parameter here, not as a path segment. A null id is
     * dropped from the URL.
     */
    @GET("/api/communityInfo/activity/plcomments")
    Observable<ResponseBody> getActivityComments(@Header("Authorization") String authorization,@Query("communityId") String id, @Query("page") int page, @Query("size") int size);
    /**
     * Same query layout as getActivityComments, on the hfcomments path.
     */
    @GET("/api/communityInfo/activity/hfcomments")
    Observable<ResponseBody> getActivityHfComments(@Header("Authorization") String authorization,@Query("communityId") String id, @Query("page") int page, @Query("size") int size);
    /**
     * Empty-body POST with the id in the path. cancelCommunityActivityJoin is its counterpart on
     * the joinCancel path.
     */
    @POST("/api/communityInfo/activity/join/{communityId}")
    Observable<ResponseBody> joinCommunityActivity(@Header("Authorization") String authorization,@Path("communityId") String communityId);
    /**
     * Empty-body POST with the id in the path.
     */
    @POST("/api/communityInfo/activity/joinCancel/{communityId}")
    Observable<ResponseBody> cancelCommunityActivityJoin(@Header("Authorization") String authorization,@Path("communityId") String communityId);
    /**
     * Empty-body POST keyed only by the path id.
     */
    @POST("/api/communityInfo/activity/views/{communityId}")
    Observable<ResponseBody> addCommunityActivityView(@Header("Authorization") String authorization,@Path("communityId") String communityId);
    /**
     * GET with the id as one encoded path segment.
     */
    @GET("/api/communityInfo/activity/infoNew/{communityId}")
    Observable<ResponseBody> getCommunityActivityInfo(@Header("Authorization") String authorization,@Path("communityId") String communityId);

    /**
     * Authorization-only GET.
     */
    @GET("/api/communityInfo/study/info")
    Observable<ResponseBody> getStudyInfo(@Header("Authorization") String authorization);

    @POST("/notification/traffic_restriction")
    Observable<ResponseBody> reportTrafficRestriction(@Header("Authorization") String token);

    /**
     * Posts a ReportCongestionBean.
     */
    @POST("/api/axskCongestion/add")
    Observable<ResponseBody> addCongestionReport(@Header("Authorization") String token, @Body ReportCongestionBean body);

    /**
     * No headers and no parameters.
     */
    @GET("/api/car/h5")
    Observable<ResponseBody> getCarH5();

    /**
     * Authorization-only GET.
     */
    @GET("api/talkie/third-party-user/account")
    Observable<ResponseBody> getThirdPartyAccount(@Header("Authorization") String token);

    /**
     * The key fills one encoded segment. A slash is percent-encoded, so a key cannot turn the path
     * into the phone or tmapid lookups below.
     */
    @GET("api/friend/find/{key}")
    Observable<ResponseBody> findFriendByKey(@Header("Authorization") String token, @Path("key") String key);

    /**
     * No token. Query names are sent exactly as written, so this one is user_id while
     * getUserEmployLevel uses user_Id.
     */
    @GET("/api/headPortrait/byUserId")
    Observable<ResponseBody> getHeadPortraitByUserId(@Query("user_id") String userId);

    /**
     * Sends a WxInfoBean with no Authorization header.
     */
    @POST("/api/headPortrait/loading")
    Observable<ResponseBody> loadHeadPortrait(@Body WxInfoBean requestBean);

    /**
     * The query name is user_Id, with a capital I, and there is no token.
     */
    @GET("/api/userEmploy/userlevel")
    Observable<ResponseBody> getUserEmployLevel(@Query("user_Id") String userId);

    /**
     * No Authorization header. Only the EmployBean body is sent.
     */
    @POST("/api/userEmploy/employ")
    Observable<ResponseBody> submitEmploy(@Body EmployBean body);

    /**
     * GET on the invite_code path. updateInviteCode uses the same path with POST, so only the verb
     * tells the two apart.
     */
    @GET("/api/user/info/invite_code")
    Observable<ResponseBody> getUserInviteCode(@Header("Authorization") String token);

    /**
     * A POST with no body on a path separate from the other invite-code calls. Retrofit sends an
     * empty body.
     */
    @POST("/api/user/info/invte_code/sigin")
    Observable<ResponseBody> signInInviteCode(@Header("Authorization") String token);

    /**
     * POST on the same path as getUserInviteCode, with a UserRequestBean body.
     */
    @POST("/api/user/info/invite_code")
    Observable<ResponseBody> updateInviteCode(@Header("Authorization") String token, @Body UserRequestBean requestBean);

    /**
     * Authorization-only GET on a path that ends in the platform name.
     */
    @GET("/api/tmap/recommend/voiceNew/android")
    Observable<ResponseBody> getRecommendVoiceNew(@Header("Authorization") String token);

    /**
     * The phone number fills one encoded path segment.
     */
    @GET("api/friend/find/phone/{phone}")
    Observable<ResponseBody> findFriendByPhone(@Header("Authorization") String token, @Path("phone") String phone);

    /**
     * The id fills one encoded path segment.
     */
    @GET("api/friend/find/tmapid/{tmapId}")
    Observable<ResponseBody> findFriendByTmapId(@Header("Authorization") String token, @Path("tmapId") String tmapId);

    /**
     * Posts a MileageRequestBean to the navigation save path.
     */
    @POST("/api/activity/navigation/save")
    Observable<ResponseBody> saveNavigation(@Header("Authorization") String token, @Body MileageRequestBean body);

    /**
     * Authorization-only GET for the car catalog.
     */
    @GET("/api/car/colors")
    Observable<ResponseBody> getCarColors(@Header("Authorization") String token);

    /**
     * Authorization-only GET.
     */
    @GET("/api/car/new/brands")
    Observable<ResponseBody> getCarBrands(@Header("Authorization") String token);

    /**
     * brandId is an int path segment, so it cannot be null or empty.
     */
    @GET("/api/car/new/series/{brandId}")
    Observable<ResponseBody> getCarSeriesByBrand(@Header("Authorization") String token, @Path("brandId") int brandId);

    /**
     * Authorization-only GET on the older car path.
     */
    @GET("/api/car/list")
    Observable<ResponseBody> getCarModels(@Header("Authorization") String token);

    /**
     * "all" is a fixed segment on the same prefix as getCarSeriesByBrand, so the two requests
     * differ only in that last segment.
     */
    @GET("/api/car/new/series/all")
    Observable<ResponseBody> getCarSeriesAll(@Header("Authorization") String token);

    /**
     * seriesId is an int path segment.
     */
    @GET("/api/car/new/models/{seriesId}")
    Observable<ResponseBody> getCarModelsBySeries(@Header("Authorization") String token, @Path("seriesId") int seriesId);

    /**
     * The "new" car calls take their own bean types. bindCar and changeCar below share
     * CarRequestBean.
     */
    @POST("/api/car/new/bind")
    Observable<ResponseBody> bindNewCar(@Header("Authorization") String token, @Body CarBindBean body);

    /**
     * Takes a ChangeCarInfoBean body.
     */
    @POST("/api/car/new/change")
    Observable<ResponseBody> changeNewCarInfo(@Header("Authorization") String token, @Body ChangeCarInfoBean body);

    /**
     * Takes a MyDefaultCarBean body.
     */
    @POST("/api/car/new/setDefault")
    Observable<ResponseBody> setDefaultCar(@Header("Authorization") String token, @Body MyDefaultCarBean body);

    /**
     * CarRequestBean is the body for both bind and change on the older car path.
     */
    @POST("/api/car/bind")
    Observable<ResponseBody> bindCar(@Header("Authorization") String token, @Body CarRequestBean body);

    /**
     * Same body type as bindCar, sent to the change path.
     */
    @POST("/api/car/change")
    Observable<ResponseBody> changeCar(@Header("Authorization") String token, @Body CarRequestBean body);

    /**
     * carId is a String path segment. A null carId makes Retrofit throw before any request is
     * sent.
     */
    @GET("/api/car/{carId}")
    Observable<ResponseBody> getCarInfo(@Header("Authorization") String token, @Path("carId") String carId);

    /**
     * Empty-body POST with the car id in the path.
     */
    @POST("/api/car/remove/{carId}")
    Observable<ResponseBody> removeCar(@Header("Authorization") String token, @Path("carId") String carId);

    /**
     * Builds exactly the same request as removeCar: same verb, path and arguments.
     */
    @POST("/api/car/remove/{carId}")
    Observable<ResponseBody> deleteCar(@Header("Authorization") String token, @Path("carId") String carId);

    /**
     * Empty-body POST keyed by the invite id.
     */
    @POST("api/friend/confirm/{inviteId}")
    Observable<ResponseBody> confirmFriendInvite(@Header("Authorization") String token, @Path("inviteId") String inviteId);

    /**
     * GET keyed by the invite id.
     */
    @GET("api/friend/invite/{inviteId}")
    Observable<ResponseBody> getFriendInviteDetail(@Header("Authorization") String token, @Path("inviteId") String inviteId);

    /**
     * Takes a FriendRequestBean on the singular invite path.
     */
    @POST("api/friend/invite/add")
    Observable<ResponseBody> inviteFriend(@Header("Authorization") String token, @Body FriendRequestBean body);

    /**
     * The path is "invites/add" and the body is a FriendsAddRequestBean. inviteFriend, by
     * contrast, uses "invite/add" with a FriendRequestBean.
     */
    @POST("/api/friend/invites/add")
    Observable<ResponseBody> addFriendInvite(@Header("Authorization") String token, @Body FriendsAddRequestBean body);

    /**
     * Authorization-only GET.
     */
    @GET("api/friend/invites")
    Observable<ResponseBody> getFriendInvites(@Header("Authorization") String token);

    /**
     * The userId fills one encoded path segment.
     */
    @GET("api/friend/user/{userId}")
    Observable<ResponseBody> getFriendDetail(@Header("Authorization") String token, @Path("userId") String userId);

    /**
     * Posts a FriendRequestBean to the remark-name path.
     */
    @POST("api/friend/remarkname/set")
    Observable<ResponseBody> setFriendRemarkName(@Header("Authorization") String token, @Body FriendRequestBean body);

    /**
     * Authorization-only GET.
     */
    @GET("/api/location/invites")
    Observable<ResponseBody> getLocationInvites(@Header("Authorization") String token);

    /**
     * Takes a LocGpShareRequestBean.
     */
    @POST("/api/location/share_invite")
    Observable<ResponseBody> shareLocationInvite(@Header("Authorization") String token, @Body LocGpShareRequestBean body);

    /**
     * Takes a LocAddRequestBean.
     */
    @POST("/api/location/group/add")
    Observable<ResponseBody> addLocationGroup(@Header("Authorization") String token, @Body LocAddRequestBean body);

    /**
     * Takes a LocGroupJoinRequestBean.
     */
    @POST("/api/location/group/join")
    Observable<ResponseBody> joinLocationGroup(@Header("Authorization") String token, @Body LocGroupJoinRequestBean body);

    /**
     * Takes a GroupFromAddRequestBean.
     */
    @POST("/api/location/group_fromchat/add")
    Observable<ResponseBody> addGroupFromChat(@Header("Authorization") String token, @Body GroupFromAddRequestBean body);

    /**
     * Relative path. It is a chat call placed among the location-group calls and uses a
     * QrCodeJoinRequestBean.
     */
    @POST("api/chat/group/join/qrcode")
    Observable<ResponseBody> joinChatByQrcode(@Header("Authorization") String token, @Body QrCodeJoinRequestBean body);

    /**
     * Takes a LocGroupQuitRequestBean.
     */
    @POST("/api/location/group/quit")
    Observable<ResponseBody> quitLocationGroup(@Header("Authorization") String token, @Body LocGroupQuitRequestBean body);

    /**
     * GET keyed by the group id.
     */
    @GET("/api/location/group/{groupId}")
    Observable<ResponseBody> getLocationGroupById(@Header("Authorization") String token, @Path("groupId") String groupId);

    /**
     * addChatFlag and removeChatFlag send the same bean type to sibling paths.
     */
    @POST("api/chat/group/flag/add")
    Observable<ResponseBody> addChatFlag(@Header("Authorization") String token, @Body ChatRequestBean body);

    /**
     * Same body type as addChatFlag, sent to the remove path.
     */
    @POST("api/chat/group/flag/remove")
    Observable<ResponseBody> removeChatFlag(@Header("Authorization") String token, @Body ChatRequestBean body);

    @POST("api/chat/group/flag/get/{chatId}")
    Observable<ResponseBody> getChatFlag(@Header("Authorization") String token, @Path("chatId") String chatId);

    /**
     * The chat-group setters from here on each post a ChatRequestBean. Only the last path segment
     * differs.
     */
    @POST("api/chat/group/name")
    Observable<ResponseBody> setChatGroupName(@Header("Authorization") String token, @Body ChatRequestBean body);

    /**
     * Posts a ChatRequestBean to the announcement path.
     */
    @POST("api/chat/group/announcement")
    Observable<ResponseBody> setChatAnnouncement(@Header("Authorization") String token, @Body ChatRequestBean body);

    /**
     * Posts a ChatRequestBean to the introduction path.
     */
    @POST("api/chat/group/introduction")
    Observable<ResponseBody> setChatIntroduction(@Header("Authorization") String token, @Body ChatRequestBean body);

    /**
     * Posts a ChatRequestBean to the location path. The hide and show variants further down use
     * longer paths.
     */
    @POST("api/chat/group/location")
    Observable<ResponseBody> setChatLocation(@Header("Authorization") String token, @Body ChatRequestBean body);

    /**
     * Posts a ChatRequestBean to the admin path.
     */
    @POST("api/chat/group/admin")
    Observable<ResponseBody> setChatGroupAdmin(@Header("Authorization") String token, @Body ChatRequestBean body);

    /**
     * Batch member removal for chat groups. The team version, batchRemoveMember, takes a
     * TeamReqBean instead.
     */
    @POST("api/chat/group/batchremove/member")
    Observable<ResponseBody> batchRemoveChatMember(@Header("Authorization") String token, @Body ChatRequestBean body);

    /**
     * Posts a LogUploadBean to the log success path.
     */
    @POST("/api/user/info/log/success")
    Observable<ResponseBody> uploadLogSuccess(@Header("Authorization") String token, @Body LogUploadBean logUploadBean);

    /**
     * userId is a query value, and a null userId leaves it out of the URL.
     */
    @GET("/api/appActivity/getNowActivityInfo")
    Observable<ResponseBody> getNowActivityInfo(@Header("Authorization") String token, @Query("userId") String userId);


    /**
     * The alvevexId query value is percent-encoded by Retrofit.
     */
    @GET("/api/Carwash/getuserid")
    Observable<ResponseBody> getCarwashUserId(@Header("Authorization") String token, @Query("alvevexId") String alvevexId);

    /**
     * Posts a CarCreateOrderBean. payCarwashOrder further down pays for a car-wash order with form
     * fields instead.
     */
    @POST("/api/tmapCarwashOrderForm/car/create")
    Observable<ResponseBody> createCarwashOrder(@Header("Authorization") String token, @Body CarCreateOrderBean body);

    /**
     * Authorization-only GET.
     */
    @GET("/api/tmapBusinessInfo/getAll")
    Observable<ResponseBody> getBusinessList(@Header("Authorization") String token);

    /**
     * Authorization-only GET.
     */
    @GET("/api/mallOrderInfo/order/list")
    Observable<ResponseBody> getOrderList(@Header("Authorization") String token);

    /**
     * A list fetched with POST and no body. Retrofit sends an empty body.
     */
    @POST("/api/mallOrderInfo/address/list")
    Observable<ResponseBody> getAddressList(@Header("Authorization") String token);

    /**
     * Add and update share the AddShippingAddrRequestBean body type.
     */
    @POST("/api/mallOrderInfo/address/add")
    Observable<ResponseBody> addShippingAddress(@Header("Authorization") String token, @Body AddShippingAddrRequestBean body);

    /**
     * Same body type as addShippingAddress, sent to the update path.
     */
    @POST("/api/mallOrderInfo/address/update")
    Observable<ResponseBody> updateShippingAddress(@Header("Authorization") String token, @Body AddShippingAddrRequestBean body);

    /**
     * Takes a DeleteShippingRequestBean.
     */
    @POST("/api/mallOrderInfo/address/delete")
    Observable<ResponseBody> deleteShippingAddress(@Header("Authorization") String token, @Body DeleteShippingRequestBean body);

    /**
     * Add and edit share the AddressBeanNew body type.
     */
    @POST("/api/address/add")
    Observable<ResponseBody> addAddress(@Header("Authorization") String token, @Body AddressBeanNew body);

    /**
     * Same body type as addAddress, sent to the edit path.
     */
    @POST("/api/address/edit")
    Observable<ResponseBody> editAddress(@Header("Authorization") String token, @Body AddressBeanNew body);

    /**
     * The address id is a String here, but an int in topAddress.
     */
    @POST("/api/address/delete/{addressId}")
    Observable<ResponseBody> deleteAddress(@Header("Authorization") String token, @Path("addressId") String addressId);

    /**
     * Empty-body POST with an int path id.
     */
    @POST("/api/address/top/{addressId}")
    Observable<ResponseBody> topAddress(@Header("Authorization") String token, @Path("addressId") int addressId);

    /**
     * Takes a BatchDeleteAddRequest body.
     */
    @POST("/api/address/batch_delete")
    Observable<ResponseBody> batchDeleteAddress(@Header("Authorization") String token, @Body BatchDeleteAddRequest body);

    /**
     * Takes a BatchTagRequest body.
     */
    @POST("/api/address/batch_to_tag")
    Observable<ResponseBody> batchTagAddress(@Header("Authorization") String token, @Body BatchTagRequest body);

    /**
     * Posts a QureAddressBean body.
     */
    @POST("/api/address/repeated")
    Observable<ResponseBody> queryRepeatedAddress(@Header("Authorization") String token, @Body QureAddressBean body);

    /**
     * "all" is a fixed segment, so a tagId of the text "all" passed to getAddressByTagId would
     * name a different request. tagId is an int there, though.
     */
    @GET("/api/address/get/all")
    Observable<ResponseBody> getAllAddresses(@Header("Authorization") String token);

    /**
     * The int tagId fills one path segment.
     */
    @GET("/api/address/get/{tagId}")
    Observable<ResponseBody> getAddressByTagId(@Header("Authorization") String token, @Path("tagId") int tagId);

    /**
     * Builds the same request as getAddressByTagId.
     */
    @GET("/api/address/get/{tagId}")
    Observable<ResponseBody> getTagAddressList(@Header("Authorization") String token, @Path("tagId") int tagId);

    /**
     * Authorization-only GET.
     */
    @GET("/api/address/tags/get")
    Observable<ResponseBody> getAddressTags(@Header("Authorization") String token);

    /**
     * Takes a CreatAddressBean.
     */
    @POST("/api/address/tag/add")
    Observable<ResponseBody> addAddressTag(@Header("Authorization") String token, @Body CreatAddressBean body);

    /**
     * Takes an EditAddressBean.
     */
    @POST("/api/address/tag/edit")
    Observable<ResponseBody> editAddressTag(@Header("Authorization") String token, @Body EditAddressBean body);

    /**
     * Empty-body POST with an int path id.
     */
    @POST("/api/address/tag/delete/{addressTagId}")
    Observable<ResponseBody> deleteAddressTag(@Header("Authorization") String token, @Path("addressTagId") int addressTagId);

    /**
     * Empty-body POST with an int path id.
     */
    @POST("/api/address/tag/top/{tagId}")
    Observable<ResponseBody> topAddressTag(@Header("Authorization") String token, @Path("tagId") int tagId);

    /**
     * locationType is a boxed Integer, so null leaves the parameter out of the URL completely.
     */
    @GET("/api/tRecordLocation/list")
    Observable<ResponseBody> getRecordLocationList(@Header("Authorization") String token, @Query("locationType") Integer locationType);

    /**
     * Add, update and delete all send an AddressInfoBean, and only the path differs.
     */
    @POST("/api/tRecordLocation/add")
    Observable<ResponseBody> addRecordLocation(@Header("Authorization") String token, @Body AddressInfoBean body);

    /**
     * Same body type as addRecordLocation, sent to the update path.
     */
    @POST("/api/tRecordLocation/update")
    Observable<ResponseBody> updateRecordLocation(@Header("Authorization") String token, @Body AddressInfoBean body);

    /**
     * Deletion is a POST with a full AddressInfoBean body.
     */
    @POST("/api/tRecordLocation/del")
    Observable<ResponseBody> deleteRecordLocation(@Header("Authorization") String token, @Body AddressInfoBean body);

    /**
     * CancelOrderBean is the body for confirm, delete and cancel. Only the path decides what
     * happens.
     */
    @POST("/api/mallOrderInfo/order/confirm")
    Observable<ResponseBody> confirmOrder(@Header("Authorization") String token, @Body CancelOrderBean body);

    /**
     * Same body type as confirmOrder, sent to the delete path.
     */
    @POST("/api/mallOrderInfo/order/delete")
    Observable<ResponseBody> deleteOrder(@Header("Authorization") String token, @Body CancelOrderBean body);

    /**
     * Takes a ConfirmShopBean body.
     */
    @POST("/api/mallOrderDetail/createOrder")
    Observable<ResponseBody> createMallOrder(@Header("Authorization") String token, @Body ConfirmShopBean body);

    /**
     * Same body type as confirmOrder, sent to the cancel path.
     */
    @POST("/api/mallOrderInfo/order/cancel")
    Observable<ResponseBody> cancelOrder(@Header("Authorization") String token, @Body CancelOrderBean body);

    /**
     * Takes an ExchangeParameterBean body.
     */
    @POST("/api/mallOrderInfo/order/dhlp")
    Observable<ResponseBody> exchangeOrder(@Header("Authorization") String token, @Body ExchangeParameterBean body);

    /**
     * Takes an UpdateOrderAddrBean body.
     */
    @POST("/api/mallOrderInfo/order/updateAddress")
    Observable<ResponseBody> updateOrderAddress(@Header("Authorization") String token, @Body UpdateOrderAddrBean body);

    /**
     * Authorization-only GET.
     */
    @GET("/api/mallOrderInfo/order/kdh")
    Observable<ResponseBody> getKdhOrders(@Header("Authorization") String token);

    /**
     * Authorization-only GET.
     */
    @GET("/api/mallOrderInfo/order/yue")
    Observable<ResponseBody> getYueOrders(@Header("Authorization") String token);

    /**
     * The argument named orderNumber is sent as the tampId query parameter.
     */
    @GET("/api/mallOrderDetail/tampId")
    Observable<ResponseBody> getMallOrderByTampId(@Header("Authorization") String token, @Query("tampId") String orderNumber);

    /**
     * id is a String query value, and a null id is dropped from the URL.
     */
    @GET("/api/mallOrderDetail/id")
    Observable<ResponseBody> getMallOrderById(@Header("Authorization") String token, @Query("id") String id);

    /**
     * The first argument, named orderNumber, is sent as status, and the second as tampId. Keep
     * them in that order.
     */
    @GET("/api/mallOrderDetail/bystatus")
    Observable<ResponseBody> getMallOrdersByStatus(@Header("Authorization") String token, @Query("status") String orderNumber, @Query("tampId") String tampId);

    /**
     * A form post. Field names go out exactly as written, including the mixed-case Shop_name and
     * Price, so renaming a field changes what the server receives. Price is sent as a String, not
     * a number.
     */
    @POST("/api/mallOrderDetail/pay")
    @FormUrlEncoded
    Observable<ResponseBody> payMallOrder(@Header("Authorization") String token, @Field("id") String orderId, @Field("Shop_name") String shopName, @Field("orderNumber") String orderNumber, @Field("Price") String price);

    /**
     * Posts a FeedBackRequestBean.
     */
    @POST("/api/feedback")
    Observable<ResponseBody> sendFeedback(@Header("Authorization") String token, @Body FeedBackRequestBean body);

    /**
     * Sends a token together with a LoginRequestBean.
     */
    @POST("/api/account/password/change")
    Observable<ResponseBody> updateUserPassword(@Header("Authorization") String token, @Body LoginRequestBean body);

    /**
     * Same argument types as updateUserPassword, sent to a different path.
     */
    @POST("/api/account/password/forget/code")
    Observable<ResponseBody> sendForgetPasswordCode(@Header("Authorization") String token, @Body LoginRequestBean body);

    /**
     * No headers.
     */
    @GET("/api/xcClubCard/shouye")
    Observable<ResponseBody> getClubCardHome();

    /**
     * Authorization-only GET.
     */
    @GET("/api/tmapRaiob/getRightsAll")
    Observable<ResponseBody> getRightsAll(@Header("Authorization") String token);

    /**
     * The argument named orderNumber is sent as the id query parameter. No token.
     */
    @GET("/api/xcClubCard/byid")
    Observable<ResponseBody> getClubCardById(@Query("id") String orderNumber);

    /**
     * No token. A null type is dropped from the query.
     */
    @GET("/api/tmapRaiobCommodity/totype")
    Observable<ResponseBody> getCommodityByType(@Query("type") String type);

    /**
     * No token.
     */
    @GET("/api/tmapRaiobCommodity/byid")
    Observable<ResponseBody> getCommodityById(@Query("id") String id);

    /**
     * Takes lng first and then lat, the reverse of findPetrolStationsNearby. Both are Strings, so
     * swapped arguments still compile.
     */
    @GET("/api/tmapRaiobCommodity/LngAndLat")
    Observable<ResponseBody> getCommodityByLngLat(@Header("Authorization") String token, @Query("lng") String lng, @Query("lat") String lat);


    /**
     * Authorization-only GET.
     */
    @GET("/api/tmapverification/qsb")
    Observable<ResponseBody> getQsbVerification(@Header("Authorization") String token);

    /**
     * goodsId and tmapId are both Strings. They are told apart only by their position in the
     * argument list.
     */
    @GET("/api/tmapverification/qsbybusid")
    Observable<ResponseBody> getQsbByBusId(@Header("Authorization") String token, @Query("goodsId") String goodsId, @Query("tmapId") String tmapId);

    /**
     * cardId comes first, then tmapId.
     */
    @GET("/api/tmapverification/queryCardGoodsByCardId")
    Observable<ResponseBody> getCardGoodsByCardId(@Header("Authorization") String token, @Query("cardId") String cardId, @Query("tmapId") String tmapId);

    /**
     * No headers.
     */
    @GET("/api/tmapicon/qs")
    Observable<ResponseBody> getTmapIconQs();

    /**
     * No headers.
     */
    @GET("/api/cloud/findActivityInfo")
    Observable<ResponseBody> getCloudActivityInfo();

    /**
     * A form post with a single userGuid field. A null value sends an empty form.
     */
    @POST("/api/appActivityEnrol/addFangkong")
    @FormUrlEncoded
    Observable<ResponseBody> addFangkongEnrol(@Header("Authorization") String token, @Field("userGuid") String userGuid);

    /**
     * Authorization-only GET.
     */
    @GET("/api/tmapCarcorder/appGet")
    Observable<ResponseBody> getCarcorderAppInfo(@Header("Authorization") String token);

    /**
     * The imei goes in the query string.
     */
    @GET("/api/tmapCarcorder/getLive")
    Observable<ResponseBody> getLiveCarcorderByImei(@Header("Authorization") String token, @Query("imei") String imei);

    /**
     * type is a primitive int, so it is always present next to imei.
     */
    @GET("/api/tmapCarcorder/takePhotos")
    Observable<ResponseBody> takePhotos(@Header("Authorization") String token, @Query("imei") String imei, @Query("type") int type);

    @HTTP(method = "DELETE", path = "/api/tmapCarcorder", hasBody = true)
    Observable<ResponseBody> deleteCarcorders(@Header("Authorization") String token, @Body List<Integer> ids);

    @PUT("/api/tmapCarcorder")
    @Headers("Content-Type: application/json")
    Observable<ResponseBody> updateCarcorder(@Header("Authorization") String token, @Body RequestBody body);

    /**
     * Same /api/tmapCarcorder path as the PUT and DELETE above. Only the verb separates create,
     * update and delete.
     */
    @POST("/api/tmapCarcorder")
    Observable<ResponseBody> addCarcorder(@Header("Authorization") String token, @Body CarcorderBean body);

    /**
     * Authorization-only GET.
     */
    @GET("/api/mallOrderInfo/goods/query")
    Observable<ResponseBody> getGoodsQuery(@Header("Authorization") String token);

    /**
     * A null status leaves the query parameter out.
     */
    @GET("/api/mallOrderInfo/order/listByStatus")
    Observable<ResponseBody> getOrdersByStatus(@Header("Authorization") String token, @Query("status") String status);

    /**
     * dismissChatGroup and quitChatGroup post the same bean type to sibling paths.
     */
    @POST("api/chat/group/dismiss")
    Observable<ResponseBody> dismissChatGroup(@Header("Authorization") String token, @Body ChatRequestBean chatRequestBean);

    /**
     * Same body type as dismissChatGroup, sent to the quit path.
     */
    @POST("api/chat/group/quit")
    Observable<ResponseBody> quitChatGroup(@Header("Authorization") String token, @Body ChatRequestBean chatRequestBean);

    /**
     * Authorization-only GET.
     */
    @GET("/api/businessInfo/findAll")
    Observable<ResponseBody> getBusinessInfoAll(@Header("Authorization") String token);


    /**
     * Sends a second header, fromOS, holding the system string.
     */
    @GET("/api/integralInfo/task")
    Observable<ResponseBody> getIntegralTask(@Header("Authorization") String token, @Header("fromOS") String system);

    /**
     * Posts an IntegralAddBean.
     */
    @POST("/api/integralInfo/addIntegral")
    Observable<ResponseBody> addIntegral(@Header("Authorization") String token, @Body IntegralAddBean body);

    /**
     * page, size and sort are nullable. Each one that is null is left out of the query string.
     */
    @GET("/api/integralSignIn/week")
    Observable<ResponseBody> getIntegralSignInWeek(@Header("Authorization") String token, @Query("page") Integer page, @Query("size") Integer size,
                                                   @Query("sort") String sort);

    /**
     * Same nullable paging as getIntegralSignInWeek, plus a nullable status filter.
     */
    @GET("/api/integralInfoOrder")
    Observable<ResponseBody> getIntegralOrders(@Header("Authorization") String token, @Query("page") Integer page, @Query("size") Integer size,
                                               @Query("sort") String sort, @Query("status") Integer status);

    /**
     * Same raw-RequestBody PUT pattern as updateCarcorder. The caller encodes the JSON.
     */
    @PUT("/api/integralExchangeGoods/conversion")
    @Headers("Content-Type: application/json")
    Observable<ResponseBody> convertIntegralGoods(@Header("Authorization") String token, @Body RequestBody body);

    /**
     * Authorization-only GET.
     */
    @GET("/api/integralExchangeGoods/getGoods")
    Observable<ResponseBody> getIntegralExchangeGoods(@Header("Authorization") String token);

    /**
     * Carries both Authorization and fromOS headers along with the BuriedPointDataBean body.
     */
    @POST("/api/appBuriedPoint/records")
    Observable<ResponseBody> uploadBuriedPoints(@Header("Authorization") String token, @Header("fromOS") String system, @Body BuriedPointDataBean body);

    /**
     * Form field names Shop_name, Id and Price are sent with the casing shown. Here the order id
     * field is "Id", while payMallOrder uses "id".
     */
    @FormUrlEncoded
    @POST("/api/tmapCarwashOrderForm/car/pay")
    Observable<ResponseBody> payCarwashOrder(@Header("Authorization") String authorization, @Field("Shop_name") String shopName, @Field("Id") String id,
                                              @Field("Price") String price);


    /**
     * The carCardId argument is sent as the id query parameter.
     */
    @GET("/api/mallOrderDetail/card/id")
    Observable<ResponseBody> getCardOrderById(@Header("Authorization") String authorization, @Query("id") String carCardId);

    /**
     * The orderNumber argument is sent as tampId.
     */
    @GET("/api/mallOrderDetail/card/tampId")
    Observable<ResponseBody> getCardOrderByTampId(@Header("Authorization") String authorization, @Query("tampId") String orderNumber);

    /**
     * Form fields are lat and then lng, the reverse argument order of getCommodityByLngLat.
     */
    @FormUrlEncoded
    @POST("/api/petrolStation/fujin")
    Observable<ResponseBody> findPetrolStationsNearby(@Header("Authorization") String authorization, @Field("lat") String lat, @Field("lng") String lng);

    /**
     * The device system string fills one encoded path segment.
     */
    @GET("api/security/mqtt/connect/{deviceSystem}")
    Observable<ResponseBody> getMqttConnect(@Header("Authorization") String token, @Path("deviceSystem") String deviceSystem);

    /**
     * Relative path. The body reuses LoginRequestBean.
     */
    @POST("api/user/info/phonenumber")
    Observable<ResponseBody> changePhoneNumber(@Header("Authorization") String token, @Body LoginRequestBean body);

    /**
     * GET keyed by the group id.
     */
    @GET("api/chat/group/{groupId}")
    Observable<ResponseBody> getChatGroupById(@Header("Authorization")String token, @Path("groupId")String groupId);

    /**
     * hideChatLocation and showChatLocation post the same bean type to sibling paths under
     * location.
     */
    @POST("api/chat/group/location/hide")
    Observable<ResponseBody> hideChatLocation(@Header("Authorization")String token, @Body ChatRequestBean body);

    /**
     * Same body type as hideChatLocation, sent to the show path.
     */
    @POST("api/chat/group/location/show")
    Observable<ResponseBody> showChatLocation(@Header("Authorization")String token, @Body ChatRequestBean body);

    /**
     * Posts a ChatRequestBean to the member path.
     */
    @POST("api/chat/group/member")
    Observable<ResponseBody> addChatMember(@Header("Authorization")String token, @Body ChatRequestBean body);

    /**
     * Posts a ChatRequestBean to the member nickname path.
     */
    @POST("api/chat/group/member/nickname")
    Observable<ResponseBody> addChatMemberName(@Header("Authorization")String token, @Body ChatRequestBean body);

    /**
     * The argument named token is sent in the DeviceId header, not Authorization. The body comes
     * first in the argument list.
     */
    @POST("/api/adv/marquees")
    Observable<ResponseBody> getMarquees(@Body MarquessReqBean body, @Header("DeviceId")String token);

    /**
     * Authorization-only GET.
     */
    @GET("/api/adv/bannerNew")
    Observable<ResponseBody> getBannerNew(@Header("Authorization") String token);

    /**
     * A POST that returns tags, with the criteria in a TagRequsetBean body.
     */
    @POST("/api/chat/info/tag")
    Observable<ResponseBody> getChatInfoTag(@Header("Authorization") String token, @Body TagRequsetBean body);

    /**
     * Same body type as getChatInfoTag, sent to the user tag path.
     */
    @POST("/api/user/info/tag")
    Observable<ResponseBody> setUserTag(@Header("Authorization") String token, @Body TagRequsetBean body);

    /**
     * GET keyed by the group id.
     */
    @GET("api/chat/group/qrcode/{groupId}")
    Observable<ResponseBody> getChatGroupQrcode(@Header("Authorization") String token, @Path("groupId")String groupId);

    /**
     * GET keyed by the group id.
     */
    @GET("api/chat/group/announcement/{groupId}")
    Observable<ResponseBody> getGroupAnnouncement(@Header("Authorization") String token, @Path("groupId") String groupId);

    /**
     * Posts a PhoneNuberReqBean.
     */
    @POST("/api/friend/phonenumbers/save")
    Observable<ResponseBody> addFriendPhone(@Header("Authorization") String token, @Body PhoneNuberReqBean friendRegisterBean);

    /**
     * The habit-config calls send no headers.
     */
    @GET("/api/tmapUserHabitConfigCommon/query")
    Observable<ResponseBody> getUserHabitConfig();

    /**
     * addUserHabitConfig and updataUserHabitConfig both send a ConfigAttributeBean.
     */
    @POST("/api/tmapUserHabitConfigCommon/add")
    Observable<ResponseBody> addUserHabitConfig(@Body ConfigAttributeBean requestBean);

    /**
     * Same body type as addUserHabitConfig, sent to the update path.
     */
    @POST("/api/tmapUserHabitConfigCommon/update")
    Observable<ResponseBody> updataUserHabitConfig(@Body ConfigAttributeBean requestBean);

    /**
     * Deletion is a GET whose ids are passed as one query String. Retrofit percent-encodes it but
     * does not split it.
     */
    @GET("/api/tmapUserHabitConfigCommon/delete")
    Observable<ResponseBody> deleteUserHabitConfig(@Query("ids")String ids);

    /**
     * No headers.
     */
    @GET("/api/tmapImage/map")
    Observable<ResponseBody> getTmapImageMap();

    /**
     * Authorization-only GET.
     */
    @GET("/api/chat/recommends")
    Observable<ResponseBody> getChatRecommends(@Header("Authorization") String token);

    /**
     * Empty-body POST with the chat group id in the path.
     */
    @POST("/api/chat/recommend/join/{chatGroupId}")
    Observable<ResponseBody> addChatRecommendJoin(@Header("Authorization") String token, @Path("chatGroupId")String id);

    /**
     * Same request as queryTeamInfo.
     */
    @GET("/api/team/teamInfo")
    Observable<ResponseBody> getTeamInfo(@Header("Authorization") String token);

    /**
     * Same verb, path and argument as getTeamInfo.
     */
    @GET("/api/team/teamInfo")
    Observable<ResponseBody> queryTeamInfo(@Header("Authorization") String token);

    /**
     * The team calls from here on each post a TeamReqBean, and only the path selects the
     * operation.
     */
    @POST("/api/team/joinPlaceCancel")
    Observable<ResponseBody> joinPlaceCancel(@Header("Authorization") String token, @Body TeamReqBean body);

    /**
     * Posts a TeamReqBean to the joinPlaceSet path.
     */
    @POST("/api/team/joinPlaceSet")
    Observable<ResponseBody> joinPlaceSet(@Header("Authorization") String token, @Body TeamReqBean body);

    /**
     * Posts a TeamReqBean to the name-change path.
     */
    @POST("/api/team/teamNameChange")
    Observable<ResponseBody> teamNameChange(@Header("Authorization") String token, @Body TeamReqBean body);

    /**
     * Posts a TeamReqBean to the dismiss path.
     */
    @POST("/api/team/teamDismiss")
    Observable<ResponseBody> teamDismiss(@Header("Authorization") String token, @Body TeamReqBean body);

    /**
     * Single-member removal, with a separate batch path below.
     */
    @POST("/api/team/teamRemoveMember")
    Observable<ResponseBody> teamRemoveMember(@Header("Authorization") String token, @Body TeamReqBean body);

    /**
     * Batch member removal under /api/team, not under the chat group path.
     */
    @POST("/api/team/batchremove/member")
    Observable<ResponseBody> batchRemoveMember(@Header("Authorization") String token, @Body TeamReqBean body);

    /**
     * Posts a TeamReqBean to the targetPlaceSet path.
     */
    @POST("/api/team/targetPlaceSet")
    Observable<ResponseBody> teamTargetPlaceSet(@Header("Authorization") String token, @Body TeamReqBean body);

    /**
     * Posts a TeamReqBean to the hide-position path.
     */
    @POST("/api/team/teamHidePosition")
    Observable<ResponseBody> teamHidePosition(@Header("Authorization") String token, @Body TeamReqBean body);

    /**
     * Posts a TeamReqBean to the quit path.
     */
    @POST("/api/team/teamQuit")
    Observable<ResponseBody> teamQuit(@Header("Authorization") String token, @Body TeamReqBean body);

    /**
     * Posts a TeamReqBean to the create path.
     */
    @POST("/api/team/teamCreate")
    Observable<ResponseBody> teamCreate(@Header("Authorization") String token, @Body TeamReqBean body);

    /**
     * Posts a TeamReqBean to the invite path.
     */
    @POST("/api/team/teamInvite")
    Observable<ResponseBody> teamInvite(@Header("Authorization") String token, @Body TeamReqBean body);

    /**
     * Posts a TeamReqBean to the join path.
     */
    @POST("/api/team/teamJoin")
    Observable<ResponseBody> teamJoin(@Header("Authorization") String token, @Body TeamReqBean body);

    /**
     * Posts a UserLocationBean to the axskUserPlace path.
     */
    @POST("/api/axskUserPlace/add")
    Observable<ResponseBody> userLocation(@Header("Authorization") String token, @Body UserLocationBean body);

    /**
     * The team id fills one encoded path segment.
     */
    @GET("/api/team/teamInfoJoinPlace/{teamId}")
    Observable<ResponseBody> getTeamJoinPlace(@Header("Authorization")String token, @Path("teamId") String teamId);

    /**
     * Same single-segment team id as getTeamJoinPlace.
     */
    @GET("/api/team/teamInfoTargetPlace/{teamId}")
    Observable<ResponseBody> getTeamTargetPlace(@Header("Authorization")String token, @Path("teamId") String teamId);

    /**
     * The argument named token is sent as DeviceId. isTest is an int and always appears in the
     * query.
     */
    @GET("/api/version/android")
    Observable<ResponseBody> getAndroidVersion(@Header("DeviceId")String token, @Query("isTest") int isTest);

    /**
     * Authorization-only GET.
     */
    @GET("/api/tag/user")
    Observable<ResponseBody> getTagUser(@Header("Authorization")String token);

    /**
     * GET keyed by the group id.
     */
    @GET("/api/tag/group/{groupId}")
    Observable<ResponseBody> getGroupTags(@Header("Authorization")String token, @Path("groupId") String groupId);



    /**
     * Posts an AreaRequestBean.
     */
    @POST("/api/user/info/area")
    Observable<ResponseBody> addUserArea(@Header("Authorization")String token, @Body AreaRequestBean body);

    /**
     * Posts a PositionRequestBean.
     */
    @POST("/api/user/info/position")
    Observable<ResponseBody> addUserPosition(@Header("Authorization")String token, @Body PositionRequestBean body);

    /**
     * Posts a SexRequestBean.
     */
    @POST("/api/user/info/sex")
    Observable<ResponseBody> addUserSex(@Header("Authorization")String token, @Body SexRequestBean body);


    /**
     * Relative path under user info. It sends a LoginRequestBean like changePhoneNumber.
     */
    @POST("api/user/info/phonenumber/change/code")
    Observable<ResponseBody> sendVerifyCodeChange(@Header("Authorization")String token, @Body LoginRequestBean body);

    /**
     * Posts a UserRequestBean to the nickname path.
     */
    @POST("api/user/info/nickname")
    Observable<ResponseBody> addUserInfoNeckName(@Header("Authorization")String token, @Body UserRequestBean body);


    /**
     * Root-relative version of getUserInfo's path, with the same verb and argument.
     */
    @GET("/api/user/info/info")
    Observable<ResponseBody> getUserInfoinfo(@Header("Authorization")String token);


    /**
     * Posts a SemanalysisBean to the voice path.
     */
    @POST("/api/tmap/voice")
    Observable<ResponseBody> getTmapSEMNLP(@Header("Authorization")String token, @Body SemanalysisBean body);

    /**
     * Authorization-only GET.
     */
    @GET("/api/voice/cacheWords")
    Observable<ResponseBody> getVoiceCacheWords(@Header("Authorization")String token);

    /**
     * Posts a CollectVocieRequestBean.
     */
    @POST("/api/voice/voice_data")
    Observable<ResponseBody> collectVoiceData(@Header("Authorization")String token, @Body CollectVocieRequestBean body);

    /**
     * Posts a YueTestBean.
     */
    @POST("/api/reservationTable")
    Observable<ResponseBody> addReservationTable(@Header("Authorization")String token, @Body YueTestBean body);

    @DELETE("/api/reservationTable/cancelBooking")
    Observable<ResponseBody> cancelBooking(@Header("Authorization")String token, @Query("busiId") Integer busiId);

    /**
     * No headers.
     */
    @GET("/api/adv/icon")
    Observable<ResponseBody> getAdvIcon();

    /**
     * No headers.
     */
    @GET("/api/adv/popup")
    Observable<ResponseBody> getAdvPopup();

    /**
     * The team id fills one encoded path segment.
     */
    @GET("/api/teamReview/info/{teamId}")
    Observable<ResponseBody> getTeamReviewInfo(@Header("Authorization")String token, @Path("teamId") String teamId);

    /**
     * Authorization-only GET.
     */
    @GET("/api/teamReview/list")
    Observable<ResponseBody> getTeamReviewList(@Header("Authorization")String token);

    /**
     * Authorization-only GET.
     */
    @GET("/api/teamReview/number")
    Observable<ResponseBody> getTeamReviewNumber(@Header("Authorization")String token);

}
