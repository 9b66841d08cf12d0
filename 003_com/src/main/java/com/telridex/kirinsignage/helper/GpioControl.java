/*
 * Reads, writes and configures GPIO pins by dispatching each call to a board-specific backend,
 * chosen from the stored board type, the device brand and model, and the detection checks of the
 * hwapi classes. Pins arrive as strings: most backends get them parsed to an int, while the
 * gpio_sw readers put the string into a file path. When no known board matches, SysfsGpio is used.
 * initGpio applies the GpioInitCmd setting to the chosen backend.
 */
package com.telridex.kirinsignage.helper;

import com.telridex.kirinsignage.hwapi.HumanSensor;
import com.telridex.kirinsignage.hwapi.HwGpioHelper;
import com.telridex.kirinsignage.hwapi.SysGpio;
import com.telridex.kirinsignage.hwapi.XbhDevice;
import com.telridex.kirinsignage.hwapi.YnhGpio;
import com.telridex.kirinsignage.hwapi.ZysjGpio;
import com.telridex.kissdk.AppLog;
import com.telridex.kissdk.AppSettings;
import com.telridex.kissdk.utils.SysControlUtils;
import com.telridex.kissdk.utils.SystemUtil;

import melvirex.ViUtil.Util;

public class GpioControl {
    /**
     * Filled lazily from AppSettings.getBoardType() by the first method that needs it and then
     * kept; it is read again only while still empty.
     */
    private static String boardType = "";
    /**
     * Brand, model and chip name are read once, when the class loads.
     */
    private static String brand = SysControlUtils.getDevice();
    private static String model = SysControlUtils.getModel();
    private static String chipName = SysControlUtils.getCpuModel();

    /**
     * 读取指定引脚的值。
     * @param pin 要读取状态的引脚。
     * @return 引脚的状态值，如果无法确定则返回-1。
     */
    public static int readPinValue(String pin) {
        // 如果boardType未设置，则从AppSettings中获取
        boardType = boardType.isEmpty() ? AppSettings.getBoardType() : boardType;

        // 根据不同的板卡类型和品牌型号，选择不同的引脚读取方式
        if (boardType.equals("SX.A20") || boardType.equals("SY.A20")) {
            // 适用于特定板卡类型的引脚读取方法
            return readPhPin(pin);
        } else if (boardType.equals("SX.A40")) {
            // For "SX.A40" the pin string goes into the gpio_pin_ path unparsed, as readGpioPin
            // shows.
            return readGpioPin(pin);
        } else if (boardType.equals("ZY.3188")) {
            // From here on most backends get the trimmed pin parsed to an int, with 0 used when it
            // does not parse; a null pin throws on trim.
            return ZysjGpio.getZysjGpioValue(SystemUtil.parseIntOr(pin.trim(),0));
        } else if (com.telridex.kirinsignage.hwapi.SmdtDevice.detectDevice()) {
            // SmdtDevice detection sits between the board-type checks, so it wins over "XS.X6",
            // "AP3288-A" and every brand or model test.
            return com.telridex.kirinsignage.hwapi.SmdtDevice.readGpioValue(SystemUtil.parseIntOr(pin.trim(), 0));
        } else if (boardType.equals("XS.X6")) {
            return readPbPin(pin);
        } else if(boardType.equals("AP3288-A")){
            return com.telridex.kirinsignage.hwapi.GpioControl.getGpio(AppSettings.getContext(), SystemUtil.parseIntOr(pin.trim(),0));
        }else if(HwGpioHelper.isXcdPlatform()){
            // Unlike the other branches, the pin is parsed here without trim.
            return HwGpioHelper.readGpio(SystemUtil.parseIntOr(pin,0));
        }
        // 适用于sugar-ad203品牌的引脚读取方法
        if (brand.equals("sugar-ad203")) {
            // Brand and model tests run only when no board type and neither the Smdt nor the Xcd
            // detection matched above.
            return readPhPin(pin);
        } else if (brand.equals("yisheng") && model.equals("rk312x")) {
            // 适用于特定品牌和型号的引脚读取方法
            return readPowerPin(pin);
        } else if (model.equalsIgnoreCase("ZK-R321")||model.equalsIgnoreCase("ZK-R322")||model.equalsIgnoreCase("ZK-R323") ) {
            // The ZK-R321 to ZK-R323 models and TSG83 share the XhApiGpio backend, matched
            // ignoring case.
            return com.telridex.kirinsignage.hwapi.XhApiGpio.readGpioValue(SystemUtil.parseIntOr(pin.trim(), 0));
        } else if (model.equalsIgnoreCase("hsi618")||brand.equalsIgnoreCase("hsi618") ) {
            // Matches hsi618 by either model or brand.
            return com.telridex.kirinsignage.hwapi.GpioPinHelper.readPinByIndex(SystemUtil.parseIntOr(pin.trim(), 0));
        } else if (model.equalsIgnoreCase("TSG83")) {
            return com.telridex.kirinsignage.hwapi.XhApiGpio.readGpioValue(SystemUtil.parseIntOr(pin.trim(), 0));
        } else if (model.equalsIgnoreCase("K2")) {
            return com.telridex.kirinsignage.hwapi.GruioGpio.readGpioByIndex(SystemUtil.parseIntOr(pin.trim(), 0));
        } else if (model.equalsIgnoreCase("AD500A")) {
            return com.telridex.kirinsignage.hwapi.GpioJniHelper.sendGpioCommand(SystemUtil.parseIntOr(pin.trim(),0));
        } else if (HumanSensor.isYoungFeel()) {
            return HumanSensor.getGpioValue(SystemUtil.parseIntOr(pin.trim(), 0));
        } else if (com.telridex.kirinsignage.hwapi.RockchipGpio.isCtfDevice()) {
            return com.telridex.kirinsignage.hwapi.RockchipGpio.getGpioValue(SystemUtil.parseIntOr(pin.trim(), 0));
        }else if (SysGpio.isZc()) {
            return SysGpio.readGpio(SystemUtil.parseIntOr(pin.trim(),0));
        } else if (YnhGpio.isYnh()) {
            return YnhGpio.getGpioValue(SystemUtil.parseIntOr(pin.trim(),0));
        } else if (XbhDevice.isXbh()) {
            return XbhDevice.getGpioInput(SystemUtil.parseIntOr(pin.trim(),0));
        } else {
            // 默认情况下的引脚读取方法
            return com.telridex.kirinsignage.hwapi.SysfsGpio.readValue(pin.trim());
        }
    }

