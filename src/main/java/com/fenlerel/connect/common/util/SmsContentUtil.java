/*
 * Fills an SMS template with a code and an optional hash and adds the <#> prefix, and in reverse
 * extracts the leading code from a received message.
 */
package com.fenlerel.connect.common.util;


public class SmsContentUtil {

    public static final String SMS_PREFFIX = "<#>";
    public static final String CODE_KEY = "code";
    public static final String HASH_KEY = "hash";

    public static String constructContent(String msgTemplate, String code, String hash) {
        msgTemplate = msgTemplate.replace("${" + CODE_KEY + "}", code);
        // A null hash removes its placeholder, but the code placeholder is always filled with the
        // given code.
        msgTemplate = msgTemplate.replace("${" + HASH_KEY + "}", hash == null ? "" : hash);
        msgTemplate = "<#> " + msgTemplate;
        return msgTemplate;
    }

    public static String extractSecretFromContent(String content) {
        if (content == null || content.equals("")) {
            return null;
        }
        // Drops the prefix, trims, and returns the first run of word characters, e.g. <#> 4821 abc
        // gives 4821, so the code must come first in the text.
        return content.replace(SMS_PREFFIX, "").trim().split("\\W+")[0];
    }

}
