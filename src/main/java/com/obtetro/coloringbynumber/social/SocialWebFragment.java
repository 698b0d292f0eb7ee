/*
 * Hosts the community web page in a DWebView, loading a URL signed over stored user details and
 * exposing a JavaScript bridge object under the name "tapColor". Long-pressing an image downloads
 * it on a single background thread into a folder on external storage, then queues it for media
 * scanning. Scan paths and MIME types live in two parallel lists guarded by mScanLock, while
 * pendingImgNameList keeps the same URL from downloading twice at once. The page's file chooser
 * goes through an ACTION_GET_CONTENT intent, and the result is handed back to the stored WebView
 * callback. findThemeOrStoryTemplate searches themes first, then stories, for a picture name and
 * opens the screen that contains it.
 */
package com.obtetro.coloringbynumber.social;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.color.by.number.dreamer.wow.R;
import com.obtetro.coloringbynumber.AppColorDreamer;
import com.obtetro.coloringbynumber.activity.StoryActivity;
import com.obtetro.coloringbynumber.activity.TemplateActivity;
import com.obtetro.coloringbynumber.activity.themeActivity.ThemeActivity;
import com.obtetro.coloringbynumber.database.DiscoverBean;
import com.obtetro.coloringbynumber.database.ThemeBean;
import com.obtetro.coloringbynumber.fragment.BaseFragment;
import com.obtetro.coloringbynumber.jsonBean.StoryCover;
import com.obtetro.coloringbynumber.logIn.ServerSPF;
import com.obtetro.coloringbynumber.logIn.ServerUtil;
import com.obtetro.coloringbynumber.net.Api;
import com.obtetro.coloringbynumber.net.NetUrlConfig;
import com.obtetro.coloringbynumber.tools.EventUtils;
import com.obtetro.coloringbynumber.tools.LogUtils;
import com.obtetro.coloringbynumber.tools.RxHandleResult;
import com.obtetro.coloringbynumber.tools.Utils;
import com.obtetro.coloringbynumber.view.LoadProgressDialogFg;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.TreeMap;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import wendu.dsbridge.DWebView;

public class SocialWebFragment extends BaseFragment implements View.OnClickListener, MediaScannerConnection.MediaScannerConnectionClient {

  /**
   * Created in code with the application context and inserted into web_root in initView; onDestroy
   * destroys it and sets it to null, so other callers check for null first.
   */
  private DWebView mWebView;
  private ProgressBar mProgress;
  private View errorView;
  private LoadProgressDialogFg loadProgressDialogFg;

  /**
   * Registered as "tapColor"; also used to load reloaded URLs, notify the page on resume and end
   * the picture search.
   */
  private SocialJsApi mSocialJsApi;

  private static final int FILE_CHOOSER_RESULT_CODE = 10000;
  /**
   * Pending file-chooser callbacks; each is cleared after its single delivery so a later activity
   * result cannot reach it again.
   */
  private ValueCallback<Uri> uploadMessage;
  private ValueCallback<Uri[]> uploadMessageAboveL;

  /**
   * Main-looper handler used to post toasts from the download thread; onDestroy clears its queue.
   */
  private Handler mHandler = new Handler(Looper.getMainLooper());
  private MediaScannerConnection mMediaScannerConnection;
  /**
   * mFileName and mFileMimeTypes are parallel lists, where index i of each describes one saved
   * file awaiting a scan; they are created together in savePaintImg and changed only under
   * mScanLock.
   */
  private ArrayList<String> mFileName;
  private ArrayList<String> mFileMimeTypes;
  /**
   * URLs whose download is in flight; an entry is added before the task is queued and removed in
   * the task's finally block, so a second long press on the same image during the download is
   * ignored.
   */
  private LinkedList<String> pendingImgNameList = new LinkedList<>();
  private final Object mScanLock = new Object();

  /**
   * A single thread, so downloads run one at a time in the order they were requested.
   */
  private ExecutorService mExecutors = Executors.newSingleThreadExecutor();

  public static final String ROUTER = "router";
  public static final String REASON = "reason";

  /**
   * Passed to the page through invokeJs on every resume.
   */
  private int social_open_type;

