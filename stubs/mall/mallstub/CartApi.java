/* STAND-IN mall server (stubs/mall): the cart (flowfr.php), orders (list, confirm, cancel) and the WeChat pay
 * parameters. Nothing here ever marks an order paid. */
package mallstub;

import static mallstub.MallServer.J;
import static mallstub.MallServer.all;
import static mallstub.MallServer.arr;
import static mallstub.MallServer.err;
import static mallstub.MallServer.find;
import static mallstub.MallServer.ok;
import static mallstub.MallServer.userRoute;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

final class CartApi {
    static final int ORDER_PAGE = 10;
    static final Map<String, String> STATUS = Map.of("unpaid", "未付款", "paid", "已付款", "shipped", "已发货",
            "received", "已收货", "cancelled", "已取消", "exchanged", "已兑换");

    static void register() {
        userRoute("flowfr.php", "", (r, u) -> {
            JSONArray list = new JSONArray();
            for (JSONObject l : lines(u, "0")) {
                String price = r.money(l.getDoubleValue("price"));
                list.add(J("rec_id", l.getString("rec_id"), "goods_id", l.getString("goods_id"), "goods_name", l.getString("name"),
                        "goods_attr", l.getString("attr"), "goods_thumb", l.getString("thumb"), "goods_number", l.getString("number"),
                        "goods_price", price, "goods_price_now", price));
            }
            return J("error", 0, "content", J("goods_list", list));
        });
        userRoute("flowfr.php", "ajax_update_cart", (r, u) -> {
            JSONObject l = line(u, r.p("rec_id"));
            int n = r.i("goods_number", 0);
            if (l == null) return err(1, "购物车中没有该商品");
            if (n < 1 || n > 999) return err(1, "商品数量须在1到999之间");
            l.put("number", n);
            return ok("修改成功");
        });
        userRoute("flowfr.php", "drop_cart_goods", (r, u) -> {
            for (String id : r.list("id")) arr("cart").remove(line(u, id));
            return ok("删除成功");
        });
        userRoute("flowfr.php", "add_to_cart2", CartApi::add);
        userRoute("getwxpay_app.php", "wxpay", (r, u) -> {
            String sn = r.p("order_sn");
            JSONObject o = order(u, sn), rc = MoneyApi.recharge(u, "sn", sn);
            if (o == null && rc == null) return J("code", 404, "msg", "订单不存在");
            if (o != null ? !o.getString("status").equals("unpaid") : !MoneyApi.payable(rc)) return J("code", 400, "msg", "该订单已支付或不能支付");
            String nonce = Long.toHexString(MallServer.RND.nextLong()), ts = String.valueOf(System.currentTimeMillis() / 1000);
            // The appid and partnerid are fixed here and the prepayid is built locally from the
            // timestamp and nonce. The sign below is the uppercase MD5 hex of this object's JSON
            // text with SIGN_KEY appended. WeChat Pay differs: the prepayid comes from its
            // unified-order call, and the sign covers the parameters sorted by name as key=value
            // pairs joined with &, ending in key= and the merchant key.
            JSONObject p = J("appid", "wx-mallstub", "partnerid", "1900000001", "prepayid", "wx" + ts + nonce, "noncestr", nonce,
                    "timestamp", ts, "package", "Sign=WXPay");
            p.put("sign", MallServer.md5(p.toJSONString() + MallServer.SIGN_KEY));
            return J("code", 200, "msg", "ok", "jsApiParameters", p);
        });
        userRoute("userfr.php", "order_list", (r, u) -> MallServer.paged(r, orders(u), ORDER_PAGE, "orderlist", "pager", "userfr.php?act=order_list",
                x -> J("order_id", x.getString("order_id"), "order_sn", x.getString("order_sn"), "order_status", STATUS.get(x.getString("status")),
                        "order_amount", amount(r, x), "order_time", x.getString("time"), "pay_name", x.getString("pay_name"))));
        userRoute("userfr.php", "affirm_received", (r, u) -> change(u, r.p("order_sn"), "shipped", "received", "确认收货成功", "该订单当前状态不能确认收货"));
        userRoute("userfr.php", "cancel_order", (r, u) -> {
            JSONObject o = order(u, r.p("order_sn")), c = o == null ? null : find("coupons", "id", o.getString("bonus_id"));
            JSONObject out = change(u, r.p("order_sn"), "unpaid", "cancelled", "订单已取消", "只有未付款的订单可以取消");
            if (out.getIntValue("error") == 0 && c != null) c.put("used", false);
            return out;
        });
    }

