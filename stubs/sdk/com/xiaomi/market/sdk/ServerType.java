/*
 * Stand-in for the Xiaomi market update SDK: which market server to ask. The stand-in asks none.
 */
package com.xiaomi.market.sdk;

public enum ServerType {
    PRODUCT
}
