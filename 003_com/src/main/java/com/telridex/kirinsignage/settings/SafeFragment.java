/*
 * Shows three security checkboxes and keeps them in step with stored settings: disable USB
 * playback, disable the device finder and the DisableMM flag. onCreateView inflates the layout,
 * initview finds the boxes, and setDefault loads each stored value and then attaches a listener
 * that writes every toggle back at once. saveValue writes the same three values again when the
 * settings screen saves all pages, so a box that was never touched is still stored. Each box is
 * null-checked, so a layout that lacks one is skipped.
 */
package com.telridex.kirinsignage.settings;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.telridex.kirinsignage.R;
import com.telridex.kissdk.AppLog;
import com.telridex.kissdk.AppSettings;

public class SafeFragment extends BaseFragment {

	private CheckBox checkBoxDisableUsbPlay;
	private CheckBox checkBoxDisableDevFinder;
    private CheckBox checkBoxDisableMm;

	private View rootView;
	private LayoutInflater mInflater;
	private Context mContext;

	public SafeFragment() {
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = activity;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppLog.logForClass(getClass(), "[lifecycle]onCreate");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mInflater = inflater;
	    // Inflated with attachToRoot false because the fragment manager attaches the returned view
	    // to the container itself.
	    rootView = mInflater.inflate(R.layout.fragment_settings_safe, container, false);
		// initview must run before setDefault, which only works on the boxes that initview found.
		initview(rootView);
	    setDefault();
	    AppLog.logForClass(getClass(), "--onCreateView--");
	    return rootView;
	}
	
	@Override
	public void initview(View v) {
		checkBoxDisableUsbPlay = (CheckBox) v.findViewById(R.id.checkBoxDisableUsbPlay);
		checkBoxDisableDevFinder = (CheckBox) v.findViewById(R.id.checkBoxDisableDevFinder);
		checkBoxDisableMm = (CheckBox) v.findViewById(R.id.checkBoxDisableMm); 
	}
	
	@Override
	public void saveValue() {
		// DisableUsbPlay and DisableMM are stored as the strings "1" or "0", while the
		// device-finder flag goes through its own boolean setter.
		if (checkBoxDisableUsbPlay != null)
			AppSettings.writeSetting("DisableUsbPlay", "", checkBoxDisableUsbPlay.isChecked() ? "1" : "0");

		if (checkBoxDisableDevFinder != null)
			AppSettings.setDevFinderDisabled(checkBoxDisableDevFinder.isChecked());

        if (checkBoxDisableMm != null)
            AppSettings.writeSetting("DisableMM", "", checkBoxDisableMm.isChecked() ? "1" : "0");
	}

	@Override
	public void setDefault() {
		if (checkBoxDisableUsbPlay != null) {
            // When the setting is missing, readSetting returns the default given here, which is
            // not "1", so the box starts unchecked.
            checkBoxDisableUsbPlay.setChecked("1".equals(AppSettings.readSetting("DisableUsbPlay", "", "")));
            // The listener is attached after setChecked, so loading the stored value does not
            // cause a write.
            checkBoxDisableUsbPlay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    AppSettings.writeSetting("DisableUsbPlay", "", checkBoxDisableUsbPlay.isChecked() ? "1" : "0");
                }
            });
        }

		if (checkBoxDisableDevFinder != null) {
            checkBoxDisableDevFinder.setChecked(AppSettings.isDevFinderDisabled());
            checkBoxDisableDevFinder.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					AppSettings.setDevFinderDisabled(checkBoxDisableDevFinder.isChecked());
				}
			});
        }

        if (checkBoxDisableMm != null) {
            // An unset value reads as "0", which also leaves the box unchecked.
            checkBoxDisableMm.setChecked("1".equals(AppSettings.readSetting("DisableMM", "", "0")));
            checkBoxDisableMm.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    AppSettings.writeSetting("DisableMM", "", checkBoxDisableMm.isChecked() ? "1" : "0");
                }
            });
        }
	}

}
