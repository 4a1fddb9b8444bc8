/*
 * Exercises the encrypted store: per-user values and temporary logs through async set classes that
 * answer on callbacks, permanent logs through a sync set, and the take-over of an older database
 * file. Setup launches the app, drops any database helper left from an earlier test and loads the
 * libraries with a key; teardown drops the helper again. Async calls are awaited with latches
 * bounded at five seconds so a callback that never fires fails the test instead of hanging it.
 */
package com.tuya.smart.encrypteddb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import com.tuya.smart.encrypteddb.bean.LogBean;
import com.tuya.smart.encrypteddb.set.KeyAssignmentsSetAsyc;
import com.tuya.smart.encrypteddb.set.LogSetSync;
import com.tuya.smart.encrypteddb.set.TemporaryLogSetAsyn;
import com.tuya.smart.encrypteddb.set.TemporaryLogSetSync;
import com.tuyasmart.stencil.utils.PreferencesGlobalUtil;
import com.fensanor.lighting.control.AppDriver;
import com.fensanor.lighting.control.TestApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The encrypted key-value and log store: values per user, logs read back through their listeners,
 * and the old database taken over.
 */
@RunWith(RobolectricTestRunner.class)
public class EncryptedDbTest {

    @Before
    public void start() throws Exception {
        PreferencesGlobalUtil.set("splash_privacy_agreed", true);
        new AppDriver().launch();
        // Dropped before the libraries are loaded so this test's key and files are used, not a
        // helper from an earlier test.
        DataBaseHelper.destroyInstance();
        EncryptedDb.loadLibs(RuntimeEnvironment.getApplication(), "db-key");
    }

    @After
    public void resetRiskCheck() throws Exception {
        DataBaseHelper.destroyInstance();
        TestApp.resetRiskCheck();
    }

    @Test
    public void valuesAreKeptPerUserAndLogsComeBackThroughTheirListeners() throws Exception {
        CountDownLatch put = new CountDownLatch(1);
        // The put is awaited so the reads below cannot run before the write.
        KeyAssignmentsSetAsyc.put("u1", "volume", 7, result -> put.countDown());
        assertTrue(put.await(5, TimeUnit.SECONDS));

        AtomicReference<Integer> mine = new AtomicReference<>();
        AtomicReference<Integer> other = new AtomicReference<>();
        // Count 2: both reads must answer before the values are checked.
        CountDownLatch read = new CountDownLatch(2);
        KeyAssignmentsSetAsyc.getInt("u1", "volume", 0, value -> { mine.set(value); read.countDown(); });
        KeyAssignmentsSetAsyc.getInt("u2", "volume", 0, value -> { other.set(value); read.countDown(); });
        assertTrue(read.await(5, TimeUnit.SECONDS));
        assertEquals(Integer.valueOf(7), mine.get());
        // The same key under another user falls back to the given default, so values are keyed by
        // user as well as key.
        assertEquals(Integer.valueOf(0), other.get());

        LogBean log = new LogBean();
        log.setEventId("open");
        log.setLog("{\"page\":\"home\"}");
        log.setT(1000);
        log.setRepeatKey("home");
        CountDownLatch inserted = new CountDownLatch(1);
        TemporaryLogSetAsyn.insert(log, result -> inserted.countDown());
        assertTrue(inserted.await(5, TimeUnit.SECONDS));
        AtomicReference<List<LogBean>> found = new AtomicReference<>();
        CountDownLatch listed = new CountDownLatch(1);
        TemporaryLogSetAsyn.findAll(list -> { found.set(list); listed.countDown(); });
        assertTrue(listed.await(5, TimeUnit.SECONDS));
        assertEquals(1, found.get().size());
        assertEquals("open", found.get().get(0).getEventId());
        assertEquals("{\"page\":\"home\"}", found.get().get(0).getLog());
    }

    @Test
    public void aLogWithAKnownCreateIdIsUpdatedNotAdded() {
        LogBean first = new LogBean();
        first.setCreateId("c1");
        first.setLog("a");
        // Two logs share a create id; the second insert is expected to replace the first instead
        // of adding a row.
        LogSetSync.insert(first);
        LogBean second = new LogBean();
        second.setCreateId("c1");
        second.setLog("b");
        LogSetSync.insert(second);
        List<LogBean> all = LogSetSync.findAll();
        assertEquals(1, all.size());
        assertEquals("b", all.get(0).getLog());
        // A sync log insert must not touch the temporary log table.
        assertEquals(0, TemporaryLogSetSync.findAll().size());
    }

    @Test
    public void theOldDatabaseIsTakenOverAndUpgraded() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File old = app.getDatabasePath("tuyasmart_cipher.db");
        old.getParentFile().mkdirs();
        // Writes a plain SQLite file at the old name with schema version 1 and one global value.
        // This happens after setup, so the test expects the take-over on first access, not in
        // loadLibs.
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(old, null);
        db.execSQL("CREATE TABLE log (id INTEGER PRIMARY KEY, type INTEGER DEFAULT 0, eventId text DEFAULT '', timestamp INTEGER DEFAULT 0, log text DEFAULT '')");
        db.execSQL("CREATE TABLE key_value (id INTEGER PRIMARY KEY, uid text DEFAULT '', key text DEFAULT '', value text DEFAULT '')");
        db.execSQL("INSERT INTO key_value (uid, key, value) VALUES ('global', 'theme', 'dark')");
        db.setVersion(1);
        db.close();

        AtomicReference<String> theme = new AtomicReference<>();
        CountDownLatch read = new CountDownLatch(1);
        KeyAssignmentsSetAsyc.getStringGlobal("theme", "light", value -> { theme.set(value); read.countDown(); });
        assertTrue(read.await(5, TimeUnit.SECONDS));
        // "dark" rather than the default "light" shows that the old row was carried over into the
        // encrypted store.
        assertEquals("dark", theme.get());
        // The old file is deleted once it has been taken over.
        assertFalse(old.exists());
        // Version 1 had no temporary log table; the upgrade adds it.
        assertEquals(0, TemporaryLogSetSync.findAll().size());
    }
}
