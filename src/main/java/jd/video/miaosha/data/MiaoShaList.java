/*
 * Holds one shared, lazily created store of flash-sale data parsed from JSON: time tabs and
 * products in one call, brands in another, each stamped with the time it was fetched.
 * toMiaoShaList fills tabs and products through Gson. toMiaoShaEntryList fills brands, either
 * through Gson or through a hand parser that drops entries whose title matches a keyword filter.
 * The index-based getters then read single fields from whatever was parsed last, and each parse
 * call replaces the earlier result.
 */
package jd.video.miaosha.data;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

import jd.video.log.VLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MiaoShaList {
	private static final String TAG = "MiaoShaList";
	private static MiaoShaList instance;
	public MiaoShaProducts miaoShaProducts = null;
	private MiaoShaBrands miaoShaBrands = null;
	private MiaoShaTabs miaoShaTabs = null;
	private long miaoShaEntryGetTime = 0;
	private long miaoShaTabGetTime = 0;
	
	/**
	 * Keywords that hide an entry when its name contains any of them, matched case-insensitively
	 * by filterAdpater.
	 */
	private final String[] mFilterStrArr = new String[] {"手机", "电视", "华为", "全球购"};
	/**
	 * Keywords that keep an entry even when it also matches a filter keyword; this list is checked
	 * first.
	 */
	private final String[] mPrivilegeArr = new String[] {"小米", "xiaomi"};
	
	
	/** the list shared by the older flash-sale screens */
	public static synchronized MiaoShaList getInstance() {
		if (instance == null) {
			instance = new MiaoShaList();
		}
		return instance;
	}

	public long getMiaoShaEntryGetTime() {
		return this.miaoShaEntryGetTime;
	}
	
	public long getMiaoShaTabGetTime() {
		return this.miaoShaTabGetTime;
	}
	
	/**
	 * Returns -1 for a null object and 0 otherwise, including when product parsing fails. Tabs and
	 * products are both read from the same JSON text.
	 */
	public int toMiaoShaList(JSONObject jsonObject, boolean isFromUrl) {
		if(null == jsonObject) {
            return -1;
        }
		Gson gson = new Gson();
		
		// The timestamp is taken before parsing, so it moves forward even if a parse below fails.
		miaoShaTabGetTime = System.currentTimeMillis();
		// This call sits outside the try below, so a JsonSyntaxException from the tab parse
		// reaches the caller and products are left unchanged.
		miaoShaTabs = gson.fromJson(jsonObject.toString(), MiaoShaTabs.class);
		try {
			
			// miaoShaProducts is assigned only if Gson returns, so on a syntax error the previous
			// products stay in place.
			miaoShaProducts = gson.fromJson(jsonObject.toString(), MiaoShaProducts.class);
			miaoShaProducts.productCreateTime = System.currentTimeMillis();
		}catch (JsonSyntaxException e) {
			VLog.e(TAG, e.toString());
		}
		return 0;
		
	}
	
	/**
	 * Returns -1 for a null object and 0 otherwise. With isFromUrl the brands go through the
	 * filtering hand parser; without it, Gson maps the whole object.
	 */
	public int toMiaoShaEntryList(JSONObject jsonObject, boolean isFromUrl) {
		if(null == jsonObject) {
            return -1;
        }
		Gson gson = new Gson();
		miaoShaEntryGetTime = System.currentTimeMillis();
		try {
			
			if(isFromUrl == true) {
				if (parseBrandJsonByApp(jsonObject) == false) {
	            	miaoShaBrands = gson.fromJson(jsonObject.toString(), MiaoShaBrands.class);
				}
			} else {
            	miaoShaBrands = gson.fromJson(jsonObject.toString(), MiaoShaBrands.class);
			}
		} catch (JsonSyntaxException e) {
			VLog.e(TAG, "toMiaoShaEntryList Problem JsonSyntaxException");
		}
		return 0;
	}
	
	/**
	 * Builds the brand list by hand so that filterAdpater can drop matching titles. It always
	 * returns true for a non-null object.
	 */
	private boolean parseBrandJsonByApp(JSONObject jsonObject) {
		
		if(jsonObject == null) {
			return false;
		}
		
		// The old brands are replaced with an empty list before parsing, so a JSONException
		// partway through leaves only the brands read up to that point.
		miaoShaBrands = new MiaoShaBrands();
		miaoShaBrands.brandList = new ArrayList<MiaoShaBrands.MiaoShaBrand>();
		
		try {
			// getJSONArray throws when "brandList" is missing; the catch below then leaves the
			// empty list in place.
			JSONArray brandList = jsonObject.getJSONArray("brandList");
			if(brandList == null || brandList.length() <= 0) {
				return true;
			}
			
			int count = 0;
			int skipCount = 0;
			for(int i = 0; i < brandList.length(); i++) {
				MiaoShaBrands.MiaoShaBrand tmpBrand = new MiaoShaBrands.MiaoShaBrand();
				JSONObject brand = brandList.getJSONObject(i);
				tmpBrand.titile = brand.optString("titile");
				if(filterAdpater(tmpBrand.titile) == true) {
					skipCount++;
					continue;
				}
				tmpBrand.brandImg =  brand.optString("brandImg");
				tmpBrand.subTitle = brand.optString("subTitle");
				tmpBrand.endTimeRemain = brand.optLong("endTimeRemain");
				tmpBrand.id = brand.optInt("id");
				MiaoShaBrands.MiaoShaBrand.MiaoShaBrandProduct tmpBrandProduct =  new MiaoShaBrands.MiaoShaBrand.MiaoShaBrandProduct();
				// A brand without a "goodsList" array throws here and ends the whole loop through
				// the catch.
				JSONArray tmpGoodsList = brand.getJSONArray("goodsList");
				if(tmpGoodsList != null && tmpGoodsList.length() >0) {
					// Only the first goods entry is kept. For an empty goodsList, the product is
					// still added below with null fields, so every kept brand has exactly one
					// goods entry.
					tmpBrandProduct.wareId = tmpGoodsList.getJSONObject(0).optString("wareId");
					tmpBrandProduct.imageurl = tmpGoodsList.getJSONObject(0).optString("imageurl");
				}
				tmpBrand.goodsList = new ArrayList<MiaoShaBrands.MiaoShaBrand.MiaoShaBrandProduct>();
				tmpBrand.goodsList.add(0, tmpBrandProduct);
				miaoShaBrands.brandList.add(tmpBrand);
				count++;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return true;
	}
	
	public List<MiaoShaProducts.MiaoShaProduct> getMiaoShaProducts( ) {
		if(null != miaoShaProducts) {
			return miaoShaProducts.miaoShaList;
		} else {
			return null;
		}
	}
	
	public long getMiaoShaProductsCreateTime() {
		if(null != miaoShaProducts) {
			return miaoShaProducts.productCreateTime;
		} else {
			return 0;
		}
	}
	
	/**
	 * Ignored when the list is null or when no product data has been parsed yet, because the list
	 * is stored inside the existing products object.
	 */
	public void setMiaoShaProducts(List<MiaoShaProducts.MiaoShaProduct> miaoShaProductList) {
		if(null != miaoShaProductList && null != miaoShaProducts) {
			miaoShaProducts.miaoShaList = miaoShaProductList;
		}
	}
	
	public List<MiaoShaBrands.MiaoShaBrand> getMiaoShaBrands() {
		if(null != miaoShaBrands) {
			return miaoShaBrands.brandList;
		} else {
			return null;
		}
	}
	
	public List<MiaoShaTabs.MiaoShaTab> getMiaoShaTabs() {
		if(null != miaoShaTabs) {
			return miaoShaTabs.groups;
		} else {
			return null;
		}
		
	}
	
	/**
	 * tabNum must be a valid index into groups, because List.get throws for a bad index. The null
	 * checks only cover missing data or a null element. The same rule holds for the getters by
	 * index below.
	 */
	public long getTabTimeRemain(int tabNum) {
		if(null != miaoShaTabs  && null != miaoShaTabs.groups && null != miaoShaTabs.groups.get(tabNum)) {
			return miaoShaTabs.groups.get(tabNum).timeRemain;
		} else {
			return 0;
		}
	}

	public String getTabText(int tabNum) {
		if(null != miaoShaTabs  && null != miaoShaTabs.groups && null != miaoShaTabs.groups.get(tabNum)) {
			return miaoShaTabs.groups.get(tabNum).groupTime;
		} else {
			return null;
		}
	}
	
	public String getTabName(int tabNum) {
		if(null != miaoShaTabs  && null != miaoShaTabs.groups && null != miaoShaTabs.groups.get(tabNum)) {
			return miaoShaTabs.groups.get(tabNum).name;
		} else {
			return null;
		}
	}
	
	/**
	 * productNum must be within miaoShaList; otherwise get throws before the null check can return
	 * the fallback.
	 */
	public String getProductWname(int productNum) {
		if(null != miaoShaProducts  && null != miaoShaProducts.miaoShaList && null != miaoShaProducts.miaoShaList.get(productNum)) {
			return miaoShaProducts.miaoShaList.get(productNum).wname;
		} else {
			return null;
		}
	}
	
	public int getProductSoldRate(int productNum) {
		if(null != miaoShaProducts  && null != miaoShaProducts.miaoShaList && null != miaoShaProducts.miaoShaList.get(productNum)) {
			return miaoShaProducts.miaoShaList.get(productNum).soldRate;
		} else {
			return 0;
		}
	}
	
	public String getProductJdPrice(int productNum) {
		if(null != miaoShaProducts  && null != miaoShaProducts.miaoShaList && null != miaoShaProducts.miaoShaList.get(productNum)) {
			return miaoShaProducts.miaoShaList.get(productNum).jdPrice;
		} else {
			return null;
		}
	}
	
	public String getProductMiaoShaPrice(int productNum) {
		if(null != miaoShaProducts  && null != miaoShaProducts.miaoShaList && null != miaoShaProducts.miaoShaList.get(productNum)) {
			return miaoShaProducts.miaoShaList.get(productNum).miaoShaPrice;
		} else {
			return null;
		}
	}
	
	public String getProductWareId(int productNum) {
		if(null != miaoShaProducts  && null != miaoShaProducts.miaoShaList && null != miaoShaProducts.miaoShaList.get(productNum)) {
			return miaoShaProducts.miaoShaList.get(productNum).wareId;
		} else {
			return null;
		}
	}
	
	public static class MiaoShaProducts {
		public List<MiaoShaProduct> miaoShaList;
		public Long productCreateTime;
		
		public static class MiaoShaProduct {
			public String wname;
			public String tagText;
			public String tagType;
			public String jdPrice;
			public String miaoShaPrice;
			public int soldRate;
			public String wareId;
			public String imageurl;
		}
	}
	
	/**
	 * Unlike its siblings, this nested class is not static, so its instances belong to an outer
	 * MiaoShaList.
	 */
	public class MiaoShaTabs {
		public List<MiaoShaTab> groups;
		
		public class MiaoShaTab {
			public String groupTime;
			public int gid;
			public long timeRemain;
			public String name;
			public String startTime;
			public String endTime;
		}
	}
	
	public static class MiaoShaBrands {
		public List<MiaoShaBrand> brandList;
		
		public static class MiaoShaBrand {
			public String titile;
			public String brandImg;
			public String subTitle;
			public long endTimeRemain;
			public int id;
			public List<MiaoShaBrandProduct> goodsList;
		
			public static class MiaoShaBrandProduct {
				public String wareId;
				public String imageurl;
			}
		}
		
	}
	
	// true if the name contains a filtered keyword and no privileged keyword
	private boolean filterAdpater(String str){
		boolean result = false;
		// An empty name is never filtered.
		if (mFilterStrArr == null || mFilterStrArr.length <= 0 || "".equals(str)) {
			return false;
		}
		// Privilege keywords win. For example, "小米电视" contains "小米" and returns false, even though
		// it also contains "电视".
		int len = mPrivilegeArr.length;
		for (int i = 0; i < len; i++) {
			if (str.toLowerCase().indexOf(mPrivilegeArr[i].toLowerCase()) != -1) {
				result = false;
				return result;
			}
		}
		len = mFilterStrArr.length;
		// Both sides are lowercased, so "XiaoMi" matches the privilege keyword "xiaomi". With no
		// privilege match, "华为手机" returns true on "手机", and "平板" returns false.
		for (int i = 0; i < len; i++) {
			if (str.toLowerCase().indexOf(mFilterStrArr[i].toLowerCase()) != -1) {
				result = true;
				break;
			}
		}
		return result;
	}
	
	/**
	 * Builds a product list by hand in the same way as the brand parser, filtering entries by
	 * wname.
	 */
	private boolean parseProductJSonByApp(JSONObject jsonObject) {
		
		if(jsonObject == null) {
			return false;
		}
		
		// The old products are replaced before parsing, so a JSONException midway leaves only the
		// products read so far.
		miaoShaProducts = new MiaoShaProducts();
		miaoShaProducts.miaoShaList = new ArrayList<MiaoShaProducts.MiaoShaProduct>();
		
		try {
			JSONArray productlist = jsonObject.getJSONArray("miaoShaList");
			if(productlist == null || productlist.length() <= 0) {
				return true;
			}
			
			int count = 0;
			int skipCount = 0;
			for(int i = 0; i < productlist.length(); i++) {
				MiaoShaProducts.MiaoShaProduct tmpProduct =  new MiaoShaProducts.MiaoShaProduct();
				JSONObject product = productlist.getJSONObject(i);
				// getString throws when "wname" is missing, which ends the loop through the catch,
				// whereas the other fields fall back to defaults through the opt methods.
				tmpProduct.wname = product.getString("wname");
				if(filterAdpater(tmpProduct.wname) == true) {
					skipCount++;
					continue;
				}
				tmpProduct.tagText = product.optString("tagText");
				tmpProduct.tagType = product.optString("tagType");
				tmpProduct.jdPrice = product.optString("jdPrice");
				tmpProduct.miaoShaPrice = product.optString("miaoShaPrice");
				tmpProduct.wareId = product.optString("wareId");
				tmpProduct.soldRate = product.optInt("soldRate");
				miaoShaProducts.miaoShaList.add(count - skipCount, tmpProduct);
				count++;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return true;
	}
	
	
}
