/*
 * Backend stand-in: the patient's health records. Archives (one per family member, at most
 * settings.archive_max_number, more from the level named in the archive_limits table), each
 * archive's personal data, living habits, self-management records (item 03 blood pressure with
 * the heart rate as value3, 04 blood sugar), medical reports with their photos, and the doctors
 * followed by scanning their code (health management).
 *
 * Tables written here: archives, person_data, live_habits, self_manage, reports,
 * scan_attentions (and attentions, DoctorApi's follow table, when a scan follows a doctor).
 * The helpers at the end (newest, number, date, age) serve the diagnosis and news endpoints
 * too; the row helpers (row, pick, same, before, ...) are PayApi's.
 */
package standin.backend;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import standin.backend.BackendStandIn.ApiError;
import standin.backend.BackendStandIn.Call;

import static standin.backend.PayApi.pick;
import static standin.backend.PayApi.row;
import static standin.backend.PayApi.same;

final class HealthApi {

    private static final String[] PERSON_KEYS = {"stature", "weight", "marriage", "last_menstruation",
            "menstruation_cycle", "menstruation_duration", "pregnancyed_flg", "pregnancying_flg"};
    private static final String[] HABIT_KEYS = {"smoke", "drink", "food_regular", "sleep_regular",
            "shit_urine_regular", "long_take_medi"};
    private static final String[] SELF_MANAGE_KEYS = {"self_manage_id", "value1", "value2", "value3", "value_time"};

    private HealthApi() {
    }

