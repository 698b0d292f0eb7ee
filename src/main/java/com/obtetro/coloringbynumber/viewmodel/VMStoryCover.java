package com.obtetro.coloringbynumber.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.obtetro.coloringbynumber.database.GreenDaoUtils;
import com.obtetro.coloringbynumber.database.ImgInfo;
import com.obtetro.coloringbynumber.jsonBean.RoleItemsBean;
import com.obtetro.coloringbynumber.jsonBean.StoryCover;
import com.obtetro.coloringbynumber.net.Api;
import com.obtetro.coloringbynumber.net.NetUrlConfig;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Loads the story list. Each role is marked finished when its picture (same name) is painted. A
 * failed load posts null.
 */
public class VMStoryCover extends ViewModel {

    public final MutableLiveData<StoryCover> mStoryCoverLiveData = new MutableLiveData<>();
    private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    public void initData() {
        mCompositeDisposable.add(Api.getApiService().getStoryCover(NetUrlConfig.storyUrl)
                .map(storyCover -> {
                    if (storyCover.getStory() != null) {
                        for (StoryCover.StoryBean storyBean : storyCover.getStory()) {
                            if (storyBean.getRoleItems() == null) {
                                continue;
                            }
                            for (RoleItemsBean role : storyBean.getRoleItems()) {
                                ImgInfo imgInfo = GreenDaoUtils.queryTemplate(role.getName());
                                role.setIsPicFinish(imgInfo != null && imgInfo.getIsPainted() == 2);
                            }
                        }
                    }
                    return storyCover;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mStoryCoverLiveData::setValue, throwable -> mStoryCoverLiveData.setValue(null)));
    }

    @Override
    protected void onCleared() {
        mCompositeDisposable.clear();
        super.onCleared();
    }
}
