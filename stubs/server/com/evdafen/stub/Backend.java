/*
 * Stand-in for the app's own backend: the in-memory state, seeded from the data files beside it
 * (stubs/server/data), and the handlers of every endpoint the app calls. Each reply is computed
 * from that state and the request. Nothing here marks a payment as made: WeChat Pay is not there.
 */
package com.evdafen.stub;

import com.evdafen.stub.BackendServer.Fail;
import com.evdafen.stub.BackendServer.Req;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Scanner;
import java.util.UUID;

public class Backend {
    public final BackendServer server;
    public JSONObject accounts, mall, recycle;
    JSONArray cities;
    public List<JSONObject> users, addresses, goods, comments, boutique, orders, cart, barters, messages, chats,
            brands, questions, shops, assessments, recycleOrders, integrals, withdrawals, balances, upAuths,
            upOrders, changes, brokens, pks;
    final Map<String, String> tokens = new HashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();
    final Map<String, String> submitTokens = new HashMap<>();
    private int seq;

    Backend(BackendServer server) throws JSONException {
        this.server = server;
        reset();
        Routes.register(server, this);
    }

    /** Back to the seeded state. */
    public synchronized void reset() throws JSONException {
        accounts = new JSONObject(read("accounts.json"));
        mall = new JSONObject(read("mall.json"));
        recycle = new JSONObject(read("recycle.json"));
        cities = new JSONArray(read("cities.json"));
        users = list(accounts.getJSONArray("users"));
        addresses = list(accounts.getJSONArray("addresses"));
        integrals = list(accounts.getJSONArray("integrals"));
        balances = list(accounts.getJSONArray("balances"));
        goods = list(mall.getJSONArray("goods"));
        comments = list(mall.getJSONArray("comments"));
        boutique = list(mall.getJSONArray("boutique"));
        messages = list(mall.getJSONArray("messages"));
        brands = list(recycle.getJSONArray("brands"));
        questions = list(recycle.getJSONArray("questions"));
        shops = list(recycle.getJSONArray("shops"));
        pks = list(recycle.getJSONArray("pks"));
        orders = new ArrayList<>();
        cart = new ArrayList<>();
        barters = new ArrayList<>();
        chats = new ArrayList<>();
        assessments = new ArrayList<>();
        recycleOrders = new ArrayList<>();
        withdrawals = new ArrayList<>();
        upAuths = new ArrayList<>();
        upOrders = new ArrayList<>();
        changes = new ArrayList<>();
        brokens = new ArrayList<>();
        tokens.clear();
        smsCodes.clear();
        submitTokens.clear();
        server.clearUploads();
        seq = 1000;
    }

    private static String read(String name) {
        InputStream in = Backend.class.getResourceAsStream("/server-data/" + name);
        if (in == null) throw new IllegalStateException("missing data file " + name);
        try (Scanner s = new Scanner(in, "UTF-8")) {
            return s.useDelimiter("\\A").next();
        }
    }

    // ---- helpers ----

