/*
 * Settings screen for the rolling caption. initView fills the form from the marquee that
 * MarqueeManager currently holds, or with defaults when it holds none. On save, saveMarquee builds
 * a fresh Marquee from the widgets, saves it and makes it the current one. Four spinners map their
 * selected position to an integer through value arrays that onCreate loads from resources. This is
 * why onCreate loads the arrays and calls loadView before initView. The two color buttons keep
 * their raw color int in the view tag, and the date and time buttons keep their value as button
 * text. saveMarquee reads both back.
 */
package com.telridex.kissdk.mq;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.telridex.kirinsignage.R;
import com.telridex.kissdk.AppLog;
import com.telridex.kissdk.BaseActivity;
import com.telridex.kissdk.helper.DialogHelper;
import com.telridex.kissdk.utils.SystemUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class RollingCaptionsActivity extends BaseActivity implements View.OnClickListener {

    private Spinner spinnerFontSize;
    private Spinner spinnerPlayLocation;
    private Spinner spinnerPlaySpeed;
    private Spinner spinnerPlayMode;
    private SeekBar seekBarTrans;
    private Button buttonSave;
    private Button buttonCancel;
    private Button buttonFontColor;
    private Button buttonBackgroupColor;
    private Button buttonStartDate;
    private Button buttonStartTime;
    private Button buttonEndDate;
    private Button buttonEndTime;
    private Button buttonStop;
    private Button buttonDelete;
    private EditText editTextContent;
    private EditText editTextPlayCount;
    private View layoutPlayModeByTime;
    private View layoutPlayModeByCount;
    private TextView textViewStatus;
    /**
     * Each array maps a spinner position to the value stored in the item, so it must list entries
     * in the same order as its spinner.
     */
    private int[] rc_font_size_value;
    private int[] rc_play_loc_value;
    private int[] rc_play_speed_value;
    private int[] rc_play_mode_value;


    private void checkCancel(){
        finish();
    }

    /**
     * Needs the widget fields from loadView and the value arrays from onCreate; calling it earlier
     * would dereference nulls.
     */
    private void initView() {
        buttonSave.setOnClickListener(this);
        buttonCancel.setOnClickListener(this);
        buttonStop.setOnClickListener(this);
        buttonDelete.setOnClickListener(this);
        buttonFontColor.setOnClickListener(this);
        buttonBackgroupColor.setOnClickListener(this);
        buttonStartDate.setOnClickListener(this);
        buttonStartTime.setOnClickListener(this);
        buttonEndDate.setOnClickListener(this);
        buttonEndTime.setOnClickListener(this);

        Marquee marquee = MarqueeManager.getInstance();
        if (null != marquee && marquee.getMq() != null) {
            MarqueeItem marqueeItem = marquee.getMq();
            //update marquee;
            editTextContent.setText(marqueeItem.getText());
            editTextPlayCount.setText(String.valueOf(marqueeItem.getPlaytimes()));

            // The swatch is drawn fully opaque, while the tag keeps the unmodified color so that
            // saving stores the same value.
            buttonFontColor.setBackgroundColor(0xFF000000 | marqueeItem.getTextcolor());
            buttonFontColor.setTag(marqueeItem.getTextcolor());

            buttonBackgroupColor.setBackgroundColor(0xFF000000 | marqueeItem.getBgcolor());
            buttonBackgroupColor.setTag(marqueeItem.getBgcolor());

            // The seek bar holds bgtrans as a percentage; FloatMarquee turns it into the
            // background alpha.
            seekBarTrans.setProgress(marqueeItem.getBgtrans());

            if (marqueeItem.getStarttime() != null) {
                // A stored value such as "<date> 08:00" splits on the space into date and time.
                // Without a space, only the date button is set and the time button keeps its
                // layout text.
                String[] times = marqueeItem.getStarttime().split(" ");
                buttonStartDate.setText(times[0]);
                if (times.length > 1) {
                    buttonStartTime.setText(times[1]);
                }
            }
            if (marqueeItem.getEndtime() != null) {
                String[] times = marqueeItem.getEndtime().split(" ");
                buttonEndDate.setText(times[0]);
                if (times.length > 1) {
                    buttonEndTime.setText(times[1]);
                }
            }
            // Values missing from an array fall back to index 1, or to index 0 for play mode.
            setSpinner(spinnerFontSize, rc_font_size_value, marqueeItem.getFontsize(), 1);
            setSpinner(spinnerPlayLocation, rc_play_loc_value, marqueeItem.getPositon(), 1);
            setSpinner(spinnerPlaySpeed, rc_play_speed_value, marqueeItem.getPlayspeed(), 1);
            setSpinner(spinnerPlayMode, rc_play_mode_value, marqueeItem.getPlaytype(), 0);

            String playInfo = null;
            if (marqueeItem.getPlaytype() == 1) {
                layoutPlayModeByTime.setVisibility(View.GONE);
                layoutPlayModeByCount.setVisibility(View.VISIBLE);
                // Count mode shows played passes against the target, for example "3/10" when the
                // marquee has played 3 of the item's 10 passes.
                playInfo = marquee.getPlaytimes() + "/" + marqueeItem.getPlaytimes();
            } else {
                layoutPlayModeByTime.setVisibility(View.VISIBLE);
                layoutPlayModeByCount.setVisibility(View.GONE);
                playInfo = marqueeItem.getStarttime() + " --> " + marqueeItem.getEndtime();
            }
            //已播放完成则追加提示
            if (!marquee.shouldScroll(0)) {
                playInfo += getString(R.string.playIsFinish);
            }
            textViewStatus.setText(playInfo);
        } else {
            // Both color tags are set here as well, so saveMarquee's Integer casts always find a
            // value.
            buttonFontColor.setTag(0x00FF0000);
            buttonBackgroupColor.setTag(0x00000000);
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");//设置日期格式
            String currentDate = df.format(Calendar.getInstance().getTime());

            seekBarTrans.setProgress(50);
            buttonStartDate.setText(currentDate);
            buttonStartTime.setText("08:00");
            buttonEndDate.setText(currentDate);
            buttonEndTime.setText("22:00");
            spinnerFontSize.setSelection(1);
            spinnerPlayLocation.setSelection(1);
            spinnerPlaySpeed.setSelection(1);
            spinnerPlayMode.setSelection(0);
            layoutPlayModeByTime.setVisibility(View.VISIBLE);
            layoutPlayModeByCount.setVisibility(View.GONE);
        }
        // Swaps between the time-range and play-count sections whenever the selected play mode
        // changes; mode value 1 means play by count.
        spinnerPlayMode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (rc_play_mode_value[position] == 1) {
                    layoutPlayModeByTime.setVisibility(View.GONE);
                    layoutPlayModeByCount.setVisibility(View.VISIBLE);
                } else {
                    layoutPlayModeByTime.setVisibility(View.VISIBLE);
                    layoutPlayModeByCount.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

    }

    private void loadView() {
        editTextContent = (EditText) findViewById(R.id.editTextContent);
        editTextPlayCount = (EditText) findViewById(R.id.editTextPlayCount);
        spinnerFontSize = (Spinner) findViewById(R.id.spinnerFontSize);
        spinnerPlayLocation = (Spinner) findViewById(R.id.spinnerPlayLocation);
        spinnerPlaySpeed = (Spinner) findViewById(R.id.spinnerPlaySpeed);
        spinnerPlayMode = (Spinner) findViewById(R.id.spinnerPlayMode);
        seekBarTrans = (SeekBar) findViewById(R.id.seekBarTrans);
        buttonFontColor = (Button) findViewById(R.id.buttonFontColor);
        buttonBackgroupColor = (Button) findViewById(R.id.buttonBackgroupColor);
        buttonStartDate = (Button) findViewById(R.id.buttonStartDate);
        buttonStartTime = (Button) findViewById(R.id.buttonStartTime);
        buttonEndDate = (Button) findViewById(R.id.buttonEndDate);
        buttonEndTime = (Button) findViewById(R.id.buttonEndTime);
        buttonSave = (Button) findViewById(R.id.buttonSave);
        buttonCancel = (Button) findViewById(R.id.buttonCancel);
        buttonStop = (Button) findViewById(R.id.buttonStop);
        buttonDelete = (Button) findViewById(R.id.buttonDelete);
        layoutPlayModeByCount = findViewById(R.id.layoutPlayModeByCount);
        layoutPlayModeByTime = findViewById(R.id.layoutPlayModeByTime);
        textViewStatus = (TextView) findViewById(R.id.textViewStatus);
    }

    /**
     * Always starts from a new Marquee with enabled set and play count 0. Saving therefore resets
     * the number of passes already played and replaces the current marquee.
     */
    private void saveMarquee() {
        Marquee marquee = new Marquee();
        marquee.setEnable(true);
        marquee.setPlaytimes(0);
        // A freshly constructed Marquee may have no item, so one is created before the fields are
        // written.
        if (null == marquee.getMq()) {
            marquee.setMq(new MarqueeItem());
        }
        MarqueeItem marqueeItem = marquee.getMq();
        marqueeItem.setText(editTextContent.getText().toString());
        // 100 is passed as the fallback value for the play count.
        int playcount = SystemUtil.parseIntOr(editTextPlayCount.getText().toString(), 100);
        marqueeItem.setPlaytimes(playcount);
        marqueeItem.setBgtrans(seekBarTrans.getProgress());
        // The selected position indexes the matching value array, which is why each spinner's
        // entries and its array must have the same length.
        marqueeItem.setFontsize(rc_font_size_value[spinnerFontSize.getSelectedItemPosition()]);
        marqueeItem.setPositon(rc_play_loc_value[spinnerPlayLocation.getSelectedItemPosition()]);
        marqueeItem.setPlayspeed(rc_play_speed_value[spinnerPlaySpeed.getSelectedItemPosition()]);
        marqueeItem.setPlaytype(rc_play_mode_value[spinnerPlayMode.getSelectedItemPosition()]);
        marqueeItem.setTextcolor((Integer) buttonFontColor.getTag());
        marqueeItem.setBgcolor((Integer) buttonBackgroupColor.getTag());
        // Stored as "date time", the same format that initView splits on the space.
        marqueeItem.setStarttime(buttonStartDate.getText() + " " + buttonStartTime.getText());
        marqueeItem.setEndtime(buttonEndDate.getText() + " " + buttonEndTime.getText());

        marquee.save();
        MarqueeManager.setCurrent(marquee);

        finish();
    }

    /**
     * Linear search for value. For example, with array {12, 16, 20} and value 20 the selection is
     * index 2; with value 18 it is defIndex.
     */
    private void setSpinner(Spinner spinner, int[] array, int value, int defIndex) {
        int index = defIndex;
        for (int i = 0; i < array.length; i++) {
            if (array[i] == value) {
                index = i;
                break;
            }
        }
        spinner.setSelection(index);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.buttonSave) {
            saveMarquee();
        } else if (id == R.id.buttonCancel) {
            checkCancel();
        } else if (id == R.id.buttonStop) {
            // Stop only pauses the current marquee, while Delete removes it through
            // MarqueeManager; both then close the screen.
            MarqueeManager.pause();
            finish();
        } else if (id == R.id.buttonDelete) {
            MarqueeManager.remove();
            finish();
        } else if (id == R.id.buttonFontColor || id == R.id.buttonBackgroupColor) {
            // The picker gets the button and its current color tag; saveMarquee reads the tag
            // later.
            DialogHelper.showColorPicker(this, view, (Integer) view.getTag(), null);
        } else if (id == R.id.buttonStartDate || id == R.id.buttonEndDate) {
            // The date and time pickers get the button itself and its current text, which
            // saveMarquee later concatenates into the stored times.
            DialogHelper.showDatePicker(this, (TextView) view, ((TextView) view).getText().toString(), null);
        } else if (id == R.id.buttonStartTime || id == R.id.buttonEndTime) {
            DialogHelper.showTimePicker(this, (TextView) view, ((TextView) view).getText().toString(), null);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppLog.logForClass(this.getClass(), "[lifecycle]onCreate...");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rollingcaptions);

        // Loaded before loadView and initView, since initView's setSpinner calls read these
        // arrays.
        rc_font_size_value = getResources().getIntArray(R.array.rc_font_size_value);
        rc_play_loc_value = getResources().getIntArray(R.array.rc_play_loc_value);
        rc_play_speed_value = getResources().getIntArray(R.array.rc_play_speed_value);
        rc_play_mode_value = getResources().getIntArray(R.array.rc_play_mode_value);

        loadView();
        initView();
    }
}
