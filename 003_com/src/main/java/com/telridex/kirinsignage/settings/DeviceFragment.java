/*
 * Shows the device's identity and license state on a settings page, and lets the user manage the
 * admin password, enter a license key, import a DEK file and toggle two startup options.
 * onCreateView inflates the layout, binds the views in initview and then loads the check boxes
 * through setDefault. onResume refreshes the license and password rows each time the page comes
 * back. License changes from the key dialog and from the file picker both end in UpdateAuthInfo,
 * which reads DekManager's current instance. The check box values are written back to AppSettings
 * only when saveValue is called.
 */
package com.telridex.kirinsignage.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.telridex.kirinsignage.FileSelector;
import com.telridex.kirinsignage.R;
import com.telridex.kissdk.AppLog;
import com.telridex.kissdk.AppSettings;
import com.telridex.kissdk.BitmapCallback;
import com.telridex.kissdk.auth.DekInfo;
import com.telridex.kissdk.auth.DekManager;
import com.telridex.kissdk.helper.DialogHelper;
import com.telridex.kissdk.intf.DeviceLogin;
import com.telridex.kissdk.utils.ToastUtils;

import java.io.File;

import melvirex.Core.ResultCallback;
import melvirex.Core.VikSysInfo;
import melvirex.Core.VikUtilis;

public class DeviceFragment extends BaseFragment implements View.OnClickListener{
	/**
	 * Log tag used by the lifecycle messages below.
	 */
	static final String tag = DeviceFragment.class.getSimpleName();
	private LayoutInflater mInflater;
	TextView editTextDuid;
	TextView editTextDid;
	TextView textViewVersion;
	TextView textStatus;
	TextView tvOauthInfo;
	TextView textPasswd;
	Button buttonAuth;
	
	Button buttonImportDek;
	
	CheckBox checkBoxAutoStart;
	CheckBox checkDontPlayMain;
	
	EditText editAppMgrList;
	EditText editAppMgrMaster;
	
	/**
	 * Changes the status row only when DekManager returns an instance that reports a supported
	 * product. Otherwise the row keeps whatever text it already shows, so an unlicensed state is
	 * never written here.
	 */
	private void UpdateAuthInfo()
	{
		DekInfo dekInfo = DekManager.getInstance();
		if (dekInfo!=null && dekInfo.isSupportedProduct())
			hideAuthButtons(dekInfo.describe(getActivity()));
	}
	
	
	
