/*
 * Wraps a native serial port driver. JniUartOpen returns an int handle that is kept in m_iUartInfo
 * and passed to every other native call, and 0 means no port is open. open must succeed before the
 * get, set, read and write methods do anything; while closed they return -1. close or finalize
 * releases the handle, after which open can be called again. The nested holder classes are output
 * parameters filled by getConfig, getTimeout and getReturnChar.
 */
package com.tordenia.smartetk;

public class Uart extends SmartETK {
	private static final String TAG = "SMARTETK_UART";
	/**
	 * The native port handle: nonzero after a successful open, and reset to 0 by close, by
	 * finalize and by an open that fails its errno check.
	 */
	private int m_iUartInfo;
	
	/**
	 * Output holder filled by getConfig; setConfig takes the same values as separate arguments.
	 */
	public class UartConfig
	{
		int iBaudRate;
		byte byDataBits;
		byte byParity;
		byte byStopBits;
		byte byFlowCtrl;
	}
	
	public class Timeout
	{
		boolean bEnable;
		int iTimeout;
	}
	
	public class ReturnChar
	{
		boolean bEnable;
		byte byReturnChar;
	}

    /**
     * Every ctx parameter below is the handle returned by JniUartOpen.
     */
    private native int JniUartOpen(String deviceName);
	private native int JniUartWrite(int ctx, byte[] buf, int size); 
	private native int JniUartRead(int ctx, byte[] buf, int size);
	private native void JniUartClose(int ctx);
	private native int JniUartSetConfig(int ctx, int baudrate, byte dataBits, byte stopBits, byte parity, byte flowCtrl); 
	private native int JniUartGetErrno(int ctx); 
    private native int JniUartGetBaudRate(int ctx); 
    private native byte JniUartGetDataBits(int ctx); 
    private native byte JniUartGetStopBits(int ctx); 
    private native byte JniUartGetFlowCtrl(int ctx); 
    private native byte JniUartGetParity(int ctx); 
    private native boolean JniUartGetTimeoutEn(int ctx); 
    private native int JniUartGetTimeout(int ctx);
    private native int JniUartSetTimeout(int ctx, boolean bEnable, int iTimeout); 
    private native boolean JniUartGetReturnCharEn(int ctx); 
    private native byte JniUartGetReturnChar(int ctx); 
    private native int JniUartSetReturnChar(int ctx, boolean bEnable, byte ReturnChar);
    
	public Uart()
	{
		m_iUartInfo = 0;
		m_bTimeoutEn = false;
		m_iTimeout = 0;
	}
	
