/*
 * Drives Modbus RTU slaves over a serial port for one channel id, using the point list saved for
 * that channel. The constructor loads the points, installs resultCallback as the base port's
 * callback and registers the device with RtuChannels. initAfter then starts a thread that sends
 * read requests for points with function code 3 or 4 whenever their interval has passed. Incoming
 * bytes pass through the getEndPos, checkData and parseData overrides, which find the point a
 * frame belongs to, verify the CRC and store the payload on that point. resultCallback forwards
 * any RtuPoint it receives to RtuChannels.execCallbackJs, and writePoint and refreshPoint let
 * callers send a write or an immediate read by point name.
 */
package com.telridex.kirinsignage.rtu;

import android.content.Context;

import com.telridex.kirinsignage.hwparser.AbstractSerialPort;
import com.telridex.kissdk.AppLog;
import com.telridex.kissdk.BitmapCallback;
import com.telridex.kissdk.RuntimeState;
import com.telridex.kissdk.utils.ByteUtils2;
import com.telridex.kissdk.utils.SystemUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RtuDevice extends AbstractSerialPort {
	
	private byte[] functionCodes = {3, 4, 5, 6};
	/**
	 * Loaded from settings in the constructor. It is null when nothing is saved, and then polling,
	 * parsing and name lookups all do nothing.
	 */
	private List<RtuPoint> points;
	/**
	 * Routes results to the right RtuChannels binding and identifies the entry to unregister on
	 * release.
	 */
	private String channelId = "1";
	/**
	 * Volatile so the poll thread sees the flag set by releaseAfter and leaves its loop.
	 */
	private volatile boolean released = false;

	/**
	 * One thread per device, started by initAfter.
	 */
	private Thread pollThread = new Thread(new Runnable(){
			public void run(){
				// Polls while RuntimeState.clientRunning is true and the device is not released. Only function 3/4 points with a
				// positive interval are polled. A point is due once now exceeds its last send time
				// plus interval, e.g. sent at t with interval 1000, the next send is after t+1000.
				while(RuntimeState.clientRunning && !released){
					// Skips the pass until points exist and the base port reports itself
					// initialized and open, then checks again every 100 ms.
					if(points != null && isInited() && isOpening()){
						for (int i = 0 ; i < points.size(); i++) {
							RtuPoint rtuPoint = points.get(i);
							if(rtuPoint.getInterval() > 0){
								if(rtuPoint.getFunctionCode() == (byte)3 || rtuPoint.getFunctionCode() == 4){
									if(System.currentTimeMillis() > rtuPoint.getTimestamp() + rtuPoint.getInterval()){
										// executePoint stamps the time before sending, so the
										// point is not due again until a full interval later.
										executePoint(rtuPoint);
										// Leaves 100 ms between consecutive requests within one
										// pass.
										SystemUtil.sleepQuietly(100);
									}
								}
							}
						}
					}
					SystemUtil.sleepQuietly(100);
				}
			}
		});
	
	/**
	 * Installed as mCallBack in the constructor. Only RtuPoint results are forwarded, tagged with
	 * this device's channel id so RtuChannels finds the matching binding.
	 */
	BitmapCallback resultCallback = new BitmapCallback(){
		@Override
		public void onResult(Object obj){
			if(obj != null && obj instanceof RtuPoint){
				RtuPoint rtuPoint = (RtuPoint)obj;
				//广播。
				String jSonStr = rtuPoint.toJson16();
				AppLog.logForClass(RtuDevice.class, "ResultCallback.OnResult...rtuObject=" + jSonStr);

				RtuChannels.execCallbackJs(channelId,rtuPoint);
			}
		}
	};
	
	/**
	 * A null or empty chnId falls back to "1". Registering with RtuChannels replaces any device
	 * already registered under that id.
	 */
	public RtuDevice(Context context, String devPath,int baudrate,String chnId) {
		super(context, devPath, baudrate);
		if (chnId == null || chnId.isEmpty()) {
			chnId = "1";
		}
		channelId = chnId;
		mCallBack= resultCallback;
		points = RtuChannels.loadChannels(chnId);
		RtuChannels.addDevice(chnId, this);
	}
	
	/**
	 * A response frame carries no register address, so it is matched by slave id and function
	 * code. Among several candidates, the one with the newest timestamp (sent most recently) is chosen,
	 * because the sort is ascending and the last index is taken.
	 */
	private RtuPoint findPoint(byte slaveId, byte functionCode) {
		if(points == null){
			return null;
		}
		ArrayList<Integer> indexs = new ArrayList<Integer>();
		for (int i = 0; i < points.size(); i++) {
			RtuPoint rtuPoint = points.get(i);
			if(slaveId == rtuPoint.getSlaveId() && functionCode == rtuPoint.getFunctionCode()){
				indexs.add(i);
			}
		}
		if(indexs.size() == 0){
			return null;
		}else if(indexs.size() >= 2){
			Collections.sort(indexs, new Comparator<Integer>() {
	            @Override
	            public int compare(Integer o1, Integer o2) {
	            	RtuPoint first = points.get(o1);
	            	RtuPoint second = points.get(o2);
	                if(first.getTimestamp() > second.getTimestamp() )
	                     return 1;
	                if(first.getTimestamp() < second.getTimestamp() )
	                     return -1;
	                return 0;
	            }
	        });
		}
		return points.get(indexs.get(indexs.size() - 1));
	}
	
	/**
	 * Only function codes 3 and 4 send anything; any other code, or a null point, returns false.
	 * The timestamp is set before the send so findPoint can pair the reply with the most recent
	 * request, and so the poll thread waits a full interval.
	 */
	private boolean executePoint(RtuPoint rtuPoint){
		boolean ret = false;
		if(rtuPoint != null){
			if(rtuPoint.getFunctionCode() == (byte)3){
				rtuPoint.setTimestamp(System.currentTimeMillis());
				ret = readHoldingRegisters(
					rtuPoint.getSlaveId(),
					rtuPoint.getAddress(),
					rtuPoint.getCount()
					);
			}
			else if(rtuPoint.getFunctionCode() == (byte)4){
				rtuPoint.setTimestamp(System.currentTimeMillis());
				ret = readInputRegisters(
					rtuPoint.getSlaveId(),
					rtuPoint.getAddress(),
					rtuPoint.getCount()
					);
			}
		}
		return ret;
	}
	
	/**
	 * Identifies the point from the slave id and function code in the first two bytes, then
	 * validates the frame for that code. It stores the payload through setRawData, which also
	 * decodes the value. Returns null for short frames, unknown points, size mismatches or CRC
	 * failures.
	 */
	private RtuPoint parseResponse(byte[] buffer){
		if(this.points == null){
			return null;
		}
		if(buffer == null || buffer.length < 4){
			return null;
		}
		byte slaveId = buffer[0];
		byte functionCode = buffer[1];
		RtuPoint rtuPoint = findPoint(slaveId, functionCode);

		if(rtuPoint == null){
			return null;
		}

		if (rtuPoint.getFunctionCode() == 3 || rtuPoint.getFunctionCode() == 4){
			/*
			# 03 17 =>     [17][byte]字节数
			# AB 00 01 02 => 寄存器1，寄存器2	# 00 00 00 00 => 寄存器3，寄存器4	# 00 00 00 00 => 寄存器5，寄存器6	# 00 00 00 00 => 寄存器7，寄存器8	# 00 00 00 00 => 寄存器9，寄存器10	# 00 00 00 00 => 寄存器11，寄存器12	# 00 00 00 03 => 寄存器13，寄存器14	# 01 03 02 58 => 寄存器15，寄存器16	# 00 00 00 00 => 寄存器17，CRC16		# 95 73 => CRC16
			*/
			int len = rtuPoint.getCount() * 2 + 5;
			// A read reply is slave id, function code, byte count, count*2 data bytes and two CRC
			// bytes; for example, count 2 needs 9 bytes.
			if(buffer.length < len){ return null; }
			// The byte count, read unsigned, must equal count*2, for example 4 for two registers.
			if((buffer[2] & 0xff) != rtuPoint.getCount() *2){ AppLog.logForClass(RtuDevice.class, "getValidRtuObject...响应的数据包大小无效1."); return null; }
			boolean valid = this.checkCC(buffer, len);
			if(!valid){ AppLog.logForClass(RtuDevice.class, "getValidRtuObject...checkCC1 ERROR."); return null; }
			// The payload starts right after the byte count, at index 3.
			byte[] val = new byte[buffer[2] & 0xff];
			ByteUtils2.copyBytes(buffer, 3, buffer[2] & 0xff, val, 0);
			rtuPoint.setRawData(val);
			return rtuPoint;
		}
		else if(rtuPoint.getFunctionCode() == 5 || rtuPoint.getFunctionCode() == 6){
			/*
			# 05 C8 => 地址
			# FF 00 => 值
			# 8F A3 => CRC16
			*/
			if(buffer.length < 8){ AppLog.logForClass(RtuDevice.class, "getValidRtuObject...响应的数据包大小无效2."); return null; }
			// A write echo is a fixed 8 bytes: slave, code, two address bytes, two value bytes and
			// the CRC.
			boolean valid =  this.checkCC(buffer, 8);
			if(!valid){ AppLog.logForClass(RtuDevice.class, "getValidRtuObject...checkCC2 ERROR."); return null; }
			byte[] val = new byte[2];
			// Keeps the echoed value, which is in bytes 4 and 5.
			ByteUtils2.copyBytes(buffer, 4, 2, val, 0);
			rtuPoint.setRawData(val);
			return rtuPoint;
		}
		return null;
	}
	
	/**
	 * Only codes 5 and 6 send a write. The value goes out unchanged, so for a coil the caller must
	 * supply the on or off value.
	 */
	private boolean executeWrite(RtuPoint pt, short value){
		boolean ret = false;
		if(pt != null){
			if(pt.getFunctionCode() == 5){// W05 写单个线圈 00000 Off 0xFF00 0x0000
				pt.setTimestamp(System.currentTimeMillis());
				ret = writeSingleCoil(pt.getSlaveId(), pt.getAddress(),  value);
			}else if(pt.getFunctionCode() == 6){//W06	        写单个寄存器	40000	N	- write Holding register
				pt.setTimestamp(System.currentTimeMillis());
				ret = writeSingleRegister(pt.getSlaveId(), pt.getAddress(),  value);
			}
		}
		return ret;
	}
	
	/**
	 * Verifies the Modbus CRC of a len-byte frame. The CRC is computed from index 0 with bound
	 * len-3, the same call the frame builders make with 5 for 8-byte frames, and it must sit low
	 * byte first in the last two bytes. Frames shorter than 5 fail.
	 */
	@Override
	protected boolean checkCC(byte[] buffer, int len) {
		if(buffer == null || len < 5){
			AppLog.logForClass(RtuDevice.class, "checkCC...buffer is null or size invalid");
			return false;
		}
		//ModbusCRC16
		short crc = ByteUtils2.crc16(buffer, 0, len-3);
		byte highByte = (byte)((crc >> 8) & 0xff);
		byte lowByte = (byte)(crc & 0xff);
		if(buffer[len-2] != lowByte || buffer[len-1] != highByte){
			return false;
		}
		return true;
	}

	/**
	 * Returns 0 for null or fewer than 7 bytes, len when parseResponse accepts the frame, and -2
	 * otherwise. A successful check already stores the payload on the matched point, and parseData
	 * later parses the same bytes again.
	 */
	@Override
	protected int checkData(byte[] buffer, int len) {
		if(buffer == null || len < 7){
			return 0;
		}else{
			RtuPoint rtuPoint = this.parseResponse(buffer);
			if(rtuPoint != null){
				return len;
			}else{
				String hexStr = ByteUtils2.toHexString(buffer, len);
				AppLog.logForClass(RtuDevice.class, "checkData...head data NOT SUPPORT，buffer=" + hexStr);
			}
		}
		return -2; // 头数据，不支持。
	}
	
	/**
	 * Returns the first point whose name equals channel.
	 */
	public RtuPoint getPoint(String channel){
		if(this.points == null || channel == null || channel.isEmpty()){
			return null;
		}
		for (RtuPoint rtuPoint : this.points) {
			if(channel.equals(rtuPoint.getName())){
				return rtuPoint;
			}
		}
		return null;
	}
	
	/**
	 * Sends a read for the named point but does not wait for the reply, so the returned point
	 * still holds earlier data. A point with code 5 or 6 sends nothing, and an unknown name
	 * returns null.
	 */
	public RtuPoint refreshPoint(String channel){
		RtuPoint rtuPoint = this.getPoint(channel);
		executePoint(rtuPoint);
		return rtuPoint;
	}
	
	/**
	 * Returns the index of the last byte of the frame that starts at pos. It returns -1 when fewer
	 * than pos+7 bytes are present and -2 for an unhandled function code. For a read reply with
	 * byte count 4 at pos 0 this gives 0+4+5-1 = 8, the ninth byte; a write echo ends at pos+7.
	 */
	@Override
	protected int getEndPos(byte[] buffer, int pos, int dataLen) {
		int endPos = pos + 7;
		if(dataLen < endPos){ 
			return -1; 
		}
		// The code is read as a signed byte, so a code with the top bit set matches no branch and
		// yields -2.
		int functionCode = buffer[pos+1];
		if(functionCode == 3 || functionCode == 4){		
			return pos + (buffer[pos+2] & 0xff)+5-1;
		}
		else if(functionCode == 5 || functionCode == 6){ 
			return endPos; 
		}
		return -2;
	}
	
	/// <summary>
	/// 03功能码(0x03) 读寄存器 读保持寄存器内容
	/// </summary>
	/// <param name="slaveId">从站点ID</param>
	/// <param name="address">读寄存器起始地址</param>
	/// <param name="count">读取的数量</param>
	public boolean readHoldingRegisters(byte slaveId, short address, short count){
		/*
		# 0A => 从站地址
		# 03 => 功能码
		# 01 00 => 起始地址
		# 00 11 => 数据个数
		# C6 98 => CRC16
		*/
		byte[] data = new byte[8];
		// Request layout is slave, code, address high and low, count high and low, then the CRC
		// low byte first. For example, address 0x0203 puts 0x02 in data[2] and 0x03 in data[3].
		data[0] = slaveId;
		data[1] = 3;
		data[2] = (byte)(address>>8 & 0xff);//high
		data[3] = (byte)(address & 0xff);//
		data[4] = (byte)(count>>8 & 0xff);//high
		data[5] = (byte)(count & 0xff);//
		//ModbusCRC16
		short crc = ByteUtils2.crc16(data, 0, 5);
		data[6] = (byte)(crc & 0xff);//
		data[7] = (byte)((crc>>8) & 0xff);//high
		String hexStr = ByteUtils2.toHexString(data, 8);
		AppLog.logForClass(RtuDevice.class, "readHoldingRegisters...data=" + hexStr);
		return this.sendData(data);
	}

	/**
	 * Starts the poll thread after the base port is initialized and a 100 ms pause; the isAlive
	 * check keeps a running thread from being started again.
	 */
	@Override
	public void initAfter() {
		super.initAfter();
		SystemUtil.sleepQuietly(100);
		//计划读取
		if(pollThread != null && !pollThread.isAlive()){
			pollThread.start();
		}
	}

	/// <summary>
	/// 04功能码(0x04) 读输入寄存器
	/// </summary>
	/// <param name="slaveId">从站点ID</param>
	/// <param name="address">读寄存器起始地址</param>
	/// <param name="count">读取的数量</param>
	public boolean readInputRegisters(byte slaveId, short address, short count){
		byte[] data = new byte[8];
		// Same frame as readHoldingRegisters except for function code 4.
		data[0] = slaveId;
		data[1] = 4;
		data[2] = (byte)(address>>8 & 0xff);//high
		data[3] = (byte)(address & 0xff);//
		data[4] = (byte)(count>>8 & 0xff);//high
		data[5] = (byte)(count & 0xff);//
		//ModbusCRC16
		short crc = ByteUtils2.crc16(data, 0, 5);
		data[6] = (byte)(crc & 0xff);//
		data[7] = (byte)((crc>>8) & 0xff);//high
		String hexStr = ByteUtils2.toHexString(data, 8);
		AppLog.logForClass(RtuDevice.class, "readInputRegisters...data=" + hexStr);
		return sendData(data);
	}

	/**
	 * Returns false when the name is unknown or its point does not use function code 5 or 6.
	 */
	public boolean writePoint(String channel,short value) {
		RtuPoint pt = this.getPoint(channel);
		return executeWrite(pt, value);
	}

	/// <summary>
	/// 05功能码(0x05) 写单个线圈
	/// </summary>
	/// <param name="slaveId">从站点ID</param>
	/// <param name="address">写线圈地址</param>
	/// <param name="value">高位 0xFF，低位 0x00</param>
	public boolean writeSingleCoil(byte slaveId, short address, short value){
		/*
		# 05 C8 => 线圈地址
		# FF 00 => 写入数值
		# 8F A3 => CRC16 校验
		*/
		byte[] data = new byte[8];
		// Same layout as the read requests, with the value in place of the count.
		data[0] = slaveId;
		data[1] = 5;
		data[2] = (byte)(address>>8 & 0xff);//high
		data[3] = (byte)(address & 0xff);//
		data[4] = (byte)(value>>8 & 0xff);//high
		data[5] = (byte)(value & 0xff);//
		//ModbusCRC16
		short crc = ByteUtils2.crc16(data, 0, 5);
		data[6] = (byte)(crc & 0xff);//
		data[7] = (byte)((crc>>8) & 0xff);//high
		String hexStr = ByteUtils2.toHexString(data, 8);
		AppLog.logForClass(RtuDevice.class, "writeSingleCoil...data=" + hexStr);
		return this.sendData(data);
	}
	
	/// <summary>
	/// 06功能码(0x06) 写单个寄存器 
	/// </summary>
	/// <param name="slaveId">从站点ID</param>
	/// <param name="address">寄存器地址</param>
	/// <param name="value">写入的数值</param>
	public boolean writeSingleRegister(byte slaveId , short address, short value){
		/*
		# 00 01 => 寄存器地址	# 00 7b  => 写入数值	# FD 7A => CRC16 校验
		*/
		byte[] data = new byte[8];
		data[0] = slaveId;
		data[1] = 6;
		data[2] = (byte)(address>>8 & 0xff);//high
		data[3] = (byte)(address & 0xff);//
		// The value is split into high and low bytes; for example, 300 (0x012C) gives 0x01 then
		// 0x2C.
		data[4] = (byte)(value >> 8 & 0xff);//high
		data[5] = (byte)(value & 0xff);
		//ModbusCRC16
		short crc = ByteUtils2.crc16(data, 0, 5);
		data[6] = (byte)(crc & 0xff);//
		data[7] = (byte)((crc>>8) & 0xff);//high
		String hexStr = ByteUtils2.toHexString(data, 8);
		AppLog.logForClass(RtuDevice.class, "writeSingleRegister...data=" + hexStr);
		return this.sendData(data);
	}

	@Override
	protected Object parseData(byte[] buffer, int len) {
		return parseResponse(buffer);
	}

	/**
	 * Setting released ends the poll loop at its next check. The device is then dropped from
	 * RtuChannels, so calls by channel id no longer reach it.
	 */
	@Override
	protected void releaseAfter() {
		released = true;
		RtuChannels.removeDevice(channelId);
	}
}
