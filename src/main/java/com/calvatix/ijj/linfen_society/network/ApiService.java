/*
 * Declares the HTTP endpoints that Retrofit turns into requests. Relative paths resolve against
 * the Retrofit base URL, while a @Url parameter replaces it for that call. Most methods return an
 * RxJava Observable, and the request is sent when it is subscribed. A ResponseEntity result can be
 * unwrapped by HttpResultFunc, which turns a nonzero result code into an ApiException, and then
 * passed to an HttpObserver. Routes that need a signed-in user take the Authorization value as a
 * per-call header; none of the public/api/ routes take one. Methods that return a raw ResponseBody
 * or Response leave parsing to the caller.
 */
package com.calvatix.ijj.linfen_society.network;

import android.support.v4.util.ArrayMap;

import com.calvatix.ijj.linfen_society.bean.AgencyMember;
import com.calvatix.ijj.linfen_society.bean.AgentInfo;
import com.calvatix.ijj.linfen_society.bean.AreaBean;
import com.calvatix.ijj.linfen_society.bean.AuthCycle;
import com.calvatix.ijj.linfen_society.bean.BannerImage;
import com.calvatix.ijj.linfen_society.bean.ContactBean;
import com.calvatix.ijj.linfen_society.bean.GrantRecord;
import com.calvatix.ijj.linfen_society.bean.GrantSummary;
import com.calvatix.ijj.linfen_society.bean.Keyword;
import com.calvatix.ijj.linfen_society.bean.LawsBean;
import com.calvatix.ijj.linfen_society.bean.MedicinePayStatus;
import com.calvatix.ijj.linfen_society.bean.PayCategory;
import com.calvatix.ijj.linfen_society.bean.PayInsuranceCategory;
import com.calvatix.ijj.linfen_society.bean.PayRecord;
import com.calvatix.ijj.linfen_society.bean.PayStatus;
import com.calvatix.ijj.linfen_society.bean.Question;
import com.calvatix.ijj.linfen_society.bean.QuestionDetail;
import com.calvatix.ijj.linfen_society.bean.QuestionWithUser;
import com.calvatix.ijj.linfen_society.bean.SearchLocation;
import com.calvatix.ijj.linfen_society.bean.ServicePhone;
import com.calvatix.ijj.linfen_society.bean.SocialCardMenu;
import com.calvatix.ijj.linfen_society.bean.SystemMessage;
import com.calvatix.ijj.linfen_society.bean.SystemNotification;
import com.calvatix.ijj.linfen_society.bean.UserWish;
import com.calvatix.ijj.linfen_society.bean.VersionBean;
import com.calvatix.ijj.linfen_society.bean.WarningMessage;
import com.calvatix.ijj.linfen_society.database.entity.RouteEntity;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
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

/**
 * API service
 */

public interface ApiService {

  /**
   * Posts the given parts to a URL chosen per call, with no Authorization header declared here.
   * Each MultipartBody.Part in the list becomes one part of the body, in list order. The raw
   * ResponseBody is returned because the reply is not read as a ResponseEntity.
   */
  @Multipart
  @POST
  Observable<ResponseBody> universalFileUpload(@Url String url,
      @Part ArrayList<MultipartBody.Part> parts);

  /**
   * load error code file
   */
  @GET("public/api/errorCodeMessages")
  Observable<ResponseBody> loadErrorProfile(@Query("lastModifyTime") String lastModifyTime);

  /**
   * load all servers string 加载全部服务器接口
   */
  @GET("")
  Observable<Response<ArrayMap<String, String>>> loadServerProfile(@Url String url);

  /**
   * load all servers string
   */
  @GET("http://config.app.example/control-center/configuration/app/V1")
  Call<ArrayMap<String, String>> loadServerProfile();


  /**
   * post 表单操作
   */
  @POST
  Observable<ResponseEntity<Object>> postForm(@Url String uploadUrl,
      @Header("Authorization") String authValue, @Body ArrayMap<String, Object> params);
  /**
   * post 表单操作
   */
  @POST
  Observable<ResponseEntity<Object>> generalPost(@Url String uploadUrl,
      @Header("Authorization") String authValue, @Body ArrayMap<String, Object> params);

  /**
   * load config route
   */
  @GET("public/api/configRoute")
  Observable<ResponseEntity<ArrayList<RouteEntity>>> loadUserRouteConfig(
      @Header("Authorization") String token);

