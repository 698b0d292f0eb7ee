/*
 * Reads an SVG picture with an XML pull parser and fills an SvgEntity with its viewBox bounds,
 * group opacity and lists of shape wrappers for the block, line and decoration groups. parseSvg
 * walks the start tags, remembers the current g group in a local string, builds one SvgPathWrapper
 * for each path, polygon, circle or rect, and hands it to one of two checkCount overloads. These
 * sort the wrapper into a list and, for paintable blocks, give it a 1-based color or pattern
 * index. The static lists and maps are shared state that is cleared at the start of each call,
 * which is why parseSvg is synchronized. The public flag sStartParseSvg can be set false elsewhere
 * to stop a parse early.
 */
package com.obtetro.coloringbynumber.tools;

import android.graphics.Color;
import android.text.TextUtils;

import com.obtetro.coloringbynumber.svg.ParserUtils;
import com.obtetro.coloringbynumber.svg.PathConverter;
import com.obtetro.coloringbynumber.svg.SvgEntity;
import com.obtetro.coloringbynumber.svg.SvgPathWrapper;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class XmlParserUtils {

    /**
     * Color and pattern entries in index order; the entry at position k-1 was created with number
     * k, and block shapes of that color or pattern get path id k.
     */
    private static ArrayList<SvgEntity.SvgColorInfo> sSvgColorInfoArrayList = new ArrayList<>();
    /**
     * Distinct fill colors of block shapes in first-seen order, used to decide whether a color
     * needs a new entry.
     */
    private static ArrayList<Integer> sColorList = new ArrayList<>();
    /**
     * Maps a fill color to its 1-based index in sSvgColorInfoArrayList.
     */
    private static HashMap<Integer, Integer> sColorHashMap = new HashMap<>();
    /**
     * Maps an index to the number of block shapes using it; three red blocks with index 1 give 1
     * -> 3.
     */
    private static HashMap<Integer, Integer> sSvgWrapperCountHashMap = new HashMap<>();

    /**
     * Pattern names seen so far, kept in step with sParrentHashMap the way sColorList is with
     * sColorHashMap.
     */
    private static ArrayList<String> sParrentList = new ArrayList<>();
    private static HashMap<String, Integer> sParrentHashMap = new HashMap<>();
    /**
     * Read before handling each parser event; once it is false, the loop stops at the next event
     * and nothing is stored into the SvgEntity. parseSvg never assigns it, so it keeps whatever
     * value was last set.
     */
    public static boolean sStartParseSvg = true;


    /**
     * paint decides whether block shapes are indexed and kept, while line and decoration shapes
     * are kept either way. A missing file, a bad number or a malformed document throws to the
     * caller, and the finally block closes the stream once it is open.
     */
    public static synchronized void parseSvg(SvgEntity svgEntity, String pictureName, boolean paint) throws Exception {

        FileInputStream is = null;
        // For pictureName "cat" this tries filesDir/cat/cat.svg, then openFileInput("cat.svg");
        // that call throws FileNotFoundException before the try, so there is no stream to close.
        File file = new File(Utils.getApp().getFilesDir().getAbsolutePath() + "/" + pictureName + "/" + pictureName+ ".svg");
        if (file.exists()) {
            is = new FileInputStream(Utils.getApp().getFilesDir().getAbsolutePath() + "/" + pictureName + "/" + pictureName+ ".svg");
        } else {
            is = Utils.getApp().openFileInput(pictureName+".svg");
        }
        try {
        // Without this reset the static collections would carry colors, indexes and counts over
        // from the previous picture, and the first color of a new picture would not get index 1.
        sSvgColorInfoArrayList.clear();
        sColorList.clear();
        sColorHashMap.clear();
        sSvgWrapperCountHashMap.clear();
        sParrentList.clear();
        sParrentHashMap.clear();

        List<SvgPathWrapper> svgBlockPathWrappers = new ArrayList<>();
        ArrayList<SvgPathWrapper> svgDecorationPathWrappers = new ArrayList<>();
        List<SvgPathWrapper> svgLinePathWrappers = new ArrayList<>();
        XmlPullParserFactory pullFactory = XmlPullParserFactory.newInstance();
        pullFactory.setNamespaceAware(true);
        XmlPullParser xpp = pullFactory.newPullParser();
        xpp.setInput(new InputStreamReader(is, "UTF-8"));
        int eventType = xpp.getEventType();
        // Holds "block", "line" or "shadow" after a matching g tag, and decides which list each
        // later shape joins; shapes before any such g match no group and are dropped.
        String whichG = "";
        // the flag value seen when the loop stops decides whether the result is stored
        boolean startParseSvg;
        while (true) {
            // Copied into a local so the check after the loop uses the same value that ended the
            // loop.
            startParseSvg = sStartParseSvg;
            if (!startParseSvg || eventType == XmlPullParser.END_DOCUMENT) {
                break;
            }
            switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    break;

                case XmlPullParser.START_TAG:
                    String tag = xpp.getName();
                    if ("svg".equalsIgnoreCase(tag)) {
                        for (int i = 0, n = xpp.getAttributeCount(); i < n; i++) {
                            if ("viewBox".equalsIgnoreCase(xpp.getAttributeName(i))) {
                                String attrValue = xpp.getAttributeValue(i);
                                // "0 0 800 600" sets startX 0, startY 0, width 800 and height 600;
                                // decimal or comma-separated values throw NumberFormatException
                                // out of parseSvg, and the break only ends the attribute loop.
                                String array[] = attrValue.split(" ");
                                int startX = Integer.parseInt(array[0]);
                                int startY = Integer.parseInt(array[1]);
                                int width = Integer.parseInt(array[2]);
                                int height = Integer.parseInt(array[3]);
                                svgEntity.setStartX(startX);
                                svgEntity.setStartY(startY);
                                svgEntity.setWidth(width);
                                svgEntity.setHeight(height);
                                break;
                            }
                        }
                    } else if ("path".equalsIgnoreCase(tag)) {
                        SvgPathWrapper svgPathWrapper = new SvgPathWrapper();
                        String attributeValue ;
                        // Stays -1 when the shape has no style attribute, and -1 is then indexed
                        // like any other color.
                        int color = -1;
                        String patternName = "";
                        // allow for attributes to be in any order.
                        for (int i = 0, n = xpp.getAttributeCount(); i < n; i++) {
                            if ("d".equalsIgnoreCase(xpp.getAttributeName(i))) {
                                attributeValue = xpp.getAttributeValue(i);
                                PathConverter pathConverter =
                                        new PathConverter(ParserUtils.parsePath(attributeValue));
                                svgPathWrapper.setPath(pathConverter.getPath());
                            } else if ("style".equalsIgnoreCase(xpp.getAttributeName(i))) {
                                attributeValue = xpp.getAttributeValue(i);
                                // "fill:#f80" is read as a color; any other style is taken as a
                                // pattern, so "pattren:wood.png" becomes pattern name "wood".
                                if (attributeValue.contains("fill:")) {
                                    attributeValue = attributeValue.replace("fill:", "").trim();
                                    color = getColor(attributeValue);
                                    svgPathWrapper.setFillColor(color);
                                } else {
                                    attributeValue = attributeValue.replace("pattren:", "").trim();
                                    patternName = attributeValue.replace(".png", "");
                                    svgPathWrapper.setPatternName(patternName);
                                }
                            } else if ("block".equalsIgnoreCase(whichG) && "id".equalsIgnoreCase(xpp.getAttributeName(i))) {
                                attributeValue = xpp.getAttributeValue(i);
                                svgPathWrapper.setTextRectF(attributeValue);
                            }
                        }
                        // A pattern name sends the shape to the pattern overload; otherwise it is
                        // grouped by its fill color.
                        if (TextUtils.isEmpty(patternName)) {
                            checkCount(svgLinePathWrappers, svgBlockPathWrappers, svgPathWrapper, paint
                                    , whichG, sColorList, sColorHashMap, color
                                    , sSvgWrapperCountHashMap, sSvgColorInfoArrayList, svgDecorationPathWrappers);
                        } else {
                            // svgEntity.isTexture() decides whether pattern blocks are kept at
                            // all; when it is false, a pattern path in the block group joins no
                            // list.
                            checkCount(svgLinePathWrappers, svgBlockPathWrappers, svgPathWrapper, paint
                                    , whichG, patternName, sSvgWrapperCountHashMap, sSvgColorInfoArrayList
                                    , svgEntity.isTexture(), svgDecorationPathWrappers);
                        }
                    } else if ("polygon".equalsIgnoreCase(tag)) {
                        SvgPathWrapper svgPathWrapper = new SvgPathWrapper();
                        String attributeValue ;
                        int color = -1;
                        // allow for attributes to be in any order.
                        for (int i = 0, n = xpp.getAttributeCount(); i < n; i++) {
                            if ("points".equalsIgnoreCase(xpp.getAttributeName(i))) {
                                attributeValue = xpp.getAttributeValue(i);
                                svgPathWrapper.setPolygonPath(attributeValue);
                            } else if ("style".equalsIgnoreCase(xpp.getAttributeName(i))) {
                                attributeValue = xpp.getAttributeValue(i);
                                // Unlike path, polygon, circle and rect treat every style value as
                                // a fill color.
                                attributeValue = attributeValue.replace("fill:", "").trim();
                                color = getColor(attributeValue);
                                svgPathWrapper.setFillColor(color);
                            } else if ("block".equalsIgnoreCase(whichG) && "id".equalsIgnoreCase(xpp.getAttributeName(i))) {
                                attributeValue = xpp.getAttributeValue(i);
                                svgPathWrapper.setTextRectF(attributeValue);
                            }
                        }
                        checkCount(svgLinePathWrappers, svgBlockPathWrappers, svgPathWrapper, paint
                                , whichG, sColorList, sColorHashMap, color
                                , sSvgWrapperCountHashMap, sSvgColorInfoArrayList, svgDecorationPathWrappers);
                    } else if ("circle".equalsIgnoreCase(tag)) {
                        SvgPathWrapper svgPathWrapper = new SvgPathWrapper();
                        String attributeValue ;
                        int color = -1;
                        float cx = 0;
                        float cy = 0;
                        float r = 0;
                        // allow for attributes to be in any order.
                        for (int i = 0, n = xpp.getAttributeCount(); i < n; i++) {
                            if ("cx".equalsIgnoreCase(xpp.getAttributeName(i))) {
                                attributeValue = xpp.getAttributeValue(i);
                                cx = Float.parseFloat(attributeValue);
                            } else if ("cy".equalsIgnoreCase(xpp.getAttributeName(i))) {
                                attributeValue = xpp.getAttributeValue(i);
                                cy = Float.parseFloat(attributeValue);
                            } else if ("r".equalsIgnoreCase(xpp.getAttributeName(i))) {
                                attributeValue = xpp.getAttributeValue(i);
                                r = Float.parseFloat(attributeValue);
                            } else if ("style".equalsIgnoreCase(xpp.getAttributeName(i))) {
                                attributeValue = xpp.getAttributeValue(i);
                                attributeValue = attributeValue.replace("fill:", "").trim();
                                color = getColor(attributeValue);
                                svgPathWrapper.setFillColor(color);
                            } else if ("block".equalsIgnoreCase(whichG) && "id".equalsIgnoreCase(xpp.getAttributeName(i))) {
                                attributeValue = xpp.getAttributeValue(i);
                                svgPathWrapper.setTextRectF(attributeValue);
                            }
                        }
                        // Attributes the circle lacks stay 0, so a circle without r gets radius 0.
                        svgPathWrapper.setCirclePath(cx, cy, r);
                        checkCount(svgLinePathWrappers, svgBlockPathWrappers, svgPathWrapper, paint
                                , whichG, sColorList, sColorHashMap, color
                                , sSvgWrapperCountHashMap, sSvgColorInfoArrayList, svgDecorationPathWrappers);
                    } else if ("rect".equalsIgnoreCase(tag)) {
                        SvgPathWrapper svgPathWrapper = new SvgPathWrapper();
                        String attributeValue ;
                        int color = -1;
                        float x = 0;
                        float y = 0;
                        float width = 0;
                        float height = 0;
                        // allow for attributes to be in any order.
                        for (int i = 0, n = xpp.getAttributeCount(); i < n; i++) {
                            if ("x".equalsIgnoreCase(xpp.getAttributeName(i))) {
                                attributeValue = xpp.getAttributeValue(i);
                                x = Float.parseFloat(attributeValue);
                            } else if ("y".equalsIgnoreCase(xpp.getAttributeName(i))) {
                                attributeValue = xpp.getAttributeValue(i);
                                y = Float.parseFloat(attributeValue);
                            } else if ("width".equalsIgnoreCase(xpp.getAttributeName(i))) {
                                attributeValue = xpp.getAttributeValue(i);
                                width = Float.parseFloat(attributeValue);
                            } else if ("height".equalsIgnoreCase(xpp.getAttributeName(i))) {
                                attributeValue = xpp.getAttributeValue(i);
                                height = Float.parseFloat(attributeValue);
                            } else if ("style".equalsIgnoreCase(xpp.getAttributeName(i))) {
                                attributeValue = xpp.getAttributeValue(i);
                                attributeValue = attributeValue.replace("fill:", "").trim();
                                color = getColor(attributeValue);
                                svgPathWrapper.setFillColor(color);
                            } else if ("block".equalsIgnoreCase(whichG) && "id".equalsIgnoreCase(xpp.getAttributeName(i))) {
                                attributeValue = xpp.getAttributeValue(i);
                                svgPathWrapper.setTextRectF(attributeValue);
                            }
                        }
                        // Missing x, y, width or height default to 0 here as well.
                        svgPathWrapper.setRectPath(x, y, width, height);
                        checkCount(svgLinePathWrappers, svgBlockPathWrappers, svgPathWrapper, paint
                                , whichG, sColorList, sColorHashMap, color
                                , sSvgWrapperCountHashMap, sSvgColorInfoArrayList, svgDecorationPathWrappers);
                    } else if ("g".equalsIgnoreCase(tag)) {
                        String attributeValue ;
                        for (int i = 0, n = xpp.getAttributeCount(); i < n; i++) {
                            if ("id".equalsIgnoreCase(xpp.getAttributeName(i))) {
                                attributeValue = xpp.getAttributeValue(i);
                                // Ids other than block, line and decoration leave whichG
                                // unchanged; the id "decoration" is stored as "shadow", the name
                                // both checkCount overloads test.
                                if ("block".equalsIgnoreCase(attributeValue)) {
                                    whichG = "block";
                                } else if ("line".equalsIgnoreCase(attributeValue)) {
                                    whichG = "line";
                                } else if ("decoration".equalsIgnoreCase(attributeValue)) {
                                    whichG = "shadow";
                                }
                            } else if ("style".equalsIgnoreCase(xpp.getAttributeName(i))) {
                                attributeValue = xpp.getAttributeValue(i);
                                // "opacity:0.5" sets 0.5 on the whole entity, so the last g with a
                                // style wins; any other text in the style makes parseFloat throw
                                // out of parseSvg.
                                attributeValue = attributeValue.replace("opacity:", "").trim();
                                svgEntity.setOpacity(Float.parseFloat(attributeValue));
                            }
                        }
                    }
                    break;

                // Closing a g does not reset whichG, so shapes after it still count toward the
                // last group that was opened.
                case XmlPullParser.END_TAG:
                    break;
            }
            eventType = xpp.next();
        }
        // Results are stored only when the loop reached the end of the document; a stopped parse
        // leaves the entity's lists as they were.
        if (startParseSvg) {
            svgEntity.setSvgWrapperCountMap(sSvgWrapperCountHashMap);
            svgEntity.setSvgColorInfoList(sSvgColorInfoArrayList);
            svgEntity.setSvgBlockPathWrapperList(svgBlockPathWrappers);
            svgEntity.setSvgLinePathWrapperList(svgLinePathWrappers);
            svgEntity.setSvgDecorationPathWrapperList(svgDecorationPathWrappers);
            Utils.closeStream(is);
        } else {
            Utils.closeStream(is);
        }
        sSvgWrapperCountHashMap.clear();
        sSvgColorInfoArrayList.clear();
        svgBlockPathWrappers.clear();
        svgLinePathWrappers.clear();
        } finally {
            Utils.closeStream(is);
        }
    }

    private static int getColor(String attributeValue) {

        // Blue is returned for any value that is not 7 or 4 characters long or that fails to
        // parse; "#f80;" with a trailing semicolon is 5 characters and therefore becomes blue.
        int color = Color.BLUE;
        try {
            if (attributeValue.length() == 7) {
                color = Color.parseColor(attributeValue);
            } else if (attributeValue.length() == 4) {
                StringBuilder tempBuilder = new StringBuilder();
                tempBuilder.append("#");
                // Doubles each hex digit after the '#', so "#f80" becomes "#ff8800".
                for (int i = 1; i < 4; i++) {
                    tempBuilder.append(attributeValue.charAt(i));
                    tempBuilder.append(attributeValue.charAt(i));
                }
                color = Color.parseColor(tempBuilder.toString());
            }
        } catch (Exception e) {}

        return color;
    }

    /**
     * Indexes and keeps block shapes only when paint is true, grouping them by fill color; line
     * and decoration shapes are appended whatever paint is.
     */
    private static void checkCount(List<SvgPathWrapper> svgLinePathWrappers, List<SvgPathWrapper> svgBlockPathWrappers
            , SvgPathWrapper svgPathWrapper, boolean paint, String whichG
            , ArrayList<Integer> colorList, HashMap<Integer, Integer> colorHashMap, int color, HashMap<Integer, Integer> wrapperCountMap
            , ArrayList<SvgEntity.SvgColorInfo> mSvgColorInfoArrayList, List<SvgPathWrapper> svgDecorationPathWrappers) {
        if (paint && "block".equalsIgnoreCase(whichG)) {
            if (!colorList.contains(color)) {
                colorList.add(color);
                // The number passed equals the list size after the add, so it matches the map
                // value. For example, red then blue then red gives red index 1 and blue index 2,
                // and the second red reuses 1.
                mSvgColorInfoArrayList.add(new SvgEntity.SvgColorInfo(color, mSvgColorInfoArrayList.size() + 1));
                colorHashMap.put(color, mSvgColorInfoArrayList.size());
            }
            if (colorHashMap.containsKey(color)) {
                int index = colorHashMap.get(color);
                svgPathWrapper.setPathId(index);
                // The first shape with an index stores 1, and each later shape with that index
                // adds 1.
                if (wrapperCountMap.get(index) == null) {
                    wrapperCountMap.put(index, 1);
                } else {
                    wrapperCountMap.put(index, wrapperCountMap.get(index) + 1);
                }

            } else {
                LogUtils.Loge("CJY==parseXML", "not contains");
            }
            svgBlockPathWrappers.add(svgPathWrapper);
        }
        // These tests are independent of paint, and whichG holds one value at a time, so a shape
        // joins at most one list.
        if ("line".equalsIgnoreCase(whichG)) {
            svgLinePathWrappers.add(svgPathWrapper);

        }
        if ("shadow".equalsIgnoreCase(whichG)) {
            svgDecorationPathWrappers.add(svgPathWrapper);

        }
    }

    /**
     * Same as the color overload, but block shapes are grouped by pattern name, which arrives in
     * the pictureName parameter, and are kept only when texture is also true.
     */
    private static void checkCount(List<SvgPathWrapper> svgLinePathWrappers
            , List<SvgPathWrapper> svgBlockPathWrappers, SvgPathWrapper svgPathWrapper
            , boolean paint, String whichG, String pictureName, HashMap<Integer
            , Integer> wrapperCountMap, ArrayList<SvgEntity.SvgColorInfo> mSvgColorInfoArrayList
            , boolean texture, List<SvgPathWrapper> svgDecorationPathWrappers) {

        if (paint && "block".equalsIgnoreCase(whichG) && texture) {
            if (!sParrentList.contains(pictureName)) {
                sParrentList.add(pictureName);
                // Pattern entries share the index sequence with color entries, so after two colors
                // the pattern "wood" gets index 3, and a later new color gets 4.
                mSvgColorInfoArrayList.add(new SvgEntity.SvgColorInfo(pictureName, mSvgColorInfoArrayList.size() + 1));
                sParrentHashMap.put(pictureName, mSvgColorInfoArrayList.size());
            }
            if (sParrentHashMap.containsKey(pictureName)) {
                int index = sParrentHashMap.get(pictureName);
                svgPathWrapper.setPathId(index);
                // Reads the static count map directly; parseSvg passes that same map as
                // wrapperCountMap, so the count grows by one per shape just as in the color
                // overload.
                if (sSvgWrapperCountHashMap.get(index) == null) {
                    wrapperCountMap.put(index, 1);
                } else {
                    wrapperCountMap.put(index, sSvgWrapperCountHashMap.get(index) + 1);
                }

            }
            svgBlockPathWrappers.add(svgPathWrapper);
        }
        if ("line".equalsIgnoreCase(whichG)) {
            svgLinePathWrappers.add(svgPathWrapper);

        }
        if ("shadow".equalsIgnoreCase(whichG)) {
            svgDecorationPathWrappers.add(svgPathWrapper);

        }
    }
}
