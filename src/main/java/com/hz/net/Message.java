/*
 * Buffers one message body for writing and reading at once. put methods append to a growing byte
 * buffer, and get methods read from a snapshot that in() refreshes whenever the buffer has grown,
 * keeping the read position. Write failures are ignored, while read failures such as reading past
 * the end surface as RuntimeException.
 */
package com.hz.net;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 网络消息：一个id和一段消息体。put写入消息体末尾，get从读取位置按顺序读出（DataOutputStream /
 * DataInputStream 格式，字符串为UTF）。写入后可以从头读回，reset()把读取位置退回消息体开头。
 */
public class Message {
	private int id;
	private ByteArrayOutputStream bout = new ByteArrayOutputStream();
	private DataOutputStream out = new DataOutputStream(bout);
	/** 读取用的消息体快照，写入新数据后重建 */
	private byte[] data;
	private ByteArrayInputStream bin;
	private DataInputStream in;

	public Message(int id) {
		this.id = id;
	}

	/** 收到的消息：id和消息体 */
	public Message(int id, byte[] body) {
		this.id = id;
		// The received body is copied into the write buffer, so reading starts at its first byte.
		bout.write(body, 0, body.length);
	}

	public int getId() {
		return id;
	}

	/** 消息体全部字节 */
	public byte[] toByteArray() {
		return bout.toByteArray();
	}

	/** 读取位置回到消息体开头 */
	public void reset() {
		in = null;
		// Dropping the reader makes the next in() build a snapshot starting at position 0.
		data = null;
	}

	private DataInputStream in() {
		// When the body has grown since the snapshot, it is rebuilt and skipped to the old
		// position. Example: after reading 4 of 8 bytes, available is 4, so pos is 4; after
		// another putInt the new 12-byte snapshot is skipped to byte 4.
		if (in == null || data.length != bout.size()) {
			int pos = in == null ? 0 : data.length - bin.available();
			data = bout.toByteArray();
			bin = new ByteArrayInputStream(data);
			bin.skip(pos);
			in = new DataInputStream(bin);
		}
		return in;
	}

	private static RuntimeException error(IOException e) {
		return new RuntimeException("Message read error: " + e);
	}

	public void putByte(byte v) {
		try {
			out.writeByte(v);
		} catch (IOException e) {
		}
	}

	public void putShort(short v) {
		try {
			out.writeShort(v);
		} catch (IOException e) {
		}
	}

	public void putInt(int v) {
		try {
			out.writeInt(v);
		} catch (IOException e) {
		}
	}

	public void putLong(long v) {
		try {
			out.writeLong(v);
		} catch (IOException e) {
		}
	}

	public void putBoolean(boolean v) {
		try {
			out.writeBoolean(v);
		} catch (IOException e) {
		}
	}

	/** null 写成空字符串 */
	public void putString(String v) {
		try {
			out.writeUTF(v == null ? "" : v);
		} catch (IOException e) {
		}
	}

	/** int长度 + 字节；null 写成长度0 */
	public void putBytes(byte[] v) {
		try {
			if (v == null) {
				// getBytes reads a zero length back as an empty array, not as null.
				out.writeInt(0);
			} else {
				out.writeInt(v.length);
				out.write(v);
			}
		} catch (IOException e) {
		}
	}

	public byte getByte() {
		try {
			return in().readByte();
		} catch (IOException e) {
			throw error(e);
		}
	}

	public short getShort() {
		try {
			return in().readShort();
		} catch (IOException e) {
			throw error(e);
		}
	}

	public int getInt() {
		try {
			return in().readInt();
		} catch (IOException e) {
			throw error(e);
		}
	}

	public long getLong() {
		try {
			return in().readLong();
		} catch (IOException e) {
			throw error(e);
		}
	}

	public boolean getBoolean() {
		try {
			return in().readBoolean();
		} catch (IOException e) {
			throw error(e);
		}
	}

	public String getString() {
		try {
			return in().readUTF();
		} catch (IOException e) {
			throw error(e);
		}
	}

	public byte[] getBytes() {
		try {
			byte[] v = new byte[in().readInt()];
			// in() has just refreshed the field, so reading the payload through it continues right
			// after the length.
			in.readFully(v);
			return v;
		} catch (IOException e) {
			throw error(e);
		}
	}
}
