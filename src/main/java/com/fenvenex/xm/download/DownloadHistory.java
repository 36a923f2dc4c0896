/*
 * Keeps a small persisted map of download records keyed by raw URL, stored as one JSON array
 * string in the preference "local_download_record". The map is loaded lazily on the first public
 * call. Each public method is synchronized on the class, so the shared static map is only touched
 * under that lock. Each change writes the whole map back. Load and save both swallow any
 * exception, so a corrupt preference yields an empty or partial map, and a failed write leaves the
 * stored string unchanged.
 */
package com.fenvenex.xm.download;

import android.text.TextUtils;

import com.fenvenex.shadow.base.DelegatingEnvironment;
import com.fenvenex.xm.ad.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class DownloadHistory {
    /**
     * Null until loadRecords first runs; after that it is never reassigned, so later loads are
     * no-ops even if the preference changes underneath.
     */
    private static Map<String, DownloadRecord> records;

    public static synchronized DownloadRecord getRecord(String url) {
        loadRecords();

        return records.get(url);
    }

    public static synchronized void removeRecord(String url) {
        loadRecords();
        records.remove(url);

        saveRecords();
    }

    /**
     * Sorts the records newest first, using DownloadRecord's descending-timestamp order, then
     * removes every entry past index 7. For example, with 11 records the entries at indices 10, 9
     * and 8 are removed, leaving the 8 most recent.
     */
    private static void trimRecords() {
        if (records == null) {
            return;
        }

        Iterator<Map.Entry<String, DownloadRecord>> iterator = records.entrySet().iterator();
        List<DownloadRecord> sortedArray = new ArrayList<>(records.size());
        while (iterator.hasNext()) {
            Map.Entry<String, DownloadRecord> entry = iterator.next();
            sortedArray.add(entry.getValue());
        }

        Collections.sort(sortedArray);
        // 保留 8 个
        for (int i = sortedArray.size() - 1; i > 7; i--) {
            DownloadRecord record = sortedArray.get(i);
            // Removal by getRawUrl relies on each map key equalling its record's raw URL, which
            // addRecord and loadRecords both keep.
            records.remove(record.getRawUrl());
        }
    }

    /**
     * Serializes each record's URL, byte counts, path and timestamp into a fresh JSON array and
     * overwrites the stored string; a never-loaded (null) map writes nothing.
     */
    private static void saveRecords() {
        if (records == null) {
            return;
        }

        try {
            JSONArray array = new JSONArray();
            Iterator<Map.Entry<String, DownloadRecord>> iterator = records.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, DownloadRecord> record = iterator.next();
                DownloadRecord rec = record.getValue();
                JSONObject object = new JSONObject();
                object.put("rawUrl", rec.getRawUrl());
                object.put("totalBytes", rec.getTotalBytes());
                object.put("currentBytes", rec.getCurrentBytes());
                object.put("path", rec.getPath());
                object.put("ts", rec.timestamp);
                array.put(object);
            }

            DelegatingEnvironment.getInstance().putStringPref(ImageLoader.getInstance().getAppContext(), "local_download_record", array.toString());
        } catch (Exception ignored) {

        }
    }

    /**
     * Stamps the record with the current time, then inserts it only if its URL is new. If the URL
     * is already present, the stored record is kept and the new one is dropped. Trimming runs only
     * in that duplicate case and only when more than 8 entries exist, so adding new URLs alone can
     * grow the map past 8.
     */
    public static synchronized void addRecord(DownloadRecord record) {
        loadRecords();

        record.timestamp = System.currentTimeMillis();
        if (!records.containsKey(record.getRawUrl())) {
            records.put(record.getRawUrl(), record);
        } else if (records.size() > 8) {
            trimRecords();
        }
        saveRecords();
    }

    /**
     * Creates the map before reading, so a missing or unparsable preference still leaves an empty,
     * non-null map for the callers.
     */
    private static void loadRecords() {
        if (records != null) {
            return;
        }

        records = new HashMap<>();
        String s = DelegatingEnvironment.getInstance().getStringPref(ImageLoader.getInstance().getAppContext(), "local_download_record", null);
        if (s == null) {
            return;
        }

        try {
            JSONArray array = new JSONArray(s);
            int length = array.length();
            for (int i = 0; i < length; i++) {
                // optJSONObject gives null for an element that is not an object; the exception
                // that follows ends the loop, and the records parsed before it stay in the map.
                JSONObject object = array.optJSONObject(i);
                String rawUrl = object.optString("rawUrl");
                // Entries without a URL are skipped because the URL is the map key.
                if (TextUtils.isEmpty(rawUrl)) {
                    continue;
                }

                DownloadRecord record = new DownloadRecord();
                record.setRawUrl(rawUrl);
                // Missing numeric fields come back as 0 and a missing path as an empty string
                // through the opt getters.
                record.setTotalBytes(object.optLong("totalBytes"));
                record.setCurrentBytes(object.optLong("currentBytes"));
                record.setPath(object.optString("path"));
                record.timestamp = object.optLong("ts");
                records.put(rawUrl, record);
            }
        } catch (Exception ignored) {

        }
    }
}
