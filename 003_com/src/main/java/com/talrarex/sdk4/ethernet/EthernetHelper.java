/*
 * Exposes Ethernet settings, PPPoE dial-up credentials, the global proxy, network sharing and the
 * OPS network state as plain Java calls. Each method that has two backends reads
 * UserAPI.isSupprotMW3() once per call. When it returns true, the method forwards to UNFNetwork;
 * otherwise it uses the ethernet interface fetched from XbhAidlApi.getInstance() during that same
 * call. The remaining methods always use the AIDL interface. No state is kept between calls, apart
 * from the listener pairing of registerEthernetListener and unRegisterEthernetListener. A
 * RemoteException is printed and replaced by a neutral value: false, an empty string, or an empty
 * list.
 */
package com.talrarex.sdk4.ethernet;

import android.os.RemoteException;

import com.talrarex.sdk4.client.UserAPI;
import com.talrarex.unf4.Network.UNFNetwork;

import java.util.ArrayList;
import java.util.List;

import xbh.platform.aidl.XbhAidlApi;
import xbh.platform.aidl.bean.EthernetInfo;
import xbh.platform.aidl.listener.IEthernetListener;

public class EthernetHelper {
    /**
     * Resolves to "XBH-SDK-EthernetHelper" through getSimpleName, using the same "XBH-SDK-" prefix
     * as DeviceHelper.
     */
    private static final String TAG = "XBH-SDK-" + EthernetHelper.class.getSimpleName();

