package com.selnelor.android.tvapi.impl;

import android.os.Parcel;

import com.selnelor.android.tvapi.Factory;
import com.selnelor.android.tvapi.HitvManager;
import com.selnelor.android.tvapi.vo.ADCCalibrationInfo;
import com.selnelor.android.tvapi.vo.ColorTempInfo;
import com.selnelor.android.tvapi.vo.NLAPointInfo;
import com.selnelor.android.tvapi.vo.RectInfo;

import java.util.ArrayList;

public class FactoryImpl extends Factory {
    private static final String TAG = "FactoryImpl";

    private static final boolean DEBUG = false;

    private static final int CMD_FACTORY_BASE = 0x9000;
    private static final int CMD_FACTORY_SETMACADDRESS = CMD_FACTORY_BASE + 0x59;
    private static final int CMD_FACTORY_GETMACADDRESS = CMD_FACTORY_BASE + 0x5A;

    private static final int CMD_INVOKE_BASE = 0xf000;
    private static final int CMD_EXTRA_FACTORY_BASE = CMD_INVOKE_BASE;
    private static final int CMD_EXTRA_GETVBOCLKENABLE = CMD_EXTRA_FACTORY_BASE + 1;
    private static final int CMD_EXTRA_SETVBOCLKENABLE = CMD_EXTRA_FACTORY_BASE + 2;
    private static final int CMD_EXTRA_GETVBOSPREADENABLE = CMD_EXTRA_FACTORY_BASE + 3;
    private static final int CMD_EXTRA_SETVBOSPREADENABLE = CMD_EXTRA_FACTORY_BASE + 4;
    private static final int CMD_EXTRA_GETVBOSPREADRATIO = CMD_EXTRA_FACTORY_BASE + 5;
    private static final int CMD_EXTRA_SETVBOSPREADRATIO = CMD_EXTRA_FACTORY_BASE + 6;
    private static final int CMD_EXTRA_GETVBOSPREADFREQ = CMD_EXTRA_FACTORY_BASE + 7;
    private static final int CMD_EXTRA_SETVBOSPREADFREQ = CMD_EXTRA_FACTORY_BASE + 8;
    private static final int CMD_EXTRA_GETVBODRVCUR = CMD_EXTRA_FACTORY_BASE + 9;
    private static final int CMD_EXTRA_SETVBODRVCUR = CMD_EXTRA_FACTORY_BASE + 10;
    private static final int CMD_EXTRA_GETVBOEMPHASIS = CMD_EXTRA_FACTORY_BASE + 11;
    private static final int CMD_EXTRA_SETVBOEMPHASIS = CMD_EXTRA_FACTORY_BASE + 12;
    private static final int CMD_EXTRA_GETGMACCLKENABLE = CMD_EXTRA_FACTORY_BASE + 13;
    private static final int CMD_EXTRA_SETGMACCLKENABLE = CMD_EXTRA_FACTORY_BASE + 14;
    private static final int CMD_EXTRA_GETGMACSPREADENABLE = CMD_EXTRA_FACTORY_BASE + 15;
    private static final int CMD_EXTRA_SETGMACSPREADENABLE = CMD_EXTRA_FACTORY_BASE + 16;
    private static final int CMD_EXTRA_GETGMACSPREADRATIO = CMD_EXTRA_FACTORY_BASE + 17;
    private static final int CMD_EXTRA_SETGMACSPREADRATIO = CMD_EXTRA_FACTORY_BASE + 18;
    private static final int CMD_EXTRA_GETGMACSPREADFREQ = CMD_EXTRA_FACTORY_BASE + 19;
    private static final int CMD_EXTRA_SETGMACSPREADFREQ = CMD_EXTRA_FACTORY_BASE + 20;
    private static final int CMD_EXTRA_GETGMACDRVCUR = CMD_EXTRA_FACTORY_BASE + 21;
    private static final int CMD_EXTRA_SETGMACDRVCUR = CMD_EXTRA_FACTORY_BASE + 22;
    private static final int CMD_EXTRA_GETUSB3SPREADENABLE = CMD_EXTRA_FACTORY_BASE + 23;
    private static final int CMD_EXTRA_SETUSB3SPREADENABLE = CMD_EXTRA_FACTORY_BASE + 24;
    private static final int CMD_EXTRA_GETUSB3SPREADRATIO = CMD_EXTRA_FACTORY_BASE + 25;
    private static final int CMD_EXTRA_SETUSB3SPREADRATIO = CMD_EXTRA_FACTORY_BASE + 26;
    private static final int CMD_EXTRA_GETUSB3SPREADFREQ = CMD_EXTRA_FACTORY_BASE + 27;
    private static final int CMD_EXTRA_SETUSB3SPREADFREQ = CMD_EXTRA_FACTORY_BASE + 28;
    private static final int CMD_EXTRA_GETUSB3DRVCUR = CMD_EXTRA_FACTORY_BASE + 29;
    private static final int CMD_EXTRA_SETUSB3DRVCUR = CMD_EXTRA_FACTORY_BASE + 30;
    private static final int CMD_EXTRA_GETPLLENABLE = CMD_EXTRA_FACTORY_BASE + 31;
    private static final int CMD_EXTRA_SETPLLENABLE = CMD_EXTRA_FACTORY_BASE + 32;
    private static final int CMD_EXTRA_GETCICLKENABLE = CMD_EXTRA_FACTORY_BASE + 33;
    private static final int CMD_EXTRA_SETCICLKENABLE = CMD_EXTRA_FACTORY_BASE + 34;
    private static final int CMD_EXTRA_GETVDACENABLE = CMD_EXTRA_FACTORY_BASE + 35;
    private static final int CMD_EXTRA_SETVDACENABLE = CMD_EXTRA_FACTORY_BASE + 36;
    private static final int CMD_EXTRA_SETAEFENABLE = CMD_EXTRA_FACTORY_BASE + 37;
    private static final int CMD_EXTRA_SETI2CENABLE = CMD_EXTRA_FACTORY_BASE + 38;
    private static final int CMD_EXTRA_GETEDIDTYPE = CMD_EXTRA_FACTORY_BASE + 39;
    private static final int CMD_EXTRA_SETEDIDTYPE = CMD_EXTRA_FACTORY_BASE + 40;
    private static final int CMD_EXTRA_GETUARTDATA = CMD_EXTRA_FACTORY_BASE + 41;
    private static final int CMD_EXTRA_SETUARTDATA = CMD_EXTRA_FACTORY_BASE + 42;
    private static final int CMD_EXTRA_GETPANELDESC = CMD_EXTRA_FACTORY_BASE + 43;
    private static final int CMD_EXTRA_GETNLAITEM = CMD_EXTRA_FACTORY_BASE + 44;
    private static final int CMD_EXTRA_SETNLAITEM = CMD_EXTRA_FACTORY_BASE + 45;
    private static final int CMD_EXTRA_SHELLEXCUTE = CMD_EXTRA_FACTORY_BASE + 51;
    private static final int CMD_EXTRA_GETI2CENABLE = CMD_EXTRA_FACTORY_BASE + 52;
    private static final int CMD_EXTRA_GETPWMOFFSET = CMD_EXTRA_FACTORY_BASE + 53;
    private static final int CMD_EXTRA_SETPWMOFFSET = CMD_EXTRA_FACTORY_BASE + 54;

