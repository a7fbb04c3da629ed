/*
 * Backend stand-in: My services. The current services and the seven histories are read from the
 * rows the consultation, booking and checkout endpoints write: questions (ConsultApi; chat_type
 * 4 is the VIP card's chat), bookings (phone 02 / video 03), outpatient_orders, treatments
 * (referrals), private_services and vip_cards (ServiceApi), orders (PayApi: what was bought) and
 * attentions (DoctorApi: followed doctors). Histories are newest first, one page after the id
 * of the last row the app holds.
 */
package standin.backend;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import standin.backend.BackendStandIn.Call;

import static standin.backend.PayApi.before;
import static standin.backend.PayApi.doctorInfo;
import static standin.backend.PayApi.format;
import static standin.backend.PayApi.num;
import static standin.backend.PayApi.pick;
import static standin.backend.PayApi.row;
import static standin.backend.PayApi.same;
import static standin.backend.PayApi.yuan;

final class MyServicesApi {

    private MyServicesApi() {
    }

    static void register(BackendStandIn b) {
        String my = "api/patient/myservices/";
        b.route(my + "getCurrentService", MyServicesApi::currentService);
        b.route(my + "getMyDoctorList", MyServicesApi::myDoctorList);
        b.route(my + "getImageTextHistory", c -> row("image_text_list",
                list(c, "questions", "question_id", q -> !"4".equals(q.get("chat_type")), MyServicesApi::imageText)));
        b.route(my + "getConsultHistory", c -> {
            String item = c.need("srvce_item");
            return row("consult_list", list(c, "bookings", "buy_detail_id", bk -> same(item, bk.get("srvce_item")),
                    MyServicesApi::consult));
        });
        b.route(my + "getOutpatientHistory", c -> row("outpatient_list",
                list(c, "outpatient_orders", "buy_id", o -> true, MyServicesApi::outpatient)));
        b.route(my + "getOfflineOutpatientHistory", c -> row("offline_outpatient_list",
                list(c, "treatments", "treatment_id", t -> true, MyServicesApi::referral)));
        b.route(my + "getPrivateDoctorHistory", c -> row("private_doctor_list",
                list(c, "private_services", "buy_id", p -> "1".equals(p.get("pay_state")), MyServicesApi::privateDoctor)));
        b.route(my + "getCardDoctorHistory", c -> row("card_doctor_list",
                list(c, "vip_cards", "buy_id", v -> "1".equals(p(v)), MyServicesApi::cardDoctor)));
    }

    /** A row turned into its list item. */
    private interface Item {
        Map<String, Object> of(Store s, Store.Account a, Map<String, Object> row);
    }

