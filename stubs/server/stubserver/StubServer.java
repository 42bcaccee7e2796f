/*
 * Serves every request through one context on the loopback address. API paths are dispatched by
 * their last segment to the matching Store method, and the JsonObject it returns is sent through
 * encode. Upload paths get either a zip built from a Store package or a solid-colour PNG generated
 * on the fly. Any other path, an unknown API name or a missing file gets a 404. A RuntimeException
 * raised while handling becomes a 500 carrying the exception's text, and the exchange is closed in
 * every case.
 */
package stubserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The stub web server that stands in for the app's server in runs and tests. It listens on
 * 127.0.0.1 and is reached through the JVM proxy settings (http.proxyHost/http.proxyPort), so the
 * app's URLs stay as written: the API's POST forms under /ebook/webService/ and the downloads
 * under /upload/ of every file host. Every reply is computed by Store from its seeded data; a JSON
 * reply is sent as Base64 text of the GZIP of its UTF-8 bytes, as the app's StringUtil.unZip reads it.
 */
public class StubServer {

	static final String API = "/ebook/webService/";
	static final String UPLOAD = "/upload/";
	/** The avatar of the sign-in stand-ins' accounts (QQ figureurl_qq_2, Sina profile_image_url). */
	static final String STANDIN_FACE = "face.png";
	/** An image path in rich text (group 1) or in a guide_Image field (group 2). */
	static final Pattern IMAGE = Pattern.compile("(?:img|TEX)#\\$#([^$\"\\\\]+)|\"guide_Image\":\"([^\"\\\\]+)\"");

	private final HttpServer server;
	private final Store store;

	private StubServer(HttpServer server, Store store) {
		this.server = server;
		this.store = store;
	}

