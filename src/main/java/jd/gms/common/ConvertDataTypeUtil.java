/*
 * Turns a positive long id into an int type code. The id is first divided by ten billion, and a
 * non-zero quotient is returned as the type. Smaller ids are matched against fixed,
 * non-overlapping ranges. The sku and product methods run the same logic, so a change to one must
 * be made in the other too.
 */
package jd.gms.common;

public class ConvertDataTypeUtil {
	// 类型数据
	public final static long TENBILLION = 10000000000L;
	// 6 位WID
	public final static int SIX_WID_START = 100001;
	/**
	 * Despite the six-digit label, this range runs from 100001 to 9999999, so seven-digit ids also
	 * map to 10.
	 */
	public final static int SIX_WID_END = 9999999;
	// 8位图书WID
	public final static int EIGHT_COMMON_BOOK_WID_START = 10000001;
	public final static int EIGHT_COMMON_BOOK_WID_END = 15999999;
	// 8 台图
	public final static int EIGHT_TAIWAN_VERSION_BOOK_WID_START = 16000001;
	public final static int EIGHT_TAIWAN_VERSION_BOOK_WID_END = 16999999;
	// 8 复原
	public final static int EIGHT_ORIGINAL_VERSION_BOOK_WID_START = 19000001;
	public final static int EIGHT_ORIGINAL_VERSION_BOOK_WID_END = 19999999;
	// 8位音像WID
	public final static int EIGHT_AUDIO_WID_START = 20000001;
	public final static int EIGHT_AUDIO_WID_END = 29999999;
	// 8位影视WID
	public final static int EIGHT_BOOKAV_WID_START = 30000001;
	public final static int EIGHT_BOOKAV_WID_END = 39999999;
	// 8位APP商店WID
	public final static int EIGHT_APP_STORE_WID_START = 50000001;
	public final static int EIGHTE_APP_STORE_WID_END = 59999999;
	// 8位音乐WID
	public final static int EIGHTE_MUSIC_START = 60000001;
	public final static int EIGHTE_MUSIC_END = 69999999;
	// 9位既有WID
	public final static int NINE_EPT_START = 600000001;
	public final static int NINE_EPT_END = 999999999;
	// 10位POP的WID
	public final static int TEN_POP_WID_START = 1000000001;
	public final static int TEN_POP_WID_END = 1999999999;
	// 10位团购的WID
	public final static int TEN_TUANGOU_WID_START = 2000000001;
	/**
	 * The end is Integer.MAX_VALUE, so ids from 2147483648 up to 9999999999 match no range and
	 * return 0.
	 */
	public final static int TEN_TUANGOU_WID_END = 2147483647;

