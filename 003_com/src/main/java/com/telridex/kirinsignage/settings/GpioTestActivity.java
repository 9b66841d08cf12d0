/*
 * Drives a test screen for sixteen GPIO lines: check boxes pick line indexes, the chosen list
 * appears in an editable field, and the Set button broadcasts that field's text within the
 * package. A receiver registered in onCreate and removed in onDestroy listens for change
 * broadcasts. For each reported line it marks the matching text view and appends a timestamped
 * entry to an on-screen log. An empty list is sent whenever the screen pauses, and the checked
 * list is sent again on resume.
 */
package com.telridex.kirinsignage.settings;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.telridex.kirinsignage.R;
import com.telridex.kissdk.AppLog;
import com.telridex.kissdk.BaseActivity;
import com.telridex.kissdk.helper.BroadcastHelper;

import java.text.SimpleDateFormat;
import java.util.Date;

public class GpioTestActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener
{
	/**
	 * Held so onDestroy can unregister it, then reset to null there so the unregister is not
	 * repeated.
	 */
	BroadcastReceiver localReceiver = null;
	
	private CheckBox checkBoxIO0;
	private CheckBox checkBoxIO1;
	private CheckBox checkBoxIO2;
	private CheckBox checkBoxIO3;
	private CheckBox checkBoxIO4;
	private CheckBox checkBoxIO5;
	private CheckBox checkBoxIO6;
	private CheckBox checkBoxIO7;
	private CheckBox checkBoxIO8;
	private CheckBox checkBoxIO9;
	private CheckBox checkBoxIO10;
	private CheckBox checkBoxIO11;
	private CheckBox checkBoxIO12;
	private CheckBox checkBoxIO13;
	private CheckBox checkBoxIO14;
	private CheckBox checkBoxIO15;
	
	private EditText edtGpioList;
	private Button btnSetting;
	
	private EditText edtLog;
	/**
	 * Once the log has more lines than this, it is wiped before the next append.
	 */
	private int maxLogLine = 1000;
	
	/**
	 * Builds the list in ascending index order, with commas only between entries. With IO1, IO3
	 * and IO10 checked the result is "1,3,10"; with none checked it is the empty string.
	 */
	private String buildGpioList(){
		String result = "";
		
		if (checkBoxIO0.isChecked()) result+="0";
		if (checkBoxIO1.isChecked()) {
			if (!result.isEmpty()) result+=",";
			result += "1";
		}
		if (checkBoxIO2.isChecked()) {
			if (!result.isEmpty()) result+=",";
			result += "2";
		}
		if (checkBoxIO3.isChecked()) {
			if (!result.isEmpty()) result+=",";
			result += "3";
		}
		if (checkBoxIO4.isChecked()) {
			if (!result.isEmpty()) result+=",";
			result += "4";
		}
		if (checkBoxIO5.isChecked()) {
			if (!result.isEmpty()) result+=",";
			result += "5";
		}
		if (checkBoxIO6.isChecked()) {
			if (!result.isEmpty()) result+=",";
			result += "6";
		}
		if (checkBoxIO7.isChecked()) {
			if (!result.isEmpty()) result+=",";
			result += "7";
		}
		if (checkBoxIO8.isChecked()) {
			if (!result.isEmpty()) result+=",";
			result += "8";
		}
		if (checkBoxIO9.isChecked()) {
			if (!result.isEmpty()) result+=",";
			result += "9";
		}
		if (checkBoxIO10.isChecked()) {
			if (!result.isEmpty()) result+=",";
			result += "10";
		}
		if (checkBoxIO11.isChecked()) {
			if (!result.isEmpty()) result+=",";
			result += "11";
		}
		if (checkBoxIO12.isChecked()) {
			if (!result.isEmpty()) result+=",";
			result += "12";
		}
		if (checkBoxIO13.isChecked()) {
			if (!result.isEmpty()) result+=",";
			result += "13";
		}
		if (checkBoxIO14.isChecked()) {
			if (!result.isEmpty()) result+=",";
			result += "14";
		}
		if (checkBoxIO15.isChecked()) {
			if (!result.isEmpty()) result+=",";
			result += "15";
		}
		
		return result;
	}
	
	private void sendGpioList(String gpioList){
		// A null list returns before broadcasting or logging; an empty list clears the selection.
		if (gpioList==null) return;
		// The list goes out in the "list" extra of a package broadcast and is echoed to the log.
		Intent intent = new Intent("com.telridex.kirinsignage.ACT_GPIOLIST");
		intent.putExtra("list", gpioList);
		BroadcastHelper.sendPackageBroadcast(intent);
		
		updateLog("SET GPIO LIST...list="+gpioList+"\n");
	}
	/**
	 * Prefixes each change with local clock time to the millisecond, for example "14:05:09.031:
	 * GPIO[3], VALUE[1]".
	 */
	private void updateGpioLog(String index, String value){

		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss.SSS");
		Date curDate = new Date(System.currentTimeMillis());

		String timeString = simpleDateFormat.format(curDate);
		
		updateLog(String.format("%s: GPIO[%s], VALUE[%s]\n", timeString, index, value));
	}
	
