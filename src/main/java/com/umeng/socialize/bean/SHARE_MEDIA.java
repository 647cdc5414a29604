/*
 * The Douyin targets; each gets its own config and its own handler.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    BYTEDANCE, BYTEDANCE_PUBLISH, BYTEDANCE_FRIENDS
}
