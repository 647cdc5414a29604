/* Stand-in for the share framework's link-card service, on 127.0.0.1: it keeps each card it is sent and answers a
 * URL of its own for it, made from the card's number and its link. */
package stubs;

import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LinkCardServer extends LoopbackServer {
    /** each card it was sent, by the URL it answered */
    public final Map<String, JSONObject> cards = new ConcurrentHashMap<>();

    public LinkCardServer() throws IOException {
        serve("/", request -> {
            JSONObject card = new JSONObject(request.get("body"));
            String url = address() + "/card/" + (cards.size() + 1) + "-" + Integer.toHexString(card.optString("url").hashCode());
            cards.put(url, card);
            return new JSONObject().put("url", url);
        });
    }
}
