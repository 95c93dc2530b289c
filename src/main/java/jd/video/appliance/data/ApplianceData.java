/*
 * Parses a promotion response into two flat lists: one entry per promotion type, and one combined
 * list of products across all types. toPromotionTypes clears both lists before it walks the data
 * array. Lookups by index return null past the end, and clearData empties both lists.
 */
package jd.video.appliance.data;

import java.util.ArrayList;
import java.util.List;

import jd.video.log.VLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApplianceData {
	public class PromotionOneType{
		public String salesImgurl;
		public String salesTitle;
	}
	public class PromotionProduct{
		public long skuid;
		public String skuImgurl;
		public String skuName;
	}

	private final List<PromotionProduct> promotionItemSkuList = new ArrayList<PromotionProduct>();
	private final List<PromotionOneType> promotionTypeList = new ArrayList<PromotionOneType>();

	/**
	 * Returns -1 for null input and 0 otherwise, even when a JSONException stops parsing partway.
	 * Entries read before the failure stay in the lists. A type that has no promotionItemSkuList
	 * array raises that exception.
	 */
	public int toPromotionTypes(JSONObject jsonData) {
		if( null == jsonData) return -1;
		promotionItemSkuList.clear(); // clear productList
		promotionTypeList.clear();    // clear typeList

		try {
			JSONArray jaActivity = jsonData.getJSONArray("data");
			int promotionType_no = 0;
			int promotionProduct_no =0;
			if ( jaActivity != null && jaActivity.length() > 0){
				//foreach promotion types
				for ( int index = 0; index < jaActivity.length(); index++) {
					PromotionOneType tmpPromotionOneType = new PromotionOneType();
					JSONObject jaPromotionOneType = jaActivity.getJSONObject(index);
					tmpPromotionOneType.salesImgurl = jaPromotionOneType.optString("salesImgurl");
					tmpPromotionOneType.salesTitle = jaPromotionOneType.optString("salesTitle");
					promotionTypeList.add(promotionType_no++, tmpPromotionOneType);
					//foreach promotion product list
					JSONArray jaPromotionItemSkuList = jaPromotionOneType.getJSONArray("promotionItemSkuList");
					if ( jaPromotionItemSkuList != null && jaPromotionItemSkuList.length() > 0){
						int TotalProductNumber;
						// The first type keeps at most 5 products and each later type at most 10.
						// Products are appended one after another, so if type 0 lists 3 products,
						// type 1's first product sits at index 3. If type 0 lists 8, only 5 are
						// kept and type 1 starts at index 5.
						if( index == 0){
							TotalProductNumber = 5;
						}
						else{
							TotalProductNumber = 10;
						}
						for(int i = 0;  i < jaPromotionItemSkuList.length() && i < TotalProductNumber ;  i++ ){
							PromotionProduct tempPromotionProduct = new PromotionProduct();
							tempPromotionProduct.skuid = jaPromotionItemSkuList.getJSONObject(i).optLong("skuid");
							tempPromotionProduct.skuImgurl = jaPromotionItemSkuList.getJSONObject(i).optString("skuImgurl");
							tempPromotionProduct.skuName = jaPromotionItemSkuList.getJSONObject(i).optString("skuName");
							promotionItemSkuList.add(promotionProduct_no++, tempPromotionProduct);
						}
					}
				}
			}

		} catch (JSONException e) {
			VLog.e( "ApplianceData", "toPromotionTypes Problem JSONException" );
		}
		return 0;
	}

	public PromotionOneType getPromotionType(int index){
		// The index must not be negative; at or beyond the list size, null is returned.
		if( promotionTypeList != null && promotionTypeList.size() > index ) {
			return promotionTypeList.get(index);
		}
		return null;

	}

	public PromotionProduct getPromotionProduct(int index){
		if( promotionItemSkuList != null && promotionItemSkuList.size() > index ) {
			return promotionItemSkuList.get(index);
		}
		return null;
	}

	public void clearData(){
		if ( promotionItemSkuList != null && promotionItemSkuList.size() >0){
			promotionItemSkuList.clear();
		}

		if ( promotionTypeList != null && promotionTypeList.size() > 0 ){
			promotionTypeList.clear();
		}
	}
}
