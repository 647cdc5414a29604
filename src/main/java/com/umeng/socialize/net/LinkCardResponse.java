/*
 * Holds what the link-card service answered, for RestAPI.convertLinkCard to return.
 */
package com.umeng.socialize.net;

public class LinkCardResponse {
    /** the card's converted URL, null when the service gave none */
    public final String url;

    public LinkCardResponse(String url) {
        this.url = url;
    }
}
