// Stand-in for the two price sites that the app reads, www.livepriceofgold.com and
// khaleejtimes.com, which can't be reached here. It runs on this machine as an HTTP proxy and
// answers the two pages in the layout that the feed tasks parse, with the prices it is given.
// Any other request, and a site whose price is "-", gets 404.
// Start: java stubs/PriceSitesStub.java PORT LIVE_QAR_PER_GRAM USD_PER_OUNCE
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;

public class PriceSitesStub {

	public static void main(String[] args) throws IOException {
		int port = start(Integer.parseInt(args[0]), given(args[1]), given(args[2])).getAddress().getPort();
		System.out.println("Price sites stand-in on 127.0.0.1:" + port);
	}

	private static String given(String strArg) {
		return strArg.equals("-") ? null : strArg;
	}

	// Port 0 takes a free port; a null price leaves that site unserved.
	public static HttpServer start(int port, String strLivePrice, String strUSDPrice) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> answer(exchange, page(exchange.getRequestURI(), strLivePrice, strUSDPrice)));
		server.start();
		return server;
	}

	private static String page(URI uri, String strLivePrice, String strUSDPrice) {
		String strSite = uri.getHost() + uri.getPath();
		if (strLivePrice != null && strSite.equals("www.livepriceofgold.com/Qatar-gold-price.html")) {
			return "<html><body><h1>Gold price in Qatar</h1>\n<table class=\"data-table-price\">\n"
					+ "<tr><th>Karat</th><th>Unit</th><th>Price (QAR)</th></tr>\n"
					+ "<tr><td>24K</td><td>Gram</td><td>" + strLivePrice + "</td></tr>\n"
					+ "</table></body></html>";
		}
		if (strUSDPrice != null && strSite.equals("khaleejtimes.com/gold-forex")) {
			return "<html><body><div class=\"red_head1\">Gold</div>\n<table>\n"
					+ "<tr class=\"oil_r1\"><td>Gold (USD / ounce)</td><td>" + strUSDPrice + "</td></tr>\n"
					+ "</table></body></html>";
		}
		return null;
	}

	private static void answer(HttpExchange exchange, String strPage) throws IOException {
		byte[] body = (strPage == null ? "Not found" : strPage).getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
		exchange.sendResponseHeaders(strPage == null ? 404 : 200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
