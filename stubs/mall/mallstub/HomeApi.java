/* STAND-IN mall server (stubs/mall): the home tab's calls: version, customer-service type, activity popup, the
 * indexfr3.php feed with paging, usage stats and the notification-prompt logs. */
package mallstub;

import static mallstub.MallServer.J;
import static mallstub.MallServer.arr;
import static mallstub.MallServer.db;
import static mallstub.MallServer.needLogin;
import static mallstub.MallServer.route;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

final class HomeApi {
    static final int MORE_GAMES_PAGE = 6;

    static void register() {
        route("kake_info.php", "app1_update_info", r -> r.p("app_name").isEmpty()
                ? J("code", 1005, "message", "参数错误") : J("code", 0, "android_message", db.getJSONObject("version")));
        route("kake_info.php", "kefu", r -> J("error", 0, "kefu_type", db.getString("kefu_type")));
        route("popup_activity.php", "is_popup_activity", HomeApi::popup);
        route("popup_activity.php", "popup_user_log", r -> logged("popup_log", r, "popup_id", "click_type"));
        route("indexfr3.php", "*", HomeApi::feed);
        route("user_statistics.php", "user_request", r -> logged("stats", r, "unit_type", "unit_system", "start_time", "end_time"));
        route("notice_user.php", "is_popup", r -> {
            JSONObject u = r.user();
            if (u == null) return needLogin();
            boolean answered = false;
            for (Object o : events("notice_log")) {
                JSONObject l = (JSONObject) o;
                answered |= l.getIntValue("user_id") == u.getIntValue("user_id") && l.getString("page_id").equals(r.p("page_id"));
            }
            return J("error", 1, "is_popup", answered ? "0" : "1");
        });
        route("notice_user.php", "insert_notice_log", r -> logged("notice_log", r, "page_id", "click_status", "setting_status"));
    }

    private static JSONArray events(String name) {
        if (!db.containsKey(name)) db.put(name, new JSONArray());
        return arr(name);
    }

    /** Keeps a reported event (with the user, when the token names one) and answers error 0. */
    private static JSONObject logged(String name, MallServer.Req r, String... keys) {
        JSONObject u = r.user(), e = J("user_id", u == null ? 0 : u.getIntValue("user_id"), "time", MallServer.now());
        for (String k : keys) e.put(k, r.p(k));
        events(name).add(e);
        return J("error", 0, "message", "ok");
    }

    /** The popup, shown until the logged-in user has clicked or closed it (guests see it every time). */
    private static JSONObject popup(MallServer.Req r) {
        JSONObject p = db.getJSONObject("popup"), u = r.user();
        boolean seen = false;
        if (u != null) for (Object o : events("popup_log")) {
            JSONObject l = (JSONObject) o;
            seen |= l.getIntValue("user_id") == u.getIntValue("user_id") && l.getString("popup_id").equals(p.getString("pop_id"));
        }
        if (!p.getBooleanValue("enabled") || seen) return J("error", 0, "message", "暂无活动");
        JSONObject info = (JSONObject) p.clone();
        info.remove("enabled");
        return J("error", 2000, "popup_activity_info", info);
    }

    /** Page 1: every block; later pages (act=more_games_page) only more_games and news_enable_tag. */
    private static JSONObject feed(MallServer.Req r) {
        JSONObject home = db.getJSONObject("home");
        int page = r.page();
        JSONArray goods = arr("goods"), more = new JSONArray();
        for (Object o : MallServer.slice(goods, page, MORE_GAMES_PAGE)) {
            JSONObject g = (JSONObject) o;
            more.add(J("picname", MallServer.pic + g.getString("img"), "title", g.getString("name"), "url_tag", "2",
                    "localtion_url", "", "info_id", g.getString("id")));
        }
        if (page > 1 || r.p("act").equals("more_games_page"))
            return J("more_games", more, "news_enable_tag", home.getString("news_enable_tag"));
        JSONObject out = (JSONObject) home.clone();
        JSONArray news = new JSONArray();
        for (Object o : arr("articles")) news.add(J("news_title", ((JSONObject) o).getString("title")));
        out.put("news_content", news);
        out.put("news_cat_url", MallServer.base + "article.php?act=news");
        long now = System.currentTimeMillis() / 1000;
        JSONObject promo = (JSONObject) home.getJSONObject("promition").clone();
        promo.remove("seconds_left");
        promo.put("now_strtotime", now);
        out.put("promition", promo.getLongValue("end_strtotime") > now ? promo : new JSONArray());
        out.put("more_games", more);
        out.put("error", 0);
        return out;
    }
}