    /**
     * Only hsi618 devices ignore GpioInitCmd and call their own initPins. Elsewhere the setting is
     * a comma list of pin:direction pairs.
     */
    public static void initGpio(){
        boardType=boardType.isEmpty() ? AppSettings.getBoardType() : boardType;
        AppLog.logForClass(GpioControl.class, "init...boardType="+boardType);
        String gpioInitCommands = AppSettings.readSetting("GpioInitCmd", "","");
        if(model.equalsIgnoreCase("hsi618")||brand.equalsIgnoreCase("hsi618") ) {
            com.telridex.kirinsignage.hwapi.GpioPinHelper.initPins();
        } else {
            // On "SY.3128" a blank setting is replaced by this five-pin input list.
            if (boardType.equals("SY.3128") && (gpioInitCommands == null || gpioInitCommands.isEmpty())) {
                gpioInitCommands = "116:in,117:in,118:in,119:in,44:in";
            }
            // Ynh and Xbh devices receive the string even when it is empty; SysfsGpio runs only
            // for a non-empty one.
            if (YnhGpio.isYnh()) {
                YnhGpio.initGpio(gpioInitCommands);
            } else if (XbhDevice.isXbh()) {
                XbhDevice.applyConfig(gpioInitCommands);
            } else if (gpioInitCommands != null && !gpioInitCommands.isEmpty()) { // 如果设置了GPIO初始化命令，且不为空字符串
                com.telridex.kirinsignage.hwapi.SysfsGpio.initGpios(gpioInitCommands);
            }
        }
    }

