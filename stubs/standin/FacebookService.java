/*
 * Stand-in for Facebook, which cannot be had here: the OAuth dialog (www.facebook.com/dialog/oauth),
 * a plain stand-in that grants a token for one account without a login page (it redirects at once
 * to redirect_uri with the token in the fragment), and the Graph API's me/feed
 * (graph.facebook.com): a POST keeps the post, a GET lists the kept posts, newest first. A call
 * without a granted access token is refused with Graph's OAuthException (code 190).
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FacebookService implements HttpHandler {
	static final String USER_ID = "100004242";
	static final String[] FIELDS = { "message", "name", "link", "description", "picture" };

	final Set<String> tokens = new HashSet<String>();
	/** posts of the account's feed, newest last: id, then FIELDS */
	final List<String[]> feed = new ArrayList<String[]>();

	@Override
	public synchronized void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		Map<String, String> q = CatalogServer.query(ex.getRequestURI().getRawQuery());
		q.putAll(CatalogServer.query(TwitterService.readBody(ex.getRequestBody())));
		if (path.equals("/dialog/oauth")) {
			if (q.get("client_id") == null || q.get("redirect_uri") == null) {
				send(ex, 400, error(191, "The redirect_uri or client_id is missing."));
				return;
			}
			String token = TwitterService.random();
			tokens.add(token);
			ex.getResponseHeaders().set("Location", q.get("redirect_uri") + "#access_token=" + token + "&expires_in=5183999");
			send(ex, 302, "");
		} else if (!tokens.contains(q.get("access_token"))) {
			send(ex, 400, error(190, "Invalid OAuth access token."));
		} else if (path.equals("/me/feed") && ex.getRequestMethod().equals("POST")) {
			String[] post = new String[FIELDS.length + 1];
			post[0] = USER_ID + "_" + (1000 + feed.size());
			for (int i = 0; i < FIELDS.length; i++) {
				post[i + 1] = q.get(FIELDS[i]);
			}
			feed.add(post);
			send(ex, 200, "{\"id\":\"" + post[0] + "\"}");
		} else if (path.equals("/me/feed")) {
			StringBuilder sb = new StringBuilder("{\"data\":[");
			for (int p = feed.size() - 1; p >= 0; p--) {
				String[] post = feed.get(p);
				sb.append(p < feed.size() - 1 ? "," : "").append("{\"id\":\"").append(post[0]).append('"');
				for (int i = 0; i < FIELDS.length; i++) {
					if (post[i + 1] != null) {
						sb.append(",\"").append(FIELDS[i]).append("\":").append(TwitterService.json(post[i + 1]));
					}
				}
				sb.append('}');
			}
			send(ex, 200, sb.append("]}").toString());
		} else {
			send(ex, 404, error(803, "Unknown path components: " + path));
		}
	}

	static String error(int code, String message) {
		return "{\"error\":{\"message\":" + TwitterService.json(message) + ",\"type\":\"OAuthException\",\"code\":" + code + "}}";
	}

	static void send(HttpExchange ex, int status, String body) throws IOException {
		CatalogServer.send(ex, status, "application/json", body.getBytes("UTF-8"));
	}
}
