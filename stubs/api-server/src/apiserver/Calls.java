// Stands in, in tests and tries, for the OnTrack app's REST server (which can't be had): the calls
// the app makes, each answer computed from the in-memory tables and the request's form fields.
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;

/** One handler per call path; the caller holds the lock on the tables. */
final class Calls {
    static final int CHECK_IN_RADIUS_M = 200;
    private static final DateTimeFormatter FMT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final JsonObject db;
    private final Map<String, Function<Map<String, String>, JsonObject>> routes = new HashMap<>();

    Calls(JsonObject db) {
        this.db = db;
        routes.put("User/Login", this::login);
        routes.put("Menu/Access", this::menuAccess);
        routes.put("Absence/Create", this::absenceCreate);
        routes.put("Absence/Update", this::absenceUpdate);
        routes.put("Outlet/Nearby", f -> nearby(f, false));
        routes.put("Outlet/NearbyOUT", f -> nearby(f, true));
        routes.put("Outlet/StoreComponent2", this::storeComponent);
        routes.put("Outlet/InsertStore3", this::insertStore);
        routes.put("Outlet/Detail", this::outletDetail);
        routes.put("User/INOUT", this::checkIn);
        routes.put("User/CHECKOUT", this::checkOut);
        routes.put("User/RealTime", this::realTime);
        routes.put("POSM/List", this::posmList);
        routes.put("POSM/Product", this::posmProduct);
        routes.put("POSM/AddStock", this::addStock);
        routes.put("Stock/Product/User2", this::stockProducts);
        routes.put("Stock/Product/Detail", this::stockDetail);
        routes.put("Stock/Maintain3", this::maintainStock);
        routes.put("Documentation/Tipe", this::docTypes);
        routes.put("Documentation", this::addDocumentation);
        routes.put("Activity/List", this::activityList);
        routes.put("Izin/Type", this::izinTypes);
        routes.put("Izin/Create", this::izinCreate);
        routes.put("Izin/List2", f -> izinList(f, true));
        routes.put("Izin/ListApproval2", f -> izinList(f, false));
        routes.put("Izin/User", this::izinDetail);
        routes.put("Izin/Approval", this::izinApproval);
    }

    /** The answer, or null for a path the app does not call. */
    JsonObject call(String path, Map<String, String> form) {
        Function<Map<String, String>, JsonObject> h = routes.get(path);
        return h == null ? null : h.apply(form);
    }

    // ---- users, menus, absence ----

    private JsonObject login(Map<String, String> f) {
        String miss = missing(f, "username", "password");
        if (miss != null) return fail("Missing fields: " + miss);
        JsonObject u = null;
        for (JsonElement e : t("users")) {
            if (s(e.getAsJsonObject(), "User_Name").equalsIgnoreCase(p(f, "username"))) u = e.getAsJsonObject();
        }
        if (u == null) return fail("Unknown user: " + p(f, "username"));
        if (!s(u, "Password").equals(f.get("password"))) return fail("Wrong password for user " + s(u, "User_Name"));
        JsonObject level = find("levels", "User_Level_ID", s(u, "User_Level_ID"));
        JsonObject area = find("areas", "Area_ID", s(u, "Area_ID"));
        JsonObject prov = find("provinces", "Province_ID", s(area, "Province_ID"));
        JsonObject leader = find("users", "User_ID", s(u, "Team_Leader_ID"));
        JsonObject abs = openAbsence(s(u, "User_ID"));
        JsonObject io = openInOut(s(u, "User_ID"));
        JsonObject d = new JsonObject();
        for (String k : new String[]{"User_ID", "Principle_ID", "User_Level_ID"}) d.addProperty(k, s(u, k));
        d.addProperty("User_Level_Name", s(level, "User_Level_Name"));
        for (String k : new String[]{"User_Name", "First_Name", "Last_Name"}) d.addProperty(k, s(u, k));
        d.addProperty("Province_Name", s(prov, "Province_Name"));
        d.addProperty("Team_Leader", leader == null ? "" : fullName(leader));
        d.addProperty("Photo", s(u, "Photo"));
        d.addProperty("Email", s(u, "Email"));
        d.addProperty("IN_OUT_ID", s(io, "IN_OUT_ID"));
        d.addProperty("IN_OUT", io == null ? "" : "IN");
        d.addProperty("IN_OUT_DATE", s(io, "Date_IN"));
        d.addProperty("Outlet_ID", s(io, "Outlet_ID"));
        d.addProperty("Outlet_Name", s(find("stores", "Outlet_ID", s(io, "Outlet_ID")), "Outlet_Name"));
        d.addProperty("Area_Name", s(area, "Area_Name"));
        d.addProperty("Absence_ID", s(abs, "Absence_ID"));
        d.addProperty("Absence_IN", s(abs, "Absence_IN"));
        d.addProperty("Header_Mobile", s(u, "Header_Mobile"));
        d.addProperty("Conf_Real_Time", s(u, "Conf_Real_Time"));
        return with(ok("Login successful. Welcome, " + fullName(u)), "data", d);
    }

    private JsonObject menuAccess(Map<String, String> f) {
        JsonObject u = user(p(f, "User_ID"));
        if (u == null) return fail("Unknown user id: " + p(f, "User_ID"));
        JsonObject level = find("levels", "User_Level_ID", s(u, "User_Level_ID"));
        JsonArray menus = new JsonArray();
        if (level != null && level.has("Menus")) {
            for (JsonElement id : level.getAsJsonArray("Menus")) {
                JsonObject m = find("menus", "Menu_ID", id.getAsString());
                if (m == null) continue;
                JsonObject r = new JsonObject();
                r.addProperty("User_ID", s(u, "User_ID"));
                r.addProperty("User_Name", s(u, "User_Name"));
                r.addProperty("Menu_ID", s(m, "Menu_ID"));
                r.addProperty("Menu_Name", s(m, "Menu_Name"));
                menus.add(r);
            }
        }
        JsonObject a = ok(menus.size() + " menus granted to " + s(level, "User_Level_Name"));
        a.add("menu", menus);
        return a;
    }

