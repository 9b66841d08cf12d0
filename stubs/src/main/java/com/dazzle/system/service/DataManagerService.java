/*
 * Stand-in for the Dazzle (DZ982) system service com.dazzle.system.service.DataManagerService, the binder DzApiProxy
 * binds. Each request is recorded (StubCalls, "DataManagerService.setDataInfo(DataInfo{type,action,value,...})");
 * what is set under a topic is kept, and getDataInfo answers a topic with it (value, and the list as resultList).
 * A test hands it to the bind (ShadowApplication.setComponentNameAndServiceForBindService).
 */
package com.dazzle.system.service;

import com.dazzle.system.service.aidl.DataInfo;
import com.dazzle.system.service.aidl.IDataCallback;
import com.dazzle.system.service.aidl.IDataManagerService;
import com.telridex.stubs.StubCalls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataManagerService extends IDataManagerService.Stub {

    private final Map<String, DataInfo> topics = new HashMap<>();
    private final List<IDataCallback> callbacks = new ArrayList<>();

    @Override
    public synchronized DataInfo getDataInfo(DataInfo info) {
        StubCalls.record("DataManagerService.getDataInfo", info);
        DataInfo answer = new DataInfo(info.type);
        answer.action = info.action;
        DataInfo set = topics.get(info.type);
        if (set != null) {
            answer.value = set.value;
            answer.resultList = set.valueList;
        }
        return answer;
    }

    @Override
    public synchronized void setDataInfo(DataInfo info) {
        StubCalls.record("DataManagerService.setDataInfo", info);
        topics.put(info.type, info);
    }

    @Override
    public synchronized void register(IDataCallback callback) {
        StubCalls.record("DataManagerService.register");
        callbacks.add(callback);
    }

    @Override
    public synchronized void unregister(IDataCallback callback) {
        StubCalls.record("DataManagerService.unregister");
        callbacks.remove(callback);
    }
}