	/** Starts a server on 127.0.0.1 at port (0 = a free port), seeded from stubs/server/seed.json. */
	public static StubServer start(int port) {
		Store store = new Store(Path.of("stubs/server/seed.json"));
		try {
			HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
			StubServer stub = new StubServer(server, store);
			server.createContext("/", stub::handle);
			server.start();
			return stub;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** Starts a server on a free port and points the JVM's HTTP proxy at it. */
	public static StubServer startForApp() {
		StubServer stub = start(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(stub.port()));
		return stub;
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public Store store() {
		return store;
	}

	/** Starts a server on the port given (default: a free one) for manual use. */
	public static void main(String[] args) {
		StubServer stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println("[stub-server] listening on 127.0.0.1:" + stub.port());
	}

	private void handle(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath();
			if (path.startsWith(API)) {
				JsonObject reply = reply(path.substring(API.length()), params(exchange));
				if (reply == null) {
					send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
				} else {
					send(exchange, 200, "text/plain; charset=UTF-8", encode(reply.toString()));
				}
			} else if (path.startsWith(UPLOAD)) {
				String name = path.substring(UPLOAD.length());
				byte[] body = download(name);
				if (body == null) {
					send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
				} else {
					send(exchange, 200, name.endsWith(".png") ? "image/png" : "application/zip", body);
				}
			} else {
				send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		} finally {
			exchange.close();
		}
	}

	/** The reply to an API request, or null for an unknown name. */
	private JsonObject reply(String name, Map<String, String> p) {
		switch (name) {
		case "login":
			return store.login(p);
		case "sendChkWord":
			return store.sendChkWord(p);
		case "chkPhone":
			return store.chkPhone(p);
		case "registrationUser":
			return store.registrationUser(p);
		case "findPwd":
			return store.findPwd(p);
		case "updPwd":
			return store.updPwd(p);
		case "getListInfo":
			return store.getListInfo(p);
		case "updUserInfo":
			return store.updUserInfo(p);
		case "editUser":
			return store.editUser(p);
		case "getUserInfo":
			return store.getUserInfo(p);
		case "SR":
			return store.SR(p);
		case "userLibrary":
			return store.userLibrary(p);
		case "bookList":
			return store.bookList(p);
		case "lastChapList":
			return store.lastChapList(p);
		case "lastHPChapList":
			return store.lastHPChapList(p);
		case "updApp":
			return store.updApp(p);
		case "getkquestion":
			return store.getkquestion(p);
		case "getklist":
			return store.getklist(p);
		default:
			return null;
		}
	}

	/** The bytes of a file under /upload/, or null if there is none. */
	private byte[] download(String name) {
		if (name.endsWith(".zip")) {
			Store.Package content = store.upload(name.substring(0, name.length() - 4));
			return content == null ? null : zip(content);
		}
		String[] parts = name.split("/");
		if (parts.length == 2 && parts[0].equals("avatar") && parts[1].matches("\\d+\\.png")
				&& store.hasUserId(Integer.parseInt(parts[1].substring(0, parts[1].length() - 4)))) {
			return png(64, 64, name);
		}
		if (name.equals(STANDIN_FACE)) {
			return png(64, 64, name);
		}
		if (store.isAdImage(name)) {
			return png(600, 200, name);
		}
		return null;
	}

	/**
	 * A zip with data.o (the encoded JSON) at its root, and each image that the JSON names inside
	 * the folder the zip is unpacked to (rich text "img#$#folder/x.png" or "TEX#$#...", or a
	 * guide_Image), as x.png.
	 */
	private static byte[] zip(Store.Package content) {
		String json = content.data().toString();
		Set<String> images = new TreeSet<>();
		Matcher m = IMAGE.matcher(json);
		while (m.find()) {
			String path = (m.group(1) != null ? m.group(1) : m.group(2)).trim();
			if (path.startsWith(content.folder() + "/")) {
				images.add(path.substring(content.folder().length() + 1));
			}
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			zip.putNextEntry(new ZipEntry("data.o"));
			zip.write(encode(json));
			zip.closeEntry();
			for (String image : images) {
				zip.putNextEntry(new ZipEntry(image));
				zip.write(png(160, 100, content.folder() + "/" + image));
				zip.closeEntry();
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return bytes.toByteArray();
	}

	/** The fields of the query string and, for a POST, of the url-encoded form body. */
	private static Map<String, String> params(HttpExchange exchange) throws IOException {
		Map<String, String> params = new HashMap<>();
		parseForm(exchange.getRequestURI().getRawQuery(), params);
		if (exchange.getRequestMethod().equals("POST")) {
			parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
		}
		return params;
	}

	private static void parseForm(String form, Map<String, String> params) {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String field : form.split("&")) {
			int eq = field.indexOf('=');
			String name = eq < 0 ? field : field.substring(0, eq);
			String value = eq < 0 ? "" : field.substring(eq + 1);
			if (!name.isEmpty()) {
				params.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
			}
		}
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	/** Base64 text of the GZIP of the UTF-8 bytes: the encoding of replies and of data.o. */
	static byte[] encode(String json) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (GZIPOutputStream gzip = new GZIPOutputStream(bytes)) {
			gzip.write(json.getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return Base64.getEncoder().encode(bytes.toByteArray());
	}

	/** A PNG of one solid colour, the colour taken from the name. */
	static byte[] png(int width, int height, String name) {
		int rgb = 0x808080 | (name.hashCode() & 0x7f7f7f);
		byte[] row = new byte[1 + width * 3];
		for (int x = 0; x < width; x++) {
			row[1 + x * 3] = (byte) (rgb >> 16);
			row[2 + x * 3] = (byte) (rgb >> 8);
			row[3 + x * 3] = (byte) rgb;
		}
		ByteArrayOutputStream pixels = new ByteArrayOutputStream();
		try (DeflaterOutputStream deflate = new DeflaterOutputStream(pixels, new Deflater())) {
			for (int y = 0; y < height; y++) {
				deflate.write(row);
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		ByteArrayOutputStream header = new ByteArrayOutputStream();
		writeInt(header, width);
		writeInt(header, height);
		header.write(8);
		header.write(2);
		header.write(0);
		header.write(0);
		header.write(0);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.writeBytes(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
		chunk(out, "IHDR", header.toByteArray());
		chunk(out, "IDAT", pixels.toByteArray());
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
		byte[] name = type.getBytes(StandardCharsets.US_ASCII);
		CRC32 crc = new CRC32();
		crc.update(name);
		crc.update(data);
		writeInt(out, data.length);
		out.writeBytes(name);
		out.writeBytes(data);
		writeInt(out, (int) crc.getValue());
	}

	private static void writeInt(ByteArrayOutputStream out, int value) {
		out.write(value >>> 24);
		out.write(value >>> 16);
		out.write(value >>> 8);
		out.write(value);
	}
}
