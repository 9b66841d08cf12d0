/*
 * Android screen for editing a weekly power-on and power-off timetable of seven days with five
 * sections each, plus a template row stored under week 100. Each weekly cell saves to AppSettings
 * as soon as a time is picked or its checkbox changes, then rebuilds the schedule through
 * TimingBootShutdown and refreshes the next on and off labels. The template row keeps picked times
 * in view tags until buttonOneSet saves it and copies it into all seven days. A handler loop also
 * redraws the current time and date every second, and onCreate shows the boot time derived from
 * the system clock.
 */
package com.telridex.kissdk.tbd;

import android.app.TimePickerDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.TimePicker;

import com.telridex.kirinsignage.R;
import com.telridex.kissdk.AppLog;
import com.telridex.kissdk.AppSettings;
import com.telridex.kissdk.BaseActivity;
import com.telridex.kissdk.dlg.TestDialog;
import com.telridex.kissdk.utils.SystemUtil;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TbdActivity extends BaseActivity{

    /**
     * Layout ids for the weekly grid, indexed [day][section]: row i is week i+1 and column j is
     * section j+1, so OffIds[0][4] is week 1, section 5. OnIds and CheckIds have the same 7×5
     * shape and must stay aligned with it.
     */
    private int[][] OffIds;
    private int[][] OnIds;
    private int[][] CheckIds;
    /**
     * The template row saved under week 100; index j is section j+1, matching the columns of the
     * weekly arrays.
     */
    private int[] OkOffIds;
    private int[] OkOnIds;
    private int[] OkCheckIds;
    private  final String defaultTime="00:00";
    /**
     * Pads the picked hour and minute to two digits, so a pick of 7:05 is stored as "07:05".
     */
    private DecimalFormat df = new DecimalFormat("00");
    /**
     * Formats for the clock labels, which handlerDatetime redraws once a second.
     */
    private SimpleDateFormat textView1Fm =new SimpleDateFormat("HH:mm:ss");
    private SimpleDateFormat textView2Fm =new SimpleDateFormat("yyyy-MM-dd EEEE");
    private SimpleDateFormat textViewTimeFm =new SimpleDateFormat("HH:mm");
    private TextView textViewCurrTime, textViewCurrDate,textViewLastOnTime;
    private TextView textViewNextOnTime,textViewNextOffTime;

    public TbdActivity()
    {
        OffIds =new int[][]{
        {R.id.textViewW1S1Off,R.id.textViewW1S2Off,R.id.textViewW1S3Off,R.id.textViewW1S4Off,R.id.textViewW1S5Off},
        {R.id.textViewW2S1Off,R.id.textViewW2S2Off,R.id.textViewW2S3Off,R.id.textViewW2S4Off,R.id.textViewW2S5Off},
        {R.id.textViewW3S1Off,R.id.textViewW3S2Off,R.id.textViewW3S3Off,R.id.textViewW3S4Off,R.id.textViewW3S5Off},
        {R.id.textViewW4S1Off,R.id.textViewW4S2Off,R.id.textViewW4S3Off,R.id.textViewW4S4Off,R.id.textViewW4S5Off},
        {R.id.textViewW5S1Off,R.id.textViewW5S2Off,R.id.textViewW5S3Off,R.id.textViewW5S4Off,R.id.textViewW5S5Off},
        {R.id.textViewW6S1Off,R.id.textViewW6S2Off,R.id.textViewW6S3Off,R.id.textViewW6S4Off,R.id.textViewW6S5Off},
        {R.id.textViewW7S1Off,R.id.textViewW7S2Off,R.id.textViewW7S3Off,R.id.textViewW7S4Off,R.id.textViewW7S5Off}
        };
        OnIds= new int[][]{
                {R.id.textViewW1S1On,R.id.textViewW1S2On,R.id.textViewW1S3On,R.id.textViewW1S4On,R.id.textViewW1S5On},
                {R.id.textViewW2S1On,R.id.textViewW2S2On,R.id.textViewW2S3On,R.id.textViewW2S4On,R.id.textViewW2S5On},
                {R.id.textViewW3S1On,R.id.textViewW3S2On,R.id.textViewW3S3On,R.id.textViewW3S4On,R.id.textViewW3S5On},
                {R.id.textViewW4S1On,R.id.textViewW4S2On,R.id.textViewW4S3On,R.id.textViewW4S4On,R.id.textViewW4S5On},
                {R.id.textViewW5S1On,R.id.textViewW5S2On,R.id.textViewW5S3On,R.id.textViewW5S4On,R.id.textViewW5S5On},
                {R.id.textViewW6S1On,R.id.textViewW6S2On,R.id.textViewW6S3On,R.id.textViewW6S4On,R.id.textViewW6S5On},
                {R.id.textViewW7S1On,R.id.textViewW7S2On,R.id.textViewW7S3On,R.id.textViewW7S4On,R.id.textViewW7S5On}
        };

        CheckIds = new int[][]{
                {R.id.checkBoxW1S1, R.id.checkBoxW1S2, R.id.checkBoxW1S3, R.id.checkBoxW1S4, R.id.checkBoxW1S5},
                {R.id.checkBoxW2S1, R.id.checkBoxW2S2, R.id.checkBoxW2S3, R.id.checkBoxW2S4, R.id.checkBoxW2S5},
                {R.id.checkBoxW3S1, R.id.checkBoxW3S2, R.id.checkBoxW3S3, R.id.checkBoxW3S4, R.id.checkBoxW3S5},
                {R.id.checkBoxW4S1, R.id.checkBoxW4S2, R.id.checkBoxW4S3, R.id.checkBoxW4S4, R.id.checkBoxW4S5},
                {R.id.checkBoxW5S1, R.id.checkBoxW5S2, R.id.checkBoxW5S3, R.id.checkBoxW5S4, R.id.checkBoxW5S5},
                {R.id.checkBoxW6S1, R.id.checkBoxW6S2, R.id.checkBoxW6S3, R.id.checkBoxW6S4, R.id.checkBoxW6S5},
                {R.id.checkBoxW7S1, R.id.checkBoxW7S2, R.id.checkBoxW7S3, R.id.checkBoxW7S4, R.id.checkBoxW7S5}
        };

        OkOffIds=new int[]{R.id.textViewOK1Off,R.id.textViewOK2Off,R.id.textViewOK3Off,R.id.textViewOK4Off,R.id.textViewOK5Off};
        OkOnIds=new int[]{R.id.textViewOK1On,R.id.textViewOK2On,R.id.textViewOK3On,R.id.textViewOK4On,R.id.textViewOK5On};
        OkCheckIds =new int[]{R.id.checkBoxOK1,R.id.checkBoxOK2,R.id.checkBoxOK3,R.id.checkBoxOK4,R.id.checkBoxOK5};
    }

    private void openTestDialog()
    {
        TestDialog dlg=new TestDialog(this);
        dlg.show();
    }

    /**
     * Binds one slot label: it shows the tip plus the underlined stored time and opens a 24-hour
     * picker on click. trunOn chooses the on or off store for both reading and writing. When
     * trunOffInfo is true, a pick is saved and the schedule is rebuilt at once. When it is false,
     * the pick only goes to the view tag for buttonOneSet.
     */
    private void setCallBack(TextView textView, String trunTip,boolean trunOn, int week, int section,boolean trunOffInfo)
    {

        String time = (trunOn) ? AppSettings.getWxOnTime(week, section) : AppSettings.getWxOffTime(week, section);
        textView.setText(Html.fromHtml(trunTip + "&nbsp;<u>" + time + "</u>"));
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored value is read again at click time, so the picker opens at the saved
                // time; for a week-100 slot that was picked but not yet applied, this is the saved
                // value, not the pending tag.
                String time = (trunOn) ? AppSettings.getWxOnTime(week, section) : AppSettings.getWxOffTime(week, section);
                // The stored time must contain a colon: "07:30" splits into hour 7 and minute 30,
                // while a value without one makes ts[1] throw.
                String[] ts = time.split(":");
                int hour = SystemUtil.parseIntOr(ts[0], 0);
                int minute = SystemUtil.parseIntOr(ts[1], 0);
                TimePickerDialog dlgTime=new TimePickerDialog(TbdActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute)
                    {
                        String timeValue = df.format(hourOfDay) + ":" + df.format(minute);
                        textView.setText(Html.fromHtml(trunTip + "&nbsp;<u>" + timeValue + "</u>"));
                        // The tag holds the pending pick; buttonOneSet reads it for week-100 slots
                        // and ignores the displayed text.
                        textView.setTag(timeValue);
                        if (trunOffInfo)
                        {
                            //直接设置
                            if (trunOn)
                                AppSettings.setWxOnTime(week, section, timeValue);
                            else
                                AppSettings.setWxOffTime(week, section, timeValue);
                            // The new time is stored first, then the turn-off params are cleared
                            // and the schedule is rebuilt from config. Only after that are the
                            // next on and off labels recomputed, so they reflect the new schedule.
                            AppSettings.clearTurnOffTimeParams();
                            TimingBootShutdown.setTimingBootAndShutFromConfig();
                            updateNextOnOffTimeUI();
                        }
                    }
                }, hour, minute, true);
                dlgTime.show();
            }
        });


    }

    /**
     * Passes every touch event on to the default dispatch unchanged.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();

        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        AppLog.logForClass(this.getClass(),"[lifecycle]onCreate...");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tbd);

        findViewById(R.id.buttonReturn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                finish();
            }
        });

        findViewById(R.id.buttonTest).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                openTestDialog();
            }
        });

        textViewCurrTime= (TextView)findViewById(R.id.textViewCurrTime);
        textViewCurrDate= (TextView)findViewById(R.id.textViewCurrDate);

        // Starts the one-second clock loop; the two clock labels are looked up just before this
        // because handleMessage writes to them.
        handlerDatetime.sendEmptyMessage(100);

        textViewLastOnTime=(TextView)findViewById(R.id.textViewLastOnTime);

        //以系统计时器启动时间计算
        long onTime= System.currentTimeMillis()-SystemClock.elapsedRealtime();
        // The boot time is the wall clock now minus the time since boot. For example, 10:00:00
        // with elapsedRealtime 3,600,000 ms gives 09:00:00. It is computed once here, so a later
        // change to the system clock is not reflected until the screen is recreated.
        SimpleDateFormat fmDT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date dtOnTime = new Date(onTime);
        textViewLastOnTime.setText(getString(R.string.thisontime, fmDT.format(dtOnTime)));

        textViewNextOnTime=(TextView)findViewById(R.id.textViewNextOnTime);
        textViewNextOffTime=(TextView)findViewById(R.id.textViewNextOffTime);

        // Mirrors the stored flag and writes each toggle straight back to AppSettings.
        CheckBox checkBoxOnlyLocal = (CheckBox) findViewById(R.id.checkBoxUseLocalValueOnly);
        checkBoxOnlyLocal.setChecked(AppSettings.isUseLocalValueOnly());
        checkBoxOnlyLocal.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b)
            {
                AppSettings.setUseLocalValueOnly(b);
            }
        });

        // Binds the 7×5 weekly grid. week and section are 1-based copies of the loop indices,
        // declared final so the listeners can capture them.
        for(int i=0;i<7;i++)
        {
            final int week=i+1;
            for(int j=0;j<5;j++)
            {
                final int section=j+1;
                setCallBack((TextView)findViewById(OffIds[i][j]),getString(R.string.trunoff),false,week,section,true);
                setCallBack((TextView)findViewById(OnIds[i][j]),getString(R.string.trunon),true,week,section,true);
                CheckBox checkBoxEnable=(CheckBox)findViewById(CheckIds[i][j]);
                // The checked state is set before the listener is attached, so loading the stored
                // value does not trigger a save or a schedule rebuild.
                checkBoxEnable.setChecked(AppSettings.isWxOnOffEnabled(week,section));
                checkBoxEnable.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        // Enabling any slot also switches the global turn-off flag on. Clearing a
                        // slot leaves that flag as it is, even if no slot remains enabled.
                        if(!AppSettings.isTurnOffEnabled() && b)
                            AppSettings.setTurnOffEnabled(true);
                        AppSettings.setWxOnOffEnabled(week, section, b);
                        AppSettings.clearTurnOffTimeParams();
                        TimingBootShutdown.setTimingBootAndShutFromConfig();
                        updateNextOnOffTimeUI();

                    }
                });

            }
        }

        // Binds the week-100 template row. Its labels pass trunOffInfo false, so picks stay in the
        // tags, and its checkboxes are read only when buttonOneSet is pressed.
        for(int j=0;j<5;j++)
        {
            final int section=j+1;
            setCallBack((TextView)findViewById(OkOffIds[j]),getString(R.string.trunoff),false,100,section,false);
            setCallBack((TextView)findViewById(OkOnIds[j]), getString(R.string.trunon),true,100,section,false);
            CheckBox checkBoxEnabled=(CheckBox)findViewById(OkCheckIds[j]);
            checkBoxEnabled.setChecked(AppSettings.isWxOnOffEnabled(100,section));
            checkBoxEnabled.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b)
                {

                }
            });

        }
        // Applies the template: for each section it saves the week-100 row, copies it into weeks 1
        // to 7 and redraws their cells. After all sections are done, it sets the global flag and
        // rebuilds the schedule.
        Button buttonOneSet=(Button)findViewById(R.id.buttonOneSet);
        buttonOneSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // Cleared before any slot is written, matching the order used by the per-cell
                // handlers.
                AppSettings.clearTurnOffTimeParams();
                boolean turnOffEnabled=false;
                String offTip=getString(R.string.trunoff);
                String onTip=getString(R.string.trunon);
                for(int k=0;k<5;k++)
                {
                    int section=k+1;
                    // This reads the week 100 checkbox, so it reflects the state being saved. Once
                    // one section is found enabled, later sections are no longer checked.
                    if(!turnOffEnabled)
                        turnOffEnabled=((CheckBox)findViewById(OkCheckIds[k])).isChecked();

                    CheckBox ck=(CheckBox)findViewById(OkCheckIds[k]);
                    TextView textViewOnTime=(TextView)findViewById(OkOnIds[k]);
                    TextView textViewOffTime=(TextView)findViewById(OkOffIds[k]);

                    AppSettings.setWxOnOffEnabled(100,section,ck.isChecked());
                    // The tag is written only when a time is picked in setCallBack. Rows 100 are
                    // saved from the tags, not from the displayed text; an unpicked slot keeps its
                    // stored time.
                    AppSettings.setWxOnTime(100,section,textViewOnTime.getTag()!=null ? (String) textViewOnTime.getTag() : AppSettings.getWxOnTime(100,section));
                    AppSettings.setWxOffTime(100,section,textViewOffTime.getTag()!=null ? (String) textViewOffTime.getTag() : AppSettings.getWxOffTime(100,section));

                    // setChecked on a weekly checkbox fires its listener whenever the state
                    // actually changes. That listener saves the slot and rebuilds the schedule in
                    // the middle of this loop, and it may switch the global flag on.
                    for(int i=0;i<7;i++)
                    {
                        final int week=i+1;
                        //支持周一~周日
                        AppSettings.setWxOnTime(week, section, AppSettings.getWxOnTime(100,section));
                        AppSettings.setWxOffTime(week, section, AppSettings.getWxOffTime(100, section));
                        AppSettings.setWxOnOffEnabled(week, section, AppSettings.isWxOnOffEnabled(100,section));
                        ((TextView) findViewById(OffIds[i][k])).setText(Html.fromHtml(offTip + "&nbsp;<u>" + AppSettings.getWxOffTime(week, section) + "</u>"));
                        ((TextView) findViewById(OnIds[i][k])).setText(Html.fromHtml(onTip + "&nbsp;<u>" + AppSettings.getWxOnTime(week, section) + "</u>"));
                        ((CheckBox) findViewById(CheckIds[i][k])).setChecked(AppSettings.isWxOnOffEnabled(week, section));

                    }
                }
                // Set after the loop, so this overrides anything the weekly listeners did. With
                // only section 3 checked in the template it is true; with none checked it becomes
                // false.
                AppSettings.setTurnOffEnabled(turnOffEnabled);
                TimingBootShutdown.setTimingBootAndShutFromConfig();
                updateNextOnOffTimeUI();
            }
        });
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Removing message 100 ends the clock loop, so no tick updates the labels after
        // destruction.
        if(handlerDatetime!=null)
            handlerDatetime.removeMessages(100);
    }
    @Override
    public void onStart()
    {
        super.onStart();
        // Recomputed each time the activity starts, not only after edits on this screen; the two
        // labels are already found in onCreate by then.
        updateNextOnOffTimeUI();
    }

    /**
     * Either lookup may return null, which is shown as the not-set string, so both labels always
     * show text.
     */
    void updateNextOnOffTimeUI()
    {
        String nextOnTime=TimingBootShutdown.findNextBootTime();
        String nextOffTime=TimingBootShutdown.findNextShutdownTime();

        if(nextOnTime!=null)
            textViewNextOnTime.setText(getString(R.string.nextontime,nextOnTime));
        else
            textViewNextOnTime.setText(getString(R.string.nextontime,getString(R.string.notset)));

        if(nextOffTime!=null)
            textViewNextOffTime.setText(getString(R.string.nextofftime,nextOffTime));
        else
            textViewNextOffTime.setText(getString(R.string.nextofftime,getString(R.string.notset)));
    }

    Handler handlerDatetime=new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg)
        {
            // The handler re-posts itself before updating, so the next tick is queued one second
            // later. Removing message 100 is what stops the loop.
            handlerDatetime.sendEmptyMessageDelayed(100,1000);
            Date dt=new Date();
            textViewCurrTime.setText(textView1Fm.format(dt));
            textViewCurrDate.setText(textView2Fm.format(dt));
            return false;
        }
    });
}
