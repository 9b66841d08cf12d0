/*
 * Runs one HTTP GET or POST per object on its own worker thread and reports back to a
 * ResultCallback through Messages. The static factories check AppPrefs and the network, then setup
 * stores the request and starts the thread. The thread repeats doRequest while it returns the
 * redirect code, at most five times. doRequest builds the query, form or multipart body, sends a
 * generated User-Agent and a static per-host cookie, and streams the response into memory, a cache
 * file, a temp file or a resumable .vdlt file. Progress comes as what 1 messages and the outcome
 * as one what 2 message.
 */
package melvirex.Http;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import app.config.AppConfig;
import melvirex.Core.AppPrefs;
import melvirex.Core.Callback;
import melvirex.Core.Logger2;
import melvirex.Core.ResultCallback;
import melvirex.Core.VikSysInfo;
import melvirex.Core.VikUtilis;
import melvirex.Crypto.Crypto;

/**
 * Each instance is single use: setup starts the thread field, and a Thread cannot be started
 * twice, so every request needs a fresh object from create.
 */
public class VikHttp {
    /**
     * The worker thread writes this in doRequest and cancel reads it from the caller's thread; it
     * is null before the connection opens and again after doRequest finishes.
     */
    HttpURLConnection connection = null;

    /**
     * url is rewritten in place: GET parameters are appended to it and a redirect replaces it with
     * the Location header, so each later attempt uses the changed value.
     */
    private String method, url, cacheFile;
    private String uploadFile;
    /**
     * Name/value pairs sent as the query string, the form body or the multipart text parts.
     * parseParameters may add or replace entries after a redirect, and creates the list when it is
     * null.
     */
    private List<Callback> params;

    private ResultCallback callback;

    /**
     * Read timeout in milliseconds; zero or a negative value selects 40000 in doRequest.
     */
    private int readTimeout;
    /**
     * Last measured download rate in bytes per millisecond, or the configured limit while one is
     * set; it stays 0 until the first two-second window closes. Example: 500000 bytes over 2500 ms
     * gives 200.
     */
    private int speed = 0;

    /**
     * Set by cancel and checked between buffer writes. It also forces status 4 at the end of
     * doRequest, whatever status the attempt produced.
     */
    private boolean cancelled = false;

    /**
     * Keeps the URL as first given, before parameters or redirects change url.
     */
    private String originalUrl;

    /**
     * Static and shared by every instance under the VikHttp.class lock. The cookie is the first
     * segment of the last Set-Cookie header from a 200 or 206 response, and the host is the
     * host:port it came from.
     */
    private static String sessionHost = null;
    private static String sessionCookie = null;

    /**
     * Must run before any request: create reports status 3 and returns null while AppPrefs is not
     * initialized.
     */
    public static void init (Context ctx)
    {
        AppPrefs.init(ctx);

    }
    /**
     * get sends params in the query string, post sends them as a form body, and postWithBody sends
     * them as multipart parts followed by the file at uploadFile.
     */
    public static VikHttp get(String url,
            String cacheFile, List<Callback> params,
            ResultCallback call, int readTimeout) {
        return create("GET", url, cacheFile, params, null, call, readTimeout);
    }

    public static VikHttp post(String url,
            String cacheFile, List<Callback> params,
            ResultCallback call, int readTimeout) {
        return create("POST", url, cacheFile, params, null, call, readTimeout);
    }

    public static VikHttp postWithBody(String url,
            String cacheFile, List<Callback> params, String uploadFile,
            ResultCallback call, int readTimeout) {
        return create("POST", url, cacheFile, params, uploadFile, call, readTimeout);
    }

