/*
 * Tests login and user info against an OpenPlatformServer that the setting points to, with the
 * Douyin app answering through DouyinApp. login drives one round: the handler's request, a check
 * of its scopes, then the answer with a code and an error code; it gives back the Heard to read.
 * The tests cover two users in turn, the main thread, cancel and error answers, unknown codes,
 * expired tokens, a stopped server, and the secret that the mobile number needs.
 */
package com.umeng.socialize;

import static com.bytedance.sdk.open.douyin.api.DouYinOpenApi.ACTION_AUTHORIZE;
import static com.bytedance.sdk.open.douyin.api.DouYinOpenApi.ACTION_SHARE_TO_CONTACT;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.bytedance.sdk.open.aweme.authorize.model.Authorization;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.handler.UMDYHandler;
import com.umeng.socialize.handler.UMDYUtils;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.net.DYAuthUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import stubs.DouyinApp;
import stubs.OpenPlatformServer;

@RunWith(RobolectricTestRunner.class)
public class DouyinLoginTest extends DouyinTestCase {
    private OpenPlatformServer platform;

    @Before
    public void startOpenPlatform() throws Exception {
        DouyinApp.install(ACTION_AUTHORIZE);
        // Each test starts with tokens that last an hour.
        useOpenPlatform(3600);
    }

    private void useOpenPlatform(long tokenSeconds) throws Exception {
        // Stops any server already running and clears the setting first, so a test can swap in a
        // server with a different token lifetime.
        stopOpenPlatform();
        platform = new OpenPlatformServer(KEY, SECRET, tokenSeconds);
        System.setProperty(DYAuthUtils.OPEN_PLATFORM_SETTING, platform.address());
    }

    @After
    public void stopOpenPlatform() {
        if (platform != null) {
            platform.stop();
        }
        System.clearProperty(DYAuthUtils.OPEN_PLATFORM_SETTING);
    }

    private static Map<String, String> user(String name, String openId, String mobile) {
        return Map.of("nickname", name, "avatar", "https://example.com/" + name + ".png", "open_id", openId,
                "union_id", "union-" + name, "mobile", mobile);
    }

    /** Logs in as the app does; the Douyin app answers with the code and error code. */
    private Heard login(boolean asPlatformInfo, String code, int errorCode) throws Exception {
        UMDYHandler handler = handler(SHARE_MEDIA.BYTEDANCE);
        Heard heard = new Heard();
        if (asPlatformInfo) {
            handler.getPlatformInfo(heard);
        } else {
            handler.authorize(heard);
        }
        Intent request = DouyinApp.nextRequest();
        // Both ways in ask for the user_info scope, with mobile as the optional scope.
        assertEquals("user_info", request.getStringExtra(Authorization.EXTRA_SCOPE));
        assertEquals("mobile", request.getStringExtra(Authorization.EXTRA_OPTIONAL_SCOPE));
        DouyinApp.answer(Authorization.TYPE, errorCode, code);
        return heard;
    }

    @Test
    public void loginGivesEachUsersDataAndTheirNumber() throws Exception {
        String[][] users = {{"ann", "13800000001"}, {"bob", "13900000002"}};
        for (String[] u : users) {
            platform.addUser("code-" + u[0], user(u[0], "open-" + u[0], u[1]));
            // Each code gives its own user's data, so nothing from the first login carries over to
            // the second.
            Heard heard = login(false, "code-" + u[0], 0);
            assertEquals("complete BYTEDANCE 0", heard.next());
            assertEquals(u[0], heard.data.get("nickname"));
            assertEquals("open-" + u[0], heard.data.get("open_id"));
            // The number arrives sealed, and decryptMobileNumber gives it back.
            String sealed = heard.data.get("encrypt_mobile");
            assertNotEquals(u[1], sealed);
            assertEquals(u[1], UMDYUtils.decryptMobileNumber(sealed));
            assertTrue(handler(SHARE_MEDIA.BYTEDANCE).isAuthorize());
        }
    }

    @Test
    public void platformInfoReachesTheCallerOnTheMainThread() throws Exception {
        platform.addUser("code-ann", user("ann", "open-ann", "13800000001"));
        Heard heard = login(true, "code-ann", 0);
        assertEquals("complete BYTEDANCE 0", heard.next());
        // The answer to getPlatformInfo arrives on the main thread, which Heard records.
        assertTrue(heard.onMain);
        assertEquals("union-ann", heard.data.get("union_id"));
    }

    @Test
    public void cancelAndUserInfoErrors() throws Exception {
        // A friends share is left unanswered, so a handler other than the login's is waiting.
        DouyinApp.install(ACTION_SHARE_TO_CONTACT);
        ShareContent image = new ShareContent();
        image.mMedia = new UMImage(file("a.png", "a"));
        handler(SHARE_MEDIA.BYTEDANCE_FRIENDS).share(image, new Heard());
        DouyinApp.nextRequest();
        // the login's answer reaches the login's handler, not the one that shared last
        assertEquals("cancel BYTEDANCE", login(false, null, -2).next());
        // Error code -1 is heard as an error whose text carries it.
        assertTrue(login(false, null, -1).next().contains("code:-1"));
        // A code the server doesn't know gives an error that carries the server's error code in
        // brackets.
        assertTrue(login(false, "code-unknown", 0).next().contains("(" + OpenPlatformServer.BAD_CLIENT_OR_CODE + ")"));

        // A user with an empty open_id gives an error containing the text Parameter error.
        platform.addUser("code-nobody", user("nobody", "", "13800000001"));
        assertTrue(login(false, "code-nobody", 0).next().contains("Parameter error"));

        // A server whose tokens last 0 seconds hands out tokens that are already invalid when
        // used.
        useOpenPlatform(0);
        platform.addUser("code-ann", user("ann", "open-ann", "13800000001"));
        String error = login(false, "code-ann", 0).next();
        assertTrue(error, error.contains("(" + OpenPlatformServer.INVALID_TOKEN + "):access_token is invalid"));
        // With the server stopped, the request fails and the login ends in an error.
        platform.stop();
        assertTrue(login(false, "code-ann", 0).next().startsWith("error BYTEDANCE"));
    }

    @Test
    public void decryptMobileNumberNeedsTheDouyinSecret() throws Exception {
        // An empty sealed text gives empty text.
        assertEquals("", UMDYUtils.decryptMobileNumber(""));
        // Without a BYTEDANCE config, or with an empty secret, decryptMobileNumber throws, with
        // its own message for each case.
        PlatformConfig.configs.remove(SHARE_MEDIA.BYTEDANCE);
        assertEquals("please config dy platform!", assertThrows(RuntimeException.class, () -> UMDYUtils.decryptMobileNumber("sealed")).getMessage());
        PlatformConfig.setBytedance(KEY, "", AUTHORITY);
        assertEquals("dy secret empty!", assertThrows(RuntimeException.class, () -> UMDYUtils.decryptMobileNumber("sealed")).getMessage());
    }
}
