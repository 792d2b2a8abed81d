/*
 * Member-less annotation with source retention, discarded at compilation.
 */
package com.draretix.video.player;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface AudioPlayStateEnum {
}
