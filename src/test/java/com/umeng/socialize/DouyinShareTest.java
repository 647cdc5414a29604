/*
 * Drives UMDYHandler through sharing, gender naming and sign-out under Robolectric, with DouyinApp
 * standing in for the Douyin app in the shadow package manager. A share test installs the app with
 * the actions it should take and calls share with a Heard listener. It then reads the Intent the
 * handler started from DouyinApp.nextRequest and answers through DouyinApp.answer, which opens
 * DYCallbackActivity with the answer's extras. Heard.next then waits for the listener's event, so
 * each answer must follow its request and come before the event is read.
 */
package com.umeng.socialize;

import static com.bytedance.sdk.open.douyin.api.DouYinOpenApi.ACTION_SHARE;
import static com.bytedance.sdk.open.douyin.api.DouYinOpenApi.ACTION_SHARE_TO_PUBLISH;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.bytedance.sdk.open.aweme.base.ImageObject;
import com.bytedance.sdk.open.aweme.base.MixObject;
import com.bytedance.sdk.open.aweme.base.VideoObject;
import com.bytedance.sdk.open.aweme.share.Share;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.StringName;
import com.umeng.socialize.handler.DouyinPreferences;
import com.umeng.socialize.handler.UMDYHandler;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;
import stubs.DouyinApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DouyinShareTest extends DouyinTestCase {

    @Test
    public void isInstallFollowsTheDouyinPackage() {
        UMDYHandler handler = handler(SHARE_MEDIA.BYTEDANCE);
        // Each test starts with no Douyin package, so the handler reports it missing.
        assertFalse(handler.isInstall());
        DouyinApp.install(ACTION_SHARE);
        // The same handler is asked again after the install, so isInstall looks at the package on
        // each call instead of keeping what it saw at onCreate.
        assertTrue(handler.isInstall());
    }

    /** Shares, checks that the request holds one content URI per file under the key, answers with the code. */
    private String shareAndAnswer(ShareContent content, String key, int files, int code) throws Exception {
        Heard heard = new Heard();
        handler(SHARE_MEDIA.BYTEDANCE).share(content, heard);
        // The key chooses which media object's paths are read; if the handler filled another one,
        // the list is null and size throws.
        List<String> uris = DouyinApp.nextRequest().getStringArrayListExtra(key);
        assertEquals(files, uris.size());
        for (String uri : uris) {
            // Every path must be a content URI, so the Douyin app gets readable copies rather than
            // raw file paths.
            assertEquals("content", Uri.parse(uri).getScheme());
        }
        // Share.TYPE makes the callback read a share answer whose error code is the code given
        // here.
        DouyinApp.answer(Share.TYPE, code, null);
        return heard.next();
    }

    @Test
    public void sharesImagesAndVideosToDouyinAndHearsTheAnswer() throws Exception {
        DouyinApp.install(ACTION_SHARE);
        UMImage a = new UMImage(file("a.png", "a")), b = new UMImage(file("b.jpg", "b"));
        UMVideo clip = new UMVideo(file("clip.v2.mp4", "clip"));
        ShareContent image = new ShareContent(), images = new ShareContent(), video = new ShareContent(), mixed = new ShareContent();
        image.mMedia = a;
        images.mMedias = new UMImage[]{a, b};
        video.mMedia = clip;
        mixed.mMedias = new UMImage[]{a};
        // One image and the same video twice: the handler keeps the duplicate, so the request
        // carries three paths.
        mixed.mVideos = new UMVideo[]{clip, clip};

        // Code 0 is reported as a result, -2 as a cancel and -1 as an error.
        assertEquals("result BYTEDANCE", shareAndAnswer(image, ImageObject.EXTRA_PATHS, 1, 0));
        assertEquals("cancel BYTEDANCE", shareAndAnswer(images, ImageObject.EXTRA_PATHS, 2, -2));
        assertTrue(shareAndAnswer(video, VideoObject.EXTRA_PATHS, 1, -1).startsWith("error BYTEDANCE"));
        // Another code, here 7, is also reported, with the code in the event's text as code:7.
        assertTrue(shareAndAnswer(mixed, MixObject.EXTRA_PATHS, 3, 7).contains("code:7"));
    }

    @Test
    public void filesReachDouyinAsFileProviderCopies() throws Exception {
        DouyinApp.install(ACTION_SHARE);
        ShareContent images = new ShareContent();
        // The second image names a file that was never written.
        images.mMedias = new UMImage[]{new UMImage(file("a.png", "pixels")), new UMImage(new File(app.getCacheDir(), "gone.png"))};
        handler(SHARE_MEDIA.BYTEDANCE).share(images, new Heard());

        List<String> uris = DouyinApp.nextRequest().getStringArrayListExtra(ImageObject.EXTRA_PATHS);
        // Only the written file reaches the request: a missing file is left out instead of failing
        // the share.
        assertEquals(1, uris.size());
        Uri uri = Uri.parse(uris.get(0));
        // The URI's authority is the one given to PlatformConfig.setBytedance in configure.
        assertEquals(AUTHORITY, uri.getAuthority());
        // The copy lies under newMedia in the external files dir, with the URI's last segment as
        // its name.
        File copy = new File(new File(app.getExternalFilesDir(null), "newMedia"), uri.getLastPathSegment());
        assertTrue(copy.getName().endsWith(".png"));
        // The copy holds the file's bytes, here the text pixels.
        assertEquals("pixels", new String(Files.readAllBytes(copy.toPath()), "UTF-8"));
    }

    @Test
    public void publishesAVideoWithItsTextAsTheHashtag() throws Exception {
        DouyinApp.install(ACTION_SHARE, ACTION_SHARE_TO_PUBLISH);
        ShareContent video = new ShareContent();
        video.mText = "travel";
        video.mMedia = new UMVideo(file("clip.mp4", "clip"));
        Heard heard = new Heard();
        handler(SHARE_MEDIA.BYTEDANCE_PUBLISH).share(video, heard);

        Intent request = DouyinApp.nextRequest();
        // The BYTEDANCE_PUBLISH handler sends its request with the publish action, not the plain
        // share action.
        assertEquals(ACTION_SHARE_TO_PUBLISH, request.getAction());
        // The content's text travels as a one-item hashtag list.
        assertEquals(Arrays.asList("travel"), request.getStringArrayListExtra(Share.EXTRA_HASHTAGS));
        DouyinApp.answer(Share.TYPE, 0, null);
        // The answer is reported under BYTEDANCE_PUBLISH, the platform the share was made on.
        assertEquals("result BYTEDANCE_PUBLISH", heard.next());
    }

    @Test
    public void genderNames() {
        UMDYHandler handler = handler(SHARE_MEDIA.BYTEDANCE);
        // The string forms m and 2 and the number 1 all map to the StringName values.
        assertEquals(StringName.male, handler.getGender("m"));
        assertEquals(StringName.female, handler.getGender("2"));
        assertEquals(StringName.male, handler.getGender(1));
        // A value that matches no gender comes back unchanged.
        assertEquals("unknown", handler.getGender("unknown"));
    }

    @Test
    public void deleteAuthDropsTheLogin() throws Exception {
        // Seeds the stored login that the handler reads: an access token in the preferences named
        // douyin.
        Bundle tokens = new Bundle();
        tokens.putString("access_token", "token");
        new DouyinPreferences(app, "douyin").setBundle(tokens);
        UMDYHandler handler = handler(SHARE_MEDIA.BYTEDANCE);
        // A stored access token alone makes the handler count as signed in.
        assertTrue(handler.isAuthorize());

        Heard heard = new Heard();
        handler.deleteAuth(heard);
        // Sign-out completes with action 1, with no data, and on the main thread.
        assertEquals("complete BYTEDANCE 1", heard.next());
        assertNull(heard.data);
        assertTrue(heard.onMain);
        assertFalse(handler.isAuthorize());
        // A fresh DouyinPreferences reads the same store, showing the login was removed there and
        // not only in the handler.
        assertFalse(new DouyinPreferences(app, "douyin").isAuth());
    }
}
