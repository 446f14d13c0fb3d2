/* STAND-IN mall server (stubs/mall): users: login and tokens, e-mail registration, WeChat login and binding, password
 * reset by e-mail code, password and pay-password changes, the personal centre, the currency list, and the signed phone
 * registration calls under address_base (wap/user/*.htm). */
package mallstub;

import static mallstub.MallServer.J;
import static mallstub.MallServer.arr;
import static mallstub.MallServer.checkCode;
import static mallstub.MallServer.codes;
import static mallstub.MallServer.err;
import static mallstub.MallServer.find;
import static mallstub.MallServer.ok;
import static mallstub.MallServer.route;
import static mallstub.MallServer.sendCode;
import static mallstub.MallServer.userRoute;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

final class UserApi {
    static final String EMAIL = "[^@\\s]+@[^@\\s]+\\.[^@\\s]+";
    /** New login passwords: 6-12 characters, letters and digits, both present (the app's own rule, isPassWord). */
    static final String PASSWORD = "(?=.*[0-9])(?=.*[A-Za-z])[0-9A-Za-z]{6,12}";

    static void register() {
        route("userfr.php", "do_login", UserApi::login);
        route("wxbd.php", "wx_login", r -> {
            JSONObject u = r.p("openid").isEmpty() ? null : find("users", "openid", r.p("openid"));
            return u == null ? err(1002, "该微信尚未绑定账号") : loggedIn(u, MallServer.newToken(u));
        });
        route("wxbd.php", "bind", r -> {
            JSONObject u = withPassword(r.p("username"), r.p("password"));
            if (u == null) return err(1002, "用户名或密码错误");
            u.put("openid", r.p("openid"));
            u.put("unionid", r.p("unionid"));
            return ok("绑定成功");
        });
        route("userfr.php", "act_register2", r -> {
            String email = r.p("email"), pw = r.p("password");
            if (!email.matches(EMAIL)) return err(1001, "请输入正确的邮箱");
            if (byName(email) != null) return err(1002, "该邮箱已被注册");
            if (!pw.matches(PASSWORD)) return err(1003, "请输入6-12位同时包含数字与字母组合");
            arr("users").add(J("user_id", MallServer.nextId("users", "user_id"), "user_name", email, "email", email, "mobile", "",
                    "password", pw, "pay_password", "", "pay_points", 0, "user_money", 0, "rank_points", 0, "openid", "", "kake_user_name", email));
            return ok("注册成功");
        });
        route("userfr.php", "get_v_code", r -> {
            String email = r.p("email");
            JSONObject u = find("users", "email", email);
            if (!email.matches(EMAIL)) return err(1006, "请输入正确的邮箱");
            if (u == null) return err(1007, "该邮箱尚未注册");
            sendCode(email, "e-mail (reset password)");
            JSONObject out = ok("验证码已发送至邮箱 " + email);
            out.put("content", u.getString("user_id"));
            return out;
        });
        route("userfr.php", "reset_password2", r -> {
            String code = r.p("code"), pw = r.p("new_password");
            JSONObject u = null;
            if (!r.p("user_id").isEmpty()) {
                u = find("users", "user_id", r.p("user_id"));
                if (u == null) return err(2002, "用户不存在");
            } else {
                for (Map.Entry<String, String[]> e : codes.entrySet()) if (e.getValue()[0].equals(code)) u = find("users", "email", e.getKey());
                if (u == null) return err(2003, "验证码错误");
            }
            int c = checkCode(u.getString("email"), code);
            if (c == 1) return err(2003, "验证码错误");
            if (c == 2) return err(2005, "验证码已过期，请重新获取");
            if (!pw.matches(PASSWORD)) return err(2004, "请输入6-12位同时包含数字与字母组合");
            if (pw.equals(u.getString("password"))) return err(2006, "新密码不能与原密码相同");
            u.put("password", pw);
            codes.remove(u.getString("email"));
            return ok("密码重置成功，请使用新密码登录");
        });
        userRoute("userfr.php", "act_edit_password", (r, u) -> {
            String pw = r.p("new_password");
            if (!u.getString("password").equals(r.p("old_password"))) return err(1, "原密码错误");
            if (pw.length() < 6) return err(1, "新密码长度不能少于6位");
            if (!pw.equals(r.p("comfirm_password"))) return err(1, "两次输入的新密码不一致");
            u.put("password", pw);
            return ok("密码修改成功");
        });
        userRoute("userfr.php", "get_code", (r, u) -> {
            sendCode(u.getString("email"), "e-mail (pay password)");
            return ok("验证码已发送至邮箱 " + u.getString("email"));
        });
        userRoute("userfr.php", "edit_pay_password", (r, u) -> {
            String pw = r.p("new_pay_password");
            int c = checkCode(u.getString("email"), r.p("pay_code"));
            if (c != 0) return err(1, c == 1 ? "验证码错误" : "验证码已过期，请重新获取");
            if (!pw.matches("\\d{6}")) return err(1, "支付密码须为6位数字");
            if (!pw.equals(r.p("comfirm_pay_password"))) return err(1, "两次输入的支付密码不一致");
            u.put("pay_password", pw);
            codes.remove(u.getString("email"));
            return ok("支付密码修改成功");
        });
        userRoute("userfr.php", "user_center", (r, u) -> {
            JSONObject rank = rank(u, 0), next = rank(u, 1);
            JSONObject out = ok("");
            out.putAll(J("user_name", u.getString("user_name"), "kake_user_name", u.getString("kake_user_name"),
                    "rank_name", rank.getString("name"), "user_rank_img_new", rank.getString("img"),
                    "rank_pointint", u.getString("rank_points"), "next_rank_pointint", next.getString("min"), "next_rank_name", next.getString("name"),
                    "pay_points", u.getString("pay_points"), "user_money", r.money(u.getDoubleValue("user_money")),
                    "bonus_count", MoneyApi.usable(u, Double.MAX_VALUE).size()));
            return out;
        });
        route("kake_fr.php", "currency", r -> {
            JSONArray list = new JSONArray();
            for (Object o : arr("currencies")) list.add(J("code", ((JSONObject) o).getString("code"), "name", ((JSONObject) o).getString("name")));
            return J("error", 0, "content", list);
        });
        // address_base (phone registration): each call carries a sign; a wrong one is refused in the call's own refusal form
        signed("validateCellphone.htm", "true", r -> byName(r.p("cellphone")) != null ? J("result", "true", "msg", "该手机号已注册") : J("result", "false"));
        signed("validataAccount.htm", "true", r -> byName(r.p("account")) != null ? J("result", "true", "msg", "该用户名已被使用") : J("result", "false"));
        signed("sendSMS.htm", "false", r -> {
            if (!r.p("receiver").matches("1\\d{10}")) return J("success", "false", "msg", "请输入正确的手机号码");
            sendCode(r.p("receiver"), "SMS");
            return J("success", "true", "msg", "验证码发送成功");
        });
        signed("isSMScode.htm", "false", r -> {
            int c = checkCode(r.p("receiver"), r.p("verifyCode"));
            return c == 0 ? J("result", "true", "msg", "验证码正确") : J("result", "false", "msg", c == 1 ? "验证码错误" : "验证码已过期，请重新获取");
        });
    }

