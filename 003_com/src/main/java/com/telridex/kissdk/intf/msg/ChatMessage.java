/*
 * A serializable chat message record whose fields map by name to JSON keys through Gson. fromJson
 * builds an instance from a JSON string and toString turns one back into JSON, so the same shape
 * is used for reading and writing.
 */
package com.telridex.kissdk.intf.msg;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import com.telridex.kissdk.AppLog;

import java.io.Serializable;

public class ChatMessage implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Returns null, and never throws, when the input is null, empty or malformed JSON. For
	 * malformed input, both the raw text and the exception are logged first.
	 */
	public static ChatMessage fromJson(String jsonStr) {
		ChatMessage msg = null;
		if (jsonStr != null && !"".equals(jsonStr)) {
			try {
				msg = new Gson().fromJson(jsonStr, ChatMessage.class);
			} catch (JsonSyntaxException ex) {
				AppLog.logForClass(ChatMessage.class, jsonStr);
				AppLog.printException(ex);
			}
		}
		return msg;
	}

	/**
	 * Gson fills these fields by their exact names, so renaming one changes the JSON key it reads
	 * and writes.
	 */
	private int from;
	private String to;
	private String fname;
	private String attach;
	private String content;
	private int totype;
	private int type;
	private int seqid;
	private String time;

	public String getAttach() {
		return attach;
	}

	public String getContent() {
		return content;
	}

	public String getFname() {
		return fname;
	}

	public int getFrom() {
		return from;
	}

	public int getSeqid() {
		return seqid;
	}

	public String getTime() {
		return time;
	}

	public String getTo() {
		return to;
	}

	public int getTotype() {
		return totype;
	}

	public int getType() {
		return type;
	}

	public void setAttach(String attach) {
		this.attach = attach;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setFname(String fname) {
		this.fname = fname;
	}

	public void setFrom(int from) {
		this.from = from;
	}

	public void setSeqid(int seqid) {
		this.seqid = seqid;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setTo(String to) {
		this.to = to;
	}

	public void setTotype(int totype) {
		this.totype = totype;
	}

	public void setType(int type) {
		this.type = type;
	}

	@Override
	public String toString() {
		// Gson skips null fields by default, so unset strings do not appear in this output.
		return new Gson().toJson(this);
	}
}
