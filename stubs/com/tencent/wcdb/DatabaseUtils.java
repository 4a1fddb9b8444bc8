// Stands in for WCDB's com.tencent.wcdb.DatabaseUtils: the query helpers the encrypted store calls.
package com.tencent.wcdb;

import com.tencent.wcdb.database.SQLiteDatabase;
import com.tencent.wcdb.database.SQLiteStatement;

public class DatabaseUtils {

    public static String sqlEscapeString(String value) {
        return android.database.DatabaseUtils.sqlEscapeString(value);
    }

    public static String stringForQuery(SQLiteDatabase db, String query, String[] selectionArgs) {
        SQLiteStatement statement = db.compileStatement(query);
        try {
            bind(statement, selectionArgs);
            return statement.simpleQueryForString();
        } finally {
            statement.close();
        }
    }

    public static long longForQuery(SQLiteDatabase db, String query, String[] selectionArgs) {
        SQLiteStatement statement = db.compileStatement(query);
        try {
            bind(statement, selectionArgs);
            return statement.simpleQueryForLong();
        } finally {
            statement.close();
        }
    }

    private static void bind(SQLiteStatement statement, String[] args) {
        if (args == null) {
            return;
        }
        for (int i = 0; i < args.length; i++) {
            // A null argument is bound as SQL NULL through this stub's statement, where the
            // platform's query helpers throw on it.
            statement.bindString(i + 1, args[i]);
        }
    }
}
