/*
 * Declares the factory-menu operations of the TV API as abstract methods with no fields or shared
 * state, so all behaviour comes from a subclass; HitvManager.getFactory() returns the one from
 * FactoryImpl.getInstance(). Most settings are either an int getter and setter pair, or an isX
 * query returning boolean paired with an enableX(boolean). Setters and enable methods return an
 * int result. Compound values travel as ColorTempInfo, RectInfo, ADCCalibrationInfo and
 * NLAPointInfo objects, selected by an int type or index where one is passed.
 */
package com.selnelor.android.tvapi;

import com.selnelor.android.tvapi.vo.ADCCalibrationInfo;
import com.selnelor.android.tvapi.vo.ColorTempInfo;
import com.selnelor.android.tvapi.vo.NLAPointInfo;
import com.selnelor.android.tvapi.vo.RectInfo;

/**
 * Wraper of factory setting.
 */
abstract public class Factory {

    /**
     * excute a shell command.
     * @param strCmd command
     * @return result
     */
    public abstract int shellExcute(String strCmd);

    /**
     * enable ATV ini channel.
     * @param bEnable
     *          true-enable;false-disable.
     * @return result
     */
    public abstract int enableATVIniChn(boolean bEnable);

    /**
     * get ATV ini channel status.
     * @return true means enable, false means disable
     */
    public abstract boolean isATVIniChnEnable();

    /**
     * get TVD command attribute.
     * @param pos
     *          position.
     * @return value
     */
    public abstract int getTvdCmdAttr(int pos);

    /**
     * set TVD command attribute.
     * @param pos
     *          postion.
     * @param value
     *          value.
     */
    public abstract int setTvdCmdAttr(int pos, int value);

    /**
     * get I2c Status.
     *
     * @param bus
     *          I2c bus index.
     *
     * @return -- true means eable.
     *         -- false means dieable.
     */
    public abstract boolean isI2CEnable(int bus);

    /**
     * enable or disable I2c.
     *
     * @param bus
     *          I2c bus index.
     * @param bEnable
     *          true-enable;false-disable.
     */
    public abstract int enableI2C(int bus, boolean bEnable);

    /**
     * get pwm offset.
     */
    public abstract int getPwmOffset();

    /**
     * set pwm offset.
     *
     * @param value
     *          pwm offset.
     */
    public abstract int setPwmOffset(int value);

    /**
     * get Gamma.
     */
    public abstract int getGamma();


    /**
     * set Gamma.
     *
     * @param value
     *          gamma value.
     */
    public abstract int setGamma(int value);

    /**
     * get power music number.
     */
    public abstract int getPowerMusicNo();

    /**
     * set power music number.
     *
     * @param no
     *          power music number.
     */
    public abstract int setPowerMusicNo(int no);
    /**
     * get non-linear item.
     */
    public abstract int getNLAItem();

    /**
     * set non-linear item to adjust.
     *
     * @param pos
     *          non-linear item.
     */
    public abstract int setNLAItem(int pos);
    /**
     * The VBO group is four int pairs. Its ratio setter and getter are spelled SpreadRadio, unlike
     * the Ddr and Lvds SpreadRatio methods, and a subclass must override that exact name.
     */
    public abstract int    setVBODrvCur(int value);
    public abstract int    getVBODrvCur();
    public abstract int    setVBOSpreadFreq(int value);
    public abstract int    getVBOSpreadFreq();
    public abstract int    setVBOSpreadRadio(int value);
    public abstract int    getVBOSpreadRadio();
    public abstract int    setVBOEmphasis(int value);
    public abstract int    getVBOEmphasis();
    /**
     * USB3 and Gmac repeat the VBO pattern for drive current, spread frequency and spread radio,
     * but declare no emphasis pair.
     */
    public abstract int    setUSB3DrvCur(int value);
    public abstract int    getUSB3DrvCur();
    public abstract int    setUSB3SpreadFreq(int value);
    public abstract int    getUSB3SpreadFreq();
    public abstract int    setUSB3SpreadRadio(int value);
    public abstract int    getUSB3SpreadRadio();
    public abstract int    setGmacDrvCur(int value);
    public abstract int    getGmacDrvCur();
    public abstract int    setGmacSpreadFreq(int value);
    public abstract int    getGmacSpreadFreq();
    public abstract int    setGmacSpreadRadio(int value);
    public abstract int    getGmacSpreadRadio();
    /**
     * Ddr has only a spread frequency pair and a spread ratio pair, with no drive current.
     */
    public abstract int    setDdrSpreadFreq(int value);
    public abstract int    getDdrSpreadFreq();
    public abstract int    setDdrSpreadRatio(int value);
    public abstract int    getDdrSpreadRatio();
    public abstract int    setEDIDType(int value);
    public abstract int    getEDIDType();
    /**
     * setVicapCscType has no matching getter in this class.
     */
    public abstract int    setVicapCscType(int value);
    public abstract int    setPanelIndex(int value);
    public abstract int    getPanelIndex();
    /**
     * The flip/mirror getter comes before its setter, unlike the surrounding set-then-get pairs;
     * the value is a single int.
     */
    public abstract int    getPanelFlipMirror();
    public abstract int    setPanelFlipMirror(int pfm);
    /**
     * The Lvds getters are declared as one block, and their setters follow as a second block under
     * the same four names.
     */
    public abstract int    getLvdsSpreadFreq();
    public abstract int    getLvdsSpreadRatio();
    public abstract int    getLvdsDrvCurrent();
    public abstract int    getLvdsComVoltage();


