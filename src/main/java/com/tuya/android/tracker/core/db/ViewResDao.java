/*
 * Stores, updates and looks up ViewResBean records, keyed by view path.
 */
package com.tuya.android.tracker.core.db;

public interface ViewResDao {

    void add(ViewResBean viewResBean);

    void update(ViewResBean updateViewResBean);

    ViewResBean query(String viewPath);

    void clear();
}
