/*
 * Diagnostic screen for the LED controller. Its buttons read hex IDs, coordinates and effect
 * choices from the form and call the matching static LedCommander command, and the brightness
 * slider calls setBrightness on every change. onCreate loads the effect and date-format arrays,
 * wires the views, shows the port status once, and registers a non-exported receiver for the send,
 * receive, result, background-result, device-info and log broadcasts. The receiver turns each
 * broadcast into a timestamped line in the log box unless logging is paused; onDestroy unregisters
 * it.
 */
package com.telridex.kirinsignage.busstop.hengwu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.telridex.kirinsignage.MainActivity;
import com.telridex.kirinsignage.R;
import com.telridex.kirinsignage.hwparser.AbstractSerialPort;
import com.telridex.kissdk.AppLog;
import com.telridex.kissdk.BaseActivity;
import com.telridex.kissdk.utils.ByteUtils2;
import com.telridex.kissdk.utils.SystemUtil;

public class HengwuLedActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Log output box; its whole contents are discarded once it grows past 512 K characters.
     */
    private EditText editTextLog;
    /**
     * Pause switch that appendMsg reads before adding each line.
     */
    private CheckBox checkPause;
    /**
     * Date-time format strings, indexed by the date-time spinner position.
     */
    private String[] led_dt_format;
    /**
     * Indexed by the effect spinner position; a position outside the array falls back to effect 0.
     */
    private int[] led_effect_value; //特效值列表
    /**
     * Created and registered in onCreate, unregistered in onDestroy.
     */
    BroadcastReceiver localReceiver = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppLog.logForClass(this.getClass(), "[lifecycle]onCreate...");
        super.onCreate(savedInstanceState);
        led_effect_value = getResources().getIntArray(R.array.led_effect_value); //特效值列表
        led_dt_format = getResources().getStringArray(R.array.led_dt_format);//日期时间格式列表
        setContentView(R.layout.activity_hengwuled);
        initView();
        updateUI();
        // ACT_LED_RESULT, ACT_LED_BG_RESULT, ACT_LED_DEV_INFO and ACT_LED_DATA_RECV are the
        // actions that HengwuLedSerialPort broadcasts.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.telridex.kirinsignage.ACT_LED_DATA_SEND");
        filter.addAction("com.telridex.kirinsignage.ACT_LED_DATA_RECV");
        filter.addAction("com.telridex.kirinsignage.ACT_LED_RESULT");
        filter.addAction("com.telridex.kirinsignage.ACT_LED_DEV_INFO");
        filter.addAction("com.telridex.kirinsignage.ACT_LED_TEST_LOG_MSG");
        filter.addAction("com.telridex.kirinsignage.ACT_LED_BG_RESULT");
        localReceiver = new MyActivityLocalReceiver();
        // Android 13 and later take the export flag directly, while older versions go through
        // ContextCompat; both keep the receiver closed to broadcasts from other apps.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(localReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            ContextCompat.registerReceiver(this, localReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        }
    }


    @Override
    public void onDestroy() {
        AppLog.logForClass(this.getClass(), "[lifecycle]onDestroy...");
        // The null check covers an onCreate that ended before the receiver was created.
        if (localReceiver != null) {
            unregisterReceiver(localReceiver);
        }
        super.onDestroy();
    }

    /**
     * Dispatches the ten buttons wired in initView; any other view falls through to default and
     * does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buttonClearLog:
                clearLog();
                break;
            case R.id.buttonClearAllInfo: //清除所有信息
                clearAllInfo();
                break;
            case R.id.buttonCleanBackgroup: //清除背景
                clearBackgroup();
                break;
            case R.id.buttonClearAreaInfo: //清除区域
                clearAreaInfo();
                break;
            case R.id.buttonQueryDeviceInfo://查询信息
                queryDeviceInfo();
                break;
            case R.id.buttonRestartDevice://重启设备
                restartDevice();
                break;
            case R.id.buttonReturn://返回
                finish();
                break;
            case R.id.buttonSetDeviceId://设置设备ID
                setDeviceId();
                break;
            case R.id.buttonSyncTime://同步时间
                syncTime();
                break;
            case R.id.buttonUpdateAreaInfo: //更新区域
                updateAreaInfo();
                break;
            default:
                break;
        }
    }


    /**
     * @描述 更新日志
     */
    private void appendMsg(String msg) {
        // Lines that arrive while paused are discarded, not queued, so unpausing does not bring
        // them back.
        if (checkPause.isChecked())
            return;
        editTextLog.append(msg);
    }

    /**
     * 清除所有信息
     */
    private void clearAllInfo() {
        LedCommander.clearAllInfo();
    }

    private void clearAreaInfo() {
        // Only the emptiness test trims, so text with surrounding spaces fails to parse and is
        // ignored like non-hex text. Larger values keep only the low byte: "1F2" is 498, which
        // becomes 0xF2.
        String sval = ((EditText) findViewById(R.id.editTextAreaId)).getText().toString();
        if (!sval.trim().isEmpty()) {
            // Parsed as hex, e.g. "F2"; non-hex text is ignored.
            try {
                LedCommander.clearAreaInfo((byte) Integer.parseInt(sval, 16));
            } catch (NumberFormatException e) {
                return;
            }
        }
    }

    /**
     * 清除背景
     */
    private void clearBackgroup() {
        LedCommander.clearBackground();
    }

    /**
     * 清除日志
     */
    private void clearLog() {
        editTextLog.setText("");
    }

    /**
     * 界面初始化
     */
    private void initView() {
        editTextLog = (EditText) findViewById(R.id.editTextLog);
        checkPause = (CheckBox) findViewById(R.id.checkPause);
        findViewById(R.id.buttonReturn).setOnClickListener(this);
        findViewById(R.id.buttonSetDeviceId).setOnClickListener(this);
        findViewById(R.id.buttonSyncTime).setOnClickListener(this);
        findViewById(R.id.buttonRestartDevice).setOnClickListener(this);
        findViewById(R.id.buttonCleanBackgroup).setOnClickListener(this);
        findViewById(R.id.buttonQueryDeviceInfo).setOnClickListener(this);
        findViewById(R.id.buttonUpdateAreaInfo).setOnClickListener(this);
        findViewById(R.id.buttonClearAreaInfo).setOnClickListener(this);
        findViewById(R.id.buttonClearLog).setOnClickListener(this);
        findViewById(R.id.buttonClearAllInfo).setOnClickListener(this);
        SeekBar seekBarBrightness = (SeekBar) findViewById(R.id.seekBarBrightness);
        // Fires on every progress change, including ones not made by the user, and sends each
        // step; progress above 127 becomes a negative byte.
        seekBarBrightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                LedCommander.setBrightness((byte) progress);
            }
        });
        Switch switchType = (Switch) findViewById(R.id.switchType);
        switchType.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // When checked, the date-time layout is shown and the text layout hidden;
                // updateAreaInfo reads the same switch to choose mode 4 or mode 0.
                View viewTxt = findViewById(R.id.layoutAreaText);
                View viewDt = findViewById(R.id.layoutAreaDateTime);
                if (isChecked) {
                    viewDt.setVisibility(View.VISIBLE);
                    viewTxt.setVisibility(View.GONE);
                } else {
                    viewDt.setVisibility(View.GONE);
                    viewTxt.setVisibility(View.VISIBLE);
                }
            }
        });
    }


    /**
     * @描述 查询设备信息
     */
    private void queryDeviceInfo() {
        LedCommander.queryDeviceInfo();
    }

    /**
     * @描述 重启设备
     */
    private void restartDevice() {
        LedCommander.restartDevice();
    }

    /**
     * 设置设备Id
     */
    private void setDeviceId() {
        // Same hex rules as clearAreaInfo: values above FF keep only the low byte, and input with
        // surrounding spaces is ignored.
        String sval = ((EditText) findViewById(R.id.editTextDeviceId)).getText().toString();
        if (!sval.trim().isEmpty()) {
            // Hex input, as for the area ID.
            try {
                LedCommander.setDeviceId((byte) Integer.parseInt(sval, 16));
            } catch (NumberFormatException e) {
                return;
            }
        }
    }


    /**
     * @描述 同步时间
     */
    private void syncTime() {
        LedCommander.syncTime();
    }

    /**
     * 更新区域
     */
    private void updateAreaInfo() {
        //区域编号
        String sval = ((EditText) findViewById(R.id.editTextAreaId)).getText().toString();
        // Unlike clearAreaInfo, this uses Byte.parseByte, so the hex value must fit -128..127 and
        // "F2" throws, sending nothing. Together with the id < 0 test below, only 00 to 7F pass;
        // an empty field leaves -1 and also returns.
        byte id = -1;
        if (!sval.trim().isEmpty()) {
            try {
                id = Byte.parseByte(sval, 16);
            } catch (NumberFormatException e) {
                return;
            }
        }
        if (id < 0)
            return;
        //区域坐标
        sval = ((EditText) findViewById(R.id.editTextAreaX)).getText().toString();
        // Unparsable coordinates and width fall back to 0, while speed and delay fall back to 10.
        // Each value is narrowed by a cast: a width of 300 sent as a short stays 300, but a speed
        // of 300 cast to a byte becomes 44.
        int posx = SystemUtil.parseIntOr(sval, 0);
        sval = ((EditText) findViewById(R.id.editTextAreaY)).getText().toString();
        int posy = SystemUtil.parseIntOr(sval, 0);
        //区域尺寸
        sval = ((EditText) findViewById(R.id.editTextAreaW)).getText().toString();
        int width = SystemUtil.parseIntOr(sval, 0);
        //移动速度
        sval = ((EditText) findViewById(R.id.editTextAreaSpeed)).getText().toString();
        int speed = SystemUtil.parseIntOr(sval, 10);
        //停留时间
        sval = ((EditText) findViewById(R.id.editTextAreaDelay)).getText().toString();
        int delay = SystemUtil.parseIntOr(sval, 10);
        //特效选项
        int index = ((Spinner) findViewById(R.id.spinerAreaEffect)).getSelectedItemPosition();
        int effect = 0;
        if ((index >= 0) && (index < led_effect_value.length)) {
            effect = led_effect_value[index];
        }
        // Height is fixed at 14 and the flag at 0, so only the position, width, mode and content
        // come from the form.
        AreaPacket area1 = new AreaPacket();
        area1.setId(id);
        area1.setLeft((short) posx);
        area1.setTop((short) posy);
        area1.setWidth((short) width);
        area1.setHeight((short) 14);
        area1.setFlag((byte) 0);
        LedContent areaContent;
        Switch switchTimetxt = (Switch) findViewById(R.id.switchType);
        // Date-time mode sends the chosen format string as the area text under mode 4; a spinner
        // position outside the array sends an empty format.
        if (switchTimetxt.isChecked()) { //时间
            area1.setMode((byte) 4);
            //数字时钟格式
            int dtidx = ((Spinner) findViewById(R.id.spinerDateTimeFormat)).getSelectedItemPosition();
            String dtFormat = "";
            if ((dtidx >= 0) && (dtidx < led_dt_format.length)) {
                dtFormat = led_dt_format[dtidx];
            }
            areaContent = new TextContent();
            ((TextContent) areaContent).setText(dtFormat);
        } else {
            // Text mode sends the typed text as it is, even when empty, in a BusStopPacket under
            // mode 0.
            area1.setMode((byte) 0);
            sval = ((EditText) findViewById(R.id.editTextAreaText)).getText().toString();
            areaContent = new BusStopPacket();
            ((BusStopPacket) areaContent).setText(sval);
        }
        areaContent.setSize((byte) delay);
        areaContent.setSpacing((byte) speed);
        areaContent.setEffect((byte) effect);
        // State 1, colour 16 and a 7x14 character cell are the same for every area sent from this
        // screen.
        areaContent.setState((byte) 1);
        //自定义风格
        areaContent.setColor((byte) 16);
        areaContent.setWidth((byte) 7);
        areaContent.setHeight((byte) 14);
        area1.setContent(areaContent);

        // The id goes both into the command argument and inside the packet.
        LedCommander.updateAreaInfo(id, area1);
    }


    /**
     * 刷新界面
     */
    private void updateUI() {
        // Called only from onCreate, so the status text is not refreshed when the connection
        // changes later; a null port leaves the view's text as laid out.
        AbstractSerialPort port = LedCommander.getPort();
        if (port != null) {
            String devPath = port.getDevPath();
            String devinfo = devPath;
            String msg = "";
            // isOpening is tested first, so an open port reports connected without checking
            // isInited; otherwise an uninitialised port reports that before the disconnected case
            // is reached.
            if (port.isOpening()) {
                msg = ", 已连接";
                devinfo += msg;
            } else if (!port.isInited()) {
                msg = ", 未初始化";
                devinfo += msg;
            } else {
                msg = ", 未连接";
                devinfo += msg;
            }
            TextView tvPort = (TextView) findViewById(R.id.textViewComStatus);
            tvPort.setText(devinfo);
        }
    }

    /**
     * Registered without a Handler, so onReceive runs on the main thread and can write to
     * editTextLog directly.
     */
    private final class MyActivityLocalReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            AppLog.logForClass(MainActivity.class, "LocalReceiver.onReceive, Action :" + action);
            //日志超过一定长度，直接清除
            if (editTextLog.getText().length() > 512 * 1024) {
                clearLog();
            }
            String msg = "";
            if (action.equals("com.telridex.kirinsignage.ACT_LED_DATA_SEND")) { //发送数据
                // A missing or empty payload adds no line.
                byte[] rawData = intent.getByteArrayExtra("data");
                if (rawData != null && rawData.length > 0) {
                    msg = System.currentTimeMillis() + ", 发送数据[" + rawData.length + "]: " + ByteUtils2.bytesToHex(rawData, rawData.length);
                    msg += "\n";
                    appendMsg(msg);
                }
            } else if (action.equals("com.telridex.kirinsignage.ACT_LED_DATA_RECV")) { //接收数据
                byte[] rawData = intent.getByteArrayExtra("data");
                if (rawData != null && rawData.length > 0) {
                    msg = System.currentTimeMillis() + ", 接收数据[" + rawData.length + "]: " + ByteUtils2.bytesToHex(rawData, rawData.length);
                    msg += "\n";
                    appendMsg(msg);
                }
            } else if (action.equals("com.telridex.kirinsignage.ACT_LED_RESULT")) { //操作结果
                ExtendedPacket rsp = (ExtendedPacket) intent.getSerializableExtra("obj");
                if (rsp == null)
                    return;
                // Success is printed as true only when the response subtype is 1.
                msg = String.format("%d, 结果[0x%X]: %s\n", System.currentTimeMillis(), rsp.getType(), Boolean.toString(rsp.getSubType() == 1));
                appendMsg(msg);
            } else if (action.equals("com.telridex.kirinsignage.ACT_LED_BG_RESULT")) { //操作结果
                StatusPacket rsp = (StatusPacket) intent.getSerializableExtra("obj");
                if (rsp == null)
                    return;
                // The required packet number is printed as four hex digits, so 0x12 shows as 0012.
                msg = String.format("%d, 发送背景结果[0x%X]: %d, 所需包号：%04X\n", System.currentTimeMillis(), rsp.getType(), rsp.getStatus(), rsp.getValue());
                appendMsg(msg);
            } else if (action.equals("com.telridex.kirinsignage.ACT_LED_DEV_INFO")) {
                QueryResponse rsp = (QueryResponse) intent.getSerializableExtra("obj");
                if (rsp == null)
                    return;
                // The fields are printed in the order model, version, reserved and serial under
                // the labels for model, hardware version, software version and memory size;
                // formatHex gets widths 2, 2 and 4.
                String hdInfo = String.format("型号：%s，硬件版本：%s，软件版本：%s，内存大小：%d\n",
                        ByteUtils2.formatHex(rsp.getModel(), 2, ""), ByteUtils2.formatHex(rsp.getVersion(), 2, ""), ByteUtils2.formatHex(rsp.getReserved(), 4, ""), rsp.getSerial());
                msg = String.format("%d, 结果[0x%X]: %s\n", System.currentTimeMillis(), rsp.getType(), hdInfo);
                appendMsg(msg);
            } else if (action.equals("com.telridex.kirinsignage.ACT_LED_TEST_LOG_MSG")) { //运行信息
                String info = intent.getStringExtra("msg");
                // A null or empty message adds no line.
                if (info == null || info.isEmpty())
                    return;
                msg = String.format("%d, 运行信息: %s\n", System.currentTimeMillis(), info);
                appendMsg(msg);
            }
        }
    }
}