    private JsonObject absenceCreate(Map<String, String> f) {
        String miss = missing(f, "user");
        if (miss != null) return fail("Missing fields: " + miss);
        JsonObject u = user(p(f, "user"));
        if (u == null) return fail("Unknown user id: " + p(f, "user"));
        JsonObject open = openAbsence(s(u, "User_ID"));
        if (open != null) {
            return fail("An absence is already open since " + s(open, "Absence_IN") + " (Absence_ID " + s(open, "Absence_ID") + ")");
        }
        JsonObject a = new JsonObject();
        a.addProperty("Absence_ID", nextId("absence", "Absence_ID"));
        a.addProperty("User_ID", s(u, "User_ID"));
        a.addProperty("Absence_IN", date(p(f, "in")));
        a.addProperty("Absence_OUT", "");
        a.addProperty("Latitude", p(f, "latitude"));
        a.addProperty("Longitude", p(f, "longitude"));
        t("absence").add(a);
        activity(u, "ABSENCE IN", "Absence in at " + s(a, "Absence_IN"));
        JsonObject d = new JsonObject();
        d.addProperty("Absence_ID", s(a, "Absence_ID"));
        d.addProperty("Absence_IN", s(a, "Absence_IN"));
        return with(ok("Absence in recorded at " + s(a, "Absence_IN")), "data", d);
    }

    private JsonObject absenceUpdate(Map<String, String> f) {
        String miss = missing(f, "Absence_ID");
        if (miss != null) return fail("Missing fields: " + miss);
        JsonObject a = find("absence", "Absence_ID", p(f, "Absence_ID"));
        if (a == null) return fail("Unknown Absence_ID: " + p(f, "Absence_ID"));
        if (!s(a, "Absence_OUT").isEmpty()) return fail("Absence " + s(a, "Absence_ID") + " was already closed at " + s(a, "Absence_OUT"));
        JsonObject io = openInOut(s(a, "User_ID"));
        if (io != null) {
            return fail("Check out of " + s(find("stores", "Outlet_ID", s(io, "Outlet_ID")), "Outlet_Name") + " before absence out");
        }
        JsonArray points = new JsonArray();
        String tr = p(f, "Tracking");
        if (!tr.isEmpty()) {
            try {
                for (JsonElement e : new JsonParser().parse(tr).getAsJsonArray()) points.add(e.getAsJsonObject());
            } catch (RuntimeException e) {
                return fail("Tracking is not a JSON array of objects");
            }
        }
        for (JsonElement e : points) {
            JsonObject pt = e.getAsJsonObject();
            JsonObject r = new JsonObject();
            r.addProperty("Tracking_ID", nextId("tracking", "Tracking_ID"));
            r.addProperty("Absence_ID", s(a, "Absence_ID"));
            r.addProperty("User_ID", s(pt, "User_ID").isEmpty() ? s(a, "User_ID") : s(pt, "User_ID"));
            r.addProperty("Tracking_Date", s(pt, "Tracking_Date"));
            r.addProperty("Latitude", s(pt, "Latitude"));
            r.addProperty("Longitude", s(pt, "Longitude"));
            t("tracking").add(r);
        }
        a.addProperty("Absence_OUT", date(p(f, "out")));
        activity(user(s(a, "User_ID")), "ABSENCE OUT", "Absence out at " + s(a, "Absence_OUT") + ", " + points.size() + " tracking points");
        JsonObject d = new JsonObject();
        d.addProperty("Absence_ID", s(a, "Absence_ID"));
        d.addProperty("Absence_IN", s(a, "Absence_IN"));
        d.addProperty("Absence_OUT", s(a, "Absence_OUT"));
        d.addProperty("Tracking_Count", points.size());
        return with(ok("Absence out recorded at " + s(a, "Absence_OUT") + " with " + points.size() + " tracking points"), "data", d);
    }

    // ---- stores, check in / out, position ----

    private JsonObject nearby(Map<String, String> f, boolean checkedIn) {
        String miss = checkedIn ? missing(f, "lat", "lng", "outletid") : missing(f, "lat", "lng");
        if (miss != null) return fail("Missing fields: " + miss);
        Double lat = coord(p(f, "lat")), lng = coord(p(f, "lng"));
        if (lat == null || lng == null) return fail("Invalid position: " + p(f, "lat") + ", " + p(f, "lng"));
        List<JsonObject> rows = new ArrayList<>();
        if (checkedIn) {
            JsonObject st = find("stores", "Outlet_ID", p(f, "outletid"));
            if (st == null) return fail("Unknown Outlet_ID: " + p(f, "outletid"));
            rows.add(st);
        } else {
            for (JsonElement e : t("stores")) rows.add(e.getAsJsonObject());
        }
        JsonArray out = new JsonArray();
        List<JsonObject> listed = new ArrayList<>();
        for (JsonObject st : rows) {
            Double sl = coord(s(st, "Latitude")), sg = coord(s(st, "Longitude"));
            if (sl == null || sg == null) continue;
            JsonObject r = new JsonObject();
            r.add("Outlet_ID", num(s(st, "Outlet_ID")));
            r.addProperty("Outlet_Code", s(st, "Outlet_Code"));
            r.addProperty("Outlet_Name", s(st, "Outlet_Name"));
            r.addProperty("Outlet_Address", s(st, "Outlet_Address"));
            r.addProperty("Distance", dist(lat, lng, sl, sg));
            listed.add(r);
        }
        listed.sort(Comparator.comparingInt(r -> r.get("Distance").getAsInt()));
        listed.forEach(out::add);
        JsonObject a = ok(out.size() == 0 ? "No store found"
                : out.size() + (out.size() == 1 ? " store, " : " stores, nearest ") + out.get(0).getAsJsonObject().get("Distance").getAsInt() + " m");
        a.add("outlet", out);
        return a;
    }

