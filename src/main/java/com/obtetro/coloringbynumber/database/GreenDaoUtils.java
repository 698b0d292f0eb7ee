/*
 * Wraps a greenDAO session over one SQLite database in static helpers. The helpers cover templates
 * (ImgInfo), user works, stashed pictures, calendar and work themes, push-app records, the
 * app-info and user-property beans, and server categories, relations and translated labels. init
 * must run first: it stores one DAO per table in static fields, and every helper tests its DAO for
 * null, falling back to null, an empty list, false, 0, a new bean or doing nothing. The app-info
 * and user-property beans are cached in static fields after first use, and their update methods
 * write those cached instances back. Several lookups pair a template with its user work by id or
 * SVG file name and copy progress and flags between them.
 */
package com.obtetro.coloringbynumber.database;

import android.content.Context;
import android.text.TextUtils;

import com.obtetro.coloringbynumber.constant.SaleConstant;
import com.obtetro.coloringbynumber.tools.LogUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.greendao.query.QueryBuilder;

public class GreenDaoUtils {

    /**
     * One DAO per table, all taken from the same session in init; each stays null until init runs,
     * which is what every null check below relies on.
     */
    private static ImgInfoDao sImgInfoDao;
    private static UserWorkDao sUserWorkDao;
    private static PainByNumberInfoBeanDao sAppInfoBeanDao;
    private static UserPropertyBeanDao sUserPropertyBeanDao;
    private static PushAppBeanDao sPushAppBeanDao;
    private static CalendarThemeBeanDao sCalendarThemeBeanDao;
    private static UserWorkThemeBeanDao sUserWorkThemeDao;
    private static StashPicDao sStashPicDao;
    private static ServerCategoryDao sServerCategoryDao;
    private static ServerRelationDao sServerRelationDao;
    private static ServerLanguageDao sServerLanguageDao;
    /**
     * Lazily loaded copy of the first app-info row, filled by queryAppInfoBean and written back by
     * updateAppInfoBean; insertAppInfoBean does not touch it.
     */
    private static PainByNumberInfoBean sAppInfoBean;
    /**
     * Cached user-property row, set either by insertUserPropertyInfo or by the first
     * queryUserPropertyBean, and written back by updateUserPropertyBean.
     */
    private static UserPropertyBean sUserPropertyBean;

    /**
     * Opens the writable database named here and takes every DAO from a single new session.
     * Calling it again replaces all DAOs with ones from a fresh session while the two cached beans
     * are kept.
     */
    public static void init(Context context){
        MySQLiteOpenHelper devOpenHelper = new MySQLiteOpenHelper(context, "dream-china", null);
        DaoMaster mDaoMaster = new DaoMaster(devOpenHelper.getWritableDatabase());
        DaoSession mDaoSession = mDaoMaster.newSession();
        sImgInfoDao = mDaoSession.getImgInfoDao();
        sUserWorkDao = mDaoSession.getUserWorkDao();
        sAppInfoBeanDao = mDaoSession.getPainByNumberInfoBeanDao();
        sUserPropertyBeanDao = mDaoSession.getUserPropertyBeanDao();
        sPushAppBeanDao = mDaoSession.getPushAppBeanDao();
        sCalendarThemeBeanDao = mDaoSession.getCalendarThemeBeanDao();
        sUserWorkThemeDao = mDaoSession.getUserWorkThemeBeanDao();
        sStashPicDao = mDaoSession.getStashPicDao();
        sServerCategoryDao = mDaoSession.getServerCategoryDao();
        sServerRelationDao = mDaoSession.getServerRelationDao();
        sServerLanguageDao = mDaoSession.getServerLanguageDao();
    }

    /**
     * Rows with an existing key are replaced rather than duplicated, all in one transaction.
     */
    public static void insertStashPic(List<StashPic> list) {
        checkMainThread("insertStashPic");
        if (sStashPicDao != null) {
            sStashPicDao.insertOrReplaceInTx(list);
        }
    }

    /**
     * Returns every stashed picture, or null before init rather than an empty list.
     */
    public static List<StashPic> queryStashPic() {
        checkMainThread("queryStashPic");
        if (sStashPicDao != null) {
            return sStashPicDao.queryBuilder().list();
        }
        return null;
    }

    /**
     * A hard delete, unlike deleteUserWork which keeps the row.
     */
    public static void deleteStashPic(StashPic pic) {
        checkMainThread("deleteStashPic");
        if (sStashPicDao != null) {
            sStashPicDao.delete(pic);
        }
    }

    /**
     * True when the app-info table has at least one row; it loads every row to find out, and is
     * false before init.
     */
    public static boolean checkExist(){
        checkMainThread("checkExist");
        if (sAppInfoBeanDao == null) {
            return false;
        } else {
            List<PainByNumberInfoBean> list = sAppInfoBeanDao.loadAll();
            return list != null && list.size() > 0;
        }
    }

    /**
     * Writes the bean but leaves the cached sAppInfoBean as it was, so a queryAppInfoBean made
     * earlier keeps returning its older instance.
     */
    public static void insertAppInfoBean(PainByNumberInfoBean bean){
        checkMainThread("insertAppInfoBean");
        if (sAppInfoBeanDao != null){
            sAppInfoBeanDao.insertOrReplace(bean);
        }
    }

