/*
 * Reads only the width and height from an SVG picture's root viewBox, stopping at the first svg
 * tag that has one, so a caller can size a picture without a full parse. Every failure is reported
 * as {0,0} rather than as an exception.
 */
package com.obtetro.coloringbynumber.tools;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class XmlParserSizeUtils {

    /**
     * Returns {width, height}; {0,0} means the file could not be opened, no svg tag carried a
     * viewBox, or a value failed to parse.
     */
    public static int[] parseSvg(String pictureName) {

        int[] size = {0,0};
        FileInputStream is = null;
        try {
            // Looks for filesDir/name/name.svg first and otherwise opens name.svg from the app's
            // private files; if neither exists, openFileInput throws and the catch returns {0,0}.
            File file = new File(Utils.getApp().getFilesDir().getAbsolutePath() + "/" + pictureName + "/" + pictureName+ ".svg");
            if (file.exists()) {
                is = new FileInputStream(Utils.getApp().getFilesDir().getAbsolutePath() + "/" + pictureName + "/" + pictureName+ ".svg");
            } else {
                is = Utils.getApp().openFileInput(pictureName+".svg");
            }
            XmlPullParserFactory pullFactory = XmlPullParserFactory.newInstance();
            pullFactory.setNamespaceAware(true);
            XmlPullParser xpp = pullFactory.newPullParser();
            xpp.setInput(new InputStreamReader(is,"UTF-8"));
            int eventType = xpp.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;

                    case XmlPullParser.START_TAG:
                        String tag = xpp.getName();
                        if ("svg".equalsIgnoreCase(tag)) {
                            for (int i = 0, n = xpp.getAttributeCount(); i < n; i++) {
                                if ("viewBox".equalsIgnoreCase(xpp.getAttributeName(i))) {
                                    String attrValue = xpp.getAttributeValue(i);
                                    // "0 0 800 600" gives {800, 600}; separators other than single
                                    // spaces, decimal values or fewer than four tokens make
                                    // parseInt or the array index throw, ending in {0,0}.
                                    String array[] = attrValue.split(" ");
                                    size[0] = Integer.parseInt(array[2]);
                                    size[1] = Integer.parseInt(array[3]);
                                    Utils.closeStream(is);
                                    return size;
                                }
                            }
                        }
                        break;
                }
                eventType = xpp.next();
            }
            Utils.closeStream(is);
        } catch (Exception e) {
            Utils.closeStream(is);
            // Both entries are reset because the exception can come after size[0] was set, for
            // example when the fourth viewBox token is missing.
            size[0] = 0;
            size[1] = 0;
        }
        return size;
    }
}
