/*
 * Wraps one drawable region of a coloring picture: an Android Path built from a rect, circle or
 * point list, or set directly, with its fill color, pattern name and a Region used for hit
 * testing. It also carries a number label. setTextRectF parses the label box, and setPathId then
 * sizes a centered TextPaint to fit that box and records where the text goes. Call setTextRectF
 * before setPathId, because otherwise no paint, size or text bounds are computed.
 */
package com.obtetro.coloringbynumber.svg;

import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.text.TextPaint;

public class SvgPathWrapper {
    private Path path;
    private int pathId;
    private int fillColor;
    private String patternName;
    /**
     * Stored in coordinates ten times the parsed values, as set by setTextRectF.
     */
    private RectF textRectF;
    private float textSize;
    private TextPaint textPaint;
    private boolean isFillColor;
    private RectF bonusRectF;
    private boolean isAnim;
    private int dbMarkId;
    public Rect textBounds;
    //蒙版区域，用来判断在哪个格子颜色
    private Region mRegion;
    public boolean isErrorBlock;
    public float displayTextSize;
    private Path originalPath ;
    public   Region getRegion() {
        return mRegion;
    }

    public   void setRegion(Region region) {
        mRegion = region;
    }


    /**
     * Copies the argument, so later edits to the caller's Path do not change originalPath.
     */
    public void setOriginalPath(Path path) {
            originalPath = new Path(path);
    }

    public Path getOriginalPath() {
        return originalPath;
    }

    public void setBonusRectF(RectF rectF) {
        this.bonusRectF = rectF;
    }

    public String getPatternName() {
        return patternName;
    }

    public void setPatternName(String patternName) {
        this.patternName = patternName;
    }

    public int getPathId() {
        return pathId;
    }

    /**
     * The label work below runs only when textRectF is already set. If it is not, textPaint and
     * textBounds stay as they were.
     */
    public void setPathId(int pathId) {
        this.pathId = pathId;

        if (textRectF != null) {
            textPaint = new TextPaint();
            // Starts at half the shorter side. For example, a 30 by 60 box gives maxWidth 30 and a
            // starting textSize of 15.
            float maxWidth = Math.min(textRectF.width(), textRectF.height());
            textSize = maxWidth / 2;
            textPaint.setTextSize(textSize);
            textPaint.setTextAlign(Paint.Align.CENTER);
            String text = String.valueOf(pathId);
            //计算inforRect的宽度,如果没超过宽度,跳出,超过的话,size--,并重新绘制,直至没超过为止
            while (textPaint.measureText(text) > maxWidth) {
                textSize = textSize - 1;
                // Stops shrinking at size 1 so that a very long number in a tiny box cannot keep
                // lowering the size forever.
                if(textSize<1){
                    textPaint.setTextSize(1);
                    break;
                }
                textPaint.setTextSize(textSize);

            }
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            // FontMetrics top and bottom are relative to the baseline (top is negative), so the
            // baseline halfway between (top + bottom − fm.top − fm.bottom) places the text's
            // vertical middle at the box center.
            float h = textRectF.bottom + textRectF.top - fm.bottom - fm.top;
            float centerY = h / 2;
            int x = (int) textRectF.centerX();
            int y = (int) centerY;
            textBounds = new Rect();
            textPaint.getTextBounds(text, 0, text.length(), textBounds);
            // Keeps only the measured width and height, with the rect's left and top corner moved
            // to the box's center x and the computed baseline y.
            textBounds.set(x, y, x + textBounds.width(), y + textBounds.height());
        }
    }

    public int getFillColor() {
        return fillColor;
    }

    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
    }

    public Path getPath() {
        return path;
    }

    public void setPath(Path path) {

        this.path = path;
    }

    /**
     * Replaces any earlier path with a single clockwise rectangle.
     */
    public void setRectPath(float x, float y, float width, float height) {
        this.path = new Path();
        this.path.addRect(x, y, x + width, y + height, Path.Direction.CW);
    }

    public void setCirclePath(float x, float y, float r) {
        this.path = new Path();
        this.path.addCircle(x, y, r, Path.Direction.CW);
    }

    /**
     * Expects space-separated x y pairs. The first pair moves to a point and each later pair draws
     * a line to it, and the shape is not closed. For example, "0 0 10 0 10 10" gives moveTo(0,0),
     * lineTo(10,0), lineTo(10,10).
     */
    public void setPolygonPath(String str) {
        this.path = new Path();
        String[] poi = str.split(" ");
        // An odd number of tokens throws, and so does an empty string, because it splits into a
        // single token.
        if (poi.length % 2 != 0) {
            throw new RuntimeException("the position not correct");
        }
        for (int i = 0; i < poi.length / 2; i++) {
            if (this.path.isEmpty()) {
                this.path.moveTo(Float.valueOf(poi[i * 2]), Float.valueOf(poi[i * 2 + 1]));
            } else {
                this.path.lineTo(Float.valueOf(poi[i * 2]), Float.valueOf(poi[i * 2 + 1]));
            }
        }
    }

    public boolean isFillColor() {
        return isFillColor;
    }

    public void setFillColor(boolean fillColor) {
        isFillColor = fillColor;
    }

    /**
     * Parses "x_y_w_h", with one leading underscore allowed. Fewer than four parts or a non-number
     * throws.
     */
    public void setTextRectF(String inforRect) {
        this.textRectF = new RectF();
        if (inforRect.startsWith("_")) {
            inforRect = inforRect.replaceFirst("_", "");
        }
        String[] poi = inforRect.split("_");
        float x = Float.parseFloat(poi[0]);
        float y = Float.parseFloat(poi[1]);
        float w = Float.parseFloat(poi[2]);
        float h = Float.parseFloat(poi[3]);
        // Scales by 10. For example, "_1_2_3_4" gives the rect (10, 20, 40, 60).
        this.textRectF.set(x * 10, y * 10, (x + w) * 10,(y + h) * 10);
    }

    public RectF getTextRectF() {
        return this.textRectF;
    }

    public float getTextSize() {
        return textSize;
    }

    public TextPaint getTextPaint() {
        return textPaint;
    }

    public RectF getBonusRectF() {
        return bonusRectF;
    }

    public boolean isAnim() {
        return isAnim;
    }

    public void setAnim(boolean anim) {
        isAnim = anim;
    }

    public int getDbMarkId() {
        return dbMarkId;
    }

    public void setDbMarkId(int dbMarkId) {
        this.dbMarkId = dbMarkId;
    }

}
