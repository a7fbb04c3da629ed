/*
 * Helpers for the news and message tests. One makes a phone number unlikely to repeat between
 * runs, one reaches the web view inside a screen's refresh wrapper, and one writes a system
 * message straight into the shared backend store so the app reads it like any other.
 */
package com.syrarel.xinzan.patient.news;

import android.app.Activity;

import com.github.lzyzsd.jsbridge.ProgressBridgeWebView;
import com.syrarel.xinzan.common.component.RefreshBridgeWebView;
import com.syrarel.xinzan.patient.AppTestBase;
import com.syrarel.xinzan.patient.R;


import java.util.LinkedHashMap;
import java.util.Map;

import standin.backend.Store;

/** What the news and message tests share. */
abstract class NewsTestBase extends AppTestBase {

    /**
     * The nanosecond count modulo 10^8 is lifted by 100000000 so it always has nine digits, and
     * the leading 1 is dropped. For example, a remainder of 12345 gives "100012345", then
     * "00012345", then "13900012345".
     */
    static String freshPhone() {
        return "139" + String.valueOf(System.nanoTime() % 100000000L + 100000000L).substring(1);
    }

    static ProgressBridgeWebView web(Activity a) {
        return ((RefreshBridgeWebView) a.findViewById(R.id.wv_content)).getRefreshableView();
    }

    /** A system message for the account, as the server's endpoints leave them. */
    static void notice(String patientId, String type, String content, String param) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("notice_id", backend.store.nextId());
        m.put("patient_id", patientId);
        m.put("msg_type_id", type);
        m.put("notice_content", content);
        m.put("notice_param", param);
        m.put("insert_dt", Store.now());
        // The lock is taken on the store object, the same one the tests hold to stall the backend,
        // so the add cannot interleave with the backend's own work on the table.
        synchronized (backend.store) {
            backend.store.table("system_messages").add(m);
        }
    }
}
