/*
 * Holds one global debug switch, which is off unless some code sets it.
 */
package com.sdk.base.framework.config;

public class SdkConfig {
    public static boolean isDebug = false;
}