    private JsonObject storeComponent(Map<String, String> f) {
        String pid = p(f, "Principle_ID");
        if (find("principles", "Principle_ID", pid) == null) return fail("Unknown Principle_ID: " + pid);
        JsonArray dc = new JsonArray(), prov = new JsonArray(), area = new JsonArray(), acc = new JsonArray();
        for (JsonElement e : t("dcs")) {
            JsonObject o = e.getAsJsonObject();
            if (s(o, "Principle_ID").equals(pid)) dc.add(pair("dc_id", num(s(o, "DC_ID")), "dc_name", s(o, "DC_Name")));
        }
        for (JsonElement e : t("provinces")) {
            JsonObject o = e.getAsJsonObject();
            prov.add(pair("province_id", num(s(o, "Province_ID")), "province_name", s(o, "Province_Name")));
        }
        for (JsonElement e : t("areas")) {
            JsonObject o = e.getAsJsonObject();
            area.add(pair("area_id", new JsonPrimitive(s(o, "Area_ID")), "area_name", s(o, "Area_Name")));
        }
        for (JsonElement e : t("accounts")) {
            JsonObject o = e.getAsJsonObject();
            if (s(o, "Principle_ID").equals(pid)) acc.add(pair("account_id", num(s(o, "Account_ID")), "account_name", s(o, "Account_Name")));
        }
        JsonObject a = ok("Store components of principle " + pid);
        a.add("dc", dc);
        a.add("province", prov);
        a.add("area", area);
        a.add("account", acc);
        return a;
    }

    private JsonObject insertStore(Map<String, String> f) {
        String miss = missing(f, "Code", "Name", "Lat", "Lng");
        if (miss != null) return fail("Missing fields: " + miss);
        Double lat = coord(p(f, "Lat")), lng = coord(p(f, "Lng"));
        if (lat == null || lng == null) return fail("Invalid position: " + p(f, "Lat") + ", " + p(f, "Lng"));
        for (JsonElement e : t("stores")) {
            if (s(e.getAsJsonObject(), "Outlet_Code").equalsIgnoreCase(p(f, "Code"))) {
                return fail("Store code " + p(f, "Code") + " is already used by " + s(e.getAsJsonObject(), "Outlet_Name"));
            }
        }
        String acc = p(f, "Account"), dc = p(f, "DC");
        if (!acc.isEmpty() && !acc.equals("0") && find("accounts", "Account_ID", acc) == null) return fail("Unknown Account id: " + acc);
        if (!dc.isEmpty() && !dc.equals("0") && find("dcs", "DC_ID", dc) == null) return fail("Unknown DC id: " + dc);
        JsonObject creator = null;
        for (JsonElement e : t("users")) {
            if (s(e.getAsJsonObject(), "User_Name").equalsIgnoreCase(p(f, "Create"))) creator = e.getAsJsonObject();
        }
        JsonObject area = null;
        for (JsonElement e : t("areas")) {
            if (s(e.getAsJsonObject(), "Area_Name").equalsIgnoreCase(p(f, "Area"))) area = e.getAsJsonObject();
        }
        JsonObject st = new JsonObject();
        st.addProperty("Outlet_ID", nextId("stores", "Outlet_ID"));
        st.addProperty("Outlet_Code", p(f, "Code"));
        st.addProperty("Outlet_Name", p(f, "Name"));
        st.addProperty("Outlet_Address", p(f, "Address"));
        st.addProperty("Outlet_Desc", p(f, "Desc"));
        st.addProperty("Latitude", p(f, "Lat"));
        st.addProperty("Longitude", p(f, "Lng"));
        st.addProperty("Principle_ID", s(creator, "Principle_ID"));
        st.addProperty("Account_ID", acc);
        st.addProperty("DC_ID", dc);
        st.addProperty("Area_ID", s(area, "Area_ID"));
        st.addProperty("Area_Name", p(f, "Area"));
        st.addProperty("Province_Name", p(f, "Province"));
        st.addProperty("Kecamatan", p(f, "Kecamatan"));
        st.addProperty("Kelurahan", p(f, "Kelurahan"));
        st.addProperty("Telepon", p(f, "Telepon"));
        st.addProperty("Created_By", p(f, "Create"));
        st.addProperty("Created_Date", now());
        t("stores").add(st);
        if (creator != null) activity(creator, "ADD STORE", "Added store " + s(st, "Outlet_Name") + " (" + s(st, "Outlet_Code") + ")");
        JsonObject d = new JsonObject();
        d.addProperty("Outlet_ID", s(st, "Outlet_ID"));
        return with(ok("Store " + s(st, "Outlet_Name") + " added with Outlet_ID " + s(st, "Outlet_ID")), "data", d);
    }

    private JsonObject outletDetail(Map<String, String> f) {
        JsonObject st = find("stores", "Outlet_ID", p(f, "outlet"));
        if (st == null) return fail("Unknown Outlet_ID: " + p(f, "outlet"));
        JsonObject r = new JsonObject();
        for (String k : new String[]{"Outlet_ID", "Outlet_Code", "Outlet_Name", "Outlet_Address"}) r.addProperty(k, s(st, k));
        JsonObject a = ok("Store " + s(st, "Outlet_Name"));
        a.add("outlet", arr(r));
        return a;
    }

