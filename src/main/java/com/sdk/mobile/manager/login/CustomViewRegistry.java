/*
 * Process-wide map from view id to the OnCustomViewListener that handles it, reached through one
 * lazily created instance.
 */
package com.sdk.mobile.manager.login;

import com.sdk.base.api.OnCustomViewListener;
import com.sdk.base.framework.utils.text.StringUtil;

import java.util.HashMap;
import java.util.List;

public class CustomViewRegistry {
    private static volatile CustomViewRegistry instance;
    private HashMap<String, OnCustomViewListener> listeners = new HashMap<>();

    private CustomViewRegistry() {

    }

    public static CustomViewRegistry getInstance() {
        if (instance == null) {
            synchronized (CustomViewRegistry.class) {
                if (instance == null) {
                    instance = new CustomViewRegistry();
                }
            }
        }
        return instance;
    }

    public void register(String viewId, OnCustomViewListener customViewListener) {
        // Empty ids are skipped; registering an id that already exists replaces its listener.
        if (!StringUtil.isEmpty(viewId))
            listeners.put(viewId, customViewListener);
    }

    public void registerAll(List<String> viewIds, OnCustomViewListener listener) {
        if (viewIds != null) {
            // Unlike register, this loop does not check the ids, so a null or empty id is stored
            // as a key.
            for (String id : viewIds) {
                listeners.put(id, listener);
            }
        }

    }

    /**
     * Ids that have no entry are ignored.
     */
    public void unregister(String... viewIds) {
        if (!StringUtil.isNullOrEmpty(viewIds)) {
            for (String id : viewIds) {
                listeners.remove(id);
            }
        }
    }

    /**
     * Returns the live map itself, so changes made by callers change the registry.
     */
    public HashMap<String, OnCustomViewListener> getListeners() {
        return listeners;
    }
}
