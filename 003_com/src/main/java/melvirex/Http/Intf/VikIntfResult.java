/*
 * Base for server interface results. It joins request parameters as name=value pairs,
 * deflate-compresses them, encodes them in URL-safe Base64 as a single _p parameter and sends them
 * through VikHttp. Callback messages with what 1 are forwarded as progress, and those with what 2
 * go to dealResult, which decodes the body according to AppConfig's encrypt type and fills retcode
 * and status from the JSON with Gson. For a decoded body, parsing runs on a new thread and the
 * ResultCallback is posted back through a Handler on the thread that ran dealResult; otherwise the
 * callback fires directly.
 */
package melvirex.Http.Intf;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.config.AppConfig;
import melvirex.Core.Callback;
import melvirex.Core.Logger2;
import melvirex.Core.VikUtilis;
import melvirex.Crypto.Crypto;
import melvirex.Http.VikHttp;
import melvirex.ViUtil.DeflateUtil;

public class VikIntfResult {
	/**
	 * Filled by Gson from the JSON field of the same name.
	 */
	private int retcode;

	private VikStatus status; // 服务器返回的处理状态

	public VikIntfResult() {
		;
	}

	/**
	 * A file that cannot be parsed is deleted by loadFromFile.
	 */
	public VikIntfResult(String fileName) {
		loadFromFile(fileName);
	}

	/**
	 * Reports code 20 with 0 as the second payload when there is no network, then returns false.
	 */
	protected static boolean checkNetwork(Context ctx, final ResultCallback cb) {
		if (!VikUtilis.checkNetwork(ctx)) {
			if (cb != null) {
				// 网络未连接 20
				cb.onResult(20, null, 0);
			}
			
			return false;
		}
		
		return true;
	}

	protected static boolean isHasSdcard() {
		return VikUtilis.hasSecondaryStorage();
	}

	/**
	 * Copies only retcode and status; returns false for null, which is what loadFromJson passes on
	 * when Gson yields null.
	 */
	protected boolean Assign(VikIntfResult value) {
		if (value == null) {
			return false;
		}

		retcode = value.retcode;
		status = value.status;

		return true;
	}
	
	/**
	 * @param url         接口URL
	 * @param paramList   协议接口的参数列表
	 * @param datafile    post数据文件名
	 */
	public void Request(Context ctx, final String url,
			final List<Callback> paramList, final String datafile,
			final ResultCallback cb) {
		// Passes -1 as the timeout to the full overload.
		Request(ctx, url, paramList, datafile, cb, -1);
	}	

	/**
	 * @param url         接口URL
	 * @param paramList   协议接口的参数列表
	 * @param datafile    post数据文件名
	 * @param MillisSecond 设置响应结果的超时时间，单位为毫秒
	 */
	public void Request(Context ctx, final String url,
			final List<Callback> paramList, final String datafile,
			final ResultCallback cb, final int MillisSecond) {

		// paramList is replaced by one _p entry, and datafile is sent as the post body.
		VikHttp.postWithBody(url, null, getGzcompressParams(paramList), datafile,
				new melvirex.Core.ResultCallback() {
					@Override
					public void onResult(Object obj) {
						Message msg = (Message)obj;						
						Logger2.log(VikIntfResult.class, "["+url+"]Request.doPostFile.execute msg="+msg.toString());
						// Messages with any other what value are ignored.
						switch (msg.what) {
						case 1: // 1:上传进度
							if (cb!=null) {
								cb.onProgress(msg.arg1, msg.arg2, msg.obj);
							}
							break;
	
						case 2: // 2:正文结果
							dealResult(msg, cb);
							break;
						}
					}
				}, MillisSecond);
	}	

	/**
	 * @param url         接口URL
	 * @param paramList   协议接口的参数列表
	 */
	public void Request(Context ctx, final String url,
			final List<Callback> paramList, final ResultCallback cb) {
		Request(ctx, url, paramList, cb, -1);
	}
	
