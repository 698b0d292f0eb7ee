/*
 * A Retrofit declaration of the app's HTTP calls. Nearly every method takes its full address
 * through @Url, so the caller supplies an absolute URL, such as one from NetUrlConfig, and any
 * @Query values are appended to it. Methods that return Observable go through an RxJava call
 * adapter, while those that return Call are executed or enqueued by the caller. Each response is
 * converted into the database or jsonBean type named in its signature.
 */
package com.obtetro.coloringbynumber.net;

import com.obtetro.coloringbynumber.annotation.UrlTimeOut;
import com.obtetro.coloringbynumber.database.ABConfigBean;
import com.obtetro.coloringbynumber.database.BaseResponse;
import com.obtetro.coloringbynumber.database.BestWeekVoteBean;
import com.obtetro.coloringbynumber.database.CalendarJsonBean;
import com.obtetro.coloringbynumber.database.DataInitBean;
import com.obtetro.coloringbynumber.database.DiscoverBean;
import com.obtetro.coloringbynumber.database.FeatureBean;
import com.obtetro.coloringbynumber.database.ImgInfo;
import com.obtetro.coloringbynumber.database.IpActivityBean;
import com.obtetro.coloringbynumber.database.RemoteConfigureBean;
import com.obtetro.coloringbynumber.database.ServerBean;
import com.obtetro.coloringbynumber.database.ThemeBean;
import com.obtetro.coloringbynumber.database.TokenBean;
import com.obtetro.coloringbynumber.database.ToolConfigBean;
import com.obtetro.coloringbynumber.jsonBean.BaseCommentBean;
import com.obtetro.coloringbynumber.jsonBean.CommentBean;
import com.obtetro.coloringbynumber.jsonBean.ReuseOldTemplateConfigBean;
import com.obtetro.coloringbynumber.jsonBean.SkinBean;
import com.obtetro.coloringbynumber.jsonBean.StoryCover;
import com.obtetro.coloringbynumber.logIn.AccessToken;
import com.obtetro.coloringbynumber.logIn.WeChatUser;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HEAD;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.PartMap;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface ApiService {

    @Streaming
    @GET
    Observable<ResponseBody> downloadFileFromNet(@Url String url);

    @GET
    Observable<CalendarJsonBean>getCalendarData(@Url String url);

    @GET
    Observable<DiscoverBean>getDiscoverData(@Url String url);

    @GET
    Observable<ThemeBean>getThemeData(@Url String url);

    @GET
    Observable<StoryCover> getStoryCover(@Url String url);

    /**
     * Story data is read into the same ThemeBean type as theme data.
     */
    @GET
    Observable<ThemeBean>getStoryData(@Url String url);

    @GET
    Observable<FeatureBean>getFeatureData(@Url String url);

    @GET
    Observable<RemoteConfigureBean>getRemoteConfigure(@Url String url);

    @GET
    Observable<ABConfigBean> getAbTestConfigure(@Url String url);

    @GET
    Observable<ToolConfigBean>getToolConfigBean(@Url String url);

    @GET
    Observable<IpActivityBean> getMickeyInfo(@Url String url);

    @GET
    Call<AccessToken> weChatGetAccessToken(@Url String url,
                                           @Query("appid") String appId,
                                           @Query("secret") String appSecret,
                                           @Query("code") String code,
                                           @Query("grant_type") String grantType);

    @GET
    Call<WeChatUser>weChatGetUserInfo(@Url String url,
                                      @Query("access_token") String token,
                                      @Query("openid") String openid);


    /**
     * A multipart POST in which each map entry becomes one part, named by its key.
     */
    @Multipart
    @POST
    Observable<BaseResponse<TokenBean>> getAnonymousToken(@Url String url, @PartMap Map<String, okhttp3.RequestBody> map);

    /**
     * A PUT that sends the list of template ids as the request body and gets back a wrapped list
     * of ImgInfo.
     */
    @PUT
    Observable<BaseResponse<List<ImgInfo>>> getTemplateInfo(@Url String url, @Body List<String> ids);

    /**
     * startGroup and endGroup bound the range of groups requested, sent along with timezone and
     * country.
     */
    @GET
    Observable<BaseResponse<List<ImgInfo>>> getNewUpdateGroupData(@Url String url,
                                                                  @Query("startGroup") int startGroup,
                                                                  @Query("endGroup") int endGroup,
                                                                  @Query("timezone") String timezone,
                                                                  @Query("country") String country);

    /**
     * Comments are requested with a POST whose body is the given CommentBean.
     */
    @POST
    Observable<BaseCommentBean> getTemplateComment(@Url String url, @Body CommentBean body);

    @GET
    Observable<BaseResponse<BestWeekVoteBean>> getBestWeekVote(@Url String url);

    /**
     * The token goes in the Authorization header, and the raw BaseResponse carries no typed data.
     */
    @PUT
    Observable<BaseResponse> templateVote(@Url String url, @Header("Authorization") String token, @Query("templateId") long templateId, @Query("weekId") String weekId);

    /**
     * The response is a bare JSON array of SkinBean, with no BaseResponse wrapper.
     */
    @GET
    Observable<List<SkinBean>> getSkinInfo(@Url String url);

    @GET
    Observable<ReuseOldTemplateConfigBean>getReuseOldTemplateConfig(@Url String url);


    @GET
    Call<ResponseBody> downLoadZip(@Url String url);

    @POST
    Call<ResponseBody> putUserInfo(@Url String url, @Body RequestBody params);

    /**
     * A HEAD request brings back only headers, so the body type is Void.
     */
    @UrlTimeOut(timeOut = 2000)
    @HEAD
    Call<Void>getServerTime(@Url String url);

    /**
     * Sends the same app and device identifiers as getPatchData, without latestTimestamp.
     */
    @GET
    Observable<BaseResponse<DataInitBean>> getInitData(@Url String url,
                                                       @Query("country") String country,
                                                       @Query("platform") String platform,
                                                       @Query("bundleId") String bundleId,
                                                       @Query("version") String version,
                                                       @Query("appId") String appId,
                                                       @Query("deviceId") String deviceId,
                                                       @Query("deviceTimestamp") String deviceTimestamp);


    /**
     * latestTimestamp is sent as a numeric query value alongside the same identifiers as
     * getInitData.
     */
    @GET
    Observable<BaseResponse<ServerBean>> getPatchData(@Url String url,
                                                      @Query("country") String country,
                                                      @Query("latestTimestamp") long latestTimestamp,
                                                      @Query("platform") String platform,
                                                      @Query("bundleId") String bundleId,
                                                      @Query("version") String version,
                                                      @Query("appId") String appId,
                                                      @Query("deviceId") String deviceId,
                                                      @Query("deviceTimestamp") String deviceTimestamp);

    @GET("https://www.toutiao.com/stream/widget/local_weather/data/")
    Call<ResponseBody> getIp();
}
