/*
 * Stand-in for the app's backend, which can't be had: a small working replacement server for every path in
 * garmetro.com.mechanice.connect.HttpHandler (with or without the /ar prefix), on the JDK's HttpServer with Gson.
 * Data lives in memory (Store), seeded from seed.json. Basic auth names the caller (anonymous when it fails);
 * business errors are HTTP 200 {"status":0,"message":...}; uploads are served back under /files/.
 * Start: java -cp <classes>:gson.jar stubs.server.MechaniceServer [port] [seed.json]; tests: MechaniceServer.start(0).
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import static stubs.server.Store.*;

public final class MechaniceServer {
    private final HttpServer http;
    private final ExecutorService pool;
    private final Store store;

    private MechaniceServer(HttpServer http, ExecutorService pool, Store store) {
        this.http = http;
        this.pool = pool;
        this.store = store;
    }

    /** Starts on 127.0.0.1:port (0 = a free port) with the seed from the classpath (/seed.json) or stubs/server/resources. */
    public static MechaniceServer start(int port) {
        return start(port, readSeed(null));
    }

    public static MechaniceServer start(int port, String seedText) {
        try {
            Store store = new Store(seedText);
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            ExecutorService pool = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "mechanice-server");
                t.setDaemon(true);
                return t;
            });
            MechaniceServer server = new MechaniceServer(http, pool, store);
            http.createContext("/", server::handle);
            http.setExecutor(pool);
            http.start();
            store.base = server.url();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static String readSeed(String path) {
        try {
            if (path == null) {
                InputStream in = MechaniceServer.class.getResourceAsStream("/seed.json");
                if (in != null) return new String(read(in), StandardCharsets.UTF_8);
                path = "stubs/server/resources/seed.json";
            }
            return new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException("seed.json not found", e);
        }
    }

    public String url() { return "http://127.0.0.1:" + http.getAddress().getPort(); }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The live store (read it under synchronized (store()) while the app may be calling). */
    public Store store() { return store; }

    /** Completes an accepted job (quotation nid) and sends the seeker the "rate it" notification (type 2). */
    public void completeJob(String quotationNid) {
        synchronized (store) { store.complete(store.quotes.get(quotationNid)); }
    }

    public static void main(String[] args) {
        MechaniceServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080, readSeed(args.length > 1 ? args[1] : null));
        System.out.println(s.url());
        try {
            Thread.currentThread().join();
        } catch (InterruptedException e) {
            s.stop();
        }
    }

    // ---------------------------------------------------------------- http
    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[65536];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        int code = 200;
        String type = "application/json; charset=utf-8";
        byte[] out;
        try {
            String path = ex.getRequestURI().getRawPath(), lang = null;
            Map<String, String> q = new HashMap<>();
            String query = ex.getRequestURI().getRawQuery();
            if (query != null) for (String kv : query.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) q.put(decode(kv.substring(0, i)), decode(kv.substring(i + 1)));
            }
            if (path.matches("/(ar|en)/.*")) { lang = path.substring(1, 3); path = path.substring(3); }
            if (lang == null) lang = q.containsKey("langcode") ? q.get("langcode") : "en";
            byte[] body = read(ex.getRequestBody());
            if (path.startsWith("/files/")) {
                synchronized (store) { out = store.file(path); }
                if (out == null) { code = 404; out = new byte[0]; }
                type = path.endsWith(".png") ? "image/png" : path.endsWith(".jpg") ? "image/jpeg" : path.endsWith(".gif") ? "image/gif" : "application/octet-stream";
            } else if (path.equals("/terms-and-conditions")) {
                type = "text/html; charset=utf-8";
                out = str(store.seed, "terms_and_conditions").getBytes(StandardCharsets.UTF_8);
            } else if (path.equals("/rest/session/token")) {
                type = "text/plain; charset=utf-8";
                out = UUID.randomUUID().toString().getBytes(StandardCharsets.UTF_8);
            } else {
                Object reply;
                try {
                    JsonObject b = new JsonObject();
                    String text = new String(body, StandardCharsets.UTF_8).trim();
                    if (!text.isEmpty()) {
                        JsonElement e = JsonParser.parseString(text);
                        if (e.isJsonObject()) b = e.getAsJsonObject();
                    }
                    synchronized (store) {
                        reply = route(path, q, b, caller(ex.getRequestHeaders().getFirst("Authorization")), lang);
                    }
                } catch (Fail f) {
                    reply = o("status", 0, "message", f.getMessage());
                } catch (com.google.gson.JsonParseException e) {
                    reply = o("status", 0, "message", "The request could not be read");
                }
                if (reply == null) { code = 404; reply = o("status", 0, "message", "Unknown path " + path); }
                out = reply.toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            code = 500;
            out = o("status", 0, "message", "Server error: " + e).toString().getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** The user named by Basic auth (name, mail or phone + password); null (anonymous) when absent or wrong. */
    private User caller(String header) {
        if (header == null || !header.regionMatches(true, 0, "Basic ", 0, 6)) return null;
        try {
            String s = new String(Base64.getDecoder().decode(header.substring(6).replaceAll("\\s", "")), StandardCharsets.UTF_8);
            int i = s.indexOf(':');
            User u = i < 0 ? null : store.find(s.substring(0, i));
            return u != null && store.checkPass(u, s.substring(i + 1)) ? u : null;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static User need(User u) {
        if (u == null) throw fail("Please sign in first");
        return u;
    }

    private static User provider(User u) {
        if (!need(u).role.equals(PROVIDER)) throw fail("This is for garages only");
        return u;
    }

    private static User seeker(User u) {
        if (!need(u).role.equals(SEEKER)) throw fail("This is for car owners only");
        return u;
    }

    private JsonObject userReply(User u, String message, String lang) {
        JsonObject o = ok(message), cu = store.userJson(u, lang);
        o.add("current_user", cu);
        o.add("currentUser", cu);
        return o;
    }

    private JsonObject requestsReply(List<Req> list, User viewer, String lang) {
        JsonArray a = new JsonArray();
        for (int i = list.size() - 1; i >= 0; i--) a.add(store.requestJson(list.get(i), viewer, lang));
        JsonObject o = ok(list.size() + " requests");
        o.add("requests", a);
        return o;
    }

    private JsonArray pages(String key, String lang) {
        JsonArray a = new JsonArray();
        for (JsonObject p : store.seedList(key)) {
            String img = store.abs(str(p, "image"));
            a.add(o("nid", str(p, "nid"), "title", text(p, "title", lang), "body", text(p, "body", lang), "field_image", img, "fieldImage", img));
        }
        return a;
    }

    // ---------------------------------------------------------------- routes
    private Object route(String path, Map<String, String> q, JsonObject b, User me, String lang) {
        if (path.equals("/user/logout")) return ok("You are signed out");
        if (!path.startsWith("/api/v1/")) return null;
        String[] seg = path.substring(8).split("/");
        String name = seg[0], arg = seg.length > 1 ? decode(seg[1]) : "";
        Store s = store;
        switch (name) {
            // ---- catalogue and lookups (anonymous)
            case "terms": return s.terms(lang);
            case "cities": return s.items(s.seed.get("cities"), lang);
            case "garage_type": return s.items(s.seed.get("garage_types"), lang);
            case "cities-area": return s.inTree("cities", arg) ? s.children(arg, lang) : new JsonArray();
            case "car-makes": return s.items(s.seed.get("car_makes"), lang);
            case "car-models": return s.inTree("car_makes", arg) ? s.children(arg, lang) : s.items(s.seed.get("car_makes"), lang);
            case "services-categories": return s.items(s.seed.get("service_categories"), lang);
            case "services-sub-categories": return s.inTree("service_categories", arg) ? s.children(arg, lang) : new JsonArray();
            case "parts": return arg.equals("0") ? s.items(s.seed.get("parts_categories"), lang)
                    : s.inTree("parts_categories", arg) ? s.children(arg, lang) : new JsonArray();
            case "parts_subcategories": {
                JsonArray a = new JsonArray();
                for (JsonObject c : s.seedList("parts_categories"))
                    for (JsonElement sub : s.children(str(c, "tid"), lang)) {
                        sub.getAsJsonObject().addProperty("title", str(sub.getAsJsonObject(), "name"));
                        a.add(sub);
                    }
                return a;
            }
            case "tour": return pages("tour", lang);
            case "offers": return pages("offers", lang);
            case "packages-by-type": {
                List<String> types = Store.list(new com.google.gson.JsonPrimitive(q.containsKey("types") ? q.get("types") : ""));
                JsonObject o = ok("Plans for your garage");
                o.add("packages", s.packages(types));
                return o;
            }
            // ---- accounts (anonymous)
            case "custom-user-registration": {
                User u = s.register(b);
                return ok(u.role.equals(PROVIDER) ? "Your garage account was created, you can sign in now"
                        : "Your account was created, you can sign in now");
            }
            case "custom-user-login": {
                User u = s.find(str(b, "user"));
                if (u == null || !s.checkPass(u, str(b, "pass"))) throw fail("Wrong email, mobile number or password");
                JsonObject o = userReply(u, "Welcome " + u.get("field_name"), lang);
                String csrf = UUID.randomUUID().toString(), logout = UUID.randomUUID().toString();
                put(o, "csrf_token", csrf);
                put(o, "csrfToken", csrf);
                put(o, "logout_token", logout);
                put(o, "logoutToken", logout);
                return o;
            }
            case "check-name-email": {
                String phone = str(b, "phone");
                return o("status", 1, "message", "Checked", "name", s.find(str(b, "name")) != null ? "1" : "0",
                        "mail", s.find(str(b, "mail")) != null ? "1" : "0",
                        "phone", !phone.isEmpty() && s.find(phone) != null ? "1" : "0");
            }
            case "verify-user":
            case "resend-verify-code": {
                String phone = str(b, "phone");
                if (phone.isEmpty()) throw fail("Please enter your mobile number");
                String code = s.otp(phone);
                return o("status", 1, "code", code, "message", "Enter the code sent to " + phone + " (" + code + ")");
            }
            case "forget-password": {
                User u = s.find(str(b, "phone"));
                if (u == null) throw fail("No account uses " + str(b, "phone"));
                return ok("Your new password is " + s.resetPassword(u) + ". Sign in with it, then change it.");
            }
            default:
        }
        User u = need(me);
        switch (name) {
            // ---- the caller's account
            case "user-info": return userReply(u, "Your account", lang);
            case "update-user":
                s.update(u, b);
                return ok("Your changes were saved");
            case "permissions": {
                JsonObject o = ok("Your plan's permissions");
                o.add("permissions", s.permissions(provider(u)));
                return o;
            }
            case "my-notifications": {
                JsonArray a = new JsonArray();
                for (int i = s.notifications.size() - 1; i >= 0; i--) {
                    Notif n = s.notifications.get(i);
                    if (n.to.equals(u.uid)) a.add(o("nid", n.nid, "field_node", n.node, "field_notification_type", n.type,
                            "title", n.title, "created", n.created));
                }
                JsonObject o = ok(a.size() + " notifications");
                o.add("notifications", a);
                return o;
            }
            case "add-contact-us": {
                String reason = str(b, "field_contact_us_reasons"), text = str(b, "field_description");
                if (!s.in("contact_us_reasons", reason)) throw fail("Please choose a reason");
                if (text.isEmpty()) throw fail("Please write your message");
                s.contacts.add(o("uid", u.uid, "reason", reason, "title", str(b, "title"), "description", text, "created", now()));
                return ok("Thank you, your message was sent");
            }
            // ---- cars
            case "my-cars": {
                JsonArray a = new JsonArray();
                for (Car c : s.cars.values()) if (c.owner.equals(u.uid)) a.add(s.carJson(c, lang));
                return a;
            }
            case "add-new-car":
                s.addCar(seeker(u), str(b, "field_car_model"), str(b, "title"));
                return ok("Your car was added");
            case "update-car":
            case "delete-car": {
                Car c = s.cars.get(str(b, "nid"));
                if (c == null || !c.owner.equals(u.uid)) throw fail("Car not found");
                if (name.equals("delete-car")) {
                    s.cars.remove(c.nid);
                    return ok("Your car was deleted");
                }
                if (b.has("field_car_model")) {
                    if (!s.inTree("car_makes", str(b, "field_car_model"))) throw fail("Please choose your car's model");
                    c.tid = str(b, "field_car_model");
                }
                if (!str(b, "title").isEmpty()) c.title = str(b, "title");
                return ok("Your car was saved");
            }
            // ---- seeker's requests
            case "add-service-request":
                s.submit(seeker(u), b);
                return ok("Your request was sent to the garages");
            case "update-service-request": {
                Req r = s.ownRequest(u, str(b, "nid"));
                if (!open(r)) throw fail("This request is no longer open");
                if (b.has("body")) r.body = str(b, "body");
                return ok("Your request was saved");
            }
            case "my-requests": {
                JsonArray sent = new JsonArray(), approved = new JsonArray();
                List<Req> mine = new ArrayList<>(s.requests.values());
                Collections.reverse(mine);
                for (Req r : mine) {
                    if (!r.seeker.equals(u.uid) || r.deleted) continue;
                    (r.status.equals(R_APPROVED) || r.status.equals(R_DONE) ? approved : sent).add(s.requestJson(r, u, lang));
                }
                JsonObject o = ok("Your requests");
                o.add("sent", sent);
                o.add("approved", approved);
                return o;
            }
            case "delete-service-request": {
                Req r = s.ownRequest(u, str(b, "nid"));
                if (s.accepted(r) != null) throw fail("An approved request can't be cancelled here");
                r.deleted = true;
                return ok("Your request was cancelled");
            }
            case "approve-job":
                s.approve(u, str(b, "request_nid"), str(b, "job_nid"));
                return ok("You approved the quotation, the garage will contact you");
            case "cancel-job":
                s.cancel(u, str(b, "request_nid"), str(b, "job_nid"), str(b, "field_cancel_reason"), str(b, "field_decription"));
                return ok("The job was cancelled");
            case "rate-job": {
                String nid = str(b, "nid");
                Quote job = s.quotes.get(nid);
                Req r = job != null ? s.requests.get(job.request) : s.requests.get(nid);
                if (job == null && r != null) job = s.accepted(r);
                if (r == null || job == null || !r.seeker.equals(u.uid) || !(job.status.equals(Q_ACCEPTED) || job.status.equals(Q_DONE)))
                    throw fail("There is no job to rate");
                for (Review v : s.reviews) if (v.job.equals(job.nid) && v.author.equals(u.uid)) throw fail("You already rated this job");
                double score;
                try {
                    score = Double.parseDouble(str(b, "score"));
                } catch (NumberFormatException e) {
                    score = 0;
                }
                if (score < 1 || score > 5) throw fail("Please choose from 1 to 5 stars");
                if (job.status.equals(Q_ACCEPTED)) { job.status = Q_DONE; r.status = R_DONE; }
                Review v = new Review();
                v.garage = job.provider;
                v.author = u.uid;
                v.job = job.nid;
                v.score = score;
                v.comment = str(b, "comment");
                s.reviews.add(v);
                return ok("Thank you for your review");
            }
            case "user-score": {
                User g = s.users.get(arg);
                if (g == null || !g.role.equals(PROVIDER)) throw fail("Garage not found");
                JsonArray comments = new JsonArray();
                for (Review v : s.reviews) if (v.garage.equals(g.uid))
                    comments.add(o("comment_text", v.comment, "comment_author_name", s.users.get(v.author).get("field_name"),
                            "comment_author", v.author, "job_id", v.job, "comment_score", String.valueOf(Math.round(v.score))));
                JsonObject o = o("status", 1, "message", comments.size() + " reviews",
                        "score", Store.fmt(Math.round(s.rate(g.uid) * 10) / 10.0), "total_rate", comments.size());
                o.add("comments", comments);
                return o;
            }
            case "find-provider": {
                String area = q.containsKey("city") ? q.get("city").trim() : "", key = q.containsKey("keyword") ? q.get("keyword").trim().toLowerCase() : "";
                JsonArray a = new JsonArray();
                for (User p : s.users.values()) {
                    if (!p.role.equals(PROVIDER)) continue;
                    boolean inArea = area.isEmpty() || s.areasOf(p).contains(area);
                    for (String pa : s.areasOf(p)) inArea |= area.equals(s.parents.get(pa));
                    String text = (p.get("field_garage_name") + " " + p.get("field_description") + " " + p.get("field_name")).toLowerCase();
                    if (inArea && text.contains(key)) a.add(s.garageJson(p, true, lang));
                }
                JsonObject o = ok(a.size() + " garages");
                o.add("providers", a);
                return o;
            }
            case "request":
            case "job": {
                Req r = s.requests.get(arg);
                if (r == null && s.quotes.containsKey(arg)) r = s.requests.get(s.quotes.get(arg).request);
                if (r == null || r.deleted || !(r.seeker.equals(u.uid) || u.role.equals(PROVIDER))) throw fail("Request not found");
                return s.requestJson(r, u, lang);
            }
            // ---- provider's lists and actions
            case "new-requests":
            case "requests": {
                List<Req> list = new ArrayList<>();
                for (Req r : s.requests.values()) if (s.offered(r, provider(u), name.equals("requests"))) list.add(r);
                return requestsReply(list, u, lang);
            }
            case "requests-asked-to-me": {
                List<Req> list = new ArrayList<>();
                for (Req r : s.requests.values())
                    if (r.askedTo.equals(provider(u).uid) && open(r) && !r.dismissed.contains(u.uid) && s.quoteOf(r, u.uid) == null) list.add(r);
                return requestsReply(list, u, lang);
            }
            case "my-jobs":
            case "history": {
                List<Req> list = new ArrayList<>();
                for (Req r : s.requests.values()) {
                    Quote mine = s.quoteOf(r, provider(u).uid);
                    if (r.deleted || mine == null) continue;
                    boolean active = !mine.refunded && (mine.status.equals(Q_PENDING) || mine.status.equals(Q_ACCEPTED));
                    if (active == name.equals("my-jobs")) list.add(r);
                }
                return requestsReply(list, u, lang);
            }
            case "not-interested": {
                Req r = s.requests.get(str(b, "nid"));
                if (r == null || r.deleted) throw fail("Request not found");
                if (s.quoteOf(r, provider(u).uid) != null) throw fail("You already sent a quotation for this request");
                r.dismissed.add(u.uid);
                if (r.askedTo.equals(u.uid) && open(r)) r.status = R_DECLINED;
                return ok("The request was removed from your list");
            }
            case "add-job-to-request": {
                Req r = s.requests.get(str(b, "nid"));
                if (r == null || r.deleted) throw fail("Request not found");
                s.quote(provider(u), r, str(b, "field_price"), str(b, "body"), str(b, "field_part_conditions"),
                        str(b, "field_part_specs"), str(b, "warranty"), b.get("files"));
                return ok("Your quotation was sent to the customer");
            }
            case "refund-job": {
                Quote job = s.quotes.get(str(b, "job_nid"));
                if (job == null || !job.provider.equals(provider(u).uid) || !job.request.equals(str(b, "request_nid")))
                    throw fail("Job not found");
                if (job.refunded || !(job.status.equals(Q_ACCEPTED) || job.status.equals(Q_DONE))) throw fail("This job can't be refunded");
                if (!s.in("refund_request_reasons", str(b, "field_cancel_reason"))) throw fail("Please choose a reason");
                job.refunded = true;
                job.refundReason = str(b, "field_cancel_reason");
                job.refundText = str(b, "field_decription");
                return ok("Your refund request was sent");
            }
            case "user-auto-reply": {
                JsonArray a = new JsonArray();
                for (String t : provider(u).list("field_mechanic_e_services")) {
                    double[] v = u.autoReply.containsKey(t) ? u.autoReply.get(t) : new double[]{0, 0};
                    a.add(o("tid", t, "id", t, "name", s.name(t, lang), "price", v[0], "status", (int) v[1]));
                }
                JsonObject o = ok("Your auto reply services");
                o.add("data", a);
                return o;
            }
            case "update-user-auto-reply": {
                List<String> services = provider(u).list("field_mechanic_e_services");
                JsonArray rows = b.has("services") && b.get("services").isJsonArray() ? b.getAsJsonArray("services") : new JsonArray();
                for (int i = 0; i < rows.size(); i++) {
                    JsonObject row = rows.get(i).getAsJsonObject();
                    String tid = str(row, "tid").isEmpty() ? str(row, "id") : str(row, "tid");
                    for (String t : services) if (tid.isEmpty() && s.name(t, lang).equals(str(row, "name"))) tid = t;
                    if (tid.isEmpty() && i < services.size()) tid = services.get(i);
                    if (!services.contains(tid)) continue;
                    double price;
                    try {
                        price = Double.parseDouble(str(row, "price"));
                    } catch (NumberFormatException e) {
                        price = 0;
                    }
                    u.autoReply.put(tid, new double[]{Math.max(price, 0), "1".equals(str(row, "status")) || "1.0".equals(str(row, "status")) ? 1 : 0});
                }
                return ok("Your auto reply services were saved");
            }
            default:
                return null;
        }
    }
}
