/*
 * Backend stand-in: the endpoints of the app's start path (token check, loading-page settings,
 * the three incremental sync tables, home page, user info, system messages) and the web pages
 * whose paths the settings name.
 */
package standin.backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class StartApi {

    private StartApi() {
    }

    static void register(BackendStandIn b) {
        Store s = b.store;
        b.route("api/patient/commonresource/checkToken", c -> accountData(c.store, c.account()));
        b.route("api/patient/commonresource/loadingPage", c -> {
            Map<String, Object> data = new LinkedHashMap<>(c.store.settings);
            data.put("extend_page_list", c.store.table("welcome_pages"));
            return data;
        });
        b.route("api/common/commonutils/addressInfo",
                c -> sync(c, "cities", "city_data"));
        b.route("api/common/commonutils/getDepartmentList",
                c -> sync(c, "departments", "department_list"));
        b.route("api/common/commonutils/getSysInfonewsTypeList",
                c -> sync(c, "news_types", "infonews_type_list"));
        b.route("api/patient/homepage/getHomePageInfo", c -> {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("advertisement_list", c.store.table("banners"));
            List<Map<String, Object>> doctors = new ArrayList<>();
            for (Map<String, Object> d : c.store.table("doctors")) {
                if ("1".equals(Store.str(d.get("recommend")))) {
                    doctors.add(d);
                }
            }
            data.put("doctor_list", doctors);
            return data;
        });
        b.route("api/patient/patientcenter/getUserInfo", c -> accountData(c.store, c.account()));
        b.route("api/common/commonutils/getSystemMessageList", c -> {
            Store.Account a = c.account();
            long after = Long.parseLong(c.get("notice_id", "0"));
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> m : c.store.table("system_messages")) {
                if (a.patientId.equals(m.get("patient_id"))
                        && Long.parseLong(Store.str(m.get("notice_id"))) > after) {
                    list.add(m);
                }
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("system_message_list", list);
            return data;
        });
        // 安装包：设置的 path 是升级时下载的地址（makeGetFileUrl 读它），放上这一版的包
        String apkPath = Store.str(s.settings.get("path"));
        if (!apkPath.isEmpty()) {
            s.putFile(apkPath.startsWith("/") ? apkPath.substring(1) : apkPath,
                    apk(Store.str(s.settings.get("version")), Store.str(s.settings.get("update_info"))));
        }
        for (String key : new String[] {"about_page", "legal_notice_page", "faq_page"}) {
            String path = Store.str(s.settings.get(key));
            String title = Store.str(s.settings.get(key + "_title"));
            s.page(path.startsWith("/") ? path.substring(1) : path,
                    c -> "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
                            + title + "</h3><p>" + Store.str(c.store.settings.get(key + "_text")) + "</p></body></html>");
        }
    }

    /**
     * The download package: an APK is a zip archive; this one holds the manifest of the version
     * and its release notes, which is all the stand-in has of a newer build.
     */
    static byte[] apk(String version, String updateInfo) {
        // A real APK must hold a binary AndroidManifest.xml and a signature before Android will
        // install it. The archive built here has neither: it holds a jar-style text manifest and a
        // text file, so a client can download and unpack it but cannot install it as an update.
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(out)) {
            zip.putNextEntry(new java.util.zip.ZipEntry("META-INF/MANIFEST.MF"));
            zip.write(("Manifest-Version: 1.0\nVersion-Name: " + version + "\n")
                    .getBytes(java.nio.charset.StandardCharsets.UTF_8));
            zip.closeEntry();
            zip.putNextEntry(new java.util.zip.ZipEntry("assets/update_info.txt"));
            zip.write(updateInfo.getBytes(java.nio.charset.StandardCharsets.UTF_8));
            zip.closeEntry();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** The rows changed after the client's before_upd_time, and the latest change time. */
    private static Object sync(BackendStandIn.Call c, String table, String listKey) {
        String before = c.get("before_upd_time", "");
        String latest = before;
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> row : c.store.table(table)) {
            String upd = Store.str(row.get("upd_time"));
            if (upd.compareTo(before) > 0) {
                Map<String, Object> out = new LinkedHashMap<>(row);
                out.putIfAbsent("operate_flag", "0");
                rows.add(out);
                if (upd.compareTo(latest) > 0) {
                    latest = upd;
                }
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("latest_upd_time", latest);
        data.put(listKey, rows);
        return data;
    }

    /** The account as the login, token-check and user-info answers carry it. */
    static Map<String, Object> accountData(Store s, Store.Account a) {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("patient_id", a.patientId);
        d.put("access_token", a.token);
        d.put("aurora_id", a.patientId);
        d.put("phone", a.phone);
        d.put("name", a.name);
        d.put("head_pic", a.headPic);
        d.put("sex", a.sex);
        d.put("quick_logintype", a.quickLoginType);
        d.put("account_balance", a.balance.setScale(2).toPlainString());
        d.put("account_coin", String.valueOf(a.coin));
        d.put("level", a.level);
        d.put("ccp_sub_accountsid", "sub" + a.patientId);
        d.put("ccp_sub_token", "subtoken" + a.patientId);
        d.put("ccp_voip_account", "voip" + a.patientId);
        d.put("ccp_voip_password", "voippwd" + a.patientId);
        return d;
    }
}
