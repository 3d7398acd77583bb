/*
 * Small working replacement for the app-settings server, which can't be had here. It answers the
 * app's settings query from the records in settings.tsv beside this file (app id, Title and Link,
 * tab-separated, one a line): GET ?q=Appsetting.xml&field_appid_value=N gives
 * {"nodes":[{"node":{"Title":…,"Link":…}}, …]} with app N's records in file order; any other q is
 * 404. The app reaches it through the JVM's proxy setting (http.proxyHost=127.0.0.1,
 * http.proxyPort=its port). Run: java -cp target/classes appsettings.AppSettingsServer PORT [FILE]
 * (port 0 takes any free one; the port is printed).
 */
package appsettings;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public class AppSettingsServer {

	public static final String RECORDS = "stubs/appsettings/settings.tsv";

	public static HttpServer start(int port, Path records) throws IOException {
		HttpServer server = HttpServer.create(
				new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", exchange -> {
			Map<String, String> query = new HashMap<>();
			String raw = exchange.getRequestURI().getRawQuery();
			for (String pair : raw == null ? new String[0] : raw.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0)
					query.put(URLDecoder.decode(pair.substring(0, eq), UTF_8),
							URLDecoder.decode(pair.substring(eq + 1), UTF_8));
			}
			int status = 404;
			String body = "not found";
			if ("Appsetting.xml".equals(query.get("q"))) {
				StringBuilder nodes = new StringBuilder();
				for (String line : Files.readAllLines(records, UTF_8)) {
					String[] field = line.split("\t");
					if (field.length == 3 && field[0].equals(query.get("field_appid_value")))
						nodes.append(nodes.length() == 0 ? "" : ",").append("{\"node\":{\"Title\":")
								.append(quote(field[1])).append(",\"Link\":").append(quote(field[2]))
								.append("}}");
				}
				status = 200;
				body = "{\"nodes\":[" + nodes + "]}";
			}
			byte[] bytes = body.getBytes(UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
			exchange.sendResponseHeaders(status, bytes.length);
			exchange.getResponseBody().write(bytes);
			exchange.close();
		});
		server.start();
		return server;
	}

	private static String quote(String s) {
		StringBuilder out = new StringBuilder("\"");
		for (char c : s.toCharArray())
			out.append(c == '"' || c == '\\' ? "\\" + c
					: c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
		return out.append('"').toString();
	}

	public static void main(String[] args) throws IOException {
		HttpServer server = start(Integer.parseInt(args[0]),
				Paths.get(args.length > 1 ? args[1] : RECORDS));
		System.out.println("app-settings replacement on port " + server.getAddress().getPort());
	}
}
