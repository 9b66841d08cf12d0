package com.telridex.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import io.moquette.broker.Server;
import io.moquette.interception.AbstractInterceptHandler;
import io.moquette.interception.messages.InterceptPublishMessage;
import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.handler.codec.mqtt.MqttMessageBuilders;
import io.netty.handler.codec.mqtt.MqttQoS;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

/**
 * Stand-in for the signage server the player logs in to (the "ServerAddress" setting; interface under /dintf/), on
 * this machine, with a folder of the user's files. Every request's "_p" field (base64url of the deflated "k=v&..."
 * text, as VikIntfResult packs it) is decoded and written to the log (standard output). The device login
 * (dintf.device.login.php) gets a device id per duid (the User-Agent's), the device's own name and client id and
 * this run's server id, and names the MQTT broker it starts (moquette) as "mqa". Each heartbeat (dintf.device.ping.php,
 * or the encrypted "deviceStatus" the SDK publishes once it has a broker, answered on "deviceMsg/<did>") gets the
 * messages past the heartbeat's seqid: one per file of the folder, in name order, as first seen: a content (type
 * 101: ctid counting up, md5 of the file, the file's URL here, its .cinfo) or, for a .tinfo file, the template
 * (108). The files are served under /files/. Other /dintf/ calls (data posts, screenshots, records, download
 * states) get the empty success answer; anything else is not found.
 * Start: mvn -q -pl stubs compile exec:java -DbuildSuffix=-server -Dexec.args="127.0.0.1:8066 FOLDER"
 */
public class SignageServer {
    /** The key of the SDK's CryptoUtils (type 0) for MQTT payloads. */
    private static final byte[] DATA_KEY = "YOUR_DATA_KEY".getBytes(StandardCharsets.UTF_8);

    private final HttpServer http;
    private final File folder;
    private final String serverId = Long.toString(System.currentTimeMillis(), 36);
    private final Map<String, Integer> devices = new HashMap<>();
    private final Set<String> seen = new HashSet<>();
    private final List<String> messages = new ArrayList<>();
    private int ctid;
    private Server broker;

