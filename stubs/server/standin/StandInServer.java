/*
 * Stand-in for the app's server and the account sign-in service, not the real ones: a plain HTTP
 * server on 127.0.0.1:18765, the address that src/main/assets/config.release.properties gives
 * ReleaseConfig (api.base.url, api.auth.url, oauth.auth.url, oauth.login.url). Compiled with the tests.
 *
 *   StandInServer server = StandInServer.start();      // in @Before; waits while another run holds the port
 *   server.put("GET", "/login/character", "{...}");     // answer 200 with this JSON
 *   server.put("GET", "/items/{cid}", 500, "{...}");    // another status; the path may be the template
 *   server.put("POST", "/login/auth", -1, null);       // -1: the connection breaks (network failure)
 *   server.load("src/test/resources/x.json");           // {"GET /path": <json answer>, ...}
 *   server.last("POST", "/login/fcm-token").body         // what the app sent: method, path, query(name),
 *                                                        // header(name), body; requests() lists all
 *   server.game("INSERT INTO Item (Key) VALUES (?)", 1); // a row of the game data it serves (below)
 *   server.stop();                                       // in @After (a stopped server = no network)
 *
 * Routes: every method of the Retrofit interfaces in com.quanefen.sight.api, read from their
 * annotations. A route with no answer set answers 200 with {} ([] for a list). A POST/PUT/PATCH body
 * becomes the answer of a later GET of the same path; a DELETE removes such a body (answers a test put stay). Other paths answer 404.
 *
 * The app's BaseUrlInterceptor sends requests without the "domain-type: global" header to the host of
 * the "app_region" setting when that is a URL (port and path unchanged), else unchanged: a region
 * answer (GET /login/region) should give BASE_URL or a plain region name.
 *
 * Sign-in pages (the login web view): GET /oauth/auth?redirect_uri=R shows a password form; its POST
 * redirects to GET /oauth/login?redirect_uri=R, the account page whose link (id "continue") opens R,
 * the api.auth.url GET /login/auth?token&uid&request_id. That page's text is the result the app's
 * web view hands to LoginActivity: {"status":200} unless a test puts another answer for it.
 *
 * Game data (the start-up download): GET /resources answers {"version","url"} with the url of the
 * HTTPS side, https://127.0.0.1:(PORT + 10000)/, where resources.zip (HEAD and GET) holds game.sqlite:
 * build/master-db/game.sql and the rows a test gives (server.game("INSERT ...", args...)). Its key and
 * certificate (CN and IP 127.0.0.1) are made once at run time by the JDK's keytool into target/, and the
 * run trusts that certificate as a device trusts its server's (the default of HttpsURLConnection).
 * The HTTPS side also answers GET /lodestone/version (the item pages' version, {"version":1}), which the
 * master data's API_ITEM_EDB names (on the default port's side, as the master rows name the default port).
 */
