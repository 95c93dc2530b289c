/*
 * Backs a coupon list view with one CouponListBean whose list object is created once and refilled
 * by replace. getView inflates a fresh row for each real coupon and picks one of three layouts
 * from the bean's list-level coupon type. It fills the layout-specific fields first and the shared
 * fields after, then setCouponTypeT sets the icon background from the per-coupon type and the list
 * type. getCount adds four positions past the data, and those rows are drawn fully transparent. A
 * scroll flag is kept for callers through setScrollState and getScrollState.
 */
package jd.video.usercenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.ParseException;
import java.util.ArrayList;

import jd.tv.shopping.R;
import jd.video.usercenter.entity.CouponListBean;
import jd.video.util.DateAndTime;

public class AppWallBaseAdapter extends BaseAdapter {
	private final Context context;
	/**
	 * Public and final: the bean and its list object never change identity. replace only
	 * overwrites fields and refills the list, so code holding this reference sees the new
	 * contents.
	 */
	public final CouponListBean couponListBean;
	private boolean scrollState=false;

	public  AppWallBaseAdapter(Context context) {
		this.context = context;
		couponListBean=new CouponListBean();
		// The list starts empty, so getCount returns 4 before the first successful replace.
		couponListBean.couponlist=new ArrayList<CouponListBean.Couponlist>();
	}
	public void setScrollState(boolean state){
		scrollState=state;
	}
	/***
	 * 获取 滚动状态
	 * @    true 正在滚动
	 * @    false   停止滚动
	 * ***/
	public boolean getScrollState(){
		return scrollState;
	}

	/**
	 * Ignores a batch whose list is null or empty, so the adapter keeps showing the previous
	 * coupons instead of clearing. Otherwise it copies the count, type and page, swaps the list
	 * contents in place and notifies the view.
	 */
	public void replace(CouponListBean aLinkedList) {
		if(aLinkedList.couponlist==null||aLinkedList.couponlist.size()==0){
			return;
		}
		couponListBean.setCouponcount(aLinkedList.getCouponcount());
		couponListBean.setCoupontype(aLinkedList.getCoupontype());
		couponListBean.setCurrentpage(aLinkedList.getCurrentpage());
		couponListBean.couponlist.clear();
		couponListBean.couponlist.addAll(aLinkedList.couponlist);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Four filler positions follow the data. With 3 coupons this returns 7: positions 0 to 2
		// are real and 3 to 6 are fillers.
		return couponListBean.couponlist.size()+4;
	}

	@Override
	public Object getItem(int postiion) {
		return couponListBean.couponlist.get(postiion);
	}