    /**
     * On a setup or network failure, call.onResult runs directly on the calling thread and null is
     * returned. Otherwise the request is already running when the object comes back, so a caller
     * that wants cancel or getSpeed must keep the reference.
     */
    public static VikHttp create(String method, String url,
            String cacheFile, List<Callback> params, String uploadFile,
            ResultCallback call, int readTimeout) {
        if (AppPrefs.isInitialized()==false)
        {
            if (call !=null)
            {
                // what 2 = result, arg1 3 = client not initialized
                Message msg= Message.obtain();
                msg.what=2;
                msg.arg1=3;
                msg.arg2=0;
                msg.obj=null;
                call.onResult(msg);
            }
            return null;
        }
        if (VikUtilis.isNetworkAvailable() == false)
        {
            Logger2.log(VikHttp.class, "["+url+"]----------------checkNetwork return false");
            if (call !=null)
            {
                // arg1 20 = network error
                Message msg=Message.obtain();
                msg.what=2;
                msg.arg1=20;
                msg.arg2=0;
                msg.obj=null;
                call.onResult(msg);
            }
            return null;
        }
        VikHttp obj = new VikHttp();
        obj.setup(method, url, cacheFile, params, uploadFile, call, readTimeout);
        return obj;
    }

    /**
     * setup runs after the constructor, so the handler field has already been bound to the
     * caller's looper before thread.start lets the worker post to it.
     */
    private void setup(String method, String url,
            String cacheFile, List<Callback> params, String uploadFile,
            ResultCallback call, int readTimeout) {
        this.method = method;
        this.url = url;
        this.cacheFile = cacheFile;
        this.params = params;
        this.uploadFile = uploadFile;
        this.callback = call;
        this.readTimeout = readTimeout;
        originalUrl = url;

        thread.start();
    }

    /**
     * Returns the value the worker last wrote; see the speed field for its unit.
     */
    public int getSpeed() {
        return speed;
    }

