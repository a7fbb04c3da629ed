/*
 * Backend stand-in: the booked services. Phone and video consultations (free slots from the
 * doctor's work_times over the next 7 days, booking through checkout item 02/03 or free with the
 * patient's private doctor, the appointment's state, cancel with refund, redial, the illness
 * description), outpatient visits (the doctor's outpatient_schedules over the next 14 days,
 * booking with photos through item 05, changes until the doctor confirms), referrals (item 22),
 * the private doctor's packages (item 04) and the VIP card (mem_setmeals, item 21: buy or
 * upgrade; starting the service binds a doctor and opens the VIP chat; its phone consultations).
 *
 * Tables: bookings (buy_detail_id, patient_id, doctor_id, srvce_item, start_date in ms, duration
 * and used_duration in minutes, phone, archive_id, price, pay_state, state: empty, or 3 finished /
 * 5 refused as the doctor's side sets it, doctor_refuses, redial_count), illness_describes,
 * callbacks, outpatient_orders (buy_id, status_value 1 waiting / 2 refused, status_name the
 * reason / 3 agreed, order_code, order_date in ms, pics), treatments (seed: patient_phone or
 * patient_id), private_services (doctor_id, end_date), vip_cards (dues_id, rank, end_date, the
 * remaining counts, doctor_id and question_id once started), vip_phone_services.
 */
package standin.backend;

import standin.backend.BackendStandIn.ApiError;
import standin.backend.BackendStandIn.Call;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static standin.backend.PayApi.*;

final class ServiceApi {

    private static final long MINUTE = 60 * 1000L;
    private static final int REDIAL_MAX = 3;

    private ServiceApi() {
    }

    static void register(BackendStandIn b) {
        String pv = "api/patient/phonevideo/";
        b.route(pv + "getPhoneVideoDetail", ServiceApi::phoneVideoDetail);
        b.route(pv + "buyPhoneVideoService", c -> {
            Store.Account a = c.account();
            Map<String, Object> ref = booking(c, a);
            Map<String, Object> d = doctor(c.store, Store.str(ref.get("doctor_id")));
            Map<String, Object> data = buy(c, a, Store.str(ref.get("srvce_item")), Store.str(d.get("doctor_id")),
                    dec(ref.get("price")), d.get("name") + ("02".equals(ref.get("srvce_item")) ? "医生电话咨询" : "医生视频咨询"),
                    "bookings", ref, "buy_detail_id");
            data.put("buy_detail_id", data.get("buy_id"));
            return data;
        });
        b.route(pv + "confirmOrder", c -> {
            Store.Account a = c.account();
            Map<String, Object> ref = booking(c, a);
            if (!privateDoctor(c.store, a, ref.get("doctor_id"))) {
                throw err("API_E00078", "您还不是该医生的私人医生用户，请先购买私人医生服务");
            }
            String id = c.store.nextId();
            ref.putAll(row("buy_detail_id", id, "buy_id", id, "price", "0", "pay_state", "1"));
            c.store.table("bookings").add(ref);
            bought(c.store, a, "02".equals(ref.get("srvce_item")) ? "08" : "09", Store.str(ref.get("doctor_id")), id, "0", "");
            return row("buy_detail_id", id);
        });
        b.route(pv + "getPhoneVideoInfo", c -> info(c.store, booked(c)));
        b.route(pv + "cancelOrder", ServiceApi::cancelOrder);
        b.route(pv + "redial", ServiceApi::redial);
        b.route(pv + "getIllnessDescribe", c -> {
            Map<String, Object> bk = booked(c);
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> r : before(rows(c.store, "illness_describes", "buy_detail_id", bk.get("buy_detail_id")),
                    "illdesc_id", c.get("illdesc_id"))) {
                Map<String, Object> out = pick(r, "illdesc_id", "msgcontent", "sending_status", "message_type", "voice_duration");
                out.put("send_dt", millis(r.get("send_dt")));
                list.add(out);
            }
            return row("illdesc_list", list);
        });
        b.route(pv + "addIllnessDescribe", ServiceApi::addIllnessDescribe);
        b.route("api/patient/superprivatedoctor/addPhoneServicInfo", ServiceApi::vipPhone);

