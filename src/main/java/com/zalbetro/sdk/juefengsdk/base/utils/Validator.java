/*
 * Each check throws IllegalArgumentException carrying its user-facing message, so callers can
 * validate fields in sequence and show the first failure's getMessage. Every check except
 * checkNotEmpty dereferences its first string, so a null there throws NullPointerException
 * instead.
 */
package com.zalbetro.sdk.juefengsdk.base.utils;

import android.content.Context;
import android.text.TextUtils;

/**
 * 输入校验，不通过时抛出带提示语的 IllegalArgumentException。
 */
public class Validator {

    private Validator() {
    }

    private static void check(boolean ok, String msg) {
        if (!ok) {
            throw new IllegalArgumentException(msg);
        }
    }

    public static void checkNotEmpty(String s, String msg) {
        check(!TextUtils.isEmpty(s), msg);
    }

    public static void checkUsername(String s) {
        // String.matches needs the whole string to fit. Java's \w covers ASCII letters, digits and
        // underscore, so "abc_12" passes and "abc-12" fails.
        check(s.matches("\\w{6,16}"), "账号须为6-16位字母、数字或下划线");
    }

    public static void checkPhone(String s) {
        check(s.matches("1\\d{10}"), "请输入正确的手机号");
    }

    public static void checkPasswordNotTrivial(String s) {
        // Rejects two or more copies of one character, such as "aaaaaa"; a single character passes
        // here and is left to the length check.
        check(!s.matches("(.)\\1+"), "密码过于简单");
    }

    public static void checkPasswordNotNumeric(String s) {
        check(!s.matches("\\d+"), "密码不能是纯数字");
    }

    public static void checkPasswordLength(String s) {
        check(s.length() >= 6 && s.length() <= 16, "密码须为6-16位");
    }

    public static void checkSmsCode(String s) {
        // Needs 4 to 6 digits: "1234" passes and "123" fails.
        check(s.matches("\\d{4,6}"), "请输入正确的验证码");
    }

    public static void checkNotAllNumbers(String s, String msg) {
        check(!s.matches("\\d+"), msg);
    }

    public static void checkPasswordMatch(String password, String confirm) {
        check(password.equals(confirm), "两次输入的密码不一致");
    }

    public static void checkIdCard(String s) {
        // Only the shape is checked: 17 digits followed by a digit, X or x.
        check(s.matches("\\d{17}[\\dXx]"), "请输入正确的身份证号");
    }

    public static boolean isWeChatInstalled(Context context) {
        return DeviceUtils.isAppInstalled(context, "com.tencent.mm");
    }
}
