/*
 * A report key together with the size of the clicked area and the id of the click.
 */
package com.fenvenex.xm.report;

import com.fenvenex.xm.AdSize;

public interface ClickInfo extends KeyProvider {
    AdSize getAdSize();

    String getClickId();
}
