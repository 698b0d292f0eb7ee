/*
 * Maps the app-wide settings and counters held in PainByNumberInfoBean to and from one SQLite
 * table through greenDAO's AbstractDao. createTable and dropTable manage the schema. The two
 * bindValues overloads write an entity's fields into a prepared statement, and readKey and the two
 * readEntity overloads rebuild an entity from a cursor row. All of them rely on one fixed column
 * order, given by the ordinals in Properties, so a field that is added or moved must change the
 * schema string, both binders and both readers together. The key is a primitive long, so every
 * entity always carries an id, and the row id chosen on insert is written back into it.
 */
package com.obtetro.coloringbynumber.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "PAIN_BY_NUMBER_INFO_BEAN".
 */
public class PainByNumberInfoBeanDao extends AbstractDao<PainByNumberInfoBean, Long> {

    /**
     * This name must match the quoted table name used in createTable and dropTable, since those
     * build their SQL from their own literal rather than from this constant.
     */
    public static final String TABLENAME = "PAIN_BY_NUMBER_INFO_BEAN";

    /**
     * Properties of entity PainByNumberInfoBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property holds the column ordinal, Java type, field name, primary-key flag and
         * column name. The ordinal is the cursor position relative to offset in readEntity and is
         * one less than the bind index in bindValues.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property IsUserSubscription = new Property(1, boolean.class, "isUserSubscription", false, "IS_USER_SUBSCRIPTION");
        public final static Property UserType = new Property(2, int.class, "userType", false, "USER_TYPE");
        public final static Property EditHintCount = new Property(3, int.class, "editHintCount", false, "EDIT_HINT_COUNT");
        public final static Property ToolWandCount = new Property(4, int.class, "toolWandCount", false, "TOOL_WAND_COUNT");
        public final static Property ToolBrushCount = new Property(5, int.class, "toolBrushCount", false, "TOOL_BRUSH_COUNT");
        public final static Property DownLoadJsonTime = new Property(6, long.class, "downLoadJsonTime", false, "DOWN_LOAD_JSON_TIME");
        public final static Property InitAppCount = new Property(7, int.class, "initAppCount", false, "INIT_APP_COUNT");
        public final static Property DisplaySubscriptionCount = new Property(8, int.class, "displaySubscriptionCount", false, "DISPLAY_SUBSCRIPTION_COUNT");
        public final static Property InterstitialIntervalTime = new Property(9, int.class, "interstitialIntervalTime", false, "INTERSTITIAL_INTERVAL_TIME");
        public final static Property IsPurchaseNoAd = new Property(10, boolean.class, "isPurchaseNoAd", false, "IS_PURCHASE_NO_AD");
        public final static Property An_InterstitialActiveInterval_100 = new Property(11, int.class, "an_InterstitialActiveInterval_100", false, "AN__INTERSTITIAL_ACTIVE_INTERVAL_100");
        public final static Property FinishTemplatePaintCount = new Property(12, int.class, "finishTemplatePaintCount", false, "FINISH_TEMPLATE_PAINT_COUNT");
        public final static Property IsFirstShowShareSocialWindow = new Property(13, boolean.class, "isFirstShowShareSocialWindow", false, "IS_FIRST_SHOW_SHARE_SOCIAL_WINDOW");
        public final static Property IsFirstShowRateUsWindow = new Property(14, boolean.class, "isFirstShowRateUsWindow", false, "IS_FIRST_SHOW_RATE_US_WINDOW");
        /**
         * The two date fields are the only String columns and the only nullable ones; every other
         * column is declared NOT NULL in createTable.
         */
        public final static Property DownLoadNetDataDate = new Property(15, String.class, "downLoadNetDataDate", false, "DOWN_LOAD_NET_DATA_DATE");
        public final static Property DownLoadTestDataDate = new Property(16, String.class, "downLoadTestDataDate", false, "DOWN_LOAD_TEST_DATA_DATE");
    }


    /**
     * Builds the DAO from configuration alone, without an owning session.
     */
    public PainByNumberInfoBeanDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Also passes the owning DaoSession on to AbstractDao.
     */
    public PainByNumberInfoBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS
        // "PAIN_BY_NUMBER_INFO_BEAN" (...), so running it when the table already exists does
        // nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns must appear in Property ordinal order 0 to 16, because the binders and readers
        // address them by position, not by name.
        db.execSQL("CREATE TABLE " + constraint + "\"PAIN_BY_NUMBER_INFO_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL ," + // 0: id
                "\"IS_USER_SUBSCRIPTION\" INTEGER NOT NULL ," + // 1: isUserSubscription
                "\"USER_TYPE\" INTEGER NOT NULL ," + // 2: userType
                "\"EDIT_HINT_COUNT\" INTEGER NOT NULL ," + // 3: editHintCount
                "\"TOOL_WAND_COUNT\" INTEGER NOT NULL ," + // 4: toolWandCount
                "\"TOOL_BRUSH_COUNT\" INTEGER NOT NULL ," + // 5: toolBrushCount
                "\"DOWN_LOAD_JSON_TIME\" INTEGER NOT NULL ," + // 6: downLoadJsonTime
                "\"INIT_APP_COUNT\" INTEGER NOT NULL ," + // 7: initAppCount
                "\"DISPLAY_SUBSCRIPTION_COUNT\" INTEGER NOT NULL ," + // 8: displaySubscriptionCount
                "\"INTERSTITIAL_INTERVAL_TIME\" INTEGER NOT NULL ," + // 9: interstitialIntervalTime
                "\"IS_PURCHASE_NO_AD\" INTEGER NOT NULL ," + // 10: isPurchaseNoAd
                "\"AN__INTERSTITIAL_ACTIVE_INTERVAL_100\" INTEGER NOT NULL ," + // 11: an_InterstitialActiveInterval_100
                "\"FINISH_TEMPLATE_PAINT_COUNT\" INTEGER NOT NULL ," + // 12: finishTemplatePaintCount
                "\"IS_FIRST_SHOW_SHARE_SOCIAL_WINDOW\" INTEGER NOT NULL ," + // 13: isFirstShowShareSocialWindow
                "\"IS_FIRST_SHOW_RATE_US_WINDOW\" INTEGER NOT NULL ," + // 14: isFirstShowRateUsWindow
                "\"DOWN_LOAD_NET_DATA_DATE\" TEXT," + // 15: downLoadNetDataDate
                "\"DOWN_LOAD_TEST_DATA_DATE\" TEXT);"); // 16: downLoadTestDataDate
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL fail; true turns
        // that case into a no-op.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PAIN_BY_NUMBER_INFO_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PainByNumberInfoBean entity) {
        // The statement is reused across entities, so bindings are cleared first. Otherwise a null
        // date below would leave the previous entity's string bound instead of NULL.
        stmt.clearBindings();
        // Bind indices are one-based, so property ordinal n goes to index n+1. The id is always
        // bound because the field is a primitive long.
        stmt.bindLong(1, entity.getId());
        // Booleans are stored as INTEGER 1 or 0, which matches the getShort(...) != 0 reads in
        // readEntity.
        stmt.bindLong(2, entity.getIsUserSubscription() ? 1L: 0L);
        stmt.bindLong(3, entity.getUserType());
        stmt.bindLong(4, entity.getEditHintCount());
        stmt.bindLong(5, entity.getToolWandCount());
        stmt.bindLong(6, entity.getToolBrushCount());
        stmt.bindLong(7, entity.getDownLoadJsonTime());
        stmt.bindLong(8, entity.getInitAppCount());
        stmt.bindLong(9, entity.getDisplaySubscriptionCount());
        stmt.bindLong(10, entity.getInterstitialIntervalTime());
        stmt.bindLong(11, entity.getIsPurchaseNoAd() ? 1L: 0L);
        stmt.bindLong(12, entity.getAn_InterstitialActiveInterval_100());
        stmt.bindLong(13, entity.getFinishTemplatePaintCount());
        stmt.bindLong(14, entity.getIsFirstShowShareSocialWindow() ? 1L: 0L);
        stmt.bindLong(15, entity.getIsFirstShowRateUsWindow() ? 1L: 0L);
 
        // A null date is skipped rather than bound, so its cleared slot is written as NULL.
        String downLoadNetDataDate = entity.getDownLoadNetDataDate();
        if (downLoadNetDataDate != null) {
            stmt.bindString(16, downLoadNetDataDate);
        }
 
        String downLoadTestDataDate = entity.getDownLoadTestDataDate();
        if (downLoadTestDataDate != null) {
            stmt.bindString(17, downLoadTestDataDate);
        }
    }

    /**
     * Applies the same mapping as the DatabaseStatement overload, but for the platform
     * SQLiteStatement. The two overloads must be kept identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, PainByNumberInfoBean entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getIsUserSubscription() ? 1L: 0L);
        stmt.bindLong(3, entity.getUserType());
        stmt.bindLong(4, entity.getEditHintCount());
        stmt.bindLong(5, entity.getToolWandCount());
        stmt.bindLong(6, entity.getToolBrushCount());
        stmt.bindLong(7, entity.getDownLoadJsonTime());
        stmt.bindLong(8, entity.getInitAppCount());
        stmt.bindLong(9, entity.getDisplaySubscriptionCount());
        stmt.bindLong(10, entity.getInterstitialIntervalTime());
        stmt.bindLong(11, entity.getIsPurchaseNoAd() ? 1L: 0L);
        stmt.bindLong(12, entity.getAn_InterstitialActiveInterval_100());
        stmt.bindLong(13, entity.getFinishTemplatePaintCount());
        stmt.bindLong(14, entity.getIsFirstShowShareSocialWindow() ? 1L: 0L);
        stmt.bindLong(15, entity.getIsFirstShowRateUsWindow() ? 1L: 0L);
 
        String downLoadNetDataDate = entity.getDownLoadNetDataDate();
        if (downLoadNetDataDate != null) {
            stmt.bindString(16, downLoadNetDataDate);
        }
 
        String downLoadTestDataDate = entity.getDownLoadTestDataDate();
        if (downLoadTestDataDate != null) {
            stmt.bindString(17, downLoadTestDataDate);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // No null check is needed because _id is declared NOT NULL and the key is a primitive
        // long. offset is where this entity's columns start in the cursor.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public PainByNumberInfoBean readEntity(Cursor cursor, int offset) {
        // Builds a fresh entity through the all-fields constructor, whose parameter order must
        // follow the column order. For example, with offset 0 the last argument reads column 16,
        // the second date.
        PainByNumberInfoBean entity = new PainByNumberInfoBean( //
            cursor.getLong(offset + 0), // id
            cursor.getShort(offset + 1) != 0, // isUserSubscription
            cursor.getInt(offset + 2), // userType
            cursor.getInt(offset + 3), // editHintCount
            cursor.getInt(offset + 4), // toolWandCount
            cursor.getInt(offset + 5), // toolBrushCount
            cursor.getLong(offset + 6), // downLoadJsonTime
            cursor.getInt(offset + 7), // initAppCount
            cursor.getInt(offset + 8), // displaySubscriptionCount
            cursor.getInt(offset + 9), // interstitialIntervalTime
            cursor.getShort(offset + 10) != 0, // isPurchaseNoAd
            cursor.getInt(offset + 11), // an_InterstitialActiveInterval_100
            cursor.getInt(offset + 12), // finishTemplatePaintCount
            cursor.getShort(offset + 13) != 0, // isFirstShowShareSocialWindow
            cursor.getShort(offset + 14) != 0, // isFirstShowRateUsWindow
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // downLoadNetDataDate
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16) // downLoadTestDataDate
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, PainByNumberInfoBean entity, int offset) {
        // Refills an existing entity in place instead of allocating a new one, using the same
        // column positions as the constructor path.
        entity.setId(cursor.getLong(offset + 0));
        entity.setIsUserSubscription(cursor.getShort(offset + 1) != 0);
        entity.setUserType(cursor.getInt(offset + 2));
        entity.setEditHintCount(cursor.getInt(offset + 3));
        entity.setToolWandCount(cursor.getInt(offset + 4));
        entity.setToolBrushCount(cursor.getInt(offset + 5));
        entity.setDownLoadJsonTime(cursor.getLong(offset + 6));
        entity.setInitAppCount(cursor.getInt(offset + 7));
        entity.setDisplaySubscriptionCount(cursor.getInt(offset + 8));
        entity.setInterstitialIntervalTime(cursor.getInt(offset + 9));
        entity.setIsPurchaseNoAd(cursor.getShort(offset + 10) != 0);
        entity.setAn_InterstitialActiveInterval_100(cursor.getInt(offset + 11));
        entity.setFinishTemplatePaintCount(cursor.getInt(offset + 12));
        entity.setIsFirstShowShareSocialWindow(cursor.getShort(offset + 13) != 0);
        entity.setIsFirstShowRateUsWindow(cursor.getShort(offset + 14) != 0);
        // A NULL column becomes Java null through the isNull check, so getString is only called on
        // non-NULL values.
        entity.setDownLoadNetDataDate(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setDownLoadTestDataDate(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(PainByNumberInfoBean entity, long rowId) {
        // Copies the row id SQLite assigned into the entity and returns it as the key, so the
        // caller sees the new id without reloading the row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(PainByNumberInfoBean entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PainByNumberInfoBean entity) {
        // On this DAO, hasKey throws for every entity, whatever its contents.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Reports to AbstractDao that entities of this type can be modified in place.
        return true;
    }
    
}
