/*
 * Keeps each platform's client key, secret and FileProvider authority in one static map, which
 * setBytedance fills and getPlatform reads. Every SHARE_MEDIA value gets its own APPIDPlatform
 * holding the same values.
 */
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class PlatformConfig {
    /**
     * The map is public and unsynchronized. getPlatform gives null for a platform that was never
     * set or was removed, as DouyinLoginTest does.
     */
    public static Map<SHARE_MEDIA, Platform> configs = new HashMap<>();

    public interface Platform {
        SHARE_MEDIA getName();
    }

    public static class APPIDPlatform implements Platform {
        /** the client key that the open SDK and the open platform know the app by */
        public String appId;
        public String click_key;
        /** the client secret */
        public String appkey;
        private final SHARE_MEDIA media;
        private String fileProvider;

        public APPIDPlatform(SHARE_MEDIA media) {
            this.media = media;
        }

        @Override
        public SHARE_MEDIA getName() {
            return media;
        }

        /**
         * The secret lives in the appkey field, so both names give the same value.
         */
        public String getAppSecret() {
            return appkey;
        }

        /** the authority of the app's FileProvider that hands media files to the Douyin app */
        public String getFileProvider() {
            return fileProvider;
        }
    }

    /** Configures Douyin, its publisher and Douyin friends with the app's client key and secret. */
    public static void setBytedance(String clientKey, String clientSecret, String fileProvider) {
        // Covers every SHARE_MEDIA value, so a second call replaces all three entries with fresh
        // objects.
        for (SHARE_MEDIA media : SHARE_MEDIA.values()) {
            APPIDPlatform platform = new APPIDPlatform(media);
            platform.appId = clientKey;
            platform.click_key = clientKey;
            platform.appkey = clientSecret;
            platform.fileProvider = fileProvider;
            configs.put(media, platform);
        }
    }

    public static Platform getPlatform(SHARE_MEDIA name) {
        return configs.get(name);
    }
}