    /**
     * 读取指定电源引脚的状态。
     *
     * 本函数旨在通过读取特定文件来获取指定电源引脚的状态。
     * 对于不同的信号线（CTS或RTS）读取不同的文件路径。
     *
     * @param pin 指定的电源引脚，"CTS" 或 "RTS"。
     * @return 如果引脚标识有效，则返回读取到的值（解析失败为-1）；如果引脚标识无效，则返回-1。
     */
    private static int readPowerPin(String pin) {
        String gpioPath;

        // Only "CTS" and "RTS", in any case, map to a file; any other pin gives -1 without
        // reading.
        if ("CTS".equalsIgnoreCase(pin)) {
            gpioPath = "/sys/devices/misc_power_en.19/in2";
        } else if ("RTS".equalsIgnoreCase(pin)) {
            gpioPath = "/sys/devices/misc_power_en.19/in3";
        } else {
            return -1;
        }

        String val = Util.readFile(gpioPath).trim();
        return SystemUtil.parseIntOr(val,-1);
    }


    /**
     * 读取PH引脚的值。
     * @param pin 引脚编号。
     * @return 引脚的值，如果读取失败则返回-1。
     */
    private static int readPhPin(String pin) {
        // The pin is appended as given: pin "5" reads "/sys/class/gpio_sw/PH5/data", and an
        // unparsable value gives -1.
        String gpioPath = "/sys/class/gpio_sw/PH" + pin + "/data";
        String val = Util.readFile(gpioPath).trim();
        return SystemUtil.parseIntOr(val,-1);
    }

    /**
     * 读取GPIO引脚的值。
     * @param pin GPIO引脚编号。
     * @return 引脚的值，如果读取失败则返回-1。
     */
    private static int readGpioPin(String pin) {
        // Pin "5" reads "/sys/class/gpio_sw/gpio_pin_5/data".
        String gpioPath = "/sys/class/gpio_sw/gpio_pin_" + pin + "/data";
        String val = Util.readFile(gpioPath).trim();
        return SystemUtil.parseIntOr(val,-1);
    }

    /**
     * 读取PB引脚的值。
     * @param pin 引脚编号。
     * @return 引脚的值，如果读取失败则返回-1。
     */
    private static int readPbPin(String pin) {
        String gpioPath = "/sys/class/gpio_sw/PB" + pin + "/data";
        String val = Util.readFile(gpioPath).trim();
        return SystemUtil.parseIntOr(val,-1);
    }


    /**
     * 写入指定引脚的值。
     * @param pin 要写入的引脚。
     * @param val 要写入的值。
     * @return 底层接口的返回值。
     */
    public static int writePin(String pin, int val) {
        // Fewer backends than readPinValue: AP3288-A, Ynh and Xbh, then SysfsGpio, which gets the
        // pin untrimmed.
        boardType = boardType.isEmpty() ? AppSettings.getBoardType() : boardType;
        if(boardType.equals("AP3288-A")){
            return com.telridex.kirinsignage.hwapi.GpioControl.setGpio(AppSettings.getContext(), SystemUtil.parseIntOr(pin.trim(),0),val);
        }else if(YnhGpio.isYnh()){
            return YnhGpio.setGpioState(SystemUtil.parseIntOr(pin.trim(),0),val);
        }else if(XbhDevice.isXbh()){
            return XbhDevice.setGpioData(SystemUtil.parseIntOr(pin.trim(),0),val);
        }
        return com.telridex.kirinsignage.hwapi.SysfsGpio.setValue(pin,val);
    }


    /**
     * 设置指定引脚的电平模式。
     * @param pin 引脚号，字符串形式。
     * @param mode 电平模式。
     * @return 底层接口的返回值。
     */
    public static int writePinLevel(String pin, boolean mode) {
        // AP3288-A trims and uses 0 for an unparsable pin, while the Zc and Ynh branches skip trim
        // and use -1.
        boardType = boardType.isEmpty() ? AppSettings.getBoardType() : boardType;

        if (boardType.equals("AP3288-A")) {
            return com.telridex.kirinsignage.hwapi.GpioControl.setGpioConfig(AppSettings.getContext(), SystemUtil.parseIntOr(pin.trim(), 0), mode);
        }

        if (SysGpio.isZc()) {
            return SysGpio.setGpioMux(SystemUtil.parseIntOr(pin,-1), mode);
        } else if (YnhGpio.isYnh()) {
            return YnhGpio.setGpioMode(SystemUtil.parseIntOr(pin,-1), mode);
        }

        return com.telridex.kirinsignage.hwapi.SysfsGpio.setDirection(pin,mode);
    }




}
