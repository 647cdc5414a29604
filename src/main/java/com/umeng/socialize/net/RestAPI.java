/*
 * Posts a web link's card as JSON to the link-card service that the setting names, and reads back
 * the card's URL. Every failure, like a missing setting, ends in null rather than an exception.
 */
package com.umeng.socialize.net;

import com.umeng.socialize.utils.SLog;
import com.umeng.socialize.utils.SocializeUtils;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class RestAPI {
    /** Setting (a system property): the link-card service's address; without it no card is asked for. */
    public static final String LINKCARD_SETTING = "umeng.linkcard.url";

    /** POSTs the card to the link-card service; null when there is no service or the call fails. */
    public static LinkCardResponse convertLinkCard(LinkcardRequest request) {
        String address = System.getProperty(LINKCARD_SETTING);
        if (address == null) {
            return null;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(address).openConnection();
            // Turning on output makes HttpURLConnection send a POST instead of a GET.
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            OutputStream out = connection.getOutputStream();
            out.write(request.toJson().getBytes("UTF-8"));
            out.close();
            JSONObject answer = new JSONObject(SocializeUtils.read(connection.getInputStream()));
            // An answer with no url member gives a response whose url is null.
            return new LinkCardResponse(answer.optString("url", null));
        } catch (Exception e) {
            // Bad JSON and HTTP error statuses are caught here as well.
            SLog.error(e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