    public abstract int    setLvdsSpreadFreq(int value);
    public abstract int    setLvdsSpreadRatio(int value);
    public abstract int    setLvdsDrvCurrent(int value);
    public abstract int    setLvdsComVoltage(int value);

    /**
     * From here most switches are an isX boolean query paired with an enableX(boolean) that
     * returns an int result.
     */
    public abstract boolean isLvdsEnable();
    public abstract int    enableLvds(boolean bEnable);
    public abstract boolean isAgingModeEnable();
    public abstract int    enableAgingMode(boolean bEnable);
    /**
     * Power music volume sits beside getPowerMusicNo above and the isPowerMusicEnable switch
     * below; each is a separate call.
     */
    public abstract int    getPowerMusicVol();
    public abstract int    setPowerMusicVol(int vol);
    public abstract int    getSuspendMode();
    public abstract int    setSuspendMode(int value);
    public abstract int    getPoweronMode();
    public abstract int    setPoweronMode(int value);
    /**
     * getPanelDescription is the only method here that returns an array, and it has no setter.
     */
    public abstract String[] getPanelDescription();
    public abstract boolean isWdtEnable();
    public abstract int     enableWdt(boolean bEnable);
    public abstract boolean isPowerMusicEnable();
    public abstract int     enablePowerMusic(boolean bEnable);
    /**
     * The Lvds spread switch is declared apart from the Lvds spread frequency and ratio values,
     * which have their own setters.
     */
    public abstract boolean isLvdsSpreadEnable();
    public abstract int     enableLvdsSpread(boolean bEnable);
    public abstract int getAVCThreshold();
    public abstract int setAVCThreshold(int value);
    public abstract int     getTestPattern();
    public abstract int     setTestPattern(int value);

    public abstract boolean isCiClkEnable();
    public abstract int     enableCiClk(boolean bEnable);
    public abstract boolean isGmacClkEnable();
    public abstract int     enableGmacClk(boolean bEnable);
    public abstract boolean isVBOClkEnable();
    public abstract int     enableVBOClk(boolean bEnable);

    public abstract boolean isVDACEnable();
    public abstract int     enableVDAC(boolean bEnable);

    /**
     * The spread switches for Gmac, Ddr, VBO and USB3 are separate calls from the spread frequency
     * and ratio values declared above.
     */
    public abstract boolean isGmacSpreadEnable();
    public abstract int     enableGmacSpread(boolean bEnable);
    public abstract boolean isDdrSpreadEnable();
    public abstract int     enableDdrSpread(boolean bEnable);
    public abstract boolean isVBOSpreadEnable();
    public abstract int     enableVBOSpread(boolean bEnable);
    public abstract boolean isUSB3SpreadEnable();
    public abstract int     enableUSB3Spread(boolean bEnable);

    public abstract boolean isPLLEnable();
    public abstract int     enablePLL(boolean bEnable);
    public abstract boolean isUartEnable();
    public abstract int     enableUart(boolean bEnable);
    public abstract int getNRThreshold();
    public abstract int setNRThreshold(int value);
    /**
     * Picture.getColorTemp() takes nothing and returns an int. This pair instead reads and writes
     * a whole ColorTempInfo for the int type given.
     */
    public abstract ColorTempInfo getColorTemp(int type);
    public abstract int setColorTemp(int type, ColorTempInfo colortemp);
    /**
     * Overscan is read and written here as one RectInfo, while Picture only switches it with
     * enableOverscan.
     */
    public abstract RectInfo   getOverscan();
    public abstract int setOverscan(RectInfo cOverscan);
    public abstract int getOverModulation();
    public abstract int setOverModulation(int value);
    public abstract int setTunerBandwidth(int value);
    public abstract int getTunerBandwidth();
    /**
     * autoCalibration takes no arguments. The ADC gain/offset pair below works per int type and
     * carries an ADCCalibrationInfo.
     */
    public abstract int autoCalibration();
    public abstract ADCCalibrationInfo getADCGainOffset(int type);
    public abstract int setADCGainOffset(int type, ADCCalibrationInfo calGO);
    /**
     * enableAef has no query counterpart, and resetNVM takes no arguments.
     */
    public abstract int enableAef(boolean bEnable);
    public abstract int resetNVM();
    /**
     * The MAC address is passed as a String in both directions; setMacAddress returns an int
     * result.
     */
    public abstract String getMacAddress();
    public abstract int setMacAddress( String strMac );
    public abstract int getFrequencyOffset();
    public abstract int setFrequencyOffset(int value);
    /**
     * The Uart data calls take a caller-owned byte array plus a length nbLen instead of returning
     * a new array, so the caller sizes the buffer.
     */
    public abstract int getUartData(byte[] pUart, int nbLen);
    public abstract int setUartData(byte[] pUart, int nbLen);
    /**
     * NLA points are addressed by int index and carried as NLAPointInfo, alongside the getNLAItem
     * and setNLAItem methods declared earlier.
     */
    public abstract NLAPointInfo getNLAPoint(int index);
    public abstract int setNLAPoint(int index, NLAPointInfo point);
}
