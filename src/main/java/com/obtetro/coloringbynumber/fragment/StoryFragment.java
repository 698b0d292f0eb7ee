/*
 * Shows a vertical list of story covers loaded through VMStoryCover, with a banner header, and
 * opens a story when a row is tapped. initData sets up the adapter and observes the view model's
 * LiveData. initialiseData shows the loading view and asks the view model to load. Each emitted
 * StoryCover either shows the error view when it is null, or hides both overlays and rebuilds the
 * header and list in resolveData. While its view exists the fragment is registered on EventBus,
 * and code 1021 events mark one role of a matching story as finished and redraw that row.
 */
package com.obtetro.coloringbynumber.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.color.by.number.dreamer.wow.R;
import com.obtetro.coloringbynumber.activity.StoryActivity;
import com.obtetro.coloringbynumber.adapter.AdapterStoryCover;
import com.obtetro.coloringbynumber.database.MessageEvent;
import com.obtetro.coloringbynumber.database.StoryBannerRefreshBean;
import com.obtetro.coloringbynumber.jsonBean.RoleItemsBean;
import com.obtetro.coloringbynumber.jsonBean.StoryCover;
import com.obtetro.coloringbynumber.tools.LogUtils;
import com.obtetro.coloringbynumber.tools.Utils;
import com.obtetro.coloringbynumber.view.StoryBanner;
import com.obtetro.coloringbynumber.viewmodel.VMStoryCover;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StoryFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener {

    private RecyclerView mStoryListView;
    private AdapterStoryCover mAdapterStoryCover;

    //VM
    private VMStoryCover mVMStoryCover;

    //Banner
    private StoryBanner mBannerView;

    //loadingview

    private View mProcessView;
    private View mErrorView;
    private View mReTryView;


    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_story;
    }

    public static StoryFragment newInstance() {
        return new StoryFragment();
    }

    @Override
    protected void initView() {
        // Paired with the unregister in onDestroyView, so events are delivered only while the
        // fragment's view exists.
        EventBus.getDefault().register(this);
        mStoryListView = contentView.findViewById(R.id.list_story);
        mProcessView = contentView.findViewById(R.id.loading_view);
        mErrorView = contentView.findViewById(R.id.error_view);
        mReTryView = contentView.findViewById(R.id.btn_try_again);

    }

    @Override
    protected void initData() {
        mAdapterStoryCover = new AdapterStoryCover();
        mAdapterStoryCover.setOnItemClickListener(this);
        mStoryListView.setAdapter(mAdapterStoryCover);
        mStoryListView.setLayoutManager(new LinearLayoutManager(null,RecyclerView.VERTICAL,false));

        // The view model is scoped to this fragment, and the observer is tied to the fragment's
        // lifecycle, so emissions stop once the fragment is destroyed.
        mVMStoryCover = new ViewModelProvider(this).get(VMStoryCover.class);
        mVMStoryCover.mStoryCoverLiveData.observe(this, new Observer<StoryCover>() {
            @Override
            public void onChanged(StoryCover storyCover) {
                // A null StoryCover counts as a failed load. The adapter is not cleared, so any
                // earlier list stays behind the error view.
                if(storyCover==null){
                    showErrorView();
                }else{
                    showSuccessView();
                    resolveData(storyCover);
                }

            }
        });

        // Retry runs the same path as the first load: show the loading view, then request data
        // again.
        mReTryView.setOnClickListener((v)->{
            initialiseData();
        });

        initialiseData();
    }

    // 处理数据
    private void resolveData(StoryCover storyCover) {
        // The header is inflated with this context. If the fragment is detached when data arrives,
        // the method returns without touching the list.
        Context context = getContext();
        if (context == null) {
           return;
        }
        //添加Header
        View headerView = LayoutInflater.from(context).inflate(R.layout.header_cover_story, null, false);
        mBannerView = headerView.findViewById(R.id.iv_header_story_banner);
        // With no banners the banner view is hidden, but the header is still added below, so the
        // header slot always exists.
        if (storyCover.getBanners() == null || storyCover.getBanners().size() <= 0) {
            mBannerView.setVisibility(View.GONE);
        } else {

            // The banner spans the screen minus 12dp on each side, with height width/4.67. For
            // example, a 1080px-wide screen at density 3 gives 1080 - 72 = 1008px wide and
            // (int)(1008 / 4.67) = 215px high.
            int widthPixel = Utils.getDeviceWidth(Utils.getApp()) - 2 * Utils.dip2px(Utils.getApp(), 12f);
            int heightPixel = (int) (widthPixel / 4.67f);
            mBannerView.getLayoutParams().height = heightPixel;
            mBannerView.getLayoutParams().width = widthPixel;

            mBannerView.bindData(storyCover);
            mBannerView.loadImg();
        }
        // Old headers are cleared first so that repeated loads (retry or reloadData) keep a single
        // header instead of stacking banners.
        mAdapterStoryCover.removeAllHeaderView();
        mAdapterStoryCover.addHeaderView(headerView);
        mAdapterStoryCover.setNewData(storyCover.getStory());
    }

    /**
     * The three view states toggle the same two overlays. Success hides both so that the list
     * underneath shows.
     */
    private void showErrorView() {
        mProcessView.setVisibility(View.GONE);
        mErrorView.setVisibility(View.VISIBLE);
    }

    private void showProcessView() {
        mProcessView.setVisibility(View.VISIBLE);
        mErrorView.setVisibility(View.GONE);
    }

    private void showSuccessView() {
        mProcessView.setVisibility(View.GONE);
        mErrorView.setVisibility(View.GONE);
    }

    private void initialiseData() {
        // The loading view is shown before the request, so it stays visible until the LiveData
        // emits.
        showProcessView();
        mVMStoryCover.initData();
    }

    @Override
    public void onResume() {
        // Restarts banner images when the fragment resumes, but only after initialisation, and
        // only if a banner was built and is visible.
        if(isInit&&mBannerView!=null&&mBannerView.getVisibility()==View.VISIBLE){
            mBannerView.loadImg();
        }
        super.onResume();
    }

    /**
     * Resets the adapter's size state and then redraws every row. It does nothing before initData
     * has created the adapter.
     */
    public void RefreshAdapter(){
        if(mAdapterStoryCover!=null){

            mAdapterStoryCover.ResetSize();

            mAdapterStoryCover.notifyDataSetChanged();
        }
    }

    @Override
    public void scrollToTop() {
        Utils.scrollToTop(mStoryListView);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent<?> event) {
        // Handles only code 1021 events that carry a StoryBannerRefreshBean with a non-empty theme
        // id and role name. Other events are ignored.
        if (event != null && event.getCode() == 1021) {
            if(mAdapterStoryCover==null){
                return;
            }
            Object object = event.getData();
            if(object instanceof StoryBannerRefreshBean){
                StoryBannerRefreshBean bannerRefreshBean = (StoryBannerRefreshBean)object;
                String themeId = bannerRefreshBean.themeId;
                String roleItemName = bannerRefreshBean.roleItemName;
                if(TextUtils.isEmpty(themeId)||TextUtils.isEmpty(roleItemName)){
                    return;
                }
                List<StoryCover.StoryBean> storyBeans = mAdapterStoryCover.getData();
                // Finds the first story whose id matches themeId (ignoring case) and marks its
                // first role with a matching name as finished. It redraws only that row, offset by
                // the header count. For example, with one header, story index 2 is adapter
                // position 3.
                for(int index=0;index<storyBeans.size();index++){
                    String id = storyBeans.get(index).getId();
                    if(!themeId.equalsIgnoreCase(id)){
                        continue;
                    }
                    List<RoleItemsBean> roles = storyBeans.get(index).getRoleItems();
                    for(RoleItemsBean role : roles){
                        if(roleItemName.equalsIgnoreCase(role.getName())){
                            role.setIsPicFinish(true);
                            break;
                        }
                    }
                    mAdapterStoryCover.notifyItemChanged(mAdapterStoryCover.getHeaderLayoutCount()+index);
                    LogUtils.Loge("CJY==storyBanner",index);
                    break;
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * Ignored until initData has created the adapter, so a call made before the view is set up
     * does not touch null views.
     */
    public void reloadData() {
        if (mAdapterStoryCover != null) {
            initialiseData();
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        StoryCover.StoryBean storyBean = (StoryCover.StoryBean) adapter.getItem(position);
        // Returns without launching when the fragment has no context or there is no item at the
        // tapped position.
        if (mContext == null || storyBean == null) {
            return;
        }
        StoryActivity.launch(mContext, storyBean.getContent_url());
    }
}
