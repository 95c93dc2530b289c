/*
 * Reads the shipped settings through the PropertiesUtil singleton. URL keys hold http addresses,
 * an absent key gives null, the market channel has a fixed value, and getIntProperty hands back
 * its default for both keys checked.
 */
package com.jd.smart.commonlib.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The shipped settings every request URL and the splash/update rules are read from. */
@RunWith(RobolectricTestRunner.class)
public class PropertiesUtilTest {

    @Test
    public void urlKeysComeFromTheShippedFileAndMissingKeysAreNull() {
        PropertiesUtil p = PropertiesUtil.getInstance();
        assertTrue(p.getProperty("GET_SHOPPING_CART_URL").matches("http://[^/]+/.*\\?"));
        // split with limit -1 keeps trailing empty pieces, so a value with two %s placeholders,
        // even one that ends in %s, splits into three pieces and yields 2.
        assertEquals(2, p.getProperty("GET_UNION_INFO").split("%s", -1).length - 1);
        assertNull(p.getProperty("NO_SUCH_URL"));
        assertEquals("jd_tv_store", PropertiesUtil.sMarketChannel);
    }

    @Test
    public void intPropertyFallsBackToItsDefault() {
        PropertiesUtil p = PropertiesUtil.getInstance();
        assertEquals(4096, p.getIntProperty("LOG_FILE_SIZE", 4096));
        assertEquals(7, p.getIntProperty("MANUFACTURER", 7));
    }
}