    private ArrayList<String> demo;
    private static volatile FactoryImpl factoryImplinstance;
    private int mNativeContext;

    private FactoryImpl() {
        demo = new ArrayList<String>();
        mNativeContext = HitvManager.getInstance().getNativeContext();
    }

    public static FactoryImpl getInstance() {
        if (factoryImplinstance == null) {
            synchronized (FactoryImpl.class) {
                if (factoryImplinstance == null) {
                    factoryImplinstance = new FactoryImpl();
                }
            }
        }
        return factoryImplinstance;
    }

    /**
     * Change MAC address to the specified address.
     * @param macAddress string of mac address
     * @return result of the set command
     */
    @Override
    public int setMacAddress(String macAddress) {
        return HitvManager.getInstance().excuteCommandSetStr(CMD_FACTORY_SETMACADDRESS, macAddress);
    }

    /**
     * Gets the MAC address.
     * @return The MAC address string.
     */
    @Override
    public String getMacAddress() {
        return HitvManager.getInstance().excuteCommandGetStr(CMD_FACTORY_GETMACADDRESS);
    }

    /**
     * auto calibration
     * @return int
     */
    @Override
    public int autoCalibration() {
        return autoCalibrationNative();
    }

    public native int autoCalibrationNative();

    /**
     * set test pattern
     * @param testPattern int test pattern
     * @return int
     */
    @Override
    public int setTestPattern(int testPattern) {
        return setTestPatternNative(testPattern);
    }

    public native int setTestPatternNative(int testPattern);

    /**
     * get test pattern
     * @return int
     */
    @Override
    public int getTestPattern() {
        return getTestPatternNative();
    }

    public native int getTestPatternNative();

    /**
     * set lvds compensation voltage
     * @param lvdsComVoltage lvds compensation voltage
     * @return int
     */
    @Override
    public int setLvdsComVoltage(int lvdsComVoltage) {
        return setLvdsComVoltageNative(lvdsComVoltage);
    }

    /**
     * get lvds compensation voltage
     * @return int
     */
    @Override
    public int getLvdsComVoltage() {
        return getLvdsComVoltageNative();
    }

    public native int setLvdsComVoltageNative(int lvdsComVoltage);

    public native int getLvdsComVoltageNative();

    /**
     * set lvds driver current
     * @param lvdsDrvCur int drv current
     * @return int
     */
    @Override
    public int setLvdsDrvCurrent(int lvdsDrvCur) {
        return setLvdsDrvCurrentNative(lvdsDrvCur);
    }

