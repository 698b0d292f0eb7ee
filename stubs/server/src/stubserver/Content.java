package stubserver;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Path2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import static stubserver.Json.obj;
import static stubserver.StubServer.PIC;

/** The computed CDN content: theme, story and calendar data, and the picture files and images. */
final class Content {

    private Content() {
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> find(StubServer s, String file, String id) throws IOException {
        for (Object o : (List<?>) s.read(file)) {
            Map<String, Object> m = (Map<String, Object>) o;
            if (id.equals(m.get("id")) || id.equals(m.get("skinId"))) return m;
        }
        return null;
    }

    private static List<Object> imgInfos(StubServer s, String use) throws IOException {
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> p : s.pictures(use)) if (StubServer.published(p)) list.add(StubServer.imgInfo(p));
        return list;
    }

    private static String cover(List<Object> pics) {
        return pics.isEmpty() ? "" : (String) ((Map<?, ?>) pics.get(0)).get("okUrl");
    }

    // ---- themes (DiscoverFragment, ThemeActivityModel) ----

    @SuppressWarnings("unchecked")
    static Map<String, Object> discover(StubServer s) throws IOException {
        List<Object> themes = new ArrayList<>();
        for (Object o : (List<?>) s.read("themes.json")) {
            Map<String, Object> t = (Map<String, Object>) o;
            String id = (String) t.get("id");
            themes.add(obj("id", id, "themeId", id, "name", t.get("name"), "description", t.get("description"),
                    "cover", cover(imgInfos(s, "theme:" + id)), "content_url", StubServer.THEME + id + ".json",
                    "isNew", t.get("isNew"), "isAudio", false, "isSpecial", false, "androidVersionCode", 106,
                    "sequence", themes.size() + 1));
        }
        return obj("theme", themes, "newTheme", new ArrayList<>());
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> themeDetail(StubServer s, String id) throws IOException {
        Map<String, Object> t = find(s, "themes.json", id);
        List<Object> pics = imgInfos(s, "theme:" + id);
        Map<String, Object> header = new LinkedHashMap<>((Map<String, Object>) t.get("header"));
        header.put("themeId", id);
        header.put("thumbnail", cover(pics));
        return obj("themeId", id, "id", id, "name", t.get("name"), "header", header, "link", t.getOrDefault("link", new ArrayList<>()),
                "pic_type", t.get("pic_type"), "pic_info", t.get("pic_info"), "pic", pics);
    }

    // ---- stories (StoryFragment, StoryActivity, StoryHeaderView, StoryIntroView) ----

    /** The story's pictures but its collection pictures (saleType 5), which a finished role unlocks. */
    private static List<Map<String, Object>> rolePictures(StubServer s, String id) throws IOException {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> p : s.pictures("story:" + id)) if (!Long.valueOf(5).equals(p.get("saleType"))) list.add(p);
        return list;
    }

