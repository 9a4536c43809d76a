// Stand-in for the servers the app talks to (online score board, publisher pages, ad network): one HTTP server on 127.0.0.1.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the servers the app talks to (the online high-score board, the publisher's prompt
 * and more-games pages, the ad network's app list and downloads), on 127.0.0.1.
 * <p>
 * GET serves the files of a folder by path. POST /scores keeps a submitted score (form fields
 * mode, name, score); GET /scores?mode=M&period=daily|history returns that mode's scores ranked
 * best first, one "name TAB score" line each; daily holds those of the last 24 hours.
 * <p>
 * One server runs per JVM. Its base URL goes to the system property {@link #URL_PROPERTY}, the
 * setting every client reads, and its folder to {@link #ROOT_PROPERTY}.
 */
public final class StandInServer {

	public static final String URL_PROPERTY = "server.url";
	public static final String ROOT_PROPERTY = "server.root";

	private static final long DAY_MS = 24L * 60 * 60 * 1000;

	private final File _root;
	private final List<Object[]> _scores = new ArrayList<Object[]>();

	private StandInServer(File root) {
		_root = root;
	}

	/**
	 * Starts the server unless one runs in this JVM already, points the setting at it, and returns
	 * the folder it serves.
	 */
	public static synchronized File start() throws IOException {
		String root = System.getProperty(ROOT_PROPERTY);
		if (root != null && System.getProperty(URL_PROPERTY) != null) {
			return new File(root);
		}
		File folder = Files.createTempDirectory("standin").toFile();
		final StandInServer server = new StandInServer(folder);
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/", exchange -> {
			try {
				server.handle(exchange);
			} finally {
				exchange.close();
			}
		});
		http.start();
		System.setProperty(ROOT_PROPERTY, folder.getAbsolutePath());
		System.setProperty(URL_PROPERTY, "http://127.0.0.1:" + http.getAddress().getPort());
		return folder;
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		if (path.equals("/scores")) {
			if ("POST".equals(exchange.getRequestMethod())) {
				Map<String, String> form = parse(new String(exchange.getRequestBody().readAllBytes(),
						StandardCharsets.UTF_8));
				long score;
				try {
					score = Long.parseLong(form.get("score"));
				} catch (NumberFormatException e) {
					send(exchange, 400, "bad score");
					return;
				}
				synchronized (_scores) {
					_scores.add(new Object[] { form.get("mode"), form.get("name"), score,
							System.currentTimeMillis() });
				}
				send(exchange, 200, "ok");
			} else {
				send(exchange, 200, ranked(parse(exchange.getRequestURI().getRawQuery())));
			}
			return;
		}
		File file = new File(_root, path);
		if (!file.getCanonicalPath().startsWith(_root.getCanonicalPath()) || !file.isFile()) {
			send(exchange, 404, "not found");
			return;
		}
		byte[] body = Files.readAllBytes(file.toPath());
		exchange.sendResponseHeaders(200, body.length);
		exchange.getResponseBody().write(body);
	}

	private String ranked(Map<String, String> query) {
		List<Object[]> list = new ArrayList<Object[]>();
		long now = System.currentTimeMillis();
		boolean daily = "daily".equals(query.get("period"));
		synchronized (_scores) {
			for (Object[] s : _scores) {
				if (String.valueOf(s[0]).equals(String.valueOf(query.get("mode")))
						&& (!daily || now - (Long) s[3] < DAY_MS)) {
					list.add(s);
				}
			}
		}
		list.sort((a, b) -> Long.compare((Long) b[2], (Long) a[2]));
		StringBuilder out = new StringBuilder();
		for (Object[] s : list) {
			out.append(s[1]).append('\t').append(s[2]).append('\n');
		}
		return out.toString();
	}

	private static Map<String, String> parse(String form) {
		Map<String, String> map = new HashMap<String, String>();
		if (form == null) {
			return map;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return map;
	}

	private static void send(HttpExchange exchange, int code, String text) throws IOException {
		byte[] body = text.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(code, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
	}
}