	/**
	 * @Title: getDataTypeBySkuId
	 * @Description: 通过商品编号获得数据类型
	 * @param skuId
	 * @return Integer 返回类型
	 */
	public static int getDataTypeBySkuId(long skuId) {
		// Zero and negative ids return 0 before any division takes place.
		if (skuId <= 0) {
			return 0;
		}
		// For example, 12000000001 / 10000000000 = 1, so 1 is returned at once; any id below ten
		// billion gives 0 and goes on to the range checks.
		int skuDataType = getLongBit(skuId, TENBILLION);
		if (skuDataType == 0) {
			// Ranges are tested in ascending order and the first match wins. For example, 25000000
			// returns 14 and 1500000000 returns 1. Each range starts at ...001, so 10000000 falls
			// between ranges and returns 0.
			if (SIX_WID_START <= skuId && skuId <= SIX_WID_END) {
				return 10;
			} else if (EIGHT_COMMON_BOOK_WID_START <= skuId && skuId <= EIGHT_COMMON_BOOK_WID_END) {
				return 11;
			} else if (EIGHT_TAIWAN_VERSION_BOOK_WID_START <= skuId && skuId <= EIGHT_TAIWAN_VERSION_BOOK_WID_END) {
				return 12;
			} else if (EIGHT_ORIGINAL_VERSION_BOOK_WID_START <= skuId && skuId <= EIGHT_ORIGINAL_VERSION_BOOK_WID_END) {
				return 13;
			} else if (EIGHT_AUDIO_WID_START <= skuId && skuId <= EIGHT_AUDIO_WID_END) {
				return 14;
			} else if (EIGHT_BOOKAV_WID_START <= skuId && skuId <= EIGHT_BOOKAV_WID_END) {
				return 15;
			} else if (EIGHT_APP_STORE_WID_START <= skuId && skuId <= EIGHTE_APP_STORE_WID_END) {
				// App store, music, nine-digit and tuangou ids map to the negative codes -5, -6,
				// -1 and -2.
				return -5;
			} else if (EIGHTE_MUSIC_START <= skuId && skuId <= EIGHTE_MUSIC_END) {
				return -6;
			} else if (NINE_EPT_START <= skuId && skuId <= NINE_EPT_END) {
				return -1;
			} else if (TEN_POP_WID_START <= skuId && skuId <= TEN_POP_WID_END) {
				return 1;
			} else if (TEN_TUANGOU_WID_START <= skuId && skuId <= TEN_TUANGOU_WID_END) {
				return -2;
			} else {
				// Gaps such as 17000000 to 19000000 or 70000000 to 600000000 return 0, the same as
				// invalid input.
				return 0;
			}
		} else {
			return skuDataType;
		}

	}

	/**
	 * @Title: getDataTypeByProductId
	 * @Description: 通过产品编号获得数据类型
	 * @param productId
	 * @return Integer 返回类型
	 */
	public static int getDataTypeByProductId(long productId) {
		// Same steps and codes as getDataTypeBySkuId, applied to a product id.
		if (productId <= 0) {
			return 0;
		}
		int productDataType = getLongBit(productId, TENBILLION);
		if (productDataType == 0) {
			if (SIX_WID_START <= productId && productId <= SIX_WID_END) {
				return 10;
			} else if (EIGHT_COMMON_BOOK_WID_START <= productId && productId <= EIGHT_COMMON_BOOK_WID_END) {
				return 11;
			} else if (EIGHT_TAIWAN_VERSION_BOOK_WID_START <= productId && productId <= EIGHT_TAIWAN_VERSION_BOOK_WID_END) {
				return 12;
			} else if (EIGHT_ORIGINAL_VERSION_BOOK_WID_START <= productId && productId <= EIGHT_ORIGINAL_VERSION_BOOK_WID_END) {
				return 13;
			} else if (EIGHT_AUDIO_WID_START <= productId && productId <= EIGHT_AUDIO_WID_END) {
				return 14;
			} else if (EIGHT_BOOKAV_WID_START <= productId && productId <= EIGHT_BOOKAV_WID_END) {
				return 15;
			} else if (EIGHT_APP_STORE_WID_START <= productId && productId <= EIGHTE_APP_STORE_WID_END) {
				return -5;
			} else if (EIGHTE_MUSIC_START <= productId && productId <= EIGHTE_MUSIC_END) {
				return -6;
			} else if (NINE_EPT_START <= productId && productId <= NINE_EPT_END) {
				return -1;
			} else if (TEN_POP_WID_START <= productId && productId <= TEN_POP_WID_END) {
				return 1;
			} else if (TEN_TUANGOU_WID_START <= productId && productId <= TEN_TUANGOU_WID_END) {
				return -2;
			} else {
				return 0;
			}
		} else {
			return productDataType;
		}

	}

	/**
	 * @Title: getLongBit
	 * @Description: 获得长整形的某位上的数值
	 * @param sequenceId
	 * @param nBit
	 * @return int 返回类型
	 */
	private static int getLongBit(long sequenceId, long nBit) {
		// Despite the name, this is plain integer division with truncation, cast to int;
		// Long.MAX_VALUE / 10000000000 still fits in an int.
		return (int) (sequenceId / nBit);
	}
}