package standin;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.security.KeyStore;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public final class StandInServer {
    /** 18765, the port of config.release.properties; a run beside another takes its own (-Dstandin.port). */
    public static final int PORT = Integer.getInteger("standin.port", 18765);
    public static final String BASE_URL = "http://127.0.0.1:" + PORT + "/";
    /** The HTTPS side (the resource download), on a port derived from PORT. */
    public static final String RESOURCES_URL = "https://127.0.0.1:" + (PORT + 10000) + "/";
    private static final File KEYSTORE = new File("target/standin-tls.p12");
    private static final char[] STOREPASS = "standin".toCharArray();
    static final String[] SERVICES = {"AddressBookService", "AppVersionService", "CharacterAppDataService",
            "ChatRoomService", "FellowshipService", "FirebaseService", "FirestoreChatReportService",
            "FirestoreChatService", "ItemService", "LodestoneTopicsService", "LoginService", "MarketService",
            "NotificationService", "PaymentService", "ReportService", "ScheduleService", "SettingService",
            "WidgetApiService"};

    /** One request as the server received it. */
    public static final class Request {
        public final String method, path, query, body;
        public final Headers headers;

        Request(String method, String path, String query, Headers headers, String body) {
            this.method = method; this.path = path; this.query = query; this.headers = headers; this.body = body;
        }

        public String header(String name) { return headers.getFirst(name); }

        public String query(String name) { return param(query, name); }

        @Override public String toString() { return method + " " + path + (query == null ? "" : "?" + query) + " " + body; }
    }

    private static final class Answer {
        final int status; final String body;
        Answer(int status, String body) { this.status = status; this.body = body; }
    }

    private static volatile StandInServer running;
    private final HttpServer http;
    private final HttpsServer https;
    private final List<Object[]> gameRows = new CopyOnWriteArrayList<>(); // {sql, args}
    private byte[] resourcesZip; // built from gameRows, dropped when a row is added
    private final Map<String, Answer> answers = new ConcurrentHashMap<>();
    private final java.util.Set<String> posted = ConcurrentHashMap.newKeySet(); // GET answers that came from a body
    private final List<String[]> routes = new ArrayList<>(); // {method, template, regex, default body}
    private final List<Request> requests = new CopyOnWriteArrayList<>();

    private StandInServer(HttpServer http, HttpsServer https) {
        this.http = http;
        this.https = https;
        put("GET", "/resources", "{\"version\":\"1\",\"url\":\"" + RESOURCES_URL + "\"}");
        put("GET", "/lodestone/version", "{\"version\":1}");
        for (String name : SERVICES) {
            try {
                for (Method m : Class.forName("com.quanefen.sight.api." + name).getDeclaredMethods()) addRoute(m);
            } catch (ClassNotFoundException | LinkageError e) {
                // an interface not in the build declares no routes
            }
        }
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
        https.createContext("/resources.zip", this::resources);
        https.createContext("/lodestone/version", this::handle);
        https.setExecutor(Executors.newCachedThreadPool());
        https.start();
        running = this;
    }

    /** Starts the server on 127.0.0.1:PORT, waiting up to 3 minutes while another test run holds the port. */
    public static StandInServer start() throws IOException, InterruptedException {
        long until = System.currentTimeMillis() + 180_000;
        SSLContext tls = tls();
        while (true) {
            HttpServer http = null;
            try {
                http = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
                HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", PORT + 10000), 0);
                https.setHttpsConfigurator(new HttpsConfigurator(tls));
                return new StandInServer(http, https);
            } catch (BindException e) {
                if (http != null) http.stop(0);
                if (System.currentTimeMillis() > until) throw e;
                Thread.sleep(200);
            }
        }
    }

    public void stop() {
        http.stop(0);
        https.stop(0);
        if (running == this) running = null;
    }

    /** The server started last and not stopped, or null. */
    public static StandInServer running() { return running; }

    /** A row of the game data that resources.zip carries: SQL run on game.sqlite after game.sql, with its arguments. */
    public synchronized void game(String sql, Object... args) {
        gameRows.add(new Object[]{sql, args});
        resourcesZip = null;
    }

    /** The server's key and certificate (made by keytool on first use), trusted by this run's HTTPS connections. */
    private static synchronized SSLContext tls() throws IOException {
        try {
            if (!KEYSTORE.exists()) {
                File made = new File(KEYSTORE.getPath() + "." + ProcessHandle.current().pid());
                Process keytool = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
                        "-genkeypair", "-alias", "standin", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                        "-dname", "CN=127.0.0.1", "-ext", "san=ip:127.0.0.1", "-storetype", "PKCS12",
                        "-keystore", made.getPath(), "-storepass", new String(STOREPASS)).inheritIO().start();
                if (keytool.waitFor() != 0) throw new IOException("keytool failed");
                if (!made.renameTo(KEYSTORE) && !KEYSTORE.exists()) throw new IOException("no " + KEYSTORE);
            }
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (FileInputStream in = new FileInputStream(KEYSTORE)) { keys.load(in, STOREPASS); }
            KeyManagerFactory km = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            km.init(keys, STOREPASS);
            SSLContext server = SSLContext.getInstance("TLS");
            server.init(km.getKeyManagers(), null, null);
            KeyStore trusted = KeyStore.getInstance(KeyStore.getDefaultType());
            trusted.load(null, null);
            trusted.setCertificateEntry("standin", keys.getCertificate("standin"));
            TrustManagerFactory tm = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tm.init(trusted);
            SSLContext client = SSLContext.getInstance("TLS");
            client.init(null, tm.getTrustManagers(), null);
            HttpsURLConnection.setDefaultSSLSocketFactory(client.getSocketFactory());
            return server;
        } catch (InterruptedException | java.security.GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    /** resources.zip: HEAD gives its length, GET the archive. */
    private void resources(HttpExchange ex) throws IOException {
        requests.add(new Request(ex.getRequestMethod(), ex.getRequestURI().getPath(), null, ex.getRequestHeaders(), ""));
        byte[] zip = resourcesZip();
        ex.getResponseHeaders().set("Content-Type", "application/zip");
        if (ex.getRequestMethod().equals("HEAD")) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(zip.length));
            ex.sendResponseHeaders(200, -1);
            ex.close();
            return;
        }
        ex.sendResponseHeaders(200, zip.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(zip); }
    }

    /** game.sqlite made from build/master-db/game.sql and the test's rows, zipped. */
    private synchronized byte[] resourcesZip() throws IOException {
        if (resourcesZip != null) return resourcesZip;
        File db = File.createTempFile("game", ".sqlite");
        db.delete();
        android.database.sqlite.SQLiteDatabase game = android.database.sqlite.SQLiteDatabase.openOrCreateDatabase(db, null);
        try {
            StringBuilder sql = new StringBuilder();
            for (String line : Files.readAllLines(Paths.get("build/master-db/game.sql"), StandardCharsets.UTF_8)) {
                if (!line.startsWith("--")) sql.append(line).append('\n');
            }
            for (String statement : sql.toString().split(";")) {
                if (!statement.trim().isEmpty()) game.execSQL(statement);
            }
            for (Object[] row : gameRows) game.execSQL((String) row[0], (Object[]) row[1]);
        } finally {
            game.close();
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("game.sqlite"));
            zip.write(Files.readAllBytes(db.toPath()));
            zip.closeEntry();
        }
        db.delete();
        return resourcesZip = out.toByteArray();
    }

    public void put(String method, String path, String json) { put(method, path, 200, json); }

    public void put(String method, String path, int status, String body) {
        answers.put(method.toUpperCase() + " " + slash(path), new Answer(status, body));
    }

    /** Reads a JSON file {"METHOD /path": answer, ...} and answers each with 200. */
    public void load(String file) throws IOException {
        com.google.gson.JsonObject all = com.google.gson.JsonParser.parseString(
                new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8)).getAsJsonObject();
        for (Map.Entry<String, com.google.gson.JsonElement> e : all.entrySet()) {
            String[] key = e.getKey().split(" ", 2);
            put(key[0], key[1], e.getValue().toString());
        }
    }

    public List<Request> requests() { return requests; }

    /** The last request of this method to this path (or path template), or null. */
    public Request last(String method, String path) {
        for (int i = requests.size() - 1; i >= 0; i--) {
            Request r = requests.get(i);
            if (r.method.equals(method) && (r.path.equals(slash(path)) || r.path.matches(regex(slash(path))))) return r;
        }
        return null;
    }

    private void addRoute(Method m) {
        for (Annotation a : m.getAnnotations()) {
            String type = a.annotationType().getName();
            if (!type.startsWith("retrofit2.http.")) continue;
            String verb = a.annotationType().getSimpleName(), path;
            try {
                if (verb.equals("HTTP")) {
                    verb = (String) a.annotationType().getMethod("method").invoke(a);
                    path = (String) a.annotationType().getMethod("path").invoke(a);
                } else if (verb.matches("GET|POST|PUT|PATCH|DELETE")) {
                    path = (String) a.annotationType().getMethod("value").invoke(a);
                } else continue;
            } catch (ReflectiveOperationException e) {
                continue;
            }
            String returns = m.getGenericReturnType().toString();
            for (Type t : m.getGenericParameterTypes()) returns += t.toString();
            String empty = returns.contains("Response<java.util.List") ? "[]" : "{}";
            routes.add(new String[]{verb, slash(path), regex(slash(path)), empty});
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod(), path = ex.getRequestURI().getPath(), query = ex.getRequestURI().getRawQuery();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        requests.add(new Request(method, path, query, ex.getRequestHeaders(), body));
        String[] route = null;
        for (String[] r : routes) if (r[0].equals(method) && path.matches(r[2])) { route = r; break; }
        Answer answer = answers.get(method + " " + path);
        if (answer == null && route != null) answer = answers.get(method + " " + route[1]);
        if (answer == null) answer = signIn(method, path, query, body);
        if (answer == null && route != null) answer = new Answer(200, route[3]);
        if (route != null && method.matches("POST|PUT|PATCH") && !body.isEmpty()) {
            answers.put("GET " + path, new Answer(200, body));
            posted.add("GET " + path);
        }
        if (route != null && method.equals("DELETE") && posted.remove("GET " + path)) answers.remove("GET " + path);
        if (answer == null) answer = new Answer(404, "{\"error\":\"not found\"}");
        if (answer.status == -1) { // a broken connection: promise a body, send none
            ex.sendResponseHeaders(200, 100);
            ex.close();
            return;
        }
        byte[] out = answer.body == null ? new byte[0] : answer.body.getBytes(StandardCharsets.UTF_8);
        boolean html = answer.body != null && answer.body.startsWith("<");
        ex.getResponseHeaders().set("Content-Type", (html ? "text/html" : "application/json") + "; charset=utf-8");
        if (answer.status == 302) ex.getResponseHeaders().set("Location", answer.body);
        ex.sendResponseHeaders(answer.status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(out); }
    }

    private static Answer signIn(String method, String path, String query, String body) {
        if (path.equals("/oauth/auth") && method.equals("GET")) {
            return new Answer(200, "<html><body><form method=\"post\" action=\"/oauth/auth\">"
                    + "<input type=\"hidden\" name=\"redirect_uri\" value=\"" + esc(param(query, "redirect_uri")) + "\">"
                    + "<input name=\"id\"><input type=\"password\" name=\"password\"><button>Sign in</button></form></body></html>");
        }
        if (path.equals("/oauth/auth") && method.equals("POST")) {
            return new Answer(302, "/oauth/login?redirect_uri=" + URLEncoder.encode(
                    String.valueOf(param(body, "redirect_uri")), StandardCharsets.UTF_8));
        }
        if (path.equals("/oauth/login") && method.equals("GET")) {
            return new Answer(200, "<html><body><p>Account</p><a id=\"continue\" href=\""
                    + esc(param(query, "redirect_uri")) + "\">Continue</a></body></html>");
        }
        if (path.equals("/login/auth") && method.equals("GET")) return new Answer(200, "{\"status\":200}");
        return null;
    }

    static String param(String query, String name) {
        if (query == null) return null;
        for (String pair : query.split("&")) {
            String[] kv = pair.split("=", 2);
            if (URLDecoder.decode(kv[0], StandardCharsets.UTF_8).equals(name)) {
                return kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "";
            }
        }
        return null;
    }

    private static String esc(String s) { return s == null ? "" : s.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;"); }

    private static String slash(String path) { return path.startsWith("/") ? path : "/" + path; }

    private static String regex(String template) { return template.replaceAll("\\{[^}]+}", "[^/]+").replace(".", "\\."); }
}