    private static void signed(String file, String refusedResult, MallServer.Handler h) {
        route(file, "*", r -> r.sign().equals(r.p("sign")) ? h.on(r) : J("result", refusedResult, "success", "false", "msg", "签名错误"));
    }

    /** The user whose user name, e-mail or phone is this name. */
    static JSONObject byName(String name) {
        for (Object o : arr("users")) {
            JSONObject u = (JSONObject) o;
            if (!name.isEmpty() && (name.equals(u.getString("user_name")) || name.equalsIgnoreCase(u.getString("email")) || name.equals(u.getString("mobile")))) return u;
        }
        return null;
    }

    /** The user of a name (as byName) whose password is the one given, or null. */
    private static JSONObject withPassword(String name, String password) {
        JSONObject u = byName(name);
        return u != null && u.getString("password").equals(password) ? u : null;
    }

    /** Password login (username, pwd) or, with only a token, the app's login ping (notification state). */
    private static JSONObject login(MallServer.Req r) {
        if (r.p("username").isEmpty() && !r.p("app_user_token").isEmpty()) {
            JSONObject u = r.user();
            if (u == null) return MallServer.needLogin();
            u.put("notification_states", r.p("notification_states"));
            return loggedIn(u, r.p("app_user_token"));
        }
        JSONObject u = withPassword(r.p("username"), r.p("pwd"));
        if (u == null) return err(1002, "用户名或密码错误");
        u.put("notification_states", r.p("notification_states"));
        return loggedIn(u, MallServer.newToken(u));
    }

    private static JSONObject loggedIn(JSONObject u, String token) {
        JSONObject out = ok("登录成功");
        out.put("content", J("app_user_token", token, "user_name", u.getString("user_name")));
        return out;
    }

    /** The user's rank (step 0) or the next one (step 1; the top rank is its own next). */
    private static JSONObject rank(JSONObject u, int step) {
        JSONArray ranks = arr("ranks");
        int i = 0;
        while (i + 1 < ranks.size() && ranks.getJSONObject(i + 1).getIntValue("min") <= u.getIntValue("rank_points")) i++;
        return ranks.getJSONObject(Math.min(i + step, ranks.size() - 1));
    }
}
