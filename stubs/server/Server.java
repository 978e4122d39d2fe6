/*
 * Stand-in for the game server, which is not rebuilt: a small desktop program on 127.0.0.1 that answers each
 * request from a plain reply file. It knows nothing of the game; it only replays what the file says.
 *
 * Start: java server.Server <port> [reply file] [photo port]
 *   (reply file default stubs/server/replies.txt; photo port: a second listening port for the client's photo
 *   channel, which Photo.java reaches at port 2000 of the server's host).
 *
 * Wire: an HTTP POST whose body is frames "int id, int length, body" (big-endian, DataOutputStream). For each
 * frame the answer is the reply frame (same id) from the file, then the frames the file pushes with it; an id
 * with no entry gets the error frame: id -1, body = writeUTF("未知请求 <id>"). Every request is printed (id and
 * body bytes in hex). A request whose URL has "D=<hex of frames>" (the photo channel) is answered for the frames
 * in D; its POST body (the photo file) is printed by size and kept among the requests as "file <hex>".
 *
 * Reply file (UTF-8): a block per request id.
 *   = <id> [hex]     a reply to request <id>; with hex, only to requests whose body starts with those bytes
 *                    ("xx" matches any byte; the longest matching entry wins, one without hex matches any body)
 *   + <id>           a frame pushed after the reply of the block above it
 *   : <name>         a named group of fields (e.g. an item record), written where a later field says "use <name>"
 *   <type> <value>   a body field of the frame above; several per line, separated by commas
 *   # ...            comment (up to the end of the line, outside quotes)
 * Field types: byte, boolean (true/false), short, int, long (decimal, may be negative), utf "text" (writeUTF;
 * escapes \" \\ \n), bytes <hex> (int length, then the bytes; "bytes -" is empty), use <name> (a group's
 * fields), blob <name> (a group as bytes: int length, then its fields). Lists are written out literally: the
 * count, then each entry's fields.
 */
