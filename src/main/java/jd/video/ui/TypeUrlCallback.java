package jd.video.ui;

import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

import jd.video.data.DataPublic;
import jd.video.data.TypeItems;
import jd.video.log.Logger;
import jd.video.service.ServiceManager;

/**
 * HomePage's type list answer: the flash-sale column plus one per server type; focus goes to the
 * first (flash-sale) column, whose grid loads through ServiceManager. A failed request is made
 * again on resume.
 */
final class TypeUrlCallback extends JsonHttpResponseHandler {
    private final HomePage page;

    TypeUrlCallback(HomePage page) {
        this.page = page;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        // Both code 0 and code_mess "success" are needed. Otherwise the error is only logged, and
        // no reload is flagged as it is for a failed request.
        if (response.optInt("code", -1) != 0 || !"success".equals(response.optString("code_mess"))) {
            Logger.e(HomePage.TAG, "type list: " + response.optString("code_mess"));
            return;
        }
        page.typeItems = new Gson().fromJson(response.toString(), TypeItems.class);
        DataPublic.getInstance().setVideoTypeItems(page.typeItems);
        int count = page.typeItems.getData() == null ? 0 : page.typeItems.getData().size();
        // One column more than the server types, for the flash-sale column. A missing or empty
        // list gives 1.
        page.initTypeItems(count + 1);
        page.focusArea = 1;
        page.typeFocusFlag = true;
        // The focus frame is drawn on column 0, the flash-sale column, whose grid loads next.
        page.surfaceView.moveFocus(page.getFocusRect(0, page.typeSelection), 0, true);
        ServiceManager.getInstance().loadMiaoSha(page.miaoShaPending);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        Logger.e(HomePage.TAG, "type list: " + throwable);
        // Flagged so that the list is fetched again on resume.
        page.needReloadFlag = true;
    }
}
