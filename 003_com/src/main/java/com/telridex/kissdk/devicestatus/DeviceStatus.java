/*
 * A mutable snapshot of one device's state: online flag, alarm flags, six fans, two temperatures
 * and humidities, equipment and sensor states, environment readings and a timestamp. Each int
 * field starts at a sentinel that means "no value". That sentinel is -1 for most fields, -9999 for
 * the temperatures and 0 for devid, and equid starts as an empty string. merge layers a partial
 * record onto a fuller one by copying only the fields that hold a real value. toJson serializes
 * the whole object, sentinels included, with Gson.
 */
package com.telridex.kissdk.devicestatus;

import com.google.gson.Gson;

public class DeviceStatus {

    /**
     * Starts at 0 and is never copied by merge, so a merged record keeps its own id.
     */
    private int devid = 0;   //设备ID

    /**
     * The -1 sentinel here and in the fields below is what merge tests before it copies a value,
     * so -1 can never overwrite an existing value.
     */
    private int status = -1;   //上下线  0 下线，1 上线，-1 无效
    /**
     * The empty string acts as "no value" here; merge copies equid only when the other record's
     * value is non-null and non-empty.
     */
    private String equid = "";

    private int flooding = -1;   //水位 0  正常，1  水位报警, -1无效
    private int dumping = -1;  //水泵 0：停止，1：启动，-1无效
    private int smoldering = -1;  //闷烧 0 未报警，1 报警，-1无效
    private int dismantled = -1;     //拆机 0 正常，1 拆机， -1无效

    private int fan1 = -1;     //风机1 0 停止，1 启动， -1无效
    private int fan2 = -1;     //风机2 0 停止，1 启动， -1无效
    private int fan3 = -1;     //风机3 0 停止，1 启动， -1无效
    private int fan4 = -1;     //风机4 0 停止，1 启动， -1无效
    private int fan5 = -1;     //风机5 0 停止，1 启动， -1无效
    private int fan6 = -1;     //风机6 0 停止，1 启动， -1无效

    /**
     * The temperatures use -9999 rather than -1 as their sentinel, so a real reading of -1 is
     * still merged.
     */
    private int temp1 = -9999;    //温度1
    private int temp2 = -9999;    //温度2
    private int humi1 = -1;    //湿度1
    private int humi2 = -1;    //湿度2

    private int eq1 = -1;     //设备状态1
    private int eq2 = -1;
    private int eq3 = -1;
    private int eq4 = -1;
    private int eq5 = -1;

    private int cs1 = -1;     //传感器状态1
    private int cs2 = -1;
    private int cs3 = -1;
    private int cs4 = -1;
    private int cs5 = -1;

    private int brig = -1;    //亮度

    private int pm25 = -1;    //PM2.5
    /**
     * dist and hagas follow the same -1 sentinel rule in merge as the other readings.
     */
    private int dist = -1;
    private int hagas = -1;
    private int noise = -1;    //噪音

    /**
     * Has no sentinel and is not touched by merge; only setTimestamp changes it, so it stays 0
     * unless it is set explicitly.
     */
    private long timestamp;


    /**
     * Leaves every field at its sentinel.
     */
    public DeviceStatus() {}

    /**
     * Delegates to the no-arg constructor so that all sentinels are in place, then sets only the
     * id.
     */
    public DeviceStatus(int pdevid) {
        this();
        this.devid = pdevid;
    }

    // --------------   field set&get   ----------------//

    public int getBrig() {
        return brig;
    }

    public int getCs1() {
        return cs1;
    }

    public int getCs2() {
        return cs2;
    }

    public int getCs3() {
        return cs3;
    }

    public int getCs4() {
        return cs4;
    }

    public int getCs5() {
        return cs5;
    }

    public int getDevid() {
        return devid;
    }

    public int getDismantled() {
        return dismantled;
    }

    public int getDist() {
        return dist;
    }

    public int getDumping() {
        return dumping;
    }

    public int getEq1() {
        return eq1;
    }

    public int getEq2() {
        return eq2;
    }

    public int getEq3() {
        return eq3;
    }

    public int getEq4() {
        return eq4;
    }

    public int getEq5() {
        return eq5;
    }

    public String getEquid() {
        return equid;
    }

    public int getFan1() {
        return fan1;
    }

    public int getFan2() {
        return fan2;
    }

    public int getFan3() {
        return fan3;
    }

    public int getFan4() {
        return fan4;
    }

    public int getFan5() {
        return fan5;
    }

    public int getFan6() {
        return fan6;
    }

    public int getFlooding() {
        return flooding;
    }

    public int getHagas() {
        return hagas;
    }

    public int getHumi1() {
        return humi1;
    }

    public int getHumi2() {
        return humi2;
    }

    public int getNoise() {
        return noise;
    }

    public int getPm25() {
        return pm25;
    }

    public int getSmoldering() {
        return smoldering;
    }

    public int getStatus() {
        return status;
    }

    public int getTemp1() {
        return temp1;
    }

    public int getTemp2() {
        return temp2;
    }

    public long getTimestamp() {
        return timestamp;
    }