	@Override
	public long getItemId(int positioni) {
		return 0;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new holder is made on each call, and for a real row a newly inflated view replaces
		// convertView, so recycled views are not reused for coupons.
		ViewHolder viewHolder = new ViewHolder();
		if (position<couponListBean.couponlist.size()){
			// Type "1" uses the used layout with use time and order id, and "2" the layout with
			// only the end time. Any other value, null included, uses the default layout with the
			// reminder icon.
			if("1".equals(couponListBean.getCoupontype())){
				convertView = LayoutInflater.from(context).inflate(R.layout.coupon_list_used_item, parent, false);
				viewHolder.coupon_userTime=(TextView)convertView.findViewById(R.id.coupon_usetimerstr);
				viewHolder.coupon_orderid=(TextView)convertView.findViewById(R.id.coupon_orderid);
				viewHolder.coupon_userTime.setText(couponListBean.couponlist.get(position).getUseTimeStr());
				viewHolder.coupon_orderid.setText(couponListBean.couponlist.get(position).getOrderId());
			}else if("2".equals(couponListBean.getCoupontype())){
				convertView = LayoutInflater.from(context).inflate(R.layout.coupon_list_old_item, parent, false);
				viewHolder.coupon_endTimer=(TextView)convertView.findViewById(R.id.coupon_endtimestr);
				viewHolder.coupon_endTimer.setText(couponListBean.couponlist.get(position).getEndTimeStr());
			}else{
				convertView = LayoutInflater.from(context).inflate(R.layout.coupon_list_item, parent, false);
				viewHolder.coupon_remider_image=(ImageView)convertView.findViewById(R.id.coupon_reminder_imageView);
				String beginTime=couponListBean.couponlist.get(position).getBeginTimeStr();
				String endTime=couponListBean.couponlist.get(position).getEndTimeStr();
				try {
					// The icon shows when the day count returned for the begin and end strings is
					// 5 or less: 3 shows it, 6 hides it. On a ParseException the visibility stays
					// as inflated.
					Integer sinceDate= DateAndTime.getDaysBetween(beginTime, endTime);				
					if(sinceDate<=5){
						viewHolder.coupon_remider_image.setVisibility(View.VISIBLE);
					}else{
						viewHolder.coupon_remider_image.setVisibility(View.INVISIBLE);
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}

			}
			// These ids are looked up after the branch, so all three layouts must contain them.
			viewHolder.icon = (ImageView) convertView.findViewById(R.id.app_icon);
			viewHolder.coupon_discount = (TextView) convertView.findViewById(R.id.coupon_discount_textView);
			viewHolder.coupon_duringtimer = (TextView) convertView.findViewById(R.id.coupon_duringtimer_textView);
			viewHolder.coupon_id = (TextView) convertView.findViewById(R.id.coupon_id);
			viewHolder.coupon_limitInfo = (TextView) convertView.findViewById(R.id.coupon_limitInfo);
			viewHolder.coupon_platform = (TextView) convertView.findViewById(R.id.coupon_platform);
			viewHolder.coupon_quota = (TextView) convertView.findViewById(R.id.coupon_quota_textView);


			convertView.setTag(viewHolder);


			// couponType is passed as the style; a null coupon type is drawn with the usable
			// backgrounds, matching the default layout.
			setCouponTypeT(couponListBean.couponlist.get(position).getCouponTypeT(), viewHolder.icon,couponListBean.getCoupontype());
			viewHolder.coupon_limitInfo.setText(couponListBean.couponlist.get(position).getCouponLimitInfo());
			viewHolder.coupon_id.setText(couponListBean.couponlist.get(position).getId());
			// Discount and quota strings are shown as given inside fixed prefix and suffix text. A
			// null value prints as "null" through string concatenation.
			viewHolder.coupon_discount.setText("¥ "+couponListBean.couponlist.get(position).getDiscount());
			viewHolder.coupon_quota.setText("【消费满"+couponListBean.couponlist.get(position).getQuota()+"元可使用】");
			viewHolder.coupon_duringtimer.setText(couponListBean.couponlist.get(position).getBeginTimeStr()+"—"+couponListBean.couponlist.get(position).getEndTimeStr());
			viewHolder.coupon_platform.setText(couponListBean.couponlist.get(position).getPlatformDescription());            
		}
		// Filler rows skip the block above, so they return whatever convertView the list passed
		// in, or a fresh row when that is null.
		if(position>=couponListBean.couponlist.size()){
			//显示不出来，充数用的
			if (convertView == null) convertView = LayoutInflater.from(context).inflate(R.layout.coupon_list_item, parent, false);
			// A recycled row may still hold a coupon's text. Alpha 0 hides it while it keeps its
			// slot in the list.
			convertView.setAlpha(0);			
		}else{
			convertView.setAlpha(1);
		}

		return convertView;
	}
	@SuppressWarnings("deprecation")
	private void setCouponTypeT(int type, ImageView coupon_background_image, String couponStyle) {
		if(couponStyle == null || couponStyle.endsWith("0")){
			switch (type) {
			case 0:
				coupon_background_image.setBackgroundResource(R.drawable.coupon_useable_jing_ticket);
				break;
			case 1:
				coupon_background_image.setBackgroundResource(R.drawable.coupon_useable_dong_ticket);
				break;
			case 2:
				coupon_background_image.setBackgroundResource(R.drawable.coupon_useable_trans_ticket);
				break;
			default:
				break;
			}
		}else{
			switch (type) {
			case 0:
				coupon_background_image.setBackgroundResource(R.drawable.coupon_used_jing_ticket);
				break;
			case 1:
				coupon_background_image.setBackgroundResource(R.drawable.coupon_used_dong_ticket);
				break;
			case 2:
				coupon_background_image.setBackgroundResource(R.drawable.coupon_used_trans_ticket);
				break;
			default:
				break;
			}
		}		

	}

	/**
	 * Holds the views found for one row. It is stored as the row's tag, but getView always builds
	 * a new one rather than reading it back.
	 */
	class ViewHolder {
		ImageView icon;
		ImageView coupon_remider_image;
		TextView coupon_duringtimer;
		TextView coupon_id;
		TextView coupon_limitInfo;
		TextView coupon_discount;
		TextView coupon_quota;
		TextView coupon_platform;
		TextView coupon_userTime;
		TextView coupon_userTime_textView;
		TextView coupon_orderid;
		TextView coupon_orderid_textView;
		TextView coupon_endTimer;


	}

}
