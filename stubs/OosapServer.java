/*
 * Stand-in for the Oosap PHP server (http://db.*.example/*.php), which can't be had here: a small
 * working replacement that keeps what the app posts (rooms, chat messages, profiles, pictures) in
 * memory and answers each path from it, on 127.0.0.1:80 and, over TLS with the self-signed key in
 * stubs/oosap-tls.p12 (for db.chatsite.example), on 127.0.0.1:443. stubs/hosts points the app's
 * host names at 127.0.0.1. The tests start it in their own JVM; alone it runs as
 * `java stubs/OosapServer.java` from the project's folder.
 *
 * Requests are form posts (uploader.php: multipart); answers are JSON arrays of objects.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import static java.nio.charset.StandardCharsets.ISO_8859_1;

public class OosapServer {
	/** e-mail to the rooms among that user's My Rooms */
	public static final Map<String, Set<String>> myRooms = new HashMap<>();
	/** every chat message, oldest first: email, nickname, icon, room, note, time */
	public static final List<Map<String, String>> messages = new ArrayList<>();
	/** e-mail to the profile fields as posted */
	public static final Map<String, Map<String, String>> profiles = new LinkedHashMap<>();
	/** uploaded picture by the name posted with it */
	public static final Map<String, byte[]> pictures = new HashMap<>();
	/** the paths asked for over TLS */
	public static final Set<String> overTls = new TreeSet<>();
	private static HttpServer server, tlsServer;

	public static synchronized void main(String[] args) throws IOException, GeneralSecurityException {
		if (server != null) return;
		char[] password = "oosapstub".toCharArray();
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream("stubs/oosap-tls.p12")) {
			keys.load(in, password);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keys, password);
		SSLContext tls = SSLContext.getInstance("TLS");
		tls.init(kmf.getKeyManagers(), null, null);
		tlsServer = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 0);
		((HttpsServer) tlsServer).setHttpsConfigurator(new HttpsConfigurator(tls));
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 80), 0);
		for (HttpServer s : new HttpServer[] { server, tlsServer }) {
			s.createContext("/", OosapServer::handle);
			s.start();
		}
	}

	/** Closes the ports, as a server that is down would; main opens them again */
	public static synchronized void stop() {
		server.stop(0);
		tlsServer.stop(0);
		server = tlsServer = null;
	}

	private static synchronized void handle(HttpExchange ex) throws IOException {
		byte[] body = ex.getRequestBody().readAllBytes();
		String path = ex.getRequestURI().getPath();
		if (ex instanceof HttpsExchange) overTls.add(path);
		String answer = path.equals("/uploader.php")
				? upload(ex.getRequestHeaders().getFirst("Content-Type"), body)
				: answer(path, form(new String(body, ISO_8859_1)));
		byte[] out = answer == null ? new byte[0] : answer.getBytes(ISO_8859_1);
		ex.sendResponseHeaders(answer == null ? 404 : 200, out.length == 0 ? -1 : out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}

	static String answer(String path, Map<String, String> f) {
		String email = f.getOrDefault("email", "");
		String room = f.getOrDefault("room", "");
		Set<String> rooms = myRooms.computeIfAbsent(email, e -> new LinkedHashSet<>());
		List<Map<String, String>> found = new ArrayList<>();
		switch (path) {
		case "/oosapsetname.php": // the user's messages take the new name
			for (Map<String, String> m : messages) {
				if (m.get("email").equals(email)) {
					m.put("nickname", f.getOrDefault("nickname", ""));
					m.put("icon", f.getOrDefault("icon", ""));
					found.add(m);
				}
			}
			return json(found);
		case "/oosapsetrooms.php": // the note "N" removes the room
			if ("N".equals(f.get("note"))) rooms.remove(room);
			else if (!room.isEmpty()) rooms.add(room);
			return json(roomList(rooms));
		case "/oosapmyrooms.php":
			return json(roomList(rooms));
		case "/oosapchatrooms.php": // every room that some user has
			Set<String> all = new TreeSet<>();
			for (Set<String> r : myRooms.values()) all.addAll(r);
			return json(roomList(all));
		case "/oosapsendchat.php":
			Map<String, String> m = new LinkedHashMap<>();
			for (String key : new String[] { "email", "nickname", "icon", "room", "note" }) {
				m.put(key, f.getOrDefault(key, ""));
			}
			m.put("time", String.valueOf(System.currentTimeMillis()));
			messages.add(m);
			// the room's messages follow, as oosapchats.php gives them
		case "/oosapchats.php": // oldest first
			for (Map<String, String> msg : messages) {
				if (msg.get("room").equals(room)) found.add(msg);
			}
			return json(found);
		case "/oosapinboxchecker.php": // others' notes in the user's rooms, of the last delay minutes
			long since = f.containsKey("delay")
					? System.currentTimeMillis() - 60000L * Long.parseLong(f.get("delay")) : 0;
			for (Map<String, String> msg : messages) {
				if (rooms.contains(msg.get("room")) && !msg.get("email").equals(email)
						&& Long.parseLong(msg.get("time")) >= since) found.add(msg);
			}
			Collections.reverse(found);
			return json(found);
		case "/oosapupdateprofile.php":
			profiles.put(email, f);
			return json(Collections.singletonList(f));
		case "/oosapfinder.php": // everyone else's profile
			for (Map<String, String> p : profiles.values()) {
				if (!p.get("email").equals(email)) found.add(p);
			}
			return json(found);
		default:
			return null;
		}
	}

	/** Keeps the part "uploadedfile" under the part "name" of a multipart post */
	static String upload(String type, byte[] body) {
		String boundary = "--" + type.replaceAll(".*boundary=([^;]*).*", "$1");
		String name = "";
		byte[] picture = new byte[0];
		for (String part : new String(body, ISO_8859_1).split(Pattern.quote(boundary))) {
			int split = part.indexOf("\r\n\r\n");
			if (split < 0) continue;
			String head = part.substring(0, split), data = part.substring(split + 4, part.length() - 2);
			if (head.contains("name=\"uploadedfile\"")) picture = data.getBytes(ISO_8859_1);
			if (head.contains("name=\"name\"")) name = data;
		}
		pictures.put(name, picture);
		return picture.length + " bytes kept for " + name;
	}

	/** A form post's fields; a field sent with no value is empty */
	static Map<String, String> form(String body) {
		Map<String, String> f = new LinkedHashMap<>();
		for (String pair : body.split("&")) {
			if (pair.isEmpty()) continue;
			int eq = pair.indexOf('=');
			f.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), ISO_8859_1),
					eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), ISO_8859_1));
		}
		return f;
	}

	static List<Map<String, String>> roomList(Collection<String> rooms) {
		List<Map<String, String>> list = new ArrayList<>();
		for (String r : rooms) list.add(Collections.singletonMap("room", r));
		return list;
	}

	static String json(List<Map<String, String>> list) {
		StringBuilder sb = new StringBuilder("[");
		for (Map<String, String> m : list) {
			sb.append(sb.length() > 1 ? ",{" : "{");
			String sep = "";
			for (Map.Entry<String, String> e : m.entrySet()) {
				sb.append(sep).append(quote(e.getKey())).append(':').append(quote(e.getValue()));
				sep = ",";
			}
			sb.append('}');
		}
		return sb.append(']').toString();
	}

	static String quote(String s) {
		StringBuilder sb = new StringBuilder("\"");
		for (char c : s.toCharArray()) {
			sb.append(c < 32 || c > 126 || c == '"' || c == '\\' ? String.format("\\u%04x", (int) c) : String.valueOf(c));
		}
		return sb.append('"').toString();
	}
}
