/*
 * Backend stand-in: the accounts. Password and social (quick) login, the SMS security codes
 * (the stand-in plays the SMS gateway and logs every code it sends), registration, password
 * reset and change, phone binding and change, logout, the profile (nickname, avatar), the
 * privilege levels, the newbie and daily coin tasks, and the feedback box.
 *
 * Coins: reward(store, account, action) marks the tasks of that action done (newbie tasks once,
 * daily tasks once a day), adds their coins, recomputes the level and answers the reward fields
 * (level only when it went up, deblocking_privilege, increase_coin notice, upgrade_flag) that the
 * app's PointIncreaseDto shows. Actions: "login", "bind_phone", "report", "share", "question"
 * (tasks table of the seed); other endpoints of the stand-in call it for theirs.
 */
package standin.backend;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

final class AccountApi {

    /** A security code is good for ten minutes; one phone and type get at most one a minute. */
    private static final long CODE_VALID_MS = 10 * 60 * 1000L;
    private static final long CODE_INTERVAL_MS = 60 * 1000L;
    private static final Random RANDOM = new SecureRandom();

    private AccountApi() {
    }

    static void register(BackendStandIn b) {
        b.route("api/patient/patientcenter/login", AccountApi::login);
        b.route("api/patient/patientcenter/quickLogin", AccountApi::quickLogin);
        b.route("api/patient/patientcenter/sendSecurityCode", AccountApi::sendSecurityCode);
        b.route("api/patient/patientcenter/register", AccountApi::register);
        b.route("api/patient/patientcenter/resetPwd", AccountApi::resetPwd);
        b.route("api/patient/patientcenter/bindingPhone", AccountApi::bindingPhone);
        b.route("api/patient/patientcenter/changePwd", AccountApi::changePwd);
        b.route("api/patient/patientcenter/changePhone", AccountApi::changePhone);
        b.route("api/patient/patientcenter/logout", c -> {
            // 登出：令牌作废
            c.account().token = null;
            return new LinkedHashMap<String, Object>();
        });
        b.route("api/patient/patientcenter/updUserInfo", AccountApi::updUserInfo);
        b.route("api/patient/patientcenter/getMyPrivilege", AccountApi::myPrivilege);
        b.route("api/patient/patientcenter/getMyTask", AccountApi::myTask);
        b.route("api/common/commonutils/addFeedback", AccountApi::addFeedback);
    }

    /** 手机号+密码登录 (login_id is the phone number) */
    private static Object login(BackendStandIn.Call c) throws BackendStandIn.ApiError {
        String loginId = field(c, "login_id", "请输入手机号");
        String password = field(c, "password", "请输入密码");
        Store.Account a = c.store.byPhone(loginId.trim());
        if (a == null) {
            throw new BackendStandIn.ApiError("API_E00010", "该手机号尚未注册");
        }
        if (a.password == null) {
            throw new BackendStandIn.ApiError("API_E00011", "该账号尚未设置密码，请通过忘记密码设置");
        }
        if (!a.password.equals(password)) {
            throw new BackendStandIn.ApiError("API_E00012", "手机号或密码错误");
        }
        c.store.issueToken(a);
        return signedIn(c.store, a);
    }

    /** 第三方快速登录 (1 QQ, 2 WeChat, 3 Weibo): finds or creates the account of that id. */
    private static Object quickLogin(BackendStandIn.Call c) throws BackendStandIn.ApiError {
        String id = c.need("quick_loginid");
        String type = c.need("quick_logintype");
        if (!"1".equals(type) && !"2".equals(type) && !"3".equals(type)) {
            throw new BackendStandIn.ApiError("API_E00013", "不支持的登录方式");
        }
        Store.Account a = null;
        for (Store.Account x : c.store.accounts) {
            if (id.equals(x.quickLoginId) && type.equals(x.quickLoginType)) {
                a = x;
            }
        }
        if (a == null) {
            // 新账号：没有手机号，app 接着去绑定手机
            a = c.store.newAccount(null, null);
            a.quickLoginId = id;
            a.quickLoginType = type;
        }
        // The social profile fills only what the account does not have yet.
        if (a.name == null || a.name.isEmpty()) {
            a.name = c.get("name", "");
        }
        if (a.headPic == null || a.headPic.isEmpty()) {
            a.headPic = c.get("head_pic", "");
        }
        if (a.sex == null || a.sex.isEmpty()) {
            a.sex = c.get("sex", "");
        }
        c.store.issueToken(a);
        return signedIn(c.store, a);
    }

