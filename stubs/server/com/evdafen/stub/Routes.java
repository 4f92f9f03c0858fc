/*
 * Stand-in for the app's own backend: the endpoints, by area, as the app's managers call them
 * (method, path, parameters and reply keys read from the app's code).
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
import static com.evdafen.stub.Backend.today;
import static com.evdafen.stub.Backend.where;

import com.evdafen.stub.BackendServer.Fail;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.nio.charset.StandardCharsets;

class Routes {

    static void register(BackendServer s, Backend b) {
        account(s, b);
        memberServices(s, b);
        MallRoutes.register(s, b);
        RecycleRoutes.register(s, b);
        ShopRoutes.register(s, b);
    }

    // ---------------------------------------------------------------- account (A1–A19)
    static void account(BackendServer s, Backend b) {
        s.route("POST", "/user/login", r -> {
            String text = new String(Base64.getMimeDecoder().decode(r.s("signature")), StandardCharsets.UTF_8);
            String[] parts = splitSignature(text);
            require(parts != null, "登录信息有误");
            JSONObject user = find(b.users, "m_phone", parts[0]);
            if (user == null) user = find(b.users, "account", parts[0]);
            require(user != null, "账号不存在");
            require(user.getString("password").equals(parts[1]), "密码错误");
            return b.account(user, b.login(user));
        });
        s.route("POST", "/user/autologin", r -> b.account(b.me(r), r.token));
        s.route("POST", "/user/exit", r -> {
            b.me(r);
            b.tokens.remove(r.token);
            return null;
        });
        s.route("PUT", "/user/editpwd", r -> {
            JSONObject user = b.me(r);
            require(user.getString("password").equals(r.s("old_password")), "原密码错误");
            require(r.s("new_password").length() >= 6, "新密码至少6位");
            user.put("password", r.s("new_password"));
            return null;
        });
        s.route("PUT", "/user/resetpwd", r -> {
            JSONObject user = find(b.users, "m_phone", r.s("m_phone"));
            require(user != null, "账号不存在");
            require(r.s("submit_token").equals(b.submitTokens.get(r.s("m_phone"))), "验证已失效，请重新获取验证码");
            user.put("password", r.s("password"));
            b.submitTokens.remove(r.s("m_phone"));
            return null;
        });
        s.route("GET", "/sms/code/{flag}/{phone}", r -> {
            String phone = r.p("phone");
            require(phone.matches("1\\d{10}"), "手机号格式不正确");
            if ("2".equals(r.p("flag"))) require(find(b.users, "m_phone", phone) != null, "该手机号未注册");
            else require(find(b.users, "m_phone", phone) == null, "该手机号已注册");
            b.smsCodes.put(phone, String.valueOf(100000 + (int) (Math.random() * 900000)));
            return null;
        });
        s.route("POST", "/sms/auth", r -> {
            String phone = r.s("m_phone");
            require(r.s("code").equals(b.smsCodes.get(phone)), "验证码错误");
            b.smsCodes.remove(phone);
            String token = b.id() + "T" + phone;
            b.submitTokens.put(phone, token);
            return new JSONObject().put("submit_token", token);
        });
        s.route("POST", "/register/common", r -> {
            JSONObject user = newUser(b, r.s("m_phone"), r.s("password"), 1, 1);
            if (!r.s("auth_id").isEmpty()) user.put("parent", boundOwner(b, r.s("auth_id")).getString("u_id"));
            return null;
        });
        s.route("POST", "/register/salesclerk", r -> {
            String phone = r.s("principal_phone");
            require(r.s("submit_token").equals(b.submitTokens.get(phone)), "验证已失效，请重新获取验证码");
            require(find(b.users, "account", r.s("accout")) == null, "该账号已存在");
            JSONObject user = newUser(b, phone, r.s("password"), 2, 1);
            user.put("account", r.s("accout")).put("name", r.s("name")).put("city", r.s("city"));
            b.submitTokens.remove(phone);
            return null;
        });
        s.route("GET", "/member/bound/{authId}", r -> {
            boundOwner(b, r.p("authId"));
            return null;
        });
        s.route("GET", "/user/info", r -> b.account(b.me(r), r.token));
        s.route("PUT", "/user/info", r -> {
            JSONObject user = b.me(r);
            if (!r.s("h_img").isEmpty()) user.put("h_img", r.s("h_img"));
            if (!r.s("name").isEmpty()) user.put("name", r.s("name"));
            return null;
        });
        s.route("GET", "/pro/{code}/rank", r -> new JSONObject().put("rank", proCode(b, r.p("code")).getInt("rank")));
        s.route("POST", "/user/push", r -> {
            b.me(r);
            return BackendServer.NO_DATA;
        });
        s.route("POST", "/user/voucher", r -> {
            JSONObject user = b.me(r);
            String month = today().substring(0, 7);
            require(!month.equals(user.optString("voucher_month")), "本月已领取");
            user.put("voucher_month", month).put("voucher_num", user.optInt("voucher_num") + 1);
            return null;
        });
        s.route("GET", "/user/addShare/{uid}", r -> {
            JSONObject user = b.me(r);
            require(user.getString("u_id").equals(r.p("uid")), "分享用户不符");
            if (today().equals(user.optString("share_day"))) return new JSONObject().put("success_code", "10002");
            user.put("share_day", today()).put("voucher_num", user.optInt("voucher_num") + 1);
            return new JSONObject().put("success_code", "10001");
        });
    }

    /** phone and password of a login signature: "phone:abc+pwd:123456" (or the staff template). */
    static String[] splitSignature(String text) {
        String[][] templates = {{":abc+", ":123456"}, {":SECRET_KEY_FRONT_PLACEHOLDER", ":SECRET_KEY_PLACEHOLDER"}};
        for (String[] t : templates) {
            int mid = text.indexOf(t[0]);
            if (mid > 0 && text.endsWith(t[1])) {
                return new String[]{text.substring(0, mid), text.substring(mid + t[0].length(), text.length() - t[1].length())};
            }
        }
        return null;
    }

    static JSONObject newUser(Backend b, String phone, String password, int nature, int role) throws JSONException {
        require(phone.matches("1\\d{10}"), "手机号格式不正确");
        require(find(b.users, "m_phone", phone) == null, "该手机号已注册");
        require(password.length() >= 6, "密码至少6位");
        String uid = b.id();
        JSONObject user = new JSONObject().put("u_id", uid).put("m_phone", phone).put("password", password)
                .put("name", "").put("no", "M" + uid).put("nature", nature).put("role", role).put("voucher_num", 0)
                .put("money", "0").put("all_money", "0").put("we_chat", "").put("h_img", "").put("start_time", "")
                .put("end_time", "").put("member_total", 0).put("is_true", 0);
        b.users.add(user);
        return user;
    }

    /** The clerk or shop whose binding QR carries this id. */
    static JSONObject boundOwner(Backend b, String authId) throws JSONException {
        JSONObject owner = authId.startsWith("B") ? b.user(authId.substring(1)) : null;
        require(owner != null && owner.getInt("nature") != 1, "二维码无效");
        return owner;
    }

    static JSONObject proCode(Backend b, String code) throws JSONException {
        JSONObject pro = find(list(b.accounts.getJSONArray("pro_codes")), "code", code);
        require(pro != null, "奖品码无效");
        require(!pro.optBoolean("used"), "奖品码已使用");
        return pro;
    }

    static JSONObject upgrade(JSONObject user, int rank) throws JSONException {
        user.put("role", rank);
        if (rank == 3) {
            user.put("start_time", today()).put("end_time", (Integer.parseInt(today().substring(0, 4)) + 1) + today().substring(4));
        }
        return user;
    }

    // ---------------------------------------------------------------- member services (V1–V21, C12)
    static void memberServices(BackendServer s, Backend b) {
        s.route("POST", "/member/up", r -> {
            JSONObject user = b.me(r);
            String authId = "UP" + b.id();
            b.upAuths.add(new JSONObject().put("auth_id", authId).put("u_id", user.getString("u_id")).put("phone_model", r.s("phone_type")));
            return new JSONObject().put("qr_code_img", b.qr(authId)).put("auth_id", authId);
        });
        s.route("POST", "/member/up/selectprice", r -> {
            JSONObject clerk = staff(b, r);
            JSONObject auth = need(b.upAuths, "auth_id", r.s("auth_id"), "二维码无效");
            JSONObject price = need(list(b.accounts.getJSONArray("prices")), "price_id", r.s("price_id"), "请选择套餐");
            JSONObject order = new JSONObject().put("id", b.id()).put("auth_id", auth.getString("auth_id"))
                    .put("member", auth.getString("u_id")).put("clerk", clerk.getString("u_id")).put("rank", price.getInt("rank"))
                    .put("money", price.getString("money")).put("paid", false).put("status", 1).put("c_time", now())
                    .put("phone_model", auth.optString("phone_model")).put("tier", price.optString("tier", "hj"));
            b.upOrders.add(order);
            return new JSONObject().put("rank", order.getInt("rank")).put("order_id", order.getString("id")).put("money", order.getString("money"));
        });
        s.route("GET", "/member/up/auth/{authId}", r -> {
            upOrderOf(b, staff(b, r), r.p("authId"));
            return null;
        });
        s.route("GET", "/pay/status/{orderId}", r -> {
            b.me(r);
            JSONObject order = find(b.upOrders, "id", r.p("orderId"));
            if (order == null) order = need(b.orders, "id", r.p("orderId"), "订单不存在");
            require(order.optBoolean("paid"), "订单未支付");
            return null;
        });
        s.route("POST", "/member/up/entitycardauth", r -> {
            JSONObject clerk = staff(b, r);
            JSONObject auth = need(b.upAuths, "auth_id", r.s("auth_id"), "二维码无效");
            JSONObject pro = proCode(b, r.s("code"));
            pro.put("used", true);
            b.upOrders.add(new JSONObject().put("id", b.id()).put("auth_id", auth.getString("auth_id")).put("member", auth.getString("u_id"))
                    .put("clerk", clerk.getString("u_id")).put("rank", pro.getInt("rank")).put("money", "0").put("paid", true)
                    .put("status", 1).put("c_time", now()).put("phone_model", auth.optString("phone_model")).put("tier", "by"));
            return new JSONObject().put("rank", pro.getInt("rank"));
        });
        s.route("POST", "/member/up/finish", r -> {
            JSONObject clerk = staff(b, r);
            JSONObject order = upOrderOf(b, clerk, r.s("auth_id"));
            require(order.optBoolean("paid"), "订单未支付");
            require(order.getInt("status") == 1, "该升级已完成");
            JSONObject member = b.user(order.getString("member"));
            if (order.getInt("rank") == 3) {
                require(!r.s("id_card").isEmpty() && !r.s("auth_img_01").isEmpty() && !r.s("auth_img_02").isEmpty(), "请上传照片并填写身份信息");
                member.put("name", b64(r.s("name"))).put("id_card", r.s("id_card"));
            }
            upgrade(member, order.getInt("rank")).put("parent", clerk.getString("u_id"));
            order.put("status", 2).put("u_time", today());
            clerk.put("member_total", clerk.optInt("member_total") + 1);
            return null;
        });
        s.route("GET", "/member/up/list/{tab}", r -> {
            JSONObject clerk = staff(b, r);
            int tab = Integer.parseInt(r.p("tab"));
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject o : where(b.upOrders, "clerk", clerk.getString("u_id"))) {
                if (tab == 0 || o.getInt("status") == tab) {
                    out.add(pick(o, "id", "auth_id", "rank", "status", "c_time", "phone_model")
                            .put("m_phone", b.user(o.getString("member")).getString("m_phone")));
                }
            }
            return page(out, r, 20);
        });
        s.route("GET", "/merchant/prices", r -> {
            b.me(r);
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject p : list(b.accounts.getJSONArray("prices"))) out.add(pick(p, "price_id", "price_name"));
            return arr(out);
        });
        s.route("PUT", "/member/bound", r -> {
            JSONObject user = staff(b, r);
            return new JSONObject().put("bound_qr_code", b.qr("B" + user.getString("u_id")));
        });
        s.route("POST", "/high/replacement", r -> {
            JSONObject user = b.me(r);
            require(user.getInt("role") == 3, "请升级到高级会员");
            String authId = "HC" + b.id();
            b.changes.add(new JSONObject().put("auth_id", authId).put("u_id", user.getString("u_id")).put("done", false));
            return new JSONObject().put("qr_code_img", b.qr(authId));
        });
        s.route("GET", "/high/replacement/result", r -> {
            JSONObject user = b.me(r);
            List<JSONObject> mine = where(b.changes, "u_id", user.getString("u_id"));
            require(!mine.isEmpty() && mine.get(mine.size() - 1).getBoolean("done"), "等待店员确认");
            return null;
        });
        s.route("GET", "/high/replacement/auth/{code}", r -> {
            staff(b, r);
            JSONObject change = need(b.changes, "auth_id", r.p("code"), "二维码无效");
            require(!change.getBoolean("done"), "该换机已完成");
            return new JSONObject().put("auth_id", change.getString("auth_id"));
        });
        s.route("POST", "/high/replacement/auth", r -> {
            staff(b, r);
            JSONObject change = need(b.changes, "auth_id", r.s("auth_id"), "二维码无效");
            require(!r.s("auth_img_01").isEmpty() && !r.s("auth_img_02").isEmpty(), "请上传照片");
            change.put("done", true);
            return null;
        });
        s.route("POST", "/user/broken", r -> {
            JSONObject user = b.me(r);
            require(user.getInt("role") == 3, "请升级到高级会员");
            require(!r.s("reson").isEmpty(), "请填写碎屏原因");
            JSONObject old = find(b.brokens, "u_id", user.getString("u_id"));
            require(old == null || old.getInt("status") >= 4, "已有维修申请");
            b.brokens.remove(old);
            b.brokens.add(new JSONObject().put("u_id", user.getString("u_id")).put("reson", r.s("reson")).put("status", 0));
            return null;
        });
        s.route("GET", "/user/broken", r -> {
            JSONObject apply = find(b.brokens, "u_id", b.me(r).getString("u_id"));
            if (apply == null) return new JSONObject().put("status", -1).put("remark", "");
            String[] remarks = {"审核中", "审核通过，请寄出手机", "维修中", apply.optString("tracking_number"), "维修完成", apply.optString("reject_reason", "申请未通过")};
            return new JSONObject().put("status", apply.getInt("status")).put("remark", remarks[apply.getInt("status")])
                    .put("tracking_name", apply.optString("tracking_name"));
        });
        s.route("GET", "/user/broken/sendadd", r -> {
            b.me(r);
            return b.recycle.getJSONObject("company");
        });
        s.route("PUT", "/user/broken/address", r -> {
            JSONObject apply = find(b.brokens, "u_id", b.me(r).getString("u_id"));
            require(apply != null && apply.getInt("status") == 1, "当前阶段无需填写地址");
            require(!r.s("link_man").isEmpty() && !r.s("tel").isEmpty() && !r.s("receiving_address").isEmpty(), "请填写完整的收货信息");
            apply.put("return_address", pick(r.body, "link_man", "post_code", "receiving_address", "tel"));
            return null;
        });
        s.route("POST", "/up/middle", r -> {
            JSONObject user = b.me(r);
            JSONObject pro = proCode(b, r.s("pro_code"));
            require(pro.getInt("rank") == 2, "奖品码与会员等级不符");
            require(user.getInt("role") < 2, "您已是中级及以上会员");
            pro.put("used", true);
            upgrade(user, 2);
            return null;
        });
        s.route("POST", "/up/high", r -> {
            JSONObject user = b.me(r);
            JSONObject pro = proCode(b, r.s("pro_code"));
            require(pro.getInt("rank") == 3, "奖品码与会员等级不符");
            require(user.getInt("role") < 3, "您已是高级会员");
            require(!r.s("id_card").isEmpty() && !r.s("name").isEmpty(), "请填写姓名和身份证号");
            pro.put("used", true);
            upgrade(user, 3).put("name", b64(r.s("name"))).put("id_card", r.s("id_card"));
            return null;
        });
        s.route("GET", "/up/high/enhance", r -> new JSONObject().put("rank", b.me(r).getInt("role")));
    }

    static JSONObject staff(Backend b, BackendServer.Req r) throws JSONException {
        JSONObject user = b.me(r);
        require(user.getInt("nature") != 1, "请使用店员账号");
        return user;
    }

    static JSONObject upOrderOf(Backend b, JSONObject clerk, String authId) throws JSONException {
        JSONObject found = null;
        for (JSONObject o : where(b.upOrders, "auth_id", authId)) {
            if (o.getString("clerk").equals(clerk.getString("u_id"))) found = o;
        }
        require(found != null, "升级订单不存在");
        return found;
    }
}