    /** One history page of the account's rows of a table (a cursor column names the page). */
    private static List<Map<String, Object>> list(Call c, String table, String idColumn,
                                                  Predicate<Map<String, Object>> filter, Item item) throws BackendStandIn.ApiError {
        Store.Account a = c.account();
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : before(mine(c.store, a, table, filter), idColumn, c.get(idColumn))) {
            out.add(item.of(c.store, a, r));
        }
        return out;
    }

    /** The account's rows (a seeded referral names the patient by phone). */
    private static List<Map<String, Object>> mine(Store s, Store.Account a, String table,
                                                  Predicate<Map<String, Object>> filter) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : s.table(table)) {
            if ((same(a.patientId, r.get("patient_id")) || same(a.phone, r.get("patient_phone"))) && filter.test(r)) {
                out.add(r);
            }
        }
        return out;
    }

    /** 当前服务: what is still running, each kind in its list, newest first. */
    private static Object currentService(Call c) throws BackendStandIn.ApiError {
        Store s = c.store;
        Store.Account a = c.account();
        String today = LocalDate.now().toString();
        Map<String, Object> data = new LinkedHashMap<>();
        Map<String, Object> card = ServiceApi.vipCard(s, a);
        data.put("current_card_doctor_list", card == null ? new ArrayList<>() : List.of(cardDoctor(s, a, card)));
        data.put("current_image_text_list", current(s, a, "questions", "question_id",
                q -> !"4".equals(q.get("chat_type")) && !ConsultApi.closed(s, q), MyServicesApi::imageText));
        for (String[] kind : new String[][] {{"02", "current_phone_list"}, {"03", "current_video_list"}}) {
            data.put(kind[1], current(s, a, "bookings", "buy_detail_id", bk -> same(kind[0], bk.get("srvce_item"))
                    && ("4".equals(ServiceApi.stateOf(bk)) || "2".equals(ServiceApi.stateOf(bk))), MyServicesApi::consult));
        }
        data.put("current_outpatient_list", current(s, a, "outpatient_orders", "buy_id",
                o -> "1".equals(p(o)) && !"2".equals(o.get("status_value")) && !day(o.get("order_date")).isBefore(LocalDate.now()),
                MyServicesApi::outpatient));
        data.put("current_offline_outpatient_list", current(s, a, "treatments", "treatment_id",
                t -> !"2".equals(p(t)) && !"3".equals(p(t)) && Store.str(t.get("start_date")).compareTo(today) >= 0,
                MyServicesApi::referral));
        data.put("current_private_doctor_list", current(s, a, "private_services", "buy_id",
                ps -> "1".equals(p(ps)) && Store.str(ps.get("end_date")).compareTo(today) >= 0, MyServicesApi::privateDoctor));
        return data;
    }

    private static List<Map<String, Object>> current(Store s, Store.Account a, String table, String idColumn,
                                                     Predicate<Map<String, Object>> filter, Item item) {
        List<Map<String, Object>> rows = mine(s, a, table, filter);
        rows.sort((x, y) -> Long.compare(num(y.get(idColumn)), num(x.get(idColumn))));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : rows) {
            out.add(item.of(s, a, r));
        }
        return out;
    }

    /** 我的医生: the doctors followed or bought from, latest first; buy_flag "1" when bought from. */
    private static Object myDoctorList(Call c) throws BackendStandIn.ApiError {
        Store s = c.store;
        Store.Account a = c.account();
        List<Map<String, Object>> events = new ArrayList<>(mine(s, a, "attentions", r -> true));
        events.addAll(mine(s, a, "orders", r -> true));
        events.sort((x, y) -> Store.str(y.get("create_time")).compareTo(Store.str(x.get("create_time"))));
        Map<String, Map<String, Object>> doctors = new LinkedHashMap<>();
        for (Map<String, Object> e : events) {
            String id = Store.str(e.get("doctor_id"));
            Map<String, Object> d = s.find("doctors", "doctor_id", id);
            if (d != null && !doctors.containsKey(id)) {
                Map<String, Object> out = pick(doctorInfo(d), "doctor_id", "name", "head_pic", "department_name",
                        "doctor_title", "hospital_name");
                out.put("buy_flag", mine(s, a, "orders", o -> same(id, o.get("doctor_id"))).isEmpty() ? "" : "1");
                doctors.put(id, out);
            }
        }
        return row("doctor_list", new ArrayList<>(doctors.values()));
    }

    // ---------------------------------------------------------------- list items

    /** Image-text: 1 closed, 2 refunded, 3 waiting for the answer, 4 answered, 5 to evaluate, 6 evaluated. */
    private static Map<String, Object> imageText(Store s, Store.Account a, Map<String, Object> q) {
        Map<String, Object> st = ConsultApi.state(s, q);
        boolean replied = "1".equals(st.get("reply_flag"));
        String status = "1".equals(q.get("refund_flg")) ? "2"
                : !ConsultApi.closed(s, q) ? replied ? "4" : "3"
                : !replied ? "1" : "1".equals(q.get("evaluate_state")) ? "6" : "5";
        Map<String, Object> d = doctorInfo(s.find("doctors", "doctor_id", Store.str(q.get("doctor_id"))));
        String time = Store.str(q.get("create_time"));
        return row("question_id", Store.str(q.get("question_id")), "answer_user_id", d.get("doctor_id"),
                "name", d.get("name"), "department_name", d.get("department_name"),
                "question_content", Store.str(q.get("question_content")), "status_value", status,
                "insert_dt", time.length() > 16 ? time.substring(0, 16) : time);
    }

    /** Phone / video booking. */
    private static Map<String, Object> consult(Store s, Store.Account a, Map<String, Object> bk) {
        Map<String, Object> out = pick(doctorInfo(s.find("doctors", "doctor_id", Store.str(bk.get("doctor_id")))),
                "doctor_id", "name", "department_name");
        out.put("buy_detail_id", Store.str(bk.get("buy_detail_id")));
        out.put("order_date", format(num(bk.get("start_date")), "yyyy-MM-dd HH:mm"));
        out.put("state_value", ServiceApi.stateOf(bk));
        return out;
    }

    /** Outpatient visit: 1 waiting for the doctor, 2 refused, 3 agreed, 4 cancelled or not kept. */
    private static Map<String, Object> outpatient(Store s, Store.Account a, Map<String, Object> o) {
        Map<String, Object> out = pick(doctorInfo(s.find("doctors", "doctor_id", Store.str(o.get("doctor_id")))),
                "doctor_id", "name", "department_name");
        String status = Store.str(o.get("status_value"));
        boolean past = day(o.get("order_date")).isBefore(LocalDate.now());
        out.put("buy_id", Store.str(o.get("buy_id")));
        out.put("order_date", format(num(o.get("order_date")), "yyyy-MM-dd"));
        out.put("order_address", Store.str(o.get("order_address")));
        out.put("state_value", !"1".equals(p(o)) || "1".equals(status) && past ? "4" : status);
        return out;
    }

    /** Referral: 1 confirmed (paid), 2 cancelled or refunded, "" waiting to be paid. */
    private static Map<String, Object> referral(Store s, Store.Account a, Map<String, Object> t) {
        Map<String, Object> from = doctorInfo(s.find("doctors", "doctor_id", Store.str(t.get("doctor_id"))));
        Map<String, Object> to = doctorInfo(s.find("doctors", "doctor_id", Store.str(t.get("see_doctor_id"))));
        String pay = p(t);
        return row("treatment_id", Store.str(t.get("treatment_id")), "price", yuan(PayApi.dec(t.get("price"))),
                "doctor_name", from.get("name"), "department_name", from.get("department_name"),
                "see_docid_name", to.get("name"), "see_department_name", to.get("department_name"),
                "order_address", Store.str(t.get("order_hosaddress")), "order_date", Store.str(t.get("start_date")),
                "state_value", "1".equals(pay) ? "1" : "2".equals(pay) || "3".equals(pay) ? "2" : "");
    }

    private static Map<String, Object> privateDoctor(Store s, Store.Account a, Map<String, Object> ps) {
        Map<String, Object> out = doctorInfo(s.find("doctors", "doctor_id", Store.str(ps.get("doctor_id"))));
        out.put("buy_id", Store.str(ps.get("buy_id")));
        out.put("remainder_day", remainder(ps.get("end_date")));
        return out;
    }

    /** A VIP card: binding_doctor_flag 1 once a doctor is bound (else 2), have_archive_flag 1 with an archive. */
    private static Map<String, Object> cardDoctor(Store s, Store.Account a, Map<String, Object> v) {
        Map<String, Object> out = doctorInfo(s.find("doctors", "doctor_id", Store.str(v.get("doctor_id"))));
        boolean bound = !Store.str(v.get("doctor_id")).isEmpty();
        out.put("remainder_day", remainder(v.get("end_date")));
        out.put("binding_doctor_flag", bound ? "1" : "2");
        out.put("have_archive_flag", mine(s, a, "archives", r -> true).isEmpty() ? "2" : "1");
        out.put("buy_id", Store.str(v.get("buy_id")));
        out.put("question_id", Store.str(v.get("question_id")));
        return out;
    }

    // ---------------------------------------------------------------- values

    private static String p(Map<String, Object> r) {
        return Store.str(r.get("pay_state"));
    }

    /** Days left until a yyyy-MM-dd end date, the end day counted; "0" once it has passed. */
    private static String remainder(Object endDate) {
        try {
            return String.valueOf(Math.max(0, ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse(Store.str(endDate))) + 1));
        } catch (java.time.format.DateTimeParseException e) {
            return "0";
        }
    }

    /** The day of a time in epoch milliseconds. */
    private static LocalDate day(Object ms) {
        return java.time.Instant.ofEpochMilli(num(ms)).atZone(java.time.ZoneId.systemDefault()).toLocalDate();
    }
}
