package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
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
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Stand-in for the app's servers (not the real ones): one in-process server, built on the JDK's
 * com.sun.net.httpserver, that answers every host the app names. No URL in the app changes: the JVM's
 * proxy settings send plain http to it, and https through a CONNECT tunnel to its TLS side, whose
 * certificate (made with keytool at start, for the hosts in data/hosts.txt) the JVM is set to trust.
 * Each endpoint does the work on the data in stubs/server/data and on the state it keeps; the API
 * classes beside this one register the endpoints of their jobs.
 */
public final class StandInServer {

    /** One endpoint: returns the answer (a JSON tree, a String, a byte[] or any object Gson writes). */
    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    /** Lets an API class register its endpoints. */
    public interface Api {
        void register(StandInServer server);
    }

    private static StandInServer instance;

    public final Gson gson = new GsonBuilder().serializeNulls().create();
    public final File dataDir;
    /** State the endpoints keep (users, codes, tokens, orders ...), by name; cleared by reset(). */
    public final Map<String, Object> state = new ConcurrentHashMap<>();
    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    private final List<String> log = Collections.synchronizedList(new ArrayList<String>());
    private HttpServer http;
    private HttpsServer https;
    private ServerSocket tunnel;

    private StandInServer(File dataDir) {
        this.dataDir = dataDir;
    }

    /** Starts the server once per JVM and points the JVM's http and https at it. */
    public static synchronized StandInServer start() {
        if (instance == null) {
            try {
                StandInServer s = new StandInServer(new File(System.getProperty("standin.data", "stubs/server/data")));
                s.open();
                for (String api : s.text("apis.txt").split("\\s+")) {
                    if (!api.isEmpty()) {
                        ((Api) Class.forName(api).newInstance()).register(s);
                    }
                }
                instance = s;
            } catch (Exception e) {
                throw new IllegalStateException("stand-in server did not start", e);
            }
        }
        return instance;
    }

    /** Forgets all kept state and the request log. */
    public void reset() {
        state.clear();
        log.clear();
    }

    /** The requests answered so far, as "METHOD host/path". */
    public List<String> requests() {
        synchronized (log) {
            return new ArrayList<>(log);
        }
    }

    /**
     * Registers an endpoint by its path (the case is ignored, the host too unless the path starts with one);
     * a path ending in "*" answers every path that begins with what comes before it.
     */
    public void route(String path, Handler handler) {
        routes.put(path.toLowerCase(Locale.ROOT), handler);
    }

