/*
 * Holds two parallel result lists. livingData describes live sessions by address, times, SKUs and
 * type. Each data entry pairs one product with its play window and a list of videos. The first
 * video of an entry holds alternative streams that differ in definition, bitrate and size, and
 * getPlayVideoThirdVideos reads those streams by position.
 */
package jd.video.liveplay.data;

import java.util.List;

public class LivePlayList {

	public List<LivingData> livingData;
	public List<LivePlayVodData> data;

	/**
	 * Returns null when pos is past the end, or when the entry, its video list, or that list's
	 * first video is missing; pos must be non-negative and data non-null.
	 */
	public List<LivePlayVodData.LivePlayVod.LivePlayThirdVideo> getPlayVideoThirdVideos(int pos) {
		if (pos < data.size() && data.get(pos) != null && data.get(pos).videolist != null
				&& !data.get(pos).videolist.isEmpty() && data.get(pos).videolist.get(0) != null) {
			return data.get(pos).videolist.get(0).third_video;
		} else {
			return null;
		}
	}

	public class LivePlayVodData {
		public long duration;
		public List<LivePlayVod> videolist;
		public long startplay;
		public long endplay;
		public long skuid;//商品id
		public String skuname;//商品名称
		public String skuimgurl;//商品图片

		public class LivePlayVod{
			public String video_title;
			public List<LivePlayThirdVideo> third_video;

			public class LivePlayThirdVideo{
				public int definition;
				public int vbitrate;
				public String url;
				public int vwidth;
				public int vheight;
				public int length;

				public LivePlayThirdVideo(){

				}
			}

			public LivePlayVod(){

			}
		}

		public LivePlayVodData(){

		}
	}

	public class LivingData{
		public String address;
		public String number;
		public String skuids;
		public String imgUrl;
		public String startTime;
		public String endTime;
		public int liveType;// 直播类型
		public String letvActivityId;//乐视活动id

		public LivingData(){

		}
	}

}
