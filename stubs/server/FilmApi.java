package server;

import com.google.gson.JsonPrimitive;

/**
 * Stand-in for the live-lesson service (module 15; not the real one): the lesson page the app
 * shows (data/homework/film.html, listing the lessons of data/homework/film.json, whose buttons call
 * the app's startPayment and enterStudio bridge handlers) and the ways to pay that the pay dialog
 * offers, in paypkg TestNetRecevier's envelope. Paying itself is not rebuilt: the pay dialog answers
 * unpaid.
 */
public final class FilmApi implements StandInServer.Api {

    static final String DATA = "homework/film.json";

    @Override
    public void register(final StandInServer s) {
        s.route("kykt.app.example/Index", r -> {
            if (r.param("UserID") == null) {
                return "<html><body>请先登录</body></html>";
            }
            return s.text("homework/film.html").replace("LESSONS", s.json(DATA).getAsJsonObject().get("lessons").toString())
                    .replace("USER", new JsonPrimitive(r.param("UserID")).toString());
        });
        s.route("platform.example/api/PayAction/PostPayList", r -> {
            return Homework.answer(true, s.json(DATA).getAsJsonObject().get("payWays"), "");
        });
    }
}