    private JsonObject checkIn(Map<String, String> f) {
        String miss = missing(f, "Outlet_ID", "User_ID", "Latitude", "Longitude");
        if (miss != null) return fail("Missing fields: " + miss);
        JsonObject u = user(p(f, "User_ID"));
        if (u == null) return fail("Unknown user id: " + p(f, "User_ID"));
        JsonObject st = find("stores", "Outlet_ID", p(f, "Outlet_ID"));
        if (st == null) return fail("Unknown Outlet_ID: " + p(f, "Outlet_ID"));
        Double lat = coord(p(f, "Latitude")), lng = coord(p(f, "Longitude"));
        if (lat == null || lng == null) return fail("Invalid position: " + p(f, "Latitude") + ", " + p(f, "Longitude"));
        if (openAbsence(s(u, "User_ID")) == null) return fail("You must absence in before checking in at a store");
        JsonObject open = openInOut(s(u, "User_ID"));
        if (open != null) {
            return fail("Already checked in at " + s(find("stores", "Outlet_ID", s(open, "Outlet_ID")), "Outlet_Name") + " since " + s(open, "Date_IN"));
        }
        Double sl = coord(s(st, "Latitude")), sg = coord(s(st, "Longitude"));
        if (sl == null || sg == null) return fail("Store " + s(st, "Outlet_Name") + " has no position");
        int d = dist(lat, lng, sl, sg);
        if (d > CHECK_IN_RADIUS_M) {
            return fail("Check in refused: you are " + d + " m from " + s(st, "Outlet_Name") + ", farther than " + CHECK_IN_RADIUS_M + " m");
        }
        JsonObject io = new JsonObject();
        io.addProperty("IN_OUT_ID", nextId("inout", "IN_OUT_ID"));
        io.addProperty("User_ID", s(u, "User_ID"));
        io.addProperty("Outlet_ID", s(st, "Outlet_ID"));
        io.addProperty("Date_IN", date(p(f, "Date_IN")));
        io.addProperty("Date_Out", "");
        io.addProperty("Latitude", p(f, "Latitude"));
        io.addProperty("Longitude", p(f, "Longitude"));
        io.addProperty("Distance", d);
        for (String k : new String[]{"Image_1", "Image_2", "Desc_Image_1_IN", "Desc_Image_2_IN", "Create"}) io.addProperty(k, p(f, k));
        t("inout").add(io);
        activity(u, "CHECK IN", "Check in at " + s(st, "Outlet_Name") + " (" + d + " m)");
        JsonObject r = new JsonObject();
        r.addProperty("IN_OUT_ID", s(io, "IN_OUT_ID"));
        r.addProperty("IN_OUT", "IN");
        r.addProperty("IN_OUT_DATE", s(io, "Date_IN"));
        r.addProperty("Outlet_ID", s(st, "Outlet_ID"));
        r.addProperty("Outlet_Name", s(st, "Outlet_Name"));
        r.addProperty("Distance", d);
        return with(ok("Checked in at " + s(st, "Outlet_Name") + ", " + d + " m from the store"), "data", r);
    }

    private JsonObject checkOut(Map<String, String> f) {
        String miss = missing(f, "IN_OUT_ID");
        if (miss != null) return fail("Missing fields: " + miss);
        JsonObject io = find("inout", "IN_OUT_ID", p(f, "IN_OUT_ID"));
        if (io == null) return fail("Unknown IN_OUT_ID: " + p(f, "IN_OUT_ID"));
        if (!s(io, "Date_Out").isEmpty()) return fail("Check in " + s(io, "IN_OUT_ID") + " was already checked out at " + s(io, "Date_Out"));
        if (!p(f, "User_ID").isEmpty() && !p(f, "User_ID").equals(s(io, "User_ID"))) {
            return fail("Check in " + s(io, "IN_OUT_ID") + " belongs to another user");
        }
        if (!p(f, "Outlet_ID").isEmpty() && !p(f, "Outlet_ID").equals(s(io, "Outlet_ID"))) {
            return fail("Check in " + s(io, "IN_OUT_ID") + " is at another store (Outlet_ID " + s(io, "Outlet_ID") + ")");
        }
        io.addProperty("Date_Out", date(p(f, "Date_Out")));
        for (String k : new String[]{"Image_1_Out", "Image_2_Out", "Desc_Image_1_Out", "Desc_Image_2_Out", "Update"}) io.addProperty(k, p(f, k));
        String store = s(find("stores", "Outlet_ID", s(io, "Outlet_ID")), "Outlet_Name");
        activity(user(s(io, "User_ID")), "CHECK OUT", "Check out of " + store);
        JsonObject r = new JsonObject();
        r.addProperty("IN_OUT_ID", s(io, "IN_OUT_ID"));
        r.addProperty("IN_OUT", "OUT");
        r.addProperty("Date_Out", s(io, "Date_Out"));
        r.addProperty("Outlet_ID", s(io, "Outlet_ID"));
        return with(ok("Checked out of " + store + " at " + s(io, "Date_Out")), "data", r);
    }

    private JsonObject realTime(Map<String, String> f) {
        String miss = missing(f, "User_ID", "lat", "lang");
        if (miss != null) return fail("Missing fields: " + miss);
        JsonObject u = user(p(f, "User_ID"));
        if (u == null) return fail("Unknown user id: " + p(f, "User_ID"));
        if (coord(p(f, "lat")) == null || coord(p(f, "lang")) == null) return fail("Invalid position: " + p(f, "lat") + ", " + p(f, "lang"));
        JsonObject r = find("realtime", "User_ID", s(u, "User_ID"));
        if (r == null) {
            r = new JsonObject();
            r.addProperty("User_ID", s(u, "User_ID"));
            t("realtime").add(r);
        }
        r.addProperty("Latitude", p(f, "lat"));
        r.addProperty("Longitude", p(f, "lang"));
        r.addProperty("Location_Date", date(p(f, "date")));
        r.addProperty("Received", now());
        return ok("Position of " + s(u, "User_Name") + " kept: " + p(f, "lat") + ", " + p(f, "lang"));
    }

    // ---- POSM stock, stock card, documentation ----

    private int balance(String userId, String productId) {
        int b = 0;
        for (JsonElement e : t("stock")) {
            JsonObject o = e.getAsJsonObject();
            if (s(o, "User_ID").equals(userId) && s(o, "Product_ID").equals(productId)) {
                int q = Integer.parseInt(s(o, "Stock"));
                b += s(o, "Type").equals("OUT") ? -q : q;
            }
        }
        return b;
    }

