/*
 * Maps UserWorkThemeBean objects to the six-column USER_WORK_THEME_BEAN table through greenDAO's
 * AbstractDao, keyed by a nullable Long id in "_id". Writes go through bindValues, with each
 * parameter index equal to the property ordinal plus one. Reads go through readEntity, with cursor
 * columns counted from the caller's offset. THEME_IMG is UNIQUE, so two beans with the same
 * non-null image cannot both be inserted.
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
 *  Is a dao class for table "USER_WORK_THEME_BEAN".
 * */
public class UserWorkThemeBeanDao extends AbstractDao<UserWorkThemeBean, Long> {

    public static final String TABLENAME = "USER_WORK_THEME_BEAN";

    /**
     * Properties of entity UserWorkThemeBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Id is the only property flagged as primary key. Ordinals give each column's position
         * relative to the read offset.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ThemeUrl = new Property(1, String.class, "themeUrl", false, "THEME_URL");
        public final static Property ThemeImg = new Property(2, String.class, "themeImg", false, "THEME_IMG");
        public final static Property ThemeFlag = new Property(3, String.class, "themeFlag", false, "THEME_FLAG");
        public final static Property InsertTime = new Property(4, long.class, "insertTime", false, "INSERT_TIME");
        /**
         * NeedSave is an int column stored as it stands, with no boolean conversion.
         */
        public final static Property NeedSave = new Property(5, int.class, "needSave", false, "NEED_SAVE");
    }


    public UserWorkThemeBeanDao(DaoConfig config) {
        super(config);
    }
    
    public UserWorkThemeBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT prevents reuse of deleted ids. THEME_IMG UNIQUE rejects a duplicate
        // non-null image but still allows several NULLs.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_WORK_THEME_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"THEME_URL\" TEXT," + // 1: themeUrl
                "\"THEME_IMG\" TEXT UNIQUE ," + // 2: themeImg
                "\"THEME_FLAG\" TEXT," + // 3: themeFlag
                "\"INSERT_TIME\" INTEGER NOT NULL ," + // 4: insertTime
                "\"NEED_SAVE\" INTEGER NOT NULL );"); // 5: needSave
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_WORK_THEME_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserWorkThemeBean entity) {
        // Null fields are skipped rather than bound, so clearing first keeps a reused statement
        // from carrying over the previous bean's values.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so SQLite assigns a new row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String themeUrl = entity.getThemeUrl();
        if (themeUrl != null) {
            stmt.bindString(2, themeUrl);
        }
 
        String themeImg = entity.getThemeImg();
        if (themeImg != null) {
            stmt.bindString(3, themeImg);
        }
 
        String themeFlag = entity.getThemeFlag();
        if (themeFlag != null) {
            stmt.bindString(4, themeFlag);
        }
        stmt.bindLong(5, entity.getInsertTime());
        // The int needSave is widened to long for binding.
        stmt.bindLong(6, entity.getNeedSave());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserWorkThemeBean entity) {
        // Same binding order for Android's SQLiteStatement. Both overloads must be changed
        // together.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String themeUrl = entity.getThemeUrl();
        if (themeUrl != null) {
            stmt.bindString(2, themeUrl);
        }
 
        String themeImg = entity.getThemeImg();
        if (themeImg != null) {
            stmt.bindString(3, themeImg);
        }
 
        String themeFlag = entity.getThemeFlag();
        if (themeFlag != null) {
            stmt.bindString(4, themeFlag);
        }
        stmt.bindLong(5, entity.getInsertTime());
        stmt.bindLong(6, entity.getNeedSave());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Only the id column at offset+0 is read.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public UserWorkThemeBean readEntity(Cursor cursor, int offset) {
        // Arguments follow the six-argument constructor order. With offset 0, themeImg comes from
        // cursor column 2.
        UserWorkThemeBean entity = new UserWorkThemeBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // themeUrl
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // themeImg
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // themeFlag
            cursor.getLong(offset + 4), // insertTime
            cursor.getInt(offset + 5) // needSave
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, UserWorkThemeBean entity, int offset) {
        // Refreshes an existing bean in place, using the same column offsets as the constructor
        // form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setThemeUrl(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setThemeImg(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setThemeFlag(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setInsertTime(cursor.getLong(offset + 4));
        entity.setNeedSave(cursor.getInt(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(UserWorkThemeBean entity, long rowId) {
        // Writes the inserted row's id into the bean and returns it as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(UserWorkThemeBean entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(UserWorkThemeBean entity) {
        // Throws on a null bean, unlike getKey. A null id means the bean has not been inserted
        // yet.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
