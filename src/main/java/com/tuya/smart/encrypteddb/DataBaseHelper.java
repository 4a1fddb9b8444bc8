/*
 * Provides one process-wide helper for the encrypted log and key-value database, built lazily from
 * the context and key that EncryptedDb.loadLibs stores, so loadLibs must run before getInstance. A
 * new database either imports the old cipher file, when one exists, or creates the log, key_value
 * and temporary_log tables. onUpgrade carries a version 1 schema to version 2. destroyInstance
 * closes the helper and clears the singleton, so the next getInstance builds a new one.
 */
package com.tuya.smart.encrypteddb;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.wcdb.DatabaseUtils;
import com.tencent.wcdb.database.SQLiteDatabase;
import com.tencent.wcdb.database.SQLiteOpenHelper;

import java.io.File;
import java.lang.ref.WeakReference;

public class DataBaseHelper extends SQLiteOpenHelper {
    private static final String TAG = "DataBaseHelper";
    private static final String ENCRYPT_DB_NAME = "tuyasmart_encrypt.db";
    private static final String OLD_DB_NAME = "tuyasmart_cipher.db";
    private static final int DATABASE_VERSION = 2;

    private WeakReference<Context> mRef;


    /**
     * Volatile so that the unsynchronized first null check in getInstance sees a fully built
     * helper.
     */
    private static volatile DataBaseHelper DBHelper = null;

    private DataBaseHelper(Context context) {
        super(context, ENCRYPT_DB_NAME, ENCRYPT_DB_NAME.getBytes(), null, DATABASE_VERSION, null);
        mRef = new WeakReference<>(context);
    }

    public static DataBaseHelper getInstance() {
        if (DBHelper == null) {
            synchronized (DataBaseHelper.class) {
                if (DBHelper == null) {
                    // Fails fast with IllegalArgumentException when loadLibs has not stored both a
                    // context and a non-empty key.
                    if (EncryptedDb.mContext == null || TextUtils.isEmpty(EncryptedDb.mDbKey)) {
                        throw new IllegalArgumentException("EncryptedDb.mContext == null, mast init first");
                    }
                    DataBaseHelper helper = new DataBaseHelper(EncryptedDb.mContext);
                    // Opens a separate file named database under the app files directory with the
                    // stored key. It is opened only to enable asynchronous checkpointing and is
                    // closed right away; the helper's own file is opened later, by
                    // getWritableDatabase.
                    SQLiteDatabase database = SQLiteDatabase.openOrCreateDatabase(EncryptedDb.mContext.getFilesDir().getAbsolutePath() + "/database", EncryptedDb.mDbKey.getBytes(), null, null);
                    try {
                        database.setAsyncCheckpointEnabled(true);
                    } finally {
                        database.close();
                    }
                    // The helper is published only after the setup above completes, so a failure
                    // there leaves the singleton null and a later call tries again.
                    DBHelper = helper;
                }
            }
        }
        return DBHelper;
    }

    public static void destroyInstance() {
        synchronized (DataBaseHelper.class) {
            if (DBHelper != null) {
                DBHelper.close();
                DBHelper = null;
            }
        }
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        //为第一次创建本数据库时的初始化操作，创建必要的表
        if (mRef.get() != null && mRef.get().getDatabasePath(OLD_DB_NAME).exists()) {
            move(mRef.get().getDatabasePath(OLD_DB_NAME), db);
        } else {
            db.execSQL("CREATE TABLE IF NOT EXISTS log" +
                    " (" +
                    "id INTEGER PRIMARY KEY," +
                    "type INTEGER  DEFAULT 0," +
                    "eventId text DEFAULT ''," +
                    "timestamp INTEGER  DEFAULT 0," +
                    "log text DEFAULT ''" +
                    ");");
            db.execSQL("CREATE TABLE IF NOT EXISTS key_value" +
                    " (" +
                    "id INTEGER PRIMARY KEY," +
                    "uid text DEFAULT ''," +
                    "key text DEFAULT ''," +
                    "value text DEFAULT ''" +
                    ");");

            // The log table is created without createId and then altered, the same step onUpgrade
            // takes from version 1, so both paths end with the same columns.
            db.execSQL("ALTER TABLE log ADD createId text DEFAULT ''");

            db.execSQL("CREATE TABLE IF NOT EXISTS temporary_log" +
                    " (" +
                    "id INTEGER PRIMARY KEY," +
                    "type INTEGER  DEFAULT 0," +
                    "eventId text DEFAULT ''," +
                    "timestamp INTEGER  DEFAULT 0," +
                    "log text DEFAULT ''," +
                    "createId text DEFAULT ''," +
                    "repeatKey text DEFAULT ''" +
                    ");");
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only version 1 is migrated; any other older version, such as 0 passed from move, is left
        // as it is.
        if(oldVersion == 1){
            db.execSQL("ALTER TABLE log ADD createId text DEFAULT ''");
            db.execSQL("CREATE TABLE IF NOT EXISTS temporary_log" +
                    " (" +
                    "id INTEGER PRIMARY KEY," +
                    "type INTEGER  DEFAULT 0," +
                    "eventId text DEFAULT ''," +
                    "timestamp INTEGER  DEFAULT 0," +
                    "log text DEFAULT ''," +
                    "createId text DEFAULT ''," +
                    "repeatKey text DEFAULT ''" +
                    ");");

        }
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }


    // Copies the old cipher database into this one, then brings it to the current version
    private void move(File old, SQLiteDatabase db) {

        // onCreate runs inside the helper's transaction, and SQLite refuses ATTACH within a
        // transaction. So the transaction is ended here, and a new one is begun at the end of this
        // method for the caller to close.
        db.endTransaction();

        db.execSQL(String.format("ATTACH DATABASE %s AS old KEY '';",
                DatabaseUtils.sqlEscapeString(old.getPath())));

        db.beginTransaction();

        DatabaseUtils.stringForQuery(db, "SELECT sqlcipher_export('main', 'old');", null);
        db.setTransactionSuccessful();

        db.endTransaction();

        // The old file's user_version is read before DETACH, while the alias old still exists.
        int version = (int) DatabaseUtils.longForQuery(db, "PRAGMA old.user_version;", null);

        db.execSQL("DETACH DATABASE old;");

        old.delete();

        db.beginTransaction();

        // Example: an old file at version 1 runs onUpgrade(db, 1, 2); at version 2 nothing more
        // runs.
        if (version > DATABASE_VERSION) {
            onDowngrade(db, version, DATABASE_VERSION);
        } else if (version < DATABASE_VERSION) {
            onUpgrade(db, version, DATABASE_VERSION);
        }
    }


}
