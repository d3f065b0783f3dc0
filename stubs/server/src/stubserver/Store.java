/*
 * Stand-in for the app's backend (not part of the app): the replacement server's data and API.
 * Loads data.json at start; users, listings, ratings and inquiries that the app posts are kept in
 * memory and answered back. Every answer is computed from this data; nothing is canned.
 */
package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Store {

    static final String[] IMAGE_KEYS = {"image_one", "image_two", "image_three", "image_four", "image_five", "image_six"};
    private static final Pattern PHP = Pattern.compile("/(renrefen|market|app|api|marketplace|marketapp)/(\\w+)\\.php");
    private static final Pattern KIND = Pattern.compile("/api/(produce|inputs|vap)(/category/selected_category|/details)?");

    final Map<String, Object> root;
    final List<Map<String, Object>> countries, regions, districts, markets, categories, units, toolCategories, tools,
            users, items, buyers, trainings, enrolments, rss, ratings, inquiries;
    final Map<String, byte[]> uploads = new LinkedHashMap<>();
    private int nextUid = 1000, nextItem = 1000, nextRating = 1, nextInquiry = 1;

    @SuppressWarnings("unchecked")
    Store(Object data) {
        root = (Map<String, Object>) data;
        countries = list("countries");
        regions = list("regions");
        districts = list("districts");
        markets = list("markets");
        categories = list("categories");
        units = list("units");
        toolCategories = list("tool_categories");
        tools = list("tools");
        users = list("users");
        items = list("items");
        buyers = list("buyers");
        trainings = list("trainings");
        enrolments = list("enrolments");
        rss = list("rss");
        ratings = list("ratings");
        inquiries = list("inquiries");
        for (Map<String, Object> m : ratings) {
            nextRating = Math.max(nextRating, num(s(m, "id")) + 1);
        }
        for (Map<String, Object> m : inquiries) {
            nextInquiry = Math.max(nextInquiry, num(s(m, "id")) + 1);
        }
    }

    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> list(String key) {
        List<Map<String, Object>> out = new ArrayList<>();
        Object o = root.get(key);
        if (o instanceof List) {
            for (Object e : (List<Object>) o) {
                out.add((Map<String, Object>) e);
            }
        }
        return out;
    }

    // ---------------------------------------------------------------- small helpers

    static String str(Object o) {
        if (o == null) {
            return "";
        }
        if (o instanceof Double && ((Double) o) == Math.rint((Double) o)) {
            return String.valueOf(((Double) o).longValue());
        }
        return o.toString();
    }

    static String s(Map<String, Object> m, String k) {
        return m == null ? "" : str(m.get(k));
    }

    static int num(String v) {
        try {
            return (int) Math.round(Double.parseDouble(v.replace(",", "").trim()));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static Map<String, Object> find(List<Map<String, Object>> l, String key, String value) {
        for (Map<String, Object> m : l) {
            if (!value.isEmpty() && s(m, key).equalsIgnoreCase(value.trim())) {
                return m;
            }
        }
        return null;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    static String abs(String base, String v) {
        return v.startsWith("/") ? base + v : v;
    }

    @SuppressWarnings("unchecked")
    static List<String> strings(Map<String, Object> m, String k) {
        List<String> out = new ArrayList<>();
        if (m.get(k) instanceof List) {
            for (Object o : (List<Object>) m.get(k)) {
                out.add(str(o));
            }
        }
        return out;
    }

    private static Map<String, Object> legacyError(String msg) {
        return Json.obj("success", 0, "error", 1, "message", msg, "error_msg", msg, "daftar_rs", new ArrayList<>());
    }

    private static Map<String, Object> buyersError(String msg) {
        return Json.obj("success", 0, "error", Json.obj("message", msg));
    }

    private static Map<String, Object> flagError(String msg, Object... extra) {
        Map<String, Object> m = Json.obj("error", true, "message", msg);
        m.putAll(Json.obj(extra));
        return m;
    }

    private static String missing(Main.Req r, String... names) {
        for (String n : names) {
            if (!r.has(n)) {
                return "Missing parameter: " + n;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- routing

    synchronized Object handle(Main.Req r) {
        String path = r.path;
        if (path.equals("/")) {
            return Main.Resp.text(200, "text/html; charset=utf-8", "<html><body><p>ok</p></body></html>");
        }
        String lower = path.toLowerCase(Locale.US);
        if (lower.endsWith(".png") || lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".gif")) {
            byte[] up = uploads.get(path);
            return up != null ? new Main.Resp(200, "image/jpeg", up) : Pages.png(path);
        }
        if (path.equals("/renrefen/rss.xml")) {
            return Pages.rss(this, r);
        }
        Matcher php = PHP.matcher(path);
        if (php.matches()) {
            Object out = legacy(php.group(2), r);
            if (out != null) {
                return out;
            }
        }
        Matcher kind = KIND.matcher(path);
        if (kind.matches()) {
            return marketplace(kind.group(1).equals("inputs") ? "input" : kind.group(1), kind.group(2), r);
        }
        if (path.startsWith("/api/")) {
            Object out = api(path.substring(5), r);
            if (out != null) {
                return out;
            }
        }
        if (path.equals("/payments/status")) {
            return paymentStatus(r);
        }
        Main.Resp page = Pages.page(this, r);
        if (page != null) {
            return page;
        }
        return new Main.Resp(404, "application/json; charset=utf-8", Json.write(Json.obj("success", 0, "error", true,
                "status_id", 0, "message", "Unknown path " + path)).getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    private Object legacy(String name, Main.Req r) {
        switch (name) {
            case "all_produce": return produceRows(listingsOfKind("produce"), r);
            case "farmers_trading": return farmersTrading(r);
            case "local_market_products": return localPrices(r);
            case "coordinates_of_market": return coordinates(r);
            case "details_of_selected_market": return marketDetails(r);
            case "get_all_districts": return allDistricts();
            case "get_markets_of_selected_district": return marketsOfDistrict(r);
            case "get_product_categories": return productCategories();
            case "search_selected_category": return searchCategory(r);
            case "agric_tool_categories": return toolCategories();
            case "agric_tool": return tools(r);
            case "start_selling_all_my_listings": return myListings(r);
            case "update_produce": return updateProduce(r);
            case "deleteProduce": return deleteProduce(r);
            case "test_create_produce_agro": return uploadImages(r);
            case "login": return login(r);
            case "register": return register(r);
            case "version_code": return Json.obj("version_code", ((Number) root.get("version_code")).intValue());
            case "dev_updateRating": return r.has("ImageID") ? updateRatingPoint(r) : legacyRating(r, false);
            case "dev_update_comment": return legacyRating(r, true);
            default: return null;
        }
    }

    private Object api(String name, Main.Req r) {
        switch (name) {
            case "create_produce": return createProduce(r);
            case "user_produce": return userProduce(r);
            case "buyers_location": return buyersLocation(r);
            case "buyers_per_region": return buyersPerRegion(r);
            case "buyers_per_district": return buyersPerDistrict(r);
            case "buyers_per_country": return buyersPerCountry(r);
            case "buyers_details": return buyersDetails(r);
            case "buyers": return totalBuyers(r);
            case "post_inquiries": return postInquiry(r);
            case "inquiries_count": return inquiriesCount(r);
            case "my_inquiries": return myInquiries(r);
            case "rating": return rate(r, false);
            case "rating_comment": return rate(r, true);
            case "delete_rating": return deleteRating(r);
            case "user_rating_stats": return ratingStats(r);
            case "item_ratings": return itemRatings(r);
            case "base_categories": return Json.obj("category", categoryRows(childrenOf("0")));
            case "base_subcategories": return subCategories(r, false);
            case "base_subcategories2": return subCategories(r, true);
            case "units": return Json.obj("units", pick(units, "id", "title"));
            case "countries": return Json.obj("countries", pick(countries, "id", "name", "code"));
            case "districts": return districtsOfCountry(r);
            case "trainings": return enrolledTrainings(r);
            default: return null;
        }
    }

    private static List<Object> pick(List<Map<String, Object>> l, String... keys) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> m : l) {
            Map<String, Object> row = new LinkedHashMap<>();
            for (String k : keys) {
                row.put(k, s(m, k));
            }
            out.add(row);
        }
        return out;
    }

    // ---------------------------------------------------------------- users

    Map<String, Object> user(String uid) {
        return find(users, "uid", uid);
    }

    Map<String, Object> userByToken(String token) {
        return token.isEmpty() ? null : find(users, "auth_token", token);
    }

    static String fullName(Map<String, Object> u) {
        return u == null ? "" : (s(u, "first_name") + " " + s(u, "last_name")).trim();
    }

    private static Map<String, Object> userReply(Map<String, Object> u) {
        return Json.obj("success", 1, "error", 0, "user", Collections.singletonList(Json.obj(
                "mobile_number", s(u, "mobile_number"), "auth_token", s(u, "auth_token"), "uid", s(u, "uid"),
                "user_name", fullName(u), "firebase_token", s(u, "firebase_token"), "created_on", s(u, "created_on"))));
    }

    Object login(Main.Req r) {
        String mobile = r.has("mobile") ? r.get("mobile") : r.get("mobile_number");
        Map<String, Object> u = find(users, "mobile_number", mobile);
        if (u == null || !s(u, "password").equals(r.get("password")) || r.get("password").isEmpty()) {
            return Json.obj("success", 0, "error", 1, "error_msg", "Incorrect mobileNumber/password");
        }
        return userReply(u);
    }

    private Object register(Main.Req r) {
        String err = missing(r, "mobile_number", "first_name", "password");
        if (err != null) {
            return Json.obj("success", 0, "error", 1, "error_msg", err);
        }
        if (find(users, "mobile_number", r.get("mobile_number")) != null) {
            return Json.obj("success", 0, "error", 2, "error_msg", "Mobile number already registered");
        }
        String uid = String.valueOf(nextUid++);
        Map<String, Object> district = find(districts, "id", r.get("district_id"));
        if (district == null) {
            district = find(districts, "name", r.get("district"));
        }
        Map<String, Object> u = Json.obj("uid", uid, "mobile_number", r.get("mobile_number"), "password", r.get("password"),
                "first_name", r.get("first_name"), "last_name", r.get("last_name"),
                "auth_token", "token-" + uid + "-" + UUID.randomUUID().toString().substring(0, 8),
                "firebase_token", r.get("firebase_token"), "created_on", now(),
                "country", r.get("country"), "country_id", r.get("country_id"),
                "district", district == null ? r.get("district") : s(district, "name"),
                "district_id", district == null ? r.get("district_id") : s(district, "id"),
                "market", r.get("market"), "birthday", r.get("birthday"), "gender", r.get("gender"),
                "seller_type", "Farmer", "profile_image", "/images/profiles/user-" + uid + ".png");
        users.add(u);
        return userReply(u);
    }

    // ---------------------------------------------------------------- categories and places

    Map<String, Object> category(String id) {
        return find(categories, "id", id);
    }

    private List<Map<String, Object>> childrenOf(String parent) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : categories) {
            if (s(c, "parent_id").equals(parent)) {
                out.add(c);
            }
        }
        return out;
    }

    private static List<Object> categoryRows(List<Map<String, Object>> l) {
        return pick(l, "id", "title", "parent_id");
    }

    /** The category and its ancestors, deepest first. */
    List<Map<String, Object>> chain(String categoryId) {
        List<Map<String, Object>> out = new ArrayList<>();
        Map<String, Object> c = category(categoryId);
        while (c != null && out.size() < 10) {
            out.add(c);
            c = category(s(c, "parent_id"));
        }
        return out;
    }

    /** The produce category shown by the older screens: the ancestor just below the top level. */
    String sectionName(Map<String, Object> item) {
        List<Map<String, Object>> ch = chain(s(item, "category_id"));
        if (ch.size() >= 2) {
            return s(ch.get(ch.size() - 2), "title");
        }
        return ch.isEmpty() ? s(item, "category") : s(ch.get(0), "title");
    }

    boolean inCategory(Map<String, Object> item, String idOrName) {
        for (Map<String, Object> c : chain(s(item, "category_id"))) {
            if (s(c, "id").equals(idOrName) || s(c, "title").equalsIgnoreCase(idOrName)) {
                return true;
            }
        }
        return s(item, "category").equalsIgnoreCase(idOrName);
    }

    private Object subCategories(Main.Req r, boolean second) {
        if (!r.has("id")) {
            return flagError("Missing parameter: id", "category", new ArrayList<>());
        }
        Map<String, Object> c = category(r.get("id"));
        if (c == null) {
            return flagError("Unknown category " + r.get("id"), "category", new ArrayList<>());
        }
        if (second && r.has("parent_id") && category(r.get("parent_id")) != null
                && !s(c, "parent_id").equals(r.get("parent_id"))) {
            return flagError("Category " + r.get("id") + " is not under " + r.get("parent_id"), "category", new ArrayList<>());
        }
        return Json.obj("error", false, "category", categoryRows(childrenOf(r.get("id"))));
    }

    private Object productCategories() {
        Map<String, Object> produce = find(categories, "kind", "produce");
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> c : childrenOf(s(produce, "id"))) {
            rows.add(Json.obj("category", s(c, "title"), "id", s(c, "id")));
        }
        return Json.obj("success", 1, "message", 1, "category", rows);
    }

    Map<String, Object> district(String id) {
        return find(districts, "id", id);
    }

    Map<String, Object> market(String name) {
        return find(markets, "name", name);
    }

    private Object allDistricts() {
        List<Object> rows = new ArrayList<>();
        rows.add(Json.obj("name", "Select District", "id", "0"));
        for (Map<String, Object> d : districts) {
            if (find(markets, "district_id", s(d, "id")) != null) {
                rows.add(Json.obj("name", s(d, "name"), "id", s(d, "id")));
            }
        }
        return Json.obj("success", 1, "category", rows);
    }

    private Object marketsOfDistrict(Main.Req r) {
        String err = missing(r, "district_id");
        if (err != null) {
            return Json.obj("success", 0, "message", err, "markets", new ArrayList<>());
        }
        List<Object> rows = new ArrayList<>();
        rows.add(Json.obj("name", "Select Market"));
        for (Map<String, Object> m : markets) {
            if (s(m, "district_id").equals(r.get("district_id"))) {
                rows.add(Json.obj("name", s(m, "name")));
            }
        }
        if (rows.size() == 1) {
            return Json.obj("success", 0, "message", "No markets in district " + r.get("district_id"), "markets", new ArrayList<>());
        }
        return Json.obj("success", 1, "markets", rows);
    }

    private Map<String, Object> knownMarket(Main.Req r) {
        return r.has("market") ? market(r.get("market")) : null;
    }

    private Object coordinates(Main.Req r) {
        Map<String, Object> m = knownMarket(r);
        if (m == null) {
            return legacyError(r.has("market") ? "Unknown market " + r.get("market") : "Missing parameter: market");
        }
        return Json.obj("success", 1, "daftar_rs", Collections.singletonList(
                Json.obj("latitude", s(m, "latitude"), "longitude", s(m, "longitude"))));
    }

    private Object marketDetails(Main.Req r) {
        Map<String, Object> m = knownMarket(r);
        if (m == null) {
            return legacyError(r.has("market") ? "Unknown market " + r.get("market") : "Missing parameter: market");
        }
        Map<String, Object> row = new LinkedHashMap<>();
        for (String k : new String[]{"id", "region", "link_image", "market_day", "staple_food", "local_language",
                "season_of_plenty", "other_information", "opens", "closes"}) {
            row.put(k, k.equals("link_image") ? abs(r.base, s(m, k)) : s(m, k));
        }
        row.put("name", s(m, "name"));
        row.put("district_name", s(district(s(m, "district_id")), "name"));
        return Json.obj("success", 1, "daftar_rs", Collections.singletonList(row));
    }

    @SuppressWarnings("unchecked")
    private Object localPrices(Main.Req r) {
        List<Map<String, Object>> from = markets;
        if (r.has("market")) {
            Map<String, Object> m = market(r.get("market"));
            if (m == null) {
                return legacyError("Unknown market " + r.get("market"));
            }
            from = Collections.singletonList(m);
        }
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> m : from) {
            for (Map<String, Object> p : (List<Map<String, Object>>) m.getOrDefault("prices", new ArrayList<>())) {
                rows.add(Json.obj("produce", s(p, "produce"), "local_name", s(p, "local_name"), "weight", s(p, "weight"),
                        "unit", s(p, "unit"), "price", s(p, "price"), "market_name", s(m, "name")));
            }
        }
        return rows.isEmpty() ? legacyError("No prices found") : Json.obj("success", 1, "daftar_rs", rows);
    }

    private Object districtsOfCountry(Main.Req r) {
        if (!r.has("country_id")) {
            return flagError("Missing parameter: country_id", "districts", new ArrayList<>());
        }
        Map<String, Object> c = find(countries, "id", r.get("country_id"));
        if (c == null) {
            c = find(countries, "code", r.get("country_id"));
        }
        List<Map<String, Object>> l = new ArrayList<>();
        for (Map<String, Object> d : districts) {
            if (c != null && s(d, "country_id").equals(s(c, "id"))) {
                l.add(d);
            }
        }
        if (c == null) {
            return flagError("Unknown country " + r.get("country_id"), "districts", new ArrayList<>());
        }
        return Json.obj("error", false, "districts", pick(l, "id", "name"));
    }

    // ---------------------------------------------------------------- agric tools

    private Object toolCategories() {
        return Json.obj("success", 1, "category", pick(toolCategories, "category", "category_id"));
    }

    private Object tools(Main.Req r) {
        if (!r.has("category_id")) {
            return legacyError("Missing parameter: category_id");
        }
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> t : tools) {
            if (s(t, "category_id").equals(r.get("category_id"))) {
                Map<String, Object> row = new LinkedHashMap<>();
                for (String k : t.keySet()) {
                    row.put(k, k.equals("image_url") ? abs(r.base, s(t, k)) : s(t, k));
                }
                rows.add(row);
            }
        }
        return rows.isEmpty() ? legacyError("No tools in category " + r.get("category_id")) : Json.obj("success", 1, "daftar_rs", rows);
    }

    // ---------------------------------------------------------------- listings

    Map<String, Object> item(String id) {
        return find(items, "id", id);
    }

    /** Listings of one kind (produce, input, vap), newest first. */
    List<Map<String, Object>> listingsOfKind(String kind) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> i : items) {
            if (s(i, "kind").equals(kind)) {
                out.add(0, i);
            }
        }
        return out;
    }

    List<Map<String, Object>> listingsOf(String uid) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> i : items) {
            if (s(i, "uid").equals(uid)) {
                out.add(0, i);
            }
        }
        return out;
    }

    private static String total(Map<String, Object> i) {
        try {
            double t = Double.parseDouble(s(i, "quantity")) * Double.parseDouble(s(i, "unit_price"));
            return str(t);
        } catch (NumberFormatException e) {
            return s(i, "total");
        }
    }

    String image(Map<String, Object> i, String base) {
        List<String> imgs = strings(i, "images");
        return imgs.isEmpty() ? base + "/images/" + s(i, "id") + ".png" : abs(base, imgs.get(0));
    }

    Map<String, Object> legacyRow(Map<String, Object> i, String base) {
        Map<String, Object> u = user(s(i, "uid"));
        return Json.obj("id", s(i, "id"), "produce", s(i, "title"), "link_image", image(i, base),
                "category", sectionName(i), "feature_one", s(i, "feature_one"), "feature_two", s(i, "feature_two"),
                "feature_three", s(i, "feature_three"), "description", s(i, "description"), "quantity", s(i, "quantity"),
                "unit_price", s(i, "unit_price"), "total", total(i), "expiry_date", s(i, "expiry_date"),
                "phone_number", s(u, "mobile_number"), "added", s(i, "added"),
                "district_name", s(district(s(i, "district_id")), "name"), "name", fullName(u),
                "seller_type", s(u, "seller_type"), "market_name", s(i, "market"), "status", s(i, "status"),
                "uid", s(i, "uid"), "unit", s(i, "unit"));
    }

    private Object produceRows(List<Map<String, Object>> l, Main.Req r) {
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> i : l) {
            rows.add(legacyRow(i, r.base));
        }
        return rows.isEmpty() ? legacyError("No produce found") : Json.obj("success", 1, "daftar_rs", rows);
    }

    private Object farmersTrading(Main.Req r) {
        if (!r.has("market")) {
            return legacyError("Missing parameter: market");
        }
        List<Map<String, Object>> l = new ArrayList<>();
        for (Map<String, Object> i : listingsOfKind("produce")) {
            if (s(i, "market").equalsIgnoreCase(r.get("market"))) {
                l.add(i);
            }
        }
        return produceRows(l, r);
    }

    private Object searchCategory(Main.Req r) {
        String c = r.get("category");
        if (c.isEmpty()) {
            return legacyError("Missing parameter: category");
        }
        boolean all = c.equalsIgnoreCase("categories") || c.equalsIgnoreCase("All categories") || c.equalsIgnoreCase("all");
        List<Map<String, Object>> l = new ArrayList<>();
        for (Map<String, Object> i : listingsOfKind("produce")) {
            if (all || inCategory(i, c)) {
                l.add(i);
            }
        }
        return produceRows(l, r);
    }

    private Object myListings(Main.Req r) {
        if (!r.has("mobileNumber")) {
            return Json.obj("success", 0, "message", 0, "error_msg", "Missing parameter: mobileNumber", "daftar_rs", new ArrayList<>());
        }
        Map<String, Object> u = find(users, "mobile_number", r.get("mobileNumber"));
        List<Object> rows = new ArrayList<>();
        if (u != null) {
            for (Map<String, Object> i : listingsOf(s(u, "uid"))) {
                rows.add(legacyRow(i, r.base));
            }
        }
        if (rows.isEmpty()) {
            return Json.obj("success", 0, "message", 2, "error_msg", "No produce listed", "daftar_rs", rows);
        }
        return Json.obj("success", 1, "message", 1, "daftar_rs", rows);
    }

    /** The listing with this id if the user with this mobile number owns it, else null. */
    private Map<String, Object> owned(Main.Req r) {
        Map<String, Object> u = find(users, "mobile_number", r.get("mobileNumber"));
        Map<String, Object> i = item(r.get("id"));
        return u != null && i != null && s(i, "uid").equals(s(u, "uid")) ? i : null;
    }

    private Object updateProduce(Main.Req r) {
        String err = missing(r, "id", "mobileNumber");
        if (err != null) {
            return Json.obj("success", 0, "error", 1, "error_msg", err);
        }
        Map<String, Object> i = owned(r);
        if (i == null) {
            return Json.obj("success", 0, "error", 1, "error_msg", "No listing " + r.get("id") + " for " + r.get("mobileNumber"));
        }
        String[][] fields = {{"produceName", "title"}, {"featureOne", "feature_one"}, {"featureTwo", "feature_two"},
                {"featureThree", "feature_three"}, {"description", "description"}, {"quantity", "quantity"},
                {"unitPrice", "unit_price"}, {"total", "total"}, {"date", "expiry_date"}};
        for (String[] f : fields) {
            if (r.p.containsKey(f[0])) {
                i.put(f[1], r.get(f[0]));
            }
        }
        return Json.obj("success", 1, "error", 0, "message", "Listing " + s(i, "id") + " updated");
    }

    private Object deleteProduce(Main.Req r) {
        String err = missing(r, "id", "mobileNumber");
        if (err != null) {
            return Json.obj("success", 0, "error", 1, "error_msg", err);
        }
        Map<String, Object> i = owned(r);
        if (i == null) {
            return Json.obj("success", 0, "error", 1, "error_msg", "No listing " + r.get("id") + " for " + r.get("mobileNumber"));
        }
        items.remove(i);
        return Json.obj("success", 1, "error", 0, "message", "Listing " + s(i, "id") + " deleted");
    }

    /** Decodes the posted base64 images, keeps them, and returns their paths on this server. */
    private List<Object> saveImages(Main.Req r) {
        List<Object> paths = new ArrayList<>();
        for (String k : IMAGE_KEYS) {
            String v = r.get(k).replace(' ', '+').replaceAll("\\s", "");
            if (v.isEmpty()) {
                continue;
            }
            try {
                byte[] b = Base64.getDecoder().decode(v);
                String p = "/images/uploads/" + (uploads.size() + 1) + ".jpg";
                uploads.put(p, b);
                paths.add(p);
            } catch (IllegalArgumentException ignored) {
                // not base64: nothing to keep
            }
        }
        return paths;
    }

    private Object createProduce(Main.Req r) {
        Map<String, Object> u = user(r.get("uid"));
        if (u == null) {
            u = find(users, "mobile_number", r.get("mobileNumber"));
        }
        String title = r.has("title") ? r.get("title") : r.get("produceName");
        if (u == null || title.isEmpty()) {
            String msg = u == null ? "Unknown or missing uid" : "Missing parameter: title";
            return Json.obj("success", 0, "error", 1, "message", msg, "description", msg);
        }
        Map<String, Object> cat = category(r.get("category_id"));
        List<Map<String, Object>> ch = chain(r.get("category_id"));
        String kind = ch.isEmpty() ? "produce" : s(ch.get(ch.size() - 1), "kind");
        Map<String, Object> d = find(districts, "name", r.get("location"));
        if (d == null) {
            d = district(s(u, "district_id"));
        }
        String market = r.has("market") ? r.get("market") : s(u, "market");
        List<Object> images = saveImages(r);
        List<Object> pay = new ArrayList<>();
        // The app sends the ticked methods as a comma list of codes.
        Map<String, String> names = new HashMap<>();
        String[] codes = {"1", "Mobile Money", "2", "Paypal", "3", "Western Union", "4", "T/T", "5", "D/P", "6", "D/L",
                "7", "L/C", "10", "others"};
        for (int c = 0; c < codes.length; c += 2) {
            names.put(codes[c], codes[c + 1]);
        }
        for (String code : r.get("payment_methods").split(",")) {
            if (names.containsKey(code.trim()) && !pay.contains(names.get(code.trim()))) {
                pay.add(names.get(code.trim()));
            }
        }
        String id = String.valueOf(nextItem++);
        Map<String, Object> i = Json.obj("id", id, "kind", kind.isEmpty() ? "produce" : kind, "title", title,
                "category_id", cat == null ? "" : s(cat, "id"), "category", r.get("selected_category"),
                "uid", s(u, "uid"), "market", market, "district_id", d == null ? "" : s(d, "id"),
                "feature_one", r.get("feature_one"), "feature_two", r.get("feature_two"), "feature_three", r.get("feature_three"),
                "description", r.get("description"), "specification", r.get("specification"),
                "quantity", r.get("quantity"), "unit", r.get("units"), "unit_price", r.get("price"), "currency", "UGX",
                "expiry_date", r.get("date"), "added", now().substring(0, 10), "images", images, "payment_methods", pay,
                "supply_ability", (r.get("supply_quantity") + " " + r.get("supply_ability_unit") + " "
                        + r.get("supply_ability_frequency")).trim(),
                "transportation", r.get("shipping_details"), "packing_details", r.get("packaging_details"),
                "delivery_time", r.get("delivery_time"), "seller_protection", r.get("agreement_yes").isEmpty() ? "" : "Seller agreement accepted",
                "status", "Active");
        items.add(i);
        return Json.obj("success", 1, "error", 0, "id", id, "message", "Listing created",
                "description", "Your " + title + " listing is now on the market");
    }

    private Object uploadImages(Main.Req r) {
        boolean listing = (r.has("title") || r.has("produceName")) && (r.has("uid") || r.has("mobileNumber"));
        if (listing) {
            return createProduce(r);
        }
        List<Object> paths = saveImages(r);
        if (paths.isEmpty()) {
            return Json.obj("success", 0, "error", 1, "message", "No image received");
        }
        List<Object> urls = new ArrayList<>();
        for (Object p : paths) {
            urls.add(r.base + p);
        }
        return Json.obj("success", 1, "error", 0, "message", paths.size() + " image(s) saved", "image_number", paths.size(), "images", urls);
    }

    // ---------------------------------------------------------------- marketplace (Retrofit)

    private Map<String, Object> marketRow(Map<String, Object> i, String base) {
        Map<String, Object> u = user(s(i, "uid"));
        return Json.obj("title", s(i, "title"), "item_id", s(i, "id"), "image", image(i, base), "price", s(i, "unit_price"),
                "currency", s(i, "currency"), "seller_id", s(i, "uid"), "seller_name", fullName(u),
                "category_id", s(i, "category_id"), "location", s(district(s(i, "district_id")), "name"));
    }

    private Map<String, Object> detailRow(Map<String, Object> i, String base) {
        Map<String, Object> row = marketRow(i, base);
        List<Object> imgs = new ArrayList<>();
        for (String p : strings(i, "images")) {
            imgs.add(abs(base, p));
        }
        if (imgs.isEmpty()) {
            imgs.add(image(i, base));
        }
        Map<String, Object> d = district(s(i, "district_id"));
        row.putAll(Json.obj("images", imgs, "payment_methods", new ArrayList<Object>(strings(i, "payment_methods")),
                "unit_price", s(i, "unit_price"), "unit_trade", s(i, "unit"), "quantity", s(i, "quantity"),
                "supply_ability", s(i, "supply_ability"), "feature_one", s(i, "feature_one"),
                "feature_two", s(i, "feature_two"), "feature_three", s(i, "feature_three"),
                "description", s(i, "description"), "location", (s(i, "market") + ", " + s(d, "name")).replaceAll("^, |, $", ""),
                "seller_protection", s(i, "seller_protection"), "transportation", s(i, "transportation"),
                "packing_details", s(i, "packing_details"), "delivery_time", s(i, "delivery_time"),
                "district_id", s(i, "district_id")));
        return row;
    }

    private Object marketplace(String kind, String sub, Main.Req r) {
        List<Object> rows = new ArrayList<>();
        if (sub == null) {
            for (Map<String, Object> i : listingsOfKind(kind)) {
                rows.add(marketRow(i, r.base));
            }
            return Json.obj("error", false, "results", rows);
        }
        if (sub.equals("/details")) {
            Map<String, Object> i = item(r.get("item_id"));
            if (i == null || !s(i, "kind").equals(kind)) {
                return flagError(r.has("item_id") ? "No " + kind + " item " + r.get("item_id") : "Missing parameter: item_id", "results", rows);
            }
            rows.add(detailRow(i, r.base));
            return Json.obj("error", false, "results", rows);
        }
        if (!r.has("cat_id")) {
            return flagError("Missing parameter: cat_id", "results", rows);
        }
        for (Map<String, Object> i : listingsOfKind(kind)) {
            if (inCategory(i, r.get("cat_id"))) {
                rows.add(marketRow(i, r.base));
            }
        }
        return Json.obj("error", false, "results", rows);
    }

    // ---------------------------------------------------------------- buyers

    /** Buyer commodities that match the listing (same name), excluding the seller. Each entry: {buyer, commodity}. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    List<Map<String, Object>[]> matches(Map<String, Object> listing) {
        List<Map<String, Object>[]> out = new ArrayList<>();
        for (Map<String, Object> b : buyers) {
            if (s(b, "buyer_id").equals(s(listing, "uid"))) {
                continue;
            }
            for (Map<String, Object> c : (List<Map<String, Object>>) b.getOrDefault("commodities", new ArrayList<>())) {
                if (s(c, "comodity_name").equalsIgnoreCase(s(listing, "title"))) {
                    out.add(new Map[]{b, c});
                }
            }
        }
        return out;
    }

    private String countryOfDistrict(String districtId) {
        return s(district(districtId), "country_id");
    }

    /** Location group of a buyer relative to the listing: near, national or international. */
    private String group(Map<String, Object> listing, Map<String, Object> buyer) {
        String ld = s(listing, "district_id"), bd = s(buyer, "district_id");
        if (ld.equals(bd)) {
            return "near";
        }
        return countryOfDistrict(ld).equals(countryOfDistrict(bd)) ? "national" : "international";
    }

    private List<Map<String, Object>[]> matchesIn(Map<String, Object> listing, String group) {
        List<Map<String, Object>[]> out = new ArrayList<>();
        for (Map<String, Object>[] m : matches(listing)) {
            if (group.equals(group(listing, m[0]))) {
                out.add(m);
            }
        }
        return out;
    }

    /** The listing the buyer screens ask about: by produce_id, else the user's listing named produce_name. */
    private Map<String, Object> listingFor(Main.Req r) {
        Map<String, Object> i = item(r.get("produce_id"));
        if (i != null) {
            return i;
        }
        for (Map<String, Object> l : listingsOf(r.get("uid"))) {
            if (!r.get("produce_name").isEmpty() && s(l, "title").equalsIgnoreCase(r.get("produce_name"))) {
                return l;
            }
        }
        return null;
    }

    private Object userProduce(Main.Req r) {
        if (user(r.get("uid")) == null) {
            return buyersError(r.has("uid") ? "Unknown user " + r.get("uid") : "Missing parameter: uid");
        }
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> i : listingsOf(r.get("uid"))) {
            int n = matches(i).size();
            if (n > 0) {
                rows.add(Json.obj("id", s(i, "id"), "produce", s(i, "title"), "link_image", image(i, r.base),
                        "quantity", s(i, "quantity"), "unit_price", s(i, "unit_price"),
                        "district_name", s(district(s(i, "district_id")), "name"), "number_of_buyers", n,
                        "date_when_produce_was_added", s(i, "added")));
            }
        }
        return Json.obj("success", 1, "status", rows.isEmpty() ? 0 : 1, "error", Json.obj(),
                "message", rows.isEmpty() ? "No buyers matched your produce yet" : "Buyers are looking for your",
                "auto_matched_buyers", rows);
    }

    private Object totalBuyers(Main.Req r) {
        if (user(r.get("uid")) == null) {
            return Json.obj("success", 0, "error", true, "message", r.has("uid") ? "Unknown user " + r.get("uid") : "Missing parameter: uid",
                    "total_number_of_buyers", 0);
        }
        Set<String> ids = new LinkedHashSet<>();
        for (Map<String, Object> i : listingsOf(r.get("uid"))) {
            for (Map<String, Object>[] m : matches(i)) {
                ids.add(s(m[0], "buyer_id"));
            }
        }
        return Json.obj("success", 1, "error", false, "total_number_of_buyers", ids.size());
    }

    private Object buyersLocation(Main.Req r) {
        Map<String, Object> l = listingFor(r);
        if (l == null) {
            return buyersError("Unknown produce " + r.get("produce_id") + " " + r.get("produce_name"));
        }
        String place = s(district(s(l, "district_id")), "name");
        String[][] groups = {{"near", "Nearby Buyers", "in " + place}, {"national", "National Buyers", "elsewhere in the country"},
                {"international", "International Buyers", "in other countries"}};
        List<Object> rows = new ArrayList<>();
        for (String[] g : groups) {
            int n = matchesIn(l, g[0]).size();
            rows.add(Json.obj("produce_id", s(l, "id"), "title", g[1],
                    "message", n + " buyer(s) " + g[2] + " want " + s(l, "title"), "no_buyers", n));
        }
        return Json.obj("success", 1, "error", Json.obj(), "buyer_main_location", rows);
    }

    private Object buyersPerRegion(Main.Req r) {
        Map<String, Object> l = listingFor(r);
        if (l == null) {
            return buyersError("Unknown produce " + r.get("produce_id") + " " + r.get("produce_name"));
        }
        String country = countryOfDistrict(s(l, "district_id"));
        List<Map<String, Object>[]> national = matchesIn(l, "national");
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> reg : regions) {
            if (!s(reg, "country_id").equals(country)) {
                continue;
            }
            int n = 0;
            for (Map<String, Object>[] m : national) {
                if (s(district(s(m[0], "district_id")), "region_id").equals(s(reg, "id"))) {
                    n++;
                }
            }
            rows.add(Json.obj("produce_id", s(l, "id"), "title", s(reg, "name"), "region_id", s(reg, "id"),
                    "message", n + " buyer(s) in " + s(reg, "name") + " want " + s(l, "title"), "no_buyers", n));
        }
        return Json.obj("success", 1, "error", Json.obj(), "buyer_region", rows);
    }

    private Object buyersPerDistrict(Main.Req r) {
        Map<String, Object> l = listingFor(r);
        if (l == null || find(regions, "id", r.get("region_id")) == null) {
            return buyersError(l == null ? "Unknown produce " + r.get("produce_id") : "Unknown region " + r.get("region_id"));
        }
        List<Map<String, Object>[]> national = matchesIn(l, "national");
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> d : districts) {
            if (!s(d, "region_id").equals(r.get("region_id")) || s(d, "id").equals(s(l, "district_id"))) {
                continue;
            }
            int n = 0;
            for (Map<String, Object>[] m : national) {
                if (s(m[0], "district_id").equals(s(d, "id"))) {
                    n++;
                }
            }
            rows.add(Json.obj("district_id", s(d, "id"), "district_name", s(d, "name"), "no_of_buyers_in_district", n));
        }
        return Json.obj("success", 1, "error", Json.obj(), "buyer_region", rows);
    }

    private Object buyersPerCountry(Main.Req r) {
        Map<String, Object> l = listingFor(r);
        if (l == null) {
            return buyersError("Unknown produce " + r.get("produce_id") + " " + r.get("produce_name"));
        }
        List<Map<String, Object>[]> abroad = matchesIn(l, "international");
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> c : countries) {
            if (s(c, "id").equals(countryOfDistrict(s(l, "district_id")))) {
                continue;
            }
            int n = 0;
            for (Map<String, Object>[] m : abroad) {
                if (countryOfDistrict(s(m[0], "district_id")).equals(s(c, "id"))) {
                    n++;
                }
            }
            rows.add(Json.obj("country_code", s(c, "code"), "country_name", s(c, "name"), "no_of_buyers_in_country", n));
        }
        return Json.obj("success", 1, "error", Json.obj(), "buyer_region", rows);
    }

    private Object buyersDetails(Main.Req r) {
        Map<String, Object> l = listingFor(r);
        if (l == null) {
            return flagError("Unknown produce " + r.get("produce_id") + " " + r.get("produce_name"), "buyers", new ArrayList<>());
        }
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object>[] m : matches(l)) {
            Map<String, Object> b = m[0], c = m[1];
            String bd = s(b, "district_id");
            boolean keep;
            if (r.has("country_code")) {
                Map<String, Object> country = find(countries, "code", r.get("country_code"));
                keep = country != null && countryOfDistrict(bd).equals(s(country, "id"));
            } else if (r.has("district_id")) {
                keep = bd.equals(r.get("district_id"));
            } else if (r.get("tag").equals("near_by")) {
                keep = group(l, b).equals("near");
            } else {
                keep = group(l, b).equals("international");
            }
            if (keep) {
                rows.add(buyerRow(b, c, r.base));
            }
        }
        return Json.obj("error", false, "buyers", rows);
    }

    private Map<String, Object> buyerRow(Map<String, Object> b, Map<String, Object> c, String base) {
        int count = 0, sum = 0;
        for (Map<String, Object> x : ratings) {
            if (s(x, "item_category").equals("buyer") && s(x, "buyer_id").equals(s(b, "buyer_id")) && !s(x, "rating").isEmpty()) {
                count++;
                sum += num(s(x, "rating"));
            }
        }
        Map<String, Object> d = district(s(b, "district_id"));
        Map<String, Object> row = Json.obj("buyer_id", s(b, "buyer_id"), "name", s(b, "name"), "district_no", s(b, "district_id"),
                "profile_image", abs(base, s(b, "profile_image")), "verification_status", s(b, "verification_status"),
                "firebase_token", s(b, "firebase_token"),
                "rating", count == 0 ? "0" : String.format(Locale.US, "%.1f", (double) sum / count),
                "number_of_reviews", String.valueOf(count),
                "location", s(d, "name") + ", " + s(find(countries, "id", s(d, "country_id")), "name"));
        for (String k : new String[]{"comodity_id", "comodity_name", "price", "currency", "unit", "supply_ability_minimum",
                "supply_ability_unit", "one_time", "weekly", "monthly", "yearly", "terms_and_conditions_title",
                "terms_and_conditions_description"}) {
            row.put(k, s(c, k));
        }
        return row;
    }

    // ---------------------------------------------------------------- inquiries

    private Object postInquiry(Main.Req r) {
        String err = missing(r, "sender_id", "receiver_id", "message");
        if (err != null) {
            return flagError(err);
        }
        if (user(r.get("sender_id")) == null) {
            return flagError("Unknown sender " + r.get("sender_id"));
        }
        if (user(r.get("receiver_id")) == null && find(buyers, "buyer_id", r.get("receiver_id")) == null) {
            return flagError("Unknown receiver " + r.get("receiver_id"));
        }
        String id = String.valueOf(nextInquiry++);
        inquiries.add(Json.obj("id", id, "sender_id", r.get("sender_id"), "receiver_id", r.get("receiver_id"),
                "item_id", r.get("item_id"), "message", r.get("message"), "category", r.get("category"),
                "date", now(), "opened", 0));
        return Json.obj("error", false, "id", id, "message", "Your message has been sent");
    }

    private List<Map<String, Object>> inquiriesTo(String uid) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> q : inquiries) {
            if (s(q, "receiver_id").equals(uid)) {
                out.add(0, q);
            }
        }
        return out;
    }

    private Object inquiriesCount(Main.Req r) {
        if (!r.has("uid")) {
            return Json.obj("success", 0, "error", true, "message", "Missing parameter: uid", "total_number_of_inquiries", 0);
        }
        return Json.obj("success", 1, "error", false, "total_number_of_inquiries", inquiriesTo(r.get("uid")).size());
    }

    private Object myInquiries(Main.Req r) {
        if (!r.has("uid")) {
            return flagError("Missing parameter: uid", "inquiries", new ArrayList<>());
        }
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> q : inquiriesTo(r.get("uid"))) {
            Map<String, Object> sender = user(s(q, "sender_id"));
            Map<String, Object> buyer = find(buyers, "buyer_id", s(q, "sender_id"));
            Map<String, Object> i = item(s(q, "item_id"));
            String name = sender != null ? fullName(sender) : buyer != null ? s(buyer, "name") : "Unknown sender";
            String image = sender != null ? s(sender, "profile_image") : s(buyer, "profile_image");
            rows.add(Json.obj("id", s(q, "id"), "sender_id", s(q, "sender_id"), "name", name,
                    "produce", i != null ? s(i, "title") : s(q, "category"), "item_id", s(q, "item_id"),
                    "message", s(q, "message"), "date", s(q, "date"), "opened", num(s(q, "opened")),
                    "profile_image", image.isEmpty() ? "" : abs(r.base, image)));
        }
        return Json.obj("error", false, "inquiries", rows);
    }

    // ---------------------------------------------------------------- ratings

    private Map<String, Object> findRating(String category, String itemId, String userId) {
        for (Map<String, Object> x : ratings) {
            if (s(x, "item_category").equals(category) && s(x, "item_id").equals(itemId) && s(x, "user_id").equals(userId)) {
                return x;
            }
        }
        return null;
    }

    private Map<String, Object> upsertRating(String category, String itemId, String buyerId, String userId) {
        Map<String, Object> x = findRating(category, itemId, userId);
        if (x == null) {
            x = Json.obj("id", String.valueOf(nextRating++), "item_category", category, "item_id", itemId,
                    "buyer_id", buyerId, "user_id", userId, "rating", "", "comment", "");
            ratings.add(x);
        }
        x.put("rated_on", now());
        return x;
    }

    private Object rate(Main.Req r, boolean comment) {
        String err = missing(r, "item_category", "item_id", "user_id", comment ? "comment" : "rating");
        if (err == null && user(r.get("user_id")) == null) {
            err = "Unknown user " + r.get("user_id");
        }
        int stars = num(r.get("rating"));
        if (err == null && !comment && (stars < 1 || stars > 5)) {
            err = "Rating must be 1 to 5";
        }
        if (err != null) {
            return Json.obj("success", 0, "error", true, "status_id", 0, "message", err);
        }
        Map<String, Object> x = upsertRating(r.get("item_category"), r.get("item_id"), r.get("buyer_id"), r.get("user_id"));
        x.put(comment ? "comment" : "rating", comment ? r.get("comment") : String.valueOf(stars));
        return Json.obj("success", 1, "error", false, "status_id", 1, "id", s(x, "id"), "message", comment ? "Comment saved" : "Rating saved");
    }

    private Object legacyRating(Main.Req r, boolean comment) {
        String err = missing(r, "buyer_id", "seller_no", comment ? "comment" : "rating");
        if (err == null && user(r.get("seller_no")) == null) {
            err = "Unknown user " + r.get("seller_no");
        }
        if (err != null) {
            return Json.obj("success", 0, "error", true, "message", err);
        }
        Map<String, Object> x = upsertRating("buyer", r.get("buyer_id"), r.get("buyer_id"), r.get("seller_no"));
        x.put(comment ? "comment" : "rating", comment ? r.get("comment") : String.valueOf(num(r.get("rating"))));
        return Json.obj("success", 1, "error", false, "message", comment ? "Comment saved" : "Rating saved");
    }

    private Object updateRatingPoint(Main.Req r) {
        Map<String, Object> x = find(ratings, "id", r.get("ImageID"));
        int stars = num(r.get("ratingPoint"));
        if (x == null || stars < 1 || stars > 5) {
            return Json.obj("StatusID", "0", "Error", x == null ? "Unknown rating " + r.get("ImageID") : "Rating must be 1 to 5", "Rating", "0");
        }
        x.put("rating", String.valueOf(stars));
        x.put("rated_on", now());
        return Json.obj("StatusID", "1", "Error", "", "Rating", String.valueOf(stars));
    }

    private Object deleteRating(Main.Req r) {
        String err = missing(r, "item_category", "item_id", "uid");
        if (err != null) {
            return Json.obj("status_id", 0, "message", err);
        }
        Map<String, Object> x = findRating(r.get("item_category"), r.get("item_id"), r.get("uid"));
        if (x == null) {
            return Json.obj("status_id", 0, "message", "No rating to delete");
        }
        ratings.remove(x);
        return Json.obj("status_id", 1, "message", "Rating deleted");
    }

    private Object ratingStats(Main.Req r) {
        String err = missing(r, "item_category", "commodity_id", "uid");
        if (err != null) {
            return Json.obj("success", 0, "error", true, "message", err, "rating", 0, "date_of_rating", "");
        }
        Map<String, Object> x = findRating(r.get("item_category"), r.get("commodity_id"), r.get("uid"));
        if (x == null || s(x, "rating").isEmpty()) {
            return Json.obj("success", 0, "error", false, "message", "Not rated yet", "rating", 0, "date_of_rating", "");
        }
        return Json.obj("success", 1, "error", false, "rating", num(s(x, "rating")), "date_of_rating", s(x, "rated_on"),
                "comment", s(x, "comment"));
    }

    private Object itemRatings(Main.Req r) {
        if (!r.has("item_id") && !r.has("buyer_id")) {
            return Json.obj("status_id", 0, "message", "Missing parameter: item_id", "data", new ArrayList<>());
        }
        int max = r.has("maximum") ? Math.max(1, num(r.get("maximum"))) : 6;
        List<Object> rows = new ArrayList<>();
        int count = 0, sum = 0;
        for (int k = ratings.size() - 1; k >= 0; k--) {
            Map<String, Object> x = ratings.get(k);
            boolean sameItem = r.has("item_id") ? s(x, "item_id").equals(r.get("item_id")) : s(x, "buyer_id").equals(r.get("buyer_id"));
            if (!sameItem || (r.has("item_category") && !s(x, "item_category").equals(r.get("item_category")))) {
                continue;
            }
            if (!s(x, "rating").isEmpty()) {
                count++;
                sum += num(s(x, "rating"));
            }
            if (rows.size() < max) {
                Map<String, Object> u = user(s(x, "user_id"));
                rows.add(Json.obj("id", s(x, "id"), "rating", s(x, "rating").isEmpty() ? "null" : s(x, "rating"),
                        "firstname", s(u, "first_name"), "lastname", s(u, "last_name"), "rated_on", s(x, "rated_on"),
                        "comment", s(x, "comment"), "profile_image", abs(r.base, s(u, "profile_image"))));
            }
        }
        return Json.obj("status_id", rows.isEmpty() ? 0 : 1, "message", rows.isEmpty() ? "No ratings yet" : "",
                "number_of_ratings", count, "average", count == 0 ? "0" : String.format(Locale.US, "%.1f", (double) sum / count),
                "data", rows);
    }

    // ---------------------------------------------------------------- trainings

    Map<String, Object> training(String id) {
        return find(trainings, "training_id", id);
    }

    Map<String, Object> trainingRow(Map<String, Object> t, String base) {
        return Json.obj("training_id", s(t, "training_id"), "title", s(t, "title"), "image_url", abs(base, s(t, "image_url")),
                "training_url", abs(base, s(t, "training_url")), "category", s(t, "category"), "institute", s(t, "institute"));
    }

    private Object enrolledTrainings(Main.Req r) {
        if (!r.has("uid")) {
            return flagError("Missing parameter: uid", "trainings", new ArrayList<>());
        }
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> e : enrolments) {
            Map<String, Object> t = training(s(e, "training_id"));
            if (s(e, "uid").equals(r.get("uid")) && t != null) {
                rows.add(trainingRow(t, r.base));
            }
        }
        return Json.obj("error", false, "trainings", rows);
    }

    /** The payment service's stand-in: no training is ever paid here. */
    private Object paymentStatus(Main.Req r) {
        Map<String, Object> t = training(r.get("training_id"));
        if (t == null) {
            return Json.obj("status", false, "message", r.has("training_id") ? "Unknown training " + r.get("training_id")
                    : "Missing parameter: training_id");
        }
        Map<String, Object> out = trainingRow(t, r.base);
        out.put("status", false);
        out.put("message", "No payment received for " + s(t, "title"));
        return out;
    }
}
