// Stand-in for the Zaltator SDK server: answers the SDK's endpoints on 127.0.0.1, keeps purchases in memory, never marks one paid.
package com.zaltator.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class LocalZaltatorServer {
    /** The setting Communicator and the SDK's requests read their server base from. */
    public static final String URL_PROPERTY = "zaltator.server.url";
    private static final int PENDING = 1, CANCELLED = 2;
    private static LocalZaltatorServer running;

    private final HttpServer server;
    private final Map<String, Purchase> purchases = new LinkedHashMap<String, Purchase>();
    private final List<JsonObject> events = new ArrayList<JsonObject>();

    private static final class Purchase {
        String id, group, account, sellerKey, purchaseKey, registrationId, sharedTo;
        int status = PENDING, selfieBytes;
        boolean handled = true, ambiguityReported;
    }

    private LocalZaltatorServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/sdk/", this::handle);
        server.start();
    }

    /** Starts the server once per JVM and points the SDK at it. */
    public static synchronized LocalZaltatorServer start() throws IOException {
        if (running == null) {
            running = new LocalZaltatorServer();
            System.setProperty(URL_PROPERTY, running.getUrl());
        }
        return running;
    }

    public String getUrl() { return "http://127.0.0.1:" + server.getAddress().getPort() + "/sdk/"; }

    /** The analytics events received so far, in order. */
    public synchronized List<JsonObject> getEvents() { return new ArrayList<JsonObject>(events); }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/sdk/".length());
        byte[] body = exchange.getRequestBody().readAllBytes();
        JsonObject reply;
        try {
            synchronized (this) { reply = answer(path, body); }
        } catch (RuntimeException e) {
            reply = status(6, "backend failure: " + e);
        }
        byte[] out = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(reply.has("http_status") ? reply.remove("http_status").getAsInt() : 200, out.length);
        try (OutputStream os = exchange.getResponseBody()) { os.write(out); }
    }

    private JsonObject answer(String path, byte[] body) {
        if (path.matches("1/purchases/[^/]+/[^/]+/[^/]+/selfie")) {
            Purchase p = purchases.get(path.split("/")[3]);
            if (p == null) return status(5, "purchase does not exist");
            p.selfieBytes = body.length;
            return status(0, null);
        }
        JsonObject req = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
        switch (path) {
            case "track":
                events.add(req);
                return status(0, null);
            case "createPurchase":
                return createPurchase(req);
            case "getPurchaseStatus":
                return purchaseStatus(req);
            case "getPurchaseStatusResponseHandled": {
                Purchase p = purchases.get(str(req, "purchase_unique_id"));
                if (p == null) return status(5, "purchase does not exist");
                p.handled = true;
                return status(0, null);
            }
            case "cancelPurchase": {
                Purchase p = purchases.get(str(req, "unique_id"));
                if (p == null || !p.account.equals(str(req, "account_id"))) return status(5, "purchase does not exist");
                p.status = CANCELLED;
                return status(0, null);
            }
            case "sharePurchaseViaZaltator":
            case "sharedPurchaseVia3rdParty": {
                Purchase p = openPurchase(str(req, "account_id"), str(req, "seller_key"), null);
                if (p == null) return status(5, "no open purchase to share");
                p.sharedTo = str(req, "share_target_id");
                return status(0, null);
            }
            default:
                JsonObject notFound = status(6, "unknown endpoint " + path);
                notFound.addProperty("http_status", 404);
                return notFound;
        }
    }

    /** An open purchase of the same item is reported once; asked again, the server replaces it. */
    private JsonObject createPurchase(JsonObject req) {
        String account = str(req, "account_id"), sellerKey = str(req, "seller_key"), key = str(req, "purchase_key");
        Purchase existing = openPurchase(account, sellerKey, key);
        if (existing != null && !existing.ambiguityReported) {
            existing.ambiguityReported = true;
            JsonObject reply = status(0, null);
            JsonArray profiles = new JsonArray();
            profiles.add(existing.id);
            reply.add("ambiguous_profiles", profiles);
            reply.add("ambiguity_info", obj("message", "You already asked a friend to pay for this item. Start a new request?",
                    "yes_text", "Yes", "no_text", "No"));
            return reply;
        }
        if (existing != null) existing.status = CANCELLED;
        Purchase p = new Purchase();
        p.id = UUID.randomUUID().toString();
        p.group = "group-" + (purchases.size() + 1);
        p.account = account;
        p.sellerKey = sellerKey;
        p.purchaseKey = key;
        p.registrationId = str(req, "registration_id");
        purchases.put(p.id, p);
        JsonObject details = parseObject(str(req, "purchase_details"));
        String title = str(details, "title") != null ? str(details, "title") : key;
        String price = str(details, "price");

        JsonObject reply = status(0, null);
        reply.addProperty("profile_id", "profile-" + sellerKey);
        JsonArray barters = new JsonArray();
        barters.add(obj("key", "thanks", "title", "A thank-you note"));
        barters.add(obj("key", "chore", "title", "A chore of their choice"));
        barters.add(obj("key", "treat", "title", "A treat next time"));
        reply.add("barter_offers", barters);
        reply.addProperty("barter_limit", "thanks");
        reply.add("contact_items", new JsonArray());
        reply.addProperty("purchase_group", p.group);
        reply.addProperty("purchase_unique_id", p.id);
        reply.addProperty("price", price);
        reply.addProperty("description", str(details, "description"));
        JsonObject offer = new JsonObject();
        offer.add("barters", obj("header", "What will you give in return for " + title + "?", "button_continue", "Continue",
                "barter_choice", "thanks"));
        offer.add("selfie", obj("header", "Add a selfie to your request", "button_capture", "Capture", "button_send", "Send",
                "title", title, "upload_url", getUrl() + "1/purchases/" + p.group + "/" + p.id + "/" + account + "/selfie"));
        offer.add("sharing", obj("header", "Ask a friend", "message", "Send %s your request.", "button_text", "Done"));
        offer.add("summary", obj("header", "Request sent", "message", "You will be told when your friend answers.",
                "button_text", "Close"));
        offer.addProperty("share_message", "Could you pay " + (price != null ? price : "") + " for " + title
                + " for me? " + getUrl() + "purchases/" + p.id);
        JsonObject filter = obj("field_name", "display_name");
        JsonArray args = new JsonArray();
        args.add("%");
        filter.add("selection_args", args);
        offer.add("contact_filter", filter);
        reply.add("products", offer);
        return reply;
    }

    /** A given purchase, or else the account's latest purchase whose status change is not handled yet. */
    private JsonObject purchaseStatus(JsonObject req) {
        String account = str(req, "account_id"), id = str(req, "purchase_unique_id");
        Purchase found = null;
        for (Purchase p : purchases.values()) {
            if (p.account.equals(account) && (id != null ? p.id.equals(id) : !p.handled)) found = p;
        }
        if (found == null && id != null) return status(5, "user unique id does not exist");
        JsonObject reply = status(0, null);
        if (found != null) {
            JsonObject notification = obj("purchase_unique_id", found.id);
            notification.addProperty("type", found.status);
            reply.add("notification", notification);
        }
        return reply;
    }

    private Purchase openPurchase(String account, String sellerKey, String key) {
        Purchase found = null;
        for (Purchase p : purchases.values()) {
            if (p.status == PENDING && p.account.equals(account) && p.sellerKey.equals(sellerKey)
                    && (key == null || p.purchaseKey.equals(key))) found = p;
        }
        return found;
    }

    private static JsonObject status(int code, String details) {
        JsonObject o = new JsonObject();
        o.addProperty("response_code", code);
        if (details != null) o.addProperty("response_details", details);
        return o;
    }

    private static JsonObject obj(String... keyValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keyValues.length; i += 2) o.addProperty(keyValues[i], keyValues[i + 1]);
        return o;
    }

    private static JsonObject parseObject(String json) {
        try {
            JsonElement e = JsonParser.parseString(json == null ? "{}" : json);
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }
}
