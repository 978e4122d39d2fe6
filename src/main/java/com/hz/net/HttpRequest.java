/*
 * Holds one request's URL, optional POST body and result. HttpThread calls send on its worker
 * thread, while the caller polls isTabStatus(STATUS_DONE) and then reads responseCode, data or the
 * parsed frames.
 */
package com.hz.net;

import java.util.Vector;

import com.hz.main.MsgHandler;

/**
 * 一次HTTP请求，由HttpThread在后台执行。完成后状态位4被置上（失败时同时置8）。
 */
public class HttpRequest {
	/** 状态位：已完成 */
	public static final int STATUS_DONE = 4;
	/** 状态位：连接失败 */
	public static final int STATUS_FAIL = 8;

	private String url;
	private byte[] postData;
	/**
	 * volatile so that the polling thread sees bits set by the worker thread.
	 */
	private volatile int tabStatus;
	/** HTTP响应码，未得到响应时为-1 */
	public int responseCode = -1;
	/** 响应体 */
	public byte[] data;

	public HttpRequest(String url) {
		this.url = url;
	}

	/** 要POST的数据，为null时用GET */
	public void setPostData(byte[] postData) {
		this.postData = postData;
	}

	public boolean isTabStatus(int bit) {
		return (tabStatus & bit) != 0;
	}

	void setTabStatus(boolean value, int bit) {
		tabStatus = value ? tabStatus | bit : tabStatus & ~bit;
	}

	/** 执行请求（在HttpThread中调用） */
	void send() {
		try {
			Object[] result = HttpConnector.exchange(url, postData);
			responseCode = ((Integer) result[0]).intValue();
			data = (byte[]) result[1];
		} catch (Exception e) {
			com.hz.common.Tool.debug("HttpRequest " + url + ": " + e);
			setTabStatus(true, STATUS_FAIL);
		}
		// DONE is set after FAIL, so a poller that sees DONE also sees any failure. After a
		// failure responseCode stays -1 and data stays null.
		setTabStatus(true, STATUS_DONE);
	}

	/** 响应中的全部帧 */
	public Vector getFrames() {
		try {
			// Malformed frame data gives null, the same result as having no response.
			return data == null ? null : HttpConnector.fromFrames(data);
		} catch (Exception e) {
			return null;
		}
	}

	/** 相片服务器的回复：响应体中的回复帧（错误帧显示其文字并返回null，推送帧交给各自处理） */
	public Message parsePhoto() {
		return MsgHandler.processFrames(getFrames(), MsgHandler.ANY_MSG_ID);
	}
}
