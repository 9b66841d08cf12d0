/*
 * Holds the "other" settings page, covering board type, the GPIO, serial port and keypad action
 * strings, a close-to type and a few on/off flags. onCreateView inflates the layout, then initview
 * binds views and click handlers, then setDefault copies stored values into the controls.
 * saveValue later writes the controls back through AppSettings. Check boxes are stored as "1" or
 * "0", and spinners are stored as the value at the selected position of a resource array.
 * saveValue reads arrays that setDefault fills, so setDefault must run first, and initview must
 * run before setDefault.
 */
package com.telridex.kirinsignage.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.bjw.test.ComAssistantActivity;
import com.telridex.kirinsignage.R;
import com.telridex.kirinsignage.busstop.hengwu.HengwuLedActivity;
import com.telridex.kissdk.AppLog;
import com.telridex.kissdk.AppSettings;
import com.telridex.kissdk.auth.DekManager;
import com.telridex.kissdk.utils.SystemUtil;
import com.telridex.kissdk.utils.SysControlUtils;

public class OtherFragment extends BaseFragment implements View.OnClickListener {
	public static final String tag=OtherFragment.class.getSimpleName();
	private Context mContext;
	Spinner spinnerCloseToType=null;
	/**
	 * Values parallel to the close-to spinner entries, so spinner position i stands for
	 * cttv_value[i]; filled in setDefault.
	 */
	private String[] cttv_value;
	private EditText editBoardType=null;
	private EditText editTextGpioActions=null;
	private EditText editTextSerialPortActions=null;
	private EditText editTextKeypadActions=null;
	private Button buttonCleanGpioActions=null;
	private Button buttonCleanSerialPortActions=null;
	private Button buttonCleanKeypadActions=null;
	CheckBox checkFloatCODQR=null;
	Spinner spinnerFloatCODQR=null;
	/**
	 * Integer values parallel to the float QR spinner positions; filled in setDefault.
	 */
	private int[] floatcodqr_pos_value;
	CheckBox checkBoxAppDebug=null;
	CheckBox checkBoxShowFlipScreenButton=null;
	private TextView printerTitle;

