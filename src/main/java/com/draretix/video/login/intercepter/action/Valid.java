package com.draretix.video.login.intercepter.action;

/**
 * 有效性检查
 */
public interface Valid {

    /**
     * 有效性；
     *
     * @return true 为有效
     */
    boolean isValid();
    /**
     * 无效时处理
     */
    void onInvalid();
}
