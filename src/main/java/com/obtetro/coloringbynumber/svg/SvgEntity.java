/*
 * Holds one parsed coloring picture: its placement and size, three separate lists of path wrappers
 * (blocks, lines, decorations), the palette entries, an integer-to-integer count map, an opacity
 * and a texture flag. Every collection setter appends to or merges into an existing collection
 * instead of replacing it. The getters hand out those same live collections, so edits made by
 * callers show up here. release() empties all of them in one call.
 */
package com.obtetro.coloringbynumber.svg;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SvgEntity implements Cloneable {

    private int startX;
    private int startY;

    private int width;
    private int height;
    /**
     * Block wrappers get their dbMarkId numbers from setSvgBlockPathWrapperList, unlike the line
     * and decoration wrappers.
     */
    private List<com.obtetro.coloringbynumber.svg.SvgPathWrapper> svgBlockPathWrapperList = new ArrayList<>();
    private List<com.obtetro.coloringbynumber.svg.SvgPathWrapper> svgLinePathWrapperList = new ArrayList<>();
    private List<com.obtetro.coloringbynumber.svg.SvgPathWrapper> svgDecorationPathWrapperList = new ArrayList<>();
    private List<SvgColorInfo> mSvgColorInfoList = new ArrayList<>();
    private HashMap<Integer, Integer> mSvgWrapperCountMap = new HashMap<>();
    private float opacity;
    private boolean isTexture;

    public float getOpacity() {
        return opacity;
    }

    public void setOpacity(float opacity) {
        this.opacity = opacity;
    }

    public boolean isTexture() {
        return isTexture;
    }

    public void setTexture(boolean texture) {
        isTexture = texture;
    }

    public int getStartX() {
        return startX;
    }

    public void setStartX(int startX) {
        this.startX = startX;
    }

    public int getStartY() {
        return startY;
    }

    public void setStartY(int startY) {
        this.startY = startY;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public List<com.obtetro.coloringbynumber.svg.SvgPathWrapper> getSvgBlockPathWrapperList() {
        return svgBlockPathWrapperList;
    }

    /**
     * Each wrapper in the argument gets its position in that argument as its dbMarkId, and only
     * then is appended. The ids therefore restart at 0 on every call. For example, calling this
     * with three wrappers and then with two more leaves ids 0,1,2,0,1 in the list. The passed
     * wrappers are changed in place.
     */
    public void setSvgBlockPathWrapperList(List<com.obtetro.coloringbynumber.svg.SvgPathWrapper> svgBlockPathWrapperList) {
        for (int i = 0; i < svgBlockPathWrapperList.size(); i++) {
            com.obtetro.coloringbynumber.svg.SvgPathWrapper svgPathWrapper = svgBlockPathWrapperList.get(i);
            svgPathWrapper.setDbMarkId(i);
        }
        this.svgBlockPathWrapperList.addAll(svgBlockPathWrapperList);
    }


    public List<com.obtetro.coloringbynumber.svg.SvgPathWrapper> getSvgLinePathWrapperList() {
        return svgLinePathWrapperList;
    }

    public void setSvgLinePathWrapperList(List<com.obtetro.coloringbynumber.svg.SvgPathWrapper> svgLinePathWrapperList) {
        // Appends rather than replaces, so a second call adds to the lines already held.
        this.svgLinePathWrapperList.addAll(svgLinePathWrapperList);
    }

    public List<com.obtetro.coloringbynumber.svg.SvgPathWrapper> getSvgDecorationPathWrapperList() {
        return svgDecorationPathWrapperList;
    }

    public void setSvgDecorationPathWrapperList(List<com.obtetro.coloringbynumber.svg.SvgPathWrapper> svgDecorationPathWrapperList) {
        this.svgDecorationPathWrapperList.addAll(svgDecorationPathWrapperList);
    }

    public List<SvgColorInfo> getSvgColorInfoList() {
        return mSvgColorInfoList;
    }

    public void setSvgColorInfoList(List<SvgColorInfo> mSvgColorInfoList) {
        this.mSvgColorInfoList.addAll(mSvgColorInfoList);
    }

    public HashMap<Integer, Integer> getSvgWrapperCountMap() {
        return mSvgWrapperCountMap;
    }

    public void setSvgWrapperCountMap(HashMap<Integer, Integer> mSvgWrapperCountMap) {
        // Merges with putAll, so a key already present takes the value from the argument.
        this.mSvgWrapperCountMap.putAll(mSvgWrapperCountMap);
    }

    /**
     * Skips a null varargs array and any null list in it, so release() works on whatever
     * collections exist.
     */
    private void clearList(List... lists) {
        if (lists != null) {
            for (List list : lists) {
                if (list != null)
                    list.clear();
            }
        }
    }

    /**
     * Only empties the collections, which stay usable afterwards. Bounds, opacity and the texture
     * flag keep their values.
     */
    public void release() {
        clearList(svgBlockPathWrapperList, svgLinePathWrapperList, svgDecorationPathWrapperList, mSvgColorInfoList);
        if (mSvgWrapperCountMap != null) {
            mSvgWrapperCountMap.clear();
        }
    }

    /**
     * One palette entry, either a plain color value or a texture named by parrent. paintCount and
     * totalCount are plain values with no logic of their own here.
     */
    public static class SvgColorInfo {
        String parrent;
        int colorId;
        int color;
        boolean isTextureColor;
        int paintCount;
        int totalCount;
        public int giftPosition;
        boolean isGiftTool;

        /**
         * Plain-color entry: isTextureColor is false and parrent stays null.
         */
        public SvgColorInfo(int color, int colorId) {
            this.color = color;
            this.colorId = colorId;
            this.isTextureColor = false;
        }

        /**
         * Texture entry: isTextureColor is true and color stays 0 unless setColor is called.
         */
        public SvgColorInfo(String parrent, int colorId) {
            this.parrent = parrent;
            this.colorId = colorId;
            this.isTextureColor = true;
        }

        public boolean getisGiftTool() {
            return isGiftTool;
        }

        public void setGiftTool(boolean isGiftTool) {
            this.isGiftTool = isGiftTool;
        }


        public String getParrent() {
            return parrent;
        }

        public void setParrent(String parrent) {
            this.parrent = parrent;
        }

        public boolean getIsTextureColor() {
            return this.isTextureColor;
        }

        public void setTextureColor(boolean isTextureColor) {
            this.isTextureColor = isTextureColor;
        }

        public int getPaintCount() {
            return paintCount;
        }

        public void setPaintCount(int paintCount) {
            this.paintCount = paintCount;
        }

        public int getTotalCount() {
            return totalCount;
        }

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }

        public int getColor() {
            return color;
        }

        public void setColor(int color) {
            this.color = color;
        }

        public int getColorId() {
            return colorId;
        }
    }


}
