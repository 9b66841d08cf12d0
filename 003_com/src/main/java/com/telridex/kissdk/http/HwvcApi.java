/*
 * Drives a conferencing device's web API over HTTP through HttpUtil, keeping all state in static
 * fields. Each call method first runs login, which requests a session id and then posts the user
 * and password to get a CSRF token. That token is stored in csrfToken and embedded in every later
 * JSON body. cancelCall and logout do not log in themselves and reuse whatever token the last
 * login left, so they return false until a call method has logged in. Responses are logged and
 * parsed, but success only needs a non-null response body.
 */
package com.telridex.kissdk.http;

import com.telridex.kissdk.AppLog;
import com.telridex.kissdk.AppSettings;
import com.telridex.kissdk.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class HwvcApi {
    /**
     * Every endpoint is this base plus /action.cgi?ActionID=... naming the action.
     */
    private static String baseUrl = "https://127.0.0.1";
    private static String defaultUser = "api";
    /**
     * Passed to AppSettings.readSetting by getUser and getPassword together with their setting
     * keys.
     */
    private static String defaultPassword = "YOUR_HWVC_API_PASSWORD";
    /**
     * Shared across threads and calls. It is null until a login succeeds and is reset to null at
     * the start of each login that gets a session id.
     */
    private static String csrfToken = null;

    public static boolean callNumber(String number)
    {
        // login's return value is ignored; the call goes ahead only if login left csrfToken set.
        login();
        if (csrfToken == null) {
            AppLog.logForClass(HwvcApi.class, "callNumber...token2 is null");
            return false;
        }

        // JSONObject.quote escapes the number and adds the surrounding quotes, so input containing
        // quotes or backslashes still yields a valid JSON string. The token is placed between
        // literal quotes.
        byte[] rspdata = HttpUtil.postJson(baseUrl+"/action.cgi?ActionID=WEB_CallNumberAPI", "{\"szNumber\":"+JSONObject.quote(number)+",\"acCSRFToken\":\""+csrfToken+"\"}", "Content-Type=application/json; charset=UTF-8");
        if (rspdata == null) {
            AppLog.logForClass(HwvcApi.class, "callNumber...rspdata is null");
            return false;
        }
        String strData = new String(rspdata);
        AppLog.logForClass(HwvcApi.class, "callNumber...rspdata="+strData);
        ToastUtils.showToastMessage("callNumber...rspdata="+new String(rspdata));

        JSONObject result = null;
        try {
            result = new JSONObject(new String(rspdata));
        } catch (JSONException e) {
            AppLog.printException(e);
            AppLog.logForClass(HwvcApi.class, "callNumber...JSONException...e="+e.getLocalizedMessage());
        }

        // If parsing failed, result is null and String.valueOf turns it into the text null. The
        // method therefore returns true whenever any response body arrived.
        try {
            String msg = String.valueOf(result);
            AppLog.logForClass(HwvcApi.class, "callNumber...result:"+msg);
            return true;
        }catch (Exception e) {}
        AppLog.logForClass(HwvcApi.class, "callNumber...failed");
        return false;
    }

    /**
     * iMediaType is sent unchanged as mediaTypes; the activity passes 1 or 2.
     */
    public static boolean callNumberWithPwd(String number, String password, int iMediaType)
    {
        login();
        if (csrfToken == null) {
            AppLog.logForClass(HwvcApi.class, "CallNumberWithPwd...token2 is null");
            return false;
        }

        byte[] rspdata = HttpUtil.postJson(baseUrl+"/action.cgi?ActionID=WEB_CallNumberWithPwdAPI", "{\"number\":"+JSONObject.quote(number)+",\"passwd\":"+JSONObject.quote(password)+",\"mediaTypes\":"+iMediaType+",\"acCSRFToken\":\""+csrfToken+"\"}", "Content-Type=application/json; charset=UTF-8");
        if (rspdata == null) {
            AppLog.logForClass(HwvcApi.class, "callNumberWithPwd...rspdata is null");
            return false;
        }
        String strData = new String(rspdata);
        AppLog.logForClass(HwvcApi.class, "callNumberWithPwd...rspdata="+strData);
        ToastUtils.showToastMessage("callNumberWithPwd...rspdata="+new String(rspdata));

        JSONObject result = null;
        try {
            result = new JSONObject(new String(rspdata));
        } catch (JSONException e) {
            AppLog.printException(e);
            AppLog.logForClass(HwvcApi.class, "CallNumberWithPwd...JSONException...e="+e.getLocalizedMessage());
        }

        // As in callNumber, reaching this point with any body, parsed or not, returns true.
        try {
            String msg = String.valueOf(result);
            AppLog.logForClass(HwvcApi.class, "CallNumberWithPwd...result:"+msg);
            return true;
        }catch (Exception e) {}

        AppLog.logForClass(HwvcApi.class, "CallNumberWithPwd...failed");
        return false;
    }

    public static boolean cancelCall()
    {
        // There is no login here, so the token must come from an earlier call method. The site
        // handle is fixed at 1.
        if (csrfToken == null) {
            AppLog.logForClass(HwvcApi.class, "CallNumberWithPwd...token is null");
            return false;
        }

        byte[] rspdata = HttpUtil.postJson(baseUrl+"/action.cgi?ActionID=WEB_CancelCallAPI", "{\"ucSiteHandle\":1,\"acCSRFToken\":\""+csrfToken+"\"}", "Content-Type=application/json; charset=UTF-8");
        if (rspdata == null) {
            AppLog.logForClass(HwvcApi.class, "cancelCall...rspdata is null");
            return false;
        }

        JSONObject result = null;
        try {
            result = new JSONObject(new String(rspdata));
        } catch (JSONException e) {
            // Parse errors are only printed. result stays null and the method still returns true.
            e.printStackTrace();
        }

        try {
            String msg = String.valueOf(result);
            AppLog.logForClass(HwvcApi.class, "CancelCallAPI...result:"+msg);
            return true;
        }catch (Exception e) {}
        AppLog.logForClass(HwvcApi.class, "CancelCallAPI...failed");
        return false;
    }

    public static boolean logout()
    {
        // Reuses the last login's token, so logging out without an earlier call method returns
        // false without sending anything.
        if (csrfToken == null) {
            AppLog.logForClass(HwvcApi.class, "CallNumberWithPwd...token is null");
            return false;
        }

        byte[] rspdata = HttpUtil.postJson(baseUrl+"/action.cgi?ActionID=WEB_Logout", "{\"acCSRFToken\":\""+csrfToken+"\"}", "Content-Type=application/json; charset=UTF-8");
        if (rspdata == null) {
            AppLog.logForClass(HwvcApi.class, "logout...rspdata is null");
            return false;
        }

        JSONObject result = null;
        try {
            result = new JSONObject(new String(rspdata));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            String msg = String.valueOf(result);
            AppLog.logForClass(HwvcApi.class, "Logout...result:"+msg);
            return true;
        }catch (Exception e) {}
        AppLog.logForClass(HwvcApi.class, "Logout...failed");
        return false;
    }

    private static String getPassword()
    {
        String savedPassword = AppSettings.readSetting("HWVCAPI_PASSWORD", "", defaultPassword);
        return savedPassword;
    }

    private static String getUser()
    {
        String savedUser = AppSettings.readSetting("HWVCAPI_USER", "", defaultUser);
        return savedUser;
    }

    private static String initSessionId()
    {
        // Posts an empty form and only logs the response body. The returned id is read from
        // HttpUtil.sessionId, which is the field login checks.
        byte[] rspdata = HttpUtil.postForm(baseUrl+"/action.cgi?ActionID=WEB_RequestSessionIDAPI",null,null);
        if (rspdata == null) {
            AppLog.logForClass(HwvcApi.class, "initSessionId...rspdata is null");
            return null;
        }
        String strData = new String(rspdata);
        AppLog.logForClass(HwvcApi.class, "initSessionId...result="+strData);
        return HttpUtil.sessionId;
    }

    // Requests a session id, then logs in and stores the CSRF token from the response's "data" object.
    private static String login()
    {

        // The return value is ignored and HttpUtil.sessionId is checked directly. If it is null,
        // the method returns before clearing csrfToken, so a token from an earlier login stays in
        // place.
        initSessionId();
        if (HttpUtil.sessionId == null) {
            AppLog.logForClass(HwvcApi.class, "login...sessionId is null");
            return null;
        }
        // Cleared only once a session id exists. Any failure below then leaves csrfToken null, and
        // the callers' null check rejects the call.
        csrfToken = null;

        // The header argument packs the session cookie and the content type into one string of
        // name=value pairs joined by &. The credentials are escaped with JSONObject.quote.
        byte[] rspdata = HttpUtil.postJson(baseUrl+"/action.cgi?ActionID=WEB_RequestCertificateAPI", "{\"user\":"+JSONObject.quote(getUser())+",\"password\":"+JSONObject.quote(getPassword())+"}", "Cookie=SessionID="+HttpUtil.sessionId+"&Content-Type=application/json; charset=UTF-8");
        if (rspdata == null) {
            AppLog.logForClass(HwvcApi.class, "login...rspdata is null");
            return null;
        }
        String strData = new String(rspdata);
        AppLog.logForClass(HwvcApi.class, "login...rspdata="+strData);
        ToastUtils.showToastMessage("login...rspdata="+new String(rspdata));

        JSONObject result = null;
        try {
             result = new JSONObject(new String(rspdata));
        } catch (JSONException e) {
            AppLog.printException(e);
            AppLog.logForClass(HwvcApi.class, "login...JSONException...e="+e.getLocalizedMessage());
        }

        if (result != null)
        {
            try {
                // The data value is turned back into text and parsed again. For example,
                // {"data":{"acCSRFToken":"abc"}} stores abc. A missing data or acCSRFToken key
                // throws, and the catch below leaves csrfToken null.
                JSONObject jsonObject = new JSONObject(result.get("data").toString());
                Object token = jsonObject.get("acCSRFToken");
                csrfToken = token.toString();
                return token.toString();
            }catch (Exception e)
            {
                AppLog.logForClass(HwvcApi.class, "login...Exception...e="+e.getLocalizedMessage());
            }
        }
        else {
            AppLog.logForClass(HwvcApi.class, "login...result is null");
        }
        return  null;
    }

}
