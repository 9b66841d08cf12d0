/*
 * Holds one parking lot's detail record as a plain bean that Gson fills field by field from server
 * JSON and can write back out through toJson. ParkingDetailRspObject.fromJson fills an instance as
 * the data part of a parsed response, and callers then read values through the getters. No method
 * here parses, validates or derives anything. Each getter returns exactly what the JSON carried or
 * what a setter last stored.
 */
package com.telridex.kirinsignage.custom.dhparking;

import com.google.gson.Gson;

/**
 * Every private field name is also the JSON key Gson reads and writes, because new Gson() uses
 * field names unchanged. Renaming a field, even changing its letter case, stops it from being
 * filled, and no error is raised.
 */
public class ParkingDetailData {
    /**
     * String fields stay null when their key is missing from the response, so code reading address
     * or any other text value must expect null.
     */
    private String address; //停车场地址
    private String aliParkingId; //Ali车场id
    private String aliParkingLotType; //Ali车场类型
    /**
     * Flag-like values such as this one are stored as int, not boolean, so Gson expects JSON
     * numbers. A JSON true or false here makes the whole parse fail. A missing key leaves 0, which
     * cannot be told apart from an explicit 0 sent by the server.
     */
    private int alipayNonInductive;//是否支持免密支付
    private int appDisplayFlag;//App端是否展示
    private int bookSupport;//是否支持预定
    private String businessHours;//	营业时间
    private String chargeDetail;//计费规则
    private String cityCode;//	城市编码
    private String companyId;//所属公司
    private String contactNumber;//电话
    private String contactPerson;//联系人
    private String countyCode;//区县编码
    /**
     * createTime and updateTime are long, so large numeric timestamps fit. The matching Desc
     * strings are stored separately and are not derived from these numbers anywhere in this class.
     */
    private long createTime;//创建时间
    private String createTimeDesc;//创建时间描述
    private String createUser;//	创建人
    private int deleteFlag;//删除标记
    private int enable;//是否启用
    /**
     * The lot counts (faulted, idle, monthly, parked, total) are stored independently. Nothing
     * here checks that they add up or stay non-negative.
     */
    private int faultedLot;//故障车位数
    private int guideSupport;//是否支持指引导航
    /**
     * id is text, not a number, so callers must compare it with equals rather than ==.
     */
    private String id;
    private int idleLot;//空闲车位数
    /**
     * latitude and longitude default to 0.0 when absent, which is a valid coordinate. A missing
     * position therefore cannot be told apart by value from a real one at 0,0.
     */
    private double latitude;//纬度
    private double longitude;//经度
    private String memo;//备注
    /**
     * methodType is a plain int code; no constant or enum in this class limits its values.
     */
    private int methodType;//一类引导还是二类引导
    private int monthIdleLot;//月车空闲车位数
    private int monthTotalLot;//月车总车位数
    private String name;//停车场名称
    private int nonInductiveSupport;//是否支持车牌无感支付
    private String orgCode;//机构编码
    private String orgName;//机构名称
    private String parentCode;//父级节点编码
    private int parkedLot;//已泊位数
    private String parkingCode;//停车场名称编码
    private String parkingPic;//	停车场图片
    private String parkingPoiid;//	停车场 Poid,用来指引
    private int parkingType;//停车场类型
    private String parkingTypeName;//停车场类型名称
    private String provinceCode;//省编码
    private int scanSupport;//是否支持扫码支付
    private int searchSupport;//是否支持车场检索
    private String subCode;//车场子编号
    /**
     * timeInterval is only stored here; nothing in this class schedules anything from it, and a
     * missing key yields 0.
     */
    private int timeInterval;//	获取剩余车位周期
    private int totalLot;//总车位数
    private long updateTime;//更新时间
    private String updateTimeDesc;//更新时间描述
    private String updateUser;//更新人
    private int wechatNonInductive;//是否支持微信无感

    /**
     * Getters return the stored reference or primitive directly, with no copying, defaulting or
     * null checks.
     */
    public String getAddress() {
        return address;
    }

    public String getAliParkingId() {
        return aliParkingId;
    }

    public String getAliParkingLotType() {
        return aliParkingLotType;
    }

    public int getAlipayNonInductive() {
        return alipayNonInductive;
    }

    public int getAppDisplayFlag() {
        return appDisplayFlag;
    }

    public int getBookSupport() {
        return bookSupport;
    }

    public String getBusinessHours() {
        return businessHours;
    }

