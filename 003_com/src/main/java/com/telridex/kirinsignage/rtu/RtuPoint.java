/*
 * Represents one configured Modbus point: the addressing fields from RtuPointBase plus a name, a
 * poll interval, the time of its last request, the last payload and its decoded text value.
 * RtuDevice stamps the time when it sends a request and passes the reply's data bytes to
 * setRawData, which decodes them according to dataType. toJson16 then serializes the whole point
 * for script callbacks.
 */
package com.telridex.kirinsignage.rtu;

import com.google.gson.Gson;
import com.telridex.kissdk.utils.ByteUtils2;

class RtuPoint extends RtuPointBase{

	/**
	 * Data bytes of the last accepted reply.
	 */
	private byte[] rawData;
	/**
	 * Milliseconds of the last request. It is 0 until the first request, so a polled point is due
	 * at once.
	 */
	private long timestamp;

	private String name;
	private String value;
	/**
	 * Poll period in milliseconds; 0 or less keeps the point out of polling.
	 */
	private int interval;

/**
	11 => "UTF8"
	12 => "GBK"
 */

	public long getTimestamp() {
		return timestamp;
	}
	
	public String getName() {
		return name;
	}

	public int getInterval() {
		return interval;
	}

	public void setRawData(byte[] data) {
		rawData = data;
		parseValue();
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	/**
	 * Gson writes every field, inherited ones included, so the JSON carries the raw bytes, the
	 * decoded value, the timestamp and the addressing.
	 */
	public String toJson16() {
		Gson gson = new Gson();
		return gson.toJson(this);
	}

	private String parseValue() {
		value = null;
		// Null or empty data leaves value null; so do numeric types whose payload has too few
		// bytes.
		if (rawData == null || rawData.length <= 0) {
			return value;
		}

		// dataType picks the decoding; an unlisted type leaves value null. Type 2 multiplies a
		// signed byte, e.g. 2 gives "510". Types 7 and 8 keep the full
		// 64-bit result.
		if(1 == dataType) { value = "" + rawData[0]; }
		else if(2 == dataType) { value = "" + (rawData[0] * 255); }
		else if(3 == dataType) { if(rawData.length >= 2) {  value = "" + ByteUtils2.toInt16(rawData, 0, true); } }
		else if(4 == dataType) { if(rawData.length >= 2) {  value = "" + ByteUtils2.toInt16(rawData, 0, false); } }
		else if(5 == dataType) { if(rawData.length >= 4) {  value = "" + ByteUtils2.toInt32(rawData, 0, true); } }
		else if(6 == dataType) { if(rawData.length >= 4) {  value = "" + ByteUtils2.toInt32(rawData, 0, false); } }
		else if(7 == dataType) { if(rawData.length >= 8) {  value = "" + ByteUtils2.toInt64(rawData, 0, true); } }
		else if(8 == dataType) { if(rawData.length >= 8) {  value = "" + ByteUtils2.toInt64(rawData, 0, false); } }
		else if(9 == dataType) { if(rawData.length >= 4) {  value = "" + ByteUtils2.toFloat(rawData, 0); } }
		else if(10 == dataType) { if(rawData.length >= 8) {  value = "" + ByteUtils2.toDouble(rawData, 0); } }
		else if(11 == dataType) {  value = ByteUtils2.decodeString(rawData, "UTF-8"); }
		else if(12 == dataType) {  value = ByteUtils2.decodeString(rawData, "GBK"); }

		return value;
    }

}
