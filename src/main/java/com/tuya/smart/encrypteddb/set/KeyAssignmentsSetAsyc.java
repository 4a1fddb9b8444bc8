/*
 * Runs each KeyAssignmentsSet operation as a task on DBExecutor's shared instance and hands the
 * result to an optional listener, so callers never block on the database. Every method returns at
 * once. When the listener is not null, it is called on the thread that runs the task, not on the
 * caller's thread. The Global variants are the same calls with the uid fixed to the literal
 * "global", so their entries share the key_value table with per-user entries and are told apart
 * only by that uid.
 */
package com.tuya.smart.encrypteddb.set;

import com.tuya.smart.encrypteddb.executor.DBExecutor;

public class KeyAssignmentsSetAsyc {
    /**
     * A user whose uid is also "global" reads and writes the same rows as the Global methods.
     */
    private static final String GLOBAL = "global";

    public static void put(String uid, final String key, final Object object, final PutFinishListener listener) {
        DBExecutor.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                // The result follows KeyAssignmentsSet.put: a row id on insert, the number of rows
                // changed on update, or DATABASE_ERROR. If the helper was never initialized, put
                // throws inside the task and the listener is not called.
                long  result = KeyAssignmentsSet.put(uid, key, object);
                if (null != listener) {
                    listener.onFinish(result);
                }

            }
        });
    }

    public static void getInt(String uid, final String key, final Integer defaultValue, final IntFinishListener listener) {
        DBExecutor.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                // Failures arrive as -1 rather than the default, as in KeyAssignmentsSet.getInt.
                Integer temp = KeyAssignmentsSet.getInt(uid,key, defaultValue);
                if (null != listener) {
                    listener.onFinish(temp);
                }
            }
        });
    }


    public static void getLong(String uid, final String key, final Long defaultValue, final LongFinishListener listener) {
        DBExecutor.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                // Failures arrive as -1L.
                Long temp = KeyAssignmentsSet.getLong(uid,key, defaultValue);
                if (null != listener) {
                    listener.onFinish(temp);
                }
            }
        });
    }

    public static void getBoolean(String uid, final String key, final Boolean defaultValue, final BoolFinishListener listener) {
        DBExecutor.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                // Failures arrive as false; a missing row or empty text arrives as defaultValue.
                Boolean temp = KeyAssignmentsSet.getBoolean(uid,key, defaultValue);
                if (null != listener) {
                    listener.onFinish(temp);
                }
            }
        });
    }


    public static void getString(String uid, final String key, final String defaultValue, final StringFinishListener listener) {
        DBExecutor.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                // Failures arrive as an empty string.
                String temp = KeyAssignmentsSet.getString(uid,key, defaultValue);
                if (null != listener) {
                    listener.onFinish(temp);
                }
            }
        });
    }

    public static void putGlobal(final String key, final Object object, final PutFinishListener listener) {
        DBExecutor.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                // Writes the row whose uid column holds "global"; getIntGlobal and the other
                // Global readers see it.
                long  result = KeyAssignmentsSet.put(GLOBAL, key, object);
                if (null != listener) {
                    listener.onFinish(result);
                }

            }
        });
    }

    /**
     * Reads what putGlobal, or put with the uid "global", stored under this key.
     */
    public static void getIntGlobal(final String key, final Integer defaultValue, final IntFinishListener listener) {
        DBExecutor.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                Integer temp = KeyAssignmentsSet.getInt(GLOBAL,key, defaultValue);
                if (null != listener) {
                    listener.onFinish(temp);
                }
            }
        });
    }


    public static void getLongGlobal(final String key, final Long defaultValue, final LongFinishListener listener) {
        DBExecutor.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                Long temp = KeyAssignmentsSet.getLong(GLOBAL,key, defaultValue);
                if (null != listener) {
                    listener.onFinish(temp);
                }
            }
        });
    }

    public static void getBooleanGlobal(final String key, final Boolean defaultValue, final BoolFinishListener listener) {
        DBExecutor.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                Boolean temp = KeyAssignmentsSet.getBoolean(GLOBAL,key, defaultValue);
                if (null != listener) {
                    listener.onFinish(temp);
                }
            }
        });
    }


    public static void getStringGlobal(final String key, final String defaultValue, final StringFinishListener listener) {
        DBExecutor.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                String temp = KeyAssignmentsSet.getString(GLOBAL,key, defaultValue);
                if (null != listener) {
                    listener.onFinish(temp);
                }
            }
        });
    }


    /**
     * Receives the boxed long returned by KeyAssignmentsSet.put.
     */
    public interface PutFinishListener {
        void onFinish(Long result);
    }

    public interface IntFinishListener {
        void onFinish(Integer temp);
    }

    public interface LongFinishListener {
        void onFinish(Long temp);
    }

    public interface BoolFinishListener {
        void onFinish(Boolean temp);
    }

    /**
     * temp is never null after a failure; it is null only when defaultValue is null and no text is
     * stored.
     */
    public interface StringFinishListener {
        void onFinish(String temp);
    }
}
