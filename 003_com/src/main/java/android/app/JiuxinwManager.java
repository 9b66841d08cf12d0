package android.app;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.IJiuxinwCallBack;
import android.os.IJiuxinwService;
import android.os.LocaleList;
import android.os.RemoteException;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.view.InputEvent;
import android.view.WindowManager;

import com.android.internal.app.LocalePicker;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A client-side wrapper over IJiuxinwService. Almost every remote call swallows RemoteException
 * and returns a fallback: null for strings, 0 for ints, false for booleans, or nothing for void
 * calls. Callers therefore cannot tell a failed call from an empty or negative result.
 */
public class JiuxinwManager {
    private static final String FILENAME_PROC_VERSION = "/proc/version";
    private static String TAG = "JiuxinwManager";
    private Context context;
    IJiuxinwService jiuxinwInterface;
    /**
     * There is a single listener slot, and a later addJiuxinwListener replaces it. The callback
     * stub reads this field on every event and does nothing while it is null.
     */
    IJiuxinwListener ijiuxinwListener;
    private StorageManager mStorageManager;
    private final JiuxinwCallBackImpl mCallBack = new JiuxinwCallBackImpl();
    private boolean mCallBackRegistered;

    public JiuxinwManager(Context context, IJiuxinwService jiuxinwInterface) {
        this.jiuxinwInterface = jiuxinwInterface;
        this.context = context;
        this.mStorageManager = (StorageManager) context.getSystemService("storage");
    }

    /**
     * The listener is stored before registering, so an event delivered during registration already
     * finds it. A single callback instance is registered once and reused by later calls.
     */
    public void addJiuxinwListener(IJiuxinwListener listener) {
        this.ijiuxinwListener = listener;
        try {
            if (!this.mCallBackRegistered) {
                this.jiuxinwInterface.registerJiuxinwListener(this.mCallBack);
                this.mCallBackRegistered = true;
            }
        } catch (RemoteException e) {
        }
    }

    public void removeJiuxinwListener(IJiuxinwListener listener) {
        try {
            this.ijiuxinwListener = null;
            this.jiuxinwInterface.unRegisterJiuxinwListener(this.mCallBack);
            this.mCallBackRegistered = false;
        } catch (RemoteException e) {
        }
    }

    public void setInstallAppPermission(String packageName) {
        try {
            this.jiuxinwInterface.setInstallAppPermission(packageName);
        } catch (RemoteException e) {
        }
    }

    public void setFilterPermissionPackageName(String packageName) {
        try {
            this.jiuxinwInterface.setFilterPermissionPackageName(packageName);
        } catch (RemoteException e) {
        }
    }

