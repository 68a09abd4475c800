/*
 * Retrofit declarations of the app's REST endpoints, each returning an RxJava Observable that
 * performs the request when subscribed. Relative paths resolve against the Retrofit instance's
 * base URL, while @Url methods take the whole address from the caller. Most replies are
 * ResponseEntity wrappers, which ResponseMapper unwraps into their data or turns into an
 * ApiException, and LoadingObserver then hands the data to a ResultCallback. In this interface
 * every path under public/api takes no Authorization header, and every path under api/ takes the
 * token as an explicit String argument, so callers must supply it on each call.
 */
package com.calvatix.society.linfen_app.api2;

import android.support.v4.util.ArrayMap;

import com.calvatix.ijj.module_common.bean.AgentMember;
import com.calvatix.society.linfen_app.bean.AgentInfo;
import com.calvatix.society.linfen_app.bean.AuthCycle;
import com.calvatix.society.linfen_app.bean.BannerImage;
import com.calvatix.society.linfen_app.bean.ContactBean;
import com.calvatix.society.linfen_app.bean.GrantRecord;
import com.calvatix.society.linfen_app.bean.GrantSummary;
import com.calvatix.society.linfen_app.bean.Keyword;
import com.calvatix.society.linfen_app.bean.LawsBean;
import com.calvatix.society.linfen_app.bean.MedicinePayStatus;
import com.calvatix.society.linfen_app.bean.PayCategory;
import com.calvatix.society.linfen_app.bean.PayInsuranceCategory;
import com.calvatix.society.linfen_app.bean.PayRecord;
import com.calvatix.society.linfen_app.bean.PayStatus;
import com.calvatix.society.linfen_app.bean.Question;
import com.calvatix.society.linfen_app.bean.QuestionDetail;
import com.calvatix.society.linfen_app.bean.QuestionWithUser;
import com.calvatix.society.linfen_app.bean.ResponseEntity;
import com.calvatix.society.linfen_app.bean.SearchLocation;
import com.calvatix.society.linfen_app.bean.ServicePhone;
import com.calvatix.society.linfen_app.bean.SystemMessage;
import com.calvatix.society.linfen_app.bean.SystemNotification;
import com.calvatix.society.linfen_app.bean.UserAppendInfo;
import com.calvatix.society.linfen_app.bean.UserWish;
import com.calvatix.society.linfen_app.bean.VersionBean;
import com.calvatix.society.linfen_app.bean.WarningMessage;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.HeaderMap;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface ApiService {

    /**
     * Public login by ID number; the credential map is serialized by the converter registered on
     * the Retrofit instance, and the reply's data is a String, as with the other login calls here.
     */
    @POST("public/api/user/login_id_number")
    Observable<ResponseEntity<String>> loginByIdNumber(@Body ArrayMap<String, Object> arrayMap);

    /**
     * The request's max-age=86400 lets a cache answer with a stored reply up to one day (86400
     * seconds) old; the data is left as an untyped Object for the caller to convert.
     */
    @GET("api/userRegisterInfo/getUserInfo")
    @Headers("Cache-Control: public, max-age=86400")
    Observable<ResponseEntity<Object>> getUserInfo(@Header("Authorization") String auth);

    /**
     * The question id fills the {id} segment, so id 42 requests api/question/load/42.
     */
    @GET("api/question/load/{id}")
    Observable<ResponseEntity<QuestionDetail>> getQuestionDetail(
            @Header("Authorization")
                    String auth,
            @Path("id") long qId
    );

    @POST
    Observable<ResponseEntity<Object>> postToUrl(
            @Url String url,
            @Header("Authorization") String auth,
            @Body ArrayMap<String, Object> arrayMap
    );

    /**
     * Same signature and request shape as postToUrl: URL, token and body all come from the caller.
     */
    @POST
    Observable<ResponseEntity<Object>> postToUrlSecondary(
            @Url String url,
            @Header("Authorization") String auth,
            @Body ArrayMap<String, Object> arrayMap);

    /**
     * The body is a raw ArrayMap, so its key and value types are not checked at compile time; no
     * parameter names the account, so only the token identifies it.
     */
    @PUT("api/user/setUserPwd")
    Observable<ResponseEntity<Object>> setUserPassword(
            @Header("Authorization")
                    String auth,
            @Body ArrayMap arrayMap
    );

    /**
     * Sends a whole UserAppendInfo object as the body; getUserAppendInfo reads the same type back
     * from api/validationUser.
     */
    @PUT("api/userThirdPartyInfo")
    Observable<ResponseEntity<Object>> saveUserAppendInfo(
            @Header("Authorization")
                    String auth,
            @Body UserAppendInfo userAppendInfo
    );

    /**
     * The boxed Long fills the path, and Retrofit rejects a null path value with an
     * IllegalArgumentException, so callers must pass a real id; getInsuranceCategoryList reaches
     * the same path without the id segment through a query map.
     */
    @GET("api/pay/getInsuranceGradle/{insuranceId}")
    Observable<ResponseEntity<ArrayList<PayCategory>>> getInsuranceCategories(
            @Header("Authorization")
                    String auth,
            @Path("insuranceId")
                    Long insuranceId
    );

    /**
     * The insurance type string becomes the last segment under api/pay/, and the data is a list of
     * PayRecord for that type.
     */
    @GET("api/pay/{insuranceType}")
    Observable<ResponseEntity<ArrayList<PayRecord>>> getPayRecords(
            @Header("Authorization")
                    String auth,
            @Path("insuranceType")
                    String insuranceTypeId
    );

    /**
     * Public version check: the three arguments fill the path segments in the order app name,
     * device type, version name, and the data is a VersionBean.
     */
    @GET("public/api/app/{appName}/{deviceType}/{versionName}")
    Observable<ResponseEntity<VersionBean>> getAppVersion(
            @Path("appName")
                    String appName,
            @Path("deviceType")
                    String deviceType,
            @Path("versionName")
                    String versionNameSp
    );

    @Streaming
    @GET
    Observable<Response<ResponseBody>> downloadFile(
            @Url
                    String url, @HeaderMap ArrayMap<String, Object> headerMap
    );

    /**
     * The caller gives the full URL and the body is converted straight into a string map, with no
     * ResponseEntity wrapper, while the Response still carries the HTTP status.
     */
    @GET
    Observable<Response<ArrayMap<String, String>>> getMapFromUrl(@Url String url);

    /**
     * Each MultipartBody.Part in the list becomes one part of a multipart POST to the caller's
     * URL; the raw ResponseBody reply bypasses ResponseMapper, so the caller parses it.
     */
    @Multipart
    @POST
    Observable<ResponseBody>
    uploadFiles(
            @Url
                    String url,
            @Part
                    ArrayList<MultipartBody.Part> parts
    );

    /**
     * Public and page-based: the page id fills the path and the data is a list of Question.
     */
    @GET("public/api/question/{pageId}")
    Observable<ResponseEntity<ArrayList<Question>>> getQuestionsByPage(
            @Path("pageId")
                    long pageId);

    /**
     * Public; the page id fills the path and the data is a list of Keyword.
     */
    @GET("public/api/question/keyWord/{pageId}")
    Observable<ResponseEntity<ArrayList<Keyword>>> getKeywords(@Path("pageId") long pageId);

    /**
     * Public; a keyword id fills the path, and the questions come back in the same Question list
     * form as getQuestionsByPage.
     */
    @GET("public/api/questionByKeyWord/{keyWordId}")
    Observable<ResponseEntity<ArrayList<Question>>> getQuestionsByKeyword(@Path("keyWordId") long keyWordId);

    /**
     * Public; a question id fills the path and its child questions come back as a Question list.
     */
    @GET("public/api/question/childQuestion/{questionId}")
    Observable<ResponseEntity<ArrayList<Question>>> getChildQuestions(@Path("questionId") long questionId);

    /**
     * 注册用户信息
     */
    @POST("public/api/user/userRegisterInfo")
    Observable<ResponseEntity<String>> registerUserInfo(@Body ArrayMap<String, Object> arrayMap);

    /**
     * 校验身份证和手机号
     */
    @GET("public/api/user/validationIdNumberAndPhone")
    Observable<ResponseEntity<Object>> validateIdNumberAndPhone(@QueryMap ArrayMap<String, Object> arrayMap);

    /**
     * Public; each map entry becomes one query parameter, and the reply's data is a Long rather
     * than the Object that matchIdNumberAndPhone returns.
     */
    @GET("public/api/user/matchIdNumberAndPhoneAndCheckCode")
    Observable<ResponseEntity<Long>> unbindPhone(@QueryMap ArrayMap<String, Object> arrayMap);

    /**
     * Public PUT whose body is a string-to-string map, so every value must already be a String;
     * the data is a String.
     */
    @PUT("public/api/user/resetPwdByPhoneAndIdNumber")
    Observable<ResponseEntity<String>> registerUser(@Body ArrayMap<String, String> arrayMap);

    /**
     * Public PUT with a string-only body map, like registerUser but on the phone-only reset path.
     */
    @PUT("public/api/user/resetPwdByPhone")
    Observable<ResponseEntity<String>> resetPassword(@Body ArrayMap<String, String> arrayMap);

    /**
     * Public login by phone number; unlike loginByCaptcha, its body map allows non-String values.
     */
    @POST("public/api/user/login_phone_number")
    Observable<ResponseEntity<String>> loginByPhone(@Body ArrayMap<String, Object> arrayMap);

    /**
     * 登录
     */
    @POST("public/api/user/login_phone")
    Observable<ResponseEntity<String>> loginByCaptcha(@Body ArrayMap<String, String> arrayMap);

    /**
     * 密码登录
     */
    @POST("public/api/user/login_phone_pwd")
    Observable<ResponseEntity<String>> loginByPhonePassword(@Body ArrayMap<String, Object> arrayMap);

    /**
     * 查询画像基本信息
     */
    @GET("api/agentUserInfoSummaryNew")
    Observable<ResponseEntity<AgentInfo>> getAgentInfo(@Header("Authorization") String auth);

    /**
     * Lists AgentMember entries; every query map entry becomes a query parameter, so the caller
     * alone decides which parameters are sent.
     */
    @GET("api/agentUserInfos")
    Observable<ResponseEntity<ArrayList<AgentMember>>> getAgentMembers(@Header("Authorization") String auth, @QueryMap ArrayMap<String, Object> arrayMap);

    /**
     * 添加画像成员
     */
    @POST("api/agentUserInfo")
    Observable<ResponseEntity<Object>> addAgentMember(@Header("Authorization") String auth, @Body ArrayMap<String, Object> arrayMap);

    /**
     * 删除画像成员
     */
    @DELETE("api/agentUserInfo/{id}")
    Observable<ResponseEntity<Object>> deleteAgentMember(@Header("Authorization") String auth, @Path("id") String arrayMap);

    /**
     * 查询发放汇总
     */
    @GET("api/grant/getGrantSummary")
    Observable<ResponseEntity<GrantSummary>> getGrantSummary(@Header("Authorization") String auth);

    /**
     * 查询轮次发放记录
     */
    @GET("api/grant/{grantYear}")
    Observable<ResponseEntity<ArrayList<GrantRecord>>> getGrantRecords(@Header("Authorization") String auth, @Path("grantYear") String grantYear);

    /**
     * 查询认证周期
     */
    @GET("api/auth/authCycle")
    Observable<ResponseEntity<AuthCycle>> getAuthCycle(
            @Header("Authorization")
                    String auth,
            @QueryMap ArrayMap<String, Object> arrayMap
    );

    /**
     * 查询认证轮次下画像成员列表
     */
    @GET("api/auth/{authYear}")
    Observable<ResponseEntity<ArrayList<AgentMember>>> getAuthMembers(
            @Header("Authorization")
                    String auth,
            @Path("authYear") String authYear
    );

    /**
     * 注册设备绑定用户
     */
    @POST("api/user/bindUserDevice")
    Observable<ResponseBody> bindUserDevice(@Header("Authorization") String auth, @Body ArrayMap<String, Object> arrayMap);

    /**
     * 根据身份证号获取手机号码
     */
    @GET("public/api/user/getPhoneNumberByIdNumber")
    Observable<ResponseEntity<String>> getPhoneNumberByIdNumber(@QueryMap ArrayMap<String, Object> arrayMap);

    /**
     * 查询手机号码是否已经绑定
     */
    @GET("public/api/user/phoneBindNumber/{phone}")
    Observable<ResponseEntity<Integer>> countAccountsByPhone(@Path("phone") String phoneNumber);

    /**
     * Same endpoint as countAccountsByPhone: how many ID numbers the phone number is bound to.
     */
    @GET("public/api/user/phoneBindNumber/{phone}")
    Observable<ResponseEntity<Integer>> getIdNumberCount(@Path("phone") String phoneNumber);

    /**
     * 查询是否是人参果
     */
    @GET("api/whetherGinseng")
    Observable<ResponseEntity<Object>> checkGinseng(@Header("Authorization") String auth, @QueryMap ArrayMap<String, Object> arrayMap);

    /**
     * 获取保险类型列表
     */
    @GET("api/pay/getInsurance")
    Observable<ResponseEntity<ArrayList<PayInsuranceCategory>>> getInsuranceList(@Header("Authorization") String auth,
                                                                                 @QueryMap ArrayMap<String, Object> arrayMap);

    /**
     * 获取保险档次列表
     */
    @GET("api/pay/getInsuranceGradle")
    Observable<ResponseEntity<ArrayList<PayCategory>>> getInsuranceCategoryList(@Header("Authorization") String auth,
                                                                                @QueryMap ArrayMap<String, Object> arrayMap);

    /**
     * Token-bearing POST of a body map whose reply data is a String.
     */
    @POST("api/applyPay")
    Observable<ResponseEntity<String>> applyPay(@Header("Authorization") String auth,
                                                @Body ArrayMap<String, Object> arrayMap);

    /**
     * The reply is a raw ResponseBody, not a ResponseEntity, so the caller parses it; Retrofit
     * leaves out the lastModifyTime parameter when its value is null.
     */
    @GET("public/api/errorCodeMessages")
    Observable<ResponseBody> getErrorCodeMessages(@Query("lastModifyTime") String lastModifyTime);

    /**
     * Public PUT that sends no token, so the body map and path are all the server receives.
     */
    @PUT("public/api/user/modifyPhone")
    Observable<ResponseEntity<String>> replacePhone(@Body ArrayMap<String, Object> arrayMap);

    /**
     * Token-bearing PUT whose body map carries the values; the reply data stays an untyped Object.
     */
    @PUT("api/user/modifyUserPwd")
    Observable<ResponseEntity<Object>> changePassword(@Header("Authorization") String auth,
                                                          @Body ArrayMap<String, Object> arrayMap);

    /**
     * Same request as appendUserInfo below; both declare a String as the reply data.
     */
    @PUT("api/user/supplementUserInfo")
    Observable<ResponseEntity<String>> updateUserInfo(@Header("Authorization") String auth,
                                                          @Body ArrayMap<String, Object> arrayMap);

    /**
     * Same endpoint as updateUserInfo; the reply carries a new token.
     */
    @PUT("api/user/supplementUserInfo")
    Observable<ResponseEntity<String>> appendUserInfo(@Header("Authorization") String auth,
                                                      @Body ArrayMap<String, Object> arrayMap);

    /**
     * Public; the map becomes query parameters, like unbindPhone, whose path also names a check
     * code.
     */
    @GET("public/api/user/matchIdNumberAndPhone")
    Observable<ResponseEntity<Object>> matchIdNumberAndPhone(@QueryMap ArrayMap<String, Object> arrayMap);

    /**
     * 检查路由配置
     */
    @GET("api/configRouteCheck/{routeId}")
    Observable<ResponseEntity<Boolean>> checkRouteConfig(@Header("Authorization") String auth,
                                                         @Path("routeId") Long routeId);

    /**
     * 添加用户愿望日志
     */
    @POST("api/user/userWishLog")
    Observable<ResponseEntity<UserWish>> logUserWish(@Header("Authorization") String auth,
                                                     @Body ArrayMap<String, Object> arrayMap);

    /**
     * Public; map entries become query parameters and the data is a Boolean.
     */
    @GET("public/api/user/isReset")
    Observable<ResponseEntity<Boolean>> verifyPhoneWithIdNumber(@QueryMap ArrayMap<String, Object> arrayMap);

    /**
     * Public; the account string fills the path and the data is an Integer.
     */
    @GET("public/api/user/forgetPwd/{account}")
    Observable<ResponseEntity<Integer>> checkForgetPassword(@Path("account") String account);

    /**
     * Public; the query map selects the messages and the data is declared as a List rather than an
     * ArrayList.
     */
    @GET("public/api/sysMessage")
    Observable<ResponseEntity<List<SystemMessage>>> getSystemMessages(@QueryMap ArrayMap<String, Object> arrayMap);

    /**
     * 查询设置密码状态
     */
    @GET("api/user/isSetPwd")
    Observable<ResponseEntity<Boolean>> getUserState(@Header("Authorization") String auth);

    /**
     * 查询是否实名认证
     */
    @GET("api/user/isRealAuth")
    Observable<ResponseEntity<Boolean>> getRealNameStatus(@Header("Authorization") String auth);

    /**
     * 查询最新养老缴费状态
     */
    @GET("api/getCxjmYanglaoUserInfo")
    Observable<ResponseEntity<PayStatus>> getYanglaoPayStatus(@Header("Authorization") String auth,
                                                              @QueryMap ArrayMap<String, Object> arrayMap);

    /**
     * 查询是否完成全部业务认证
     */
    @GET("api/user/whetherFullAuth")
    Observable<ResponseEntity<Boolean>> getAuthCycle(@Header("Authorization") String auth);

    /**
     * 获取服务电话
     */
    @GET("public/api/question/getSupportStaffPhoneNumber")
    Observable<ResponseEntity<ServicePhone>> getSupportPhone(@QueryMap ArrayMap<String, Object> arrayMap);

    /**
     * 获取服务电话(有token)
     */
    @GET("api/question/getSupportStaffPhoneNumber")
    Observable<ResponseEntity<ServicePhone>> getSupportPhoneWithAuth(@Header("Authorization") String auth,
                                                                     @QueryMap ArrayMap<String, Object> arrayMap);

    /**
     * 根据查询参数获取联系电话列表
     */
    @GET("public/api/configContacts")
    Observable<ResponseEntity<ArrayList<ContactBean>>> getContacts(@QueryMap ArrayMap<String, Object> arrayMap);

    /**
     * 获取所有法规政策
     */
    @GET("public/api/sysPolicyAndRegulations")
    Observable<ResponseEntity<List<LawsBean>>> getLaws(@QueryMap ArrayMap<String, Object> arrayMap);

    /**
     * GET that sends only the token; the reply data is an untyped Object.
     */
    @GET("api/relatives/check")
    Observable<ResponseEntity<Object>> addRelativeCard(@Header("Authorization") String auth);

    /**
     * Token-only GET whose data, like getContactSum's, is an untyped Object for the caller to
     * read.
     */
    @GET("api/relatives/bindNumber")
    Observable<ResponseEntity<Object>> getIdCardSum(@Header("Authorization") String auth);

    /**
     * 获取app配置图片
     */
    @GET("public/api/configAppImages")
    Observable<ResponseEntity<List<BannerImage>>> getBanners(@Query("appVersion") String appVersion);

    /**
     * 获取最新医疗缴费状态
     */
    @GET("api/getCxjmYiLiaoUserInfo")
    Observable<ResponseEntity<MedicinePayStatus>> getYiliaoPayStatus(@Header("Authorization") String auth,
                                                                     @QueryMap ArrayMap<String, Object> arrayMap);

    /**
     * 获取信用值
     */
    @GET("api/creditValue")
    Observable<ResponseEntity<Object>> getCreditValue(@Header("Authorization") String auth);

    /**
     * 获取系统消息通知
     */
    @GET("api/sysNotification")
    Observable<ResponseEntity<List<SystemNotification>>> getNotifications(@Header("Authorization") String auth,
                                                                                @QueryMap ArrayMap<String, Object> arrayMap);

    /**
     * The newest home-page warning notice; the string is sent as the whole request body.
     */
    @POST("api/configNotice/newest")
    Observable<ResponseEntity<WarningMessage>> loadNewestMessage(@Header("Authorization") String auth, @Body String empty);

    //配置公共联系人
    @GET("api/commonContact/bindNumber")
    Observable<ResponseEntity<Object>> getContactSum(@Header("Authorization") String auth);

    /**
     * 提交问题评价
     */
    @POST("api/question/evaluation")
    Observable<ResponseEntity<Object>> submitEvaluation(@Header("Authorization") String auth,
                                                        @Body ArrayMap<String, Object> arrayMap);

    /**
     * 请求验证码
     */
    @POST("public/api/system/message/requestVerificationCode")
    Observable<ResponseEntity<Object>> sendVerificationCode(@Body ArrayMap<String, Object> arrayMap);

    /**
     * Same endpoint as sendVerificationCode (on the sms service).
     */
    @POST("public/api/system/message/requestVerificationCode")
    Observable<ResponseEntity<Object>> sendCaptcha(@Body ArrayMap<String, Object> arrayMap);

    /**
     * Same endpoint as sendVerificationCode (on the sms service).
     */
    @POST("public/api/system/message/requestVerificationCode")
    Observable<ResponseEntity<Object>> sendSmsCode(@Body ArrayMap<String, Object> arrayMap);

    //添加急办请求
    @POST("api/question/rushAhRush")
    Observable<ResponseEntity<Object>> submitRush(@Header("Authorization") String auth,
                                                  @Body ArrayMap<String, Object> arrayMap);

    //查询实名认证状态
    @GET("api/user/realAuthStatus")
    Observable<ResponseEntity<Integer>> getAuthStatus(@Header("Authorization") String auth);

    /**
     * Retrofit percent-encodes the name before placing it in the path, so text with spaces or
     * non-ASCII characters stays within one segment.
     */
    @GET("public/api/sysGroup/search/{name}")
    Observable<ResponseEntity<List<SearchLocation>>> searchLocations(@Path("name") String name);

    /**
     * Reads a UserAppendInfo, the same type saveUserAppendInfo sends; each query map entry becomes
     * a query parameter.
     */
    @GET("api/validationUser")
    Observable<ResponseEntity<UserAppendInfo>> getUserAppendInfo(@Header("Authorization") String auth,
                                                            @QueryMap ArrayMap<String, Object> arrayMap);

    //查询是否需要重置用户名
    @GET("api/user/needResetUserName")
    Observable<ResponseEntity<Boolean>> fetchUserInfo(@Header("Authorization") String auth);

    //重置用户名
    @PUT("api/user/resetUserName")
    Observable<ResponseEntity<Object>> updateUserName(@Header("Authorization") String auth,
                                                     @Body ArrayMap<String, Object> arrayMap);

    //查询我的问题列表
    @GET("api/question/myList")
    Observable<ResponseEntity<ArrayList<QuestionWithUser>>> getMyQuestions(@Header("Authorization") String auth);

    /**
     * Same endpoint as getMyQuestions.
     */
    @GET("api/question/myList")
    Observable<ResponseEntity<ArrayList<QuestionWithUser>>> getQuestionList(@Header("Authorization") String auth);

    @PUT("api/question/auth/retry")
    Observable<ResponseEntity<Object>> retryQuestionAuth(@Header("Authorization") String auth);

    /**
     * Same endpoint as retryQuestionAuth: withdraws the last authentication so it can be done again.
     */
    @PUT("api/question/auth/retry")
    Observable<ResponseEntity<Object>> revokeAuth(@Header("Authorization") String auth);

    /**
     * Token-bearing POST of a body map; the reply data is untyped.
     */
    @POST("api/identityUserCollect")
    Observable<ResponseEntity<Object>> collectIdentityUser(@Header("Authorization") String auth, @Body ArrayMap<String, Object> arrayMap);

    /**
     * The ID number fills the path, so it is part of the request URL; the data is a String.
     */
    @GET("api/identityUserInfo/{idNumber}")
    Observable<ResponseEntity<String>> getIdentityUserInfo(@Header("Authorization") String auth,
                                                           @Path("idNumber") String idNumber);
}
