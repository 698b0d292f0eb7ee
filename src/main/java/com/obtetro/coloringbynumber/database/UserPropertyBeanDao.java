/*
 * Maps UserPropertyBean objects to rows of the USER_PROPERTY_BEAN SQLite table by filling in
 * greenDAO's AbstractDao hooks for table creation, statement binding and cursor reading.
 * Properties fixes each field's ordinal and column name. The same order is used by createTable, by
 * the bind indices (ordinal plus one) and by the cursor offsets in readEntity, so all four must
 * change together. On writes the base class calls bindValues to fill a prepared statement from the
 * getters, then updateKeyAfterInsert to store the new row id in the object. On reads it calls
 * readKey and readEntity to build or refill objects from a cursor.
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
 * DAO for table "USER_PROPERTY_BEAN".
 */
public class UserPropertyBeanDao extends AbstractDao<UserPropertyBean, Long> {

    /**
     * Same name that createTable and dropTable spell in double quotes in their SQL; the three must
     * stay identical.
     */
    public static final String TABLENAME = "USER_PROPERTY_BEAN";

    /**
     * Properties of entity UserPropertyBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, property name, primary-key flag and column name. Id is
         * the only primary key; its property is named id but its column is _id. Ordinal 0 here is
         * the same position as cursor offset 0 in readEntity and bind index 1 in bindValues.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Pic_taped = new Property(1, int.class, "pic_taped", false, "PIC_TAPED");
        public final static Property Pic_opened = new Property(2, int.class, "pic_opened", false, "PIC_OPENED");
        public final static Property Pic_finished = new Property(3, int.class, "pic_finished", false, "PIC_FINISHED");
        public final static Property Reward_watched = new Property(4, int.class, "reward_watched", false, "REWARD_WATCHED");
        public final static Property Achievement_count = new Property(5, int.class, "achievement_count", false, "ACHIEVEMENT_COUNT");
        public final static Property Hint_used = new Property(6, int.class, "hint_used", false, "HINT_USED");
        public final static Property Wand_used = new Property(7, int.class, "wand_used", false, "WAND_USED");
        public final static Property Brush_used = new Property(8, int.class, "brush_used", false, "BRUSH_USED");
        public final static Property App_opened = new Property(9, int.class, "app_opened", false, "APP_OPENED");
        public final static Property Open_day = new Property(10, int.class, "open_day", false, "OPEN_DAY");
        /**
         * Open_date, Abt_segment and Update_type are the three String properties and map to
         * nullable TEXT columns; every int property maps to an INTEGER NOT NULL column.
         */
        public final static Property Open_date = new Property(11, String.class, "open_date", false, "OPEN_DATE");
        public final static Property Hint_acquired = new Property(12, int.class, "hint_acquired", false, "HINT_ACQUIRED");
        public final static Property Wand_acquired = new Property(13, int.class, "wand_acquired", false, "WAND_ACQUIRED");
        public final static Property Brush_acquired = new Property(14, int.class, "brush_acquired", false, "BRUSH_ACQUIRED");
        public final static Property Content_test = new Property(15, int.class, "content_test", false, "CONTENT_TEST");
        public final static Property Abt_segment = new Property(16, String.class, "abt_segment", false, "ABT_SEGMENT");
        public final static Property Update_type = new Property(17, String.class, "update_type", false, "UPDATE_TYPE");
        /**
         * Its column name splits the camel-case name at the word break (TAP_GIFT_COUNT). The other
         * columns upper-case the field name as it stands.
         */
        public final static Property TapGiftCount = new Property(18, int.class, "tapGiftCount", false, "TAP_GIFT_COUNT");
        public final static Property Kouzhao_activity_state = new Property(19, int.class, "kouzhao_activity_state", false, "KOUZHAO_ACTIVITY_STATE");
    }


    /**
     * Used without a session; the second constructor also hands a DaoSession to the base class.
     */
    public UserPropertyBeanDao(DaoConfig config) {
        super(config);
    }
    
    public UserPropertyBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The trailing space keeps the keyword apart from the quoted name. With true the SQL reads
        // CREATE TABLE IF NOT EXISTS "USER_PROPERTY_BEAN"; with false it reads CREATE TABLE
        // "USER_PROPERTY_BEAN", which fails if the table exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY, so in SQLite it is the rowid and gets a new value when a row
        // is inserted with a NULL key. Int fields are NOT NULL because a Java primitive has no
        // null. The three TEXT columns accept NULL, matching the null checks in bindValues.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_PROPERTY_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"PIC_TAPED\" INTEGER NOT NULL ," + // 1: pic_taped
                "\"PIC_OPENED\" INTEGER NOT NULL ," + // 2: pic_opened
                "\"PIC_FINISHED\" INTEGER NOT NULL ," + // 3: pic_finished
                "\"REWARD_WATCHED\" INTEGER NOT NULL ," + // 4: reward_watched
                "\"ACHIEVEMENT_COUNT\" INTEGER NOT NULL ," + // 5: achievement_count
                "\"HINT_USED\" INTEGER NOT NULL ," + // 6: hint_used
                "\"WAND_USED\" INTEGER NOT NULL ," + // 7: wand_used
                "\"BRUSH_USED\" INTEGER NOT NULL ," + // 8: brush_used
                "\"APP_OPENED\" INTEGER NOT NULL ," + // 9: app_opened
                "\"OPEN_DAY\" INTEGER NOT NULL ," + // 10: open_day
                "\"OPEN_DATE\" TEXT," + // 11: open_date
                "\"HINT_ACQUIRED\" INTEGER NOT NULL ," + // 12: hint_acquired
                "\"WAND_ACQUIRED\" INTEGER NOT NULL ," + // 13: wand_acquired
                "\"BRUSH_ACQUIRED\" INTEGER NOT NULL ," + // 14: brush_acquired
                "\"CONTENT_TEST\" INTEGER NOT NULL ," + // 15: content_test
                "\"ABT_SEGMENT\" TEXT," + // 16: abt_segment
                "\"UPDATE_TYPE\" TEXT," + // 17: update_type
                "\"TAP_GIFT_COUNT\" INTEGER NOT NULL ," + // 18: tapGiftCount
                "\"KOUZHAO_ACTIVITY_STATE\" INTEGER NOT NULL );"); // 19: kouzhao_activity_state
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, dropping a table that is not there makes execSQL fail; with it, the
        // statement does nothing in that case.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_PROPERTY_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserPropertyBean entity) {
        // greenDAO reuses prepared statements across entities. Clearing first makes any parameter
        // skipped below, such as a null id or null string, bind as NULL instead of keeping the
        // previous entity's value.
        stmt.clearBindings();
 
        // Bind indices are 1-based, one above each property's ordinal. Leaving index 1 unbound for
        // a null id inserts NULL into _id, so SQLite assigns the row id.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getPic_taped());
        stmt.bindLong(3, entity.getPic_opened());
        stmt.bindLong(4, entity.getPic_finished());
        stmt.bindLong(5, entity.getReward_watched());
        stmt.bindLong(6, entity.getAchievement_count());
        stmt.bindLong(7, entity.getHint_used());
        stmt.bindLong(8, entity.getWand_used());
        stmt.bindLong(9, entity.getBrush_used());
        stmt.bindLong(10, entity.getApp_opened());
        stmt.bindLong(11, entity.getOpen_day());
 
        // A null open_date is left unbound and so stays NULL after clearBindings; abt_segment and
        // update_type below follow the same rule.
        String open_date = entity.getOpen_date();
        if (open_date != null) {
            stmt.bindString(12, open_date);
        }
        stmt.bindLong(13, entity.getHint_acquired());
        stmt.bindLong(14, entity.getWand_acquired());
        stmt.bindLong(15, entity.getBrush_acquired());
        stmt.bindLong(16, entity.getContent_test());
 
        String abt_segment = entity.getAbt_segment();
        if (abt_segment != null) {
            stmt.bindString(17, abt_segment);
        }
 
        String update_type = entity.getUpdate_type();
        if (update_type != null) {
            stmt.bindString(18, update_type);
        }
        stmt.bindLong(19, entity.getTapGiftCount());
        stmt.bindLong(20, entity.getKouzhao_activity_state());
    }

    /**
     * Same column mapping as the DatabaseStatement overload above, written against Android's
     * SQLiteStatement; any change to columns or their order must be made in both.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, UserPropertyBean entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getPic_taped());
        stmt.bindLong(3, entity.getPic_opened());
        stmt.bindLong(4, entity.getPic_finished());
        stmt.bindLong(5, entity.getReward_watched());
        stmt.bindLong(6, entity.getAchievement_count());
        stmt.bindLong(7, entity.getHint_used());
        stmt.bindLong(8, entity.getWand_used());
        stmt.bindLong(9, entity.getBrush_used());
        stmt.bindLong(10, entity.getApp_opened());
        stmt.bindLong(11, entity.getOpen_day());
 
        String open_date = entity.getOpen_date();
        if (open_date != null) {
            stmt.bindString(12, open_date);
        }
        stmt.bindLong(13, entity.getHint_acquired());
        stmt.bindLong(14, entity.getWand_acquired());
        stmt.bindLong(15, entity.getBrush_acquired());
        stmt.bindLong(16, entity.getContent_test());
 
        String abt_segment = entity.getAbt_segment();
        if (abt_segment != null) {
            stmt.bindString(17, abt_segment);
        }
 
        String update_type = entity.getUpdate_type();
        if (update_type != null) {
            stmt.bindString(18, update_type);
        }
        stmt.bindLong(19, entity.getTapGiftCount());
        stmt.bindLong(20, entity.getKouzhao_activity_state());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns begin, so the key sits at offset
        // + 0. A NULL _id is returned as null rather than read as 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public UserPropertyBean readEntity(Cursor cursor, int offset) {
        // Column offset + i holds the property with ordinal i: with offset 0, open_date is read
        // from column 11, and with offset 20 from column 31. Values go to the all-fields
        // constructor by position, so this order must match its parameter list. Only the id and
        // the three strings are checked for NULL; the int columns are NOT NULL in the table.
        UserPropertyBean entity = new UserPropertyBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // pic_taped
            cursor.getInt(offset + 2), // pic_opened
            cursor.getInt(offset + 3), // pic_finished
            cursor.getInt(offset + 4), // reward_watched
            cursor.getInt(offset + 5), // achievement_count
            cursor.getInt(offset + 6), // hint_used
            cursor.getInt(offset + 7), // wand_used
            cursor.getInt(offset + 8), // brush_used
            cursor.getInt(offset + 9), // app_opened
            cursor.getInt(offset + 10), // open_day
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // open_date
            cursor.getInt(offset + 12), // hint_acquired
            cursor.getInt(offset + 13), // wand_acquired
            cursor.getInt(offset + 14), // brush_acquired
            cursor.getInt(offset + 15), // content_test
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // abt_segment
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // update_type
            cursor.getInt(offset + 18), // tapGiftCount
            cursor.getInt(offset + 19) // kouzhao_activity_state
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, UserPropertyBean entity, int offset) {
        // Refills an existing object in place with the same mapping as the other readEntity,
        // overwriting every field, including any id it already had.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPic_taped(cursor.getInt(offset + 1));
        entity.setPic_opened(cursor.getInt(offset + 2));
        entity.setPic_finished(cursor.getInt(offset + 3));
        entity.setReward_watched(cursor.getInt(offset + 4));
        entity.setAchievement_count(cursor.getInt(offset + 5));
        entity.setHint_used(cursor.getInt(offset + 6));
        entity.setWand_used(cursor.getInt(offset + 7));
        entity.setBrush_used(cursor.getInt(offset + 8));
        entity.setApp_opened(cursor.getInt(offset + 9));
        entity.setOpen_day(cursor.getInt(offset + 10));
        entity.setOpen_date(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setHint_acquired(cursor.getInt(offset + 12));
        entity.setWand_acquired(cursor.getInt(offset + 13));
        entity.setBrush_acquired(cursor.getInt(offset + 14));
        entity.setContent_test(cursor.getInt(offset + 15));
        entity.setAbt_segment(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setUpdate_type(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setTapGiftCount(cursor.getInt(offset + 18));
        entity.setKouzhao_activity_state(cursor.getInt(offset + 19));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(UserPropertyBean entity, long rowId) {
        // rowId is the id SQLite assigned to the inserted row. Storing it in the entity lets later
        // updates or deletes on the same object find that row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(UserPropertyBean entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(UserPropertyBean entity) {
        // Unlike getKey, this calls a method on the entity, so the entity must not be null; true
        // means the object already carries a row key.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class run its update operations on entities of this table.
        return true;
    }
    
}