    /** The login answer: the account, and the reward of the day's first login. */
    private static Map<String, Object> signedIn(Store s, Store.Account a) {
        Map<String, Object> reward = reward(s, a, "login");
        Map<String, Object> data = StartApi.accountData(s, a);
        data.put("upgrade_flag", reward.get("upgrade_flag"));
        data.put("deblocking_privilege", reward.get("deblocking_privilege"));
        data.put("increase_coin", reward.get("increase_coin"));
        return data;
    }

    /** 发送验证码 (code_type 1 reset, 2 change phone, 3 register, 4 bind) */
    private static Object sendSecurityCode(BackendStandIn.Call c) throws BackendStandIn.ApiError {
        c.successMsg = "验证码已发送";
        String phone = field(c, "phone", "请输入手机号").trim();
        String type = c.need("code_type");
        checkPhone(phone);
        Store.Account owner = c.store.byPhone(phone);
        String purpose;
        switch (type) {
            case "1":
                purpose = "重置密码";
                if (owner == null) {
                    throw new BackendStandIn.ApiError("API_E00010", "该手机号尚未注册");
                }
                break;
            case "2":
                purpose = "更换手机号";
                if (owner != null) {
                    throw new BackendStandIn.ApiError("API_E00020", "该手机号已被其他账号使用");
                }
                break;
            case "3":
                purpose = "注册";
                if (owner != null) {
                    throw new BackendStandIn.ApiError("API_E00021", "该手机号已注册，请直接登录");
                }
                break;
            case "4":
                purpose = "绑定手机号";
                if (owner != null) {
                    throw new BackendStandIn.ApiError("API_E00020", "该手机号已被其他账号使用");
                }
                break;
            default:
                throw new BackendStandIn.ApiError("API_E00022", "验证码类型不正确");
        }
        long now = System.currentTimeMillis();
        Map<String, Object> row = codeRow(c.store, phone, type);
        if (row != null && now - (Long) row.get("sent_at") < CODE_INTERVAL_MS) {
            throw new BackendStandIn.ApiError("API_E00023", "验证码已发送，请一分钟后再试");
        }
        if (row == null) {
            row = new LinkedHashMap<>();
            row.put("phone", phone);
            row.put("code_type", type);
            c.store.table("security_codes").add(row);
        }
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        row.put("code", code);
        row.put("sent_at", now);
        // 短信网关：验证码写进日志，供人读取
        BackendStandIn.log("SMS to " + phone + " (" + purpose + "): 验证码 " + code + "，10分钟内有效");
        return new LinkedHashMap<String, Object>();
    }

    /** 注册 */
    private static Object register(BackendStandIn.Call c) throws BackendStandIn.ApiError {
        c.successMsg = "注册成功";
        String phone = field(c, "phone", "请输入手机号").trim();
        String code = field(c, "security_code", "请输入验证码");
        String password = field(c, "password", "请输入密码");
        checkPhone(phone);
        if (c.store.byPhone(phone) != null) {
            throw new BackendStandIn.ApiError("API_E00021", "该手机号已注册，请直接登录");
        }
        checkPassword(password, field(c, "confirm_password", "请再次输入密码"));
        useCode(c.store, phone, "3", code);
        Store.Account a = c.store.newAccount(phone, password);
        BackendStandIn.log("registered patient " + a.patientId + " " + phone);
        return new LinkedHashMap<String, Object>();
    }

