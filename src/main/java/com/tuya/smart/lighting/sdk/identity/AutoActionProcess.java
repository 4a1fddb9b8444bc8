package com.tuya.smart.lighting.sdk.identity;

import android.view.View;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Applies {@link CheckIdentity} to views: once the user's codes are loaded, a view marked with a
 * "UI_" tag is shown only while the user holds its code. Bound views follow later permission loads.
 */
public final class AutoActionProcess {

    private static final String UI_TAG_PREFIX = "UI_";
    private static final List<Binding> BINDINGS = new ArrayList<>();

    private AutoActionProcess() {
    }

    private static final class Binding {
        final WeakReference<View> view;
        final String key;

        Binding(View view, String key) {
            this.view = new WeakReference<>(view);
            this.key = key;
        }
    }

    /**
     * The view stands for the "UI_" marked field of the class: it is shown only with that
     * field's code.
     */
    public static void bindTarget(Class<?> clazz, View view) {
        if (clazz == null || view == null) {
            return;
        }
        for (Field field : clazz.getDeclaredFields()) {
            CheckIdentity identity = field.getAnnotation(CheckIdentity.class);
            if (identity != null && identity.tag().startsWith(UI_TAG_PREFIX)) {
                bind(view, identity.key());
                return;
            }
        }
    }

    /**
     * Binds every marked view field of the target; a target that is itself a view is bound as by
     * bindTarget.
     */
    public static void bind(Class<?> clazz, Object target) {
        if (clazz == null || target == null) {
            return;
        }
        if (!clazz.isInstance(target)) {
            if (target instanceof View) {
                bindTarget(clazz, (View) target);
            }
            return;
        }
        for (Field field : clazz.getDeclaredFields()) {
            CheckIdentity identity = field.getAnnotation(CheckIdentity.class);
            if (identity == null || !identity.tag().startsWith(UI_TAG_PREFIX)) {
                continue;
            }
            try {
                field.setAccessible(true);
                Object value = field.get(target);
                if (value instanceof View) {
                    bind((View) value, identity.key());
                }
            } catch (IllegalAccessException ignored) {
                // a field that cannot be read has no view to bind
            }
        }
    }

    private static synchronized void bind(View view, String key) {
        Iterator<Binding> it = BINDINGS.iterator();
        while (it.hasNext()) {
            View bound = it.next().view.get();
            if (bound == null || bound == view) {
                it.remove();
            }
        }
        BINDINGS.add(new Binding(view, key));
        apply(view, key);
    }

    private static void apply(final View view, String key) {
        IdentityCacheManager cache = IdentityCacheManager.getInstance();
        // Until the user's codes were loaded the view keeps the visibility its screen gave it.
        if (!cache.isLoaded()) {
            return;
        }
        final int visibility = cache.isContainsCode(key) ? View.VISIBLE : View.GONE;
        view.post(new Runnable() {
            @Override
            public void run() {
                view.setVisibility(visibility);
            }
        });
    }

    /**
     * Re-applies every bound view after the codes changed.
     */
    static synchronized void refresh() {
        Iterator<Binding> it = BINDINGS.iterator();
        while (it.hasNext()) {
            Binding binding = it.next();
            View view = binding.view.get();
            if (view == null) {
                it.remove();
            } else {
                apply(view, binding.key);
            }
        }
    }
}
