/*
 * Defines the HTTP header names exchanged between client and server as string constants, tagged
 * with metadata annotations. Each request header carries @RequestHeader plus optional @Description
 * and @Example values, and RequestHeader has runtime retention, so the tags can be read by
 * reflection. ALL_REQUEST_HEADERS repeats exactly the constants tagged @RequestHeader. Adding a
 * request header means both annotating the constant and adding it to that array, because nothing
 * keeps the two in step. The constants without the annotation are used in responses.
 */
package com.fenlerel.connect.common.util;

import com.fenlerel.connect.common.io.Authorisation;
import com.fenlerel.connect.common.io.Description;
import com.fenlerel.connect.common.io.Example;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public interface ApiHeaders {

    /**
     * Interface fields are implicitly public static final, so these names are compile-time
     * constants usable in annotations and switch cases.
     */
    @RequestHeader
    @Description("Token acquired from the server if the account is logged in")
    @Example("11dbd9cc-8f95-471a-a673-57f4d9e24f66")
    String ACCESS_TOKEN = "tkn";

    @RequestHeader
    @Description("Account id")
    @Example("d6f8f409-ea90-4628-b878-bcd582607bed")
    String ACCOUNT_ID = "account";

    @RequestHeader
    @Description("Application")
    @Example("com.example.office")
    String APPLICATION_ID = "app";

    @RequestHeader
    @Example("...signature...")
    String ACCESS_SIGN = "sign";

    @RequestHeader
    @Example("0123456789")
    String ACCESS_TS = "ts";

    @RequestHeader
    @Description("Device id")
    @Example("msc://f51fa8fd-973c-40ba-ab25-337c68f8cb0d")
    String PUSH_TOKEN = "pushtkn";

    /**
     * Same country value as MS_CONNECT_COUNTRY, but with underscores instead of hyphens; both
     * spellings remain in ALL_REQUEST_HEADERS.
     */
    @RequestHeader
    @Deprecated
    @Example("US")
    String DEPRECATED_MS_CONNECT_COUNTRY = "ms_connect_country";

    @RequestHeader
    @Example("US")
    String MS_CONNECT_COUNTRY = "ms-connect-country";

    String RESPONSE_COUNTRY = "country";

    @RequestHeader
    @Example("true")
    String GDPR = "gdpr";

    @RequestHeader
    @Example("true")
    String HEADER_FILECONVERTER = "fconverter";

    @RequestHeader
    @Example("127.0.0.1")
    String MS_CONNECT_REMOTE_ADDR = "ms_connect_remote_addr";

    @RequestHeader
    @Description("Language")
    @Example("en_US")
    String LANG = "lang";

    String RESPONSE_LANG_NORM = "lang_norm";

    @RequestHeader
    @Example("5.0.12")
    String CLIENT_VERSION = "clv";

    /**
     * Lists all thirteen tagged request headers, including both country spellings; the two
     * response-only names are left out.
     */
    String[] ALL_REQUEST_HEADERS = {
            ACCESS_TOKEN, ACCOUNT_ID, APPLICATION_ID, ACCESS_SIGN, ACCESS_TS, PUSH_TOKEN,
            MS_CONNECT_COUNTRY, DEPRECATED_MS_CONNECT_COUNTRY, GDPR,
            HEADER_FILECONVERTER, MS_CONNECT_REMOTE_ADDR, LANG, CLIENT_VERSION
    };

    /**
     * Runtime retention keeps the tag visible to reflection; it may mark fields or methods.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target({ElementType.METHOD, ElementType.FIELD})
    @interface RequestHeader {
        // An empty array by default, so a header tagged without arguments lists no
        // Authorisation.Type.
        Authorisation.Type[] value() default {};
    }
}
