/*
 * Holds one editable profile field's label, input length cap and current value.
 */
package com.draretix.video.user.bean;

public class ChangeProfileConfig {
    public String label;
    public int maxLength;
    public String value;
}
