/*
 * Checks ConvertDataTypeUtil's type codes for SKU and product ids: ids inside a range give that
 * range's code, gaps and 0 give 0, and Integer.MAX_VALUE gives -2.
 */
package jd.gms.common;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The SKU ranges that the goods screens use to tell a product's kind (ProductItem, MiaoShaItem). */
public class ConvertDataTypeUtilTest {

    @Test
    public void rangesGiveTheirTypeAndGapsGiveZero() {
        assertEquals(10, ConvertDataTypeUtil.getDataTypeBySkuId(100001));
        assertEquals(11, ConvertDataTypeUtil.getDataTypeBySkuId(15999999));
        assertEquals(0, ConvertDataTypeUtil.getDataTypeBySkuId(17000000));
        assertEquals(-5, ConvertDataTypeUtil.getDataTypeByProductId(50000001));
        assertEquals(1, ConvertDataTypeUtil.getDataTypeByProductId(1000000001));
        assertEquals(-2, ConvertDataTypeUtil.getDataTypeBySkuId(Integer.MAX_VALUE));
        assertEquals(0, ConvertDataTypeUtil.getDataTypeBySkuId(0));
    }

    @Test
    public void idsOfTenBillionAndMoreCarryTheirTypeAbove() {
        // 30000000123 is three times ten billion plus 123, and both methods are expected to give 3
        // for it.
        assertEquals(3, ConvertDataTypeUtil.getDataTypeBySkuId(30000000123L));
        assertEquals(3, ConvertDataTypeUtil.getDataTypeByProductId(30000000123L));
    }
}