    /**
     * 关闭全局代理模式
     *
     * @return true or false
     * @see xbh.platform.aidl.inf.IEthernetInterface#closeGlobalProxy()
     */
    public boolean closeGlobalProxy() {
        // The interface is looked up through XbhAidlApi.getInstance() on every call rather than
        // held in a field, so each call uses whatever instance that accessor returns at that
        // moment.
        try {
            return XbhAidlApi.getInstance().getEthernetInterface().closeGlobalProxy();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // Reached only after a RemoteException, so a caller sees the same false for a failed call
        // as for a refused close.
        return false;
    }

    /**
     * 获取拨号用户名
     *
     * @return name 拨号用户名
     * @see xbh.platform.aidl.inf.IEthernetInterface#getDialUpUserName()
     */
    public String getDialUpUserName() {
        try {
            return XbhAidlApi.getInstance().getEthernetInterface().getDialUpUserName();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // Failure yields an empty string rather than null, so callers need no null check but
        // cannot tell a failed call from an unset user name.
        return "";
    }

    /**
     * 获取拨号用户密码
     *
     * @return pwd 拨号用户密码
     * @see xbh.platform.aidl.inf.IEthernetInterface#getDialUpUserPwd()
     */
    public String getDialUpUserPwd() {
        try {
            // The password comes back from the service as a plain String, and this method returns
            // it unchanged.
            return XbhAidlApi.getInstance().getEthernetInterface().getDialUpUserPwd();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 获取DNS1
     *
     * @return address 地址
     * @see UNFNetwork#UNFGetEthernetDNS1()
     * @see xbh.platform.aidl.inf.IEthernetInterface#getEthernetDNS1()
     */
    public String getEthernetDNS1() {
        // The flag is read before the try block, so the backend choice is fixed for this call. The
        // catch handles only RemoteException, whichever branch runs.
        boolean mw3Supported = UserAPI.isSupprotMW3();
        try {
            if (mw3Supported) {
                // The UNFNetwork result is returned as-is. This class does not substitute a value
                // for it.
                return UNFNetwork.getInstance().UNFGetEthernetDNS1();
            } else {
                return XbhAidlApi.getInstance().getEthernetInterface().getEthernetDNS1();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            // Unlike most getters here, the fallback is returned inside the catch, but the effect
            // is the same: an empty string after a RemoteException.
            return "";
        }
    }

    /**
     * 获取DNS2
     *
     * @return address 地址
     * @see UNFNetwork#UNFGetEthernetDNS2()
     * @see xbh.platform.aidl.inf.IEthernetInterface#getEthernetDNS2()
     */
    public String getEthernetDNS2() {
        boolean mw3Supported = UserAPI.isSupprotMW3();
        try {
            if (mw3Supported) {
                return UNFNetwork.getInstance().UNFGetEthernetDNS2();
            } else {
                return XbhAidlApi.getInstance().getEthernetInterface().getEthernetDNS2();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 检测以太网是否打开
     *
     * @return true-打开  false-不打开
     * @see UNFNetwork#UNFGetEthernetEnable()
     * @see xbh.platform.aidl.inf.IEthernetInterface#getEthernetEnable()
     */
    public boolean getEthernetEnable() {
        boolean mw3Supported = UserAPI.isSupprotMW3();
        try {
            if (mw3Supported) {
                return UNFNetwork.getInstance().UNFGetEthernetEnable();
            } else {
                return XbhAidlApi.getInstance().getEthernetInterface().getEthernetEnable();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // False after a failure reads the same as "Ethernet disabled", so callers cannot
        // distinguish the two.
        return false;
    }

    /**
     * 获取以太网网关
     *
     * @return gateway 网关
     * @see UNFNetwork#UNFGetEthernetGateWay()
     * @see xbh.platform.aidl.inf.IEthernetInterface#getEthernetGateWay()
     */
    public String getEthernetGateWay() {
        boolean mw3Supported = UserAPI.isSupprotMW3();
        try {
            if (mw3Supported) {
                return UNFNetwork.getInstance().UNFGetEthernetGateWay();
            } else {
                return XbhAidlApi.getInstance().getEthernetInterface().getEthernetGateWay();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // The empty string doubles as "no gateway" and "call failed".
        return "";
    }

    /**
     * 获取以太网IP地址
     *
     * @return IP地址
     * @see UNFNetwork#UNFGetEthernetIPAddress()
     * @see xbh.platform.aidl.inf.IEthernetInterface#getEthernetIPAddress()
     */
    public String getEthernetIPAddress() {
        boolean mw3Supported = UserAPI.isSupprotMW3();
        try {
            if (mw3Supported) {
                return UNFNetwork.getInstance().UNFGetEthernetIPAddress();
            } else {
                return XbhAidlApi.getInstance().getEthernetInterface().getEthernetIPAddress();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // Callers that need to detect failure should treat an empty string as no usable address.
        return "";
    }

    /**
     * 获取以太网信息
     *
     * @return 字符串列表
     * @see UNFNetwork#UNFGetEthernetInfo()
     * @see xbh.platform.aidl.inf.IEthernetInterface#getEthernetInfo()
     */
    public List<String> getEthernetInfo() {
        boolean mw3Supported = UserAPI.isSupprotMW3();
        // The list is created before the branch, so the AIDL path and the failure path both return
        // a non-null list. The MW3 branch returns UNFNetwork's own list instead of this one.
        List<String> ethernetInfo = new ArrayList<>();
        try {
            if (mw3Supported) {
                return UNFNetwork.getInstance().UNFGetEthernetInfo();
            } else {
                // If this remote call throws, none of the adds below run, so the caller gets an
                // empty list rather than a partly filled one.
                EthernetInfo info = XbhAidlApi.getInstance().getEthernetInterface().getEthernetInfo();
                //0 ip 1 mask 2 gateway 3,4 dns12
                ethernetInfo.add(info.getIpAddress());
                // Values are placed by position: index 0 is the IP, 1 the mask, 2 the gateway, 3
                // DNS1 and 4 DNS2. For example, get(2) is the gateway. Reordering these adds
                // changes what every caller reads at each index.
                ethernetInfo.add(info.getNetMask());
                ethernetInfo.add(info.getGateway());
                ethernetInfo.add(info.getDns1());
                ethernetInfo.add(info.getDns2());
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // On the AIDL path this list holds five entries after success, or none after a
        // RemoteException.
        return ethernetInfo;
    }

    /**
     * 获取以太网mac地址
     *
     * @return 例：aa:bb:cc:dd:ee:ff
     * @see UNFNetwork#UNFGetEthernetMacAddr()
     * @see xbh.platform.aidl.inf.IEthernetInterface#getEthernetMacAddr()
     */
    public String getEthernetMacAddr() {
        boolean mw3Supported = UserAPI.isSupprotMW3();
        try {
            if (mw3Supported) {
                return UNFNetwork.getInstance().UNFGetEthernetMacAddr();
            } else {
                return XbhAidlApi.getInstance().getEthernetInterface().getEthernetMacAddr();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // Empty string on failure, never a partial MAC.
        return "";
    }

    /**
     * 获取以太网网络掩码
     *
     * @return 以太网子网掩码地址
     * @see UNFNetwork#UNFGetEthernetSubnetMask()
     * @see xbh.platform.aidl.inf.IEthernetInterface#getEthernetMask()
     */
    public String getEthernetMask() {
        boolean mw3Supported = UserAPI.isSupprotMW3();
        try {
            if (mw3Supported) {
                // The MW3 backend exposes the mask under a subnet-mask method name, while the AIDL
                // backend uses getEthernetMask. Both supply this method's result.
                return UNFNetwork.getInstance().UNFGetEthernetSubnetMask();
            } else {
                return XbhAidlApi.getInstance().getEthernetInterface().getEthernetMask();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 获取以太网工作模式 三种工作模式 0：dhcp 模式；1：static 静态模式；2：PPPOE 模式(拨号)
     *
     * @return 字符串
     * @see UNFNetwork#UNFGetEthernetMode()
     * @see xbh.platform.aidl.inf.IEthernetInterface#getEthernetMode()
     */
    public String getEthernetMode() {
        boolean mw3Supported = UserAPI.isSupprotMW3();
        try {
            if (mw3Supported) {
                return UNFNetwork.getInstance().UNFGetEthernetMode();
            } else {
                return XbhAidlApi.getInstance().getEthernetInterface().getEthernetMode();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // The empty-string fallback matches none of the documented mode values, so callers can
        // detect a failed read by comparing against them.
        return "";
    }

    /**
     * 获取以太网插入状态
     *
     * @return true-有网线插入  false-无网线插入
     * @see UNFNetwork#UNFGetEthernetPlugin()
     * @see xbh.platform.aidl.inf.IEthernetInterface#getEthernetPlugState()
     */
    public boolean getEthernetPlugState() {
        boolean mw3Supported = UserAPI.isSupprotMW3();
        try {
            if (mw3Supported) {
                // The UNF backend calls this check "plugin", while the AIDL backend calls it "plug
                // state". Both answer whether a cable is present.
                return UNFNetwork.getInstance().UNFGetEthernetPlugin();
            } else {
                return XbhAidlApi.getInstance().getEthernetInterface().getEthernetPlugState();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 获取网络共享是否打开,true 为开启状态提供WiFi功能
     *
     * @return state: true,false
     * @see xbh.platform.aidl.inf.IEthernetInterface#getNetworkSharingEnable()
     */
    public boolean getNetworkSharingEnable() {
        // There is no MW3 branch, so this always goes through the AIDL interface, even when
        // UserAPI.isSupprotMW3() returns true.
        try {
            return XbhAidlApi.getInstance().getEthernetInterface().getNetworkSharingEnable();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 获取ops网络状态
     *
     * @return true 开启，false 关闭
     * @see xbh.platform.aidl.inf.IEthernetInterface#getOpsNetState()
     */
    public boolean getOpsNetState() {
        try {
            // AIDL-only like the sharing calls. False after a RemoteException looks the same as
            // "closed".
            return XbhAidlApi.getInstance().getEthernetInterface().getOpsNetState();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 注册以太网监听
     *
     * @param listener 监听
     * @see xbh.platform.aidl.inf.IEthernetInterface#registerEthernetListener(IEthernetListener)
     */
    public boolean registerEthernetListener(IEthernetListener listener) {
        try {
            // Returns the service's own result for the registration, or false after a
            // RemoteException. Keep the same listener object to pass to unRegisterEthernetListener
            // later.
            return XbhAidlApi.getInstance().getEthernetInterface().registerEthernetListener(listener);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 设置拨号
     *
     * @param name 用户名
     * @param pwd  密码
     * @return true or false
     * @see xbh.platform.aidl.inf.IEthernetInterface#setDialUp(String, String)
     */
    public boolean setDialUp(String name, String pwd) {
        try {
            // Name and password are forwarded without any checking here, so null or empty values
            // reach the service as given.
            return XbhAidlApi.getInstance().getEthernetInterface().setDialUp(name, pwd);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 设置以太网DHCP动态IP
     *
     * @return true 成功；false 失败
     * @see UNFNetwork#UNFSetEthernetDHCP()
     * @see xbh.platform.aidl.inf.IEthernetInterface#setEthernetDHCP()
     */
    public boolean setEthernetDHCP() {
        boolean mw3Supported = UserAPI.isSupprotMW3();
        try {
            if (mw3Supported) {
                // Takes no arguments. Both backends report success as a boolean, which is returned
                // directly.
                return UNFNetwork.getInstance().UNFSetEthernetDHCP();
            } else {
                return XbhAidlApi.getInstance().getEthernetInterface().setEthernetDHCP();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 设置以太网是否打开
     *
     * @param status true 开启， false 关闭
     * @return true 成功；false 失败
     * @see UNFNetwork#UNFSetEthernetEnable(boolean)
     * @see xbh.platform.aidl.inf.IEthernetInterface#setEthernetEnable(boolean)
     */
    public boolean setEthernetEnable(boolean status) {
        boolean mw3Supported = UserAPI.isSupprotMW3();
        try {
            if (mw3Supported) {
                return UNFNetwork.getInstance().UNFSetEthernetEnable(status);
            } else {
                // The status flag is forwarded unchanged to whichever backend the MW3 check
                // selected.
                return XbhAidlApi.getInstance().getEthernetInterface().setEthernetEnable(status);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 设置ip,netmask,gateway,dns1,dns2
     *
     * @param ip      IP地址
     * @param netmask 子网掩码
     * @param gateway 网关
     * @param dns1    DNS1
     * @param dns2    DNS2
     * @return true 成功；false 失败
     * @see UNFNetwork#UNFSetEthernetStatic(String, String, String, String, String)
     * @see xbh.platform.aidl.inf.IEthernetInterface#setEthernetStatic(String, String, String, String, String)
     */
    public boolean setEthernetStatic(String ip, String netmask, String gateway, String dns1, String dns2) {
        boolean mw3Supported = UserAPI.isSupprotMW3();
        try {
            if (mw3Supported) {
                // The five strings go to either backend in the same order: ip, netmask, gateway,
                // dns1, dns2. No address format is checked in this class, so invalid input is left
                // to the backend to reject.
                return UNFNetwork.getInstance().UNFSetEthernetStatic(ip, netmask, gateway, dns1, dns2);
            } else {
                return XbhAidlApi.getInstance().getEthernetInterface().setEthernetStatic(ip, netmask, gateway, dns1, dns2);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 设置 代理服务器、代理服务器端口、代理例外列表
     *
     * @param host     代理服务器
     * @param port     代理服务器端口
     * @param bypasses 代理例外列表
     * @return true or false
     * @see xbh.platform.aidl.inf.IEthernetInterface#setGlobalProxy(String, int, List)
     */
    public boolean setGlobalProxy(String host, int port, List<String> bypasses) {
        try {
            // The bypasses list is handed to the service as given. closeGlobalProxy is the
            // counterpart that turns this proxy off.
            return XbhAidlApi.getInstance().getEthernetInterface().setGlobalProxy(host, port, bypasses);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 设置网络共享是否打开,true 为开启状态提供WiFi功能
     *
     * @param state true 开启，false 关闭
     * @return true or false
     * @see xbh.platform.aidl.inf.IEthernetInterface#setNetworkSharingEnable(boolean)
     */
    public boolean setNetworkSharingEnable(boolean state) {
        try {
            // AIDL-only. A true state value asks the service to turn sharing on.
            return XbhAidlApi.getInstance().getEthernetInterface().setNetworkSharingEnable(state);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 设置ops网络状态
     *
     * @param type true 开启，false 关闭
     * @return true or false
     * @see xbh.platform.aidl.inf.IEthernetInterface#setOpsNetState(boolean)
     */
    public boolean setOpsNetState(boolean type) {
        try {
            // The boolean is named type but carries an on or off request, as the doc comment
            // states.
            return XbhAidlApi.getInstance().getEthernetInterface().setOpsNetState(type);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 反注册以太网监听
     *
     * @param listener 监听
     * @see xbh.platform.aidl.inf.IEthernetInterface#unRegisterEthernetListener(IEthernetListener)
     */
    public boolean unRegisterEthernetListener(IEthernetListener listener) {
        try {
            // This pairs with registerEthernetListener, and both go only through the AIDL
            // interface. False may mean either the service refused or a RemoteException occurred.
            return XbhAidlApi.getInstance().getEthernetInterface().unRegisterEthernetListener(listener);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }
}
