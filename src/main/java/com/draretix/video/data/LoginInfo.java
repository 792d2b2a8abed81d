/*
 * Login response holding the session token and the signed-in user.
 */
package com.draretix.video.data;

public class LoginInfo {
    public String token;
    public UserInfo user;

    public LoginInfo() {
    }
}
