package com.obtetro.coloringbynumber.svg;

import java.util.ArrayList;
import java.util.List;

/**
 * Splits SVG path data into one node per command. Implicit repeats become their own nodes, and
 * extra coordinate pairs after a moveto become lineto nodes, as the SVG spec says.
 */
public class ParserUtils {

    private static final String COMMANDS = "MmLlHhVvCcSsQqTtAaZz";
    private static final int[] PARAM_COUNTS = {2, 2, 2, 2, 1, 1, 1, 1, 6, 6, 4, 4, 4, 4, 2, 2, 7, 7, 0, 0};

    public static class PathNode {
        final char type;
        final float[] params;

        PathNode(char type, float[] params) {
            this.type = type;
            this.params = params;
        }
    }

    public static List<PathNode> parsePath(String d) {
        List<PathNode> nodes = new ArrayList<>();
        List<Float> params = new ArrayList<>();
        char cmd = 0;
        int i = 0;
        int n = d.length();
        while (i < n) {
            char c = d.charAt(i);
            if (COMMANDS.indexOf(c) >= 0) {
                addNodes(nodes, cmd, params);
                cmd = c;
                i++;
            } else if (c == ',' || Character.isWhitespace(c)) {
                i++;
            } else if ((cmd == 'A' || cmd == 'a') && (params.size() % 7 == 3 || params.size() % 7 == 4)) {
                // arc flags are single digits and may be written without separators, e.g. "a1 1 0 00 1 1"
                params.add(c == '1' ? 1f : 0f);
                i++;
            } else {
                int end = numberEnd(d, i);
                params.add(Float.parseFloat(d.substring(i, end)));
                i = end;
            }
        }
        addNodes(nodes, cmd, params);
        return nodes;
    }

    /**
     * Returns the end of the number starting at start. A sign or a second decimal point starts
     * the next number, so "1.5-2e-1.3" reads as 1.5, -2e-1 and .3.
     */
    private static int numberEnd(String s, int start) {
        int i = start;
        int n = s.length();
        if (i < n && (s.charAt(i) == '-' || s.charAt(i) == '+')) {
            i++;
        }
        boolean dot = false;
        boolean exp = false;
        while (i < n) {
            char c = s.charAt(i);
            if (c >= '0' && c <= '9') {
                i++;
            } else if (c == '.' && !dot && !exp) {
                dot = true;
                i++;
            } else if ((c == 'e' || c == 'E') && !exp) {
                exp = true;
                i++;
                if (i < n && (s.charAt(i) == '-' || s.charAt(i) == '+')) {
                    i++;
                }
            } else {
                break;
            }
        }
        return i;
    }

    private static void addNodes(List<PathNode> nodes, char cmd, List<Float> params) {
        if (cmd == 0) {
            params.clear();
            return;
        }
        int count = PARAM_COUNTS[COMMANDS.indexOf(cmd)];
        if (count == 0) {
            nodes.add(new PathNode(cmd, new float[0]));
        }
        for (int j = 0; count > 0 && j + count <= params.size(); j += count) {
            char type = cmd;
            if (j > 0 && cmd == 'M') {
                type = 'L';
            } else if (j > 0 && cmd == 'm') {
                type = 'l';
            }
            float[] p = new float[count];
            for (int k = 0; k < count; k++) {
                p[k] = params.get(j + k);
            }
            nodes.add(new PathNode(type, p));
        }
        params.clear();
    }
}
