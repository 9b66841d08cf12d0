package com.telteren.android.tvapi.dtv.dvb;

import java.lang.ref.WeakReference;

import android.util.Log;

/**
*  DVB and ISDB HbbTV related operation api.
*/
public class HbbTVManager
{
	private static final String TAG = "HbbTVManager";
	private static final String LIBRARY = "hbbtvmanager_jni";
	private long mNativeContext; // accessed by native methods
	private static volatile HbbTVManager mInstance;


	//----------------------------------------------------------------------------------------------
	// Constructors
	// @hide
	//----------------------------------------------------------------------------------------------
	static
	{
		// If the library fails to load, the error is caught and the class still initializes.
		// Native methods then throw UnsatisfiedLinkError when first called.
		try {
			System.loadLibrary(LIBRARY);
			native_init();
		} catch(UnsatisfiedLinkError e){
			String error = String.format("Cannot load %s library:%s\n", LIBRARY,e.toString());
			Log.e(TAG, error);

		}
	}

	/**
	 * 	Construct API function
	 * 	@hide
	 */
	protected HbbTVManager()
	{
		// The native side gets only a weak reference, so it does not keep this manager alive.
		// Setup exceptions are printed, not rethrown.
		try
		{
			//native initial
			native_setup(new WeakReference<HbbTVManager>(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 	Get HbbTV manager object
	 * 	@return HbbTV manager object's reference
	*/
	public static HbbTVManager getInstance()
	{
		if (mInstance == null)
		{
			synchronized(HbbTVManager.class)
			{
				// Rechecked under the class lock so that two threads racing past the first check
				// create only one instance.
				if (mInstance == null)
				{
					mInstance = new HbbTVManager();
				}
			}
		}

		return mInstance;
	}

	public void finalize() throws Throwable
	{
		super.finalize();
		try
		{
			native_finalize();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Clearing the static makes a later getInstance build a new manager.
		mInstance = null;
	}


	//----------------------------------------------------------------------------------------------
	// Native functions
	//----------------------------------------------------------------------------------------------
	/**
	 *  Set the cookie attribute
	 */
	public final native void	setCookiesEnabledAttribute();

	/**
	*  Key handling for HbbTV key
	*  @param keyCode
	*/
	public final native boolean hbbtvKeyHandler(int keyCode);

	/**
	 *  Check if hbbtv is enabled
	 *
	 *  @return
	 */
	public final native boolean isHbbTVEnabled();

	/**
	 *  Set hbbtv on off
	 *
	 *  @param onOff
	 *  @return
	 */
	public final native boolean setHbbTVOnOff( boolean onOff );


	public final native boolean getHbbTVOnOff();

	public final native boolean isAnyHbbTVApplicationRunning();

	//----------------------------------------------------------------------------------------------
	// Native functions
	//----------------------------------------------------------------------------------------------
	private static final native void native_init();
	private final native void native_setup(Object mediaplayer_this);
	private final native void native_finalize();

}  // HbbTVManager