    private JsonObject posmRow(JsonObject u, JsonObject pr) {
        JsonObject r = new JsonObject();
        r.addProperty("user_id", s(u, "User_ID"));
        r.addProperty("user_name", s(u, "User_Name"));
        r.addProperty("Product_ID", s(pr, "Product_ID"));
        r.addProperty("Product_Code", s(pr, "Product_Code"));
        r.addProperty("Product_Name", s(pr, "Product_Name"));
        r.addProperty("Product_Image", s(pr, "Product_Image"));
        r.addProperty("stock_balance", String.valueOf(balance(s(u, "User_ID"), s(pr, "Product_ID"))));
        return r;
    }

    private JsonObject posmList(Map<String, String> f) {
        JsonObject u = user(p(f, "user"));
        if (u == null) return fail("Unknown user id: " + p(f, "user"));
        JsonArray out = new JsonArray();
        for (JsonElement e : products(u, "POSM")) out.add(posmRow(u, e.getAsJsonObject()));
        JsonObject a = ok(out.size() + " POSM items");
        a.add("posm", out);
        return a;
    }

    private JsonObject posmProduct(Map<String, String> f) {
        JsonObject u = user(p(f, "user"));
        if (u == null) return fail("Unknown user id: " + p(f, "user"));
        JsonObject pr = find("products", "Product_ID", p(f, "product"));
        if (pr == null) return fail("Unknown Product_ID: " + p(f, "product"));
        JsonArray areas = new JsonArray();
        for (JsonElement e : t("areas")) {
            JsonObject o = e.getAsJsonObject();
            JsonObject r = new JsonObject();
            for (String k : new String[]{"Area_ID", "Area_Code", "Area_Name", "Province_ID"}) r.addProperty(k, s(o, k));
            r.addProperty("Province_Name", s(find("provinces", "Province_ID", s(o, "Province_ID")), "Province_Name"));
            areas.add(r);
        }
        JsonObject a = ok(s(pr, "Product_Name"));
        a.add("posm", arr(posmRow(u, pr)));
        a.add("area", areas);
        return a;
    }

    private JsonObject addStock(Map<String, String> f) {
        String miss = missing(f, "Product_ID", "Area_ID", "User_ID", "Outlet_ID", "Type", "Stock");
        if (miss != null) return fail("Missing fields: " + miss);
        JsonObject u = user(p(f, "User_ID"));
        if (u == null) return fail("Unknown user id: " + p(f, "User_ID"));
        JsonObject pr = find("products", "Product_ID", p(f, "Product_ID"));
        if (pr == null) return fail("Unknown Product_ID: " + p(f, "Product_ID"));
        if (find("areas", "Area_ID", p(f, "Area_ID")) == null) return fail("Unknown Area_ID: " + p(f, "Area_ID"));
        JsonObject st = find("stores", "Outlet_ID", p(f, "Outlet_ID"));
        if (st == null) return fail("Unknown Outlet_ID: " + p(f, "Outlet_ID"));
        String type = p(f, "Type").toUpperCase(Locale.ROOT);
        type = type.contains("OUT") || type.contains("KELUAR") ? "OUT" : type.contains("IN") || type.contains("MASUK") ? "IN" : "";
        if (type.isEmpty()) return fail("Type must be IN or OUT, not " + p(f, "Type"));
        int q;
        try {
            q = Integer.parseInt(p(f, "Stock"));
        } catch (NumberFormatException e) {
            return fail("Stock must be a whole number, not " + p(f, "Stock"));
        }
        if (q <= 0) return fail("Stock must be more than 0");
        int before = balance(s(u, "User_ID"), s(pr, "Product_ID"));
        if (type.equals("OUT") && q > before) {
            return fail("Stock OUT of " + q + " is more than the balance of " + before + " for " + s(pr, "Product_Name"));
        }
        JsonObject r = new JsonObject();
        r.addProperty("Stock_ID", nextId("stock", "Stock_ID"));
        r.addProperty("User_ID", s(u, "User_ID"));
        r.addProperty("Product_ID", s(pr, "Product_ID"));
        r.addProperty("Area_ID", p(f, "Area_ID"));
        r.addProperty("Outlet_ID", s(st, "Outlet_ID"));
        r.addProperty("Type", type);
        r.addProperty("Stock", String.valueOf(q));
        for (String k : new String[]{"Desc_1", "Desc_2", "Image_1", "Image_2"}) r.addProperty(k, p(f, k));
        r.addProperty("Stock_Date", now());
        t("stock").add(r);
        int after = balance(s(u, "User_ID"), s(pr, "Product_ID"));
        activity(u, "POSM", "Stock " + type + " " + q + " " + s(pr, "Product_Name") + " at " + s(st, "Outlet_Name") + ", balance " + after);
        JsonObject d = new JsonObject();
        d.addProperty("Stock_ID", s(r, "Stock_ID"));
        d.addProperty("Product_ID", s(pr, "Product_ID"));
        d.addProperty("stock_balance", String.valueOf(after));
        return with(ok("Stock " + type + " " + q + " saved. Balance of " + s(pr, "Product_Name") + ": " + after), "data", d);
    }

    private JsonObject stockProducts(Map<String, String> f) {
        JsonObject u = user(p(f, "user"));
        if (u == null) return fail("Unknown user id: " + p(f, "user"));
        if (find("stores", "Outlet_ID", p(f, "outletID")) == null) return fail("Unknown Outlet_ID: " + p(f, "outletID"));
        JsonArray out = new JsonArray();
        for (JsonElement e : products(u, "PRODUCT")) {
            JsonObject o = e.getAsJsonObject(), r = new JsonObject();
            for (String k : new String[]{"Product_ID", "Product_Code", "Product_Name"}) r.addProperty(k, s(o, k));
            out.add(r);
        }
        JsonObject a = ok(out.size() + " products");
        a.add("product", out);
        return a;
    }

