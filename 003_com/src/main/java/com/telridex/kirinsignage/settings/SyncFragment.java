/*
 * Shows the playback sync page: an AP-mode radio button, a sync group spinner, a host checkbox and
 * a test button. setDefault loads SyncType, SyncGroup and SyncHost into the controls. It also
 * loads the array of group values that saveValue indexes by spinner position, so saveValue depends
 * on setDefault having run first. Choosing group position 0 disables the host checkbox, and saving
 * then stores SyncHost as "0" whatever the box shows. The test button broadcasts a sync test using
 * the mode currently on screen.
 */
package com.telridex.kirinsignage.settings;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.telridex.kirinsignage.R;
import com.telridex.kirinsignage.sync.SyncBroadcaster;
import com.telridex.kissdk.AppSettings;
import com.telridex.kissdk.auth.DekManager;

public class SyncFragment extends BaseFragment implements View.OnClickListener {
    public static final String tag = SyncFragment.class.getSimpleName();
	LayoutInflater mInflater;

    private RadioButton radioButtonAp;
    private Spinner spinnerSyncGroup;
    private CheckBox checkBoxSyncHost;
    private Button buttonSyncTest;
    private String[] syncplaygroup_value;

	private Context mContext;

	public SyncFragment() {
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = activity;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mInflater = inflater;
		View v = mInflater.inflate(R.layout.fragment_settings_sync, container, false);
		initview(v);
		setDefault();
		return v;
	}
	
	@Override
	public void initview(View v) {
        radioButtonAp = (RadioButton) v.findViewById(R.id.rbt_Ap);
        spinnerSyncGroup = (Spinner) v.findViewById(R.id.spinnerSyncGroup);
        checkBoxSyncHost = (CheckBox) v.findViewById(R.id.checkBoxSyncHost);
        // Position 0 of the group list disables the host option; any later position enables it.
        spinnerSyncGroup.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                checkBoxSyncHost.setEnabled(position > 0);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        buttonSyncTest = (Button) v.findViewById(R.id.buttonSyncTest);
        buttonSyncTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends 1 when the AP radio button is checked and 0 otherwise, using the unsaved
                // on-screen choice.
                SyncBroadcaster.sendTest(radioButtonAp.isChecked() ? 1 : 0);
            }
        });

        UpdateUIByDekType(v);
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		default:
			break;
		}
	}

	@Override
	public void saveValue() {

        if (radioButtonAp != null)
            AppSettings.writeSetting("SyncType", "", radioButtonAp.isChecked() ? "1" : "0");

		// The bounds check covers a spinner that has more entries than the value array; when it
		// fails, neither SyncGroup nor SyncHost is written.
		if (spinnerSyncGroup != null && spinnerSyncGroup.getSelectedItemPosition() < syncplaygroup_value.length) {
			AppSettings.writeSetting("SyncGroup", "", syncplaygroup_value[spinnerSyncGroup.getSelectedItemPosition()]);

            if (checkBoxSyncHost != null)
                AppSettings.writeSetting("SyncHost", "", spinnerSyncGroup.getSelectedItemPosition() > 0 && checkBoxSyncHost.isChecked() ? "1" : "0");
        }
	}

	@Override
	public void setDefault() {

        String syncType = AppSettings.getSettingValue("SyncType", "");
        String syncGroup = AppSettings.readSetting("SyncGroup", "", "");
        String syncHost = AppSettings.getSettingValue("SyncHost", "");

        if (radioButtonAp != null)
            radioButtonAp.setChecked("1".equals(syncType));

        if (checkBoxSyncHost != null)
            checkBoxSyncHost.setChecked("1".equals(syncHost));

		// Kept in a field because saveValue indexes this array by spinner position.
		syncplaygroup_value = getResources().getStringArray(R.array.syncplaygroup_value);
		if (spinnerSyncGroup != null) {
			// A stored group that matches no entry leaves position 0 selected.
			int syncgroupindex = 0;
			for (int i = 0; i < syncplaygroup_value.length; ++i) {
				if (syncGroup.equals(syncplaygroup_value[i])) {
					syncgroupindex = i;
					break;
				}
			}
			spinnerSyncGroup.setSelection(syncgroupindex);
		}
	}

	/**
	 * Checks the device's dek type; the layout is the same for every type.
	 */
	private void UpdateUIByDekType(View root) {
		if (root == null)
			return;
		if (DekManager.matchesAnyType(new String[]{"smp"})) {
			// nothing to do
		} else if (DekManager.matchesAnyType(new String[]{"std"})) {
			// nothing to do
		}
	}

}
