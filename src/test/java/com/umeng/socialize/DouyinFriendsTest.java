/*
 * Tests sharing to Douyin friends. A web link goes as the link-card service's card, and images and
 * videos go only when Douyin takes share-to-contact requests. Each test starts its own
 * LinkCardServer, points the setting at it and clears the setting afterwards. Answers come from
 * DouyinApp.answer and reach the Heard given to share.
 */
package com.umeng.socialize;

import static com.bytedance.sdk.open.douyin.api.DouYinOpenApi.ACTION_SHARE;
import static com.bytedance.sdk.open.douyin.api.DouYinOpenApi.ACTION_SHARE_TO_CONTACT;
import static com.bytedance.sdk.open.douyin.model.ContactHtmlObject.EXTRA_DESCRIPTION;
import static com.bytedance.sdk.open.douyin.model.ContactHtmlObject.EXTRA_HTML;
import static com.bytedance.sdk.open.douyin.model.ContactHtmlObject.EXTRA_THUMB_URL;
import static com.bytedance.sdk.open.douyin.model.ContactHtmlObject.EXTRA_TITLE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.bytedance.sdk.open.aweme.base.ImageObject;
import com.bytedance.sdk.open.aweme.base.VideoObject;
import com.bytedance.sdk.open.douyin.ShareToContact;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.handler.UMDYHandler;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.net.RestAPI;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.DouyinApp;
import stubs.LinkCardServer;

@RunWith(RobolectricTestRunner.class)
public class DouyinFriendsTest extends DouyinTestCase {
    private LinkCardServer linkCards;

    @Before
    public void startLinkCards() throws Exception {
        linkCards = new LinkCardServer();
        System.setProperty(RestAPI.LINKCARD_SETTING, linkCards.address());
    }

    @After
    public void stopLinkCards() {
        linkCards.stop();
        // Clearing the setting means later tests run without a link-card service unless they set
        // one.
        System.clearProperty(RestAPI.LINKCARD_SETTING);
    }

    @Test
    public void webLinkGoesAsTheServicesCard() throws Exception {
        DouyinApp.install(ACTION_SHARE_TO_CONTACT);
        UMWeb web = new UMWeb("https://example.com/post");
        web.setTitle("Title");
        web.setDescription("Description");
        web.setThumb(new UMImage("https://example.com/thumb.png"));
        ShareContent link = new ShareContent();
        link.mMedia = web;
        UMDYHandler handler = handler(SHARE_MEDIA.BYTEDANCE_FRIENDS);
        handler.share(link, new Heard());

        Intent request = DouyinApp.nextRequest();
        // The test finds the posted card under the URL the request carries, so the request carries
        // the service's URL rather than the link.
        JSONObject card = linkCards.cards.get(request.getStringExtra(EXTRA_HTML));
        assertEquals("https://example.com/post", card.getString("url"));
        assertEquals("Title", card.getString("title"));
        assertEquals("https://example.com/thumb.png", card.getString("thumb"));
        assertEquals("Title", request.getStringExtra(EXTRA_TITLE));
        assertEquals("Description", request.getStringExtra(EXTRA_DESCRIPTION));
        assertEquals("https://example.com/thumb.png", request.getStringExtra(EXTRA_THUMB_URL));

        // With the service stopped, convertLinkCard fails and returns null; the share still goes,
        // carrying the link itself.
        linkCards.stop();
        handler.share(link, new Heard());
        assertEquals("https://example.com/post", DouyinApp.nextRequest().getStringExtra(EXTRA_HTML));
    }

    @Test
    public void mediaGoToFriendsThatDouyinTakesAndTheirAnswersAreHeard() throws Exception {
        UMDYHandler handler = handler(SHARE_MEDIA.BYTEDANCE_FRIENDS);
        ShareContent images = new ShareContent(), video = new ShareContent();
        images.mMedias = new UMImage[]{new UMImage(file("a.png", "a")), new UMImage(file("b.png", "b"))};
        video.mMedia = new UMVideo(file("clip.mp4", "clip"));
        Heard heard = new Heard();
        // With only the plain share action installed, a friends share sends nothing to Douyin.
        DouyinApp.install(ACTION_SHARE);
        handler.share(images, new Heard());
        assertNull(DouyinApp.nextRequest());

        DouyinApp.install(ACTION_SHARE_TO_CONTACT);
        handler.share(images, heard);
        // Both images in mMedias go, as two paths.
        assertEquals(2, DouyinApp.nextRequest().getStringArrayListExtra(ImageObject.EXTRA_PATHS).size());
        DouyinApp.answer(ShareToContact.TYPE, 20000, null);
        // An answer of 20000 is heard as the share's result.
        assertEquals("result BYTEDANCE_FRIENDS", heard.next());

        handler.share(video, heard);
        // The video goes as a content URI, not as a file path.
        assertTrue(DouyinApp.nextRequest().getStringArrayListExtra(VideoObject.EXTRA_PATHS).get(0).startsWith("content://"));
        // One share gets three more answers in turn, and each is heard: 20004 as a cancel, 20001
        // as an error, and 20099 as an error whose text carries the code.
        DouyinApp.answer(ShareToContact.TYPE, 20004, null);
        assertEquals("cancel BYTEDANCE_FRIENDS", heard.next());
        DouyinApp.answer(ShareToContact.TYPE, 20001, null);
        assertTrue(heard.next().startsWith("error BYTEDANCE_FRIENDS"));
        DouyinApp.answer(ShareToContact.TYPE, 20099, null);
        assertTrue(heard.next().contains("code:20099"));
    }
}
