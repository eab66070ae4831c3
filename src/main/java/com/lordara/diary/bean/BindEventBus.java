/*
 * Runtime-visible class marker; the base activity and fragment register with EventBus only when it
 * is present.
 */
package com.lordara.diary.bean;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface BindEventBus {
}