    private static List<Object> roles(StubServer s, String id) throws IOException {
        List<Object> roles = new ArrayList<>();
        for (Map<String, Object> p : rolePictures(s, id)) {
            roles.add(obj("name", p.get("name"), "defaultUrl", PIC + "thumbnail/" + p.get("name") + ".png",
                    "paintUrl", PIC + "complete/" + p.get("name") + "_ok.jpg", "isPicFinish", false));
        }
        return roles;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> storyCover(StubServer s) throws IOException {
        List<Object> stories = new ArrayList<>();
        List<Object> banners = new ArrayList<>();
        for (Object o : (List<?>) s.read("stories.json")) {
            String id = (String) ((Map<String, Object>) o).get("id");
            stories.add(obj("id", id, "cover", StubServer.STORY + id + "_cover.jpg",
                    "content_url", StubServer.STORY + id + "/" + id + ".json", "roleItems", roles(s, id)));
            banners.add(obj("thumbnailUrl", StubServer.STORY + id + "_cover.jpg", "actionUrl", "http://activity.example/"));
        }
        return obj("banners", banners, "story", stories);
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> storyDetail(StubServer s, String id) throws IOException {
        Map<String, Object> t = find(s, "stories.json", id);
        Map<String, Object> header = new LinkedHashMap<>((Map<String, Object>) t.get("header"));
        header.put("themeId", id);
        header.put("thumbnail", StubServer.STORY + id + "_cover.jpg");
        return obj("themeId", id, "id", id, "name", t.get("name"), "header", header, "link", new ArrayList<>(),
                "pic", imgInfos(s, "story:" + id),
                "extra", obj("intro", obj("audioName", "", "picName", "intro.png", "text", t.get("intro")),
                        "roleItems", roles(s, id)));
    }

    /**
     * A file of the story's folder: its data, default.jpg (the scene with every role painted), one mask png per
     * role, intro.png; null for any other name.
     */
    static byte[] storyFile(StubServer s, String id, String name) throws Exception {
        List<Map<String, Object>> roles = rolePictures(s, id);
        if (name.equals(id + ".json")) return StubServer.utf8(Json.write(storyDetail(s, id)));
        if (name.equals("default.jpg")) return storyScene(s, id);
        if (name.equals("intro.png")) return image(s, roles.get(0), true, 512, "png");
        for (Map<String, Object> p : roles) {
            if (name.equals(p.get("name") + ".png")) return encode(scene(s, id, (String) p.get("name")), "png");
        }
        return null;
    }

    static byte[] storyScene(StubServer s, String id) throws Exception {
        return encode(scene(s, id, null), "jpg");
    }

    /** The roles side by side on a sky; with mask set, only that role's blocks in grey on transparent. */
    private static BufferedImage scene(StubServer s, String id, String mask) throws Exception {
        int w = 720;
        int h = 480;
        BufferedImage img = new BufferedImage(w, h, mask == null ? BufferedImage.TYPE_INT_RGB : BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = graphics(img);
        if (mask == null) {
            g.setPaint(new GradientPaint(0, 0, new Color(0xa5d8ff), 0, h, Color.WHITE));
            g.fillRect(0, 0, w, h);
        }
        List<Map<String, Object>> roles = rolePictures(s, id);
        double slot = w / (double) roles.size();
        for (int i = 0; i < roles.size(); i++) {
            Svg svg = new Svg(s.svgFile(roles.get(i)));
            double k = Math.min(slot * 0.9, 400) / Math.max(svg.w, svg.h);
            AffineTransform old = g.getTransform();
            g.translate(i * slot + (slot - svg.w * k) / 2, h - svg.h * k - 20);
            g.scale(k, k);
            if (mask == null) {
                svg.paint(g, true, null);
            } else if (mask.equals(roles.get(i).get("name"))) {
                svg.paint(g, true, new Color(110, 110, 110, 210));
            }
            g.setTransform(old);
        }
        return img;
    }

    // ---- calendar (CalendarFragmentModel): one picture a day, the newest today ----

    /** The month's header animation (CalendarFragment downloads it; static files). */
    private static final String CALENDAR_ANIM = "http://cdn.coloring-app.example/team/control/calendar/";

    @SuppressWarnings("unchecked")
    static Map<String, Object> calendar(StubServer s) throws IOException {
        LocalDate today = LocalDate.now();
        List<Map<String, Object>> pics = s.pictures("calendar");
        Map<String, Map<String, Object>> months = new LinkedHashMap<>();
        for (int k = 0; k < pics.size(); k++) {
            LocalDate day = today.minusDays(k);
            String year = String.valueOf(day.getYear());
            String month = String.valueOf(day.getMonthValue());
            Map<String, Object> p = new LinkedHashMap<>(pics.get(k));
            p.put("activeTime", day + " 00:00:00");
            Map<String, Object> img = StubServer.imgInfo(p);
            img.put("typeId", "type_c");
            img.put("year", year);
            img.put("month", month);
            Map<String, Object> theme = months.computeIfAbsent(year + "-" + month, key -> obj("year", year, "month", month,
                    "typeId", "type_c", "themeColor", "#ffaeba,#ffffff", "bgAnimatorUrl", CALENDAR_ANIM + "calendar_phone.json", "bgAnimatorIpadUrl", CALENDAR_ANIM + "calendar_pad.json",
                    "listData", new ArrayList<>()));
            ((List<Object>) theme.get("listData")).add(img);
        }
        return obj("version", Integer.parseInt(today.format(DateTimeFormatter.BASIC_ISO_DATE)),
                "theme", new ArrayList<>(months.values()));
    }

    // ---- skins (SkinActivity, SkinHelper): a resource package com.picfun.skin built with aapt2 ----

    private static final String SKIN = "http://cdn.coloring-app.example/paintbynumber/skin/";

    @SuppressWarnings("unchecked")
    static List<Object> skins(StubServer s) throws IOException {
        List<Object> list = new ArrayList<>();
        for (Object o : (List<?>) s.read("skins.json")) {
            Map<String, Object> skin = new LinkedHashMap<>((Map<String, Object>) o);
            skin.remove("color");
            skin.put("skinCoverLandscapeUrl", SKIN + skin.get("skinId") + "_cover.png");
            if (!"normal".equals(skin.get("skinId"))) skin.put("skinUrl", SKIN + skin.get("skinId") + ".apk");
            list.add(skin);
        }
        return list;
    }

    private static Color skinColor(StubServer s, String id) throws IOException {
        return Color.decode((String) find(s, "skins.json", id).get("color"));
    }

    static byte[] skinCover(StubServer s, String id) throws Exception {
        BufferedImage img = new BufferedImage(600, 200, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = graphics(img);
        g.setPaint(new GradientPaint(0, 0, skinColor(s, id), 600, 200, Color.WHITE));
        g.fillRect(0, 0, 600, 200);
        return encode(img, "png");
    }

    /** Drawables texture, tab_bg and edi_dec in the skin color, linked into an apk (cached in the work folder). */
    static synchronized byte[] skinApk(StubServer s, String id) throws Exception {
        File dir = new File(s.work, "skin/" + id);
        File apk = new File(dir, id + ".apk");
        if (!apk.exists()) {
            File res = new File(dir, "res/drawable");
            res.mkdirs();
            Color c = skinColor(s, id);
            ImageIO.write(texture(128, 128), "png", new File(res, "texture.png"));
            BufferedImage tab = new BufferedImage(240, 96, BufferedImage.TYPE_INT_ARGB);
            Graphics2D g = graphics(tab);
            g.setColor(c);
            g.fillRoundRect(0, 0, 240, 96, 48, 48);
            ImageIO.write(tab, "png", new File(res, "tab_bg.png"));
            BufferedImage dec = new BufferedImage(600, 120, BufferedImage.TYPE_INT_ARGB);
            g = graphics(dec);
            g.setColor(c);
            for (int x = 30; x < 600; x += 60) g.fillOval(x - 18, 42, 36, 36);
            ImageIO.write(dec, "png", new File(res, "edi_dec.png"));
            Files.write(new File(dir, "AndroidManifest.xml").toPath(), StubServer.utf8("<manifest xmlns:android="
                    + "\"http://schemas.android.com/apk/res/android\" package=\"com.picfun.skin\"/>\n"));
            String compiled = new File(dir, "compiled.zip").getPath();
            StubServer.run("aapt2", "compile", "--dir", new File(dir, "res").getPath(), "-o", compiled);
            StubServer.run("aapt2", "link", "-o", apk.getPath(), "--manifest", new File(dir, "AndroidManifest.xml").getPath(), compiled);
        }
        return Files.readAllBytes(apk.toPath());
    }

    // ---- picture files and images ----

    /** A texture picture: the svg plus the texture image, as the app unpacks it. */
    static byte[] textureZip(StubServer s, Map<String, Object> p) throws Exception {
        Svg svg = new Svg(s.svgFile(p));
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bos)) {
            zip.putNextEntry(new ZipEntry(p.get("name") + ".svg"));
            zip.write(Files.readAllBytes(s.svgFile(p).toPath()));
            zip.putNextEntry(new ZipEntry(p.get("name") + ".jpg"));
            zip.write(encode(texture(svg.w, svg.h), "jpg"));
        }
        return bos.toByteArray();
    }

    /** Finished (colored) or thumbnail (line art) image of a picture, size pixels on the long side. */
    static byte[] image(StubServer s, Map<String, Object> p, boolean colored, int size, String format) throws Exception {
        Svg svg = new Svg(s.svgFile(p));
        double k = size / (double) Math.max(svg.w, svg.h);
        BufferedImage img = new BufferedImage((int) Math.round(svg.w * k), (int) Math.round(svg.h * k), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = graphics(img);
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        g.scale(k, k);
        boolean texture = ((String) p.get("name")).startsWith("t");
        if (colored && texture) g.drawImage(texture(svg.w, svg.h), 0, 0, null);
        svg.paint(g, colored && !texture, null);
        return encode(img, format);
    }

    private static BufferedImage texture(int w, int h) {
        BufferedImage t = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                double v = Math.sin((x + 14 * Math.sin(y / 27.0)) / 7.0);
                t.setRGB(x, y, ((int) (176 + 40 * v) << 16) | ((int) (124 + 30 * v) << 8) | (int) (78 + 20 * v));
            }
        }
        return t;
    }

    private static Graphics2D graphics(BufferedImage img) {
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        return g;
    }

    private static byte[] encode(BufferedImage img, String format) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ImageIO.write(img, format, bos);
        return bos.toByteArray();
    }

