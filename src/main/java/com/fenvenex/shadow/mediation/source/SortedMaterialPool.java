/*
 * Holds loaded materials in a TreeSet ordered by config priority, highest first, plus a pending
 * list for materials bound but not yet admitted. bindWithType parks a material and schedules its
 * return through scheduleExpiry, whose task calls setAd; getAd prunes stale entries at the head,
 * hands out the top entry and passes it a value derived from the runner-up's priority through
 * setMode. All methods except bind are synchronized on the pool.
 */
package com.fenvenex.shadow.mediation.source;

import com.fenvenex.shadow.base.DelegatingEnvironment;
import com.fenvenex.shadow.mediation.callback.AdLoaderApi;
import com.fenvenex.shadow.mediation.callback.AdMaterial;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.TreeSet;

/**
 * 按优先级（降序）排序的素材池
 */
public class SortedMaterialPool<T extends AdMaterial> implements AdLoaderApi<T> {

    /**
     * Materials from bindWithType wait here until bind admits them.
     */
    private final ArrayList<T> pending = new ArrayList<>();
    protected final TreeSet<T> sortedPool = new TreeSet<>(new Comparator<T>() {
        @Override
        public int compare(T j1, T j2) {
            AdItem i1 = (AdItem) j1;
            AdItem i2 = (AdItem) j2;
            // A material without a config counts as priority 0.
            int p1 = 0;
            int p2 = 0;
            if (i1.getTarget() != null) {
                p1 = i1.getTarget().priority;
            }
            if (i2.getTarget() != null) {
                p2 = i2.getTarget().priority;
            }
            // Ties never yield 0, so equal-priority entries all stay and a new one sorts after
            // existing ones; otherwise p2 - p1 puts higher priority first, e.g. 80 before 50
            // because compare(80, 50) is -30.
            if (p2 == p1) { // TreeSet 以compare为1来区分元素，所以这里设置1
                return 1;
            } else {
                return p2 - p1;
            }
        }
    });

    @Override
    public synchronized void setAd(T j) {
        if (j == null) {
            return;
        }

        // Above 20 entries a newcomer must beat the lowest priority: with the last at 10, a
        // newcomer at 10 is dropped while one at 15 evicts the last, which gets
        // setDiscarded(true); if either config is missing, the newcomer is added without eviction.
        if (sortedPool.size() > 20) {
            AdItem old = (AdItem) sortedPool.last();
            AdItem add = (AdItem) j;
            if (old != null && old.getTarget() != null && add.getTarget() != null) {
                if (add.getTarget().priority <= old.getTarget().priority) {
                    return;
                }
                T last = sortedPool.pollLast();
                if (last != null) {
                    ((AdItem) last).setDiscarded(true);
                }
            }
        }

        sortedPool.add(j);
    }

    @Override
    public synchronized T getAd() {
        // Stale entries are removed only from the front up to the first fresh one; stale entries
        // further back stay until release.
        final Iterator<T> iterator = sortedPool.iterator();
        while (iterator.hasNext()) {
            T next = iterator.next();
            final AdItem adItem = (AdItem) next;
            if (adItem.isBidding() || adItem.isExpired()) {
                iterator.remove();
            } else {
                break;
            }
        }
        T polled = sortedPool.pollFirst();
        if (polled == null) {
            return null;
        }
        ((AdItem) polled).release();
        // The runner-up is removed only to read its priority and is then reinserted; the returned
        // material gets setMode(min(second + 1, first)), e.g. 50 and 30 give 31, and 30 and 30
        // give 30.
        T second = sortedPool.pollFirst();
        if (second != null) {
            AdItem si = (AdItem) second;
            if (si.getTarget() != null && ((AdItem) polled).getTarget() != null) {
                int p1 = ((AdItem) polled).getTarget().priority;
                int p2 = si.getTarget().priority;
                int mode = Math.min(p2 + 1, p1);
                ((AdItem) polled).setMode(mode);
            }
            sortedPool.add((T) second);
        }
        return polled;
    }

    @Override
    public synchronized void release() {
        // Unlike getAd, this pass removes every stale entry.
        final Iterator<T> iterator = sortedPool.iterator();
        while (iterator.hasNext()) {
            T next = iterator.next();
            final AdItem adItem = (AdItem) next;
            if (adItem.isBidding() || adItem.isExpired()) {
                iterator.remove();
            }
        }
    }

    @Override
    public synchronized boolean isReady() {
        if (!sortedPool.isEmpty()) {
            // True as soon as any entry reports neither isExpired nor isBidding.
            for (T p : sortedPool) {
                final AdItem pkg = (AdItem) p;
                if (!pkg.isExpired() && !pkg.isBidding()) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public synchronized void bindWithType(Object ad, int type) {
        if (ad instanceof AdItem) {
            pending.add((T) ad);
            final AdItem item = (AdItem) ad;
            // The environment converts the type to a delay, and this pool is passed as loader, so
            // the material reaches setAd when that task runs.
            long toMillis = DelegatingEnvironment.getInstance().toMillis(type);
            item.scheduleExpiry(DelegatingEnvironment.getInstance().getMainHandler(), toMillis, this);
        }
    }

    @Override
    public void bind(Object ad) {
        final AdItem item = (AdItem) ad;
        // Only a still-pending material is admitted, and only while fresh; a second bind for the
        // same object finds nothing pending and does nothing.
        if (!pending.isEmpty() && pending.contains(ad)) {
            pending.remove(ad);
            if (!item.isExpired() && !item.isBidding()) {
                setAd((T) ad);
            }
        }
    }
}
