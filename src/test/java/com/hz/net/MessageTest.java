/*
 * Checks that Message reads back, in order, what was put into it, and that HttpConnector turns a
 * list of messages into bytes and back into the same ids and bodies.
 */
package com.hz.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

public class MessageTest {

	@Test
	public void whatIsPutIsReadBackInOrderAndResetRewinds() {
		Message msg = new Message(7);
		msg.putByte((byte) -3);
		msg.putString("中文");
		msg.putBytes(new byte[] { 1, 2 });
		assertEquals(-3, msg.getByte());
		// Writing after a read keeps the read position.
		msg.putLong(-5L);
		assertEquals("中文", msg.getString());
		assertArrayEquals(new byte[] { 1, 2 }, msg.getBytes());
		assertEquals(-5L, msg.getLong());
		// reset rewinds only the read position; the bytes put earlier stay, so the first byte
		// reads -3 again.
		msg.reset();
		assertEquals(-3, msg.getByte());
	}

	@Test
	public void framesCarryIdAndBodyAndComeBackApart() throws Exception {
		Message a = new Message(11044);
		a.putInt(9);
		// A negative id is framed like any other id, and its string body still comes back as the
		// second frame.
		Message b = new Message(-1);
		b.putString("错误");
		Vector list = new Vector();
		list.addElement(a);
		list.addElement(b);
		Vector frames = HttpConnector.fromFrames(HttpConnector.toFrames(list));
		assertEquals(2, frames.size());
		Message first = (Message) frames.elementAt(0);
		assertEquals(11044, first.getId());
		assertEquals(9, first.getInt());
		assertEquals("错误", ((Message) frames.elementAt(1)).getString());
		// Empty input yields an empty Vector, not null or an error.
		assertTrue(HttpConnector.fromFrames(new byte[0]).isEmpty());
	}
}
