/*
 * Stand-in for the app's backend (not part of the app): the plain HTML pages the app's WebViews
 * load, the agric news RSS feed, and small generated PNG images. Pages that the app bridges call
 * window.PaymentsStatus (saveLoginOrRegInfoToSqlite, paymentsStatus, addAnotherItem) when present;
 * training pages ask the payment stand-in, which never reports a payment.
 */
package stubserver;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

final class Pages {

    private static final String SIGN_IN_JS = "function signIn(){var m=document.getElementById('mobile').value,"
            + "p=document.getElementById('password').value,x=new XMLHttpRequest();x.open('POST','/renrefen/login.php');"
            + "x.setRequestHeader('Content-Type','application/x-www-form-urlencoded');x.onload=function(){"
            + "var j=JSON.parse(x.responseText),o={status:j.success==1,message:j.success==1?'Signed in':j.error_msg};"
            + "if(j.success==1){var u=j.user[0];for(var k in u)o[k]=u[k];}"
            + "if(window.PaymentsStatus)PaymentsStatus.saveLoginOrRegInfoToSqlite(JSON.stringify(o));"
            + "document.getElementById('msg').textContent=o.message;};"
            + "x.send('tag=login&mobile='+encodeURIComponent(m)+'&password='+encodeURIComponent(p));}";
    private static final String ENROL_JS = "function enrol(id){var x=new XMLHttpRequest();"
            + "x.open('GET','/payments/status?training_id='+encodeURIComponent(id));x.onload=function(){"
            + "var j=JSON.parse(x.responseText);j.status=false;"
            + "if(window.PaymentsStatus)PaymentsStatus.paymentsStatus(JSON.stringify(j));"
            + "document.getElementById('msg').textContent=j.message;};x.send();}";
    private static final String ADD_JS = "function addItem(){if(window.PaymentsStatus)PaymentsStatus.addAnotherItem();}";