	/**
	 * @param url         接口URL
	 * @param paramList   协议接口的参数列表
	 * @param MillisSecond 设置响应结果的超时时间，单位为毫秒
	 */
	public void Request(Context ctx, final String url,
			final List<Callback> paramList, final ResultCallback cb,
			final int MillisSecond) {
		// Same message handling as the file-posting overload, but without a body file.
		VikHttp.post(url, null, getGzcompressParams(paramList),
				new melvirex.Core.ResultCallback() {
					@Override
					public void onResult(Object obj) {
						Message msg = (Message)obj;
						Logger2.log(VikIntfResult.class, "["+url+"]Request.doPost.execute msg="+msg.toString());
						switch (msg.what) {
						case 1: // 1:上传进度
							if (cb!=null) {
								cb.onProgress(msg.arg1, msg.arg2, msg.obj);
							}
							break;
	
						case 2: // 2:正文结果
							dealResult(msg, cb);
							break;
						}
					}
				}, MillisSecond);
	}
	
	/**
	 * @param url         接口URL
	 * @param paramList   协议接口的参数列表
	 */
	public void RequestGET(Context ctx, final String url,
			final List<Callback> paramList, final ResultCallback cb) {
		RequestGET(ctx, url, paramList, cb, -1);
	}
	
	/**
	 * @param url         接口URL
	 * @param paramList   协议接口的参数列表
	 * @param MillisSecond 设置响应结果的超时时间，单位为毫秒
	 */
	public void RequestGET(Context ctx, final String url,
			final List<Callback> paramList, final ResultCallback cb,
			final int MillisSecond) {
		// GET variant; the parameters are still sent as the single compressed _p entry.
		VikHttp.get(url, null, getGzcompressParams(paramList),
				new melvirex.Core.ResultCallback() {
					@Override
					public void onResult(Object obj) {
						Message msg = (Message)obj;
						Logger2.log(VikIntfResult.class, "["+url+"]RequestGET.doPost.execute msg="+msg.toString());
						switch (msg.what) {
						case 1: // 1:上传进度
							if (cb!=null) {
								cb.onProgress(msg.arg1, msg.arg2, msg.obj);
							}
							break;
	
						case 2: // 2:正文结果
							dealResult(msg, cb);
							break;
						}
					}
				}, MillisSecond);
	}	
	
	/**
	 * Returns an empty list when there is nothing to compress, so the request then carries no _p
	 * parameter.
	 */
	private List<Callback> getGzcompressParams(
			final List<Callback> paramsList) {
		List<Callback> newParamsList = new ArrayList<Callback>();

		String encodedParams = "";
		byte[] params = gzcompressParams(paramsList);
		if (params != null) {
			// No padding, no line wrapping and the URL-safe alphabet keep the value usable
			// directly as a parameter.
			encodedParams = android.util.Base64.encodeToString(params,
					android.util.Base64.NO_PADDING
							| android.util.Base64.NO_WRAP
							| android.util.Base64.URL_SAFE);
		}

		if (!("").equals(encodedParams)) {
			newParamsList.add(new Callback("_p", encodedParams));
		}

		return newParamsList;
	}	

	public int getRetcode() {
		return retcode;
	}

	public VikStatus getStatus() {
		return status;
	}

	public boolean loadFromFile(final String fileName) {
		// When the content is null, empty or not parseable, the file is deleted below.
		final String gson = VikUtilis.readFileToString(fileName);

		final boolean bFromJson = loadFromJson(gson);
		if (!bFromJson) {
			// 删除不能识别的配置文件
			try {
				File f = new File(fileName);
				f.delete();
			} catch (SecurityException se) {
				Logger2.printException(se);
			}
		}

		return bFromJson;
	}

	public boolean loadFromJson(final String gson) {
		VikIntfResult result = null;
		// 安全检测 ！！！
		if (gson != null && !"".equals(gson)) {
			try {
				Logger2.log(VikIntfResult.class, gson);
				
				// Parsing into the runtime class lets Gson fill subclass fields in the new
				// instance, but Assign here copies only retcode and status.
				result = new Gson().fromJson(gson, this.getClass());
				return Assign(result);				
			} catch (JsonSyntaxException e) {
				Logger2.printException(e);
			}
		}

		return false;
	}

	public void setRetcode(final int retcode) {
		this.retcode = retcode;
	}

	public void setStatus(final VikStatus status) {
		this.status = status;
	}

	@Override
	public String toString() {
		return new Gson().toJson(this);
	}
	
