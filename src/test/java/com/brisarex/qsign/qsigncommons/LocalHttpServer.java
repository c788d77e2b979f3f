package com.brisarex.qsign.qsigncommons;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;

/**
 * Test helper: an HTTP server on 127.0.0.1 that answers /doc with the given body, 404 elsewhere,
 * and remembers the request line's URI, which is absolute when it is reached as a proxy.
 */
public class LocalHttpServer implements AutoCloseable {

	private final HttpServer server;
	public volatile String lastRequestUri;

	public LocalHttpServer(byte[] body) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			lastRequestUri = exchange.getRequestURI().toString();
			boolean found = "/doc".equals(exchange.getRequestURI().getPath());
			exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
			try (OutputStream out = exchange.getResponseBody()) {
				if (found)
					out.write(body);
			}
		});
		server.start();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	@Override
	public void close() {
		server.stop(0);
	}
}
