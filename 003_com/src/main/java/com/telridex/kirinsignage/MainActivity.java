/*
 * Runs the main signage screen: onCreate builds one MarkContentPlayer for screen key "A", starts
 * the background services if they are not running, and registers a non-exported receiver that
 * turns this package's broadcast actions into player calls such as sync play, mark play,
 * JavaScript execution, alarms and file play. A main-looper Handler carries delayed work and
 * brings results from worker threads back to the UI, with each message's what code choosing the
 * branch. Key and touch dispatch add hidden gestures: a held LEFT opens the password-guarded admin
 * menu, and a held DOWN shows the content-on-demand list. A configured keypad mode collects typed
 * card ids. Mounting a USB volume opens an import dialog that runs its preselected choice after 20
 * seconds. onDestroy sets handler to null, so worker threads and late callbacks check it before
 * posting.
 */
package com.telridex.kirinsignage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.StatFs;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.format.Formatter;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.telridex.kirinsignage.busstop.hengwu.HengwuLedActivity;
import com.telridex.kirinsignage.trigger.GyPlayController;
import com.telridex.kirinsignage.lfa.LfaCheck;
import com.telridex.kirinsignage.trigger.tempe.TempeData;
import com.telridex.kirinsignage.trigger.tempe.TempeView;
import com.telridex.kirinsignage.cod.CodListAdapter;
import com.telridex.kirinsignage.cod.HorizontalListView;
import com.telridex.kirinsignage.content.ContentInfo;
import com.telridex.kirinsignage.content.ContentManager;
import com.telridex.kirinsignage.content.ContentMgntActivity;
import com.telridex.kirinsignage.content.MarkContentPlayer;
import com.telridex.kirinsignage.dlder.MyDlderService;
import com.telridex.kirinsignage.records.NoticePlayLogger;
import com.telridex.kirinsignage.records.ReadCardLogger;
import com.telridex.kirinsignage.help.HelpLauncher;
import com.telridex.kirinsignage.helper.ExternDisplayHelper;
import com.telridex.kirinsignage.helper.QrCodeHelper;
import com.telridex.kirinsignage.helper.UsbAutoPlay;
import com.telridex.kirinsignage.hwapi.DzApiProxy;
import com.telridex.kirinsignage.notice.Notice;
import com.telridex.kirinsignage.notice.NoticeActivity;
import com.telridex.kirinsignage.settings.SettingActivity;
import com.telridex.kirinsignage.ssplay.SsHelper;
import com.telridex.kirinsignage.template.TemplateManager;
import com.telridex.kirinsignage.threads.NvrController;
import com.telridex.kirinsignage.widget.GWidgetStore;
import com.telridex.kirinsignage.widget.RWidgetStore;
import com.telridex.kissdk.AppLog;
import com.telridex.kissdk.AppSettings;
import com.telridex.kissdk.BaseActivity;
import com.telridex.kissdk.BitmapCallback;
import com.telridex.kissdk.RuntimeState;
import com.telridex.kissdk.auth.DekInfo;
import com.telridex.kissdk.auth.DekManager;
import com.telridex.kissdk.dlder.DlderService;
import com.telridex.kissdk.helper.BroadcastHelper;
import com.telridex.kissdk.helper.DialogHelper;
import com.telridex.kissdk.hwcontrol.HardwareAccelUtil;
import com.telridex.kissdk.hwcontrol.system.HwSystemControl;
import com.telridex.kissdk.mq.RollingCaptionsActivity;
import com.telridex.kissdk.sys.MonitorInfo;
import com.telridex.kissdk.tbd.TbdActivity;
import com.telridex.kissdk.utils.AppUtils;
import com.telridex.kissdk.utils.FileUtil;
import com.telridex.kissdk.utils.MonitorUtil;
import com.telridex.kissdk.utils.NetworkUtils2;
import com.telridex.kissdk.utils.StorageUtils2;
import com.telridex.kissdk.utils.SysControlUtils;
import com.telridex.kissdk.utils.SystemUtil;
import com.telridex.kissdk.utils.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.config.AppConfig;
import melvirex.Core.VikSysInfo;
import melvirex.Core.VikUtilis;
import melvirex.Core.sysprop.SystemProps;
import melvirex.ViUtil.Util;

public class MainActivity extends BaseActivity
{
  /**
   * Set true by appFinish and by the system-settings button; onPause then tells the guarder that
   * the exit was normal, and onResume resets it to false.
   */
  protected boolean appFinishNormally = false;
	/**
	 * 0 means network up and logged in, 1 means network up but not logged in, and 2 means no
	 * network, as set by updateNetStateUI; the net_state icon opens Wi-Fi settings only in state
	 * 2.
	 */
	private int netState = 0;
	/**
	 * Set in onCreate and cleared in onDestroy, so the static getNowPlayData can reach the live
	 * player or return null when no activity exists.
	 */
	private static MainActivity myInstant;
	/**
	 * Static, so it survives activity recreation; checkExit compares it with the current time to
	 * detect a second BACK press.
	 */
	private static long exitdowntime;//退出时间
	protected HorizontalListView hlvCodList;
	/**
	 * Posted 100 ms after a USB import thread finishes, so that playback restarts from the main
	 * thread with the newly copied data.
	 */
	private static final int DATA_FILES_READY = 1002;
	/**
	 * Its message carries a color resource id in arg1 and the target view in obj, which lets
	 * worker threads in updateStatusUI recolor status buttons on the main thread.
	 */
	private static final int what_update_view_bgcolor = 1005;
	
	private MarkContentPlayer mPlayer;
	private TextView textViewTime;
	private RelativeLayout rootView;
	private RelativeLayout layoutButtonBar;
	AlertDialog dialogReplaceItem;
	/**
	 * -2 before any USB dialog, -1 when nothing is chosen, otherwise a type code from
	 * showUsbMenuDialog: 3 USB autoplay, 8 config import, 9 help files, 10 new id, 100 content,
	 * 101 and 103 widget stores, 102 templates.
	 */
	private int selectItemType = -2;
	/**
	 * Shown while the password keypad is open; dispatchKeyEvent and onKeyDown route digits, ENTER,
	 * BACK and DEL into it while it is visible.
	 */
	private ViewGroup passwdLayout;
	
	private View textViewHideSetting;
	View buttonPrivacy;
	View buttonQuickContentMgr;
	View buttonHowuse;
	View buttonQuicklySetting;
	private View textViewHideExit;
	private View net_state;
	private View buttonBarMenu;
	private View buttonBarExit;
	private View buttonHelp;
	private View buttonStatus;
	private View buttonCOD;
	private View buttonSysSetting;
	private View buttonContentMgr;
	private View buttonRollingCaptions;
	private View buttonStatusNet;
	private View buttonStatusServer;
	private View buttonStatusAuth;
	private View buttonStatusSpace;
	private CheckBox checkBoxBack2Exit;
	private CheckBox checkBoxAutoStart;
  private CheckBox checkHideMenuButton;
  private CheckBox checkAutoCheckPlayer;
  private CodListAdapter codListAdapter;
  private List<ContentInfo> mCodList;

  private View playaction;
  private Button buttonPrev;
  private Button buttonPlay;
  private Button buttonNext;
  private SeekBar seekBar;
  /**
   * Position of the playing item in mCodList; it stays -1 until setCodListCurrFocus finds a match,
   * and then playPrevCod shows the "first position" hint.
   */
  private int currCodIndex = -1;
  long postTime;
  
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(Looper.getMainLooper())
	{
		@Override
		public void handleMessage(Message msg)
		{
			int what = msg.what;
			// Used only for the log line; String.valueOf turns a null obj into the text "null"
			// instead of throwing.
			String sinfo = String.valueOf(msg.obj);
			
			AppLog.logForClass(MainActivity.class, "handleMessage...what="+what+",obj=" + sinfo);
			switch (msg.what)
			{
				case DATA_FILES_READY:
				{
					if (mPlayer != null) 
					{
						// Restarts default playback after a USB import; the screensaver countdown
						// is reset for screen "A" so it does not fire right after new content
						// appears.
						mPlayer.startPlayerDefault();
						if (mPlayer.hasScreenSaver())
						{
							SsHelper.restartTimer("A");
						}
					}
					break;
				}
				case what_update_view_bgcolor:
					// arg1 is a color resource id, not a color value; setViewBackgroundColor
					// resolves it.
					setViewBackgroundColor((View) msg.obj, msg.arg1);
					break;
				// Sent 1 second after a LEFT press while the list is shown, so counted presses
				// expire.
				case what_clean_count:
					cleanKeyCount();
					break;
				case what_codlist_requestfocus:
					// Focus is requested only once the list has created child views, because
					// selectChildByDataId needs them.
					if (hlvCodList != null
							&& hlvCodList.getChildCount() > 0)
					{
						setCodListCurrFocus();
					}
					break;
				case what_hide_codlist:
					setCodListVisible(View.GONE);
					break;
				case what_hide_tempe_data:
				  TempeView.hideTempeView(getWindow());
          break;
				// Repeats itself every 500 ms while the list is shown; setCodListVisible and the
				// pause button stop the loop by removing this what code.
				case what_update_playaction_seekbar:
					updatePlayActionSeekUI(false);
					if (handler != null)
					handler.sendEmptyMessageDelayed(what_update_playaction_seekbar, 500);
					break;
				case what_play_mark:
					// The mark title comes from a delayed ACT_PLAY_MARK_CONTENT; an empty mark is
					// ignored.
					String mark = (String)msg.obj;
					if (mPlayer != null && mark != null && !mark.isEmpty())
					{
						mPlayer.playContentByTitle(mark);
					}
					break;
				// The delayed form of ACT_PLAY_NEXT_CONTENT.
				case what_play_normal:
					if (mPlayer != null)
					{
						mPlayer.playNextContent();
					}
					break;
			}
		}
	};
  
	/**
	 * Created and registered in onCreate and unregistered in onDestroy.
	 */
	BroadcastReceiver localReceiver = null;

	/**
	 * Dispatches each registered action by exact string match; any action not matched falls
	 * through with no effect.
	 */
	private final class MyActivityLocalReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			// 在接收到广播后此方法被调用
			String action = intent.getAction();
			AppLog.logForClass(MainActivity.class, "LocalReceiver.onReceive, Action :" + action);