    public static PainByNumberInfoBean queryAppInfoBean(){
        checkMainThread("queryAppInfoBean");
        // The first call picks the first stored row; with no row, or before init, it caches a new
        // unsaved bean. That same instance is returned on every later call.
        if (sAppInfoBean == null){
            if (sAppInfoBeanDao != null) {
                List<PainByNumberInfoBean> list = sAppInfoBeanDao.loadAll();
                if (list != null && list.size() > 0){
                    sAppInfoBean = list.get(0);
                }else {
                    sAppInfoBean = new PainByNumberInfoBean();
                }
            }else {
                sAppInfoBean = new PainByNumberInfoBean();
            }
        }
        return sAppInfoBean;
    }

    /**
     * Empty and null lists are ignored; otherwise one transaction inserts or replaces by key.
     */
    public static void insertTemplate(List<ImgInfo> list) {
        checkMainThread("insertTemplate");
        if (sImgInfoDao != null && list != null && list.size() > 0) {
            sImgInfoDao.insertOrReplaceInTx(list);
        }
    }

    /**
     * Merges server theme templates into stored ones matched by name within type_theme. A match
     * keeps its own key and any column not copied below, such as its painting state, while the
     * listed fields take the incoming values. With no match the incoming row is inserted as is.
     * Each row is written in its own transaction.
     */
    public static void insertThemeToTemplate(List<ImgInfo> list) {
        checkMainThread("insertThemeToTemplate");
        if (sImgInfoDao != null && list != null) {
            for (int i = 0; i < list.size(); i++) {
                ImgInfo img = queryTemplate(list.get(i).getName(), "type_theme");
                if (img != null) {
                    LogUtils.Loge("DBG==img", img.getId() + "==" + img.getName());
                    img.getId().equals(list.get(i).getId());
                    img.setThemeId(list.get(i).getThemeId());
                    img.setAndroid_saleType(list.get(i).getAndroid_saleType());
                    img.setSaleType(list.get(i).getSaleType());
                    img.setName(list.get(i).getName());
                    img.setThumbnailUrl(list.get(i).getThumbnailUrl());
                    img.setContentUrl(list.get(i).getContentUrl());
                    img.setActiveTime(list.get(i).getActiveTime());
                    img.setTitle(list.get(i).getTitle());
                    img.setSub_title(list.get(i).getSub_title());
                    img.setIntroduce(list.get(i).getIntroduce());
                    img.setShape(list.get(i).getShape());
                    img.setTemplateType(list.get(i).getTemplateType());
                    img.setAudio1(list.get(i).getAudio1());
                    img.setAudio2(list.get(i).getAudio2());
                    img.setProportion(list.get(i).getProportion());
                    img.setAudioDomain(list.get(i).getAudioDomain());
                    img.setAudios(list.get(i).getAudios());
                    img.setRelation(list.get(i).getRelation());
                    // IsNew can only be lowered here: an incoming 0 clears it, while an incoming 1
                    // leaves the stored value, so a template already marked not-new stays that
                    // way.
                    if(list.get(i).getIsNew() == 0) {
                        img.setIsNew(0);
                    }
                    sImgInfoDao.insertOrReplaceInTx(img);
                } else {
                    sImgInfoDao.insertOrReplaceInTx(list.get(i));
                }
            }
        }
    }

