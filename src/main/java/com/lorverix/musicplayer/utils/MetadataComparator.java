package com.lorverix.musicplayer.utils;

import app.folders.PathUtils;

import java.util.Comparator;
import java.util.Locale;
import java.util.Map;

/**
 * Compares song maps by one field, ignoring case and accents.
 */
public class MetadataComparator implements Comparator<Map<String, String>> {

    private final String sortKey;
    private Boolean byFolderName;
    private Boolean numeric = false;

    /**
     * byFolderName must not be null, because compare() unboxes it.
     */
    public MetadataComparator(String sortField, Boolean byFolderName) {
        sortKey = sortField;
        this.byFolderName = byFolderName;

        // Only track, date_added and year are numeric. A null field name is compared as text.
        if (sortField != null && (sortField.equals("track") || sortField.equals("date_added") || sortField.equals("year"))) {
            numeric = true;
        }
    }

    @Override
    public int compare(Map<String, String> o1, Map<String, String> o2) {
        String a;
        String b;
        if (byFolderName) {

            // By folder name, the getFolderName form of each value is compared, without zero
            // padding.
            a = AppUtils.removeAccents(PathUtils.getFolderName(o1.get(sortKey))).toUpperCase(Locale.US);
            b = AppUtils.removeAccents(PathUtils.getFolderName(o2.get(sortKey))).toUpperCase(Locale.US);
        } else {
            // For example, "9" and "10" become 000000000000009 and 000000000000010, so 9 sorts
            // first. As plain text, "10" would come before "9".
            if (numeric) {
                // numeric fields are left-padded with zeros so they sort as text
                a = AppUtils.padLeft(AppUtils.removeAccents(o1.get(sortKey)).toUpperCase(Locale.US), "0", 15);
                b = AppUtils.padLeft(AppUtils.removeAccents(o2.get(sortKey)).toUpperCase(Locale.US), "0", 15);
            } else {

                a = AppUtils.removeAccents(o1.get(sortKey)).toUpperCase(Locale.US);
                b = AppUtils.removeAccents(o2.get(sortKey)).toUpperCase(Locale.US);
            }
        }
        return a.compareTo(b);
    }
}