  /**
   * check if has authority to the route
   */
  @GET("api/configRouteCheck/{routeId}")
  Observable<ResponseEntity<Boolean>> checkRouteConfig(
      @Header("Authorization") String token, @Path("routeId") Long routeId);

  //用户

  /**
   * 检测是否已设置密码
   */
  @GET("api/user/isSetPwd")
  Observable<ResponseEntity<Boolean>> isSetPwd(@Header("Authorization") String token);

  /**
   * 修改个人手机
   */
  @PUT("api/user/modifyPhoneNumber")
  Observable<ResponseEntity<Object>> modifyUserPhone(@Header("Authorization") String token,
      @Body ArrayMap<String, Object> body);

  /**
   * 修改个人密码
   */
  @PUT("api/user/modifyUserPwd")
  Observable<ResponseEntity<Object>> modifyUserPwd(@Header("Authorization") String token,
      @Body ArrayMap<String, Object> body);

  /**
   * 设置初始密码
   */
  @PUT("api/user/setUserPwd")
  Observable<ResponseEntity<Object>> setupUserPassword(@Header("Authorization") String token,
      @Body ArrayMap body);

  /**
   * upload user wish
   */
  @POST("api/user/userWishLog")
  Observable<ResponseEntity<UserWish>> uploadUserWish(@Header("Authorization") String token,
      @Body ArrayMap<String, Object> body);

  /**
   * 给用户绑定设备号
   */
  @POST("api/user/bindUserDevice")
  Observable<ResponseBody> bindUserDeviceToken(@Header("Authorization") String token,
      @Body ArrayMap<String, Object> body);

  /**
   * update user info
   */
  @PUT("api/user/supplementUserInfo")
  Observable<ResponseEntity<String>> updateUserInfo(@Header("Authorization") String token,
      @Body ArrayMap<String, Object> body);

  //文件上传

  /**
   * 单文件上传
   */
  @Multipart
  @POST()
  Observable<ResponseBody> uploadSingleFile(@Url String relativeUrl,
      @Header("Authorization") String token,
      @Part ArrayList<MultipartBody.Part> part);

  /**
   * 单文件下载
   */
  @Streaming
  @GET
  Observable<Response<ResponseBody>> downloadSingleFile(@Url String fileUrl,
      @HeaderMap ArrayMap<String, Object> params);

  /**
   * upload idcard file
   */
  @POST("api/userImage/uploadIdCard")
  Observable<ResponseEntity<Map<String, Object>>> sendIdCardUrlToServer(
      @Body ArrayMap<String, Object> body);

  /**
   * access the user info from idcard
   */
  @GET("api/userRegisterInfo/getUserInfo")
  @Headers("Cache-Control: public, max-age=86400")
  Observable<ResponseEntity<Object>> accessUserInfo(@Header("Authorization") String token);

  /**
   * Posts the body map, written by the configured converter, with the user's Authorization value.
   * The reply's data is typed Object, so a caller that needs fields must cast or re-map it.
   * Success is judged by the result code.
   */
  @POST("api/question/rushAhRush")
  Observable<ResponseEntity<Object>> huhuhu(@Header("Authorization") String token,
      @Body ArrayMap<String, Object> body);

  /**
   * 获取评论标签
   */
  @GET("public/api/question/keyWord/{pageId}")
  Observable<ResponseEntity<ArrayList<Keyword>>> loadTagByPage(
      @Path("pageId") long pageId);

  /**
   * 获取问题列表
   */
  @GET("public/api/question/{pageId}")
  Observable<ResponseEntity<ArrayList<Question>>> loadQuestionsByPage(
      @Path("pageId") long pageId);

  /**
   * Loads the questions nested under one question id. The id is placed in the path as decimal
   * text, so 42 requests childQuestion/42. No token is sent.
   */
  @GET("public/api/question/childQuestion/{questionId}")
  Observable<ResponseEntity<ArrayList<Question>>> loadChildQuestion(
      @Path("questionId") long questionId);

  /**
   * Returns the same Question list shape as loadQuestionsByPage, but the path segment is a keyword
   * id rather than a page id.
   */
  @GET("public/api/questionByKeyWord/{keyWordId}")
  Observable<ResponseEntity<ArrayList<Question>>> loadQuestionsByKeyword(
      @Path("keyWordId") long keyWordId);

  //////////////////////////////////////////////////////
  // banner
  @GET("public/api/configAppImages")
  Observable<ResponseEntity<List<BannerImage>>> loadBannerImages(
      @Query("appVersion") String appVersion);

