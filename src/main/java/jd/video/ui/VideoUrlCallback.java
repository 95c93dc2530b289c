/*
 * Handles the server's reply for one page of one type's videos. A reply whose code is 0 and whose
 * code_mess is "success" is parsed with Gson and cached under the request's type and page. It is
 * then handed to DataPublic and to the page's fields, and the page's handler is asked to draw it
 * by a message picked from the view mode. A rejected or failed reply is only logged and leaves the
 * page as it was.
 */
package jd.video.ui;

import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

import jd.video.cache.CacheEntry;
import jd.video.cache.CacheManager;
import jd.video.data.DataPublic;
import jd.video.data.VideoItems;
import jd.video.log.Logger;

/**
 * HomePage's answer for one page of a type's videos: cached, then the grid is redrawn for the
 * view mode (messages 6/7/8), as from the cache. At most 31 videos are laid out.
 */
final class VideoUrlCallback extends JsonHttpResponseHandler {
    private final HomePage page;
    private final int typeId;
    private final int pageIndex;
    private final int viewMode;

    /**
     * The three keys are fixed when the request is made, so the reply is cached and drawn under
     * the request's own type, page and mode.
     */
    VideoUrlCallback(HomePage page, int typeId, int pageIndex, int viewMode) {
        this.page = page;
        this.typeId = typeId;
        this.pageIndex = pageIndex;
        this.viewMode = viewMode;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        if (response.optInt("code", -1) != 0 || !"success".equals(response.optString("code_mess"))) {
            Logger.e(HomePage.TAG, "video list: " + response.optString("code_mess"));
            return;
        }
        VideoItems items = new Gson().fromJson(response.toString(), VideoItems.class);
        int total = response.optInt("totalNumber");
        // The cache keeps the server's unclamped total; only the page's count is capped at 31
        // below.
        CacheManager.getInstance(page).put(typeId, pageIndex,
                new CacheEntry(pageIndex, total, items, System.currentTimeMillis()));
        DataPublic.getInstance().setOneTypeVideoItems(items);
        page.videoItems = items;
        page.pageIndex = pageIndex;
        // With totalNumber 45, totalItems is 31, groupCount is 31/8+1 = 4 and pageCount is 31/4+1
        // = 8. A total of 0 still gives 1 and 1.
        page.totalItems = total > 31 ? 31 : total;
        HomePage.groupCount = page.totalItems / 8 + 1;
        HomePage.pageCount = page.totalItems / 4 + 1;
        page.updateStatData();
        if (page.statData != null) page.statData.mItemClickCount++;
        // View mode 0 sends message 6 and mode 2 sends message 8.
        page.handler.obtainMessage(6 + viewMode).sendToTarget();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        Logger.e(HomePage.TAG, "video list: " + throwable);
    }
}
