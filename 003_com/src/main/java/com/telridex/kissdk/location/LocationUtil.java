/*
 * Wraps a Baidu LocationClient that reports to this object. The constructor creates the client,
 * applies one shared high-accuracy option and registers this object as the location listener.
 * After start(), results arrive in onReceiveLocation, which keeps the latest one. For an accepted
 * location type with positive latitude and longitude, it copies the address, latitude, longitude
 * and radius as strings into the static LocationInfo2 and logs them. requestLocation asks the
 * client for a fix and reports failures as negative codes.
 */
package com.telridex.kissdk.location;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.telridex.kissdk.AppLog;
import com.telridex.kissdk.LocationInfo2;

/**
 * 百度定位分析类
 */
public class LocationUtil extends BDAbstractLocationListener {

    private LocationClient locationClient = null;
    private LocationClientOption activeOption;
    private LocationClientOption defaultOption;

    /**
     * Holds every callback value, including null results and rejected location types.
     */
    private BDLocation lastLocation;



    /**
     * Guards the client's creation and start against concurrent calls on this instance.
     */
    private Object lock = new Object();



    /**
     * The option is set twice, once directly and once through applyOption, which also records it
     * as activeOption. Both calls receive the same cached object.
     */
    public LocationUtil(Context curContext) {

        synchronized (lock) {
            if (locationClient == null) {
                locationClient = new LocationClient(curContext);
                locationClient.setLocOption(buildOption());
                registerListener(LocationUtil.this);
                applyOption(buildOption());
            }
        }
    }

    // ---- LocationClientOption ----
    private LocationClientOption buildOption(){
        // Built once and then cached, so every later call returns the same instance.
        if (defaultOption == null){
            defaultOption = new LocationClientOption();
            defaultOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式为高精度

            defaultOption.setCoorType("gcj02");//设置返回的定位结果坐标系
            // The scan span is 600000 ms, which is 10 minutes between continuous location
            // requests.
            defaultOption.setScanSpan(600000);//设置发起连续定位请求的间隔

            defaultOption.setIsNeedAddress(true);//设置是否需要地址信息
            defaultOption.setIsNeedLocationDescribe(true);//设置是否需要地址描述
            defaultOption.setNeedDeviceDirect(false);//设置是否需要设备方向结果

            defaultOption.setLocationNotify(false);//设置是否当GPS有效时输出GPS结果

            defaultOption.setIgnoreKillProcess(true);//设置是否在stop的时候不杀死定位进程
            defaultOption.setIsNeedLocationDescribe(true);//设置是否需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到
            defaultOption.setIsNeedLocationPoiList(true);//设置是否需要POI结果，可以在BDLocation.getPoiList里得到

            defaultOption.SetIgnoreCacheException(false);//设置是否忽略缓存异常
        }
        return defaultOption;
    }


    /**
     * Only these four type codes count as usable; any other code means the result is not copied to
     * LocationInfo2.
     */
    private static boolean isValidLocType(int loctype) {
        //可用的定位结果类型
        if (loctype ==61  ||
                loctype ==65  ||
                loctype ==66  ||
                loctype ==161) {
            return true;
        }
        return false;
    }



    /**
     * Returns false only for a null listener.
     */
    private boolean registerListener(BDAbstractLocationListener listener) {
        boolean isSuccess = false;
        if (listener != null){
            locationClient.registerLocationListener(listener);
            isSuccess = true;
        }
        return isSuccess;
    }



    /**
     * A running client is stopped before the option is swapped. The return value is false in every
     * case.
     */
    private boolean applyOption(LocationClientOption option) {
        if (null != option){

            if (locationClient.isStarted()){
                locationClient.stop();
            }
            activeOption = option;
            locationClient.setLocOption(option);
        }
        return false;
    }


    /**
     * Returns -1 when there is no client, -2 when the call throws, and otherwise the client's own
     * result.
     */
    public int requestLocation() {
        int ret = -1;
        if (locationClient != null) {
            try {
                ret = locationClient.requestLocation();
            } catch (Exception ex) {
                ret = -2;
            }
        }

        return ret;
    }


    /**
     * 开启定位服务
     */
    public void start() {
        // Starts the client only if it is not already started.
        synchronized (lock) {
            if (locationClient != null && !locationClient.isStarted()) {
                locationClient.start();
            }
        }
    }

    // ---- LocationListener START ----
    @Override
    public void onReceiveLocation(BDLocation location) {
        lastLocation = location;

        if (location != null){
            int loctype = location.getLocType();
            if (isValidLocType(loctype)) {
                // Both coordinates must be positive, so results with a zero or negative latitude
                // or longitude are not stored.
                if (location.getLatitude() > 0 && location.getLongitude() > 0) {
                    LocationInfo2.setAddrStr(location.getAddrStr());
                    // Concatenating with "" stores the double values as their decimal strings.
                    LocationInfo2.setLatitude(location.getLatitude() + "");
                    LocationInfo2.setLongitude(location.getLongitude() + "");
                    LocationInfo2.setRadius(location.getRadius() + "");

                    // These values are read back from LocationInfo2 only for the log line.
                    String AddrStrs = LocationInfo2.getAddrStr();
                    String Latitudes = LocationInfo2.getLatitude();
                    String Longitudes = LocationInfo2.getLongitude();
                    String Radius = LocationInfo2.getRadius();

                    AppLog.logForClass(LocationUtil.class,"--AddrStrs:" + AddrStrs
                            + "Latitudes:" + Latitudes + "Longitudes" + Longitudes
                            + "Radius:" + Radius + "--");
                }
            }
        }
    }
    // ---- LocationListener END ----
}
