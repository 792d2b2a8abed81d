/*
 * Marker annotation with no members, kept only in source, applicable to parameters, fields and
 * methods.
 */
package com.draretix.video.upload;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.PARAMETER, ElementType.FIELD, ElementType.METHOD})
public @interface EditMode {
}