    /**
     * get lvds driver current
     * @return int lvds driver current
     */
    @Override
    public int getLvdsDrvCurrent() {
        return getLvdsDrvCurrentNative();
    }

    public native int setLvdsDrvCurrentNative(int lvdsDrvCur);

    public native int getLvdsDrvCurrentNative();

    /**
     * set lvds spread ratio
     * @param ratio ratio
     * @return int
     */
    @Override
    public int setLvdsSpreadRatio(int ratio) {
        return setLvdsSpreadRatioNative(ratio);
    }

    /**
     * get lvds spread ratio
     * @return int lvds spread ratio
     */
    @Override
    public int getLvdsSpreadRatio() {
        return getLvdsSpreadRatioNative();
    }

    public native int setLvdsSpreadRatioNative(int ratio);

    public native int getLvdsSpreadRatioNative();

    /**
     * set lvds spread frequency
     * @param freq int lvds spread frequency
     * @return int
     */
    @Override
    public int setLvdsSpreadFreq(int freq) {

        return setLvdsSpreadFreqNative(freq);
    }

    /**
     * get lvds spread frequency
     * @return lvds spread freq
     */
    @Override
    public int getLvdsSpreadFreq() {
        return getLvdsSpreadFreqNative();
    }

    public native int setLvdsSpreadFreqNative(int freq);

    public native int getLvdsSpreadFreqNative();

    /**
     * set vicap colour space conversion type
     * @param vicapCscType int conversion type
     * @return int
     */
    @Override
    public int setVicapCscType(int vicapCscType) {
        return setVicapCscTypeNative(vicapCscType);
    }

    public native int setVicapCscTypeNative(int vicapCscType);

    /**
     * set panel index
     * @param panelIndex int lvds pannel index
     * @return int
     */
    @Override
    public int setPanelIndex(int panelIndex) {
        return setPanelIndexNative(panelIndex);
    }

    /**
     * get lvds panel index
     * @return int
     */
    @Override
    public int getPanelIndex() {
        return getPanelIndexNative();
    }

    public native int setPanelIndexNative(int panelIndex);

    public native int getPanelIndexNative();

    /**
     * set lvds panel flip/mirror
     * @param panelFlipMirror flip/mirror mode
     * @return int
     */
    @Override
    public int setPanelFlipMirror(int panelFlipMirror) {
        return setPanelFlipMirrorNative(panelFlipMirror);
    }

    /**
     * Get lvds panel flip mirror
     * @return int
     */
    @Override
    public int getPanelFlipMirror() {
        return getPanelFlipMirrorNative();
    }

    public native int setPanelFlipMirrorNative(int panelFlipMirror);

    public native int getPanelFlipMirrorNative();

    /**
     * set frequency offset
     * @param frequencyOffset int frequencyOffset
     * @return int
     */
    @Override
    public int setFrequencyOffset(int frequencyOffset) {
        return setFrequencyOffsetNative(frequencyOffset);
    }

    /**
     * get Frequency offset
     * @return int
     */
    @Override
    public int getFrequencyOffset() {
        return getFrequencyOffsetNative();
    }

    public native int setFrequencyOffsetNative(int frequencyOffset);

    public native int getFrequencyOffsetNative();

    /**
     * set OverModulation
     * @param overModulation int overModulation
     * @return int
     */
    @Override
    public int setOverModulation(int overModulation) {
        return setOverModulationNative(overModulation);
    }

    /**
     * get OverModulation
     * @return int
     */
    @Override
    public int getOverModulation() {
        return getOverModulationNative();
    }

    public native int setOverModulationNative(int overModulation);

    public native int getOverModulationNative();

    /**
     * set tunner bandwidth
     * @param tunerBandwidth int tunerbandwidth
     * @return int
     */
    @Override
    public int setTunerBandwidth(int tunerBandwidth) {
        return setTunerBandwidthNative(tunerBandwidth);
    }

    /**
     * get tunner bandwidth
     * @return int
     */
    @Override
    public int getTunerBandwidth() {
        return getTunerBandwidthNative();

    }

    public native int setTunerBandwidthNative(int tunerBandwidth);

    public native int getTunerBandwidthNative();

    /**
     * enable atv ini file channel
     * @param bEnable boolean
     * @return int
     */
    @Override
    public int enableATVIniChn(boolean bEnable) {
        return enableATVIniChnNative(bEnable);
    }

    /**
     * get atv ini file channel is usable or unuseable
     * @return boolean atv ini file channel is usable or unuseable
     */
    @Override
    public boolean isATVIniChnEnable() {
        return isATVIniChnEnableNative();
    }

    public native boolean isATVIniChnEnableNative();

    public native int enableATVIniChnNative(boolean bEnable);

    /**
     * set tvd command attribute
     * @param cmdid int
     * @param attr int:attr attribute value
     * @return int
     */
    @Override
    public int setTvdCmdAttr(int cmdid, int attr) {
        return setTvdCmdAttrNative(cmdid, attr);
    }

