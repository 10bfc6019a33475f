/*
 * Stand-in for the ValroZo server (the web service behind data/remote/ValroZoInterface), which cannot be had.
 * A small HTTP server on 127.0.0.1 (JDK com.sun.net.httpserver + Gson) that keeps users, contacts, aircraft,
 * addresses, airport history, manifests, occupants and contact shares in memory and answers the 43 endpoints
 * (`?json=V2_...`) with the envelope {response | error{code,message}, systemStatus}, HTTP 200 (a test's own
 * answerNext may set another status and body for one call).
 * Subscriptions are purchases and are never bought here: only a test's own call to setPaid / setMexicoAddon
 * changes them. Error codes: 100 bad request, 101 wrong username or password, 102 username taken,
 * 103 not found, 104 invalid API token, 109 subscription expired, 401 no data.
 */
package stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class StubServer {
    private static final ZoneId ZONE = ZoneId.of("America/Monterrey");
    private static final DateTimeFormatter DT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"), HMS = DateTimeFormatter.ofPattern("HH:mm:ss");
    private static final int MANIFESTS_PER_SUBSCRIPTION = 100;
    private static final JsonArray COUNTRIES = table("id,code,name", "17,BHS,Bahamas;23,BLZ,Belize;39,CAN,Canada;"
            + "41,CYM,Cayman Islands;53,CRI,Costa Rica;61,DOM,Dominican Republic;90,GTM,Guatemala;108,JAM,Jamaica;"
            + "142,MEX,Mexico;170,PAN,Panama;232,GBR,United Kingdom;233,USA,United States;241,VIR,Virgin Islands (U.S.)");
    // Only "Not provided" begins with "1" (Document: never expires); "010"-"013" keep Contact's "10"-"13" rules.
    private static final JsonArray DOCUMENT_TYPES = table("id,code,name", "1,0,Not provided;2,P,Passport;"
            + "3,A,Alien Registration Card;4,B,Border Crossing Card;5,C,Permanent Resident Card;6,F,Facilitation Document;"
            + "7,G,Government Issued ID;8,IN,NEXUS Card;9,IS,SENTRI Card;010,L,Pilot License;011,M,Military ID;"
            + "012,TP,Re-entry Permit;013,TR,Refugee Travel Document");
    private static final JsonArray AIRPORTS = table("id,code,name,city,state,phone1,countryId",
            "1,KBRO,Brownsville South Padre Island International,Brownsville,TX,956-542-4232,233;"
            + "2,KELP,El Paso International,El Paso,TX,915-780-3300,233;"
            + "3,KFLL,Fort Lauderdale Hollywood International,Fort Lauderdale,FL,954-356-7412,233;"
            + "4,KLRD,Laredo International,Laredo,TX,956-794-5600,233;"
            + "5,KMIA,Miami International,Miami,FL,305-869-2800,233;"
            + "6,KSDM,Brown Field Municipal,San Diego,CA,619-671-8000,233;"
            + "7,KTUS,Tucson International,Tucson,AZ,520-573-5810,233");

    interface Handler { JsonElement handle(JsonObject p) throws Fail; }

    static final class Fail extends Exception {
        final int code;
        Fail(int code, String message) { super(message); this.code = code; }
    }

    /** One user and everything kept for it. */
    static final class Account {
        JsonObject user, pref = new JsonObject();
        String sha1;
        LocalDate paidUntil, mexicoUntil;
        int manifestsLeft, manifestsSent;
        final Map<String, LinkedHashMap<String, JsonObject>> tables = new HashMap<>();
        LinkedHashMap<String, JsonObject> t(String name) { return tables.computeIfAbsent(name, k -> new LinkedHashMap<>()); }
    }

    private final HttpServer http;
    private final Gson gson = new Gson();
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, Account> byToken = new HashMap<>(), byName = new HashMap<>();
    private String serviceStatus = "2", broadcastMsg = "", broadcastMsgTag = "-1";
    private int nextId = 1000;
    private Account cur;
    private JsonObject requestInfo;
    private final Map<String, Object[]> nextAnswers = new HashMap<>();

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        routes();
    }

    /** Starts a server on 127.0.0.1 on a free port. */
    public static StubServer start() {
        try {
            StubServer server = new StubServer(0);
            server.http.start();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** Test hook: marks the account's subscription bought (a year, 100 manifests) or not bought. */
    public synchronized void setPaid(String username, boolean paid) {
        Account a = account(username);
        a.paidUntil = paid ? today().plusDays(365) : today();
        a.manifestsLeft = paid ? MANIFESTS_PER_SUBSCRIPTION : 0;
    }

    /** Test hook: marks the Mexico APIS add-on bought (a year) or not bought. */
    public synchronized void setMexicoAddon(String username, boolean paid) {
        account(username).mexicoUntil = paid ? today().plusDays(365) : today();
    }

    /** Test hook: the service status every answer carries: "0" closed, "1" maintenance, "2" open (the default). */
    public synchronized void setServiceStatus(String status) {
        serviceStatus = status;
    }

    /** Test hook: the system message every answer carries and its tag (a new number pops it up once, "-1" none). */
    public synchronized void setBroadcast(String message, String tag) {
        broadcastMsg = message;
        broadcastMsgTag = tag;
    }

    /** Test hook: the account's subscription runs out in daysLeft days with manifestsLeft manifests left. */
    public synchronized void setSubscription(String username, int daysLeft, int manifestsLeft) {
        Account a = account(username);
        a.paidUntil = today().plusDays(daysLeft);
        a.manifestsLeft = manifestsLeft;
    }

    /** Test hook: the next call of that request ("V2_GetAircraftsForUser"...) gets this HTTP status and body instead. */
    public synchronized void answerNext(String json, int status, String body) {
        nextAnswers.put(json, new Object[] {status, body});
    }

    private Account account(String username) {
        Account a = byName.get(username.toLowerCase());
        if (a == null) throw new IllegalArgumentException("No account " + username);
        return a;
    }

    // ---------------------------------------------------------------- transport

    private void serve(HttpExchange ex) throws IOException {
        JsonObject p = new JsonObject();
        form(ex.getRequestURI().getRawQuery(), p);
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.contains("x-www-form-urlencoded")) form(body, p);
        else if (body.startsWith("{")) {
            try {
                JsonParser.parseString(body).getAsJsonObject().entrySet().forEach(e -> p.add(e.getKey(), e.getValue()));
            } catch (RuntimeException e) {
                p.addProperty("json", "");   // unreadable body: answered as a bad request
            }
        }
        String token = ex.getRequestHeaders().getFirst("Api-Token");
        Object[] next;
        synchronized (this) { next = nextAnswers.remove(s(p, "json")); }
        byte[] out = (next != null ? (String) next[1] : dispatch(ex.getRequestMethod() + " " + s(p, "json"), p,
                token != null ? token : s(p, "Api-Token"))).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(next != null ? (int) next[0] : 200, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(out); }
    }

    private static void form(String raw, JsonObject p) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), StandardCharsets.UTF_8);
            p.addProperty(k, i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
    }

    private synchronized String dispatch(String route, JsonObject p, String token) {
        JsonObject env = new JsonObject();
        requestInfo = null;
        cur = token == null ? null : byToken.get(token);
        try {
            Handler h = routes.get(route);
            if (h == null) throw new Fail(100, "Unknown request " + route);
            if (cur == null && !route.equals("GET V21_Login") && !route.equals("POST V21_SetUser"))
                throw new Fail(104, "Invalid API token");
            JsonElement response = h.handle(p);
            if (response != null) env.add("response", response);
            if (requestInfo != null) env.add("requestInfo", requestInfo);
            env.add("systemStatus", systemStatus(cur));
        } catch (Fail f) {
            env.add("error", obj("code", f.code, "message", f.getMessage()));
        } catch (RuntimeException e) {
            env.add("error", obj("code", 100, "message", "Bad request: " + e));
        }
        return gson.toJson(env);
    }

    // ---------------------------------------------------------------- endpoints

    private void on(String route, Handler h) { routes.put(route, h); }

    private void routes() {
        on("GET V21_Login", p -> {
            Account a = byName.get(s(p, "username").toLowerCase());
            if (a == null || !a.sha1.equalsIgnoreCase(s(p, "password"))) throw new Fail(101, "Wrong username or password");
            cur = a;
            a.user.addProperty("lastLogin", now());
            return obj("user", user(a, "1"));
        });
        on("POST V21_SetUser", p -> {
            String name = s(p, "username").trim();
            if (name.isEmpty() || s(p, "password").isEmpty()) throw new Fail(100, "Username and password are required");
            if (byName.containsKey(name.toLowerCase())) throw new Fail(102, "Username already exists");
            Account a = new Account();
            String uid = id();
            JsonObject sub = p.has("subscriber") && p.get("subscriber").isJsonObject() ? p.getAsJsonObject("subscriber").deepCopy() : new JsonObject();
            sub.addProperty("id", id());
            sub.addProperty("userId", uid);
            a.user = obj("id", uid, "username", name, "role", "user", "api", UUID.randomUUID().toString(), "token", "",
                    "apnToken", "", "clientId", s(p, "clientId"), "created", now(), "modified", now(), "lastLogin", now(),
                    "subscriber", sub);
            a.sha1 = sha1(s(p, "password"));
            a.paidUntil = a.mexicoUntil = today();
            a.pref = obj("Id", id(), "userId", uid, "inamiEnabled", "0", "showExpiredManifests", "1", "defaultPageSize", "20");
            byName.put(name.toLowerCase(), a);
            byToken.put(s(a.user, "api"), a);
            cur = a;
            JsonObject u = user(a, null);
            u.addProperty("active", true);
            return u;
        });
        on("POST V2_GetSystemStatus", p -> null);
        on("GET V2_GetUserAccount", p -> {
            boolean paid = daysLeft(cur.paidUntil) > 0;
            return obj("userId", s(cur.user, "id"), "username", s(cur.user, "username"),
                    "senderId", s(cur.user.getAsJsonObject("subscriber"), "senderId"),
                    "type", paid ? "Subscribed" : "Not subscribed", "typeId", paid ? "1" : "0",
                    "daysLeft", String.valueOf(daysLeft(cur.paidUntil)), "expiration", cur.paidUntil.toString(),
                    "manifestCount", String.valueOf(cur.manifestsSent + cur.manifestsLeft),
                    "manifestsLeft", String.valueOf(cur.manifestsLeft),
                    "mxAddonDaysLeft", daysLeft(cur.mexicoUntil), "mxAddonExpiration", cur.mexicoUntil.toString());
        });
        // contacts (persons and companies)
        on("GET V2_GetContactsForUser", p -> {
            JsonArray list = new JsonArray();
            for (JsonObject c : cur.t("contacts").values())
                if (s(p, "contactType").isEmpty() || s(c, "type").equalsIgnoreCase(s(p, "contactType"))) list.add(c.deepCopy());
            return list;
        });
        on("GET V2_GetContact", p -> find("contacts", s(p, "contactId")).deepCopy());
        on("POST V2_SetContact", p -> saveContact(cur, p, null).deepCopy());
        on("PUT V2_SetContact", p -> saveContact(cur, p, find("contacts", s(p, "contactId"))).deepCopy());
        on("DELETE V2_SetContact", p -> remove("contacts", s(p, "contactId")));
        // contact shares
        on("POST V2_SetContactShare", p -> {
            JsonObject contact = find("contacts", s(p, "contactId"));
            Account to = byName.get(s(p, "toUsername").trim().toLowerCase());
            for (Account a : byName.values())
                if (to == null && s(a.user.getAsJsonObject("subscriber"), "email").equalsIgnoreCase(s(p, "toUsername").trim())) to = a;
            if (to == null) throw new Fail(103, "No user with that username or e-mail");
            String sid = id();
            JsonObject from = user(cur, null);
            from.remove("api");
            from.remove("password");
            to.t("shares").put(sid, obj("id", sid, "contactId", s(contact, "id"), "fromId", s(cur.user, "id"),
                    "toId", s(to.user, "id"), "accepted", "0", "contact", contact.deepCopy(), "fromUser", from));
            return obj("id", sid);
        });
        on("GET V2_GetContactShares", p -> {
            if (cur.t("shares").isEmpty()) throw new Fail(401, "No shared contacts");
            return list(cur.t("shares").values());
        });
        on("PUT V2_SetContactShare", p -> {
            JsonObject share = find("shares", s(p, "shareId"));
            saveContact(cur, share.getAsJsonObject("contact").deepCopy(), null);
            return remove("shares", s(share, "id"));
        });
        on("DELETE V2_SetContactShare", p -> remove("shares", s(p, "shareId")));
        // aircraft
        on("GET V2_GetAircraftsForUser", p -> {
            JsonArray list = new JsonArray();
            for (JsonObject a : cur.t("aircraft").values()) list.add(aircraft(a));
            return list;
        });
        on("GET V2_GetAircraft", p -> aircraft(find("aircraft", s(p, "aircraftId"))));
        on("POST V2_SetAircraft", p -> aircraft(saveAircraft(p, null)));
        on("PUT V2_SetAircraft", p -> aircraft(saveAircraft(p, find("aircraft", s(p, "aircraftId")))));
        on("DELETE V2_SetAircraft", p -> remove("aircraft", s(p, "aircraftId")));
        // addresses while in the US
        on("GET V2_GetUserAddresses", p -> list(cur.t("addresses").values()));
        on("POST V2_SetAddress", p -> {
            String aid = id();
            JsonObject a = obj("id", aid, "userId", s(cur.user, "id"), "name", s(p, "addressName"), "street", s(p, "street"),
                    "postalCode", s(p, "postalCode"), "city", s(p, "city"), "state", s(p, "state"), "created", now(), "modified", now());
            cur.t("addresses").put(aid, a);
            return a.deepCopy();
        });
        on("DELETE V2_SetAddress", p -> remove("addresses", s(p, "addressId")));
        // airport history (every airport of a manifest)
        on("GET V2_GetDestinations", p -> {
            if (cur.t("destinations").isEmpty()) throw new Fail(401, "No airport history yet");
            return list(cur.t("destinations").values());
        });
        on("DELETE V2_SetDestination", p -> remove("destinations", s(p, "airportId")));
        // manifests and occupants
        on("GET V2_GetManifestsForUser", p -> {
            List<JsonObject> all = new ArrayList<>(cur.t("manifests").values());
            java.util.Collections.reverse(all);
            int limit = (int) num(s(p, "limit"), 20), offset = (int) num(s(p, "offset"), 0);
            JsonArray page = new JsonArray();
            for (int i = Math.max(offset, 0); i < all.size() && page.size() < limit; i++) page.add(manifest(all.get(i)));
            requestInfo = obj("limit", limit, "offset", offset, "totalCount", all.size());
            return page;
        });
        on("GET V2_GetManifest", p -> manifest(find("manifests", s(p, "manifestId"))));
        on("POST V2_SetManifest", p -> manifest(saveManifest(p, null)));
        on("PUT V2_SetManifest", p -> manifest(saveManifest(p, find("manifests", s(p, "manifestId")))));
        on("DELETE V2_SetManifest", p -> {
            JsonElement id = remove("manifests", s(p, "manifestId"));
            cur.t("passengers").values().removeIf(o -> s(o, "manifestId").equals(s(p, "manifestId")));
            return id;
        });
        on("POST V2_SetOccupants", p -> {
            JsonArray ids = new JsonArray();
            for (JsonElement e : p.getAsJsonArray("occupants")) {
                JsonObject o = e.getAsJsonObject();
                find("manifests", s(o, "manifestId"));
                String pid = id();
                cur.t("passengers").put(pid, occupant(o, pid));
                ids.add(obj("passengerId", pid));
            }
            return obj("occupants", ids);
        });
        on("PUT V2_SetOccupants", p -> {
            JsonArray ids = new JsonArray();
            for (JsonElement e : p.getAsJsonArray("occupants")) {
                JsonObject o = e.getAsJsonObject();
                String pid = s(find("passengers", s(o, "passengerId")), "passengerId");
                cur.t("passengers").put(pid, occupant(o, pid));
                ids.add(obj("passengerId", pid));
            }
            return obj("occupants", ids);
        });
        on("DELETE V2_SetOccupants", p -> {
            JsonArray ids = new JsonArray();
            for (String pid : s(p, "occupants").split(","))
                if (cur.t("passengers").remove(pid.trim()) != null) ids.add(obj("passengerId", pid.trim()));
            return obj("occupants", ids);
        });
        on("POST V21_SubmitManifest", p -> {
            JsonObject m = find("manifests", s(p, "manifestId"));
            if (daysLeft(cur.paidUntil) <= 0 || cur.manifestsLeft <= 0)
                throw new Fail(109, "Your subscription has expired or has no manifests left");
            cur.manifestsLeft--;
            cur.manifestsSent++;
            String when = now(), sid = id();
            boolean mexico = "1".equals(s(cur.pref, "inamiEnabled")) && daysLeft(cur.mexicoUntil) > 0
                    && ("142".equals(s(m, "departureId")) || "142".equals(s(m, "arrivalId")));
            JsonObject sub = obj("id", sid, "manifestId", s(m, "id"), "content", s(m, "departureAirport") + " to " + s(m, "arrivalAirport"),
                    "response", "VZ" + sid, "created", when);
            m.getAsJsonArray("submissions").add(sub);
            m.addProperty("status", "Sent");
            m.addProperty("modified", when);
            return obj("response", s(sub, "response"), "inamiSent", mexico ? when : null, "inamiConfirmed", mexico ? when : null);
        });
        on("POST V2_CloneManifest", p -> {
            JsonObject src = find("manifests", s(p, "manifestId")), m = src.deepCopy();
            String mid = id();
            m.addProperty("id", mid);
            m.addProperty("status", "");
            m.add("submissions", new JsonArray());
            stamp(m, null);
            if (p.has("swapLegs") && p.get("swapLegs").getAsBoolean())
                for (String f : new String[] {"Id", "Airport", "City", "State", "Place"}) {
                    JsonElement d = src.get("departure" + f), a = src.get("arrival" + f);
                    m.remove("departure" + f);
                    m.remove("arrival" + f);
                    if (a != null) m.add("departure" + f, a);
                    if (d != null) m.add("arrival" + f, d);
                }
            // new departure as sent; arrival = departure + duration hours (or the source leg's own length)
            LocalDateTime dep0 = when(src, "departure"), arr0 = when(src, "arrival"), dep = dep0;
            try {
                dep = LocalDateTime.of(LocalDate.parse(s(p, "departureDate")), LocalTime.parse(s(p, "departureTime")));
            } catch (RuntimeException ignored) { }
            double hours = num(s(p, "duration"), 0);
            if (dep != null) {
                LocalDateTime arr = hours > 0 ? dep.plusMinutes(Math.round(hours * 60))
                        : dep.plusMinutes(dep0 != null && arr0 != null ? ChronoUnit.MINUTES.between(dep0, arr0) : 0);
                setWhen(m, "departure", dep);
                setWhen(m, "arrival", arr);
            }
            cur.t("manifests").put(mid, m);
            for (JsonObject o : new ArrayList<>(cur.t("passengers").values()))
                if (s(o, "manifestId").equals(s(src, "id"))) {
                    JsonObject c = o.deepCopy();
                    String pid = id();
                    c.addProperty("passengerId", pid);
                    c.addProperty("manifestId", mid);
                    cur.t("passengers").put(pid, c);
                }
            remember(m, "departure");
            remember(m, "arrival");
            return new JsonPrimitive(mid);
        });
        // reference lists
        on("GET V2_GetCountries", p -> COUNTRIES.deepCopy());
        on("GET V2_GetDocumentTypes", p -> DOCUMENT_TYPES.deepCopy());
        on("GET V2_GetAirports", p -> {
            JsonArray list = AIRPORTS.deepCopy();
            for (JsonElement e : list) e.getAsJsonObject().add("country", ref(COUNTRIES, "233"));
            return list;
        });
        // preferences
        on("GET V2_GetUserPreference", p -> cur.pref.deepCopy());
        on("PUT V2_SetUserPreference", p -> {
            JsonObject pref = p.deepCopy();
            pref.remove("json");
            pref.remove("Api-Token");
            pref.add("Id", cur.pref.get("Id"));
            pref.addProperty("userId", s(cur.user, "id"));
            // without the Mexico APIS add-on the server keeps Mexico APIS off
            if (daysLeft(cur.mexicoUntil) <= 0) pref.addProperty("inamiEnabled", "0");
            JsonObject aircraft = cur.t("aircraft").get(s(pref, "defaultAircraftId"));
            if (aircraft != null) pref.add("defaultAircraft", aircraft(aircraft));
            JsonObject contact = cur.t("contacts").get(s(pref, "defaultContactId"));
            if (contact != null) pref.add("defaultContact", contact.deepCopy());
            for (String k : new String[] {"defaultCountry", "defaultDepartureCountry", "defaultArrivalCountry"}) country(pref, k, k + "Id");
            cur.pref = pref;
            return pref.deepCopy();
        });
    }

    // ---------------------------------------------------------------- model building

    private JsonObject systemStatus(Account a) {
        int inbox = a == null ? 0 : a.t("shares").size();
        return obj("apiVersion", "2.1", "broadcastMsg", broadcastMsg, "broadcastMsgTag", broadcastMsgTag, "serviceStatus", serviceStatus,
                "manifestsLeft", String.valueOf(a == null ? 0 : a.manifestsLeft), "sharingInboxCount", inbox,
                "subscriptionExpirationDate", a == null ? null : a.paidUntil.toString(),
                "mxAddonExpiration", a == null ? null : a.mexicoUntil.toString());
    }

    /** User / SetUser as the app reads them; active is "1" for User (SetUser wants a boolean). */
    private JsonObject user(Account a, String active) {
        JsonObject u = a.user.deepCopy();
        u.addProperty("password", a.sha1);
        if (active != null) u.addProperty("active", active);
        JsonObject sub = u.getAsJsonObject("subscriber");
        sub.add("subscription", obj("id", s(sub, "id"), "subscriberId", s(sub, "id"), "typeId", daysLeft(a.paidUntil) > 0 ? "1" : "0",
                "planId", "", "expiration", a.paidUntil.toString(), "autoRenew", "0", "courtesy", "0"));
        return u;
    }

    private JsonObject saveContact(Account a, JsonObject body, JsonObject old) {
        JsonObject c = body.deepCopy();
        String cid = old == null ? id() : s(old, "id");
        for (String k : new String[] {"json", "Api-Token", "contactId"}) c.remove(k);
        c.addProperty("id", cid);
        c.addProperty("userId", s(a.user, "id"));
        if (s(c, "type").isEmpty()) c.addProperty("type", c.has("company") && c.get("company").isJsonObject() ? "Company" : "Person");
        country(c, "country", "countryId");
        stamp(c, old);
        JsonObject person = o(c, "person"), company = o(c, "company");
        if (person != null) {
            JsonObject before = old == null ? null : o(old, "person");
            person.addProperty("id", before != null ? s(before, "id") : id());
            person.addProperty("contactId", cid);
            country(person, "country", "countryId");
            country(person, "residence", "residenceId");
            country(person, "citizenship", "citizenshipId");
            stamp(person, before);
            JsonArray docs = person.has("documents") && person.get("documents").isJsonArray() ? person.getAsJsonArray("documents") : new JsonArray();
            while (docs.size() < 2) docs.add(new JsonObject());   // the app reads documents[0] and [1]
            for (JsonElement e : docs) {
                JsonObject d = e.getAsJsonObject();
                d.addProperty("id", id());
                d.addProperty("personId", s(person, "id"));
                if (s(d, "typeId").isEmpty()) d.addProperty("typeId", o(d, "type") != null && !s(o(d, "type"), "id").isEmpty() ? s(o(d, "type"), "id") : "1");
                JsonObject type = ref(DOCUMENT_TYPES, s(d, "typeId"));
                if (type != null) d.add("type", type);
                country(d, "country", "countryId");
            }
            person.add("documents", docs);
        }
        if (company != null) {
            JsonObject before = old == null ? null : o(old, "company");
            company.addProperty("id", before != null ? s(before, "id") : id());
            company.addProperty("contactId", cid);
            stamp(company, before);
        }
        a.t("contacts").put(cid, c);
        return c;
    }

    private JsonObject saveAircraft(JsonObject body, JsonObject old) {
        JsonObject a = body.deepCopy();
        String aid = old == null ? id() : s(old, "id");
        for (String k : new String[] {"json", "Api-Token", "aircraftId"}) a.remove(k);
        for (String role : new String[] {"owner", "operator"}) {
            if (s(a, role + "Id").isEmpty()) a.addProperty(role + "Id", o(a, role) != null && !s(o(a, role), "id").isEmpty() ? s(o(a, role), "id") : "0");
            a.remove(role);
        }
        a.addProperty("id", aid);
        a.addProperty("userId", s(cur.user, "id"));
        stamp(a, old);
        cur.t("aircraft").put(aid, a);
        return a;
    }

    /** Aircraft with its owner and operator contacts as stored now. */
    private JsonObject aircraft(JsonObject stored) {
        JsonObject a = stored.deepCopy();
        for (String role : new String[] {"owner", "operator"}) {
            JsonObject c = cur.t("contacts").get(s(a, role + "Id"));
            if (c != null) a.add(role, c.deepCopy());
        }
        return a;
    }

    private JsonObject saveManifest(JsonObject body, JsonObject old) {
        JsonObject m = body.deepCopy();
        String mid = old == null ? id() : s(old, "id");
        for (String k : new String[] {"json", "Api-Token", "manifestId"}) m.remove(k);
        m.addProperty("name", s(m, "manifestName"));
        m.remove("manifestName");
        for (String k : new String[] {"aircraftId", "contactId", "departureId", "arrivalId"}) {   // Integer fields
            double v = num(s(m, k), Double.NaN);
            m.remove(k);
            if (!Double.isNaN(v)) m.addProperty(k, (int) v);
        }
        m.addProperty("id", mid);
        m.addProperty("userId", s(cur.user, "id"));
        m.addProperty("dateAssembled", LocalDate.now(ZONE).toString());
        m.addProperty("timeAssembled", LocalTime.now(ZONE).format(HMS));
        m.add("submissions", old == null ? new JsonArray() : old.getAsJsonArray("submissions"));
        stamp(m, old);
        cur.t("manifests").put(mid, m);
        remember(m, "departure");
        remember(m, "arrival");
        return m;
    }

    /** Manifest with aircraft, emergency contact, departure/arrival countries and occupants expanded. */
    private JsonObject manifest(JsonObject stored) {
        JsonObject m = stored.deepCopy();
        JsonObject aircraft = cur.t("aircraft").get(s(m, "aircraftId")), contact = cur.t("contacts").get(s(m, "contactId"));
        if (aircraft != null) m.add("aircraft", aircraft(aircraft));
        if (contact != null) m.add("contact", contact.deepCopy());
        country(m, "departure", "departureId");
        country(m, "arrival", "arrivalId");
        JsonArray passengers = new JsonArray();
        for (JsonObject o : cur.t("passengers").values())
            if (s(o, "manifestId").equals(s(m, "id"))) {
                JsonObject x = o.deepCopy();
                for (JsonObject c : cur.t("contacts").values())
                    if (o(c, "person") != null && s(o(c, "person"), "id").equals(s(o, "personId"))) x.add("person", o(c, "person").deepCopy());
                passengers.add(x);
            }
        m.add("passengers", passengers);
        return m;
    }

    private JsonObject occupant(JsonObject o, String pid) {
        return obj("passengerId", pid, "manifestId", s(o, "manifestId"), "personId", s(o, "personId"), "type", s(o, "type"),
                "street", s(o, "street"), "postalCode", s(o, "postalCode"), "city", s(o, "city"), "state", s(o, "state"));
    }

    /** Adds a manifest's departure or arrival airport to the user's airport history. */
    private void remember(JsonObject m, String leg) {
        String code = s(m, leg + "Airport").trim();
        if (code.isEmpty()) return;
        for (JsonObject d : cur.t("destinations").values()) if (s(d, "code").equalsIgnoreCase(code)) return;
        String did = id();
        JsonObject d = obj("id", did, "code", code.toUpperCase(), "name", "", "city", s(m, leg + "City"), "state", s(m, leg + "State"),
                "countryId", s(m, leg + "Id"), "created", now(), "modified", now());
        country(d, "country", "countryId");
        cur.t("destinations").put(did, d);
    }

    private static LocalDateTime when(JsonObject m, String leg) {
        try {
            return LocalDateTime.of(LocalDate.parse(s(m, leg + "Date")), LocalTime.parse(s(m, leg + "Time")));
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static void setWhen(JsonObject m, String leg, LocalDateTime t) {
        m.addProperty(leg + "Date", t.toLocalDate().toString());
        m.addProperty(leg + "Time", t.format(HMS));
    }

    // ---------------------------------------------------------------- helpers

    private JsonObject find(String table, String id) throws Fail {
        JsonObject o = cur.t(table).get(id);
        if (o == null) throw new Fail(103, "Not found");
        return o;
    }

    private JsonElement remove(String table, String id) throws Fail {
        if (cur.t(table).remove(id) == null) throw new Fail(103, "Not found");
        return obj("id", id);
    }

    private static JsonArray list(Iterable<JsonObject> items) {
        JsonArray list = new JsonArray();
        for (JsonObject o : items) list.add(o.deepCopy());
        return list;
    }

    private String id() { return String.valueOf(nextId++); }

    private static String now() { return LocalDateTime.now(ZONE).format(DT); }

    private static LocalDate today() { return LocalDate.now(ZONE); }

    private static int daysLeft(LocalDate until) { return (int) Math.max(0, ChronoUnit.DAYS.between(today(), until)); }

    private static void stamp(JsonObject o, JsonObject old) {
        o.addProperty("created", old != null && !s(old, "created").isEmpty() ? s(old, "created") : now());
        o.addProperty("modified", now());
    }

    /** Sets o[objKey] to the reference Country whose id is o[idKey] (or the id of the object sent). */
    private static void country(JsonObject o, String objKey, String idKey) {
        if (s(o, idKey).isEmpty() && o(o, objKey) != null) o.addProperty(idKey, s(o(o, objKey), "id"));
        JsonObject c = ref(COUNTRIES, s(o, idKey));
        if (c != null) o.add(objKey, c);
    }

    private static JsonObject ref(JsonArray table, String id) {
        for (JsonElement e : table) if (s(e.getAsJsonObject(), "id").equals(id)) return e.getAsJsonObject().deepCopy();
        return null;
    }

    private static JsonArray table(String keys, String rows) {
        JsonArray list = new JsonArray();
        String[] k = keys.split(",");
        for (String row : rows.split(";")) {
            String[] v = row.split(",");
            JsonObject o = new JsonObject();
            for (int i = 0; i < k.length; i++) o.addProperty(k[i], v[i]);
            list.add(o);
        }
        return list;
    }

    private static JsonObject o(JsonObject o, String k) {
        return o.has(k) && o.get(k).isJsonObject() ? o.getAsJsonObject(k) : null;
    }

    private static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        if (e == null || !e.isJsonPrimitive()) return "";
        if (e.getAsJsonPrimitive().isNumber() && e.getAsDouble() == Math.rint(e.getAsDouble())) return String.valueOf(e.getAsLong());
        return e.getAsString();
    }

    private static double num(String v, double fallback) {
        try {
            return Double.parseDouble(v.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof JsonElement) o.add((String) kv[i], (JsonElement) v);
            else if (v instanceof Number) o.addProperty((String) kv[i], (Number) v);
            else if (v instanceof Boolean) o.addProperty((String) kv[i], (Boolean) v);
            else if (v != null) o.addProperty((String) kv[i], v.toString());
        }
        return o;
    }

    /** The app's sign-in hash: hex SHA-1 of the UTF-8 bytes, left-padded with '0' to 40 characters. */
    static String sha1(String password) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(password.getBytes(StandardCharsets.UTF_8));
            String hex = new BigInteger(1, digest).toString(16);
            return "0".repeat(Math.max(0, 40 - hex.length())) + hex;
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
