/*
 * Turns an incoming broadcast into an activity launch. The "customtype" extra picks the target
 * screen, and "id" is passed on as "activityId" for the zone screens. The same intent is then
 * retargeted, flagged as a new task and started.
 */
package jd.video.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import jd.video.appliance.ApplianceList;
import jd.video.category.Category;
import jd.video.liveplay.LivePlay;
import jd.video.log.VLog;
import jd.video.miaosha.MiaoShaActivity;
import jd.video.miaosha.SecondKillGoods;
import jd.video.miaosha.brand.MiaoShaBrandListActivity;
import jd.video.promotion.activity.PromotionModel;
import jd.video.search.searchbar.SearchBar;
import jd.video.shoppingcart.activity.ShoppingActivity;
import jd.video.ui.VideoPlayList;
import jd.video.usercenter.UserCenterActivity;
import jd.video.util.SharedPreferencesUtil;

public class ReceiverBroadCast extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {

        // A receiver has no activity task of its own, so the launched activity needs
        // FLAG_ACTIVITY_NEW_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // getExtras returns null when the broadcast carries no extras; the resulting exception,
        // like any failure in startActivity, is caught and ends the handler without a launch.
        try {
			//判断跳转类型
			int custometype = intent.getExtras().getInt("customtype");
			//专区ID
			int activityId = intent.getExtras().getInt("id");

			VLog.i("ReceiverBroadCast", "--->>onReceive<<---custometype:" + custometype + "activityId:" + activityId);

			Bundle bundle = new Bundle();
			switch (custometype) {
				//TAB专区
			    case 0:
					bundle.putInt("activityId", activityId);
					intent.putExtras(bundle);
					intent.setClass(context, ApplianceList.class);
					break;
				//直播专区
				case 1:

					intent.setClass(context, LivePlay.class);
					break;
				//视频专区
				case 2:
					intent.setClass(context, VideoPlayList.class);
					break;
				//个人中心
				case 3:
					intent.setClass(context, UserCenterActivity.class);
					break;
				//京东秒杀
				case 4:
					intent.setClass(context, MiaoShaActivity.class);
					break;
				//品牌馆
				case 5:
					intent.setClass(context, MiaoShaBrandListActivity.class);
					break;
				//跳转至单品详情页面
				case 6:
					String skuid =intent.getExtras().getString("skuid");
					VLog.i("ReceiverBroadCast", "--->>onReceive<<---skuid:" + skuid);

					// With a null or empty skuid, no target class is set here before the launch.
					if (null != skuid && !"".equals(skuid)) {

						String ordertype =intent.getExtras().getString("ordertype");
						// Only "0" and "1" are stored as given; any other or missing ordertype
						// stores "0".
						if ("1".equals(ordertype) || "0".equals(ordertype)) {
							SharedPreferencesUtil.putString("ORDER_TYPE", String.valueOf(ordertype));
						} else {
							//默认是0
							SharedPreferencesUtil.putString("ORDER_TYPE", "0");
						}

						bundle.putInt("customtype", 1);
						intent.putExtras(bundle);
						intent.setClass(context, SecondKillGoods.class);
					}
					break;
				default:
					// Codes 19 to 22 are handled in this nested switch, and every other unmatched
					// code falls back to LivePlay. Example: customtype 7 opens LivePlay.
					switch (custometype) {
						//搜索
				        case 19:
							intent.setClass(context, SearchBar.class);
							break;
						//购物车
				        case 20:
							intent.setClass(context, ShoppingActivity.class);
							break;
						//分类
				        case 21:
							intent.setClass(context, Category.class);
							break;
						//热促
				        case 22:
							bundle.putInt("activityId", activityId);
							intent.putExtras(bundle);
							intent.setClass(context, PromotionModel.class);
							break;
						default:
							intent.setClass(context, LivePlay.class);
							break;
					}
					break;
			}
			context.startActivity(intent);
        } catch (Exception e) {
		}
    }
}
