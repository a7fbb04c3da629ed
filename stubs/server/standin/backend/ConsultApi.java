/*
 * Backend stand-in: the image-text consultation. The doctor's service page, today's free clinic,
 * the free questions left today, buying a question (checkout item 01), asking (text and photos),
 * the chat (records both ways, text, image and voice messages), the refund of an unanswered paid
 * question, second opinions, the evaluation (labels, stars, blocking a doctor), gratitude (item 20)
 * and the gratitude wall, and the answered questions related to a text.
 *
 * Questions (question_id, patient_id, doctor_id: empty for a free question until a doctor takes
 * it, chat_type 1 free / 2 paid / 3 private doctor / 4 VIP doctor, close_time: set by the first
 * reply, 24 h for a free question and 48 h else, closed, refund_flg, evaluate_state 1 done / 2 not,
 * grade) and chat_records (chat_id, question_id, is_sender 1 patient / 2 doctor, message_type
 * 1 text / 2 image / 3 voice, msgcontent: the text or the file key, voice_duration, send_dt in ms).
 * The doctor's side answers with doctorReply(store, question_id, doctor_id, text), ends the
 * consultation with doctorCloses and gives second opinions with doctorSecondOpinion. Also: ask_tickets
 * (a bought question, used once), charity_settings (seed: a volunteer doctor's price and daily
 * quota), second_opinions (option_id, question_id, doctor_id, remarks: empty when the doctor only
 * agrees, have_help 1/2), appraises, appraise_labels (seed), masked_doctors, kindly_feelings.
 */
package standin.backend;

import standin.backend.BackendStandIn.ApiError;
import standin.backend.BackendStandIn.Call;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static standin.backend.PayApi.*;

public final class ConsultApi {

    /** Free questions a patient may ask a day. */
    static final int FREE_DAILY = 3;
    private static final long HOUR = 3600 * 1000L;

    private ConsultApi() {
    }

