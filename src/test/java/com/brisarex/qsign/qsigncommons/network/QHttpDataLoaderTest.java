/*
 * Checks QHttpDataLoader through a minimal subclass: a direct HTTP load from LocalHttpServer, a
 * load routed through a proxy set with setProxy, and refusal of a non-HTTP URL.
 */
package com.brisarex.qsign.qsigncommons.network;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brisarex.qsign.qsigncommons.LocalHttpServer;

import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

class QHttpDataLoaderTest {

	/** A caller's loader, as the library expects: it subclasses QHttpDataLoader. */
	static class DocumentLoader extends QHttpDataLoader<byte[], URL> {
		@Override
		public byte[] get(URL url) {
			// get just hands the URL to loadData, so each test observes loadData directly.
			return loadData(url);
		}
	}

	private final byte[] body = "served".getBytes(StandardCharsets.US_ASCII);

	@Test
	void loadsTheServedBytes() throws Exception {
		try (LocalHttpServer server = new LocalHttpServer(body)) {
			assertArrayEquals(body, new DocumentLoader().get(new URL("http://127.0.0.1:" + server.port() + "/doc")));
		}
	}

	@Test
	void loadsThroughTheProxyOnceSet() throws Exception {
		try (LocalHttpServer proxy = new LocalHttpServer(body)) {
			DocumentLoader loader = new DocumentLoader();
			// A LocalHttpServer plays the proxy: the request line then carries the absolute URL,
			// whose path is still /doc, so the server answers with the body.
			loader.setProxy(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", proxy.port())));
			// The host does not resolve, so only the proxy can answer.
			assertArrayEquals(body, loader.get(new URL("http://qsign-test.invalid/doc")));
			// The recorded absolute URI shows the request reached the server as a proxy request,
			// not as a direct one.
			assertEquals("http://qsign-test.invalid/doc", proxy.lastRequestUri);
		}
	}

	@Test
	void refusesAnotherProtocol() {
		RuntimeException ex = assertThrows(RuntimeException.class,
				() -> new DocumentLoader().get(new URL("ftp://127.0.0.1/doc")));
		// The loader wraps the UnsupportedOperationException raised for the ftp scheme in a
		// RuntimeException.
		assertTrue(ex.getCause() instanceof UnsupportedOperationException);
	}
}
