/*
 * A source-retained marker for parameters and fields, with no members; it does not survive
 * compilation.
 */
package com.draretix.video.feed.comment;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.PARAMETER, ElementType.FIELD})
public @interface CommentLoadSourceEnum {
}
