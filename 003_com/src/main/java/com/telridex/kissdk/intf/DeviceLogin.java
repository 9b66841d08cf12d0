/*
 * Logs the device in to the API server and applies the reply to local settings. Login first marks
 * the device as logged out. It then posts a Handler message whose handler builds the parameters,
 * sets RuntimeState.loginInProgress, and sends the request through Do, DoUrl and the inherited
 * Request. The response reaches callback1, which clears the flag and forwards the result to the
 * caller. On success it stores identity, key, server and MQTT/TCP settings, may set the system
 * clock, and broadcasts login OK. On failure it re-posts the same message when auto is set and the
 * client is running.
 */
package com.telridex.kissdk.intf;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.telridex.kissdk.AppLog;
import com.telridex.kissdk.AppSettings;
import com.telridex.kissdk.RuntimeState;
import com.telridex.kissdk.auth.DekManager;
import com.telridex.kissdk.helper.BroadcastHelper;
import com.telridex.kissdk.utils.DateUtils;
import com.telridex.kissdk.utils.SysControlUtils;
import com.telridex.kissdk.utils.SystemUtil;

import app.config.AppConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import melvirex.Core.Callback;
import melvirex.Crypto.Crypto;
import melvirex.Http.Intf.ResultCallback;
import melvirex.Http.Intf.VikIntfResult;

public class DeviceLogin extends VikIntfResult {
	/**
	 * Do and DoUrl each call checkNetwork, so a request through Do is checked twice. On failure
	 * either one logs and returns.
	 */
	public static void Do(List<Callback> parameters, ResultCallback callback){
		Context ctx = AppSettings.getContext();
		boolean ret = checkNetwork(ctx, callback);
		if(!ret)
		{
			AppLog.logForClass(DeviceLogin.class, "DeviceLogin...Do...checkNetwork....fail!");
			return;
		}
		DeviceLogin.DoUrl(ServerConfig.getApiUrl(), parameters, callback);
	}

	public static void DoUrl(String url, List<Callback> parameters, ResultCallback callback) {
		boolean ret = checkNetwork(AppSettings.getContext(), callback);
		if(!ret) {
			AppLog.logForClass(DeviceLogin.class, "DeviceLogin...DoUrl...checkNetwork....fail!");
			return;
		}

		VikIntfResult obj = new DeviceLogin();
		url = url + "dintf.device.login.php";
		obj.Request(AppSettings.getContext(), url, parameters, callback);
	}

