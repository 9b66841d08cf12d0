/*
 * Wraps Bluetooth control for an app and turns system Bluetooth broadcasts into callbacks. Most
 * operations forward to the remote Bluetooth interface returned by XbhAidlApi, and each one
 * catches RemoteException, prints it and falls back to false, null or no action. Discovery and the
 * bonded-device list use the local default BluetoothAdapter instead. A broadcast receiver sends
 * adapter, scan, pair and connection events to one state callback, one scan callback, one pair
 * callback and a list of connect callbacks. Connection outcomes pass through a Handler so that a
 * success can be reported after a delay and any pending timeout message is cleared.
 * registBluetoothReceiver opens the profile proxy before events arrive, and
 * unregistBluetoothReceiver closes it and must be given the same context.
 */
package com.talrarex.sdk4.bluetooth;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import xbh.platform.aidl.XbhAidlApi;

/**
 * All handler messages and receiver callbacks run on the thread whose Looper the handler is bound
 * to, so the callbacks fire there too.
 */
public class BluetoothHelper {
    private final static String TAG = "XBH-SDK-" + BluetoothHelper.class.getSimpleName();

    private final static int CONNECT_TIME_OUT = 15000;
    /**
     * These codes are only meaningful to mHandler below; each message carries the BluetoothDevice
     * it concerns in msg.obj.
     */
    private final static int MSG_DISCOVERY = 100;
    private final static int MSG_CONNECT_TIMEOUT = 101;
    private final static int MSG_CONNECT_SUCCESS = 102;
    private final static int MSG_PARIED_SUCCESS = 103;
    private final static int MSG_REFRESH_CONNECT_STATUS = 104;
    private final BluetoothAdapter mBluetoothAdapter;
    /**
     * Callbacks are notified in the order they were added, and because add does not check for
     * duplicates, a listener added twice is notified twice.
     */
    private final List<IBluetoothInterface.OnConnectBluetoothCallBack> mConnectCallBacks = new ArrayList<>();
    private IBluetoothInterface.OnStateChangeCallBack mStateChangeCallBack;
    private IBluetoothInterface.OnScanBluetoothCallBack mScanCallBack;
    private IBluetoothInterface.OnPairBluetoothCallBack mPairCallBack;
    /**
     * Counts failed connection polls in the MSG_REFRESH_CONNECT_STATUS loop; it is reset to 0 on
     * success, on timeout and once it passes 20.
     */
    private int mTempCount = 0;
    @SuppressLint("HandlerLeak")
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_DISCOVERY) {
                // startDiscovery cancels a scan that is already running before starting a new one,
                // so this message restarts the scan rather than adding a second one.
                startDiscovery();
            } else if (msg.what == MSG_CONNECT_TIMEOUT) {
                // Resetting the counter and removing queued refresh polls stops the polling loop
                // from later reporting a second outcome for the same attempt.
                mTempCount = 0;
                removeMessages(MSG_REFRESH_CONNECT_STATUS);
                BluetoothDevice device = (BluetoothDevice) msg.obj;
                // connectFailed notifies every connect callback and also removes any remaining
                // timeout messages.
                connectFailed(device, "timeout");
            } else if (msg.what == MSG_CONNECT_SUCCESS) {
                BluetoothDevice device = (BluetoothDevice) msg.obj;
                connectSuccess(device);
            } else if (msg.what == MSG_PARIED_SUCCESS) {
                BluetoothDevice device = (BluetoothDevice) msg.obj;
                // Bond success is dropped silently when no pair callback is set at the moment the
                // delayed message runs.
                if (mPairCallBack != null) {
                    mPairCallBack.onBondSuccess(device);
                }
            } else if (msg.what == MSG_REFRESH_CONNECT_STATUS) {
                BluetoothDevice device = (BluetoothDevice) msg.obj;
                // Each poll asks the remote interface whether the device is connected, rather than
                // waiting for a broadcast.
                boolean isConnect = isConnect(device);
                if (isConnect) {
                    connectSuccess(device);
                    // A successful poll ends the loop: the counter is reset and any queued poll is
                    // removed.
                    mTempCount = 0;
                    removeMessages(MSG_REFRESH_CONNECT_STATUS);
                } else {
                    mTempCount += 1;
                    // The counter reaches 1 through 20 with a reschedule after each failed check;
                    // the 21st failed check makes it 21, which is greater than 20, so polling
                    // gives up with "timeout" after about 20 seconds of 1 s delays.
                    if (mTempCount > 20) {
                        mTempCount = 0;
                        connectFailed(device, "timeout");

                    } else {
                        //1s
                        Message message = new Message();
                        message.what = MSG_REFRESH_CONNECT_STATUS;
                        message.obj = device;
                        sendMessageDelayed(message, 1000);
                    }
                }
            }
        }
    };
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            // Adapter-level actions such as ACTION_STATE_CHANGED carry no device, so device is
            // null for them and is only used in the device-level cases.
            final BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

            if (action == null) {
                return;
            }

            switch (action) {
                case BluetoothAdapter.ACTION_STATE_CHANGED:
                    // The state is read from the intent extras, so each broadcast reports its own
                    // change even when a later one has already happened.
                    int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                    switch (state) {
                        case BluetoothAdapter.STATE_OFF:
                            //此时蓝牙已关闭，迅速关闭蓝牙可被发现
                            setScanMode(BluetoothAdapter.SCAN_MODE_CONNECTABLE);
                            if (mStateChangeCallBack != null) {
                                mStateChangeCallBack.onCloseed();
                            }
                            break;
                        case BluetoothAdapter.STATE_ON:
                            //此时蓝牙已打开，默认设置蓝牙可被发现
                            setScanMode(BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE);
                            if (mStateChangeCallBack != null) {
                                mStateChangeCallBack.onOpened();
                            }
                            break;
                        case BluetoothAdapter.STATE_TURNING_OFF:
                            if (mStateChangeCallBack != null) {
                                mStateChangeCallBack.onClosing();
                            }
                            break;
                        case BluetoothAdapter.STATE_TURNING_ON:
                            if (mStateChangeCallBack != null) {
                                mStateChangeCallBack.onOpening();
                            }
                            break;
                        default:
                            break;
                    }
                    break;

                case BluetoothAdapter.ACTION_DISCOVERY_STARTED:
                    if (mScanCallBack != null) {
                        mScanCallBack.onScanStarted();
                    }
                    break;
                case BluetoothDevice.ACTION_FOUND:
                    Bundle extras = intent.getExtras();
                    // Bundle.getShort returns 0 when the RSSI extra is missing, so such a device
                    // is reported with rssi 0.
                    short rssi = extras.getShort(BluetoothDevice.EXTRA_RSSI);
                    if (mScanCallBack != null) {
                        mScanCallBack.onScanning(device, rssi);
                    }
                    break;
                case BluetoothAdapter.ACTION_DISCOVERY_FINISHED:
                    if (mScanCallBack != null) {
                        mScanCallBack.onScanFinished();
                    }
                    break;
                case BluetoothAdapter.ACTION_LOCAL_NAME_CHANGED:
                    if (mStateChangeCallBack != null) {
                        mStateChangeCallBack.onNameChange();
                    }
                    break;
                case BluetoothDevice.ACTION_PAIRING_REQUEST:
                    // A pairing request without a device throws from onReceive, before the pair
                    // callback is told.
                    if (device == null) {
                        throw new NullPointerException("bluetooth device is null.");
                    }
                    if (mPairCallBack != null) {
                        mPairCallBack.onBondRequest();
                    }
                    break;
                case BluetoothDevice.ACTION_BOND_STATE_CHANGED:
                    // The bond state is read from the device object at the moment the broadcast is
                    // handled, not from the broadcast's own state extra, and a device extra is
                    // required here.
                    switch (device.getBondState()) {
                        case BluetoothDevice.BOND_BONDING:
                            if (mPairCallBack != null) {
                                mPairCallBack.onBonding(device);
                            }
                            break;
                        case BluetoothDevice.BOND_BONDED:
                            // Bond success is reported 1 s later while connect is issued right
                            // away, so connect callbacks can fire before onBondSuccess.
                            Message message = new Message();
                            message.what = MSG_PARIED_SUCCESS;
                            message.obj = device;
                            mHandler.sendMessageDelayed(message, 1000);
                            connect(device);
                            break;
                        case BluetoothDevice.BOND_NONE:
                            if (mPairCallBack != null) {
                                mPairCallBack.onBondFail(device);
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                case BluetoothDevice.ACTION_ACL_CONNECTED:
                    // The headset check goes through the remote interface before the device class
                    // is looked at.
                    boolean headSetConnected = isHeadSetConnected(device);
                    BluetoothClass bluetoothClass = device.getBluetoothClass();
                    if (bluetoothClass != null) {
                        int majorDeviceClass = bluetoothClass.getMajorDeviceClass();
                        // computers and phones are only kept when connected as a headset
                        if (majorDeviceClass == BluetoothClass.Device.Major.COMPUTER
                                || majorDeviceClass == BluetoothClass.Device.Major.PHONE) {
                            if (!headSetConnected) {
                                disconnect(device);
                                // Returning here skips the success message, so a rejected computer
                                // or phone gets no onConnectSuccess, and the ACL disconnect that
                                // follows is reported through connectFailed.
                                return;
                            }
                        }
                    }

                    // removeMessages matches by code alone, so ACL connections that arrive within
                    // 2 s of each other collapse into one success. For example, device A at 0 ms
                    // and device B at 500 ms lead to a single onConnectSuccess for B at 2500 ms.
                    mHandler.removeMessages(MSG_CONNECT_SUCCESS);
                    Message message = new Message();
                    message.what = MSG_CONNECT_SUCCESS;
                    message.obj = device;
                    mHandler.sendMessageDelayed(message, 2000);

                    break;
                case BluetoothDevice.ACTION_ACL_DISCONNECTED:
                    // Any ACL disconnect, including one from a device that never reported success,
                    // is passed to the connect callbacks with the reason "failed".
                    connectFailed(device, "failed");
                    break;
                default:
                    break;
            }
        }
    };


    private void connectFailed(BluetoothDevice device, String failedReason) {
        for (int i = 0; i < mConnectCallBacks.size(); i++) {
            mConnectCallBacks.get(i).onConnectFail(device, failedReason);
        }
        // Clearing the timeout after notifying keeps the handler from sending a second failure for
        // the same attempt.
        removeConnectTimeOutMessage();
    }

    private void connectSuccess(BluetoothDevice device) {
        // The list field is final and initialised, so only the size check matters. With no
        // listeners, the timeout message is still removed.
        if (mConnectCallBacks != null && mConnectCallBacks.size() > 0) {
            for (int i = 0; i < mConnectCallBacks.size(); i++) {
                mConnectCallBacks.get(i).onConnectSuccess(device);
            }
        }
        removeConnectTimeOutMessage();
    }

    private void removeConnectTimeOutMessage() {
        // This removes every pending timeout message whatever device it carries, not only the one
        // for the current device.
        mHandler.removeMessages(MSG_CONNECT_TIMEOUT);
    }

    public BluetoothHelper() {
        // getDefaultAdapter returns null on hardware without Bluetooth, which is why the methods
        // that use the adapter check isSupportBluetooth first.
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    }

    /**
     * 添加连接蓝牙回调
     *
     * @param callBack OnConnectBluetoothCallBack
     */
    public void addOnConnectBluetoothCallBack(IBluetoothInterface.OnConnectBluetoothCallBack callBack) {
        // A null callback is ignored here, whereas removeOnConnectBluetoothCallBack throws on
        // null.
        if (callBack == null) {
            return;
        }
        mConnectCallBacks.add(callBack);
    }

    /**
     * 停止蓝牙扫描
     *
     * @return 停止扫描结果
     */
    public boolean cancelDiscovery() {
        // True means no scan is left running, not that one was stopped: it is returned when
        // Bluetooth is unsupported or no scan is in progress.
        if (!isSupportBluetooth()) {
            return true;
        }
        if (getBluetoothAdapter().isDiscovering()) {
            return getBluetoothAdapter().cancelDiscovery();
        }
        return true;
    }

    /**
     * 取消设备配对
     *
     * @param device BluetoothDevice
     */
    public void cancelPair(BluetoothDevice device) {
        try {
            XbhAidlApi.getInstance().getBluetoothInterface().cancelPair(device);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void closeProfileProxy() {
        try {
            XbhAidlApi.getInstance().getBluetoothInterface().closeProfileProxy();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 蓝牙连接
     *
     * @param device BluetoothDevice
     */
    public void connect(BluetoothDevice device) {
        try {
            // No result is returned here; the outcome arrives later through the ACL broadcasts
            // handled by the receiver.
            XbhAidlApi.getInstance().getBluetoothInterface().connect(device);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 蓝牙连接
     *
     * @param device BluetoothDevice
     */
    public void connectA2DP(BluetoothDevice device) {
        try {
            XbhAidlApi.getInstance().getBluetoothInterface().connectA2DP(device);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 蓝牙断开连接
     *
     * @param device BluetoothDevice
     */
    public boolean disconnect(BluetoothDevice device) {
        try {
            // False covers both a refusal from the remote interface and a RemoteException, so
            // callers cannot tell the two apart.
            return XbhAidlApi.getInstance().getBluetoothInterface().disconnect(device);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 取消设备连接
     *
     * @param device BluetoothDevice
     */
    public boolean disconnectA2DP(BluetoothDevice device) {
        try {
            return XbhAidlApi.getInstance().getBluetoothInterface().disconnectA2DP(device);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 得到BluetoothAdapter对象
     *
     * @return BluetoothAdapter
     */
    public BluetoothAdapter getBluetoothAdapter() {
        return mBluetoothAdapter;
    }

    /**
     * 得到本机蓝牙名字
     *
     * @return 蓝牙名字
     */
    public String getBluetoothName() {
        try {
            return XbhAidlApi.getInstance().getBluetoothInterface().getBluetoothName();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // Null is returned when the remote call fails, so callers must handle a missing name.
        return null;
    }

    /**
     * 得到配对的设备列表
     *
     * @return 配对的设备列表
     */
    public List<BluetoothDevice> getBondedDevices() {
        if (!isSupportBluetooth()) {
            // Null means Bluetooth is unsupported, while an empty list means it is supported but
            // nothing is bonded.
            return null;
        }
        Set<BluetoothDevice> bondedDevices = mBluetoothAdapter.getBondedDevices();
        // The bonded set is copied into a new ArrayList, so changes to the returned list do not
        // affect the adapter's set.
        List<BluetoothDevice> list = new ArrayList<>(bondedDevices);
        return list;
    }

    /**
     * 判断蓝牙是否已连接
     *
     * @return 是否已连接
     */
    public boolean isA2DPConnected(BluetoothDevice device) {
        try {
            return XbhAidlApi.getInstance().getBluetoothInterface().isA2DPConnected(device);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * This is the check that drives the MSG_REFRESH_CONNECT_STATUS polling loop in the handler.
     */
    public boolean isConnect(BluetoothDevice device) {
        try {
            return XbhAidlApi.getInstance().getBluetoothInterface().isConnect(device);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 判断蓝牙是否打开
     *
     * @return 是否打开
     */
    public boolean isEnable() {
        try {
            return XbhAidlApi.getInstance().getBluetoothInterface().isEnable();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 判断设备是否已连接
     *
     * @return 是否已连接
     */
    public boolean isHeadSetConnected(BluetoothDevice device) {
        try {
            return XbhAidlApi.getInstance().getBluetoothInterface().isHeadSetConnected(device);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * 判断对应的蓝牙设备是否连接
     *
     * @param device BluetoothDevice
     * @return 是否连接
     */
    public boolean isHealthConnected(BluetoothDevice device) {
        try {
            return XbhAidlApi.getInstance().getBluetoothInterface().isHealthConnected(device);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean isInputDeviceConnected(BluetoothDevice device) {
        try {
            return XbhAidlApi.getInstance().getBluetoothInterface().isInputDeviceConnected(device);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 判断是否支持蓝牙
     *
     * @return 是否支持
     */
    public boolean isSupportBluetooth() {
        try {
            // A RemoteException makes this return false, so a failing remote link makes
            // cancelDiscovery, getBondedDevices and startDiscovery act as if the hardware had no
            // Bluetooth.
            return XbhAidlApi.getInstance().getBluetoothInterface().isSupportBluetooth();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    public void openProfileProxy() {
        try {
            XbhAidlApi.getInstance().getBluetoothInterface().openProfileProxy();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 注册蓝牙广播接收器
     */
    public void registBluetoothReceiver(Context context) {
        // The profile proxy is opened before the receiver is registered, and
        // unregistBluetoothReceiver closes it in the matching order.
        openProfileProxy();
        IntentFilter intentFilter = new IntentFilter();
        //蓝牙状态变化监听
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        //蓝牙名称变化
        intentFilter.addAction(BluetoothAdapter.ACTION_LOCAL_NAME_CHANGED);
        //蓝牙开始扫描
        intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        //发现蓝牙设备
        intentFilter.addAction(BluetoothDevice.ACTION_FOUND);
        //蓝牙停止扫描
        intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        //蓝牙可被扫描模式改变监听
        intentFilter.addAction(BluetoothAdapter.ACTION_SCAN_MODE_CHANGED);
        //设备是否配对
        intentFilter.addAction(BluetoothDevice.ACTION_PAIRING_REQUEST);
        intentFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        //设备连接成功
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        //设备断开连接
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        // The receiver runs on the main thread of the given context, and the same context must be
        // passed to unregistBluetoothReceiver.
        context.registerReceiver(mReceiver, intentFilter);
    }

    /**
     * 移除连接蓝牙回调
     *
     * @param callBack OnConnectBluetoothCallBack
     */
    public void removeOnConnectBluetoothCallBack(IBluetoothInterface.OnConnectBluetoothCallBack callBack) {
        if (callBack == null) {
            // Removing a callback that was never added has no effect on the list, but a null
            // callback throws.
            throw new NullPointerException("callback is null.");
        }
        mConnectCallBacks.remove(callBack);
        // Queued status polls are dropped for all listeners, not just the one removed, so any
        // polling in progress stops.
        mHandler.removeMessages(MSG_REFRESH_CONNECT_STATUS);
    }

    /**
     * 设置是否打开蓝牙
     *
     * @param enable 状态
     * @return 是否设置成功
     */
    public boolean setEnable(boolean enable) {
        try {
            return XbhAidlApi.getInstance().getBluetoothInterface().setEnable(enable);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 设置配对蓝牙回调
     *
     * @param callBack OnPairBluetoothCallBack
     */
    public void setOnPairBluetoothCallBack(IBluetoothInterface.OnPairBluetoothCallBack callBack) {
        // Only one pair callback is kept: a new one replaces the old, and null stops pair events
        // from being reported.
        mPairCallBack = callBack;
    }

    /**
     * 设置扫描蓝牙回调
     *
     * @param callBack OnScanBluetoothCallBack
     */
    public void setOnScanBluetoothCallBack(IBluetoothInterface.OnScanBluetoothCallBack callBack) {
        // Only one scan callback is kept: a new one replaces the old, and null silences scan
        // events.
        mScanCallBack = callBack;
    }

    /**
     * 设置监听蓝牙状态回调
     *
     * @param callBack OnStateChangeCallBack
     */
    public void setOnStateChangeCallBack(IBluetoothInterface.OnStateChangeCallBack callBack) {
        // Only one state callback is kept: a new one replaces the old, and null silences state and
        // name changes.
        mStateChangeCallBack = callBack;
    }

    /**
     * 设置扫描模式
     */
    public void setScanMode(int scanMode) {
        try {
            // Takes a BluetoothAdapter SCAN_MODE_* constant; the receiver itself calls this on
            // every adapter on and off change.
            XbhAidlApi.getInstance().getBluetoothInterface().setScanMode(scanMode);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 开始蓝牙扫描
     *
     * @return 是否开始扫描
     */
    public boolean startDiscovery() {
        if (!isSupportBluetooth()) {
            // False here means Bluetooth is unsupported or its support check failed; otherwise the
            // result is whatever the adapter's startDiscovery returns.
            return false;
        }
        if (getBluetoothAdapter().isDiscovering()) {
            // A running scan is cancelled first so the new scan starts fresh; the
            // DISCOVERY_FINISHED and DISCOVERY_STARTED broadcasts that follow reach the scan
            // callback.
            getBluetoothAdapter().cancelDiscovery();
        }
        return getBluetoothAdapter().startDiscovery();
    }

    /**
     * 开始配对
     *
     * @param device BluetoothDevice
     */
    public void startPair(BluetoothDevice device) {
        try {
            // The pairing result is not returned; it arrives as bond-state broadcasts that drive
            // the pair callback and an automatic connect.
            XbhAidlApi.getInstance().getBluetoothInterface().startPair(device);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 注销蓝牙广播接收器
     */
    public void unregistBluetoothReceiver(Context context) {
       closeProfileProxy();
        if (mReceiver != null) {
            // mReceiver is final and never null, so unregisterReceiver always runs, and it throws
            // IllegalArgumentException if the receiver is not registered with this context.
            context.unregisterReceiver(mReceiver);
        }
    }
}
