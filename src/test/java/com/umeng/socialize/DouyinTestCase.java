/*
 * Sets up what every Douyin test needs before each test: an emptied FileProvider path cache, the
 * Bytedance key, secret and authority in PlatformConfig, the Application and a resumed Activity.
 * Tests then get handlers through handler, which takes them from UMShareAPI for that activity and
 * runs onCreate with the registered config. They write their input files with file. Heard listens
 * to both logins and shares and turns each callback into a text event kept in arrival order; next
 * hands these out one at a time while running the main looper.
 */
package com.umeng.socialize;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.handler.UMDYHandler;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/** Configures Douyin and gets handlers as the host app does. */
public abstract class DouyinTestCase {
    static final String KEY = "awclientkey";
    /**
     * 32 ASCII characters, so 32 bytes as UTF-8, the length OpenPlatformServer uses as its AES-256
     * key.
     */
    static final String SECRET = "0123456789abcdef0123456789abcdef";
    static final String AUTHORITY = "com.umeng.socialize.fileprovider";

    Application app;
    Activity activity;

    @Before
    public void configure() throws Exception {
        // Robolectric gives each test an external files dir of its own; FileProvider keeps the first one it saw
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // Must run before handler, which reads this config through PlatformConfig.getPlatform.
        PlatformConfig.setBytedance(KEY, SECRET, AUTHORITY);
        app = RuntimeEnvironment.getApplication();
        // setup takes the activity through create, start and resume.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    UMDYHandler handler(SHARE_MEDIA platform) {
        UMDYHandler handler = (UMDYHandler) UMShareAPI.get(activity).getHandler(platform);
        // onCreate runs on every call, so each handler gets the config current at that time.
        handler.onCreate(activity, PlatformConfig.getPlatform(platform));
        return handler;
    }

    File file(String name, String text) throws IOException {
        // Writes into the cache dir, replacing a file of the same name.
        File file = new File(app.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes("UTF-8"));
        }
        return file;
    }

    /** Hears a login or a share, and on which thread. */
    static class Heard implements UMAuthListener, UMShareListener {
        /**
         * Callbacks may arrive on other threads while the test thread reads, hence a thread-safe
         * list and volatile fields.
         */
        final List<String> events = new CopyOnWriteArrayList<>();
        volatile Map<String, String> data;
        volatile boolean onMain;

        private void hear(String event) {
            // Records the thread of the latest callback only; each event overwrites it.
            onMain = Looper.myLooper() == Looper.getMainLooper();
            events.add(event);
        }

        /** The next event, waiting for background work and running what it posts to the main thread. */
        String next() throws InterruptedException {
            // At most 500 rounds of 10 ms, about 5 s; each round runs what is queued on the main
            // looper, where posted callbacks land.
            for (int i = 0; i < 500 && events.isEmpty(); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            // Null when nothing came in time; otherwise the oldest event, so events are read in
            // arrival order.
            return events.isEmpty() ? null : events.remove(0);
        }

        @Override
        public void onStart(SHARE_MEDIA platform) {
            hear("start " + platform);
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            this.data = data;
            // The action number is part of the text, for example complete BYTEDANCE 1.
            hear("complete " + platform + " " + action);
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            hear("error " + platform + " " + t.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            hear("cancel " + platform);
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            hear("result " + platform);
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // Same text as the auth listener's onError, so tests match either listener alike.
            hear("error " + platform + " " + t.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            hear("cancel " + platform);
        }
    }
}