    static void register(BackendStandIn b) {
        b.route("api/patient/healtharchive/getArchiveList", c -> archiveList(c, c.account()));
        b.route("api/patient/healtharchive/addArchive", HealthApi::addArchive);
        b.route("api/patient/healtharchive/deleteArchive", c -> {
            Store.Account a = c.account();
            Map<String, Object> archive = archive(c, a);
            Object id = archive.get("archive_id");
            c.store.table("archives").remove(archive);
            for (String t : new String[] {"person_data", "live_habits", "self_manage", "reports"}) {
                c.store.table(t).removeIf(r -> same(id, r.get("archive_id")));
            }
            return archiveList(c, a);
        });
        b.route("api/patient/personaldata/getPersonData",
                c -> pick(own(c, "person_data", archive(c, c.account())), PERSON_KEYS));
        b.route("api/patient/personaldata/updPersonData", c -> {
            Store.Account a = c.account();
            Map<String, Object> archive = archive(c, a);
            range(c, "stature", 30, 250, "身高");
            range(c, "weight", 2, 300, "体重");
            range(c, "menstruation_cycle", 1, 90, "月经周期");
            range(c, "menstruation_duration", 1, 30, "经期");
            return update(c, a, own(c, "person_data", archive), PERSON_KEYS);
        });
        b.route("api/patient/livehabit/getLiveHabitData",
                c -> pick(own(c, "live_habits", archive(c, c.account())), HABIT_KEYS));
        b.route("api/patient/livehabit/updLiveHabitData", c -> {
            Store.Account a = c.account();
            Map<String, Object> habits = own(c, "live_habits", archive(c, a));
            for (String k : HABIT_KEYS) {
                String v = c.get(k);
                if (v != null && !v.isEmpty() && !"0".equals(v) && !"1".equals(v)) {
                    throw new ApiError("API_E00002", k + "的值不正确");
                }
            }
            return update(c, a, habits, HABIT_KEYS);
        });
        b.route("api/patient/healthdata/getHealthData", c -> {
            Object id = archive(c, c.account()).get("archive_id");
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("blood_pressure", latest(c.store, id, "03"));
            data.put("blood_sugar", latest(c.store, id, "04"));
            return data;
        });
        b.route("api/patient/healthdata/getSelfManageList", c -> {
            Object id = archive(c, c.account()).get("archive_id");
            String item = c.need("item_type");
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> r : newest(c.store.table("self_manage"), "value_time",
                    r -> same(id, r.get("archive_id")) && same(item, r.get("item_type")))) {
                list.add(pick(r, SELF_MANAGE_KEYS));
            }
            return row("self_manage_list", list);
        });
        b.route("api/patient/healthdata/addSelfManage", HealthApi::addSelfManage);
        b.route("api/patient/healthdata/deleteSelfManage", c -> {
            Store.Account a = c.account();
            Map<String, Object> r = c.store.find("self_manage", "self_manage_id", c.need("self_manage_id"));
            if (r == null || !ownArchive(c.store, a, r.get("archive_id"))) {
                throw new ApiError("API_E00060", "该记录不存在或已删除");
            }
            c.store.table("self_manage").remove(r);
            return row();
        });
        b.route("api/patient/medicalrecords/getReportList", c -> {
            Map<String, Object> archive = archive(c, c.account());
            Map<String, Object> data = pick(archive, "name", "sex");
            data.put("age", age(archive.get("birthday")));
            data.put("shared_doc", "");
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> r : newest(c.store.table("reports"), "report_id",
                    r -> same(archive.get("archive_id"), r.get("archive_id")))) {
                list.add(pick(r, "report_id", "condition_outline", "insert_dt", "manage_flg", "doctor_name", "doctor_id"));
            }
            data.put("report_list", list);
            return data;
        });
        b.route("api/patient/medicalrecords/getReportDetail", c -> {
            Map<String, Object> r = report(c, c.account());
            Map<String, Object> data = pick(r, "condition_outline", "condition_state");
            List<Map<String, Object>> pics = new ArrayList<>();
            for (Object key : (List<?>) r.get("pics")) {
                pics.add(row("pic_url", key));
            }
            data.put("pic_list", pics);
            return data;
        });
        b.route("api/patient/medicalrecords/addReport", HealthApi::addReport);
        b.route("api/patient/medicalrecords/deleteReport", c -> {
            Map<String, Object> r = report(c, c.account());
            if (!Store.str(r.get("doctor_id")).isEmpty()) {
                throw new ApiError("API_E00111", "医生填写的病历不能删除");
            }
            c.store.table("reports").remove(r);
            return row();
        });
        b.route("api/patient/scanattention/addScanAttention", HealthApi::addScanAttention);
        b.route("api/patient/myservices/getScanAttentionList", HealthApi::scanAttentionList);
    }

    // ---------------------------------------------------------------- archives

    private static Object archiveList(Call c, Store.Account a) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> r : archives(c.store, a)) {
            Map<String, Object> o = pick(r, "archive_id", "name", "sex");
            o.put("age", age(r.get("birthday")));
            list.add(o);
        }
        return row("patient_archive_list", list);
    }

    private static List<Map<String, Object>> archives(Store s, Store.Account a) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> r : s.table("archives")) {
            if (same(a.patientId, r.get("patient_id"))) {
                list.add(r);
            }
        }
        return list;
    }

    /** 添加健康档案: name, sex 1/2, birthday yyyy-MM-dd not after today; the count is capped. */
    private static Object addArchive(Call c) throws ApiError {
        Store.Account a = c.account();
        String name = c.need("name").trim();
        if (name.length() > 10) {
            throw new ApiError("API_E00002", "称呼不能超过10个字");
        }
        String sex = c.need("sex");
        if (!"1".equals(sex) && !"2".equals(sex)) {
            throw new ApiError("API_E00002", "性别不正确");
        }
        String birthday = c.need("birthday");
        Date born = date(birthday, "yyyy-MM-dd");
        if (born == null || born.after(new Date())) {
            throw new ApiError("API_E00002", "出生日期不正确");
        }
        int max = archiveMax(c.store, a);
        if (archives(c.store, a).size() >= max) {
            throw new ApiError("API_E00110", "健康档案最多只能创建" + max + "份");
        }
        Map<String, Object> r = row("archive_id", c.store.nextId(), "patient_id", a.patientId, "name", name,
                "sex", sex, "birthday", birthday, "create_time", Store.now());
        c.store.table("archives").add(r);
        Map<String, Object> data = pick(r, "archive_id", "name", "sex");
        data.put("age", age(birthday));
        return data;
    }

    /** settings.archive_max_number, raised by the archive_limits row of each level reached. */
    private static int archiveMax(Store s, Store.Account a) {
        int max = (int) number(s.settings.get("archive_max_number"));
        String level = Store.str(AccountApi.levelOf(s, a.coin).get("level"));
        for (Map<String, Object> l : s.table("levels")) {
            Map<String, Object> limit = s.find("archive_limits", "level", Store.str(l.get("level")));
            if (limit != null) {
                max = Math.max(max, (int) number(limit.get("archive_max_number")));
            }
            if (level.equals(l.get("level"))) {
                break;
            }
        }
        return max;
    }

    /** The archive named by archive_id, refused unless it is the account's own. */
    private static Map<String, Object> archive(Call c, Store.Account a) throws ApiError {
        Map<String, Object> r = c.store.find("archives", "archive_id", c.need("archive_id"));
        if (r == null || !same(a.patientId, r.get("patient_id"))) {
            throw new ApiError("API_E00060", "该健康档案不存在或已删除");
        }
        return r;
    }

    private static boolean ownArchive(Store s, Store.Account a, Object archiveId) {
        Map<String, Object> r = s.find("archives", "archive_id", Store.str(archiveId));
        return r != null && same(a.patientId, r.get("patient_id"));
    }

    /** The archive's row of a one-row-per-archive table, created empty on first use. */
    private static Map<String, Object> own(Call c, String table, Map<String, Object> archive) {
        Map<String, Object> r = c.store.find(table, "archive_id", Store.str(archive.get("archive_id")));
        if (r == null) {
            r = row("archive_id", archive.get("archive_id"));
            c.store.table(table).add(r);
        }
        return r;
    }

    /** Stores the fields that came and answers the coin reward of the health-report task. */
    private static Object update(Call c, Store.Account a, Map<String, Object> target, String[] keys) {
        for (String k : keys) {
            if (c.get(k) != null) {
                target.put(k, c.get(k).trim());
            }
        }
        return AccountApi.reward(c.store, a, "report");
    }

    /** An optional numeric field within bounds. */
    private static void range(Call c, String key, double min, double max, String label) throws ApiError {
        String v = c.get(key, "").trim();
        if (!v.isEmpty() && !(isNumber(v) && number(v) >= min && number(v) <= max)) {
            throw new ApiError("API_E00002", label + "应在" + fmt(min) + "到" + fmt(max) + "之间");
        }
    }

    // ---------------------------------------------------------------- self management

    /** The latest record of an item, or null when the archive has none. */
    private static Map<String, Object> latest(Store s, Object archiveId, String item) {
        List<Map<String, Object>> list = newest(s.table("self_manage"), "value_time",
                r -> same(archiveId, r.get("archive_id")) && same(item, r.get("item_type")));
        return list.isEmpty() ? null : pick(list.get(0), SELF_MANAGE_KEYS);
    }

    /**
     * 新增自管理数据: item 03 takes systolic / diastolic pressure and heart rate, item 04 the
     * blood sugar; the measuring time (record_date yyyy-MM-dd, record_time HH:mm) is not later
     * than now. Answers the coin reward.
     */
    private static Object addSelfManage(Call c) throws ApiError {
        Store.Account a = c.account();
        Object id = archive(c, a).get("archive_id");
        String item = c.need("item_type");
        String[][] checks;
        if ("03".equals(item)) {
            checks = new String[][] {{"value1", "收缩压", "40", "300"}, {"value2", "舒张压", "20", "200"},
                    {"value3", "心率", "20", "250"}};
        } else if ("04".equals(item)) {
            checks = new String[][] {{"value1", "血糖", "0.5", "40"}};
        } else {
            throw new ApiError("API_E00002", "记录类型不正确");
        }
        for (String[] k : checks) {
            String v = c.get(k[0], "").trim();
            if (v.isEmpty()) {
                throw new ApiError("API_E00001", "请输入" + k[1]);
            }
            if (!isNumber(v) || number(v) < number(k[2]) || number(v) > number(k[3])) {
                throw new ApiError("API_E00002", k[1] + "应在" + k[2] + "到" + k[3] + "之间");
            }
        }
        if ("03".equals(item) && number(c.get("value1")) <= number(c.get("value2"))) {
            throw new ApiError("API_E00002", "收缩压应高于舒张压");
        }
        String time = c.need("record_date") + " " + c.need("record_time");
        Date at = date(time, "yyyy-MM-dd HH:mm");
        if (at == null || at.after(new Date())) {
            throw new ApiError("API_E00002", "测量时间不能晚于当前时间");
        }
        Map<String, Object> r = row("self_manage_id", c.store.nextId(), "archive_id", id, "item_type", item,
                "value_time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(at), "insert_dt", Store.now());
        for (String[] k : checks) {
            r.put(k[0], c.get(k[0]).trim());
        }
        c.store.table("self_manage").add(r);
        c.successMsg = "记录成功";
        return AccountApi.reward(c.store, a, "report");
    }

    // ---------------------------------------------------------------- medical reports

    /** The report named by report_id, refused unless its archive is the account's. */
    private static Map<String, Object> report(Call c, Store.Account a) throws ApiError {
        Map<String, Object> r = c.store.find("reports", "report_id", c.need("report_id"));
        if (r == null || !ownArchive(c.store, a, r.get("archive_id"))) {
            throw new ApiError("API_E00060", "该病历不存在或已删除");
        }
        return r;
    }

    /**
     * 添加/修改病历: without report_id a new report of archive_id, else the patient's own report
     * changed. delete_file_url names (comma separated) photos to drop; each uploaded part name
     * carries the photo and then its thumbnail, of which the photo is kept. At most
     * settings.image_upload_max photos.
     */
    private static Object addReport(Call c) throws ApiError {
        Store.Account a = c.account();
        String outline = c.need("condition_outline").trim();
        String state = c.need("condition_state").trim();
        Map<String, Object> r;
        List<Object> pics;
        if (c.get("report_id", "").isEmpty()) {
            Object archiveId = archive(c, a).get("archive_id");
            pics = new ArrayList<>();
            r = row("report_id", c.store.nextId(), "archive_id", archiveId, "insert_dt", Store.now(),
                    "manage_flg", "0", "doctor_id", "", "doctor_name", "", "pics", pics);
        } else {
            r = report(c, a);
            if (!Store.str(r.get("doctor_id")).isEmpty()) {
                throw new ApiError("API_E00111", "医生填写的病历不能修改");
            }
            pics = new ArrayList<>((List<?>) r.get("pics"));
        }
        for (String key : c.get("delete_file_url", "").split(",")) {
            pics.remove(key.trim());
        }
        int max = (int) number(c.store.settings.get("image_upload_max"));
        if (pics.size() + c.files.size() > max) {
            throw new ApiError("API_E00112", "最多只能上传" + max + "张图片");
        }
        for (List<byte[]> parts : c.files.values()) {
            pics.add(c.store.putFile(parts.get(0)));
        }
        r.put("condition_outline", outline);
        r.put("condition_state", state);
        r.put("pics", pics);
        if (!c.store.table("reports").contains(r)) {
            c.store.table("reports").add(r);
        }
        return row();
    }

    // ---------------------------------------------------------------- health management (scan)

    /**
     * 扫码关注: the scanned doctor joins the patient's health management list and is followed.
     * atted_flg "1" when the doctor was already on the list, "0" when added now.
     */
    private static Object addScanAttention(Call c) throws ApiError {
        Store.Account a = c.account();
        Map<String, Object> d = PayApi.doctor(c.store, c.need("atted_id"));
        Object doctorId = d.get("doctor_id");
        Predicate<Map<String, Object>> mine = r -> same(a.patientId, r.get("patient_id"))
                && same(doctorId, r.get("doctor_id"));
        boolean had = c.store.table("scan_attentions").stream().anyMatch(mine);
        if (!had) {
            c.store.table("scan_attentions").add(row("patient_id", a.patientId, "doctor_id", doctorId,
                    "create_time", Store.now()));
        }
        if (c.store.table("attentions").stream().noneMatch(mine)) {
            c.store.table("attentions").add(row("attention_id", c.store.nextId(), "patient_id", a.patientId,
                    "doctor_id", doctorId, "create_time", Store.now()));
        }
        return row("atted_flg", had ? "1" : "0");
    }

    /**
     * 扫码关注的医生: newest first, with the patient's latest question to that doctor
     * (have_archive_flag "1" when there is one, which the app opens as a chat; state_value
     * "1" waiting for the doctor's reply, "2" replied).
     */
    private static Object scanAttentionList(Call c) throws ApiError {
        Store.Account a = c.account();
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> r : newest(c.store.table("scan_attentions"), "create_time",
                r -> same(a.patientId, r.get("patient_id")))) {
            Map<String, Object> d = c.store.find("doctors", "doctor_id", Store.str(r.get("doctor_id")));
            if (d == null) {
                continue;
            }
            Map<String, Object> o = PayApi.doctorInfo(d);
            List<Map<String, Object>> questions = newest(c.store.table("questions"), "question_id",
                    q -> same(a.patientId, q.get("patient_id")) && same(d.get("doctor_id"), q.get("doctor_id")));
            Map<String, Object> q = questions.isEmpty() ? null : questions.get(0);
            o.put("question_id", q == null ? "" : Store.str(q.get("question_id")));
            o.put("have_archive_flag", q == null ? "0" : "1");
            o.put("state_value", q == null ? "" : replied(c.store, q.get("question_id")) ? "2" : "1");
            list.add(o);
        }
        return row("scan_attention_list", list);
    }

    /** Whether the doctor wrote in the question's chat (is_sender 1 is the patient). */
    private static boolean replied(Store s, Object questionId) {
        for (Map<String, Object> r : s.table("chat_records")) {
            if (same(questionId, r.get("question_id")) && !"1".equals(Store.str(r.get("is_sender")))) {
                return true;
            }
        }
        return false;
    }

    // ---------------------------------------------------------------- shared helpers (with PayApi's)

    /** The rows that pass the filter, newest (highest column value) first. */
    static List<Map<String, Object>> newest(List<Map<String, Object>> rows, String column,
                                            Predicate<Map<String, Object>> filter) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> r : rows) {
            if (filter.test(r)) {
                list.add(r);
            }
        }
        Comparator<Map<String, Object>> order = isNumberColumn(list, column)
                ? Comparator.comparingDouble(r -> number(r.get(column)))
                : Comparator.comparing(r -> Store.str(r.get(column)));
        list.sort(order.reversed());
        return list;
    }

    private static boolean isNumberColumn(List<Map<String, Object>> rows, String column) {
        for (Map<String, Object> r : rows) {
            if (!isNumber(Store.str(r.get(column)))) {
                return false;
            }
        }
        return true;
    }

    static boolean isNumber(String v) {
        try {
            Double.parseDouble(v);
            return !v.trim().isEmpty();
        } catch (NumberFormatException e) {
            return false;
        }
    }

    static double number(Object o) {
        String v = Store.str(o).trim();
        return isNumber(v) ? Double.parseDouble(v) : 0;
    }

    private static String fmt(double v) {
        return v == Math.rint(v) ? String.valueOf((long) v) : String.valueOf(v);
    }

    /** A strict parse, or null. */
    static Date date(String text, String pattern) {
        SimpleDateFormat f = new SimpleDateFormat(pattern);
        f.setLenient(false);
        try {
            return text == null ? null : f.parse(text.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    /** Full years from a yyyy-MM-dd birthday to today, "" when unknown. */
    static String age(Object birthday) {
        Date born = date(Store.str(birthday), "yyyy-MM-dd");
        if (born == null) {
            return "";
        }
        Calendar b = Calendar.getInstance();
        b.setTime(born);
        Calendar now = Calendar.getInstance();
        int years = now.get(Calendar.YEAR) - b.get(Calendar.YEAR);
        if (now.get(Calendar.MONTH) * 100 + now.get(Calendar.DATE) < b.get(Calendar.MONTH) * 100 + b.get(Calendar.DATE)) {
            years--;
        }
        return String.valueOf(Math.max(0, years));
    }
}
