/*
 * Stand-in for the game's store server, which is not rebuilt here. A plain HTTP server on
 * 127.0.0.1, reached by the app through the JVM's proxy settings (http.proxyHost/http.proxyPort),
 * so the hosts the code names (client.appstore.example, client.example, img.*.example) stay as
 * written. It answers the clientapi form posts by their `model` and `action` from the catalogue
 * beside it (catalogue.json), keeps favourites, diggs, shared PSP settings and delays while it
 * runs, refuses paid games (fee > 0) for want of points, serves a zip it makes for each free game
 * (in parts over the pace it is given, as over a network), matches a search's keyword against a
 * game's name, category and tags, and answers every other GET with a small solid PNG. For the
 * screen-recording SDK it also answers update.example: the addon update check (the addon it
 * serves, stubs/addon as the build made it, for the asked game), that addon's file, and the CPU
 * mark of the asked device (0: it knows no device's benchmark).
 */
package stub;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

public class StoreServer {
    private static final String JSON = "application/json; charset=utf-8";
    private final Gson gson = new Gson();
    private final Map<String, Object> catalogue;
    private final List<Map<String, Object>> games;
    private final Set<String> favourites = new LinkedHashSet<String>();
    private final Set<String> diggs = new LinkedHashSet<String>();
    private final Map<String, Map<String, String>> delays = new HashMap<String, Map<String, String>>();
    private long lastUid = 10000;
    private int roomServerPort;
    private volatile long pace;
    private HttpServer server;

    @SuppressWarnings("unchecked")
    public StoreServer() {
        InputStream in = StoreServer.class.getResourceAsStream("catalogue.json");
        catalogue = gson.fromJson(new InputStreamReader(in, java.nio.charset.StandardCharsets.UTF_8),
                new TypeToken<Map<String, Object>>() { }.getType());
        games = (List<Map<String, Object>>) catalogue.get("games");
        for (Map<String, Object> g : games) {
            String id = (String) g.get("gameid");
            // paths, which the screens append to their image hosts
            g.put("icon", "/icon/" + id + ".png");
            g.put("tv_icon", "/icon/" + id + "_tv.png");
            g.put("screens", Arrays.asList("http://img.example/screen/" + id + "_1.png", "http://img.example/screen/" + id + "_2.png"));
            g.put("needsize", String.valueOf((long) (Double.parseDouble((String) g.get("size")) * 1048576)));
            g.put("package_name", "game" + id);
            g.put("language", "中文");
            g.put("username", "store");
            g.put("is_pk", g.containsKey("netgame") ? "1" : "0");
            if (g.containsKey("netgame")) {
                g.putAll((Map<String, Object>) g.get("netgame"));
            }
        }
    }

