/*
 * Stand-in for the Dazzle (DZ982) system service's parcel com.dazzle.system.service.aidl.DataInfo: one request or
 * answer of its data service (a topic, an action, a value or a list of values, and the results / message back).
 */
package com.dazzle.system.service.aidl;

import java.util.Arrays;

public class DataInfo {

    public String type;
    public String action;
    public String value;
    public String message;
    public String[] valueList;
    public String[] resultList;

    public DataInfo(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "DataInfo{" + type + "," + action + "," + value + (valueList != null ? "," + Arrays.toString(valueList) : "") + "}";
    }
}
