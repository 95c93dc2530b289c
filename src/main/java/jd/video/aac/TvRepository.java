/*
 * Sends HTTP GET and POST requests through an HttpGroup async pool and hands the replies back
 * either in LiveData holders or through a LoadCallback. Each method builds an HttpSetting,
 * attaches an OnCommonListener whose onEnd passes the response on, and adds the setting to a pool.
 * Instance methods choose the pool from the repository's activity, while static ones use the
 * no-argument pool. addGetBeanListBean and addPostBeanListBean chain a static request with
 * Transformations.switchMap, so one named node of the JSON reply is parsed by Gson into a typed
 * object. In the LiveData variants onError only logs, so observers get no value on failure.
 */
package jd.video.aac;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;

import com.google.gson.Gson;
import com.jd.lib.devkit.IMyActivity;
import com.jd.lib.devkit.network.HttpError;
import com.jd.lib.devkit.network.HttpGroup;
import com.jd.lib.devkit.network.HttpGroupUtil;
import com.jd.lib.devkit.network.HttpRequest;
import com.jd.lib.devkit.network.HttpResponse;
import com.jd.lib.devkit.network.HttpSetting;
import com.weltetia.sdk.aac.repository.BaseRepository;

import jd.video.log.VLog;

import org.json.JSONException;
import org.json.JSONObject;

public class TvRepository extends BaseRepository {

    private static final String TAG = TvRepository.class.getSimpleName();

    public TvRepository(String key) {
        super(key);
    }


    /**
     * Returns an empty holder at once. When the GET completes, onEnd posts the string form of the
     * JSON reply. postValue may be called from any thread, and this setting does not ask for
     * main-thread callbacks.
     */
    public BaseLiveData addGetRequest(String url) {
        BaseLiveData baseLiveData = new BaseLiveData();
        HttpSetting httpSetting = new HttpSetting();
        httpSetting.setUrl(url);
        httpSetting.setPost(false);
        httpSetting.setListener(new HttpGroup.OnCommonListener() {
            @Override
            public void onEnd(HttpRequest httpRequest, HttpResponse httpResponse) {
                baseLiveData.postValue(httpResponse.getJSONObject().toString());
                VLog.e(TAG, "addGetRequest" + httpResponse.getJSONObject());
            }

            @Override
            public void onError(HttpRequest httpRequest, HttpError httpError) {
                VLog.e(TAG, "addGetRequest;onError" + httpError.getMessage());
            }

            @Override
            public void onReady(HttpGroup.HttpSettingParams httpSettingParams) {
                VLog.e(TAG, "addGetRequest;onReady");
            }
        });
        // If the repository's activity implements IMyActivity, the pool is obtained with that
        // activity. Otherwise the no-argument pool is used. The other instance methods repeat the
        // same choice.
        if (getThisActivity() instanceof IMyActivity) {
            HttpGroup httpGroup = new HttpGroupUtil().getHttpGroupaAsynPool(((IMyActivity) getThisActivity()),null);
            httpGroup.add(httpSetting);
        } else {
            HttpGroup httpGroup = new HttpGroupUtil().getHttpGroupaAsynPool();
            httpGroup.add(httpSetting);
        }
        return baseLiveData;
    }


    /**
     * On success the raw response text from getString, not a JSON object, goes to onSuccess. On
     * error the error message goes to onFailed. The callback must be non-null, since both paths
     * call it.
     */
    public void addGetRequest(String url,LoadCallback<String> callback) {
       HttpSetting httpSetting = new HttpSetting();
        httpSetting.setUrl(url);
        httpSetting.setPost(false);
        httpSetting.setListener(new HttpGroup.OnCommonListener() {
            @Override
            public void onReady(HttpGroup.HttpSettingParams httpSettingParams) {

            }

            @Override
            public void onEnd(HttpRequest httpRequest, HttpResponse httpResponse) {
                String string=httpResponse.getString();
                VLog.i(TAG, "addGetRequest onEnd " + string);
                callback.onSuccess(string);
            }

            @Override
            public void onError(HttpRequest httpRequest, HttpError httpError) {
                VLog.e(TAG, "addGetRequest onError " + httpError.getMessage());
                callback.onFailed(httpError.getMessage());
            }
        });
        if (getThisActivity() instanceof IMyActivity) {
            HttpGroup httpGroup = new HttpGroupUtil().getHttpGroupaAsynPool(((IMyActivity) getThisActivity()),null);
            httpGroup.add(httpSetting);
        } else {
            HttpGroup httpGroup = new HttpGroupUtil().getHttpGroupaAsynPool();
            httpGroup.add(httpSetting);
        }
    }



