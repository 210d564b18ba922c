/*
 * Stand-in for the app's PHP server, which cannot be had here: it answers every call the app makes to
 * RetrofitInstance.baseUrl from state kept in memory, seeded at start from stubs/server/seed/data.txt.
 *
 * Alone (from the project root):  java stubs/server/StubServer.java PORT [SEED_DIR [UPLOAD_DIR]]
 * In-process (tests, start command):
 *   StubServer s = StubServer.start(0);   // 127.0.0.1 only; port 0 = a free port
 *   RetrofitInstance.baseUrl = s.baseUrl();   // "http://127.0.0.1:PORT/"
 *   s.stop();
 *   The seed folder is the system property "seed", else stubs/server/seed; uploads are stored in the system property
 *   "uploads", else a new temp folder (uploadDir()). start(port, seedDir, uploadDir) names both.
 *   Read-only views (copies): video(id) and videos() (rows as the app gets them, newest first, plus lang and prem),
 *   user(id) (profile row), isLiked(id, deviceId), reports(), requests() (their query values), uploadDir().
 * Calls (each logged in one line to stdout):
 *   GET default.php?type=0|1|category|profile|user-videos|user-liked|search (page 1 first, PAGE_SIZE rows, past the
 *   end []); GET addLike.php, removeLike.php, addDownloads.php, addShares.php, addReport.php, request.php;
 *   POST multipart profile.php, uploadData.php; GET NewUploads/<mojly|mojly/thumbs|profile|categories>/<file>
 *   (uploads first, then the seed). Errors are a status with {"error":"..."}.
 * Seed data.txt: one record a line, fields split by '|' (see its header); a higher video id is newer.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * All mutable state below is guarded by this instance's monitor: request handlers do their reads
 * and writes inside synchronized (this), and the public views are synchronized methods.
 */
public class StubServer {
    /**
     * Page n holds the rows at positions (n - 1) * PAGE_SIZE up to n * PAGE_SIZE - 1 of the
     * ordered list, so page=3 skips 20 rows and returns at most 10.
     */
    public static final int PAGE_SIZE = 10;

    /**
     * Seeded likes come from data.txt while likedBy starts empty, so likes can exceed
     * likedBy.size(); lang and prem stay "0" unless set by an upload.
     */
    static class Video {
        int id, likes, downloads, shares;
        String file, thumb, user, tags, cat, lang = "0", prem = "0";
        /**
         * Device ids that liked this video during this run; addLike and removeLike change likes
         * only when this set actually changes.
         */
        final Set<String> likedBy = new HashSet<>();
    }

    /**
     * A filename of null marks a plain form field rather than a file.
     */
    static class Part {
        final String filename;
        final byte[] data;
        Part(String filename, byte[] data) { this.filename = filename; this.data = data; }
    }

    /**
     * Thrown by any handler step and turned by handle into this HTTP status with an {"error":
     * message} body.
     */
    static class Fail extends RuntimeException {
        final int code;
        Fail(int code, String message) { super(message); this.code = code; }
    }