	public int close()
	{
		// Native close runs for any nonzero handle, and the handle is reset to 0 in every
		// case, so close can be called repeatedly.
		if (m_iUartInfo != 0)
		{
			try
			{
				JniUartClose(m_iUartInfo);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		m_iUartInfo = 0;
		return 0;
	}
	
	/**
	 * finalize runs only when the garbage collector reclaims the object, at no fixed time, so
	 * callers should call close explicitly to release the port promptly.
	 */
	@Override
	protected void finalize() throws Throwable
	{
		super.finalize();
		try
		{
			// Like close, this closes any nonzero handle.
			if (m_iUartInfo != 0)
			{
				JniUartClose(m_iUartInfo);
				m_iUartInfo = 0;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * config is filled only when all five reads succeed. Otherwise -1 is returned and config
	 * is left as it was.
	 */
	public int getConfig(UartConfig config)
	{
		int iRet = -1;
		if (m_iUartInfo == 0)
			return -1;
		
		if (m_iUartInfo != 0)
		{
			try
			{
				int BaudRate = JniUartGetBaudRate(m_iUartInfo); 
				byte DataBits = JniUartGetDataBits(m_iUartInfo); 
				byte StopBits = JniUartGetStopBits(m_iUartInfo); 
				byte Parity = JniUartGetParity(m_iUartInfo);
				byte FlowCtrl = JniUartGetFlowCtrl(m_iUartInfo);
				config.iBaudRate = BaudRate;
				config.byDataBits = DataBits;
				config.byParity = Parity;
				config.byStopBits = StopBits;
				config.byFlowCtrl = FlowCtrl;
				iRet = 0;
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		return iRet;
	}

	/**
	 * Returns 0 once the port is open, even if a native call throws; in that case RetChar keeps
	 * its earlier values, because the fields are assigned only after both reads.
	 */
	public int getReturnChar(ReturnChar RetChar)
	{
		if (m_iUartInfo == 0)
			return -1;
		
		try
		{
			boolean bEn = JniUartGetReturnCharEn(m_iUartInfo); 
			byte ReturnChar = JniUartGetReturnChar(m_iUartInfo);
			RetChar.bEnable = bEn;
			RetChar.byReturnChar = ReturnChar;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return 0;
	}
	
	/**
	 * Like getReturnChar, 0 is returned even when a native read throws, and pTimeout is then left
	 * unchanged.
	 */
	public int getTimeout(Timeout pTimeout)
	{
		if (m_iUartInfo == 0)
			return -1;
		
		try
		{
			boolean bEnable = JniUartGetTimeoutEn(m_iUartInfo); 
			int iTimeout = JniUartGetTimeout(m_iUartInfo);
			pTimeout.bEnable = bEnable;
			pTimeout.iTimeout = iTimeout;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return 0;
	}

	/**
	 * Returns -10 if a port is already open, -8 if the native open returns handle 0 or throws, -11
	 * if a handle comes back but its errno is nonzero (the handle is then closed and cleared), and
	 * 0 on success.
	 */
	public int open(String szConnection)
	{
		if (m_iUartInfo != 0)
			return -10;
		
		int iResult;
		iResult = -8;
		try
		{
			m_iUartInfo = JniUartOpen(szConnection);
			if (m_iUartInfo != 0)
			{
				int iError = JniUartGetErrno(m_iUartInfo);
				if (iError == 0)
					iResult = 0;
				else
				{
					JniUartClose(m_iUartInfo);
					m_iUartInfo = 0;
					iResult = -11;
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return iResult;
	}
	
	/**
	 * Returns whatever JniUartRead returns, or -1 when the port is closed or the native call
	 * throws.
	 */
	public int readData(int nNumberOfBytes, byte[] pByteArray)
	{
		int iRet = -1;
		if (m_iUartInfo == 0)
			return -1;
		
		try
		{
			iRet = JniUartRead(m_iUartInfo, pByteArray, nNumberOfBytes);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return iRet;
	}
	
	/**
	 * A non-negative native result is stored in nNumberOfBytesRead[0] and 0 is returned, so a
	 * native result of 5 gives nNumberOfBytesRead[0] = 5 and return 0; a negative result gives -1
	 * and leaves the array untouched.
	 */
	public int readData(int nNumberOfBytes, byte[] pByteArray, int[] nNumberOfBytesRead)
	{
		if (m_iUartInfo == 0)
			return -1;
		
		int i32RealReadLength = -1;
		i32RealReadLength = readData(nNumberOfBytes, pByteArray);
		if (i32RealReadLength >= 0)
		{
			nNumberOfBytesRead[0] = i32RealReadLength;  
			return 0;
		}
		else
			return -1;
	}
	
	public int reset()
	{
		return 0;
	}

	/**
	 * Returns -1 when closed, 0 when the native call returns 0, and -3 for any other native result
	 * or an exception.
	 */
	public int setConfig(int BaudRate, byte DataBits, byte StopBits, byte Parity, byte FlowCtrl)
	{
		int iRet = -3;
		if (m_iUartInfo == 0)
			return -1;
		
		try
		{
			if (JniUartSetConfig(m_iUartInfo, BaudRate, DataBits, StopBits, Parity, FlowCtrl) == 0)
				iRet = 0;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		return iRet;
	}
	
	/**
	 * The native result is ignored, so any open port yields 0.
	 */
	public int setReturnChar(boolean bEnable, byte ReturnChar)
	{
		if (m_iUartInfo == 0)
			return -1;

		try
		{
			JniUartSetReturnChar(m_iUartInfo, bEnable, ReturnChar);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return 0;
	}
	
	private boolean m_bTimeoutEn;
	private int m_iTimeout;
	/**
	 * Accepts timeouts from 0 to 255 inclusive; for example 256 returns -3 without a native call,
	 * and the native result of an accepted value is ignored.
	 */
	public int setTimeout(boolean bEnable, int i32Timeout) 
	{
		if (m_iUartInfo == 0)
			return -1;

		if (i32Timeout < 0 || i32Timeout > 255)
		{
			return -3;
		}
		
		try
		{
			JniUartSetTimeout(m_iUartInfo, bEnable, i32Timeout);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		return 0;
	}

	/**
	 * Returns whatever JniUartWrite returns, or -1 when the port is closed or the native call
	 * throws.
	 */
	public int writeData(int nNumberOfBytes, byte[] pByteArray)
	{
		int iRet = -1;
		if (m_iUartInfo == 0)
			return -1;
		
		try
		{
			iRet = JniUartWrite(m_iUartInfo, pByteArray, nNumberOfBytes);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return iRet;
	}
}
