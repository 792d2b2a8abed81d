/*
 * Stand-in for the Xiaomi market update SDK: details of an available update. The stand-in never
 * finds one, so it hands back null instead of an instance.
 */
package com.xiaomi.market.sdk;

public class UpdateResponse {
}
