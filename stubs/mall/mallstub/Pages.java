/* STAND-IN mall server (stubs/mall): the plain HTML pages the app's web views open, built from the state, and the
 * placeholder images (one solid colour each). Pay buttons call the page bridge js_call_java that the app adds; no page
 * marks anything paid. */
package mallstub;

import static mallstub.MallServer.arr;
import static mallstub.MallServer.base;
import static mallstub.MallServer.find;
import static mallstub.MallServer.route;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import javax.imageio.ImageIO;

final class Pages {
    interface UserPage { String on(MallServer.Req r, JSONObject user) throws Exception; }

    /** A page for a logged-in user: the token comes in the query (links) or the POST body (the web views). */
    static void userPage(String file, String act, UserPage p) {
        route(file, act, r -> {
            JSONObject u = r.user();
            return u == null ? page("请先登录", "<p>登录后可查看此页面。</p>") : p.on(r, u);
        });
    }

    static void register() {
        route("article.php", "*", r -> {
            JSONObject a = find("articles", "id", r.p("id"));
            if (a != null) return page(a.getString("title"), "<p>" + esc(a.getString("content")) + "</p>");
            StringBuilder b = new StringBuilder("<ul>");
            for (Object o : arr("articles")) {
                JSONObject x = (JSONObject) o;
                b.append("<li><a href=\"").append(base).append("article.php?id=").append(x.getString("id")).append("\">").append(esc(x.getString("title"))).append("</a></li>");
            }
            return page("站内资讯", b + "</ul>");
        });
        route("user_privacy_agreement.php", "*", r -> {
            StringBuilder b = new StringBuilder();
            for (Object o : arr("privacy")) b.append("<p>").append(esc((String) o)).append("</p>");
            return page("用户隐私协议", b.toString());
        });
        route("goodsfr.php", "view_img", r -> {
            JSONObject g = goods(r.p("id"));
            if (g == null) return page("商品详情", "<p>商品不存在</p>");
            return page(g.getString("name"), "<img src=\"" + MallServer.pic + g.getString("img") + "\" width=\"100%\"><p>" + esc(g.getString("brief")) + "</p>");
        });
        route("comment.php", "*", r -> {
            JSONObject g = goods(r.p("id"));
            StringBuilder b = new StringBuilder();
            JSONArray cs = g == null || g.getJSONArray("comments") == null ? new JSONArray() : g.getJSONArray("comments");
            for (Object o : cs) {
                JSONObject c = (JSONObject) o;
                b.append("<p><b>").append(esc(c.getString("user"))).append("</b> ").append(c.getString("time")).append("<br>").append(esc(c.getString("content"))).append("</p>");
            }
            return page("商品评价", cs.isEmpty() ? "<p>暂无评价</p>" : b.toString());
        });
        userPage("flowfr.php", "checkout", Pages::checkout);
        userPage("flowfr.php", "done", Pages::done);
        userPage("userfr.php", "order_detail", (r, u) -> {
            JSONObject o = CartApi.order(u, r.p("order_sn"));
            return o == null ? page("订单详情", "<p>订单不存在</p>") : page("订单详情", order(r, o));
        });
        userPage("userfr.php", "order_list_app1", (r, u) -> {
            StringBuilder b = new StringBuilder();
            for (JSONObject o : CartApi.orders(u)) {
                String sn = o.getString("order_sn");
                b.append("<p><a href=\"").append(link("userfr.php?act=order_detail&order_sn=" + sn, r)).append("\">订单号：").append(sn).append("</a><br>")
                        .append(CartApi.STATUS.get(o.getString("status"))).append(" · ").append(CartApi.amount(r, o)).append(" · ").append(o.getString("time"))
                        .append(o.getString("status").equals("unpaid") ? "<br>" + payButton(sn) : "").append("</p>");
            }
            return page("我的订单", b.length() == 0 ? "<p>暂无订单</p>" : b.toString());
        });
        userPage("userfr.php", "growth_fund", Pages::growthFund);
        userPage("pay_result_wait.php", "*", (r, u) -> {
            String sn = r.p("order_sn");
            JSONObject o = CartApi.order(u, sn), rc = MoneyApi.recharge(u, "sn", sn);
            String state = o != null ? CartApi.STATUS.get(o.getString("status")) : rc != null ? (rc.getBooleanValue("paid") ? "已付款" : "未付款") : null;
            if (state == null) return page("支付结果", "<p>订单不存在</p>");
            return page("支付结果", "<p>订单号：" + sn + "</p><p>订单状态：" + state + "</p>"
                    + (state.equals("未付款") ? "<p>尚未收到支付结果，可稍后刷新或重新支付。</p>" + payButton(sn) : ""));
        });
        userPage("account.php", "pay", (r, u) -> {
            JSONObject c = MoneyApi.recharge(u, "id", r.p("id"));
            if (c == null) return page("充值付款", "<p>充值单不存在</p>");
            double a = c.getDoubleValue("amount"), fee = c.getDoubleValue("fee");
            String st = c.getBooleanValue("paid") ? "已付款" : MoneyApi.payable(c) ? "未付款" : "已超时，无法支付";
            return page("充值付款", "<p>充值单号：" + c.getString("sn") + "</p><p>充值金额：" + r.fmt(a) + "</p><p>手续费：" + r.fmt(fee)
                    + "</p><p>应付：" + r.fmt(a + fee) + "</p><p>支付方式：" + esc(c.getString("payment")) + "</p><p>状态：" + st + "</p>"
                    + (st.equals("未付款") ? payButton(c.getString("sn")) : ""));
        });
    }

