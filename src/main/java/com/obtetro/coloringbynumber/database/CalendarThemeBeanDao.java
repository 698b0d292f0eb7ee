package com.obtetro.coloringbynumber.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CALENDAR_THEME_BEAN".
 */
public class CalendarThemeBeanDao extends AbstractDao<CalendarThemeBean, Long> {

    public static final String TABLENAME = "CALENDAR_THEME_BEAN";

    /**
     * Properties of entity CalendarThemeBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Year = new Property(1, String.class, "year", false, "YEAR");
        public final static Property Month = new Property(2, String.class, "month", false, "MONTH");
        public final static Property TypeId = new Property(3, String.class, "typeId", false, "TYPE_ID");
        public final static Property BgAnimatorUrl = new Property(4, String.class, "bgAnimatorUrl", false, "BG_ANIMATOR_URL");
        public final static Property BgAnimatorIpadUrl = new Property(5, String.class, "bgAnimatorIpadUrl", false, "BG_ANIMATOR_IPAD_URL");
        public final static Property ThemeColor = new Property(6, String.class, "themeColor", false, "THEME_COLOR");
    }


    public CalendarThemeBeanDao(DaoConfig config) {
        super(config);
    }

    public CalendarThemeBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"CALENDAR_THEME_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"YEAR\" TEXT," + // 1: year
                "\"MONTH\" TEXT," + // 2: month
                "\"TYPE_ID\" TEXT," + // 3: typeId
                "\"BG_ANIMATOR_URL\" TEXT," + // 4: bgAnimatorUrl
                "\"BG_ANIMATOR_IPAD_URL\" TEXT," + // 5: bgAnimatorIpadUrl
                "\"THEME_COLOR\" TEXT);"); // 6: themeColor
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CALENDAR_THEME_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CalendarThemeBean entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String year = entity.getYear();
        if (year != null) {
            stmt.bindString(2, year);
        }

        String month = entity.getMonth();
        if (month != null) {
            stmt.bindString(3, month);
        }

        String typeId = entity.getTypeId();
        if (typeId != null) {
            stmt.bindString(4, typeId);
        }

        String bgAnimatorUrl = entity.getBgAnimatorUrl();
        if (bgAnimatorUrl != null) {
            stmt.bindString(5, bgAnimatorUrl);
        }

        String bgAnimatorIpadUrl = entity.getBgAnimatorIpadUrl();
        if (bgAnimatorIpadUrl != null) {
            stmt.bindString(6, bgAnimatorIpadUrl);
        }

        String themeColor = entity.getThemeColor();
        if (themeColor != null) {
            stmt.bindString(7, themeColor);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CalendarThemeBean entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String year = entity.getYear();
        if (year != null) {
            stmt.bindString(2, year);
        }

        String month = entity.getMonth();
        if (month != null) {
            stmt.bindString(3, month);
        }

        String typeId = entity.getTypeId();
        if (typeId != null) {
            stmt.bindString(4, typeId);
        }

        String bgAnimatorUrl = entity.getBgAnimatorUrl();
        if (bgAnimatorUrl != null) {
            stmt.bindString(5, bgAnimatorUrl);
        }

        String bgAnimatorIpadUrl = entity.getBgAnimatorIpadUrl();
        if (bgAnimatorIpadUrl != null) {
            stmt.bindString(6, bgAnimatorIpadUrl);
        }

        String themeColor = entity.getThemeColor();
        if (themeColor != null) {
            stmt.bindString(7, themeColor);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public CalendarThemeBean readEntity(Cursor cursor, int offset) {
        CalendarThemeBean entity = new CalendarThemeBean( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // year
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // month
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // typeId
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // bgAnimatorUrl
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // bgAnimatorIpadUrl
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // themeColor
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, CalendarThemeBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setYear(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMonth(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTypeId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setBgAnimatorUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setBgAnimatorIpadUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setThemeColor(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final Long updateKeyAfterInsert(CalendarThemeBean entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(CalendarThemeBean entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CalendarThemeBean entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