    public SignageServer(String host, int port, File folder) throws IOException {
        this.folder = folder;
        http = HttpServer.create(new InetSocketAddress(host, port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r);
            t.setDaemon(true);
            return t;
        }));
        http.start();
    }

    public static void main(String[] args) throws IOException {
        String[] at = args[0].split(":");
        SignageServer s = new SignageServer(at[0], Integer.parseInt(at[1]), new File(args[1]).getAbsoluteFile());
        s.startBroker();
        s.log("serving " + s.folder + " at " + s.address() + ", MQTT broker at " + s.mqttAddress());
    }

    /** host:port, as the ServerAddress setting takes it. */
    public String address() {
        return http.getAddress().getHostString() + ":" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        if (broker != null) broker.stopServer();
    }

    /** Starts the MQTT broker on a free port of the same host; it takes the devices' "deviceStatus" heartbeats. */
    public void startBroker() throws IOException {
        broker = broker(http.getAddress().getHostString());
        broker.addInterceptHandler(new AbstractInterceptHandler() {
            @Override
            public String getID() {
                return "signage-server";
            }

            @Override
            public void onSessionLoopError(Throwable e) {
                log("mqtt error " + e);
            }

            @Override
            public void onPublish(InterceptPublishMessage m) {
                ByteBuf b = m.getPayload();
                byte[] bytes = new byte[b.readableBytes()];
                b.getBytes(b.readerIndex(), bytes);
                String text = crypt(new String(bytes, StandardCharsets.ISO_8859_1), false);
                log("mqtt " + m.getTopicName() + " from " + m.getClientID() + " " + text);
                Integer did = deviceOf(field(text, "duid"));
                if (!"deviceStatus".equals(m.getTopicName()) || did == null) return;
                byte[] answer = crypt(heartbeat(field(text, "seqid")), true).getBytes(StandardCharsets.ISO_8859_1);
                broker.internalPublish(MqttMessageBuilders.publish().topicName("deviceMsg/" + did).retained(false)
                        .qos(MqttQoS.AT_LEAST_ONCE).messageId(1).payload(Unpooled.wrappedBuffer(answer)).build(), getID());
            }
        });
    }

    /** An MQTT broker (moquette, anonymous, in memory) on a free port of the host; its port is getPort(). */
    public static Server broker(String host) throws IOException {
        int port;
        try (ServerSocket s = new ServerSocket(0)) { port = s.getLocalPort(); }
        Properties p = new Properties();
        p.setProperty("host", host);
        p.setProperty("port", String.valueOf(port));
        p.setProperty("websocket_port", "disabled");
        p.setProperty("allow_anonymous", "true");
        p.setProperty("persistence_enabled", "false");
        // moquette records the bound port on its event loop after startServer returns, and its getPort() answers 0 until then
        Server broker = new Server() {
            @Override
            public int getPort() { return port; }
        };
        broker.startServer(p);
        return broker;
    }

    private String mqttAddress() {
        return broker == null ? null : http.getAddress().getHostString() + ":" + broker.getPort();
    }

    protected void log(String line) {
        System.out.println(String.format("%tT %s", LocalTime.now(), line));
    }

    /** The answer to a request: text (JSON), bytes or a File to send; null for not found. */
    protected Object answer(String path, Map<String, String> params, String duid) throws IOException {
        if (path.startsWith("/files/")) {
            File f = new File(folder, path.substring(7));
            return f.isFile() && folder.equals(f.getParentFile()) ? f : null;
        }
        if (path.equals("/dintf/dintf.device.login.php")) return login(params, duid);
        if (path.equals("/dintf/dintf.device.ping.php"))
            return deviceOf(duid) == null ? "{\"retcode\":203}" : heartbeat(params.get("seqid"));
        return path.startsWith("/dintf/") ? "{\"retcode\":0,\"status\":{\"v\":0,\"s\":\"\"}}" : null;
    }

    private synchronized Integer deviceOf(String duid) {
        return devices.get(duid);
    }

    private synchronized String login(Map<String, String> params, String duid) {
        int did = devices.computeIfAbsent(duid, d -> devices.size() + 1);
        String name = params.get("locdname");
        name = name == null ? "Device " + did : URLDecoder.decode(name, StandardCharsets.UTF_8);
        return "{\"retcode\":0,\"did\":" + did + ",\"lgid\":" + did + ",\"dname\":" + q(name) + ",\"coid\":"
                + q(params.get("clientid")) + ",\"serverid\":" + q(serverId)
                + (broker == null ? "" : ",\"mqa\":" + q(mqttAddress())) + "}";
    }

    /** The messages after the heartbeat's seqid, the folder's files not seen before added first. */
    private synchronized String heartbeat(String seqid) {
        scan();
        int from = 0;
        try { from = Math.max(0, Integer.parseInt(seqid)); } catch (NumberFormatException e) { }
        List<String> list = from < messages.size() ? messages.subList(from, messages.size()) : Collections.emptyList();
        log("heartbeat after seqid " + seqid + ": " + list.size() + " message(s)");
        return "{\"retcode\":0,\"serverid\":" + q(serverId) + ",\"list\":[" + String.join(",", list) + "]}";
    }

    private void scan() {
        File[] files = folder == null ? null : folder.listFiles(File::isFile);
        if (files == null) return;
        Arrays.sort(files);
        for (File f : files) {
            String name = f.getName(), ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
            if (!seen.add(name + "|" + f.length() + "|" + f.lastModified())) continue;
            int type = ";jpg;jpeg;png;bmp;gif;tiff;tif;".contains(";" + ext + ";") ? 1
                    : ";mp4;avi;mkv;mov;ts;mpg;mpeg;wmv;flv;m4v;webm;3gp;".contains(";" + ext + ";") ? 2
                    : ";html;htm;".contains(";" + ext + ";") ? 3 : ext.equals("txt") ? 11 : ext.equals("pdf") ? 12 : 0;
            try {
                String msg;
                if (ext.equals("tinfo")) {
                    msg = message(108, new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
                } else if (type > 0) {
                    String md5 = md5(f);
                    ctid++;
                    String cinfo = "{\"ctid\":" + ctid + ",\"md5\":" + q(md5) + ",\"title\":" + q(name) + ",\"type\":" + type + "}";
                    msg = message(101, "{\"dltype\":101,\"fname\":" + q(ctid + "-" + md5 + "." + ext) + ",\"md5\":" + q(md5)
                            + ",\"url\":" + q("http://" + address() + "/files/" + URLEncoder.encode(name, StandardCharsets.UTF_8).replace("+", "%20"))
                            + ",\"finfo\":" + q(cinfo) + "}");
                } else {
                    log("not a content: " + name);
                    continue;
                }
                messages.add(msg);
                log("message " + msg);
            } catch (Exception e) {
                log("cannot read " + f + ": " + e);
            }
        }
    }

    private String message(int type, String content) {
        return "{\"seqid\":" + (messages.size() + 1) + ",\"type\":" + type + ",\"content\":" + q(content) + "}";
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        String query = ex.getRequestURI().getRawQuery();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) body = multipart(body, type);
        Map<String, String> params = decode(body.isEmpty() && query != null ? query : body);
        String duid = field(ex.getRequestHeaders().getFirst("User-Agent"), "duid");
        log(ex.getRequestMethod() + " " + path + " " + params);
        Object out;
        try {
            out = answer(path, params, duid);
        } catch (RuntimeException e) {
            log("error " + e);
            out = null;
        }
        long length = out == null ? -1 : out instanceof File ? ((File) out).length()
                : out instanceof byte[] ? ((byte[]) out).length : out.toString().getBytes(StandardCharsets.UTF_8).length;
        ex.sendResponseHeaders(out == null ? 404 : 200, length <= 0 ? -1 : length);
        try (OutputStream os = ex.getResponseBody()) {
            if (out instanceof File) {
                Files.copy(((File) out).toPath(), os);
                log("sent " + out + " (" + length + " bytes)");
            } else if (out != null) {
                os.write(out instanceof byte[] ? (byte[]) out : out.toString().getBytes(StandardCharsets.UTF_8));
            }
        }
    }

    /** The fields of a multipart body as a form ("name=value&..."); a file part gives its file name and size. */
    private static String multipart(String body, String type) {
        StringBuilder form = new StringBuilder();
        for (String part : body.split(Pattern.quote("--" + type.substring(type.indexOf("boundary=") + 9)))) {
            Matcher m = Pattern.compile("name=\"([^\"]*)\"(; filename=\"([^\"]*)\")?").matcher(part);
            int at = part.indexOf("\r\n\r\n");
            if (at < 0 || !m.find()) continue;
            String value = part.substring(at + 4).trim();
            form.append(form.length() == 0 ? "" : "&").append(m.group(1)).append('=')
                    .append(m.group(3) == null ? value : m.group(3) + " (" + value.length() + " bytes)");
        }
        return form.toString();
    }

    /** The fields of a form body; "_p" is unpacked into its own fields. */
    public static Map<String, String> decode(String form) {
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
                m.putAll(decode(new String(inflate(Base64.getUrlDecoder().decode(v.trim())), StandardCharsets.UTF_8)));
            } catch (Exception e) {
                m.put(k, v);
            }
        }
        return m;
    }

    /** The SDK's CryptoUtils type 0: the text XORed with its key, deflated, base64 without padding; and back. */
    private static String crypt(String text, boolean seal) {
        try {
            if (seal) {
                Deflater d = new Deflater();
                d.setInput(xor(text.getBytes(StandardCharsets.UTF_8)));
                d.finish();
                ByteArrayOutputStream bo = new ByteArrayOutputStream();
                byte[] b = new byte[4096];
                while (!d.finished()) bo.write(b, 0, d.deflate(b));
                return Base64.getEncoder().withoutPadding().encodeToString(bo.toByteArray());
            }
            return new String(xor(inflate(Base64.getDecoder().decode(text.trim()))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return text;
        }
    }

    private static byte[] xor(byte[] b) {
        byte[] r = new byte[b.length];
        for (int i = 0; i < b.length; i++) r[i] = (byte) (b[i] ^ DATA_KEY[i % DATA_KEY.length]);
        return r;
    }

    private static byte[] inflate(byte[] z) throws Exception {
        Inflater inf = new Inflater();
        inf.setInput(z);
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        while (!inf.finished()) {
            int n = inf.inflate(b);
            if (n == 0 && (inf.needsInput() || inf.needsDictionary())) break;
            bo.write(b, 0, n);
        }
        return bo.toByteArray();
    }

    /** A value of "name=value;..." (User-Agent) or of the flat JSON the SDK posts ("name":"value"). */
    private static String field(String text, String name) {
        Matcher m = Pattern.compile("\\b" + name + "(=|\":\")([^;\"]*)").matcher(text == null ? "" : text);
        return m.find() ? m.group(2) : "";
    }

    private static String md5(File f) throws Exception {
        MessageDigest md = MessageDigest.getInstance("MD5");
        try (InputStream in = new DigestInputStream(new FileInputStream(f), md)) { in.transferTo(OutputStream.nullOutputStream()); }
        StringBuilder sb = new StringBuilder();
        for (byte x : md.digest()) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    /** A JSON string. */
    private static String q(String s) {
        if (s == null) return "null";
        StringBuilder sb = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') sb.append('\\').append(c);
            else if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
            else sb.append(c);
        }
        return sb.append('"').toString();
    }
}
