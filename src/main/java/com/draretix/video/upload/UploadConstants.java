/*
 * Empty class with no members; declares no constants or behavior.
 */
package com.draretix.video.upload;

public class UploadConstants {
}
