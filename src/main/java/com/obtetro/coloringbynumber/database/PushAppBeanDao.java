/*
 * Maps PushAppBean objects to the PUSH_APP_BEAN SQLite table through greenDAO's AbstractDao.
 * createTable and dropTable manage the schema. The two bindValues overloads copy an entity into a
 * prepared statement, and readKey plus both readEntity overloads turn a cursor row back into an
 * entity. Every method addresses columns by position, so the ordinals in Properties, the schema
 * string, the binders and the readers must stay in the same order. The id is a nullable Long: an
 * entity without one gets a row id from SQLite on insert, which updateKeyAfterInsert writes back.
 * The entity's pushPicture list has no column and is never read or written here.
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
 * DAO for table "PUSH_APP_BEAN".
 */
public class PushAppBeanDao extends AbstractDao<PushAppBean, Long> {

    public static final String TABLENAME = "PUSH_APP_BEAN";

    /**
     * Properties of entity PushAppBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The id property uses the boxed Long type, so a missing id can be null. Ordinal 0 maps to
         * bind index 1 and to cursor position offset+0.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property AppId = new Property(1, String.class, "appId", false, "APP_ID");
        public final static Property ApkUrl = new Property(2, String.class, "apkUrl", false, "APK_URL");
        /**
         * isActivate, updateTime, clickTimes and staleDays are primitives and so map to NOT NULL
         * columns; every other property is nullable TEXT.
         */
        public final static Property IsActivate = new Property(3, boolean.class, "isActivate", false, "IS_ACTIVATE");
        public final static Property Version = new Property(4, String.class, "version", false, "VERSION");
        public final static Property PackageName = new Property(5, String.class, "packageName", false, "PACKAGE_NAME");
        public final static Property IsFinishFlag = new Property(6, String.class, "isFinishFlag", false, "IS_FINISH_FLAG");
        public final static Property DialogPicture = new Property(7, String.class, "dialogPicture", false, "DIALOG_PICTURE");
        public final static Property UpdateTime = new Property(8, long.class, "updateTime", false, "UPDATE_TIME");
        public final static Property ClickTimes = new Property(9, int.class, "clickTimes", false, "CLICK_TIMES");
        public final static Property StaleDays = new Property(10, int.class, "staleDays", false, "STALE_DAYS");
        public final static Property PushIcon = new Property(11, String.class, "pushIcon", false, "PUSH_ICON");
    }


    /**
     * Builds the DAO from configuration alone, without an owning session.
     */
    public PushAppBeanDao(DaoConfig config) {
        super(config);
    }

    /**
     * Also passes the owning DaoSession on to AbstractDao.
     */
    public PushAppBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement gains IF NOT EXISTS, so it does nothing when the
        // table is already present.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id has no NOT NULL constraint, which matches the nullable Long key. Columns must follow
        // Property ordinals 0 to 11.
        db.execSQL("CREATE TABLE " + constraint + "\"PUSH_APP_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"APP_ID\" TEXT," + // 1: appId
                "\"APK_URL\" TEXT," + // 2: apkUrl
                "\"IS_ACTIVATE\" INTEGER NOT NULL ," + // 3: isActivate
                "\"VERSION\" TEXT," + // 4: version
                "\"PACKAGE_NAME\" TEXT," + // 5: packageName
                "\"IS_FINISH_FLAG\" TEXT," + // 6: isFinishFlag
                "\"DIALOG_PICTURE\" TEXT," + // 7: dialogPicture
                "\"UPDATE_TIME\" INTEGER NOT NULL ," + // 8: updateTime
                "\"CLICK_TIMES\" INTEGER NOT NULL ," + // 9: clickTimes
                "\"STALE_DAYS\" INTEGER NOT NULL ," + // 10: staleDays
                "\"PUSH_ICON\" TEXT);"); // 11: pushIcon
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes execSQL fail; true makes that case a
        // no-op.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PUSH_APP_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PushAppBean entity) {
        // The statement is reused, so bindings are cleared first. Each null field skipped below
        // then stays NULL instead of keeping the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves index 1 unbound, so the insert supplies NULL to the INTEGER PRIMARY KEY
        // AUTOINCREMENT column and SQLite picks the next row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String appId = entity.getAppId();
        if (appId != null) {
            stmt.bindString(2, appId);
        }

        String apkUrl = entity.getApkUrl();
        if (apkUrl != null) {
            stmt.bindString(3, apkUrl);
        }
        // The boolean is stored as 1 or 0; readEntity turns any non-zero value back into true.
        stmt.bindLong(4, entity.getIsActivate() ? 1L : 0L);

        String version = entity.getVersion();
        if (version != null) {
            stmt.bindString(5, version);
        }

        String packageName = entity.getPackageName();
        if (packageName != null) {
            stmt.bindString(6, packageName);
        }

        String isFinishFlag = entity.getIsFinishFlag();
        if (isFinishFlag != null) {
            stmt.bindString(7, isFinishFlag);
        }

        String dialogPicture = entity.getDialogPicture();
        if (dialogPicture != null) {
            stmt.bindString(8, dialogPicture);
        }
        // Primitive fields are bound unconditionally. For example, a bean built with the
        // no-argument constructor binds 0 for update time, click count and stale days.
        stmt.bindLong(9, entity.getUpdateTime());
        stmt.bindLong(10, entity.getClickTimes());
        stmt.bindLong(11, entity.getStaleDays());

        String pushIcon = entity.getPushIcon();
        if (pushIcon != null) {
            stmt.bindString(12, pushIcon);
        }
    }

    /**
     * Applies the same mapping as the DatabaseStatement overload, but for the platform
     * SQLiteStatement. Both overloads must change together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, PushAppBean entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String appId = entity.getAppId();
        if (appId != null) {
            stmt.bindString(2, appId);
        }

        String apkUrl = entity.getApkUrl();
        if (apkUrl != null) {
            stmt.bindString(3, apkUrl);
        }
        stmt.bindLong(4, entity.getIsActivate() ? 1L : 0L);

        String version = entity.getVersion();
        if (version != null) {
            stmt.bindString(5, version);
        }

        String packageName = entity.getPackageName();
        if (packageName != null) {
            stmt.bindString(6, packageName);
        }

        String isFinishFlag = entity.getIsFinishFlag();
        if (isFinishFlag != null) {
            stmt.bindString(7, isFinishFlag);
        }

        String dialogPicture = entity.getDialogPicture();
        if (dialogPicture != null) {
            stmt.bindString(8, dialogPicture);
        }
        stmt.bindLong(9, entity.getUpdateTime());
        stmt.bindLong(10, entity.getClickTimes());
        stmt.bindLong(11, entity.getStaleDays());

        String pushIcon = entity.getPushIcon();
        if (pushIcon != null) {
            stmt.bindString(12, pushIcon);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null for a NULL _id column, in line with the nullable key type.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public PushAppBean readEntity(Cursor cursor, int offset) {
        // Fills the all-fields constructor in column order. That constructor does not set
        // pushPicture, so the list stays null on entities loaded this way.
        PushAppBean entity = new PushAppBean( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // appId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // apkUrl
                cursor.getShort(offset + 3) != 0, // isActivate
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // version
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // packageName
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // isFinishFlag
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // dialogPicture
                cursor.getLong(offset + 8), // updateTime
                cursor.getInt(offset + 9), // clickTimes
                cursor.getInt(offset + 10), // staleDays
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11) // pushIcon
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, PushAppBean entity, int offset) {
        // Overwrites every stored field of an existing entity in place, using the same positions
        // as the constructor path. pushPicture is left as it was.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAppId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setApkUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIsActivate(cursor.getShort(offset + 3) != 0);
        entity.setVersion(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPackageName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIsFinishFlag(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDialogPicture(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setUpdateTime(cursor.getLong(offset + 8));
        entity.setClickTimes(cursor.getInt(offset + 9));
        entity.setStaleDays(cursor.getInt(offset + 10));
        entity.setPushIcon(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final Long updateKeyAfterInsert(PushAppBean entity, long rowId) {
        // Writes the row id chosen by SQLite back into the entity and returns it as the key, so a
        // bean inserted with a null id ends up with its assigned id.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(PushAppBean entity) {
        // A null entity yields a null key instead of throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PushAppBean entity) {
        // An entity counts as keyed only when its id is set. For example, a bean built with the
        // no-argument constructor reports false until it has been inserted.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Reports to AbstractDao that entities of this type can be modified in place.
        return true;
    }

}
