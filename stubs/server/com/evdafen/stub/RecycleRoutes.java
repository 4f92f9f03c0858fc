/*
 * Stand-in for the app's own backend: phone recycling (R1–R15) and the points wallet (W1–W7).
 * Option ids carry their model ("1001-12"), so a submitted answer sheet names the model it prices.
 */
package com.evdafen.stub;

import static com.evdafen.stub.Backend.arr;
import static com.evdafen.stub.Backend.b64;
import static com.evdafen.stub.Backend.find;
import static com.evdafen.stub.Backend.list;
import static com.evdafen.stub.Backend.money;
import static com.evdafen.stub.Backend.need;
import static com.evdafen.stub.Backend.now;
import static com.evdafen.stub.Backend.num;
import static com.evdafen.stub.Backend.page;
import static com.evdafen.stub.Backend.pick;
import static com.evdafen.stub.Backend.require;
import static com.evdafen.stub.Backend.where;

import com.evdafen.stub.BackendServer.Req;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

class RecycleRoutes {
    static final String[] CHECKS = {"wifi", "loudspeaker", "reaction", "camera", "bluetooth", "shake", "touch", "gyroscope", "telephone"};

    static void register(BackendServer s, Backend b) {
        s.route("GET", "/public/recycle_banner/{type}", r -> {
            JSONArray banners = b.recycle.getJSONObject("recycle_banners").optJSONArray(r.p("type"));
            return banners == null ? new JSONArray() : banners;
        });
        s.route("GET", "/phone/model/phone/{phoneId}", r -> {
            b.me(r);
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject m : list(need(b.brands, "phone_id", r.p("phoneId"), "品牌不存在").getJSONArray("models"))) {
                out.add(pick(m, "model_id", "model_name"));
            }
            return page(out, r, 60);
        });
        s.route("GET", "/phone/model/select/{modelId}", r -> {
            b.me(r);
            JSONObject model = model(b, r.p("modelId"));
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject q : b.questions) {
                JSONArray options = new JSONArray();
                for (JSONObject o : list(q.getJSONArray("options"))) {
                    options.put(pick(o, "option_name").put("option_id", model.getString("model_id") + "-" + o.getString("option_id")).put("img_path", ""));
                }
                out.add(pick(q, "title_id", "title", "type").put("options", options));
            }
            return arr(out);
        });
        s.route("GET", "/phone/model/{type}", r -> {
            b.me(r);
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject brand : where(b.brands, "type", r.p("type"))) out.add(pick(brand, "phone_id", "phone_name"));
            return arr(out);
        });
        s.route("POST", "/phone/addandroidlocal", r -> {
            JSONObject user = b.me(r);
            JSONObject check = new JSONObject().put("local_id", "L" + b.id()).put("u_id", user.getString("u_id"));
            for (String k : CHECKS) check.put(k, r.i(k));
            b.assessments.add(check);
            return new JSONObject().put("local_id", check.getString("local_id"));
        });
        s.route("POST", "/phone/getsystem", r -> {
            b.me(r);
            for (JSONObject brand : b.brands) {
                for (JSONObject m : list(brand.getJSONArray("models"))) {
                    if (m.optString("system").equalsIgnoreCase(r.s("model"))) {
                        return new JSONObject().put("phone_id", m.getString("model_id")).put("phone_name", m.getString("model_name"));
                    }
                }
            }
            return new JSONObject().put("phone_id", "").put("phone_name", r.s("model"));
        });
        s.route("POST", "/phone/addsubmit", r -> {
            JSONObject user = b.me(r);
            require(!r.s("option_id").isEmpty(), "请完成估价选项");
            List<String> ids = Arrays.asList(r.s("option_id").split(","));
            String modelId = ids.get(0).split("-")[0];
            JSONObject model = model(b, modelId);
            double price = model.getDouble("price");
            JSONArray chosen = new JSONArray();
            for (String id : ids) {
                String[] parts = id.trim().split("-");
                require(parts.length == 2 && parts[0].equals(modelId), "估价选项有误");
                JSONObject option = null;
                for (JSONObject q : b.questions) {
                    JSONObject o = find(list(q.getJSONArray("options")), "option_id", parts[1]);
                    if (o != null) option = o;
                }
                require(option != null, "估价选项有误");
                price -= option.getDouble("cut");
                chosen.put(pick(option, "option_name"));
            }
            price = Math.max(50, price);
            if (!r.s("local_id").isEmpty()) {
                JSONObject check = need(b.assessments, "local_id", r.s("local_id"), "检测记录不存在");
                for (String k : CHECKS) {
                    if (check.optInt(k, 1) == 0) price -= 50;
                }
                price = Math.max(50, price);
            }
            String group = "G" + b.id();
            b.assessments.add(new JSONObject().put("group_id", group).put("u_id", user.getString("u_id")).put("phone_id", modelId)
                    .put("phone_model", model.getString("model_name")).put("money", money(price)).put("order_id", r.s("order_id")));
            return new JSONObject().put("local_id", r.s("local_id")).put("qr_code_img", b.qr(group)).put("phone_model", model.getString("model_name"))
                    .put("money", money(price)).put("group_id", group).put("phone_id", modelId).put("options", chosen);
        });
        s.route("POST", "/ordersRecycle/add", r -> {
            JSONObject user = b.me(r);
            JSONObject assess = need(b.assessments, "group_id", r.s("group_id"), "请先估价");
            boolean store = "2".equals(r.s("recycle_type"));
            if (store) need(b.shops, "id", r.s("shop_id"), "请选择门店");
            String id = b.id();
            b.recycleOrders.add(new JSONObject().put("id", id).put("order_no", "RC" + id).put("u_id", user.getString("u_id")).put("c_time", now())
                    .put("order_name", assess.getString("phone_model")).put("money", assess.getString("money")).put("status", 1)
                    .put("recycle_type", store ? 2 : 1).put("shop_id", r.s("shop_id")).put("group_id", r.s("group_id")).put("tracking_number", ""));
            assess.put("order_id", id);
            return new JSONObject().put("order_id", id);
        });
        s.route("GET", "/ordersRecycle/order/{type}", r -> {
            int type = Integer.parseInt(r.p("type"));
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject o : where(b.recycleOrders, "u_id", b.me(r).getString("u_id"))) {
                int st = o.getInt("status");
                if (type == 0 || st == type || (type == 2 && st == 3)) {
                    out.add(pick(o, "id", "order_no", "c_time", "tracking_number", "order_name", "money", "status", "recycle_type", "rel_money"));
                }
            }
            Collections.reverse(out);
            return page(out, r, 60);
        });
        s.route("POST", "/ordersRecycle/addFlow", r -> {
            JSONObject o = myRecycleOrder(b, r, r.s("order_id"));
            require(o.getInt("status") == 1 && o.getInt("recycle_type") == 1, "该订单不能填写物流单号");
            require(!r.s("tracking_number").isEmpty(), "请输入快递单号");
            o.put("status", 2).put("tracking_name", b64(r.s("tracking_name"))).put("tracking_number", r.s("tracking_number"));
            return null;
        });
        s.route("POST", "/ordersRecycle/addcancel", r -> {
            JSONObject o = myRecycleOrder(b, r, r.s("order_id"));
            require(o.getInt("status") == 3, "该订单不能取消");
            require(!r.s("tel").isEmpty() && !r.s("address").isEmpty(), "请选择退回地址");
            o.put("status", 5).put("return_address", new JSONObject().put("link_man", b64(r.s("link_man"))).put("tel", r.s("tel")).put("address", b64(r.s("address"))));
            return null;
        });
        s.route("DELETE", "/ordersRecycle/del/{id}", r -> {
            JSONObject o = myRecycleOrder(b, r, r.p("id"));
            require(o.getInt("status") == 1, "该订单不能取消");
            o.put("status", 5);
            return null;
        });
        s.route("POST", "/ordersRecycle/addfinish", r -> {
            JSONObject o = myRecycleOrder(b, r, r.s("order_id"));
            require(o.getInt("status") == 3, "该订单尚未检测完成");
            o.put("status", 4);
            credit(b, b.me(r), num(o.getString("rel_money")), "手机回收", 1);
            return new JSONObject().put("rel_money", num(o.getString("rel_money")));
        });
        s.route("POST", "/member/next_recycle", r -> {
            JSONObject clerk = Routes.staff(b, r);
            JSONObject assess = need(b.assessments, "group_id", r.s("auth_id"), "二维码无效");
            require(!r.s("img_path").isEmpty() && !r.s("img_path_second").isEmpty() && !r.s("img_path_third").isEmpty(), "请拍摄三张照片");
            require(!r.s("name").isEmpty() && !r.s("id_card").isEmpty(), "请填写卖家姓名和身份证号");
            JSONObject o = find(b.recycleOrders, "id", assess.optString("order_id"));
            if (o == null) {
                String id = b.id();
                o = new JSONObject().put("id", id).put("order_no", "RC" + id).put("u_id", assess.getString("u_id")).put("c_time", now())
                        .put("order_name", assess.getString("phone_model")).put("recycle_type", 2).put("tracking_number", "");
                b.recycleOrders.add(o);
            }
            double rel = num(assess.getString("money"));
            o.put("status", 2).put("money", assess.getString("money")).put("rel_money", money(rel)).put("clerk", clerk.getString("u_id"))
                    .put("seller", b64(r.s("name"))).put("id_card", r.s("id_card"));
            return new JSONObject().put("order_id", o.getString("id")).put("rel_money", rel).put("discount_money", Math.floor(rel * 90) / 100);
        });
        s.route("POST", "/member/finish_recycle", r -> {
            JSONObject clerk = Routes.staff(b, r);
            JSONObject o = need(b.recycleOrders, "id", r.s("order_id"), "订单不存在");
            require(clerk.getString("u_id").equals(o.optString("clerk")) && o.getInt("status") == 2, "该订单不能完成");
            JSONObject seller = b.user(o.getString("u_id"));
            double rel = num(o.getString("rel_money"));
            if (r.i("type") == 1) {
                credit(b, seller, rel, "手机回收", 1);
            } else {
                rel = Math.floor(rel * 90) / 100;
                o.put("rel_money", money(rel));
            }
            o.put("status", 4).put("pay_type", r.i("type"));
            JSONObject shop = find(b.shops, "id", clerk.optString("shop_id"));
            b.balances.add(new JSONObject().put("id", b.id()).put("u_id", clerk.getString("u_id")).put("salesclerk_accout", clerk.optString("account", clerk.getString("m_phone")))
                    .put("shop_name", shop == null ? "" : shop.getString("shop_name")).put("recycle_type", "2").put("to_accout", seller.getString("m_phone"))
                    .put("accout", clerk.optString("account", clerk.getString("m_phone"))).put("money", money(rel)).put("status", 1)
                    .put("phone_model", o.getString("order_name")).put("c_time", now()).put("pay_type", r.i("type") == 1 ? "以旧换新" : "现金"));
            return null;
        });

        // ---- wallet
        s.route("GET", "/integral/list/{pos}", r -> {
            int pos = Integer.parseInt(r.p("pos"));
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject i : where(b.integrals, "u_id", b.me(r).getString("u_id"))) {
                if (pos == 0 || i.optInt("source") == pos) out.add(pick(i, "id", "money", "accout", "c_time", "type_name", "source_name"));
            }
            Collections.reverse(out);
            return page(out, r, 60);
        });
        s.route("GET", "/integral/apply_list/{tab}", r -> {
            int tab = Integer.parseInt(r.p("tab"));
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject w : where(b.withdrawals, "u_id", b.me(r).getString("u_id"))) {
                if (tab == 0 || w.getInt("status") == tab) out.add(pick(w, "name", "money", "status", "status_name", "c_time"));
            }
            Collections.reverse(out);
            return page(out, r, 60);
        });
        s.route("GET", "/integral/integral_list/{tab}", r -> {
            int tab = Integer.parseInt(r.p("tab"));
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject x : where(b.balances, "u_id", b.me(r).getString("u_id"))) {
                if (tab == 0 || x.getInt("status") == tab) {
                    out.add(pick(x, "id", "salesclerk_accout", "shop_name", "recycle_type", "to_accout", "accout", "money", "status", "phone_model", "c_time"));
                }
            }
            Collections.reverse(out);
            return page(out, r, 60);
        });
        s.route("PUT", "/integral/apply_money", r -> {
            JSONObject user = b.me(r);
            require(!user.optString("we_chat").isEmpty(), "请先绑定微信");
            double amount = num(user.optString("money"));
            require(amount > 0, "没有可提取的积分");
            user.put("money", "0");
            b.withdrawals.add(new JSONObject().put("u_id", user.getString("u_id")).put("name", "提现到微信 " + user.getString("we_chat"))
                    .put("money", money(amount)).put("status", 1).put("status_name", "待审核").put("c_time", now()));
            return null;
        });
        s.route("PUT", "/integral/apply_recycle_money/{id}", r -> {
            JSONObject user = b.me(r);
            require(user.optInt("is_true") == 1, "没有提现权限");
            JSONObject x = find(b.balances, "id", r.p("id"));
            require(x != null && x.getString("u_id").equals(user.getString("u_id")), "记录不存在");
            require(x.getInt("status") == 1, "该笔已申请提现");
            x.put("status", 2);
            return null;
        });
        s.route("PUT", "/integral/bound/{code}", r -> {
            JSONObject user = b.me(r);
            require(!r.p("code").isEmpty(), "微信授权失败");
            user.put("we_chat", "wx_" + r.p("code")).put("we_img_path", b.server.fileUrl("wx_" + r.p("code") + ".png"));
            return null;
        });
        s.route("GET", "/integral/user_list", r -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject x : where(b.balances, "u_id", b.me(r).getString("u_id"))) {
                out.add(pick(x, "recycle_type", "money", "accout", "c_time", "to_accout", "phone_model").put("pay_type", x.optString("pay_type", "现金")));
            }
            return arr(out);
        });
    }

    static JSONObject model(Backend b, String modelId) throws JSONException {
        for (JSONObject brand : b.brands) {
            JSONObject m = find(list(brand.getJSONArray("models")), "model_id", modelId);
            if (m != null) return m;
        }
        throw new BackendServer.Fail("404", "机型不存在");
    }

    static JSONObject myRecycleOrder(Backend b, Req r, String id) throws JSONException {
        JSONObject o = find(b.recycleOrders, "id", id);
        require(o != null && o.getString("u_id").equals(b.me(r).getString("u_id")), "订单不存在");
        return o;
    }

    /** Points into a user's wallet, with a line in the points history. */
    static void credit(Backend b, JSONObject user, double amount, String source, int sourceId) throws JSONException {
        user.put("money", money(num(user.optString("money")) + amount)).put("all_money", money(num(user.optString("all_money")) + amount));
        b.integrals.add(new JSONObject().put("id", b.id()).put("u_id", user.getString("u_id")).put("money", money(amount))
                .put("accout", user.getString("m_phone")).put("c_time", now()).put("type_name", "收入").put("source_name", source).put("source", sourceId));
    }
}