  //保单
  //查看是否已经投保
  @GET("api/whetherGinseng")
  Observable<ResponseEntity<Object>> hasInsured(@Header("Authorization") String token,
      @QueryMap ArrayMap<String, Object> body);

  //养老相关
  @GET("api/getCxjmYanglaoUserInfo")
  Observable<ResponseEntity<PayStatus>> loadPayStatus(
      @Header("Authorization") String token, @QueryMap ArrayMap<String, Object> body);

  //医疗保险相关
  @GET("api/getCxjmYiLiaoUserInfo")
  Observable<ResponseEntity<MedicinePayStatus>> loadMedicinePayStatus(
      @Header("Authorization") String token, @QueryMap ArrayMap<String, Object> body);

  //查询缴费档次相关
  @GET("api/pay/getInsuranceGradle/{insuranceId}")
  Observable<ResponseEntity<ArrayList<PayCategory>>> loadPayCategory(
      @Header("Authorization") String token, @Path("insuranceId") Long insuranceId);

  @GET("public/api/user/getPhoneNumberByIdNumber")
  Observable<ResponseEntity<String>> loadPhoneByIdNumber(
      @QueryMap ArrayMap<String, Object> params);

  /**
   * 校验用户身份信息是否匹配
   */
  @GET("public/api/user/matchIdNumberAndPhone")
  Observable<ResponseEntity<Object>> validatePhone(
      @QueryMap ArrayMap<String, Object> params);

  /**
   * 验证原始手机
   */
  @GET("public/api/user/matchIdNumberAndPhoneAndCheckCode")
  Observable<ResponseEntity<Long>> validateOriginPhone(
      @QueryMap ArrayMap<String, Object> params);

  /**
   * 修改手机
   */
  @PUT("public/api/user/modifyPhone")
  Observable<ResponseEntity<String>> modifyPhone(
      @Body ArrayMap<String, Object> params);
  /**
   * 根据校验用户身份信息
   */
  @GET("public/api/user/validationIdNumberAndPhone")
  Observable<ResponseEntity<Object>> validateUser(
          @QueryMap ArrayMap<String, Object> params);

  /**
   * 设置新密码
   */
  @PUT("public/api/user/resetPwdByPhone")
  Observable<ResponseEntity<String>> resetPassword(
          @Body ArrayMap<String, Object> params);


  /**
   * 请求短信验证码
   */
  @POST("public/api/system/message/requestVerificationCode")
  Observable<ResponseEntity<Object>> requestSMSCaptcha(@Body ArrayMap<String, Object> params);

  /**
   * * 判断手机号是否已经注册
   */
  @GET("public/api/user/validationPhone/{phoneNumber}")
  Observable<ResponseEntity<Object>> validatePhoneIsRegister(
      @Path("phoneNumber") String phoneNumber);

  /**
   * 验证码登录
   */
  @POST("public/api/user/login_phone")
  Observable<ResponseEntity<String>> loginWithPhoneAndCaptcha(@Body ArrayMap<String, Object> params);

  /**
   * 注册
   */
  @POST("public/api/user/userRegisterInfo")
  Observable<ResponseEntity<String>> register(@Body ArrayMap<String, Object> params);

  /**
   * 密码登录
   */
  @POST("public/api/user/login_id_number")
  Observable<ResponseEntity<String>> loginWithPassword(
      @Body ArrayMap<String, Object> params);


  /**
   * 手机号登录
   */
  @POST("public/api/user/login_phone_number")
  Observable<ResponseEntity<String>> loginWithPhone(
      @Body ArrayMap<String, Object> params);

  //记录缴费日志
  @POST("api/applyPay")
  Observable<ResponseEntity<String>> pay(@Header("Authorization") String token,
      @Body ArrayMap<String, Object> body);


  /**
   * Fetches one AuthCycle for the signed-in user. The query map supplies whatever filter
   * parameters the caller adds.
   */
  @GET("api/auth/authCycle")
  Observable<ResponseEntity<AuthCycle>> queryAuthCycle(@Header("Authorization") String token,
      @QueryMap ArrayMap<String, Object> body);


  /**
   * Submits an authentication upload. The data part of the reply is untyped, so callers learn the
   * outcome from the result code, not from the payload.
   */
  @POST("api/auth/authUpload")
  Observable<ResponseEntity<Object>> authUpload(@Header("Authorization") String token,
      @Body ArrayMap<String, Object> body);


