/*
 * Keeps per-zone string maps in memory and mirrors them into a private SharedPreferences file so
 * they survive a restart. The constructor opens the preferences and replays every stored zone into
 * a MemoryRepository, and all reads are then served from memory. setStrings merges into memory and
 * writes the whole merged zone back as one serialized string. setString changes memory only, so
 * its value persists only if a later setStrings for the same zone writes that zone again.
 */
package com.tuya.smart.dynamic.resource;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.LinkedHashMap;
import java.util.Map;

class DiskRepository implements StringRepository {
  /**
   * Each entry is stored as key=V=value, and entries are joined with a pipe, e.g. {a:1, b:2}
   * becomes "a=V=1|b=V=2".
   */
  private static final String KEY_VALUE_DIV = "=V=";
  /**
   * String.split takes a regex, so the pipe is escaped here, while serializeKeyValues appends a
   * bare pipe.
   */
  private static final String STRING_DIV = "\\|";

  private static final String SHARED_PREF_NAME = "ty_dynamic_string";

  private SharedPreferences sharedPreferences;
  private StringRepository memoryStringRepository;

  DiskRepository(Context context) {
    memoryStringRepository = new MemoryRepository();
    initSharedPreferences(context);
    loadStrings();
  }

  @Override
  public void setStrings(String zone, Map<String, String> strings) {
    memoryStringRepository.setStrings(zone, strings);
    // Writes the merged zone read back from memory rather than the argument, so keys set earlier
    // for this zone are kept on disk too.
    saveStrings(zone, memoryStringRepository.getStrings(zone));
  }

  @Override
  public void setString(String zone, String name, String string) {
    memoryStringRepository.setString(zone, name, string);
  }

  @Override
  public String getString(String zone, String name) {
    return memoryStringRepository.getString(zone, name);
  }

  @Override
  public Map<String, String> getStrings(String zone) {
    return memoryStringRepository.getStrings(zone);
  }

  @Override
  public void clearString() {
    if (sharedPreferences != null) {
      // apply() writes asynchronously, so the file may still hold old data briefly after this
      // returns.
      sharedPreferences.edit().clear().apply();
    }
    if (memoryStringRepository != null) {
      memoryStringRepository.clearString();
    }
  }

  private void initSharedPreferences(Context context) {
    if (sharedPreferences == null) {
      this.sharedPreferences =
          context.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
    }
  }

  private void loadStrings() {
    Map<String, ?> all = this.sharedPreferences.getAll();
    for (Map.Entry<String, ?> entry : all.entrySet()) {
      if (!(entry.getValue() instanceof String)) {
        //Items not saved as String are not expected.
        continue;
      }
      Map<String, String> keyValues = deserializeKeyValues((String) entry.getValue());
      String zone = entry.getKey();
      // Each preference key is a zone name and its value is the serialized map for that zone.
      memoryStringRepository.setStrings(zone, keyValues);
    }
  }

  private void saveStrings(String zone, Map<String, String> strings) {
    // Returning early also leaves any previously stored value for the zone untouched, and it keeps
    // serializeKeyValues from ever seeing an empty map.
    if (strings == null || strings.size() == 0) {
      return;
    }
    String value = serializeKeyValues(strings);
    sharedPreferences.edit().putString(zone, value).apply();
  }

  private Map<String, String> deserializeKeyValues(String val) {
    Map<String, String> map = new LinkedHashMap<>();
    String[] keyValues = val.split(STRING_DIV);
    // A single entry such as "a=V=1" splits into one piece, so it is parsed here on its own. An
    // entry with an empty value, like "a=V=", splits into one part and is skipped.
    if (keyValues.length < 2) {
      if (val.contains(KEY_VALUE_DIV)) {
        keyValues = val.split(KEY_VALUE_DIV);
        if (keyValues.length == 2) {
          map.put(keyValues[0], keyValues[1]);
        }
      }
    } else {
      for (String s : keyValues) {
        String[] keyValue = s.split(KEY_VALUE_DIV);
        if (keyValue.length != 2) {
          continue;
        }
        map.put(keyValue[0], keyValue[1]);
      }
    }
    return map;
  }

  private String serializeKeyValues(Map<String, String> keyValues) {
    StringBuilder str = new StringBuilder();
    for (Map.Entry<String, String> entry : keyValues.entrySet()) {
      str.append(entry.getKey()).append(KEY_VALUE_DIV).append(entry.getValue()).append("|");
    }
    // Drops the trailing pipe. This needs at least one entry, which saveStrings guarantees,
    // because deleteCharAt(-1) would throw.
    str.deleteCharAt(str.length() - 1);
    return str.toString();
  }

}