    private static JSONObject goods(String id) {
        JSONObject g = find("goods", "id", id);
        return g != null ? g : find("score_goods", "id", id);
    }

    /** A same-page link that carries the token and currency, since the web views keep no session. */
    private static String link(String path, MallServer.Req r) {
        return base + path + "&app_user_token=" + r.p("app_user_token") + "&currency=" + MallServer.enc(r.p("currency"));
    }

    private static String hidden(MallServer.Req r, String... kv) {
        StringBuilder b = new StringBuilder();
        b.append(input("app_user_token", r.p("app_user_token"))).append(input("currency", r.p("currency")));
        for (int i = 0; i < kv.length; i += 2) b.append(input(kv[i], kv[i + 1]));
        return b.toString();
    }

    private static String input(String name, String value) {
        return "<input type=\"hidden\" name=\"" + name + "\" value=\"" + esc(value) + "\">";
    }

    private static String payButton(String sn) {
        return "<button onclick=\"pay('" + sn + "')\">微信支付</button>";
    }

    private static String checkout(MallServer.Req r, JSONObject u) {
        List<JSONObject> lines = CartApi.lines(u, r.p("flow_type"));
        if (lines.isEmpty()) return page("确认订单", "<p>购物车中没有商品</p>");
        StringBuilder b = new StringBuilder("<table>");
        List<String> recs = new ArrayList<>();
        double total = 0;
        for (JSONObject l : lines) {
            total += l.getDoubleValue("price") * l.getIntValue("number");
            recs.add(l.getString("rec_id"));
            b.append("<tr><td>").append(esc(l.getString("name"))).append("<br><small>").append(esc(l.getString("attr"))).append("</small></td><td>×")
                    .append(l.getString("number")).append("</td><td>").append(r.fmt(l.getDoubleValue("price"))).append("</td></tr>");
        }
        b.append("</table><p>商品总额：").append(r.fmt(total)).append("</p><form method=\"post\" action=\"").append(base).append("flowfr.php?step=done\">")
                .append(hidden(r, "flow_type", r.p("flow_type"), "recs", String.join(",", recs))).append("<p>红包：<select name=\"bonus_id\"><option value=\"\">不使用</option>");
        for (JSONObject c : MoneyApi.usable(u, total))
            b.append("<option value=\"").append(c.getString("id")).append("\">").append(esc(c.getString("type_name"))).append(" -").append(r.fmt(c.getDoubleValue("money"))).append("</option>");
        b.append("</select></p><p>支付方式：<select name=\"pay_id\">");
        for (Object o : arr("payments")) {
            JSONObject p = (JSONObject) o;
            b.append("<option value=\"").append(p.getString("pay_id")).append("\">").append(esc(p.getString("pay_name"))).append("</option>");
        }
        return page("确认订单", b + "</select></p><button type=\"submit\">提交订单</button></form>");
    }

