/*
 * Signed upload parameters: key id, bucket, object name, signature, expiry and type.
 */
package com.draretix.video.data;

public class UploadInfo {
    public String accessKeyId;
    public String bucketName;
    public long expires;
    public String objectName;
    public String signature;
    public String type;

    public UploadInfo() {
    }
}
