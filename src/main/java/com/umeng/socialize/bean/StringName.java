/*
 * Holds the same two gender texts as UmengText.MAN and WOMAN.
 */
package com.umeng.socialize.bean;

/** The names that the framework gives in a user's data. */
public class StringName {
    public static final String male = "男";
    public static final String female = "女";
}
