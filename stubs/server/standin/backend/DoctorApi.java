/*
 * Backend stand-in: the doctors. The doctor list (filters, sort, paging), the doctor's detail
 * with services, prices and the account's follow state, following (attentions table), the
 * résumé with published articles, the evaluations (paged by last id) and another patient's
 * question with its chat.
 *
 * Tables read here and written by other endpoints too: attentions (patient_id, doctor_id),
 * appraises (evaluate_id, to_id = doctor, grade 1-3, ...), kindly_feelings (doctor_id, ...),
 * questions (question_id, doctor_id, ...), chat_records (chat_id, question_id, ...), infonews
 * (doctor_id of the author) and orders (doctor_id, srvce_item, patient_id: what was bought).
 * Service items: 01 image-text, 02 phone, 03 video, 04 private doctor, 05 outpatient; a service
 * is open when the doctor row has its price; cs_id is doctor_id followed by the two-digit item.
 */
package standin.backend;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class DoctorApi {

    /** The app's list page size (CommonKit.getListLoadNum). */
    private static final int PAGE_SIZE = 10;

    /** service item, price column of the doctor row, unit */
    private static final String[][] SERVICES = {
            {"01", "image_text_price", "次"},
            {"02", "phone_price", "分钟"},
            {"03", "video_price", "分钟"},
            {"04", "private_price", "月"},
            {"05", "outpatient_price", "次"},
    };

    private DoctorApi() {
    }

    static void register(BackendStandIn b) {
        b.route("api/patient/doctor/getDoctorList", DoctorApi::doctorList);
        b.route("api/patient/doctor/getDoctorDetail", DoctorApi::doctorDetail);
        b.route("api/patient/doctor/getDoctorDetailInfo", DoctorApi::doctorDetailInfo);
        b.route("api/common/commonutils/addAttention", DoctorApi::addAttention);
        b.route("api/common/commonutils/deleteAttention", DoctorApi::deleteAttention);
        b.route("api/patient/attention/getAttentionState", c -> {
            Store.Account a = c.account();
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("attention", attention(c.store, a, doctor(c.store, c.need("doctor_id"))) != null ? "1" : "2");
            return data;
        });
        b.route("api/patient/appraise/getAppraiseList", DoctorApi::appraiseList);
        b.route("api/patient/imagetext/getOtherChatRecList", DoctorApi::otherChatRecList);
    }

    /**
     * 医生列表: province_id / city_id, department_id, srvce_item, search_condtion (name, hospital,
     * department, title, specialty), sort_id (1 recommend index, 2 services sold, 3 evaluations),
     * page_number from 1.
     */
    private static Object doctorList(BackendStandIn.Call c) {
        Store s = c.store;
        String province = c.get("province_id", "");
        String city = c.get("city_id", "");
        String department = c.get("department_id", "");
        String item = c.get("srvce_item", "");
        String key = c.get("search_condtion", "").trim();
        List<Map<String, Object>> hits = new ArrayList<>();
        for (Map<String, Object> d : s.table("doctors")) {
            if (!city.isEmpty() && !city.equals(d.get("city_id"))
                    || !province.isEmpty() && !province.equals(provinceOf(s, d))
                    || !department.isEmpty() && !department.equals(d.get("department_id"))
                    || !item.isEmpty() && !services(d).contains(item)
                    || !key.isEmpty() && !matches(d, key)) {
                continue;
            }
            hits.add(d);
        }
        Comparator<Map<String, Object>> order;
        switch (c.get("sort_id", "1")) {
            case "2":
                order = Comparator.comparingInt(d -> -count(s, "orders", "doctor_id", d.get("doctor_id")));
                break;
            case "3":
                order = Comparator.comparingInt(d -> -count(s, "appraises", "to_id", d.get("doctor_id")));
                break;
            default:
                order = Comparator.comparingDouble(d -> -number(d.get("recommend_index")));
                break;
        }
        hits.sort(order.thenComparingLong(d -> (long) number(d.get("doctor_id"))));
        int page = Math.max(1, c.getInt("page_number", 1));
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(hits.size(), page * PAGE_SIZE); i++) {
            Map<String, Object> d = hits.get(i);
            Map<String, Object> out = basics(d);
            out.put("srvce_item", String.join(",", services(d)));
            out.put("recommend_index", Store.str(d.get("recommend_index")));
            list.add(out);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("doctor_list", list);
        return data;
    }

    /** 医生详情: counts, services and prices, labels, latest evaluations and thanks, follow state. */
    private static Object doctorDetail(BackendStandIn.Call c) throws BackendStandIn.ApiError {
        Store s = c.store;
        Map<String, Object> d = doctor(s, c.need("doctor_id"));
        Object id = d.get("doctor_id");
        Store.Account a = c.accountOrNull();
        Map<String, Object> data = basics(d);
        data.put("fans_count", String.valueOf(count(s, "attentions", "doctor_id", id)));
        data.put("servce_count", String.valueOf(count(s, "orders", "doctor_id", id)));
        boolean privateDoctor = false;
        int free = 0;
        for (Map<String, Object> o : s.table("orders")) {
            if (same(id, o.get("doctor_id"))) {
                String item = Store.str(o.get("srvce_item"));
                // 07/08/09: the free image-text, phone and video items
                if ("07".equals(item) || "08".equals(item) || "09".equals(item)) {
                    free++;
                }
                if (a != null && "04".equals(item) && same(a.patientId, o.get("patient_id"))
                        && (Store.str(o.get("end_date")).isEmpty()
                        || Store.str(o.get("end_date")).compareTo(Store.now().substring(0, 10)) >= 0)) {
                    privateDoctor = true;
                }
            }
        }
        data.put("private_doctor_buy", privateDoctor ? "1" : "0");
        data.put("free_buy", String.valueOf(free));
        data.put("evaluate_count", String.valueOf(count(s, "appraises", "to_id", id)));
        data.put("kindly_feelings_count", String.valueOf(count(s, "kindly_feelings", "doctor_id", id)));
        data.put("recommend_index", Store.str(d.get("recommend_index")));
        Map<String, Object> attention = a == null ? null : attention(s, a, d);
        data.put("attention_id", attention == null ? "" : attention.get("attention_id"));
        data.put("attention", attention == null ? "0" : "1");
        List<Map<String, Object>> services = new ArrayList<>();
        for (String[] sv : SERVICES) {
            String price = Store.str(d.get(sv[1]));
            if (!price.isEmpty()) {
                Map<String, Object> out = new LinkedHashMap<>();
                out.put("cs_id", id + sv[0]);
                out.put("srvce_item", sv[0]);
                out.put("srvce_price", price);
                out.put("srvce_unit", sv[2]);
                int sold = 0;
                for (Map<String, Object> o : s.table("orders")) {
                    if (same(id, o.get("doctor_id")) && same(sv[0], o.get("srvce_item"))) {
                        sold++;
                    }
                }
                out.put("srvce_buy_count", String.valueOf(sold));
                services.add(out);
            }
        }
        data.put("open_service", services.isEmpty() ? "0" : "1");
        // the app parses this one as a number: 1 marks a volunteer (free clinic) doctor
        data.put("free_flag", "1".equals(d.get("free_flag")) ? "1" : "0");
        data.put("label_list", labels(s, id));
        data.put("custom_service_list", services);
        List<Map<String, Object>> evaluations = appraises(s, id, Long.MAX_VALUE);
        data.put("comm_evaluate_list", evaluations.subList(0, Math.min(3, evaluations.size())));
        List<Map<String, Object>> thanks = new ArrayList<>();
        for (Map<String, Object> k : s.table("kindly_feelings")) {
            if (same(id, k.get("doctor_id"))) {
                Map<String, Object> out = new LinkedHashMap<>();
                out.put("wish_id", k.get("wish_id"));
                out.put("head_pic", Store.str(k.get("head_pic")));
                out.put("user_login", Store.str(k.get("user_login")));
                out.put("remarks", Store.str(k.get("remarks")));
                out.put("price", Store.str(k.get("price")));
                thanks.add(0, out);
            }
        }
        data.put("kindly_feelings_list", thanks.subList(0, Math.min(3, thanks.size())));
        return data;
    }

    /** 医生简介: résumé, labels and the articles the doctor published (newest first). */
    private static Object doctorDetailInfo(BackendStandIn.Call c) throws BackendStandIn.ApiError {
        Map<String, Object> d = doctor(c.store, c.need("doctor_id"));
        Map<String, Object> data = basics(d);
        data.put("edu_setting", Store.str(d.get("edu_setting")));
        data.put("academic_assignment", Store.str(d.get("academic_assignment")));
        data.put("label_list", labels(c.store, d.get("doctor_id")));
        List<Map<String, Object>> news = new ArrayList<>();
        for (Map<String, Object> n : c.store.table("infonews")) {
            if (same(d.get("doctor_id"), n.get("doctor_id"))) {
                Map<String, Object> out = new LinkedHashMap<>();
                out.put("infonews_id", n.get("infonews_id"));
                out.put("infonews_title", n.get("infonews_title"));
                news.add(0, out);
            }
        }
        data.put("infonews_list", news);
        return data;
    }

    /** 关注医生 */
    private static Object addAttention(BackendStandIn.Call c) throws BackendStandIn.ApiError {
        c.successMsg = "关注成功";
        Store.Account a = c.account();
        Map<String, Object> d = doctor(c.store, c.need("atted_id"));
        if (attention(c.store, a, d) != null) {
            throw new BackendStandIn.ApiError("API_E00050", "您已关注该医生");
        }
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("attention_id", c.store.nextId());
        row.put("patient_id", a.patientId);
        row.put("doctor_id", d.get("doctor_id"));
        row.put("create_time", Store.now());
        c.store.table("attentions").add(row);
        return new LinkedHashMap<String, Object>();
    }

    /** 取消关注 */
    private static Object deleteAttention(BackendStandIn.Call c) throws BackendStandIn.ApiError {
        c.successMsg = "已取消关注";
        Store.Account a = c.account();
        Map<String, Object> row = attention(c.store, a, doctor(c.store, c.need("atted_id")));
        if (row == null) {
            throw new BackendStandIn.ApiError("API_E00051", "您尚未关注该医生");
        }
        c.store.table("attentions").remove(row);
        return new LinkedHashMap<String, Object>();
    }

    /** 评价列表: a doctor's evaluations, newest first, the page after evaluate_id when it is given. */
    private static Object appraiseList(BackendStandIn.Call c) throws BackendStandIn.ApiError {
        Map<String, Object> d = doctor(c.store, c.need("to_id"));
        String after = c.get("evaluate_id", "");
        List<Map<String, Object>> list = appraises(c.store, d.get("doctor_id"),
                after.isEmpty() ? Long.MAX_VALUE : (long) number(after));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("comm_evaluate_list", list.subList(0, Math.min(PAGE_SIZE, list.size())));
        return data;
    }

    /**
     * 他人的图文咨询: the doctor of the question and a page of its chat, newest first. pull_refresh
     * "2" with chat_id gives the older records before that id, "1" the newer ones after it.
     */
    private static Object otherChatRecList(BackendStandIn.Call c) throws BackendStandIn.ApiError {
        Store s = c.store;
        String questionId = c.need("question_id");
        Map<String, Object> q = s.find("questions", "question_id", questionId);
        if (q == null) {
            throw new BackendStandIn.ApiError("API_E00060", "该咨询不存在");
        }
        Map<String, Object> d = doctor(s, Store.str(q.get("doctor_id")));
        long cursor = (long) number(c.get("chat_id", "-1"));
        boolean newer = "1".equals(c.get("pull_refresh"));
        List<Map<String, Object>> chats = new ArrayList<>();
        for (Map<String, Object> r : s.table("chat_records")) {
            long chatId = (long) number(r.get("chat_id"));
            if (same(questionId, r.get("question_id"))
                    && (cursor < 0 || (newer ? chatId > cursor : chatId < cursor))) {
                chats.add(r);
            }
        }
        chats.sort(Comparator.comparingLong(r -> -(long) number(r.get("chat_id"))));
        if (newer) {
            chats = chats.subList(Math.max(0, chats.size() - PAGE_SIZE), chats.size());
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> r : chats.subList(0, Math.min(PAGE_SIZE, chats.size()))) {
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("chat_id", (int) number(r.get("chat_id")));
            out.put("msgcontent", Store.str(r.get("msgcontent")));
            out.put("sending_status", Store.str(r.get("sending_status")));
            // "1": written by the patient who asked
            out.put("is_sender", Store.str(r.get("is_sender")));
            out.put("send_dt", millis(r.get("send_dt")));
            out.put("message_type", r.get("message_type") == null ? "1" : Store.str(r.get("message_type")));
            out.put("voice_duration", Store.str(r.get("voice_duration")));
            out.put("business_type", Store.str(r.get("business_type")));
            list.add(out);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("doctor_id", d.get("doctor_id"));
        data.put("name", d.get("name"));
        data.put("head_pic", d.get("head_pic"));
        data.put("hospital_name", d.get("hospital_name"));
        data.put("department_name", d.get("department_name"));
        data.put("doctor_title", d.get("doctor_title"));
        data.put("chat_list", list);
        return data;
    }

    private static Map<String, Object> doctor(Store s, String id) throws BackendStandIn.ApiError {
        Map<String, Object> d = s.find("doctors", "doctor_id", id);
        if (d == null) {
            throw new BackendStandIn.ApiError("API_E00052", "该医生不存在");
        }
        return d;
    }

    private static Map<String, Object> basics(Map<String, Object> d) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (String k : new String[] {"doctor_id", "name", "head_pic", "department_name", "doctor_title",
                "hospital_name", "specialty"}) {
            out.put(k, Store.str(d.get(k)));
        }
        return out;
    }

    /** The items of the services the doctor offers (those with a price). */
    private static List<String> services(Map<String, Object> d) {
        List<String> items = new ArrayList<>();
        for (String[] sv : SERVICES) {
            if (!Store.str(d.get(sv[1])).isEmpty()) {
                items.add(sv[0]);
            }
        }
        return items;
    }

    private static boolean matches(Map<String, Object> d, String key) {
        for (String k : new String[] {"name", "hospital_name", "department_name", "doctor_title", "specialty"}) {
            if (Store.str(d.get(k)).contains(key)) {
                return true;
            }
        }
        return false;
    }

    /** The province of the doctor's city (the city row's parent). */
    private static String provinceOf(Store s, Map<String, Object> d) {
        Map<String, Object> city = s.find("cities", "city_id", Store.str(d.get("city_id")));
        return city == null ? "" : Store.str(city.get("parent_id"));
    }

    private static Map<String, Object> attention(Store s, Store.Account a, Map<String, Object> d) {
        for (Map<String, Object> row : s.table("attentions")) {
            if (same(a.patientId, row.get("patient_id")) && same(d.get("doctor_id"), row.get("doctor_id"))) {
                return row;
            }
        }
        return null;
    }

    private static List<Map<String, Object>> labels(Store s, Object doctorId) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> l : s.table("doctor_labels")) {
            if (same(doctorId, l.get("doctor_id"))) {
                Map<String, Object> out = new LinkedHashMap<>();
                out.put("label_id", l.get("label_id"));
                out.put("label_lib", l.get("label_lib"));
                list.add(out);
            }
        }
        return list;
    }

    /** A doctor's evaluations with an id below the given one, newest first. */
    private static List<Map<String, Object>> appraises(Store s, Object doctorId, long before) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> e : s.table("appraises")) {
            if (same(doctorId, e.get("to_id")) && number(e.get("evaluate_id")) < before) {
                Map<String, Object> out = new LinkedHashMap<>();
                for (String k : new String[] {"evaluate_id", "user_login", "grade", "content", "label_content",
                        "question_id", "question_content"}) {
                    out.put(k, Store.str(e.get(k)));
                }
                list.add(out);
            }
        }
        list.sort(Comparator.comparingDouble(e -> -number(e.get("evaluate_id"))));
        return list;
    }

    private static int count(Store s, String table, String column, Object value) {
        int n = 0;
        for (Map<String, Object> row : s.table(table)) {
            if (same(value, row.get(column))) {
                n++;
            }
        }
        return n;
    }

    /** Ids compare as text: rows written by other endpoints may hold them as numbers. */
    private static boolean same(Object a, Object b) {
        return a != null && b != null && Store.str(a).equals(Store.str(b));
    }

    private static double number(Object o) {
        try {
            return Double.parseDouble(Store.str(o));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A time as epoch milliseconds: a number as it is, or "yyyy-MM-dd HH:mm:ss". */
    private static long millis(Object o) {
        if (o instanceof Number) {
            return ((Number) o).longValue();
        }
        String v = Store.str(o);
        try {
            return Long.parseLong(v);
        } catch (NumberFormatException e) {
            try {
                return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(v).getTime();
            } catch (ParseException pe) {
                return 0L;
            }
        }
    }
}
