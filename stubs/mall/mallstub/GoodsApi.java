/* STAND-IN mall server (stubs/mall): goods: category lists, goods detail (goodsfr.php, in the shape of its points
 * twin exchange.php?act=view), the points goods list and the points exchange. */
package mallstub;

import static mallstub.MallServer.J;
import static mallstub.MallServer.all;
import static mallstub.MallServer.err;
import static mallstub.MallServer.find;
import static mallstub.MallServer.needLogin;
import static mallstub.MallServer.route;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

final class GoodsApi {
    static final int PAGE = 6;

    static void register() {
        route("category.php", "*", r -> {
            JSONObject c = find("categories", "id", r.p("id"));
            if (c == null) return err(1, "分类不存在");
            JSONObject out = MallServer.paged(r, all("goods", "cat_id", c.getString("id")), PAGE, "goods_list", "pager",
                    "category.php?id=" + c.getString("id"), g -> SearchApi.row(r, g));
            out.getJSONObject("content").put("cat_name", c.getString("name"));
            return out;
        });
        route("goodsfr.php", "view", r -> {
            JSONObject g = find("goods", "id", r.p("id"));
            if (g == null) return err(1, "商品不存在");
            JSONArray props = new JSONArray();
            for (JSONObject v : values(g)) props.add(cell(g, v, "+" + r.fmt(v.getDoubleValue("price"))).fluentPut("price", r.money(v.getDoubleValue("price"))));
            JSONObject info = J("goods_id", g.getString("id"), "goods_name", g.getString("name"), "goods_brief", g.getString("brief"),
                    "goods_img", g.getString("img"), "shop_price", r.money(g.getDoubleValue("price")),
                    "formated_shop_price", r.fmt(g.getDoubleValue("price")), "str_annotation_list", g.getString("annotation"));
            return J("error", 0, "content", J("goods_info", info, "properties", props, "properties_arr_no_calculation", g.getJSONArray("attrs")));
        });
        route("exchange.php", "view", r -> {
            JSONObject g = find("score_goods", "id", r.p("id"));
            if (g == null) return err(1, "商品不存在");
            JSONArray props = new JSONArray();
            for (JSONObject v : values(g)) props.add(cell(g, v, g.getString("points") + "积分"));
            props.addAll(g.getJSONArray("attrs"));
            return J("error", 0, "content", J("goods_info", J("goods_id", g.getString("id"), "goods_name", g.getString("name"),
                    "goods_brief", g.getString("brief"), "goods_img", g.getString("img"), "exchange_integral", g.getString("points")),
                    "properties", props));
        });
        route("exchange.php", "*", r -> MallServer.paged(r, all("score_goods", null, null), PAGE, "goods_list", "pager", "exchange.php?cat_id=0",
                g -> J("goods_id", g.getString("id"), "goods_name", g.getString("name"), "goods_img", g.getString("img"),
                        "goods_brief", g.getString("brief"), "exchange_integral", g.getString("points"))));
        route("exchange.php", "buy", GoodsApi::exchange);
    }

    /** The price-affecting spec values of a goods (none when it has no spec). */
    static List<JSONObject> values(JSONObject g) {
        List<JSONObject> l = new ArrayList<>();
        if (g.containsKey("spec")) for (Object o : g.getJSONObject("spec").getJSONArray("values")) l.add((JSONObject) o);
        return l;
    }

    /** One selectable spec cell, in the flat form the detail screens read. */
    private static JSONObject cell(JSONObject g, JSONObject v, String formatPrice) {
        return J("attr_type", "1", "name", g.getJSONObject("spec").getString("name"), "label", v.getString("label"),
                "id", v.getString("id"), "format_price", formatPrice);
    }

    /** The chosen spec value among the ids sent, or null. */
    static JSONObject chosen(JSONObject g, List<String> ids) {
        for (JSONObject v : values(g)) if (ids.contains(v.getString("id"))) return v;
        return null;
    }

    /** Exchanges points goods: the points are taken and the exchange is kept as an order. */
    private static JSONObject exchange(MallServer.Req r) {
        JSONObject u = r.user(), g = find("score_goods", "id", r.p("goods_id"));
        if (u == null) return needLogin();
        if (g == null) return err(1, "商品不存在");
        int n = r.i("number", 0);
        if (n < 1) return err(1, "兑换数量有误");
        JSONObject v = chosen(g, r.list("spec"));
        if (!values(g).isEmpty() && v == null) return err(1, "请选择" + g.getJSONObject("spec").getString("name"));
        List<String> texts = r.list("spec1");
        for (Object o : g.getJSONArray("attrs")) {
            String name = ((JSONObject) o).getString("name") + "：";
            if (texts.stream().noneMatch(t -> t.startsWith(name) && t.length() > name.length())) return err(1, "请填写所有信息");
        }
        int cost = g.getIntValue("points") * n, have = u.getIntValue("pay_points");
        if (cost > have) return err(1, "积分不足，兑换需要" + cost + "积分，当前" + have + "积分");
        u.put("pay_points", have - cost);
        String attr = (v == null ? "" : g.getJSONObject("spec").getString("name") + "：" + v.getString("label") + "；") + String.join("；", texts);
        JSONObject order = CartApi.newOrder(u, "exchanged", 0, 0, "积分兑换",
                J("name", g.getString("name"), "attr", attr, "number", n, "price", 0));
        order.put("points", cost);
        MoneyApi.detail(u, "points", -cost, "积分兑换 " + order.getString("order_sn"));
        JSONObject out = MallServer.ok("兑换成功");
        out.put("content", J("order_sn", order.getString("order_sn"), "pay_points", u.getIntValue("pay_points")));
        return out;
    }
}
