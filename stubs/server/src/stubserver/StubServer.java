/*
 * Stand-in for every server the app calls: all its placeholder hosts (*.example), over http and
 * https, on 127.0.0.1. That is the template server (init, gzip resource, patch), the CDN (config
 * files, picture files, thumbnails, finished pictures, theme, story, calendar and bonus data), the
 * api server (best-week votes, anonymous token, template info), the account server
 * (login/save/restore) and the community comments. Answers are computed from the data folder:
 * pictures.json, categories.json, themes.json, stories.json, comments.json, svg/ and, for plain
 * files, static/<host>/<path>.
 *
 * Run setting for the app's JVM (files written by start() into the work folder):
 *   -Djdk.net.hosts.file=<work>/hosts -Djavax.net.ssl.trustStore=<work>/truststore.p12
 *   -Djavax.net.ssl.trustStorePassword=changeit -Djavax.net.ssl.trustStoreType=PKCS12
 */
package stubserver;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.IsoFields;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPOutputStream;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import static stubserver.Json.obj;

public final class StubServer {

    /** Every placeholder host named in the app's code. */
    static final String[] HOSTS = {"api.coloring-app.example", "account.coloring-app.example",
            "cdn.coloring-app.example", "app.template.example", "api.newbie.example", "cdn.example",
            "config.example", "files.example", "docs.example", "social.example", "social.community.example",
            "activity.example", "analytics.example", "shop.example", "api.example", "api.coloring.example",
            "api.paint-host.example"};
    static final String PIC = "http://cdn.coloring-app.example/resource/paintly/";
    static final String STORY = "http://cdn.coloring-app.example/resource/paintly/1001/";
    static final String THEME = "http://cdn.coloring-app.example/team/control/theme/";
    static final String TEMPLATE = "http://app.template.example/api/base/paintly/";
    static final String PASS = "changeit";
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /** A picture's "handle" in pictures.json, named as the app's repos number them: 1 add, 2 update, 3 delete, 4 reset. */
    static final List<String> HANDLES = Arrays.asList("add", "update", "delete", "reset");

    /** The running http and https servers, kept in the system properties so that every class loader sees them. */
    private static final String RUNNING = "stubserver.running";

    final File data;
    final File work;
    private final HttpServer http;
    private final HttpsServer https;
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, Set<String>> voters = new HashMap<>();
    private final Map<String, Long> votes = new HashMap<>();
    private final Map<String, Integer> cidByLogin = new HashMap<>();
    private final Map<Integer, Map<String, Object>> users = new HashMap<>();

    /** A computed answer. */
    static final class Reply {
        final int code;
        final String type;
        final byte[] body;

        Reply(int code, String type, byte[] body) {
            this.code = code;
            this.type = type;
            this.body = body;
        }
    }

    /** The loopback address it listens on (-Dstubserver.address; 127.0.0.1), so that runs can sit side by side. */
    static final String ADDRESS = System.getProperty("stubserver.address", "127.0.0.1");