	/**
	 * auto enables retries, and udek adds udek=1 to the request. callback may be null; when set,
	 * it receives every result and progress update before the settings are applied. The
	 * no-argument Handler binds to the calling thread's Looper, so Login must run on a thread that
	 * has one.
	 */
	public static void Login(boolean auto,boolean udek, ResultCallback callback){
		AppLog.logForClass(DeviceLogin.class, "Login...");
		Handler mainHandler = new Handler(){
			String passwd = Crypto.StrReversibleEncrypt(AppConfig.getPassword());

			@Override
			public void handleMessage(Message msg) {
				// Drops any other queued what=100 messages, so overlapping retries collapse into
				// this single attempt.
				removeMessages(msg.what);

				// msg.obj is always callback1: it is posted at the end of Login, and retries pass
				// `this`, which inside its onResult is callback1 itself.
				final ResultCallback mCallback = (ResultCallback)msg.obj;
				List<melvirex.Core.Callback> list = new ArrayList<>();
				list.add(new melvirex.Core.Callback("clientid", AppConfig.getCustomCode() ));
				list.add(new melvirex.Core.Callback("dek", AppSettings.loadDek()));
				list.add(new melvirex.Core.Callback("srs", "1"));
				list.add(new melvirex.Core.Callback("dt", SystemUtil.getMetaDataValue("Melvirex_DT", "0"))); //设备类型

				if(udek){
					list.add(new melvirex.Core.Callback("udek", "1"));
				}

				// The device name is sent URL-encoded as UTF-8. If encoding fails, the parameter
				// is left out and the login still proceeds.
				if(AppSettings.getDeviceName()!=null) {
					try {
						list.add(new melvirex.Core.Callback("locdname", URLEncoder.encode(AppSettings.getDeviceName(), "UTF-8")));
					} catch (UnsupportedEncodingException e) {
						AppLog.printException(e);
					}
				}

				// The flag is cleared only in callback1.onResult.
				RuntimeState.loginInProgress = true;
				DeviceLogin.Do(list, mCallback);
			}
		};

		ResultCallback callback1 = new ResultCallback() {
			@Override
			public void onResult(int retcode, Object result, Object userData) {
				Logger.log(DeviceLogin.class, "DeviceLogin.Login.finish...retcode="+retcode);
				RuntimeState.loginInProgress = false;

				if(callback!=null) callback.onResult(retcode,result,userData);

				// A transport retcode of 0 still counts as failure when the parsed reply is null
				// or carries its own non-zero retcode.
				if(retcode==0){
					DeviceLogin authData = (DeviceLogin)result;
					if(authData==null||authData.getRetcode()!=0){
						if(authData!=null){
							int retcode1 = authData.getRetcode();
							Logger.log(DeviceLogin.class,"DeviceLogin.Login.finish...retcode="+retcode1);
						}

						// The backoff grows with the retry count: retry n waits n*30 s, so the 3rd
						// retry waits 90 s and the 10th waits 300 s. From the 11th retry on, each
						// waits a fixed 30 min (1,800,000 ms).
						if(RuntimeState.clientRunning&&auto){
							RuntimeState.loginRetryCount++;
							int delay = 0;
							if(RuntimeState.loginRetryCount>10){
								delay = 30*60*1000;
							}else{
								delay = RuntimeState.loginRetryCount*30*1000;
							}
							mainHandler.sendMessageDelayed(mainHandler.obtainMessage(100, 0, 0, this), delay);
						}
						return;
					}

					String authInfo = authData.toString();
					AppLog.logForClass(DeviceLogin.class,"login OK...---"+authInfo);

					// A success resets the backoff, so the next failure starts again at 30 s.
					RuntimeState.loginRetryCount = 0;
					AppSettings.setDeviceId(authData.getDid());
					AppSettings.setStorageIndex(authData.getLgid());
					AppSettings.setDeviceName(authData.getDname());
					AppSettings.setLoggedIn(true);

					if(AppConfig.getCustomCode()==null
					|| AppConfig.getCustomCode().equals(authData.getCoid())==false)
					{
						AppConfig.setCustomCode(authData.getCoid());
					}

					String dek1 = authData.getDek();
					// Only a key longer than 64 characters replaces the stored dek and triggers
					// the ACT_CHECK_DEK broadcast.
					if(dek1!=null&&!dek1.equals("")&&dek1.length()>64){
						AppSettings.saveDek(dek1);
						BroadcastHelper.sendPackageAction("com.telridex.kirinsignage.ACT_CHECK_DEK");
					}

					// This check must run before setServerId below. An empty stored id or a
					// different server id resets the max sequence id to -1.
					String strServerId = AppSettings.getServerId();
					if(strServerId.isEmpty()||!strServerId.equals(authData.getServerid())){
						AppSettings.setMaxSeqId(-1);
					}

					AppSettings.setServerId(authData.getServerid());
					AppSettings.setDevGpath(authData.getGpath());

					AppSettings.setMqttUser(authData.getMqu());

					ServerConfig.setMqttAddress(authData.getMqa());
					ServerConfig.setTcpAddress(authData.getSoa());

					String intf = authData.getIntf();
					// The override host changes only when the reply carries a non-empty value that
					// differs from the current one.
					if(intf!=null&&!intf.equals("")&&!intf.equals(ServerConfig.getOverrideHost())){
						ServerConfig.setOverrideHost(intf);
					}

					// Setting DontSyncTime to "1" skips clock sync. Otherwise timeGMT converted to
					// local time is preferred, time is the fallback, and the clock is set only
					// when one of them is non-empty.
					String strTime = AppSettings.readSetting("DontSyncTime","","");
					if(strTime==null||!strTime.equals("1")){
						strTime = authData.getTime();
						String strTimeGMT = DateUtils.formatGmtToLocal(authData.getTimeGMT());
						if(strTimeGMT!=null&&!strTimeGMT.isEmpty()){
							strTime = strTimeGMT;
						}
						if(strTime!=null&&!strTime.isEmpty()){
							SysControlUtils.setSystemDateTime(strTime, "");
						}
					}

					BroadcastHelper.sendPackageAction("com.telridex.kirinsignage.ACT_LOGIN_OK");

					// After a successful login, control falls through to the ACT_AUTO_AUTH
					// broadcast only when DekManager reports no active OEM and the Melvirex_SN
					// metadata is non-empty.
					if(!DekManager.isActiveOem()){
						String sn = AppSettings.getMetaData(AppSettings.getContext(), "Melvirex_SN","");
						Logger.log(DeviceLogin.class, "DeviceLogin.Login.finish...Melvirex_SN="+sn);
						if(sn==null||sn.isEmpty()) return;
					}else{
						return;
					}
				}else{
					Logger.log(DeviceLogin.class, "DeviceLogin.Login.finish...ERROR...retcode="+retcode);
					if(RuntimeState.clientRunning&&auto){
						// A transport error retries after a fixed 30 s and does not increase
						// loginRetryCount.
						mainHandler.sendMessageDelayed(mainHandler.obtainMessage(100, 0, 0, this), 30*1000);
					}

					// Among transport errors, only retcode 28 with no active OEM and a non-empty
					// Melvirex_SN reaches the broadcast below.
					if(retcode==28&&!DekManager.isActiveOem()){
						String sn = AppSettings.getMetaData(AppSettings.getContext(), "Melvirex_SN","");
						Logger.log(DeviceLogin.class, "DeviceLogin.Login.finish...Melvirex_SN="+sn);
						if(sn==null||sn.isEmpty()) return;
					}else{
						return;
					}
				}

				// Reached only through the two fall-through cases above.
				BroadcastHelper.sendPackageAction("com.telridex.kirinsignage.ACT_AUTO_AUTH");
			}

			@Override
			public void onProgress(int current, int total, Object userData) {
				if(callback!=null) callback.onProgress(current,total,userData);
			}
		};

		// The device is marked logged out before the attempt, so isLoggedIn stays false until a
		// reply succeeds.
		AppSettings.setStorageIndex(0);
		AppSettings.setLoggedIn(false);
		// The first attempt is posted with a 100 ms delay and callback1 as the message object.
		mainHandler.sendMessageDelayed(mainHandler.obtainMessage(100, 0, 0, callback1), 100);
	}
	