    /**
     * Matches a template whose Id equals the work's ImgInfoId or whose Name equals its
     * SvgFileName. If both match different rows, unique() throws and the method returns null; a
     * null product ends the same way.
     */
    public static ImgInfo queryImgInfoByProduct(UserWork product) {
        checkMainThread("queryImgInfoByProduct");
        if (sImgInfoDao != null) {
            try {
                return sImgInfoDao.queryBuilder().whereOr(
                        ImgInfoDao.Properties.Id.eq(product.getImgInfoId()),
                        ImgInfoDao.Properties.Name.eq(product.getSvgFileName())).unique();
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    /**
     * Null when no row has the id, and also when the lookup throws.
     */
    public static ImgInfo queryTemplateById(long templateId) {
        checkMainThread("queryTemplateById");
        if (sImgInfoDao != null) {
            try {
                return sImgInfoDao.queryBuilder().where(ImgInfoDao.Properties.Id.eq(templateId)).unique();
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    /**
     * Picks one unpainted (IsPainted 0) template of the reward sale type; uniqueOrThrow throws
     * when none exists, which turns into null.
     */
    public static ImgInfo queryRewardTemplate() {
        if (sImgInfoDao != null) {
            checkMainThread("queryRewardTemplate");
            try {
                ImgInfo img = sImgInfoDao.queryBuilder().where(ImgInfoDao.Properties.SaleType.eq(SaleConstant.SALE_REWARD),ImgInfoDao.Properties.IsPainted.eq(0)).limit(1).uniqueOrThrow();
                return img;
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    /**
     * Exact name lookup across all types. Two rows with the same name make unique() throw, so the
     * result is null instead of either row.
     */
    public static ImgInfo queryTemplate(String name) {
        checkMainThread("queryTemplate");
        if (sImgInfoDao != null) {
            try {
                return sImgInfoDao.queryBuilder().where(ImgInfoDao.Properties.Name.eq(name)).unique();
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    /**
     * Returns unpainted type_0 templates whose ActiveTime lies strictly between activeTime and
     * saveActiveTime, oldest first, keeping only names that start with t and stopping once num are
     * found.
     */
    public static List<ImgInfo> queryTemplateOldPic(String activeTime,String saveActiveTime,int num) {
        if (sImgInfoDao != null) {
            try {
                QueryBuilder<ImgInfo> builder = sImgInfoDao.queryBuilder();
                List<ImgInfo> list = builder.where(ImgInfoDao.Properties.ActiveTime.gt(activeTime),ImgInfoDao.Properties.ActiveTime.lt(saveActiveTime),ImgInfoDao.Properties.IsPainted.eq(0),ImgInfoDao.Properties.TypeId.eq("type_0")).orderAsc(ImgInfoDao.Properties.ActiveTime).list();
                List<ImgInfo> bonusList = new ArrayList<>();
                for(int i = 0;i < list.size();i++){
                    if(list.get(i).getName().startsWith("t")){
                        bonusList.add(list.get(i));
                        // The cap is checked after each add, so num 3 over matches a, b, c, d
                        // returns a, b, c. A num of 0 or less never equals the size after an add,
                        // so every match comes back.
                        if(num == bonusList.size()){
                            return bonusList;
                        }
                    }
                }
                return bonusList;
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    /**
     * Plain update by key; a null template or missing init is ignored.
     */
    public static void updateTemplate(ImgInfo img) {
        checkMainThread("updateTemplate");
        if (sImgInfoDao != null && img != null) {
            sImgInfoDao.update(img);
        }
    }

    public static void deleteTemplate(ImgInfo img) {
        checkMainThread("deleteTemplate");
        if (sImgInfoDao != null && img != null) {
            sImgInfoDao.delete(img);
        }
    }

    /**
     * Updates all rows in one transaction; any exception is swallowed, so callers get no signal
     * that the write failed.
     */
    public static void updateTemplate(List<ImgInfo> img) {
        checkMainThread("updateTemplateList");
        if (sImgInfoDao != null && img != null && img.size() > 0) {
            try {
                sImgInfoDao.updateInTx(img);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Inserts or replaces by key; a work with an existing key overwrites the stored row.
     */
    public static void insertUserWork(UserWork product) {
        checkMainThread("insertUserWork");
        if (sUserWorkDao != null && product != null) {
            sUserWorkDao.insertOrReplace(product);
        }
    }

    /**
     * Looks works up by SVG file name; more than one row with that name makes unique() throw and
     * the method return null.
     */
    public static UserWork queryUserWorkByName(String imgName) {
        checkMainThread("queryUserWorkByName");
        if (sUserWorkDao != null) {
            try {
                return sUserWorkDao.queryBuilder().where(UserWorkDao.Properties.SvgFileName.eq(imgName)).unique();
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    /**
     * Same id-or-name match as queryImgInfoByProduct, seen from the template side.
     */
    public static UserWork queryProductByImgInfo(ImgInfo info){
        checkMainThread("queryProductByImgInfo");
        if (sUserWorkDao != null) {
            try {
                return sUserWorkDao.queryBuilder().whereOr(UserWorkDao.Properties.ImgInfoId.eq(info.getId()),UserWorkDao.Properties.SvgFileName.eq(info.getName())).unique();
            } catch (Exception e) {
                // On failure, a null name on the passed template is replaced with an empty string,
                // so the caller's object changes even though null is returned.
                if(info.getName() == null) {
                    info.setName("");
                }
                return null;
            }
        }
        return null;
    }

    /**
     * Looks up by the template id stored on the work; works not yet linked through setImgInfoId
     * are not found here.
     */
    public static UserWork queryUserWorkByTemplateId(long templateId) {
        checkMainThread("queryUserWorkByTemplateId");
        if (sUserWorkDao != null) {
            try {
                return sUserWorkDao.queryBuilder().where(UserWorkDao.Properties.ImgInfoId.eq(templateId)).unique();
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    /**
     * Exceptions from the update are swallowed, so a missing row or a failed write is silent.
     */
    public static void updateUserWork(UserWork product) {
        checkMainThread("updateUserWork");
        try {
            if (sUserWorkDao != null && product != null) {
                sUserWorkDao.update(product);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Clears the painted paths and sets progress to -1 before writing, so the stored work keeps
     * its key and file name but none of its painting.
     */
    public static void deleteUserWork(UserWork product) {
        checkMainThread("deleteUserWork");
        if (sUserWorkDao != null && product != null) {
            // soft delete: the record is kept and flagged for sync
            product.isRemotePic = false;
            // needSave true is what queryChangeProduct picks up.
            product.needSave = true;
            product.setPaintPathJson("");
            // isDelete 1 keeps the row out of queryUserWork and queryUserWorkCount.
            product.isDelete = 1;
            product.setPaintProgress(-1.0F);
            sUserWorkDao.update(product);
        }
    }

    /**
     * Hidden and soft-deleted works are left out, and the newest PaintTime comes first. For
     * example, (20, 10, 1) skips 20 rows and returns at most 10 finished works.
     */
    public static List<UserWork> queryUserWork(int offset, int limit, int isFinished) {
        checkMainThread("queryUserWork");
        if (sUserWorkDao != null) {
            return sUserWorkDao.queryBuilder().where(
                    UserWorkDao.Properties.IsFinished.eq(isFinished),
                    UserWorkDao.Properties.IsHide.eq(false),
                    UserWorkDao.Properties.IsDelete.eq(0)).orderDesc(UserWorkDao.Properties.PaintTime).offset(offset).limit(limit).list();
        }
        return new ArrayList<>();
    }

    /**
     * Uses the same three filters as queryUserWork, so the count matches the rows it pages
     * through; 0 before init.
     */
    public static long queryUserWorkCount(int isFinished) {
        checkMainThread("queryUserWorkCount");
        if (sUserWorkDao != null) {
            return sUserWorkDao.queryBuilder().where(
                    UserWorkDao.Properties.IsFinished.eq(isFinished),
                    UserWorkDao.Properties.IsHide.eq(false),
                    UserWorkDao.Properties.IsDelete.eq(0)).count();
        }
        return 0L;
    }


    /**
     * Writes the cached bean only. If queryAppInfoBean has never run this does nothing, and
     * changes made to any other instance are not saved.
     */
    public static void updateAppInfoBean() {
        checkMainThread("updateAppInfoBean");
        if (sAppInfoBeanDao != null) {
            if (sAppInfoBean != null){
                sAppInfoBeanDao.update(sAppInfoBean);
            }
        }
    }

    /**
     * The given bean becomes the cache only when the DAO exists, so before init the cache is left
     * as it was.
     */
    public static void insertUserPropertyInfo(UserPropertyBean userPropertyBean) {
        checkMainThread("insertUserPropertyInfo");
        if (sUserPropertyBeanDao != null) {
            sUserPropertyBean = userPropertyBean;
            sUserPropertyBeanDao.insertOrReplace(sUserPropertyBean);
        }
    }

    /**
     * A cached bean without a key, such as the unsaved one queryUserPropertyBean makes when the
     * table is empty, is skipped; it has to go through insertUserPropertyInfo first.
     */
    public static void updateUserPropertyBean() {
        checkMainThread("updateUserPropertyBean");
        if (sUserPropertyBeanDao != null) {
            if (sUserPropertyBean != null && sUserPropertyBean.getId() != null) {
                sUserPropertyBeanDao.update(sUserPropertyBean);
            }
        }
    }

    /**
     * Same lazy pattern as queryAppInfoBean: the first row, or a new unsaved bean, is cached and
     * returned from then on.
     */
    public static UserPropertyBean queryUserPropertyBean() {
        checkMainThread("queryUserPropertyBean");
        if (sUserPropertyBean == null) {
            if (sUserPropertyBeanDao != null) {
                List<UserPropertyBean> list = sUserPropertyBeanDao.loadAll();
                if (list != null && list.size() > 0) {
                    sUserPropertyBean = list.get(0);
                } else {
                    sUserPropertyBean = new UserPropertyBean();
                }
            } else {
                sUserPropertyBean = new UserPropertyBean();
            }
        }
        return sUserPropertyBean;
    }

    /**
     * All rows, or an empty list before init.
     */
    public static List<PushAppBean> queryPushAppBeanAll() {
        checkMainThread("queryPushAppBeanAll");
        List<PushAppBean> list = new ArrayList<>();
        if (sPushAppBeanDao != null) {
            list = sPushAppBeanDao.queryBuilder().list();
        }
        return list;
    }

    /**
     * Returns the single record for appId, or null before init. Duplicate appIds make unique()
     * throw, and this method does not catch it.
     */
    public static PushAppBean queryPushAppBean(String appId) {
        checkMainThread("queryPushAppBean");
        if (sPushAppBeanDao != null){
            QueryBuilder queryBuilder = sPushAppBeanDao.queryBuilder();
            queryBuilder.where(PushAppBeanDao.Properties.AppId.eq(appId));
            return (PushAppBean) queryBuilder.unique();
        }
        return null;
    }

    public static void updatePushAppBean(PushAppBean app) {
        checkMainThread("updatePushAppBean");
        if (sPushAppBeanDao != null){
            sPushAppBeanDao.update(app);
        }
    }

    /**
     * Inserts a new record or replaces one with the same key.
     */
    public static void insertOrReplacePushAppBean(PushAppBean app) {
        checkMainThread("insertOrReplacePushAppBean");
        if (sPushAppBeanDao != null){
            sPushAppBeanDao.insertOrReplace(app);
        }
    }

    /**
     * Empty and null lists are skipped; otherwise one transaction inserts or replaces by key.
     */
    public static void insertCalendarTheme(List<CalendarThemeBean> list) {
        checkMainThread("insertCalendarTheme");
        if (sCalendarThemeBeanDao != null && list != null && list.size() > 0) {
            sCalendarThemeBeanDao.insertOrReplaceInTx(list);
        }
    }

    /**
     * Updates existing rows in one transaction; empty and null lists are skipped.
     */
    public static void updateCalendarTheme(List<CalendarThemeBean> list) {
        checkMainThread("updateCalendarTheme");
        if (sCalendarThemeBeanDao != null && list != null && list.size() > 0) {
            sCalendarThemeBeanDao.updateInTx(list);
        }
    }

    /**
     * Returns the first theme stored for that year and month, or null when there is none or before
     * init; extra matches are ignored.
     */
    public static CalendarThemeBean queryCalendarTheme(String year, String month) {
        checkMainThread("queryCalendarTheme");
        if (sCalendarThemeBeanDao != null) {
            List<CalendarThemeBean> list = new ArrayList<>(sCalendarThemeBeanDao.queryBuilder().where(CalendarThemeBeanDao.Properties.Year.eq(year), CalendarThemeBeanDao.Properties.Month.eq(month)).list());
            if (list.size() > 0) {
                int size = list.size();
                return list.get(0);
            } else {
                return null;
            }
        }
        return null;
    }

    /**
     * Every calendar theme; empty before init.
     */
    public static List<CalendarThemeBean> queryAllCalendarTheme() {
        checkMainThread("queryAllCalendarTheme");
        List<CalendarThemeBean> list = new ArrayList<>();
        if (sCalendarThemeBeanDao != null) {
            list = sCalendarThemeBeanDao.queryBuilder().list();
        }
        return list;
    }

    /**
     * Returns finished (IsPainted 2), visible templates of one type within a given year and month,
     * newest ActiveTime first.
     */
    public static List<ImgInfo> queryHasProgressTemplateCalendarList(String type, String year, String month) {
        checkMainThread("queryHasProgressTemplateCalendarList==3param");
        List<ImgInfo> list = new ArrayList<>();
        if (sImgInfoDao != null) {
            QueryBuilder queryBuilder = sImgInfoDao.queryBuilder();
            queryBuilder.where(
                    ImgInfoDao.Properties.IsHide.eq(false),
                    ImgInfoDao.Properties.TypeId.eq(type),
                    ImgInfoDao.Properties.IsPainted.eq(2),
                    ImgInfoDao.Properties.Year.eq(year),
                    ImgInfoDao.Properties.Month.eq(month));
            queryBuilder.orderCustom(ImgInfoDao.Properties.ActiveTime, "DESC");
            list = queryBuilder.list();
        }
        return list;
    }

    /**
     * Same as the three-argument form without the year and month filter.
     */
    public static List<ImgInfo> queryHasProgressTemplateCalendarList(String type) {
        checkMainThread("queryHasProgressTemplateCalendarList");
        List<ImgInfo> list = new ArrayList<>();
        if (sImgInfoDao != null) {
            QueryBuilder queryBuilder = sImgInfoDao.queryBuilder();
            queryBuilder.where(
                    ImgInfoDao.Properties.IsHide.eq(false),
                    ImgInfoDao.Properties.TypeId.eq(type),
                    ImgInfoDao.Properties.IsPainted.eq(2));
            queryBuilder.orderCustom(ImgInfoDao.Properties.ActiveTime, "DESC");
            list = queryBuilder.list();
        }
        return list;
    }

    /**
     * Returns visible templates of a type for one year and month, newest first, whatever their
     * painting state.
     */
    public static List<ImgInfo> queryTemplateCalendarList(String type, String year, String month) {
        checkMainThread("queryHasProgressTemplateCalendarList==4");
        List<ImgInfo> list = new ArrayList<>();
        if (sImgInfoDao != null) {
            QueryBuilder queryBuilder = sImgInfoDao.queryBuilder();
            queryBuilder.where(
                    ImgInfoDao.Properties.IsHide.eq(false),
                    ImgInfoDao.Properties.TypeId.eq(type),
                    ImgInfoDao.Properties.Year.eq(year),
                    ImgInfoDao.Properties.Month.eq(month));
            queryBuilder.orderCustom(ImgInfoDao.Properties.ActiveTime, "DESC");
            list = queryBuilder.list();
        }
        return list;
    }

    /**
     * Unlike the one-argument queryTemplate, duplicates by name and type do not fail: the list is
     * taken and its first row returned, or null when it is empty or before init.
     */
    public static ImgInfo queryTemplate(String name, String type) {
        checkMainThread("queryTemplate");
        if (sImgInfoDao != null) {
            List<ImgInfo> imgList = new ArrayList<>(sImgInfoDao.queryBuilder().where(ImgInfoDao.Properties.Name.eq(name), ImgInfoDao.Properties.TypeId.eq(type)).list());
            if (imgList.size() > 0) {

                if (imgList.size() > 1) {
                    StringBuilder builder = new StringBuilder();
                    for (ImgInfo info : imgList) {
                        builder.append(info.getName());
                        builder.append("==");
                        builder.append(info.getId());
                    }
                }
                return imgList.get(0);
            }
        }
        return null;
    }

    /**
     * Inserts or replaces a theme record by key; null records are ignored.
     */
    public static void insertUserWorkTheme(UserWorkThemeBean product) {
        checkMainThread("insertUserWorkTheme");
        if (sUserWorkThemeDao != null && product != null) {
            sUserWorkThemeDao.insertOrReplace(product);
        }
    }

    /**
     * Returns all work themes, latest InsertTime first; empty before init.
     */
    public static List<UserWorkThemeBean> queryUserWorkTheme() {
        checkMainThread("queryUserWorkTheme");
        if (sUserWorkThemeDao != null) {
            QueryBuilder queryBuilder = sUserWorkThemeDao.queryBuilder();
            queryBuilder.orderDesc(UserWorkThemeBeanDao.Properties.InsertTime);
            return queryBuilder.list();
        }
        return new ArrayList<>();
    }

    /**
     * Loads a visible type_theme template by id and syncs it with the user work of the same name.
     * When that work is finished, the template gets IsPainted 2, and a collect-type template named
     * in its relation field is marked subscription-used once. The work receives the template's id
     * and thumbnail, and the template receives the work's progress, a finish-picture URL and the
     * subscription-used flag; both are saved. With no matching work the template is returned
     * untouched; no template, or any failure, logs and returns null.
     */
    public static ImgInfo queryStoryTemplateById(long id) {
        checkMainThread("queryStoryTemplateById");
        if (sImgInfoDao != null) {
            try {
                ImgInfo img = sImgInfoDao.queryBuilder().where(
                        ImgInfoDao.Properties.IsHide.eq(false),
                        ImgInfoDao.Properties.TypeId.eq("type_theme"),
                        ImgInfoDao.Properties.Id.eq(id)).unique();
                UserWork userWork = GreenDaoUtils.queryUserWorkByName(img.getName());
                if (userWork != null) {
                    if (userWork.getIsFinished() == 1) {
                        img.setIsPainted(2);
                        String relation = img.getRelation();
                        if (!TextUtils.isEmpty(relation)){
                            ImgInfo info = queryTemplate(relation);
                            // The relation field holds the name of another template; the
                            // getIsSubscriptionUsed check keeps that row from being rewritten on
                            // every call.
                            if (info != null && info.getSaleType() == SaleConstant.SALE_COLLECT && info.getIsSubscriptionUsed() != 1){
                                info.setIsSubscriptionUsed(1);
                                updateTemplate(info);
                            }
                        }
                    }
                    userWork.setImgInfoId(img.getId());
                    userWork.thumbnailUrl = img.getThumbnailUrl();
                    img.setPaintProgress(userWork.getPaintProgress());
                    img.setIsSubscriptionUsed(1);
                    // The URL is the fixed prefix plus the work's SVG file name and _ok.jpg, so a
                    // file named p12 ends in p12_ok.jpg.
                    img.setFinishPicUrl("http://api.paint-host.example/resource/paintly/complete/" + userWork.getSvgFileName() + "_ok.jpg");
                    updateTemplate(img);
                    updateUserWork(userWork);
                }
                return img;
            } catch (Exception e) {
                LogUtils.Loge("DBG==queryStoryImgById", e.getMessage());
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Like queryStoryTemplateById, but it only matches when the template's ActiveTime is not after
     * activeTime and it skips the relation step. Only the work is saved: the template's new
     * progress, flags and URL live on the returned object until updateTemplate is called.
     */
    public static ImgInfo queryThemeTemplateById(long id, String activeTime) {
        checkMainThread("queryThemeTemplateById");
        if (sImgInfoDao != null) {
            try {
                ImgInfo img = sImgInfoDao.queryBuilder().where(
                        ImgInfoDao.Properties.IsHide.eq(false),
                        ImgInfoDao.Properties.TypeId.eq("type_theme"),
                        ImgInfoDao.Properties.Id.eq(id),
                        ImgInfoDao.Properties.ActiveTime.le(activeTime)).unique();
                UserWork userWork = GreenDaoUtils.queryUserWorkByName(img.getName());
                if (userWork != null) {
                    if (userWork.getIsFinished() == 1) {
                        img.setIsPainted(2);
                    }
                    userWork.setImgInfoId(img.getId());
                    userWork.thumbnailUrl = img.getThumbnailUrl();
                    img.setPaintProgress(userWork.getPaintProgress());
                    img.setIsSubscriptionUsed(1);
                    img.setFinishPicUrl("http://api.paint-host.example/resource/paintly/complete/" + userWork.getSvgFileName() + "_ok.jpg");
                    updateUserWork(userWork);
                }
                return img;
            } catch (Exception e) {
                LogUtils.Loge("DBG==queryThemeTemplateById", e.getMessage());
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Counts finished templates of a theme by loading the whole matching list; 0 before init.
     */
    public static int queryThemeFinishedTemplateSize(String themeId) {
        checkMainThread("queryThemeFinishedTemplateSize");
        if (sImgInfoDao == null) {
            return 0;
        }
        return sImgInfoDao.queryBuilder().where(
                ImgInfoDao.Properties.ThemeId.eq(themeId),
                ImgInfoDao.Properties.IsPainted.eq(2)).list().size();
    }

    /**
     * Copies only the needSave flag from each given work onto the stored row with the same SVG
     * file name, then updates those rows in one transaction. Works with no stored match are
     * dropped.
     */
    public static void updateProducts(List<UserWork> list) {
        checkMainThread("updateProducts");
        if (sUserWorkDao != null) {
            List<UserWork> workList = new ArrayList<>(list.size());
            for (UserWork work : list) {
                UserWork temp = queryUserWorkByName(work.getSvgFileName());
                if (temp != null) {
                    temp.needSave = work.needSave;
                    workList.add(temp);
                }
            }
            sUserWorkDao.updateInTx(workList);
        }
    }

    /**
     * Returns the theme record for the flag; duplicate flags make unique() throw, and it is not
     * caught here.
     */
    public static UserWorkThemeBean queryThemeBeanByFlag(String flag) {
        checkMainThread("queryThemeBeanByFlag");
        if (sUserWorkThemeDao != null) {
            return sUserWorkThemeDao.queryBuilder().where(UserWorkThemeBeanDao.Properties.ThemeFlag.eq(flag)).unique();
        }
        return null;
    }

    /**
     * Batch update of theme records in one transaction.
     */
    public static void updateThemeBean(List<UserWorkThemeBean> list) {
        checkMainThread("updateThemeBean");
        if (sUserWorkThemeDao != null) {
            sUserWorkThemeDao.updateInTx(list);
        }
    }

    /**
     * Returns works flagged needSave, including those soft-deleted by deleteUserWork; null before
     * init.
     */
    public static List<UserWork> queryChangeProduct() {
        checkMainThread("queryChangeProduct");
        if (sUserWorkDao != null) {
            return sUserWorkDao.queryBuilder().where(
                    UserWorkDao.Properties.NeedSave.eq(true)).list();
        }
        return null;
    }

    /**
     * Returns works whose SVG file name is not in the given list, so names a, b over stored a, b,
     * c give c only; null before init.
     */
    public static List<UserWork> queryPushServerPicList(List<String> imgNameList) {
        checkMainThread("queryPushServerPicList");
        if (sUserWorkDao != null) {
            return sUserWorkDao.queryBuilder().where(UserWorkDao.Properties.SvgFileName.notIn(imgNameList)).list();
        }
        return null;
    }

    /**
     * Returns theme records whose flag is not in the given list; null before init.
     */
    public static List<UserWorkThemeBean> queryPushServerThemeBean(List<String> themeList) {
        checkMainThread("queryPushServerThemeBean");
        if (sUserWorkThemeDao != null) {
            return sUserWorkThemeDao.queryBuilder().where(UserWorkThemeBeanDao.Properties.ThemeFlag.notIn(themeList)).list();
        }
        return null;
    }

    /**
     * Returns themes whose NeedSave is 1, the integer form of the flag that works keep as a
     * boolean.
     */
    public static List<UserWorkThemeBean> queryChangeTheme() {
        checkMainThread("queryChangeTheme");
        if (sUserWorkThemeDao != null) {
            return sUserWorkThemeDao.queryBuilder().where(
                    UserWorkThemeBeanDao.Properties.NeedSave.eq(1)).list();
        }
        return null;
    }

    /**
     * True when any row shares the template's id or its name, so a server template with a known id
     * but a new name still counts as present.
     */
    public static boolean isBonusExist(ImgInfo img) {
        checkMainThread("isBonusExist");
        if (sImgInfoDao != null) {
            return sImgInfoDao.queryBuilder().whereOr(
                    ImgInfoDao.Properties.Id.eq(img.getId()),
                    ImgInfoDao.Properties.Name.eq(img.getName())).count() > 0;
        }
        return false;
    }

    /**
     * Bonus templates go into the same table as all others through insertTemplate, including its
     * empty-list check.
     */
    public static void insertBonusData(List<ImgInfo> imgList) {
        checkMainThread("insertBonusData");
        insertTemplate(imgList);
    }

    /**
     * Every type_bonus template, hidden ones included; an empty list before init.
     */
    public static List<ImgInfo> queryAllBonusImg() {
        checkMainThread("queryAllBonusImg");
        List<ImgInfo> list = new LinkedList<>();

        if (sImgInfoDao != null) {
            list = sImgInfoDao.queryBuilder().where(ImgInfoDao.Properties.TypeId.eq("type_bonus")).list();
        }

        return list;
    }

    /**
     * When isShowPaintedPic is true, finished templates (IsPainted 2) are left out. Rows come
     * newest UpdateTime first. Any failure gives whatever list was built, which is empty if the
     * query failed.
     */
    public static List<ImgInfo> queryBonusImg(int offset, int limit, String type,boolean isShowPaintedPic) {
        checkMainThread("queryBonusImg");
        List<ImgInfo> list = new ArrayList<>();
        try {
            if (sImgInfoDao != null) {
                QueryBuilder<ImgInfo> builder = sImgInfoDao.queryBuilder();
                if (isShowPaintedPic){
                    builder.where(
                            ImgInfoDao.Properties.IsHide.eq(false),
                            ImgInfoDao.Properties.IsPainted.notEq(2),
                            ImgInfoDao.Properties.TypeId.eq(type));
                }else {
                    builder.where(
                            ImgInfoDao.Properties.IsHide.eq(false),
                            ImgInfoDao.Properties.TypeId.eq(type));
                }
                // orderCustom adds DESC after the UpdateTime column in the ORDER BY clause.
                builder.orderCustom(ImgInfoDao.Properties.UpdateTime, "DESC");
                list = builder.offset(offset).limit(limit).list();
            }
        } catch (Exception e) {
        }
        return list;
    }

    /**
     * True only when every template of the theme has IsPainted 2; a theme with no templates gives
     * true, while missing init gives false.
     */
    public static boolean checkAllStoryPicFinish(String themeId) {
        checkMainThread("checkAllStoryPicFinish");
        if (sImgInfoDao != null) {
            List<ImgInfo> list = sImgInfoDao.queryBuilder().where(ImgInfoDao.Properties.ThemeId.eq(themeId)).list();
            for (ImgInfo img : list) {
                if (img.getIsPainted() != 2) {
                    return false;
                }
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Varargs insert-or-replace in one transaction; the language and relation helpers below follow
     * the same pattern.
     */
    public static void insertCategory(ServerCategory... items) {
        checkMainThread("insertCategory");
        if (sServerCategoryDao != null) {
            sServerCategoryDao.insertOrReplaceInTx(items);
        }
    }

    /**
     * Hard delete by entity key.
     */
    public static void deleteCategory(ServerCategory item) {
        checkMainThread("deleteCategory");
        if (sServerCategoryDao != null) {
            sServerCategoryDao.delete(item);
        }
    }

    public static void insertLanguage(ServerLanguage... languages) {
        checkMainThread("insertLanguage");
        if (sServerLanguageDao != null) {
            sServerLanguageDao.insertOrReplaceInTx(languages);
        }
    }

    public static void deleteLanguage(ServerLanguage language) {
        checkMainThread("deleteLanguage");
        if (sServerLanguageDao != null) {
            sServerLanguageDao.delete(language);
        }
    }

    public static void insertRelation(ServerRelation... relations) {
        checkMainThread("insertRelation");
        if (sServerRelationDao != null) {
            sServerRelationDao.insertOrReplaceInTx(relations);
        }
    }

    public static void deleteRelation(ServerRelation relation) {
        checkMainThread("deleteRelation");
        if (sServerRelationDao != null) {
            sServerRelationDao.delete(relation);
        }
    }

    /**
     * Single-row insert or replace by key.
     */
    public static void insertTemplate(ImgInfo bean) {
        checkMainThread("insertTemplate");
        if (sImgInfoDao != null) {
            sImgInfoDao.insertOrReplace(bean);
        }
    }

    /**
     * Returns categories by ascending Sequence, with each name swapped for its translation in the
     * device language. The stored name serves as the lookup Code, so name cat_1 with a row (cat_1,
     * fr, Animaux) shows Animaux on a French device. A missing translation makes unique() return
     * null and getText() throw; that is swallowed and the original name stays.
     */
    public static List<ServerCategory> queryCategory() {
        checkMainThread("queryCategory");
        // Locale.getLanguage gives the bare language code such as fr, without region, so
        // translations are matched per language only.
        String language = Locale.getDefault().getLanguage();
        LogUtils.Loge("DBG==category", language);
        if (sServerCategoryDao != null) {
            List<ServerCategory> category = sServerCategoryDao.queryBuilder().orderAsc(ServerCategoryDao.Properties.Sequence).list();
            for (ServerCategory item : category) {
                if (sServerLanguageDao != null) {
                    String text = null;
                    try {
                        text = sServerLanguageDao.queryBuilder().where(
                                ServerLanguageDao.Properties.Code.eq(item.getName()),
                                ServerLanguageDao.Properties.Language.eq(language)).unique().getText();
                    } catch (Exception e) {
                    }
                    if (!TextUtils.isEmpty(text)) {
                        // The name is changed on the loaded entity itself, so the returned object
                        // no longer carries the code it was looked up by.
                        item.setName(text);
                    }
                }
            }
            return category;
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * When isShowPaintedPic is true, templates with IsPainted 2 are excluded. Rows are ordered
     * newest ActiveTime first, with ties broken by ascending Weight. Any failure gives an empty
     * list.
     */
    public static List<ImgInfo> queryTemplateList(int offset, int limit, String categoryId,boolean isShowPaintedPic) {
        try {
            checkMainThread("queryTemplateList");
            if (sImgInfoDao != null) {
                QueryBuilder<ImgInfo> builder = sImgInfoDao.queryBuilder();
                if (isShowPaintedPic){
                    builder.where(
                            ImgInfoDao.Properties.IsHide.eq(false),
                            ImgInfoDao.Properties.IsPainted.notEq(2),
                            ImgInfoDao.Properties.Category.eq(categoryId));
                }else {
                    builder.where(
                            ImgInfoDao.Properties.IsHide.eq(false),
                            ImgInfoDao.Properties.Category.eq(categoryId));
                }
                // Two sort keys: newest ActiveTime first, then lower Weight first among equal
                // times, so two items with the same time and weights 3 and 1 come out 1 then 3.
                builder.orderDesc(ImgInfoDao.Properties.ActiveTime);
                builder.orderAsc(ImgInfoDao.Properties.Weight);
                return builder.offset(offset).limit(limit).list();
            } else {
                return new ArrayList<>();
            }
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    /**
     * Pages visible templates for a category. For one category, templates are joined to
     * ServerRelation rows (Id to TemplateId) with that CategoryId. If that page has fewer than
     * limit rows, queryTemplateList with the same offset and limit is appended, matching the
     * template's own Category column, so limit 20 with 12 joined rows can return up to 32. With
     * isAllType the category is ignored and type_0 templates are paged instead, with failures
     * giving an empty list. isShowPaintedPic true leaves out IsPainted 2.
     */
    public static List<ImgInfo> queryServerImg(int offset, int limit, String typeId, boolean isAllType,boolean isShowPaintedPic) {
        checkMainThread("queryServerImg");
        if (sImgInfoDao != null) {
            if (!isAllType) {
                QueryBuilder<ImgInfo> builder = sImgInfoDao.queryBuilder().where(ImgInfoDao.Properties.IsHide.eq(false));
                builder.orderDesc(ImgInfoDao.Properties.ActiveTime);
                builder.orderAsc(ImgInfoDao.Properties.Weight);
                builder.join(ImgInfoDao.Properties.Id, ServerRelation.class, ServerRelationDao.Properties.TemplateId).where(ServerRelationDao.Properties.CategoryId.eq(typeId));
                List<ImgInfo> list = new LinkedList<>();
                if (isShowPaintedPic){
                    list.addAll(builder.where(ImgInfoDao.Properties.IsPainted.notEq(2)).offset(offset).limit(limit).list());
                }else {
                    list.addAll(builder.offset(offset).limit(limit).list());
                }
                if (list.size() < limit) {
                    list.addAll(queryTemplateList(offset, limit, typeId,isShowPaintedPic));
                    return list;
                } else {
                    return list;
                }
            } else {
                List<ImgInfo> list = new ArrayList<>();
                try {
                    QueryBuilder<ImgInfo> builder = sImgInfoDao.queryBuilder();
                    if (isShowPaintedPic){
                        builder.where(
                                ImgInfoDao.Properties.IsHide.eq(false),
                                ImgInfoDao.Properties.IsPainted.notEq(2),
                                ImgInfoDao.Properties.TypeId.eq("type_0"));
                    }else {
                        builder.where(
                                ImgInfoDao.Properties.IsHide.eq(false),
                                ImgInfoDao.Properties.TypeId.eq("type_0"));
                    }
                    builder.orderDesc(ImgInfoDao.Properties.ActiveTime);
                    builder.orderAsc(ImgInfoDao.Properties.Weight);
                    list = builder.offset(offset).limit(limit).list();
                } catch (Exception e) {
                    LogUtils.Loge("DBG==updateCategoryQuery", e.getMessage());
                }
                return list;
            }
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * Every template row of every type, hidden ones included; empty before init.
     */
    public static List<ImgInfo> queryAllTemplate(){
        if (sImgInfoDao != null) {
            return sImgInfoDao.queryBuilder().list();
        }
        return new ArrayList<>();
    }

    // intentionally a no-op
    private static void checkMainThread(String methodName) {
    }
}
