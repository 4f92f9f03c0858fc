/*
 * Stand-in for the app's own backend: messages and customer-service chat (M1–M7), shops,
 * merchants, agents and their sales (S1–S12), version check and uploads (U1–U3).
 */
package com.evdafen.stub;

import static com.evdafen.stub.Backend.arr;
import static com.evdafen.stub.Backend.b64;
import static com.evdafen.stub.Backend.find;
import static com.evdafen.stub.Backend.need;
import static com.evdafen.stub.Backend.now;
import static com.evdafen.stub.Backend.num;
import static com.evdafen.stub.Backend.page;
import static com.evdafen.stub.Backend.pick;
import static com.evdafen.stub.Backend.require;
import static com.evdafen.stub.Backend.today;
import static com.evdafen.stub.Backend.where;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class ShopRoutes {
    static final String[] TIERS = {"zz", "bj", "hj", "by", "xt"};
    static final String[] TIER_NAMES = {"至尊卡", "钻石卡", "黄金卡", "白银卡", "玄铁卡"};

    static void register(BackendServer s, Backend b) {
        // ---- messages and chat
        s.route("GET", "/msg/notTotal", r -> {
            JSONObject user = b.me(r);
            int sys = unread(b, user, 2), route = unread(b, user, 1), chat = 0;
            for (JSONObject c : where(b.chats, "u_id", user.getString("u_id"))) {
                if ("service".equals(c.getString("from")) && !c.getBoolean("read")) chat++;
            }
            return new JSONObject().put("all_not_total", sys + route + chat).put("sys_not_total", sys).put("chat_not_total", chat);
        });
        s.route("GET", "/msg/memebertop", r -> {
            b.me(r);
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject m : b.messages) {
                if (m.optBoolean("top")) out.add(pick(m, "id", "title", "url", "c_time"));
            }
            return arr(out);
        });
        s.route("GET", "/msg/{type}", r -> {
            JSONObject user = b.me(r);
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject m : mine(b, user, Integer.parseInt(r.p("type")))) {
                readBy(m).put(user.getString("u_id"));
                out.add(pick(m, "id", "title", "url", "c_time"));
            }
            Collections.reverse(out);
            return page(out, r, 50);
        });
        s.route("POST", "/public/chat", r -> {
            JSONObject user = b.me(r);
            require(!r.s("msg").isEmpty(), "请输入内容");
            b.chats.add(new JSONObject().put("id", b.id()).put("u_id", user.getString("u_id")).put("from", "user").put("seq", r.s("seq"))
                    .put("name", user.getString("m_phone")).put("msg", r.s("msg")).put("c_time", now()).put("read", true));
            return null;
        });
        s.route("GET", "/public/chat/noreads/{total}", r -> {
            JSONObject user = b.me(r);
            int total = Integer.parseInt(r.p("total"));
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject c : where(b.chats, "u_id", user.getString("u_id"))) {
                if (out.size() < total && "service".equals(c.getString("from")) && !c.getBoolean("read")) {
                    c.put("read", true);
                    out.add(pick(c, "id", "name", "msg", "c_time"));
                }
            }
            return arr(out);
        });
        s.route("GET", "/public/chat/noreadtotal", r -> {
            int total = 0;
            for (JSONObject c : where(b.chats, "u_id", b.me(r).getString("u_id"))) {
                if ("service".equals(c.getString("from")) && !c.getBoolean("read")) total++;
            }
            return new JSONObject().put("total", total);
        });

        // ---- shops, merchants and agents
        s.route("POST", "/merchant/shop", r -> {
            JSONObject merchant = nature(b, r, 4);
            require(!r.s("shop_name").isEmpty() && !r.s("shop_address").isEmpty() && !r.s("duty_name").isEmpty(), "请填写完整的门店信息");
            require(!b.areaName(r.s("area_id")).isEmpty(), "请选择门店地区");
            JSONObject owner = Routes.newUser(b, r.s("duty_phone"), r.s("password"), 3, 1);
            String shopId = b.id();
            owner.put("name", r.s("duty_name")).put("shop_id", shopId).put("parent", merchant.getString("u_id"));
            b.shops.add(new JSONObject().put("id", shopId).put("shop_name", r.s("shop_name")).put("shop_address", r.s("shop_address"))
                    .put("duty_phone", r.s("duty_phone")).put("duty_name", r.s("duty_name")).put("m_phone", r.s("duty_phone"))
                    .put("merchant", merchant.getString("u_id")).put("area_id", r.s("area_id")).put("latitude", 0).put("longitude", 0));
            return null;
        });
        s.route("POST", "/merchant/salesclerk", r -> {
            JSONObject shopOwner = nature(b, r, 3);
            require(!r.s("name").isEmpty(), "请填写员工姓名");
            JSONObject clerk = Routes.newUser(b, r.s("m_phone"), r.s("password"), 2, 1);
            clerk.put("name", r.s("name")).put("shop_id", shopOwner.optString("shop_id")).put("parent", shopOwner.getString("u_id")).put("is_true", 1);
            return null;
        });
        s.route("POST", "/merchant/getshopInfo", r -> {
            JSONObject user = b.me(r);
            String name = r.s("duty_name"), phone = r.s("m_phone");
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject child : children(b, user)) {
                JSONObject row;
                if (user.getInt("nature") == 3) {
                    row = new JSONObject().put("m_phone", child.getString("m_phone")).put("duty_name", child.optString("name"));
                } else if (user.getInt("nature") == 4) {
                    JSONObject shop = find(b.shops, "id", child.optString("shop_id"));
                    row = pick(shop, "shop_name", "duty_name", "shop_address").put("m_phone", child.getString("m_phone"))
                            .put("shop_num", finished(b, child).size());
                } else {
                    row = new JSONObject().put("m_phone", child.getString("m_phone")).put("shop_name", child.optString("name"))
                            .put("duty_name", child.optString("user_name")).put("shop_address", child.optString("address"))
                            .put("shop_num", children(b, child).size());
                }
                if (!name.isEmpty() && !row.optString("duty_name").contains(name) && !row.optString("shop_name").contains(name)) continue;
                if (!phone.isEmpty() && !row.getString("m_phone").contains(phone)) continue;
                out.add(sales(b, child, "", row));
            }
            return arr(out);
        });
        s.route("POST", "/merchant/getMemberInfo", r -> {
            JSONObject user = b.me(r);
            require(!r.s("begin_date").isEmpty() && !r.s("end_date").isEmpty(), "请选择起止日期");
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject o : finished(b, user)) {
                String day = o.getString("u_time");
                if (day.compareTo(r.s("begin_date")) < 0 || day.compareTo(r.s("end_date")) > 0) continue;
                JSONObject member = b.user(o.getString("member"));
                JSONObject shop = find(b.shops, "id", b.user(o.getString("clerk")).optString("shop_id"));
                out.add(new JSONObject().put("m_phone", member.getString("m_phone")).put("name", member.optString("name"))
                        .put("shop_name", shop == null ? "" : shop.getString("shop_name")).put("u_time", day)
                        .put("pro_type", TIER_NAMES[java.util.Arrays.asList(TIERS).indexOf(o.optString("tier", "xt"))]));
            }
            return arr(out);
        });
        s.route("GET", "/merchant/sales", r -> {
            JSONObject user = b.me(r);
            require(user.getInt("nature") >= 3, "没有权限");
            int count = user.getInt("nature") == 3 ? finished(b, user).size() : children(b, user).size();
            return new JSONObject().put("shop_num", count).put("sales_month", sales(b, user, today().substring(0, 7), new JSONObject()))
                    .put("sales_day", sales(b, user, today(), new JSONObject()));
        });
        s.route("GET", "/merchant/model_list", r -> {
            nature(b, r, 5);
            return b.recycle.getJSONArray("modules");
        });
        s.route("POST", "/merchant/add_merchant", r -> {
            JSONObject agent = nature(b, r, 5);
            require(!b64(r.s("name")).isEmpty() && !r.s("address").isEmpty() && !b64(r.s("user_name")).isEmpty(), "请填写完整的商户信息");
            require(!b.areaName(r.s("area_id")).isEmpty(), "请选择商户地区");
            for (String k : new String[]{"zz", "zs", "hj", "by"}) require(num(r.s(k)) > 0, "请填写各级会员价格");
            JSONObject merchant = Routes.newUser(b, r.s("phone"), b64(r.s("password")), 4, 1);
            merchant.put("name", b64(r.s("name"))).put("user_name", b64(r.s("user_name"))).put("address", b.areaName(r.s("area_id")) + r.s("address"))
                    .put("parent", agent.getString("u_id")).put("model_ids", r.s("model_ids"))
                    .put("prices", new JSONObject().put("zz", r.s("zz")).put("zs", r.s("zs")).put("hj", r.s("hj")).put("by", r.s("by")));
            return null;
        });
        s.route("POST", "/merchant/updateShopLaLon", r -> {
            JSONObject owner = nature(b, r, 3);
            JSONObject shop = need(b.shops, "id", owner.optString("shop_id"), "门店不存在");
            shop.put("latitude", num(r.s("latitude"))).put("longitude", num(r.s("longitude")));
            return null;
        });
        s.route("GET", "/merchant/shop/nearby/{lon}/{lat}", r -> {
            b.me(r);
            final double lon = num(r.p("lon")), lat = num(r.p("lat"));
            List<JSONObject> sorted = new ArrayList<>(b.shops);
            sorted.sort((x, y) -> Double.compare(dist(x, lat, lon), dist(y, lat, lon)));
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject shop : sorted) out.add(pick(shop, "id", "shop_name", "shop_address", "duty_phone"));
            return arr(out);
        });
        s.route("GET", "/shop/pk/my", r -> {
            JSONObject invite = find(b.pks, "u_id", b.me(r).getString("u_id"));
            return invite == null || invite.getInt("status") != 0 ? new JSONObject().put("pk_shop_name", "") : invite;
        });
        s.route("POST", "/shop/pk/action", r -> {
            JSONObject invite = find(b.pks, "u_id", b.me(r).getString("u_id"));
            require(invite != null && invite.getInt("status") == 0, "没有待处理的PK");
            invite.put("status", r.i("status") == 1 ? 1 : 2);
            if (r.i("status") == 1) {
                JSONObject me = b.me(r);
                JSONObject shop = find(b.shops, "id", me.optString("shop_id"));
                JSONObject board = find(b.pks, "group", String.valueOf(invite.getInt("pk_group") + 1));
                board.put("shop_one", new JSONObject().put("shop_name", shop == null ? me.getString("name") : shop.getString("shop_name"))
                        .put("h_img", me.optString("h_img")).put("sale_total", finished(b, me).size()))
                        .put("shop_two", new JSONObject().put("shop_name", invite.getString("pk_shop_name")).put("h_img", "").put("sale_total", 0))
                        .put("remark_chuji", new JSONObject().put("img_url", invite.optString("prize_url")))
                        .put("img_url", invite.optString("prize_url"));
            }
            return null;
        });
        s.route("GET", "/shop/pk/{group}", r -> {
            b.me(r);
            JSONObject board = find(b.pks, "group", r.p("group"));
            return board == null ? new JSONObject() : board;
        });

        // ---- version and files
        s.route("GET", "/app/version/update/android/{ver}", r -> {
            JSONObject latest = b.accounts.getJSONObject("version");
            if (compare(latest.getString("version"), r.p("ver")) > 0) return latest;
            return new JSONObject().put("status", 0).put("version", r.p("ver")).put("down_url", "");
        });
        s.route("POST", "/file/uploadimg", r -> {
            require(r.file != null && r.file.length > 0, "没有收到图片");
            return new JSONArray().put(new JSONObject().put("img_url", b.server.storeFile(r.file)));
        });
    }

    static JSONObject nature(Backend b, BackendServer.Req r, int nature) throws JSONException {
        JSONObject user = b.me(r);
        require(user.getInt("nature") == nature, "没有权限");
        return user;
    }

    static JSONArray readBy(JSONObject message) throws JSONException {
        if (!message.has("read_by")) message.put("read_by", new JSONArray());
        return message.getJSONArray("read_by");
    }

    static List<JSONObject> mine(Backend b, JSONObject user, int type) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject m : b.messages) {
            if (m.getInt("type") == type && (!m.has("u_id") || m.getString("u_id").equals(user.getString("u_id")))) out.add(m);
        }
        return out;
    }

    static int unread(Backend b, JSONObject user, int type) throws JSONException {
        int n = 0;
        for (JSONObject m : mine(b, user, type)) {
            if (!readBy(m).toString().contains("\"" + user.getString("u_id") + "\"")) n++;
        }
        return n;
    }

    /** The accounts one level below: a shop's clerks, a merchant's shop owners, an agent's merchants. */
    static List<JSONObject> children(Backend b, JSONObject user) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject u : where(b.users, "parent", user.getString("u_id"))) {
            if (u.getInt("nature") > 1) out.add(u);
        }
        return out;
    }

    /** Finished upgrade orders made by this account and everyone under it. */
    static List<JSONObject> finished(Backend b, JSONObject user) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : b.upOrders) {
            if (o.getInt("status") == 2 && o.getString("clerk").equals(user.getString("u_id"))) out.add(o);
        }
        for (JSONObject child : children(b, user)) out.addAll(finished(b, child));
        return out;
    }

    static JSONObject sales(Backend b, JSONObject user, String dayPrefix, JSONObject into) throws JSONException {
        int[] counts = new int[TIERS.length];
        for (JSONObject o : finished(b, user)) {
            if (o.getString("u_time").startsWith(dayPrefix)) counts[java.util.Arrays.asList(TIERS).indexOf(o.optString("tier", "xt"))]++;
        }
        for (int i = 0; i < TIERS.length; i++) into.put(TIERS[i] + "_sale", counts[i]);
        return into;
    }

    static double dist(JSONObject shop, double lat, double lon) {
        double dLat = shop.optDouble("latitude") - lat, dLon = shop.optDouble("longitude") - lon;
        return dLat * dLat + dLon * dLon;
    }

    static int compare(String a, String c) {
        String[] x = a.split("\\."), y = c.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = (i < x.length ? (int) num(x[i]) : 0) - (i < y.length ? (int) num(y[i]) : 0);
            if (d != 0) return d;
        }
        return 0;
    }
}