    private static final String[][] CARD = {
            {"product_status", "Product_Status"}, {"display", "Display"}, {"facing", "Facing"}, {"total", "Total_Stock"},
            {"expire", "Near_Expire"}, {"order", "Order_Req"}, {"promo", "Promo"}, {"sellout", "Sell_Out"},
            {"sample", "Sample"}, {"oos", "oos"}, {"chiller", "Chiller"}, {"regshelf", "Regular_Shelf"},
            {"wingsteak", "Wing_Steak"}, {"coc", "COC"}, {"ambalan", "Ambalan"}, {"endgondola", "End_Gondola"},
            {"floor", "Floor"}, {"pkm", "PKM"}, {"spaceshare", "Space_Share"}, {"price", "Price"}};

    private JsonObject stockCard(String userId, String outletId, String productId) {
        for (JsonElement e : t("stockcard")) {
            JsonObject o = e.getAsJsonObject();
            if (s(o, "User_ID").equals(userId) && s(o, "Outlet_ID").equals(outletId) && s(o, "Product_ID").equals(productId)) return o;
        }
        return null;
    }

    private JsonObject stockDetail(Map<String, String> f) {
        JsonObject u = user(p(f, "user"));
        if (u == null) return fail("Unknown user id: " + p(f, "user"));
        JsonObject a;
        if (p(f, "product").isEmpty()) {
            a = ok("No product chosen");
            a.add("stock", new JsonArray());
            return a;
        }
        JsonObject pr = find("products", "Product_ID", p(f, "product"));
        if (pr == null) return fail("Unknown Product_ID: " + p(f, "product"));
        if (find("stores", "Outlet_ID", p(f, "outlet")) == null) return fail("Unknown Outlet_ID: " + p(f, "outlet"));
        JsonObject card = stockCard(s(u, "User_ID"), p(f, "outlet"), s(pr, "Product_ID"));
        JsonArray out = new JsonArray();
        if (card != null) {
            JsonObject r = new JsonObject();
            for (String k : new String[]{"Stock_Card_ID", "User_ID", "Outlet_ID", "Product_ID"}) r.addProperty(k, s(card, k));
            for (String[] c : CARD) r.addProperty(c[1], s(card, c[1]));
            r.addProperty("Stock_Date", s(card, "Stock_Date"));
            out.add(r);
        }
        a = ok(card == null ? "No stock card saved yet for " + s(pr, "Product_Name") : "Stock card of " + s(pr, "Product_Name"));
        a.add("stock", out);
        return a;
    }

    private JsonObject maintainStock(Map<String, String> f) {
        String miss = missing(f, "user", "outlet", "product");
        if (miss != null) return fail("Missing fields: " + miss);
        JsonObject u = user(p(f, "user"));
        if (u == null) return fail("Unknown user id: " + p(f, "user"));
        JsonObject st = find("stores", "Outlet_ID", p(f, "outlet"));
        if (st == null) return fail("Unknown Outlet_ID: " + p(f, "outlet"));
        JsonObject pr = find("products", "Product_ID", p(f, "product"));
        if (pr == null) return fail("Unknown Product_ID: " + p(f, "product"));
        JsonObject card = stockCard(s(u, "User_ID"), s(st, "Outlet_ID"), s(pr, "Product_ID"));
        if (card == null) {
            card = new JsonObject();
            card.addProperty("Stock_Card_ID", nextId("stockcard", "Stock_Card_ID"));
            card.addProperty("User_ID", s(u, "User_ID"));
            card.addProperty("Outlet_ID", s(st, "Outlet_ID"));
            card.addProperty("Product_ID", s(pr, "Product_ID"));
            t("stockcard").add(card);
        }
        for (String[] c : CARD) card.addProperty(c[1], p(f, c[0]));
        card.addProperty("Stock_Date", now());
        activity(u, "STOCK", "Stock card " + s(pr, "Product_Name") + " at " + s(st, "Outlet_Name") + ": total " + p(f, "total"));
        return ok("Stock card of " + s(pr, "Product_Name") + " at " + s(st, "Outlet_Name") + " saved");
    }

    private JsonObject docTypes(Map<String, String> f) {
        String pid = p(f, "Principle_ID");
        if (find("principles", "Principle_ID", pid) == null) return fail("Unknown Principle_ID: " + pid);
        JsonArray out = new JsonArray();
        for (JsonElement e : t("doctypes")) {
            JsonObject o = e.getAsJsonObject();
            if (s(o, "Principle_ID").equals(pid)) {
                out.add(pair("Documentation_Type_ID", num(s(o, "Documentation_Type_ID")), "Documentation_Type_Name", s(o, "Documentation_Type_Name")));
            }
        }
        JsonObject a = ok(out.size() + " documentation types");
        a.add("type", out);
        return a;
    }

    private JsonObject addDocumentation(Map<String, String> f) {
        String miss = missing(f, "type", "User_ID", "Outlet_ID");
        if (miss != null) return fail("Missing fields: " + miss);
        JsonObject ty = find("doctypes", "Documentation_Type_ID", p(f, "type"));
        if (ty == null) return fail(p(f, "type").equals("0") ? "Choose a documentation type" : "Unknown documentation type: " + p(f, "type"));
        JsonObject u = user(p(f, "User_ID"));
        if (u == null) return fail("Unknown user id: " + p(f, "User_ID"));
        JsonObject st = find("stores", "Outlet_ID", p(f, "Outlet_ID"));
        if (st == null) return fail("Unknown Outlet_ID: " + p(f, "Outlet_ID"));
        if (p(f, "Image_1").isEmpty() && p(f, "Image_2").isEmpty()) return fail("Missing fields: Image_1 or Image_2 (no photo)");
        JsonObject r = new JsonObject();
        r.addProperty("Documentation_ID", nextId("documentation", "Documentation_ID"));
        r.addProperty("Documentation_Type_ID", s(ty, "Documentation_Type_ID"));
        r.addProperty("User_ID", s(u, "User_ID"));
        r.addProperty("Outlet_ID", s(st, "Outlet_ID"));
        for (String k : new String[]{"Image_1", "Image_2", "Desc_1", "Desc_2"}) r.addProperty(k, p(f, k));
        r.addProperty("Documentation_Date", now());
        t("documentation").add(r);
        activity(u, "DOCUMENTATION", s(ty, "Documentation_Type_Name") + " at " + s(st, "Outlet_Name"));
        JsonObject d = new JsonObject();
        d.addProperty("Documentation_ID", s(r, "Documentation_ID"));
        return with(ok("Documentation " + s(ty, "Documentation_Type_Name") + " at " + s(st, "Outlet_Name") + " saved"), "data", d);
    }

