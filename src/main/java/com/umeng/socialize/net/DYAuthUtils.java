/*
 * Sends GET requests to the open platform, and redirects them to another address when the setting
 * holds one.
 */
package com.umeng.socialize.net;

import com.umeng.socialize.utils.SLog;
import com.umeng.socialize.utils.SocializeUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class DYAuthUtils {
    private static final String OPEN_PLATFORM = "https://open.douyin.com";
    /** Setting (a system property): another address for the open platform, such as a stand-in on this machine. */
    public static final String OPEN_PLATFORM_SETTING = "umeng.douyin.open_platform";

    /** GETs the URL and gives back the answer's body, empty when the call fails. */
    public static String request(String url) {
        String address = System.getProperty(OPEN_PLATFORM_SETTING);
        // Only URLs that begin with the open platform's address are redirected. Example: with the
        // setting A, the open platform's address plus a path becomes A plus that path; any other
        // URL is left alone.
        if (address != null && url.startsWith(OPEN_PLATFORM)) {
            url = address + url.substring(OPEN_PLATFORM.length());
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            return SocializeUtils.read(connection.getInputStream());
        } catch (IOException e) {
            // An HTTP error status also ends here, because getInputStream throws on it, so callers
            // get the same empty text as for a failed connection.
            SLog.error(e);
            return "";
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
