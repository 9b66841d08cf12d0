package com.telridex.kissdk;

import com.telridex.stubs.SignageServer;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

/**
 * The signage server's stand-in (stubs' SignageServer, which decodes each request's "_p" field) for the tests, on
 * 127.0.0.1: each request is recorded; the reply is what the handler of the path gives (JSON text, or raw bytes for
 * files), not found without one.
 */
public class SdkServer extends SignageServer {
    public static class Req {
        public final String path;
        public final Map<String, String> params;

        Req(String path, Map<String, String> params) {
            this.path = path;
            this.params = params;
        }
    }

    private final Map<String, Function<Req, Object>> handlers = new HashMap<>();
    public final List<Req> requests = new CopyOnWriteArrayList<>();

    public SdkServer() throws IOException {
        super("127.0.0.1", 0, null);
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

    @Override
    protected Object answer(String path, Map<String, String> params, String duid) {
        Req req = new Req(path, params);
        requests.add(req);
        Function<Req, Object> h = handlers.get(path);
        return h == null ? null : h.apply(req);
    }

    @Override
    protected void log(String line) {
    }
}