	View rootView = null;
	LayoutInflater mInflater = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Queries the device key type, trying "smp" and then "std"; a null view returns at once.
	 */
	private void UpdateUIByDekType(View view){
		if(view==null){
			return;
		}

		boolean isRukuOnly=DekManager.matchesAnyType("smp");
		if(!isRukuOnly){
			DekManager.matchesAnyType("std");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mInflater = inflater;
		rootView = inflater.inflate(R.layout.fragment_settings_others, container, false);
		initview(rootView);
		setDefault();
		AppLog.logMessage(tag,"--onCreateView--");
		return rootView;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Kept for the intents started from the long-press handlers in initview.
		mContext=activity;
	}

	@Override
	public void initview(View view){
		spinnerCloseToType = (Spinner) view.findViewById(R.id.spinnerCloseToType);
		editBoardType = (EditText)view.findViewById(R.id.editBoardType);
		editTextGpioActions = (EditText)view.findViewById(R.id.editTextGpioActions);
		editTextSerialPortActions = (EditText)view.findViewById(R.id.editTextSerialPortActions);
		editTextKeypadActions = (EditText)view.findViewById(R.id.editTextKeypadActions);
		buttonCleanGpioActions = (Button)view.findViewById(R.id.buttonCleanGpioActions);
		buttonCleanGpioActions.setOnClickListener(this);
		buttonCleanSerialPortActions = (Button)view.findViewById(R.id.buttonCleanSerialPortActions);
		buttonCleanSerialPortActions.setOnClickListener(this);
		buttonCleanKeypadActions = (Button)view.findViewById(R.id.buttonCleanKeypadActions);
		buttonCleanKeypadActions.setOnClickListener(this);
		Button btn=(Button)view.findViewById(R.id.buttonLedTest);
		btn.setOnClickListener(this);
		TextView textview = (TextView)view.findViewById(R.id.textViewGpioActions);
		// A long press on the GPIO label opens a GPIO test screen; returning true consumes the
		// press.
		textview.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				Intent i=new Intent(mContext,GpioTestActivity.class);
				startActivity(i);
				return true;
			}
		});
		textview = (TextView)view.findViewById(R.id.textViewSerialPortActions);
		textview.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				Intent i=new Intent(mContext,ComAssistantActivity.class);
				startActivity(i);
				return true;
			}
		});

		checkBoxShowFlipScreenButton = view.findViewById(R.id.checkBoxShowFlipScreenButton);
		checkBoxAppDebug = view.findViewById(R.id.checkBoxAppDebug);
	}

	@Override
	public void setDefault() {
		String quickcheck = AppSettings.getSettingValue("QuickCheck", "");
		String oldversion = AppSettings.getSettingValue("OldVersion", "");
		// Loaded here rather than in initview, and saveValue depends on this array being set.
		cttv_value = getResources().getStringArray(R.array.cttv_value); 
		String closetype=null;
		if(spinnerCloseToType!=null){
			closetype = AppSettings.getSettingValue("CloseToType", "");
			int mindex=0;
			// An empty or unmatched stored value leaves index 0. For example, a stored value equal
			// to cttv_value[2] selects position 2.
			for(int i=0; i <cttv_value.length; i++) {
				if(!closetype.equals(""))
					if(closetype.equals(cttv_value[i])){
						mindex = i;
						break;
					}
			}
			spinnerCloseToType.setSelection(mindex);
		}
		
		String ps= SysControlUtils.getModel();
        String boardType=SysControlUtils.getDevice();
		editBoardType.setText(AppSettings.readSetting("BoardType", "",""));
		editTextGpioActions.setText(AppSettings.readSetting("GpioActions", "",""));
		editTextSerialPortActions.setText(AppSettings.readSetting("SerialPortActions", "",""));
		editTextKeypadActions.setText(AppSettings.readSetting("KeypadActions", "",""));
		Button btnHwledTest=(Button)rootView.findViewById(R.id.buttonLedTest);
		String actionSetting=AppSettings.readSetting("SerialPortActions", "","");
		// The LED test button appears only when the stored serial port actions contain ":HW" or
		// ":FSB". The check runs only at load, so editing the field does not change the button
		// until setDefault runs again.
		if(actionSetting.contains(":HW") || actionSetting.contains(":FSB"))
			btnHwledTest.setVisibility(View.VISIBLE);
		else
			btnHwledTest.setVisibility(View.GONE);
		
		if(checkFloatCODQR!=null){
			// A missing setting defaults to "0", so the box starts unchecked; the null guard lets
			// load skip a control that isn't bound.
			String oldvalue=AppSettings.readSetting("FloatCODQREnable","","0");
			checkFloatCODQR.setChecked("1".equals(oldvalue));
		}
		floatcodqr_pos_value = getResources().getIntArray(R.array.floatcodqr_pos_value);
		if(spinnerFloatCODQR!=null){
			// A value that doesn't parse becomes -1, which skips matching and leaves position 0;
			// "3" selects the position whose array value is 3.
			int fv=SystemUtil.parseIntOr(AppSettings.readSetting("FloatCODQRPos","","0"),-1);
			int mindex=0;
			for(int i=0; i <floatcodqr_pos_value.length; i++) {
				if(fv>=0)
					if(floatcodqr_pos_value[i]==fv){
						mindex = i;
						break;
					}
			}
			spinnerFloatCODQR.setSelection(mindex);
		}

		if(checkBoxShowFlipScreenButton != null){
			String oldvalue=AppSettings.readSetting("ShowFlipScreenButton","","0");
			checkBoxShowFlipScreenButton.setChecked("1".equals(oldvalue));
		}
		if(checkBoxAppDebug != null){
			String oldvalue=AppSettings.readSetting("AppDebug","","0");
			checkBoxAppDebug.setChecked("1".equals(oldvalue));
		}

		UpdateUIByDekType(rootView);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void saveValue() {
		if(spinnerCloseToType!=null)
			if(spinnerCloseToType.getSelectedItemPosition() < cttv_value.length){
			AppSettings.writeSetting("CloseToType", "", cttv_value[spinnerCloseToType.getSelectedItemPosition()]);
		}
		
		// The text fields are written without null checks, so initview must have bound them first.
		AppSettings.writeSetting("BoardType", "", editBoardType.getText().toString());
		AppSettings.writeSetting("GpioActions", "", editTextGpioActions.getText().toString());
		AppSettings.writeSetting("SerialPortActions", "", editTextSerialPortActions.getText().toString());	
		AppSettings.writeSetting("KeypadActions", "", editTextKeypadActions.getText().toString());
		if(checkFloatCODQR!=null)
			AppSettings.writeSetting("FloatCODQREnable","",checkFloatCODQR.isChecked() ? "1" : "0");
		if(spinnerFloatCODQR!=null && spinnerFloatCODQR.getSelectedItemPosition() < floatcodqr_pos_value.length){
			// Stores the array value at the selected position as a decimal string, not the
			// position itself.
			AppSettings.writeSetting("FloatCODQRPos","",""+floatcodqr_pos_value[spinnerFloatCODQR.getSelectedItemPosition()]);
		}
		if(checkBoxShowFlipScreenButton != null)
			AppSettings.writeSetting("ShowFlipScreenButton", "", checkBoxShowFlipScreenButton.isChecked() ? "1" : "0");
		if(checkBoxAppDebug != null)
			AppSettings.writeSetting("AppDebug", "", checkBoxAppDebug.isChecked() ? "1" : "0");
	}
	
	@Override
	public void onClick(View v){

		switch (v.getId()){
		case R.id.buttonLedTest:
			// Opens the LED test screen; this button is visible only for the serial actions noted
			// in setDefault.
			Intent i=new Intent(getActivity(), HengwuLedActivity.class);
			startActivity(i);
			break;
		case R.id.buttonCleanGpioActions:
			// Clearing only empties the field; the setting changes when saveValue writes the empty
			// text.
			editTextGpioActions.setText("");
			break;
		case R.id.buttonCleanSerialPortActions:
			editTextSerialPortActions.setText("");
			break;
		case R.id.buttonCleanKeypadActions:
			editTextKeypadActions.setText("");
			break;
		}
	}

}