    /** 忘记密码：凭验证码重设，已登录的令牌作废 */
    private static Object resetPwd(BackendStandIn.Call c) throws BackendStandIn.ApiError {
        c.successMsg = "密码重置成功";
        String phone = field(c, "phone", "请输入手机号").trim();
        String code = field(c, "security_code", "请输入验证码");
        String password = field(c, "upd_password", "请输入新密码");
        Store.Account a = c.store.byPhone(phone);
        if (a == null) {
            throw new BackendStandIn.ApiError("API_E00010", "该手机号尚未注册");
        }
        checkPassword(password, field(c, "confirm_password", "请再次输入新密码"));
        useCode(c.store, phone, "1", code);
        a.password = password;
        a.token = null;
        return new LinkedHashMap<String, Object>();
    }

    /** 修改密码 */
    private static Object changePwd(BackendStandIn.Call c) throws BackendStandIn.ApiError {
        c.successMsg = "密码修改成功";
        Store.Account a = c.account();
        String current = field(c, "current_password", "请输入当前密码");
        String password = field(c, "upd_password", "请输入新密码");
        if (a.password == null || !a.password.equals(current)) {
            throw new BackendStandIn.ApiError("API_E00030", "当前密码错误");
        }
        checkPassword(password, field(c, "confirm_password", "请再次输入新密码"));
        if (password.equals(current)) {
            throw new BackendStandIn.ApiError("API_E00031", "新密码不能与当前密码相同");
        }
        a.password = password;
        return new LinkedHashMap<String, Object>();
    }

    /** 更换手机号 */
    private static Object changePhone(BackendStandIn.Call c) throws BackendStandIn.ApiError {
        c.successMsg = "手机号更换成功";
        Store.Account a = c.account();
        String phone = field(c, "phone", "请输入手机号").trim();
        String code = field(c, "security_code", "请输入验证码");
        checkPhone(phone);
        if (phone.equals(a.phone)) {
            throw new BackendStandIn.ApiError("API_E00032", "新手机号与当前手机号相同");
        }
        if (c.store.byPhone(phone) != null) {
            throw new BackendStandIn.ApiError("API_E00020", "该手机号已被其他账号使用");
        }
        useCode(c.store, phone, "2", code);
        a.phone = phone;
        return new LinkedHashMap<String, Object>();
    }

    /** 绑定手机号 (social accounts): the newbie task's coins come with it. */
    private static Object bindingPhone(BackendStandIn.Call c) throws BackendStandIn.ApiError {
        c.successMsg = "手机号绑定成功";
        Store.Account a = c.account();
        String phone = field(c, "phone", "请输入手机号").trim();
        String code = field(c, "security_code", "请输入验证码");
        checkPhone(phone);
        if (a.phone != null && !a.phone.isEmpty()) {
            throw new BackendStandIn.ApiError("API_E00033", "您已绑定手机号，如需更换请在设置中修改");
        }
        if (c.store.byPhone(phone) != null) {
            throw new BackendStandIn.ApiError("API_E00020", "该手机号已被其他账号使用");
        }
        useCode(c.store, phone, "4", code);
        a.phone = phone;
        Map<String, Object> reward = reward(c.store, a, "bind_phone");
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("level", reward.get("level"));
        data.put("deblocking_privilege", reward.get("deblocking_privilege"));
        data.put("increase_coin", reward.get("increase_coin"));
        return data;
    }