    /**
     * get tvd command attribute
     * @param cmdid int
     * @return int
     */
    @Override
    public int getTvdCmdAttr(int cmdid) {
        return getTvdCmdAttrNative(cmdid);
    }

    public native int setTvdCmdAttrNative(int cmdid, int attr);

    public native int getTvdCmdAttrNative(int cmdid);

    /**
     * set vbo driver current
     * @param comDrvCur int drv current
     * @return int
     */
    @Override
    public int setVBODrvCur(int comDrvCur) {
        return HitvManager.getInstance().excuteCommandSet(CMD_EXTRA_SETVBODRVCUR, comDrvCur);
    }

    /**
     * get vbo driver current
     * @return int drv current
     */
    @Override
    public int getVBODrvCur() {
        return HitvManager.getInstance().excuteCommandGet(CMD_EXTRA_GETVBODRVCUR);
    }

    /**
     * set VBO spread freq
     * @param freq int freq value
     * @return int
     */
    @Override
    public int setVBOSpreadFreq(int freq) {
        return HitvManager.getInstance().excuteCommandSet(CMD_EXTRA_SETVBOSPREADFREQ, freq);

    }

    /**
     * get VBO spread freq
     * @return int
     */
    @Override
    public int getVBOSpreadFreq() {
        return HitvManager.getInstance().excuteCommandGet(CMD_EXTRA_GETVBOSPREADFREQ);
    }

    /**
     * set VBO spread radio
     * @param freq int
     * @return int
     */
    @Override
    public int setVBOSpreadRadio(int freq) {
        return HitvManager.getInstance().excuteCommandSet(CMD_EXTRA_SETVBOSPREADRATIO, freq);
    }

    /**
     * get VBO spread radio
     * @return int
     */
    @Override
    public int getVBOSpreadRadio() {
        return HitvManager.getInstance().excuteCommandGet(CMD_EXTRA_GETVBOSPREADRATIO);
    }

    /**
     * set VBO emphasis
     * @param emphasis int
     * @return int
     */
    @Override
    public int setVBOEmphasis(int emphasis) {
        return HitvManager.getInstance().excuteCommandSet(CMD_EXTRA_SETVBOEMPHASIS, emphasis);

    }

    /**
     * get VBO emphasis
     * @return int
     */
    @Override
    public int getVBOEmphasis() {
        return HitvManager.getInstance().excuteCommandGet(CMD_EXTRA_GETVBOEMPHASIS);
    }

    /**
     * enable vbo spread
     * @param enable boolean
     * @return int
     */
    @Override
    public int enableVBOSpread(boolean enable) {
        return HitvManager.getInstance().excuteCommandSet(CMD_EXTRA_SETVBOSPREADENABLE, enable ? 1 : 0);
    }

    /**
     * get vbo spread is usable
     * @return boolean
     */
    @Override
    public boolean isVBOSpreadEnable() {
        int enable = HitvManager.getInstance().excuteCommandGet(CMD_EXTRA_GETVBOSPREADENABLE);
        if (enable == 1) {
            return true;
        }
        return false;
    }

    /**
     * enable vbo clk
     * @param enable boolean
     * @return int
     */
    @Override
    public int enableVBOClk(boolean enable) {
        return HitvManager.getInstance().excuteCommandSet(CMD_EXTRA_SETVBOCLKENABLE, enable ? 1 : 0);
    }

    /**
     * check the vbo clk is usable
     * @return boolean
     */
    @Override
    public boolean isVBOClkEnable() {
        int enable = HitvManager.getInstance().excuteCommandGet(CMD_EXTRA_GETVBOCLKENABLE);
        if (enable == 1) {
            return true;
        }
        return false;
    }

    /**
     * set gmac spread
     * @param enable boolean
     * @return int
     */
    @Override
    public int enableGmacSpread(boolean enable) {
        return HitvManager.getInstance().excuteCommandSet(CMD_EXTRA_SETGMACSPREADENABLE, enable ? 1 : 0);
    }

    /**
     * check the gmac spread is usable
     * @return boolean
     */
    @Override
    public boolean isGmacSpreadEnable() {

        int enable = HitvManager.getInstance().excuteCommandGet(CMD_EXTRA_GETGMACSPREADENABLE);
        if (enable == 1) {
            return true;
        }
        return false;

    }

    /**
     * enable gmac clk
     * @param enable boolean
     * @return int
     */
    @Override
    public int enableGmacClk(boolean enable) {
        return HitvManager.getInstance().excuteCommandSet(CMD_EXTRA_SETGMACCLKENABLE, enable ? 1 : 0);
    }

    /**
     * check the gmac clk is usable
     * @return boolean
     */
    @Override
    public boolean isGmacClkEnable() {
        int enable = HitvManager.getInstance().excuteCommandGet(CMD_EXTRA_GETGMACCLKENABLE);
        if (enable == 1) {
            return true;
        }
        return false;
    }

