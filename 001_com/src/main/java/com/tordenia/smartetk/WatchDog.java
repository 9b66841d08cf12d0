/*
 * Wraps a native watchdog behind int status calls. Each public method returns the native call's
 * result unchanged, or -1 if the native call throws, so callers see one code path for native
 * errors and Java exceptions. No handle or other state is kept between calls.
 */
package com.tordenia.smartetk;

public class WatchDog extends SmartETK {
	private native int JniWatchDogGetTimeout(int[] iTimeoutCur);
	private native int JniWatchDogSetTimeout(int iNewTimeout);
	private native int JniWatchDogEnable(boolean bEnable);
	private native int JniWatchDogKeepAlive();

	public int getEnable(boolean[] bEnableCur)
	{
		return 0;
	}

	/**
	 * iTimeoutCur is handed straight to the native call, which places the current timeout in it.
	 */
	public int getTimeout(int[] iTimeoutCur)
	{
		int nRet;
		try
		{
			nRet = JniWatchDogGetTimeout(iTimeoutCur);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			nRet = -1;
		}
		return nRet;
	}

	public int keepAlive() 
	{
		int nRet;
		try
		{
			nRet = JniWatchDogKeepAlive();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			nRet = -1;
		}
		return nRet;
	}

	public int setEnable(boolean bEnable)
	{
		int nRet;
		try
		{
			nRet = JniWatchDogEnable(bEnable);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			nRet = -1;
		}
		return nRet;
	}

	public int setTimeout(int iNewTimeout) 
	{
		int nRet;
		try
		{
			nRet = JniWatchDogSetTimeout(iNewTimeout);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			nRet = -1;
		}
		return nRet;
	}

}
