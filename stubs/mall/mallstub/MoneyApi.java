/* STAND-IN mall server (stubs/mall): coupons (list, redeem a code), balance and points changes, recharges (payment
 * methods, recharge request and its list). A recharge is never marked paid here. */
package mallstub;

import static mallstub.MallServer.J;
import static mallstub.MallServer.all;
import static mallstub.MallServer.arr;
import static mallstub.MallServer.db;
import static mallstub.MallServer.err;
import static mallstub.MallServer.find;
import static mallstub.MallServer.ok;
import static mallstub.MallServer.userRoute;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.Collections;
import java.util.List;

final class MoneyApi {
    static final int PAGE = 10;

    static void register() {
        userRoute("userfr.php", "bonus", (r, u) -> MallServer.paged(r, all("coupons", "user_id", u.getString("user_id")), PAGE, "bonus", "pager",
                "userfr.php?act=bonus", c -> J("bonus_id", c.getString("id"), "type_name", c.getString("type_name"), "status", status(c),
                        "formated_type_money", r.fmt(c.getDoubleValue("money")), "formated_min_goods_amount", r.fmt(c.getDoubleValue("min_amount")),
                        "use_start_date", c.getString("start"), "use_end_date", c.getString("end"),
                        "category_id", c.getString("category_id"), "url_tag", c.getString("url_tag"), "cat_url", c.getString("cat_url"))));
        userRoute("userfr.php", "act_add_bonus", (r, u) -> {
            String sn = r.p("bonus_sn");
            JSONObject code = null;
            for (Object o : arr("bonus_codes")) if (((JSONObject) o).getString("bonus_sn").equalsIgnoreCase(sn)) code = (JSONObject) o;
            if (sn.isEmpty()) return err(1, "请输入红包口令");
            if (code == null) return err(1, "红包口令不存在");
            JSONArray redeemed = code.getJSONArray("redeemed");
            if (redeemed.contains(u.getIntValue("user_id"))) return err(1, "您已领取过该红包");
            redeemed.add(u.getIntValue("user_id"));
            JSONObject c = (JSONObject) code.clone();
            c.remove("bonus_sn");
            c.remove("redeemed");
            c.fluentPut("id", MallServer.nextId("coupons", "id")).fluentPut("user_id", u.getIntValue("user_id")).put("used", false);
            arr("coupons").add(c);
            return ok("红包领取成功：" + c.getString("type_name"));
        });
        userRoute("account.php", "account_detail", (r, u) -> MallServer.paged(r, newestFirst("account_detail", u), PAGE, "user_account_detail", "pagebar",
                "account.php?act=account_detail", d -> {
                    boolean points = d.getString("kind").equals("points");
                    double a = d.getDoubleValue("amount");
                    return J("change_time", d.getString("time"), "type", points ? "积分" : "余额", "pay_status", "已完成",
                            "amount", (a >= 0 ? "+" : "") + (points ? (long) a + "积分" : r.money(a)), "change_desc", d.getString("desc"));
                }));
        userRoute("account.php", "account_log", (r, u) -> MallServer.paged(r, newestFirst("recharges", u), PAGE, "account_log", "pagebar",
                "account.php?act=account_log", c -> {
                    boolean paid = c.getBooleanValue("paid");
                    return J("add_time", c.getString("time"), "payment", c.getString("payment"), "type", "充值",
                            "pay_status", paid ? "已付款" : payable(c) ? "未付款" : "已超时", "amount", r.money(c.getDoubleValue("amount")),
                            "is_paid", paid ? "1" : "0", "is_enable", paid || payable(c) ? "1" : "2", "pay_url", "account.php?act=pay&id=" + c.getString("id"));
                }));
        userRoute("account.php", "account_deposit", (r, u) -> J("error", 0, "content", J("desc", db.getString("deposit_desc"), "payment", arr("payments"))));
        userRoute("account.php", "act_account", (r, u) -> {
            double amount;
            try {
                amount = Double.parseDouble(r.p("amount")) / r.rate();
            } catch (NumberFormatException e) {
                amount = 0;
            }
            JSONObject pay = find("payments", "pay_id", r.p("payment_id"));
            if (!(amount > 0) || amount > 100000) return err(1, "请输入正确的充值金额");
            if (pay == null) return err(1, "请选择支付方式");
            int id = MallServer.nextId("recharges", "id");
            arr("recharges").add(J("id", id, "sn", "R" + System.currentTimeMillis() + id, "user_id", u.getIntValue("user_id"), "time", MallServer.now(),
                    "amount", amount, "fee", amount * pay.getDoubleValue("fee"), "payment", pay.getString("pay_name"), "note", r.p("user_note"), "paid", false));
            JSONObject out = ok("充值申请已提交");
            out.put("content", "account.php?act=pay&id=" + id);
            return out;
        });
    }

    static List<JSONObject> newestFirst(String name, JSONObject u) {
        List<JSONObject> l = all(name, "user_id", u.getString("user_id"));
        Collections.reverse(l);
        return l;
    }

    static String status(JSONObject c) {
        return c.getBooleanValue("used") ? "已使用" : LocalDate.now().toString().compareTo(c.getString("end")) > 0 ? "已过期" : "未使用";
    }

    /** Coupons of the user that an order of this amount (USD) may use. */
    static List<JSONObject> usable(JSONObject u, double total) {
        List<JSONObject> l = all("coupons", "user_id", u.getString("user_id"));
        l.removeIf(c -> !status(c).equals("未使用") || c.getDoubleValue("min_amount") > total);
        return l;
    }

    static JSONObject recharge(JSONObject u, String key, String value) {
        JSONObject c = find("recharges", key, value);
        return c != null && c.getIntValue("user_id") == u.getIntValue("user_id") ? c : null;
    }

    /** An unpaid recharge may be paid within 24 hours. */
    static boolean payable(JSONObject c) {
        return !c.getBooleanValue("paid") && LocalDateTime.parse(c.getString("time").replace(' ', 'T')).isAfter(LocalDateTime.now().minusDays(1));
    }

    /** Keeps a change of the user's balance ("money", USD) or points ("points"). */
    static void detail(JSONObject u, String kind, double amount, String desc) {
        arr("account_detail").add(J("user_id", u.getIntValue("user_id"), "time", MallServer.now(), "kind", kind, "amount", amount, "desc", desc));
    }
}
