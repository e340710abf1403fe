/*
 * Stand-in for the catalog servers, which cannot be had here: the catalog API
 * (api.catalog-host.example: get_settings_mobile, get_documents), the page API (api.flipbook.example:
 * get_page, search) and the page images (cdn-rack.catalog-host.example). It answers plain HTTP as a
 * proxy would get it (absolute request URIs) or with a Host header, computes each answer from the
 * request and the catalog it holds, and makes the images itself. Unknown ids get an empty answer.
 * Run: java -cp target/classes standin.CatalogServer [port]   (the app reaches it through the JVM
 * settings -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=port; no URL of the app is changed).
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class CatalogServer implements HttpHandler {
	static final String APP_KEY = "YOUR_APP_KEY_ID";
	static final String PUBLICATION = "7";

	/** One document: id, title, colour of its pages, and per page its text and its regions (XML). */
	static final class Doc {
		final String id, title;
		final Color color;
		final String[] texts, regions;

		Doc(String id, String title, Color color, String[] texts, String[] regions) {
			this.id = id;
			this.title = title;
			this.color = color;
			this.texts = texts;
			this.regions = regions;
		}
	}

	static final Map<String, Doc> DOCS = new java.util.LinkedHashMap<String, Doc>();
	static {
		add(new Doc("101", "Spring Health Catalog", new Color(0x2E7D32),
				new String[] { "Fresh fruit offers for the whole family", "Vitamins and daily care",
						"Healthy recipes on video and audio", "Products and prices this week" },
				new String[] {
						"<link linktype=\"0\" loc=\"20,20,120,40\" target=\"_blank\" text=\"Offers\" url=\"www.catalog-host.example/offers\"/>"
								+ "<link linktype=\"1\" loc=\"160,20,120,40\" target=\"\" text=\"Write to us\" url=\"mailto:info@catalog-host.example\"/>"
								+ "<link linktype=\"0\" loc=\"20,300,120,40\" target=\"_blank\" text=\"Tickets\" url=\"https://secure.example/tickets\"/>",
						"<link linktype=\"2\" loc=\"20,300,120,40\" target=\"\" text=\"Prices\" url=\"4\"/>"
								+ "<link linktype=\"3\" loc=\"160,300,120,40\" target=\"_blank\" text=\"Follow\" url=\"http://social.catalog-host.example/catalog\"/>",
						"<video id=\"v1\" autoplay=\"0\" loc=\"20,40,260,160\" name=\"clip.mp4\" playloop=\"2\" showcontrols=\"1\" url=\"http://media.catalog-host.example/docs/101/res/clip.mp4\"/>"
								+ "<audio id=\"a1\" autoplay=\"0\" loc=\"20,240,260,60\" name=\"tune.mp3\" playloop=\"1\" showcontrols=\"1\"/>",
						"<product productid=\"5001\" loc=\"20,20,260,120\" url=\"http://shop.catalog-host.example/product/5001\" color=\"#FF9800\" opacity=\"0.4\" tooltiptext=\"Daily vitamins\"/>"
								+ "<video id=\"v2\" autoplay=\"0\" loc=\"20,200,260,160\" name=\"intro\" playloop=\"1\" showcontrols=\"1\" url=\"http://www.youtube.com/watch?v=abc123XYZ&amp;feature=share\"/>" }));
		add(new Doc("102", "Summer Guide", new Color(0xF9A825),
				new String[] { "Sun care for summer days", "Travel kit and first aid", "Cool drinks and snacks" },
				new String[] { "", "<link linktype=\"2\" loc=\"20,20,120,40\" target=\"\" text=\"Back\" url=\"1\"/>", "" }));
		// page 2 of this one is sent as the server stores it, with an unescaped '&': it does not parse
		add(new Doc("103", "Winter Care", new Color(0x1565C0),
				new String[] { "Warm tea and soups", "Fish & chips on cold days", "Cold and flu relief" },
				new String[] { "", "<link linktype=\"0\" loc=\"20,20,120,40\" target=\"_blank\" text=\"Fish & Chips\" url=\"www.catalog-host.example/fish\"/>", "" }));
	}

	static void add(Doc d) {
		DOCS.put(d.id, d);
	}

	/** Handlers of other stand-in services, by host name; the catalog hosts are served here. */
	final Map<String, HttpHandler> hosts = new HashMap<String, HttpHandler>();

	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
		CatalogServer catalog = new CatalogServer();
		FacebookService facebook = new FacebookService();
		catalog.hosts.put("www.facebook.com", facebook);
		catalog.hosts.put("graph.facebook.com", facebook);
		catalog.hosts.put("api.twitter.com", new TwitterService());
		server.createContext("/", catalog);
		server.setExecutor(Executors.newFixedThreadPool(8));
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
		start(port);
		System.out.println("stand-in catalog server on 127.0.0.1:" + port);
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		try {
			URI uri = ex.getRequestURI();
			String host = uri.getHost();
			if (host == null) {
				host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceAll(":\\d+$", "");
			}
			HttpHandler other = hosts.get(host);
			if (other != null) {
				other.handle(ex);
				return;
			}
			Map<String, String> q = query(uri.getRawQuery());
			String path = uri.getPath() == null ? "" : uri.getPath();
			if (host.equals("api.catalog-host.example")) {
				send(ex, 200, "text/xml", catalogApi(q).getBytes("UTF-8"));
			} else if (host.equals("api.flipbook.example")) {
				send(ex, 200, "text/xml", pageApi(q).getBytes("UTF-8"));
			} else if (host.equals("cdn-rack.catalog-host.example") || host.equals("docs.catalog-host.example")) {
				byte[] image = image(path);
				if (image == null) {
					send(ex, 404, "text/plain", new byte[0]);
				} else {
					send(ex, 200, "image/jpeg", image);
				}
			} else {
				send(ex, 404, "text/plain", new byte[0]);
			}
		} finally {
			ex.close();
		}
	}

	static Map<String, String> query(String raw) throws IOException {
		Map<String, String> q = new HashMap<String, String>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
		}
		return q;
	}

	static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		if (body.length > 0) {
			OutputStream out = ex.getResponseBody();
			out.write(body);
			out.close();
		}
	}

	static String attr(String s) {
		return s.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;");
	}

	static String catalogApi(Map<String, String> q) {
		String method = q.get("method");
		if ("get_settings_mobile".equals(method) && APP_KEY.equals(q.get("app_key_id"))) {
			return "<settings appname=\"Health Catalogs\"><publication publicationid=\"" + PUBLICATION + "\"/>"
					+ "<ECommerce baseshoppingcarturl=\"http://shop.catalog-host.example/cart\"/>"
					+ "<share><subject>New catalog</subject><body>Have a look at this catalog</body>"
					+ "<ituneurl>http://apps.catalog-host.example/app</ituneurl></share></settings>";
		}
		if ("get_documents".equals(method) && PUBLICATION.equals(q.get("publication_id"))) {
			StringBuilder sb = new StringBuilder("<docs>");
			for (Doc d : DOCS.values()) {
				String base = "http://docs.catalog-host.example/docs/" + d.id;
				String files = "http://cdn-rack.catalog-host.example/docs/" + d.id;
				sb.append("<doc docid=\"").append(d.id).append("\" title=\"").append(attr(d.title))
						.append("\" publishdate=\"2026-12-01\" PDFFileName=\"catalog_").append(d.id)
						.append(".pdf\" NumberOfPages=\"").append(d.texts.length).append("\" baseUrl=\"").append(base)
						.append("\" thumbUrl=\"").append(files).append("/Thumbnail_1.jpg\" pageUrl=\"").append(files)
						.append("/Page_1.jpg\" pageHiResUrl=\"").append(files).append("/ZPage_1.jpg\" hiPageRes=\"1\"")
						.append(" documentUrl=\"").append(base).append("/catalog_").append(d.id).append(".pdf\"/>");
			}
			return sb.append("</docs>").toString();
		}
		return "";
	}

	static String pageApi(Map<String, String> q) {
		Doc d = DOCS.get(String.valueOf(q.get("doc_id")));
		if (d == null) {
			return "";
		}
		String method = q.get("method");
		if ("get_page".equals(method)) {
			int n = number(q.get("page_num"));
			if (n < 1 || n > d.texts.length) {
				return "";
			}
			return "<page><normalimg width=\"300\" height=\"400\"/>" + d.regions[n - 1] + "</page>";
		}
		if ("search".equals(method) && q.get("keyword") != null) {
			String word = q.get("keyword").trim().toLowerCase(Locale.ENGLISH);
			StringBuilder sb = new StringBuilder("<results>");
			for (int i = 0; i < d.texts.length && word.length() > 0; i++) {
				if (d.texts[i].toLowerCase(Locale.ENGLISH).contains(word)) {
					sb.append("<result page=\"").append(i + 1).append("\" text=\"").append(attr(d.texts[i])).append("\"/>");
				}
			}
			return sb.append("</results>").toString();
		}
		return "";
	}

	static int number(String s) {
		try {
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	static final Pattern IMAGE = Pattern.compile("/docs/(\\w+)/(Thumbnail|Page|ZPage)_(\\d+)\\.jpg");

	/** A page image: the document's colour, with a light band lower down for each later page. */
	static byte[] image(String path) throws IOException {
		Matcher m = IMAGE.matcher(path);
		if (!m.matches() || !DOCS.containsKey(m.group(1))) {
			return null;
		}
		Doc d = DOCS.get(m.group(1));
		int page = Integer.parseInt(m.group(3));
		if (page < 1 || page > d.texts.length) {
			return null;
		}
		int scale = m.group(2).equals("Thumbnail") ? 1 : m.group(2).equals("Page") ? 5 : 10;
		int w = 60 * scale, h = 80 * scale;
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(d.color);
		g.fillRect(0, 0, w, h);
		g.setColor(Color.WHITE);
		g.fillRect(0, h * page / (d.texts.length + 1), w, h / 10);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "jpg", out);
		return out.toByteArray();
	}
}
