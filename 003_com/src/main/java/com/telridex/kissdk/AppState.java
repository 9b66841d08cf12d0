package com.telridex.kissdk;

/** Set by ClientService while the SDK service runs. */
public class AppState
{
	public static boolean ready = false;
}