    /**
     * Works like the LiveData GET, but sends params as a JSON body by POST and posts the
     * JSONObject itself rather than its string.
     */
    public BaseLiveData addPostRequest(String url, JSONObject params) {
        BaseLiveData baseLiveData = new BaseLiveData();
        HttpSetting httpSetting = new HttpSetting();
        httpSetting.setUrl(url);
        httpSetting.setJsonParams(params);
        httpSetting.setPost(true);
        httpSetting.setListener(new HttpGroup.OnCommonListener() {
            @Override
            public void onEnd(HttpRequest httpRequest, HttpResponse httpResponse) {
                VLog.e(TAG, "onEnd" + httpResponse.getJSONObject());
                baseLiveData.postValue(httpResponse.getJSONObject());
            }

            @Override
            public void onError(HttpRequest httpRequest, HttpError httpError) {
                VLog.e(TAG, "addGetRequest;onError" + httpError.getMessage());
            }

            @Override
            public void onReady(HttpGroup.HttpSettingParams httpSettingParams) {
                VLog.e(TAG, "addGetRequest;onReady");
            }
        });
        if (getThisActivity() instanceof IMyActivity) {
            HttpGroup httpGroup = new HttpGroupUtil().getHttpGroupaAsynPool(((IMyActivity) getThisActivity()),null);
            httpGroup.add(httpSetting);
        } else {
            HttpGroup httpGroup = new HttpGroupUtil().getHttpGroupaAsynPool();
            httpGroup.add(httpSetting);
        }
        return baseLiveData;
    }

    /**
     * The caller supplies the holder, which is filled later and returned at once so calls can be
     * chained. setCallBackOnMainThread(true) lets onEnd use setValue, which LiveData only allows
     * on the main thread.
     */
    public static <B extends BaseLiveData> B addGetRequest(String url, B b) {
        HttpSetting httpSetting = new HttpSetting();
        httpSetting.setUrl(url);
        httpSetting.setEffect(0);
        httpSetting.setPost(false);
        httpSetting.setCallBackOnMainThread(true);
        httpSetting.setListener(new HttpGroup.OnCommonListener() {
            @Override
            public void onEnd(HttpRequest httpRequest, HttpResponse httpResponse) {
                VLog.e(TAG, "addGetRequest;onEnd");
                b.setValue(httpResponse.getJSONObject());
            }

            @Override
            public void onError(HttpRequest httpRequest, HttpError httpError) {
                VLog.e(TAG, "addGetRequest;onError" + httpError.getMessage());
            }

            @Override
            public void onReady(HttpGroup.HttpSettingParams httpSettingParams) {
                VLog.e(TAG, "addGetRequest;onReady");
            }
        });
        HttpGroup httpGroup = new HttpGroupUtil().getHttpGroupaAsynPool();
        httpGroup.add(httpSetting);
        return b;
    }

    /**
     * POST counterpart of the static GET. params go as the JSON body, and the reply's JSONObject
     * is set on the supplied holder b.
     */
    public static <B extends BaseLiveData> B addPostRequest(String url, JSONObject params, B b) {
        HttpSetting httpSetting = new HttpSetting();
        httpSetting.setUrl(url);
        httpSetting.setEffect(0);
        httpSetting.setJsonParams(params);
        httpSetting.setPost(true);
        httpSetting.setListener(new HttpGroup.OnCommonListener() {
            @Override
            public void onEnd(HttpRequest httpRequest, HttpResponse httpResponse) {
                VLog.e(TAG, "addGetRequest;onEnd");
                b.setValue(httpResponse.getJSONObject());
            }

            @Override
            public void onError(HttpRequest httpRequest, HttpError httpError) {
                VLog.e(TAG, "addGetRequest;onError" + httpError.getMessage());
            }

            @Override
            public void onReady(HttpGroup.HttpSettingParams httpSettingParams) {
                VLog.e(TAG, "addGetRequest;onReady");
            }
        });
        HttpGroup httpGroup = new HttpGroupUtil().getHttpGroupaAsynPool();
        httpGroup.add(httpSetting);
        return b;
    }

    /**
     * Wraps an existing value in a holder that already carries it. setValue means this must be
     * called on the main thread.
     */
    public static <T> BaseLiveData<T> getBaseLiveData(T t) {
        BaseLiveData<T> b = new BaseLiveData<>();
        b.setValue(t);
        return b;
    }


    /**
     * switchMap creates a fresh holder each time the reply's JSONObject arrives. For example, with
     * reply {"list":[...]} and nodeName "list", input.getString("list") yields the array's JSON
     * text, which Gson parses into tClass.
     */
    public static <T> LiveData addGetBeanListBean(String url, String nodeName, Class<T> tClass) {
        BaseLiveData<JSONObject> stringBaseLiveData = new BaseLiveData<>();
        stringBaseLiveData = addGetRequest(url, stringBaseLiveData);
        return Transformations.switchMap(stringBaseLiveData, input -> {
            BaseLiveData<T> baseLiveData = new BaseLiveData<>();
            try {
                baseLiveData.setValue(new Gson().fromJson(input.getString(nodeName), tClass));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return baseLiveData;
        });
    }


    public static <T> LiveData<T> addPostBeanListBean(String url, String nodeName, JSONObject params, Class<T> tClass) {
        BaseLiveData<JSONObject> stringBaseLiveData = new BaseLiveData<>();
        stringBaseLiveData = addPostRequest(url, params, stringBaseLiveData);
        // Unlike the GET helper, one result holder is created up front and reused for every
        // emission. switchMap keeps returning the same LiveData, and each new reply overwrites its
        // value.
        BaseLiveData<T> baseLiveData = new BaseLiveData<>();
        return Transformations.switchMap(stringBaseLiveData, input -> {
            try {
                baseLiveData.setValue(new Gson().fromJson(input.getString(nodeName), tClass));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return baseLiveData;
        });
    }
}