	/**
	 * Every reported change is logged, but a view is updated only when the index is exactly one of
	 * "0" to "15". Indexes such as "03" or "16" reach the log and no view.
	 */
	private void updateGpioState(String index, String value)
	{
		updateGpioLog(index, value);
		if ("0".equals(index))
			updateGpioStateUI((TextView) findViewById(R.id.textViewIO0), value);
		if ("1".equals(index))
			updateGpioStateUI((TextView) findViewById(R.id.textViewIO1), value);
		if ("2".equals(index))
			updateGpioStateUI((TextView) findViewById(R.id.textViewIO2), value);
		if ("3".equals(index))
			updateGpioStateUI((TextView) findViewById(R.id.textViewIO3), value);
		if ("4".equals(index))
			updateGpioStateUI((TextView) findViewById(R.id.textViewIO4), value);
		if ("5".equals(index))
			updateGpioStateUI((TextView) findViewById(R.id.textViewIO5), value);
		if ("6".equals(index))
			updateGpioStateUI((TextView) findViewById(R.id.textViewIO6), value);
		if ("7".equals(index))
			updateGpioStateUI((TextView) findViewById(R.id.textViewIO7), value);
		if ("8".equals(index))
			updateGpioStateUI((TextView) findViewById(R.id.textViewIO8), value);
		if ("9".equals(index))
			updateGpioStateUI((TextView) findViewById(R.id.textViewIO9), value);
		if ("10".equals(index))
			updateGpioStateUI((TextView) findViewById(R.id.textViewIO10), value);
		if ("11".equals(index))
			updateGpioStateUI((TextView) findViewById(R.id.textViewIO11), value);
		if ("12".equals(index))
			updateGpioStateUI((TextView) findViewById(R.id.textViewIO12), value);
		if ("13".equals(index))
			updateGpioStateUI((TextView) findViewById(R.id.textViewIO13), value);
		if ("14".equals(index))
			updateGpioStateUI((TextView) findViewById(R.id.textViewIO14), value);
		if ("15".equals(index))
			updateGpioStateUI((TextView) findViewById(R.id.textViewIO15), value);
	}


	/**
	 * Shows the raw value and colours the view green for "1" and blue for any other value,
	 * including "0" and the empty string.
	 */
	private void updateGpioStateUI(TextView textView, String value) {

		if (textView==null) return;
		textView.setText(value);
		textView.setBackgroundColor("1".equals(value)?Color.GREEN:Color.BLUE);
	}

	private void updateLog(String content)
	{
		// Every entry goes to AppLog even when the view is missing, since edtLog is checked only
		// for the on-screen part.
		AppLog.logForClass(getClass(), "updateLog..."+content);
		if (edtLog != null)
		{
			// The whole log is cleared rather than trimmed, so after more than 1000 lines it
			// restarts from the next entry.
			if (edtLog.getLineCount() > maxLogLine) edtLog.setText("");
			edtLog.append(content);
		}
	}

	/**
	 * Registered without a handler, so onReceive runs on the main thread and can touch the views
	 * directly.
	 */
	private final class LocalReceiver extends BroadcastReceiver {

		@Override
        public void onReceive(Context context, Intent data) {
			String action = data.getAction();
			AppLog.logForClass(GpioTestActivity.class, "LocalReceiver.onReceive, Action:"+action);
			
			if (action.equals("com.telridex.kirinsignage.ACT_GPIOCHANGE")){
				String[] chgGpious = null;
				String chgGpioVals = data.getStringExtra("chgGpioVals");
				if (chgGpioVals!=null && !chgGpioVals.isEmpty()){ 
					
					// entries look like "index:value", separated by commas
					chgGpious = chgGpioVals.split(",",-1);
					for (String gpioVal : chgGpious) {
						String[] vals = gpioVal.split(":", -1);
						if (vals!=null && vals.length>1)
							updateGpioState(vals[0], vals[1]);
					}
				}
			}
			
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Any check box toggle rebuilds the full list and overwrites whatever was typed into the
		// field.
		switch (buttonView.getId()) {
			case R.id.checkBoxIO0:
			case R.id.checkBoxIO1:
			case R.id.checkBoxIO2:
			case R.id.checkBoxIO3:
			case R.id.checkBoxIO4:
			case R.id.checkBoxIO5:
			case R.id.checkBoxIO6:
			case R.id.checkBoxIO7:
			case R.id.checkBoxIO8:
			case R.id.checkBoxIO9:
			case R.id.checkBoxIO10:
			case R.id.checkBoxIO11:
			case R.id.checkBoxIO12:
			case R.id.checkBoxIO13:
			case R.id.checkBoxIO14:
			case R.id.checkBoxIO15:
				String gpioList = buildGpioList();	
				edtGpioList.setText(gpioList);
				break;
		}			
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		switch (viewId) {
			case R.id.btnClose:
				this.finish();
				break;
			case R.id.btnSetting:
				// The field's own text is sent, so a hand-edited list goes out as typed. An empty
				// field sends nothing, which leaves clearing to onPause.
				if (edtGpioList != null && !edtGpioList.getText().toString().isEmpty()){
					sendGpioList(edtGpioList.getText().toString());	
				}
				break;
		
		}		
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		AppLog.logForClass(GpioTestActivity.class,"[lifecycle]onCreate...");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gpiotest);
		
