/*
 * Maps int keys to SlotCallback factories in a SparseArray. A later put for the same key replaces
 * the earlier one, and an unknown key gives null.
 */
package com.fenvenex.shadow.mediation.source;

import android.util.SparseArray;

import com.fenvenex.shadow.mediation.callback.SlotCallback;

public class SlotStore {

    private final SparseArray<SlotCallback> slots = new SparseArray<SlotCallback>();

    public SlotCallback getSlot(int key) {
        return slots.get(key);
    }

    public void putSlot(int key, SlotCallback factory) {
        slots.put(key, factory);
    }
}
