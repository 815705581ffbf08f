// Backend stand-in (test code): the app's server, on 127.0.0.1 with an embedded H2 database seeded
// from stubs/server/data. Start alone: see main (port from -Dstub.port, default 8765).
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.Executors;
import java.util.jar.JarEntry;

public class StubServer {
    private static final String API = "mobile_api/index.php/api/";
    private final HttpServer http;
    private final Db db;
    private final Path uploads;
    private final List<Api> modules = new ArrayList<>();

    private StubServer(int port) throws Exception {
        db = new Db();
        for (String name : seedFiles()) db.runScript("/stubserver/" + name);
        uploads = Files.createTempDirectory("stub-uploads");
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
    }

    /** Starts a server with a fresh database on port (0 = any free port). */
    public static StubServer start(int port) throws Exception {
        return new StubServer(port);
    }

    /** The modules of the stand-in, in the order they are asked. */
    public static void registerModules(StubServer s) {
        s.register(new CoreApi(s));
        s.register(new SyncApi());
        s.register(new DashboardApi());
        s.register(new ReportApi());
        s.register(new OutletReportApi());
        s.register(new PreSalesApi());
        s.register(new PrintApi());
        s.register(new ApprovalApi());
        s.register(new CollectionApi());
        s.register(new VisitMapApi());
        s.register(new StockCountApi());
    }

    public static void main(String[] args) throws Exception {
        StubServer s = start(Integer.parseInt(System.getProperty("stub.port", "8765")));
        registerModules(s);
        System.out.println("Backend stand-in at " + s.baseUrl());
        System.out.println("Run the app with -Dfms.config.url=" + s.baseUrl() + API + "Update/appUrl");
    }

    public void register(Api api) {
        modules.add(api);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public Db db() {
        return db;
    }

    public void stop() {
        http.stop(0);
        db.close();
        try (java.util.stream.Stream<Path> files = Files.walk(uploads)) {
            files.sorted(java.util.Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
        } catch (IOException ignored) {
        }
    }

    /** The *.sql files under the classpath directory /stubserver/, in name order. */
    private static TreeSet<String> seedFiles() throws Exception {
        TreeSet<String> names = new TreeSet<>();
        Enumeration<URL> dirs = StubServer.class.getClassLoader().getResources("stubserver");
        while (dirs.hasMoreElements()) {
            URL url = dirs.nextElement();
            if (url.getProtocol().equals("file")) {
                String[] files = new File(url.toURI()).list();
                if (files != null) for (String f : files) if (f.endsWith(".sql")) names.add(f);
            } else if (url.getProtocol().equals("jar")) {
                Enumeration<JarEntry> entries = ((JarURLConnection) url.openConnection()).getJarFile().entries();
                while (entries.hasMoreElements()) {
                    String n = entries.nextElement().getName();
                    if (n.startsWith("stubserver/") && n.endsWith(".sql") && n.indexOf('/', 11) < 0) names.add(n.substring(11));
                }
            }
        }
        return names;
    }

    private void serve(HttpExchange ex) throws IOException {
        int code = 200;
        byte[] body;
        String type = "application/json; charset=utf-8";
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            if (path.startsWith(API)) path = path.substring(API.length());
            Path file = path.startsWith("uploads/") ? uploads.resolve(path.substring(8)).normalize() : null;
            if (file != null && file.startsWith(uploads) && Files.isRegularFile(file)) {
                body = Files.readAllBytes(file);
                type = "application/octet-stream";
            } else {
                Map<String, String> params = new HashMap<>();
                form(ex.getRequestURI().getRawQuery(), params);
                byte[] in = ex.getRequestBody().readAllBytes();
                String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
                if (ct.startsWith("multipart/form-data")) multipart(in, ct.substring(ct.indexOf("boundary=") + 9), params);
                else form(new String(in, StandardCharsets.UTF_8), params);
                String reply = null;
                for (Api api : modules) {
                    reply = api.handle(path, params, db);
                    if (reply != null) break;
                }
                if (reply == null) {
                    code = 404;
                    reply = "{\"success\":false,\"message\":\"no service " + path + "\"}";
                } else if (!reply.startsWith("{") && !reply.startsWith("[")) {
                    type = "text/html; charset=utf-8";
                }
                body = reply.getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            e.printStackTrace();
            code = 500;
            body = Json.write(Map.of("success", false, "message", String.valueOf(e))).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static void form(String text, Map<String, String> params) {
        if (text == null) return;
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            params.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    /** Text parts become params; a file part is saved under uploads/<folder_name>/ and its param is that relative path. */
    private void multipart(byte[] in, String boundary, Map<String, String> params) throws IOException {
        String text = new String(in, StandardCharsets.ISO_8859_1);
        Map<String, String[]> files = new HashMap<>();
        for (String part : text.split("--" + boundary.replace("\"", ""))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split);
            String data = part.substring(split + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            String name = attr(head, "name");
            String filename = attr(head, "filename");
            if (name == null) continue;
            if (filename == null) params.put(name, new String(data.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            else files.put(name, new String[]{new File(filename).getName(), data});
        }
        String folder = params.getOrDefault("folder_name", "").replaceAll("[^A-Za-z0-9_-]", "");
        for (Map.Entry<String, String[]> f : files.entrySet()) {
            String rel = (folder.isEmpty() ? "" : folder + "/") + f.getValue()[0];
            Path target = uploads.resolve(rel).normalize();
            if (!target.startsWith(uploads)) continue;
            Files.createDirectories(target.getParent());
            Files.write(target, f.getValue()[1].getBytes(StandardCharsets.ISO_8859_1));
            params.put(f.getKey(), rel);
        }
    }

    private static String attr(String head, String name) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + name + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }
}
