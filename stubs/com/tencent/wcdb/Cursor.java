// Stands in for WCDB's com.tencent.wcdb.Cursor (the native WCDB library does not load on this host).
package com.tencent.wcdb;

public interface Cursor extends android.database.Cursor {
}
