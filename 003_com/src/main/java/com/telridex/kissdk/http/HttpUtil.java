/*
 * Sends HTTPS requests and returns the response body as a byte array, or null when the request
 * cannot be completed. Form posts go through doHttpRequest on HttpsURLConnection; when the URL
 * names one of the two session endpoints, it copies the SessionID cookie of the response into the
 * shared static sessionId. JSON posts go through postJsonWithOkHttp, which sends that sessionId
 * back as a Cookie header. A session request therefore has to succeed first; until then the header
 * reads "SessionID=null". Both paths take their extra request headers as one
 * "name=value&name=value" string.
 */
package com.telridex.kissdk.http;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import com.telridex.kissdk.AppLog;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpUtil {
    /**
     * Written by doHttpRequest only when a session URL answers with a cookie named exactly
     * SessionID, and read by postJsonWithOkHttp on every JSON call; it is plain static state with
     * no locking.
     */
    public static String sessionId;

    private static final String logTag = "b";

    @SuppressWarnings("UnusedReturnValue")
    public static byte[] postForm(String urlstr, String parameters, String hostnoncemd5) {
        return doHttpRequest("POST", urlstr, parameters, hostnoncemd5);
    }

    /**
     * The third argument becomes the header string that postJsonWithOkHttp parses into name=value
     * pairs.
     */
    public static byte[] postJson(String urlstr, String parameters, String hostnoncemd5) {
        return postJsonWithOkHttp("POST", urlstr, parameters, hostnoncemd5);
    }

    /**
     * Returns the body only for status 200 or 206, and null for redirects, any other status, or a
     * caught IO or argument exception. urlstr must be https, since the connection is cast to
     * HttpsURLConnection and a ClassCastException is not among the caught exceptions.
     */
    public static byte[] doHttpRequest(String method, String urlstr, String parameters, String reqheaders) {
        InputStream in = null;

        ByteArrayOutputStream bais = null;
        HttpsURLConnection conn = null;

        try
        {
            // A null parameter string becomes empty so the checks below and the POST body write
            // work; such a POST then sends an empty body.
            parameters = parameters == null ? "" : parameters;
            if (method.equals("GET") && !parameters.equals("")) {
                if (urlstr.contains("?")) {
                    urlstr += "&" + parameters;
                } else {
                    urlstr += "?" + parameters;
                }
            }

            byte[] buffer = new byte[32 * 1024];

            AppLog.logForClass(HttpUtil.class, "request..." + "method=" + method + ",urlstr=" + urlstr + ",parameters=" + (parameters.isEmpty() ? "" : "***") + ",reqheaders=" + (reqheaders == null ? "null" : "***"));
            URL url;

            // A new manager on each call holds no cookies from earlier requests; it only parses
            // the Set-Cookie headers of a session response below.
            CookieManager manager = new CookieManager();

            url = new URL(urlstr);
            conn = (HttpsURLConnection) url.openConnection();
            // Redirects are not followed, so a 3xx status reaches the status check and the method
            // returns null.
            conn.setInstanceFollowRedirects(false);
            conn.setRequestProperty("Accept", "*/*");
            conn.setRequestProperty("Accept-Encoding", "");
            conn.setRequestProperty("Charset", "UTF-8");
            conn.setConnectTimeout(20 * 1000); // 设置连接超时时间20秒
            conn.setRequestMethod(method);
            // The body is streamed in 32 KB chunks without a Content-Length; this has to be set
            // before connect().
            conn.setChunkedStreamingMode(32 * 1024);

            // The system property is process-wide, so it also affects connections opened later
            // elsewhere in the process.
            System.setProperty("http.keepAlive", "false");
            conn.setRequestProperty("Connection", "close");

            if (reqheaders != null && reqheaders.isEmpty() == false) {
                // Pairs split on "&", then on the first "=" only: "A=1&B=x=y&C" sets A to "1", B
                // to "x=y" and C to "". A header value therefore cannot contain "&".
                String[] apinvs = reqheaders.split("[&]");
                if (apinvs != null && apinvs.length > 0) {
                    for (String apinv : apinvs) {
                        String[] nv = apinv.split("=", 2);
                        if (nv != null && nv.length > 0) {
                            String n = nv[0];
                            String v = nv.length > 1 ? nv[1] : "";

                            conn.setRequestProperty(n, v);
                            AppLog.logMessage(logTag, "[" + urlstr + "]" + "setRequestProperty..." + "n=" + n + ",v=***");
                        }
                    }
                }
            }

            conn.setDoInput(true);
            if (method.equals("POST")) {
                conn.setDoOutput(true);// 设置是否向HttpURLConnection输出
                conn.setUseCaches(false);
                // The form content type is a default only; a Content-Type in the caller's header
                // string is kept.
                String hv = conn.getRequestProperty("Content-Type");
                if(hv == null || hv.isEmpty()){
                    conn.setRequestProperty("Content-Type",
                            "application/x-www-form-urlencoded");
                }
                // The connection opens before the writer is created, and close() after flush()
                // finishes the chunked body before the response is read.
                conn.connect();
                OutputStreamWriter out = new OutputStreamWriter(
                        conn.getOutputStream(), "UTF-8");
                out.write(parameters); // 把参数和相应的命令传递过去
                out.flush();
                out.close();
            } else {
                conn.connect();
            }


            // Reading the status sends the request and waits for the response headers; the header
            // fields below are logged only.
            int statusCode = conn.getResponseCode();
            String contentType = conn.getContentType();
            String contentEncoding = conn.getContentEncoding();
            int contentLength = conn.getContentLength();
            String contentRanges = conn.getHeaderField("Content-Ranges");
            AppLog.logMessage(logTag,"[" + urlstr + "]" + "status = " + statusCode + ",CT=" + contentType + ", CE=" + contentEncoding + ", CL=" + contentLength + ", CR=" + contentRanges);
            Map<String, List<String>> headers = conn.getHeaderFields();
            if (headers != null) {
                for (String key : headers.keySet()) {
                    // cookie values carry the session id and are not logged
                    String value = "Set-Cookie".equalsIgnoreCase(key) ? "***" : String.valueOf(headers.get(key));
                    String valueNFO = String.valueOf(value);
                    AppLog.logForClass(HttpUtil.class, "request..." + "Header" + ".." + "key=" + key + ",value=" + valueNFO);
                }
            }
            // Only URLs containing one of the two endpoint names update sessionId. A response
            // without a SessionID cookie leaves the previous value in place.
            if (isSessionUrl(urlstr)) {

                // put() parses the Set-Cookie entries of the response header map into the store,
                // keyed by this URI.
                manager.put(URI.create(urlstr), headers);
                List<HttpCookie> cookies = manager.getCookieStore().getCookies();
                for (HttpCookie cookie : cookies) {
                    String cookieDomain = cookie.getDomain();

                    AppLog.logForClass(HttpUtil.class, "request..." + "cookie" + "..." + cookieDomain + ", " + cookie.getName());
                    if ("SessionID".equals(cookie.getName())) {
                        sessionId = cookie.getValue();
                    }
                }
                AppLog.logForClass(HttpUtil.class, "request..." + "OK" + "..." + "sessionId=" + (sessionId == null ? "null" : "***"));

            }
            // 301, 302 and 303 return null, and so does any status other than 200 or 206; no error
            // body is read.
            if ((statusCode == HttpURLConnection.HTTP_MOVED_TEMP)
                    || (statusCode == HttpURLConnection.HTTP_MOVED_PERM)
                    || (statusCode == HttpURLConnection.HTTP_SEE_OTHER)) {
                AppLog.logMessage(logTag,"[" + urlstr + "]" + "conn.getResponseCode=" + statusCode);
                return null;
            } else if ((statusCode == HttpURLConnection.HTTP_OK) ||
                    (statusCode == HttpURLConnection.HTTP_PARTIAL)) {
                in = conn.getInputStream();
            }else{
                AppLog.logMessage(logTag,"[" + urlstr + "]" + "conn.getResponseCode=" + statusCode);
                return null;
            }
            // A null stream is retried once after 100 ms before the method gives up with null.
            if (in == null) {
                AppLog.logMessage(logTag,"[" + urlstr + "]" + "----------------getInputStream is null, try it.");

                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                in = conn.getInputStream();
                if (in == null) {
                    AppLog.logMessage(logTag,"[" + urlstr + "]" + "----------------getInputStream is null, NET_ERROR");
                    return null;
                }
            }
            bais = new ByteArrayOutputStream();

            int readTotal = 0;
            int rbc = 0;
            // The whole body is collected in memory until read() returns -1; readTotal is the
            // running byte count that is logged after each chunk.
            while ((rbc = in.read(buffer)) != -1) {
                bais.write(buffer, 0, rbc);
                readTotal += rbc;
                AppLog.logMessage(logTag,"[" + urlstr + "]" + "----------------------------" + "rbc=" + readTotal);
            }
            bais.flush();
            byte[] rb = bais.toByteArray();
            return rb;

        } catch (MalformedURLException e) {
            // Each catch only logs, and control falls through to the final return null. The
            // subclasses have to come before IOException, or the compiler rejects them as
            // unreachable.
            AppLog.logMessage(logTag,"[" + MalformedURLException.class.getSimpleName() + "][" + urlstr + "]" + e.getLocalizedMessage());
        } catch (IllegalArgumentException e) {
            AppLog.logMessage(logTag,"[" + IllegalArgumentException.class.getSimpleName() + "][" + urlstr + "]" + e.getLocalizedMessage());
        } catch (SocketTimeoutException e) {
            AppLog.logMessage(logTag,"[" + SocketTimeoutException.class.getSimpleName() + "][" + urlstr + "]" + e.getLocalizedMessage());
        } catch (EOFException e) {
            AppLog.logMessage(logTag,"[" + EOFException.class.getSimpleName() + "][" + urlstr + "]" + e.getLocalizedMessage());
        }
        catch (IOException e) {
            AppLog.logMessage(logTag,"[" + IOException.class.getSimpleName() + "][" + urlstr +"]" + e.getLocalizedMessage());
        }  finally {
            // Runs after the early returns as well: it closes the stream and buffer, then
            // disconnect() releases the connection.
            try {
                if (in != null) {
                    in.close();
                }
                if (bais != null) {
                    bais.close();
                }
            } catch (IOException e) {
                AppLog.logMessage(logTag,"doHttpRequest " + "IOException" + " urlstr=" + urlstr + ",e=" + e.getLocalizedMessage());
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        return null;
    }

    private static boolean isSessionUrl(String urlstr) {
        // Matches the names anywhere in the URL, including in its query string.
        return urlstr.contains("WEB_RequestSessionIDAPI") || urlstr.contains("WEB_ChangeSessionIDAPI");
    }

    private static HostnameVerifier allowAllHostnameVerifier = new HostnameVerifier() {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            return true;
        }
    };

    private static TrustManager[] trustAllManagers = new TrustManager[]{
            new X509TrustManager() {
                @Override
                public void checkClientTrusted(X509Certificate[] x509Certificates, String s) {
                }

                @Override
                public void checkServerTrusted(X509Certificate[] x509Certificates, String s) {
                }

                @Override
                public X509Certificate[] getAcceptedIssuers() {
                    return new X509Certificate[]{
                    };
                }
            }
    };

    private static void installTrustAllSsl() {
        try {
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, trustAllManagers, new SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
            HttpsURLConnection.setDefaultHostnameVerifier(allowAllHostnameVerifier);

        } catch (Exception ex) {
            AppLog.printException(ex);
        }
    }

    /**
     * Sends the content as a JSON POST through OkHttp, with the session cookie attached and the
     * headers that contentType names as "name=value&name=value" (as postForm takes them).
     */
    public static byte[] postJsonWithOkHttp(String method, String url
            , String postContent
            , String contentType) {
        OkHttpClient httpClient = null;
        postContent = postContent == null? "" : postContent;
        // method only decides whether the content is also appended to the URL; the request built
        // below is a POST in either case.
        if (method.equals("GET") && !postContent.equals("")) {
            if (url.contains("?")) {
                url += "&" + postContent;
            } else {
                url += "?" + postContent;
            }
        }
        /**
         * SSL证书认证配置
         */
        try {
            // 使用系统默认的证书校验
            final TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the platform default trust store, and its
            // first manager is taken as the X509 one.
            tmf.init((KeyStore) null);
            final X509TrustManager defaultTrustManager = (X509TrustManager) tmf.getTrustManagers()[0];
            // The SSL context is requested by the protocol name TLSv1.2 and uses the platform
            // trust manager from above.
            final SSLContext sslContext = SSLContext.getInstance("TLSv1.2");
            sslContext.init(null, new TrustManager[]{defaultTrustManager}, null);

            // Each phase has a 15-second limit; callTimeout also bounds the whole call, from
            // connect to the end of the body.
            httpClient = new OkHttpClient.Builder()
                    .callTimeout(15000L, TimeUnit.MILLISECONDS)
                    .connectTimeout(15000L, TimeUnit.MILLISECONDS)//构建连接的超时时间
                    .readTimeout(15000L, TimeUnit.MILLISECONDS) //构建读取的超时时间
                    .writeTimeout(15000L, TimeUnit.MILLISECONDS) //构建输出流的超时时间
                    .sslSocketFactory(sslContext.getSocketFactory(), defaultTrustManager)
                    .build();
        } catch (KeyManagementException | NoSuchAlgorithmException | KeyStoreException e) {
            AppLog.logForClass(HttpUtil.class, "构建客户端异常：" + e.getMessage());
        }

        // 构建请求体参数
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), postContent);

        // 构建请求
        final Request.Builder builder = new Request.Builder().post(body).url(url)
                .addHeader("Content-type", "application/json; charset=UTF-8")
                .addHeader("Cookie", "SessionID=" + sessionId);
        if (contentType != null && !contentType.isEmpty()) {
            for (String apinv : contentType.split("[&]")) {
                String[] nv = apinv.split("=", 2);
                // "X-A=1&X-B" sets X-A to "1" and X-B to an empty value, as in doHttpRequest.
                builder.header(nv[0], nv.length > 1 ? nv[1] : "");
            }
        }
        final Request request = builder.build();

        Response response = null;
        try {
            // The call is synchronous, and unlike doHttpRequest the body bytes are returned for
            // any status code, error statuses included.
            response = httpClient.newCall(request).execute();
            byte[] bytes = response.body().bytes();
            return bytes;
        } catch (IOException e) {
            AppLog.logForClass(HttpUtil.class, "request" + "2..." + "IOException" + "..." + "e" + e.getLocalizedMessage());
            AppLog.printException(e);
        }
        return null;
    }

    public static class TrustAllManager implements X509TrustManager {
        @Override
        public void checkClientTrusted(X509Certificate[] x509Certificates, String s) {
        }

        @Override
        public void checkServerTrusted(X509Certificate[] x509Certificates, String s) {
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    }

    public static class AcceptAllHostnameVerifier implements HostnameVerifier {
        public boolean verify(String hostname, SSLSession session) {
            return true;
        }
    }
}