    /**
     * set gmac spread radio
     * @param gmacSpreadRadio int
     * @return int
     */
    @Override
    public int setGmacSpreadRadio(int gmacSpreadRadio) {
        return HitvManager.getInstance().excuteCommandSet(CMD_EXTRA_SETGMACSPREADRATIO, gmacSpreadRadio);
    }

    /**
     * get gmac spread radio
     * @return int
     */
    @Override
    public int getGmacSpreadRadio() {
        return HitvManager.getInstance().excuteCommandGet(CMD_EXTRA_GETGMACSPREADRATIO);
    }

    /**
     * set gmac spread freq
     * @param gmacSpreadFreq int
     * @return int
     */
    @Override
    public int setGmacSpreadFreq(int gmacSpreadFreq) {
        return HitvManager.getInstance().excuteCommandSet(CMD_EXTRA_SETGMACSPREADFREQ, gmacSpreadFreq);
    }

    /**
     * get gmac spread freq
     * @return int
     */
    @Override
    public int getGmacSpreadFreq() {
        return HitvManager.getInstance().excuteCommandGet(CMD_EXTRA_GETGMACSPREADFREQ);
    }

    /**
     * set gmac drv current
     * @param gmacDrvCur int
     * @return int
     */
    @Override
    public int setGmacDrvCur(int gmacDrvCur) {
        return HitvManager.getInstance().excuteCommandSet(CMD_EXTRA_SETGMACDRVCUR, gmacDrvCur);
    }

    /**
     * get gmac drv current
     * @return int
     */
    @Override
    public int getGmacDrvCur() {
        return HitvManager.getInstance().excuteCommandGet(CMD_EXTRA_GETGMACDRVCUR);
    }

    /**
     * set usb3 spread on/off
     * @param enable boolean
     * @return int
     */
    @Override
    public int enableUSB3Spread(boolean enable) {
        return HitvManager.getInstance().excuteCommandSet(CMD_EXTRA_SETUSB3SPREADENABLE, enable ? 1 : 0);
    }

    /**
     * check the usb3 spread is usable
     * @return boolean
     */
    @Override
    public boolean isUSB3SpreadEnable() {
        int enable = HitvManager.getInstance().excuteCommandGet(CMD_EXTRA_GETUSB3SPREADENABLE);
        if (enable == 1) {
            return true;
        }
        return false;
    }

    /**
     * set the usb3  spread radio
     * @param usb3SpreadRadio int
     * @return int
     */
    @Override
    public int setUSB3SpreadRadio(int usb3SpreadRadio) {
        return HitvManager.getInstance().excuteCommandSet(CMD_EXTRA_SETUSB3SPREADRATIO, usb3SpreadRadio);
    }

    /**
     * get usb3 spread radio
     * @return int
     */
    @Override
    public int getUSB3SpreadRadio() {
        return HitvManager.getInstance().excuteCommandGet(CMD_EXTRA_GETUSB3SPREADRATIO);
    }

    /**
     * set usb3 spread frequence
     * @param usb3SpreadFreq int
     * @return int
     */
    @Override
    public int setUSB3SpreadFreq(int usb3SpreadFreq) {
        return HitvManager.getInstance().excuteCommandSet(CMD_EXTRA_SETUSB3SPREADFREQ, usb3SpreadFreq);
    }

    /**
     * get usb3 spread frequence
     * @return int
     */
    @Override
    public int getUSB3SpreadFreq() {
        return HitvManager.getInstance().excuteCommandGet(CMD_EXTRA_GETUSB3SPREADFREQ);
    }

    /**
     * set usb3 driver current
     * @param usb3DrvCur int
     * @return int
     */
    @Override
    public int setUSB3DrvCur(int usb3DrvCur) {
        return HitvManager.getInstance().excuteCommandSet(CMD_EXTRA_SETUSB3DRVCUR, usb3DrvCur);
    }

    /**
     * get usb3 driver current
     * @return int
     */
    @Override
    public int getUSB3DrvCur() {
        return HitvManager.getInstance().excuteCommandGet(CMD_EXTRA_GETUSB3DRVCUR);
    }

    /**
     * switch pll enable/disable
     * @param pllEnable boolean
     * @return int
     */
    @Override
    public int enablePLL(boolean pllEnable) {
        return HitvManager.getInstance().excuteCommandSet(CMD_EXTRA_SETPLLENABLE, pllEnable ? 1 : 0);
    }

    /**
     * Gets the status of the pll
     * @return boolean
     */
    @Override
    public boolean isPLLEnable() {
        int enable = HitvManager.getInstance().excuteCommandGet(CMD_EXTRA_GETPLLENABLE);
        if (enable == 1) {
            return true;
        }
        return false;
    }

    /**
     * enable CI clock
     * @param enable boolean
     * @return int
     */
    @Override
    public int enableCiClk(boolean enable) {
        return HitvManager.getInstance().excuteCommandSet(CMD_EXTRA_SETCICLKENABLE, enable ? 1 : 0);
    }

