/* STAND-IN mall server (stubs/mall): search: hot words and keyword tags, and the paged search over the goods. */
package mallstub;

import static mallstub.MallServer.J;
import static mallstub.MallServer.arr;
import static mallstub.MallServer.db;
import static mallstub.MallServer.route;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

final class SearchApi {
    static final int PAGE = 6;

    static void register() {
        route("keywords_tag.php", "*", r -> J("error", 0, "content", db.getJSONObject("keywords")));
        route("searchfr.php", "*", r -> {
            String kw = r.p("keywords").toLowerCase();
            List<JSONObject> hits = new ArrayList<>();
            for (Object o : arr("goods")) {
                JSONObject g = (JSONObject) o;
                if ((g.getString("name") + " " + g.getString("brief")).toLowerCase().contains(kw)) hits.add(g);
            }
            return MallServer.paged(r, hits, PAGE, "search_goods", "pager", "searchfr.php?keywords=" + MallServer.enc(kw), g -> row(r, g));
        });
    }

    /** A goods row of a list (search, category): image path relative to url_pic, price in the asked currency. */
    static JSONObject row(MallServer.Req r, JSONObject g) {
        return J("goods_id", g.getString("id"), "goods_name", g.getString("name"), "goods_img", g.getString("img"),
                "goods_brief", g.getString("brief"), "shop_price", r.money(g.getDoubleValue("price")));
    }
}
