// Stand-in for the app's API server: a small working replacement on the JDK http server that
// serves the endpoints of notes/api.md (JSON, see Api) and the files behind their URLs (images,
// media, pages, uploads, the offline package, see Content). Listens on 127.0.0.1 only.
package ywdserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Starts an HTTP server bound to the loopback address, with four daemon worker threads. Each
 * request is read into a Req from its query string and from its form or multipart body. Then,
 * while holding the store's lock, the server asks Content first and the API second. If neither
 * handles the path, the reply is a 404. A Failure becomes a JSON error with its own status, and
 * any other runtime exception becomes a 500. JSON replies have {BASE} replaced by a base URL built
 * from the Host header. A HEAD request gets the headers with no body.
 */
public class StubApiServer {

	/** One request: its normalized path, its params (query and form) and its uploaded files. */
	static final class Req {
		String path, base;
		final Map<String, String> params = new HashMap<>();
		final Map<String, FilePart> files = new HashMap<>();

		/** The param, or "" when absent. */
		String p(String name) {
			String v = params.get(name);
			return v == null ? "" : v;
		}

		String need(String name) {
			String v = params.get(name);
			if (v == null) {
				throw new Failure(400, "missing parameter " + name);
			}
			return v;
		}

		int integer(String name, int def) {
			String v = p(name).trim();
			try {
				return v.isEmpty() ? def : Integer.parseInt(v);
			} catch (NumberFormatException e) {
				throw new Failure(400, name + " must be a whole number");
			}
		}

		double dbl(String name, double def) {
			String v = p(name).trim();
			try {
				return v.isEmpty() ? def : Double.parseDouble(v);
			} catch (NumberFormatException e) {
				throw new Failure(400, name + " must be a number");
			}
		}
	}

	static final class FilePart {
		String filename;
		byte[] data;
	}

	/** A request the server refuses: HTTP status and message. */
	static final class Failure extends RuntimeException {
		private static final long serialVersionUID = 1L;
		final int status;

		Failure(int status, String message) {
			super(message);
			this.status = status;
		}
	}

	/** A reply body. */
	static final class Reply {
		final int status;
		final String type;
		final byte[] body;

		Reply(int status, String type, byte[] body) {
			this.status = status;
			this.type = type;
			this.body = body;
		}
	}

	private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

	private final HttpServer server;
	private final ExecutorService pool;
	private final Store store = new Store();
	private final Api api = new Api(store);
	private final Content content = new Content(store, api);