    //合并保存信息
    public void merge(DeviceStatus another) {
        // Copies field by field, and each field overrides this one only when the other record does
        // not hold the sentinel. For example, if this.fan1 is 1, then another.fan1 of -1 keeps 1
        // and another.fan1 of 0 gives 0. A sentinel in another cannot clear a value, devid and
        // timestamp are never copied, and a null another throws NullPointerException.
        if (another.status != -1) this.status = another.status;

        // Null and empty both count as "no value", so a cached equid survives updates that carry
        // none.
        if (another.equid != null && !another.equid.isEmpty()) this.equid = another.equid;
        if (another.flooding != -1) this.flooding = another.flooding;
        if (another.dumping != -1) this.dumping = another.dumping;
        if (another.smoldering != -1) this.smoldering = another.smoldering;
        if (another.dismantled != -1) this.dismantled = another.dismantled;

        if (another.cs1 != -1) this.cs1 = another.cs1;
        if (another.cs2 != -1) this.cs2 = another.cs2;
        if (another.cs3 != -1) this.cs3 = another.cs3;
        if (another.cs4 != -1) this.cs4 = another.cs4;
        if (another.cs5 != -1) this.cs5 = another.cs5;

        if (another.eq1 != -1) this.eq1 = another.eq1;
        if (another.eq2 != -1) this.eq2 = another.eq2;
        if (another.eq3 != -1) this.eq3 = another.eq3;
        if (another.eq4 != -1) this.eq4 = another.eq4;
        if (another.eq5 != -1) this.eq5 = another.eq5;

        if (another.humi1 != -1) this.humi1 = another.humi1;
        if (another.humi2 != -1) this.humi2 = another.humi2;
        // The temperatures are tested against -9999, matching their initial value, not against -1.
        if (another.temp1 != -9999) this.temp1 = another.temp1;
        if (another.temp2 != -9999) this.temp2 = another.temp2;

        if (another.fan1 != -1) this.fan1 = another.fan1;
        if (another.fan2 != -1) this.fan2 = another.fan2;
        if (another.fan3 != -1) this.fan3 = another.fan3;
        if (another.fan4 != -1) this.fan4 = another.fan4;
        if (another.fan5 != -1) this.fan5 = another.fan5;
        if (another.fan6 != -1) this.fan6 = another.fan6;

        if (another.brig != -1) this.brig = another.brig;
        if (another.pm25 != -1) this.pm25 = another.pm25;
        if (another.dist != -1) this.dist = another.dist;
        if (another.hagas != -1) this.hagas = another.hagas;
        if (another.noise != -1) this.noise = another.noise;
    }


    public void setBrig(int brig) {
        this.brig = brig;
    }

    public void setCs1(int cs1) {
        this.cs1 = cs1;
    }

    public void setCs2(int cs2) {
        this.cs2 = cs2;
    }

    public void setCs3(int cs3) {
        this.cs3 = cs3;
    }

    public void setCs4(int cs4) {
        this.cs4 = cs4;
    }

    public void setCs5(int cs5) {
        this.cs5 = cs5;
    }

    public void setDevid(int devid) {
        this.devid = devid;
    }

    public void setDismantled(int dismantled) {
        this.dismantled = dismantled;
    }

    public void setDist(int dist) {
        this.dist = dist;
    }

    public void setDumping(int dumping) {
        this.dumping = dumping;
    }

    public void setEq1(int eq1) {
        this.eq1 = eq1;
    }

    public void setEq2(int eq2) {
        this.eq2 = eq2;
    }

    public void setEq3(int eq3) {
        this.eq3 = eq3;
    }

    public void setEq4(int eq4) {
        this.eq4 = eq4;
    }

    public void setEq5(int eq5) {
        this.eq5 = eq5;
    }

    public void setEquid(String equid) {
        this.equid = equid;
    }

    public void setFan1(int fan1) {
        this.fan1 = fan1;
    }

    public void setFan2(int fan2) {
        this.fan2 = fan2;
    }

    public void setFan3(int fan3) {
        this.fan3 = fan3;
    }

    public void setFan4(int fan4) {
        this.fan4 = fan4;
    }

    public void setFan5(int fan5) {
        this.fan5 = fan5;
    }

    public void setFan6(int fan6) {
        this.fan6 = fan6;
    }

    public void setFlooding(int flooding) {
        this.flooding = flooding;
    }

    public void setHagas(int hagas) {
        this.hagas = hagas;
    }

    public void setHumi1(int humi1) {
        this.humi1 = humi1;
    }

    public void setHumi2(int humi2) {
        this.humi2 = humi2;
    }

    public void setNoise(int noise) {
        this.noise = noise;
    }

    public void setPm25(int pm25) {
        this.pm25 = pm25;
    }

    public void setSmoldering(int smoldering) {
        this.smoldering = smoldering;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTemp1(int temp1) {
        this.temp1 = temp1;
    }

    public void setTemp2(int temp2) {
        this.temp2 = temp2;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }


    // ---------------  内部处理  ----------------//
    public String toJson() {
        // Gson writes every non-transient field, private ones included. The JSON therefore also
        // carries sentinel values such as -1 and -9999, and it is never an empty string, which
        // toArrayJson relies on.
        Gson gson = new Gson();
        return gson.toJson(this);
    }


}
