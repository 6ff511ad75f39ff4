package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the live-lesson service (module 15; not the real one): the lesson page the app
 * shows (data/homework/film.html, listing the lessons of data/homework/film.json, whose buttons call
 * the app's startPayment and enterStudio bridge handlers with the lesson's data) and the orders of a lesson: GetOrderID
 * places one for the user, PaySuccess confirms it, which fails as nothing is ever paid (billing is
 * not rebuilt). The ways to pay (platform.example's PostPayList) come from PayApi.
 */
public final class FilmApi implements StandInServer.Api {

    static final String DATA = "homework/film.json";

    /** The lesson orders placed, by order id. */
    public static final class Orders extends ConcurrentHashMap<String, JsonObject> {
    }

    /** A button of the page: the bridge handler it calls and the data (JSON text) it sends. */
    private static String button(String handler, JsonObject data, String word) {
        return "<button data-handler=\"" + handler + "\" data-send=\"" + data.toString().replace("&", "&amp;").replace("\"", "&quot;")
                + "\">" + word + "</button>";
    }

    @Override
    public void register(final StandInServer s) {
        s.route("kykt.app.example/Index", r -> {
            if (r.param("UserID") == null) {
                return "<html><body>请先登录</body></html>";
            }
            StringBuilder items = new StringBuilder();
            for (JsonElement e : s.json(DATA).getAsJsonObject().getAsJsonArray("lessons")) {
                JsonObject l = e.getAsJsonObject();
                JsonObject pay = new JsonObject();
                JsonObject enter = new JsonObject();
                for (String k : new String[] {"FeeComboID", "FeeName", "FeePrice", "Discount"}) {
                    pay.add(k, l.get(k));
                }
                for (String k : new String[] {"CourseID", "CoursePeriodTimeID", "StudioUrl", "StudioCommand"}) {
                    enter.add(k, l.get(k));
                }
                enter.addProperty("UserID", r.param("UserID"));
                items.append("<li>").append(l.get("Title").getAsString()).append(' ').append(button("startPayment", pay, "购买"))
                        .append(' ').append(button("enterStudio", enter, "进入直播间")).append("</li>");
            }
            return s.text("homework/film.html").replace("LESSONS", items);
        });
        s.route("/api/PaySpokenBroadcas/GetOrderID", r -> {
            JsonObject lesson = null;
            for (JsonElement e : s.json(DATA).getAsJsonObject().getAsJsonArray("lessons")) {
                if (e.getAsJsonObject().get("FeeComboID").getAsString().equals(r.field("CoursePeriodTimeID"))) {
                    lesson = e.getAsJsonObject();
                }
            }
            if (r.field("UserID") == null || lesson == null) {
                return Homework.answer(false, null, "订单信息不完整");
            }
            Orders orders = s.kept("film.orders", Orders.class);
            String id = "L" + (orders.size() + 1);
            JsonObject order = new JsonObject();
            order.addProperty("UserID", r.field("UserID"));
            order.addProperty("CoursePeriodTimeID", r.field("CoursePeriodTimeID"));
            order.addProperty("Paid", false);
            orders.put(id, order);
            return Homework.answer(true, new JsonPrimitive(id), "");
        });
        s.route("/api/PaySpokenBroadcas/PaySuccess", r -> {
            JsonObject order = r.field("OrderID") == null ? null : s.kept("film.orders", Orders.class).get(r.field("OrderID"));
            if (order == null) {
                return Homework.answer(false, null, "订单不存在");
            }
            return order.get("Paid").getAsBoolean() ? Homework.answer(true, order, "") : Homework.answer(false, null, "订单未支付");
        });
    }
}
