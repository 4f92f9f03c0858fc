/*
 * Stand-in for the app's own backend: home, goods, addresses, orders, pay, cart and boutique
 * endpoints (G1–G9, C1–C12, AD1–AD5, B1–B11).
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
import java.util.Collections;
import java.util.List;

class MallRoutes {
    static final int FREIGHT = 10;

    static void register(BackendServer s, Backend b) {
        // ---- home and goods
        s.route("GET", "/public/banner", r -> b.mall.getJSONArray("banners"));
        s.route("GET", "/mall/goods", r -> {
            String key = r.query.containsKey("search_key") ? r.query.get("search_key").trim() : null;
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject g : b.goods) {
                boolean member = g.optInt("type") == 2;
                if ("2".equals(r.query.get("type")) != member) continue;
                if (key != null && !g.getString("name").contains(key)) continue;
                out.add(card(g));
            }
            return page(out, r, 30);
        });
        s.route("GET", "/mall/class", r -> b.mall.getJSONArray("classes"));
        s.route("GET", "/mall/goods/norm/{goodsId}", r -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject n : list(goods(b, r.p("goodsId")).getJSONArray("norms"))) out.add(pick(n, "norm", "norm_name"));
            return arr(out);
        });
        s.route("GET", "/mall/goods/{classId}", r -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject g : b.goods) {
                if (g.getString("class_id").equals(r.p("classId")) || g.getString("class_id").startsWith(r.p("classId"))) out.add(card(g));
            }
            return page(out, r, 60);
        });
        s.route("GET", "/mall/goods/{goodsId}/{norm}", r -> {
            JSONObject g = goods(b, r.p("goodsId"));
            JSONObject n = norm(g, r.p("norm"));
            return new JSONObject().put("goods", g.getString("id")).put("norm", n.getString("norm")).put("goods_name", g.getString("name"))
                    .put("norm_name", n.getString("norm_name")).put("buy_num", g.optInt("buy_num")).put("stock_num", n.getInt("stock_num"))
                    .put("description", g.optString("description")).put("img", g.getString("img"))
                    .put("details_url", b.server.fileUrl("goods" + g.getString("id")).replace("/files/", "/page/"))
                    .put("prices", n.getJSONObject("prices")).put("imgs", new JSONArray().put(g.getString("img")));
        });
        s.route("GET", "/mall/timedbuy/goods", r -> {
            b.me(r);
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject g : b.goods) {
                if (g.has("start_time")) out.add(card(g).put("start_time", g.getLong("start_time")).put("end_time", g.getLong("end_time")));
            }
            return arr(out);
        });
        s.route("GET", "/mall/comment/{goodsId}", r -> {
            List<JSONObject> list = where(b.comments, "goods", r.p("goodsId"));
            return new JSONObject().put("total", list.size()).put("comments", page(list, r, 20));
        });
        s.route("POST", "/mall/comment", r -> {
            JSONObject user = b.me(r);
            require(!r.s("content").isEmpty(), "请填写评价内容");
            for (JSONObject o : where(b.orders, "u_id", user.getString("u_id"))) {
                for (JSONObject line : list(o.getJSONArray("goods_info"))) {
                    if (line.getString("order_g_n").equals(r.s("order_g_n"))) {
                        require(o.getInt("status") == 4 && !line.optBoolean("commented"), "该商品不能评价");
                        line.put("commented", true);
                        b.comments.add(new JSONObject().put("goods", line.getString("goods")).put("content", r.s("content"))
                                .put("rank", r.i("rank")).put("norm_name", line.getString("norm_name")).put("c_time", now())
                                .put("m_phone", user.getString("m_phone").replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2")));
                        boolean all = true;
                        for (JSONObject l : list(o.getJSONArray("goods_info"))) all &= l.optBoolean("commented");
                        if (all) o.put("status", 5);
                        return null;
                    }
                }
            }
            throw new BackendServer.Fail("订单商品不存在");
        });

        // ---- addresses
        s.route("GET", "/user/address", r -> {
            List<JSONObject> mine = where(b.addresses, "u_id", b.me(r).getString("u_id"));
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject a : mine) {
                JSONObject o = pick(a, "id", "link_man", "tel", "area", "is_default").put("address", b.areaName(a.optString("area")) + a.getString("address"));
                if (a.optInt("is_default") == 1) out.add(0, o);
                else out.add(o);
            }
            return arr(out);
        });
        s.route("POST", "/user/address", r -> {
            JSONObject user = b.me(r);
            JSONObject a = new JSONObject().put("id", b.id()).put("u_id", user.getString("u_id"));
            b.addresses.add(saveAddress(b, r, a));
            return null;
        });
        s.route("PUT", "/user/address", r -> {
            saveAddress(b, r, myAddress(b, r, r.s("id")));
            return null;
        });
        s.route("DELETE", "/user/address/{id}", r -> {
            JSONObject a = myAddress(b, r, r.p("id"));
            b.addresses.remove(a);
            List<JSONObject> left = where(b.addresses, "u_id", a.getString("u_id"));
            if (a.optInt("is_default") == 1 && !left.isEmpty()) left.get(0).put("is_default", 1);
            return null;
        });
        s.route("GET", "/city/all", r -> b.cities);

        // ---- free-mall orders and pay
        s.route("POST", "/mall/order/money", r -> {
            b.me(r);
            JSONObject n = norm(goods(b, r.s("goods")), r.s("norm"));
            return new JSONObject().put("money", money(orderMoney(n, r.i("buy_type"), Math.max(1, r.i("buy_num")))));
        });
        s.route("POST", "/mall/order", r -> {
            JSONObject user = b.me(r);
            JSONObject g = goods(b, r.s("goods"));
            JSONObject n = norm(g, r.s("norm"));
            int num = Math.max(1, r.i("buy_num"));
            require(n.getInt("stock_num") >= num, "库存不足");
            JSONObject address = myAddress(b, r, r.s("address"));
            if (r.i("buy_type") == 2) {
                int vouchers = (int) num(n.getJSONObject("prices").optString("3")) * num;
                require(user.optInt("voucher_num") >= vouchers, "兑换券不足");
                user.put("voucher_num", user.optInt("voucher_num") - vouchers);
            }
            double total = orderMoney(n, r.i("buy_type"), num);
            n.put("stock_num", n.getInt("stock_num") - num);
            JSONObject line = new JSONObject().put("goods", g.getString("id")).put("goods_name", g.getString("name"))
                    .put("img", g.getString("img")).put("norm", n.getString("norm")).put("norm_name", n.getString("norm_name"))
                    .put("buy_num", num).put("sell_price", n.getJSONObject("prices").optString("4")).put("mall_type", 1).put("barter_status", 0);
            JSONObject order = newOrder(b, user, address, new JSONArray().put(line), total, r.i("buy_type") == 1 ? FREIGHT : 0, r.s("leave_msg"));
            if (total == 0) order.put("status", 2);
            return new JSONObject().put("order_id", order.getString("id")).put("money", money(total));
        });
        s.route("GET", "/mall/order/barter_list", r -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject x : where(b.barters, "u_id", b.me(r).getString("u_id"))) out.add(barterView(b, x));
            return page(out, r, 60);
        });
        s.route("GET", "/mall/order/details/{id}", r -> myOrder(b, r, r.p("id")));
        s.route("GET", "/mall/order/{status}", r -> {
            int status = Integer.parseInt(r.p("status"));
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject o : where(b.orders, "u_id", b.me(r).getString("u_id"))) {
                if (status == 0 || o.getInt("status") == status) out.add(o);
            }
            Collections.reverse(out);
            return page(out, r, 20);
        });
        s.route("DELETE", "/mall/order/{id}", r -> {
            JSONObject o = myOrder(b, r, r.p("id"));
            require(o.getInt("status") != 3, "订单配送中，不能删除");
            b.orders.remove(o);
            return null;
        });
        s.route("PUT", "/mall/order/finish/{id}", r -> {
            JSONObject o = myOrder(b, r, r.p("id"));
            require(o.getInt("status") == 3, "订单不是待收货状态");
            o.put("status", 4);
            return null;
        });
        s.route("POST", "/pay/just", r -> {
            JSONObject user = b.me(r);
            JSONObject order;
            if (r.i("b_type") == 2) {
                order = need(b.upOrders, "id", r.s("order_id"), "订单不存在");
            } else {
                order = find(b.orders, "id", r.s("order_id"));
                if (order == null) order = need(b.orders, "order_no", r.s("order_id"), "订单不存在");
                require(order.getString("u_id").equals(user.getString("u_id")), "订单不存在");
            }
            require(!order.optBoolean("paid"), "订单已支付");
            String prepay = "wx" + b.id() + Long.toHexString(System.nanoTime());
            order.put("prepay_id", prepay);
            return new JSONObject().put("partnerid", b.mall.getString("wechat_partnerid")).put("prepayid", prepay).put("package", "Sign=WXPay")
                    .put("noncestr", Long.toHexString(Double.doubleToLongBits(Math.random()))).put("timestamp", System.currentTimeMillis() / 1000)
                    .put("sign", Integer.toHexString((prepay + order.optString("money")).hashCode()).toUpperCase());
        });

        // ---- boutique goods and cart
        s.route("GET", "/public/boutique_banner/{classId}", r -> {
            JSONArray banners = b.mall.getJSONObject("boutique_banners").optJSONArray(r.p("classId"));
            return banners != null ? banners : new JSONArray();
        });
        s.route("GET", "/public/boutique_class/{type}", r -> {
            require(b.mall.getJSONObject("boutique_pages").has(r.p("type")), "分类不存在");
            return new JSONObject().put("link_address", b.server.fileUrl("boutique_" + r.p("type")).replace("/files/", "/page/"));
        });
        s.route("GET", "/boutique/list", r -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject g : b.boutique) {
                JSONObject n = g.getJSONArray("norms").getJSONObject(0);
                out.add(pick(g, "id", "name", "img", "freight_money", "buy_num").put("norm", n.getString("norm")).put("sell_price", n.getDouble("sell_price")));
            }
            return page(out, r, 60);
        });
        s.route("GET", "/boutique/norm/{goodsId}", r -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject n : list(boutique(b, r.p("goodsId")).getJSONArray("norms"))) out.add(pick(n, "norm", "norm_name"));
            return arr(out);
        });
        s.route("GET", "/boutique/shopp_list", r -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject c : where(b.cart, "u_id", b.me(r).getString("u_id"))) {
                JSONObject g = boutique(b, c.getString("goods"));
                JSONObject n = norm(g, c.getString("norm"));
                out.add(pick(c, "shopp_id", "goods", "norm", "buy_num").put("goods_name", g.getString("name")).put("img", g.getString("img"))
                        .put("norm_name", n.getString("norm_name")).put("sell_price", n.getDouble("sell_price")));
            }
            return new JSONObject().put("list", page(out, r, 60));
        });
        s.route("POST", "/boutique/add_shopp", r -> {
            JSONObject user = b.me(r);
            JSONObject n = norm(boutique(b, r.s("goods")), r.s("norm"));
            int num = Math.max(1, r.i("buy_num"));
            for (JSONObject c : where(b.cart, "u_id", user.getString("u_id"))) {
                if (c.getString("goods").equals(r.s("goods")) && c.getString("norm").equals(r.s("norm"))) {
                    require(c.getInt("buy_num") + num <= n.getInt("stock_num"), "库存不足");
                    c.put("buy_num", c.getInt("buy_num") + num);
                    return null;
                }
            }
            require(num <= n.getInt("stock_num"), "库存不足");
            b.cart.add(new JSONObject().put("shopp_id", b.id()).put("u_id", user.getString("u_id")).put("goods", r.s("goods"))
                    .put("norm", r.s("norm")).put("buy_num", num));
            return null;
        });
        s.route("POST", "/boutique/del_shopp", r -> {
            JSONObject user = b.me(r);
            for (String id : r.s("shopp_ids").split(",")) b.cart.remove(cartLine(b, user, id.trim()));
            return null;
        });
        s.route("POST", "/boutique/refresh_num", r -> {
            JSONObject c = cartLine(b, b.me(r), r.s("shopp_id"));
            JSONObject n = norm(boutique(b, c.getString("goods")), c.getString("norm"));
            int num = c.getInt("buy_num") + ("1".equals(r.s("type")) ? 1 : -1);
            require(num >= 1, "数量不能少于1件");
            require(num <= n.getInt("stock_num"), "库存不足");
            c.put("buy_num", num);
            return new JSONObject().put("num", num);
        });
        s.route("GET", "/boutique/{goodsId}/{normId}", r -> {
            JSONObject g = boutique(b, r.p("goodsId"));
            JSONObject n = norm(g, r.p("normId"));
            return new JSONObject().put("goods", g.getString("id")).put("norm", n.getString("norm")).put("goods_name", g.getString("name"))
                    .put("norm_name", n.getString("norm_name")).put("description", g.optString("description")).put("buy_num", g.optInt("buy_num"))
                    .put("stock_num", n.getInt("stock_num")).put("sell_price", n.getDouble("sell_price")).put("img", g.getString("img"))
                    .put("imgs", new JSONArray().put(g.getString("img")))
                    .put("details_url", b.server.fileUrl("boutique_goods" + g.getString("id")).replace("/files/", "/page/"));
        });
        s.route("POST", "/mall/order_boutique", r -> {
            JSONObject user = b.me(r);
            JSONObject address = myAddress(b, r, r.s("address"));
            JSONArray lines = new JSONArray();
            List<JSONObject> used = new ArrayList<>();
            if (r.i("buy_type") == 1) {
                for (String id : r.s("shopp_ids").split(",")) {
                    JSONObject c = cartLine(b, user, id.trim());
                    used.add(c);
                    lines.put(boutiqueLine(b, c.getString("goods"), c.getString("norm"), c.getInt("buy_num")));
                }
            } else {
                lines.put(boutiqueLine(b, r.s("goods"), r.s("norm"), Math.max(1, r.i("buy_num"))));
            }
            double total = 0, freight = 0;
            for (JSONObject l : list(lines)) {
                total += num(l.getString("sell_price")) * l.getInt("buy_num");
                freight = Math.max(freight, boutique(b, l.getString("goods")).optDouble("freight_money"));
            }
            for (JSONObject l : list(lines)) {
                JSONObject n = norm(boutique(b, l.getString("goods")), l.getString("norm"));
                n.put("stock_num", n.getInt("stock_num") - l.getInt("buy_num"));
            }
            b.cart.removeAll(used);
            JSONObject order = newOrder(b, user, address, lines, total + freight, (int) freight, r.s("leave_msg"));
            return new JSONObject().put("order_id", order.getString("id")).put("money", money(total + freight));
        });

        // ---- after-sale exchanges
        s.route("GET", "/mall/barter/{orderId}/{goodsId}", r -> barterView(b, barter(b, r, r.p("orderId"), r.p("goodsId"))));
        s.route("POST", "/mall/barter", r -> {
            JSONObject order = myOrder(b, r, r.s("order_id"));
            require(order.getInt("status") == 3 || order.getInt("status") == 4, "该订单不能换货");
            JSONObject line = orderLine(order, r.s("order_g_n"));
            require(line.getInt("mall_type") == 2, "该商品不支持换货");
            require(line.getInt("barter_status") == 0 || line.getInt("barter_status") == 5, "已申请换货");
            require(!r.s("barter_reason").isEmpty(), "请选择换货原因");
            JSONObject old = find(b.barters, "order_g_n", r.s("order_g_n"));
            b.barters.remove(old);
            b.barters.add(new JSONObject().put("u_id", order.getString("u_id")).put("order_id", order.getString("id"))
                    .put("order_g_n", r.s("order_g_n")).put("barter_reason", r.s("barter_reason")).put("barter_remark", b64(r.s("barter_remark")))
                    .put("img_path", r.s("img_path")).put("barter_status", 1).put("c_time", now()));
            line.put("barter_status", 1);
            return null;
        });
        s.route("DELETE", "/mall/barter/{orderId}/{goodsId}", r -> {
            JSONObject x = barter(b, r, r.p("orderId"), r.p("goodsId"));
            require(x.getInt("barter_status") <= 2, "换货已在处理中，不能取消");
            b.barters.remove(x);
            orderLine(find(b.orders, "id", x.getString("order_id")), x.getString("order_g_n")).put("barter_status", 0);
            return null;
        });
        s.route("POST", "/mall/barter_trank", r -> {
            JSONObject x = barter(b, r, r.s("order_id"), r.s("order_g_n"));
            require(x.getInt("barter_status") == 2, "换货申请尚未通过审核");
            require(!r.s("tracking_number").isEmpty(), "请填写快递单号");
            x.put("barter_status", 3).put("tracking_name", b64(r.s("tracking_name"))).put("tracking_number", r.s("tracking_number"));
            orderLine(find(b.orders, "id", x.getString("order_id")), x.getString("order_g_n")).put("barter_status", 3);
            return null;
        });
    }

    static JSONObject card(JSONObject g) throws JSONException {
        JSONObject n = g.getJSONArray("norms").getJSONObject(0);
        return pick(g, "id", "name", "img", "buy_num").put("norm", n.getString("norm")).put("prices", n.getJSONObject("prices"));
    }

    static JSONObject goods(Backend b, String id) {
        return need(b.goods, "id", id, "商品不存在");
    }

    static JSONObject boutique(Backend b, String id) {
        return need(b.boutique, "id", id, "商品不存在");
    }

    static JSONObject norm(JSONObject goods, String norm) throws JSONException {
        return need(list(goods.getJSONArray("norms")), "norm", norm, "规格不存在");
    }

    /** buy_type 1: full price plus freight; 2: with vouchers, the price "4" left to pay. */
    static double orderMoney(JSONObject norm, int buyType, int num) throws JSONException {
        double price = num(norm.getJSONObject("prices").optString("4"));
        return buyType == 1 ? price * num + FREIGHT : price * num;
    }

    static JSONObject myAddress(Backend b, Req r, String id) throws JSONException {
        JSONObject a = find(b.addresses, "id", id);
        require(a != null && a.getString("u_id").equals(b.me(r).getString("u_id")), "请选择收货地址");
        return a;
    }

    static JSONObject saveAddress(Backend b, Req r, JSONObject a) throws JSONException {
        require(!r.s("link_man").isEmpty(), "请填写收货人");
        require(r.s("tel").matches("1\\d{10}|0\\d{9,11}"), "请填写正确的联系电话");
        require(!b.areaName(r.s("area")).isEmpty(), "请选择所在地区");
        require(!r.s("address").isEmpty(), "请填写详细地址");
        a.put("link_man", r.s("link_man")).put("tel", r.s("tel")).put("area", r.s("area")).put("address", r.s("address"));
        List<JSONObject> mine = where(b.addresses, "u_id", a.getString("u_id"));
        boolean first = mine.isEmpty() || (mine.size() == 1 && mine.get(0) == a);
        if (r.i("is_default") == 1 || first) {
            for (JSONObject o : mine) o.put("is_default", 0);
            a.put("is_default", 1);
        } else {
            a.put("is_default", 0);
        }
        return a;
    }

    static JSONObject newOrder(Backend b, JSONObject user, JSONObject address, JSONArray lines, double total, int freight, String leave) throws JSONException {
        String id = b.id();
        for (JSONObject l : list(lines)) l.put("order_g_n", id + "-" + l.getString("norm"));
        JSONObject order = new JSONObject().put("id", id).put("order_no", "NO" + System.currentTimeMillis() % 100000000 + id)
                .put("u_id", user.getString("u_id")).put("status", 1).put("goods_info", lines).put("money", (int) Math.round(total))
                .put("freight_money", freight).put("c_time", now()).put("leave_msg", leave).put("paid", false)
                .put("address_info", pick(address, "link_man", "tel").put("address", b.areaName(address.optString("area")) + address.getString("address")));
        b.orders.add(order);
        return order;
    }

    static JSONObject myOrder(Backend b, Req r, String id) throws JSONException {
        JSONObject o = find(b.orders, "id", id);
        require(o != null && o.getString("u_id").equals(b.me(r).getString("u_id")), "订单不存在");
        return o;
    }

    static JSONObject orderLine(JSONObject order, String orderGoodsId) throws JSONException {
        return need(list(order.getJSONArray("goods_info")), "order_g_n", orderGoodsId, "订单商品不存在");
    }

    static JSONObject boutiqueLine(Backend b, String goodsId, String normId, int num) throws JSONException {
        JSONObject g = boutique(b, goodsId);
        JSONObject n = norm(g, normId);
        require(n.getInt("stock_num") >= num, "库存不足");
        return new JSONObject().put("goods", goodsId).put("goods_name", g.getString("name")).put("img", g.getString("img"))
                .put("norm", normId).put("norm_name", n.getString("norm_name")).put("buy_num", num)
                .put("sell_price", money(n.getDouble("sell_price"))).put("mall_type", 2).put("barter_status", 0);
    }

    static JSONObject cartLine(Backend b, JSONObject user, String id) throws JSONException {
        JSONObject c = find(b.cart, "shopp_id", id);
        require(c != null && c.getString("u_id").equals(user.getString("u_id")), "购物车商品不存在");
        return c;
    }

    static JSONObject barter(Backend b, Req r, String orderId, String goodsId) throws JSONException {
        myOrder(b, r, orderId);
        JSONObject x = find(b.barters, "order_g_n", goodsId);
        require(x != null && x.getString("order_id").equals(orderId), "换货申请不存在");
        return x;
    }

    static JSONObject barterView(Backend b, JSONObject x) throws JSONException {
        JSONObject order = find(b.orders, "id", x.getString("order_id"));
        JSONObject line = orderLine(order, x.getString("order_g_n"));
        return pick(x, "order_id", "order_g_n", "barter_status", "tracking_name", "tracking_number", "c_time")
                .put("barter_reason", b.mall.getJSONObject("barter_reasons").optString(x.getString("barter_reason")))
                .put("remark", x.optString("remark")).put("order_no", order.getString("order_no")).put("goods_img", line.getString("img"))
                .put("goods_name", line.getString("goods_name")).put("norm_name", line.getString("norm_name"))
                .put("buy_num", line.getInt("buy_num")).put("sell_price", line.getString("sell_price"));
    }
}
