/*
 * Turns HTTP responses into typed beans delivered through LiveData, using the request methods
 * inherited from TvJsonViewModel. For GET, the raw response string reaches a LoadCallback and is
 * converted either by a caller-supplied Convertor or by defaultConvert. defaultConvert uses Gson
 * and can descend a slash-separated node path to an object or an array. The bean is then posted to
 * a BaseLiveData that was returned before the request finished. For POST, the JSON LiveData from
 * addPostJsonRequest is mapped with Transformations.switchMap, which reads one top-level key into
 * the bean.
 */
package jd.video.aac;

import android.text.TextUtils;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import jd.video.log.VLog;
import jd.video.util.ParameterizedTypeImpl;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 说明：支持全部及部分转化为bean
 */
public class TvBeanViewModel extends TvJsonViewModel {
    private static final String TAG = TvBeanViewModel.class.getSimpleName();
    protected static final String NO_NODE = "";
    /**
     * These select how defaultConvert reads the response; any other type value makes it return
     * null.
     */
    protected static final int TYPE_OBJECT = 0;
    protected static final int TYPE_ARRAY = 1;

    public TvBeanViewModel(String tag) {
        super(tag);
    }

    /**
     * Defaults to a single object with no custom Convertor.
     */
    public <T> LiveData addGetBeanLiveData(String urlPath, String node, final Class<T> clazz) {
        return addGetBeanLiveData(urlPath, node, clazz, TYPE_OBJECT);
    }

    public <T> LiveData addGetBeanLiveData(String urlPath, String node, final Class<T> clazz, int type) {
        return addGetBeanLiveData(urlPath, node, clazz, null, type);
    }

    /**
     * 网络请求，返回bean数据
     *
     * @param urlPath   请求地址
     * @param node      bean所在路径，如果没有传空
     * @param clazz               bean类
     */
    public <T> LiveData addGetBeanLiveData(String urlPath, String node, final Class<T> clazz, final Convertor<T> convertor, final int type) {
        // This is returned at once and filled later. postValue is used because the callback may
        // run off the main thread.
        final BaseLiveData<T> result = new BaseLiveData<>();
        addGetJsonRequest(urlPath, new LoadCallback<String>() {
            @Override
            public void onSuccess(String data) {
                // A custom convertor gets the raw response string and takes priority, so node,
                // clazz and type are then ignored.
                if (convertor != null) {
                    try {
                        result.postValue(convertor.convert(data));
                    } catch (IllegalAccessException e) {
                        // Only the stack trace is printed, and result receives no value for this
                        // response.
                        e.printStackTrace();
                    }
                } else {
                    try {
                        result.postValue(defaultConvert(data, node, clazz, type));
                        VLog.e(TAG, "addGetBeanLiveData post end" + Thread.currentThread().getName());
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                }
            }

            // Failures do nothing, so observers of result see no value or message.
            @Override
            public void onFailed(String message) {

            }
        });
        return result;
    }

    /**
     * Wraps the conversion in a Convertor and runs it at once. data must be a String, because each
     * branch casts it.
     */
    private <T> T defaultConvert(Object data, String node, Class<T> clazz, int type) throws IllegalAccessException {
        Convertor<T> convertor = new Convertor<T>() {
            @Override
            public T convert(Object o) throws IllegalAccessException {
                JsonParser jsonParser = new JsonParser();
                if (type == TYPE_OBJECT) {
                    if (TextUtils.isEmpty(node)) {
                        return new Gson().fromJson((String) o, clazz);
                    } else {
                        // Each segment must name a JSON object. For "data/goods" on
                        // {"data":{"goods":{...}}}, the goods object becomes clazz. If any segment
                        // is missing or not an object, the result is null.
                        String[] nodes = node.split("/");
                        JsonObject jsonObject = jsonParser.parse((String) o).getAsJsonObject();
                        for (int i = 0; i < nodes.length; i++) {
                            //不允许带有[]
                            JsonElement element = jsonObject.get(nodes[i]);
                            if (element == null || !element.isJsonObject()) {
                                return null;
                            }
                            jsonObject = element.getAsJsonObject();
                        }
                        return new Gson().fromJson(jsonObject, clazz);
                    }
                } else if (type == TYPE_ARRAY) {
                    // With no node, the whole response must be a JSON array, converted using the
                    // ParameterizedTypeImpl built from clazz.
                    if (TextUtils.isEmpty(node)) {
                        JsonArray jsonArray = jsonParser.parse((String) o).getAsJsonArray();
                        return new Gson().fromJson(jsonArray, new ParameterizedTypeImpl(clazz));
                    } else {
                        String[] nodes = node.split("/");
                        JsonObject jsonObject = jsonParser.parse((String) o).getAsJsonObject();
                        // Every segment but the last is an object to descend into; the last names
                        // the array. For "data/list", this enters data and then reads the array
                        // list.
                        for (int i = 0; i < nodes.length - 1; i++) {
                            //不允许带有[]
                            jsonObject = jsonObject.getAsJsonObject(nodes[i]);
                        }
                        JsonArray jsonArray = jsonObject.getAsJsonArray(nodes[nodes.length - 1]);
                        return new Gson().fromJson(jsonArray, new ParameterizedTypeImpl(clazz));
                    }
                }
                return null;
            }
        };
        return convertor.convert(data);
    }

    /**
     * POST请求 返回一个Bean
     *
     * @param urlPath 请求地址
     * @param param   参数
     */
    public <T> LiveData addPostBeanLiveData(String urlPath, final String node, JSONObject param, final Class<T> clazz) {
        // node here is a single top-level key, not a slash path as in defaultConvert.
        BaseLiveData<JSONObject> jsonLiveData = addPostJsonRequest(urlPath, param);
        final BaseLiveData beanLiveData = new BaseLiveData();
        // switchMap only runs apply while the returned LiveData has an active observer. Each new
        // JSON value re-runs apply on the main thread, which allows setValue.
        LiveData<T> liveData = Transformations.switchMap(jsonLiveData, new Function<JSONObject, LiveData<T>>() {
            @Override
            public LiveData apply(JSONObject input) {
                try {
                    // If the key is missing, getString throws JSONException, which is only
                    // printed, so beanLiveData keeps its previous value.
                    beanLiveData.setValue(new Gson().fromJson(input.getString(node), clazz));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The same beanLiveData instance is returned each time, so switchMap keeps a
                // single source.
                return beanLiveData;
            }
        });
        return liveData;
    }
}
