/*
 * Turns on the cdopenapi system property through root shell commands and then reboots.
 * replaceSystemApp copies build.prop to /sdcard, appends the property line there, copies the file
 * back with mode 644 and issues reboot. Each shell step goes through execShell, which feeds one
 * command to a su process and judges success from its error output.
 */
package com.telridex.kirinsignage.systool;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.telridex.kissdk.helper.BroadcastHelper;
import com.telridex.kissdk.helper.OsdkCommands;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

public class SystemTools {
    public static void replaceSystemApp(Context context) {
        //向build.prop追加cdopenapi属性后重启
        if(context!=null && ! OsdkCommands.isCdOpenApiSupported() ){
            execShell("mount -o rw,remount /system");
            File t = new File("/sdcard/build.prop");
            // Stops before anything is written if the copy reports failure or the copy is absent,
            // so /system/build.prop is left as it was.
            if (!execShell("cp  system/build.prop /sdcard") || !t.exists()) {
                return;
            }

            try {
                FileOutputStream outStream = new FileOutputStream(t,true);
                byte[]buffer = "\r\nro.support.cdopenapi=1\r\n".getBytes();
                // Bytes are written one at a time; an IOException on one byte is printed and the
                // loop goes on to the next.
                for(int i=0;i<buffer.length;i++){
                    try {
                        outStream.write(buffer[i]);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                try{
                    outStream.close();
                }catch(IOException e){
                    e.printStackTrace();
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

            execShell("cp /sdcard/build.prop /system/build.prop");
            execShell("rm /sdcard/build.prop");

            execShell("chmod 644 /system/build.prop");
            execShell("reboot");
            Toast.makeText(context, "replace systemAPP", Toast.LENGTH_LONG).show();
            // The toast and a reboot broadcast, sent 3000 ms later on the main thread, follow the
            // shell reboot command.
            int deelayTime = 1000*3;//延时3秒到主线程发送重启广播
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.reboot");
                    BroadcastHelper.sendIncludingBackground(intent);
                }
            }, deelayTime);
        }
    }
    /**
     * Returns true unless the su process's error output contains Failure; the exit code is not
     * read, and any exception gives false.
     */
    public static boolean execShell(String command) {
        String logMsg = "command = " + command;
        DataOutputStream os = null;
        BufferedReader errInput = null;
        Process process = null;
        try {
            process = Runtime.getRuntime().exec("su");
            os = new DataOutputStream(process.getOutputStream());
            os.write((command + "\n").getBytes(Charset.forName("utf-8")));
            os.flush();

            // exit ends the su shell so that waitFor can return once the command finishes.
            os.writeBytes("exit\n");
            os.flush();
            process.waitFor();

            errInput = new BufferedReader(new InputStreamReader(process.getErrorStream()));
            String errMsg = "";
            String line;
            while ((line = errInput.readLine()) != null) {
                errMsg += line;
            }
            String msgFor7 = "execFor7 msg is " + errMsg;
            return !errMsg.contains("Failure");
        } catch (Exception e) {
            e.getMessage();
        } finally {
            try {
                if (os != null) {
                    os.close();
                }
                if (errInput != null) {
                    errInput.close();
                }
            } catch (IOException e) {
                e.getMessage();
            }
            if (process != null) {
                try {
                    process.getInputStream().close();
                } catch (IOException e) {
                    e.getMessage();
                }
                process.destroy();
            }
        }

        return false;
    }
}
