/*
 * Holds the playback settings page, covering the storage location, screen saver enable, wait and
 * play times, orientation for the main and external display, and several flags. setDefault builds
 * the storage list, fills the path spinner and maps each stored value to a spinner position;
 * saveValue maps positions back to values and writes them. The storages list and the sstime,
 * ssplay and sorient arrays are filled in setDefault and then read by saveValue and the path
 * listener, so setDefault must run first. The subtitle box takes effect as soon as it is toggled,
 * unlike the rest. Saving a new main orientation on certain models sets static fields on
 * SettingActivity for later handling.
 */
package com.telridex.kirinsignage.settings;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.telridex.kirinsignage.R;
import com.telridex.kirinsignage.helper.ExternDisplayHelper;
import com.telridex.kirinsignage.hwapi.XbhDevice;
import com.telridex.kissdk.AppLog;
import com.telridex.kissdk.AppSettings;
import com.telridex.kissdk.auth.DekManager;
import com.telridex.kissdk.helper.BroadcastHelper;
import com.telridex.kissdk.mq.Marquee;
import com.telridex.kissdk.mq.MarqueeManager;
import com.telridex.kissdk.utils.PermissionUtils;
import com.telridex.kissdk.utils.StorageUtils2;
import com.telridex.kissdk.utils.SysControlUtils;
import com.telridex.kissdk.utils.SystemUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class PlayFragment extends BaseFragment implements View.OnClickListener {
	public static final String tag=PlayFragment.class.getSimpleName();
	private Context mContext;
	private Spinner spinnerItemPath=null;
	/**
	 * Storage entries as maps read through the keys "title", "size", "path" and "type"; position i
	 * matches storagestitle and the path spinner.
	 */
	private ArrayList<HashMap<String, String>> storages = null;
	/**
	 * Display labels built in setDefault as title plus formatted size.
	 */
	private ArrayList<String> storagestitle=new ArrayList<String>();
	private Spinner spinnerSsTime=null;
	private int[] sstime_value;
	private Spinner spinnerSsPlay=null;
	private int[] ssplay_value;
	private Spinner spinnerScreenOrient=null;
	private String[] sorient_value;

	private View rootView = null;
	private LayoutInflater mInflater = null;
	private TextView needssTitle=null;
	private TextView sstimeTitle=null;
	private TextView parmswTitle=null;
	private TextView parmshTitle=null;
	private TextView parmsxTitle=null;
	private TextView parmsyTitle=null;
	private TextView floatingplayTitle=null;
	private TextView floaplprTitle=null;
	private TextView ssplayTilte=null;
	private TextView usefltplayTitle=null;
	
	private CheckBox checkBoxNeedSs=null;
	private CheckBox checkSsToGoHome=null;
	private CheckBox checkBoxNoSubTitle=null;
	private CheckBox checkBoxUserAgent=null;
	private CheckBox checkDisableDualScreen=null;
	private CheckBox checkTapCod=null;
	private CheckBox checkBoxSchPullUpPlay=null;
	private Spinner spinnerScreenOrientB;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	private void UpdateUIByStartMode(View view){
		if(view==null){
			return;
		}

	}

	/**
	 * A key matching "smp" hides the screen saver and web rows. The second orientation spinner is
	 * enabled only when an external display is found and the key is missing or matches one of
	 * "tst", "pro", "std" or "us1".
	 */
	private void UpdateUIByDekType(View view){
		if(view==null){
			return;
		}
		boolean isRukuOnly=DekManager.matchesAnyType("smp");
		if(isRukuOnly){
			View line=view.findViewById(R.id.lineScrSaver);
			if(line!=null)
				line.setVisibility(View.GONE);

			line=view.findViewById(R.id.lineWebCompt);
			if(line!=null)
				line.setVisibility(View.GONE);
		}
		if(spinnerScreenOrientB!=null){
			Display d= ExternDisplayHelper.findExternDisplay(mContext);
			// Without an external display the spinner is disabled whatever the key type.
			boolean bSub=d!=null && (DekManager.isDekMissing() || DekManager.matchesAnyType("tst","pro","std","us1"));
			spinnerScreenOrientB.setEnabled(bSub);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		AppLog.logMessage(tag,"--onCreateView--");
		mInflater=inflater;
		rootView = inflater.inflate(R.layout.fragment_settings_play, container, false);
		initview(rootView);
		setDefault();
		return rootView;
	}

	@Override
	public void initview(View view){
		spinnerItemPath = (Spinner) view.findViewById(R.id.spinnerItemPath);
		spinnerItemPath.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
				AppLog.logForClass(PlayFragment.class, "spinnerItemPath...onItemSelected...position=" + i);
				// The bound check skips positions outside the storage list.
				if (i >= 0 && i < storages.size()) {
					HashMap<String,String> item = storages.get(i);
					// Only entries of type "2" on API 23 or later are checked; when the directory
					// can't be accessed, SD permission is requested with request code 1000.
					if(android.os.Build.VERSION.SDK_INT>= Build.VERSION_CODES.M && "2".equals(item.get("type"))){
						String path=item.get("path");
						if(!StorageUtils2.canAccessDir(path)){
							PermissionUtils.requestSdPermission(getActivity(), 1000);
						}
					}
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {
			}
		});
		spinnerSsTime = (Spinner) view.findViewById(R.id.spinnerSsTime);
		spinnerSsPlay = (Spinner) view.findViewById(R.id.spinnerSsPlay);
		spinnerScreenOrient = (Spinner) view.findViewById(R.id.spinnerScreenOrient);
		spinnerScreenOrientB = (Spinner) view.findViewById(R.id.spinnerScreenOrientB);
		checkBoxNeedSs = (CheckBox)view.findViewById(R.id.checkBoxNeedSs);
		checkSsToGoHome = (CheckBox)view.findViewById(R.id.checkSsToGoHome);
		checkBoxNoSubTitle = (CheckBox)view.findViewById(R.id.checkBoxNoSubTitle);
		needssTitle=(TextView)view.findViewById(R.id.needssTitle);
		sstimeTitle=(TextView)view.findViewById(R.id.sstimeTitle);
		ssplayTilte=(TextView)view.findViewById(R.id.ssplayTilte);
		checkBoxUserAgent = (CheckBox)view.findViewById(R.id.checkBoxUserAgent);
		checkDisableDualScreen = (CheckBox)view.findViewById(R.id.checkDisableDualScreen);
		checkTapCod = (CheckBox)view.findViewById(R.id.checkTapCod);
		checkBoxSchPullUpPlay = (CheckBox)view.findViewById(R.id.checkBoxSchPullUpPlay);
		UpdateUIByStartMode(view);
	}

	@Override
	public void setDefault() {
	    String usefltplay = AppSettings.getSettingValue("FloatPlay", "");
		String userAgent=AppSettings.getSettingValue("UserAgent.Enable", "");

		storages = StorageUtils2.getStorageList(getActivity(),true);
		String mtv;
		if(storages!=null){
			storagestitle.clear();
			for(int i=0;i<storages.size();i++){
				HashMap<String,String>item=storages.get(i);
				mtv = item.get("title");
				// A size that doesn't parse counts as 0. fsize is a long, so the multiply by 1000
				// cannot overflow int: size "2048" gives 2048000, which is formatted with "B"
				// appended.
				long fsize=SystemUtil.parseIntOr(item.get("size"),0);
				fsize=fsize*1000;
				mtv+=" ("+SystemUtil.formatFileSize(fsize)+"B)";
				storagestitle.add(mtv);
			}
		}

		if(checkBoxNoSubTitle!=null){
			Marquee r= MarqueeManager.getInstance();
			// The box is the inverse of the marquee's enabled state, so checked means subtitles
			// off.
			if(r!=null)
				checkBoxNoSubTitle.setChecked(!r.isEnable());
			// The listener is attached after setChecked, so loading the state does not fire it.
			// Toggling changes the marquee at once instead of in saveValue, and checking also
			// broadcasts a removal action.
			checkBoxNoSubTitle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					Marquee r= MarqueeManager.getInstance();
					if(r!=null)
						r.setEnable(!isChecked);
					if(isChecked){
						BroadcastHelper.sendPackageAction("com.telridex.kirinsignage.ACT_MARQUEE_REMOVE");
					}
				}
			});
		}
		
		if(checkBoxUserAgent!=null){
			checkBoxUserAgent.setChecked("1".equals(userAgent));
		}

		if(checkDisableDualScreen!=null){
			// A missing setting defaults to "1", so dual screen starts disabled.
			String oldvalue=AppSettings.readSetting("DisableDualScreen","","1");
			checkDisableDualScreen.setChecked("1".equals(oldvalue));
		}

		if(checkTapCod!=null){
			String oldvalue=AppSettings.readSetting("TapCOD","","");
			checkTapCod.setChecked("1".equals(oldvalue));
		}
		if(checkBoxSchPullUpPlay!=null){
			String oldvalue=AppSettings.readSetting("SchPullUpPlay","","0");
			checkBoxSchPullUpPlay.setChecked("1".equals(oldvalue));
		}
		if(spinnerItemPath!=null){
			// When getStorageList returns null, storagestitle keeps its earlier contents or stays
			// empty.
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, storagestitle);
			spinnerItemPath.setAdapter(adapter);
			String path=AppSettings.getStoragePath();
			int mindex=0;
			// A stored path not in the list gives a negative index, which leaves position 0.
			int fv=StorageUtils2.indexOfPath(storages,path);
			if(fv>=0)
				mindex=fv;
			spinnerItemPath.setSelection(mindex);
		}

		if(checkBoxNeedSs!=null)
			checkBoxNeedSs.setChecked(com.telridex.kirinsignage.AppSettings.isScreenSaverEnabled());
		if(checkSsToGoHome!=null){
			checkSsToGoHome.setChecked("1".equals(AppSettings.readSetting("SsToGoHome", "", "0")));
		}

		sstime_value = getResources().getIntArray(R.array.sstime_value); 
		if(spinnerSsTime!=null){
			// The fallback here is position 4, not 0, when the stored wait time matches no array
			// value.
			int mindex=4;
			int fv= com.telridex.kirinsignage.AppSettings.getScreenSaverWaitTime();
			for(int i=0; i <sstime_value.length; i++) {
				if(sstime_value[i]==fv){
					mindex = i;
					break;
				}
			}
			spinnerSsTime.setSelection(mindex);
		}

		ssplay_value = getResources().getIntArray(R.array.ssplay_value); 
		if(spinnerSsPlay!=null){
			int mindex=0;
			int fv= com.telridex.kirinsignage.AppSettings.getScreenSaverPlayTime();
			for(int i=0; i <ssplay_value.length; i++) {
				if(ssplay_value[i]==fv){
					mindex = i;
					break;
				}
			}
			spinnerSsPlay.setSelection(mindex);
		}

		String soutposition = AppSettings.getSettingValue("ScreenOrientation", "");
		sorient_value = getResources().getStringArray(R.array.sorient_value); 
		if(spinnerScreenOrient!=null){
			int mindex=0;
			for(int i=0; i <sorient_value.length; i++) {
				// An empty or unknown orientation value leaves position 0.
				if(!soutposition.equals(""))
					if(soutposition.equals(sorient_value[i])){
						mindex = i;
						break;
					}
			}
			spinnerScreenOrient.setSelection(mindex);
		}

		String soutpositionB = AppSettings.getSettingValue("ScreenOrientationB", "");
		// Both orientation spinners share this array, so their positions map to the same values.
		sorient_value = getResources().getStringArray(R.array.sorient_value);
		if(spinnerScreenOrientB!=null){
			int mindex=0;
			for(int i=0; i <sorient_value.length; i++) {
				if(!soutpositionB.equals(""))
					if(soutpositionB.equals(sorient_value[i])){
						mindex = i;
						break;
					}
			}
			spinnerScreenOrientB.setSelection(mindex);
		}
		UpdateUIByDekType(rootView);
	}

	@Override
	public void saveValue() {
		// Stores the map's "path" for the selected entry, not its display title.
		if(spinnerItemPath!=null && storages!=null && spinnerItemPath.getSelectedItemPosition() < storages.size()){
			AppSettings.setStoragePath(storages.get(spinnerItemPath.getSelectedItemPosition()).get("path"));
		}
		if(checkBoxNeedSs!=null)
			com.telridex.kirinsignage.AppSettings.setScreenSaverEnabled(checkBoxNeedSs.isChecked());
		if(checkSsToGoHome!=null)
			AppSettings.writeSetting("SsToGoHome", "", checkSsToGoHome.isChecked() ? "1" : "0");
		if(spinnerSsTime!=null && spinnerSsTime.getSelectedItemPosition() < sstime_value.length){
			com.telridex.kirinsignage.AppSettings.setScreenSaverWaitTime(sstime_value[spinnerSsTime.getSelectedItemPosition()]);
		}
		if(spinnerSsPlay!=null && spinnerSsPlay.getSelectedItemPosition() < ssplay_value.length){
			com.telridex.kirinsignage.AppSettings.setScreenSaverPlayTime(ssplay_value[spinnerSsPlay.getSelectedItemPosition()]);
		}
		if(spinnerScreenOrient!=null && spinnerScreenOrient.getSelectedItemPosition() < sorient_value.length){
			String soutposition=AppSettings.getSettingValue("ScreenOrientation", "");
			// The stored value is compared before it is overwritten, so this check must stay ahead
			// of the write below. It fires only on a real change to a position other than 0.
			if(!soutposition.equals(sorient_value[spinnerScreenOrient.getSelectedItemPosition()]) && spinnerScreenOrient.getSelectedItemPosition()!=0){
				String ps= SysControlUtils.getDevice();
				ps= SysControlUtils.getModel();
				// Only the VK401 and Z1 models, or an Xbh device, record the pending change and
				// its position on SettingActivity.
				if(ps.equals("VK401") || ps.equals("Z1") || XbhDevice.isXbh()){
					SettingActivity.screenOrienteChangeFlag=true;
					SettingActivity.sorientValueIndex = spinnerScreenOrient.getSelectedItemPosition();
				}
			}
			AppSettings.writeSetting("ScreenOrientation", "", sorient_value[spinnerScreenOrient.getSelectedItemPosition()]);
		}
		if(spinnerScreenOrientB!=null && spinnerScreenOrientB.getSelectedItemPosition() < sorient_value.length){
			AppSettings.writeSetting("ScreenOrientationB", "", sorient_value[spinnerScreenOrientB.getSelectedItemPosition()]);
		}
		if(checkBoxUserAgent!=null)
			AppSettings.writeSetting("UserAgent.Enable", "", checkBoxUserAgent.isChecked() ? "1" : "0");
		if(checkDisableDualScreen!=null)
			AppSettings.writeSetting("DisableDualScreen", "", checkDisableDualScreen.isChecked() ? "1" : "0");
		if(checkTapCod!=null)
			AppSettings.writeSetting("TapCOD", "", checkTapCod.isChecked() ? "1" : "0");
		if(checkBoxSchPullUpPlay!=null)
			AppSettings.writeSetting("SchPullUpPlay", "", checkBoxSchPullUpPlay.isChecked() ? "1" : "0");
	}
	
	@Override
	public void onClick(View v){
		switch (v.getId()){
		}
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Kept for the external display lookup in UpdateUIByDekType.
		mContext=activity;
	}

}
