/*
 * A process-wide singleton keeps the latest snapshot of visible cells as a JSON array.
 * startListening reads the telephony list once, synchronously, builds a fresh array of LTE, WCDMA
 * and GSM entries and swaps it in whole. getCellsJson only hands out the current reference. The
 * snapshot is an empty array until a read succeeds, and a failed read keeps the previous one.
 */
package app.cell;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.CellIdentityGsm;
import android.telephony.CellIdentityLte;
import android.telephony.CellIdentityWcdma;
import android.telephony.CellInfo;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;
import android.telephony.TelephonyManager;

import androidx.core.content.ContextCompat;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/**
 * Collects the cell towers the phone sees. startListening reads them (location permission needed);
 * getCellsJson gives what the last read found.
 */
public class CellCollector {
    /**
     * volatile, as the double-checked locking in getInstance requires.
     */
    private static volatile CellCollector instance;
    private final Context context;
    /**
     * Replaced and never edited, so a reader sees either the old array or the new complete one.
     * getCellsJson returns this same object, not a copy.
     */
    private volatile JSONArray cells = new JSONArray();

    private CellCollector(Context context) {
        // Keeps the application context, so the singleton does not hold on to a screen.
        this.context = context.getApplicationContext();
    }

    public static CellCollector getInstance(Context context) {
        // Once the instance exists, the context passed in later calls is ignored.
        if (instance == null) {
            synchronized (CellCollector.class) {
                if (instance == null) {
                    instance = new CellCollector(context);
                }
            }
        }
        return instance;
    }

    public JSONArray getCellsJson() {
        return cells;
    }

    public void startListening() {
        // Without fine location nothing is read and the old snapshot stays.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // A null list, whether from no manager or from nothing being available, also leaves
            // the snapshot as it was.
            List<CellInfo> infos = tm == null ? null : tm.getAllCellInfo();
            if (infos == null) {
                return;
            }
            JSONArray array = new JSONArray();
            for (CellInfo info : infos) {
                JSONObject cell = new JSONObject();
                if (info instanceof CellInfoLte) {
                    CellIdentityLte id = ((CellInfoLte) info).getCellIdentity();
                    // For LTE the tracking area code goes under "lac" and the cell identity under
                    // "cid", so all three types share one key set.
                    cell.put("type", "lte").put("mcc", id.getMcc()).put("mnc", id.getMnc())
                            .put("lac", id.getTac()).put("cid", id.getCi())
                            .put("dbm", ((CellInfoLte) info).getCellSignalStrength().getDbm());
                } else if (info instanceof CellInfoWcdma) {
                    CellIdentityWcdma id = ((CellInfoWcdma) info).getCellIdentity();
                    cell.put("type", "wcdma").put("mcc", id.getMcc()).put("mnc", id.getMnc())
                            .put("lac", id.getLac()).put("cid", id.getCid())
                            .put("dbm", ((CellInfoWcdma) info).getCellSignalStrength().getDbm());
                } else if (info instanceof CellInfoGsm) {
                    CellIdentityGsm id = ((CellInfoGsm) info).getCellIdentity();
                    cell.put("type", "gsm").put("mcc", id.getMcc()).put("mnc", id.getMnc())
                            .put("lac", id.getLac()).put("cid", id.getCid())
                            .put("dbm", ((CellInfoGsm) info).getCellSignalStrength().getDbm());
                } else {
                    // Cells of any other kind are left out of the array.
                    continue;
                }
                cell.put("registered", info.isRegistered());
                array.put(cell);
            }
            // Reached only when the whole loop finished. An exception from any entry skips this
            // swap and keeps the previous array.
            cells = array;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
