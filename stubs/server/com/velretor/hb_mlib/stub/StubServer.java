// 替身服务器（stand-in server）：代替图书馆的各个服务器供测试和启动命令使用，它不是真实的服务器。
// Stand-in server for the library's servers (library servlet, video portal, Douban look-up, images), not the real one.
package com.velretor.hb_mlib.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * A small HTTP/1.1 server that the app reaches as its HTTP(S) proxy. Each request names its
 * target by absolute URL (or, inside a CONNECT tunnel, by the tunnel's host); the reply is chosen
 * by host and path. Every reply closes the connection.
 */
public class StubServer {

	static final String DATA_FILE = "stubs/data/library.json";
	static final String KEYSTORE = "target/stub.jks";

	private final ServerSocket serverSocket;
	private final ExecutorService pool;
	private final LibraryServlet library;
	private final VideoPortal portal;
	private SSLSocketFactory tls;

	private StubServer(JSONObject data) throws IOException {
		library = new LibraryServlet(data);
		portal = new VideoPortal(data.getJSONObject("portal"));
		serverSocket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
		pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "stub-server");
			t.setDaemon(true);
			return t;
		});
		pool.execute(this::acceptLoop);
	}

	/** Loads the data file afresh, listens on 127.0.0.1 and points the JVM's proxy settings here. */
	public static StubServer start() {
		try {
			String text = new String(Files.readAllBytes(Paths.get(DATA_FILE)), StandardCharsets.UTF_8);
			StubServer server = new StubServer(JSON.parseObject(text, Feature.OrderedField));
			String port = String.valueOf(server.port());
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", port);
			System.setProperty("https.proxyHost", "127.0.0.1");
			System.setProperty("https.proxyPort", port);
			System.clearProperty("http.nonProxyHosts");
			return server;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public void stop() {
		try {
			serverSocket.close();
		} catch (IOException ignored) {
		}
		pool.shutdownNow();
		// The proxy settings stay on the closed port: later requests fail here, none leaves the machine.
	}

	public int port() {
		return serverSocket.getLocalPort();
	}

	/** The version and download address that GetAppVersion answers with. */
	public void setAppVersion(String version, String url) {
		library.setAppVersion(version, url);
	}

	public static void main(String[] args) throws InterruptedException {
		StubServer server = start();
		System.out.println("stand-in server on 127.0.0.1:" + server.port() + " (use it as HTTP proxy)");
		Thread.currentThread().join();
	}

	private void acceptLoop() {
		while (!serverSocket.isClosed()) {
			try {
				Socket socket = serverSocket.accept();
				pool.execute(() -> serve(socket));
			} catch (IOException e) {
				return; // closed by stop()
			}
		}
	}

	private void serve(Socket socket) {
		try (Socket s = socket) {
			Request request = Request.read(s.getInputStream(), null);
			if (request == null) {
				return;
			}
			if ("CONNECT".equals(request.method)) {
				String host = request.target.split(":")[0];
				OutputStream out = s.getOutputStream();
				out.write("HTTP/1.1 200 Connection Established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
				out.flush();
				// Unlike a real HTTPS proxy, which after CONNECT passes the tunnel's bytes through
				// to the named host, this stub ends the TLS session itself with the key from the
				// keystore. It reads one request from inside the tunnel and answers it locally, so
				// nothing reaches the named host.
				SSLSocket tlsSocket = (SSLSocket) tls().createSocket(s, host, s.getPort(), true);
				tlsSocket.setUseClientMode(false);
				try (SSLSocket t = tlsSocket) {
					Request inner = Request.read(t.getInputStream(), host);
					if (inner != null) {
						handle(inner).write(t.getOutputStream());
					}
				}
			} else {
				handle(request).write(s.getOutputStream());
			}
		} catch (Exception e) {
			// the client went away or spoke something else; nothing to answer
		}
	}

	private Reply handle(Request r) {
		if (r.path.endsWith("/WebLib/servlet/ServletDemo")) {
			return library.handle(r.params);
		}
		switch (r.path) {
		case "/api/mobile/list":
			return portal.list(r.params);
		case "/api/mobile/show":
			return portal.show(r.params);
		case "/api/pc/group":
			return portal.groups();
		}
		if ("api.douban.com".equals(r.host) && r.path.startsWith("/v2/book/isbn/")) {
			return library.douban(r.path.substring("/v2/book/isbn/".length()));
		}
		if ("GET".equals(r.method)) {
			return Media.forPath(r.path);
		}
		return Reply.notFound();
	}

	private synchronized SSLSocketFactory tls() throws Exception {
		if (tls == null) {
			char[] password = "changeit".toCharArray();
			KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType()); // reads JKS and PKCS12
			try (InputStream in = new FileInputStream(KEYSTORE)) {
				keyStore.load(in, password);
			}
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(keyStore, password);
			SSLContext context = SSLContext.getInstance("TLS");
			context.init(kmf.getKeyManagers(), null, null);
			tls = context.getSocketFactory();
		}
		return tls;
	}

	/** One parsed request: method, host, path and the form fields of query string and body. */
	static final class Request {
		String method, target, host, path;
		final Map<String, String> params = new HashMap<>();

		/** Reads one request; tunnelHost is the CONNECT host when reading inside a tunnel. */
		static Request read(InputStream in, String tunnelHost) throws IOException {
			String line = readLine(in);
			if (line == null || line.isEmpty()) {
				return null;
			}
			String[] parts = line.split(" ");
			Request r = new Request();
			r.method = parts[0];
			r.target = parts.length > 1 ? parts[1] : "/";
			Map<String, String> headers = new HashMap<>();
			for (String h = readLine(in); h != null && !h.isEmpty(); h = readLine(in)) {
				int colon = h.indexOf(':');
				if (colon > 0) {
					headers.put(h.substring(0, colon).trim().toLowerCase(Locale.ROOT), h.substring(colon + 1).trim());
				}
			}
			if ("CONNECT".equals(r.method)) {
				return r;
			}
			String rest = r.target;
			r.host = tunnelHost != null ? tunnelHost : headers.getOrDefault("host", "");
			int scheme = rest.indexOf("://");
			if (scheme >= 0) {
				rest = rest.substring(scheme + 3);
				int slash = rest.indexOf('/');
				r.host = slash < 0 ? rest : rest.substring(0, slash);
				rest = slash < 0 ? "/" : rest.substring(slash);
			}
			r.host = r.host.split(":")[0];
			int q = rest.indexOf('?');
			r.path = q < 0 ? rest : rest.substring(0, q);
			if (q >= 0) {
				parseForm(rest.substring(q + 1), r.params);
			}
			byte[] body = readBody(in, headers);
			String type = headers.getOrDefault("content-type", "");
			if (body.length > 0 && (type.isEmpty() || type.startsWith("application/x-www-form-urlencoded"))) {
				parseForm(new String(body, StandardCharsets.UTF_8), r.params);
			}
			return r;
		}

		private static String readLine(InputStream in) throws IOException {
			ByteArrayOutputStream line = new ByteArrayOutputStream();
			int b;
			while ((b = in.read()) != -1 && b != '\n') {
				if (b != '\r') {
					line.write(b);
				}
			}
			return b == -1 && line.size() == 0 ? null : line.toString("UTF-8");
		}

		private static byte[] readBody(InputStream in, Map<String, String> headers) throws IOException {
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			if ("chunked".equalsIgnoreCase(headers.get("transfer-encoding"))) {
				for (int size; (size = Integer.parseInt(readLine(in).split(";")[0].trim(), 16)) > 0; readLine(in)) {
					body.write(readN(in, size));
				}
				readLine(in);
			} else if (headers.containsKey("content-length")) {
				body.write(readN(in, Integer.parseInt(headers.get("content-length"))));
			}
			return body.toByteArray();
		}

		private static byte[] readN(InputStream in, int n) throws IOException {
			byte[] data = new byte[n];
			for (int off = 0, got; off < n; off += got) {
				if ((got = in.read(data, off, n - off)) < 0) {
					throw new IOException("body ended early");
				}
			}
			return data;
		}

		private static void parseForm(String form, Map<String, String> into) throws IOException {
			for (String pair : form.split("&")) {
				if (pair.isEmpty()) {
					continue;
				}
				int eq = pair.indexOf('=');
				String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
				into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
	}

	/** One reply: status, content type and body; always sent with Content-Length and Connection: close. */
	static final class Reply {
		final int status;
		final String type;
		final byte[] body;

		Reply(int status, String type, byte[] body) {
			this.status = status;
			this.type = type;
			this.body = body;
		}

		static Reply text(int status, String type, String text) {
			return new Reply(status, type + "; charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
		}

		static Reply xml(Object xml) {
			return text(200, "text/xml", xml.toString());
		}

		static Reply json(Object json) {
			return text(200, "application/json", json instanceof String ? (String) json : JSON.toJSONString(json));
		}

		static Reply notFound() {
			return text(404, "text/plain", "Not Found");
		}

		void write(OutputStream out) throws IOException {
			String head = "HTTP/1.1 " + status + (status == 200 ? " OK" : " Not Found") + "\r\nContent-Type: " + type
					+ "\r\nContent-Length: " + body.length + "\r\nConnection: close\r\n\r\n";
			out.write(head.getBytes(StandardCharsets.US_ASCII));
			out.write(body);
			out.flush();
		}
	}
}
