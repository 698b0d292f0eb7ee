/*
 * Plain holder grouping SVG paths, a start point, a selection id, a paint mode and two wand-tool
 * flags; it has no methods.
 */
package com.obtetro.coloringbynumber.database;

import android.graphics.PointF;

import com.obtetro.coloringbynumber.svg.SvgPathWrapper;

import java.util.List;

public class PaintInfo {
    public List<SvgPathWrapper> paths;
    public PointF startPoint;

    public int selectId;
    public int paintMode;

    public boolean centerWandTool;
    public boolean longPressWandToolStart;
}
