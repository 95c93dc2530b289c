/*
 * Backs a grid of coupon cells, four per row, from a list of CouponDetailInfo that the adapter
 * edits in place as server JSON arrives. replace swaps the whole list, and updateDetailInfo and
 * updateCouponStatus then fill fields of the existing items, matching JSON array entries to list
 * items by index. getCount adds four extra cells that getView draws fully transparent, and
 * getPageCount reports the real number of rows. getView reuses a ViewHolder kept in the view tag.
 * bindView writes the cached fields and picks a status image from processStatus, which
 * onGetActiveCoupon can also set.
 */
package jd.video.promotion.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.PatternSyntaxException;

import javax.annotation.Nullable;

import jd.tv.shopping.R;
import jd.video.log.VLog;
import jd.video.promotion.model.CouponDetailInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CouponAdapter extends BaseAdapter {
    private final static String TAG = "CouponAdapter";

    /**
     * Held by reference: replace clears and refills this same list, so a list passed to the
     * constructor is changed by later replace calls.
     */
    private List<CouponDetailInfo> mCouponDetailInfoList;

    /**
     * Number of cells per row, used both for page counting and for the padding cells added by
     * getCount.
     */
    private final static int CULOMN_COUNT = 4;

    public CouponAdapter() {
        this(new ArrayList<CouponDetailInfo>());
    }

    public CouponAdapter(@Nullable List<CouponDetailInfo> couponDetailInfoList) {
        this.mCouponDetailInfoList = couponDetailInfoList;
    }

    public void replace(List<CouponDetailInfo> couponDetailInfoList) {
        if (couponDetailInfoList == null) {
            VLog.e(TAG, "can not replace the couponInfoList while list is null");
            return;
        }

        // Clearing and refilling keeps the list object that updateDetailInfo, updateCouponStatus
        // and bindView read, instead of assigning the new one.
        this.mCouponDetailInfoList.clear();
        this.mCouponDetailInfoList.addAll(couponDetailInfoList);
        notifyDataSetChanged();
    }

    public CouponDetailInfo getCouponDetailInfo(int position) {
        // Only logs; the get below still throws IndexOutOfBoundsException for a position at or
        // past the size.
        if (position >= mCouponDetailInfoList.size()) {
            VLog.e(TAG, "index out of the mCouponDetailInfo size");
        }
        return this.mCouponDetailInfoList.get(position);
    }

    /**
     * Rule j of couponActiveRules updates list item j, so the rules must be in the same order as
     * the list; rules past the list size are ignored. A missing data or couponActiveRules key
     * throws JSONException, which is logged and leaves every item unchanged.
     */
    public void updateCouponStatus(JSONObject couponStatusJson, boolean isRefresh) {
        if (couponStatusJson == null) {
            VLog.i(TAG, "can not update coupon status while json is null");
            return;
        }
        try {
            JSONObject jsonObjectData = couponStatusJson.getJSONObject("data");
            JSONArray jsonArray = jsonObjectData.getJSONArray("couponActiveRules");

            if (jsonArray != null && jsonArray.length() > 0) {
                for (int j = 0; j < jsonArray.length(); j++) {
                    if (mCouponDetailInfoList.size() > j) {
                        JSONObject couponActiveRulesJSON = jsonArray.getJSONObject(j);
                        CouponDetailInfo info = mCouponDetailInfoList.get(j);
                        if (info != null && couponActiveRulesJSON != null) {
                            info.processStatus = couponActiveRulesJSON.optString("processStatus");
                        }
                    }
                }
                // An empty rules array returns without a refresh even when isRefresh is true.
                if (isRefresh) {
                    notifyDataSetChanged();
                }
            }
        } catch (JSONException e) {
            VLog.e(TAG, "findStatusCoupon exception:" + e);
        }

    }

    /**
     * Entry i of data fills list item i from its couponBatchList. An exception not caught inside
     * parseDetailInfoBachList, such as a too-short time string or more entries than list items,
     * ends the loop, so later items keep their old values and no refresh happens.
     */
    public void updateDetailInfo(JSONObject couponDetailInfoJson, boolean isRefresh) {
        if (couponDetailInfoJson == null) {
            VLog.i(TAG, "can not update coupon detail info while json is null");
            return;
        }
        try {
            JSONArray jsonArray = couponDetailInfoJson.getJSONArray("data");

            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject couponBatchListJSON = jsonArray.getJSONObject(i);

                    JSONArray couponBatchList = couponBatchListJSON.getJSONArray("couponBatchList");
                    parseDetailInfoBachList(couponBatchList, i);
                }
                if (isRefresh) {
                    notifyDataSetChanged();
                }
            }
        } catch (JSONException e) {
            VLog.e(TAG, "findCouponByRule exception:" + e);
        } catch (IndexOutOfBoundsException e) {
            VLog.e(TAG, "subString exception:" + e);
        } catch (NullPointerException e) {
            VLog.e(TAG, "NullPointerException:" + e);
        } catch (PatternSyntaxException e) {
            VLog.e(TAG, "PatternSyntaxException:" + e);
        }

    }

    /**
     * Only the first batch of couponBatchList is read. An empty batch list makes getJSONObject(0)
     * throw JSONException, which is printed here and leaves the item as it was.
     */
    private void parseDetailInfoBachList(JSONArray couponBatchList, int position) {
        try {
            CouponDetailInfo couponDetailInfo = mCouponDetailInfoList.get(position);
            JSONObject couponBatchJSON = couponBatchList.getJSONObject(0);
            if (couponBatchJSON == null || couponDetailInfo == null) {
                return;
            }

            couponDetailInfo.couponType = couponBatchJSON.optInt("couponType");

            // Must run after couponType is set, since the text is converted from that field.
            couponDetailInfo.couponTypeText = couponDetailInfo.convertCouponTypeToText();

            String discount = couponBatchJSON.optString("discount");

            // Keeps the part before the first dot: "50.00" gives "50", and a missing key gives ""
            // because optString defaults to an empty string.
            couponDetailInfo.discount = discount.split("\\.")[0];

            // Only type 1 gets a quota line; for other types quota keeps whatever it held before.
            // A quota of "100.00" yields "【消费满100元可使用】".
            if (couponDetailInfo.couponType == 1) {
                String quota = couponBatchJSON.optString("quota");
                couponDetailInfo.quota = "【消费满" + quota.split("\\.")[0] + "元可使用】";
            }

            String beginTime = couponBatchJSON.optString("beginTime");

            // Keeps the first ten characters; a missing or shorter value throws
            // IndexOutOfBoundsException, which propagates to updateDetailInfo.
            couponDetailInfo.beginTime = beginTime.substring(0, 10);

            String endTime = couponBatchJSON.optString("endTime");

            couponDetailInfo.endTime = endTime.substring(0, 10);


            String venderName = couponBatchJSON.optString("venderName");

            couponDetailInfo.venderName = TextUtils.isEmpty(venderName) ? "" : venderName;
            couponDetailInfo.limitStr = CouponDetailInfo.getLimitStr(couponBatchJSON);
            couponDetailInfo.couponPlatfrom = couponBatchJSON.optInt("couponPlatfrom");

            // For value 1, each platformType in platformDetails is converted to text and joined
            // with "、", so two entries give "A、B". A missing platformDetails array throws
            // JSONException, caught below after the earlier fields were already set.
            if (couponDetailInfo.couponPlatfrom == 1) {
                StringBuilder spouponPlatFromInfoBld = new StringBuilder("");
                JSONArray platformDetailsJSON = couponBatchJSON.getJSONArray("platformDetails");

                for (int i = 0; i < platformDetailsJSON.length(); i++) {
                    JSONObject platformDetailsItem = platformDetailsJSON.getJSONObject(i);

                    spouponPlatFromInfoBld.append(CouponDetailInfo.convertPlatformTypeToText(platformDetailsItem.optInt("platformType") /* platformType*/));

                    if (i < platformDetailsJSON.length() - 1)
                        spouponPlatFromInfoBld.append("、");
                }
                couponDetailInfo.platformDetailsText = spouponPlatFromInfoBld.toString();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Rounds up: 8 coupons give 2 pages, 9 give 3, and an empty list gives 0.
     */
    public int getPageCount() {
        return (mCouponDetailInfoList.size() % CULOMN_COUNT == 0) ? (mCouponDetailInfoList.size() / CULOMN_COUNT)
                : (mCouponDetailInfoList.size() / CULOMN_COUNT + 1);
    }

    @Override
    public int getCount() {
        // Four padding cells follow the real items; getView makes them invisible.
        return mCouponDetailInfoList.size() + CULOMN_COUNT;
    }

    @Override
    public Object getItem(int position) {
        // Always null; callers read items through getCouponDetailInfo instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Inflates one cell without attaching it to parent and caches its child views in holder,
     * stored as the view tag so getView can reuse them.
     */
    private View createConvertView(ViewGroup parent, ViewHolder holder) {
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout
                        .promotion_coupon_list_item, parent,
                false);
        holder.couponImg  = (ImageView) convertView.findViewById(R.id.coupon_img);
        holder.couponType  = (TextView) convertView.findViewById(R.id.coupon_type);
        holder.couponDiscount = (TextView) convertView.findViewById(R.id.coupon_discount);
        holder.couponVenderNotes = (TextView) convertView.findViewById(R.id.coupon_vendername_notes);
        holder.couponDuringTime = (TextView) convertView.findViewById(R.id.coupon_during_time);
        holder.couponLimitInfo = (TextView) convertView.findViewById(R.id.coupon_limitInfo);
        holder.couponPlatformDetail  = (TextView) convertView.findViewById(R.id.coupon_platform_detail);
        holder.couponReminderImg = (ImageView) convertView.findViewById(R.id.coupon_reminder_img);
        holder.couponLimitInfoTip  = (TextView) convertView.findViewById(R.id.coupon_limitInfo_tip);
        holder.couponPlatformTip = (TextView) convertView.findViewById(R.id.coupon_platform_tip);

        convertView.setTag(holder);
        return convertView;
    }

    /**
     * Positions past the list, which are the padding cells, leave the view untouched. A recycled
     * view may still show an older coupon there, hidden only by the alpha that getView sets.
     */
    private void bindView(int position, ViewHolder holder) {
        if (mCouponDetailInfoList.size() > position && mCouponDetailInfoList.get(position) != null) {
            CouponDetailInfo couponDetailInfo = mCouponDetailInfoList.get(
                position);
            // Items without a CouponId are not bound at all.
            if (couponDetailInfo != null && couponDetailInfo.CouponId != null) {
              // A couponType of -1 skips the text fields but still lets the status image below be
              // set.
              if( couponDetailInfo.couponType != -1 ){
                  holder.couponType.setText(couponDetailInfo.couponTypeText);  //  优惠券类型
                  holder.couponDiscount.setText(couponDetailInfo.discount);
                  holder.couponVenderNotes.setText(couponDetailInfo.quota);

                  //======================起止时间 ====================================================
                  holder.couponDuringTime.setText(couponDetailInfo.beginTime + "—" + couponDetailInfo.endTime);
                  //================限制信息 =======================================================================
                  holder.couponLimitInfo.setText(couponDetailInfo.limitStr);

                  //        =====================适用平台信息==========================================================
                  if (couponDetailInfo.couponPlatfrom == 0)
                      holder.couponPlatformDetail.setText("全平台");
                  else if (couponDetailInfo.couponPlatfrom == 1 && !TextUtils.isEmpty(couponDetailInfo.platformDetailsText))        //0:平台通用券 1:特定平台
                      holder.couponPlatformDetail.setText(couponDetailInfo.platformDetailsText);
              }
              // Order decides the image: a missing activity wins over an already-received coupon,
              // and anything else shows the get-soon image. An empty processStatus leaves the
              // previous image in place.
              if( !TextUtils.isEmpty(couponDetailInfo.processStatus)){
                  if (couponDetailInfo.isActiveNotExist()) {
                      holder.couponReminderImg.setImageResource(R.drawable.coupon_active_finished);
                  } else if (couponDetailInfo.isUserAllReadyGetSuccess() || couponDetailInfo.isUserAllReadyGetSuccessDay()) {
                      holder.couponReminderImg.setImageResource(R.drawable.coupon_getted_already);
                  } else {
                      holder.couponReminderImg.setImageResource(R.drawable.get_coupon_soon);
                  }
              }
            }

        }
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = createConvertView(parent, holder);
        } else {
            if (convertView.getTag() instanceof ViewHolder) {
                holder = (ViewHolder) convertView.getTag();
            }
        }

        // Binding happens before the alpha is set, so padding cells keep their stale content but
        // become transparent.
        bindView(position, holder);
        if (position >= mCouponDetailInfoList.size()) {
            convertView.setAlpha(0);
        } else {
            convertView.setAlpha(1);
        }
        return convertView;
    }

    /**
     * Only the exact code "SUCCESS" marks the item as received; TextUtils.equals also accepts a
     * null code, which simply fails the match. position is not range-checked, so it must be a
     * valid list index.
     */
    public void onGetActiveCoupon(String getActiveCode, int position, boolean isRefresh) {
        if (TextUtils.equals("SUCCESS",getActiveCode)) {
            mCouponDetailInfoList.get(position).processStatus = "USER_ALLREADY_GET_SUCCESS";
        }
        if (isRefresh) {
            notifyDataSetChanged();
        }
    }

    /**
     * Caches the child views of one inflated cell so rebinding skips findViewById.
     */
    class ViewHolder {
        ImageView couponImg;
        TextView  couponType;//  优惠券类型
        TextView couponDiscount;
        TextView couponVenderNotes;
        TextView couponDuringTime;
        TextView couponLimitInfo;
        TextView couponPlatformDetail;
        ImageView couponReminderImg;
        TextView  couponLimitInfoTip;
        TextView  couponPlatformTip;
    }
}
