/*
 * Runs a shell command, collects its standard output into a string, hands that string to an
 * optional callback and returns it. execRootCommand feeds the command to su when RootChecker
 * reports a rooted device and otherwise runs it directly, as execCommand always does. Errors are
 * printed, and whatever output was read so far is returned.
 */
package com.telridex.kissdk.utils;

import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.SyncFailedException;

import com.telridex.kissdk.BitmapCallback;
import root.check.RootChecker;

public class ShellUtils {
    public static String execRootCommand(String command, BitmapCallback callback) {
        String output = "";
        try {
            Process process = null;
            if (RootChecker.isRooted()) {
                // The command goes to su's standard input, and closing the stream lets su see the
                // end of input and finish.
                process = Runtime.getRuntime().exec("su");
                OutputStream ttyout = process.getOutputStream();
                DataOutputStream stdout = new DataOutputStream(ttyout);
                stdout.writeBytes(command);
                stdout.flush();
                stdout.close();
                ttyout.close();
            } else {
                // Runtime.exec(String) splits the command on whitespace and starts no shell, so
                // quotes, pipes and redirects are not interpreted.
                process = Runtime.getRuntime().exec(command);
            }
            // Despite its name, this is the process's standard output; standard error is not
            // collected.
            InputStream stderr = process.getInputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = stderr.read(buffer)) != -1) {
                output = output + new String(buffer, 0, read);
            }
            stderr.close();
            process.waitFor();

            // The callback runs on the calling thread with the same text that is returned.
            if (callback != null) {
                callback.onResult(output);
            }
            try {
                // exitValue throws if the process is still running, and in that case the process
                // is destroyed.
                process.exitValue();
            } catch (IllegalThreadStateException t) {
                process.destroy();
            }
        } catch (SyncFailedException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return output;
    }

    public static String execCommand(String command, BitmapCallback callback) {
        String output = "";
        try {
            Process process = Runtime.getRuntime().exec(command);
            InputStream stderr = process.getInputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = stderr.read(buffer)) != -1) {
                output = output + new String(buffer, 0, read);
            }
            stderr.close();
            process.waitFor();
            if (callback != null) {
                callback.onResult(output);
            }
            try {
                process.exitValue();
            } catch (IllegalThreadStateException t) {
                process.destroy();
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
        return output;
    }
}
