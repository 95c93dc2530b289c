/*
 * Returns the next index in livePlayList.data, or -1 at the last item or when there is no list:
 * with 3 items, 1 gives 2 and 2 gives -1.
 */
package jd.video.liveplay;

import jd.video.liveplay.data.LivePlayList;

public class VideoPlayUtil {
	
	public static int getNextPlayVideo(LivingListResponse mLivingListResponse,int currentPlayIndex)
	{
		LivePlayList livePlayList = mLivingListResponse.livePlayList;
		if(livePlayList != null && livePlayList.data != null)
		{
			int size = livePlayList.data.size();
			if (currentPlayIndex < size-1)
				return currentPlayIndex+1;
		}
		
		return -1;
	}

}