    static List<JSONObject> list(JSONArray array) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) out.add(array.getJSONObject(i));
        return out;
    }

    static JSONArray arr(Collection<JSONObject> items) {
        JSONArray out = new JSONArray();
        for (JSONObject o : items) out.put(o);
        return out;
    }

    String id() {
        return String.valueOf(++seq);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    static String today() {
        return now().substring(0, 10);
    }

    static JSONObject find(List<JSONObject> items, String key, String value) {
        for (JSONObject o : items) {
            if (value != null && value.equals(o.optString(key))) return o;
        }
        return null;
    }

    static JSONObject need(List<JSONObject> items, String key, String value, String message) {
        JSONObject o = find(items, key, value);
        if (o == null) throw new Fail("404", message);
        return o;
    }

    static List<JSONObject> where(List<JSONObject> items, String key, String value) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : items) {
            if (value.equals(o.optString(key))) out.add(o);
        }
        return out;
    }

    static JSONObject pick(JSONObject src, String... keys) throws JSONException {
        JSONObject out = new JSONObject();
        for (String k : keys) {
            if (src.has(k)) out.put(k, src.get(k));
        }
        return out;
    }

    static void require(boolean ok, String message) {
        if (!ok) throw new Fail(message);
    }

    /** Base64 (UTF-8) text as the app sends it; plain text when it is not Base64. */
    static String b64(String value) {
        try {
            String decoded = new String(Base64.getMimeDecoder().decode(value), StandardCharsets.UTF_8);
            if (!decoded.isEmpty() && !decoded.contains("\uFFFD") && value.matches("[A-Za-z0-9+/=\\s]+") && value.length() % 4 == 0) {
                return decoded;
            }
        } catch (IllegalArgumentException ignored) {
        }
        return value;
    }

    /** Lists page by offset (a 1-based page number; 0 is the first page too) and limit. */
    static JSONArray page(List<JSONObject> items, Req r, int defLimit) {
        int limit = Math.max(1, r.q("limit", defLimit));
        int page = Math.max(1, r.q("offset", 1));
        int from = Math.min(items.size(), (page - 1) * limit);
        return arr(items.subList(from, Math.min(items.size(), from + limit)));
    }

    static double num(String value) {
        try {
            return Double.parseDouble(value);
        } catch (Exception e) {
            return 0;
        }
    }

    static String money(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.format(Locale.US, "%.2f", value);
    }

    /** The logged-in user of the request's accesstoken. */
    JSONObject me(Req r) {
        String uid = r.token == null ? null : tokens.get(r.token);
        JSONObject user = uid == null ? null : find(users, "u_id", uid);
        if (user == null) throw new Fail("401", "请先登录");
        return user;
    }

    String login(JSONObject user) throws JSONException {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user.getString("u_id"));
        return token;
    }

    JSONObject account(JSONObject user, String token) throws JSONException {
        JSONObject out = pick(user, "u_id", "m_phone", "name", "no", "nature", "role", "voucher_num", "money", "all_money",
                "we_chat", "we_img_path", "h_img", "start_time", "end_time", "member_total", "is_true", "wait_money");
        out.put("accesstoken", token);
        out.put("share_url", server.fileUrl("share/" + user.getString("u_id")).replace("/files/", "/page/"));
        double receive = 0, receiveAll = 0;
        for (JSONObject b : where(balances, "u_id", user.getString("u_id"))) {
            receiveAll += num(b.optString("money"));
            if (b.optInt("status") == 1) receive += num(b.optString("money"));
        }
        out.put("receive_money", receive);
        out.put("receive_all_money", receiveAll);
        JSONArray modules = new JSONArray();
        String hidden = user.optJSONArray("hidden_modules") == null ? "[]" : user.getJSONArray("hidden_modules").toString();
        for (int id : new int[]{2, 3, 5, 6, 7, 8}) {
            int show = hidden.matches(".*\\b" + id + "\\b.*") ? 0 : 1;
            modules.put(new JSONObject().put("module", id).put("is_show", show).put("module_name", "module" + id));
        }
        out.put("auth_module", modules);
        return out;
    }

    /** Region text "省市区" of a county id. */
    String areaName(String countyId) throws JSONException {
        for (JSONObject p : list(cities)) {
            for (JSONObject c : list(p.getJSONArray("city"))) {
                for (JSONObject k : list(c.getJSONArray("county"))) {
                    if (k.getString("id").equals(countyId)) return p.getString("name") + c.getString("name") + k.getString("name");
                }
            }
        }
        return "";
    }

    /** A QR image (PNG) of text, served by the stand-in. */
    String qr(String text) {
        return server.storeFile(Placeholder.qr(text));
    }

    // ---- what the company's staff and outside services do (for tests) ----

    /** The SMS code last sent to a phone (the SMS itself is not sent here). */
    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** Tokens that still log a user in. */
    public synchronized Collection<String> tokensInUse() {
        return new ArrayList<>(tokens.keySet());
    }

    /** Customer service answers a user's chat. */
    public synchronized void serviceReply(String uid, String text) throws JSONException {
        chats.add(new JSONObject().put("id", id()).put("u_id", uid).put("from", "service").put("name", "客服")
                .put("msg", text).put("c_time", now()).put("read", false));
    }

    /** The company has inspected a phone sent in for recycling: its final price. */
    public synchronized void inspect(String orderId, double relMoney) throws JSONException {
        need(recycleOrders, "id", orderId, "no order").put("status", 3).put("rel_money", money(relMoney));
    }

    JSONObject user(String uid) {
        return find(users, "u_id", uid);
    }

}
