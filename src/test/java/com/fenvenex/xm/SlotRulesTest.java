/*
 * Checks the validation in AdTrackInfo.AdSlotBuilder.build: accepted cases return their values,
 * and each rejected case must throw IllegalArgumentException or NullPointerException.
 */
package com.fenvenex.xm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SlotRulesTest {

    private static AdTrackInfo.AdSlotBuilder slot() {
        return new AdTrackInfo.AdSlotBuilder().withPgType("video").withAppId("app").withTagId("tag").withAdCount(1);
    }

    @Test
    public void slotsNeedTheirIdsACountAndAnAdvTypeOfOneOrFour() {
        assertEquals(4, slot().withSlotType(2).withAdvType(4).build().getAdvType());
        assertEquals("null", slot().withAdvType(1).withAppId("").build().getAppId());
        expectRejected(slot().withAdvType(2));
        expectRejected(slot().withAdvType(1).withAdCount(0));
        expectRejected(slot().withAdvType(1).withTagId(null));
    }

    private static void expectRejected(AdTrackInfo.AdSlotBuilder builder) {
        try {
            builder.build();
            // fail throws AssertionError, which the catch does not take, so a builder that is
            // accepted still fails the test.
            fail("accepted");
        } catch (IllegalArgumentException | NullPointerException expected) {
        }
    }
}