    /** Turns the checked-out cart lines into an unpaid order (with the chosen coupon) and shows it. */
    private static String done(MallServer.Req r, JSONObject u) {
        List<JSONObject> lines = new ArrayList<>();
        for (String id : r.p("recs").split(",")) {
            JSONObject l = find("cart", "rec_id", id);
            if (l != null && l.getIntValue("user_id") == u.getIntValue("user_id")) lines.add(l);
        }
        if (lines.isEmpty()) return page("提交订单", "<p>订单已提交或购物车为空</p>");
        double total = 0;
        JSONObject[] goods = new JSONObject[lines.size()];
        for (int i = 0; i < goods.length; i++) {
            JSONObject l = lines.get(i);
            total += l.getDoubleValue("price") * l.getIntValue("number");
            goods[i] = MallServer.J("name", l.getString("name"), "attr", l.getString("attr"), "number", l.getIntValue("number"), "price", l.getDoubleValue("price"));
        }
        JSONObject coupon = null, pay = find("payments", "pay_id", r.p("pay_id"));
        for (JSONObject c : MoneyApi.usable(u, total)) if (c.getString("id").equals(r.p("bonus_id"))) coupon = c;
        double discount = coupon == null ? 0 : Math.min(total, coupon.getDoubleValue("money"));
        JSONObject o = CartApi.newOrder(u, "unpaid", total - discount, discount, pay == null ? "微信支付" : pay.getString("pay_name"), goods);
        if (coupon != null) {
            coupon.put("used", true);
            o.put("bonus_id", coupon.getString("id"));
        }
        arr("cart").removeAll(lines);
        return page("订单提交成功", order(r, o));
    }

    private static String order(MallServer.Req r, JSONObject o) {
        StringBuilder b = new StringBuilder("<p>订单号：" + o.getString("order_sn") + "</p><p>订单状态：" + CartApi.STATUS.get(o.getString("status"))
                + "</p><p>下单时间：" + o.getString("time") + "</p><p>支付方式：" + esc(o.getString("pay_name")) + "</p><table>");
        for (Object x : o.getJSONArray("goods")) {
            JSONObject g = (JSONObject) x;
            b.append("<tr><td>").append(esc(g.getString("name"))).append("<br><small>").append(esc(g.getString("attr"))).append("</small></td><td>×")
                    .append(g.getString("number")).append("</td></tr>");
        }
        b.append("</table>");
        if (o.getDoubleValue("discount") > 0) b.append("<p>红包抵扣：-").append(r.fmt(o.getDoubleValue("discount"))).append("</p>");
        b.append("<p>订单金额：").append(o.getIntValue("points") > 0 ? CartApi.amount(r, o) : r.fmt(o.getDoubleValue("amount"))).append("</p>");
        return b + (o.getString("status").equals("unpaid") ? payButton(o.getString("order_sn")) : "");
    }

    /** The monthly growth fund of the user's rank: shown, and claimed once a month into the balance. */
    private static String growthFund(MallServer.Req r, JSONObject u) {
        JSONObject rank = null;
        for (Object o : arr("ranks")) if (((JSONObject) o).getIntValue("min") <= u.getIntValue("rank_points")) rank = (JSONObject) o;
        double fund = rank.getDoubleValue("fund");
        String month = MallServer.now().substring(0, 7), note = "";
        if (r.p("claim").equals("1") && fund > 0 && !month.equals(u.getString("fund_month"))) {
            u.put("fund_month", month);
            u.put("user_money", u.getDoubleValue("user_money") + fund);
            MoneyApi.detail(u, "money", fund, "成长基金 " + month);
            note = "<p>领取成功，已计入余额。</p>";
        }
        String body = "<p>会员等级：" + rank.getString("name") + "</p><p>每月成长基金：" + r.fmt(fund) + "</p>" + note;
        if (fund <= 0) return page("成长基金", body + "<p>升级到白银会员即可每月领取成长基金。</p>");
        if (month.equals(u.getString("fund_month"))) return page("成长基金", body + "<p>本月已领取，下月初再来。</p>");
        return page("成长基金", body + "<a href=\"" + link("userfr.php?act=growth_fund&claim=1", r) + "\">领取本月成长基金</a>");
    }

    static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>" + esc(title)
                + "</title><script>function pay(sn){if(window.js_call_java){js_call_java.call_app_wx_to_pay(sn);}else{alert('请在应用内支付');}}</script>"
                + "</head><body><h3>" + esc(title) + "</h3>" + body + "</body></html>";
    }

    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** A 120x120 placeholder of one colour (picked from the path), in the format its name asks for. */
    static byte[] image(String path) throws IOException {
        String ext = path.substring(path.lastIndexOf('.') + 1).toLowerCase();
        BufferedImage img = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((path.hashCode() & 0xffff) / 65536f, 0.45f, 0.85f);
        for (int y = 0; y < 120; y++) for (int x = 0; x < 120; x++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, ext.equals("jpeg") ? "jpg" : ext, out);
        return out.toByteArray();
    }
}