	private int did; //设备ID
	private int lgid; //设备分组（本地索引表的分组ID）
	private String dname; //设备名称
	private String gname; //设备分组名称
	private String dek; //设备加密密钥
	private String serverid; //服务器实例ID
	private String time; //服务器当前时间(date str)
	private String timeGMT; //服务器当前时间(date str)
	private String coid; //客制化代码 Custom Company ID
	/**
	 * Login applies these reply fields as follows: intf to ServerConfig's override host, soa to
	 * the TCP address, mqa to the MQTT address, mqu to the MQTT user, and gpath to the device
	 * gpath.
	 */
	private String intf;
	private String soa;
	private String mqa;
	private String mqu;
	private String gpath;

	/**
	 * Copies the base-class state and then every reply field. A field missing here is lost after
	 * loadFromJson.
	 */
	protected boolean Assign(DeviceLogin obj){
		if(obj==null) return false;
		super.Assign(obj);
		
		lgid = obj.lgid;
		did = obj.did;
		dname = obj.dname;
		gname = obj.gname;
		dek = obj.dek;
		serverid = obj.serverid;
		time = obj.time;
		coid = obj.coid;
		intf = obj.intf;
		timeGMT = obj.timeGMT;
		soa = obj.soa;
		mqa = obj.mqa;
		mqu = obj.mqu;
		gpath = obj.gpath;
		return true;
	}
	
	public String getCoid() {
		return coid;
	}

	public String getDek() {
		return dek;
	}

	public int getDid() {
		return did;
	}

	public String getDname() {
		return dname;
	}

	public String getGname() {
		return gname;
	}

	public String getIntf() {
		return intf;
	}

	public int getLgid() {
		return lgid;
	}

    public String getMqa() {
        return mqa;
    }

    public String getMqu() {
        return mqu;
    }

    public String getServerid() {
		return serverid;
	}

	public String getSoa() {
		return soa;
	}

	public String getTime() {
		return time;
	}

	public String getTimeGMT() {
		return timeGMT;
	}

	@Override
	public boolean loadFromJson(String json) {
		boolean ret = false;
		if(json==null||"".equals(json)) return ret;
		
		try{
			Logger.log(VikIntfResult.class, json);
			Gson gson = new Gson();
			DeviceLogin obj = (DeviceLogin) gson.fromJson(json, getClass());
			ret = Assign(obj);

		}catch (JsonSyntaxException e){
			AppLog.logForClass(DeviceLogin.class, json);
			AppLog.printException(e);
		}
		
		return ret;
	}

	public void setCoid(String coid) {
		this.coid = coid;
	}

	public void setDek(String dek) {
		this.dek = dek;
	}

	public void setDid(int did) {
		this.did = did;
	}

	public void setDname(String dname) {
		this.dname = dname;
	}

	public void setGname(String gname) {
		this.gname = gname;
	}

	public void setIntf(String intf) {
		this.intf = intf;
	}

	public void setLgid(int lgid) {
		this.lgid = lgid;
	}

    public void setMqa(String mqa) {
        this.mqa = mqa;
    }

    public void setMqu(String mqu) {
        this.mqu = mqu;
    }

    public void setServerid(String serverid) {
		this.serverid = serverid;
	}

	public void setSoa(String soa) {
		this.soa = soa;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setTimeGMT(String timeGMT) {
		this.timeGMT = timeGMT;
	}

	@Override
	public String toString() {
		return new Gson().toJson(this);
	}

	public String getGpath() {
		return gpath;
	}

	public void setGpath(String gpath) {
		this.gpath = gpath;
	}
}
