/*
 * Wraps a single pre-signed URL string.
 */
package com.draretix.video.data;

public class PreSigned {
    public String url;
}
