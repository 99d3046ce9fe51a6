/*
 * Stand-in for the points server that the standings screen (ViewSSA) reads. It is not the real
 * server: it serves the files of one folder by their request path on 127.0.0.1. With the JVM's
 * http.proxyHost and http.proxyPort pointed at it, a request for
 * http://racepoints.example/points/2010summerseries/rookies.pdf gets the file
 * points/2010summerseries/rookies.pdf of that folder, and the app's address stays as it is.
 */
package racepoints;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class StandingsServer {

	private final HttpServer server;

	/** Starts serving the folder on a free port of 127.0.0.1. */
	public StandingsServer(final File folder) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				File file = new File(folder, exchange.getRequestURI().getPath());
				if (file.isFile()) {
					byte[] body = Files.readAllBytes(file.toPath());
					exchange.sendResponseHeaders(200, body.length);
					OutputStream out = exchange.getResponseBody();
					out.write(body);
					out.close();
				} else {
					exchange.sendResponseHeaders(404, -1);
				}
				exchange.close();
			}
		});
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}
}