    /** The picture format the app reads: viewBox, g block / line / decoration, filled shapes. */
    static final class Svg {
        int w;
        int h;
        final List<Object[]> shapes = new ArrayList<>();

        Svg(File file) throws Exception {
            Document d = DocumentBuilderFactory.newDefaultInstance().newDocumentBuilder().parse(file);
            String[] box = d.getDocumentElement().getAttribute("viewBox").split(" ");
            w = Integer.parseInt(box[2]);
            h = Integer.parseInt(box[3]);
            NodeList groups = d.getElementsByTagName("g");
            for (int i = 0; i < groups.getLength(); i++) {
                Element g = (Element) groups.item(i);
                for (Node n = g.getFirstChild(); n != null; n = n.getNextSibling()) {
                    if (!(n instanceof Element)) continue;
                    Element e = (Element) n;
                    String style = e.getAttribute("style");
                    Color c = style.startsWith("fill:") ? Color.decode(style.substring(5).trim()) : Color.BLACK;
                    shapes.add(new Object[]{g.getAttribute("id"), shape(e), c});
                }
            }
        }

        /** Blocks in their colors (or none), or with mask set only the blocks in that color. */
        void paint(Graphics2D g, boolean blocks, Color mask) {
            for (Object[] s : shapes) {
                boolean block = "block".equals(s[0]);
                if (mask != null || (block && !blocks)) {
                    if (mask == null || !block) continue;
                    g.setColor(mask);
                } else {
                    g.setColor("line".equals(s[0]) ? Color.BLACK : (Color) s[2]);
                }
                g.fill((Shape) s[1]);
            }
        }

