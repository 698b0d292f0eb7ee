/*
 * Lists the user's unfinished works in a paged grid. Tapping a work opens a reused full-screen
 * popup to continue, restart or delete it. Works are read through GreenDaoUtils on an io thread in
 * pages of TemplateConfig.LIMIT and delivered on the main thread. initData loads the first page,
 * onLoadMoreRequested appends the next one, and a code 1000 EventBus event reloads from the start.
 * Delete and restart both remove the saved paint file and the database row, reset the matching
 * ImgInfo and drop the grid item; restart then opens the painting screen. The host must be a
 * TemplateActivity, because onAttach casts to it.
 */
package com.obtetro.coloringbynumber.fragment;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.signature.ObjectKey;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.color.by.number.dreamer.wow.R;
import com.obtetro.coloringbynumber.GlideApp;
import com.obtetro.coloringbynumber.TemplateConfig;
import com.obtetro.coloringbynumber.activity.TemplateActivity;
import com.obtetro.coloringbynumber.adapter.AdapterUserWork;
import com.obtetro.coloringbynumber.database.GreenDaoUtils;
import com.obtetro.coloringbynumber.database.ImgInfo;
import com.obtetro.coloringbynumber.database.MessageEvent;
import com.obtetro.coloringbynumber.database.UserWork;
import com.obtetro.coloringbynumber.tools.EventUtils;
import com.obtetro.coloringbynumber.tools.SPFUtils;
import com.obtetro.coloringbynumber.tools.Utils;
import com.obtetro.coloringbynumber.view.GridSpacingItemDecoration;
import com.obtetro.coloringbynumber.view.ImgInfoProgressView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserWorkIncompleteFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener {
    private RecyclerView recyclerView;
    private AdapterUserWork mAdapter;
    private PopupWindow mPopUpWindow;

    /**
     * Set on every tap in showPopWindow. The popup handlers are created once and read this field,
     * so they act on the most recently tapped work.
     */
    private UserWork mCurrentWork;
    /**
     * Computed only once, when the popup content is first inflated, and then used as the side of
     * the square preview card.
     */
    private int cardWidth;
    private View mPopContentView;
    private ImgInfoProgressView mUserWorkProgressIv;
    private ImageView mPaintImg;
    private TemplateActivity mActivity;
    private RelativeLayout mRlDelete, mRlRestart;
    private int mCurrentPosition;

    /**
     * Read in initData and passed to Utils.getSvgName when paint file paths are built. It keeps
     * its default of false until initData runs.
     */
    private boolean newUser220;

    static UserWorkIncompleteFragment newInstance() {
        UserWorkIncompleteFragment incompleteFragment = new UserWorkIncompleteFragment();
        return incompleteFragment;
    }

    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
        recyclerView = contentView.findViewById(R.id.user_work_rv);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, TemplateConfig.templateSpanCount));
        recyclerView.setHasFixedSize(true);
        // The spacing decoration and empty view are added only together with a newly created
        // adapter, so calling initView again does not add a second decoration.
        if (mAdapter == null) {
            mAdapter = new AdapterUserWork(new ArrayList<UserWork>());
            recyclerView.addItemDecoration(new GridSpacingItemDecoration(
                    TemplateConfig.templateSpanCount, Utils.dip2px(mContext, 12f), false));
            View view = LayoutInflater.from(mContext).inflate(R.layout.empty_uesr_work, recyclerView, false);
            TextView tvEmpty = view.findViewById(R.id.tv_empty);
            tvEmpty.setText("目前还没有正在进行中的画作");
            mAdapter.setEmptyView(view);
        }
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((adapter, view, position) -> showPopWindow(adapter, view, position));
        mAdapter.setOnLoadMoreListener(this, recyclerView);
        // A first page too short to fill the screen does not trigger a load-more request.
        mAdapter.disableLoadMoreIfNotFullPage();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each resume records the count of unfinished works as an analytics event. The database
        // count and the recording run on the io scheduler, and the emitted integer is unused.
        Observable.just(0).map(integer -> {
            if (mActivity != null) {
                EventUtils.recordThinkDataEvent(mActivity, "check_artwork_type", "type",
                        "未完成", "count", GreenDaoUtils.queryUserWorkCount(0));
            }
            return integer;
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }

    @Override
    protected void initData() {
        // Read before any loading, so the file paths built later use the current value.
        newUser220 = SPFUtils.getNewUser220();
        if (mAdapter != null) {
            // The loaded list replaces the adapter data, so an event-triggered reload also resets
            // paging to the first page. Nothing is done on error, so the current data stays.
            Observable.just(0).map(integer -> {
                return GreenDaoUtils.queryUserWork(0,
                        TemplateConfig.LIMIT, integer);
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<List<UserWork>>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(List<UserWork> imgInfoList) {
                            mAdapter.setNewData(imgInfoList);
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    @Override
    public void scrollToTop() {
        Utils.scrollToTop(recyclerView);
    }

    @Override
    public void onLoadMoreRequested() {
        if (mAdapter == null) {
            return;
        }
        // Passes the current item count as the first query argument; for example, with 40 works
        // shown it passes 40. A non-empty page is appended and load-more is re-armed. An empty
        // page ends paging with loadMoreEnd(true), which hides the footer.
        Observable.just(mAdapter.getData().size()).map(integer -> {
            return GreenDaoUtils.queryUserWork(integer,
                    TemplateConfig.LIMIT, 0);
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<UserWork>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<UserWork> imgInfoList) {
                        if (imgInfoList.size() > 0) {
                            mAdapter.addData(imgInfoList);
                            mAdapter.loadMoreComplete();
                        } else {
                            mAdapter.loadMoreEnd(true);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Casting here makes a non-TemplateActivity host fail at attach time with
        // ClassCastException.
        mActivity = (TemplateActivity) context;
    }

    private void showPopWindow(BaseQuickAdapter adapter, View view, int position) {
        UserWork userWork = (UserWork) adapter.getItem(position);
        if (userWork == null || mContext == null) {
            return;
        }
        // The analytics event and the current work and position are recorded before the activity
        // check, so they are set even when the popup is not shown.
        EventUtils.recordThinkDataEvent(mContext, "tap_user_pic", EventUtils.assembleUserPicProperty(userWork, false));
        mCurrentWork = userWork;
        mCurrentPosition = position;

        if (mActivity == null) {
            return;
        }
        // The popup content is inflated once. On tablets the card width is the screen width minus
        // 464px. On phones it is the screen width minus 92dp; for example, 1080px at density 3
        // gives 1080 - 276 = 804px.
        if (mPopContentView == null) {
            if(Utils.isTabletDevice(mActivity)){
                cardWidth = Utils.getDeviceWidth(mActivity) - 464;
                mPopContentView = LayoutInflater.from(getActivity()).inflate(R.layout.popupwindow_incomplete_user_work,
                        null);
            }else{
                cardWidth = Utils.getDeviceWidth(mActivity) - Utils.dip2px(mActivity, 92f);
                mPopContentView = View.inflate(mActivity, R.layout.popupwindow_incomplete_user_work, null);
            }
        }
        // The popup and all its listeners are built once. The handlers read mCurrentWork and
        // mCurrentPosition instead of the tapped item.
        if (mPopUpWindow == null) {
            mPopUpWindow = new PopupWindow(mPopContentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mPopUpWindow.setClippingEnabled(true);
            mPopUpWindow.setAnimationStyle(R.style.anim_popupWindow);

            mRlRestart = mPopContentView.findViewById(R.id.rl_restart);
            mRlDelete = mPopContentView.findViewById(R.id.rl_delete);
            mUserWorkProgressIv = mPopContentView.findViewById(R.id.paint_progress_iv);
            mPaintImg = mPopContentView.findViewById(R.id.id_img);
            CardView cardView = mPopContentView.findViewById(R.id.id_card);
            // Width and height are both set to cardWidth, so the preview card is square.
            cardView.getLayoutParams().height = cardView.getLayoutParams().width = cardWidth;

            //showDeleteDialog
            mPopContentView.findViewById(R.id.delete_ok).setOnClickListener(v -> {
                /**弹窗中“删除”：**/
                mRlDelete.setVisibility(View.GONE);
                // Deletion steps: remove the paint file, delete the UserWork row, reset the
                // ImgInfo's subscription, progress, painted and gift fields, mark the entry
                // location as "my" and save it, then close the popup, drop the grid row and ask
                // the activity to refresh.
                if (mActivity != null) {
                    File work = new File(mActivity.getFilesDir().getAbsolutePath() + "/" + Utils.getSvgName(newUser220,
                            mCurrentWork.getSvgFileName(),
                            mCurrentWork.getImgInfoId())
                            + "paint");
                    work.delete();
                    GreenDaoUtils.deleteUserWork(mCurrentWork);
                    ImgInfo imgInfo = GreenDaoUtils.queryImgInfoByProduct(mCurrentWork);
                    if (imgInfo != null) {
                        imgInfo.setIsSubscriptionUsed(0);
                        imgInfo.setPaintProgress(0);
                        imgInfo.setIsPainted(0);
                        imgInfo.setToolGiftCount(-1);
                        imgInfo.setEnterLocation("my");
                        GreenDaoUtils.updateTemplate(imgInfo);
                    }
                    mPopUpWindow.dismiss();
                    deleteItem(mCurrentPosition);
                    mActivity.refreshTemplateNoUserWork();
                }
            });
            mPopContentView.findViewById(R.id.delete_cancel).setOnClickListener(v -> {
                /**弹窗中“取消”**/
                mRlDelete.setVisibility(View.GONE);
            });
            mPopContentView.findViewById(R.id.id_pop_dismiss).setOnClickListener(v -> {
                mPopUpWindow.dismiss();
            });
            mPopContentView.findViewById(R.id.tv_continue).setOnClickListener(v -> {
                // Ignores a rapid second tap, so the painting screen is not opened twice.
                if (Utils.isFastDoubleClick()) {
                    return;
                }
                mPopUpWindow.dismiss();


                ImgInfo imgInfo = GreenDaoUtils.queryImgInfoByProduct(mCurrentWork);
                if (imgInfo != null) {
                    imgInfo.setEnterLocation("my");
                }
                startPaintActivity(mCurrentWork);
            });
            mPopContentView.findViewById(R.id.tv_uw_restart).setOnClickListener(v -> {
                mRlRestart.setVisibility(View.VISIBLE);
            });
            // A click listener with no action makes the restart overlay consume taps, so they do
            // not reach the popup views beneath it.
            mPopContentView.findViewById(R.id.rl_restart).setOnClickListener(v -> {
            });
            mPopContentView.findViewById(R.id.tv_uw_restart_cancel).setOnClickListener(v -> {
                mRlRestart.setVisibility(View.GONE);
            });
            // Restart applies the same file, row and ImgInfo reset as delete, without changing the
            // entry location. It then removes the grid row and opens the painting screen with
            // mCurrentWork, whose in-memory fields are still set.
            mPopContentView.findViewById(R.id.tv_uw_restart_ok).setOnClickListener(v -> {
                mRlRestart.setVisibility(View.GONE);

                if (mActivity != null) {
                    File work = new File(mActivity.getFilesDir().getAbsolutePath() + "/" + Utils.getSvgName(newUser220,
                            mCurrentWork.getSvgFileName(),
                            mCurrentWork.getImgInfoId())
                            + "paint");
                    work.delete();
                    GreenDaoUtils.deleteUserWork(mCurrentWork);
                    ImgInfo imgInfo = GreenDaoUtils.queryImgInfoByProduct(mCurrentWork);
                    if (imgInfo != null) {
                        imgInfo.setIsSubscriptionUsed(0);
                        imgInfo.setPaintProgress(0);
                        imgInfo.setIsPainted(0);
                        imgInfo.setToolGiftCount(-1);
                        GreenDaoUtils.updateTemplate(imgInfo);
                    }
                    mPopUpWindow.dismiss();
                }

                deleteItem(mCurrentPosition);

                startPaintActivity(mCurrentWork);
                mActivity.refreshTemplateNoUserWork();
            });
            mPopContentView.findViewById(R.id.tv_uw_delete).setOnClickListener(v -> {
                mRlDelete.setVisibility(View.VISIBLE);
            });
        }


        //显示图片
        mUserWorkProgressIv.setPaintProgress(userWork.getPaintProgress());

        // A remote work loads its thumbnail URL. A local work loads filesDir + "/" + the svg name
        // + "paint" only if that file exists. The signature key keeps Glide from reusing a cached
        // image when the work's signature changes.
        if (userWork.isRemotePic) {
            GlideApp.with(mActivity).
                    load(userWork.thumbnailUrl).
                    override(TemplateConfig.templateWidth, TemplateConfig.templateHeight).
                    signature(new ObjectKey(userWork.getSignature())).
                    into(mPaintImg);
        } else {
            File work = new File(mActivity.getFilesDir().getAbsolutePath() + "/" + Utils.getSvgName(newUser220, userWork.getSvgFileName(),
                    userWork.getImgInfoId())
                    + "paint");
            if (work.exists()) {
                GlideApp.with(mActivity).
                        load(work).
                        override(TemplateConfig.templateWidth, TemplateConfig.templateHeight).
                        signature(new ObjectKey(userWork.getSignature())).
                        into(mPaintImg);
            }
        }

        // Shown centred over the activity's whole decor view, matching the popup's MATCH_PARENT
        // size.
        mPopUpWindow.showAtLocation(mActivity.getWindow().getDecorView(),
                Gravity.CENTER, 0, 0);
    }

    /**
     * The position is the adapter position stored when the item was tapped.
     */
    private void deleteItem(int position) {
        if (mAdapter != null) {
            mAdapter.remove(position);
        }
    }

    //针对中途删除界面有Deleting是点击返回
    public boolean onKeyDown() {
        // Back presses close one layer at a time: first the delete confirmation, then the restart
        // confirmation, then the popup. The return value is true when a layer was closed, and
        // false leaves the back press to the caller.
        if (mRlDelete != null && mRlDelete.getVisibility() == View.VISIBLE) {
            mRlDelete.setVisibility(View.GONE);
            return true;
        }
        if (mRlRestart != null && mRlRestart.getVisibility() == View.VISIBLE) {
            mRlRestart.setVisibility(View.GONE);
            return true;
        }
        if (mPopUpWindow != null && mPopUpWindow.isShowing()) {
            mPopUpWindow.dismiss();
            return true;
        }
        return false;
    }

    private void startPaintActivity(UserWork userWork) {
        Utils.startPathActivityFromProduct(mActivity, userWork, false, "normal");
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_user_work;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent<?> event) {
        // A code 1000 event reloads the first page through initData.
        if (event != null && event.getCode() == 1000) {
            initData();
        }
    }

    @Override
    public void onDestroy() {
        // The popup is dismissed so that its window is not left showing after the fragment is
        // destroyed.
        if (mPopUpWindow != null) {
            mPopUpWindow.dismiss();
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
