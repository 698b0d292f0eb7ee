/*
 * Shows the skin list and lets the user apply a skin. initData fetches the list on an IO thread
 * and handles the result on the main thread; a successful list is also cached as JSON, and that
 * cache is the fallback when the request fails. disposeSkinList gives each skin a status from the
 * current skin name, the purchase record, the store-review check and the free-skin end time, then
 * passes the list to the adapter. Tapping an item opens a popup that calls back into startPurchase
 * or applySkin; applySkin downloads the skin file if it is missing, and useSkin then applies it
 * and closes the screen. onDestroy cancels the download, dismisses the popup and disposes the
 * subscription.
 */
package com.obtetro.coloringbynumber.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.color.by.number.dreamer.wow.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obtetro.coloringbynumber.adapter.AdapterSkin;
import com.obtetro.coloringbynumber.database.MessageEvent;
import com.obtetro.coloringbynumber.jsonBean.SkinBean;
import com.obtetro.coloringbynumber.net.Api;
import com.obtetro.coloringbynumber.net.NetUrlConfig;
import com.obtetro.coloringbynumber.pay.PayUtils;
import com.obtetro.coloringbynumber.pay.PurchaseBean;
import com.obtetro.coloringbynumber.skin.DownLoadSkin;
import com.obtetro.coloringbynumber.skin.plugin.SkinHelper;
import com.obtetro.coloringbynumber.tools.AdUtils;
import com.obtetro.coloringbynumber.tools.EventUtils;
import com.obtetro.coloringbynumber.tools.OkHttpTools;
import com.obtetro.coloringbynumber.tools.PermissionUtils;
import com.obtetro.coloringbynumber.tools.SPFTopicUtils;
import com.obtetro.coloringbynumber.tools.SPFUtils;
import com.obtetro.coloringbynumber.tools.ShareUtils;
import com.obtetro.coloringbynumber.tools.Utils;
import com.obtetro.coloringbynumber.view.PopupWindowSkin;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as three listeners: item taps from the adapter, taps on the back and try-again buttons, and
 * the purchase and apply callbacks from the skin popup.
 */
