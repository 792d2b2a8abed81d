/*
 * Holds one global mutable flag, which stays false until some code sets it.
 */
package com.draretix.video.util;

public class Constants {
    public static boolean enabled;
}
