// Stand-in for the operator's server, which cannot be had here: a few users, each subscribed to
// some channels, answering SolvirelClient's commands in XML.
// Run: java stubs/OperatorServer.java [port]   (8080 by default)
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class OperatorServer {

	private static final Map<String, String> PASSWORDS = Map.of("anna@example.com", "anna123", "ben@example.com", "ben456");

	private static final Map<String, List<String>> SUBSCRIPTIONS = Map.of("anna@example.com", List.of("1", "2", "3"), "ben@example.com", List.of("2"));

	private static final Map<String, String> CHANNEL_NAMES = Map.of("1", "News 24", "2", "Sports One", "3", "Movie Max");

	private final Map<String, String> sessions = new ConcurrentHashMap<>();

	private final HttpServer server;

	public OperatorServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public static void main(String[] args) throws IOException {
		int port = new OperatorServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080).port();
		System.out.println("Operator server stand-in on http://localhost:" + port);
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		Map<String, String> form = new HashMap<>();
		for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
			String[] nameValue = pair.split("=", 2);
			form.put(nameValue[0], URLDecoder.decode(nameValue.length > 1 ? nameValue[1] : "", StandardCharsets.UTF_8));
		}
		byte[] answer = answer(exchange.getRequestURI().getPath(), form).getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(200, answer.length);
		exchange.getResponseBody().write(answer);
		exchange.close();
	}

	private String answer(String command, Map<String, String> form) {
		if (command.equals("/login")) {
			String email = form.getOrDefault("email", "");
			if (!form.getOrDefault("password", "").equals(PASSWORDS.get(email))) {
				return "<error>Wrong email or password</error>";
			}
			String sessionId = UUID.randomUUID().toString();
			sessions.put(sessionId, email);
			return "<session>" + sessionId + "</session>";
		}
		String email = sessions.get(form.getOrDefault("session", ""));
		if (email == null) {
			return "<error>No such session</error>";
		}
		switch (command) {
			case "/logout":
				sessions.remove(form.get("session"));
				return "<logout>OK</logout>";
			case "/keepalive":
				return "<keepalive>OK</keepalive>";
			case "/channels":
				StringBuilder channels = new StringBuilder("<channels>");
				for (String id : SUBSCRIPTIONS.get(email)) {
					channels.append(String.format("<channel id=\"%1$s\" name=\"%2$s\" hdLogo=\"http://media.example.com/logos/hd/%1$s.png\""
							+ " sdLogo=\"http://media.example.com/logos/sd/%1$s.png\" hls=\"http://media.example.com/hls/%1$s.m3u8\""
							+ " rtsp=\"rtsp://media.example.com/live/%1$s\"/>", id, CHANNEL_NAMES.get(id)));
				}
				return channels.append("</channels>").toString();
			default:
				return "<error>Unknown command</error>";
		}
	}

}
