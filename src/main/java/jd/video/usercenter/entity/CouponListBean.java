/*
 * Holds one page of coupons: the count, the list-level type and the current page as strings, plus
 * the coupon entries. The list field is public, and the accessor pair reads and replaces that same
 * field without copying. AppWallBaseAdapter copies the three strings and the entries from an
 * incoming bean into its own instance. It then reads coupontype to choose a row layout and
 * couponTypeT to choose an icon background.
 */
package jd.video.usercenter.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("serial")
public class CouponListBean implements Serializable{
	private String couponcount;
	private String coupontype;
	private String currentpage;
	public ArrayList<Couponlist> couponlist;

	public String getCouponcount() {
		return couponcount;
	}

	public void setCouponcount(String couponcount) {
		this.couponcount = couponcount;
	}

	public String getCoupontype() {
		return coupontype;
	}

	public void setCoupontype(String coupontype) {
		this.coupontype = coupontype;
	}

	public String getCurrentpage() {
		return currentpage;
	}

	public void setCurrentpage(String currentpage) {
		this.currentpage = currentpage;
	}
	/**
	 * Returns the field itself, typed as List, so changes through it affect this bean.
	 */
	public List<Couponlist> getmCouponList() {
		return couponlist;
	}

	public void setmCouponList(ArrayList<Couponlist> mCouponList) {
		this.couponlist = mCouponList;
	}

	/**
	 * A non-static inner class: each entry keeps a reference to an enclosing CouponListBean, and
	 * serializing an entry also serializes that bean. Times, discount and quota are kept as
	 * strings, and the adapter passes the begin and end times to DateAndTime.getDaysBetween.
	 */
	public class Couponlist implements Serializable {
		private String beginTimeStr;
		private String couponLimitInfo;
		/**
		 * The adapter maps 0, 1 and 2 to icon backgrounds; any other value leaves the background
		 * as inflated.
		 */
		private int couponTypeT;
		private String createTimeStr;
		private String discount;
		private String endTimeStr;
		private String id;
		private String orderId;
		private String platformDescription;
		private String quota;
		private String useTimeStr;
		public String getBeginTimeStr() {
			return beginTimeStr;
		}
		public void setBeginTimeStr(String beginTimeStr) {
			this.beginTimeStr = beginTimeStr;
		}
		public String getCouponLimitInfo() {
			return couponLimitInfo;
		}
		public void setCouponLimitInfo(String couponLimitInfo) {
			this.couponLimitInfo = couponLimitInfo;
		}
		public int getCouponTypeT() {
			return couponTypeT;
		}
		public void setCouponTypeT(int couponTypeT) {
			this.couponTypeT = couponTypeT;
		}
		public String getCreateTimeStr() {
			return createTimeStr;
		}
		public void setCreateTimeStr(String createTimeStr) {
			this.createTimeStr = createTimeStr;
		}
		public String getDiscount() {
			return discount;
		}
		public void setDiscount(String discount) {
			this.discount = discount;
		}
		public String getEndTimeStr() {
			return endTimeStr;
		}
		public void setEndTimeStr(String endTimeStr) {
			this.endTimeStr = endTimeStr;
		}
		public String getId() {
			return id;
		}
		public void setId(String id) {
			this.id = id;
		}
		public String getOrderId() {
			return orderId;
		}
		public void setOrderId(String orderId) {
			this.orderId = orderId;
		}
		public String getPlatformDescription() {
			return platformDescription;
		}
		public void setPlatformDescription(String platformDescription) {
			this.platformDescription = platformDescription;
		}
		public String getQuota() {
			return quota;
		}
		public void setQuota(String quota) {
			this.quota = quota;
		}
		public String getUseTimeStr() {
			return useTimeStr;
		}
		public void setUseTimeStr(String useTimeStr) {
			this.useTimeStr = useTimeStr;
		}	
	}
}
