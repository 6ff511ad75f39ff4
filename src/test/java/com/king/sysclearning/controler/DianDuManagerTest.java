/*
 * Checks the repeat range kept by the E-Book reader's manager: two positions set out of order come
 * back sorted by page and then sentence, and setting a position that is already in the range
 * removes it.
 */
package com.king.sysclearning.controler;

import static org.junit.Assert.assertEquals;

import com.king.sysclearning.bean.FuDuPoint;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The repeat range of the E-Book reader: two sentences in reading order, a tap on one removes it. */
@RunWith(RobolectricTestRunner.class)
public class DianDuManagerTest {

    @Test
    public void theRepeatRangeKeepsReadingOrderAndATapOnAnEndRemovesIt() {
        DianDuManager manager = DianDuManager.getInstance(RuntimeEnvironment.getApplication());
        // Clearing first makes the range hold only the positions set below.
        manager.clearConfig();
        manager.setFuDuPositon(3, 5);
        manager.setFuDuPositon(2, 9);
        assertEquals(Arrays.asList(new FuDuPoint(2, 9), new FuDuPoint(3, 5)), manager.getConfig().getFuDuRange());

        manager.setFuDuPositon(3, 5);
        assertEquals(Arrays.asList(new FuDuPoint(2, 9)), manager.getConfig().getFuDuRange());
    }
}
