/*
 * Memberless marker for parameters, fields and methods; with source retention it is dropped at
 * compilation and absent at run time.
 */
package com.draretix.video.feed.comment;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.PARAMETER, ElementType.FIELD, ElementType.METHOD})
public @interface CommentTypeEnum {
}