    /**
     * Disconnecting wakes a worker blocked in connect, write or read. The exception that follows
     * is then overridden with status 4. The field is copied to a local so the worker clearing it
     * between the check and the call cannot cause a NullPointerException.
     */
    public void cancel()
    {
        this.cancelled=true;
        HttpURLConnection conn = connection;
        if (conn != null) {
            conn.disconnect();
        }

    }
    /**
     * Builds a semicolon-separated key=value string on every request, so the login id and key
     * follow the current AppConfig. The k value is derived from the device id, with the login id
     * as an extra argument when it is positive.
     */
    private static String buildUserAgent()
    {
        String app_name=AppConfig.getAppName();
        if (app_name==null||app_name.equals(""))
            app_name= VikUtilis.getPackageName();
        String ua=app_name+"@Melvirex;";
        ua+="v="+ VikUtilis.getVersionName(AppPrefs.appContext)+"("+VikUtilis.getVersionCode(AppPrefs.appContext)+")";

        String duid= VikSysInfo.duid();
        ua+=";coid="+AppConfig.getCustomCode();
        ua+=";duid="+duid;
        ua+=";lgid="+AppConfig.getLoginId();

        if(AppConfig.getLoginId()>0)
        {
            ua+=";k="+ Crypto.DynamicStrEncrypt(duid,(short)AppConfig.getLoginId());
        }else
        {
            ua+=";k="+ Crypto.StrEncrypt(duid);
        }

        ua+=";ck="+AppConfig.getCustomerKey();

        ua+=";dv=3";

        ua+=";os="+VikSysInfo.osName();
        ua+=";osvr="+Build.VERSION.RELEASE;
        ua+=";app="+ VikUtilis.getPackageName();
        // Model, hardware, display and device strings are URL-encoded because they may hold spaces
        // or semicolons that would break the key=value list. If encoding throws, the fields after
        // the failing one are left out.
        try {
            ua+=";bmd="+ URLEncoder.encode(Build.MODEL,"UTF-8");
            ua+=";cmd="+URLEncoder.encode(VikSysInfo.hardwareName(),"UTF-8");
            ua+=";vdv="+URLEncoder.encode(Build.DISPLAY,"UTF-8");
            ua+=";dev="+URLEncoder.encode(Build.DEVICE,"UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return ua;
    }
    public VikHttp() {
    }

    Thread thread = new Thread(new Runnable() {

        @Override
        public void run() {
            if (Looper.myLooper() == null) {
                Looper.prepare();
            }
            // Status 5 means the last attempt hit a redirect, and a 200 ms pause comes before each
            // retry. Example: five redirects in a row end the loop with status 5, which is
            // reported here because doRequest itself never posts status 5.
            int redirectCnt = 0;
            int status = 0;
            while (redirectCnt < 5) {
                redirectCnt++;
                status = doRequest();
                // 5 = redirect, request again
                if (status != 5) {
                    break;
                }
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            if (handler != null && status == 5) {
                Message msg = handler.obtainMessage();
                msg.what = 2;
                msg.arg1 = status;
                msg.arg2 = 0;
                msg.obj = null;
                handler.sendMessage(msg);
            }

        }
    });


    /**
     * Parses the redirect's Parameters header as &-separated pairs. "x=1&y" gives x=1 and y with
     * an empty value. Each pair is split on every "=", so "t=a=b" gives t the value "a". Pairs
     * with an empty key are skipped.
     */
    private void parseParameters(String pstr)
    {

        if (pstr==null||pstr.isEmpty())
            return;
        if (params==null)
            params=new ArrayList<Callback>();
        String ps[]= pstr.split("&");
        for (String s:ps)
        {
            String vl[]=s.split("=");
            String k="";
            String v="";
            if (vl.length>0)
            {
                k=vl[0];
            }
            if (vl.length>1)
            {
                v=vl[1];
            }
            if (k.isEmpty()==false)
                VikUtilis.addOrReplacePair(params,k,v);

        }
    }
    /**
     * Makes one attempt and returns its status. For every status except 5 it also posts the final
     * what 2 message. The run loop calls it again while it returns 5.
     */
    private int doRequest() {
        int status = 0;
        InputStream is = null;
        OutputStream os = null;
        long readbytes = 0;
        // Result object for the final message: the url by default, the body bytes when the
        // response was buffered without a cache file, or an exception message.
        Object obj = url;

        // This local shadows the params field. It holds the pairs joined as "name=value&..." with
        // names and values used as given.
        String params = "";
        File fnew = null;
        File tmpFile = null;
        long resumeOffset = 0;

        if (!AppPrefs.isInitialized())
        {
            // client not initialized
            status = 3;
        }
        else if (method != null && url != null && !"".equals(url)) {
            // A ".vdlt" cache file is resumable: an existing file's length becomes the Range
            // start. Otherwise the parent directories are created so the FileOutputStream opened
            // later can succeed.
            if (cacheFile != null && cacheFile.endsWith(".vdlt")) {
                fnew = new File(cacheFile);
                if (fnew.exists()) {
                    resumeOffset = fnew.length();
                } else {
                    if (!fnew.getParentFile().exists()) {
                        fnew.getParentFile().mkdirs();
                    }
                }
            } else if (cacheFile != null) {
                fnew = new File(cacheFile);
            }

            // Example: pairs a=1 and b=2 give "a=1&b=2". For a GET, a URL ending "/p" becomes
            // "/p?a=1&b=2", and "/p?x=0" becomes "/p?x=0&a=1&b=2".
            if (this.params != null) {
                for (int i = 0; i < this.params.size(); i++) {
                    Callback cb = this.params.get(i);
                    if (params.equals("")) {
                        params = cb.getName() + "=" + cb.getValue();
                    } else {
                        params += "&" + cb.getName() + "=" + cb.getValue();
                    }
                }
            }

            if (method.equals("GET") && !params.equals("")) {
                if (url.contains("?")) {
                    url = url + "&" + params;
                } else {
                    url = url + "?" + params;
                }
            }


            // Each break request jumps past the catches to the finally and then to the shared
            // cleanup below, which closes the streams, disconnects and posts the status.
            request:
            try {
                Logger2.log(VikHttp.class, "[" + url + "]Open Connection ...");

                int BUF_SIZE = 32768;
                byte[] buffer = new byte[BUF_SIZE];

                URL urlObj=new URL(url);
                // getPort returns -1 when the URL names no port, so the key becomes host:-1.
                // Matching uses the same form, so the cookie is sent only to the same host and
                // port spelling.
                String currentHost=urlObj.getHost()+":"+urlObj.getPort();
                connection = (HttpURLConnection)urlObj.openConnection();


                // Redirects are not followed automatically so that the Location and Parameters
                // headers can be read and the attempt repeated by the run loop.
                connection.setInstanceFollowRedirects(false);
                connection.setRequestProperty("Accept", "*/*");
                connection.setRequestProperty("Accept-Encoding", "");
                connection.setRequestProperty("Charset", "UTF-8");
                // The connect timeout is fixed at 20 s; only the read timeout comes from the
                // caller.
                connection.setConnectTimeout(20000);
                if (readTimeout > 0) {
                    connection.setReadTimeout(readTimeout);
                } else {
                    connection.setReadTimeout(40000);
                }
                connection.setRequestMethod(method);
                String ua=buildUserAgent();
                Logger2.log(VikHttp.class,ua);
                connection.setRequestProperty("User-Agent", ua);
                // The cookie pair is read under the same lock that writes it, so another instance
                // cannot change host and cookie between the check and the use.
                synchronized (VikHttp.class) {
                    if (sessionHost!=null&&sessionHost.equals(currentHost)==true&& sessionCookie!=null) {
                        connection.setRequestProperty("Cookie", sessionCookie);
                    }
                }
                if (android.os.Build.VERSION.SDK_INT > 13){
                    connection.setRequestProperty("Connection", "close");

                }

                // This system property is process-wide, so setting it here affects every
                // HttpURLConnection opened afterwards in the app.
                System.setProperty("http.keepAlive", "false");

                connection.setDoInput(true);
                // Asks the server for the bytes from resumeOffset on; for example, an existing
                // 1000-byte file gives "bytes=1000-".
                if (cacheFile != null && cacheFile.endsWith(".vdlt")) {
                    String rangeparams = "bytes=" + resumeOffset + "-";
                    Logger2.log(VikHttp.class, "[" + url + "]VikHttp...Range="
                            + rangeparams);
                    connection.setRequestProperty("RANGE", rangeparams);
                }
                if (!method.equals("POST")) {
                    connection.connect();
                } else {
                    // Streams the body in 32 KB chunks instead of buffering it whole, which matters
                    // for large multipart uploads (a GET has no body to send).
                    connection.setChunkedStreamingMode(32768);
                    connection.setDoOutput(true);
                    connection.setUseCaches(false);
                    // With no upload file, the joined params string is written as a urlencoded
                    // form body.
                    if (uploadFile == null || uploadFile.equals("")) {
                        Logger2.log(VikHttp.class, "[" + url + "]Send Parameters ..." + params);
                        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                        connection.connect();
                        OutputStreamWriter out = new OutputStreamWriter(connection.getOutputStream());

                        out.write(params);
                        out.flush();
                        out.close();
                    } else {
                        // The boundary is the current time in hex. It separates the multipart
                        // parts and ends the body with a trailing "--".
                        String boundary = Long.toHexString(System.currentTimeMillis());
                        File file = new File(uploadFile);
                        // A missing upload file ends the attempt with status 25 before the
                        // connection is connected or anything is sent.
                        if (!file.exists() || !file.isFile()) {
                            // upload file missing
                            status = 25;
                            break request;
                        }
                        connection.setRequestProperty("Content-Type",
                                "multipart/form-data; boundary=" + boundary);
                        connection.connect();
                        OutputStream output = connection.getOutputStream();
                        final String CHARSET="UTF-8";
                        PrintWriter writer = null;
                        try {
                            // Autoflush only acts on println, so each group of header lines is
                            // flushed explicitly. This puts the headers on the stream before the
                            // raw file bytes written straight to output.
                            writer = new PrintWriter(new OutputStreamWriter(output,CHARSET), true);
                            if (this.params != null) {
                                Logger2.log(VikHttp.class, "[" + url + "]Send Parameters ..." + params);
                                for (int i = 0; i < this.params.size(); i++) {
                                    Callback cb = this.params.get(i);
                                    writer.append("--" + boundary).append("\r\n");
                                    writer.append("Content-Disposition: form-data; name=\"" + cb.getName() + "\"").append("\r\n");
                                    writer.append("Content-Type: text/plain; charset=" +CHARSET).append("\r\n");
                                    writer.append("\r\n");
                                    writer.append(cb.getValue()).append("\r\n").flush();
                                }
                            }

                            Logger2.log(VikHttp.class, "[" + url + "]Send File Data ...");
                            writer.append("--" + boundary).append("\r\n");
                            writer.append("Content-Disposition: form-data; name=\"__file\"; filename=\"" + file.getName() + "\"").append("\r\n");
                            writer.append("Content-Type: " + URLConnection.guessContentTypeFromName(file.getName())).append("\r\n");
                            writer.append("Content-Transfer-Encoding: binary").append("\r\n");
                            writer.append("\r\n").flush();
                            InputStream input = null;
                            long sessionBytesSent=0;
                            try {
                                long fileSize = file.length();
                                input = new BufferedInputStream(new FileInputStream(file));
                                Logger2.log(VikHttp.class, "[" + url + "] OutputStream  write start ...");
                                long len = 0;
                                // Each chunk of up to 32 KB is written, flushed and reported. arg1
                                // is the file size in KB, arg2 the KB sent so far and obj the file
                                // path. Example: a 100000-byte file after its first chunk gives
                                // arg1 97 and arg2 32.
                                while ((len = input.read(buffer)) != -1) {
                                    if (cancelled)
                                    {
                                        break;
                                    }
                                    output.write(buffer, 0, (int)len);
                                    output.flush();

                                    if (handler != null) {
                                        sessionBytesSent+=len;
                                        Message msg = handler.obtainMessage();
                                        msg.what = 1;
                                        msg.arg1 = (int) (fileSize / 1024);
                                        msg.arg2 = (int) (sessionBytesSent / 1024);
                                        msg.obj = uploadFile;
                                        handler.sendMessage(msg);
                                    }
                                }
                                if (cancelled) {
                                    // cancelled during upload: skip the response
                                    status = 4;
                                    break request;
                                }
                                Logger2.log(VikHttp.class, "[" + url + "] OutputStream  write end ...");
                                output.flush();
                                try {
                                    Thread.sleep(10);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }catch (IOException ioex)
                            {
                                Logger2.log(VikHttp.class, "[" + url + "]Send File Data IOException.");
                                Logger2.printException(ioex);
                                // Storing the bytes already sent lets the final message's arg2
                                // show how far the upload got before the failure.
                                readbytes = sessionBytesSent;
                                status = 20;
                                break request;

                            }
                            finally {
                                if (input != null) {
                                    try {
                                        input.close();
                                    } catch (IOException e) {
                                        Logger2.printException(e);
                                    }

                                }

                            }
                            // CRLF ends the file part, then the closing "--boundary--" line ends
                            // the body.
                            writer.append("\r\n").flush();
                            writer.append("\r\n").flush();
                            writer.append("--" + boundary + "--").append("\r\n");
                        }
                        catch (Exception ex){
                            Logger2.printException(ex);
                        }
                        finally {
                            if (writer!=null) {
                                writer.close();
                            }
                        }
                    }
                }

                if (cancelled) {
                    status = 4;
                    break request;
                }
                Logger2.log(VikHttp.class, "[" + url + "]Waitting Receive Data ...");

                // Blocks until the response headers arrive. Any status other than 200, 206, 301,
                // 302 or 303 falls to the final else branch and is reported unchanged in arg1, for
                // example 404.
                status = connection.getResponseCode();
                String ct=connection.getContentType();
                String ce=connection.getContentEncoding();
                int cl=connection.getContentLength();
                String cr=connection.getHeaderField("Content-Range");
                Logger2.log(VikHttp.class, "[" + url + "]status = " + status + ",CT="+ct+", CE="+ce+", CL="+cl+", CR="+cr);

                // The new URL and any extra pairs are stored for the next attempt, and status 5
                // makes the run loop retry after 200 ms.
                if (status == 302 || status == 301 || status == 303) {
                    String reurl = connection.getHeaderField("Location");
                    String parameters = connection.getHeaderField("Parameters");
                    Logger2.log(VikHttp.class, "[" + url + "]redirect...reurl=["+reurl+"],Parameters=["+parameters+"]");
                    url = reurl;
                    parseParameters(parameters);
                    // 5 = redirect
                    status = 5;
                    break request;
                } else if (status == 200 || status == 206) {
                    // Only the text before the first ";" is kept, so "sid=abc; Path=/" stores
                    // "sid=abc". It replaces any cookie kept for another host.
                    String cookie = connection.getHeaderField("Set-Cookie");
                    if (cookie != null) {
                        String[] vals = cookie.split(";");
                        if (vals != null) {
                            synchronized (VikHttp.class) {
                                sessionHost=currentHost;
                                sessionCookie = vals[0];
                            }
                            Logger2.log(VikHttp.class,"["+url+"]"+"update session");
                        }
                    }
                    int start = 0;
                    String contentrange = cr;
                    if (contentrange != null) {
                        // Example: "bytes 100-199/200" loses its first five characters to become "
                        // 100-199/200", and the first "-" piece trims to start 100.
                        contentrange = contentrange.substring(5);
                        String[] arrays = contentrange.split("-");
                        if (arrays != null && arrays.length > 0) {
                            start = Integer.valueOf(arrays[0].trim());
                        }
                        Logger2.log(VikHttp.class,"["+url+"]"+"status is 206, start="+start);
                    }
                    is = connection.getInputStream();
                    // If no stream comes back, it is requested once more after 100 ms; a second
                    // null ends the attempt with status 20.
                    if (is == null) {
                        Logger2.log(VikHttp.class,"["+url+"]"+"----------------getInputStream is null, try it.");
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        is = connection.getInputStream();
                        if (is == null) {
                            Logger2.log(VikHttp.class,"["+url+"]"+"----------------getInputStream is null, NET_ERROR");
                            status = 20;
                            break request;
                        }
                    }
                    String bodyText="";

                    // The .vdlt file is appended to only when the response starts past byte 0. A
                    // full body, such as a 200 with no Content-Range, truncates it and writes from
                    // the start.
                    if (cacheFile != null && cacheFile.endsWith(".vdlt")) {
                        if (start <= 0) {
                            os = new BufferedOutputStream(new FileOutputStream(fnew));
                        } else {
                            os = new BufferedOutputStream(
                                    new FileOutputStream(fnew, true));
                        }
                        Logger2.log(VikHttp.class, "["+url+"]"+"------FileOutputStream with file:"+fnew.getAbsolutePath());
                    } else {
                        // A non-resumable cache file is deleted before the download starts, and
                        // again before the new data is stored.
                        if (fnew != null) {
                            if (fnew.exists()) {
                                fnew.delete();
                            }
                        }
                        // large responses for a cache file go to a temp file, others stay in memory
                        if (fnew != null && cl >= 8*1048576) {
                            // The threshold 8*1048576 is 8388608 bytes. An unknown length (cl of
                            // -1) or a request without a cache file always uses the memory buffer.
                            tmpFile = VikUtilis.createTempFile(".tmp");
                            os = new BufferedOutputStream(new FileOutputStream(tmpFile));
                            Logger2.log(VikHttp.class, "["+url+"]"+"------FileOutputStream with tmpfile:"+tmpFile.getAbsolutePath());
                        } else {
                            os = new ByteArrayOutputStream();
                            Logger2.log(VikHttp.class, "["+url+"]"+"------FileOutputStream with memory buffer");
                        }
                    }
                    // readbytes starts at the resume offset, so progress counts the whole file and
                    // not just this session.
                    readbytes = start;
                    long scantimems = 0;
                    int netspeedbytes = 0;
                    int netspeedlimit = AppConfig.getSpeedLimit();
                    int measuredspeed = 0;
                    scantimems = System.currentTimeMillis();
                    long len = 0;
                    // Each loop pass writes one buffer, updates the rate window, throttles if
                    // needed and posts a what 1 progress message.
                    while ((len = is.read(buffer)) != -1) {
                        if (cancelled) {
                            break;
                        }
                        os.write(buffer, 0, (int)len);
                        netspeedbytes += (int) len;
                        long now = System.currentTimeMillis();
                        // Every two seconds the rate is bytes read divided by elapsed
                        // milliseconds, and the speed limit is read again from AppConfig.
                        if (now > (scantimems + 2000)) {
                            this.speed = (int) ((netspeedbytes) / (System.currentTimeMillis() - scantimems));
                            measuredspeed = this.speed;
                            scantimems = System.currentTimeMillis();
                            netspeedlimit = AppConfig.getSpeedLimit();
                            netspeedbytes = 0;
                        }
                        // While a limit is set, any pass after a window measured above the limit
                        // sleeps 500 ms, and speed reports the limit instead of the measured rate.
                        if (netspeedlimit > 0) {
                            if (measuredspeed > netspeedlimit) {
                                try {
                                    Thread.sleep(500);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                            this.speed = netspeedlimit;
                        }
                        if (handler != null) {
                            readbytes += len;
                            Message msg = handler.obtainMessage();
                            msg.what = 1;
                            // With a known length, the total is the remaining length plus the
                            // resume offset; for example, cl 2097152 and start 1048576 give 3072
                            // KB. Otherwise it is estimated from the bytes read plus
                            // is.available().
                            if (cl > 0) {
                                msg.arg1 = (int) ((cl + (long) start) / 1024);
                            } else {
                                msg.arg1 = (int) ((is.available() + readbytes) / 1024);
                            }
                            msg.arg2 = (int) (readbytes / 1024);
                            msg.obj = url;
                            handler.sendMessage(msg);
                        }
                    }
                    os.flush();
                    if (cancelled)
                    {
                        status = 4;
                        break request;
                    }
                    // Resumable data is already in its final file, so nothing more is done.
                    if (cacheFile != null && cacheFile.endsWith(".vdlt")) {
                        status = 0;
                    } else {
                        status = 0;
                        // An old cache file that cannot be deleted gives status 26, and the data
                        // is then not moved into place.
                        if (fnew != null) {
                            if (fnew.exists()) {
                                // 26 = unable to delete the old file
                                if (fnew.delete() == false)
                                    status = 26;
                            } else {
                                if (!fnew.getParentFile().exists()) {
                                    fnew.getParentFile().mkdirs();
                                }
                            }
                        }
                        // The temp file is renamed onto the cache path only when status is still
                        // 0, giving 22 if the rename fails. The delete afterwards removes it if it
                        // was not moved.
                        if (tmpFile != null) {
                            if (status == 0) {
                                // 22 = rename failed
                                if (tmpFile.renameTo(fnew) == false)
                                    status = 22;
                            }
                            tmpFile.delete();
                        } else if (os instanceof ByteArrayOutputStream) {
                            ByteArrayOutputStream buf =(ByteArrayOutputStream) os;
                            // A buffered body goes to the cache file if there is one. Otherwise it
                            // is returned as a byte array in obj, and bodyText decodes it with the
                            // platform default charset for logging.
                            if (fnew != null) {
                                FileOutputStream out = new FileOutputStream(fnew);
                                out.write(buf.toByteArray());
                                out.flush();
                                out.close();
                            } else {
                                obj = buf.toByteArray();
                                bodyText = buf.toString();
                                Logger2.log(VikHttp.class, "[" + url + "]" + "====000==obj=" + bodyText);
                            }
                        }
                    }
                    Logger2.log(VikHttp.class, "[" + url + "]Receive Data End.");
                    if (status != 0) {
                        Logger2.log(VikHttp.class, "["+url+"]"+"Error=" + status);
                    }
                } else
                {
                    Logger2.log(VikHttp.class,"["+url+"]"+"conn.getResponseCode="+status);
                }
            } catch (SocketTimeoutException e) {
                Logger2.log(VikHttp.class, "[SocketTimeoutException][" + url + "]" + e.getMessage());
                obj = e.getMessage();
                // Connect and read timeouts map to status 2, with the exception message as the
                // result object.
                status = 2;
            } catch (MalformedURLException e) {
                Logger2.printException(e);
                // A URL that cannot be parsed, including a bad Location value after a redirect,
                // maps to status 23.
                status = 23;
                obj = e.getMessage();
            } catch (FileNotFoundException e) {
                Logger2.printException(e);
                obj = e.getMessage();

                // This is also raised when an output file cannot be opened for writing.
                status = 25;
            } catch (EOFException e) {
                status = 27;
                obj = e.getMessage();
                Logger2.log(VikHttp.class, "[" + url + "]" + "doHttpRequest EOFException=" + obj);
            } catch (IOException e) {
                Logger2.printException(e);
                // A reset connection (ECONNRESET in the message) maps to 29; any other I/O failure
                // maps to 21. Failures caused by cancel are later overridden with 4.
                if (e.getMessage() != null
                        && e.getMessage().contains("ECONNRESET")) {
                    status = 29;
                } else {
                    status = 21;
                }
                obj = e.getMessage();
                Logger2.log(VikHttp.class, "[" + url + "]" + "doHttpRequest IOException=" + obj);
            }
            catch (IllegalStateException e) {

                Logger2.log(VikHttp.class, "[IllegalStateException][" + url + "]" + e.getMessage());
                obj = e.getMessage();
                // Invalid connection state or arguments map to status 1, the same code used when
                // method or url is missing.
                status = 1;
            }
            catch (IllegalArgumentException e) {

                Logger2.log(VikHttp.class, "[IllegalArgumentException][" + url + "]" + e.getMessage());
                obj = e.getMessage();
                status = 1;
            }

            finally {
                // Runs on every exit from the request block; after a successful rename the temp
                // file is already gone.
                if (tmpFile != null) {
                    tmpFile.delete();
                }
            }
        } else {
            status = 1;
        }

        // Reached on every path, including the early status codes set before any connection was
        // opened.
        try {
            if (is != null) {
                is.close();
            }
            if (os != null) {
                os.close();
            }
        } catch (IOException e) {
            Logger2.printException(e);
            Logger2.log(VikHttp.class, "doHttpRequest IOException fname=" + cacheFile + ",urlstr=" + url + ",params=" + params);
        }

        HttpURLConnection conn = connection;
        if (conn != null) {
            conn.disconnect();
        }
        // Clearing the field makes a later cancel call only set the flag, with no stale connection
        // to disconnect.
        connection = null;
        if (this.cancelled) {
            status = 4;
        }
        // arg2 carries the KB transferred (readbytes) and obj the result object. Status 5 is left
        // for the run loop, which reports it only when it gives up.
        if (handler != null && status != 5) {
            Message msg = handler.obtainMessage();
            msg.what = 2;
            msg.arg1 = status;
            msg.arg2 = (int) (readbytes / 1024);
            msg.obj = obj;
            handler.sendMessage(msg);

        }
        return status;
    }
    /**
     * Created on the thread that constructs the object, so callback.onResult for results posted
     * here runs on that thread's looper, or on the main looper when that thread has none.
     */
    Handler handler = new Handler(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Messages arriving while callback is null are dropped.
            if (callback != null) {
                callback.onResult(msg);
            }
        }
    };
}
