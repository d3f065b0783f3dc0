/*
 * Stand-in for the app's backend (not part of the app): the replacement server's data and API.
 * Loads data.json at start; users, listings, images, ratings and inquiries that the app posts are
 * kept in memory and answered back. Every answer is computed from this data and the request.
 */
package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Store {

    private static final String[] IMAGE_KEYS = {"image_one", "image_two", "image_three", "image_four", "image_five", "image_six"};
    /** The app's payment method codes (a comma list in "payment_methods"), by number. */
    private static final String[] PAYMENT = {"", "Mobile Money", "Paypal", "Western Union", "T/T", "D/P", "D/L", "L/C", "", "", "others"};
    private static final Pattern KIND = Pattern.compile("/api/(produce|inputs|vap)(/category/selected_category|/details)?");

    final Map<String, Object> root;
    final List<Map<String, Object>> countries, regions, districts, markets, categories, units, toolCategories, tools,
            users, items, buyers, trainings, enrolments, rss, ratings, inquiries;
    private final Map<String, byte[]> uploads = new HashMap<>();
    private int nextUid = 1000, nextItem = 1000, nextInquiry = 1;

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

    /** The first entry whose key equals the value (ignoring case), or null; an empty value finds nothing. */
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

    /** The failure the older (.php) screens check: anything but success 1. */
    private static Map<String, Object> legacyError() {
        return Json.obj("success", 0);
    }

    /** The failure the buyer screens read: success 0 and error.message. */
    private static Map<String, Object> buyersError(String msg) {
        return Json.obj("success", 0, "error", Json.obj("message", msg));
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
        if (path.startsWith("/images/")) {
            byte[] up = uploads.get(path);
            return up != null ? new Main.Resp(200, "image/jpeg", up) : Pages.png(path);
        }
        Matcher kind = KIND.matcher(path);
        if (kind.matches()) {
            return marketplace(kind.group(1).equals("inputs") ? "input" : kind.group(1), kind.group(2), r);
        }
        switch (path) {
            case "/": return Main.Resp.text(200, "text/html; charset=utf-8", "<html><body><p>ok</p></body></html>");
            case "/renrefen/rss.xml": return Pages.rss(this, r);
            case "/payments/status": return paymentStatus(r);
            case "/renrefen/login.php": return login(r);
            case "/renrefen/register.php": return register(r);
            case "/renrefen/all_produce.php": return produceRows(listingsOfKind("produce"), r);
            case "/renrefen/farmers_trading.php": return farmersTrading(r);
            case "/renrefen/local_market_products.php": return localPrices(r);
            case "/renrefen/coordinates_of_market.php": return coordinates(r);
            case "/renrefen/details_of_selected_market.php": return marketDetails(r);
            case "/renrefen/get_all_districts.php": return allDistricts();
            case "/renrefen/get_markets_of_selected_district.php": return marketsOfDistrict(r);
            case "/renrefen/get_product_categories.php":
            case "/market/get_product_categories.php": return productCategories();
            case "/renrefen/search_selected_category.php": return searchCategory(r);
            case "/renrefen/agric_tool_categories.php":
                return Json.obj("success", 1, "category", pick(toolCategories, "category", "category_id"));
            case "/renrefen/agric_tool.php": return tools(r);
            case "/renrefen/start_selling_all_my_listings.php":
            case "/market/start_selling_all_my_listings.php": return myListings(r);
            case "/renrefen/update_produce.php": return updateProduce(r);
            case "/renrefen/deleteProduce.php": return deleteProduce(r);
            case "/renrefen/test_create_produce_agro.php": return Json.obj("success", saveImages(r).isEmpty() ? 0 : 1);
            case "/api/version_code.php": return Json.obj("version_code", ((Number) root.get("version_code")).intValue());
            case "/api/create_produce": return createProduce(r);
            case "/api/user_produce": return userProduce(r);
            case "/api/buyers_location": return buyersLocation(r);
            case "/api/buyers_per_region": return buyersPerRegion(r);
            case "/api/buyers_per_district": return buyersPerDistrict(r);
            case "/api/buyers_per_country": return buyersPerCountry(r);
            case "/api/buyers_details": return buyersDetails(r);
            case "/api/buyers": return totalBuyers(r);
            case "/api/post_inquiries": return postInquiry(r);
            case "/api/inquiries_count": return Json.obj("total_number_of_inquiries", inquiriesTo(r.get("uid")).size());
            case "/api/my_inquiries": return myInquiries(r);
            case "/api/rating": return rate(r, false);
            case "/api/rating_comment": return rate(r, true);
            case "/api/delete_rating": return deleteRating(r);
            case "/api/user_rating_stats": return ratingStats(r);
            case "/api/item_ratings": return itemRatings(r);
            case "/api/base_categories": return Json.obj("category", childrenOf("0"));
            case "/api/base_subcategories": return Json.obj("category", childrenOf(r.get("id")));
            case "/api/base_subcategories2": return subCategoriesTwo(r);
            case "/api/units": return Json.obj("units", pick(units, "id", "title"));
            case "/api/countries": return Json.obj("countries", pick(countries, "id", "name"));
            case "/api/districts": return districtsOfCountry(r);
            case "/api/trainings": return enrolledTrainings(r);
            default:
                Main.Resp page = Pages.page(this, r);
                return page != null ? page : Main.Resp.text(404, "text/plain; charset=utf-8", "Not found: " + path);
        }
    }

    // ---------------------------------------------------------------- users

    Map<String, Object> user(String uid) {
        return find(users, "uid", uid);
    }

    Map<String, Object> userByToken(String token) {
        return find(users, "auth_token", token);
    }

    static String fullName(Map<String, Object> u) {
        return u == null ? "" : (s(u, "first_name") + " " + s(u, "last_name")).trim();
    }

    private static Map<String, Object> userReply(Map<String, Object> u) {
        return Json.obj("success", 1, "user", Collections.singletonList(Json.obj(
                "mobile_number", s(u, "mobile_number"), "auth_token", s(u, "auth_token"), "uid", s(u, "uid"),
                "user_name", fullName(u), "firebase_token", s(u, "firebase_token"), "created_on", s(u, "created_on"))));
    }

    private Object login(Main.Req r) {
        Map<String, Object> u = find(users, "mobile_number", r.get("mobile"));
        if (u == null || r.get("password").isEmpty() || !s(u, "password").equals(r.get("password"))) {
            return Json.obj("success", 0, "error_msg", "Incorrect mobileNumber/password");
        }
        return userReply(u);
    }

    private Object register(Main.Req r) {
        String err = missing(r, "mobile_number", "first_name", "password");
        if (err == null && find(users, "mobile_number", r.get("mobile_number")) != null) {
            err = "Mobile number already registered";
        }
        if (err != null) {
            return Json.obj("success", 0, "error_msg", err);
        }
        String uid = String.valueOf(nextUid++);
        Map<String, Object> d = district(r.get("district_id"));
        if (d == null) {
            d = find(districts, "name", r.get("district"));
        }
        Map<String, Object> u = Json.obj("uid", uid, "mobile_number", r.get("mobile_number"), "password", r.get("password"),
                "first_name", r.get("first_name"), "last_name", r.get("last_name"),
                "auth_token", "token-" + uid + "-" + UUID.randomUUID().toString().substring(0, 8),
                "firebase_token", "", "created_on", now(), "country", r.get("country"),
                "district", d == null ? r.get("district") : s(d, "name"), "district_id", s(d, "id"),
                "market", r.get("market"), "birthday", r.get("birthday"), "gender", r.get("gender"),
                "seller_type", "Farmer", "profile_image", "/images/profiles/user-" + uid + ".png");
        users.add(u);
        return userReply(u);
    }

    // ---------------------------------------------------------------- categories and places

    Map<String, Object> category(String id) {
        return find(categories, "id", id);
    }

    private List<Object> childrenOf(String parent) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : categories) {
            if (s(c, "parent_id").equals(parent)) {
                out.add(c);
            }
        }
        return pick(out, "id", "title", "parent_id");
    }

    /** The category and its ancestors, deepest first. */
    private List<Map<String, Object>> chain(String categoryId) {
        List<Map<String, Object>> out = new ArrayList<>();
        Map<String, Object> c = category(categoryId);
        while (c != null && out.size() < 10) {
            out.add(c);
            c = category(s(c, "parent_id"));
        }
        return out;
    }

    /** The produce category shown by the older screens: the ancestor just below the top level. */
    private String sectionName(Map<String, Object> item) {
        List<Map<String, Object>> ch = chain(s(item, "category_id"));
        if (ch.size() >= 2) {
            return s(ch.get(ch.size() - 2), "title");
        }
        return ch.isEmpty() ? s(item, "category") : s(ch.get(0), "title");
    }

    private boolean inCategory(Map<String, Object> item, String idOrName) {
        for (Map<String, Object> c : chain(s(item, "category_id"))) {
            if (s(c, "id").equals(idOrName) || s(c, "title").equalsIgnoreCase(idOrName)) {
                return true;
            }
        }
        return s(item, "category").equalsIgnoreCase(idOrName);
    }

    /** Children of id; none when parent_id names another category than id's parent. */
    private Object subCategoriesTwo(Main.Req r) {
        Map<String, Object> c = category(r.get("id"));
        boolean wrongParent = c != null && category(r.get("parent_id")) != null && !s(c, "parent_id").equals(r.get("parent_id"));
        return Json.obj("category", c == null || wrongParent ? new ArrayList<>() : childrenOf(r.get("id")));
    }

    private Object productCategories() {
        Map<String, Object> produce = find(categories, "kind", "produce");
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> c : categories) {
            if (s(c, "parent_id").equals(s(produce, "id"))) {
                rows.add(Json.obj("category", s(c, "title"), "id", s(c, "id")));
            }
        }
        return Json.obj("success", 1, "message", 1, "category", rows);
    }

    Map<String, Object> district(String id) {
        return find(districts, "id", id);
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
        List<Object> rows = new ArrayList<>();
        rows.add(Json.obj("name", "Select Market"));
        for (Map<String, Object> m : markets) {
            if (s(m, "district_id").equals(r.get("district_id"))) {
                rows.add(Json.obj("name", s(m, "name")));
            }
        }
        return rows.size() == 1 ? legacyError() : Json.obj("success", 1, "markets", rows);
    }

    private Object coordinates(Main.Req r) {
        Map<String, Object> m = find(markets, "name", r.get("market"));
        return m == null ? legacyError() : Json.obj("success", 1, "daftar_rs", Collections.singletonList(
                Json.obj("latitude", s(m, "latitude"), "longitude", s(m, "longitude"))));
    }

    private Object marketDetails(Main.Req r) {
        Map<String, Object> m = find(markets, "name", r.get("market"));
        if (m == null) {
            return legacyError();
        }
        Map<String, Object> row = new LinkedHashMap<>();
        for (String k : new String[]{"id", "region", "link_image", "market_day", "staple_food", "local_language",
                "season_of_plenty", "other_information", "opens", "closes"}) {
            row.put(k, k.equals("link_image") ? abs(r.base, s(m, k)) : s(m, k));
        }
        return Json.obj("success", 1, "daftar_rs", Collections.singletonList(row));
    }

    @SuppressWarnings("unchecked")
    private Object localPrices(Main.Req r) {
        Map<String, Object> m = find(markets, "name", r.get("market"));
        List<Map<String, Object>> prices = m == null ? null : (List<Map<String, Object>>) m.get("prices");
        if (prices == null || prices.isEmpty()) {
            return legacyError();
        }
        return Json.obj("success", 1, "daftar_rs", pick(prices, "produce", "local_name", "weight", "unit", "price"));
    }

    private Object districtsOfCountry(Main.Req r) {
        List<Map<String, Object>> l = new ArrayList<>();
        for (Map<String, Object> d : districts) {
            if (s(d, "country_id").equals(r.get("country_id"))) {
                l.add(d);
            }
        }
        return Json.obj("districts", pick(l, "id", "name"));
    }

    private Object tools(Main.Req r) {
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
        return rows.isEmpty() ? legacyError() : Json.obj("success", 1, "daftar_rs", rows);
    }

    // ---------------------------------------------------------------- listings

    private Map<String, Object> item(String id) {
        return find(items, "id", id);
    }

    /** Listings of one kind (produce, input, vap), newest first. */
    private List<Map<String, Object>> listingsOfKind(String kind) {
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

    /** The total the seller posted, else quantity times unit price. */
    private static String total(Map<String, Object> i) {
        if (!s(i, "total").isEmpty()) {
            return s(i, "total");
        }
        try {
            return str(Double.parseDouble(s(i, "quantity")) * Double.parseDouble(s(i, "unit_price")));
        } catch (NumberFormatException e) {
            return "";
        }
    }

    private static String image(Map<String, Object> i, String base) {
        List<String> imgs = strings(i, "images");
        return imgs.isEmpty() ? base + "/images/" + s(i, "id") + ".png" : abs(base, imgs.get(0));
    }

    private Map<String, Object> legacyRow(Map<String, Object> i, String base) {
        Map<String, Object> u = user(s(i, "uid"));
        return Json.obj("id", s(i, "id"), "produce", s(i, "title"), "link_image", image(i, base),
                "category", sectionName(i), "feature_one", s(i, "feature_one"), "feature_two", s(i, "feature_two"),
                "feature_three", s(i, "feature_three"), "description", s(i, "description"), "quantity", s(i, "quantity"),
                "unit_price", s(i, "unit_price"), "total", total(i), "expiry_date", s(i, "expiry_date"),
                "phone_number", s(u, "mobile_number"), "added", s(i, "added"),
                "district_name", s(district(s(i, "district_id")), "name"), "name", fullName(u),
                "seller_type", s(u, "seller_type"), "market_name", s(i, "market"), "status", s(i, "status"));
    }

    private Object produceRows(List<Map<String, Object>> l, Main.Req r) {
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> i : l) {
            rows.add(legacyRow(i, r.base));
        }
        return rows.isEmpty() ? legacyError() : Json.obj("success", 1, "daftar_rs", rows);
    }

    private Object farmersTrading(Main.Req r) {
        List<Map<String, Object>> l = new ArrayList<>();
        for (Map<String, Object> i : listingsOfKind("produce")) {
            if (s(i, "market").equalsIgnoreCase(r.get("market"))) {
                l.add(i);
            }
        }
        return produceRows(l, r);
    }

    /** Produce in the named category; "categories" (the screen's first load) means all. */
    private Object searchCategory(Main.Req r) {
        String c = r.get("category");
        List<Map<String, Object>> l = new ArrayList<>();
        for (Map<String, Object> i : listingsOfKind("produce")) {
            if (!c.isEmpty() && (c.equals("categories") || inCategory(i, c))) {
                l.add(i);
            }
        }
        return produceRows(l, r);
    }

    /** The seller's listings; message 2 tells the screens there are none. */
    private Object myListings(Main.Req r) {
        Map<String, Object> u = find(users, "mobile_number", r.get("mobileNumber"));
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> i : u == null ? Collections.<Map<String, Object>>emptyList() : listingsOf(s(u, "uid"))) {
            rows.add(legacyRow(i, r.base));
        }
        return rows.isEmpty() ? Json.obj("success", 0, "message", 2) : Json.obj("success", 1, "message", 1, "daftar_rs", rows);
    }

    /** The listing with this id if the user with this mobile number owns it, else null. */
    private Map<String, Object> owned(Main.Req r) {
        Map<String, Object> u = find(users, "mobile_number", r.get("mobileNumber"));
        Map<String, Object> i = item(r.get("id"));
        return u != null && i != null && s(i, "uid").equals(s(u, "uid")) ? i : null;
    }

    private Object updateProduce(Main.Req r) {
        Map<String, Object> i = owned(r);
        if (i == null) {
            return legacyError();
        }
        String[][] fields = {{"produceName", "title"}, {"featureOne", "feature_one"}, {"featureTwo", "feature_two"},
                {"featureThree", "feature_three"}, {"description", "description"}, {"quantity", "quantity"},
                {"unitPrice", "unit_price"}, {"total", "total"}, {"date", "expiry_date"}};
        for (String[] f : fields) {
            if (r.p.containsKey(f[0])) {
                i.put(f[1], r.get(f[0]));
            }
        }
        return Json.obj("success", 1);
    }

    private Object deleteProduce(Main.Req r) {
        Map<String, Object> i = owned(r);
        if (i == null) {
            return legacyError();
        }
        items.remove(i);
        return Json.obj("success", 1);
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
        if (u == null || !r.has("title")) {
            String msg = u == null ? "Unknown or missing uid" : "Missing parameter: title";
            return Json.obj("success", 0, "description", msg);
        }
        List<Map<String, Object>> ch = chain(r.get("category_id"));
        String kind = ch.isEmpty() ? "" : s(ch.get(ch.size() - 1), "kind");
        Map<String, Object> d = find(districts, "name", r.get("location"));
        if (d == null) {
            d = district(s(u, "district_id"));
        }
        List<Object> pay = new ArrayList<>();
        for (String code : r.get("payment_methods").split(",")) {
            int c = num(code);
            if (c > 0 && c < PAYMENT.length && !PAYMENT[c].isEmpty() && !pay.contains(PAYMENT[c])) {
                pay.add(PAYMENT[c]);
            }
        }
        String title = r.get("title");
        items.add(Json.obj("id", String.valueOf(nextItem++), "kind", kind.isEmpty() ? "produce" : kind, "title", title,
                "category_id", ch.isEmpty() ? "" : s(ch.get(0), "id"), "category", r.get("selected_category"),
                "uid", s(u, "uid"), "market", s(u, "market"), "district_id", s(d, "id"),
                "feature_one", r.get("feature_one"), "feature_two", r.get("feature_two"), "feature_three", r.get("feature_three"),
                "description", r.get("description"), "quantity", r.get("quantity"), "unit", r.get("units"),
                "unit_price", r.get("price"), "currency", "UGX", "expiry_date", r.get("date"), "added", now().substring(0, 10),
                "images", saveImages(r), "payment_methods", pay,
                "supply_ability", (r.get("supply_quantity") + " " + r.get("supply_ability_unit") + " "
                        + r.get("supply_ability_frequency")).trim(),
                "transportation", r.get("shipping_details"), "packing_details", r.get("packaging_details"),
                "delivery_time", r.get("delivery_time"), "seller_protection", r.has("agreement_yes") ? "Seller agreement accepted" : "",
                "status", "Active"));
        return Json.obj("success", 1, "description", "Your " + title + " listing is now on the market");
    }

    // ---------------------------------------------------------------- marketplace (Retrofit)

    private Map<String, Object> marketRow(Map<String, Object> i, String base) {
        return Json.obj("title", s(i, "title"), "item_id", s(i, "id"), "image", image(i, base), "price", s(i, "unit_price"),
                "seller_id", s(i, "uid"), "seller_name", fullName(user(s(i, "uid"))));
    }

    private Map<String, Object> detailRow(Map<String, Object> i, String base) {
        List<Object> imgs = new ArrayList<>();
        for (String p : strings(i, "images")) {
            imgs.add(abs(base, p));
        }
        if (imgs.isEmpty()) {
            imgs.add(image(i, base));
        }
        String place = s(district(s(i, "district_id")), "name");
        return Json.obj("images", imgs, "payment_methods", new ArrayList<Object>(strings(i, "payment_methods")),
                "title", s(i, "title"), "currency", s(i, "currency"), "unit_price", s(i, "unit_price"),
                "unit_trade", s(i, "unit"), "quantity", s(i, "quantity"), "supply_ability", s(i, "supply_ability"),
                "feature_one", s(i, "feature_one"), "feature_two", s(i, "feature_two"), "feature_three", s(i, "feature_three"),
                "description", s(i, "description"), "location", (s(i, "market") + ", " + place).replaceAll("^, |, $", ""),
                "seller_protection", s(i, "seller_protection"), "item_id", s(i, "id"),
                "transportation", s(i, "transportation"), "packing_details", s(i, "packing_details"),
                "delivery_time", s(i, "delivery_time"));
    }

    /** The list of one kind, that list filtered by cat_id, or one item's details; an empty list when nothing matches. */
    private Object marketplace(String kind, String sub, Main.Req r) {
        List<Object> rows = new ArrayList<>();
        if ("/details".equals(sub)) {
            Map<String, Object> i = item(r.get("item_id"));
            if (i != null && s(i, "kind").equals(kind)) {
                rows.add(detailRow(i, r.base));
            }
            return Json.obj("results", rows);
        }
        for (Map<String, Object> i : listingsOfKind(kind)) {
            if (sub == null || (r.has("cat_id") && inCategory(i, r.get("cat_id")))) {
                rows.add(marketRow(i, r.base));
            }
        }
        return Json.obj("results", rows);
    }

    // ---------------------------------------------------------------- buyers

    /** Buyer commodities that match the listing (same name), excluding the seller. Each entry: {buyer, commodity}. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private List<Map<String, Object>[]> matches(Map<String, Object> listing) {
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

    private static String unknownProduce(Main.Req r) {
        return "Unknown produce " + r.get("produce_id") + " " + r.get("produce_name");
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
        return Json.obj("success", 1, "status", rows.isEmpty() ? 0 : 1, "message", "Buyers are looking for your",
                "auto_matched_buyers", rows);
    }

    private Object totalBuyers(Main.Req r) {
        Set<String> ids = new LinkedHashSet<>();
        for (Map<String, Object> i : listingsOf(r.get("uid"))) {
            for (Map<String, Object>[] m : matches(i)) {
                ids.add(s(m[0], "buyer_id"));
            }
        }
        return Json.obj("total_number_of_buyers", ids.size());
    }

    private Object buyersLocation(Main.Req r) {
        Map<String, Object> l = listingFor(r);
        if (l == null) {
            return buyersError(unknownProduce(r));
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
        return Json.obj("success", 1, "buyer_main_location", rows);
    }

    private Object buyersPerRegion(Main.Req r) {
        Map<String, Object> l = listingFor(r);
        if (l == null) {
            return buyersError(unknownProduce(r));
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
        return Json.obj("success", 1, "buyer_region", rows);
    }

    private Object buyersPerDistrict(Main.Req r) {
        Map<String, Object> l = listingFor(r);
        if (l == null || find(regions, "id", r.get("region_id")) == null) {
            return buyersError(l == null ? unknownProduce(r) : "Unknown region " + r.get("region_id"));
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
        return Json.obj("success", 1, "buyer_region", rows);
    }

    private Object buyersPerCountry(Main.Req r) {
        Map<String, Object> l = listingFor(r);
        if (l == null) {
            return buyersError(unknownProduce(r));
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
        return Json.obj("success", 1, "buyer_region", rows);
    }

    /** Matched buyers in the country_code, else in the district_id, else nearby (tag near_by), else abroad. */
    private Object buyersDetails(Main.Req r) {
        Map<String, Object> l = listingFor(r);
        if (l == null) {
            return Json.obj("error", true, "message", unknownProduce(r));
        }
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object>[] m : matches(l)) {
            Map<String, Object> b = m[0];
            String bd = s(b, "district_id");
            boolean keep;
            if (r.has("country_code")) {
                keep = countryOfDistrict(bd).equals(s(find(countries, "code", r.get("country_code")), "id"));
            } else if (r.has("district_id")) {
                keep = bd.equals(r.get("district_id"));
            } else {
                keep = group(l, b).equals(r.get("tag").equals("near_by") ? "near" : "international");
            }
            if (keep) {
                rows.add(buyerRow(b, m[1], r.base));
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
        if (err == null && user(r.get("sender_id")) == null) {
            err = "Unknown sender " + r.get("sender_id");
        }
        if (err == null && user(r.get("receiver_id")) == null && find(buyers, "buyer_id", r.get("receiver_id")) == null) {
            err = "Unknown receiver " + r.get("receiver_id");
        }
        if (err != null) {
            return Json.obj("error", true, "message", err);
        }
        inquiries.add(Json.obj("id", String.valueOf(nextInquiry++), "sender_id", r.get("sender_id"),
                "receiver_id", r.get("receiver_id"), "item_id", r.get("item_id"), "message", r.get("message"),
                "category", r.get("category"), "date", now(), "opened", 0));
        return Json.obj("error", false, "message", "Your message has been sent");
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

    private Object myInquiries(Main.Req r) {
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> q : inquiriesTo(r.get("uid"))) {
            Map<String, Object> sender = user(s(q, "sender_id"));
            Map<String, Object> buyer = find(buyers, "buyer_id", s(q, "sender_id"));
            Map<String, Object> i = item(s(q, "item_id"));
            String name = sender != null ? fullName(sender) : buyer != null ? s(buyer, "name") : "Unknown sender";
            String image = sender != null ? s(sender, "profile_image") : s(buyer, "profile_image");
            rows.add(Json.obj("id", s(q, "id"), "sender_id", s(q, "sender_id"), "name", name,
                    "produce", i != null ? s(i, "title") : s(q, "category"), "message", s(q, "message"),
                    "date", s(q, "date"), "opened", num(s(q, "opened")), "profile_image", abs(r.base, image)));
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

    /** Stores the stars (1 to 5) or the comment of user_id on the item; the app reads nothing back but success. */
    private Object rate(Main.Req r, boolean comment) {
        int stars = num(r.get("rating"));
        if (missing(r, "item_category", "item_id", "user_id", comment ? "comment" : "rating") != null
                || user(r.get("user_id")) == null || (!comment && (stars < 1 || stars > 5))) {
            return Json.obj("success", 0);
        }
        Map<String, Object> x = findRating(r.get("item_category"), r.get("item_id"), r.get("user_id"));
        if (x == null) {
            x = Json.obj("item_category", r.get("item_category"), "item_id", r.get("item_id"), "buyer_id", r.get("buyer_id"),
                    "user_id", r.get("user_id"), "rating", "", "comment", "");
            ratings.add(x);
        }
        x.put("rated_on", now());
        x.put(comment ? "comment" : "rating", comment ? r.get("comment") : String.valueOf(stars));
        return Json.obj("success", 1);
    }

    private Object deleteRating(Main.Req r) {
        Map<String, Object> x = findRating(r.get("item_category"), r.get("item_id"), r.get("uid"));
        return Json.obj("status_id", x != null && ratings.remove(x) ? 1 : 0);
    }

    /** success 1 with the stars and date when uid rated the item, else success 0 (rating 0). */
    private Object ratingStats(Main.Req r) {
        Map<String, Object> x = findRating(r.get("item_category"), r.get("commodity_id"), r.get("uid"));
        if (x == null || s(x, "rating").isEmpty()) {
            return Json.obj("success", 0, "rating", 0);
        }
        return Json.obj("success", 1, "rating", num(s(x, "rating")), "date_of_rating", s(x, "rated_on"), "comment", s(x, "comment"));
    }

    /** The newest reviews (at most "maximum") of the item; status_id 0 when it has none. */
    private Object itemRatings(Main.Req r) {
        int max = r.has("maximum") ? Math.max(1, num(r.get("maximum"))) : 6;
        List<Object> rows = new ArrayList<>();
        for (int k = ratings.size() - 1; k >= 0 && rows.size() < max; k--) {
            Map<String, Object> x = ratings.get(k);
            if (s(x, "item_id").equals(r.get("item_id")) && s(x, "item_category").equals(r.get("item_category"))) {
                Map<String, Object> u = user(s(x, "user_id"));
                rows.add(Json.obj("rating", s(x, "rating").isEmpty() ? "null" : s(x, "rating"),
                        "firstname", s(u, "first_name"), "lastname", s(u, "last_name"), "rated_on", s(x, "rated_on"),
                        "comment", s(x, "comment"), "profile_image", abs(r.base, s(u, "profile_image"))));
            }
        }
        return Json.obj("status_id", rows.isEmpty() ? 0 : 1, "data", rows);
    }

    // ---------------------------------------------------------------- trainings

    Map<String, Object> training(String id) {
        return find(trainings, "training_id", id);
    }

    private Object enrolledTrainings(Main.Req r) {
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> e : enrolments) {
            Map<String, Object> t = training(s(e, "training_id"));
            if (s(e, "uid").equals(r.get("uid")) && t != null) {
                rows.add(Json.obj("training_id", s(t, "training_id"), "title", s(t, "title"),
                        "image_url", abs(r.base, s(t, "image_url")), "training_url", abs(r.base, s(t, "training_url")),
                        "category", s(t, "category"), "institute", s(t, "institute")));
            }
        }
        return Json.obj("trainings", rows);
    }

    /** The payment service's stand-in: no training is ever paid here (status is always false). */
    private Object paymentStatus(Main.Req r) {
        Map<String, Object> t = training(r.get("training_id"));
        return Json.obj("status", false, "message", t == null ? "Unknown training " + r.get("training_id")
                : "No payment received for " + s(t, "title"));
    }
}
