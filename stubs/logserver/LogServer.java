/*
 * Stand-in for the game's log server behind resConfig.BUY_SAVE_PATH: an HTTP server on 127.0.0.1
 * that takes the reports sent to it as a proxy (http.proxyHost/http.proxyPort point at it),
 * decodes their form fields, prints them and keeps them for its caller.
 */
package logserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class LogServer {
	public final BlockingQueue<Map<String, String>> reports = new LinkedBlockingQueue<Map<String, String>>();
	private final HttpServer server;

	public LogServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/sshFramePermiss/saveClientLogTest.do", exchange -> {
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			Map<String, String> fields = new TreeMap<String, String>();
			for (String pair : body.split("&")) {
				String[] kv = pair.split("=", 2);
				fields.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
						kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
			}
			System.out.println("log server got " + exchange.getRequestURI() + " " + fields);
			reports.add(fields);
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
	}

	public void stop() {
		server.stop(0);
	}
}
