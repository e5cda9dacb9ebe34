// Stand-in for the app's servers, which cannot be had here: the list service (list-service.example:
// /m/current, /m/upcoming, /m/details, /m/publishers, served from the JSON files of a data folder,
// with 304 when a file is not newer than If-Modified-Since), the cover images the details name
// (img.example/covers/), the push registration (api.example/gcm/register and /gcm/unregister) and
// the crash traces (traces.example/m/trace). It keeps every request and every form it is sent.
// The hosts file beside it points those names at this machine; it listens with HTTPS on port 443.
package listserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class ListServer {
    /** One request as the server saw it; form holds the fields of a POST. */
    public static final class Received {
        public final String method;
        public final String path;
        public final String query;
        public final String ifModifiedSince;
        public final Map<String, String> form;
        public final int status;

        Received(String method, String path, String query, String ifModifiedSince, Map<String, String> form, int status) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.ifModifiedSince = ifModifiedSince;
            this.form = form;
            this.status = status;
        }

        @Override
        public String toString() {
            return method + " " + path + (query == null ? "" : "?" + query) + " -> " + status + (form.isEmpty() ? "" : " " + form);
        }
    }

    private static ListServer running;
    private final File dataDir;
    private final HttpsServer server;
    private final List<Received> received = Collections.synchronizedList(new ArrayList<>());

    /** Starts the server once for this process on port 443, serving dataDir. */
    public static synchronized ListServer start(File dataDir, File keyStore, char[] password) throws Exception {
        if (running == null) {
            running = new ListServer(dataDir, keyStore, password, 443);
        }
        return running;
    }

    public ListServer(File dataDir, File keyStore, char[] password, int port) throws Exception {
        this.dataDir = dataDir;
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStore)) {
            keys.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), null, null);
        // Binds only to the loopback address, so unlike the real hosts it answers only clients on
        // this same machine, which reach it through the hosts file that maps the service names
        // here.
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/", this::handle);
        server.start();
    }

    public File dataDir() {
        return dataDir;
    }

    /** What the server was sent, oldest first. */
    public List<Received> received() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        String ifModifiedSince = exchange.getRequestHeaders().getFirst("If-Modified-Since");
        Map<String, String> form = new LinkedHashMap<>();
        int status;
        byte[] body = new byte[0];
        if ("POST".equals(method)) {
            String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
            status = path.equals("/gcm/register") || path.equals("/gcm/unregister") || path.equals("/m/trace") ? 200 : 404;
        } else if (path.startsWith("/m/")) {
            File file = new File(dataDir, path.substring(3) + ".json");
            if (!file.isFile()) {
                status = 404;
            } else if (ifModifiedSince != null && file.lastModified() / 1000 <= parseDate(ifModifiedSince) / 1000) {
                status = 304;
            } else {
                status = 200;
                body = Files.readAllBytes(file.toPath());
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                exchange.getResponseHeaders().set("Last-Modified", format(new Date(file.lastModified())));
            }
        } else if (path.startsWith("/covers/") && new File(dataDir, path).isFile()) {
            status = 200;
            body = Files.readAllBytes(new File(dataDir, path).toPath());
            exchange.getResponseHeaders().set("Content-Type", "image/png");
        } else {
            status = 404;
        }
        received.add(new Received(method, path, query, ifModifiedSince, form, status));
        exchange.sendResponseHeaders(status, status == 304 || body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static SimpleDateFormat httpDate() {
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format;
    }

    private static String format(Date date) {
        return httpDate().format(date);
    }

    private static long parseDate(String value) {
        try {
            return httpDate().parse(value).getTime();
        } catch (java.text.ParseException e) {
            return 0;
        }
    }
}
