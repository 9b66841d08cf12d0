/*
 * Turns a BusTimeData reply into a flat list of departures, sorted by time and then by line, and
 * answers which departures come next. load must succeed first; until then getUpcoming returns
 * null.
 */
package com.telridex.kirinsignage.busstop.foshanbus;

import com.google.gson.Gson;
import com.telridex.kissdk.AppLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

//封装数据
public class LineSchedule {
    private ArrayList<BusEntry> entries;

    /**
     * Starts at the first entry whose time is not earlier than the current HH:mm and takes up to
     * max entries from there. Times compare as strings, which orders zero-padded HH:mm correctly.
     * At 08:15, with 07:00, 08:30 and 09:00 and max 2, it returns 08:30 and 09:00. After the last
     * departure it returns an empty list.
     */
    public ArrayList<BusEntry> getUpcoming(int max) {
        ArrayList<BusEntry> nextList = null;
        if (entries != null && entries.size() > 0) {
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            Date date = new Date(System.currentTimeMillis());
            String curTime = sdf.format(date);
            nextList = new ArrayList<>();
            for (int n = 0; n < entries.size(); n++) {
                if (curTime.compareTo(entries.get(n).getTime()) > 0) {
                    continue;
                }
                for (int k = 0; k < max; k++) {
                    int p = n + k;
                    if (p < entries.size()) {
                        nextList.add(entries.get(p));
                    }
                }
                break;
            }
        }
        return nextList;
    }

    public boolean load(BusTimeData data) {
        // An invalid reply leaves the previous entries untouched; a valid one rebuilds them in
        // place.
        if (data == null || data.isValid() == false) return false;
        if (entries == null) {
            entries = new ArrayList<>();
        } else {
            entries.clear();
        }
        ArrayList<BusRow> rows = data.getRows();
        for (BusRow row : rows) {
            String line = row.getLine();
            String times = row.getTimes();
            if (times != null) {
                // Pieces are trimmed, since a leading space would otherwise order below digits
                // and sort " 07:30" before "07:00".
                String[] ts = times.split(",");
                // A row with times "07:00, 07:30" becomes two entries on the same line. Rows
                // without times add nothing, and duplicates are kept.
                for (String t : ts) {
                    entries.add(new BusEntry(t.trim(), line));
                }
            }
        }
        Collections.sort(entries, new Comparator<BusEntry>() {
            @Override
            public int compare(BusEntry busEntry, BusEntry busEntry2) {
                int ret = busEntry.getTime().compareTo(busEntry2.getTime());
                if (ret != 0) return ret;
                ret = busEntry.getLine().compareTo(busEntry2.getLine());
                return ret;
            }
        });
        String json = toJson();
        AppLog.logForClass(LineSchedule.class, "loadFrom...data=" + json);
        return true;
    }

    public String toJson() {
        Gson gson = new Gson();
        String result = gson.toJson(this);
        return result;
    }
}
