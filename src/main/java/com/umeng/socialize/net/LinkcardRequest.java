/*
 * Collects the app's package and a web link, and writes them as the JSON body that RestAPI posts.
 */
package com.umeng.socialize.net;

import android.content.Context;

import com.umeng.socialize.media.UMWeb;

import org.json.JSONException;
import org.json.JSONObject;

/** Asks the link-card service for a card of a web link: the link, its title, description and thumb, for the app. */
public class LinkcardRequest {
    private final String mPackage;
    private UMWeb mWeb;

    public LinkcardRequest(Context context) {
        mPackage = context.getPackageName();
    }

    public void setMedia(UMWeb web) {
        mWeb = web;
    }

    String toJson() throws JSONException {
        // setMedia must be called first; without a web this throws. JSONObject.put drops a key
        // whose value is null, so an unset title or description is left out.
        JSONObject card = new JSONObject()
                .put("app", mPackage)
                .put("url", mWeb.toUrl())
                .put("title", mWeb.getTitle())
                .put("description", mWeb.getDescription());
        if (mWeb.getThumbImage() != null) {
            // The thumb goes by its address; a thumb made from a file gives null here.
            card.put("thumb", mWeb.getThumbImage().toUrl());
        }
        return card.toString();
    }
}