	/**
	 * Returns true only when the body decoded and asynchronous parsing was started; in every other
	 * case the callback is invoked before returning.
	 */
	private boolean dealResult(final Message msg, final ResultCallback cb) {
		if (msg==null)
			return false;
		
		// arg1 is the transport result, and 0 means a body arrived.
		final int result = msg.arg1;
		boolean dataIsResultText = false;// 结果为内建文本
		if (result == 0) { // *** 成功:即有服务器同步的数据，不是网络环境及服务器错误		
			final byte[] data = (byte[])msg.obj;
			if (data!=null) {
				dataIsResultText = true;				
				
				// 在解析字符串前先检测返回的数据是否与配置要求的一致，如存在加密,压缩,或明文
				final String resultData = getResultData(data);
				if (resultData==null) {
					// 接口解密失败，交给下面的无结果回调
					msg.arg1 = 28;
					dataIsResultText = false;
				} else {
					// Handler() binds to the current thread's Looper, so dealResult must run on a
					// thread that has one, or the constructor throws.
					Handler handler = new Handler()
					{				
							@Override
							public void handleMessage(Message rmsg)
							{
								
								Logger2.log(VikIntfResult.class, "dealResult...handler...handleMessage...cb="+cb);

								if (cb != null) {
									cb.onResult(rmsg.arg1, VikIntfResult.this
											, rmsg.arg2);
								}
		
							}
					};					
					
					// 	启动一个子线程来加载数据
			        new Thread(new Runnable() {
		        		@Override
		        		public void run()
		        		{
		        			// Gives the worker thread a Looper if it lacks one.
		        			if(Looper.myLooper() == null) {
		        				Looper.prepare();
		        			}
		        			
		        			if (resultData != null) {
		        				// 解析JSON对象，再通过handler回调
		        				loadFromJson(resultData);
		        			}

		        			// Carries the original what, arg1 and arg2; the callback receives this
		        			// object with the fields just parsed, not the raw data.
		        			handler.sendMessage(handler.obtainMessage(msg.what, msg.arg1, msg.arg2));
		        		}
			        }).start();
				}
			}
		}		

		// Reached for a non-zero arg1, a null body or a failed decode.
		if (!dataIsResultText) {
			// 无结果的回调
			if (cb != null) {
				cb.onResult(msg.arg1, VikIntfResult.this, msg.arg2);
			}
		}
		
		return dataIsResultText;
	}

	/**
	 * Example: params a=1 and b=x give "a=1&b=x", which is then deflated; names and values are not
	 * URL-encoded. Returns null only for a null or empty list, because any single pair already
	 * contains "=".
	 */
	public static byte[] gzcompressParams(final List<Callback> params) {
		String s = "";
		// post参数压缩
		if (params != null) {
			for (int i = 0; i < params.size(); i++) {
				Callback p = params.get(i);
				if (s.equals("")) {
					s = p.getName() + "=" + p.getValue();
				} else {
					s += "&" + p.getName() + "=" + p.getValue();
				}
			}
		}

		Logger2.log(VikHttp.class, "gzcompressParams...parameters = " + s);
		
		if (!s.equals("")) {
			// getBytes uses the platform default charset.
			return DeflateUtil.compress(s.getBytes());
		} else {
			return null;
		}
	}
	
	/**
	 * Decodes the body by the configured type: vk decrypts natively with the customer key, gz
	 * inflates, and any other value, including null, reads the bytes as text.
	 */
	public static String getResultData(final byte[] data) {
		if (data==null)
			return null;
		
		String jsonData = null;

		final String encryptType = AppConfig.getEncryptType();

		if ("vk".equals(encryptType)) {
			// 加密
			final String encrypted = new String(data, 0, data.length);
			jsonData = Crypto.DecryptStrForDek(encrypted,
					AppConfig.getCustomerKey());
			Logger2.log(VikIntfResult.class, "getResultData...jsonData=" + jsonData);

			// The decrypted text must be exactly half the length of the encrypted text, for
			// example 20 characters from a 40-character input; otherwise null is returned.
			if (jsonData.length() * 2 != encrypted.length()) {
				// 接口解密错误
				String e = "接口解密错误，请检查此设备是否与服务器授权连接。" + encrypted;
				
				return null;
			}
		} else if ("gz".equals(encryptType)) {
			// 压缩
			byte[] tmpData = DeflateUtil.decompress(data);
			// A failed inflate leaves jsonData null, which dealResult reports as code 28.
			if (tmpData != null) {
				jsonData = new String(tmpData, 0, tmpData.length);
			}
			Logger2.log(VikIntfResult.class, "getResultData...tmpData====" + jsonData);
		} else {
			jsonData = new String(data, 0, data.length);
		}		
		
		return jsonData;
	}	
	
	
}
