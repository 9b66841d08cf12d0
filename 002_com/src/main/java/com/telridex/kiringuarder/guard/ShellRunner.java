/*
 * Runs one shell command and returns its standard output as a string. On a rooted device the
 * command is fed to su; otherwise it is run directly through Runtime.exec. Any failure is printed,
 * and the output read so far is returned, which is empty if nothing was read.
 */
package com.telridex.kiringuarder.guard;

import power.check.DeviceChecker;

import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class ShellRunner {
	public static String runCommand(String command){
		String result = "";
		try {
			Process process;
			if(DeviceChecker.isRooted()){
				process = Runtime.getRuntime().exec("su");
				OutputStream out = process.getOutputStream();
		        DataOutputStream dos = new DataOutputStream(out);
		        // The command goes to su's standard input, and closing the stream ends that input
		        // so su can finish.
		        dos.writeBytes(command);
		        dos.flush();
		        dos.close();
		        out.close();
			}else{
				process = Runtime.getRuntime().exec(command);
			}
			InputStream iStream = process.getInputStream();
			byte[] buffer = new byte[4096];
			int len;
			// Standard output is read to the end before waitFor, and each 4096-byte chunk is
			// decoded with the platform default charset.
			while ((len = iStream.read(buffer)) != -1) {
				result += new String(buffer, 0, len);
			}
			iStream.close();
            process.waitFor();
			try {
				// exitValue throws only if the process is still alive; in that case it is
				// destroyed.
				process.exitValue();
			} catch (IllegalThreadStateException e) {
				process.destroy();
				}
			} catch (Throwable e) {
		        e.printStackTrace();
		}
		return result;
	}
}
