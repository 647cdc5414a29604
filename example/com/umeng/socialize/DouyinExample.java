/*
 * Runs one login, one image share and one web-link share to Douyin friends through the framework,
 * and prints what each listener hears. The two settings send open-platform and link-card calls to
 * the OpenPlatformServer and LinkCardServer started here. Each handler call sends a request to
 * DouyinApp: nextRequest takes it, and answer gives the Douyin app's reply, which the same handler
 * turns into a call on Heard, read with next. The order matters: request, then answer, then next.
 */
package com.umeng.socialize;

import static com.bytedance.sdk.open.douyin.api.DouYinOpenApi.ACTION_AUTHORIZE;
import static com.bytedance.sdk.open.douyin.api.DouYinOpenApi.ACTION_SHARE;
import static com.bytedance.sdk.open.douyin.api.DouYinOpenApi.ACTION_SHARE_TO_CONTACT;

import com.bytedance.sdk.open.aweme.authorize.model.Authorization;
import com.bytedance.sdk.open.aweme.share.Share;
import com.bytedance.sdk.open.douyin.ShareToContact;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.handler.UMDYUtils;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.net.DYAuthUtils;
import com.umeng.socialize.net.RestAPI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import stubs.DouyinApp;
import stubs.LinkCardServer;
import stubs.OpenPlatformServer;

/** The short example (see README), not a test. */
@RunWith(RobolectricTestRunner.class)
public class DouyinExample extends DouyinTestCase {
    @Test
    public void run() throws Exception {
        // The third argument is how long the server's tokens last, in seconds, as
        // DouyinLoginTest's useOpenPlatform names it.
        OpenPlatformServer openPlatform = new OpenPlatformServer(KEY, SECRET, 7200);
        LinkCardServer linkCards = new LinkCardServer();
        System.setProperty(DYAuthUtils.OPEN_PLATFORM_SETTING, openPlatform.address());
        System.setProperty(RestAPI.LINKCARD_SETTING, linkCards.address());
        DouyinApp.install(ACTION_AUTHORIZE, ACTION_SHARE, ACTION_SHARE_TO_CONTACT);
        // The key is the code that the Douyin app hands back at login; the server trades that code
        // for this user's data.
        openPlatform.addUser("code-ann", Map.of("nickname", "Ann", "avatar", "https://example.com/ann.png",
                "open_id", "open-ann", "union_id", "union-ann", "mobile", "13800000001"));
        Heard heard = new Heard();

        handler(SHARE_MEDIA.BYTEDANCE).authorize(heard);
        DouyinApp.nextRequest();
        DouyinApp.answer(Authorization.TYPE, 0, "code-ann");
        System.out.println("login: " + heard.next() + " " + heard.data);
        // The login gives the number only sealed, in encrypt_mobile; decryptMobileNumber opens it
        // and needs the configured client secret, as DouyinLoginTest shows.
        System.out.println("phone number: " + UMDYUtils.decryptMobileNumber(heard.data.get("encrypt_mobile")));

        ShareContent image = new ShareContent();
        image.mMedia = new UMImage(file("photo.png", "a picture"));
        handler(SHARE_MEDIA.BYTEDANCE).share(image, heard);
        System.out.println("Douyin was sent: " + DouyinApp.nextRequest().getExtras());
        DouyinApp.answer(Share.TYPE, 0, null);
        System.out.println("image share: " + heard.next());

        UMWeb web = new UMWeb("https://example.com/post");
        web.setTitle("A post");
        web.setDescription("Worth a look");
        ShareContent link = new ShareContent();
        link.mMedia = web;
        handler(SHARE_MEDIA.BYTEDANCE_FRIENDS).share(link, heard);
        System.out.println("Douyin friends were sent: " + DouyinApp.nextRequest().getExtras());
        // DouyinFriendsTest expects an answer of 20000 to be heard as a result.
        DouyinApp.answer(ShareToContact.TYPE, 20000, null);
        System.out.println("web link share: " + heard.next());
        openPlatform.stop();
        linkCards.stop();
    }
}
