/*
 * Decrypts an encrypted mobile string, such as the login map's encrypt_mobile value, with
 * UMAuthUtils.decrypt. The key is the app secret of the registered BYTEDANCE PlatformConfig.
 */
package com.umeng.socialize.handler;

import android.text.TextUtils;

import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.UMAuthUtils;

public class UMDYUtils {
    public static String decryptMobileNumber(String encryptedPhone)throws Exception{
        // Null or empty input is returned unchanged. A missing config or secret throws
        // RuntimeException instead.
        if(TextUtils.isEmpty(encryptedPhone)){
            return encryptedPhone;
        }
        PlatformConfig.APPIDPlatform config =(PlatformConfig.APPIDPlatform) PlatformConfig.configs.get(SHARE_MEDIA.BYTEDANCE);
        if(config==null){
            throw new RuntimeException("please config dy platform!");
        }
        String secret = config.getAppSecret();
        if(TextUtils.isEmpty(secret)){
            throw new RuntimeException("dy secret empty!");
        }
        return UMAuthUtils.decrypt(encryptedPhone,secret);
    }
}