        private static double num(Element e, String name) {
            return e.getAttribute(name).isEmpty() ? 0 : Double.parseDouble(e.getAttribute(name));
        }

        private static Shape shape(Element e) {
            switch (e.getTagName()) {
                case "rect":
                    return new Rectangle2D.Double(num(e, "x"), num(e, "y"), num(e, "width"), num(e, "height"));
                case "circle":
                    double r = num(e, "r");
                    return new Ellipse2D.Double(num(e, "cx") - r, num(e, "cy") - r, 2 * r, 2 * r);
                case "polygon":
                    return path("M" + e.getAttribute("points") + "Z");
                default:
                    return path(e.getAttribute("d"));
            }
        }

        /** Path data with M L H V C Q Z, absolute or relative. */
        private static Path2D path(String d) {
            Path2D.Double p = new Path2D.Double();
            List<String> t = new ArrayList<>();
            Matcher m = Pattern.compile("[A-Za-z]|-?(?:\\d+\\.?\\d*|\\.\\d+)(?:[eE][-+]?\\d+)?").matcher(d);
            while (m.find()) t.add(m.group());
            char cmd = 'M';
            double x = 0;
            double y = 0;
            int i = 0;
            while (i < t.size()) {
                if (Character.isLetter(t.get(i).charAt(0))) {
                    cmd = t.get(i++).charAt(0);
                    if (cmd == 'Z' || cmd == 'z') {
                        p.closePath();
                        continue;
                    }
                }
                double ox = Character.isLowerCase(cmd) ? x : 0;
                double oy = Character.isLowerCase(cmd) ? y : 0;
                switch (Character.toUpperCase(cmd)) {
                    case 'M':
                        p.moveTo(x = ox + n(t, i++), y = oy + n(t, i++));
                        cmd = Character.isLowerCase(cmd) ? 'l' : 'L';
                        break;
                    case 'L':
                        p.lineTo(x = ox + n(t, i++), y = oy + n(t, i++));
                        break;
                    case 'H':
                        p.lineTo(x = ox + n(t, i++), y);
                        break;
                    case 'V':
                        p.lineTo(x, y = oy + n(t, i++));
                        break;
                    case 'C':
                        p.curveTo(ox + n(t, i), oy + n(t, i + 1), ox + n(t, i + 2), oy + n(t, i + 3),
                                x = ox + n(t, i + 4), y = oy + n(t, i + 5));
                        i += 6;
                        break;
                    case 'Q':
                        p.quadTo(ox + n(t, i), oy + n(t, i + 1), x = ox + n(t, i + 2), y = oy + n(t, i + 3));
                        i += 4;
                        break;
                    default:
                        throw new IllegalArgumentException("path command " + cmd);
                }
            }
            return p;
        }

        private static double n(List<String> t, int i) {
            return Double.parseDouble(t.get(i));
        }
    }
}
