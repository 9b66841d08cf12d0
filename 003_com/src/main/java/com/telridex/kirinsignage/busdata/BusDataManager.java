/*
 * Forwards bus JSON to two BusStopLedSign stores and starts their updates. Both public actions
 * first check a shared availability flag. isAvailable works out once whether either store reports
 * enabled and caches the answer in cachedState. Nothing in this class clears that cache, so later
 * enable changes go unseen.
 */
package com.telridex.kirinsignage.busdata;

import com.telridex.kissdk.AppLog;

public class BusDataManager
{
    private static BusStopLedSign primaryStore = new BusStopLedSign();
    private static BusStopLedSign secondaryStore = new BusStopLedSign(2);

    /**
     * -1 means not yet computed, 1 means available and 0 means unavailable.
     */
    protected static int cachedState = -1;

    public static boolean isAvailable(){
        if(cachedState != -1)return cachedState == 1;

        int valid = 0;
        if(primaryStore != null && primaryStore.isEnabled()){
            valid = 1;
        }else if(secondaryStore != null && secondaryStore.isEnabled()){
            valid = 1;
        }

        cachedState = valid;
        return valid == 1;
    }

    // 设置公交信息
    public static boolean sendBusJson(String json){
        if(isAvailable() == false)return false;

        AppLog.logForClass(BusDataManager.class,"setBusData...json=" + json);

        // A store in marquee-only mode is skipped; otherwise both stores receive the same JSON
        // string.
        if(primaryStore!=null && !primaryStore.isMarqueeOnly())primaryStore.setBusData(json);

        if(secondaryStore!=null && !secondaryStore.isMarqueeOnly())secondaryStore.setBusData(json);

        return true;
    }

    public static void initialize(){
        if(isAvailable() == false)return;

        if(primaryStore == null){
            primaryStore = new BusStopLedSign();
        }
        primaryStore.loadConfig();

        if(secondaryStore == null){
            secondaryStore = new BusStopLedSign(2);
        }
        secondaryStore.loadConfig();

        // The stores are configured before either update starts.
        if(primaryStore != null) primaryStore.startUpdate2();
        if(secondaryStore != null) secondaryStore.startUpdate2();
    }
}
