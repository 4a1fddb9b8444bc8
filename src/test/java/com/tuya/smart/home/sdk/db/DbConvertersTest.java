/*
 * Round-trips a group list and a string map through the string forms their converters write, then
 * checks what each converter returns for empty or null input. The tests run under Robolectric, and
 * the risk check is reset after each one so no test inherits state from another.
 */
package com.tuya.smart.home.sdk.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fensanor.lighting.control.TestApp;
import com.tuya.smart.sdk.bean.GroupBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Stored columns turn back into the maps, lists and beans they were written from; empty
 * input gives what each converter promises.
 */
@RunWith(RobolectricTestRunner.class)
public class DbConvertersTest {

    @After
    public void resetRiskCheck() throws Exception {
        TestApp.resetRiskCheck();
    }

    @Test
    public void groupsAndMapsRoundTrip() {
        GroupBean group = new GroupBean();
        group.setId(7);
        group.setName("Hall lights");
        // Writes a one-element list to a string and reads it back, so the group's fields must
        // survive a full write-then-read; only id 7 and the name are compared here.
        List<GroupBean> groups = GroupBeanConverter.stringToGroupBeans(GroupBeanConverter.groupBeansToString(Collections.singletonList(group)));
        assertEquals("Hall lights", groups.get(0).getName());
        assertEquals(7, groups.get(0).getId());
        // A single key "1" mapped to "true" is used, so the map's keys and values must both come
        // back as strings.
        Map<String, String> map = MapStringStringConverter.stringToMap(MapStringStringConverter.mapToString(Collections.singletonMap("1", "true")));
        assertEquals("true", map.get("1"));
    }

    @Test
    public void emptyInputGivesEmptyCollectionsOrNull() {
        // Empty input splits two ways: bean lists and maps come back empty and are written as "[]"
        // or "{}", while reading a UiInfo and writing a ShortcutBean give null.
        assertTrue(GroupBeanConverter.stringToGroupBeans("").isEmpty());
        assertEquals("[]", GroupBeanConverter.groupBeansToString(null));
        assertTrue(MapStringStringConverter.stringToMap(null).isEmpty());
        assertEquals("{}", MapStringStringConverter.mapToString(null));
        assertNull(UiInfoConverter.stringToUiInfo(""));
        assertNull(ShortcutBeanConverter.beanToString(null));
    }
}
