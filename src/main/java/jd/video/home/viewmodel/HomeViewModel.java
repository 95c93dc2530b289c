/*
 * Requests the home floor list over HTTP and publishes it to homeLiveData as a list of floor
 * templates. requestHomeData starts a GET through the base class. On success the raw JSON is
 * parsed by getFloorData after a 500 ms delay, and the resulting list is posted. On failure a
 * toast is shown and nothing is posted, so observers keep the previous list. Each posted list
 * starts with a locally built "top" floor, followed by one floor per element of the response's
 * "floors" array, in array order.
 */
package jd.video.home.viewmodel;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.MutableLiveData;

import com.weltetia.sdk.platform.floor.entity.BaseTemplateEntity;

import java.util.ArrayList;

import jd.video.aac.LoadCallback;
import jd.video.aac.TvJsonViewModel;
import jd.video.home.FloorTemplate;
import jd.video.net.HttpUtils;
import jd.video.util.GlobalToast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeViewModel extends TvJsonViewModel {

    /**
     * Each successful request posts a freshly built list, so observers receive a new instance
     * every time.
     */
    private MutableLiveData<ArrayList<BaseTemplateEntity>> homeLiveData = new MutableLiveData<>();

    public HomeViewModel(String managerKey) {
        super(managerKey);
    }

    public MutableLiveData<ArrayList<BaseTemplateEntity>> getHomeLiveData() {
        return homeLiveData;
    }

    public void requestHomeData() {
        addGetJsonRequest(HttpUtils.getDomainUrl("t/homelist").toString(), new LoadCallback<String>() {
            @Override
            public void onSuccess(final String value) {
                // onSuccess runs on the request's worker thread, which has no Looper: the
                // floor list is posted from the main thread 500 ms later.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    public void run() {
                        homeLiveData.postValue(getFloorData(value));
                    }
                }, 500);
            }

            @Override
            public void onFailed(String errorMessage) {
                GlobalToast.showToast("网络异常，请重试");
            }
        });
    }

    /**
     * 顶部标签
     */
    private FloorTemplate getTopFloorData() {
        FloorTemplate entity = new FloorTemplate("top", "");
        entity.addToFloor(true);
        return entity;
    }

    /**
     * A parse failure still returns a list. For example, a response without a "floors" key makes
     * getJSONArray throw, and the caller posts a list holding only the top floor.
     */
    private ArrayList<BaseTemplateEntity> getFloorData(String result) {
        ArrayList<BaseTemplateEntity> list = new ArrayList<>();
        list.add(getTopFloorData());
        try {
            JSONObject json = new JSONObject(result);
            JSONArray floors = json.getJSONArray("floors");
            if (floors != null && floors.length() > 0) {
                for (int i = 0; i < floors.length(); i++) {
                    // The index i counts only server floors, so array element i sits at list
                    // position i + 1, behind the top floor.
                    FloorTemplate entity = new FloorTemplate(floors.optJSONObject(i), i);
                    entity.addToFloor(true);
                    list.add(entity);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

}
