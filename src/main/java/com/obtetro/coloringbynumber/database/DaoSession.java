package com.obtetro.coloringbynumber.database;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * {@inheritDoc}
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig imgInfoDaoConfig;
    private final DaoConfig userWorkDaoConfig;
    private final DaoConfig painByNumberInfoBeanDaoConfig;
    private final DaoConfig userPropertyBeanDaoConfig;
    private final DaoConfig pushAppBeanDaoConfig;
    private final DaoConfig holidayBeanDaoConfig;
    private final DaoConfig calendarThemeBeanDaoConfig;
    private final DaoConfig userWorkThemeBeanDaoConfig;
    private final DaoConfig stashPicDaoConfig;
    private final DaoConfig serverCategoryDaoConfig;
    private final DaoConfig serverRelationDaoConfig;
    private final DaoConfig serverLanguageDaoConfig;

    private final ImgInfoDao imgInfoDao;
    private final UserWorkDao userWorkDao;
    private final PainByNumberInfoBeanDao painByNumberInfoBeanDao;
    private final UserPropertyBeanDao userPropertyBeanDao;
    private final PushAppBeanDao pushAppBeanDao;
    private final HolidayBeanDao holidayBeanDao;
    private final CalendarThemeBeanDao calendarThemeBeanDao;
    private final UserWorkThemeBeanDao userWorkThemeBeanDao;
    private final StashPicDao stashPicDao;
    private final ServerCategoryDao serverCategoryDao;
    private final ServerRelationDao serverRelationDao;
    private final ServerLanguageDao serverLanguageDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        imgInfoDaoConfig = daoConfigMap.get(ImgInfoDao.class).clone();
        imgInfoDaoConfig.initIdentityScope(type);

        userWorkDaoConfig = daoConfigMap.get(UserWorkDao.class).clone();
        userWorkDaoConfig.initIdentityScope(type);

        painByNumberInfoBeanDaoConfig = daoConfigMap.get(PainByNumberInfoBeanDao.class).clone();
        painByNumberInfoBeanDaoConfig.initIdentityScope(type);

        userPropertyBeanDaoConfig = daoConfigMap.get(UserPropertyBeanDao.class).clone();
        userPropertyBeanDaoConfig.initIdentityScope(type);

        pushAppBeanDaoConfig = daoConfigMap.get(PushAppBeanDao.class).clone();
        pushAppBeanDaoConfig.initIdentityScope(type);

        holidayBeanDaoConfig = daoConfigMap.get(HolidayBeanDao.class).clone();
        holidayBeanDaoConfig.initIdentityScope(type);

        calendarThemeBeanDaoConfig = daoConfigMap.get(CalendarThemeBeanDao.class).clone();
        calendarThemeBeanDaoConfig.initIdentityScope(type);

        userWorkThemeBeanDaoConfig = daoConfigMap.get(UserWorkThemeBeanDao.class).clone();
        userWorkThemeBeanDaoConfig.initIdentityScope(type);

        stashPicDaoConfig = daoConfigMap.get(StashPicDao.class).clone();
        stashPicDaoConfig.initIdentityScope(type);

        serverCategoryDaoConfig = daoConfigMap.get(ServerCategoryDao.class).clone();
        serverCategoryDaoConfig.initIdentityScope(type);

        serverRelationDaoConfig = daoConfigMap.get(ServerRelationDao.class).clone();
        serverRelationDaoConfig.initIdentityScope(type);

        serverLanguageDaoConfig = daoConfigMap.get(ServerLanguageDao.class).clone();
        serverLanguageDaoConfig.initIdentityScope(type);

        imgInfoDao = new ImgInfoDao(imgInfoDaoConfig, this);
        userWorkDao = new UserWorkDao(userWorkDaoConfig, this);
        painByNumberInfoBeanDao = new PainByNumberInfoBeanDao(painByNumberInfoBeanDaoConfig, this);
        userPropertyBeanDao = new UserPropertyBeanDao(userPropertyBeanDaoConfig, this);
        pushAppBeanDao = new PushAppBeanDao(pushAppBeanDaoConfig, this);
        holidayBeanDao = new HolidayBeanDao(holidayBeanDaoConfig, this);
        calendarThemeBeanDao = new CalendarThemeBeanDao(calendarThemeBeanDaoConfig, this);
        userWorkThemeBeanDao = new UserWorkThemeBeanDao(userWorkThemeBeanDaoConfig, this);
        stashPicDao = new StashPicDao(stashPicDaoConfig, this);
        serverCategoryDao = new ServerCategoryDao(serverCategoryDaoConfig, this);
        serverRelationDao = new ServerRelationDao(serverRelationDaoConfig, this);
        serverLanguageDao = new ServerLanguageDao(serverLanguageDaoConfig, this);

        registerDao(ImgInfo.class, imgInfoDao);
        registerDao(UserWork.class, userWorkDao);
        registerDao(PainByNumberInfoBean.class, painByNumberInfoBeanDao);
        registerDao(UserPropertyBean.class, userPropertyBeanDao);
        registerDao(PushAppBean.class, pushAppBeanDao);
        registerDao(HolidayBean.class, holidayBeanDao);
        registerDao(CalendarThemeBean.class, calendarThemeBeanDao);
        registerDao(UserWorkThemeBean.class, userWorkThemeBeanDao);
        registerDao(StashPic.class, stashPicDao);
        registerDao(ServerCategory.class, serverCategoryDao);
        registerDao(ServerRelation.class, serverRelationDao);
        registerDao(ServerLanguage.class, serverLanguageDao);
    }

    public ImgInfoDao getImgInfoDao() {
        return imgInfoDao;
    }

    public UserWorkDao getUserWorkDao() {
        return userWorkDao;
    }

    public PainByNumberInfoBeanDao getPainByNumberInfoBeanDao() {
        return painByNumberInfoBeanDao;
    }

    public UserPropertyBeanDao getUserPropertyBeanDao() {
        return userPropertyBeanDao;
    }

    public PushAppBeanDao getPushAppBeanDao() {
        return pushAppBeanDao;
    }

    public CalendarThemeBeanDao getCalendarThemeBeanDao() {
        return calendarThemeBeanDao;
    }

    public UserWorkThemeBeanDao getUserWorkThemeBeanDao() {
        return userWorkThemeBeanDao;
    }

    public StashPicDao getStashPicDao() {
        return stashPicDao;
    }

    public ServerCategoryDao getServerCategoryDao() {
        return serverCategoryDao;
    }

    public ServerRelationDao getServerRelationDao() {
        return serverRelationDao;
    }

    public ServerLanguageDao getServerLanguageDao() {
        return serverLanguageDao;
    }
}
