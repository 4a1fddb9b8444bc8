// Stands in for WCDB's com.tencent.wcdb.database.SQLiteOpenHelper: opens the named database in the app's
// database folder and runs onCreate / onUpgrade / onDowngrade in one transaction, as the platform helper does.
package com.tencent.wcdb.database;

import android.content.Context;
import android.database.DatabaseErrorHandler;

public abstract class SQLiteOpenHelper {
    private final Context mContext;
    private final String mName;
    private final byte[] mPassword;
    private final SQLiteDatabase.CursorFactory mFactory;
    private final int mVersion;
    private final DatabaseErrorHandler mErrorHandler;
    private SQLiteDatabase mDatabase;

    public SQLiteOpenHelper(Context context, String name, byte[] password, SQLiteDatabase.CursorFactory factory,
                            int version, DatabaseErrorHandler errorHandler) {
        if (version < 1) {
            throw new IllegalArgumentException("Version must be >= 1, was " + version);
        }
        mContext = context;
        mName = name;
        mPassword = password;
        mFactory = factory;
        mVersion = version;
        mErrorHandler = errorHandler;
    }

    public String getDatabaseName() {
        return mName;
    }

    public synchronized SQLiteDatabase getWritableDatabase() {
        if (mDatabase != null && mDatabase.isOpen()) {
            return mDatabase;
        }
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(mContext.getDatabasePath(mName).getPath(), mPassword,
                mFactory, mErrorHandler);
        int version = db.getVersion();
        if (version != mVersion) {
            db.beginTransaction();
            try {
                if (version == 0) {
                    onCreate(db);
                } else if (version > mVersion) {
                    onDowngrade(db, version, mVersion);
                } else {
                    onUpgrade(db, version, mVersion);
                }
                db.setVersion(mVersion);
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
        onOpen(db);
        mDatabase = db;
        return db;
    }

    public SQLiteDatabase getReadableDatabase() {
        // Always opens for writing, where the platform helper falls back to a read-only open when
        // the writable one fails.
        return getWritableDatabase();
    }

    public synchronized void close() {
        if (mDatabase != null && mDatabase.isOpen()) {
            mDatabase.close();
        }
        mDatabase = null;
    }

    public abstract void onCreate(SQLiteDatabase db);

    public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        throw new IllegalStateException("Can't downgrade database from version " + oldVersion + " to " + newVersion);
    }

    public void onOpen(SQLiteDatabase db) {
    }
}
