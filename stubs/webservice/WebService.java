/*
 * Small working replacement for the app's web service (the host that Controller names), which
 * can't be had here. It answers by the request's path, computed from its data folder (by default
 * the app's own bundled files, src/main/assets) and its static folder (stubs/webservice/static),
 * and keeps each restaurant's like count while it runs. Point the app at it with the JVM's proxy
 * properties http.proxyHost and http.proxyPort.
 * Alone: java -cp target/classes webservice.WebService [port] [data folder]
 */
package webservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WebService {

	private static final Pattern LIKES = Pattern.compile("\"likes\"\\s*:\\s*\"?(\\d+)\"?");
	private final File data;
	private final File statics;
	private final Map<String, Integer> likes = new ConcurrentHashMap<String, Integer>();
	private final HttpServer server;

	public WebService(int port, File data, File statics) throws IOException {
		this.data = data;
		this.statics = statics;
		server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
		params.putAll(parse(new String(read(exchange.getRequestBody()), StandardCharsets.UTF_8)));
		String lang = "en".equals(params.get("lang")) ? "_en" : "";
		String id = params.get("id");
		try {
			switch (path) {
			case "/getRestaurantsIndex.html":
				send(exchange, 200, file("indexrestaurant" + lang + ".JSON"), "application/json");
				break;
			case "/getEventsIndex.html":
				send(exchange, 200, file("indexevent" + lang + ".JSON"), "application/json");
				break;
			case "/getSelection.html":
				send(exchange, 200, file("selection.JSON"), "application/json");
				break;
			case "/getPresentation.html":
				send(exchange, 200, file("presentation" + lang + ".JSON"), "application/json");
				break;
			case "/getEvent.html":
				send(exchange, 200, file(id + lang + ".JSON"), "application/json");
				break;
			case "/getRestaurant.html":
				String json = new String(file(id + lang + ".JSON"), StandardCharsets.UTF_8);
				json = LIKES.matcher(json).replaceFirst("\"likes\": \"" + likes(id) + "\"");
				send(exchange, 200, json.getBytes(StandardCharsets.UTF_8), "application/json");
				break;
			case "/setRestaurantLike.html":
				String count = "0";
				String index = new String(file("indexrestaurant.JSON"), StandardCharsets.UTF_8);
				if (id != null && Pattern.compile("\"id\"\\s*:\\s*\"" + Pattern.quote(id) + "\"").matcher(index).find()) {
					count = String.valueOf(likes.merge(id, likes(id) + 1, (old, next) -> old + 1));
				}
				send(exchange, 200, count.getBytes(StandardCharsets.UTF_8), "text/plain");
				break;
			default:
				File file = new File(statics, path.replaceFirst("^/static/", "/"));
				if (!file.isFile()) {
					throw new IOException("no file " + path);
				}
				send(exchange, 200, Files.readAllBytes(file.toPath()), Files.probeContentType(file.toPath()));
			}
		} catch (IOException e) {
			send(exchange, 404, ("not found: " + path).getBytes(StandardCharsets.UTF_8), "text/plain");
		}
	}

	/** The restaurant's like count: the one kept here, else the one its file holds. */
	private int likes(String id) throws IOException {
		Integer count = likes.get(id);
		if (count != null) {
			return count;
		}
		Matcher matcher = LIKES.matcher(new String(file(id + ".JSON"), StandardCharsets.UTF_8));
		return matcher.find() ? Integer.parseInt(matcher.group(1)) : 0;
	}

	private byte[] file(String name) throws IOException {
		File file = new File(data, name);
		if (!file.isFile()) {
			throw new IOException("no data " + name);
		}
		return Files.readAllBytes(file.toPath());
	}

	private static Map<String, String> parse(String query) {
		Map<String, String> params = new HashMap<String, String>();
		if (query != null && !query.isEmpty()) {
			for (String pair : query.split("&")) {
				String[] keyValue = pair.split("=", 2);
				params.put(URLDecoder.decode(keyValue[0], StandardCharsets.UTF_8),
						keyValue.length > 1 ? URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8) : "");
			}
		}
		return params;
	}

	private static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		in.transferTo(out);
		return out.toByteArray();
	}

	private static void send(HttpExchange exchange, int status, byte[] body, String type) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", (type == null ? "application/octet-stream" : type) + "; charset=UTF-8");
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		File data = new File(args.length > 1 ? args[1] : "src/main/assets");
		WebService service = new WebService(port, data, new File("stubs/webservice/static"));
		System.out.println("Web service on http://localhost:" + service.getPort() + "/ serving " + data);
	}
}
