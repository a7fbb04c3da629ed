/*
 * Backend stand-in: self-diagnosis. Symptoms, disease departments and their diseases come from
 * the seed (symptoms, disease_departments, diseases: each disease names its symptom_ids, its
 * search keywords and case_count, the similar cases shown as resemble_ill_cnt). The related
 * questions list (getRelateQuestionList) is ConsultApi's: the answered questions whose text
 * shares words with the symptom or disease.
 */
package standin.backend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import standin.backend.BackendStandIn.ApiError;
import standin.backend.BackendStandIn.Call;

import static standin.backend.HealthApi.number;
import static standin.backend.PayApi.pick;
import static standin.backend.PayApi.row;
import static standin.backend.PayApi.same;

final class DiagnosisApi {

    private DiagnosisApi() {
    }

    static void register(BackendStandIn b) {
        b.route("api/patient/autodiagnosis/getSymptomList", c -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> r : c.store.table("symptoms")) {
                list.add(pick(r, "symptom_id", "symptom"));
            }
            return row("symptom_list", list);
        });
        b.route("api/patient/autodiagnosis/getDiseaseDepartmentList", c -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> r : c.store.table("disease_departments")) {
                list.add(pick(r, "department_id", "department_name"));
            }
            return row("department_list", list);
        });
        b.route("api/patient/autodiagnosis/getDiseaseList", c -> {
            String department = c.need("department_id");
            if (c.store.find("disease_departments", "department_id", department) == null) {
                throw new ApiError("API_E00060", "该科室不存在");
            }
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> r : c.store.table("diseases")) {
                if (same(department, r.get("department_id"))) {
                    list.add(pick(r, "symptom_ill_id", "ill_result"));
                }
            }
            return row("symptom_ill_list", list);
        });
        b.route("api/patient/autodiagnosis/getSearchResultFlag", DiagnosisApi::searchResultFlag);
        b.route("api/patient/autodiagnosis/relateQuestion", c -> {
            Map<String, Object> symptom = symptom(c.store, c.need("symptom_id"));
            List<Map<String, Object>> ills = withSymptoms(c.store, Arrays.asList(Store.str(symptom.get("symptom_id"))));
            Set<String> others = new LinkedHashSet<>();
            others.add(Store.str(symptom.get("symptom_id")));
            for (Map<String, Object> d : ills) {
                others.addAll(symptomIds(d));
            }
            List<Map<String, Object>> otherList = new ArrayList<>();
            for (Map<String, Object> r : c.store.table("symptoms")) {
                if (others.contains(Store.str(r.get("symptom_id")))) {
                    otherList.add(pick(r, "symptom_id", "symptom"));
                }
            }
            Map<String, Object> data = ills(ills, "ill_list");
            data.put("other_ill_list", otherList);
            return data;
        });
        b.route("api/patient/autodiagnosis/relateQuestionConfirm", c -> {
            List<String> ids = new ArrayList<>();
            for (String id : c.need("symptom_id").split(",")) {
                ids.add(Store.str(symptom(c.store, id.trim()).get("symptom_id")));
            }
            return ills(withSymptoms(c.store, ids), "rqc_ill_list");
        });
        b.route("api/patient/autodiagnosis/illResult",
                c -> pick(disease(c.store, c.need("symptom_ill_id")), "ill_result", "summarize"));
        b.route("api/patient/autodiagnosis/getIllDetail", c -> {
            Map<String, Object> d = disease(c.store, c.need("symptom_ill_id"));
            Map<String, Object> data = pick(d, "ill_result", "summarize", "clinic_symptom", "symptom_check",
                    "cure", "prevent_prognosis");
            Map<String, Object> dep = c.store.find("disease_departments", "department_id", Store.str(d.get("department_id")));
            data.put("department_name", dep == null ? "" : Store.str(dep.get("department_name")));
            return data;
        });
    }

    /**
     * 判断搜索结果: search_kbn "1" with the disease when the keyword names one disease, "2" with
     * the diseases of the symptoms it names (or of several diseases it names), "2" with no
     * diseases when only related questions hold the words, and "1" with empty fields when
     * nothing matches (the app's no-result page).
     */
    private static Object searchResultFlag(Call c) throws ApiError {
        Store s = c.store;
        String key = c.need("symptom_ill").trim();
        List<Map<String, Object>> named = new ArrayList<>();
        for (Map<String, Object> d : s.table("diseases")) {
            String name = Store.str(d.get("ill_result"));
            if (name.contains(key) || key.contains(name)) {
                named.add(d);
            }
        }
        List<String> symptoms = new ArrayList<>();
        for (Map<String, Object> r : s.table("symptoms")) {
            if (Store.str(r.get("symptom")).contains(key) || words(r).stream().anyMatch(key::contains)) {
                symptoms.add(Store.str(r.get("symptom_id")));
            }
        }
        if (named.isEmpty() && symptoms.isEmpty()) {
            for (Map<String, Object> d : s.table("diseases")) {
                if (words(d).stream().anyMatch(key::contains)) {
                    named.add(d);
                }
            }
        }
        Map<String, Object> data = row("search_kbn", "1", "symptom_ill_id", "", "ill_result", "", "summarize", "");
        if (named.size() == 1) {
            data.putAll(pick(named.get(0), "symptom_ill_id", "ill_result", "summarize"));
            return data;
        }
        List<Map<String, Object>> ills = named.isEmpty() ? withSymptoms(s, symptoms) : rank(named, null);
        boolean asked = false;
        for (Map<String, Object> q : s.table("questions")) {
            for (String part : key.split("[|,，]")) {
                asked |= !part.trim().isEmpty() && Store.str(q.get("question_content")).contains(part.trim())
                        && !answer(s, q.get("question_id")).isEmpty();
            }
        }
        if (!ills.isEmpty() || asked) {
            data.put("search_kbn", "2");
            data.putAll(ills(ills, "searchresult_ill_list"));
        }
        return data;
    }

    /** The diseases having every one of the symptoms, else those having the most of them. */
    private static List<Map<String, Object>> withSymptoms(Store s, List<String> ids) {
        if (ids.isEmpty()) {
            return new ArrayList<>();
        }
        List<Map<String, Object>> any = new ArrayList<>();
        int best = 0;
        for (Map<String, Object> d : s.table("diseases")) {
            int n = matched(d, ids);
            if (n > 0) {
                any.add(d);
                best = Math.max(best, n);
            }
        }
        final int most = best;
        any.removeIf(d -> matched(d, ids) < most);
        return rank(any, ids);
    }

    private static int matched(Map<String, Object> disease, List<String> ids) {
        int n = 0;
        for (String id : ids) {
            n += symptomIds(disease).contains(id) ? 1 : 0;
        }
        return n;
    }

    /** Most matched symptoms first, then most similar cases. */
    private static List<Map<String, Object>> rank(List<Map<String, Object>> diseases, List<String> ids) {
        List<Map<String, Object>> list = new ArrayList<>(diseases);
        list.sort(Comparator.<Map<String, Object>>comparingInt(d -> ids == null ? 0 : -matched(d, ids))
                .thenComparingDouble(d -> -number(d.get("case_count"))));
        return list;
    }

    /** A disease list with its similar cases (numbers, as the app's Integer fields take them). */
    private static Map<String, Object> ills(List<Map<String, Object>> diseases, String listKey) {
        List<Map<String, Object>> list = new ArrayList<>();
        int total = 0;
        for (Map<String, Object> d : diseases) {
            Map<String, Object> o = pick(d, "symptom_ill_id", "ill_result");
            int cases = (int) number(d.get("case_count"));
            o.put("resemble_ill_cnt", cases);
            total += cases;
            list.add(o);
        }
        return row("resemble_ill_total", total, listKey, list);
    }

    private static List<String> words(Map<String, Object> row) {
        List<String> list = new ArrayList<>();
        for (String w : Store.str(row.get("keywords")).split(",")) {
            if (!w.trim().isEmpty()) {
                list.add(w.trim());
            }
        }
        return list;
    }

    private static List<String> symptomIds(Map<String, Object> disease) {
        return Arrays.asList(Store.str(disease.get("symptom_ids")).split(","));
    }

    /** The doctor's first text reply in the question's chat (is_sender 1 is the patient). */
    private static String answer(Store s, Object questionId) {
        for (Map<String, Object> r : s.table("chat_records")) {
            if (same(questionId, r.get("question_id")) && !"1".equals(Store.str(r.get("is_sender")))
                    && "1".equals(Store.str(r.get("message_type")))) {
                return Store.str(r.get("msgcontent"));
            }
        }
        return "";
    }

    private static Map<String, Object> symptom(Store s, String id) throws ApiError {
        Map<String, Object> r = s.find("symptoms", "symptom_id", id);
        if (r == null) {
            throw new ApiError("API_E00060", "该症状不存在");
        }
        return r;
    }

    private static Map<String, Object> disease(Store s, String id) throws ApiError {
        Map<String, Object> r = s.find("diseases", "symptom_ill_id", id);
        if (r == null) {
            throw new ApiError("API_E00060", "该疾病不存在");
        }
        return r;
    }
}
