/*
 * Stand-in for the app's backend (which can't be had): the in-memory data of the replacement server.
 * Seeded from seed.json (catalogues, lookup lists, tour, offers, two demo users); everything else
 * (users, cars, requests, quotations, reviews, notifications, uploads) is made by the requests it serves.
 * Status ids: quotation 20 pending, 24 accepted, 25 completed, 26 not chosen, 27 cancelled;
 * request 21 new, 22 quoted, 23 approved, 25 completed, 42 declined by the garage asked (the colours Utils gives).
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public final class Store {
    public static final String SEEKER = "services_seeker", PROVIDER = "services_provider";
    static final String Q_PENDING = "20", Q_ACCEPTED = "24", Q_DONE = "25", Q_NOT_CHOSEN = "26", Q_CANCELLED = "27";
    static final String R_NEW = "21", R_QUOTED = "22", R_APPROVED = "23", R_DONE = "25", R_DECLINED = "42";
    static final List<String> DAYS = Arrays.asList("sun", "mon", "tue", "wed", "thu", "fri", "sat");
    static final List<String> TEXT_FIELDS = Arrays.asList("field_name", "field_birthdate", "field_garage_name",
            "field_description", "langcode", "field_firebase_token", "field_gender");
    static final List<String> PERMISSIONS = Arrays.asList("days_hours", "auto_reply", "location", "my_parts",
            "find_job", "my_services", "facilities", "towing_location");

    /** A business error: answered as HTTP 200 {"status":0,"message":...}. */
    static final class Fail extends RuntimeException {
        Fail(String message) { super(message); }
    }

    public static final class User {
        public String uid, role, plan, salt, hash;
        public final Map<String, String> f = new LinkedHashMap<>();      // name, mail, field_phone, texts, working times
        public final Map<String, List<String>> l = new HashMap<>();      // id lists (raw tids)
        public final List<Loc> locs = new ArrayList<>();
        public final Map<String, double[]> autoReply = new LinkedHashMap<>(); // service tid -> {price, status}
        public List<String> list(String k) { List<String> v = l.get(k); return v == null ? new ArrayList<String>() : v; }
        public String get(String k) { String v = f.get(k); return v == null ? "" : v; }
    }
    public static final class Loc { public String pid, area, lat, lon; }
    public static final class Car { public String nid, owner, title, tid; }
    public static final class Req {
        public String nid, seeker, car, carTitle, carTid, type, body, created, status, part = "", condition = "", spec = "",
                partNumber = "", vin = "", lat = "", lon = "", askedTo = "", commission, discount;
        public List<String> services = new ArrayList<>(), areas = new ArrayList<>(), images = new ArrayList<>();
        public boolean deleted;
        public final Set<String> dismissed = new HashSet<>();
    }
    public static final class Quote {
        public String nid, request, provider, price, note, condition = "", spec = "", warranty = "", status, created,
                cancelReason, cancelText, refundReason, refundText;
        public List<String> images = new ArrayList<>();
        public boolean refunded;
    }
    public static final class Review { public String garage, author, job, comment; public double score; }
    public static final class Notif { public String nid, to, type, title, node, created; }

    final JsonObject seed;
    final Map<String, JsonObject> terms = new HashMap<>();   // every seeded item with a tid or id
    final Map<String, String> parents = new HashMap<>();
    public final Map<String, User> users = new LinkedHashMap<>();
    public final Map<String, Car> cars = new LinkedHashMap<>();
    public final Map<String, Req> requests = new LinkedHashMap<>();
    public final Map<String, Quote> quotes = new LinkedHashMap<>();
    public final List<Review> reviews = new ArrayList<>();
    public final List<Notif> notifications = new ArrayList<>();
    public final List<JsonObject> contacts = new ArrayList<>();
    public final Map<String, String> otps = new LinkedHashMap<>();
    public String lastOtp;
    final Map<String, byte[]> files = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int nextId = 1000;
    String base = "";

    Store(String seedText) {
        seed = JsonParser.parseString(seedText).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : seed.entrySet()) index(e.getValue(), null);
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            User user = register(u);
            if (u.has("cars")) for (JsonElement c : u.getAsJsonArray("cars"))
                addCar(user, str(c.getAsJsonObject(), "field_car_model"), str(c.getAsJsonObject(), "title"));
        }
    }

    private void index(JsonElement e, String parent) {
        if (e == seed.get("users")) return;
        if (e.isJsonArray()) for (JsonElement c : e.getAsJsonArray()) index(c, parent);
        if (!e.isJsonObject()) return;
        JsonObject o = e.getAsJsonObject();
        String id = o.has("tid") ? str(o, "tid") : o.has("id") ? str(o, "id") : null;
        if (id != null) {
            terms.put(id, o);
            if (parent != null) parents.put(id, parent);
        }
        for (String k : new String[]{"children", "areas"}) if (o.has(k)) index(o.get(k), id);
    }

    synchronized String id() { return String.valueOf(nextId++); }

    static String now() { return String.valueOf(System.currentTimeMillis() / 1000); }

    // ---------------------------------------------------------------- json helpers
    static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        if (e == null || e.isJsonNull()) return "";
        return e.isJsonPrimitive() ? e.getAsString().trim() : e.toString();
    }

    /** A list from a JSON array, an object's values, or a text like "[12, 13]" / "4,5"; blanks dropped. */
    static List<String> list(JsonElement e) {
        List<String> out = new ArrayList<>();
        if (e == null || e.isJsonNull()) return out;
        if (e.isJsonArray()) for (JsonElement c : e.getAsJsonArray()) out.addAll(list(c));
        else if (e.isJsonObject()) for (Map.Entry<String, JsonElement> c : e.getAsJsonObject().entrySet()) out.addAll(list(c.getValue()));
        else for (String s : e.getAsString().replaceAll("[\\[\\]\"]", "").split(","))
            if (!s.trim().isEmpty()) out.add(s.trim());
        return out;
    }

    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) put(o, (String) kv[i], kv[i + 1]);
        return o;
    }

    @SuppressWarnings("unchecked")
    static void put(JsonObject o, String k, Object v) {
        if (v == null) o.add(k, JsonNull.INSTANCE);
        else if (v instanceof JsonElement) o.add(k, (JsonElement) v);
        else if (v instanceof Number) o.addProperty(k, (Number) v);
        else if (v instanceof Collection) o.add(k, arr((Collection<String>) v));
        else o.addProperty(k, v.toString());
    }

    static JsonArray arr(Collection<String> values) {
        JsonArray a = new JsonArray();
        for (String v : values) a.add(v);
        return a;
    }

    static JsonObject ok(String message) { return o("status", 1, "message", message); }

    static Fail fail(String message) { return new Fail(message); }

    // ---------------------------------------------------------------- catalogue
    String name(String tid, String lang) {
        JsonObject t = terms.get(tid);
        if (t == null) return "";
        return text(t, "name", lang);
    }

    /** The seed text under key, or its Arabic under key_ar when Arabic is asked and given. */
    static String text(JsonObject t, String key, String lang) {
        return "ar".equals(lang) && t.has(key + "_ar") ? str(t, key + "_ar") : str(t, key);
    }

    String abs(String path) {
        if (path == null || path.isEmpty()) return "";
        return path.startsWith("http") ? path : base + (path.startsWith("/") ? path : "/files/seed/" + path);
    }

    /** {tid, id, name[, logo][, code]} of a seeded item. */
    JsonObject item(JsonObject t, String lang) {
        String id = t.has("tid") ? str(t, "tid") : str(t, "id");
        JsonObject o = o("tid", id, "id", id, "name", name(id, lang));
        if (t.has("logo")) put(o, "logo", abs(str(t, "logo")));
        if (t.has("code")) put(o, "code", str(t, "code"));
        return o;
    }

    JsonArray items(JsonElement list, String lang) {
        JsonArray a = new JsonArray();
        if (list != null && list.isJsonArray()) for (JsonElement e : list.getAsJsonArray()) a.add(item(e.getAsJsonObject(), lang));
        return a;
    }

    JsonArray children(String tid, String lang) {
        JsonObject t = terms.get(tid);
        return t == null ? new JsonArray() : items(t.has("areas") ? t.get("areas") : t.get("children"), lang);
    }

    List<JsonObject> seedList(String key) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray(key)) out.add(e.getAsJsonObject());
        return out;
    }

    boolean in(String key, String tid) {
        for (JsonObject o : seedList(key)) if (tid.equals(str(o, "tid")) || tid.equals(str(o, "id"))) return true;
        return false;
    }

    /** The ids of a seeded tree (vocabulary key) at any depth. */
    boolean inTree(String key, String tid) {
        String root = tid;
        while (parents.containsKey(root)) root = parents.get(root);
        return terms.containsKey(tid) && in(key, root);
    }

    List<String> chain(String tid) {
        List<String> c = new ArrayList<>();
        for (String t = tid; t != null; t = parents.get(t)) c.add(0, t);
        return c;
    }

    JsonObject terms(String lang) {
        JsonObject o = o("status", 1);
        for (String k : new String[]{"cities", "garage_type", "garage_facilities", "contact_us_reasons", "cancel_request_reasons",
                "refund_request_reasons", "parts_conditions", "parts_specifications", "countries_codes"})
            o.add(k, items(seed.get(k.equals("garage_type") ? "garage_types" : k), lang));
        o.add("working_times", seed.get("working_times"));
        JsonArray subs = new JsonArray();
        for (JsonObject s : seedList("subscriptions")) {
            JsonObject i = item(s, lang);
            put(i, "price", str(s, "price"));
            put(i, "subscription_description", text(s, "description", lang));
            put(i, "subscriptionDescription", text(s, "description", lang));
            subs.add(i);
        }
        o.add("subscriptions", subs);
        o.add("mechanic_e_services_status", new JsonArray());
        return o;
    }

    JsonObject plan(String tid) {
        for (JsonObject s : seedList("subscriptions")) if (str(s, "tid").equals(tid)) return s;
        return null;
    }

    /** A plan is allowed when it covers every garage type asked for. */
    JsonObject packages(List<String> types) {
        JsonObject p = new JsonObject();
        for (JsonObject s : seedList("subscriptions"))
            p.addProperty(str(s, "tid"), list(s.get("garage_types")).containsAll(types) ? 1 : 0);
        return p;
    }

    JsonObject permissions(User u) {
        JsonObject plan = plan(u.plan), perms = new JsonObject();
        List<String> types = u.list("field_garage_type");
        for (String k : PERMISSIONS) {
            int v = plan != null && plan.getAsJsonObject("permissions").has(k) ? plan.getAsJsonObject("permissions").get(k).getAsInt() : 0;
            if (k.equals("my_services") && !types.contains("4") || k.equals("my_parts") && !types.contains("5")
                    || k.equals("towing_location") && !types.contains("7")) v = 0;
            perms.addProperty(k, v);
        }
        return perms;
    }

    // ---------------------------------------------------------------- users
    static String digits(String phone) {
        String d = phone.replaceAll("[\\s+\\-]", "");
        if (!d.matches("\\d{6,}")) return null;
        if (d.startsWith("00962")) d = d.substring(5);
        else if (d.startsWith("962")) d = d.substring(3);
        return d.replaceFirst("^0+", "");
    }

    /** The user named by a login text: name, mail or phone (any of the 00962/962/+962/0 forms). */
    public User find(String login) {
        if (login == null || login.trim().isEmpty()) return null;
        String s = login.trim(), d = digits(s);
        for (User u : users.values())
            if (u.get("name").equalsIgnoreCase(s) || u.get("mail").equalsIgnoreCase(s)
                    || d != null && d.equals(digits(u.get("field_phone")))) return u;
        return null;
    }

    String hash(String salt, String pass) {
        try {
            byte[] h = MessageDigest.getInstance("SHA-256").digest((salt + ":" + pass).getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(h);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    boolean checkPass(User u, String pass) { return u.hash.equals(hash(u.salt, pass)); }

    void setPass(User u, String pass) {
        if (pass.isEmpty()) throw fail("Please enter a password");
        u.salt = Long.toHexString(random.nextLong());
        u.hash = hash(u.salt, pass);
    }

    String otp(String phone) {
        String code = String.format(Locale.ROOT, "%04d", random.nextInt(10000));
        otps.put(phone, code);
        lastOtp = code;
        return code;
    }

    String resetPassword(User u) {
        String pass = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
        setPass(u, pass);
        return pass;
    }

    User register(JsonObject b) {
        String mail = str(b, "mail"), name = str(b, "name").isEmpty() ? mail : str(b, "name");
        String phone = str(b, "field_phone"), role = str(b, "role");
        if (mail.isEmpty() || name.isEmpty()) throw fail("Please enter your email");
        if (!role.equals(SEEKER) && !role.equals(PROVIDER)) throw fail("Unknown account type");
        if (find(name) != null || find(mail) != null) throw fail("The email " + mail + " is already taken");
        if (!phone.isEmpty() && find(phone) != null) throw fail("The mobile number " + phone + " is already taken");
        User u = new User();
        u.role = role;
        u.f.put("name", name);
        u.f.put("mail", mail);
        u.f.put("field_phone", phone);
        setPass(u, str(b, "pass"));
        if (role.equals(PROVIDER)) {
            List<String> types = new ArrayList<>();
            for (String t : list(b.get("field_garage_type"))) if (in("garage_types", t) && !types.contains(t)) types.add(t);
            if (types.isEmpty()) throw fail("Please choose at least one garage type");
            JsonObject plan = plan(str(b, "field_subscription"));
            if (plan == null) throw fail("Please choose a plan");
            if (!list(plan.get("garage_types")).containsAll(types)) throw fail("The plan " + str(plan, "name") + " is not available for your garage type");
            u.plan = str(plan, "tid");
            u.l.put("field_garage_type", types);
        }
        update(u, b);
        u.uid = id();
        users.put(u.uid, u);
        return u;
    }

    /** A partial update: only the keys present change (update-user, and the rest of a registration). */
    void update(User u, JsonObject b) {
        for (String k : TEXT_FIELDS) if (b.has(k)) u.f.put(k, str(b, k));
        if (b.has("pass")) setPass(u, str(b, "pass"));
        if (b.has("field_cars_types")) u.l.put("field_cars_types", known(b.get("field_cars_types"), "car_makes"));
        if (b.has("field_mechanic_e_services")) u.l.put("field_mechanic_e_services", known(b.get("field_mechanic_e_services"), "service_categories"));
        if (b.has("field_parts_categories")) u.l.put("field_parts", known(b.get("field_parts_categories"), "parts_categories"));
        if (b.has("field_towing_location")) u.l.put("field_towing_location_areas", known(b.get("field_towing_location"), "cities"));
        if (b.has("field_our_facilities")) u.l.put("field_our_facilities", known(b.get("field_our_facilities"), "garage_facilities"));
        if (b.has("field_working_days")) {
            List<String> days = new ArrayList<>();
            for (String d : DAYS) if (list(b.get("field_working_days")).contains(d)) days.add(d);
            u.l.put("field_working_days", days);
            for (String d : DAYS) {
                u.f.remove("field_" + d + "_working_time");
                u.f.remove("field_" + d + "_working_time_end");
                if (!days.contains(d)) continue;
                u.f.put("field_" + d + "_working_time", str(b, "field_" + d + "_working_time"));
                u.f.put("field_" + d + "_working_time_end", str(b, "field_" + d + "_working_time_end"));
            }
        }
        if (b.has("field_locations")) {
            List<Loc> locs = new ArrayList<>();
            for (JsonElement e : b.get("field_locations").isJsonArray() ? b.getAsJsonArray("field_locations") : new JsonArray()) {
                JsonObject j = e.getAsJsonObject();
                Loc l = new Loc();
                l.area = str(j, "field_city");
                if (!inTree("cities", l.area) || !parents.containsKey(l.area)) throw fail("Please choose an area for every location");
                l.lat = str(j, "field_lat");
                l.lon = str(j, "field_lon");
                l.pid = id();
                locs.add(l);
            }
            u.locs.clear();
            u.locs.addAll(locs);
        }
        if (b.has("field_images")) u.l.put("field_images", saveUploads(b.get("field_images"), 4));
    }

    List<String> known(JsonElement e, String vocabulary) {
        List<String> out = new ArrayList<>();
        for (String t : list(e)) if (!out.contains(t) && (inTree(vocabulary, t))) out.add(t);
        return out;
    }

    Set<String> areasOf(User p) {
        Set<String> a = new LinkedHashSet<>(p.list("field_towing_location_areas"));
        for (Loc l : p.locs) a.add(l.area);
        return a;
    }

    List<String> parentsOf(List<String> tids) {
        List<String> out = new ArrayList<>();
        for (String t : tids) {
            String p = parents.containsKey(t) ? parents.get(t) : t;
            if (!out.contains(p)) out.add(p);
        }
        return out;
    }

    double rate(String uid) {
        double sum = 0;
        int n = 0;
        for (Review r : reviews) if (r.garage.equals(uid)) { sum += r.score; n++; }
        return n == 0 ? 0 : sum / n;
    }

    JsonObject userJson(User u, String lang) {
        JsonObject o = o("uid", u.uid, "roles", Collections.singletonList(u.role), "rate", Math.round(rate(u.uid)),
                "need_verification", 0, "field_subscription", u.plan == null ? "" : u.plan);
        for (Map.Entry<String, String> e : u.f.entrySet()) put(o, e.getKey(), e.getValue());
        for (String k : TEXT_FIELDS) if (!o.has(k)) put(o, k, "");
        for (Map.Entry<String, JsonElement> e : workingTimes(u).entrySet()) o.add(e.getKey(), e.getValue());
        JsonArray types = new JsonArray();
        for (String t : u.list("field_garage_type")) types.add(item(terms.get(t), lang));
        o.add("field_garage_type", types);
        for (String k : new String[]{"field_cars_types", "field_mechanic_e_services", "field_parts", "field_towing_location_areas",
                "field_our_facilities", "field_working_days"}) put(o, k, u.list(k));
        put(o, "field_services_categories", parentsOf(u.list("field_mechanic_e_services")));
        put(o, "field_parts_categories", parentsOf(u.list("field_parts")));
        put(o, "field_towing_location_cities", parentsOf(u.list("field_towing_location_areas")));
        put(o, "field_images", absAll(u.list("field_images")));
        o.add("field_location", locations(u, lang));
        put(o, "field_lat", u.locs.isEmpty() ? "" : u.locs.get(0).lat);
        put(o, "field_lon", u.locs.isEmpty() ? "" : u.locs.get(0).lon);
        JsonArray myCars = new JsonArray();
        for (Car c : cars.values()) if (c.owner.equals(u.uid)) myCars.add(carJson(c, lang));
        o.add("my_cars", myCars);
        return o;
    }

    JsonArray locations(User u, String lang) {
        JsonArray a = new JsonArray();
        for (Loc l : u.locs) a.add(o("area", name(l.area, lang), "area_id", l.area, "field_lat", l.lat, "field_lon", l.lon, "pid", l.pid));
        return a;
    }

    JsonObject workingTimes(User u) {
        JsonObject o = o("field_working_days", u.list("field_working_days"));
        for (String d : DAYS) for (String k : new String[]{"field_" + d + "_working_time", "field_" + d + "_working_time_end"})
            put(o, k, u.get(k));
        return o;
    }

    List<String> absAll(List<String> paths) {
        List<String> out = new ArrayList<>();
        for (String p : paths) out.add(abs(p));
        return out;
    }

    /** What a seeker sees of a garage (find-provider, and inside a quotation). */
    JsonObject garageJson(User p, boolean contact, String lang) {
        JsonArray address = locations(p, lang);
        List<String> areaNames = new ArrayList<>();
        for (String a : areasOf(p)) areaNames.add(name(a, lang));
        if (address.size() == 0) address.add(o("area", String.join(", ", areaNames), "area_id", "", "field_lat", "0", "field_lon", "0", "pid", ""));
        int done = 0;
        for (Quote q : quotes.values()) if (q.provider.equals(p.uid) && q.status.equals(Q_DONE)) done++;
        return o("garage_id", p.uid, "garage_name", p.get("field_garage_name"), "garage_phone", contact ? p.get("field_phone") : "",
                "garage_email", contact ? p.get("mail") : "", "garage_lat", p.locs.isEmpty() ? "" : p.locs.get(0).lat,
                "garage_lon", p.locs.isEmpty() ? "" : p.locs.get(0).lon, "garage_address", address,
                "garage_address1", address.get(0).getAsJsonObject().get("area").getAsString(), "locations", String.join(", ", areaNames),
                "working_times", workingTimes(p), "garage_rate", Math.round(rate(p.uid)), "total_done_jobs", done,
                "garage_facilities", p.list("field_our_facilities"), "garage_images", absAll(p.list("field_images")),
                "field_description", p.get("field_description"));
    }

    // ---------------------------------------------------------------- cars
    Car addCar(User u, String tid, String title) {
        if (!inTree("car_makes", tid)) throw fail("Please choose your car's model");
        Car c = new Car();
        c.nid = id();
        c.owner = u.uid;
        c.tid = tid;
        c.title = title.isEmpty() ? carName(tid, "en") : title;
        cars.put(c.nid, c);
        return c;
    }

    String carName(String tid, String lang) {
        List<String> names = new ArrayList<>();
        for (String t : chain(tid)) names.add(name(t, lang));
        return String.join(" ", names);
    }

    JsonObject carJson(Car c, String lang) {
        List<String> ch = chain(c.tid);
        return o("nid", c.nid, "title", c.title, "field_image", abs(str(terms.get(ch.get(0)), "logo")),
                "field_car_model_id", c.tid, "field_car_model_name", carName(c.tid, lang),
                "field_car_make", name(ch.get(0), lang), "field_car_model", ch.size() > 1 ? name(ch.get(1), lang) : "",
                "field_car_year", ch.size() > 2 ? name(ch.get(2), lang) : "", "field_car_trim", ch.size() > 3 ? name(ch.get(3), lang) : "");
    }

    // ---------------------------------------------------------------- uploads
    /** Decodes {"1":{"image":b64,"type":..},..} (or an array, or bare strings) into served files; returns their paths. */
    List<String> saveUploads(JsonElement e, int max) {
        List<String> paths = new ArrayList<>();
        List<JsonElement> parts = new ArrayList<>();
        if (e != null && e.isJsonObject()) for (Map.Entry<String, JsonElement> c : e.getAsJsonObject().entrySet()) parts.add(c.getValue());
        if (e != null && e.isJsonArray()) for (JsonElement c : e.getAsJsonArray()) parts.add(c);
        for (JsonElement p : parts) {
            String data = p.isJsonObject() ? str(p.getAsJsonObject(), "image") : p.isJsonPrimitive() ? p.getAsString() : "";
            if (data.startsWith("http")) { paths.add(data.startsWith(base) ? data.substring(base.length()) : data); continue; }
            byte[] bytes;
            try {
                bytes = Base64.getMimeDecoder().decode(data.replaceFirst("^data:[^,]*,", ""));
            } catch (IllegalArgumentException ex) {
                throw fail("An image could not be read");
            }
            if (bytes.length == 0) continue;
            String ext = bytes.length > 3 && (bytes[0] & 255) == 0x89 && bytes[1] == 'P' ? "png"
                    : (bytes[0] & 255) == 0xFF && bytes.length > 1 && (bytes[1] & 255) == 0xD8 ? "jpg"
                    : bytes.length > 2 && bytes[0] == 'G' && bytes[1] == 'I' ? "gif" : "bin";
            String path = "/files/up/" + id() + "." + ext;
            files.put(path, bytes);
            paths.add(path);
        }
        if (paths.size() > max) throw fail("You can upload up to " + max + " images");
        return paths;
    }

    /** A stored upload, or a small generated PNG for an image named in the seed. */
    byte[] file(String path) {
        if (files.containsKey(path) || !path.startsWith("/files/seed/")) return files.get(path);
        int rgb = path.hashCode() & 0xFFFFFF, w = 64;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < w; y++) {
            raw.write(0);
            for (int x = 0; x < w; x++) {
                int c = x < 4 || y < 4 || x >= w - 4 || y >= w - 4 ? 0x333333 : rgb;
                raw.write(c >> 16 & 255); raw.write(c >> 8 & 255); raw.write(c & 255);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream(), z = new ByteArrayOutputStream();
        try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
            d.write(raw.toByteArray());
        } catch (java.io.IOException ex) {
            throw new IllegalStateException(ex);
        }
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(w).put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0).array());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        files.put(path, out.toByteArray());
        return files.get(path);
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array(), 0, 4);
        out.write(t, 0, 4);
        out.write(data, 0, data.length);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array(), 0, 4);
    }

    // ---------------------------------------------------------------- requests and quotations
    void notify(String to, String type, String node, String title) {
        Notif n = new Notif();
        n.nid = id();
        n.to = to;
        n.type = type;
        n.node = node;
        n.title = title;
        n.created = now();
        notifications.add(n);
    }

    static boolean open(Req r) { return !r.deleted && (r.status.equals(R_NEW) || r.status.equals(R_QUOTED)); }

    Quote quoteOf(Req r, String provider) {
        for (Quote q : quotes.values()) if (q.request.equals(r.nid) && q.provider.equals(provider)) return q;
        return null;
    }

    List<Quote> quotesOf(Req r) {
        List<Quote> out = new ArrayList<>();
        for (Quote q : quotes.values()) if (q.request.equals(r.nid)) out.add(q);
        return out;
    }

    Quote accepted(Req r) {
        for (Quote q : quotesOf(r)) if (q.status.equals(Q_ACCEPTED) || q.status.equals(Q_DONE)) return q;
        return null;
    }

    /** Whether an open broadcast request is offered to provider p: by garage type, and unless wide, by car make, services, part and area. */
    boolean offered(Req r, User p, boolean wide) {
        if (!p.role.equals(PROVIDER) || !open(r) || !r.askedTo.isEmpty() || r.dismissed.contains(p.uid) || quoteOf(r, p.uid) != null
                || !p.list("field_garage_type").contains(r.type)) return false;
        if (wide) return true;
        List<String> makes = p.list("field_cars_types"), services = p.list("field_mechanic_e_services"), parts = p.list("field_parts");
        if (!makes.isEmpty() && !makes.contains(chain(r.carTid).get(0))) return false;
        if (r.type.equals("4") && !services.isEmpty() && Collections.disjoint(services, r.services)) return false;
        if (r.type.equals("5") && !parts.isEmpty() && !parts.contains(r.part) && !parts.contains(parents.get(r.part))) return false;
        Set<String> areas = areasOf(p);
        return r.areas.isEmpty() || areas.isEmpty() || !Collections.disjoint(areas, r.areas);
    }

    Req submit(User u, JsonObject b) {
        Car car = cars.get(str(b, "field_car"));
        if (car == null || !car.owner.equals(u.uid)) throw fail("Please choose one of your cars");
        Req r = new Req();
        r.type = str(b, "field_type").isEmpty() ? "4" : str(b, "field_type");
        if (!in("garage_types", r.type)) throw fail("Unknown request type");
        r.seeker = u.uid;
        r.car = car.nid;
        r.carTitle = car.title;
        r.carTid = car.tid;
        r.body = str(b, "body");
        r.services = known(b.get("field_services"), "service_categories");
        if (r.type.equals("4") && r.services.isEmpty()) throw fail("Please choose at least one service");
        if (r.type.equals("5")) {
            r.part = str(b, "field_parts_categories");
            if (!inTree("parts_categories", r.part)) throw fail("Please choose a part");
            r.condition = str(b, "field_part_conditions");
            r.spec = str(b, "field_tags");
            r.partNumber = str(b, "field_part_number");
            r.vin = str(b, "field_vin_number");
        }
        r.lat = str(b, "field_lat");
        r.lon = str(b, "field_lon");
        r.areas = known(b.get("field_area"), "cities");
        r.askedTo = str(b, "field_asked_to");
        User asked = users.get(r.askedTo);
        if (!r.askedTo.isEmpty() && (asked == null || !asked.role.equals(PROVIDER))) throw fail("The garage asked is not known");
        r.images = saveUploads(b.get("files"), 10);
        JsonObject fees = seed.getAsJsonObject("fees");
        r.commission = str(fees, "commission");
        r.discount = str(fees, "discount");
        r.status = R_NEW;
        r.created = now();
        r.nid = id();
        requests.put(r.nid, r);
        if (asked != null) notify(asked.uid, "1", r.nid, "A new request was sent to you (#" + r.nid + ")");
        for (User p : new ArrayList<>(users.values())) {
            if (!offered(r, p, false)) continue;
            notify(p.uid, "1", r.nid, "A new request in your area (#" + r.nid + ")");
            autoReply(r, p);
        }
        return r;
    }

    /** A provider on a plan with auto reply quotes at once the requested services it has switched on. */
    void autoReply(Req r, User p) {
        if (!r.type.equals("4") || permissions(p).get("auto_reply").getAsInt() != 1) return;
        double price = 0;
        List<String> names = new ArrayList<>();
        for (String s : r.services) {
            double[] a = p.autoReply.get(s);
            if (a != null && a[1] == 1 && a[0] > 0) { price += a[0]; names.add(name(s, "en")); }
        }
        if (!names.isEmpty()) quote(p, r, fmt(price), "Automatic reply: " + String.join(", ", names), "", "", "", null);
    }

    static String fmt(double d) { return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d); }

    Quote quote(User p, Req r, String price, String note, String condition, String spec, String warranty, JsonElement files) {
        if (!open(r)) throw fail("This request is no longer open");
        if (!r.askedTo.isEmpty() && !r.askedTo.equals(p.uid)) throw fail("This request was sent to another garage");
        if (quoteOf(r, p.uid) != null) throw fail("You already sent a quotation for this request");
        try {
            if (Double.parseDouble(price) <= 0) throw fail("Please enter a valid price");
        } catch (NumberFormatException e) {
            throw fail("Please enter a valid price");
        }
        Quote q = new Quote();
        q.request = r.nid;
        q.provider = p.uid;
        q.price = price;
        q.note = note;
        q.condition = condition;
        q.spec = spec;
        q.warranty = warranty;
        q.images = saveUploads(files, 10);
        q.status = Q_PENDING;
        q.created = now();
        q.nid = id();
        quotes.put(q.nid, q);
        r.status = R_QUOTED;
        notify(r.seeker, "1", r.nid, p.get("field_garage_name") + " sent a quotation for your request #" + r.nid);
        return q;
    }

    Req ownRequest(User u, String nid) {
        Req r = requests.get(nid);
        if (r == null || r.deleted || !r.seeker.equals(u.uid)) throw fail("Request not found");
        return r;
    }

    void approve(User u, String requestNid, String jobNid) {
        Req r = ownRequest(u, requestNid);
        Quote q = quotes.get(jobNid);
        if (q == null || !q.request.equals(r.nid)) throw fail("Quotation not found");
        if (accepted(r) != null) throw fail("You already approved a quotation for this request");
        if (!q.status.equals(Q_PENDING)) throw fail("This quotation can no longer be approved");
        for (Quote other : quotesOf(r)) if (other.status.equals(Q_PENDING)) other.status = Q_NOT_CHOSEN;
        q.status = Q_ACCEPTED;
        r.status = R_APPROVED;
        notify(q.provider, "3", r.nid, "Your quotation for request #" + r.nid + " was approved");
    }

    /** The seeker cancels the accepted job; the request opens again to the other quotations. */
    void cancel(User u, String requestNid, String jobNid, String reason, String text) {
        Req r = ownRequest(u, requestNid);
        Quote q = quotes.containsKey(jobNid) ? quotes.get(jobNid) : accepted(r);
        if (q == null || !q.request.equals(r.nid) || !(q.status.equals(Q_ACCEPTED) || q.status.equals(Q_PENDING)))
            throw fail("There is no job to cancel on this request");
        boolean wasAccepted = q.status.equals(Q_ACCEPTED);
        q.status = Q_CANCELLED;
        q.cancelReason = reason;
        q.cancelText = text;
        boolean pending = false;
        for (Quote other : quotesOf(r)) {
            if (wasAccepted && other.status.equals(Q_NOT_CHOSEN)) other.status = Q_PENDING;
            pending |= other.status.equals(Q_PENDING);
        }
        r.status = pending ? R_QUOTED : R_NEW;
        notify(q.provider, "3", r.nid, "The customer cancelled the job on request #" + r.nid);
    }

    /** Marks an accepted job completed and asks the seeker to rate it (no app screen does this; tests and the admin do). */
    public void complete(Quote q) {
        if (!q.status.equals(Q_ACCEPTED)) throw fail("Only a job in progress can be completed");
        q.status = Q_DONE;
        requests.get(q.request).status = R_DONE;
        notify(requests.get(q.request).seeker, "2", q.request, "Your job #" + q.request + " is done: rate the garage");
    }

    // ---------------------------------------------------------------- views of requests
    JsonObject requestJson(Req r, User viewer, String lang) {
        List<String> ch = chain(r.carTid);
        Quote mine = viewer.role.equals(PROVIDER) ? quoteOf(r, viewer.uid) : null;
        User seeker = users.get(r.seeker);
        boolean phone = viewer.uid.equals(r.seeker) || mine != null && (mine.status.equals(Q_ACCEPTED) || mine.status.equals(Q_DONE));
        JsonArray services = new JsonArray();
        for (String s : r.services) services.add(o("tid", s, "name", name(s, lang)));
        JsonArray partCats = new JsonArray();
        if (!r.part.isEmpty()) partCats.add(item(terms.get(r.part), lang));
        List<String> areaNames = new ArrayList<>();
        for (String a : r.areas) areaNames.add(name(a, lang));
        JsonArray qs = new JsonArray();
        int refundable = 0;
        for (Quote q : quotesOf(r)) {
            if (viewer.role.equals(PROVIDER) && q != mine) continue;
            JsonObject qj = quoteJson(q, lang);
            refundable |= qj.get("is_refundable").getAsInt();
            qs.add(qj);
        }
        return o("status", 1, "nid", r.nid, "created", r.created, "body", r.body, "field_type", r.type,
                "field_status", r.status, "field_status_name", name(r.status, lang),
                "field_car_id", r.car, "field_car_name", r.carTitle, "field_car_logo", abs(str(terms.get(ch.get(0)), "logo")),
                "field_car_make", name(ch.get(0), lang), "field_car_model", ch.size() > 1 ? name(ch.get(1), lang) : "",
                "field_car_year", ch.size() > 2 ? name(ch.get(2), lang) : "", "field_car_trim", ch.size() > 3 ? name(ch.get(3), lang) : "",
                "seeker_id", r.seeker, "seeker_name", seeker.get("field_name"), "seeker_phone", phone ? seeker.get("field_phone") : "",
                "field_services", services, "field_images", absAll(r.images),
                "field_lat", r.lat, "field_lon", r.lon, "garage_lat", r.lat, "garage_lon", r.lon,
                "field_commission", r.commission, "field_discount", r.discount,
                "field_part_number", r.partNumber, "field_vin_number", r.vin,
                "field_part_conditions", name(r.condition, lang), "field_tags", name(r.spec, lang),
                "field_parts_categories", partCats, "field_area", areaNames, "field_area_ids", r.areas,
                "field_asked_to", r.askedTo, "is_refundable", refundable, "quotations", qs);
    }

    JsonObject quoteJson(Quote q, String lang) {
        boolean accepted = q.status.equals(Q_ACCEPTED) || q.status.equals(Q_DONE);
        JsonObject o = garageJson(users.get(q.provider), accepted, lang);
        for (Map.Entry<String, JsonElement> e : o("quotation_nid", q.nid, "quotation_price", q.price, "quotation_note", q.note,
                "quotation_status_id", q.status, "quotation_status_name", name(q.status, lang), "created", q.created,
                "is_refundable", accepted && !q.refunded ? 1 : 0, "field_images", absAll(q.images),
                "field_part_conditions", name(q.condition, lang), "field_tags", name(q.spec, lang), "field_text", q.warranty).entrySet())
            o.add(e.getKey(), e.getValue());
        return o;
    }
}
