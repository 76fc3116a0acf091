/*
 * Stand-in for the TV box, used by the start command and the tests; it is not part of the app.
 *
 * Port 5555: just enough ADB for an ADB client to connect (CNXN answered at once, no AUTH) and
 * run "shell:<command>" streams (OKAY, then CLSE). Each command is printed and kept in keys().
 * The app's scan only needs this port to accept a connection.
 *
 * Port 9999: the app's line protocol. Lines arrive in GBK; the urgent byte 0xFF the app sends
 * before each command and while idle is read inline (SO_OOBINLINE) and dropped. Each line is kept
 * in lines() and answered, in one write, as the app expects: MANAGE with this box's information
 * (one JSON object), CLEAR with 1803, ALLAPP with its installed apps (one JSON array), REMOVE and
 * DOWN with 1806-<POSITION> and 1804-<POSITION> after removing or adding the app, OPEN with 1807.
 * TVHOME and TVMORE print what the box was asked to play. CLOSE and anything else get no answer.
 */
package stub.tvbox;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TvBox {

	private static final int CNXN = 0x4e584e43;
	private static final int OPEN = 0x4e45504f;
	private static final int OKAY = 0x59414b4f;
	private static final int CLSE = 0x45534c43;

	private static final List<String> lines = Collections.synchronizedList(new ArrayList<String>());
	private static final List<String> keys = Collections.synchronizedList(new ArrayList<String>());
	private static final List<Map<String, String>> apps = new ArrayList<Map<String, String>>();
	private static final Set<String> started = new HashSet<String>();

	static {
		reset();
	}

	/** Listens on host:5555 (ADB) and host:9999 (line protocol); once per host. */
	public static synchronized void start(String host) {
		if (!started.add(host)) {
			return;
		}
		try {
			final ServerSocket adb = listen(host, 5555);
			final ServerSocket line = listen(host, 9999);
			daemon(new Runnable() {
				public void run() {
					accept(adb, true);
				}
			});
			daemon(new Runnable() {
				public void run() {
					accept(line, false);
				}
			});
		} catch (IOException e) {
			throw new RuntimeException("TV box stand-in cannot listen on " + host, e);
		}
	}

	/** Each line received on 9999, 0xFF bytes removed. */
	public static List<String> lines() {
		synchronized (lines) {
			return new ArrayList<String>(lines);
		}
	}

	/** Each shell command received over ADB, e.g. "input keyevent 3". */
	public static List<String> keys() {
		synchronized (keys) {
			return new ArrayList<String>(keys);
		}
	}

	/** Forgets lines and keys and puts back the installed apps the box starts with. */
	public static void reset() {
		lines.clear();
		keys.clear();
		synchronized (apps) {
			apps.clear();
			apps.add(app("com.evtevik.push.tvservice", "电视助手服务", "1.0"));
			apps.add(app("com.example.tv.player", "视频播放器", "2.1"));
			apps.add(app("com.example.tv.weather", "天气", "1.3"));
		}
	}

	private static Map<String, String> app(String packagename, String appname, String versionName) {
		Map<String, String> app = new LinkedHashMap<String, String>();
		app.put("packagename", packagename);
		app.put("appname", appname);
		app.put("appicon", "");
		app.put("versionName", versionName);
		return app;
	}

	private static ServerSocket listen(String host, int port) throws IOException {
		ServerSocket server = new ServerSocket();
		server.setReuseAddress(true);
		server.bind(new InetSocketAddress(InetAddress.getByName(host), port));
		return server;
	}

	private static void daemon(Runnable r) {
		Thread t = new Thread(r, "tvbox");
		t.setDaemon(true);
		t.start();
	}

	private static void accept(ServerSocket server, final boolean adb) {
		while (true) {
			final Socket s;
			try {
				s = server.accept();
			} catch (IOException e) {
				return;
			}
			daemon(new Runnable() {
				public void run() {
					try {
						if (adb) {
							serveAdb(s);
						} else {
							serveLines(s);
						}
					} catch (IOException e) {
						// the phone went away
					} finally {
						try {
							s.close();
						} catch (IOException e) {
						}
					}
				}
			});
		}
	}

	// ---- ADB ----

	private static void serveAdb(Socket s) throws IOException {
		DataInputStream in = new DataInputStream(s.getInputStream());
		OutputStream out = s.getOutputStream();
		int nextId = 1;
		byte[] header = new byte[24];
		while (true) {
			in.readFully(header);
			ByteBuffer h = ByteBuffer.wrap(header).order(ByteOrder.LITTLE_ENDIAN);
			int command = h.getInt();
			int arg0 = h.getInt();
			h.getInt();
			byte[] payload = new byte[h.getInt()];
			in.readFully(payload);
			if (command == CNXN) {
				send(out, CNXN, 0x01000000, 4096, "device::\0".getBytes("UTF-8"));
			} else if (command == OPEN) {
				String service = new String(payload, "UTF-8").replace("\0", "");
				int id = nextId++;
				send(out, OKAY, id, arg0, new byte[0]);
				if (service.startsWith("shell:")) {
					String cmd = service.substring("shell:".length());
					System.out.println("TvBox key: " + cmd);
					keys.add(cmd);
				}
				pause(20); // the command runs for a moment before its stream closes
				send(out, CLSE, id, arg0, new byte[0]);
			}
			// OKAY, WRTE and CLSE from the phone need nothing back
		}
	}

	private static void pause(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
		}
	}

	private static void send(OutputStream out, int command, int arg0, int arg1, byte[] payload)
			throws IOException {
		int sum = 0;
		for (byte b : payload) {
			sum += b & 0xff;
		}
		ByteBuffer m = ByteBuffer.allocate(24 + payload.length).order(ByteOrder.LITTLE_ENDIAN);
		m.putInt(command).putInt(arg0).putInt(arg1).putInt(payload.length).putInt(sum)
				.putInt(~command).put(payload);
		out.write(m.array());
		out.flush();
	}

	// ---- line protocol ----

	private static void serveLines(Socket s) throws IOException {
		s.setOOBInline(true);
		InputStream in = s.getInputStream();
		OutputStream out = s.getOutputStream();
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		int b;
		while ((b = in.read()) != -1) {
			if (b == 0xFF || b == '\r') {
				continue;
			}
			if (b != '\n') {
				buf.write(b);
				continue;
			}
			String line = new String(buf.toByteArray(), "GBK");
			buf.reset();
			System.out.println("TvBox line: " + line);
			lines.add(line);
			String reply = answer(line);
			if (reply != null) {
				out.write((reply + "\n").getBytes("GBK"));
				out.flush();
			}
		}
	}

	private static String answer(String line) {
		JsonObject cmd;
		try {
			cmd = JsonParser.parseString(line).getAsJsonObject();
		} catch (RuntimeException e) {
			return null;
		}
		String action = text(cmd, "ACTION");
		Gson gson = new Gson();
		if ("MANAGE".equals(action)) {
			Map<String, String> info = new LinkedHashMap<String, String>();
			info.put("TVname", "客厅电视");
			info.put("Memory", "2048 MB");
			info.put("Resolution", "1920*1080");
			info.put("CPUinfor", "1.5G");
			synchronized (apps) {
				info.put("Myapp", String.valueOf(apps.size()));
			}
			info.put("Nmemory", "1024 MB");
			info.put("tvId", "tvbox-0001");
			return gson.toJson(info);
		} else if ("CLEAR".equals(action)) {
			return "1803";
		} else if ("ALLAPP".equals(action)) {
			synchronized (apps) {
				return gson.toJson(apps);
			}
		} else if ("REMOVE".equals(action)) {
			remove(text(cmd, "PACKAGENAME"));
			return "1806-" + text(cmd, "POSITION");
		} else if ("DOWN".equals(action)) {
			remove(text(cmd, "PACKAGENAME"));
			synchronized (apps) {
				apps.add(app(text(cmd, "PACKAGENAME"), text(cmd, "APKNAME"), text(cmd, "VERSION")));
			}
			return "1804-" + text(cmd, "POSITION");
		} else if ("OPEN".equals(action)) {
			return "1807";
		} else if ("TVHOME".equals(action) || "TVMORE".equals(action)) {
			System.out.println("TvBox plays (" + action + "): " + text(cmd, "URL"));
		}
		return null;
	}

	private static void remove(String packagename) {
		synchronized (apps) {
			Iterator<Map<String, String>> it = apps.iterator();
			while (it.hasNext()) {
				if (it.next().get("packagename").equals(packagename)) {
					it.remove();
				}
			}
		}
	}

	private static String text(JsonObject o, String key) {
		return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
	}
}
