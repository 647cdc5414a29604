/* Stand-in for the Douyin open SDK, which no registry serves: written from its callers in this project. */
package com.bytedance.sdk.open.douyin.model;

import android.os.Bundle;

/** The card of a web link sent to Douyin friends. */
public class ContactHtmlObject {
    public static final String EXTRA_HTML = "_dy_html_url";
    public static final String EXTRA_TITLE = "_dy_html_title";
    public static final String EXTRA_DESCRIPTION = "_dy_html_description";
    public static final String EXTRA_THUMB_URL = "_dy_html_thumb_url";

    private String html;
    private String title;
    private String discription;
    private String thumbUrl;

    public void setHtml(String html) {
        this.html = html;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDiscription(String discription) {
        this.discription = discription;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public void serialize(Bundle bundle) {
        bundle.putString(EXTRA_HTML, html);
        bundle.putString(EXTRA_TITLE, title);
        bundle.putString(EXTRA_DESCRIPTION, discription);
        bundle.putString(EXTRA_THUMB_URL, thumbUrl);
    }
}
