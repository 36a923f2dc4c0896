/*
 * A WeakReference whose equality and hash follow the referent, so refs to equal objects match in
 * sets and maps; two cleared refs are also equal.
 */
package com.fenvenex.shadow.base;

import java.lang.ref.WeakReference;

public class WeakRef<T> extends WeakReference<T> {
    public WeakRef(T referent) {
        super(referent);
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof WeakRef) {
            T thisObj = get();
            T targetObj = ((WeakRef<T>) o).get();
            if (thisObj == null && targetObj == null) {
                return true;
            }
            return thisObj != null && thisObj.equals(targetObj);
        }
        return false;
    }

    @Override
    public int hashCode() {
        T obj = get();
        // A cleared ref hashes to -1, so its hash changes once the referent is collected.
        return obj == null ? -1 : obj.hashCode();
    }
}
