/*
 * Opens the greenDAO database and handles schema upgrades. On an upgrade it calls
 * DefineMigrationHelper.migrate with a listener and with the twelve DAO classes. The listener can
 * create or drop each of the same twelve tables, each guarded by the ifNotExists or ifExists flag
 * that migrate passes in.
 */
package com.obtetro.coloringbynumber.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.database.Database;

/**
 * @Description: 数据库版本更新的回调
 */
public class MySQLiteOpenHelper extends DaoMaster.OpenHelper {
    public MySQLiteOpenHelper(Context context, String name) {
        super(context, name);
    }

    public MySQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    /**
     * oldVersion and newVersion are not read, so the same full migration runs for every upgrade
     * step, whether 3 to 4 or 1 to 4. Android calls onUpgrade only when the stored version is
     * lower than the schema version.
     */
    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        // 数据库升级时利用 greendao 的迁移逻辑重新生成各表的字段
        DefineMigrationHelper.migrate(db, new DefineMigrationHelper.ReCreateAllTableListener() {
            @Override
            public void onCreateAllTables(Database db, boolean ifNotExists) {
                // This list, the drop list below and the class list passed to migrate currently
                // name the same twelve DAOs. A new entity must be added to all three to keep them
                // in step.
                UserPropertyBeanDao.createTable(db, ifNotExists);
                ImgInfoDao.createTable(db, ifNotExists);
                UserWorkDao.createTable(db, ifNotExists);
                PainByNumberInfoBeanDao.createTable(db, ifNotExists);
                PushAppBeanDao.createTable(db, ifNotExists);
                HolidayBeanDao.createTable(db, ifNotExists);
                CalendarThemeBeanDao.createTable(db, ifNotExists);
                UserWorkThemeBeanDao.createTable(db, ifNotExists);
                StashPicDao.createTable(db, ifNotExists);
                ServerRelationDao.createTable(db, ifNotExists);

                ServerLanguageDao.createTable(db, ifNotExists);
                ServerCategoryDao.createTable(db, ifNotExists);
            }

            @Override
            public void onDropAllTables(Database db, boolean ifExists) {
                // Each table is dropped with the ifExists flag passed in, so a table missing from
                // an older schema does not make the drop fail.
                UserPropertyBeanDao.dropTable(db, ifExists);
                ImgInfoDao.dropTable(db, ifExists);
                UserWorkDao.dropTable(db, ifExists);
                PainByNumberInfoBeanDao.dropTable(db, ifExists);
                PushAppBeanDao.dropTable(db, ifExists);
                HolidayBeanDao.dropTable(db, ifExists);
                CalendarThemeBeanDao.dropTable(db, ifExists);
                UserWorkThemeBeanDao.dropTable(db, ifExists);
                StashPicDao.dropTable(db, ifExists);
                ServerRelationDao.dropTable(db, ifExists);

                ServerLanguageDao.dropTable(db, ifExists);
                ServerCategoryDao.dropTable(db, ifExists);
            }

        }, ServerRelationDao.class, ServerLanguageDao.class, ServerCategoryDao.class, StashPicDao.class
                , UserPropertyBeanDao.class, ImgInfoDao.class, UserWorkDao.class
                , PainByNumberInfoBeanDao.class, PushAppBeanDao.class
                , HolidayBeanDao.class, CalendarThemeBeanDao.class, UserWorkThemeBeanDao.class);
    }
}
