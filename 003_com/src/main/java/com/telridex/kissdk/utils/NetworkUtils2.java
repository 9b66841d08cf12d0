/*
 * Finds the device's main network interface and reads its IPv4 and MAC addresses. It also answers
 * connectivity questions through ConnectivityManager, an HTTP GET probe or the system ping
 * command. getIpAddress and getMacAddress both start from getActiveNetworkInterface, while the
 * ConnectivityManager checks read the context from AppSettings or take it as a parameter. Most
 * methods swallow exceptions and report failure as an empty string, null or false.
 */
package com.telridex.kissdk.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URL;
import java.util.Enumeration;
import java.util.regex.Pattern;

import org.apache.http.conn.util.InetAddressUtils;

import com.telridex.kissdk.AppLog;
import com.telridex.kissdk.AppSettings;

@SuppressLint("DefaultLocale")
public class NetworkUtils2 {
	private static final Pattern IPV4_PATTERN = Pattern.compile(
			"^(" + "([0-9]|[1-9][0-9]|1[0-9]{2}|2[0-4][0-9]|25[0-5])\\.){3}" + "([0-9]|[1-9][0-9]|1[0-9]{2}|2[0-4][0-9]|25[0-5])" + "$");

	public static NetworkInterface getActiveNetworkInterface() {
		NetworkInterface ni = null;
		NetworkInterface En1 = null;
		try {
			Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
			// The ni == null test is what ends the scan, since the inner break only leaves the
			// address loop.
			while (ni == null && networkInterfaces.hasMoreElements()) {
				NetworkInterface intf = networkInterfaces.nextElement();
				if (intf.isUp() && !intf.isLoopback() && !intf.isVirtual() && !intf.getName().startsWith("dummy") && !intf.getName().startsWith("usb") && !intf.getName().startsWith("p2p")) {
					Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();
					while (enumIpAddr.hasMoreElements()) {
						InetAddress mInetAddress = enumIpAddr.nextElement();
						String ip = mInetAddress.getHostAddress();
						if (!mInetAddress.isLoopbackAddress() && InetAddressUtils.isIPv4Address(ip)) {
							byte[] mac2 = intf.getHardwareAddress();
							String mac = "";
							if (mac2 != null) {
								mac = ByteUtils2.toHexWithSeparator(mac2, mac2.length, ":");
							}
							String name = intf.getName();
							String IP = mInetAddress.getHostAddress();
							AppLog.logForClass(NetworkUtils2.class, "GetInterface...OK...name=" + name + ",IP=" + IP + ",MAC=" + mac);
							if (ip.endsWith(".1")) {// 以 .1 结尾的接口仅作备选
								En1 = intf;
							} else {
								ni = intf;
								break;
							}
						}
					}
				}
			}
		} catch (Exception ex) {
		}
		// An exception during the scan still leaves any fallback found so far usable.
		if (ni == null) {
			if (En1 != null) {
				ni = En1;
			}
		}
		return ni;
	}

	/**
	 * Returns the first non-loopback IPv4 address of the chosen interface, or an empty string when
	 * no interface qualifies.
	 */
	public static String getIpAddress() {
		NetworkInterface networkInterface = getActiveNetworkInterface();
		if (networkInterface != null) {
			Enumeration<InetAddress> enumIpAddr = networkInterface.getInetAddresses();
			while (enumIpAddr.hasMoreElements()) {
				InetAddress mInetAddress = enumIpAddr.nextElement();
				if (!mInetAddress.isLoopbackAddress() && InetAddressUtils.isIPv4Address(mInetAddress.getHostAddress())) {
					return mInetAddress.getHostAddress();
				}
			}
		}
		return "";
	}

