/*
 * Creates a fixed number of full-size FrameLayout children up front and hands them out in creation
 * order. acquire moves the first idle layout into the busy list, and nothing in this class moves a
 * layout back to idle. hideOthers makes every busy layout except the given one invisible and
 * leaves that one's visibility as it was.
 */
package com.fenvenex.shadow.mediation.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class FrameLayoutPool extends FrameLayout {

    private List<FrameLayout> idle = new ArrayList<>(3);
    private List<FrameLayout> busy = new ArrayList<>(3);

    private int count = 0;

    public FrameLayoutPool(Context context, int count) {
        super(context);
        this.count = count;
        createLayouts(context);
    }

    private void createLayouts(Context context) {
        for (int i = 0; i < count; i++) {
            FrameLayout layout = new FrameLayout(context);
            addView(layout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            idle.add(layout);
        }
    }

    public synchronized FrameLayout acquire() {
        // With no idle layout left, remove(0) throws IndexOutOfBoundsException; for example, a
        // pool built with count 2 allows exactly two acquires.
        FrameLayout layout = idle.remove(0);
        busy.add(layout);
        return layout;
    }

    public void hideOthers(ViewGroup neededToShow) {
        int n = busy.size();
        FrameLayout h;
        for (int i = 0; i < n; i++) {
            h = busy.get(i);
            // Views are compared by identity, so passing a view that is not one of the busy
            // layouts hides all of them.
            if (h != neededToShow) {
                h.setVisibility(View.INVISIBLE);
            }
        }
    }
}