public class SkinActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener, View.OnClickListener,
        PopupWindowSkin.ISkinPurchaseListener {

    private View mRootView;
    private View mLoadingView;
    private View mLoadErrorView;
    private AdapterSkin mAdapterSkin;
    /**
     * Holds the latest list, either from the network or parsed from the cached JSON; while it is
     * still null, disposeSkinList does nothing.
     */
    private List<SkinBean> mSkinBeanList;
    private PopupWindowSkin mSkinPopupWindow;
    /**
     * Set in the download's onStart and cleared after success or failure; while it is true,
     * applySkin ignores further taps.
     */
    private boolean isDownLoading;
    /**
     * The skin tapped last; applySkin, the download and useSkin all act on this one bean.
     */
    private SkinBean mSkinBean;
    /**
     * Handle of the running skin download, kept so that onDestroy can cancel it.
     */
    private Call mSkinCall;
    /**
     * Subscription from initData, disposed in onDestroy so its callbacks stop touching this
     * screen's views.
     */
    private Disposable mDisposable;

    /**
     * The current screen is finished only when the context is an Activity; any other context just
     * starts this screen.
     */
    public static void launch(Context context, boolean finish) {
        Intent intent = new Intent(context, SkinActivity.class);
        context.startActivity(intent);
        if (finish && context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_skin;
    }

    @Override
    public void initView() {
        mRootView = findViewById(R.id.skin_root_rl);
        mLoadingView = findViewById(R.id.skin_loading_pb);
        mLoadErrorView = findViewById(R.id.error_view);
        findViewById(R.id.btn_try_again).setOnClickListener(this);
        RecyclerView mRvSkinList = findViewById(R.id.skin_list);
        mRvSkinList.setAdapter(mAdapterSkin = new AdapterSkin());
        mRvSkinList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mAdapterSkin.setOnItemClickListener(this);
        findViewById(R.id.skin_back).setOnClickListener(this);
    }

    /**
     * Also rerun by the try-again button, so each attempt shows the spinner and hides the error
     * view before requesting.
     */
    @Override
    protected void initData() {
        EventUtils.recordThinkDataEvent(this, "skin_settin_show_list");
        final Gson gson = new Gson();
        mLoadingView.setVisibility(View.VISIBLE);
        mLoadErrorView.setVisibility(View.GONE);
        Api.getApiService().getSkinInfo(NetUrlConfig.SKIN_URL)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<SkinBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(List<SkinBean> skinBeans) {
                        // The fresh list is serialized and stored so that a later failed request
                        // can still show it.
                        final String skinJson = gson.toJson(skinBeans);
                        SPFUtils.setSkinJson(skinJson);
                        mLoadingView.setVisibility(View.GONE);
                        mLoadErrorView.setVisibility(View.GONE);
                        mSkinBeanList = skinBeans;
                        disposeSkinList();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Falls back to the list cached by the last success; if there is no cache
                        // (null or empty), the error view with its retry button is shown instead.
                        String skinJson = SPFUtils.getSkinJson();
                        mLoadingView.setVisibility(View.GONE);
                        if (TextUtils.isEmpty(skinJson)) {
                            mLoadErrorView.setVisibility(View.VISIBLE);
                        } else {
                            mLoadErrorView.setVisibility(View.GONE);
                            mSkinBeanList = gson.fromJson(skinJson, new TypeToken<List<SkinBean>>() {
                            }.getType());
                            disposeSkinList();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        OkHttpTools.cancelCall(mSkinCall);
        if (mSkinPopupWindow != null && mSkinPopupWindow.isShowing()) {
            mSkinPopupWindow.dismiss();
        }
        if (mDisposable != null) {
            mDisposable.dispose();
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Taps can arrive when mContext is null; in that case the tap is ignored.
        if (mContext == null) {
            return;
        }
        mSkinBean = (SkinBean) adapter.getItem(position);
        if (mSkinBean == null) {
            return;
        }
        // The popup is built once, on the first tap, and reused for every later skin.
        if (mSkinPopupWindow == null) {
            mSkinPopupWindow = new PopupWindowSkin(mContext);
            mSkinPopupWindow.setISkinPurchaseListener(this);
        }
        mSkinPopupWindow.showAtLocation(mRootView, mSkinBean);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.skin_back:
                finish();
                break;

            case R.id.btn_try_again:
                initData();
                break;

            default:
                break;
        }
    }

    /**
     * Status codes: 1 means the skin id matches the stored skin name, ignoring case; 2 means a
     * paid skin (iap_type 1) whose id is not found in the purchase string; 3 means usable.
     * Example: a paid, unbought skin with free end time "-1" ends as 3; with end time "1000",
     * which is earlier than now, it stays 2 unless the store-review check passes.
     */
    public void disposeSkinList() {
        if (mSkinBeanList == null) {
            return;
        }
        String skinNameLocal = SPFUtils.getSkinName();
        String skinPurchase = SPFUtils.getSkinPurchase();
        for (int i = 0; i < mSkinBeanList.size(); i++) {
            SkinBean skinBean = mSkinBeanList.get(i);
            if (skinBean.skinId.equalsIgnoreCase(skinNameLocal)) {
                skinBean.skinStatus = 1;
            } else if (skinBean.getIap_type() == 1 && !skinPurchase.contains(skinBean.skinId)) { // 付费皮肤
                skinBean.skinStatus = 2;
                String freeSkinEndTime = SPFTopicUtils.getFreeSkinEndTime();
                // These checks can only raise a paid skin from 2 to 3, never lower it.
                if (AdUtils.checkIsStoreReview(this)) { //符合免费皮肤的内审条件下，全部皮肤免费
                    skinBean.skinStatus = 3;
                }
                // "-1" makes paid skins free with no end; any other value is read as epoch
                // milliseconds, and the skin is free until that time.
                if (freeSkinEndTime != null) {
                    if ("-1".equals(freeSkinEndTime)) {
                        skinBean.skinStatus = 3;
                    } else {
                        long ts = Long.parseLong(freeSkinEndTime);
                        if (System.currentTimeMillis() < ts) {
                            skinBean.skinStatus = 3;
                        }
                    }
                }
            } else { // 免费或已购皮肤
                skinBean.skinStatus = 3;
            }
        }
        // The adapter gets the list only after every status is set.
        mAdapterSkin.setNewData(mSkinBeanList);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open popup, does nothing while the loading view is visible, and
        // otherwise finishes; the key is consumed in all three cases.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mSkinPopupWindow != null && mSkinPopupWindow.isShowing()) {
                mSkinPopupWindow.dismiss();
                return true;
            }
            if (mLoadingView != null && mLoadingView.getVisibility() == View.VISIBLE) {
                return true;
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void startPurchase(PurchaseBean purchaseBean) {
        // The purchase source is set before paying so that the later purchase events are tracked
        // under the skin screen.
        EventUtils.sPurchaseSource = EventUtils.PurchaseSource.SKIN;
        mPurchaseBean = purchaseBean;
        EventUtils.trackPurchaseItemEvent(this, "purchase_start", mPurchaseBean);
        PayUtils.startPay(this, mPurchaseBean, null);
    }

    /**
     * Recomputes statuses from the stored records, then shows the popup again over the decor view
     * for the same skin so that it reflects the new status.
     */
    public void reload() {
        disposeSkinList();
        if (mSkinPopupWindow == null || mSkinBean == null) {
            return;
        }
        mSkinPopupWindow.showAtLocation(getWindow().getDecorView(), mSkinBean);
    }

    @Override
    public void applySkin() {
        // A second apply tap during a download is dropped.
        if (isDownLoading) {
            return;
        }
        // The skin with id "normal" is applied straight away, with no file, permission or version
        // check.
        if ("normal".equalsIgnoreCase(mSkinBean.skinId)) {
            useSkin();
            return;
        }
        // Without storage permission, the request is made with code 102 and nothing is applied;
        // the user has to tap apply again.
        if (!PermissionUtils.checkSpecialPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            PermissionUtils.requestPermission(this, 102);
            return;
        }
        File file = new File(ShareUtils.getSkinSavePath(mContext, mSkinBean.skinId));
        // A version that differs from the stored one is recorded at once and the old file is
        // deleted, so checkFileExist downloads a new copy.
        if (mSkinBean.version != SPFUtils.getSkinVersion(mSkinBean.skinId)) {
            SPFUtils.setSkinVersion(mSkinBean.skinId, mSkinBean.version);
            if (file.exists()) {
                file.delete();
            }
        }
        checkFileExist(file);
    }

    /**
     * An existing file is applied at once; otherwise the runnable applies the skin after the
     * download succeeds.
     */
    private void checkFileExist(File file) {
        if (file.exists()) {
            useSkin();
        } else {
            downLoadFile(file, () -> {
                useSkin();
            });
        }
    }

    private void downLoadFile(File saveFile, Runnable runnable) {
        mSkinCall = DownLoadSkin.downLoadSkin(
                mSkinBean.getSkinUrl(),
                saveFile.getAbsolutePath(),
                new DownLoadSkin.DownLoadListener() {
                    // The listener's UI changes are posted through mHandler rather than made
                    // directly in the callbacks.
                    @Override
                    public void onStart() {
                        isDownLoading = true;
                        mHandler.post(() -> {
                            if (mSkinPopupWindow != null) {
                                mSkinPopupWindow.changePbStatus(View.VISIBLE);
                            }
                        });
                    }

                    @Override
                    public void acquireContentSize(long size) {

                    }

                    @Override
                    public void onProgressChange(int progress) {

                    }

                    @Override
                    public void onSuccess() {
                        // Hides progress and runs the callback (useSkin) before clearing the flag,
                        // so no new apply can start in between.
                        mHandler.post(() -> {
                            if (mSkinPopupWindow != null) {
                                mSkinPopupWindow.changePbStatus(View.GONE);
                            }
                            runnable.run();
                            isDownLoading = false;
                        });
                    }

                    @Override
                    public void onFailed() {
                        // On failure, hides progress, shows a toast and clears the flag so that
                        // the user can retry.
                        mHandler.post(() -> {
                            if (mSkinPopupWindow != null) {
                                mSkinPopupWindow.changePbStatus(View.GONE);
                            }
                            Utils.makeText(getString(R.string.string_28));
                            isDownLoading = false;
                        });
                    }
                });
    }

    /**
     * Hides the loading view first, whatever the result.
     */
    private void useSkin() {
        mLoadingView.setVisibility(View.GONE);
        // On success, stores the skin name so that the next disposeSkinList marks this skin as 1,
        // posts a MessageEvent with code 1007 on the default EventBus, then finishes with the exit
        // animation.
        if (SkinHelper.getInstance().applySkin(mSkinBean.skinId)) {
            Utils.makeText("换肤成功");
            SPFUtils.setSkinName(mSkinBean.skinId);
            EventBus.getDefault().post(new MessageEvent<>(1007));
            finish();
            overridePendingTransition(0, R.anim.activity_out);
        } else {
            Utils.makeText("换肤失败");
        }
    }

    /**
     * Saves the purchased SKU to the skin purchase record, then calls reload so the statuses are
     * recomputed from it before the success dialog is shown.
     */
    private void checkPurchaseSku(PurchaseBean bean) {
        SPFUtils.setSkinPurchase(bean.getPurchaseSku());
        reload();
        showPurchaseSuccessDialog("购买皮肤成功,快去使用吧");
    }
}