    @SuppressWarnings("unchecked")
    public <T> T kept(String name, Class<T> type) {
        return (T) state.computeIfAbsent(name, k -> {
            try {
                return type.newInstance();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }

    public String text(String name) throws IOException {
        return new String(Files.readAllBytes(new File(dataDir, name).toPath()), StandardCharsets.UTF_8);
    }

    public JsonElement json(String name) throws IOException {
        return JsonParser.parseString(text(name));
    }

    private void open() throws Exception {
        File dir = Files.createTempDirectory("standin").toFile();
        File store = new File(dir, "standin.p12");
        StringBuilder san = new StringBuilder("SAN=dns:localhost");
        for (String host : text("hosts.txt").split("\\s+")) {
            if (!host.isEmpty()) {
                san.append(",dns:").append(host);
            }
        }
        String keytool = new File(System.getProperty("java.home"), "bin/keytool").getPath();
        Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", "standin", "-keyalg", "RSA", "-keysize", "2048",
                "-validity", "3650", "-dname", "CN=standin", "-ext", san.toString(), "-storetype", "PKCS12",
                "-keystore", store.getPath(), "-storepass", "standin", "-keypass", "standin")
                .redirectErrorStream(true).start();
        readAll(p.getInputStream());
        if (p.waitFor() != 0) {
            throw new IOException("keytool failed");
        }
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            ks.load(in, "standin".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, "standin".toCharArray());
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(ks);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);

        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 50);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
        https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 50);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/", this::serve);
        https.setExecutor(Executors.newCachedThreadPool());
        https.start();
        tunnel = new ServerSocket(0, 50, http.getAddress().getAddress());
        Thread t = new Thread(this::acceptTunnels, "standin-tunnel");
        t.setDaemon(true);
        t.start();

        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(http.getAddress().getPort()));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(tunnel.getLocalPort()));
        System.setProperty("javax.net.ssl.trustStore", store.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", "standin");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        SSLContext.setDefault(ssl);
        HttpsURLConnection.setDefaultSSLSocketFactory(ssl.getSocketFactory());
    }

    /** The https side: answers CONNECT and pipes the bytes to the TLS server. */
    private void acceptTunnels() {
        while (true) {
            try {
                final Socket client = tunnel.accept();
                Thread t = new Thread(() -> {
                    try {
                        InputStream in = client.getInputStream();
                        ByteArrayOutputStream head = new ByteArrayOutputStream();
                        int c;
                        while ((c = in.read()) != -1) {
                            head.write(c);
                            if (head.toString("ISO-8859-1").endsWith("\r\n\r\n")) {
                                break;
                            }
                        }
                        if (!head.toString("ISO-8859-1").startsWith("CONNECT ")) {
                            client.close();
                            return;
                        }
                        Socket server = new Socket(https.getAddress().getAddress(), https.getAddress().getPort());
                        client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                        pipe(server.getInputStream(), client.getOutputStream(), client);
                        pipe(in, server.getOutputStream(), server);
                    } catch (IOException e) {
                        closeQuietly(client);
                    }
                }, "standin-connect");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private static void pipe(InputStream from, OutputStream to, Socket closeAtEnd) {
        Thread t = new Thread(() -> {
            byte[] buf = new byte[8192];
            try {
                int n;
                while ((n = from.read(buf)) != -1) {
                    to.write(buf, 0, n);
                    to.flush();
                }
            } catch (IOException ignored) {
                // the other side went away
            } finally {
                closeQuietly(closeAtEnd);
            }
        }, "standin-pipe");
        t.setDaemon(true);
        t.start();
    }

    private static void closeQuietly(Socket s) {
        try {
            s.close();
        } catch (IOException ignored) {
            // already closed
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        Request req = new Request(ex);
        String key = req.path.toLowerCase(Locale.ROOT);
        Handler h = routes.get(req.host.toLowerCase(Locale.ROOT) + key);
        if (h == null) {
            h = routes.get(key);
        }
        for (Map.Entry<String, Handler> e : routes.entrySet()) {
            String prefix = e.getKey().substring(0, e.getKey().length() - 1);
            if (h == null && e.getKey().endsWith("*") && ((req.host.toLowerCase(Locale.ROOT) + key).startsWith(prefix) || key.startsWith(prefix))) {
                h = e.getValue();
            }
        }
        log.add(req.method + " " + req.host + req.path);
        byte[] body;
        int status = 200;
        String type = "application/json; charset=utf-8";
        try {
            if (h == null) {
                status = 404;
                body = ("no stand-in for " + req.host + req.path).getBytes(StandardCharsets.UTF_8);
            } else {
                Object out = h.handle(req);
                if (out instanceof byte[]) {
                    body = (byte[]) out;
                    type = "application/octet-stream";
                } else if (out instanceof String) {
                    body = ((String) out).getBytes(StandardCharsets.UTF_8);
                } else if (out instanceof JsonElement) {
                    body = out.toString().getBytes(StandardCharsets.UTF_8);
                } else {
                    body = gson.toJson(out).getBytes(StandardCharsets.UTF_8);
                }
            }
        } catch (Exception e) {
            status = 500;
            body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            ex.getResponseBody().write(body);
        }
        ex.close();
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** One request: host, path, query and form fields (url-encoded or multipart), files and the raw body. */
    public static final class Request {
        public final String method;
        public final String host;
        public final String path;
        public final byte[] body;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, byte[]> files = new LinkedHashMap<>();

        Request(HttpExchange ex) throws IOException {
            method = ex.getRequestMethod();
            String h = ex.getRequestHeaders().getFirst("Host");
            host = h == null ? "" : h.replaceFirst(":\\d+$", "");
            path = ex.getRequestURI().getPath();
            body = readAll(ex.getRequestBody());
            parseQuery(ex.getRequestURI().getRawQuery());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                parseMultipart(type.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1"));
            } else if (type == null || type.startsWith("application/x-www-form-urlencoded")) {
                parseQuery(new String(body, StandardCharsets.UTF_8));
            }
        }

        /** The body as text. */
        public String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        /** A field, or null. */
        public String param(String name) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (e.getKey().equalsIgnoreCase(name)) {
                    return e.getValue();
                }
            }
            return null;
        }

        /**
         * The request's JSON: the "Data" field where the app sends one (as most wrappers do), else the
         * whole body; an empty object when there is none.
         */
        public JsonObject json() {
            String s = param("Data");
            if (s == null) {
                s = text();
            }
            try {
                JsonElement e = JsonParser.parseString(s);
                return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
            } catch (RuntimeException e) {
                return new JsonObject();
            }
        }

        /** A field of json() or of the fields, as text, or null. */
        public String field(String name) {
            JsonObject o = json();
            for (Map.Entry<String, JsonElement> e : o.entrySet()) {
                if (e.getKey().equalsIgnoreCase(name) && !e.getValue().isJsonNull()) {
                    return e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString();
                }
            }
            return param(name);
        }

        private void parseQuery(String q) throws IOException {
            if (q == null || q.isEmpty()) {
                return;
            }
            for (String pair : q.split("&")) {
                int i = pair.indexOf('=');
                if (i > 0) {
                    params.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
                }
            }
        }

        private void parseMultipart(String boundary) {
            String all = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
                int split = part.indexOf("\r\n\r\n");
                if (split < 0) {
                    continue;
                }
                String head = part.substring(0, split);
                String value = part.substring(split + 4);
                if (value.endsWith("\r\n")) {
                    value = value.substring(0, value.length() - 2);
                }
                String name = head.replaceFirst("(?s).*?\\bname=\"([^\"]*)\".*", "$1");
                if (head.contains("filename=")) {
                    files.put(name, value.getBytes(StandardCharsets.ISO_8859_1));
                } else {
                    params.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                }
            }
        }
    }
}
