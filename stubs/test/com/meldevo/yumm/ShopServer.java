// Stand-in for the studio's shop server: answers /shop/yumm/latest_update/ with the version it
// holds, on a loopback port that the JVM's http proxy properties point to.
package com.meldevo.yumm;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

public class ShopServer {
	private final HttpServer server;
	private volatile long version;
	private volatile int errorStatus;
	private final AtomicInteger requests = new AtomicInteger();

	private ShopServer(long version) throws IOException {
		this.version = version;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			requests.incrementAndGet();
			int status = errorStatus;
			String text = "error\n";
			if (!"/shop/yumm/latest_update/".equals(exchange.getRequestURI().getPath())) {
				status = 404;
			} else if (status == 0) {
				status = 200;
				text = this.version + "\n";
			}
			byte[] body = text.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(status, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
	}

	public static ShopServer start(long version) {
		try {
			ShopServer shop = new ShopServer(version);
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", String.valueOf(shop.server.getAddress().getPort()));
			return shop;
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	public void setVersion(long version) {
		this.version = version;
	}

	public void setErrorStatus(int status) {
		errorStatus = status;
	}

	public int requestCount() {
		return requests.get();
	}

	public void stop() {
		server.stop(0);
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}
}
