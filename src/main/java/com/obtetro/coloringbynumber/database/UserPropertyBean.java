/*
 * Holds one row of user counters and settings as a plain mutable object. It has a no-argument
 * constructor, an all-fields constructor, and one getter and setter per field. UserPropertyBeanDao
 * below maps each of its 20 fields to a column of USER_PROPERTY_BEAN. The DAO builds instances
 * through the all-fields constructor when reading rows, and reads them back through the getters
 * when binding statements. Nothing here checks or stores values; callers change fields through
 * setters and pass the object to the DAO to save it.
 */
package com.obtetro.coloringbynumber.database;

/**
 * Entity mapped to table "USER_PROPERTY_BEAN".
 */
public class UserPropertyBean {

    /**
     * Boxed so it can be null, which the no-argument constructor leaves it as. The DAO binds
     * nothing for a null key on insert and then writes the new row id back through setId.
     */
    private Long _id;
    private int pic_taped;
    private int pic_opened;
    private int pic_finished;
    private int reward_watched;
    /**
     * The initializer of 1 survives only in objects made with the no-argument constructor. The
     * all-fields constructor and the DAO's readEntity both overwrite it, so a loaded row keeps
     * whatever value was saved, 0 included.
     */
    private int achievement_count=1;
    private int hint_used;
    private int wand_used;
    private int brush_used;
    private int app_opened;
    private int open_day;
    /**
     * Stored in a nullable TEXT column, so a null here survives a save and reload as null.
     */
    private java.lang.String open_date;
    private int hint_acquired;
    private int wand_acquired;
    private int brush_acquired;
    private int content_test;
    /**
     * Like open_date and update_type, a nullable string that the DAO binds only when it is
     * non-null.
     */
    private java.lang.String abt_segment;
    private java.lang.String update_type;
    private int tapGiftCount;
    private int kouzhao_activity_state;

    /**
     * Gives a fresh record: every int counter starts at 0 except achievement_count, which starts
     * at 1, while the id and all three strings start as null.
     */
    public UserPropertyBean() {
    }

    /**
     * Parameter order matches the DAO's column order, from ordinal 0 (_id) to 19
     * (kouzhao_activity_state). readEntity passes cursor values in exactly this order, so adding,
     * removing or reordering a parameter means changing readEntity to match. Every field,
     * achievement_count included, is taken from the arguments.
     */
    public UserPropertyBean(Long _id, int pic_taped, int pic_opened, int pic_finished, int reward_watched, int achievement_count, int hint_used, int wand_used, int brush_used, int app_opened, int open_day, java.lang.String open_date, int hint_acquired, int wand_acquired, int brush_acquired, int content_test, java.lang.String abt_segment, java.lang.String update_type, int tapGiftCount, int kouzhao_activity_state) {
        this._id = _id;
        this.pic_taped = pic_taped;
        this.pic_opened = pic_opened;
        this.pic_finished = pic_finished;
        this.reward_watched = reward_watched;
        this.achievement_count = achievement_count;
        this.hint_used = hint_used;
        this.wand_used = wand_used;
        this.brush_used = brush_used;
        this.app_opened = app_opened;
        this.open_day = open_day;
        this.open_date = open_date;
        this.hint_acquired = hint_acquired;
        this.wand_acquired = wand_acquired;
        this.brush_acquired = brush_acquired;
        this.content_test = content_test;
        this.abt_segment = abt_segment;
        this.update_type = update_type;
        this.tapGiftCount = tapGiftCount;
        this.kouzhao_activity_state = kouzhao_activity_state;
    }



    /**
     * Named getId/setId rather than after _id; the DAO uses this pair to read and bind the key and
     * to store the row id after an insert.
     */
    public Long getId() {
        return _id;
    }

    public void setId(Long id) {
        this._id = id;
    }

    public int getPic_opened() {
        return pic_opened;
    }

    public void setPic_opened(int pic_opened) {
        this.pic_opened = pic_opened;
    }

    public int getPic_finished() {
        return pic_finished;
    }

    public void setPic_finished(int pic_finished) {
        this.pic_finished = pic_finished;
    }

    public int getReward_watched() {
        return reward_watched;
    }

    public void setReward_watched(int reward_watched) {
        this.reward_watched = reward_watched;
    }

    public int getHint_used() {
        return hint_used;
    }

    public void setHint_used(int hint_used) {
        this.hint_used = hint_used;
    }

    public int getApp_opened() {
        return app_opened;
    }

    public void setApp_opened(int app_opened) {
        this.app_opened = app_opened;
    }

    /**
     * Returns 1 for a fresh object from the no-argument constructor, not 0.
     */
    public int getAchievement_count() {
        return achievement_count;
    }

    public void setAchievement_count(int achievement_count) {
        this.achievement_count = achievement_count;
    }

    public int getOpen_day() {
        return open_day;
    }

    public void setOpen_day(int open_day) {
        this.open_day = open_day;
    }

    public java.lang.String getOpen_date() {
        return open_date;
    }

    public void setOpen_date(java.lang.String open_date) {
        this.open_date = open_date;
    }

    public int getHint_acquired() {
        return hint_acquired;
    }

    public void setHint_acquired(int hint_acquired) {
        this.hint_acquired = hint_acquired;
    }

    public int getPic_taped() {
        return pic_taped;
    }

    public void setPic_taped(int pic_taped) {
        this.pic_taped = pic_taped;
    }

    public int getContent_test() {
        return content_test;
    }

    public void setContent_test(int content_test) {
        this.content_test = content_test;
    }

    public java.lang.String getAbt_segment() {
        return abt_segment;
    }

    public void setAbt_segment(java.lang.String abt_segment) {
        this.abt_segment = abt_segment;
    }

    public java.lang.String getUpdate_type() {
        return update_type;
    }

    public void setUpdate_type(java.lang.String update_type) {
        this.update_type = update_type;
    }

    public int getWand_acquired() {
        return wand_acquired;
    }

    public void setWand_acquired(int wand_acquired) {
        this.wand_acquired = wand_acquired;
    }

    public int getBrush_acquired() {
        return brush_acquired;
    }

    public void setBrush_acquired(int brush_acquired) {
        this.brush_acquired = brush_acquired;
    }

    public int getWand_used() {
        return wand_used;
    }

    public void setWand_used(int wand_used) {
        this.wand_used = wand_used;
    }

    public int getBrush_used() {
        return brush_used;
    }

    public void setBrush_used(int brush_used) {
        this.brush_used = brush_used;
    }

    public int getTapGiftCount() {
        return tapGiftCount;
    }

    public void setTapGiftCount(int tapGiftCount) {
        this.tapGiftCount = tapGiftCount;
    }

    public int getKouzhao_activity_state() {
        return kouzhao_activity_state;
    }

    public void setKouzhao_activity_state(int kouzhao_activity_state) {
        this.kouzhao_activity_state = kouzhao_activity_state;
    }
}