    /** Starts on a free port of 127.0.0.1 and returns it. */
    public int start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        return getPort();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** Points the JVM's HTTP at this server, whatever host a URL names. */
    public void useAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(getPort()));
    }

    public void stop() {
        server.stop(0);
    }

    /** How long a game's file takes to arrive, in milliseconds, as over a network (0, the start: at once). */
    public void setPace(long millis) {
        pace = millis;
    }

    /** The port netgame/getlogininfo answers for the RPC room server. */
    public void setRoomServerPort(int port) {
        roomServerPort = port;
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        try {
            if (path.startsWith("/clientapi")) {
                Map<String, String> form = readForm(ex);
                Object answer;
                synchronized (this) {
                    answer = answer(form.get("model") + "/" + form.get("action"), form);
                }
                reply(ex, JSON, gson.toJson(answer).getBytes("UTF-8"));
            } else if (path.equals("/addon.apk")) {
                reply(ex, "application/vnd.android.package-archive", Files.readAllBytes(Paths.get("target/assets/shareplus/addon.apk")));
            } else if (path.startsWith("/api/2/apps/")) {
                Map<String, String> q = parse(ex.getRequestURI().getRawQuery());
                reply(ex, JSON, gson.toJson(map("app", path.substring(12), "device", q.get("device"), "cpumark", 0)).getBytes("UTF-8"));
            } else if ("update.example".equals(ex.getRequestURI().getHost())) {
                Map<String, String> q = parse(ex.getRequestURI().getRawQuery());
                reply(ex, JSON, gson.toJson(map("gameid", q.get("gameid"), "version", 1, "url", "http://update.example/addon.apk")).getBytes("UTF-8"));
            } else if (path.startsWith("/files/")) {
                send(ex, gameFile(path.substring(7).replace(".zip", "")));
            } else {
                reply(ex, "image/png", placeholder());
            }
        } catch (Exception e) {
            e.printStackTrace();
            ex.sendResponseHeaders(500, -1);
            ex.close();
        }
    }

    private Map<String, String> readForm(HttpExchange ex) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        InputStream in = ex.getRequestBody();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            body.write(buf, 0, n);
        }
        return parse(body.toString("UTF-8"));
    }

    private static Map<String, String> parse(String encoded) throws IOException {
        Map<String, String> form = new HashMap<String, String>();
        for (String pair : String.valueOf(encoded).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static void reply(HttpExchange ex, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }

    // a game's file, or its rest from the range's start (a continued download), a tenth each tenth
    // of the pace; a client that goes (a paused download) ends it
    private void send(HttpExchange ex, byte[] bytes) throws IOException, InterruptedException {
        String range = ex.getRequestHeaders().getFirst("Range");
        int from = range == null ? 0 : Math.min(bytes.length, Integer.parseInt(range.replaceAll("\\D", "")));
        ex.getResponseHeaders().set("Content-Type", "application/zip");
        if (from > 0) {
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (bytes.length - 1) + "/" + bytes.length);
        }
        ex.sendResponseHeaders(from > 0 ? 206 : 200, bytes.length - from);
        try (OutputStream out = ex.getResponseBody()) {
            int part = pace > 0 ? (bytes.length + 9) / 10 : bytes.length;
            for (int at = from; at < bytes.length; at += part) {
                out.write(bytes, at, Math.min(part, bytes.length - at));
                out.flush();
                Thread.sleep(pace / 10);
            }
        } catch (IOException gone) {
            ex.close();
        }
    }

    @SuppressWarnings("unchecked")
    private Object answer(String request, Map<String, String> f) throws Exception {
        String uid = f.containsKey("uid") ? f.get("uid") : f.get("ticket");
        String gameid = f.get("gameid");
        Map<String, Object> game = game(gameid);
        if (request.equals("appstore/getbaseinfo")) {
            return catalogue.get("baseinfo");
        } else if (request.equals("appstore/gamelist")) {
            List<Map<String, Object>> list = query(f);
            return map("count", "" + list.size(), "gamelist", page(list, f), "emulatorgroup", "");
        } else if (request.equals("appstore/gameinfo")) {
            if (game == null) {
                return map("gameinfo", null, "relates", new ArrayList<Object>());
            }
            List<Map<String, Object>> relates = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> g : games) {
                if (g != game && g.get("emulatorshortname").equals(game.get("emulatorshortname"))) {
                    relates.add(g);
                }
            }
            return map("gameinfo", game, "relates", relates);
        } else if (request.equals("appstore/special")) {
            return map("specials", page((List<Object>) catalogue.get("specials"), f));
        } else if (request.equals("appstore/specialinfo")) {
            Map<String, Object> special = special(f.get("id"));
            List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
            for (Object id : special == null ? Collections.emptyList() : (List<Object>) special.get("gameids")) {
                list.add(game((String) id));
            }
            return map("count", "" + list.size(), "name", special == null ? "" : special.get("name"), "gamelist", page(list, f));
        } else if (request.equals("appstore/hotkeyword")) {
            List<Object> words = new ArrayList<Object>();
            for (Object w : (List<Object>) catalogue.get("hotwords")) {
                if (((String) w).contains(f.get("keyword")) && words.size() < Integer.parseInt(f.get("num"))) {
                    words.add(map("word", w));
                }
            }
            return map("hotkeyword", words);
        } else if (request.equals("comment/listcomment")) {
            List<Object> comments = ((Map<String, List<Object>>) catalogue.get("comments")).get(gameid);
            comments = comments == null ? new ArrayList<Object>() : comments;
            return map("count", "" + comments.size(), "comments", page(comments, f));
        } else if (request.equals("comment/submitdigg")) {
            if (game == null || !f.containsKey("digg")) {
                return map("status", "-1");
            }
            if (!diggs.add(uid + "|" + gameid)) {
                return map("status", "-3", "good", game.get("good"));
            }
            String key = f.get("digg").equalsIgnoreCase("good") ? "good" : "bad";
            game.put(key, "" + (Integer.parseInt(game.containsKey(key) ? (String) game.get(key) : "0") + 1));
            return map("status", "1", "good", game.get("good"));
        } else if (request.equals("user/favoritecheck")) {
            return map("status", favourites.contains(uid + "|" + gameid) ? "1" : "2");
        } else if (request.equals("user/favoriteupdate")) {
            if (game == null) {
                return map("status", "-1");
            }
            return map("status", favourites.remove(uid + "|" + gameid) ? "2" : favourites.add(uid + "|" + gameid) ? "1" : "-1");
        } else if (request.equals("user/favoritelist")) {
            List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
            for (String fav : favourites) {
                Map<String, Object> g = game(fav.substring(fav.indexOf('|') + 1));
                if (fav.startsWith(uid + "|") && in(f.get("emulatorid"), g.get("emulatorid"))) {
                    list.add(g);
                }
            }
            return map("count", "" + list.size(), "gamelist", page(list, f));
        } else if (request.equals("appstore/search_psp_setting")) {
            List<Object> list = new ArrayList<Object>();
            for (Map<String, Object> s : pspSettings(gameid)) {
                if (((String) s.get("name") + s.get("setting")).contains(f.get("keyword"))) {
                    list.add(s);
                }
            }
            return map("count", list.size(), "list", page(list, f));
        } else if (request.equals("appstore/share_psp_setting")) {
            List<Map<String, Object>> list = pspSettings(gameid);
            for (Map<String, Object> s : list) {
                if (s.get("setting").equals(f.get("setting"))) {
                    return map("status", -2);
                }
            }
            list.add(map("name", f.get("name"), "equipment", f.get("equipment"), "setting", f.get("setting")));
            return map("status", 1);
        } else if (request.equals("appstore/get_game_tips")) {
            return map("tips", game == null || !game.containsKey("tips") ? "" : game.get("tips"));
        } else if (request.equals("netgame/gamelist")) {
            List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> g : query(f)) {
                if (g.containsKey("netgame")) {
                    list.add(g);
                }
            }
            return map("gamelist", page(list, f));
        } else if (request.equals("netgame/getgamesetting")) {
            return game == null || !game.containsKey("netgame") ? map("status", "-1") : map("status", "1", "setting", game.get("netgame"));
        } else if (request.equals("netgame/getroomlist")) {
            List<Object> rooms = new ArrayList<Object>();
            for (Map<String, Object> r : (List<Map<String, Object>>) catalogue.get("rooms")) {
                if (r.get("gameid").equals(gameid)) {
                    Map<String, Object> room = new LinkedHashMap<String, Object>(r);
                    room.put("gamename", game.get("gamename"));
                    room.put("online", "" + users(r.get("roomid")).size());
                    rooms.add(room);
                }
            }
            return map("status", rooms.isEmpty() ? "-1" : "1", "roomlist", rooms, "msg", "");
        } else if (request.equals("netgame/getroominfo")) {
            Map<String, Object> room = room(f.get("roomid"));
            if (room == null) {
                return map("status", "-1");
            }
            List<Object> users = new ArrayList<Object>();
            for (Map.Entry<String, String> u : users(f.get("roomid")).entrySet()) {
                users.add(map("username", u.getKey(), "lag", u.getValue()));
            }
            return map("status", "1", "roomid", room.get("roomid"), "roomnumber", room.get("roomnumber"), "userlist", users);
        } else if (request.equals("netgame/getlogininfo")) {
            if (room(f.get("roomid")) == null) {
                return map("status", "-1");
            }
            return map("status", "1", "ip", "127.0.0.1", "port", "" + roomServerPort, "pingip", "127.0.0.1", "pingport", "" + roomServerPort);
        } else if (request.equals("netgame/uploaddelay")) {
            users(f.get("roomid")).put(f.get("uid"), f.get("delay"));
            return map("status", "1");
        } else if (request.equals("user/register")) {
            lastUid++;
            return map("status", "1", "uid", "" + lastUid, "ticket", UUID.randomUUID().toString().replace("-", ""), "username", "tv" + lastUid);
        } else if (request.equals("user/downfilepath")) {
            if (game == null) {
                return map("status", "-2", "msg", "no such game", "filelist", "");
            }
            if (Double.parseDouble((String) game.get("fee")) > 0) {
                return map("status", "-1", "msg", "积分不足", "filelist", "");
            }
            byte[] zip = gameFile(gameid);
            String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(zip)));
            return map("status", "1", "msg", "", "fileurl", "http://client.appstore.example/files/" + gameid + ".zip",
                    "filename", gameid + ".zip", "filesize", "" + zip.length, "filemd5", md5, "filelist", romName(game), "verify", new ArrayList<Object>());
        }
        return map("status", "-1", "msg", "unknown request " + request);
    }

    // appstore/gamelist and netgame/gamelist: filters, then the order asked for
    private List<Map<String, Object>> query(Map<String, String> f) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        Map<String, Object> special = special(f.get("specialid"));
        for (Map<String, Object> g : games) {
            if (in(f.get("emulatorid"), g.get("emulatorid")) && in(f.get("categoryid"), g.get("categoryid"))
                    && (empty(f.get("keyword")) || (g.get("gamename") + " " + g.get("categoryshortname") + " " + g.getOrDefault("tags", "")).toLowerCase().contains(f.get("keyword").trim().toLowerCase()))
                    && (empty(f.get("ucpinyin")) || ((String) g.get("pinyin")).startsWith(f.get("ucpinyin").trim().toUpperCase()))
                    && (empty(f.get("specialid")) || special != null && ((List<?>) special.get("gameids")).contains(g.get("gameid")))) {
                list.add(g);
            }
        }
        final String key = "hot".equals(f.get("orderby")) ? "downloads" : "new".equals(f.get("orderby")) ? "updatedtime"
                : "recommend".equals(f.get("orderby")) ? "good" : null;
        if (key != null) {
            Collections.sort(list, new Comparator<Map<String, Object>>() {
                @Override
                public int compare(Map<String, Object> a, Map<String, Object> b) {
                    String x = (String) a.get(key), y = (String) b.get(key);
                    return key.equals("updatedtime") ? y.compareTo(x) : Double.compare(Double.parseDouble(y), Double.parseDouble(x));
                }
            });
        }
        return list;
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    // an empty filter takes all; otherwise the value must be one of its comma-joined codes
    private static boolean in(String filter, Object value) {
        return empty(filter) || Arrays.asList(filter.trim().split(",")).contains(value);
    }

    private static <T> List<T> page(List<T> list, Map<String, String> f) {
        int page = f.containsKey("page") ? Math.max(1, Integer.parseInt(f.get("page"))) : 1;
        int size = f.containsKey("pagesize") ? Math.max(1, Integer.parseInt(f.get("pagesize"))) : 20;
        int from = Math.min(list.size(), (page - 1) * size);
        return new ArrayList<T>(list.subList(from, Math.min(list.size(), from + size)));
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return m;
    }

    private Map<String, Object> game(String id) {
        return find(games, "gameid", id);
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> special(String id) {
        return find((List<Map<String, Object>>) catalogue.get("specials"), "id", id);
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> room(String id) {
        return find((List<Map<String, Object>>) catalogue.get("rooms"), "roomid", id);
    }

    private static Map<String, Object> find(List<Map<String, Object>> list, String key, String value) {
        for (Map<String, Object> m : list) {
            if (m.get(key).equals(value)) {
                return m;
            }
        }
        return null;
    }

    private Map<String, String> users(Object roomid) {
        if (!delays.containsKey(roomid)) {
            delays.put((String) roomid, new LinkedHashMap<String, String>());
        }
        return delays.get(roomid);
    }

    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> pspSettings(String gameid) {
        Map<String, List<Map<String, Object>>> all = (Map<String, List<Map<String, Object>>>) catalogue.get("pspsettings");
        if (!all.containsKey(gameid)) {
            all.put(gameid, new ArrayList<Map<String, Object>>());
        }
        return all.get(gameid);
    }

    private static String romName(Map<String, Object> game) {
        return game.get("gameid") + "." + ((String) game.get("emulatorshortname")).toLowerCase();
    }

    // the game's download: a zip holding one rom file named after the game
    private byte[] gameFile(String gameid) throws IOException {
        Map<String, Object> game = game(gameid);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        ZipEntry entry = new ZipEntry(romName(game));
        entry.setTime(0); // the same bytes on every request, as a stored file has
        zip.putNextEntry(entry);
        byte[] rom = new byte[131072];
        new Random(Integer.parseInt(gameid)).nextBytes(rom); // the game's own bytes, which hardly compress
        zip.write(rom);
        zip.close();
        return bytes.toByteArray();
    }

    private static byte[] placeholder() throws IOException {
        BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < 64; i++) {
            image.setRGB(i % 8, i / 8, 0x3366CC);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
