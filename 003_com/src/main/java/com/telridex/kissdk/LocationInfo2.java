package com.telridex.kissdk;

/**
 * The device's last known location. LocationUtil sets the statics; the heartbeat and status pages read them.
 * An instance holds a copy of them, for reports that serialise it.
 */
public class LocationInfo2
{
	private static String AddrStr = "";
	private static String Latitude = "";
	private static String Longitude = "";
	private static String Radius = "";

	private String addrStr;
	private String latitude;
	private String longitude;
	private String radius;

	public LocationInfo2()
	{
		addrStr = AddrStr;
		latitude = Latitude;
		longitude = Longitude;
		radius = Radius;
	}

	public static String getAddrStr() { return AddrStr; }
	public static void setAddrStr(String s) { AddrStr = s; }
	public static String getLatitude() { return Latitude; }
	public static void setLatitude(String s) { Latitude = s; }
	public static String getLongitude() { return Longitude; }
	public static void setLongitude(String s) { Longitude = s; }
	public static String getRadius() { return Radius; }
	public static void setRadius(String s) { Radius = s; }

	public static String getAddress()
	{
		return AddrStr;
	}

	/** The location as text: the address, then latitude,longitude when known. */
	public static String getLocation()
	{
		String s = AddrStr == null ? "" : AddrStr;
		if (Latitude != null && !Latitude.isEmpty())
			s = s + " (" + Latitude + "," + Longitude + ")";
		return s.trim();
	}
}
