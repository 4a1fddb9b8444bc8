/*
 * Wraps a Context so that resource lookups go through a TyResources built from the given string
 * repository and loader. Layout inflation goes through a TyLayoutInflater that is handed the view
 * transformer manager. The unwrapped context is kept so that getOriginContext can return it.
 */
package com.tuya.smart.dynamic.resource;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.LayoutInflater;

import com.tuya.smart.api.context.IOriginContext;

class DynamicResourceContextWrapper extends ContextWrapper implements IOriginContext {
    private TyLayoutInflater layoutInflater;
    private ViewTransformerManager viewTransformerManager;
    private Context origin;


    public static DynamicResourceContextWrapper wrap(Context context, StringRepository stringRepository, ViewTransformerManager viewTransformerManager, DynamicResource.ResourceLoader resourceLoader) {
        return new DynamicResourceContextWrapper(context, stringRepository, viewTransformerManager, resourceLoader);
    }

    private DynamicResourceContextWrapper(Context base, StringRepository stringRepository, ViewTransformerManager viewTransformerManager, DynamicResource.ResourceLoader resourceLoader) {
        // The base of this wrapper is a TyResourceContextWrapper, not the passed context. That is
        // why the raw context is stored separately in origin.
        super(new TyResourceContextWrapper(base, new TyResources(base, stringRepository, resourceLoader)));
        this.viewTransformerManager = viewTransformerManager;
        this.origin = base;
    }

    @Override
    public Object getSystemService(String name) {
        if (LAYOUT_INFLATER_SERVICE.equals(name)) {
            if (layoutInflater == null) {
                // Created once per wrapper on first request and then reused. It is given this
                // wrapper, so inflated views see the dynamic resources.
                layoutInflater = new TyLayoutInflater(LayoutInflater.from(getBaseContext()), this, viewTransformerManager, true);
            }
            return layoutInflater;
        } else {
            return super.getSystemService(name);
        }
    }

    @Override
    public Context getOriginContext() {
        return origin;
    }
}
