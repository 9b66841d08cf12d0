/*
 * Serves per-city weather JSON from local files and refreshes each city from the server at most
 * every 30 minutes. loadWeatherData returns the file at once, even when stale, and starts a
 * background fetch; the fetch writes the file, stamps the time and broadcasts ACT_WEATHER_READY.
 * The time map is the only shared state and is accessed under the class lock.
 */
package com.telridex.kirinsignage.helper;

import java.io.File;
import java.util.HashMap;

import com.telridex.kirinsignage.AppSettings;
import com.telridex.kissdk.AppLog;
import com.telridex.kissdk.intf.ServerConfig;
import com.telridex.kissdk.helper.BroadcastHelper;
import com.telridex.kissdk.utils.HttpUtils;
import com.telridex.kissdk.utils.SystemUtil;
import melvirex.Core.VikUtilis;

public class WeatherCache {
    /**
     * Last successful fetch time per city id; held only in memory, so the first call after start
     * always fetches.
     */
    private static HashMap<String, Long> weatherCache = new HashMap<>();
    public static final String weatherDir = AppSettings.getDataPath() + "weather/";

    public static String loadWeatherData(String cityId) {
        AppLog.logForClass(WeatherCache.class, "loadWeatherData...cityId="+cityId);
        //定时30分钟从服务器获取更新本地数据，并通知天气更新（页面刷新）
        String weatherFile = weatherDir + cityId + ".json";
        boolean needUpdate = false;
        Long lastTime;
        synchronized (WeatherCache.class) {
            lastTime = weatherCache.get(cityId);
        }
        // Stale means more than 1800000 ms since the last fetch, e.g. a fetch at 0 is reused until
        // 1800000 and refreshed after.
        if (lastTime == null || System.currentTimeMillis() > lastTime + 60*30*1000) {
            needUpdate = true;
        }

        //更新 - 从服务器
        if (needUpdate || !(new File(weatherFile)).exists()) {
            final String cityId2 = cityId;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    updateWeatherFromRemote(cityId2);
                }
            }).start();

            // With no file yet the caller gets an empty string now and must wait for the ready
            // broadcast.
            if (!(new File(weatherFile)).exists()) {  //文件不存在返回空字符串
                return "";
            }
        }

        return VikUtilis.readFileToString(weatherFile);
    }

    private static void updateWeatherFromRemote(String cityid) {
        AppLog.logForClass(WeatherCache.class, "updateFromRemote...cityId="+cityid);
        String posturl = ServerConfig.getBaseUrl() + "/cintf/cintf.weather.php";
        String content = "act=get&cityId="+cityid+"&lang="+ SystemUtil.getLanguage();
        AppLog.logForClass(WeatherCache.class, "updateFromRemote...url=" + posturl + ",params="+content);
        byte[] retdata = HttpUtils.doHttpRequest("POST", posturl, content, null);

        // A failed request leaves the time unset, so each later call starts another fetch.
        if (retdata != null) {
            String str = HttpUtils.bytesToString(retdata);
            AppLog.logForClass(WeatherCache.class, "updateFromRemote...retdata="+str);

            String filePath = weatherDir + cityid + ".json";
            VikUtilis.saveDataToFile(filePath, retdata);

            synchronized (WeatherCache.class) {
                weatherCache.put(cityid, System.currentTimeMillis());
            }
            BroadcastHelper.sendPackageAction("com.telridex.kirinsignage.ACT_WEATHER_READY");
        }
    }
}