    /** 修改用户信息：昵称，或头像 (multipart part head_pic: the image, then its thumbnail) */
    private static Object updUserInfo(BackendStandIn.Call c) throws BackendStandIn.ApiError {
        Store.Account a = c.account();
        String nickname = c.get("nickname");
        List<byte[]> pics = c.files.get("head_pic");
        if (nickname == null && (pics == null || pics.isEmpty())) {
            throw new BackendStandIn.ApiError("API_E00001", "nickname不能为空");
        }
        if (nickname != null) {
            nickname = nickname.trim();
            if (nickname.isEmpty()) {
                throw new BackendStandIn.ApiError("API_E00034", "昵称不能为空");
            }
            if (nickname.length() > 20) {
                throw new BackendStandIn.ApiError("API_E00035", "昵称不能超过20个字");
            }
            a.name = nickname;
        }
        if (pics != null && !pics.isEmpty()) {
            a.headPic = c.store.putFile(pics.get(0));
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("head_pic", a.headPic);
        return data;
    }

    /** 我的特权：等级、成长值（心赞币）与各等级 */
    private static Object myPrivilege(BackendStandIn.Call c) throws BackendStandIn.ApiError {
        Store.Account a = c.account();
        a.level = Store.str(levelOf(c.store, a.coin).get("level"));
        List<Map<String, Object>> levels = new ArrayList<>();
        for (Map<String, Object> l : c.store.table("levels")) {
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("level", l.get("level"));
            out.put("title", l.get("title"));
            out.put("grow_up_value", l.get("grow_up_value"));
            levels.add(out);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("level", a.level);
        data.put("account_coin", String.valueOf(a.coin));
        data.put("level_list", levels);
        return data;
    }

    /** 我的任务：新手任务与每日任务，complete "1" 已完成 / "2" 未完成 */
    private static Object myTask(BackendStandIn.Call c) throws BackendStandIn.ApiError {
        Store.Account a = c.account();
        String today = Store.now().substring(0, 10);
        List<Map<String, Object>> newbie = new ArrayList<>();
        List<Map<String, Object>> daily = new ArrayList<>();
        for (Map<String, Object> t : c.store.table("tasks")) {
            boolean done = taskDone(c.store, a, t, today)
                    // an account that has a phone has nothing left to bind
                    || ("bind_phone".equals(t.get("action")) && a.phone != null && !a.phone.isEmpty());
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("task_id", t.get("task_id"));
            out.put("task_name", t.get("task_name"));
            out.put("coin", t.get("coin"));
            out.put("complete", done ? "1" : "2");
            ("1".equals(t.get("type")) ? newbie : daily).add(out);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("task_list", newbie);
        data.put("day_task_list", daily);
        return data;
    }

    /** 意见反馈 (signed in or not): the text, the contact phone and up to six photos. */
    private static Object addFeedback(BackendStandIn.Call c) throws BackendStandIn.ApiError {
        c.successMsg = "感谢您的反馈";
        Store.Account a = c.accountOrNull();
        String content = c.need("content").trim();
        String phone = c.need("phone").trim();
        checkPhone(phone);
        if (content.length() > 500) {
            throw new BackendStandIn.ApiError("API_E00040", "反馈内容不能超过500字");
        }
        List<String> images = new ArrayList<>();
        for (Map.Entry<String, List<byte[]>> e : c.files.entrySet()) {
            // feed_back0..5: each part name carries the image, then its thumbnail
            if (e.getKey().startsWith("feed_back") && !e.getValue().isEmpty()) {
                images.add(c.store.putFile(e.getValue().get(0)));
            }
        }
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("feedback_id", c.store.nextId());
        row.put("patient_id", a == null ? "" : a.patientId);
        row.put("phone", phone);
        row.put("content", content);
        row.put("images", images);
        row.put("create_time", Store.now());
        c.store.table("feedback").add(row);
        BackendStandIn.log("feedback " + row.get("feedback_id") + " from " + phone + ": " + content + " " + images);
        return new LinkedHashMap<String, Object>();
    }

    /**
     * Marks the not yet done tasks of this action done, adds their coins and recomputes the
     * level. Answers upgrade_flag ("1" up, "2" not), level and deblocking_privilege (only when
     * the level went up, else "") and increase_coin (the coin notice, "" when nothing was earned).
     */
    static Map<String, Object> reward(Store s, Store.Account a, String action) {
        String today = Store.now().substring(0, 10);
        String before = Store.str(levelOf(s, a.coin).get("level"));
        int gained = 0;
        List<String> names = new ArrayList<>();
        for (Map<String, Object> t : s.table("tasks")) {
            if (action.equals(t.get("action")) && !taskDone(s, a, t, today)) {
                Map<String, Object> done = new LinkedHashMap<>();
                done.put("patient_id", a.patientId);
                done.put("task_id", t.get("task_id"));
                done.put("done_time", Store.now());
                s.table("task_log").add(done);
                gained += Integer.parseInt(Store.str(t.get("coin")));
                names.add(Store.str(t.get("task_name")));
            }
        }
        a.coin += gained;
        Map<String, Object> level = levelOf(s, a.coin);
        a.level = Store.str(level.get("level"));
        boolean up = !a.level.equals(before);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("upgrade_flag", up ? "1" : "2");
        out.put("level", up ? a.level : "");
        out.put("deblocking_privilege", up ? Store.str(level.get("title")) : "");
        out.put("increase_coin", gained == 0 ? ""
                : "完成任务“" + String.join("、", names) + "”，获得" + gained + "心赞币");
        if (gained > 0) {
            BackendStandIn.log("patient " + a.patientId + " +" + gained + " coins (" + action + "), level " + a.level);
        }
        return out;
    }

    /** A newbie task (type 1) is done once ever, a daily task (type 2) once on the given day. */
    private static boolean taskDone(Store s, Store.Account a, Map<String, Object> task, String today) {
        for (Map<String, Object> done : s.table("task_log")) {
            if (a.patientId.equals(done.get("patient_id")) && Store.str(task.get("task_id")).equals(done.get("task_id"))
                    && ("1".equals(task.get("type")) || Store.str(done.get("done_time")).startsWith(today))) {
                return true;
            }
        }
        return false;
    }

    /** The highest level whose grow_up_value the coins reach (levels are listed ascending). */
    static Map<String, Object> levelOf(Store s, int coin) {
        Map<String, Object> level = null;
        for (Map<String, Object> l : s.table("levels")) {
            if (level == null || Integer.parseInt(Store.str(l.get("grow_up_value"))) <= coin) {
                level = l;
            }
        }
        return level == null ? new LinkedHashMap<String, Object>() : level;
    }

    private static Map<String, Object> codeRow(Store s, String phone, String type) {
        for (Map<String, Object> row : s.table("security_codes")) {
            if (phone.equals(row.get("phone")) && type.equals(row.get("code_type"))) {
                return row;
            }
        }
        return null;
    }

    /** Checks the code sent to this phone for this purpose; a good code is used up. */
    private static void useCode(Store s, String phone, String type, String code) throws BackendStandIn.ApiError {
        Map<String, Object> row = codeRow(s, phone, type);
        if (row == null || !Store.str(row.get("code")).equals(code.trim())) {
            throw new BackendStandIn.ApiError("API_E00024", "验证码错误");
        }
        if (System.currentTimeMillis() - (Long) row.get("sent_at") > CODE_VALID_MS) {
            throw new BackendStandIn.ApiError("API_E00025", "验证码已过期，请重新获取");
        }
        s.table("security_codes").remove(row);
    }

    /** A required field, refused with the message that the app shows to the user. */
    private static String field(BackendStandIn.Call c, String key, String msg) throws BackendStandIn.ApiError {
        String v = c.get(key);
        if (v == null || v.trim().isEmpty()) {
            throw new BackendStandIn.ApiError("API_E00001", msg);
        }
        return v;
    }

    private static void checkPhone(String phone) throws BackendStandIn.ApiError {
        if (!phone.matches("1\\d{10}")) {
            throw new BackendStandIn.ApiError("API_E00026", "请输入正确的手机号");
        }
    }

    private static void checkPassword(String password, String confirm) throws BackendStandIn.ApiError {
        if (password.length() < 6 || password.length() > 20) {
            throw new BackendStandIn.ApiError("API_E00027", "密码长度应为6-20位");
        }
        if (!password.equals(confirm)) {
            throw new BackendStandIn.ApiError("API_E00028", "两次输入的密码不一致");
        }
    }
}
