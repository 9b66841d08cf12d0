/*
 * Runs one command and returns everything it wrote to standard output as a string, or an empty
 * string if it cannot be started. On rooted devices the command is normally fed to an su process;
 * the device and mode checks below run it directly instead. Every Throwable is caught and printed,
 * so callers only see the output collected before a failure.
 */
package com.telridex.kiringuarder.device;

import android.os.Build;

import com.telridex.kiringuarder.custom.FactoryMode;
import com.telridex.kiringuarder.custom.PwOnOffVersion;

import java.io.DataOutputStream;
import java.io.InputStream;

import power.check.DeviceChecker;

public class ShellUtils {
    /**
     * 执行命令
     * 有root时通过su执行; Android 7.0及以上的rk3288工厂模式或XCD版本直接执行
     * @param aCmd
     * @return 命令的输出
     */
    public static String execCommand(String aCmd) {
        Process mProcess = null;
        String strRet = "";
        try {
            if(DeviceChecker.isRoot()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                        && DeviceUtils.isRk3288()
                        && (FactoryMode.isFactory() ||
                        PwOnOffVersion.isXcdVersion()) ) {
                    // Runtime.exec(String) splits the command on whitespace and runs it without a
                    // shell.
                    mProcess = Runtime.getRuntime().exec(aCmd);
                } else {
                    mProcess = Runtime.getRuntime().exec("su");
                    DataOutputStream os = new DataOutputStream(mProcess.getOutputStream());
                    // The command is written to su's standard input, and the stream is then closed
                    // so su reaches end of input after it.
                    os.writeBytes(aCmd);
                    os.flush();
                    os.close();
                    mProcess.getOutputStream().close();
                }
            }else{
                // Without root the command runs directly as this app's process, split on
                // whitespace.
                mProcess = Runtime.getRuntime().exec(aCmd);
            }
            InputStream input = mProcess.getInputStream();
            byte byt[] = new byte[4096];
            int len;
            while ((len = input.read(byt)) != -1) {
                strRet += new String(byt, 0, len);
            }
            input.close();
            // Output is drained before waitFor; the process is destroyed only when exitValue still
            // reports it running.
            mProcess.waitFor();
            try {
                mProcess.exitValue();
            } catch (IllegalThreadStateException ex) {
                mProcess.destroy();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return strRet;
    }
}