    public String getChargeDetail() {
        return chargeDetail;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getCompanyId() {
        return companyId;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public String getContactPerson() {
        return contactPerson;
    }

    public String getCountyCode() {
        return countyCode;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getCreateTimeDesc() {
        return createTimeDesc;
    }

    public String getCreateUser() {
        return createUser;
    }

    public int getDeleteFlag() {
        return deleteFlag;
    }

    public int getEnable() {
        return enable;
    }

    public int getFaultedLot() {
        return faultedLot;
    }

    public int getGuideSupport() {
        return guideSupport;
    }

    public String getId() {
        return id;
    }

    /**
     * Returns the count exactly as parsed. A value of 0 may mean either no free spaces or that the
     * response left the key out.
     */
    public int getIdleLot() {
        return idleLot;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getMemo() {
        return memo;
    }

    public int getMethodType() {
        return methodType;
    }

    public int getMonthIdleLot() {
        return monthIdleLot;
    }

    public int getMonthTotalLot() {
        return monthTotalLot;
    }

    public String getName() {
        return name;
    }

    public int getNonInductiveSupport() {
        return nonInductiveSupport;
    }

    public String getOrgCode() {
        return orgCode;
    }

    public String getOrgName() {
        return orgName;
    }

    public String getParentCode() {
        return parentCode;
    }

    public int getParkedLot() {
        return parkedLot;
    }

    public String getParkingCode() {
        return parkingCode;
    }

    public String getParkingPic() {
        return parkingPic;
    }

    public String getParkingPoiid() {
        return parkingPoiid;
    }

    public int getParkingType() {
        return parkingType;
    }

    public String getParkingTypeName() {
        return parkingTypeName;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public int getScanSupport() {
        return scanSupport;
    }

    public int getSearchSupport() {
        return searchSupport;
    }

    public String getSubCode() {
        return subCode;
    }

    public int getTimeInterval() {
        return timeInterval;
    }

    public int getTotalLot() {
        return totalLot;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public String getUpdateTimeDesc() {
        return updateTimeDesc;
    }

    public String getUpdateUser() {
        return updateUser;
    }

    public int getWechatNonInductive() {
        return wechatNonInductive;
    }

    /**
     * Setters store their arguments as given, without validation, so whatever is set here is
     * exactly what toJson will emit.
     */
    public void setAddress(String address) {
        this.address = address;
    }

    public void setAliParkingId(String aliParkingId) {
        this.aliParkingId = aliParkingId;
    }

    public void setAliParkingLotType(String aliParkingLotType) {
        this.aliParkingLotType = aliParkingLotType;
    }

    public void setAlipayNonInductive(int alipayNonInductive) {
        this.alipayNonInductive = alipayNonInductive;
    }

    public void setAppDisplayFlag(int appDisplayFlag) {
        this.appDisplayFlag = appDisplayFlag;
    }

    public void setBookSupport(int bookSupport) {
        this.bookSupport = bookSupport;
    }

    public void setBusinessHours(String businessHours) {
        this.businessHours = businessHours;
    }

    public void setChargeDetail(String chargeDetail) {
        this.chargeDetail = chargeDetail;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }

    public void setContactPerson(String contactPerson) {
        this.contactPerson = contactPerson;
    }

    public void setCountyCode(String countyCode) {
        this.countyCode = countyCode;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setCreateTimeDesc(String createTimeDesc) {
        this.createTimeDesc = createTimeDesc;
    }

    public void setCreateUser(String createUser) {
        this.createUser = createUser;
    }

    public void setDeleteFlag(int deleteFlag) {
        this.deleteFlag = deleteFlag;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public void setFaultedLot(int faultedLot) {
        this.faultedLot = faultedLot;
    }

    public void setGuideSupport(int guideSupport) {
        this.guideSupport = guideSupport;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIdleLot(int idleLot) {
        this.idleLot = idleLot;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setMethodType(int methodType) {
        this.methodType = methodType;
    }

    public void setMonthIdleLot(int monthIdleLot) {
        this.monthIdleLot = monthIdleLot;
    }

    public void setMonthTotalLot(int monthTotalLot) {
        this.monthTotalLot = monthTotalLot;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNonInductiveSupport(int nonInductiveSupport) {
        this.nonInductiveSupport = nonInductiveSupport;
    }

    public void setOrgCode(String orgCode) {
        this.orgCode = orgCode;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public void setParentCode(String parentCode) {
        this.parentCode = parentCode;
    }

    public void setParkedLot(int parkedLot) {
        this.parkedLot = parkedLot;
    }

    public void setParkingCode(String parkingCode) {
        this.parkingCode = parkingCode;
    }

    public void setParkingPic(String parkingPic) {
        this.parkingPic = parkingPic;
    }

    public void setParkingPoiid(String parkingPoiid) {
        this.parkingPoiid = parkingPoiid;
    }

    public void setParkingType(int parkingType) {
        this.parkingType = parkingType;
    }

    public void setParkingTypeName(String parkingTypeName) {
        this.parkingTypeName = parkingTypeName;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public void setScanSupport(int scanSupport) {
        this.scanSupport = scanSupport;
    }

    public void setSearchSupport(int searchSupport) {
        this.searchSupport = searchSupport;
    }

    public void setSubCode(String subCode) {
        this.subCode = subCode;
    }

    public void setTimeInterval(int timeInterval) {
        this.timeInterval = timeInterval;
    }

    public void setTotalLot(int totalLot) {
        this.totalLot = totalLot;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setUpdateTimeDesc(String updateTimeDesc) {
        this.updateTimeDesc = updateTimeDesc;
    }

    public void setUpdateUser(String updateUser) {
        this.updateUser = updateUser;
    }

    public void setWechatNonInductive(int wechatNonInductive) {
        this.wechatNonInductive = wechatNonInductive;
    }

    /**
     * Builds a fresh Gson on each call and serializes every field. By default Gson leaves out null
     * fields, so String fields that were never set, or were missing from the response, do not
     * appear. The int, long and double fields always appear, as 0 when unset.
     */
    public String toJson(){
        return new Gson().toJson(this);
    }
}