    private StubServer(File data, File work, int httpPort, int httpsPort) throws Exception {
        this.data = data;
        this.work = work;
        writeRunFiles(work);
        seedAccounts();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(new File(work, "server.p12"))) {
            ks.load(in, PASS.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, PASS.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        http = HttpServer.create(new InetSocketAddress(ADDRESS, httpPort), 50);
        https = HttpsServer.create(new InetSocketAddress(ADDRESS, httpsPort), 50);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        for (HttpServer s : new HttpServer[]{http, https}) {
            s.createContext("/", this::handle);
            s.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stub-server");
                t.setDaemon(true);
                return t;
            }));
            s.start();
        }
    }

    /**
     * Starts the server once per JVM (later calls do nothing) and writes the hosts file and trust
     * store into work.
     */
    public static synchronized void start(File dataDir, File work, int httpPort, int httpsPort) throws Exception {
        if (System.getProperties().get(RUNNING) != null) return;
        StubServer s = new StubServer(dataDir, work, httpPort, httpsPort);
        System.getProperties().put(RUNNING, new HttpServer[]{s.http, s.https});
    }

    public static void start(File dataDir, File work) throws Exception {
        start(dataDir, work, 80, 443);
    }

    public static synchronized void stop() {
        HttpServer[] servers = (HttpServer[]) System.getProperties().remove(RUNNING);
        if (servers != null) {
            for (HttpServer server : servers) server.stop(0);
        }
    }

    /** Real time; Robolectric replaces System.currentTimeMillis in the classes it loads. */
    static long now() {
        return Instant.now().toEpochMilli();
    }

    /** Args: data folder, optional http and https ports (80, 443). Work folder: -Dstubserver.work. */
    public static void main(String[] args) throws Exception {
        File work = new File(System.getProperty("stubserver.work", "target/stub-server"));
        start(new File(args[0]), work, args.length > 1 ? Integer.parseInt(args[1]) : 80,
                args.length > 2 ? Integer.parseInt(args[2]) : 443);
        System.out.println("[stub-server] up; hosts file " + new File(work, "hosts").getAbsolutePath());
    }

    /** The hosts file, and a key pair for all hosts with its certificate in a trust store. */
    static void writeRunFiles(File work) throws Exception {
        work.mkdirs();
        StringBuilder hosts = new StringBuilder(ADDRESS + " localhost\n");
        StringBuilder san = new StringBuilder("SAN=");
        for (String h : HOSTS) {
            hosts.append(ADDRESS).append(' ').append(h).append('\n');
            san.append(san.length() > 4 ? ",dns:" : "dns:").append(h);
        }
        Files.write(new File(work, "hosts").toPath(), hosts.toString().getBytes(StandardCharsets.UTF_8));
        if (new File(work, "truststore.p12").exists()) return;
        String keytool = System.getProperty("java.home") + "/bin/keytool";
        String ks = new File(work, "server.p12").getPath();
        String crt = new File(work, "server.crt").getPath();
        run(keytool, "-genkeypair", "-alias", "stub", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                "-dname", "CN=stub-server", "-ext", san.toString(), "-keystore", ks, "-storetype", "PKCS12",
                "-storepass", PASS, "-keypass", PASS);
        run(keytool, "-exportcert", "-rfc", "-alias", "stub", "-keystore", ks, "-storepass", PASS, "-file", crt);
        run(keytool, "-importcert", "-noprompt", "-alias", "stub", "-file", crt,
                "-keystore", new File(work, "truststore.p12").getPath(), "-storetype", "PKCS12", "-storepass", PASS);
    }

    static void run(String... cmd) throws Exception {
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (p.waitFor() != 0) throw new IOException(cmd[0] + " failed: " + out);
    }

    private void handle(HttpExchange ex) throws IOException {
        String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "").toLowerCase();
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath();
        Reply r;
        try {
            byte[] body = ex.getRequestBody().readAllBytes();
            r = route(host, "HEAD".equals(method) ? "GET" : method, path, query(ex.getRequestURI().getRawQuery()),
                    body, ex.getRequestHeaders());
        } catch (Exception e) {
            e.printStackTrace();
            r = new Reply(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        System.out.println("[stub-server] " + method + " " + host + path + " -> " + r.code);
        ex.getResponseHeaders().set("Content-Type", r.type);
        boolean noBody = "HEAD".equals(method) || r.body.length == 0;
        ex.sendResponseHeaders(r.code, noBody ? -1 : r.body.length);
        try (OutputStream os = ex.getResponseBody()) {
            if (!noBody) os.write(r.body);
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String kv : raw.split("&")) {
            int eq = kv.indexOf('=');
            if (eq > 0) q.put(kv.substring(0, eq), URLDecoder.decode(kv.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    Reply route(String host, String method, String path, Map<String, String> q, byte[] body, Headers headers) throws Exception {
        Matcher m;
        if (host.equals("app.template.example")) {
            // ServerDataManger: init gives the resource url, the resource is the full data, the
            // patch is what was published after the given timestamp.
            if (path.equals("/api/base/paintly/init")) {
                long latest = (Long) serverBean(0, now()).get("latestTimestamp");
                return ok(obj("resourceUrl", TEMPLATE + "download/" + latest + ".gz"));
            }
            if ((m = Pattern.compile("/api/base/paintly/download/(\\d+)\\.gz").matcher(path)).matches()) {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                try (GZIPOutputStream gz = new GZIPOutputStream(bos)) {
                    gz.write(utf8(Json.write(envelope("6000", serverBean(0, Long.parseLong(m.group(1)))))));
                }
                return new Reply(200, "application/octet-stream", bos.toByteArray());
            }
            if (path.equals("/api/base/paintly/resource")) {
                return ok(serverBean(Long.parseLong(q.getOrDefault("latestTimestamp", "0")), now()));
            }
        }
        if (host.equals("api.newbie.example") && path.equals("/api/material/place/update")) {
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> p : pictures("template")) if (published(p)) list.add(imgInfo(p));
            return ok(list);
        }
        if (host.equals("api.coloring-app.example")) {
            if (path.equals("/apisvr/login/binding") && method.equals("POST")) return binding(body);
            if (path.equals("/apisvr/api/material/vote")) return voteList();
            if (path.equals("/apisvr/limit/api/material/vote") && method.equals("PUT")) {
                return vote(headers.getFirst("Authorization"), q.get("templateId"), q.get("weekId"));
            }
            if (path.equals("/apisvr/api/material/template") && method.equals("PUT")) {
                List<Object> list = new ArrayList<>();
                for (Object id : (List<?>) Json.parse(new String(body, StandardCharsets.UTF_8))) {
                    for (Map<String, Object> p : pictures(null)) {
                        if (String.valueOf(p.get("id")).equals(String.valueOf(id))) list.add(imgInfo(p));
                    }
                }
                return ok(list);
            }
        }
        if (host.equals("account.coloring-app.example") && path.equals("/api/db")) return account(body);
        if (host.equals("social.example") && path.endsWith("subject/get.subject.info")) return comments(body);
        if (host.equals("cdn.coloring-app.example")) {
            if (path.equals("/paintbynumber/socialbonus/socialbonus.json")) {
                List<Object> list = new ArrayList<>();
                for (Map<String, Object> p : pictures("bonus")) if (published(p)) list.add(imgInfo(p));
                return json(obj("listData", list));
            }
            if (path.equals("/team/control/discover_second")) return json(Content.discover(this));
            if (path.equals("/team/control/calendar.json")) return json(Content.calendar(this));
            if (path.equals("/paintbynumber/skin/skin.json")) return json(Content.skins(this));
            if ((m = Pattern.compile("/paintbynumber/skin/(\\w+)(_cover\\.png|\\.apk)").matcher(path)).matches()
                    && Content.find(this, "skins.json", m.group(1)) != null) {
                return m.group(2).equals(".apk") ? new Reply(200, "application/vnd.android.package-archive", Content.skinApk(this, m.group(1)))
                        : new Reply(200, "image/png", Content.skinCover(this, m.group(1)));
            }
            if (path.equals("/resource/paintly/1001/story_cover_android.json")) return json(Content.storyCover(this));
            if ((m = Pattern.compile("/resource/paintly/1001/(\\w+)_cover\\.jpg").matcher(path)).matches()
                    && Content.find(this, "stories.json", m.group(1)) != null) {
                return new Reply(200, "image/jpeg", Content.storyScene(this, m.group(1)));
            }
            // A story's folder: its data and the files VMStoryDetail fetches beside it for StoryHeaderView and
            // StoryIntroView (default.jpg, <role>.png, intro.png).
            if ((m = Pattern.compile("/resource/paintly/1001/(\\w+)/(\\w+)\\.(json|jpg|png)").matcher(path)).matches()
                    && Content.find(this, "stories.json", m.group(1)) != null) {
                byte[] file = Content.storyFile(this, m.group(1), m.group(2) + "." + m.group(3));
                if (file != null) return new Reply(200, type(path), file);
            }
        }
        // Picture files, on any host: the code builds finished-picture urls on several hosts.
        if ((m = Pattern.compile(".*/complete/(\\w+)_ok\\.jpg").matcher(path)).matches() && picture(m.group(1)) != null) {
            return new Reply(200, "image/jpeg", Content.image(this, picture(m.group(1)), true, 512, "jpg"));
        }
        if ((m = Pattern.compile("/resource/paintly/thumbnail/(\\w+)\\.png").matcher(path)).matches() && picture(m.group(1)) != null) {
            return new Reply(200, "image/png", Content.image(this, picture(m.group(1)), false, 256, "png"));
        }
        if ((m = Pattern.compile("/resource/paintly/content/(\\w+)\\.(svg|zip)").matcher(path)).matches() && picture(m.group(1)) != null) {
            return m.group(2).equals("zip") ? new Reply(200, "application/zip", Content.textureZip(this, picture(m.group(1))))
                    : new Reply(200, "image/svg+xml", Files.readAllBytes(svgFile(picture(m.group(1))).toPath()));
        }
        if ((m = Pattern.compile("/team/.*?(\\w+)\\.json").matcher(path)).matches() && Content.find(this, "themes.json", m.group(1)) != null) {
            return json(Content.themeDetail(this, m.group(1)));
        }
        // A file a test put into the work folder answers in place of the data folder's.
        File f = new File(work, "static/" + host + path);
        if (!f.isFile()) f = new File(data, "static/" + host + path);
        if (f.isDirectory()) f = new File(f, "index.html");
        if (f.isFile()) return new Reply(200, type(f.getName()), Files.readAllBytes(f.toPath()));
        return new Reply(404, "text/plain", utf8("not found"));
    }

    private static String type(String name) {
        if (name.endsWith(".json")) return "application/json; charset=utf-8";
        if (name.endsWith(".png")) return "image/png";
        if (name.endsWith(".jpg")) return "image/jpeg";
        if (name.endsWith(".zip") || name.endsWith(".apk")) return "application/zip";
        return "text/html; charset=utf-8";
    }

    // ---- data ----

    /** A data file; one a test put into the work folder under the same name is read in its place until removed. */
    Object read(String name) throws IOException {
        File f = new File(work, name);
        if (!f.isFile()) f = new File(data, name);
        return Json.parse(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
    }

    /** Pictures of one use ("template", "bonus", "calendar", "vote", "theme:<id>", "story:<id>"), or all for null. */
    @SuppressWarnings("unchecked")
    List<Map<String, Object>> pictures(String use) throws IOException {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Object o : (List<?>) read("pictures.json")) {
            Map<String, Object> p = (Map<String, Object>) o;
            if (use == null || use.equals(p.get("use"))) list.add(p);
        }
        list.sort(Comparator.comparingLong(p -> p.get("weight") == null ? 0L : (Long) p.get("weight")));
        return list;
    }

    Map<String, Object> picture(String name) throws IOException {
        for (Map<String, Object> p : pictures(null)) if (name.equals(p.get("name"))) return p;
        return null;
    }

    File svgFile(Map<String, Object> p) {
        return new File(data, "svg/" + p.get("svg") + ".svg");
    }

    static long millis(String time) {
        return LocalDateTime.parse(time, TIME).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    /** Whether a picture is out: its activeTime has passed and it is not deleted. */
    static boolean published(Map<String, Object> p) {
        return p.get("activeTime") != null && millis((String) p.get("activeTime")) <= now() && handle(p) != 3;
    }

    /** The picture's handle number: "handle" in pictures.json (HANDLES), add if it has none. */
    static int handle(Map<String, Object> p) {
        return HANDLES.indexOf(p.getOrDefault("handle", "add")) + 1;
    }

    /** The ImgInfo record of a picture. */
    static Map<String, Object> imgInfo(Map<String, Object> p) {
        String name = (String) p.get("name");
        String use = (String) p.get("use");
        Object weight = p.getOrDefault("weight", 0L);
        Map<String, Object> m = obj("id", p.get("id"), "name", name,
                "thumbnailUrl", PIC + "thumbnail/" + name + ".png",
                "contentUrl", PIC + "content/" + name + (name.startsWith("t") ? ".zip" : ".svg"),
                "okUrl", PIC + "complete/" + name + "_ok.jpg",
                "activeTime", p.get("activeTime"), "updateTime", p.get("activeTime"),
                "saleType", p.getOrDefault("saleType", 0L), "typeId", "type_0", "isHide", false, "handle", handle(p), "weight", weight, "sequence", weight);
        if (use.equals("bonus")) {
            m.put("typeId", "type_bonus");
            m.put("bonusId", p.get("id"));
        } else if (use.equals("vote")) {
            m.put("isHide", true);
        } else if (use.startsWith("theme:") || use.startsWith("story:")) {
            m.put("typeId", "type_theme");
            m.put("themeId", use.substring(6));
            m.put("android_saleType", p.getOrDefault("saleType", 0L));
            m.put("proportion", "1:1");
            // a "topic" picture opens the topic editor; relation names the collection picture it unlocks
            for (String k : new String[]{"templateType", "relation"}) if (p.containsKey(k)) m.put(k, p.get(k));
        }
        // Further ImgInfo fields a picture carries (sound, template type, mall): "info" in pictures.json.
        if (p.get("info") != null) m.putAll((Map<String, Object>) p.get("info"));
        return m;
    }

    /**
     * ServerBean: templates published (or, as their handle says, updated, deleted or reset: activeTime is the time of
     * that change) in (from, to], their relations, categories and languages. The full data (from 0) leaves deleted
     * pictures out; a patch tells the app to drop them with their relations.
     */
    @SuppressWarnings("unchecked")
    Map<String, Object> serverBean(long from, long to) throws IOException {
        List<Object> template = new ArrayList<>();
        List<Object> relation = new ArrayList<>();
        Set<Long> touched = new HashSet<>();
        long latest = from;
        for (Map<String, Object> p : pictures("template")) {
            if (p.get("activeTime") == null) continue;
            long t = millis((String) p.get("activeTime"));
            if (t <= from || t > to) continue;
            latest = Math.max(latest, t);
            boolean deleted = handle(p) == 3;
            if (from == 0 && deleted) continue;
            template.add(imgInfo(p));
            for (Object c : (List<?>) p.get("categories")) {
                long id = (Long) p.get("id");
                relation.add(obj("id", id * 1000 + (Long) c, "categoryId", c, "templateId", id, "handle", deleted ? 3 : 1));
                touched.add((Long) c);
            }
        }
        List<Object> category = new ArrayList<>();
        List<Object> language = new ArrayList<>();
        for (Object o : (List<?>) read("categories.json")) {
            Map<String, Object> c = (Map<String, Object>) o;
            long id = (Long) c.get("id");
            if (from != 0 && !touched.contains(id)) continue;
            category.add(obj("id", id, "name", c.get("code"), "sequence", c.get("sequence"), "handle", 1));
            long k = 0;
            for (Map.Entry<String, Object> e : ((Map<String, Object>) c.get("names")).entrySet()) {
                language.add(obj("id", id * 100 + k++, "code", c.get("code"), "language", e.getKey(), "text", e.getValue(), "handle", 1));
            }
        }
        return obj("template", template, "category", category, "relation", relation, "language", language,
                "latestTimestamp", latest);
    }

    // ---- api server ----

    private static String week() {
        LocalDate d = LocalDate.now();
        return d.get(IsoFields.WEEK_BASED_YEAR) + "-" + d.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR);
    }

    private synchronized Reply binding(byte[] body) {
        Matcher m = Pattern.compile("name=\"bind-id\"[^\\r\\n]*\\r\\n(?:[^\\r\\n]+\\r\\n)*\\r\\n([^\\r\\n]*)")
                .matcher(new String(body, StandardCharsets.UTF_8));
        if (!m.find()) return json(envelope("4000", null, "bind-id missing"));
        String token = tokens.computeIfAbsent(m.group(1), k -> "anon-" + UUID.randomUUID());
        return ok(obj("token", token));
    }

    private synchronized Reply voteList() throws IOException {
        String week = week();
        List<Map<String, Object>> content = new ArrayList<>();
        List<Map<String, Object>> pics = pictures("template");
        pics.addAll(pictures("vote"));
        for (Map<String, Object> p : pics) {
            if (!published(p)) continue;
            content.add(obj("templateId", p.get("id"), "hotValue", votes.getOrDefault(week + "/" + p.get("id"), 0L),
                    "coverUrl", PIC + "complete/" + p.get("name") + "_ok.jpg", "weekId", week));
        }
        content.sort((a, b) -> Long.compare((Long) b.get("hotValue"), (Long) a.get("hotValue")));
        return ok(obj("content", content, "userNum", voters.getOrDefault(week, new HashSet<>()).size()));
    }

    private synchronized Reply vote(String token, String templateId, String weekId) {
        if (token == null || !tokens.containsValue(token)) return json(envelope("4001", null, "invalid token"));
        Set<String> weekVoters = voters.computeIfAbsent(weekId, k -> new HashSet<>());
        if (!weekVoters.add(token)) return json(envelope("4002", null, "already voted this week"));
        votes.merge(weekId + "/" + templateId, 1L, Long::sum);
        return ok(null);
    }

    // ---- account server: data is sent as JSON, base64 with '/', '+', '=' swapped for '|', '_', '@' ----

    static String decode(String s) {
        return new String(Base64.getDecoder().decode(s.replace('|', '/').replace('_', '+').replace('@', '=')), StandardCharsets.UTF_8);
    }

    static String encode(String s) {
        return Base64.getEncoder().encodeToString(utf8(s)).replace('/', '|').replace('+', '_').replace('=', '@');
    }

    @SuppressWarnings("unchecked")
    private synchronized Reply account(byte[] body) {
        Map<String, Object> req = (Map<String, Object>) Json.parse(new String(body, StandardCharsets.UTF_8));
        String type = (String) req.get("type");
        String uid = (String) req.get("uid");
        String data = decode((String) req.get("data"));
        int cid = ((Number) req.getOrDefault("cid", 0L)).intValue();
        if ("commlogin".equals(type)) {
            Map<String, Object> info = (Map<String, Object>) Json.parse(data);
            String id = !"".equals(info.get("openid")) ? (String) info.get("openid")
                    : !"".equals(info.get("unionid")) ? (String) info.get("unionid") : uid;
            cid = cidByLogin.computeIfAbsent(info.get("pt") + ":" + id, k -> users.keySet().stream().max(Integer::compare).orElse(0) + 1);
            Map<String, Object> u = user(cid, uid);
            u.put("opendb", obj("Nickname", info.get("Nickname"), "AvatarURL", info.get("AvatarURL")));
            Map<String, Object> user = new LinkedHashMap<>((Map<String, Object>) u.get("user"));
            user.put("cid", cid);
            user.put("uid", u.get("uid"));
            Map<String, Object> history = new LinkedHashMap<>();
            for (Map.Entry<String, Object> e : ((Map<String, Object>) u.get("history")).entrySet()) {
                history.put(e.getKey(), ((Map<String, Object>) e.getValue()).get("progress"));
            }
            return json(obj("state", "ok", "msg", "", "data", encode(Json.write(obj("user", user, "opendb", u.get("opendb"), "history", history)))));
        }
        Map<String, Object> u = user(cid, uid);
        if ("save".equals(type)) {
            for (Map.Entry<String, Object> e : ((Map<String, Object>) Json.parse(data)).entrySet()) {
                if (e.getKey().startsWith("user_")) u.put("user", e.getValue());
                if (e.getKey().startsWith("history_")) ((Map<String, Object>) u.get("history")).put(e.getKey().substring(8), e.getValue());
            }
            return json(obj("state", "ok", "msg", ""));
        }
        if ("readone".equals(type)) {
            Object work = ((Map<String, Object>) u.get("history")).get(data);
            if (work == null) return json(obj("state", "fail", "msg", "no work " + data));
            return json(obj("state", "ok", "msg", "", "data", encode(Json.write(work))));
        }
        return json(obj("state", "fail", "msg", "unknown type " + type));
    }

    /** Accounts an earlier install already saved (accounts.json: pt, openid, uid, user, history), found again by their login. */
    @SuppressWarnings("unchecked")
    private void seedAccounts() throws IOException {
        for (Object o : (List<?>) read("accounts.json")) {
            Map<String, Object> a = (Map<String, Object>) o;
            int cid = users.size() + 1;
            cidByLogin.put(a.get("pt") + ":" + a.get("openid"), cid);
            users.put(cid, obj("uid", a.get("uid"), "user", a.get("user"), "history", a.get("history"),
                    "opendb", obj("Nickname", "", "AvatarURL", "")));
        }
    }

    private Map<String, Object> user(int cid, String uid) {
        return users.computeIfAbsent(cid, k -> obj("uid", uid, "user", obj(), "history", new LinkedHashMap<>(),
                "opendb", obj("Nickname", "", "AvatarURL", "")));
    }

    // ---- community ----

    @SuppressWarnings("unchecked")
    private Reply comments(byte[] body) throws IOException {
        String module = (String) ((Map<String, Object>) Json.parse(new String(body, StandardCharsets.UTF_8))).get("module_id");
        Object list = ((Map<String, Object>) read("comments.json")).getOrDefault(module, new ArrayList<>());
        return json(obj("comments_info", list, "subject_info", obj("detail_url", "http://social.example/#/topic/6?module_id=" + module)));
    }

    // ---- replies ----

    static byte[] utf8(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    static Map<String, Object> envelope(String code, Object data, String... msg) {
        return obj("code", code, "msg", msg.length > 0 ? msg[0] : "", "data", data);
    }

    static Reply ok(Object data) {
        return json(envelope("6000", data));
    }

    static Reply json(Object o) {
        return new Reply(200, "application/json; charset=utf-8", utf8(Json.write(o)));
    }
}
