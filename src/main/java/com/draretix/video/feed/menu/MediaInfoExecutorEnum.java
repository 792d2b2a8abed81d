/*
 * Marker annotation for parameters, kept only in source, that declares no elements.
 */
package com.draretix.video.feed.menu;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.PARAMETER)
public @interface MediaInfoExecutorEnum {

}
