/*
 * Declares a memberless annotation for parameters and fields, kept only in source and absent from
 * compiled classes.
 */
package com.draretix.video.http;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.PARAMETER, ElementType.FIELD})
public @interface UploadTypeEnum {
}