    /** The user's cart lines; flow_type "6" (buy now) is only the line added last. */
    static List<JSONObject> lines(JSONObject u, String flowType) {
        List<JSONObject> l = all("cart", "user_id", u.getString("user_id"));
        return "6".equals(flowType) && !l.isEmpty() ? l.subList(l.size() - 1, l.size()) : l;
    }

    private static JSONObject line(JSONObject u, String recId) {
        JSONObject l = find("cart", "rec_id", recId);
        return l != null && l.getIntValue("user_id") == u.getIntValue("user_id") ? l : null;
    }

    /** add_to_cart2: goods_id, number, spec[] (price-affecting ids), goods_attr2[name] (the other attributes). */
    private static Object add(MallServer.Req r, JSONObject u) {
        JSONObject g = find("goods", "id", r.p("goods_id"));
        if (g == null) return err(1, "商品不存在");
        int n = r.i("number", 0);
        if (n < 1 || n > 999) return err(1, "商品数量须在1到999之间");
        JSONObject v = GoodsApi.chosen(g, r.list("spec"));
        if (!GoodsApi.values(g).isEmpty() && v == null) return err(1, "请选择" + g.getJSONObject("spec").getString("name"));
        Map<String, String> attrs = r.map("goods_attr2");
        List<String> parts = new ArrayList<>();
        if (v != null) parts.add(g.getJSONObject("spec").getString("name") + "：" + v.getString("label"));
        for (Object o : g.getJSONArray("attrs")) {
            String name = ((JSONObject) o).getString("name");
            if (attrs.getOrDefault(name, "").trim().isEmpty()) return err(1, "请填写所有信息");
            parts.add(name + "：" + attrs.get(name).trim());
        }
        String attr = String.join("；", parts);
        double price = g.getDoubleValue("price") + (v == null ? 0 : v.getDoubleValue("price"));
        JSONObject l = null;
        for (JSONObject x : lines(u, "0")) if (x.getString("goods_id").equals(g.getString("id")) && x.getString("attr").equals(attr)) l = x;
        if (l == null) {
            l = J("rec_id", MallServer.nextId("cart", "rec_id"), "user_id", u.getIntValue("user_id"), "goods_id", g.getString("id"),
                    "name", g.getString("name"), "thumb", g.getString("img"), "attr", attr, "price", price, "number", 0,
                    "flow_type", r.p("flow_type"));
        } else {
            arr("cart").remove(l);
        }
        l.put("number", l.getIntValue("number") + n);
        arr("cart").add(l);
        JSONObject out = ok("已加入购物车");
        out.put("content", J("rec_id", l.getString("rec_id")));
        return out;
    }

    static List<JSONObject> orders(JSONObject u) {
        return MoneyApi.newestFirst("orders", u);
    }

    static JSONObject order(JSONObject u, String sn) {
        JSONObject o = find("orders", "order_sn", sn);
        return o != null && o.getIntValue("user_id") == u.getIntValue("user_id") ? o : null;
    }

    static String amount(MallServer.Req r, JSONObject o) {
        return o.getIntValue("points") > 0 ? o.getIntValue("points") + "积分" : r.money(o.getDoubleValue("amount"));
    }

    private static JSONObject change(JSONObject u, String sn, String from, String to, String done, String refused) {
        JSONObject o = order(u, sn);
        if (o == null) return err(1, "订单不存在");
        if (!o.getString("status").equals(from)) return err(1, refused);
        o.put("status", to);
        return ok(done);
    }

    /** Keeps a new order of the user and returns it. */
    static JSONObject newOrder(JSONObject u, String status, double amount, double discount, String payName, JSONObject... goods) {
        JSONArray g = new JSONArray();
        Collections.addAll(g, goods);
        int id = MallServer.nextId("orders", "order_id");
        JSONObject o = J("order_id", id, "order_sn", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%02d", id % 100),
                "user_id", u.getIntValue("user_id"), "status", status, "amount", amount, "discount", discount, "points", 0,
                "time", MallServer.now(), "pay_name", payName, "goods", g);
        arr("orders").add(o);
        return o;
    }
}
