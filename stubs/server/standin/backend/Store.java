/*
 * The backend stand-in's store: in memory, seeded from stubs/server-data/backend-seed.json
 * (departments, provinces and cities, hospitals, doctors, news columns, banners, settings, ...).
 * Accounts and tokens are real: only tokens issued here are accepted.
 */
package standin.backend;

import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Store {

    public static class Account {
        public String patientId;
        public String phone;
        public String password;
        public String name = "";
        public String headPic = "";
        public String sex = "";
        public String quickLoginId;
        public String quickLoginType = "";
        public String level = "1";
        public int coin;
        public java.math.BigDecimal balance = java.math.BigDecimal.ZERO;
        public String token;
    }

    /** Seed tables and the tables that the APIs create, each a list of rows. */
    public final Map<String, List<Map<String, Object>>> tables = new LinkedHashMap<>();
    public Map<String, Object> settings = new LinkedHashMap<>();
    public final List<Account> accounts = new ArrayList<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, BackendStandIn.Page> pages = new HashMap<>();
    private long sequence = 1000;

    /** The store with the seed file's data. */
    public static Store seeded() {
        Store s = new Store();
        try (Reader r = new InputStreamReader(Store.class.getResourceAsStream("/backend-seed.json"),
                StandardCharsets.UTF_8)) {
            Map<String, Object> seed = BackendStandIn.GSON.fromJson(r,
                    new TypeToken<LinkedHashMap<String, Object>>() { }.getType());
            for (Map.Entry<String, Object> e : seed.entrySet()) {
                if ("settings".equals(e.getKey())) {
                    s.settings = castMap(e.getValue());
                } else {
                    List<Map<String, Object>> rows = new ArrayList<>();
                    for (Object o : (List<?>) e.getValue()) {
                        rows.add(castMap(o));
                    }
                    s.tables.put(e.getKey(), rows);
                }
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        for (Map<String, Object> a : s.table("accounts")) {
            Account acc = s.newAccount(str(a.get("phone")), str(a.get("password")));
            acc.name = str(a.get("name"));
        }
        return s;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> castMap(Object o) {
        return (Map<String, Object>) o;
    }

    public static String str(Object o) {
        return o == null ? "" : String.valueOf(o);
    }

    public List<Map<String, Object>> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** The first row of a table whose column equals the value, or null. */
    public Map<String, Object> find(String table, String column, String value) {
        for (Map<String, Object> row : table(table)) {
            if (value != null && value.equals(str(row.get(column)))) {
                return row;
            }
        }
        return null;
    }

    public synchronized String nextId() {
        return String.valueOf(++sequence);
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    public Account newAccount(String phone, String password) {
        Account a = new Account();
        a.patientId = nextId();
        a.phone = phone;
        a.password = password;
        accounts.add(a);
        return a;
    }

    public Account byPhone(String phone) {
        for (Account a : accounts) {
            if (phone != null && phone.equals(a.phone)) {
                return a;
            }
        }
        return null;
    }

    public Account byToken(String token) {
        for (Account a : accounts) {
            if (token != null && token.equals(a.token)) {
                return a;
            }
        }
        return null;
    }

    /** Issues a new token to the account; the old one stops working. */
    public String issueToken(Account a) {
        a.token = UUID.randomUUID().toString().replace("-", "");
        return a.token;
    }

    public synchronized String putFile(byte[] data) {
        String key = "upload/" + nextId();
        files.put(key, data);
        return key;
    }

    /** A file that the stand-in serves at its own path (e.g. the app's download package). */
    public synchronized void putFile(String key, byte[] data) {
        files.put(key, data);
    }

    /** An uploaded file, or for the seed's own images ("seed/...") a plain solid placeholder. */
    public synchronized byte[] file(String key) {
        if (key != null && key.startsWith("seed/")) {
            java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(64, 48,
                    java.awt.image.BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics g = img.getGraphics();
            g.setColor(new java.awt.Color(Math.abs(key.hashCode()) & 0x7f7f7f | 0x404040));
            g.fillRect(0, 0, 64, 48);
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            try {
                javax.imageio.ImageIO.write(img, "png", out);
            } catch (java.io.IOException e) {
                return null;
            }
            return out.toByteArray();
        }
        return key == null ? null : files.get(key);
    }

    public void page(String path, BackendStandIn.Page page) {
        pages.put("/" + path, page);
    }

    public BackendStandIn.Page page(String path) {
        return pages.get(path);
    }
}