    /**
     * Gets the status of CI clock
     * @return boolean
     */
    @Override
    public boolean isCiClkEnable() {
        return HitvManager.getInstance().excuteCommandGet(CMD_EXTRA_GETCICLKENABLE) == 1;
    }

    /**
     * set VDAC enable/disable
     * @param enable  boolean
     * @return int
     */
    @Override
    public int enableVDAC(boolean enable) {
        return HitvManager.getInstance().excuteCommandSet(CMD_EXTRA_SETVDACENABLE, enable ? 1 : 0);
    }

    /**
     * Gets vdac enable status
     * @return boolean
     */
    @Override
    public boolean isVDACEnable() {
        return HitvManager.getInstance().excuteCommandGet(CMD_EXTRA_GETVDACENABLE) == 1;
    }

    /**
     * set aef enable/disable
     * @param enable  boolean
     * @return int
     */
    @Override
    public int enableAef(boolean enable) {
        return HitvManager.getInstance().excuteCommandSet(CMD_EXTRA_SETAEFENABLE, enable ? 1 : 0);
    }

    /**
     * set I2C enable/disable
     * @param i2cNum int
     * @param enable  boolean
     * @return int
     */
    @Override
    public int enableI2C(int i2cNum, boolean enable) {
        return HitvManager.getInstance().excuteCommandSet(CMD_EXTRA_SETI2CENABLE, i2cNum, enable ? 1 : 0);
    }

    /**
     * Gets the I2C enable status
     * @param i2cNum int
     * @return boolean
     */
    @Override
    public boolean isI2CEnable(int i2cNum) {
        return HitvManager.getInstance().excuteCommandGet(CMD_EXTRA_GETI2CENABLE, i2cNum) == 1;
    }

    /**
     * get edid type
     * @return int
     */
    @Override
    public int getEDIDType() {
        return HitvManager.getInstance().excuteCommandGet(CMD_EXTRA_GETEDIDTYPE);

    }

    /**
     * set edid type
     * @param type int
     * @return int
     */
    @Override
    public int setEDIDType(int type) {
        return HitvManager.getInstance().excuteCommandSet(CMD_EXTRA_SETEDIDTYPE, type);
    }

    /**
     * get Uart data
     * @param buf buffer[]
     * @param len length buffer[]
     * @return int
     */
    @Override
    public int getUartData(byte[] buf, int len) {
        int ret = 0;
        Parcel inReq = Parcel.obtain();
        Parcel outReply = Parcel.obtain();
        inReq.writeInt(CMD_EXTRA_GETUARTDATA);
        inReq.writeInt(len);
        ret = HitvManager.getInstance().invoke(inReq, outReply);
        for (int i = 0; i < len; i++) {
            int temp = outReply.readInt();
            String pp = String.valueOf(temp);
            buf[i] = new Integer(temp).byteValue();
        }
        inReq.recycle();
        outReply.recycle();
        return ret;
    }

    /**
     * set uart data
     * @param buf buffer[]
     * @param len length buffer[]
     *       the buffer[0] to buffer[len-1] which is set to the value
     * @return  int
     */
    @Override
    public int setUartData(byte[] buf, int len) {
        int ret = 0;
        Parcel inReq = Parcel.obtain();
        Parcel outReply = Parcel.obtain();
        inReq.writeInt(CMD_EXTRA_SETUARTDATA);
        inReq.writeInt(len);
        for (int i = 0; i < len; i++) {
            inReq.writeInt(buf[i]);
        }
        ret = HitvManager.getInstance().invoke(inReq, outReply);
        inReq.recycle();
        outReply.recycle();
        return ret;

    }

    /**
     * get panel desc
     * @return  string
     */
    @Override
    public String[] getPanelDescription() {
        String desc = HitvManager.getInstance().excuteCommandGetStr(CMD_EXTRA_GETPANELDESC);
        String descCopy = "" + desc;
        return desc.split("/");
    };

    /**
     * get NLAItem
     * @return  int
     */
    @Override
    public int getNLAItem() {
        return HitvManager.getInstance().excuteCommandGet(CMD_EXTRA_GETNLAITEM);

    };

    /**
     * set NLAItem
     * @param item int
     * @return  int
     */
    @Override
    public int setNLAItem(int item) {
        return HitvManager.getInstance().excuteCommandSet(CMD_EXTRA_SETNLAITEM, item);

    }

    /**
     * Gets the nla point
     * @param index The NLA table input type
     * @return NLAPointInfo NLAPointInfo
     */
    @Override
    public NLAPointInfo getNLAPoint(int index) {
        return getNLAPointNative(index);
    };

    public native NLAPointInfo getNLAPointNative(int index);

    /**
     * set the nla value
     * @param index int set the nla table input type
     * @param info Describe the nla table point data.
     * @return int  int
     */
    @Override
    public int setNLAPoint(int index, NLAPointInfo info) {
        return setNLAPointNative(index, info);
    };

    public native int setNLAPointNative(int index, NLAPointInfo info);