	/**
	 * Puts the page in its licensed state: the status reads as authorised, the auth button is
	 * relabelled with the re-authorisation text, and the description built by DekInfo is shown.
	 */
	private void hideAuthButtons(String payType) {
		textStatus.setText(getString(R.string.authed));
		buttonAuth.setText(getString(R.string.reauthreq));
		tvOauthInfo.setText(payType);
	}

	
	@Override
	public void initview(View rootView)  {
		
		// Views are looked up once here. initview must run before setDefault, saveValue, onResume
		// and the click handlers, because they all use these fields.
		editTextDuid = (TextView) rootView.findViewById(R.id.editTextDuid);
		editTextDid = (TextView) rootView.findViewById(R.id.editTextDid);
		textViewVersion = (TextView) rootView.findViewById(R.id.textViewVersion);
		textStatus = (TextView) rootView.findViewById(R.id.textStatus);
		tvOauthInfo = (TextView) rootView.findViewById(R.id.tvOauthInfo);
		buttonAuth = (Button) rootView.findViewById(R.id.buttonAuth);
		buttonImportDek = (Button) rootView.findViewById(R.id.buttonImportDek);
		
		buttonAuth.setOnClickListener(this);
		buttonImportDek.setOnClickListener(this);
		
		// The identity and version rows are null-checked, so a layout without them still loads.
		// The version shows name and code joined by a dot; for example, name 2.1 and code 35 give
		// 2.1.35.
		if (editTextDuid!=null) {
			editTextDuid.setText(VikSysInfo.duid());
		}
		if (editTextDid!=null) {
			editTextDid.setText(String.valueOf(AppSettings.getDeviceId()));
		}
		if (textViewVersion!=null) {
			textViewVersion.setText(VikUtilis.getVersionName(getActivity())+"."+VikUtilis.getVersionCode(getActivity()));
		}
		
		rootView.findViewById(R.id.buttonSetPasswd).setOnClickListener(this);
		rootView.findViewById(R.id.buttonDelPasswd).setOnClickListener(this);
		textPasswd = (TextView)rootView.findViewById(R.id.textPasswd);
		
		// setDefault and saveValue both skip any of these check boxes that the layout does not
		// contain.
		checkBoxAutoStart = (CheckBox) rootView.findViewById(R.id.checkBoxAutoStart);
		checkDontPlayMain = (CheckBox) rootView.findViewById(R.id.checkDontPlayMain);
		
		
	}
	/**
	 * Handles the picker started by the import button. The chosen file's text is stored as the
	 * DEK, a login is run, and then the license row and a result dialog are refreshed.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// 1002: result of the DEK file selector
		if(requestCode == 1002 && resultCode == Activity.RESULT_OK){
			Bundle extras = data.getExtras();
			String path = extras.getString("path");
			String content = VikUtilis.readFileToString(path);
			AppLog.logForClass(DeviceFragment.class, "onActivityResult..."+path+"---"+content);
			AppSettings.saveDek(VikUtilis.readFileToString(path));
			
			// Login is called only after the DEK is stored, and the license state is read only
			// after Login returns.
			DeviceLogin.Login(false, true, null);
			
			UpdateAuthInfo();
			
			DekInfo dekInfo = DekManager.getInstance();
			
			// A missing instance counts as a failed check, just as an inactive one does. The same
			// string serves as both the dialog title and the message.
			if (dekInfo==null || !dekInfo.isActive())
				DialogHelper.showConfirmDialog(getActivity(), getString(R.string.auth_ckeckfail), getResources().getString(R.string.auth_ckeckfail), null);
			else
				DialogHelper.showConfirmDialog(getActivity(), getString(R.string.auth_checkok), getResources().getString(R.string.auth_checkok), null);
			
		}
		// Runs for every request code, including those this fragment does not handle.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.buttonDelPasswd:
			// A null or empty stored password means none is set. There is nothing to remove, so no
			// dialog is shown.
			if (AppSettings.getAdminPassword()==null || AppSettings.getAdminPassword().isEmpty()) {
				ToastUtils.showToast(getActivity(), getResources().getText(R.string.passwdisempty));
				return;
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		  	builder.setMessage(getResources().getText(R.string.removepasswdhint));

	       	builder.setTitle(getResources().getText(R.string.removepasswd));

	       	builder.setPositiveButton(getResources().getText(R.string.ok), new DialogInterface.OnClickListener() {
	        	
	           public void onClick(DialogInterface dialog, int which) {
	               dialog.dismiss();
	               // Clearing stores an empty string, which updateAdminPasswdUI then shows as not
	               // set.
	               AppSettings.setAdminPassword("");
	               
	               updateAdminPasswdUI();
	           }
	         });

	         builder.setNegativeButton(getResources().getText(R.string.cancel),new DialogInterface.OnClickListener() {
	        	
	             public void onClick(DialogInterface dialog, int which) {
	                 dialog.dismiss();
	             }
	         });
	         builder.create().show();
			break;
		case R.id.buttonSetPasswd:
			DialogHelper.showTextInputDialog(getActivity(), getResources().getText(R.string.setadminpasswd).toString(), getResources().getText(R.string.passwdlengthnotice2).toString(), new BitmapCallback() {
				@Override
				public void onResult(Object object) {
					String newPasswd = (String)object;
					// Length must be 4 to 12 characters inclusive. "abc" is rejected with a toast
					// and nothing is saved, while "abcd" is stored.
					if (newPasswd==null || newPasswd.isEmpty() || newPasswd.length()<4 || newPasswd.length()>12) {
						ToastUtils.showToast(getActivity(), getResources().getText(R.string.passwdlengthhint));
						return;
					}
					
					AppSettings.setAdminPassword(newPasswd);
					updateAdminPasswdUI();
				}
			}, 2, AppSettings.getAdminPassword());
			break;
		
		case R.id.buttonAuth:
			DialogHelper.showTextInputDialog(getActivity(), getString(R.string.auth_plsinput), getString(R.string.auth_plsinputhint), new BitmapCallback() {
				
				@Override
				public void onResult(Object object) {
					String licenseKey = (String) object;
					// Only keys of exactly 15 or 16 characters are sent. Anything else shows a
					// format error and makes no request.
					if (licenseKey==null || licenseKey.isEmpty() || (licenseKey.length()!=16 && licenseKey.length()!=15)){
						ToastUtils.showToast(getActivity(),  getString(R.string.auth_formaterrorhint));
						return;
					}
					DekManager.requestLicense(getActivity(), licenseKey, new ResultCallback() {
						@Override
						public void onResult(Object object) {
							// Refreshes the license row once the request reports back; the result
							// object itself is not inspected.
							UpdateAuthInfo();
						}
					});
				}
			}, 2, "");
			break;
		case R.id.buttonImportDek:
			Intent data = new Intent(getActivity(), FileSelector.class);

			// The selector is asked for dek files, starting in the last browsed directory. It
			// falls back to /mnt when that directory is unset, empty or no longer exists. Request
			// code 1002 routes the result to onActivityResult.
			data.putExtra("type_exts", "dek");

			String currPath = AppSettings.getLastBrowseDir();
			if (currPath==null || currPath.isEmpty() || !new File(currPath).exists())
				currPath  = "/mnt";
			data.putExtra("currPath", currPath);

			data.putExtra("hint", getResources().getText(R.string.finderhint));
			startActivityForResult(data, 1002);

			
			break;
		default:
			break;
		} 
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppLog.logMessage(tag, "--onCreate--");

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		mInflater = inflater;
		// setDefault runs after initview because it needs the check box fields found there.
		View rootView = inflater.inflate(R.layout.fragment_settings_device, container, false);
		initview(rootView);	
		setDefault();
		AppLog.logMessage(tag, "--onCreateView--");
		return rootView;
	}
	
	@Override
	public void onResume() {	
		// Both rows are re-read on every resume, so changes made while the page was hidden show
		// up.
		UpdateAuthInfo();
		
		AppLog.logMessage(tag, "--onResume--");
		updateAdminPasswdUI();
		super.onResume();
	}

	private void updateAdminPasswdUI() {
		String passwd = AppSettings.getAdminPassword();
		// Any set password is masked as six asterisks, whatever its real length.
		if (passwd!=null && !passwd.isEmpty()) {
			passwd = "******";
			textPasswd.setText(passwd);
		} else {
			textPasswd.setText(getResources().getText(R.string.notset));
		}
	}
	
	@Override
	public void saveValue() {

		// The DontPlayMain flag is stored as "1" or "0" under that key with an empty second
		// argument, and setDefault reads it back the same way.
		if (checkBoxAutoStart!=null) {
			AppSettings.setAutoCheckAndRun(checkBoxAutoStart.isChecked());
		}

		if (checkDontPlayMain!=null) {
			AppSettings.writeSetting("DontPlayMain", "", checkDontPlayMain.isChecked()?"1":"0");
		}
		
	}

	@Override
	public void setDefault() {
		if (checkBoxAutoStart!=null) {
			checkBoxAutoStart.setChecked(AppSettings.isAutoCheckAndRun());
		}
		
		if (checkDontPlayMain!=null) {
			// Only the exact value "1" checks the box, so an absent or any other stored value
			// leaves it unchecked.
			checkDontPlayMain.setChecked("1".equals(AppSettings.getSettingValue("DontPlayMain", "")));
		}
	}
	
}
