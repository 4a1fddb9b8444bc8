/*
 * Holds the current user's permission codes in one process-wide instance, along with a
 * main-account flag and listener lists grouped by a long key. Each load ends in setCache or
 * setCacheError. setCache swaps the code set under the lock, then re-applies the bound views
 * through AutoActionProcess and tells every listener of every key on the main thread.
 */
package com.tuya.smart.lighting.sdk.identity;

import android.os.Handler;
import android.os.Looper;

import com.tuya.smart.lighting.sdk.api.IPermissionsLoadOver;

import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The permission codes of the signed-in user in the current project, as loaded by the user
 * manager's fetchUserPermissions. Listeners hear when a load ends.
 */
public final class IdentityCacheManager {

    private static final IdentityCacheManager INSTANCE = new IdentityCacheManager();

    private final Set<String> codes = new HashSet<>();
    /**
     * Keys keep their insertion order, so listener lists are notified in the order their keys were
     * first registered.
     */
    private final Map<Long, List<IPermissionsLoadOver>> listeners = new LinkedHashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean mainAccount;
    private boolean loaded;

    public static IdentityCacheManager getInstance() {
        return INSTANCE;
    }

    private IdentityCacheManager() {
    }

    public synchronized boolean isContainsCode(String code) {
        return code != null && codes.contains(code);
    }

    /**
     * Replaces the codes with a freshly loaded set and tells the listeners.
     */
    public void setCache(Collection<String> newCodes) {
        synchronized (this) {
            codes.clear();
            // Loaded is false only after a null set, as clear passes. Any non-null set, even an
            // empty one, counts as loaded, so an empty set hides every "UI_" bound view.
            loaded = newCodes != null;
            if (newCodes != null) {
                codes.addAll(newCodes);
            }
        }
        // Called after the lock is released; refresh reads the new codes back through isLoaded and
        // isContainsCode.
        AutoActionProcess.refresh();
        notifyListeners(true);
    }

    /**
     * A failed load keeps the codes held so far.
     */
    public void setCacheError() {
        // Only listeners hear of the failure; the codes, the loaded flag and the bound views stay
        // as they were.
        notifyListeners(false);
    }

    /**
     * Whether a load gave the codes (false before any load and after clear).
     */
    public synchronized boolean isLoaded() {
        return loaded;
    }

    public synchronized void setUserAccount(boolean mainAccount) {
        this.mainAccount = mainAccount;
    }

    public synchronized boolean isUserAccount() {
        return mainAccount;
    }

    /**
     * Forgets the codes, as on sign-out.
     */
    public void clear() {
        setCache(null);
    }

    public synchronized void registerProjectPermissions(long key, IPermissionsLoadOver listener) {
        List<IPermissionsLoadOver> list = listeners.get(key);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            listeners.put(key, list);
        }
        // The same listener registered twice under one key is added once; under two keys it is
        // held, and notified, twice.
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    public synchronized void unRegisterProjectPermissions(long key, IPermissionsLoadOver listener) {
        List<IPermissionsLoadOver> list = listeners.get(key);
        if (list != null) {
            list.remove(listener);
        }
    }

    private void notifyListeners(final boolean success) {
        // The snapshot is taken under the lock, so the posted runnable walks a fixed copy even if
        // listeners change before it runs.
        final List<IPermissionsLoadOver> all = new CopyOnWriteArrayList<>();
        synchronized (this) {
            for (List<IPermissionsLoadOver> list : listeners.values()) {
                all.addAll(list);
            }
        }
        // Callbacks always arrive on the main looper after setCache or setCacheError has returned,
        // even when that call was made on the main thread.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (IPermissionsLoadOver listener : all) {
                    if (success) {
                        listener.onPermissionsSuccess();
                    } else {
                        listener.onPermissionsFailed();
                    }
                }
            }
        });
    }
}