    /**
     * Gets the overscan value
     * @return RectInfo  RectInfo
     */
    @Override
    public RectInfo getOverscan() {
        return getOverscanNative();
    };

    public native RectInfo getOverscanNative();

    /**
     * set the overscan value
     * @param info Describe the overscan rectangle.
     * @return int  int
     */
    @Override
    public int setOverscan(RectInfo info) {
        return setOverscanNative(info);
    };

    public native int setOverscanNative(RectInfo info);

    /**
     * Get colour temperature
     * @param mode int
     * @return ColorTempInfo description the ColorTemp paramters
     */
    @Override
    public ColorTempInfo getColorTemp(int mode) {
        return getColorTempNative(mode);
    };

    public native ColorTempInfo getColorTempNative(int mode);

    /**
     * Set colour temperature
     * @param mode int
     * @param info description the ColorTemp paramters
     * @return int
     */
    @Override
    public int setColorTemp(int mode, ColorTempInfo info) {
        return setColorTempNative(mode, info);
    };

    public native int setColorTempNative(int mode, ColorTempInfo info);

    /**
     * Get the ADC calibration info
     * @param mode int ADC working mode
     * @return ADCCalibrationInfo the calibration info
     */
    @Override
    public ADCCalibrationInfo getADCGainOffset(int mode) {
        return getADCGainOffsetNative(mode);
    };

    public native ADCCalibrationInfo getADCGainOffsetNative(int mode);

    /**
     * Set the ADC calibration info
     * @param mode int indicate which info to set.
     * @param info The calibration info.
     * @return int
     */
    @Override
    public int setADCGainOffset(int mode, ADCCalibrationInfo info) {
        return setADCGainOffsetNative(mode, info);
    };

    public native int setADCGainOffsetNative(int mode, ADCCalibrationInfo info);

    /**
     * ddr spread on/off
     * @param enable set the ddr spread
     * @return int
     */
    @Override
    public int enableDdrSpread(boolean enable) {
        return enableDdrSpreadNative(enable);
    };

    /**
     * get ddr spread on/off
     * @return boolean
     */
    @Override
    public boolean isDdrSpreadEnable() {
        return isDdrSpreadEnableNative();
    };

    /**
     * set ddr spread radio
     * @param radio set ddr spread radio
     * @return int
     */
    @Override
    public int setDdrSpreadRatio(int radio) {
        return setDdrSpreadRatioNative(radio);
    };

    /**
     * get ddr spread radio
     * @return int
     */
    @Override
    public int getDdrSpreadRatio() {
        return getDdrSpreadRatioNative();
    };

    /**
     * set ddr spread frequence
     * @param freq set ddr spread frequence
     * @return int
     */
    @Override
    public int setDdrSpreadFreq(int freq) {
        return setDdrSpreadFreqNative(freq);
    };

    /**
     * get ddr spread frequence
     * @return int
     */
    @Override
    public int getDdrSpreadFreq() {
        return getDdrSpreadFreqNative();
    };

    public native int enableDdrSpreadNative(boolean enable);

    public native boolean isDdrSpreadEnableNative();

    public native int setDdrSpreadRatioNative(int radio);

    public native int getDdrSpreadRatioNative();

    public native int setDdrSpreadFreqNative(int freq);

    public native int getDdrSpreadFreqNative();

    /**
     * shell excute
     * @param cmdstr char cmd
     * @return int
     */
    @Override
    public int shellExcute(String cmdstr) {
        return HitvManager.getInstance().excuteCommandSetStr(CMD_EXTRA_SHELLEXCUTE, cmdstr);
    };

    /**
     * poweron music on/off
     * @param enable set poweron music
     * @return int
     */
    @Override
    public int enablePowerMusic(boolean enable) {
        return enablePowerMusicNative(enable);
    };

    /**
     * get poweron music status
     * @return boolean
     */
    @Override
    public boolean isPowerMusicEnable() {
        return isPowerMusicEnableNative();
    };

    /**
     * set poweron music no
     * @param No set poweron music No
     * @return int
     */
    @Override
    public int setPowerMusicNo(int No) {
        return setPowerMusicNoNative(No);
    };

    /**
     * get poweron music No
     * @return int
     */
    @Override
    public int getPowerMusicNo() {
        return getPowerMusicNoNative();
    };

    /**
     * set poweron music vol
     * @param Vol set poweron music Vol
     * @return int
     */
    @Override
    public int setPowerMusicVol(int Vol) {
        return setPowerMusicVolNative(Vol);
    };

    /**
     * get poweron music Vol
     * @return int
     */
    @Override
    public int getPowerMusicVol() {
        return getPowerMusicVolNative();
    };

    /**
     * Set poweron mode
     * @param mode poweron mode
     * @return int
     */
    @Override
    public int setPoweronMode(int mode) {
        return setPoweronModeNative(mode);
    };

    /**
     * Get poweron mode
     * @return int
     */
    @Override
    public int getPoweronMode() {
        return getPoweronModeNative();
    };

