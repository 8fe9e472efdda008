package com.sdk.mobile.manager.auth.mobile;

/**
 * Its class object is the lock AuthManager.getInstance takes.
 */
public final class MobileAuthManager {
    /**
     * Never instantiated: only the class object is used.
     */
    private MobileAuthManager() {
    }
}
