package com.game.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the game's server on 127.0.0.1: /login exchanges the SDK's session for the game's
 * uid, /order hands out a new order id for a product. Answers are computed from the posted form.
 */
public class GameServer {
	private static HttpServer server;
	private static final AtomicInteger orders = new AtomicInteger();

	/** Starts the server once, on the port of the given address. */
	public static synchronized void start(String url) throws IOException {
		if (server != null) {
			return;
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", URI.create(url).getPort()), 0);
		server.createContext("/login", exchange -> answer(exchange, true));
		server.createContext("/order", exchange -> answer(exchange, false));
		server.start();
	}

	private static void answer(HttpExchange exchange, boolean login) throws IOException {
		Map<String, String> form = readForm(exchange.getRequestBody());
		JSONObject reply = new JSONObject();
		try {
			if (login) {
				String sessionid = form.get("sessionid");
				String token = form.get("token");
				if (isEmpty(sessionid) || isEmpty(token)) {
					fail(reply, "1001", "sessionid and token are required");
				} else {
					reply.put("status", "ok");
					reply.put("common", new JSONObject().put("uid", form.get("channel") + "_" + sessionid));
					reply.put("ext", "token=" + token);
				}
			} else {
				String productId = form.get("Product_Id");
				if (isEmpty(productId)) {
					fail(reply, "2001", "Product_Id is required");
				} else {
					JSONObject data = new JSONObject();
					data.put("order_id", form.get("uid") + "-" + orders.incrementAndGet());
					data.put("channel_product_id", "gd." + productId);
					reply.put("status", "ok");
					reply.put("data", data);
				}
			}
		} catch (JSONException e) {
			throw new IOException(e);
		}
		byte[] body = reply.toString().getBytes("UTF-8");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private static void fail(JSONObject reply, String errorNo, String error) throws JSONException {
		reply.put("status", "fail");
		reply.put("data", new JSONObject().put("error_no", errorNo).put("error", error));
	}

	private static boolean isEmpty(String value) {
		return value == null || value.isEmpty();
	}

	private static Map<String, String> readForm(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		in.transferTo(bytes);
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : bytes.toString("UTF-8").split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return form;
	}
}