	/**
	 * Tries the chosen interface first. If that gives nothing, it takes the first non-loopback
	 * interface, in any state, that reports a hardware address. The bytes are hex-joined with ':',
	 * and an empty string means none was found.
	 */
	public static String getMacAddress() {
		NetworkInterface networkInterface = getActiveNetworkInterface();
		if (networkInterface != null) {
			try {
				byte[] macData = networkInterface.getHardwareAddress();
				if (macData != null && !networkInterface.isLoopback()) {
					return ByteUtils2.toHexWithSeparator(macData, macData.length, ":");
				}
			} catch (Exception ex) {
			}
		}
		try {
			Enumeration<NetworkInterface> enumInterfaces = NetworkInterface.getNetworkInterfaces();
			while (enumInterfaces.hasMoreElements()) {
				NetworkInterface ni = enumInterfaces.nextElement();
				byte[] macData = ni.getHardwareAddress();
				if (macData != null && !ni.isLoopback()) {
					return ByteUtils2.toHexWithSeparator(macData, macData.length, ":");
				}
			}
		} catch (Exception ex) {
		}
		return "";
	}

	// 获取当前网络类型
	public static String getNetworkType() {
		if (AppSettings.getContext() == null) {
			return null;
		}
		String netType = null;
		try {
			ConnectivityManager connMgr = (ConnectivityManager) AppSettings.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connMgr != null) {
				NetworkInfo ni = connMgr.getActiveNetworkInfo();
				netType = ni.getTypeName().toLowerCase();
				if (!netType.equals("wifi")) {
					netType = ni.getExtraInfo().toLowerCase();
				}
			}
		} catch (Exception e) {
		}
		return netType;
	}

	/**
	 * True only when a GET answers 200 within the 5-second connect and read timeouts; any other
	 * status is turned into an exception inside the try, so the result ends up false.
	 */
	public static boolean isUrlReachable(String uri) {
		boolean ret = false;
		HttpURLConnection con = null;
		try {
			URL url = new URL(uri);
			con = (HttpURLConnection) url.openConnection();
			con.setReadTimeout(5 * 1000);
			con.setConnectTimeout(5 * 1000);
			con.setRequestMethod("GET");
			con.setRequestProperty("accept", "application/*");
			con.setRequestProperty("connection", "Keep-Alive");
			if (con.getResponseCode() == 200) {
			} else {
				throw new RuntimeException(" responseCode is not 200 ... ");
			}
			ret = true;
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (con != null) {
				con.disconnect();
			}
		}
		return ret;
	}

	/**
	 * Runs "ping -c 3 -w 100" and blocks until it exits; the result is true only if the exit code
	 * is 0 and an active network still exists once the ping has finished.
	 */
	public static boolean ping(Context context, String ipAddress) {
		boolean pingStatus = false;
		ConnectivityManager connectManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		try {
			String cmd = "ping -c 3 -w 100 " + ipAddress;
			Process mPing = Runtime.getRuntime().exec(cmd);
			int result = mPing.waitFor();
			NetworkInfo activeInfo = connectManager.getActiveNetworkInfo();
			if (activeInfo == null) { // 当前没有活动网络
				pingStatus = false;
			} else {
				if (result == 0) {
					pingStatus = true;
				}
			}
		} catch (IOException e1) {
			e1.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return pingStatus;
	}

	// 检查网络是否连接已经启用
	public static boolean isNetworkAvailable() {
		if (AppSettings.getContext() == null) {
			return false;
		}
		boolean ret = false;
		try {
			ConnectivityManager connectivity = (ConnectivityManager) AppSettings.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectivity != null) {
				NetworkInfo info = connectivity.getActiveNetworkInfo();
				if (info != null) {
					if (info.isAvailable()) {
						ret = true;
					} else {
						ret = false;
					}
				}
			}
		} catch (Exception e) {
			ret = false;
		}
		return ret;
	}

	/**
	 * 网络是否已连接
	 */
	public static Boolean isNetworkConnected(Context context) {
		if (context == null) {
			return false;
		} else {
			ConnectivityManager connMgr = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connMgr == null) {
				return false;
			}
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				NetworkCapabilities cap = connMgr.getNetworkCapabilities(connMgr.getActiveNetwork());
				if (cap != null) {
					if (cap.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
						return true;
					} else if (cap.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
						return true;
					} else if (cap.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
						return true;
					}
					return false;
				} else {
					return false;
				}
			} else {
				NetworkInfo netInfo = connMgr.getActiveNetworkInfo();
				if (netInfo == null) {
					return false;
				}
				if (netInfo.isConnected()) {
					return true;
				} else {
					return false;
				}
			}
		}
	}
}