package server;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class Server {

	/** One "= id [hex]" block: the reply frame and the frames pushed after it. */
	static class Entry {
		int id;
		String prefix;
		List<Integer> ids = new ArrayList<Integer>();
		List<ByteArrayOutputStream> bodies = new ArrayList<ByteArrayOutputStream>();
	}

	static final List<Entry> entries = new ArrayList<Entry>();

	static final Map<String, ByteArrayOutputStream> groups = new HashMap<String, ByteArrayOutputStream>();

	/** Every request received, as printed: "id hex-body" (tests read what the client sent). */
	public static final List<String> requests = java.util.Collections.synchronizedList(new ArrayList<String>());

	public static void main(String[] args) throws Exception {
		if (args.length < 1) {
			System.out.println("usage: java server.Server <port> [reply file] [photo port]");
			return;
		}
		load(args.length > 1 ? args[1] : "stubs/server/replies.txt");
		listen(Integer.parseInt(args[0]));
		if (args.length > 2) {
			listen(Integer.parseInt(args[2]));
		}
	}

	static void listen(int port) throws IOException {
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", Server::handle);
		http.start();
		System.out.println("stand-in server on 127.0.0.1:" + port);
	}

	static void handle(HttpExchange ex) throws IOException {
		byte[] body = readAll(ex.getRequestBody());
		String query = ex.getRequestURI().getRawQuery();
		String d = null;
		if (query != null) {
			for (String kv : query.split("&")) {
				if (kv.startsWith("D=")) {
					d = kv.substring(2);
				}
			}
		}
		System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI() + " (" + body.length + " bytes)");
		byte[] frames = d != null ? unhex(d) : body;
		if (d != null && body.length > 0) {
			requests.add("file " + hex(body));
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(frames));
		try {
			while (in.available() > 0) {
				int id = in.readInt();
				byte[] b = new byte[in.readInt()];
				in.readFully(b);
				System.out.println("request " + id + " body " + hex(b));
				requests.add(id + " " + hex(b));
				out.write(answer(id, b));
			}
		} catch (EOFException e) {
			System.out.println("truncated frame");
		}
		byte[] reply = out.toByteArray();
		ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
		ex.sendResponseHeaders(200, reply.length == 0 ? -1 : reply.length);
		OutputStream os = ex.getResponseBody();
		os.write(reply);
		os.close();
	}

	/** The reply frame and pushed frames for one request: the longest matching entry, else the error frame. */
	static byte[] answer(int id, byte[] body) throws IOException {
		Entry best = null;
		String h = hex(body);
		for (Entry e : entries) {
			if (e.id == id && e.prefix.length() <= h.length()
					&& (best == null || e.prefix.length() > best.prefix.length())
					&& h.matches(e.prefix.replace("xx", "..") + ".*")) {
				best = e;
			}
		}
		if (best != null) {
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			for (int i = 0; i < best.ids.size(); i++) {
				b.write(frame(best.ids.get(i), best.bodies.get(i).toByteArray()));
			}
			return b.toByteArray();
		}
		System.out.println("no entry for " + id);
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		new DataOutputStream(b).writeUTF("未知请求 " + id);
		return frame(-1, b.toByteArray());
	}

	static void load(String file) throws IOException {
		Entry cur = null;
		ByteArrayOutputStream body = null;
		int n = 0;
		for (String line : Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8)) {
			n++;
			line = line.trim();
			try {
				String[] w = stripComment(line.length() > 0 ? line.substring(1) : "").trim().split("\\s+");
				body = line.startsWith(":") || line.startsWith("=") || line.startsWith("+") ? new ByteArrayOutputStream() : body;
				if (line.startsWith(":")) {
					cur = null;
					groups.put(w[0], body);
				} else if (line.startsWith("=")) {
					cur = new Entry();
					cur.id = Integer.parseInt(w[0]);
					cur.prefix = w.length > 1 ? w[1].toLowerCase() : "";
					entries.add(cur);
				}
				if (line.startsWith("=") || line.startsWith("+")) {
					cur.ids.add(Integer.parseInt(w[0]));
					cur.bodies.add(body);
				} else if (body != null && !line.startsWith(":")) {
					fields(line, new DataOutputStream(body));
				}
			} catch (RuntimeException e) {
				throw new IOException(file + ":" + n + ": " + e, e);
			}
		}
		System.out.println(entries.size() + " replies from " + file);
	}

	/** Writes the comma-separated typed fields of one line. */
	static void fields(String line, DataOutputStream out) throws IOException {
		int i = 0;
		int len = line.length();
		while (i < len) {
			char c = line.charAt(i);
			if (c == '#') {
				return;
			}
			if (c == ',' || Character.isWhitespace(c)) {
				i++;
				continue;
			}
			int j = i;
			while (j < len && !Character.isWhitespace(line.charAt(j))) {
				j++;
			}
			String type = line.substring(i, j);
			while (j < len && Character.isWhitespace(line.charAt(j))) {
				j++;
			}
			if (type.equals("utf")) {
				if (j >= len || line.charAt(j) != '"') {
					throw new IllegalArgumentException("utf needs \"text\"");
				}
				StringBuilder s = new StringBuilder();
				j++;
				while (line.charAt(j) != '"') {
					char ch = line.charAt(j++);
					if (ch == '\\') {
						ch = line.charAt(j++);
						ch = ch == 'n' ? '\n' : ch;
					}
					s.append(ch);
				}
				out.writeUTF(s.toString());
				i = j + 1;
				continue;
			}
			int k = j;
			while (k < len && line.charAt(k) != ',' && line.charAt(k) != '#' && !Character.isWhitespace(line.charAt(k))) {
				k++;
			}
			String v = line.substring(j, k);
			i = k;
			if (type.equals("byte")) {
				out.writeByte(Integer.parseInt(v));
			} else if (type.equals("boolean")) {
				out.writeBoolean(Boolean.parseBoolean(v));
			} else if (type.equals("short")) {
				out.writeShort(Integer.parseInt(v));
			} else if (type.equals("int")) {
				out.writeInt(Integer.parseInt(v));
			} else if (type.equals("long")) {
				out.writeLong(Long.parseLong(v));
			} else if (type.equals("use") || type.equals("blob")) {
				if (!groups.containsKey(v)) {
					throw new IllegalArgumentException("no group " + v);
				}
				if (type.equals("blob")) {
					out.writeInt(groups.get(v).size());
				}
				groups.get(v).writeTo(out);
			} else if (type.equals("bytes")) {
				byte[] b = unhex(v.equals("-") ? "" : v);
				out.writeInt(b.length);
				out.write(b);
			} else {
				throw new IllegalArgumentException("unknown field type " + type);
			}
		}
	}

	static String stripComment(String s) {
		int i = s.indexOf('#');
		return i < 0 ? s : s.substring(0, i);
	}

	static byte[] frame(int id, byte[] body) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(b);
		out.writeInt(id);
		out.writeInt(body.length);
		out.write(body);
		return b.toByteArray();
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int r;
		while ((r = in.read(buf)) > 0) {
			b.write(buf, 0, r);
		}
		return b.toByteArray();
	}

	static String hex(byte[] b) {
		StringBuilder s = new StringBuilder();
		for (byte x : b) {
			s.append(String.format("%02x", x & 0xff));
		}
		return s.toString();
	}

	static byte[] unhex(String s) {
		byte[] b = new byte[s.length() / 2];
		for (int i = 0; i < b.length; i++) {
			b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
		}
		return b;
	}
}
