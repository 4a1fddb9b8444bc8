/*
 * Offers callback versions of TemporaryLogSetSync operations: each method wraps one synchronous
 * call in a task submitted to the shared DBExecutor and hands the result to a listener from inside
 * that task. Nothing is returned to the caller, so results arrive only through the listener, on
 * whichever thread DBExecutor runs the task. The listener types differ only in what they carry, a
 * long value or a list of beans.
 */
package com.tuya.smart.encrypteddb.set;

import com.tuya.smart.encrypteddb.bean.LogBean;
import com.tuya.smart.encrypteddb.executor.DBExecutor;

import java.util.ArrayList;
import java.util.List;

/**
 * 临时日志
 * */
public class TemporaryLogSetAsyn {


    /**
     * Receives what TemporaryLogSetSync.insert or insertList returned: a row id, a changed-row
     * count, a sum of row ids, or DATABASE_ERROR.
     */
    public interface InsertFinishListener {
        void onFinish(long result);
    }

    /**
     * Receives the number of rows removed, or DATABASE_ERROR when a single delete or deleteAll
     * fails.
     */
    public interface DeleteFinishListener {
        void onFinish(long result);
    }

    public interface FindCountFinishListener {
        void onFinish(long result);
    }

    public interface FindFinishListener {
        void onFinish(List<LogBean> resultList);
    }


    /**
     * Receives the beans whose rows were deleted, as they were read just before deletion.
     */
    public interface DeleteByRepeatKeyFinishListener {
        void onFinish(List<LogBean> resultList);
    }

    /**
     * The bean is read when the task runs, not when insert is called, so changes made to it in
     * between are what get stored; an upsert also writes the existing row id onto this same
     * object.
     */
    public static void insert(LogBean logBean, InsertFinishListener listener) {
        DBExecutor.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                long result = TemporaryLogSetSync.insert(logBean);
                if (null != listener) {
                    listener.onFinish(result);
                }
            }
        });
    }


    public static void insertList(List<LogBean> logBeanList, InsertFinishListener listener) {
        DBExecutor.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                long result = TemporaryLogSetSync.insertList(logBeanList);
                if (null != listener) {
                    listener.onFinish(result);
                }
            }
        });
    }

    public static void delete(LogBean logBean, DeleteFinishListener listener) {
        DBExecutor.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                long result = TemporaryLogSetSync.delete(logBean);
                if (null != listener) {
                    listener.onFinish(result);
                }
            }
        });
    }

    public static void deleteAll(DeleteFinishListener listener) {
        DBExecutor.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                long result = TemporaryLogSetSync.deleteAll();
                if (null != listener) {
                    listener.onFinish(result);
                }
            }
        });
    }

    /**
     * Delivers the deleted beans rather than a count, so the caller learns which rows were
     * removed.
     */
    public static void deleteRepeatKey(String repeatKey, DeleteByRepeatKeyFinishListener listener) {
        DBExecutor.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                List<LogBean> resultList = TemporaryLogSetSync.deleteByRepeatKey(repeatKey);
                if (null != listener) {
                    listener.onFinish(resultList);
                }
            }
        });
    }

    public static void deleteList(List<LogBean> logBeanList, DeleteFinishListener listener) {
        DBExecutor.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                long result = TemporaryLogSetSync.deleteList(logBeanList);
                if (null != listener) {
                    listener.onFinish(result);
                }
            }
        });
    }

    /**
     * Arguments keep the synchronous order, limit before offset, which the query turns into
     * "offset,limit".
     */
    public static void findByLimit(final int limit, final int offset, final FindFinishListener listener) {
        DBExecutor.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                ArrayList<LogBean> result = TemporaryLogSetSync.findByLimit(limit, offset);
                if (null != listener) {
                    listener.onFinish(result);
                }
            }
        });
    }

    public static void findCount( final FindCountFinishListener listener) {
        DBExecutor.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                long result = TemporaryLogSetSync.findCount();
                if (null != listener) {
                    listener.onFinish(result);
                }
            }
        });
    }

    public static void findCountByRepeatKey(final String repeatKey, final FindCountFinishListener listener) {
        DBExecutor.getInstance().submit(() -> {
            long result = TemporaryLogSetSync.findCountByRepeatKey(repeatKey);
            listener.onFinish(result);
        });
    }


    /**
     * Reads the entire temporary_log table in the task and delivers it as one list.
     */
    public static void findAll( final FindFinishListener listener) {
        DBExecutor.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                ArrayList<LogBean> result = TemporaryLogSetSync.findAll();
                if (null != listener) {
                    listener.onFinish(result);
                }
            }
        });
    }

    public static void findByRepeatKey(final String repeatKey, final FindFinishListener listener) {
        DBExecutor.getInstance().submit(() -> {
            ArrayList<LogBean> result = TemporaryLogSetSync.findByRepeatKey(repeatKey);
            listener.onFinish(result);
        });
    }

}
