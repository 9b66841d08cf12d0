/*
 * Hosts the device settings screen: a left-hand list of page titles and a right-hand frame with
 * one settings fragment per title, plus save, cancel, test and restart buttons. onCreate builds
 * the connection page first and fills the parallel title and fragment lists. It then adds every
 * fragment to the frame with all but the first hidden, and wires the list so that selecting row N
 * shows fragment N. Save asks every page to store its values, logs in again and restarts the app,
 * or offers a reboot when the screen orientation changed. Test sends the connection page's
 * credentials to the server and reports the result in a status line, and selecting the sixth row
 * five times in quick succession unlocks an extra custom-config page.
 */
package com.telridex.kirinsignage.settings;

import android.annotation.SuppressLint;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.telridex.kirinsignage.R;
import com.telridex.kissdk.AppLog;
import com.telridex.kissdk.AppSettings;
import com.telridex.kissdk.BaseActivity;
import com.telridex.kissdk.helper.DialogHelper;
import com.telridex.kissdk.intf.DeviceLogin;
import com.telridex.kissdk.sys.SysController;
import com.telridex.kissdk.utils.DateUtils;
import com.telridex.kissdk.utils.HardwareUtils;
import com.telridex.kissdk.utils.SysControlUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import melvirex.Core.Callback;
import melvirex.Crypto.Crypto;
import melvirex.Http.ErrorMessages;
import melvirex.Http.Intf.ResultCallback;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
	public static final String tag = SettingActivity.class.getSimpleName();
	/**
	 * Read and cleared when Save is pressed; when true, sorientValueIndex decides whether the
	 * reboot prompt is shown.
	 */
	public static boolean screenOrienteChangeFlag = false;
	public static int sorientValueIndex = -1;
	/**
	 * Message code that resets the hidden-page click counter.
	 */
	private final static int what_clean_count = 200;

	private ListView mListView;
	/**
	 * Titles for the list, kept in step with mFragment so that title i belongs to fragment i;
	 * changFragment relies on this match.
	 */
	private ArrayList<String> data = new ArrayList<String>();
	private MyListAdapter mAdapter;
	FrameLayout frameLayout;
	FragmentManager fm;
	FragmentTransaction transaction;
	List<BaseFragment> mFragment = new ArrayList<BaseFragment>();

	ConnectFragmrnt maFragmrnt;
	EditText editTextPasswd, editTextUserName, editTextCoid, editTextLocName, editTextIntfAddr;
	CustomFragment custFrag;
	TextView textViewTestState;

	/**
	 * Calls saveValue on every page in list order, including the custom page once it is unlocked,
	 * then triggers a login with the new settings.
	 */
	private void SaveConfig() {
		// 逐项保存各Fragment的设置项
		for (BaseFragment f : mFragment) {
			f.saveValue();
		}
		DeviceLogin.Login(false, false, null);
	}

	/**
	 * 测试当前配置的网络连接设置
	 */
	private void TestConfig() {
		// The fields are fetched again at call time instead of reusing the ones from initView. If
		// the password, user name, client id or location name field, or the status line, is
		// missing, the test does nothing.
		editTextPasswd = maFragmrnt.getEditTextPasswd();
		editTextUserName = maFragmrnt.getEditTextUserName();
		editTextCoid = maFragmrnt.getEditTextCoid();
		editTextLocName = maFragmrnt.getEditTextLocName();
		editTextIntfAddr = maFragmrnt.getEditTextIntfAddr();
		if (editTextPasswd == null || editTextUserName == null || editTextCoid == null || editTextLocName == null
				|| textViewTestState == null) {
			return;
		}
		String ipaddr = editTextIntfAddr.getText().toString().trim();
		// Full-width colons are turned into ASCII colons so that a host:port address works, and
		// the cleaned text is written back to the field.
		ipaddr = ipaddr.replaceAll("：", ":");
		editTextIntfAddr.setText(ipaddr);

		String theUrl;
		theUrl = "http://" + ipaddr + "/dintf/";

		// The password is sent encrypted with the library's reversible cipher, not as it was
		// typed.
		String encpassword = Crypto.StrReversibleEncrypt(editTextPasswd.getText().toString());
		List<Callback> params = new ArrayList<Callback>();
		params.add(new Callback("username", editTextUserName.getText().toString()));
		params.add(new Callback("password", encpassword));
		params.add(new Callback("clientid", editTextCoid.getText().toString()));
		params.add(new Callback("dek", AppSettings.loadDek()));
		try {
			params.add(new Callback("locdname", URLEncoder.encode(editTextLocName.getText().toString(), "UTF-8")));
		} catch (UnsupportedEncodingException e) {
			AppLog.printException(e);
		}
		textViewTestState.setText(getResources().getText(R.string.test_startconnect));
		textViewTestState.setVisibility(View.VISIBLE);

		DeviceLogin.DoUrl(theUrl, params, new ResultCallback() {

			@Override
			public void onResult(int retcode, Object result, Object tag) {
				// A non-zero retcode here is a request failure; the status line shows the code
				// followed by its message text.
				if (retcode != 0) {
					textViewTestState.setText(getString(R.string.test_finishnetfail).toString() + retcode + " " + ErrorMessages.getErrorMessage(retcode));
				} else {
					DeviceLogin dlogin = (DeviceLogin) result;
					// The login counts as successful only if the parsed response's own retcode is
					// 0.
					if (dlogin != null && dlogin.getRetcode() == 0) {
						textViewTestState.setText(getString(R.string.test_finishok).toString() + dlogin.getTime());
						// Unless DontSyncTime is "1", the device clock is set from the server. The
						// GMT time converted to the local zone is used when it is non-empty;
						// otherwise the plain time field is used.
						if (!"1".equals(AppSettings.readSetting("DontSyncTime", "", ""))) {

							// 在Login接口，服务器上传了本机GMT时间，这里将其转换为本机时区
							String timeLocal = dlogin.getTime();
							String timeDeviceZone = DateUtils.formatGmtToLocal(dlogin.getTimeGMT());
							if (timeDeviceZone != null && !timeDeviceZone.isEmpty()) {
								timeLocal = timeDeviceZone;
							}
							if (timeLocal != null && !timeLocal.isEmpty()) {
								SysControlUtils.setSystemDateTime(timeLocal, "");
							}
						}
					} else {
						if (dlogin != null) {
							// For example, retcode 3 with status text x is shown as "3/x"; without
							// a status only "3" is shown.
							String strRet = "" + dlogin.getRetcode();
							if (dlogin.getStatus() != null) {
								strRet = strRet + "/" + dlogin.getStatus().getS();
							}
							textViewTestState.setText(getString(R.string.test_finishfailret, strRet));
						} else {
							textViewTestState.setText(getString(R.string.test_finishfail));
						}
					}
				}
			}

			@Override
			public void onProgress(int method, int progress, Object tag) {
				textViewTestState.setText(getResources().getText(R.string.test_connecting));
			}
		});
		return;
	}

	/**
	 * Shows the fragment at the given row and hides every other one in a single transaction, which
	 * is also added to the back stack.
	 */
	private void changFragment(int positon) {
		transaction = fm.beginTransaction();
		for (int i = 0; i < mFragment.size(); i++) {
			if (i == positon) {
				transaction.show(mFragment.get(i));
			} else {
				transaction.hide(mFragment.get(i));
			}
		}

		transaction.addToBackStack(null);
		transaction.commit();
	}

	@SuppressLint("HandlerLeak")
	private final Handler handler = new Handler() {

		@Override
		public void handleMessage(Message m) {
			int what = m.what;
			if (what == what_clean_count) {// 清除点击历史记录
				click_count = 0;
			}
		}
	};

	private int click_count = 0;// 记录点击次数

	/**
	 * Counts selections of id 5, the sixth row. Each selection cancels the pending reset and
	 * schedules a new one 1000 ms later, so the count reaches 5 only if no gap between selections
	 * is longer than one second. At that point a custom page is appended to both lists, added
	 * hidden to the frame, and the list is refreshed. Once custFrag exists, the method does
	 * nothing.
	 */
	private void checkCustomConfig(long id) {
		if (custFrag == null) {
			AppLog.logForClass(SettingActivity.class, "checkCustomConfig...position=" + id);
			if (id == 5) {// 当点击第六个item条目时
				handler.removeMessages(what_clean_count);// 移除之前的消息
				click_count++;
				if (click_count >= 5) {// 满足多少次点击后再显示
					data.add((String) getText(R.string.customconfig));
					custFrag = new CustomFragment();
					mFragment.add(custFrag);
					transaction = fm.beginTransaction();
					transaction.add(R.id.frame_right, custFrag);
					transaction.hide(custFrag);

					transaction.addToBackStack(null);
					transaction.commit();
					mAdapter.notifyDataSetChanged();
				}
				// 1s后无点击事件则重置
				handler.sendEmptyMessageDelayed(what_clean_count, 1000);
			}
		}
	}

	// 填充数据
	private void initData() {
		// The device and connection pages are always added. The other four are added only when
		// DontPlayMain is not "1", so with that setting on the list has no sixth row.
		data.add((String) getText(R.string.settingdev));

		mFragment.add(new DeviceFragment());

		data.add((String) getText(R.string.settingconn));
		// maFragmrnt must already exist here, which is why initView runs before initData.
		mFragment.add(maFragmrnt);

		if (!"1".equals(AppSettings.getSettingValue("DontPlayMain", ""))) {
			data.add((String) getText(R.string.settingitem));
			mFragment.add(new PlayFragment());

            data.add((String) getText(R.string.settingsync));
            mFragment.add(new SyncFragment());

			data.add((String) getText(R.string.settingsafe));
			mFragment.add(new SafeFragment());

			data.add((String) getText(R.string.settingothers));
			mFragment.add(new OtherFragment());
		}

	}

	private void initListview() {
		if (mAdapter != null) {
			mListView.setAdapter(mAdapter);
		}

		// Clicks and D-pad selection do the same work: highlight the row, show its fragment,
		// centre the row in the list and pass the position to the hidden-page counter.
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				mAdapter.setCurPositon(position);
				mAdapter.notifyDataSetChanged();
				changFragment(position);
				// The offset (list height minus row height)/2 puts the row in the middle; for
				// example, heights of 600 and 60 give 270 pixels from the top.
				mListView.smoothScrollToPositionFromTop(position, (parent.getHeight() - view.getHeight()) / 2);
				checkCustomConfig(position);
			}
		});
		mListView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				mAdapter.setCurPositon(position);
				mAdapter.notifyDataSetChanged();
				changFragment(position);
				mListView.smoothScrollToPositionFromTop(position, (parent.getHeight() - view.getHeight()) / 2);
				checkCustomConfig(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	private void initView() {
		maFragmrnt = new ConnectFragmrnt();
		frameLayout = (FrameLayout) findViewById(R.id.frame_right);
		mListView = (ListView) findViewById(R.id.lvLeft);
		findViewById(R.id.buttonCancel).setOnClickListener(this);
		findViewById(R.id.buttonSave).setOnClickListener(this);
		findViewById(R.id.buttonTest).setOnClickListener(this);
		findViewById(R.id.buttonRestartApp).setOnClickListener(this);
		textViewTestState = (TextView) findViewById(R.id.textViewTestState);
		editTextPasswd = maFragmrnt.getEditTextPasswd();
		editTextUserName = maFragmrnt.getEditTextUserName();
		editTextCoid = maFragmrnt.getEditTextCoid();
		editTextLocName = maFragmrnt.getEditTextLocName();
		editTextIntfAddr = maFragmrnt.getEditTextIntfAddr();
	}

	private void setDefaultFragment() {
		// fm is set here and used later by changFragment and checkCustomConfig, so this must run
		// before any list interaction.
		fm = getFragmentManager();
		transaction = fm.beginTransaction();
		// Every page is added to the same frame at the start and is afterwards only shown or
		// hidden; page 0 starts visible.
		for (int i = 0; i < mFragment.size(); i++) {
			transaction.add(R.id.frame_right, mFragment.get(i));
			if (i != 0) {
				transaction.hide(mFragment.get(i));
			}
		}
		transaction.addToBackStack(null);
		transaction.commit();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.buttonSave: {
			SaveConfig();
			if (SettingActivity.screenOrienteChangeFlag) {
				AppLog.logMessage(SettingActivity.tag, "screenOrienteChangeFlag is...true");
				boolean isRebootVal = HardwareUtils.isSupported(SettingActivity.sorientValueIndex);
				// The flag and the index are cleared whether or not a prompt follows.
				SettingActivity.screenOrienteChangeFlag = false;
				SettingActivity.sorientValueIndex = -1;
				// When HardwareUtils reports the index as supported, a dialog offers a reboot (OK)
				// or an app restart and close (Cancel). The break skips the restart below, so the
				// dialog stays up.
				if (isRebootVal) {
					@SuppressWarnings("deprecation")
					// 提示是否重新启动设备,不一定会重启
					View.OnClickListener btnCancelListener = new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							SysController.restartApp();
							SettingActivity.this.finish();
						}
					};
					@SuppressWarnings("deprecation")
					View.OnClickListener btnOkListener = new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							SysControlUtils.rebootDelayed(SettingActivity.this, 100);
						}
					};

					DialogHelper.showConfirmCancelDialog(this, getString(R.string.screenOrientefficientitem), getString(R.string.screenOrientefficientrerun),
							btnOkListener, btnCancelListener);
					break;
				}
			}
			SysController.restartApp();
			// 重启后继续关闭设置界面
		}
		// Also reached by falling through from Save when no reboot dialog is shown, so the screen
		// closes after the restart request.
		case R.id.buttonCancel: {
			SettingActivity.this.finish();
			break;
		}
		case R.id.buttonRestartApp: {
			SysController.restartApp();
			break;
		}
		case R.id.buttonTest: {
			TestConfig();
			break;
		}

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: initView creates the connection page, initData fills the lists with it,
		// and setDefaultFragment adds the pages and sets fm. The adapter is then built from the
		// filled titles before initListview attaches it.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		initView();
		initData();
		setDefaultFragment();
		mAdapter = new MyListAdapter(SettingActivity.this, data);
		initListview();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		int action = event.getAction();
		if (action == KeyEvent.ACTION_DOWN) {
			// Back closes the settings screen directly and returns false.
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				SettingActivity.this.finish();
				return false;
			}
			if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
				// Pressing left passes the selected row's id to the hidden-page counter as another
				// trigger.
				checkCustomConfig(mListView.getSelectedItemId());
			}
		}
		return super.onKeyDown(keyCode, event);
	}

}
