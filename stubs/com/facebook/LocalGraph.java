// Stand-in helper for the Facebook SDK 3.x stand-in (not the real SDK): the local graph file behind Session, Request and WebDialog.
package com.facebook;

import android.os.Bundle;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The graph is a JSON file named by the system property facebook.graph; unset or missing means an
 * empty graph (no user, so opening a session fails). Shape:
 * {"token":false, "user":{"id","name"}, "friends":[{"id","name"}], "scores":{"userId":int},
 *  "requests":[{"id","from":{"id","name"},"to":"userId","message","data"}], "permissions":[...]}
 * token says a login is cached; permissions are the granted ones. Changes are written back.
 */
public final class LocalGraph {
	private LocalGraph() {}

	static synchronized JSONObject load() {
		String path = System.getProperty("facebook.graph");
		try {
			if (path != null && new File(path).isFile())
				return new JSONObject(new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8));
		} catch (Exception e) {
			throw new FacebookException("Cannot read graph: " + e);
		}
		return new JSONObject();
	}

	static synchronized void save(JSONObject graph) {
		String path = System.getProperty("facebook.graph");
		if (path == null)
			return;
		try {
			Files.write(new File(path).toPath(), graph.toString(1).getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			throw new FacebookException("Cannot write graph: " + e);
		}
	}

	static List<String> strings(JSONArray array) {
		List<String> list = new ArrayList<String>();
		for (int i = 0; array != null && i < array.length(); i++)
			list.add(array.optString(i));
		return list;
	}

	/** Answers one request from the graph; never returns null. */
	static synchronized Response execute(Request request) {
		try {
			// Each request is answered from the local graph file, with no network call to the
			// Graph API as the real SDK makes. A closed session or a graph with no user gives an
			// error response.
			JSONObject graph = load();
			JSONObject user = graph.optJSONObject("user");
			Session session = request.session;
			String path = request.path;
			if (session == null || !session.isOpened() || user == null)
				return error("No open session");
			JSONObject scores = graph.optJSONObject("scores");
			if (scores == null)
				graph.put("scores", scores = new JSONObject());
			String userId = user.getString("id");
			if (request.method == HttpMethod.GET && path.equals("me"))
				return new Response(new JSONObject().put("id", userId).put("name", user.optString("name")), null);
			if (path.equals("me/scores")) {
				if (request.method == HttpMethod.GET) {
					JSONArray data = new JSONArray();
					if (scores.has(userId))
						data.put(entry(user, scores.getInt(userId)));
					return new Response(new JSONObject().put("data", data), null);
				}
				if (request.method == HttpMethod.POST) {
					if (!session.getPermissions().contains("publish_actions"))
						return error("(#200) Requires extended permission: publish_actions");
					scores.put(userId, request.parameters.getInt("score"));
					save(graph);
					return new Response(new JSONObject().put("success", true), null);
				}
			}
			// Any single id before /scores, such as 123/scores, returns the user and every friend
			// who has a stored score, highest first, whatever that id names. The Graph API answers
			// a user id with that user's own scores.
			if (request.method == HttpMethod.GET && path.endsWith("/scores") && path.indexOf('/') == path.length() - 7) {
				List<JSONObject> list = new ArrayList<JSONObject>();
				List<JSONObject> people = new ArrayList<JSONObject>();
				people.add(user);
				JSONArray friends = graph.optJSONArray("friends");
				for (int i = 0; friends != null && i < friends.length(); i++)
					people.add(friends.getJSONObject(i));
				for (JSONObject person : people)
					if (scores.has(person.getString("id")))
						list.add(entry(person, scores.getInt(person.getString("id"))));
				list.sort((a, b) -> Integer.compare(b.optInt("score"), a.optInt("score")));
				return new Response(new JSONObject().put("data", new JSONArray(list)), null);
			}
			JSONArray requests = graph.optJSONArray("requests");
			for (int i = 0; requests != null && i < requests.length(); i++) {
				JSONObject stored = requests.getJSONObject(i);
				if (!stored.optString("id").equals(path))
					continue;
				if (request.method == HttpMethod.GET)
					return new Response(new JSONObject(stored.toString()), null);
				if (request.method == HttpMethod.DELETE) {
					requests.remove(i);
					save(graph);
					return new Response(new JSONObject().put("success", true), null);
				}
			}
			return error("Unsupported " + request.method + " request: " + path);
		} catch (Exception e) {
			return error(e.toString());
		}
	}

	/** Stores one app request per recipient ("to" list or every friend); returns the first id or null. */
	public static synchronized String storeRequests(Bundle params) {
		try {
			JSONObject graph = load();
			JSONObject user = graph.getJSONObject("user");
			JSONArray requests = graph.optJSONArray("requests");
			if (requests == null)
				graph.put("requests", requests = new JSONArray());
			List<String> to = new ArrayList<String>();
			if (params.getString("to") != null) {
				for (String id : params.getString("to").split(","))
					to.add(id.trim());
			} else {
				JSONArray friends = graph.optJSONArray("friends");
				for (int i = 0; friends != null && i < friends.length(); i++)
					to.add(friends.getJSONObject(i).getString("id"));
			}
			// Request ids are numbered locally, from 1000001 or one past the highest stored id,
			// where Facebook's servers assign them for real requests.
			long next = 1000001;
			for (int i = 0; i < requests.length(); i++)
				next = Math.max(next, requests.getJSONObject(i).optLong("id") + 1);
			String first = null;
			for (String id : to) {
				String requestId = String.valueOf(next++);
				if (first == null)
					first = requestId;
				requests.put(new JSONObject().put("id", requestId)
						.put("from", new JSONObject().put("id", user.getString("id")).put("name", user.optString("name")))
						.put("to", id).put("message", params.getString("message", "")).put("data", params.getString("data", "")));
			}
			save(graph);
			return first;
		} catch (Exception e) {
			return null;
		}
	}

	/** Sets the cached-login flag and the granted permissions in the file. */
	static synchronized void saveLogin(boolean token, List<String> permissions) {
		try {
			JSONObject graph = load();
			graph.put("token", token);
			if (permissions != null)
				graph.put("permissions", new JSONArray(permissions));
			save(graph);
		} catch (Exception e) {
			throw new FacebookException(e.toString());
		}
	}

	private static JSONObject entry(JSONObject person, int score) throws Exception {
		return new JSONObject().put("score", score)
				.put("user", new JSONObject().put("id", person.getString("id")).put("name", person.optString("name")));
	}

	private static Response error(String message) {
		return new Response(null, new FacebookRequestError(message));
	}
}
