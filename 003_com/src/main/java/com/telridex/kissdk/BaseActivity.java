/*
 * Base activity for the player's screens. onCreate applies the stored orientation before super,
 * hides the title and action bar, keeps the screen on and registers a non-exported receiver for
 * screenshot, backlight, force-exit and DEK-hint actions. onResume records this activity in
 * RuntimeState and starts a handler loop that sends a handshake broadcast to the guarder every 2
 * seconds while resumed. onPause clears RuntimeState and stops the loop. The same handler
 * auto-hides the DEK hint view, and onDestroy unregisters the receiver.
 */
package com.telridex.kissdk;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.baidu.mobstat.StatService;
import com.telridex.kirinsignage.R;
import com.telridex.kirinsignage.StartActivity;
import com.telridex.kissdk.auth.DekManager;
import com.telridex.kissdk.helper.BroadcastHelper;
import com.telridex.kissdk.sys.ScreenCapture;
import com.telridex.kissdk.utils.BitmapUtil;
import com.telridex.kissdk.utils.SystemUtil;

import java.util.ArrayList;
import java.util.List;


public class BaseActivity extends Activity {

	private final static String tag = BaseActivity.class.getName();
	
	/**
	 * Handler message codes; they share no namespace with WRITE_PERMISSION_REQ_CODE, so the shared
	 * value 100 does not collide.
	 */
	private static final int PLAYER_HANDSNAKE = 100;
	private static final int AUTOHIDE_DEKINFO = 101;

	private TextView textViewDekHint;
    /**
     * Holds the last decor-view capture; getScreenshot clears it again once the file is saved.
     */
    protected Bitmap viewBmpCache = null;
	BroadcastReceiver baReceiver = null;

    /**
     * Starts true, false after onPause, true after onResume; the handshake loop continues only
     * while it is true.
     */
    private boolean mIsResumed = true;
    public boolean checkResumed()
    {
        return mIsResumed;
    }

	/**
	 * Toggles the view between 0 and 180 degrees and stores "1" or "0" under FlipScreen. Any other
	 * rotation, such as 90, returns without changing the view or the setting.
	 */
	protected void FlipScreen(View view)
	{
		if(view==null) return;
		float r = view.getRotation();
		String flipstate = "0";
		if(r==0)
		{
			view.setRotation(180);
			flipstate = "1";
		}
		else if(r==180)
		{
			view.setRotation(0);
			flipstate = "0";
		}
		else
		{
			return;
		}

		AppSettings.writeSetting("FlipScreen", "", flipstate);
	}
	/**
	 * Reapplies a stored flip. It only ever rotates to 180 and never resets a view to 0.
	 */
	protected void FlipScreenIf(View view)
	{
		if(view==null) return;
		String flipstate = AppSettings.readSetting("FlipScreen", "","0");
		if("1".equals(flipstate))
		{
			view.setRotation(180);

		}
	}
	/**
	 * Shows the hint only when it is non-empty and the run-day count exceeds 7; it auto-hides
	 * while the count is at most 14. Example: day 5 hides it, day 10 shows it for 10 seconds, day
	 * 20 shows it until changed.
	 */
	protected void checkDek()
	{
		String authinfo = DekManager.getHintMessage(this);
		boolean show = (authinfo!=null && !authinfo.isEmpty());
		int dayrun = AppSettings.getAppRunDateCount();
		boolean autohide = show && dayrun<=14;
		showDekHint(show && dayrun>7, authinfo, autohide);
	}

	/**
	 * On KitKat and later, sticky immersive mode lets swiped-in bars hide again; older versions
	 * fall back to low-profile. It is called from each onResume, so the flags are reapplied every
	 * time.
	 */
	private void hideNavigationBar()
	{
		int uiOptions;
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT)
		{
			uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_FULLSCREEN
					| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
		}
		else
		{
			uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_FULLSCREEN
					| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_LOW_PROFILE;
		}