    static void register(BackendStandIn b) {
        String it = "api/patient/imagetext/";
        b.route(it + "getImageTextDetail", ConsultApi::imageTextDetail);
        b.route("api/patient/freeclinic/getCharityDoctorList", ConsultApi::charityDoctorList);
        b.route(it + "getFreeTime", c -> row("free_time", String.valueOf(freeLeft(c, c.account()))));
        b.route(it + "buyImageTextService", ConsultApi::buyImageText);
        b.route(it + "askQuestion", ConsultApi::askQuestion);
        b.route(it + "getChatRecordList", ConsultApi::chatRecordList);
        b.route(it + "addChatRec", ConsultApi::addChatRec);
        b.route(it + "applyRefund", ConsultApi::applyRefund);
        b.route(it + "secondOpinion", ConsultApi::secondOpinion);
        b.route(it + "secondOpinionHelp", ConsultApi::secondOpinionHelp);
        b.route("api/patient/appraise/getAppraiseInfo", c -> {
            Map<String, Object> q = evaluable(c, c.account());
            Map<String, Object> data = doctorInfo(doctor(c.store, Store.str(q.get("doctor_id"))));
            List<Map<String, Object>> grades = new ArrayList<>();
            for (String g : new String[] {"1", "2", "3"}) {
                List<Map<String, Object>> labels = new ArrayList<>();
                for (Map<String, Object> l : rows(c.store, "appraise_labels", "grade", g)) {
                    labels.add(pick(l, "label_id", "label_lib"));
                }
                grades.add(row("grade", g, "label_list", labels));
            }
            data.put("grade_label_list", grades);
            return data;
        });
        b.route("api/patient/appraise/addAppraiseLabel", ConsultApi::addAppraise);
        b.route("api/patient/appraise/maskDoctor", c -> {
            c.successMsg = "已屏蔽该医生";
            Store.Account a = c.account();
            Map<String, Object> d = doctor(c.store, c.need("doctor_id"));
            if (masked(c.store, a.patientId, d.get("doctor_id"))) {
                throw err("API_E00075", "您已屏蔽该医生");
            }
            c.store.table("masked_doctors").add(row("patient_id", a.patientId, "doctor_id", d.get("doctor_id"),
                    "create_time", Store.now()));
            return row();
        });
        b.route("api/patient/kindlyfeelings/getKindlyFeelingsList", c -> {
            Map<String, Object> d = doctor(c.store, c.need("doctor_id"));
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> k : before(rows(c.store, "kindly_feelings", "doctor_id", d.get("doctor_id")),
                    "wish_id", c.get("wish_id"))) {
                list.add(pick(k, "wish_id", "head_pic", "user_login", "remarks", "price"));
            }
            return row("kindly_feelings_list", list);
        });
        b.route("api/patient/kindlyfeelings/sendKindlyFeelings", ConsultApi::sendKindlyFeelings);
        b.route("api/patient/autodiagnosis/getRelateQuestionList", ConsultApi::relateQuestionList);
    }

    /** 图文咨询: price (the charity price while today's quota lasts), counts, latest evaluations and thanks. */
    private static Object imageTextDetail(Call c) throws ApiError {
        Store s = c.store;
        Map<String, Object> d = doctor(s, c.need("doctor_id"));
        Object id = d.get("doctor_id");
        Store.Account a = c.accountOrNull();
        Map<String, Object> charity = charity(s, d);
        int left = charityLeft(s, d);
        Map<String, Object> data = row("servce_item", "01", "servce_price", priceOf(d.get("image_text_price")),
                "servce_unit", "次", "buy_count", String.valueOf(rows(s, "orders", "doctor_id", id, "srvce_item", "01").size()),
                "remainder_count", String.valueOf(left),
                "charity_price", charity == null ? "" : priceOf(charity.get("charity_price")), "charity_unit", "次",
                "free_flag", charity != null && left > 0 ? "1" : "0",
                "evaluate_count", String.valueOf(rows(s, "appraises", "to_id", id).size()),
                "kindly_feelings_count", String.valueOf(rows(s, "kindly_feelings", "doctor_id", id).size()),
                "imagetext_dredge_flag", Store.str(d.get("image_text_price")).isEmpty() ? "0" : "1",
                "private_doctor_buy", a != null && ServiceApi.privateDoctor(s, a, id) ? "1" : "0");
        data.putAll(doctorInfo(d));
        List<Map<String, Object>> evaluations = new ArrayList<>();
        for (Map<String, Object> e : before(rows(s, "appraises", "to_id", id), "evaluate_id", null)) {
            evaluations.add(pick(e, "evaluate_id", "user_login", "grade", "content", "label_content", "question_id",
                    "question_content"));
        }
        data.put("comm_evaluate_list", evaluations.subList(0, Math.min(3, evaluations.size())));
        List<Map<String, Object>> thanks = new ArrayList<>();
        for (Map<String, Object> k : before(rows(s, "kindly_feelings", "doctor_id", id), "wish_id", null)) {
            thanks.add(pick(k, "wish_id", "head_pic", "user_login", "remarks", "price"));
        }
        data.put("kindly_feelings_list", thanks.subList(0, Math.min(3, thanks.size())));
        return data;
    }

    /**
     * 今日义诊: the volunteer doctors (free_flag 1) offering image-text, by province / city and
     * department, sorted by sort_id (1 recommend index, 2 services sold, 3 evaluations), paged.
     */
    private static Object charityDoctorList(Call c) {
        Store s = c.store;
        String province = c.get("province_id", "");
        String city = c.get("city_id", "");
        String department = c.get("department_id", "");
        List<Map<String, Object>> hits = new ArrayList<>();
        for (Map<String, Object> d : s.table("doctors")) {
            Map<String, Object> cityRow = s.find("cities", "city_id", Store.str(d.get("city_id")));
            if ("1".equals(d.get("free_flag")) && !Store.str(d.get("image_text_price")).isEmpty()
                    && (city.isEmpty() || city.equals(d.get("city_id")))
                    && (province.isEmpty() || cityRow != null && province.equals(cityRow.get("parent_id")))
                    && (department.isEmpty() || department.equals(d.get("department_id")))) {
                hits.add(d);
            }
        }
        String sort = c.get("sort_id", "1");
        hits.sort(Comparator.comparingDouble(d -> -("2".equals(sort)
                ? rows(s, "orders", "doctor_id", d.get("doctor_id")).size()
                : "3".equals(sort) ? rows(s, "appraises", "to_id", d.get("doctor_id")).size()
                : dec(d.get("recommend_index")).doubleValue())));
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> d : page(hits, c.getInt("page_number", 1))) {
            Map<String, Object> out = doctorInfo(d);
            Map<String, Object> charity = charity(s, d);
            out.put("specialty", Store.str(d.get("specialty")));
            out.put("remainder_count", String.valueOf(charityLeft(s, d)));
            out.put("srvce_price", priceOf(d.get("image_text_price")));
            out.put("charity_price", priceOf(charity.get("charity_price")));
            out.put("recommend_index", Store.str(d.get("recommend_index")));
            list.add(out);
        }
        return row("charity_doctor_list", list);
    }

    /** A volunteer doctor's charity price and daily quota (price 0 and quota 5 unless seeded). */
    static Map<String, Object> charity(Store s, Map<String, Object> d) {
        if (!"1".equals(d.get("free_flag"))) {
            return null;
        }
        Map<String, Object> r = s.find("charity_settings", "doctor_id", Store.str(d.get("doctor_id")));
        return r != null ? r : row("doctor_id", d.get("doctor_id"), "charity_price", "0", "daily_quota", "5");
    }

    /** Charity questions of the doctor still to be had today (paid ones count against the quota). */
    static int charityLeft(Store s, Map<String, Object> d) {
        Map<String, Object> charity = charity(s, d);
        if (charity == null) {
            return 0;
        }
        int used = 0;
        for (Map<String, Object> t : rows(s, "ask_tickets", "doctor_id", d.get("doctor_id"), "charity", "1",
                "pay_state", "1")) {
            used += Store.str(t.get("create_time")).startsWith(Store.now().substring(0, 10)) ? 1 : 0;
        }
        return (int) Math.max(0, num(charity.get("daily_quota")) - used);
    }

    /** Free questions left today; none left is refused. */
    private static int freeLeft(Call c, Store.Account a) throws ApiError {
        int used = 0;
        for (Map<String, Object> q : rows(c.store, "questions", "patient_id", a.patientId, "chat_type", "1")) {
            used += Store.str(q.get("create_time")).startsWith(Store.now().substring(0, 10)) ? 1 : 0;
        }
        if (used >= FREE_DAILY) {
            throw err("API_E00072", "今天的" + FREE_DAILY + "次免费提问已用完，请明天再来或选择医生咨询");
        }
        return FREE_DAILY - used;
    }

    /** 购买图文咨询 (item 01): a question to the doctor, usable once paid. */
    private static Object buyImageText(Call c) throws ApiError {
        Store.Account a = c.account();
        Map<String, Object> d = doctor(c.store, c.need("doctor_id"));
        BigDecimal price = price(c.store, a, "01", Store.str(d.get("doctor_id")), null, null);
        checkQuote(c, a, "01", Store.str(d.get("doctor_id")), price);
        boolean charity = charity(c.store, d) != null && charityLeft(c.store, d) > 0;
        Map<String, Object> data = buy(c, a, "01", Store.str(d.get("doctor_id")), price, d.get("name") + "医生图文咨询",
                "ask_tickets", row("patient_id", a.patientId, "doctor_id", d.get("doctor_id"), "charity", charity ? "1" : "0",
                        "used", "0", "create_time", Store.now()), "question_buy_id");
        data.put("question_buy_id", data.get("buy_id"));
        return data;
    }

    /**
     * 提问: with buy_id a bought question to its doctor, with private_doctor_question 1 a free
     * question to the patient's private doctor, else a free question to any doctor (a few a day).
     * The text and the photos (start_quest0.., the first part of each) open the chat.
     */
    private static Object askQuestion(Call c) throws ApiError {
        Store s = c.store;
        Store.Account a = c.account();
        String content = c.need("question_content");
        String archiveId = c.get("archive_id", "");
        Map<String, Object> archive = s.find("archives", "archive_id", archiveId);
        if (archiveId.isEmpty()) {
            throw err("API_E00001", "请选择健康档案");
        } else if (archive == null || !same(a.patientId, archive.get("patient_id"))) {
            throw err("API_E00060", "该健康档案不存在");
        }
        String doctorId = "";
        String type;
        Map<String, Object> ticket = null;
        if (!c.get("buy_id", "").isEmpty()) {
            ticket = own(s, a, "ask_tickets", "question_buy_id", c.get("buy_id"), "订单");
            if (!"1".equals(ticket.get("pay_state"))) {
                throw err("API_E00076", "该订单尚未支付");
            } else if ("1".equals(ticket.get("used"))) {
                throw err("API_E00077", "该订单已提过问");
            }
            doctorId = Store.str(ticket.get("doctor_id"));
            type = "2";
        } else if ("1".equals(c.get("private_doctor_question"))) {
            doctorId = Store.str(doctor(s, c.need("doctor_id")).get("doctor_id"));
            if (!ServiceApi.privateDoctor(s, a, doctorId)) {
                throw err("API_E00078", "您还不是该医生的私人医生用户，请先购买私人医生服务");
            }
            type = "3";
        } else if (!c.get("doctor_id", "").isEmpty()) {
            throw err("API_E00079", "请先购买该医生的图文咨询");
        } else {
            freeLeft(c, a);
            type = "1";
        }
        Map<String, Object> q = newQuestion(s, a, doctorId, type, content);
        q.put("archive_id", archiveId);
        chat(s, q, "1", "1", content, "");
        if (ticket != null) {
            ticket.put("used", "1");
            q.put("buy_id", ticket.get("buy_id"));
        } else if ("3".equals(type)) {
            bought(s, a, "07", doctorId, q.get("question_id"), "0", "");
        }
        for (String key : fileKeys(c, "start_quest")) {
            chat(s, q, "1", "2", key, "");
        }
        AccountApi.reward(s, a, "question");
        Map<String, Object> data = state(s, q);
        data.put("chat_list", records(s, q, "2", null));
        return data;
    }

    /** A question, without messages yet. */
    static Map<String, Object> newQuestion(Store s, Store.Account a, String doctorId, String type, String content) {
        Map<String, Object> q = row("question_id", s.nextId(), "patient_id", a.patientId, "doctor_id", doctorId,
                "question_content", content, "chat_type", type, "create_time", Store.now(), "close_time", "",
                "closed", "0", "refund_flg", "0", "evaluate_state", "2", "grade", "", "report_state", "0");
        s.table("questions").add(q);
        return q;
    }

    /** The uploaded files whose part names start with the prefix (the first part of each name). */
    static List<String> fileKeys(Call c, String prefix) {
        List<String> keys = new ArrayList<>();
        for (Map.Entry<String, List<byte[]>> f : c.files.entrySet()) {
            if (f.getKey().startsWith(prefix) && !f.getValue().isEmpty()) {
                keys.add(c.store.putFile(f.getValue().get(0)));
            }
        }
        return keys;
    }

    private static Map<String, Object> chat(Store s, Map<String, Object> q, String sender, String type, String content,
            String voiceDuration) {
        Map<String, Object> r = row("chat_id", (int) num(s.nextId()), "question_id", q.get("question_id"),
                "is_sender", sender, "message_type", type, "msgcontent", content, "voice_duration", voiceDuration,
                "sending_status", "1", "business_type", "0", "send_dt", System.currentTimeMillis());
        s.table("chat_records").add(r);
        return r;
    }

    /**
     * The doctor's side answers (or, for a free question without a doctor, takes it and answers);
     * the first answer starts the time after which the question closes. Refuses a closed
     * question, another doctor's question and a doctor whom the patient blocked.
     */
    public static Map<String, Object> doctorReply(Store s, String questionId, String doctorId, String text)
            throws ApiError {
        synchronized (s) {
            Map<String, Object> q = s.find("questions", "question_id", questionId);
            if (q == null || closed(s, q)) {
                throw err("API_E00071", "该咨询已结束");
            }
            String current = Store.str(q.get("doctor_id"));
            if (current.isEmpty()) {
                doctor(s, doctorId);
                if (masked(s, q.get("patient_id"), doctorId)) {
                    throw err("API_E00075", "该患者已屏蔽此医生");
                }
                q.put("doctor_id", doctorId);
            } else if (doctorId != null && !doctorId.equals(current)) {
                throw err("API_E00060", "该咨询不存在");
            }
            if (Store.str(q.get("close_time")).isEmpty() && !"4".equals(q.get("chat_type"))) {
                q.put("close_time", System.currentTimeMillis() + ("1".equals(q.get("chat_type")) ? 24 : 48) * HOUR);
            }
            return chat(s, q, "2", "1", text, "");
        }
    }

    /** The doctor's side ends the consultation (an answered question only). */
    public static void doctorCloses(Store s, String questionId) throws ApiError {
        synchronized (s) {
            Map<String, Object> q = s.find("questions", "question_id", questionId);
            if (q == null || closed(s, q)) {
                throw err("API_E00071", "该咨询已结束");
            } else if (answer(s, q, false) == null) {
                throw err("API_E00080", "医生尚未回复，不能结束咨询");
            }
            q.put("closed", "1");
        }
    }

    /**
     * Another doctor gives a second opinion on an answered question: remarks, or none when the
     * doctor only agrees with the answer. One opinion per doctor, not from the answering doctor.
     */
    public static Map<String, Object> doctorSecondOpinion(Store s, String questionId, String doctorId, String remarks)
            throws ApiError {
        synchronized (s) {
            Map<String, Object> q = s.find("questions", "question_id", questionId);
            if (q == null || answer(s, q, false) == null) {
                throw err("API_E00060", "该咨询不存在");
            }
            doctor(s, doctorId);
            if (same(doctorId, q.get("doctor_id"))
                    || !rows(s, "second_opinions", "question_id", q.get("question_id"), "doctor_id", doctorId).isEmpty()) {
                throw err("API_E00074", "该医生已给出意见");
            }
            Map<String, Object> o = row("option_id", s.nextId(), "question_id", q.get("question_id"), "doctor_id", doctorId,
                    "remarks", remarks == null ? "" : remarks, "have_help", "", "create_time", Store.now());
            s.table("second_opinions").add(o);
            return o;
        }
    }

    /** 谈话记录: pull_refresh 1 the records after chat_id, 2 those before it; newest first. */
    private static Object chatRecordList(Call c) throws ApiError {
        Map<String, Object> q = own(c.store, c.account(), "questions", "question_id", c.need("question_id"), "咨询");
        Map<String, Object> data = state(c.store, q);
        data.put("chat_list", records(c.store, q, c.get("pull_refresh", "2"), c.get("chat_id")));
        return data;
    }

    private static List<Map<String, Object>> records(Store s, Map<String, Object> q, String pull, String cursor) {
        List<Map<String, Object>> all = rows(s, "chat_records", "question_id", q.get("question_id"));
        if (!"1".equals(pull) || cursor == null || cursor.isEmpty()) {
            return shown(before(all, "chat_id", cursor));
        }
        List<Map<String, Object>> newer = new ArrayList<>();
        for (Map<String, Object> r : all) {
            if (num(r.get("chat_id")) > num(cursor)) {
                newer.add(r);
            }
        }
        newer.sort(Comparator.comparingLong(r -> num(r.get("chat_id"))));
        List<Map<String, Object>> out = new ArrayList<>(newer.subList(0, Math.min(PAGE_SIZE, newer.size())));
        out.sort(Comparator.comparingLong(r -> -num(r.get("chat_id"))));
        return shown(out);
    }

    private static List<Map<String, Object>> shown(List<Map<String, Object>> records) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : records) {
            Map<String, Object> m = pick(r, "msgcontent", "sending_status", "is_sender", "message_type", "voice_duration",
                    "business_type");
            m.put("chat_id", (int) num(r.get("chat_id")));
            m.put("send_dt", millis(r.get("send_dt")));
            out.add(m);
        }
        return out;
    }

    /** The question's state as the chat shows it: doctor, open or closed, reminders, refund, evaluation. */
    static Map<String, Object> state(Store s, Map<String, Object> q) {
        Map<String, Object> d = s.find("doctors", "doctor_id", Store.str(q.get("doctor_id")));
        Object id = q.get("question_id");
        boolean replied = answer(s, q, false) != null;
        boolean closed = closed(s, q);
        long closeTime = num(q.get("close_time"));
        Map<String, Object> data = doctorInfo(d);
        data.put("question_id", Store.str(id));
        data.put("question_content", Store.str(q.get("question_content")));
        data.put("chat_type", Store.str(q.get("chat_type")));
        data.put("chat_start_status", replied ? "1" : "0");
        data.put("close_status", closed ? "2" : "1");
        data.put("reply_flag", replied ? "1" : "2");
        data.put("remind_text_disp", !closed && !replied ? "1" : "0");
        data.put("remind_time", closed ? "本次咨询已结束" : closeTime > 0
                ? "本次咨询将于" + format(closeTime, "MM月dd日 HH:mm") + "结束" : "");
        data.put("remainder_time", closed || closeTime == 0 ? "" : String.valueOf((closeTime - System.currentTimeMillis()) / 60000));
        data.put("evaluate_state", Store.str(q.get("evaluate_state")));
        data.put("grade", Store.str(q.get("grade")));
        data.put("wish_state", rows(s, "kindly_feelings", "question_id", id).isEmpty() ? "2" : "1");
        data.put("second_option_count", String.valueOf(rows(s, "second_opinions", "question_id", id).size()));
        data.put("report_state", Store.str(q.get("report_state")));
        data.put("effective_state", closed ? "2" : "1");
        data.put("refund_flg", Store.str(q.get("refund_flg")));
        data.put("apply_refund_disp", refundable(s, q) ? "1" : "0");
        // nothing to evaluate when the question ended without the doctor's answer
        data.put("agree_flag", replied ? "2" : "1");
        data.put("other_people_head_pic", "");
        return data;
    }

    /** Closed: refunded, closed by the doctor's side, past its close time, or a VIP card that ended. */
    static boolean closed(Store s, Map<String, Object> q) {
        if ("4".equals(q.get("chat_type"))) {
            Store.Account a = account(s, Store.str(q.get("patient_id")));
            return a == null || ServiceApi.vipCard(s, a) == null;
        }
        long closeTime = num(q.get("close_time"));
        return "1".equals(q.get("closed")) || "1".equals(q.get("refund_flg"))
                || closeTime > 0 && System.currentTimeMillis() > closeTime;
    }

    /** A paid question the doctor has not answered yet may be refunded. */
    private static boolean refundable(Store s, Map<String, Object> q) {
        Map<String, Object> order = s.find("pay_orders", "buy_id", Store.str(q.get("buy_id")));
        return "2".equals(q.get("chat_type")) && !closed(s, q) && order != null && "1".equals(order.get("pay_state"))
                && answer(s, q, false) == null;
    }

    /**
     * 发送消息: text (question_content), image (chat_image) or voice (file_audio, voice_duration).
     * A resent message (resend_flag 1) that already arrived is not stored twice. Answers the
     * message and the records after chat_id_max that the patient has not seen.
     */
    private static Object addChatRec(Call c) throws ApiError {
        Store s = c.store;
        Store.Account a = c.account();
        Map<String, Object> q = own(s, a, "questions", "question_id", c.need("question_id"), "咨询");
        if (closed(s, q)) {
            throw err("API_E00071", "4".equals(q.get("chat_type")) ? "您的VIP卡已过期，请续费后再咨询" : "该咨询已结束");
        }
        String type = c.get("message_type", "1");
        String sendTm = c.get("send_tm", "");
        List<Map<String, Object>> sent = "1".equals(c.get("resend_flag")) && !sendTm.isEmpty()
                ? rows(s, "chat_records", "question_id", q.get("question_id"), "send_tm", sendTm) : new ArrayList<>();
        Map<String, Object> r = sent.isEmpty() ? null : sent.get(0);
        if (r == null) {
            String content;
            if ("2".equals(type) || "3".equals(type)) {
                List<String> keys = fileKeys(c, "2".equals(type) ? "chat_image" : "file_audio");
                if (keys.isEmpty()) {
                    throw err("API_E00001", "2".equals(type) ? "图片不能为空" : "语音不能为空");
                }
                content = keys.get(0);
            } else {
                content = c.need("question_content");
            }
            r = chat(s, q, "1", type, content, "3".equals(type) ? c.need("voice_duration") : "");
            r.put("send_tm", sendTm);
        }
        Map<String, Object> data = state(s, q);
        data.put("chat_id", (int) num(r.get("chat_id")));
        data.put("send_dt", millis(r.get("send_dt")));
        data.put("msgcontent", r.get("msgcontent"));
        List<Map<String, Object>> unseen = new ArrayList<>();
        for (Map<String, Object> m : records(s, q, "1", c.get("chat_id_max", "0"))) {
            if (!same(m.get("chat_id"), r.get("chat_id"))) {
                unseen.add(0, m);
            }
        }
        data.put("chat_list", unseen);
        return data;
    }

    /** 申请退款: the price goes back to the balance and the question closes. */
    private static Object applyRefund(Call c) throws ApiError {
        Map<String, Object> q = own(c.store, c.account(), "questions", "question_id", c.need("question_id"), "咨询");
        if (!refundable(c.store, q)) {
            throw err("API_E00073", "该咨询不能申请退款");
        }
        refund(c.store, Store.str(q.get("buy_id")), "退款");
        q.put("refund_flg", "1");
        return row();
    }

    /** 会诊意见: the other doctors' opinions and those who agreed with the answer. */
    private static Object secondOpinion(Call c) throws ApiError {
        Store s = c.store;
        Map<String, Object> q = own(s, c.account(), "questions", "question_id", c.need("question_id"), "咨询");
        Map<String, Object> main = s.find("doctors", "doctor_id", Store.str(q.get("doctor_id")));
        List<Map<String, Object>> opinions = new ArrayList<>();
        List<Map<String, Object>> agreed = new ArrayList<>();
        for (Map<String, Object> o : rows(s, "second_opinions", "question_id", q.get("question_id"))) {
            Map<String, Object> d = s.find("doctors", "doctor_id", Store.str(o.get("doctor_id")));
            Map<String, Object> out = pick(doctorInfo(d), "doctor_id", "name", "head_pic");
            if (Store.str(o.get("remarks")).isEmpty()) {
                agreed.add(out);
            } else {
                out.putAll(pick(o, "option_id", "remarks", "have_help"));
                out.put("remark_flg", "1");
                out.put("hospital_name", doctorInfo(d).get("hospital_name"));
                opinions.add(out);
            }
        }
        return row("doctor_name", main == null ? "" : Store.str(main.get("name")), "second_option_list", opinions,
                "agree_doctor_list", agreed);
    }

    /** 会诊意见是否有用: once per opinion, 1 helpful / 2 not. */
    private static Object secondOpinionHelp(Call c) throws ApiError {
        Store.Account a = c.account();
        Map<String, Object> o = c.store.find("second_opinions", "option_id", c.need("option_id"));
        String help = c.need("have_help");
        if (o == null) {
            throw err("API_E00060", "该会诊意见不存在");
        }
        own(c.store, a, "questions", "question_id", Store.str(o.get("question_id")), "会诊意见");
        if (!"1".equals(help) && !"2".equals(help)) {
            throw err("API_E00001", "have_help不正确");
        } else if (!Store.str(o.get("have_help")).isEmpty()) {
            throw err("API_E00074", "您已评价过该意见");
        }
        o.put("have_help", help);
        return row();
    }

    /** The patient's question that the doctor answered and that has not been evaluated. */
    private static Map<String, Object> evaluable(Call c, Store.Account a) throws ApiError {
        Map<String, Object> q = own(c.store, a, "questions", "question_id", c.need("question_id"), "咨询");
        if (!"1".equals(state(c.store, q).get("reply_flag"))) {
            throw err("API_E00080", "医生尚未回复，暂不能评价");
        } else if ("1".equals(q.get("evaluate_state"))) {
            throw err("API_E00081", "您已评价过该咨询");
        }
        return q;
    }

    /** 评价: grade 1 very satisfied / 2 satisfied / 3 unsatisfied (needs a comment and a label). */
    private static Object addAppraise(Call c) throws ApiError {
        Store s = c.store;
        Store.Account a = c.account();
        Map<String, Object> q = evaluable(c, a);
        String grade = c.need("grade");
        String labels = c.get("label_content", "");
        String content = c.get("content", "").trim();
        if (!grade.matches("[123]")) {
            throw err("API_E00001", "请选择评价等级");
        } else if ("3".equals(grade) && (content.isEmpty() || labels.isEmpty())) {
            throw err("API_E00082", "不满意的评价请选择标签并填写评价内容");
        } else if (!same(c.need("to_id"), q.get("doctor_id"))) {
            throw err("API_E00060", "该医生不存在");
        }
        Set<Object> known = new HashSet<>();
        for (Map<String, Object> l : rows(s, "appraise_labels", "grade", grade)) {
            known.add(l.get("label_lib"));
        }
        for (String l : labels.isEmpty() ? new String[0] : labels.split(",")) {
            if (!known.contains(l)) {
                throw err("API_E00083", "评价标签“" + l + "”不存在");
            }
        }
        Map<String, Object> e = row("evaluate_id", s.nextId(), "to_id", q.get("doctor_id"), "patient_id", a.patientId,
                "user_login", userLogin(a), "grade", grade, "content", content, "label_content", labels,
                "question_id", q.get("question_id"), "question_content", q.get("question_content"), "create_time", Store.now());
        s.table("appraises").add(e);
        q.put("evaluate_state", "1");
        q.put("grade", grade);
        Map<String, Object> data = row("evaluate_id", e.get("evaluate_id"));
        Map<String, Object> reward = AccountApi.reward(s, a, "evaluate");
        data.put("level", reward.get("level"));
        data.put("deblocking_privilege", reward.get("deblocking_privilege"));
        data.put("increase_coin", reward.get("increase_coin"));
        data.put("attention", rows(s, "attentions", "patient_id", a.patientId, "doctor_id", q.get("doctor_id")).isEmpty()
                ? "2" : "1");
        return data;
    }

    static boolean masked(Store s, Object patientId, Object doctorId) {
        return !rows(s, "masked_doctors", "patient_id", patientId, "doctor_id", doctorId).isEmpty();
    }

    /** 送心意 (item 20): the patient's amount and words; on the doctor's wall once paid. */
    private static Object sendKindlyFeelings(Call c) throws ApiError {
        Store.Account a = c.account();
        Map<String, Object> d = doctor(c.store, c.need("doctor_id"));
        BigDecimal price = dec(c.need("price"));
        if (price.signum() <= 0 || price.scale() > 2) {
            throw err("API_E00084", "请输入正确的心意金额");
        }
        String questionId = c.get("question_id", "");
        if (!questionId.isEmpty()) {
            own(c.store, a, "questions", "question_id", questionId, "咨询");
        }
        checkQuote(c, a, "20", "", null);
        Map<String, Object> wish = row("doctor_id", d.get("doctor_id"), "patient_id", a.patientId, "head_pic", a.headPic,
                "user_login", userLogin(a), "remarks", c.get("remarks", ""), "price", money(price),
                "question_id", questionId, "create_time", Store.now());
        Map<String, Object> data = buy(c, a, "20", Store.str(d.get("doctor_id")), price, "送" + d.get("name") + "医生心意",
                null, wish, "wish_id");
        data.put("wish_id", data.remove("buy_id"));
        return data;
    }

    /**
     * 相关问题: answered questions sharing words with ill_content (two characters in a row, or
     * the parts between "|"), newest first, the page before question_id.
     */
    private static Object relateQuestionList(Call c) {
        Store s = c.store;
        String text = c.get("ill_content", "");
        List<String> keys = new ArrayList<>();
        for (String part : text.split("[|,，。？?！!\\s]+")) {
            for (int i = 0; i + 1 < part.length(); i++) {
                keys.add(part.substring(i, i + 2));
            }
        }
        List<Map<String, Object>> hits = new ArrayList<>();
        for (Map<String, Object> q : s.table("questions")) {
            String content = Store.str(q.get("question_content"));
            if (keys.stream().anyMatch(content::contains) && answer(s, q, true) != null) {
                hits.add(q);
            }
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> q : before(hits, "question_id", c.get("question_id"))) {
            Map<String, Object> d = s.find("doctors", "doctor_id", Store.str(q.get("doctor_id")));
            Map<String, Object> out = pick(q, "question_id", "question_content");
            out.put("answer_content", answer(s, q, true));
            out.putAll(pick(doctorInfo(d), "name", "head_pic", "doctor_title"));
            list.add(out);
        }
        return row("relate_question_list", list);
    }

    /** The doctor's first message (text only: textOnly) in the question, or null. */
    private static String answer(Store s, Map<String, Object> q, boolean textOnly) {
        for (Map<String, Object> r : s.table("chat_records")) {
            if (same(q.get("question_id"), r.get("question_id")) && !"1".equals(r.get("is_sender"))
                    && !(textOnly && ("2".equals(r.get("message_type")) || "3".equals(r.get("message_type"))))) {
                return Store.str(r.get("msgcontent"));
            }
        }
        return null;
    }

    private static String priceOf(Object price) {
        return Store.str(price).isEmpty() ? "" : yuan(dec(price));
    }
}
