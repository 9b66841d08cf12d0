/*
 * Holds a point's Modbus slave id, function code, address, register count and decoding type; the
 * values come from JSON and are read-only here.
 */
package com.telridex.kirinsignage.rtu;

public class RtuPointBase {
	
	protected short count;
	protected short address;
	protected byte slaveId;
	protected byte functionCode;
	protected byte dataType;

	public byte getFunctionCode() {
		return functionCode;
	}
	public byte getSlaveId() {
		return slaveId;
	}
	public short getAddress() {
		return address;
	}
	public short getCount() {
		return count;
	}

}
