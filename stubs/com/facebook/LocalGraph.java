// Stand-in for the Facebook Graph server: a small JSON store in the app's files dir.
package com.facebook;

import android.content.Context;
import android.os.Bundle;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Store layout (also the layout of the prefill file named by the system property
 * "facebook.graph.prefill", read when the store is first created):
 * {"me":{"id","name"}, "scores":{"<type>":[{"user":{"id","name"},"score":N}]}, "apprequests":[..], "feed":[..]}
 */
public final class LocalGraph {

	public static final String PREFILL_PROPERTY = "facebook.graph.prefill";
	static final String STORE_NAME = "facebook_graph.json";

	private static File sFile;
	private static JSONObject sStore;

	private LocalGraph() {
	}

	/** Opens the store of this app; the SDK entry points that get a Context call it too. */
	public static synchronized void init(Context context) {
		File file = new File(context.getApplicationContext().getFilesDir(), STORE_NAME);
		if (file.equals(sFile)) {
			return;
		}
		try {
			String prefill = System.getProperty(PREFILL_PROPERTY);
			JSONObject store;
			if (file.exists()) {
				store = new JSONObject(read(file));
			} else if (prefill != null) {
				store = new JSONObject(read(new File(prefill)));
			} else {
				store = new JSONObject();
			}
			if (!store.has("me")) {
				store.put("me", new JSONObject().put("id", "100000000000001").put("name", "Local Player"));
			}
			sStore = store;
			sFile = file;
			save();
		} catch (IOException | JSONException e) {
			throw new IllegalStateException("Facebook store unreadable: " + file, e);
		}
	}

	public static synchronized JSONObject me() throws IOException {
		return store().optJSONObject("me");
	}

	/**
	 * Unlike the Graph API, only "me" and paths ending in "/scores" that don't start with "me/"
	 * are served, the latter listing every stored score for the type, highest first; any other
	 * path returns an error body.
	 */
	public static synchronized String get(String path, Bundle params) throws IOException {
		try {
			if (path.equals("me")) {
				return me().toString();
			}
			if (path.endsWith("/scores") && !path.startsWith("me/")) {
				JSONObject all = store().optJSONObject("scores");
				JSONArray list = all == null ? null : all.optJSONArray(key(params.getString("type")));
				if (list == null) {
					list = new JSONArray();
				}
				List<JSONObject> entries = new ArrayList<JSONObject>();
				for (int i = 0; i < list.length(); i++) {
					entries.add(list.getJSONObject(i));
				}
				entries.sort(Comparator.comparingInt((JSONObject e) -> e.optInt("score")).reversed());
				JSONArray sorted = new JSONArray(entries);
				return new JSONObject().put("data", sorted).toString();
			}
		} catch (JSONException e) {
			throw new IOException(e);
		}
		return error("Unsupported get request: " + path);
	}

	/**
	 * Only me/scores, me/apprequests and me/feed are accepted, and they change the local file
	 * rather than any server.
	 */
	public static synchronized String post(String path, Bundle params) throws IOException {
		try {
			JSONObject me = me();
			if (path.equals("me/scores")) {
				int score = Integer.parseInt(params.getString("score"));
				JSONArray list = scores(params.getString("type"));
				for (int i = 0; i < list.length(); i++) {
					if (list.getJSONObject(i).getJSONObject("user").getString("id").equals(me.getString("id"))) {
						list.remove(i);
						break;
					}
				}
				list.put(new JSONObject().put("user", me).put("score", score));
				save();
				return "true";
			}
			if (path.equals("me/apprequests") || path.equals("me/feed")) {
				String kind = path.substring(3);
				JSONArray list = store().optJSONArray(kind);
				if (list == null) {
					list = new JSONArray();
					store().put(kind, list);
				}
				String id = me.getString("id") + "_" + (list.length() + 1);
				JSONObject item = new JSONObject().put("id", id).put("from", me);
				for (String key : params.keySet()) {
					item.put(key, params.getString(key));
				}
				list.put(item);
				save();
				return new JSONObject().put(kind.equals("feed") ? "id" : "request", id).toString();
			}
		} catch (JSONException | NumberFormatException e) {
			return error(e.getMessage());
		}
		return error("Unsupported post request: " + path);
	}

	/**
	 * Every error body here has type OAuthException whatever the message, where the Graph API
	 * reports several error types.
	 */
	public static String error(String message) {
		try {
			return new JSONObject().put("error", new JSONObject().put("message", message).put("type", "OAuthException")).toString();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private static JSONObject store() throws IOException {
		if (sStore == null) {
			throw new IOException("Facebook store not opened");
		}
		return sStore;
	}

	private static JSONArray scores(String type) throws IOException, JSONException {
		JSONObject all = store().optJSONObject("scores");
		if (all == null) {
			all = new JSONObject();
			store().put("scores", all);
		}
		if (!all.has(key(type))) {
			all.put(key(type), new JSONArray());
		}
		return all.getJSONArray(key(type));
	}

	private static String key(String type) {
		return type == null ? "" : type;
	}

	private static void save() throws IOException {
		Files.write(sFile.toPath(), sStore.toString().getBytes(StandardCharsets.UTF_8));
	}

	private static String read(File file) throws IOException {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}
}