  /**
   * Sent as "reason" with the CommunityIn event; set from the arguments, from reloadUrl or from
   * setReason.
   */
  private int reason;

  public void setSocial_open_type(int social_open_type) {
    LogUtils.Loge("ABC==think==exception==","CommunityIn==setSocial_open_type==="+social_open_type);
    this.social_open_type = social_open_type;
  }

  public void setReason(int reason) {
    this.reason = reason;
  }

  /**
   * Arguments are read back in initData, which loads the page from them.
   */
  public static SocialWebFragment newInstance(String router, int reason){
    Bundle bundle = new Bundle();
    bundle.putString(ROUTER,router);
    bundle.putInt(REASON,reason);
    SocialWebFragment socialWebFragment = new SocialWebFragment();
    socialWebFragment.setArguments(bundle);
    return socialWebFragment;
  }

  /**
   * Without write permission it only requests it (code 1000) and returns, so nothing is saved and
   * the user must long-press again after granting. When the fragment is detached, nothing happens
   * at all.
   */
  private void savePaintImg(String url) {
    if (getActivity() != null) {
      if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
          != PackageManager.PERMISSION_GRANTED){
        ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
            1000);
      } else {
        synchronized (pendingImgNameList) {
          if (pendingImgNameList.contains(url)){
            return;
          }
          pendingImgNameList.add(url);
        }
        // Scanner and lists are created together on the first save, so onMediaScannerConnected
        // never reads a null list.
        if (mMediaScannerConnection == null){
          mMediaScannerConnection = new MediaScannerConnection(getActivity(),this);
          mFileName = new ArrayList<String>();
          mFileMimeTypes = new ArrayList<String>();
        }
        saveImg(url);
      }
    }
  }

  /**
   * Runs on mExecutors; a download counts only on HTTP 200, and every exception is swallowed
   * without a message, so the toast appears only after a completed copy.
   */
  private void saveImg(String url) {
    mExecutors.execute(() -> {
      HttpURLConnection conn = null;
      try {
        URL pictureUrl = new URL(url);
        conn = (HttpURLConnection) pictureUrl.openConnection();
        conn.connect();
        if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
          Uri uri = Uri.parse(url);
          // The file name is the last path segment, e.g. ".../img/a.jpg?x=1" gives "a.jpg",
          // dropping the query.
          String filename = uri.getLastPathSegment();
          InputStream in = conn.getInputStream();
          File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "微社区" + File.separator);
          if (!dir.exists()) {
            dir.mkdirs();
          }
          File file = new File(dir, filename);
          // Canonical paths are compared with a trailing separator, so a name resolving to "../x"
          // or into a sibling folder whose name merely starts with the same text is rejected; the
          // stream is closed, and the finally block still clears the pending URL.
          if (!file.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator)) {
            in.close();
            return;
          }
          OutputStream os = new FileOutputStream(file);
          try {
            // Copies in 1 KB chunks until read reports no more bytes.
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) > 0) {
              os.write(buf, 0, len);
            }
            os.flush();
          } finally {
            in.close();
            os.close();
          }
          // Recorded before scanFile so that, if the scanner still has to connect,
          // onMediaScannerConnected finds the file in the lists; every file is labelled image/jpeg
          // whatever its real format.
          synchronized (mScanLock) {
            mFileName.add(file.getAbsolutePath());
            mFileMimeTypes.add("image/jpeg");
          }
          scanFile(file.getAbsolutePath(),"image/jpeg");
          if (mHandler != null) {
            mHandler.post(() -> {
              if (mContext != null) {
                Toast.makeText(mContext, "保存成功", Toast.LENGTH_SHORT).show();
              }
            });
          }
        }
      } catch (Exception e) {
      } finally {
        // Removed whether the copy finished, was rejected or failed, so the URL can be tried again.
        synchronized (pendingImgNameList) {
          pendingImgNameList.remove(url);
        }
        // Runs for success, rejection and failure alike.
        if (conn != null) {
          conn.disconnect();
        }
      }
    });
  }

  /**
   * The chosen image returns through onActivityResult under FILE_CHOOSER_RESULT_CODE; only image
   * types that can be opened as streams are offered.
   */
  private void openImageChooserActivity() {
    if (getActivity() instanceof TemplateActivity) {
      ((TemplateActivity) getActivity()).requestSkipSplashAd(true);
    }
    Intent i = new Intent(Intent.ACTION_GET_CONTENT);
    i.addCategory(Intent.CATEGORY_OPENABLE);
    i.setType("image/*");
    startActivityForResult(Intent.createChooser(i, "Image Chooser"),FILE_CHOOSER_RESULT_CODE);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    super.onActivityResult(requestCode, resultCode, intent);

    if (requestCode == FILE_CHOOSER_RESULT_CODE) {
      // With no callback waiting, the result is dropped.
      if (null == uploadMessage && null == uploadMessageAboveL) return;
      // Null when the user cancelled or no intent came back.
      Uri result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();
      // The array-based callback takes priority when both are set.
      if (uploadMessageAboveL != null) {
        onActivityResultAboveL(requestCode, resultCode, intent);
      } else if (uploadMessage != null) {
        uploadMessage.onReceiveValue(result);
        uploadMessage = null;
      }
    }
  }

  /**
   * A cancelled pick delivers null to the callback, which WebView treats as no selection.
   */
  private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
    if (requestCode != FILE_CHOOSER_RESULT_CODE || uploadMessageAboveL == null) {
      return;
    }

    Uri[] results = null;

    if (resultCode == Activity.RESULT_OK) {
      if (intent != null) {
        String dataString = intent.getDataString();
        ClipData clipData = intent.getClipData();
        if (clipData != null) {
          results = new Uri[clipData.getItemCount()];
          for (int i = 0; i < clipData.getItemCount(); i++) {
            ClipData.Item item = clipData.getItemAt(i);
            results[i] = item.getUri();
          }
        }
        // When an intent carries both ClipData and a data string, the single data URI wins because
        // it is assigned last; e.g. two clip items plus a data string give a one-element array.
        if (dataString != null) {
          results = new Uri[]{Uri.parse(dataString)};
        }
      }
    }
    // The callback is invoked once and then dropped, so a repeated result cannot reach it.
    uploadMessageAboveL.onReceiveValue(results);
    uploadMessageAboveL = null;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // shutdown stops new tasks but lets a queued download finish.
    if (!mExecutors.isShutdown()){
      mExecutors.shutdown();
    }
    if (mMediaScannerConnection != null && mMediaScannerConnection.isConnected()){
      mMediaScannerConnection.disconnect();
    }
    if (mWebView != null){
      // The page is blanked and history cleared before the view is detached and destroyed.
      mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
      mWebView.clearHistory();
      ((ViewGroup)mWebView.getParent()).removeView(mWebView);
      mWebView.destroy();
      mWebView = null;
    }
    // Drops any toast posted by a download that finished late.
    mHandler.removeCallbacksAndMessages(null);
  }

  @Override
  protected int getLayoutResID() {
    return R.layout.fragment_social;
  }

  @Override
  public boolean needLazyInit() {
    return false;
  }

  @Override
  public void scrollToTop() {

  }

  @Override
  public void onClick(View v) {
    switch (v.getId()){
      // Retry works only after init; it hides the error overlay and reloads, and onReceivedError
      // shows it again if the load fails.
      case R.id.btn_try_again:
        if (mWebView != null){
          if (isInit) {
            errorView.setVisibility(View.GONE);
            mWebView.reload();
          }
        }
        break;
      default:
        break;
    }
  }

  /**
   * When not connected it only starts connecting, and the given path is scanned later from the
   * lists in onMediaScannerConnected.
   */
  public void scanFile(String mFileName, String mFileType) {
    if (mMediaScannerConnection != null){
      if (!mMediaScannerConnection.isConnected()){
        mMediaScannerConnection.connect();
      } else {
        mMediaScannerConnection.scanFile(mFileName,mFileType);
      }
    }
  }

  @Override
  public void onMediaScannerConnected() {
    synchronized (mScanLock) {
      // Scans every queued path with the MIME type at the same index.
      for (int i = 0; i < this.mFileName.size(); i++){
        if (mFileMimeTypes != null){
          mMediaScannerConnection.scanFile(mFileName.get(i),mFileMimeTypes.get(i));
        }
      }
    }
  }

  @Override
  public void onScanCompleted(String path, Uri uri) {
    synchronized (mScanLock) {
      // Any completed scan empties both lists.
      mFileName.clear();
      mFileMimeTypes.clear();
    }
  }

  /**
   * Builds the signed community page URL carrying the user's info and the given router.
   */
  private String assembleUrlWithUserInfo(String router) {
    // TreeMap keeps keys sorted, so the signed input and the query share one order: avatar, city,
    // device_id, game_id, nickname, open_type, router, sex, then sign, union_id, version once sign
    // is added after signing.
    StringBuilder urlBuilder = new StringBuilder(ServerSPF.getSocialUrl());
    urlBuilder.append("/#/");
    TreeMap<String, Object> urlParams = new TreeMap<>();
    String deviceId = Utils.getDeviceIdString(AppColorDreamer.getInstance());
    urlParams.put("device_id", deviceId);
    String unionId = ServerSPF.getOpenId();
    urlParams.put("union_id", unionId);
    urlParams.put("sex", ServerSPF.getUserSex());
    urlParams.put("open_type", ServerSPF.getUserOpenType());
    urlParams.put("city", ServerSPF.getUserCity());
    urlParams.put("game_id", "2");
    // nickname is sent base64 encoded
    String nickname = ServerSPF.getNickName();
    if (TextUtils.isEmpty(nickname)){
      urlParams.put("nickname", "");
    } else {
      String base64Nickname = ServerUtil.base64Encode(nickname);
      urlParams.put("nickname", base64Nickname);
    }
    urlParams.put("version", "1.0");
    try {
      // The router is URL-encoded once before signing; if encoding throws, the router key is left
      // out.
      urlParams.put("router", URLEncoder.encode(router, "utf-8"));
    }catch (Exception e){
    }
    // Avatar is signed raw and URL-encoded only when written out; all other values are written
    // exactly as signed.
    String profileUrl = ServerSPF.getProfileUrl();
    urlParams.put("avatar", profileUrl);
    // signature over all parameters above
    String sign = ServerUtil.socialSign(urlParams);
    urlParams.put("sign", sign);

    urlBuilder.append("?");
    for (String key : urlParams.keySet()) {
      try{
        String value = "";
        if (key.equalsIgnoreCase("avatar")){
          value = URLEncoder.encode(String.valueOf(urlParams.get(key)), "utf-8");
        } else {
          value = String.valueOf(urlParams.get(key));
        }
        urlBuilder.append(key);
        urlBuilder.append("=");
        urlBuilder.append(value);
        urlBuilder.append("&");
      } catch (Exception ee){
        LogUtils.Loge("ABC==social",ee.getMessage());
      }
    }
    // drop the trailing "&"
    urlBuilder.deleteCharAt(urlBuilder.length() - 1);
    // The map is never empty, so exactly one trailing "&" has been removed.
    return urlBuilder.toString();
  }

  @Override
  protected void initView() {
    contentView.findViewById(R.id.btn_try_again).setOnClickListener(this);

    errorView = contentView.findViewById(R.id.error_view);
    RelativeLayout webRoot = contentView.findViewById(R.id.web_root);

    mProgress = contentView.findViewById(R.id.web_progress);

    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    // Built with the application context rather than the activity.
    mWebView = new DWebView(mContext.getApplicationContext());
    mWebView.setLayoutParams(params);
    mWebView.setLongClickable(true);
    // long-pressing an image saves it to external storage
    mWebView.setOnLongClickListener(v -> {
      // For an image hit, the hit result's extra is the image URL; returning true consumes the
      // long press.
      WebView.HitTestResult result = mWebView.getHitTestResult();
      if (null == result) {
        return false;
      }
      int type = result.getType();
      if (type == WebView.HitTestResult.IMAGE_TYPE) {
        savePaintImg(result.getExtra());
        return true;
      } else {
        return false;
      }
    });
    // Index 0 puts the web view under its siblings in draw order, so the progress bar and error
    // view can cover it.
    webRoot.addView(mWebView, 0);

    mSocialJsApi = new SocialJsApi(mWebView, getActivity(), SocialWebFragment.this);
    // Public bridge methods of SocialJsApi become callable from page scripts under "tapColor".
    mWebView.addJavascriptObject(mSocialJsApi, "tapColor");

    WebSettings settings = mWebView.getSettings();
    // No cache, so every load goes to the network.
    settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
    settings.setDomStorageEnabled(true);
    mWebView.setWebViewClient(new WebViewClient() {
      @Override
      public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        // Only failures from the community host show the error overlay; failing resources from
        // other hosts leave the page visible.
        String host = request.getUrl().getHost();
        if ("social.community.example".equalsIgnoreCase(host)) {
          errorView.setVisibility(View.VISIBLE);
        }
      }

      @Override
      public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);
        String host = request.getUrl().getHost();
        if ("social.community.example".equalsIgnoreCase(host)) {
          errorView.setVisibility(View.VISIBLE);
        }
      }

      @Override
      public void onPageStarted(WebView view, String url, Bitmap bitmap) {
        mProgress.setVisibility(View.VISIBLE);
      }

      @Override
      public void onPageFinished(WebView webView, String s) {
        super.onPageFinished(webView, s);
        mProgress.setVisibility(View.GONE);
      }
    });
    mWebView.setWebChromeClient(new WebChromeClient() {
      @Override
      public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        // Stored for onActivityResult; returning true tells WebView the callback will be answered.
        uploadMessageAboveL = filePathCallback;
        openImageChooserActivity();
        return true;
      }
    });
    // refuse window.close() from the page
    mWebView.setJavascriptCloseWindowListener(() -> {
      return false;
    });
  }

  @Override
  protected void initData() {
    // Without arguments no page is loaded.
    if (getArguments() != null){
      String router = getArguments().getString(ROUTER);
      int reason = getArguments().getInt(REASON, 0);
      initWeb(router,reason);
      ServerSPF.setFirstEnterSocial(false);
    }


  }

  /**
   * Ignored until the view exists and init has finished; the load goes through the bridge object
   * rather than the WebView.
   */
  public void reloadUrl(String router, int reason) {
    if (mWebView != null){
      if (isInit) {
        this.reason = reason;
        if (mSocialJsApi != null) {
          String s = assembleUrlWithUserInfo(router);
          LogUtils.Loge("XY===", "reloadUrl_web_url=" + s);
          mSocialJsApi.loadUrl(s);
        }
      }
    }
  }

  private void initWeb(String router, int reason){
    this.reason = reason;
    String s = assembleUrlWithUserInfo(router);
    LogUtils.Loge("XY===", "initWeb_web_url=" + s);
    mWebView.loadUrl(s);
  }

  @Override
  public void onResume() {
    super.onResume();
    if (mSocialJsApi != null){
      // Tells the page how the community was opened, each time the fragment resumes.
      mSocialJsApi.invokeJs(social_open_type);
    }
    EventUtils.recordThinkDataEvent(mContext,"CommunityIn","user", ServerSPF.getUid(),
        "isFirst", ServerSPF.isFirstEnterSocial(), "reason", reason);
  }

  private void showFindTemplateDialog(){
    loadProgressDialogFg = LoadProgressDialogFg.newInstance();
    loadProgressDialogFg.show(getChildFragmentManager(),"loadProgressDialog");
  }

  private void hideFindTemplateDialog(){
    if (mSocialJsApi != null){
      mSocialJsApi.finishFindingPic();
    }
    if (loadProgressDialogFg != null){
      loadProgressDialogFg.dismiss();
    }
  }

  /**
   * Each theme's data is fetched and mapped to its content_url when any picture name matches
   * ignoring case, or to "" otherwise, and the results are collected into one list. flatMap merges
   * results as they arrive, so list order follows completion, not the sorted order. The first
   * non-empty entry opens ThemeActivity.
   */
  public void findThemeOrStoryTemplate(String pic_name){
    showFindTemplateDialog();
    Api.getApiService().getDiscoverData(NetUrlConfig.discoverUrl)
        .flatMap((Function<DiscoverBean, ObservableSource<ThemeBean>>) bean -> {
          // drop new themes that need a newer app version, then merge them into the theme list
          if (bean.newTheme != null){
            if (bean.newTheme.size()>0){
              for (Iterator ite = bean.newTheme.iterator(); ite.hasNext(); ) {
                ThemeBean be = (ThemeBean) ite.next();
                // New themes whose androidVersionCode is above 106 are removed before being merged
                // into the theme list.
                if (106 < be.androidVersionCode) {
                  ite.remove();
                }
              }
              bean.theme.addAll(bean.newTheme);
            }
          }
          // Sorted by ThemeBean's natural ordering.
          Collections.sort(bean.theme);
          return Observable.fromIterable(bean.theme);
        }).flatMap((Function<ThemeBean, ObservableSource<ThemeBean>>) themeBean -> {
          Observable<ThemeBean> themeData = Api.getApiService().getThemeData(themeBean.content_url)
              .compose(RxHandleResult.handleBaseResultMap());
          return themeData.map(data -> {
            // Copied over because the fetched object is what the next step returns on a match.
            data.content_url = themeBean.content_url;
            return data;
          });
        }).map(themeBean -> {
          if (themeBean.pic != null && themeBean.pic.size() > 0){
            for (int i = 0; i < themeBean.pic.size(); i++) {
              if (themeBean.pic.get(i).getName().equalsIgnoreCase(pic_name)){
                return themeBean.content_url;
              }
            }
          }
          // Empty string marks no match, so the collected list holds one entry per theme.
          return "";
        }).collect((Callable<ArrayList<String>>) ArrayList::new, ArrayList::add)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(strings -> {
          for (int i = 0; i < strings.size(); i++) {
            if (!TextUtils.isEmpty(strings.get(i))){
              hideFindTemplateDialog();
              ThemeActivity.launch(mContext, strings.get(i));
              return;
            }
          }
          // No theme matched; the dialog stays open while stories are searched.
          findStoryTemplate(pic_name);
        }, throwable -> {
          // Any failure closes the dialog without a message.
          hideFindTemplateDialog();
        });
  }

  /**
   * Same shape as the theme search, but for stories, and a match opens StoryActivity; story data
   * is not passed through RxHandleResult.
   */
  private void findStoryTemplate(String pic_name){
    Api.getApiService().getStoryCover(NetUrlConfig.storyUrl)
        .flatMap((Function<StoryCover, ObservableSource<StoryCover.StoryBean>>) data -> Observable.fromIterable(data.getStory()))
        .flatMap(new Function<StoryCover.StoryBean, ObservableSource<ThemeBean>>() {
          @Override
          public ObservableSource<ThemeBean> apply(StoryCover.StoryBean storyBean) throws Exception {
            return Api.getApiService().getStoryData(storyBean.getContent_url())
                .map(data -> {
                  data.content_url = storyBean.getContent_url();
                  return data;
                });
          }
        }).map(themeBean -> {
      if (themeBean.pic != null && themeBean.pic.size() > 0){
        for (int i = 0; i < themeBean.pic.size(); i++) {
          if (themeBean.pic.get(i).getName().equalsIgnoreCase(pic_name)){
            return themeBean.content_url;
          }
        }
      }
      return "";
    }).collect((Callable<ArrayList<String>>) ArrayList::new, ArrayList::add)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(strings -> {
          // The dialog is closed before the results are checked.
          hideFindTemplateDialog();
          for (int i = 0; i < strings.size(); i++) {
            if (!TextUtils.isEmpty(strings.get(i))){
              hideFindTemplateDialog();
              StoryActivity.launch(mContext, strings.get(i));
              return;
            }
          }
          // Shown when no story matched either.
          if (mContext != null) {
            Toast.makeText(mContext, "\u8be5\u6a21\u677f\u6682\u672a\u4e0a\u7ebf\u54e6", Toast.LENGTH_SHORT).show();
          }
        }, throwable -> {
          hideFindTemplateDialog();
        });
  }

}