  /**
   * The year goes into the path as the given string, encoded by Retrofit. Returns that year's
   * records as AgencyMember items.
   */
  @GET("api/auth/{authYear}")
  Observable<ResponseEntity<ArrayList<AgencyMember>>> loadAuthRecordByYear(
      @Header("Authorization") String token, @Path("authYear") String authYear);


  /**
   * Returns grant records for one year, taking the year as a string path segment in the same way
   * as loadAuthRecordByYear.
   */
  @GET("api/grant/{grantYear}")
  Observable<ResponseEntity<ArrayList<GrantRecord>>> loadGrantRecordByYear(
      @Header("Authorization") String token, @Path("grantYear") String grantYear);


  /**
   * Payment records are filtered by insurance type, which is sent as a path segment rather than as
   * a query parameter.
   */
  @GET("api/pay/{insuranceType}")
  Observable<ResponseEntity<ArrayList<PayRecord>>> loadPayRecordByInsuranceType(
      @Header("Authorization") String token, @Path("insuranceType") String insuranceType);


  /**
   * Returns a single GrantSummary for the token's user. No other parameters are sent.
   */
  @GET("api/grant/getGrantSummary")
  Observable<ResponseEntity<GrantSummary>> loadGrantSummary(@Header("Authorization") String token);


  /**
   * Lists insurance categories. Every filter key comes from the caller's query map, and this
   * interface adds none.
   */
  @GET("api/pay/getInsurance")
  Observable<ResponseEntity<ArrayList<PayInsuranceCategory>>> loadTypeByArea(
      @Header("Authorization") String token, @QueryMap ArrayMap<String, Object> body);


  /**
   * Uses the same path as loadPayCategory but without the insuranceId segment, so it reaches a
   * different server route. Here the filters travel as query parameters.
   */
  @GET("api/pay/getInsuranceGradle")
  Observable<ResponseEntity<ArrayList<PayCategory>>> loadPayCategoryByMember(
      @Header("Authorization") String token, @QueryMap ArrayMap<String, Object> body);

  /**
   * Posts an evaluation body with the user's token. Only the result code matters to callers,
   * because the data is typed Object.
   */
  @POST("api/question/evaluation")
  Observable<ResponseEntity<Object>> questionEvaluation(@Header("Authorization") String token,
      @Body ArrayMap<String, Object> body);


  @GET("api/question/load/{id}")
  Observable<ResponseEntity<QuestionDetail>> loadMyQuestionDetail(
      @Header("Authorization") String token, @Path("id") long questionId);

  @PUT("api/question/auth/retry")
  Observable<ResponseEntity<Object>> resetLastAuthenticate(
      @Header("Authorization") String token);

  /**
   * Lists the signed-in user's questions, each paired with user data as QuestionWithUser.
   */
  @GET("api/question/myList")
  Observable<ResponseEntity<ArrayList<QuestionWithUser>>> loadMyQuestionList(
      @Header("Authorization") String token);

  /**
   * The search name is a path segment, so Retrofit percent-encodes spaces, non-ASCII text and
   * slashes in it. No token is sent.
   */
  @GET("public/api/sysGroup/search/{name}")
  Observable<ResponseEntity<List<SearchLocation>>> searchLocationByName(
      @Path("name") String name);


  /**
   * A null id is left out of the query string entirely, so the request then has no id parameter.
   */
  @GET("api/sysGroup/getChildGroupListById")
  Observable<ResponseEntity<ArrayList<AreaBean>>> queryArea(
      @Header("Authorization") String token, @Query("id") Long id);


  /**
   * Adds a member from the body map with the token. The data part of the reply is untyped.
   */
  @POST("api/agentUserInfo")
  Observable<ResponseEntity<Object>> doAddMember(@Header("Authorization") String token,
      @Body ArrayMap<String, Object> body);


  /**
   * Lists members under the token's account, filtered by the query map entries.
   */
  @GET("api/agentUserInfos")
  Observable<ResponseEntity<ArrayList<AgencyMember>>> loadAgencyAuthMembers(
      @Header("Authorization") String token, @QueryMap ArrayMap<String, Object> body);


  @DELETE("api/agentUserInfo/{id}")
  Observable<ResponseEntity<Object>> deleteAuthMember(@Header("Authorization") String token,
      @Path("id") Long id);


  /**
   * Returns the AgentInfo summary for the token's user, with no other parameters.
   */
  @GET("api/agentUserInfoSummary")
  Observable<ResponseEntity<AgentInfo>> loadMyAgentInfo(@Header("Authorization") String token);


