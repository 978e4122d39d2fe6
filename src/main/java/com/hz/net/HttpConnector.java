/*
 * Sends one HTTP request per call and converts between message lists and the frame stream used as
 * request and response bodies. open can route the request through the proxy host, exchange
 * performs the request and buffers the whole reply, and toFrames and fromFrames mirror each other.
 * Each frame is a 4-byte id, a 4-byte body length and then the body.
 */
package com.hz.net;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

import com.hz.GameMIDlet;
import com.hz.common.Tool;

/**
 * HTTP连接：打开到服务器地址的连接（proxy为true时经GameMIDlet.getProxyServer()给出的代理主机，
 * 真实主机放在X-Online-Host头里），并把消息写成/读出帧：int id, int length, 消息体。
 */
public class HttpConnector {
	/** 是否使用代理（保存在RMS中） */
	public static boolean proxy;

	/** mode为Connector.READ或Connector.READ_WRITE */
	public static HttpConnection open(String url, int mode) throws IOException {
		String proxyHost = GameMIDlet.getProxyServer();
		if (proxy && !Tool.isNullText(proxyHost)) {
			int start = url.indexOf("://") + 3;
			int end = url.indexOf('/', start);
			if (end < 0) {
				end = url.length();
			}
			HttpConnection conn = (HttpConnection) Connector.open("http://" + proxyHost + url.substring(end),
					mode, true);
			conn.setRequestProperty("X-Online-Host", url.substring(start, end));
			return conn;
		}
		return (HttpConnection) Connector.open(url, mode, true);
	}

	/**
	 * 发送一次请求：postData不为null时POST它，否则GET。返回{响应码, 响应体}。
	 */
	public static Object[] exchange(String url, byte[] postData) throws IOException {
		HttpConnection conn = null;
		InputStream is = null;
		try {
			conn = open(url, postData != null ? Connector.READ_WRITE : Connector.READ);
			conn.setRequestProperty("Connection", "close");
			if (postData != null) {
				conn.setRequestMethod(HttpConnection.POST);
				conn.setRequestProperty("Content-Type", "application/octet-stream");
				OutputStream os = conn.openOutputStream();
				os.write(postData);
				os.close();
			} else {
				conn.setRequestMethod(HttpConnection.GET);
			}
			int code = conn.getResponseCode();
			is = conn.openInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int n;
			// Reads until read reports the end of the stream, so the whole body is held in memory
			// before returning.
			while ((n = is.read(buf)) > 0) {
				body.write(buf, 0, n);
			}
			return new Object[] { new Integer(code), body.toByteArray() };
		} finally {
			// The stream and connection are closed on success and on failure alike; any exception
			// still reaches the caller.
			Tool.safeCloseInputStream(is);
			if (conn != null) {
				conn.close();
			}
		}
	}

	/** 把消息列表写成帧 */
	public static byte[] toFrames(Vector msgs) {
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bout);
		try {
			for (int i = 0; i < msgs.size(); i++) {
				Message msg = (Message) msgs.elementAt(i);
				// Example: id 7 with a 3-byte body becomes 11 bytes, namely 00 00 00 07, then 00
				// 00 00 03, then the body.
				byte[] body = msg.toByteArray();
				out.writeInt(msg.getId());
				out.writeInt(body.length);
				out.write(body);
			}
		} catch (IOException e) {
		}
		return bout.toByteArray();
	}

	/** 把收到的数据读成消息列表（读取位置在各自消息体开头） */
	public static Vector fromFrames(byte[] data) throws IOException {
		Vector msgs = new Vector();
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
		// A frame cut short makes readInt or readFully throw EOFException, so a partial response
		// fails as a whole instead of returning a shorter list.
		while (in.available() > 0) {
			int id = in.readInt();
			byte[] body = new byte[in.readInt()];
			in.readFully(body);
			msgs.addElement(new Message(id, body));
		}
		return msgs;
	}
}