    private Pages() {
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static Main.Resp html(int status, String title, String body, String script) {
        return Main.Resp.text(status, "text/html; charset=utf-8", "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\"><title>" + esc(title) + "</title>"
                + (script == null ? "" : "<script>" + script + "</script>") + "</head><body><h1>" + esc(title) + "</h1>"
                + body + "<p id=\"msg\"></p></body></html>");
    }

    private static String signInForm() {
        return "<p>Sign in to continue.</p><input id=\"mobile\" placeholder=\"Mobile number\">"
                + "<input id=\"password\" type=\"password\" placeholder=\"Password\">"
                + "<button id=\"sign_in\" onclick=\"signIn()\">Sign in</button>";
    }

    /** The page for a WebView path, or null when the path is not a page. */
    static Main.Resp page(Store st, Main.Req r) {
        String[] seg = r.path.substring(1).split("/");
        // "/markets" alone is the market prices page; "/markets/all" lists the markets' days and hours
        String first = seg[0].equals("markets") && seg.length == 1 ? "market_prices" : seg[0];
        String id = seg.length > 1 ? seg[1] : "";
        Map<String, Object> user = st.userByToken(r.get("auth_token"));
        StringBuilder b = new StringBuilder();
        switch (first) {
            case "trainings":
            case "videos":
                b.append("<ul>");
                for (Map<String, Object> t : st.trainings) {
                    String tid = Store.s(t, "training_id");
                    b.append("<li>").append(esc(Store.s(t, "title"))).append(" (").append(esc(Store.s(t, "institute")))
                            .append(") <a href=\"/course_view/").append(esc(tid)).append("\">Outline</a> ")
                            .append("<button onclick=\"enrol('").append(esc(tid)).append("')\">Enrol</button></li>");
                }
                b.append("</ul>");
                return html(200, first.equals("videos") ? "Videos" : "Trainings", b.toString(), ENROL_JS);
            case "course_view":
            case "course_details":
            case "handouts":
            case "announcements":
            case "discussion": {
                Map<String, Object> t = st.training(id);
                if (t == null) {
                    return html(404, "Training not found", "<p>No training " + esc(id) + ".</p>", null);
                }
                String what = first.equals("course_view") ? "Outline" : first.equals("course_details") ? "Details"
                        : Character.toUpperCase(first.charAt(0)) + first.substring(1);
                b.append("<p>").append(esc(what)).append(" of ").append(esc(Store.s(t, "title"))).append(", ")
                        .append(esc(Store.s(t, "category"))).append(", by ").append(esc(Store.s(t, "institute"))).append(".</p>")
                        .append("<button onclick=\"enrol('").append(esc(id)).append("')\">Enrol</button>");
                return html(200, Store.s(t, "title") + ": " + what, b.toString(), ENROL_JS);
            }
            case "markets":
                b.append("<table><tr><th>Market</th><th>District</th><th>Market day</th><th>Opens</th><th>Closes</th></tr>");
                for (Map<String, Object> m : st.markets) {
                    b.append("<tr><td>").append(esc(Store.s(m, "name"))).append("</td><td>")
                            .append(esc(Store.s(st.district(Store.s(m, "district_id")), "name"))).append("</td><td>")
                            .append(esc(Store.s(m, "market_day"))).append("</td><td>").append(esc(Store.s(m, "opens")))
                            .append("</td><td>").append(esc(Store.s(m, "closes"))).append("</td></tr>");
                }
                return html(200, id.equals("all") ? "All markets" : "Markets", b.append("</table>").toString(), null);
            case "market_prices":
                b.append("<table><tr><th>Market</th><th>Produce</th><th>Weight</th><th>Price</th></tr>");
                for (Map<String, Object> m : st.markets) {
                    @SuppressWarnings("unchecked")
                    List<Map<String, Object>> prices = (List<Map<String, Object>>) m.get("prices");
                    for (Map<String, Object> p : prices == null ? java.util.Collections.<Map<String, Object>>emptyList() : prices) {
                        b.append("<tr><td>").append(esc(Store.s(m, "name"))).append("</td><td>").append(esc(Store.s(p, "produce")))
                                .append("</td><td>").append(esc(Store.s(p, "weight") + " " + Store.s(p, "unit")))
                                .append("</td><td>").append(esc(Store.s(p, "price"))).append("</td></tr>");
                    }
                }
                return html(200, "Market prices", b.append("</table>").toString(), null);
            case "news": {
                Map<String, Object> item = Store.find(st.rss, "link", "/news/" + id);
                if (item == null) {
                    return null;
                }
                b.append("<p>").append(esc(Store.s(item, "pubDate"))).append("</p><p>")
                        .append(esc(Store.s(item, "description"))).append("</p>");
                return html(200, Store.s(item, "title"), b.toString(), null);
            }
            case "professionals":
                if (id.equals("new")) {
                    return html(200, "Become a professional", user != null ? "<p>Signed in as " + esc(Store.fullName(user))
                            + ". Tell us your field of expertise.</p>" : signInForm(), SIGN_IN_JS);
                }
                return id.equals("index") ? html(200, "Find a professional",
                        "<p>Agronomists, veterinarians and extension workers near you.</p>", null) : null;
            case "become_buyer":
                return html(200, "Become a buyer", user != null ? "<p>Signed in as " + esc(Store.fullName(user))
                        + ". List the produce you want to buy.</p>" : signInForm(), SIGN_IN_JS);
            case "questions":
                return html(200, "Questions", "<p>Ask farmers and experts a question.</p>", null);
            case "stories":
                return html(200, "Stories", "<p>Stories from farmers using the market.</p>", null);
            case "disease_reports":
                return html(200, "Disease reports", "<p>Reported crop and livestock disease outbreaks.</p>", null);
            case "report_outbreak":
                return html(200, "Report an outbreak", "<p>Describe what you see and where.</p>", null);
            case "myaccount":
                return account(st, id, user);
            default:
                return null;
        }
    }

    private static Main.Resp account(Store st, String section, Map<String, Object> user) {
        String kind = section.equals("produce") ? "produce" : section.equals("inputs") ? "input" : section.equals("vas_products") ? "vap" : null;
        String title = "My account: " + section.replace('_', ' ');
        if (!section.matches("produce|inputs|vas_products|stories|produce_wanted|questions|account_settings")) {
            return null;
        }
        if (user == null) {
            return html(200, title, signInForm(), SIGN_IN_JS);
        }
        StringBuilder b = new StringBuilder("<p>").append(esc(Store.fullName(user))).append("</p>");
        String uid = Store.s(user, "uid");
        if (kind != null) {
            b.append("<ul>");
            for (Map<String, Object> i : st.listingsOf(uid)) {
                if (Store.s(i, "kind").equals(kind)) {
                    b.append("<li>").append(esc(Store.s(i, "title"))).append(": ").append(esc(Store.s(i, "quantity")))
                            .append(" ").append(esc(Store.s(i, "unit"))).append(" at ").append(esc(Store.s(i, "unit_price"))).append("</li>");
                }
            }
            b.append("</ul><button id=\"add_item\" onclick=\"addItem()\">Add another item</button>");
            return html(200, title, b.toString(), ADD_JS);
        }
        if (section.equals("account_settings")) {
            for (String k : new String[]{"mobile_number", "country", "district", "market", "birthday", "gender"}) {
                b.append("<p>").append(esc(k.replace('_', ' '))).append(": ").append(esc(Store.s(user, k))).append("</p>");
            }
        } else if (section.equals("produce_wanted")) {
            Map<String, Object> buyer = Store.find(st.buyers, "buyer_id", uid);
            b.append("<ul>");
            if (buyer != null) {
                @SuppressWarnings("unchecked")
                List<Map<String, Object>> cs = (List<Map<String, Object>>) buyer.get("commodities");
                for (Map<String, Object> c : cs) {
                    b.append("<li>").append(esc(Store.s(c, "comodity_name"))).append(" at ").append(esc(Store.s(c, "currency")))
                            .append(" ").append(esc(Store.s(c, "price"))).append(" per ").append(esc(Store.s(c, "unit"))).append("</li>");
                }
            }
            b.append("</ul>");
        } else {
            b.append("<p>Nothing posted yet.</p>");
        }
        return html(200, title, b.toString(), null);
    }

    static Main.Resp rss(Store st, Main.Req r) {
        StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><rss version=\"2.0\"><channel>"
                + "<title>Agric news</title><link>" + esc(r.base) + "/</link><description>Farming news</description>");
        for (Map<String, Object> i : st.rss) {
            b.append("<item><title>").append(esc(Store.s(i, "title"))).append("</title><description>")
                    .append(esc(Store.s(i, "description"))).append("</description><pubDate>").append(esc(Store.s(i, "pubDate")))
                    .append("</pubDate><link>").append(esc(Store.abs(r.base, Store.s(i, "link")))).append("</link></item>");
        }
        return Main.Resp.text(200, "application/rss+xml; charset=utf-8", b.append("</channel></rss>").toString());
    }

    /** A small PNG whose colour comes from the path, so each image URL gives its own picture. */
    static Main.Resp png(String path) {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        int h = path.hashCode();
        g.setColor(new Color(80 + (h & 0x7f), 80 + ((h >> 8) & 0x7f), 80 + ((h >> 16) & 0x7f)));
        g.fillRect(0, 0, 64, 64);
        g.setColor(Color.WHITE);
        g.fillOval(16, 16, 32, 32);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return new Main.Resp(200, "image/png", out.toByteArray());
    }
}
