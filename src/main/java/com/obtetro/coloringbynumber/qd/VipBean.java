/*
 * Mutable data holder for one ad-free offer: its label, duration text, a type code, a selection
 * flag, a position and a name. The position serves as the row index when the screen refreshes a
 * card and as the suffix of logged event names. VipSp prefixes every preferences key with the
 * name, so beans with equal names share progress and timers. toString feeds debug logging.
 */
package com.obtetro.coloringbynumber.qd;

public class VipBean {
    private String content;//描述
    private String time;
    private int dra;
    private int type;//0，模板 1，弹窗 2，全局
    private boolean isChoice;
    /**
     * Row index and tier selector: VipSp gives pos 2 a ten-video requirement and a one-day window,
     * and any other value three videos and two hours.
     */
    private int pos;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Only the seven-argument constructor sets this. Beans from the other constructors leave it
     * null, and Java string concatenation then makes their VipSp keys start with "null".
     */
    private String name;

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public VipBean(String content, String time, int dra, int type, boolean isChoice,int pos) {
        this.content = content;
        this.time = time;
        this.dra = dra;
        this.type = type;
        this.isChoice = isChoice;
        this.pos =pos;
    }

    public VipBean(String content, String time, int dra, int type, boolean isChoice,int pos,String name) {
        this.content = content;
        this.time = time;
        this.dra = dra;
        this.type = type;
        this.isChoice = isChoice;
        this.pos =pos;
        this.name=name;
    }

    public VipBean(String content, String time, int dra, int type) {
        this.content = content;
        this.time = time;
        this.dra = dra;
        this.type = type;
    }

    public VipBean(String content, String time, int dra, int type, boolean isChoice) {
        this.content = content;
        this.time = time;
        this.dra = dra;
        this.type = type;
        this.isChoice = isChoice;
    }

    public boolean isChoice() {
        return isChoice;
    }

    public void setChoice(boolean choice) {
        isChoice = choice;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getDra() {
        return dra;
    }

    public void setDra(int dra) {
        this.dra = dra;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "VipBean{" +
                "content='" + content + '\'' +
                ", time='" + time + '\'' +
                ", dra=" + dra +
                ", type=" + type +
                ", isChoice=" + isChoice +
                ", pos=" + pos +
                ", name='" + name + '\'' +
                '}';
    }
}