			if (action.equals("com.telridex.kirinsignage.ACT_MEDIA_MOUNTED"))
			{
				String path = intent.getStringExtra("path");
				AppLog.logForClass(MainActivity.class, "ACT_MEDIA_MOUNTED...path=" + path);
				// Paths under the internal emulated storage are skipped, so only external volumes
				// trigger the key import and the USB menu.
				if (path != null && !path.startsWith("/storage/emulated/0"))
				{
					String rootpath = StorageUtils2.findRealUsbPath(path);
          // Key files are imported from the volume at once, whatever the time since boot.
          DekManager.importFromDirectory(MainActivity.this, rootpath);
					// elapsedRealtime counts from boot, so a volume mounted within the first 90
					// seconds only gets a toast and no import dialog.
					if (SystemClock.elapsedRealtime() > 90000L)
					{
            showUsbMenuDialog(rootpath);
					}else{
					  ToastUtils.showToastRes(R.string.hint_usb_insert_too_early);
          }
					// If the player has nothing playable, a content-ready broadcast makes this
					// receiver rerun startInitData, which can pick up the new volume.
					if (mPlayer != null && !mPlayer.hasPlayableContent())
					{
						BroadcastHelper.sendPackageAction("com.telridex.kirinsignage.ACT_CONTENT_DATAREADY");
					}
				}
			}else if (action.equals("com.telridex.kirinsignage.ACT_MEDIA_UNMOUNTED"))
			{
				hideUsbMenuDialog();
			}else if(action.equals("com.telridex.kirinsignage.ACT_CONTENT_DATAREADY")
					|| action.equals("com.telridex.kirinsignage.ACT_TEMPLATE_DATAREADY")
					|| action.equals("com.telridex.kirinsignage.ACT_GWIDGET_DATAREADY")
          || action.equals("com.telridex.kirinsignage.ACT_RWIDGET_DATAREADY"))
			{
        if (mPlayer != null)
        {
          // All four data-ready actions share this path; a missing ctid arrives as -1.
          int ctid = intent.getIntExtra("ctid", -1);
          String md5 = intent.getStringExtra("md5");
          mPlayer.startInitData(ctid, md5);
        }
			}else if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)
			    || "com.telridex.kirinsignage.ACT_NETWORK_AVAILABLE".equals(action))
			{
				updateNetStateUI();
				// Objects in the player are refreshed on every connectivity change as well as on
				// the package's own network-available action.
				if (mPlayer != null)mPlayer.refreshObjects();
			}else if (action.equals("com.telridex.kirinsignage.ACT_WEATHER_READY"))
			{
			  if (mPlayer != null)
          {
            mPlayer.notifyWeatherUpdate();
          }
			}else if (action.equals("com.telridex.kirinsignage.ACT_SYNC_PLAY"))
			{
			  // Sync actions are addressed to one screen: the "monitor" extra must equal the
			  // player's content key, and a missing extra never equals a non-null key, so the
			  // action is dropped.
			  if (mPlayer == null || mPlayer.getContentKey() == null) return;
			  String monitorId = intent.getStringExtra("monitor");
        if (!mPlayer.getContentKey().equals(monitorId)) return;
				// The ids arrive as strings with -1 passed as the default; playback is synced only
				// when template, area and content ids are all non-negative.
				int temp = SystemUtil.parseIntOr(intent.getStringExtra("tid"), -1);
				int area = SystemUtil.parseIntOr(intent.getStringExtra("aid"), -1);
				int ctid = SystemUtil.parseIntOr(intent.getStringExtra("ctid"), -1);
				String md5 = intent.getStringExtra("md5");
				int nctid = SystemUtil.parseIntOr(intent.getStringExtra("nctid"), -1);
        String nmd5 = intent.getStringExtra("nmd5");
				if (temp >= 0 && area >= 0 && ctid >= 0)
				{
				  mPlayer.syncPlay(temp, area, ctid, md5, nctid, nmd5);
				}
			}else if (action.equals("com.telridex.kirinsignage.ACT_SYNC_PROGRESS"))
			{
        if (mPlayer == null || mPlayer.getContentKey() == null) return;
        String monitorId = intent.getStringExtra("monitor");
        if (!mPlayer.getContentKey().equals(monitorId)) return;
        int temp = SystemUtil.parseIntOr(intent.getStringExtra("tid"), -1);
        int area = SystemUtil.parseIntOr(intent.getStringExtra("aid"), -1);
        int ctid = SystemUtil.parseIntOr(intent.getStringExtra("ctid"), -1);
        int progress = SystemUtil.parseIntOr(intent.getStringExtra("progress"), -1);
        // recvStamp defaults to 0 when absent and is passed to syncProgress unchanged; a progress
        // of -1 means the extra was missing or unparsable, and the update is dropped.
        long recvStamp = intent.getLongExtra("recvStamp", 0);
        String md5 = intent.getStringExtra("md5");
        long now = System.currentTimeMillis();
        AppLog.logForClass(MainActivity.class, "onReceive...ACT_SYNC_PROGRESS...stamp="+now + ",progress="+progress+",md5="+md5);
        if (temp >= 0 && area >= 0 && ctid >= 0 && progress != -1)
        {
          mPlayer.syncProgress(temp, area, ctid, md5, progress, recvStamp);
        }
			}else if (action.equals("com.telridex.kirinsignage.ACT_SYNC_START_VIDEO"))
			{
        if (mPlayer == null || mPlayer.getContentKey() == null) return;
        String monitorId = intent.getStringExtra("monitor");
        int aid = SystemUtil.parseIntOr(intent.getStringExtra("aid"), -1);
        int ctid = SystemUtil.parseIntOr(intent.getStringExtra("ctid"), -1);
        String md5 = intent.getStringExtra("md5");
        if (aid >= 0 && ctid >= 0)
        {
          // Here the monitor check comes after the id check, so an action with bad ids is dropped
          // whatever its monitor.
          if (!mPlayer.getContentKey().equals(monitorId)) return;
          mPlayer.syncStartVideo(aid, ctid, md5);
        }
      }else if (action.equals("com.telridex.kirinsignage.ACT_STOP_PLAY"))
			{
				if (mPlayer == null || mPlayer.getContentKey() == null) return;
        String monitorId = intent.getStringExtra("monitor");
        // Unlike ACT_SYNC_PAUSE, a missing or empty monitor stops this screen too; only a
        // non-empty value that differs from the key is ignored.
        if (monitorId != null && !monitorId.isEmpty() && !mPlayer.getContentKey().equals(monitorId)) return;
        mPlayer.pausePlayback(false);
      }else if (action.equals("com.telridex.kirinsignage.ACT_SYNC_PAUSE"))
			{
        if (mPlayer == null || mPlayer.getContentKey() == null) return;
        String monitorId = intent.getStringExtra("monitor");
        if (!mPlayer.getContentKey().equals(monitorId)) return;
				mPlayer.pausePlayback(false);
			}else if (action.equals("com.telridex.kirinsignage.ACT_SYNC_RESUME"))
			{
        if (mPlayer == null || mPlayer.getContentKey() == null) return;
        String monitorId = intent.getStringExtra("monitor");
        if (!mPlayer.getContentKey().equals(monitorId)) return;
				mPlayer.resumePlayer(false);
			}else if (action.equals("com.telridex.kirinsignage.ACT_ATTENDANCE"))
			{
				intent.getStringExtra("cardid");
			}else if (action.equals("com.telridex.kirinsignage.ACT_WIDGET_ONCLICK"))
			{
				String strctid = intent.getStringExtra("ctid");
				String eventName = intent.getStringExtra("event");
				String area = intent.getStringExtra("area");
				// Widget clicks pass the raw ctid string, event name and area to the player's
				// command handler.
				if (mPlayer != null)
				{
					mPlayer.handleCommand(strctid, eventName, area);
				}
			}else if (action.equals("com.telridex.kirinsignage.ACT_PLAY_CONTENT"))
			{
				int ctid = intent.getIntExtra("ctid", -1);
        String md5 = intent.getStringExtra("md5");
				// Content is played only for a non-negative ctid; md5 may be null.
				if (mPlayer != null && ctid >= 0)
				{
          mPlayer.playContentByCtid(ctid, md5);
				}
			}else if (action.equals("com.telridex.kirinsignage.ACT_NOT_ANY_DATA_FOR_PLAY"))
			{
				showWelcomeUI();
			}else if (action.equals("com.telridex.kirinsignage.ACT_INIT_DATA_FINISH"))
			{
        // The list is filled before the adapter is built, so initCodListData wraps the loaded
        // data.
        loadCodList();
        initCodListData();
      }else if (action.equals("com.telridex.kirinsignage.ACT_SET_CONFIG"))
      {
        String name = intent.getStringExtra("name");
        // Only HideMenuButton, CheckPlayer and AutoCheckAndRun change any checkbox; other names
        // only arm the 200 ms guard flag.
        updateUIwithConfigChanged(name);
      }else if (action.equals("com.telridex.kirinsignage.ACT_PAUSE_PLAY_URGENTLY"))
			{
				stopPlayUrgently();
			}else if (action.equals("com.telridex.kirinsignage.ACT_RESUME_PLAY_URGENTLY"))
			{
				resumePlayUrgently();
			}else if (action.equals("com.telridex.kirinsignage.ACT_NOTICE_DATAREADY"))
			{
				int nid = intent.getIntExtra("nid", -1);
				// Notice ids must be positive; the -1 default and 0 are ignored.
				if (nid > 0)
				{
					showNoticeHintUI(nid);
				}
			}else if (action.equals("com.telridex.kirinsignage.ACT_PLAY_MARK_CONTENT"))
			{
				String mark = intent.getStringExtra("mark");
				String scr = intent.getStringExtra("scr");
				if (mark != null && !mark.isEmpty())
				{
				  // Marks aimed at screen "B" are ignored here, since this activity's player was
				  // built with key "A".
				  if ("B".equals(scr))
          {
           return;
          }
					// Any pending mark or next-content request is cancelled, so only the latest
					// request runs.
					handler.removeMessages(what_play_mark);
					handler.removeMessages(what_play_normal);
					// The delay is in milliseconds; 0 or a missing extra plays at once.
					int wait = intent.getIntExtra("delay", 0);
					if (wait > 0)
					{
						Message msg = handler.obtainMessage(what_play_mark, mark);
						handler.sendMessageDelayed(msg, wait);
					}else{
						mPlayer.playContentByTitle(mark);
					}
				}
			}else if (action.equals("com.telridex.kirinsignage.ACT_PLAY_NEXT_CONTENT"))
			{
				// A non-empty "scr" extra must match the content key; an empty or missing one
				// applies to this screen.
				if (mPlayer == null || mPlayer.getContentKey() == null) return;
				String scr = intent.getStringExtra("scr");
        if (scr != null && !scr.isEmpty())
        {
          if (!mPlayer.getContentKey().equals(scr)) return;
        }
				handler.removeMessages(what_play_mark);
				handler.removeMessages(what_play_normal);
				int wait = intent.getIntExtra("delay", 0);
				if (wait > 0)
				{
					// The delay is in milliseconds and replaces any earlier pending request
					// cancelled above.
					handler.sendEmptyMessageDelayed(what_play_normal, wait);
				}else{
					if (mPlayer != null)
					{
						mPlayer.playNextContent();
					}
				}
			}else if (action.equals("com.telridex.kirinsignage.ACT_PLAY_PREV_CONTENT"))
			{
			  if (mPlayer == null || mPlayer.getContentKey() == null) return;
        String scr = intent.getStringExtra("scr");
        if (scr != null && !scr.isEmpty())
        {
          if (!mPlayer.getContentKey().equals(scr)) return;
        }
				if (mPlayer != null)
				{
					mPlayer.playPreviousContent();
				}
			}else if (action.equals("com.telridex.kirinsignage.ACT_PLAY_BACK_CONTENT"))
      {
        if (mPlayer == null || mPlayer.getContentKey() == null) return;
        String scr = intent.getStringExtra("scr");
        if (scr != null && !scr.isEmpty())
        {
          if (!mPlayer.getContentKey().equals(scr)) return;
        }
        if (mPlayer != null)
        {
          // Steps back through the play history rather than the playlist order.
          mPlayer.playPreviousFromHistory();
        }
      }else if (action.equals("com.telridex.kirinsignage.ACT_UPDATE_DOWNLOAD_UI"))
			{
				String url = intent.getStringExtra("url");
				int state = intent.getIntExtra("state", -1);
        long total = intent.getLongExtra("total", -1);
        long downloaded = intent.getLongExtra("received", -1);
        int speed = intent.getIntExtra("speed", -1);
				// Updates without a state extra are dropped; updateDownloadUI turns the state code
				// into text.
				if (state >= 0)
				{
					updateDownloadUI(url, state, total, downloaded, speed);
				}
			}else if (action.equals("com.telridex.kirinsignage.ACT_WEBVIEW_EXEC_JS"))
      {
        if (mPlayer != null)
        {
          String area = intent.getStringExtra("area");
          // viewId arrives as a string and falls back to 0; the script runs only in the named
          // area's web page.
          int pageId = SystemUtil.parseIntOr(intent.getStringExtra("viewId"), 0);
          String jsCode = intent.getStringExtra("js");
          if (jsCode != null && !jsCode.isEmpty())
          {
            mPlayer.execAreaWebJs(jsCode, area, pageId);
          }
        }
      }else if (action.equals("com.telridex.kirinsignage.ACT_WIDGET_EXEC_JS"))
      {
        if (mPlayer != null)
        {
          String jsCode = intent.getStringExtra("js");
          if (jsCode != null && !jsCode.isEmpty())
          {
            mPlayer.execAllWebJs(jsCode);
          }
        }
      }else if (action.equals("com.telridex.kirinsignage.ACT_RWIDGET_EXEC_JS"))
      {
        if (mPlayer != null)
        {
          String jsCode = intent.getStringExtra("js");
          if (jsCode != null && !jsCode.isEmpty())
          {
            mPlayer.execRoamWebJs(jsCode);
          }
        }
      }else if (action.equals("com.telridex.kirinsignage.ACT_SHOW_ALARM"))
      {
        if (mPlayer != null)
        {
          String msgText = intent.getStringExtra("text");
          String area = intent.getStringExtra("area");
          // A missing play length arrives as -1 and is passed on unchanged; empty alarm text is
          // ignored.
          int plong = intent.getIntExtra("plong", -1);
          if (msgText != null && !msgText.isEmpty())
          {
            mPlayer.playAlarm(msgText, area, plong);
          }
        }
      }
      else if (action.equals("com.telridex.kirinsignage.ACT_RESTORE_PLAY"))
			{
         if (mPlayer == null || mPlayer.getContentKey() == null) return;
         String monitorId = intent.getStringExtra("monitor");
         // As with the play-navigation actions, an empty monitor applies to this screen and only a
         // different non-empty value is ignored.
         if (monitorId != null && !monitorId.isEmpty())
         {
           if (!mPlayer.getContentKey().equals(monitorId)) return;
         }
        mPlayer.resume();
      }else if (action.equals("com.telridex.kirinsignage.ACT_GY_PLAY_NEAR"))
      {
        if (mPlayer != null)
        {
          GyPlayController.playNear(mPlayer);
        }
      }else if (action.equals("com.telridex.kirinsignage.ACT_GY_PLAY_AWAY"))
      {
        if (mPlayer != null)
        {
          GyPlayController.scheduleAwayPlay(mPlayer);
        }
      }else if (action.equals("com.telridex.kirinsignage.ACT_HIDE_MENU_CHECKING"))
			{
        checkHasSetting();
      }else if (action.equals("com.telridex.kirinsignage.ACT_TEMPE_ONDATA"))
      {
        TempeData td = (TempeData)intent.getSerializableExtra("data");
        if (td != null)
        {
          // The view hides itself through what_hide_tempe_data on this handler, so the temperature
          // overlay is removed on the main thread.
          TempeView.showTempeView(getWindow(), td, handler, what_hide_tempe_data);
        }
      }else if (action.equals("com.telridex.kirinsignage.ACT_LFA_CHECK")){
        if (mPlayer != null)
        {
          // A missing "down" extra counts as pressed.
          boolean down = intent.getBooleanExtra("down", true);
          LfaCheck.notifyLfaState(down, mPlayer.getPlayingContent());
        }
      }else if ("com.telridex.kirinsignage.ACT_HWA_CHECK".equals(action))
      {
        HardwareAccelUtil.updateHwaLayout(getWindow());
      }else if ("com.telridex.kirinsignage.ACT_APP_FINISH".equals(action)){
        // ACT_APP_FINISH and ACT_STOP_MAINPLAY both end the activity through appFinish, which
        // first reports a normal exit.
        appFinish();
      }else if ("com.telridex.kirinsignage.ACT_GO_BLACKLY".equals(action))
      {
        if (mPlayer != null) mPlayer.playBlackly();
      }else if ("com.telridex.kirinsignage.ACT_RESUME_BLACKLY".equals(action))
      {
        if (mPlayer != null) mPlayer.resumeMarquee();
      }else if ("com.telridex.kirinsignage.ACT_TO_FULLSCREEN".equals(action))
      {
        if (mPlayer != null) mPlayer.expandToFullscreen();
      }else if ("com.telridex.kirinsignage.ACT_TO_CORNER".equals(action))
      {
        if (mPlayer != null) mPlayer.shrinkToCorner();
      }else if ("com.telridex.kirinsignage.ACT_FORCE_RELOAD_PAGE".equals(action))
      {
        if (mPlayer != null) mPlayer.resumePlayback();
      }else if ("com.telridex.kirinsignage.ACT_JS_CALLBACK_IN_AREA".equals(action))
      {
        if (mPlayer != null)
        {
          String callback = intent.getStringExtra("callback");
          String area = intent.getStringExtra("area");
          int viewid = intent.getIntExtra("viewId", 0);
          String arg = intent.getStringExtra("data");
          // Both the callback name and the area must be non-empty; viewId defaults to 0.
          if (callback != null && !callback.isEmpty() && area != null && !area.isEmpty())
          {
            mPlayer.execAreaWebCallback(callback, area, viewid, arg);
          }
        }
      }else if ("com.telridex.kirinsignage.ACT_PLAY_FILE".equals(action))
      {
        String temp = intent.getStringExtra("temp");
        String area = intent.getStringExtra("area");
        String file = intent.getStringExtra("file");
        String area2 = intent.getStringExtra("area2");
        String file2 = intent.getStringExtra("file2");
        String area3 = intent.getStringExtra("area3");
        String file3 = intent.getStringExtra("file3");
        String area4 = intent.getStringExtra("area4");
        String file4 = intent.getStringExtra("file4");
        // Play length defaults to 15 when the sender gives none.
        int plong = intent.getIntExtra("plong", 15);
        AppLog.logForClass(MyActivityLocalReceiver.class, "ACT_PLAY_FILE...temp="+temp+",plong="+plong+",area="+area+",file="+file+",area2="+area2+",file2="+file2+",area3="+area3+",file3="+file3+",area4="+area4+",file4="+file4);
        if (mPlayer != null)
        {
          // Each of the four area and file pairs is checked and played on its own, so one missing
          // file does not block the others; all of them share the same template and play length.
          if (area != null && !area.isEmpty() && file != null && new File(file).exists())
          {
            mPlayer.playFile(file, temp, area, plong);
          }
          if (area2 != null && !area2.isEmpty() && file2 != null && new File(file2).exists())
          {
            mPlayer.playFile(file2, temp, area2, plong);
          }
          if (area3 != null && !area3.isEmpty() && file3 != null && new File(file3).exists())
          {
            mPlayer.playFile(file3, temp, area3, plong);
          }
          if (area4 != null && !area4.isEmpty() && file4 != null && new File(file4).exists())
          {
            mPlayer.playFile(file4, temp, area4, plong);
          }
        }
      }
      else if ("com.telridex.kirinsignage.ACT_STOP_MAINPLAY".equals(action))
      {
        appFinish();
      }
		}
	}
  
  /**
   * Runs the base license check first, then refreshes every view that shows license-dependent
   * state.
   */
  @Override
  protected void checkDek()
  {
    super.checkDek();
    updateStatusUI();
    updateNetStateUI();
    updateWelcomeInfo();
    if (mPlayer != null)
    {
      mPlayer.updateTestOnlyLabel();
    }
  }
  
	@SuppressLint("SimpleDateFormat")
  private void CopyContentData(final String rootdir)
	{
    // After onDestroy the handler is null; the import is skipped because its completion message
    // could not be delivered.
    if (handler == null) return;
		showProgress(getString(R.string.startcopy));
		File fxml = new File(rootdir + "/ContentDir/");
		if (!fxml.exists())
		  fxml = new File(rootdir + "/CopyPlayDir/");
    final String srcdir = fxml.getAbsolutePath();
		final long usedSpace = StorageUtils2.getFileSize(fxml);
		final long sdsize = StorageUtils2.getAvailableSize(AppSettings.getBaseDir());
		
		// For example, 1.2 GB to copy with 1.0 GB free fails this test, and the toast shows the
		// 0.2 GB shortfall, formatted by Formatter.
		if (sdsize >= usedSpace)
		{
			new Thread(new Runnable()
			{
				public void run()
				{
					// The import runs on a worker thread so the UI thread is not blocked during a
					// large copy.
					ContentManager.clearCache(srcdir, false);
					ToastUtils.showToastMessage("Copy ContentDir finish.");
					// hideProgress touches views, so it is sent back to the UI thread.
					runOnUiThread(new Runnable()
					{
						public void run()
						{
							hideProgress();
						}
					});
					// handler is read again here because the activity may have been destroyed
					// while the copy ran.
					if (handler != null)handler.sendEmptyMessageDelayed(DATA_FILES_READY, 100);
				}
			}).start();
		}else{
		  runOnUiThread(new Runnable() {
        public void run()
        {
  				ToastUtils.showToast(MainActivity.this,
  						getString(R.string.copyCancelCodeNotEnough)+"(" + Formatter.formatFileSize(MainActivity.this, usedSpace - sdsize) + ")");
  				hideProgress();
        }
      });
		}
	}

  @SuppressLint("SimpleDateFormat")
  private void CopyGwidgetData(final String rootdir)
  {
    if (handler == null) return;
    showProgress(getString(R.string.startcopy));
    File scrGwidgetDir = new File(rootdir + "/GwidgetDir/");
    final long usedSpace = StorageUtils2.getFileSize(scrGwidgetDir);
    final long sdsize = StorageUtils2.getAvailableSize(AppSettings.getBaseDir());
    
    if (sdsize >= usedSpace)
    {
      new Thread(new Runnable()
      {
        public void run()
        {
          GWidgetStore.importFromDir(rootdir + "/GwidgetDir/");
          ToastUtils.showToastMessage("Copy GwidgetDir finish.");
          runOnUiThread(new Runnable()
          {
            public void run()
            {
              hideProgress();
            }
          });
          if (handler != null)handler.sendEmptyMessageDelayed(DATA_FILES_READY, 100);
        }
      }).start();
    }else{
      runOnUiThread(new Runnable() {
        public void run()
        {
          ToastUtils.showToast(MainActivity.this,
              getString(R.string.copyCancelCodeNotEnough)+"(" + Formatter.formatFileSize(MainActivity.this, usedSpace - sdsize) + ")");
          hideProgress();
        }
      });
    }
  }

  /**
   * Copies the help folder on a worker thread, with no space check and no progress view.
   */
  private void CopyHelpFiles(final String rootdir)
  {
    new Thread(new Runnable()
    {
      public void run()
      {
        String srcdir = rootdir + "/" + "KHelp/";
        String dstdir = com.telridex.kirinsignage.AppSettings.getHelpPath();
        FileUtil.copyDirectory(srcdir, dstdir);
        ToastUtils.showToastMessage("Copy KHelp finish.");
      }
    }).start();
  }

  @SuppressLint("SimpleDateFormat")
  private void CopyRwidgetData(final String rootdir)
  {
    if (handler == null) return;
    showProgress(getString(R.string.startcopy));
    File scrdir = new File(rootdir + "/RwidgetDir/");
    final long usedSpace = StorageUtils2.getFileSize(scrdir);
    final long sdsize = StorageUtils2.getAvailableSize(AppSettings.getBaseDir());
    
    if (sdsize >= usedSpace)
    {
      new Thread(new Runnable()
      {
        public void run()
        {
          RWidgetStore.importFromDir(rootdir + "/RwidgetDir/");
          ToastUtils.showToastMessage("Copy RwidgetDir finish.");
          runOnUiThread(new Runnable()
          {
            public void run()
            {
              hideProgress();
            }
          });
          if (handler != null)handler.sendEmptyMessageDelayed(DATA_FILES_READY, 100);
        }
      }).start();
    }else{
      runOnUiThread(new Runnable() {
        public void run()
        {
          ToastUtils.showToast(MainActivity.this,
              getString(R.string.copyCancelCodeNotEnough)+"(" + Formatter.formatFileSize(MainActivity.this, usedSpace - sdsize) + ")");
          hideProgress();
        }
      });
    }
  }

  /**
   * Imports TemplateDir on a worker thread with no space check, then restarts playback like the
   * other imports.
   */
  private void CopyTemplateData(final String rootdir)
  {
    new Thread(new Runnable()
    {
      public void run()
      {
        TemplateManager.importFromDir(rootdir + "/TemplateDir/");
        ToastUtils.showToastMessage("Copy TemplateDir finish.");
        runOnUiThread(new Runnable()
        {
          public void run()
          {
            hideProgress();
          }
        });
        if (handler != null)
          handler.sendEmptyMessageDelayed(DATA_FILES_READY, 100);
      }
    }).start();
  }
  
  /**
   * The guarder is told the exit is normal before finish(); the flag also makes onPause repeat
   * that notice.
   */
  private void appFinish()
  {
    BroadcastHelper.sendGuarderAction("com.telridex.kirinsignage.ACT_PLAYER_NORMAL_EXIT");
    appFinishNormally = true;
    finish();
  }

  /**
   * The list may open only when it is hidden, the admin menu is hidden, the keypad is hidden, and
   * the hidden menu button does not hold focus.
   */
  private boolean canShowCodList()
	{
		if (hlvCodList != null && hlvCodList.getVisibility() != View.VISIBLE)
		{
		  // The tag holds the boolean set by checkHasSetting.
		  if (textViewHideSetting != null && (Boolean)textViewHideSetting.getTag()
		      && textViewHideSetting.isFocused())
      {
        return false;
      }
			if (layoutButtonBar != null && layoutButtonBar.getVisibility() == View.VISIBLE)
      {
        return false;
      }
			return passwdLayout == null || passwdLayout.getVisibility() != View.VISIBLE;
		}
    AppLog.logForClass(getClass(), "canShowCodList...false...4");
		return false;
	}

  /**
   * Runs callback with null at once when no admin password is set; otherwise it opens the keypad
   * and runs callback only after a matching entry.
   */
  private void checkAdminPasswd(final BitmapCallback callback)
  {
	  if (passwdLayout == null) return;
		String passwd = AppSettings.getAdminPassword();
		if (passwd != null && !passwd.isEmpty())
		{
			showPasswdLayout();
			
			passwdLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v)
				{
					hidePasswdLayout();
				}
			});
			
			DialogHelper.showPasswordKeypad(MainActivity.this, passwdLayout, new BitmapCallback() {
				@Override
				public void onResult(Object obj)
				{
				  hidePasswdLayout();
					String inputpwd = (String)obj;
					// Entries shorter than 4 or longer than 12 characters, such as "123", get the
					// length hint and are never compared with the stored password.
					if (inputpwd == null || inputpwd.isEmpty() || inputpwd.length() < 4 || inputpwd.length() > 12)
					{
						ToastUtils.showToast(MainActivity.this, getResources().getText(R.string.passwdlengthhint));
					}else{
						if (inputpwd.equals(AppSettings.getAdminPassword()))
						{
							if (callback != null) callback.onResult(null);
						}else{
							ToastUtils.showToast(MainActivity.this, getResources().getText(R.string.passwdnotmatch));
						}
					}
				}
			});
			// The keypad closes itself after 20 seconds; the earlier timer is removed first so
			// repeated opens keep a single deadline.
			handler.removeCallbacks(rbCloseInputDlg);
			handler.postDelayed(rbCloseInputDlg, 20000);
		}else{
		  if (callback != null) callback.onResult(null);
		}
	}
  
  /**
   * Checks that the base data dir can be accessed; if it cannot, an error panel counts down 30
   * seconds and then restarts the activity unless the hide button cancels the timer.
   */
  private void checkEnv()
  {
    final LinearLayout layoutErrorHint = (LinearLayout)findViewById(R.id.layoutErrorHint);
    final TextView tv = (TextView)findViewById(R.id.textViewErrorHint);
    final TextView tvRestartHint = (TextView)findViewById(R.id.textViewRestartHint);
    ImageButton ibHide = (ImageButton)findViewById(R.id.imageButtonErrorHintHide);
    if (layoutErrorHint==null || tv==null || tvRestartHint==null || ibHide==null) return;
    ibHide.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View v)
      {
          layoutErrorHint.setVisibility(View.GONE);
          if (restartAppTimer != null)
          {
            restartAppTimer.cancel();
          }
      }
    });
    String dataPath = AppSettings.getBaseDir();
    AppLog.logForClass(getClass(), "checkEnv...getDataPath="+dataPath);
    if (StorageUtils2.canAccessDir(dataPath))
    {
      layoutErrorHint.setVisibility(View.GONE);
      // Cancels a countdown left from an earlier failed check once the dir becomes accessible.
      if (restartAppTimer != null)
      {
        restartAppTimer.cancel();
      }
    }else{
      tv.setText(R.string.error_extsd_cannot_write);
      tvRestartHint.setText(R.string.error_extsd_cannot_write);
      layoutErrorHint.setVisibility(View.VISIBLE);
      restartAppTimer = new CountDownTimer(30000, 1000) {

        @Override
        public void onFinish()
        {
          SysControlUtils.restartActivity(100);
        }

        @Override
        public void onTick(long millisUntilFinished)
        {
          // Shows whole seconds left, for example 29999 ms gives 29.
          tvRestartHint.setText( millisUntilFinished / 1000 + getString(R.string.restartapp));
        }
      };
      restartAppTimer.start();
    }
  }
  
  private CountDownTimer restartAppTimer;

  /**
   * Stores the hidden-menu flag in the view's tag; when hidden the button is transparent and not
   * focusable, and its click handler opens nothing.
   */
  private void checkHasSetting()
	{
		if (textViewHideSetting == null)
    {
      return;
    }
		textViewHideSetting.setTag(AppSettings.isMenuButtonHidden());
		if (AppSettings.isMenuButtonHidden())
		{
			textViewHideSetting.setBackgroundColor(0);
			textViewHideSetting.setFocusable(false);
		}else{		
			textViewHideSetting.setBackgroundResource(R.drawable.btn_menu);
			textViewHideSetting.setFocusable(true);
		}
	}

  /**
   * Counters reset together, as on ENTER, on every key release and on the delayed
   * what_clean_count.
   */
  private void cleanKeyCount()
	{
		up_count = down_count = left_count = 0;
	}

  /**
   * Assumes mPlayer is set; it plays the item, shows "pause" on the play button, refocuses the
   * list, and restarts both the seekbar ticks and the auto-hide timer.
   */
  private void codPlayContent(ContentInfo ci)
  {
    mPlayer.playContent(ci);
    buttonPlay.setText(getString(R.string.pause));
    setCodListCurrFocus();
    resetUpdateSeekBarTimer();
    resetHideCodListTimer();
  }

  private String KeypadActions;
  /**
   * The KeypadActions setting is a comma list of "type:code" entries. An LFA entry matching
   * keyCode sends the down or up state, and an A1 entry gathers typed characters on key down.
   * ENTER then broadcasts the collected card id. Returns true only when the key was consumed.
   */
  private boolean doKeypadActionIf(int keyCode, int keyAction)
  {
		KeypadActions = AppSettings.readSetting("KeypadActions", "", "");
		if (KeypadActions.isEmpty()) return false;
    // The -1 limit keeps empty entries; an entry without a colon gives a null code.
    String[] items = KeypadActions.split(",", -1);
    if (items != null && items.length > 0)
    {
      for (String keyInfo : items)
      {
        String[] keys = keyInfo.split(":", -1);
        if (keys.length < 1) continue;
        String keyType = keys[0];
        String ks = (keys.length >= 2)?keys[1]:null;
        if ("LFA".equalsIgnoreCase(keyType))
        {
          // A missing code parses as 0.
          if (keyCode == SystemUtil.parseIntOr(ks, 0))
          {
            LfaCheck.sendLfaCheck(keyAction == KeyEvent.ACTION_DOWN);
            return true;
          }
        }else if ("A1".equalsIgnoreCase(keyType)
            && keyAction == KeyEvent.ACTION_DOWN)
        {
          // key codes are turned into their ASCII characters: digits +41, letters +36
          if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9)
          {
            // For example, KEYCODE_7 is 14, and 14 + 41 = 55, the character '7'.
            curr_key_input_str += String.valueOf((char)(keyCode + 41));
          }else if (keyCode >= KeyEvent.KEYCODE_A && keyCode <= KeyEvent.KEYCODE_Z)
          {
            // For example, KEYCODE_C is 31, and 31 + 36 = 67, the character 'C'.
            curr_key_input_str += String.valueOf((char)(keyCode + 36));
          }else if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER)
          {
            AppLog.logForClass(MainActivity.class, "doKeypadActionIf...curr_key_input_str="+curr_key_input_str + ",KeypadActions=["+KeypadActions+"]");
            // The read is logged with the playing content, or null when there is no player.
            ReadCardLogger.logReadCard(curr_key_input_str, KeypadActions, (mPlayer != null)?mPlayer.getPlayingContent():null);
            Intent actionIntent = new Intent("com.telridex.kirinsignage.ACT_ATTENDANCE");
            actionIntent.putExtra("cardid", curr_key_input_str);
            BroadcastHelper.sendPackageBroadcast(actionIntent);
            // The buffer is cleared after each ENTER, so every card id stands alone.
            curr_key_input_str = "";
            return true;
          }
        }
      }
    }
    return false;
  }
  
  /**
   * Seeds the content folder from bundled assets only when that folder is empty; valid files not
   * already present are copied on a worker thread, and a content-ready broadcast starts playback
   * if any were copied.
   */
  private void doPreContentsIf()
  {
    if (FileUtil.isNonEmptyDirectory(com.telridex.kirinsignage.AppSettings.getContentPath())) return;
    new Thread(new Runnable()
    {
      
      @Override
      public void run()
      {
        boolean hasCopy = false;
        String dstdir = com.telridex.kirinsignage.AppSettings.getContentPath();
        AssetManager am = getAssets();
        try
        {
          String assetsDir = "precontents";
          String[] files = am.list(assetsDir);
          for (int i = 0; i < files.length; i++ )
          {
            if (ContentInfo.isValidFile(files[i]))
            {
              if (!new File(dstdir + files[i]).exists())
              {
                FileUtil.copyAssetFile(MainActivity.this, assetsDir + "/" + files[i], dstdir + files[i]);
                hasCopy = true;
              }
            }
          }
        }catch (IOException e)
        {
          e.printStackTrace();
        }
        // The broadcast is sent only when at least one file was copied, so a failed asset listing
        // stays silent.
        if (hasCopy)
        {
          BroadcastHelper.sendPackageAction("com.telridex.kirinsignage.ACT_CONTENT_DATAREADY");
        }
      }
    }).start();
  }

  /**
   * A null scr matches any screen; otherwise the player's content key must equal scr, and null is
   * returned when no activity or player exists.
   */
  public static ContentInfo getNowPlayData(String scr)
  {
    if (myInstant != null && myInstant.mPlayer != null)
    {
      MarkContentPlayer p = myInstant.mPlayer;
      return (scr == null || scr.equals(p.getContentKey())) ? p.getPlayingContent() : null;
    }
    return null;
  }
  
	/**
	 * Counters of key-down events since the last key release; auto-repeat of a held key sends
	 * repeated ACTION_DOWN events, which these count.
	 */
	private int up_count = 0;
	private int down_count = 0;
	private int left_count = 0;
	private String curr_key_input_str = "";
  
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) 
	{
		int keyCode = event.getKeyCode();
		int keyAction = event.getAction();
		AppLog.logForClass(MainActivity.class, "dispatchKeyEvent...keyCode="+keyCode+",event="+keyAction);
		if( event.getAction() == KeyEvent.ACTION_DOWN )
		{
			if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER)
			{
				cleanKeyCount();
			}else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN)
			{
			  // Read on release: more than 5 downs in one hold can open the content list.
			  down_count ++;
			}else if (keyCode == KeyEvent.KEYCODE_DPAD_UP)
			{
			  up_count ++;
			}else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT)
			{
				// A LEFT press keeps an open list from hiding, and schedules a counter reset 1
				// second later.
				resetHideCodListTimer();
				if (handler != null)handler.sendEmptyMessageDelayed(what_clean_count, 1000);
			  boolean bshown = (hlvCodList != null && hlvCodList.getVisibility() == View.VISIBLE);
				if (!bshown)
				{
					// While the list is hidden the scheduled reset is cancelled, so downs keep
					// adding up.
					handler.removeMessages(what_clean_count);
					left_count ++;
					// ten presses of LEFT open the admin menu
					if (left_count >= 10)
					{
						checkAdminPasswd(new BitmapCallback() {
							@Override
							public void onResult(Object obj)
							{
                setLeftMenuVisible(View.VISIBLE);
							}
						});
						return true;
					}
				}
			}else if (keyCode == KeyEvent.KEYCODE_F2){
			  return showCOD();
			}else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)
			{
			  resetHideCodListTimer();
			}
			
			// Assumes initSettingMenu has set passwdLayout; while it is shown, digits and ENTER go
			// to the keypad before any other handling.
			if (passwdLayout.getVisibility() == View.VISIBLE)
			{
				if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9)
				{
				  TextView et = (TextView)findViewById(R.id.editTextPasswd);
					if (et != null && et.getVisibility() == View.VISIBLE)
					{
						// Turns a digit key code into its ASCII digit; KEYCODE_3 is 10, and 10 +
						// 41 = 51, the character '3'.
						keyCode += 41;
						char c = (char)keyCode;
						String curstr = et.getText() + String.valueOf(c);
						et.setText(curstr);
						return true;
					}
				}else if ((keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER))
				{
				  TextView editText = (TextView)findViewById(R.id.editTextPasswd);
          if (editText != null && editText.getVisibility() == View.VISIBLE)
          {
            if (editText.isFocused())
            {
              TextView okbutton = (TextView)findViewById(R.id.buttonOk);
              if (okbutton != null && okbutton.getVisibility() == View.VISIBLE)
              {
                // ENTER on the focused password field acts as the OK button.
                okbutton.callOnClick();
                return true;
              }
            }
          }
				}
			}
		}else if( event.getAction() == KeyEvent.ACTION_UP )
		{
      // The count is read before the reset, because cleanKeyCount clears it too.
      int down_key_count = down_count;
      cleanKeyCount();
			if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN)
			{
        boolean bcscl = canShowCodList();
        AppLog.logForClass(getClass(), "dispatchKeyEvent...KEYCODE_DPAD_DOWN...down_count="+down_key_count+",cscl="+bcscl);
        // More than 5 DOWN events before release, that is a held key, opens the list when
        // canShowCodList allows it.
        if (down_key_count > 5 && bcscl)
			  if (setCodListVisible(View.VISIBLE))
		    return true;
			}
		}
		// Reached for keys not consumed above, on both down and up, so LFA entries see both edges.
		if (doKeypadActionIf(keyCode, event.getAction())) return true;
		return super.dispatchKeyEvent(event);
	}
  
  /**
   * Every touch resets the screensaver timer; an unconsumed touch-down toggles the content list
   * when the TapCOD setting is "1".
   */
  @Override
  public boolean dispatchTouchEvent(MotionEvent ev)
  {
    int action = ev.getAction();
    if (action == MotionEvent.ACTION_DOWN
        || action == MotionEvent.ACTION_UP
        || action == MotionEvent.ACTION_MOVE
        || action == MotionEvent.ACTION_OUTSIDE)
    {
      if (mPlayer.hasScreenSaver())
      {
        SsHelper.restartTimer("A");
      }
    }
    boolean result = super.dispatchTouchEvent(ev);
    if (!result)
    {
      if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_BUTTON_PRESS)
      {
        String btt = AppSettings.readSetting("TapCOD", "", "");
        if ("1".equals(btt))
        {
          return showCOD();
        }
      }
    }
    return result;
  }

  /**
   * Wraps a view intent for the file as a PDF in a chooser, with the new-task flag set.
   */
  public Intent getPdfFileIntent(File file) 
  {  
  	Intent intent = new Intent("android.intent.action.VIEW");    
  	intent.addCategory("android.intent.category.DEFAULT");    
  	intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
  	Uri uri = Uri.fromFile(file);    
    intent.setDataAndType(uri, "application/pdf");
    return Intent.createChooser(intent, "Open File");
  } 
  
  protected void hideProgress()
  {
    View layout = this.findViewById(R.id.layoutProgress);
    if (layout != null)
    {
  	  layout.setVisibility(View.GONE);
    }
  }
  
  /**
   * Undoes showPasswdLayout, making the welcome and menu buttons focusable again.
   */
  private void hidePasswdLayout()
  {
    if (passwdLayout != null)
    {
      passwdLayout.setVisibility(View.GONE);
    }
    if (textViewHideSetting != null)
    {
      textViewHideSetting.setFocusable(true);
    }
    if (buttonQuicklySetting != null)
    {
      buttonQuicklySetting.setFocusable(true);
    }
    if (buttonHowuse != null)
    {
      buttonHowuse.setFocusable(true);
    }
    if (buttonQuickContentMgr != null)
    {
      buttonQuickContentMgr.setFocusable(true);
    }
    if (buttonPrivacy != null)
    {
      buttonPrivacy.setFocusable(true);
    }
  }
  
	/**
	 * Posted for 20 seconds by checkAdminPasswd; it dismisses dlgInput when one is set and closes
	 * the keypad.
	 */
	Runnable rbCloseInputDlg = new Runnable() {
		@Override
		public void run()
		{
			if (dlgInput != null)
			{
				dlgInput.dismiss();
				dlgInput = null;
			}
			hidePasswdLayout();
		}
	};

	private AlertDialog dlgInput;

  private void hideMessage()
  {
		View txtview = findViewById(R.id.textViewMessage); 
		if (txtview != null)
		{
			txtview.setVisibility(View.GONE);
		}
  }

	/**
	 * Called on unmount; the field is cleared so a later mount starts a new dialog.
	 */
	private void hideUsbMenuDialog()
	{
		if (dialogReplaceItem != null)
		{
			dialogReplaceItem.dismiss();
		}
		dialogReplaceItem = null;
	}
	
	private void hideWelcomeUI()
  {
    LinearLayout welcomeLayout = (LinearLayout)findViewById(R.id.layoutWelcome);
    AppLog.logForClass(getClass(), "hideWelcomeUI...layoutWelcome="+welcomeLayout);
    if (welcomeLayout != null)
    {
      welcomeLayout.setVisibility(View.GONE);
    }
  }
  
  /**
   * Builds a fresh adapter over the shared mCodList; a click treats the row id as an index into
   * that list.
   */
  private void initCodListData()
  {
    if (hlvCodList == null) return;
    
    codListAdapter = new CodListAdapter(MainActivity.this, mCodList);
    hlvCodList.setAdapter(codListAdapter);
    hlvCodList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id)
      {
        ContentInfo ci = mCodList.get((int)id);
        codPlayContent(ci);
      }
    });
  }

  private void initCodUI()
  {
    // The list starts hidden; setCodListVisible also hides the play controls.
    hlvCodList = (HorizontalListView)findViewById(R.id.hlvCodList);
    setCodListVisible(View.GONE);
  }

  /**
   * Wires the prev, play and next buttons and the seekbar; playaction starts hidden and is shown
   * together with the list.
   */
  private void initPlayActionUI()
  {
    playaction = findViewById(R.id.playaction);
    playaction.setVisibility(View.GONE);
    buttonPrev = (Button)findViewById(R.id.buttonPrev);
    buttonPrev.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View v)
      {
        playPrevCod();
      }
    });
    buttonPlay = (Button)findViewById(R.id.buttonPlay);
    buttonPlay.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View v)
      {
        // Resuming restarts the seekbar loop and the hide timer; pausing stops both, so the list
        // stays open while paused.
        if (mPlayer.isPaused())
        {
          buttonPlay.setText(getString(R.string.pause));
          mPlayer.resumeFromPause();
          if (handler != null)
            handler.sendEmptyMessageDelayed(what_update_playaction_seekbar, 500);
          resetHideCodListTimer();
        }else{
          buttonPlay.setText(getString(R.string.play));
          mPlayer.pauseInPlace();
          if (handler != null){
            handler.removeMessages(what_hide_codlist);
            handler.removeMessages(what_update_playaction_seekbar);
          }
        }
      }
    });
    buttonPlay.requestFocus();
    buttonNext = (Button)findViewById(R.id.buttonNext);
    buttonNext.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View v)
      {
        playNextCod();
      }
    });
    textViewTime = (TextView)findViewById(R.id.textViewTime);
    seekBar = (SeekBar)findViewById(R.id.seekBar);
    seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
    {
      public void onStopTrackingTouch(SeekBar seekBar)
      {
      }
      
      public void onStartTrackingTouch(SeekBar seekBar)
      {
      }
      
      public void onProgressChanged(SeekBar seekBar, int progress,
          boolean fromUser)
      {
        // Only user drags seek; a positive result from seekTo is passed to resetHideCodListTimer
        // as its delay.
        if (fromUser)
        {
          long sec = mPlayer.seekTo(progress);
          if (sec  > 0)
          {
            resetHideCodListTimer(sec);
          }
        }
        // Only the time text is updated here; calling setProgress inside this callback would start
        // the callback again.
        updatePlayActionSeekUI(true);
      }
    });
  }
  
	/**
	 * Finds the root, keypad and menu views, builds the menu, and binds the hidden setting, exit,
	 * network, flip and return buttons.
	 */
	private void initSettingMenu()
	{
    rootView = (RelativeLayout)findViewById(R.id.rootView);
    FlipScreenIf(rootView);
    passwdLayout = (ViewGroup)findViewById(R.id.passwdLayout);
		
		layoutButtonBar = (RelativeLayout)findViewById(R.id.layoutButtonBar);
		loadMainMenuUI(layoutButtonBar);
		setLeftMenuVisible(View.GONE);
		textViewHideSetting = findViewById(R.id.textViewHideSetting);
		if (textViewHideSetting != null)
		{
			textViewHideSetting.setOnLongClickListener(new View.OnLongClickListener()
			{
				@Override
				public boolean onLongClick(View v)
				{
  				// A long press opens the menu even when the button is hidden, after the password
  				// check.
  				checkAdminPasswd(new BitmapCallback() {
            @Override
            public void onResult(Object obj)
            {
              setLeftMenuVisible(View.VISIBLE);
            }
          });
					return true;
				}
			});
			textViewHideSetting.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// A plain click works only when the tag is missing or false, that is when the
					// menu button is not hidden.
					Boolean has = (Boolean)textViewHideSetting.getTag();
 		            if (has == null || !has)
 		            {
      					checkAdminPasswd(new BitmapCallback() {
      						@Override
      						public void onResult(Object obj)
      						{
      							setLeftMenuVisible(View.VISIBLE);
      						}
      					});
 		            }
				}
			});
		
		}

		textViewHideExit = findViewById(R.id.textViewHideExit);
		if (textViewHideExit != null)
		{
			textViewHideExit.setOnLongClickListener(new View.OnLongClickListener()
			{
				@Override
				public boolean onLongClick(View v)
				{
					AppLog.logForClass(MainActivity.class, "textViewHideExit...onLongClick...");
					queryClose();
					return true;
				}
			});
		}

		net_state = findViewById(R.id.net_state);
		if (net_state != null)
		{
			net_state.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					// Only state 2, no network, opens Wi-Fi settings; if no activity resolves it,
					// the main Settings component is tried, and nothing happens if that fails too.
					if (netState == 2)
					{
					  Intent intent = new Intent();
						intent.setAction(Settings.ACTION_WIFI_SETTINGS);
						if (intent.resolveActivity(getPackageManager()) == null)
				    {
					    intent = new Intent();
					    intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.Settings"));
				      intent.setAction(Intent.ACTION_VIEW);
				      if (intent.resolveActivity(getPackageManager()) == null)
				      {
				        return;
				      }
				    }
						startActivity(intent);
					}
				}
			});
		}
		
		View button = findViewById(R.id.btn_flipscreen);
		if (button != null)
		{
		  // The flip button is shown only when ShowFlipScreenButton is "1".
		  String config = AppSettings.readSetting("ShowFlipScreenButton", "", "0");
		  if ("1".equals(config))
      {
        button.setVisibility(View.VISIBLE);
      }else
      {
        button.setVisibility(View.GONE);
      }
			button.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					FlipScreen(rootView);
				}
			});
		}
    View tvReturn = findViewById(R.id.textViewReturn);
    if (tvReturn != null)
    {
      tvReturn.setOnClickListener(new View.OnClickListener() {
        
        @Override
        public void onClick(View v)
        {
          appFinish();
        }
      });
      // The return button finishes through appFinish and is shown only when the back-button
      // setting is on.
      if (AppSettings.isBackButtonShown())
      {
        tvReturn.setVisibility(View.VISIBLE);
      }else{
        tvReturn.setVisibility(View.GONE);
      }
    }
	}
	
  /**
   * Fills the welcome panel and binds its buttons; showWelcomeUI calls it again after inflating a
   * new panel, so listeners attach to the new views.
   */
  private void initWelcomeUI()
  {
    TextView tv = (TextView)findViewById(R.id.textViewWelcomeDuid);
    if (tv != null){
      tv.setText(this.getString(R.string.welcomeDuid, VikSysInfo.duid()));
    }
    
    updateWelcomeInfo();
    
    this.buttonQuicklySetting = findViewById(R.id.buttonQuicklySetting);
    if (this.buttonQuicklySetting != null)
    {
      this.buttonQuicklySetting.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v)
        {
          DialogHelper.showQuicklySettingDialog(MainActivity.this, new BitmapCallback() {
            @Override
            public void onResult(Object obj) {
              updateQrCode();
            }
          });
        }
      });
    }
    this.buttonHowuse = findViewById(R.id.buttonHowuse);
    if (this.buttonHowuse != null)
    {
      this.buttonHowuse.setOnClickListener(new View.OnClickListener() {
        
        @Override
        public void onClick(View v)
        {
          HelpLauncher.showHelp(MainActivity.this);
        }
      });
    }
    this.buttonQuickContentMgr = findViewById(R.id.buttonQuickContentMgr);
    if (buttonQuickContentMgr != null)
    {
    	this.buttonQuickContentMgr.setOnClickListener(new View.OnClickListener() {
  			
    		@Override
  			public void onClick(View v)
  			{
    		  Intent intent = new Intent(getApplicationContext(), ContentMgntActivity.class);
    		  // Request code 1000 is the one onActivityResult answers.
    		  startActivityForResult(intent, 1000);	
  			}
    	});
    }
    this.buttonPrivacy = findViewById(R.id.buttonPrivacy);
    if (buttonPrivacy != null)
    {
      // The privacy button is made visible only for one OEM meta-data value; otherwise it keeps
      // its layout visibility.
      if ("IdealHub".equalsIgnoreCase(AppSettings.getMetaData(this, "Melvirex_OEM", "")))
      {
        buttonPrivacy.setVisibility(View.VISIBLE);
      }
      buttonPrivacy.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View v)
        {
          byte[] contents = FileUtil.readAssetBytes(MainActivity.this, "privacy.txt");
          if (contents != null)
          {
            DialogHelper.showPolicyDialog(MainActivity.this, getString(R.string.privacy), 
                new String(contents), AppSettings.isPrivacyAccepted(), new BitmapCallback()
            {
              @Override
              public void onResult(Object bv)
              {
                // The dialog returns the accepted state as a Boolean.
                AppSettings.setPrivacyAccepted((Boolean)bv);
              }
            });
          }
        }
      });
    }
    updateQrCode();
  }

  /**
   * Refills the same list object rather than replacing it, so an existing adapter sees the change
   * through notifyDataSetChanged.
   */
  private void loadCodList()
  { 
    if (mCodList == null)
    {
      mCodList = new ArrayList<ContentInfo>();
    }else{
      mCodList.clear();
    }
    if (mPlayer != null)
    {
      if (mPlayer.getDelegate() != null)
      {
        ArrayList<ContentInfo> syslist = mPlayer.getDelegate().getMainAreaContent();
        if (syslist != null){
          for (ContentInfo ci : syslist)
          {
            mCodList.add(ci);
          }
        }
      }
    }
    AppLog.logForClass(getClass(), "loadCodList...mCodList.size="+((mCodList != null)?mCodList.size():0));
    if (codListAdapter != null){
      codListAdapter.notifyDataSetChanged();
    }
  }
  
  /**
   * Rebuilds the admin menu inside the given group, sized to the screen; the buttons below are
   * looked up after inflation, so they exist only once this has run.
   */
  private void loadMainMenuUI(ViewGroup vview)
  {
    int layoutId = R.layout.mainmenu_keepleft;
    int width = SystemUtil.dpToPx(this, 300.0F);
    MonitorUtil util = new MonitorInfo(this);
    float screenWidth = util.getWidth();
    float screenHeight = util.getHeight();
    
    // For example, a 1920x540 screen gives 0.28125, which selects the full-width layout; a
    // 1920x1080 screen gives 0.5625, which keeps the 300 dp left panel.
    if (screenWidth > 0 && (screenHeight/screenWidth) <= 0.3125f)//12.5/40
    {
      layoutId = R.layout.mainmenu_fillfull;
      width = (int)screenWidth;
    }
    
    // The menu always takes the full screen height.
    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, (int)screenHeight);
    vview.setLayoutParams(layoutParams);
    vview.removeAllViews();
    
    LayoutInflater lif = LayoutInflater.from(this);
    lif.inflate(layoutId, vview, true);

		buttonHelp = findViewById(R.id.buttonHelp);
		buttonHelp.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				HelpLauncher.showHelp(MainActivity.this);
			}
		});
		
    buttonStatus = findViewById(R.id.buttonStatus);
    buttonStatus.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        startActivity(new Intent(MainActivity.this, StatusActivity.class));
      }
    });
    buttonCOD = findViewById(R.id.buttonCOD);
    buttonCOD.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View v)
      {
        AppLog.logForClass(MainActivity.class, "buttonPOD...onClick...");
        showCOD();
      }
    });
		buttonSysSetting = findViewById(R.id.buttonSysSetting);
		buttonSysSetting.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				showSettingActivity();
			}
		});
    buttonContentMgr = findViewById(R.id.buttonContentMgr);
  	buttonContentMgr.setOnClickListener(new View.OnClickListener() {
			
  		@Override
			public void onClick(View v)
			{
  		  Intent intent = new Intent(getApplicationContext(), ContentMgntActivity.class);
  		  startActivityForResult(intent, 1000);	
			}
  	});
		buttonRollingCaptions = findViewById(R.id.buttonRollingCaptions);
		buttonRollingCaptions.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(getApplicationContext(), RollingCaptionsActivity.class);
  			startActivity(intent);	
			}
		});
		buttonBarMenu = findViewById(R.id.buttonBarMenu);
		if (buttonBarMenu != null)
		{
			buttonBarMenu.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					AppLog.logForClass(MainActivity.class, "buttonBarMenu...onClick...");
					setLeftMenuVisible(View.GONE);
				}
			});
		}
		buttonBarExit = findViewById(R.id.buttonBarExit);
		if (buttonBarExit != null)
		{
			buttonBarExit.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					AppLog.logForClass(MainActivity.class, "buttonBarExit...onClick...");
					appFinish();
				}
			});
		}
		checkHideMenuButton = (CheckBox)findViewById(R.id.checkHideMenuButton);
    if (checkHideMenuButton != null)
    {
      checkHideMenuButton.setChecked(AppSettings.isMenuButtonHidden());
      checkHideMenuButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
      {
        
        @Override
        public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked)
        {
          // Checking needs a confirm dialog unless updateUIwithConfigChanged is changing the box,
          // when the new value is saved at once.
          if (isChecked && !bUpdateUIwithConfigChanged)
          {
            DialogHelper.showConfirmCancelDialog(MainActivity.this, getString(R.string.hidemenubutton), 
              getString(R.string.hidemenubuttonhint), new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                  AppSettings.setMenuButtonHidden(isChecked);
                  checkHasSetting();
                }
            }, new View.OnClickListener() {
              @Override
              public void onClick(View v)
              {
                // Cancel unchecks the box, which calls this listener again with false and stores
                // the cleared value.
                checkHideMenuButton.setChecked(false);
              }
            });
          }else{
            AppSettings.setMenuButtonHidden(isChecked);
            checkHasSetting();
          }
        }
      });
    }
    checkBoxBack2Exit = (CheckBox)findViewById(R.id.checkBoxBack2Exit);
    if (checkBoxBack2Exit != null)
    {
      String bb2e = AppSettings.readSetting("PressBackToExit", "", "false");
      checkBoxBack2Exit.setChecked("true".equals(bb2e)?true:false);
      checkBoxBack2Exit.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
      {
        
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
        {
          // Stored as the string "true" or "false"; checkExit reads it.
          AppSettings.writeSetting("PressBackToExit", "", checkBoxBack2Exit.isChecked()?"true":"false");
        }
      });
    }
    checkBoxAutoStart = (CheckBox)findViewById(R.id.checkBoxAutoStart);
		if (checkBoxAutoStart != null)
		{
			checkBoxAutoStart.setChecked(AppSettings.isAutoCheckAndRun());
			checkBoxAutoStart.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
			{
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
				{
					AppSettings.setAutoCheckAndRun(checkBoxAutoStart.isChecked());
				}
			});
		}

    View settingButton = findViewById(R.id.buttonBarSetting);
		if (settingButton != null)
		{
		  settingButton.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
          // Marked as a normal exit, so onPause tells the guarder not to treat the move to system
          // settings as a crash.
          appFinishNormally = true;
				  AppUtils.openSettings(MainActivity.this);
				}
			});
		}
		
		settingButton = findViewById(R.id.buttonBarPowerOF);
    if (settingButton != null)
    {
      settingButton.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View v)
        {
          // When DisableTBD is "1", only a toast appears.
          String disableTBD = AppSettings.getSettingValue("DisableTBD", "");
          if ("1".equals(disableTBD))
          {
            ToastUtils.showToastMessage("DisableTBD is true.");
          }else{
            Intent intent = new Intent(getApplicationContext(), TbdActivity.class);
            startActivity(intent);
          }
        }
      });
    }
		
    checkAutoCheckPlayer = (CheckBox)findViewById(R.id.checkAutoCheckPlayer);
    if (checkAutoCheckPlayer != null)
    {
      checkAutoCheckPlayer.setChecked(AppSettings.isCheckPlayer());
      checkAutoCheckPlayer.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
      {
        
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
        {
          // Turning the check on keeps a stored interval, or writes "120" when the stored value is
          // empty or "0"; turning it off writes "0".
          String SP_CACHED = AppSettings.getCheckPlayer();
          if (SP_CACHED == null || SP_CACHED.isEmpty() || SP_CACHED.equals("0")) SP_CACHED = "120";
          AppSettings.setCheckPlayer(checkAutoCheckPlayer.isChecked()?SP_CACHED:"0");
        }
      });
    }
		buttonStatusNet = findViewById(R.id.buttonStatusNet);
		buttonStatusServer = findViewById(R.id.buttonStatusServer);
		buttonStatusAuth = findViewById(R.id.buttonStatusAuth);
    buttonStatusSpace = findViewById(R.id.buttonStatusSpace);
	}
	
  /**
   * Every what code handled by the one handler must be distinct, including DATA_FILES_READY and
   * what_update_view_bgcolor.
   */
  private static final int what_clean_count = 2000;
  private static final int what_codlist_requestfocus = 2001;
  private static final int what_hide_codlist = 2002;
  private static final int what_hide_tempe_data = 2003;
  private static final int what_update_playaction_seekbar = 2005;
  private static final int what_play_mark = 2006;
  private static final int what_play_normal = 2007;

  /**
   * Steps forward without wrapping; for example, with 5 items and index 4 it only shows the
   * last-position hint, while index -1 moves to 0.
   */
  private void playNextCod()
  {
    if (mPlayer != null && mCodList != null && mCodList.size() > 0)
    {
      if (currCodIndex == mCodList.size() - 1)
      {
        ToastUtils.showToastRes(R.string.hint_lastposition);
        return;
      }
      currCodIndex++;
      if (currCodIndex >= mCodList.size())
      {
        currCodIndex = mCodList.size() - 1;
      }
      codPlayContent(mCodList.get(currCodIndex));
    }
  }

  /**
   * Steps back without wrapping; an index of 0 or -1 only shows the first-position hint.
   */
  private void playPrevCod()
  {
    if (mPlayer != null && mCodList != null && mCodList.size() > 0)
    {
      if (currCodIndex <= 0)
      {
        ToastUtils.showToastRes(R.string.hint_firstposition);
        return;
      }
      currCodIndex--;
      if (currCodIndex >= mCodList.size())
      {
        currCodIndex = mCodList.size() - 1;
      }
      codPlayContent(mCodList.get(currCodIndex));
    }
  }

  private void resetHideCodListTimer()
  {
    resetHideCodListTimer(-1L);
  }

  /**
   * Reschedules the list's auto-hide, and only while it is visible; with no delay given, the list
   * hides when the current item ends, never sooner than 5 seconds.
   */
  private void resetHideCodListTimer(long msec)
  {
    if (hlvCodList != null && hlvCodList.getVisibility() == View.VISIBLE)
    {
      handler.removeMessages(what_hide_codlist);
      // For example, a 30-second item with 12 seconds played gives 18000 ms; with 3 seconds left
      // the 3000 ms is raised to the 5000 ms floor.
      if (msec <= 0 && mPlayer != null)
      {
        // hide the list when the current item ends
        msec = (mPlayer.getCurrentRealPlong() - mPlayer.getElapsedSeconds()) * 1000;
      }
      if (msec <= 5000)
      {
        msec = 5000;
      }
      AppLog.logForClass(getClass(), "resetHideCodListTimer...msec=" + msec);
      if (handler != null)
      {
        handler.sendEmptyMessageDelayed(what_hide_codlist, msec);
      }
    }
  }

  /**
   * Restarts the 500 ms seekbar loop, removing any pending tick so only one loop runs.
   */
  private void resetUpdateSeekBarTimer()
  {
    if (handler != null)
    {
      handler.removeMessages(what_update_playaction_seekbar);
      handler.sendEmptyMessageDelayed(what_update_playaction_seekbar, 500);
    }
  }

  /**
   * Finds the playing item in mCodList by isSame; when nothing matches, currCodIndex keeps its
   * earlier value and that child is selected.
   */
  private void setCodListCurrFocus()
  {
    if (mPlayer != null && mCodList != null)
    {
      ContentInfo ci = mPlayer.getPlayingContent();
      for (int index = 0; index < mCodList.size(); index++)
      {
        if (ci.isSame(mCodList.get(index)))
        {
          currCodIndex = index;
          break;
        }
      }
      if (currCodIndex >= 0)
      {
        hlvCodList.selectChildByDataId(currCodIndex);
      }
    }
  }

  /**
   * Shows or hides the list together with the play controls. Returns false when the list view is
   * missing or a listed license type blocks it.
   */
  private boolean setCodListVisible(int visibility)
  {
    // The seekbar loop is stopped first, so hiding the list leaves no tick running; showing starts
    // it again below.
    handler.removeMessages(what_update_playaction_seekbar);
    if (hlvCodList == null) return false;
    if (visibility == View.VISIBLE && DekManager.matchesAnyType(new String[]{"aln", "smp"}))
    {
      ToastUtils.showToastMessage("COD:" + getString(R.string.belimitedbydektype));
      return false;
    }
    if (playaction != null)
    {
      playaction.setVisibility(visibility);
    }
    hlvCodList.setVisibility(visibility);
    if (visibility == View.VISIBLE)
    {
      updatePlayActionSeekUI(false);
      if (handler != null)
        handler.sendEmptyMessageDelayed(what_update_playaction_seekbar, 500);
      setLeftMenuVisible(View.GONE);
      if (textViewHideSetting != null)
      {
        textViewHideSetting.setVisibility(View.GONE);
      }
      if (handler != null)
      {
        // The list is reloaded 100 ms after being shown; focus is requested 500 ms later only if
        // no child has it, and the hide timer starts then.
        handler.postDelayed(new Runnable()
        {
          @Override
          public void run()
          {
            loadCodList();
            if (hlvCodList.getFocusedChild() == null)
            {
              handler.sendEmptyMessageDelayed(what_codlist_requestfocus, 500);
            }
            resetHideCodListTimer();
          }
        }, 100);
      }
    }else{
      if (textViewHideSetting != null)
      {
        textViewHideSetting.setVisibility(View.VISIBLE);
      }
    }
    return true;
  }

  /**
   * Toggles the admin menu; showing it hides the corner buttons, refreshes the status colors and
   * asks other components to hide the marquee and floating info, and hiding sends the reverse.
   */
  private void setLeftMenuVisible(int visibility)
  {
    if (layoutButtonBar == null) return;
    layoutButtonBar.setVisibility(visibility);
    if (visibility == View.VISIBLE)
    {
      // Assumes loadMainMenuUI found buttonBarMenu, so D-pad focus starts inside the menu.
      buttonBarMenu.requestFocus();
      if (textViewHideSetting != null)
      {
        textViewHideSetting.setVisibility(View.GONE);
      }
      if (textViewHideExit != null)
      {
        textViewHideExit.setVisibility(View.GONE);
      }
      updateStatusUI();
      BroadcastHelper.sendPackageAction("com.telridex.kirinsignage.ACT_MARQUEE_TEMPHIDE");
      BroadcastHelper.sendPackageAction("com.telridex.kirinsignage.ACT_HIDE_FLOATINFO");
    }else{
      BroadcastHelper.sendPackageAction("com.telridex.kirinsignage.ACT_MARQUEE_TEMPSHOW");
      if (textViewHideSetting != null)
      {
        textViewHideSetting.setVisibility(View.VISIBLE);
      }
      if (textViewHideExit != null)
      {
        textViewHideExit.setVisibility(View.VISIBLE);
      }
      BroadcastHelper.sendPackageAction("com.telridex.kirinsignage.ACT_SHOW_FLOATINFO");
    }
  }

  /**
   * Posted for 20 seconds after each download update, so the line hides when updates stop.
   */
  private Runnable hideDownloadUI = new Runnable() {
    @Override
    public void run()
    {
      TextView tv = (TextView)findViewById(R.id.textViewDownload);
      if (tv != null)
      {
        tv.setVisibility(View.GONE);
      }
    }
  };

  /**
   * Parallel to the dialog rows: entry i is the type code for row i.
   */
  private Integer[] itemsIndexs = null;
  /**
   * Set when a result from the content manager has already started playback, so the delayed
   * resumePlayer(true) in onResume is skipped; onPause clears it.
   */
  private boolean dontResumeData;

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    // Handles only the content manager's request code 1000 with RESULT_OK.
    if(requestCode == 1000 && resultCode == Activity.RESULT_OK)
    {
      final int ctid = data.getIntExtra("ctid", -1);
      final String md5 = data.getStringExtra("md5");
      final boolean changed = data.getBooleanExtra("changed", false);
      AppLog.logForClass(this.getClass(), "onActivityResult...ContentSelector...ctid="+ctid+",md5="+md5+",changed="+changed);
      
      // Both this runnable and the one posted by onResume wait 500 ms; onActivityResult runs
      // before onResume, so this one is queued first and sets dontResumeData before onResume's
      // runnable reads it.
      handler.postDelayed(new Runnable()
      {
        
        @Override
        public void run()
        {
          // Changed data reinitializes the player from the chosen item; otherwise the chosen item
          // is only played, with a toast if that fails.
          if (changed)
          {
            dontResumeData = true;
            
            mPlayer.restartInitDataWith(ctid, md5);
          }else{
            if (ctid >=0 && mPlayer.playContentByCtid(ctid, md5))
            {
              dontResumeData = true;
            }else if(ctid >= 0){
              ToastUtils.showToastMessage("Play content("+ctid+") fail!");
            }
          }
        }
      }, 500);
    }
    super.onActivityResult(requestCode, resultCode, data);
  }
  
  @Override
  public void onConfigurationChanged(Configuration newConfig)
  {
    super.onConfigurationChanged(newConfig);
    AppLog.logForClass(getClass(), "onConfigurationChanged...newConfig="+newConfig.toString());
  }

  /**
   * Creates the player, then builds the welcome, menu, list and play-control views, starts
   * services, registers the receiver and schedules delayed startup work.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    AppLog.logForClass(getClass(), "[lifecycle]onCreate...");
    super.onCreate(savedInstanceState);
    // Published before anything else, so getNowPlayData can see this activity once the player
    // exists.
    myInstant = MainActivity.this;
    setContentView(R.layout.temp_ancestor);
    // Screen key "A" is the same key the handler passes to the screensaver timer.
    mPlayer = new MarkContentPlayer(MainActivity.this, MainActivity.this.getWindow(), MainActivity.this, 
        "A");
    initWelcomeUI();
    String hide = AppSettings.readSetting("HideWelcome", "", "0");
    if ("1".equals(hide))
    {
      hideWelcomeUI();
    }
    initSettingMenu();
    initCodUI();
    initPlayActionUI();
		// The player starts 500 ms later on the handler, after onCreate has returned.
		handler.postDelayed(new Runnable()
		{
			public void run()
			{
				mPlayer.startPlayer();
			}
		}, 500);
		// Each service is started only when its running flag is false.
		if (!RuntimeState.clientRunning)
    {
      Intent serverIntent = new Intent(getApplicationContext(), MainService.class);
      serverIntent.putExtra("com.telridex.kirinsignage.ACT_START_FROM", ".MainActivity.onCreate");
      startService(serverIntent);
    }
		if (!DlderService.running)
    {
      Intent dlderIntent = new Intent(getApplicationContext(), MyDlderService.class);
      dlderIntent.putExtra("com.telridex.kirinsignage.ACT_START_FROM", ".MainActivity.onCreate");
      startService(dlderIntent);
    }
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.telridex.kirinsignage.ACT_MEDIA_MOUNTED");
		filter.addAction("com.telridex.kirinsignage.ACT_MEDIA_UNMOUNTED");
		filter.addAction("com.telridex.kirinsignage.ACT_CONTENT_DATAREADY");
		filter.addAction("com.telridex.kirinsignage.ACT_TEMPLATE_DATAREADY");
		filter.addAction("com.telridex.kirinsignage.ACT_GWIDGET_DATAREADY");
    filter.addAction("com.telridex.kirinsignage.ACT_RWIDGET_DATAREADY");
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		filter.addAction("com.telridex.kirinsignage.ACT_WEATHER_READY");
    filter.addAction("com.telridex.kirinsignage.ACT_SYNC_PLAY");
    filter.addAction("com.telridex.kirinsignage.ACT_SYNC_PAUSE");
    filter.addAction("com.telridex.kirinsignage.ACT_SYNC_RESUME");
    filter.addAction("com.telridex.kirinsignage.ACT_SYNC_PROGRESS");
    filter.addAction("com.telridex.kirinsignage.ACT_SYNC_START_VIDEO");
    filter.addAction("com.telridex.kirinsignage.ACT_ATTENDANCE");
    filter.addAction("com.telridex.kirinsignage.ACT_WIDGET_ONCLICK");
    filter.addAction("com.telridex.kirinsignage.ACT_PLAY_CONTENT");
    filter.addAction("com.telridex.kirinsignage.ACT_NOT_ANY_DATA_FOR_PLAY");
    filter.addAction("com.telridex.kirinsignage.ACT_INIT_DATA_FINISH");
    filter.addAction("com.telridex.kirinsignage.ACT_SET_CONFIG");
    filter.addAction("com.telridex.kirinsignage.ACT_PAUSE_PLAY_URGENTLY");
    filter.addAction("com.telridex.kirinsignage.ACT_RESUME_PLAY_URGENTLY");
    filter.addAction("com.telridex.kirinsignage.ACT_NOTICE_DATAREADY");
		filter.addAction("com.telridex.kirinsignage.ACT_PLAY_MARK_CONTENT");
		filter.addAction("com.telridex.kirinsignage.ACT_STOP_PLAY");
		filter.addAction("com.telridex.kirinsignage.ACT_PLAY_NEXT_CONTENT");
		filter.addAction("com.telridex.kirinsignage.ACT_PLAY_PREV_CONTENT");
    filter.addAction("com.telridex.kirinsignage.ACT_PLAY_BACK_CONTENT");
		filter.addAction("com.telridex.kirinsignage.ACT_UPDATE_DOWNLOAD_UI");
    filter.addAction("com.telridex.kirinsignage.ACT_WEBVIEW_EXEC_JS");
    filter.addAction("com.telridex.kirinsignage.ACT_WIDGET_EXEC_JS");
    filter.addAction("com.telridex.kirinsignage.ACT_RWIDGET_EXEC_JS");
    filter.addAction("com.telridex.kirinsignage.ACT_SHOW_ALARM");
    filter.addAction("com.telridex.kirinsignage.ACT_RESTORE_PLAY");
    filter.addAction("com.telridex.kirinsignage.ACT_GY_PLAY_NEAR");
    filter.addAction("com.telridex.kirinsignage.ACT_GY_PLAY_AWAY");
    filter.addAction("com.telridex.kirinsignage.ACT_HIDE_MENU_CHECKING");
    filter.addAction("com.telridex.kirinsignage.ACT_TEMPE_ONDATA");
    filter.addAction("com.telridex.kirinsignage.ACT_LFA_CHECK");
    filter.addAction("com.telridex.kirinsignage.ACT_HWA_CHECK");
    filter.addAction("com.telridex.kirinsignage.ACT_APP_FINISH");
    filter.addAction("com.telridex.kirinsignage.ACT_GO_BLACKLY");
    filter.addAction("com.telridex.kirinsignage.ACT_RESUME_BLACKLY");
    filter.addAction("com.telridex.kirinsignage.ACT_TO_FULLSCREEN");
    filter.addAction("com.telridex.kirinsignage.ACT_TO_CORNER");
    filter.addAction("com.telridex.kirinsignage.ACT_FORCE_RELOAD_PAGE");
    filter.addAction("com.telridex.kirinsignage.ACT_JS_CALLBACK_IN_AREA");
    filter.addAction("com.telridex.kirinsignage.ACT_PLAY_FILE");
    filter.addAction("com.telridex.kirinsignage.ACT_STOP_MAINPLAY");
		localReceiver = new MyActivityLocalReceiver();
		// From API 33, a receiver registered at runtime for non-system broadcasts must declare its
		// export state; ContextCompat applies the same not-exported rule on older versions.
		if (Build.VERSION.SDK_INT >= 33)
		{
		  registerReceiver(localReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		}else{
		  ContextCompat.registerReceiver(this, localReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
		}
    
    checkEnv();
		// The presentation on an external display opens after 2 seconds, and only if it is not
		// already shown.
		handler.postDelayed(new Runnable()
		{
		  @Override
		  public void run()
		  {
		    if (!ExternDisplayHelper.isPresentationShowing())
		    {
					ExternDisplayHelper.openPresentation(AppSettings.getContext());
				}
		  }
		}, 2000);
    doPreContentsIf();
    
    // With LedOnly "1", the LED activity starts after 10 seconds in place of USB autoplay.
    if ("1".equals(AppSettings.readSetting("LedOnly", "", "")))
		{
      handler.postDelayed(new Runnable() {
        
        @Override
        public void run()
        {
          Intent ledIntent = new Intent(MainActivity.this, HengwuLedActivity.class);
          startActivity(ledIntent);
        }
      }, 10000);
		}else{
      handler.postDelayed(new Runnable()
      {
        public void run()
        {
          UsbAutoPlay.autoPlayUsbDir(MainActivity.this);
        }
      }, 10000);
		}
    
		if ("IdealHub".equalsIgnoreCase(AppSettings.getMetaData(this, "Melvirex_OEM", "")))
		{
		  handler.postDelayed(new Runnable()
      {
        
        @Override
        public void run()
        {
          if (!AppSettings.isCopyrightAccepted())
          {
            byte[] contents = FileUtil.readAssetBytes(MainActivity.this, "copyright.txt");
            if (contents != null)
            {
              DialogHelper.showPolicyDialog(MainActivity.this, getString(R.string.copyright), 
                  new String(contents), AppSettings.isCopyrightAccepted(), new BitmapCallback()
              {
                @Override
                public void onResult(Object bv)
                {
                  AppSettings.setCopyrightAccepted((Boolean)bv);
                }
              });
            }
          }
        }
      }, 5000);
		}
    // NVR views are started after 10 seconds inside rootView when the NVR setting is "1".
    if ("1".equals(AppSettings.readSetting("NVR", "", "")))
    {
      handler.postDelayed(new Runnable()
      {
        @Override
        public void run()
        {
          NvrController.startNvr(MainActivity.this, (ViewGroup)findViewById(R.id.rootView));
        }
      }, 10000);
    }
  }
  
  /**
   * Stops the presentation, NVR, receiver, player and restart timer; handler is nulled last, after
   * its queue is emptied, so worker threads that read it see null and skip posting.
   */
  @Override
  public void onDestroy()
  {
    AppLog.logForClass(getClass(), "[lifecycle]onDestroy...");
    ExternDisplayHelper.dismissPresentation();
    myInstant = null;
    NvrController.stopNvr();
    if (localReceiver != null)unregisterReceiver(localReceiver);
    if (mPlayer != null) mPlayer.endPlayback();
    if (restartAppTimer != null) restartAppTimer.cancel();
    handler.removeCallbacksAndMessages(null);
    handler = null;
    super.onDestroy();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    AppLog.logForClass(getClass(), "onKeyDown...keyCode="+keyCode+",event="+event.getAction());
    if (keyCode == KeyEvent.KEYCODE_BACK)
    {
      // BACK closes the topmost layer first: the keypad, then the admin menu, then the content
      // list.
      if (passwdLayout.getVisibility() == View.VISIBLE)
      {
        hidePasswdLayout();
        return true;
      }else if (layoutButtonBar.getVisibility() == View.VISIBLE){
        setLeftMenuVisible(View.GONE);
        return true;
      }else if (hlvCodList.getVisibility() == View.VISIBLE){
        setCodListVisible(View.GONE);
        return true;
      }else{
        // With no layer open, checkExit decides; when it returns true the default back handling
        // runs.
        boolean bexit = checkExit();
        if (!bexit)
        {
          return true;
        }
      }
    }else if (keyCode == KeyEvent.KEYCODE_F12)
    {
      // F12 finishes through appFinish and still goes on to the default key handling.
      appFinish();
    }else if (keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_F11)
    {
      // MENU or F11 toggles the admin menu; opening it needs the password.
      if (layoutButtonBar != null)
      {
        if (layoutButtonBar.getVisibility() != View.VISIBLE)
        {
          checkAdminPasswd(new BitmapCallback() {
            @Override
            public void onResult(Object obj)
            {
              setLeftMenuVisible(View.VISIBLE);
            }
          });
        }else{
          setLeftMenuVisible(View.GONE);
        }
        return true;
      }
    }else if (keyCode == KeyEvent.KEYCODE_DEL)
    {
      if (passwdLayout != null && passwdLayout.getVisibility() == View.VISIBLE)
      {
        // DEL removes the last digit from the keypad entry.
        DialogHelper.deleteLastChar();
        return true;
      }
    }
    return super.onKeyDown(keyCode, event);
  }

  /**
   * Returns true only when PressBackToExit is "true" and the previous BACK came within 2 seconds;
   * for example, presses at 0 s and 1.5 s exit, while presses at 0 s and 3 s only show the hint
   * twice.
   */
  public boolean checkExit()
  {
    if ("true".equals(AppSettings.readSetting("PressBackToExit", "", "false")))
    {
      // a second BACK within 2 seconds exits
      if (System.currentTimeMillis() - exitdowntime > 2000)
      {
        exitdowntime = System.currentTimeMillis();
        ToastUtils.showToastMessage(getResources().getText(R.string.exithint));
        return false;
      }
      return true;
    }
    return false;
  }

  /**
   * Clears dontResumeData before leaving, so only a result delivered during this pause can set it
   * again.
   */
  @Override
  protected void onPause()
  {
    AppLog.logForClass(getClass(), "[lifecycle]onPause...");
    dontResumeData = false;
    // Playback pauses whenever the activity leaves the foreground; onResume restarts it.
    if (mPlayer != null) mPlayer.pausePlayback(false);
    sendBroadcast(new Intent("melvirex.vishow.action.touchevent"));
    // The property is set to "1" here and back to "0" in onResume.
    SystemProps.setSystemProperty("persist.sys.key.enable", "1");
    // The normal-exit notice is sent after an intended exit, and always on the device builds these
    // checks match.
    if (appFinishNormally 
	|| HwSystemControl.isSugarcaneBuild()
	|| DzApiProxy.isDz982Device())
    {
      BroadcastHelper.sendGuarderAction("com.telridex.kirinsignage.ACT_PLAYER_NORMAL_EXIT");
    }
    super.onPause();
  }

  @Override
  protected void onResume()
  {
    AppLog.logForClass(getClass(), "[lifecycle]onResume");
    super.onResume();
    // Cleared on every return, so only an exit started after this resume counts as normal.
    appFinishNormally = false;
		handler.postDelayed(new Runnable()
		{
			public void run()
			{
        // Resumes only when the runtime enabled flag is set; with no content, the welcome panel
        // appears unless HideWelcome is "1".
        if (RuntimeState.enabledFlag)
				{
          if (mPlayer != null && mPlayer.hasAnyContent())
          {
            if (!dontResumeData) mPlayer.resumePlayer(true);
          }else{
            String hide = AppSettings.readSetting("HideWelcome", "", "0");
            if (!"1".equals(hide))
            {
              showWelcomeUI();
            }
          }
        }
			}
		}, 500);
    // Assumes onCreate built mPlayer; the screensaver timer restarts on each return.
    if (mPlayer.hasScreenSaver())
    {
      SsHelper.restartTimer("A");
    }
    SystemProps.setSystemProperty("persist.sys.key.enable", "0");
    checkHasSetting();
    if (layoutButtonBar != null && layoutButtonBar.getVisibility() == View.VISIBLE)
    {
      updateStatusUI();
    }
  }
  
  //查询是否真的要结束了
  protected void queryClose()
  {
    // When SystemUtil.isLauncherForeground reports true, only a toast appears; otherwise the
    // password check guards appFinish.
    if (SystemUtil.isLauncherForeground(this))
    {
      ToastUtils.showToastMessage("HOME app cannot exit!");
    }else{
      checkAdminPasswd(new BitmapCallback() {
        
        @Override
        public void onResult(Object bv)
        {
          appFinish();
        }
      });
    }
  }

  /**
   * Shows the shared progress panel with a message; hideProgress hides it again.
   */
  protected void showProgress(String msg)
  {
    View layout = findViewById(R.id.layoutProgress);
    if (layout != null)
    {
      layout.setVisibility(View.VISIBLE);
    }
    TextView tv = (TextView)findViewById(R.id.progressText);
    if (tv != null)
    {
      tv.setText(msg);
    }
  }

  /**
   * Converts the color resource id to a color value before applying it.
   */
  private void setViewBackgroundColor(View view, int resid)
  {
    if (view != null)
    {
      view.setBackgroundColor(getResources().getColor(resid));
    }
  }
  
  /**
   * Toggles the content list and closes the admin menu before opening; returns true only when the
   * list changed, so key and touch callers consume the event only then.
   */
  private boolean showCOD()
  {
    if (hlvCodList != null)
    {
      if (hlvCodList.getVisibility() == View.VISIBLE)
      {
        setCodListVisible(View.GONE);
        return true;
      }else{
        setLeftMenuVisible(View.GONE);
        if (setCodListVisible(View.VISIBLE))
        {
          return true;
        }
      }
    }
    return false;
  }
  
  /**
   * Ignores a missing or invalid notice, logs it with 0, shows its title, and opens NoticeActivity
   * after a confirm step.
   */
  private void showNoticeHintUI(final int nid)
  {
    final Notice notice = Notice.load(nid);
    if (notice == null || !notice.isValid()) return;
    NoticePlayLogger.logNoticePlay(notice, 0);
    TextView tv_notice = (TextView)findViewById(R.id.textViewNotice);
    if (tv_notice != null)
    {
      tv_notice.setText(getString(R.string.newestNotice)+": "+notice.getTitle());
      tv_notice.setVisibility(View.VISIBLE);
      tv_notice.requestFocus();
      tv_notice.setOnClickListener(new View.OnClickListener() {
        
        @Override
        public void onClick(View v)
        {
          final TextView tv = (TextView)v;
          DialogHelper.showConfirmDialog(MainActivity.this, getString(R.string.prompt), 
              getString(R.string.promptOpenNotice), new View.OnClickListener()
          {
            @Override
            public void onClick(View v)
            {
              tv.setVisibility(View.GONE);
              Intent intent = new Intent(MainActivity.this, NoticeActivity.class);
              intent.putExtra("nid", nid);
              startActivity(intent);
            }
          });
        }
      });
    }
  }

  // 显示密码对话框
  private void showPasswdLayout()
  {
    // Welcome buttons lose focus so D-pad focus stays on the keypad; hidePasswdLayout restores
    // them.
    if (this.textViewHideSetting != null)
    {
      textViewHideSetting.setFocusable(false);
    }
    if (this.buttonQuicklySetting != null)
    {
      buttonQuicklySetting.setFocusable(false);
    }
    if (this.buttonHowuse != null)
    {
      buttonHowuse.setFocusable(false);
    }
    if (this.buttonQuickContentMgr != null)
    {
    	buttonQuickContentMgr.setFocusable(false);
    }
    if (this.buttonPrivacy != null)
    {
    	buttonPrivacy.setFocusable(false);
    }
    if (passwdLayout != null)
    {
      passwdLayout.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Asks other components to hide the marquee and floating info before opening settings.
   */
  private void showSettingActivity()
  {
    BroadcastHelper.sendPackageAction("com.telridex.kirinsignage.ACT_MARQUEE_TEMPHIDE");
    BroadcastHelper.sendPackageAction("com.telridex.kirinsignage.ACT_HIDE_FLOATINFO");
    Intent intent = new Intent(getApplicationContext(), SettingActivity.class);
    startActivity(intent);
  }

	/**
	 * Builds one row for each kind of folder found on the volume; the first row found is
	 * preselected and carries the "after 20 seconds" label, and if nobody answers, the dialog runs
	 * that choice after 20 seconds.
	 */
	private void showUsbMenuDialog(final String rootpath)
  {
  	if (dialogReplaceItem != null)
  	{
  	  dialogReplaceItem.dismiss();
  	}
    AppLog.logForClass(getClass(), "showReplaceItemDialog...rootpath:" + rootpath);
    if (rootpath == null || rootpath.isEmpty()) return;
    // Reset to -1, so the first folder found below claims the preselection.
    selectItemType = -1;
    final ArrayList<String> items = new ArrayList<String>();
    final ArrayList<Integer> types = new ArrayList<Integer>();
    int position = 0;
    String DisableUsbPlay = AppSettings.readSetting("DisableUsbPlay", "", "");
    // DisableUsbPlay "1" removes the autoplay, content and widget rows.
    if (!"1".equals(DisableUsbPlay) && FileUtil.isNonEmptyDirectory(rootpath+"/"+"AutoPlayDir/"))
    {
      items.add(getString(R.string.usbitem_after20secs));
      types.add(3);
      selectItemType = 3;
    }
    if (FileUtil.isNonEmptyDirectory(rootpath+"/"+"KConfig/"))
    {
      items.add(getString(R.string.update_config_from_udisk));
      types.add(8);
      if (selectItemType == -1)selectItemType = 8;
    }
    if (FileUtil.isNonEmptyDirectory(rootpath+"/"+"TemplateDir/"))
    {
      // Type and label are added as a pair, so rows and itemsIndexs stay aligned.
      types.add(102);
      if (selectItemType == -1){
        selectItemType = 102;
        items.add(getString(R.string.copyx_after20secs, "TemplateDir"));
      }else{
        items.add(getString(R.string.copyx, "TemplateDir"));
      }
    }
    if (!"1".equals(DisableUsbPlay))
    {
      // ContentDir wins over CopyPlayDir; both map to type 100, and CopyContentData chooses
      // between them the same way.
      if (FileUtil.isNonEmptyDirectory(rootpath+"/"+"ContentDir/"))
      {
        types.add(100);
        if (selectItemType == -1){
          selectItemType = 100;
          items.add(getString(R.string.copyx_after20secs, "ContentDir"));
        }else{
          items.add(getString(R.string.copyx, "ContentDir"));
        }
      }else if (FileUtil.isNonEmptyDirectory(rootpath+"/"+"CopyPlayDir/"))
      {
        types.add(100);
        if (selectItemType == -1){
          selectItemType = 100;
          items.add(getString(R.string.copyx_after20secs, "CopyPlayDir"));
        }else{
          items.add(getString(R.string.copyx, "CopyPlayDir"));
        }
      }
      if (FileUtil.isNonEmptyDirectory(rootpath+"/"+"GwidgetDir/"))
      {
        types.add(101);
        if (selectItemType == -1){
          selectItemType = 101;
          items.add(getString(R.string.copyx_after20secs, "GwidgetDir"));
        }else{
          items.add(getString(R.string.copyx, "GwidgetDir"));
        }
      }
      if (FileUtil.isNonEmptyDirectory(rootpath+"/"+"RwidgetDir/"))
      {
        types.add(103);
        if (selectItemType == -1){
          selectItemType = 103;
          items.add(getString(R.string.copyx_after20secs, "RwidgetDir"));
        }else{
          items.add(getString(R.string.copyx, "RwidgetDir"));
        }
      }
    }
    if (FileUtil.isNonEmptyDirectory(rootpath+"/"+"KHelp/"))
    {
      items.add(getString(R.string.updateHelpFile));
      types.add(9);
      if (selectItemType == -1)selectItemType = 9;
    }
    if (new File(rootpath+"/"+"NewDuid.txt").exists())
    {
      items.add(getString(R.string.buildNewDuid));
      types.add(10);
      if (selectItemType == -1)selectItemType = 10;
    }
    // With no matching folder no dialog appears, and selectItemType stays -1.
    if (items.size() <= 0) return;
    String[] itemsArray = new String[items.size()];
    itemsIndexs = new Integer[types.size()];
    for (int index = 0; index < types.size(); index++)
    {
      itemsArray[index] = items.get(index);
      itemsIndexs[index] = types.get(index);
      // For example, with only KConfig and ContentDir present, the rows are config (8) and
      // ContentDir (100), 8 is preselected at position 0, and the 20-second runnable does nothing
      // for type 8.
      if (selectItemType == types.get(index))position = index;
    }
    // runs the preselected item when nobody answers the dialog
    final Runnable rbReplaceItem = new Runnable()
		{
			@Override
			public void run()
			{
        // Only types 3, 100, 101, 102 and 103 run automatically; config import, help copy and a
        // new id need OK.
        if (dialogReplaceItem != null)
        {
          dialogReplaceItem.dismiss();
        }
        if (selectItemType == 3)
        {
          UsbAutoPlay.autoPlayUsbSubdir(MainActivity.this, rootpath);
        }else if (selectItemType == 100)
				{
          CopyContentData(rootpath);
				}else if (selectItemType == 101)
        {
          CopyGwidgetData(rootpath);
        }else if (selectItemType == 103)
        {
          CopyRwidgetData(rootpath);
        }else if (selectItemType == 102)
        {
          CopyTemplateData(rootpath);
        }
			}
		};
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setTitle(getString(R.string.usbrepleasehint));
    builder.setSingleChoiceItems(itemsArray, position, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int selected)
			{
        // A tapped row only updates selectItemType; the action runs on OK or when the timer fires.
        if (selected >= 0 && selected < itemsIndexs.length)
        {
          selectItemType = itemsIndexs[selected];
        }
        else
          selectItemType = -1;
      }
		});
    builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
				// OK removes the timed runnable, so the choice runs only once.
				handler.removeCallbacks(rbReplaceItem);
        if (selectItemType == 3)
        {
          UsbAutoPlay.autoPlayUsbSubdir(MainActivity.this, rootpath);
        }else if (selectItemType == 100)
				{
          hideMessage();
					CopyContentData(rootpath);
				}else if (selectItemType == 101)
        {
          hideMessage();
          CopyGwidgetData(rootpath);
        }else if (selectItemType == 103)
        {
          hideMessage();
          CopyRwidgetData(rootpath);
        }else if (selectItemType == 8)
        {
          SystemUtil.importConfigFromUdisk(MainActivity.this, rootpath);
        }else if (selectItemType == 102){
          hideMessage();
          CopyTemplateData(rootpath);
        }else if (selectItemType == 9){
          CopyHelpFiles(rootpath);
        }else if (selectItemType == 10){
          // A new id is built; on success the activity restarts after 1 second.
          if (Util.buildRandDuid())
          {
            ToastUtils.showToastMessage("Build a new DUID OK, restart APP.");
            SysControlUtils.restartActivity(1000);
          }else{
            ToastUtils.showToastMessage("Build a new DUID FAIL, try it again.");
          }
        }
			}
		});
    builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
				dialogReplaceItem = null;
        // The timed runnable stays queued; when it fires, selectItemType is -1 and it only
        // dismisses the dialog.
        selectItemType = -1;
			}
		});
		// Kept so that a later mount or an unmount can dismiss it.
		dialogReplaceItem = builder.create();
		dialogReplaceItem.show();
		handler.removeCallbacks(rbReplaceItem);
		handler.postDelayed(rbReplaceItem, 20000);
	}

  /**
   * Replaces everything in layoutAncestor with a new welcome panel and binds its views again.
   */
  private void showWelcomeUI()
  {
    AppLog.logForClass(getClass(), "showWelcomeUI...");
    RelativeLayout rl = (RelativeLayout)findViewById(R.id.layoutAncestor);
    if (rl == null) return;
    rl.removeAllViews();
    LayoutInflater inflater = LayoutInflater.from(this);
    LinearLayout layout = (LinearLayout)inflater.inflate(R.layout.welcome, null);
    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
    layout.setLayoutParams(lp);
    layout.setOrientation(LinearLayout.VERTICAL);
    layout.setGravity(Gravity.CENTER);
    layout.setVisibility(View.VISIBLE);
    rl.addView(layout);
    initWelcomeUI();
  }
  
  /**
   * Delegates to the player's urgent-play mode; resumePlayUrgently undoes it through
   * resumeMarqueeSilently.
   */
  private void stopPlayUrgently()
	{
		if (mPlayer != null)
		{
			mPlayer.playUrgently();
		}
	}
	private void resumePlayUrgently()
	{
		if (mPlayer != null)
		{
			mPlayer.resumeMarqueeSilently();
		}
	}

	/**
	 * State codes: 1 start, 0 downloading with speed, 2 stopped, 3 error, 4 finished; any other
	 * code leaves info empty and hides the line, and a shown line hides itself after 20 seconds
	 * without updates.
	 */
	private void updateDownloadUI(String url, int state, long contentLength,
      long downloadedLength, int speedKBps)
  {
	  if (state == -1) return;
	  TextView downloadText = (TextView)findViewById(R.id.textViewDownload);
	  if (downloadText == null) return;
	  String info = "";
	  if (state == 1)
	  {
	    info = getString(R.string.dld_start) + "\uff0c" + url;
	  }else if(state == 0){
	    info = getString(R.string.dld_downloading)
		    +", "+SystemUtil.formatFileSize(downloadedLength)
		    +"B/"+SystemUtil.formatFileSize(contentLength)+"B, "
		    +speedKBps + "KB/s, " + url;
	  }else if(state == 2){
      info = getString(R.string.dld_stop) + ", "
      +SystemUtil.formatFileSize(downloadedLength)
      +"B/"+SystemUtil.formatFileSize(contentLength)+"B, " + url;
    }else if(state == 3){
      info = getString(R.string.dld_error) + ", "
      +SystemUtil.formatFileSize(downloadedLength)
      +"B/"+SystemUtil.formatFileSize(contentLength)+"B, " + url;
    }else if(state == 4){
      info = getString(R.string.dld_finish) + ", "
      +SystemUtil.formatFileSize(downloadedLength)
      +"B/"+SystemUtil.formatFileSize(contentLength)+"B, " + url;
	  }
	  if (info.isEmpty())
	  {
  	  downloadText.setVisibility(View.GONE);
	  }else{
  	  downloadText.setVisibility(View.VISIBLE);
  	  downloadText.setText(info);
  	  handler.removeCallbacks(hideDownloadUI);
  	  handler.postDelayed(hideDownloadUI, 20000);
	  }
  }
  
  private void updateNetStateUI()
	{
    // The ShowNetState setting decides whether the offline and link-failure icons are shown.
    String musicOn = AppSettings.getSettingValue("ShowNetState", "");
    AppLog.logForClass(MainActivity.class, "Receive from ConnectivityManager.CONNECTIVITY_ACTION");
    if ( NetworkUtils2.isNetworkAvailable())
		{
      // Online and logged in shows the network-on icon and hides it after 2 seconds.
      if (AppSettings.isLoggedIn())
      {
        netState = 0;
        if (net_state != null)
        {
          net_state.setBackgroundResource(R.drawable.network_on);
          handler.postDelayed(new Runnable()
          {
            @Override
            public void run()
            {
              net_state.setVisibility(View.GONE);
            }
          }, 2000);
        }
      }else{
        netState = 1;
        if (net_state != null)
        {
          net_state.setBackgroundResource(R.drawable.network_linkfail);
          if ("1".equals(musicOn)){
            net_state.setVisibility(View.VISIBLE);
          }
        }
      }
		}else{
			netState = 2;
			if (net_state != null)
      {
        net_state.setBackgroundResource(R.drawable.network_off);
        if ("1".equals(musicOn)){
          net_state.setVisibility(View.VISIBLE);
        }
      }
		}
	}

  /**
   * Sets the seekbar range to the item's real play length and shows the remaining time; for
   * example, 3725 seconds left shows 01:02:05.
   */
  private void updatePlayActionSeekUI(boolean onlyTime)
  {
    if (mPlayer == null) return;
    seekBar.setMax(mPlayer.getCurrentRealPlong());
    int current = mPlayer.getCurrentRealPlong() - mPlayer.getElapsedSeconds();
    // Elapsed time past the play length would go negative, so it is clamped to zero.
    if (current < 0) current = 0;
    int hour = current / 3600;
    int minutes = (current - hour * 3600) / 60;
    int seconds = (current - hour * 3600 - minutes * 60);
    textViewTime.setText(String.format("%02d:%02d:%02d", hour, minutes, seconds));
    if (!onlyTime)
    {
      seekBar.setProgress(mPlayer.getElapsedSeconds());
    }
  }

  /**
   * Shows the server URL as a 600x600 QR bitmap, or hides the code and its prompt when
   * HideMyQrCode is "1".
   */
  private void updateQrCode()
  {
    final ImageView qrcodeView = (ImageView)findViewById(R.id.imageViewQR);
    final View textViewQrPrompt = (View)findViewById(R.id.textViewQrPrompt);
    //画二维码
    if (qrcodeView != null){
      if ("1".equals(AppSettings.readSetting("HideMyQrCode", "", "")))
      {
        qrcodeView.setVisibility(View.INVISIBLE);
        if (textViewQrPrompt != null) textViewQrPrompt.setVisibility(View.INVISIBLE);
      }else{
        String qr = QrCodeHelper.getServerUrl();
        qrcodeView.setImageBitmap(QrCodeHelper.createQrBitmap(qr, 600, 600));
        qrcodeView.setVisibility(View.VISIBLE);
        if (textViewQrPrompt != null) textViewQrPrompt.setVisibility(View.VISIBLE);
      }
    }
  }

  /**
   * Colors the four status buttons; network and storage are checked on worker threads, and every
   * color is applied through what_update_view_bgcolor on the main thread.
   */
  @SuppressLint("NewApi")
  private void updateStatusUI()
  {
    if (checkAutoCheckPlayer != null)checkAutoCheckPlayer.setChecked(AppSettings.isCheckPlayer());
		if (buttonStatusNet == null) return;
    // With only that license type, the network button turns gray and no network check runs.
    if (DekManager.isAlnOnly())
    {
      handler.sendMessage(handler.obtainMessage(what_update_view_bgcolor, R.color.grgray,  0, buttonStatusNet));
    }else{
			Thread thread = new Thread(new Runnable()
			{
				@Override
				public void run()
				{
  			  int colorid = R.color.red;
  			  // Connected with a successful ping gives green, connected without a ping reply gives
  			  // orange, and not connected gives red.
  			  if (NetworkUtils2.isNetworkConnected(MainActivity.this))
          {
            if (NetworkUtils2.ping(MainActivity.this, "www.microsoft.com"))
            {
              colorid = R.color.green;
            }else{
              colorid = R.color.orange;
            }
          }else{
            colorid = R.color.red;
          }
          // handler is copied to a local, because onDestroy may set the field to null between the
          // check and the send.
          Handler ha = handler;
          if (ha != null)
          {
            ha.sendMessage(ha.obtainMessage(what_update_view_bgcolor, colorid,  0, buttonStatusNet));
          }
				}
			});
      thread.start();
    }
		if (buttonStatusServer != null)
		{
		  int colorid = R.color.red;
		  if (DekManager.isAlnOnly())
      {
        colorid = R.color.grgray;
      }else if (AppSettings.getStorageIndex() > 0)
      {
        colorid = R.color.green;
      }else{
        colorid = R.color.red;
      }
      handler.sendMessage(handler.obtainMessage(what_update_view_bgcolor, colorid,  0, buttonStatusServer));
		}
		if (buttonStatusAuth != null)
  	{
		  int colorid = R.color.green;
  		DekInfo ai = DekManager.getInstance();
  		// A missing or incomplete license, or an unsupported product, gives red; expired or trial
  		// gives orange; not active gives red; otherwise green.
  		if (ai == null || ai.isIncomplete() || !ai.isSupportedProduct())
  		{
  			colorid = R.color.red;
  		}else if (!ai.isNotExpired() || ai.isTrial())
      {
        colorid = R.color.orange;
      }else if (!ai.isActive())
      {
        colorid = R.color.red;
      }else{
        colorid = R.color.green;
      }
      // 1005 is the value of what_update_view_bgcolor.
      handler.sendMessage(handler.obtainMessage(1005, colorid,  0, buttonStatusAuth));
  	}
    if (buttonStatusSpace != null)
    {
      Thread thread = new Thread(new Runnable()
      {
        @Override
        public void run()
        {
          int colorid = R.color.red;
          String sdpath = AppSettings.getBaseDir();
          if (sdpath == null || sdpath.equals(""))
          {
            colorid = R.color.red;
          }else{
            File file = new File(sdpath);
            if (file.exists())
            {
              StatFs fs = new StatFs(sdpath);
              long totalSpace = 0, aviSpace = 0;
              // The long-returning StatFs methods exist from API 18; the older path casts to long
              // before multiplying so the byte count cannot overflow an int.
              if (Build.VERSION.SDK_INT >= 18) 
              {
                  totalSpace = fs.getBlockSizeLong() * fs.getBlockCountLong();
                  aviSpace = fs.getBlockSizeLong() * fs.getAvailableBlocksLong();
              }else{
                  totalSpace = (long)fs.getBlockSize() * fs.getBlockCount();
                  aviSpace = (long)fs.getBlockSize() * fs.getAvailableBlocks();
              }
              // Sizes are turned into MB; total under 400 MB or free under 400 MB gives red, free
              // under 800 MB gives orange, and more gives green; for example, 16000 MB total with
              // 600 MB free gives orange.
              totalSpace = totalSpace/1024/1024;
              aviSpace = aviSpace/1024/1024;
              AppLog.logForClass(MainActivity.class, "SPACE...="+aviSpace+"/"+totalSpace);
              if (totalSpace >= 400)
              {
                if (aviSpace < 400)
                {
                  colorid = R.color.red;
                }else if (aviSpace < 800)
                {
                  colorid =  R.color.orange;
                }else{
                  colorid = R.color.green;
                }
              }else{
                colorid = R.color.red;
              }
            }else{
              colorid = R.color.red;
            }
          }
          Handler ha = handler;
          if (ha != null)
          {
            ha.sendMessage(ha.obtainMessage(what_update_view_bgcolor, colorid,  0, buttonStatusSpace));
          }
        }
      });
      thread.start();
    }
	}
	
	/**
	 * True for 200 ms while a config broadcast sets checkboxes, so their listeners skip the
	 * confirm dialog.
	 */
	private boolean bUpdateUIwithConfigChanged = false;
  /**
   * Syncs one checkbox with a setting changed elsewhere; the guard flag is raised before
   * setChecked, because setChecked calls the change listeners at once.
   */
  private void updateUIwithConfigChanged(String name)
  {
    bUpdateUIwithConfigChanged = true;
    if ("HideMenuButton".equals(name))
    {
      if (checkHideMenuButton != null)
      {
        checkHideMenuButton.setChecked(AppSettings.isMenuButtonHidden());
      }
      checkHasSetting();
    }else if ("CheckPlayer".equals(name))
    {
      if (checkAutoCheckPlayer != null)checkAutoCheckPlayer.setChecked(AppSettings.isCheckPlayer());
    }else if ("AutoCheckAndRun".equals(name))
    {
      if (checkBoxAutoStart != null)
      {
        checkBoxAutoStart.setChecked(AppSettings.isAutoCheckAndRun());
      }
    }
    handler.postDelayed(new Runnable() {
      
      @Override
      public void run()
      {
        bUpdateUIwithConfigChanged = false;
      }
    }, 200);
  }

  /**
   * Shows license state, custom code, device id or "not connected", and the version as name.code;
   * for example, name "2.3" and code 45 give "2.3.45".
   */
  private void updateWelcomeInfo()
  {
    TextView tv = (TextView)findViewById(R.id.textViewWelcomeInfo);
    if (tv != null)
    {
      String authInfo = getString(DekManager.isActiveOem()?R.string.authed:R.string.notauth);
      String accountInfo = (AppSettings.getDeviceId() > 0)?this.getString(R.string.devId, AppSettings.getDeviceId()):
        this.getString(R.string.notConnect);
      String versionName = VikUtilis.getVersionName(this);
      String swVerInfo = versionName +"."+ VikUtilis.getVersionCode(this);
      tv.setText(this.getString(R.string.welcomeInfo, authInfo, AppConfig.getCustomCode(), accountInfo, swVerInfo));
    }
  }

}
