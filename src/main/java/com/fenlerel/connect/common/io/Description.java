/*
 * Has no @Target, so it fits any declaration; both members have defaults, so a bare @Description
 * compiles.
 */
package com.fenlerel.connect.common.io;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Description {
    String[] value() default {};

    boolean unused() default false;
}
