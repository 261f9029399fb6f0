/*
 * Parser reads it at runtime, so @Key(key = "err_no") on a field errNo maps that JSON key.
 */
package com.obrodor.lib.serializable;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the JSON key of a bean field whose own name differs from it.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Key {
    String key();
}