        b.route("api/patient/doctor/getOutpatientTime", c -> {
            c.account();
            Map<String, Object> d = doctor(c.store, c.need("doctor_id"));
            if (Store.str(d.get("outpatient_price")).isEmpty()) {
                throw err("API_E00067", "该医生暂未开通此项服务");
            }
            return row("outpatient_time_list", outpatientDates(c.store, d, null));
        });
        b.route("api/patient/outpatient/buyOutpatientService", ServiceApi::buyOutpatient);
        b.route("api/patient/outpatient/getOutpatientDetail", c -> {
            Map<String, Object> o = own(c.store, c.account(), "outpatient_orders", "buy_id", c.need("buy_id"), "门诊预约");
            Map<String, Object> out = pick(doctorInfo(doctor(c.store, Store.str(o.get("doctor_id")))), "doctor_id", "name", "head_pic");
            out.putAll(pick(o, "remarks", "order_date", "phone"));
            out.put("servce_price", yuan(dec(o.get("price"))));
            out.put("servce_unit", "次");
            out.put("doctor_confirm_flag", "1".equals(o.get("status_value")) ? "0" : "1");
            List<Map<String, Object>> pics = new ArrayList<>();
            for (Object p : (List<?>) o.get("pics")) {
                pics.add(row("pic_url", p));
            }
            out.put("pic_list", pics);
            return out;
        });
        b.route("api/patient/myservices/outpatientServiceDetail", c -> {
            Map<String, Object> o = own(c.store, c.account(), "outpatient_orders", "buy_id", c.need("buy_id"), "门诊预约");
            Map<String, Object> out = doctorInfo(doctor(c.store, Store.str(o.get("doctor_id"))));
            out.putAll(pick(o, "order_code", "order_address", "status_name"));
            out.put("order_date", format(num(o.get("order_date")), "yyyy-MM-dd E"));
            String status = Store.str(o.get("status_value"));
            boolean past = LocalDate.now().isAfter(day(num(o.get("order_date"))));
            out.put("status_value", !"1".equals(o.get("pay_state")) || "1".equals(status) && past ? "4"
                    : "3".equals(status) && past ? "5" : status);
            return out;
        });

        b.route("api/patient/treatment/getTreatmentInfo", c -> {
            Map<String, Object> t = treatment(c.store, c.account(), c.need("treatment_id"));
            Map<String, Object> from = doctor(c.store, Store.str(t.get("doctor_id")));
            Map<String, Object> to = doctor(c.store, Store.str(t.get("see_doctor_id")));
            Map<String, Object> out = row("doctor_name", from.get("name"), "head_pic", from.get("head_pic"),
                    "see_doctor_name", to.get("name"), "see_doctor_head_pic", to.get("head_pic"), "price", yuan(dec(t.get("price"))));
            out.putAll(pick(t, "order_hosaddress", "start_date", "treatment_cause", "treatment_timelimit", "remarks"));
            List<Map<String, Object>> pics = new ArrayList<>();
            for (String p : Store.str(t.get("pic_urls")).split(",")) {
                if (!p.isEmpty()) {
                    pics.add(row("pic_url", p));
                }
            }
            out.put("pic_list", pics);
            return out;
        });
        b.route("api/patient/treatment/buyTreatmentService", c -> {
            Store.Account a = c.account();
            String id = c.need("treatment_id");
            Map<String, Object> t = treatment(c.store, a, id);
            if ("1".equals(t.get("pay_state"))) {
                throw err("API_E00085", "该转诊已支付");
            }
            BigDecimal price = dec(t.get("price"));
            checkQuote(c, a, "22", id, price);
            return buy(c, a, "22", Store.str(t.get("see_doctor_id")), price, "转诊预约", null, t, null);
        });

