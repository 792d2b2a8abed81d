/*
 * Input for one upload: type, local file path, file name and attached comment.
 */
package com.draretix.video.data;

public class UploadParams {
    public String type;
    public String filePath;
    public String fileName;
    public Comment comment;
}
