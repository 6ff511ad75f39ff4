package com.sunshine.paypkg;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a view field for {@link HelperUtil#injectView}: id is the view's resource id, and with on
 * set the object that holds the field becomes the view's click listener.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface InV {
    int id();

    boolean on() default false;
}
