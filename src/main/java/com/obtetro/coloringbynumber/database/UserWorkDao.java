/*
 * Maps UserWork objects to rows of the USER_WORK SQLite table through greenDAO's AbstractDao, with
 * a nullable Long id in the "_id" column as key. createTable and dropTable manage the schema. The
 * two bindValues overloads write an entity's 18 fields into a prepared statement by 1-based
 * parameter index, and readKey and both readEntity methods read them back from a cursor by 0-based
 * column, counted from a caller-given offset. Properties, the CREATE TABLE text, the bind indexes
 * and the cursor offsets must stay in step: each bind index is the property ordinal plus one.
 * After an insert, updateKeyAfterInsert writes the new row id back into the entity.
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
 *  Is a dao class for table "USER_WORK".
 * */
public class UserWorkDao extends AbstractDao<UserWork, Long> {

    /**
     * Must match the quoted table name inside the createTable and dropTable SQL strings.
     */
    public static final String TABLENAME = "USER_WORK";

    /**
     * Properties of entity UserWork.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, field name, primary-key flag and column name. Id is
         * the only property flagged as primary key, and each ordinal is the cursor column relative
         * to the read offset.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property TypeId = new Property(1, String.class, "typeId", false, "TYPE_ID");
        public final static Property PaintPathJson = new Property(2, String.class, "paintPathJson", false, "PAINT_PATH_JSON");
        public final static Property SvgFileName = new Property(3, String.class, "svgFileName", false, "SVG_FILE_NAME");
        /**
         * A primitive type such as long means the column is NOT NULL and is read without a null
         * check. Boxed Long and String properties may be null.
         */
        public final static Property PaintTime = new Property(4, long.class, "paintTime", false, "PAINT_TIME");
        /**
         * IsFinished is an int stored as it stands, not a boolean converted to 1/0 like IsHide.
         */
        public final static Property IsFinished = new Property(5, int.class, "isFinished", false, "IS_FINISHED");
        public final static Property FinishColorJson = new Property(6, String.class, "finishColorJson", false, "FINISH_COLOR_JSON");
        public final static Property ImgInfoId = new Property(7, long.class, "imgInfoId", false, "IMG_INFO_ID");
        public final static Property PaintProgress = new Property(8, float.class, "paintProgress", false, "PAINT_PROGRESS");
        /**
         * Boolean properties are stored in INTEGER columns as 1 or 0.
         */
        public final static Property IsHide = new Property(9, boolean.class, "isHide", false, "IS_HIDE");
        public final static Property Signature = new Property(10, String.class, "signature", false, "SIGNATURE");
        /**
         * ActiveTime is held as TEXT, not as a number like PaintTime.
         */
        public final static Property ActiveTime = new Property(11, String.class, "activeTime", false, "ACTIVE_TIME");
        public final static Property ThumbnailUrl = new Property(12, String.class, "thumbnailUrl", false, "THUMBNAIL_URL");
        public final static Property ContentUrl = new Property(13, String.class, "contentUrl", false, "CONTENT_URL");
        public final static Property IsRemotePic = new Property(14, boolean.class, "isRemotePic", false, "IS_REMOTE_PIC");
        public final static Property FinishPicUrl = new Property(15, String.class, "finishPicUrl", false, "FINISH_PIC_URL");
        public final static Property NeedSave = new Property(16, boolean.class, "needSave", false, "NEED_SAVE");
        public final static Property IsDelete = new Property(17, int.class, "isDelete", false, "IS_DELETE");
    }


    public UserWorkDao(DaoConfig config) {
        super(config);
    }
    
    public UserWorkDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement does not fail when the table already exists. The
        // trailing space keeps the SQL keywords separate.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // SVG_FILE_NAME is UNIQUE, so inserting a second row with the same non-null file name
        // fails with a constraint error. SQLite still allows many NULLs in that column.
        // AUTOINCREMENT keeps ids of deleted rows from being reused.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_WORK\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TYPE_ID\" TEXT," + // 1: typeId
                "\"PAINT_PATH_JSON\" TEXT," + // 2: paintPathJson
                "\"SVG_FILE_NAME\" TEXT UNIQUE ," + // 3: svgFileName
                "\"PAINT_TIME\" INTEGER NOT NULL ," + // 4: paintTime
                "\"IS_FINISHED\" INTEGER NOT NULL ," + // 5: isFinished
                "\"FINISH_COLOR_JSON\" TEXT," + // 6: finishColorJson
                "\"IMG_INFO_ID\" INTEGER NOT NULL ," + // 7: imgInfoId
                "\"PAINT_PROGRESS\" REAL NOT NULL ," + // 8: paintProgress
                "\"IS_HIDE\" INTEGER NOT NULL ," + // 9: isHide
                "\"SIGNATURE\" TEXT," + // 10: signature
                "\"ACTIVE_TIME\" TEXT," + // 11: activeTime
                "\"THUMBNAIL_URL\" TEXT," + // 12: thumbnailUrl
                "\"CONTENT_URL\" TEXT," + // 13: contentUrl
                "\"IS_REMOTE_PIC\" INTEGER NOT NULL ," + // 14: isRemotePic
                "\"FINISH_PIC_URL\" TEXT," + // 15: finishPicUrl
                "\"NEED_SAVE\" INTEGER NOT NULL ," + // 16: needSave
                "\"IS_DELETE\" INTEGER NOT NULL );"); // 17: isDelete
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // IF EXISTS avoids an error when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_WORK\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserWork entity) {
        // The statement may be reused, and null fields are skipped rather than bound. Without
        // clearing, a null field would keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();
 
        // When id is null, parameter 1 stays NULL, so an insert lets SQLite assign a fresh row id.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String typeId = entity.getTypeId();
        if (typeId != null) {
            stmt.bindString(2, typeId);
        }
 
        String paintPathJson = entity.getPaintPathJson();
        if (paintPathJson != null) {
            stmt.bindString(3, paintPathJson);
        }
 
        String svgFileName = entity.getSvgFileName();
        // A null file name binds NULL, which the UNIQUE constraint accepts any number of times.
        if (svgFileName != null) {
            stmt.bindString(4, svgFileName);
        }
        // Primitive fields are always bound, with no null check, matching their NOT NULL columns.
        stmt.bindLong(5, entity.getPaintTime());
        stmt.bindLong(6, entity.getIsFinished());
 
        String finishColorJson = entity.getFinishColorJson();
        if (finishColorJson != null) {
            stmt.bindString(7, finishColorJson);
        }
        stmt.bindLong(8, entity.getImgInfoId());
        // The float progress is widened to double because the statement has no float binder.
        stmt.bindDouble(9, entity.getPaintProgress());
        // true is stored as 1 and false as 0. readEntity turns them back with != 0.
        stmt.bindLong(10, entity.getIsHide() ? 1L: 0L);
 
        String signature = entity.getSignature();
        if (signature != null) {
            stmt.bindString(11, signature);
        }
 
        String activeTime = entity.getActiveTime();
        if (activeTime != null) {
            stmt.bindString(12, activeTime);
        }
 
        String thumbnailUrl = entity.getThumbnailUrl();
        if (thumbnailUrl != null) {
            stmt.bindString(13, thumbnailUrl);
        }
 
        String contentUrl = entity.getContentUrl();
        if (contentUrl != null) {
            stmt.bindString(14, contentUrl);
        }
        stmt.bindLong(15, entity.getIsRemotePic() ? 1L: 0L);
 
        String finishPicUrl = entity.getFinishPicUrl();
        if (finishPicUrl != null) {
            stmt.bindString(16, finishPicUrl);
        }
        stmt.bindLong(17, entity.getNeedSave() ? 1L: 0L);
        // isDelete is the last parameter, 18, matching ordinal 17.
        stmt.bindLong(18, entity.getIsDelete());
    }

    /**
     * Same binding order for Android's SQLiteStatement. Any column change has to be made in both
     * overloads.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, UserWork entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String typeId = entity.getTypeId();
        if (typeId != null) {
            stmt.bindString(2, typeId);
        }
 
        String paintPathJson = entity.getPaintPathJson();
        if (paintPathJson != null) {
            stmt.bindString(3, paintPathJson);
        }
 
        String svgFileName = entity.getSvgFileName();
        if (svgFileName != null) {
            stmt.bindString(4, svgFileName);
        }
        stmt.bindLong(5, entity.getPaintTime());
        stmt.bindLong(6, entity.getIsFinished());
 
        String finishColorJson = entity.getFinishColorJson();
        if (finishColorJson != null) {
            stmt.bindString(7, finishColorJson);
        }
        stmt.bindLong(8, entity.getImgInfoId());
        stmt.bindDouble(9, entity.getPaintProgress());
        stmt.bindLong(10, entity.getIsHide() ? 1L: 0L);
 
        String signature = entity.getSignature();
        if (signature != null) {
            stmt.bindString(11, signature);
        }
 
        String activeTime = entity.getActiveTime();
        if (activeTime != null) {
            stmt.bindString(12, activeTime);
        }
 
        String thumbnailUrl = entity.getThumbnailUrl();
        if (thumbnailUrl != null) {
            stmt.bindString(13, thumbnailUrl);
        }
 
        String contentUrl = entity.getContentUrl();
        if (contentUrl != null) {
            stmt.bindString(14, contentUrl);
        }
        stmt.bindLong(15, entity.getIsRemotePic() ? 1L: 0L);
 
        String finishPicUrl = entity.getFinishPicUrl();
        if (finishPicUrl != null) {
            stmt.bindString(16, finishPicUrl);
        }
        stmt.bindLong(17, entity.getNeedSave() ? 1L: 0L);
        stmt.bindLong(18, entity.getIsDelete());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Only column offset+0 is read. The offset lets a caller read this entity from a row where
        // its columns start later, for example at offset 3 the id comes from column 3.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public UserWork readEntity(Cursor cursor, int offset) {
        // Argument order must match the UserWork constructor. Column k comes from cursor index
        // offset+k, so with offset 2, typeId is read from index 3.
        UserWork entity = new UserWork( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // typeId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // paintPathJson
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // svgFileName
            cursor.getLong(offset + 4), // paintTime
            cursor.getInt(offset + 5), // isFinished
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // finishColorJson
            cursor.getLong(offset + 7), // imgInfoId
            cursor.getFloat(offset + 8), // paintProgress
            cursor.getShort(offset + 9) != 0, // isHide
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // signature
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // activeTime
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // thumbnailUrl
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // contentUrl
            cursor.getShort(offset + 14) != 0, // isRemotePic
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // finishPicUrl
            cursor.getShort(offset + 16) != 0, // needSave
            cursor.getInt(offset + 17) // isDelete
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, UserWork entity, int offset) {
        // Refills an existing instance in place, using the same offsets as the constructor form
        // above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTypeId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPaintPathJson(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSvgFileName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPaintTime(cursor.getLong(offset + 4));
        entity.setIsFinished(cursor.getInt(offset + 5));
        entity.setFinishColorJson(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setImgInfoId(cursor.getLong(offset + 7));
        entity.setPaintProgress(cursor.getFloat(offset + 8));
        entity.setIsHide(cursor.getShort(offset + 9) != 0);
        entity.setSignature(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setActiveTime(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setThumbnailUrl(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setContentUrl(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setIsRemotePic(cursor.getShort(offset + 14) != 0);
        entity.setFinishPicUrl(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setNeedSave(cursor.getShort(offset + 16) != 0);
        entity.setIsDelete(cursor.getInt(offset + 17));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(UserWork entity, long rowId) {
        // Stores the id SQLite produced for the inserted row, so later updates or deletes of this
        // object find its row. The same value is returned as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(UserWork entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(UserWork entity) {
        // Unlike getKey, this dereferences entity, so null input throws. A null id means the
        // object has no row yet.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao update existing rows for this entity.
        return true;
    }
    
}
