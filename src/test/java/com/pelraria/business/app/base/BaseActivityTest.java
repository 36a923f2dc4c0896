/*
 * Checks that BaseActivity registers itself with ActivityStack once it is created and removes
 * itself once it is destroyed, with a Robolectric controller driving the lifecycle.
 */
package com.pelraria.business.app.base;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.pelraria.business.app.event2.ActivityStack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    @Test
    public void activitiesAreInTheStackWhileTheyLive() {
        ActivityController<BaseActivity> controller = Robolectric.buildActivity(BaseActivity.class).setup();
        BaseActivity activity = controller.get();
        assertSame(activity, ActivityStack.getTopActivity());
        assertTrue(ActivityStack.containsActivity(BaseActivity.class.getCanonicalName()));
        assertFalse(activity.isSwipeDisabled());

        // Goes through pause and stop before destroy, in the normal order; afterwards the activity
        // must report itself destroyed and be gone from the stack under its canonical name.
        controller.pause().stop().destroy();
        assertTrue(activity.isActivityDestroyed());
        assertFalse(ActivityStack.containsActivity(BaseActivity.class.getCanonicalName()));
    }
}
