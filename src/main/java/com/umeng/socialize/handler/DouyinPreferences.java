/*
 * Holds Douyin OAuth tokens and IDs in memory and mirrors them into a private SharedPreferences
 * file named by the constructor's prefix plus "full". The constructor loads any saved values.
 * setBundle overwrites them from a token-response Bundle, turns relative lifetimes into absolute
 * expiry times in milliseconds, and saves. The availability checks compare that stored expiry with
 * the current clock.
 */
package com.umeng.socialize.handler;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class DouyinPreferences {

    /**
     * These keys serve as SharedPreferences keys, as Bundle keys read from the token response, and
     * as the keys returned by getmap.
     */
    private static final String KEY_ACCESS_TOKEN = "access_token";
    private static final String KEY_REFRESH_TOKEN = "refresh_token";
    private static final String KEY_REFRESH_TOKEN_TTL = "rt_expires_in";
    private static final String KEY_OPENID = "open_id";
    private static final String KEY_UID = "unionid";
    private static final String KEY_EXPIRES_IN = "expires_in";


    private SharedPreferences sharedPreferences = null;
    private String mUID;
    private String mOpenid;
    private String mAccessToken;
    private long mAccessTokenTTL;
    private String mRefreshToken;
    private long mRefreshTokenTTL;

    public DouyinPreferences(Context context, String share) {
        sharedPreferences = context.getSharedPreferences(share + "full", Context.MODE_PRIVATE);
        mUID = sharedPreferences.getString(KEY_UID, null);
        mOpenid = sharedPreferences.getString(KEY_OPENID, null);
        mAccessToken = sharedPreferences.getString(KEY_ACCESS_TOKEN, null);
        mAccessTokenTTL = sharedPreferences.getLong(KEY_EXPIRES_IN, 0);
        mRefreshToken = sharedPreferences.getString(KEY_REFRESH_TOKEN, null);
        mRefreshTokenTTL = sharedPreferences.getLong(KEY_REFRESH_TOKEN_TTL, 0);
    }

    public DouyinPreferences setBundle(Bundle bundle) {
        // A missing or empty unionid keeps the earlier value. openid and both tokens below are
        // overwritten even when the Bundle lacks them, which makes them null.
        if (!TextUtils.isEmpty(bundle.getString(KEY_UID))) {//为空时不覆盖
            mUID = bundle.getString(KEY_UID);
        }
        mOpenid = bundle.getString(KEY_OPENID);
        mAccessToken = bundle.getString(KEY_ACCESS_TOKEN);
        mRefreshToken = bundle.getString(KEY_REFRESH_TOKEN);
        String expiresIn = bundle.getString(KEY_EXPIRES_IN);
        if (!TextUtils.isEmpty(expiresIn)) {
            // expires_in arrives as seconds in a string: "7200" at a clock of 1,000,000 ms gives
            // 7,201,000. A non-numeric string throws NumberFormatException out of this method.
            mAccessTokenTTL = Long.valueOf(expiresIn) * 1000 + System.currentTimeMillis();
        }
        // Read as a long. A missing key yields 0, which leaves the previous refresh expiry
        // unchanged.
        long refreshTokenExpires = bundle.getLong("refresh_token_expires");
        if (refreshTokenExpires != 0) {
            mRefreshTokenTTL = refreshTokenExpires * 1000 + System.currentTimeMillis();
        }
        // Saves before returning, so a caller does not need its own commit.
        commit();
        return this;
    }

    /**
     * 获取用户id,字段名unionid
     */
    public String getUID() {
        return mUID;
    }

    /**
     * 获取用户openid
     **/
    public String getmOpenid() {
        return mOpenid;
    }

    public String getRefreshToken() {
        return mRefreshToken;
    }

    public Map<String, String> getmap() {
        Map<String, String> map = new HashMap<>();
        map.put(KEY_ACCESS_TOKEN, mAccessToken);
        map.put(KEY_UID, mUID);
        map.put(KEY_OPENID, mOpenid);
        map.put(KEY_REFRESH_TOKEN, mRefreshToken);
        // Unlike the incoming value, this is the absolute expiry in milliseconds.
        map.put(KEY_EXPIRES_IN, String.valueOf(mAccessTokenTTL));
        return map;
    }

    public boolean isAccessTokenAvailable() {
        final boolean accessTokenEmpty = TextUtils.isEmpty(mAccessToken);
        // A TTL of 0, meaning nothing was ever saved, always counts as expired.
        final boolean expired = (mAccessTokenTTL - System.currentTimeMillis()) <= 0;
        return !accessTokenEmpty && !expired;
    }

    public String getAccessToken() {
        return mAccessToken;
    }

    public long getmAccessTokenTTL() {
        return mAccessTokenTTL;
    }

    public boolean isAuthValid() {
        final boolean accessTokenEmpty = TextUtils.isEmpty(mAccessToken);
        final boolean expired = (mAccessTokenTTL - System.currentTimeMillis()) <= 0;

        return !accessTokenEmpty && !expired;
    }

    /**
     * Tests only that a token is present. An expired token still counts as authorized.
     */
    public boolean isAuth() {
        final boolean accessTokenEmpty = TextUtils.isEmpty(getAccessToken());
        return !accessTokenEmpty;
    }

    /**
     * Clears the file and blanks the tokens and openid in memory. mUID and both TTLs stay in
     * memory, so a later commit writes them back.
     */
    public void delete() {
        sharedPreferences.edit().clear().commit();
        mAccessToken = "";
        mRefreshToken = "";
        mOpenid = "";
    }

    /**
     * commit() writes synchronously, and every field is written each time.
     */
    public void commit() {
        sharedPreferences.edit()
                .putString(KEY_UID, mUID)
                .putString(KEY_OPENID, mOpenid)
                .putString(KEY_ACCESS_TOKEN, mAccessToken)
                .putString(KEY_REFRESH_TOKEN, mRefreshToken)
                .putLong(KEY_REFRESH_TOKEN_TTL, mRefreshTokenTTL)
                .putLong(KEY_EXPIRES_IN, mAccessTokenTTL)
                .commit();
    }

}
