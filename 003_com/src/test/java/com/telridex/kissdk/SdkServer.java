package com.telridex.kissdk;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;
import java.util.zip.Inflater;

/**
 * The signage server's stand-in for the tests, on 127.0.0.1: each request's "_p" form field
 * (base64url of the deflated "k=v&..." text) is decoded into a map and recorded; the reply is what the
 * handler of the path gives (JSON text, or raw bytes for files).
 */
public class SdkServer {
    public static class Req {
        public final String path;
        public final Map<String, String> params;

        Req(String path, Map<String, String> params) {
            this.path = path;
            this.params = params;
        }
    }

    private final HttpServer server;
    private final Map<String, Function<Req, Object>> handlers = new HashMap<>();
    public final List<Req> requests = new CopyOnWriteArrayList<>();

    public SdkServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** host:port, as the ServerAddress setting takes it. */
    public String address() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    public SdkServer on(String path, Function<Req, Object> handler) {
        handlers.put(path, handler);
        return this;
    }

    public Req last(String path) {
        for (int i = requests.size() - 1; i >= 0; i--)
            if (requests.get(i).path.equals(path)) return requests.get(i);
        return null;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String body = new String(readAll(ex.getRequestBody()), StandardCharsets.ISO_8859_1);
        String query = ex.getRequestURI().getRawQuery();
        Req req = new Req(path, decode(body.isEmpty() && query != null ? query : body));
        requests.add(req);
        Function<Req, Object> h = handlers.get(path);
        Object out = h == null ? null : h.apply(req);
        byte[] bytes = out == null ? new byte[0]
                : out instanceof byte[] ? (byte[]) out : out.toString().getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(out == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) bo.write(b, 0, n);
        return bo.toByteArray();
    }

    /** The fields of a form body; "_p" is unpacked into its own fields. */
    static Map<String, String> decode(String form) {
        Map<String, String> m = new HashMap<>();
        for (String kv : form.split("&")) {
            int i = kv.indexOf('=');
            if (i <= 0) continue;
            String k = kv.substring(0, i), v = kv.substring(i + 1);
            if (!"_p".equals(k)) {
                m.put(k, v);
                continue;
            }
            try {
                byte[] z = Base64.getUrlDecoder().decode(v.trim());
                Inflater inf = new Inflater();
                inf.setInput(z);
                ByteArrayOutputStream bo = new ByteArrayOutputStream();
                byte[] b = new byte[4096];
                while (!inf.finished()) {
                    int n = inf.inflate(b);
                    if (n == 0 && (inf.needsInput() || inf.needsDictionary())) break;
                    bo.write(b, 0, n);
                }
                m.putAll(decode(new String(bo.toByteArray(), StandardCharsets.UTF_8)));
            } catch (Exception e) {
                m.put(k, v);
            }
        }
        return m;
    }
}
