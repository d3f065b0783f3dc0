/*
 * Stand-in for the app's backend (not part of the app): the replacement server's entry point.
 * Plain JDK com.sun.net.httpserver on 127.0.0.1: HTTP on 8080 and 80, HTTPS on 443. Every port
 * serves the same routes, chosen by path alone (the Host header is ignored for routing).
 * Usage: java stubserver.Main <data.json> <server.p12> <storepass>
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class Main {

    /** One request: path without trailing slash, the base URL it came to, and its query and form parameters. */
    static final class Req {
        String path;
        String base;
        final Map<String, String> p = new LinkedHashMap<>();

        String get(String name) {
            String v = p.get(name);
            return v == null ? "" : v.trim();
        }

        boolean has(String name) {
            return !get(name).isEmpty();
        }
    }

    /** A finished response other than plain JSON. */
    static final class Resp {
        final int status;
        final String type;
        final byte[] body;

        Resp(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        static Resp text(int status, String type, String body) {
            return new Resp(status, type, body.getBytes(StandardCharsets.UTF_8));
        }
    }

    private Main() {
    }

    public static void main(String[] args) throws Exception {
        if (args.length < 3) {
            System.err.println("usage: Main <data.json> <server.p12> <storepass>");
            System.exit(2);
        }
        String data = new String(Files.readAllBytes(Paths.get(args[0])), StandardCharsets.UTF_8);
        final Store store = new Store(Json.parse(data));
        HttpHandler handler = new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                serve(store, ex);
            }
        };
        ExecutorService pool = Executors.newFixedThreadPool(16);

        HttpServer main = HttpServer.create(new InetSocketAddress("127.0.0.1", 8080), 50);
        main.createContext("/", handler);
        main.setExecutor(pool);
        main.start();
        System.out.println("listening on http://127.0.0.1:8080");

        try {
            HttpServer plain = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50);
            plain.createContext("/", handler);
            plain.setExecutor(pool);
            plain.start();
            System.out.println("listening on http://127.0.0.1:80");
        } catch (IOException e) {
            System.out.println("port 80 not available: " + e);
        }

        try {
            KeyStore ks = KeyStore.getInstance("PKCS12");
            char[] pass = args[2].toCharArray();
            try (InputStream in = new FileInputStream(args[1])) {
                ks.load(in, pass);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, pass);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            HttpsServer secure = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
            secure.setHttpsConfigurator(new HttpsConfigurator(ssl));
            secure.createContext("/", handler);
            secure.setExecutor(pool);
            secure.start();
            System.out.println("listening on https://127.0.0.1:443");
        } catch (Exception e) {
            System.out.println("port 443 not available: " + e);
        }
    }

    private static void serve(Store store, HttpExchange ex) throws IOException {
        Resp resp;
        try {
            Req r = read(ex);
            Object out = store.handle(r);
            resp = out instanceof Resp ? (Resp) out
                    : Resp.text(200, "application/json; charset=utf-8", Json.write(out));
        } catch (Exception e) {
            e.printStackTrace();
            resp = Resp.text(500, "text/plain; charset=utf-8", "Server error: " + e);
        }
        ex.getResponseHeaders().set("Content-Type", resp.type);
        ex.sendResponseHeaders(resp.status, resp.body.length == 0 ? -1 : resp.body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(resp.body);
        }
        ex.close();
    }

    private static Req read(HttpExchange ex) throws IOException {
        Req r = new Req();
        String path = ex.getRequestURI().getRawPath();
        // URLDecoder applies form decoding, so a + in the path becomes a space here, whereas in a
        // URI path + is an ordinary character.
        path = decode(path == null ? "/" : path);
        while (path.length() > 1 && path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        r.path = path.replaceAll("/+", "/");
        String host = ex.getRequestHeaders().getFirst("Host");
        boolean https = ex instanceof com.sun.net.httpserver.HttpsExchange;
        r.base = (https ? "https://" : "http://") + (host == null || host.isEmpty() ? "127.0.0.1:8080" : host);
        form(ex.getRequestURI().getRawQuery(), r.p);

        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try (InputStream in = ex.getRequestBody()) {
            byte[] b = new byte[8192];
            int n;
            while ((n = in.read(b)) > 0) {
                buf.write(b, 0, n);
            }
        }
        form(new String(buf.toByteArray(), StandardCharsets.UTF_8).trim(), r.p);
        return r;
    }

    private static void form(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = decode(eq < 0 ? pair : pair.substring(0, eq));
            String v = eq < 0 ? "" : decode(pair.substring(eq + 1));
            into.put(k.trim(), v);
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }
}