    private final File seed, uploads;
    private final HttpServer http;
    /**
     * Workers are daemon threads, so they never by themselves keep the JVM alive.
     */
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "stub-server");
        t.setDaemon(true);
        return t;
    });
    /**
     * Keyed by user id; the stored maps are edited in place by profile(), so user() hands out
     * copies.
     */
    private final Map<String, Map<String, Object>> users = new LinkedHashMap<>();
    private final List<Map<String, Object>> cats = new ArrayList<>();
    /**
     * Ordered by id, so the descending view is newest first and lastKey() gives the highest id for
     * the next upload.
     */
    private final TreeMap<Integer, Video> videos = new TreeMap<>();
    /**
     * The decoded query parameters of each addReport and request call, in arrival order.
     */
    private final List<Map<String, String>> reports = new ArrayList<>(), requests = new ArrayList<>();

    private StubServer(int port, File seed, File uploads) throws IOException {
        this.seed = seed;
        this.uploads = uploads;
        // The split limit of -1 keeps trailing empty fields, so "user|5|a||||0|0" still yields
        // eight fields. Lines whose first field is not user, cat or video, such as the header, are
        // skipped.
        for (String line : Files.readAllLines(new File(seed, "data.txt").toPath(), StandardCharsets.UTF_8)) {
            String[] f = line.split("\\|", -1);
            if (f[0].equals("user")) {
                users.put(f[1], map("id", f[1], "name", f[2], "email", f[3], "profile", f[4], "mobile", f[5],
                        "isverified", f[6], "premium", f[7]));
            } else if (f[0].equals("cat")) {
                // festive is parsed so that it goes out as a JSON number, not a string.
                cats.add(map("cat_name", f[1], "cat_url", f[2], "festive", Integer.parseInt(f[3])));
            } else if (f[0].equals("video")) {
                Video v = new Video();
                v.id = Integer.parseInt(f[1]);
                v.file = f[2];
                v.thumb = f[3];
                v.user = f[4];
                v.tags = f[5];
                v.cat = f[6];
                v.likes = Integer.parseInt(f[7]);
                v.downloads = Integer.parseInt(f[8]);
                v.shares = Integer.parseInt(f[9]);
                // A repeated id replaces the earlier record, so the later line wins.
                videos.put(v.id, v);
            }
        }
        // Binds to loopback only; a backlog of 0 leaves the queue length to the system default.
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        // One context catches every path; handle dispatches on the path itself.
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        // Started only after seeding, so no request can see partly loaded data.
        http.start();
    }

    /**
     * The default seed path is relative to the working directory. Without the uploads property,
     * each call makes a fresh temp folder, so uploads from earlier runs are not seen.
     */
    public static StubServer start(int port) {
        String up = System.getProperty("uploads");
        try {
            return start(port, new File(System.getProperty("seed", "stubs/server/seed")),
                    up != null ? new File(up) : Files.createTempDirectory("stubserver").toFile());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * IOException from reading data.txt or from binding the port is rethrown unchecked.
     */
    public static StubServer start(int port, File seedDir, File uploadDir) {
        try {
            return new StubServer(port, seedDir, uploadDir);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Arguments are passed on as the seed and uploads system properties, so start(port) picks them
     * up; the port defaults to 8765.
     */
    public static void main(String[] args) {
        if (args.length > 1) System.setProperty("seed", args[1]);
        if (args.length > 2) System.setProperty("uploads", args[2]);
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("StubServer at " + s.baseUrl() + " (seed " + s.seed + ", uploads " + s.uploads + ")");
    }

    public String baseUrl() {
        // Read from the bound socket, so after start(0) it gives the port actually chosen.
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /**
     * A delay of 0 closes without waiting for open exchanges; shutdownNow then interrupts the
     * workers.
     */
    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public File uploadDir() {
        return uploads;
    }

    /**
     * Same row as the lists give with no device (is_liked false), plus lang and prem, which list
     * rows leave out.
     */
    public synchronized Map<String, Object> video(int id) {
        Video v = videos.get(id);
        if (v == null) return null;
        Map<String, Object> row = row(v, null);
        row.put("lang", v.lang);
        row.put("prem", v.prem);
        return row;
    }

    public synchronized List<Map<String, Object>> videos() {
        List<Map<String, Object>> all = new ArrayList<>();
        // Re-enters the synchronized video(int) on the same monitor, giving newest-first order.
        for (int id : videos.descendingKeySet()) all.add(video(id));
        return all;
    }

    /**
     * A shallow copy; the values are strings and plain objects.
     */
    public synchronized Map<String, Object> user(String id) {
        return users.containsKey(id) ? new LinkedHashMap<>(users.get(id)) : null;
    }

    public synchronized boolean isLiked(int id, String deviceId) {
        return videos.containsKey(id) && videos.get(id).likedBy.contains(deviceId);
    }

    public synchronized List<Map<String, String>> reports() {
        return copy(reports);
    }

    public synchronized List<Map<String, String>> requests() {
        return copy(requests);
    }

    /**
     * Each map is copied so callers cannot alter the stored records.
     */
    private static List<Map<String, String>> copy(List<Map<String, String>> list) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> m : list) out.add(new LinkedHashMap<>(m));
        return out;
    }

    private void handle(HttpExchange ex) throws IOException {
        // The raw path is used undecoded, so a request for NewUploads/a%20b.mp4 looks for a file
        // literally named a%20b.mp4.
        String path = ex.getRequestURI().getRawPath(), query = ex.getRequestURI().getRawQuery();
        String type = "application/json; charset=utf-8";
        int status = 200;
        byte[] out;
        try {
            if (path.startsWith("/NewUploads/")) {
                File f = media(path.substring("/NewUploads/".length()));
                out = Files.readAllBytes(f.toPath());
                String n = f.getName().toLowerCase(Locale.ROOT);
                // The content type is chosen from the file extension, case-insensitively; anything
                // unknown is sent as octet-stream.
                type = n.endsWith(".mp4") ? "video/mp4" : n.endsWith(".png") ? "image/png"
                        : n.endsWith(".jpg") || n.endsWith(".jpeg") ? "image/jpeg" : "application/octet-stream";
            } else if (path.equals("/profile.php") || path.equals("/uploadData.php")) {
                // The body is read and parsed before taking the lock, so a slow upload does not
                // hold up other requests; only the state change runs locked.
                Map<String, Part> parts = multipart(ex);
                synchronized (this) {
                    Object reply = path.equals("/profile.php") ? profile(parts) : uploadData(parts);
                    out = json(reply).getBytes(StandardCharsets.UTF_8);
                }
            } else {
                Map<String, String> p = query(query);
                synchronized (this) {
                    out = json(call(path, p)).getBytes(StandardCharsets.UTF_8);
                }
            }
        } catch (Fail e) {
            status = e.code;
            out = json(map("error", e.getMessage())).getBytes(StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) { // bad number or %-escape
            status = 400;
            out = json(map("error", "bad request: " + e.getMessage())).getBytes(StandardCharsets.UTF_8);
        }
        // Exceptions other than the two caught above skip this line and never send a response.
        System.out.println(ex.getRequestMethod() + " " + path + (query == null ? "" : "?" + query) + " -> " + status);
        ex.getResponseHeaders().set("Content-Type", type);
        // A length of -1 tells HttpServer there is no body; 0 would mean chunked, so an empty file
        // is sent with -1.
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    /**
     * Uploads are checked first, so an uploaded file shadows a seed file with the same relative
     * path. Any path containing ".." gives 404 even if the file exists.
     */
    private File media(String rest) {
        File f = new File(uploads, rest);
        if (!f.isFile()) f = new File(seed, rest);
        if (rest.contains("..") || !f.isFile()) throw new Fail(404, "no file " + rest);
        return f;
    }

    private Object call(String path, Map<String, String> p) {
        switch (path) {
            case "/default.php":
                return list(p);
            case "/addLike.php":
            case "/removeLike.php": {
                Video v = video(p);
                String device = need(p, "device-id");
                boolean add = path.equals("/addLike.php");
                // For example, with likes 5: device A adds (6), A adds again (still 6), B removes
                // without having liked (still 6).
                if (add ? v.likedBy.add(device) : v.likedBy.remove(device)) v.likes += add ? 1 : -1;
                return List.of(map("likes", v.likes));
            }
            case "/addDownloads.php":
                // The pre-increment makes the reply carry the new count; like the other calls, it
                // is wrapped in a one-element list.
                return List.of(map("downloads", ++video(p).downloads));
            case "/addShares.php":
                return List.of(map("shares", ++video(p).shares));
            case "/addReport.php": {
                Video v = video(p);
                // Stores every query parameter, id included, as sent.
                reports.add(new LinkedHashMap<>(p));
                // The reply row's is_liked reflects the reporting device.
                return List.of(row(v, p.get("device-id")));
            }
            case "/request.php":
                // Accepts any parameters without checks and always replies [].
                requests.add(new LinkedHashMap<>(p));
                return List.of();
            default:
                throw new Fail(404, "no page " + path);
        }
    }

    private List<?> list(Map<String, String> p) {
        // device-id is optional here and only affects is_liked in the rows.
        String type = need(p, "type"), device = p.get("device-id");
        Stream<Video> s = videos.descendingMap().values().stream();
        switch (type) {
            case "category":
                // category and profile return before paging, so page is ignored and all categories
                // come back at once.
                return cats;
            case "profile": {
                Map<String, Object> u = users.get(need(p, "id"));
                // An unknown id gives [] rather than an error.
                return u == null ? List.of() : List.of(u);
            }
            case "0": // stable sort: equal likes stay newest first
                // For example, ids 9, 7, 4 with likes 3, 3, 5 come out as 4, 9, 7.
                s = s.sorted(Comparator.comparingInt((Video v) -> -v.likes));
                break;
            case "1": {
                String cat = p.get("cat");
                // A missing or empty cat lists everything; uploaded videos have cat "" and so
                // never match a non-empty cat.
                if (cat != null && !cat.isEmpty()) s = s.filter(v -> v.cat.equalsIgnoreCase(cat));
                break;
            }
            case "user-videos": {
                String id = need(p, "id");
                s = s.filter(v -> v.user.equals(id));
                break;
            }
            case "user-liked": {
                String d = need(p, "device-id");
                // Only likes made through addLike in this run count; seeded likes have no device
                // ids.
                s = s.filter(v -> v.likedBy.contains(d));
                break;
            }
            case "search": {
                // A missing s becomes "", which every video contains, so all videos match.
                String w = p.getOrDefault("s", "").toLowerCase(Locale.ROOT);
                // The haystack joins tags, category and uploader name with newlines, and the term
                // is matched as a lowercased substring of it.
                s = s.filter(v -> (v.tags + "\n" + v.cat + "\n" + users.getOrDefault(v.user, Map.of()).get("name"))
                        .toLowerCase(Locale.ROOT).contains(w));
                break;
            }
            default:
                throw new Fail(400, "unknown type " + type);
        }
        // Values below 1 are clamped to 1, while a non-number, including "page=" with an empty
        // value, gives 400. The long cast keeps (page - 1) * PAGE_SIZE from overflowing for huge
        // pages.
        int page = Math.max(1, Integer.parseInt(p.getOrDefault("page", "1")));
        return s.skip((long) (page - 1) * PAGE_SIZE).limit(PAGE_SIZE).map(v -> row(v, device))
                .collect(Collectors.toList());
    }

    /**
     * A missing uploader gives profile "", user_name "" and verified "0"; is_liked is false when
     * no device is given. LinkedHashMap keeps the JSON keys in this order.
     */
    private Map<String, Object> row(Video v, String device) {
        Map<String, Object> u = users.getOrDefault(v.user, Map.of());
        return map("id", v.id, "video_url", v.file, "thumb_image", v.thumb, "profile", u.getOrDefault("profile", ""),
                "user_name", u.getOrDefault("name", ""), "user_id", v.user, "tags", v.tags, "cat_name", v.cat,
                "likes", v.likes, "downloads", v.downloads, "shares", v.shares,
                "is_liked", device != null && v.likedBy.contains(device), "verified", u.getOrDefault("isverified", "0"));
    }

    /**
     * A non-numeric id ends as 400 in handle; an unknown id gives 404.
     */
    private Video video(Map<String, String> p) {
        Video v = videos.get(Integer.parseInt(need(p, "id")));
        if (v == null) throw new Fail(404, "no video " + p.get("id"));
        return v;
    }

    /**
     * store runs before any user is created or changed, so a missing profile file (400) leaves
     * users untouched. The id_ prefix keeps users' files apart, and a user's repeat upload of the
     * same name overwrites the old file.
     */
    private Object profile(Map<String, Part> parts) throws IOException {
        String id = text(parts, "id", true), name = store(parts, "profile", "profile", id + "_");
        // An unknown id creates a user with empty fields and "0" flags.
        Map<String, Object> u = users.computeIfAbsent(id, k -> map("id", k, "name", "", "email", "", "profile", "",
                "mobile", "", "isverified", "0", "premium", "0"));
        // Absent name or mail parts overwrite the stored values with "", and mail is saved under
        // the key email.
        u.put("name", text(parts, "name", false));
        u.put("email", text(parts, "mail", false));
        u.put("profile", name);
        return map("success", "Profile Updated Successfully");
    }

    private Object uploadData(Map<String, Part> parts) throws IOException {
        Video v = new Video();
        // For example, if the highest id is 12 the new video gets 13; an empty store starts at 1.
        v.id = videos.isEmpty() ? 1 : videos.lastKey() + 1;
        v.user = text(parts, "id", true);
        v.tags = text(parts, "tags", false);
        // A lang or prem part that is present but empty is stored as "", not "0".
        v.lang = parts.containsKey("lang") ? text(parts, "lang", false) : "0";
        v.prem = parts.containsKey("prem") ? text(parts, "prem", false) : "0";
        v.cat = "";
        v.file = store(parts, "video", "mojly", v.id + "_");
        // The video file is written first, so a missing thumb fails with 400 after that file is on
        // disk, and the video is not added.
        v.thumb = store(parts, "thumb", "mojly/thumbs", v.id + "_");
        videos.put(v.id, v);
        return map("success", "Video Uploaded Successfully");
    }

    /** Writes the file part into uploads/folder and gives the stored name. */
    private String store(Map<String, Part> parts, String name, String folder, String prefix) throws IOException {
        Part part = parts.get(name);
        // A plain field (filename null) or an empty file counts as missing.
        if (part == null || part.filename == null || part.data.length == 0) throw new Fail(400, "missing file " + name);
        // getName drops any directory part of the client's file name, then every character outside
        // letters, digits, dot, underscore and dash becomes "_", so prefix "13_" and "my clip.mp4"
        // give "13_my_clip.mp4".
        String stored = (prefix + new File(part.filename).getName()).replaceAll("[^A-Za-z0-9._-]", "_");
        File dir = new File(uploads, folder);
        dir.mkdirs();
        // Overwrites any existing file with the same stored name.
        Files.write(new File(dir, stored).toPath(), part.data);
        return stored;
    }

    private static String text(Map<String, Part> parts, String name, boolean needed) {
        Part part = parts.get(name);
        // An absent part reads as ""; part bytes are decoded as UTF-8.
        String value = part == null ? "" : new String(part.data, StandardCharsets.UTF_8);
        if (needed && value.isEmpty()) throw new Fail(400, "missing " + name);
        return value;
    }

    private static String need(Map<String, String> p, String name) {
        String value = p.get(name);
        // Empty counts as missing, so "id=" fails just like a request without id.
        if (value == null || value.isEmpty()) throw new Fail(400, "missing " + name);
        return value;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> m = new LinkedHashMap<>();
        // Empty pieces such as those from "&&" are skipped, a key without "=" gets "", and a
        // repeated key keeps its last value; "id=3&x" gives id "3" and x "".
        if (raw != null) for (String kv : raw.split("&")) {
            int e = kv.indexOf('=');
            if (!kv.isEmpty()) m.put(decode(e < 0 ? kv : kv.substring(0, e)), e < 0 ? "" : decode(kv.substring(e + 1)));
        }
        return m;
    }

    private static String decode(String s) {
        // Also turns "+" into a space, as form encoding does.
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    /**
     * The leading ";" or whitespace stops name= from matching inside filename=, whose "name"
     * follows an "e".
     */
    private static final Pattern NAME = Pattern.compile("[;\\s]name=\"([^\"]*)\""),
            FILENAME = Pattern.compile("[;\\s]filename=\"([^\"]*)\"");

    /** A minimal multipart/form-data reader: the parts by name, each with its file name (null for a field). */
    private static Map<String, Part> multipart(HttpExchange ex) throws IOException {
        // String.valueOf turns a missing header into "null", so the checks below give 400 instead
        // of a NullPointerException.
        String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        int b = ct.indexOf("boundary=");
        if (!ct.startsWith("multipart/form-data") || b < 0) throw new Fail(400, "multipart/form-data expected");
        // Takes the text after the 9 characters of "boundary=" up to the next ";", with quotes
        // removed.
        String boundary = ct.substring(b + 9).split(";")[0].replace("\"", "").trim();
        byte[] body = ex.getRequestBody().readAllBytes();
        // ISO-8859-1 maps each boundary character to one byte, so the delimiter can be matched
        // against the raw body.
        byte[] delim = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        Map<String, Part> parts = new HashMap<>();
        // the first delimiter may come without the CRLF in front
        int i = indexOf(body, Arrays.copyOfRange(delim, 2, delim.length), 0);
        // start lands just past "--" plus the boundary, at either the CRLF before a part's headers
        // or the closing "--".
        int start = i < 0 ? -1 : i + delim.length - 2;
        // The loop ends at the closing "--" or at the end of the body; a body that stops without
        // the closing marker still returns the parts read so far.
        while (start >= 0 && start + 1 < body.length && !(body[start] == '-' && body[start + 1] == '-')) {
            int next = indexOf(body, delim, start), head = indexOf(body, blank, start);
            // Each part needs its blank line before the next delimiter, or the body is rejected.
            if (next < 0 || head < 0 || head > next) throw new Fail(400, "bad multipart body");
            // The header text includes the CRLF left after the boundary, which is one reason the
            // patterns accept whitespace before name.
            String headers = new String(body, start, head - start, StandardCharsets.UTF_8);
            Matcher n = NAME.matcher(headers), f = FILENAME.matcher(headers);
            // A part without a name is dropped, and a repeated name keeps the last part. The data
            // stops before next because the CRLF ahead of the boundary belongs to the delimiter.
            if (n.find()) parts.put(n.group(1), new Part(f.find() ? f.group(1) : null,
                    Arrays.copyOfRange(body, head + 4, next)));
            // Moves past the delimiter to the CRLF of the next part or to the closing "--".
            start = next + delim.length;
        }
        // Reached only when no opening boundary was found at all.
        if (start < 0) throw new Fail(400, "bad multipart body");
        return parts;
    }

    /**
     * A plain byte-by-byte scan; it returns -1 when the key is absent or longer than what is left
     * after from.
     */
    private static int indexOf(byte[] data, byte[] key, int from) {
        outer:
        for (int i = from; i <= data.length - key.length; i++) {
            for (int j = 0; j < key.length; j++) if (data[i + j] != key[j]) continue outer;
            return i;
        }
        return -1;
    }

    /**
     * Takes alternating keys and values and keeps insertion order, which sets the key order in the
     * JSON.
     */
    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /**
     * Map keys go through json, so they come out as quoted strings; numbers and booleans are
     * written bare, and any other object is written as its toString() in quotes.
     */
    static String json(Object o) {
        if (o == null) return "null";
        if (o instanceof Map) return ((Map<?, ?>) o).entrySet().stream()
                .map(e -> json(e.getKey()) + ":" + json(e.getValue())).collect(Collectors.joining(",", "{", "}"));
        if (o instanceof Collection) return ((Collection<?>) o).stream().map(StubServer::json)
                .collect(Collectors.joining(",", "[", "]"));
        if (o instanceof Number || o instanceof Boolean) return o.toString();
        StringBuilder b = new StringBuilder("\"");
        for (char c : o.toString().toCharArray()) {
            b.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
        }
        return b.append('"').toString();
    }
}
