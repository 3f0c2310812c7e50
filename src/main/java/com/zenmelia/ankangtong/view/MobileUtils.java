/*
 * Checks phone numbers and six-digit postal codes with regular expressions; null input is never
 * valid.
 */
package com.zenmelia.ankangtong.view;

import java.util.regex.Pattern;

/**
 * 手机号与邮编校验。
 */
public class MobileUtils {

    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern ZIP = Pattern.compile("^\\d{6}$");

    /**
     * 1 = 为空，2 = 不是 11 位数字，3 = 合法。
     */
    public static int isMobileIllegale(String mobile) {
        // Whitespace-only input counts as empty. Other input is not trimmed, so a leading space
        // returns 2.
        if (mobile == null || mobile.trim().isEmpty()) {
            return 1;
        }
        // Looser than isMobileNO: any 11 digits pass here, while MOBILE also requires a leading 1
        // followed by 3 to 9.
        if (!mobile.matches("\\d{11}")) {
            return 2;
        }
        return 3;
    }

    public static boolean isMobileNO(String mobile) {
        return mobile != null && MOBILE.matcher(mobile).matches();
    }

    public static boolean isZipNO(String zip) {
        return zip != null && ZIP.matcher(zip).matches();
    }
}