	private StubApiServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		pool = Executors.newFixedThreadPool(4, r -> {
			Thread t = new Thread(r, "ywd-stub-api");
			t.setDaemon(true);
			return t;
		});
		server.setExecutor(pool);
		server.createContext("/", this::handle);
	}

	/** Starts the server on 127.0.0.1:port and returns it running. */
	public static StubApiServer start(int port) {
		System.setProperty("java.awt.headless", "true");
		try {
			StubApiServer s = new StubApiServer(port);
			s.server.start();
			return s;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public void stop() {
		server.stop(0);
		pool.shutdownNow();
	}

	/** Serves on the port of the system property ywd.api.url until the process ends. */
	public static void main(String[] args) throws InterruptedException {
		URI url = URI.create(System.getProperty("ywd.api.url", "http://localhost:18080/"));
		int port = url.getPort() != -1 ? url.getPort() : 80;
		start(port);
		System.out.println("stub API server on http://127.0.0.1:" + port + "/");
		new CountDownLatch(1).await();
	}

	private void handle(HttpExchange ex) throws IOException {
		Reply reply;
		String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
		try {
			String host = ex.getRequestHeaders().getFirst("Host");
			if (host != null && !host.isEmpty()) {
				base = "http://" + host + "/";
			}
			Req r = read(ex, base);
			synchronized (store) {
				reply = content.serve(r);
				if (reply == null) {
					JsonObject json = api.handle(r.path, r);
					if (json == null) {
						throw new Failure(404, "no such path: /" + r.path);
					}
					reply = json(200, json, base);
				}
			}
		} catch (Failure f) {
			reply = json(f.status, Store.obj("error", true, "message", f.getMessage()), base);
		} catch (RuntimeException e) {
			reply = json(500, Store.obj("error", true, "message", String.valueOf(e)), base);
		}
		ex.getResponseHeaders().set("Content-Type", reply.type);
		boolean head = ex.getRequestMethod().equalsIgnoreCase("HEAD");
		ex.sendResponseHeaders(reply.status, head || reply.body.length == 0 ? -1 : reply.body.length);
		if (!head) {
			try (OutputStream out = ex.getResponseBody()) {
				out.write(reply.body);
			}
		}
		ex.close();
	}

	private static Reply json(int status, JsonObject o, String base) {
		String text = GSON.toJson(o).replace("{BASE}", base);
		return new Reply(status, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
	}

	/** "/x", "x", "//x/" all name "x". */
	static String normalize(String path) {
		return path.replaceAll("/+", "/").replaceAll("^/|/$", "");
	}

	private static Req read(HttpExchange ex, String base) throws IOException {
		Req r = new Req();
		r.base = base;
		URI uri = ex.getRequestURI();
		// "//a/b" reaches here parsed as authority "a" and path "/b"
		String authority = uri.getScheme() == null && uri.getRawAuthority() != null ? "/" + uri.getAuthority() : "";
		r.path = normalize(authority + uri.getPath());
		parseForm(ex.getRequestURI().getRawQuery(), r.params);
		byte[] body = ex.getRequestBody().readAllBytes();
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
			parseMultipart(body, type, r);
		} else if (body.length > 0) {
			parseForm(new String(body, StandardCharsets.UTF_8), r.params);
		}
		return r;
	}

	private static void parseForm(String text, Map<String, String> into) {
		if (text == null || text.isEmpty()) {
			return;
		}
		for (String pair : text.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
			into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
	}

	private static void parseMultipart(byte[] body, String type, Req r) {
		String boundary = null;
		for (String part : type.split(";")) {
			part = part.trim();
			if (part.toLowerCase().startsWith("boundary=")) {
				boundary = part.substring(9).replace("\"", "");
			}
		}
		if (boundary == null) {
			throw new Failure(400, "multipart without boundary");
		}
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		byte[] headEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
				break;
			}
			start += 2;
			int next = indexOf(body, delim, start);
			int hdr = indexOf(body, headEnd, start);
			if (next < 0 || hdr < 0 || hdr > next) {
				throw new Failure(400, "malformed multipart body");
			}
			String headers = new String(body, start, hdr - start, StandardCharsets.UTF_8);
			byte[] data = Arrays.copyOfRange(body, hdr + 4, Math.max(hdr + 4, next - 2));
			String name = headerParam(headers, "name"), filename = headerParam(headers, "filename");
			if (name != null) {
				if (filename != null) {
					FilePart f = new FilePart();
					f.filename = filename;
					f.data = data;
					r.files.put(name, f);
				} else {
					r.params.put(name, new String(data, StandardCharsets.UTF_8));
				}
			}
			pos = next;
		}
	}

	private static String headerParam(String headers, String key) {
		for (String line : headers.split("\r\n")) {
			if (!line.toLowerCase().startsWith("content-disposition")) {
				continue;
			}
			for (String part : line.split(";")) {
				part = part.trim();
				if (part.startsWith(key + "=")) {
					return part.substring(key.length() + 1).replace("\"", "");
				}
			}
		}
		return null;
	}

	private static int indexOf(byte[] hay, byte[] needle, int from) {
		outer:
		for (int k = from; k <= hay.length - needle.length; k++) {
			for (int n = 0; n < needle.length; n++) {
				if (hay[k + n] != needle[n]) {
					continue outer;
				}
			}
			return k;
		}
		return -1;
	}
}