		Button btnClose = (Button)findViewById(R.id.btnClose);
		btnClose.setOnClickListener(this);
		
		checkBoxIO0 = (CheckBox) findViewById(R.id.checkBoxIO0);
		checkBoxIO0.setOnCheckedChangeListener(this);
		checkBoxIO1 = (CheckBox) findViewById(R.id.checkBoxIO1);
		checkBoxIO1.setOnCheckedChangeListener(this);
		checkBoxIO2 = (CheckBox) findViewById(R.id.checkBoxIO2);
		checkBoxIO2.setOnCheckedChangeListener(this);
		checkBoxIO3 = (CheckBox) findViewById(R.id.checkBoxIO3);
		checkBoxIO3.setOnCheckedChangeListener(this);
		checkBoxIO4 = (CheckBox) findViewById(R.id.checkBoxIO4);
		checkBoxIO4.setOnCheckedChangeListener(this);
		checkBoxIO5 = (CheckBox) findViewById(R.id.checkBoxIO5);
		checkBoxIO5.setOnCheckedChangeListener(this);
		checkBoxIO6 = (CheckBox) findViewById(R.id.checkBoxIO6);
		checkBoxIO6.setOnCheckedChangeListener(this);
		checkBoxIO7 = (CheckBox) findViewById(R.id.checkBoxIO7);
		checkBoxIO7.setOnCheckedChangeListener(this);
		checkBoxIO8 = (CheckBox) findViewById(R.id.checkBoxIO8);
		checkBoxIO8.setOnCheckedChangeListener(this);
		checkBoxIO9 = (CheckBox) findViewById(R.id.checkBoxIO9);
		checkBoxIO9.setOnCheckedChangeListener(this);
		checkBoxIO10 = (CheckBox) findViewById(R.id.checkBoxIO10);
		checkBoxIO10.setOnCheckedChangeListener(this);
		checkBoxIO11 = (CheckBox) findViewById(R.id.checkBoxIO11);
		checkBoxIO11.setOnCheckedChangeListener(this);
		checkBoxIO12 = (CheckBox) findViewById(R.id.checkBoxIO12);
		checkBoxIO12.setOnCheckedChangeListener(this);
		checkBoxIO13 = (CheckBox) findViewById(R.id.checkBoxIO13);
		checkBoxIO13.setOnCheckedChangeListener(this);
		checkBoxIO14 = (CheckBox) findViewById(R.id.checkBoxIO14);
		checkBoxIO14.setOnCheckedChangeListener(this);
		checkBoxIO15 = (CheckBox) findViewById(R.id.checkBoxIO15);
		checkBoxIO15.setOnCheckedChangeListener(this);
		edtGpioList = (EditText) findViewById(R.id.edtGpioList);
				
		btnSetting = (Button) findViewById(R.id.btnSetting);
		btnSetting.setOnClickListener(this);
		
		edtLog = (EditText) findViewById(R.id.edtLog);
		
		// Registered last, after edtLog and the other views are found, so early broadcasts can
		// already update them.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.telridex.kirinsignage.ACT_GPIOCHANGE");
		localReceiver = new LocalReceiver();
		registerReceiver(localReceiver, filter);
	}
	
	@Override
	public void onDestroy()
	{
		AppLog.logForClass(getClass(),"[lifecycle]onDestroy...");
		if (localReceiver!=null) {
			unregisterReceiver(localReceiver);
			localReceiver = null;
		}
		
		super.onDestroy();
	}
	
	@Override
	public void onPause()
	{
		AppLog.logForClass(getClass(),"[lifecycle]onPause...");
		// An empty string passes sendGpioList's null check, so an empty list is broadcast and
		// logged.
		sendGpioList("");
		super.onPause();
	}
	
	@Override
	public void onResume()
	{
		AppLog.logForClass(getClass(),"[lifecycle]onResume...");
		super.onResume();
		// Rebuilt from the check boxes rather than the text field, and sent only when at least one
		// line is checked.
		String gpioList = buildGpioList();
		if (!gpioList.isEmpty()) sendGpioList(gpioList);
	}
}