    /**
     * Set suspend mode
     * @param mode suspend mode
     * @return int
     */
    @Override
    public int setSuspendMode(int mode) {
        return setSuspendModeNative(mode);
    };

    /**
     * Get suspend mode
     * @return int
     */
    @Override
    public int getSuspendMode() {
        return getSuspendModeNative();
    };

    /**
     * Set pwm offset
     * @param offset pwm offset
     * @return int
     */
    @Override
    public int setPwmOffset(int offset) {
        return HitvManager.getInstance().excuteCommandSet(CMD_EXTRA_SETPWMOFFSET, offset);
    };

    /**
     * Get pwm offset
     * @return int
     */
    @Override
    public int getPwmOffset() {
        return HitvManager.getInstance().excuteCommandGet(CMD_EXTRA_GETPWMOFFSET);
    };

    /**
     * Enable uart control
     * @param enable enable uart control
     * @return int
     */
    @Override
    public int enableUart(boolean enable) {
        return enableUartNative(enable);
    };

    /**
     * Get uart control status
     * @return boolean
     */
    @Override
    public boolean isUartEnable() {
        return isUartEnableNative();
    };

    /**
     * Enable wdt control
     * @param enable enable wdt control
     * @return int
     */
    @Override
    public int enableWdt(boolean enable) {
        return enableWdtNative(enable);
    };

    /**
     * Get wdt control status
     * @return boolean
     */
    @Override
    public boolean isWdtEnable() {
        return isWdtEnableNative();
    };

    /**
     * enable lvds spread
     * @param enable set lvds spread status
     * @return int
     */
    @Override
    public int enableLvdsSpread(boolean enable) {
        return enableLvdsSpreadNative(enable);
    };

    /**
     * get lvds spread status
     * @return boolean
     */
    @Override
    public boolean isLvdsSpreadEnable() {
        return isLvdsSpreadEnableNative();
    };

    /**
     * enable Lvds
     * @param enable set Lvds status
     * @return int
     */
    @Override
    public int enableLvds(boolean enable) {
        return enableLvdsNative(enable);
    };

    /**
     * get Lvds status
     * @return boolean
     */
    @Override
    public boolean isLvdsEnable() {
        return isLvdsEnableNative();
    };

    /**
     * reset NVM data
     * @return int
     */
    @Override
    public int resetNVM() {
        return resetNVMNative();
    };

    /**
     * Set gamma
     * @param gamma Set gamma value
     * @return int
     */
    @Override
    public int setGamma(int gamma) {
        return setGammaNative(gamma);
    };

    /**
     * Get gamma
     * @return int
     */
    @Override
    public int getGamma() {
        return getGammaNative();
    };

    /**
     * Set NR threshold
     * @param nrthr Set nr thr value
     * @return int
     */
    @Override
    public int setNRThreshold(int nrthr) {
        return setNRThresholdNative(nrthr);
    };

    /**
     * Get NR threshold
     * @return int
     */
    @Override
    public int getNRThreshold() {
        return getNRThresholdNative();
    };

    /**
     * Set AVC threshold
     * @param avcthr Set avc thr value
     * @return int
     */
    @Override
    public int setAVCThreshold(int avcthr) {
        return setAVCThresholdNative(avcthr);
    };

    /**
     * Get avc threshold
     * @return int
     */
    @Override
    public int getAVCThreshold() {
        return getAVCThresholdNative();
    };

    /**
     * turn on aging mode or not
     * @param enable set aging mode
     * @return int
     */
    @Override
    public int enableAgingMode(boolean enable) {
        return enableAgingModeNative(enable);
    };

    /**
     * get Aging mode status
     * @return boolean
     */
    @Override
    public boolean isAgingModeEnable() {
        return isAgingModeEnableNative();
    };

    public native int enablePowerMusicNative(boolean enable);

    public native boolean isPowerMusicEnableNative();

    public native int setPowerMusicNoNative(int No);

    public native int getPowerMusicNoNative();

    public native int setPowerMusicVolNative(int Vol);

    public native int getPowerMusicVolNative();

    public native int setPoweronModeNative(int mode);

    public native int getPoweronModeNative();

    public native int setSuspendModeNative(int mode);

    public native int getSuspendModeNative();

    public native int enableUartNative(boolean enable);

    public native boolean isUartEnableNative();

    public native int enableWdtNative(boolean enable);

    public native boolean isWdtEnableNative();

    public native int enableLvdsSpreadNative(boolean enable);

    public native boolean isLvdsSpreadEnableNative();

    public native int enableLvdsNative(boolean enable);

    public native boolean isLvdsEnableNative();

    public native int enableAgingModeNative(boolean enable);

    public native boolean isAgingModeEnableNative();

    public native int resetNVMNative();

    public native int setGammaNative(int gamma);

    public native int getGammaNative();

    public native int setNRThresholdNative(int nrthr);

    public native int getNRThresholdNative();

    public native int setAVCThresholdNative(int avcthr);

    public native int getAVCThresholdNative();
}
