package com.fenvenex.shadow.app;

import com.fenvenex.shadow.lifecycle.NoOpActivityListener;

/**
 * An ActivityLifecycleListener with empty callbacks, to override the ones needed.
 */
public class ActivityLifecycleAdapter extends NoOpActivityListener {
}
