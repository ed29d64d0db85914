/*
 * Runtime-retained method annotation holding one string, which reflection code can read at run
 * time to register that method as a broadcast receiver.
 */
package com.garnovo.flparent.formework.broadcast.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface MyBcReceiver {
    String value();
}
