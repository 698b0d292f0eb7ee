package com.obtetro.coloringbynumber.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 1;

    /**
     * Creates underlying database table using DAOs.
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        ImgInfoDao.createTable(db, ifNotExists);
        UserWorkDao.createTable(db, ifNotExists);
        PainByNumberInfoBeanDao.createTable(db, ifNotExists);
        UserPropertyBeanDao.createTable(db, ifNotExists);
        PushAppBeanDao.createTable(db, ifNotExists);
        HolidayBeanDao.createTable(db, ifNotExists);
        CalendarThemeBeanDao.createTable(db, ifNotExists);
        UserWorkThemeBeanDao.createTable(db, ifNotExists);
        StashPicDao.createTable(db, ifNotExists);
        ServerCategoryDao.createTable(db, ifNotExists);
        ServerRelationDao.createTable(db, ifNotExists);
        ServerLanguageDao.createTable(db, ifNotExists);
    }

    /**
     * Drops underlying database table using DAOs.
     */
    public static void dropAllTables(Database db, boolean ifExists) {
        ImgInfoDao.dropTable(db, ifExists);
        UserWorkDao.dropTable(db, ifExists);
        PainByNumberInfoBeanDao.dropTable(db, ifExists);
        UserPropertyBeanDao.dropTable(db, ifExists);
        PushAppBeanDao.dropTable(db, ifExists);
        HolidayBeanDao.dropTable(db, ifExists);
        CalendarThemeBeanDao.dropTable(db, ifExists);
        UserWorkThemeBeanDao.dropTable(db, ifExists);
        StashPicDao.dropTable(db, ifExists);
        ServerCategoryDao.dropTable(db, ifExists);
        ServerRelationDao.dropTable(db, ifExists);
        ServerLanguageDao.dropTable(db, ifExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(ImgInfoDao.class);
        registerDaoClass(UserWorkDao.class);
        registerDaoClass(PainByNumberInfoBeanDao.class);
        registerDaoClass(UserPropertyBeanDao.class);
        registerDaoClass(PushAppBeanDao.class);
        registerDaoClass(HolidayBeanDao.class);
        registerDaoClass(CalendarThemeBeanDao.class);
        registerDaoClass(UserWorkThemeBeanDao.class);
        registerDaoClass(StashPicDao.class);
        registerDaoClass(ServerCategoryDao.class);
        registerDaoClass(ServerRelationDao.class);
        registerDaoClass(ServerLanguageDao.class);
    }

    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)}
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, false);
        }
    }
}
