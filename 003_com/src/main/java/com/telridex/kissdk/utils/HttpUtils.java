/*
 * Performs one blocking HTTP request with HttpURLConnection and returns the whole response body as
 * bytes, or null on failure. For GET the data string is appended to the URL query; for POST it is
 * written as the request body. Extra headers come from a name=value&name=value string. Redirects
 * are not followed: a 301, 302 or 303 status returns null, as does any status other than 200 or
 * 206.
 */
package com.telridex.kissdk.utils;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;

//http请求工具类。
public class HttpUtils {
    // 字节流直接转为字符串
    public static String bytesToString(byte[] bytes) {
        // Decodes with the platform default charset.
        return new String(bytes, 0, bytes.length);
    }

    /**
     * @param method Post Get
     * @param url    http://host.example
     * @param data   a=1&b=2
     *               GET 时拼接为 http://host.example?a=1&b=2
     * @param header 请求头，格式 name=value&name2=value2
     */
    public static byte[] doHttpRequest(String method, String url, String data, String header) {
        String urlstr = url;
        if (data == null) {
            data = "";
        }
        // The method name is compared case-sensitively; only "GET" gets a query string and only
        // "POST" sends a body.
        if (method.equals("GET")) {
            if (!data.equals("")) {
                if (url.contains("?")) {
                    urlstr = url + "&" + data;
                } else {
                    urlstr = url + "?" + data;
                }
            }
        }
        HttpURLConnection conn = null;
        InputStream is = null;
        ByteArrayOutputStream bis = null;
        byte[] buf = new byte[32768];
        int rbc = 0;
        try {
            URL u = new URL(urlstr);
            conn = (HttpURLConnection) u.openConnection();
            conn.setInstanceFollowRedirects(false);
            //关于下行是否进行压缩传输,当服务器端支持压缩时,当设置为gzip时,输入流将被强制解压缩,设置为("")或不指定时,则由系统底层决定是否对数据进行压缩,数据默认不是压缩,不被解压缩.
            conn.setRequestProperty("Accept", "*/*");
            conn.setRequestProperty("Accept-Encoding", "");//不加这一句，会自动解压
            conn.setRequestProperty("Charset", "UTF-8");
            // Only the connect timeout is set here, at 20 seconds; reading uses the connection's
            // default timeout.
            conn.setConnectTimeout(20 * 1000);
            conn.setRequestMethod(method);
            conn.setRequestProperty("Connection", "close");
            // This is a JVM-wide system property, so it also applies to other connections made in
            // this process.
            System.setProperty("http.keepAlive", "false");
            if (header != null && !header.isEmpty()) {
                // Each '&'-separated entry is split at its first '=' only, so "Auth=a=b" sets
                // header Auth to "a=b". An entry with no '=' sets that header to an empty value,
                // and a value cannot contain '&'.
                String[] hd = header.split("[&]");
                if (hd != null && hd.length > 0) {
                    for (String s : hd) {
                        String[] kv = s.split("=", 2);
                        if (kv != null && kv.length > 0) {
                            String name = kv[0];
                            String value = "";
                            if (kv.length > 1) {
                                value = kv[1];
                            }
                            conn.setRequestProperty(name, value);
                        }
                    }
                }
            }

            conn.setDoInput(true);
            if (method.equals("POST")) {
                // The request body is sent in 32 KB chunks without a Content-Length (a GET has none to send).
                conn.setChunkedStreamingMode(32 * 1024);
                conn.setDoOutput(true);
                conn.setUseCaches(false);
                // Runs after the custom headers are applied, so a Content-Type given in the header
                // string takes precedence over the form default.
                String ctype = conn.getRequestProperty("Content-Type");
                if (ctype == null || ctype.isEmpty()) {
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

                }
				/* Send data */
                conn.connect();
                // The writer encodes the body with the platform default charset.
                OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
                wr.write(data);
                wr.flush();
                wr.close();
            } else {
                conn.connect();
            }

            int status = conn.getResponseCode();
            String se = "[" + urlstr + "]status = " + status +
                    ",CT=" + conn.getContentType() +
                    ", CE=" + conn.getContentEncoding() +
                    ", CL=" + conn.getContentLength() +
                    ", CR=" + conn.getHeaderField("Content-Ranges");

            if (status == HttpURLConnection.HTTP_MOVED_TEMP
                    || status == HttpURLConnection.HTTP_MOVED_PERM
                    || status == HttpURLConnection.HTTP_SEE_OTHER) {
                return null;
            } else if (status == HttpURLConnection.HTTP_OK || status == HttpURLConnection.HTTP_PARTIAL) {
            } else {
                return null;
            }
            is = conn.getInputStream();
            // A null stream is retried once after 100 ms before giving up.
            if (is == null) {
                se = "[" + urlstr + "]----------------getInputStream is null, try it.";
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                is = conn.getInputStream();
                if (is == null) {
                    se = "[" + urlstr + "]----------------getInputStream is null, NET_ERROR";
                    return null;
                }
            }
            bis = new ByteArrayOutputStream();
            // The whole body is buffered in memory before it is returned.
            while ((rbc = is.read(buf)) != -1) {

                bis.write(buf, 0, rbc);
                se = "[" + urlstr + "]----------------------------rbc=" + rbc;
            }
            bis.flush();
            byte[] fileData = bis.toByteArray();
            return fileData;
        } catch (MalformedURLException e) {
        } catch (IllegalArgumentException e) {
        } catch (SocketTimeoutException e) {
        } catch (EOFException e) {
        } catch (IOException e) {
        } finally {
            // Runs on every path, including the early returns, so the streams are closed and the
            // connection is disconnected.
            try {
                if (is != null)
                    is.close();
                if (bis != null)
                    bis.close();
            } catch (IOException e) {
            }
            if (conn != null)
                conn.disconnect();
        }
        // Reached after one of the caught exceptions, which are all swallowed so the caller only
        // sees null.
        return null;
    }

}