		Window win = getWindow();
		View rootView = win.getDecorView();
		rootView.setSystemUiVisibility(uiOptions);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		AppLog.logForClass(BaseActivity.class, "[lifecycle]onCreate...");
		// Runs before super.onCreate so the stored orientation is requested before the window is
		// set up.
		setScreenOrientation();
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before any content is added, which subclasses do after
		// this method.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (getActionBar()!= null){
			getActionBar().hide();
		}
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().getDecorView().setBackgroundColor(0xff000000);

		IntentFilter locFilter = new IntentFilter();
		locFilter.addAction("com.telridex.kirinsignage.ACT_GET_SCREENSHOT");
		locFilter.addAction("com.telridex.kirinsignage.ACT_SET_BACKLIGHT");
		locFilter.addAction("com.telridex.kirinsignage.ACT_FORCE_EXIT");
		locFilter.addAction("com.telridex.kirinsignage.ACT_CHECK_DEK");
		locFilter.addAction("com.telridex.kirinsignage.ACT_UPDATE_DEKSTATE");
		baReceiver = new BaseLocalReceiver();
		// RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app.
		ContextCompat.registerReceiver(this, baReceiver, locFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
	}



	@Override
	protected void onPause()
	{
		AppLog.logForClass(BaseActivity.class, "[lifecycle]onPause...");
		// Cleared here and set again in onResume, so RuntimeState holds an activity only while it
		// is in the foreground.
		RuntimeState.setCurrentActivity(null);
		StatService.onPause(this);
		mIsResumed = false;
		super.onPause();
	}
	/**
	 * Set by checkPublishPermission and later raised to true by the permission result callback.
	 */
	private boolean bPermission = false;
	private final int WRITE_PERMISSION_REQ_CODE=100;
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
	{
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// bPermission becomes true only when no listed permission is denied; a denial leaves its
		// earlier value.
		if(requestCode==WRITE_PERMISSION_REQ_CODE)
		{
			boolean bok=true;
			for(int result : grantResults)
			{
				if(result!=PackageManager.PERMISSION_GRANTED)
				{
					bok = false;
					break;
				}
			}
			if(bok) bPermission = true;
		}
	}
	/**
	 * Before Android M, nothing is requested and it returns true. From M on, it collects each
	 * listed permission not yet granted and requests them together. It may also open the overlay
	 * and all-files-access settings screens, though those screens do not change the return value.
	 * It returns false whenever a request was made, and the callback may set the flag later.
	 */
	protected boolean checkPublishPermission()
	{
		final List<String> PermissionList = new ArrayList<String>();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
		{
			if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
			{
				PermissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
				AppLog.logForClass(this.getClass(), "startActivityForResult...WRITE_EXTERNAL_STORAGE...");
			}
			if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
			{
				PermissionList.add(Manifest.permission.CAMERA);
				AppLog.logForClass(this.getClass(), "startActivityForResult...CAMERA...");
			}
			if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED)
			{
				PermissionList.add(Manifest.permission.RECORD_AUDIO);
				AppLog.logForClass(this.getClass(), "startActivityForResult...RECORD_AUDIO...");
			}
			if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
			{
				PermissionList.add(Manifest.permission.ACCESS_COARSE_LOCATION);
				AppLog.logForClass(this.getClass(), "startActivityForResult...ACCESS_COARSE_LOCATION...");
			}
			if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
			{
				PermissionList.add(Manifest.permission.ACCESS_FINE_LOCATION);
				AppLog.logForClass(this.getClass(), "startActivityForResult...ACCESS_FINE_LOCATION...");
			}
			if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED)
			{
				PermissionList.add(Manifest.permission.READ_PHONE_STATE);
				AppLog.logForClass(this.getClass(), "startActivityForResult...READ_PHONE_STATE...");
			}
			if (ContextCompat.checkSelfPermission(this, Manifest.permission.INSTALL_PACKAGES) != PackageManager.PERMISSION_GRANTED)
			{
				PermissionList.add(Manifest.permission.INSTALL_PACKAGES);
				AppLog.logForClass(this.getClass(), "startActivityForResult...INSTALL_PACKAGES...");
			}
			if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_SETTINGS) != PackageManager.PERMISSION_GRANTED)
			{
				PermissionList.add(Manifest.permission.WRITE_SETTINGS);
				AppLog.logForClass(this.getClass(), "startActivityForResult...WRITE_SETTINGS...");
			}
			if (ContextCompat.checkSelfPermission(this, Manifest.permission.SYSTEM_ALERT_WINDOW) != PackageManager.PERMISSION_GRANTED)
			{
				PermissionList.add(Manifest.permission.SYSTEM_ALERT_WINDOW);
				AppLog.logForClass(this.getClass(), "startActivityForResult...SYSTEM_ALERT_WINDOW...");
			}
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
			{
				if (!Settings.canDrawOverlays(this))
				{
					AppLog.logForClass(this.getClass(), "startActivityForResult...ACTION_MANAGE_OVERLAY_PERMISSION...");
					try
					{
						Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.setData(Uri.parse("package:" + getPackageName()));
						startActivityForResult(intent, WRITE_PERMISSION_REQ_CODE);
					} catch (Exception e)
					{
						AppLog.logForClass(this.getClass(), "ACTION_MANAGE_OVERLAY_PERMISSION ERROR:" + e.getLocalizedMessage());
					}
				}
			}
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
			{
				if (!Environment.isExternalStorageManager())
				{
					AppLog.logForClass(this.getClass(), "startActivityForResult...MANAGE_EXTERNAL_STORAGE...");
					try
					{
						Intent intent = new Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
						startActivity(intent);
					} catch (Exception e)
					{
						AppLog.logForClass(this.getClass(), "ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION ERROR:" + e.getLocalizedMessage());
					}
				}
			}
		}
		// The request runs asynchronously, so false here only means "asked", not "denied".
		if (PermissionList.size() != 0)
		{
			AppLog.logForClass(this.getClass(), "startActivityForResult...requestPermissions...");
			String[] PermissionArray = (String[])PermissionList.toArray(new String[0]);
			try {
				ActivityCompat.requestPermissions(this, PermissionArray, WRITE_PERMISSION_REQ_CODE);
			}catch (Exception e)
			{
				AppLog.printException(e);
			}
			bPermission = false;
		}
		else
		{
			bPermission = true;
		}
		return bPermission;
	}

	public void clearCacheBitmap()
	{
		viewBmpCache = null;
	}
	/**
	 * Does nothing for a null or empty path or when the window is not active. A null capture saves
	 * no file; otherwise it writes a JPEG at quality 80 and drops the cached bitmap.
	 */
	public void getScreenshot(String imgfile)
	{
		if(imgfile==null || imgfile.isEmpty()) return;

		if(!getWindow().isActive()) return;

		clearCacheBitmap();

		Bitmap bm = BitmapUtil.viewToBitmap(getWindow().getDecorView());
        viewBmpCache = bm;
		if(bm!=null) {
			ScreenCapture.saveBitmap(bm, imgfile, Bitmap.CompressFormat.JPEG, 80);
			clearCacheBitmap();
		}
	}
	/**
	 * Unlike getScreenshot, this keeps the capture in viewBmpCache and passes it to the callback
	 * as an Object, which may be null.
	 */
	public void updateCacheBitmap(BitmapCallback callback)
	{
		clearCacheBitmap();
		viewBmpCache = BitmapUtil.viewToBitmap(getWindow().getDecorView());
		final Object bitmap = viewBmpCache;
		if(callback!=null)
		{
			callback.onResult(bitmap);
		}
	}
	/**
	 * True when the requested orientation is portrait or reverse portrait. Otherwise it checks
	 * whether display rotation is 1 or 3 (Surface.ROTATION_90 or ROTATION_270), meaning the
	 * display is turned a quarter turn from its natural orientation.
	 */
	public boolean isPortraitView()
	{
		boolean portDisplayOK = false;
		int ro = this.getRequestedOrientation();
		AppLog.logForClass(BaseActivity.class, "isPortraitView...getRequestedOrientation...ro:"+ro);
		if(ro==ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
				|| ro==ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT)
			portDisplayOK = true;
		else
		{
			ro = this.getWindowManager().getDefaultDisplay().getRotation();
			AppLog.logForClass(BaseActivity.class, "isPortraitView...getRotation...ro:"+ro);
			if(ro==1 || ro==3)
			{
				portDisplayOK = true;
			}
		}
		return portDisplayOK;
	}
	/**
	 * Maps ScreenOrientation "1" to landscape, "3" to reverse landscape and "4" to reverse
	 * portrait; any other value, including empty, leaves the orientation unspecified.
	 */
	protected void setScreenOrientation()
	{
		String sval = AppSettings.getSettingValue("ScreenOrientation","");
		int orientation;
		if("1".equals(sval))
		{
			orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
		}
		else if("2".equals(sval))
		{
			// 2:portrait
			orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
		}
		else if("3".equals(sval))
		{
			orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
		}
		else if("4".equals(sval))
		{
			orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
		}
		else
		{
			// default orientation
			orientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
		}
		this.setRequestedOrientation(orientation);
	}

	@Override
	protected void onResume()
	{
		AppLog.logForClass(BaseActivity.class, "[lifecycle]onResume...");
		super.onResume();
		RuntimeState.setCurrentActivity(this);
		StatService.onResume(this);
		// Reapplied on every resume so that a changed setting takes effect without recreating the
		// activity.
		setScreenOrientation();
	    mIsResumed = true;
		// The first handshake follows 2 seconds after resume; the handler then reschedules itself.
		handler.sendEmptyMessageDelayed(PLAYER_HANDSNAKE, 2000);
		hideNavigationBar();
	}

	/**
	 * Looks up the view lazily, and does nothing if the layout has no textViewDekHint. Showing it
	 * cancels any pending auto-hide, so a new call with autohide restarts a full 10-second timer,
	 * and one without autohide keeps the hint visible.
	 */
	protected void showDekHint(boolean show, String authinfo, boolean autohide)
	{
		if(textViewDekHint==null)
		{
			textViewDekHint = (TextView) findViewById(R.id.textViewDekHint);
		}

		if(textViewDekHint!=null)
		{
			if(show)
			{
				textViewDekHint.setText(authinfo);
				textViewDekHint.setVisibility(View.VISIBLE);
				handler.removeMessages(AUTOHIDE_DEKINFO);
				if(autohide)
				{
					handler.sendEmptyMessageDelayed(AUTOHIDE_DEKINFO, 10*1000);
				}
			}
			else
			{
				textViewDekHint.setVisibility(View.GONE);
			}
		}
	}

    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case PLAYER_HANDSNAKE:
                    // Removing pending copies first keeps a single chain even when onResume queues
                    // another message while one is waiting.
                    handler.removeMessages(PLAYER_HANDSNAKE);
					// keep handshaking with the guarder while this activity is alive and in the foreground
					if(!isDestroyed() && checkResumed())
					{
						Intent msgHS = new Intent("com.telridex.kirinsignage.ACT_PLAYER_HANDSNAKE");
						String pkgname = AppSettings.getContext().getPackageName();
						msgHS.putExtra("pkgName", pkgname);
						msgHS.putExtra("clsName", StartActivity.class.getName());
						BroadcastHelper.sendGuarderBroadcast(msgHS);
						// Reschedules only while resumed and not destroyed; after onPause the
						// chain stops, and the next onResume starts it again.
						handler.sendEmptyMessageDelayed(PLAYER_HANDSNAKE, 2000);
					}
		            break;

				case AUTOHIDE_DEKINFO:
					if(textViewDekHint!=null)
					{
						textViewDekHint.setVisibility(View.GONE);
					}
					break;

                default:
                    break;
            }
        }
    };



	@Override
	public void onDestroy()
	{

		// Pairs with the registration in onCreate.
		if(baReceiver!=null)
		{
			unregisterReceiver(baReceiver);
		}
		super.onDestroy();
	}

	/**
	 * Receives the local control broadcasts.
	 */
	private final class BaseLocalReceiver extends BroadcastReceiver
	{
		/**
		 * Dispatches on the action string. Missing boolean extras default to false, so
		 * UPDATE_DEKSTATE without extras hides the hint, and a missing filepath or blight extra
		 * makes the called method return early.
		 */
		@Override
		public void onReceive(Context context, Intent intent)
		{
			String action = intent.getAction();
			AppLog.logForClass(BaseActivity.class, "LocalReceiver.onReceive, Action:"+action);
			if("com.telridex.kirinsignage.ACT_GET_SCREENSHOT".equals(action))
			{
				String imgfile = intent.getStringExtra("filepath");
				getScreenshot(imgfile);
			}
			else if("com.telridex.kirinsignage.ACT_SET_BACKLIGHT".equals(action))
			{
				String blval = intent.getStringExtra("blight");
				setMyBacklight(blval);
			}
			else if("com.telridex.kirinsignage.ACT_FORCE_EXIT".equals(action))
			{
				finish();
			}
			else if("com.telridex.kirinsignage.ACT_CHECK_DEK".equals(action))
			{
				checkDek();
			}
			else if("com.telridex.kirinsignage.ACT_UPDATE_DEKSTATE".equals(action))
			{
				boolean show = intent.getBooleanExtra("show", false);
				boolean autohide = intent.getBooleanExtra("autohide", false);
				String authinfo = intent.getStringExtra("authinfo");

				showDekHint(show, authinfo, autohide);

			}
		}
	}
    /**
     * Strips "%", parses the value as a percent and clamps it to at least 10%. Example: "50%"
     * gives 0.5, so system brightness is (int)(0.5*255) = 127 and window brightness is 0.5. "5"
     * gives 0.05, which is raised to 0.1, giving 25.
     */
    public void setMyBacklight(String blgt)
    {
		if(blgt==null) return;

		blgt = blgt.replace("%","");
    	float val = -1;
		try
		{
			val = SystemUtil.parseIntOr(blgt, -1);
		}
		catch (NumberFormatException e)
		{

		}
		// A value that parses below zero, the -1 fallback included, leaves brightness unchanged.
		if(val<0) return;

		val = val / 100f; // value is given in percent

		if (val < 0.1f)
		{   // keep at least 10% brightness
			val = 0.1f;
		}
        try
		{
			AppLog.logForClass(this.getClass(), "setMyBacklight....val=" + val);
			// Writing the system setting needs WRITE_SETTINGS. If it throws, the window brightness
			// below is also skipped, since both share this try block.
			Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, (int) (val * 255));
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			lp.screenBrightness = val;
			getWindow().setAttributes(lp);
		}
		catch (Exception ex)
		{
			AppLog.logForClass(this.getClass(), "setMyBacklight....e=" + ex.getMessage());
		}
    }
}
