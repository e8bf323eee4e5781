// Stand-in for the Graph API picture host (not Facebook): serves placeholder profile pictures on the loopback address.
package host;

import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * GET /<id>/picture answers a 128x128 PNG (a disc whose colour comes from the id) for the user and the
 * friends in the graph file (see com.facebook.LocalGraph), read on each request; other paths get 404.
 * Pass start's result as the system property graph.url.
 */
public final class PictureServer {
	private static HttpServer server;

	private PictureServer() {}

	/** Starts on 127.0.0.1 at a free port and returns the base address, e.g. http://127.0.0.1:40123. */
	public static synchronized String start(final String graphFile) throws Exception {
		stop();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			String[] parts = exchange.getRequestURI().getPath().split("/");
			byte[] body = null;
			try {
				if (parts.length == 3 && parts[2].equals("picture") && known(graphFile, parts[1]))
					body = picture(parts[1]);
			} catch (Exception e) {
				body = null;
			}
			// Sends the image directly with 200, or 404 for an unknown id, while the Graph API's
			// picture edge normally answers with a redirect to the image.
			if (body == null) {
				exchange.sendResponseHeaders(404, -1);
			} else {
				exchange.getResponseHeaders().set("Content-Type", "image/png");
				exchange.sendResponseHeaders(200, body.length);
				try (OutputStream out = exchange.getResponseBody()) {
					out.write(body);
				}
			}
			exchange.close();
		});
		server.start();
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public static synchronized void stop() {
		if (server != null)
			server.stop(0);
		server = null;
	}

	private static boolean known(String graphFile, String id) throws Exception {
		JSONObject graph = new JSONObject(new String(Files.readAllBytes(Paths.get(graphFile)), StandardCharsets.UTF_8));
		JSONObject user = graph.optJSONObject("user");
		if (user != null && id.equals(user.optString("id")))
			return true;
		JSONArray friends = graph.optJSONArray("friends");
		for (int i = 0; friends != null && i < friends.length(); i++)
			if (id.equals(friends.getJSONObject(i).optString("id")))
				return true;
		return false;
	}

	private static byte[] picture(String id) throws Exception {
		// Always 128x128, whatever width, height or type the query asks for, which the Graph API
		// would honour.
		BufferedImage image = new BufferedImage(128, 128, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, 128, 128);
		g.setColor(Color.getHSBColor((id.hashCode() & 0xffff) / 65536f, 0.7f, 0.9f));
		g.fillOval(16, 16, 96, 96);
		g.dispose();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ImageIO.write(image, "png", bytes);
		return bytes.toByteArray();
	}
}
