/*
 * Shared query helpers for the gallery loaders: loader ids that differ so both loaders can share
 * one LoaderManager, the bucket id meaning all media, and builders for MIME placeholders and their
 * matching selection arguments.
 */
package com.tuya.smart.gallery.util;

import android.text.TextUtils;

import java.util.ArrayList;

public class QueryUtil {
    public static final int GALLEY_LOADER_ID = 2;

    public static final int ALBUM_LOADER_ID = 1;

    public static final String DEFAULT_BUCK_ID = "-1";
    public static final String MIME_TYPE_FILTER = " AND mime_type IN (%s)";

    /**
     * Arguments come in this order: type, then the bucket id unless it is the default or empty,
     * then every selected type. For example, (1, "-1", [a]) gives ["1", "a"].
     */
    public static String[] getSelectionAlbumArgsForeMediaType(int type, String selectedAlbumId, ArrayList<String> selectedTypes){
        ArrayList<String> arrayList = new ArrayList<>();
        arrayList.add(String.valueOf(type));
        if (!DEFAULT_BUCK_ID.equals(selectedAlbumId) && !TextUtils.isEmpty(selectedAlbumId)){
            arrayList.add(selectedAlbumId);
        }
        if (selectedTypes != null){
            arrayList.addAll(selectedTypes);
        }
        String[] selectionArgs = new String[arrayList.size()];
        System.arraycopy(arrayList.toArray(),0,selectionArgs,0,selectionArgs.length);
        return selectionArgs;
    }

    /**
     * Builds n comma-separated placeholders, so 3 gives "?,?,?". An n of 0 or less still gives a
     * single "?".
     */
    public static String genQueryHolder(int n) {
        StringBuilder ret = new StringBuilder("?");
        for (int i = 0; i < n - 1; i++)
            ret.append(",").append("?");
        return ret.toString();
    }
}