    private JsonObject activityList(Map<String, String> f) {
        JsonObject u = user(p(f, "user"));
        if (u == null) return fail("Unknown user id: " + p(f, "user"));
        JsonArray out = new JsonArray();
        JsonArray all = t("activity");
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject o = all.get(i).getAsJsonObject();
            if (s(o, "User_ID").equals(s(u, "User_ID"))) out.add(o.deepCopy());
        }
        JsonObject a = ok(out.size() + " activities");
        a.add("activity", out);
        return a;
    }

    // ---- izin ----

    private JsonObject izinTypes(Map<String, String> f) {
        JsonArray out = new JsonArray();
        for (JsonElement e : t("izintypes")) {
            JsonObject o = e.getAsJsonObject();
            out.add(pair("Izin_Type_ID", num(s(o, "Izin_Type_ID")), "Izin_Type_Name", s(o, "Izin_Type_Name")));
        }
        JsonObject a = ok(out.size() + " izin types");
        a.add("type", out);
        return a;
    }

    private JsonObject izinCreate(Map<String, String> f) {
        String miss = missing(f, "Type", "Desc", "Create");
        if (miss != null) return fail("Missing fields: " + miss);
        JsonObject ty = find("izintypes", "Izin_Type_ID", p(f, "Type"));
        if (ty == null) return fail("Unknown izin type: " + p(f, "Type"));
        JsonObject u = user(p(f, "Create"));
        if (u == null) return fail("Unknown user id: " + p(f, "Create"));
        JsonObject iz = new JsonObject();
        iz.addProperty("Izin_ID", nextId("izin", "Izin_ID"));
        iz.addProperty("User_ID", s(u, "User_ID"));
        iz.addProperty("Izin_Type_ID", s(ty, "Izin_Type_ID"));
        iz.addProperty("Izin_Desc", p(f, "Desc"));
        iz.addProperty("Image", p(f, "Image"));
        iz.addProperty("Request_Date", now());
        iz.addProperty("Status", "0");
        iz.addProperty("Approved_By", "");
        iz.addProperty("Approval_Date", "");
        t("izin").add(iz);
        activity(u, "IZIN", "Izin " + s(ty, "Izin_Type_Name") + " requested: " + p(f, "Desc"));
        JsonObject d = new JsonObject();
        d.addProperty("Izin_ID", s(iz, "Izin_ID"));
        d.addProperty("Status", "0");
        return with(ok("Izin " + s(ty, "Izin_Type_Name") + " requested, waiting for approval"), "data", d);
    }

    private JsonObject izinRow(JsonObject iz) {
        JsonObject u = user(s(iz, "User_ID"));
        JsonObject r = new JsonObject();
        r.addProperty("Izin_ID", s(iz, "Izin_ID"));
        r.addProperty("User_ID", s(iz, "User_ID"));
        r.addProperty("First_Name", s(u, "First_Name"));
        r.addProperty("Last_Name", s(u, "Last_Name"));
        r.addProperty("Photo", "");
        r.addProperty("Izin_Type_ID", s(iz, "Izin_Type_ID"));
        r.addProperty("Izin_Type_Name", s(find("izintypes", "Izin_Type_ID", s(iz, "Izin_Type_ID")), "Izin_Type_Name"));
        r.addProperty("Izin_Desc", s(iz, "Izin_Desc"));
        r.addProperty("Izin_Image", s(iz, "Image").isEmpty() ? "" : "izin_" + s(iz, "Izin_ID") + ".png");
        r.addProperty("Request_Date", s(iz, "Request_Date"));
        r.addProperty("Status", s(iz, "Status"));
        r.addProperty("Approved_By", s(iz, "Approved_By"));
        r.addProperty("Approval_Date", s(iz, "Approval_Date"));
        return r;
    }

    private JsonObject izinList(Map<String, String> f, boolean pending) {
        String miss = missing(f, "userid", "userlevelid");
        if (miss != null) return fail("Missing fields: " + miss);
        JsonObject u = user(p(f, "userid"));
        if (u == null) return fail("Unknown user id: " + p(f, "userid"));
        JsonObject level = find("levels", "User_Level_ID", p(f, "userlevelid"));
        if (level == null) return fail("Unknown user level id: " + p(f, "userlevelid"));
        boolean leader = isLeader(level);
        JsonArray out = new JsonArray();
        for (JsonElement e : t("izin")) {
            JsonObject iz = e.getAsJsonObject();
            boolean isPending = s(iz, "Status").equals("0");
            if (isPending != pending) continue;
            if (!leader && !s(iz, "User_ID").equals(s(u, "User_ID"))) continue;
            out.add(izinRow(iz));
        }
        JsonObject a = ok(out.size() + (pending ? " pending" : " decided") + " izin requests" + (leader ? " of all users" : ""));
        a.add("type", out);
        return a;
    }

    private JsonObject izinDetail(Map<String, String> f) {
        JsonObject iz = find("izin", "Izin_ID", p(f, "ID"));
        if (iz == null) return fail("Unknown Izin_ID: " + p(f, "ID"));
        JsonObject a = ok("Izin " + s(iz, "Izin_ID"));
        a.add("izin", arr(izinRow(iz)));
        return a;
    }

    private JsonObject izinApproval(Map<String, String> f) {
        String miss = missing(f, "Izin_ID", "Status", "User_ID");
        if (miss != null) return fail("Missing fields: " + miss);
        String st = p(f, "Status");
        if (!st.equals("1") && !st.equals("2")) return fail("Status must be 1 (approve) or 2 (reject), not " + st);
        JsonObject iz = find("izin", "Izin_ID", p(f, "Izin_ID"));
        if (iz == null) return fail("Unknown Izin_ID: " + p(f, "Izin_ID"));
        JsonObject approver = user(p(f, "User_ID"));
        if (approver == null) return fail("Unknown user id: " + p(f, "User_ID"));
        if (!isLeader(find("levels", "User_Level_ID", s(approver, "User_Level_ID")))) {
            return fail(s(approver, "User_Name") + " is not a leader and cannot decide izin requests");
        }
        if (!s(iz, "Status").equals("0")) {
            return fail("Izin " + s(iz, "Izin_ID") + " was already " + (s(iz, "Status").equals("1") ? "approved" : "rejected"));
        }
        iz.addProperty("Status", st);
        iz.addProperty("Approved_By", s(approver, "User_ID"));
        iz.addProperty("Approval_Date", now());
        String word = st.equals("1") ? "approved" : "rejected";
        String who = fullName(user(s(iz, "User_ID")));
        activity(approver, "IZIN", "Izin " + s(iz, "Izin_ID") + " of " + who + " " + word);
        return ok("Izin " + s(iz, "Izin_ID") + " of " + who + " " + word);
    }

    // ---- helpers ----

    static JsonObject ok(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("success", "true");
        o.addProperty("message", message);
        return o;
    }

    static JsonObject fail(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("success", "false");
        o.addProperty("message", message);
        return o;
    }

    private static JsonObject with(JsonObject answer, String key, JsonObject row) {
        answer.add(key, arr(row));
        return answer;
    }

    private static JsonArray arr(JsonObject row) {
        JsonArray a = new JsonArray();
        a.add(row);
        return a;
    }

    private static JsonObject pair(String idKey, JsonPrimitive id, String nameKey, String name) {
        JsonObject o = new JsonObject();
        o.add(idKey, id);
        o.addProperty(nameKey, name);
        return o;
    }

    /** A whole-number id as a JSON number (for keys a screen reads with getInt). */
    private static JsonPrimitive num(String id) {
        try {
            return new JsonPrimitive(Long.parseLong(id));
        } catch (NumberFormatException e) {
            return new JsonPrimitive(0);
        }
    }

    private JsonArray t(String name) {
        if (!db.has(name)) db.add(name, new JsonArray());
        return db.getAsJsonArray(name);
    }

    /** A field as text, "" when absent, JSON null, or the row itself is null. */
    private static String s(JsonObject o, String k) {
        if (o == null || !o.has(k) || o.get(k).isJsonNull()) return "";
        JsonElement e = o.get(k);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static String p(Map<String, String> f, String k) {
        String v = f.get(k);
        return v == null ? "" : v.trim();
    }

    private static String missing(Map<String, String> f, String... keys) {
        StringBuilder b = new StringBuilder();
        for (String k : keys) if (p(f, k).isEmpty()) b.append(b.length() == 0 ? "" : ", ").append(k);
        return b.length() == 0 ? null : b.toString();
    }

    private JsonObject find(String table, String key, String value) {
        if (value == null || value.isEmpty()) return null;
        for (JsonElement e : t(table)) {
            if (s(e.getAsJsonObject(), key).equals(value)) return e.getAsJsonObject();
        }
        return null;
    }

    private JsonObject user(String id) {
        return find("users", "User_ID", id);
    }

    private String nextId(String table, String key) {
        long max = 0;
        for (JsonElement e : t(table)) {
            try {
                max = Math.max(max, Long.parseLong(s(e.getAsJsonObject(), key)));
            } catch (NumberFormatException ignored) {
                // a non-numeric id does not take part in numbering
            }
        }
        return String.valueOf(max + 1);
    }

    private JsonObject openAbsence(String userId) {
        for (JsonElement e : t("absence")) {
            JsonObject o = e.getAsJsonObject();
            if (s(o, "User_ID").equals(userId) && s(o, "Absence_OUT").isEmpty()) return o;
        }
        return null;
    }

    private JsonObject openInOut(String userId) {
        for (JsonElement e : t("inout")) {
            JsonObject o = e.getAsJsonObject();
            if (s(o, "User_ID").equals(userId) && s(o, "Date_Out").isEmpty()) return o;
        }
        return null;
    }

    private JsonArray products(JsonObject u, String category) {
        JsonArray out = new JsonArray();
        for (JsonElement e : t("products")) {
            JsonObject o = e.getAsJsonObject();
            if (s(o, "Category").equals(category) && s(o, "Principle_ID").equals(s(u, "Principle_ID"))) out.add(o);
        }
        return out;
    }

    private static boolean isLeader(JsonObject level) {
        return level != null && s(level, "Is_Leader").equals("true");
    }

    private static String fullName(JsonObject u) {
        return (s(u, "First_Name") + " " + s(u, "Last_Name")).trim();
    }

    private void activity(JsonObject u, String menu, String desc) {
        if (u == null) return;
        JsonObject r = new JsonObject();
        r.addProperty("Activity_ID", nextId("activity", "Activity_ID"));
        r.addProperty("User_ID", s(u, "User_ID"));
        r.addProperty("User_Name", s(u, "User_Name"));
        r.addProperty("Activity_Menu", menu);
        r.addProperty("Activity_Desc", desc);
        r.addProperty("Activity_Date", now());
        t("activity").add(r);
    }

    private static String now() {
        return LocalDateTime.now().format(FMT);
    }

    /** The given "yyyy-MM-dd HH:mm:ss" date, or the server clock when it is absent or malformed. */
    private static String date(String given) {
        try {
            return LocalDateTime.parse(given, FMT).format(FMT);
        } catch (DateTimeParseException e) {
            return now();
        }
    }

    private static Double coord(String v) {
        try {
            double d = Double.parseDouble(v);
            return Double.isFinite(d) ? d : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Haversine distance in whole metres. */
    static int dist(double lat1, double lon1, double lat2, double lon2) {
        double r = 6371000.0;
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return (int) Math.round(2 * r * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)));
    }
}
