package com.fenlerel.connect.common.io;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Blockable {
    /** Builds the answer given in place of the command's own while the command is blocked. */
    Class<? extends ResultBuilder.AbstractResultBuilder> value();
}
