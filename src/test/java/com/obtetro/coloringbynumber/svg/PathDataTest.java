package com.obtetro.coloringbynumber.svg;

import static org.junit.Assert.assertEquals;

import android.graphics.RectF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The SVG path data the pictures' regions are built from (ParserUtils, PathConverter). */
@RunWith(RobolectricTestRunner.class)
public class PathDataTest {

    @Test
    public void commandsRepeatsAndArcsGiveTheRightBounds() {
        // absolute and relative commands, packed numbers, implicit lineto repeats, a relative move after close
        assertBounds("M10 10h20v20H10z m30 0l10 0 10 10", 10, 10, 60, 30);
        assertBounds("m5-5 10 0 0 10", 5, -5, 15, 5);
        assertBounds("M.5.5L1.5-2e-1", 0.5f, -0.2f, 1.5f, 0.5f);
        // half circles: the sweep flag picks the side
        assertBounds("M0 50a50 50 0 0 0 100 0", 0, 50, 100, 100);
        assertBounds("M0 50a50 50 0 0 1 100 0", 0, 0, 100, 50);
        // three quarters of a circle round (0,0): large arc, flags written without separators
        assertBounds("M0 50A50 50 0 1150 0", -50, -50, 50, 50);
    }

    private static void assertBounds(String d, float left, float top, float right, float bottom) {
        RectF bounds = new RectF();
        new PathConverter(ParserUtils.parsePath(d)).getPath().computeBounds(bounds, true);
        assertEquals(d, new RectF(left, top, right, bottom).toShortString(), round(bounds).toShortString());
    }

    private static RectF round(RectF r) {
        return new RectF(Math.round(r.left * 10) / 10f, Math.round(r.top * 10) / 10f,
                Math.round(r.right * 10) / 10f, Math.round(r.bottom * 10) / 10f);
    }
}
