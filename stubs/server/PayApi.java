package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the app's pay service (not the real one; billing is not rebuilt): the fee combos, the
 * ways to pay, each user's orders, tickets and share coupon (data/pay/pay.json), the pay page a course
 * opens, orders placed (kept, never paid: the confirmation answers unpaid) and coupon use (a key the
 * user does not hold is refused; redeeming one is a purchase, which this stand-in never grants).
 * Answers in paypkg TestNetRecevier's envelope {"Success","ErrorCode","Message","Data"}.
 */
public final class PayApi implements StandInServer.Api {

    /** Orders placed, by OrderID: UserID, CourseID, FeeComboID, TotalMoney, Paid. */
    public static final class Orders extends ConcurrentHashMap<String, JsonObject> {
    }

    private static final AtomicInteger ORDER_NUMBERS = new AtomicInteger(1000);

    @Override
    public void register(final StandInServer s) {
        s.route("/api/PayAction/PostComboNew", r -> {
            JsonObject result = new JsonObject();
            result.addProperty("Status", coupon(s, r.field("UserID")).get("CouponStatus").getAsInt());
            result.add("List", data(s).get("combos"));
            return ok(result);
        });
        s.route("/api/PayAction/PostPayList", r -> ok(data(s).get("payWays")));
        s.route("/api/Pay/GetOrderList", r -> ok(of(s, "orders", r.field("UserID"))));
        s.route("/api/Ticket/GetUserTicketListByUserId", r -> ok(of(s, "tickets", r.field("UserID"))));
        s.route("/api/Ticket/GetUserTicketByUserId", r -> {
            JsonObject ticket = usableTicket(s, r.field("UserID"), null);
            return ok(ticket == null ? "" : ticket);
        });
        // Type 1 opens the new pay page (with the ticket the user holds for the course), 0 the old one.
        s.route("/api/Ticket/GetTicketByCourseId", r -> {
            JsonObject type = new JsonObject();
            type.addProperty("Type", usableTicket(s, r.field("UserID"), r.field("CourseID")) == null ? 0 : 1);
            return ok(type);
        });
        s.route("/api/Activity/GetCoupon", r -> ok(coupon(s, r.field("UserID"))));
        s.route("/api/Activity/GetCouponStatus", r -> {
            JsonObject status = new JsonObject();
            status.add("CouponStatus", coupon(s, r.field("UserID")).get("CouponStatus"));
            return ok(status);
        });
        s.route("/api/Activity/UseCoupon", r -> {
            JsonObject coupon = coupon(s, r.field("UserID"));
            String key = r.field("CouponKey");
            if (key == null || !coupon.has("CouponKey") || !key.equals(coupon.get("CouponKey").getAsString())) {
                return fail("优惠券不存在");
            }
            if (coupon.get("CouponStatus").getAsInt() != 1) {
                return fail("优惠券已使用");
            }
            return fail("支付未完成，课程未开通");
        });
        s.route("/api/PayAction/PostOrderID", r -> {
            String user = r.field("UserID");
            JsonObject combo = null;
            for (JsonElement e : data(s).getAsJsonArray("combos")) {
                if (e.getAsJsonObject().get("ID").getAsString().equals(r.field("FeeComboID"))) {
                    combo = e.getAsJsonObject();
                }
            }
            if (user == null || r.field("CourseID") == null || combo == null) {
                return fail("订单信息不完整");
            }
            JsonObject order = new JsonObject();
            String id = "P" + ORDER_NUMBERS.incrementAndGet();
            order.addProperty("OrderID", id);
            order.addProperty("UserID", user);
            order.addProperty("CourseID", r.field("CourseID"));
            order.addProperty("FeeComboID", r.field("FeeComboID"));
            double discount = combo.get("Discount").getAsDouble();
            order.addProperty("TotalMoney", discount == 0 ? combo.get("FeePrice").getAsDouble() : discount);
            order.addProperty("Paid", false);
            s.kept("pay.orders", Orders.class).put(id, order);
            return ok(id);
        });
        s.route("/api/PayAction/PostPaySuccess", r -> {
            JsonObject order = r.field("OrderID") == null ? null : s.kept("pay.orders", Orders.class).get(r.field("OrderID"));
            if (order == null) {
                return fail("订单不存在");
            }
            return order.get("Paid").getAsBoolean() ? ok(order) : fail("订单未支付");
        });
    }

    private static JsonObject data(StandInServer s) {
        try {
            return s.json("pay/pay.json").getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The user's entries in a table of pay.json keyed by UserID (an empty list for none). */
    private static JsonArray of(StandInServer s, String table, String user) {
        JsonElement rows = user == null ? null : data(s).getAsJsonObject(table).get(user);
        return rows == null ? new JsonArray() : rows.getAsJsonArray();
    }

    /** The user's share coupon; CouponStatus 0 when the user has none. */
    private static JsonObject coupon(StandInServer s, String user) {
        JsonElement coupon = user == null ? null : data(s).getAsJsonObject("coupons").get(user);
        if (coupon == null) {
            JsonObject none = new JsonObject();
            none.addProperty("CouponStatus", 0);
            return none;
        }
        return coupon.getAsJsonObject();
    }

    /** An unused, unexpired ticket of the user (for the course, when one is named), or null. */
    private static JsonObject usableTicket(StandInServer s, String user, String course) {
        for (JsonElement e : of(s, "tickets", user)) {
            JsonObject t = e.getAsJsonObject();
            long end = Long.parseLong(t.get("EndDate").getAsString().replaceAll("\\D", ""));
            if ("0".equals(t.get("Status").getAsString()) && !"4".equals(t.get("TickStatus").getAsString())
                    && end > System.currentTimeMillis() && (course == null || course.equals(t.get("CourseID").getAsString()))) {
                return t;
            }
        }
        return null;
    }

    private static JsonObject ok(Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("Success", true);
        o.add("ErrorCode", null);
        o.addProperty("Message", "");
        if (data instanceof JsonElement) {
            o.add("Data", (JsonElement) data);
        } else {
            o.addProperty("Data", String.valueOf(data));
        }
        return o;
    }

    private static JsonObject fail(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("Success", false);
        o.addProperty("ErrorCode", "1");
        o.addProperty("Message", message);
        o.add("Data", null);
        return o;
    }
}