  /**
   * Posts to the public SMS log route without a token. This is a different route from
   * requestSMSCaptcha, which posts to the verification-code path.
   */
  @POST("public/api/smsLog")
  Observable<ResponseEntity<Object>> loadSMSCode(@Body ArrayMap<String, Object> body);


  /**
   * Resets a password from a body map without a token. The String data is returned after
   * HttpResultFunc unwraps it.
   */
  @PUT("public/api/user/resetPwdByPhoneAndIdNumber")
  Observable<ResponseEntity<String>> resetPasswordByPhoneAndIdNumber(
      @Body ArrayMap<String, Object> body);


  /**
   * The result data is an Integer for the account in the path, so callers compare numbers, not a
   * Boolean.
   */
  @GET("public/api/user/forgetPwd/{account}")
  Observable<ResponseEntity<Integer>> getForgetPasswordStatus(@Path("account") String account);


  /**
   * Also returns an Integer, this time for the phone number given in the path.
   */
  @GET("public/api/user/phoneBindNumber/{phone}")
  Observable<ResponseEntity<Integer>> phoneBindNumber(@Path("phone") String phoneNumber);

  /**
   * Returns a Boolean built from the query map parameters, without a token.
   */
  @GET("public/api/user/isReset")
  Observable<ResponseEntity<Boolean>> canReset(
      @QueryMap ArrayMap<String, Object> body);


  /**
   * Uses the api/ route with the user's token. loadServicePhoneWithoutLogin below reaches the
   * public/api/ route with only the query map.
   */
  @GET("api/question/getSupportStaffPhoneNumber")
  Observable<ResponseEntity<ServicePhone>> loadServicePhoneWithLogin(@Header("Authorization") String token,
      @QueryMap ArrayMap<String, Object> body);


  /**
   * Uses the public variant of the same lookup, sent without an Authorization header.
   */
  @GET("public/api/question/getSupportStaffPhoneNumber")
  Observable<ResponseEntity<ServicePhone>> loadServicePhoneWithoutLogin(
      @QueryMap ArrayMap<String, Object> body);


  /**
   * Posts to the login_phone_pwd route. Like the other login routes here, its data is a String.
   */
  @POST("public/api/user/login_phone_pwd")
  Observable<ResponseEntity<String>> phoneLogin(
      @Body ArrayMap<String, Object> body);


  /**
   * Reads system messages from a public route. The query map supplies whatever parameters the
   * caller adds.
   */
  @GET("public/api/sysMessage")
  Observable<ResponseEntity<List<SystemMessage>>> loadSysMessage(
      @QueryMap ArrayMap<String, Object> body);


  /**
   * Reads contact entries from a public route, using the caller's query map as query parameters.
   */
  @GET("public/api/configContacts")
  Observable<ResponseEntity<ArrayList<ContactBean>>> loadContractInfo(
      @QueryMap ArrayMap<String, Object> body);


  /**
   * Reads the policy list from a public route, using the caller's query map as query parameters.
   */
  @GET("public/api/sysPolicyAndRegulations")
  Observable<ResponseEntity<List<LawsBean>>> loadLawsList(
      @QueryMap ArrayMap<String, Object> body);

  /**
   * Takes no parameters and no token, and returns the card menu list.
   */
  @GET("public/api/configCardMenus")
  Observable<ResponseEntity<List<SocialCardMenu>>> loadSocialCardMenu();

  /**
   * Notifications require the token header, and any further filters come from the query map.
   */
  @GET("api/sysNotification")
  Observable<ResponseEntity<List<SystemNotification>>> loadNotifications(
      @Header("Authorization") String token,
      @QueryMap ArrayMap<String, Object> body);


  /**
   * Returns a raw ResponseBody, so the caller parses the reply itself instead of using
   * HttpResultFunc. Both arguments are sent as query parameters.
   */
  @GET("api/app/version")
  Observable<ResponseBody> updateApp(
      @Query("appName") String s, @Query("appVersion") String appVersion);


  @GET("public/api/app/{appName}/{deviceType}/{versionName}")
  Observable<ResponseEntity<VersionBean>> requestNewAppVersion(
      @Path("appName") String appName,
      @Path("deviceType") String androidDevice,
      @Path("versionName") String currentVersion);


  /**
   * Sends a String as the request body, written by the configured converter. No Authorization
   * header is declared, even though the path is under api/.
   */
  @POST("api/configNotice/newest")
  Observable<ResponseEntity<WarningMessage>> loadNewestMessage(@Body String empty);
}
