/*
 * Replacement of the content server that the app talks to, which can't be had: it answers the
 * app's requests under /thaqafeh/ on 127.0.0.1 port 80 (the hosts file beside this file points the
 * app's host names here), with its users, categories, content and scores held in memory for the
 * run, starting from seed.txt beside this file. Other files beside it are served as they are.
 */
package contentserver;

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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ContentServer {

	public static final File FOLDER = new File("stubs/server/contentserver");

	/* what the app sent: contributed texts and suggestions as {id or email, text} */
	public static final List<String[]> contributions = new ArrayList<String[]>();
	public static final List<String[]> suggestions = new ArrayList<String[]>();

	private static final Map<Integer, String> categories = new LinkedHashMap<Integer, String>();
	private static final Map<Integer, String[]> items = new LinkedHashMap<Integer, String[]>();
	private static final Map<String, String[]> users = new HashMap<String, String[]>();
	private static HttpServer server;

	/* starts the server once, loading the seed data the first time */
	public static synchronized void start() throws IOException {
		if (server != null) {
			return;
		}
		if (categories.isEmpty()) {
			for (String line : Files.readAllLines(new File(FOLDER, "seed.txt").toPath())) {
				String[] f = line.split("\\|", 5);
				if (f[0].equals("category")) {
					categories.put(Integer.parseInt(f[1]), f[2]);
				} else if (f[0].equals("item")) {
					// {category, score, text}
					items.put(Integer.parseInt(f[1]), new String[] { f[2], f[3], f[4] });
				}
			}
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		server.createContext("/thaqafeh/", ContentServer::handle);
		server.start();
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	/* the current score of an item */
	public static synchronized int score(int id) {
		return Integer.parseInt(items.get(id)[1]);
	}

	private static void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath().substring("/thaqafeh/".length());
		Map<String, String> query = new HashMap<String, String>();
		String raw = exchange.getRequestURI().getRawQuery();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					query.put(pair.substring(0, eq),
							URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
				}
			}
		}
		String type = "text/plain; charset=UTF-8";
		byte[] body;
		int status = 200;
		synchronized (ContentServer.class) {
			String answer = answer(path, query);
			if (answer != null) {
				if (answer.startsWith("<")) {
					type = "text/xml; charset=UTF-8";
				}
				body = answer.getBytes(StandardCharsets.UTF_8);
			} else {
				File file = new File(FOLDER, path);
				if (path.endsWith(".png") && file.isFile()) {
					type = "image/png";
					body = Files.readAllBytes(file.toPath());
				} else {
					status = 404;
					body = "not found".getBytes(StandardCharsets.UTF_8);
				}
			}
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	/* the answer of a php endpoint, or null when the path is none */
	private static String answer(String path, Map<String, String> query) {
		switch (path) {
		case "GetCategories.php": {
			StringBuilder xml = new StringBuilder("<categories>");
			for (Map.Entry<Integer, String> c : categories.entrySet()) {
				int count = 0;
				for (String[] item : items.values()) {
					if (item[0].equals(String.valueOf(c.getKey()))) {
						count++;
					}
				}
				xml.append("<category ID=\"").append(c.getKey()).append("\" NAME=\"")
						.append(escape(c.getValue())).append("\" COUNT=\"").append(count).append("\"/>");
			}
			return xml.append("</categories>").toString();
		}
		case "GetContent.php": {
			StringBuilder xml = new StringBuilder("<contents>");
			for (Map.Entry<Integer, String[]> i : items.entrySet()) {
				String[] item = i.getValue();
				if (item[0].equals(query.get("cat"))) {
					xml.append("<content id=\"").append(i.getKey()).append("\" text=\"")
							.append(escape(item[2])).append("\" category=\"").append(item[0])
							.append("\" score=\"").append(item[1]).append("\"/>");
				}
			}
			return xml.append("</contents>").toString();
		}
		case "register.php": {
			String name = query.get("name");
			if (name == null || users.containsKey(name)) {
				return "0";
			}
			String id = String.valueOf(users.size() + 1);
			users.put(name, new String[] { id, query.get("password"), query.get("email") });
			return id;
		}
		case "login.php": {
			String[] user = users.get(query.get("name"));
			return user != null && user[1].equals(query.get("password")) ? user[0] : "0";
		}
		case "likeContent.php":
		case "unlikeContent.php": {
			String[] item = items.get(parseId(query.get("id")));
			if (item == null) {
				return "false";
			}
			int change = path.startsWith("like") ? 1 : -1;
			item[1] = String.valueOf(Integer.parseInt(item[1]) + change);
			return "true";
		}
		case "ShareContent.php":
			contributions.add(new String[] { query.get("id"), query.get("msg") });
			return "true";
		case "Suggestions.php":
			suggestions.add(new String[] { query.get("email"), query.get("msg") });
			return "true";
		default:
			return null;
		}
	}

	private static int parseId(String id) {
		try {
			return Integer.parseInt(id);
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
	}
}
