/*
 * A runtime-retained marker for complaint-type ints; it declares no allowed values itself.
 */
package com.draretix.video.feed.complain;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.PARAMETER, ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface ComplainTypeEnum {
}
