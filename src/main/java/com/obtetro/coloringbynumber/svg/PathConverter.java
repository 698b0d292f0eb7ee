package com.obtetro.coloringbynumber.svg;

import android.graphics.Path;

import java.util.List;

/**
 * Draws the nodes of {@link ParserUtils#parsePath(String)} into an android.graphics.Path. Arcs
 * are turned into cubic Béziers of at most 90 degrees each.
 */
public class PathConverter {

    private final Path mPath = new Path();

    public PathConverter(List<ParserUtils.PathNode> nodes) {
        float curX = 0;
        float curY = 0;
        float startX = 0;
        float startY = 0;
        // last control point, reflected by S and T
        float ctrlX = 0;
        float ctrlY = 0;
        char prev = 0;
        for (ParserUtils.PathNode node : nodes) {
            float[] p = node.params;
            char type = Character.toUpperCase(node.type);
            float ox = node.type != type ? curX : 0;
            float oy = node.type != type ? curY : 0;
            switch (type) {
                case 'M':
                    curX = ox + p[0];
                    curY = oy + p[1];
                    startX = curX;
                    startY = curY;
                    mPath.moveTo(curX, curY);
                    break;
                case 'L':
                    curX = ox + p[0];
                    curY = oy + p[1];
                    mPath.lineTo(curX, curY);
                    break;
                case 'H':
                    curX = ox + p[0];
                    mPath.lineTo(curX, curY);
                    break;
                case 'V':
                    curY = oy + p[0];
                    mPath.lineTo(curX, curY);
                    break;
                case 'C':
                    ctrlX = ox + p[2];
                    ctrlY = oy + p[3];
                    mPath.cubicTo(ox + p[0], oy + p[1], ctrlX, ctrlY, ox + p[4], oy + p[5]);
                    curX = ox + p[4];
                    curY = oy + p[5];
                    break;
                case 'S': {
                    boolean reflect = prev == 'C' || prev == 'S';
                    float x1 = reflect ? 2 * curX - ctrlX : curX;
                    float y1 = reflect ? 2 * curY - ctrlY : curY;
                    ctrlX = ox + p[0];
                    ctrlY = oy + p[1];
                    mPath.cubicTo(x1, y1, ctrlX, ctrlY, ox + p[2], oy + p[3]);
                    curX = ox + p[2];
                    curY = oy + p[3];
                    break;
                }
                case 'Q':
                    ctrlX = ox + p[0];
                    ctrlY = oy + p[1];
                    mPath.quadTo(ctrlX, ctrlY, ox + p[2], oy + p[3]);
                    curX = ox + p[2];
                    curY = oy + p[3];
                    break;
                case 'T': {
                    boolean reflect = prev == 'Q' || prev == 'T';
                    ctrlX = reflect ? 2 * curX - ctrlX : curX;
                    ctrlY = reflect ? 2 * curY - ctrlY : curY;
                    mPath.quadTo(ctrlX, ctrlY, ox + p[0], oy + p[1]);
                    curX = ox + p[0];
                    curY = oy + p[1];
                    break;
                }
                case 'A':
                    arcTo(curX, curY, p[0], p[1], p[2], p[3] != 0, p[4] != 0, ox + p[5], oy + p[6]);
                    curX = ox + p[5];
                    curY = oy + p[6];
                    break;
                case 'Z':
                    mPath.close();
                    curX = startX;
                    curY = startY;
                    break;
                default:
                    break;
            }
            prev = type;
        }
    }

    public Path getPath() {
        return mPath;
    }

    /**
     * Endpoint-to-centre conversion of the SVG spec (implementation notes F.6.5 and F.6.6), then
     * one cubic per segment of at most 90 degrees.
     */
    private void arcTo(float x1, float y1, float rx, float ry, float angle, boolean largeArc,
                       boolean sweep, float x2, float y2) {
        if (x1 == x2 && y1 == y2) {
            return;
        }
        if (rx == 0 || ry == 0) {
            mPath.lineTo(x2, y2);
            return;
        }
        double rX = Math.abs(rx);
        double rY = Math.abs(ry);
        double phi = Math.toRadians(angle % 360);
        double cos = Math.cos(phi);
        double sin = Math.sin(phi);
        double dx = (x1 - x2) / 2.0;
        double dy = (y1 - y2) / 2.0;
        double x1p = cos * dx + sin * dy;
        double y1p = -sin * dx + cos * dy;
        double lambda = x1p * x1p / (rX * rX) + y1p * y1p / (rY * rY);
        if (lambda > 1) {
            rX *= Math.sqrt(lambda);
            rY *= Math.sqrt(lambda);
        }
        double num = rX * rX * rY * rY - rX * rX * y1p * y1p - rY * rY * x1p * x1p;
        double den = rX * rX * y1p * y1p + rY * rY * x1p * x1p;
        double coef = Math.sqrt(Math.max(0, num / den));
        if (largeArc == sweep) {
            coef = -coef;
        }
        double cxp = coef * rX * y1p / rY;
        double cyp = -coef * rY * x1p / rX;
        double cx = cos * cxp - sin * cyp + (x1 + x2) / 2.0;
        double cy = sin * cxp + cos * cyp + (y1 + y2) / 2.0;
        double theta1 = Math.atan2((y1p - cyp) / rY, (x1p - cxp) / rX);
        double dTheta = Math.atan2((-y1p - cyp) / rY, (-x1p - cxp) / rX) - theta1;
        if (!sweep && dTheta > 0) {
            dTheta -= 2 * Math.PI;
        } else if (sweep && dTheta < 0) {
            dTheta += 2 * Math.PI;
        }
        int segments = Math.max(1, (int) Math.ceil(Math.abs(dTheta) / (Math.PI / 2) - 1e-7));
        double delta = dTheta / segments;
        double t = 4.0 / 3.0 * Math.tan(delta / 4);
        double a1 = theta1;
        for (int i = 0; i < segments; i++) {
            double a2 = a1 + delta;
            double cos1 = Math.cos(a1);
            double sin1 = Math.sin(a1);
            double cos2 = Math.cos(a2);
            double sin2 = Math.sin(a2);
            // the points on the unit circle, then scaled, rotated and moved to the ellipse
            double[] u = {cos1 - t * sin1, sin1 + t * cos1, cos2 + t * sin2, sin2 - t * cos2, cos2, sin2};
            float[] e = new float[6];
            for (int k = 0; k < 6; k += 2) {
                e[k] = (float) (cx + rX * cos * u[k] - rY * sin * u[k + 1]);
                e[k + 1] = (float) (cy + rX * sin * u[k] + rY * cos * u[k + 1]);
            }
            if (i == segments - 1) {
                e[4] = x2;
                e[5] = y2;
            }
            mPath.cubicTo(e[0], e[1], e[2], e[3], e[4], e[5]);
            a1 = a2;
        }
    }
}
