/*
 * Runtime-retained method annotation holding a list of header names, each element marked with
 * ApiHeaders.RequestHeader.
 */
package com.fenlerel.connect.common.io;

import com.fenlerel.connect.common.util.ApiHeaders;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface RequestHeaders {
    @ApiHeaders.RequestHeader
    String[] value();
}
