package com.telridex.kirinsignage.webserver;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.telridex.kirinsignage.AppSettings;
import com.telridex.kissdk.AppLog;
import com.telridex.kissdk.utils.NetworkUtils2;
import com.telridex.kissdk.utils.SysControlUtils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import melvirex.Core.VikUtilis;

/**
 * The player's HTTP server on port 8060, which its pages use on 127.0.0.1: /cfile?NAME serves a file of the content
 * folder (the PDF viewer page), /help?FILE a help file, either a path inside the help folder or a file of assets/help/.
 * The QR code and the LAN finder give http://IP:8060/, the device's page: its name, model, version and address.
 */
public class WebService extends Service {
    public static final int PORT = 8060;
    private ServerSocket serverSocket = null;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (serverSocket == null) {
            try {
                serverSocket = new ServerSocket(PORT);
            } catch (IOException e) {
                AppLog.logForClass(WebService.class, "onStartCommand...port " + PORT + " " + e.getMessage());
                return START_STICKY;
            }
            final ServerSocket ss = serverSocket;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    while (!ss.isClosed()) {
                        try {
                            final Socket s = ss.accept();
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    serve(s);
                                }
                            }).start();
                        } catch (IOException e) {
                            return;
                        }
                    }
                }
            }, "WebService").start();
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        if (serverSocket != null) {
            try {
                serverSocket.close();
            } catch (IOException ignored) {
            }
            serverSocket = null;
        }
        super.onDestroy();
    }

    /** The stream of a request target, or null when there is no such file. */
    private InputStream open(String path, String query) throws IOException {
        if (query == null || query.isEmpty())
            return null;
        if ("/cfile".equals(path)) {
            File f = new File(AppSettings.getContentPath(), new File(query).getName());
            return f.isFile() ? new FileInputStream(f) : null;
        }
        if ("/help".equals(path)) {
            File f = new File(query);
            if (f.isAbsolute()) {
                String dir = new File(AppSettings.getHelpPath()).getCanonicalPath() + File.separator;
                return f.isFile() && f.getCanonicalPath().startsWith(dir) ? new FileInputStream(f) : null;
            }
            try {
                return getAssets().open("help/" + f.getName());
            } catch (IOException e) {
                return null;
            }
        }
        return null;
    }

    private static String html(String text) {
        return text == null ? "" : TextUtils.htmlEncode(text);
    }

    /** The device's page: name, model, version and address. */
    private String devicePage() {
        String name = html(AppSettings.getDeviceName());
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + name + "</title></head><body><h3>" + name + "</h3><p>" + html(SysControlUtils.getModel())
                + " &middot; v" + html(VikUtilis.getVersionName(this)) + " &middot; " + html(NetworkUtils2.getIpAddress())
                + "</p></body></html>";
    }

    private static String mimeOf(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".pdf")) return "application/pdf";
        if (n.endsWith(".html") || n.endsWith(".htm")) return "text/html";
        if (n.endsWith(".txt")) return "text/plain";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".mp4")) return "video/mp4";
        return "application/octet-stream";
    }

    private void serve(Socket s) {
        try (Socket sock = s) {
            BufferedReader in = new BufferedReader(new InputStreamReader(sock.getInputStream(), StandardCharsets.UTF_8));
            String line = in.readLine();
            if (line == null)
                return;
            while (true) {
                String h = in.readLine();
                if (h == null || h.isEmpty()) break;
            }
            String[] req = line.split(" ");
            String target = req.length > 1 ? req[1] : "/";
            int q = target.indexOf('?');
            String path = q < 0 ? target : target.substring(0, q);
            String query = q < 0 ? null : URLDecoder.decode(target.substring(q + 1), "UTF-8");
            OutputStream out = sock.getOutputStream();
            boolean page = "/".equals(path);
            InputStream body = page ? new ByteArrayInputStream(devicePage().getBytes(StandardCharsets.UTF_8)) : open(path, query);
            if (body == null) {
                out.write("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                return;
            }
            try (InputStream b = body) {
                out.write(("HTTP/1.1 200 OK\r\nContent-Type: " + (page ? "text/html; charset=utf-8" : mimeOf(query)) + "\r\nAccess-Control-Allow-Origin: *\r\n"
                        + "Connection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
                if (!"HEAD".equals(req[0])) {
                    byte[] buf = new byte[32768];
                    for (int n; (n = b.read(buf)) > 0; ) out.write(buf, 0, n);
                }
                out.flush();
            }
        } catch (IOException | IllegalArgumentException e) {
            AppLog.logForClass(WebService.class, "serve..." + e.getMessage());
        }
    }
}