        String pd = "api/patient/privatedoctor/";
        b.route(pd + "getPrivateDoctorDetail", c -> {
            Store.Account a = c.account();
            Map<String, Object> d = doctor(c.store, c.need("doctor_id"));
            BigDecimal base = price(c.store, a, "04", Store.str(d.get("doctor_id")), null, null);
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> p : packages(c.store, a, d, base)) {
                list.add(pick(p, "cs_id", "srvce_price", "srvce_unit", "srvce_end_date"));
            }
            return row("account_balance", a.balance, "payment_method_list", c.store.table("pay_methods"),
                    "setmeal_list", list, "system_time", quote(c.store, a, "04", Store.str(d.get("doctor_id")), base));
        });
        b.route(pd + "buyPrivateDoctorService", c -> {
            Store.Account a = c.account();
            Map<String, Object> d = doctor(c.store, c.need("doctor_id"));
            String id = Store.str(d.get("doctor_id"));
            BigDecimal base = price(c.store, a, "04", id, null, null);
            checkQuote(c, a, "04", id, base);
            for (Map<String, Object> p : packages(c.store, a, d, base)) {
                if (same(c.get("cs_id"), p.get("cs_id"))) {
                    return buy(c, a, "04", id, dec(p.get("srvce_price")), d.get("name") + "医生私人医生服务",
                            "private_services", row("patient_id", a.patientId, "doctor_id", id, "cs_id", p.get("cs_id"),
                                    "srvce_unit", p.get("srvce_unit"), "start_date", p.get("start_date"),
                                    "end_date", p.get("srvce_end_date"), "create_time", Store.now()), null);
                }
            }
            throw err("API_E00086", "请选择服务套餐");
        });

        String vip = "api/patient/superprivatedoctor/";
        b.route(vip + "getMemSetmealList", c -> {
            Map<String, Object> card = vipCard(c.store, c.account());
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> p : c.store.table("mem_setmeals")) {
                list.add(pick(p, "dues_id", "dues_level", "dues_price", "image_textcnt", "phone_count", "outpatient_count",
                        "doctor_level", "file_url"));
            }
            return row("buy_flag", card == null ? "2" : "1", "buy_id", card == null ? "" : card.get("buy_id"),
                    "mem_setmeal_list", list);
        });
        b.route(vip + "getMemSetmealDetail", c -> {
            Map<String, Object> p = plan(c.store, c.need("dues_id"));
            Map<String, Object> card = vipCard(c.store, c.account());
            return row("detail_url", "html/vip/" + p.get("dues_id") + ".html", "buy_flag", card == null ? "2" : "1",
                    "rank_current", card == null ? "0" : Store.str(card.get("rank")), "rank_new", Store.str(p.get("rank")));
        });
        b.route(vip + "buyPrivateSetMeal", c -> {
            Store.Account a = c.account();
            Map<String, Object> p = plan(c.store, c.need("dues_id"));
            BigDecimal price = vipPrice(c.store, a, p);
            checkQuote(c, a, "21", Store.str(p.get("dues_id")), price);
            Map<String, Object> card = vipCard(c.store, a);
            LocalDate today = LocalDate.now();
            Map<String, Object> ref = row("patient_id", a.patientId, "dues_id", p.get("dues_id"), "rank", p.get("rank"),
                    "dues_level", p.get("dues_level"), "start_date", today.toString(),
                    "end_date", today.plusDays(num(p.get("days"))).toString(), "image_textcnt", p.get("image_textcnt"),
                    "phone_count", p.get("phone_count"), "outpatient_count", p.get("outpatient_count"),
                    // an upgrade keeps the doctor and the chat of the card it replaces
                    "doctor_id", card == null ? "" : card.get("doctor_id"), "question_id", card == null ? "" : card.get("question_id"),
                    "create_time", Store.now());
            return buy(c, a, "21", null, price, Store.str(p.get("dues_level")), "vip_cards", ref, null);
        });
        b.route(vip + "startService", ServiceApi::startService);
        b.route(vip + "getSuperPrivateDoctorDetail", c -> {
            Map<String, Object> d = doctor(c.store, c.need("doctor_id"));
            Object id = d.get("doctor_id");
            Map<String, Object> out = doctorInfo(d);
            out.put("specialty", Store.str(d.get("specialty")));
            out.put("servce_count", String.valueOf(rows(c.store, "orders", "doctor_id", id).size()
                    + rows(c.store, "vip_cards", "doctor_id", id, "pay_state", "1").size()));
            List<Map<String, Object>> labels = new ArrayList<>();
            for (Map<String, Object> l : rows(c.store, "doctor_labels", "doctor_id", id)) {
                labels.add(pick(l, "label_id", "label_lib"));
            }
            out.put("label_list", labels);
            return out;
        });
        for (Map<String, Object> p : b.store.table("mem_setmeals")) {
            b.store.page("html/vip/" + p.get("dues_id") + ".html", c -> "<html><head><meta charset=\"utf-8\"><title>"
                    + p.get("dues_level") + "</title></head><body><h3>" + p.get("dues_level") + " ￥" + p.get("dues_price")
                    + "</h3><p>" + p.get("detail") + "</p><ul><li>图文咨询" + p.get("image_textcnt") + "次</li><li>电话咨询"
                    + p.get("phone_count") + "次</li><li>门诊预约" + p.get("outpatient_count") + "次</li><li>专属医生："
                    + p.get("doctor_level") + "</li></ul></body></html>");
        }
    }

    // ---------------------------------------------------------------- phone and video

    /** 电话视频详情: duration limits and the next 7 days' slots, free or taken. */
    private static Object phoneVideoDetail(Call c) throws ApiError {
        Store s = c.store;
        Store.Account a = c.account();
        String item = phoneOrVideo(c.need("servce_item"));
        Map<String, Object> d = doctor(s, c.need("doctor_id"));
        price(s, a, item, Store.str(d.get("doctor_id")), null, null);
        Map<String, Object> wt = workTime(s, d, item);
        List<Map<String, Object>> dates = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            LocalDate day = LocalDate.now().plusDays(i);
            List<Map<String, Object>> times = new ArrayList<>();
            for (long slot : slots(wt, day)) {
                times.add(row("work_time", format(slot, "HH:mm"), "free_flag", free(s, d, slot) ? "1" : "0"));
            }
            if (!times.isEmpty()) {
                long ms = at(day, "00:00");
                dates.add(row("date_year", format(ms, "yyyy"), "date_ymd", format(ms, "MM月dd日"), "week", format(ms, "EEEE"),
                        "work_time_list", times));
            }
        }
        return row("duration_min", Store.str(wt.get("duration_min")), "duration_max", Store.str(wt.get("duration_max")),
                "private_doctor_buy", privateDoctor(s, a, d.get("doctor_id")) ? "1" : "0", "date_list", dates);
    }

    private static String phoneOrVideo(String item) throws ApiError {
        if (!"02".equals(item) && !"03".equals(item)) {
            throw err("API_E00066", "服务项目不正确");
        }
        return item;
    }

    private static Map<String, Object> workTime(Store s, Map<String, Object> d, String item) {
        List<Map<String, Object>> r = rows(s, "work_times", "doctor_id", d.get("doctor_id"), "srvce_item", item);
        return r.isEmpty() ? row("weekdays", "", "times", "", "duration_min", "5", "duration_max", "30") : r.get(0);
    }

    /** The slots of the doctor's work time on a day (weekdays 1 Monday .. 7 Sunday). */
    private static List<Long> slots(Map<String, Object> wt, LocalDate day) {
        List<Long> out = new ArrayList<>();
        if (Arrays.asList(Store.str(wt.get("weekdays")).split(",")).contains(String.valueOf(day.getDayOfWeek().getValue()))) {
            for (String t : Store.str(wt.get("times")).split(",")) {
                out.add(at(day, t.trim()));
            }
        }
        return out;
    }

    /** A slot is free when it is still ahead and no booking (paid or waiting for payment) holds it. */
    private static boolean free(Store s, Map<String, Object> d, long slot) {
        if (slot <= System.currentTimeMillis()) {
            return false;
        }
        for (Map<String, Object> bk : rows(s, "bookings", "doctor_id", d.get("doctor_id"), "start_date", slot)) {
            if ("0".equals(bk.get("pay_state")) || "1".equals(bk.get("pay_state"))) {
                return false;
            }
        }
        return true;
    }

    /** A new appointment from the form: a free slot of the doctor, duration within limits, phone for 02. */
    private static Map<String, Object> booking(Call c, Store.Account a) throws ApiError {
        Store s = c.store;
        String item = phoneOrVideo(c.need("srvce_item"));
        Map<String, Object> d = doctor(s, c.need("doctor_id"));
        BigDecimal perMinute = price(s, a, item, Store.str(d.get("doctor_id")), null, null);
        String archiveId = c.get("archive_id", "");
        Map<String, Object> archive = s.find("archives", "archive_id", archiveId);
        if (archiveId.isEmpty()) {
            throw err("API_E00001", "请选择健康档案");
        } else if (archive == null || !same(a.patientId, archive.get("patient_id"))) {
            throw err("API_E00060", "该健康档案不存在");
        }
        long start = num(c.need("start_date"));
        Map<String, Object> wt = workTime(s, d, item);
        LocalDate day = day(start);
        if (day.isAfter(LocalDate.now().plusDays(6)) || !slots(wt, day).contains(start) || !free(s, d, start)) {
            throw err("API_E00087", "该时间段不可预约，请重新选择");
        }
        long duration = num(c.need("duration"));
        if (duration < num(wt.get("duration_min")) || duration > num(wt.get("duration_max"))) {
            throw err("API_E00088", "预约时长应在" + wt.get("duration_min") + "到" + wt.get("duration_max") + "分钟之间");
        }
        String phone = "02".equals(item) ? c.need("phone") : c.get("phone", "");
        if ("02".equals(item) && !phone.matches("1\\d{10}")) {
            throw err("API_E00089", "请输入正确的手机号");
        }
        return row("patient_id", a.patientId, "doctor_id", d.get("doctor_id"), "srvce_item", item, "archive_id", archiveId,
                "phone", phone, "start_date", start, "duration", String.valueOf(duration), "used_duration", "0",
                "price", money(perMinute.multiply(BigDecimal.valueOf(duration))), "state", "", "doctor_refuses", "",
                "redial_count", "0", "create_time", Store.now());
    }

    private static Map<String, Object> booked(Call c) throws ApiError {
        return own(c.store, c.account(), "bookings", "buy_detail_id", c.need("buy_detail_id"), "预约");
    }

    /**
     * 4 booked, 2 not paid, 6 cancelled, 1 not connected (its time passed with nothing talked),
     * 3 finished, 5 refused by the doctor.
     */
    static String stateOf(Map<String, Object> bk) {
        String pay = Store.str(bk.get("pay_state"));
        if ("2".equals(pay) || "3".equals(pay)) {
            return "6";
        } else if ("0".equals(pay)) {
            return "2";
        } else if (!Store.str(bk.get("state")).isEmpty()) {
            return Store.str(bk.get("state"));
        }
        long used = num(bk.get("used_duration"));
        long end = num(bk.get("start_date")) + num(bk.get("duration")) * MINUTE;
        if (used >= num(bk.get("duration"))) {
            return "3";
        }
        return System.currentTimeMillis() > end + 10 * MINUTE ? used > 0 ? "3" : "1" : "4";
    }

    private static Map<String, Object> info(Store s, Map<String, Object> bk) throws ApiError {
        Map<String, Object> d = doctor(s, Store.str(bk.get("doctor_id")));
        String state = stateOf(bk);
        long start = num(bk.get("start_date"));
        return row("doctor_id", d.get("doctor_id"), "doctor_name", d.get("name"), "doctor_head_pic", d.get("head_pic"),
                "start_date", format(start, "yyyy-MM-dd HH:mm"), "used_duration", Store.str(bk.get("used_duration")),
                "duration", Store.str(bk.get("duration")), "consumption_price", yuan(dec(bk.get("price"))),
                "doctor_refuses", Store.str(bk.get("doctor_refuses")), "state_value", state,
                "redial_flag", "1".equals(state) && num(bk.get("redial_count")) < REDIAL_MAX ? "1" : "0",
                "countdown", String.valueOf(Math.max(0, (start - System.currentTimeMillis()) / 1000)));
    }

    /** 取消预约: before its time; what was paid goes back to the balance. */
    private static Object cancelOrder(Call c) throws ApiError {
        Map<String, Object> bk = booked(c);
        if (!"4".equals(stateOf(bk)) || num(bk.get("start_date")) <= System.currentTimeMillis()) {
            throw err("API_E00090", "该预约不能取消");
        }
        Map<String, Object> order = c.store.find("pay_orders", "buy_id", Store.str(bk.get("buy_id")));
        if (order != null) {
            refund(c.store, Store.str(bk.get("buy_id")), "取消预约退款");
        } else {
            bk.put("pay_state", "2");
            c.store.table("orders").removeIf(o -> same(bk.get("buy_id"), o.get("buy_id")));
        }
        return row();
    }

    /**
     * 重拨: a call that did not connect (a few times), or at the appointment's time, while minutes
     * remain; the call-back is requested.
     */
    private static Object redial(Call c) throws ApiError {
        Map<String, Object> bk = booked(c);
        String state = stateOf(bk);
        long start = num(bk.get("start_date"));
        if ("1".equals(state) && num(bk.get("redial_count")) >= REDIAL_MAX) {
            throw err("API_E00091", "重拨次数已用完，请联系客服");
        } else if (!"1".equals(state) && !("4".equals(state) && System.currentTimeMillis() >= start - 10 * MINUTE)) {
            throw err("API_E00092", "4".equals(state) ? "还未到预约时间，请在预约时间再拨打" : "该预约不能拨打");
        } else if (num(bk.get("used_duration")) >= num(bk.get("duration"))) {
            throw err("API_E00093", "预约的通话时长已用完");
        }
        if ("1".equals(state)) {
            bk.put("redial_count", String.valueOf(num(bk.get("redial_count")) + 1));
        }
        c.store.table("callbacks").add(row("callback_id", c.store.nextId(), "buy_detail_id", bk.get("buy_detail_id"),
                "patient_id", bk.get("patient_id"), "srvce_item", bk.get("srvce_item"), "phone", bk.get("phone"),
                "create_time", Store.now()));
        return info(c.store, bk);
    }

    /** 添加病情描述: text (msgcontent), image (describe_image) or voice (file_audio, voice_duration). */
    private static Object addIllnessDescribe(Call c) throws ApiError {
        Map<String, Object> bk = booked(c);
        if ("6".equals(stateOf(bk))) {
            throw err("API_E00094", "该预约已取消");
        }
        String type = c.get("message_type", "1");
        String content;
        if ("2".equals(type) || "3".equals(type)) {
            List<String> keys = ConsultApi.fileKeys(c, "2".equals(type) ? "describe_image" : "file_audio");
            if (keys.isEmpty()) {
                throw err("API_E00001", "2".equals(type) ? "图片不能为空" : "语音不能为空");
            }
            content = keys.get(0);
        } else {
            content = c.need("msgcontent");
        }
        long now = System.currentTimeMillis();
        Map<String, Object> r = row("illdesc_id", c.store.nextId(), "buy_detail_id", bk.get("buy_detail_id"),
                "patient_id", bk.get("patient_id"), "message_type", type, "msgcontent", content,
                "voice_duration", "3".equals(type) ? c.need("voice_duration") : "", "sending_status", "1", "send_dt", now,
                "send_tm", c.get("send_tm", ""));
        c.store.table("illness_describes").add(r);
        return row("illdesc_id", r.get("illdesc_id"), "msgcontent", content, "send_dt", String.valueOf(now));
    }

    /** VIP 电话咨询: one of the card's phone consultations with its doctor. */
    private static Object vipPhone(Call c) throws ApiError {
        Store.Account a = c.account();
        Map<String, Object> card = vipCard(c.store, a);
        if (card == null) {
            throw err("API_E00095", "您还不是VIP会员，请先购买VIP卡");
        } else if (Store.str(card.get("doctor_id")).isEmpty()) {
            throw err("API_E00096", "请先开启VIP服务");
        } else if (num(card.get("phone_count")) <= 0) {
            throw err("API_E00097", "您的VIP卡电话咨询次数已用完");
        }
        card.put("phone_count", String.valueOf(num(card.get("phone_count")) - 1));
        String id = c.store.nextId();
        c.store.table("vip_phone_services").add(row("phone_buy_id", id, "patient_id", a.patientId, "buy_id", card.get("buy_id"),
                "doctor_id", card.get("doctor_id"), "phone", a.phone, "create_time", Store.now()));
        Map<String, Object> data = row("phone_buy_id", id);
        Map<String, Object> creds = StartApi.accountData(c.store, a);
        for (String k : new String[] {"ccp_sub_accountsid", "ccp_sub_token", "ccp_voip_account", "ccp_voip_password"}) {
            data.put(k, creds.get(k));
        }
        return data;
    }

    // ---------------------------------------------------------------- outpatient

    /** The doctor's outpatient days (yyyyMMdd) of the next 14 days with places left. */
    private static List<String> outpatientDates(Store s, Map<String, Object> d, Object exceptBuyId) {
        List<String> out = new ArrayList<>();
        Map<String, Object> sc = s.find("outpatient_schedules", "doctor_id", Store.str(d.get("doctor_id")));
        for (int i = 1; sc != null && i <= 14; i++) {
            LocalDate day = LocalDate.now().plusDays(i);
            if (!Arrays.asList(Store.str(sc.get("weekdays")).split(",")).contains(String.valueOf(day.getDayOfWeek().getValue()))) {
                continue;
            }
            int taken = 0;
            for (Map<String, Object> o : rows(s, "outpatient_orders", "doctor_id", d.get("doctor_id"))) {
                taken += day.equals(day(num(o.get("order_date")))) && !same(exceptBuyId, o.get("buy_id"))
                        && ("0".equals(o.get("pay_state")) || "1".equals(o.get("pay_state"))) ? 1 : 0;
            }
            if (taken < num(sc.get("daily_quota"))) {
                out.add(day.toString().replace("-", ""));
            }
        }
        return out;
    }

    /**
     * 门诊预约: a new visit (order_date in ms on an outpatient day, remarks, phone, photos img_file1..6)
     * through checkout, or with buy_id the change of a visit the doctor has not confirmed yet
     * (delete_file_url: the photos to drop, comma separated).
     */
    private static Object buyOutpatient(Call c) throws ApiError {
        Store s = c.store;
        Store.Account a = c.account();
        String buyId = c.get("buy_id", "");
        Map<String, Object> o = buyId.isEmpty() ? null : own(s, a, "outpatient_orders", "buy_id", buyId, "门诊预约");
        if (o != null && (!"1".equals(o.get("pay_state")) || !"1".equals(o.get("status_value")))) {
            throw err("API_E00098", "医生已确认该预约，不能再修改");
        }
        Map<String, Object> d = doctor(s, o == null ? c.need("doctor_id") : Store.str(o.get("doctor_id")));
        String remarks = c.need("remarks");
        String phone = c.need("phone");
        if (!phone.matches("1\\d{10}")) {
            throw err("API_E00089", "请输入正确的手机号");
        }
        String date = o == null ? c.need("order_date") : c.get("order_date", Store.str(o.get("order_date")));
        if ((o == null || !day(num(date)).equals(day(num(o.get("order_date")))))
                && !outpatientDates(s, d, buyId).contains(day(num(date)).toString().replace("-", ""))) {
            throw err("API_E00099", "该日期不可预约，请重新选择");
        }
        @SuppressWarnings("unchecked")
        List<Object> pics = o == null ? new ArrayList<>() : (List<Object>) o.get("pics");
        List<Object> kept = new ArrayList<>(pics);
        kept.removeAll(Arrays.asList(c.get("delete_file_url", "").split(",")));
        List<String> added = ConsultApi.fileKeys(c, "img_file");
        if (kept.size() + added.size() > 6) {
            throw err("API_E00100", "最多上传6张照片");
        }
        kept.addAll(added);
        if (o != null) {
            o.putAll(row("remarks", remarks, "phone", phone, "order_date", date, "pics", kept));
            return row("buy_id", buyId);
        }
        BigDecimal price = price(s, a, "05", Store.str(d.get("doctor_id")), null, null);
        checkQuote(c, a, "05", Store.str(d.get("doctor_id")), price);
        Map<String, Object> sc = s.find("outpatient_schedules", "doctor_id", Store.str(d.get("doctor_id")));
        Map<String, Object> ref = row("patient_id", a.patientId, "doctor_id", d.get("doctor_id"), "order_date", date,
                "phone", phone, "remarks", remarks, "pics", kept, "price", money(price), "status_value", "1", "status_name", "",
                "order_address", sc == null ? d.get("hospital_name") : sc.get("address"), "create_time", Store.now());
        Map<String, Object> data = buy(c, a, "05", Store.str(d.get("doctor_id")), price, d.get("name") + "医生门诊预约",
                "outpatient_orders", ref, null);
        ref.put("order_code", "MZ" + data.get("buy_id"));
        return data;
    }

    // ---------------------------------------------------------------- referral, private doctor, VIP

    /** The patient's referral (seeded ones name the patient by phone). */
    static Map<String, Object> treatment(Store s, Store.Account a, String id) throws ApiError {
        Map<String, Object> t = s.find("treatments", "treatment_id", id);
        if (t == null || !same(a.patientId, t.get("patient_id")) && !same(a.phone, t.get("patient_phone"))) {
            throw err("API_E00060", "该转诊不存在");
        }
        return t;
    }

    /** The private doctor packages: the monthly price times the package's rate, and the new end date. */
    private static List<Map<String, Object>> packages(Store s, Store.Account a, Map<String, Object> d, BigDecimal base) {
        LocalDate from = LocalDate.now();
        for (Map<String, Object> p : rows(s, "private_services", "patient_id", a.patientId, "doctor_id", d.get("doctor_id"),
                "pay_state", "1")) {
            LocalDate end = LocalDate.parse(Store.str(p.get("end_date")));
            from = end.isAfter(from) ? end : from;
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> p : s.table("private_setmeals")) {
            out.add(row("cs_id", d.get("doctor_id") + "0" + p.get("srvce_unit"), "srvce_unit", Store.str(p.get("srvce_unit")),
                    "srvce_price", yuan(base.multiply(dec(p.get("rate"))).setScale(0, RoundingMode.CEILING)),
                    "start_date", from.toString(), "srvce_end_date", from.plusDays(num(p.get("days"))).toString()));
        }
        return out;
    }

    /** Whether the patient has a paid private doctor service of the doctor that has not ended. */
    static boolean privateDoctor(Store s, Store.Account a, Object doctorId) {
        for (Map<String, Object> p : rows(s, "private_services", "patient_id", a.patientId, "doctor_id", doctorId,
                "pay_state", "1")) {
            if (Store.str(p.get("end_date")).compareTo(LocalDate.now().toString()) >= 0) {
                return true;
            }
        }
        return false;
    }

    static Map<String, Object> plan(Store s, String duesId) throws ApiError {
        Map<String, Object> p = s.find("mem_setmeals", "dues_id", duesId);
        if (p == null) {
            throw err("API_E00060", "该VIP卡不存在");
        }
        return p;
    }

    /** The patient's paid VIP card of the highest rank that has not ended, or null. */
    static Map<String, Object> vipCard(Store s, Store.Account a) {
        Map<String, Object> best = null;
        for (Map<String, Object> card : rows(s, "vip_cards", "patient_id", a.patientId, "pay_state", "1")) {
            if (Store.str(card.get("end_date")).compareTo(LocalDate.now().toString()) >= 0
                    && (best == null || num(card.get("rank")) > num(best.get("rank")))) {
                best = card;
            }
        }
        return best;
    }

    /** A plan's price, or for an upgrade the difference to the current card's plan; no downgrade. */
    static BigDecimal vipPrice(Store s, Store.Account a, Map<String, Object> plan) throws ApiError {
        Map<String, Object> card = vipCard(s, a);
        if (card == null) {
            return dec(plan.get("dues_price"));
        } else if (num(card.get("rank")) >= num(plan.get("rank"))) {
            throw err("API_E00101", "您已是" + card.get("dues_level") + "会员，不能购买同级或更低等级的VIP卡");
        }
        return dec(plan.get("dues_price")).subtract(dec(plan(s, Store.str(card.get("dues_id"))).get("dues_price")));
    }

    /**
     * 开启服务: binds the VIP card to one of its plan's doctors (the one with fewest cards) and
     * opens the chat; answers whether the patient has a health archive for the doctor to read.
     */
    private static Object startService(Call c) throws ApiError {
        Store s = c.store;
        Store.Account a = c.account();
        Map<String, Object> card = vipCard(s, a);
        if (card == null) {
            throw err("API_E00095", "您还不是VIP会员，请先购买VIP卡");
        }
        if (Store.str(card.get("doctor_id")).isEmpty()) {
            String doctorId = null;
            for (String id : Store.str(plan(s, Store.str(card.get("dues_id"))).get("doctor_ids")).split(",")) {
                if (s.find("doctors", "doctor_id", id) != null && (doctorId == null
                        || rows(s, "vip_cards", "doctor_id", id).size() < rows(s, "vip_cards", "doctor_id", doctorId).size())) {
                    doctorId = id;
                }
            }
            if (doctorId == null) {
                throw err("API_E00102", "暂无可分配的专属医生，请稍后再试");
            }
            Map<String, Object> q = ConsultApi.newQuestion(s, a, doctorId, "4", "VIP专属医生服务");
            card.put("doctor_id", doctorId);
            card.put("question_id", q.get("question_id"));
            BackendStandIn.log("VIP card " + card.get("buy_id") + " bound to doctor " + doctorId);
        }
        List<Map<String, Object>> archives = rows(s, "archives", "patient_id", a.patientId);
        return row("archive_flag", archives.isEmpty() ? "2" : "1",
                "archive_id", archives.isEmpty() ? "" : Store.str(archives.get(0).get("archive_id")),
                "remind_text", archives.isEmpty() ? "您的VIP服务已开启，请先完善健康档案，以便专属医生了解您的健康状况" : "");
    }

    // ---------------------------------------------------------------- dates

    private static long at(LocalDate day, String hhmm) {
        return LocalDateTime.of(day, LocalTime.parse(hhmm)).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    private static LocalDate day(long ms) {
        return java.time.Instant.ofEpochMilli(ms).atZone(ZoneId.systemDefault()).toLocalDate();
    }
}
