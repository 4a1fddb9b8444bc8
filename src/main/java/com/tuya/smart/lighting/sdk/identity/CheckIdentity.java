package com.tuya.smart.lighting.sdk.identity;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a view (field) or an action (method) that needs the permission code {@link #key()}.
 * Views whose tag starts with "UI_" are shown only to users who hold the code.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD})
public @interface CheckIdentity {
    String key();

    String tag() default "";
}
