package com.obtetro.coloringbynumber.viewmodel;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.obtetro.coloringbynumber.database.GreenDaoUtils;
import com.obtetro.coloringbynumber.database.ImgInfo;
import com.obtetro.coloringbynumber.database.StoryMixData;
import com.obtetro.coloringbynumber.database.ThemeBean;
import com.obtetro.coloringbynumber.database.ThemeMultipleItem;
import com.obtetro.coloringbynumber.jsonBean.RoleItemsBean;
import com.obtetro.coloringbynumber.net.Api;
import com.obtetro.coloringbynumber.tools.Utils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.ResponseBody;

/**
 * Loads one story: its theme data, the local files the header and intro read (files/story/
 * themeId/: default.jpg, one rolename.png mask per role, the intro picture and audio, all fetched
 * from the folder of the story's content url), its pictures into the database, and the list items
 * for AdapterStory. A failed load posts null.
 */
public class VMStoryDetail extends ViewModel {

    public final MutableLiveData<StoryMixData> mThemeBeanLiveData = new MutableLiveData<>();
    private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    public void getStoryData(String url) {
        mCompositeDisposable.add(Api.getApiService().getStoryData(url)
                .map(themeBean -> {
                    downloadStoryFiles(url, themeBean);
                    StoryMixData storyMixData = new StoryMixData();
                    storyMixData.themeMultipleItemList = packageData(themeBean);
                    storyMixData.themeBean = themeBean;
                    return storyMixData;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mThemeBeanLiveData::setValue, throwable -> mThemeBeanLiveData.setValue(null)));
    }

    /**
     * Files already on disk are kept. Any failed download fails the whole load.
     */
    private void downloadStoryFiles(String url, ThemeBean themeBean) throws Exception {
        File dir = new File(Utils.getApp().getFilesDir(), "story" + File.separator + themeBean.themeId);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        List<String> names = new ArrayList<>();
        names.add("default.jpg");
        for (RoleItemsBean role : themeBean.extra.roleItems) {
            names.add(role.getName() + ".png");
        }
        if (!TextUtils.isEmpty(themeBean.extra.intro.picName)) {
            names.add(themeBean.extra.intro.picName);
        }
        if (!TextUtils.isEmpty(themeBean.extra.intro.audioName)) {
            names.add(themeBean.extra.intro.audioName);
        }
        HttpUrl baseUrl = HttpUrl.get(url);
        for (String name : names) {
            File file = new File(dir, name);
            if (file.exists()) {
                continue;
            }
            ResponseBody body = Api.getApiService().downloadFileFromNet(baseUrl.resolve(name).toString()).blockingSingle();
            // Written to a temporary file first, so an interrupted download leaves no broken file.
            File tempFile = new File(dir, name + ".tmp");
            InputStream inputStream = body.byteStream();
            FileOutputStream fos = new FileOutputStream(tempFile);
            try {
                byte[] buf = new byte[8192];
                int len;
                while ((len = inputStream.read(buf)) != -1) {
                    fos.write(buf, 0, len);
                }
            } finally {
                Utils.closeStream(inputStream);
                Utils.closeStream(fos);
            }
            if (!tempFile.renameTo(file)) {
                throw new Exception("rename failed: " + file.getName());
            }
        }
    }

    /**
     * Same item order as a theme page: header (1), links (2), picture section header (4), then one
     * item per picture, typed by its shape or, when the first picture has a proportion, type 9.
     * Roles are marked finished when their picture (same name) is painted.
     */
    private List<ThemeMultipleItem> packageData(ThemeBean themeBean) {
        float ratio = -1F;
        if (themeBean.pic != null && themeBean.pic.size() > 0) {
            if (!TextUtils.isEmpty(themeBean.pic.get(0).getProportion())) {
                // "width:height", e.g. "3:4" gives 4/3.
                String[] wh = themeBean.pic.get(0).getProportion().split(":");
                ratio = Float.parseFloat(wh[1]) / Float.parseFloat(wh[0]);
            }
            for (ImgInfo pic : themeBean.pic) {
                pic.setTypeId("type_theme");
                pic.setThemeId(themeBean.themeId);
                pic.setSaleType(pic.getAndroid_saleType());
            }
            GreenDaoUtils.insertThemeToTemplate(themeBean.pic);
        }

        for (RoleItemsBean role : themeBean.extra.roleItems) {
            ImgInfo imgInfo = GreenDaoUtils.queryTemplate(role.getName(), "type_theme");
            role.setIsPicFinish(imgInfo != null && imgInfo.getIsPainted() == 2);
        }

        List<ThemeMultipleItem> list = new ArrayList<>();
        themeBean.header.themeId = themeBean.themeId;
        list.add(new ThemeMultipleItem(1, themeBean.header, themeBean.pic_info));
        if (themeBean.link != null) {
            for (ThemeBean.Link link : themeBean.link) {
                list.add(new ThemeMultipleItem(2, link, themeBean.themeId));
            }
        }
        list.add(new ThemeMultipleItem(4, themeBean.pic_type, themeBean.pic_info, themeBean.header.isEnd));
        if (themeBean.pic != null) {
            for (ImgInfo pic : themeBean.pic) {
                ImgInfo imgInfo = GreenDaoUtils.queryTemplate(pic.getName(), "type_theme");
                if (imgInfo == null) {
                    continue;
                }
                if (ratio > 0) {
                    ThemeMultipleItem item = new ThemeMultipleItem(9, imgInfo);
                    item.aspectRatio = ratio;
                    list.add(item);
                } else if ("A_0".equals(imgInfo.getShape())) {
                    list.add(new ThemeMultipleItem(5, imgInfo));
                } else if ("A_1".equals(imgInfo.getShape()) || "A_2".equals(imgInfo.getShape())) {
                    list.add(new ThemeMultipleItem(6, imgInfo));
                } else if ("B_0".equals(imgInfo.getShape())) {
                    list.add(new ThemeMultipleItem(7, imgInfo));
                } else if ("B_1".equals(imgInfo.getShape()) || "B_2".equals(imgInfo.getShape())) {
                    list.add(new ThemeMultipleItem(8, imgInfo));
                }
            }
        }
        return list;
    }

    @Override
    protected void onCleared() {
        mCompositeDisposable.clear();
        super.onCleared();
    }
}