    /**
     * Unlike the other calls, a RemoteException here is printed rather than silently dropped.
     */
    public void shutdown() {
        try {
            this.jiuxinwInterface.shutdown();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void screenshots(String dirPath, String fileName) {
        try {
            this.jiuxinwInterface.screenshots(dirPath, fileName);
        } catch (RemoteException e) {
        }
    }

    public void setTimedStartOrCancel(String startTime, boolean state) {
        try {
            this.jiuxinwInterface.setTimedStartOrCancel(startTime, state);
        } catch (RemoteException e) {
        }
    }

    public void goToSleep() {
        try {
            this.jiuxinwInterface.goToSleep();
        } catch (RemoteException e) {
        }
    }

    public void wakeUp() {
        try {
            this.jiuxinwInterface.wakeUp();
        } catch (RemoteException e) {
        }
    }

    public void eraseAllData() {
        try {
            this.jiuxinwInterface.eraseAllData();
        } catch (RemoteException e) {
        }
    }

    public void reboot() {
        try {
            this.jiuxinwInterface.reboot();
        } catch (RemoteException e) {
        }
    }

    public String getAndroidOSVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Returns a fixed string that does not depend on the running build.
     */
    public String getAPIVersion() {
        return "acme_rk3566_v1.0";
    }

    /**
     * Returns 0 when the service call fails, which cannot be told apart from a real status of 0.
     */
    public int getEthernetLinkStatus(String ethName) {
        try {
            return this.jiuxinwInterface.getEthernetLinkStatus(ethName);
        } catch (RemoteException e) {
            return 0;
        }
    }

    /**
     * Reads eth0's sysfs node locally, whereas the Wi-Fi address comes from the service.
     */
    public String getEthMacAddress() {
        return getEthernetMacAddress();
    }

    public String getWifiMacAddress() {
        try {
            return this.jiuxinwInterface.getWifiMacAddress();
        } catch (RemoteException e) {
            return null;
        }
    }

    // Puts the locale first; an existing one swaps places with the current first, a new one is prepended.
    public void changeLanguage(Locale locale) {
        LocaleList localeList = LocalePicker.getLocales();
        int indexExists = -1;
        int i = 0;
        // Linear search for the first equal locale; indexExists stays -1 if none matches.
        while (true) {
            if (i >= localeList.size()) {
                break;
            } else if (!locale.equals(localeList.get(i))) {
                i++;
            } else {
                indexExists = i;
                break;
            }
        }
        if (indexExists >= 0) {
            Locale[] locales = new Locale[localeList.size()];
            for (int j = 0; j < localeList.size(); j++) {
                locales[j] = localeList.get(j);
            }
            // Swaps the old first locale into the matched slot, so the size stays the same. For
            // example, [fr, de, en] with en gives [en, de, fr]. A locale that is already first
            // leaves the list unchanged.
            locales[indexExists] = locales[0];
            locales[0] = locale;
            LocalePicker.updateLocales(new LocaleList(locales));
            return;
        }
        // Prepends the new locale; for example, [fr, de] with en gives [en, fr, de].
        int newSize = localeList.size() + 1;
        Locale[] newLocales = new Locale[newSize];
        newLocales[0] = locale;
        for (int j = 0; j < localeList.size(); j++) {
            newLocales[j + 1] = localeList.get(j);
        }
        LocalePicker.updateLocales(new LocaleList(newLocales));
    }

    // Removes the locale from the system locale list if it is present.
    public void delLanguage(Locale locale) {
        LocaleList localeList = LocalePicker.getLocales();
        int indexExists = -1;
        int i = 0;
        while (true) {
            if (i >= localeList.size()) {
                break;
            } else if (!locale.equals(localeList.get(i))) {
                i++;
            } else {
                indexExists = i;
                break;
            }
        }
        if (indexExists < 0) {
            return;
        }
        // The new array is one slot smaller. Entries before the removed index keep their positions
        // and later ones shift down by one. For example, [en, fr, de] without fr gives [en, de].
        Locale[] locales = new Locale[localeList.size() - 1];
        for (int j = 0; j < localeList.size(); j++) {
            if (j != indexExists) {
                if (j < indexExists) {
                    locales[j] = localeList.get(j);
                }
                if (j > indexExists) {
                    locales[j - 1] = localeList.get(j);
                }
            }
        }
        LocalePicker.updateLocales(new LocaleList(locales));
    }

    public void injectInputEvent(InputEvent event) {
        try {
            this.jiuxinwInterface.injectInputEvent(event);
        } catch (RemoteException e) {
        }
    }

    /**
     * Passes the path straight to the service and returns null if the call fails.
     */
    public String getDataFromNode(String filePath) {
        try {
            return this.jiuxinwInterface.getDataFromNode(filePath);
        } catch (RemoteException e) {
            return null;
        }
    }

    public void writeToNode(String filePath, String data) {
        try {
            this.jiuxinwInterface.writeToNode(filePath, data);
        } catch (RemoteException e) {
        }
    }

    public String getBuilderNumberDisplay() {
        return Build.DISPLAY;
    }

    public String getKernelVersion() {
        return getFormattedKernelVersion();
    }

    public String getInternalStorageMemory() {
        return getTotalInternalMemorySize(this.context);
    }

    public String getInternalFreeStorageMemory() {
        return getSystemStorageFreeSize(this.context);
    }

    public String getPrimaryStoragePath() {
        try {
            return this.jiuxinwInterface.getPrimaryStoragePath();
        } catch (RemoteException e) {
            return null;
        }
    }

    public String getUSBPath() {
        try {
            return this.jiuxinwInterface.getUSBPath();
        } catch (RemoteException e) {
            return null;
        }
    }

    public String getSdcardPath() {
        try {
            return this.jiuxinwInterface.getSdcardPath();
        } catch (RemoteException e) {
            return null;
        }
    }

    public String getRunningMemory() {
        return getTotalRam(this.context);
    }

    public String getDeviceModel() {
        return Build.MODEL;
    }

    /**
     * Arguments go to the service unchanged; no range check is made here.
     */
    public void setSystemDate(int year, int month, int day) {
        try {
            this.jiuxinwInterface.setSysDate(year, month, day);
        } catch (RemoteException e) {
        }
    }

    public void setSystemTime(int hour, int time) {
        try {
            this.jiuxinwInterface.setSysTime(hour, time);
        } catch (RemoteException e) {
        }
    }

    public void setDateTime24hour(boolean time24hour) {
        try {
            this.jiuxinwInterface.setDateTime24hour(time24hour);
        } catch (RemoteException e) {
        }
    }

    public void setSystemVolume(int level) {
        try {
            this.jiuxinwInterface.setSysVolume(level);
        } catch (RemoteException e) {
        }
    }

    public void timelyShutdown(String json) {
        try {
            this.jiuxinwInterface.timelyShutdown(json);
        } catch (RemoteException e) {
        }
    }

    public void cancelTimelyShutdown() {
        try {
            this.jiuxinwInterface.cancelTimelyShutdown();
        } catch (RemoteException e) {
        }
    }

    public String getEthIPAddress(String ethName) {
        try {
            return this.jiuxinwInterface.getEthernetIpAddress(ethName);
        } catch (RemoteException e) {
            return null;
        }
    }

    public String getCurrentIpAddress() {
        try {
            return this.jiuxinwInterface.getCurrentIpAddress();
        } catch (RemoteException e) {
            return null;
        }
    }

    public void connectEth(String ethName) {
        try {
            this.jiuxinwInterface.connectEth(ethName);
        } catch (RemoteException e) {
        }
    }

    public void disconnectEth(String ethName) {
        try {
            this.jiuxinwInterface.disconnectEth(ethName);
        } catch (RemoteException e) {
        }
    }

    public String getGateway(String ethName) {
        try {
            return this.jiuxinwInterface.getGateway(ethName);
        } catch (RemoteException e) {
            return null;
        }
    }

    public String getNetmask(String ethName) {
        try {
            return this.jiuxinwInterface.getNetmask(ethName);
        } catch (RemoteException e) {
            return null;
        }
    }

    public String getDns(String ethName) {
        try {
            return this.jiuxinwInterface.getDns(ethName);
        } catch (RemoteException e) {
            return null;
        }
    }

    public void switchDHCP(String ethName) {
        try {
            this.jiuxinwInterface.switchDHCP(ethName);
        } catch (RemoteException e) {
        }
    }

    public void setStaticIp(String ethName, String ipAddr, String netmask, String gateway, String dns1, String dns2) {
        try {
            this.jiuxinwInterface.setStaticIpConfiguration(ethName, ipAddr, netmask, gateway, dns1, dns2);
        } catch (RemoteException e) {
        }
    }

    /**
     * Real metrics include system decoration areas such as the navigation bar, so this is the full
     * display size, not the app window. It uses the supplied context, not the stored one.
     */
    public int getScreenWidth(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService("window");
        wm.getDefaultDisplay().getRealMetrics(dm);
        return dm.widthPixels;
    }

    public int getScreenHeight(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService("window");
        wm.getDefaultDisplay().getRealMetrics(dm);
        return dm.heightPixels;
    }

    public void setLcdBlackLight(boolean value) {
        try {
            this.jiuxinwInterface.setLcdBlackLight(value);
        } catch (RemoteException e) {
        }
    }

    public void setBrightness(int value) {
        try {
            this.jiuxinwInterface.setBrightness(value);
        } catch (RemoteException e) {
        }
    }

    public void openOrCloseScreen(boolean open) {
        try {
            this.jiuxinwInterface.openOrCloseScreen(open);
        } catch (RemoteException e) {
        }
    }

    public void killAppProcess(String packageName) {
        try {
            this.jiuxinwInterface.killAppProcess(packageName);
        } catch (RemoteException e) {
        }
    }

    /**
     * Returns false both when the service reports failure and when the remote call throws.
     */
    public boolean setScanMode(int mode) {
        try {
            return this.jiuxinwInterface.setScanMode(mode);
        } catch (RemoteException e) {
            return false;
        }
    }

    public boolean removeBond(BluetoothDevice device) {
        try {
            return this.jiuxinwInterface.removeBond(device);
        } catch (RemoteException e) {
            return false;
        }
    }

    public boolean isConnected(BluetoothDevice device) {
        try {
            return this.jiuxinwInterface.isConnected(device);
        } catch (RemoteException e) {
            return false;
        }
    }

    /**
     * The binder stub handed to the service. Events may arrive on a binder thread rather than the
     * main thread and go to whatever listener is current.
     */
    public class JiuxinwCallBackImpl extends IJiuxinwCallBack.Stub {
        /**
         * The private constructor means only the enclosing manager creates instances.
         */
        private JiuxinwCallBackImpl() {
        }

        @Override
        public void onKeyEvent(int code, int state) {
            if (JiuxinwManager.this.ijiuxinwListener != null) {
                JiuxinwManager.this.ijiuxinwListener.onKeyEvent(code, state);
            }
        }

        @Override
        public void ethernetLinkState(int type) {
            if (JiuxinwManager.this.ijiuxinwListener != null) {
                JiuxinwManager.this.ijiuxinwListener.ethernetLinkState(type);
            }
        }
    }

    // Runs the command in a shell and returns its trimmed output.
    private String executer(String cmd) {
        StringBuffer output = new StringBuffer();
        Process p = null;
        DataOutputStream dos = null;
        try {
            // Starts a shell and feeds the command on stdin. The trailing exit makes the shell
            // terminate, so waitFor can return.
            p = Runtime.getRuntime().exec("sh");
            dos = new DataOutputStream(p.getOutputStream());
            dos.writeBytes(cmd + "\n");
            dos.writeBytes("exit\n");
            dos.flush();
            p.waitFor();
            String line = "";
            BufferedReader reader = new BufferedReader(new InputStreamReader(p.getInputStream()));
            while (true) {
                line = reader.readLine();
                if (line == null) {
                    break;
                }
                output.append(line + "\n");
            }
            String lastLine = "line :" + line;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (dos != null) {
                    dos.close();
                }
                if (p != null) {
                    p.destroy();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // On an exception the error is printed and whatever output was collected is returned,
        // possibly an empty string.
        return output.toString().trim();
    }

    // Total RAM from the first line of /proc/meminfo (kB), rounded up to whole GB.
    private String getTotalRam(Context context) {
        String path = "/proc/meminfo";
        String firstline = null;
        try {
            FileReader fileReader = new FileReader(path);
            BufferedReader br = new BufferedReader(fileReader, 8192);
            // Takes the second whitespace-separated field, which is the number after the label.
            firstline = br.readLine().split("\\s+")[1];
            br.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // For example, 3,900,000 kB / 1,048,576 ≈ 3.72, and ceil gives "4GB". If reading fails,
        // the result is "0GB".
        return (firstline != null ? (int) Math.ceil(new Float(Float.valueOf(firstline).floatValue() / 1048576.0f).doubleValue()) : 0) + "GB";
    }

    private String getTotalInternalMemorySize(Context context) {
        // Formatter picks the unit and locale formatting. The figure is the total primary storage
        // size, not free space.
        return Formatter.formatFileSize(context, ((StorageManager) context.getSystemService("storage")).getPrimaryStorageSize());
    }

    private String getSystemStorageFreeSize(Context context) {
        StatFs fs = new StatFs(Environment.getDataDirectory().getPath());
        // The cast to long comes before the multiplication, so the product of block count and
        // block size cannot overflow int. For example, 10,000,000 blocks of 4096 bytes is about 41
        // GB.
        return Formatter.formatFileSize(context, (long) fs.getAvailableBlocks() * fs.getBlockSize());
    }

    /**
     * Returns null if the eth0 address node is absent or cannot be read.
     */
    private String getEthernetMacAddress() {
        try {
            File f = new File("/sys/class/net/eth0/address");
            if (!f.exists()) {
                return null;
            }
            // The first 17 characters hold six two-digit hex pairs and five colons. Cutting there
            // drops the trailing newline, and the result is uppercased.
            String mac = loadFileAsString("/sys/class/net/eth0/address").toUpperCase().substring(0, 17);
            return mac;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reads the whole file in 1024-char chunks; the initial capacity of 1000 is only a sizing
     * hint.
     */
    private String loadFileAsString(String filePath) throws IOException {
        StringBuffer fileData = new StringBuffer(1000);
        BufferedReader reader = new BufferedReader(new FileReader(filePath));
        char[] buf = new char[1024];
        while (true) {
            int numRead = reader.read(buf);
            if (numRead == -1) {
                break;
            }
            String readData = String.valueOf(buf, 0, numRead);
            fileData.append(readData);
        }
        reader.close();
        return fileData.toString();
    }

    /**
     * Any read failure yields "Unavailable" rather than an exception.
     */
    private String getFormattedKernelVersion() {
        try {
            return formatKernelVersion(readLine("/proc/version"));
        } catch (IOException e) {
            return "Unavailable";
        }
    }

    private String formatKernelVersion(String rawKernelVersion) {
        // The whole first line must match. Group 1 is the release, 2 the build user@host, 3 the
        // compiler string, 4 the build number such as #1, and 5 the trailing timestamp beginning
        // with a weekday name.
        Pattern PROC_VERSION_REGEX = Pattern.compile("Linux version (\\S+) \\((\\S+?)\\) \\((.+?)\\) (#\\d+) (?:.*?)?((Sun|Mon|Tue|Wed|Thu|Fri|Sat).+)");
        Matcher m = PROC_VERSION_REGEX.matcher(rawKernelVersion);
        if (m.matches()) {
            if (m.groupCount() < 4) {
                String str = "Regex match on /proc/version only returned " + m.groupCount() + " groups";
                return "Unavailable";
            }
            // Produces three lines: "release (compiler)", "user@host #N", and then the build
            // timestamp.
            return m.group(1) + " (" + m.group(3) + ")\n" + m.group(2) + " " + m.group(4) + "\n" + m.group(5);
        }
        String str2 = "Regex did not match on /proc/version: " + rawKernelVersion;
        return "Unavailable";
    }

    /**
     * Reads only the first line, and the reader is closed even when readLine throws.
     */
    private String readLine(String filename) throws IOException {
        BufferedReader reader = new BufferedReader(new FileReader(filename), 256);
        try {
            return reader.readLine();
        } finally {
            reader.close();
        }
    }

    /**
     * Writes only when the file already exists and the value is non-null, so it never creates the
     * file. println adds a line separator after the value.
     */
    private void writeToFile(File file, String value) {
        String str = "-Write2File-value=" + value + ",file.exists()=" + file.exists() + ",file=" + file.getPath();
        if (file.exists() && value != null) {
            try {
                FileOutputStream fout = new FileOutputStream(file);
                PrintWriter pWriter = new PrintWriter(fout);
                pWriter.println(value);
                pWriter.flush();
                pWriter.close();
                fout.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
