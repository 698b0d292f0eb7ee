/*
 * Bridge object whose annotated methods are called by page scripts in a DWebView, plus methods
 * that call handlers registered by the page. invokeUnitySync parses a JSON message and acts on its
 * action. backGame records an event; doPaint looks up a template by module id on an IO thread and
 * opens the paint screen on the main thread, or hands the lookup to the fragment; userLogin opens
 * login with a decoded router. isImgFindingPic blocks further sync calls while a doPaint lookup is
 * pending, and finishFindingPic releases it.
 */
package com.obtetro.coloringbynumber.social;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.obtetro.coloringbynumber.database.GreenDaoUtils;
import com.obtetro.coloringbynumber.database.ImgInfo;
import com.obtetro.coloringbynumber.logIn.LogInActivity;
import com.obtetro.coloringbynumber.logIn.ServerSPF;
import com.obtetro.coloringbynumber.tools.EventUtils;
import com.obtetro.coloringbynumber.tools.LogUtils;
import com.obtetro.coloringbynumber.tools.Utils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.net.URLDecoder;

import wendu.dsbridge.CompletionHandler;
import wendu.dsbridge.DWebView;

public class SocialJsApi {
    private Activity mContext;
    private Gson gson = new Gson();
    /**
     * Set on the bridge thread when a doPaint lookup starts and cleared on the main thread in
     * onNext or by finishFindingPic.
     */
    private boolean isImgFindingPic;


    private DWebView mDWebView;

    /**
     * Takes over the template lookup when the local query finds nothing; may be null.
     */
    private SocialWebFragment socialWebFragment;

    public SocialJsApi(DWebView mDWebView, Activity mContext, SocialWebFragment socialWebFragment) {
        this.mDWebView = mDWebView;
        this.mContext = mContext;
        this.socialWebFragment = socialWebFragment;
    }

    @JavascriptInterface
    public void invokeUnitySync(Object msg) {
        printLog("invokeUnitySync==" + msg);

        // While a doPaint lookup is pending, every sync call from the page is dropped. The flag is
        // cleared in onNext, in the catch below or by finishFindingPic.
        if (isImgFindingPic) {
            return;
        }


        try {
            // Expects JSON with an action and a data object. Malformed JSON, a null msg or missing
            // data throws and ends in the catch below.
            SocialBean socialBean = gson.fromJson(msg.toString(), SocialBean.class);
            String action = socialBean.getAction();
            SocialBean.DataBean dataBean = socialBean.getData();
            if (mContext == null) {
                return;
            }
            if ("backGame".equalsIgnoreCase(action)) {
                //返回游戏界面
                EventUtils.recordThinkDataEvent(mContext, "CommunityOut");
            } else if ("doPaint".equalsIgnoreCase(action)) {

                // Set before the asynchronous query starts, so repeated doPaint calls during the
                // lookup are dropped.
                isImgFindingPic = true;
                final String picName = dataBean.getModule_id();
                Observable.just(picName).map(new Function<String, ImgInfo>() {
                            @Override
                            public ImgInfo apply(String picName) throws Exception {
                                // Runs on the IO scheduler; a null result makes RxJava's map emit
                                // a NullPointerException, which lands in onError.
                                return GreenDaoUtils.queryTemplate(picName);
                            }
                        }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<ImgInfo>() {
                            @Override
                            public void onSubscribe(@NonNull Disposable d) {

                            }

                            @Override
                            public void onNext(@NonNull ImgInfo imgInfo) {
                                EventUtils.recordSocialEditEvent(mContext, imgInfo);
                                Utils.startPathActivityFromSocial(mContext, imgInfo, "normal");
                                isImgFindingPic = false;
                            }

                            // onError leaves the flag set, so the fragment path must call
                            // finishFindingPic to accept page calls again.
                            @Override
                            public void onError(@NonNull Throwable e) {
                                //本地查找不到时交给页面查找
                                if (socialWebFragment != null) {
                                    socialWebFragment.findThemeOrStoryTemplate(picName);
                                }
                            }

                            @Override
                            public void onComplete() {

                            }
                        });

            } else if ("userLogin".equalsIgnoreCase(action)) {
                EventUtils.recordThinkDataEvent(mContext, "CommunityLogin", "user", ServerSPF.getUid());
                // The router arrives URL-encoded, so "%2Fpost%3Fid%3D3" becomes "/post?id=3"; a
                // null router throws and ends in the catch.
                String router = URLDecoder.decode(dataBean.getRouter(), "UTF-8");
                LogInActivity.launch(mContext, true, router, 5);
            }
        } catch (Exception e) {
            // Any failure clears the flag so the bridge never stays blocked.
            isImgFindingPic = false;
        }

    }


    /*
    恢复js接口调用
     */
    public void finishFindingPic() {
        isImgFindingPic = false;
    }


    @JavascriptInterface
    public void joinQQGroup(Object msg) {
        printLog("joinQQGroup==" + msg);
        if (mContext != null) {
            // The raw message string is passed through unchanged.
            Utils.joinQQGroup(mContext, msg.toString(), 5);
        }
    }


    /**
     * 供js异步调用，原样返回消息
     * @param msg
     * @param handler
     */
    @JavascriptInterface
    public void invokeUnityAsync(Object msg, CompletionHandler<String> handler) {
        // Completes the page's async callback with the message itself.
        handler.complete(msg.toString());
    }


    public void invokeJs(int type){
        if(mDWebView != null){
            LogUtils.Loge("DEV==social",type);
            // A type of 0 is sent and recorded as 1; any other value passes through unchanged.
            if(type == 0){
                type = 1;
            }
            EventUtils.recordThinkDataEvent(mContext,"UserVisit","social_open_type",type);
            mDWebView.callHandler("invokeJs", new Object[]{type});
        }
    }

    /**
     * 原生调用Js
     * 加载url
     * @param url
     */
    public void loadUrl(String url){
        if(mDWebView != null){
            // Navigation is left to the page's "loadUrl" handler rather than WebView.loadUrl; like
            // invokeJs, it does nothing without a web view.
            mDWebView.callHandler("loadUrl", new Object[]{url});
        }
    }

    private void printLog(Object msg) {
        LogUtils.Loge("DEV==social", msg);
    }
}
